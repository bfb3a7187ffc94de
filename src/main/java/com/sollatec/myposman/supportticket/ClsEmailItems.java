/*
 * Holds a status code and status text with a list of email entries, each an address, an id and
 * selection flags. The CC list adapter reads and writes the isSelected flag through the
 * checkboxes, so that flag carries the chosen state between row rebuilds. EmailIds is a non-static
 * inner class with a package-private constructor, so entries are built inside this package from an
 * enclosing ClsEmailItems.
 */
package com.sollatec.myposman.supportticket;

import java.util.ArrayList;

public class ClsEmailItems {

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
    public ArrayList<EmailIds> getEmailIds() {
        return EmailIds;
    }
    private ArrayList<EmailIds> EmailIds;

    public class EmailIds{

        private String EmailID;
        private String ID;
        /**
         * Set at construction and changed through setSelected; the CC checkboxes read it to
         * restore their checked state.
         */
        private boolean isSelected;
        private boolean isSelectedInTO;
        private boolean isSelectedInCC;

        /**
         * The TO and CC flags are not set here, so they start as false.
         */
        EmailIds(String EmailID, String ID, boolean isSelected){
            this.EmailID = EmailID;
            this.ID = ID;
            this.isSelected = isSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getEmailID() {
            return EmailID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }
    }

}
