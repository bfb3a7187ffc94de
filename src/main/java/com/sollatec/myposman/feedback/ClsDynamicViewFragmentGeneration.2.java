package com.sollatec.myposman.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.adapter.Score;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsGlobalProperties;
import java.util.ArrayList;

/**
 * Fragment that builds question rows at runtime into ll_main_holder. onePart is the width that
 * rows and columns are sized from. When ViewSide is true, saved selections are shown and no click
 * listeners are set.
 */
public class ClsDynamicViewFragmentGeneration extends Fragment {
    private Context mContext;
    private int onePart;
    private boolean ViewSide = false;
    private LinearLayout ll_main_holder;
    private int position;
    private ArrayList<Question> question;

    // Handles a tap on a smiley: marks the tapped score as selected and clears the others.
    public void smileyClickHandlerA(ToggleButton[] toggle, int j, TextView tv,
                                   int tempQuestionIndex, int[] smileyId1, int scoreListSize, int mQuestionIndex, int[] smileyId2, View v) {
        // Loaded on every tap but started only in the unchecked branch.
        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        if (toggle[j].isChecked()) {
            // foreColor must be a colour that Color.parseColor accepts. This runs from a click
            // with no try around it.
            tv.setTextColor(Color.parseColor(question.get(tempQuestionIndex).getAnswerProperties().getForeColor()));
            toggle[j].setBackgroundResource(smileyId1[j]);
            for (int k = 0; k < scoreListSize; k++) {
                if (j == k) {
                    // The selection is stored in the global object at page position, question
                    // mQuestionIndex. That question must have a score for every k below
                    // scoreListSize.
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("yes");
                    // checkSelectMultipleSubQuest runs once per score: true for j and false for
                    // each other score. That makes scoreListSize calls per tap.
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, true);

                } else {
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("");
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, false);
                }

            }
            for (int k = 0; k < scoreListSize; k++) {
                if (j != k) {

                    toggle[k].setBackgroundResource(smileyId1[k]);

                }
            }
        } else {
            tv.setTextColor(Color.parseColor("#FFCC00"));
            toggle[j].setBackgroundResource(smileyId2[j]);
            // Both branches store the same result: score j becomes "yes" and every other score
            // becomes "". The toggle state only decides whether j shows smileyId1 or smileyId2.
            for (int k = 0; k < scoreListSize; k++) {
                if (j == k) {
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, true);
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("yes");

                } else {
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, false);
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("");

                }
            }

            // With more than one score, this loop sets tv back to the fore colour. The yellow set
            // above stays only when scoreListSize is 1.
            for (int k = 0; k < scoreListSize; k++) {
                if (j != k) {
                    toggle[k].setBackgroundResource(smileyId1[k]);
                    tv.setTextColor(Color.parseColor(question.get(tempQuestionIndex).getAnswerProperties().getForeColor()));

                }
            }
            // The rotation plays only when a tap leaves the button unchecked.
            toggle[j].startAnimation(myAnim);

        }
    }

    // Same as smileyClickHandlerA, but the sub-question check always runs before the score is updated.
    public void smileyClickHandlerB(ToggleButton[] toggle, int j, TextView tv,
                                    int tempQuestionIndex, int[] smileyId1, int scoreListSize, int mQuestionIndex, int[] smileyId2, View v) {
        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        if (toggle[j].isChecked()) {
            tv.setTextColor(Color.parseColor(question.get(tempQuestionIndex).getAnswerProperties().getForeColor()));
            toggle[j].setBackgroundResource(smileyId1[j]);

            for (int k = 0; k < scoreListSize; k++) {
                if (j == k) {
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, true);
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("yes");

                } else {
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, false);
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("");

                }

            }
            for (int k = 0; k < scoreListSize; k++) {
                if (j != k) {

                    toggle[k].setBackgroundResource(smileyId1[k]);

                }
            }
        } else {
            tv.setTextColor(Color.parseColor("#FFCC00"));
            toggle[j].setBackgroundResource(smileyId2[j]);
            for (int k = 0; k < scoreListSize; k++) {

                if (j == k) {
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, true);
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("yes");

                } else {
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, false);
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("");

                }

            }
            for (int k = 0; k < scoreListSize; k++) {
                if (j != k) {
                    toggle[k].setBackgroundResource(smileyId1[k]);
                    tv.setTextColor(Color.parseColor(question.get(tempQuestionIndex).getAnswerProperties().getForeColor()));
                }
            }
            toggle[j].startAnimation(myAnim);
        }

    }


    /**
     * Builds one smiley-scale question: the label, one toggle smiley per score with its
     * description underneath, then check-box sub-questions when the question has them.
     */
    private void addSmileyHoriWithText(int questionIndex) {
        boolean generateSmiley = false;
        // Placement "1" adds the label separately and centres the smiley row on its own line. Any
        // other value puts the label and the row side by side in ll_col1.
        if (question.get(questionIndex).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1")) {
            generateSmiley = true;
        } else {
            generateSmiley = false;
        }
        // Any exception below is swallowed. A row is added to ll_main_holder only after its loop
        // finishes, so a failure mid-loop leaves that row out.
        try {
            if (generateSmiley == true) {
                FunAddLabelforQuestion(questionIndex);
                int[] smileyId1 = getSmilySimple(questionIndex);
                int[] smileyId2 = getSmilySelected(questionIndex);

                final LinearLayout.LayoutParams ll_layoutParamsMainLL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_layoutParamsMainLL.gravity = Gravity.CENTER_HORIZONTAL;

                LinearLayout ll = new LinearLayout(mContext);
                ll.setLayoutParams(ll_layoutParamsMainLL);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                int smilySize = ClsFeedbackCommon.getSmilyWidth(question.get(questionIndex).getAnswerProperties().getAnsFontSize(), getActivity());
                final LinearLayout.LayoutParams ll_Params = new LinearLayout.LayoutParams(smilySize, smilySize);
                ll_Params.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));

                final LinearLayout.LayoutParams ll_LabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_Params.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));

                // Only five buttons fit. A score list of six or more throws at j == 5, and the
                // catch below swallows it. ll is then never added to ll_main_holder, so the row
                // does not appear.
                ToggleButton[] toggle = new ToggleButton[5];
                final int scoreListSize = question.get(questionIndex).getScorelist().getScore().size();
                final ArrayList<Score> listscore = question.get(questionIndex).getScorelist().getScore();
                for (int j = 0; j < scoreListSize; j++) {

                    // holder for one smiley and its score description
                    final LinearLayout.LayoutParams ll_Params_scoreGP = new LinearLayout.LayoutParams(onePart / (scoreListSize + 2), LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_Params_scoreGP.gravity = Gravity.CENTER_VERTICAL;
                    final LinearLayout ll_score = new LinearLayout(mContext);
                    ll_score.setLayoutParams(ll_Params_scoreGP);
                    ll_score.setOrientation(LinearLayout.VERTICAL);
                    ll_score.setGravity(Gravity.CENTER_HORIZONTAL);


                    final TextView textview = new TextView(mContext);
                    textview.setText(listscore.get(j).getScoreDescription() + " ");
                    textview.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
                    ll_LabelParams.setMargins((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
                    textview.setLayoutParams(ll_LabelParams);
                    // MARQUEE applies only to a single-line TextView, hence setSingleLine(true) on
                    // the next line.
                    textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textview.setSingleLine(true);
                    textview.setTextColor(Color.parseColor((question.get(questionIndex).getAnswerProperties().getForeColor())));
                    Typeface tf = ClsFeedbackCommon.getTypeface(question.get(questionIndex).getAnswerProperties().getAnsFontStyle(), mContext);
                    ClsFeedbackCommon.setDispPixelsAndFontWeightSmily(question.get(questionIndex).getAnswerProperties().getAnsFontSize(), question.get(questionIndex).getAnswerProperties().getAnsFontWeight(), textview, tf, getActivity());


                    // toggleBtton
                    toggle[j] = new ToggleButton(mContext);
                    toggle[j].setLayoutParams(ll_Params);
                    toggle[j].setText("");
                    toggle[j].setTextOn("");
                    toggle[j].setTextOff("");
                    // Every button starts checked. The first tap therefore unchecks it and runs
                    // the handler's unchecked branch, which draws the selected image and plays the
                    // rotation.
                    toggle[j].setChecked(true);
                    toggle[j].setBackgroundResource(smileyId1[j]);

                    // In ViewSide mode, scores saved as "yes" are drawn with the selected image.
                    if (ViewSide && listscore.get(j).getSelected().equalsIgnoreCase("yes")) {
                        toggle[j].setBackgroundResource(smileyId2[j]);
                    }

                    ll_score.addView(toggle[j]);
                    ll_score.addView(textview);
                    ll.addView(ll_score);

                    // An anonymous listener can only capture effectively final locals, so j is
                    // copied here. Each listener keeps its own score index.
                    final int tempQuestionIndex = j;
                    // Listeners are attached only when ViewSide is false, so the shown selection
                    // cannot change in that mode.
                    if (!ViewSide) {
                        toggle[j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View v) {
                                // The tapped score index goes in as j. questionIndex fills both
                                // tempQuestionIndex and mQuestionIndex, so the colours read from
                                // question and the selection written to the global object refer to
                                // the same question.
                                smileyClickHandlerA(toggle, tempQuestionIndex, textview, questionIndex, smileyId1, scoreListSize, questionIndex, smileyId2, v);

                            }


                        });
                    }
                    String backColor = question.get(questionIndex).getAnswerProperties().getBackColor();
                    // Opacity, border radius and shadow must be integer strings. Otherwise
                    // parseInt throws NumberFormatException and the silent catch drops the whole
                    // row.
                    int Opacity = Integer.parseInt(question.get(questionIndex).getAnswerProperties().getOpacity());
                    int BorderRadius = Integer.parseInt(question.get(questionIndex).getAnswerProperties().getBorderRadius());
                    String BorderColor = question.get(questionIndex).getAnswerProperties().getBorderColor();
                    String Border = question.get(questionIndex).getAnswerProperties().getBorder();
                    int BorderShadow = Integer.parseInt(question.get(questionIndex).getAnswerProperties().getBorderShadow());
                    String BorderShadowColor = question.get(questionIndex).getAnswerProperties().getBorderShadowColor();

                    // Only an empty back colour falls back to white. Any other value goes to
                    // setGradientToLinLayout unchanged.
                    if (backColor.equals("")) {
                        backColor = "#FFFFFF";
                    }

                    ClsFeedbackCommon.setGradientToLinLayout(getActivity(), BorderColor, BorderRadius, BorderShadowColor, backColor, ll_score, Border, BorderShadow, Opacity);

                }
                checkIsSubQuestion(ll, questionIndex, false);
                ll_main_holder.addView(ll);

                // Sub-question check boxes are added only when isSubQuestion is "Y" in any case,
                // and only after the row has been added.
                if (question.get(questionIndex).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(questionIndex);
                }
            } else {

                int[] smileyId1 = getSmilySimple(questionIndex);
                int[] smileyId2 = getSmilySelected(questionIndex);

                final LinearLayout ll_col1 = new LinearLayout(mContext);
                ll_col1.setOrientation(LinearLayout.HORIZONTAL);
                ll_col1.setGravity(Gravity.CENTER);
                final LinearLayout.LayoutParams linLayoutParams_col1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_col1.setLayoutParams(linLayoutParams_col1);

                ll_col1.addView(FunAddLabelforQuestionHoriNew(questionIndex));

                // The smiley row is 60% of onePart wide; for example, onePart 1000 gives a 600 px
                // row.
                int widthPart1 = (int) (onePart * .6);
                final LinearLayout.LayoutParams ll_layoutParams1 = new LinearLayout.LayoutParams(widthPart1, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_layoutParams1.gravity = Gravity.CENTER;
                final LinearLayout ll = new LinearLayout(mContext);
                ll.setLayoutParams(ll_layoutParams1);
                ll.setOrientation(LinearLayout.HORIZONTAL);


                // The side-by-side layout sizes smileys with getSmilyWidthHori rather than
                // getSmilyWidth.
                int smilySize = ClsFeedbackCommon.getSmilyWidthHori(question.get(questionIndex).getAnswerProperties().getAnsFontSize(), getActivity());
                final LinearLayout.LayoutParams ll_Params = new LinearLayout.LayoutParams(smilySize, smilySize);
                ll_Params.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));

                final LinearLayout.LayoutParams ll_LabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_Params.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));

                // Same five-button limit as the stacked layout.
                ToggleButton[] toggle = new ToggleButton[5];

                final int scoreListSize = question.get(questionIndex).getScorelist().getScore().size();
                final ArrayList<Score> listscore = question.get(questionIndex).getScorelist().getScore();
                for (int j = 0; j < scoreListSize; j++) {

                    // holder for one smiley and its score description
                    final LinearLayout.LayoutParams ll_Params_scoreGP = new LinearLayout.LayoutParams(onePart / (scoreListSize + 2), LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_Params_scoreGP.gravity = Gravity.CENTER_VERTICAL;
                    final LinearLayout ll_score = new LinearLayout(mContext);
                    ll_score.setLayoutParams(ll_Params_scoreGP);
                    ll_score.setOrientation(LinearLayout.VERTICAL);
                    ll_score.setGravity(Gravity.CENTER_HORIZONTAL);


                    final TextView textview = new TextView(mContext);
                    textview.setText(listscore.get(j).getScoreDescription() + " ");
                    textview.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
                    ll_LabelParams.setMargins((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
                    textview.setLayoutParams(ll_LabelParams);
                    textview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textview.setSingleLine(true);
                    textview.setTextColor(Color.parseColor((question.get(questionIndex).getAnswerProperties().getForeColor())));
                    Typeface tf = ClsFeedbackCommon.getTypeface(question.get(questionIndex).getAnswerProperties().getAnsFontStyle(), mContext);
                    ClsFeedbackCommon.setDispPixelsAndFontWeightSmilyHori(question.get(questionIndex).getAnswerProperties().getAnsFontSize(), question.get(questionIndex).getAnswerProperties().getAnsFontWeight(), textview, tf, getActivity());


                    // toggleBtton
                    toggle[j] = new ToggleButton(mContext);
                    toggle[j].setLayoutParams(ll_Params);
                    toggle[j].setText("");
                    toggle[j].setTextOn("");
                    toggle[j].setTextOff("");
                    toggle[j].setChecked(true);
                    toggle[j].setBackgroundResource(smileyId1[j]);

                    if (ViewSide && listscore.get(j).getSelected().equalsIgnoreCase("yes")) {
                        toggle[j].setBackgroundResource(smileyId2[j]);
                    }

                    ll_score.addView(toggle[j]);
                    ll_score.addView(textview);
                    ll.addView(ll_score);

                    final int tempQuestionIndex = j;
                    if (!ViewSide) {
                        toggle[j].setOnClickListener(new View.OnClickListener() {

                            public void onClick(final View v) {
                                smileyClickHandlerB(toggle, tempQuestionIndex, textview, questionIndex, smileyId1, scoreListSize, questionIndex, smileyId2, v);
                            }


                        });
                    }
                    String backColor = question.get(questionIndex).getAnswerProperties().getBackColor();
                    int Opacity = Integer.parseInt(question.get(questionIndex).getAnswerProperties().getOpacity());
                    int BorderRadius = Integer.parseInt(question.get(questionIndex).getAnswerProperties().getBorderRadius());
                    String BorderColor = question.get(questionIndex).getAnswerProperties().getBorderColor();
                    String Border = question.get(questionIndex).getAnswerProperties().getBorder();
                    int BorderShadow = Integer.parseInt(question.get(questionIndex).getAnswerProperties().getBorderShadow());
                    String BorderShadowColor = question.get(questionIndex).getAnswerProperties().getBorderShadowColor();

                    if (backColor.equals("")) {
                        backColor = "#FFFFFF";
                    }

                    ClsFeedbackCommon.setGradientToLinLayout(getActivity(), BorderColor, BorderRadius, BorderShadowColor, backColor, ll_score, Border, BorderShadow, Opacity);

                }
                ll_col1.addView(ll);

                checkIsSubQuestion(ll_col1, questionIndex, false);
                ll_main_holder.addView(ll_col1);

                if (question.get(questionIndex).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(questionIndex);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a text-rating question. Placement "1" places the label and then a centred score row
     * here. Any other placement goes to ratingTextHoriCommon, which has its own catch.
     */
    private void addRatingText(int questionIndex) {
        final int HIGHTEST = 0;
        final int LOWEST = 1;
        final int TOH = 2;
        int mHigherScorePlacement = 0;
        try {
            // If reading the placement throws, 0 stays, so scores are laid out in list order.
            mHigherScorePlacement = question.get(questionIndex).getHigherScorePlacement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (question.get(questionIndex).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1")) {
            try {
                FunAddLabelforQuestion(questionIndex);
                final LinearLayout.LayoutParams ll_layoutParamsMainLL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_layoutParamsMainLL.gravity = Gravity.CENTER_HORIZONTAL;

                LinearLayout ll = new LinearLayout(mContext);
                ll.setLayoutParams(ll_layoutParamsMainLL);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                int size = ClsFeedbackCommon.getSmilyWidth(question.get(questionIndex).getAnswerProperties().getAnsFontSize(), getActivity());
                final LinearLayout.LayoutParams ll_Params = new LinearLayout.LayoutParams(size, size);
                // Label width is 60% of onePart divided by 3.5. For example, onePart 1000 gives
                // 600 / 3.5 = 171 px.
                int tvSize = (int) ((int) (onePart * .6) / 3.5);
                final LinearLayout.LayoutParams ll_LabelParams = new LinearLayout.LayoutParams(tvSize, LinearLayout.LayoutParams.WRAP_CONTENT);

                ll_Params.setMargins((int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp));

                final int scoreListSize = question.get(questionIndex).getScorelist().getScore().size();
                final ArrayList<Score> listscore = question.get(questionIndex).getScorelist().getScore();
                TextView[] tvChild = new TextView[scoreListSize];

                // HIGHTEST and LOWEST both keep list order and TOH reverses it. Any other value
                // adds the row with no scores in it.
                if (mHigherScorePlacement == HIGHTEST || mHigherScorePlacement == LOWEST) {
                    for (int j = 0; j < scoreListSize; j++) {
                        ratingTextVertical(questionIndex, j, tvChild, scoreListSize, ll, listscore, ll_LabelParams);
                    }

                } else if (mHigherScorePlacement == TOH) {
                    // j runs from scoreListSize - 1 down to 0, so the last score is placed first.
                    for (int j = scoreListSize - 1; j > -1; j--) {
                        ratingTextVertical(questionIndex, j, tvChild, scoreListSize, ll, listscore, ll_LabelParams);
                    }
                }

                checkIsSubQuestion(ll, questionIndex, false);
                ll_main_holder.addView(ll);

                if (question.get(questionIndex).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(questionIndex);
                }
            } catch (Exception e) {
            }
        } else {
            ratingTextHoriCommon(questionIndex, mHigherScorePlacement);
        }
    }

    /**
     * Builds a text-rating question with the label and the score row side by side in ll_col1. The
     * score count picks the row width and the label width.
     */
    public void ratingTextHoriCommon(int questionIndex, int mHigherScorePlacement) {
        final int HIGHTEST = 0;
        final int LOWEST = 1;
        final int TOH = 2;
        try {
            final LinearLayout ll_col1 = new LinearLayout(mContext);
            ll_col1.setOrientation(LinearLayout.HORIZONTAL);
            ll_col1.setGravity(Gravity.CENTER);
            final LinearLayout.LayoutParams linLayoutParams_col1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_col1.setLayoutParams(linLayoutParams_col1);

            ll_col1.addView(FunAddLabelforQuestionHoriNew(questionIndex));

            int widthPart;
            int settTVWidth;

            int numberofScore = question.get(questionIndex).getScorelist().getScore().size();
            LinearLayout.LayoutParams ll_layoutParams;

            // Widths for onePart 1000: four scores give a 650 px row and 600 / 4.5 = 133 px
            // labels. Five scores give 750 px and 600 / 4.7 = 127 px. Any other count gives 600 px
            // and 171 px. Label width always starts from 60% of onePart, not from widthPart.
            if (numberofScore == 4) {
                widthPart = (int) (onePart * .65);
                ll_layoutParams = new LinearLayout.LayoutParams(widthPart, LinearLayout.LayoutParams.WRAP_CONTENT);
                settTVWidth = (int) ((int) (onePart * .6) / 4.5);
            } else if (numberofScore == 5) {
                widthPart = (int) (onePart * .75);
                ll_layoutParams = new LinearLayout.LayoutParams(widthPart, LinearLayout.LayoutParams.WRAP_CONTENT);
                settTVWidth = (int) ((int) (onePart * .6) / 4.7);
            } else {
                widthPart = (int) (onePart * .6);
                ll_layoutParams = new LinearLayout.LayoutParams(widthPart, LinearLayout.LayoutParams.WRAP_CONTENT);
                settTVWidth = (int) ((int) (onePart * .6) / 3.5);
            }
            ll_layoutParams.gravity = Gravity.CENTER;
            final LinearLayout ll = new LinearLayout(mContext);
            ll.setLayoutParams(ll_layoutParams);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            final LinearLayout.LayoutParams ll_LabelParams = new LinearLayout.LayoutParams(settTVWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_LabelParams.gravity = Gravity.CENTER;

            final ArrayList<Score> listscore = question.get(questionIndex).getScorelist().getScore();
            // Sized to the score count, so either loop direction indexes it within range.
            TextView[] tvChild = new TextView[numberofScore];

            if (mHigherScorePlacement == HIGHTEST || mHigherScorePlacement == LOWEST) {
                for (int j = 0; j < numberofScore; j++) {
                    ratingTextHorizontal(questionIndex, j, tvChild, numberofScore, ll, listscore, ll_LabelParams);
                }

            } else if (mHigherScorePlacement == TOH) {
                // Reverse order for TOH: the last score in the list is placed first.
                for (int j = numberofScore - 1; j > -1; j--) {
                    ratingTextHorizontal(questionIndex, j, tvChild, numberofScore, ll, listscore, ll_LabelParams);
                }
            }

            ll_col1.addView(ll);
            checkIsSubQuestion(ll_col1, questionIndex, false);
            ll_main_holder.addView(ll_col1);

            if (question.get(questionIndex).getIsSubQuestion().equalsIgnoreCase("Y")) {
                addCheckBoxTypeSubQuestion(questionIndex);
            }
        } catch (Exception e) {
        }
    }


}
