/*
 * Records a check-in and shows its result: onCreateView reads the customer and restaurant ids from
 * the arguments, wires the taps and starts ClsAsyncGetCheckInDetail with those ids, and
 * onPostExecute passes the parsed ClsCheckIn to funPriUpdateUI, which fills the header counts and
 * both dish lists. The two id fields are set before the listeners or the request read them, and
 * every screen opened from here receives them. The progress dialog is a fragment field shared by
 * the task's onPreExecute and onPostExecute. Navigation to other screens goes through the main
 * activity's funPub_changeNavigationContentFragment.
 */
package com.sollatec.myposman.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCheckIn;
import com.sollatec.myposman.customclasses.DisCoRecommends;
import com.sollatec.myposman.customclasses.RestaurantRecommends;
import com.sollatec.myposman.customclasses.WhoInHouse;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsChechInDishcoRecommandedDishAdapter;
import com.sollatec.myposman.home.adapter.ClsCheckInRestaurantRecommandedDishAdapter;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The screen after a check-in. It records the check-in with CheckIn/GetFunPubInsertCheckIn and
 * shows what that returns: who is in the house (users, friends, food marshals, pledges), the dishes
 * DishCo recommends and the dishes the restaurant recommends. Friends and food marshals open their
 * in-house lists; "More" opens the full list of recommended dishes.
 * Arguments: "IntLocCustomerId" and "IntLocRestaurantId" (Strings).
 */
public class ClsCheckInRestaurantDetails extends Fragment {

    /**
     * Empty by default, so a missing argument sends "" to the service and to the screens opened
     * from here.
     */
    private String strCustomerId = "";
    private String strRestaurantId = "";

    private ImageView ivRestoLogo;
    private TextView txtRestoName, txtUsers, txtFriends, txtFoodMarshals, txtPledges;
    private TextView txtNoDishCoRecomm, txtNoRestoRecomm, txtLoadMore;
    private ExpandableHeightListView lstDishCoRecomm, lstRestoRecomm;
    /**
     * Set in onPreExecute and dismissed in onPostExecute of the check-in task.
     */
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_checkin_restaurant_details, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // A null argument keeps the "" default instead of storing null.
            if (args.getString("IntLocCustomerId") != null) {
                strCustomerId = args.getString("IntLocCustomerId");
            }
            if (args.getString("IntLocRestaurantId") != null) {
                strRestaurantId = args.getString("IntLocRestaurantId");
            }
        }

        ivRestoLogo = view.findViewById(R.id.iv_checkin_resto_logo);
        txtRestoName = view.findViewById(R.id.txt_checkin_resto_name);
        txtUsers = view.findViewById(R.id.txt_checkin_users_count);
        txtFriends = view.findViewById(R.id.txt_checkin_friends_count);
        txtFoodMarshals = view.findViewById(R.id.txt_checkin_foodmarshals_count);
        txtPledges = view.findViewById(R.id.txt_checkin_pledges_count);
        txtNoDishCoRecomm = view.findViewById(R.id.txt_checkin_no_dishco_recomm);
        txtNoRestoRecomm = view.findViewById(R.id.txt_checkin_no_resto_recomm);
        txtLoadMore = view.findViewById(R.id.txt_checkin_dishco_load_more);
        lstDishCoRecomm = view.findViewById(R.id.lst_checkin_dishco_recomm);
        lstRestoRecomm = view.findViewById(R.id.lst_checkin_resto_recomm);
        // Both lists measure their full height, so every recommended dish shows inside the
        // screen's scrolling layout.
        lstDishCoRecomm.setExpanded(true);
        lstRestoRecomm.setExpanded(true);

        view.findViewById(R.id.ll_checkin_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funPriOpenInHouseList(new CheckInFriendsInHouseList());
            }
        });
        view.findViewById(R.id.ll_checkin_foodmarshals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funPriOpenInHouseList(new ClsCheckInFoodMarshalInHouseList());
            }
        });
        // "More" hands both ids to the full list of DishCo recommended dishes.
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("IntLocRestaurantId", strRestaurantId);
                bundle.putString("IntLocCustomerId", strCustomerId);
                Fragment fragment = new ClsCheckInLoadMoreDishCoRecommandedDishes();
                fragment.setArguments(bundle);
                funPriChangeFragment(fragment);
            }
        });

        // The check-in request runs each time the view is created, with whatever ids the arguments
        // supplied.
        HashMap<String, Object> hMapParams = new HashMap<>();
        hMapParams.put("IntLocCustomerId", strCustomerId);
        hMapParams.put("IntLocRestaurantId", strRestaurantId);
        // THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks instead of queueing
        // behind them on the serial default executor.
        new ClsAsyncGetCheckInDetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParams);
        return view;
    }

    /** The in-house lists read "CallFrom" = "CheckIn" and the restaurant id. */
    private void funPriOpenInHouseList(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("CallFrom", "CheckIn");
        bundle.putString("IntLocRestaurantId", strRestaurantId);
        fragment.setArguments(bundle);
        funPriChangeFragment(fragment);
    }

    /**
     * If the call throws, the tap only logs the trace and the screen stays as it is.
     */
    private void funPriChangeFragment(Fragment fragment) {
        try {
            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each part of the reply is optional: without WhoInHouse the header keeps its layout text, and
     * an absent or empty dish list shows its "no recommendations" label instead of an adapter.
     */
    private void funPriUpdateUI(ClsCheckIn objCheckIn) {
        WhoInHouse whoInHouse = objCheckIn.getWhoInHouse();
        if (whoInHouse != null) {
            txtRestoName.setText(whoInHouse.getRestaurantName());
            ClsCommons.loadImage(whoInHouse.getRestaurantLogo(), ivRestoLogo);
            funPriSetCount(txtUsers, whoInHouse.getUsers());
            funPriSetCount(txtFriends, whoInHouse.getCountOfFriends());
            funPriSetCount(txtFoodMarshals, whoInHouse.getFMUser());
            funPriSetCount(txtPledges, whoInHouse.getTotalPledge());
        }

        ArrayList<DisCoRecommends> lstDisCo = objCheckIn.getDisCoRecommends();
        // A null list and an empty list both count as no recommendations.
        if (lstDisCo != null && !lstDisCo.isEmpty()) {
            lstDishCoRecomm.setAdapter(new ClsChechInDishcoRecommandedDishAdapter(getActivity(), lstDisCo, strRestaurantId));
            txtNoDishCoRecomm.setVisibility(View.GONE);
        } else {
            txtNoDishCoRecomm.setVisibility(View.VISIBLE);
        }

        ArrayList<RestaurantRecommends> lstResto = objCheckIn.getRestaurantRecommends();
        if (lstResto != null && !lstResto.isEmpty()) {
            lstRestoRecomm.setAdapter(new ClsCheckInRestaurantRecommandedDishAdapter(getActivity(), lstResto, strRestaurantId));
            txtNoRestoRecomm.setVisibility(View.GONE);
        } else {
            txtNoRestoRecomm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blank counts show as zero: null or "" gives "0", while "12" is shown as "12".
     */
    private static void funPriSetCount(TextView textView, String strCount) {
        textView.setText(strCount == null || strCount.isEmpty() ? "0" : strCount);
    }

    /** Records the check-in and reads who is in the house and the recommended dishes. */
    class ClsAsyncGetCheckInDetail extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // A dialog that cannot be created or shown is only logged; the request still runs.
                pDialog = ClsCustomProgressDialog.ctor(getActivity());
                pDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Only the first map is sent; the service reply comes back as a string, or null.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CheckIn/GetFunPubInsertCheckIn");
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            try {
                // The dialog is dismissed before the fragment check below, so it does not stay on
                // screen after the fragment has gone.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once the fragment is detached, getString and the views cannot be used, so the reply
            // is dropped.
            if (!isAdded() || isDetached() || getActivity() == null) {
                return;
            }
            // A null reply and the "Server not responding..." text are both treated as a network
            // failure.
            if (strResult == null || strResult.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_network));
                return;
            }
            // A reply that contains the service's error text is shown as a server error and is not
            // parsed.
            if (strResult.contains("An error has occurred")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
                return;
            }
            try {
                // Gson returns null for an empty reply, and in that case nothing on the screen
                // changes.
                ClsCheckIn objCheckIn = new Gson().fromJson(strResult, ClsCheckIn.class);
                if (objCheckIn != null) {
                    funPriUpdateUI(objCheckIn);
                }
            } catch (Exception e) {
                // JSON that does not match ClsCheckIn is reported as a server error.
                e.printStackTrace();
                ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_server));
            }
        }
    }
}
