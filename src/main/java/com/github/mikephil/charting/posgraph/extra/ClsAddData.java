/*
 * Holds a list of Daywise items for a multi-line daily chart. The list is given to the constructor
 * or the setter and returned by the getters without copying, so the caller and this holder share
 * one list.
 */
package com.github.mikephil.charting.posgraph.extra;

import com.github.mikephil.charting.posgraph.item.Daywise;

import java.util.ArrayList;

public class ClsAddData {

    ArrayList<Daywise> arr_multi_line_day;

    private String Amount,BillDate,TotalBill,TotalCovers,AVPChecks,AVPCovers;


    public ClsAddData(ArrayList<Daywise> arr_multi_line_day) {
        this.arr_multi_line_day = arr_multi_line_day;
    }


    /**
     * Returns the same list as getArr_multi_line_day.
     */
    public ArrayList<Daywise> getAllData() {
        return arr_multi_line_day;
    }



    public ArrayList<Daywise> getArr_multi_line_day() {
        return arr_multi_line_day;
    }

    public void setArr_multi_line_day(ArrayList<Daywise> arr_multi_line_day) {
        this.arr_multi_line_day = arr_multi_line_day;
    }
}
