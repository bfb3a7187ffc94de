/*
 * Holds a list of weekly sales and a head code type passed to its constructor, and shows a layout
 * for a weekly head-code bar graph. onCreateView only inflates that layout.
 */
package com.github.mikephil.charting.posgraph.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.posgraph.item.IncomeOrMenuHeadDetails_item;
import com.sollatec.myposman.R;

import java.util.ArrayList;

public class WeeklyHeadCodeWiseBarGraphFrag extends Fragment {
    private ArrayList<IncomeOrMenuHeadDetails_item.WeeklySales> arylst_week_head_code_details;
    private String headCodeType;

    /**
     * Android uses this no-argument constructor when it recreates the fragment; the list and type
     * then stay null.
     */
    public WeeklyHeadCodeWiseBarGraphFrag() {

    }

    public WeeklyHeadCodeWiseBarGraphFrag(ArrayList<IncomeOrMenuHeadDetails_item.WeeklySales> arylst_week_head_code_details, String headCodeType) {
        // The list is stored as given, not copied, so later changes by the caller are visible
        // here.
        this.arylst_week_head_code_details = arylst_week_head_code_details;
        this.headCodeType = headCodeType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weekly_head_code_wise_bar_graph, container, false);
    }
}
