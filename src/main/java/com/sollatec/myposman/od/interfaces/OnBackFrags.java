/*
 * Declares one callback for a fragment's back navigation.
 */
package com.sollatec.myposman.od.interfaces;

public interface OnBackFrags {
    public void onBackFragment();
}
