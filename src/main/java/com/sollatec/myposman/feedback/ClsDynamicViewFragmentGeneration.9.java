package com.sollatec.myposman.feedback;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.AnswerProperties;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.adapter.ViewCode;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsGlobalProperties;
import java.util.ArrayList;
import java.util.Objects;

public class ClsDynamicViewFragmentGeneration  extends Fragment {
    private boolean isContainEdittext = false;
    private boolean isContainSubQuestion = false;
    private boolean ViewSide = false;
    private Context mContext;

    private int position;
    private int onePart;
    private View marginView;

    private ArrayList<ViewCode> arylst_view = new ArrayList<>();
    private LinearLayout ll_main_holder;
    private ArrayList<Question> question;

    /**
     * Builds one rating row for the question at int_Position_Temp and appends it to
     * ll_main_holder. AnsPlacement "1" puts the stars on their own row under the label; any other
     * value puts label and stars side by side. In view-only mode (ViewSide) the stored selection
     * is shown and taps are not handled.
     */
    public void addRatingBar(int int_count, final int int_Position_Temp) {
        if (question.get(int_Position_Temp).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1")) {
            // A zero-height spacer goes above ten-point rating rows only when the question has
            // sub-questions and no text field. Its height is set later through
            // updateMarginTopView.
            if (isContainSubQuestion && !isContainEdittext && int_count == 10)
                addMarginTopView();
            try {
                FunAddLabelforQuestion(int_Position_Temp);

                LinearLayout.LayoutParams linLayPara = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linLayPara.gravity = Gravity.CENTER_HORIZONTAL;

                LinearLayout llStars = new LinearLayout(mContext);
                llStars.setLayoutParams(linLayPara);
                llStars.setOrientation(LinearLayout.HORIZONTAL);
                llStars.setGravity(getOrientationWeb(question.get(int_Position_Temp).getQuestionProperties().getAlign()));
                int[] margins = ClsFeedbackCommon.getMargin(question, int_Position_Temp, getActivity());

                // The left margin is pulled in by 7 pixels and the top margin is forced to 0, so
                // margins[1] is not used. linLayPara is the object already set on llStars, so the
                // change still takes effect.
                linLayPara.setMargins(margins[0] - 7, 0, margins[2], margins[3]);
                ToggleButton[] star = null;

                //...setting size of star dynamically according to face size
                LinearLayout.LayoutParams lp = null;
                // Only a count of exactly 5 gets a five-slot array; any other count gets ten. One
                // star is written per score, so the score list must not be longer than the array,
                // or the row fails with an index error that the catch below absorbs.
                if (int_count == 5) {
                    int face_size = ClsFeedbackCommon.getSmilyWidth(question.get(int_Position_Temp).getAnswerProperties().getAnsFontSize(), getActivity());
                    lp = new LinearLayout.LayoutParams(face_size, face_size);
                    star = new ToggleButton[5];
                }else {
                    int face_size = ClsFeedbackCommon.getSmilyWidthTen(question.get(int_Position_Temp).getAnswerProperties().getAnsFontSize(), getActivity());
                    star = new ToggleButton[10];
                    lp = new LinearLayout.LayoutParams(face_size, face_size);
                }

                int iRatingAnsScoreSize = question.get(int_Position_Temp).getScorelist().getScore().size();
                int iSelectIndex = 0;
                // In view-only mode the first score marked "yes" sets the fill, so stars 0 through
                // that index are filled. If no score is marked the index stays -1 and no star is
                // filled. Outside view-only mode the index is never read.
                if (ViewSide) {
                    iSelectIndex = -1;
                    for (int i = 0; i < iRatingAnsScoreSize; i++) {
                        if (question.get(int_Position_Temp).getScorelist().getScore().get(i).getSelected().equalsIgnoreCase("yes")) {
                            iSelectIndex = i;
                            break;
                        }
                    }
                }
                for (int count = 0; count < iRatingAnsScoreSize; count++) {
                    raringBarVertical(int_Position_Temp, count, lp, star, llStars, iRatingAnsScoreSize, iSelectIndex);
                }

                checkIsSubQuestion(llStars, int_Position_Temp, false);

                ll_main_holder.addView(llStars);

                //Add checkbox for subquestion
                if (question.get(int_Position_Temp).getIsSubQuestion().equalsIgnoreCase("Y"))
                    addCheckBoxTypeSubQuestion(int_Position_Temp);
            } catch (Exception e) {
                // Any failure while building the row is logged, and the rest of the row is
                // skipped.
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }
        else {
            try {
                LinearLayout llStars_main = new LinearLayout(mContext);
                llStars_main.setOrientation(LinearLayout.HORIZONTAL);
                llStars_main.setGravity(Gravity.CENTER);
                llStars_main.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                llStars_main.addView(FunAddLabelforQuestionHoriNew(int_Position_Temp));

                // The star strip takes half of onePart, and the label sits before it in the same
                // horizontal row.
                LinearLayout.LayoutParams linLayPara = new LinearLayout.LayoutParams((int) (onePart * 0.5), LinearLayout.LayoutParams.WRAP_CONTENT);
                linLayPara.gravity = Gravity.CENTER;

                LinearLayout llStars = new LinearLayout(mContext);
                llStars.setLayoutParams(linLayPara);
                llStars.setOrientation(LinearLayout.HORIZONTAL);
                ToggleButton[] star = null;

                LinearLayout.LayoutParams lp = null;
                if (int_count == 5) {
                    int face_size = ClsFeedbackCommon.getSmilyWidthHori(question.get(int_Position_Temp).getAnswerProperties().getAnsFontSize(), getActivity());
                    lp = new LinearLayout.LayoutParams(face_size, face_size);
                    star = new ToggleButton[5];
                } else {
                    int face_size = ClsFeedbackCommon.getSmilyWidthTenHori(question.get(int_Position_Temp).getAnswerProperties().getAnsFontSize(), getActivity());
                    star = new ToggleButton[10];
                    lp = new LinearLayout.LayoutParams(face_size, face_size);
                }

                int iRatingAnsScoreSize = question.get(int_Position_Temp).getScorelist().getScore().size();
                // Starts at -1 in both modes here; outside view-only mode the value is not read.
                int iSelectIndex = -1;
                if (ViewSide) {
                    for (int i = 0; i < iRatingAnsScoreSize; i++) {
                        if (question.get(int_Position_Temp).getScorelist().getScore().get(i).getSelected().equalsIgnoreCase("yes")) {
                            iSelectIndex = i;
                            break;
                        }
                    }
                }

                for (int count = 0; count < iRatingAnsScoreSize; count++) {
                    raringBarHorizontal(int_Position_Temp, count, star, llStars, lp, iRatingAnsScoreSize, iSelectIndex);
                }


                llStars_main.addView(llStars);
                // The sub-question check here receives the outer row holding both label and stars,
                // not the star strip alone.
                checkIsSubQuestion(llStars_main, int_Position_Temp, false);
                ll_main_holder.addView(llStars_main);
                if (question.get(int_Position_Temp).getIsSubQuestion().equalsIgnoreCase("Y"))
                    addCheckBoxTypeSubQuestion(int_Position_Temp);
            } catch (Exception e) {
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }
    }

    /**
     * Creates the spacer only outside view-only mode; otherwise marginView keeps whatever it held
     * before.
     */
    private void addMarginTopView()
    {
        if(!ViewSide) {
            marginView = new View(getActivity());

            marginView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0));

            ll_main_holder.addView(marginView);
        }
    }

    /**
     * If the spacer was never created, the failure is printed and ignored.
     */
    private void updateMarginTopView(int int_height)
    {
        try {
            marginView.getLayoutParams().height = int_height;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void updateViewHeight(View view,int position)
    {
        // position must be an existing index in arylst_view.
        arylst_view.get(position).setViewHieght(getViewHeight(view));
    }

    /**
     * Measures against the full display width and an unbounded height, then adds the top and
     * bottom margins. The view must already carry margin-type layout params, or the cast fails.
     */
    private int getViewHeight(View view)
    {

        WindowManager w = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = Objects.requireNonNull(w).getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);

        view.measure(View.MeasureSpec.makeMeasureSpec(point.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        return view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
    }




    /**
     * Creates star number count of a side-by-side row and colours it. Outside view-only mode it
     * also wires the tap handler, which records the answer and fills stars 0 through the tapped
     * one.
     */
    private void raringBarHorizontal(final int int_Position_Temp, int count, ToggleButton[] star, LinearLayout llStars, LinearLayout.LayoutParams lp, int iRatingAnsScoreSize, int iSelectIndex) {
        final ToggleButton[] finalStar = star;
        // iRatingSize holds the question index, the same value as int_Position_Temp, and addresses
        // this question inside the global page data.
        final int finalCount = count, iRatingSize = int_Position_Temp;
        star[finalCount] = new ToggleButton(mContext);
        star[finalCount].setLayoutParams(lp);
        star[finalCount].setText("");
        star[finalCount].setTextOn("");
        star[finalCount].setTextOff("");
        // Every star starts checked, and the tap handler's branch choice depends on that initial
        // state.
        star[finalCount].setChecked(true);
        // RatingStyleColor "1" uses the fixed star drawables; any other value tints ic_star_0 with
        // the answer's fore or back colour.
        if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
        {
            star[finalCount].setBackground(getColoredDrwable(int_Position_Temp, false, count));//back color
        } else
            star[finalCount].setBackgroundResource(R.drawable.small_star);

        llStars.addView(star[finalCount]);

        if (ViewSide) {
            if (finalCount <= iSelectIndex) {
                if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                {
                    star[finalCount].setBackground(getColoredDrwable(int_Position_Temp, true, finalCount));//ForeColor

                } else
                    star[finalCount].setBackgroundResource(R.drawable.small_star_active);

            } else {
                if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                {
                    star[finalCount].setBackground(getColoredDrwable(int_Position_Temp, false, finalCount));//back color
                } else
                    star[finalCount].setBackgroundResource(R.drawable.small_star);
            }
        }
        if (!ViewSide) {
            // ToggleButton flips its checked state before this listener runs, and every star
            // starts checked. So the first tap on a star takes the else branch, which plays the
            // zoom animation, and later taps on that same star alternate between the two branches.
            // Both branches end with the same stored answer and the same fill.
            star[finalCount].setOnClickListener(view -> {
                int position = finalCount;
                Animation animRotate;
                animRotate = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
                if (finalStar[position].isChecked()) {

                    if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                    {
                        finalStar[position].setBackground(getColoredDrwable(int_Position_Temp, false, finalCount));//back color
                    } else
                        finalStar[position].setBackgroundResource(R.drawable.small_star);

                    //store the selected answer in the globle array
                    for (int k = 0; k < iRatingAnsScoreSize; k++) {
                        if (position == k) {
                            // this.position is the fragment's page index in the global data, while
                            // the lambda's local position is the tapped star. Exactly one score
                            // ends as "yes" and every other score as "", which is the form the
                            // view-only path searches for.
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(this.position).getQuestionGroup().getQuestionList().getQuestion().get(iRatingSize).getScorelist().getScore().get(k).setSelected("yes");
                            //check select cuntion for show subquestion

                            checkSelectMultipleSubQuest(position, iRatingSize, true);


                        } else {
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(this.position).getQuestionGroup().getQuestionList().getQuestion().get(iRatingSize).getScorelist().getScore().get(k).setSelected("");
                            checkSelectMultipleSubQuest(position, iRatingSize, false);
                        }
                    }

                    for (int k = 0; k < iRatingAnsScoreSize; k++) {
                        if (position >= k) {
                            if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                            {
                                finalStar[k].setBackground(getColoredDrwable(int_Position_Temp, true, k));//ForeColor
                            } else
                                finalStar[k].setBackgroundResource(R.drawable.small_star_active);

                        } else {
                            if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                            {
                                finalStar[k].setBackground(getColoredDrwable(int_Position_Temp, false, k));//back color
                            } else
                                finalStar[k].setBackgroundResource(R.drawable.small_star);
                        }
                    }
                } else {

                    if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                    {
                        finalStar[position].setBackground(getColoredDrwable(int_Position_Temp, true, finalCount));//ForeColor

                    } else
                        finalStar[position].setBackgroundResource(R.drawable.small_star_active);

                    // This branch reports only the tapped star to checkSelectMultipleSubQuest. The
                    // checked branch above also reports every other star, passing false for each.
                    for (int k = 0; k < iRatingAnsScoreSize; k++) {
                        if (position == k) {
                            checkSelectMultipleSubQuest(position, iRatingSize, true);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(this.position).getQuestionGroup().getQuestionList().getQuestion().get(iRatingSize).getScorelist().getScore().get(k).setSelected("yes");
                        } else {
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(this.position).getQuestionGroup().getQuestionList().getQuestion().get(iRatingSize).getScorelist().getScore().get(k).setSelected("");
                        }
                    }

                    for (int k = 0; k < iRatingAnsScoreSize; k++) {
                        if (position >= k) {
                            if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                            {
                                finalStar[k].setBackground(getColoredDrwable(int_Position_Temp, true, k));//ForeColor
                            } else
                                finalStar[k].setBackgroundResource(R.drawable.small_star_active);

                            // Only filled stars animate, and only in this branch.
                            finalStar[k].startAnimation(animRotate);
                        } else {
                            if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                            {
                                finalStar[k].setBackground(getColoredDrwable(int_Position_Temp, false, k));//back color
                            } else
                                finalStar[k].setBackgroundResource(R.drawable.small_star);
                        }
                    }
                }
            });
        }

        // This runs once per star and restyles the same container with the same values each time.
        AnswerProperties objAnswerProperties = question.get(int_Position_Temp).getAnswerProperties();
        String strBackColour = objAnswerProperties.getBackColor();
        // parseInt throws on an empty or non-numeric value. Inside addRatingBar that exception is
        // caught, and the star row is then never added to the holder.
        int int_border_radius = Integer.parseInt(objAnswerProperties.getBorderRadius());
        String strBorderColor = objAnswerProperties.getBorderColor();
        String strBorderType = objAnswerProperties.getBorder();
        int int_BorderShadow = Integer.parseInt(objAnswerProperties.getBorderShadow());
        String strBorderShadowColor = objAnswerProperties.getBorderShadowColor();
        int opecity = Integer.parseInt(objAnswerProperties.getOpacity());
        // Empty colours default to white before the container is styled.
        strBackColour = strBackColour.equals("") ? "#FFFFFF" : strBackColour;
        strBorderColor = strBorderColor.equals("") ? "#FFFFFF" : strBorderColor;


        ClsFeedbackCommon.setGradientToLinLayout(getActivity(),strBorderColor, int_border_radius, strBorderShadowColor, strBackColour, llStars, strBorderType, int_BorderShadow, opecity);
    }
    /**
     * Counterpart for rows placed under the label. It differs in setting star margins and in
     * applying the initial colour before the star is added.
     */
    private void raringBarVertical(final int int_Position_Temp, int count, LinearLayout.LayoutParams lp, ToggleButton[] star, LinearLayout llStars, int iRatingAnsScoreSize, int iSelectIndex) {
        final ToggleButton[] finalStar = star;
        final int finalCount = count, iRatingSize = int_Position_Temp;
        star[finalCount] = new ToggleButton(mContext);
        star[finalCount].setLayoutParams(lp);
        // lp is shared by every star in the row, so this puts the same 1sdp margin on all sides of
        // every star. The horizontal layout leaves its shared lp without margins.
        lp.setMargins((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
        star[finalCount].setText("");
        star[finalCount].setTextOn("");
        star[finalCount].setTextOff("");
        star[finalCount].setChecked(true);

        if (ViewSide) {
            if (finalCount <= iSelectIndex) {
                if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                {
                    star[finalCount].setBackground(getColoredDrwable(int_Position_Temp, true, finalCount));//ForeColor

                } else
                    star[finalCount].setBackgroundResource(R.drawable.small_star_active);
            } else {
                if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                {
                    star[finalCount].setBackground(getColoredDrwable(int_Position_Temp, false, finalCount));//back color
                } else
                    star[finalCount].setBackgroundResource(R.drawable.small_star);
            }
        } else {
            if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
            {
                star[finalCount].setBackground(getColoredDrwable(int_Position_Temp, false, finalCount));//back color
            } else
                star[finalCount].setBackgroundResource(R.drawable.small_star);
        }

        llStars.addView(star[finalCount]);
        if (!ViewSide) {
            star[finalCount].setOnClickListener(view -> {
                int position = finalCount;
                Animation animRotate;
                animRotate = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
                if (finalStar[position].isChecked()) {

                    if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                    {
                        finalStar[position].setBackground(getColoredDrwable(int_Position_Temp, false, finalCount));//back color
                    } else
                        finalStar[position].setBackgroundResource(R.drawable.small_star);

                    //store the selected answer in the globle array
                    for (int k = 0; k < iRatingAnsScoreSize; k++) {
                        if (position == k) {
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(this.position).getQuestionGroup().getQuestionList().getQuestion().get(iRatingSize).getScorelist().getScore().get(k).setSelected("yes");
                            //check select cuntion for show subquestion
                            checkSelectMultipleSubQuest(position, iRatingSize, true);
                        } else {
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(this.position).getQuestionGroup().getQuestionList().getQuestion().get(iRatingSize).getScorelist().getScore().get(k).setSelected("");
                            checkSelectMultipleSubQuest(position, iRatingSize, false);
                        }
                    }

                    for (int k = 0; k < iRatingAnsScoreSize; k++) {
                        if (position >= k) {
                            if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                            {
                                finalStar[k].setBackground(getColoredDrwable(int_Position_Temp, true, k));//ForeColor
                            } else
                                finalStar[k].setBackgroundResource(R.drawable.small_star_active);
                        } else {
                            if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                            {
                                finalStar[k].setBackground(getColoredDrwable(int_Position_Temp, false, k));//back color
                            } else
                                finalStar[k].setBackgroundResource(R.drawable.small_star);
                        }
                    }
                } else {

                    if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                    {
                        finalStar[position].setBackground(getColoredDrwable(int_Position_Temp, true, finalCount));//ForeColor
                    } else
                        finalStar[position].setBackgroundResource(R.drawable.small_star_active);

                    for (int k = 0; k < iRatingAnsScoreSize; k++) {
                        if (position == k) {
                            checkSelectMultipleSubQuest(position, iRatingSize, true);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(this.position).getQuestionGroup().getQuestionList().getQuestion().get(iRatingSize).getScorelist().getScore().get(k).setSelected("yes");
                        } else {
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(this.position).getQuestionGroup().getQuestionList().getQuestion().get(iRatingSize).getScorelist().getScore().get(k).setSelected("");
                        }
                    }

                    for (int k = 0; k < iRatingAnsScoreSize; k++) {
                        if (position >= k) {
                            if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                            {
                                finalStar[k].setBackground(getColoredDrwable(int_Position_Temp, true, k));//ForeColor
                            } else
                                finalStar[k].setBackgroundResource(R.drawable.small_star_active);

                            finalStar[k].startAnimation(animRotate);
                        } else {
                            if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                            {
                                finalStar[k].setBackground(getColoredDrwable(int_Position_Temp, false, k));//back color
                            } else
                                finalStar[k].setBackgroundResource(R.drawable.small_star);
                        }
                    }
                }
            });
        }

        AnswerProperties objAnswerProperties = question.get(int_Position_Temp).getAnswerProperties();
        String strBackColour = objAnswerProperties.getBackColor();
        int int_border_radius = Integer.parseInt(objAnswerProperties.getBorderRadius());
        String strBorderColor = objAnswerProperties.getBorderColor();
        String strBorderType = objAnswerProperties.getBorder();
        int int_BorderShadow = Integer.parseInt(objAnswerProperties.getBorderShadow());
        String strBorderShadowColor = objAnswerProperties.getBorderShadowColor();
        int opecity = Integer.parseInt(objAnswerProperties.getOpacity());
        strBackColour = strBackColour.equals("") ? "#FFFFFF" : strBackColour;
        strBorderColor = strBorderColor.equals("") ? "#FFFFFF" : strBorderColor;


        ClsFeedbackCommon.setGradientToLinLayout(getActivity(),strBorderColor, int_border_radius, strBorderShadowColor, strBackColour, llStars, strBorderType, int_BorderShadow, opecity);
    }

    /**
     * Returns a copy of ic_star_0 tinted with the answer's fore colour when isForeColor is true,
     * otherwise with its back colour.
     */
    private Drawable getColoredDrwable(int int_Position_Temp, boolean isForeColor, int smily_Count) {
        String strBackColour;
        if (isForeColor) {
            strBackColour = question.get(int_Position_Temp).getAnswerProperties().getForeColor();

        } else {
            strBackColour = question.get(int_Position_Temp).getAnswerProperties().getBackColor();
        }

        // An empty colour falls back to white. Any other value must be in a format
        // Color.parseColor accepts, or it throws.
        strBackColour = strBackColour.equals("") ? "#ffffff" : strBackColour;

        // mutate() gives this star its own drawable state, so the tint does not carry over to
        // other drawables loaded from ic_star_0.
        Drawable face_new = getResources().getDrawable(R.drawable.ic_star_0).getConstantState().newDrawable().mutate();
        DrawableCompat.setTint(DrawableCompat.wrap(face_new), Color.parseColor(strBackColour));

        return face_new;
    }

}
