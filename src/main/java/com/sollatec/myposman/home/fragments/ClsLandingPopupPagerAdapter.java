/*
 * Feeds the landing popup pager one ClsLandingPopupFragment per position, built from the
 * PopUpImages list, with every page sharing one dismiss listener. It also gives the page indicator
 * a cycling icon. The page count is stored apart from the list and changed only through the
 * constructors or setCount.
 */
package com.sollatec.myposman.home.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.PopUpImages;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class ClsLandingPopupPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    protected static final int[] ICONS = new int[] { R.drawable.perm_group_calendar, R.drawable.perm_group_camera,
            R.drawable.perm_group_device_alarms, R.drawable.perm_group_location,};

    private int mCount = 0;
    ArrayList<PopUpImages> objPopupImages;
    ClsLandingPopupAds objclsLandingPopupAds;

    public ClsLandingPopupPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ClsLandingPopupPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        mCount = count;
    }

    public ClsLandingPopupPagerAdapter(FragmentManager fm, int count,ArrayList<PopUpImages> objPopImages) {
        super(fm);
        mCount = count;
        objPopupImages = objPopImages;
    }

    public ClsLandingPopupPagerAdapter(FragmentManager fm, int count,ArrayList<PopUpImages> objPopImages, ClsLandingPopupAds objAds) {
        super(fm);
        mCount = count;
        objPopupImages = objPopImages;
        objclsLandingPopupAds = objAds;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built for each position, so the list must have an entry at every
        // position below getCount. The two shorter constructors leave the list null.
        return  ClsLandingPopupFragment.newInstance(objPopupImages.get(position),objclsLandingPopupAds);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public int getIconResId(int index) {
        // Icons repeat every four pages: index 5 gives 5 % 4 = 1, which is ICONS[1].
        return ICONS[index % ICONS.length];
    }

    public void setCount(int count) {
        // Counts outside 1 to 10 are ignored with no signal. For example setCount(12) keeps the
        // old count, while setCount(3) updates it and tells the pager to refresh.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return "No title";
    }
}
