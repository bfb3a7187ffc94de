/*
 * Displays one customer's feedback answers for the active restaurant session. onCreateView binds a
 * header that is laid out eight ways, applies display labels and visibility from the stored global
 * parameters, and clears the restaurant feedback notification count. It then reads the customer,
 * staff, table and bill values from the fragment arguments and requests the feedback from the
 * server. The parsed questions go to a ViewPager adapter, while header layout settings come from a
 * cached feedback result in SessionManager. The logo arrives later through the OnImageDownLoad
 * callback, and onStart/onStop lock and unlock the shared custom action bar.
 */
package com.sollatec.myposman.feedbackdiary;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.CircleImageView;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.CrashlyticsFatalExceptionLogger;
import com.sollatec.myposman.feedback.DownLoadFeedbackAsync;
import com.sollatec.myposman.feedback.OnImageDownLoad;
import com.sollatec.myposman.feedback.adapter.ClsGlobalParam;
import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;
import com.sollatec.myposman.feedback.adapter.QuestionGroup;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.pref_session.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ClsFeedbackViewfrag extends Fragment implements OnImageDownLoad
{
    /**
     * Pager that shows the feedback questions; it gets its adapter only after a successful,
     * parseable server response in callApiForFeedback.
     */
    private ViewPager mPager;
    private ImageView iv_resto_logos;
    /**
     * Question-group labels, one per page break of the response, in page order; passed to the
     * pager adapter together with Headers_position.
     */
    private ArrayList<String> Headers;
    /**
     * Running question totals as strings, one per page break. For pages with 3 and 2 questions
     * this holds "3" and "5", which marks where each label's questions end in the merged list.
     */
    private ArrayList<String> Headers_position;
    private Bundle bundle;
    /**
     * Customer id taken from the "NcustId" argument; it is sent to the feedback API and saved in
     * the session together with MobileNum.
     */
    private String StrLocNCustId="";
    private String MobileNum="";
    private SessionManager mSession;
    /**
     * Replaced wholesale by the Gson result of the feedback request; until then it is an empty
     * instance.
     */
    private ClsSimonSaysMainPojo objClsSimonSaysMainPojo;
    private ImageView iv_resto_logo1;
    private ImageView iv_resto_logo2;
    private ImageView iv_resto_logo3;
    private ImageView iv_resto_logo4;
    private ImageView iv_resto_logo5;
    private ImageView iv_resto_logo6;
    private ImageView iv_resto_logo7;
    /**
     * Eight alternative header arrangements; headerManagement makes one of them VISIBLE and sets
     * the other seven GONE according to the logo and name alignment codes.
     */
    private RelativeLayout rl_both_left;
    private RelativeLayout rl_iv_left_nm_center;
    private RelativeLayout rl_both_center;
    private RelativeLayout rl_iv_center_nm_right;
    private RelativeLayout rl_iv_left_nm_right;
    private RelativeLayout rl_iv_end_nm_start;
    private RelativeLayout rl_iv_center_nm_left;
    private RelativeLayout rl_both_right;


    /**
     * Name/location containers, logo views, name texts and location texts each come in eight
     * copies. Every show, hide, size and text call updates all eight so that whichever arrangement
     * is visible shows the same data.
     */
    private LinearLayout ll_textHeader;
    private LinearLayout ll_textHeader2;
    private LinearLayout ll_textHeader3;
    private LinearLayout ll_textHeader4;
    private LinearLayout ll_textHeader5;
    private LinearLayout ll_textHeader6;
    private LinearLayout ll_textHeader7;
    private LinearLayout ll_textHeader1;
    private TextView txt_no_meals_pledged;
    private TextView txt_no_meals_pledged1;
    private TextView txt_no_meals_pledged2;
    private TextView txt_no_meals_pledged3;
    private TextView txt_no_meals_pledged4;
    private TextView txt_no_meals_pledged5;
    private TextView txt_no_meals_pledged6;
    private TextView txt_no_meals_pledged7;
    private TextView txt_resto_name;
    private TextView txt_resto_name1;
    private TextView txt_resto_name2;
    private TextView txt_resto_name3;
    private TextView txt_resto_name4;
    private TextView txt_resto_name5;
    private TextView txt_resto_name6;
    private TextView txt_resto_name7;
    private TextView txt_table_number;
    private TextView txt_bill;
    private TextView txt_staff;
    private Context mContext;
    /**
     * Active user session record; its id is sent as the restaurant code, and its name and location
     * fill the header.
     */
    ClsStoredRetoAndUserItem objCurrentUserDetail;
    /**
     * Static, so it is shared beyond this instance; overwritten with the action-taken comments of
     * each successful feedback response.
     */
    public static String ActionTaken = "";
    /**
     * Default label prefixes; globalParamParse replaces them with the configured display texts
     * before the argument values are written after them.
     */
    private String str_staff = "Staff Name" ;
    private String str_bill = "Bill Number";
    private String str_table = "Table Number";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Binding order matters here: globalParamParse changes the visibility of txt_bill,
        // txt_staff and txt_table_number, so those views must already be found before it runs.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frag_dynamicview_feedback_view_side, container, false);
        CircleImageView civ_userImage = (CircleImageView)v.findViewById(R.id.civ_userImage);
        mContext = getActivity();
        mSession = new SessionManager(getActivity());

        txt_staff = v.findViewById(R.id.txt_staff);
        // Selecting the TextView is what lets a marquee-style ellipsized label scroll.
        txt_staff .setSelected(true);
        txt_table_number = v.findViewById(R.id.txt_table_number);
        txt_bill = v.findViewById(R.id.txt_bill);
        txt_no_meals_pledged = v.findViewById(R.id.txt_no_meals_pledged);
        txt_no_meals_pledged1 = v.findViewById(R.id.txt_no_meals_pledged1);
        txt_no_meals_pledged2 = v.findViewById(R.id.txt_no_meals_pledged2);
        txt_no_meals_pledged3 = v.findViewById(R.id.txt_no_meals_pledged3);
        txt_no_meals_pledged4 = v.findViewById(R.id.txt_no_meals_pledged4);
        txt_no_meals_pledged5 = v.findViewById(R.id.txt_no_meals_pledged5);
        txt_no_meals_pledged6 = v.findViewById(R.id.txt_no_meals_pledged6);
        txt_no_meals_pledged7 = v.findViewById(R.id.txt_no_meals_pledged7);

        txt_resto_name = v.findViewById(R.id.txt_resto_name);
        txt_resto_name1 = v.findViewById(R.id.txt_resto_name1);
        txt_resto_name2 = v.findViewById(R.id.txt_resto_name2);
        txt_resto_name3 = v.findViewById(R.id.txt_resto_name3);
        txt_resto_name4 = v.findViewById(R.id.txt_resto_name4);
        txt_resto_name5 = v.findViewById(R.id.txt_resto_name5);
        txt_resto_name6 = v.findViewById(R.id.txt_resto_name6);
        txt_resto_name7 = v.findViewById(R.id.txt_resto_name7);

        iv_resto_logos = v.findViewById(R.id.iv_resto_logos);
        iv_resto_logo1 = v.findViewById(R.id.iv_resto_logo1);
        iv_resto_logo2 = v.findViewById(R.id.iv_resto_logo2);
        iv_resto_logo3 = v.findViewById(R.id.iv_resto_logo3);
        iv_resto_logo4 = v.findViewById(R.id.iv_resto_logo4);
        iv_resto_logo5 = v.findViewById(R.id.iv_resto_logo5);
        iv_resto_logo6 = v.findViewById(R.id.iv_resto_logo6);
        iv_resto_logo7 = v.findViewById(R.id.iv_resto_logo7);

        ll_textHeader = v.findViewById(R.id.ll_textHeader);
        ll_textHeader1 = v.findViewById(R.id.ll_textHeader1);
        ll_textHeader2 = v.findViewById(R.id.ll_textHeader2);
        ll_textHeader3 = v.findViewById(R.id.ll_textHeader3);
        ll_textHeader4 = v.findViewById(R.id.ll_textHeader4);
        ll_textHeader5 = v.findViewById(R.id.ll_textHeader5);
        ll_textHeader6 = v.findViewById(R.id.ll_textHeader6);
        ll_textHeader7 = v.findViewById(R.id.ll_textHeader7);

        rl_both_left = v.findViewById(R.id.rl_both_left);
        rl_both_center = v.findViewById(R.id.rl_both_center);
        rl_both_right = v.findViewById(R.id.rl_both_right);
        rl_iv_left_nm_center = v.findViewById(R.id.rl_iv_left_nm_center);
        rl_iv_left_nm_right = v.findViewById(R.id.rl_iv_left_nm_right);
        rl_iv_center_nm_right = v.findViewById(R.id.rl_iv_center_nm_right);
        rl_iv_center_nm_left = v.findViewById(R.id.rl_iv_center_nm_left);
        rl_iv_end_nm_start = v.findViewById(R.id.rl_iv_end_nm_start);
        // Runs before the arguments are read so str_staff, str_table and str_bill already hold the
        // configured prefixes when the staff, table and bill texts are built.
        globalParamParse(new SessionManager(ClsFeedbackViewfrag.this.getActivity()).getGlobalParam());

        try {
            // Failures are logged to Crashlytics only, so a problem clearing the notification
            // never stops the screen from being built.
            funPubMarkNotificationRead();

        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }


        objClsSimonSaysMainPojo = new ClsSimonSaysMainPojo();
        objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();
        // Same view as txt_resto_name; later writes by setRestNameAndLocation and by the last line
        // of this method replace any text set here.
        TextView txtTitle = (TextView) v.findViewById(R.id.txt_resto_name);

        mPager = (ViewPager) v.findViewById(R.id.pager);

        try
        {
            bundle = this.getArguments();
            if(bundle != null)
            {
                StrLocNCustId = bundle.getString("NcustId");
                MobileNum = bundle.getString("MobileNum");
                // Persists the customer id and mobile number in the session before the feedback
                // request is made.
                mSession.saveNCustIDAndMobile(StrLocNCustId,MobileNum);
                if(bundle.get("UserName") != null)
                {
                    txtTitle.setText(bundle.getString("UserName"));
                }
                txtTitle.setSelected(true);

                try
                {
                    // Each of the three lines is written only when its argument is present, so a
                    // missing value leaves the layout's own text in place.
                    if (bundle.getString("StaffName") != null)
                    {
                        txt_staff.setText(str_staff + ": " + (bundle.getString("StaffName")));

                    }
                    if(bundle.getString("TableNumber") != null)
                    {
                        txt_table_number.setText(str_table + ": "+(bundle.getString("TableNumber")));
                    }
                    if(bundle.getString("BillNumber") != null)
                    {
                        txt_bill.setText(str_bill + ": "+(bundle.getString("BillNumber")));
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                    CrashlyticsFatalExceptionLogger.log(ex);
                    // Fallback texts use fixed English prefixes rather than the configured labels
                    // in str_staff and str_table.
                    txt_staff.setText("Staff Name: ");
                    txt_table_number.setText("Table Number: ");
                }
            }

        }catch (Exception ex)
        {
            CrashlyticsFatalExceptionLogger.log(ex);
        }


        try
        {
            // The feedback request is sent only when the active session has a user id, which is
            // passed as StrLocRestaurantCode. StrLocNCustId is the value from the arguments, or ""
            // when there were none.
            if (objCurrentUserDetail.getActiveuserid()!=null)
            try
            {
                HashMap<String,Object> FBParam = new HashMap<>();
                FBParam.put("StrLocNCustId",StrLocNCustId);
                FBParam.put("StrLocRestaurantCode",objCurrentUserDetail.getActiveuserid());
                callApiForFeedback(FBParam);
            }catch (Exception e)
            {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }


        try
        {
            String userImageName = "";
            // Builds the avatar URL as the blob container URI, a slash and the stored image name.
            // Glide shows the placeholder drawable until the image loads or if loading fails.
            if (bundle.get("UserImage") != null)
            {
                userImageName =Objects.requireNonNull(bundle.get("UserImage")).toString();
            }
            // The connection string is parsed for each view creation; parse or container errors
            // are caught below and logged, leaving the placeholder-less avatar view as inflated.
            CloudStorageAccount account = CloudStorageAccount
                    .parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
            CloudBlobClient cloudBlobClient = account.createCloudBlobClient();
            CloudBlobContainer blobContainer = cloudBlobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
            String UserImagepath = blobContainer.getUri().toString()+"/"+userImageName;
            Glide.with(mContext).load(UserImagepath).placeholder(R.drawable.chat_user_no_photo).into(civ_userImage);
        }catch (Exception e)
        {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }
        // Header setup runs before the request returns. Names and locations are filled at once,
        // the logo download starts asynchronously, and alignment and size come from the cached
        // feedback JSON.
        setRestNameAndLocation();
        setRestImage();
        loadQuestionGroup();
        // Final write to the title view, so it always ends showing the active user's name.
        txtTitle.setText(objCurrentUserDetail.getName());

        return v;
    }

    /**
     * Posts feedBackParam to the FeedbackView/FunPubGetFeedBackview controller while a progress
     * dialog is shown. On success it merges every page's questions into page 0 and installs a
     * ViewPagerAdapterViewSide; error strings and failures show a dialog instead.
     */
    private void callApiForFeedback(HashMap<String, Object> feedBackParam)
    {
        final ProgressDialog dialog = ClsCustomProgressDialog.ctor(mContext);
        dialog.show();
        new CustomVolleyRequest.Builder(getActivity())
                .setController("FeedbackView/FunPubGetFeedBackview")
                .setParameters(feedBackParam)
                .build().setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String responce)
            {
                // The response can arrive after the fragment has left its activity; getString
                // needs an attached fragment, so the callback returns early. In that case the
                // dialog is not dismissed here.
                if (!isAdded() || isDetached() || mContext == null)
                    return;

                if (dialog.isShowing())
                    dialog.dismiss();

                // Checks run in order: the exact "Server not responding..." text (case ignored),
                // then any body containing "An error has occurred.", then bodies under 3
                // characters, such as "{}", which are treated as invalid.
                if (responce.equalsIgnoreCase("Server not responding..."))
                {
                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                }
                else if (responce.contains("An error has occurred."))
                {
                    ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
                }
                else if (responce.isEmpty() || responce.length() < 3)
                {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                }
                else
                {
                    try
                    {
                        Gson gson = new Gson();
                        objClsSimonSaysMainPojo = gson.fromJson(responce, ClsSimonSaysMainPojo.class);
                        // Read before the getData null check below, so a response without data
                        // throws here and is only logged by the catch at the end.
                        ActionTaken = objClsSimonSaysMainPojo.getData().getActionTakenComments();
                        Headers_position = new ArrayList<>();
                        Headers = new ArrayList<>();
                        // Raw list that collects the questions of every page break in order before
                        // they are stored back on page 0.
                        ArrayList Question = new ArrayList<>();
                        if(objClsSimonSaysMainPojo.getData() !=null)
                        {
                            if(objClsSimonSaysMainPojo.getData().getPageBreak() !=null)
                            {
                                // All questions of every page are merged into the first page
                                for(int i = 0; i< objClsSimonSaysMainPojo.getData().getPageBreak().size(); i++)
                                {
                                    // Each pass appends that page's questions, adds its label,
                                    // then records the new total. With pages of 4, 1 and 3
                                    // questions, Headers_position ends as "4", "5" and "8".
                                    Question.addAll(objClsSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion());
                                    Headers.add(objClsSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionForLabel());
                                    Headers_position.add(""+Question.size());

                                }
                                // Page 0 now carries all questions; other page breaks keep their
                                // own lists, so the adapter must use Headers_position to split
                                // page 0.
                                objClsSimonSaysMainPojo.getData().getPageBreak().get(0).getQuestionGroup().getQuestionList().setQuestion(Question);

                                if (objClsSimonSaysMainPojo != null)
                                {
                                    ViewPagerAdapterViewSide mAdapter = new ViewPagerAdapterViewSide(getChildFragmentManager(),objClsSimonSaysMainPojo,Headers,Headers_position);
                                    // Keeps one page on each side of the current one alive so
                                    // neighbouring question pages are not rebuilt on each swipe.
                                    mPager.setOffscreenPageLimit(1);
                                    mPager.setAdapter(mAdapter);
                                }
                            }
                            else
                            {
                                // Reached when the data has no page breaks; the same attached
                                // check and dismissal as above are repeated before showing the
                                // dialog.
                                if (!isAdded() || isDetached() || mContext == null)
                                    return;

                                if (dialog.isShowing())
                                    dialog.dismiss();

                                ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                            }
                        }

                    }
                    catch (Exception ex)
                    {
                        // Parse or adapter errors are logged only; the progress dialog was already
                        // dismissed and the pager stays empty.
                        CrashlyticsFatalExceptionLogger.log(ex);
                    }
                }
            }
            @Override
            public void onFailure(String error)
            {
                if (!isAdded() || isDetached() || mContext == null)
                    return;

                if (dialog.isShowing())
                    dialog.dismiss();
                ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
            }
        });

    }
    /**
     * Clears the restaurant feedback notification counter for the current user in two places: the
     * current-session record and the matching entry in the stored list of all sessions. It then
     * asks ClsNotificationHandler to refresh the drawer item.
     */
    private void funPubMarkNotificationRead()
    {
        try
        {
            // A count of zero or less means there is nothing to clear, so nothing is saved and the
            // drawer is not refreshed.
            if (mSession.getCurrentActiveUSerSessionDetails().getNotification_restaurantFeedback() <= 0)
            {
                return;
            }

            ArrayList<ClsStoredRetoAndUserItem> GetAllUserSession = mSession.getAllActiveUSerSessionDetails();
            ClsStoredRetoAndUserItem objUserItem = mSession.getCurrentActiveUSerSessionDetails();
            try
            {
                objUserItem.setNotification_restaurantFeedback(0);

                mSession.createFunPubCurrentActiveUserSession(objUserItem);
                for (int i = 0; i < GetAllUserSession.size(); i++)
                {
                    // Sessions are matched by id; the whole list is saved again for each match, so
                    // duplicate ids cause repeated saves of the same list.
                    if (objUserItem.getId().equals(GetAllUserSession.get(i).getId()))
                    {
                        GetAllUserSession.get(i).setNotification_restaurantFeedback(0);
                        mSession.createFunPubAllActiveUserSession(GetAllUserSession);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }

            // Kept in its own try so the drawer refresh still runs when resetting the stored
            // counters fails.
            try
            {
                ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(mContext);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }

    }
    @Override
    public void onStart()
    {
        // The action bar views are static members of ClsCustomeActionBar shared with other
        // screens; they stay disabled while this fragment is started, and onStop must restore
        // them.
        ClsCustomeActionBar.llActionBar.setClickable(false);
        ClsCustomeActionBar.llActionBar.setEnabled(false);
        ClsCustomeActionBar.ll_title_text.setEnabled(false);
        ClsCustomeActionBar.ll_title_text.setClickable(false);
        super.onStart();
    }
    @Override
    public void onStop()
    {
        ClsCustomeActionBar.llActionBar.setClickable(true);
        ClsCustomeActionBar.llActionBar.setEnabled(true);
        ClsCustomeActionBar.ll_title_text.setEnabled(true);
        ClsCustomeActionBar.ll_title_text.setClickable(true);
        super.onStop();
    }
    /**
     * Parses the global-parameter JSON from the session into ClsGlobalParam, takes the three
     * display labels from it and hides the bill, staff and table lines that are switched off.
     */
    private void globalParamParse(String globalParam) {
        try {
            Gson gson = new Gson();
            InputStreamReader is = null;
            try {
                is = new InputStreamReader(new ByteArrayInputStream(globalParam.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
            // Stops with a NullPointerException if the reader could not be built, for example when
            // globalParam is null; the outer catch then keeps the default labels.
            Objects.requireNonNull(is);
            ClsGlobalParam data = gson.fromJson(is, ClsGlobalParam.class);
            if (data != null) {

                str_staff = data.getData().getServerNameDisplayText();
                str_table = data.getData().getTableNoDisplayText();
                str_bill = data.getData().getBillNoDisplayText();

                // INVISIBLE rather than GONE, so a hidden line still takes up its space and the
                // other lines do not shift.
                if(!data.getData().isShowBillNo())
                {
                    txt_bill.setVisibility(View.INVISIBLE);
                }
                if(!data.getData().isShowServerName())
                {
                    txt_staff.setVisibility(View.INVISIBLE);
                }
                if(!data.getData().isShowTableNo())
                {
                    txt_table_number.setVisibility(View.INVISIBLE);
                }
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Applies header settings from the feedback JSON cached in the session, so the header can be
     * laid out before or without a new response. Only the first page break's question group is
     * used.
     */
    void loadQuestionGroup() {

        try {

            String user_json = mSession.getFBResult();
            Gson gson = new Gson();
            InputStreamReader is = null;
            try {
                is = new InputStreamReader(new ByteArrayInputStream(user_json.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
            Objects.requireNonNull(is);
            ClsSimonSaysMainPojo data = gson.fromJson(is, ClsSimonSaysMainPojo.class);
            // Missing data, page breaks or an empty list throw here and are caught below, leaving
            // the header as inflated.
            QuestionGroup questionGroup = data.getData().getPageBreak().get(0).getQuestionGroup();
            headerManagement(questionGroup);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts an asynchronous download of the stored outlet logo with this fragment as the
     * listener; the result arrives in loadImageToImageView.
     */
    private void setRestImage() {

        try
        {
            DownLoadFeedbackAsync imageDownload = new DownLoadFeedbackAsync(mSession.getOutletDetails("outlet_logo"),this,5);
            imageDownload.execute();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the session's location, prefixed with "@ ", and its name into all eight header
     * copies. A null objCurrentUserDetail throws on the first line, so no copy is filled.
     */
    private void setRestNameAndLocation() {
        try
        {
            txt_no_meals_pledged.setText("@ "+objCurrentUserDetail.getLocation());
            txt_no_meals_pledged1.setText("@ "+objCurrentUserDetail.getLocation());
            txt_no_meals_pledged2.setText("@ "+objCurrentUserDetail.getLocation());
            txt_no_meals_pledged3.setText("@ "+objCurrentUserDetail.getLocation());
            txt_no_meals_pledged4.setText("@ "+objCurrentUserDetail.getLocation());
            txt_no_meals_pledged5.setText("@ "+objCurrentUserDetail.getLocation());
            txt_no_meals_pledged6.setText("@ "+objCurrentUserDetail.getLocation());
            txt_no_meals_pledged7.setText("@ "+objCurrentUserDetail.getLocation());

            txt_resto_name.setText(objCurrentUserDetail.getName());
            txt_resto_name1.setText(objCurrentUserDetail.getName());
            txt_resto_name2.setText(objCurrentUserDetail.getName());
            txt_resto_name3.setText(objCurrentUserDetail.getName());
            txt_resto_name4.setText(objCurrentUserDetail.getName());
            txt_resto_name5.setText(objCurrentUserDetail.getName());
            txt_resto_name6.setText(objCurrentUserDetail.getName());
            txt_resto_name7.setText(objCurrentUserDetail.getName());

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Caches a fresh feedback JSON in the session, then lays out the header from it. An empty
     * string returns early and leaves both the cache and the header unchanged.
     */
    void loadQuestionGroup(String user_json) {

        try {
            if (user_json.isEmpty()) {
                return;
            }
            // Saved before parsing, so even JSON that later fails to parse replaces the cached
            // copy that loadQuestionGroup() reads.
            mSession.saveFBResult(user_json);
            Gson gson = new Gson();
            InputStreamReader is = null;
            try {
                is = new InputStreamReader(new ByteArrayInputStream(user_json.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
            Objects.requireNonNull(is);
            ClsSimonSaysMainPojo data = gson.fromJson(is, ClsSimonSaysMainPojo.class);
            QuestionGroup questionGroup = data.getData().getPageBreak().get(0).getQuestionGroup();
            headerManagement(questionGroup);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets logo size, then logo and name visibility, then picks one of the eight header
     * arrangements from the logo and name alignment codes.
     */
    private void headerManagement(QuestionGroup questionGroup)
    {



        try {
            // Sized first and in its own try, so bad size values do not stop the visibility and
            // alignment steps below.
            setRestaurantLogoHeightWidth(questionGroup.getRestaurantLogoHeight(), questionGroup.getRestaurantLogoWidth());


        } catch (Exception e) {
            try {
                e.printStackTrace();

            } catch (Exception ex) {
                ex.printStackTrace();
                showDefaultView();
            }
        }

        try {
            // Any value other than "1" hides the element; a null value throws, and the outer catch
            // falls back to showDefaultView.
            if (questionGroup.getShowRestaurantLogo().equals("1")) {
                showRestaurantLogo();
            } else {
                hideRestaurantLogo();
            }

            if (questionGroup.getShowRestaurantName().equals("1")) {
                showRestaurantName();

            } else {
                hideRestaurantName();
            }

            // Alignment values: "1" = left, "2" = right, "3" = center
            try
            {
                // The outer switch uses the logo alignment and the inner one the name alignment.
                // Codes outside "1"–"3", in either switch, change no visibility and leave
                // whichever arrangement was showing.
                switch (questionGroup.getRestaurantLogoAlignment()) {
                    case "1":
                        switch (questionGroup.getRestaurantNameAlignment())
                        {
                            case "1":
                                rl_both_left.setVisibility(View.VISIBLE);

                                rl_iv_center_nm_left.setVisibility(View.GONE);

                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                            case "3":
                                rl_iv_left_nm_center.setVisibility(View.VISIBLE);

                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                            case "2":
                                rl_iv_left_nm_right.setVisibility(View.VISIBLE);
                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case "3":
                        switch (questionGroup.getRestaurantNameAlignment())
                        {
                            case "1":
                                rl_iv_center_nm_left.setVisibility(View.VISIBLE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                            case "3":
                                rl_both_center.setVisibility(View.VISIBLE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_both_left.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                            case "2":
                                rl_iv_center_nm_right.setVisibility(View.VISIBLE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;

                        }
                        break;
                    case "2":
                        switch (questionGroup.getRestaurantNameAlignment())
                        {
                            case "1":
                                rl_iv_end_nm_start.setVisibility(View.VISIBLE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                            case "3":
                                // Logo "2" with name "3" shows rl_iv_left_nm_center, the same
                                // container used for logo "1" with name "3".
                                rl_iv_left_nm_center.setVisibility(View.VISIBLE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                            case "2":
                                rl_both_right.setVisibility(View.VISIBLE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                break;
                        }
                        break;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
            showDefaultView();
        }
    }
    /**
     * Shows all eight name/location containers; paired with hideRestaurantName, which sets them
     * GONE.
     */
    public void showRestaurantName()
    {
        ll_textHeader.setVisibility(View.VISIBLE);
        ll_textHeader1.setVisibility(View.VISIBLE);
        ll_textHeader2.setVisibility(View.VISIBLE);
        ll_textHeader3.setVisibility(View.VISIBLE);
        ll_textHeader4.setVisibility(View.VISIBLE);
        ll_textHeader5.setVisibility(View.VISIBLE);
        ll_textHeader6.setVisibility(View.VISIBLE);
        ll_textHeader7.setVisibility(View.VISIBLE);
    }
    public void hideRestaurantName()
    {
        ll_textHeader.setVisibility(View.GONE);
        ll_textHeader1.setVisibility(View.GONE);
        ll_textHeader2.setVisibility(View.GONE);
        ll_textHeader3.setVisibility(View.GONE);
        ll_textHeader4.setVisibility(View.GONE);
        ll_textHeader5.setVisibility(View.GONE);
        ll_textHeader6.setVisibility(View.GONE);
        ll_textHeader7.setVisibility(View.GONE);
    }
    /**
     * Shows all eight logo views; paired with hideRestaurantLogo, which sets them GONE so the
     * arrangement closes up around the name.
     */
    public void showRestaurantLogo()
    {
        iv_resto_logos.setVisibility(View.VISIBLE);
        iv_resto_logo1.setVisibility(View.VISIBLE);
        iv_resto_logo2.setVisibility(View.VISIBLE);
        iv_resto_logo3.setVisibility(View.VISIBLE);
        iv_resto_logo4.setVisibility(View.VISIBLE);
        iv_resto_logo5.setVisibility(View.VISIBLE);
        iv_resto_logo6.setVisibility(View.VISIBLE);
        iv_resto_logo7.setVisibility(View.VISIBLE);

    }
    public void hideRestaurantLogo()
    {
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
     * Values are used as raw pixel counts in the layout params. A null or empty width becomes 115;
     * an empty height falls back to the chat_userimage dimension.
     */
    public void setRestaurantLogoHeightWidth(String restaurantLogoHeight, String restaurantLogoWidth)
    {

        if (restaurantLogoWidth == null)
        {
            restaurantLogoWidth="115";
        }
        try
        {
            if (restaurantLogoHeight == null)
            {
                restaurantLogoHeight = "";
            }
            if (restaurantLogoHeight.isEmpty())
            {
                // getDimension returns pixels as a float, so the text looks like "48.0"; only the
                // whole-number part is kept so Integer.parseInt can read it.
                restaurantLogoHeight = ""+getResources().getDimension(R.dimen.chat_userimage);
                if (restaurantLogoHeight.contains("."))
                {
                    // "." is swapped for "T" before splitting because split takes a regular
                    // expression and a bare "." would match every character. "48.0" becomes
                    // "48T0", then ["48","0"], and the height is "48".
                    String[] logoHeightParts = restaurantLogoHeight.replace(".", "T").split("T");
                    restaurantLogoHeight=(logoHeightParts[0]);
                }

            }
            if (restaurantLogoWidth.isEmpty())
            {
                restaurantLogoWidth="115";

            }

            // Widths are all applied before any height. A non-numeric height throws after the
            // widths are set, and the catch keeps them.
            iv_resto_logos.getLayoutParams().width = Integer.parseInt(restaurantLogoWidth);
            iv_resto_logo1.getLayoutParams().width = Integer.parseInt(restaurantLogoWidth);
            iv_resto_logo2.getLayoutParams().width = Integer.parseInt(restaurantLogoWidth);
            iv_resto_logo3.getLayoutParams().width = Integer.parseInt(restaurantLogoWidth);
            iv_resto_logo4.getLayoutParams().width = Integer.parseInt(restaurantLogoWidth);
            iv_resto_logo5.getLayoutParams().width = Integer.parseInt(restaurantLogoWidth);
            iv_resto_logo6.getLayoutParams().width = Integer.parseInt(restaurantLogoWidth);
            iv_resto_logo7.getLayoutParams().width = Integer.parseInt(restaurantLogoWidth);

            iv_resto_logos.getLayoutParams().height = Integer.parseInt(restaurantLogoHeight);
            iv_resto_logo1.getLayoutParams().height = Integer.parseInt(restaurantLogoHeight);
            iv_resto_logo2.getLayoutParams().height = Integer.parseInt(restaurantLogoHeight);
            iv_resto_logo3.getLayoutParams().height = Integer.parseInt(restaurantLogoHeight);
            iv_resto_logo4.getLayoutParams().height = Integer.parseInt(restaurantLogoHeight);
            iv_resto_logo5.getLayoutParams().height = Integer.parseInt(restaurantLogoHeight);
            iv_resto_logo6.getLayoutParams().height = Integer.parseInt(restaurantLogoHeight);
            iv_resto_logo7.getLayoutParams().height = Integer.parseInt(restaurantLogoHeight);


        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Fallback when header settings cannot be applied; it only makes rl_both_left visible and does
     * not hide the other arrangements.
     */
    public void showDefaultView()
    {
        rl_both_left.setVisibility(View.VISIBLE);
    }
    @Override
    public void loadImageToImageView(File filepath)
    {
        if(filepath != null)
        {
            Bitmap myBitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath());
            iv_resto_logos.setImageBitmap(myBitmap);
            iv_resto_logo1.setImageBitmap(myBitmap);
            iv_resto_logo2.setImageBitmap(myBitmap);
            iv_resto_logo3.setImageBitmap(myBitmap);
            iv_resto_logo4.setImageBitmap(myBitmap);
            iv_resto_logo5.setImageBitmap(myBitmap);
            iv_resto_logo6.setImageBitmap(myBitmap);
            iv_resto_logo7.setImageBitmap(myBitmap);
        }

    }
}
