package com.sollatec.myposman.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsGlobalProperties;
import java.util.ArrayList;

/**
 * Fragment that builds one view per question into ll_main_holder. When ViewSide is true the views
 * are read-only and show stored answers. When it is false, edits are written into the global
 * survey object at page index position.
 */
public class ClsDynamicViewFragmentGeneration extends Fragment {
    private ArrayList<Question> question;
    private int position, onePart;
    private LinearLayout ll_main_holder;
    private boolean isContainEdittext = false, isContainSubQuestion = false, ViewSide = false;
    private Context mContext;

    /**
     * Adds a free-text answer for one question. AnsPlacement "1" stacks the label above the field;
     * any other value puts the label and the field side by side in one row.
     */
    private void AddEditText(final int Question_position) {

        // This runs before the try, so a null question or placement string throws to the caller
        // instead of being swallowed below.
        boolean Ansposition = question.get(Question_position).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1");
        try {
            //For Vertical
            if (Ansposition) {
                // The extra top spacing is added only when both flags are set.
                if (isContainSubQuestion && isContainEdittext) {
                    addMarginTopView();
                }
                FunAddLabelforQuestion(Question_position);

                final EditText edittext = new EditText(new ContextThemeWrapper(mContext, R.style.myTextStyle));
                // Set layout to EditText
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;

                // set margins dynamically
                int[] margins = ClsFeedbackCommon.getMargin(question, Question_position, getActivity());
                // The top margin is always 0. getMargin must return at least four values, and
                // index 1 is ignored.
                params.setMargins(margins[0], 0, margins[2], margins[3]);
                edittext.setLayoutParams(params);

                edittext.setSingleLine(false);
                edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);

                Typeface mTypeface = ClsFeedbackCommon.getTypeface(question.get(Question_position).getAnswerProperties().getAnsFontStyle(), mContext);
                edittext.setTypeface(mTypeface);

                edittext.setBackgroundResource(R.drawable.rounded_corner);
                if (question.get(Question_position).getIsSubQuestion().equalsIgnoreCase("N")) {
                    edittext.setLines(4);
                    // Main questions show the 200-character hint only in editable mode.
                    // Sub-questions always get a blank hint.
                    if (!ViewSide)
                        edittext.setHint("  Comments 200 characters allowed");
                } else {
                    edittext.setLines(4);
                    edittext.setHint("  ");
                }
                if (ViewSide) {
                    // A stored description of "0" means no answer and is shown as an empty field.
                    if (!question.get(Question_position).getScorelist().getScore().get(0).getScoreDescription().equalsIgnoreCase("0"))
                        edittext.setText(question.get(Question_position).getScorelist().getScore().get(0).getScoreDescription());
                    else
                        edittext.setText("");
                    edittext.setEnabled(false);
                }
                ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(Question_position).getAnswerProperties().getAnsFontSize(), question.get(Question_position).getAnswerProperties().getAnsFontWeight(), edittext, mTypeface, getActivity());

                // Caps input at 200 characters, the limit stated in the hint.
                edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                edittext.setGravity(Gravity.START);
                if (!ViewSide)
                    edittext.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {

                            if (edittext.getText().toString().equals("")) {
                                // Free text is always kept in score 0. It is written to the global
                                // survey object, not to the local question list. Empty text clears
                                // both the description and the selection flag.
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setScoreDescription("");
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setSelected("");

                            } else {
                                // Any non-empty text marks score 0 as selected with "yes".
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setScoreDescription("" + edittext.getText().toString());
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setSelected("yes");

                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    });

                // parseInt throws on an empty or non-numeric radius. The outer catch swallows it,
                // and views already added, such as the label, stay in ll_main_holder without a
                // field.
                int radius = Integer.parseInt(question.get(Question_position).getAnswerProperties().getBorderRadius());
                // A radius of 0 falls back to 20. GradientDrawable corner radius is in pixels.
                if (radius == 0)
                    radius = 20;
                String bgColor = question.get(Question_position).getAnswerProperties().getBackColor();

                if (bgColor.isEmpty())
                    bgColor = "#FFFFFF";

                if (bgColor.equalsIgnoreCase("#FFFFFF"))
                    edittext.setHintTextColor(getResources().getColor(R.color.grey));
                try {
                    String strHintColor = question.get(Question_position).getAnswerProperties().getForeColor();
                    // An empty fore color gives a #C0C0C0 hint. An unparsable one lands in the
                    // catch and gives a white hint.
                    strHintColor = strHintColor.isEmpty() ? "#C0C0C0" : strHintColor;
                    edittext.setHintTextColor(Color.parseColor(strHintColor));

                } catch (Exception e) {
                    e.printStackTrace();
                    edittext.setHintTextColor(getResources().getColor(R.color.white));
                }
                //set text color
                String txtColor = question.get(Question_position).getAnswerProperties().getForeColor();
                if (txtColor.equalsIgnoreCase("")) {
                    txtColor = "#000000";
                }

                //set border color
                String borderColor = question.get(Question_position).getAnswerProperties().getBorderColor();
                if (borderColor.isEmpty())
                    borderColor = "#000000";

                // Color.parseColor throws IllegalArgumentException on a malformed value, which
                // ends this question's build in the outer catch.
                edittext.setTextColor(Color.parseColor(txtColor));

                //Set bg color
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(bgColor), Color.parseColor(bgColor)});
                gd.setGradientCenter(0f, 1f);

                // A white border is drawn in black so the 1px stroke is not white.
                if (borderColor.equals("#FFFFFF"))
                    borderColor = "#000000";
                gd.setStroke(1, Color.parseColor(borderColor));

                gd.setCornerRadius(radius);

                edittext.setBackgroundDrawable(gd);

                edittext.setPadding(
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                if (!ViewSide)
                    edittext.setOnEditorActionListener((v, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        }
                        // Returning false lets the default editor action handling run after the
                        // keyboard is hidden.
                        return false;
                    });

                // Applied before the field is attached to ll_main_holder.
                checkIsSubQuestion(edittext, Question_position, false);

                //add edit text layout in linear layout
                ll_main_holder.addView(edittext);

                //Add SubQuestion
                if (question.get(Question_position).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(Question_position);
                }
            }
            //for horizontal
            else {
                //holds question label and answer (edittext)
                LinearLayout ll_Question_holder_hori = new LinearLayout(mContext);
                ll_Question_holder_hori.setOrientation(LinearLayout.HORIZONTAL);
                ll_Question_holder_hori.setGravity(Gravity.CENTER);
                ll_Question_holder_hori.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                View myquestion;
                myquestion = FunAddLabelforQuestionHoriNew(Question_position);

                ll_Question_holder_hori.addView(myquestion);

                final EditText edittextHori = new EditText(new ContextThemeWrapper(mContext, R.style.myTextStyle));
                // Set layout to EditText

                LinearLayout.LayoutParams params_hori = new LinearLayout.LayoutParams(
                        (int) (onePart * .56),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params_hori.gravity = Gravity.CENTER;

                params_hori.setMargins(
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                edittextHori.setLayoutParams(params_hori);

                edittextHori.setSingleLine(false);
                edittextHori.setLines(6);
                edittextHori.setImeOptions(EditorInfo.IME_ACTION_DONE);

                Typeface mTypeface = ClsFeedbackCommon.getTypeface(question.get(Question_position).getAnswerProperties().getAnsFontStyle(), mContext);
                edittextHori.setTypeface(mTypeface);

                edittextHori.setBackgroundResource(R.drawable.rounded_corner);

                // This hint color is replaced by grey below when the background is white or empty.
                edittextHori.setHintTextColor(getResources().getColor(R.color.white));
                if (!ViewSide)
                    edittextHori.setHint("Comments 200 characters allowed");


                ClsFeedbackCommon.setDispPixelsAndFontWeightHori(question.get(Question_position).getAnswerProperties().getAnsFontSize(), question.get(Question_position).getAnswerProperties().getAnsFontWeight(), edittextHori, mTypeface, getActivity());

                edittextHori.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

                edittextHori.setGravity(Gravity.START);
                if (!ViewSide)
                    edittextHori.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {

                            if (edittextHori.getText().toString().equals("")) {
                                // Same storage rule as the vertical field: score 0 of this
                                // question on page position. Empty text clears it, and other text
                                // sets "yes".
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setScoreDescription("");
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setSelected("");

                            } else {
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setScoreDescription("" + edittextHori.getText().toString());
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setSelected("yes");

                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    });

                    /*
                     * Set border radius
                     * If radius size is zero then radius set default 20
                     * */
                int radiushori = Integer.parseInt(question.get(Question_position).getAnswerProperties().getBorderRadius());
                // A zero radius falls back to 20 px, as in the vertical layout.
                if (radiushori == 0)
                    radiushori = 20;

                String bgColor = question.get(Question_position).getAnswerProperties().getBackColor();

                if (bgColor.equalsIgnoreCase(""))
                    bgColor = "#FFFFFF";
                if (bgColor.equalsIgnoreCase("#FFFFFF")) {
                    edittextHori.setHintTextColor(getResources().getColor(R.color.grey));
                }
                //set text color
                String txtColor = question.get(Question_position).getAnswerProperties().getForeColor();
                if (txtColor.equalsIgnoreCase("")) {
                    bgColor = "#000000";
                }

                //set border color
                String borderColor = question.get(Question_position).getAnswerProperties().getBorderColor();
                String gdColor = txtColor.equalsIgnoreCase("") ? "#C0C0C0" : bgColor;

                edittextHori.setTextColor(Color.parseColor(txtColor.isEmpty() ? "#000000" : txtColor));

                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(gdColor), Color.parseColor(gdColor)});
                gd.setGradientCenter(0f, 1f);

                if (borderColor.equals("#FFFFFF"))
                    borderColor = "#000000";

                gd.setStroke(1, Color.parseColor(borderColor));
                gd.setCornerRadius(radiushori);

                edittextHori.setBackgroundDrawable(gd);
                edittextHori.setPadding(
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                // Read-only mode shows the stored text, with "0" shown as empty, and disables the
                // field.
                if (ViewSide) {
                    if (!question.get(Question_position).getScorelist().getScore().get(0).getScoreDescription().equalsIgnoreCase("0"))
                        edittextHori.setText(question.get(Question_position).getScorelist().getScore().get(0).getScoreDescription());
                    else
                        edittextHori.setText("");
                    edittextHori.setEnabled(false);

                }
                if (!ViewSide)
                    edittextHori.setOnEditorActionListener((v, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        }
                        return false;
                    });
                ll_Question_holder_hori.addView(edittextHori);


                // In this layout the check applies to the whole row, label included.
                checkIsSubQuestion(ll_Question_holder_hori, Question_position, false);
                ll_main_holder.addView(ll_Question_holder_hori);

                //Add SubQuestion
                if (question.get(Question_position).getIsSubQuestion().equalsIgnoreCase("Y"))
                    addCheckBoxTypeSubQuestion(Question_position);
            }

        } catch (Exception e) {


        }

    }

    /**
     * Adds a row of rating icons, one per score. AnsStyle "3" switches to thumbs. AnsPlacement "1"
     * stacks the label above the row; other values put the label and the row side by side.
     */
    private void addSmiley(final int Question_position) {
        // Stays 0 if reading the placement throws, which gives the low-to-high order.
        int scoreplcement = 0;
        try {
            scoreplcement = question.get(Question_position).getHigherScorePlacement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView[] newView;
        //Add Thumbs like or dislike

        if (question.get(Question_position).getAnswerProperties().getAnsStyle().equalsIgnoreCase("3")) {
            // Thumbs ignore placement, so this returns before any row is built here.
            addThumbs(Question_position);
            return;
        }

        if (question.get(Question_position).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1")) {
            //for Verticle smiley
            try {

                // Both icon arrays must hold at least as many entries as there are scores.
                final int[] defaultSmiley = getSmilySimple(Question_position);
                final int[] selectedSmiley = getSmilySelected(Question_position);
                FunAddLabelforQuestion(Question_position);

                // Set layout to LinearLayout
                LinearLayout.LayoutParams mainlayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mainlayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

                LinearLayout ll_row = new LinearLayout(mContext);
                ll_row.setLayoutParams(mainlayoutParams);
                ll_row.setOrientation(LinearLayout.HORIZONTAL);

                // Set ImageView layout
                int relSize = ClsFeedbackCommon.getSmilyWidth(question.get(Question_position).getAnswerProperties().getAnsFontSize(), getActivity());

                LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(relSize, relSize);
                imageParam.setMargins(
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));

                // Holds at most five buttons, so more than five scores cannot be shown.
                final ToggleButton[] btn = new ToggleButton[5];

                final int size = question.get(Question_position).getScorelist().getScore().size();

                // 0 and 1 add icons in score order and 2 adds them in reverse. Any other value
                // adds no icons, but the empty row is still attached.
                switch (scoreplcement) {
                    case 0:
                    case 1:
                        for (int i = 0; i < size; i++) {
                            smileyVertical(Question_position, i, btn, defaultSmiley, selectedSmiley, size, ll_row, imageParam);
                        }
                        break;
                    case 2:
                        for (int i = size - 1; i > -1; i--) {
                            smileyVertical(Question_position, i, btn, defaultSmiley, selectedSmiley, size, ll_row, imageParam);
                        }
                        break;
                }
                checkIsSubQuestion(ll_row, Question_position, false);

                ll_main_holder.addView(ll_row);

                //Add SubQuestion
                if (question.get(Question_position).getIsSubQuestion().equalsIgnoreCase("Y"))
                    addCheckBoxTypeSubQuestion(Question_position);
            } catch (Exception e) {
            }
        } else {
            //For Horizontal smiley
            try {
                final int[] defaultSmiley = getSmilySimple(Question_position);
                final int[] selectedSmiley = getSmilySelected(Question_position);

                LinearLayout ll_Question_holder_hori = new LinearLayout(mContext);
                ll_Question_holder_hori.setOrientation(LinearLayout.HORIZONTAL);
                ll_Question_holder_hori.setGravity(Gravity.CENTER);
                ll_Question_holder_hori.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                View myquestion;
                myquestion = FunAddLabelforQuestionHoriNew(Question_position);
                ll_Question_holder_hori.addView(myquestion);

                LinearLayout.LayoutParams mainlayoutParams = new LinearLayout.LayoutParams(
                        (int) (onePart * .59),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mainlayoutParams.gravity = Gravity.CENTER;

                final LinearLayout ll_row = new LinearLayout(mContext);
                mainlayoutParams.setMargins(
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                ll_row.setLayoutParams(mainlayoutParams);
                ll_row.setPadding(
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                ll_row.setOrientation(LinearLayout.HORIZONTAL);

                //Smiley Width
                int relSize = ClsFeedbackCommon.getSmilyWidthHori(question.get(Question_position).getAnswerProperties().getAnsFontSize(), getActivity());

                LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(relSize, relSize);
                imageParam.setMargins(
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));

                int size = question.get(Question_position).getScorelist().getScore().size();
                // Each icon cell width is 60% of onePart, cut to an int and then divided by 3.8.
                // For example, onePart 1000 gives 600, then 157.89, which becomes 157 px.
                int width = (int) ((int) (onePart * .6) / 3.8);

                // Five slots only. A sixth score throws ArrayIndexOutOfBoundsException in
                // smileyHorizontal, and the catch below logs it with the row unattached.
                newView = new ImageView[5];

                switch (scoreplcement) {
                    case 0:
                    case 1:
                        for (int i = 0; i < size; i++) {
                            smileyHorizontal(newView, Question_position, i, defaultSmiley, selectedSmiley, size, ll_row, imageParam, width);
                        }
                        break;
                    case 2:
                        for (int i = size - 1; i > -1; i--) {
                            smileyHorizontal(newView, Question_position, i, defaultSmiley, selectedSmiley, size, ll_row, imageParam, width);
                        }
                        break;

                }
                ll_Question_holder_hori.addView(ll_row);

                checkIsSubQuestion(ll_Question_holder_hori, Question_position, false);

                ll_main_holder.addView(ll_Question_holder_hori);

                //Add SubQuestion
                if (question.get(Question_position).getIsSubQuestion().equalsIgnoreCase("Y"))
                    addCheckBoxTypeSubQuestion(Question_position);

            } catch (Exception e) {
                // Any failure in the horizontal build, including bad numbers or colors from
                // smileyHorizontal, is logged here. The question is then left without its row.
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds icon i of a horizontal rating row. The icon is wrapped in a cell `width` wide so cells
     * are evenly spaced whatever relSize is. In editable mode a tap toggles the icon and keeps a
     * single selection.
     */
    private void smileyHorizontal(ImageView[] newView, final int Question_position, final int i, final int[] defaultSmiley, final int[] selectedSmiley, final int size, final LinearLayout ll_row, LinearLayout.LayoutParams imageParam, int width) {
        LinearLayout ll_score_setnewView = new LinearLayout(mContext);
        ll_score_setnewView.setLayoutParams(new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        newView[i] = new ImageView(mContext);

        newView[i].setLayoutParams(imageParam);
        newView[i].setBackgroundResource(defaultSmiley[i]);
        ll_score_setnewView.addView(newView[i]);

        ll_row.addView(ll_score_setnewView);
        // Read-only mode takes the selection from the fragment's own question list and attaches no
        // click listener.
        if (ViewSide) {
            newView[i].setEnabled(false);
            if (question.get(Question_position).getScorelist().getScore().get(i).getSelected().equalsIgnoreCase("yes")) {
                newView[i].setBackgroundResource(selectedSmiley[i]);
            }
        }

        if (!ViewSide)
            newView[i].setOnClickListener(view -> {

                // The animation plays only when an icon becomes selected, not when it is
                // deselected.
                Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);

                boolean isAddSubQuest = false;
                // Walks every score so that at most one stays "yes" after a tap.
                for (int j = 0; j < size; j++) {
                    if (i == j) {
                        // Selection state is read from the global survey object, not from the
                        // question list used to draw the icons.
                        if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(j).getSelected().equalsIgnoreCase("yes")) {
                            // Tapping the already selected icon deselects it, leaving no score
                            // selected.
                            newView[j].setBackgroundResource(defaultSmiley[j]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(j).setSelected("");
                            isAddSubQuest = false;
                            continue;
                        }
                        newView[j].startAnimation(rotation);

                        newView[j].setBackgroundResource(selectedSmiley[j]);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(j).setSelected("yes");
                    } else {
                        // Every other icon is reset to its default image and cleared.
                        newView[j].setBackgroundResource(defaultSmiley[j]);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(j).setSelected("");
                    }
                    // The flag passed on is the value set at the last index j == size - 1. It is
                    // false only when that last icon was the one being deselected.
                    isAddSubQuest = true;
                }
                checkSelectMultipleSubQuest(i, Question_position, isAddSubQuest);
            });

        String bgColor = question.get(Question_position).getAnswerProperties().getBackColor();
        // parseInt on opacity, radius and shadow throws NumberFormatException on an empty or
        // non-numeric value. This method has no catch, so it reaches the caller's catch.
        int opacity = Integer.parseInt(question.get(Question_position).getAnswerProperties().getOpacity());

        int Radius = Integer.parseInt(question.get(Question_position).getAnswerProperties().getBorderRadius());

        //set border color
        String borderColor = question.get(Question_position).getAnswerProperties().getBorderColor();

        String border = question.get(Question_position).getAnswerProperties().getBorder();
        int BorderShadow = Integer.parseInt(question.get(Question_position).getAnswerProperties().getBorderShadow());

        String BorderShadowColor = question.get(Question_position).getAnswerProperties().getBorderShadowColor();

        // Only the background defaults, to white. Border and shadow colors are passed on as given.
        if (bgColor.equals(""))
            bgColor = "#FFFFFF";
        // The row styling is reapplied each time an icon is added. The row is the same for every
        // icon, so the last call sets the final look.
        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), borderColor, Radius, BorderShadowColor, bgColor, ll_row, border, BorderShadow, opacity);
    }


}
