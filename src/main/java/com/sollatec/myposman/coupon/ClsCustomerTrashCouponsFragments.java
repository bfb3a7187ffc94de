/*
 * Shows the trashed coupons of the customer whose UserId is in the session, and lets them move
 * coupons back to the tiffin box or remove them for good. FunPubUpdateUI fetches the list with
 * ClsAsyncGetCoupon. The result is parsed into lstCustAllPromos and drawn by funUpdateUI as one
 * table row per coupon, with images read from the cache directory or downloaded from Azure blob
 * storage by AsyncCallDownloadImages. A coupon is acted on by swiping its tile, by long-pressing
 * it and dropping it on an icon, or, once intActionflag selects a mode, by tapping several tiles
 * and pressing the action button. Multi-coupon actions send one request at a time, each task's
 * onPostExecute advancing intSelCoupon through lstSelCoupons. Swipe and drop actions edit
 * lstCustAllPromos and redraw at once, without waiting for the server reply.
 */
package com.sollatec.myposman.coupon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.fragments.adapter.SwipeDetector;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both listener callbacks, onCouponRemove and funPub_onBackRefreshPage, re-run FunPubUpdateUI, so
 * the whole list is fetched from the server and redrawn again.
 */
public class ClsCustomerTrashCouponsFragments extends Fragment implements onCouponRemoveListener, ClsCheckInCouponDetailFragment.OnBackChangeListener {
    /**
     * Set from getActivity() in onCreateView. Inflates, cache-file lookups, dialogs, toasts and
     * session reads go through it, so it must be set before the session manager is built or
     * FunPubUpdateUI runs.
     */
    Context mContext;
    /**
     * Filled from the default display in onCreateView; only widthPixels is read, to size the
     * coupon tiles.
     */
    DisplayMetrics dm;
    TableLayout tblCoupon;
    SessionManager mSession;
    /**
     * Handed to ClsCouponDetailFragment.newInstance so the detail screen gets a reference back to
     * this fragment.
     */
    ClsCustomerTrashCouponsFragments objFrag;
    /**
     * Both icons are click targets and drag-drop targets; their image and background change to
     * show which multi-select mode is active.
     */
    ImageView ivAddToTiffin, ivRemoveCoupon;
    ImageView imgV;
    TextView txtTitle;
    private ProgressDialog pDialog;

    /**
     * Zoom animation loaded and started on an icon each time a dragged tile enters it.
     */
    Animation anim;
    /**
     * Shared by every MyDragListener: set on DRAG_ENTERED over any listened view, cleared on DROP,
     * and read on DRAG_ENDED to decide whether the hidden dragged tile must be shown again.
     */
    boolean flag = false;
    public static int INT_CAMPAIGN_ID;
    /**
     * Tag of the tile last long-pressed, stored by MyClickListener; drop handling compares each
     * coupon's code against it to find the dragged coupon.
     */
    Object intCampaignId;
    ClsCustomerPromos DragedPromo;

    /**
     * Selection badge views, added and removed together with their promos in lstSelCoupons. The
     * back-key handler reads both lists with the same index i, so badge i must belong to coupon i.
     */
    List<View> arrSelView;
    /**
     * lstCustAllPromos is the list last parsed from the server, edited locally as coupons are
     * acted on. The 1X, 2XSq and Other lists are buckets built only by funUpdateUIOld.
     * lstSelCoupons holds the coupons picked in selection mode, in tap order.
     */
    List<ClsCustomerPromos> lstCustAllPromos, lstCustCoupon1X, lstCustCouponOther, lstCustCoupon2XSq, lstSelCoupons;
    ProgressBar mProgressbar;
    /**
     * Tile heights in pixels, derived from screen width in onCreateView and picked per promo type
     * when rows are built.
     */
    int height_2x, height_1x, height_5x, height_6x;

    File file = null;
    RelativeLayout relView;
    String strViewType;
    Button btnAction;
    /**
     * intActionflag picks what a plain tap on a tile does: 1 toggles it in the removal selection,
     * 0 toggles it in the add selection, and any other value, normally -1, opens the coupon
     * detail. intSelCoupon is the index in lstSelCoupons of the request a chained task has just
     * finished.
     */
    int intActionflag = -1, intSelCoupon;
    /**
     * One detector is the touch listener of every tile; each click handler asks it whether the
     * touch that just ended was a swipe, and in which direction.
     */
    SwipeDetector onSwipeDetect;
    ScrollView scrl_coupon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // frag_coupon supplies the scroll area, coupon table, spinner, two action icons, title and
        // action button looked up below.
        View v = inflater.inflate(R.layout.frag_coupon, container, false);

        scrl_coupon = (ScrollView) v.findViewById(R.id.scrl_coupon);
        tblCoupon = (TableLayout) v.findViewById(R.id.tbl_coupon);
        mProgressbar = (ProgressBar) v.findViewById(R.id.progressBar3);
        ivAddToTiffin = (ImageView) v.findViewById(R.id.iv_addToToffinbox);
        ivRemoveCoupon = (ImageView) v.findViewById(R.id.iv_removeCoupon);
        txtTitle = (TextView) v.findViewById(R.id.txt_title);
        btnAction = (Button) v.findViewById(R.id.btnCouponAction);

        txtTitle.setText("Trash Coupons");

        // objFrag and mContext are cached first because the session manager, the fetch started by
        // FunPubUpdateUI and every tile builder depend on them.
        objFrag = this;
        mContext = getActivity();
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSession = new SessionManager(mContext);

        // Heights are derived only while attached; otherwise they stay 0. With widthPixels 1080:
        // 1080 / 2 = 540, 1080 / 4 = 270, (int) (1080 / 1.5) = 720, and the full 1080.
        if (getActivity() != null && isAdded()) {
            height_2x = dm.widthPixels / 2;
            height_1x = dm.widthPixels / 4;
            height_5x = (int) (dm.widthPixels / 1.5);
            height_6x = dm.widthPixels;
        }

        // The list stays hidden and the modal progress dialog stays up until
        // ClsAsyncGetCoupon.onPostExecute dismisses it and shows the scroll view.
        scrl_coupon.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
        pDialog = ClsCustomProgressDialog.ctor(getActivity());
        pDialog.show();

        onSwipeDetect = new SwipeDetector();
        // Each drop target gets its own listener instance, but all four share the fragment's flag
        // and anim fields. The scroll area and title are targets only so that a drop on them
        // reaches the branch that shows the dragged tile again.
        ivAddToTiffin.setOnDragListener(new ClsCustomerTrashCouponsFragments.MyDragListener());
        ivRemoveCoupon.setOnDragListener(new ClsCustomerTrashCouponsFragments.MyDragListener());
        scrl_coupon.setOnDragListener(new ClsCustomerTrashCouponsFragments.MyDragListener());
        txtTitle.setOnDragListener(new ClsCustomerTrashCouponsFragments.MyDragListener());
        // Starts the trash-coupon fetch and also makes the action bar a drop target.
        FunPubUpdateUI();
        ivAddToTiffin.setImageResource(R.drawable.add_to_coupon);

        // The root view takes focus so back-key presses are delivered to MyKeyListner.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new MyKeyListner());

        // Opens ClsCustomerCouponFragment in the host activity's content area; any exception from
        // that switch is only logged.
        ivAddToTiffin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClsCustomerCouponFragment fragment = new ClsCustomerCouponFragment();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Toggles remove-selection mode; does nothing while the coupon list is null or empty.
        ivRemoveCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lstCustAllPromos != null && lstCustAllPromos.size() != 0) {
                    // Entering mode 1 starts fresh selection lists, shows the action button
                    // labelled for removal, and disables the add icon so the two modes cannot mix.
                    if (intActionflag != 1) {
                        intActionflag = 1;
                        lstSelCoupons = new ArrayList<>();
                        arrSelView = new ArrayList<>();
                        btnAction.setVisibility(View.VISIBLE);
                        btnAction.setText("REMOVE COUPONS");
                        ivAddToTiffin.setEnabled(false);

                        // Every cell of every row is dimmed to 0.4 alpha and has long-click turned
                        // off. A tapped tile's clickable view is set back to alpha 1 when it joins
                        // the selection. The back-key handler later looks for this exact 0.4
                        // value.
                        for (int i = 0; i < tblCoupon.getChildCount(); i++) {
                            TableRow rl = (TableRow) tblCoupon.getChildAt(i);
                            for (int j = 0; j < rl.getChildCount(); j++) {
                                rl.getChildAt(j).setAlpha((float) 0.4);
                                rl.getChildAt(j).setLongClickable(false);
                            }
                        }

                        ivRemoveCoupon.setImageResource(R.drawable.sel_remove_icon);
                        // getResources needs an attached fragment, hence the guard.
                        if (isAdded() && getActivity() != null)
                            ivRemoveCoupon.setBackgroundColor(getResources().getColor(R.color.splash_back_color));
                    } else if (intActionflag == 1) {
                        // Leaving mode 1 hides every selection badge and empties both selection
                        // lists before the table is undimmed.
                        intActionflag = -1;
                        if (arrSelView != null) {
                            for (int i = 0; i < arrSelView.size(); i++) {
                                arrSelView.get(i).setVisibility(View.GONE);
                            }
                            arrSelView.clear();
                        }

                        if (lstSelCoupons != null)
                            lstSelCoupons.clear();

                        btnAction.setVisibility(View.GONE);
                        ivAddToTiffin.setEnabled(true);

                        // Restores full alpha and long-click on every cell, the reverse of
                        // entering the mode.
                        for (int i = 0; i < tblCoupon.getChildCount(); i++) {
                            TableRow rl = (TableRow) tblCoupon.getChildAt(i);
                            for (int j = 0; j < rl.getChildCount(); j++) {
                                rl.getChildAt(j).setAlpha((float) 1);
                                rl.getChildAt(j).setLongClickable(true);
                            }
                        }

                        // The icon goes back to its normal image and gray background.
                        ivRemoveCoupon.setImageResource(R.drawable.remove_coupon_icon);
                        if (isAdded() && getActivity() != null)
                            ivRemoveCoupon.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    }
                }
            }
        });

        // Runs the pending multi-select action on lstSelCoupons. Only the first coupon is sent
        // here; the rest are sent one by one by the chained tasks.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a prompt and returns before the mode reset below,
                // so selection mode stays on.
                if (lstSelCoupons == null || lstSelCoupons.size() == 0) {
                    ClsCommons.showDialog(mContext, "Select a Coupon for this action.");
                    return;
                }

                if (lstSelCoupons != null && lstSelCoupons.size() > 0) {
                    // Each batch walks the selection from its first coupon
                    intSelCoupon = 0;
                    // Add mode: the first selected coupon is marked as in the vault in
                    // lstCustAllPromos before the request. It must still be in lstCustAllPromos,
                    // since indexOf would return -1 and get(-1) would throw.
                    if (intActionflag == 0 && lstSelCoupons.get(0) != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", lstSelCoupons.get(0).getRestaurantId());
                        map.put("IntLocCampaignId", lstSelCoupons.get(0).getCampaignId());
                        map.put("IntLocPromoId", lstSelCoupons.get(0).getPromoId());
                        map.put("StrLocCouponCode", lstSelCoupons.get(0).getCouponCode());
                        lstCustAllPromos.get(lstCustAllPromos.indexOf(lstSelCoupons.get(0))).setIsVaults(1);

                        // ClsAsyncMultipleInsertToTiffinBox.onPostExecute sends each following
                        // coupon. On the last one it removes the whole selection from the list and
                        // redraws.
                        ClsAsyncMultipleInsertToTiffinBox objAsyncMultiAdd = new ClsAsyncMultipleInsertToTiffinBox();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            objAsyncMultiAdd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                        else
                            objAsyncMultiAdd.execute(map);

                        ivAddToTiffin.setImageResource(R.drawable.add_to_tiffin);
                        if (isAdded() && getActivity() != null)
                            ivAddToTiffin.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    } else if (intActionflag == 1 && lstSelCoupons.get(0) != null) {
                        // Remove mode uses a different parameter set from adding: the key
                        // IntLocCampiagnId, spelled as here, and IntLocMyVaultFlag 3.
                        // funPriRemoveCoupon and the drag-drop remove build the same map.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", lstSelCoupons.get(0).getRestaurantId());
                        map.put("IntLocCampiagnId", lstSelCoupons.get(0).getCampaignId());
                        map.put("IntLocMyVaultFlag", 3);
                        map.put("StrLocCouponCode", lstSelCoupons.get(0).getCouponCode());

                        // A single coupon is removed from the list and the table redrawn at once,
                        // without waiting for the server reply, and the selection is cleared.
                        if (lstSelCoupons.size() == 1) {
                            ClsGlobalAsync objAsyncRemove = new ClsGlobalAsync(mContext);
                            ClsGlobalAsync.ClsAsyncRemoveCoupon objRemoveAsync = objAsyncRemove.new ClsAsyncRemoveCoupon();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                objRemoveAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                            else
                                objRemoveAsync.execute(map);

                            lstCustAllPromos.remove(lstSelCoupons.get(0));
                            funUpdateUI(lstCustAllPromos);
                            arrSelView.clear();
                            lstSelCoupons.clear();
                        } else {
                            // Two or more coupons go through ClsAsyncMultipleRemoveCoupon. It
                            // reads lstSelCoupons by intSelCoupon, so the selection is left intact
                            // here.
                            ClsAsyncMultipleRemoveCoupon objRemoveMultiAsync = new ClsAsyncMultipleRemoveCoupon();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                objRemoveMultiAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                            else
                                objRemoveMultiAsync.execute(map);
                        }

                        ivRemoveCoupon.setImageResource(R.drawable.remove_coupon_icon);
                        if (isAdded() && getActivity() != null)
                            ivRemoveCoupon.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    }

                    // The mode is reset and both icons re-enabled as soon as the first request
                    // starts, before any chained request finishes.
                    intActionflag = -1;
                    btnAction.setVisibility(View.GONE);
                    intActionflag = -1;
                    ivAddToTiffin.setEnabled(true);
                    ivRemoveCoupon.setEnabled(true);
                }
            }
        });

        funHideKeyboard(v);
        return v;
    }

    private void funHideKeyboard(View view) {
        // Asks the input method service to hide any soft keyboard tied to this view's window
        // token.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Public so the listener callbacks can refresh. Each call registers a new drop listener on the
     * shared action bar layout and starts a fresh fetch for the session's UserId, whose result
     * replaces lstCustAllPromos.
     */
    public void FunPubUpdateUI() {
        ClsCustomeActionBar.llActionBar.setOnDragListener(new ClsCustomerTrashCouponsFragments.MyDragListener());

        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("IntLocCustomerId", mSession.getDetails("UserId"));

        ClsAsyncGetCoupon asyncGetCoupon = new ClsAsyncGetCoupon();
        // From Honeycomb on, plain execute runs tasks one after another, so the thread pool is
        // named to let this fetch run alongside other tasks, such as image downloads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncGetCoupon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmData);
        else
            asyncGetCoupon.execute(hmData);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles the back key: a press first undoes any selection or dimming, and only a press with
     * nothing to undo navigates back.
     */
    private class MyKeyListner implements View.OnKeyListener {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Returns true for both the down and up events of the back key so neither reaches
            // other handlers; the work is done only on ACTION_UP.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    // Stays true only if neither loop below finds anything to undo.
                    boolean isNoView = true;
                    // arrSelView and lstSelCoupons are walked with the same index. A visible badge
                    // is hidden and the coupon at that index is unselected.
                    if (arrSelView != null) {
                        for (int i = 0; i < arrSelView.size(); i++) {
                            if (arrSelView.get(i) != null && arrSelView.get(i) != null) {
                                if (arrSelView.get(i).getVisibility() == View.VISIBLE) {
                                    arrSelView.get(i).setVisibility(View.GONE);
                                    lstSelCoupons.get(i).setFlagSelected(false);
                                    isNoView = false;
                                }
                            }
                        }
                    }

                    // Any cell still at the 0.4 dimming alpha is restored; the exact float
                    // comparison matches because the same (float) 0.4 value dims it. Example: in
                    // remove mode with no tile tapped there are no badges, but the dimmed cells
                    // set isNoView to false, so the press leaves the mode instead of the screen.
                    for (int i = 0; i < tblCoupon.getChildCount(); i++) {
                        TableRow rl = (TableRow) tblCoupon.getChildAt(i);
                        for (int j = 0; j < rl.getChildCount(); j++) {
                            if (rl.getChildAt(j).getAlpha() == (float) 0.4) {
                                rl.getChildAt(j).setAlpha((float) 1);
                                isNoView = false;
                            }
                        }
                    }

                    // Something was undone, so the icon of the mode being left is reset, the
                    // action button hidden and the mode returned to -1.
                    if (isNoView == false) {
                        if (intActionflag == 0) {
                            ivAddToTiffin.setImageResource(R.drawable.add_to_tiffin);
                            if (isAdded() && getActivity() != null)
                                ivAddToTiffin.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                        } else if (intActionflag == 1) {
                            ivRemoveCoupon.setImageResource(R.drawable.remove_coupon_icon);
                            if (isAdded() && getActivity() != null)
                                ivRemoveCoupon.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                        }

                        btnAction.setVisibility(View.GONE);
                        // The selection lists are cleared only when a mode was active; before the
                        // first mode is entered they are still null.
                        if (intActionflag != -1) {
                            arrSelView.clear();
                            lstSelCoupons.clear();
                        }
                        intActionflag = -1;
                        ivAddToTiffin.setEnabled(true);
                        ivRemoveCoupon.setEnabled(true);
                    }

                    // With nothing to undo, the host activity handles the back press; an exception
                    // there is only logged.
                    if (isNoView == true) {
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Opens the detail screen for one coupon. The bundle carries its restaurant, promo and
     * campaign ids, its code, and CallFrom "Trash".
     */
    private void funPriCouponDetail(ClsCustomerPromos objPromo) {
        Bundle bundle = new Bundle();
        bundle.putInt("RestaurantId", objPromo.getRestaurantId());
        bundle.putInt("PromoId", objPromo.getPromoId());
        bundle.putInt("CampaignId", objPromo.getCampaignId());
        bundle.putString("StrLocCouponCode", objPromo.getCouponCode());
        bundle.putString("CallFrom", "Trash");

        Fragment detailFragment = ClsCouponDetailFragment.newInstance(objFrag);
        detailFragment.setArguments(bundle);
        try {
            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(detailFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one coupon for good. The request uses IntLocMyVaultFlag 3 and is sent through
     * ClsGlobalAsync. The coupon is then dropped from lstCustAllPromos and the table redrawn
     * without waiting for the reply.
     */
    void funPriRemoveCoupon(ClsCustomerPromos objPromo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
        map.put("IntLocRestaurantId", objPromo.getRestaurantId());
        map.put("IntLocCampiagnId", objPromo.getCampaignId());
        map.put("IntLocMyVaultFlag", 3);
        map.put("StrLocCouponCode", objPromo.getCouponCode());

        ClsGlobalAsync objAsyncRemove = new ClsGlobalAsync(mContext);
        ClsGlobalAsync.ClsAsyncRemoveCoupon objRemoveAsync = objAsyncRemove.new ClsAsyncRemoveCoupon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            objRemoveAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
        else
            objRemoveAsync.execute(map);

        lstCustAllPromos.remove(objPromo);
        funUpdateUI(lstCustAllPromos);
    }

    /**
     * Restores one coupon to the tiffin box: marks it as in the vault, posts it with
     * IntLocRedeemFlag 0, then removes it locally and redraws. The coupon must be in
     * lstCustAllPromos, or indexOf gives -1 and get throws.
     */
    void funPriAddToTiffinBox(ClsCustomerPromos objPromo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
        map.put("IntLocRestaurantId", objPromo.getRestaurantId());
        map.put("IntLocCampaignId", objPromo.getCampaignId());
        map.put("IntLocPromoId", objPromo.getPromoId());
        map.put("StrLocCouponCode", objPromo.getCouponCode());
        lstCustAllPromos.get(lstCustAllPromos.indexOf(objPromo)).setIsVaults(1);
        map.put("IntLocRedeemFlag", 0);

        // A failure reply is only shown in a dialog by ClsAsyncInsertToTiffinBox; the local
        // removal below is not undone.
        ClsAsyncInsertToTiffinBox asyncAddToTiffinBox = new ClsAsyncInsertToTiffinBox();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            asyncAddToTiffinBox.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
        else
            asyncAddToTiffinBox.execute(map);

        lstCustAllPromos.remove(objPromo);
        funUpdateUI(lstCustAllPromos);
    }

    /**
     * Puts a coupon image behind rlCoupon. A readable cached file is used at once; a missing or
     * undecodable one is downloaded in the background. An empty image name does nothing and leaves
     * the spinner visible.
     */
    private void FunSetPromoImage(final String strImage, final RelativeLayout rlCoupon, final ProgressBar progress) {
        if (strImage.isEmpty() == false) {
            // The cache file name is the image path itself, the same name AsyncCallDownloadImages
            // writes to, so once an image is on disk later redraws read it from there.
            File file = new File(mContext.getCacheDir(), strImage);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    BitmapDrawable draw = new BitmapDrawable(bitmap);
                    rlCoupon.setBackgroundDrawable(draw);
                    progress.setVisibility(View.GONE);
                } else {
                    HashMap<String, Object> hmData = new HashMap<>();
                    hmData.put("imagepath", strImage);
                    hmData.put("image", rlCoupon);
                    // "Group" tells the download task to set the image as the layout's background
                    // rather than an ImageView bitmap.
                    hmData.put("ViewType", "Group");
                    hmData.put("progress", progress);

                    AsyncCallDownloadImages objDownloadImage = new AsyncCallDownloadImages();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        objDownloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmData);
                    else
                        objDownloadImage.execute(hmData);
                }
            } else {
                HashMap<String, Object> hmData = new HashMap<>();
                hmData.put("imagepath", strImage);
                hmData.put("image", rlCoupon);
                hmData.put("ViewType", "Group");
                hmData.put("progress", progress);

                AsyncCallDownloadImages objDownloadImage = new AsyncCallDownloadImages();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    objDownloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmData);
                else
                    objDownloadImage.execute(hmData);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the hide transition is handled; showing the fragment again does not restart
        // listening here.
        if (hidden) {
            // Not in the front
            if (AccelerometerManager.isListening()) {
                //Stop Accelerometer Listening
                AccelerometerManager.stopListening();
            }
        }
    }

    /**
     * Callback from onCouponRemoveListener: re-fetches and redraws the whole list.
     */
    @Override
    public void onCouponRemove() {
        FunPubUpdateUI();
    }

    /**
     * Rebuilds the table from scratch: one TableRow per coupon with a non-empty image name, in
     * list order. Coupons without an image are skipped entirely. Each redraw replaces every tile
     * view and its listeners.
     */
    void funUpdateUI(final List<ClsCustomerPromos> lstCouponData) {
        tblCoupon.removeAllViews();

        TableRow trPromotion1;
        TableRow.LayoutParams rowParams;
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

        // rowParams carries over between iterations. A promo type outside 1 to 6 reuses the
        // previous coupon's params. If the first drawn coupon has such a type, rowParams is still
        // null and setMargins throws.
        rowParams = null;

        for (int i = 0; i < lstCouponData.size(); i++) {
            final ClsCustomerPromos selPromo1 = lstCouponData.get(i);

            if (selPromo1.getPromoImage().isEmpty() == false) {
                trPromotion1 = new TableRow(mContext);
                View inflate = View.inflate(mContext, R.layout.view_coupon, null);
                final RelativeLayout rlCoupon1 = (RelativeLayout) inflate.findViewById(R.id.rlCoupon1);
                final RelativeLayout rlMain = (RelativeLayout) inflate.findViewById(R.id.rlMain);

                final ProgressBar prg_Loading = (ProgressBar) inflate.findViewById(R.id.prg_Loading);
                final ImageView iv_CouponAction = (ImageView) inflate.findViewById(R.id.iv_CouponAction);
                final TextView txtCouponDetail = (TextView) inflate.findViewById(R.id.txtCouponDetail);
                final ImageView iv_CouponRedeemed = (ImageView) inflate.findViewById(R.id.iv_CouponRedeemed);

                prg_Loading.setVisibility(View.VISIBLE);
                // Size by promo type on a 1080-pixel-wide screen: type 1 is 540 by 270, type 2 a
                // 540 square, type 3 full width by 270, type 4 full width by 540, type 5 full
                // width by 720 and type 6 full width by 1080.
                if (lstCouponData.get(i).getPromoTypeId() == 1) {
                    rowParams = new TableRow.LayoutParams(height_2x, height_1x, 1);
                } else if (lstCouponData.get(i).getPromoTypeId() == 2) {
                    rowParams = new TableRow.LayoutParams(height_2x, height_2x, 1);
                } else if (lstCouponData.get(i).getPromoTypeId() == 3) {
                    rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_1x, 1);
                } else if (lstCouponData.get(i).getPromoTypeId() == 4) {
                    rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_2x, 1);
                } else if (lstCouponData.get(i).getPromoTypeId() == 5) {
                    rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_5x, 1);
                } else if (lstCouponData.get(i).getPromoTypeId() == 6) {
                    rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_6x, 1);
                }
                // The row and the tile share this one params object, so the margins set next apply
                // to both.
                trPromotion1.setLayoutParams(rowParams);

                rowParams.setMargins(4, 5, 4, 5);
                inflate.setLayoutParams(rowParams);

                // Perforated frame drawable, chosen by the same promo type.
                if (lstCouponData.get(i).getPromoTypeId() == 1) {
                    rlMain.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if (lstCouponData.get(i).getPromoTypeId() == 2) {
                    rlMain.setBackgroundResource(R.drawable.perferation_sq);
                } else if (lstCouponData.get(i).getPromoTypeId() == 3) {
                    rlMain.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if (lstCouponData.get(i).getPromoTypeId() == 4) {
                    rlMain.setBackgroundResource(R.drawable.perferation_rect);
                } else if (lstCouponData.get(i).getPromoTypeId() == 5) {
                    rlMain.setBackgroundResource(R.drawable.perferation_rect);
                } else if (lstCouponData.get(i).getPromoTypeId() == 6) {
                    rlMain.setBackgroundResource(R.drawable.perferation_sq);
                }

                // The code is on the first line and the from and to dates on the second.
                txtCouponDetail.setText("Coupon Code: " + selPromo1.getCouponCode() + "\n" + selPromo1.getFromDate() + " -" + selPromo1.getToDate());
                // A redeem flag of 1 shows the redeemed badge; any other value hides it.
                if (selPromo1.getRedeemFlag() == 1){
                    iv_CouponRedeemed.setVisibility(View.VISIBLE);
                } else {
                    iv_CouponRedeemed.setVisibility(View.GONE);
                }
                // The spinner made visible above is hidden by FunSetPromoImage on a cache hit, or
                // by the download task.
                FunSetPromoImage(selPromo1.getPromoImage(), rlCoupon1, prg_Loading);

                trPromotion1.addView(inflate);

                // The swipe detector must be the touch listener so it has seen the gesture by the
                // time onClick asks swipeDetected().
                rlMain.setOnTouchListener(onSwipeDetect);
                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A right-to-left swipe restores the coupon to the tiffin box and a
                        // left-to-right swipe removes it for good, whatever intActionflag is.
                        if (onSwipeDetect.swipeDetected()) {
                            if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                funPriAddToTiffinBox(selPromo1);
                            } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                funPriRemoveCoupon(selPromo1);
                            }
                        } else {
                            // Without a swipe, a tap toggles selection in mode 0 or 1, with a
                            // badge drawable matching the mode, and otherwise opens the detail
                            // screen. Selecting adds the badge to arrSelView and the promo to
                            // lstSelCoupons together, keeping the two lists in step for the
                            // back-key handler.
                            if (intActionflag == 0) {
                                if (selPromo1.isFlagSelected() == false) {
                                    arrSelView.add(iv_CouponAction);
                                    selPromo1.setFlagSelected(true);
                                    v.setAlpha((float) 1);
                                    lstSelCoupons.add(selPromo1);
                                    iv_CouponAction.setVisibility(View.VISIBLE);
                                    iv_CouponAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                } else {
                                    // Deselecting removes both by object and dims the tile back to
                                    // 0.4.
                                    selPromo1.setFlagSelected(false);
                                    arrSelView.remove(iv_CouponAction);
                                    v.setAlpha((float) 0.4);
                                    lstSelCoupons.remove(selPromo1);
                                    iv_CouponAction.setVisibility(View.GONE);
                                }
                            } else if (intActionflag == 1) {
                                if (selPromo1.isFlagSelected() == false) {
                                    arrSelView.add(iv_CouponAction);
                                    selPromo1.setFlagSelected(true);
                                    v.setAlpha((float) 1);
                                    lstSelCoupons.add(selPromo1);
                                    iv_CouponAction.setVisibility(View.VISIBLE);
                                    iv_CouponAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                } else {
                                    selPromo1.setFlagSelected(false);
                                    arrSelView.remove(iv_CouponAction);
                                    v.setAlpha((float) 0.4);
                                    lstSelCoupons.remove(selPromo1);
                                    iv_CouponAction.setVisibility(View.GONE);
                                }
                            } else {
                                funPriCouponDetail(selPromo1);
                            }
                        }
                    }
                });

                // A long-press starts a drag of this tile. The coupon-code tag set next is what
                // MyClickListener stores and what the drop handler compares coupons against.
                rlMain.setOnLongClickListener(new ClsCustomerTrashCouponsFragments.MyClickListener(selPromo1));
                rlMain.setTag(String.valueOf(selPromo1.getCouponCode()));

                tblCoupon.addView(trPromotion1);
            }
        }
    }

    /**
     * Alternative packing layout. Coupons with an image are bucketed by type: squares go two per
     * row, a half-filled square row is completed with a column of up to two type-1 tiles,
     * remaining type-1 tiles go two per row, and every other type gets a full-width row each.
     * Example with three squares and three type-1 coupons: row one holds squares 0 and 1, row two
     * holds square 2 beside a column of type-1 tiles 0 and 1, and row three holds type-1 tile 2
     * beside an empty spacer.
     */
    void funUpdateUIOld(final List<ClsCustomerPromos> lstCouponData) {
        if (lstCouponData.size() > 0) {
            TableRow trPromotion2X;
            TableRow.LayoutParams rowParams;
            LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

            // The three buckets are rebuilt on each call. Null entries and coupons with an empty
            // image name go into none of them.
            lstCustCoupon1X = new ArrayList<>();
            lstCustCoupon2XSq = new ArrayList<>();
            lstCustCouponOther = new ArrayList<>();

            for (int i = 0; i < lstCouponData.size(); i++) {
                final ClsCustomerPromos selPromo = lstCouponData.get(i);
                if (selPromo != null) {
                    if (lstCouponData.get(i).getPromoTypeId() == 1) {
                        if (lstCouponData.get(i).getPromoImage().isEmpty() == false)
                            lstCustCoupon1X.add(selPromo);
                    } else if (lstCouponData.get(i).getPromoTypeId() == 2) {
                        if (lstCouponData.get(i).getPromoImage().isEmpty() == false)
                            lstCustCoupon2XSq.add(selPromo);
                    } else {
                        if (lstCouponData.get(i).getPromoImage().isEmpty() == false)
                            lstCustCouponOther.add(selPromo);
                    }
                }
            }

            tblCoupon.removeAllViews();
            trPromotion2X = null;
            rowParams = null;
            // rowFlagSq is true while the current square row holds only one tile.
            boolean rowFlagSq = false;

            for (int x = 0; x < lstCustCoupon2XSq.size(); x++) {
                final ClsCustomerPromos selPromo1 = lstCustCoupon2XSq.get(x);
                // First square of a row: a new row is started, but not added to the table until it
                // is completed.
                if (rowFlagSq == false) {
                    trPromotion2X = new TableRow(mContext);
                    trPromotion2X.setLayoutParams(tableParams);

                    View inflate = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout rlTileImage = (RelativeLayout) inflate.findViewById(R.id.rlCoupon1);
                    final ProgressBar prg_Loading = (ProgressBar) inflate.findViewById(R.id.prg_Loading);
                    final ImageView iv_CouponAction = (ImageView) inflate.findViewById(R.id.iv_CouponAction);
                    final TextView txtCouponDetail = (TextView) inflate.findViewById(R.id.txtCouponDetail);

                    // Width 0 with weight 1 makes two tiles share the row equally, each height_2x
                    // tall.
                    rowParams = new TableRow.LayoutParams(0, height_2x, 1);
                    prg_Loading.setVisibility(View.VISIBLE);
                    rowParams.setMargins(4, 4, 4, 4);
                    inflate.setLayoutParams(rowParams);

                    txtCouponDetail.setText("Coupon Code: " + selPromo1.getCouponCode() + "\n" + selPromo1.getFromDate() + " -" + selPromo1.getToDate());

                    FunSetPromoImage(selPromo1.getPromoImage(), rlTileImage, prg_Loading);
                    rowFlagSq = true;

                    trPromotion2X.addView(inflate);

                    rlTileImage.setOnTouchListener(onSwipeDetect);
                    rlTileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                    funPriAddToTiffinBox(selPromo1);
                                } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(selPromo1);
                                }
                            } else {
                                if (intActionflag == 0) {
                                    if (selPromo1.isFlagSelected() == false) {
                                        selPromo1.setFlagSelected(true);
                                        arrSelView.add(iv_CouponAction);
                                        v.setAlpha((float) 1);
                                        lstSelCoupons.add(selPromo1);
                                        iv_CouponAction.setVisibility(View.VISIBLE);
                                        iv_CouponAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                    } else {
                                        selPromo1.setFlagSelected(false);
                                        arrSelView.remove(iv_CouponAction);
                                        v.setAlpha((float) 0.4);
                                        lstSelCoupons.remove(selPromo1);
                                        iv_CouponAction.setVisibility(View.GONE);
                                    }
                                } else if (intActionflag == 1) {
                                    if (selPromo1.isFlagSelected() == false) {
                                        selPromo1.setFlagSelected(true);
                                        arrSelView.add(iv_CouponAction);
                                        v.setAlpha((float) 1);
                                        lstSelCoupons.add(selPromo1);
                                        iv_CouponAction.setVisibility(View.VISIBLE);
                                        iv_CouponAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                    } else {
                                        selPromo1.setFlagSelected(false);
                                        arrSelView.remove(iv_CouponAction);
                                        v.setAlpha((float) 0.4);
                                        lstSelCoupons.remove(selPromo1);
                                        iv_CouponAction.setVisibility(View.GONE);
                                    }
                                } else {
                                    funPriCouponDetail(selPromo1);
                                }
                            }
                        }
                    });

                    rlTileImage.setOnLongClickListener(new ClsCustomerTrashCouponsFragments.MyClickListener(selPromo1));
                    rlTileImage.setTag(String.valueOf(selPromo1.getCouponCode()));
                } else {
                    // Second square of a row: the tile is appended and the completed row added to
                    // the table.
                    rowFlagSq = false;
                    rowParams.setMargins(0, 0, 0, 0);
                    View inflate = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout rlTileImage = (RelativeLayout) inflate.findViewById(R.id.rlCoupon1);
                    final ProgressBar prg_Loading = (ProgressBar) inflate.findViewById(R.id.prg_Loading);
                    final ImageView iv_CouponAction = (ImageView) inflate.findViewById(R.id.iv_CouponAction);
                    final TextView txtCouponDetail = (TextView) inflate.findViewById(R.id.txtCouponDetail);

                    prg_Loading.setVisibility(View.VISIBLE);

                    rowParams = new TableRow.LayoutParams(0, height_2x, 1);
                    rowParams.setMargins(4, 4, 4, 4);
                    inflate.setLayoutParams(rowParams);

                    txtCouponDetail.setText("Coupon Code: " + selPromo1.getCouponCode() + "\n" + selPromo1.getFromDate() + " -" + selPromo1.getToDate());

                    FunSetPromoImage(selPromo1.getPromoImage(), rlTileImage, prg_Loading);

                    trPromotion2X.addView(inflate);
                    tblCoupon.addView(trPromotion2X);

                    rlTileImage.setOnTouchListener(onSwipeDetect);
                    rlTileImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                    funPriAddToTiffinBox(selPromo1);
                                } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(selPromo1);
                                }
                            } else {
                                if (intActionflag == 0) {
                                    if (selPromo1.isFlagSelected() == false) {
                                        arrSelView.add(iv_CouponAction);
                                        selPromo1.setFlagSelected(true);
                                        v.setAlpha((float) 1);
                                        lstSelCoupons.add(selPromo1);
                                        iv_CouponAction.setVisibility(View.VISIBLE);
                                        iv_CouponAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                    } else {
                                        selPromo1.setFlagSelected(false);
                                        arrSelView.remove(iv_CouponAction);
                                        v.setAlpha((float) 0.4);
                                        lstSelCoupons.remove(selPromo1);
                                        iv_CouponAction.setVisibility(View.GONE);
                                    }
                                } else if (intActionflag == 1) {
                                    if (selPromo1.isFlagSelected() == false) {
                                        arrSelView.add(iv_CouponAction);
                                        selPromo1.setFlagSelected(true);
                                        v.setAlpha((float) 1);
                                        lstSelCoupons.add(selPromo1);
                                        iv_CouponAction.setVisibility(View.VISIBLE);
                                        iv_CouponAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                    } else {
                                        selPromo1.setFlagSelected(false);
                                        arrSelView.remove(iv_CouponAction);
                                        v.setAlpha((float) 0.4);
                                        lstSelCoupons.remove(selPromo1);
                                        iv_CouponAction.setVisibility(View.GONE);
                                    }
                                } else {
                                    funPriCouponDetail(selPromo1);
                                }
                            }
                        }
                    });

                    rlTileImage.setOnLongClickListener(new ClsCustomerTrashCouponsFragments.MyClickListener(selPromo1));
                    rlTileImage.setTag(String.valueOf(selPromo1.getCouponCode()));
                }
            }

            //Fill the unfinished 2X row with a column of 1X coupons
            int index1X;
            // An odd square count leaves the last row half full; it is completed here before the
            // type-1 rows.
            if (rowFlagSq == true) {
                if (lstCustCoupon1X.size() > 0) {
                    index1X = 0;
                    // The i != 1 condition stops this loop after one pass, so only one column is
                    // built, holding at most two type-1 tiles taken through index1X.
                    for (int i = 0; i < lstCustCoupon1X.size() && i != 1; i++) {
                        final ClsCustomerPromos selPromo1 = lstCustCoupon1X.get(index1X);

                        LinearLayout linear1x = new LinearLayout(mContext);
                        TableRow.LayoutParams linearParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
                        linearParams.setMargins(0, 0, 0, 0);
                        // Vertical column with weight sum 2; each child has height 0 and weight 1,
                        // so each takes half the row height. In a 540-pixel square row, each
                        // type-1 tile here is 270 tall, the same as height_1x on a 1080-pixel
                        // screen.
                        linear1x.setWeightSum(2);
                        linear1x.setOrientation(LinearLayout.VERTICAL);
                        linear1x.setLayoutParams(linearParams);

                        linear1x.getWidth();
                        TableRow.LayoutParams rowinnerParams1x = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 1);

                        View inflate1x = View.inflate(mContext, R.layout.view_coupon, null);
                        final RelativeLayout rlImage1X = (RelativeLayout) inflate1x.findViewById(R.id.rlCoupon1);
                        final ProgressBar prg_Loading = (ProgressBar) inflate1x.findViewById(R.id.prg_Loading);
                        final ImageView iv_CouponAction = (ImageView) inflate1x.findViewById(R.id.iv_CouponAction);
                        final TextView txtCouponDetail = (TextView) inflate1x.findViewById(R.id.txtCouponDetail);

                        prg_Loading.setVisibility(View.VISIBLE);
                        rowinnerParams1x.setMargins(4, 4, 4, 4);
                        inflate1x.setLayoutParams(rowinnerParams1x);

                        FunSetPromoImage(selPromo1.getPromoImage(), rlImage1X, prg_Loading);
                        txtCouponDetail.setText("Coupon Code: " + selPromo1.getCouponCode() + "\n" + selPromo1.getFromDate() + " -" + selPromo1.getToDate());
                        linear1x.addView(inflate1x);

                        FunSetPromoImage(selPromo1.getPromoImage(), rlImage1X, prg_Loading);

                        rlImage1X.setOnTouchListener(onSwipeDetect);
                        rlImage1X.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onSwipeDetect.swipeDetected()) {
                                    if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                        funPriAddToTiffinBox(selPromo1);
                                    } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                        funPriRemoveCoupon(selPromo1);
                                    }
                                } else {
                                    if (intActionflag == 0) {
                                        if (selPromo1.isFlagSelected() == false) {
                                            arrSelView.add(iv_CouponAction);
                                            selPromo1.setFlagSelected(true);
                                            v.setAlpha((float) 1);
                                            lstSelCoupons.add(selPromo1);
                                            iv_CouponAction.setVisibility(View.VISIBLE);
                                            iv_CouponAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                        } else {
                                            arrSelView.remove(iv_CouponAction);
                                            selPromo1.setFlagSelected(false);
                                            v.setAlpha((float) 0.4);
                                            lstSelCoupons.remove(selPromo1);
                                            iv_CouponAction.setVisibility(View.GONE);
                                        }
                                    } else if (intActionflag == 1) {
                                        if (selPromo1.isFlagSelected() == false) {
                                            arrSelView.add(iv_CouponAction);
                                            selPromo1.setFlagSelected(true);
                                            v.setAlpha((float) 1);
                                            lstSelCoupons.add(selPromo1);
                                            iv_CouponAction.setVisibility(View.VISIBLE);
                                            iv_CouponAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                        } else {
                                            arrSelView.remove(iv_CouponAction);
                                            selPromo1.setFlagSelected(false);
                                            v.setAlpha((float) 0.4);
                                            lstSelCoupons.remove(selPromo1);
                                            iv_CouponAction.setVisibility(View.GONE);
                                        }
                                    } else {
                                        funPriCouponDetail(selPromo1);
                                    }
                                }
                            }
                        });

                        rlImage1X.setOnLongClickListener(new ClsCustomerTrashCouponsFragments.MyClickListener(selPromo1));
                        rlImage1X.setTag(String.valueOf(selPromo1.getCouponCode()));

                        // index1X moves past each tile placed in the column, so the paired rows
                        // below start at the first type-1 coupon not yet shown.
                        index1X++;
                        if (index1X < lstCustCoupon1X.size()) {
                            final ClsCustomerPromos selPromo2 = lstCustCoupon1X.get(index1X);

                            View inflate2x = View.inflate(mContext, R.layout.view_coupon, null);
                            final RelativeLayout rlImage2X = (RelativeLayout) inflate2x.findViewById(R.id.rlCoupon1);
                            final ProgressBar prg_Loading2X = (ProgressBar) inflate2x.findViewById(R.id.prg_Loading);
                            final ImageView iv_CouponAction2X = (ImageView) inflate2x.findViewById(R.id.iv_CouponAction);
                            final TextView txtCouponDetail2X = (TextView) inflate2x.findViewById(R.id.txtCouponDetail);

                            prg_Loading2X.setVisibility(View.VISIBLE);
                            rowinnerParams1x.setMargins(4, 4, 4, 4);
                            inflate2x.setLayoutParams(rowinnerParams1x);

                            FunSetPromoImage(selPromo2.getPromoImage(), rlImage2X, prg_Loading2X);
                            txtCouponDetail2X.setText(selPromo2.getCouponCode() + "\n" + selPromo2.getFromDate() + " -" + selPromo2.getToDate());
                            linear1x.addView(inflate2x);

                            rlImage2X.setOnTouchListener(onSwipeDetect);
                            rlImage2X.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onSwipeDetect.swipeDetected()) {
                                        if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                            funPriAddToTiffinBox(selPromo2);
                                        } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                            funPriRemoveCoupon(selPromo2);
                                        }
                                    } else {
                                        if (intActionflag == 0) {
                                            if (selPromo2.isFlagSelected() == false) {
                                                arrSelView.add(iv_CouponAction2X);
                                                selPromo2.setFlagSelected(true);
                                                v.setAlpha((float) 1);
                                                lstSelCoupons.add(selPromo2);
                                                iv_CouponAction2X.setVisibility(View.VISIBLE);
                                                iv_CouponAction2X.setBackgroundResource(R.drawable.sel_addTiffin);
                                            } else {
                                                selPromo2.setFlagSelected(false);
                                                arrSelView.remove(iv_CouponAction2X);
                                                v.setAlpha((float) 0.4);
                                                lstSelCoupons.remove(selPromo2);
                                                iv_CouponAction2X.setVisibility(View.GONE);
                                            }
                                        } else if (intActionflag == 1) {
                                            if (selPromo2.isFlagSelected() == false) {
                                                arrSelView.add(iv_CouponAction2X);
                                                selPromo2.setFlagSelected(true);
                                                v.setAlpha((float) 1);
                                                lstSelCoupons.add(selPromo2);
                                                iv_CouponAction2X.setVisibility(View.VISIBLE);
                                                iv_CouponAction2X.setBackgroundResource(R.drawable.sel_removeCoupon);
                                            } else {
                                                selPromo2.setFlagSelected(false);
                                                arrSelView.remove(iv_CouponAction2X);
                                                v.setAlpha((float) 0.4);
                                                lstSelCoupons.remove(selPromo2);
                                                iv_CouponAction2X.setVisibility(View.GONE);
                                            }
                                        } else {
                                            funPriCouponDetail(selPromo2);
                                        }
                                    }
                                }
                            });

                            rlImage2X.setOnLongClickListener(new ClsCustomerTrashCouponsFragments.MyClickListener(selPromo2));
                            rlImage2X.setTag(String.valueOf(selPromo2.getCampaignId()));

                            index1X++;
                        }
                        // The finished column sits in the row's second cell, beside the lone
                        // square.
                        trPromotion2X.addView(linear1x);
                    }
                } else {
                    // With no type-1 coupons, an empty cell as wide and tall as a square keeps the
                    // lone square at half width.
                    RelativeLayout rlEmpty = new RelativeLayout(mContext);
                    rowParams = new TableRow.LayoutParams(0, height_2x, 1);
                    rlEmpty.setLayoutParams(rowParams);
                    trPromotion2X.addView(rlEmpty);
                    index1X = 0;
                }
                tblCoupon.addView(trPromotion2X);
            } else {
                // No half-filled row, so all type-1 coupons go in the paired rows below.
                index1X = 0;
            }

            //Remaining 1X coupons, two per row
            int flag = 0;
            // The local int flag shadows the boolean field flag used by drag handling. Here 0
            // means the next tile starts a row and 1 means it completes one.
            for (; index1X < lstCustCoupon1X.size(); index1X++) {
                final ClsCustomerPromos selPromo1 = lstCustCoupon1X.get(index1X);

                if (flag == 0) {
                    trPromotion2X = new TableRow(mContext);
                    trPromotion2X.setLayoutParams(tableParams);

                    // Each type-1 tile in a pair is height_1x tall and shares the row width
                    // equally with its partner.
                    rowParams = new TableRow.LayoutParams(0, height_1x, 1);

                    View inflate4X = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout rlImage1X = (RelativeLayout) inflate4X.findViewById(R.id.rlCoupon1);
                    final ProgressBar prg_Loading = (ProgressBar) inflate4X.findViewById(R.id.prg_Loading);
                    final ImageView iv_CouponAction = (ImageView) inflate4X.findViewById(R.id.iv_CouponAction);
                    final TextView txtCouponDetail = (TextView) inflate4X.findViewById(R.id.txtCouponDetail);

                    prg_Loading.setVisibility(View.VISIBLE);
                    rowParams.setMargins(4, 4, 4, 4);
                    inflate4X.setLayoutParams(rowParams);

                    FunSetPromoImage(selPromo1.getPromoImage(), rlImage1X, prg_Loading);
                    txtCouponDetail.setText("Coupon Code: " + selPromo1.getCouponCode() + "\n" + selPromo1.getFromDate() + " -" + selPromo1.getToDate());

                    trPromotion2X.addView(inflate4X);

                    rlImage1X.setOnTouchListener(onSwipeDetect);
                    rlImage1X.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                    funPriAddToTiffinBox(selPromo1);
                                } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(selPromo1);
                                }
                            } else {
                                if (intActionflag == 0) {
                                    if (selPromo1.isFlagSelected() == false) {
                                        arrSelView.add(iv_CouponAction);
                                        selPromo1.setFlagSelected(true);
                                        v.setAlpha((float) 1);
                                        lstSelCoupons.add(selPromo1);
                                        iv_CouponAction.setVisibility(View.VISIBLE);
                                        iv_CouponAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                    } else {
                                        arrSelView.remove(iv_CouponAction);
                                        selPromo1.setFlagSelected(false);
                                        v.setAlpha((float) 0.4);
                                        lstSelCoupons.remove(selPromo1);
                                        iv_CouponAction.setVisibility(View.GONE);
                                    }
                                } else if (intActionflag == 1) {
                                    if (selPromo1.isFlagSelected() == false) {
                                        arrSelView.add(iv_CouponAction);
                                        selPromo1.setFlagSelected(true);
                                        v.setAlpha((float) 1);
                                        lstSelCoupons.add(selPromo1);
                                        iv_CouponAction.setVisibility(View.VISIBLE);
                                        iv_CouponAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                    } else {
                                        arrSelView.remove(iv_CouponAction);
                                        selPromo1.setFlagSelected(false);
                                        v.setAlpha((float) 0.4);
                                        lstSelCoupons.remove(selPromo1);
                                        iv_CouponAction.setVisibility(View.GONE);
                                    }
                                } else {
                                    funPriCouponDetail(selPromo1);
                                }
                            }
                        }
                    });

                    rlImage1X.setOnLongClickListener(new ClsCustomerTrashCouponsFragments.MyClickListener(selPromo1));
                    rlImage1X.setTag(String.valueOf(selPromo1.getCouponCode()));

                    flag = 1;
                } else {
                    rowParams = new TableRow.LayoutParams(0, height_1x, 1);

                    View inflate4X = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout rlImage4X = (RelativeLayout) inflate4X.findViewById(R.id.rlCoupon1);
                    final ProgressBar prg_Loading = (ProgressBar) inflate4X.findViewById(R.id.prg_Loading);
                    final ImageView iv_CouponAction = (ImageView) inflate4X.findViewById(R.id.iv_CouponAction);
                    final TextView txtCouponDetail = (TextView) inflate4X.findViewById(R.id.txtCouponDetail);

                    prg_Loading.setVisibility(View.VISIBLE);
                    // The second tile in a pair has no top margin.
                    rowParams.setMargins(4, 0, 4, 4);
                    inflate4X.setLayoutParams(rowParams);
                    FunSetPromoImage(selPromo1.getPromoImage(), rlImage4X, prg_Loading);
                    txtCouponDetail.setText("Coupon Code: " + selPromo1.getCouponCode() + "\n" + selPromo1.getFromDate() + " -" + selPromo1.getToDate());

                    trPromotion2X.addView(inflate4X);
                    // The row is added to the table only once its second tile is in place.
                    tblCoupon.addView(trPromotion2X);

                    rlImage4X.setOnTouchListener(onSwipeDetect);
                    rlImage4X.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                    funPriAddToTiffinBox(selPromo1);
                                } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(selPromo1);
                                }
                            } else {
                                if (intActionflag == 0) {
                                    if (selPromo1.isFlagSelected() == false) {
                                        arrSelView.add(iv_CouponAction);
                                        selPromo1.setFlagSelected(true);
                                        v.setAlpha((float) 1);
                                        lstSelCoupons.add(selPromo1);
                                        iv_CouponAction.setVisibility(View.VISIBLE);
                                        iv_CouponAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                    } else {
                                        selPromo1.setFlagSelected(false);
                                        arrSelView.remove(iv_CouponAction);
                                        v.setAlpha((float) 0.4);
                                        lstSelCoupons.remove(selPromo1);
                                        iv_CouponAction.setVisibility(View.GONE);
                                    }
                                } else if (intActionflag == 1) {
                                    if (selPromo1.isFlagSelected() == false) {
                                        arrSelView.add(iv_CouponAction);
                                        selPromo1.setFlagSelected(true);
                                        v.setAlpha((float) 1);
                                        lstSelCoupons.add(selPromo1);
                                        iv_CouponAction.setVisibility(View.VISIBLE);
                                        iv_CouponAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                    } else {
                                        selPromo1.setFlagSelected(false);
                                        arrSelView.remove(iv_CouponAction);
                                        v.setAlpha((float) 0.4);
                                        lstSelCoupons.remove(selPromo1);
                                        iv_CouponAction.setVisibility(View.GONE);
                                    }
                                } else {
                                    funPriCouponDetail(selPromo1);
                                }
                            }
                        }
                    });

                    rlImage4X.setOnLongClickListener(new ClsCustomerTrashCouponsFragments.MyClickListener(selPromo1));
                    rlImage4X.setTag(String.valueOf(selPromo1.getCouponCode()));
                    flag = 0;
                }
            }

            // An odd count of type-1 tiles leaves the last row open; an empty view of equal weight
            // keeps that tile at half width before the row is added.
            if (flag != 0) {
                rowParams = new TableRow.LayoutParams(0, height_1x, 1);

                View inflate4X = new View(mContext);
                inflate4X.setLayoutParams(rowParams);
                trPromotion2X.addView(inflate4X);
                tblCoupon.addView(trPromotion2X);
            }

            //-----------------------Display other coupons---------------------------------//
            TableRow trPromotion;
            // Every remaining type gets its own full-width row, sized as in funUpdateUI: type 3
            // height_1x, 4 height_2x, 5 height_5x and 6 height_6x.
            for (int i = 0; i < lstCustCouponOther.size(); i++) {
                final ClsCustomerPromos selPromo1 = lstCustCouponOther.get(i);

                trPromotion = new TableRow(mContext);
                trPromotion.setLayoutParams(tableParams);
                View inflate = View.inflate(mContext, R.layout.view_coupon, null);
                final RelativeLayout rlCoupon = (RelativeLayout) inflate.findViewById(R.id.rlCoupon1);
                final ProgressBar prg_Loading = (ProgressBar) inflate.findViewById(R.id.prg_Loading);
                final ImageView iv_CouponAction = (ImageView) inflate.findViewById(R.id.iv_CouponAction);
                final TextView txtCouponDetail = (TextView) inflate.findViewById(R.id.txtCouponDetail);

                prg_Loading.setVisibility(View.VISIBLE);
                if (lstCustCouponOther.get(i).getPromoTypeId() == 3) {
                    rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_1x, 1);
                } else if (lstCustCouponOther.get(i).getPromoTypeId() == 4) {
                    rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_2x, 1);
                } else if (lstCustCouponOther.get(i).getPromoTypeId() == 5) {
                    rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_5x, 1);
                } else if (lstCustCouponOther.get(i).getPromoTypeId() == 6) {
                    rowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_6x, 1);
                }
                rowParams.setMargins(4, 4, 4, 4);
                inflate.setLayoutParams(rowParams);

                txtCouponDetail.setText("Coupon Code: " + selPromo1.getCouponCode() + "\n" + selPromo1.getFromDate() + " -" + selPromo1.getToDate());

                FunSetPromoImage(selPromo1.getPromoImage(), rlCoupon, prg_Loading);

                trPromotion.addView(inflate);

                rlCoupon.setOnTouchListener(onSwipeDetect);
                rlCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSwipeDetect.swipeDetected()) {
                            if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                funPriAddToTiffinBox(selPromo1);
                            } else if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                funPriRemoveCoupon(selPromo1);
                            }
                        } else {
                            if (intActionflag == 0) {
                                if (selPromo1.isFlagSelected() == false) {
                                    arrSelView.add(iv_CouponAction);
                                    selPromo1.setFlagSelected(true);
                                    v.setAlpha((float) 1);
                                    lstSelCoupons.add(selPromo1);
                                    iv_CouponAction.setVisibility(View.VISIBLE);
                                    iv_CouponAction.setBackgroundResource(R.drawable.sel_addTiffin);
                                } else {
                                    arrSelView.remove(iv_CouponAction);
                                    selPromo1.setFlagSelected(false);
                                    v.setAlpha((float) 0.4);
                                    lstSelCoupons.remove(selPromo1);
                                    iv_CouponAction.setVisibility(View.GONE);
                                }
                            } else if (intActionflag == 1) {
                                if (selPromo1.isFlagSelected() == false) {
                                    arrSelView.add(iv_CouponAction);
                                    selPromo1.setFlagSelected(true);
                                    v.setAlpha((float) 1);
                                    lstSelCoupons.add(selPromo1);
                                    iv_CouponAction.setVisibility(View.VISIBLE);
                                    iv_CouponAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                } else {
                                    arrSelView.remove(iv_CouponAction);
                                    selPromo1.setFlagSelected(false);
                                    v.setAlpha((float) 0.4);
                                    lstSelCoupons.remove(selPromo1);
                                    iv_CouponAction.setVisibility(View.GONE);
                                }
                            } else {
                                funPriCouponDetail(selPromo1);
                            }
                        }
                    }
                });

                rlCoupon.setOnLongClickListener(new ClsCustomerTrashCouponsFragments.MyClickListener(selPromo1));
                rlCoupon.setTag(String.valueOf(selPromo1.getCouponCode()));

                tblCoupon.addView(trPromotion);
            }
        } else if (lstCouponData.size() == 0) {
            // An empty list just clears the table.
            tblCoupon.removeAllViews();
        }
    }

    /**
     * Downloads one image from Azure blob storage into the cache directory and shows it on the
     * view passed in. The map carries imagepath, image, progress, and ViewType: "Group" for a
     * RelativeLayout background, "View" for an ImageView.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        /**
         * Set in doInBackground and read in onPostExecute; each task instance handles a single
         * image.
         */
        ImageView imgV;
        ProgressBar mProgress;
        RelativeLayout relView;
        String strViewType;
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... arg0) {
            HashMap<String, Object> params = arg0[0];
            strViewType = (String) params.get("ViewType");
            // Any other ViewType leaves both views null, so onPostExecute only hides the spinner.
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (RelativeLayout) params.get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) params.get("image");
            }
            String imagePath = (String) params.get("imagepath");
            mProgress = (ProgressBar) params.get("progress");

            CloudStorageAccount account;
            CloudBlobClient blobClient;
            CloudBlobContainer container = null;
            CloudBlob cloudBlob = null;

            try {
                // The account comes from the connection string in ClsCommons; the container named
                // by BLOB_IMAGE_PATH is created if it does not exist before the blob is fetched.
                account = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                blobClient = account.createCloudBlobClient();
                container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                container.createIfNotExists();

                cloudBlob = container.getBlockBlobReference(imagePath);
                // file is assigned before the download, so a download that throws leaves the field
                // set and possibly a partial file on disk. onPostExecute then gets a null bitmap,
                // and FunSetPromoImage fetches the image again on a later redraw.
                file = new File(mContext.getCacheDir(), imagePath);
                try (FileOutputStream out = new FileOutputStream(file)) { cloudBlob.download(out); }
            } catch (InvalidKeyException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The spinner is hidden first, whether or not the download succeeded.
            mProgress.setVisibility(View.GONE);

            try {
                // A null file means parsing the account or reaching the container failed before a
                // file was chosen.
                if (file == null) {
                    return;
                }

                if (imgV != null || relView != null) {
                    Bitmap bitmap = null;
                    if (file.getAbsolutePath() != null) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }

                    // Decoding a bad or partial file yields null and leaves the view untouched.
                    if (bitmap != null) {
                        if (strViewType.equalsIgnoreCase("Group")) {
                            BitmapDrawable draw = new BitmapDrawable(bitmap);
                            relView.setBackgroundDrawable(draw);
                        } else if (strViewType.equalsIgnoreCase("View")) {
                            imgV.setImageBitmap(bitmap);
                        }
                    }
                }
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Fetches the trash coupon list for the customer and draws it.
     */
    class ClsAsyncGetCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // GET call. The returned string is either the response body or a message text, which
            // onPostExecute tells apart by substring.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CustomerTrashCoupons/GetFunPubCustomerTrashCoupons");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The UI is touched only while the fragment is added, visible and attached.
            if (isAdded() && isHidden() == false && isDetached() == false) {
                if (pDialog != null || pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                scrl_coupon.setVisibility(View.VISIBLE);
                mProgressbar.setVisibility(View.GONE);
                // The old tiles are cleared before any outcome, so each error case below leaves an
                // empty table.
                tblCoupon.removeAllViews();

                // Checks run in this order, on substrings: "not responding" is a network failure,
                // "error has occurred" a server failure, and any response containing "[]" is
                // treated as an empty trash. Each case shows a dialog and returns.
                if (result.contains("not responding")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                    return;
                } else if (result.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                    return;
                } else if (result.contains("[]")) {
                    ClsCommons.showDialog(mContext, getString(R.string.no_coupon_in_trash));
                    return;
                }

                // The body is parsed as a JSON array of ClsCustomerPromos, which replaces
                // lstCustAllPromos.
                Gson gson = new Gson();
                try {
                    InputStream stream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                    InputStreamReader reader = new InputStreamReader(stream);
                    Type listType = new TypeToken<ArrayList<ClsCustomerPromos>>() {
                    }.getType();
                    // If parsing throws, lstCustAllPromos stays this empty list and the table
                    // stays cleared, so later taps see an empty list rather than the old one.
                    lstCustAllPromos = new ArrayList<>();
                    lstCustAllPromos = gson.fromJson(reader, listType);

                    funUpdateUI(lstCustAllPromos);
                } catch (JsonIOException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts one coupon back to the tiffin box. The caller has already updated the local list, so a
     * failure is only reported in a dialog; a success reply needs no further work.
     */
    class ClsAsyncInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "CouponReword/PostFunPubInsertUpdateCouponReword");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (isAdded() && isDetached() == false && getActivity() != null) {
                // Any reply containing "error" or "not responding" counts as a failure.
                if (result.contains("error") || result.contains("not responding")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation));
                } else if (result.contains("Successfully")) {
                }
            }
        }
    }

    /**
     * One step of the multi-coupon add chain, started by the action button with intSelCoupon at 0.
     * Each reply moves intSelCoupon on by one and sends the next coupon. The last coupon goes
     * through ClsAsyncInsertToTiffinBox, which ends the chain. The reply text is not checked.
     */
    class ClsAsyncMultipleInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "CouponReword/PostFunPubInsertUpdateCouponReword");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (isAdded() && isDetached() == false && getActivity() != null) {
                // Example with three selected: the button sends coupon 0. Here intSelCoupon
                // becomes 1, which is below 2, so coupon 1 goes out through another step. On its
                // reply intSelCoupon is 2, equal to size - 1, so coupon 2 is sent as the last
                // request.
                intSelCoupon++;
                if (intSelCoupon < lstSelCoupons.size() - 1) {
                    if (lstSelCoupons.get(intSelCoupon) != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                        map.put("IntLocCampaignId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                        map.put("IntLocPromoId", lstSelCoupons.get(intSelCoupon).getPromoId());
                        map.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());
                        // Each coupon is marked as in the vault in lstCustAllPromos as its request
                        // is built; it must still be in that list, or get(-1) throws.
                        lstCustAllPromos.get(lstCustAllPromos.indexOf(lstSelCoupons.get(intSelCoupon))).setIsVaults(1);

                        ClsAsyncMultipleInsertToTiffinBox objAsyncMultiAdd = new ClsAsyncMultipleInsertToTiffinBox();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            objAsyncMultiAdd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                        else
                            objAsyncMultiAdd.execute(map);
                    }
                } else if (intSelCoupon == lstSelCoupons.size() - 1) {
                    // Last coupon: only this request carries IntLocRedeemFlag 0.
                    if (lstSelCoupons.get(intSelCoupon) != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                        map.put("IntLocCampaignId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                        map.put("IntLocPromoId", lstSelCoupons.get(intSelCoupon).getPromoId());
                        map.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());
                        map.put("IntLocRedeemFlag", 0);
                        lstCustAllPromos.get(lstCustAllPromos.indexOf(lstSelCoupons.get(intSelCoupon))).setIsVaults(1);

                        ClsAsyncInsertToTiffinBox objAsyncAdd = new ClsAsyncInsertToTiffinBox();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            objAsyncAdd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                        else
                            objAsyncAdd.execute(map);

                        // All selected coupons then leave lstCustAllPromos, the table is redrawn
                        // and the selection emptied, without waiting for the last reply.
                        for (int i = 0; i < lstSelCoupons.size(); i++) {
                            lstCustAllPromos.remove(lstSelCoupons.get(i));
                        }
                        funUpdateUI(lstCustAllPromos);

                        arrSelView.clear();
                        lstSelCoupons.clear();
                    }
                } else {
                    // Reached when intSelCoupon passes the last index. With one selected coupon
                    // that happens on the first reply, since 1 is above 0. The coupon already sent
                    // is removed locally, the table redrawn, and the screen switches to
                    // ClsCustomerTiffinBoxFragment.
                    for (int i = 0; i < lstSelCoupons.size(); i++) {
                        lstCustAllPromos.remove(lstSelCoupons.get(i));
                    }
                    funUpdateUI(lstCustAllPromos);

                    arrSelView.clear();
                    lstSelCoupons.clear();

                    ClsCustomerTiffinBoxFragment fragment = new ClsCustomerTiffinBoxFragment();
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * One step of the multi-coupon remove chain. The action button uses it only when two or more
     * coupons are selected, with intSelCoupon starting at 0. Middle coupons go through another
     * step; the last goes through ClsGlobalAsync's remove task, which ends the chain.
     */
    class ClsAsyncMultipleRemoveCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "CustomerVault/PostFunPubCustomerVault");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (isAdded() && isDetached() == false && getActivity() != null) {
                // Example with two selected: the button sends coupon 0. Here intSelCoupon becomes
                // 1, equal to size - 1, so coupon 1 is sent as the last request. With three
                // selected, coupon 1 goes through another step first.
                intSelCoupon++;
                if (intSelCoupon < lstSelCoupons.size() - 1) {
                    if (lstSelCoupons.get(intSelCoupon) != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                        map.put("IntLocCampiagnId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                        map.put("IntLocMyVaultFlag", 3);
                        map.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());

                        ClsAsyncMultipleRemoveCoupon objRemoveMultiAsync = new ClsAsyncMultipleRemoveCoupon();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            objRemoveMultiAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                        else
                            objRemoveMultiAsync.execute(map);
                    }
                } else if (intSelCoupon == lstSelCoupons.size() - 1) {
                    if (lstSelCoupons.get(intSelCoupon) != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                        map.put("IntLocCampiagnId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                        map.put("IntLocMyVaultFlag", 3);
                        map.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());

                        ClsGlobalAsync objAsyncRemove = new ClsGlobalAsync(mContext);
                        ClsGlobalAsync.ClsAsyncRemoveCoupon objRemoveAsync = objAsyncRemove.new ClsAsyncRemoveCoupon();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            objRemoveAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                        else
                            objRemoveAsync.execute(map);

                        // All selected coupons leave the local list and the table is redrawn
                        // without waiting for the last reply.
                        for (int i = 0; i < lstSelCoupons.size(); i++) {
                            lstCustAllPromos.remove(lstSelCoupons.get(i));
                        }
                        funUpdateUI(lstCustAllPromos);

                        arrSelView.clear();
                        lstSelCoupons.clear();
                    }
                }
            }
        }
    }

    /**
     * Drag-and-drop handling for the two icons, the scroll area, the title and the action bar.
     * Returning true for every event keeps the view receiving the rest of the drag, including the
     * drop.
     */
    class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction();
            // The local state is the tile itself, passed to startDrag and hidden by
            // MyClickListener; each branch below decides whether to show it again.
            final View view = (View) event.getLocalState();
            switch (dragEvent) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED: {
                    // Entering any listened view sets flag; only the two icons animate.
                    flag = true;
                    if (v == ivAddToTiffin || v == ivRemoveCoupon) {
                        anim = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in_out);
                        v.startAnimation(anim);
                    }
                }
                break;
                case DragEvent.ACTION_DRAG_EXITED: {
                }
                break;
                case DragEvent.ACTION_DROP: {
                    flag = false;

                    // Dropping on the add icon: the first coupon matching the stored tag is
                    // restored if its vault flag is 0, then removed locally and the table redrawn.
                    // If the flag is already 1, a toast says so instead. Either way the tile is
                    // made visible before the loop stops.
                    if (v == ivAddToTiffin) {
                        for (int i = 0; i < lstCustAllPromos.size(); i++) {
                            if (lstCustAllPromos.get(i).getCouponCode() == intCampaignId) {
                                if (lstCustAllPromos.get(i).getIsVaults() == 0) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    map.put("IntLocRestaurantId", lstCustAllPromos.get(i).getRestaurantId());
                                    map.put("IntLocCampaignId", lstCustAllPromos.get(i).getCampaignId());
                                    map.put("IntLocPromoId", lstCustAllPromos.get(i).getPromoId());
                                    map.put("StrLocCouponCode", lstCustAllPromos.get(i).getCouponCode());
                                    map.put("IntLocRedeemFlag", 0);
                                    lstCustAllPromos.get(i).setIsVaults(1);

                                    ClsAsyncInsertToTiffinBox asyncAdd = new ClsAsyncInsertToTiffinBox();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                        asyncAdd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                                    else
                                        asyncAdd.execute(map);

                                    lstCustAllPromos.remove(i);
                                    funUpdateUI(lstCustAllPromos);
                                } else {
                                    Toast.makeText(mContext, "Coupon already added in Your Tiffin Box.", Toast.LENGTH_LONG).show();
                                }
                                view.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    } else if (v == ivRemoveCoupon) {
                        // Dropping on the remove icon removes the matched coupon for good and
                        // redraws, which replaces the hidden tile with new views.
                        for (int i = 0; i < lstCustAllPromos.size(); i++) {
                            if (lstCustAllPromos.get(i).getCouponCode() == intCampaignId) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                map.put("IntLocRestaurantId", lstCustAllPromos.get(i).getRestaurantId());
                                map.put("IntLocCampiagnId", lstCustAllPromos.get(i).getCampaignId());
                                map.put("IntLocMyVaultFlag", 3);
                                map.put("StrLocCouponCode", lstCustAllPromos.get(i).getCouponCode());

                                //Removing coupon from Server
                                ClsGlobalAsync objAsyncRemove = new ClsGlobalAsync(mContext);
                                ClsGlobalAsync.ClsAsyncRemoveCoupon objRemoveAsync = objAsyncRemove.new ClsAsyncRemoveCoupon();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    objRemoveAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                                else
                                    objRemoveAsync.execute(map);

                                // Removing by index is followed by break, so the loop does not go
                                // on over the shortened list.
                                lstCustAllPromos.remove(i);
                                funUpdateUI(lstCustAllPromos);
                                break;
                            }
                        }
                    } else {
                        // Any other target just shows the dragged tile again.
                        view.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case DragEvent.ACTION_DRAG_ENDED: {
                    // DRAG_ENDED reaches every listener. flag is still true only when the drag
                    // entered a listened view and no drop reset it, for example when a tile passes
                    // over the title and is released outside every target; the tile is then shown
                    // again.
                    if (flag == true) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            return true;
        }
    }

    /**
     * Long-press listener that starts dragging a coupon tile.
     */
    private final class MyClickListener implements View.OnLongClickListener {

        public MyClickListener(ClsCustomerPromos promo) {
            // The constructor only records the promo in the shared DragedPromo field.
            DragedPromo = promo;
        }

        @Override
        public boolean onLongClick(View view) {
            // The tile's tag, set when the tile is built, must be non-null. It becomes the
            // plain-text clip data and the value drop handling compares coupons against.
            ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
            String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
            ClipData dragData = new ClipData(view.getTag().toString(), clipDescription, item);

            intCampaignId = view.getTag();

            // The view itself is the drag's local state, so the drag listener can make it visible
            // again; no drag flags are set.
            view.startDrag(dragData,
                    new View.DragShadowBuilder(view),
                    view,
                    0);

            // The tile is hidden while it is dragged; MyDragListener or a redraw brings it back.
            view.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    @Override
    public void funPub_onBackRefreshPage() {
        FunPubUpdateUI();
    }
}
