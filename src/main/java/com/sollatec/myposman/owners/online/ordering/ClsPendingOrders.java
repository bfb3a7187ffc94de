/*
 * Shows a searchable list of one day's orders, fetched from the merchant order web service with
 * list-for value 0. onCreateView reads the selected date and the active user, then
 * FunCallForClsDisplayList packs the query into a map and starts ClsDisplayList. That task calls
 * the service off the main thread, then back on the main thread parses the JSON into arylst_item
 * and binds it to the list. Typing in the search box filters arylst_item into a new adapter, the
 * sort popup reloads with a different filter type, and tapping a row hands that order to
 * ClsMarchantsOrderDetails.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsItemOrder;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsPendingOrdersAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsPendingOrders extends Fragment implements TextWatcher, View.OnClickListener {
    EditText edt_search_owners;
    ImageView btn_sort;
    ProgressDialog dialog;
    TextView txt_header_name;
    ClsPendingOrdersAdapter pendingOrdersAdapter;
    ListView lst_orders;
    String IntLocRestaurantId,StrDate;
    Context mContext;
    ClsStoredRetoAndUserItem objCurrentUserDetail;
    SessionManager mSession;
    /**
     * Full, unfiltered result of the last successful load; search always filters from this list,
     * so deleting characters widens the matches again.
     */
    ArrayList<ClsItemOrder> arylst_item = new ArrayList<>();
    // isDineIn
    private int IntLocIsDineIn;

    /**
     * Leaves IntLocIsDineIn at its default 0, which shows the sort button and sends dine-in flag 0
     * with every request.
     */
    public ClsPendingOrders() {}

    /**
     * Only way to set the dine-in flag; it is kept in a field, not in the arguments bundle, and is
     * reused for every request, adapter and details screen built by this instance.
     */
    @SuppressLint("ValidFragment")
    public ClsPendingOrders(int isdinein) {
        IntLocIsDineIn = isdinein;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mainView = inflater.inflate(R.layout.marchant_order_list, container, false);
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        dialog = new ClsCustomProgressDialog(mContext);
        edt_search_owners = mainView.findViewById(R.id.edt_search_owners);
        btn_sort = mainView.findViewById(R.id.btn_sort);
        lst_orders = mainView.findViewById(R.id.lst_orders);
        // Read from the session, but the requests below send the active user's getId() as
        // IntLocRestaurantId instead.
        IntLocRestaurantId = mSession.getDetails("restoid");
        txt_header_name = mainView.findViewById(R.id.txt_header_name);
        txt_header_name.setText("New Orders");
        edt_search_owners.addTextChangedListener(this);
        // Arguments must be set with selected_date before the view is created; the same date is
        // sent as both from and to date, so a single day is listed.
        StrDate = getArguments().getString("selected_date");
        //calling method for display list
        objCurrentUserDetail = new ClsStoredRetoAndUserItem();
        // The freshly created object is replaced by the session's active-user details, whose
        // getId() goes into the request.
        objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();
        // Initial load: list-for 0, filter type 0, max record count 0.
        FunCallForClsDisplayList(objCurrentUserDetail.getId(),StrDate,StrDate,0,0,0,IntLocIsDineIn);
        btn_sort.setOnClickListener(this);
        // The sort button is visible only when the dine-in flag is 0; for any other value the
        // popup cannot be opened.
        if(IntLocIsDineIn == 0){
            btn_sort.setVisibility(View.VISIBLE);
        }else{
            btn_sort.setVisibility(View.GONE);
        }
        return mainView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.popup, menu);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            // Before the first load finishes, or after a load that gave no orders, typing leaves
            // the list as it is.
            if(!arylst_item.isEmpty()) {
                ArrayList<ClsItemOrder> filteredList = new ArrayList<>();
                for (int i = 0; i < arylst_item.size(); i++) {
                    // Case-insensitive substring match on order id, mobile number or customer
                    // name. An empty query matches every order, so clearing the box restores the
                    // full list. Example: query "ab" keeps an order whose customer name is
                    // "Abdul".
                    if (arylst_item.get(i).getOrderId().toLowerCase().contains(charSequence.toString().toLowerCase())
                            || (arylst_item.get(i).getMobileNo().toLowerCase().contains(charSequence.toString().toLowerCase()))
                            || (arylst_item.get(i).getCustomerName().toLowerCase().contains(charSequence.toString().toLowerCase()))) {
                        filteredList.add(arylst_item.get(i));
                    }
                }
                // A new adapter is built on each keystroke; the item click listener set after
                // loading stays on the ListView and reads the order from the row's tag, so it also
                // works on filtered rows.
                pendingOrdersAdapter = new ClsPendingOrdersAdapter(mContext, filteredList,mSession,IntLocIsDineIn);
                lst_orders.setAdapter(pendingOrdersAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Keys of the map become the request parameters handed to ClsInvokeWS. Every call in this
     * class passes 0 for max record count and varies only the filter type (0 or 1).
     */
    private void FunCallForClsDisplayList(String strLocRestaurantId,String strLocFromDate,String strLocToDate,
                                          int intLocListFor,int intLocFilterType,int intLocMaxRecordCount,int intLocIsDineIn){
        try {
            HashMap<String,Object> item;
            item = new HashMap<>();
            item.put("IntLocRestaurantId",strLocRestaurantId);
            item.put("strLocFromDate",strLocFromDate);
            item.put("strLocToDate",strLocToDate);
            item.put("IntLocListFor",intLocListFor);
            item.put("IntLocFilterType",intLocFilterType);
            item.put("IntLocMaxRecordCount",intLocMaxRecordCount);
            item.put("IntLocIsDineIn",intLocIsDineIn);
            // From Honeycomb on, execute() runs tasks one at a time on a shared serial executor,
            // so the thread pool executor lets this load run alongside other AsyncTasks; older
            // versions already run execute() in parallel.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ClsDisplayList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
            } else {
                new ClsDisplayList().execute(item);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // The popup offers two reloads for the same date: order_status with filter type 0 and
        // order_id with filter type 1.
        PopupMenu popupMenu = new PopupMenu(mContext, v);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    // After reloading, this case breaks out, and the click is also passed to
                    // onOptionsItemSelected, whose result is returned; order_id instead returns
                    // true at once.
                    case R.id.order_status:
                        ClsStoredRetoAndUserItem objCurrentActiveUserDetails = mSession.getCurrentActiveUSerSessionDetails();
                        FunCallForClsDisplayList(objCurrentActiveUserDetails.getId(),StrDate,StrDate,0,0,0,IntLocIsDineIn);
                        break;
                    case R.id.order_id:
                        ClsStoredRetoAndUserItem objCurrentUserDetail2 = new ClsStoredRetoAndUserItem();
                        objCurrentUserDetail2 = mSession.getCurrentActiveUSerSessionDetails();
                        FunCallForClsDisplayList(objCurrentUserDetail2.getId(),StrDate,StrDate,0,1,0,IntLocIsDineIn);
                        return true;
                }

                // Reached for order_status and for any item other than the two handled ids.
                return ClsPendingOrders.this.onOptionsItemSelected(item);
            }
        });
        popupMenu.show();
    }

    // display List of Order
    class ClsDisplayList extends AsyncTask<HashMap<String,Object>,Void,String> {
        @Override
        protected void onPreExecute() {
            // Dismissed at the start of onPostExecute, before any result check, so every outcome
            // hides it.
            dialog.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(HashMap<String, Object>... ParObj) {
            // Only the first map is used; the returned string is checked against two error texts
            // in onPostExecute before parsing.
            return ClsInvokeWS.funPubSta_InvokeGetWS(ParObj[0],"HDGetMerchantOrderDetails/FunPubGetMerchantorderDetails");
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // A server error shows a dialog only; the old list and the fragment stay on screen.
            if(result.equalsIgnoreCase("Server not responding...")){
                //here we can show alert dialog
                ClsCommons.showDialog(mContext,getString(R.string.server_not_responding));
            }
            else if (result.contains("An error has occurred.")){
                ClsCommons.showDialog(mContext,getString(R.string.an_error_has_occurred));
            }
            else if(result.isEmpty() || result.length() < 3) {
                ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_1));
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            }
            else{
                InputStreamReader in = null;
                // Gson object
                Gson gson = new Gson();
                try {
                    in = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                    Type type = new TypeToken<ArrayList<ClsItemOrder>>() {}.getType();
                    // If parsing throws, the stack trace is printed and arylst_item keeps its
                    // previous list, because the assignment never runs.
                    arylst_item = gson.fromJson(in, type);

                    // Gson yields null for a body such as the JSON literal null (length 4, so it
                    // passes the length check); that case shows the validation dialog and goes
                    // back.
                    if(arylst_item !=null) {
                        pendingOrdersAdapter = new ClsPendingOrdersAdapter(mContext, arylst_item,mSession,IntLocIsDineIn);
                        lst_orders.setAdapter(pendingOrdersAdapter);
                        //on click go to next page...
                        lst_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                                Bundle bundle = new Bundle();
                                // Depends on each row view's tag holding its ClsItemOrder;
                                // position is not used, so the tapped order opens whether or not
                                // the list is filtered.
                                ClsItemOrder OrerList = (ClsItemOrder)v.getTag();

                                // The dine-in flag goes through the constructor, while the tapped
                                // order travels in the bundle under the key arylst_item.
                                Fragment objFragment = new ClsMarchantsOrderDetails("pendingprders",IntLocIsDineIn);
                                bundle.putSerializable("arylst_item",OrerList);

                                // The order's customer image is handed to the session before
                                // navigating.
                                mSession.CreatefunOnlineorder(OrerList.getCustomerImage());
                                objFragment.setArguments(bundle);
                                try {
                                    // Navigation failures are only printed; the list stays on
                                    // screen.
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objFragment);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else{
                        ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_1));
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
