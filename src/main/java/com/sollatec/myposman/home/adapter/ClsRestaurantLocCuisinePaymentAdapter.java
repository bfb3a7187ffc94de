/*
 * Supplies a three-page pager with the location, cuisines and payment fragments for one
 * restaurant, in that order. Each call builds a new fragment whose arguments carry the same
 * restaurant detail object under the key RestoDetail, and the fragments read their data from that
 * bundle.
 */
package com.sollatec.myposman.home.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sollatec.myposman.customclasses.ClsSingleRestaurantDetail;
import com.sollatec.myposman.home.ClsResaturantCuisinesFragment;
import com.sollatec.myposman.home.ClsRestaurantPaymentFragment;
import com.sollatec.myposman.home.ClsRetaurantLoactionFragment;

public class ClsRestaurantLocCuisinePaymentAdapter extends FragmentPagerAdapter {
    private ClsSingleRestaurantDetail objRestoDetail;

    public ClsRestaurantLocCuisinePaymentAdapter(FragmentManager fm, ClsSingleRestaurantDetail obj) {
        super(fm);
        this.objRestoDetail = obj;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mFragment = null;
        Bundle mBundle = new Bundle();
        // Any position outside 0 to 2 matches no case and returns null; getCount keeps the pager
        // to those three positions.
        switch (position) {
            case 0:
                // Putting the detail in the arguments bundle, rather than a constructor, lets the
                // fragment get it back when the system recreates the fragment from its saved
                // arguments.
                mBundle.putSerializable("RestoDetail",objRestoDetail);
                mFragment = new ClsRetaurantLoactionFragment();
                mFragment.setArguments(mBundle);
                break;
            case 1:
                mBundle.putSerializable("RestoDetail",objRestoDetail);
                mFragment = new ClsResaturantCuisinesFragment();
                mFragment.setArguments(mBundle);
                break;
            case 2:
                mBundle.putSerializable("RestoDetail",objRestoDetail);
                mFragment = new ClsRestaurantPaymentFragment();
                mFragment.setArguments(mBundle);
                break;
        }
        return mFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
