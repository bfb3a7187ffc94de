/*
 * Supplies four fixed pages to a view pager: today's sales first, then three separate
 * DayWiseCalendarGraphFrag pages. getItem builds a fresh fragment for a position. instantiateItem,
 * which the pager calls for each page it shows, gets either the fragment the FragmentManager
 * already holds or a new one from getItem, and records it in the field for that position.
 */
package com.github.mikephil.charting.posgraph.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.github.mikephil.charting.posgraph.fragments.ClsTodaysSaleFrag;
import com.github.mikephil.charting.posgraph.fragments.DayWiseCalendarGraphFrag;

import java.util.ArrayList;

public class StatePagerAdapter extends FragmentPagerAdapter {

    private DayWiseCalendarGraphFrag dayWiseCalendarGraphFrag,weekBarGraphFrag,monthBarGraphFrag;
    private ClsTodaysSaleFrag clsTodaysSaleFrag;

    private ArrayList<String> strFragNames;

    public StatePagerAdapter(FragmentManager fm, ArrayList<String> strFragNames) {
        super(fm);
        this.strFragNames = strFragNames;
    }


    @Override
    public Fragment getItem(int position) {


        // The FragmentManager calls this only when it holds no fragment for the position, so each
        // case makes a new instance; a position outside 0 to 3 yields null.
        switch (position){
            case 0:
                return new ClsTodaysSaleFrag();

            case 1:
                return new DayWiseCalendarGraphFrag();

            case 2:
                return new DayWiseCalendarGraphFrag();

            case 3:
                return new DayWiseCalendarGraphFrag();
        }

        return null;
    }

    @Override
    public int getCount() {
        // The page count is fixed at 4 and does not follow the size of strFragNames.
        return 4;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Going through super also captures fragments the FragmentManager restored after
        // recreation, not only those made by getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                clsTodaysSaleFrag = (ClsTodaysSaleFrag) fragment;
                break;
            case 1:
                dayWiseCalendarGraphFrag = (DayWiseCalendarGraphFrag) fragment;
                break;
            case 2:
                weekBarGraphFrag = (DayWiseCalendarGraphFrag) fragment;
                break;
            case 3:
                monthBarGraphFrag = (DayWiseCalendarGraphFrag) fragment;
                break;
        }
        return fragment;
    }

}
