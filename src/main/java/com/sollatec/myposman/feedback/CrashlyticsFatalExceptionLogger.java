/*
 * Reports a caught exception to Crashlytics through its core logException call.
 */
package com.sollatec.myposman.feedback;

import com.crashlytics.android.Crashlytics;

public class CrashlyticsFatalExceptionLogger {
    public static void log(Exception e) {

        Crashlytics.getInstance().core.logException(e);
    }
}
