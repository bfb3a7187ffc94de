/*
 * Shows one restaurant's feedback dashboard for a single day. On creation it fetches today's
 * totals through a Volley request, then asks a second endpoint for customer image details for the
 * mobile numbers in that response. When those details arrive, it splits the feedback rows into
 * negative, positive, other and comment-only lists, and the tap handlers pass those lists to a
 * list screen. Picking a date clears the lists and runs the same request chain for that day.
 * Alongside this it fetches global parameters into the session, counts pending offline feedback
 * files for the active user, and lays out a repeated logo-and-name header from cached
 * question-group settings.
 */
package com.sollatec.myposman.feedbackdiary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.CrashlyticsFatalExceptionLogger;
import com.sollatec.myposman.feedback.DownLoadFeedbackAsync;
import com.sollatec.myposman.feedback.OnImageDownLoad;
import com.sollatec.myposman.feedback.adapter.ClsGlobalParam;
import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;
import com.sollatec.myposman.feedback.adapter.Data;
import com.sollatec.myposman.feedback.adapter.PageBreak;
import com.sollatec.myposman.feedback.adapter.QuestionGroup;
import com.sollatec.myposman.feedbackdiary.adapter.ClsFeedbackDiaryMainPojo;
import com.sollatec.myposman.feedbackdiary.adapter.FeedbackImageDetails;
import com.sollatec.myposman.feedbackdiary.adapter.PropFeedbackData;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsNotificationHandler;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Acts as its own click listener for the dashboard tiles, as the date picker's callback, and as
 * the OnImageDownLoad receiver for the restaurant logo fetched in setRestImage.
 */
public class ClsFeedbackDiaryfrag extends Fragment implements View.OnClickListener,DatePickerDialog.OnDateSetListener, OnImageDownLoad {

    /**
     * Set to this in initialization; onDateSet starts the next dashboard request through this
     * reference.
     */
    public ClsFeedbackDiaryfrag clsFeedbackDiaryfrag;
    private Context mContext;
    private SessionManager mSession;
    /**
     * Target view for the dashboard image; DownloadImageAsyncTask fills it using the image code
     * from each dashboard response.
     */
    private ImageView FareImgCode;
    private LinearLayout ll_feedback, ll_other;
    private RelativeLayout ll_negative_no, ll_positive_no, ll_waiting_feedback, ll_only_comment;
    private TextView tv_date, tv_feedback_no, tv_positive_no, tv_negative_no,tv_other_count;
    /**
     * The last picked date; month is zero-based, as Calendar and the picker report it, so
     * onDateSet adds one before formatting.
     */
    private int year, month, day;
    Calendar nowCalendar;
    DatePickerDialog dpd;
    /**
     * The most recent parsed dashboard response; its image URL becomes FinalImageUrl and its data
     * fills the count views.
     */
    ClsFeedbackDiaryMainPojo objClsFeedbackDiaryMainPojo;
    private TextView txt_no_meals_pledged,txt_no_meals_pledged1,txt_no_meals_pledged2,txt_no_meals_pledged3,
            txt_no_meals_pledged4,txt_no_meals_pledged5,txt_no_meals_pledged6,txt_no_meals_pledged7;
    /**
     * The raw feedback rows of the latest dashboard response, before any image details or
     * categories are applied.
     */
    private ArrayList<PropFeedbackData> propFeedbackDatas;
    /**
     * Feedback_list holds every row for the shown day; the image-details task fills the other four
     * from it by feedback type. These lists are handed by reference to list fragments in onClick,
     * and both onDateSet and each dashboard success clear them in place.
     */
    private ArrayList<PropFeedbackData> Feedback_list,Negative_Feedback_List,Positive_Feedback_List,only_comment_List,Other_List;
    private TextView tv_waiting_feedback,tv_average_count,txt_resto_name,txt_resto_name1,txt_resto_name2,txt_resto_name3,
            txt_resto_name4,txt_resto_name5,txt_resto_name6,txt_resto_name7,tv_only_comment,tv_high_count,tv_low_count;
    /**
     * Picked date as dd/MM/yyyy, sent as both the from and to date so the request covers one day.
     */
    private String SelectedDate;
    /**
     * Base address taken from the dashboard response; DownloadImageAsyncTask appends
     * "/images/<code>.jpg" to it.
     */
    private String FinalImageUrl;
    /**
     * Comma-separated mobile numbers built from Feedback_list and sent to the image-details
     * endpoint; an empty value means there is nothing to look up.
     */
    private String Str_ImageListDetail = "";
    /**
     * Image details parsed from the second request and matched to Feedback_list rows by position.
     */
    private ArrayList<FeedbackImageDetails> objFeedbackImageDetails;
    private ArrayList<String> Mobile_Numbers;
    /**
     * Eight copies of the logo view and eight of the name container, one per header layout
     * variant; every setter in this class updates all eight so the visible variant is correct
     * whichever one headerManagement picks.
     */
    private ImageView iv_resto_logos,iv_resto_logo1,iv_resto_logo2,iv_resto_logo3,iv_resto_logo4,iv_resto_logo5,iv_resto_logo6,iv_resto_logo7;
    private LinearLayout ll_textHeader,ll_textHeader1,ll_textHeader2,ll_textHeader3,ll_textHeader4,ll_textHeader5,ll_textHeader6,ll_textHeader7;
    ClsStoredRetoAndUserItem objCurrentUserDetail;
    /**
     * Eight header layout containers, one per logo/name alignment pair; headerManagement makes one
     * visible and sets the other seven to GONE for each combination it handles.
     */
    private RelativeLayout rl_both_left,rl_both_center,rl_both_right,rl_iv_left_nm_center,rl_iv_left_nm_right,rl_iv_center_nm_left,
            rl_iv_center_nm_right,rl_iv_end_nm_start;
    /**
     * Number of offline feedback files for the current user, counted in initialization and shown
     * both in the waiting tile and in its tap dialog.
     */
    private int offline_Count = 0;

    /**
     * Context and session are set before initialization because initialization reads the session
     * for the user id, the restaurant code and the cached header settings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_feedback_diary, container, false);
        mContext = getActivity();
        // mContext is the hosting activity, cast to FragmentActivity because that is what
        // SessionManager takes here.
        mSession = new SessionManager((FragmentActivity) mContext);
        // setRestNameAndLocation reads the name and location for the header from this record.
        objCurrentUserDetail = mSession.getCurrentActiveUSerSessionDetails();
        initialization(rootView);
        return rootView;
    }

    /**
     * Binds the views, shows today's date, and starts today's dashboard request. It then counts
     * offline files, wires the tile clicks, starts the global parameter request, and applies the
     * cached header settings, logo and restaurant name. Views are bound first because every later
     * step writes to them.
     */
    private void initialization(View view) {
        nowCalendar = Calendar.getInstance();
        try {
            clsFeedbackDiaryfrag = this;
            // Clears the restaurant-feedback notification count for the user; a failure here is
            // logged and does not stop the screen from loading.
            funPubMarkNotificationRead();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each header element exists in eight copies, so each set of fields below is bound one by
        // one.
        txt_no_meals_pledged = view.findViewById(R.id.txt_no_meals_pledged);
        txt_no_meals_pledged1 = view.findViewById(R.id.txt_no_meals_pledged1);
        txt_no_meals_pledged2 = view.findViewById(R.id.txt_no_meals_pledged2);
        txt_no_meals_pledged3 = view.findViewById(R.id.txt_no_meals_pledged3);
        txt_no_meals_pledged4 = view.findViewById(R.id.txt_no_meals_pledged4);
        txt_no_meals_pledged5 = view.findViewById(R.id.txt_no_meals_pledged5);
        txt_no_meals_pledged6 = view.findViewById(R.id.txt_no_meals_pledged6);
        txt_no_meals_pledged7 = view.findViewById(R.id.txt_no_meals_pledged7);

        txt_resto_name = view.findViewById(R.id.txt_resto_name);
        txt_resto_name1 = view.findViewById(R.id.txt_resto_name1);
        txt_resto_name2 = view.findViewById(R.id.txt_resto_name2);
        txt_resto_name3 = view.findViewById(R.id.txt_resto_name3);
        txt_resto_name4 = view.findViewById(R.id.txt_resto_name4);
        txt_resto_name5 = view.findViewById(R.id.txt_resto_name5);
        txt_resto_name6 = view.findViewById(R.id.txt_resto_name6);
        txt_resto_name7 = view.findViewById(R.id.txt_resto_name7);

        iv_resto_logos = view.findViewById(R.id.iv_resto_logos);
        iv_resto_logo1 = view.findViewById(R.id.iv_resto_logo1);
        iv_resto_logo2 = view.findViewById(R.id.iv_resto_logo2);
        iv_resto_logo3 = view.findViewById(R.id.iv_resto_logo3);
        iv_resto_logo4 = view.findViewById(R.id.iv_resto_logo4);
        iv_resto_logo5 = view.findViewById(R.id.iv_resto_logo5);
        iv_resto_logo6 = view.findViewById(R.id.iv_resto_logo6);
        iv_resto_logo7 = view.findViewById(R.id.iv_resto_logo7);

        ll_textHeader = view.findViewById(R.id.ll_textHeader);
        ll_textHeader1 = view.findViewById(R.id.ll_textHeader1);
        ll_textHeader2 = view.findViewById(R.id.ll_textHeader2);
        ll_textHeader3 = view.findViewById(R.id.ll_textHeader3);
        ll_textHeader4 = view.findViewById(R.id.ll_textHeader4);
        ll_textHeader5 = view.findViewById(R.id.ll_textHeader5);
        ll_textHeader6 = view.findViewById(R.id.ll_textHeader6);
        ll_textHeader7 = view.findViewById(R.id.ll_textHeader7);

        rl_both_left = view.findViewById(R.id.rl_both_left);
        rl_both_center = view.findViewById(R.id.rl_both_center);
        rl_both_right = view.findViewById(R.id.rl_both_right);
        rl_iv_left_nm_center = view.findViewById(R.id.rl_iv_left_nm_center);
        rl_iv_left_nm_right = view.findViewById(R.id.rl_iv_left_nm_right);
        rl_iv_center_nm_right = view.findViewById(R.id.rl_iv_center_nm_right);
        rl_iv_center_nm_left = view.findViewById(R.id.rl_iv_center_nm_left);
        rl_iv_end_nm_start = view.findViewById(R.id.rl_iv_end_nm_start);

        // Fresh lists on each view creation; the network callbacks fill them later.
        propFeedbackDatas = new ArrayList<>();
        Feedback_list = new ArrayList<>();
        Negative_Feedback_List = new ArrayList<>();
        Positive_Feedback_List = new ArrayList<>();
        Other_List = new ArrayList<>();
        only_comment_List = new ArrayList<>();
        tv_other_count = (TextView) view.findViewById(R.id.tv_other_count);
        objFeedbackImageDetails= new ArrayList<>();
        Mobile_Numbers = new ArrayList<>();

        // The active user's id, compared below with the first underscore-separated part of each
        // offline file name.
        String strExSessionId = mSession.getCurrentActiveUSerSessionDetails().getActiveuserid();

        LinearLayout ll_date = (LinearLayout)view.findViewById(R.id.ll_date);
        tv_date = (TextView)view.findViewById(R.id.tv_date);
        TextView tv_Thank_you = (TextView)view.findViewById(R.id.tv_Thank_you);
        FareImgCode = (ImageView)view.findViewById(R.id.iv_smily);
        tv_feedback_no = (TextView)view.findViewById(R.id.tv_feedback_no);
        tv_positive_no = (TextView)view.findViewById(R.id.tv_positive_no);
        tv_negative_no = (TextView)view.findViewById(R.id.tv_negative_no);
        ll_feedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        ll_negative_no = (RelativeLayout) view.findViewById(R.id.ll_negative_feedback);
        ll_other = (LinearLayout) view.findViewById(R.id.ll_other);
        ll_positive_no = (RelativeLayout) view.findViewById(R.id.ll_positive_feedback);
        txt_resto_name = (TextView)view.findViewById(R.id.txt_resto_name);
        txt_no_meals_pledged = (TextView)view.findViewById(R.id.txt_no_meals_pledged);
        tv_waiting_feedback = (TextView)view.findViewById(R.id.tv_waiting_feedback);
        ll_waiting_feedback = (RelativeLayout)view.findViewById(R.id.ll_waiting_feedback);
        ll_only_comment = (RelativeLayout) view.findViewById(R.id.ll_only_comment);
        tv_only_comment = (TextView) view.findViewById(R.id.tv_only_comment);

        tv_average_count = (TextView)view.findViewById(R.id.tv_average_count);
        tv_high_count = (TextView)view.findViewById(R.id.tv_high_count);
        tv_low_count = (TextView)view.findViewById(R.id.tv_low_count);


        // Seed the picked date with today, so the fields hold a valid date before any pick.
        year = nowCalendar.get(Calendar.YEAR);
        month = nowCalendar.get(Calendar.MONTH);
        day = nowCalendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today; callDP later sets its maximum to the same calendar so later
        // days cannot be chosen.
        dpd = DatePickerDialog.newInstance(this, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH),
                nowCalendar.get(Calendar.DAY_OF_MONTH));

        // Display pattern is a two-digit day, short month name and four-digit year; onDateSet uses
        // an unpadded day instead.
        SimpleDateFormat formatDate = new SimpleDateFormat("dd MMM yyyy");
        String FormatedDate = formatDate.format(new Date());
        tv_date.setText(FormatedDate);

        // Today is used as both from and to date, so the first dashboard covers a single day in
        // the ddMMyyyy format ClsCommons supplies.
        String today = ClsCommons.getddMMyyyy().format(new Date());
        funPriAddparam(today,today);

        // Counts files in the app-private "feedback" directory whose prefix before the first
        // underscore equals the user id, ignoring case. If the listing or split throws, for
        // example when list returns null, the exception is swallowed and the waiting count text is
        // left unchanged.
        try {
            ContextWrapper cw = new ContextWrapper(mContext.getApplicationContext());
            File directory = cw.getDir("feedback", Context.MODE_PRIVATE);
            String[] files = directory.list();
            for (String file:files) {
                // For a file named "42_abc", the prefix is "42"; a name with no underscore yields
                // the whole name as the prefix.
                String[] sessionIDFromOfflineData = file.split("_");
                String session = sessionIDFromOfflineData[0];
                if(strExSessionId.equalsIgnoreCase(session)) {
                    offline_Count ++;
                }

            }
            // The dashboard callback later reads this text back, and a value of "0" disables the
            // waiting tile.
            tv_waiting_feedback.setText(String.valueOf(offline_Count));
        } catch(Exception e) {}

        // Click events
        ll_date.setOnClickListener(this);
        // Every tile routes to onClick, which dispatches by view id.
        ll_positive_no.setOnClickListener(this);
        tv_Thank_you.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_negative_no.setOnClickListener(this);
        ll_waiting_feedback.setOnClickListener(this);
        ll_only_comment.setOnClickListener(this);
        ll_other.setOnClickListener(this);
        // The global parameter request and the dashboard request run in parallel; neither waits
        // for the other.
        callParamAPI();
        // Applies header settings from the session cache; if nothing is cached, parsing throws
        // inside loadQuestionGroup and the header keeps its layout defaults.
        loadQuestionGroup();
        setRestNameAndLocation();
        setRestImage();
    }

    /**
     * Sends the outlet restaurant code from the session to the global parameter endpoint on the
     * thread-pool executor; the answer reaches onGlobalParamLoad through
     * ClsFeedbackAPICall.onPostExecute.
     */
    private void callParamAPI() {
        HashMap<String, Object> hmPubSta_getParam = new HashMap<>();
        hmPubSta_getParam.put("StrLocRestaurantCode", mSession.getDetails("outlet_restaurantid"));
        new ClsFeedbackAPICall().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmPubSta_getParam);    }

    /**
     * Caches the result only when it is neither of the two error sentinel texts and has at least
     * three characters; for example "{}" has two and is dropped without any message. Any failure
     * while caching is logged.
     */
    public void onGlobalParamLoad(String result){
        try {
            if (!result.equalsIgnoreCase("Server not responding...") && !result.contains("An error has occurred.")
                    && !result.isEmpty() && result.length()>=3){
                try {
                    saveGlobalParamInCache(result);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Stores the raw JSON in the session before parsing, then reads the ShowActionTaken flag. Data
     * is taken only when the status code is "0".
     */
    private void saveGlobalParamInCache(String gp){
        mSession.saveGlobalParam(gp);
        Gson gson = new Gson();
        InputStreamReader in = null;
        // The reader wraps the UTF-8 bytes of the string; requireNonNull makes parsing throw if
        // the reader was not created.
        try {in = new InputStreamReader(new ByteArrayInputStream(gp.getBytes(StandardCharsets.UTF_8)));}
        catch (Exception e) {e.printStackTrace();CrashlyticsFatalExceptionLogger.log(e);}
        ClsGlobalParam cgp = gson.fromJson(Objects.requireNonNull(in), ClsGlobalParam.class);
        Data data=null;
        if(cgp.getStatusCode().equalsIgnoreCase("0")){
            data = cgp.getData();
        }
        // "Y", in any case, saves true and any other non-null value saves false; a null value
        // leaves the previously saved flag as it was.
        if(data.getShowActionTaken()!= null) {
            if (data.getShowActionTaken().equalsIgnoreCase("Y")) {
                mSession.saveShowActionTaken(true);
            } else {
                mSession.saveShowActionTaken(false);
            }
        }
    }

    /**
     * Opens the picker with its upper limit set to nowCalendar, the instance created when the view
     * was built.
     */
    public void callDP() {
        dpd.setMaxDate(nowCalendar);
        // show takes the activity's support FragmentManager here, not this fragment's child
        // manager.
        dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Stores the picked date, shows it, and builds the dd/MM/yyyy request date. It clears every
     * derived list and the other count so the previous day's entries are gone while the new
     * request runs, then sends the request.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;

        try {
            String dateFormate = "dd MMM yyyy";
            SimpleDateFormat formatDate = new SimpleDateFormat(dateFormate);
            // The display text uses the unpadded day and the default locale's short month names;
            // for example, day 5 with month index 2 gives "5 Mar" followed by the year in an
            // English locale.
            String selectedDate = this.day + " " + new DateFormatSymbols().getShortMonths()[this.month] + " " + this.year;

            // Zero-pads the day and the one-based month: day 5 becomes "05", day 12 stays "12",
            // and month index 2 becomes "03".
            String day = (this.day>0 && this.day<10 )?"0"+this.day:""+this.day;
            String month = (this.month+1>0 && (this.month+1)<10)?"0"+(this.month+1):""+(this.month+1);
            SelectedDate = day+"/"+month+"/"+year;
            tv_date.setText(selectedDate);

            // Cleared in place, so list fragments already holding these list objects also see them
            // empty.
            Positive_Feedback_List.clear();
            Negative_Feedback_List.clear();
            Other_List.clear();
            Feedback_list.clear();
            only_comment_List.clear();
            tv_other_count.setText("0");
        } catch (Exception e) {}

        // Runs even if the block above threw, in which case SelectedDate keeps its previous value,
        // or null before the first successful pick.
        clsFeedbackDiaryfrag.funPriAddparam(SelectedDate, SelectedDate);
    }

    /**
     * Shows a progress dialog and posts the parameters to the dashboard controller. On success it
     * parses the response, fills the rating and count views, starts the image download, and
     * enables or disables the tiles. It then collects the rows' mobile numbers and starts the
     * image-details request, which fills the category lists. Only Feedback_list is filled in this
     * callback.
     */
    private void callAPIForFeedBackDashBoard(HashMap<String, Object> hmFeedBackDashBord) {
        final ProgressDialog dialog = ClsCustomProgressDialog.ctor(mContext);
        dialog.show();
        new CustomVolleyRequest.Builder(getActivity())
                .setController("FeedBackDashBoard/FunPubGetDashBoard")
                .setParameters(hmFeedBackDashBord)
                .build()
                .setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String result) {
                        // Returns before touching views or resources once the fragment has left
                        // its activity.
                        if(!isAdded() || isDetached() || mContext==null){
                            return;
                        }
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }

                        // This sentinel disables the four count tiles without showing a message;
                        // the waiting and other tiles are left as they were.
                        if (result.equalsIgnoreCase("Server not responding...")){
                            ll_feedback.setEnabled(false);
                            ll_negative_no.setEnabled(false);
                            ll_positive_no.setEnabled(false);
                            ll_only_comment.setEnabled(false);
                        }
                        else if (result.contains("An error has occurred.")){
                            ClsCommons.showDialog(mContext,getString(R.string.an_error_has_occurred));
                        }
                        else if(!result.isEmpty() && result.length()>=3){
                            try{
                                Gson gson = new Gson();

                                // Clearing before parsing keeps a repeated response from appending
                                // rows to those of the previous one.
                                Positive_Feedback_List.clear();
                                Negative_Feedback_List.clear();
                                only_comment_List.clear();
                                Other_List.clear();
                                Feedback_list.clear();
                                // Clears the image source of the previous dashboard image while
                                // the new download runs.
                                FareImgCode.setImageResource(android.R.color.transparent);

                                objClsFeedbackDiaryMainPojo = gson.fromJson(result, ClsFeedbackDiaryMainPojo.class);
                                // Set before the download task below starts, because that task
                                // reads this field on its worker thread.
                                FinalImageUrl = objClsFeedbackDiaryMainPojo.getImageUrl();

                                // Average, highest and lowest are trimmed, parsed as doubles and
                                // rounded to one decimal; for example "4.26" becomes 4.3. A
                                // non-numeric value throws NumberFormatException, which the outer
                                // catch logs, and the remaining steps for this response are
                                // skipped.
                                tv_average_count.setText(String.valueOf(round(Double.parseDouble(objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getAverage().trim()),1)));
                                tv_high_count.setText(String.valueOf(round(Double.parseDouble(objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getHighest().trim()),1)));
                                tv_low_count.setText(String.valueOf(round(Double.parseDouble(objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getLowest().trim()),1)));

                                propFeedbackDatas = objClsFeedbackDiaryMainPojo.getData().getPropFeedbackData();

                                String strFareImgCode = objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getFareImgCode();
                                tv_feedback_no.setText(objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getTotalFeedback());
                                tv_positive_no.setText(objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getPositiveFeedback());
                                tv_negative_no.setText(objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getNegativeFeedback());

                                // An empty comment count shows "0", and a null one throws inside
                                // this try and also shows "0".
                                try{
                                    if(objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getCommentFeedback().equalsIgnoreCase("")){
                                        tv_only_comment.setText("0");
                                    }
                                    else {
                                        tv_only_comment.setText(objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getCommentFeedback());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    tv_only_comment.setText("0");
                                }

                                // Runs on the thread-pool executor so it does not wait behind
                                // other AsyncTasks.
                                new DownloadImageAsyncTask(FareImgCode,strFareImgCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                Feedback_list.clear();
                                for (int i=0;i<propFeedbackDatas.size();i++){
                                    Feedback_list = objClsFeedbackDiaryMainPojo.getData().getPropFeedbackData();
                                }

                                // A total of "0" disables all five tiles. Otherwise all five are
                                // enabled, and each tile whose own count is "0" is then disabled
                                // one by one. The other tile is never changed here.
                                if (objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getTotalFeedback().equalsIgnoreCase("0")){
                                    ll_feedback.setEnabled(false);
                                    ll_negative_no.setEnabled(false);
                                    ll_positive_no.setEnabled(false);
                                    ll_only_comment.setEnabled(false);
                                    ll_waiting_feedback.setEnabled(false);
                                }else {
                                    ll_waiting_feedback.setEnabled(true);
                                    ll_only_comment.setEnabled(true);
                                    ll_feedback.setEnabled(true);
                                    ll_negative_no.setEnabled(true);
                                    ll_positive_no.setEnabled(true);
                                }
                                if (objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getTotalFeedback().equalsIgnoreCase("0")){
                                    ll_feedback.setEnabled(false);
                                }
                                if (objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getNegativeFeedback().equalsIgnoreCase("0")){
                                    ll_negative_no.setEnabled(false);
                                }
                                if (objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getPositiveFeedback().equalsIgnoreCase("0")){
                                    ll_positive_no.setEnabled(false);
                                }
                                // Comparing from the literal side makes a null comment count just
                                // keep the tile enabled instead of throwing.
                                if ("0".equalsIgnoreCase(objClsFeedbackDiaryMainPojo.getData().getPropDashBoard().getCommentFeedback())){
                                    ll_only_comment.setEnabled(false);
                                }if (tv_waiting_feedback.getText().equals("0")){
                                    ll_waiting_feedback.setEnabled(false);
                                }
                                Mobile_Numbers.clear();

                                // Numbers are collected in row order; the image-details callback
                                // relies on this order when it matches details to rows by index.
                                for (int i=0;i<Feedback_list.size();i++){
                                    Mobile_Numbers.add(Feedback_list.get(i).getMobileNo());
                                }
                                // ArrayList.toString yields text like "[111, 222]"; the substring
                                // drops the brackets and the replace removes the spaces, giving
                                // "111,222". With no rows, the loop below does not run and the
                                // string stays empty.
                                String MobilesNumList = Mobile_Numbers.toString();

                                Str_ImageListDetail = "";

                                for (int iCtr=0; iCtr<Feedback_list.size(); iCtr++) {
                                    Str_ImageListDetail = MobilesNumList.substring(1,MobilesNumList.length() - 1) .replace (", " , "," );
                                }

                                // Non-empty numbers start the image-details request; otherwise a
                                // no-data dialog is shown and the three count texts are reset to
                                // "0", while the rating views keep their new values.
                                if (Str_ImageListDetail != null && !Str_ImageListDetail.equalsIgnoreCase("")) {
                                    FungetImageDetails(Str_ImageListDetail);
                                }else {
                                    ClsCommons.showDialog(mContext,"No Data Availabale");
                                    tv_feedback_no.setText("0");
                                    tv_positive_no.setText("0");
                                    tv_negative_no.setText("0");
                                    FareImgCode.setImageResource(android.R.color.transparent);
                                }
                            }
                            catch (Exception e){e.printStackTrace();}
                        }else {
                            // Empty or too-short responses reach this validation message.
                            ClsCommons.showDialog(mContext,getString(R.string.error_occurred_validation_1));
                        }

                    }

                    // A failed request only dismisses the dialog; tiles, counts and lists keep
                    // their previous state.
                    @Override
                    public void onFailure(String result) {
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Scales by ten to the power of places, rounds half up with Math.round, and scales back; with
     * places 1, 4.26 becomes 42.6, then 43, then 4.3. A negative places value throws, and products
     * beyond the long range saturate at Math.round's limits.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        return (double) Math.round(value) / factor;
    }
    /**
     * Builds the dashboard request from the session's restaurant code and the given dates, which
     * callers pass in the day/month/year form used by this screen. Any exception while building or
     * sending is logged and no request is made.
     */
    public void funPriAddparam(String fromdate, String todate) {
        try{
            HashMap<String, Object>hmFeedBackDashBord = new HashMap<String, Object>();
            hmFeedBackDashBord.put("StrLocRestaurantCode", mSession.getDetails("outlet_restaurantid"));
            hmFeedBackDashBord.put("StrLocFromDate", fromdate);
            hmFeedBackDashBord.put("StrLocToDate", todate);
            callAPIForFeedBackDashBoard(hmFeedBackDashBord);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Each list tile opens ClsFeedbackDiaryListfrag on its matching list with a title under
     * "FeedbackHeader", through the home activity's navigation method. The list passed is the live
     * field, so a later date change or response clears and refills what that fragment holds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_date:
                callDP();
                break;
            case R.id.ll_positive_feedback:
                ClsFeedbackDiaryListfrag clsFeedbackPositiveDiaryListfrag = new ClsFeedbackDiaryListfrag(Positive_Feedback_List);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsFeedbackPositiveDiaryListfrag);
                }catch (Exception e){e.printStackTrace();}
                Bundle Bdl_positive =new Bundle ();
                Bdl_positive.putString("FeedbackHeader","Positive Feedback");
                clsFeedbackPositiveDiaryListfrag.setArguments(Bdl_positive);
                break;
            case R.id.ll_feedback:
                ClsFeedbackDiaryListfrag clsFeedbackDiaryListfrag = new ClsFeedbackDiaryListfrag(Feedback_list);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsFeedbackDiaryListfrag);
                }catch (Exception e){e.printStackTrace();}
                Bundle Bdl_positive1 =new Bundle ();
                Bdl_positive1.putString("FeedbackHeader","Feedback");
                clsFeedbackDiaryListfrag.setArguments(Bdl_positive1);
                break;
            case R.id.ll_negative_feedback:
                ClsFeedbackDiaryListfrag clsFeedbackNegativeDiaryListfrag = new ClsFeedbackDiaryListfrag(Negative_Feedback_List);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsFeedbackNegativeDiaryListfrag);
                }catch (Exception e){e.printStackTrace();}
                Bundle Bdl_negative =new Bundle ();
                Bdl_negative.putString("FeedbackHeader","Negative Feedback");
                clsFeedbackNegativeDiaryListfrag.setArguments(Bdl_negative);
                break;
            // The waiting tile shows a dialog with the offline count instead of opening a list.
            case R.id.ll_waiting_feedback:
                ClsCommons.showDialog(mContext,"Pending Feedback(s) : "+offline_Count);
                break;
            // Unlike the other tiles, this case sets the arguments before handing the fragment to
            // navigation, and the whole case sits inside the try.
            case R.id.ll_only_comment:
                try {
                    ClsFeedbackDiaryListfrag clsFeedbackOnlyCommentDiaryListfrag = new ClsFeedbackDiaryListfrag(only_comment_List);
                    Bundle Bdl_oncl_only_comment =new Bundle ();
                    Bdl_oncl_only_comment.putString("FeedbackHeader","Only Comment(s)");
                    clsFeedbackOnlyCommentDiaryListfrag.setArguments(Bdl_oncl_only_comment);
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsFeedbackOnlyCommentDiaryListfrag);

                }catch (Exception e){e.printStackTrace();}
                break;
            case R.id.ll_other:
                ClsFeedbackDiaryListfrag clsFeedbackOtherDiaryListfrag = new ClsFeedbackDiaryListfrag(Other_List);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsFeedbackOtherDiaryListfrag);
                }catch (Exception e){e.printStackTrace();}
                Bundle Bdl_other =new Bundle ();
                Bdl_other.putString("FeedbackHeader","Other Feedback(s)");
                clsFeedbackOtherDiaryListfrag.setArguments(Bdl_other);
                break;
            // The thank-you text leaves the screen through the home activity's back handling.
            case R.id.tv_Thank_you:
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                break;
        }
    }

    /**
     * Sends the comma-separated mobile numbers as StrLocMobileNos to the image-details endpoint;
     * the result is handled in ClsSimonSaysGetImageDetailsAsyncTask.onPostExecute.
     */
    private void FungetImageDetails(String StrReqImageNo) {
        HashMap<String, Object> hmPubSta_getdata = new HashMap<>();
        hmPubSta_getdata.put("StrLocMobileNos", StrReqImageNo);
        new ClsSimonSaysGetImageDetailsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmPubSta_getdata);
    }

    /**
     * Fetches image details for the current rows on a background thread. It then attaches each
     * customer image to the row at the same index and sorts the rows into the four category lists
     * on the main thread.
     */
    private class ClsSimonSaysGetImageDetailsAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // ClsInvokeWS performs a GET with the given parameters and returns the response text
            // or a sentinel error text.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "FeedbackDetails/FunPubGetRegistartionStatus");
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips all work once the fragment is detached or has no activity, so no dialog or
            // view is touched after it leaves.
            if(isDetached() || !isAdded() || getActivity()==null){
                return;
            }else if(result.equalsIgnoreCase("Server not responding...")){
                ClsCommons.showDialog(mContext,getString(R.string.server_not_responding));
            }else if(result.contains("An error has occurred.")){
                ClsCommons.showDialog(mContext,getString(R.string.an_error_has_occurred));
            }else if(!result.isEmpty() && result.length()>=3){
                try{
                    Gson gson = new Gson();
                    InputStream is = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                    InputStreamReader isr = new InputStreamReader(is);
                    Type listType = new TypeToken<ArrayList<FeedbackImageDetails>>() {}.getType();

                    // Clears the old list and then replaces the field with the newly parsed one.
                    objFeedbackImageDetails.clear();
                    objFeedbackImageDetails = gson.fromJson(isr, listType);

                    // Row i gets the image of detail entry i, so the response has to list at least
                    // as many entries as there are rows, in the same order. A shorter list throws
                    // IndexOutOfBoundsException, which the catch logs, and no rows are sorted into
                    // categories.
                    for (int iCtr=0; iCtr<Feedback_list.size(); iCtr++) {
                        Feedback_list.get(iCtr).setImg(objFeedbackImageDetails.get(iCtr).getCustomerImage());
                    }
                    Str_ImageListDetail = "";

                    // Sorts by trimmed type, ignoring case: "Negative", "positive" and "Other" go
                    // to their own lists, and anything else, including an empty type, goes to the
                    // comment-only list. A null type throws and stops the sort partway, leaving
                    // earlier rows already added.
                    for (int iCtr=0; iCtr<Feedback_list.size(); iCtr++) {
                        if (Feedback_list.get(iCtr).getFeedbackType().trim().equalsIgnoreCase("Negative")) {
                            Negative_Feedback_List.add(Feedback_list.get(iCtr));
                        }
                        else if (Feedback_list.get(iCtr).getFeedbackType().trim().equalsIgnoreCase("positive")) {
                            Positive_Feedback_List .add(Feedback_list.get(iCtr));
                        }
                        else if (Feedback_list.get(iCtr).getFeedbackType().trim().equalsIgnoreCase("Other")) {
                            Other_List.add(Feedback_list.get(iCtr));
                        }
                        else {
                            only_comment_List.add(Feedback_list.get(iCtr));
                        }
                    }
                    // The other count is computed here from the sorted rows, while positive,
                    // negative and comment counts come straight from the server.
                    tv_other_count.setText(String.valueOf(Other_List.size()));
                }catch (Exception e){e.printStackTrace();}
            }else {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
            }
        }
    }

    /**
     * Downloads the dashboard image for one code and shows it on the given view; the base URL is
     * read from FinalImageUrl when the task runs.
     */
    public class DownloadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private String imagecode;
        private ImageView iv;

        DownloadImageAsyncTask(ImageView iv, String imagecode) {
            this.iv = iv;
            this.imagecode = imagecode;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            try {
                // For a code "3", the address is the base followed by "/images/3.jpg".
                String url = FinalImageUrl + "/images/" + imagecode + ".jpg";
                InputStream in = new URL(url).openStream();
                // decodeStream returns null when the data is not a decodable image; network or URL
                // errors are caught and also leave the result null.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                // A failed download shows a plain white background; a decoded bitmap is set as the
                // view's background drawable, not as its image source.
                if(bitmap == null){
                    iv.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                else {
                    BitmapDrawable mDrawable = new BitmapDrawable(bitmap);
                    iv.setBackgroundDrawable(mDrawable);
                }
            }catch (Exception e){}
        }
    }

    //API CALL FOR GET GLOBAL PARAM START
    public class ClsFeedbackAPICall extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Progress dialog created in onPreExecute and dismissed in onPostExecute before the result
         * goes to onGlobalParamLoad.
         */
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ClsCustomProgressDialog.ctor(getContext());
            dialog.show();
        }
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Runs on a worker thread; callParamAPI passes the restaurant code as the only
            // parameter map.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "FeedbackGlobalParameter/FunPubGetGlobalParameter");
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Every result is handed on, including error sentinels; onGlobalParamLoad decides
                // whether to cache it.
                onGlobalParamLoad(result);
            }catch (Exception e){e.printStackTrace();}
        }
    }
    //END

    private void funPubMarkNotificationRead() {
        // Returns early when the active user's restaurant-feedback count is zero or less.
        // Otherwise it zeroes the count on the current session record and saves it, then zeroes it
        // on the matching record in the all-users list. It finally refreshes the restaurant drawer
        // menu item.
        try {
            if (mSession.getCurrentActiveUSerSessionDetails().getNotification_restaurantFeedback() <= 0) {
                return;
            }
            ArrayList<ClsStoredRetoAndUserItem> getAllUserDetail = mSession.getAllActiveUSerSessionDetails();
            ClsStoredRetoAndUserItem getCurrentActiveUSerSessionDetails = mSession.getCurrentActiveUSerSessionDetails();

            try {
                getCurrentActiveUSerSessionDetails.setNotification_restaurantFeedback(0);
                // The current-user record and the all-users list are stored separately in the
                // session, so both are updated.
                mSession.createFunPubCurrentActiveUserSession(getCurrentActiveUSerSessionDetails);
                for (int ictr = 0; ictr < getAllUserDetail.size(); ictr++) {
                    // Records match by id; the whole list is saved again each time a matching
                    // record is found.
                    if (getCurrentActiveUSerSessionDetails.getId().equals(getAllUserDetail.get(ictr).getId())) {
                        getAllUserDetail.get(ictr).setNotification_restaurantFeedback(0);
                        mSession.createFunPubAllActiveUserSession(getAllUserDetail);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The drawer refresh runs even if the inner update threw, since that failure is caught
            // and only logged.
            ClsNotificationHandler.funPubUpdateRestaurantDrawerMenuItem(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Disables the shared action bar and its title while this screen is started; onStop turns them
     * back on. These are static views on ClsCustomeActionBar, so the change applies wherever that
     * bar is used.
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
        ClsCustomeActionBar.llActionBar.setClickable(true);
        ClsCustomeActionBar.llActionBar.setEnabled(true);

        ClsCustomeActionBar.ll_title_text.setEnabled(true);
        ClsCustomeActionBar.ll_title_text.setClickable(true);

        super.onStop();
    }

    /**
     * Rebuilds the header from the question result cached in the session, using the question group
     * of the first page break. A missing cache, bad JSON or an empty page-break list throws inside
     * the try and leaves the header unchanged.
     */
    void loadQuestionGroup() {
        try {
            String strQuestion = mSession.getFBResult();
            Gson gson = new Gson();
            InputStreamReader in = null;
            try{in = new InputStreamReader(new ByteArrayInputStream(strQuestion.getBytes(StandardCharsets.UTF_8)));}
            catch (Exception e) {e.printStackTrace();CrashlyticsFatalExceptionLogger.log(e);}
            PageBreak pageBreak = gson.fromJson(Objects.requireNonNull(in), ClsSimonSaysMainPojo.class).getData().getPageBreak().get(0);
            QuestionGroup questionGroup = pageBreak.getQuestionGroup();
            headerManagement(questionGroup);
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Starts DownLoadFeedbackAsync for the outlet logo stored in the session, with this fragment
     * as the callback; the file arrives in loadImageToImageView.
     */
    private void setRestImage() {
        try{
            DownLoadFeedbackAsync async = new DownLoadFeedbackAsync(mSession.getOutletDetails("outlet_logo"),this,3);
            async.execute();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the user's location with an "@ " prefix and the user's name into all eight header
     * copies, so every layout variant shows the same text.
     */
    private void setRestNameAndLocation() {
        try{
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
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Caches a fresh question result in the session and applies its header settings. An empty
     * result returns without caching. Any other text is saved before parsing, so it replaces the
     * cache even if it later fails to parse.
     */
    void loadQuestionGroup(String result) {
        try {
            if (result.isEmpty()) {
                return;
            }
            mSession.saveFBResult(result);
            Gson gson = new Gson();
            InputStreamReader in = null;
            try{in = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));}
            catch (Exception e) {e.printStackTrace();CrashlyticsFatalExceptionLogger.log(e);}
            PageBreak pageBreak = gson.fromJson(Objects.requireNonNull(in), ClsSimonSaysMainPojo.class).getData().getPageBreak().get(0);
            QuestionGroup questionGroup = pageBreak.getQuestionGroup();
            headerManagement(questionGroup);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Applies the logo size first in its own try, so a bad size does not stop the visibility
     * steps. It then shows or hides the logo and name copies by their "1" flags and chooses the
     * header container from the logo and name alignment codes. An alignment pair that no case
     * handles leaves every container's visibility as it was.
     */
    private void headerManagement(QuestionGroup questionGroup) {
        try {
            setRestaurantLogoHeightWidth(questionGroup.getRestaurantLogoHeight(),questionGroup.getRestaurantLogoWidth());
        }catch (Exception e){e.printStackTrace();}
        // A null show flag throws here and falls to the outer catch, which calls showDefaultView;
        // a null alignment code throws in the inner switch and is only logged.
        try{
            //  Show Restaurant Logo
            if (questionGroup.getShowRestaurantLogo().equals("1")) {
                showRestaurantLogo();
            } else {
                hideRestaurantLogo();
            }
            //  Show Restaurant Name
            if (questionGroup.getShowRestaurantName().equals("1")) {
                showRestaurantName();
            } else {
                hideRestaurantName();
            }
            try {
                //  Logo and name alignment
                switch (questionGroup.getRestaurantLogoAlignment()){
                    // Under each logo alignment, the name alignment picks the one container to
                    // show and the other seven are set to GONE.
                    case "1":
                        switch (questionGroup.getRestaurantNameAlignment()) {
                            case "1":
                                //Left
                                rl_both_left.setVisibility(View.VISIBLE);

                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);

                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                            case "2":
                                //LeftToRight
                                rl_iv_left_nm_right.setVisibility(View.VISIBLE);

                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);

                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                            case "3":
                                //LeftToCenter
                                rl_iv_left_nm_center.setVisibility(View.VISIBLE);

                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);

                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                        }
                        break;
                    case "2":
                        switch (questionGroup.getRestaurantNameAlignment()) {
                            case "1":
                                //EndToStart
                                rl_iv_end_nm_start.setVisibility(View.VISIBLE);

                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);

                                rl_both_left.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                break;
                            case "2":
                                //Right
                                rl_both_right.setVisibility(View.VISIBLE);

                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);

                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                break;
                            case "3":
                                //LeftToCenter
                                rl_iv_left_nm_center.setVisibility(View.VISIBLE);

                                rl_iv_left_nm_right.setVisibility(View.GONE);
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
                        switch (questionGroup.getRestaurantNameAlignment()) {
                            case "1":
                                //CenterToLeft
                                rl_iv_center_nm_left.setVisibility(View.VISIBLE);

                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);

                                rl_both_left.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                            case "2":
                                //CenterToRight
                                rl_iv_center_nm_right.setVisibility(View.VISIBLE);

                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);

                                rl_both_left.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                rl_both_center.setVisibility(View.GONE);
                                break;
                            case "3":
                                //Center
                                rl_both_center.setVisibility(View.VISIBLE);

                                rl_iv_left_nm_center.setVisibility(View.GONE);
                                rl_iv_left_nm_right.setVisibility(View.GONE);
                                rl_iv_end_nm_start.setVisibility(View.GONE);
                                rl_iv_center_nm_left.setVisibility(View.GONE);
                                rl_iv_center_nm_right.setVisibility(View.GONE);

                                rl_both_left.setVisibility(View.GONE);
                                rl_both_right.setVisibility(View.GONE);
                                break;
                        }
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
            showDefaultView();
        }
    }

    /**
     * Only makes the left-aligned container visible and does not hide the others.
     */
    public void showDefaultView(){
        rl_both_left.setVisibility(View.VISIBLE);
    }

    /**
     * Shows all eight name containers; which header is actually visible is decided separately by
     * the alignment containers.
     */
    public void showRestaurantName(){
        ll_textHeader.setVisibility(View.VISIBLE);
        ll_textHeader1.setVisibility(View.VISIBLE);
        ll_textHeader2.setVisibility(View.VISIBLE);
        ll_textHeader3.setVisibility(View.VISIBLE);
        ll_textHeader4.setVisibility(View.VISIBLE);
        ll_textHeader5.setVisibility(View.VISIBLE);
        ll_textHeader6.setVisibility(View.VISIBLE);
        ll_textHeader7.setVisibility(View.VISIBLE);
    }
    public void hideRestaurantName(){
        ll_textHeader.setVisibility(View.GONE);
        ll_textHeader1.setVisibility(View.GONE);
        ll_textHeader2.setVisibility(View.GONE);
        ll_textHeader3.setVisibility(View.GONE);
        ll_textHeader4.setVisibility(View.GONE);
        ll_textHeader5.setVisibility(View.GONE);
        ll_textHeader6.setVisibility(View.GONE);
        ll_textHeader7.setVisibility(View.GONE);
    }
    public void showRestaurantLogo(){
        iv_resto_logos.setVisibility(View.VISIBLE);
        iv_resto_logo1.setVisibility(View.VISIBLE);
        iv_resto_logo2.setVisibility(View.VISIBLE);
        iv_resto_logo3.setVisibility(View.VISIBLE);
        iv_resto_logo4.setVisibility(View.VISIBLE);
        iv_resto_logo5.setVisibility(View.VISIBLE);
        iv_resto_logo6.setVisibility(View.VISIBLE);
        iv_resto_logo7.setVisibility(View.VISIBLE);
    }
    public void hideRestaurantLogo(){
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
     * Sets the width and height of all eight logo views directly on their layout params as integer
     * values. A null or empty width falls back to "115", and an empty height to the chat_userimage
     * dimension. Text that is not an integer, such as "115.5", throws NumberFormatException, and
     * views already updated keep their new values.
     */
    public void setRestaurantLogoHeightWidth(String height,String Width){
        if (Width == null){Width = "115";}

        try {
            // getDimension returns a float in pixels. A null height is taken as empty, and that
            // branch strips the fraction. For example, "120.0" becomes "120T0" and then "120".
            if (height == null){height = "";}
            if (height.isEmpty()){
                height = getResources().getDimension(R.dimen.chat_userimage)+"";
                if (height.contains(".")){
                    height = height.replace(".","T");
                    height = height.split("T")[0];
                }
            }
            // Checked only after the height step, so a failure while reading the dimension skips
            // this default as well as every size assignment.
            if (Width.isEmpty()){Width = "115";}

            //Width
            iv_resto_logos.getLayoutParams().width = Integer.parseInt(Width);
            iv_resto_logo1.getLayoutParams().width = Integer.parseInt(Width);
            iv_resto_logo2.getLayoutParams().width = Integer.parseInt(Width);
            iv_resto_logo3.getLayoutParams().width = Integer.parseInt(Width);
            iv_resto_logo4.getLayoutParams().width = Integer.parseInt(Width);
            iv_resto_logo5.getLayoutParams().width = Integer.parseInt(Width);
            iv_resto_logo6.getLayoutParams().width = Integer.parseInt(Width);
            iv_resto_logo7.getLayoutParams().width = Integer.parseInt(Width);

            //Height
            iv_resto_logos.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo1.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo2.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo3.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo4.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo5.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo6.getLayoutParams().height = Integer.parseInt(height);
            iv_resto_logo7.getLayoutParams().height = Integer.parseInt(height);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Decodes the downloaded logo once and sets the same bitmap on all eight logo views. A null
     * file is ignored, while a file that cannot be decoded gives a null bitmap that clears the
     * views' images.
     */
    @Override
    public void loadImageToImageView(File file) {
        if (file != null){
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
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
