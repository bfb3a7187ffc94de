/*
 * Shows the signed-in customer's saved coupons as a table of image tiles and lets them be taken
 * out of this list by swipe, drag-and-drop or multi-selection. onCreateView sizes the tiles from
 * the screen width, shows a progress dialog and starts ClsAsyncGetCoupon. Its onPostExecute parses
 * the JSON reply into lstCustAllPromos and passes it to funUpdateTiffinUI, which rebuilds
 * tblCoupon from that list. Single removals and moves edit lstCustAllPromos in place, send a
 * request through ClsGlobalAsync.ClsAsyncRemoveCoupon and redraw, while multiple selections are
 * sent one after another by ClsAsyncMultipleRemoveCoupon. Tile pictures come from the cache
 * directory through FunSetPromoImage, or from blob storage through AsyncCallDownloadImages when
 * the cached file is missing or cannot be decoded.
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
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DragEvent;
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

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsCustomerTiffinBoxFragment extends Fragment implements onCouponRemoveListener, ClsCheckInCouponDetailFragment.OnBackChangeListener {

    DisplayMetrics dm;
    ScrollView scrl_coupon;
    TableLayout tblCoupon;
    ProgressBar mProgressbar;
    Context mContext;
    /**
     * lstCustAllPromos is the list parsed from the server and the only data funUpdateTiffinUI is
     * redrawn from, so each local removal edits it and then redraws. lstSelCoupons collects promos
     * tapped while intActionflag is 1, and the action button sends removal requests for them.
     */
    List<ClsCustomerPromos> lstCustAllPromos, lstSelCoupons;
    /**
     * Buckets filled by funUpdateUI: type 1 promos, type 2 promos, and all other types, each
     * holding only promos with a non-empty image path.
     */
    List<ClsCustomerPromos> lstCustCoupon1X, lstCustCoupon2XSq, lstCustCouponOther;
    SessionManager mSession;
    Button btnAction;
    Animation anim;
    ImageView imgV;
    String strViewType;
    File file = null;

    public static int INT_CAMPAIGN_ID;
    /**
     * Tag of the tile being long-pressed, stored by MyClickListener.onLongClick; the drop handler
     * compares it with each promo's coupon code to find the dragged promo.
     */
    Object intCampaignCode;
    /**
     * Tile sizes in pixels, taken from the screen width in onCreateView. For a 1080 px wide
     * screen, height_1x = 270, height_2x = 540, height_5x = 720 and height_6x = 1080; they stay 0
     * if the fragment is not attached when the view is built.
     */
    int height_1x, height_2x, height_5x, height_6x;
    RelativeLayout relView;
    ImageView ivRemoveCoupon, ivCoupon;
    /**
     * Set to true by ACTION_DRAG_ENTERED on any listened view and back to false by ACTION_DROP;
     * ACTION_DRAG_ENDED makes the dragged tile visible again only while it is still true.
     */
    boolean flag = false;
    /**
     * One SwipeDetector is set as the touch listener of every tile, so each click handler reads
     * the swipe state left by the most recent touch on any tile.
     */
    SwipeDetector onSwipeDetect;
    /**
     * Passed to ClsCouponDetailTiffinBoxFragment.newInstance so the detail screen gets a reference
     * to this fragment.
     */
    ClsCustomerTiffinBoxFragment objFrag;
    /**
     * -1 is the normal mode, in which taps open details and swipes act on a coupon; at 1, taps
     * toggle selection instead. The action button sets it back to -1 after it runs.
     */
    int intActionflag = -1;
    /**
     * Action-indicator images of the selected tiles, added and removed together with lstSelCoupons
     * so both lists describe the same selection.
     */
    List<View> arrSelIv;
    TextView txtTitle;
    /**
     * Written by every MyClickListener constructor, so after a rebuild it holds the promo of the
     * last tile that received a long-click listener.
     */
    ClsCustomerPromos DragedPromo;
    /**
     * Index into lstSelCoupons of the request that has just finished in the multi-removal chain;
     * the action button sets it to 0 before the chain starts.
     */
    int intSelCoupon;
    /**
     * Progress dialog shown in onCreateView while the first coupon fetch runs and dismissed in
     * ClsAsyncGetCoupon.onPostExecute.
     */
    private ProgressDialog pDialog;

    /**
     * Inflates the layout, computes tile sizes, starts the coupon fetch and wires the click and
     * drag listeners. The table stays empty until ClsAsyncGetCoupon.onPostExecute fills it,
     * because the fetch runs on a background thread and returns after this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_tiffin_box, container, false);
        scrl_coupon = (ScrollView) rootView.findViewById(R.id.scrl_tiffin);
        tblCoupon = (TableLayout) rootView.findViewById(R.id.tbl_tiffin_box);
        mProgressbar = (ProgressBar) rootView.findViewById(R.id.progressBar5);
        btnAction = (Button) rootView.findViewById(R.id.btnTiffinAction);
        ivRemoveCoupon = (ImageView) rootView.findViewById(R.id.iv_removeCoupon_tiffin_box);
        ivCoupon = (ImageView) rootView.findViewById(R.id.iv_backToCoupon);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_tiffin_title);

        // Kept so the detail screen opened by funPriCouponDetail can be handed this instance.
        objFrag = this;
        mContext = getActivity();

        onSwipeDetect = new SwipeDetector();
        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        mSession = new SessionManager(mContext);

        // Tile sizes are fractions of the width in pixels: half for 2x, a quarter for 4x...
        // specifically 1x is width / 4, 2x is width / 2, 5x is width / 1.5 truncated to int, and
        // 6x the full width. With a 1080 px width, 1080 / 1.5 = 720.0 gives height_5x = 720.
        if (getActivity() != null && isAdded()) {
            DisplayMetrics displaymetrics = getActivity().getResources().getDisplayMetrics();
            height_2x = displaymetrics.widthPixels / 2;
            height_1x = displaymetrics.widthPixels / 4;
            height_5x = (int) (displaymetrics.widthPixels / 1.5);
            height_6x = displaymetrics.widthPixels;
        }
        // The scroll view and the inline progress bar both start hidden; the dialog shown next
        // covers the wait, and ClsAsyncGetCoupon.onPostExecute makes the scroll view visible
        // again.
        scrl_coupon.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);

        pDialog = ClsCustomProgressDialog.ctor(getActivity());
        pDialog.show();

        // Runs asynchronously, so the listeners below are in place before any tile exists.
        FunGetCoupon();

        // The same drag listener class goes on four views here and on the action bar below. Only a
        // drop on ivRemoveCoupon or ivCoupon acts on a coupon; a drop on any other listened view
        // just makes the hidden tile visible again.
        ivRemoveCoupon.setOnDragListener(new MyDragListener());
        ivCoupon.setOnDragListener(new MyDragListener());
        scrl_coupon.setOnDragListener(new MyDragListener());
        txtTitle.setOnDragListener(new MyDragListener());

        // A tap on the back-to-coupon icon replaces this screen with ClsCustomerCouponFragment
        // through the home activity's navigation; any exception is only printed and the screen
        // stays.
        ivCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ClsCustomerCouponFragment fragment = new ClsCustomerCouponFragment();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A tap on the remove icon opens ClsCustomerTrashCouponsFragments the same way.
        ivRemoveCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ClsCustomerTrashCouponsFragments fragment = new ClsCustomerTrashCouponsFragments();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // With nothing selected the button only shows a prompt. Otherwise, in selection mode it
        // sends the removals, and in either mode it then resets the remove icon, hides the button
        // and leaves selection mode.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (lstSelCoupons == null || lstSelCoupons.size() == 0) {
                    ClsCommons.showDialog(mContext, "Select a Coupon for this action.");
                } else {
                    if (lstSelCoupons != null && lstSelCoupons.size() > 0) {

                        // Reset here because ClsAsyncMultipleRemoveCoupon.onPostExecute advances
                        // this index after each finished request.
                        intSelCoupon = 0;
                        if (intActionflag == 1) {
                            if (lstSelCoupons.get(0) != null) {
                                // Parameters for the first selected coupon. IntLocMyVaultFlag 1 is
                                // the value sent when a coupon is removed, and funPriAddToCoupon
                                // sends 4 with the same keys.
                                HashMap<String, Object> args = new HashMap<String, Object>();
                                args.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                args.put("IntLocRestaurantId", lstSelCoupons.get(0).getRestaurantId());
                                args.put("IntLocCampiagnId", lstSelCoupons.get(0).getCampaignId());
                                args.put("IntLocMyVaultFlag", 1);
                                args.put("StrLocCouponCode", lstSelCoupons.get(0).getCouponCode());

                                // With one selection the request is sent without waiting for its
                                // reply, and the local list and table are updated at once.
                                if (lstSelCoupons.size() == 1) {
                                    ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
                                    ClsGlobalAsync.ClsAsyncRemoveCoupon objAsync = objGlobalAsync.new ClsAsyncRemoveCoupon();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
                                    } else {
                                        objAsync.execute(args);
                                    }

                                    // lstSelCoupons holds the same instances the tiles were built
                                    // from, so removing by object finds the promo in
                                    // lstCustAllPromos.
                                    lstCustAllPromos.remove(lstSelCoupons.get(0));
                                    funUpdateTiffinUI(lstCustAllPromos);
                                    arrSelIv.clear();
                                    lstSelCoupons.clear();
                                } else {
                                    // With several selections only the first request starts here;
                                    // ClsAsyncMultipleRemoveCoupon.onPostExecute starts each
                                    // following one, and the local list is trimmed when the chain
                                    // reaches the last selected coupon.
                                    ClsAsyncMultipleRemoveCoupon objAsync = new ClsAsyncMultipleRemoveCoupon();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
                                    } else {
                                        objAsync.execute(args);
                                    }
                                }
                            }
                        }

                        // Returns the remove icon to its normal look; the background colour is set
                        // only while attached, because getResources needs an attached fragment.
                        ivRemoveCoupon.setImageResource(R.drawable.remove_coupon_icon);
                        if (isAdded() && getActivity() != null)
                            ivRemoveCoupon.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                        intActionflag = -1;
                        btnAction.setVisibility(View.GONE);
                        intActionflag = -1;
                        ivRemoveCoupon.setEnabled(true);
                    }
                }
            }
        });
        // The action bar's static layout also listens for drags, so a tile dropped on the bar
        // becomes visible again instead of staying hidden.
        ClsCustomeActionBar.llActionBar.setOnDragListener(new MyDragListener());
        funHideKeyboard(rootView);
        return rootView;
    }

    /**
     * Asks the input method manager to hide the soft keyboard for the window that holds rootView.
     */
    private void funHideKeyboard(View rootView) {
        InputMethodManager keyboard = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches every promo saved by the user whose id is stored in the session under "UserId". On
     * Honeycomb and later the task runs on THREAD_POOL_EXECUTOR, because plain execute() there
     * uses a serial executor and would queue this fetch behind running image downloads.
     */
    void FunGetCoupon() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("IntLocCustomerId", mSession.getDetails("UserId"));

        ClsAsyncGetCoupon objAsync = new ClsAsyncGetCoupon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            objAsync.execute(params);
        }
    }

    /**
     * Both paths are made canonical before the prefix test, so ".." segments and links are
     * resolved first; the trailing separator stops a sibling folder such as "cache2" from matching
     * "cache". For example, "../files/a.png" resolves outside the cache directory and gives false,
     * and an IOException also gives false.
     */
    private boolean isInCacheDir(File file) {
        try {
            String base = mContext.getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the image at strImgPath, relative to the cache directory, as the background of
     * relView. An empty path does nothing and leaves the spinner running. A path that resolves
     * outside the cache hides the spinner and stops. A cached file that decodes is used directly,
     * and in every other case a download is started.
     */
    private void FunSetPromoImage(String strImgPath, RelativeLayout relView, ProgressBar mProgress) {
        if (!strImgPath.isEmpty()) {
            File file = new File(mContext.getCacheDir(), strImgPath);
            if (!isInCacheDir(file)) {
                mProgress.setVisibility(View.GONE);
                return;
            }
            // A missing file and a file that exists but does not decode both lead to the same
            // download request, so a partly written file is fetched again.
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                if (bitmap != null) {
                    mProgress.setVisibility(View.GONE);
                    Drawable d = new BitmapDrawable(bitmap);
                    relView.setBackgroundDrawable(d);
                } else {
                    // The keys must match what AsyncCallDownloadImages reads: "imagepath",
                    // "image", "ViewType" and "progress". "Group" tells the task that "image" is a
                    // RelativeLayout whose background it should set.
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("imagepath", strImgPath);
                    params.put("image", relView);
                    params.put("ViewType", "Group");
                    params.put("progress", mProgress);
                    AsyncCallDownloadImages asyncCallUM = new AsyncCallDownloadImages();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        asyncCallUM.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        asyncCallUM.execute(params);
                    }
                }
            } else {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("imagepath", strImgPath);
                params.put("image", relView);
                params.put("ViewType", "Group");
                params.put("progress", mProgress);
                AsyncCallDownloadImages asyncCallUM = new AsyncCallDownloadImages();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    asyncCallUM.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                } else {
                    asyncCallUM.execute(params);
                }
            }
        }
    }

    /**
     * Callback from onCouponRemoveListener; reloads the whole list from the server instead of
     * editing lstCustAllPromos locally.
     */
    @Override
    public void onCouponRemove() {
        FunGetCoupon();
    }

    /**
     * Long-press listener that starts a drag of a coupon tile, with the tile's tag as payload.
     */
    private final class MyClickListener implements View.OnLongClickListener {

        /**
         * Writes the outer DragedPromo field each time a listener is built, one per tile.
         */
        public MyClickListener(ClsCustomerPromos objPromo) {
            DragedPromo = objPromo;
        }

        @Override
        public boolean onLongClick(View v) {
            // Create a new ClipData.
            ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());
            // The tag is the coupon code string set by the tile builders, and it serves as both
            // the clip label and the plain-text payload.
            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
            ClipData data = new ClipData(v.getTag().toString(), mimeTypes, item);

            // The same tag object is kept so the drop handler can look up the promo without
            // reading the ClipData.
            intCampaignCode = v.getTag();
            // Instantiate the drag shadow builder.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // Start the drag
            v.startDrag(data, // the data to be dragged
                    shadowBuilder, // the drag shadow builder
                    v, // the dragged view as local state
                    0 // flags
            );
            // The tile is hidden while its shadow is dragged; the drop branches or
            // ACTION_DRAG_ENDED make it visible again, or the table is rebuilt.
            v.setVisibility(View.INVISIBLE);
            return true;
        }

    }

    /**
     * One listener class for every drop target; the behaviour is chosen by comparing the view that
     * gets the event with the ivRemoveCoupon and ivCoupon fields.
     */
    class MyDragListener implements View.OnDragListener {

        /**
         * Returns true for every event, which on ACTION_DRAG_STARTED tells the framework that this
         * view wants the rest of the drag's events.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                // Entering any listened view sets flag; the two icons also play the zoom animation
                // to show they accept the drop.
                case DragEvent.ACTION_DRAG_ENTERED:
                    flag = true;
                    if (v == ivRemoveCoupon || v == ivCoupon) {
                        anim = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in_out);
                        v.startAnimation(anim);
                    }
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                // flag is cleared first so the ACTION_DRAG_ENDED that follows does not also change
                // the tile; the branch below decides what happens to it.
                case DragEvent.ACTION_DROP:
                    flag = false;
                    // Drop on the remove icon: the loop finds the first promo whose coupon code
                    // matches the dragged tag, sends a removal with flag 1, deletes it from the
                    // list and redraws. The rebuild creates new visible tiles, so the hidden
                    // original does not need restoring.
                    if (v == ivRemoveCoupon) {
                        int index = 0;
                        while (lstCustAllPromos.size() > index) {
                            if (lstCustAllPromos.get(index).getCouponCode() == intCampaignCode) {
                                HashMap<String, Object> params = new HashMap<String, Object>();
                                params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                params.put("IntLocRestaurantId", lstCustAllPromos.get(index).getRestaurantId());
                                params.put("IntLocCampiagnId", lstCustAllPromos.get(index).getCampaignId());
                                params.put("IntLocMyVaultFlag", 1);
                                params.put("StrLocCouponCode", lstCustAllPromos.get(index).getCouponCode());

                                ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
                                ClsGlobalAsync.ClsAsyncRemoveCoupon objAsync = objGlobalAsync.new ClsAsyncRemoveCoupon();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                                } else {
                                    objAsync.execute(params);
                                }
                                // Removing by index is safe here only because the loop breaks
                                // right after, before index is used again.
                                lstCustAllPromos.remove(index);
                                funUpdateTiffinUI(lstCustAllPromos);
                                break;
                            } else {
                                index++;
                            }
                        }
                    } else if (v == ivCoupon) {
                        // Drop on the back-to-coupon icon: the matched promo goes to
                        // funPriAddToCoupon, which sends the move request and redraws.
                        int index = 0;
                        while (lstCustAllPromos.size() > index) {
                            if (lstCustAllPromos.get(index).getCouponCode() == intCampaignCode) {
                                funPriAddToCoupon(lstCustAllPromos.get(index));
                                break;
                            } else {
                                index++;
                            }
                        }
                    } else {
                        // Drop on any other listened view: the local state is the tile passed to
                        // startDrag, so it is shown again and nothing is sent.
                        View view = (View) event.getLocalState();
                        view.setVisibility(View.VISIBLE);
                    }
                    break;

                // ACTION_DRAG_ENDED is delivered to each listening view. flag is still true only
                // when a view was entered after the last drop, and in that case the dragged tile
                // is made visible again.
                case DragEvent.ACTION_DRAG_ENDED:
                    if (flag) {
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
     * Opens the detail screen for one promo, passing restaurant, promo and campaign ids plus the
     * coupon code in the Bundle; the home activity replaces the current content with it.
     */
    private void funPriCouponDetail(ClsCustomerPromos objPromo) {
        Bundle args = new Bundle();
        args.putInt("RestaurantId", objPromo.getRestaurantId());
        args.putInt("PromoId", objPromo.getPromoId());
        args.putInt("CampaignId", objPromo.getCampaignId());
        args.putString("StrLocCouponCode", objPromo.getCouponCode());
        Fragment fragment = ClsCouponDetailTiffinBoxFragment.newInstance(objFrag);
        fragment.setArguments(args);
        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);

    }

    /**
     * Sends a removal with flag 1 in the background and takes the promo out of the local list at
     * once, so the table changes before the server replies and whatever the reply says.
     */
    void funPriRemoveCoupon(ClsCustomerPromos objPromo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("IntLocCustomerId", mSession.getDetails("UserId"));
        params.put("IntLocRestaurantId", objPromo.getRestaurantId());
        params.put("IntLocCampiagnId", objPromo.getCampaignId());
        params.put("IntLocMyVaultFlag", 1);
        params.put("StrLocCouponCode", objPromo.getCouponCode());

        ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
        ClsGlobalAsync.ClsAsyncRemoveCoupon objAsync = objGlobalAsync.new ClsAsyncRemoveCoupon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            objAsync.execute(params);
        }
        lstCustAllPromos.remove(objPromo);
        funUpdateTiffinUI(lstCustAllPromos);
    }

    /**
     * Builds the same request as funPriRemoveCoupon but with IntLocMyVaultFlag 4 and sends it
     * through the same task class; the promo then leaves this list and the table is redrawn.
     */
    void funPriAddToCoupon(ClsCustomerPromos objPromo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("IntLocCustomerId", mSession.getDetails("UserId"));
        params.put("IntLocRestaurantId", objPromo.getRestaurantId());
        params.put("IntLocCampiagnId", objPromo.getCampaignId());
        params.put("IntLocMyVaultFlag", 4);
        params.put("StrLocCouponCode", objPromo.getCouponCode());

        ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
        ClsGlobalAsync.ClsAsyncRemoveCoupon objAsync = objGlobalAsync.new ClsAsyncRemoveCoupon();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            objAsync.execute(params);
        }

        lstCustAllPromos.remove(objPromo);
        funUpdateTiffinUI(lstCustAllPromos);
    }

    // Async Task Call for Get Coupon
    class ClsAsyncGetCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * Runs a GET to the CustomerPromoDetails endpoint with IntLocCustomerId and returns the
         * raw response string for onPostExecute to classify.
         */
        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(param[0], "CustomerPromoDetails/GetFunPubCustomerPromoDetails");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Views are touched only while the fragment is added, not hidden and not detached; a
            // reply that comes later is dropped without changing anything.
            if (isAdded() && !isHidden() && !isDetached()) {

                if (pDialog != null || pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The table is cleared before any branch, so an error message or an empty reply
                // leaves no old tiles on screen.
                scrl_coupon.setVisibility(View.VISIBLE);
                mProgressbar.setVisibility(View.GONE);
                tblCoupon.removeAllViews();
                // The reply is sorted by substring: "not responding" shows the network message,
                // "error has occurred" the server message, and any reply containing "[]" the
                // no-coupon message. Anything else is parsed as a JSON array of promos.
                if (result.contains("not responding")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (result.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else if (result.contains("[]")) {
                    ClsCommons.showDialog(mContext, getString(R.string.no_coupon_in_tiffin));
                } else {
                    // Gson reads through a reader over the UTF-8 bytes of the reply. A
                    // JsonIOException or JsonSyntaxException is only printed, which leaves the
                    // table empty because it was already cleared.
                    Gson gson = new Gson();
                    InputStreamReader reader;
                    try {
                        reader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));

                        Type RqstListType = new TypeToken<ArrayList<ClsCustomerPromos>>() {
                        }.getType();

                        // The parsed list replaces the field, so the promos drawn from now on are
                        // new instances built by Gson.
                        lstCustAllPromos = new ArrayList<>();
                        lstCustAllPromos = gson.fromJson(reader, RqstListType);
                        funUpdateTiffinUI(lstCustAllPromos);
                    } catch (JsonIOException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Removes the selected coupons one after another
    class ClsAsyncMultipleRemoveCoupon extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... param) {
            // Sends one coupon's parameters as a POST to the CustomerVault endpoint and returns
            // the reply, which onPostExecute does not read.
            return ClsInvokeWS.funPubSta_InvokePostWS(param[0], "CustomerVault/PostFunPubCustomerVault");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Each finished request moves the index forward. With three selected coupons, the
            // button sends index 0; after it, intSelCoupon = 1 < 2, so this task sends index 1;
            // after that, intSelCoupon = 2 equals size - 1, so the last branch runs.
            intSelCoupon++;
            // Coupons before the last one are sent by a new instance of this same task, which
            // keeps the requests strictly one after another.
            if (intSelCoupon < lstSelCoupons.size() - 1) {
                if (lstSelCoupons.get(intSelCoupon) != null) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    params.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                    params.put("IntLocCampiagnId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                    params.put("IntLocMyVaultFlag", 1);
                    params.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());


                    ClsAsyncMultipleRemoveCoupon objAsync = new ClsAsyncMultipleRemoveCoupon();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        objAsync.execute(params);
                    }
                }
            } else if (intSelCoupon == lstSelCoupons.size() - 1) {
                // The last selected coupon goes through ClsGlobalAsync.ClsAsyncRemoveCoupon, and
                // only then is the local list trimmed and redrawn. With two selections this branch
                // is reached right after the first request, since intSelCoupon = 1 equals size -
                // 1.
                if (lstSelCoupons.get(intSelCoupon) != null) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    params.put("IntLocRestaurantId", lstSelCoupons.get(intSelCoupon).getRestaurantId());
                    params.put("IntLocCampiagnId", lstSelCoupons.get(intSelCoupon).getCampaignId());
                    params.put("IntLocMyVaultFlag", 1);
                    params.put("StrLocCouponCode", lstSelCoupons.get(intSelCoupon).getCouponCode());

                    ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
                    ClsGlobalAsync.ClsAsyncRemoveCoupon objAsync = objGlobalAsync.new ClsAsyncRemoveCoupon();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        objAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    } else {
                        objAsync.execute(params);
                    }

                    // All selected promos leave the local list as soon as the last request starts,
                    // without waiting for its reply; clearing arrSelIv and lstSelCoupons
                    // afterwards ends the selection.
                    for (int i = 0; i < lstSelCoupons.size(); i++) {
                        lstCustAllPromos.remove(lstSelCoupons.get(i));
                    }
                    funUpdateTiffinUI(lstCustAllPromos);
                    arrSelIv.clear();
                    lstSelCoupons.clear();
                }
            }
        }
    }

    /**
     * Rebuilds tblCoupon with one row per promo that has a non-empty image path, in list order.
     * The tile size depends on the promo type: 1 is half width by a quarter, 2 is a half-width
     * square, 3 to 6 are full width with heights of 1/4, 1/2, 2/3 and the full screen width. On a
     * 1080 px screen a type 4 tile is full width and 540 px tall.
     */
    void funUpdateTiffinUI(List<ClsCustomerPromos> lstCustAllPromosTemp) {
        tblCoupon.removeAllViews();
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams tabRowParam = null;
        for (int i = 0; i < lstCustAllPromosTemp.size(); i++) {
            final ClsCustomerPromos objPromo = lstCustAllPromosTemp.get(i);
            // Promos with an empty image path get no tile, so they cannot be tapped, swiped,
            // dragged or selected on this screen.
            if (!objPromo.getPromoImage().isEmpty()) {
                final TableRow tabRow = new TableRow(mContext);

                final View coupon = View.inflate(mContext, R.layout.view_coupon, null);
                final RelativeLayout relC = (RelativeLayout) coupon.findViewById(R.id.rlCoupon1);
                final RelativeLayout relMain = (RelativeLayout) coupon.findViewById(R.id.rlMain);
                final ProgressBar progress = (ProgressBar) coupon.findViewById(R.id.prg_Loading);
                final ImageView ivAction = (ImageView) coupon.findViewById(R.id.iv_CouponAction);
                final ImageView ivFlag = (ImageView) coupon.findViewById(R.id.iv_CouponFlag);
                final TextView txtCode = (TextView) coupon.findViewById(R.id.txtCouponDetail);
                final ImageView ivRedeemed = (ImageView) coupon.findViewById(R.id.iv_CouponRedeemed);

                progress.setVisibility(View.VISIBLE);

                // The size rules: width height_2x or MATCH_PARENT, height one of the height_
                // fields, weight 1.
                if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 1) {
                    tabRowParam = new TableRow.LayoutParams(height_2x, height_1x, 1);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 2) {
                    tabRowParam = new TableRow.LayoutParams(height_2x, height_2x, 1);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 3) {
                    tabRowParam = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_1x, 1);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 4) {
                    tabRowParam = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_2x, 1);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 5) {
                    tabRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_5x, 1);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 6) {
                    tabRowParam = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_6x, 1);
                }

                tabRow.setLayoutParams(tabRowParam);
                tabRowParam.setMargins(4, 5, 4, 5);
                coupon.setLayoutParams(tabRowParam);

                // Perforated background by type: small rectangle for 1 and 3, square for 2 and 6,
                // rectangle for 4 and 5.
                if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 1) {
                    relMain.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 2) {
                    relMain.setBackgroundResource(R.drawable.perferation_sq);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 3) {
                    relMain.setBackgroundResource(R.drawable.perferation_small_rect);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 4) {
                    relMain.setBackgroundResource(R.drawable.perferation_rect);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 5) {
                    relMain.setBackgroundResource(R.drawable.perferation_rect);
                } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 6) {
                    relMain.setBackgroundResource(R.drawable.perferation_sq);
                }


                // Detail text is the coupon code on the first line and the from and to dates on
                // the second.
                txtCode.setText("Coupon Code: " + objPromo.getCouponCode() + "\n" + objPromo.getFromDate() + " -" + objPromo.getToDate());


                // A redeem flag of exactly 1 shows the redeemed marker; any other value hides it.
                if (objPromo.getRedeemFlag() == 1) {
                    ivRedeemed.setVisibility(View.VISIBLE);
                } else {
                    ivRedeemed.setVisibility(View.GONE);
                }

                // The image loads into relC, the inner layout, while relMain, the outer one, holds
                // the listeners.
                FunSetPromoImage(objPromo.getPromoImage(), relC, progress);

                // PromoFlag 2 shows the soon-expire badge; other values hide it.
                if (objPromo.getPromoFlag() == 2) {
                    ivFlag.setVisibility(View.VISIBLE);
                    ivFlag.setImageResource(R.drawable.tiffin_soonExpire);
                } else {
                    ivFlag.setVisibility(View.GONE);
                }

                tabRow.addView(coupon);

                // The shared SwipeDetector receives the touch before the click is dispatched, so
                // the click handler can ask it whether that touch was a swipe.
                relMain.setOnTouchListener(onSwipeDetect);
                // In selection mode a tap toggles the promo: selected tiles get full opacity, the
                // action icon and an entry in both selection lists, and deselected ones drop to
                // 0.4 alpha and leave both lists. Otherwise a left-to-right swipe removes the
                // coupon, a right-to-left swipe moves it with funPriAddToCoupon, and a plain tap
                // opens the detail screen.
                relMain.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (intActionflag == 1) {
                            if (!objPromo.isFlagSelected()) {
                                objPromo.setFlagSelected(true);
                                arrSelIv.add(ivAction);
                                v.setAlpha(1.0f);
                                lstSelCoupons.add(objPromo);
                                ivAction.setVisibility(View.VISIBLE);
                                ivAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                            } else {
                                objPromo.setFlagSelected(false);
                                arrSelIv.remove(ivAction);
                                v.setAlpha(0.4f);
                                lstSelCoupons.remove(objPromo);
                                ivAction.setVisibility(View.GONE);
                            }
                        } else {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(objPromo);
                                } else if (onSwipeDetect.getAction() == SwipeDetector.Action.RL) {
                                    funPriAddToCoupon(objPromo);
                                }
                            } else {
                                funPriCouponDetail(objPromo);
                            }
                        }
                    }
                });

                // Each listener built here overwrites DragedPromo; the drag itself works from the
                // view's tag.
                relMain.setOnLongClickListener(new MyClickListener(objPromo));

                // The tag, String.valueOf of the coupon code, becomes the drag payload and
                // intCampaignCode.
                relMain.setTag(String.valueOf(objPromo.getCouponCode()));
                tblCoupon.addView(tabRow);
            }

        }
    }


    /**
     * Packs promos by type instead of list order: type 2 squares two per row, a leftover square
     * paired with a column of up to two type 1 coupons, the other type 1 coupons two per row, then
     * every other type one per row at full width. An empty list only clears the table. Here tiles
     * listen on relC, and a swipe can only remove.
     */
    void funUpdateUI(List<ClsCustomerPromos> lstCustAllPromosTemp) {
        if (lstCustAllPromosTemp.size() > 0) {
            lstCustCoupon1X = new ArrayList<ClsCustomerPromos>();
            lstCustCoupon2XSq = new ArrayList<ClsCustomerPromos>();
            lstCustCouponOther = new ArrayList<ClsCustomerPromos>();

            // Null entries are skipped, and promos with an empty image path go into no bucket, so
            // they are never drawn.
            for (int i = 0; i < lstCustAllPromosTemp.size(); i++) {
                ClsCustomerPromos objPromo = lstCustAllPromosTemp.get(i);
                if (objPromo != null) {
                    if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 1) {
                        if (!lstCustAllPromosTemp.get(i).getPromoImage().isEmpty()) {
                            lstCustCoupon1X.add(objPromo);
                        }
                    } else if (lstCustAllPromosTemp.get(i).getPromoTypeId() == 2) {
                        if (!lstCustAllPromosTemp.get(i).getPromoImage().isEmpty()) {
                            lstCustCoupon2XSq.add(objPromo);
                        }
                    } else {
                        if (!lstCustAllPromosTemp.get(i).getPromoImage().isEmpty()) {
                            lstCustCouponOther.add(objPromo);
                        }
                    }
                }
            }
            // Cleared once after bucketing, so the rows below are all added to an empty table.
            tblCoupon.removeAllViews();
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TableRow.LayoutParams tabRowParam = null;

            TableRow tabRow = null;
            // true while the current row still has a free cell
            boolean flag = false;

            // Square loop: while flag is false a new row is opened with one tile; while it is true
            // the second tile is added and the row is committed. With three squares, index 0 opens
            // row A, 1 fills and adds A, 2 opens row B, and the loop ends with flag true and B not
            // yet added.
            int i = 0;
            while (i < lstCustCoupon2XSq.size()) {

                final ClsCustomerPromos objPromo = lstCustCoupon2XSq.get(i);
                if (!flag) {
                    tabRow = new TableRow(mContext);
                    tabRow.setLayoutParams(params);
                    final View coupon = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout relC = (RelativeLayout) coupon.findViewById(R.id.rlCoupon1);
                    final ProgressBar progress = (ProgressBar) coupon.findViewById(R.id.prg_Loading);
                    final ImageView ivAction = (ImageView) coupon.findViewById(R.id.iv_CouponAction);
                    final ImageView ivFlag = (ImageView) coupon.findViewById(R.id.iv_CouponFlag);
                    final TextView txtCode = (TextView) coupon.findViewById(R.id.txtCouponDetail);
                    // Width 0 with weight 1 lets two tiles share the row equally; the height is
                    // half the screen width.
                    tabRowParam = new TableRow.LayoutParams(0, height_2x, 1);
                    progress.setVisibility(View.VISIBLE);

                    tabRowParam.setMargins(4, 4, 4, 4);
                    coupon.setLayoutParams(tabRowParam);

                    String strCode = "Coupon Code:  " + objPromo.getCouponCode();
                    strCode += "\n" + objPromo.getFromDate() + " -" + objPromo.getToDate();
                    txtCode.setText(strCode);

                    FunSetPromoImage(objPromo.getPromoImage(), relC, progress);

                    if (objPromo.getPromoFlag() == 2) {
                        ivFlag.setVisibility(View.VISIBLE);
                        ivFlag.setImageResource(R.drawable.tiffin_soonExpire);
                    } else {
                        ivFlag.setVisibility(View.GONE);
                    }

                    // The row is not added to the table yet; that happens when the second tile
                    // arrives or in the leftover block below.
                    tabRow.addView(coupon);

                    relC.setOnTouchListener(onSwipeDetect);
                    relC.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (intActionflag == 1) {
                                if (!objPromo.isFlagSelected()) {
                                    objPromo.setFlagSelected(true);
                                    arrSelIv.add(ivAction);
                                    v.setAlpha(1.0f);
                                    lstSelCoupons.add(objPromo);
                                    ivAction.setVisibility(View.VISIBLE);
                                    ivAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                } else {
                                    objPromo.setFlagSelected(false);
                                    arrSelIv.remove(ivAction);
                                    v.setAlpha(0.4f);
                                    lstSelCoupons.remove(objPromo);
                                    ivAction.setVisibility(View.GONE);
                                }
                            } else {
                                if (onSwipeDetect.swipeDetected()) {
                                    if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                        funPriRemoveCoupon(objPromo);
                                    }
                                } else {
                                    funPriCouponDetail(objPromo);
                                }
                            }
                        }
                    });

                    relC.setOnLongClickListener(new MyClickListener(objPromo));

                    relC.setTag(String.valueOf(objPromo.getCouponCode()));
                    flag = true;
                } else {
                    tabRowParam.setMargins(4, 4, 4, 4);
                    final View coupon = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout relC = (RelativeLayout) coupon.findViewById(R.id.rlCoupon1);
                    final ProgressBar progress = (ProgressBar) coupon.findViewById(R.id.prg_Loading);
                    final ImageView ivAction = (ImageView) coupon.findViewById(R.id.iv_CouponAction);
                    final ImageView ivFlag = (ImageView) coupon.findViewById(R.id.iv_CouponFlag);
                    final TextView txtCode = (TextView) coupon.findViewById(R.id.txtCouponDetail);
                    progress.setVisibility(View.VISIBLE);

                    tabRowParam = new TableRow.LayoutParams(0, height_2x, 1);

                    String strCode = "Coupon Code:  " + objPromo.getCouponCode();
                    strCode += "\n" + objPromo.getFromDate() + " -" + objPromo.getToDate();
                    txtCode.setText(strCode);

                    FunSetPromoImage(objPromo.getPromoImage(), relC, progress);

                    if (objPromo.getPromoFlag() == 2) {
                        ivFlag.setVisibility(View.VISIBLE);
                        ivFlag.setImageResource(R.drawable.tiffin_soonExpire);
                    } else {
                        ivFlag.setVisibility(View.GONE);
                    }

                    // The row is committed only once it holds two tiles.
                    tabRow.addView(coupon);
                    tblCoupon.addView(tabRow);

                    relC.setOnTouchListener(onSwipeDetect);
                    relC.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (intActionflag == 1) {
                                if (!objPromo.isFlagSelected()) {
                                    objPromo.setFlagSelected(true);
                                    arrSelIv.add(ivAction);
                                    v.setAlpha(1.0f);
                                    lstSelCoupons.add(objPromo);
                                    ivAction.setVisibility(View.VISIBLE);
                                    ivAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                } else {
                                    objPromo.setFlagSelected(false);
                                    arrSelIv.remove(ivAction);
                                    v.setAlpha(0.4f);
                                    lstSelCoupons.remove(objPromo);
                                    ivAction.setVisibility(View.GONE);
                                }
                            } else {
                                if (onSwipeDetect.swipeDetected()) {
                                    if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                        funPriRemoveCoupon(objPromo);
                                    }
                                } else {
                                    funPriCouponDetail(objPromo);
                                }
                            }
                        }
                    });

                    relC.setOnLongClickListener(new MyClickListener(objPromo));

                    relC.setTag(String.valueOf(objPromo.getCouponCode()));
                    flag = false;
                }
                i++;
            }

            // i is reused as the index into lstCustCoupon1X and is shared by the leftover block
            // and the pair loop, so type 1 coupons placed beside the last square are not drawn
            // again.
            i = 0;

            // flag true means the last square row has one tile and still needs its second cell and
            // its place in the table.
            if (flag) {
                // Fill the free cell beside the last square coupon with up to two stacked 1X coupons
                if (lstCustCoupon1X.size() > 0) {

                    // With the break at pass == 1 the body runs at most once: the column takes the
                    // first type 1 coupon and, if there is one, the second. With three type 1
                    // coupons the column takes 0 and 1, i ends at 2, and the pair loop starts
                    // there.
                    int pass = 0;
                    while (pass < lstCustCoupon1X.size()) {

                        if (pass == 1) {
                            break;
                        }

                        final ClsCustomerPromos objPromo = lstCustCoupon1X.get(i);

                        // A vertical column with weight sum 2 whose cells have weight 1 and height
                        // 0; two coupons split the column height, and a single coupon takes half
                        // of it because the weight sum stays 2.
                        final LinearLayout linear = new LinearLayout(mContext);
                        final TableRow.LayoutParams lyPrm = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        lyPrm.setMargins(4, 4, 4, 4);
                        linear.setWeightSum(2f);
                        linear.setOrientation(LinearLayout.VERTICAL);
                        linear.setLayoutParams(lyPrm);
                        linear.getWidth();

                        // Shared by both cells of the column, so both get the same height share.
                        final TableRow.LayoutParams cellPrm = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);

                        final View coupon = View.inflate(mContext, R.layout.view_coupon, null);
                        final RelativeLayout relC = (RelativeLayout) coupon.findViewById(R.id.rlCoupon1);
                        final ProgressBar progress = (ProgressBar) coupon.findViewById(R.id.prg_Loading);
                        final ImageView ivAction = (ImageView) coupon.findViewById(R.id.iv_CouponAction);
                        final ImageView ivFlag = (ImageView) coupon.findViewById(R.id.iv_CouponFlag);
                        final TextView txtCode = (TextView) coupon.findViewById(R.id.txtCouponDetail);
                        progress.setVisibility(View.VISIBLE);

                        coupon.setLayoutParams(cellPrm);

                        String strCode = "Coupon Code: " + objPromo.getCouponCode();
                        strCode += "\n" + objPromo.getFromDate() + " -" + objPromo.getToDate();
                        txtCode.setText(strCode);

                        FunSetPromoImage(objPromo.getPromoImage(), relC, progress);

                        if (objPromo.getPromoFlag() == 2) {
                            ivFlag.setVisibility(View.VISIBLE);
                            ivFlag.setImageResource(R.drawable.tiffin_soonExpire);
                        } else {
                            ivFlag.setVisibility(View.GONE);
                        }

                        linear.addView(coupon);

                        FunSetPromoImage(objPromo.getPromoImage(), relC, progress);

                        relC.setOnTouchListener(onSwipeDetect);
                        relC.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (intActionflag == 1) {
                                    if (!objPromo.isFlagSelected()) {
                                        objPromo.setFlagSelected(true);
                                        arrSelIv.add(ivAction);
                                        v.setAlpha(1.0f);
                                        lstSelCoupons.add(objPromo);
                                        ivAction.setVisibility(View.VISIBLE);
                                        ivAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                    } else {
                                        objPromo.setFlagSelected(false);
                                        arrSelIv.remove(ivAction);
                                        v.setAlpha(0.4f);
                                        lstSelCoupons.remove(objPromo);
                                        ivAction.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (onSwipeDetect.swipeDetected()) {
                                        if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                            funPriRemoveCoupon(objPromo);
                                        }
                                    } else {
                                        funPriCouponDetail(objPromo);
                                    }
                                }
                            }
                        });

                        relC.setOnLongClickListener(new MyClickListener(objPromo));

                        relC.setTag(String.valueOf(objPromo.getCouponCode()));

                        // Moves past the coupon just placed, so the check below sees whether a
                        // second type 1 coupon exists.
                        i++;

                        if (i < lstCustCoupon1X.size()) {
                            final ClsCustomerPromos objPromo1x = lstCustCoupon1X.get(i);

                            final View coupon1x = View.inflate(mContext, R.layout.view_coupon, null);
                            final RelativeLayout relC1x = (RelativeLayout) coupon1x.findViewById(R.id.rlCoupon1);
                            final ProgressBar progress1x = (ProgressBar) coupon1x.findViewById(R.id.prg_Loading);
                            final ImageView ivAction1x = (ImageView) coupon1x.findViewById(R.id.iv_CouponAction);
                            final ImageView ivFlag1x = (ImageView) coupon1x.findViewById(R.id.iv_CouponFlag);
                            final TextView txtCode1x = (TextView) coupon1x.findViewById(R.id.txtCouponDetail);

                            progress1x.setVisibility(View.VISIBLE);

                            lyPrm.setMargins(4, 4, 4, 4);
                            coupon1x.setLayoutParams(cellPrm);

                            String strCode1x = objPromo1x.getCouponCode();
                            strCode1x += "\n" + objPromo1x.getFromDate() + " -" + objPromo1x.getToDate();
                            txtCode1x.setText(strCode1x);

                            if (objPromo1x.getPromoFlag() == 2) {
                                ivFlag1x.setVisibility(View.VISIBLE);
                                ivFlag1x.setImageResource(R.drawable.tiffin_soonExpire);
                            } else {
                                ivFlag1x.setVisibility(View.GONE);
                            }

                            linear.addView(coupon1x);

                            FunSetPromoImage(objPromo1x.getPromoImage(), relC1x, progress1x);

                            relC1x.setOnTouchListener(onSwipeDetect);
                            relC1x.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (intActionflag == 1) {
                                        if (!objPromo1x.isFlagSelected()) {
                                            objPromo1x.setFlagSelected(true);
                                            arrSelIv.add(ivAction1x);
                                            v.setAlpha(1.0f);
                                            lstSelCoupons.add(objPromo1x);
                                            ivAction1x.setVisibility(View.VISIBLE);
                                            ivAction1x.setBackgroundResource(R.drawable.sel_removeCoupon);
                                        } else {
                                            objPromo1x.setFlagSelected(false);
                                            arrSelIv.remove(ivAction1x);
                                            v.setAlpha(0.4f);
                                            lstSelCoupons.remove(objPromo1x);
                                            ivAction1x.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (onSwipeDetect.swipeDetected()) {
                                            if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                                funPriRemoveCoupon(objPromo1x);
                                            }
                                        } else {
                                            funPriCouponDetail(objPromo1x);
                                        }
                                    }
                                }
                            });

                            relC1x.setOnLongClickListener(new MyClickListener(objPromo1x));

                            relC1x.setTag(String.valueOf(objPromo1x.getCouponCode()));
                            i++;
                        }
                        // The column becomes the second cell beside the square, taking the other
                        // half of the row through its weight of 1.
                        tabRow.addView(linear);
                        pass++;
                    }

                } else {
                    // Without type 1 coupons an empty layout of the same weight and height fills
                    // the second cell, so the square keeps half the width instead of stretching.
                    final RelativeLayout rlEmpty = new RelativeLayout(mContext);
                    tabRowParam = new TableRow.LayoutParams(0, height_2x, 1);
                    rlEmpty.setLayoutParams(tabRowParam);
                    tabRow.addView(rlEmpty);
                }
                // The leftover row is committed here in both cases.
                tblCoupon.addView(tabRow);
            }

            flag = false;
            // Remaining type 1 coupons, two per row, each half the width and a quarter of the
            // width tall, using the same open-then-commit flag as the square loop.
            while (i < lstCustCoupon1X.size()) {

                final ClsCustomerPromos objPromo = lstCustCoupon1X.get(i);
                if (!flag) {
                    tabRow = new TableRow(mContext);
                    tabRow.setLayoutParams(params);
                    tabRowParam = new TableRow.LayoutParams(0, height_1x, 1);
                    final View coupon = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout relC = (RelativeLayout) coupon.findViewById(R.id.rlCoupon1);
                    final ProgressBar progress = (ProgressBar) coupon.findViewById(R.id.prg_Loading);
                    final ImageView ivAction = (ImageView) coupon.findViewById(R.id.iv_CouponAction);
                    final ImageView ivFlag = (ImageView) coupon.findViewById(R.id.iv_CouponFlag);
                    final TextView txtCode = (TextView) coupon.findViewById(R.id.txtCouponDetail);
                    progress.setVisibility(View.VISIBLE);

                    tabRowParam.setMargins(4, 4, 4, 4);
                    coupon.setLayoutParams(tabRowParam);

                    String strCode = "Coupon Code: " + objPromo.getCouponCode();
                    strCode += "\n" + objPromo.getFromDate() + " -" + objPromo.getToDate();
                    txtCode.setText(strCode);

                    FunSetPromoImage(objPromo.getPromoImage(), relC, progress);

                    if (objPromo.getPromoFlag() == 2) {
                        ivFlag.setVisibility(View.VISIBLE);
                        ivFlag.setImageResource(R.drawable.tiffin_soonExpire);
                    } else {
                        ivFlag.setVisibility(View.GONE);
                    }

                    tabRow.addView(coupon);

                    relC.setOnTouchListener(onSwipeDetect);
                    relC.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (intActionflag == 1) {
                                if (!objPromo.isFlagSelected()) {
                                    objPromo.setFlagSelected(true);
                                    arrSelIv.add(ivAction);
                                    v.setAlpha(1.0f);
                                    lstSelCoupons.add(objPromo);
                                    ivAction.setVisibility(View.VISIBLE);
                                    ivAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                } else {
                                    objPromo.setFlagSelected(false);
                                    arrSelIv.remove(ivAction);
                                    v.setAlpha(0.4f);
                                    lstSelCoupons.remove(objPromo);
                                    ivAction.setVisibility(View.GONE);
                                }
                            } else {
                                if (onSwipeDetect.swipeDetected()) {
                                    if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                        funPriRemoveCoupon(objPromo);
                                    }
                                } else {
                                    funPriCouponDetail(objPromo);
                                }
                            }
                        }
                    });

                    relC.setOnLongClickListener(new MyClickListener(objPromo));

                    relC.setTag(String.valueOf(objPromo.getCouponCode()));
                    flag = true;
                } else {
                    // The second cell gets a top margin of 0, while the first cell's margins are 4
                    // on all sides.
                    tabRowParam = new TableRow.LayoutParams(0, height_1x, 1);
                    final View coupon = View.inflate(mContext, R.layout.view_coupon, null);
                    final RelativeLayout relC = (RelativeLayout) coupon.findViewById(R.id.rlCoupon1);
                    final ProgressBar progress = (ProgressBar) coupon.findViewById(R.id.prg_Loading);
                    final ImageView ivAction = (ImageView) coupon.findViewById(R.id.iv_CouponAction);
                    final ImageView ivFlag = (ImageView) coupon.findViewById(R.id.iv_CouponFlag);
                    final TextView txtCode = (TextView) coupon.findViewById(R.id.txtCouponDetail);

                    progress.setVisibility(View.VISIBLE);

                    tabRowParam.setMargins(4, 0, 4, 4);
                    coupon.setLayoutParams(tabRowParam);

                    String strCode = "Coupon Code: " + objPromo.getCouponCode();
                    strCode += "\n" + objPromo.getFromDate() + " -" + objPromo.getToDate();
                    txtCode.setText(strCode);

                    FunSetPromoImage(objPromo.getPromoImage(), relC, progress);

                    if (objPromo.getPromoFlag() == 2) {
                        ivFlag.setVisibility(View.VISIBLE);
                        ivFlag.setImageResource(R.drawable.tiffin_soonExpire);
                    } else {
                        ivFlag.setVisibility(View.GONE);
                    }

                    tabRow.addView(coupon);
                    // A row is added to the table only after its second coupon.
                    tblCoupon.addView(tabRow);

                    relC.setOnTouchListener(onSwipeDetect);
                    relC.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (intActionflag == 1) {
                                if (!objPromo.isFlagSelected()) {
                                    objPromo.setFlagSelected(true);
                                    arrSelIv.add(ivAction);
                                    v.setAlpha(1.0f);
                                    lstSelCoupons.add(objPromo);
                                    ivAction.setVisibility(View.VISIBLE);
                                    ivAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                                } else {
                                    objPromo.setFlagSelected(false);
                                    arrSelIv.remove(ivAction);
                                    v.setAlpha(0.4f);
                                    lstSelCoupons.remove(objPromo);
                                    ivAction.setVisibility(View.GONE);
                                }
                            } else {
                                if (onSwipeDetect.swipeDetected()) {
                                    if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                        funPriRemoveCoupon(objPromo);
                                    }
                                } else {
                                    funPriCouponDetail(objPromo);
                                }
                            }
                        }
                    });

                    relC.setOnLongClickListener(new MyClickListener(objPromo));

                    relC.setTag(String.valueOf(objPromo.getCouponCode()));
                    flag = false;
                }
                i++;
            }

            // An odd count leaves one half-filled row; an empty view of the same size fills the
            // second cell before the row is added, and any exception is only printed.
            if (flag) {
                try {
                    tabRowParam = new TableRow.LayoutParams(0, height_1x, 1);
                    View emptyCell = new View(mContext);
                    emptyCell.setLayoutParams(tabRowParam);
                    tabRow.addView(emptyCell);
                    tblCoupon.addView(tabRow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every promo that is neither type 1 nor type 2 gets its own full-width row, sized by
            // type as in funUpdateTiffinUI.
            for (i = 0; i < lstCustCouponOther.size(); i++) {

                final ClsCustomerPromos objPromo = lstCustCouponOther.get(i);

                final TableRow tabRow1 = new TableRow(mContext);
                tabRow1.setLayoutParams(params);

                final View coupon = View.inflate(mContext, R.layout.view_coupon, null);
                final RelativeLayout relC = (RelativeLayout) coupon.findViewById(R.id.rlCoupon1);
                final ProgressBar progress = (ProgressBar) coupon.findViewById(R.id.prg_Loading);
                final ImageView ivAction = (ImageView) coupon.findViewById(R.id.iv_CouponAction);
                final ImageView ivFlag = (ImageView) coupon.findViewById(R.id.iv_CouponFlag);
                final TextView txtCode = (TextView) coupon.findViewById(R.id.txtCouponDetail);

                progress.setVisibility(View.VISIBLE);

                // The same height rules as funUpdateTiffinUI: type 3 a quarter, 4 a half, 5
                // two-thirds and 6 the full screen width.
                if (lstCustCouponOther.get(i).getPromoTypeId() == 3) {
                    tabRowParam = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_1x, 1);
                } else if (lstCustCouponOther.get(i).getPromoTypeId() == 4) {
                    tabRowParam = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_2x, 1);
                } else if (lstCustCouponOther.get(i).getPromoTypeId() == 5) {
                    tabRowParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, height_5x, 1);
                } else if (lstCustCouponOther.get(i).getPromoTypeId() == 6) {
                    tabRowParam = new TableRow.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_6x, 1);
                }

                tabRowParam.setMargins(4, 4, 4, 4);
                coupon.setLayoutParams(tabRowParam);

                String strCode = "Coupon Code: " + objPromo.getCouponCode();
                strCode += "\n" + objPromo.getFromDate() + " -" + objPromo.getToDate();
                txtCode.setText(strCode);

                FunSetPromoImage(objPromo.getPromoImage(), relC, progress);

                if (objPromo.getPromoFlag() == 2) {
                    ivFlag.setVisibility(View.VISIBLE);
                    ivFlag.setImageResource(R.drawable.tiffin_soonExpire);
                } else {
                    ivFlag.setVisibility(View.GONE);
                }
                tabRow1.addView(coupon);

                relC.setOnTouchListener(onSwipeDetect);
                relC.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (intActionflag == 1) {
                            if (!objPromo.isFlagSelected()) {
                                objPromo.setFlagSelected(true);
                                arrSelIv.add(ivAction);
                                v.setAlpha(1.0f);
                                lstSelCoupons.add(objPromo);
                                ivAction.setVisibility(View.VISIBLE);
                                ivAction.setBackgroundResource(R.drawable.sel_removeCoupon);
                            } else {
                                objPromo.setFlagSelected(false);
                                arrSelIv.remove(ivAction);
                                v.setAlpha(0.4f);
                                lstSelCoupons.remove(objPromo);
                                ivAction.setVisibility(View.GONE);
                            }
                        } else {
                            if (onSwipeDetect.swipeDetected()) {
                                if (onSwipeDetect.getAction() == SwipeDetector.Action.LR) {
                                    funPriRemoveCoupon(objPromo);
                                }
                            } else {
                                funPriCouponDetail(objPromo);
                            }
                        }
                    }
                });

                relC.setOnLongClickListener(new MyClickListener(objPromo));

                relC.setTag(String.valueOf(objPromo.getCouponCode()));
                // Unlike the paired rows, each of these rows is added right after its only tile.
                tblCoupon.addView(tabRow1);
            }
        }

        else if (lstCustAllPromosTemp.size() == 0) {

            // An empty list only clears the table, leaving the bucket lists as they were.
            tblCoupon.removeAllViews();
        }
    }

    // Downloads a promo image from blob storage into the cache directory
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        /**
         * Filled in doInBackground from the parameter map and read in onPostExecute, so one task
         * instance serves one target view. imgV is set only for "View" and relView only for
         * "Group".
         */
        ImageView imgV;
        String strViewType;
        RelativeLayout relView;
        ProgressBar mProgress;
        /**
         * Stays null when the path resolves outside the cache directory, which makes onPostExecute
         * return without decoding.
         */
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {

            // The view type decides how the "image" entry is cast: a RelativeLayout for "Group",
            // an ImageView for "View".
            strViewType = (String) params[0].get("ViewType");
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (RelativeLayout) params[0].get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) params[0].get("image");
            }

            String strImage = (String) params[0].get("imagepath");
            mProgress = (ProgressBar) params[0].get("progress");
            try {
                // The connection string and container name come from ClsCommons; the container is
                // created if it does not exist before the blob reference is taken.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobContainer container = storageAccount.createCloudBlobClient()
                        .getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                container.createIfNotExists();

                // The blob name and the cache file name are both the same relative path, so the
                // cache mirrors the container's layout and FunSetPromoImage finds the file on the
                // next build.
                CloudBlob regBlob = container.getBlockBlobReference(strImage);
                file = new File(mContext.getCacheDir(), strImage);
                if (!isInCacheDir(file)) {
                    file = null;
                    return null;
                }
                // try-with-resources closes the stream even if the download throws; a failed
                // download can leave a partial file, which FunSetPromoImage fetches again when it
                // does not decode.
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    regBlob.download(outputStream);
                }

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

            // After any caught exception the task still returns null, and onPostExecute tries to
            // decode whatever file is present.
            return null;
        }

        @Override
        protected void onPostExecute(Void code) {
            super.onPostExecute(code);
            // onPostExecute runs on the UI thread, so the spinner can be hidden here whatever the
            // outcome of the download.
            mProgress.setVisibility(View.GONE);

            try {
                Bitmap bitmap;
                // A null file means the path was rejected in doInBackground, so nothing is
                // decoded.
                if (file == null) {
                    return;
                }
                // Decoding happens only when a target view was set. An OutOfMemoryError from a
                // large image is caught, and the tile then shows no picture.
                if (imgV != null || relView != null) {
                    if (file.getAbsolutePath() != null) {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } else {
                        bitmap = null;
                    }
                    if (bitmap != null) {
                        // "Group" sets the bitmap as a background drawable, as FunSetPromoImage
                        // does for cached files; "View" sets it as the ImageView's image.
                        if (strViewType.equalsIgnoreCase("Group")) {
                            Drawable d = new BitmapDrawable(bitmap);
                            relView.setBackgroundDrawable(d);
                        } else if (strViewType.equalsIgnoreCase("View")) {
                            imgV.setImageBitmap(bitmap);
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
    }

    // Implementing Method of Back Listener Interface
    @Override
    public void funPub_onBackRefreshPage() {
        // Called through ClsCheckInCouponDetailFragment.OnBackChangeListener; reloads the full
        // list from the server, which replaces lstCustAllPromos and rebuilds the table.
        FunGetCoupon();
    }
}
