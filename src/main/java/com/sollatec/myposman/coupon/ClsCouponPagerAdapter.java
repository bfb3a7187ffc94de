/*
 * Feeds a view pager three pages for one promotion. Each page is a new highlight fragment that
 * gets the same promotion and its own page position as "num".
 */
package com.sollatec.myposman.coupon;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sollatec.myposman.customclasses.Promotion;

/**
 * Fragment Adapter class to display coupon detail in the viewpager
 */
public class ClsCouponPagerAdapter extends FragmentPagerAdapter {


    Promotion objPromo;

    public ClsCouponPagerAdapter(FragmentManager fm,Promotion objPromo) {
        super(fm);
        this.objPromo = objPromo;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle data = new Bundle();
        data.putSerializable("Promo", objPromo);

        // Position 0, 1 or 2 selects the code, details or validity view in the fragment.
        data.putInt("num",position);
        Fragment fragment = new ClsCouponOfferHighLightValidityFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the three cases the fragment handles.
        return 3;
    }


}
