package com.sollatec.myposman.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner shown over the screen while an owner screen waits for the server. The text given to
 * the constructor is shown under the spinner; an empty text shows the spinner alone. The user
 * cannot cancel it; the screen hides it when its call ends.
 */
public class ClsCustomProgressBar {

    private Dialog mDialog;

    public ClsCustomProgressBar(Context context, String strMessage) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        LinearLayout llMain = new LinearLayout(context);
        llMain.setOrientation(LinearLayout.VERTICAL);
        llMain.setGravity(Gravity.CENTER);
        llMain.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (strMessage != null && !strMessage.trim().isEmpty()) {
            TextView txtMessage = new TextView(context);
            txtMessage.setText(strMessage);
            txtMessage.setTextColor(Color.WHITE);
            txtMessage.setGravity(Gravity.CENTER);
            llMain.addView(txtMessage);
        }
        mDialog.setContentView(llMain);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showProgressBar() {
        try {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            // The screen may already be closing; then there is nothing to show on.
            e.printStackTrace();
        }
    }

    public void hideProgressBar() {
        try {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
