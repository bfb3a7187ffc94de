/*
 * Shows one outlet's table-board bookings for the status type, date, session and start time passed
 * in the fragment arguments, and lets staff change a booking's reservation status. The same
 * parameter map drives the first load in initialization and every reload triggered by the
 * broadcast receiver, and each successful load replaces the list adapter that the search box
 * filters. Tapping Change Status in a row's swipe menu stores that row in swipeobj, fetches the
 * status groups and builds a dialog of choices. Picking one posts the update, and a successful
 * update may offer to redeem the row's coupon before the screen navigates back. The progress
 * dialog, swipeobj and isSeated are shared between these request callbacks.
 */
package com.sollatec.myposman.bot.diary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.ClsCouponDetailTiffinBoxFragment;
import com.sollatec.myposman.coupon.onCouponRemoveListener;
import com.sollatec.myposman.customclasses.ClsTableBoardList;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements onCouponRemoveListener so it can hand itself to the coupon detail screen, but its
 * callback does nothing here.
 */
public class ClsBOTableBoardFragment extends Fragment implements onCouponRemoveListener {
    private Context mContext;
    private SwipeMenuListView lstTableBoard;
    private ClsBOTBoardDetailAdapter mAdapter;
    /**
     * Holds this fragment so the item-click lambda can pass it to
     * ClsCouponDetailTiffinBoxFragment.newInstance as the coupon listener.
     */
    private ClsBOTableBoardFragment objFrag;
    /**
     * Only callAPIForGetBookingDetails creates this dialog, and it replaces it on each load; the
     * status and update callbacks only dismiss whatever instance it currently holds.
     */
    private ProgressDialog pDialog;
    private SessionManager mSession;
    /**
     * Comes from the "type" argument. Values 1 to 8 choose the header text, and the value is also
     * sent as IntLocStatusFlag and handed to the adapter.
     */
    private int intType = 0;
    private String StrDate = "";
    private String StrSession = "";
    private String strFromTime = "";
    /**
     * Full-screen status chooser, rebuilt on every status fetch and cancelled again when an update
     * succeeds.
     */
    private Dialog dialogChseCuisines;
    private List<HashMap<String, Object>> lstStatus;
    /**
     * The row whose Change Status item was tapped most recently; the update success handler reads
     * its promo flag and coupon ids.
     */
    private ClsTableBoardList swipeobj;
    /**
     * Set true only when the chosen status text is "Vacant" (any case), and reset once the coupon
     * prompt is shown.
     */
    private boolean isSeated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here, since every argument is read directly; a missing
        // string key yields null, which is then sent as a request parameter.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_table_board, container, false);
        mSession = new SessionManager(getActivity());
        intType = getArguments().getInt("type");
        StrDate = getArguments().getString("selected_date");
        StrSession = getArguments().getString("selected_session");
        strFromTime = getArguments().getString("selected_from_time");
        // Set before initialization so the item-click listener it registers can pass this fragment
        // on.
        objFrag = this;
        initialization(rootView);

        // The root view has to be focusable in touch mode and hold focus, or its key listener
        // never receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_UP is consumed. The down event returns false, and the fragment records
            // "TableBoard" in the shared back-origin field before asking the main activity to go
            // back.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    ClsBookingDiaryFragment.strBackFrom = "TableBoard";
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    return true;
                }
            }
            return false;
        });
        return rootView;
    }

    /**
     * Registers the refresh receiver on every resume, and onPause unregisters it, so the list only
     * reloads while this screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ClsGlobalProperties.getInstance().IsBookingDiaryListPage = "YES";
            IntentFilter filter2 = new IntentFilter(DISPLAY_ACTION_BOOKING_DIARY_RESTAURANT);
            // mContext is set in initialization, which onCreateView runs before the first resume.
            mContext.registerReceiver(broadcastReceiverchatroom, filter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The global IsBookingDiaryListPage flag is "YES" from start or resume until pause or
        // stop.
        ClsGlobalProperties.getInstance().IsBookingDiaryListPage = "NO";
    }

    @Override
    public void onStart() {
        super.onStart();
        ClsGlobalProperties.getInstance().IsBookingDiaryListPage = "YES";
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            ClsGlobalProperties.getInstance().IsBookingDiaryListPage = "NO";
            // The catch also absorbs an unregister of a receiver that was never registered, for
            // example when registration in onResume threw.
            mContext.unregisterReceiver(broadcastReceiverchatroom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String DISPLAY_ACTION_BOOKING_DIARY_RESTAURANT = "bookingdiaryupdatecount";
    /**
     * Any broadcast with this action reloads the list with the same filter values as the first
     * load; the intent's extras are ignored.
     */
    private BroadcastReceiver broadcastReceiverchatroom = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }

        // Builds the same five parameters as the first load in initialization, so both requests
        // ask the server for an identical view.
        private void updateUI(Intent intent) {
            try {
                HashMap<String, Object> obj_param = new HashMap<>();
                obj_param.put("IntLocRestaurantId", mSession.getOutletDetails("outlet_restaurantid"));
                obj_param.put("IntLocStatusFlag", intType);
                obj_param.put("StrLocSessionFlag", StrSession);
                obj_param.put("StrLocDate", StrDate);
                obj_param.put("StrLocFromTime", strFromTime);
                callAPIForGetBookingDetails(obj_param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Expects mSession and the argument fields to be set already, because the header text and the
     * first request both read them.
     */
    private void initialization(View rootView) {
        mContext = getActivity();
        ClsGlobalProperties.getInstance().IsBookingDiaryListPage = "YES";
        lstTableBoard = (SwipeMenuListView) rootView.findViewById(R.id.lstTableBoard);
        EditText edtSearch = (EditText) rootView.findViewById(R.id.edtSearch);

        lstTableBoard.setCloseInterpolator(new BounceInterpolator());

        TextView txtHeader = (TextView) rootView.findViewById(R.id.txtBookingTitle);
        // A type outside 1 to 8 leaves the header with its layout text.
        switch (intType) {
            case 1:
                txtHeader.setText(getString(R.string.str_reservation));
                break;
            case 2:
                txtHeader.setText(getString(R.string.str_expected));
                break;
            case 3:
                txtHeader.setText(getString(R.string.str_arrived));
                break;
            case 4:
                txtHeader.setText(getString(R.string.str_table_revservation));
                break;
            case 5:
                txtHeader.setText(getString(R.string.str_no_show));
                break;
            case 6:
                txtHeader.setText(getString(R.string.str_booking_cancelled));
                break;
            case 7:
                txtHeader.setText(getString(R.string.str_vacant));
                break;
            case 8:
                txtHeader.setText(getString(R.string.str_next_session));
                break;
        }
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The filter only runs once a load has succeeded and created an adapter; text
                // typed before that has no effect until it changes again.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
            }
        });
        // The first load is issued here; later loads come only from the broadcast receiver.
        try {
            HashMap<String, Object> obj_param = new HashMap<>();
            obj_param.put("IntLocRestaurantId", mSession.getOutletDetails("outlet_restaurantid"));
            obj_param.put("IntLocStatusFlag", intType);
            obj_param.put("StrLocSessionFlag", StrSession);
            obj_param.put("StrLocDate", StrDate);
            obj_param.put("StrLocFromTime", strFromTime);
            callAPIForGetBookingDetails(obj_param);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Item order sets the index the click listener sees: Change Status is index 0 and Call is
        // index 1, each 100 dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                try {
                    SwipeMenuItem changeStatusItem = new SwipeMenuItem(mContext.getApplicationContext());
                    changeStatusItem.setBackground(new ColorDrawable(Color.rgb(251, 176, 59)));
                    changeStatusItem.setIcon(R.drawable.edit_booking);
                    changeStatusItem.setWidth(dp2px(100));
                    changeStatusItem.setTitle("Change Status");
                    changeStatusItem.setTitleSize(12);
                    changeStatusItem.setTitleColor(Color.BLACK);
                    menu.addMenuItem(changeStatusItem);
                    SwipeMenuItem callItem = new SwipeMenuItem(mContext.getApplicationContext());
                    callItem.setBackground(new ColorDrawable(Color.rgb(232, 83, 29)));
                    callItem.setIcon(R.drawable.call);
                    callItem.setWidth(dp2px(100));
                    callItem.setTitle("Call");
                    callItem.setTitleSize(12);
                    callItem.setTitleColor(Color.BLACK);
                    menu.addMenuItem(callItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        lstTableBoard.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            // Remembers the row where the last swipe started, so a swipe that ends with position
            // -1 can still restore that row's peel image.
            SwipeMenuLayout SelectedTouchView = null;
            int selectedPos;

            @Override
            public void onSwipeStart(int position, SwipeMenuLayout view) {
                try {
                    selectedPos = position;
                    SelectedTouchView = view;
                    // While its menu is open, the peel image is hidden; position -1 means no row
                    // is under the touch, so there is no row view to change.
                    if (position != -1) {
                        ImageView ivPeelTableBoard = (ImageView) view.findViewById(R.id.ivPeelTableBoard);
                        ivPeelTableBoard.setVisibility(View.INVISIBLE);
                    }
                    lstTableBoard.smoothOpenMenu(position);
                } catch (Exception e) {

                }
            }

            @Override
            public void onSwipeEnd(int position, SwipeMenuLayout view) {
                // An end position of -1 is treated as the menu closing, so the peel image on the
                // last swiped row is shown again.
                if (position == -1) {
                    try {
                        if (SelectedTouchView != null) {
                            ImageView ivPeelTableBoard = (ImageView) SelectedTouchView.findViewById(R.id.ivPeelTableBoard);
                            ivPeelTableBoard.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        lstTableBoard.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index, SwipeMenuLayout view) {
                // Any menu tap shows the peel image again, because the menu is about to close.
                if (view != null) {
                    try {
                        ImageView ivPeelTableBoard = (ImageView) view.findViewById(R.id.ivPeelTableBoard);
                        ivPeelTableBoard.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only Change Status (index 0) acts: it stores the row as swipeobj and fetches the
                // status list for the chooser.
                if (index == 0) {
                    swipeobj = (ClsTableBoardList) mAdapter.getItem(position);
                    HashMap<String, Object> obj = new HashMap<>();
                    obj.put("selGuest", swipeobj);
                    callAPIForGetStatus(obj);
                }
                // Returning false lets the list close the open swipe menu after the tap.
                return false;
            }
        });

        lstTableBoard.setMenuCreator(creator);

        // Only rows whose trimmed promo flag equals "1" open the coupon detail screen; other taps
        // do nothing.
        lstTableBoard.setOnItemClickListener((parent, view, position, id) -> {
            try {

                if (mAdapter != null && mAdapter.getCount() > 0) {
                    ClsTableBoardList obj_adapter = (ClsTableBoardList) mAdapter.getItem(position);
                    if (obj_adapter.getPromoFlag().trim().equalsIgnoreCase("1")) {
                        try {
                            Fragment frag;
                            Bundle mBundle = new Bundle();
                            // The restaurant, promo and campaign ids are parsed as ints; a
                            // non-numeric value such as "" throws NumberFormatException, which the
                            // inner catch swallows, so no navigation happens.
                            mBundle.putInt("RestaurantId", Integer.parseInt(mSession.getOutletDetails("outlet_restaurantid")));
                            mBundle.putInt("PromoId", Integer.parseInt(obj_adapter.getPromoId()));
                            mBundle.putInt("CampaignId", Integer.parseInt(obj_adapter.getCampaignId()));
                            mBundle.putString("StrLocCouponCode", obj_adapter.getCouponId());
                            mBundle.putBoolean("botcoupondetails", true);
                            mBundle.putString("customerid", obj_adapter.getCustomerId());
                            frag = ClsCouponDetailTiffinBoxFragment.newInstance(objFrag);
                            frag.setArguments(mBundle);
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels using the screen density and truncates the
     * result; for example 100 dp at density 2.0 gives 200 px, and at 1.5 gives 150 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void callAPIForGetBookingDetails(HashMap<String, Object> obj_param) {
        // A new progress dialog is shown before each load and dismissed by either callback.
        pDialog = ClsCustomProgressDialog.ctor(getActivity());
        pDialog.show();
        new CustomVolleyRequest.Builder(getContext())
                .setController("CustomerListOfTableBoard/FunPubGetCustListofTableBoard")
                .setParameters(obj_param)
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String response) {
                        //Used to check whether this fragment is currently added to its activity.
                        if (isAdded() && !isHidden() && !isDetached() && getActivity() != null) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            // The markers are checked in order: network text first, then server
                            // error text, then an exact "[]" for no rows. Only a response that
                            // matches none of them is parsed.
                            if (response.contains("not responding")) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
                            }
                            //Check error has occurred or not
                            else if (response.contains("error has occurred")) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                            }
                            //Check response is empty or not
                            else if (response.equalsIgnoreCase("[]")) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_1));
                            } else {
                                List<ClsTableBoardList> lst_booking_details;
                                Gson gson = new Gson();
                                InputStream istream = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));
                                // A TypeToken keeps the generic element type, so Gson builds
                                // ClsTableBoardList objects rather than generic maps.
                                Type responseType = new TypeToken<List<ClsTableBoardList>>() {
                                }.getType();
                                lst_booking_details = gson.fromJson(new InputStreamReader(istream), responseType);
                                // Each successful load replaces the adapter outright instead of
                                // updating the old list.
                                mAdapter = new ClsBOTBoardDetailAdapter(getActivity(), lst_booking_details, intType);
                                lstTableBoard.setAdapter(mAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        // A failed load only closes the progress dialog; the list keeps whatever
                        // it showed before and no message appears.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends no parameters. The selected row travels in the map only so the dialog can preselect
     * its current status and include its booking id in the update.
     */
    private void callAPIForGetStatus(HashMap<String, Object> obj_param) {
        ClsTableBoardList obj = (ClsTableBoardList) obj_param.get("selGuest");
        new CustomVolleyRequest.Builder(getContext())
                .setController("ReservationStatusList/FunPubGetStatusList")
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String response) {
                        //Used to check whether this fragment is currently added to its activity.
                        if (isAdded() && !isHidden() && !isDetached() && getActivity() != null) {
                            // This request shows no progress dialog of its own; it dismisses the
                            // load dialog if that is still showing.
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            if (response.contains("not responding")) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
                            }
                            //Check error has occurred or not
                            else if (response.contains("error has occurred")) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                            }
                            //Check response is empty or not
                            else if (response.equalsIgnoreCase("[]")) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.no_data));
                            } else {
                                try {
                                    // Each element must carry string fields StatusGroup, Desc and
                                    // StatusIds. A missing field throws JSONException, and the
                                    // catch below then skips the dialog entirely.
                                    JSONArray jsonArray = new JSONArray(response);
                                    if (jsonArray.length() != 0) {
                                        lstStatus = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            HashMap<String, Object> tempMap = new HashMap<>();
                                            tempMap.put("StatusGroup", jsonArray.getJSONObject(i).getString("StatusGroup"));
                                            tempMap.put("Desc", jsonArray.getJSONObject(i).getString("Desc"));
                                            tempMap.put("StatusIds", jsonArray.getJSONObject(i).getString("StatusIds"));
                                            lstStatus.add(tempMap);
                                        }
                                        // A new full-screen dialog is built for every fetch;
                                        // removeAllViews clears any children the layout defines
                                        // before the groups are added.
                                        dialogChseCuisines = new Dialog(mContext, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
                                        dialogChseCuisines.setContentView(R.layout.dialog_change_status);
                                        LinearLayout rdgChangeStatus = (LinearLayout) dialogChseCuisines.findViewById(R.id.rdgChangeStatus);
                                        ImageView btn_close_change_status = (ImageView) dialogChseCuisines.findViewById(R.id.btn_close_change_status);
                                        rdgChangeStatus.removeAllViews();
                                        // For each group, the loop adds a bold centred heading and
                                        // then one radio button per description; for example, Desc
                                        // "Seated , Vacant" with StatusIds "3,7" yields buttons
                                        // "Seated" with id 3 and "Vacant" with id 7.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            final TextView textView = new TextView(mContext);
                                            textView.setGravity(Gravity.CENTER_HORIZONTAL);
                                            textView.setText(lstStatus.get(i).get("StatusGroup").toString());
                                            textView.setPadding(0, 30, 0, 10);
                                            textView.setTypeface(null, Typeface.BOLD);
                                            textView.setClickable(false);
                                            textView.setFocusable(false);
                                            textView.setTextColor(mContext.getResources().getColor(R.color.filter_selected));
                                            TypedValue typedValue = new TypedValue();
                                            // The heading is one third larger than the dimension
                                            // value; for example, a value of 12 gives 12 + 4 = 16
                                            // sp.
                                            getResources().getValue(R.dimen.menuitem_txt_size_float_value, typedValue, true);
                                            float ftextSize = typedValue.getFloat();
                                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ftextSize + (ftextSize / 3));
                                            rdgChangeStatus.addView(textView);
                                            // A group with a blank description gets only its
                                            // heading, without any buttons.
                                            if (!lstStatus.get(i).get("Desc").toString().trim().isEmpty()) {
                                                // The split also trims spaces around each comma. The
                                                // j-th id is paired with the j-th description, so
                                                // StatusIds must have at least as many entries as
                                                // Desc.
                                                List<String> Desc = Arrays.asList(lstStatus.get(i).get("Desc").toString().split("\\s*,\\s*"));
                                                List<String> StatusIds = Arrays.asList(lstStatus.get(i).get("StatusIds").toString().split("\\s*,\\s*"));
                                                for (int j = 0; j < Desc.size(); j++) {
                                                    RadioButton rdbtnSearch = new RadioButton(mContext);
                                                    RadioGroup.LayoutParams prm = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                                                    prm.setMargins(5, 7, 5, 7);
                                                    rdbtnSearch.setLayoutParams(prm);
                                                    // The button id carries the status id that the
                                                    // update sends, so each entry must parse as an int.
                                                    rdbtnSearch.setId(Integer.parseInt(StatusIds.get(j).trim()));
                                                    rdbtnSearch.setText(Desc.get(j));
                                                    if (isAdded()) {
                                                        rdbtnSearch.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                                                    }
                                                    rdbtnSearch.setPadding(5, 5, 5, 5);
                                                    // Preselects the button whose text matches the row's
                                                    // current status description, ignoring case and
                                                    // surrounding spaces.
                                                    if (obj.getStatusDesc().trim().equalsIgnoreCase(rdbtnSearch.getText().toString())) {
                                                        rdbtnSearch.setChecked(true);
                                                    }
                                                    // The buttons sit in a LinearLayout rather than a
                                                    // RadioGroup, so they do not uncheck one another;
                                                    // the dialog closes on the first choice instead.
                                                    rdgChangeStatus.addView(rdbtnSearch);

                                                    // A click on a radio button leaves it checked, so
                                                    // tapping any button, including the preselected one,
                                                    // sends an update.
                                                    rdbtnSearch.setOnClickListener(v -> {
                                                        try {
                                                            RadioButton button = (RadioButton) v;
                                                            int status_id = button.getId();
                                                            if (button.isChecked()) {
                                                                if (button.getText().toString().trim().equalsIgnoreCase("Vacant")) {
                                                                    isSeated = true;
                                                                } else {
                                                                    isSeated = false;
                                                                }
                                                                HashMap<String, Object> obj_param1 = new HashMap<>();
                                                                obj_param1.put("IntLocReservationId", obj.getBookingId());
                                                                obj_param1.put("IntLocStatus", status_id);
                                                                // The logged-in user id from the session is sent
                                                                // under the IntLocCustomerId key.
                                                                obj_param1.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                                                obj_param1.put("IntLocRestaurantId", mSession.getOutletDetails("outlet_restaurantid"));
                                                                callAPIForChangeReservationStatus(obj_param1);
                                                                // The chooser closes as soon as the request is sent,
                                                                // without waiting for the response.
                                                                if (dialogChseCuisines.isShowing()) {
                                                                    dialogChseCuisines.dismiss();
                                                                }
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            if (dialogChseCuisines.isShowing()) {
                                                                dialogChseCuisines.dismiss();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                        // The close icon cancels the dialog without sending any
                                        // update.
                                        btn_close_change_status.setOnClickListener(v -> dialogChseCuisines.cancel());
                                        dialogChseCuisines.show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                    }
                });
    }

    private void callAPIForChangeReservationStatus(HashMap<String, Object> obj_param) {
        // Posts the new status and allows up to two retries.
        new CustomVolleyRequest.Builder(getActivity())
                .setMethod(Request.Method.POST)
                .setController("UpdateReservationStatus/FunPubUpdateReservationStatus")
                .setParameters(obj_param)
                .setMaxNumRetries(2)
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String response) {
                        //Used to check whether this fragment is currently added to its activity.
                        if (isAdded() && !isHidden() && !isDetached() && getActivity() != null) {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            if (response.contains("not responding")) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
                            }
                            //Check error has occurred or not
                            else if (response.contains("error has occurred")) {
                                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                            } else if (response.contains("Successfully")) {
                                // Records "TableBoard" as the back origin, the same way the back
                                // key does, before any path below navigates back.
                                ClsBookingDiaryFragment.strBackFrom = "TableBoard";
                                dialogChseCuisines.cancel();
                                // The coupon prompt appears only when the chosen status was Vacant
                                // and the swiped row's trimmed promo flag is "1"; otherwise the
                                // screen navigates straight back.
                                if (swipeobj != null && isSeated && swipeobj.getPromoFlag().trim().equalsIgnoreCase("1")) {
                                    // Resetting the flag here keeps a later update from prompting
                                    // again unless Vacant is chosen again.
                                    isSeated = false;
                                    Dialog couponDialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                                    couponDialog.setContentView(R.layout.dialog_common_bot);
                                    TextView txtSubHeader = (TextView) couponDialog.findViewById(R.id.txt_sub_header);
                                    Button btnYesdialog = (Button) couponDialog.findViewById(R.id.btn_yes_dialog);
                                    Button btnNodialog = (Button) couponDialog.findViewById(R.id.btn_no_dialog);

                                    txtSubHeader.setText("There is Coupon attached to this Table Reservation.\n\n\nDo you want to Redeem this Coupon now?");

                                    // Declining closes the prompt and leaves the screen without
                                    // redeeming the coupon.
                                    btnNodialog.setOnClickListener(v -> {
                                        couponDialog.dismiss();
                                        try {
                                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });
                                    // Redeeming sends the swiped row's customer, campaign, promo
                                    // and coupon ids with a redeem flag of 1; back navigation
                                    // waits until the task has finished.
                                    btnYesdialog.setOnClickListener(v -> {
                                        couponDialog.dismiss();
                                        try {
                                            HashMap<String, Object> obj_param1 = new HashMap<>();
                                            obj_param1.put("IntLocCustomerId", swipeobj.getCustomerId());
                                            obj_param1.put("IntLocRestaurantId", mSession.getOutletDetails("outlet_restaurantid"));
                                            obj_param1.put("IntLocCampaignId", swipeobj.getCampaignId());
                                            obj_param1.put("IntLocPromoId", swipeobj.getPromoId());
                                            obj_param1.put("StrLocCouponCode", swipeobj.getCouponId());
                                            obj_param1.put("IntLocRedeemFlag", 1);
                                            // Runs on the thread-pool executor, so this request
                                            // does not queue behind other AsyncTasks on the
                                            // default serial executor.
                                            new ClsRedeemCouponAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, obj_param1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    });

                                    couponDialog.setOnKeyListener((arg0, keyCode, event) -> {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            // Back on ACTION_UP leaves the screen, and returning
                                            // false lets the dialog's own back handling still run.
                                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                                try {
                                                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        return false;
                                    });
                                    couponDialog.show();
                                } else {
                                    try {
                                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        // A failed update shows the network message while the screen is still
                        // attached, and does not touch the progress dialog.
                        if (isAdded()) {
                            ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
                        }
                    }
                });
    }

    @Override
    public void onCouponRemove() {

    }

    /**
     * Posts the redeem parameters on a worker thread, then returns to the main thread to navigate
     * back.
     */
    class ClsRedeemCouponAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Only the first parameter map is sent; the task is always started with exactly one.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
        }

        @Override
        protected void onPostExecute(String redeemResponse) {
            super.onPostExecute(redeemResponse);
            try {
                // Navigates back whatever the response holds, so a failed redemption gives no
                // feedback on this screen.
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
