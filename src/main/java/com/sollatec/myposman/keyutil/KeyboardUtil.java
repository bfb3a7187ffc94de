package com.sollatec.myposman.keyutil;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

/**
 * Hides the soft keyboard, and makes a touch outside the text fields of a screen hide it.
 */
public class KeyboardUtil {

    private final Context mContext;

    public KeyboardUtil(Context context) {
        mContext = context;
    }

    /** Hides the keyboard of the activity's focused view (if the context is an activity). */
    public void hideSoftKeyboard(Context context) {
        try {
            if (!(context instanceof Activity)) {
                return;
            }
            Activity activity = (Activity) context;
            View focused = activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && focused != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Hides the keyboard that the given field opened. */
    public void hideSoftKeyboard(FragmentActivity activity, EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && editText != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every view of the tree that is not an EditText hides the keyboard when touched (the touch
     * itself goes on as before).
     */
    public void setupUI(View view) {
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(v.getContext() instanceof Activity ? v.getContext() : mContext);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(group.getChildAt(i));
            }
        }
    }
}
