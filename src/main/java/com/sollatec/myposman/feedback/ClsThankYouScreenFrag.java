/*
 * Builds the screen shown after feedback is sent, from a layout with eight copies of a restaurant
 * header (name text, pledged-meals text, logo and header container) and eight alternative header
 * arrangements. onCreateView binds every view, fills all copies from SessionManager values, starts
 * the logo download, and applies the QuestionGroup from the fragment arguments. That group sets
 * logo size, shows or hides names and logos, and picks one arrangement. The screen background is
 * downloaded on a background task and cached when a network is reported, or read back from the
 * CacheStore otherwise. The logo arrives through loadImageToImageView, the OnImageDownLoad
 * callback that setRestImage hands to DownLoadFeedbackAsync.
 */
package com.sollatec.myposman.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.QuestionGroup;
import com.sollatec.myposman.feedback.feedbacksimonsays.CacheStore;
import com.sollatec.myposman.feedback.feedbacksimonsays.FeedbackSimonsaysHome;
import com.sollatec.myposman.home.bot.adapteranditem.ClsCouponsListItem;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fragment that is its own click listener for the share view and its own OnImageDownLoad callback
 * for the logo download.
 */
public class ClsThankYouScreenFrag extends Fragment implements View.OnClickListener,OnImageDownLoad {

    /**
     * Each group below comes in eight copies, the first plus suffixes 1 to 7, one per header copy
     * in the layout; every fill, show, hide and size step writes the same value to all eight, so
     * adding a copy needs its field, its binding and a line in each of those methods.
     */
    private TextView txt_no_meals_pledged,txt_no_meals_pledged1,txt_no_meals_pledged2,txt_no_meals_pledged3,txt_no_meals_pledged4,txt_no_meals_pledged5,txt_no_meals_pledged6,txt_no_meals_pledged7,txt_resto_name,txt_resto_name1,txt_resto_name2,txt_resto_name3,txt_resto_name4,txt_resto_name5,txt_resto_name6,txt_resto_name7;
    private ImageView iv_resto_logos,iv_resto_logo1,iv_resto_logo2,iv_resto_logo3,iv_resto_logo4,iv_resto_logo5,iv_resto_logo6,iv_resto_logo7;
    private LinearLayout ll_coupans,ll_images_set,ll_textHeader,ll_textHeader1,ll_textHeader2,ll_textHeader3,ll_textHeader4,ll_textHeader5,ll_textHeader6,ll_textHeader7;
    /**
     * The eight header arrangements; for each handled pair of alignment codes headerManagement
     * sets all eight, leaving exactly one visible, and showDefaultView falls back to rl_both_left.
     */
    private RelativeLayout rl_both_left,rl_iv_left_nm_center,rl_iv_left_nm_right,rl_both_center,rl_iv_center_nm_left,rl_iv_center_nm_right,rl_iv_end_nm_start,rl_both_right;
    private ArrayList<ClsCouponsListItem> listOfCoupons;
    private SessionManager mSession;
    private Context mContext;
    /**
     * Filled from the session's restaurant code during onCreateView; stays empty if the session
     * lookups before it throw.
     */
    private String intRestoId = "";
    /**
     * Holds the downloaded background under FeedbackSimonsaysHome.IMAGE_NAME_FOR_THANKS, so the
     * offline branch of onCreateView can reuse it on a later visit.
     */
    CacheStore store;
    /**
     * Display height and width in pixels, read once in onCreateView.
     */
    private int height = 0;
    private int width = 0;

    /**
     * Binds views before anything else, since setRestNameAndLocation, setRestImage and
     * headerManagement all dereference the fields. getArguments must return a bundle here because
     * getString is called on it directly, although headerManagement(Bundle) itself accepts null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View lView = inflater.inflate(R.layout.frag_feedback_thank_you_screen, container, false);
        txt_no_meals_pledged = (TextView) lView.findViewById(R.id.txt_no_meals_pledged);
        txt_no_meals_pledged1 = (TextView) lView.findViewById(R.id.txt_no_meals_pledged1);
        txt_no_meals_pledged2 = (TextView) lView.findViewById(R.id.txt_no_meals_pledged2);
        txt_no_meals_pledged3 = (TextView) lView.findViewById(R.id.txt_no_meals_pledged3);
        txt_no_meals_pledged4 = (TextView) lView.findViewById(R.id.txt_no_meals_pledged4);
        txt_no_meals_pledged5 = (TextView) lView.findViewById(R.id.txt_no_meals_pledged5);
        txt_no_meals_pledged6 = (TextView) lView.findViewById(R.id.txt_no_meals_pledged6);
        txt_no_meals_pledged7 = (TextView) lView.findViewById(R.id.txt_no_meals_pledged7);
        store = CacheStore.getInstance(getActivity());
        txt_resto_name = (TextView) lView.findViewById(R.id.txt_resto_name);
        txt_resto_name1 = (TextView) lView.findViewById(R.id.txt_resto_name1);
        txt_resto_name2 = (TextView) lView.findViewById(R.id.txt_resto_name2);
        txt_resto_name3 = (TextView) lView.findViewById(R.id.txt_resto_name3);
        txt_resto_name4 = (TextView) lView.findViewById(R.id.txt_resto_name4);
        txt_resto_name5 = (TextView) lView.findViewById(R.id.txt_resto_name5);
        txt_resto_name6 = (TextView) lView.findViewById(R.id.txt_resto_name6);
        txt_resto_name7 = (TextView) lView.findViewById(R.id.txt_resto_name7);
        iv_resto_logos = (ImageView) lView.findViewById(R.id.iv_resto_logos);
        iv_resto_logo1 = (ImageView) lView.findViewById(R.id.iv_resto_logo1);
        iv_resto_logo2 = (ImageView) lView.findViewById(R.id.iv_resto_logo2);
        iv_resto_logo3 = (ImageView) lView.findViewById(R.id.iv_resto_logo3);
        iv_resto_logo4 = (ImageView) lView.findViewById(R.id.iv_resto_logo4);
        iv_resto_logo5 = (ImageView) lView.findViewById(R.id.iv_resto_logo5);
        iv_resto_logo6 = (ImageView) lView.findViewById(R.id.iv_resto_logo6);
        iv_resto_logo7 = (ImageView) lView.findViewById(R.id.iv_resto_logo7);
        ll_textHeader = (LinearLayout) lView.findViewById(R.id.ll_textHeader);
        ll_textHeader1 = (LinearLayout) lView.findViewById(R.id.ll_textHeader1);
        ll_textHeader2 = (LinearLayout) lView.findViewById(R.id.ll_textHeader2);
        ll_textHeader3 = (LinearLayout) lView.findViewById(R.id.ll_textHeader3);
        ll_textHeader4 = (LinearLayout) lView.findViewById(R.id.ll_textHeader4);
        ll_textHeader5 = (LinearLayout) lView.findViewById(R.id.ll_textHeader5);
        ll_textHeader6 = (LinearLayout) lView.findViewById(R.id.ll_textHeader6);
        ll_textHeader7 = (LinearLayout) lView.findViewById(R.id.ll_textHeader7);
         rl_both_left = (RelativeLayout) lView.findViewById(R.id.rl_both_left);
         rl_both_center = (RelativeLayout) lView.findViewById(R.id.rl_both_center);
         rl_both_right = (RelativeLayout) lView.findViewById(R.id.rl_both_right);
         rl_iv_left_nm_center = (RelativeLayout) lView.findViewById(R.id.rl_iv_left_nm_center);
         rl_iv_left_nm_right = (RelativeLayout) lView.findViewById(R.id.rl_iv_left_nm_right);
         rl_iv_center_nm_right = (RelativeLayout) lView.findViewById(R.id.rl_iv_center_nm_right);
         rl_iv_center_nm_left = (RelativeLayout) lView.findViewById(R.id.rl_iv_center_nm_left);
         rl_iv_end_nm_start = (RelativeLayout) lView.findViewById(R.id.rl_iv_end_nm_start);
        TextView txt_thankyou_msg = (TextView) lView.findViewById(R.id.txt_thankyou_msg);
        // mContext and mSession are set here because the helper calls below read mSession.
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Fills displaymetrics with the default display's size in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        Bundle bundle = getArguments();

        // When the caller passes "Average_rating", that text replaces the thank-you message;
        // otherwise the layout's own text stays.
        if (bundle.getString("Average_rating") != null) {
            txt_thankyou_msg.setText(bundle.getString("Average_rating"));
        }
        TextView shareView = (TextView) lView.findViewById(R.id.tv_share_feedback);
        ll_images_set = (LinearLayout) lView.findViewById(R.id.ll_images_set);
        txt_resto_name = (TextView) lView.findViewById(R.id.txt_resto_name);
        ll_coupans = (LinearLayout) lView.findViewById(R.id.ll_coupans);
        // All three need the bound fields and mSession, so they must stay after the bindings
        // above; each catches its own exceptions, so a failure in one does not stop the others.
        setRestNameAndLocation();
        setRestImage();
        headerManagement(bundle);
        // Sets the first header copy's name and pledged text again from the session and then reads
        // the restaurant code; an exception here leaves the texts set by setRestNameAndLocation
        // and intRestoId empty.
        try {

            txt_resto_name.setText(mSession.getDetails(SessionManager.RESTO_NAME_SS));
            txt_no_meals_pledged.setText("@ "+mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            intRestoId = mSession.getDetails(SessionManager.RESTO_CODE);
        } catch (Exception e) {

        }
        // Only the share view is wired to onClick.
        shareView.setOnClickListener(this);
        try {
            // With a network reported, the background is fetched fresh and cached on success;
            // otherwise the copy last cached under the same name is used, and with no cached copy
            // the layout's own background stays.
            if(isNetworkAvailable(getActivity())){
                new DownLoadThanksImage().execute();
            }else{
             if(store.getImageFile(FeedbackSimonsaysHome.IMAGE_NAME_FOR_THANKS)!=null){
                 ll_images_set.setBackground(new BitmapDrawable(store.getImageFile(FeedbackSimonsaysHome.IMAGE_NAME_FOR_THANKS)));
                }


            }
        }catch (Exception e){
            // Failures from the network check or cache read are printed and the view is still
            // returned.
            e.printStackTrace();

        }
        return lView;
    }


    /**
     * Returns true whenever getActiveNetworkInfo gives a non-null NetworkInfo; whether that
     * network is connected is not tested.
     */
    public  boolean isNetworkAvailable(Context context) {

        boolean connected = false;


        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        connected = networkInfo != null;

        return connected;
    }

    /**
     * Only tv_share_feedback is handled: its tap asks the activity from
     * ClsRestaurantHomeActivity.getMainActivity to perform a back press, and any exception from
     * that is swallowed, so the tap then has no effect.
     */
    public void onClick(View lView) {

        switch (lView.getId()) {


            case R.id.tv_share_feedback:
                try{
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }catch (Exception e){



                }


                break;
        }
    }

    /**
     * Decodes the file once and shares the one Bitmap among all eight logo views; a null file
     * changes nothing, while a file BitmapFactory cannot decode yields null, which clears all
     * eight images.
     */
    @Override
    public void loadImageToImageView(File imageFile) {
        if(imageFile != null){
            Bitmap lBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            iv_resto_logos.setImageBitmap(lBitmap);
            iv_resto_logo1.setImageBitmap(lBitmap);
            iv_resto_logo2.setImageBitmap(lBitmap);
            iv_resto_logo3.setImageBitmap(lBitmap);
            iv_resto_logo4.setImageBitmap(lBitmap);
            iv_resto_logo5.setImageBitmap(lBitmap);
            iv_resto_logo6.setImageBitmap(lBitmap);
            iv_resto_logo7.setImageBitmap(lBitmap);
        }
    }

    /**
     * Downloads the background image off the main thread; the Bitmap type parameters for input and
     * progress go unused, and execute is called with no arguments.
     */
    private class DownLoadThanksImage extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        /**
         * Runs on a worker thread, so only the network call happens here; views are touched in
         * onPostExecute.
         */
        @Override
        protected Bitmap doInBackground(Bitmap... params) {

            return downloadBitmap(mSession.getThanksImagePath());

        }

        /**
         * Runs on the main thread; a null result from any download failure leaves the background
         * unchanged and caches nothing. On success the image is set first and then saved under the
         * name the offline branch of onCreateView reads, so a later visit without a network still
         * shows it.
         */
        @Override
        protected void onPostExecute(Bitmap image) {
            super.onPostExecute(image);
            if (image != null) {
                try {
                    Drawable backDrawable = new BitmapDrawable(image);
                    ll_images_set.setBackgroundDrawable(backDrawable);
                    store.saveBitmapFile(image,FeedbackSimonsaysHome.IMAGE_NAME_FOR_THANKS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns null on a non-200 status, a missing entity, data BitmapFactory cannot decode, or any
     * exception, which is logged rather than thrown; DownLoadThanksImage treats null as no image.
     */
    private Bitmap downloadBitmap(String sUrl) {
        HttpClient client = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(sUrl);
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200, even another 2xx code, is logged with the URL and treated
            // as no image.
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + sUrl);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();

                    // The finally block still closes the stream and consumes the entity after this
                    // value is computed, so the response content is released on success and on
                    // failure alike.
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            Log.e("ImageDownloader", "Something went wrong while" + " retrieving bitmap from " + sUrl + e.toString());
        }

        return null;
    }
    /**
     * Extracts the QuestionGroup stored under "questionGroup", passing null when there is no
     * bundle; a stored value of another type makes the cast throw, which is caught here, so no
     * header settings are applied at all.
     */
    private void headerManagement(Bundle bundle){
        try{
        headerManagement(bundle!=null?(QuestionGroup)bundle.getSerializable("questionGroup"):null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Makes all eight name-and-pledge containers visible.
     */
    private void showRestaurantName(){
        ll_textHeader.setVisibility(View.VISIBLE);
        ll_textHeader1.setVisibility(View.VISIBLE);
        ll_textHeader2.setVisibility(View.VISIBLE);
        ll_textHeader3.setVisibility(View.VISIBLE);
        ll_textHeader4.setVisibility(View.VISIBLE);
        ll_textHeader5.setVisibility(View.VISIBLE);
        ll_textHeader6.setVisibility(View.VISIBLE);
        ll_textHeader7.setVisibility(View.VISIBLE);
    }
    /**
     * GONE removes the containers from layout, so the space they took is freed rather than left
     * blank.
     */
    private void hideRestaurantName(){
        ll_textHeader.setVisibility(View.GONE);
        ll_textHeader1.setVisibility(View.GONE);
        ll_textHeader2.setVisibility(View.GONE);
        ll_textHeader3.setVisibility(View.GONE);
        ll_textHeader4.setVisibility(View.GONE);
        ll_textHeader5.setVisibility(View.GONE);
        ll_textHeader6.setVisibility(View.GONE);
        ll_textHeader7.setVisibility(View.GONE);
    }  private void showRestaurantLogo(){
        // Makes all eight logo views visible; the image itself comes later through
        // loadImageToImageView.
        iv_resto_logos.setVisibility(View.VISIBLE);
        iv_resto_logo1.setVisibility(View.VISIBLE);
        iv_resto_logo2.setVisibility(View.VISIBLE);
        iv_resto_logo3.setVisibility(View.VISIBLE);
        iv_resto_logo4.setVisibility(View.VISIBLE);
        iv_resto_logo5.setVisibility(View.VISIBLE);
        iv_resto_logo6.setVisibility(View.VISIBLE);
        iv_resto_logo7.setVisibility(View.VISIBLE);
    }
    /**
     * Hides all eight logos with GONE, so the header arrangements lay out without them.
     */
    private void hideRestaurantLogo(){
        iv_resto_logos.setVisibility(View.GONE);
        iv_resto_logo1.setVisibility(View.GONE);
        iv_resto_logo2.setVisibility(View.GONE);
        iv_resto_logo3.setVisibility(View.GONE);
        iv_resto_logo4.setVisibility(View.GONE);
        iv_resto_logo5.setVisibility(View.GONE);
        iv_resto_logo6.setVisibility(View.GONE);
        iv_resto_logo7.setVisibility(View.GONE);
    }
    /**
     * Sizes all eight logos in pixels from the QuestionGroup strings. A null or empty width
     * becomes 115, and a null or empty height becomes the integer part of the chat_userimage
     * dimension, which getDimension returns in pixels. Editing the existing layout params is
     * enough because this runs inside onCreateView, before the first layout pass. Widths are set
     * before heights, so a non-numeric height throws after the widths are applied and leaves every
     * height as the layout file gave it.
     */
    private void setRestaurantLogoHeightWidth(String restaurantHeight,String restaurantWidth){
        try {
            if (restaurantHeight == null) {
                restaurantHeight = "";
            }
            if(restaurantWidth == null){
                restaurantWidth = "115";
            }
            if (restaurantHeight.isEmpty()) {
                restaurantHeight = "" + getResources().getDimension(R.dimen.chat_userimage);
                // keep only the integer part of the dimension value
                if (restaurantHeight.contains(".")) {
                    // Example: a dimension of 96.0 gives the string "96.0", which becomes "96T0"
                    // and splits to "96"; 52.5 would likewise become 52, truncating rather than
                    // rounding.
                    String[] value = restaurantHeight.replace(".", "T").split("T");
                    restaurantHeight = value[0];
                }
            }
            if(restaurantWidth.isEmpty()){
                restaurantWidth = "115";
            }


            iv_resto_logos.getLayoutParams().width = Integer.parseInt(restaurantWidth);
            iv_resto_logo1.getLayoutParams().width = Integer.parseInt(restaurantWidth);
            iv_resto_logo2.getLayoutParams().width = Integer.parseInt(restaurantWidth);
            iv_resto_logo3.getLayoutParams().width = Integer.parseInt(restaurantWidth);
            iv_resto_logo4.getLayoutParams().width = Integer.parseInt(restaurantWidth);
            iv_resto_logo5.getLayoutParams().width = Integer.parseInt(restaurantWidth);
            iv_resto_logo6.getLayoutParams().width = Integer.parseInt(restaurantWidth);
            iv_resto_logo7.getLayoutParams().width = Integer.parseInt(restaurantWidth);
            iv_resto_logos.getLayoutParams().height = Integer.parseInt(restaurantHeight);
            iv_resto_logo1.getLayoutParams().height = Integer.parseInt(restaurantHeight);
            iv_resto_logo2.getLayoutParams().height = Integer.parseInt(restaurantHeight);
            iv_resto_logo3.getLayoutParams().height = Integer.parseInt(restaurantHeight);
            iv_resto_logo4.getLayoutParams().height = Integer.parseInt(restaurantHeight);
            iv_resto_logo5.getLayoutParams().height = Integer.parseInt(restaurantHeight);
            iv_resto_logo6.getLayoutParams().height = Integer.parseInt(restaurantHeight);
            iv_resto_logo7.getLayoutParams().height = Integer.parseInt(restaurantHeight);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fallback when headerManagement fails on missing settings: it only makes rl_both_left visible
     * and leaves the other seven arrangements as they were.
     */
    private void showDefaultView(){
        rl_both_left.setVisibility(View.VISIBLE);
    }
    /**
     * Applies the settings so that each step can fail without undoing earlier ones: logo size in
     * its own try, then logo and name visibility, then the arrangement switch in its own try. A
     * null group or a null show flag throws into the outer catch and falls back to
     * showDefaultView. A null alignment code throws into the inner catch instead, which keeps the
     * visibility already applied and skips the fallback.
     */
    private void headerManagement(QuestionGroup questionGroup){

        try
        {

            try {
                setRestaurantLogoHeightWidth(questionGroup.getRestaurantLogoHeight(),questionGroup.getRestaurantLogoWidth());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the exact string "1" shows the logos; any other value, such as "0" or an empty
            // string, hides them.
            if(questionGroup.getShowRestaurantLogo().equals("1")){
                showRestaurantLogo();
            }else{
                hideRestaurantLogo();
            }
            if(questionGroup.getShowRestaurantName().equals("1")){
                showRestaurantName();
            }else{
                hideRestaurantName();
            }

            // the logo alignment and the name alignment together pick the one header layout to show
            try {
            String restLogoAlignment = questionGroup.getRestaurantLogoAlignment();
            // Logo code "1" with name code "1", "2" or "3" shows rl_both_left, rl_iv_left_nm_right
            // or rl_iv_left_nm_center. Logo "2" shows rl_iv_end_nm_start, rl_both_right or
            // rl_iv_left_nm_center, and logo "3" shows rl_iv_center_nm_left, rl_iv_center_nm_right
            // or rl_both_center. A code outside "1" to "3" at either level matches no case, so all
            // eight keep their current visibility.
            switch(restLogoAlignment){
                case "1":
                    switch (questionGroup.getRestaurantNameAlignment()){
                        case "1":
                            rl_both_left.setVisibility(View.VISIBLE);
                            rl_iv_left_nm_center.setVisibility(View.GONE);
                            rl_iv_left_nm_right.setVisibility(View.GONE);
                            rl_both_center.setVisibility(View.GONE);
                            rl_both_right.setVisibility(View.GONE);
                            rl_iv_center_nm_right.setVisibility(View.GONE);
                            rl_iv_center_nm_left.setVisibility(View.GONE);
                            rl_iv_end_nm_start.setVisibility(View.GONE);
                            break;
                        case "2":
                            rl_iv_left_nm_center.setVisibility(View.GONE);
                            rl_iv_left_nm_right.setVisibility(View.VISIBLE);
                            rl_both_left.setVisibility(View.GONE);
                            rl_both_center.setVisibility(View.GONE);
                            rl_both_right.setVisibility(View.GONE);
                            rl_iv_center_nm_right.setVisibility(View.GONE);
                            rl_iv_center_nm_left.setVisibility(View.GONE);
                            rl_iv_end_nm_start.setVisibility(View.GONE);
                            break;
                        case "3":
                            rl_iv_left_nm_right.setVisibility(View.GONE);
                            rl_both_left.setVisibility(View.GONE);
                            rl_iv_left_nm_center.setVisibility(View.VISIBLE);
                            rl_both_center.setVisibility(View.GONE);
                            rl_both_right.setVisibility(View.GONE);
                            rl_iv_center_nm_right.setVisibility(View.GONE);
                            rl_iv_center_nm_left.setVisibility(View.GONE);
                            rl_iv_end_nm_start.setVisibility(View.GONE);
                            break;

                    }
                    break;
                case "2":
                    switch (questionGroup.getRestaurantNameAlignment()){
                        case "1":
                            rl_both_left.setVisibility(View.GONE);
                            rl_iv_left_nm_center.setVisibility(View.GONE);
                            rl_iv_left_nm_right.setVisibility(View.GONE);
                            rl_both_center.setVisibility(View.GONE);
                            rl_both_right.setVisibility(View.GONE);
                            rl_iv_center_nm_right.setVisibility(View.GONE);
                            rl_iv_center_nm_left.setVisibility(View.GONE);
                            rl_iv_end_nm_start.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            rl_both_left.setVisibility(View.GONE);
                            rl_iv_left_nm_center.setVisibility(View.GONE);
                            rl_iv_left_nm_right.setVisibility(View.GONE);
                            rl_both_center.setVisibility(View.GONE);
                            rl_both_right.setVisibility(View.VISIBLE);
                            rl_iv_center_nm_right.setVisibility(View.GONE);
                            rl_iv_center_nm_left.setVisibility(View.GONE);
                            rl_iv_end_nm_start.setVisibility(View.GONE);
                            break;
                        case "3":
                            rl_both_left.setVisibility(View.GONE);
                            rl_iv_left_nm_center.setVisibility(View.VISIBLE);
                            rl_iv_left_nm_right.setVisibility(View.GONE);
                            rl_both_center.setVisibility(View.GONE);
                            rl_both_right.setVisibility(View.GONE);
                            rl_iv_center_nm_right.setVisibility(View.GONE);
                            rl_iv_center_nm_left.setVisibility(View.GONE);
                            rl_iv_end_nm_start.setVisibility(View.GONE);
                            break;

                    }
                    break;
                // For example, logo "3" with name "2" sets seven arrangements GONE and only
                // rl_iv_center_nm_right VISIBLE; every handled pair sets all eight, so the result
                // never depends on what was visible before.
                case "3":
                    switch (questionGroup.getRestaurantNameAlignment()){
                        case "1":
                            rl_both_left.setVisibility(View.GONE);
                            rl_iv_left_nm_center.setVisibility(View.GONE);
                            rl_iv_left_nm_right.setVisibility(View.GONE);
                            rl_both_center.setVisibility(View.GONE);
                            rl_both_right.setVisibility(View.GONE);
                            rl_iv_center_nm_right.setVisibility(View.GONE);
                            rl_iv_center_nm_left.setVisibility(View.VISIBLE);
                            rl_iv_end_nm_start.setVisibility(View.GONE);
                            break;
                        case "2":
                            rl_both_left.setVisibility(View.GONE);
                            rl_iv_left_nm_center.setVisibility(View.GONE);
                            rl_iv_left_nm_right.setVisibility(View.GONE);
                            rl_both_center.setVisibility(View.GONE);
                            rl_both_right.setVisibility(View.GONE);
                            rl_iv_center_nm_right.setVisibility(View.VISIBLE);
                            rl_iv_center_nm_left.setVisibility(View.GONE);
                            rl_iv_end_nm_start.setVisibility(View.GONE);
                            break;
                        case "3":
                            rl_both_left.setVisibility(View.GONE);
                            rl_iv_left_nm_center.setVisibility(View.GONE);
                            rl_iv_left_nm_right.setVisibility(View.GONE);
                            rl_both_center.setVisibility(View.VISIBLE);
                            rl_both_right.setVisibility(View.GONE);
                            rl_iv_center_nm_right.setVisibility(View.GONE);
                            rl_iv_center_nm_left.setVisibility(View.GONE);
                            rl_iv_end_nm_start.setVisibility(View.GONE);
                            break;

                    }
                    break;

            }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
            showDefaultView();
        }
    }

    /**
     * Starts DownLoadFeedbackAsync for the session's "outlet_logo" value, with this fragment as
     * its OnImageDownLoad callback and 2 as its third argument; execute receives an empty HashMap
     * array for its varargs.
     */
    private void setRestImage() {
        try {

            new DownLoadFeedbackAsync(mSession.getOutletDetails("outlet_logo"), this,2).execute(new HashMap[0]);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the same session values into all eight copies: the pledged text gets an "@ " prefix,
     * so a stored "40" shows as "@ 40", and the name is used as stored. A failure part-way leaves
     * earlier copies filled and later ones with their layout text.
     */
    private void setRestNameAndLocation() {
        try {
            txt_no_meals_pledged.setText("@ "+mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged1.setText("@ "+mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged2.setText("@ "+mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged3.setText("@ "+mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged4.setText("@ "+mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged5.setText("@ "+mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged6.setText("@ "+mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged7.setText("@ "+mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_resto_name.setText(mSession.getDetails(SessionManager.RESTO_NAME_SS));
            txt_resto_name1.setText(mSession.getDetails(SessionManager.RESTO_NAME_SS));
            txt_resto_name2.setText(mSession.getDetails(SessionManager.RESTO_NAME_SS));
            txt_resto_name3.setText(mSession.getDetails(SessionManager.RESTO_NAME_SS));
            txt_resto_name4.setText(mSession.getDetails(SessionManager.RESTO_NAME_SS));
            txt_resto_name5.setText(mSession.getDetails(SessionManager.RESTO_NAME_SS));
            txt_resto_name6.setText(mSession.getDetails(SessionManager.RESTO_NAME_SS));
            txt_resto_name7.setText(mSession.getDetails(SessionManager.RESTO_NAME_SS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
