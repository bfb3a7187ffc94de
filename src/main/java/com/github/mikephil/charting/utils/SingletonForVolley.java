/*
 * getInstance makes the single instance on its first call, from that caller's context, and every
 * later call returns it and ignores its argument. The constructor builds the queue at once through
 * getRequestQueue, and addToRequestQueue hands each request to that same queue.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use from the application context.
 */
public class SingletonForVolley {

    private static SingletonForVolley mInstance;
    private RequestQueue mRequestQueue;
    private final Context mCtx;

    private SingletonForVolley(Context context) {
        // The application context is preferred so that the process-wide instance does not keep an
        // Activity alive. The given context is the fallback when none is returned.
        mCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mRequestQueue = getRequestQueue();
    }

    public static synchronized SingletonForVolley getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SingletonForVolley(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
