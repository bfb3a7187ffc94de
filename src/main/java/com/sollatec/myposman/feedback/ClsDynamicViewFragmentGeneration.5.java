package com.sollatec.myposman.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.adapter.ViewCode;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsGlobalProperties;
import java.util.ArrayList;

/**
 * Fragment that builds the feedback question views dynamically: radio-style option views
 * (checked text views or checkboxes) for a question, and the visibility of sub-question views.
 */
public class ClsDynamicViewFragmentGeneration extends Fragment {

    private Context mContext;
    private int position;

    /**
     * variables Declaration
     */
    private LinearLayout ll_main_holder;
    private boolean ViewSide = false;
    private ArrayList<ViewCode> arylst_view = new ArrayList<>();
    private ArrayList<Question> question;

    @SuppressLint("SetTextI18n")
    private void addRadioButton(int iPos) {

        /**  getHigherScorePlacement value is 0 or 1 then score is in normal Ascending order (1,2,3...)
         *   getHigherScorePlacement value is 2 then score is in descending order  (7,6,5,4,3,2...)
         */

        int scorePlacement = 0;
        try {
            // On any failure reading the placement, the stack trace is printed and scorePlacement
            // stays 0, so options are built in ascending order. The method returns only if
            // printing the trace itself throws.
            scorePlacement = question.get(iPos).getHigherScorePlacement();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                return;
            }
        }
        try {
            if (question.get(iPos).getAnswerProperties().getAnsPlacement().equals("1")) {

                // The label is added before the answer properties are parsed below. If a later
                // step throws, the outer catch leaves this label on screen with no option row
                // under it.
                FunAddLabelforQuestion(iPos);

                /**Defining the dynamic CheckBox UI for the selected Question*/

                int count = question.get(iPos).getScorelist().getScore().size();

                // Only one of these arrays is allocated. Style "1" uses ckBox, and every other
                // style reaches the else branch below, which uses textBox. A style other than "1"
                // or "2" leaves textBox null, so building throws and the outer catch skips the
                // question.
                CheckBox[] ckBox = null;
                CheckedTextView[] textBox = null;
                if (question.get(iPos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("1")) {
                    ckBox = new CheckBox[count];
                } else if (question.get(iPos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("2")) {
                    textBox = new CheckedTextView[count];
                }

                /** Defining the parameter for deciding the UI according to the given count */

                LinearLayout linearLayout = new LinearLayout(mContext);


                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.gravity = Gravity.CENTER_HORIZONTAL;

                params1.setMargins((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
                linearLayout.setLayoutParams(params1);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.START;
                params.setMargins((int) getResources().getDimension(R.dimen._1sdp), (int) 0, (int) getResources().getDimension(R.dimen._1sdp), 0);
                String foreColor = question.get(iPos).getAnswerProperties().getForeColor();

                String borderStyle = question.get(iPos).getAnswerProperties().getBorder();
                String backColor = question.get(iPos).getAnswerProperties().getBackColor();
                String borderRadius = question.get(iPos).getAnswerProperties().getBorderRadius();
                // Integer.parseInt throws on an empty or non-numeric value here and at the next
                // parses. The outer catch then drops the whole option row.
                int borderRadius1 = Integer.parseInt(borderRadius);
                int opacity = Integer.parseInt(question.get(iPos).getAnswerProperties().getOpacity());
                String strBorderColor = question.get(iPos).getAnswerProperties().getBorderColor();
                String strBorderShadowColor = question.get(iPos).getAnswerProperties().getBorderShadowColor();
                int borderShadow = Integer.parseInt(question.get(iPos).getAnswerProperties().getBorderShadow());

                // High->Normal

                if (question.get(iPos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("1")) {

                    // Placement 0 or 1 adds options in score order. Placement 2 adds them
                    // reversed. Any other value adds no options, but the empty row is still added
                    // to ll_main_holder.
                    if (scorePlacement == 0 || scorePlacement == 1) {
                        for (int i = 0; i < count; i++) {
                            radioVerticalNormal(ckBox, iPos, i, params, count, foreColor, backColor);
                            try {
                                if (backColor.equalsIgnoreCase(""))
                                    backColor = "#FFFFFF";
                                ClsFeedbackCommon.setGradientToLinLayout(getActivity(), strBorderColor, borderRadius1, strBorderShadowColor, backColor, linearLayout, borderStyle, borderShadow, opacity);
                            } catch (Exception ex) {
                                try {
                                    ex.printStackTrace();
                                    CrashlyticsFatalExceptionLogger.log(ex);
                                } catch (Exception e2) {
                                    // If logging the styling failure also throws, the whole
                                    // question is abandoned before the row reaches ll_main_holder.
                                    return;
                                }
                            }

                            linearLayout.addView(ckBox[i]);
                        }
                    }
                    // High->Reverse
                    if (scorePlacement == 2) {
                        // Reverse order changes only the order of addView, not the array index.
                        // With count = 5 the views are added as 4,3,2,1,0, and each view still
                        // writes its own score entry when clicked.
                        for (int i = (count - 1); i > -1; i--) {
                            radioVerticalNormal(ckBox, iPos, i, params, count, foreColor, backColor);

                            try {
                                if (backColor.equalsIgnoreCase(""))
                                    backColor = "#FFFFFF";
                                ClsFeedbackCommon.setGradientToLinLayout(getActivity(), strBorderColor, borderRadius1, strBorderShadowColor, backColor, linearLayout, borderStyle, borderShadow, opacity);
                            } catch (Exception ex) {
                                try {
                                    ex.printStackTrace();
                                    CrashlyticsFatalExceptionLogger.log(ex);
                                } catch (Exception e2) {
                                    return;
                                }
                            }
                            linearLayout.addView(ckBox[i]);
                        }

                    }
                } else {
                    // High->Normal

                    if (scorePlacement == 0 || scorePlacement == 1) {
                        for (int i = 0; i < count; i++) {
                            radioVerticalChecked(textBox, iPos, i, params, count, foreColor);

                            try {
                                if (backColor.equalsIgnoreCase(""))
                                    backColor = "#FFFFFF";
                                ClsFeedbackCommon.setGradientToLinLayout(getActivity(), strBorderColor, borderRadius1, strBorderShadowColor, backColor, linearLayout, borderStyle, borderShadow, opacity);
                            } catch (Exception ex) {
                                try {
                                    ex.printStackTrace();
                                    CrashlyticsFatalExceptionLogger.log(ex);
                                } catch (Exception e2) {
                                    return;
                                }
                            }

                            linearLayout.addView(textBox[i]);
                        }
                    }
                    // High->Reverse
                    if (scorePlacement == 2) {
                        for (int i = (count - 1); i > -1; i--) {
                            radioVerticalChecked(textBox, iPos, i, params, count, foreColor);
                            try {
                                if (backColor.equalsIgnoreCase(""))
                                    backColor = "#FFFFFF";
                                ClsFeedbackCommon.setGradientToLinLayout(getActivity(), strBorderColor, borderRadius1, strBorderShadowColor, backColor, linearLayout, borderStyle, borderShadow, opacity);
                            } catch (Exception ex) {
                                try {
                                    ex.printStackTrace();
                                    CrashlyticsFatalExceptionLogger.log(ex);
                                } catch (Exception e2) {
                                    return;
                                }
                            }
                            linearLayout.addView(textBox[i]);
                        }
                    }
                }

                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));

                // This runs before the row is attached to ll_main_holder.
                checkIsSubQuestion(linearLayout, iPos, false);
                ll_main_holder.addView(linearLayout);

                // Sub-question checkboxes are built only when the flag is "Y", and only after the
                // option row has been added.
                if (question.get(iPos).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(iPos);
                }

            } else {
                FunAddLabelforQuestionHorizontal(iPos);
            }
        } catch (Exception e) {
            // a question that cannot be built is skipped silently
        }
    }

    /**
     * Builds one option at textBox[index]. The shared array lets each click listener recolour and
     * uncheck its siblings. A selected option swaps the colours, showing backColor text on a
     * foreColor background.
     */
    private void radioVerticalChecked(final CheckedTextView[] textBox, final int iPos, final int index, LinearLayout.LayoutParams params, final int count, String foreColor) {


        textBox[index] = new CheckedTextView(mContext);
        textBox[index].setLayoutParams(params);
        textBox[index].setGravity(Gravity.CENTER);
        textBox[index].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        String questions = question.get(iPos).getScorelist().getScore().get(index).getScoreDescription();
        textBox[index].setText(questions + " ");

        Typeface tf = ClsFeedbackCommon.getTypeface(question.get(iPos).getAnswerProperties().getAnsFontStyle(), mContext);
        textBox[index].setTypeface(tf);

        if (foreColor.equals("")) foreColor = "#000000";

        if (question.get(iPos).getScorelist().getScore().get(index).getSelected().equalsIgnoreCase("yes")) {
            // Color.parseColor throws on an empty or malformed colour. Here the raw property is
            // parsed, not the defaulted foreColor.
            textBox[index].setTextColor(Color.parseColor(question.get(iPos).getAnswerProperties().getBackColor()));

            textBox[index].setBackgroundColor(Color.parseColor(question.get(iPos).getAnswerProperties().getForeColor()));

        } else {
            textBox[index].setTextColor(Color.parseColor(question.get(iPos).getAnswerProperties().getForeColor()));

            textBox[index].setBackgroundColor(Color.parseColor(question.get(iPos).getAnswerProperties().getBackColor()));

        }

        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(iPos).getAnswerProperties().getAnsFontSize(), question.get(iPos).getAnswerProperties().getAnsFontWeight(), textBox[index], tf, getActivity());
        textBox[index].setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));

        // When ViewSide is true the row only shows the stored selection and gets no listener. When
        // it is false the row is editable.
        if (ViewSide) {
            if (question.get(iPos).getScorelist().getScore().get(index).getSelected().equalsIgnoreCase("yes")) {
                textBox[index].setChecked(true);
            }
            textBox[index].setClickable(false);
        }
        if (!ViewSide) {
            textBox[index].setOnClickListener(view -> {
                // Single-select: the clicked option gets "yes" and every other option of the
                // question gets "", both on screen and in the global data for page `position`.
                // This assumes iPos indexes the same question in `question` and in that global
                // list. checkSelectMultipleSubQuest runs once per option: once with true and
                // count-1 times with false, always with the clicked index.
                for (int j = 0; j < count; j++) {
                    if (index == j) {
                        textBox[j].setTextColor(Color.parseColor(question.get(iPos).getAnswerProperties().getBackColor()));

                        textBox[j].setBackgroundColor(Color.parseColor(question.get(iPos).getAnswerProperties().getForeColor()));

                        checkSelectMultipleSubQuest(index, iPos, true);

                        textBox[j].setChecked(true);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(iPos).getScorelist().getScore().get(j).setSelected("yes");

                    } else {
                        textBox[j].setChecked(false);
                        checkSelectMultipleSubQuest(index, iPos, false);
                        textBox[j].setTextColor(Color.parseColor(question.get(iPos).getAnswerProperties().getForeColor()));

                        textBox[j].setBackgroundColor(Color.parseColor(question.get(iPos).getAnswerProperties().getBackColor()));

                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(iPos).getScorelist().getScore().get(j).setSelected("");
                    }
                }
            });
        }


    }

    /**
     * Builds one CheckBox at checkBox[index]. Its click listener uses the shared array to keep
     * exactly one option checked.
     */
    private void radioVerticalNormal(final CheckBox[] checkBox, final int iPos, final int index, LinearLayout.LayoutParams params, final int count, String foreColor, String backColor) {


        checkBox[index] = new CheckBox(mContext);
        checkBox[index].setLayoutParams(params);
        String questions = question.get(iPos).getScorelist().getScore().get(index).getScoreDescription();
        checkBox[index].setText(questions + " ");
        Typeface tf = ClsFeedbackCommon.getTypeface(question.get(iPos).getAnswerProperties().getAnsFontStyle(), mContext);

        checkBox[index].setTypeface(tf);
        // In edit mode the setOnClickListener below makes the box clickable again, so this only
        // holds when ViewSide is true.
        checkBox[index].setClickable(false);
        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(iPos).getAnswerProperties().getAnsFontSize(), question.get(iPos).getAnswerProperties().getAnsFontWeight(), checkBox[index], tf, getActivity());
        checkBox[index].setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));

        // getIdentifier returns 0 if the drawable name is not found. setButtonDrawable(0) then
        // leaves the box with no button drawable.
        int resIdCheck = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        checkBox[index].setButtonDrawable(resIdCheck);

        if (foreColor.equals("")) foreColor = "#000000";
        // An empty backColor becomes black here, while the caller uses white for the row
        // background.
        if (backColor.isEmpty()) backColor = "#000000";

        int backColorInteger = Color.parseColor(backColor);
        int textColorIntegerRegular = Color.parseColor(foreColor);

        if (ViewSide) {

            checkBox[index].setClickable(false);

            if (question.get(iPos).getScorelist().getScore().get(index).getSelected().equalsIgnoreCase("yes")) {
                checkBox[index].setChecked(true);
                // setButtonTintList exists only from API 21, so older versions go through
                // CompoundButtonCompat.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CompoundButtonCompat.setButtonTintList(checkBox[index], ColorStateList.valueOf(backColorInteger));
                } else {
                    checkBox[index].setButtonTintList(ColorStateList.valueOf(backColorInteger));
                }

            }
        }
        if (!ViewSide) {

            checkBox[index].setOnClickListener(view -> {

                for (int j = 0; j < count; j++) {

                    if (index == j) {

                        checkBox[j].setChecked(true);
                        // The checked option's text is always this fixed green. Unchecked options
                        // go back to foreColor.
                        checkBox[j].setTextColor(Color.parseColor("#0B610B"));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            CompoundButtonCompat.setButtonTintList(checkBox[j], ColorStateList.valueOf(backColorInteger));

                        } else {
                            checkBox[j].setButtonTintList(ColorStateList.valueOf(backColorInteger));

                        }
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(iPos).getScorelist().getScore().get(j).setSelected("yes");

                        checkSelectMultipleSubQuest(index,iPos,true);


                    } else {
                        checkBox[j].setChecked(false);
                        checkSelectMultipleSubQuest(index,iPos,false);
                        checkBox[j].setTextColor(textColorIntegerRegular);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(iPos).getScorelist().getScore().get(j).setSelected("");
                    }

                }


            });
        }
    }

    /**
     * Shows (status true) or hides (status false) the sub-question views registered for question
     * `code`. Entries with code "0" are never touched.
     */
    private void checkVisibilityOSubQuestion(String code, boolean status, String scoreCode, int pos) { //0 is visible 8 is gone
        int tempheight = 0;
        try {
            for (int j =0; j < arylst_view.size(); j++) {
                if (!arylst_view.get(j).getQuestionCode().equalsIgnoreCase("0")) {
                    if (arylst_view.get(j).getQuestionCode().equalsIgnoreCase(code)) {
                        if (status) {

                            if (arylst_view.get(j).getScoreCodeToShow().equalsIgnoreCase(scoreCode)) {
                                // SelectMultipleSubQuest "2" shows only the second view for the
                                // matching score. "1" or "0" shows only the first view. Any other
                                // value shows nothing.
                                if(question.get(pos).getSelectMultipleSubQuest().equalsIgnoreCase("2")){
                                    if(arylst_view.get(j).isSecondView){  // select multiple: only the second view is shown
                                        arylst_view.get(j).getView().setVisibility(View.VISIBLE);
                                        arylst_view.get(j).setLastUsed(true);
                                    }

                                }else{
                                    if(question.get(pos).getSelectMultipleSubQuest().equalsIgnoreCase("1")||question.get(pos).getSelectMultipleSubQuest().equalsIgnoreCase("0")){

                                        if(!arylst_view.get(j).isSecondView){  // otherwise only the first view is shown
                                            arylst_view.get(j).getView().setVisibility(View.VISIBLE);
                                            arylst_view.get(j).setLastUsed(true);
                                        }

                                    }
                                }

                            } else {
                                // If the score code does not match, only separator line views are
                                // shown.
                                if (arylst_view.get(j).isLine) {  // line to be shown
                                    arylst_view.get(j).getView().setVisibility(View.VISIBLE);
                                    arylst_view.get(j).setLastUsed(true);
                                }
                            }
                        } else {

                            // Only views that were last shown add their height to the margin to
                            // reclaim. When ViewSide is true the views stay visible, yet their
                            // heights are still counted and their flag cleared.
                            if (arylst_view.get(j).isLastUsed) {  // to be hidden and it was shown
                                arylst_view.get(j).setLastUsed(false);
                                tempheight = tempheight + arylst_view.get(j).getViewHieght();
                            }

                            if (!ViewSide) {
                                arylst_view.get(j).getView().setVisibility(View.GONE);
                            }

                        }
                    }
                }
            }
            if(tempheight!=0){

                // Two extra pixels are added to the summed height. For example, hidden views of 40
                // and 60 give 102.
                tempheight = tempheight+2;
                updateMarginTopView(tempheight);
            }


            // Showing never accumulates height, so this reset is the only margin update on the
            // show path.
            if (status) {
                updateMarginTopView(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
