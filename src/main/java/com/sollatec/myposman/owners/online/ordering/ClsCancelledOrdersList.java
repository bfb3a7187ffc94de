/*
 * Shows one day's rejected orders for the current session's restaurant as a searchable list, and
 * opens a details screen when an order is tapped. On view creation it reads the selected date from
 * the fragment arguments. FunCallForClsDisplayList then packs the query into a parameter map and
 * starts ClsDisplayList, which calls the web service off the main thread. Back on the main thread,
 * ClsDisplayList parses the JSON into arylst_item and binds an adapter. Typing in the search box
 * filters arylst_item into a fresh adapter without touching the loaded list. The dine-in flag is
 * kept across recreation through the saved instance state, and it decides whether the sort button
 * is shown.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsCancelledOrdersAdapter;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsItemOrder;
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

public class ClsCancelledOrdersList extends Fragment implements TextWatcher {
    Context mContext;
    ListView lst_orders;
    TextView txt_header_name;
    ImageView btn_sort;
    EditText edt_search_owners;
    ProgressDialog dialog;
    SessionManager mSession;
    /**
     * Holds the full result of the last successful load; search filtering reads from it but never
     * changes it, and each load replaces it.
     */
    ArrayList<ClsItemOrder> arylst_item = new ArrayList<ClsItemOrder>();
    ClsCancelledOrdersAdapter cancelledordersAdapter;
    String StrDate = "";

    /**
     * Sent with every request, handed to each adapter and to the details screen, and decides
     * whether sorting is offered.
     */
    private int IntLocIsDineIn;


    //Created Constructor for passing the IntLocIsDineIn 1= Dine-In-Order 0 = OnlineOrder
    public ClsCancelledOrdersList(int intLocIsDineIn) {
        IntLocIsDineIn = intLocIsDineIn;
    }

    /**
     * Needed because the framework recreates fragments through a no-argument constructor; the
     * dine-in flag then starts at 0 and is restored in onCreate from saved state.
     */
    public ClsCancelledOrdersList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle exists only on recreation; the current value is the fallback if the key
        // is absent.
        if (savedInstanceState != null) {
            IntLocIsDineIn = savedInstanceState.getInt("IntLocIsDineIn", IntLocIsDineIn);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the flag so the no-argument recreation path can get it back.
        outState.putInt("IntLocIsDineIn", IntLocIsDineIn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates without attaching, because onCreateView must return a view the framework
        // attaches itself.
        View v = inflater.inflate(R.layout.marchant_order_list, container, false);
        initialization(v);
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.popup, menu);
    }

    /**
     * Wires the views and listeners and starts the first load. It requires fragment arguments
     * holding selected_date, since getArguments is read without a null check.
     */
    private void initialization(View v) {
        Bundle bundle = this.getArguments();
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        dialog = new ClsCustomProgressDialog(mContext);

        edt_search_owners = (EditText) v.findViewById(R.id.edt_search_owners);
        btn_sort = (ImageView) v.findViewById(R.id.btn_sort);
        lst_orders = (ListView) v.findViewById(R.id.lst_orders);
        edt_search_owners.addTextChangedListener(this);

        txt_header_name = (TextView) v.findViewById(R.id.txt_header_name);
        txt_header_name.setText("Rejected Orders");

        // The same date is sent as both start and end, so each load covers a single day.
        StrDate = bundle.getString("selected_date");

        ClsStoredRetoAndUserItem objtore = new ClsStoredRetoAndUserItem();
        objtore = mSession.getCurrentActiveUSerSessionDetails();

        // Sorting is offered only for online orders (flag 0); dine-in lists hide the button, and
        // GONE also frees its layout space.
        if (IntLocIsDineIn == 0) {
            btn_sort.setVisibility(View.VISIBLE);
        } else {
            btn_sort.setVisibility(View.GONE);
        }

        // First load uses list type 3, filter type 0 and max record count 0. The sort menu reuses
        // these values and changes only the filter type.
        FunCallForClsDisplayList(objtore.getId(), StrDate, StrDate, 3, 0, 0, IntLocIsDineIn);

        btn_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(mContext, v);//Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.popup, popup.getMenu()); //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Reloads with filter type 1 and consumes the click.
                            case R.id.order_id:
                                ClsStoredRetoAndUserItem objStore = new ClsStoredRetoAndUserItem();
                                objStore = mSession.getCurrentActiveUSerSessionDetails();
                                FunCallForClsDisplayList(objStore.getId(), StrDate, StrDate, 3, 1, 0, IntLocIsDineIn);
                                return true;

                            // Reloads with filter type 0, the same request as the first load; the
                            // item is then passed on to onOptionsItemSelected and its result
                            // returned.
                            case R.id.order_status:
                                ClsStoredRetoAndUserItem objtore = mSession.getCurrentActiveUSerSessionDetails();
                                FunCallForClsDisplayList(objtore.getId(), StrDate, StrDate, 3, 0, 0, IntLocIsDineIn);

                        }
                        return onOptionsItemSelected(item);
                    }
                }); //displaying the popup
                popup.show();
            }

        });
        lst_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Relies on each row view's tag holding its ClsItemOrder; the position argument is
                // not used.
                ClsItemOrder selectedItem = (ClsItemOrder) view.getTag();
                Fragment fragment = new OwnerOrderDetails();
                bundle.putSerializable("arylst_item", selectedItem);
                // Tells the details screen which list it was opened from.
                bundle.putString("received", "cancelled");
                bundle.putInt("IntLocIsDineIn", IntLocIsDineIn);
                // Stores the selected customer's image in the session before navigating.
                mSession.CreatefunOnlineorder(selectedItem.getCustomerImage());
                fragment.setArguments(bundle);

                try {
                    // Swaps the content fragment through the home activity; any failure is only
                    // logged, and this screen stays shown.
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does a case-insensitive substring match of the typed text against order id, mobile number
     * and customer name, and a row matches if any one of them contains it. For example, typing
     * "ab" keeps an order whose customer name is "Rabia". An empty query matches every row, so
     * clearing the box shows the full list again. A new adapter is built on every keystroke over a
     * separate list of matches, leaving arylst_item intact.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Before any successful load the list is empty, so typing changes nothing.
            if (arylst_item.isEmpty()) {

            } else {
                ArrayList<ClsItemOrder> myList = new ArrayList<ClsItemOrder>();
                for (int j = 0; j < arylst_item.size(); j++) {
                    if ((arylst_item.get(j).getOrderId().toLowerCase().contains(s.toString().toLowerCase())) || (arylst_item.get(j).getMobileNo().toLowerCase().contains(s.toString().toLowerCase())) || (arylst_item.get(j).getCustomerName().toLowerCase().contains(s.toString().toLowerCase()))) {
                        myList.add(arylst_item.get(j));

                    }
                }

                cancelledordersAdapter = new ClsCancelledOrdersAdapter(mContext, myList, mSession, IntLocIsDineIn);
                lst_orders.setAdapter(cancelledordersAdapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //Function For Display order Details
    private void FunCallForClsDisplayList(String intLocRestaurantId, String strLocFromDate, String
            strLocToDate, int intLocListFor, int intLocFilterType, int MaxRecordCount, int intLocIsDineIn) {
        try {


            HashMap<String, Object> hmapLocParam = new HashMap<>();
            hmapLocParam.put("IntLocRestaurantId", intLocRestaurantId);
            hmapLocParam.put("strLocFromDate", strLocFromDate);
            hmapLocParam.put("strLocToDate", strLocToDate);
            hmapLocParam.put("IntLocListFor", intLocListFor);
            hmapLocParam.put("IntLocFilterType", intLocFilterType);
            hmapLocParam.put("IntLocMaxRecordCount", MaxRecordCount);
            hmapLocParam.put("IntLocIsDineIn", intLocIsDineIn);

            // On API 11 and above the task runs on the shared thread pool rather than the default
            // serial queue; older versions fall back to execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ClsDisplayList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapLocParam);
            } else {
                new ClsDisplayList().execute(hmapLocParam);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Backgroud Worker(Thread) For Invoke Webservice
    class ClsDisplayList extends AsyncTask<HashMap<String, Object>, Void, String> {


        @Override
        protected void onPreExecute() {
            dialog.show();//show progress dialog
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String methodName = "HDGetMerchantOrderDetails/FunPubGetMerchantorderDetails";
            String strLoc_JSONResult = "";
            // Blocks the worker thread until the call returns its body as text, which
            // onPostExecute checks for error markers before parsing.
            strLoc_JSONResult = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], methodName);
            return strLoc_JSONResult;
        }

        @Override
        protected void onPostExecute(String strLoc_JSONResult) {
            super.onPostExecute(strLoc_JSONResult);
            dialog.dismiss();//dismiss progress dialog

            // Error checks run in this order: an exact "Server not responding..." (case ignored),
            // then any text containing "An error has occurred.", then a body shorter than 3
            // characters. Each one shows a dialog and leaves the screen through the activity's
            // back handling.
            if (strLoc_JSONResult.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

            } else if (strLoc_JSONResult.contains("An error has occurred.")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

            } else {
                // A body such as "[]" has length 2, so it is rejected here without parsing, the
                // same as an empty one.
                if (strLoc_JSONResult.isEmpty() || strLoc_JSONResult.length() < 3) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_1));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } else {
                    Gson gson = new Gson();
                    InputStream lLoc_Stream;
                    try {
                        lLoc_Stream = new ByteArrayInputStream(strLoc_JSONResult.getBytes(StandardCharsets.UTF_8));
                        InputStreamReader reader = new InputStreamReader(lLoc_Stream);
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // ClsItemOrder elements rather than plain maps.
                        Type lLoc_ClsCancelledOrdersInfoList = new TypeToken<ArrayList<ClsItemOrder>>() {
                        }.getType();
                        // Replaces the held list, so later searches filter this result.
                        arylst_item = gson.fromJson(reader, lLoc_ClsCancelledOrdersInfoList);
                        try {
                            // A parsed empty array also counts as a failure and leaves the screen.
                            if (arylst_item.size() == 0) {
                                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                            } else {
                                cancelledordersAdapter = new ClsCancelledOrdersAdapter(mContext, arylst_item, mSession, IntLocIsDineIn);
                                lst_orders.setAdapter(cancelledordersAdapter);

                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }

}
