/*
 * Builds a paged feedback screen for one restaurant. On creation it reads the restaurant and
 * channel codes from the session, fills every header variant with the restaurant name and meal
 * text, and starts a logo download. It then gets the question JSON either from the "result"
 * argument or from a background web-service call. logicforQuestionBind routes that reply: a reply
 * carrying a success marker is parsed with Gson, stored in ClsGlobalProperties and handed to a
 * ViewPagerAdapter, and is also written to a per-restaurant private file. Failure replies either
 * fall back to that cached file through funLoadDataFromFile and LoadFeedbacks when the owner-side
 * feedback flag is "yes", or show a message and navigate back. Page-change events drive the left
 * and right arrow panels, and headerManagement picks one of eight header layouts from the first
 * page's question-group settings.
 */
package com.sollatec.myposman.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;
import com.sollatec.myposman.feedback.adapter.QuestionGroup;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

public class ClsDynamicViewFragment extends Fragment implements OnImageDownLoad {
    /**
     * Dot indicator tied to mPager once an adapter exists; the page-change listener is registered
     * on it rather than on the pager.
     */
    private PageIndicator mIndicator;
    private Context mContext;
    private SessionManager mSession;
    /**
     * Parsed question response; stays null until logicforQuestionBind or LoadFeedbacks parses a
     * reply, and pageChange reads its page list.
     */
    private ClsSimonSaysMainPojo objClsSimonSaysMainPojo;
    private LinearLayout ll_botton_buttons;
    private ViewPager mPager;
    /**
     * Created only after a reply parses with feedback available; onPageSelected reads its page
     * count.
     */
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * The restaurant code stays null and the channel code stays empty if the session read fails.
     * Both go into the request map, and the restaurant code also names the cached question file.
     */
    private String StrLocRestaurentCode, StrLocChannelCode = "";
    /**
     * The eight logo views hold one copy of the logo per header layout, so every layout is ready
     * whichever one headerManagement shows.
     */
    private ImageView iv_right, iv_left, iv_resto_logos, iv_resto_logo1, iv_resto_logo2, iv_resto_logo3
            , iv_resto_logo4, iv_resto_logo5, iv_resto_logo6, iv_resto_logo7;
    /**
     * Meal and name texts, eight copies each, one pair per header layout, all filled with the same
     * session values.
     */
    private TextView txt_no_meals_pledged, txt_no_meals_pledged1, txt_no_meals_pledged2, txt_no_meals_pledged3
            , txt_no_meals_pledged4, txt_no_meals_pledged5,
            txt_no_meals_pledged6, txt_no_meals_pledged7
            , txt_resto_name, txt_resto_name1, txt_resto_name2, txt_resto_name3, txt_resto_name4, txt_resto_name5,
            txt_resto_name6, txt_resto_name7;
    /**
     * Updated only in onPageSelected; the arrow click handlers compare against these to decide
     * whether a move is allowed.
     */
    private int int_current_page = 0, int_total_page = 0;
    private LinearLayout ll_left, ll_right;
    /**
     * Name containers of the eight header layouts, shown or hidden together by showRestaurantName
     * and hideRestaurantName.
     */
    private LinearLayout ll_textHeader1, ll_textHeader2, ll_textHeader3, ll_textHeader4, ll_textHeader5
    ,ll_textHeader6, ll_textHeader7,ll_textHeader;
    /**
     * Eight alternative header arrangements; headerManagement makes one visible and hides the
     * other seven for each handled alignment pair.
     */
    private RelativeLayout rl_both_center, rl_both_left, rl_both_right, rl_iv_center_nm_left, rl_iv_center_nm_right,
            rl_iv_end_nm_start, rl_iv_left_nm_center, rl_iv_left_nm_right;

    /**
     * Inflates the layout, binds every view, and wires the arrow and page listeners before any
     * data is loaded. The questions then arrive either synchronously from the "result" argument or
     * later from ClsSimonSaysGetpropAsyncTask, and both paths end in logicforQuestionBind.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.frag_dynamicview_feedback, container, false);

        // The host activity serves as context for the session, dialogs, resources and the private
        // file directory used for caching.
        mContext = getActivity();

        mSession = new SessionManager(mContext);

        mPager = rootView.findViewById(R.id.pager);
        txt_no_meals_pledged = rootView.findViewById(R.id.txt_no_meals_pledged);
        txt_no_meals_pledged1 = rootView.findViewById(R.id.txt_no_meals_pledged1);
        txt_no_meals_pledged2 = rootView.findViewById(R.id.txt_no_meals_pledged2);
        txt_no_meals_pledged3 = rootView.findViewById(R.id.txt_no_meals_pledged3);
        txt_no_meals_pledged4 = rootView.findViewById(R.id.txt_no_meals_pledged4);

        txt_no_meals_pledged5 = rootView.findViewById(R.id.txt_no_meals_pledged5);
        txt_no_meals_pledged6 = rootView.findViewById(R.id.txt_no_meals_pledged6);
        txt_no_meals_pledged7 = rootView.findViewById(R.id.txt_no_meals_pledged7);

        txt_resto_name = rootView.findViewById(R.id.txt_resto_name);
        txt_resto_name1 = rootView.findViewById(R.id.txt_resto_name1);
        txt_resto_name2 = rootView.findViewById(R.id.txt_resto_name2);
        txt_resto_name3 = rootView.findViewById(R.id.txt_resto_name3);
        txt_resto_name4 = rootView.findViewById(R.id.txt_resto_name4);
        txt_resto_name5 = rootView.findViewById(R.id.txt_resto_name5);
        txt_resto_name6 = rootView.findViewById(R.id.txt_resto_name6);
        txt_resto_name7 = rootView.findViewById(R.id.txt_resto_name7);

        iv_resto_logos = rootView.findViewById(R.id.iv_resto_logos);
        iv_resto_logo1 = rootView.findViewById(R.id.iv_resto_logo1);
        iv_resto_logo2 = rootView.findViewById(R.id.iv_resto_logo2);
        iv_resto_logo3 = rootView.findViewById(R.id.iv_resto_logo3);
        iv_resto_logo4 = rootView.findViewById(R.id.iv_resto_logo4);
        iv_resto_logo5 = rootView.findViewById(R.id.iv_resto_logo5);
        iv_resto_logo6 = rootView.findViewById(R.id.iv_resto_logo6);
        iv_resto_logo7 = rootView.findViewById(R.id.iv_resto_logo7);

        ll_textHeader=rootView.findViewById(R.id.ll_textHeader);
        ll_textHeader1 = rootView.findViewById(R.id.ll_textHeader1);
        ll_textHeader2 = rootView.findViewById(R.id.ll_textHeader2);
        ll_textHeader3 = rootView.findViewById(R.id.ll_textHeader3);
        ll_textHeader4 = rootView.findViewById(R.id.ll_textHeader4);
        ll_textHeader5 = rootView.findViewById(R.id.ll_textHeader5);
        ll_textHeader6 = rootView.findViewById(R.id.ll_textHeader6);
        ll_textHeader7 = rootView.findViewById(R.id.ll_textHeader7);

        rl_both_left = rootView.findViewById(R.id.rl_both_left);
        rl_both_center = rootView.findViewById(R.id.rl_both_center);
        rl_both_right = rootView.findViewById(R.id.rl_both_right);
        rl_iv_left_nm_center = rootView.findViewById(R.id.rl_iv_left_nm_center);
        rl_iv_left_nm_right = rootView.findViewById(R.id.rl_iv_left_nm_right);
        rl_iv_center_nm_right = rootView.findViewById(R.id.rl_iv_center_nm_right);
        rl_iv_center_nm_left = rootView.findViewById(R.id.rl_iv_center_nm_left);
        rl_iv_end_nm_start = rootView.findViewById(R.id.rl_iv_end_nm_start);


        iv_right = rootView.findViewById(R.id.iv_right);
        iv_left = rootView.findViewById(R.id.iv_left);
        ll_botton_buttons=rootView.findViewById(R.id.ll_botton_buttons);
        ll_left = rootView.findViewById(R.id.ll_left);
        ll_right = rootView.findViewById(R.id.ll_right);

        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        // A failed session read is logged, and the codes keep their defaults, so the request still
        // goes out.
        try{
            StrLocRestaurentCode=mSession.getDetails(SessionManager.RESTO_CODE);
            StrLocChannelCode=mSession.getFeedback_ChannelCode();
        }catch (Exception e){
            CrashlyticsFatalExceptionLogger.log(e);
        }
        // The screen opens on page 0, so the left arrow starts hidden and its panel ignores taps.
        ll_left.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
        iv_left.setVisibility(View.GONE);
        ll_left.setClickable(false);
        iv_left.setClickable(false);

        // Resets this session value to "0" every time the view is created.
        mSession.createShowfeedbackor("" + 0);
        // Goes back one page unless already on the first one.
        ll_left.setOnClickListener(v -> {
            if (int_current_page != 0) {
                mPager.setCurrentItem(int_current_page - 1);
            }
        });

        // Advances one page unless on the last one; with 3 pages and the current index at 2, 3 - 1
        // equals 2, so the tap does nothing.
        ll_right.setOnClickListener(v -> {
            if ((int_total_page - 1) != int_current_page) {
                mPager.setCurrentItem(int_current_page + 1);
            }
        });

        // Keeps the arrow panels in step with whichever page is selected, whether it was reached
        // by swiping or by tapping an arrow.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page count is re-read from the adapter on each selection, so the right-arrow
                // check always uses the bound data.
                int_total_page = mViewPagerAdapter.getCount();
                int_current_page = position;

                // On the last page the right arrow is hidden and its panel made unclickable; with
                // a single page, both this branch and the first-page branch below apply.
                if (position == (int_total_page - 1)) {
                    ll_right.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    iv_right.setVisibility(View.GONE);
                    ll_right.setClickable(false);
                } else {
                    ll_right.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    iv_right.setVisibility(View.VISIBLE);
                    ll_right.setClickable(true);
                }

                if (position == 0) {
                    ll_left.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    iv_left.setVisibility(View.GONE);
                    ll_left.setClickable(false);
                } else {
                    ll_left.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    iv_left.setVisibility(View.VISIBLE);
                    ll_left.setClickable(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Header text and the logo download start before the questions arrive, so the header fills
        // in independently of the reply.
        setRestNameAndLocation();
        setRestImage();
        // A non-empty "result" argument is bound directly; an empty one, or no arguments at all,
        // triggers a web-service fetch; a bundle without a "result" string leaves the pager empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString("result") != null) {
                if (!bundle.getString("result").isEmpty()) {

                    logicforQuestionBind(bundle.getString("result"));
                } else {
                    try {
                        // Parameter names sent to the question service; the same map shape is
                        // built in both fetch branches.
                        HashMap<String, Object> hmParam = new HashMap<>();
                        hmParam.put("StrLocRestaurantCode", StrLocRestaurentCode);
                        hmParam.put("StrLocChannelCode", StrLocChannelCode);
                        new ClsSimonSaysGetpropAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                hmParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsFatalExceptionLogger.log(e);
                    }
                }
            }
        } else {
            try {
                HashMap<String, Object> hmParam = new HashMap<>();
                hmParam.put("StrLocRestaurantCode", StrLocRestaurentCode);
                hmParam.put("StrLocChannelCode", StrLocChannelCode);

                new ClsSimonSaysGetpropAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        hmParam);


            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }
        return rootView;
    }

    /**
     * Shows a progress dialog, calls the question endpoint on the thread pool, and passes the raw
     * reply string to logicforQuestionBind on the main thread.
     */
    private class ClsSimonSaysGetpropAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... maps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(maps[0],
                    "FeedBackQuestion/FunPubGetFeedBackQuestions1");

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Closes the dialog before binding, so any message dialog raised by the binding
                // shows without the spinner over it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                logicforQuestionBind(result);
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }

        }
    }

    /**
     * Classifies the raw reply by its text. An exact "Server not responding..." (ignoring case),
     * any reply containing "An error has occurred.", and any reply shorter than 3 characters all
     * count as failures: they load the cached copy when the owner-side flag is "yes", and
     * otherwise show a message and go back. Any other reply must contain one of the two success
     * markers before it is parsed.
     */
    private void logicforQuestionBind(String result) {
        try {
            if (result.equalsIgnoreCase("Server not responding...")) {
                if (mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
                    LoadFeedbacks(funLoadDataFromFile());
                } else {
                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }

            } else if (result.contains("An error has occurred.")) {
                if (mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
                    LoadFeedbacks(funLoadDataFromFile());
                } else {
                    ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

                }


            } else if (!result.isEmpty() && result.length() >= 3) {

                // Either marker spelling anywhere in the body is treated as success.
                if (result.contains("Success") || result.contains("seccess")) {

                    // The copy is cached only when the owner-side flag is "yes", the same
                    // condition that enables the offline fallback, so the fallback only reads
                    // files written under it.
                    if (mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")){
                        saveFeedbackQuestions(result);
                    }
                    Gson gson = new Gson();
                    InputStreamReader inputStreamReader = null;
                    try {
                        // Round-trips the text through UTF-8 bytes; the reader uses the platform
                        // default charset, which on Android is UTF-8.
                        inputStreamReader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsFatalExceptionLogger.log(e);
                    }
                    Objects.requireNonNull(inputStreamReader);
                    objClsSimonSaysMainPojo = gson.fromJson(inputStreamReader, ClsSimonSaysMainPojo.class);

                    if (objClsSimonSaysMainPojo != null) {

                        // Any value ending in "1" enables feedback, so "1" and "01" both pass.
                        if (objClsSimonSaysMainPojo.getIsFeedBackAvailable().endsWith("1")) {
                            try {

                                // A single-page survey has nothing to navigate, so the right arrow
                                // and the bottom button bar are hidden.
                                if(objClsSimonSaysMainPojo.getData().getPageBreak().size()==1) {
                                    iv_right.setVisibility(View.GONE);
                                    ll_botton_buttons.setVisibility(View.GONE);
                                }
                                // Published globally so other code can read the same parsed
                                // object.
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo = objClsSimonSaysMainPojo;

                                mViewPagerAdapter = new ViewPagerAdapter(getFragmentManager(),
                                        objClsSimonSaysMainPojo, StrLocChannelCode, ClsDynamicViewFragment.this);
                                // The offscreen limit equals the page count, so all pages stay
                                // created; with 4 pages the limit is 4.
                                mPager.setOffscreenPageLimit(objClsSimonSaysMainPojo.getData().getPageBreak().size());
                                mPager.setAdapter(mViewPagerAdapter);
                                mIndicator.setViewPager(mPager);

                                // The header is configured once, from the first page's question
                                // group; later page selections do not change it.
                                pageChange(0);

                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashlyticsFatalExceptionLogger.log(e);
                            }
                        } else {
                            // When feedback is flagged unavailable, the message is shown but the
                            // fragment stays, unlike the missing-marker branch, which also
                            // navigates back.
                            ClsCommons.showDialog(mContext, "Feedback system currently not available for this restaurant!");
                        }

                    } else {
                        ClsCommons.showDialog(mContext, "Feedback system currently not available for this restaurant!");
                    }


                } else {
                    ClsCommons.showDialog(mContext, "Feedback system currently not available for this restaurant!");
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }


            } else {
                if (mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
                    LoadFeedbacks(funLoadDataFromFile());
                } else {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }
    }

    /**
     * Writes the raw reply to a private directory as "GetQuestions_" plus the restaurant code;
     * code "R12" gives "GetQuestions_R12". Each save overwrites that restaurant's previous copy,
     * and a failure is only logged.
     */
    private void saveFeedbackQuestions(String result)
    {
            try {
                String filename = "GetQuestions_" +StrLocRestaurentCode;

                ContextWrapper cw = new ContextWrapper(mContext.getApplicationContext());
                File directory = cw.getDir("feedbackGetQuestions", Context.MODE_PRIVATE);
                File file = new File(directory, filename);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                outputStreamWriter.write(result);
                outputStreamWriter.close();
            }catch (Exception e){
                CrashlyticsFatalExceptionLogger.log(e);
            }
    }

    /**
     * Scans the cache directory and returns the contents of the file whose text after the first
     * underscore matches the restaurant code, ignoring case. "GetQuestions_R12" splits into
     * "GetQuestions" and "R12". It returns an empty string when nothing matches or an error
     * occurs; if several files match, the last one read wins.
     */
    public String funLoadDataFromFile()
    {
        String JsonImpDataResponce="";
        try {

            ContextWrapper cw = new ContextWrapper(mContext.getApplicationContext());
            File directory = cw.getDir("feedbackGetQuestions", Context.MODE_PRIVATE);

            for(String existingfile : directory.list()) {
                String []filesplit=existingfile.split("_");
                if(filesplit[1].equalsIgnoreCase(StrLocRestaurentCode))
                {
                    File file = new File(directory, existingfile);
                    JsonImpDataResponce=read_file(file);
                }
            }

        }catch (Exception e){
            CrashlyticsFatalExceptionLogger.log(e);
        }

        return JsonImpDataResponce;
    }

    /**
     * Concatenates all lines without their line breaks, which leaves JSON content intact, and
     * returns an empty string if reading fails.
     */
    private String read_file(File file)
    {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            fileInputStream.close();
            inputStreamReader.close();
            return stringBuilder.toString();
        }catch (Exception e){
            CrashlyticsFatalExceptionLogger.log(e);
        }
        return "";
    }

    /**
     * Disables the shared action bar while this screen is visible; onStop re-enables it, so the
     * two calls must stay paired.
     */
    @Override
    public void onStart() {
        ClsCustomeActionBar.llActionBar.setClickable(false);
        ClsCustomeActionBar.llActionBar.setEnabled(false);
        super.onStart();
    }

    @Override
    public void onStop() {
        ClsCustomeActionBar.llActionBar.setClickable(true);
        ClsCustomeActionBar.llActionBar.setEnabled(true);

        super.onStop();
    }

    /**
     * Binds cached JSON the same way as the success path, but without checking for a success
     * marker. Gson returns null for empty input, so an empty cache string reaches the else branch.
     */
    void LoadFeedbacks(String result) {
        Gson gson = new Gson();
        InputStreamReader inputStreamReader = null;

        try {
            inputStreamReader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }
        Objects.requireNonNull(inputStreamReader);
        objClsSimonSaysMainPojo = gson.fromJson(inputStreamReader, ClsSimonSaysMainPojo.class);



        if (objClsSimonSaysMainPojo != null && objClsSimonSaysMainPojo.getIsFeedBackAvailable().endsWith("1")) {
            try {

                if(objClsSimonSaysMainPojo.getData().getPageBreak().size()==1) {
                    iv_right.setVisibility(View.GONE);
                    ll_botton_buttons.setVisibility(View.GONE);
                }
                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo = objClsSimonSaysMainPojo;

                mViewPagerAdapter = new ViewPagerAdapter(getFragmentManager(),
                        objClsSimonSaysMainPojo, StrLocChannelCode, ClsDynamicViewFragment.this);
                mPager.setOffscreenPageLimit(objClsSimonSaysMainPojo.getData().getPageBreak().size());
                mPager.setAdapter(mViewPagerAdapter);
                mIndicator.setViewPager(mPager);

                pageChange(0);

            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }else if(mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")){
            ClsCommons.showDialog(mContext, "Please connect device to internet!");
            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
        }
    }

    /**
     * Toggles all eight name containers at once, because any one of the header layouts may be the
     * visible one.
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

    /**
     * Same all-at-once toggle for the eight logo views.
     */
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
     * Sizes all eight logo views in raw pixels. An empty or null height becomes the chat_userimage
     * dimension truncated to an integer: 120.0 becomes "120.0", then "120T0", and splitting gives
     * "120". The dot is replaced first because split takes a regex, where "." matches every
     * character. An empty or null width becomes 115. A non-numeric value throws
     * NumberFormatException, which is caught, so the views processed before it keep their new
     * size; all widths are set before any height.
     */
    public void setRestaurantLogoHeightWidth(String logoHeight, String logoWidth) {
        try {
            if (logoHeight == null) {
                logoHeight = "";
            }
            if (logoHeight.isEmpty()) {
                logoHeight = getResources().getDimension(R.dimen.chat_userimage) + "";
                if (logoHeight.contains(".")) {
                    logoHeight = logoHeight.replace(".", "T").split("T")[0];
                }
            }

            if (logoWidth == null) {
                logoWidth = "115";
            }
            if (logoWidth.isEmpty()) {
                logoWidth = "115";
            }

            android.view.ViewGroup.LayoutParams lp1 = iv_resto_logos.getLayoutParams();
            lp1.width = Integer.parseInt(logoWidth);
            lp1 = iv_resto_logo1.getLayoutParams();
            lp1.width = Integer.parseInt(logoWidth);
            lp1 = iv_resto_logo2.getLayoutParams();
            lp1.width = Integer.parseInt(logoWidth);
            lp1 = iv_resto_logo3.getLayoutParams();
            lp1.width = Integer.parseInt(logoWidth);
            lp1 = iv_resto_logo4.getLayoutParams();
            lp1.width = Integer.parseInt(logoWidth);
            lp1 = iv_resto_logo5.getLayoutParams();
            lp1.width = Integer.parseInt(logoWidth);
            lp1 = iv_resto_logo6.getLayoutParams();
            lp1.width = Integer.parseInt(logoWidth);
            lp1 = iv_resto_logo7.getLayoutParams();
            lp1.width = Integer.parseInt(logoWidth);

            lp1 = iv_resto_logos.getLayoutParams();
            lp1.height = Integer.parseInt(logoHeight);
            lp1 = iv_resto_logo1.getLayoutParams();
            lp1.height = Integer.parseInt(logoHeight);
            lp1 = iv_resto_logo2.getLayoutParams();
            lp1.height = Integer.parseInt(logoHeight);
            lp1 = iv_resto_logo3.getLayoutParams();
            lp1.height = Integer.parseInt(logoHeight);
            lp1 = iv_resto_logo4.getLayoutParams();
            lp1.height = Integer.parseInt(logoHeight);
            lp1 = iv_resto_logo5.getLayoutParams();
            lp1.height = Integer.parseInt(logoHeight);
            lp1 = iv_resto_logo6.getLayoutParams();
            lp1.height = Integer.parseInt(logoHeight);
            lp1 = iv_resto_logo7.getLayoutParams();
            lp1.height = Integer.parseInt(logoHeight);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback when header settings cannot be read; it shows the both-left layout without hiding
     * the others.
     */
    public void showDefaultView() {
        rl_both_left.setVisibility(View.VISIBLE);
    }

    /**
     * Applies header settings from the given page's question group; an out-of-range position
     * throws, and both callers catch the exception.
     */
    private void pageChange(int position)
    {
        headerManagement(objClsSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup());
    }


    /**
     * Applies logo size first, in its own try block so a sizing failure does not stop the
     * visibility settings. It then applies logo and name visibility, then the layout choice. A
     * null visibility flag, for example, throws in the outer block and falls back to
     * showDefaultView.
     */
    private void headerManagement(QuestionGroup objClsSimonSaysMainPojoData) {
        try {
            setRestaurantLogoHeightWidth(objClsSimonSaysMainPojoData.getRestaurantLogoHeight(),
                    objClsSimonSaysMainPojoData.getRestaurantLogoWidth());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            if (objClsSimonSaysMainPojoData.getShowRestaurantLogo().equals("1")) {
                showRestaurantLogo();
            } else {
                hideRestaurantLogo();
            }

            if (objClsSimonSaysMainPojoData.getShowRestaurantName().equals("1")) {
                showRestaurantName();
            } else {
                hideRestaurantName();
            }


            // Show only the header layout matching the logo and name alignment.
            try {
                // Logo alignment and name alignment each take "1", "2" or "3"; for example, logo
                // "3" with name "3" shows only rl_both_center. Any other value matches no case, so
                // the visibility left from the layout XML or an earlier call stays unchanged.
                switch (objClsSimonSaysMainPojoData.getRestaurantLogoAlignment()) {
                    case "1":
                        switch (objClsSimonSaysMainPojoData.getRestaurantNameAlignment()) {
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
                    case "2":
                        switch (objClsSimonSaysMainPojoData.getRestaurantNameAlignment()) {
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
                    case "3":
                        switch (objClsSimonSaysMainPojoData.getRestaurantNameAlignment()) {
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultView();
        }
    }

    /**
     * Starts the logo download from the outlet logo value in the session, with this fragment as
     * the callback that receives the downloaded file in loadImageToImageView.
     */
    private void setRestImage() {
        try {
            DownLoadFeedbackAsync mAsync = new DownLoadFeedbackAsync(mSession.getOutletDetails("outlet_logo"), this, 1);
            mAsync.execute(new HashMap[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills all eight header copies with the same session values, prefixing the meal text with "@
     * ".
     */
    private void setRestNameAndLocation() {
        try {
            txt_no_meals_pledged.setText("@ " + mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged1.setText("@ " + mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged2.setText("@ " + mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged3.setText("@ " + mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged4.setText("@ " + mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged5.setText("@ " + mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged6.setText("@ " + mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));
            txt_no_meals_pledged7.setText("@ " + mSession.getDetails(SessionManager.RESTO_MEAL_PLEAGED_SS));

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

    /**
     * Decodes the file once and shares that Bitmap across all eight logo views. A null file leaves
     * the logos unchanged, while a file that cannot be decoded gives a null Bitmap, which clears
     * them.
     */
    @Override
    public void loadImageToImageView(File outputFile) {
        if (outputFile != null) {
            Bitmap myBitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());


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
