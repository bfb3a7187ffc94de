/*
 * Shows the customers behind one coupon-board count. The coupon flag from the arguments picks the
 * title, and the date range fills a dates line. The same values are sent to the CouponBoardDetail
 * web service by ClsAsyncGetCouponBoardDetail. Its reply either fills the list, shows the no-data
 * text or opens an error dialog. pDialog is created by the task and shared with this fragment.
 */
package com.sollatec.restaurant;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCouponBoardCountDetail;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Customers behind one count tile of the coupon board. ClsCouponBoardFragment passes
 * IntLocCampaignId, CouponFlag (1 served, 2 redeemed, 3 tiffined, 4 trashed, 5 unseen) and the
 * date range as M/d/yyyy text ("" for an open end). The rows are shown with
 * ClsCouponBoardCountDetailAdapter, which adds the redeem date for CouponFlag 2.
 */
public class ClsCouponBoardDetail extends Fragment {

    /**
     * Indexed directly by CouponFlag; index 0 is blank because the flags start at 1, so flag 3
     * gives "Tiffined Coupons".
     */
    private static final String[] STR_TITLES = {"", "Served Coupons", "Redeemed Coupons", "Tiffined Coupons",
            "Trashed Coupons", "Unseen Coupons"};

    private ListView lv_coupon_board_detail;
    private TextView txt_no_data;
    private SessionManager mSession;
    private ProgressDialog pDialog;
    private int intCouponFlag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_coupon_board_detail, container, false);
        TextView txt_coupon_board_detail_title = rootView.findViewById(R.id.txt_coupon_board_detail_title);
        TextView txt_coupon_board_detail_dates = rootView.findViewById(R.id.txt_coupon_board_detail_dates);
        lv_coupon_board_detail = rootView.findViewById(R.id.lv_coupon_board_detail);
        txt_no_data = rootView.findViewById(R.id.txt_no_data);
        mSession = new SessionManager(getActivity());

        // Without arguments, every value falls back to its default: flag 0, campaign 0 and empty
        // dates.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        intCouponFlag = bundle.getInt("CouponFlag", 0);
        int intCampaignId = bundle.getInt("IntLocCampaignId", 0);
        String strFromDate = bundle.getString("StrLocFromDate", "");
        String strToDate = bundle.getString("StrLocToDate", "");

        // A flag outside 1 to 5 leaves whatever title the layout already holds.
        if (intCouponFlag > 0 && intCouponFlag < STR_TITLES.length) {
            txt_coupon_board_detail_title.setText(STR_TITLES[intCouponFlag]);
        }
        // The dates line is shown when either end is set; the unset end prints as blank after its
        // label.
        if (!strFromDate.isEmpty() || !strToDate.isEmpty()) {
            txt_coupon_board_detail_dates.setText("From: " + strFromDate + "  To: " + strToDate);
            txt_coupon_board_detail_dates.setVisibility(View.VISIBLE);
        } else {
            txt_coupon_board_detail_dates.setVisibility(View.GONE);
        }

        try {
            // The request uses the id of the session's active user as the restaurant id. Any
            // exception while building the request skips the call, so the list is never filled and
            // no dialog appears.
            ClsStoredRetoAndUserItem activeUser = mSession.getCurrentActiveUSerSessionDetails();
            HashMap<String, Object> comIn = new HashMap<>();
            comIn.put("IntLocRestaurantId", activeUser.getId());
            comIn.put("IntLocCampaignId", intCampaignId);
            comIn.put("IntLocCouponFlag", intCouponFlag);
            comIn.put("StrLocFromDate", strFromDate);
            comIn.put("StrLocToDate", strToDate);
            // Runs on the thread pool rather than AsyncTask's default serial executor, so this
            // call does not wait behind other tasks.
            new ClsAsyncGetCouponBoardDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Fetches the customer rows for the campaign, flag and date range and fills the list. "[]"
     * shows the no-data text.
     */
    class ClsAsyncGetCouponBoardDetail extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // params[0] is the comIn map built in onCreateView; the service returns its reply, or
            // an error text, as a string.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CouponBoardDetail/FunPubGetCouponBoardDetail");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            // If the fragment was detached during the call, the progress dialog is still
            // dismissed, but no views or dialogs are touched.
            if (!isAdded() || getActivity() == null)
                return;

            // The error markers are tested before "[]", so an error reply is never mistaken for an
            // empty list.
            if (result.contains("not responding")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
            } else if (result.equalsIgnoreCase("[]")) {
                txt_no_data.setVisibility(View.VISIBLE);
                lv_coupon_board_detail.setVisibility(View.GONE);
            } else {
                try {
                    // The reply is read back through a UTF-8 reader into a list of
                    // ClsCouponBoardCountDetail.
                    List<ClsCouponBoardCountDetail> lstDetail = new Gson().fromJson(
                            new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsCouponBoardCountDetail>>() {
                            }.getType());
                    // A JSON "null" or an empty array that slipped past the "[]" test also shows
                    // the no-data text.
                    if (lstDetail == null || lstDetail.isEmpty()) {
                        txt_no_data.setVisibility(View.VISIBLE);
                        lv_coupon_board_detail.setVisibility(View.GONE);
                        return;
                    }
                    txt_no_data.setVisibility(View.GONE);
                    lv_coupon_board_detail.setVisibility(View.VISIBLE);
                    lv_coupon_board_detail.setAdapter(new ClsCouponBoardCountDetailAdapter(getActivity(), lstDetail, intCouponFlag));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not a valid list is reported with the same server-error
                    // dialog.
                    ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                }
            }
        }
    }
}
