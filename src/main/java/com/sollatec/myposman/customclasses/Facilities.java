package com.sollatec.myposman.customclasses;

/**
 * A facility of a restaurant (parking, Wi-Fi, ...) and whether the restaurant has it.
 */
public class Facilities {

    private String Facilities;
    private boolean Values;

    public String getFacilities() {
        return Facilities;
    }

    public boolean getValues() {
        return Values;
    }
}
