package com.sollatec.myposman.customclasses;

/**
 * The average-dish-price range of the search filter, kept as text (for example "100" and
 * "8000"); callers parse it with Integer.parseInt.
 */
public class AvgDishPrice {

    private String MinVal;
    private String MaxVal;

    public AvgDishPrice() {
    }

    public String getMinVal() {
        return MinVal;
    }

    public String getMaxVal() {
        return MaxVal;
    }

    public void setMinVal(String minVal) {
        this.MinVal = minVal;
    }

    public void setMaxVal(String maxVal) {
        this.MaxVal = maxVal;
    }
}
