package com.sollatec.myposman.ticker.owner;

/**
 * One table of the owner's ticker table picker, as it arrives in TableList of the table-details
 * reply (TOTableDetails/FunPubGetTableDetails). IsSelected is the picker's flag, "true" when the
 * table is chosen, and it starts "false" when the reply carries none.
 */
public class TableListDetails {

    private String TableCode;
    private String TableNo;
    private String Pax;
    private String IsSelected = "false";

    public String getTableCode() {
        return TableCode;
    }

    public String getTableNo() {
        return TableNo;
    }

    public String getPax() {
        return Pax;
    }

    public String getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(String isSelected) {
        IsSelected = isSelected;
    }
}
