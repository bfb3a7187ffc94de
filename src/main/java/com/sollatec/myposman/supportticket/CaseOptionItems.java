/*
 * Holds a status code and status text together with a list of option entries, each a code paired
 * with a display name, for filling a drop-down. The list getter hands back the stored list itself,
 * and it is null until that field is assigned.
 */
package com.sollatec.myposman.supportticket;

import java.util.ArrayList;

public class CaseOptionItems {

    private String StatusCode;
    private String Status;
    public String getStatusCode() {
        return StatusCode;
    }
    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }
    public String getStatus() {
        return Status;
    }
    public void setStatus(String status) {
        Status = status;
    }

    public ArrayList<OptionNameDropDown> getOptionNameDropDown() {
        return OptionNameDropDown;
    }
    private ArrayList<OptionNameDropDown> OptionNameDropDown;

    /**
     * Inner class, so each option entry belongs to an enclosing CaseOptionItems.
     */
    public class OptionNameDropDown{

        private String OptionCode;
        private String OptionName;

        public String getOptionCode() {
            return OptionCode;
        }

        public String getOptionName() {
            return OptionName;
        }
    }

}
