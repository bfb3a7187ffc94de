package com.sollatec.myposman.customview;

import android.app.ProgressDialog;
import android.content.Context;

import com.sollatec.myposman.R;

/**
 * The app's wait dialog: an indeterminate spinner (the app's own progress drawable) with the text
 * "Please wait...", which the user cannot cancel. Callers show it before a server call and
 * dismiss it when the answer arrives.
 */
public class ClsCustomProgressDialog extends ProgressDialog {

    public ClsCustomProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        try {
            setIndeterminateDrawable(context.getResources().getDrawable(
                    R.drawable.my_progress_indeterminate_eureka));
        } catch (Exception e) {
            // Without the drawable the platform spinner is shown.
            e.printStackTrace();
        }
        setMessage("Please wait...");
        setCancelable(false);
    }

    /**
     * A server answer can come after the user left and Android destroyed the activity and closed
     * its windows, this dialog's among them (its decor view then has no parent). Dismissing it then
     * would throw, so it is left.
     */
    @Override
    public void dismiss() {
        if (isShowing() && getWindow().getDecorView().getParent() == null)
            return;
        super.dismiss();
    }

    /**
     * Builds the wait dialog without showing it; the caller shows and dismisses it.
     */
    public static ProgressDialog ctor(Context context) {
        return new ClsCustomProgressDialog(context);
    }
}
