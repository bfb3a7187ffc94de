/*
 * Holds a month-wise response: colour codes, a status and status code, per-POS month totals, and
 * two further values named for day and week. The colour list reuses ClsDialogDayWise.HexColors,
 * which is an inner class, so its entries are created through a ClsDialogDayWise instance rather
 * than this class. All fields start null. List setters store the reference passed, without
 * copying.
 */
package com.github.mikephil.charting.posgraph.item;

import java.util.ArrayList;

public class DialogMonthWise {
    private ArrayList<ClsDialogDayWise.HexColors> POSWiseColorCodes;
    private String Status;
    private String StatusCode;
    /**
     * In ClsDialogDayWise, POSWiseDay is a list; here both POSWiseDay and POSWiseWeek are single
     * Strings. Code that moves data between the two types must convert rather than assign.
     */
    private String POSWiseDay;
    private String POSWiseWeek;
    /**
     * The field shares its name with the nested class POSWiseMonth. ArrayList<POSWiseMonth> still
     * resolves to the class, because fields and types live in separate namespaces in Java.
     */
    private ArrayList<POSWiseMonth> POSWiseMonth;

    public ArrayList<ClsDialogDayWise.HexColors> getPOSWiseColorCodes() {
        return POSWiseColorCodes;
    }

    public void setPOSWiseColorCodes(ArrayList<ClsDialogDayWise.HexColors> POSWiseColorCodes) {
        this.POSWiseColorCodes = POSWiseColorCodes;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getPOSWiseDay() {
        return POSWiseDay;
    }

    public void setPOSWiseDay(String POSWiseDay) {
        this.POSWiseDay = POSWiseDay;
    }

    public String getPOSWiseWeek() {
        return POSWiseWeek;
    }

    public void setPOSWiseWeek(String POSWiseWeek) {
        this.POSWiseWeek = POSWiseWeek;
    }

    public ArrayList<POSWiseMonth> getPOSWiseMonth() {
        return POSWiseMonth;
    }

    public void setPOSWiseMonth(ArrayList<POSWiseMonth> POSWiseMonth) {
        this.POSWiseMonth = POSWiseMonth;
    }

    /**
     * An inner (non-static) class, so rows need an existing DialogMonthWise, as in dialog.new
     * POSWiseMonth(). Every total is a String that callers must parse.
     */
    public class POSWiseMonth {
        private String TotalCovers;

        private String TotalBill;
        private String AVPCovers;
        private String AVPChecks;
        private String POSDescription;
        private String Amount;

        public String getTotalCovers() {
            return TotalCovers;
        }

        public void setTotalCovers(String TotalCovers) {
            this.TotalCovers = TotalCovers;
        }

        public String getTotalBill() {
            return TotalBill;
        }

        public void setTotalBill(String TotalBill) {
            this.TotalBill = TotalBill;
        }

        public String getAVPCovers() {
            return AVPCovers;
        }

        public void setAVPCovers(String AVPCovers) {
            this.AVPCovers = AVPCovers;
        }

        public String getAVPChecks() {
            return AVPChecks;
        }

        public void setAVPChecks(String AVPChecks) {
            this.AVPChecks = AVPChecks;
        }

        public String getPOSDescription() {
            return POSDescription;
        }

        public void setPOSDescription(String POSDescription) {
            this.POSDescription = POSDescription;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }
    }
}
