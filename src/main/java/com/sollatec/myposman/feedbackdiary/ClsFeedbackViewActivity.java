/*
 * Shows one submitted feedback form: the header comes from intent extras, and the answers are
 * fetched from the server and paged in a ViewPager. On creation it clears the current session
 * item's feedback-notification count. It then posts the NcustId extra and the active user id to
 * the feedback view controller. The reply is parsed with Gson, and the questions of every page
 * break are merged into the first page's list. The result goes to ViewPagerAdapterViewSide
 * together with the page labels and cumulative end positions. The photo URL is built from a blob
 * container URI and loaded with Universal Image Loader.
 */
package com.sollatec.myposman.feedbackdiary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.pref_session.SessionManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsFeedbackViewActivity extends ClsCustomeActionBar implements CommonListener {
    private SessionManager mSession;
    /**
     * Headers holds each page break's label, and Headers_position holds the running question count
     * after that page, as strings; both are rebuilt on every successful response.
     */
    private ArrayList<String> Headers_position;
    private ArrayList<String> Headers;
    private ClsSimonSaysMainPojo objClsSimonSaysMainPojo;
    /**
     * Replaced by the NcustId extra, which is null when that extra is absent; the value is sent as
     * is.
     */
    private String  StrLocNCustId="";
    private Intent mIntent;
    private ViewPager mPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_dynamicview_feedback_view_side);
        mSession = new SessionManager(ClsFeedbackViewActivity.this);

        TextView txtNoMealsPledged = findViewById(R.id.txt_no_meals_pledged);
        TextView txtTableNumber = findViewById(R.id.txt_table_number);
        // Runs after mSession is created, since it reads and rewrites the stored session.
        funPubMarkNotificationRead();
        objClsSimonSaysMainPojo = new ClsSimonSaysMainPojo();
        ClsStoredRetoAndUserItem objClsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();

        TextView txtRestoName = findViewById(R.id.txt_resto_name);
        ImageView iv_resto_logo = findViewById(R.id.iv_resto_logo);

        // Shows the no-photo drawable while loading, for an empty URI and on failure; caches in
        // memory and on disk, honours EXIF orientation and rounds corners with a 1-pixel radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.chat_user_no_photo) // resource or drawable
                .showImageForEmptyUri(R.drawable.chat_user_no_photo) // resource or drawable
                .showImageOnFail(R.drawable.chat_user_no_photo) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();
        mPager =  findViewById(R.id.pager);

        try {
            mIntent = getIntent();
            if (mIntent!=null){
                StrLocNCustId = mIntent.getStringExtra("NcustId");
                // Absent extras leave the layout's own text; each present one is shown with a
                // fixed prefix, for example "Table Number: 7".
                if (mIntent.getStringExtra("UserName") != null) {
                    txtRestoName.setText(mIntent.getStringExtra("UserName"));
                }
                try {
                    if (mIntent.getStringExtra("StaffName") != null)
                        txtNoMealsPledged.setText("Staff Name: "+mIntent.getStringExtra("StaffName"));
                    if (mIntent.getStringExtra("TableNumber") != null)
                        txtTableNumber.setText("Table Number: "+ mIntent.getStringExtra("TableNumber"));

                }catch (Exception e){
                    e.printStackTrace();
                    txtNoMealsPledged.setText("Staff Name: ");
                    txtTableNumber.setText("Table Number: ");
                }

            }
        }catch (Exception ignore) {
        }

        try {
            // The feedback request goes out only when the session has an active user id; a missing
            // session item throws and is caught here, so the pager stays empty.
            if (objClsStoredRetoAndUserItem.getActiveuserid() != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("StrLocNCustId", StrLocNCustId);
                map.put("StrLocRestaurantCode", objClsStoredRetoAndUserItem.getActiveuserid());
                callApiForFeedback(map);
            }

        }catch (Exception e){
            e.printStackTrace();

        }
        try {
            // Without a UserImage extra the name stays empty and the URL is the container URI plus
            // a trailing slash; any load failure shows the no-photo drawable.
            String user_imageUri = "";
            String imgname = "";
            if (mIntent.getStringExtra("UserImage") != null)
                imgname = mIntent.getStringExtra("UserImage");
            CloudStorageAccount acc = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
            CloudBlobClient serviceClient = acc.createCloudBlobClient();
            CloudBlobContainer container = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
            URI baseUri = container.getUri();
            user_imageUri = baseUri + "/" + imgname;
            System.out.println("imageuri : "+user_imageUri);
            ImageLoader.getInstance().displayImage(user_imageUri, iv_resto_logo, options, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void callApiForFeedback(HashMap<String, Object> map) {

        // The progress dialog is shown before the request and dismissed at the top of both
        // callbacks, so every outcome clears it.
        final ProgressDialog dialog = ClsCustomProgressDialog.ctor(ClsFeedbackViewActivity.this);
        dialog.show();
        CustomVolleyRequest request = new CustomVolleyRequest
                .Builder(ClsFeedbackViewActivity.this)
                .setController("FeedbackView/FunPubGetFeedBackview1")
                .setParameters(map)
                .build();

        request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Responses are checked in order: first the exact busy text (in any case), then
                // any text containing the error marker, then anything of three or more characters,
                // which is parsed as JSON; shorter replies get the validation error dialog.
                if (response.equalsIgnoreCase("Server not responding...")) {
                    ClsCommons.showDialog(ClsFeedbackViewActivity.this, getString(R.string.server_not_responding));
                } else if (response.contains("An error has occurred.")) {
                    ClsCommons.showDialog(ClsFeedbackViewActivity.this, getString(R.string.an_error_has_occurred));
                } else if (!response.isEmpty() && response.length() >= 3) {
                        try {
                            Gson gson = new Gson();
                            objClsSimonSaysMainPojo = gson.fromJson(response, ClsSimonSaysMainPojo.class);
                            Headers_position=new ArrayList<>();
                            Headers=new ArrayList<>();
                            ArrayList questionlist_temp = new ArrayList<>();
                            // A response whose data is null shows nothing and no dialog; only
                            // JsonSyntaxException is caught, so other exceptions thrown while
                            // walking the page breaks leave onSuccess.
                            if (objClsSimonSaysMainPojo.getData() != null) {
                                if (objClsSimonSaysMainPojo.getData().getPageBreak() != null && objClsSimonSaysMainPojo.getData().getPageBreak().size() > 0) {
                                    // Flattens every page break's questions into one list: with
                                    // pages of 3, 2 and 4 questions, the list grows to 3, 5 and 9,
                                    // and Headers_position becomes "3", "5", "9". Page 0's
                                    // question list is then replaced by all 9, while the other
                                    // pages keep their own lists.
                                    for (int i = 0; i < objClsSimonSaysMainPojo.getData().getPageBreak().size(); i++) {
                                        questionlist_temp.addAll(objClsSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion());
                                        Headers.add(objClsSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionForLabel());
                                        Headers_position.add(""+questionlist_temp.size());
                                    }
                                    objClsSimonSaysMainPojo.getData().getPageBreak().get(0).getQuestionGroup().getQuestionList().setQuestion(questionlist_temp);
                                    if(null!=objClsSimonSaysMainPojo) {
                                        // The pager receives the whole parsed object with the
                                        // merged list, the labels and the cumulative positions.
                                        ViewPagerAdapterViewSide viewPagerAdapterViewSide = new ViewPagerAdapterViewSide(getSupportFragmentManager(),objClsSimonSaysMainPojo,Headers,Headers_position);
                                        // Keeps one page on each side of the current one alive.
                                        mPager.setOffscreenPageLimit(1);
                                        mPager.setAdapter(viewPagerAdapterViewSide);
                                    }

                                } else {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    ClsCommons.showDialog(ClsFeedbackViewActivity.this, getString(R.string.server_not_responding));
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                } else{
                    ClsCommons.showDialog(ClsFeedbackViewActivity.this, getString(R.string.error_occurred_validation_1));
                }
            }

            @Override
            public void onFailure(String error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ClsCommons.showDialog(ClsFeedbackViewActivity.this, getString(R.string.server_not_responding));
            }
        });
    }

    /**
     * Clears the feedback-notification count only when it is positive. The current session item is
     * zeroed and saved, then the matching id in the stored list of active items is zeroed and the
     * whole list saved again, and finally the drawer menu is refreshed. A zero or negative count
     * leaves everything as it is, and any failure in these steps is only printed.
     */
    private void funPubMarkNotificationRead() {
        try {
            int intNoOfFeedBack = mSession.getCurrentActiveUSerSessionDetails().getNotification_restaurantFeedback();
            if(intNoOfFeedBack!=0){
                if(intNoOfFeedBack>0){
                    ArrayList<ClsStoredRetoAndUserItem> activeRestoList = mSession.getAllActiveUSerSessionDetails();
                    ClsStoredRetoAndUserItem ClsStoredResto = mSession.getCurrentActiveUSerSessionDetails();
                    try {
                        ClsStoredResto.setNotification_restaurantFeedback(0);
                        mSession.createFunPubCurrentActiveUserSession(ClsStoredResto);
                        for (int i = 0; i < activeRestoList.size(); i++) {
                            // The list is saved inside the loop, once per matching id; a null id
                            // on the current item throws and skips the remaining matches.
                            if(ClsStoredResto.getId().equals(activeRestoList.get(i).getId())){
                                activeRestoList.get(i).setNotification_restaurantFeedback(0);
                                mSession.createFunPubAllActiveUserSession(activeRestoList);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs even when saving failed, since it sits in its own try.
                    try {
                        ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(ClsFeedbackViewActivity.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // The inherited action bar views are disabled before super.onStart and re-enabled in
        // onStop, so they stay inert only while this screen is visible.
        llActionBar.setClickable(false);
        llActionBar.setEnabled(false);
        ll_title_text.setEnabled(false);
        ll_title_text.setClickable(false);
        super.onStart();
    }

    @Override
    public void onStop() {
        llActionBar.setClickable(true);
        llActionBar.setEnabled(true);
        ll_title_text.setEnabled(true);
        ll_title_text.setClickable(true);
        super.onStop();
    }

    /**
     * Writes the title into the inherited mTitleUser view; hideActionBar and showActionBar below
     * do nothing here.
     */
    @Override
    public void setMTitle(String mTitle) {
        mTitleUser.setText(mTitle);
    }

    @Override
    public void hideActionBar() {
    }

    @Override
    public void showActionBar() {

    }
}
