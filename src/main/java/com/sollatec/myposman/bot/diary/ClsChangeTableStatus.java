/*
 * Shows the table statuses for one booking session and lets staff start a walk-in booking from
 * them. The arguments give the session, date, start time, meal length, current session id and a
 * vacancy flag, and the vacancy flag picks the header text. Those values and the outlet's
 * restaurant id go to the table status endpoint. The JSON reply is parsed with Gson into a list of
 * items. The list and the same date, time, meal length and session values are then handed to
 * ClsChangeTableStatusAdapter, which uses them to decide whether a booking is allowed now.
 */
package com.sollatec.myposman.bot.diary;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsChangeTableStatus extends Fragment {

    private ListView lv_chng_tbl_status;
    /**
     * Starts empty and is replaced by the parsed list once the request succeeds.
     */
    private ArrayList<ClsChangeTableStatusItem> arry_lst;
    private Context mContext;
    private String strSessionId, StrDate, strFromTime;
    private int mDefaultMealLength, mCurrentSessionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_change_table_status, container, false);
        initialization(v);
        return v;
    }

    private void initialization(View v) {
        mContext = getActivity();
        SessionManager mSession = new SessionManager(mContext);
        arry_lst = new ArrayList<>();
        // The arguments must be present and hold every key read below. Bundle.getString returns
        // null for a missing key, so a missing "is_vacant" makes the trim call throw outside the
        // try.
        Bundle basket = getArguments();
        lv_chng_tbl_status = (ListView) v.findViewById(R.id.lv_chng_tbl_status);
        TextView txt_tble_status_header = (TextView) v.findViewById(R.id.txt_tbl_status_header);
        strSessionId = basket.getString("selected_session");
        StrDate = basket.getString("selected_date");
        strFromTime = basket.getString("selected_from_time");
        // Bundle.getInt returns 0 for a missing key, which gives a zero-minute meal window in the
        // adapter.
        mDefaultMealLength = basket.getInt("default_meal_length");
        mCurrentSessionId=basket.getInt("current_session_id");
        String strIsVacant = basket.getString("is_vacant");
        // "0" selects the walk-in header and any other value selects the vacant header. The same
        // raw string is also sent as IntLocFlag.
        if (strIsVacant.trim().equalsIgnoreCase("0")) {
            txt_tble_status_header.setText(getString(R.string.str_walkin));
        } else {
            txt_tble_status_header.setText(getString(R.string.str_vacant));
        }
        // A failure while building the request is only logged, and the list then keeps no adapter.
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("IntLocRestaurantId", mSession.getOutletDetails("outlet_restaurantid"));
            hashMap.put("StrLocSessionFlag", strSessionId);
            hashMap.put("StrLocDate", StrDate);
            hashMap.put("StrLocFromTime", strFromTime);
            hashMap.put("IntLocFlag", strIsVacant);
            callAPIForGetTableStatusDetails(hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callAPIForGetTableStatusDetails(HashMap<String, Object> mParams) {
        // The dialog is shown before the request is built and is dismissed in the success or
        // failure callback.
        final ProgressDialog pDialog = ClsCustomProgressDialog.ctor(mContext);
        pDialog.show();
        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest.Builder(getContext())
                .setParameters(mParams)
                .setController("RestaurantTableStatus/FunPubGetRestaurantTableStatus")
                .build();
        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {
                // The UI is touched only while the fragment is attached and visible, because
                // getString and the dialogs need a live activity.
                if (isAdded() && !isHidden() && !isDetached() && getActivity() != null) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The transport and server error texts are checked before the body is treated
                    // as JSON. A literal "[]" means no tables were returned.
                    if (result.contains("not responding")) {
                        ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
                    } else if (result.contains("error has occurred")) {
                        ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                    } else {
                        if (result.equalsIgnoreCase("[]")) {
                            ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_1));
                        } else {
                            try {
                                Gson mGson = new Gson();
                                Type mType = new TypeToken<List<ClsChangeTableStatusItem>>() {
                                }.getType();
                                // A malformed body throws here and is only logged, so the list
                                // view stays empty.
                                arry_lst = mGson.fromJson(result, mType);
                                // The adapter gets the session id as a string and the current
                                // session id as an int, and compares them when a booking starts.
                                ClsChangeTableStatusAdapter mBookingStatusAdapter =
                                        new ClsChangeTableStatusAdapter(mContext, R.layout.row_change_table_status,
                                                arry_lst, StrDate, strFromTime, mDefaultMealLength, strSessionId,mCurrentSessionId);
                                lv_chng_tbl_status.setAdapter(mBookingStatusAdapter);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                // The progress dialog is dismissed even when the fragment has been detached. The
                // error dialog is shown only while it is still attached.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (isAdded() && getActivity() != null) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                }
            }
        });
    }


}
