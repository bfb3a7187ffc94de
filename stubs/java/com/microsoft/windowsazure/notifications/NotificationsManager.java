/*
 * Stand-in for Azure notifications' NotificationsManager (com.microsoft.windowsazure.notifications),
 * a library no registry here serves. Written from this project's callers:
 * handleNotifications(context, senderId, handlerClass) remembers the handler class (in
 * SharedPreferences, so NotificationsBroadcastReceiver finds it even in a fresh process), gets the
 * push token through GoogleCloudMessaging off the main thread and hands it to a new handler's
 * onRegistered on the main thread.
 */
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public final class NotificationsManager {

    private static final String TAG = "NotificationsManager";
    private static final String PREFS_NAME = "notifications_standin_prefs";
    private static final String KEY_HANDLER = "handler_class";

    private NotificationsManager() {
    }

    public static void handleNotifications(Context context, final String senderId,
                                           final Class<? extends NotificationsHandler> handlerClass) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_HANDLER, handlerClass.getName()).apply();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String token = GoogleCloudMessaging.getInstance(app).register(senderId);
                    final NotificationsHandler handler = handlerClass.newInstance();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onRegistered(app, token);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "push registration failed", e);
                }
            }
        });
    }

    /** A new instance of the handler class last given to handleNotifications, or null. */
    static NotificationsHandler newHandler(Context context) {
        String name = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_HANDLER, null);
        if (name == null) {
            return null;
        }
        try {
            return (NotificationsHandler) Class.forName(name).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot make the notifications handler " + name, e);
            return null;
        }
    }
}
