/*
 * Stand-in for Azure Notification Hubs' NotificationHub (com.microsoft.windowsazure.messaging), a
 * push service no registry here serves. Written from this project's callers and the contract with
 * the stand-in server: registrations go to the Endpoint of the connection string
 * ("Endpoint=http://127.0.0.1:18080/hub/"):
 *   register(handle, tags...)                    POST {endpoint}registrations {"handle","tags"}
 *   registerTemplate(handle, name, body, tags...) POST {endpoint}registrations {"handle","tags","templateName","template"}
 *   unregisterAll(handle)                        POST {endpoint}unregister {"handle"}
 *   unregisterTemplate(name)                     POST {endpoint}unregister {"handle","templateName","registrationId"}
 *                                                for the template registered from this device
 * The callers pass their tags comma-joined in one string ("42,R7,R9"); each comma-separated part
 * is sent as its own tag. Template registrations made here are remembered in SharedPreferences so
 * that unregisterTemplate knows what to remove. Call these off the main thread.
 */
package com.microsoft.windowsazure.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public class NotificationHub {

    private static final String PREFS_NAME = "notification_hub_standin_prefs";

    private final String hubPath;
    private final String endpoint;
    private final Context context;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        this.hubPath = notificationHubPath;
        this.endpoint = endpointOf(connectionString);
        this.context = context;
    }

    /** The Endpoint=... part of the connection string, ending in "/". */
    private static String endpointOf(String connectionString) {
        String endpoint = "";
        if (connectionString != null) {
            for (String part : connectionString.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase("Endpoint")) {
                    endpoint = part.substring(eq + 1).trim();
                }
            }
        }
        return endpoint.endsWith("/") ? endpoint : endpoint + "/";
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        JSONObject body = new JSONObject();
        body.put("handle", pnsHandle);
        body.put("tags", tagArray(tags));
        return new Registration(post("registrations", body).optString("registrationId", null));
    }

    public Registration registerTemplate(String pnsHandle, String templateName, String template, String... tags) throws Exception {
        JSONObject body = new JSONObject();
        body.put("handle", pnsHandle);
        body.put("tags", tagArray(tags));
        body.put("templateName", templateName);
        body.put("template", template);
        String id = post("registrations", body).optString("registrationId", null);
        prefs().edit()
                .putString("template_handle_" + templateName, pnsHandle)
                .putString("template_id_" + templateName, id)
                .apply();
        return new Registration(id);
    }

    /** Removes every registration of the handle. */
    public void unregisterAll(String pnsHandle) throws Exception {
        JSONObject body = new JSONObject();
        body.put("handle", pnsHandle);
        post("unregister", body);
        SharedPreferences.Editor edit = prefs().edit();
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith("template_handle_") && pnsHandle != null && pnsHandle.equals(prefs().getString(key, null))) {
                String name = key.substring("template_handle_".length());
                edit.remove(key).remove("template_id_" + name);
            }
        }
        edit.apply();
    }

    /** Removes the template registration of that name made from this device, if there is one. */
    public void unregisterTemplate(String templateName) throws Exception {
        String handle = prefs().getString("template_handle_" + templateName, null);
        if (handle == null) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("handle", handle);
        body.put("templateName", templateName);
        body.put("registrationId", prefs().getString("template_id_" + templateName, null));
        post("unregister", body);
        prefs().edit().remove("template_handle_" + templateName).remove("template_id_" + templateName).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME + "_" + hubPath, Context.MODE_PRIVATE);
    }

    private JSONObject post(String path, JSONObject body) throws IOException {
        return HubHttp.post(endpoint + path, body);
    }

    private static JSONArray tagArray(String... tags) {
        JSONArray array = new JSONArray();
        if (tags != null) {
            for (String joined : tags) {
                if (joined == null) {
                    continue;
                }
                for (String tag : joined.split(",")) {
                    if (!tag.trim().isEmpty()) {
                        array.put(tag.trim());
                    }
                }
            }
        }
        return array;
    }
}
