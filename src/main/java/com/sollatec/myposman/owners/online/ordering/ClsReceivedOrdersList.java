/*
 * Shows a searchable list of one day's orders, fetched from the merchant order web service with
 * list-for value 1, and lets a details screen report status changes back. onCreateView reads the
 * selected date and the active user, then starts ClsDisplayList. That task calls the service in
 * the background and, if the fragment is still attached, parses the JSON into arylst_item and
 * binds it. Tapping a row opens OwnerOrderDetails with this fragment as its OnODStatusChanged, and
 * onStatusChanged writes the new status into arylst_item and refreshes the adapter. Typing filters
 * arylst_item into a new adapter, and the sort popup reloads with filter type 0 or 1.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsItemOrder;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsReceivedOrdersAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsReceivedOrdersList extends Fragment implements TextWatcher, View.OnClickListener, OnODStatusChanged {
    EditText edt_search_owners;
    ImageView btn_sort;
    TextView txt_header_name;
    ListView lst_orders;
    private SessionManager mSession;
    ProgressDialog dialog;
    private Context mContext;
    ClsReceivedOrdersAdapter reciveordersAdapter;
    /**
     * Sent as both from and to date; empty until onCreateView reads selected_date.
     */
    private String StrDate ="";
    /**
     * Full result of the last successful parse; search filters from it and onStatusChanged indexes
     * into it.
     */
    ArrayList<ClsItemOrder> arylst_item = new ArrayList<>();
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves 0, which shows
     * the sort button.
     */
    private int IntLocIsDineIn;
    public ClsReceivedOrdersList() {}

    @SuppressLint("ValidFragment")
    public ClsReceivedOrdersList(int isdinein) {
        IntLocIsDineIn = isdinein;
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.marchant_order_list, container, false);
        // Arguments must be set with selected_date before this view is created.
        Bundle bundle=getArguments();
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        dialog = new ClsCustomProgressDialog(mContext);

        edt_search_owners = view.findViewById(R.id.edt_search_owners);
        btn_sort = view.findViewById(R.id.btn_sort);
        lst_orders = view.findViewById(R.id.lst_orders);
        txt_header_name = view.findViewById(R.id.txt_header_name);
        txt_header_name.setText("Accepted Orders");

        edt_search_owners.addTextChangedListener(this);

        StrDate=bundle.getString("selected_date");
        ClsStoredRetoAndUserItem objCurrentUserDetail = new ClsStoredRetoAndUserItem();
        objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();
        // Initial load with list-for 1, filter type 0 and max record count 0; the active user's
        // getId() is sent as the restaurant id.
        FunCallForClsDisplayList(objCurrentUserDetail.getId(),StrDate,StrDate,1,0,0,IntLocIsDineIn);

        btn_sort.setOnClickListener(this);

        // The sort button is visible only when the dine-in flag is 0; for other values the popup
        // cannot be opened.
        if(IntLocIsDineIn == 0) {
            btn_sort.setVisibility(View.VISIBLE);
        }else{
            btn_sort.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.popup, menu);
    }

    private void FunCallForClsDisplayList(String strLocRestaurantId,String strLocFromDate,String strLocToDate,
                                          int intLocListFor,int intLocFilterType,int intLocMaxRecordCount,int intLocIsDineIn){
        try {
            HashMap<String,Object> item ;
            item = new HashMap<>();
            item.put("IntLocRestaurantId",strLocRestaurantId);
            item.put("strLocFromDate",strLocFromDate);
            item.put("strLocToDate",strLocToDate);
            item.put("IntLocListFor",intLocListFor);
            item.put("IntLocFilterType",intLocFilterType);
            item.put("IntLocMaxRecordCount",intLocMaxRecordCount);
            item.put("IntLocIsDineIn",intLocIsDineIn);
            // Always uses the thread pool executor, so this load does not wait behind other
            // AsyncTasks on the serial default executor.
            new ClsDisplayList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // display List of Order
    class ClsDisplayList extends AsyncTask<HashMap<String,Object>,Void,String> {
        @Override
        protected void onPreExecute() {
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... ParObj) {
            // Only the first map is used; onPostExecute checks the returned string before parsing
            // it.
            return ClsInvokeWS.funPubSta_InvokeGetWS(ParObj[0],"HDGetMerchantOrderDetails/FunPubGetMerchantorderDetails");
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // All result handling, dialog dismissal included, runs only while the fragment is
            // attached and its context set, since getString, the list view and navigation need a
            // live fragment.
            if(isAdded() && !isDetached()){
                if(mContext != null) {
                    dialog.dismiss();
                    // Each of the three error outcomes shows a dialog and calls onBackPressed on
                    // the main activity.
                    if (result.equalsIgnoreCase("Server not responding...")) {
                        //here we can show alert dialog
                        ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    } else if (result.contains("An error has occurred.")) {
                        ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    } else if (result.isEmpty() || result.length() < 3) {
                        ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    } else {
                        InputStreamReader in;
                        // Gson object
                        Gson gson = new Gson();
                        try {
                            in = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                            // The TypeToken keeps the generic element type so Gson builds an
                            // ArrayList of ClsItemOrder from the UTF-8 bytes.
                            Type type = new TypeToken<ArrayList<ClsItemOrder>>() {
                            }.getType();
                            arylst_item = gson.fromJson(in, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure only prints the stack trace and leaves the screen
                            // unchanged; arylst_item keeps its earlier list because the assignment
                            // never ran.
                            return;
                        }
                        try {
                            // An empty parsed list shows a message and navigates back instead of
                            // binding an empty list.
                            if(arylst_item.size() == 0){
                                ClsCommons.showDialog(mContext,"There is no orders to display");
                                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                            }else {
                                reciveordersAdapter = new ClsReceivedOrdersAdapter(mContext, arylst_item, mSession, IntLocIsDineIn);
                                lst_orders.setAdapter(reciveordersAdapter);
                                //on click go to next page...
                                lst_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                                        Bundle bundle = new Bundle();
                                        // Relies on each row view's tag holding its ClsItemOrder.
                                        ClsItemOrder item = (ClsItemOrder) v.getTag();
                                        // Passes this fragment, an OnODStatusChanged, to the
                                        // details screen's factory; the bundle adds the order, a
                                        // received marker, the tapped row position and the dine-in
                                        // flag.
                                        Fragment objFragment = OwnerOrderDetails.newInstance(ClsReceivedOrdersList.this);
                                        bundle.putSerializable("arylst_item", item);
                                        bundle.putString("received", "received");
                                        // rowpos is the tapped row's index in the adapter
                                        // currently set on the list.
                                        bundle.putInt("rowpos", position);
                                        bundle.putInt("IntLocIsDineIn",IntLocIsDineIn);
                                        // The order's customer image is handed to the session
                                        // before navigating.
                                        mSession.CreatefunOnlineorder(item.getCustomerImage());
                                        objFragment.setArguments(bundle);
                                        try {
                                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objFragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }


        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            // Does nothing until a load has produced a non-empty list.
            if(!arylst_item.isEmpty()) {
                ArrayList<ClsItemOrder> filteredList = new ArrayList<>();
                for (int i = 0; i < arylst_item.size(); i++) {
                    // Case-insensitive substring match on order id, mobile number or customer
                    // name; an empty query matches every order. Example: query "98" keeps any
                    // order whose mobile number contains "98".
                    if (arylst_item.get(i).getOrderId().toLowerCase().contains(charSequence.toString().toLowerCase())
                            || (arylst_item.get(i).getMobileNo().toLowerCase().contains(charSequence.toString().toLowerCase()))
                            || (arylst_item.get(i).getCustomerName().toLowerCase().contains(charSequence.toString().toLowerCase()))) {
                        filteredList.add(arylst_item.get(i));
                    }
                }
                // After this, reciveordersAdapter points to the adapter over the filtered list,
                // and that is the adapter onStatusChanged refreshes.
                reciveordersAdapter = new ClsReceivedOrdersAdapter(mContext, filteredList,mSession,IntLocIsDineIn);
                lst_orders.setAdapter(reciveordersAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Both popup choices reload with list-for 1 for the same date: order_id with filter type
        // 1, order_status with filter type 0.
        PopupMenu popupMenu = new PopupMenu(mContext, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.order_id:
                        ClsStoredRetoAndUserItem objCurrentUserDetail2 = new ClsStoredRetoAndUserItem();
                        objCurrentUserDetail2 = mSession.getCurrentActiveUSerSessionDetails();
                        FunCallForClsDisplayList(objCurrentUserDetail2.getId(),StrDate,StrDate,1,1,0,IntLocIsDineIn);
                        return true;
                    case R.id.order_status:
                        ClsStoredRetoAndUserItem objCurrentActiveUserDetails = mSession.getCurrentActiveUSerSessionDetails();
                        FunCallForClsDisplayList(objCurrentActiveUserDetails.getId(),StrDate,StrDate,1,0,0,IntLocIsDineIn);
                        return true;
                }

                // Reached only for items other than the two handled ids.
                return ClsReceivedOrdersList.this.onOptionsItemSelected(item);
            }
        });
        popupMenu.show();
    }
    
    /**
     * Requires a loaded list: position must be a valid index into arylst_item and
     * reciveordersAdapter must be set, or the calls below throw. The status string is stored as
     * given, and the adapter then redraws its rows.
     */
    @Override
    public void onStatusChanged(String Status, int position) {
        arylst_item.get(position).setOrderStatus(Status);
        reciveordersAdapter.notifyDataSetChanged();
    }
    
}
