/*
 * Fragment that lists a customer's city-wise coupon preferences in a swipe-menu list, loaded from
 * a web service keyed by the session's UserId. When it is created it passes itself to
 * ClsCitywiseCouponPreference.newInstance, and it implements the refresh interface through
 * funPubRefreshList. The list is loaded when the view is built, on refresh, and after a successful
 * remove, each time only if the home activity's connection flag is set. Each row swipes open to
 * Edit, which opens the preference editor for that city, or to REMOVE, which posts the row back
 * with IntLocIsActive 0 and then reloads. A failed or empty load navigates back.
 */
package com.sollatec.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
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

public class ClsCityWisePreferenceList extends Fragment implements OnRefreshCitywiseCouponPrefList {

    private Context mContext;
    private SessionManager mSession;
    private SwipeMenuListView lv_citylist;
    /**
     * Replaced by each successful parse and given to a new adapter, so row positions from the list
     * view index this same list in both the edit and remove paths.
     */
    private ArrayList<ClsCityWisePreferenceListItem> listOfRestaurants;
    /**
     * Null until the first non-empty load, which is also the first time rows exist to be swiped.
     */
    private ClsCityWisePreferenceListAdapter adpter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClsCitywiseCouponPreference.newInstance(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.frag_citywise_preference_list, container, false);
        initialization(rootView);
        return rootView;
    }


    /**
     * Sets up the session, starts the first load and wires the swipe menus. The load is
     * asynchronous and its result is posted back to the main thread later, so the menu creator and
     * listeners are in place before any rows arrive.
     */
    private void initialization(View rootView){

        FragmentActivity fragAct = getActivity();
        mContext =fragAct;
        mSession = new SessionManager(mContext);

        lv_citylist =  rootView.findViewById(R.id.lv_citylist);

        listOfRestaurants = new ArrayList<>();

        HashMap<String, Object> allCityList = new HashMap<>();
        // The only request parameter is the customer id, read from the session's UserId entry.
        allCityList.put("IntLocCustomerId", mSession.getDetails("UserId"));

        // bool_isConn is a static flag on the home activity. When it is false no request runs and
        // the list stays empty behind the message.
        if(ClsRestaurantHomeActivity.bool_isConn ){
            new GetAllCityListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,allCityList);
        } else{
            ClsCommons.funPub_showDialog(mContext,getString(R.string.msg_provide_net));
        }

        // Every row gets the same two items in this order, which fixes the index values handled in
        // onMenuItemClick: 0 is Edit and 1 is REMOVE.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                try{
                    SwipeMenuItem editItem = new SwipeMenuItem(mContext.getApplicationContext());
                    editItem.setBackground(new ColorDrawable(Color.rgb(0xFB, 0xb0,0x3b)));

                    editItem.setIcon(R.drawable.edit_booking);
                    // The Edit width is 100 dp converted through dp2px, while the remove width
                    // comes from a dimension resource already given in pixels.
                    editItem.setWidth(dp2px(100));
                    editItem.setTitle("Edit");
                    editItem.setTitleSize(12);
                    editItem.setTitleColor(Color.BLACK);
                    menu.addMenuItem(editItem);

                    SwipeMenuItem deleteItem = new SwipeMenuItem(mContext.getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xe8, 0x53,0x1d)));
                    deleteItem.setIcon(R.drawable.close_square);
                    deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.friend_swipe_layout_width));
                    deleteItem.setTitle("REMOVE");
                    deleteItem.setTitleSize(12);
                    deleteItem.setTitleColor(Color.BLACK);
                    menu.addMenuItem(deleteItem);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        };

        // Hides a row's curl image while its menu opens and shows it again when a swipe ends at
        // position -1. The row touched last is kept in SelectedTouchView so the end callback knows
        // which image to restore.
        lv_citylist.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            SwipeMenuLayout SelectedTouchView = null;
            int selectedPos;
            @Override
            public void onSwipeStart(int position, SwipeMenuLayout swipeMenuLayout) {
                try{
                    selectedPos = position;
                    SelectedTouchView = swipeMenuLayout;
                    // For position -1 the image is left alone, but smoothOpenMenu still receives
                    // the position; any exception from either call is ignored without logging.
                    if (position!=-1)
                    {
                        ImageView curlImage = swipeMenuLayout.findViewById(R.id.iv_curl_image);
                        curlImage.setVisibility(View.INVISIBLE);
                    }
                    lv_citylist.smoothOpenMenu(position);

                } catch (Exception e){
                }

            }
            @Override
            public void onSwipeEnd(int position, SwipeMenuLayout swipeMenuLayout) {

                // Only an end at -1 restores an image, and only on the row remembered by the last
                // onSwipeStart; an end at any other position leaves that image hidden.
                if (position == -1){
                    if (SelectedTouchView != null){
                        try{
                            ImageView curlImage = SelectedTouchView.findViewById(R.id.iv_curl_image);
                            curlImage.setVisibility(View.VISIBLE);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        lv_citylist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index, SwipeMenuLayout view) {

                // The item is read before the switch, so adpter must already be set; the remove
                // branch reads the same row again from listOfRestaurants.
                ClsCityWisePreferenceListItem item = adpter.getItem(position);
                switch (index) {
                    // Edit opens ClsCitywiseCouponPreference for this city as the home activity's
                    // navigation content, with FROMLIST set to YES in its arguments.
                    case 0:
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("CITYID", item.getCityId());
                            bundle.putString("CITYNAME", item.getCityName());
                            bundle.putString("FROMLIST", "YES");
                            ClsCitywiseCouponPreference fragCityPrefen = new ClsCitywiseCouponPreference();
                            fragCityPrefen.setArguments(bundle);

                            try{
                                ClsRestaurantHomeActivity rest_home =  ClsRestaurantHomeActivity.getMainActivity();
                                rest_home.funPub_changeNavigationContentFragment( fragCityPrefen);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    // Remove posts the row's stored preference values back with IntLocIsActive set
                    // to 0. On a success reply the task reloads the whole list.
                    case 1:
                        try {
                            ClsCityWisePreferenceListItem cityPrefItem = listOfRestaurants.get(position);

                            HashMap<String, Object> removeCityPref = new HashMap<>();
                            removeCityPref.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            removeCityPref.put("IntLocCityId", cityPrefItem.getCityId());
                            removeCityPref.put("IntLocAllCoupons", cityPrefItem.getAllCoupons());
                            removeCityPref.put("StrLocRestaurantTypes", cityPrefItem.getAllCoupons());
                            removeCityPref.put("IntLocPopUpFlag", cityPrefItem.getPopUpFlag());
                            removeCityPref.put("IntLocNearMeDistance", cityPrefItem.getNearMeDistance());
                            removeCityPref.put("IntLocIsActive", "0");

                            new ClsAsyncPostRemoveCityWiseCouponPreference(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, removeCityPref);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        lv_citylist.setMenuCreator(creator);
    }

    /**
     * Converts density-independent pixels to pixels using the display metrics and truncates the
     * result; for example 100 dp is 200 px at density 2.0 and 150 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Loads all preference rows with a GET while a progress dialog is shown. Each load builds a
     * new instance, since an AsyncTask can be executed only once.
     */
    class GetAllCityListAsyncTask extends AsyncTask<HashMap<String,Object>, Void, String>{

        private ProgressDialog dialog;
        protected void onPreExecute(){
            super.onPreExecute();

            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... passing) {
            // Only the first map is sent; every caller in this class passes exactly one.
            return ClsInvokeWS.funPubSta_InvokeGetWS(passing[0],"AllCouponsTypes/FunPubGetAllCouponTypes");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(dialog.isShowing())
                dialog.dismiss();

            // The reply is checked in order: the not-responding text, then the server error text,
            // then any reply of at least three characters is parsed as JSON. Anything shorter,
            // such as an empty reply or the two-character [], falls to the last branch, which
            // shows the message and goes back.
            if(result.contains("Server not responding...")){

                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
                funPubBackToMainPage();
            }
            else if(result.contains("An error has occurred.")){

                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
                funPubBackToMainPage();
            }
            else if(!result.isEmpty()&&result.length()>=3){
                Gson gson = new Gson();

                try {
                    // Clearing empties the old list, which the current adapter still holds, before
                    // the parsed list replaces the field.
                    listOfRestaurants.clear();
                    InputStream ins = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                    // An InputStreamReader built without a charset decodes with the platform
                    // default, which on Android is UTF-8 and so matches the bytes above.
                    InputStreamReader reader = new InputStreamReader(ins);

                    // The TypeToken keeps the generic element type, so Gson builds
                    // ClsCityWisePreferenceListItem objects instead of maps.
                    final Type cityListType = new TypeToken<ArrayList<ClsCityWisePreferenceListItem>>() {}.getType();
                    listOfRestaurants = gson.fromJson(reader,cityListType);

                    // A valid but empty array such as "[ ]", three characters with the space,
                    // passes the length check, parses to an empty list and also navigates back.
                    if (listOfRestaurants.isEmpty()){
                        funPubBackToMainPage();
                    } else{
                        // Each load makes a new adapter over the parsed list and sets it on the
                        // list view in place of the earlier one.
                        adpter = new ClsCityWisePreferenceListAdapter(mContext,R.layout.row_citywise_preference_list, listOfRestaurants, mSession);
                        lv_citylist.setAdapter(adpter);

                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and by this point the previous list has
                    // already been cleared.
                    e.printStackTrace();
                }
            }
            else{
                ClsCommons.showDialog(mContext, "There are no citywise coupon preference configured.");
                funPubBackToMainPage();
            }
        }
    }

    /**
     * Leaves this screen by sending a back press to the home activity; any exception while doing
     * so is only logged.
     */
    private void funPubBackToMainPage(){

        try{
            ClsRestaurantHomeActivity rest_home =  ClsRestaurantHomeActivity.getMainActivity();
            rest_home.onBackPressed();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the changed preference, shows the same generic validation message for every failure
     * text it recognizes, and starts a fresh full-list load when the reply reports success.
     */
    class ClsAsyncPostRemoveCityWiseCouponPreference extends AsyncTask<HashMap<String,Object>, Void, String>{

        private ProgressDialog dialog;
        int pos;
        ClsAsyncPostRemoveCityWiseCouponPreference(int pos){
            this.pos = pos;
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {

            //Passing map and webmethod returns result
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0],"CustomerCouponTypes/FunPubInsertUpdateCustomerCouponsTypes");
        }
        protected void onPostExecute(String result){
            super.onPostExecute(result);

            if(dialog.isShowing()){
                dialog.dismiss();
            }

            try{
                // Unlike in the load task, this first check needs the whole reply to equal the
                // not-responding text, ignoring case; the remaining checks match substrings.
                if(result.equalsIgnoreCase("Server not responding...")){
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation));
                }
                else if(result.contains("An error has occurred")){
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation));
                }
                else if(result.contains("The request is invalid.")){
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation));
                }
                else if(result.contains("Data Updated Successfully")){
                    try {

                        HashMap<String, Object> allCityList = new HashMap<>();
                        allCityList.put("IntLocCustomerId", mSession.getDetails("UserId"));

                        if(ClsRestaurantHomeActivity.bool_isConn ){
                            new GetAllCityListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,allCityList);
                        } else{
                            ClsCommons.funPub_showDialog(mContext,mContext.getString(R.string.msg_provide_net));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Reloads with the same request as the first load. mSession is set in initialization, so this
     * needs onCreateView to have run first.
     */
    @Override
    public void funPubRefreshList() {

        HashMap<String, Object> allCityList = new HashMap<>();
        allCityList.put("IntLocCustomerId", mSession.getDetails("UserId"));

        if(ClsRestaurantHomeActivity.bool_isConn ){
            new GetAllCityListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,allCityList);
        } else{
            ClsCommons.funPub_showDialog(mContext,getString(R.string.msg_provide_net));
        }
    }

}
