/*
 * Holds a status code and a list of ClsAccountData; the list has a getter but no setter here, and
 * stays null until something assigns the field.
 */
package com.sollatec.myposman.global;

import java.util.ArrayList;

public class ClsRestoAccountList {

    private String StatusCode;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public ArrayList<ClsAccountData> getAccountList() {
        return AccountList;
    }

    private ArrayList<ClsAccountData> AccountList;
}
