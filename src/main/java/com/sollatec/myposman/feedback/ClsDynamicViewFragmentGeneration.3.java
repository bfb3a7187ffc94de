package com.sollatec.myposman.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.PageBreak;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.adapter.QuestionProperties;
import com.sollatec.myposman.feedback.adapter.Score;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsGlobalProperties;
import java.util.ArrayList;

/**
 * Fragment that builds one page's feedback questions at runtime. When ViewSide is true, answer
 * cells only show stored selections and get no click listeners.
 */
public class ClsDynamicViewFragmentGeneration extends Fragment {

    private Context mContext;
    private LinearLayout ll_main_holder;
    private ArrayList<Question> question;
    private ArrayList<TextView> mListQuestionLabels;

    private int position;
    private PageBreak pagebreaks;
    private boolean ViewSide = false;

    /**
     * Builds a checkbox for sub question i inside a container that starts hidden and is appended
     * to ll_main_holder.
     */
    private void addCheckBoxTypeSubQuestion(final int i) {

        try {

            LinearLayout ll_main_holder_checkbox = new LinearLayout(mContext);
            ll_main_holder_checkbox.setOrientation(LinearLayout.VERTICAL);
            ll_main_holder_checkbox.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params_checkbox = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams params_checkbox_internal = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            ll_main_holder_checkbox.setLayoutParams(params_checkbox);
            params_checkbox_internal.gravity = Gravity.CENTER;

            final CheckBox checkbox = new CheckBox(mContext);
            checkbox.setLayoutParams(params_checkbox_internal);

            checkbox.setText(question.get(i).getQuestionDescription().trim());
            String ForeColor = question.get(i).getQuestionProperties().getForeColor();

            // An empty or malformed ForeColor throws here and the whole sub question is skipped
            // without a trace.
            checkbox.setTextColor(Color.parseColor(ForeColor));
            checkbox.setText(question.get(i).getQuestionDescription() + " ");

            String FontStyle = question.get(i).getQuestionProperties().getFontStyle();

            Typeface tf = ClsFeedbackCommon.getTypeface(FontStyle, mContext);

            checkbox.setTypeface(tf);
            
            String align = question.get(i).getQuestionProperties().getAlign();
            setOrientationWeb(align, checkbox);

            // DEFAULT_BOLD replaces tf on the checkbox, though tf is still passed to
            // setDispPixelsAndFontWeight below.
            checkbox.setTypeface(Typeface.DEFAULT_BOLD);

            final LinearLayout.LayoutParams params_que = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int[] mediaMargin = ClsFeedbackCommon.getMargin(question, i, getActivity());
            params_que.setMargins(mediaMargin[0], mediaMargin[1], mediaMargin[2], mediaMargin[3]);
            checkbox.setLayoutParams(params_que);
            // When checked, copy the main question's selected score onto this sub question
            checkbox.setOnCheckedChangeListener((compoundButton, checked) -> {
                try {
                    if (checkbox.isChecked()) {
                        for (int j = 0; j < question.size(); j++) {
                            // Only the first score marked "yes" on the main question is copied.
                            // The inner loop finds the first main-list score with that code, which
                            // is k unless codes repeat. Its index is then reused on this sub
                            // question's list, so both lists must share order and length. A
                            // shorter sub list throws, and the catch below drops the copy.
                            if (!question.get(j).getQuestionCode().equalsIgnoreCase("")
                                    && question.get(j).getQuestionCode().equalsIgnoreCase(question.get(i).getMainQuestCode())) {
                                ArrayList<Score> score = question.get(j).getScorelist().getScore();

                                for (int k = 0; k < score.size(); k++) {
                                    if (score.get(k).getSelected().equalsIgnoreCase("yes")) {
                                        String scoreCode = score.get(k).getScoreCode();
                                        for (int l = 0; l < question.get(j).getScorelist().getScore().size(); l++) {
                                            if (scoreCode.equalsIgnoreCase(question.get(j).getScorelist().getScore().get(l).getScoreCode())) {
                                                question.get(i).getScorelist().getScore().get(l).setSelected("yes");
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            String strfontSize = question.get(i).getQuestionProperties().getFontSize();
            String strfontweight = question.get(i).getQuestionProperties().getFontWeight();
            ClsFeedbackCommon.setDispPixelsAndFontWeight(strfontSize, strfontweight, checkbox, tf, getActivity());


            QuestionProperties queAttribs = question.get(i).getQuestionProperties();
            // parseInt throws on empty or non-numeric values. The outer catch then swallows it,
            // and since the container is attached last, nothing is added to ll_main_holder.
            int Opacity = Integer.parseInt(queAttribs.getOpacity());
            String BackColor = queAttribs.getBackColor();
            String BorderColor = queAttribs.getBorderColor();
            String Bordershadowcolor = queAttribs.getBorderShadowColor();
            int BorderRadius = Integer.parseInt(queAttribs.getBorderRadius());
            String border = queAttribs.getBorder();
            int borderShadow = Integer.parseInt(queAttribs.getBorderShadow());

            // Empty colors fall back to white; opacity, radius and shadow get no such default.
            if (BackColor.equals(""))
                BackColor = "#FFFFFF";
            if (BorderColor.equals(""))
                BorderColor = "#FFFFFF";
            if (Bordershadowcolor.equals(""))
                Bordershadowcolor = "#FFFFFF";
            ClsFeedbackCommon.setGradientToLinLayout(getActivity(), BorderColor, BorderRadius,
                    Bordershadowcolor, BackColor, checkbox, border, borderShadow, Opacity);

            if (!question.get(i).getLabelQuestDesc().equalsIgnoreCase("")) {

                addLabelQuestDesc(i);


            }

            ll_main_holder_checkbox.addView(checkbox);

            checkIsSubQuestion(ll_main_holder_checkbox, i, true);

            ll_main_holder_checkbox.setVisibility(View.GONE);
            ll_main_holder.addView(ll_main_holder_checkbox);


        } catch (Exception e) {

        }
    }

    /**
     * Builds answer cell rate of question i into ll_int_text and records it in tvView[rate], so a
     * tap on any cell can restyle its siblings.
     */
    private void ratingTextHorizontal(final int i, int rate, final TextView[] tvView, final int ratingCount, LinearLayout ll_int_text, final ArrayList<Score> arrayListScore, LinearLayout.LayoutParams params_int_text) {

        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_text.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout ll_text_main = new LinearLayout(mContext);
        ll_text_main.setLayoutParams(params_text);
        ll_text_main.setOrientation(LinearLayout.VERTICAL);
        ll_text_main.setGravity(Gravity.CENTER_HORIZONTAL);


        tvView[rate] = new TextView(mContext);
        tvView[rate].setText(arrayListScore.get(rate).getScoreDescription() + " ");

        tvView[rate].setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
        // params_int_text is one object shared by every cell built with it, so these margins apply
        // to all of them.
        params_int_text.setMargins((int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp));
        tvView[rate].setLayoutParams(params_int_text);
        tvView[rate].setGravity(Gravity.CENTER);
        // This back color must parse, because unlike the fore color below it has no catch, and the
        // white default further down only covers ll_text_main.
        tvView[rate].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor().trim()));

        try {
            tvView[rate].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Typeface tf = ClsFeedbackCommon.getTypeface(question.get(i).getAnswerProperties().getAnsFontStyle(), mContext);
        // Keeps each score description on one line rather than wrapping.
        tvView[rate].setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvView[rate].setSingleLine(true);

        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(i).getAnswerProperties().getAnsFontSize(),
                question.get(i).getAnswerProperties().getAnsFontWeight(), tvView[rate], tf, getActivity());

        ll_text_main.addView(tvView[rate]);
        ll_int_text.addView(ll_text_main);


        // In ViewSide mode a stored "yes" selection is shown with fore and back colors swapped,
        // and no listener is attached.
        if (ViewSide && question.get(i).getScorelist().getScore().get(rate).getSelected().equalsIgnoreCase("yes")) {
            tvView[rate].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));
            tvView[rate].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
        }

        if (!ViewSide) {
            // Single-choice toggle: tapping the selected cell clears it, and tapping another
            // selects it and clears the rest. For example, with three options and option 0
            // selected, tapping 2 gives "", "", "yes", and tapping 2 again gives all "".
            tvView[rate].setOnClickListener(v -> {
                // By the time of a tap, tvView must hold ratingCount cells, since every one is
                // restyled. Selected cells swap fore and back colors.
                for (int j = 0; j < ratingCount; j++) {

                    if (j == rate) {
                        if (question.get(i).getScorelist().getScore().get(j).getSelected().equalsIgnoreCase("yes")) {
                            // Writes go through the global object for page position while reads
                            // use question, so the toggle only works if question holds those same
                            // Question objects.
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(i).getScorelist().getScore().get(j).setSelected("");
                            tvView[j].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
                            checkSelectMultipleSubQuest(rate, i, false);
                            tvView[j].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));
                        } else {
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(i).getScorelist().getScore().get(j).setSelected("yes");
                            checkSelectMultipleSubQuest(rate, i, true);
                            tvView[j].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));
                            tvView[j].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
                        }
                    } else {
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(i).getScorelist().getScore().get(j).setSelected("");
                        tvView[j].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
                        tvView[j].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));
                    }

                }
            });
        }

        String backGroundcolor = question.get(i).getAnswerProperties().getBackColor();
        // A non-numeric opacity, radius or shadow throws here, after the cell is already in
        // ll_int_text, leaving it unstyled. The exception reaches the caller.
        int opacity = Integer.parseInt(question.get(i).getAnswerProperties().getOpacity());
        int borderRadius = Integer.parseInt(question.get(i).getAnswerProperties().getBorderRadius());
        String borderColor = question.get(i).getAnswerProperties().getBorderColor();
        String border = question.get(i).getAnswerProperties().getBorder();
        int borderShadow = Integer.parseInt(question.get(i).getAnswerProperties().getBorderShadow());
        String borderShadowColor = question.get(i).getAnswerProperties().getBorderShadowColor();

        if (backGroundcolor.equals(""))
            backGroundcolor = "#FFFFFF";

        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), borderColor, borderRadius, borderShadowColor,
                backGroundcolor, ll_text_main, border, borderShadow, opacity);

    }

    /**
     * Same as ratingTextHorizontal except for wider horizontal padding, no background color on the
     * text view itself, and a fore color parse with no catch that throws on a bad value.
     */
    private void ratingTextVertical(final int i, final int rate, final TextView[] tvView, final int ratingCount, LinearLayout ll_int_text, final ArrayList<Score> arrayListScore, LinearLayout.LayoutParams params_int_text) {
        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_text.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout ll_text_main = new LinearLayout(mContext);
        ll_text_main.setLayoutParams(params_text);
        ll_text_main.setOrientation(LinearLayout.VERTICAL);
        ll_text_main.setGravity(Gravity.CENTER_HORIZONTAL);

        tvView[rate] = new TextView(mContext);
        tvView[rate].setText(arrayListScore.get(rate).getScoreDescription() + " ");
        tvView[rate].setPadding((int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp));
        tvView[rate].setLayoutParams(params_int_text);
        params_int_text.setMargins((int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp));
        tvView[rate].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));

        Typeface tf = ClsFeedbackCommon.getTypeface(question.get(i).getAnswerProperties().getAnsFontStyle(), mContext);
        tvView[rate].setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvView[rate].setSingleLine(true);
        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(i).getAnswerProperties().getAnsFontSize(), question.get(i).getAnswerProperties().getAnsFontWeight(), tvView[rate], tf, getActivity());

        ll_text_main.addView(tvView[rate]);
        ll_int_text.addView(ll_text_main);

        if (ViewSide && question.get(i).getScorelist().getScore().get(rate).getSelected().equalsIgnoreCase("yes")) {
            tvView[rate].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));
            tvView[rate].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
        }

        if (!ViewSide) {
            tvView[rate].setOnClickListener(v -> {
                for (int j = 0; j < ratingCount; j++) {

                    if (j == rate) {
                        if (question.get(i).getScorelist().getScore().get(j).getSelected().equalsIgnoreCase("yes")) {
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(i).getScorelist().getScore().get(rate).setSelected("");
                            tvView[j].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
                            tvView[j].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));

                            checkSelectMultipleSubQuest(rate, i, false);
                        } else {
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(i).getScorelist().getScore().get(j).setSelected("yes");
                            checkSelectMultipleSubQuest(rate, i, true);
                            tvView[j].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));
                            tvView[j].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
                        }
                    } else {
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(i).getScorelist().getScore().get(j).setSelected("");
                        tvView[j].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
                        tvView[j].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));
                    }

                }
            });
        }


        String backGroundcolor = question.get(i).getAnswerProperties().getBackColor();
        int opacity = Integer.parseInt(question.get(i).getAnswerProperties().getOpacity());
        int borderRadius = Integer.parseInt(question.get(i).getAnswerProperties().getBorderRadius());
        String borderColor = question.get(i).getAnswerProperties().getBorderColor();
        String border = question.get(i).getAnswerProperties().getBorder();
        int borderShadow = Integer.parseInt(question.get(i).getAnswerProperties().getBorderShadow());
        String borderShadowColor = question.get(i).getAnswerProperties().getBorderShadowColor();

        if (backGroundcolor.equals(""))
            backGroundcolor = "#FFFFFF";

        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), borderColor, borderRadius, borderShadowColor,
                backGroundcolor, ll_text_main, border, borderShadow, opacity);

    }

    /**
     * The label view goes into mListQuestionLabels even when the label is empty and the header is
     * never added.
     */
    private void addMainHeader() {
        try {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View QuestionType = mInflater.inflate(R.layout.lay_sim_question_for_label, null);
            TextView tv_Question_for_label = (TextView) QuestionType.findViewById(R.id.txt_sim_question_type);
            tv_Question_for_label.setBackgroundColor(getResources().getColor(R.color.colorSimon));
            Typeface tf = ClsFeedbackCommon.getTypeface("1", mContext);
            tv_Question_for_label.setTypeface(tf);

            if (!pagebreaks.getQuestionGroup().getQuestionForLabel().equalsIgnoreCase("")) {
                tv_Question_for_label.setText(pagebreaks.getQuestionGroup().getQuestionForLabel() + " ");
                ll_main_holder.addView(QuestionType);
            }

            mListQuestionLabels.add(tv_Question_for_label);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void addSpace(int i) {
        try {
            // 1000 requests a fixed 10px gap instead of a question-based one
            if (i == 1000) {
                View view = new View(getActivity());
                ViewGroup.LayoutParams params_space = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
                view.setLayoutParams(params_space);
                ll_main_holder.addView(view);
            } else if (question.get(i).getQuestionCode().equals("0000")) {
                View view = new View(getActivity());
                ViewGroup.LayoutParams params_space = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSpaceSize(i));
                view.setLayoutParams(params_space);
                checkIsSubQuestion(view, i, false);
                ll_main_holder.addView(view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The answer font size doubles as the spacer height in raw pixels, so "14" gives a 14px gap.
     * Null falls back to 10, while an empty or non-numeric value throws and addSpace then adds no
     * spacer.
     */
    private int getSpaceSize(int i) {
        String S = question.get(i).getAnswerProperties().getAnsFontSize();
        if (S == null) {
            S = "10";
        }
        return Integer.parseInt(S);
    }

}
