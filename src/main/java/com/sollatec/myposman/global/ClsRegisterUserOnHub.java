/*
 * Removes this device's push registrations from an Azure Notification Hub.
 * UnregisterWithNotificationHubs first registers ClsNotificationHandler for incoming notifications
 * and builds the hub from the name and connection string in ClsCommons. It then unregisters on a
 * background task using the stored FCM registration id.
 */
package com.sollatec.myposman.global;

import android.content.Context;
import android.os.AsyncTask;

import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.pref_session.SessionManager;

public class ClsRegisterUserOnHub {

    public Context context;

    private NotificationHub hub;

    public void UnregisterWithNotificationHubs(Context mContext) {

        context = mContext;

        NotificationsManager.handleNotifications(context, ClsCommons.FCM_PUSH_SENDER_ID, ClsNotificationHandler.class);

        SessionManager sessionManager = new SessionManager(context);

        String connectionString = ClsCommons.AZUREPUSHNOTIFHUB_CNXSTRING;

        hub = new NotificationHub(ClsCommons.AZUREPUSHNOTIFHUB_NAME, connectionString, context);

        new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {

                try {
                    // Nothing is sent when no id is stored. The id is cleared only after
                    // unregisterAll returns, so a failure leaves it stored.
                    if (!sessionManager.getFCMRegID().isEmpty()) {
                        hub.unregisterAll(sessionManager.getFCMRegID());
                        sessionManager.setFCMRegID("");
                    }
                    return null;
                } catch (Exception e) {
                    // The exception is returned as the task result, and with no onPostExecute it
                    // is not reported anywhere.
                    return e;
                }
            }

        }.execute(null, null, null);

    }
}
