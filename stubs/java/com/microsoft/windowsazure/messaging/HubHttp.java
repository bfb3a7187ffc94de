/*
 * Part of the stand-in for Azure Notification Hubs (com.microsoft.windowsazure.messaging), a
 * library no registry here serves: posts JSON to the stand-in server's hub endpoint and reads the
 * JSON answer (the GoogleCloudMessaging stand-in uses it too).
 */
package com.microsoft.windowsazure.messaging;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HubHttp {

    private HubHttp() {
    }

    /** POSTs body as JSON; the answer as a JSON object (empty when the body was empty). */
    public static JSONObject post(String url, JSONObject body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = con.getResponseCode();
            String text = read(status < 400 ? con.getInputStream() : con.getErrorStream());
            if (status >= 400) {
                throw new IOException("push server answered " + status + ": " + text);
            }
            return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("bad answer from the notification hub", e);
        } finally {
            con.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = is.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
