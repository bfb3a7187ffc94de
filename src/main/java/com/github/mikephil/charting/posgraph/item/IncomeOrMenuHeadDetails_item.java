/*
 * Groups sales rows into daily, weekly and monthly lists, plus a list of week ranges. Each row
 * type is an inner (non-static) class, so it must be created through an existing
 * IncomeOrMenuHeadDetails_item, as in details.new MonthlySales(). All amounts, counts and averages
 * are Strings, and every field stays null until set.
 */
package com.github.mikephil.charting.posgraph.item;

import java.util.ArrayList;

public class IncomeOrMenuHeadDetails_item {
    /**
     * The lists start null. Getters hand back the stored list itself and setters keep the caller's
     * reference, so adding to or clearing a list from outside changes this object.
     */
    private ArrayList<DailySales> DailySales;
    private ArrayList<WeeklySales> WeeklySales;
    private ArrayList<MonthlySales> MonthlySales;
    private ArrayList<WeekRange> WeekRange;

    /**
     * The qualified form IncomeOrMenuHeadDetails_item.DailySales names the same type as plain
     * DailySales, as getMonthlySales shows. The field of the same name does not hide the type.
     */
    public ArrayList<IncomeOrMenuHeadDetails_item.DailySales> getDailySales() {
        return DailySales;
    }

    public void setDailySales(ArrayList<IncomeOrMenuHeadDetails_item.DailySales> DailySales) {
        this.DailySales = DailySales;
    }

    public ArrayList<IncomeOrMenuHeadDetails_item.WeeklySales> getWeeklySales() {
        return WeeklySales;
    }

    public void setWeeklySales(ArrayList<IncomeOrMenuHeadDetails_item.WeeklySales> WeeklySales) {
        this.WeeklySales = WeeklySales;
    }

    public ArrayList<MonthlySales> getMonthlySales() {
        return MonthlySales;
    }

    public void setMonthlySales(ArrayList<MonthlySales> MonthlySales) {
        this.MonthlySales = MonthlySales;
    }

    /**
     * One month's row. BillMonth labels the month, Id and Name identify the entry, and the rest
     * are totals and averages as Strings. It has only the implicit no-argument constructor, so
     * rows are filled through setters.
     */
    public class MonthlySales {
        private String BillMonth;
        private String Id;
        private String Name;
        private String TotalCovers;
        private String TotalBill;
        private String Amount;
        private String AVPCovers;
        private String AVPChecks;

        public String getBillMonth() {
            return BillMonth;
        }

        public void setBillMonth(String billMonth) {
            BillMonth = billMonth;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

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

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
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
    }

    /**
     * Like MonthlySales but without a period field. A weekly row carries only Id, Name and the
     * figures, so which week it belongs to is not stored in the row itself.
     */
    public class WeeklySales {
        private String Id;
        private String Name;
        private String TotalCovers;
        private String TotalBill;
        private String Amount;
        private String AVPCovers;
        private String AVPChecks;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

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

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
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
    }

    /**
     * Unlike the other two row types, DailySales declares a six-argument constructor. It therefore
     * has no no-argument constructor, and every row must be built with values, or nulls, for all
     * six.
     */
    public class DailySales {
        private String BillDate;
        private String TotalCovers;
        private String TotalBill;
        private String Amount;
        private String AVPCovers;
        private String AVPChecks;
        private String Name;

        /**
         * Argument order is covers, bill, amount, AVP covers, AVP checks, name; this matches
         * ClsParentSales except that the last argument is a name. BillDate is not taken here and
         * stays null until setBillDate. Because the class is inner, the call is written
         * details.new DailySales(...).
         */
        public DailySales(String totalCovers, String totalBill, String amount, String AVPCovers, String AVPChecks, String name) {
            this.TotalCovers = totalCovers;
            this.TotalBill = totalBill;
            this.Amount = amount;
            this.AVPCovers = AVPCovers;
            this.AVPChecks = AVPChecks;
            this.Name = name;
        }

        public String getBillDate() {
            return BillDate;
        }

        public void setBillDate(String BillDate) {
            this.BillDate = BillDate;
        }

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

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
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

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }

    /**
     * Holds two Strings per range, FromToDate and FromToWeek, stored exactly as given. Nothing
     * here splits them into a start and an end.
     */
    public class WeekRange {
        private String FromToDate;
        private String FromToWeek;

        public String getFromToWeek() {
            return FromToWeek;
        }

        public void setFromToWeek(String FromToWeek) {
            this.FromToWeek = FromToWeek;
        }

        public String getFromToDate() {
            return FromToDate;
        }

        public void setFromToDate(String FromToDate) {
            this.FromToDate = FromToDate;
        }


    }
}
