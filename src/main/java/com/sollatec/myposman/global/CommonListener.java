/*
 * Callback for setting a screen title and showing or hiding the action bar.
 */
package com.sollatec.myposman.global;

public interface CommonListener {

    void setMTitle(String strTitle);

    void showActionBar();

    void hideActionBar();

}
