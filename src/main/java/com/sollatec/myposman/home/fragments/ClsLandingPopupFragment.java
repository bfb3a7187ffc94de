/*
 * Shows one landing-page advertisement inside a pager. The ad's fields travel as Bundle arguments,
 * are rebuilt into a PopUpImages in onCreate, and are bound to the views in onCreateView. The ad
 * image is read from the app cache directory; when it is missing or cannot be decoded, a
 * background task fetches it from Azure blob storage into that directory. Tapping the image takes
 * one of two paths: it fetches the account's restaurant list and then opens a list or detail
 * screen, or it logs the ad click, opens the restaurant detail screen and asks the shared listener
 * to dismiss the popup. Network calls go through ClsInvokeWS inside AsyncTask subclasses, whose
 * results drive navigation on the main thread.
 */
package com.sollatec.myposman.home.fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsRestAccountWise;
import com.sollatec.myposman.customclasses.PopUpImages;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Needs the arguments written by newInstance(PopUpImages, ...). Made with the no-argument factory,
 * it has null texts and zero ids, so the image stays unloaded and taps do nothing.
 */
public class ClsLandingPopupFragment extends Fragment {

    SessionManager mSession;
    DisplayImageOptions options;

    PopUpImages popUpImages;
    ImageView iv, iv_close;
    TextView tv_event_name, tv_event_details;
    ClsLandingPopupListener interface_Listener;
    /**
     * Static, so every instance shares the listener passed to the most recent newInstance call;
     * the tap handler uses it to dismiss the popup.
     */
    static ClsLandingPopupAds objclsLandingPopupAds;

    public ClsLandingPopupFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ClsLandingPopupFragment.
     */
    public static ClsLandingPopupFragment newInstance() {
        return new ClsLandingPopupFragment();
    }

    /**
     * Copies each PopUpImages field into the argument Bundle under a short key, so the framework
     * can recreate the fragment; onCreate reads the same keys back. The listener cannot go into a
     * Bundle, so it is kept in the static field instead.
     */
    public static Fragment newInstance(PopUpImages popUpImages, ClsLandingPopupAds objclsLandingPopupAds) {
        ClsLandingPopupFragment f = new ClsLandingPopupFragment();

        Bundle args = new Bundle();

        args.putInt("id", popUpImages.getId());
        args.putInt("acctid", popUpImages.getAccountId());
        args.putInt("chain", popUpImages.getChainOfRest());
        args.putInt("rank", popUpImages.getRankOrder());
        args.putInt("time", popUpImages.getTimePeriod());
        args.putString("imgname", popUpImages.getImageName());
        args.putString("msg", popUpImages.getMessage());
        args.putString("restid", popUpImages.getRestaurantId());
        args.putString("details", popUpImages.getAdvDetails());
        args.putString("eventname", popUpImages.getAdvName());

        f.setArguments(args);

        ClsLandingPopupFragment.objclsLandingPopupAds = objclsLandingPopupAds;
        return f;
    }

    public interface ClsLandingPopupListener {
        public void funPub_dismissDialogFrag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)) // rounded corner bitmap
                .build();

        mSession = new SessionManager(getActivity());

        popUpImages = new PopUpImages();

        // Every field falls back to 0 or null when the fragment has no arguments, as happens with
        // the no-argument newInstance.
        popUpImages.setAccountId(getArguments() != null ? getArguments().getInt("acctid") : 0);
        popUpImages.setChainOfRest(getArguments() != null ? getArguments().getInt("chain") : 0);
        popUpImages.setId(getArguments() != null ? getArguments().getInt("id") : 0);
        popUpImages.setImageName(getArguments() != null ? getArguments().getString("imgname") : null);
        popUpImages.setMessage(getArguments() != null ? getArguments().getString("msg") : null);
        popUpImages.setRankOrder(getArguments() != null ? getArguments().getInt("rank") : 0);
        popUpImages.setRestaurantId(getArguments() != null ? getArguments().getString("restid") : null);
        popUpImages.setTimePeriod(getArguments() != null ? getArguments().getInt("time") : 0);
        popUpImages.setAdvDetails(getArguments() != null ? getArguments().getString("details") : null);
        popUpImages.setAdvName(getArguments() != null ? getArguments().getString("eventname") : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fm_landing_popup_ads_page, container, false);

        iv = (ImageView) view.findViewById(R.id.imageView1);
        tv_event_name = (TextView)view.findViewById(R.id.textView1);
        iv_close = (ImageView)view.findViewById(R.id.iv_close_button);
        tv_event_details = (TextView) view.findViewById(R.id.textView2);

        tv_event_name.setText(popUpImages.getAdvName());
        // ScrollingMovementMethod lets long ad details scroll inside the TextView instead of being
        // clipped.
        tv_event_details.setMovementMethod(new ScrollingMovementMethod());
        tv_event_details.setText(popUpImages.getAdvDetails());

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps do nothing unless an image name is set and is neither empty nor the text
                // NULL in any letter case.
                if (popUpImages.getImageName()!= null && !popUpImages.getImageName().equalsIgnoreCase("") && !popUpImages.getImageName().equalsIgnoreCase("NULL")) {

                    int int_rest_id = 0;
                    int int_acct_id = 0;

                    // A missing or non-numeric restaurant id leaves int_rest_id at 0, which later
                    // skips the non-chain branch; for example "12" gives 12 and "abc" gives 0.
                    try {
                        int_rest_id = Integer.parseInt(popUpImages.getRestaurantId());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                    }

                    try {
                        int_acct_id = popUpImages.getAccountId();
                    } catch (Exception e) {
                    }

                    // A chain value of 1 routes by account and needs a positive account id; any
                    // other value routes straight to a single restaurant by its id.
                    if(popUpImages.getChainOfRest() == 1){
                        if(int_acct_id > 0) {
                            HashMap<String, Object> obj = new HashMap<String, Object>();
                            obj.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            obj.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                            obj.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                            obj.put("IntLocAccountId", int_acct_id);
                            obj.put("IntLocCityId", mSession.getCityId());
                            // This task shows a blocking progress dialog and decides in
                            // onPostExecute whether to open a list screen or a detail screen.
                            ClsAsyncCallGetRestListAccountWise getpizza = new ClsAsyncCallGetRestListAccountWise(int_acct_id);
                            try {
                                // From Honeycomb on, plain execute() runs tasks one at a time, so
                                // the thread pool is chosen to let the list fetch run alongside
                                // other tasks.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                    getpizza.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, obj);
                                else
                                    getpizza.execute(obj);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                HashMap<String, Object> hm = new HashMap<String, Object>();
                                hm.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                hm.put("IntLocRestaurantId", popUpImages.getRestaurantId());
                                hm.put("IntLocDishId", 0);
                                hm.put("IntLocViewFlag", "0");

                                // The view log goes on the serial executor. Passing true makes
                                // ClsUpdateViewLog post to the dish click log endpoint, here with
                                // dish id 0.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                    new ClsUpdateViewLog(true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, hm);
                                else
                                    new ClsUpdateViewLog(true).execute(hm);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (int_rest_id > 0) {

                            HashMap<String, Object> hmvl = new HashMap<>();
                            hmvl.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            hmvl.put("IntLocRestaurantId", popUpImages.getRestaurantId());
                            hmvl.put("IntLocAdvertisementId", popUpImages.getId());
                            hmvl.put("IntLocViewFlag", "0");
                            hmvl.put("IntLocAddFlag", "3");
                            // The ad click log is fire-and-forget: its response is never read.
                            ClsAsyncCallPostAdvLog getAdvLog = new ClsAsyncCallPostAdvLog();
                            try {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                    getAdvLog.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmvl);
                                else
                                    getAdvLog.execute(hmvl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The detail screen receives the parsed restaurant id and dish id 0.
                            // It is swapped in through the home activity's static accessor, and a
                            // failure there is only printed.
                            Fragment accountFragment = new ClsRestaurantDetailFragment();
                            Bundle args = new Bundle();
                            args.putInt("RestoId", int_rest_id);
                            args.putInt("RestoDishId", 0);
                            accountFragment.setArguments(args);
                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(accountFragment);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only this branch dismisses the popup; the chain branch leaves it
                            // open while the list request runs.
                            if(objclsLandingPopupAds!=null) {
                                interface_Listener = null;
                                interface_Listener = objclsLandingPopupAds;
                                if(interface_Listener!=null)
                                    interface_Listener.funPub_dismissDialogFrag();
                            }
                        }
                    }

                }
            }
        });

        try {
            // A null image name throws here and lands in the catch below, so neither the cache nor
            // the network is tried.
            if (!popUpImages.getImageName().isEmpty()) {
                File f = getCacheFile(popUpImages.getImageName());
                // Is the image already in the cache directory?
                if (f.exists()) {
                    // A cached file that cannot be decoded, such as one left by a partial
                    // download, is fetched again; the new FileOutputStream truncates and
                    // overwrites it.
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    if (bitmap != null) {
                        iv.setImageBitmap(bitmap);
                    } else {
                        HashMap<String, Object> hmImgDwnload = new HashMap<>();
                        hmImgDwnload.put("imagepath", popUpImages.getImageName());
                        hmImgDwnload.put("image", iv);

                        AsyncCallDownloadImagesFriend imagesFriend = new AsyncCallDownloadImagesFriend();
                        imagesFriend.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmImgDwnload);
                    }
                } else {
                    HashMap<String, Object> hmImgDwnload = new HashMap<>();
                    hmImgDwnload.put("imagepath", popUpImages.getImageName());
                    hmImgDwnload.put("image", iv);

                    AsyncCallDownloadImagesFriend imagesFriend = new AsyncCallDownloadImagesFriend();
                    imagesFriend.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmImgDwnload);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Resolves a name inside the app cache directory and rejects any name that escapes it after
     * canonicalisation. For example "a.png" resolves to a file inside the cache folder, while
     * "../a.png" resolves to its parent and throws IOException. It is used both for reading cached
     * images and for writing downloads.
     */
    private File getCacheFile(String name) throws IOException {
        File base = getActivity().getCacheDir();
        File f = new File(base, name);
        // The trailing separator stops a sibling folder whose name merely starts with the cache
        // folder's name from passing the prefix test.
        String basePath = base.getCanonicalPath() + File.separator;
        if (!f.getCanonicalPath().startsWith(basePath))
            throw new IOException("Image name outside cache directory: " + name);
        return f;
    }

    /**
     * Posts one view log entry. The flag picks the endpoint: the default true means the dish click
     * log, and false means the suggestion log.
     */
    class ClsUpdateViewLog extends AsyncTask<HashMap<String, Object>, Void, String> {
        private boolean bool_isDish = true;
        public ClsUpdateViewLog(){}

        public ClsUpdateViewLog (boolean bool_isdish){
            bool_isDish = bool_isdish;
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            if(bool_isDish)
                return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "DishClickLog/FunPubInsertDishClickLog"); //For Dish View Log
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "SuggestionLog/FunPubInsertSuggestionLog"); //For Suggestion View Log
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!result.equalsIgnoreCase("Server not responding...") && !result.contains("An error has occurred.") && !result.isEmpty()) {
                result.length();
            }
        }
    }

    /**
     * Fetches the restaurants of one account and navigates according to how many come back. The
     * account id given to the constructor is forwarded to the list screen.
     */
    public class ClsAsyncCallGetRestListAccountWise extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog pDialog;
        int int_acct_id = 0;
        public ClsAsyncCallGetRestListAccountWise(){}

        ClsAsyncCallGetRestListAccountWise(int acctid){
            int_acct_id = acctid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancellable dialog blocks input until onPostExecute dismisses it, which
            // happens on every path through that method.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setIndeterminate(true);
            pDialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.drawable.my_progress_indeterminate_eureka));
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AccountWiseRestaurantList/FunPubGetAccountWiseRestList");
        }

        @Override
        protected void onPostExecute(String result) {
            // When the fragment is detached, no navigation is attempted, but the dialog is still
            // dismissed.
            if(isDetached()){
                if (pDialog != null)
                    pDialog.dismiss();
                return;
            }

            // Responses containing "error" or "not responding" count as failures; they skip
            // parsing and go straight to dismissing the dialog.
            if (!(result.contains("error") || result.contains("not responding")))
            {
                InputStream is = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                try {
                    Gson gson = new Gson();
                    // Parses the response as a JSON array of ClsRestAccountWise; a parse failure
                    // is swallowed by the outer catch.
                    ArrayList<ClsRestAccountWise> objItem = gson.fromJson(new InputStreamReader(is), new TypeToken<ArrayList<ClsRestAccountWise>>() {
                    }.getType());
                    if(objItem!=null) {
                        // More than one restaurant opens the list screen, which receives the raw
                        // JSON so it does not have to fetch it again; exactly one opens that
                        // restaurant's detail screen. An empty array reaches get(0), which throws
                        // and is caught, so the id stays 0 and no navigation happens.
                        if(objItem.size() > 1){
                            Fragment accountFragment = new ClsLstRestAccountWiseFragment();
                            Bundle args = new Bundle();
                            args.putInt("RestoAcctId", int_acct_id);
                            args.putString("multirestdata", result);

                            accountFragment.setArguments(args);
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(accountFragment);
                        }else{
                            int int_rest_id = 0;
                            try {
                                int_rest_id = Integer.parseInt(objItem.get(0).getRestaurantId());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (int_rest_id > 0) {
                                Fragment accountFragment = new ClsRestaurantDetailFragment();
                                Bundle args = new Bundle();
                                args.putInt("RestoId", int_rest_id);
                                args.putInt("RestoDishId", 0);
                                accountFragment.setArguments(args);
                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(accountFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }catch (Exception e){

                }
            }
            if (pDialog != null)
                pDialog.dismiss();
        }
    }

    /**
     * Downloads one image from blob storage into the cache directory and then shows it. The map
     * must hold the target view under "image" and the blob name under "imagepath".
     */
    class AsyncCallDownloadImagesFriend extends AsyncTask<HashMap<String, Object>, Void, Void> {

        ImageView imgV;
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            imgV = (ImageView) params[0].get("image");
            String imagepath = (String) params[0].get("imagepath");
            try {
                // Retrieve storage account from connection-string.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

                // Create the blob client.
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                // Retrieve reference to the image container, creating it if needed.
                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                container.createIfNotExists();
                // Retrieve reference to the blob with the image name.
                CloudBlob blob = container.getBlockBlobReference(imagepath);
                // The blob name doubles as the cache file name, so a later onCreateView finds the
                // file through its cache check. getCacheFile applies the same containment check to
                // writes here.
                file = getCacheFile(imagepath);
                // try-with-resources closes the stream even when the download throws.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) { blob.download(fileOutputStream); }

            } catch (Exception e) {
                Utility.printException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // file stays null only if an exception came before the cache path was resolved.
                // After a failed download it is set, and a truncated file then decodes to null and
                // is not shown.
                if (file == null)
                    return;
                String imagePath = file.getAbsolutePath();
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (imgV != null && bitmap != null)
                    imgV.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Posts one advertisement click record. With no onPostExecute, the reply is discarded.
     */
    public class ClsAsyncCallPostAdvLog extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String response;
            response = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "AdvertisementLog/FunPubInsertAdvertisementLog");

            return response;
        }
    }
}
