/*
 * Models a set of ticket-filter options: a status code and status text plus three lists of
 * product, email and support-status entries. The list getters return the stored list objects
 * themselves, so a caller that edits a returned list changes this object's contents. The product
 * and status entries carry a mutable selected flag that callers can set and read back to record
 * which filter entries are chosen. The entry types are non-static inner classes, so each instance
 * is bound to an enclosing CaseFilterItems.
 */
package com.sollatec.myposman.supportticket;

import java.util.ArrayList;

public class CaseFilterItems {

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
    /**
     * Returns the field reference, so this is null until the list field has been assigned.
     */
    public ArrayList<ProductFilterDetails> getProductFilterDetails() {
        return ProductFilterDetails;
    }

    public ArrayList<EmailFilterDetails> getEmailFilterDetails() {
        return EmailFilterDetails;
    }

    public ArrayList<StatusFilterDetails> getStatusFilterDetails() {
        return StatusFilterDetails;
    }
    private ArrayList<ProductFilterDetails> ProductFilterDetails;

    private ArrayList<EmailFilterDetails> EmailFilterDetails;

    private ArrayList<StatusFilterDetails> StatusFilterDetails;

    /**
     * Inner (non-static) class, so creating one outside this file needs an enclosing
     * CaseFilterItems instance, as in outer.new ProductFilterDetails().
     */
    public class ProductFilterDetails{

        private String ProductCode;
        private String ProductName;
        private String ProductShortName;
        private String ProductCompleteName;
        private String ProductVersionCode;
        private String ProductVersionName;
        private String EmailId;

        public String getEmailId() {
            return EmailId;
        }

        public void setEmailId(String emailId) {
            EmailId = emailId;
        }



        public String getCCEmailId() {
            return CCEmailId;
        }

        private String CCEmailId;
        private String Active;
        /**
         * Selection state set through setSelected; it starts as false.
         */
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public String getProductName() {
            return ProductName;
        }
    }

    public class EmailFilterDetails{

        private String ID;
        private String EmailID;
        private String Checks;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }
    }

    /**
     * Mirrors the product entries: a code and text pair plus a selected flag that starts as false
     * and changes only through setSelected.
     */
    public class StatusFilterDetails{

        private String SupportStatusCode;
        private String SupportStatus;
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getSupportStatusCode() {
            return SupportStatusCode;
        }

        public String getSupportStatus() {
            return SupportStatus;
        }
    }
}
