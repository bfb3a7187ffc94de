package com.sollatec.myposman.feedback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.adapter.QuestionProperties;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsGlobalProperties;
import java.util.ArrayList;

/**
 * Renders the questions of one page into ll_main_holder, each appended in list order. With
 * ViewSide true, stored selections are shown and taps are not recorded. With it false, taps update
 * the global model at page index position. onePart is the width basis for horizontal rows.
 */
public class ClsDynamicViewFragmentGeneration extends Fragment {

    private LinearLayout ll_main_holder;
    private Context mContext;
    private int onePart;
    private boolean ViewSide = false;
    private int position;
    private ArrayList<Question> question;

    /**
     * Renders a label question, followed by its sub-question check boxes when IsSubQuestion is
     * "Y". Any exception is swallowed: if it comes before addView the label is not shown, and if
     * it comes after, the sub-questions are not shown.
     */
    private void addLabel(int Pos) {  // Simon Plus --> Label
        try {
            String ForeColor = question.get(Pos).getQuestionProperties().getForeColor();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = layoutInflater.inflate(R.layout.lay_sim_question, null);
            TextView txtView = (TextView) addView.findViewById(R.id.txt_sim_question);
            // The fore color gets no default. Color.parseColor throws on an empty or malformed
            // value, and the catch then drops the label.
            txtView.setTextColor(Color.parseColor(ForeColor));
            String txtQues = question.get(Pos).getQuestionDescription();
            txtQues = txtQues + " ";
            txtView.setText(txtQues);
            Typeface typeFace = ClsFeedbackCommon.getTypeface(question.get(Pos).getQuestionProperties().getFontStyle(), mContext);
            // The style-based typeface is replaced on the view by DEFAULT_BOLD, but typeFace is
            // still passed to setDispPixelsAndFontWeight.
            txtView.setTypeface(typeFace);
            QuestionProperties quePro = question.get(Pos).getQuestionProperties();
            txtView.setTypeface(Typeface.DEFAULT_BOLD);
            ClsFeedbackCommon.setDispPixelsAndFontWeight(quePro.getFontSize(), quePro.getFontWeight(), txtView, typeFace, getActivity());


            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int[] mar = ClsFeedbackCommon.getMargin(question, Pos,getActivity());
            margin.setMargins(mar[0], mar[1], mar[2], mar[3]);//left,top,right,bottom
            // Align sets both where the view sits in its parent and where its text sits: "1" is
            // start, "2" is end, "3" is center, and anything else is start.
            margin.gravity = getGravity(question.get(Pos).getQuestionProperties().getAlign());
            setOrientationWeb(question.get(Pos).getQuestionProperties().getAlign(), txtView);
            txtView.setLayoutParams(margin);

            // parseInt throws on empty or non-numeric values. These run before the color defaults,
            // so an empty opacity, radius or shadow still drops the label.
            int opacity = Integer.parseInt(quePro.getOpacity());
            String backColor = quePro.getBackColor();
            String borderColor = quePro.getBorderColor();
            String borShadColor = quePro.getBorderShadowColor();
            int borRadius = Integer.parseInt(quePro.getBorderRadius());
            String border = quePro.getBorder();
            int borShadVal = Integer.parseInt(quePro.getBorderShadow());

            // Empty colors become white so the gradient gets parseable values.
            if (backColor.equals("")) {
                backColor = "#FFFFFF";
            }
            if (borderColor.equals("")) {
                borderColor = "#FFFFFF";
            }
            if (borShadColor.equals("")) {
                borShadColor = "#FFFFFF";
            }
            ClsFeedbackCommon.setGradientToLinLayout(getActivity(), borderColor, borRadius, borShadColor, backColor, txtView, border, borShadVal, opacity);

            // The first question keeps 1sdp on every side. Later ones get a negative top, and
            // middle ones a negative bottom too, to pull neighbours together. A single question
            // takes the first branch.
            if (Pos == 0) {

                txtView.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
            } else if (Pos == question.size() - 1) {
                txtView.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._minus5sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
            } else {
                txtView.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._minus5sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._minus5sdp));
            }

            checkIsSubQuestion(addView, Pos, false);
            ll_main_holder.addView(addView);
            // Sub-questions are added after the label so they appear below it.
            if (question.get(Pos).getIsSubQuestion().equalsIgnoreCase("Y")) {
                addCheckBoxTypeSubQuestion(Pos);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as addLabel, but with zero bottom margin and no layout gravity so an optional
     * description can sit directly below. Sub-questions are added only through addLabelQuestDesc,
     * so they appear only when a description exists.
     */
    private void FunAddLabelforQuestion(int Pos) {

        try {

            String ForeColor = question.get(Pos).getQuestionProperties().getForeColor();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = layoutInflater.inflate(R.layout.lay_sim_question, null);
            TextView txtView = (TextView) addView.findViewById(R.id.txt_sim_question);
            txtView.setTextColor(Color.parseColor(ForeColor));
            txtView.setText(question.get(Pos).getQuestionDescription() + " ");
            Typeface typeFace = ClsFeedbackCommon.getTypeface(question.get(Pos).getQuestionProperties().getFontStyle(), mContext);
            txtView.setTypeface(typeFace);
            setOrientationWeb(question.get(Pos).getQuestionProperties().getAlign(), txtView);
            txtView.setTypeface(Typeface.DEFAULT_BOLD);


            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int[] mar = ClsFeedbackCommon.getMargin(question, Pos,getActivity());
            margin.setMargins(mar[0], mar[1], mar[2], 0);
            txtView.setLayoutParams(margin);
            ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(Pos).getQuestionProperties().getFontSize(), question.get(Pos).getQuestionProperties().getFontWeight(), txtView, typeFace, getActivity());

            QuestionProperties quePro = question.get(Pos).getQuestionProperties();
            int opacity = Integer.parseInt(quePro.getOpacity());
            String backColor = quePro.getBackColor();
            String borderColor = quePro.getBorderColor();
            String borShadColor = quePro.getBorderShadowColor();
            int borRadius = Integer.parseInt(quePro.getBorderRadius());
            String border = quePro.getBorder();
            int borShadVal = Integer.parseInt(quePro.getBorderShadow());

            if (backColor.equals("")) {
                backColor = "#FFFFFF";
            }
            if (borderColor.equals("")) {
                borderColor = "#FFFFFF";
            }
            if (borShadColor.equals("")) {
                borShadColor = "#FFFFFF";
            }
            // An empty description gets the full gradient. Otherwise the description variant is
            // used for the question part.
            if (question.get(Pos).getLabelQuestDesc().equalsIgnoreCase("")) {
                ClsFeedbackCommon.setGradientToLinLayout(getActivity(), borderColor, borRadius, borShadColor, backColor, txtView, border, borShadVal, opacity);
            } else {
                ClsFeedbackCommon.setGradientToLinLayoutForLabelDesc(getActivity(), borderColor, borRadius, borShadColor, backColor, txtView, border, borShadVal, opacity);

            }
            checkIsSubQuestion(addView, Pos, false);
            ll_main_holder.addView(addView);
            //checking Only Question or labelDesc
            if (!question.get(Pos).getLabelQuestDesc().equalsIgnoreCase("")) {
                addLabelQuestDesc(Pos);
            }
        } catch (Exception e) {
        }

    }

    //add QuestionLabelDec after Question when label Exist
    private void addLabelQuestDesc(int Pos) {
        try {

            String ForeColor = question.get(Pos).getQuestionProperties().getForeColor();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = layoutInflater.inflate(R.layout.lay_sim_question_only_label, null);
            TextView txtView = (TextView) addView.findViewById(R.id.txt_sim_question);
            txtView.setTextColor(Color.parseColor(ForeColor));
            txtView.setText(" " + question.get(Pos).getLabelQuestDesc() + " ");
            setOrientationWeb(question.get(Pos).getQuestionProperties().getAlign(), txtView);

            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            txtView.setLayoutParams(margin);

            int[] mar = ClsFeedbackCommon.getMargin(question, Pos,getActivity());
            // The params are changed after setLayoutParams. This still takes effect because the
            // view holds this same instance and is not yet attached.
            margin.setMargins(mar[0], 0, 0, mar[3]);
            //checking to provide minimum  padding
            txtView.setPadding((int) getResources().getDimension(R.dimen._1sdp), ClsFeedbackCommon.getIntToPixel("-2",getActivity()), (int) getResources().getDimension(R.dimen._1sdp), 0);
            // The description font size is derived from the question's font size, not from an
            // answer setting.
            ClsFeedbackCommon.getQuestionDescFont(question.get(Pos).getQuestionProperties().getFontSize(), txtView, getActivity());
            ll_main_holder.addView(addView);
            if (question.get(Pos).getIsSubQuestion().equalsIgnoreCase("Y")) {

                addCheckBoxTypeSubQuestion(Pos);
            }
        } catch (Exception e) {
        }
    }

    //Horizontal
    private View FunAddLabelforQuestionHoriNew(int Pos) {
        View addView = null;
        try {
            String ForeColor = question.get(Pos).getQuestionProperties().getForeColor();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            addView = layoutInflater.inflate(R.layout.lay_sim_question, null);
            TextView txtView = (TextView) addView.findViewById(R.id.txt_sim_question);
            txtView.setTextColor(Color.parseColor(ForeColor));
            txtView.setText(question.get(Pos).getQuestionDescription() + " ");
            Typeface typeFace = ClsFeedbackCommon.getTypeface(question.get(Pos).getQuestionProperties().getFontStyle(), mContext);
            txtView.setTypeface(typeFace);

            txtView.setTypeface(Typeface.DEFAULT_BOLD);

            LinearLayout.LayoutParams param;

            // The label takes a share of onePart that pairs with the answer row built in
            // FunAddLabelforQuestionHorizontal. With onePart 1000: 5 answers give a 250 label and
            // a 750 row, and 4 answers give 350 and 650. Rating style "2" is checked before the
            // answer count.
            int ans_size = question.get(Pos).getScorelist().getScore().size();
            if (question.get(Pos).getAnswerProperties().getRatingStyle().trim().equalsIgnoreCase("2")) {
                if (question.get(Pos).getScorelist().getScore().size() == 2)
                    param = new LinearLayout.LayoutParams((int) (onePart * 0.35), LinearLayout.LayoutParams.WRAP_CONTENT);
                else
                    param = new LinearLayout.LayoutParams((int) (onePart * 0.4), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (ans_size == 4) {
                param = new LinearLayout.LayoutParams((int) (onePart * 0.35), LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (ans_size == 5) {
                param = new LinearLayout.LayoutParams((int) (onePart * 0.25), LinearLayout.LayoutParams.WRAP_CONTENT);

            } else {
                param = new LinearLayout.LayoutParams((int) (onePart * 0.4), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            int[] mar = ClsFeedbackCommon.getMargin(question, Pos,getActivity());
            param.setMargins(mar[0], mar[1], mar[2], mar[3]);
            txtView.setLayoutParams(param);
            ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(Pos).getQuestionProperties().getFontSize(), question.get(Pos).getQuestionProperties().getFontWeight(), txtView, typeFace, getActivity());
            setOrientationWeb(question.get(Pos).getQuestionProperties().getAlign(), txtView);

            QuestionProperties quePro = question.get(Pos).getQuestionProperties();
            int opacity = Integer.parseInt(quePro.getOpacity());
            String backColor = quePro.getBackColor();
            String borderColor = quePro.getBorderColor();
            String borShadColor = quePro.getBorderShadowColor();
            int borRadius = Integer.parseInt(quePro.getBorderRadius());
            String border = quePro.getBorder();
            int borShadVal = Integer.parseInt(quePro.getBorderShadow());

            if (backColor.equals("")) {
                backColor = "#FFFFFF";
            }
            if (borderColor.equals("")) {
                borderColor = "#FFFFFF";
            }
            if (borShadColor.equals("")) {
                borShadColor = "#FFFFFF";
            }
            ClsFeedbackCommon.setGradientToLinLayout(getActivity(), borderColor, borRadius, borShadColor, backColor, txtView, border, borShadVal, opacity);
        } catch (Exception e) {
        }
        return addView;
    }

    //normal Horizontal
    private void FunAddLabelforQuestionHorizontal(int Pos) {
        int higherScorePlacement = 0;
        // A failed read leaves higherScorePlacement at 0. Values 0 and 1 add the boxes in score
        // order and 2 adds them in reverse; any other value adds none.
        try {
            higherScorePlacement = question.get(Pos).getHigherScorePlacement();
        } catch (Exception e) {
            e.printStackTrace();
        }


        CheckBox[] radioButtons = null;
        TextView[] textViews = null;
        int count = question.get(Pos).getScorelist().getScore().size();

        if (question.get(Pos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("1")) {
            radioButtons = new CheckBox[count];
        } else if (question.get(Pos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("2")) {
            textViews = new TextView[count];
        } else if (question.get(Pos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("3")) {
            addThumbs(Pos);
            return;
        }

        LinearLayout layout = new LinearLayout(mContext);
        double answerLayWeight;


        LinearLayout.LayoutParams paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.6), (LinearLayout.LayoutParams.WRAP_CONTENT));
        paramAns.gravity = Gravity.CENTER;
        int size = question.get(Pos).getScorelist().getScore().size();
        int objwidth = 0;
        // For the check box style, counts outside 2 to 5 keep the initial 0.6 row width and
        // objwidth 0.
        if (question.get(Pos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("1")) {
            if (size == 2) {
                paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.6), (LinearLayout.LayoutParams.WRAP_CONTENT));
                // Box width is always the 0.6 share of onePart divided by a per-count factor, even
                // when the row itself is wider. With onePart 1000: 2 boxes get 240, 3 get 171, 4
                // get 133 in a 650 row, and 5 get 127 in a 750 row.
                answerLayWeight = (int) (onePart * 0.6) / 2.5;
                objwidth = (int) answerLayWeight;
            } else if (size == 3) {
                paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.6), (LinearLayout.LayoutParams.WRAP_CONTENT));
                answerLayWeight = (int) (onePart * 0.6) / 3.5;
                objwidth = (int) answerLayWeight;
            } else if (size == 4) {
                paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.65), (LinearLayout.LayoutParams.WRAP_CONTENT));
                answerLayWeight = (int) (onePart * 0.6) / 4.5;
                objwidth = (int) answerLayWeight;
            } else if (size == 5) {
                paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.75), (LinearLayout.LayoutParams.WRAP_CONTENT));
                answerLayWeight = (int) (onePart * 0.6) / 4.7;
                objwidth = (int) answerLayWeight;
            }
        } else {
            if (size == 4) {
                paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.65), (LinearLayout.LayoutParams.WRAP_CONTENT));
                answerLayWeight = (int) (onePart * 0.6) / 4.5;
                objwidth = (int) answerLayWeight;
            } else if (size == 5) {
                paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.75), (LinearLayout.LayoutParams.WRAP_CONTENT));
                answerLayWeight = (int) (onePart * 0.6) / 4.7;
                objwidth = (int) answerLayWeight;
            } else { //default width for others
                paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.6), (LinearLayout.LayoutParams.WRAP_CONTENT));
                answerLayWeight = (int) (onePart * 0.6) / 3.5;
                objwidth = (int) answerLayWeight;
            }
        }

        layout.setLayoutParams(paramAns);
        
        LinearLayout.LayoutParams paramScoreText = new LinearLayout.LayoutParams(objwidth,
                (LinearLayout.LayoutParams.WRAP_CONTENT));
        paramScoreText.gravity = Gravity.CENTER;
        //set margin for textView( score)
        paramScoreText.setMargins((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp),
                (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));

        String ansForColor = question.get(Pos).getAnswerProperties().getForeColor();
        String ansBorder = question.get(Pos).getAnswerProperties().getBorder();
        String ansBackColor = question.get(Pos).getAnswerProperties().getBackColor();
        int ansBorRadius = Integer.parseInt(question.get(Pos).getAnswerProperties().getBorderRadius());
        int ansOpacity = Integer.parseInt(question.get(Pos).getAnswerProperties().getOpacity());
        String ansBorderColor = question.get(Pos).getAnswerProperties().getBorderColor();
        String ansBorderShadColor = question.get(Pos).getAnswerProperties().getBorderShadowColor();
        int ansBorShadowVal = Integer.parseInt(question.get(Pos).getAnswerProperties().getBorderShadow());


        int ans_size = question.get(Pos).getScorelist().getScore().size();

        // only the check box style builds the row that holds the question label
        boolean wrapContentFlag = true;
        if (question.get(Pos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("1")) {// radio button

            if (higherScorePlacement == 0 || higherScorePlacement == 1) {
                for (int i = 0; i < count; i++) {
                    radioHorizonatalNormal(radioButtons, Pos, i, paramScoreText, ans_size, ansForColor, ansBackColor);
                    try {

                        if (ansBackColor.equalsIgnoreCase("")) {
                            ansBackColor = "#FFFFFF";
                        }

                        // A failure while styling the row is logged and the loop goes on, so the
                        // box is still added.
                        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), ansBorderColor, ansBorRadius, ansBorderShadColor, ansBackColor, layout, ansBorder, ansBorShadowVal, ansOpacity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsFatalExceptionLogger.log(e);
                    }


                    layout.addView(radioButtons[i]);

                }
            } else if (higherScorePlacement == 2) {
                for (int k = count - 1; k > -1; k--) {
                    radioHorizonatalNormal(radioButtons, Pos, k, paramScoreText, ans_size, ansForColor, ansBackColor);
                    try {
                        if (ansBackColor.equalsIgnoreCase("")) {
                            ansBackColor = "#FFFFFF";
                        }

                        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), ansBorderColor, ansBorRadius, ansBorderShadColor, ansBackColor, layout, ansBorder, ansBorShadowVal, ansOpacity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsFatalExceptionLogger.log(e);
                    }


                    layout.addView(radioButtons[k]);

                }
            }
            wrapContentFlag = false;

        } else {
            ratingTextHoriCommon(Pos, higherScorePlacement);

        }

        LinearLayout ll_main_layNew = null;
        // Only the check box style builds the row that holds the question label.
        if (!wrapContentFlag) {

            ll_main_layNew = new LinearLayout(mContext);
            ll_main_layNew.setOrientation(LinearLayout.HORIZONTAL);
            ll_main_layNew.setGravity(Gravity.CENTER);
            ll_main_layNew.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll_main_layNew.addView(FunAddLabelforQuestionHoriNew(Pos));
        }
        ll_main_layNew.addView(layout);
        checkIsSubQuestion(ll_main_layNew, Pos, false);
        ll_main_holder.addView(ll_main_layNew);
        if (question.get(Pos).getIsSubQuestion().equalsIgnoreCase("Y")) {

            addCheckBoxTypeSubQuestion(Pos);
        }

    }

    /**
     * Builds check box i of a horizontal row. The boxes act as one single-choice group: a tap
     * checks only the tapped index and clears the others. When ViewSide is true the stored
     * selection is only shown. The array must be filled for every index below ans_size before any
     * tap, which holds because the caller creates all boxes in one loop.
     */
    private void radioHorizonatalNormal(final CheckBox radioButtons[], final int Pos, final int i, LinearLayout.LayoutParams paramScoreText, final int ans_size, String ansForColor, String ansBackColor) {


        radioButtons[i] = new CheckBox(mContext);
        radioButtons[i].setLayoutParams(paramScoreText);
        String checkBoxDesc = question.get(Pos).getScorelist().getScore().get(i).getScoreDescription();
        radioButtons[i].setText(checkBoxDesc + " ");
        Typeface typeFace = ClsFeedbackCommon.getTypeface(question.get(Pos).getAnswerProperties().getAnsFontStyle(), mContext);
        radioButtons[i].setTypeface(typeFace);

        // Empty answer colors fall back to black, so the fore color and the checked tint still
        // parse.
        if (ansForColor.equals("")) {
            ansForColor = "#000000";
        }
        if (ansBackColor.isEmpty()) {
            ansBackColor = "#000000";
        }
        int checkedColor = Color.parseColor(ansBackColor);

        final int defColor = Color.parseColor(ansForColor);
        if (ViewSide && question.get(Pos).getScorelist().getScore().get(i).getSelected().equalsIgnoreCase("yes")) {
            radioButtons[i].setChecked(true);
            // setButtonTintList exists on the view only from API 21, so older devices go through
            // CompoundButtonCompat.
            if (Build.VERSION.SDK_INT < 21) {
                CompoundButtonCompat.setButtonTintList(radioButtons[i], ColorStateList.valueOf(checkedColor));

            } else {
                radioButtons[i].setButtonTintList(ColorStateList.valueOf(checkedColor));
            }

        }
        // setOnClickListener below makes the view clickable again, so only ViewSide boxes, which
        // get no listener, stay unclickable.
        radioButtons[i].setClickable(false);

        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(Pos).getAnswerProperties().getAnsFontSize(), question.get(Pos).getAnswerProperties().getAnsFontWeight(), radioButtons[i], typeFace, getActivity());
        radioButtons[i].setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));


        // getIdentifier returns 0 when the platform has no drawable with this name, and
        // setButtonDrawable(0) then clears the button image.
        int checkBox = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        radioButtons[i].setButtonDrawable(checkBox);
        final int finalSize = ans_size;
        if (!ViewSide) {
            radioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < finalSize; j++) {
                        if (i == j) {
                            radioButtons[j].setChecked(true);
                            radioButtons[j].setTextColor(checkedColor);
                            if (Build.VERSION.SDK_INT < 21) {
                                CompoundButtonCompat.setButtonTintList(radioButtons[j], ColorStateList.valueOf(checkedColor));
                            } else {
                                radioButtons[j].setButtonTintList(ColorStateList.valueOf(checkedColor));
                            }
                            // The selection is written back to the global model at page index
                            // position and question index Pos. That list must line up with this
                            // fragment's question list, or the wrong question is marked. Only
                            // "yes" and "" are ever written.
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Pos).getScorelist().getScore().get(j).setSelected("yes");
                        } else {
                            radioButtons[j].setChecked(false);
                            radioButtons[j].setTextColor(defColor);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Pos).getScorelist().getScore().get(j).setSelected("");
                        }
                    }
                }
            });
        }

    }

    /**
     * A null or empty align counts as "1", and unknown values give start.
     */
    private int getGravity(String alignStr) {
        if (alignStr == null || alignStr.isEmpty()) {
            alignStr = "1";
        }
        switch (alignStr) {
            case "1":
                return GravityCompat.START;
            case "2":
                return GravityCompat.END;
            case "3":
                return Gravity.CENTER;
            default:
                return GravityCompat.START;
        }
    }

    /**
     * Only null is defaulted here, but an empty string also lands in default, so the result
     * matches getGravity.
     */
    private void setOrientationWeb(String str, TextView txtView) {
        if (str == null) {
            str = "1";
        }

        switch (str) {
            case "1":
                txtView.setGravity(GravityCompat.START);
                break;

            case "2":
                txtView.setGravity(GravityCompat.END);
                break;

            case "3":
                txtView.setGravity(Gravity.CENTER);
                break;

            default:
                txtView.setGravity(GravityCompat.START);
                break;
        }

    }

    /**
     * Returns the same mapping as getGravity instead of applying it to a view.
     */
    private int getOrientationWeb(String str) {
        if (str == null) {
            str = "1";
        }

        switch (str) {
            case "1":
                return GravityCompat.START;
            case "2":
                return GravityCompat.END;

            case "3":
                return Gravity.CENTER;

            default:
                return GravityCompat.START;
        }
    }

    /********* Checking internet connectivity **********************/
    public boolean isNetworkAvailable(Context context) {
        // The caller's context is used, not mContext, so this works even before the fragment has
        // one.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            return true;
        }
        return false;
    }
}
