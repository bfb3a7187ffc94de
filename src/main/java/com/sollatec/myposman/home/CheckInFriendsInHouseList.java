/*
 * Shows a list of users tied either to a dish or to a restaurant check-in, fetched from the web
 * service. onCreateView reads the CallFrom argument, builds a parameter map from the arguments and
 * the session's UserId, starts one of two AsyncTasks on the thread pool, and then shows a progress
 * dialog that the task's onPostExecute dismisses. Each task parses the JSON array reply with Gson
 * into ClsCheckInFoodMarshalsListInHouse items and sets a new adapter on the list. onHiddenChanged
 * sends the same request again each time the fragment is hidden or shown, provided the arguments
 * were read.
 */
package com.sollatec.myposman.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCheckInFoodMarshalsListInHouse;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsCheckInFriendsListAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class CheckInFriendsInHouseList extends Fragment
{
    Context mContext;
    ImageView iv_checkin_back_button_friends;
    TextView txt_no_data_friend;

    ListView lstFoodMarshal;
    ClsCheckInFriendsListAdapter lstFoodMarshalAdapter;
    ClsCustomProgressDialog dialog;
    Bundle arguments;
    SessionManager mSession;
    String strCallFrom;
    /**
     * Stays empty until a CheckIn request reads it from the arguments; the DishDetail path never
     * changes it.
     */
    String strCheckInRestaurantID="";

    public CheckInFriendsInHouseList()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fm_checkin_inhouse_friends, container,
                false);

        iv_checkin_back_button_friends = rootView.findViewById(R.id.iv_checkin_back_button_friends);

        txt_no_data_friend = rootView.findViewById(R.id.txt_no_data_friend);

        lstFoodMarshal = rootView.findViewById(R.id.lst_friends_list);

        // The hosting activity serves as the context for the session, the progress dialog and the
        // error dialogs.
        mContext = getActivity();

        mSession = new SessionManager(mContext);

        // Any failure while reading the arguments or starting a task is printed, and the view is
        // still returned. Examples are a null Bundle, a missing CallFrom value or a non-numeric
        // DishId.
        try {

            arguments = getArguments();

            strCallFrom = arguments.getString("CallFrom");

            // Only DishDetail and CheckIn, in any letter case, start a request; any other value
            // starts none.
            if (strCallFrom.equalsIgnoreCase("DishDetail")) {
                HashMap<String, Object> mHashMapFoodmarshalList = new HashMap<>();
                // DishId arrives as a String and is sent as an int. Flag and IntLocLocalFlag are
                // read as ints, and Bundle.getInt returns 0 for either one when it is missing.
                mHashMapFoodmarshalList.put("IntLocRestaurantDishId", Integer.parseInt(arguments.getString("DishId")));
                mHashMapFoodmarshalList.put("IntLocCustomerId", mSession.getDetails("UserId"));
                mHashMapFoodmarshalList.put("IntLocFlag", arguments.getInt("Flag"));
                mHashMapFoodmarshalList.put("IntLocLocalFlag", arguments.getInt("IntLocLocalFlag"));
                ClsAsyncGetFoodMarshalList asyncGet_foodMarshal_List = new ClsAsyncGetFoodMarshalList();
                // On Honeycomb and later, the thread pool lets this task run beside other
                // AsyncTasks instead of waiting behind them on the default serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    asyncGet_foodMarshal_List.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            mHashMapFoodmarshalList);
                } else {
                    asyncGet_foodMarshal_List.execute(mHashMapFoodmarshalList);
                }
            } else if (strCallFrom.equalsIgnoreCase("CheckIn")) {
                strCheckInRestaurantID = arguments.getString("IntLocRestaurantId");
                HashMap<String, Object> mHashMapFoodmarshal_List = new HashMap<>();
                // Unlike the dish path, the restaurant id and the flag value 2 are sent as
                // strings.
                mHashMapFoodmarshal_List.put("IntLocRestaurantId", strCheckInRestaurantID);
                mHashMapFoodmarshal_List.put("IntLocCustomerId", mSession.getDetails("UserId"));
                mHashMapFoodmarshal_List.put("IntLocFlag", "2");
                ClsAsyncGetCheckInFoodMarshalList mAsyncGetCheckInFoodMarshalList = new ClsAsyncGetCheckInFoodMarshalList();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mAsyncGetCheckInFoodMarshalList.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            mHashMapFoodmarshal_List);
                } else {
                    mAsyncGetCheckInFoodMarshalList.execute(mHashMapFoodmarshal_List);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is created after the task starts. The task's onPostExecute runs on the main
        // thread only after onCreateView returns, so the field is already set when the task
        // dismisses it.
        dialog = new ClsCustomProgressDialog(mContext);
        dialog.show();


        // listner for back button
        iv_checkin_back_button_friends.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // If the cast fails or the activity is null, the exception is caught and printed,
                // and the click does nothing.
                try
                {
                    ((ClsRestaurantHomeActivity) ClsRestaurantHomeActivity.getMainActivity())
                            .onBackPressed();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });


        return rootView;
    }




    class ClsAsyncGetFoodMarshalList extends
            AsyncTask<HashMap<String, Object>, Void, String>
    {

        @Override
        protected String doInBackground(
                HashMap<String, Object>... mHashMapParameters) {
            // Runs on a worker thread. The returned text is checked for failure markers in
            // onPostExecute.
            String strPubL_GetRestaurantLIST = ClsInvokeWS.funPubSta_InvokeGetWS(
                    mHashMapParameters[0], "FMUserAndFriendsListDishWise");
            return strPubL_GetRestaurantLIST;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the main thread. The dialog is dismissed before the reply is checked, so it
            // closes on failure as well.
            dialog.dismiss();

            // A not-responding or server-error reply only shows the no-data text; this task raises
            // no error dialog.
            if (result
                    .equalsIgnoreCase("Server not responding...")) {
                txt_no_data_friend.setVisibility(View.VISIBLE);
            }
            else if (result.contains("An error has occurred")) {
                txt_no_data_friend.setVisibility(View.VISIBLE);
            } else {
                txt_no_data_friend.setVisibility(View.GONE);
                // DATA PROCESSING
                Gson mGson = new Gson();


                try {

                    // The anonymous TypeToken subclass carries the full
                    // ArrayList<ClsCheckInFoodMarshalsListInHouse> type, so Gson builds typed
                    // items rather than generic maps. The string is turned into UTF-8 bytes and
                    // read back through a reader.
                    ArrayList<ClsCheckInFoodMarshalsListInHouse> lstedits =
                            mGson.fromJson(new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))),
                                    new TypeToken<ArrayList<ClsCheckInFoodMarshalsListInHouse>>() {
                                    }.getType());


                    // Each reply creates a new adapter, so every repeated request rebuilds the
                    // whole list.
                    lstFoodMarshalAdapter = new ClsCheckInFriendsListAdapter(
                            getActivity(), lstedits);
                    lstFoodMarshal.setAdapter(lstFoodMarshalAdapter);

                } catch (Exception e) {
                    // A parse failure is only printed. The no-data text is already hidden, and the
                    // list keeps its previous adapter.
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onStart()
    {
        super.onStart();
    }


    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // The arguments field is set only in onCreateView, so nothing is requested before the view
        // exists. This method runs on both hide and show, so each toggle sends a fresh request;
        // the progress dialog is not shown again here, though onPostExecute still dismisses it.
        if (arguments != null) {
            if (strCallFrom.equalsIgnoreCase("DishDetail")) {
                HashMap<String, Object> mHashMapFoodmarshalList = new HashMap<>();
                mHashMapFoodmarshalList.put("IntLocRestaurantDishId", Integer.parseInt(arguments.getString("DishId")));
                mHashMapFoodmarshalList.put("IntLocCustomerId", mSession.getDetails("UserId"));
                mHashMapFoodmarshalList.put("IntLocFlag", arguments.getInt("Flag"));
                mHashMapFoodmarshalList.put("IntLocLocalFlag", arguments.getInt("IntLocLocalFlag"));
                ClsAsyncGetFoodMarshalList asyncGet_foodMarshal_List = new ClsAsyncGetFoodMarshalList();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    asyncGet_foodMarshal_List.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            mHashMapFoodmarshalList);
                } else {
                    asyncGet_foodMarshal_List.execute(mHashMapFoodmarshalList);
                }
            } else if (strCallFrom.equalsIgnoreCase("CheckIn")) {
                // Reads the restaurant id again so the field matches the current arguments.
                strCheckInRestaurantID = arguments.getString("IntLocRestaurantId");
                HashMap<String, Object> mHashMapFoodmarshal_List = new HashMap<>();
                mHashMapFoodmarshal_List.put("IntLocRestaurantId", strCheckInRestaurantID);
                mHashMapFoodmarshal_List.put("IntLocCustomerId", mSession.getDetails("UserId"));
                mHashMapFoodmarshal_List.put("IntLocFlag", "2");
                ClsAsyncGetCheckInFoodMarshalList mAsyncGetCheckInFoodMarshalList = new ClsAsyncGetCheckInFoodMarshalList();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mAsyncGetCheckInFoodMarshalList.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            mHashMapFoodmarshal_List);
                } else {
                    mAsyncGetCheckInFoodMarshalList.execute(mHashMapFoodmarshal_List);
                }
            }

        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }


    class ClsAsyncGetCheckInFoodMarshalList extends
            AsyncTask<HashMap<String, Object>, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(
                HashMap<String, Object>... mHashMapParameters) {
            // The call is the same as in the dish task, but it targets the
            // FMUsersList/GetFunPubFMUsersList controller.
            String strPubL_GetRestaurantLIST = ClsInvokeWS.funPubSta_InvokeGetWS(
                    mHashMapParameters[0], "FMUsersList/GetFunPubFMUsersList");
            return strPubL_GetRestaurantLIST;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Left before the answer came (e.g. the phone turned): the fragment has no
            // context for its strings any more.
            if (!isAdded())
                return;

            // This runs only after the isAdded check, so a reply that arrives after the fragment
            // has left also skips the dismiss.
            dialog.dismiss();

            // Each failure marker opens a dialog. An exact, case-insensitive match of the
            // not-responding text shows the network message; replies containing the error text or
            // invalid. show the server message.
            if (result.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_network));
            }
            else if (result.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_server));
            } else if (result.contains("invalid.")) {
                ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_server));

            } else {
                Gson mGson = new Gson();

                try {

                    // The reply is parsed the same way as the dish list. This task never changes
                    // the no-data text, so it keeps whatever state it had.
                    ArrayList<ClsCheckInFoodMarshalsListInHouse> lstedits =
                            mGson.fromJson(new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))),
                                    new TypeToken<ArrayList<ClsCheckInFoodMarshalsListInHouse>>() {
                                    }.getType());


                    lstFoodMarshalAdapter = new ClsCheckInFriendsListAdapter(
                            getActivity(), lstedits);
                    lstFoodMarshal.setAdapter(lstFoodMarshalAdapter);

                } catch (Exception ex) {
                    // A parse failure is printed, and the list keeps its previous adapter.
                    ex.printStackTrace();
                }
            }

        }
    }


}
