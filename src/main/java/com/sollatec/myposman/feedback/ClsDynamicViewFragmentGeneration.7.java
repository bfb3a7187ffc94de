package com.sollatec.myposman.feedback;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.adapter.Score;
import com.sollatec.myposman.feedback.adapter.ViewCode;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that builds feedback question rows into ll_main_holder and submits the answers.
 * Selection state lives in the global feedback object at page index `position`, and the submit
 * payload is rebuilt from that object for every page, not only this one.
 */
public class ClsDynamicViewFragmentGeneration extends Fragment {

    private LinearLayout ll_main_holder;
    private ArrayList<Question> question;
    private boolean ViewSide = false;
    private SessionManager mSession;
    private String strLocChannelCode, inhouseguest = "N";
    private int onePart;
    private ArrayList<ViewCode> arylst_view = new ArrayList<>();

    private Bundle bundleQuestion = new Bundle();
    private String ShowThankYouMessage = "";
    private String ThankYouMessage = "";
    /**
     * Index of this fragment's page in the global feedback object. Index i in `question` is
     * assumed to be the same question as index i on that page, because both lists are read and
     * written with one shared index.
     */
    private int position;

    private Context mContext;

    // Generates one smiley toggle of a rating row
    private void smileyVertical(final int questionposition, int position, ToggleButton[] tbArylst, int[] smileyImageOffArray, int[] smileyImageOnArray, final int scoreSize, LinearLayout lay_rating_background, LinearLayout.LayoutParams tb) {

        tbArylst[position] = new ToggleButton(mContext);
        tbArylst[position].setLayoutParams(tb);
        tbArylst[position].setText("");
        tbArylst[position].setTextOn("");
        tbArylst[position].setTextOff("");
        tbArylst[position].setChecked(true);
        tbArylst[position].setBackgroundResource(smileyImageOffArray[position]);
        lay_rating_background.addView(tbArylst[position]);
        // Read-only mode: toggles are disabled and show only what the score list already marks
        // "yes". No click listener is attached.
        if (ViewSide) {
            tbArylst[position].setEnabled(false);
            if (question.get(questionposition).getScorelist().getScore().get(position).getSelected().equalsIgnoreCase("yes"))
                tbArylst[position].setBackgroundResource(smileyImageOnArray[position]);

        }
        if (!ViewSide) {

            final int finalPosition = position;
            // Single choice per question. Tapping the selected smiley clears it, and tapping
            // another selects it and clears the rest. The decision reads the global object's "yes"
            // flag, not the toggle's checked state.
            tbArylst[position].setOnClickListener(v -> {
                Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
                boolean isselected = false;
                for (int i = 0; i < scoreSize; i++) {
                    if (finalPosition == i) {
                        if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(ClsDynamicViewFragmentGeneration.this.position).getQuestionGroup().getQuestionList().getQuestion().get(questionposition).getScorelist().getScore().get(i).getSelected().equalsIgnoreCase("yes")) {
                            tbArylst[i].setBackgroundResource(smileyImageOffArray[i]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(ClsDynamicViewFragmentGeneration.this.position).getQuestionGroup().getQuestionList().getQuestion().get(questionposition).getScorelist().getScore().get(i).setSelected("");
                            isselected = false;
                        } else {
                            tbArylst[i].startAnimation(rotateAnimation);
                            tbArylst[i].setBackgroundResource(smileyImageOnArray[i]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(ClsDynamicViewFragmentGeneration.this.position).getQuestionGroup().getQuestionList().getQuestion().get(questionposition).getScorelist().getScore().get(i).setSelected("yes");
                            isselected = true;
                        }
                    } else {
                        tbArylst[i].setBackgroundResource(smileyImageOffArray[i]);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(ClsDynamicViewFragmentGeneration.this.position).getQuestionGroup().getQuestionList().getQuestion().get(questionposition).getScorelist().getScore().get(i).setSelected("");
                    }
                }
                checkSelectMultipleSubQuest(finalPosition, questionposition, isselected);
            });
        }

        String backColor = question.get(questionposition).getAnswerProperties().getBackColor();

        String Opacity = question.get(questionposition).getAnswerProperties().getOpacity();
        // Opacity, radius and shadow must be integer strings. Integer.parseInt throws
        // NumberFormatException on empty or non-numeric text, and nothing in this method catches
        // it.
        int Opacity_alpha = Integer.parseInt(Opacity);

        String BorderRadius = question.get(questionposition).getAnswerProperties().getBorderRadius();
        int BorderRadius_cornor = Integer.parseInt(BorderRadius);

        String BorderColor = question.get(questionposition).getAnswerProperties().getBorderColor();
        String Border = question.get(questionposition).getAnswerProperties().getBorder();
        String BorderShadow = question.get(questionposition).getAnswerProperties().getBorderShadow();
        int BorderShadow_borderwidth = Integer.parseInt(BorderShadow);

        String BorderShadowColor = question.get(questionposition).getAnswerProperties().getBorderShadowColor();
        // Only an empty string falls back to white, because equals is called on the value itself.
        if (backColor.equals("")) {
            backColor = "#FFFFFF";
        }

        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), BorderColor, BorderRadius_cornor, BorderShadowColor, backColor, lay_rating_background, Border, BorderShadow_borderwidth, Opacity_alpha);
    }

    /**
     * Here `position` is the parameter, an index into `question`, and it shadows the page-index
     * field. `i` is the tapped score's index within that question.
     */
    private void findQuestionCode(int i, String questionCode, boolean isSelect, int position) {
        String scoreCode = question.get(position).getScorelist().getScore().get(i).getScoreCode();
        // For view entries of this question, the entry whose scoreCodeToShow matches the tapped
        // score is shown or hidden by isSelect, and the loop stops there. Non-matching entries met
        // before it are hidden and reset, unless they are lines. Entries after the match are not
        // visited.
        for (int k = 0; k < arylst_view.size(); k++) {
            if (arylst_view.get(k).getQuestionCode().equalsIgnoreCase(questionCode)) {
                if (scoreCode.equalsIgnoreCase(arylst_view.get(k).getScoreCodeToShow())) {
                    if (isSelect) {
                        resetOtherValue(questionCode, arylst_view.get(k).getScoreCodeToShow());
                        checkVisibilityOSubQuestion(questionCode, true, arylst_view.get(k).getScoreCodeToShow(), position);
                        break;
                    } else {
                        resetOtherValue(questionCode, arylst_view.get(k).getScoreCodeToShow());
                        checkVisibilityOSubQuestion(questionCode, false, arylst_view.get(k).getScoreCodeToShow(), position);
                        break;
                    }
                } else {
                    if (!arylst_view.get(k).isLine) {
                        resetOtherValue(questionCode, arylst_view.get(k).getScoreCodeToShow());
                    }
                    checkVisibilityOSubQuestion(questionCode, false, arylst_view.get(k).getScoreCodeToShow(), position);
                }
            }
        }
    }


    /**
     * Clears every score of each question whose trimmed main question code matches,
     * case-insensitively. It clears both `question` and the same index on page `position`, then
     * unchecks the question's checkboxes and repaints its option labels black on white.
     */
    private void resetOtherValue(String questioncode, String scorecodeToshow) {
        try {
            for (int i = 0; i < question.size(); i++) {
                if (question.get(i).getMainQuestCode().trim().equalsIgnoreCase(questioncode)) {
                    ArrayList<Score> score = question.get(i).getScorelist().getScore();
                    for (int j = 0; j < score.size(); j++) {
                        score.get(j).setSelected("");
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(i).getScorelist().getScore().get(j).setSelected("");
                    }
                    for (int k = 0; k < arylst_view.size(); k++) {
                        if (arylst_view.get(k).getQuestionCode().equalsIgnoreCase(questioncode)) {
                            if (arylst_view.get(k).isSecondView) {
                                // Layout contract: a second view is a LinearLayout with a CheckBox
                                // at child 0. Other non-line views hold, at child 1, a
                                // LinearLayout of rows, each with a TextView at child 0.
                                LinearLayout linearLayout = (LinearLayout) arylst_view.get(k).getView();
                                CheckBox childAt = (CheckBox) linearLayout.getChildAt(0);
                                if (childAt.isChecked()) {
                                    childAt.setChecked(false);
                                }
                            } else if (!arylst_view.get(k).isLine) {
                                LinearLayout linearLayout = (LinearLayout) arylst_view.get(k).getView();
                                LinearLayout linlay = (LinearLayout) linearLayout.getChildAt(1);
                                for (int j = 0; j < linlay.getChildCount(); j++) {
                                    LinearLayout lin1 = (LinearLayout) linlay.getChildAt(j);
                                    TextView tv = (TextView) lin1.getChildAt(0);
                                    tv.setTextColor(Color.BLACK);
                                    tv.setBackgroundColor(Color.WHITE);
                                }
                            }
                        }
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addSubmitButton() {
        try {
            int submitButtonWidth = getSubmitButtonWidth();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View submitView = inflater.inflate(R.layout.lay_sim_submit_button, null);
            AppCompatButton btn_submit = (AppCompatButton) submitView.findViewById(R.id.btn_submit);
            try {
                submitView.getLayoutParams().width = submitButtonWidth;
            } catch (Exception e) {
                e.printStackTrace();
            }
            btn_submit.setTypeface(ClsFeedbackCommon.getTypeface("1", mContext));
            btn_submit.setOnClickListener(v -> {
                // Disabled at once to block repeated taps. It is re-enabled only when nothing is
                // selected; every other path leaves it disabled.
                btn_submit.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Adds k + 1 for each selected score across all pages and question types, so index
                // 0 still counts. It is only compared with zero. For example, picks at indexes 0
                // and 2 give 1 + 3 = 4.
                int selectedCount = 0;
                try {
                    for (int i = 0; i < ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().size(); i++) {
                        for (int j = 0; j < ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().size(); j++) {
                            for (int k = 0; k < ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().size(); k++) {
                                if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getQuestionType().equalsIgnoreCase("Rating")
                                        && ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getSelected().equalsIgnoreCase("yes")) {
                                    Integer.parseInt(ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getScoreCode());
                                }
                                if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getSelected().equalsIgnoreCase("yes")) {
                                    selectedCount += k + 1;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (selectedCount == 0) {
                        ClsCommons.showDialog(mContext, "Please select at least one feedback");
                        btn_submit.setEnabled(true);
                        return;
                    }
                    int pageBreakSize = ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().size();
                    // The format uses the device's default locale and time zone.
                    String strDateTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                    JSONObject finalObject = new JSONObject();
                    JSONObject feedbackObject = new JSONObject();
                    // Owner-side feedback takes customer and bill fields from the session getters
                    // and always marks an in-house guest. Otherwise most fields are blank, name
                    // and email come from session details, and inhouseguest keeps the field value,
                    // "N" unless changed.
                    if (mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
                        JSONObject customerDetails = new JSONObject();
                        customerDetails.put("tableno", mSession.getTABLE_BILL_NO());
                        customerDetails.put("server", mSession.getSTAFF_NAME());
                        customerDetails.put("billno", mSession.getBillNumber());
                        customerDetails.put("customerfirstname", mSession.getCUST_NAME());
                        customerDetails.put("customeremail", mSession.getCUST_EMAIL());
                        customerDetails.put("customermobile", mSession.getCUST_MOBILE_NO());
                        customerDetails.put("countrydialcode", mSession.getCUST_COUNTRY_DIAL_CODE());
                        customerDetails.put("customerdateofbirth", mSession.getCUST_DOB());
                        customerDetails.put("customeraniversary", mSession.getCUST_ANNIVERSARY());
                        customerDetails.put("customerlocation", "");
                        customerDetails.put("customerfeedbackdtc", strDateTime);
                        customerDetails.put("customergender", mSession.getCUST_GENDER());
                        customerDetails.put("unitcode", "000");
                        customerDetails.put("areacode", mSession.getDetails(SessionManager.RESTO_CODE));
                        customerDetails.put("custcode", "");
                        customerDetails.put("profilesource", "DCM");
                        customerDetails.put("channelcode", strLocChannelCode);
                        customerDetails.put("latitude", mSession.getDetails("cLatitude"));
                        customerDetails.put("longitude", mSession.getDetails("cLongitude"));
                        customerDetails.put("inhouseguest", "Y");
                        feedbackObject.put("customerdetails", customerDetails);
                    } else {
                        JSONObject customerDetails = new JSONObject();
                        customerDetails.put("tableno", "");
                        customerDetails.put("server", "");
                        customerDetails.put("billno", "");
                        customerDetails.put("customerfirstname", mSession.getDetails("custName"));
                        customerDetails.put("customeremail", mSession.getDetails("custEmailId"));
                        customerDetails.put("countrydialcode", "~91");
                        customerDetails.put("customerdateofbirth", "");
                        customerDetails.put("customeraniversary", "");
                        customerDetails.put("customerlocation", "");
                        customerDetails.put("customerfeedbackdtc", strDateTime);
                        customerDetails.put("customergender", "");
                        customerDetails.put("unitcode", "000");
                        customerDetails.put("areacode", mSession.getDetails(SessionManager.RESTO_CODE));
                        customerDetails.put("custcode", "");
                        customerDetails.put("profilesource", "DSH");
                        customerDetails.put("channelcode", strLocChannelCode);
                        customerDetails.put("latitude", mSession.getDetails("cLatitude"));
                        customerDetails.put("longitude", mSession.getDetails("cLongitude"));
                        customerDetails.put("inhouseguest", inhouseguest);
                        feedbackObject.put("customerdetails", customerDetails);
                    }
                    // Every score of every question is sent with its selected value, "yes" or ""
                    // as this class sets it, so unanswered questions are included too.
                    JSONArray pageBreakArray = new JSONArray();
                    for (int i = 0; i < pageBreakSize; i++) {
                        JSONObject pageBreakObject = new JSONObject();
                        JSONObject questionGroup = new JSONObject();
                        questionGroup.put("questionforlabel", "");
                        questionGroup.put("imagecode", "");
                        JSONObject questionList = new JSONObject();
                        JSONArray questionArray = new JSONArray();
                        int questionSize = ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().size();
                        for (int j = 0; j < questionSize; j++) {
                            int scoreSize = ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().size();
                            JSONObject scoreList = new JSONObject();
                            JSONArray scoreArray = new JSONArray();
                            for (int k = 0; k < scoreSize; k++) {
                                JSONObject scoreObject = new JSONObject();
                                scoreObject.put("scorecode", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getScoreCode());
                                scoreObject.put("scoredescription", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getScoreDescription());
                                scoreObject.put("selected", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getSelected());
                                // Indexes run 0..n-1 in order, so put(k, ...) behaves like an
                                // append.
                                scoreArray.put(k, scoreObject);
                            }
                            scoreList.put("score", scoreArray);
                            JSONObject questionObject = new JSONObject();
                            questionObject.put("questiondescription", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getQuestionDescription());
                            questionObject.put("questiontype", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getQuestionType());
                            questionObject.put("questioncode", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getQuestionCode());
                            questionObject.put("scorelist", scoreList);
                            questionArray.put(j, questionObject);
                        }
                        questionList.put("question", questionArray);
                        questionGroup.put("questionlist", questionList);
                        // These puts replace the values set before the question list was added.
                        // imagecode ends up "0".
                        questionGroup.put("questionforlabel", "");
                        questionGroup.put("imagecode", "0");
                        pageBreakObject.put("questiongroup", questionGroup);
                        pageBreakArray.put(i, pageBreakObject);
                    }
                    feedbackObject.put("pagebreak", pageBreakArray);
                    finalObject.put("feedback", feedbackObject);

                    // Audit copy of the submitted feedback
                    try {
                        File auditDir = new File(mContext.getFilesDir(), ".ExampleCo_Feedback_Audit");
                        if (!auditDir.exists()) {
                            auditDir.mkdirs();
                        }
                        File auditFile = new File(auditDir, "SimonSaysSaveData");
                        FileWriter writer = new FileWriter(auditFile);
                        writer.append(finalObject.toString());
                        writer.flush();
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsFatalExceptionLogger.log(e);
                    }

                    // Non-owner feedback always goes to the web service with no network check and
                    // no cache. Owner feedback is cached only when the network is unavailable.
                    if (!mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
                        SaveFeedbackWebServiceCall(finalObject);
                        return;
                    }
                    try {
                        if (isNetworkAvailable(mContext)) {
                            SaveFeedbackWebServiceCall(finalObject);
                            return;
                        }
                        // Offline: keep the feedback for a later upload
                        saveFeedbackInCache(finalObject.toString());
                        // Same navigation as SaveFeedbackWebServiceCall: two back presses, then
                        // the thank-you fragment.
                        for (int i = 0; i < 2; i++) {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        }
                        Fragment fragment = new ClsThankYouScreenFrag();
                        // Average_rating carries ThankYouMessage only when the flag trims to "1".
                        // A null or any other flag sends an empty string. The bundle is a field,
                        // so its earlier keys are passed along too.
                        if (ShowThankYouMessage != null) {
                            if (ShowThankYouMessage.trim().equalsIgnoreCase("1")) {
                                bundleQuestion.putString("Average_rating", ThankYouMessage);
                            } else {
                                bundleQuestion.putString("Average_rating", "");
                            }
                        } else {
                            bundleQuestion.putString("Average_rating", "");
                        }
                        fragment.setArguments(bundleQuestion);
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsFatalExceptionLogger.log(e);
                    }
                } catch (Exception e) {
                }
            });
            ll_main_holder.addView(submitView);
        } catch (Exception e) {
        }
    }

    private int getSubmitButtonWidth() {
        // The inner cast truncates before dividing. For example, onePart 1000 gives 600, and 600 /
        // 3.5 = 171.43 becomes 171.
        return (int) ((int) (onePart * 0.6) / 3.5);
    }

    /**
     * Writes the payload to the app-private "feedback" directory as
     * restCode_custID_MMddyyyyHHmmss. Two saves in the same second with the same codes share a
     * name, and the later one overwrites the earlier.
     */
    private void saveFeedbackInCache(String body) {
        try {
            String restCode = mSession.getDetails(SessionManager.RESTO_CODE);
            String custID = mSession.getDetails("UserId");

            SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyHHmmss");
            Calendar cal = Calendar.getInstance();
            String dateTime = sdf.format(cal.getTime());
            String fileName = restCode + "_" + custID + "_" + dateTime;

            ContextWrapper cw = new ContextWrapper(mContext.getApplicationContext());
            File directory = cw.getDir("feedback", Context.MODE_PRIVATE);
            File file = new File(directory, fileName);

            FileOutputStream outputStream = new FileOutputStream(file);
            OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream);
            outputWriter.write(body);
            outputWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }
    }

    /**
     * Sends the payload with the restaurant code and user id. Only owner-side feedback navigates
     * to the thank-you screen here; otherwise the screen is left as it is.
     */
    protected void SaveFeedbackWebServiceCall(JSONObject finalObject) {

        HashMap<String, Object> paramValues=new HashMap<>();
        paramValues.put("StrLocRestaurantCode", mSession.getDetails(SessionManager.RESTO_CODE));
        paramValues.put("StrLocCustomerId", mSession.getDetails("UserId"));
        SaveFeedback(finalObject, paramValues);

        if (mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
            for (int i = 0; i < 2; i++) {
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            }
            Fragment fragment = new ClsThankYouScreenFrag();
            if (ShowThankYouMessage != null) {
                if (ShowThankYouMessage.trim().equalsIgnoreCase("1")) {
                    bundleQuestion.putString("Average_rating", ThankYouMessage);
                } else {
                    bundleQuestion.putString("Average_rating", "");
                }
            } else {
                bundleQuestion.putString("Average_rating", "");
            }
            fragment.setArguments(bundleQuestion);
            try {
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }
    }


}
