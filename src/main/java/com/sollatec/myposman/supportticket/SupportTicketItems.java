/*
 * Holds a support-ticket reply as plain data: a status code and message, an email id, three
 * tracker lists (per product version, per status, and labels) and three case lists (all, closed
 * and open). The list fields and most nested fields have no setters, so they can only be filled by
 * assigning the private fields directly, and until then their getters return null. Every nested
 * type is a non-static inner class, so each instance belongs to an enclosing SupportTicketItems
 * object and has to be created through one, as in outer.new OpenCases().
 */
package com.sollatec.myposman.supportticket;

import java.util.ArrayList;

public class SupportTicketItems {

    /**
     * EmailId, StatusCode and Status are the only top-level fields with setters; nothing here
     * checks or parses their text.
     */
    private String EmailId;
    private String StatusCode;
    private String Status;
    /**
     * Each list field has the same simple name as a nested class, so types spell out
     * SupportTicketItems.ProductTracker. A bare ProductTracker in an expression means the field,
     * because a variable name takes precedence over a type name.
     */
    private ArrayList<SupportTicketItems.ProductTracker> ProductTracker;
    private ArrayList<SupportTicketItems.StatusTracker> StatusTracker;
    private ArrayList<SupportTicketItems.TrackerLabel> TrackerLabel;


    /**
     * The three case lists use three separate classes with the same field names, so a case from
     * one list cannot be put in another list or handled through a common type without converting
     * it.
     */
    private ArrayList<SupportTicketItems.AllCases> AllCases;
    private ArrayList<SupportTicketItems.ClosedCases> ClosedCases;
    private ArrayList<SupportTicketItems.OpenCases> OpenCases;

    /**
     * Hands back the stored list itself rather than a copy, so a caller that adds or removes rows
     * changes this object too; the result is null if the field was never set.
     */
    public ArrayList<SupportTicketItems.ProductTracker> getProductTracker() {
        return ProductTracker;
    }

    public ArrayList<SupportTicketItems.StatusTracker> getStatusTracker() {
        return StatusTracker;
    }

    public ArrayList<SupportTicketItems.TrackerLabel> getTrackerLabel() {
        return TrackerLabel;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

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

    public ArrayList<SupportTicketItems.AllCases> getAllCases() {
        return AllCases;
    }

    public ArrayList<SupportTicketItems.ClosedCases> getClosedCases() {
        return ClosedCases;
    }

    public ArrayList<SupportTicketItems.OpenCases> getOpenCases() {
        return OpenCases;
    }

    /**
     * One row per product version. Every count is a string, so a caller that sums or compares
     * counts has to parse them, and Integer.parseInt throws NumberFormatException on null or
     * non-numeric text such as an empty count.
     */
    public class ProductTracker {

        private String ProductVersionCode;
        private String ProductShortName;
        private String ClosedCount;
        private String ClientCount;
        private String ShawManCount;
        private String TotalCount;

        public String getProductVersionCode() {
            return ProductVersionCode;
        }

        public String getProductShortName() {
            return ProductShortName;
        }

        public String getClosedCount() {
            return ClosedCount;
        }

        public String getClientCount() {
            return ClientCount;
        }

        public String getShawManCount() {
            return ShawManCount;
        }

        public String getTotalCount() {
            return TotalCount;
        }
    }

    /**
     * Pairs a status code with its label text; StatusCode can be rewritten through setStatusCode,
     * while RowLables can only be read from outside.
     */
    public class TrackerLabel {

        private String StatusCode;
        private String RowLables;

        public String getStatusCode() {
            return StatusCode;
        }

        public void setStatusCode(String statusCode) {
            StatusCode = statusCode;
        }

        public String getRowLables() {
            return RowLables;
        }

    }

    /**
     * Per-status totals keyed by SupportStatusCode rather than the StatusCode name used in
     * TrackerLabel, with TotalCount held as a string like the ProductTracker counts.
     */
    public class StatusTracker {

        private String SupportStatusCode;
        private String RowLables;
        private String TotalCount;

        public String getSupportStatusCode() {
            return SupportStatusCode;
        }

        public String getRowLables() {
            return RowLables;
        }

        public String getTotalCount() {
            return TotalCount;
        }
    }

    public class AllCases {

        private String ClientName;
        private String ClientId;
        private String GroupName;
        private String GroupId;
        private String SupportCaseCode;
        /**
         * SupportStatus and ProductShortName are public, so they can be read and written directly.
         * SupportStatus has no getter, so field access is the only way to read a case's status
         * here.
         */
        public String SupportStatus;
        private String SupportStatusCode;
        private String SupportCaseAge;
        private String Subject;
        public String ProductShortName;
        private String ProductName;
        private String ProductCode;
        private String ProductVersionCode;
        private String ProductVersionName;
        private String ReceivedOn;
        private String ReceivedOnTime;
        private String ReceivedBy;
        private String StrProductCodes;
        private String ImageName;

        public String getSupportCaseAge() {
            return SupportCaseAge;
        }

        public String getSupportStatusCode() {
            return SupportStatusCode;
        }

        public String getReceivedBy() {
            return ReceivedBy;
        }

        public String getReceivedOnTime() {
            return ReceivedOnTime;
        }

        public String getGroupId() {
            return GroupId;
        }

        public String getClientId() {
            return ClientId;
        }

        public String getSupportCaseCode() {
            return SupportCaseCode;
        }

        public String getReceivedOn() {
            return ReceivedOn;
        }

        public String getSubject() {
            return Subject;
        }

        /**
         * setSubject is the only setter in each case class, letting a caller replace the subject
         * text after the object is filled.
         */
        public void setSubject(String subject) {
            Subject = subject;
        }

        public String getProductShortName() {
            return ProductShortName;
        }

        public String getProductVersionCode() {
            return ProductVersionCode;
        }

        public String getImageName() {
            return ImageName;
        }
    }

    /**
     * Same field names as AllCases, but only ProductShortName is public here. SupportStatus is
     * private with no getter, so a closed case's status cannot be read from outside.
     */
    public class ClosedCases {

        private String ClientName;
        private String ClientId;
        private String GroupName;
        private String GroupId;
        private String SupportCaseCode;
        private String SupportStatus;
        private String SupportStatusCode;
        private String SupportCaseAge;
        private String Subject;
        public String ProductShortName;
        private String ProductName;
        private String ProductCode;
        private String ProductVersionCode;
        private String ProductVersionName;
        private String ReceivedOn;
        private String ReceivedOnTime;
        private String ReceivedBy;
        private String StrProductCodes;
        private String ImageName;

        public String getSupportCaseAge() {
            return SupportCaseAge;
        }

        public String getSupportStatusCode() {
            return SupportStatusCode;
        }

        public String getReceivedBy() {
            return ReceivedBy;
        }

        public String getReceivedOnTime() {
            return ReceivedOnTime;
        }

        public String getGroupId() {
            return GroupId;
        }

        public String getClientId() {
            return ClientId;
        }

        public String getSupportCaseCode() {
            return SupportCaseCode;
        }

        public String getReceivedOn() {
            return ReceivedOn;
        }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String subject) {
            Subject = subject;
        }

        public String getProductShortName() {
            return ProductShortName;
        }

        public String getProductVersionCode() {
            return ProductVersionCode;
        }

        public String getImageName() {
            return ImageName;
        }
    }

    /**
     * Matches AllCases field for field, including its two public fields, but has no
     * getProductVersionCode, so code that reads the version from every case list cannot call it on
     * open cases.
     */
    public class OpenCases {

        private String ClientName;
        private String ClientId;
        private String GroupName;
        private String GroupId;
        private String SupportCaseCode;
        public String SupportStatus;
        private String SupportStatusCode;
        private String SupportCaseAge;
        private String Subject;
        public String ProductShortName;
        private String ProductName;
        private String ProductCode;
        private String ProductVersionCode;
        private String ProductVersionName;
        private String ReceivedOn;
        private String ReceivedOnTime;
        private String ReceivedBy;
        private String StrProductCodes;
        private String ImageName;

        public String getSupportCaseAge() {
            return SupportCaseAge;
        }

        public String getSupportStatusCode() {
            return SupportStatusCode;
        }

        public String getReceivedBy() {
            return ReceivedBy;
        }

        public String getReceivedOnTime() {
            return ReceivedOnTime;
        }

        public String getGroupId() {
            return GroupId;
        }

        public String getClientId() {
            return ClientId;
        }

        public String getSupportCaseCode() {
            return SupportCaseCode;
        }

        public String getReceivedOn() {
            return ReceivedOn;
        }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String subject) {
            Subject = subject;
        }

        public String getProductShortName() {
            return ProductShortName;
        }

        public String getImageName() {
            return ImageName;
        }
    }

}
