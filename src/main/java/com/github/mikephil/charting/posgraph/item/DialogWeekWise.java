/*
 * Holds a week-wise response: colour codes, per-POS week totals, and a status and status code. The
 * colour list uses ClsDialogDayWise.HexColors, so each entry needs an enclosing ClsDialogDayWise
 * instance. All four fields start null. List setters keep the caller's list reference, so edits
 * made through either side are shared.
 */
package com.github.mikephil.charting.posgraph.item;

import java.util.ArrayList;

public class DialogWeekWise {
    private ArrayList<ClsDialogDayWise.HexColors> POSWiseColorCodes;
    /**
     * The field name matches the nested class POSWiseWeek. Java keeps field and type names apart,
     * so the generic argument still names the class.
     */
    private ArrayList<POSWiseWeek> POSWiseWeek;
    private String Status;
    private String StatusCode;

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

    public ArrayList<POSWiseWeek> getPOSWiseWeek() {
        return POSWiseWeek;
    }

    public void setPOSWiseWeek(ArrayList<POSWiseWeek> POSWiseWeek) {
        this.POSWiseWeek = POSWiseWeek;
    }

    /**
     * An inner (non-static) class, so each row is built as dialog.new POSWiseWeek() from an
     * existing DialogWeekWise. Its six values are Strings, parsed by whoever computes with them.
     */
    public class POSWiseWeek {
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
