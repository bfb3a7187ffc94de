/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (com.google.android.gms.gcm), a push
 * service no registry here serves. Written from this project's callers: register(senderId) asks
 * the stand-in server for a push token (POST {STR_SERVER_URL}gcm with {"senderId":..}, answer
 * {"token":..}) and keeps it per sender id, so later calls give the same token. Call it off the
 * main thread.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.microsoft.windowsazure.messaging.HubHttp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class GoogleCloudMessaging {

    /** The stand-in server's push endpoint (see the contracts between parts). */
    public static String STR_SERVER_URL = "http://127.0.0.1:18080/hub/";

    private static final String PREFS_NAME = "gcm_standin_prefs";
    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /** The push token for the sender id(s); asked from the server the first time only. */
    public String register(String... senderIds) throws IOException {
        String senderId = senderIds == null ? "" : TextUtils.join(",", senderIds);
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = "token_" + senderId;
        String token = prefs.getString(key, null);
        if (token != null) {
            return token;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("senderId", senderId);
            token = HubHttp.post(STR_SERVER_URL + "gcm", body).optString("token", "");
        } catch (JSONException e) {
            throw new IOException("bad request to the push server", e);
        }
        if (token.isEmpty()) {
            throw new IOException("the push server gave no token");
        }
        prefs.edit().putString(key, token).apply();
        return token;
    }
}
