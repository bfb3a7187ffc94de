/*
 * A click closes the one dialog this listener was given; it starts no location update and touches
 * no other dialog.
 */
package com.sollatec.myposman.home;

import android.app.Dialog;
import android.view.View;

class ClsRestaurantDetailFragment$AsyncCallCheckDeveloperFlag$3
        implements android.view.View.OnClickListener {

    final ClsRestaurantDetailFragment.AsyncCallCheckDeveloperFlag flag;
    final Dialog dialog;

    ClsRestaurantDetailFragment$AsyncCallCheckDeveloperFlag$3(
            ClsRestaurantDetailFragment.AsyncCallCheckDeveloperFlag asynccallcheckdeveloperflag,
            final Dialog dialog) {
        flag = asynccallcheckdeveloperflag;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
