/*
 * Receives Firebase Cloud Messaging messages and, when one carries a notification payload, posts
 * its body as a local notification on a fixed channel.
 */
package com.sollatec.myposman.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sollatec.myposman.R;

public class NotificationServiceClass extends FirebaseMessagingService {

    /**
     * The builder and the channel creation on Android O and later both use this id. They must
     * match, or the notification is not shown on those versions.
     */
    private static final String CHANNEL_ID = "default_channel";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage == null)
            return;
        try {
            // Messages that carry only a data payload produce nothing.
            if (remoteMessage.getNotification() != null) {
                funCreateNotification(remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            // Any failure while building or posting is logged and dropped.
            e.printStackTrace();
        }
    }


    //Create and show notification
    private void funCreateNotification(String message) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("test")
                .setContentText(message);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A fixed id of 0 means each new notification replaces the one already shown.
        mNotificationManager.notify(0, mBuilder.build());
    }

}
