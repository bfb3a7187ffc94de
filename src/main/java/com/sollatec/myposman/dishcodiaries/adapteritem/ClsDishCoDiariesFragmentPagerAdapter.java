/*
 * Supplies a ViewPager with a fixed list of fragments and their tab titles, which come from a
 * parallel list. getItem and getPageTitle index both lists with the same position, while getCount
 * follows only the fragment list. strFragNames therefore needs at least as many entries as there
 * are fragments, in the same order, or getPageTitle throws IndexOutOfBoundsException.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClsDishCoDiariesFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> lst_frags;
    private ArrayList<String> strFragNames;

    public ClsDishCoDiariesFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> strFragNames) {
        super(fm);
        this.lst_frags = fragments;
        this.strFragNames = strFragNames;
    }

    @Override
    public Fragment getItem(int position) {
        return this.lst_frags.get(position);
    }

    @Override
    public int getCount() {
        return this.lst_frags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return strFragNames.get(position);
    }
}
