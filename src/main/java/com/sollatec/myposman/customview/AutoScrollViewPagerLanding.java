package com.sollatec.myposman.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The auto-scrolling ad banner of the landing list. It turns its pages like AutoScrollViewPager,
 * while the landing screen has set the flag and handed itself in with setLandingFragment.
 */
public class AutoScrollViewPagerLanding extends AutoScrollViewPager {

    /**
     * The landing screen. Pages turn by themselves only while one is handed in; the screen learns
     * which ad is shown through its own page-change listener.
     */
    public interface OnLandingAdPageChangeListener {
        void onAdChange(int position);
    }

    private OnLandingAdPageChangeListener objLandingScreen;

    public AutoScrollViewPagerLanding(Context context) {
        super(context);
    }

    public AutoScrollViewPagerLanding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canTurnPage() {
        return bool_flag && objLandingScreen != null;
    }

    public void setLandingFragment(OnLandingAdPageChangeListener fragment) {
        this.objLandingScreen = fragment;
    }
}
