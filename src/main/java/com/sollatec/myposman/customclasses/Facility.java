package com.sollatec.myposman.customclasses;

/**
 * A facility of the search filter; isSelected marks the ones the customer chose. Facility is
 * the text shown and sent; FacilityId its id.
 */
public class Facility {

    private String FacilityId;
    public String Facility;
    public boolean isSelected;

    public String getFacilityId() {
        return FacilityId;
    }

    public String getFacilityText() {
        return Facility;
    }

    public void setSelected(boolean value) {
        this.isSelected = value;
    }
}
