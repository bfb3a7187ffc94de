package com.sollatec.myposman.ticker.owner;

/**
 * One waiter of the owner's ticker waiter picker, as it arrives in WaiterList of the
 * table-details reply. IsSelected is "true" for the chosen waiter and starts "false" when the
 * reply carries none.
 */
public class WaiterDetails {

    private String WaiterEmployeeCode;
    private String EmployeeName;
    private String IsSelected = "false";

    public String getWaiterEmployeeCode() {
        return WaiterEmployeeCode;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(String isSelected) {
        IsSelected = isSelected;
    }
}
