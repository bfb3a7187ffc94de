package com.sollatec.myposman.coupon;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Notification listener (declared in the manifest with the BIND_NOTIFICATION_LISTENER_SERVICE
 * permission; the user grants access in the system settings). It keeps a static copy of the
 * notifications currently shown, refreshed whenever one is posted or removed, so that screens can
 * read them without binding to the service.
 */
public class NotificationMonitor extends NotificationListenerService {

    private static StatusBarNotification[] mCurrentNotifications;
    public static int mCurrentNotificationsCounts = 0;

    /**
     * The active notifications as last seen, or null before the listener has connected.
     */
    public static StatusBarNotification[] getCurrentNotifications() {
        return mCurrentNotifications;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        updateCurrentNotifications();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        updateCurrentNotifications();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        updateCurrentNotifications();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        mCurrentNotifications = null;
        mCurrentNotificationsCounts = 0;
    }

    private void updateCurrentNotifications() {
        try {
            StatusBarNotification[] activeNos = getActiveNotifications();
            mCurrentNotifications = activeNos;
            mCurrentNotificationsCounts = activeNos == null ? 0 : activeNos.length;
        } catch (Exception e) {
            // Thrown when the listener is not connected (access not granted).
            e.printStackTrace();
        }
    }
}
