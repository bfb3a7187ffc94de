/*
 * Shows the user's promotional coupons as a table of image tiles and lets the user move them into
 * a tiffin box or remove them. There are three ways to do this: a swipe on a tile, multi-select
 * followed by the action button, or dragging a tile onto one of two target icons. onCreateView
 * wires the views and calls FunPubUpdateUI, whose ClsAsyncGetCoupon fetch parses the JSON reply
 * into lstCustAllPromos and passes it to funUpdateCoupon to build the rows. Each tile gets its
 * image from the cache directory or through AsyncCallDownloadImages from blob storage. Every add
 * or remove edits lstCustAllPromos and redraws at once while a background task posts the change.
 * Multi-coupon actions send one request at a time, each task's onPostExecute starting the next
 * through the shared index intSelCoupon.
 */
package com.sollatec.myposman.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.home.fragments.adapter.SwipeDetector;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Besides being the coupon screen, the fragment is the Shaker callback, the coupon removal
 * listener and the detail page's back listener. The removal and back callbacks both refetch the
 * whole coupon list through FunPubUpdateUI, so the table is rebuilt from the server rather than
 * patched locally.
 */
public class ClsCustomerCouponFragment extends Fragment implements Shaker.Callback, onCouponRemoveListener, ClsCheckInCouponDetailFragment.OnBackChangeListener {
    /**
     * Hidden until the first coupon fetch returns; it wraps tblCoupon, which every render method
     * empties and refills.
     */
    ScrollView scrl_coupon;
    TableLayout tblCoupon;
    ProgressBar mProgressbar;
    /**
     * Static, so one value is shared by every instance of this fragment. A long press on a tile
     * sets it to false, and a drag leaving any listening view sets it back to true.
     */
    public static boolean bool_isDragHelp = true;
    /**
     * Set from getActivity() in onCreateView, after the progress dialog is created, and used
     * afterwards for views, dialogs, the session and the cache directory.
     */
    Context mContext;
    /**
     * Reference to this fragment that funPriCouponDetail passes into
     * ClsCouponDetailFragment.newInstance.
     */
    ClsCustomerCouponFragment objFrag;
    /**
     * Filled with the default display metrics in onCreateView; only widthPixels is used, to size
     * the tiles.
     */
    DisplayMetrics dm;
    /**
     * Tile sizes in pixels, computed from the screen width in onCreateView and used both as
     * heights and as half-width widths. On a 1080 px wide screen: height_1x = 1080 / 4 = 270,
     * height_2x = 1080 / 2 = 540, height_5x = (int)(1080 / 1.5) = 720 and height_6x = 1080.
     */
    int height_2x, height_1x, height_5x, height_6x;
    /**
     * Written by each MyClickListener constructor. After a render it therefore refers to the last
     * tile a listener was built for, not necessarily the tile being dragged.
     */
    ClsCustomerPromos DragedPromo;
    public static int INT_CAMPAIGN_ID;
    /**
     * The tiffin box icon and the trash icon. Each opens its own page on tap and is a drop target
     * that changes data.
     */
    ImageView ivAddToTiffin, ivRemoveCoupon;
    /**
     * Set when a drag enters any listening view and cleared on drop. ACTION_DRAG_ENDED reads it to
     * decide whether to show the dragged tile again.
     */
    boolean flag = false;
    TextView txtTitle;
    LinearLayout llTitle;
    /**
     * Zoom animation loaded fresh each time a drag enters one of the two target icons.
     */
    Animation anim;
    /**
     * Local broadcaster for the NOTIFICATION_RES intent sent by
     * funPub_sendNoyificationCountResult; created in onCreateView before that method is first
     * called.
     */
    LocalBroadcastManager objLocalBroadcaster;
    RelativeLayout rlCoupon, relView;
    /**
     * Holds the tag of the tile being long-pressed, which the render methods set to String.valueOf
     * of the coupon code. The drop handler finds the matching coupon by comparing codes against
     * this object.
     */
    Object intCampaignId;
    Button btnAction;
    /**
     * Selection mode read by every tile click and by btnAction. A value of 0 means taps pick
     * coupons for the tiffin box. A value of 1 means taps pick coupons for removal. The default
     * -1, restored after each action, means a tap opens the coupon detail page.
     */
    int intActionflag = -1;
    ImageView imgV;
    String strViewType;
    /**
     * lstCustAllPromos is the full list from the server; every add and remove path edits it before
     * redrawing. funUpdateUI sorts entries that have an image into lstCustCoupon1X (type 1),
     * lstCustCoupon2XSq (type 2) and lstCustCouponOther (every other type). lstSelCoupons holds
     * the tiles picked in a selection mode, in the order they were tapped.
     */
    List<ClsCustomerPromos> lstSelCoupons, lstCustCoupon1X, lstCustCoupon2XSq, lstCustCouponOther, lstCustAllPromos;
    /**
     * Action badge views of the selected tiles, added and removed together with lstSelCoupons and
     * cleared with it once a multi-coupon action ends.
     */
    List<View> arrSelView;
    SessionManager mSession;
    /**
     * Position in lstSelCoupons of the request currently in flight during a chained multi-coupon
     * action. btnAction sets it to 0, and each chained task's onPostExecute raises it by one
     * before choosing the next step.
     */
    int intSelCoupon;
    /**
     * Suggestion overlay below the title, holding the pager and its two bullets. Its top margin is
     * set after layout, and txtSkip hides it.
     */
    FrameLayout fmSuggestion;
    ViewPager mPager;
    TextView txtSkip;
    ImageView ivBullet1, ivBullet2;
    /**
     * One detector shared as touch listener by every tile. Each tile's click handler asks it
     * whether the touch that just ended was a swipe and in which direction.
     */
    SwipeDetector onSwipeDetect;

    /**
     * Released in onStop and when the fragment is hidden. Both paths set it to null, so the second
     * release is skipped.
     */
    Shaker shaker = null;
    int intInstance = 0;
    /**
     * Shown as soon as the view is created. It is dismissed only by
     * ClsAsyncGetCoupon.onPostExecute, and only when the fragment is still added, visible and
     * attached at that moment.
     */
    private ProgressDialog pDialog;


    private static final String TAG = "CouponNLS";

    private static final String TAG_PRE = "[" + ClsCustomerCouponFragment.class.getSimpleName() + "] ";
    /**
     * Message codes for mHandler; only EVENT_LIST_CURRENT_NOS has a case there.
     */
    private static final int EVENT_SHOW_CREATE_NOS = 0;
    private static final int EVENT_LIST_CURRENT_NOS = 1;

    // Notification listener access
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * Intent action used by openNotificationAccess to open the system screen where the user grants
     * notification listener access.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Gate for listCurrentNotification; while false, that method returns without doing anything.
     */
    private boolean isEnabledNLS = false;
    /**
     * Reads the secure setting that stores enabled notification listeners as a colon-separated
     * list of flattened component names. It returns true as soon as one entry parses to a
     * component in this app's package. Entries that fail to parse are skipped, and a missing or
     * empty setting gives false. For example, a setting with two entries is split into two names,
     * and only one whose package equals mContext's package counts.
     */
    private boolean isEnabled() {
        String pkgName = mContext.getPackageName();
        final String flat = Settings.Secure.getString(mContext.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Handler bound to the Looper of the thread that constructs the fragment.
     * EVENT_LIST_CURRENT_NOS runs listCurrentNotification, and any other code falls through the
     * switch with no effect.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_LIST_CURRENT_NOS:
                    listCurrentNotification();
                    break;
            }
        }
    };
    /**
     * Returns at once unless isEnabledNLS is set and NotificationMonitor reports a notification
     * array. Otherwise it builds a summary text from the monitor's count: the zero string when
     * there are none, or the plural string formatted with the count. It then appends
     * getCurrentNotificationString, whose call also cancels this app's promo notifications.
     */
    private void listCurrentNotification() {

        // If notification monitor access granted
        if (isEnabledNLS) {
            // If there is no notifications available - Mostly when device is Fresh & Clean
            if (NotificationMonitor.getCurrentNotifications() == null) {
                return;
            }

            String msg;

            // Get current active notification count
            int nosCount = NotificationMonitor.mCurrentNotificationsCounts;

            // If there is NO notification available
            if (nosCount == 0) {
                msg = getResources().getString(R.string.active_notification_count_zero);
            }

            // If there is at least one notification available
            else {

                // getQuantityString picks the plural form for nosCount and substitutes the same
                // number as the format argument. For example, a count of 3 selects the form for 3
                // and fills it with 3.
                msg = String.format(
                        getResources().getQuantityString(
                                R.plurals.active_notification_count_nonzero,
                                nosCount,
                                nosCount));
            }

            // Append Extra info - Active notification strings
            msg += "\n" + "Current Active Notification\n" + getCurrentNotificationString();
        }
    }
    /**
     * Walks the monitor's active notifications and prepends one line per notification with its
     * index and package, so the last notification ends up first. For example, two entries give "1
     * pkgB" above "0 pkgA". Returns an empty string when the monitor reports none.
     */
    private String getCurrentNotificationString() {

        String msg = "";
        // Read again here rather than passed in, so it reflects the monitor's array at the moment
        // of the call.
        StatusBarNotification[] currentNos = NotificationMonitor.getCurrentNotifications();

        if (currentNos != null) {
            for (int i = 0; i < currentNos.length; i++) {

                // Prepending means each new line goes in front of the text built so far.
                msg = i + " " + currentNos[i].getPackageName() + "\n" + msg;
                // Cancel this app's promo notifications
                if (currentNos[i].getPackageName().equalsIgnoreCase(mContext.getPackageName())
                        && currentNos[i].getTag().equalsIgnoreCase("Promo")) {
                    // Runs only for this app's own notifications whose tag equals Promo, ignoring
                    // case. They are cancelled by the same tag and id they were posted with, as
                    // NotificationManager.cancel requires.
                    NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.cancel(currentNos[i].getTag(), currentNos[i].getId());
                }

            }
        }

        return msg;
    }

    File file = null;

    /**
     * Builds the coupon screen and starts the first fetch. Order matters here. mContext, dm and
     * mSession must be set before the tile heights are computed, before FunPubUpdateUI reads the
     * user and location from the session, and before the session count reset. The progress dialog
     * is shown before the fetch starts so that ClsAsyncGetCoupon can dismiss it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final
    Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.frag_coupon, container, false);
        scrl_coupon = (ScrollView) view.findViewById(R.id.scrl_coupon);
        tblCoupon = (TableLayout) view.findViewById(R.id.tbl_coupon);

        mProgressbar = (ProgressBar) view.findViewById(R.id.progressBar3);

        ivAddToTiffin = (ImageView) view.findViewById(R.id.iv_addToToffinbox);
        ivRemoveCoupon = (ImageView) view.findViewById(R.id.iv_removeCoupon);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        btnAction = (Button) view.findViewById(R.id.btnCouponAction);
        rlCoupon = (RelativeLayout) view.findViewById(R.id.promo_layout);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_couponTitle);
        fmSuggestion = (FrameLayout) view.findViewById(R.id.frm_bottom);
        txtSkip = (TextView) view.findViewById(R.id.txtSkip);
        ivBullet1 = (ImageView) view.findViewById(R.id.ivBullet1);
        ivBullet2 = (ImageView) view.findViewById(R.id.ivBullet2);

        objLocalBroadcaster = LocalBroadcastManager.getInstance(getActivity());
        mPager = (ViewPager) view.findViewById(R.id.mPager);
        // Posted so it runs after the first layout pass; before that, llTitle.getHeight() returns
        // 0. The suggestion frame's top margin becomes the title height plus 10 px. For example, a
        // 120 px title gives a 130 px top margin, with a 10 px left margin.
        view.post(new Runnable() {
            @Override
            public void run() {

                // Place the suggestion frame below the title
                int titleHeight = llTitle.getHeight();

                int marginTop = 10;
                titleHeight += marginTop;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(10, titleHeight, 0, 0);

                fmSuggestion.setLayoutParams(params);

            }
        });


        // Created with getActivity() because mContext is not assigned until a few lines later.
        pDialog = ClsCustomProgressDialog.ctor(getActivity());
        pDialog.show();
        // The pager shows the suggestion pages through a child fragment manager; the page change
        // listener below moves the highlight between its two bullets.
        mPager.setAdapter(new ClsSuggestionAdapter(getChildFragmentManager()));

        objFrag = this;
        mContext = getActivity();
        // getMetrics fills dm with the default display's size in pixels; the cast relies on the
        // fragment being attached to an activity.
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSession = new SessionManager(mContext);

        // Without an attached activity the four heights stay 0, and tiles sized from them would be
        // drawn with zero width or height.
        if (getActivity() != null && isAdded()) {
            height_2x = dm.widthPixels / 2;
            height_1x = dm.widthPixels / 4;
            height_5x = (int) (dm.widthPixels / 1.5);
            height_6x = dm.widthPixels;
        }

        // Hidden until the coupon fetch finishes; ClsAsyncGetCoupon.onPostExecute shows it again
        // on every reply, including errors and empty lists.
        scrl_coupon.setVisibility(View.GONE);
        onSwipeDetect = new SwipeDetector();
        // These views, plus the action bar registered in FunPubUpdateUI, receive drag events. Only
        // drops on ivAddToTiffin and ivRemoveCoupon change data; a drop anywhere else just shows
        // the tile again.
        ivAddToTiffin.setOnDragListener(new MyDragListener());

        ivRemoveCoupon.setOnDragListener(new MyDragListener());
        scrl_coupon.setOnDragListener(new MyDragListener());
        txtTitle.setOnDragListener(new MyDragListener());
        FunPubUpdateUI();

        /* Reset the coupon notification count */
        if (mSession.iSResto()) {

            // For restaurant sessions, resets the current user's stored coupon notification count
            // to "0" in the all-sessions list, then refreshes the drawer menu item. Any failure is
            // logged and the screen still loads.
            try {
                final ArrayList<ClsStoredRetoAndUserItem> ustoredRetoAndUserItems = mSession.getAllActiveUSerSessionDetails();
                final ClsStoredRetoAndUserItem ClsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
                final String mNotiVaults = ClsStoredRetoAndUserItem.getNotification_coupons();
                if (mNotiVaults != null) {
                    try {
                        // A stored value of "0" skips the reset. parseInt rejects a non-numeric
                        // count: its NumberFormatException jumps to the inner catch, and nothing
                        // is saved.
                        if (!mNotiVaults.equals("0")) {
                            Integer.parseInt(mNotiVaults);
                            mSession.createFunPubCurrentActiveUserSession(ClsStoredRetoAndUserItem);

                            // Matches the current user's entry by id and saves the whole list
                            // after each match, so every entry with that id is reset.
                            for (int ai = 0; ai < ustoredRetoAndUserItems.size(); ai++) {
                                if (ClsStoredRetoAndUserItem.getId().equals(ustoredRetoAndUserItems.get(ai).getId())) {
                                    ustoredRetoAndUserItems.get(ai).setNotification_coupons("0");
                                    mSession.createFunPubAllActiveUserSession(ustoredRetoAndUserItems);
                                }
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
                ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(mContext);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Only positions 0 and 1 have bullets; any other position leaves both images
                // unchanged.
                if (position == 0) {
                    ivBullet1.setImageResource(R.drawable.bullet_sel_dish);
                    ivBullet2.setImageResource(R.drawable.bullet_normal);
                } else if (position == 1) {
                    ivBullet1.setImageResource(R.drawable.bullet_normal);
                    ivBullet2.setImageResource(R.drawable.bullet_sel_dish);
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });

        // Skipping the suggestions restores full opacity on the coupon layout and removes the
        // overlay.
        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                rlCoupon.setAlpha(1.0f);
                fmSuggestion.setVisibility(View.GONE);
            }
        });


        // Tapping the tiffin box icon opens the tiffin box page through the home activity. A
        // failure there is logged and leaves this screen in place.
        ivAddToTiffin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final ClsCustomerTiffinBoxFragment fragTiffin = new ClsCustomerTiffinBoxFragment();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragTiffin);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Tapping the trash icon opens the trashed coupons page the same way, with the same
        // failure handling.
        ivRemoveCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final ClsCustomerTrashCouponsFragments fragCheckedOut = new ClsCustomerTrashCouponsFragments();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragCheckedOut);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs the action chosen by intActionflag on lstSelCoupons. A null or empty selection only
        // shows a dialog. Whichever branch runs, the mode then returns to -1, the button hides and
        // both icons are enabled again.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (lstSelCoupons != null && lstSelCoupons.size() != 0) {
                    if (lstSelCoupons != null && lstSelCoupons.size() > 0) {
                        intSelCoupon = 0;
                        // Marks the first selected coupon as in the vault inside lstCustAllPromos
                        // and posts it. ClsAsyncMultipleInsertToTiffinBox then sends the rest of
                        // the selection one request at a time. The selected tiles stay on screen
                        // until that chain reaches its end and removes them from the list.
                        if (intActionflag == 0 && lstSelCoupons.get(0) != null) {
                            final HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                            hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hashSendValues.put("IntLocRestaurantId", lstSelCoupons.get(0).getRestaurantId());
                            hashSendValues.put("IntLocCampaignId", lstSelCoupons.get(0).getCampaignId());
                            hashSendValues.put("IntLocPromoId", lstSelCoupons.get(0).getPromoId());
                            hashSendValues.put("StrLocCouponCode", lstSelCoupons.get(0).getCouponCode());
                            lstCustAllPromos.get(lstCustAllPromos.indexOf(lstSelCoupons.get(0))).setIsVaults(1);
                            new ClsAsyncMultipleInsertToTiffinBox().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);

                            ivAddToTiffin.setImageResource(R.drawable.add_to_tiffin);
                            if (isAdded() && getActivity() != null)
                                ivAddToTiffin.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                        } else if (intActionflag == 1 && lstSelCoupons.get(0) != null) {
                            // A single selected coupon is removed through ClsGlobalAsync's task
                            // and dropped from the list and table at once. Several selected
                            // coupons start ClsAsyncMultipleRemoveCoupon, which removes them
                            // locally only after its last request is sent. The map keys here match
                            // funPriRemoveCoupon and the drop handler.
                            final HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                            hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hashSendValues.put("IntLocRestaurantId", lstSelCoupons.get(0).getRestaurantId());
                            hashSendValues.put("IntLocCampiagnId", lstSelCoupons.get(0).getCampaignId());
                            hashSendValues.put("IntLocMyVaultFlag", 2);
                            hashSendValues.put("StrLocCouponCode", lstSelCoupons.get(0).getCouponCode());
                            if (lstSelCoupons.size() == 1) {
                                ClsGlobalAsync clsAsync = new ClsGlobalAsync(mContext);
                                clsAsync.new ClsAsyncRemoveCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
                                lstCustAllPromos.remove(lstSelCoupons.get(0));
                                funUpdateCoupon(lstCustAllPromos);
                                arrSelView.clear();
                                lstSelCoupons.clear();

                            } else {
                                new ClsAsyncMultipleRemoveCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
                            }
                            ivRemoveCoupon.setImageResource(R.drawable.remove_coupon_icon);
                            if (isAdded() && getActivity() != null)
                                ivRemoveCoupon.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                        }
                        // Reset happens before the chained tasks finish, so a new tap during the
                        // chain opens the detail page instead of changing the selection.
                        intActionflag = -1;
                        btnAction.setVisibility(View.GONE);

                        intActionflag = -1;

                        ivAddToTiffin.setEnabled(true);
                        ivRemoveCoupon.setEnabled(true);

                    }
                } else {
                    ClsCommons.showDialog(mContext, "Select a Coupon for this action.");
                }
            }

        });


        // Broadcasts type 0, status 0 and count 1 each time the view is built. The same call asks
        // the session to remove one coupon from its stored count.
        funPub_sendNoyificationCountResult(0, 0, 1);

        funPriHideKeyboard(view);
        return view;
    }

    /**
     * Hides the soft keyboard for the window of the given view's token.
     */
    private void funPriHideKeyboard(final View view) {

        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }


    /**
     * Fetches the whole coupon list for the session's user id and stored latitude and longitude.
     * The reply replaces lstCustAllPromos and redraws the table in
     * ClsAsyncGetCoupon.onPostExecute. It also registers a drop listener on the static action bar
     * layout, so dropping a tile there shows it again. Called on create, after a coupon removal
     * callback and on return from the detail page.
     */
    public void FunPubUpdateUI() {

        ClsCustomeActionBar.llActionBar.setOnDragListener(new MyDragListener());

        HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
        hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
        hashSendValues.put("StrLocLatitude", mSession.getDetails("cLatitude"));
        hashSendValues.put("StrLocLongitude", mSession.getDetails("cLongitude"));

        // Uses the thread pool executor so this request does not queue behind other AsyncTasks,
        // which plain execute() runs one at a time.
        new ClsAsyncGetCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks the user to grant notification listener access. OK opens the system settings screen
     * through openNotificationAccess; Cancel just closes the dialog.
     */
    private void showConfirmDialog() {
        new AlertDialog.Builder(
                mContext)
                .setMessage("Please enable NotificationMonitor access")
                .setTitle("Notification Access")
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                openNotificationAccess();
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // do nothing
                            }
                        }).create().show();
    }

    /**
     * Starts the system activity for the notification listener settings action; it needs the
     * fragment to be attached.
     */
    private void openNotificationAccess() {
        startActivity(new Intent(
                ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Releases the shaker when the fragment stops, matching the release in onHiddenChanged.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (shaker != null) {
            shaker.close();
            shaker = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Opens the detail page for one coupon. It passes the restaurant, promo and campaign ids, the
     * coupon code and CallFrom=Coupon as arguments. Navigation errors are logged and this screen
     * stays in place.
     */
    private void funPriCouponDetail(final ClsCustomerPromos ClsCustomerPromos) {
        Bundle data = new Bundle();
        data.putInt("RestaurantId", ClsCustomerPromos.getRestaurantId());
        data.putInt("PromoId", ClsCustomerPromos.getPromoId());
        data.putInt("CampaignId", ClsCustomerPromos.getCampaignId());
        data.putString("StrLocCouponCode", ClsCustomerPromos.getCouponCode());
        data.putString("CallFrom", "Coupon");

        // Hands this fragment to the detail fragment's factory before the arguments are attached.
        Fragment detailFrag = ClsCouponDetailFragment.newInstance(objFrag);
        detailFrag.setArguments(data);
        try {
            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(detailFrag);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one coupon without waiting for the server. The request goes to ClsGlobalAsync's
     * remove task with IntLocMyVaultFlag 2, and the coupon leaves lstCustAllPromos and the table
     * immediately. Triggered by a left-to-right swipe on a tile.
     */
    void funPriRemoveCoupon(final ClsCustomerPromos clsCustomerPromos) {
        HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
        hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
        hashSendValues.put("IntLocRestaurantId", clsCustomerPromos.getRestaurantId());
        hashSendValues.put("IntLocCampiagnId", clsCustomerPromos.getCampaignId());
        hashSendValues.put("IntLocMyVaultFlag", 2);
        hashSendValues.put("StrLocCouponCode", clsCustomerPromos.getCouponCode());

        ClsGlobalAsync clsAsync = new ClsGlobalAsync(mContext);
        clsAsync.new ClsAsyncRemoveCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
        // List removal relies on the promo's equals, so the entry removed is the first one equal
        // to the passed object.
        lstCustAllPromos.remove(clsCustomerPromos);
        funUpdateCoupon(lstCustAllPromos);
    }

    /**
     * Adds one coupon without waiting for the server. It marks the coupon as in the vault, posts
     * it with IntLocRedeemFlag 0 through ClsAsyncInsertToTiffinBox, and removes it from the list
     * and table at once. The coupon must be in lstCustAllPromos, since indexOf is used to find it.
     * Triggered by a right-to-left swipe on a tile.
     */
    void funPriAddToTiffinBox(final ClsCustomerPromos clsCustomerPromos) {

        HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
        hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
        hashSendValues.put("IntLocRestaurantId", clsCustomerPromos.getRestaurantId());
        hashSendValues.put("IntLocCampaignId", clsCustomerPromos.getCampaignId());
        hashSendValues.put("IntLocPromoId", clsCustomerPromos.getPromoId());
        hashSendValues.put("StrLocCouponCode", clsCustomerPromos.getCouponCode());
        hashSendValues.put("IntLocRedeemFlag", 0);

        lstCustAllPromos.get(lstCustAllPromos.indexOf(clsCustomerPromos)).setIsVaults(1);
        new ClsAsyncInsertToTiffinBox().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
        lstCustAllPromos.remove(clsCustomerPromos);
        funUpdateCoupon(lstCustAllPromos);
    }

    /**
     * Resolves a name inside the app cache directory. It returns null when the canonical path
     * falls outside that directory, as with "../x" or "a/../../x". A name such as "img/a.png"
     * stays inside and is returned even if no file exists yet. An IOException while resolving also
     * gives null.
     */
    private File funPriGetCacheFile(final String strName) {
        try {
            final File cacheDir = mContext.getCacheDir();
            final File cacheFile = new File(cacheDir, strName);
            final String strBasePath = cacheDir.getCanonicalPath() + File.separator;
            // The base path ends with a separator, so a sibling directory whose name merely starts
            // with the cache directory's name does not pass the check.
            if (!cacheFile.getCanonicalPath().startsWith(strBasePath)) {
                return null;
            }
            return cacheFile;
        } catch (final IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets a promo image as a tile's background. An empty name does nothing and leaves the spinner
     * visible. A cached file that decodes is used at once and the spinner is hidden. A missing
     * file, a rejected name or a file that does not decode starts AsyncCallDownloadImages with
     * ViewType Group, which fills the cache and sets the background later.
     */
    private void FunSetPromoImage(final String strPromoImage, final RelativeLayout relView, final ProgressBar mProgress) {
        if (!strPromoImage.isEmpty()) {
            Bitmap myBitmap = null;
            File file = null;
            try {
                file = funPriGetCacheFile(strPromoImage);
                // The cache file name equals the image name, which is also the blob name used by
                // the download task, so a finished download is found here on the next render.
                if (file != null && file.exists()) {
                    if (file.getAbsolutePath() != null)
                        myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (myBitmap != null) {
                        BitmapDrawable bmpDrawable = new BitmapDrawable(myBitmap);

                        relView.setBackgroundDrawable(bmpDrawable);
                        mProgress.setVisibility(View.GONE);
                    } else {
                        final HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                        hashSendValues.put("imagepath", strPromoImage);
                        hashSendValues.put("image", relView);
                        hashSendValues.put("ViewType", "Group");
                        hashSendValues.put("progress", mProgress);

                        new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
                    }
                } else {
                    final HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                    hashSendValues.put("imagepath", strPromoImage);
                    hashSendValues.put("image", relView);
                    hashSendValues.put("ViewType", "Group");
                    hashSendValues.put("progress", mProgress);

                    new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);

                }
            } catch (final OutOfMemoryError e) {
                // Decoding a large image can run out of memory. The error is logged and the tile
                // keeps its spinner with no background.
                e.printStackTrace();
                if (myBitmap != null) myBitmap.recycle();

            }
        }
    }

    /**
     * Releasing the shaker on hide covers fragment switches where onStop is not called.
     */
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (shaker != null) {
                shaker.close();
                shaker = null;
            }
        }
    }

    /**
     * Shake start and stop have no effect on this screen.
     */
    @Override
    public void shakingStarted() {
    }

    @Override
    public void shakingStopped() {
    }

    /**
     * Called after a coupon is removed elsewhere; refetches the list instead of editing it
     * locally.
     */
    @Override
    public void onCouponRemove() {
        FunPubUpdateUI();
    }

    /**
     * Rebuilds the table with one row per coupon that has an image, in list order; coupons with an
     * empty image name get no row. Size and perforation background depend on the promo type. On a
     * 1080 px wide screen: type 1 is 540×270, type 2 is 540×540, type 3 is full width×270, type 4
     * full×540, type 5 full×720 and type 6 full×1080.
     */
    void funUpdateCoupon(final List<ClsCustomerPromos> lstCustAllPromos) {
        tblCoupon.removeAllViews();
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout pairLayout = new LinearLayout(mContext);
        TableRow row = null;
        TableRow.LayoutParams tableRowParam = null;
        for (int i = 0; i < lstCustAllPromos.size(); i++) {
            final ClsCustomerPromos selPromo = lstCustAllPromos.get(i);
            // Coupons without an image are skipped entirely, so they can neither be selected nor
            // dragged from this table.
            if (!selPromo.getPromoImage().isEmpty()) {
                row = new TableRow(mContext);
                final View view = View.inflate(mContext, R.layout.view_coupon, null);
                final RelativeLayout relView = (RelativeLayout) view.findViewById(R.id.rlCoupon1);
                final RelativeLayout rl_loading = (RelativeLayout) view.findViewById(R.id.rlMain);
                final ProgressBar mProgress = (ProgressBar) view.findViewById(R.id.prg_Loading);
                final ImageView imgAction = (ImageView) view.findViewById(R.id.iv_CouponAction);
                final ImageView imgFlag = (ImageView) view.findViewById(R.id.iv_CouponFlag);
                final TextView txtCouponCode = (TextView) view.findViewById(R.id.txtCouponDetail);
                final ImageView imgRedeem = (ImageView) view.findViewById(R.id.iv_CouponRedeemed);
                mProgress.setVisibility(View.VISIBLE);
                if (lstCustAllPromos.get(i).getPromoTypeId() == 1) {
                    tableRowParam = new TableRow.LayoutParams(height_2x, height_1x, 1);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 2) {
                    tableRowParam = new TableRow.LayoutParams(height_2x, height_2x, 1);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 3) {
                    tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_1x, 1);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 4) {
                    tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_2x, 1);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 5) {
                    tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_5x, 1);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 6) {
                    tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_6x, 1);
                }

                // The same params object is set on the row and, after margins are added, on the
                // tile view, which is what places the tile inside the row.
                row.setLayoutParams(tableRowParam);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                tableRowParam.setMargins(4, 5, 4, 5);
                view.setLayoutParams(tableRowParam);

                if (lstCustAllPromos.get(i).getPromoTypeId() == 1) {
                    rl_loading.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 2) {
                    rl_loading.setBackgroundResource(R.drawable.perferation_sq);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 3) {
                    rl_loading.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 4) {
                    rl_loading.setBackgroundResource(R.drawable.perferation_rect);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 5) {
                    rl_loading.setBackgroundResource(R.drawable.perferation_rect);
                } else if (lstCustAllPromos.get(i).getPromoTypeId() == 6) {
                    rl_loading.setBackgroundResource(R.drawable.perferation_sq);
                }
                // Redeemed coupons (flag 1) keep full opacity. For the rest, status flags 1 to 7
                // fade the tile in steps of 0.14, from 1.0 down to 0.14; for example, status 4
                // gives 0.56. Any other status leaves the alpha unchanged.
                if (selPromo.getRedeemFlag() != 1) {
                    if (selPromo.getStatusFlag() == 1) {
                        view.setAlpha(1.0f);
                    } else if (selPromo.getStatusFlag() == 2) {
                        view.setAlpha(0.84f);
                    } else if (selPromo.getStatusFlag() == 3) {
                        view.setAlpha(0.70f);
                    } else if (selPromo.getStatusFlag() == 4) {
                        view.setAlpha(0.56f);
                    } else if (selPromo.getStatusFlag() == 5) {
                        view.setAlpha(0.42f);
                    } else if (selPromo.getStatusFlag() == 6) {
                        view.setAlpha(0.28f);
                    } else if (selPromo.getStatusFlag() == 7) {
                        view.setAlpha(0.14f);
                    }
                }
                // Two-line label: "Coupon Code: " plus the code, then the from and to dates
                // separated by " -".
                txtCouponCode.setText("Coupon Code: " + selPromo.getCouponCode() + "\n" + selPromo.getFromDate() + " -" + selPromo.getToDate());
                if (selPromo.getRedeemFlag() == 1) imgRedeem.setVisibility(View.VISIBLE);
                else imgRedeem.setVisibility(View.GONE);

                FunSetPromoImage(selPromo.getPromoImage(), relView, mProgress);
                // Promo flag 4 shows the soon-expire badge; every other flag hides it.
                if (selPromo.getPromoFlag() == 4) {
                    imgFlag.setVisibility(View.VISIBLE);
                    imgFlag.setImageResource(R.drawable.coupon_soonExpire);
                } else {
                    imgFlag.setVisibility(View.GONE);
                }
                row.addView(view);

                // The swipe detector sees the touch first, and the click that follows asks it what
                // happened. A right-to-left swipe adds the coupon to the tiffin box, and
                // left-to-right removes it. A plain tap toggles selection in modes 0 and 1, or
                // opens the detail page in mode -1.
                rl_loading.setOnTouchListener(onSwipeDetect);
                rl_loading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onSwipeDetect.swipeDetected()) {
                            if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                funPriAddToTiffinBox(selPromo);
                            } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                funPriRemoveCoupon(selPromo);
                            }
                        } else {
                            if (intActionflag == 0) {
                                if (!selPromo.isFlagSelected()) {
                                    // Selecting shows the mode's badge and sets the tapped inner
                                    // layout fully opaque. Deselecting hides the badge and dims
                                    // that layout to 0.4. This alpha is separate from the status
                                    // alpha set on the tile's outer view.
                                    arrSelView.add(imgAction);
                                    selPromo.setFlagSelected(true);
                                    v.setAlpha(1.0f);
                                    lstSelCoupons.add(selPromo);
                                    imgAction.setVisibility(View.VISIBLE);
                                    imgAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                } else {
                                    selPromo.setFlagSelected(false);
                                    arrSelView.remove(imgAction);
                                    v.setAlpha(0.4f);
                                    lstSelCoupons.remove(selPromo);
                                    imgAction.setVisibility(View.GONE);
                                }

                            } else if (intActionflag == 1) {
                                if (!selPromo.isFlagSelected()) {
                                    arrSelView.add(imgAction);
                                    selPromo.setFlagSelected(true);
                                    v.setAlpha(1.0f);
                                    lstSelCoupons.add(selPromo);
                                    imgAction.setVisibility(View.VISIBLE);
                                    imgAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                } else {
                                    selPromo.setFlagSelected(false);
                                    arrSelView.remove(imgAction);
                                    v.setAlpha(0.4f);
                                    lstSelCoupons.remove(selPromo);
                                    imgAction.setVisibility(View.GONE);
                                }
                            } else {
                                /*View PromotoinDetail*/
                                funPriCouponDetail(selPromo);
                            }
                        }
                    }
                });

                // The tag carries the coupon code as text. The long press handler copies it into
                // the drag data and into intCampaignId, which the drop handler uses to find the
                // coupon.
                rl_loading.setOnLongClickListener(new MyClickListener(selPromo));
                rl_loading.setTag(String.valueOf(selPromo.getCouponCode()));
                tblCoupon.addView(row);
            }
        }
    }


    /**
     * Alternative renderer that packs tiles by type. Example with 3 squares, 5 type-1 and 2 other
     * coupons, giving rows in this order: [square0, square1]; [square2, a column stacking 1X0 and
     * 1X1]; [1X2, 1X3]; [1X4, blank]; [other0]; [other1]. An empty list just clears the table.
     */
    void funUpdateUI(final List<ClsCustomerPromos> lstCustAllPromos) {
        if (lstCustAllPromos.size() > 0) {
            lstCustCoupon1X = new ArrayList<ClsCustomerPromos>();
            lstCustCoupon2XSq = new ArrayList<ClsCustomerPromos>();
            lstCustCouponOther = new ArrayList<ClsCustomerPromos>();

            // Null entries and entries without an image are dropped while sorting, so none of the
            // three lists holds them.
            for (int q = 0; q < lstCustAllPromos.size(); q++) {
                final ClsCustomerPromos selPromo = lstCustAllPromos.get(q);
                if (selPromo != null) {
                    if (lstCustAllPromos.get(q).getPromoTypeId() == 1) {
                        if (!lstCustAllPromos.get(q).getPromoImage().isEmpty()) {
                            lstCustCoupon1X.add(selPromo);
                        }
                    } else if (lstCustAllPromos.get(q).getPromoTypeId() == 2) {
                        if (!lstCustAllPromos.get(q).getPromoImage().isEmpty()) {
                            lstCustCoupon2XSq.add(selPromo);
                        }
                    } else {
                        if (!lstCustAllPromos.get(q).getPromoImage().isEmpty()) {
                            lstCustCouponOther.add(selPromo);
                        }
                    }
                }
            }
            tblCoupon.removeAllViews();
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final LinearLayout llColumn = new LinearLayout(mContext);
            TableRow.LayoutParams tableRowParam = null;
            TableRow row = null;
            boolean isOddSquireCoupon = false;
            // Squares go two per row. The first of a pair creates the row without adding it; the
            // second adds itself and then adds the row. With an odd count the last row stays open
            // and isOddSquireCoupon remains true for the filler step below.
            for (int x = 0; x < lstCustCoupon2XSq.size(); x++) {
                final ClsCustomerPromos selPromo = lstCustCoupon2XSq.get(x);
                if (!isOddSquireCoupon) {
                    isOddSquireCoupon = true;
                    row = new TableRow(mContext);
                    row.setLayoutParams(params);

                    final View view = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout rl_loading = (RelativeLayout) view.findViewById(R.id.rlCoupon1);
                    final ProgressBar mProgress = (ProgressBar) view.findViewById(R.id.prg_Loading);
                    final ImageView imgAction = (ImageView) view.findViewById(R.id.iv_CouponAction);
                    final ImageView imgFlag = (ImageView) view.findViewById(R.id.iv_CouponFlag);

                    final TextView txtCouponCode = (TextView) view.findViewById(R.id.txtCouponDetail);
                    // Width 0 with weight 1 lets two tiles split the row evenly; the height is
                    // half the screen width, so each square is about half by half.
                    tableRowParam = new TableRow.LayoutParams(0, height_2x, 1);

                    mProgress.setVisibility(View.VISIBLE);
                    tableRowParam.setMargins(4, 4, 4, 4);
                    view.setLayoutParams(tableRowParam);

                    if (selPromo.getStatusFlag() == 1) {
                        view.setAlpha(1.0f);
                    } else if (selPromo.getStatusFlag() == 2) {
                        view.setAlpha(0.84f);
                    } else if (selPromo.getStatusFlag() == 3) {
                        view.setAlpha(0.70f);
                    } else if (selPromo.getStatusFlag() == 4) {
                        view.setAlpha(0.56f);
                    } else if (selPromo.getStatusFlag() == 5) {
                        view.setAlpha(0.42f);
                    } else if (selPromo.getStatusFlag() == 6) {
                        view.setAlpha(0.28f);
                    } else if (selPromo.getStatusFlag() == 7) {
                        view.setAlpha(0.14f);
                    }
                    txtCouponCode.setText("Coupon Code: " + selPromo.getCouponCode() + "\n" + selPromo.getFromDate() + " -" + selPromo.getToDate());

                    FunSetPromoImage(selPromo.getPromoImage(), rl_loading, mProgress);
                    if (selPromo.getPromoFlag() == 4) {
                        imgFlag.setVisibility(View.VISIBLE);
                        imgFlag.setImageResource(R.drawable.coupon_soonExpire);
                    } else {
                        imgFlag.setVisibility(View.GONE);
                    }
                    row.addView(view);

                    view.setOnTouchListener(onSwipeDetect);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                    funPriAddToTiffinBox(selPromo);
                                } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(selPromo);
                                }
                            } else {
                                if (intActionflag == 0) {
                                    if (!selPromo.isFlagSelected()) {
                                        selPromo.setFlagSelected(true);
                                        arrSelView.add(imgAction);
                                        v.setAlpha(1.0f);
                                        lstSelCoupons.add(selPromo);
                                        imgAction.setVisibility(View.VISIBLE);
                                        imgAction.setBackgroundResource(R.drawable.sel_addTiffin);

                                    } else {
                                        selPromo.setFlagSelected(false);
                                        arrSelView.remove(imgAction);
                                        v.setAlpha(0.4f);
                                        lstSelCoupons.remove(selPromo);
                                        imgAction.setVisibility(View.GONE);
                                    }
                                } else if (intActionflag == 1) {
                                    if (!selPromo.isFlagSelected()) {
                                        selPromo.setFlagSelected(true);
                                        arrSelView.add(imgAction);
                                        v.setAlpha(1.0f);
                                        lstSelCoupons.add(selPromo);
                                        imgAction.setVisibility(View.VISIBLE);
                                        imgAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                    } else {
                                        selPromo.setFlagSelected(false);
                                        arrSelView.remove(imgAction);
                                        v.setAlpha(0.4f);
                                        lstSelCoupons.remove(selPromo);
                                        imgAction.setVisibility(View.GONE);
                                    }
                                } else {
                                    /*View PromotoinDetail*/
                                    funPriCouponDetail(selPromo);
                                }

                            }
                        }
                    });

                    rl_loading.setOnLongClickListener(new MyClickListener(selPromo));
                    rl_loading.setTag(String.valueOf(selPromo.getCouponCode()));

                } else {
                    // Second square of a pair: it closes the open row and adds it to the table.
                    isOddSquireCoupon = false;
                    tableRowParam.setMargins(4, 4, 4, 4);
                    final View view = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout rl_loading = (RelativeLayout) view.findViewById(R.id.rlCoupon1);
                    final ProgressBar mProgress = (ProgressBar) view.findViewById(R.id.prg_Loading);
                    final ImageView imgAction = (ImageView) view.findViewById(R.id.iv_CouponAction);
                    final ImageView imgFlag = (ImageView) view.findViewById(R.id.iv_CouponFlag);

                    final TextView txtCouponCode = (TextView) view.findViewById(R.id.txtCouponDetail);
                    mProgress.setVisibility(View.VISIBLE);
                    tableRowParam = new TableRow.LayoutParams(0, height_2x, 1);
                    tableRowParam.setMargins(0, 0, 0, 0);
                    view.setLayoutParams(tableRowParam);

                    if (selPromo.getStatusFlag() == 1) {
                        view.setAlpha(1.0f);
                    } else if (selPromo.getStatusFlag() == 2) {
                        view.setAlpha(0.84f);
                    } else if (selPromo.getStatusFlag() == 3) {
                        view.setAlpha(0.70f);
                    } else if (selPromo.getStatusFlag() == 4) {
                        view.setAlpha(0.56f);
                    } else if (selPromo.getStatusFlag() == 5) {
                        view.setAlpha(0.42f);
                    } else if (selPromo.getStatusFlag() == 6) {
                        view.setAlpha(0.28f);
                    } else if (selPromo.getStatusFlag() == 7) {
                        view.setAlpha(0.14f);
                    }
                    txtCouponCode.setText("Coupon Code: " + selPromo.getCouponCode() + "\n" + selPromo.getFromDate() + " -" + selPromo.getToDate());
                    FunSetPromoImage(selPromo.getPromoImage(), rl_loading, mProgress);
                    if (selPromo.getPromoFlag() == 4) {
                        imgFlag.setVisibility(View.VISIBLE);
                        imgFlag.setImageResource(R.drawable.coupon_soonExpire);
                    } else {
                        imgFlag.setVisibility(View.GONE);
                    }
                    row.addView(view);
                    tblCoupon.addView(row);

                    view.setOnTouchListener(onSwipeDetect);

                    rl_loading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                    funPriAddToTiffinBox(selPromo);
                                } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(selPromo);
                                }
                            } else {
                                if (intActionflag == 0) {
                                    if (!selPromo.isFlagSelected()) {
                                        arrSelView.add(imgAction);
                                        selPromo.setFlagSelected(true);
                                        v.setAlpha(1.0f);
                                        lstSelCoupons.add(selPromo);
                                        imgAction.setVisibility(View.VISIBLE);
                                        imgAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                    } else {
                                        selPromo.setFlagSelected(false);
                                        arrSelView.remove(imgAction);
                                        v.setAlpha(0.4f);
                                        lstSelCoupons.remove(selPromo);
                                        imgAction.setVisibility(View.GONE);
                                    }
                                } else if (intActionflag == 1) {
                                    if (!selPromo.isFlagSelected()) {
                                        arrSelView.add(imgAction);
                                        selPromo.setFlagSelected(true);
                                        v.setAlpha(1.0f);
                                        lstSelCoupons.add(selPromo);
                                        imgAction.setVisibility(View.VISIBLE);
                                        imgAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                    } else {
                                        selPromo.setFlagSelected(false);
                                        arrSelView.remove(imgAction);
                                        v.setAlpha(0.4f);
                                        lstSelCoupons.remove(selPromo);
                                        imgAction.setVisibility(View.GONE);
                                    }
                                } else {
                                    /*View PromotoinDetail*/
                                    funPriCouponDetail(selPromo);
                                }
                            }
                        }
                    });

                    rl_loading.setOnLongClickListener(new MyClickListener(selPromo));
                    rl_loading.setTag(String.valueOf(selPromo.getCouponCode()));
                }
            }

            /* Fill the free half of an odd square row with up to two stacked 1X coupons */
            int index1X;
            // When the square count is odd, the last square row has a free half. With at least one
            // 1X coupon, a vertical column with weight sum 2 takes that half and stacks up to two
            // 1X tiles of weight 1 each. With none, an empty placeholder of the same size keeps
            // the square at half width. Either way, the open row is added here.
            if (isOddSquireCoupon) {
                if (lstCustCoupon1X.size() > 0) {
                    index1X = 0;
                    // The k != 1 condition allows only one pass. A second stacked tile is added
                    // inside that pass when a second 1X coupon exists, so index1X ends at 1 or 2.
                    for (int k = 0; k < lstCustCoupon1X.size() && k != 1; k++) {
                        final TableRow.LayoutParams columnParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
                        llColumn.setWeightSum(2);
                        llColumn.setOrientation(LinearLayout.VERTICAL);
                        llColumn.setLayoutParams(columnParam);
                        llColumn.getWidth();
                        final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 1);
                        layoutParams.setMargins(4, 4, 4, 4);
                        final View view = View.inflate(mContext, R.layout.view_coupon, null);
                        llColumn.addView(view);
                        final RelativeLayout rl_loading = (RelativeLayout) view.findViewById(R.id.rlCoupon1);
                        final ProgressBar mProgress = (ProgressBar) view.findViewById(R.id.prg_Loading);
                        final ImageView imgAction = (ImageView) view.findViewById(R.id.iv_CouponAction);
                        final ImageView imgFlag = (ImageView) view.findViewById(R.id.iv_CouponFlag);

                        final TextView txtCouponCode = (TextView) view.findViewById(R.id.txtCouponDetail);
                        mProgress.setVisibility(View.VISIBLE);
                        view.setLayoutParams(layoutParams);

                        final ClsCustomerPromos selPromo = lstCustCoupon1X.get(index1X);

                        if (selPromo.getStatusFlag() == 1) {
                            view.setAlpha(1.0f);
                        } else if (selPromo.getStatusFlag() == 2) {
                            view.setAlpha(0.84f);
                        } else if (selPromo.getStatusFlag() == 3) {
                            view.setAlpha(0.70f);
                        } else if (selPromo.getStatusFlag() == 4) {
                            view.setAlpha(0.56f);
                        } else if (selPromo.getStatusFlag() == 5) {
                            view.setAlpha(0.42f);
                        } else if (selPromo.getStatusFlag() == 6) {
                            view.setAlpha(0.28f);
                        } else if (selPromo.getStatusFlag() == 7) {
                            view.setAlpha(0.14f);
                        }
                        txtCouponCode.setText("Coupon Code: " + selPromo.getCouponCode() + "\n" + selPromo.getFromDate() + " -" + selPromo.getToDate());
                        FunSetPromoImage(selPromo.getPromoImage(), rl_loading, mProgress);
                        if (selPromo.getPromoFlag() == 4) {
                            imgFlag.setVisibility(View.VISIBLE);
                            imgFlag.setImageResource(R.drawable.coupon_soonExpire);
                        } else {
                            imgFlag.setVisibility(View.GONE);
                        }

                        rl_loading.setOnTouchListener(onSwipeDetect);
                        rl_loading.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                if (onSwipeDetect.swipeDetected()) {
                                    if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                        funPriAddToTiffinBox(selPromo);
                                    } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                        funPriRemoveCoupon(selPromo);
                                    }
                                } else {
                                    if (intActionflag == 0) {
                                        if (!selPromo.isFlagSelected()) {
                                            arrSelView.add(imgAction);
                                            selPromo.setFlagSelected(true);
                                            v.setAlpha(1.0f);
                                            lstSelCoupons.add(selPromo);
                                            imgAction.setVisibility(View.VISIBLE);
                                            imgAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                        } else {
                                            selPromo.setFlagSelected(false);
                                            arrSelView.remove(imgAction);
                                            v.setAlpha(0.4f);
                                            lstSelCoupons.remove(selPromo);
                                            imgAction.setVisibility(View.GONE);
                                        }
                                    } else if (intActionflag == 1) {
                                        if (!selPromo.isFlagSelected()) {
                                            arrSelView.add(imgAction);
                                            selPromo.setFlagSelected(true);
                                            v.setAlpha(1.0f);
                                            lstSelCoupons.add(selPromo);
                                            imgAction.setVisibility(View.VISIBLE);
                                            imgAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                        } else {
                                            selPromo.setFlagSelected(false);
                                            arrSelView.remove(imgAction);
                                            v.setAlpha(0.4f);
                                            lstSelCoupons.remove(selPromo);
                                            imgAction.setVisibility(View.GONE);
                                        }
                                    } else {
                                        /*View PromotoinDetail*/
                                        funPriCouponDetail(selPromo);
                                    }
                                }
                            }
                        });
                        rl_loading.setOnLongClickListener(new MyClickListener(selPromo));
                        rl_loading.setTag(String.valueOf(selPromo.getCouponCode()));
                        index1X++;
                        // Second stacked tile, taken only when a further 1X coupon exists; it
                        // shares the first tile's layout params, so both take half the column
                        // height.
                        if (index1X < lstCustCoupon1X.size()) {
                            final ClsCustomerPromos selPromo1 = lstCustCoupon1X.get(index1X);

                            final View view1 = View.inflate(mContext, R.layout.view_coupon, null);
                            llColumn.addView(view1);
                            final RelativeLayout rl_loading1 = (RelativeLayout) view1.findViewById(R.id.rlCoupon1);
                            final ProgressBar mProgress1 = (ProgressBar) view1.findViewById(R.id.prg_Loading);
                            final ImageView imgAction1 = (ImageView) view1.findViewById(R.id.iv_CouponAction);
                            final ImageView imgFlag1 = (ImageView) view1.findViewById(R.id.iv_CouponFlag);

                            final TextView txtCouponCode1 = (TextView) view1.findViewById(R.id.txtCouponDetail);
                            mProgress1.setVisibility(View.VISIBLE);
                            layoutParams.setMargins(4, 4, 4, 4);
                            view1.setLayoutParams(layoutParams);
                            if (selPromo.getStatusFlag() == 1) {
                                view.setAlpha(1.0f);
                            } else if (selPromo.getStatusFlag() == 2) {
                                view.setAlpha(0.84f);
                            } else if (selPromo.getStatusFlag() == 3) {
                                view.setAlpha(0.70f);
                            } else if (selPromo.getStatusFlag() == 4) {
                                view.setAlpha(0.56f);
                            } else if (selPromo.getStatusFlag() == 5) {
                                view.setAlpha(0.42f);
                            } else if (selPromo.getStatusFlag() == 6) {
                                view.setAlpha(0.28f);
                            } else if (selPromo.getStatusFlag() == 7) {
                                view.setAlpha(0.14f);
                            }
                            txtCouponCode1.setText(selPromo1.getCouponCode() + "\n" + selPromo1.getFromDate() + " -" + selPromo1.getToDate());
                            FunSetPromoImage(selPromo1.getPromoImage(), rl_loading1, mProgress1);
                            if (selPromo1.getPromoFlag() == 4) {
                                imgFlag1.setVisibility(View.VISIBLE);
                                imgFlag1.setImageResource(R.drawable.coupon_soonExpire);
                            } else {
                                imgFlag1.setVisibility(View.GONE);
                            }

                            rl_loading1.setOnTouchListener(onSwipeDetect);
                            rl_loading1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    if (onSwipeDetect.swipeDetected()) {
                                        if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                            funPriAddToTiffinBox(selPromo1);
                                        } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                            funPriRemoveCoupon(selPromo1);
                                        }
                                    } else {
                                        if (intActionflag == 0) {

                                            if (!selPromo1.isFlagSelected()) {
                                                arrSelView.add(imgAction1);
                                                selPromo1.setFlagSelected(true);
                                                v.setAlpha(1.0f);
                                                lstSelCoupons.add(selPromo1);
                                                imgAction1.setVisibility(View.VISIBLE);
                                                imgAction1.setBackgroundResource(R.drawable.sel_addTiffin);
                                            } else {
                                                selPromo1.setFlagSelected(false);
                                                arrSelView.remove(imgAction1);
                                                v.setAlpha(0.4f);
                                                lstSelCoupons.remove(selPromo1);
                                                imgAction1.setVisibility(View.GONE);
                                            }
                                        } else if (intActionflag == 1) {
                                            if (!selPromo1.isFlagSelected()) {
                                                arrSelView.add(imgAction1);
                                                selPromo1.setFlagSelected(true);
                                                v.setAlpha(1.0f);
                                                lstSelCoupons.add(selPromo1);
                                                imgAction1.setVisibility(View.VISIBLE);
                                                imgAction1.setBackgroundResource(R.drawable.sel_removeCoupon);
                                            } else {
                                                selPromo1.setFlagSelected(false);
                                                arrSelView.remove(imgAction1);
                                                v.setAlpha(0.4f);
                                                lstSelCoupons.remove(selPromo1);
                                                imgAction1.setVisibility(View.GONE);
                                            }
                                        } else {
                                            /*View PromotoinDetail*/
                                            funPriCouponDetail(selPromo1);
                                        }
                                    }
                                }
                            });

                            rl_loading1.setOnLongClickListener(new MyClickListener(selPromo1));
                            rl_loading1.setTag(String.valueOf(selPromo1.getCouponCode()));
                            index1X++;
                        }
                        // The column is added to the open square row once both stacked tiles are
                        // in it.
                        row.addView(llColumn);
                    }
                } else {
                    // No 1X coupons: an empty placeholder takes the free half so the last square
                    // does not stretch to full width.
                    final RelativeLayout rlEmpty = new RelativeLayout(mContext);
                    tableRowParam = new TableRow.LayoutParams(0, height_2x, 1);
                    rlEmpty.setLayoutParams(tableRowParam);
                    row.addView(rlEmpty);
                    index1X = 0;
                }
                tblCoupon.addView(row);
            } else {
                // No open square row, so the 1X rows start from the first 1X coupon.
                index1X = 0;
            }

            /*TableRow for oval 1X*/
            boolean isOdd1XCoupon = false;
            // Remaining 1X coupons, starting after any used in the square row, go two per row at
            // quarter-width height. The first of a pair creates the row; the second adds itself
            // and then adds the row. For example, 5 remaining coupons give rows of 2, 2 and 1.
            for (; index1X < lstCustCoupon1X.size(); index1X++) {
                final ClsCustomerPromos selPromo = lstCustCoupon1X.get(index1X);
                if (!isOdd1XCoupon) {
                    row = new TableRow(mContext);
                    row.setLayoutParams(params);
                    tableRowParam = new TableRow.LayoutParams(0, height_1x, 1);
                    final View view = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout rl_loading = (RelativeLayout) view.findViewById(R.id.rlCoupon1);
                    final ProgressBar mProgress = (ProgressBar) view.findViewById(R.id.prg_Loading);
                    final ImageView imgAction = (ImageView) view.findViewById(R.id.iv_CouponAction);
                    final ImageView imgFlag = (ImageView) view.findViewById(R.id.iv_CouponFlag);

                    final TextView txtCouponCode = (TextView) view.findViewById(R.id.txtCouponDetail);
                    mProgress.setVisibility(View.VISIBLE);
                    tableRowParam.setMargins(4, 4, 4, 4);
                    view.setLayoutParams(tableRowParam);

                    if (selPromo.getStatusFlag() == 1) {
                        view.setAlpha(1.0f);
                    } else if (selPromo.getStatusFlag() == 2) {
                        view.setAlpha(0.84f);
                    } else if (selPromo.getStatusFlag() == 3) {
                        view.setAlpha(0.70f);
                    } else if (selPromo.getStatusFlag() == 4) {
                        view.setAlpha(0.56f);
                    } else if (selPromo.getStatusFlag() == 5) {
                        view.setAlpha(0.42f);
                    } else if (selPromo.getStatusFlag() == 6) {
                        view.setAlpha(0.28f);
                    } else if (selPromo.getStatusFlag() == 7) {
                        view.setAlpha(0.14f);
                    }
                    txtCouponCode.setText("Coupon Code: " + selPromo.getCouponCode() + "\n" + selPromo.getFromDate() + " -" + selPromo.getToDate());
                    FunSetPromoImage(selPromo.getPromoImage(), rl_loading, mProgress);
                    if (selPromo.getPromoFlag() == 4) {
                        imgFlag.setVisibility(View.VISIBLE);
                        imgFlag.setImageResource(R.drawable.coupon_soonExpire);
                    } else {
                        imgFlag.setVisibility(View.GONE);
                    }
                    row.addView(view);
                    rl_loading.setOnTouchListener(onSwipeDetect);
                    rl_loading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View arg0) {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                    funPriAddToTiffinBox(selPromo);
                                } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(selPromo);
                                }
                            } else {
                                if (intActionflag == 0) {
                                    if (!selPromo.isFlagSelected()) {
                                        arrSelView.add(imgAction);
                                        selPromo.setFlagSelected(true);
                                        arg0.setAlpha(1.0f);
                                        lstSelCoupons.add(selPromo);
                                        imgAction.setVisibility(View.VISIBLE);
                                        imgAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                    } else {
                                        selPromo.setFlagSelected(false);
                                        arrSelView.remove(imgAction);
                                        arg0.setAlpha(0.4f);
                                        lstSelCoupons.remove(selPromo);
                                        imgAction.setVisibility(View.GONE);
                                    }

                                } else if (intActionflag == 1) {
                                    if (!selPromo.isFlagSelected()) {
                                        arrSelView.add(imgAction);
                                        selPromo.setFlagSelected(true);
                                        arg0.setAlpha(1.0f);
                                        lstSelCoupons.add(selPromo);
                                        imgAction.setVisibility(View.VISIBLE);
                                        imgAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                    } else {
                                        selPromo.setFlagSelected(false);
                                        arrSelView.remove(imgAction);
                                        arg0.setAlpha(0.4f);
                                        lstSelCoupons.remove(selPromo);
                                        imgAction.setVisibility(View.GONE);
                                    }

                                } else {
                                    /*View PromotoinDetail*/
                                    funPriCouponDetail(selPromo);
                                }
                            }
                        }
                    });
                    rl_loading.setOnLongClickListener(new MyClickListener(selPromo));
                    rl_loading.setTag(String.valueOf(selPromo.getCouponCode()));
                    isOdd1XCoupon = true;
                } else {
                    tableRowParam = new TableRow.LayoutParams(0, height_1x, 1);
                    final View view = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout rl_loading = (RelativeLayout) view.findViewById(R.id.rlCoupon1);
                    final ProgressBar mProgress = (ProgressBar) view.findViewById(R.id.prg_Loading);
                    final ImageView imgAction = (ImageView) view.findViewById(R.id.iv_CouponAction);
                    final ImageView imgFlag = (ImageView) view.findViewById(R.id.iv_CouponFlag);

                    final TextView txtCouponCode = (TextView) view.findViewById(R.id.txtCouponDetail);
                    mProgress.setVisibility(View.VISIBLE);
                    tableRowParam.setMargins(4, 0, 4, 4);
                    view.setLayoutParams(tableRowParam);

                    if (selPromo.getStatusFlag() == 1) {
                        view.setAlpha(1.0f);
                    } else if (selPromo.getStatusFlag() == 2) {
                        view.setAlpha(0.84f);
                    } else if (selPromo.getStatusFlag() == 3) {
                        view.setAlpha(0.70f);
                    } else if (selPromo.getStatusFlag() == 4) {
                        view.setAlpha(0.56f);
                    } else if (selPromo.getStatusFlag() == 5) {
                        view.setAlpha(0.42f);
                    } else if (selPromo.getStatusFlag() == 6) {
                        view.setAlpha(0.28f);
                    } else if (selPromo.getStatusFlag() == 7) {
                        view.setAlpha(0.14f);
                    }
                    txtCouponCode.setText("Coupon Code: " + selPromo.getCouponCode() + "\n" + selPromo.getFromDate() + " -" + selPromo.getToDate());
                    FunSetPromoImage(selPromo.getPromoImage(), rl_loading, mProgress);
                    if (selPromo.getPromoFlag() == 4) {
                        imgFlag.setVisibility(View.VISIBLE);
                        imgFlag.setImageResource(R.drawable.coupon_soonExpire);
                    } else {
                        imgFlag.setVisibility(View.GONE);
                    }
                    row.addView(view);
                    tblCoupon.addView(row);
                    rl_loading.setOnTouchListener(onSwipeDetect);
                    rl_loading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View arg0) {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                    funPriAddToTiffinBox(selPromo);
                                } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(selPromo);
                                }
                            } else {
                                if (intActionflag == 0) {
                                    if (!selPromo.isFlagSelected()) {
                                        arrSelView.add(imgAction);
                                        selPromo.setFlagSelected(true);
                                        arg0.setAlpha(1.0f);
                                        lstSelCoupons.add(selPromo);
                                        imgAction.setVisibility(View.VISIBLE);
                                        imgAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                    } else {
                                        selPromo.setFlagSelected(false);
                                        arrSelView.remove(imgAction);
                                        arg0.setAlpha(0.4f);
                                        lstSelCoupons.remove(selPromo);
                                        imgAction.setVisibility(View.GONE);
                                    }

                                } else if (intActionflag == 1) {
                                    if (!selPromo.isFlagSelected()) {
                                        arrSelView.add(imgAction);
                                        selPromo.setFlagSelected(true);
                                        arg0.setAlpha(1.0f);
                                        lstSelCoupons.add(selPromo);
                                        imgAction.setVisibility(View.VISIBLE);
                                        imgAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                    } else {
                                        selPromo.setFlagSelected(false);
                                        arrSelView.remove(imgAction);
                                        arg0.setAlpha(0.4f);
                                        lstSelCoupons.remove(selPromo);
                                        imgAction.setVisibility(View.GONE);
                                    }

                                } else {
                                    /*View PromotoinDetail*/
                                    funPriCouponDetail(selPromo);
                                }
                            }
                        }
                    });
                    rl_loading.setOnLongClickListener(new MyClickListener(selPromo));
                    rl_loading.setTag(String.valueOf(selPromo.getCouponCode()));
                    isOdd1XCoupon = false;
                }
            }

            /*Add one view without background so that an odd Coupon 1X can be displayed properly*/
            if (isOdd1XCoupon) {
                // An odd last 1X coupon still sits in a row that has not been added. A blank view
                // of the same weight fills the other half, so the tile keeps half width, and then
                // the row is added.
                tableRowParam = new TableRow.LayoutParams(0, height_1x, 1);
                final View view = new View(mContext);
                view.setLayoutParams(tableRowParam);
                row.addView(view);
                tblCoupon.addView(row);
            }
            // Every other type gets its own full-width row, with height by type: 3 uses height_1x,
            // 4 height_2x, 5 height_5x and 6 height_6x. The index r advances at the end of the
            // body.
            for (int r = 0; r < lstCustCouponOther.size(); ) {
                final ClsCustomerPromos selPromo = lstCustCouponOther.get(r);
                row = new TableRow(mContext);
                row.setLayoutParams(params);
                final View view = View.inflate(mContext, R.layout.view_coupon, null);
                final RelativeLayout rl_loading = (RelativeLayout) view.findViewById(R.id.rlCoupon1);
                final ProgressBar mProgress = (ProgressBar) view.findViewById(R.id.prg_Loading);
                final ImageView imgAction = (ImageView) view.findViewById(R.id.iv_CouponAction);
                final ImageView imgFlag = (ImageView) view.findViewById(R.id.iv_CouponFlag);

                final TextView txtCouponCode = (TextView) view.findViewById(R.id.txtCouponDetail);
                mProgress.setVisibility(View.VISIBLE);

                if (lstCustCouponOther.get(r).getPromoTypeId() == 3) {
                    tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_1x, 1);
                } else if (lstCustCouponOther.get(r).getPromoTypeId() == 4) {
                    tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_2x, 1);
                } else if (lstCustCouponOther.get(r).getPromoTypeId() == 5) {
                    tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_5x, 1);
                } else if (lstCustCouponOther.get(r).getPromoTypeId() == 6) {
                    tableRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_6x, 1);
                }

                tableRowParam.setMargins(4, 4, 4, 4);
                view.setLayoutParams(tableRowParam);

                if (selPromo.getStatusFlag() == 1) {
                    view.setAlpha(1.0f);
                } else if (selPromo.getStatusFlag() == 2) {
                    view.setAlpha(0.84f);
                } else if (selPromo.getStatusFlag() == 3) {
                    view.setAlpha(0.70f);
                } else if (selPromo.getStatusFlag() == 4) {
                    view.setAlpha(0.56f);
                } else if (selPromo.getStatusFlag() == 5) {
                    view.setAlpha(0.42f);
                } else if (selPromo.getStatusFlag() == 6) {
                    view.setAlpha(0.28f);
                } else if (selPromo.getStatusFlag() == 7) {
                    view.setAlpha(0.14f);
                }
                txtCouponCode.setText("Coupon Code: " + selPromo.getCouponCode() + "\n" + selPromo.getFromDate() + " -" + selPromo.getToDate());
                FunSetPromoImage(selPromo.getPromoImage(), rl_loading, mProgress);
                if (selPromo.getPromoFlag() == 4) {
                    imgFlag.setVisibility(View.VISIBLE);
                    imgFlag.setImageResource(R.drawable.coupon_soonExpire);
                } else {
                    imgFlag.setVisibility(View.GONE);
                }
                row.addView(view);

                rl_loading.setOnTouchListener(onSwipeDetect);
                rl_loading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onSwipeDetect.swipeDetected()) {
                            if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                funPriAddToTiffinBox(selPromo);
                            } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                funPriRemoveCoupon(selPromo);
                            }
                        } else {
                            if (intActionflag == 0) {
                                if (!selPromo.isFlagSelected()) {
                                    arrSelView.add(imgAction);
                                    selPromo.setFlagSelected(true);
                                    v.setAlpha(1.0f);
                                    lstSelCoupons.add(selPromo);
                                    imgAction.setVisibility(View.VISIBLE);
                                    imgAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                } else {
                                    selPromo.setFlagSelected(false);
                                    arrSelView.remove(imgAction);
                                    v.setAlpha(0.4f);
                                    lstSelCoupons.remove(selPromo);
                                    imgAction.setVisibility(View.GONE);
                                }

                            } else if (intActionflag == 1) {
                                if (!selPromo.isFlagSelected()) {
                                    arrSelView.add(imgAction);
                                    selPromo.setFlagSelected(true);
                                    v.setAlpha(1.0f);
                                    lstSelCoupons.add(selPromo);
                                    imgAction.setVisibility(View.VISIBLE);
                                    imgAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                } else {
                                    selPromo.setFlagSelected(false);
                                    arrSelView.remove(imgAction);
                                    v.setAlpha(0.4f);
                                    lstSelCoupons.remove(selPromo);
                                    imgAction.setVisibility(View.GONE);
                                }
                            } else {
                                /*Open Coupon Detail*/
                                funPriCouponDetail(selPromo);
                            }
                        }
                    }
                });
                rl_loading.setOnLongClickListener(new MyClickListener(selPromo));
                rl_loading.setTag(String.valueOf(selPromo.getCouponCode()));
                tblCoupon.addView(row);
                r++;
            }
        }
        // If the coupon list is zero
        else if (lstCustAllPromos.size() == 0) {
            // A list of size 0 empties the table; the branch above already handles every positive
            // size.
            tblCoupon.removeAllViews();
        }
    }


    /**
     * Called when the user returns from the detail page; refetches the coupon list so any change
     * made there is shown.
     */
    @Override
    public void funPub_onBackRefreshPage() {
        FunPubUpdateUI();
    }

    /**
     * Broadcasts a NOTIFICATION_RES intent carrying the type, status and count as extras, after
     * asking the session to subtract the count from its stored coupon count.
     */
    public void funPub_sendNoyificationCountResult(final int intNotificationType, final int status, final int intCount) {
        final Intent respIntent = new Intent("NOTIFICATION_RES");
        respIntent.putExtra("NOTIFICATION_TYPE", intNotificationType);
        respIntent.putExtra("NOTIFICATION_STATUS", status);
        respIntent.putExtra("NOTIFICATION_COUNT", intCount);
        try {
            // A failure to update the stored count is logged and does not stop the broadcast.
            mSession.funPub_removeCouponCount(intCount);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        objLocalBroadcaster.sendBroadcast(respIntent);
    }

    /**
     * Long-press handler that starts dragging a tile. Its constructor also overwrites the
     * fragment's DragedPromo with the coupon it was built for.
     */
    private final class MyClickListener implements View.OnLongClickListener {

        public MyClickListener(final ClsCustomerPromos draggedCoupon) {
            DragedPromo = draggedCoupon;
        }

        @Override
        public boolean onLongClick(final View view) {

            // The cast needs the tag to be a CharSequence; every setTag call paired with this
            // listener stores the String from String.valueOf.
            final ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());

            final String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
            final ClipData dragData = new ClipData(view.getTag().toString(), clipDescription, item);

            // Stored for the drop handler, which receives no coupon of its own and must find it by
            // this tag.
            intCampaignId = view.getTag();

            // The view itself is the local state, so every drag event can reach it to make it
            // visible again. Flags 0 keep the drag within this app's window.
            view.startDrag(dragData, new View.DragShadowBuilder(view), view, 0);

            ClsCustomerCouponFragment.bool_isDragHelp = false;

            // Hidden while dragging so only the shadow shows. ACTION_DRAG_ENDED, a drop on a
            // target, or a drop elsewhere makes it visible again, unless the table is rebuilt
            // first.
            view.setVisibility(View.INVISIBLE);
            return true;
        }

    }

    /**
     * Shared drop logic for the two target icons, the scroll view, the title and the action bar.
     * The behaviour depends on which view received the event.
     */
    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(final View v, final DragEvent event) {
            final int action = event.getAction();

            switch (action) {
                // Returning true for DRAG_STARTED, through the final return, is what keeps this
                // view receiving the later events of the same drag.
                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    // Any entered view sets flag; only the two target icons play the zoom
                    // animation.
                    flag = true;
                    if (v == ivAddToTiffin || v == ivRemoveCoupon) {
                        anim = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in_out);
                        v.startAnimation(anim);
                    }
                    break;

                // Every listening view receives DRAG_ENDED, including after a drop. Because a drop
                // clears flag, the tile is shown again here only if some view was entered and no
                // drop has cleared flag since.
                case DragEvent.ACTION_DRAG_ENDED:
                    if (flag) {
                        View view = (View) event.getLocalState();
                        view.setVisibility(View.VISIBLE);
                    }
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    ClsCustomerCouponFragment.bool_isDragHelp = true;
                    break;

                // Drop handling. The add path shows the tile again after its search, a drop on a
                // non-target view just shows it again, and the remove path relies on the rebuilt
                // table.
                case DragEvent.ACTION_DROP:
                    flag = false;
                    if (v == ivAddToTiffin) {
                        for (int j = 0; j < lstCustAllPromos.size(); j++) {
                            // Looks for the coupon whose code is the object held in intCampaignId
                            // from the long press. The break at the end of this block leaves the
                            // search loop, not the switch.
                            if (lstCustAllPromos.get(j).getCouponCode() == (intCampaignId)) {

                                // Only coupons not yet marked as in the vault are posted. A coupon
                                // already marked shows a toast and stays in the list.
                                if (lstCustAllPromos.get(j).getIsVaults() == 0) {
                                    HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                                    hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    hashSendValues.put("IntLocRestaurantId", lstCustAllPromos.get(j).getRestaurantId());
                                    hashSendValues.put("IntLocCampaignId", lstCustAllPromos.get(j).getCampaignId());
                                    hashSendValues.put("IntLocPromoId", lstCustAllPromos.get(j).getPromoId());
                                    hashSendValues.put("StrLocCouponCode", lstCustAllPromos.get(j).getCouponCode());
                                    hashSendValues.put("IntLocRedeemFlag", 0);
                                    lstCustAllPromos.get(j).setIsVaults(1);

                                    new ClsAsyncInsertToTiffinBox().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
                                    // Removing by index is immediately followed by the break, so
                                    // the loop never steps on to an element shifted by the
                                    // removal.
                                    lstCustAllPromos.remove(j);
                                    funUpdateCoupon(lstCustAllPromos);
                                } else {
                                    Toast.makeText(mContext, "Coupon already added in Your Tiffin Box.", Toast.LENGTH_LONG).show();
                                }


                                View view = (View) event.getLocalState();
                                view.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    } else if (v == ivRemoveCoupon) {
                        // Removal has no vault check. The dragged tile disappears because
                        // funUpdateCoupon rebuilds the table without it.
                        for (int j = 0; j < lstCustAllPromos.size(); j++) {
                            if (lstCustAllPromos.get(j).getCouponCode() == (intCampaignId)) {
                                HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                                hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                hashSendValues.put("IntLocRestaurantId", lstCustAllPromos.get(j).getRestaurantId());
                                hashSendValues.put("IntLocCampiagnId", lstCustAllPromos.get(j).getCampaignId());
                                hashSendValues.put("IntLocMyVaultFlag", 2);
                                hashSendValues.put("StrLocCouponCode", lstCustAllPromos.get(j).getCouponCode());

                                ClsGlobalAsync clsAsync = new ClsGlobalAsync(mContext);
                                clsAsync.new ClsAsyncRemoveCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
                                lstCustAllPromos.remove(j);
                                funUpdateCoupon(lstCustAllPromos);
                                break;
                            }
                        }
                    } else {
                        // A drop on the scroll view, the title or the action bar changes nothing
                        // and only shows the tile again.
                        View view = (View) event.getLocalState();
                        view.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Downloads one promo image from blob storage into the cache directory on a background thread,
     * then decodes it on the UI thread into the tile passed in the parameter map. It reads the
     * keys imagepath, image, ViewType and progress.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

        File file = null;

        private RelativeLayout relView;
        private ImageView imgV;
        private ProgressBar mProgress;
        String strViewType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(final HashMap<String, Object>... params) {
            // ViewType chooses the target. Group treats image as a RelativeLayout whose background
            // is set; View treats it as an ImageView whose bitmap is set. FunSetPromoImage sends
            // Group.
            strViewType = (String) params[0].get("ViewType");
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (RelativeLayout) params[0].get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) params[0].get("image");
            }

            final String imagePath = (String) params[0].get("imagepath");
            mProgress = (ProgressBar) params[0].get("progress");
            CloudBlobContainer container;
            // Both early returns leave file null, so onPostExecute only hides the spinner.
            if (imagePath == null) {
                return null;
            }
            final File cacheFile = funPriGetCacheFile(imagePath);
            if (cacheFile == null) {
                return null;
            }
            // Uses the Azure storage client: it parses the connection string, gets the image
            // container (creating it if missing), then downloads the block blob named after the
            // image into the cache file.
            try {
                // Retrieve storage account from connection-string.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

                // Create the blob client.
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                // Retrieve reference to a previously created container.
                container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);

                // Create the container if it does not exist.
                container.createIfNotExists();


                // The image name is both the blob name and the cache file name, so a later
                // FunSetPromoImage for the same name finds the file locally.
                CloudBlob blob = container.getBlockBlobReference(imagePath);
                file = cacheFile;
                FileOutputStream fileName = new FileOutputStream(file);
                // The stream is closed in finally, so a failed download does not leave the cache
                // file open.
                try {
                    blob.download(fileName);
                } finally {
                    try {
                        fileName.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } catch (InvalidKeyException e) {
                // Failures are logged. Because file was assigned before the download,
                // onPostExecute still tries to decode whatever was written and sets nothing if it
                // does not decode.
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // The spinner is hidden first, on every outcome, including an early return with no
            // file.
            mProgress.setVisibility(View.GONE);

            Bitmap myBitmap = null;
            try {
                if (file == null) return;
                // Decodes only when a target view was set for the requested ViewType; an unknown
                // ViewType leaves both targets null.
                if (imgV != null || relView != null) {
                    if (file.getAbsolutePath() != null)
                        myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (myBitmap != null) {
                        if (strViewType.equalsIgnoreCase("Group")) {
                            BitmapDrawable bmpDrawable = new BitmapDrawable(myBitmap);

                            relView.setBackgroundDrawable(bmpDrawable);
                        } else if (strViewType.equalsIgnoreCase("View")) {
                            imgV.setImageBitmap(myBitmap);
                        }
                    }
                }
            } catch (final OutOfMemoryError e) {
                if (myBitmap != null)
                    myBitmap.recycle();
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one coupon to the tiffin box endpoint. A network, server or empty reply shows an error
     * dialog. A normal reply shows nothing, because the tile was already removed locally.
     */
    class ClsAsyncInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(final HashMap<String, Object>... values) {
            return ClsInvokeWS.funPubSta_InvokePostWS(values[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // The web-service helper's reply is classified by text: "not responding" means a
            // network failure, "error has occurred" a server failure, and exactly "[]" (ignoring
            // case) no data.
            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            } else if (result.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, getString(R.string.no_data));
            }
        }
    }

    /**
     * Fetches all coupons for the user and location, then, if the fragment is still shown,
     * dismisses the progress dialog and either reports an error, reports an empty list, or parses
     * and draws the coupons.
     */
    class ClsAsyncGetCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final HashMap<String, Object>... values) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(values[0], "AllPromos/GetFunPubAllPromos");

        }

        @Override
        protected void onPostExecute(final String result) {

            super.onPostExecute(result);

            // If the fragment was removed, hidden or detached while the request ran, all UI work
            // is skipped, leaving the dialog, list and table as they were.
            if (isAdded() && !isHidden() && !isDetached()) {

                if (pDialog != null || pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                scrl_coupon.setVisibility(View.VISIBLE);
                mProgressbar.setVisibility(View.GONE);
                if (result.contains("not responding")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (result.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else if (result.contains("[]")) {
                    // Any reply containing "[]" is treated as no coupons: the table is cleared and
                    // lstCustAllPromos keeps its previous value.
                    tblCoupon.removeAllViews();

                    ClsCommons.showDialog(mContext, getString(R.string.no_coupon_in_coupon));

                } else {
                    Gson gson = new Gson();
                    try {

                        // Gson reads the reply through a reader over its UTF-8 bytes into a list
                        // of ClsCustomerPromos. If parsing throws, lstCustAllPromos is left as the
                        // empty list assigned just before, while the table keeps its old rows.
                        InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));

                        Type type = new TypeToken<ArrayList<ClsCustomerPromos>>() {
                        }.getType();
                        lstCustAllPromos = new ArrayList<ClsCustomerPromos>();
                        lstCustAllPromos = gson.fromJson(isr, type);

                        // Update Coupon details
                        funUpdateCoupon(lstCustAllPromos);

                    } catch (final JsonIOException e) {
                        e.printStackTrace();
                    } catch (final JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Removes several selected coupons one request at a time. Each completion advances
     * intSelCoupon and sends the next coupon, and the last one goes through ClsGlobalAsync's
     * remove task. The server reply is not checked before continuing.
     */
    class ClsAsyncMultipleRemoveCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(final HashMap<String, Object>... values) {
            return ClsInvokeWS.funPubSta_InvokePostWS(values[0], "CustomerVault/PostFunPubCustomerVault");
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Example with 3 selected. btnAction sent index 0. This call raises the index to 1,
            // which is below 2, so index 1 goes out through another chained task. Its completion
            // raises the index to 2, equal to size - 1, so the last coupon goes through
            // ClsGlobalAsync and all three leave the list.
            intSelCoupon = intSelCoupon + 1;
            if (intSelCoupon < lstSelCoupons.size() - 1) {
                if (lstSelCoupons.get(intSelCoupon) != null) {

                    HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                    hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hashSendValues.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                    hashSendValues.put("IntLocCampiagnId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                    hashSendValues.put("IntLocMyVaultFlag", 2);
                    hashSendValues.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());
                    new ClsAsyncMultipleRemoveCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);

                }

            } else if (intSelCoupon == lstSelCoupons.size() - 1) {
                if (lstSelCoupons.get(intSelCoupon) != null) {
                    HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                    hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hashSendValues.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                    hashSendValues.put("IntLocCampiagnId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                    hashSendValues.put("IntLocMyVaultFlag", 2);
                    hashSendValues.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());
                    ClsGlobalAsync clsAsync = new ClsGlobalAsync(mContext);
                    clsAsync.new ClsAsyncRemoveCoupon().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
                    // The selected entries are removed from lstCustAllPromos before lstSelCoupons
                    // is cleared; clearing first would leave them in the table.
                    for (int k = 0; k < lstSelCoupons.size(); k++) {
                        lstCustAllPromos.remove(lstSelCoupons.get(k));
                    }
                    funUpdateCoupon(lstCustAllPromos);
                    arrSelView.clear();
                    lstSelCoupons.clear();

                }
            }

        }
    }

    /**
     * Adds several selected coupons to the tiffin box one request at a time. Each completion
     * advances intSelCoupon, marks the next coupon as in the vault and sends it. The last one goes
     * through ClsAsyncInsertToTiffinBox with IntLocRedeemFlag 0.
     */
    class ClsAsyncMultipleInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(final HashMap<String, Object>... values) {
            return ClsInvokeWS.funPubSta_InvokePostWS(values[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Example with 2 selected: the index becomes 1, equal to size - 1, so the second
            // coupon is sent and both leave the list. With 1 selected, the index becomes 1, which
            // is neither below nor equal to size - 1 = 0. The else branch then clears the
            // selection, redraws and opens the tiffin box page.
            intSelCoupon = intSelCoupon + 1;
            if (intSelCoupon < lstSelCoupons.size() - 1) {
                if (lstSelCoupons.get(intSelCoupon) != null) {
                    HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                    hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hashSendValues.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                    hashSendValues.put("IntLocCampaignId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                    hashSendValues.put("IntLocPromoId", lstSelCoupons.get(intSelCoupon).getPromoId());
                    hashSendValues.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());
                    // Each middle step marks its coupon as in the vault before sending, as the
                    // first step in btnAction does; indexOf requires the coupon to still be in
                    // lstCustAllPromos.
                    lstCustAllPromos.get(lstCustAllPromos.indexOf(lstSelCoupons.get(intSelCoupon))).setIsVaults(1);
                    new ClsAsyncMultipleInsertToTiffinBox().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);


                }

            } else if (intSelCoupon == lstSelCoupons.size() - 1) {
                if (lstSelCoupons.get(intSelCoupon) != null) {
                    HashMap<String, Object> hashSendValues = new HashMap<String, Object>();
                    hashSendValues.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hashSendValues.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                    hashSendValues.put("IntLocCampaignId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                    hashSendValues.put("IntLocPromoId", lstSelCoupons.get(intSelCoupon).getPromoId());
                    hashSendValues.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());
                    hashSendValues.put("IntLocRedeemFlag", 0);
                    lstCustAllPromos.get(lstCustAllPromos.indexOf(lstSelCoupons.get(intSelCoupon))).setIsVaults(1);

                    // The final request goes through the single-insert task, whose onPostExecute
                    // reports network or server errors in a dialog.
                    new ClsAsyncInsertToTiffinBox().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashSendValues);
                    for (int k = 0; k < lstSelCoupons.size(); k++) {
                        lstCustAllPromos.remove(lstSelCoupons.get(k));
                    }
                    funUpdateCoupon(lstCustAllPromos);
                    arrSelView.clear();
                    lstSelCoupons.clear();

                }
            } else {
                // Reached when the index has passed the end of the selection, as with a single
                // selected coupon. It finishes the action locally and then navigates to the tiffin
                // box, logging any navigation failure.
                for (int k = 0; k < lstSelCoupons.size(); k++) {
                    lstCustAllPromos.remove(lstSelCoupons.get(k));
                }
                funUpdateCoupon(lstCustAllPromos);
                arrSelView.clear();
                lstSelCoupons.clear();

                final ClsCustomerTiffinBoxFragment fragTiffin = new ClsCustomerTiffinBoxFragment();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragTiffin);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
