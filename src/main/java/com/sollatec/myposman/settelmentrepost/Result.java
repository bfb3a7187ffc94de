/*
 * One bill from the repost service response, with the bill number and table number as text.
 * toString prints both in bracketed form.
 */
package com.sollatec.myposman.settelmentrepost;

public class Result {
    private String BillNo;

    private String TableNo;

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String BillNo) {
        this.BillNo = BillNo;
    }

    public String getTableNo() {
        return TableNo;
    }

    public void setTableNo(String TableNo) {
        this.TableNo = TableNo;
    }

    @Override
    public String toString() {
        return "ClassPojo [BillNo = " + BillNo + ", TableNo = " + TableNo + "]";
    }
}
