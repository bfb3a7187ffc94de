/*
 * Loads a customer's coupon preference for one city from a web service, shows it as two mutually
 * locking checkboxes (all coupons or near me), a default pop-up checkbox, a distance field and a
 * list of chosen restaurant types, then posts the edited preference back. onCreateView reads the
 * city arguments and starts ClsAsyncGetCityData, whose onPostExecute parses the JSON into
 * objCityWiseDetails and fills the checkboxes and the shared name and id lists. The add link opens
 * ClsCitywiseRestoTypeSelection, and new selections come back through
 * funPubRefreshCityWiseRestoType. OK runs ClsAsyncPostCityWiseCouponPreference, which on success
 * refreshes the fragment stored by newInstance and navigates back, so newInstance must run before
 * this fragment attaches.
 */
package com.sollatec.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCitywiseCouponPrefItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Implements OnRefreshCitiwiseRestoType so the restaurant type selection screen can hand its
 * chosen names and ids back to this fragment.
 */
public class ClsCitywiseCouponPreference extends Fragment implements OnRefreshCitiwiseRestoType {

    /**
     * The all coupons and near me boxes disable each other through their listeners; the default
     * box decides both the stored session flag and the posted pop-up flag.
     */
    private CheckBox chkCityAllCoupons, chkCityDefault, chkCityNearMe;
    private TextView txtAddCityPreference, txtCitiwiseDataShow;
    private OnRefreshCitywiseCouponPrefList mCallbackProfile;
    private ClsCustomProgressDialog dialog;
    /**
     * "1" while all coupons is chosen, "0" while near me is; it stays empty until one of the
     * checkbox listeners fires and is posted as IntLocAllCoupons.
     */
    private String strFlageCoupon = "";
    /**
     * Parallel lists: the name and the id of one restaurant type share an index; names are joined
     * for display, ids are joined for the post.
     */
    private ArrayList<String> strFacilityName, strFacilityId;
    private LinearLayout llNearMe;
    /**
     * Static and shared by every instance; set by newInstance and cast to
     * OnRefreshCitywiseCouponPrefList in onAttach and after a successful save.
     */
    @SuppressLint("StaticFieldLeak")
    static Fragment objProfileFrag;

    /**
     * Null until the first load parses; once set it stops onCreateView from loading again and
     * makes onViewStateRestored redraw the kept selection.
     */
    private ClsCitywiseCouponPrefItem objCityWiseDetails;
    /**
     * strFromList "YES" means a successful save refreshes the calling fragment's list before going
     * back.
     */
    private String strCityId = "", strFromList = "",strCityName="";
    private EditText txtNearMeKMS;

    private Context mContext;
    private SessionManager mSession;

    public ClsCitywiseCouponPreference() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this fragment to the type selection screen's factory as the
        // OnRefreshCitiwiseRestoType that receives its results.
        ClsCitywiseRestoTypeSelection.newInstance(ClsCitywiseCouponPreference.this);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_citiwise_notification, container, false);

        TextView txtHeaderName = view.findViewById(R.id.txtHeaderErrorDialog);
        txtHeaderName.setVisibility(View.VISIBLE);
        Button btnOk = view.findViewById(R.id.btnCityWiseOk);
        txtNearMeKMS = view.findViewById(R.id.txtNearMeKMS);
        TextView txtCityName = view.findViewById(R.id.txtCityName);
        Button btnCancel = view.findViewById(R.id.btnCityWiseCancel);
        ImageButton backButton = view.findViewById(R.id.backButton);
        chkCityAllCoupons = view.findViewById(R.id.chkCityAllCoupons);
        chkCityDefault = view.findViewById(R.id.chkCityDefault);
        chkCityNearMe = view.findViewById(R.id.chkCityNearMe);
        txtAddCityPreference = view.findViewById(R.id.txtAddCityPreference);
        txtCitiwiseDataShow = view.findViewById(R.id.txtCitiwiseDataShow);
        llNearMe = view.findViewById(R.id.llNearMe);


        mContext = getActivity();
        mSession = new SessionManager(mContext);
        // The lists are created only once, so selections survive when the view is destroyed and
        // rebuilt while the fragment instance lives on.
        if (strFacilityName == null) strFacilityName = new ArrayList<>();
        if (strFacilityId == null) strFacilityId = new ArrayList<>();

        //Get CityId From Bundle
        Bundle bundle = getArguments();
        // With no arguments requireNonNull throws, leaving the city id and name at their empty
        // defaults and marking the screen as not opened from the list.
        try {
            strCityId = Objects.requireNonNull(bundle).getString("CITYID");
            strCityName = bundle.getString("CITYNAME");
            strFromList = bundle.getString("FROMLIST");
        } catch (Exception e) {
            e.printStackTrace();
            strFromList = "NO";
        }

        txtHeaderName.setText(" Coupon Preference");
        txtCityName.setText("For "+strCityName);

        // Instantiate the progress dialog.
        dialog = new ClsCustomProgressDialog(mContext);

        try {
            //Get All Coupons for that city
            HashMap<String, Object> requestparam = new HashMap<>();
            requestparam.put("IntLocCustomerId", mSession.getDetails("UserId"));
            requestparam.put("IntLocCityId", strCityId);
            // Loading only while nothing is parsed keeps a return from the type selection screen
            // from overwriting the user's edited choices with server data.
            if (objCityWiseDetails == null)
                new ClsAsyncGetCityData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestparam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Back Pressed
        backButton.setOnClickListener(v -> ClsRestaurantHomeActivity.getMainActivity().onBackPressed());


        //Save Data
        btnOk.setOnClickListener(v -> {
            try {
                String strFlaged = "1";
                // At least one of all coupons or near me must be checked; otherwise a message is
                // shown and nothing is posted.
                if (!chkCityAllCoupons.isChecked() && !chkCityNearMe.isChecked()) {
                    ClsCommons.showDialog(mContext, getString(R.string.profile_citiwise_coupon_pref_msg));
                } else {

                    dialog.show();
                    //Insert Data In City wise Table
                    HashMap<String, Object> postParams = new HashMap<>();
                    postParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    postParams.put("IntLocCityId", strCityId);
                    postParams.put("IntLocAllCoupons", strFlageCoupon);
                    postParams.put("IntLocIsActive", "1");


                    // Ids are joined with a leading comma that substring(1) drops, so ["3","7"]
                    // becomes ",3,7" and then "3,7".
                    if (strFacilityId.size() != 0) {
                        StringBuilder facility = new StringBuilder();
                        for (int i = 0; i < strFacilityId.size(); i++) {
                            facility.append(",");
                            facility.append(strFacilityId.get(i));
                        }
                        if (facility.length() > 0)
                            postParams.put("StrLocRestaurantTypes", facility.substring(1));
                        else
                            postParams.put("StrLocRestaurantTypes", "");

                    } else {
                        postParams.put("StrLocRestaurantTypes", "");
                    }

                    // The default box is saved in the session and also sent as IntLocPopUpFlag,
                    // "1" when checked and "0" when not.
                    if (chkCityDefault.isChecked()) {
                        mSession.funPub_updateCityWiseCouponFlag(1);
                    } else {
                        strFlaged = "0";
                        mSession.funPub_updateCityWiseCouponFlag(0);
                    }

                    // An empty field or the exact text "0" sends a distance of 5; any other text,
                    // such as "12", is sent as typed.
                    if (txtNearMeKMS.getText().toString().equals("") || txtNearMeKMS.getText().toString().equals(String.valueOf(0))) {
                        postParams.put("IntLocNearMeDistance", "5");
                    } else {
                        postParams.put("IntLocNearMeDistance", txtNearMeKMS.getText().toString());
                    }

                    postParams.put("IntLocPopUpFlag", strFlaged);
                    new ClsAsyncPostCityWiseCouponPreference().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The text is cleared before the watcher is attached, so this first change does not alter
        // the view's visibility.
        txtCitiwiseDataShow.setText("");
        txtCitiwiseDataShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Hides the types line while it is empty and shows it once a joined list of
                    // names is set.
                    if (txtCitiwiseDataShow.getText().toString().isEmpty()) {
                        txtCitiwiseDataShow.setVisibility(View.GONE);
                    } else {
                        txtCitiwiseDataShow.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //cancel button click
        btnCancel.setOnClickListener(v -> {
            try {
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        //open restaurant_type_selection page
        txtAddCityPreference.setOnClickListener(v -> {
            try {
                Bundle args = new Bundle();
                args.putParcelable("RESTOTYPE", objCityWiseDetails);
                args.putStringArrayList("FACILITYID", strFacilityId);
                args.putStringArrayList("FACILITYNAME", strFacilityName);
                Fragment fragment_home = new ClsCitywiseRestoTypeSelection();
                fragment_home.setArguments(args);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment_home);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //All Coupons Flag
        chkCityAllCoupons.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            try {
                if (isChecked) {
                    strFlageCoupon = "1";
                    llNearMe.setEnabled(false);
                    txtAddCityPreference.setEnabled(false);
                    chkCityNearMe.setEnabled(false);
                    llNearMe.setAlpha((float) 0.5);
                    if (!objCityWiseDetails.getTypes().isEmpty()) {
                        // Removing from the last index down empties the list without shifting the
                        // indexes still to be visited.
                        for (int i = objCityWiseDetails.getTypes().size() - 1; i >= 0; i--) {
                            objCityWiseDetails.getTypes().remove(i);
                        }
                        txtCitiwiseDataShow.setText("");
                    }
                    strFacilityName.clear();
                    strFacilityId.clear();

                } else {
                    // Unchecking only re-enables the near me controls; restaurant types removed
                    // while it was checked are not restored.
                    strFlageCoupon = "0";
                    llNearMe.setEnabled(true);
                    txtAddCityPreference.setEnabled(true);
                    chkCityNearMe.setEnabled(true);
                    llNearMe.setAlpha((float) 1.0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //Near Me Flagged
        chkCityNearMe.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            try {
                if (isChecked) {
                    strFlageCoupon = "0";
                    chkCityAllCoupons.setEnabled(false);
                    chkCityAllCoupons.setAlpha(((float) 0.5));
                } else {
                    strFlageCoupon = "1";
                    chkCityAllCoupons.setEnabled(true);
                    chkCityAllCoupons.setAlpha(((float) 1.0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // After the view is rebuilt, redraws the names kept in the fields and re-checks near me if
        // any are selected.
        if (objCityWiseDetails != null)
            funPubRefreshCityWiseRestoType(strFacilityName, strFacilityId);
    }

    @Override
    public void onAttach( Activity activity) {
        super.onAttach(activity);
        try {
            // A null objProfileFrag leaves the callback null, and a fragment that does not
            // implement the interface throws a ClassCastException that is caught here.
            mCallbackProfile = (OnRefreshCitywiseCouponPrefList) objProfileFrag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funPubRefreshCityWiseRestoType(ArrayList<String> strRestaurantType, ArrayList<String> strRestaurantTypeId) {
        //SELECTED ARRAY LIST
        try {
            this.strFacilityName = strRestaurantType;
            this.strFacilityId = strRestaurantTypeId;
            if( strFacilityName != null) {
                try {
                    StringBuilder facility = new StringBuilder();
                    // Names ["Cafe","Bar"] build ",Cafe,Bar", shown as "Cafe,Bar".
                    for (int i = 0; i < this.strFacilityName.size(); i++) {
                        facility.append(",");
                        facility.append(this.strFacilityName.get(i));
                    }
                    if (facility.length() > 0) {
                        txtCitiwiseDataShow.setText(facility.substring(1));
                        if (!chkCityNearMe.isChecked()) {
                            chkCityNearMe.setChecked(true);
                        }
                    }
                    else {
                        txtCitiwiseDataShow.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given fragment in the static field, so the latest call decides which fragment
     * every instance refreshes after a save.
     */
    public static Fragment newInstance(Fragment fragment) {
        ClsCitywiseCouponPreference fragment1 = new ClsCitywiseCouponPreference();
        objProfileFrag = fragment;
        return fragment1;
    }

    /*Async class for get all City Data*/
    class ClsAsyncGetCityData extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... data) {
            //Invoke WebService
            return ClsInvokeWS.funPubSta_InvokeGetWS(data[0], "CustomerCouponTypesCityWise/FunPubGetCustomerCouponTypes");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //Dismiss progress dialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The dialog is dismissed first, then the result is dropped if the fragment is no
            // longer attached, since getString and the views need an attached fragment.
            if (!isAdded() || isDetached())
                return;

            // The stored pop-up flag is only printed here; the checkbox below is set from the
            // response instead.
            int cityWisePopUpFlag = mSession.funPub_getCityWiseCouponFlag();
            System.out.println(cityWisePopUpFlag);

            try {

                // These exact response strings mark a network failure and a server error; any
                // other text is parsed as JSON.
                if (result.equalsIgnoreCase("Server not responding...")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (result.contains("An error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else {

                    Gson googleJson = new Gson();
                    try {

                        InputStreamReader isr;
                        isr = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                        //convert json to object
                        Type collectionType = new TypeToken<ClsCitywiseCouponPrefItem>() {
                        }.getType();
                        // The response is one JSON object, parsed straight into a single
                        // ClsCitywiseCouponPrefItem.
                        objCityWiseDetails = googleJson.fromJson(isr, collectionType);

                        // A null IsActive or "0" leaves both choice boxes unchecked; any other
                        // value shows the saved types and checks the box given by AllCoupons.
                        if (objCityWiseDetails.getIsActive() != null) {
                            if (objCityWiseDetails.getIsActive().equals("0")) {
                                chkCityAllCoupons.setChecked(false);
                                chkCityNearMe.setChecked(false);
                            } else {
                                try {
                                    //Type Text
                                    if (objCityWiseDetails.getTypes() != null) {
                                        StringBuilder facility = new StringBuilder();
                                        // Each type adds its name to the display text and its name
                                        // and id to the parallel lists, keeping both lists aligned
                                        // by index.
                                        for (int i = 0; i < objCityWiseDetails.getTypes().size(); i++) {
                                            facility.append(",");
                                            facility.append(objCityWiseDetails.getTypes().get(i).getRestaurantType());
                                            // The lists are kept across view recreation and the
                                            // load runs once, so each type is added once.
                                            strFacilityName.add(objCityWiseDetails.getTypes().get(i).getRestaurantType());
                                            strFacilityId.add(objCityWiseDetails.getTypes().get(i).getRestaurantTypeId());
                                        }
                                        if (facility.length() > 0)
                                            txtCitiwiseDataShow.setText(facility.substring(1));
                                        else
                                            txtCitiwiseDataShow.setText("");

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // For AllCoupons "0", near me is checked and locks all coupons;
                                // for any other value, checking all coupons runs its listener,
                                // which empties the types just loaded and the display text.
                                if (objCityWiseDetails.getAllCoupons().equals("0")) {
                                    chkCityNearMe.setChecked(true);
                                    chkCityAllCoupons.setChecked(false);
                                } else {
                                    chkCityAllCoupons.setChecked(true);
                                    chkCityNearMe.setChecked(false);
                                }
                            }
                            try {
                                // The saved distance fills the field whether or not the preference
                                // is active, as long as the server sent one.
                                if (objCityWiseDetails.getNearMeDistance() != null) {
                                    txtNearMeKMS.setText(objCityWiseDetails.getNearMeDistance());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                chkCityAllCoupons.setChecked(false);
                                chkCityNearMe.setChecked(false);
                                if(objCityWiseDetails.getNearMeDistance() != null)
                                {
                                    txtNearMeKMS.setText(objCityWiseDetails.getNearMeDistance());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                        // The default box is checked for a pop-up flag of "1" or a missing flag
                        // and unchecked for any other value; a failed parse leaves the details
                        // null and the outer catch ends the update.
                        if (objCityWiseDetails.getPopUpFlag() != null) {
                            if (objCityWiseDetails.getPopUpFlag().equals("1")) {
                                chkCityDefault.setChecked(true);
                            } else {
                                chkCityDefault.setChecked(false);
                            }
                        } else {
                            chkCityDefault.setChecked(true);
                        }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*Async class for Post City Wise Data*/
    class ClsAsyncPostCityWiseCouponPreference extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... data) {
            //Invoke WebService
            return ClsInvokeWS.funPubSta_InvokePostWS(data[0], "CustomerCouponTypes/FunPubInsertUpdateCustomerCouponsTypes");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //Dismiss progress dialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // As in the load task, the dialog closes even when the fragment has already left the
            // screen.
            if (!isAdded() || isDetached())
                return;

            try {

                if (result.equalsIgnoreCase("Server not responding...")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (result.contains("An error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else {
                    // Only a response containing "Data Updated Successfully" closes the screen;
                    // any other text leaves it open with no message.
                    if (result.contains("Data Updated Successfully")) {
                        // Opened from the list, the calling fragment's list is refreshed before
                        // going back; otherwise the screen simply goes back.
                        if (strFromList.equals("YES")) {
                            if (mCallbackProfile != null) {
                                mCallbackProfile.funPubRefreshList();
                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With no callback from onAttach, the static fragment is cast
                                // again here so the refresh still reaches it.
                                mCallbackProfile = (OnRefreshCitywiseCouponPrefList) objProfileFrag;
                                mCallbackProfile.funPubRefreshList();
                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
