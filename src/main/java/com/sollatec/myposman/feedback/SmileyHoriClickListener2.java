/*
 * Has the same shape as SmileyHoriClickListener1: it holds the toggle buttons, a text view, four
 * ints and two int arrays captured for one smiley click. Its onClick forwards them, with the
 * clicked view appended, to _lambda$addSmileyHoriWithText$2$ClsDynamicViewFragmentGeneration
 * rather than the $1 handler.
 */
package com.sollatec.myposman.feedback;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

public final class SmileyHoriClickListener2 implements View.OnClickListener {
    public final ClsDynamicViewFragmentGeneration generation;
    public final ToggleButton[] toggleButtons;
    public final int value1;
    public final TextView textView;
    public final int value2;
    public final int[] values1;
    public final int value3;
    public final int value4;
    public final int[] values2;

    public SmileyHoriClickListener2(ClsDynamicViewFragmentGeneration generation, ToggleButton[] toggleButtons, int value1, TextView textView, int value2, int[] values1, int value3, int value4, int[] values2) {
        this.generation = generation;
        this.toggleButtons = toggleButtons;
        this.value1 = value1;
        this.textView = textView;
        this.value2 = value2;
        this.values1 = values1;
        this.value3 = value3;
        this.value4 = value4;
        this.values2 = values2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The argument order must match the handler's parameter list exactly. The ints and the int
        // arrays share types, so swapping two of them would still compile but would deliver the
        // wrong values.
        this.generation._lambda$addSmileyHoriWithText$2$ClsDynamicViewFragmentGeneration(this.toggleButtons, this.value1, this.textView, this.value2, this.values1, this.value3, this.value4, this.values2, view);
    }
}
