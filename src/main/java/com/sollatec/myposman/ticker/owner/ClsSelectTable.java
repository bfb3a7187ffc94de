/*
 * Fragment that lists a restaurant's tables in a grid so the user can mark them. When the view is
 * created, it reads the restaurant id from the session and the device's ANDROID_ID, sets up the
 * grid and a progress dialog, and posts both values to the table-details service on a background
 * AsyncTask. onResume repeats that request. Each reply is parsed with Gson into
 * ClsWaiterTableData; its table list replaces TableList and gets a fresh adapter. A tap toggles
 * one table's "true"/"false" IsSelected flag and its look without touching the other tables. Error
 * replies show a dialog and navigate back.
 */
package com.sollatec.myposman.ticker.owner;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ClsSelectTable extends Fragment {
    /**
     * Replaced by the list parsed from each reply, so flags set by taps are lost whenever a later
     * fetch arrives.
     */
    public ArrayList<TableListDetails> TableList;
    private Context mContext;
    static ArrayList<String> tableno;
    private ProgressDialog dialog;
    /**
     * Holds Settings.Secure.ANDROID_ID and is sent as StrLocDeviceId.
     */
    private String imei = "";
    /**
     * Stays "" when the session has no active user.
     */
    private String IntLocRestaurantId = "";
    private GridView grdview;
private ArrayList<WaiterDetails> WaiterList;
    private SessionManager mSession;

  /**
   * The framework recreates fragments through this public no-argument constructor.
   */
  public ClsSelectTable() {

    }

  ClsSelectTable(FragmentActivity activity) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.select_table_waiter, container, false);
        // Must be set before initialization, which uses it for the session, the content resolver
        // and the dialog.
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

        imei = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        grdview = (GridView) rootView.findViewById(R.id.grdview);
        grdview.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        dialog = new ClsCustomProgressDialog(mContext);
        dialog.setCancelable(false);
        // The lists start empty so they are non-null before the first reply arrives.
        tableno = new ArrayList<>();
        TableList = new ArrayList<>();
        WaiterList = new ArrayList<>();
        // Toggle the selection state of the tapped table
        grdview.setOnItemClickListener((parent, view, position, id) -> {
            // Relies on ClsSelectTableAdapterAdapter.getView having tagged every cell with a
            // ViewHolderTable.
            ClsSelectTableAdapterAdapter.ViewHolderTable holder = (ClsSelectTableAdapterAdapter.ViewHolderTable) view.getTag();
            // The check mark's visibility is the current state. The data flag is flipped along
            // with the view, so when getView rebuilds a cell from IsSelected it shows the same
            // state.
            if (holder.iv_selected.getVisibility() == View.VISIBLE) {
                holder.iv_selected.setVisibility(View.GONE);
                holder.rl_layout.setBackgroundResource(R.drawable.normal_item_tab_new);
                TableList.get(position).setIsSelected("false");
            } else {
                holder.iv_selected.setVisibility(View.VISIBLE);
                holder.rl_layout.setBackgroundResource(R.drawable.selected_grid_item);
                TableList.get(position).setIsSelected("true");
            }
        });

        webservicecall();
    }

    /**
     * Each call starts a new task. onCreateView and then onResume both call this, so the first
     * display sends two requests, and each reply resets the adapter.
     */
    private void webservicecall() {
        try {
            HashMap<String, Object> hm_params = new HashMap<String, Object>();
            hm_params.put("StrLocSourceApp", "");
            hm_params.put("StrLocPackageName", "");
            hm_params.put("IntLocRestaurantid", IntLocRestaurantId);
            hm_params.put("StrLocDeviceId", imei);

            // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind other
            // AsyncTasks on the default serial executor.
            new ClsGeDataAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ClsGeDataAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
          // The dialog is not cancelable, so it blocks the page until onPostExecute dismisses it.
          dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... hm_params) {
            String Str_Response = "";
            HashMap<String, Object> hm_param = hm_params[0];
            // The raw reply text is returned unchanged; onPostExecute classifies it by its
            // content.
            Str_Response = ClsInvokeWS.funPubSta_InvokePostWS(hm_param, "TOTableDetails/FunPubGetTableDetails");
            return Str_Response;
        }

        @Override
        protected void onPostExecute(String Str_Response) {
            super.onPostExecute(Str_Response);
          // Dismissed before the isAdded check so the dialog does not stay up when the fragment
          // has already left.
          dialog.dismiss();
          // Left before the answer came: the page has no context for its strings any more.
          if (!isAdded()) return;
          // The checks run in order: an exact match (ignoring case) on "Server not responding...",
          // then any reply containing "An error has occurred.", then a reply under 3 characters.
          // For example, "[]" has length 2 and takes the no-data branch.
          if (Str_Response.equalsIgnoreCase("Server not responding...")) {
                // The dialog and the back navigation happen only while the fragment is visible to
                // the user; otherwise the reply is ignored.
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
                    ClsWaiterTableData clsWaiterTableData = new ClsWaiterTableData();
                    InputStream stream = new ByteArrayInputStream(Str_Response.getBytes(StandardCharsets.UTF_8));
                    InputStreamReader streamReader = new InputStreamReader(stream);
                    Type typeOfT = new TypeToken<ClsWaiterTableData>() {
                    }.getType();
                    try {
                        // Malformed JSON, or a reply with no data object, throws here; the catch
                        // leaves the grid on its previous adapter.
                        clsWaiterTableData = gson.fromJson(streamReader, typeOfT);
                        ClsWaiterTableData.Data data  = clsWaiterTableData.getData();
                        TableList  = data.getTableList();
                        WaiterList  = data.getWaiterList();
                        // An empty table list still gets a new adapter (over a separate empty
                        // list), which clears the grid.
                        if (!TableList.isEmpty()) {
                            ClsSelectTableAdapterAdapter customAdapter = new ClsSelectTableAdapterAdapter(mContext, TableList);
                            grdview.setAdapter(customAdapter);
                        } else {
                            ClsSelectTableAdapterAdapter customAdapter = new ClsSelectTableAdapterAdapter(mContext, new ArrayList<TableListDetails>());
                            grdview.setAdapter(customAdapter);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, so the grid reflects the server after
        // returning to this page.
        webservicecall();
    }
}
