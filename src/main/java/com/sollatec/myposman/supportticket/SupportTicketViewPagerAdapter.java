/*
 * Supplies a ViewPager with caller-built fragments and tab titles, one page per fragment; as a
 * FragmentStatePagerAdapter it lets pages that leave the screen have their state saved and their
 * views torn down.
 */
package com.sollatec.myposman.supportticket;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class SupportTicketViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> ary_lst_supporttickets_tabs = new ArrayList<String>();
    private ArrayList<Fragment> ary_lst_fraglist = new ArrayList<>();

    /**
     * Both lists are kept by reference. Titles are looked up by the page index, so the title list
     * must be at least as long as the fragment list or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    SupportTicketViewPagerAdapter(FragmentManager fragmentManager, ArrayList<String> ary_lst_supporttickets_tabs, ArrayList<Fragment> ary_lst_fraglist) {
        super(fragmentManager);
        this.ary_lst_supporttickets_tabs = ary_lst_supporttickets_tabs;
        this.ary_lst_fraglist = ary_lst_fraglist;
    }

    @Override
    public Fragment getItem(int index) {
        return ary_lst_fraglist.get(index);
    }


    @Override
    public int getCount() {
        return ary_lst_fraglist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ary_lst_supporttickets_tabs.get(position);
    }

}
