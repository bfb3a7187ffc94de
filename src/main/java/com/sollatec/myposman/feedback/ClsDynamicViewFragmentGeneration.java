package com.sollatec.myposman.feedback;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;
import com.sollatec.myposman.feedback.adapter.PageBreak;
import com.sollatec.myposman.feedback.adapter.Question;
import com.sollatec.myposman.feedback.adapter.QuestionGroup;
import com.sollatec.myposman.feedback.adapter.Score;
import com.sollatec.myposman.feedback.adapter.ViewCode;
import com.sollatec.myposman.feedback.feedbacksimonsays.CacheStore;
import com.sollatec.myposman.feedback.feedbacksimonsays.FeedbackSimonsaysHome;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackCommon;
import com.sollatec.myposman.pref_session.SessionManager;
import java.util.ArrayList;
import java.util.Objects;

public class ClsDynamicViewFragmentGeneration extends Fragment {

    private boolean isContainEdittext = false;
    private boolean isContainSubQuestion = false;
    private boolean ViewSide = false;

    private String IntLocRestaurantId = "", StrLocLatitude = "", StrLocLongitude = "";
    private SessionManager mSession;

    private String inhouseguest = "N";

    private LinearLayout ll_main_holder;
    private ArrayList<TextView> mListQuestionLabels;
    private Context mContext;
    private View marginView;

    public static int heightPixel, heightPixelMain;
    private LinearLayout ll_image_to_set;
    private String ImagetURL = "";
    CacheStore store;
    private ArrayList<ViewCode> arylst_view = new ArrayList<>();

    private boolean isFirstLineForSubQuestion = true;

    private String MQCode = "";
    private String ImagetCode = "";
    private Bundle bundleQuestion = new Bundle();
    private int numofPageBreak = 1;
    private int onePart;
    private String ShowThankYouMessage = "",ThankYouMessage="";
    private int funCall = 0;
    private int position, Pagebreaksize;
    private ClsDynamicViewFragment clsDynamicViewFragment;
    private int tobeClickPOS = 0;
    private String strLocChannelCode;
    private ArrayList<Question> question;
    private ArrayList<String> headers;
    private ArrayList<String> Headers_position;
    private QuestionGroup questionGroup;
    private PageBreak pagebreaks;

    public ClsDynamicViewFragmentGeneration() {

    }

    /**
     * Survey-side page. The thank-you settings and the bundled question group always come from the
     * first page break, whatever q is, so the page break list must not be empty.
     */
    ClsDynamicViewFragmentGeneration(PageBreak q, int pos, ClsSimonSaysMainPojo clsSimonSaysMainPojo,
                                     String ChannelCode, ClsDynamicViewFragment clsDynamicViewFragment) {
        this.position = pos;
        this.strLocChannelCode = ChannelCode;
        this.pagebreaks = q;
        Pagebreaksize = clsSimonSaysMainPojo.getData().getPageBreak().size();
        ShowThankYouMessage = clsSimonSaysMainPojo.getData().getPageBreak().get(0).getQuestionGroup().getShowThankYouMsg();
        ThankYouMessage = clsSimonSaysMainPojo.getData().getPageBreak().get(0).getQuestionGroup().getThankYouMsgText();
        ImagetURL = clsSimonSaysMainPojo.getImageUrl();
        question = pagebreaks.getQuestionGroup().getQuestionList().getQuestion();
        questionGroup = pagebreaks.getQuestionGroup();
        this.clsDynamicViewFragment = clsDynamicViewFragment;
        this.ViewSide = false;
        bundleQuestion.putSerializable("questionGroup", clsSimonSaysMainPojo.getData().getPageBreak().get(0).getQuestionGroup());

    }

    /**
     * Review-side page: ViewSide is true, so Pagebreaksize and position stay 0 and no submit
     * button is added; headers and headerPositions drive the section labels.
     */
    public ClsDynamicViewFragmentGeneration(PageBreak pagebreaks, ArrayList<String> headers, ArrayList<String> headerPositions,
                                            String imageUrl, int numofPageBreak) {
        question = pagebreaks.getQuestionGroup().getQuestionList().getQuestion();
        ImagetURL = imageUrl;
        this.pagebreaks = pagebreaks;
        ImagetCode = pagebreaks.QuestionGroup.getImageCode();
        Headers_position = headerPositions;
        this.headers = headers;
        this.numofPageBreak = numofPageBreak;
        questionGroup = pagebreaks.getQuestionGroup();
        this.ViewSide = true;
    }

    private void funLoadHeader(String header) {
        // The counter advances even for an empty header, so a blank header still uses up its slot
        // in headers and Headers_position.
        funCall++;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.lay_sim_question_for_label, null);

        TextView textOut = (TextView) addView.findViewById(R.id.txt_sim_question_type);

        if (!header.equalsIgnoreCase("")) {
            textOut.setBackgroundColor(getResources().getColor(R.color.colorSimon));
            textOut.setText(header);
            ll_main_holder.addView(addView);
        }
    }

    /* Create dynamic view */
    // method for creating dynamic view as per the question property.
    private void createDynamicView() {
        try {
            int itemposition = position;
            int qnCount = question.size();

            // Only the survey side gets the main header; the review side uses the per-section
            // headers instead.
            if (!ViewSide) {
                addMainHeader();
            }
            for (int i = 0; i < qnCount; i++) {
                if (ViewSide) {
                    if (i != 0) {
                        // Headers_position[k] is the question index where headers[k+1] starts.
                        // With headers ["A","B"] and positions ["3"], A goes above question 0 and
                        // B above question 3. A non-numeric entry throws into the outer catch and
                        // stops the rest of the page.
                        int light = Integer.parseInt(Headers_position.get(funCall - 1));
                        if (i == light) {
                            funLoadHeader(headers.get(funCall));
                        }
                    } else {
                        funLoadHeader(headers.get(funCall));
                    }
                    try {
                        // a sub question is shown only if its main question has the linked score selected
                        if (question.get(i).getIsSubQuestion().trim().equalsIgnoreCase("y")) {
                            boolean check = false;
                            // Only the first question whose code matches the main code is checked;
                            // if none matches, check stays false and the sub question is hidden.
                            for (int i1 = 0; i1 < question.size(); i1++) {
                                String mainCode = question.get(i).getMainQuestCode().trim();
                                // Questions with a blank code are never taken as the main
                                // question.
                                if (!question.get(i1).getQuestionCode().trim().equalsIgnoreCase("")) {
                                    String ScoreCode = question.get(i).getScoreCodeToShowSubQuest().trim();
                                    if (mainCode.equalsIgnoreCase(question.get(i1).getQuestionCode().trim())) {

                                        ArrayList<Score> score = question.get(i1).getScorelist().getScore();
                                        boolean boolScoreTobeShow = false;
                                        for (int i2 = 0; i2 < score.size(); i2++) {
                                            if (score.get(i2).getSelected().trim().equalsIgnoreCase("yes")) {
                                                String Scode = score.get(i2).getScoreCode().trim();
                                                if (Scode.equalsIgnoreCase(ScoreCode)) {
                                                    boolScoreTobeShow = true;
                                                }
                                            }
                                        }
                                        check = boolScoreTobeShow;

                                        break;
                                    }
                                }


                            }
                            if (!check) {
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }

                String questionType = question.get(i).getQuestionType();
                // An unknown rating style, like an unknown question type, adds no view.
                if (questionType.equalsIgnoreCase("Rating")) {
                    String ratingType = question.get(i).getAnswerProperties().getRatingStyle().trim();
                    if (ratingType.equalsIgnoreCase("1")) {
                        addRatingBar(5, i);
                    } else if (ratingType.equalsIgnoreCase("2")) {
                        addSmiley(i);
                    } else if (ratingType.equalsIgnoreCase("3")) {
                        addRatingText(i);
                    } else if (ratingType.equalsIgnoreCase("4")) {
                        addRatingStarWithText(i);
                    } else if (ratingType.equalsIgnoreCase("5")) {
                        addSmileyHoriWithText(i);
                    }
                } else if (questionType.equalsIgnoreCase("Label")) {
                    addLabel(i);
                } else if (questionType.equalsIgnoreCase("EditBox")) {
                    AddEditText(i);
                } else if (questionType.equalsIgnoreCase("RatingTenStar")) {
                    addRatingBar(10, i);
                } else if (questionType.equalsIgnoreCase("Label for Radio")) {
                    addRadioButton(i);
                } else if (questionType.equalsIgnoreCase("Label for checkbox")) {
                    addCheckBox(i);
                } else if (questionType.equalsIgnoreCase("pagebreak")) {
                    addSpace(i);
                }
            }
            addSpace(1000);

            // The submit button goes only on the last page break of the survey side.
            if (Pagebreaksize == itemposition + 1) {
                if (!ViewSide)
                    addSubmitButton();
            }
            // The review box is added only when the session records that an action was taken.
            if (ViewSide) {
                SessionManager session = new SessionManager(getActivity());
                boolean b = session.getActionTaken();
                if (b)
                    addReviewEditText();
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Any failure above ends the build, so questions after the failing one are not shown.
            CrashlyticsFatalExceptionLogger.log(e);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_dynamicview_genation, container, false);
        // funLoadHeader and the other builders inflate through mContext, so it must be set before
        // the build is posted.
        mContext = getActivity();
        store = CacheStore.getInstance(getActivity());
        mSession = new SessionManager(mContext);
        // Sets static heights that every instance of this fragment shares.
        checkTabletHeightWidth();

        // initializing the questionArrayList
        mListQuestionLabels = new ArrayList<>();
        // initializing the LinearLayouts from the layout
        ll_main_holder = (LinearLayout) view.findViewById(R.id.ll_main_holder);
        ll_image_to_set = (LinearLayout) view.findViewById(R.id.ll_image_to_set);

        /** Getting restaurant id and location from session manager **/
        IntLocRestaurantId = mSession.getDetails(SessionManager.RESTO_CODE);
        StrLocLatitude = mSession.getDetails("cLatitude");
        StrLocLongitude = mSession.getDetails("cLongitude");
        // store must already be set because the offline branch reads the cached background from
        // it.
        setBackImage();
        ll_main_holder.setOrientation(LinearLayout.VERTICAL);      //Setting the orientation to vertical


        try {
            // Fallback raw pixel margins, used when the group value is null or empty.
            int leftMargin = 10;
            int topMargin = 5;
            int rightMargin = 10;
            int bottomMargin = 5;

            // If one conversion throws, the margins converted before it are kept and the later
            // ones stay at their defaults.
            try{
                //              Left margin
                if (questionGroup.getLeftMargin()!=null && !(questionGroup.getLeftMargin().isEmpty())) {
                    int leftMargin1 = ClsFeedbackCommon.getIntToPixel(questionGroup.getLeftMargin(), getActivity());
                    leftMargin = leftMargin1;
                }




                if (questionGroup.getTopMargin()!=null && !(questionGroup.getTopMargin().isEmpty())) {
                    int topMargin1 = ClsFeedbackCommon.getIntToPixel(questionGroup.getTopMargin(), getActivity());
                    topMargin = topMargin1;
                }


                if (questionGroup.getRightMargin() != null && !(questionGroup.getRightMargin().isEmpty())) {
                    int rightMargin2 = ClsFeedbackCommon.getIntToPixel(questionGroup.getRightMargin(), getActivity());
                    rightMargin = rightMargin2;
                }


                if (questionGroup.getBottomMargin() != null && !(questionGroup.getBottomMargin().isEmpty())) {
                    int bttmMargin1 = ClsFeedbackCommon.getIntToPixel(questionGroup.getBottomMargin(), getActivity());
                    bottomMargin = bttmMargin1;
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }
            // Getting layout properties and setting margin
            ViewGroup.LayoutParams params = ll_main_holder.getLayoutParams();
            // The params are changed in place, and only when the holder's parent supplies margin
            // params.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
                ((ViewGroup.MarginLayoutParams) params).leftMargin = leftMargin;
                ((ViewGroup.MarginLayoutParams) params).rightMargin = rightMargin;
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = bottomMargin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The loop stops at the first EditBox or RatingTenStar, so sub questions after that
            // point do not set isContainSubQuestion.
            for (int i = 0; i < question.size(); i++) {
                if(question.get(i).getIsSubQuestion().trim().equalsIgnoreCase("Y"))
                {
                    isContainSubQuestion = true;
                }

                String type = question.get(i).getQuestionType().trim();
                if (type.equalsIgnoreCase("EditBox")) {
                    isContainEdittext = true;
                    break;
                } else if (type.equalsIgnoreCase("RatingTenStar")) {
                    isContainEdittext = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        calculateWidth();


        callCheckin(position);

        return view;
    }

    private void checkTabletHeightWidth() {

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


            heightPixel = displayMetrics.heightPixels;
            heightPixelMain = displayMetrics.heightPixels;

            // Maps the display height in bands. Above 1500 it becomes 1250; 1201–1500 becomes 850;
            // 1101–1200 becomes 800; 901–1100 becomes 1300. 900 or less is kept. heightPixelMain
            // keeps the raw value.
            if (heightPixel > 1500) {
                heightPixel = 1250;
            } else if (heightPixel > 1200) {
                heightPixel = 850;
            } else if (heightPixel > 1100) {
                heightPixel = 800;
            } else if (heightPixel > 900) {
                heightPixel = 1300;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the score code ("1".."5") with the most sub questions under the first linked main
     * question, or -1 when there is none. Counts [0,2,2,1,0] give 2, because a tie keeps the lower
     * code. All-zero counts give 1. Score codes outside 1..5 are not counted.
     */
    private int checkForAutoClick() {
        int index = -1;
        int i, j;
        String mainQuestionCode = "";
        ArrayList<Integer> scoreArray = new ArrayList<>();
        scoreArray.add(0);
        scoreArray.add(0);
        scoreArray.add(0);
        scoreArray.add(0);
        scoreArray.add(0);

        for (i = 0; i < question.size(); i++) {
            if (!question.get(i).getIsSubQuestion().equalsIgnoreCase("Y") &&
                    question.get(i).getIsSubQuestionLinked().equalsIgnoreCase("Y")) {
                mainQuestionCode = question.get(i).getQuestionCode();
                // Stays at its previous value (0 at first) when no linked main question exists.
                tobeClickPOS = i;
                break;
            }
        }

        if (!mainQuestionCode.isEmpty()) {
            // count the sub questions of the main question per score code
            for (i = 0; i < question.size(); i++) {
                if ((question.get(i).getIsSubQuestion().equalsIgnoreCase("Y")) && mainQuestionCode.equalsIgnoreCase(question.get(i).getMainQuestCode())) {
                    String scoreCodeValue = question.get(i).getScoreCodeToShowSubQuest().trim();
                    // inserting the score code according  to the value of the ratings
                    switch (scoreCodeValue) {
                        case "1":
                            int a = scoreArray.get(0);
                            scoreArray.set(0, a + 1);
                            break;
                        case "2":
                            int b = scoreArray.get(1);
                            scoreArray.set(1, b + 1);
                            break;
                        case "3":
                            int c = scoreArray.get(2);
                            scoreArray.set(2, c + 1);
                            break;
                        case "4":
                            int d = scoreArray.get(3);
                            scoreArray.set(3, d + 1);
                            break;
                        case "5":
                            int e = scoreArray.get(4);
                            scoreArray.set(4, e + 1);
                            break;
                    }
                }
            }

            // getting the index of the score array with highest number of score code
            int highest = scoreArray.get(0);
            int scoreInd = 0;
            for (i = 0; i < scoreArray.size(); i++) {
                if (highest < scoreArray.get(i)) {
                    highest = scoreArray.get(i);
                    scoreInd = i;
                }
            }

            for (j = 0; j < arylst_view.size(); j++) {
                if (mainQuestionCode.equalsIgnoreCase(arylst_view.get(j).getQuestionCode())) {
                    // For example, scoreInd 1 becomes "2". Views for the winning score are marked
                    // unless they are second views that are not lines; views for other scores are
                    // marked only if they are lines.
                    if ((scoreInd + 1 + "").equalsIgnoreCase(arylst_view.get(j).getScoreCodeToShow())) {
                        if (!arylst_view.get(j).isSecondView) {
                            arylst_view.get(j).setLastUsed(true);
                        } else {
                            if (arylst_view.get(j).isLine) {
                                arylst_view.get(j).setLastUsed(true);
                            }
                        }
                    } else {
                        if (arylst_view.get(j).isLine) {
                            arylst_view.get(j).setLastUsed(true);
                        }
                    }

                }

            }
            index = scoreInd + 1;
        }
        return index;

    }

    private void calculateWidth() {
        try {
            // Before layout this is normally 0; the posted block reads it again once the holder
            // has been measured.
            onePart = ll_main_holder.getWidth();
            // Building the views inside post() makes onePart the real width when the views are
            // created.
            ll_main_holder.post(() -> {
                onePart = ll_main_holder.getWidth();


                //  Calling the dynamic view creation method


                createDynamicView();

                // Heights and the auto-click run only after every question view for this page has
                // been created.
                if (!ViewSide) {
                    for (int i = 0; i < arylst_view.size(); i++) {
                        updateViewHeight(arylst_view.get(i).getView(), i);
                    }
                    int poiMulti = checkForAutoClick();
                    // poiMulti can be -1 when the page has no linked main question.
                    checkSelectMultipleSubQuest(poiMulti, tobeClickPOS, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBackImage() {
        try {
            String Imcode = pagebreaks.getQuestionGroup().getImageCode();
            // Each call appends the image code, for example base + "/" + code, so this must run
            // once per view.
            ImagetURL = ImagetURL + "/" + Imcode;
            if (isNetworkAvailable(getActivity())) {

                // Online, the background is always downloaded again; offline, the cached image is
                // used, and without one no background is set.
                new ImageDownloader(ImagetURL).execute();
            } else {
                if (store.getImageFile(FeedbackSimonsaysHome.IMAGE_NAME_FOR_BG) != null) {
                    BitmapDrawable imaged = new BitmapDrawable(store.getImageFile(FeedbackSimonsaysHome.IMAGE_NAME_FOR_BG));
                    ll_image_to_set.setBackground(imaged);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
