/*
 * Click handler that cancels the dialog it was built with when its view is clicked; cancel, unlike
 * dismiss, also runs any cancel listener set on that dialog.
 */
package com.sollatec.payments;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final PaymentOptionsFragment fragment;
    final Dialog alertDialog ;

    CancelClickListener(PaymentOptionsFragment fragment, Dialog alertDialog)
    {
        this.fragment=fragment;
        this.alertDialog=alertDialog;
    }
    @Override
    public void onClick(View v) {
        alertDialog.cancel();

    }
}
