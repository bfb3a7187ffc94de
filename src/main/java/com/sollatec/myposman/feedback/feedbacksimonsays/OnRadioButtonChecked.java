/*
 * Single-method callback that receives a letter as a String; implementers decide how to react.
 */
package com.sollatec.myposman.feedback.feedbacksimonsays;

public interface OnRadioButtonChecked {
    public void checkedLetter(String letter);
}
