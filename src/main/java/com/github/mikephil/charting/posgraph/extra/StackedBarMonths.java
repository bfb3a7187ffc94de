/*
 * Wraps a list of MonthWise items for stacked monthly bars. The list is set by the constructor or
 * the setter and returned without copying, so the caller and this holder share it.
 */
package com.github.mikephil.charting.posgraph.extra;

import com.github.mikephil.charting.posgraph.item.MonthWise;

import java.util.ArrayList;

public class StackedBarMonths {

    private ArrayList<MonthWise> ary_stacks_month;

    public StackedBarMonths(ArrayList<MonthWise> ary_stacks_month) {
        this.ary_stacks_month = ary_stacks_month;
    }
    public ArrayList<MonthWise> getAry_stacks_month() {
        return ary_stacks_month;
    }

    public void setAry_stacks_month(ArrayList<MonthWise> ary_stacks_month) {
        this.ary_stacks_month = ary_stacks_month;
    }
}
