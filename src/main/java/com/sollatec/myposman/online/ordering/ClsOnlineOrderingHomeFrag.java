/*
 * Shows the online-ordering home screen: four tap targets, each a text label plus a ripple view,
 * lead to the order-now, order-later, order-tracking and past-orders screens, and a badge shows
 * the unread track-order notification count. The badge is drawn when the view is built and redrawn
 * whenever a "trackordernotification" broadcast arrives, which the fragment only listens for
 * between onResume and onPause. The counts live in the session records held by SessionManager, and
 * opening order tracking zeroes them and refreshes the drawer menu. The lifecycle callbacks keep
 * the global IsOnOnlineOrderPage flag at "YES" while the screen is started or resumed and set it
 * to "NO" once it pauses or stops.
 */
package com.sollatec.myposman.online.ordering;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.ClsRippleView;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;

public class ClsOnlineOrderingHomeFrag extends Fragment implements View.OnClickListener {
    private TextView txt_NoticationCounter;
    private SessionManager mSession;
    private Context mContext;
    private ProgressDialog dialog;
    /**
     * Registered in onResume and unregistered in onPause, so it only recomputes the badge while
     * the fragment is in the foreground. A receiver registered this way gets onReceive on the main
     * thread, so it can touch the badge view directly.
     */
    private BroadcastReceiver broadcastReceiverForNotication = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);

        }

        // The intent's extras are ignored: any broadcast with the matching action just re-reads
        // the count from the session.
        private void updateUI(Intent intent) {
            try {
                funPubCalculatekNotificationCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_online_food_order, container, false);
        initialization(rootView);
        return rootView;
    }

    /**
     * Must run before any other method here, because mSession and txt_NoticationCounter are only
     * assigned here and the notification methods use both without null checks; it ends by drawing
     * the first badge.
     */
    private void initialization(View view) {
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        TextView tv_ordernow = (TextView) view.findViewById(R.id.tv_order_now);
        TextView tv_orderlater = (TextView) view.findViewById(R.id.tv_order_later);
        TextView tv_track_order = (TextView) view.findViewById(R.id.tv_track_order);
        TextView tv_your_order = (TextView) view.findViewById(R.id.tv_your_order);

        Button temp_button = (Button) view.findViewById(R.id.temp_button);
        ClsRippleView rpl_ordernowBtn = (ClsRippleView)view.findViewById(R.id.rplview_ordernow);
        ClsRippleView rpl_orderLaterBtn = (ClsRippleView)view.findViewById(R.id.rplview_orderlater);
        ClsRippleView rpl_btn_track_order = (ClsRippleView)view.findViewById(R.id.rplview_ordertrack_order);
        ClsRippleView rpl_btn_your_order = (ClsRippleView)view.findViewById(R.id.rplview_yourorder);

        txt_NoticationCounter=(TextView)view.findViewById(R.id.txt_NoticationCounter);

        // Each label and its ripple view share this listener, and onClick treats the two ids of
        // each pair as the same action.
        tv_ordernow.setOnClickListener(this);
        tv_orderlater.setOnClickListener(this);
        tv_track_order.setOnClickListener(this);
        tv_your_order.setOnClickListener(this);
        rpl_ordernowBtn.setOnClickListener(this);
        rpl_orderLaterBtn.setOnClickListener(this);
        rpl_btn_track_order.setOnClickListener(this);
        rpl_btn_your_order.setOnClickListener(this);
        temp_button.setOnClickListener(this);
        dialog = ClsCustomProgressDialog.ctor(mContext);

        // Set here as well as in onStart and onResume, so the flag already reads "YES" while the
        // view is still being built.
        ClsGlobalProperties.getInstance().IsOnOnlineOrderPage = "YES";

        try {
            funPubCalculatekNotificationCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Screen changes go through the host activity's content-swapping method; a failure there
        // is logged, so a tap does not crash this screen.
        switch (view.getId())
        {
            case R.id.tv_order_now:
            case R.id.rplview_ordernow:
                ClsOrderNowFrag orderNowFrag = new ClsOrderNowFrag();
                try
                {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(orderNowFrag);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_order_later:
            case  R.id.rplview_orderlater:
                ClsCommons.showDialog(mContext,"Coming soon.");
                break;
            // The count is cleared before switching screens, so the badge and drawer show the
            // notifications as read even if the swap then fails.
            case R.id.tv_track_order:
            case R.id.rplview_ordertrack_order:
                try {

                    funPubMarkNotificationRead();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                ClsOrderStatusFrag orderStatusFrag =  new ClsOrderStatusFrag();
                try
                {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(orderStatusFrag);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_your_order:
            case R.id.rplview_yourorder:
                ClsYourOrdersFrag yourOrdersFrag =  new ClsYourOrdersFrag("frompage");
                try
                {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(yourOrdersFrag);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    /**
     * Zeroes the track-order count in both stored copies of the current user's session: the single
     * current-session record and the entry with the same getId in the list of all sessions. A
     * count of 0 or less returns at once and leaves the badge and the store untouched. Otherwise
     * it hides the badge and asks ClsNotificationHandler to refresh the drawer menu item. If
     * saving fails partway, the error is logged and the drawer refresh still runs.
     */
    private void funPubMarkNotificationRead() {
        try {

            ClsStoredRetoAndUserItem currentActiveSession = mSession.getCurrentActiveUSerSessionDetails();
            int trackOrder = currentActiveSession.getNotification_TarckOrder();
            if(trackOrder<=0)
            {
                return;
            }
            txt_NoticationCounter.setVisibility(View.INVISIBLE);
            ArrayList<ClsStoredRetoAndUserItem> currentAllActiveSession = mSession.getAllActiveUSerSessionDetails();
            // Takes a fresh copy of the current session from the same getter that produced
            // currentActiveSession; this copy is the one zeroed and saved back.
            ClsStoredRetoAndUserItem currSession = mSession.getCurrentActiveUSerSessionDetails();
            try {
                currSession.setNotification_TarckOrder(0);
                mSession.createFunPubCurrentActiveUserSession(currSession);

                // The whole list is saved again on each id match, so with duplicate ids every
                // matching entry is zeroed and stored.
                for (int i = 0; i < currentAllActiveSession.size(); i++) {
                    if (currSession.getId().equals(currentAllActiveSession.get(i).getId())) {
                        currentAllActiveSession.get(i).setNotification_TarckOrder(0);
                        mSession.createFunPubAllActiveUserSession(currentAllActiveSession);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(mContext);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The badge starts hidden and becomes visible only when the current session's id equals the
     * stored "UserId" value, ignoring case, and its track-order count is above zero. For example,
     * a count of 3 shows "3", while a count of 0 or -2, or a mismatched id, leaves it hidden. An
     * exception thrown before the check is logged and also leaves the badge hidden.
     */
    private void funPubCalculatekNotificationCount() {
        try {
            txt_NoticationCounter.setVisibility(View.INVISIBLE);
            ClsStoredRetoAndUserItem currentSession = mSession.getCurrentActiveUSerSessionDetails();
            if(currentSession.getId().equalsIgnoreCase(mSession.getDetails("UserId")))
            {


                if (currentSession.getNotification_TarckOrder() != 0) {
                    if(currentSession.getNotification_TarckOrder()>0) {
                        int totalNotificationCount = currentSession.getNotification_TarckOrder();
                        txt_NoticationCounter.setVisibility(View.VISIBLE);
                        txt_NoticationCounter.setText(""+String.valueOf(totalNotificationCount));
                    }
                }
            }
            else
            {
                txt_NoticationCounter.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {

            ClsGlobalProperties.getInstance().IsOnOnlineOrderPage = "YES";


            // Paired with the unregister in onPause, so a resume/pause cycle adds and removes
            // exactly one registration.
            IntentFilter intentFilter = new IntentFilter("trackordernotification");
            mContext.registerReceiver(broadcastReceiverForNotication, intentFilter);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        ClsGlobalProperties.getInstance().IsOnOnlineOrderPage = "YES";
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            ClsGlobalProperties.getInstance().IsOnOnlineOrderPage = "NO";
            // Unregistering a receiver that is not registered, for example after registration
            // failed in onResume, throws IllegalArgumentException, which the catch absorbs.
            mContext.unregisterReceiver(broadcastReceiverForNotication);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Repeats the "NO" already set in onPause, so the flag also stays "NO" when the fragment
        // stops.
        ClsGlobalProperties.getInstance().IsOnOnlineOrderPage = "NO";
    }
}
