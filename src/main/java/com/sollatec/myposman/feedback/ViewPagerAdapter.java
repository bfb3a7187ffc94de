/*
 * Feeds a view pager one page per PageBreak of the survey data. getCount reports how many page
 * breaks there were at construction. getItem builds a fresh ClsDynamicViewFragmentGeneration for
 * page i, passing it the page, its index, the whole survey, the channel code and the parent
 * fragment.
 */
package com.sollatec.myposman.feedback;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private ClsSimonSaysMainPojo data;
    private String strLocChannelCode;
    private int pagebreak_count;
    private ClsDynamicViewFragment clsDynamicViewFragment;

    ViewPagerAdapter(FragmentManager fm, ClsSimonSaysMainPojo data, String strLocChannelCode, ClsDynamicViewFragment clsDynamicViewFragment) {
        super(fm);
        this.data = data;
        this.strLocChannelCode = strLocChannelCode;
        // The count is taken once here, so getData() and its PageBreak list must be non-null at
        // this point, and later changes to the list do not change getCount.
        pagebreak_count = data.getData().getPageBreak().size();
        this.clsDynamicViewFragment = clsDynamicViewFragment;
    }

    @Override
    public Fragment getItem(int i) {
        return new ClsDynamicViewFragmentGeneration(data.getData().getPageBreak().get(i), i, data, strLocChannelCode, clsDynamicViewFragment);
    }

    @Override
    public int getCount() {
        return pagebreak_count;
    }
}
