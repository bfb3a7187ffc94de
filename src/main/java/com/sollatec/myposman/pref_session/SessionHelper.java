/*
 * Holds no state. Its constructor takes a Context and ignores it.
 */
package com.sollatec.myposman.pref_session;

import android.content.Context;

public class SessionHelper {
    public SessionHelper(Context context) {
    }
}
