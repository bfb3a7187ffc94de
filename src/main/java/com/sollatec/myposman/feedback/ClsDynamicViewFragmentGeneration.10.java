package com.sollatec.myposman.feedback;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.AnswerProperties;
import com.sollatec.myposman.feedback.adapter.CheckinItem;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.adapter.Score;
import com.sollatec.myposman.feedback.adapter.ViewCode;
import com.sollatec.myposman.feedback.feedbacksimonsays.ClsFeedbackAPICall;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.pref_session.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that builds one page's question rows at runtime into ll_main_holder. ViewSide switches
 * between answering, where taps are stored in the global model, and view mode, where stored
 * answers are shown and sub-question rows and dividers stay visible.
 */
public class ClsDynamicViewFragmentGeneration extends Fragment {

    private int onePart;
    private int position;
    private SessionManager mSession;
    private Context mContext;
    private LinearLayout ll_main_holder;
    private ArrayList<Question> question;
    private boolean ViewSide = false;
    private String IntLocRestaurantId = "";
    private String StrLocLatitude = "";
    private String StrLocLongitude = "";
    private String inhouseguest = "N";
    private ArrayList<ViewCode> arylst_view = new ArrayList<>();
    private boolean isFirstLineForSubQuestion = true;
    private String MQCode = "";

    /**
     * Builds a star rating row for the question at QuestionPosition, with one star and its score
     * description per score. Any exception leaves the row partly built and ends silently in the
     * catch.
     */
    private void addRatingStarWithText(final int QuestionPosition) {

        // An answer placement of "1" puts the label on its own line above the stars. Any other
        // value puts label and stars side by side in one row.
        boolean addToNewLine = question.get(QuestionPosition).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1");

        try {
            if (addToNewLine) {
                FunAddLabelforQuestion(QuestionPosition);

                LinearLayout.LayoutParams linpams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                linpams.gravity = Gravity.CENTER_HORIZONTAL;

                LinearLayout lin_holder = new LinearLayout(mContext);
                lin_holder.setLayoutParams(linpams);
                lin_holder.setOrientation(LinearLayout.HORIZONTAL);

                int widthHeightSmily = ClsFeedbackCommon.getSmilyWidth(question.get(QuestionPosition).getAnswerProperties().getAnsFontSize(), getActivity());
                LinearLayout.LayoutParams linpamstoggle = new LinearLayout.LayoutParams(widthHeightSmily, widthHeightSmily);

                // Buttons are stored by score index, so the score list must have at most five
                // entries.
                final ToggleButton togglebtn[] = new ToggleButton[5];

                int count = question.get(QuestionPosition).getScorelist().getScore().size();

                ArrayList<Score> ary_score = question.get(QuestionPosition).getScorelist().getScore();
                linpamstoggle.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));

                int isSelectedPosition = -1;

                // Only the first score marked "yes" (ignoring case) counts; later ones are
                // ignored.
                if (ViewSide) {
                    for (int m = 0; m < count; m++) {
                        if (question.get(QuestionPosition).getScorelist().getScore().get(m).getSelected().equalsIgnoreCase("yes")) {
                            isSelectedPosition = m;
                            break;
                        }
                    }
                }

                for (int j = 0; j < count; j++) {

                    // Each option gets an equal integer share of onePart with room for two extra
                    // slots. For example, onePart 700 and count 5 gives 700 / 7 = 100 px per
                    // option. With count 0 the loop never runs.
                    LinearLayout.LayoutParams linpamsoption = new LinearLayout.LayoutParams(
                            onePart / (count + (2)), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                    linpamsoption.gravity = Gravity.CENTER_VERTICAL;

                    LinearLayout option_root = new LinearLayout(mContext);
                    option_root.setLayoutParams(linpamsoption);
                    option_root.setOrientation(LinearLayout.VERTICAL);
                    option_root.setGravity(Gravity.CENTER_HORIZONTAL);

                    LinearLayout.LayoutParams linpamsTxt = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                    TextView scoredescription = new TextView(mContext);

                    scoredescription.setText(ary_score.get(j).getScoreDescription() + " ");

                    scoredescription.setPadding((int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp));//left, top, right, bottom

                    linpamsTxt.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp));//left, top, right, bottom

                    scoredescription.setLayoutParams(linpamsTxt);

                    scoredescription.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    scoredescription.setSingleLine(true);
                    // ForeColor must be a string Color.parseColor accepts, such as "#RRGGBB".
                    // Otherwise it throws and the outer catch stops this question.
                    scoredescription.setTextColor(Color.parseColor(question.get(QuestionPosition).getAnswerProperties().getForeColor()));
                    Typeface typeface = ClsFeedbackCommon.getTypeface(question.get(QuestionPosition).getAnswerProperties().getAnsFontStyle(), mContext);
                    ClsFeedbackCommon.setDispPixelsAndFontWeightSmily(question.get(QuestionPosition).getAnswerProperties().getAnsFontSize(),
                            question.get(QuestionPosition).getAnswerProperties().getAnsFontWeight(), scoredescription, typeface, getActivity());

                    togglebtn[j] = new ToggleButton(mContext);
                    togglebtn[j].setLayoutParams(linpamstoggle);
                    togglebtn[j].setText("");
                    togglebtn[j].setTextOn("");
                    togglebtn[j].setTextOff("");
                    // Every star starts checked. ToggleButton flips its checked state before the
                    // click listener runs, so the first tap on a star reaches the unchecked branch
                    // and the next tap on that same star reaches the checked one. Each star keeps
                    // its own state, independent of the others.
                    togglebtn[j].setChecked(true);
                    togglebtn[j].setBackgroundResource(R.drawable.small_star);

                    option_root.addView(togglebtn[j]);

                    if (ViewSide) {
                        // In view mode the display is cumulative: every star up to and including
                        // the first score marked "yes" is filled. With none marked,
                        // isSelectedPosition stays -1 and all stars stay empty.
                        if (j <= isSelectedPosition) {
                            togglebtn[j].setBackgroundResource(R.drawable.small_star_active);
                        }
                    }

                    option_root.addView(scoredescription);

                    lin_holder.addView(option_root);

                    // Click handlers are attached only outside view mode. In view mode the stars
                    // show the stored rating and taps change nothing in the model.
                    if (!ViewSide) {
                        final int finalJ = j;
                        togglebtn[j].setOnClickListener(v -> {

                            Animation animationZoomIn = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
                            // Both branches store the same selection and fill the same stars. They
                            // differ only in that the checked branch also calls
                            // checkSelectMultipleSubQuest and the unchecked branch plays the zoom
                            // animation. Which branch runs alternates per star with each tap, not
                            // with the rating.
                            if (togglebtn[finalJ].isChecked()) {
                                togglebtn[finalJ].setBackgroundResource(R.drawable.small_star);
                                // Exactly one score of the question ends up marked "yes", the
                                // tapped one. All others are cleared to "", so the stored answer
                                // is a single index even though several stars are drawn filled.
                                for (int k = 0; k < count; k++) {
                                    if (finalJ == k) {
                                        checkSelectMultipleSubQuest(finalJ, QuestionPosition, true);
                                        // The selection is written into the shared global model at
                                        // page position, with QuestionPosition as the index into
                                        // that page's question list. So question must list the
                                        // same questions in the same order.
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion()
                                                .get(QuestionPosition).getScorelist().getScore().get(k).
                                                setSelected("yes");
                                    } else {
                                        checkSelectMultipleSubQuest(finalJ, QuestionPosition, false);
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList()
                                                .getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k)
                                                .setSelected("");
                                    }
                                }
                                // Stars 0 through the tapped index are filled and the rest
                                // emptied. For example, tapping the third of five fills indexes 0,
                                // 1 and 2.
                                for (int i = 0; i < count; i++) {
                                    if (finalJ >= i) {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star_active);
                                    } else {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star);
                                    }
                                }
                            } else {
                                togglebtn[finalJ].setBackgroundResource(R.drawable.small_star_active);
                                for (int k = 0; k < count; k++) {
                                    if (finalJ == k) {
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList()
                                                .getQuestion().get(QuestionPosition).getScorelist().getScore().get(k)
                                                .setSelected("yes");
                                    } else {
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList()
                                                .getQuestion().get(QuestionPosition).getScorelist().getScore().get(k)
                                                .setSelected("");
                                    }
                                }
                                for (int i = 0; i < count; i++) {
                                    if (finalJ >= i) {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star_active);
                                        togglebtn[i].startAnimation(animationZoomIn);
                                    } else {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star);
                                    }
                                }
                            }
                        });
                    }
                    AnswerProperties answerProperties = question.get(QuestionPosition).getAnswerProperties();
                    String BackColor = answerProperties.getBackColor();
                    // Border radius, shadow and opacity must be integer strings. Integer.parseInt
                    // throws on empty or non-numeric text, which ends the build of this question
                    // in the outer catch.
                    int BorderRadius = Integer.parseInt(answerProperties.getBorderRadius());
                    String BorderColor = answerProperties.getBorderColor();
                    String BorderStyle = answerProperties.getBorder();
                    int BorderShadow = Integer.parseInt(answerProperties.getBorderShadow());
                    String BorderShadowColor = answerProperties.getBorderShadowColor();
                    int Opacity = Integer.parseInt(answerProperties.getOpacity());
                    // Empty back and border colors default to white; the shadow color is passed as
                    // received.
                    if (BackColor.equals("")) {
                        BackColor = "#FFFFFF";
                    }
                    if (BorderColor.equals("")) {
                        BorderColor = "#FFFFFF";
                    }
                    ClsFeedbackCommon.setGradientToLinLayout(getActivity(),
                            BorderColor, BorderRadius, BorderShadowColor, BackColor, option_root, BorderStyle, BorderShadow, Opacity);
                }

                // Called before this row is added to ll_main_holder, so a divider from addLine
                // lands above the row. It also hides the row when the question is a sub-question
                // outside view mode.
                checkIsSubQuestion(lin_holder, QuestionPosition, false);

                ll_main_holder.addView(lin_holder);

                if (question.get(QuestionPosition).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(QuestionPosition);
                }

            } else {

                LinearLayout ll_subholder = new LinearLayout(mContext);
                ll_subholder.setOrientation(LinearLayout.HORIZONTAL);
                ll_subholder.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams linPamsParent = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                ll_subholder.setLayoutParams(linPamsParent);

                View lbl_ans = FunAddLabelforQuestionHoriNew(QuestionPosition);
                ll_subholder.addView(lbl_ans);

                // The star holder is 60 percent of onePart, e.g. 700 gives 420 px. Each option
                // inside still takes onePart / (count + 2).
                LinearLayout.LayoutParams linpams = new LinearLayout.LayoutParams((int) (onePart * .60), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                linpams.gravity = Gravity.CENTER;

                linpams.gravity = Gravity.CENTER_HORIZONTAL;
                LinearLayout lin_holder = new LinearLayout(mContext);
                lin_holder.setLayoutParams(linpams);
                lin_holder.setOrientation(LinearLayout.HORIZONTAL);

                int widthHeightSmily = ClsFeedbackCommon.getSmilyWidthHori(question.get(QuestionPosition).getAnswerProperties().getAnsFontSize(), getActivity());
                LinearLayout.LayoutParams linpamstoggle = new LinearLayout.LayoutParams(widthHeightSmily, widthHeightSmily);

                final ToggleButton togglebtn[] = new ToggleButton[5];

                int count = question.get(QuestionPosition).getScorelist().getScore().size();
                ArrayList<Score> ary_score = question.get(QuestionPosition).getScorelist().getScore();

                linpamstoggle.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                int isSelectedPosition = -1;
                if (ViewSide) {
                    for (int m = 0; m < count; m++) {
                        if (question.get(QuestionPosition).getScorelist().getScore().get(m).getSelected().equalsIgnoreCase("yes")) {
                            isSelectedPosition = m;
                            break;
                        }
                    }
                }
                for (int j = 0; j < count; j++) {

                    LinearLayout.LayoutParams linpamsoption = new LinearLayout.LayoutParams(
                            onePart / (count + (2)), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                    linpamsoption.gravity = Gravity.CENTER_VERTICAL;

                    LinearLayout option_root = new LinearLayout(mContext);
                    option_root.setLayoutParams(linpamsoption);
                    option_root.setOrientation(LinearLayout.VERTICAL);
                    option_root.setGravity(Gravity.CENTER_HORIZONTAL);

                    LinearLayout.LayoutParams linpamsTxt = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                    TextView scoredescription = new TextView(mContext);

                    scoredescription.setText(ary_score.get(j).getScoreDescription() + " ");

                    scoredescription.setPadding((int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp));//left, top, right, bottom

                    linpamsTxt.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp));//left, top, right, bottom

                    scoredescription.setLayoutParams(linpamsTxt);
                    scoredescription.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    scoredescription.setSingleLine(true);

                    scoredescription.setTextColor(Color.parseColor(question.get(QuestionPosition).getAnswerProperties().getForeColor()));

                    Typeface typeface = ClsFeedbackCommon.getTypeface(question.get(QuestionPosition).getAnswerProperties().getAnsFontStyle(), mContext);

                    ClsFeedbackCommon.setDispPixelsAndFontWeightSmilyHori(question.get(QuestionPosition).getAnswerProperties().getAnsFontSize(),
                            question.get(QuestionPosition).getAnswerProperties().getAnsFontWeight(), scoredescription,
                            typeface, getActivity());
                    togglebtn[j] = new ToggleButton(mContext);
                    togglebtn[j].setLayoutParams(linpamstoggle);
                    togglebtn[j].setText("");
                    togglebtn[j].setTextOn("");
                    togglebtn[j].setTextOff("");
                    togglebtn[j].setChecked(true);
                    togglebtn[j].setBackgroundResource(R.drawable.small_star);

                    option_root.addView(togglebtn[j]);

                    // Not guarded by ViewSide, but isSelectedPosition is only set in view mode.
                    // Outside it this stays -1 and no star is filled here.
                    if (j <= isSelectedPosition) {
                        togglebtn[j].setBackgroundResource(R.drawable.small_star_active);
                    }
                    option_root.addView(scoredescription);
                    lin_holder.addView(option_root);

                    if (!ViewSide) {
                        final int finalJ = j;
                        togglebtn[j].setOnClickListener(v -> {

                            Animation animationZoomIn = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
                            if (togglebtn[finalJ].isChecked()) {
                                togglebtn[finalJ].setBackgroundResource(R.drawable.small_star);
                                for (int k = 0; k < count; k++) {
                                    if (finalJ == k) {
                                        checkSelectMultipleSubQuest(finalJ, QuestionPosition, true);
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k).
                                                setSelected("yes");
                                    } else {
                                        checkSelectMultipleSubQuest(finalJ, QuestionPosition, false);
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k).setSelected("");
                                    }
                                }
                                for (int i = 0; i < count; i++) {
                                    if (finalJ >= i) {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star_active);
                                    } else {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star);
                                    }
                                }
                            } else {
                                togglebtn[finalJ].setBackgroundResource(R.drawable.small_star_active);
                                for (int k = 0; k < count; k++) {
                                    if (finalJ == k) {
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k).
                                                setSelected("yes");
                                    } else {
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k).
                                                setSelected("");
                                    }
                                }
                                for (int i = 0; i < count; i++) {
                                    if (finalJ >= i) {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star_active);
                                        togglebtn[i].startAnimation(animationZoomIn);
                                    } else {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star);
                                    }
                                }
                            }
                        });
                    }

                    AnswerProperties answerProperties = question.get(QuestionPosition).getAnswerProperties();
                    String BackColor = answerProperties.getBackColor();
                    int BorderRadius = Integer.parseInt(answerProperties.getBorderRadius());

                    String BorderColor = answerProperties.getBorderColor();

                    String BorderStyle = answerProperties.getBorder();

                    int BorderShadow = Integer.parseInt(answerProperties.getBorderShadow());

                    String BorderShadowColor = answerProperties.getBorderShadowColor();
                    int Opacity = Integer.parseInt(answerProperties.getOpacity());
                    if (BackColor.equals("")) {
                        BackColor = "#FFFFFF";
                    }
                    if (BorderColor.equals("")) {
                        BorderColor = "#FFFFFF";
                    }
                    ClsFeedbackCommon.setGradientToLinLayout(getActivity(),
                            BorderColor, BorderRadius, BorderShadowColor, BackColor, option_root, BorderStyle, BorderShadow, Opacity);
                }
                ll_subholder.addView(lin_holder);

                // Same order as the stacked branch: divider first, then the row. Here the whole
                // row, label included, is what gets hidden and registered.
                checkIsSubQuestion(ll_subholder, QuestionPosition, false);

                ll_main_holder.addView(ll_subholder);
                if (question.get(QuestionPosition).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(QuestionPosition);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs only for the first question and only when the session's show-button setting is "0". The
     * request runs on the shared thread pool so the UI thread does not wait, and failures are
     * logged, not rethrown.
     */
    private void callCheckin(int QuestionPosition) {
        if (mSession.getShowButton().equals("0")) {
            if (QuestionPosition == 0) {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("IntLocRestaurantId", IntLocRestaurantId);
                    hashMap.put("StrLocLatitude", StrLocLatitude);
                    hashMap.put("StrLocLongitude", StrLocLongitude);
                    hashMap.put("IntLocClubId", "0");

                    new ClsFeedbackAPICall(this, 2, "", false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsFatalExceptionLogger.log(e);
                }
            }
        }
    }

    /**
     * result must not be null. Only a non-empty reply of at least three characters that mentions
     * MessageCode and is neither the "Server not responding..." text nor an error message is
     * parsed. Anything else leaves inhouseguest as it was.
     */
    public void onCheckInWebAPICalled(String result) {
        if (!result.equalsIgnoreCase("Server not responding...")) {
            if (!result.contains("An error has occurred.")) {

                if (!result.isEmpty()) {
                    if (result.length() >= 3) {
                        if ((result.contains("MessageCode") || result.contains("messageCode"))) {//{"MessageCode":0,"Message":"4"}

                            Gson gson = new Gson();
                            InputStreamReader inputStreamReader = null;
                            try {
                                inputStreamReader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashlyticsFatalExceptionLogger.log(e);
                            }

                            // A null result from Gson leaves inhouseguest unchanged.
                            CheckinItem pojo = gson.fromJson(inputStreamReader, CheckinItem.class);
                            if (pojo != null) {
                                // A message of "1" (ignoring case) marks an in-house guest; any
                                // other message resets it to "N".
                                if (pojo.getMessage().equalsIgnoreCase("1")) {
                                    inhouseguest = "Y";
                                } else {
                                    inhouseguest = "N";
                                }

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Tracks runs of sub-questions while rows are built in order. A divider is added when the
     * first sub-question of a run arrives, and again when a main question ("N") follows a run.
     * isFirstLineForSubQuestion is true outside a run and false inside one. A null IsSubQuestion
     * leaves the run state and MQCode unchanged, and the view is registered in arylst_view
     * whatever the flag says.
     */
    private void checkIsSubQuestion(final View view, final int QuestionPosition, boolean isCheckBox) {

        try {
            if (!(question.get(QuestionPosition).getIsSubQuestion() == null)) {

                if (question.get(QuestionPosition).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    if (!ViewSide) {
                        view.setVisibility(View.GONE);
                    }

                    // MQCode keeps the main question code of the current run, so the divider added
                    // next carries it.
                    MQCode = question.get(QuestionPosition).getMainQuestCode();
                    if (isFirstLineForSubQuestion) {
                        addLine();
                        isFirstLineForSubQuestion = false;
                    }
                } else if (question.get(QuestionPosition).getIsSubQuestion().equalsIgnoreCase("N")) {
                    if (!isFirstLineForSubQuestion) {
                        addLine();
                        isFirstLineForSubQuestion = true;
                    }
                    // Cleared only after the closing divider is added, so that divider still
                    // carries the code of the run it ends.
                    MQCode = "";
                }
            }
            arylst_view.add(new ViewCode(view, question.get(QuestionPosition).getMainQuestCode(), question.get(QuestionPosition).getScoreCodeToShowSubQuest(), false, isCheckBox, 0, false));
        } catch (Exception r) {
            Log.e("url", r.toString());
            r.printStackTrace();
        }

    }

    /**
     * Adds a one-pixel, full-width divider straight to ll_main_holder and registers it in
     * arylst_view with the current MQCode. It is hidden outside view mode, like the sub-question
     * rows it borders.
     */
    private void addLine() {
        View v = new View(getActivity());
        v.setBackgroundColor(Color.BLACK);
        LinearLayout.LayoutParams linpams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linpams.setMargins(0, (int) getResources().getDimension(R.dimen._1sdp),
                0, (int) getResources().getDimension(R.dimen._1sdp));
        v.setLayoutParams(linpams);
        if (!ViewSide) {
            v.setVisibility(View.GONE);
        }
        arylst_view.add(new ViewCode(v, MQCode, question.get(position).getScoreCodeToShowSubQuest(), true, false, 0, false));
        ll_main_holder.addView(v);
    }

}
