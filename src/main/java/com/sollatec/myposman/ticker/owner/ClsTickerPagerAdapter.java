package com.sollatec.myposman.ticker.owner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the owner's ticker landing, in the order given: the table picker, then the waiter
 * picker. The list is kept by reference.
 */
public class ClsTickerPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragmentsList;

    public ClsTickerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
        super(fm);
        this.fragmentsList = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentsList == null ? 0 : fragmentsList.size();
    }
}
