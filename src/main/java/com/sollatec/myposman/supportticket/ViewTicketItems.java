/*
 * Holds the reply for viewing one support ticket: a status code and message, a list of case
 * details and a list of support instances. The adapter in this package binds a SupportCaseDetails
 * entry to its child row and casts elements of a group's instances list to SupportInstances to
 * read the header time. Both nested types declare the same field names but expose different
 * getters and are unrelated types, so one cannot stand in for the other. Both are non-static inner
 * classes, so each instance needs an enclosing ViewTicketItems object.
 */
package com.sollatec.myposman.supportticket;

import java.util.ArrayList;

public class ViewTicketItems {

    private String StatusCode;
    private String Status;

    /**
     * Neither list has a setter, so both stay null unless the fields are assigned directly; the
     * getters return the stored lists themselves, not copies.
     */
    private ArrayList<ViewTicketItems.SupportInstances> SupportInstances;
    private ArrayList<ViewTicketItems.SupportCaseDetails> SupportCaseDetails;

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

    public ArrayList<ViewTicketItems.SupportCaseDetails> getSupportCaseDetails() {
        return SupportCaseDetails;
    }

    public ArrayList<ViewTicketItems.SupportInstances> getSupportInstances() { return SupportInstances; }

    /**
     * Supplies the fields the detail row reads, as raw strings. ReceivedOn must match the
     * ClsCommons parser or the date is left blank, and FileName may list several names separated
     * by commas.
     */
    public class SupportCaseDetails {//Child

        private String SupportCaseCode;
        private String SupportInstanceCode;
        private String SubClientcode;
        private String SupportStatus;
        private String SupportStatusCode;
        private String OptionName;
        private String OptionCode;
        private String ProductName;
        private String ProductCode;
        private String VersionNo;
        private String Subject;
        private String ClientName;
        private String ReceivedOn;
        private String ReceivedOnTime;
        private String ReceivedBy;
        private String Description;
        /**
         * MailDescription is what the adapter loads as HTML into its WebView, while Description is
         * a separate field that has a setter here.
         */
        private String MailDescription;
        private String Remark;
        private String CCId;
        private String ToId;
        private String FromId;
        private String Refrence;
        private String SupportedBy;
        private String Discussion;
        private String ContctedTo;
        private String ContactedOn;
        private String TotalHours;
        private String SupportMode;
        private String SupportCategory;
        private String FileCode;
        /**
         * FileName must be non-null for the adapter to bind the attachment list and the CC,
         * subject and description fields; an empty string hides the attachment area.
         */
        private String FileName;
        private String FilePath;
        private String CreatedOn;
        private String SolutionProvided;
        private String InstanceSupportMode;
        private String InstanceSupportStatus;

        public String getOptionCode() {
            return OptionCode;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public String getVersionNo() {
            return VersionNo;
        }

        public String getReceivedOnTime() {
            return ReceivedOnTime;
        }

        public String getSupportCaseCode() {
            return SupportCaseCode;
        }

        public String getDescription() {
            return Description;
        }

        /**
         * Description, Subject, FromId and FilePath are the only fields with setters, so they are
         * the only values a caller can rewrite after the object is filled.
         */
        public void setDescription(String description) {
            Description = description;
        }

        public String getReceivedOn() {
            return ReceivedOn;
        }

        public String getReceivedBy() {
            return ReceivedBy;
        }

        public String getSupportStatus() {
            return SupportStatus;
        }

        public String getOptionName() {
            return OptionName;
        }

        public String getMailDescription() {
            return MailDescription;
        }

        public String getCCId() {
            return CCId;
        }

        public String getToId() {
            return ToId;
        }

        public String getFromId() {
            return FromId;
        }

        public void setFromId(String fromId) {
            FromId = fromId;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }

        public String getFileName() {
            return FileName;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String subject) {
            Subject = subject;
        }

        public String getClientName() {
            return ClientName;
        }

    }

    /**
     * Adds getters for support mode, contact, discussion, instance status and supporter that
     * SupportCaseDetails lacks. It has no getters for the case code, status, option, product, mail
     * body, CC and To ids, or file name.
     */
    public class SupportInstances {//parent

        private String SupportCaseCode;
        private String SupportInstanceCode;
        private String SubClientcode;
        private String SupportStatus;
        private String SupportStatusCode;
        private String OptionName;
        private String OptionCode;
        private String ProductName;
        private String ProductCode;
        private String VersionNo;
        private String Subject;
        private String ClientName;
        private String ReceivedOn;
        private String ReceivedOnTime;
        private String ReceivedBy;
        private String Description;
        private String MailDescription;
        private String Remark;
        private String CCId;
        private String ToId;
        private String FromId;
        private String Refrence;
        private String SupportedBy;
        private String Discussion;
        private String ContctedTo;
        private String ContactedOn;
        private String TotalHours;
        private String SupportMode;
        private String SupportCategory;
        private String FileCode;
        private String FileName;
        private String FilePath;
        private String CreatedOn;
        private String SolutionProvided;
        private String InstanceSupportMode;
        private String InstanceSupportStatus;

        public String getDescription() { return Description; }

        public void setDescription(String description) { Description = description; }

        public String getReceivedOn() { return ReceivedOn; }

        /**
         * This is the value the adapter appends after the formatted received date in the hidden
         * group header.
         */
        public String getReceivedOnTime() { return ReceivedOnTime; }

        public String getReceivedBy() {
            return ReceivedBy;
        }

        public String getSupportMode() {
            return SupportMode;
        }

        public String getFromId() { return FromId; }

        public void setFromId(String fromId) { FromId = fromId; }

        public String getContctedTo() {
            return ContctedTo;
        }

        public String getContactedOn() {
            return ContactedOn;
        }

        public String getDiscussion() {
            return Discussion;
        }


        /**
         * Only the instance-level status can be read here; the SupportStatus field has no getter
         * in this class.
         */
        public String getInstanceSupportStatus() {
            return InstanceSupportStatus;
        }

        public String getSupportedBy() {
            return SupportedBy;
        }

        public String getFilePath() { return FilePath; }

        public void setFilePath(String filePath) { FilePath = filePath; }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String subject) {
            Subject = subject;
        }

        public String getClientName() {
            return ClientName;
        }

    }

}
