/*
 * Fixes an ImageView's height at half its measured width, whatever height the layout asked for.
 * The normal measurement runs first and then only the height is overwritten.
 */
package com.sollatec.myposman.webservice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for banner pages: half as high as it is wide.
 */
public class ClsCustomRectangleImageView extends ImageView {

    public ClsCustomRectangleImageView(Context context) {
        super(context);
    }

    public ClsCustomRectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClsCustomRectangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer division rounds down, so a 301 px width gives a 150 px height.
        setMeasuredDimension(width, width / 2);
    }
}
