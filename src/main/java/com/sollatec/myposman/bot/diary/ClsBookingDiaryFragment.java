/*
 * Shows a restaurant booking diary for one date, one meal session and one start-time slot, and
 * lets staff open reservation lists or table-status screens from count tiles. When the view is
 * built, it asks the server for the restaurant's meal sessions, shows a tab for each known session
 * name it gets back, preselects the tab whose id equals the server's current session, builds
 * time-slot radio buttons from that session's comma-separated slots, and then requests the counts
 * board. The date (static year, month and day), the selected session id and the from-time are
 * shared fields that every count request and drill-down bundle reads, so a handler must update
 * them before it calls funPriGetSessionCount. Tab taps, slot taps, the date picker, the activity's
 * return from the table board and a broadcast each start a fresh count request.
 */
package com.sollatec.myposman.bot.diary;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every view that initialization registers with this fragment as its
 * listener, so adding a clickable view means registering it there and adding a case to the switch.
 */
public class ClsBookingDiaryFragment extends Fragment implements View.OnClickListener {
    /**
     * Static and package-visible, so other classes in this package can set it. onResume compares
     * it to "TableBoard", ignoring case, to decide whether to repaint the selected tab and reload
     * the counts. It is not cleared here.
     */
    static String strBackFrom = "";
    private TextView txt_current_session, txt_expected, txt_arrived, txt_next_session, txt_no_show, txt_vacant, txt_table_status, txt_cancelled;
    /**
     * Static so the static SelectDateFragment can write the picked date into it. It refers to the
     * field of whichever instance ran initialization most recently.
     */
    private static EditText edt_session_date;
    private TextView txt_breakfast, txt_lunch, txt_dinner, txt_brunch, txt_hi_tea, txt_mid_night_meal;
    private RadioGroup rdg_session_time;
    private LinearLayout ll_breakfast, ll_lunch, ll_dinner, ll_brunch, ll_hi_tea, ll_mid_night_meal;

    /**
     * Static and shared with SelectDateFragment. month is zero-based, as Calendar uses it, and
     * every request string adds one to it. initialization resets all three to today each time a
     * view is created.
     */
    private static int year;
    private static int month;
    private static int day;
    private KeyboardUtil mkeyutil;

    private Context mContext;
    private DialogFragment newFragment;
    private SessionManager mSession;

    /**
     * Counts parsed from the last board response. onClick ignores a tap on a tile whose count is
     * below 1. They start at 0, so tiles tapped before the first response do nothing.
     */
    private int intCurrentSession;
    private int intExpected;
    private int intArrived;
    private int intNextSession;
    private int intNoShow;
    private int intCancelled;
    private int intVacant;
    /**
     * Numeric value of the first character of the server's TableStatus string. Only a value of 0
     * blocks the Walk In tile.
     */
    private int tableStatus;

    /**
     * SessionId string of the selected meal tab. It is sent as StrLocSessionFlag and passed to the
     * next screens as selected_session. It stays empty until the sessions response matches a
     * current session or the user taps a tab.
     */
    private String StrSelectedSession = "";
    /**
     * Raw TimeSlots strings per meal, stored as received, such as "12.00, 12.30".
     * funPriSetSessionsTimes splits one of them into radio buttons when its tab is selected.
     */
    private String allSessionsTimeSlots_breakfast = "";
    private String allSessionsTimeSlots_lunch = "";
    private String allSessionsTimeSlots_brunch = "";
    private String allSessionsTimeSlots_dinner = "";
    private String allSessionsTimeSlots_hi_tea = "";
    private String allSessionsTimeSlots_mid_night_meal = "";
    /**
     * Start time of the checked slot, kept in dot form ("12.30", not "12:30") because that is what
     * the slot buttons convert back to before each request. It is empty until the first slot
     * button is built, and onResume checks for that.
     */
    private String strFromTime = "";
    /**
     * SessionId per meal as received from the server. Each is empty when the response had no
     * session of that name. onResume compares StrSelectedSession against these ids to decide which
     * tab to repaint.
     */
    private String str_breakfast_id = "", str_lunch_id = "", str_brunch_id = "", str_dinner_id = "", str_hi_tea_id = "", str_mid_night_meal_id = "";

    /**
     * DefaultMealLength per meal, parsed to int from the sessions response. Selecting a tab copies
     * one of them into mDefaultMealLength, which is forwarded to ClsChangeTableStatus.
     */
    private int default_meal_length_breakfast = 0;
    private int default_meal_length_lunch = 0;
    private int default_meal_length_brunch = 0;
    private int default_meal_length_dinner = 0;
    private int default_meal_length_hi_tea = 0;
    private int default_meal_length_mid_night_meal = 0;

    /**
     * Parsed from CurrentSessionId. Each matched session object overwrites it, so it ends up
     * holding the value from the last matched element in the response array.
     */
    private int mCurrentSessionId;
    private int mDefaultMealLength;
    /**
     * Time of the last accepted click on the elapsedRealtime clock, used by the 500 ms debounce in
     * onClick.
     */
    private long mLastClickTime = 0;

    // broadcast that triggers a refresh of the session counts
    private static final String DISPLAY_ACTION_BOOKING_DIARY_RESTAURANT = "bookingdiaryupdatecount";
    /**
     * Registered in onResume and unregistered in onPause. Any broadcast with the action above
     * re-runs the count request using the current session, date and from-time, so the tiles
     * refresh without user input.
     */
    private BroadcastReceiver broadcastReceiverchatroom = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }

        private void updateUI(Intent intent) {
            try {
                // Exceptions are caught and logged so that a failing refresh cannot escape
                // onReceive.
                funPriGetSessionCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Static handle to the most recent instance, set in initialization. SelectDateFragment has no
     * other way to reach the fragment, so it uses this to trigger a count request after a date is
     * picked.
     */
    public static ClsBookingDiaryFragment clsBookingDiaryFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard helper is created once per fragment with the host activity and reused by
        // every onCreateView.
        mkeyutil = new KeyboardUtil(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.frag_booking_diary, container, false);
        // Runs before the keyboard setup, and it already starts the asynchronous sessions request,
        // so responses can arrive only after the view has been returned.
        initialization(mView);
        mkeyutil.setupUI(mView);
        mkeyutil.hideSoftKeyboard(getActivity());
        return mView;
    }

    private void initialization(View mView) {
        // Set first so the date dialog can reach this instance even before the rest of
        // initialization has finished.
        clsBookingDiaryFragment = this;
        mContext = getActivity();
        // A fresh date dialog fragment is made for each view. It is only shown when
        // edt_session_date is tapped.
        newFragment = new SelectDateFragment();
        mSession = new SessionManager(mContext);

        // Global flag that this fragment keeps at "YES" from onStart and onResume and sets to "NO"
        // in onPause and onStop.
        ClsGlobalProperties.getInstance().IsBookingDiaryPage = "YES";

        txt_current_session = mView.findViewById(R.id.txt_current_session);
        txt_expected = mView.findViewById(R.id.txt_expected);
        txt_arrived = mView.findViewById(R.id.txt_arrived);
        txt_next_session = mView.findViewById(R.id.txt_next_session);
        txt_cancelled = mView.findViewById(R.id.txt_cancelled);
        txt_no_show = mView.findViewById(R.id.txt_no_show);
        txt_vacant = mView.findViewById(R.id.txt_vacant);
        txt_table_status = mView.findViewById(R.id.txt_table_status);

        edt_session_date = mView.findViewById(R.id.edt_session_date);
        txt_breakfast = mView.findViewById(R.id.txt_breakfast);
        txt_lunch = mView.findViewById(R.id.txt_lunch);
        txt_dinner = mView.findViewById(R.id.txt_dinner);
        txt_brunch = mView.findViewById(R.id.txt_brunch);
        rdg_session_time = mView.findViewById(R.id.rdg_session_time);
        ll_hi_tea = mView.findViewById(R.id.ll_hi_tea);
        ll_mid_night_meal = mView.findViewById(R.id.ll_mid_night_meal);
        txt_hi_tea = mView.findViewById(R.id.txt_hi_tea);
        txt_mid_night_meal = mView.findViewById(R.id.txt_mid_night_meal);
        ll_breakfast = mView.findViewById(R.id.ll_breakfast);
        ll_lunch = mView.findViewById(R.id.ll_lunch);
        ll_brunch = mView.findViewById(R.id.ll_brunch);
        ll_dinner = mView.findViewById(R.id.ll_dinner);

        // Every meal tab starts hidden, and the sessions response reveals only those it lists.
        // onClick treats "all six hidden" as no sessions defined.
        ll_breakfast.setVisibility(View.GONE);
        ll_lunch.setVisibility(View.GONE);
        ll_dinner.setVisibility(View.GONE);
        ll_brunch.setVisibility(View.GONE);
        ll_mid_night_meal.setVisibility(View.GONE);
        ll_hi_tea.setVisibility(View.GONE);

        txt_current_session.setOnClickListener(this);
        txt_expected.setOnClickListener(this);
        txt_arrived.setOnClickListener(this);
        txt_next_session.setOnClickListener(this);
        txt_cancelled.setOnClickListener(this);
        txt_no_show.setOnClickListener(this);
        txt_vacant.setOnClickListener(this);
        txt_table_status.setOnClickListener(this);

        edt_session_date.setOnClickListener(this);
        txt_breakfast.setOnClickListener(this);
        txt_lunch.setOnClickListener(this);
        txt_dinner.setOnClickListener(this);
        txt_brunch.setOnClickListener(this);
        txt_hi_tea.setOnClickListener(this);
        txt_mid_night_meal.setOnClickListener(this);

        // The diary opens on today's date in the device's default time zone.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Displays the day, the first three letters of the locale's month name and the year. In an
        // English locale, day 5 with month index 2 shows "5 Mar" followed by the year.
        edt_session_date.setText(day + " " + (new DateFormatSymbols().getMonths()[month].substring(0, 3)) + " " + year);
        // Asynchronous. Counts are requested only from the response callback, once a session is
        // selected.
        funPriGetAvailableSessions();
    }

    @Override
    public void onClick(View v) {
        // Taps within 500 ms of the last accepted tap are dropped. This applies to every view
        // handled here, including meal tabs and the date field.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // All six checks are evaluated. When every tab is hidden, because the sessions response
        // had none or has not arrived yet, every click shows the dialog, including taps on the
        // date field.
        boolean checkAllVisibility = (ll_breakfast.getVisibility() == View.GONE) & (ll_lunch.getVisibility() == View.GONE) &
                (ll_dinner.getVisibility() == View.GONE) & (ll_brunch.getVisibility() == View.GONE) &
                (ll_hi_tea.getVisibility() == View.GONE) & (ll_mid_night_meal.getVisibility() == View.GONE);
        if (checkAllVisibility) {
            ClsCommons.showDialog(mContext, "Meal Sessions not defined for the Restaurant.");
            return;
        }
        Bundle mBundle;
        Fragment fragment;
        // Table board is the default target. The vacant and walk-in cases replace it with
        // ClsChangeTableStatus.
        fragment = new ClsBOTableBoardFragment();

        // This bundle is built before the switch and is used by the count-tile cases. The vacant
        // and walk-in cases build their own bundle with extra keys.
        mBundle = new Bundle();
        mBundle.putString("selected_session", StrSelectedSession);
        // Calendar months are zero-based
        mBundle.putString("selected_date", year + "/" + (month + 1) + "/" + day);
        mBundle.putString("selected_from_time", strFromTime);
        switch (v.getId()) {
            case R.id.txt_current_session:
                // A zero count means there is nothing to list, so the tap is ignored and no screen
                // change happens.
                if (intCurrentSession < 1) return;
                mBundle.putInt("type", 1); // pass 1 for get current session resrvation
                fragment.setArguments(mBundle);
                // Navigation goes through the home activity's static accessor, which swaps the
                // content fragment.
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                break;
            case R.id.txt_expected:
                if (intExpected < 1) return;
                mBundle.putInt("type", 2); // pass 2 for get Expected resrvation
                fragment.setArguments(mBundle);
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                break;
            case R.id.txt_arrived:
                if (intArrived < 1) return;
                mBundle.putInt("type", 3); // pass 3 for get Arrived resrvation
                fragment.setArguments(mBundle);
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                break;
            case R.id.txt_next_session:
                if (intNextSession < 1) return;
                mBundle.putInt("type", 8);// pass 8 for get next session resrvation
                fragment.setArguments(mBundle);
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                break;
            case R.id.txt_cancelled:
                if (intCancelled < 1) return;
                mBundle.putInt("type", 6); // pass 6 for get cancelled resrvation
                fragment.setArguments(mBundle);
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                break;
            case R.id.txt_no_show:
                if (intNoShow < 1) return;
                mBundle.putInt("type", 5); // pass 5 for get no-show resrvation
                fragment.setArguments(mBundle);
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                break;
            case R.id.edt_session_date:
                // Opens the date dialog. Its result updates the static date and requests counts
                // through clsBookingDiaryFragment.
                newFragment.show(getFragmentManager(), "DatePicker");
                break;
            case R.id.txt_breakfast:
                // Each meal case paints its own tab with filter_selected and the rest gray, then
                // stores the session id and meal length. Next it rebuilds the slot buttons, which
                // sets strFromTime to that meal's first slot, and only then requests counts, so
                // the request carries the new from-time. If the meal's slot string is blank, the
                // old buttons and strFromTime stay in place.
                txt_breakfast.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));

                StrSelectedSession = str_breakfast_id;
                mDefaultMealLength = default_meal_length_breakfast;
                funPriSetSessionsTimes(allSessionsTimeSlots_breakfast);
                funPriGetSessionCount();
                break;
            case R.id.txt_lunch:
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));

                StrSelectedSession = str_lunch_id;
                mDefaultMealLength = default_meal_length_lunch;
                funPriSetSessionsTimes(allSessionsTimeSlots_lunch);
                funPriGetSessionCount();
                break;
            case R.id.txt_dinner:
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));

                StrSelectedSession = str_dinner_id;
                mDefaultMealLength = default_meal_length_dinner;
                funPriSetSessionsTimes(allSessionsTimeSlots_dinner);
                funPriGetSessionCount();
                break;
            case R.id.txt_brunch:
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));

                StrSelectedSession = str_brunch_id;
                mDefaultMealLength = default_meal_length_brunch;
                funPriSetSessionsTimes(allSessionsTimeSlots_brunch);
                funPriGetSessionCount();
                break;
            case R.id.txt_hi_tea:
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.filter_selected));

                StrSelectedSession = str_hi_tea_id;
                mDefaultMealLength = default_meal_length_hi_tea;
                funPriSetSessionsTimes(allSessionsTimeSlots_hi_tea);
                funPriGetSessionCount();
                break;
            case R.id.txt_mid_night_meal:
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));

                StrSelectedSession = str_mid_night_meal_id;
                mDefaultMealLength = default_meal_length_mid_night_meal;
                funPriSetSessionsTimes(allSessionsTimeSlots_mid_night_meal);
                funPriGetSessionCount();
                break;
            case R.id.txt_vacant:
                // Vacant opens the table-status screen with is_vacant "1". This bundle adds
                // current_session_id and default_meal_length to the common keys. Exceptions from
                // navigation are caught and logged.
                if (intVacant < 1) return;
                Bundle bundle1 = new Bundle();
                bundle1.putString("selected_session", StrSelectedSession);
                bundle1.putInt("current_session_id", mCurrentSessionId);
                bundle1.putString("selected_date", year + "/" + (month + 1) + "/" + day);
                bundle1.putString("selected_from_time", strFromTime);
                bundle1.putString("is_vacant", "1");
                bundle1.putInt("default_meal_length", mDefaultMealLength);
                fragment = new ClsChangeTableStatus();
                fragment.setArguments(bundle1);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_table_status:
                // Only a status of exactly 0 blocks the tap. Character.getNumericValue returns -1
                // for a character with no numeric value, so such a status still lets the walk-in
                // screen open.
                if (tableStatus == 0) return;
                Bundle bundle = new Bundle();
                bundle.putString("selected_session", StrSelectedSession);
                bundle.putInt("current_session_id", mCurrentSessionId);
                bundle.putString("selected_date", year + "/" + (month + 1) + "/" + day);
                bundle.putString("selected_from_time", strFromTime);
                // Same bundle as the vacant case except is_vacant "0", which is what tells the two
                // uses of ClsChangeTableStatus apart.
                bundle.putString("is_vacant", "0");
                bundle.putInt("default_meal_length", mDefaultMealLength);
                fragment = new ClsChangeTableStatus();
                fragment.setArguments(bundle);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // strFromTime is still empty on the first resume after creation, because the sessions
            // request has not answered yet. Registration and the TableBoard handling are then
            // skipped, and the unregisterReceiver call in the next onPause throws
            // IllegalArgumentException, which its catch absorbs.
            if (strFromTime.isEmpty()) {
                return;
            }
            ClsGlobalProperties.getInstance().IsBookingDiaryPage = "YES";
            IntentFilter filterchatroom = new IntentFilter(DISPLAY_ACTION_BOOKING_DIARY_RESTAURANT);
            // Registered on the activity context obtained in initialization, and unregistered in
            // onPause on the same context.
            mContext.registerReceiver(broadcastReceiverchatroom, filterchatroom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When returning from the table board, the tab whose id matches StrSelectedSession is
        // repainted. The ids are checked in this order, ignoring case, and only the first match is
        // painted. Meals missing from the sessions response have empty ids, so an empty selection
        // would match the first of them.
        if (strBackFrom != null && strBackFrom.equalsIgnoreCase("TableBoard")) {
            if (StrSelectedSession.equalsIgnoreCase(str_brunch_id)) {
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
            } else if (StrSelectedSession.equalsIgnoreCase(str_dinner_id)) {
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
            } else if (StrSelectedSession.equalsIgnoreCase(str_lunch_id)) {
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
            } else if (StrSelectedSession.equalsIgnoreCase(str_breakfast_id)) {
                txt_breakfast.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
            } else if (StrSelectedSession.equalsIgnoreCase(str_hi_tea_id)) {
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.filter_selected));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));
            } else if (StrSelectedSession.equalsIgnoreCase(str_mid_night_meal_id)) {
                txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                txt_mid_night_meal.setTextColor(getResources().getColor(R.color.filter_selected));
            }
            try {
                // Same four parameters as funPriGetSessionCount, built from the same shared date,
                // session and from-time.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("IntLocRestaurantId", mSession.getOutletDetails("outlet_restaurantid"));
                params.put("StrLocSessionFlag", StrSelectedSession);
                // The month is stored zero-based, so month 0 with day 9 is sent as year/1/9.
                params.put("StrLocDate", year + "/" + (month + 1) + "/" + day);
                params.put("StrLocFromTime", strFromTime);
                callAPIForGetBokingDiary(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Clears the page flag and removes the refresh receiver. If the receiver was never
            // registered, the resulting exception is caught and logged.
            ClsGlobalProperties.getInstance().IsBookingDiaryPage = "NO";
            mContext.unregisterReceiver(broadcastReceiverchatroom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the global page flag "NO" while the fragment is stopped, matching onPause.
        ClsGlobalProperties.getInstance().IsBookingDiaryPage = "NO";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the flag back to "YES" as soon as the fragment becomes visible, before onResume
        // runs.
        ClsGlobalProperties.getInstance().IsBookingDiaryPage = "YES";

    }

    /**
     * Builds the only parameter the sessions request needs, the outlet's restaurant id from the
     * session store, and starts the request. Exceptions during setup are logged.
     */
    private void funPriGetAvailableSessions() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("IntLocRestaurantId", mSession.getOutletDetails("outlet_restaurantid"));
            callAPIForGetAvailableSessions(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry point for count refreshes: tab taps, slot taps, broadcasts, the date dialog and
     * the sessions response all call it. It reads the shared session id, date and from-time at
     * call time, so callers must update those first.
     */
    private void funPriGetSessionCount() {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("IntLocRestaurantId", mSession.getOutletDetails("outlet_restaurantid"));
            params.put("StrLocSessionFlag", StrSelectedSession);
            // Example: month 11 with day 31 produces year/12/31.
            params.put("StrLocDate", year + "/" + (month + 1) + "/" + day);// month = month + 1 as month count from 0 for jan
            params.put("StrLocFromTime", strFromTime);
            callAPIForGetBokingDiary(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void callAPIForGetAvailableSessions(HashMap<String, Object> params) {
        // A progress dialog is shown only for the sessions request. It is dismissed in the success
        // path while the fragment is attached, and in the failure path in every case.
        ProgressDialog dialog = ClsCustomProgressDialog.ctor(mContext);
        dialog.show();
        new CustomVolleyRequest
                .Builder(getActivity())
                .setParameters(params)
                .setController("RestaurantSessions/FunPubGetRestaurantSession")
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String result) {
                        // Callbacks can arrive after the fragment has left the screen, so the UI
                        // is only touched while it is added, not hidden, not detached and still
                        // has an activity.
                        if (isAdded() && !isHidden() && !isDetached() && getActivity() != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Ids are cleared before parsing, so a meal absent from this response
                            // keeps an empty id and cannot be matched by onResume or sent as a
                            // selection.
                            str_breakfast_id = "";
                            str_lunch_id = "";
                            str_dinner_id = "";
                            str_brunch_id = "";
                            str_hi_tea_id = "";
                            str_mid_night_meal_id = "";
                            ll_breakfast.setVisibility(View.GONE);
                            ll_lunch.setVisibility(View.GONE);
                            ll_dinner.setVisibility(View.GONE);
                            ll_brunch.setVisibility(View.GONE);
                            // Server error and empty-array bodies are detected as raw text before
                            // any JSON parsing.
                            if (result.contains("error has occurred")) {
                                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                            } else if (result.equalsIgnoreCase("[]")) {
                                ClsCommons.showDialog(mContext, "Meal Sessions not defined for the Restaurant.");
                            } else {
                                try {
                                    // The body must be an object with a Data array. Each element
                                    // supplies SessionName, SessionId, DefaultMealLength,
                                    // TimeSlots and CurrentSessionId, all read as strings. Numeric
                                    // fields are parsed with parseInt, so a missing key or a
                                    // non-numeric value throws, is caught below and shows the "not
                                    // defined" dialog; tabs revealed before that element stay
                                    // visible.
                                    JSONObject mObject = new JSONObject(result);
                                    JSONArray jsonArray = mObject.getJSONArray("Data");
                                    if (jsonArray.length() == 0) {
                                        ClsCommons.showDialog(mContext, "Meal Sessions not defined for the Restaurant.");
                                    } else {
                                        for (int intLocLoop = 0; intLocLoop < jsonArray.length(); intLocLoop++) {
                                            JSONObject objBO = jsonArray.getJSONObject(intLocLoop);
                                            // Each element is matched by trimmed name, ignoring
                                            // case, against six fixed names, and other names are
                                            // ignored. A tab is preselected when CurrentSessionId
                                            // equals that element's SessionId. For example, with
                                            // CurrentSessionId "3" and Lunch SessionId "3", lunch
                                            // is painted, its slots are built and strFromTime
                                            // becomes lunch's first slot.
                                            if (objBO.getString("SessionName").trim().equalsIgnoreCase("Breakfast")) {
                                                str_breakfast_id = objBO.getString("SessionId");
                                                default_meal_length_breakfast = Integer.parseInt(objBO.getString("DefaultMealLength"));
                                                allSessionsTimeSlots_breakfast = objBO.getString("TimeSlots");
                                                ll_breakfast.setVisibility(View.VISIBLE);
                                                // Overwritten by every matched element, so the value
                                                // forwarded to ClsChangeTableStatus comes from the
                                                // last matched element.
                                                mCurrentSessionId = Integer.parseInt(objBO.getString("CurrentSessionId"));
                                                if (objBO.getString("CurrentSessionId").equalsIgnoreCase(str_breakfast_id)) {
                                                    txt_breakfast.setTextColor(getResources().getColor(R.color.filter_selected));
                                                    txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));

                                                    StrSelectedSession = str_breakfast_id;
                                                    mDefaultMealLength = default_meal_length_breakfast;
                                                    funPriSetSessionsTimes(allSessionsTimeSlots_breakfast);
                                                }
                                            } else if (objBO.getString("SessionName").trim().equalsIgnoreCase("Brunch")) {
                                                str_brunch_id = objBO.getString("SessionId");
                                                default_meal_length_brunch = Integer.parseInt(objBO.getString("DefaultMealLength"));
                                                allSessionsTimeSlots_brunch = objBO.getString("TimeSlots");
                                                ll_brunch.setVisibility(View.VISIBLE);
                                                mCurrentSessionId = Integer.parseInt(objBO.getString("CurrentSessionId"));
                                                if (objBO.getString("CurrentSessionId").equalsIgnoreCase(str_brunch_id)) {
                                                    txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_brunch.setTextColor(getResources().getColor(R.color.filter_selected));
                                                    txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));

                                                    StrSelectedSession = str_brunch_id;
                                                    mDefaultMealLength = default_meal_length_brunch;
                                                    funPriSetSessionsTimes(allSessionsTimeSlots_brunch);
                                                }
                                            } else if (objBO.getString("SessionName").trim().equalsIgnoreCase("Dinner")) {
                                                str_dinner_id = objBO.getString("SessionId");
                                                default_meal_length_dinner = Integer.parseInt(objBO.getString("DefaultMealLength"));
                                                allSessionsTimeSlots_dinner = objBO.getString("TimeSlots");
                                                ll_dinner.setVisibility(View.VISIBLE);
                                                mCurrentSessionId = Integer.parseInt(objBO.getString("CurrentSessionId"));
                                                if (objBO.getString("CurrentSessionId").equalsIgnoreCase(str_dinner_id)) {
                                                    txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_dinner.setTextColor(getResources().getColor(R.color.filter_selected));
                                                    txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));

                                                    StrSelectedSession = str_dinner_id;
                                                    mDefaultMealLength = default_meal_length_dinner;
                                                    funPriSetSessionsTimes(allSessionsTimeSlots_dinner);
                                                }
                                            } else if (objBO.getString("SessionName").trim().equalsIgnoreCase("Lunch")) {
                                                str_lunch_id = objBO.getString("SessionId");
                                                default_meal_length_lunch = Integer.parseInt(objBO.getString("DefaultMealLength"));
                                                allSessionsTimeSlots_lunch = objBO.getString("TimeSlots");
                                                ll_lunch.setVisibility(View.VISIBLE);
                                                mCurrentSessionId = Integer.parseInt(objBO.getString("CurrentSessionId"));
                                                if (objBO.getString("CurrentSessionId").equalsIgnoreCase(str_lunch_id)) {
                                                    txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_lunch.setTextColor(getResources().getColor(R.color.filter_selected));
                                                    txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));

                                                    StrSelectedSession = str_lunch_id;
                                                    mDefaultMealLength = default_meal_length_lunch;
                                                    funPriSetSessionsTimes(allSessionsTimeSlots_lunch);
                                                }
                                            } else if (objBO.getString("SessionName").trim().equalsIgnoreCase("Hi-Tea")) {
                                                str_hi_tea_id = objBO.getString("SessionId");
                                                default_meal_length_hi_tea = Integer.parseInt(objBO.getString("DefaultMealLength"));
                                                mCurrentSessionId = Integer.parseInt(objBO.getString("CurrentSessionId"));
                                                mCurrentSessionId = Integer.parseInt(objBO.getString("CurrentSessionId"));
                                                allSessionsTimeSlots_hi_tea = objBO.getString("TimeSlots");
                                                ll_hi_tea.setVisibility(View.VISIBLE);
                                                if (objBO.getString("CurrentSessionId").equalsIgnoreCase(str_hi_tea_id)) {
                                                    txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_hi_tea.setTextColor(getResources().getColor(R.color.filter_selected));
                                                    txt_mid_night_meal.setTextColor(getResources().getColor(R.color.app_text_gray));

                                                    StrSelectedSession = str_hi_tea_id;
                                                    mDefaultMealLength = default_meal_length_hi_tea;
                                                    funPriSetSessionsTimes(allSessionsTimeSlots_hi_tea);
                                                }
                                            } else if (objBO.getString("SessionName").trim().equalsIgnoreCase("Mid-Night Meal")) {
                                                str_mid_night_meal_id = objBO.getString("SessionId");
                                                default_meal_length_mid_night_meal = Integer.parseInt(objBO.getString("DefaultMealLength"));
                                                allSessionsTimeSlots_mid_night_meal = objBO.getString("TimeSlots");
                                                ll_mid_night_meal.setVisibility(View.VISIBLE);
                                                mCurrentSessionId = Integer.parseInt(objBO.getString("CurrentSessionId"));
                                                if (objBO.getString("CurrentSessionId").equalsIgnoreCase(str_mid_night_meal_id)) {
                                                    txt_breakfast.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_lunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_dinner.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_brunch.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_hi_tea.setTextColor(getResources().getColor(R.color.app_text_gray));
                                                    txt_mid_night_meal.setTextColor(getResources().getColor(R.color.filter_selected));

                                                    StrSelectedSession = str_mid_night_meal_id;
                                                    mDefaultMealLength = default_meal_length_mid_night_meal;
                                                    funPriSetSessionsTimes(allSessionsTimeSlots_mid_night_meal);
                                                }
                                            }
                                        }
                                    }
                                    // Counts are requested only once a real session is selected,
                                    // meaning the id is neither empty nor "0". If no element
                                    // matched the current session on first load, the tiles stay
                                    // unfilled until the user taps a tab.
                                    if (!StrSelectedSession.equalsIgnoreCase("0") && !StrSelectedSession.isEmpty()) {
                                        funPriGetSessionCount();
                                    }
                                } catch (Exception e) {
                                    // Any failure while parsing or applying the response,
                                    // including NumberFormatException from parseInt, lands here.
                                    ClsCommons.showDialog(mContext, "Meal Sessions not defined for the Restaurant.");
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        // On failure the progress dialog is dismissed regardless, but the error
                        // dialog needs the fragment to be added because getString requires an
                        // attached context.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (isAdded()) {
                            ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                        }
                    }
                });
    }

    /**
     * Fetches the counts board for the current session, date and from-time. There is no progress
     * dialog, so repeated slot or tab taps each send a request, and the tiles show whichever
     * response is handled last.
     */
    private void callAPIForGetBokingDiary(HashMap<String, Object> params) {
        new CustomVolleyRequest
                .Builder(getActivity())
                .setController("BookingTableBoard/FunPubGetTableBoard")
                .setParameters(params)
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String result) {
                        if (isAdded() && !isHidden() && !isDetached() && getActivity() != null) {
                            try {
                                // The body is parsed before the text checks, so a body that is not
                                // a JSON object, such as "[]", raises JSONException and is only
                                // logged. The text checks below see only bodies that parsed as
                                // objects.
                                JSONObject mObject = new JSONObject(result);
                                if (result.contains("not responding")) {
                                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                                } else if (result.contains("error has occurred")) {
                                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                                } else if (result.equalsIgnoreCase("[]")) {
                                    ClsCommons.showDialog(mContext, getString(R.string.no_data));
                                } else {
                                    mObject.get("CurrentSession");
                                    // Each count is stored as an int for tap gating and shown on
                                    // its tile as the label, a blank line, then the value.
                                    intCurrentSession = Integer.parseInt(mObject.get("CurrentSession").toString());
                                    txt_current_session.setText("Reservations" + "\n\n" + mObject.get("CurrentSession").toString());

                                    mObject.get("Expected");
                                    intExpected = Integer.parseInt(mObject.get("Expected").toString());
                                    txt_expected.setText("Expected" + "\n\n" + mObject.get("Expected").toString());

                                    mObject.get("Arrived");
                                    intArrived = Integer.parseInt(mObject.get("Arrived").toString());
                                    txt_arrived.setText("Arrived" + "\n\n" + mObject.get("Arrived").toString());

                                    mObject.get("NextTotalReservation");
                                    intNextSession = Integer.parseInt(mObject.get("NextTotalReservation").toString());
                                    // The next session's name is added in parentheses only when it
                                    // is non-empty. "Dinner" with 4 reservations shows "Next
                                    // Session (Dinner)", a blank line, then 4.
                                    txt_next_session.setText("Next Session " + (mObject.get("NextSessionName").toString().isEmpty() ? "" : ("(" + mObject.get("NextSessionName").toString() + ")")) + "\n\n" + mObject.get("NextTotalReservation").toString());

                                    mObject.get("NoShow");
                                    intNoShow = Integer.parseInt(mObject.get("NoShow").toString());
                                    txt_no_show.setText("No Show" + "\n\n" + mObject.get("NoShow").toString());

                                    mObject.get("Cancelled");
                                    intCancelled = Integer.parseInt(mObject.get("Cancelled").toString());
                                    txt_cancelled.setText("Cancelled" + "\n\n" + mObject.get("Cancelled").toString());

                                    mObject.get("vacant");
                                    intVacant = Integer.parseInt(mObject.get("vacant").toString());
                                    // Shows the parsed int rather than the raw string, so a value
                                    // such as "07" is displayed as 7.
                                    txt_vacant.setText("Vacant" + "\n\n" + intVacant);

                                    mObject.get("TableStatus");

                                    // the first digit of the table status decides whether walk-ins can be opened
                                    char tablestatusChar = mObject.get("TableStatus").toString().charAt(0);
                                    // Only the first character decides the gate. A status starting
                                    // with '0' gives 0 and blocks the Walk In tap, while one
                                    // starting with '3' gives 3 and allows it.
                                    tableStatus = Character.getNumericValue(tablestatusChar);
                                    // The tile shows the whole TableStatus string, not just the
                                    // digit used for gating.
                                    txt_table_status.setText("Walk In" + "\n\n" + mObject.get("TableStatus").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (isAdded()) {
                            ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                        }
                    }

                });
    }

    //create time slot dynamically
    @SuppressLint("ResourceType")
    private void funPriSetSessionsTimes(String allSessionsTimeSlots) {
        // A blank slot string leaves the current buttons and strFromTime unchanged, so the
        // previous slot's from-time carries into the next request.
        if (allSessionsTimeSlots.trim().isEmpty()) {
            return;
        }
        // Splits on commas with any surrounding whitespace. "12.00 , 12.30,13.00" becomes
        // ["12.00", "12.30", "13.00"].
        List<String> items = Arrays.asList(allSessionsTimeSlots.split("\\s*,\\s*"));
        // The previous meal's buttons are removed so only the selected session's slots are shown.
        rdg_session_time.removeAllViews();
        for (int slotIndex = 0; slotIndex < items.size(); slotIndex++) {
            final RadioButton radioButton = new RadioButton(mContext);
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            rprms.setMargins(10, 10, 10, 10);
            int padding_ver = getResources().getDimensionPixelSize(R.dimen.landing_12dp);
            int padding_hor = getResources().getDimensionPixelSize(R.dimen.landing_15dp);
            radioButton.setPadding(padding_hor, padding_ver, padding_hor, padding_ver);
            radioButton.setLayoutParams(rprms);
            radioButton.setBackground(getResources().getDrawable(R.drawable.selector_stroke_bot_time));
            XmlResourceParser xmlText;
            // Text colour comes from an XML colour selector so checked and unchecked buttons
            // differ. If loading it fails, the error is logged and the default colour remains.
            xmlText = getResources().getXml(R.color.selector_text_toggle_pax);
            try {
                radioButton.setTextColor(ColorStateList.createFromXml(getResources(), xmlText));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ids are 1 to n by position and unique only within this group. The RadioGroup uses
            // them to keep exactly one button checked.
            radioButton.setId(slotIndex + 1);
            radioButton.setSingleLine();
            // A transparent button drawable hides the radio circle, so each slot looks like a chip
            // drawn by its background selector.
            radioButton.setButtonDrawable(android.R.color.transparent);
            // Set in pixels because getDimension already returns a pixel value.
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_pax));
            try {
                // Dots are shown as colons, so "12.30" is displayed as "12:30". If the replace
                // call fails, the raw text is used.
                radioButton.setText(items.get(slotIndex).replace(".", ":"));
            } catch (Exception e) {
                radioButton.setText(items.get(slotIndex));
                e.printStackTrace();
            }
            // The first slot starts checked and becomes strFromTime. Its text is converted back to
            // dot form ("12:30" becomes "12.30") because the server receives the dot form.
            if (slotIndex == 0) {
                radioButton.setChecked(true);
                strFromTime = radioButton.getText().toString().trim().replace(":", ".");
            } else {
                radioButton.setChecked(false);
            }
            rdg_session_time.addView(radioButton);
            // Each slot tap stores that slot's time in dot form and refreshes the counts for it.
            // Session and date stay as they are.
            radioButton.setOnClickListener(view -> {
                try {
                    strFromTime = radioButton.getText().toString().trim().replace(":", ".");
                    funPriGetSessionCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Static nested dialog with no reference to a fragment instance. It reads and writes the outer
     * class's static date fields and reaches the live fragment through clsBookingDiaryFragment.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, final int yearNew, final int monthOfYearNew, final int dayOfMonthNew) {
            // Both dates are built with the same constructor, so the comparison is by calendar day
            // alone. Each branch stores the picked year, month and day and refreshes the date
            // field.
            Date dateSelected = new Date(yearNew, monthOfYearNew, dayOfMonthNew);
            Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            int currentMonth = c.get(Calendar.MONTH);
            int currentDay = c.get(Calendar.DAY_OF_MONTH);
            Date dateCurrent = new Date(currentYear, currentMonth, currentDay);
            if (dateSelected.before(dateCurrent)) {
                //The selected date is previous to today.
                year = yearNew;
                month = monthOfYearNew;
                day = dayOfMonthNew;
                edt_session_date.setText(day + " " + (new DateFormatSymbols().getMonths()[month].substring(0, 3)) + " " + year);
            } else {
                // The selected date is today or any of the future
                year = yearNew;
                month = monthOfYearNew;
                day = dayOfMonthNew;
                edt_session_date.setText(day + " " + (new DateFormatSymbols().getMonths()[month].substring(0, 3)) + " " + year);
            }
            // Reloads counts for the new date with the session and from-time already selected, on
            // the instance that most recently ran initialization.
            clsBookingDiaryFragment.funPriGetSessionCount();
        }

        @Override
        public Dialog onCreateDialog(Bundle saveInstanceState) {
            // The dialog opens on the stored date. month is zero-based, as DatePickerDialog
            // expects.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
    }
}
