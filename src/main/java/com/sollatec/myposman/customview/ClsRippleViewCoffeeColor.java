/*
 * Gives ClsRippleView a coffee-coloured ripple by overriding getRippleColor, which the parent
 * reads for its paint colour and for the starting alpha of each frame.
 */
package com.sollatec.myposman.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A ClsRippleView whose ripple is coffee-coloured, for buttons on light backgrounds.
 */
public class ClsRippleViewCoffeeColor extends ClsRippleView {

    public ClsRippleViewCoffeeColor(Context context) {
        super(context);
    }

    public ClsRippleViewCoffeeColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClsRippleViewCoffeeColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getRippleColor() {
        // Alpha 110 is the ripple's opacity at the touch, fading to zero as it grows.
        return Color.argb(110, 111, 78, 55);
    }
}
