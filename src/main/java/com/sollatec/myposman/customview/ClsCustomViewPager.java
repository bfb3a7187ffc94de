package com.sollatec.myposman.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager for detail screens, where it sits inside a scrolling page: unless the layout gives
 * it an exact height, it is as tall as its tallest page.
 */
public class ClsCustomViewPager extends ViewPager {

    public ClsCustomViewPager(Context context) {
        super(context);
    }

    public ClsCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int int_height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int_height = Math.max(int_height, child.getMeasuredHeight());
            }
            if (int_height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        int_height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
