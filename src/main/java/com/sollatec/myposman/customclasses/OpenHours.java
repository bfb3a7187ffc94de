package com.sollatec.myposman.customclasses;

/**
 * The opening-hours choice of the search filter, kept as text.
 */
public class OpenHours {

    private String MinVal;

    public OpenHours() {
    }

    public String getMinVal() {
        return MinVal;
    }

    public void setMinVal(String minVal) {
        this.MinVal = minVal;
    }
}
