/*
 * Fragment that lists waiters in a grid so one can be chosen. It calls the same table-details
 * service as ClsSelectTable but uses only the waiter list from the reply. A tap clears every
 * waiter's IsSelected flag, sets the tapped one, stores its employee code in WaiterCode and tells
 * the adapter through onclick(position). The request is sent from initialization and again from
 * onResume. Each successful reply builds a new ClsSelectWaiterAdapter and resets that class's
 * static isItemclick to false. Error replies show a dialog and navigate back, like the table page.
 */
package com.sollatec.myposman.ticker.owner;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsSelectWaiter extends Fragment {
    /**
     * "" until a waiter is tapped. A later fetch does not clear it, so it keeps the last tapped
     * code.
     */
    String WaiterCode = "";
    Context mContext;
    ProgressDialog dialog;
    String imei = "";
    private String IntLocRestaurantId = "";
    private SessionManager mSession;
    private GridView grdview;
    ArrayList<WaiterDetails> WaiterList;
    ClsSelectWaiterAdapter SelectWaiterAdapter;
    /**
     * Set only by the one-argument constructor; when the framework recreates the fragment through
     * the no-argument constructor, it stays null.
     */
    FragmentActivity activity;
    /**
     * The parse results are kept in fields and overwritten by each reply.
     */
    ClsWaiterTableData clsWaiterTableData;
    ClsWaiterTableData.Data data;
    ClsSelectWaiterAdapter.ViewHolder holder;

    public ClsSelectWaiter() {

    }

    public ClsSelectWaiter(FragmentActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.select_table_waiter, container, false);
        mContext = getActivity();
        mSession = new SessionManager(mContext);

        initialization(rootView);
        return rootView;

    }

    private void initialization(View rootView) {
        ClsStoredRetoAndUserItem userDetails = mSession.getCurrentActiveUSerSessionDetails();
        if (userDetails != null) {
            IntLocRestaurantId = userDetails.getId();
        }
        grdview = (GridView) rootView.findViewById(R.id.grdview);

        dialog = new ClsCustomProgressDialog(mContext);
        dialog.setCancelable(false);

        TelephonyManager mngr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Holds Settings.Secure.ANDROID_ID and is sent as StrLocDeviceId.
        imei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Remember the tapped waiter's code and let the adapter mark it as selected
        grdview.setOnItemClickListener(new GridView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                try {
                    holder = (ClsSelectWaiterAdapter.ViewHolder) v.getTag();
                    // Every flag is cleared and the tapped waiter is flagged, so the data matches
                    // the single check mark. The tapped waiter's code becomes WaiterCode.
                    for (WaiterDetails waiter : WaiterList) {
                        waiter.setIsSelected("false");
                    }
                    WaiterList.get(position).setIsSelected("true");
                    if (WaiterList.get(position).getIsSelected().equalsIgnoreCase("true")) {
                        WaiterCode = WaiterList.get(position).getWaiterEmployeeCode();
                        // The grid has no adapter until a reply has set both SelectWaiterAdapter
                        // and WaiterList, so taps only reach this code after those fields are
                        // filled.
                        SelectWaiterAdapter.onclick(position);
                    }
                } catch (Exception e) {
                    // Any failure during a tap, such as a position outside the list, is only
                    // printed.
                    e.printStackTrace();
                }
            }
        });
        webservicecall();
    }

    @Override
    public void onResume() {
        super.onResume();
        webservicecall();
    }

    private void webservicecall() {
        try {
            HashMap<String, Object> hm_params = new HashMap<String, Object>();
            hm_params.put("StrLocSourceApp", "");
            hm_params.put("StrLocPackageName", "");
            hm_params.put("IntLocRestaurantid", IntLocRestaurantId);
            hm_params.put("StrLocDeviceId", imei);

            // THREAD_POOL_EXECUTOR lets this task run beside other AsyncTasks instead of waiting
            // on the serial default executor.
            new ClsGeDataAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ClsGeDataAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... hm_params) {
            String Str_Response = "";
            HashMap<String, Object> hm_param = hm_params[0];
            // Same endpoint and parameters as the table page; the table list in the reply is not
            // read here.
            Str_Response = ClsInvokeWS.funPubSta_InvokePostWS(hm_param, "TOTableDetails/FunPubGetTableDetails");
            return Str_Response;
        }

        @Override
        protected void onPostExecute(String Str_Response) {
            super.onPostExecute(Str_Response);
            // Dismissed before the isAdded check so the blocking dialog does not outlive the
            // fragment.
            dialog.dismiss();
            // Left before the answer came: the page has no context for its strings any more.
            if (!isAdded()) return;
            // The checks run in order: exact server-down text, then any text containing the error
            // marker, then a reply shorter than 3 characters. For example, "{}" has length 2 and
            // is treated as no data.
            if (Str_Response.equalsIgnoreCase("Server not responding...")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            } else if (Str_Response.contains("An error has occurred.")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            }
            else if (Str_Response.isEmpty() || Str_Response.length() < 3) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(mContext, "There are no orders to display");
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            } else {
                try {
                    Gson gson = new Gson();
                    // The parse fields are reset before parsing starts.
                    clsWaiterTableData = new ClsWaiterTableData();
                    // Data is an inner class, so an instance needs an enclosing
                    // ClsWaiterTableData.
                    data = clsWaiterTableData.new Data();
                    WaiterList = new ArrayList<>();
                    InputStream stream = new ByteArrayInputStream(Str_Response.getBytes(StandardCharsets.UTF_8));
                    InputStreamReader streamReader = new InputStreamReader(stream);
                    Type typeOfT = new TypeToken<ClsWaiterTableData>() {
                    }.getType();
                    try {
                        clsWaiterTableData = gson.fromJson(streamReader, typeOfT);

                        data = clsWaiterTableData.getData();
                        // A reply whose data is missing throws here, and the catch leaves the grid
                        // on its previous adapter.
                        WaiterList = data.getWaiterList();

                        if (!WaiterList.isEmpty()) {
                            SelectWaiterAdapter = new ClsSelectWaiterAdapter(mContext, WaiterList);
                            // isItemclick is static, so resetting it affects every
                            // ClsSelectWaiterAdapter; it is reset whenever a new adapter is built.
                            ClsSelectWaiterAdapter.isItemclick = false;
                            grdview.setAdapter(SelectWaiterAdapter);
                        } else {
                            // An empty waiter list still gets a new adapter over a separate empty
                            // list, which clears the grid.
                            SelectWaiterAdapter = new ClsSelectWaiterAdapter(mContext, new ArrayList<WaiterDetails>());
                            ClsSelectWaiterAdapter.isItemclick = false;
                            grdview.setAdapter(SelectWaiterAdapter);
                        }
                        SelectWaiterAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
