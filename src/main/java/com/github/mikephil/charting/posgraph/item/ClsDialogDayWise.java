/*
 * Holds one day-wise response: a list of colour-code entries, a status and status code pair, and a
 * list of per-POS totals. Each value has a plain getter and setter with no validation. Every field
 * starts null and stays null until its setter runs, so callers must check before iterating. Both
 * nested types are inner (non-static) classes, so each HexColors or POSDayMonth needs an enclosing
 * ClsDialogDayWise, as in outer.new HexColors(). DialogMonthWise and DialogWeekWise reuse
 * HexColors, so building their colour lists also requires a ClsDialogDayWise instance.
 */
package com.github.mikephil.charting.posgraph.item;

import java.util.ArrayList;

public class ClsDialogDayWise {
    /**
     * The setter stores the caller's list reference as is, without copying, so later edits to that
     * list are visible through this object.
     */
    private ArrayList<HexColors> POSWiseColorCodes;
    private String Status;
    private String StatusCode;
    /**
     * Per-POS rows for the day. Every total inside is a String, so any arithmetic on covers, bills
     * or amounts needs parsing first.
     */
    private ArrayList<POSDayMonth> POSWiseDay;

    public ArrayList<HexColors> getPOSWiseColorCodes() {
        return POSWiseColorCodes;
    }

    public void setPOSWiseColorCodes(ArrayList<HexColors> POSWiseColorCodes) {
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

    public ArrayList<POSDayMonth> getPOSWiseDay() {
        return POSWiseDay;
    }

    public void setPOSWiseDay(ArrayList<POSDayMonth> POSWiseDay) {
        this.POSWiseDay = POSWiseDay;
    }

    public class HexColors {
        private String ColorCode;

        public String getColorCode() {
            return ColorCode;
        }

        public void setColorCode(String ColorCode) {
            this.ColorCode = ColorCode;
        }
    }

    public class POSDayMonth {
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
