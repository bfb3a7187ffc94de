/*
 * Supplies two suggestion pages to a view pager, mapping pager positions 0 and 1 to "pageNo"
 * values 1 and 2 for the suggestion fragment.
 */
package com.sollatec.myposman.coupon;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ClsSuggestionAdapter extends FragmentPagerAdapter {
    public ClsSuggestionAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        // Any other position would leave "pageNo" unset; getCount keeps positions to 0 and 1.
        if (position == 0) {
            bundle.putInt("pageNo", 1);
        } else if (position == 1)
            bundle.putInt("pageNo", 2);

        Fragment fragment = new ClsSuggestionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
