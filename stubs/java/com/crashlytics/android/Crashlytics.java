/*
 * Stand-in for Fabric's Crashlytics (com.crashlytics.android), a crash-reporting service no
 * registry here serves. Written from this project's caller: reported exceptions are written to the
 * Android log instead of being sent anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Crashlytics INSTANCE = new Crashlytics();

    /** The reporting core the caller logs exceptions through. */
    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static final class Core {

        /** Logs a caught, non-fatal exception with its stack trace. */
        public void logException(Throwable throwable) {
            Log.e(TAG, "non-fatal exception", throwable);
        }
    }
}
