/*
 * Captures the generic list type Gson needs to parse a JSON array into daily sales rows.
 */
package com.github.mikephil.charting.posgraph.fragments;

import com.github.mikephil.charting.posgraph.item.IncomeOrMenuHeadDetails_item;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class DailySalesListType extends TypeToken<ArrayList<IncomeOrMenuHeadDetails_item.DailySales>> {
}
