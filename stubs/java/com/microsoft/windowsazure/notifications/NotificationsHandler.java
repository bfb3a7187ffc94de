/*
 * Stand-in for Azure notifications' NotificationsHandler (com.microsoft.windowsazure.notifications),
 * a library no registry here serves. Written from the project's subclass (ClsNotificationHandler):
 * what an app does with push events. NotificationsManager calls onRegistered with the push token;
 * NotificationsBroadcastReceiver calls onReceive with each push's extras. The defaults only log.
 */
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class NotificationsHandler {

    private static final String TAG = "NotificationsHandler";

    /** A push arrived; bundle holds its data fields. */
    public void onReceive(Context context, Bundle bundle) {
        Log.i(TAG, "push received: " + bundle);
    }

    /** The device got its push token. */
    public void onRegistered(Context context, String gcmRegistrationId) {
        Log.i(TAG, "registered for pushes: " + gcmRegistrationId);
    }

    /** The device's push token was dropped. */
    public void onUnregistered(Context context, String gcmRegistrationId) {
        Log.i(TAG, "unregistered from pushes: " + gcmRegistrationId);
    }
}
