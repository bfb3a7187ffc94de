package com.sollatec.myposman.webservice;

import android.util.Log;

import com.sollatec.myposman.global.ClsCommons;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every call the app makes to its web service (and to the MobiKwik and JusPay APIs). Each
 * invoker blocks, so it is called from a background thread (AsyncTask.doInBackground), and
 * returns the response body as text. When the server cannot be reached at all, the result is
 * STR_SERVER_NOT_RESPONDING, which the callers test for. An HTTP error status still returns its
 * body (for example {"Message":"An error has occurred."}).
 */
public class ClsInvokeWS {

    /** Base URL of the app's web service; a controller path ("Controller/Action") follows it. */
    public static String STR_BASE_URL = "http://127.0.0.1:18080/api/";
    /** MobiKwik wallet API; reset at runtime from the restaurant's merchant details. */
    public static String STR_MOBIKWIK_URL = "http://127.0.0.1:18080/mobikwik/";
    public static String STR_JUSPAY_URL = "http://127.0.0.1:18080/juspay/";

    public static final String STR_SERVER_NOT_RESPONDING = "Server not responding...";

    private static final String TAG = "ClsInvokeWS";
    private static final int INT_CONNECT_TIMEOUT = 30000;
    private static final int INT_READ_TIMEOUT = 60000;

    /** Base URL + path, then the parameters as a query string (used by Volley for GET and POST). */
    public static String generateURL(HashMap parameters, String strPath) {
        return funPri_appendQuery(STR_BASE_URL + strPath, parameters);
    }

    public static String funPubSta_InvokeGetWS(String strPath) {
        return funPubSta_InvokeGetWS(null, strPath);
    }

    public static String funPubSta_InvokeGetWS(HashMap<String, Object> parameters, String strPath) {
        return funPri_request("GET", generateURL(parameters, strPath), null, null);
    }

    /** POSTs the parameters as a form body (application/x-www-form-urlencoded). */
    public static String funPubSta_InvokePostWS(HashMap<String, Object> parameters, String strPath) {
        return funPri_request("POST", STR_BASE_URL + strPath, funPri_encode(parameters),
                "application/x-www-form-urlencoded; charset=utf-8");
    }

    /** GET on the support-ticket service, whose base URL comes from the session ("sqlmurl"). */
    public static String funPubSta_InvokeGetWS_SupportTicket(String strBaseUrl, HashMap<String, Object> parameters, String strPath) {
        return funPri_request("GET", funPri_appendQuery(funPri_join(strBaseUrl, strPath), parameters), null, null);
    }

    /** POSTs a JSON body to baseUrl + path, with the parameters in the query string. */
    public static String PostObject(String strBaseUrl, String strPath, JSONObject body, HashMap<String, Object> parameters) {
        String strBody = body == null ? null : body.toString();
        return funPri_request("POST", funPri_appendQuery(funPri_join(strBaseUrl, strPath), parameters), strBody,
                "application/json; charset=utf-8");
    }

    public static String funPubSta_InvokeJusPayGetWS(HashMap<String, Object> parameters, String strPath) {
        return funPri_request("GET", funPri_appendQuery(funPri_join(STR_JUSPAY_URL, strPath), parameters), null, null);
    }

    /**
     * POSTs a MobiKwik wallet call to STR_MOBIKWIK_URL + method as a form. The merchant id and
     * name (ClsCommons.STR_MID / STR_MERCHANTNAME) and the message code are added when the caller
     * did not put them, and "checksum" is the HMAC-SHA256 (key ClsCommons.STR_SECRET, lower-case
     * hex) of every value, each in single quotes, in the alphabetical order of the keys. The
     * caller's map is not changed.
     */
    public static String invoke_MobikwikPostUrl(HashMap<String, Object> parameters, String strMethod, int intMsgCode) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (parameters != null) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                if (entry.getKey() != null) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        sorted.remove("checksum");
        if (!sorted.containsKey("msgcode")) {
            sorted.put("msgcode", intMsgCode);
        }
        if (!sorted.containsKey("mid")) {
            sorted.put("mid", ClsCommons.STR_MID);
        }
        if (!sorted.containsKey("merchantname")) {
            sorted.put("merchantname", ClsCommons.STR_MERCHANTNAME);
        }

        StringBuilder sbChecksum = new StringBuilder();
        for (Object value : sorted.values()) {
            sbChecksum.append("'").append(value == null ? "" : String.valueOf(value)).append("'");
        }
        HashMap<String, Object> hashParams = new HashMap<>(sorted);
        hashParams.put("checksum", funPri_checksum(sbChecksum.toString(), ClsCommons.STR_SECRET));

        return funPri_request("POST", funPri_join(STR_MOBIKWIK_URL, strMethod), funPri_encode(hashParams),
                "application/x-www-form-urlencoded; charset=utf-8");
    }

    // region helpers

    /** HMAC-SHA256 in lower-case hex; "" when there is no key. */
    private static String funPri_checksum(String strData, String strSecret) {
        if (strSecret == null || strSecret.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(strSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(strData.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String funPri_join(String strBaseUrl, String strPath) {
        String base = strBaseUrl == null ? "" : strBaseUrl;
        String path = strPath == null ? "" : strPath;
        if (!base.isEmpty() && !base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    private static String funPri_appendQuery(String strUrl, Map parameters) {
        String query = funPri_encode(parameters);
        if (query.isEmpty()) {
            return strUrl;
        }
        return strUrl + (strUrl.contains("?") ? "&" : "?") + query;
    }

    /** key=value&... URL-encoded in UTF-8; a null value is sent empty. */
    private static String funPri_encode(Map parameters) {
        StringBuilder sb = new StringBuilder();
        if (parameters == null) {
            return "";
        }
        try {
            for (Object objEntry : parameters.entrySet()) {
                Map.Entry entry = (Map.Entry) objEntry;
                if (entry.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("&");
                }
                Object value = entry.getValue();
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * One HTTP exchange. Returns the body (of an error status too), or STR_SERVER_NOT_RESPONDING
     * when the connection or the transfer fails.
     */
    private static String funPri_request(String strMethod, String strUrl, String strBody, String strContentType) {
        HttpURLConnection connection = null;
        try {
            Log.d(TAG, strMethod + " " + strUrl);
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setRequestMethod(strMethod);
            connection.setConnectTimeout(INT_CONNECT_TIMEOUT);
            connection.setReadTimeout(INT_READ_TIMEOUT);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            if (strBody != null) {
                byte[] bytes = strBody.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", strContentType);
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            InputStream is = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return is == null ? "" : funPri_read(is);
        } catch (Exception e) {
            Log.e(TAG, strMethod + " " + strUrl + ": " + e);
            return STR_SERVER_NOT_RESPONDING;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String funPri_read(InputStream is) throws IOException {
        try (InputStream in = is) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toString("UTF-8");
        }
    }
    // endregion
}
