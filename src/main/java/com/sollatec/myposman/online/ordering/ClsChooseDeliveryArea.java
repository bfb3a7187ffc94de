/*
 * Lets the user type an area name, searches the server for matching delivery polygons, lists them,
 * and acts on the one tapped. Typing three or more characters in edt_location starts AsynLocation.
 * Its reply replaces arylst_polygonlist and installs a new ClsLocationAdapter over that list, and
 * the item click reads the same list by position. frompage picks what a tap does: "RestoDetails"
 * runs ClsGetRestaurantDeliveryList, which opens ClsODMenuPagerFrag on a "true" reply. Any other
 * value hands the polygon to the target fragment through RefreshLocationListener and goes back.
 */
package com.sollatec.myposman.online.ordering;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSingleRestaurantDetail;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.od.ClsODMenuPagerFrag;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own TextWatcher and key listener, so typing in the search field and the back
 * key on the root view or the field both arrive at this instance.
 */
public class ClsChooseDeliveryArea extends Fragment implements
        TextWatcher, View.OnKeyListener{

    private Context mContext;
    private RefreshLocationListener listener;
    private Fragment clsOrderNowFrag;
    private EditText edt_location;
    private ListView list_search;
    /**
     * Selects the flow: "RestoDetails" means a delivery-status check, and any other value means
     * the pick goes back to clsOrderNowFrag.
     */
    private String frompage="";
    private String strRestaurantId;
    private ClsSingleRestaurantDetail objSingleRestoDetail;
    /**
     * Holds the current search results. Each successful search replaces the whole list, and the
     * item click handler reads it by position.
     */
    private ArrayList<PolygonList> arylst_polygonlist = new ArrayList<>();

    /**
     * Used by the order-now flow. frompage stays empty, and setTargetFragment lets onCreate
     * recover clsOrderNowFrag after re-creation.
     */
    ClsChooseDeliveryArea(Fragment clsOrderNowFrag) {
        this.clsOrderNowFrag = clsOrderNowFrag;
        setTargetFragment(clsOrderNowFrag, 0);
    }

    /**
     * Used from restaurant details. frompage and the restaurant id go into the arguments Bundle,
     * so they survive re-creation.
     */
    public ClsChooseDeliveryArea(String frompage, String strRestaurantId, ClsSingleRestaurantDetail objSingleRestoDetail) {
        this.frompage=frompage;
        this.strRestaurantId= strRestaurantId;
        this.objSingleRestoDetail = objSingleRestoDetail;
        Bundle bundle = new Bundle();
        bundle.putString("frompage", frompage);
        bundle.putString("rest_id", strRestaurantId);
        setArguments(bundle);
    }

    /**
     * Used when Android recreates the chooser. The arguments and the target fragment set above
     * bring back frompage, the restaurant id and clsOrderNowFrag; objSingleRestoDetail stays
     * null.
     */
    public ClsChooseDeliveryArea() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so the handlers see the restored values. In the order-now
        // flow there are no arguments, and frompage keeps its constructor value.
        clsOrderNowFrag = getTargetFragment();
        if (getArguments() != null) {
            frompage = getArguments().getString("frompage");
            strRestaurantId = getArguments().getString("rest_id");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_choose_delivery_area, container, false);
        mContext = getActivity();
        ClsCustomProgressDialog dlg_progress = new ClsCustomProgressDialog(mContext);
        dlg_progress.setCancelable(false);
        // Giving the root view focus lets it receive the back key through onKey when the search
        // field is not focused.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
        initialization(view);
        return view;
    }

    private void initialization(View view) {

        edt_location = (EditText) view.findViewById(R.id.edt_location);
        edt_location.setOnKeyListener(this);
        list_search = (ListView) view.findViewById(R.id.list_search);
        edt_location.addTextChangedListener(this);

        // position indexes arylst_polygonlist, the same list the adapter currently shown in
        // list_search was built from.
        list_search.setOnItemClickListener((parent, v, position, id) -> {
            if(frompage.equals("RestoDetails")) {
                try {
                    // Query parameters for the delivery-status service: the restaurant id plus the
                    // tapped polygon's id.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("IntLocRestaurantId", strRestaurantId);
                    map.put("IntLocPolygonId", arylst_polygonlist.get(position).getPolygonID());
                    if (position <= arylst_polygonlist.size()) {
                        PolygonList item = arylst_polygonlist.get(position);
                        // The tapped polygon travels with the task, so a positive reply can pass
                        // it to the menu screen.
                        new ClsGetRestaurantDeliveryList(item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                if (clsOrderNowFrag != null) {
                    // The target fragment must implement RefreshLocationListener, or this cast
                    // throws ClassCastException, which nothing here catches.
                    listener = (RefreshLocationListener) clsOrderNowFrag;
                    listener.funPubRefreshLocation(arylst_polygonlist.get(position), position);
                    // Pops this chooser once the chosen polygon and its position have been
                    // delivered.
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Search only once at least three characters have been typed
            if(edt_location.getText().toString().length() >= 3){
                // Each qualifying keystroke starts its own search. Typing "abcd" starts two
                // searches, one for "abc" and one for "abcd". The list ends up showing whichever
                // reply finishes last.
                HashMap<String, Object> map = new HashMap<>();
                map.put("StrLocSearchText",edt_location.getText().toString());
                new AsynLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the back key is handled here; every other key returns false, so normal handling
        // continues.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            try {

                // From restaurant details, the key is left to the default back handling.
                if(frompage.equals("RestoDetails")){
                    return false;
                }
                else {
                    if (clsOrderNowFrag != null) {
                        // Consumes the key-down event, so only the key's release triggers the back
                        // press, once per key stroke.
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            return true;
                        }
                        listener = (RefreshLocationListener) clsOrderNowFrag;
                        for (int i = 0; i < 1; i++) {
                            try {
                                // Goes back without sending any polygon to the target fragment, so
                                // no area is chosen.
                                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }


    /**
     * Runs the address search off the main thread; onPostExecute then runs on the main thread,
     * where updating list_search is allowed.
     */
    class AsynLocation extends AsyncTask<HashMap<String, Object> , Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... param) {

            // param[0] is the map built in onTextChanged, holding StrLocSearchText.
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0], "HDSearchPolygon/FunPubGetAddressList");

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // These two reply texts mark a failed call. Such replies are dropped without a
            // message, and the previous results stay on screen.
            if (!s.equalsIgnoreCase("Server not responding...") && !s.contains("An error has occurred.")) {
                try{
                    Gson gson = new Gson();
                    // Gson parses the reply text as ClsSearchPolygonDetails; a malformed reply
                    // throws and is caught below.
                    InputStream stream = new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
                    InputStreamReader reader = new InputStreamReader(stream);
                    ClsSearchPolygonDetails objPolygonDetail;

                    objPolygonDetail = gson.fromJson(reader, new TypeToken<ClsSearchPolygonDetails>() {
                    }.getType());

                    // Status code "0" means success; any other code shows the reply's status text
                    // in a dialog.
                    if (objPolygonDetail.getStatusCode().equalsIgnoreCase("0")) {

                        arylst_polygonlist = objPolygonDetail.getPolygonList();

                        try {

                            // A new adapter is built over the new list, so the shown rows and the
                            // click positions refer to the same list.
                            ClsLocationAdapter adapter = new ClsLocationAdapter(mContext, arylst_polygonlist);
                            list_search.setAdapter(adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ClsCommons.showDialog(mContext, objPolygonDetail.getStatus());
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server whether the restaurant delivers to the tapped polygon, and keeps that
     * polygon for the next screen.
     */
    class ClsGetRestaurantDeliveryList extends AsyncTask<HashMap<String, Object>, Void,String> {

        PolygonList polygonList;

        ClsGetRestaurantDeliveryList(PolygonList polygonList){
            this.polygonList = polygonList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            // param[0] holds IntLocRestaurantId and IntLocPolygonId.
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0], "HdRestaurantPolygonDeliveryStatus/FunCheckRestaurantDeliveryStatus");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                // Any reply containing "true" counts as delivering. Everything else, including the
                // server-failure texts, shows the cannot-deliver dialog.
                if(s.contains("true")){
                    // This needs the restaurant detail passed to the constructor. Without it, a
                    // positive reply changes nothing on screen.
                    if(objSingleRestoDetail != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pledge_count", "0");
                        bundle.putString("rest_id", objSingleRestoDetail.getRestaurantID());
                        bundle.putString("acct_id", objSingleRestoDetail.getAccountId());
                        bundle.putString("rest_name", objSingleRestoDetail.getRestaurantName());
                        bundle.putString("rest_logo", objSingleRestoDetail.getRestaurantLogo());
                        bundle.putString("cuisines", objSingleRestoDetail.getCuisines().toString());
                        // The location and the city name are joined with no separator between
                        // them.
                        bundle.putString("location", objSingleRestoDetail.getLocation() + objSingleRestoDetail.getCityName());
                        bundle.putString("city", objSingleRestoDetail.getCityId());
                        bundle.putString("min_order", objSingleRestoDetail.getMinOrder());
                        bundle.putString("min_time", objSingleRestoDetail.getMinTime());
                        bundle.putString("dist", String.valueOf(objSingleRestoDetail.getDistance()));
                        // PolygonList is Serializable, as putSerializable requires, so the chosen
                        // area travels inside the bundle.
                        bundle.putSerializable("del_area", polygonList);

                        Fragment reviewFrag = new ClsODMenuPagerFrag();
                        reviewFrag.setArguments(bundle);
                        // Swaps the activity's navigation content for the menu pager, which takes
                        // this bundle as its arguments.
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(reviewFrag);
                    }
                }else{
                    ClsCommons.showDialog(mContext, "Opps.Restaurant currently does not deliver in area that you have selected.");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
