/*
 * Supplies the help pager with one ClsHelpCommonFragment per page index, six pages by default.
 * Titles come from the CONTENT array and icons from ICONS, each indexed modulo its length.
 */
package com.sollatec.myposman.splash;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sollatec.myposman.R;
import com.viewpagerindicator.IconPagerAdapter;

class ClsHelpScreenPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private static final String[] CONTENT = new String[] { "dishco", "rank","chat", "BOT","coupon","PLedge"};
    /**
     * Only four icons exist, so index 4 wraps to the first one and index 5 to the second.
     */
    private static final int[] ICONS = new int[] {
            R.drawable.perm_group_calendar,
            R.drawable.perm_group_camera,
            R.drawable.perm_group_device_alarms,
            R.drawable.perm_group_location
    };

    private int mCount = CONTENT.length;

    ClsHelpScreenPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
    	// The position becomes the fragment's layout index.
    	return new ClsHelpCommonFragment(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CONTENT[position % CONTENT.length];
    }

    @Override
    public int getIconResId(int index) {
      return ICONS[index % ICONS.length];
    }

    public void setCount(int count) {
        // Only counts from 1 to 10 are accepted; others are ignored without notifying the pager.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
