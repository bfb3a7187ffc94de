/*
 * Part of the stand-in for Azure notifications (com.microsoft.windowsazure.notifications), a
 * library no registry here serves: the receiver a push arrives at. It hands the push's extras
 * (its data fields, e.g. "message", "tag", "flag", "fromid") to a new instance of the handler
 * class registered through NotificationsManager.handleNotifications. Declared in the manifest,
 * as the library's own manifest declares it, for the GCM/FCM data push a device delivers:
 * "com.google.android.c2dm.intent.RECEIVE" with the push's data fields as string extras.
 */
package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationsHandler handler = NotificationsManager.newHandler(context);
        if (handler == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        handler.onReceive(context, extras != null ? extras : new Bundle());
    }
}
