/*
 * Runs network calls on background threads for one Context and reports the results on the UI
 * thread. For route times, a caller builds a URL with getDirectionsUrl and runs DownloadTask with
 * it. DownloadTask passes the fetched JSON to ParserTask, which calls mListener with each route's
 * distance and duration. The coupon, coupon-removal and verification tasks send a parameter map to
 * web service paths through ClsInvokeWS. They turn the reply string into dialogs, a fragment
 * change or a callback. All the tasks are inner classes sharing mContext and mListener, and the
 * coupon and verification result handlers cast mContext to FragmentActivity, so it must be one.
 */
package com.sollatec.myposman.global;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.ClsCustomerCouponFragment;
import com.sollatec.myposman.coupon.ClsSurpriseCouponDialog;
import com.sollatec.myposman.coupon.onCouponRemoveListener;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
import com.sollatec.myposman.customclasses.DirectionsJSONParser;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ClsGlobalAsync {

    /**
     * Receives the strings read from a parsed route; it may be called once per route in a single
     * lookup.
     */
    public interface onGetDurationListener {
        void onGetDuration(String duration, String distance);
    }

    /**
     * Public so the caller can set it before starting DownloadTask; when it is null, parsed
     * results are dropped.
     */
    public onGetDurationListener mListener = null;
    private Context mContext;

    /**
     * mContext is used for SessionManager, string resources and dialogs, and is cast to
     * FragmentActivity in most result handlers.
     */
    public ClsGlobalAsync(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds a GET query from the two points, turning doubles into text by string concatenation.
     * For example, origin (1.5, 2.5) and destination (3.0, 4.0) give STR_DIRECTIONS_URL +
     * "?origin=1.5,2.5&destination=3.0,4.0&sensor=false".
     */
    public String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor enabled
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        return ClsCommons.STR_DIRECTIONS_URL + "?" + parameters;
    }

    /**
     * Failures while
     * reading are logged and return "", while a bad URL or a failed connect throws IOException.
     * Lines are joined without newlines, which does not change the meaning of JSON.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        URL url = new URL(strUrl);

        // Creating an http connection to communicate with url
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        // Connecting to url
        urlConnection.connect();
        try {
            // Reading data from url
            try (InputStream iStream = urlConnection.getInputStream()) {
                // InputStreamReader without a charset uses the platform default, which is UTF-8 on
                // Android.
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs whether or not reading failed, so the connection is released in both
            // cases.
            urlConnection.disconnect();
        }

        // After a read failure this is still "", because data is only assigned once the whole body
        // has been read.
        return data;
    }

    /**
     * First step of the route lookup, fetching the directions reply off the UI thread; it is
     * started through an outer instance, as in new ClsGlobalAsync(ctx).new
     * DownloadTask().execute(map).
     */
    public class DownloadTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... strData) {

            String data = "";

            // Only the first map is read, and it must hold the URL string under "url"; any further
            // maps are ignored.
            String url = (String) strData[0].get("url");

            // For storing data from web service
            try {
                // Any failure from the download is caught here, so "" goes on to parsing.
                data = downloadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Invokes the thread for parsing the JSON data
            HashMap<String, Object> hashMapData = new HashMap<>();
            hashMapData.put("data", result);
            // Parsing runs in a second task so the JSON work also stays off the UI thread. An
            // empty or invalid reply makes JSONObject throw inside ParserTask, which gives no
            // routes and no listener call.
            new ParserTask().execute(hashMapData);
        }
    }

    /**
     * Turns the reply into a list of routes, each a list of string maps, using
     * DirectionsJSONParser.
     */
    private class ParserTask extends AsyncTask<HashMap<String, Object>, Integer, List<List<HashMap<String, String>>>> {

        @SafeVarargs
        @Override
        protected final List<List<HashMap<String, String>>> doInBackground(HashMap<String, Object>... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = new ArrayList<>();

            try {
                // On any parse exception, the empty list created above is returned.
                String data = (String) jsonData[0].get("data");
                jObject = new JSONObject(data);

                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            String strDuration = "";
            // For each route, the first map gives "distance" and the second gives "duration". The
            // listener fires after the second map and the rest of that route is skipped. For
            // example, a route [{distance:"5 km"}, {duration:"12 mins"}, ...] gives
            // onGetDuration("12 mins", "5 km"), while a route with fewer than two maps gives no
            // call.
            for (int i = 0; i < result.size(); i++) {

                // Reset for each route, so one route's distance never carries into the next.
                String distance = "";
                List<HashMap<String, String>> path = result.get(i);

                for (int j = 0; j < path.size(); j++) {

                    HashMap<String, String> point = path.get(j);

                    if (j == 0) {
                        distance = point.get("distance");
                        continue;
                    } else if (j == 1) {
                        strDuration = point.get("duration");
                        if (mListener != null)
                            mListener.onGetDuration(strDuration, distance);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fetches a random restaurant promotion and shows it in a ClsSurpriseCouponDialog. The
     * argument list must hold the request map at index 0 and, at index 1, a map with the
     * FragmentManager under "FM".
     */
    public class ClsAsyncGetRestaurantCoupon extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

        SessionManager mSessionLoc;

        FragmentManager FM;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built in onPreExecute on the UI thread so that doInBackground can read the city id
            // from it.
            mSessionLoc = new SessionManager(mContext);
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(List<HashMap<String, Object>>... param) {

            FM = (FragmentManager) param[0].get(1).get("FM");
            try {
                // The current city id is added to the caller's own request map, changing that map
                // in place. If reading the id fails, the request still goes out without it.
                param[0].get(0).put("IntLocCityId", mSessionLoc.getCityId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0].get(0), "RestaurantPromotionRandomly/FunPubRestaurantPromotionsRandomly");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Returning early avoids showing a dialog on an activity that is closing.
            if (((FragmentActivity) mContext).isFinishing()) {
                return;
            }
            // The reply is classified by its text in this order: network failure, server error,
            // empty JSON array, and finally a promotion object.
            if (s.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (s.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else if (s.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
            } else {
                Gson gson = new Gson();
                try {
                    // The reply is parsed as a single ClsCustomerPromos object; a reply that is
                    // not such JSON throws, is only logged, and nothing is shown.
                    ClsCustomerPromos surpriseCoupon = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ClsCustomerPromos>() {
                            }.getType());
                    // A message containing "Data Not Exists" means there is no promotion, so a
                    // message is shown instead of the coupon dialog.
                    if (surpriseCoupon.getMessage() != null && surpriseCoupon.getMessage().contains("Data Not Exists") && mContext != null) {
                        ClsCommons.showDialog(mContext, mContext.getString(R.string.no_surprise_available));
                    } else {
                        Bundle b = new Bundle();
                        // The dialog reads the coupon under the key "SupriseCoupon", spelled
                        // exactly as here, and the source under "CallFrom".
                        b.putParcelable("SupriseCoupon", surpriseCoupon);
                        b.putString("CallFrom", "Surprise");
                        ClsSurpriseCouponDialog couponDialog = ClsSurpriseCouponDialog.newInstance(mContext);
                        couponDialog.setArguments(b);
                        couponDialog.show(FM, "Surprise Coupon");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as ClsAsyncGetRestaurantCoupon but against another path, with the index 1 map also
     * giving "FromCall", the screen that made the request.
     */
    public class ClsAsyncGetSurpriseCoupon extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

        SessionManager mSessionLoc;

        FragmentManager FM;

        String strFromCall = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSessionLoc = new SessionManager(mContext);
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(List<HashMap<String, Object>>... param) {

            FM = (FragmentManager) param[0].get(1).get("FM");
            strFromCall = (String) param[0].get(1).get("FromCall");
            try {
                param[0].get(0).put("IntLocCityId", mSessionLoc.getCityId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0].get(0), "PromotionsRandomly/GetFunPubPromotionsRandomly");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (((FragmentActivity) mContext).isFinishing()) {
                return;
            }
            if (s.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (s.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else if (s.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
            } else {
                Gson gson = new Gson();
                try {

                    ClsCustomerPromos surpriseCoupon = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ClsCustomerPromos>() {
                            }.getType());
                    if (surpriseCoupon.getMessage() != null && surpriseCoupon.getMessage().contains("Data Not Exists") && mContext != null) {
                        // When there is no promotion, the message is suppressed for calls from
                        // "Profile" or "Pledge"; a missing FromCall still shows it.
                        if (strFromCall != null) {
                            if (!strFromCall.equals("Profile") && !strFromCall.equals("Pledge")) {
                                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_surprise_available));
                            }
                        } else {
                            ClsCommons.showDialog(mContext, mContext.getString(R.string.no_surprise_available));
                        }
                    } else {
                        // The dialog is posted to the main looper, so it is created after the
                        // current message finishes and is shown only if FM and mContext are still
                        // set at that time.
                        Handler handler = new Handler(Looper.getMainLooper());                  // Handler on the main looper

                        /*Post the dialog creation to the main looper*/
                        handler.post(() -> {
                            Bundle b = new Bundle();
                            b.putParcelable("SupriseCoupon", surpriseCoupon);
                            b.putString("CallFrom", "Surprise");
                            ClsSurpriseCouponDialog couponDialog = ClsSurpriseCouponDialog.newInstance(mContext);
                            couponDialog.setArguments(b);
                            if (FM != null && mContext != null) {
                                couponDialog.show(FM, "Surprise Coupon");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts a map to the customer vault path. On a reply containing "Successfully", it optionally
     * swaps the main screen to the coupon list and then calls the listener.
     */
    public class ClsAsyncRemoveCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {

        onCouponRemoveListener mCallback;
        SessionManager mSession;
        boolean bool_flag = false;

        public ClsAsyncRemoveCoupon() {
        }

        public ClsAsyncRemoveCoupon(onCouponRemoveListener callback) {
            this.mCallback = callback;
        }

        /**
         * The flag selects whether a success reloads ClsCustomerCouponFragment in the home
         * activity.
         */
        public ClsAsyncRemoveCoupon(onCouponRemoveListener callBack, SessionManager session, boolean flag) {

            this.mCallback = callBack;
            this.mSession = session;
            this.bool_flag = flag;
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... postParam) {
            return ClsInvokeWS.funPubSta_InvokePostWS(postParam[0], "CustomerVault/PostFunPubCustomerVault");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (((FragmentActivity) mContext).isFinishing()) {
                return;
            }
            if (s.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (s.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else if (s.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
            } else if (s.contains("Successfully")) {
                if (bool_flag) {
                    ClsCustomerCouponFragment objCouponFragment = new ClsCustomerCouponFragment();
                    try {
                        // A failure to change fragments is logged, and the callback below still
                        // runs.
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objCouponFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mCallback != null)
                    mCallback.onCouponRemove();
            }
        }
    }

    /**
     * Sends a verification record; only failure or empty replies give feedback, and a success is
     * silent.
     */
    class AsyncSMSLog extends AsyncTask<HashMap<String, Object>, Void, String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... postParam) {
            return ClsInvokeWS.funPubSta_InvokePostWS(postParam[0], "CustomerVerification/PostFunPubCustomerVerification");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (((FragmentActivity) mContext).isFinishing()) {
                return;
            }
            if (s.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (s.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else if (s.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
            }
        }
    }
}
