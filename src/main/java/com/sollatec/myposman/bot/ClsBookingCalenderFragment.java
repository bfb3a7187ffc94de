/*
 * This fragment shows the signed-in customer's reservations in a swipeable list and lets each row
 * be edited or cancelled. On creation it loads the list from the reservation calendar service if
 * the home activity reports a connection. Each row's swipe menu offers Edit, which opens the
 * table-booking fragment in edit mode with that row's item, and Cancel, which posts a cancellation
 * and reloads the whole list when the reply's ErrorMessage is Success. The load task replaces the
 * shared list field and installs a new adapter, while the menu handler reads rows from that field
 * by position. Both tasks show a progress dialog and close it before checking whether the fragment
 * is still attached.
 */
package com.sollatec.myposman.bot;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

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
import com.sollatec.myposman.home.bot.adapteranditem.ClsBookingCalenderAdapter;
import com.sollatec.myposman.home.bot.adapteranditem.ClsBookingCalenderItem;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ClsBookingCalenderFragment extends Fragment {

    //Context
    private Context mContext;
    /**
     * This reference is kept so the adapter built inside the inner load task's onPostExecute can
     * be given this fragment.
     */
    private ClsBookingCalenderFragment objBkingCal;

    private SwipeMenuListView lv_booking_calendar;
    /**
     * Every successful load replaces this list with the parsed one. Menu clicks index it by row
     * position, so it has to match the rows the current adapter shows.
     */
    private ArrayList<ClsBookingCalenderItem> listBookingCalender;

    private SessionManager mSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_booking_calender, container, false);
        initialization(rootView);
        return rootView;
    }

    /**
     * The load request is fired before the menu creator and listeners are attached. Its result is
     * posted to the main thread only after this method returns, so everything is in place by then.
     */
    private void initialization(View rootView) {
        mContext = getActivity();
        objBkingCal = this;
        mSession = new SessionManager(mContext);
        listBookingCalender = new ArrayList<>();

        lv_booking_calendar = rootView.findViewById(R.id.lv_booking_calendar);
        lv_booking_calendar.setCloseInterpolator(new BounceInterpolator());

        HashMap<String, Object> hmCalendarParams = new HashMap<>();
        // The customer id is sent as the session string stored under UserId.
        hmCalendarParams.put("IntLocCustomerId", mSession.getDetails("UserId"));

        // When the home activity reports no connection, only a dialog is shown and the list stays
        // empty.
        if (ClsRestaurantHomeActivity.bool_isConn) {
            new GetBookingCalendarListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmCalendarParams);
        } else {
            ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
        }

        // Every row gets the same two items in a fixed order, Edit at index 0 and Cancel at index
        // 1. The click listener's switch depends on that order.
        final SwipeMenuCreator rowCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu)
            {
                 try {
                     SwipeMenuItem editItem = new SwipeMenuItem(mContext.getApplicationContext());
                     editItem.setBackground(new ColorDrawable(Color.rgb(251,176,59)));
                     editItem.setIcon(R.drawable.edit_booking);
                     // This is 100 dp turned into pixels, for example 300 px on a screen of
                     // density 3.
                     editItem.setWidth(dp2px(100));
                     editItem.setTitle("Edit");
                     editItem.setTitleSize(12);
                     editItem.setTitleColor(Color.BLACK);
                     menu.addMenuItem(editItem);

                     SwipeMenuItem cancelItem = new SwipeMenuItem(mContext.getApplicationContext());
                     cancelItem.setBackground(new ColorDrawable(Color.rgb(232, 83, 29)));
                     cancelItem.setIcon(R.drawable.close_square);
                     cancelItem.setWidth(dp2px(100));
                     cancelItem.setTitle("Cancel");
                     cancelItem.setTitleSize(12);
                     cancelItem.setTitleColor(Color.BLACK);
                     menu.addMenuItem(cancelItem);

                 } catch (Exception ex) {
                     ex.printStackTrace();
                 }
            }
        };



        // Hides the row's curl image while its menu is open. The last swiped row is remembered so
        // its image can be shown again when a swipe ends with position -1.
        lv_booking_calendar.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            SwipeMenuLayout SelectedTouchView = null;
            int selectedPos;

            @Override
            public void onSwipeStart(int position, SwipeMenuLayout view) {
                // swipe start

                 try {
                     selectedPos = position;
                     SelectedTouchView = view;

                     if (position != -1) {
                         ImageView iv_arrowImg = view.findViewById(R.id.iv_curl_image);
                         iv_arrowImg.setVisibility(View.INVISIBLE);
                     }
                     // The swiped row's menu is opened with an animation as soon as the swipe
                     // starts.
                     lv_booking_calendar.smoothOpenMenu(position);
                 } catch (Exception e) {

                 }
            }

            @Override
            public void onSwipeEnd(int position, SwipeMenuLayout view) {
                // swipe end

                if (position == -1) {
                    try {
                        if(SelectedTouchView != null)
                        {
                            ImageView iv_arrowImg = SelectedTouchView.findViewById(R.id.iv_curl_image);
                            iv_arrowImg.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });


        // index is the item's place in the menu as rowCreator added it. Returning false asks the
        // list to close the menu after the click.
        lv_booking_calendar.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index, SwipeMenuLayout lay) {

                switch (index) {
                    case 0: //edit


                        // The row object itself goes into the bundle through putSerializable,
                        // which requires ClsBookingCalenderItem to be Serializable.
                        ClsBookingCalenderItem item = listBookingCalender.get(position);

                        Bundle bundle = new Bundle();

                        Fragment fragment = new ClsBookTableFragment();
                        bundle.putBoolean("isEditReservation", true);
                        bundle.putSerializable("reservation_edit_data", item);
                        fragment.setArguments(bundle);

                        try {
                            // The home activity swaps in the booking fragment, given the same
                            // bundle already set as its arguments.
                            ClsRestaurantHomeActivity.getMainActivity().funPub_clearBackStack(fragment, bundle);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;

                    case 1: //cancel

                        ClsBookingCalenderItem cancelItem = listBookingCalender.get(position);
                        HashMap<String, Object> hmParams = new HashMap<>();
                        // The interface id is always sent as the fixed string 3, along with the
                        // restaurant, reservation and customer ids.
                        hmParams.put("IntLocRestuarantId", cancelItem.getBOTRestaurantId());
                        hmParams.put("IntLocReservationId", cancelItem.getReservationId());
                        hmParams.put("IntLocInterfaceId","3");
                        hmParams.put("IntLocCustomerId",mSession.getDetails("UserId"));

                        if (ClsRestaurantHomeActivity.bool_isConn) {
                            // The tapped position is handed to the task. The list on screen is
                            // refreshed by a full reload after a Success reply.
                            new CancelReservationAsyncTask(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hmParams);
                        } else {
                            ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
                        }

                        break;
                }
                return false;
            }
        });
        lv_booking_calendar.setMenuCreator(rowCreator);
    }

    /**
     * The cast truncates rather than rounds, so 100 dp at density 2.625 gives 262 px, not 263.
     */
    private int dp2px(int dp) {

        Resources r = this.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                r.getDisplayMetrics());
        return (int) px;
    }

    //==================  async task to cancel reservation  ===========================
    public class CancelReservationAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * The dialog is created on the fragment's context in onPreExecute and closed first in
         * onPostExecute, so it is dismissed even when the fragment has gone.
         */
        private ProgressDialog dialog;
        int positionToDelete;

        CancelReservationAsyncTask(int position) {
            positionToDelete = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            String strMethodName = "CancelReservation/PostFunPubCancelReservation";
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], strMethodName);
        }

        @Override
        protected void onPostExecute(String strResponse) {
            super.onPostExecute(strResponse);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A screen the user left while the request ran is no longer added: it shows nothing more.
            if (!isAdded()) {
                return;
            }

            // Replies are checked in order: the server-down text, then the error text, then
            // anything under three characters. For example, an empty string or {} shows the
            // generic error, and only what remains is parsed as JSON.
            if (strResponse.equalsIgnoreCase("Server not responding...")) {

                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
            } else if (strResponse.contains("An error has occurred.")) {
                ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
            } else if (strResponse.isEmpty() || strResponse.length() < 3) {
                ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
            } else {

                try {
                    // Success is read from the ErrorMessage field, ignoring case and surrounding
                    // spaces, so " success " counts. Any other value shows the generic error, and
                    // a reply that cannot be parsed ends without a message.
                    JSONObject jsonObject = new JSONObject(strResponse);
                    String errorMessage = jsonObject.getString("ErrorMessage");

                    if(errorMessage.trim().equalsIgnoreCase("Success")) {


                        // The whole list is fetched again rather than the row being removed
                        // locally, so the view matches the server's state after the cancellation.
                        HashMap<String, Object> hmCalendarParams = new HashMap<>();
                        hmCalendarParams.put("IntLocCustomerId", mSession.getDetails("UserId"));

                        if (ClsRestaurantHomeActivity.bool_isConn) {
                            new GetBookingCalendarListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmCalendarParams);
                        } else {
                            ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
                        }
                    }else{
                        ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
                    }
                }catch (Exception ex){

                }


            }

        }

    }//======================  end of async task here =====================
    
    
    
    
    
    //==============  async task to get list===============
    public class GetBookingCalendarListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * As in the cancel task, this dialog is opened in onPreExecute and closed before the
         * attachment check.
         */
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            String strMethodName = "ReservationCalender/FunPubCustomerReservationsCalender";
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], strMethodName);
        }

        @Override
        protected void onPostExecute(String strResponse) {
            super.onPostExecute(strResponse);

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A screen the user left while the request ran is no longer added: it shows nothing more.
            if (!isAdded()) {
                return;
            }

            // A server-down reply, or one shorter than three characters, shows a message and then
            // leaves this screen through the home activity's back action. The error text only
            // shows a dialog and keeps the screen.
            if (strResponse.equalsIgnoreCase("Server not responding...")) {

                ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                try
                {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            } else if (strResponse.contains("An error has occurred.")) {
                ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
            } else if (strResponse.isEmpty() || strResponse.length() < 3) {
                ClsCommons.showDialog(mContext, "You do not seem to have any future reservations.");

                try
                {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            } else {

                Gson gson = new Gson();

                try {
                    InputStreamReader inputText = new InputStreamReader(
                            new ByteArrayInputStream(
                                    strResponse.getBytes(StandardCharsets.UTF_8))
                    );

                    Type typeList = new TypeToken<ArrayList<ClsBookingCalenderItem>>() {
                    }.getType();
                    // Clearing empties the list the current adapter holds before the field is
                    // pointed at the newly parsed list.
                    listBookingCalender.clear();

                    // Gson builds a new ArrayList, so the field now refers to a different list
                    // than the one cleared above. For example, [] gives an empty list and the
                    // no-reservations message.
                    listBookingCalender = gson.fromJson(inputText, typeList);

                    if (listBookingCalender.isEmpty()) {
                        ClsCommons.showDialog(mContext, "You do not seem to have any future reservations.");
                    } else {

                        // A new adapter is set on each load so the rows, swipe menus and click
                        // positions all line up with the freshly parsed list.
                        ClsBookingCalenderAdapter adapterBkingCal = new ClsBookingCalenderAdapter(mContext, R.layout.row_cls_booking_calendar, listBookingCalender,objBkingCal);
                        lv_booking_calendar.setAdapter(adapterBkingCal);

                    }

                } catch (Exception ex) {

                }

            }
        }
    }

}
