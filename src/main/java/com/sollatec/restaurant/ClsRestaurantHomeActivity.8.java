package com.sollatec.restaurant;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.Shaker;
import com.sollatec.myposman.customclasses.ClsFilterItems;
import com.sollatec.myposman.customclasses.ClsPledgeCuisines;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.CrashlyticsFatalExceptionLogger;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.fragments.ClsBottomSearchResultFragment;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Home activity on top of the custom action bar. It posts stored feedback and runs the background
 * calls for search, city id, restaurant count, filter data, pledge flag, referral and crash audit.
 */
public class ClsRestaurantHomeActivity extends ClsCustomeActionBar implements ClsChangeCityFromActionBar.OnClsChangeCity, Shaker.Callback, CommonListener {

    /**
     * This is static, so it is shared by every instance. It starts at 10 and becomes 30 once the
     * pledge check returns Message 1. Nothing here sets it back.
     */
    public static long INT_PLEDGE_TIMER = 10;
    /**
     * Builds the fragment stack and then, 3000 ms later, sends message 1 to obj_cityChangeCity. It
     * is used only for signed-in users whose city-wise coupon flag is 1.
     */
    Handler init_frag_call = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            funPub_initFragmentStack(true);
            obj_cityChangeCity.sendEmptyMessageDelayed(1, 3000);
        }
    };
    private File feedbackdirectory;
    private String strRestaurantCount = "";
    private ScheduledExecutorService scheduleTaskExecutor1;

    /**
     * Posts every feedback file stored on the device to the server when a network is available.
     */
    public void sendFeedbacks(Context context) {
        // Without an active network nothing is read or sent, and the files stay for a later call.
        if (isNetworkAvailable(context)) {
            try {
                ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
                feedbackdirectory = contextWrapper.getDir("feedback", MODE_PRIVATE);

                // getDir creates the directory when it is missing, so list() gives an empty array
                // rather than failing, and the loop then does nothing. The full file name travels
                // with the request so the success callback deletes exactly that file.
                for (String strfileName : feedbackdirectory.list()) {
                    // File names hold the restaurant code and the customer id, separated by "_".
                    String[] feedbackinfo = strfileName.split("_");
                    // Every file name must contain "_". A name without it throws on the next line
                    // and ends the loop, leaving later files for the next call. For example,
                    // "R12_345" gives location "R12" and customer "345"; parts after a second "_"
                    // are ignored.
                    String locationcode = feedbackinfo[0];
                    String customerid = feedbackinfo[1];
                    SaveFeedbackWebServiceCall(read_file(new File(feedbackdirectory, strfileName)), locationcode, customerid, strfileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }
    }

    /**
     * Reads the whole file as UTF-8 and joins the lines without separators, so "{\"a\":\n1}"
     * becomes "{\"a\":1}". Any read failure is logged and "" is returned. That empty text then
     * fails JSON parsing in SaveFeedbackWebServiceCall, so nothing is sent and the file stays.
     */
    private String read_file(File file) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader =
                    new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder stringBuilder = new StringBuilder();
            String text;
            while ((text = bufferedReader.readLine()) != null) {
                stringBuilder.append(text);
            }

            bufferedReader.close();
            fileInputStream.close();
            inputStreamReader.close();

            // Return text from file.
            return stringBuilder.toString();
        } catch (Exception e) {
            CrashlyticsFatalExceptionLogger.log(e);
        }

        return "";
    }

    /**
     * Returns true whenever an active network record exists; its connected state is not checked.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // if no network is available networkInfo will be null
        return networkInfo != null;
    }

    /**
     * The file content becomes the JSON request body, and the location code and customer id go as
     * request parameters. Content that is not valid JSON is logged and skipped without a request.
     */
    public void SaveFeedbackWebServiceCall(String strfileContent, String locationcode, String customerid, String strfileName) {
        try {
            HashMap<String, Object> hashMapRequestResturant = new HashMap<>();
            hashMapRequestResturant.put("StrLocRestaurantCode", locationcode);
            hashMapRequestResturant.put("StrLocCustomerId", customerid);

            SaveFeedback(ClsRestaurantHomeActivity.this, new JSONObject(strfileContent), hashMapRequestResturant, strfileName);
        } catch (Exception e) {
            CrashlyticsFatalExceptionLogger.log(e);
        }
    }

    void SaveFeedback(Context context, JSONObject body, HashMap<String, Object> hashMapRequestResturant, String strfileName)
    {
        new CustomVolleyRequest.Builder(context)
                .setController("FeedBackSaveData/FunPubSaveFeedBackData")
                .setMethod(Request.Method.POST)
                .setBody(body)
                .setParameters(hashMapRequestResturant)
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                                                @Override
                                                public void onSuccess(String response)
                                                {
                                                    JSONObject obj = null;
                                                    try
                                                    {
                                                        obj = new JSONObject(response);
                                                    } catch (Exception e)
                                                    {
                                                        CrashlyticsFatalExceptionLogger.log(e);
                                                    }
                                                    try
                                                    {
                                                        // Both StatusCode "0" and "4" count as handled, and
                                                        // only then is the local file removed. Any other
                                                        // code, an unparsable body or a failure keeps the
                                                        // file, so the next sendFeedbacks call posts it
                                                        // again.
                                                        if (obj != null && (obj.getString("StatusCode").equalsIgnoreCase("0") || obj.getString("StatusCode").equalsIgnoreCase("4")))
                                                        {
                                                            final File file = new File(feedbackdirectory, strfileName);
                                                            // The delete runs 100 ms later on a Handler bound to
                                                            // the calling thread's looper. It checks exists()
                                                            // first, so a file that is already gone is skipped
                                                            // without error.
                                                            new android.os.Handler().postDelayed(() -> {
                                                                try
                                                                {
                                                                    if (file.exists())
                                                                    {
                                                                        file.delete();
                                                                    }
                                                                } catch (Exception e)
                                                                {
                                                                    CrashlyticsFatalExceptionLogger.log(e);
                                                                    e.printStackTrace();
                                                                }
                                                            }, 100);
                                                        }
                                                    } catch (Exception e)
                                                    {
                                                        e.printStackTrace();
                                                        CrashlyticsFatalExceptionLogger.log(e);
                                                    }
                                                }

                                                // A failed request takes no action, so the feedback
                                                // file is kept for a later retry.
                                                @Override
                                                public void onFailure(String response) {
                                                }
                                            });
    }

    /**
     * A missing action bar is tolerated: the exception is printed and the call does nothing.
     */
    @Override
    public void hideActionBar() {
        try {
            getActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing action bar is tolerated here too: the exception is printed and nothing is shown.
     */
    @Override
    public void showActionBar() {
            try {
                getActionBar().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void shakingStopped() {

    }



    class ClsCheckArticalReviewerAsyncTask extends
            AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(
                HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";


            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS(getDetails[0],
                            "CheckCustomerFlag/GetFunPubCustomerCheckFlag");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            super.onPostExecute(StrResponseResult);
            // A response is ignored when it is the not-responding text, contains the server error
            // text, or is shorter than 3 characters. In that case both session flags keep their
            // previous values.
            if (!StrResponseResult
                    .equalsIgnoreCase("Server not responding...")
                    && !StrResponseResult.contains("An error has occurred.")
                    && !StrResponseResult.isEmpty()
                    && StrResponseResult.length() >= 3) {

                try {

                    JSONObject jsonObject = new JSONObject(StrResponseResult);
                    // Each flag changes only on an exact "1" or "0"; any other value leaves it
                    // unchanged. A missing "IsApprover" key throws before "NewsTrack" is read, so
                    // neither flag is updated.
                    if (jsonObject.get("IsApprover").toString()
                            .equalsIgnoreCase("1")) {
                        mSession.setArticalReviewer(true);
                    } else if (jsonObject.get("IsApprover").toString()
                            .equalsIgnoreCase("0")) {
                        mSession.setArticalReviewer(false);
                    }

                    if (jsonObject.get("NewsTrack").toString()
                            .equalsIgnoreCase("1")) {
                        mSession.setNewsTrackEnable(true);
                    } else if (jsonObject.get("NewsTrack").toString()
                            .equalsIgnoreCase("0")) {
                        mSession.setNewsTrackEnable(false);
                    }

                } catch (Exception jException) {
                    jException.printStackTrace();
                }
            }
        }

    }

    public class ClsAsyncCallGetDishesByFilterSearch extends
            AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog dialog;
        String newText = "";
        String newTxtType = "";
        int strLayout_type = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ClsCustomProgressDialog.ctor(ClsRestaurantHomeActivity.this);
            dialog.show();
        }

        @Override
        protected String doInBackground(
                HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";


            try {
                newText = (String) getDetails[0].get("StrLocSearchTerm");
                newTxtType = (String) getDetails[0].get("StrLocSearchType");

                // Search types "0" and "1" use layout 0 and the advanced search endpoint. Types
                // "2", "3" and "4" use layout 1 and the plain search endpoint. Any other or
                // missing type, including a null that throws into the catch, keeps layout 0.
                if (newTxtType.equalsIgnoreCase("0")) {
                    strLayout_type = 0;
                } else if (newTxtType.equalsIgnoreCase("1")) {
                    strLayout_type = 0;
                } else if (newTxtType.equalsIgnoreCase("2")) {
                    strLayout_type = 1;
                } else if (newTxtType.equalsIgnoreCase("3")) {
                    strLayout_type = 1;
                } else if (newTxtType.equalsIgnoreCase("4")) {
                    strLayout_type = 1;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strLayout_type == 1) {
                StrResponseResult = ClsInvokeWS
                        .funPubSta_InvokeGetWS(getDetails[0],
                                "SearchRestaurant/FunPubSearch");
            } else {
                StrResponseResult = ClsInvokeWS.funPubSta_InvokeGetWS(getDetails[0], "RestaurantAdvSearch/FunPubSearchAdv");
            }
            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            // Any response containing "error", "not responding" or "Message", or an empty one, is
            // shown as no result. Only bodies free of those words reach the Gson parse.
            if ((StrResponseResult.contains("error")
                    || StrResponseResult.indexOf("not responding") != -1
                    || StrResponseResult.length() == 0)
                    || StrResponseResult.contains("Message")) {

                if (dialog != null) {
                    dialog.dismiss();
                    ClsCommons.showDialog(ClsRestaurantHomeActivity.this, getResources().getString(
                            R.string.txt_lst_no_result));
                }
            } else {


                ArrayList<ClsSearchResult> arr_aPublisher = new Gson()
                        .fromJson(
                                new InputStreamReader(new ByteArrayInputStream(
                                        StrResponseResult
                                                .getBytes(StandardCharsets.UTF_8))),
                                new TypeToken<ArrayList<ClsSearchResult>>() {
                                }.getType());
                if (arr_aPublisher != null) {
                    if (dialog != null)
                            dialog.dismiss();
                    // An empty list still shows the no-result dialog, but only after the progress
                    // dialog was dismissed above.
                    if (arr_aPublisher.size() != 0) {

                        Bundle mBundle = new Bundle();
                        mBundle.putParcelableArrayList("SearchResult", arr_aPublisher);
                        mBundle.putString("SearchQuery", newText);
                        mBundle.putString("SearchType", newTxtType);
                        mBundle.putString("SearchFrom", "Home");
                        mBundle.putInt("Sequence", 0);
                        mBundle.putInt("search_type", 0);
                        mBundle.putInt("layout_type", strLayout_type);

                        ClsBottomSearchResultFragment search_result_bottom_nav_frag = new ClsBottomSearchResultFragment();
                        search_result_bottom_nav_frag.setArguments(mBundle);

                        // The global by-rank filter is reset to 0 before the new result fragment
                        // is shown.
                        ClsGlobalProperties.getInstance().int_global_isByRankFilter = 0;
                        funPub_changeNavigationContentFragment(search_result_bottom_nav_frag);
                    } else {

                        ClsCommons.showDialog(ClsRestaurantHomeActivity.this, getResources().getString(
                                R.string.txt_lst_no_result));
                    }
                }

                else {

                    if (dialog != null) {
                        dialog.dismiss();
                            ClsCommons.showDialog(ClsRestaurantHomeActivity.this, getResources().getString(
                                    R.string.txt_lst_no_result));
                    }

                }
            }

        }
    }


    class ClsSaveReferrelAsyncTask extends
            AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(
                HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";
            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokePostWS(getDetails[0],
                            "Mobizoot/FunPubInsertMobizootData");
            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            super.onPostExecute(StrResponseResult);
            if (!StrResponseResult
                    .equalsIgnoreCase("Server not responding...")
                    && !StrResponseResult.contains("An error has occurred.")
                    && !StrResponseResult.isEmpty()
                    && StrResponseResult.length() >= 3) {
                try {

                    JSONObject jsonObject = new JSONObject(StrResponseResult);
                    // The stored referrer is replaced with the literal text "NULL" only on this
                    // exact success message. "Failure" or any other message leaves it unchanged.
                    if (jsonObject.get("Message").toString()
                            .equalsIgnoreCase("Data inserted successfully.")) {
                        Log.e("Mobizoot", "Success");
                        mSession.setInstallReferer("NULL");
                    } else if (jsonObject.get("Message").toString()
                            .equalsIgnoreCase("Failure")) {
                        Log.e("Mobizoot", "Failure");
                    }
                } catch (Exception jException) {
                    jException.printStackTrace();
                }
            }
        }


    }



    private class ClsAsyncCallWS_writeAudit extends AsyncTask<String, Void, Void> {

        /**
         * Because this starts as "error", a failed or throwing request makes onPostExecute skip
         * the crash-report removal.
         */
        String StrResponseCrashResult = "error";

        @Override
        protected Void doInBackground(String... getDetails) {
            try {

                HashMap<String, Object> sDetails = new HashMap<>();
                sDetails.put("StrLocText", getDetails[0]);
                StrResponseCrashResult = ClsInvokeWS.funPubSta_InvokePostWS(sDetails, "CreateFile/PostFunPubCreateFile");
            } catch (Exception jException) {
                jException.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (!(StrResponseCrashResult.contains("error") || StrResponseCrashResult.indexOf("not responding") != -1)) {
                try {
                    // The stored crash report is removed only when the reply has no "error" or
                    // "not responding" text and does contain "File Created Successfully.".
                    if (StrResponseCrashResult.contains("File Created Successfully.")) {
                        mSession.funPub_removeCrashReport();
                    }
                } catch (Exception jException) {
                    jException.printStackTrace();
                }
            }
        }
    }

    public class AsyncCallWsGetIsPledged extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";

            StrResponseResult = ClsInvokeWS.funPubSta_InvokeGetWS(getDetails[0], "CheckPledgeFlag/FunPubCheckPledgeFlag");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String result) {
            // A result containing "error" or "not responding" leaves the timer and executor
            // unchanged. "Message" must be an integer; any other value throws into the catch.
            if (!(result.contains("error") || result.indexOf("not responding") != -1)) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int messagecheck = jsonObject.getInt("Message");
                    if (messagecheck == 1) {
                        INT_PLEDGE_TIMER = 30;
                        // The timer is raised before the executor is touched. If
                        // scheduleTaskExecutor1 is still null, the exception lands in the catch
                        // with INT_PLEDGE_TIMER already at 30. The replacement pool of 5 threads
                        // starts with nothing scheduled here.
                        scheduleTaskExecutor1.shutdown();
                        scheduleTaskExecutor1 = Executors.newScheduledThreadPool(5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class AsyncCallWsGetFilterData extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";

            // This endpoint is called without parameters, so any map passed to execute is not
            // used.
            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS("CuisinesAndCreditCardTypes/GetFunPubCuisinesAndCreditCardTypes");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            try {
                if (!(StrResponseResult.contains("error")
                        || StrResponseResult.indexOf("not responding") != -1)) {
                    final Gson gson = new Gson();
                    try {
                        ClsPledgeCuisines cuisines = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(StrResponseResult.getBytes(StandardCharsets.UTF_8))), ClsPledgeCuisines.class);
                        if (cuisines != null) {
                            // Each call replaces all three global holders with new objects. The
                            // filter and profile holders get all six lists, while the BOT holder
                            // gets only cuisines. A null parse result leaves the old holders in
                            // place.
                            ClsGlobalProperties.getInstance().objClsFilterItems = new ClsFilterItems();
                            ClsGlobalProperties.getInstance().objClsFilterItems.setCreditCards(cuisines.getCreditCards());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setCuisines(cuisines.getCuisines());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setFacilities(cuisines.getFacilities());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setBeverages(cuisines.getBeverages());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setMealTypes(cuisines.getMealTypes());
                            ClsGlobalProperties.getInstance().objClsFilterItems.setTypes(cuisines.getTypes());

                            ClsGlobalProperties.getInstance().objClsProfileItems = new ClsFilterItems();
                            ClsGlobalProperties.getInstance().objClsProfileItems.setCreditCards(cuisines.getCreditCards());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setCuisines(cuisines.getCuisines());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setFacilities(cuisines.getFacilities());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setBeverages(cuisines.getBeverages());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setMealTypes(cuisines.getMealTypes());
                            ClsGlobalProperties.getInstance().objClsProfileItems.setTypes(cuisines.getTypes());

                            ClsGlobalProperties.getInstance().objClsBOTCuisines = new ClsFilterItems();
                            ClsGlobalProperties.getInstance().objClsBOTCuisines.setCuisines(cuisines.getCuisines());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class AsyncCallWsGetCityId_l extends AsyncTask<HashMap<String, Object>, Void, String> {
        String strCityName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";

            strCityName = (String) getDetails[0].get("StrLocCityName");


            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS(getDetails[0],
                            "GetCityId/GetFunPubCityId");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            try {
                if (!(StrResponseResult.contains("error")
                        || StrResponseResult.indexOf("not responding") != -1)) {
                    try {
                        JSONObject Jobj = new JSONObject(StrResponseResult);
                        // The cast works only when the JSON value is an Integer. A string or long
                        // value throws into the catch, and the city is not stored. A CityId of 0
                        // also keeps the previous city.
                        int cityId = (int) Jobj.get("CityId");
                        if (cityId != 0) {
                            ClsGlobalProperties.getInstance().int_cityid = cityId;
                            mSession.createCityId(cityId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception jException) {
                jException.printStackTrace();
            }
        }
    }

    /**
     * Unlike AsyncCallWsGetCityId_l, this task also builds the fragment stack. It does so at once
     * for a signed-out user (UserId "0" or "NULL"), when the coupon flag is not 1, when CityId is
     * 0, or when the request failed. When the coupon flag is 1 it uses init_frag_call, 50 ms
     * later.
     */
    public class AsyncCallWsGetCityId extends AsyncTask<HashMap<String, Object>, Void, String> {
        String strCityName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";

            strCityName = (String) getDetails[0].get("StrLocCityName");


            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS(getDetails[0],
                            "GetCityId/GetFunPubCityId");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            if (!(StrResponseResult.contains("error")
                    || StrResponseResult.indexOf("not responding") != -1)) {
                try {
                    JSONObject Jobj = new JSONObject(StrResponseResult);
                    int cityId = (int) Jobj.get("CityId");
                    if (cityId != 0) {
                        try {
                            ClsGlobalProperties.getInstance().int_cityid = cityId;
                            mSession.createCityId(cityId);
                            if (mSession.getDetails("UserId").equals("0") || mSession.getDetails("UserId").equals("NULL")) {
                                funPub_initFragmentStack(true);
                            } else {
                                if (mSession.funPub_getCityWiseCouponFlag() == 1) {
                                    init_frag_call.sendEmptyMessageDelayed(1, 50);
                                } else {
                                    funPub_initFragmentStack(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        funPub_initFragmentStack(true);

                    }
                } catch (Exception jException) {
                    jException.printStackTrace();
                }
            } else {
                funPub_initFragmentStack(true);
            }
        }
    }

    public class AsyncCallWsGetNoOfRest extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... getDetails) {
            String StrResponseResult = "error";

            StrResponseResult = ClsInvokeWS
                    .funPubSta_InvokeGetWS(getDetails[0],
                            "NoOfRestaurant/GetFunPubNoOfRestaurant");

            return StrResponseResult;
        }

        @Override
        protected void onPostExecute(String StrResponseResult) {
            try {
                if (!(StrResponseResult.contains("error")
                        || StrResponseResult.indexOf("not responding") != -1)) {
                    // When parsing fails, Jobj stays null and the following get throws into the
                    // outer catch. The title and strRestaurantCount then keep their previous
                    // values.
                    JSONObject Jobj = null;
                    try {
                        Jobj = new JSONObject(StrResponseResult);
                    } catch (Exception ex) {
                    }
                    int restCount = (int) Jobj.get("NoOfRestaurants");
                    strRestaurantCount = String.valueOf(restCount);
                    try {
                        ClsStoredRetoAndUserItem user = mSession.getCurrentActiveUSerSessionDetails();
                        if (user.getIsuser().equals("YES")) {
                            // A user whose getIsuser() is "YES" sees the count; for example, 250
                            // shows "250 Restaurants". Anyone else sees their stored location.
                            mTitleUser.setText(String.format("%d Restaurants", restCount));
                        } else {
                            mTitleUser.setText(user.getLocation());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception jException) {
                jException.printStackTrace();
            }
        }
    }
}
