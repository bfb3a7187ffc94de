/*
 * Holds the three order lists that Gson reads from the order-details response. Gson matches JSON
 * keys to the field names TodayOrder, FutureOrder and PastOrder by default, and a list missing
 * from the JSON stays null.
 */
package com.sollatec.myposman.online.ordering;

import java.util.ArrayList;

public class ClsYourOrderItem {

    private ArrayList<TodayOrder> TodayOrder;
    private ArrayList<FutureOrder> FutureOrder;
    private ArrayList<PastOrder> PastOrder;

    public ArrayList<TodayOrder> getTodayOrder() {
        return TodayOrder;
    }

    public ArrayList<FutureOrder> getFutureOrder() {
        return FutureOrder;
    }

    public ArrayList<PastOrder> getPastOrder() {
        return PastOrder;
    }

    public ClsYourOrderItem(ArrayList<TodayOrder> todayOrder, ArrayList<FutureOrder> futureOrder, ArrayList<PastOrder> pastOrder) {
        TodayOrder = todayOrder;
        FutureOrder = futureOrder;
        PastOrder = pastOrder;
    }
}
