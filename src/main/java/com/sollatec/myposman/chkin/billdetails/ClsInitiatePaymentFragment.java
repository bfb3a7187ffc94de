/*
 * Shows the customer a list of nearby restaurants from a web service and starts a check-in or bill
 * request when a row is tapped. Rows whose status flag is 1 go straight to a bill request. Other
 * rows need location to be on, a non-guest user and a server check that the customer is near the
 * restaurant. Only then does it record the check-in, notify the restaurant and ask whether to
 * request the bill. A separate chain of wallet tasks runs token generation, then a balance check,
 * then OTP generation, and feeds the OTP back into token generation; these tasks share tokenValue,
 * mDialog_MBKOTP and the balance TextView. Every background call runs on
 * AsyncTask.THREAD_POOL_EXECUTOR, so tasks started together have no fixed completion order.
 */
package com.sollatec.myposman.chkin.billdetails;

import static com.sollatec.myposman.global.ClsCommons.BLOB_IMAGE_PATH;
import static com.sollatec.myposman.global.ClsCommons.STR_MERCHANTNAME;
import static com.sollatec.myposman.global.ClsCommons.STR_MERCHANTNAME_JIM;
import static com.sollatec.myposman.global.ClsCommons.STR_MERCHANTNAME_TEST;
import static com.sollatec.myposman.global.ClsCommons.STR_MID;
import static com.sollatec.myposman.global.ClsCommons.STR_MID_JIM;
import static com.sollatec.myposman.global.ClsCommons.STR_MID_TEST;
import static com.sollatec.myposman.global.ClsCommons.STR_SECRET;
import static com.sollatec.myposman.global.ClsCommons.STR_SECRET_JIM;
import static com.sollatec.myposman.global.ClsCommons.STR_SECRET_TEST;
import static com.sollatec.myposman.webservice.ClsInvokeWS.STR_MOBIKWIK_URL;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.background_services.AppLocationService;
import com.sollatec.myposman.customclasses.ClsNearByRest;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.myposman.webservice.ClsLocation;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are shared by the inner AsyncTask classes. Those tasks read them from onPostExecute
 * on the main thread, so a later task sees whatever an earlier tap or response left in them.
 */
public class ClsInitiatePaymentFragment extends Fragment {

    /**
     * Gets a new adapter each time the restaurant list loads; it is cleared first, so it stays
     * empty on any error path.
     */
    private ListView lv_billDetails;
    /**
     * Replaced wholesale by the Gson result in ClsGetNearByRestList. The click listener indexes it
     * by row position, so it must stay the same list the adapter was built from.
     */
    private ArrayList<ClsNearByRest> lst_billDetails;
    /**
     * Set to the hosting activity in funPriInitialization and used by the tasks to show dialogs
     * and load the typeface asset.
     */
    private Context mContext;
    private SessionManager mSession;
    /**
     * Starts at a zero balance and is overwritten only when ClsAsyncCheckBalance gets a SUCCESS
     * status.
     */
    TextView tv_add_money_amt_balance;
    TextView tv_header;

    /**
     * One field shared by TokenGenerationAsyncTask and ClsAsyncCreateOTP. Each new OTP dialog
     * overwrites it, and the failure paths dismiss whichever dialog it holds at that moment.
     */
    Dialog mDialog_MBKOTP;
    /**
     * Read inside the verify button listeners, so it must refer to the EditText of the dialog
     * currently showing.
     */
    EditText edt_OTPInputMBK;
    KeyboardUtil mkeyutil;

    /*************************Variable used for Mobikwik start*******************************/
    // Variable used for Mobikwik
    boolean blnNewUser = false;
    /**
     * Filled from the "token" field when token generation returns statuscode 0. It is then sent
     * both in the balance request and in the token update to the app server.
     */
    String tokenValue = "";
    /**
     * Sent as "amount" in OTP-generation and token-generation requests. It is a String here, while
     * the balance request sends a float 0.00f.
     */
    String OTPAmt = "10000";
    /**
     * Sent unchanged as "tokentype" in both the OTP request and the token request.
     */
    int tokenTypeValue = 1;
    /*************************Variable used for Mobikwik end*******************************/

    String intRestoId, str_orderid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A SessionManager is built here and again in funPriInitialization; the later instance is
        // the one the tasks use.
        mSession = new SessionManager(getActivity());

        /*************************Mobikwik Code Start****************************/
        try {
            // Rewrites static merchant id, name, secret and base URL fields owned by other
            // classes. The choice therefore applies to every later wallet call in the process, not
            // only to this fragment, and it is repeated on each onCreate.
            if (BLOB_IMAGE_PATH.equals("fmtesting")) {
                STR_MID = STR_MID_TEST;
                STR_MERCHANTNAME = STR_MERCHANTNAME_TEST;
                STR_SECRET = STR_SECRET_TEST;
                STR_MOBIKWIK_URL = "https://test.mobikwik.com/mobikwik/";
            } else {
                STR_MID = STR_MID_JIM;
                STR_MERCHANTNAME = STR_MERCHANTNAME_JIM;
                STR_SECRET = STR_SECRET_JIM;
                STR_MOBIKWIK_URL = "https://walletapi.mobikwik.com/";
            }
        }
        catch (Exception e) {
            // On failure the static fields keep whatever values they already held.
            e.printStackTrace();
        }
        /*************************Mobikwik Code End****************************/

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the list, header and balance views that funPriInitialization
        // looks up; a missing id gives a null view and a crash on first use.
        View view = inflater.inflate(R.layout.frag_initiate_pay, container, false);
        // Must run here, before onActivityCreated, because that method uses lv_billDetails and
        // mSession straight away.
        funPriInitialization(view);
        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Starts loading the list before the click listener is attached. This is harmless because
        // rows only appear in onPostExecute on the main thread.
        funPriGetBillList();
        lv_billDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // Guards against a null list, which happens when Gson parses a literal JSON null
                // response.
                if (lst_billDetails != null) {
                    // A status flag of 1 skips the location check and check-in steps and requests
                    // the bill at once. Any other value goes through the check-in path below.
                    if (lst_billDetails.get(position).getStatusFlag()==1) {

                        intRestoId = lst_billDetails.get(position).getRestaurantId();

                        ClsAsyncWSGetBill mClsAsyncWSGetBill = new ClsAsyncWSGetBill();
                        HashMap<String, Object> mhMap = new HashMap<>();
                        // Keys are the parameter names sent to the bill service. The same two keys
                        // are built again in the confirmation dialog of ClsAsyncCheckInVerify.
                        mhMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        mhMap.put("IntLocRestaurantId", intRestoId);
                        try {
                            // The response is handled in ClsAsyncWSGetBill.onPostExecute, which
                            // shows a dialog only on success.
                            mClsAsyncWSGetBill.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mhMap);
                        }
                        catch (Exception e) {
                            e.printStackTrace();

                        }

                    }else {

                        intRestoId = lst_billDetails.get(position).getRestaurantId();

                        //To Check Location is Enable Or Disabled in Device
                        if (ClsLocation.isLocationEnabled(getActivity())){



                            // Check if Guest User then ask to login..
                            if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                                // Reached when UserId parses to 0. The handler returns before any
                                // location read or request, so a guest never triggers check-in.
                                ClsCommons.showDialog(getActivity(),getString(R.string.check_geust_user));
                                return;
                            }


                            try {

                                // mContext must be non-null here; it is the activity captured when
                                // the view was created.
                                AppLocationService appLocationService = new AppLocationService(mContext);

                                // GPS is tried first and the network provider only if GPS returns
                                // no fix.
                                Location nwLocation = appLocationService
                                        .getLocation(LocationManager.GPS_PROVIDER);



                                // The session coordinates change only when some provider returns a
                                // fix. With no fix, the request below sends coordinates saved
                                // earlier, possibly from another place.
                                if (nwLocation != null) {

                                    // Save the current latitude and longitude
                                    mSession.createCurrLocationSession(String.valueOf(nwLocation.getLatitude()), String.valueOf(nwLocation.getLongitude()));
                                } else {

                                    nwLocation = appLocationService
                                            .getLocation(LocationManager.NETWORK_PROVIDER);

                                    if (nwLocation != null) {

                                        // Save the current latitude and longitude
                                        mSession.createCurrLocationSession(String.valueOf(nwLocation.getLatitude()), String.valueOf(nwLocation.getLongitude()));
                                    }
                                }

                                // The server decides nearness from these coordinates and the
                                // restaurant id and answers with Message "0" or "1".
                                ClsAsyncCheckInVerify mClsAsyncCheckInVerify = new ClsAsyncCheckInVerify();
                                HashMap<String, Object> mhMap = new HashMap<String, Object>();
                                // Uses the tapped row's id directly, which equals intRestoId set
                                // just above.
                                mhMap.put("IntLocRestaurantId", lst_billDetails.get(position).getRestaurantId());
                                mhMap.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                                mhMap.put("StrLocLongitude", mSession.getDetails("cLongitude"));


                                // Runs concurrently with any other task. Its result drives
                                // check-in, notification and the bill prompt in
                                // ClsAsyncCheckInVerify.onPostExecute.
                                mClsAsyncCheckInVerify.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mhMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {

                            // Nothing retries after the user changes the setting; the row must be
                            // tapped again.
                            showSettingsAlert();

                        }

                    }
                }
            }
        });
    }


    /***
     * Method to Initialize the UI
     * @param view
     */
    private void funPriInitialization(View view) {
        // getActivity() is the activity the fragment is attached to, so mContext stays tied to
        // that activity after the fragment detaches.
        mContext=getActivity();
        mSession = new SessionManager(mContext);

        mkeyutil = new KeyboardUtil(getActivity());
        // An empty list until the service responds, so the click guard at the listener sees a
        // non-null list even before data arrives.
        lst_billDetails=new ArrayList<ClsNearByRest>();

        tv_add_money_amt_balance = (TextView) view.findViewById(R.id.txt_add_money_amt_balance);
        lv_billDetails=(ListView)view.findViewById(R.id.lst_view_billDetails);
        tv_header=(TextView)view.findViewById(R.id.txt_bill_header);

        try {
            // A failure only logs, leaving the header with the layout's default text.
            tv_header.setText(getResources().getString(R.string.title_bill_details_initiate));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // The balance text is drawn in a typeface loaded from assets; if loading fails the
            // default typeface is kept and the text is still set below.
            Typeface face = Typeface.createFromAsset(mContext.getAssets(),
                    "Rupee_Foradian.ttf");
            tv_add_money_amt_balance.setTypeface(face);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // The backtick prefix is the same one ClsAsyncCheckBalance writes before the amount, and
        // it is meant to render in the asset typeface.
        tv_add_money_amt_balance.setText("` 0");
    }

    /**
     * Builds the nearby-restaurant request from session values (user id, last saved coordinates,
     * city id) and runs it on the thread pool; results go to ClsGetNearByRestList.onPostExecute.
     */
    private void funPriGetBillList() {

        try {
            ClsGetNearByRestList mClsGetNearByRestList=new ClsGetNearByRestList();
            HashMap<String,Object> mhMap=new HashMap<>();

            mhMap.put("IntLocCustomerId",mSession.getDetails("UserId"));
            mhMap.put("StrLocLattitude",mSession.getDetails("cLatitude"));
            mhMap.put("StrLocLongitude",mSession.getDetails("cLongitude"));
            // Sent as an integer, unlike the string values read from the session.
            mhMap.put("IntLocMaxRecordsCount",0);
            mhMap.put("IntLocCityId",mSession.getCityId());

            // Using the thread-pool executor lets this run alongside other tasks instead of
            // queuing behind them on the serial default executor.
            mClsGetNearByRestList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mhMap);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Method to show Settings Alert if Location is not enable
     **/
    public void showSettingsAlert() {
        // Reuses the settings_dialog layout, which the check-in confirmation dialog also fills
        // with its own texts.
        final Dialog mdialog = new Dialog(getActivity(),R.style.Theme_Dialog_Having_yellow_Background_Area);
        mdialog.setContentView(R.layout.settings_dialog);
        TextView tv_header=(TextView)mdialog.findViewById(R.id.tv_headerDialog);
        TextView tv_msg=(TextView)mdialog.findViewById(R.id.tv_msgDialog);
        Button btn_ok = (Button) mdialog.findViewById(R.id.btn_positive_dialog);
        Button btn_cancel = (Button) mdialog.findViewById(R.id.btn_negative_dialog);


        tv_header.setText("Location Settings");
        tv_msg.setText(getResources().getString(R.string.txt_msg_settings));

        btn_ok.setText("Settings");
        btn_ok.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                mdialog.dismiss();
                // Opens the system location settings screen; the dialog is dismissed first so it
                // is not left behind when the user returns.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        btn_cancel.setText("Cancel");
        btn_cancel.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; the tapped row stays unprocessed.
                mdialog.cancel();
            }
        });

        mdialog.show();
    }

    //Get Nearby Restaurants
    public class ClsGetNearByRestList
            extends AsyncTask<HashMap<String,Object>,Void,String>{

        /**
         * Created in onPreExecute and dismissed in onPostExecute whether or not the fragment is
         * still attached.
         */
        ProgressDialog pDialog_async;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // getActivity() must be non-null when the task starts, which holds because it is
            // started from onActivityCreated.
            pDialog_async= ClsCustomProgressDialog.ctor(getActivity());
            pDialog_async.show();

        }
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {

            // Returns the raw response string, or an error text from ClsInvokeWS that
            // onPostExecute recognises by substring.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "NearByRestList/FunPubGetNearByRestaurantList");
        }

        @Override
        protected void onPostExecute(String jsonservice) {

            // Dismissed before the attachment check so the spinner never outlives a detached
            // fragment.
            if(pDialog_async != null && pDialog_async.isShowing())
                pDialog_async.dismiss();

            // Everything else runs only while the fragment is still attached, because the UI and
            // getString need it.
            if(!isDetached() && isAdded()){

                // Clearing first means every error branch below leaves an empty list rather than
                // stale rows.
                lv_billDetails.setAdapter(null);

                // After the dismissal above, this finds the dialog not showing and does nothing.
                if(pDialog_async.isShowing())
                    pDialog_async.dismiss();

                // Error responses are recognised by fragments of their text, and both markers lead
                // to the same "server not responding" dialog.
                if(jsonservice.contains("error has")) {

                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));

                }else if(jsonservice.contains("not responding")) {

                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));


                }
                else {

                    // Anything shorter than three characters counts as no data. For example an
                    // empty JSON array "[]" has length 2 and shows the validation dialog without
                    // parsing.
                    if (jsonservice.isEmpty() || jsonservice.length() < 3) {
                        ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_1)	);

                    }else{

                        Gson gson=new Gson();
                        try {
                            // The string is re-encoded as UTF-8 bytes and wrapped in a reader so
                            // Gson can stream it into a typed ArrayList.
                            InputStream stream =
                                    new ByteArrayInputStream(jsonservice.getBytes(StandardCharsets.UTF_8));
                            InputStreamReader reader = new InputStreamReader(stream);
                            Type collectionType = new TypeToken<ArrayList<ClsNearByRest>>() {
                            }.getType();
                            // Overwrites the field used by the click listener, so taps always
                            // index into this freshly parsed list.
                            lst_billDetails = gson.fromJson(reader, collectionType);
                            // A response such as "[ ]" passes the length check but parses to an
                            // empty list, and ends here with the same validation dialog.
                            if (lst_billDetails.isEmpty()) {

                                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));

                            } else {

                                ClsNearByRestListAdapter adapter = new ClsNearByRestListAdapter(mContext, R.layout.row_nearby_rest_details,
                                        lst_billDetails);
                                lv_billDetails.setAdapter(adapter);
                            }

                        }
                        catch (Exception e) {
                            // Malformed JSON, or a null list from a JSON null body, lands here.
                            // The adapter stays cleared and nothing is shown to the user.
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    //AsynkTask to Initiate Payments..
    class ClsAsyncCheckInVerify
            extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        /**
         * Created in onPreExecute; onPostExecute dismisses it before checking attachment.
         */
        private ProgressDialog pDialog;
        /**
         * Stays empty if the response is not a JSON object with "Message". Execution then falls
         * through to the final branch and shows the network error dialog.
         */
        String strMessage = "";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {

            // The endpoint judges whether the customer is near the restaurant; the answer comes
            // back in the "Message" field.
            String strResponse =  ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CheckIsRestaurantNear/GetFunPubIsRestaurantOpen");

            return strResponse;
        }

        @Override
        protected void onPostExecute(String response) {

            super.onPostExecute(response);

            // Dismissed before the attachment check so the spinner is removed even when the
            // fragment is gone.
            if (pDialog != null)
                pDialog.dismiss();

            // Returning here prevents getString and the dialogs below from running without a host
            // activity.
            if (isDetached() || !isAdded())
                return;

            // The "not responding" text is matched exactly, ignoring case, while the server error
            // text only needs to be contained in the response.
            if (response.equalsIgnoreCase("Server not responding...")) {

                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            }
            else if (response.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            } else {
                try {
                    JSONObject job = new JSONObject(response);

                    strMessage = job.getString("Message");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                // "0" means too far away, "1" means proceed, and any other value, including the
                // empty default, shows the network error.
                if (strMessage.equals("0") ) {


                    ClsCommons.showDialog(mContext, "You need to be near the Restaurant to Check-In.");

                } else if (strMessage.equals("1")) {

                    //To Get UserWise Check-In Details
                    ClsAsyncGetCheckInDetail mClsAsyncGetCheckInDetail=new ClsAsyncGetCheckInDetail();
                    // Check-in recording and the restaurant notification start together and run
                    // concurrently. The confirmation dialog below is shown without waiting for
                    // either of them.
                    HashMap<String, Object> mhMap2 = new HashMap<String, Object>();

                    mhMap2.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    mhMap2.put("IntLocRestaurantId", intRestoId);

                    mClsAsyncGetCheckInDetail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mhMap2);

                    //Sending Notification to Restaurant
                    ClsAsyncSendNotificationToRest mClsAsyncSendNotificationToRest=new ClsAsyncSendNotificationToRest();
                    HashMap<String, Object> hMap=new HashMap<String, Object>();
                    hMap.put("IntLocRestaurantId",intRestoId);
                    hMap.put("IntLocCustomerId",mSession.getDetails("UserId"));

                    mClsAsyncSendNotificationToRest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);

                    // The confirmation dialog reuses the settings_dialog layout, with its header,
                    // message and button texts replaced.
                    final Dialog mdialog = new Dialog(getActivity(),R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mdialog.setContentView(R.layout.settings_dialog);
                    TextView tv_header=(TextView)mdialog.findViewById(R.id.tv_headerDialog);
                    TextView tv_msg=(TextView)mdialog.findViewById(R.id.tv_msgDialog);
                    Button btn_ok = (Button) mdialog.findViewById(R.id.btn_positive_dialog);
                    Button btn_cancel = (Button) mdialog.findViewById(R.id.btn_negative_dialog);


                    tv_header.setText("Initiate Payment");
                    tv_msg.setText(getResources().getString(R.string.txt_msg_initiate_payment));

                    btn_ok.setText("Yes");
                    btn_ok.setOnClickListener(new Button.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mdialog.dismiss();



                            // Yes sends the same bill request as tapping a row whose status flag
                            // is 1, using the intRestoId saved at tap time.
                            ClsAsyncWSGetBill mClsAsyncWSGetBill = new ClsAsyncWSGetBill();
                            HashMap<String, Object> mhMap = new HashMap<>();
                            mhMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            mhMap.put("IntLocRestaurantId", intRestoId);
                            try {
                                mClsAsyncWSGetBill.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mhMap);
                            }
                            catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    });
                    btn_cancel.setText("No");
                    btn_cancel.setOnClickListener(new Button.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Choosing No only closes the dialog; the check-in and notification
                            // requests have already been sent.
                            mdialog.cancel();
                        }
                    });

                    mdialog.show();

                } else {

                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));

                }

            }
        }
    }

    //To Check-In Details an Update accordingly
    class ClsAsyncGetCheckInDetail extends AsyncTask<HashMap<String,Object>, Void, String>{

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {

            // Records the check-in for the user and restaurant. onPostExecute reports only
            // failures, so a success is silent.
            String response = ClsInvokeWS.funPubSta_InvokeGetWS(params[0],"CheckIn/GetFunPubInsertCheckIn");

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if (isAdded() && !isDetached()) {
                if (getActivity() != null){
                    // The network text is matched exactly and the server error text by substring,
                    // the same as in ClsAsyncCheckInVerify.
                    if(result.equalsIgnoreCase("Server not responding...")){

                        ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                    }
                    else if (result.contains("An error has occurred")) {
                        ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                    }
                }

            }
        }
    }

    //Webservice to Send Check-In Notification to Restaurant
    private class ClsAsyncSendNotificationToRest extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Sent as POST while the check-in itself uses GET.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "CheckInNotification/FunPubSendCheckInNotification");
        }

        @Override
        protected void onPostExecute(String response) {
            // The response is not examined and nothing is shown either way.
            super.onPostExecute(response);
        }
    }

    // Asynctask to generate token
    class TokenGenerationAsyncTask
            extends AsyncTask<HashMap<String, Object>,Void, String> {
        /**
         * Created in onPreExecute; onPostExecute dismisses it without checking whether the
         * fragment is still attached.
         */
        private ProgressDialog pDialog;
        boolean isnewuserfortoken = false;
        /**
         * Callers in this fragment always pass false.
         */
        public TokenGenerationAsyncTask(boolean blnisnewuser)
        {
            this.isnewuserfortoken = blnisnewuser;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Sends the request map with message code 507 to the token-generation call. The map
            // must already hold the OTP, amount, cell, merchant and token type.
            String response = ClsInvokeWS.invoke_MobikwikPostUrl(params[0], "tokengenerate", 507);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so it goes away even when the response is not valid JSON.
            pDialog.dismiss();

            try {

                JSONObject jsonObject = new JSONObject(result);
                // statuscode is parsed as an integer. A non-numeric value throws
                // NumberFormatException, which the catch below only logs, so the user sees
                // nothing.
                if (Integer.parseInt(jsonObject.getString("statuscode")) == 0) {
                    // Saved before the follow-up calls because both of them send it.
                    tokenValue = jsonObject.getString("token");

                    //To generate hash for check balance
                    // Hash parameters
                    HashMap<String,Object> parameters = new HashMap<>();
                    // The balance query is sent with a zero amount and message code 501.
                    parameters.put("amount", 0.00f);
                    parameters.put("token", tokenValue);
                    parameters.put("cell", mSession.getDetails("custMobile"));
                    parameters.put("msgcode",501);
                    parameters.put("mid",STR_MID);
                    parameters.put("merchantname",STR_MERCHANTNAME);

                    // The balance check and the token update are started together with no ordering
                    // between them.
                    ClsAsyncCheckBalance mClsAsyncCheckBalance = new ClsAsyncCheckBalance();

                    mClsAsyncCheckBalance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);


                    //updating in database for future use
                    ClsAsyncUpdateToken mClsAsyncUpdateToken = new ClsAsyncUpdateToken();
                    HashMap<String, Object> hMap=new HashMap<String, Object>();

                    hMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hMap.put("StrLocPaymentMode", "");
                    hMap.put("StrLocOrderId", str_orderid);
                    hMap.put("StrLocTransactionId", "");
                    // The top-up record is created with status "initiate", a zero amount and empty
                    // payment mode and transaction id.
                    hMap.put("StrLocTransactionStatus", "initiate");
                    hMap.put("StrLocToken", tokenValue);
                    hMap.put("StrLocTopUpAmount", "0");
                    hMap.put("StrLocMerchantId",STR_MID);

                    mClsAsyncUpdateToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);

                }
                else if(Integer.parseInt(jsonObject.getString("statuscode")) == 155)
                {
                    //Dialog to come for generate otp
                    mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                    Button btnMBKOTP = (Button) mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                    Button btnMBKResend = (Button) mDialog_MBKOTP.findViewById(R.id.btn_resend);
                    btnMBKResend.setVisibility(View.GONE);
                    edt_OTPInputMBK = (EditText) mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                    edt_OTPInputMBK.setHint("Eg. 123456");
                    edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);


                    mDialog_MBKOTP.show();

                    // The listener is attached after show(), which is fine because taps arrive
                    // only later on the main thread.
                    btnMBKOTP.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // An empty entry is ignored and leaves the dialog open for another
                            // try.
                            if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {

                                mDialog_MBKOTP.dismiss();

                                // Hash parameters
                                HashMap<String, Object> parameters = new HashMap<>();
                                parameters.put("amount", OTPAmt);
                                parameters.put("otp", edt_OTPInputMBK.getText().toString());
                                parameters.put("cell", mSession.getDetails("custMobile"));
                                parameters.put("msgcode", 507);
                                parameters.put("mid", STR_MID);
                                parameters.put("merchantname", STR_MERCHANTNAME);
                                parameters.put("tokentype", tokenTypeValue);


                                // Generates the token again with the entered OTP. Status 0 then
                                // continues to the balance check, while another 155 opens a fresh
                                // OTP dialog.
                                TokenGenerationAsyncTask mClsTokenGenerationAsyncTask = new TokenGenerationAsyncTask(false);

                                mClsTokenGenerationAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
                            }
                        }
                    });
                }
                else{
                    // Any other status shows the description followed by the code in brackets, for
                    // example "Invalid(12)".
                    ClsCommons.showDialog(getActivity(), jsonObject.getString("statusdescription")+"("+jsonObject.getString("statuscode")+")");
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Asynctask to generate otp
    class ClsAsyncCreateOTP extends AsyncTask<List<HashMap<String, Object>>, Void, String> {
        /**
         * Created in onPreExecute and dismissed first thing in onPostExecute.
         */
        private ProgressDialog pDialog;
        boolean blnNewUser = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(List<HashMap<String, Object>>... lstParams) {

            // The list must hold the request map at index 0 and a map with a Boolean "NewUser" at
            // index 1. A shorter list or a non-Boolean value throws on the background thread.
            blnNewUser = (Boolean) lstParams[0].get(1).get("NewUser");

            // Sends only the first map, with message code 504, to OTP generation.
            String response = ClsInvokeWS.invoke_MobikwikPostUrl(lstParams[0].get(0), "otpgenerate", 504);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Status 0 means the OTP was sent. The dialog collects it and starts token
                // generation with message code 507.
                if (Integer.parseInt(jsonObject.getString("statuscode")) == 0) {
                    //Dialog to come for generate token
                    mDialog_MBKOTP = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                    mDialog_MBKOTP.setContentView(R.layout.fm_verify);
                    Button btnMBKOTP = (Button) mDialog_MBKOTP.findViewById(R.id.btn_verify_code);
                    Button btnMBKResend = (Button) mDialog_MBKOTP.findViewById(R.id.btn_resend);
                    btnMBKResend.setVisibility(View.GONE);
                    edt_OTPInputMBK = (EditText) mDialog_MBKOTP.findViewById(R.id.txt_verify_code);
                    edt_OTPInputMBK.setHint("Eg. 123456");
                    edt_OTPInputMBK.setInputType(InputType.TYPE_CLASS_NUMBER);

                    mDialog_MBKOTP.show();

                    btnMBKOTP.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Blank input is ignored so no token request is sent without an OTP.
                            if (edt_OTPInputMBK.getText() != null && !edt_OTPInputMBK.getText().toString().isEmpty()) {

                                mDialog_MBKOTP.dismiss();

                                // Hash parameters
                                HashMap<String, Object> parameters = new HashMap<>();
                                parameters.put("amount", OTPAmt);
                                parameters.put("otp", edt_OTPInputMBK.getText().toString());
                                parameters.put("cell", mSession.getDetails("custMobile"));
                                parameters.put("msgcode", 507);
                                parameters.put("mid", STR_MID);
                                parameters.put("merchantname", STR_MERCHANTNAME);
                                parameters.put("tokentype", tokenTypeValue);

                                TokenGenerationAsyncTask mClsTokenGenerationAsyncTask = new TokenGenerationAsyncTask(false);

                                mClsTokenGenerationAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);

                            }
                        }
                    });

                }else {

                    // Failures show the description and code, then close any OTP dialog still held
                    // in the shared field.
                    ClsCommons.showDialog(getActivity(), jsonObject.getString("statusdescription")+"("+jsonObject.getString("statuscode")+")");
                    if (mDialog_MBKOTP != null && mDialog_MBKOTP.isShowing())
                        mDialog_MBKOTP.dismiss();
                }
            }
            catch (JSONException e) {
            }
            catch (Exception e) {
                // Other exceptions, such as NumberFormatException from parsing statuscode, only
                // close the shared OTP dialog; JSONException above is swallowed with no action at
                // all.
                if (mDialog_MBKOTP != null && mDialog_MBKOTP.isShowing())
                    mDialog_MBKOTP.dismiss();
            }
        }
    }

    // Asynctask for check balance
    class ClsAsyncCheckBalance extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Created in onPreExecute and dismissed before the response is parsed.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Queries the wallet balance with message code 501, using the map built in
            // TokenGenerationAsyncTask.
            String strResponse = ClsInvokeWS.invoke_MobikwikPostUrl(params[0],"userbalance",501);
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);

                // Success Case
                if(jsonObject.getString("status").equalsIgnoreCase("SUCCESS"))
                {
                    //To show balance amount
                    try{
                        // The typeface is set again in case this runs after the view was recreated
                        // with the default font.
                        Typeface face = Typeface.createFromAsset(mContext.getAssets(),
                                "Rupee_Foradian.ttf");
                        tv_add_money_amt_balance.setTypeface(face);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                    // Shows the returned balance string after the same backtick prefix used at
                    // initialisation.
                    tv_add_money_amt_balance.setText("` "+jsonObject.getString("balanceamount"));
                }
                // Status code 199: generate otp
                else if (jsonObject.getString("statuscode").equalsIgnoreCase("199")) {
                    List<HashMap<String, Object>> lst = new ArrayList<>();
                    HashMap<String, Object> parameters = new HashMap<>();
                    parameters.put("amount", OTPAmt);
                    parameters.put("tokentype", tokenTypeValue);
                    parameters.put("cell", mSession.getDetails("custMobile"));
                    parameters.put("msgcode", 504);
                    parameters.put("mid", STR_MID);
                    parameters.put("merchantname", STR_MERCHANTNAME);

                    lst.add(parameters);

                    // Adding parameter for new and old user
                    HashMap<String,Object> newUserMap = new HashMap<>();
                    // Passes the fragment's blnNewUser field.
                    newUserMap.put("NewUser",blnNewUser);
                    lst.add(newUserMap);
                    ClsAsyncCreateOTP mClsAsyncCreateOTP = new ClsAsyncCreateOTP();

                    mClsAsyncCreateOTP.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,lst);

                }

                // Error from MoBikwik Server
                else
                {
                    // Any other status shows the error and then starts OTP generation with the
                    // same parameters as the 199 branch.
                    ClsCommons.showDialog(getActivity(), jsonObject.getString("statusdescription")+"("+jsonObject.getString("statuscode")+")");
                    List<HashMap<String, Object>> lst = new ArrayList<>();
                    HashMap<String, Object> parameters = new HashMap<>();
                    parameters.put("amount", OTPAmt);
                    parameters.put("tokentype", tokenTypeValue);
                    parameters.put("cell", mSession.getDetails("custMobile"));
                    parameters.put("msgcode", 504);
                    parameters.put("mid", STR_MID);
                    parameters.put("merchantname", STR_MERCHANTNAME);

                    lst.add(parameters);

                    // Adding parameter for new and old user
                    HashMap<String,Object> newUserMap = new HashMap<>();
                    newUserMap.put("NewUser",blnNewUser);
                    lst.add(newUserMap);
                    ClsAsyncCreateOTP mClsAsyncCreateOTP = new ClsAsyncCreateOTP();

                    mClsAsyncCreateOTP.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,lst);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the token and an "initiate" top-up record on the app server. Only failures and an
     * empty "[]" answer are reported.
     */
    class ClsAsyncUpdateToken extends AsyncTask<HashMap<String,Object>, Void, String>{

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {

            // Sent as POST; the map comes from TokenGenerationAsyncTask.
            String response = ClsInvokeWS.funPubSta_InvokePostWS(params[0],"InsertUpdateTopUpBalance/FunPubInsertUpdateTopUpBalance");

            return response;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if (isAdded() && !isDetached()) {

                // Errors are matched by substring here, so any response containing "not
                // responding" counts as a network failure.
                if(result.contains("not responding")) {

                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));

                }
                else if (result.contains("error has occurred")) {

                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));

                }
                else if(result.equalsIgnoreCase("[]")){

                    // An exact "[]" answer, ignoring case, shows the no-data message.
                    ClsCommons.showDialog(mContext, getString(R.string.no_data));

                }
            }
        }

    }

    //Async to get Bill
    public class ClsAsyncWSGetBill extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * Set to null after dismissal so the second cleanup block below finds nothing to do.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();

        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {

            // Posts the customer and restaurant ids to the bill-request endpoint.
            String strResponse =  ClsInvokeWS.funPubSta_InvokePostWS(params[0],"GetBillNotification/FunPubGetBillNotification");

            return strResponse;

        }


        @Override
        protected void onPostExecute(String result) {

            //------------ Hide Progress Dialog--------------------
            try {
                // Cleanup runs before the attachment check so the spinner is removed even when the
                // fragment is gone.
                if (pDialog != null) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    pDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (!(isDetached()) && isAdded() ) {

                // A success dialog appears only when the text has no error marker and contains
                // "Successfully". Any other response, for example "An error has occurred", closes
                // the spinner and shows nothing.
                if (!result.contains("error has") && !result.contains("not responding")
                        && result.contains("Successfully")) {

                    // Uses mContext.getString rather than the fragment's getString, so it depends
                    // on the activity reference captured at view creation.
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.chkd_in_bill_request_success));
                }
                try {
                    if (pDialog != null) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        pDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
