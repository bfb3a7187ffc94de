package com.sollatec.myposman.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of one page of an ad banner (AutoScrollViewPager). It fills its page; the banner's
 * adapter sets the picture, its scale type and its click.
 */
public class ClsCustomAutoScrollImage extends ImageView {

    public ClsCustomAutoScrollImage(Context context) {
        super(context);
    }

    public ClsCustomAutoScrollImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
