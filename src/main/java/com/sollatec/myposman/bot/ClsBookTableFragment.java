/*
 * Runs a table-booking screen with three parts: an auto-scrolling advertisement banner, a one-time
 * fetch of the customer's favourite cuisines and meal-session ids, and a filter dialog opened by
 * the eat-now or eat-later taps. The dialog's listeners write party size, cuisine mode, location,
 * session and date into fields, some of them static so the nested date picker can reach them. The
 * find button reads those fields into a request map, and GetAllRestauRantListAsyncTask passes the
 * restaurants it gets back to ClsEatNowFragment. Banner page changes post a view log at most once
 * per five seconds, and banner clicks post a click log and open the restaurant detail screen. A
 * restaurant-name search view gets its suggestions from a web service through a MatrixCursor and
 * SuggestAdapter.
 */
package com.sollatec.myposman.bot;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSearchSuggestions;
import com.sollatec.myposman.customclasses.Cuisine;
import com.sollatec.myposman.customclasses.ImageAdvertisement;
import com.sollatec.myposman.customview.AutoScrollViewPager;
import com.sollatec.myposman.customview.ClsAdsPagerContainer;
import com.sollatec.myposman.customview.ClsCustomAutoScrollImage;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.customview.RecyclingPagerAdapter;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.bot.adapteranditem.ClsBookingCalenderItem;
import com.sollatec.myposman.home.bot.adapteranditem.ClsEatNowFragmentItem;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Three kinds of event reach the class directly: the four menu texts through onClick, the dialog's
 * restaurant search view through onQueryTextChange, and the banner pager through onAdChange.
 * Everything else is wired with anonymous listeners inside funFilterRestaurants.
 */
public class ClsBookTableFragment extends Fragment implements View.OnClickListener,
        SearchView.OnQueryTextListener, AutoScrollViewPager.OnAdPageChangeListener {
    /**
     * CursorAdapter needs a column named "_id", so getCursor puts each suggestion's list index
     * there and the suggestion text under COLUMN_TERM.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TERM = "term";
    private static final String DEFAULT = "default";
    /**
     * Set to true in SelectDateFragment.show and back to false in its onDismiss. The date label's
     * click handler reads it to decide whether to open the picker or close it.
     */
    private static boolean isDatePickerClick;
    /**
     * day, month and year are static so the static SelectDateFragment can read and write them.
     * month is zero-based, as Calendar returns it, and gets 1 added only when a date string is
     * sent, so index 2 goes out as "3".
     */
    private static int day;
    private static int month;
    private static int year;
    /**
     * Holds the exact text of the date label. It is passed on as "datetodisplay" so the next
     * screen shows the same wording the user saw.
     */
    private static String StrDateToDisplay = "";
    /**
     * The banner page index onAdChange expects next. Being static, it outlives a single fragment
     * instance, which is why onCreateView resets it to 0 and the ad-list task sets it to 1 once
     * the adapter is attached.
     */
    private static int int_pageno = 1;
    /**
     * Static so that SelectDateFragment, which has no reference to the fragment instance, can
     * rewrite the label after a date is picked.
     */
    private static TextView txt_bot_date;
    /**
     * Edit state shared through static fields. Each path that opens the filter dialog without edit
     * data, and each back press while editing, resets all four to false or empty.
     */
    public static boolean isEditReservation = false;
    public static String edit_reservation_id = "";
    public static String edit_reservation_restaurant_id = "";
    public static String Str_SelectedTime = "";
    private SessionManager mSession;
    /**
     * Tap guards for the two entry texts. onClick clears a flag before opening the dialog so
     * repeated taps do nothing, and the flag is restored by the back key or when a search is sent.
     */
    private boolean isEatNowBoxArmed = true;
    private boolean isEatLaterBoxArmed = true;
    /**
     * The defaults mean: every cuisine, a near-me distance of "5" (multiplied by 1000 before
     * sending), and restaurant id "0". While the id is "0" the search sends the cuisine filter;
     * any other id sends an empty cuisine filter.
     */
    private String StrselectedCuisions = "all", strSelectedLocation = "5",
            strSelectedRestID = "0";
    /**
     * Id of the restaurant the user picked from the suggestions. An empty value means nothing is
     * picked, and the find button then refuses a search in "select restaurant" mode.
     */
    String SrchVwselectedRestid = "";
    /**
     * jarr is the full parsed suggestion list. jsuggarr is the subset whose text contains the
     * typed term, and its indexes match the cursor rows and the view tags in SuggestAdapter.
     */
    private ArrayList<ClsSearchSuggestions> jsuggarr = new ArrayList<>();
    private ArrayList<ClsSearchSuggestions> jarr = new ArrayList<>();
    SearchView mSearchView;
    private boolean bool_isDetached = false;
    private Context mContext;
    DisplayImageOptions options;
    /**
     * Margin in pixels applied to every cuisine check box. drawLayout counts it twice per box,
     * once for each side, when it works out how wide a row is.
     */
    int height;
    ArrayList<Cuisine> lstCuisines = new ArrayList<>();
    /**
     * One of "BreakFast", "Lunch", "Dinner" or "Brunch". An eat-later search maps it to one of the
     * four session id fields.
     */
    private String StrselectedSession = "BreakFast";
    /**
     * Session ids received from the favourite-cuisines call. They stay empty if that call fails,
     * in which case an eat-later search sends an empty session.
     */
    private String str_breakfast_id = "", str_lunch_id = "", str_brunch_id = "", str_dinner_id = "";
    /**
     * Set to the checked person button's id, and the ids run from 1 to 30 to match the labels, so
     * the id is the party size. Zero means nothing is chosen and the find button refuses to
     * search.
     */
    private int numberOfPersonsSlected;
    private boolean isEatlaterClick = false;
    private Calendar calendar;
    private Dialog dialogChseCuisines, filterdialog;
    LinearLayout llCuisineWrapper;
    /**
     * Row-building state for drawLayout: whether the last box started a new row, which row is
     * being filled, and the running pixel width of that row.
     */
    boolean isNewLineCuisine;
    int intCuisinecurrCounter, intCuisinecurrWidth;
    /**
     * One map per cuisine check box, with the box under "button" and its measured width under
     * "width". drawLayout reads both in list order.
     */
    LinkedList<HashMap<String, Object>> lnklstCheckBoxContainer;
    private Bundle bundle = new Bundle();
    private SuggestAdapter suggestionsAdapter;
    private ClsBookingCalenderItem calendarItemEdit;
    private String old_date = "";
    /**
     * Shown under "my favourite". It keeps this text unless the server returns a non-empty
     * CuisineName.
     */
    private String StrMyFavouriteCuisions = "No favourite Cuisines";
    /**
     * Written by MyPagerAdapter.getCount with the real number of ads. getPosition uses it as the
     * modulus that maps looped page indexes back onto the list.
     */
    private int int_max_pages = 0;
    AutoScrollViewPager auto_scroll_pager;
    ArrayList<ImageAdvertisement> ImageAdvertisement;
    ClsAdsPagerContainer pager_container;
    private DialogFragment newFragment;
    private int mFlipInterval = 8500; // in ms
    boolean bool_shouldCallViewLog = true;

    /**
     * Limits banner view logs. onAdChange clears it after posting a log, and obj_handler sets it
     * again five seconds later.
     */
    boolean bool_isDisplayed = true;

    /**
     * When the fragment is hidden, auto-scrolling stops and the pager's fragment link and flag are
     * cleared, just as in onPause. Showing it again restarts scrolling at mFlipInterval and links
     * the pager back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            try {
                auto_scroll_pager.stopAutoScroll();
                bool_isScrollPage_hidden = true;
                bool_shouldCallViewLog = false;
                auto_scroll_pager.setBookTableFragment(null);
                auto_scroll_pager.setFlag(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            auto_scroll_pager.startAutoScroll(mFlipInterval);
            bool_isScrollPage_hidden = false;
            bool_shouldCallViewLog = true;
            auto_scroll_pager.setBookTableFragment(ClsBookTableFragment.this);
            auto_scroll_pager.setFlag(true);
        }
    }

    /**
     * Called for every page the pager selects. A log is sent only when position equals int_pageno.
     * For example, with 3 ads in a 60-page looped adapter and int_pageno 59, pager_pos becomes 59
     * % 3 = 2; on a match int_pageno wraps to 0 and the view of ad 2 is logged.
     */
    @Override
    public void onAdChange(int position, AutoScrollViewPager.OnAdPageChangeListener onAdPageChangeListener) {

        int pager_pos;
        if (int_pageno < ImageAdvertisement.size()) {
            pager_pos = int_pageno;
        } else {
            pager_pos = int_pageno % ImageAdvertisement.size();
        }
        if (int_pageno == position) {
            // After the last page the expected page wraps to 0, matching the pager's cycle.
            int_pageno = (int_pageno + 1) % auto_scroll_pager.getAdapter().getCount();
            // Both ids are taken from the real ad at pager_pos, not from the looped page index.
            int restaurantId = ImageAdvertisement.get(pager_pos).getRestaurantId();
            int AdvertisementId = ImageAdvertisement.get(pager_pos).getId();
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("IntLocCustomerId", mSession.getDetails("UserId"));
            hm.put("IntLocRestaurantId", restaurantId);
            hm.put("IntLocAdvertisementId", AdvertisementId);
            // This view log sends IntLocViewFlag "1". The banner click handler sends "0" with the
            // same other keys.
            hm.put("IntLocViewFlag", "1");
            hm.put("IntLocAddFlag", "2");

            ClsAsyncCallPostAdvLog objClsAsyncCallPostAdvLog = new ClsAsyncCallPostAdvLog();
            try {
                // While a log is within its five-second window, matching pages still move
                // int_pageno forward but post nothing.
                if (bool_isDisplayed) {
                    objClsAsyncCallPostAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
                    bool_isDisplayed = false;
                    // Message 1 makes obj_handler re-enable logging after 5000 ms.
                    obj_handler.sendEmptyMessageDelayed(1, 5000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onPause and onResume link and unlink the fragment from the pager, so the pager only calls
     * back while the fragment is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        auto_scroll_pager.setFlag(false);
        auto_scroll_pager.setBookTableFragment(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        auto_scroll_pager.setFlag(true);
        auto_scroll_pager.setBookTableFragment(ClsBookTableFragment.this);
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * fragment. That is where the delayed message from onAdChange is handled.
     */
    private Handler obj_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                bool_isDisplayed = true;
            }
        }
    };
    boolean bool_isScrollPage_hidden = false;

    /**
     * Serves banner pages as recycled image views. With looping on, the page count is the ad count
     * times 20 and each page index is mapped back to an ad with a modulo.
     */
    private class MyPagerAdapter extends RecyclingPagerAdapter {
        ArrayList<ImageAdvertisement> lst_imgAd;
        FragmentManager fm;
        private boolean isInfiniteLoop;

        MyPagerAdapter(FragmentManager fm, ArrayList<ImageAdvertisement> lst_imgAd,
                       Context context) {
            this.lst_imgAd = lst_imgAd;
            this.fm = fm;
            isInfiniteLoop = false;
        }

        /**
         * For example, with 3 ads a looped position of 47 gives ad 47 % 3 = 2. It depends on
         * getCount having already stored the ad count in int_max_pages.
         */
        private int getPosition(int position) {
            return isInfiniteLoop ? position % int_max_pages : position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // This side effect is what keeps int_max_pages current for getPosition.
            int_max_pages = lst_imgAd.size();
            // For 3 ads, a looped adapter reports 60 pages and a plain one reports 3.
            return isInfiniteLoop ? lst_imgAd.size() * 20 : lst_imgAd.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ViewHolderPager holder;
            if (convertView == null) {
                holder = new ViewHolderPager();
                if (getActivity() == null) {
                    return null;
                }
                convertView = holder.imageView = new ClsCustomAutoScrollImage(
                        getActivity());
                convertView.setTag(holder);

            } else {
                holder = (ViewHolderPager) convertView.getTag();
            }

            // The placeholder is set before loading because a recycled view may still show the
            // previous ad's picture until the new one arrives.
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setImageResource(R.drawable.no_image_hdpi);
            holder.imageView.setId(position);

            final ImageAdvertisement clsImageAdvertisement = lst_imgAd.get(getPosition(position));
            try {
                if (!clsImageAdvertisement.getImageName().isEmpty()) {
                    String StrImgUrl = clsImageAdvertisement.getImageName();
                    try {
                        // The image URL is the blob container's URI, then "/", then the ad's image
                        // name, all built with the Azure storage client. If building it throws,
                        // the placeholder stays.
                        String storageConnectionString =
                                ClsCommons.STR_BLOB_CONNECTION_STRING;

                        CloudStorageAccount storageAccount = CloudStorageAccount
                                .parse(storageConnectionString);
                        CloudBlobClient client = storageAccount.createCloudBlobClient();
                        CloudBlobContainer container1 = client
                                .getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                        String StrImageUrl = container1.getUri().toString() + "/"
                                + StrImgUrl;
                        // Universal Image Loader fetches the picture in the background and fills
                        // the view later.
                        ImageLoader.getInstance().displayImage(StrImageUrl, holder.imageView, options, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A click posts a click log for this ad and then opens the restaurant's detail screen
            // through the home activity.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int int_resto_id = 0;
                    try {
                        int_resto_id = clsImageAdvertisement.getRestaurantId();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                    }
                    // Only a positive restaurant id leads anywhere. An id of 0, or an exception
                    // while reading it, makes the click do nothing.
                    if (int_resto_id > 0) {
                        HashMap<String, Object> hm = new HashMap<>();
                        hm.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        hm.put("IntLocRestaurantId", int_resto_id);
                        hm.put("IntLocAdvertisementId", clsImageAdvertisement.getId());
                        hm.put("IntLocViewFlag", "0");
                        hm.put("IntLocAddFlag", "2");

                        ClsAsyncCallPostAdvLog objClsAsyncCallPostAdvLog = new ClsAsyncCallPostAdvLog();
                        objClsAsyncCallPostAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
                        Fragment objFragment = new ClsRestaurantDetailFragment();
                        Bundle b = new Bundle();
                        // The detail screen gets the restaurant id and a dish id of 0.
                        b.putInt("RestoId", int_resto_id);
                        b.putInt("RestoDishId", 0);
                        objFragment.setArguments(b);
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return convertView;
        }

        public MyPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
            this.isInfiniteLoop = isInfiniteLoop;
            return this;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    private static class ViewHolderPager {
        ClsCustomAutoScrollImage imageView;
    }

    /**
     * Posts one advertisement log map to the server in the background. The reply string is
     * returned but nothing reads it.
     */
    public class ClsAsyncCallPostAdvLog extends
            AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0],
                    "AdvertisementLog/FunPubInsertAdvertisementLog");
        }
    }

    /**
     * int_pageno is reset here because it is static and may still hold the value left by an
     * earlier instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.frag_book_our_table,
                container, false);
        int_pageno = 0;
        initialization(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ad list is requested here, once the activity exists, because the task's progress
        // dialog is built from getActivity().
        funPub_getAdList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The suggestion task checks this flag in onPostExecute, so its results are dropped once
        // the fragment has left its activity.
        bool_isDetached = true;
        auto_scroll_pager.setFlag(false);
        auto_scroll_pager.setBookTableFragment(null);
    }

    /* Initialization */

    private void initialization(View view) {

        // mContext is the host activity and is reused for every dialog and progress dialog this
        // fragment builds.
        mContext = getActivity();

        mSession = new SessionManager(mContext);
        TextView txt_eatnow = (TextView) view.findViewById(R.id.txt_eat_now);
        TextView txt_eatlater = (TextView) view
                .findViewById(R.id.txt_eat_later);
        TextView txt_bookingcalender = (TextView) view
                .findViewById(R.id.txt_booking_calendar);
        TextView txt_bookinghistory = (TextView) view
                .findViewById(R.id.txt_booking_history);
        pager_container = (ClsAdsPagerContainer) view
                .findViewById(R.id.pager_container);
        auto_scroll_pager = (AutoScrollViewPager) view
                .findViewById(R.id.pager_banner_images);

        // View Clicks
        txt_eatnow.setOnClickListener(this);
        txt_eatlater.setOnClickListener(this);
        txt_bookingcalender.setOnClickListener(this);
        txt_bookinghistory.setOnClickListener(this);

        /* Getting Customers Favourite Cuisions And Get Session Id */
        HashMap<String, Object> hmFavouriteCuisions = new HashMap<>();
        // This request also returns the meal-session ids that eat-later searches need, which is
        // why it runs when the screen opens.
        hmFavouriteCuisions.put("IntLocCustomerId", mSession.getDetails("UserId"));
        if (ClsRestaurantHomeActivity.bool_isConn) {
            new ClsGetFavouriteCuisions().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmFavouriteCuisions);
        } else {
            ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
        }

        /* For Edit Reservation */
        try {
            // If the fragment has no arguments, getArguments returns null, getBoolean throws, and
            // the catch clears all edit state.
            bundle = getArguments();
            isEditReservation = bundle.getBoolean("isEditReservation");
        } catch (Exception e) {
            isEditReservation = false;
            edit_reservation_id = "";
            edit_reservation_restaurant_id = "";
            Str_SelectedTime = "";
            e.printStackTrace();
        }
        // With edit data present, the filter dialog opens straight away, pre-filled from the
        // reservation.
        if (isEditReservation) {
            calendarItemEdit = (ClsBookingCalenderItem) bundle
                    .getSerializable("reservation_edit_data");
            funFilterRestaurants();
        } else {
            isEditReservation = false;
            edit_reservation_id = "";
            edit_reservation_restaurant_id = "";
            Str_SelectedTime = "";
        }

    }

    /**
     * Builds and shows a fresh filter dialog on each call. It first resets the filter fields,
     * taking values from the reservation when editing, then looks up every view, sets its starting
     * state from those fields, attaches the listeners that update them, and finally shows the
     * dialog.
     */
    private void funFilterRestaurants() {
        // A new picker fragment is made for each dialog, and the date label's click handler shows
        // or dismisses it.
        newFragment = new SelectDateFragment();

        try {
            // Clears every selected flag on the shared cuisine list, so the chooser always starts
            // with nothing checked.
            for (int i = 0; i < ClsGlobalProperties.getInstance().objClsBOTCuisines.getCuisines().size(); i++)
                ClsGlobalProperties.getInstance().objClsBOTCuisines.getCuisines().get(i).setSelected(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isEditReservation) {
            if (calendarItemEdit != null) {
                StrselectedCuisions = "all";
                strSelectedLocation = "5";
                strSelectedRestID = "0";
                StrselectedSession = "BreakFast";
                numberOfPersonsSlected = Integer.parseInt(calendarItemEdit
                        .getPax().trim());
                // The stored date text is parsed back into day, month and year by
                // setOldDateFromEdit.
                old_date = calendarItemEdit.getDate().trim();
                setOldDateFromEdit();
                String BookingFlag = calendarItemEdit.getBookingFlag().trim();
                // A booking flag of "1" reopens the dialog in eat-now form; any other value gives
                // the eat-later form with session and date.
                isEatlaterClick = !BookingFlag.equalsIgnoreCase("1");
                edit_reservation_id = calendarItemEdit.getReservationId();
                edit_reservation_restaurant_id = calendarItemEdit
                        .getBOTRestaurantId();
                // Dots in the stored time become colons, so "19.30" turns into "19:30".
                Str_SelectedTime = calendarItemEdit.getTime().trim()
                        .replace(".", ":");
            } else {

                StrselectedCuisions = "all";
                strSelectedLocation = "5";
                strSelectedRestID = "0";
                StrselectedSession = "BreakFast";
                // Outside edit mode the dialog starts with two persons and today's date.
                numberOfPersonsSlected = 2;

                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                edit_reservation_id = "";
                edit_reservation_restaurant_id = "";
                Str_SelectedTime = "";
            }
        } else {
            StrselectedCuisions = "all";
            strSelectedLocation = "5";
            strSelectedRestID = "0";
            StrselectedSession = "BreakFast";
            numberOfPersonsSlected = 2;

            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            edit_reservation_id = "";
            edit_reservation_restaurant_id = "";
            Str_SelectedTime = "";
        }
        filterdialog = new Dialog(mContext,
                R.style.Theme_Dialog_Having_White_Transperant_Background_Area);
        filterdialog.getWindow().getAttributes().windowAnimations = R.style.SlideDialogAnimation;
        filterdialog.setContentView(R.layout.dialog_select_no_persons);

        // The chooser's selected cuisine names and ids. They are captured by the listeners below
        // and kept across chooser openings inside this one dialog.
        final ArrayList<String> selectedcuisionsString = new ArrayList<>();
        final ArrayList<String> selectedcuisionsIDs = new ArrayList<>();

        View vw_forhide_margin = filterdialog
                .findViewById(R.id.vw_forhide_margin);

        RadioGroup radioGroupPersons = (RadioGroup) filterdialog
                .findViewById(R.id.rdg_no_of_persons);

        TextView txt_find_restaurants = (TextView) filterdialog
                .findViewById(R.id.txt_find_restaurants);
        final TextView txt_allCuisions = (TextView) filterdialog
                .findViewById(R.id.txt_allCuisions);

        final TextView txt_selectedCuisions = (TextView) filterdialog
                .findViewById(R.id.txt_selectedCuisions);

        txt_selectedCuisions.setSelected(true);

        if (StrselectedCuisions.contains("choose")) {
            txt_selectedCuisions.setText("No Cuisines Selected");
        }
        RadioButton rdb_breakfast = (RadioButton) filterdialog
                .findViewById(R.id.rdb_breakfast);
        RadioButton rdb_lunch = (RadioButton) filterdialog
                .findViewById(R.id.rdb_lunch);
        RadioButton rdb_dinner = (RadioButton) filterdialog
                .findViewById(R.id.rdb_dinner);
        RadioButton rdb_brunch = (RadioButton) filterdialog
                .findViewById(R.id.rdb_Brunch);
        txt_bot_date = (TextView) filterdialog
                .findViewById(R.id.txt_bot_date);

        TextView txt_title_cuisine = (TextView) filterdialog.findViewById(R.id.txt_title_cuisine);

        final RadioButton rdb_all = (RadioButton) filterdialog
                .findViewById(R.id.rdb_all);
        final RadioButton rdb_myfavorite = (RadioButton) filterdialog
                .findViewById(R.id.rdb_myfavorite);
        final RadioButton rdb_choose = (RadioButton) filterdialog
                .findViewById(R.id.rdb_choose);
        final RadioButton rdb_nearme = (RadioButton) filterdialog
                .findViewById(R.id.rdb_nearme);
        final RadioButton rdb_allincity = (RadioButton) filterdialog
                .findViewById(R.id.rdb_allincity);
        final RadioButton rdb_select = (RadioButton) filterdialog
                .findViewById(R.id.rdb_select);
        final LinearLayout ll_nearme = (LinearLayout) filterdialog
                .findViewById(R.id.ll_nearme);
        final EditText edt_distance = (EditText) filterdialog
                .findViewById(R.id.edt_distance);

        final TextView txt_allincity = (TextView) filterdialog
                .findViewById(R.id.txt_allinCity);
        final TextView txt_myfavourite = (TextView) filterdialog
                .findViewById(R.id.txt_myFavourite);
        mSearchView = (SearchView) filterdialog.findViewById(R.id.scrhv_resturant);

        LinearLayout ll_session_and_date = (LinearLayout) filterdialog
                .findViewById(R.id.ll_session_and_date);

        final TextView txt_isfromEditRestname = (TextView) filterdialog.findViewById(R.id.txt_isfromEditRestname);

        final LinearLayout typeface_latotomedium = (LinearLayout) filterdialog.findViewById(R.id.ll_notfromEditRestname);

        edt_distance.setFocusable(false);
        // Session and date rows appear only for eat later. Eat now searches without a date.
        if (isEatlaterClick) {
            ll_session_and_date.setVisibility(View.VISIBLE);
            txt_bot_date.setVisibility(View.VISIBLE);
            vw_forhide_margin.setVisibility(View.VISIBLE);
        } else {
            ll_session_and_date.setVisibility(View.GONE);
            txt_bot_date.setVisibility(View.GONE);
            vw_forhide_margin.setVisibility(View.GONE);
        }
        // DateFormatSymbols.getMonths is indexed by the zero-based month, so index 0 gives the
        // first month's name, in the device locale.
        txt_bot_date.setText(day + " " + new DateFormatSymbols().getMonths()[month]
                + " " + year);

        StrDateToDisplay = txt_bot_date.getText().toString();

        // My favourite cuisions
        txt_myfavourite.setText(StrMyFavouriteCuisions);
        txt_myfavourite.setSelected(true);

        // The search view's plate, text field and close button are looked up by their framework id
        // names through getIdentifier, so they can be restyled.
        int id = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null);
        mSearchView.findViewById(id).setBackgroundResource(
                R.drawable.search_selector);
        int searchImgId = mSearchView
                .getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text",
                        null, null);

        final TextView tv_searchText = ((TextView) mSearchView
                .findViewById(searchImgId));
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.menuitem_txt_size_float_value, typedValue,
                true);

        float float_value = typedValue.getFloat();
        // The text size is the dimension value plus a third of itself. A value of 12 gives 16 sp.
        tv_searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, float_value + (float_value / 3));
        int searchClose = mSearchView.getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView searchCloseButtonimv = (ImageView) mSearchView
                .findViewById(searchClose);
        // The replacement close action clears both the typed text and the picked restaurant id.
        searchCloseButtonimv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_searchText.setText("");
                SrchVwselectedRestid = "";
            }
        });

        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setQueryHint("Restaurant Name...");

        // When editing, the restaurant is fixed: the restaurant name replaces the search row, the
        // cuisine options are disabled and dimmed, "select restaurant" is checked, and the session
        // radio follows the reservation's session name, ignoring case.
        if (isEditReservation && calendarItemEdit != null) {
            typeface_latotomedium.setVisibility(View.GONE);
            txt_isfromEditRestname.setVisibility(View.VISIBLE);
            txt_isfromEditRestname.setText(calendarItemEdit.getRestaurantName());
            rdb_select.setChecked(true);
            strSelectedLocation = "0";
            tv_searchText.setText(calendarItemEdit.getRestaurantName());
            // The picked restaurant id is filled in directly, since no suggestion click will
            // happen in edit mode.
            SrchVwselectedRestid = calendarItemEdit.getRestaurantId();
            rdb_all.setEnabled(false);
            rdb_all.setClickable(false);
            rdb_myfavorite.setEnabled(false);
            rdb_myfavorite.setClickable(false);
            rdb_choose.setEnabled(false);
            rdb_choose.setClickable(false);
            rdb_all.setChecked(false);
            txt_allCuisions.setAlpha((float) 0.5);
            txt_title_cuisine.setAlpha((float) 0.5);
            if (calendarItemEdit.getSessionName().trim()
                    .equalsIgnoreCase("Dinner")) {
                StrselectedSession = "Dinner";
                rdb_breakfast.setChecked(false);
                rdb_lunch.setChecked(false);
                rdb_dinner.setChecked(true);
                rdb_brunch.setChecked(false);
            } else if (calendarItemEdit.getSessionName().trim()
                    .equalsIgnoreCase("Lunch")) {
                StrselectedSession = "Lunch";
                rdb_breakfast.setChecked(false);
                rdb_lunch.setChecked(true);
                rdb_dinner.setChecked(false);
                rdb_brunch.setChecked(false);
            } else if (calendarItemEdit.getSessionName().trim()
                    .equalsIgnoreCase("Brunch")) {
                StrselectedSession = "Brunch";
                rdb_breakfast.setChecked(false);
                rdb_lunch.setChecked(false);
                rdb_dinner.setChecked(false);
                rdb_brunch.setChecked(true);
            } else {
                StrselectedSession = "BreakFast";
                rdb_breakfast.setChecked(true);
                rdb_lunch.setChecked(false);
                rdb_dinner.setChecked(false);
                rdb_brunch.setChecked(false);
            }
        } else {
            typeface_latotomedium.setVisibility(View.VISIBLE);
            txt_isfromEditRestname.setVisibility(View.GONE);
            rdb_all.setEnabled(true);
            rdb_all.setClickable(true);
            rdb_myfavorite.setEnabled(true);
            rdb_myfavorite.setClickable(true);
            rdb_choose.setEnabled(true);
            rdb_choose.setClickable(true);
            rdb_all.setChecked(true);
            txt_allCuisions.setAlpha((float) 1.0);
            txt_title_cuisine.setAlpha((float) 1.0);
            StrselectedSession = "BreakFast";
            rdb_breakfast.setChecked(true);
            rdb_lunch.setChecked(false);
            rdb_dinner.setChecked(false);
            rdb_brunch.setChecked(false);
        }

        // Adds 30 tile-style radio buttons with ids and labels 1 to 30. When the loop reaches i
        // equal to the current party size, the button with that id already exists and is checked;
        // with 2, button "2" is checked at i = 2.
        for (int i = 0; i < 30; i++) {
            RadioButton rdb_numberofpersons = new RadioButton(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            int int_top_bottom_padding_val = 10;

            // getResources needs the fragment to be attached, so the styled padding and drawables
            // are applied only while isAdded() is true.
            if (isAdded()) {
                int_top_bottom_padding_val = getResources().getDimensionPixelSize(R.dimen.landing_10dp);
            }
            int int_padding_val = getResources()
                    .getDimensionPixelSize(R.dimen.landing_15dp);
            rdb_numberofpersons.setPadding(int_padding_val,
                    int_top_bottom_padding_val, int_padding_val,
                    int_top_bottom_padding_val);
            rdb_numberofpersons.setLayoutParams(params);
            if (isAdded()) {
                rdb_numberofpersons.setBackground(getResources().getDrawable(
                        R.drawable.selector_background_pax));
                // The text colour is a state list read from an XML resource, so a checked tile can
                // use a different colour. Errors while parsing are caught and leave the default
                // colour.
                XmlResourceParser xrp = getResources().getXml(
                        R.color.selector_text_toggle_pax);
                try {
                    rdb_numberofpersons.setTextColor(ColorStateList.createFromXml(
                            getResources(), xrp));
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A transparent button drawable hides the radio circle, leaving only the text on
                // the pax background.
                rdb_numberofpersons
                        .setButtonDrawable(android.R.color.transparent);
                rdb_numberofpersons.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_profile_content));
            }
            rdb_numberofpersons.setId((i + 1));
            rdb_numberofpersons.setText(String.valueOf((i + 1)));
            radioGroupPersons.addView(rdb_numberofpersons);
            if (i == numberOfPersonsSlected) {
                radioGroupPersons.check(numberOfPersonsSlected);
            }
        }

        // Because each id equals its label, the checked id is stored directly as the number of
        // persons.
        radioGroupPersons
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        numberOfPersonsSlected = group
                                .getCheckedRadioButtonId();

                    }
                });
        // The three cuisine radios switch which summary text is visible and set the mode: "all",
        // "favourite", or "choose" (set in the choose click handler).
        rdb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                if (isChecked) {
                    txt_selectedCuisions.setVisibility(View.INVISIBLE);
                    txt_myfavourite.setVisibility(View.INVISIBLE);
                    txt_allCuisions.setVisibility(View.VISIBLE);
                    StrselectedCuisions = "all";
                }
            }
        });
        rdb_myfavorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                if (isChecked) {
                    txt_selectedCuisions.setVisibility(View.INVISIBLE);
                    txt_myfavourite.setVisibility(View.VISIBLE);
                    txt_allCuisions.setVisibility(View.INVISIBLE);
                    StrselectedCuisions = "favourite";
                }
            }
        });
        rdb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Each click on "choose" rebuilds the full-screen cuisine chooser. Any earlier chooser is
        // dropped and its rows are removed first.
        rdb_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogChseCuisines != null) {
                    dialogChseCuisines = null;
                    llCuisineWrapper.removeAllViews();
                }
                txt_selectedCuisions.setVisibility(View.VISIBLE);
                txt_myfavourite.setVisibility(View.INVISIBLE);
                txt_allCuisions.setVisibility(View.INVISIBLE);
                StrselectedCuisions = "choose";

                dialogChseCuisines = new Dialog(mContext, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
                dialogChseCuisines.setContentView(R.layout.dialog_choose_cuisines);
                llCuisineWrapper = (LinearLayout) dialogChseCuisines.findViewById(R.id.multiple_selection_dialog);
                // The chooser lists the shared cuisine catalogue held in ClsGlobalProperties.
                lstCuisines = ClsGlobalProperties.getInstance().objClsBOTCuisines.getCuisines();

                // Posted so the boxes are built after the wrapper has been laid out. drawLayout
                // needs the wrapper's real width, which is still 0 before layout.
                llCuisineWrapper.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            lnklstCheckBoxContainer = new LinkedList<HashMap<String, Object>>();
                            CheckBox[] arrButtons = new CheckBox[lstCuisines.size()];
                            // The selected ids are rebuilt from the catalogue's selected flags, so
                            // they reflect the last time OK was pressed.
                            selectedcuisionsIDs.clear();
                            for (int i = 0; i < lstCuisines.size(); i++) {
                                HashMap<String, Object> hmMapRefObj;
                                arrButtons[i] = new CheckBox(getActivity());
                                // Each box's view id is the numeric cuisine id. A value that is
                                // not a number throws, and the catch ends the loop with only the
                                // boxes built so far.
                                arrButtons[i].setId(Integer.parseInt(lstCuisines.get(i).getCuisineId()));
                                arrButtons[i].setText(lstCuisines.get(i).getCuisine());
                                arrButtons[i].setBackgroundResource(R.drawable.radio_button_selector);
                                arrButtons[i].setTextColor(Color.parseColor("#2D110B"));
                                arrButtons[i]
                                        .setButtonDrawable(android.R.color.transparent);
                                arrButtons[i].setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        getResources().getDimension(R.dimen.text_profile_header));
                                int p_L_and_p_R = getActivity().getResources()
                                        .getDimensionPixelSize(R.dimen.landing_7dp);
                                int p_T_and_p_B = getActivity().getResources()
                                        .getDimensionPixelSize(R.dimen.landing_7dp);
                                arrButtons[i].setPadding(p_L_and_p_R, p_T_and_p_B, p_L_and_p_R, p_T_and_p_B);
                                if (lstCuisines.get(i).isSelected()) {
                                    arrButtons[i].setChecked(true);
                                    selectedcuisionsIDs.add(lstCuisines.get(i).getCuisineId().trim());

                                } else {
                                    arrButtons[i].setChecked(false);
                                }
                                height = getActivity().getResources()
                                        .getDimensionPixelSize(R.dimen.landing_4dp);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(height, height, height, height);
                                arrButtons[i].setLayoutParams(params);
                                // Measured here so its width can be saved in
                                // lnklstCheckBoxContainer before the box is placed in a row.
                                arrButtons[i].measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                final int intCusCategoeryPosition = i;
                                arrButtons[i]
                                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(
                                                    CompoundButton buttonView,
                                                    boolean isChecked) {
                                                // Checking a box adds its trimmed cuisine id, unless
                                                // every entry already in the list equals it.
                                                // Unchecking removes entries that equal it, ignoring
                                                // case.
                                                if (isChecked) {
                                                    try {
                                                        if (selectedcuisionsIDs
                                                                .isEmpty()) {
                                                            selectedcuisionsIDs
                                                                    .add(ClsGlobalProperties
                                                                            .getInstance()
                                                                            .objClsBOTCuisines
                                                                            .getCuisines()
                                                                            .get(intCusCategoeryPosition)
                                                                            .getCuisineId()
                                                                            .trim());
                                                        } else {
                                                            for (int i = 0; i < selectedcuisionsIDs
                                                                    .size(); i++) {
                                                                if (!selectedcuisionsIDs
                                                                        .get(i)
                                                                        .equalsIgnoreCase(
                                                                                ClsGlobalProperties
                                                                                        .getInstance()
                                                                                        .objClsBOTCuisines
                                                                                        .getCuisines()
                                                                                        .get(intCusCategoeryPosition)
                                                                                        .getCuisineId()
                                                                                        .trim())) {
                                                                    selectedcuisionsIDs
                                                                            .add(ClsGlobalProperties
                                                                                    .getInstance()
                                                                                    .objClsBOTCuisines
                                                                                    .getCuisines()
                                                                                    .get(intCusCategoeryPosition)
                                                                                    .getCuisineId().trim());
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    try {
                                                        for (int i = 0; i < selectedcuisionsIDs
                                                                .size(); i++) {
                                                            if (selectedcuisionsIDs
                                                                    .get(i)
                                                                    .equalsIgnoreCase(
                                                                            ClsGlobalProperties
                                                                                    .getInstance()
                                                                                    .objClsBOTCuisines
                                                                                    .getCuisines()
                                                                                    .get(intCusCategoeryPosition)
                                                                                    .getCuisineId()
                                                                                    .trim())) {
                                                                selectedcuisionsIDs
                                                                        .remove(i);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                // Each entry pairs the box with its measured width, in catalogue
                                // order, as drawLayout expects.
                                hmMapRefObj = new HashMap<String, Object>();
                                hmMapRefObj.put("button", arrButtons[i]);
                                hmMapRefObj.put("width", arrButtons[i]
                                        .getMeasuredWidth());
                                lnklstCheckBoxContainer.add(hmMapRefObj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after a failure partway through the loop, and lays out
                        // whichever boxes were built.
                        drawLayout();
                    }
                });
                // OK clears every selected flag in the catalogue, then marks each cuisine whose id
                // is in the selected list and collects its name. The list's text with its brackets
                // removed becomes the summary, so [Thai, Indian] shows as "Thai, Indian".
                dialogChseCuisines.findViewById(R.id.btn_OkCuisions).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogChseCuisines.dismiss();
                        try {
                            selectedcuisionsString.clear();
                            for (int i = 0; i < ClsGlobalProperties.getInstance().objClsBOTCuisines.getCuisines().size(); i++)
                                ClsGlobalProperties.getInstance().objClsBOTCuisines.getCuisines().get(i).setSelected(false);
                            for (int i = 0; i < selectedcuisionsIDs.size(); i++) {
                                for (int j = 0; j < ClsGlobalProperties.getInstance().objClsBOTCuisines.getCuisines().size(); j++) {
                                    if (selectedcuisionsIDs
                                            .get(i)
                                            .equalsIgnoreCase(
                                                    ClsGlobalProperties
                                                            .getInstance()
                                                            .objClsBOTCuisines
                                                            .getCuisines()
                                                            .get(j)
                                                            .getCuisineId())) {
                                        selectedcuisionsString
                                                .add(ClsGlobalProperties
                                                        .getInstance()
                                                        .objClsBOTCuisines
                                                        .getCuisines().get(j).getCuisine());
                                        ClsGlobalProperties.getInstance().objClsBOTCuisines
                                                .getCuisines().get(j).setSelected(true);
                                        break;
                                    }
                                }
                            }
                            String StrSelectedCuisine = selectedcuisionsString
                                    .toString();
                            // An empty list prints as "[]", which becomes an empty string here and
                            // shows "No Cuisines Selected".
                            StrSelectedCuisine = StrSelectedCuisine.substring(1,
                                    StrSelectedCuisine.length() - 1);
                            if (StrSelectedCuisine.isEmpty()) {
                                txt_selectedCuisions.setText("No Cuisines Selected");
                            } else {
                                txt_selectedCuisions.setText(StrSelectedCuisine);
                            }
                        } catch (Exception e) {
                            txt_selectedCuisions.setText("No Cuisines Selected");
                            e.printStackTrace();
                        }
                    }
                });
                // The back key shows the names saved by the last OK and returns false, so the
                // dialog still runs its normal back handling.
                dialogChseCuisines.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            try {
                                String StrSelectedCuisine = selectedcuisionsString.toString();
                                StrSelectedCuisine = StrSelectedCuisine.substring(1, StrSelectedCuisine.length() - 1);
                                if (StrSelectedCuisine.isEmpty()) {
                                    txt_selectedCuisions.setText("No Cuisines Selected");
                                } else {
                                    txt_selectedCuisions.setText(StrSelectedCuisine);
                                }
                            } catch (Exception e) {
                                txt_selectedCuisions.setText("No Cuisines Selected");
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                });
                dialogChseCuisines.show();
            }
        });
        // Near me shows the distance box and resets the location to the default "5". All in city
        // and select set the location to "0", and select clears the restaurant id or restores the
        // reservation's id when editing.
        rdb_nearme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {

                if (isChecked) {
                    ll_nearme.setVisibility(View.VISIBLE);
                    txt_allincity.setVisibility(View.INVISIBLE);
                    mSearchView.setVisibility(View.INVISIBLE);
                    strSelectedLocation = "5";
                    strSelectedRestID = "0";
                }
            }
        });
        rdb_allincity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                if (isChecked) {
                    ll_nearme.setVisibility(View.INVISIBLE);
                    txt_allincity.setVisibility(View.VISIBLE);
                    mSearchView.setVisibility(View.INVISIBLE);
                    strSelectedLocation = "0";
                    strSelectedRestID = "0";
                }
            }
        });
        rdb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                if (isChecked) {
                    ll_nearme.setVisibility(View.INVISIBLE);
                    txt_allincity.setVisibility(View.INVISIBLE);
                    mSearchView.setVisibility(View.VISIBLE);
                    mSearchView.clearFocus();
                    strSelectedLocation = "0";
                    strSelectedRestID = "";
                    if (isEditReservation) {
                        if (calendarItemEdit != null) {
                            strSelectedRestID = calendarItemEdit
                                    .getRestaurantId();
                        }
                    }
                }
            }
        });

        // Each session radio writes its name into StrselectedSession only when it becomes checked.
        rdb_breakfast
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton,
                                                 boolean isChecked) {
                        if (isChecked) {
                            StrselectedSession = "BreakFast";

                        }
                    }
                });
        rdb_lunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                if (isChecked) {
                    StrselectedSession = "Lunch";
                }
            }
        });
        rdb_dinner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                if (isChecked) {
                    StrselectedSession = "Dinner";

                }
            }
        });

        rdb_brunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean isChecked) {
                if (isChecked) {
                    StrselectedSession = "Brunch";

                }
            }
        });
        // Works as a toggle: the picker opens when isDatePickerClick is false and is dismissed
        // when it is already showing.
        txt_bot_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newFragment != null) {
                    if (!isDatePickerClick) {
                        newFragment.show(getFragmentManager(), "DatePicker");
                    } else {
                        newFragment.dismiss();
                    }
                }
            }
        });
        // Checks the inputs, fills the request map and starts the search. In choose mode the names
        // become comma-joined without spaces, so [Thai, Indian] is sent as "Thai,Indian". Choose
        // mode with no names shows a message and stops. Mode "all" is sent as an empty string, and
        // "favourite" is sent as it is.
        txt_find_restaurants.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StrselectedCuisions.equalsIgnoreCase("choose")) {
                    if (selectedcuisionsString.size() > 0) {
                        for (int i = 0; i < selectedcuisionsString.size(); i++) {
                            String CuisionsArraystring = selectedcuisionsString
                                    .toString();
                            StrselectedCuisions = CuisionsArraystring
                                    .substring(1,
                                            CuisionsArraystring.length() - 1)
                                    .replace(", ", ",");
                        }
                    } else {
                        ClsCommons
                                .showDialog(mContext, "Select a cuisines to search Restaurants serving that cuisines.");
                        return;
                    }
                } else if (StrselectedCuisions.equalsIgnoreCase("all")) {
                    StrselectedCuisions = "";
                } else if (StrselectedCuisions.equalsIgnoreCase("favourite")) {
                    StrselectedCuisions = "favourite";
                }
                // Near me with an empty box uses the default "5"; otherwise the trimmed typed text
                // is used. Select mode needs both a picked id and non-empty search text, or it
                // shows a message and stops.
                if (rdb_nearme.isChecked()) {
                    if (edt_distance.getText().toString().isEmpty()) {
                        strSelectedLocation = "5";
                        strSelectedRestID = "0";
                    } else {
                        strSelectedLocation = edt_distance.getText()
                                .toString().trim();
                        strSelectedRestID = "0";
                    }
                } else if (rdb_allincity.isChecked()) {
                    strSelectedLocation = "0";
                    strSelectedRestID = "0";
                } else if (rdb_select.isChecked()) {
                    strSelectedLocation = "0";
                    strSelectedRestID = SrchVwselectedRestid;
                    if (strSelectedRestID.isEmpty()
                            || tv_searchText.getText().toString().isEmpty()) {
                        ClsCommons
                                .showDialog(
                                        mContext,
                                        getString(R.string.bot_resto_validation));
                        return;
                    }
                }
                int milesIntoMeters = Integer
                        .parseInt(strSelectedLocation);
                // With the default "5" the request carries 5000. All in city and select mode give
                // 0.
                try {
                    // Converting km into meters
                    milesIntoMeters = Integer.parseInt(strSelectedLocation) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A party size of 0 only happens after back or after a finished search has cleared
                // it, and it stops the search here.
                if (numberOfPersonsSlected == 0) {
                    ClsCommons.showDialog(mContext, getString(R.string.bot_pax_validation));
                    return;
                }
                HashMap<String, Object> hmRetRestaurantSearch = new HashMap<>();
                hmRetRestaurantSearch.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                hmRetRestaurantSearch.put("StrLocLongitude",
                        mSession.getDetails("cLongitude"));
                hmRetRestaurantSearch.put("IntLocCustomerId",
                        mSession.getDetails("UserId"));
                hmRetRestaurantSearch.put("IntLocPax",
                        String.valueOf(numberOfPersonsSlected));
                // The remaining fixed values are sent unchanged with every search.
                hmRetRestaurantSearch.put("IntLocInterfaceId", "3");
                hmRetRestaurantSearch.put("IntLocCityId", String.valueOf(mSession
                        .getCityId()));
                hmRetRestaurantSearch.put("StrLocCreditCardType", "");
                hmRetRestaurantSearch.put("IsFacilitieIds", "");
                hmRetRestaurantSearch.put("MaxRecordsCount", "0");
                hmRetRestaurantSearch.put("IntLocAvgMealRateMax", "0");
                hmRetRestaurantSearch.put("IntLocAvgMealRateMin", "0");
                hmRetRestaurantSearch.put("IntLocRestaurantId", strSelectedRestID);
                hmRetRestaurantSearch.put("IntLocNearMeDistance", milesIntoMeters);

                // A specific restaurant search sends an empty cuisine filter; only the "0" id case
                // sends the cuisine mode.
                if (strSelectedRestID.equalsIgnoreCase("0")) {
                    hmRetRestaurantSearch.put("StrLocCuisines",
                            StrselectedCuisions);
                } else {
                    hmRetRestaurantSearch.put("StrLocCuisines", "");
                }
                // Eat later sends the chosen session's id and the date as year/(month+1)/day to
                // the availability endpoint. Eat now uses a different endpoint and sends neither.
                // Each path re-arms its own entry tap.
                if (isEatlaterClick) {
                    isEatLaterBoxArmed = true;
                    if (StrselectedSession.equalsIgnoreCase("Dinner")) {
                        hmRetRestaurantSearch.put("StrLocSession", str_dinner_id);
                    } else if (StrselectedSession.equalsIgnoreCase("Lunch")) {
                        hmRetRestaurantSearch.put("StrLocSession", str_lunch_id);
                    } else if (StrselectedSession.equalsIgnoreCase("Brunch")) {
                        hmRetRestaurantSearch.put("StrLocSession", str_brunch_id);
                    } else {
                        hmRetRestaurantSearch.put("StrLocSession", str_breakfast_id);
                    }
                    hmRetRestaurantSearch.put("DatLocReservationDate",
                            year + "/" + (month + 1) + "/" + day);

                    if (ClsRestaurantHomeActivity.bool_isConn) {
                        new GetAllRestauRantListAsyncTask(
                                "CheckReservationAvailability/FunPubBOTRestaurantDetails")
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        hmRetRestaurantSearch);
                    } else {
                        ClsCommons.funPub_showDialog(mContext,getString(R.string.msg_provide_net));
                    }
                } else {
                    isEatNowBoxArmed = true;
                    if (ClsRestaurantHomeActivity.bool_isConn) {
                        new GetAllRestauRantListAsyncTask(
                                "BotRestaurantDetails/FunPubBotRestauarantDetails")
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        hmRetRestaurantSearch);
                    } else {
                        ClsCommons.funPub_showDialog(mContext,getString(R.string.msg_provide_net));
                    }
                }
            }
        });

        // The search view handles the back key itself when it holds focus, so this listener
        // repeats the dialog's back handling: it closes the dialog, re-arms both taps, clears the
        // party size and leaves edit mode.
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    isEatNowBoxArmed = true;
                    isEatLaterBoxArmed = true;
                    filterdialog.dismiss();
                    numberOfPersonsSlected = 0;
                    if (isEditReservation) {
                        isEditReservation = false;
                        edit_reservation_id = "";
                        edit_reservation_restaurant_id = "";
                        Str_SelectedTime = "";
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        filterdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    isEatNowBoxArmed = true;
                    isEatLaterBoxArmed = true;
                    arg0.dismiss();
                    numberOfPersonsSlected = 0;
                    if (isEditReservation) {
                        isEditReservation = false;
                        edit_reservation_id = "";
                        edit_reservation_restaurant_id = "";
                        Str_SelectedTime = "";
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        filterdialog.show();
    }

    /**
     * Expects "<day> <month name> <year>" separated by spaces. "7 June" followed by a year gives
     * three parts, and "June" parses to month index 5 in the default locale. A bad month name
     * falls back to today. Text that does not split into exactly three parts leaves day, month and
     * year unchanged, and empty text means today.
     */
    public void setOldDateFromEdit() {
        if (!old_date.isEmpty()) {
            String arr[] = old_date.trim().split(" ");
            if (arr.length == 3) {
                day = Integer.parseInt(arr[0].trim());
                year = Integer.parseInt(arr[2].trim());
                try {
                    SimpleDateFormat parser = new SimpleDateFormat("MMMM");
                    Date date1 = parser.parse(arr[1].trim());
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date1);
                    month = cal.get(Calendar.MONTH);
                } catch (Exception e) {
                    calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    e.printStackTrace();
                }
            }
        } else {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Eat now and eat later set the dialog mode, close any open dialog, clear their own guard and
     * open a new dialog. Calendar and history replace the content with their own fragments.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_eat_now:
                if (isEatNowBoxArmed) {
                    isEatlaterClick = false;
                    if (filterdialog != null && filterdialog.isShowing()) {
                        filterdialog.dismiss();
                    }
                    isEatNowBoxArmed = false;
                    funFilterRestaurants();
                }
                break;
            case R.id.txt_eat_later:
                if (isEatLaterBoxArmed) {
                    isEatlaterClick = true;
                    if (filterdialog != null && filterdialog.isShowing()) {
                        filterdialog.dismiss();
                    }
                    isEatLaterBoxArmed = false;
                    funFilterRestaurants();
                }
                break;
            case R.id.txt_booking_calendar:
                Fragment objFragment = new ClsBookingCalenderFragment();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txt_booking_history:
                Fragment objFragment_history = new ClsBookingHistoryFragment();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objFragment_history);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Static nested dialog fragment. It reads and writes only the outer class's static date fields
     * and the static label.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int curr_year, int curr_month,
                              int curr_day) {
            // Both dates use the deprecated Date(year, month, day) constructor, which offsets the
            // year the same way on both sides, so the comparison still holds. datetoday holds
            // today. Today is accepted, and only earlier days are refused and replaced by today.
            Date datechecker = new Date(curr_year, curr_month, curr_day);
            Calendar cal = Calendar.getInstance();
            int today_year = cal.get(Calendar.YEAR);
            int today_month = cal.get(Calendar.MONTH);
            int today_day = cal.get(Calendar.DAY_OF_MONTH);

            Date datetoday = new Date(today_year, today_month, today_day);

            if (datechecker.before(datetoday)) {
                ClsCommons
                        .showDialog(getActivity(), getString(R.string.txt_invalid_date));
                year = today_year;
                month = today_month;
                day = today_day;
                // The label and StrDateToDisplay are rewritten in both branches, so what is shown
                // always matches the stored fields.
                txt_bot_date.setText(day + " "
                        + new DateFormatSymbols().getMonths()[month] + " "
                        + year);
                StrDateToDisplay = txt_bot_date.getText().toString();
            } else {

                year = curr_year;
                month = curr_month;
                day = curr_day;
                txt_bot_date.setText(day + " "
                        + new DateFormatSymbols().getMonths()[month] + " "
                        + year);
                StrDateToDisplay = txt_bot_date.getText().toString();
            }
        }

        /**
         * The picker opens on the date currently stored in the static fields: today by default, or
         * the reservation's date when editing.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            isDatePickerClick = false;
            super.onDismiss(dialog);
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // Set before the dialog is added, so a second tap on the date label dismisses the
            // picker instead of opening another.
            isDatePickerClick = true;
            super.show(manager, tag);
        }
    }

    /*
     * SearchView Changes
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView handle a submit its default way. The submit button
        // itself is disabled.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Any text change drops the chosen restaurant id until a suggestion is picked again.
        SrchVwselectedRestid = "";
        // Three or more characters trigger a suggestion request; fewer replace the suggestions
        // with an empty cursor. "ab" clears them and "abc" starts a search.
        if (!newText.isEmpty() && newText.length() >= 3) {
            ClsAsyncCallGetDishesByFilter objClsAsyncCallGetDishesByFilter = new ClsAsyncCallGetDishesByFilter();
            try {
                HashMap<String, Object> hmGetDishesMenus = new HashMap<>();
                hmGetDishesMenus.put("StrLocTerm", newText);
                hmGetDishesMenus.put("StrLocCity", mSession.getDetails("clatlngCity"));
                hmGetDishesMenus.put("IntLocSkipCount", "0");
                // Asks for at most 25 suggestions, starting from the first.
                hmGetDishesMenus.put("IntLocTopCount", "25");
                hmGetDishesMenus.put("IntLocSigFlag", "0");
                hmGetDishesMenus.put("StrLocType", "2");
                if (ClsRestaurantHomeActivity.bool_isConn) {
                    objClsAsyncCallGetDishesByFilter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmGetDishesMenus);
                } else {
                    ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            jarr = new ArrayList<ClsSearchSuggestions>();
            jsuggarr = new ArrayList<ClsSearchSuggestions>();
            try {
                MatrixCursor cursor = getCursor(jsuggarr);
                suggestionsAdapter = new SuggestAdapter(getActivity(),
                        cursor, jsuggarr);
                mSearchView.setSuggestionsAdapter(suggestionsAdapter);
                suggestionsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Rows are (list index, suggestion text) in list order, so a row's position matches the index
     * SuggestAdapter reads. MatrixCursor.addRow copies the values, so one row array can be reused.
     */
    private MatrixCursor getCursor(ArrayList<ClsSearchSuggestions> jsuggarr) {
        String[] columns = new String[]{COLUMN_ID, COLUMN_TERM};
        Object[] row = new Object[]{0, DEFAULT};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < jsuggarr.size(); i++) {

            row[0] = i;
            row[1] = jsuggarr.get(i).getSearchItem();

            cursor.addRow(row);

        }
        return cursor;
    }

    /**
     * Binds each suggestion row by its cursor position into the list it was built with, and sets
     * the picked restaurant id when a row is tapped.
     */
    private class SuggestAdapter extends CursorAdapter implements
            View.OnClickListener {

        private final LayoutInflater mInflater;
        private final ArrayList<ClsSearchSuggestions> mObjects;
        private TextView tvSearchTerm;
        private ImageView iv_search_sugg_icon;

        public SuggestAdapter(Context context, Cursor c,
                              ArrayList<ClsSearchSuggestions> objects) {
            super(context, c, 0);

            mObjects = objects;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            View suggestionView = mInflater.inflate(
                    R.layout.list_item_search_sugg,
                    parent, false);
            tvSearchTerm = (TextView) suggestionView.findViewById(R.id.txtName);
            iv_search_sugg_icon = (ImageView) suggestionView.findViewById(R.id.iv_search_sugg_icon);
            return suggestionView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The views are looked up again from the bound view, because the fields keep only
            // whichever row newView inflated last.
            tvSearchTerm = (TextView) view.findViewById(R.id.txtName);
            iv_search_sugg_icon = (ImageView) view.findViewById(R.id.iv_search_sugg_icon);

            int position = cursor.getPosition();

            // A cursor position past the end of the list leaves the row without text or click
            // handler.
            if (cursorInBounds(position)) {
                String str = mObjects.get(position).getSearchItem();
                tvSearchTerm.setText(str);
                iv_search_sugg_icon
                        .setImageResource(R.drawable.search_rest_hdpi);
                // The position is stored as the tag so onClick can find the matching suggestion
                // object.
                view.setTag(position);
                view.setOnClickListener(this);
            }
        }

        private boolean cursorInBounds(int position) {
            return position < mObjects.size();
        }

        @Override
        public void onClick(View v) {
            mSearchView.clearFocus();
            // The tag written in bindView is the index into mObjects.
            int position = (Integer) v.getTag();

            if (cursorInBounds(position)) {
                String searchTerm = mObjects.get(position).getSearchItem();

                mSearchView.setQuery(searchTerm, false);

                // The chosen suggestion's id becomes the restaurant that "Find restaurants"
                // submits. It is stored after setQuery, whose text change clears it.
                SrchVwselectedRestid = mObjects.get(position).getSearchId();
                mSearchView.clearFocus();
            }
        }
    }

    /**
     * Fetches suggestions for a typed term on a worker thread, then rebuilds the search view's
     * adapter on the UI thread.
     */
    public class ClsAsyncCallGetDishesByFilter extends
            AsyncTask<HashMap<String, Object>, Void, String> {
        String newText;

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            try {
                // The term is kept so onPostExecute can filter the server's list by it.
                newText = (String) params[0].get("StrLocTerm");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
                    "RestaurantSearch/FunPubSuggest");
        }

        @Override
        protected void onPostExecute(String result) {
            if (bool_isDetached) {
                return;
            }
            // Error texts, a server-not-responding reply, or any result containing "[]" produce an
            // empty suggestion list instead of being parsed.
            if (result.contains("error") || result.contains("not responding")
                    || result.contains("[]")) {
                jarr = new ArrayList<>();
                jsuggarr = new ArrayList<>();
                try {
                    MatrixCursor cursor = getCursor(jsuggarr);
                    suggestionsAdapter = new SuggestAdapter(getActivity(),
                            cursor, jsuggarr);
                    mSearchView.setSuggestionsAdapter(suggestionsAdapter);
                    suggestionsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                jarr = new ArrayList<>();
                Gson gson = new Gson();
                InputStreamReader isrClsSearchSuggestions = new InputStreamReader(
                        new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                Type listType = new TypeToken<ArrayList<ClsSearchSuggestions>>() {
                }.getType();
                jarr = gson.fromJson(isrClsSearchSuggestions, listType);
                if (jarr != null) {
                    jsuggarr = new ArrayList<>();
                    for (int i = 0; i < jarr.size(); i++) {
                        // Only suggestions whose text contains the typed term, ignoring case, are
                        // kept. The term "piz" keeps any item containing "Piz" in any case.
                        if (jarr.get(i).getSearchItem().toLowerCase()
                                .contains(newText.toLowerCase())) {
                            jsuggarr.add(jarr.get(i));
                        }
                    }
                }

                // A new cursor and adapter are built for each result; the old adapter is not
                // updated in place.
                MatrixCursor cursor = getCursor(jsuggarr);
                suggestionsAdapter = new SuggestAdapter(
                        getActivity(), cursor, jsuggarr);
                mSearchView.setSuggestionsAdapter(suggestionsAdapter);
                suggestionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /* Get Favourite Cuisions */
    private class ClsGetFavouriteCuisions extends AsyncTask<HashMap<String, Object>, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog covers the screen while the cuisines request runs and is dismissed
            // first in onPostExecute.
            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @Override
        protected String doInBackground(
                HashMap<String, Object>... objClsGetFavouriteCuisionss) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(objClsGetFavouriteCuisionss[0], "CustomerCuisineList/GetFunPubCustomerCuisineList");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog.isShowing())
                dialog.dismiss();
            // Parses only a reply that is not the server-not-responding text, has at least three
            // characters and does not contain the error text. Anything else keeps the defaults.
            if (!result.equalsIgnoreCase("Server not responding...") && result.length() >= 3 && !result.isEmpty() && !result.contains("An error has occurred.")) {
                try {
                    JSONObject jobj = new JSONObject(result);

                    // A blank CuisineName keeps the "No favourite Cuisines" text.
                    if (!jobj.getString("CuisineName").trim().isEmpty()) {
                        StrMyFavouriteCuisions = jobj.getString("CuisineName");
                    }
                    // Get Session Id
                    JSONArray jsonArray = jobj.getJSONArray("Sessions");
                    // Session names are matched ignoring case and surrounding spaces. A name other
                    // than the four known ones is skipped.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj_obj = jsonArray.getJSONObject(i);
                        if (jobj_obj.getString("SessionName").trim()
                                .equalsIgnoreCase("Breakfast")) {
                            str_breakfast_id = jobj_obj.getString("SessionId");
                        } else if (jobj_obj.getString("SessionName").trim()
                                .equalsIgnoreCase("Brunch")) {
                            str_brunch_id = jobj_obj.getString("SessionId");
                        } else if (jobj_obj.getString("SessionName").trim()
                                .equalsIgnoreCase("Dinner")) {
                            str_dinner_id = jobj_obj.getString("SessionId");
                        } else if (jobj_obj.getString("SessionName").trim()
                                .equalsIgnoreCase("Lunch")) {
                            str_lunch_id = jobj_obj.getString("SessionId");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs one restaurant search against the endpoint given to the constructor. On success it
     * opens ClsEatNowFragment with the results and the chosen filters.
     */
    class GetAllRestauRantListAsyncTask extends
            AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog dialog;
        String StrURL = "";

        public GetAllRestauRantListAsyncTask(String StrURL) {
            this.StrURL = StrURL;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();

        }

        @Override
        protected String doInBackground(
                HashMap<String, Object>... objClsGetRetRestaurantSearch) {

            // All search endpoints are called with a GET that carries the request map.
            return ClsInvokeWS.funPubSta_InvokeGetWS(objClsGetRetRestaurantSearch[0],
                    StrURL);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before any result check, so every path ends with it
            // closed.
            if (dialog.isShowing()) {

                dialog.dismiss();

            }
            // The filters are reset only once restaurants are found, so after an error they still
            // match the open dialog.
            if (result.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.server_not_responding));
                return;
            }
            if (result.contains("An error has occurred.")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.an_error_has_occurred));
                return;
            }
            // A reply of fewer than three characters counts as no restaurants.
            if (result.isEmpty() || result.length() < 3) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.no_restaurants_available));
                return;
            }
            Gson gson = new Gson();
            ArrayList<ClsEatNowFragmentItem> listOfRestaurants = null;
            try {
                InputStreamReader isr = new InputStreamReader(
                        new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                Type listType = new TypeToken<ArrayList<ClsEatNowFragmentItem>>() {
                }.getType();
                listOfRestaurants = gson.fromJson(isr, listType);
                // An empty parsed list shows the no-restaurants message and leaves the dialog
                // open.
                if (listOfRestaurants.isEmpty()) {
                    ClsCommons.showDialog(mContext,
                            getString(R.string.no_restaurants_available));
                    return;
                }
                // Reset data
                StrselectedCuisions = "all";
                strSelectedLocation = "5";
                strSelectedRestID = "0";
                // The filter dialog is closed only on this success path. After any error the user
                // stays on it.
                if (filterdialog.isShowing()) {
                    filterdialog.dismiss();
                }
                // Besides the restaurant list, the next screen receives the party size, the date
                // label text, the date as year/(month+1)/day, the eat-later flag, and the session
                // id (empty for eat now).
                Fragment objFragment = new ClsEatNowFragment();
                Bundle args = new Bundle();
                args.putSerializable("listOfRestaurants",
                        listOfRestaurants);
                args.putString("numberOfPersonsSlected", String.valueOf(numberOfPersonsSlected));
                args.putString("datetodisplay", StrDateToDisplay);
                args.putString("dateselected", year + "/" + (month + 1) + "/" + day);
                args.putBoolean("iseatlaterclick", isEatlaterClick);
                if (isEatlaterClick) {
                    if (StrselectedSession.equalsIgnoreCase("Dinner")) {
                        args.putString("selectedSession", str_dinner_id);

                    } else if (StrselectedSession.equalsIgnoreCase("Lunch")) {
                        args.putString("selectedSession", str_lunch_id);

                    } else if (StrselectedSession.equalsIgnoreCase("Brunch")) {
                        args.putString("selectedSession", str_brunch_id);

                    } else {
                        args.putString("selectedSession", str_breakfast_id);
                    }
                } else {
                    args.putString("selectedSession", "");
                }
                objFragment.setArguments(args);
                // Cleared after being copied into the arguments, so a later search cannot reuse it
                // without a new choice.
                numberOfPersonsSlected = 0;

                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }
    }

    /* Draw Layout in Dialog */
    public void drawLayout() {
        // Packs the measured check boxes into horizontal rows that fit the wrapper's width. Each
        // box counts as its width plus twice the margin. With a width of 600, a margin of 8 and
        // widths 200, 250, 180: the first row reaches 482, adding 196 would give 678, so the row
        // closes and the third box starts a new one.
        try {
            llCuisineWrapper.setOrientation(LinearLayout.VERTICAL);
            // The wrapper is emptied first, so drawing again never duplicates rows.
            llCuisineWrapper.removeAllViews();
            intCuisinecurrCounter = 0;
            intCuisinecurrWidth = 0;
            isNewLineCuisine = false;
            // There is never more than one row per box, plus the empty row opened after the last
            // box, so the row array is sized to the cuisine count plus one.
            LinearLayout[] arrLinearLayout = new LinearLayout[lstCuisines
                    .size() + 1];
            arrLinearLayout[intCuisinecurrCounter] = new LinearLayout(
                    getActivity());

            Iterator<HashMap<String, Object>> itrhmObj = lnklstCheckBoxContainer
                    .iterator();
            for (int i = 0; i < lnklstCheckBoxContainer.size(); i++) {

                // The iterator moves in step with i, so hasNext() is false exactly when box i is
                // the last one.
                itrhmObj.next();
                arrLinearLayout[intCuisinecurrCounter]
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));

                // Running row width, including this box and its two margins.
                intCuisinecurrWidth = intCuisinecurrWidth
                        + (height * 2 + Integer.parseInt(lnklstCheckBoxContainer
                        .get(i).get("width").toString()));

                // After a box that started a new row, the next box is added if the running width
                // is still inside the wrapper. A look-ahead at the following box then decides
                // whether to close the row now.
                if (isNewLineCuisine == true) {

                    // new line is added

                    if (intCuisinecurrWidth < llCuisineWrapper.getWidth()) {
                        arrLinearLayout[intCuisinecurrCounter]
                                .addView((CheckBox) lnklstCheckBoxContainer.get(i)
                                        .get("button"));

                        // The last box always closes its row, so every non-empty row is added to
                        // the wrapper.
                        if (!itrhmObj.hasNext()) {
                            llCuisineWrapper
                                    .addView(arrLinearLayout[intCuisinecurrCounter]);
                        } else {
                            // check whether new line should be added or not
                            if (llCuisineWrapper.getWidth() < (height * 2
                                    + intCuisinecurrWidth + Integer
                                    .parseInt(lnklstCheckBoxContainer
                                            .get(i + 1).get("width")
                                            .toString()))) {
                                isNewLineCuisine = true;
                                llCuisineWrapper
                                        .addView(arrLinearLayout[intCuisinecurrCounter]);
                                ++intCuisinecurrCounter;
                                intCuisinecurrWidth = 0;
                                arrLinearLayout[intCuisinecurrCounter] = new LinearLayout(
                                        getActivity());
                            } else {
                                isNewLineCuisine = false;
                            }
                        }

                    } else {
                        // A box that pushes the running width past the wrapper still goes into the
                        // current row, which is then closed and replaced by a new empty row.
                        isNewLineCuisine = true;
                        arrLinearLayout[intCuisinecurrCounter]
                                .addView((CheckBox) lnklstCheckBoxContainer.get(i)
                                        .get("button"));
                        llCuisineWrapper
                                .addView(arrLinearLayout[intCuisinecurrCounter]);
                        ++intCuisinecurrCounter;
                        intCuisinecurrWidth = 0;
                        arrLinearLayout[intCuisinecurrCounter] = new LinearLayout(
                                getActivity());
                    }

                } else {
                    // Same placement as the branch above for the row's first boxes: add the box,
                    // append the row if it is the last box, or close the row early if the next box
                    // would not fit.
                    if (intCuisinecurrWidth < llCuisineWrapper.getWidth()) {

                        if (!itrhmObj.hasNext()) {
                            arrLinearLayout[intCuisinecurrCounter]
                                    .addView((CheckBox) lnklstCheckBoxContainer.get(i)
                                            .get("button"));
                            llCuisineWrapper
                                    .addView(arrLinearLayout[intCuisinecurrCounter]);
                        } else {
                            arrLinearLayout[intCuisinecurrCounter]
                                    .addView((CheckBox) lnklstCheckBoxContainer.get(i)
                                            .get("button"));
                            // check whether new line should be added or not

                            if (llCuisineWrapper.getWidth() < (height * 2
                                    + intCuisinecurrWidth + Integer
                                    .parseInt(lnklstCheckBoxContainer
                                            .get(i + 1).get("width")
                                            .toString()))) {
                                isNewLineCuisine = true;
                                llCuisineWrapper
                                        .addView(arrLinearLayout[intCuisinecurrCounter]);
                                ++intCuisinecurrCounter;
                                intCuisinecurrWidth = 0;
                                arrLinearLayout[intCuisinecurrCounter] = new LinearLayout(
                                        getActivity());
                            } else {
                                isNewLineCuisine = false;
                            }
                        }

                    } else {
                        isNewLineCuisine = true;
                        arrLinearLayout[intCuisinecurrCounter]
                                .addView((CheckBox) lnklstCheckBoxContainer.get(i)
                                        .get("button"));
                        llCuisineWrapper
                                .addView(arrLinearLayout[intCuisinecurrCounter]);
                        ++intCuisinecurrCounter;
                        intCuisinecurrWidth = 0;
                        arrLinearLayout[intCuisinecurrCounter] = new LinearLayout(
                                getActivity());
                    }

                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /* Get Advertisement Scroll Images */

    public class ClsGetAdListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * Progress dialog shown for the ad-list request and dismissed first in onPostExecute,
         * before the attached check.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... listHashMaps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(listHashMaps[0],
                    "ImageAdvertisement/GetFunPubAdvertisementImages");

        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Results that arrive after the fragment is detached or removed are dropped, since the
            // pager and child fragment manager belong to it.
            if (isDetached() || !isAdded()) {
                return;
            }
            // Parses only a reply with no error or not-responding text and at least three
            // characters. Otherwise the banner stays empty.
            if (!result.contains("error has") && !result.contains("not responding") && !result.isEmpty() && result.length() >= 3) {
                try {
                    Gson gson = new Gson();
                    InputStreamReader isrClsGetNewsArticleList = new InputStreamReader(
                            new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                    Type listType = new TypeToken<ArrayList<ImageAdvertisement>>() {
                    }.getType();
                    ImageAdvertisement = gson.fromJson(isrClsGetNewsArticleList, listType);

                    if (!ImageAdvertisement.isEmpty()) {

                        PagerAdapter mAdapter;
                        // More than two ads use the looped adapter, so 3 ads become 60 pages; one
                        // or two ads are shown as they are.
                        if (ImageAdvertisement.size() > 2) {

                            mAdapter = new MyPagerAdapter(
                                    getChildFragmentManager(), ImageAdvertisement,
                                    getActivity()).setInfiniteLoop(true);
                        } else {
                            mAdapter = new MyPagerAdapter(
                                    getChildFragmentManager(), ImageAdvertisement,
                                    getActivity()).setInfiniteLoop(false);
                        }

                        auto_scroll_pager.setAdapter(mAdapter);
                        try {
                            auto_scroll_pager.setBookTableFragment(ClsBookTableFragment.this);
                            auto_scroll_pager.setFlag(true);
                            // Page 1 is the first page onAdChange expects to see after the adapter
                            // is set.
                            int_pageno = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Keeps at most five pages alive offscreen. A 60-page looped adapter gets
                        // 5, a 2-page one gets 2.
                        int int_max_allowed_limit_to_keep_pages_offscreen = 5;
                        int int_adapter_count = mAdapter.getCount();
                        if (int_adapter_count > int_max_allowed_limit_to_keep_pages_offscreen) {
                            auto_scroll_pager.setOffscreenPageLimit(int_max_allowed_limit_to_keep_pages_offscreen);
                        } else {
                            auto_scroll_pager.setOffscreenPageLimit(int_adapter_count);
                        }

                        // Starts on the first ad with LastFlag 1, or on ad 0 if that ad is the
                        // last one. onAdChange is called directly because the page-change listener
                        // is attached only further down, so the starting ad's view is logged here
                        // and int_pageno moves to the next page.
                        for (int i = 0; i < ImageAdvertisement.size(); i++) {
                            if (ImageAdvertisement.get(i).getLastFlag() == 1) {
                                // Get Last Index
                                if (i == ImageAdvertisement.size() - 1) {
                                    i = 0;
                                }
                                int_pageno = i;
                                auto_scroll_pager.setFlag(true);
                                auto_scroll_pager.setCurrentItem(i);
                                onAdChange(i, ClsBookTableFragment.this);
                                break;
                            }
                        }

                        auto_scroll_pager.setPageMargin(3);
                        auto_scroll_pager.setClipChildren(false);
                        auto_scroll_pager.setAutoScrollDurationFactor(10);
                        // Auto-scroll runs every mFlipInterval milliseconds in a cycle, with the
                        // settings given here.
                        auto_scroll_pager.startAutoScroll(mFlipInterval);
                        auto_scroll_pager.setInterval(mFlipInterval);
                        auto_scroll_pager.setCycle(true);
                        auto_scroll_pager.setDirection(1);

                        // From now on every selected page goes through onAdChange, which logs it
                        // only when it is the expected page.
                        auto_scroll_pager
                                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                                    @Override
                                    public void onPageSelected(int position) {
                                        onAdChange(position,
                                                ClsBookTableFragment.this);
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /* Get AD List */

    public void funPub_getAdList() {
        // The ad list is requested for the session's city and the current user with flag "2". Any
        // exception while building the request is caught, and the banner then stays empty.
        try {
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("IntLocCityId", mSession.getCityId());
            hm.put("IntLocFlag", "2");
            hm.put("IntLocCustomerId", mSession.getDetails("UserId"));
            new ClsGetAdListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
