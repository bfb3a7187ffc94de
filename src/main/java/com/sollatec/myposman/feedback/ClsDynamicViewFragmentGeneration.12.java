package com.sollatec.myposman.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.feedbacksimonsays.CacheStore;
import com.sollatec.myposman.feedback.feedbacksimonsays.FeedbackSimonsaysHome;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.global.ClsGlobalProperties;
import java.util.ArrayList;

public class ClsDynamicViewFragmentGeneration extends Fragment{

    private Context mContext;

    private ArrayList<Question> question;
    private LinearLayout ll_image_to_set;
    CacheStore store;
    private ArrayList<TextView> mListQuestionLabels;

    private int position;

    private boolean ViewSide=false;

    //For Thumb toggle button
    private void thumbHorizontal(final int innerAnsPos, final int ansPosition, final ToggleButton[] tbToggleThumb, final int[] mDrawableOffId_new, final int[] mDrawableOnId_new, final int size, LinearLayout linearLayoutThumb_new, LinearLayout.LayoutParams lp) {

        tbToggleThumb[ansPosition] = new ToggleButton(mContext);
        tbToggleThumb[ansPosition].setLayoutParams(lp);
        // All texts are blank so only the background drawable shows. The checked flag is not read
        // here; the selected look comes only from the on/off drawables.
        tbToggleThumb[ansPosition].setText("");
        tbToggleThumb[ansPosition].setTextOn("");
        tbToggleThumb[ansPosition].setTextOff("");
        tbToggleThumb[ansPosition].setChecked(true);
        tbToggleThumb[ansPosition].setBackgroundResource(mDrawableOffId_new[ansPosition]);

        // "yes" in any letter case marks a stored selection and shows the "on" drawable at build
        // time.
        if(question.get(innerAnsPos).getScorelist().getScore().get(ansPosition).getSelected().equalsIgnoreCase("yes")){
            tbToggleThumb[ansPosition].setBackgroundResource(mDrawableOnId_new[ansPosition]);
        }
        linearLayoutThumb_new.addView(tbToggleThumb[ansPosition]);

        // When ViewSide is true the buttons only show the stored answers and get no click
        // listener.
        if(!ViewSide) {

            tbToggleThumb[ansPosition].setOnClickListener(view -> {

                Animation aniRotateBtn = AnimationUtils.loadAnimation(mContext, R.anim.rotate);

                boolean setEnableSubQuestion = false;

                // Single choice: the tapped answer toggles, and every other answer in the row is
                // cleared. Every index below `size` must hold a button and a drawable id by the
                // time any tap happens.
                for (int btnArrayPos = 0; btnArrayPos < size; btnArrayPos++) {

                    if (ansPosition == btnArrayPos) {
                        // Taps read and write the shared model in ClsGlobalProperties for page
                        // `position`, while the first drawing above read the local `question`
                        // list. The two must hold the same score entries for the button's look to
                        // match its state.
                        if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).getSelected().equalsIgnoreCase("yes")) {

                            // Tapping an answer that is already selected clears it, so the row can
                            // end up with nothing selected.
                            tbToggleThumb[btnArrayPos].setBackgroundResource(mDrawableOffId_new[btnArrayPos]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).setSelected("");
                            setEnableSubQuestion = false;
                        } else {

                            // Only the horizontal layout animates a newly selected thumb.
                            tbToggleThumb[btnArrayPos].startAnimation(aniRotateBtn);
                            tbToggleThumb[btnArrayPos].setBackgroundResource(mDrawableOnId_new[btnArrayPos]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).setSelected("yes");
                            setEnableSubQuestion = true;
                        }

                    } else {
                        tbToggleThumb[btnArrayPos].setBackgroundResource(mDrawableOffId_new[btnArrayPos]);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).setSelected("");
                        setEnableSubQuestion = true;
                    }
                }
                checkSelectMultipleSubQuest(ansPosition,innerAnsPos,setEnableSubQuestion);
            });
        }


        // parseInt throws NumberFormatException if opacity, border radius or border shadow is
        // empty or not a whole number, so these fields must always be numeric.
        int ans_opacity = Integer.parseInt(question.get(innerAnsPos).getAnswerProperties().getOpacity());
        int ans_radius = Integer.parseInt(question.get(innerAnsPos).getAnswerProperties().getBorderRadius());
        String ans_fontBackColor = question.get(innerAnsPos).getAnswerProperties().getBackColor();
        String ans_fontBorderColor = question.get(innerAnsPos).getAnswerProperties().getBorderColor();
        String ans_landMode = question.get(innerAnsPos).getAnswerProperties().getBorder();
        int ans_AnchorLandMode = Integer.parseInt(question.get(innerAnsPos).getAnswerProperties().getBorderShadow());
        String ans_AnchorLandModeColor = question.get(innerAnsPos).getAnswerProperties().getBorderShadowColor();

        // An empty back colour falls back to white. Border and shadow colours get no default.
        if (ans_fontBackColor.equals("")) {
            ans_fontBackColor = "#FFFFFF";
        }


        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), ans_fontBorderColor, ans_radius, ans_AnchorLandModeColor, ans_fontBackColor, linearLayoutThumb_new,ans_landMode, ans_AnchorLandMode, ans_opacity);


    }


    //For Thumb toggle button
    private void thumbVertical(final int innerAnsPos, final int ansPosition, final ToggleButton[] tbToggleThumb, final int[] mDrawableOffId_new, final int[] mDrawableOnId_new, final int size, LinearLayout linearLayoutThumb_new, LinearLayout.LayoutParams lp) {

        tbToggleThumb[ansPosition] = new ToggleButton(mContext);
        tbToggleThumb[ansPosition].setLayoutParams(lp);
        tbToggleThumb[ansPosition].setText("");
        tbToggleThumb[ansPosition].setTextOn("");
        tbToggleThumb[ansPosition].setTextOff("");
        tbToggleThumb[ansPosition].setChecked(true);
        tbToggleThumb[ansPosition].setBackgroundResource(mDrawableOffId_new[ansPosition]);
        // This layout adds the button before the stored selection is applied; the result on screen
        // is the same as in thumbHorizontal.
        linearLayoutThumb_new.addView(tbToggleThumb[ansPosition]);

        if(question.get(innerAnsPos).getScorelist().getScore().get(ansPosition).getSelected().equalsIgnoreCase("yes")){
            tbToggleThumb[ansPosition].setBackgroundResource(mDrawableOnId_new[ansPosition]);
        }

        if(!ViewSide) {

            tbToggleThumb[ansPosition].setOnClickListener(view -> {

                // Here only the tapped index sets this flag. It ends up true when the tap selected
                // the answer and false when it cleared it.
                boolean setEnableSubQuestion = false;

                for (int btnArrayPos = 0; btnArrayPos < size; btnArrayPos++) {

                    if (ansPosition == btnArrayPos) {
                        if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).getSelected().equalsIgnoreCase("yes")) {

                            tbToggleThumb[btnArrayPos].setBackgroundResource(mDrawableOffId_new[btnArrayPos]);

                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).setSelected("");
                            setEnableSubQuestion = false;
                        } else {

                            tbToggleThumb[btnArrayPos].setBackgroundResource(mDrawableOnId_new[btnArrayPos]);

                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).setSelected("yes");
                            setEnableSubQuestion = true;
                        }

                    }  else {
                        tbToggleThumb[btnArrayPos].setBackgroundResource(mDrawableOffId_new[btnArrayPos]);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).setSelected("");
                    }
                }
                checkSelectMultipleSubQuest(ansPosition,innerAnsPos,setEnableSubQuestion);

            });
        }

        int ans_opacity = Integer.parseInt(question.get(innerAnsPos).getAnswerProperties().getOpacity());
        int ans_radius = Integer.parseInt(question.get(innerAnsPos).getAnswerProperties().getBorderRadius());
        String ans_fontBackColor = question.get(innerAnsPos).getAnswerProperties().getBackColor();
        String ans_fontBorderColor = question.get(innerAnsPos).getAnswerProperties().getBorderColor();
        String ans_landMode = question.get(innerAnsPos).getAnswerProperties().getBorder();
        int ans_AnchorLandMode = Integer.parseInt(question.get(innerAnsPos).getAnswerProperties().getBorderShadow());
        String ans_AnchorLandModeColor = question.get(innerAnsPos).getAnswerProperties().getBorderShadowColor();

        if (ans_fontBackColor.equals("")) {
            ans_fontBackColor = "#FFFFFF";
        }


        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), ans_fontBorderColor, ans_radius, ans_AnchorLandModeColor, ans_fontBackColor, linearLayoutThumb_new,ans_landMode, ans_AnchorLandMode, ans_opacity);

    }


    /**
     * Loads the page background image off the UI thread. It runs the constructor URL and ignores
     * the execute arguments.
     */
    private class ImageDownloader extends AsyncTask<String, String, Bitmap> {

        String imageUrl = "";
        public ImageDownloader(String url) {
            imageUrl= url;
        }

        // Runs in the background, on a separate thread
        @Override
        protected Bitmap doInBackground(String... f_url) {
            // The URL passed to execute is not used; only the one given to the constructor is.
            return downloadBitmap(imageUrl);
        }

        // Finished downloading, executed on the UI thread
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            try {
                // A null bitmap means the download failed. The question labels then get the plain
                // colorSimon background instead.
                if(result == null) {
                    try {
                        for (TextView textview : mListQuestionLabels) {
                            // fall back to the plain label color
                            textview.setBackgroundColor(getResources().getColor(R.color.colorSimon));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                BitmapDrawable ob = new BitmapDrawable(result);
                ll_image_to_set.setBackground(ob);

                // Only the first page stores its background in CacheStore, under the shared
                // background image name.
                if(position == 0) {
                    store.saveBitmapFile(result, FeedbackSimonsaysHome.IMAGE_NAME_FOR_BG);
                }
            }catch(Exception e){
                e.printStackTrace();

                // Any failure while applying the image gets the same label colour fallback as a
                // null download.
                for (TextView textview : mListQuestionLabels) {
                    // fall back to the plain label color
                    textview.setBackgroundColor(getResources().getColor(R.color.colorSimon));

                }
            }
        }
    }

}
