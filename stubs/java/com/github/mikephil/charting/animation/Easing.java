/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation), a library no
 * registry here serves. Written from this project's callers: they only name the ease-in-out curve
 * for a pie chart's entry animation.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Easing {

    /** The easing curves an animation can follow. */
    public enum EasingOption {
        /** Slow start, fast middle, slow end. */
        EaseInOutQuad(new AccelerateDecelerateInterpolator());

        private final TimeInterpolator interpolator;

        EasingOption(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
        }

        /** The interpolator a chart animation runs with for this option. */
        public TimeInterpolator getInterpolator() {
            return interpolator;
        }
    }
}
