/*
 * Supplies the two pages for the customer chat-room pager: a new chat-room fragment at position 0
 * and a new restaurant-search fragment at position 1. Page titles and the page count both come
 * from strFragNames.
 */
package com.sollatec.chat;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sollatec.profile.ClsNotificationItem;

public class ClsCustomerTabPagerAdapter extends FragmentPagerAdapter {


    /**
     * Its length is the page count, so each title here needs a matching case in getItem.
     */
    private String[] strFragNames = {"CHATS", "RESTAURANTS"};
    ClsNotificationItem objRestoDetail;

    public ClsCustomerTabPagerAdapter(FragmentManager fm, ClsNotificationItem objDetail) {
        super(fm);
        objRestoDetail = objDetail;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();

        // Each call creates a fresh fragment. Positions other than 0 and 1 fall through to null,
        // but getCount keeps the pager within 0 and 1.
        switch (position) {
            case 0:
                return new ClsCustomerChatRoomFragment();//Chats Fragment
            case 1:
                return new ClsCustomerSearchRestaurant();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return strFragNames[position];
    }

    @Override
    public int getCount() {
        return strFragNames.length;
    }
}
