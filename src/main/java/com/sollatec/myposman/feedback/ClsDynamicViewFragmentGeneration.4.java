package com.sollatec.myposman.feedback;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsGlobalProperties;
import java.util.ArrayList;

/**
 * Builds answer views for feedback questions at runtime into ll_main_holder. Checkbox clicks write
 * back to the shared global model at page `position`, using the same question index i and score
 * index j as the local list. The local list and that page must therefore keep the same question
 * and score order.
 */
public class ClsDynamicViewFragmentGeneration extends Fragment {

    private Context mContext;
    private ArrayList<Question> question;
    private LinearLayout ll_main_holder;
    /**
     * Index of the page in the global model that this fragment's question list belongs to.
     */
    private int position;
    /**
     * When true, the answers are shown read-only from the saved selections instead of being
     * editable.
     */
    private boolean ViewSide = false;
    private int onePart;

    /**
     * Builds the checkbox answer block for question i, either vertically or horizontally, and adds
     * it to ll_main_holder. Sub-question views follow it when the question is flagged "Y",
     * ignoring case.
     */
    private void addCheckBox(int i) {

        // If reading the placement throws, it stays 0 and the options are listed in score order.
        int placement = 0;
        try {
            placement = question.get(i).getHigherScorePlacement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an answer placement of "1", ignoring case, uses the vertical layout. Every other
        // value, including "", uses the horizontal layout.
        boolean questypeone = question.get(i).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1");
        try {
            if (questypeone) {
                //question Holder vertical
                FunAddLabelforQuestion(i);
                int temp2 = question.get(i).getScorelist().getScore().size();
                CheckBox[] chkbox = new CheckBox[temp2];
                //options holder orientation vertical
                LinearLayout ll_Simonsays_Radio_Grid_Option = new LinearLayout(mContext);
                LinearLayout.LayoutParams AnswerOptionHoleerVerticalParm = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                AnswerOptionHoleerVerticalParm.gravity = Gravity.CENTER_HORIZONTAL;
                AnswerOptionHoleerVerticalParm.leftMargin = (int) getResources().getDimension(R.dimen._1sdp);
                AnswerOptionHoleerVerticalParm.rightMargin = (int) getResources().getDimension(R.dimen._1sdp);
                AnswerOptionHoleerVerticalParm.topMargin = (int) getResources().getDimension(R.dimen._1sdp);
                AnswerOptionHoleerVerticalParm.bottomMargin = (int) getResources().getDimension(R.dimen._1sdp);
                ll_Simonsays_Radio_Grid_Option.setLayoutParams(AnswerOptionHoleerVerticalParm);
                //option holder orientation vertical

                //checkbox orientaion vertical
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.START;
                //checkbox orientaion vertical

                String foreColor = question.get(i).getAnswerProperties().getForeColor();
                String border = question.get(i).getAnswerProperties().getBorder();
                String backColor = question.get(i).getAnswerProperties().getBackColor();
                // parseInt throws on an empty or non-numeric value. The outer catch then ends the
                // build for this question. In the vertical path the label has already been added
                // to the screen, but the options never are.
                int il_border_shadow = Integer.parseInt(question.get(i).getAnswerProperties().getBorderShadow());
                int opacity = Integer.parseInt(question.get(i).getAnswerProperties().getOpacity());
                String il_border_color = question.get(i).getAnswerProperties().getBorderColor();
                String il_border_shadow_color = question.get(i).getAnswerProperties().getBorderShadowColor();
                int il_border_radius = Integer.parseInt(question.get(i).getAnswerProperties().getBorderRadius());

                // placement 2 lists the options in reverse order
                if (placement == 0 || placement == 1) {
                    for (int j = 0; j < temp2; j++) {
                        checkBoxVertical(chkbox, i, j, foreColor, params, backColor);
                        try {
                            // An empty back color becomes white for the holder's gradient. The
                            // styling is applied again on every pass with the same arguments, so
                            // the last pass decides the look.
                            if (backColor.equals(""))
                                backColor = "#FFFFFF";
                            try {
                                ClsFeedbackCommon.setGradientToLinLayout(getActivity(), il_border_color, il_border_radius, il_border_shadow_color,
                                        backColor, ll_Simonsays_Radio_Grid_Option, border, il_border_shadow, opacity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashlyticsFatalExceptionLogger.log(e);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashlyticsFatalExceptionLogger.log(e);
                        }
                        ll_Simonsays_Radio_Grid_Option.addView(chkbox[j]);
                    }
                } else if (placement == 2) {
                    // Placement 2 adds the options to the holder in reverse order, but each
                    // checkbox stays in chkbox[j] for its own score j. A click therefore still
                    // updates the right score whatever the display order. With three scores, the
                    // display order is 2, 1, 0.
                    for (int j = temp2 - 1; j > -1; j--) {
                        checkBoxVertical(chkbox, i, j, foreColor, params, backColor);
                        try {
                            if (backColor.equals(""))
                                backColor = "#FFFFFF";
                            try {
                                ClsFeedbackCommon.setGradientToLinLayout(getActivity(), il_border_color, il_border_radius, il_border_shadow_color,
                                        backColor, ll_Simonsays_Radio_Grid_Option, border, il_border_shadow, opacity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashlyticsFatalExceptionLogger.log(e);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashlyticsFatalExceptionLogger.log(e);
                        }
                        ll_Simonsays_Radio_Grid_Option.addView(chkbox[j]);
                    }
                }
                ll_Simonsays_Radio_Grid_Option.setOrientation(LinearLayout.VERTICAL);
                ll_Simonsays_Radio_Grid_Option.setPadding((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                // checkIsSubQuestion runs before the holder is added to ll_main_holder. Any
                // sub-question views from addCheckBoxTypeSubQuestion are added after it, so they
                // appear below this question.
                checkIsSubQuestion(ll_Simonsays_Radio_Grid_Option, i, false);
                ll_main_holder.addView(ll_Simonsays_Radio_Grid_Option);
                if (question.get(i).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(i);
                }

            } else {
                LinearLayout ll_Simonsays_Radio_Horizontolly_holder = new LinearLayout(mContext);
                ll_Simonsays_Radio_Horizontolly_holder.setOrientation(LinearLayout.HORIZONTAL);
                ll_Simonsays_Radio_Horizontolly_holder.setGravity(Gravity.CENTER);
                final LinearLayout.LayoutParams hhHoleerParm = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                ll_Simonsays_Radio_Horizontolly_holder.setLayoutParams(hhHoleerParm);
                //question holder horizontally
                ll_Simonsays_Radio_Horizontolly_holder.addView(FunAddLabelforQuestionHoriNew(i));


                int temp2 = question.get(i).getScorelist().getScore().size();
                CheckBox[] chkbox = new CheckBox[temp2];
                //options holder orientation horizontally
                final LinearLayout ll_Simonsays_Radio_Grid_Option2 = new LinearLayout(mContext);
                LinearLayout.LayoutParams AnswerOptionHoleerVerticalParm = new LinearLayout.LayoutParams(
                        (int) (onePart * .5),
                        LayoutParams.WRAP_CONTENT);
                AnswerOptionHoleerVerticalParm.gravity = Gravity.CENTER_HORIZONTAL;
                AnswerOptionHoleerVerticalParm.leftMargin = (int) getResources().getDimension(R.dimen._1sdp);
                AnswerOptionHoleerVerticalParm.rightMargin = (int) getResources().getDimension(R.dimen._1sdp);
                AnswerOptionHoleerVerticalParm.topMargin = (int) getResources().getDimension(R.dimen._1sdp);
                AnswerOptionHoleerVerticalParm.bottomMargin = (int) getResources().getDimension(R.dimen._1sdp);
                ll_Simonsays_Radio_Grid_Option2.setLayoutParams(AnswerOptionHoleerVerticalParm);
                //option holder orientation horizontally


                //checkbox orientaion horizontally
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.START;
                //checkbox orientation horizontally
                String foreColor = question.get(i).getAnswerProperties().getForeColor();
                String border = question.get(i).getAnswerProperties().getBorder();
                String backColor = question.get(i).getAnswerProperties().getBackColor();
                int il_border_shadow = Integer.parseInt(question.get(i).getAnswerProperties().getBorderShadow());
                int opacity = Integer.parseInt(question.get(i).getAnswerProperties().getOpacity());
                String il_border_color = question.get(i).getAnswerProperties().getBorderColor();
                String il_border_shadow_color = question.get(i).getAnswerProperties().getBorderShadowColor();
                int il_border_radius = Integer.parseInt(question.get(i).getAnswerProperties().getBorderRadius());

                if (placement == 0 || placement == 1) {
                    for (int j = 0; j < temp2; j++) {
                        checkBoxHorizontal(chkbox, i, j, foreColor, params,backColor);
                        try {
                            if (backColor.equals(""))
                                backColor = "#FFFFFF";
                            try {
                                ClsFeedbackCommon.setGradientToLinLayout(getActivity(), il_border_color, il_border_radius, il_border_shadow_color,
                                        backColor, ll_Simonsays_Radio_Grid_Option2, border, il_border_shadow, opacity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashlyticsFatalExceptionLogger.log(e);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashlyticsFatalExceptionLogger.log(e);
                        }
                        ll_Simonsays_Radio_Grid_Option2.addView(chkbox[j]);

                    }
                } else if (placement == 2) {
                    for (int j = temp2 - 1; j > -1; j--) {
                        checkBoxHorizontal(chkbox, i, j, foreColor, params, backColor);
                        try {
                            if (backColor.equals(""))
                                backColor = "#FFFFFF";
                            try {
                                ClsFeedbackCommon.setGradientToLinLayout(getActivity(), il_border_color, il_border_radius, il_border_shadow_color,
                                        backColor, ll_Simonsays_Radio_Grid_Option2, border, il_border_shadow, opacity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashlyticsFatalExceptionLogger.log(e);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashlyticsFatalExceptionLogger.log(e);
                        }
                        ll_Simonsays_Radio_Grid_Option2.addView(chkbox[j]);
                    }
                }
                ll_Simonsays_Radio_Grid_Option2.setOrientation(LinearLayout.HORIZONTAL);
                ll_Simonsays_Radio_Grid_Option2.setPadding((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                ll_Simonsays_Radio_Horizontolly_holder.addView(ll_Simonsays_Radio_Grid_Option2);
                // In the horizontal path the label and the options share one holder. That holder
                // is checked for a sub-question and then added to ll_main_holder as one unit.
                checkIsSubQuestion(ll_Simonsays_Radio_Horizontolly_holder, i, false);
                ll_main_holder.addView(ll_Simonsays_Radio_Horizontolly_holder);
                if (question.get(i).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(i);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates checkbox j for question i in the vertical layout, storing it in chkbox[j] for the
     * caller to add. chkbox must have at least j + 1 slots.
     */
    private void checkBoxVertical(CheckBox[] chkbox, int i, int j, String foreColor, LinearLayout.LayoutParams params, String backColor) {
        chkbox[j] = new CheckBox(mContext);
        chkbox[j].setLayoutParams(params);
        String scoreDescription = question.get(i).getScorelist().getScore().get(j).getScoreDescription();
        chkbox[j].setText(scoreDescription + " ");
        Typeface typeface = ClsFeedbackCommon.getTypeface(question.get(i).getAnswerProperties().getAnsFontStyle(), mContext);
        chkbox[j].setTypeface(typeface);
        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(i).getAnswerProperties().getAnsFontSize(),
                question.get(i).getAnswerProperties().getAnsFontWeight(), chkbox[j], typeface, getActivity());
        // An empty fore color or back color falls back to black, for this checkbox only. The
        // caller's strings are not changed.
        if (foreColor.equals("")) {
            foreColor = "#000000";
        }
        if (backColor.isEmpty()) {
            backColor = "#000000";
        }
        // Color.parseColor throws IllegalArgumentException on a malformed color string. That
        // exception reaches the caller's outer catch and stops the whole question.
        int temp = Color.parseColor(backColor);
        int myColor = Color.parseColor(foreColor);
        // in view mode the answers are shown read-only
        if (ViewSide) {
            chkbox[j].setClickable(false);
            String selected = question.get(i).getScorelist().getScore().get(j).getSelected();
            if (selected.equalsIgnoreCase("yes")) {
                chkbox[j].setChecked(true);
                // CompoundButton.setButtonTintList exists only from API 21. Older devices use the
                // compat helper instead.
                if (Build.VERSION.SDK_INT < 21) {
                    CompoundButtonCompat.setButtonTintList(chkbox[j], ColorStateList.valueOf(temp));
                } else {
                    chkbox[j].setButtonTintList(ColorStateList.valueOf(temp));
                }
            }
        }
        chkbox[j].setPadding(0, (int) getResources().getDimension(R.dimen._1sdp),
                (int) getResources().getDimension(R.dimen._1sdp),
                (int) getResources().getDimension(R.dimen._1sdp));
        // getIdentifier returns 0 when the system has no drawable with this name.
        // CompoundButton.setButtonDrawable(0) then sets no button drawable.
        int id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        chkbox[j].setButtonDrawable(id);
        chkbox[j].setTextColor(myColor);

        if (!ViewSide) {
            // The lambda captures the array and j, so each listener always updates its own score,
            // even after the loop has moved on.
            chkbox[j].setOnClickListener(view -> {
                if (chkbox[j].isChecked()) {

                    // While checked, the text and the button tint both use the back color.
                    // Unchecking restores the fore color as the text color.
                    chkbox[j].setTextColor(temp);
                    if (Build.VERSION.SDK_INT < 21) {
                        CompoundButtonCompat.setButtonTintList(chkbox[j], ColorStateList.valueOf(temp));
                    } else {
                        chkbox[j].setButtonTintList(ColorStateList.valueOf(temp));
                    }
                    // The model records a selection as "yes" and clears it to "". View mode checks
                    // for "yes" ignoring case, so both places must use the same value.
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().
                            getQuestionList().getQuestion().get(i).
                            getScorelist().getScore().get(j).setSelected("yes");
                } else {
                    chkbox[j].setTextColor(myColor);

                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().
                            getQuestionList().getQuestion().get(i).
                            getScorelist().getScore().get(j).setSelected("");
                }
            });
        }
    }

    /**
     * Creates checkbox j for question i in the horizontal layout. It matches checkBoxVertical
     * except for the order of steps and where the text color is set.
     */
    private void checkBoxHorizontal(CheckBox[] chkbox, int i, int j, String foreColor, LinearLayout.LayoutParams params, String backColor) {
        chkbox[j] = new CheckBox(mContext);
        chkbox[j].setLayoutParams(params);
        String scoreDescription = question.get(i).getScorelist().getScore().get(j).getScoreDescription();
        chkbox[j].setText(scoreDescription + " ");

        // Same fallback as checkBoxVertical. This method sets the text color only inside the click
        // listener.
        if (foreColor.equals("")) {
            foreColor = "#000000";
        }
        if (backColor.isEmpty()) {
            backColor = "#000000";
        }
        int temp = Color.parseColor(backColor);
        int myColor = Color.parseColor(foreColor);

        if (ViewSide) {
            chkbox[j].setClickable(false);
            String selected = question.get(i).getScorelist().getScore().get(j).getSelected();
            if (selected.equalsIgnoreCase("yes")) {
                chkbox[j].setChecked(true);
                if (Build.VERSION.SDK_INT < 21) {
                    CompoundButtonCompat.setButtonTintList(chkbox[j], ColorStateList.valueOf(temp));
                } else {
                    chkbox[j].setButtonTintList(ColorStateList.valueOf(temp));
                }
            }
        }
        Typeface typeface = ClsFeedbackCommon.getTypeface(question.get(i).getAnswerProperties().getAnsFontStyle(), mContext);
        chkbox[j].setTypeface(typeface);
        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(i).getAnswerProperties().getAnsFontSize(),
                question.get(i).getAnswerProperties().getAnsFontWeight(), chkbox[j], typeface, getActivity());
        chkbox[j].setPadding(0, (int) getResources().getDimension(R.dimen._1sdp),
                (int) getResources().getDimension(R.dimen._1sdp),
                (int) getResources().getDimension(R.dimen._1sdp));
        int id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        chkbox[j].setButtonDrawable(id);
        if (!ViewSide) {
            chkbox[j].setOnClickListener(view -> {
                if (chkbox[j].isChecked()) {

                    chkbox[j].setTextColor(temp);
                    if (Build.VERSION.SDK_INT < 21) {
                        CompoundButtonCompat.setButtonTintList(chkbox[j], ColorStateList.valueOf(temp));
                    } else {
                        chkbox[j].setButtonTintList(ColorStateList.valueOf(temp));
                    }
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().
                            getQuestionList().getQuestion().get(i).
                            getScorelist().getScore().get(j).setSelected("yes");
                } else {
                    chkbox[j].setTextColor(myColor);
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().
                            getQuestionList().getQuestion().get(i).
                            getScorelist().getScore().get(j).setSelected("");
                }
            });
        }
    }
}
