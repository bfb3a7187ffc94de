package com.sollatec.myposman.customclasses;

/**
 * One place suggestion of the Google Places autocomplete answer.
 */
public class predictions {

    private String description;

    public String getDescription() {
        return description;
    }
}
