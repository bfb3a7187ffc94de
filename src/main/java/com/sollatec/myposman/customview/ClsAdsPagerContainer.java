package com.sollatec.myposman.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The frame around the ad banner pager of the book-table and wallet screens; it behaves as
 * PagerContainer.
 */
public class ClsAdsPagerContainer extends PagerContainer {

    public ClsAdsPagerContainer(Context context) {
        super(context);
    }

    public ClsAdsPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClsAdsPagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
