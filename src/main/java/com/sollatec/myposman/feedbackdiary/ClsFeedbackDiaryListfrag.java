/*
 * Lists a customer-feedback diary in a RecyclerView and draws a restaurant header above it in one
 * of eight layout variants. The header's logo size, logo and name visibility, and alignment come
 * from a JSON question-group config cached in SessionManager; its text comes from the session user
 * and its logo from a download started with this fragment as the OnImageDownLoad listener. With
 * exactly one entry the fragment moves straight to a ClsFeedbackViewfrag detail screen. Otherwise
 * a row tap does that, and an image tap opens a profile dialog with a rating, a photo from an
 * Azure blob container, and call and SMS actions. onStart and onStop lock and unlock the shared
 * static action bar views as a pair.
 */
package com.sollatec.myposman.feedbackdiary;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.feedback.CrashlyticsFatalExceptionLogger;
import com.sollatec.myposman.feedback.DownLoadFeedbackAsync;
import com.sollatec.myposman.feedback.OnImageDownLoad;
import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;
import com.sollatec.myposman.feedback.adapter.PageBreak;
import com.sollatec.myposman.feedback.adapter.QuestionGroup;
import com.sollatec.myposman.feedbackdiary.adapter.PropFeedbackData;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements OnImageDownLoad so that a downloaded logo file can be delivered back into all eight
 * header logo views at once.
 */
public class ClsFeedbackDiaryListfrag extends Fragment implements OnImageDownLoad {
    /**
     * Read from the session in onCreateView; stays null if that read throws, and
     * setRestNameAndLocation then prints the resulting exception and leaves the layout text in
     * place.
     */
    ClsStoredRetoAndUserItem objCurrentUserDetail;
    private Context mContext;
    private SessionManager mSession;
    /**
     * Starts as an empty list so the no-argument constructor skips list setup; the adapter and
     * both click callbacks index this same list, so adapter positions line up with entries here.
     */
    private ArrayList<PropFeedbackData> feedback_lists = new ArrayList<>();
    /**
     * Replaced with a fresh instance on every navigation or dialog open, so it only ever holds the
     * most recently built detail fragment.
     */
    private ClsFeedbackViewfrag objClsFeedbackViewfrag;

    /**
     * One logo view per header variant; they are always sized, shown, hidden and filled together,
     * so whichever variant is visible looks the same.
     */
    private ImageView iv_resto_logos, iv_resto_logo1,iv_resto_logo2,iv_resto_logo3,iv_resto_logo4,
            iv_resto_logo5,iv_resto_logo6,iv_resto_logo7;

    /**
     * Eight alternative header layouts, one per logo-alignment and name-alignment pair;
     * headerManagement makes one VISIBLE and the rest GONE.
     */
    private RelativeLayout rl_both_left, rl_iv_left_nm_center, rl_iv_left_nm_right, rl_both_center,
            rl_iv_center_nm_right, rl_iv_center_nm_left, rl_iv_end_nm_start, rl_both_right;

    /**
     * Name and location text pairs, one pair per header variant, all set to the same values by
     * setRestNameAndLocation.
     */
    private TextView txt_resto_name,txt_no_meals_pledged,txt_resto_name1,txt_no_meals_pledged1,
            txt_resto_name2,txt_no_meals_pledged2,txt_resto_name3,txt_no_meals_pledged3,
            txt_resto_name4,txt_no_meals_pledged4,txt_resto_name5,txt_no_meals_pledged5,
            txt_resto_name6,txt_no_meals_pledged6,txt_resto_name7,txt_no_meals_pledged7;

    /**
     * Containers for the name text in each variant; showRestaurantName and hideRestaurantName
     * toggle all eight together.
     */
    private LinearLayout ll_textHeader,ll_textHeader1,ll_textHeader2,ll_textHeader3,ll_textHeader4
            ,ll_textHeader5,ll_textHeader6,ll_textHeader7;

    /**
     * Leaves feedback_lists as the empty default, so onCreateView attaches no adapter and the list
     * area stays empty.
     */
    public  ClsFeedbackDiaryListfrag(){

    }
    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * are seen by the click callbacks, which index it by position.
     */
    public ClsFeedbackDiaryListfrag(ArrayList<PropFeedbackData> feedback_lists) {
        this.feedback_lists = feedback_lists;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.frag_feedback_diary_list, container, false);
        // mContext is the host activity and is reused later by the adapter, the profile dialog and
        // Glide.
        mContext = getActivity();
        mSession = new SessionManager(getActivity());
        TextView txt_header = (TextView) view.findViewById(R.id.txt_header_feedback);

        txt_no_meals_pledged = (TextView) view.findViewById(R.id.txt_no_meals_pledged);
        txt_no_meals_pledged1 = (TextView) view.findViewById(R.id.txt_no_meals_pledged1);
        txt_no_meals_pledged2 = (TextView) view.findViewById(R.id.txt_no_meals_pledged2);
        txt_no_meals_pledged3 = (TextView) view.findViewById(R.id.txt_no_meals_pledged3);
        txt_no_meals_pledged4 = (TextView) view.findViewById(R.id.txt_no_meals_pledged4);
        txt_no_meals_pledged5 = (TextView) view.findViewById(R.id.txt_no_meals_pledged5);
        txt_no_meals_pledged6 = (TextView) view.findViewById(R.id.txt_no_meals_pledged6);
        txt_no_meals_pledged7 = (TextView) view.findViewById(R.id.txt_no_meals_pledged7);

        txt_resto_name = (TextView) view.findViewById(R.id.txt_resto_name);
        txt_resto_name1 = (TextView) view.findViewById(R.id.txt_resto_name1);
        txt_resto_name2 = (TextView) view.findViewById(R.id.txt_resto_name2);
        txt_resto_name3 = (TextView) view.findViewById(R.id.txt_resto_name3);
        txt_resto_name4 = (TextView) view.findViewById(R.id.txt_resto_name4);
        txt_resto_name5 = (TextView) view.findViewById(R.id.txt_resto_name5);
        txt_resto_name6 = (TextView) view.findViewById(R.id.txt_resto_name6);
        txt_resto_name7 = (TextView) view.findViewById(R.id.txt_resto_name7);

        iv_resto_logos = (ImageView) view.findViewById(R.id.iv_resto_logos);
        iv_resto_logo1 = (ImageView) view.findViewById(R.id.iv_resto_logo1);
        iv_resto_logo2 = (ImageView) view.findViewById(R.id.iv_resto_logo2);
        iv_resto_logo3 = (ImageView) view.findViewById(R.id.iv_resto_logo3);
        iv_resto_logo4 = (ImageView) view.findViewById(R.id.iv_resto_logo4);
        iv_resto_logo5 = (ImageView) view.findViewById(R.id.iv_resto_logo5);
        iv_resto_logo6 = (ImageView) view.findViewById(R.id.iv_resto_logo6);
        iv_resto_logo7 = (ImageView) view.findViewById(R.id.iv_resto_logo7);

        ll_textHeader = (LinearLayout) view.findViewById(R.id.ll_textHeader);
        ll_textHeader1 = (LinearLayout) view.findViewById(R.id.ll_textHeader1);
        ll_textHeader2 = (LinearLayout) view.findViewById(R.id.ll_textHeader2);
        ll_textHeader3 = (LinearLayout) view.findViewById(R.id.ll_textHeader3);
        ll_textHeader4 = (LinearLayout) view.findViewById(R.id.ll_textHeader4);
        ll_textHeader5 = (LinearLayout) view.findViewById(R.id.ll_textHeader5);
        ll_textHeader6 = (LinearLayout) view.findViewById(R.id.ll_textHeader6);
        ll_textHeader7 = (LinearLayout) view.findViewById(R.id.ll_textHeader7);

        rl_both_left = (RelativeLayout) view.findViewById(R.id.rl_both_left);
        rl_both_center = (RelativeLayout) view.findViewById(R.id.rl_both_center);
        rl_both_right = (RelativeLayout) view.findViewById(R.id.rl_both_right);
        rl_iv_left_nm_center = (RelativeLayout) view.findViewById(R.id.rl_iv_left_nm_center);
        rl_iv_left_nm_right = (RelativeLayout) view.findViewById(R.id.rl_iv_left_nm_right);
        rl_iv_center_nm_right = (RelativeLayout) view.findViewById(R.id.rl_iv_center_nm_right);
        rl_iv_center_nm_left = (RelativeLayout) view.findViewById(R.id.rl_iv_center_nm_left);
        rl_iv_end_nm_start = (RelativeLayout) view.findViewById(R.id.rl_iv_end_nm_start);

        // Without arguments the header keeps the text set in the layout; with arguments a missing
        // "FeedbackHeader" key yields null from getString.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            txt_header.setText(bundle.getString("FeedbackHeader"));

        }

        // Looks up the same two ids bound above, so these assignments return the same views again.
        txt_resto_name = (TextView) view.findViewById(R.id.txt_resto_name);
        txt_no_meals_pledged = (TextView) view.findViewById(R.id.txt_no_meals_pledged);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.lv_feedback_diary);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null or empty list skips the adapter and both click handlers, yet the header setup
        // below still runs.
        if (feedback_lists != null && !feedback_lists.isEmpty()) {
            try {
                // A single entry opens its detail screen straight away, with the same keys as a
                // row tap except "MobileNum", which this path does not put in the bundle.
                if (feedback_lists.size()==1) {
                    objClsFeedbackViewfrag = new ClsFeedbackViewfrag();
                    Bundle objBUndleData = new Bundle();
                    objBUndleData.putString("NcustId", feedback_lists.get(0).getNcustId());
                    objBUndleData.putString("Pathfrom", "FeedbackDiary");
                    objBUndleData.putString("UserImage",  feedback_lists.get(0).getImg());
                    objBUndleData.putString("UserName", feedback_lists.get(0).getName());
                    objBUndleData.putString("StaffName", feedback_lists.get(0).getServer());
                    objBUndleData.putString("TableNumber", feedback_lists.get(0).getTableNo());
                    objBUndleData.putString("BillNumber", feedback_lists.get(0).getBillno());
                    objClsFeedbackViewfrag.setArguments(objBUndleData);
                    // The static main activity is asked to change the navigation content to the
                    // detail fragment; the adapter below is still created and attached afterwards.
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objClsFeedbackViewfrag);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            ClsFeedbackListFragmentAdapter adapter = new ClsFeedbackListFragmentAdapter(mContext, feedback_lists);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new ClsFeedbackListFragmentAdapter.OnItemClickListener() {
                @Override
                public void getPosition(int position) {
                    try {
                        objClsFeedbackViewfrag = new ClsFeedbackViewfrag();
                        Bundle objBUndleData = new Bundle();
                        objBUndleData.putString("NcustId", feedback_lists.get(position).getNcustId());
                        objBUndleData.putString("Pathfrom", "FeedbackDiary");
                        objBUndleData.putString("UserImage", feedback_lists.get(position).getImg());
                        objBUndleData.putString("MobileNum", feedback_lists.get(position).getMobileNo());
                        objBUndleData.putString("UserName", feedback_lists.get(position).getName());
                        objBUndleData.putString("StaffName", feedback_lists.get(position).getServer());
                        objBUndleData.putString("TableNumber", feedback_lists.get(position).getTableNo());
                        objBUndleData.putString("BillNumber", feedback_lists.get(position).getBillno());
                        objClsFeedbackViewfrag.setArguments(objBUndleData);
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objClsFeedbackViewfrag);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void getImagePosition(int position) {

                    openUserProfileDialog(position);
                }

            });
        }

        // Must run after every header view above is bound, because headerManagement sets
        // visibility and size on all of them; it uses the JSON cached in the session.
        loadQuestionGroup();

        // An exception here is swallowed and objCurrentUserDetail stays null, so the next call
        // then leaves the name and location text untouched.
        try {
            objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();
        } catch (Exception e) {
        }

        // Runs after objCurrentUserDetail is loaded, since it reads the user's name and location
        // from it.
        setRestNameAndLocation();
        // Starts the logo download; the image reaches the views only through loadImageToImageView.
        setRestImage();

        return view;
    }

    /**
     * Builds and shows a dialog for one entry: its name, its read-only average rating, its photo
     * loaded from the blob container, and its phone number with call and SMS actions. The photo
     * URL is the container URI plus "/" plus the entry's image name; for a container URI U and
     * image "a.jpg" Glide loads U + "/a.jpg". Only NumberFormatException is caught here.
     */
    private void openUserProfileDialog(int position) {
        try {
            objClsFeedbackViewfrag = new ClsFeedbackViewfrag();
            String rating = feedback_lists.get(position).getFeedbackAvgRating();
            String img = feedback_lists.get(position).getImg();
            String name = feedback_lists.get(position).getName();

            String mobNo = feedback_lists.get(position).getMobileNo();
            String dialcode = feedback_lists.get(position).getCountryDialCode();
            CloudStorageAccount account = null;
            try {
                // Parses the blob storage connection string from ClsCommons; parse errors are
                // printed and account stays null.
                account = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
            } catch (URISyntaxException | InvalidKeyException e) {
                e.printStackTrace();
            }
            CloudBlobClient blobClient = account.createCloudBlobClient();

            CloudBlobContainer container = null;
            try {
                // Gets a reference to the container named by ClsCommons.BLOB_IMAGE_PATH; URI and
                // storage errors are printed and container stays null.
                container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
            } catch (URISyntaxException | StorageException e) {
                e.printStackTrace();
            }
            String baseurl = container.getUri().toString() + "/";

            String imageurl = baseurl + img;

            Dialog display_img_dlg = new Dialog(mContext);
            // requestWindowFeature has to come before setContentView, because Android rejects
            // window feature requests once content has been set.
            display_img_dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            display_img_dlg.setContentView(R.layout.show_image_dialog);


            TextView txt_displayname = (TextView) display_img_dlg.findViewById(R.id.txt_display_uname);
            // The id av_loader is the call icon here; it and the number text both dial through
            // callPhone.
            AppCompatImageView call = (AppCompatImageView) display_img_dlg.findViewById(R.id.av_loader);
            AppCompatImageView sms = (AppCompatImageView) display_img_dlg.findViewById(R.id.iv_msg);
            ImageView user_img = (ImageView) display_img_dlg.findViewById(R.id.img_user_image);
            RatingBar display_rating = (RatingBar) display_img_dlg.findViewById(R.id.txt_display_rating);
            TextView mobile_no = (TextView) display_img_dlg.findViewById(R.id.txt_mobile_no);
            // Selecting the TextView lets a marquee ellipsize scroll the number if the layout sets
            // one, since a marquee only runs while its view is selected.
            mobile_no.setSelected(true);
            // The dial code and number are joined with no separator, so "+1" and "5550100" are
            // shown as "+15550100", and that same string is used for dialing and SMS.
            mobile_no.setText(dialcode + mobNo);

            sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An "sms:" URI sent with ACTION_VIEW opens a messaging app addressed to
                        // the number; a failure such as no matching app is only printed.
                        Uri smstoUri = Uri.parse("sms:" + dialcode + mobNo);

                        startActivity(new Intent(android.content.Intent.ACTION_VIEW, smstoUri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The call icon and the number text share one action, so tapping either opens the
            // dialer with the same number.
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(dialcode + mobNo);
                }
            });
            mobile_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(dialcode + mobNo);
                }
            });

            // Glide loads the photo in the background and shows the no-photo drawable in its place
            // until the load finishes.
            Glide.with(mContext)
                    .load(imageurl)
                    .placeholder(R.drawable.chat_user_no_photo)
                    .into(user_img);
            display_img_dlg.setTitle(name);
            txt_displayname.setText(name);
            // Disabling the RatingBar keeps it read-only, so the user cannot change the stars
            // shown.
            display_rating.setEnabled(false);
            // A rating string such as "4.5" shows four and a half stars; a string that does not
            // parse throws NumberFormatException, caught below, so show() is never reached.
            display_rating.setRating(Float.parseFloat(rating));
            display_img_dlg.show();

        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; a
     * failure to start the activity is only printed.
     */
    private void callPhone(String mobileno) {
        try {
            Uri number = Uri.parse("tel:" + mobileno);
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            startActivity(callIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Disables the static action bar and title views while this fragment is started; onStop
     * re-enables them, so the two calls must stay paired.
     */
    @Override
    public void onStart() {
        ClsCustomeActionBar.llActionBar.setClickable(false);
        ClsCustomeActionBar.llActionBar.setEnabled(false);
        ClsCustomeActionBar.ll_title_text.setEnabled(false);
        ClsCustomeActionBar.ll_title_text.setClickable(false);

        super.onStart();
    }

    @Override
    public void onStop() {
        // Undoes the locks set in onStart so other screens get a clickable action bar again.
        ClsCustomeActionBar.llActionBar.setClickable(true);
        ClsCustomeActionBar.llActionBar.setEnabled(true);
        ClsCustomeActionBar.ll_title_text.setEnabled(true);
        ClsCustomeActionBar.ll_title_text.setClickable(true);
        super.onStop();
    }

    /**
     * Reads the cached feedback JSON from the session, decodes it with Gson into
     * ClsSimonSaysMainPojo and applies the first page break's question group to the header. Any
     * failure, such as no cached string, JSON that does not match, or an empty page-break list, is
     * printed and the header keeps the visibility set in the layout.
     */
    void loadQuestionGroup() {
        try {
            ClsSimonSaysMainPojo objClsSimonSaysMainPojo;
            String result = mSession.getFBResult();
            Reader reader = null;
            Gson gson = new Gson();

            try {
                // A null cached result throws here; that is logged to Crashlytics and the reader
                // stays null.
                reader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
            // Turns a null reader into a NullPointerException so the outer catch handles it before
            // Gson ever sees a null reader.
            Objects.requireNonNull(reader);
            objClsSimonSaysMainPojo = gson.fromJson(reader, ClsSimonSaysMainPojo.class);

            // Only the first page break is used; an empty list throws IndexOutOfBoundsException,
            // which the outer catch prints.
            PageBreak pagebreak = objClsSimonSaysMainPojo.getData().getPageBreak().get(0);

            headerManagement(pagebreak.getQuestionGroup());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the outlet logo reference from the session and hands it to DownLoadFeedbackAsync
     * with this fragment as the OnImageDownLoad listener; any exception while starting the
     * download is only printed.
     */
    private void setRestImage() {
        try {
            String restimg = mSession.getOutletDetails("outlet_logo");

            new DownLoadFeedbackAsync(restimg, this, 4).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the session user's location, prefixed with "@ ", and name into all eight variants; a
     * location of "Downtown" shows as "@ Downtown". If objCurrentUserDetail is null the first call
     * throws, the exception is printed, and every text keeps its layout value.
     */
    private void setRestNameAndLocation() {
        try {
            txt_no_meals_pledged.setText("@ " + objCurrentUserDetail.getLocation());
            txt_no_meals_pledged1.setText("@ " + objCurrentUserDetail.getLocation());
            txt_no_meals_pledged2.setText("@ " + objCurrentUserDetail.getLocation());
            txt_no_meals_pledged3.setText("@ " + objCurrentUserDetail.getLocation());
            txt_no_meals_pledged4.setText("@ " + objCurrentUserDetail.getLocation());
            txt_no_meals_pledged5.setText("@ " + objCurrentUserDetail.getLocation());
            txt_no_meals_pledged6.setText("@ " + objCurrentUserDetail.getLocation());
            txt_no_meals_pledged7.setText("@ " + objCurrentUserDetail.getLocation());

            txt_resto_name.setText(objCurrentUserDetail.getName());
            txt_resto_name1.setText(objCurrentUserDetail.getName());
            txt_resto_name2.setText(objCurrentUserDetail.getName());
            txt_resto_name3.setText(objCurrentUserDetail.getName());
            txt_resto_name4.setText(objCurrentUserDetail.getName());
            txt_resto_name5.setText(objCurrentUserDetail.getName());
            txt_resto_name6.setText(objCurrentUserDetail.getName());
            txt_resto_name7.setText(objCurrentUserDetail.getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant that takes the JSON directly. An empty string returns without saving or changing
     * anything; otherwise the string is saved to the session first, so the no-argument
     * loadQuestionGroup reads it later, and then it is parsed the same way.
     */
    void loadQuestionGroup(String result) {
        try {
            ClsSimonSaysMainPojo objClsSimonSaysMainPojo;
            Reader reader = null;
            // A null result throws NullPointerException here, which the outer catch prints, so
            // nothing is saved.
            if (result.isEmpty()) {
                return;
            }
            // Saved before parsing, so a string that later fails to parse is still what the
            // session keeps.
            mSession.saveFBResult(result);
            Gson gson = new Gson();
            try {
                reader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
            Objects.requireNonNull(reader);
            objClsSimonSaysMainPojo = gson.fromJson(reader, ClsSimonSaysMainPojo.class);

            PageBreak pagebreak = objClsSimonSaysMainPojo.getData().getPageBreak().get(0);
            headerManagement(pagebreak.getQuestionGroup());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one question group to the header in three steps: logo size, logo and name visibility
     * flags, then the alignment pair that picks the visible variant. A failure in the flags step
     * calls showDefaultView and skips the alignment step. A failure in the alignment step is only
     * printed.
     */
    private void headerManagement(QuestionGroup questionGroup) {
        try {
            // setRestaurantLogoHeightWidth catches its own errors, so a bad size never stops the
            // visibility steps that follow.
            setRestaurantLogoHeightWidth(questionGroup.getRestaurantLogoHeight(), questionGroup.getRestaurantLogoWidth());
            try {
                // "1" shows the logo in all eight variants and any other string hides it; a null
                // flag throws and leads to showDefaultView.
                if (questionGroup.getShowRestaurantLogo().equals("1"))
                    showRestaurantLogo();
                else
                    hideRestaurantLogo();

                if (questionGroup.getShowRestaurantName().equals("1"))
                    showRestaurantName();
                else
                    hideRestaurantName();

                try {
                    // only the header layout matching the logo and name alignment pair stays visible
                    switch (questionGroup.getRestaurantLogoAlignment()) {
                        // Logo alignment "1" pairs with name alignment "1", "2" or "3"; any other
                        // name code leaves every variant as it was.
                        case "1":
                            switch (questionGroup.getRestaurantNameAlignment()) {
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
                                    rl_iv_left_nm_right.setVisibility(View.VISIBLE);
                                    rl_both_left.setVisibility(View.GONE);
                                    rl_both_center.setVisibility(View.GONE);
                                    rl_both_right.setVisibility(View.GONE);
                                    rl_iv_left_nm_center.setVisibility(View.GONE);
                                    rl_iv_center_nm_right.setVisibility(View.GONE);
                                    rl_iv_center_nm_left.setVisibility(View.GONE);
                                    rl_iv_end_nm_start.setVisibility(View.GONE);
                                    break;
                                case "3":
                                    rl_iv_left_nm_center.setVisibility(View.VISIBLE);
                                    rl_iv_left_nm_right.setVisibility(View.GONE);
                                    rl_both_left.setVisibility(View.GONE);
                                    rl_both_center.setVisibility(View.GONE);
                                    rl_both_right.setVisibility(View.GONE);
                                    rl_iv_center_nm_right.setVisibility(View.GONE);
                                    rl_iv_center_nm_left.setVisibility(View.GONE);
                                    rl_iv_end_nm_start.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        // With logo alignment "2", name "1" shows rl_iv_end_nm_start and name "2"
                        // shows rl_both_right, while name "3" shows rl_iv_left_nm_center, the same
                        // variant chosen for logo "1" with name "3".
                        case "2":
                            switch (questionGroup.getRestaurantNameAlignment()) {
                                case "1":
                                    rl_iv_end_nm_start.setVisibility(View.VISIBLE);
                                    rl_iv_left_nm_center.setVisibility(View.GONE);
                                    rl_both_right.setVisibility(View.GONE);
                                    rl_both_left.setVisibility(View.GONE);
                                    rl_iv_left_nm_right.setVisibility(View.GONE);
                                    rl_both_center.setVisibility(View.GONE);
                                    rl_iv_center_nm_right.setVisibility(View.GONE);
                                    rl_iv_center_nm_left.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    rl_both_right.setVisibility(View.VISIBLE);
                                    rl_both_left.setVisibility(View.GONE);
                                    rl_iv_left_nm_center.setVisibility(View.GONE);
                                    rl_iv_left_nm_right.setVisibility(View.GONE);
                                    rl_both_center.setVisibility(View.GONE);
                                    rl_iv_center_nm_right.setVisibility(View.GONE);
                                    rl_iv_center_nm_left.setVisibility(View.GONE);
                                    rl_iv_end_nm_start.setVisibility(View.GONE);
                                    break;
                                case "3":
                                    rl_iv_left_nm_center.setVisibility(View.VISIBLE);
                                    rl_both_right.setVisibility(View.GONE);
                                    rl_both_left.setVisibility(View.GONE);
                                    rl_iv_left_nm_right.setVisibility(View.GONE);
                                    rl_both_center.setVisibility(View.GONE);
                                    rl_iv_center_nm_right.setVisibility(View.GONE);
                                    rl_iv_center_nm_left.setVisibility(View.GONE);
                                    rl_iv_end_nm_start.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        // Logo alignment "3" picks rl_iv_center_nm_left, rl_iv_center_nm_right or
                        // rl_both_center for name codes "1", "2" and "3" in that order.
                        case "3":
                            switch (questionGroup.getRestaurantNameAlignment()) {
                                case "1":
                                    rl_iv_center_nm_left.setVisibility(View.VISIBLE);
                                    rl_both_center.setVisibility(View.GONE);
                                    rl_iv_center_nm_right.setVisibility(View.GONE);
                                    rl_iv_end_nm_start.setVisibility(View.GONE);
                                    rl_iv_left_nm_center.setVisibility(View.GONE);
                                    rl_both_right.setVisibility(View.GONE);
                                    rl_both_left.setVisibility(View.GONE);
                                    rl_iv_left_nm_right.setVisibility(View.GONE);
                                    break;
                                case "2":
                                    rl_iv_center_nm_right.setVisibility(View.VISIBLE);
                                    rl_iv_end_nm_start.setVisibility(View.GONE);
                                    rl_iv_left_nm_center.setVisibility(View.GONE);
                                    rl_both_right.setVisibility(View.GONE);
                                    rl_both_left.setVisibility(View.GONE);
                                    rl_iv_left_nm_right.setVisibility(View.GONE);
                                    rl_both_center.setVisibility(View.GONE);
                                    rl_iv_center_nm_left.setVisibility(View.GONE);
                                    break;
                                case "3":
                                    rl_both_center.setVisibility(View.VISIBLE);
                                    rl_iv_center_nm_right.setVisibility(View.GONE);
                                    rl_iv_end_nm_start.setVisibility(View.GONE);
                                    rl_iv_left_nm_center.setVisibility(View.GONE);
                                    rl_both_right.setVisibility(View.GONE);
                                    rl_both_left.setVisibility(View.GONE);
                                    rl_iv_left_nm_right.setVisibility(View.GONE);
                                    rl_iv_center_nm_left.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        // A logo alignment code other than "1" to "3" changes no visibility, so
                        // the variants keep their layout or earlier state.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showDefaultView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultView();
        }

    }

    /**
     * Acts on all eight name containers, so whichever variant headerManagement leaves visible
     * matches the flag.
     */
    public void showRestaurantName() {
        ll_textHeader.setVisibility(View.VISIBLE);
        ll_textHeader1.setVisibility(View.VISIBLE);
        ll_textHeader2.setVisibility(View.VISIBLE);
        ll_textHeader3.setVisibility(View.VISIBLE);
        ll_textHeader4.setVisibility(View.VISIBLE);
        ll_textHeader5.setVisibility(View.VISIBLE);
        ll_textHeader6.setVisibility(View.VISIBLE);
        ll_textHeader7.setVisibility(View.VISIBLE);
    }

    public void hideRestaurantName() {
        ll_textHeader.setVisibility(View.GONE);
        ll_textHeader1.setVisibility(View.GONE);
        ll_textHeader2.setVisibility(View.GONE);
        ll_textHeader3.setVisibility(View.GONE);
        ll_textHeader4.setVisibility(View.GONE);
        ll_textHeader5.setVisibility(View.GONE);
        ll_textHeader6.setVisibility(View.GONE);
        ll_textHeader7.setVisibility(View.GONE);
    }

    public void showRestaurantLogo() {
        iv_resto_logos.setVisibility(View.VISIBLE);
        iv_resto_logo1.setVisibility(View.VISIBLE);
        iv_resto_logo2.setVisibility(View.VISIBLE);
        iv_resto_logo3.setVisibility(View.VISIBLE);
        iv_resto_logo4.setVisibility(View.VISIBLE);
        iv_resto_logo5.setVisibility(View.VISIBLE);
        iv_resto_logo6.setVisibility(View.VISIBLE);
        iv_resto_logo7.setVisibility(View.VISIBLE);
    }

    public void hideRestaurantLogo() {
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
     * Sets every logo view's LayoutParams width and height in pixels from config strings. A null
     * or empty width becomes "115", and a null or empty height becomes the chat_userimage
     * dimension in pixels. Widths are all set before heights, so a height that fails to parse
     * leaves the new widths in place and the heights unchanged.
     */
    public void setRestaurantLogoHeightWidth(String height, String width) {
        // Handled outside the try because it needs no resource lookup.
        if (width == null)
            width = "115";
        try {
            if (height == null)
                height = getResources().getDimension(R.dimen.chat_userimage) + "";
            if (height.isEmpty()) {
                height = getResources().getDimension(R.dimen.chat_userimage) + "";
            }
            // the dimension comes as a float string, keep only the integer part
            if (height.contains(".")) {
                // String.split takes a regex, and "." would match every character, so the dot is
                // swapped for "T" before splitting; "120.0" becomes "120T0", then "120".
                height = height.replace(".", "T");
                height = height.split("T")[0];
            }
            if (width.isEmpty()) {
                width = "115";
            }
            // A width containing a decimal point is not trimmed like the height, so for example
            // "115.5" makes parseInt throw, and the catch leaves every size unchanged.
            iv_resto_logos.getLayoutParams().width = Integer.parseInt(width);
            iv_resto_logo1.getLayoutParams().width = Integer.parseInt(width);
            iv_resto_logo2.getLayoutParams().width = Integer.parseInt(width);
            iv_resto_logo3.getLayoutParams().width = Integer.parseInt(width);
            iv_resto_logo4.getLayoutParams().width = Integer.parseInt(width);
            iv_resto_logo5.getLayoutParams().width = Integer.parseInt(width);
            iv_resto_logo6.getLayoutParams().width = Integer.parseInt(width);
            iv_resto_logo7.getLayoutParams().width = Integer.parseInt(width);

            iv_resto_logos.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo1.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo2.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo3.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo4.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo5.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo6.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo7.getLayoutParams().height = Integer.parseInt(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only makes rl_both_left visible; the other variants keep whatever visibility they already
     * had.
     */
    public void showDefaultView() {
        rl_both_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadImageToImageView(File outputFile) {
        if (outputFile != null) {
            Bitmap mybitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
            iv_resto_logos.setImageBitmap(mybitmap);
            iv_resto_logo1.setImageBitmap(mybitmap);
            iv_resto_logo2.setImageBitmap(mybitmap);
            iv_resto_logo3.setImageBitmap(mybitmap);
            iv_resto_logo4.setImageBitmap(mybitmap);
            iv_resto_logo5.setImageBitmap(mybitmap);
            iv_resto_logo6.setImageBitmap(mybitmap);
            iv_resto_logo7.setImageBitmap(mybitmap);
        }
    }
}
