package com.sollatec.myposman.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (setPagingEnabled(false)); the pages can then
 * change only through setCurrentItem, e.g. from the tabs above it. Swiping is on by default.
 */
public class ClsCustomChatRoomViewPager extends ViewPager {

    private boolean bool_isPagingEnabled = true;

    public ClsCustomChatRoomViewPager(Context context) {
        super(context);
    }

    public ClsCustomChatRoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.bool_isPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return bool_isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return bool_isPagingEnabled && super.onTouchEvent(event);
    }
}
