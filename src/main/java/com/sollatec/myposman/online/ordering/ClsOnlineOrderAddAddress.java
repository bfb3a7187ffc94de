/*
 * Shows a form for adding a new delivery address or updating a stored one, and posts it to the
 * HDAddressInsertUpdate web service. The mode is chosen once in initialization from the
 * Addressbook string: "hidedelAarea" fills the form from the stored address and locks the delivery
 * area, while any other value starts blank with the area from objpolygonDetails, which the area
 * chooser can replace through funPubRefreshLocation. Tapping the location bar reads a GPS or
 * network fix, or coordinates saved in the session once the settings prompt is cancelled, and runs
 * ClsGetCurrentLocation, which fills the address field with the first address the
 * GetDeliveryAddress service returns. Saving checks the address field, builds one parameter map
 * and runs AsynAddAddress, whose completion passes the address id to the adapter and steps back.
 * The Back key and the left icon both ask for confirmation before leaving.
 */
package com.sollatec.myposman.online.ordering;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.background_services.AppLocationService;
import com.sollatec.myposman.od.adapters.ClsOrderNowYourOrderedDetailsFragExpandableListAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.myposman.webservice.ClsLocation;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Acts as its own click, key and RefreshLocationListener handler, so all view listeners and the
 * area chooser's callback land in methods of this one fragment.
 */
public class ClsOnlineOrderAddAddress extends Fragment implements View.OnClickListener, RefreshLocationListener, View.OnKeyListener
{
    TextView txt_user_orderdelivery_address, txt_currentDeliveryarea, tv_save_address,
            lbl_Complete_address, lbl_company_name;
    EditText edt_Complete_address, edt_company_name;
    LinearLayout ll_location_bar, ll_getDeliveryarea, ll_edit;
    Context mContext;
    /**
     * Self reference set in initialization and handed to ClsChooseDeliveryArea as the listener
     * that later receives funPubRefreshLocation.
     */
    ClsOnlineOrderAddAddress objClsOnlineOrderAddAddress;
    /**
     * Stored address being edited; it is read only in edit mode, where it must be non-null because
     * initialization and both save paths call its getters.
     */
    ClsOrderNowAddressDetails arylst_OrderNowAddressDetails;
    ImageView iv_left, iv_right;
    Typeface customfont;
    Button btn_clear;
    AppLocationService appLocationService;
    SessionManager mSession;
    /**
     * Holds the last parsed reply of ClsGetCurrentLocation and is replaced as a whole on each
     * successful lookup.
     */
    ArrayList<ClsCurrentLocationdetails> arylst_currentLocation = new ArrayList<ClsCurrentLocationdetails>();
    /**
     * isSettingsDialogVisible keeps showSettingsAlert from stacking a second prompt while one is
     * open; both buttons and the cancel listener reset it to false.
     */
    boolean isLocationEnabled = false, isSettingsDialogVisible = false;
    /**
     * Request code passed when the system location-settings screen is started for a result.
     */
    int int_requestcode = 100;
    /**
     * Set when the user cancels the settings prompt; once true, the location bar skips the device
     * lookup for the rest of this fragment's life, even after location is switched on.
     */
    boolean isLaunched = false;
    ClsOrderNowFrag clsOrderNowFrag;
    /**
     * Addressbook equal to "hidedelAarea", compared ignoring case, selects edit mode. Addressid is
     * "0" for a new address or the stored id in edit mode, and it is what the adapter receives
     * after saving.
     */
    String resto_id = "", Addressbook = "", Addressid = "";
    /**
     * Delivery area whose polygon id is sent with every save, so it must be non-null in both modes
     * before a save is attempted.
     */
    ClsPolygonDetails objpolygonDetails;

    //----------------- constructor----------------------------------------------//
    ClsOrderNowYourOrderedDetailsFragExpandableListAdapter adapter;

    /**
     * Public no-argument constructor lets the framework recreate the fragment; it leaves
     * Addressbook empty, so such an instance opens in new-address mode and needs the "del_area"
     * argument for its area.
     */
    public ClsOnlineOrderAddAddress() {
    }

    /**
     * Keeps only the adapter; the mode stays new-address and the area must come from the fragment
     * arguments.
     */
    public ClsOnlineOrderAddAddress(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Constructor used for both modes; initialization may still overwrite the area and restaurant
     * id from the fragment arguments.
     */
    public ClsOnlineOrderAddAddress(String addressbook, ClsPolygonDetails objpolygonDetails, String str_restid,
                                    ClsOrderNowAddressDetails arylst_OrderNowAddressDetails,
                                    ClsOrderNowYourOrderedDetailsFragExpandableListAdapter adap)
    {
        this.Addressbook=addressbook;
        this.objpolygonDetails=objpolygonDetails;
        this.resto_id=str_restid;
        this.arylst_OrderNowAddressDetails=arylst_OrderNowAddressDetails;
        this.adapter=adap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_add_address, container, false);
        // The context is the hosting activity, so getActivity must be non-null here, since the
        // session manager and initialization both depend on it.
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        initialization(view);
        // Making the root focusable and giving it focus lets it receive hardware key events, which
        // onKey needs in order to catch Back.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);
        return view;
    }

    private void initialization(View view)
    {
        customfont = Typeface.createFromAsset(mContext.getAssets(), "2DA872_E_0.otf");
        //-----------------get data from fragment arguments----------------------------------------------//
        try {
            // Missing arguments make requireNonNull throw, which is caught so the constructor
            // values stand; when arguments exist but lack a key, Bundle returns null and that null
            // replaces the constructor value.
            Bundle bundle = Objects.requireNonNull(getArguments());
            objpolygonDetails = (ClsPolygonDetails) bundle.getSerializable("del_area");
            resto_id = bundle.getString("str_restid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        appLocationService = new AppLocationService(mContext);
        tv_save_address = (TextView) view.findViewById(R.id.tv_save_address);
        lbl_Complete_address = (TextView) view.findViewById(R.id.lbl_Complete_address);
        lbl_company_name = (TextView) view.findViewById(R.id.lbl_company_name);
        edt_Complete_address = (EditText) view.findViewById(R.id.edt_Complete_address);
        ll_location_bar = (LinearLayout) view.findViewById(R.id.ll_location_bar);
        txt_user_orderdelivery_address = (TextView) view.findViewById(R.id.txt_user_orderdelivery_address);
        edt_company_name = (EditText) view.findViewById(R.id.edt_company_name);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        ll_getDeliveryarea = (LinearLayout) view.findViewById(R.id.ll_getDeliveryarea);
        btn_clear = (Button) view.findViewById(R.id.btn_clear);
        txt_currentDeliveryarea = (TextView) view.findViewById(R.id.txt_currentDeliveryarea);
        ll_edit=(LinearLayout)view.findViewById(R.id.ll_edit);

        //------------set listener-----------------------------------------------//
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_save_address.setOnClickListener(this);
        objClsOnlineOrderAddAddress=this;
        btn_clear.setOnClickListener(this);
        ll_location_bar.setOnClickListener(this);
             // Edit mode prefills from the stored address and gives the area row no click
             // listener, so the area cannot be changed; new mode wires the row to the area chooser
             // and shows the current area name.
             if(Addressbook.equalsIgnoreCase("hidedelAarea"))
        {
            ll_getDeliveryarea.setClickable(false);
            ll_getDeliveryarea.setEnabled(false);
            edt_Complete_address.setText(arylst_OrderNowAddressDetails.getFlatNo_HouseNo());
            txt_currentDeliveryarea.setText(arylst_OrderNowAddressDetails.getDeliveryArea());
            tv_save_address.setText("Update Address");
            Addressid=arylst_OrderNowAddressDetails.getAddressId();
            ll_edit.setVisibility(View.INVISIBLE);
        }
       else
        {
            ll_getDeliveryarea.setClickable(true);
            ll_getDeliveryarea.setEnabled(true);
            ll_getDeliveryarea.setOnClickListener(this);
            // objpolygonDetails must already be set here; a null value throws out of onCreateView,
            // because this block has no catch.
            txt_currentDeliveryarea.setText(objpolygonDetails.getPolygonName());
            tv_save_address.setText("Save Address");
            // New addresses use "0" as their id, matching the 0 sent as IntLocAddressId when
            // saving.
            Addressid="0";
            ll_edit.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Prompts the user to turn on location. A dialog is built on every call but shown only when no
     * other prompt is visible.
     */
    public void showSettingsAlert() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.settings_dialog);
        TextView tv_header = (TextView) dialog.findViewById(R.id.tv_headerDialog);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msgDialog);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_positive_dialog);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_negative_dialog);
        tv_header.setText(getResources().getString(R.string.txt_header_GPS_settings));
        tv_msg.setText(getResources().getString(R.string.txt_msg_settings));
        btn_ok.setText("Settings");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSettingsDialogVisible = false;
                dialog.dismiss();
                // Opens the system location settings, started for a result under int_requestcode.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, int_requestcode);
            }
        });
        btn_cancel.setText("Cancel");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSettingsDialogVisible = false;
                // Cancelling falls back to the coordinates stored in the session under cLatitude
                // and cLongitude, and setting isLaunched stops later location-bar taps from
                // querying the device.
                isLaunched = true;
                HashMap<String, Object> hm = new HashMap<>();
                hm.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                hm.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                Toast.makeText(mContext, "We are currently unable to retrieve your device location. " +
                        "Retrieving delivery address based on last available coordinates.", Toast.LENGTH_SHORT).show();
                new ClsGetCurrentLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
                dialog.cancel();
            }
        });
        // Back or a touch outside cancels the dialog without pressing a button; this listener
        // still clears the visibility flag so the next prompt can appear.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                isSettingsDialogVisible = false;
            }
        });
        if (!isSettingsDialogVisible) {
            dialog.show();
            isSettingsDialogVisible = true;
        }
    }

    //----------------------------------menu item click listener-----------------------------------//
    @Override
    public void onClick(View v) {
        // Each click on this fragment's views is dispatched here by view id.
        switch (v.getId()) {
            // The left icon shows the same leave confirmation that onKey shows for the Back key.
            case R.id.iv_left:
                final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                dialog.setContentView(R.layout.settings_dialog);
                TextView tv_header = (TextView) dialog.findViewById(R.id.tv_headerDialog);
                TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msgDialog);
                Button btn_ok = (Button) dialog.findViewById(R.id.btn_positive_dialog);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_negative_dialog);
                tv_header.setText("Address");
                tv_msg.setText("Going back will clear all your data.");
                btn_ok.setText("Ok");
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is cancelled before going back so it does not outlive the
                        // fragment; an exception from the static activity lookup is printed and
                        // the screen stays.
                        dialog.cancel();
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                btn_cancel.setText("Cancel");
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;
            case R.id.iv_right:
                //check entry is valid or not--------------------------------------------//

                if(Addressbook.equalsIgnoreCase("hidedelAarea"))
                {
                    // The right icon and the save label run the same check and payload; a blank or
                    // whitespace-only address field shows an error and nothing is sent.
                    if (edt_Complete_address.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        edt_Complete_address.setError("Enter Complete Address");
                        edt_Complete_address.requestFocus();
                    }
                    else
                    {

                        try {
                            // Edit mode sends the stored address id so the service updates that
                            // record; company name and address text go as typed, locality, street
                            // and post code go as empty strings, and the city comes from the
                            // session's currcityid.
                            HashMap<String, Object> hmLocPostAddress = new HashMap<>();
                            hmLocPostAddress.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hmLocPostAddress.put("strLocCompanyName", edt_company_name.getText().toString());
                            hmLocPostAddress.put("strLocFlat_HouseNo", edt_Complete_address.getText().toString());
                            hmLocPostAddress.put("strLocAprt_LocalityName", "");
                            hmLocPostAddress.put("strLocAddress", "");
                            hmLocPostAddress.put("IntLocCity", mSession.getIntDetails("currcityid"));
                            hmLocPostAddress.put("strLocPostCode", "");
                            hmLocPostAddress.put("IntLocAddressId", arylst_OrderNowAddressDetails.getAddressId());
                            hmLocPostAddress.put("IntLocIsDefault", "1");
                            // Even in edit mode the delivery location id comes from
                            // objpolygonDetails, which funPubRefreshLocation sets to a picked area.
                            hmLocPostAddress.put("IntLocDeliveryLocationId", objpolygonDetails.getPolygonId());
                            // The post runs on the thread pool; AsynAddAddress handles what
                            // happens once it returns.
                            new AsynAddAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmLocPostAddress);


                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    if (edt_Complete_address.getText().toString().trim().equalsIgnoreCase("")) {
                        edt_Complete_address.setError("Enter Complete Address");
                        edt_Complete_address.requestFocus();
                    } else {
                        try {
                            HashMap<String, Object> hmLocPostAddress = new HashMap<>();
                            hmLocPostAddress.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hmLocPostAddress.put("strLocCompanyName", edt_company_name.getText().toString());
                            hmLocPostAddress.put("strLocFlat_HouseNo", edt_Complete_address.getText().toString());
                            hmLocPostAddress.put("strLocAprt_LocalityName", "");
                            hmLocPostAddress.put("strLocAddress", "");
                            hmLocPostAddress.put("IntLocCity", mSession.getIntDetails("currcityid"));
                            hmLocPostAddress.put("strLocPostCode", "");
                            // An address id of 0 marks a new record, as opposed to the stored id
                            // sent in edit mode.
                            hmLocPostAddress.put("IntLocAddressId", 0);
                            hmLocPostAddress.put("IntLocIsDefault", "1");
                            hmLocPostAddress.put("IntLocDeliveryLocationId", objpolygonDetails.getPolygonId());
                            new AsynAddAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmLocPostAddress);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                break;
            case R.id.tv_save_address:
                // Builds the same two payloads as the right icon, chosen by the same mode test.
                if(Addressbook.equalsIgnoreCase("hidedelAarea")) {
                    if (edt_Complete_address.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        edt_Complete_address.setError("Enter Complete Address");
                        edt_Complete_address.requestFocus();
                    }
                    else
                        {
                        try
                        {
                             HashMap<String, Object> hmLocPostAddress = new HashMap<>();
                            hmLocPostAddress.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hmLocPostAddress.put("strLocCompanyName", edt_company_name.getText().toString());
                            hmLocPostAddress.put("strLocFlat_HouseNo", edt_Complete_address.getText().toString());
                            hmLocPostAddress.put("strLocAprt_LocalityName", "");
                            hmLocPostAddress.put("strLocAddress", "");
                            hmLocPostAddress.put("IntLocCity", mSession.getIntDetails("currcityid"));
                            hmLocPostAddress.put("strLocPostCode", "");
                            hmLocPostAddress.put("IntLocAddressId", arylst_OrderNowAddressDetails.getAddressId());
                            hmLocPostAddress.put("IntLocIsDefault", "1");
                            hmLocPostAddress.put("IntLocDeliveryLocationId", objpolygonDetails.getPolygonId());
                            new AsynAddAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmLocPostAddress);


                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                else {

                    if (edt_Complete_address.getText().toString().trim().equalsIgnoreCase("")) {

                        edt_Complete_address.setError("Enter Complete Address");
                        edt_Complete_address.requestFocus();


                    } else {
                        try {
                            HashMap<String, Object> hmLocPostAddress = new HashMap<>();
                            hmLocPostAddress.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hmLocPostAddress.put("strLocCompanyName", edt_company_name.getText().toString());
                            hmLocPostAddress.put("strLocFlat_HouseNo", edt_Complete_address.getText().toString());
                            hmLocPostAddress.put("strLocAprt_LocalityName", "");
                            hmLocPostAddress.put("strLocAddress", "");
                            hmLocPostAddress.put("IntLocCity", mSession.getIntDetails("currcityid"));
                            hmLocPostAddress.put("strLocPostCode", "");
                            hmLocPostAddress.put("IntLocAddressId", 0);
                            hmLocPostAddress.put("IntLocIsDefault", "1");
                            hmLocPostAddress.put("IntLocDeliveryLocationId", objpolygonDetails.getPolygonId());
                            new AsynAddAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmLocPostAddress);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }


                break;
            case R.id.btn_clear:
                // Clears only the two text fields; the chosen delivery area and the fetched
                // address label stay.
                edt_company_name.setText("");
                edt_Complete_address.setText("");
                break;
            case R.id.ll_getDeliveryarea:
                // The chooser gets this fragment as its listener, so the area picked there comes
                // back through funPubRefreshLocation; the screen swap goes through the activity's
                // navigation method.
                ClsChooseDeliveryArea clsChooseDeliveryArea = new ClsChooseDeliveryArea(objClsOnlineOrderAddAddress);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsChooseDeliveryArea);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_location_bar:
                // With location off, the settings prompt decides the next step; with it on, a
                // device fix is read directly.
                if (!ClsLocation.isLocationEnabled(getActivity())) {
                    showSettingsAlert();
                } else {
                    isLocationEnabled = true;
                    try {
                        if (!isLaunched) {
                            // A fresh AppLocationService is made on each tap; GPS is tried first
                            // and the network provider only when GPS returns null. If both return
                            // null nothing runs and the address label is left unchanged.
                            appLocationService = new AppLocationService(mContext);
                            Location location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                HashMap<String, Object> hm = new HashMap<>();
                                hm.put("StrLocLatitude", location.getLatitude());
                                hm.put("StrLocLongitude", location.getLongitude());
                                new ClsGetCurrentLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
                            } else {
                                // fall back to the network provider when GPS gives no fix
                                location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
                                if (location != null) {
                                    HashMap<String, Object> hm = new HashMap<>();
                                    hm.put("StrLocLatitude", location.getLatitude());
                                    hm.put("StrLocLongitude", location.getLongitude());
                                    new ClsGetCurrentLocation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }



    /**
     * Resolves coordinates to a delivery address through a GET to the GetDeliveryAddress service,
     * writing a placeholder label before the call and the result after it.
     */
    class ClsGetCurrentLocation extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request; the placeholder remains after a failed
            // reply, because the failure branch sets nothing.
            txt_user_orderdelivery_address.setText("Retrieving current location...");
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Only the first map is used; its two coordinate keys become the request parameters.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "GetDeliveryAddress/FunPubGetDeliveryArea");
        }

        @Override
        protected void onPostExecute(String base64Response) {
            super.onPostExecute(base64Response);
            // Known error texts and replies shorter than three characters are dropped without
            // touching the UI; for example, the two-character reply [] counts as a failure here,
            // not as an empty list.
            if (base64Response.equalsIgnoreCase("Server not responding...")
                    || base64Response.contains("An error has occurred.")
                    || base64Response.isEmpty()
                    || base64Response.length() < 3)
            {

            } else {
                Gson gson = new Gson();
                try {

                    // The reply is read as UTF-8 JSON text and Gson maps it to a list of
                    // ClsCurrentLocationdetails; malformed JSON throws and is printed.
                    InputStream rslt = new ByteArrayInputStream(base64Response.getBytes(StandardCharsets.UTF_8));
                    Reader reader = new InputStreamReader(rslt);
                    //----------------------parse the string to ArrayList<ClsCurrentLocationdetails>--------------------//
                    Type listType = new TypeToken<ArrayList<ClsCurrentLocationdetails>>() {
                    }.getType();
                    arylst_currentLocation = gson.fromJson(reader, listType);
                    // No matching address sends the user to pick a delivery area by hand, passing
                    // clsOrderNowFrag to the chooser.
                    if (arylst_currentLocation.isEmpty()) {
                        ClsChooseDeliveryArea clsChooseDeliveryArea = new ClsChooseDeliveryArea(clsOrderNowFrag);
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsChooseDeliveryArea);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Whatever the count, the first entry's full address fills both the label
                        // and the address field; with more than one result the field's error is
                        // also cleared first.
                        if (arylst_currentLocation.size() > 1) {

                            txt_user_orderdelivery_address.setText(arylst_currentLocation.get(0).getFullAddress());
                            edt_Complete_address.setError(null);

                            edt_Complete_address.setText(arylst_currentLocation.get(0).getFullAddress());

                        } else {
                            txt_user_orderdelivery_address.setText(arylst_currentLocation.get(0).getFullAddress());
                            edt_Complete_address.setText(arylst_currentLocation.get(0).getFullAddress());


                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    //----------------------handle back press--------------------------------------//
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Back is consumed by returning true and replaced by the confirmation dialog; any other
        // key returns false so normal handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
            dialog.setContentView(R.layout.settings_dialog);
            TextView tv_header = (TextView) dialog.findViewById(R.id.tv_headerDialog);
            TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_msgDialog);
            Button btn_ok = (Button) dialog.findViewById(R.id.btn_positive_dialog);
            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_negative_dialog);
            tv_header.setText("Address");
            tv_msg.setText("Going back will clear all your data.");
            btn_ok.setText("Ok");
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    try {
                        // Because this listener returned true for Back, this call on Ok is what
                        // actually navigates away.
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btn_cancel.setText("Cancel");
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The picked area becomes the label and objpolygonDetails, whose id the save sends.
     * selectedpolygon is ignored.
     */
    @Override
    public void funPubRefreshLocation(PolygonList arylst_polygon_list, int selectedpolygon)
    {
        // A null polygon list throws at the first call, so neither the label nor the area changes
        // and the exception is printed.
        try {
            txt_currentDeliveryarea.setText(arylst_polygon_list.getPolygonName());
            objpolygonDetails = new ClsPolygonDetails(arylst_polygon_list.getPolygonName(), arylst_polygon_list.getPolygonID());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the address map to the insert/update service and, on return, updates the adapter and
     * navigates back.
     */
    class AsynAddAddress extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        @Override
        protected void onPreExecute() {


            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Runs off the UI thread; the keys of the first map become the POST parameters.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "HDAddressInsertUpdate/FunPubInsertUpdateHDAddress");
        }

        @Override
        protected void onPostExecute(String base64Response) {
            // The reply text is passed in but not examined here; the adapter update and navigation
            // run whatever it contains.
            super.onPostExecute(base64Response);
            // Without an adapter nothing follows the save, so the fragment stays on screen.
            if (adapter != null) {
                // The adapter receives "0" for a new address or the stored id when editing.
                adapter.funPubupdateAddress(Addressid);
                if(Addressbook.equalsIgnoreCase("hidedelAarea"))
                {
                    // Edit mode calls back twice and new-address mode once, so saving an edit
                    // leaves one more screen than saving a new address.
                    for(int i=0;i<2;i++)
                    {
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    }
                }
                else
                    {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

                }
             }
        }
    }
}
