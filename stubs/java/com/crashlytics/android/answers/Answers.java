/*
 * Stand-in for Fabric's Answers (com.crashlytics.android.answers), an analytics service no
 * registry here serves. Written from this project's caller: logged events are written to the
 * Android log instead of being sent anywhere.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i(TAG, String.valueOf(event));
    }
}
