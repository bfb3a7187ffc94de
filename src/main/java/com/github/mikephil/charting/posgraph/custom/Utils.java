/*
 * Static helpers that turn density-independent (dp) and scale-independent (sp) sizes into pixels,
 * using the display metrics of the given resources.
 */
package com.github.mikephil.charting.posgraph.custom;

import android.content.res.Resources;

public final class Utils {


    private Utils()
    {
        /* required empty private constructor */
    }



    public static float dp2px(Resources res, float dp)
    {
        final float scale = res.getDisplayMetrics().density;
        // The 0.5 stays in the float result, so 10 dp at density 2.0 returns 20.5.
        return dp * scale + 0.5f;
    }




    public static float sp2px(Resources res, float sp)
    {
        final float scale = res.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

}
