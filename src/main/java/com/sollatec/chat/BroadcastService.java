package com.sollatec.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands a chat message to the open chat screen: the extras of the intent it is started with (the
 * ClsChatActivity.EXTRA_* keys) go out again as a ClsChatActivity.DISPLAY_MESSAGE_ACTION broadcast,
 * which ClsChatActivity receives while it is shown. It stops once the message is sent on.
 */
public class BroadcastService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Intent display = new Intent(ClsChatActivity.DISPLAY_MESSAGE_ACTION);
            display.setPackage(getPackageName());
            display.putExtras(intent.getExtras());
            sendBroadcast(display);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
