/*
 * Checks and requests runtime permissions for a request code and shows the explaining dialogs
 * around a refusal. funPri_permissions maps the code to its permission names, and checkPermission
 * asks only when at least one of them is missing. Both dialogs are built by funPri_dialog from the
 * settings_dialog layout. ShowGrantDialog suits a refusal that can be asked again and
 * showNeverAskDialog one that cannot; the caller decides which applies. An unknown code maps to no
 * permissions, so checkPermission never requests anything for it.
 */
package com.sollatec.myposman.webservice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sollatec.myposman.R;

/**
 * Runtime permissions by request code: 108 location, 109 storage, 113 camera. The answer comes
 * back to the activity's onRequestPermissionsResult with the same code.
 */
public class ClsCheckPermission {

    /**
     * Used for the permission checks and as the dialogs' owner; the dialog methods return early
     * when it is null or finishing.
     */
    private final Activity mActivity;

    public ClsCheckPermission(Activity activity) {
        mActivity = activity;
    }

    /** Asks for the permissions of the code that are not granted yet. */
    public void checkPermission(int intRequestCode) {
        String[] permissions = funPri_permissions(intRequestCode);
        // All-or-nothing: one missing permission is enough to request the whole set. For example,
        // with 108, coarse granted and fine not, both are requested.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            // The full array goes out, granted entries included; the answer arrives later on the
            // activity under intRequestCode.
            ActivityCompat.requestPermissions(mActivity, permissions, intRequestCode);
        }
    }

    /**
     * Explains why the permission is needed; "Allow" asks for it again with the same code.
     * bool_isCancelable: whether Back or a touch outside closes the dialog.
     */
    public void ShowGrantDialog(final int intRequestCode, String strTitle, String strMessage, boolean bool_isCancelable) {
        final Dialog dialog = funPri_dialog(strTitle, strMessage, bool_isCancelable);
        // Nothing is shown when the activity is gone or finishing.
        if (dialog == null) {
            return;
        }
        Button btn_positive_dialog = dialog.findViewById(R.id.btn_positive_dialog);
        Button btn_negative_dialog = dialog.findViewById(R.id.btn_negative_dialog);
        btn_positive_dialog.setText("Allow");
        btn_positive_dialog.setOnClickListener(v -> {
            // Dismissed first, then the same code's permissions are requested, so the answer comes
            // back with intRequestCode just as from checkPermission.
            dialog.dismiss();
            ActivityCompat.requestPermissions(mActivity, funPri_permissions(intRequestCode), intRequestCode);
        });
        btn_negative_dialog.setText("Cancel");
        btn_negative_dialog.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * After "don't ask again": tells where the permission can be granted (strSettingsPath) and
     * opens the app's settings page.
     */
    public void showNeverAskDialog(String strTitle, String strSettingsPath, boolean bool_isCancelable) {
        final Dialog dialog = funPri_dialog(strTitle, "Please allow it in " + strSettingsPath, bool_isCancelable);
        if (dialog == null) {
            return;
        }
        Button btn_positive_dialog = dialog.findViewById(R.id.btn_positive_dialog);
        Button btn_negative_dialog = dialog.findViewById(R.id.btn_negative_dialog);
        btn_positive_dialog.setText("Settings");
        btn_positive_dialog.setOnClickListener(v -> {
            dialog.dismiss();
            // Targets this app's own details page in system settings, built from its package name.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mActivity.getPackageName(), null));
            mActivity.startActivity(intent);
        });
        btn_negative_dialog.setText("Cancel");
        btn_negative_dialog.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private Dialog funPri_dialog(String strTitle, String strMessage, boolean bool_isCancelable) {
        // Gives both dialog methods their early exit: with no live activity there is no window to
        // attach a dialog to.
        if (mActivity == null || mActivity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(mActivity, R.style.Theme_Dialog_Having_yellow_Background_Area);
        // The layout must provide tv_headerDialog, tv_msgDialog, btn_positive_dialog and
        // btn_negative_dialog, because each lookup result is used without a null check.
        dialog.setContentView(R.layout.settings_dialog);
        // Governs Back and outside touches only; the Cancel button dismisses in either case.
        dialog.setCancelable(bool_isCancelable);
        TextView tv_headerDialog = dialog.findViewById(R.id.tv_headerDialog);
        TextView tv_msgDialog = dialog.findViewById(R.id.tv_msgDialog);
        tv_headerDialog.setText(strTitle);
        tv_msgDialog.setText(strMessage);
        return dialog;
    }

    private static String[] funPri_permissions(int intRequestCode) {
        switch (intRequestCode) {
            // Location asks for fine and coarse together, in this order, so the result arrays have
            // two entries.
            case 108:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case 109:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 113:
                return new String[]{Manifest.permission.CAMERA};
            default:
                return new String[0];
        }
    }
}
