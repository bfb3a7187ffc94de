/*
 * Shows a surprise coupon as a dialog: it reads a customer promo and a caller tag from the
 * arguments, sizes the coupon image from the screen width and the promo type, and fills in the
 * restaurant name and location. The image comes from a cache file named after the promo image
 * path, or a background task downloads it from blob storage into that file and then sets it on the
 * image view. The add button posts the coupon to a web service on a background task. On success
 * the dialog closes and, unless it was opened from check-in, the tiffin box screen is shown. A
 * static context, set by newInstance and replaced in onAttach, serves the session, the cache
 * directory and the message dialogs.
 */
package com.sollatec.myposman.coupon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.HashMap;

public class ClsSurpriseCouponDialog extends DialogFragment {
    LinearLayout llMain;
    ImageView ivCoupon;
    Button btnAddToTiffin;
    DisplayMetrics dm;
    /**
     * Static, so every instance and the inner tasks share one context; whichever of newInstance or
     * onAttach ran last wins.
     */
    static Context mContext;
    SessionManager mSession;
    /**
     * Coupon image width in pixels; stays 0 when the promo type is outside 1 to 6.
     */
    int width = 0;
    ImageView btnClose;
    String strCallFrom;
    TextView txtRestoName, txtRestoLoc;
    int height_1x, height_2x, height_5x, height_6x;

    /**
     * Stores the context statically; onAttach later replaces it with the attaching context, which
     * onCreateView casts to Activity.
     */
    public static ClsSurpriseCouponDialog newInstance(Context mContext) {
        ClsSurpriseCouponDialog.mContext = mContext;
        return new ClsSurpriseCouponDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the app's dialog theme with the normal style; it must run before the dialog is
        // created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.MyDIALOG);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_surprise_coupon, container, false);
        llMain = (LinearLayout) view.findViewById(R.id.llMainSurpriseCoupon);
        ivCoupon = (ImageView) view.findViewById(R.id.iv_surprise_coupon);
        btnAddToTiffin = (Button) view.findViewById(R.id.btn_add_to_tiffin);
        btnClose = (ImageView) view.findViewById(R.id.btn_close_surprise_coupon);
        txtRestoName = (TextView) view.findViewById(R.id.txtRestoName);
        txtRestoLoc = (TextView) view.findViewById(R.id.txtRestoLocation);
        mSession = new SessionManager(mContext);
        Bundle args = getArguments();
        // Arguments must hold a parcelable promo under "SupriseCoupon"; "CallFrom" may be absent,
        // and the success path then treats the caller like any caller other than check-in.
        final ClsCustomerPromos objSurpriseCoupon = args.getParcelable("SupriseCoupon");
        strCallFrom = args.getString("CallFrom");

        dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (isAdded() && getActivity() != null) {
            // Coupon image size depends on the promo type
            DisplayMetrics mMetrics = getActivity().getResources().getDisplayMetrics();
            int height = 0;
            // Example at a screen width of 1080 px: type 1 gives 540 x 270, 2 gives 540 x 540, 3
            // gives 1080 x 270, 4 gives 1080 x 540, 5 gives 1080 x 360 and 6 gives 1080 x 1080;
            // any other type leaves the width at 0 and the height at 0.
            if (objSurpriseCoupon.getPromoTypeId() == 1) {
                width = mMetrics.widthPixels / 2;
                height = mMetrics.widthPixels / 4;
            } else if (objSurpriseCoupon.getPromoTypeId() == 2) {
                width = mMetrics.widthPixels / 2;
                height = mMetrics.widthPixels / 2;
            } else if (objSurpriseCoupon.getPromoTypeId() == 3) {
                width = mMetrics.widthPixels;
                height = mMetrics.widthPixels / 4;
            } else if (objSurpriseCoupon.getPromoTypeId() == 4) {
                width = mMetrics.widthPixels;
                height = mMetrics.widthPixels / 2;
            } else if (objSurpriseCoupon.getPromoTypeId() == 5) {
                width = mMetrics.widthPixels;
                height = mMetrics.widthPixels / 3;
            } else if (objSurpriseCoupon.getPromoTypeId() == 6) {
                width = mMetrics.widthPixels;
                height = mMetrics.widthPixels;
            }
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(width, height);
            // The container is 20 px wider than the image, for example 560 px for a 540 px image,
            // and its height wraps its content.
            LinearLayout.LayoutParams dialogParams = new LinearLayout.LayoutParams(width + 20, ViewGroup.LayoutParams.WRAP_CONTENT);
            llMain.setLayoutParams(dialogParams);
            ivCoupon.setLayoutParams(btnParams);

            txtRestoName.setText(objSurpriseCoupon.getRestaurantName());
            txtRestoLoc.setText(objSurpriseCoupon.getLocationName());

        }

        // An empty image path skips loading and leaves the layout's default image; the path serves
        // as both the cache file name and the blob name.
        if (!objSurpriseCoupon.getPromoImage().isEmpty()) {
            File file = new File(mContext.getCacheDir(), objSurpriseCoupon.getPromoImage());
            if (file.exists()) {
                Bitmap bmpMenuItem = BitmapFactory.decodeFile(file.getAbsolutePath());
                // If the file exists but fails to decode, or the fragment is no longer added, the
                // code falls through to a new download that overwrites the cached file.
                if (bmpMenuItem != null && isAdded()) {
                    BitmapDrawable bmd = new BitmapDrawable(getResources(), bmpMenuItem);
                    ivCoupon.setBackgroundDrawable(bmd);
                } else {
                    final HashMap<String, Object> hm = new HashMap<String, Object>();
                    hm.put("imagepath", objSurpriseCoupon.getPromoImage());
                    hm.put("image", ivCoupon);
                    ClsSurpriseCouponDialog.AsyncCallDownloadImages obj = new ClsSurpriseCouponDialog.AsyncCallDownloadImages();
                    // From Honeycomb on, plain execute runs tasks one after another, so the thread
                    // pool executor lets this download run in parallel with other tasks.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){//if SDK version is greater of 2.3.3 then execute In parallel
                        obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm );
                    }
                    else{
                        obj.execute(hm);
                    }
                }
            } else {
                // No cached file yet, so it is downloaded with the same map of path and target
                // view.
                final HashMap<String, Object> hm = new HashMap<String, Object>();
                hm.put("imagepath", objSurpriseCoupon.getPromoImage());
                hm.put("image", ivCoupon);
                ClsSurpriseCouponDialog.AsyncCallDownloadImages obj = new ClsSurpriseCouponDialog.AsyncCallDownloadImages();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {//if SDK version is greater of 2.3.3 then execute In parallel
                    obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
                } else {
                    obj.execute(hm);
                }
            }
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        btnAddToTiffin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Body of the insert request: the customer id from the session, the restaurant,
                // campaign and promo ids and coupon code from the promo, and a redeem flag of 0.
                HashMap<String, Object> hm = new HashMap<>();
                hm.put("IntLocCustomerId", mSession.getDetails("UserId"));
                hm.put("IntLocRestaurantId", objSurpriseCoupon.getRestaurantId());
                hm.put("IntLocCampaignId", objSurpriseCoupon.getCampaignId());
                hm.put("IntLocPromoId", objSurpriseCoupon.getPromoId());
                hm.put("StrLocCouponCode", objSurpriseCoupon.getCouponCode());
                hm.put("IntLocRedeemFlag", 0);

                // The request runs off the main thread; the task's onPostExecute handles the
                // reply.
                ClsSurpriseCouponDialog.ClsAsyncInsertToTiffinBox obj = new ClsSurpriseCouponDialog.ClsAsyncInsertToTiffinBox();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {//if SDK version is greater of 2.3.3 then execute In parallel
                    obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
                } else {
                    obj.execute(hm);
                }

            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;
    }

    /**
     * Writes nothing to outState, so no instance state is saved for this dialog.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //do nothing
    }

    /**
     * Downloads one blob into the cache directory in the background, then decodes it and sets it
     * as the background of the image view passed in the map.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        /**
         * Cache file target; it stays null if a failure happens before it is created, and
         * onPostExecute checks for that.
         */
        File file = null;
        ImageView imgV;
        RelativeLayout relView;
        String strViewType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            // Expects the map built in onCreateView: "image" holding the ImageView and "imagepath"
            // holding the blob name.
            imgV = (ImageView) params[0].get("image");
            String ImagePath = (String) params[0].get("imagepath");
            try {
                // The connection string comes from the shared constants; a parse failure lands in
                // the catch blocks below, and the task returns without a file.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

                // Create the blob client
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

                // Makes a storage request to create the container when it does not exist, before
                // the blob is read.
                container.createIfNotExists();

                CloudBlob blob = container.getBlockBlobReference(ImagePath);
                file = new File(mContext.getCacheDir(), ImagePath);
                // The try-with-resources block closes the stream even if the download throws; a
                // failed download can leave an empty or partial file, which may then fail to
                // decode and show nothing.
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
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
            Bitmap bmpMenuItem = null;
            try {
                // Runs only when a cache file was created and a target view is present.
                if ((imgV != null || relView != null) && file != null) {
                    if (file.getAbsolutePath() != null) {
                        bmpMenuItem = BitmapFactory
                                .decodeFile(file.getAbsolutePath());
                    }
                    // Skips setting the image when decoding failed or when the dialog is no longer
                    // attached to its activity by the time the download ends.
                    if (bmpMenuItem != null && getActivity() != null && isAdded()) {
                        BitmapDrawable bmd = new BitmapDrawable(getActivity()
                                .getResources(), bmpMenuItem);
                        imgV.setBackgroundDrawable(bmd);
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the coupon map to the insert endpoint in the background, then reacts to the response
     * text on the main thread.
     */
    class ClsAsyncInsertToTiffinBox extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerPromoDetails/PostFunPubInsertCustomerPromoDetails");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Shows dialogs or navigates only while the fragment is still attached to an activity.
            if (isAdded() && !isDetached() && getActivity() != null) {
                // The checks run in order and the first match wins; for example, a reply that
                // holds both "error has occurred" and "Successfully" shows the server error.
                if (result.contains("not responding")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (result.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else if (result.equalsIgnoreCase("[]")) {
                    ClsCommons.showDialog(mContext, getString(R.string.no_data));
                } else if (result.contains("Successfully")) {

                    // Closes the dialog first, then opens the tiffin box unless the caller tag is
                    // "CheckIn" in any letter case, in which case closing is all that happens.
                    getDialog().cancel();

                    if (strCallFrom != null && strCallFrom.equalsIgnoreCase("CheckIn")) {
                    }
                    else
                    {
                        ClsCustomerTiffinBoxFragment frg = new ClsCustomerTiffinBoxFragment();
                        try {
                            // Navigation goes through the home activity's static accessor; any
                            // exception is only logged, and the dialog stays closed.
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }



                }

            }
        }
    }


}
