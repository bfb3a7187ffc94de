/*
 * Shows a caller-supplied list of fragments in a view pager and takes each tab's title from a
 * parallel list of names. The page count comes from the names list, so the fragment list needs at
 * least as many entries, or getItem throws for the later positions.
 */
package com.github.mikephil.charting.posgraph.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> lst_Frags;
    private ArrayList<String> strFragNames;


    public TabsPagerAdapter(@NonNull FragmentManager fm, ArrayList<String> strFragNames, ArrayList<Fragment> lst_Frags) {
        super(fm);
        this.lst_Frags = lst_Frags;
        this.strFragNames = strFragNames;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return lst_Frags.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return strFragNames.get(position);
    }

    @Override
    public int getCount() {
        return strFragNames.size();
    }
}
