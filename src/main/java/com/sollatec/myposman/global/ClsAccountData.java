/*
 * Read-only holder of one account's id, name, city, location and logo strings; it has getters
 * only.
 */
package com.sollatec.myposman.global;

/**
 * One owner account of AccountDetailsByCustId (an element of ClsRestoAccountList.AccountList).
 */
public class ClsAccountData {

    /**
     * Fields never assigned stay null, so every getter may return null.
     */
    private String AccountId;
    private String AccountName;
    private String CityName;
    private String LocationName;
    private String Logo;

    public String getAccountId() {
        return AccountId;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getCityName() {
        return CityName;
    }

    public String getLocationName() {
        return LocationName;
    }

    /**
     * ClsCommons.loadImage can show this value: text without "://" is taken as a blob name in the
     * images container.
     */
    public String getLogo() {
        return Logo;
    }
}
