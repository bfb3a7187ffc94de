/*
 * Stand-in for Azure Mobile Services' MobileServiceClient (com.microsoft.windowsazure.mobileservices),
 * a library no registry here serves. Written from this project's caller (chat/ClsChatActivity) and
 * the contract with the stand-in server: the client of the service at appUrl
 * (ClsCommons.AZUREMOBILESERVICES_URI, "http://127.0.0.1:18080/mobile/"). Its tables send their
 * requests off the main thread through the filters added with withFilter, then over HTTP.
 */
package com.microsoft.windowsazure.mobileservices;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileServiceClient {

    private final String appUrl;
    private final String appKey;
    private final Context context;
    private final List<ServiceFilter> filters;

    public MobileServiceClient(String appUrl, String appKey, Context context) throws MalformedURLException {
        this(checked(appUrl), appKey, context, Collections.<ServiceFilter>emptyList());
    }

    private MobileServiceClient(String appUrl, String appKey, Context context, List<ServiceFilter> filters) {
        this.appUrl = appUrl;
        this.appKey = appKey;
        this.context = context;
        this.filters = filters;
    }

    private static String checked(String appUrl) throws MalformedURLException {
        if (appUrl == null) {
            throw new MalformedURLException("no service URL");
        }
        new URL(appUrl);
        return appUrl.endsWith("/") ? appUrl : appUrl + "/";
    }

    /** A client like this one whose requests also pass through filter. */
    public MobileServiceClient withFilter(ServiceFilter filter) {
        List<ServiceFilter> list = new ArrayList<>(filters);
        list.add(filter);
        return new MobileServiceClient(appUrl, appKey, context, list);
    }

    /** The table named after the item class. */
    public <E> MobileServiceTable<E> getTable(Class<E> itemClass) {
        return new MobileServiceTable<>(this, itemClass.getSimpleName(), itemClass);
    }

    String getAppUrl() {
        return appUrl;
    }

    /** Sends a request off the main thread; callback is called on that thread. */
    void send(String method, String url, String content, final ServiceFilterResponseCallback callback) {
        final ServiceFilterRequest request = new Request(method, url, content);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                pass(0, request, callback);
            }
        });
    }

    /** Hands the request to filter i, or, past the last filter, to the server. */
    private void pass(final int i, ServiceFilterRequest request, ServiceFilterResponseCallback callback) {
        if (i < filters.size()) {
            filters.get(i).handleRequest(request, new NextServiceFilterCallback() {
                @Override
                public void onNext(ServiceFilterRequest next, ServiceFilterResponseCallback nextCallback) {
                    pass(i + 1, next, nextCallback);
                }
            }, callback);
            return;
        }
        Response response = null;
        Exception error = null;
        try {
            response = http(request);
            if (response.status >= 400) {
                error = new IOException("mobile service answered " + response.status + ": " + response.content);
            }
        } catch (Exception e) {
            error = e;
        }
        if (callback != null) {
            callback.onResponse(response, error);
        }
    }

    private Response http(ServiceFilterRequest request) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            con.setRequestMethod(request.getMethod());
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            con.setRequestProperty("Accept", "application/json");
            if (appKey != null) {
                // This stub sends the app key in an X-Application-Key header, whereas the Azure
                // Mobile Services client sends it in an X-ZUMO-APPLICATION header.
                con.setRequestProperty("X-Application-Key", appKey);
            }
            if (request.getContent() != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = con.getOutputStream()) {
                    out.write(request.getContent().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = con.getResponseCode();
            InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
            return new Response(status, read(in));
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

    private static final class Request implements ServiceFilterRequest {
        private final String method;
        private final String url;
        private final String content;

        Request(String method, String url, String content) {
            this.method = method;
            this.url = url;
            this.content = content;
        }

        @Override
        public String getMethod() {
            return method;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getContent() {
            return content;
        }
    }

    private static final class Response implements ServiceFilterResponse {
        final int status;
        final String content;

        Response(int status, String content) {
            this.status = status;
            this.content = content;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public String getContent() {
            return content;
        }
    }
}
