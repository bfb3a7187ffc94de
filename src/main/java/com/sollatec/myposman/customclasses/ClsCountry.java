/*
 * Holds a country's integer id, name and dial code, each with a plain get/set pair and no checks.
 */
package com.sollatec.myposman.customclasses;

/**
 * Object class for country details
 */

public class ClsCountry {
    int CountryId;
    String CountryName;
    /**
     * The dial code is text, so a leading plus sign or zero is kept exactly as given.
     */
    String CountryDialCode;

    public String getCountryDialCode() {
        return CountryDialCode;
    }

    public void setCountryDialCode(String countryDialCode) {
        CountryDialCode = countryDialCode;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

}
