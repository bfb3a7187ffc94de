package com.sollatec.myposman.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.adapter.Score;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackViewfrag;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ClsDynamicViewFragmentGeneration extends Fragment {

    private ArrayList<Question> question;

    private int onePart;
    private Context mContext;
    private LinearLayout ll_main_holder;
    private Bundle bundleQuestion = new Bundle();
    private String ShowThankYouMessage = "";
    private String ThankYouMessage = "";
    private SessionManager mSession;
    /**
     * Maps each score to its highlighted icon by position, so the result lines up index-for-index
     * with the score list. Rating style "2" picks the ic_g set, "1" the active sm_smile set, and
     * any other value the ic_y set. A score code outside "1".."5" leaves that slot at 0. A null
     * score code throws from the String switch.
     */
    private int[] getSmilySelected(int pos) {
        ArrayList<Score> scores = question.get(pos).getScorelist().getScore();
        int[] smileys = new int[scores.size()];
        if (question.get(pos).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("2")) {
            for (int i = 0; i < scores.size(); i++) {
                switch (scores.get(i).getScoreCode()) {
                    case "1":
                        smileys[i] = R.drawable.ic_g1;
                        break;
                    case "2":
                        smileys[i] = R.drawable.ic_g2;
                        break;
                    case "3":
                        smileys[i] = R.drawable.ic_g3;
                        break;
                    case "4":
                        smileys[i] = R.drawable.ic_g4;
                        break;
                    case "5":
                        smileys[i] = R.drawable.ic_g5;
                        break;
                }
            }
        } else if (question.get(pos).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1")) {
            for (int i = 0; i < scores.size(); i++) {
                switch (scores.get(i).getScoreCode()) {
                    case "1":
                        smileys[i] = R.drawable.sm_smile_1_active;
                        break;
                    case "2":
                        smileys[i] = R.drawable.sm_smile_2_active;
                        break;
                    case "3":
                        smileys[i] = R.drawable.sm_smile_3_active;
                        break;
                    case "4":
                        smileys[i] = R.drawable.sm_smile_4_active;
                        break;
                    case "5":
                        smileys[i] = R.drawable.sm_smile_5_active;
                        break;
                }
            }
        } else {
            for (int i = 0; i < scores.size(); i++) {
                switch (scores.get(i).getScoreCode()) {
                    case "1":
                        smileys[i] = R.drawable.ic_y1;
                        break;
                    case "2":
                        smileys[i] = R.drawable.ic_y2;
                        break;
                    case "3":
                        smileys[i] = R.drawable.ic_y3;
                        break;
                    case "4":
                        smileys[i] = R.drawable.ic_y4;
                        break;
                    case "5":
                        smileys[i] = R.drawable.ic_y5;
                        break;
                }
            }
        }
        return smileys;
    }
    /**
     * Unselected counterpart of getSmilySelected. Style "1" uses the plain sm_smile set and every
     * other style uses ic_w, so style "2" shares the ic_w set here. Unknown codes leave 0 in the
     * slot.
     */
    private int[] getSmilySimple(int pos) {
        ArrayList<Score> scores = question.get(pos).getScorelist().getScore();
        int[] smileys = new int[scores.size()];
        if (question.get(pos).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1")) {
            for (int i = 0; i < scores.size(); i++) {
                switch (scores.get(i).getScoreCode()) {
                    case "1":
                        smileys[i] = R.drawable.sm_smile_1;
                        break;
                    case "2":
                        smileys[i] = R.drawable.sm_smile_2;
                        break;
                    case "3":
                        smileys[i] = R.drawable.sm_smile_3;
                        break;
                    case "4":
                        smileys[i] = R.drawable.sm_smile_4;
                        break;
                    case "5":
                        smileys[i] = R.drawable.sm_smile_5;
                        break;
                }
            }
        } else {
            for (int i = 0; i < scores.size(); i++) {
                switch (scores.get(i).getScoreCode()) {
                    case "1":
                        smileys[i] = R.drawable.ic_w1;
                        break;
                    case "2":
                        smileys[i] = R.drawable.ic_w2;
                        break;
                    case "3":
                        smileys[i] = R.drawable.ic_w3;
                        break;
                    case "4":
                        smileys[i] = R.drawable.ic_w4;
                        break;
                    case "5":
                        smileys[i] = R.drawable.ic_w5;
                        break;
                }
            }
        }
        return smileys;
    }
    private void checkSelectMultipleSubQuest(int scorepos, int outerpos, boolean isChecked) {
        try {
            // Only top-level questions look up dependent sub-questions. A question flagged "Y" is
            // itself a sub-question and is skipped. Any exception is logged and ignored.
            if (!question.get(outerpos).getIsSubQuestion().equalsIgnoreCase("Y")) {
                String QuestionCode = question.get(outerpos).getQuestionCode();
                findQuestionCode(scorepos, QuestionCode, isChecked, outerpos);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * Blocking network call, so on Android it has to run off the main thread. Returns null for a
     * non-200 status, a missing entity, an undecodable stream or any exception. The decoded value
     * is computed before the finally block closes the stream and consumes the entity.
     */
    private Bitmap downloadBitmap(String url) {
        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception exception) {
        }
        return null;
    }
    private void addReviewEditText() {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View review_comments = inflater.inflate(
                    R.layout.lay_mamaner_comments, null);
            final EditText edt_action_taken = (EditText) review_comments.findViewById(R.id.edt_action_taken);
            final AppCompatButton btn_submit_action_taken = review_comments.findViewById(R.id.btn_submit_action_taken);
            // Three states for the comment box. When ActionTaken is null the box is read-only with
            // no submit button. When it is blank the box is editable and submit is shown. When it
            // has text, that text is shown read-only.
            if (ClsFeedbackViewfrag.ActionTaken != null) {
                if (ClsFeedbackViewfrag.ActionTaken.trim().isEmpty()) {
                    btn_submit_action_taken.setVisibility(View.VISIBLE);
                    edt_action_taken.setEnabled(true);
                } else {
                    edt_action_taken.setText(ClsFeedbackViewfrag.ActionTaken);
                    btn_submit_action_taken.setVisibility(View.GONE);
                    edt_action_taken.setEnabled(false);
                }
            } else {
                btn_submit_action_taken.setVisibility(View.GONE);
                edt_action_taken.setEnabled(false);
            }
            btn_submit_action_taken.setOnClickListener(v -> {
                // Trimmed text is both validated and sent, so whitespace-only input is rejected
                // here.
                if (edt_action_taken.getText().toString().trim().isEmpty()) {
                    edt_action_taken.setError("comments cannot left blank");
                    edt_action_taken.requestFocus();
                } else {
                    callActiontakenAPI(edt_action_taken.getText().toString().trim());
                }
            });
            ll_main_holder.addView(review_comments);
        } catch (Exception e) {
        }
    }
    private void callActiontakenAPI(String edt_action_taken) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("StrLocActionTakenComments", edt_action_taken);
            jsonObject.put("StrLocDishCoRestuarantId", mSession.getDetails(SessionManager.RESTO_CODE));
            jsonObject.put("StrLocNCustId", mSession.getDetails(SessionManager.NCUSTID));
            jsonObject.put("StrLocMobileNo", mSession.getDetails(SessionManager.VF_MOBILE));
            jsonObject.put("StrLocDishcoCustId", mSession.getDetails("UserId"));
            callApiForFunPubSaveFeedBackData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void callApiForFunPubSaveFeedBackData(JSONObject params) {
        final ProgressDialog dialog = ClsCustomProgressDialog.ctor(mContext);
        dialog.show();

        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest.Builder(getContext())
                .setController("FeedBackActionTakenSaveData/FunPubSaveFeedBackData")
                .setMethod(Request.Method.POST)
                .setBody(params)
                .build();

        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // Only StatusCode "0" closes the screen, with one back press. A failed request
                    // just dismisses the dialog without telling the user.
                    if (new JSONObject(response).getString("StatusCode").equalsIgnoreCase("0")) {
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    } else {
                        ClsCommons.showDialog(mContext, "Something went wrong while saving data. Please try again.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * The owner-side flag decides everything here: when it equals "yes" (case-insensitive) no
     * progress dialog is shown, no message ever reaches the user, and a failed save is only
     * cached. Otherwise the dialog is shown and every outcome is reported. finalDialog is null
     * exactly in the owner-side case.
     */
    void SaveFeedback(final JSONObject StrLocFeedback, HashMap<String, Object> params) {
        final ProgressDialog finalDialog;
        if (!mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
            finalDialog = ClsCustomProgressDialog.ctor(mContext);
            finalDialog.show();
        } else {
            finalDialog = null;
        }

        Log.e("url", StrLocFeedback.toString());
        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest.Builder(getContext())
                .setController("FeedBackSaveData/FunPubSaveFeedBackData")
                .setMethod(Request.Method.POST)
                .setBody(StrLocFeedback)
                .setParameters(params)
                .build();

        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                if (!mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
                    if (finalDialog != null && finalDialog.isShowing()) {
                        finalDialog.dismiss();
                    }
                    // These two server messages are treated as retryable, so the body is cached
                    // before the dialog is shown. Any other non-"0" status on this side is
                    // reported but not cached.
                    if (response.equalsIgnoreCase("Server not responding...")) {
                        saveFeedbackInCache(StrLocFeedback.toString());
                        ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                    } else if (response.contains("An error has occurred.")) {
                        saveFeedbackInCache(StrLocFeedback.toString());
                        ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
                    } else if (!response.isEmpty() && response.length() >= 3) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashlyticsFatalExceptionLogger.log(e);
                        }
                        if (jsonObject != null) {
                            try {
                                if (jsonObject.getString("StatusCode").equalsIgnoreCase("0")) {
                                    // StatusCode "0" pops two entries off the back stack before
                                    // the thank-you screen is pushed. Changing the count or the
                                    // order changes which screen the user returns to.
                                    for (int i = 0; i < 2; i++) {
                                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                    }
                                    ClsThankYouScreenFrag cls = new ClsThankYouScreenFrag();
                                    // Average_rating carries ThankYouMessage only when
                                    // ShowThankYouMessage trims to "1". A null or any other value
                                    // sends an empty string.
                                    if (ShowThankYouMessage != null) {
                                        if (ShowThankYouMessage.trim().equalsIgnoreCase("1"))
                                            bundleQuestion.putString("Average_rating", ThankYouMessage);
                                        else
                                            bundleQuestion.putString("Average_rating", "");
                                    } else
                                        bundleQuestion.putString("Average_rating", "");
                                    cls.setArguments(bundleQuestion);
                                    try {
                                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(cls);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CrashlyticsFatalExceptionLogger.log(e);
                                    }
                                } else {
                                    if (!mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
                                        if (response.contains("Feedback already received")) {
                                            ClsCommons.showDialog(mContext, "You have already submited a feedback!");
                                        } else {
                                            ClsCommons.showDialog(mContext, "We are currently unable to save your feedback. Please try again later!");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashlyticsFatalExceptionLogger.log(e);
                            }
                        }
                    } else {
                        ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                    }
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Owner-side path: any StatusCode other than "0" caches the request body
                        // for a later retry, unless the response says the feedback was already
                        // received. A response that is not JSON, or has no StatusCode, lands in
                        // the catch and is not cached.
                        if (!jsonObject.getString("StatusCode").equalsIgnoreCase("0") || jsonObject.getString("StatusCode").equalsIgnoreCase("4")) {
                            if (!response.contains("Feedback already received"))
                                saveFeedbackInCache(StrLocFeedback.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure always caches the body, on both the owner side and the
                // customer side, before the dialog (if any) is dismissed.
                saveFeedbackInCache(StrLocFeedback.toString());
                if (finalDialog != null && finalDialog.isShowing()) {
                    finalDialog.dismiss();
                }
            }
        });

    }
    /**
     * Draws thumb toggles for question pos. AnsPlacement "1" stacks the label above a centred row;
     * any other value puts the label and the icons side by side. Exceptions anywhere are
     * swallowed, so a bad question leaves no row at all.
     */
    private void addThumbs(final int pos) {
        int HigherPlacementScore = 0;
        try {
            // If the placement value cannot be read, it stays 0 and icons are laid out in
            // ascending order.
            HigherPlacementScore = question.get(pos).getHigherScorePlacement();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        boolean isVertical = question.get(pos).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1");
        try {
            if (isVertical) {
                int[] thumbsSimple = getThumbSimple();
                int[] thumbsSelected = getThumbSelected(pos);
                FunAddLabelforQuestion(pos);
                LinearLayout.LayoutParams iconVerticalParam = new LinearLayout.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                iconVerticalParam.gravity = Gravity.CENTER_HORIZONTAL;
                LinearLayout LayRow = new LinearLayout(mContext);
                LayRow.setLayoutParams(iconVerticalParam);
                LayRow.setOrientation(LinearLayout.HORIZONTAL);
                int WidthAnsText = ClsFeedbackCommon.getThumbWidth(question.get(pos).getAnswerProperties().getAnsFontSize(), getActivity());
                LinearLayout.LayoutParams ThumbParam = new LinearLayout.LayoutParams(
                        WidthAnsText, WidthAnsText);
                ThumbParam.setMargins((int) getResources().getDimension(R.dimen._2sdp), (int) getResources().getDimension(R.dimen._2sdp), (int) getResources().getDimension(R.dimen._2sdp), (int) getResources().getDimension(R.dimen._2sdp));
                ToggleButton[] toggle = new ToggleButton[5];
                int ReversI = question.get(pos).getScorelist().getScore().size();
                // Placements 0 and 1 add scores first to last, and 2 adds them last to first. Any
                // other value adds no toggles but still adds the empty row.
                switch (HigherPlacementScore) {
                    case 0:
                    case 1:
                        for (int i = 0; i < ReversI; i++)
                            thumbVertical(pos, i, toggle, thumbsSimple, thumbsSelected, ReversI, LayRow, ThumbParam);
                        break;
                    case 2:
                        for (int i = ReversI - 1; i > -1; i--)
                            thumbVertical(pos, i, toggle, thumbsSimple, thumbsSelected, ReversI, LayRow, ThumbParam);
                        break;
                }
                // Sub-question handling and the row are attached before the checkbox sub-question,
                // so the checkboxes always appear below the thumbs.
                checkIsSubQuestion(LayRow, pos, false);
                ll_main_holder.addView(LayRow);
                if (question.get(pos).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(pos);
                }
            } else {
                int[] thumbsSimple = getThumbSimple();
                int[] thumbsSelected = getThumbSelected(pos);
                LinearLayout mainLinearParentHori = new LinearLayout(mContext);
                mainLinearParentHori.setOrientation(LinearLayout.HORIZONTAL);
                mainLinearParentHori.setGravity(Gravity.CENTER);
                mainLinearParentHori.setLayoutParams(new LinearLayout.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT));
                mainLinearParentHori.addView(FunAddLabelforQuestionHoriNew(pos));
                LinearLayout.LayoutParams paramLayoutReting = new LinearLayout.LayoutParams(
                        (int) (onePart * 0.6), RadioGroup.LayoutParams.WRAP_CONTENT);
                paramLayoutReting.gravity = Gravity.CENTER;
                LinearLayout layoutRating = new LinearLayout(mContext);
                paramLayoutReting.setMargins(25, 0, 0, 0);
                layoutRating.setLayoutParams(paramLayoutReting);
                layoutRating.setOrientation(LinearLayout.HORIZONTAL);
                int WidthAnsText = ClsFeedbackCommon.getSmilyWidthHori(question.get(pos).getAnswerProperties().getAnsFontSize(), getActivity());
                LinearLayout.LayoutParams ThumbParam = new LinearLayout.LayoutParams(
                        WidthAnsText, WidthAnsText);
                // The right margin of 22 is in raw pixels while the other three sides use _2sdp,
                // so spacing between icons does not scale with density.
                ThumbParam.setMargins((int) getResources().getDimension(R.dimen._2sdp), (int) getResources().getDimension(R.dimen._2sdp), 22, (int) getResources().getDimension(R.dimen._2sdp));
                ToggleButton[] toggle = new ToggleButton[5];
                int ReversI = question.get(pos).getScorelist().getScore().size();
                switch (HigherPlacementScore) {
                    case 0:
                    case 1:
                        for (int i = 0; i < ReversI; i++)
                            thumbHorizontal(pos, i, toggle, thumbsSimple, thumbsSelected, ReversI, layoutRating, ThumbParam);
                        break;
                    case 2:
                        for (int i = ReversI - 1; i > -1; i--)
                            thumbHorizontal(pos, i, toggle, thumbsSimple, thumbsSelected, ReversI, layoutRating, ThumbParam);
                        break;
                }
                mainLinearParentHori.addView(layoutRating);
                checkIsSubQuestion(mainLinearParentHori, pos, false);
                ll_main_holder.addView(mainLinearParentHori);
                if (question.get(pos).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(pos);
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Index 0 is thumbs-down and index 1 is thumbs-up. The caller's score indexes select from
     * these arrays, so the order must match the score list.
     */
    private int[] getThumbSimple() { // used by addThumbs()
        int[] thumbs = new int[2];
        thumbs[0] = R.drawable.ic_thumb_down;
        thumbs[1] = R.drawable.ic_thumbs_up;
        return thumbs;
    }
    /**
     * pos is not used. Every question gets the same yellow pair, in the same down/up order as
     * getThumbSimple.
     */
    private int[] getThumbSelected(int pos) { // used by addThumbs()
        int[] thumbs = new int[2];
        thumbs[0] = R.drawable.ic_thumb_down_yellow;
        thumbs[1] = R.drawable.ic_thumbs_up_yellow;
        return thumbs;
    }
}
