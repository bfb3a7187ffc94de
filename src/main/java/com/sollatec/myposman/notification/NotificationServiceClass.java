package com.sollatec.myposman.notification;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sollatec.myposman.R;

public class NotificationServiceClass extends FirebaseMessagingService {

    /**
     * Only the notification payload's body is shown to the user. Messages without a notification
     * part produce nothing, and a null message returns at once.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage == null)
            return;
        try {
            if (remoteMessage.getNotification() != null) {
                funCreateNotification(remoteMessage.getNotification().getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Create and show notification
    private void funCreateNotification(String message) {
        // Every message is posted with id 0, so each new one replaces the notification already on
        // screen.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("test")
                .setContentText(message);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
    }

}
