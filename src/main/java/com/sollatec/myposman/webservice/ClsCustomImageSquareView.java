/*
 * Makes an ImageView square based on its width. The normal measurement runs first, then the
 * measured height is replaced by the measured width, so the layout's height setting has no effect.
 */
package com.sollatec.myposman.webservice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as high as it is wide.
 */
public class ClsCustomImageSquareView extends ImageView {

    public ClsCustomImageSquareView(Context context) {
        super(context);
    }

    public ClsCustomImageSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClsCustomImageSquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The parent's height limit is not consulted: a view 300 px wide becomes 300 x 300 even if
        // only 200 px of height was offered.
        setMeasuredDimension(width, width);
    }
}
