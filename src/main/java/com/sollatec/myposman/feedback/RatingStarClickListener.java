/*
 * Carries the arguments of one star-rating click and passes them on when the click happens. The
 * constructor stores the generation fragment, the star buttons and four int values. onClick then
 * hands all of them, plus the clicked view, to that fragment's handler.
 */
package com.sollatec.myposman.feedback;

import android.view.View;
import android.widget.ToggleButton;

public final class RatingStarClickListener implements View.OnClickListener {
    public final ClsDynamicViewFragmentGeneration generation;
    public final ToggleButton[] toggleButtons;
    public final int value1;
    public final int value2;
    public final int value3;
    public final int value4;

    public RatingStarClickListener(ClsDynamicViewFragmentGeneration generation, ToggleButton[] toggleButtons, int value1, int value2, int value3, int value4) {
        this.generation = generation;
        this.toggleButtons = toggleButtons;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.generation._lambda$addRatingStarWithText$19$ClsDynamicViewFragmentGeneration(this.toggleButtons, this.value1, this.value2, this.value3, this.value4, view);
    }
}
