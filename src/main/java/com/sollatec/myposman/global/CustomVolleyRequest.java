/*
 * Builds a Volley string request from a parameter map and a controller name, queues it on a shared
 * request queue, and reports the raw response text or the error text through a listener. Callers
 * configure a Builder, whose build() picks one of three constructors: one with a JSONObject body,
 * one with a JSONArray body, or one with no body. Each constructor creates the request, attaches a
 * fixed AndroidPhone header, sets a retry policy and queues the request before it returns. The
 * listener must therefore be set with setOnVolleyResponceListener right after build(), before
 * Volley delivers the response.
 */
package com.sollatec.myposman.global;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.utils.SingletonForVolley;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomVolleyRequest {
    /**
     * Read only when Volley delivers the response, after the constructor has already queued the
     * request, so it must be set by then or the callback has no target.
     */
    private OnVolleyResponce onVolleyResponce;

    /**
     * Request without a body.
     */
    private CustomVolleyRequest( Context context, HashMap<String,Object> parameters, String controller, int method, int maxNumRetries ){
        // The URL comes from ClsInvokeWS.generateURL with the parameters map and the controller
        // name; this variant sends no request body.
        String mURL = ClsInvokeWS.generateURL(parameters, controller);
        Log.e( "url  Volley:   " ,mURL );
        // Both outcomes go through onVolleyResponce. Errors are reduced to VolleyError.toString(),
        // so callers get only the error's class name and message, not a status code.
        StringRequest stringRequest = new StringRequest(method, mURL,
                response -> onVolleyResponce.onSuccess(response),
                error -> onVolleyResponce.onFailure(error.toString())) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call, so the single header is sent on every attempt,
                // retries included.
                HashMap<String, String> params = new HashMap<>();
                params.put("AndroidPhone", "EV6FTlgBhOalM+qjJpr2OZpAEpPkYJHC5I1aOWyeLevwSIpuzyKEAg==");
                return params;
            }
        };

        // Each attempt waits 60000 ms. With the default backoff multiplier of 1, the timeout
        // doubles on each retry. With the Builder's default of one retry, the first try waits
        // 60000 ms and the retry 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                maxNumRetries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request goes to the process-wide queue held by SingletonForVolley, so constructing
        // this object is what actually sends it.
        SingletonForVolley singletonForVolley = SingletonForVolley.getInstance(context);
        singletonForVolley.addToRequestQueue(stringRequest);
    }

    /**
     * Request with a JSONObject body.
     */
    private CustomVolleyRequest(Context context, HashMap<String,Object> parameters, String controller, int method, int maxNumRetries, JSONObject mBody ){

        String mURL = ClsInvokeWS.generateURL(parameters, controller);
        Log.e( "url  Volley:   " ,mURL );
        StringRequest stringRequest = new StringRequest(method, mURL,
                response -> onVolleyResponce.onSuccess(response),
                error -> onVolleyResponce.onFailure(error.toString())){
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null body sends no body. Otherwise the JSON text is encoded as UTF-8,
                    // which matches the charset declared in getBodyContentType.
                    return mBody == null ? null : mBody.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    // Java always supports UTF-8, so in practice this branch is not reached; if it
                    // were, it logs the problem and sends no body.
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mBody, "utf-8");
                    return null;
                }
            }

            /**
             * Passing custom headers.
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("AndroidPhone", "EV6FTlgBhOalM+qjJpr2OZpAEpPkYJHC5I1aOWyeLevwSIpuzyKEAg==");
                return params;
            }

            /**
             * specifying that volley will send body with json format.
             */
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                maxNumRetries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        SingletonForVolley singletonForVolley = SingletonForVolley.getInstance(context);
        singletonForVolley.addToRequestQueue(stringRequest);
    }

    /**
     * This constructor is public, unlike the other two, so it can be called without the Builder. A
     * null array then sends no body but still declares a JSON content type.
     */
    public CustomVolleyRequest(Context context, HashMap<String, Object> parameters, String controller, int method, int maxNumRetries, JSONArray mBody) {


        String mURL = ClsInvokeWS.generateURL(parameters, controller);
        Log.e( "url  Volley:   " ,mURL );
        StringRequest stringRequest = new StringRequest(method, mURL,
                response -> onVolleyResponce.onSuccess(response),
                error -> onVolleyResponce.onFailure(error.toString())){
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return mBody == null ? null : mBody.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mBody, "utf-8");
                    return null;
                }
            }

            /**
             * Passing custom headers.
             */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("AndroidPhone", "EV6FTlgBhOalM+qjJpr2OZpAEpPkYJHC5I1aOWyeLevwSIpuzyKEAg==");
                return params;
            }

            /**
             * specifying that volley will send body with json format.
             */
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };


        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                maxNumRetries,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        SingletonForVolley singletonForVolley = SingletonForVolley.getInstance(context);
        singletonForVolley.addToRequestQueue(stringRequest);
    }


    /**
     * Call this right after build(), because by then the request is already queued.
     */
    public void setOnVolleyResponceListener(OnVolleyResponce onVolleyResponce) {
        this.onVolleyResponce = onVolleyResponce;
    }

    /**
     * onSuccess receives the raw response body; onFailure receives the error text, despite its
     * parameter name.
     */
    public interface OnVolleyResponce{
        void onSuccess(String response);
        void onFailure(String response);
    }

    public static class Builder{
        private Context context;
        private HashMap<String, Object> parameters;
        private String controller;
        /**
         * If the matching setters are not called, the request is a GET with one retry and no body.
         */
        private int  maxNumRetries = 1;
        private int method = Request.Method.GET;
        private JSONObject mBody = null;
        private JSONArray mArrayBody = null;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setMaxNumRetries(int maxNumRetries) {
            this.maxNumRetries = maxNumRetries;
            return this;
        }

        public Builder setController(String controller) {
            this.controller = controller;
            return this;
        }

        /**
         * In build(), a JSONObject body wins over a JSONArray body, whichever setter was called
         * first.
         */
        public Builder setBody(JSONObject mBody) {
            this.mBody = mBody;
            return this;
        }

        public Builder setBody(JSONArray mArrayBody) {
            this.mArrayBody = mArrayBody;
            return this;
        }

        /**
         * The map is stored by reference and is read only when build() creates the request URL.
         */
        public Builder setParameters(HashMap<String, Object> parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        /**
         * Chooses the JSONObject body if one is set, otherwise the JSONArray body, otherwise no
         * body. Every call sends a new request at once, so call build() once per intended request.
         */
        public CustomVolleyRequest build() {
            return mBody != null ?
                    new CustomVolleyRequest(context, parameters, controller, method, maxNumRetries, mBody) :
                    mArrayBody != null ?
                    new CustomVolleyRequest(context, parameters, controller, method, maxNumRetries, mArrayBody) :
                    new CustomVolleyRequest(context, parameters, controller, method, maxNumRetries);

        }
    }
}
