/*
 * Builds one survey page's answer views at runtime from the page's question list, and either
 * records taps or replays stored answers read-only. onCreateView reads margins and page flags,
 * then calculateWidth posts createDynamicView so that onePart holds the laid-out width before any
 * row is sized. createDynamicView picks one add* builder per question type; each builder appends
 * its row to ll_main_holder and registers it in arylst_view through checkIsSubQuestion. In
 * answering mode, taps write "yes" or "" into the global model at page index position and call
 * checkSelectMultipleSubQuest, which runs findQuestionCode, resetOtherValue and
 * checkVisibilityOSubQuestion to show or hide linked sub-question rows. On the last page a submit
 * button turns every page of the global model into one JSON payload and either sends it through
 * SaveFeedback or writes it to a cache file; review mode can add an action-taken box instead.
 */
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ToggleButton;
import com.sollatec.myposman.global.ClsGlobalProperties;
import android.widget.CheckBox;
import com.sollatec.myposman.feedback.adapter.QuestionProperties;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.view.ViewGroup.LayoutParams;
import androidx.core.widget.CompoundButtonCompat;
import android.annotation.SuppressLint;
import android.widget.CheckedTextView;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.content.ContextWrapper;
import androidx.appcompat.widget.AppCompatButton;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.core.view.GravityCompat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.WindowManager;
import androidx.core.graphics.drawable.DrawableCompat;
import com.sollatec.myposman.feedback.adapter.AnswerProperties;
import android.os.AsyncTask;
import android.util.Log;
import com.google.gson.Gson;
import com.sollatec.myposman.feedback.adapter.CheckinItem;
import com.sollatec.myposman.feedback.feedbacksimonsays.ClsFeedbackAPICall;
import com.sollatec.myposman.feedback.feedbacksimonsays.ClsFeedbackCodes;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RadioGroup;
import com.android.volley.Request;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackViewfrag;
import com.sollatec.myposman.global.CustomVolleyRequest;
import java.io.InputStream;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fragment that builds question rows at runtime into ll_main_holder. onePart is the width that
 * rows and columns are sized from. When ViewSide is true, saved selections are shown and no click
 * listeners are set.
 *
 * Fragment that builds one page's feedback questions at runtime. When ViewSide is true, answer
 * cells only show stored selections and get no click listeners.
 *
 * Builds answer views for feedback questions at runtime into ll_main_holder. Checkbox clicks write
 * back to the shared global model at page `position`, using the same question index i and score
 * index j as the local list. The local list and that page must therefore keep the same question
 * and score order.
 *
 * Fragment that builds the feedback question views dynamically: radio-style option views
 * (checked text views or checkboxes) for a question, and the visibility of sub-question views.
 *
 * Fragment that builds one view per question into ll_main_holder. When ViewSide is true the views
 * are read-only and show stored answers. When it is false, edits are written into the global
 * survey object at page index position.
 *
 * Fragment that builds feedback question rows into ll_main_holder and submits the answers.
 * Selection state lives in the global feedback object at page index `position`, and the submit
 * payload is rebuilt from that object for every page, not only this one.
 *
 * Renders the questions of one page into ll_main_holder, each appended in list order. With
 * ViewSide true, stored selections are shown and taps are not recorded. With it false, taps update
 * the global model at page index position. onePart is the width basis for horizontal rows.
 *
 * Fragment that builds one page's question rows at runtime into ll_main_holder. ViewSide switches
 * between answering, where taps are stored in the global model, and view mode, where stored
 * answers are shown and sub-question rows and dividers stay visible.
 */
public class ClsDynamicViewFragmentGeneration extends Fragment {

    /**
     * Set in onCreateView when the page has an EditBox or RatingTenStar question. Together with
     * isContainSubQuestion it decides whether AddEditText inserts the zero-height marginView that
     * checkVisibilityOSubQuestion later resizes.
     */
    private boolean isContainEdittext = false;
    /**
     * True when the onCreateView scan finds a question flagged "Y" as a sub-question before the
     * scan stops at the first EditBox or RatingTenStar question.
     */
    private boolean isContainSubQuestion = false;
    /**
     * The constructor chooses it: false for the answering constructor, true for the review
     * constructor. Every builder checks it to decide between attaching click or text listeners and
     * drawing stored "yes" selections as read-only state.
     */
    private boolean ViewSide = false;

    /**
     * Read from the session in onCreateView and sent only in the check-in request built by
     * callCheckin. The submit payload reads the restaurant code and coordinates from the session
     * again rather than from these fields.
     */
    private String IntLocRestaurantId = "", StrLocLatitude = "", StrLocLongitude = "";
    /**
     * Session store created in onCreateView. Besides ids, it supplies the owner-side flag that
     * splits the submit and save paths, and the customer fields of the payload.
     */
    private SessionManager mSession;

    /**
     * Stays "N" unless onCheckInWebAPICalled parses a check-in reply whose Message is "1". The
     * non-owner submit payload copies it into inhouseguest; the owner-side payload writes "Y"
     * directly.
     */
    private String inhouseguest = "N";
    /**
     * Set only by the answering constructor and written as channelcode in both customer-detail
     * variants of the submit payload.
     */
    private String strLocChannelCode;

    /**
     * variables Declaration
     */
    private LinearLayout ll_main_holder;
    /**
     * Holds the header label made by addMainHeader, even when its text was empty and the view was
     * not added, so ImageDownloader can recolor it when the background download fails.
     */
    private ArrayList<TextView> mListQuestionLabels;
    /**
     * The host activity, captured in onCreateView. Every builder creates views with it, so no
     * builder may run before onCreateView.
     */
    private Context mContext;
    /**
     * Zero-height spacer that addMarginTopView adds in answering mode. checkVisibilityOSubQuestion
     * grows it by the height of hidden sub-question rows and shrinks it to 0 on show. If no spacer
     * was added, updateMarginTopView catches and prints the null access.
     */
    private View marginView;

    /**
     * Static, so every instance of this fragment overwrites the same pair. checkTabletHeightWidth
     * writes the raw screen height to heightPixelMain and a banded value to heightPixel.
     */
    public static int heightPixel, heightPixelMain;
    /**
     * Container that receives the page background, either the downloaded bitmap or the cached copy
     * when offline.
     */
    private LinearLayout ll_image_to_set;
    /**
     * Starts as the base image URL from the constructor; setBackImage appends "/" and the group's
     * image code before the download starts.
     */
    private String ImagetURL = "";
    /**
     * Cache shared across pages. ImageDownloader saves the bitmap only for page 0, and
     * setBackImage reads that copy when no network is present.
     */
    CacheStore store;
    /**
     * Registry of every row that checkIsSubQuestion or addLine registered, in the order added.
     * Each entry keeps the main question code and score code that make it visible, so the
     * visibility methods can find a main question's rows by code; calculateWidth fills in their
     * heights by index.
     */
    private ArrayList<ViewCode> arylst_view = new ArrayList<>();

    /**
     * True while building outside a run of sub-question rows. checkIsSubQuestion adds a divider
     * and flips it when a run starts, then adds another divider and flips it back at the first
     * main question after the run.
     */
    private boolean isFirstLineForSubQuestion = true;

    /**
     * Main question code of the current sub-question run, copied into each divider entry by
     * addLine and reset to "" once a main question follows.
     */
    private String MQCode = "";
    /**
     * Set only by the review constructor, from the page's question group.
     */
    private String ImagetCode = "";
    /**
     * Arguments for the thank-you fragment. The answering constructor puts the first page's
     * question group under "questionGroup", and each submit path adds "Average_rating" before
     * navigating.
     */
    private Bundle bundleQuestion = new Bundle();
    /**
     * Page count passed to the review constructor; stays 1 for the answering constructor.
     */
    private int numofPageBreak = 1;
    /**
     * Pixel width of ll_main_holder once laid out. Horizontal builders size labels and answer rows
     * as fractions of it: 0.4 of 1000 gives a 400 px label, 0.6 of 1000 a 600 px row.
     */
    private int onePart;
    /**
     * Index of the page in the global model that this fragment's question list belongs to.
     *
     * Index of this fragment's page in the global feedback object. Index i in `question` is
     * assumed to be the same question as index i on that page, because both lists are read and
     * written with one shared index.
     */
    private int position, Pagebreaksize;
    /**
     * Both come from the first page's question group. When ShowThankYouMessage trims to "1",
     * ThankYouMessage reaches the thank-you screen as "Average_rating"; otherwise "" does.
     */
    private String ShowThankYouMessage = "",ThankYouMessage="";
    /**
     * Counts funLoadHeader calls, and so names the next headers entry to show; it also selects the
     * Headers_position entry compared with the question index.
     */
    private int funCall = 0;
    // Index of the question whose row is being registered; dividers take its score code.
    private int lineQuestionPosition = 0;
    private ClsDynamicViewFragment clsDynamicViewFragment;
    /**
     * Question index of the first main question with linked sub-questions. checkForAutoClick sets
     * it, and it is passed to checkSelectMultipleSubQuest after the page is built; it stays 0 when
     * no such question exists.
     */
    private int tobeClickPOS = 0;
    /**
     * The questions of this page in display order; every builder takes an index into this list.
     */
    private ArrayList<Question> question;
    /**
     * Review-mode header texts: entry 0 goes above the first question, and entry k+1 above the
     * question whose index is Headers_position[k].
     */
    private ArrayList<String> headers;
    /**
     * Question indices stored as strings; createDynamicView parses them with Integer.parseInt.
     */
    private ArrayList<String> Headers_position;
    /**
     * Source of the holder margins read in onCreateView.
     */
    private QuestionGroup questionGroup;
    /**
     * The page whose question group supplies the question list, header label and background image
     * code.
     */
    private PageBreak pagebreaks;

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment. It leaves the question list and page unset, so the page data must come from one of
     * the other constructors.
     */
    public ClsDynamicViewFragmentGeneration() {

    }

    /**
     * Answering constructor: taps are recorded into the global model at page index pos. The size
     * of the full page list tells createDynamicView whether this page is the last one and gets the
     * submit button.
     */
    ClsDynamicViewFragmentGeneration(PageBreak q, int pos, ClsSimonSaysMainPojo clsSimonSaysMainPojo,
                                     String ChannelCode, ClsDynamicViewFragment clsDynamicViewFragment) {
        this.position = pos;
        this.strLocChannelCode = ChannelCode;
        this.pagebreaks = q;
        Pagebreaksize = clsSimonSaysMainPojo.getData().getPageBreak().size();
        // The thank-you settings and the bundled question group come from the first page for every
        // fragment, so the thank-you text does not depend on which page holds the submit button.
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
     * Review constructor: ViewSide is set, and position and Pagebreaksize keep their defaults of
     * 0, so createDynamicView adds no submit button and reads headers from the given lists.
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

    /**
     * Adds one header label from the shared layout in review mode; called for the first question
     * and then at each index listed in Headers_position.
     */
    private void funLoadHeader(String header) {
        // Counted before the empty check, so an empty header still uses up its slot and keeps
        // headers and Headers_position in step.
        funCall++;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.lay_sim_question_for_label, null);

        TextView textOut = (TextView) addView.findViewById(R.id.txt_sim_question_type);

        // An empty header inflates a view but adds nothing to the page.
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
            // Copied before the loop because the last-page test after the loop compares it with
            // the page count.
            int itemposition = position;
            int qnCount = question.size();

            // In answering mode the group header comes from the page; review mode uses the headers
            // list inside the loop instead.
            if (!ViewSide) {
                addMainHeader();
            }
            for (int i = 0; i < qnCount; i++) {
                if (ViewSide) {
                    // Trace for headers [A, B, C] and Headers_position ["3", "6"]: index 0 shows A
                    // and funCall becomes 1. At index 3, entry funCall-1 = 0 is "3", so B shows
                    // and funCall becomes 2. At index 6, C shows. Later indices are skipped
                    // because funCall-1 = 2 is out of range.
                    if (i != 0) {
                        if (funCall - 1 < Headers_position.size()) {
                            // A non-numeric entry throws here, outside the inner try, and the
                            // outer catch ends the whole page build.
                            int headerStartIndex = Integer.parseInt(Headers_position.get(funCall - 1));
                            if (i == headerStartIndex) {
                                funLoadHeader(headers.get(funCall));
                            }
                        }
                    } else {
                        funLoadHeader(headers.get(funCall));
                    }
                    try {
                        // a sub question is shown only if its main question has the linked score selected
                        if (question.get(i).getIsSubQuestion().trim().equalsIgnoreCase("y")) {
                            // Stays false when no question on the page carries the main code, so
                            // such a sub-question is skipped in review.
                            boolean check = false;
                            // The first question whose code matches ends the search through the
                            // break, even if a later question has the same code.
                            for (int mainIndex = 0; mainIndex < question.size(); mainIndex++) {
                                String mainCode = question.get(i).getMainQuestCode().trim();
                                if (!question.get(mainIndex).getQuestionCode().trim().equalsIgnoreCase("")) {
                                    String ScoreCode = question.get(i).getScoreCodeToShowSubQuest().trim();
                                    if (mainCode.equalsIgnoreCase(question.get(mainIndex).getQuestionCode().trim())) {

                                        ArrayList<Score> score = question.get(mainIndex).getScorelist().getScore();
                                        boolean boolScoreTobeShow = false;
                                        for (int scoreIndex = 0; scoreIndex < score.size(); scoreIndex++) {
                                            if (score.get(scoreIndex).getSelected().trim().equalsIgnoreCase("yes")) {
                                                String Scode = score.get(scoreIndex).getScoreCode().trim();
                                                if (Scode.equalsIgnoreCase(ScoreCode)) {
                                                    boolScoreTobeShow = true;
                                                }
                                            }
                                        }
                                        // When several scores are selected, the flag is true if
                                        // any of them has the sub-question's trigger code.
                                        check = boolScoreTobeShow;

                                        break;
                                    }
                                }


                            }
                            // Skipping here leaves no row and no registry entry for the
                            // sub-question in review mode.
                            if (!check) {
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while reading the flags skips this question in review mode
                        // instead of stopping the page.
                        continue;
                    }
                }

                // Types are compared case-insensitively without trimming; an unknown type adds
                // nothing for that question.
                String questionType = question.get(i).getQuestionType();
                if (questionType.equalsIgnoreCase("Rating")) {
                    String ratingType = question.get(i).getAnswerProperties().getRatingStyle().trim();
                    // Rating styles: "1" is a five-star bar, "2" smileys or thumbs, "3" text
                    // cells, "4" stars with labels and "5" smileys with labels; any other style
                    // adds nothing.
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
                    // The ten-star variant shares addRatingBar with the five-star style and
                    // differs only in star count and star size.
                    addRatingBar(10, i);
                } else if (questionType.equalsIgnoreCase("Label for Radio")) {
                    addRadioButton(i);
                } else if (questionType.equalsIgnoreCase("Label for checkbox")) {
                    addCheckBox(i);
                } else if (questionType.equalsIgnoreCase("pagebreak")) {
                    // Only a page-break question with code "0000" becomes a spacer; addSpace
                    // ignores other codes.
                    addSpace(i);
                }
            }
            // Adds the trailing spacer after the last question, before the submit button or review
            // box.
            addSpace(1000);

            // Example: with 3 pages, the fragment at position 2 gets the submit button because 3
            // == 2 + 1. The review constructor leaves Pagebreaksize at 0, so this test fails in
            // review.
            if (Pagebreaksize == itemposition + 1) {
                if (!ViewSide)
                    addSubmitButton();
            }
            // The action-taken box appears only when the session's action-taken flag is set.
            if (ViewSide) {
                SessionManager session = new SessionManager(getActivity());
                if (session.getActionTaken())
                    addReviewEditText();
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Failures anywhere in the build land here; rows already added stay on screen.
            CrashlyticsFatalExceptionLogger.log(e);

        }

    }

    /**
     * Sets up context, session and cached sizes, applies group margins to the holder, scans the
     * page for the flags the builders need, and defers row creation to calculateWidth; the
     * check-in call starts for the first page only. Order matters: mContext and ll_main_holder
     * must be assigned before setBackImage and calculateWidth use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_dynamicview_genation, container, false);
        mContext = getActivity();
        store = CacheStore.getInstance(getActivity());
        mSession = new SessionManager(mContext);
        // Fills the static height fields shared with other instances before any rows exist.
        checkTabletHeightWidth();

        // initializing the questionArrayList
        mListQuestionLabels = new ArrayList<>();
        // initializing the LinearLayouts from the layout
        ll_main_holder = (LinearLayout) view.findViewById(R.id.ll_main_holder);
        ll_image_to_set = (LinearLayout) view.findViewById(R.id.ll_image_to_set);

        /** Getting restaurant id and location from session manager **/
        IntLocRestaurantId = mSession.getDetails(SessionManager.RESTO_CODE);
        // Latitude and longitude are read from session keys and later sent only with the check-in
        // request.
        StrLocLatitude = mSession.getDetails("cLatitude");
        StrLocLongitude = mSession.getDetails("cLongitude");
        // Runs after ll_image_to_set is found, because both the cached and the downloaded image
        // are set on it.
        setBackImage();
        ll_main_holder.setOrientation(LinearLayout.VERTICAL);      //Setting the orientation to vertical


        try {
            // Fallback margins in raw pixels, used for any side whose group value is null or
            // empty, or when parsing throws.
            int leftMargin = 10;
            int topMargin = 5;
            int rightMargin = 10;
            int bottomMargin = 5;

            try{
                //              Left margin
                if (questionGroup.getLeftMargin()!=null && !(questionGroup.getLeftMargin().isEmpty())) {
                    // Group margins are strings converted to pixels by getIntToPixel; an exception
                    // leaves the remaining sides at their defaults.
                    leftMargin = ClsFeedbackCommon.getIntToPixel(questionGroup.getLeftMargin(), getActivity());
                }




                if (questionGroup.getTopMargin()!=null && !(questionGroup.getTopMargin().isEmpty())) {
                    topMargin = ClsFeedbackCommon.getIntToPixel(questionGroup.getTopMargin(), getActivity());
                }


                if (questionGroup.getRightMargin() != null && !(questionGroup.getRightMargin().isEmpty())) {
                    rightMargin = ClsFeedbackCommon.getIntToPixel(questionGroup.getRightMargin(), getActivity());
                }


                if (questionGroup.getBottomMargin() != null && !(questionGroup.getBottomMargin().isEmpty())) {
                    bottomMargin = ClsFeedbackCommon.getIntToPixel(questionGroup.getBottomMargin(), getActivity());
                }

            }catch (Exception ex){
                ex.printStackTrace();
            }
            // Getting layout properties and setting margin
            ViewGroup.LayoutParams params = ll_main_holder.getLayoutParams();
            // Margins apply only when the holder's layout parameters support them, which depends
            // on its parent in the inflated layout.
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
            // The break at the first EditBox or RatingTenStar also ends the sub-question search,
            // so only questions up to that point can set isContainSubQuestion.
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



        // Building is deferred into calculateWidth so that onePart reflects the measured holder
        // width.
        calculateWidth();


        // Passing position means only the first page's fragment starts the check-in request.
        callCheckin(position);

        return view;
    }

    /**
     * Maps the screen height in pixels to a band value: above 1500 gives 1250, 1201 to 1500 gives
     * 850, 1101 to 1200 gives 800, 901 to 1100 gives 1300, and 900 or less is kept as is. Example:
     * a 1280 px screen stores 850.
     */
    private void checkTabletHeightWidth() {

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // requireNonNull throws when the fragment has no activity; the catch then leaves the
            // static fields at their earlier values.
            Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


            heightPixel = displayMetrics.heightPixels;
            heightPixelMain = displayMetrics.heightPixels;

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
     * Finds the first main question with linked sub-questions, counts its sub-questions per
     * trigger score code "1" to "5", and returns the code with the most sub-questions. It also
     * pre-marks the matching registry rows as last used.
     */
    private int checkForAutoClick() {
        int index = -1;
        int i, j;
        String mainQuestionCode = "";
        // Five counters, one per score code "1" to "5"; a code's list index is the code minus one.
        ArrayList<Integer> scoreArray = new ArrayList<>();
        scoreArray.add(0);
        scoreArray.add(0);
        scoreArray.add(0);
        scoreArray.add(0);
        scoreArray.add(0);

        // Only the first such main question is used; later linked main questions are ignored here.
        for (i = 0; i < question.size(); i++) {
            if (!question.get(i).getIsSubQuestion().equalsIgnoreCase("Y") &&
                    question.get(i).getIsSubQuestionLinked().equalsIgnoreCase("Y")) {
                mainQuestionCode = question.get(i).getQuestionCode();
                tobeClickPOS = i;
                break;
            }
        }

        if (!mainQuestionCode.isEmpty()) {
            // count the sub questions of the main question per score code
            for (i = 0; i < question.size(); i++) {
                // The main code is compared case-insensitively but untrimmed, while the trigger
                // code is trimmed before the switch.
                if ((question.get(i).getIsSubQuestion().equalsIgnoreCase("Y")) && mainQuestionCode.equalsIgnoreCase(question.get(i).getMainQuestCode())) {
                    String scoreCodeValue = question.get(i).getScoreCodeToShowSubQuest().trim();
                    // inserting the score code according  to the value of the ratings
                    switch (scoreCodeValue) {
                        // Codes other than "1" to "5" are not counted.
                        case "1":
                            scoreArray.set(0, scoreArray.get(0) + 1);
                            break;
                        case "2":
                            scoreArray.set(1, scoreArray.get(1) + 1);
                            break;
                        case "3":
                            scoreArray.set(2, scoreArray.get(2) + 1);
                            break;
                        case "4":
                            scoreArray.set(3, scoreArray.get(3) + 1);
                            break;
                        case "5":
                            scoreArray.set(4, scoreArray.get(4) + 1);
                            break;
                    }
                }
            }

            // getting the index of the score array with highest number of score code
            int highest = scoreArray.get(0);
            int scoreInd = 0;
            for (i = 0; i < scoreArray.size(); i++) {
                // The strict comparison keeps the lowest code on ties. Example: counts [0, 2, 2,
                // 0, 1] give index 1 and a returned code of 2.
                if (highest < scoreArray.get(i)) {
                    highest = scoreArray.get(i);
                    scoreInd = i;
                }
            }

            // Rows with the chosen code are marked last used unless they are the checkbox holder.
            // Dividers are marked whatever their code, so a later hide adds their heights to the
            // spacer.
            for (j = 0; j < arylst_view.size(); j++) {
                if (mainQuestionCode.equalsIgnoreCase(arylst_view.get(j).getQuestionCode())) {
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
            // The result is the winning code (1 to 5), or -1 when no linked main question was
            // found.
            index = scoreInd + 1;
        }
        return index;

    }

    /**
     * Reads the holder width and builds all rows inside a posted runnable. In answering mode it
     * then measures each registered row and applies the initial sub-question visibility.
     */
    private void calculateWidth() {
        try {
            // This read yields 0 because the holder has not been laid out yet; the value read
            // inside the runnable replaces it.
            onePart = ll_main_holder.getWidth();
            // post defers the runnable to the UI thread's queue until after onCreateView returns,
            // so getWidth inside it reads the width from layout.
            ll_main_holder.post(() -> {
                onePart = ll_main_holder.getWidth();


                //  Calling the dynamic view creation method


                createDynamicView();

                // Heights are measured only in answering mode, where rows can be hidden and their
                // heights move into marginView.
                if (!ViewSide) {
                    for (int i = 0; i < arylst_view.size(); i++) {
                        updateViewHeight(arylst_view.get(i).getView(), i);
                    }
                    // Uses tobeClickPOS, which checkForAutoClick has just set, so the two calls
                    // must stay in this order.
                    int poiMulti = checkForAutoClick();
                    checkSelectMultipleSubQuest(poiMulti, tobeClickPOS, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between a fresh download and the cached page-0 image depending on whether a network
     * is present.
     */
    private void setBackImage() {
        try {
            String Imcode = pagebreaks.getQuestionGroup().getImageCode();
            // Example: base ".../images" with image code "12" gives ".../images/12".
            ImagetURL = ImagetURL + "/" + Imcode;
            // The download runs in ImageDownloader's background task, and its result is applied in
            // onPostExecute.
            if (isNetworkAvailable(getActivity())) {

                new ImageDownloader(ImagetURL).execute();
            } else {
                // When offline with nothing cached, the background is left unchanged.
                if (store.getImageFile(FeedbackSimonsaysHome.IMAGE_NAME_FOR_BG) != null) {
                    ll_image_to_set.setBackground(new BitmapDrawable(store.getImageFile(FeedbackSimonsaysHome.IMAGE_NAME_FOR_BG)));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Handles a tap on a smiley: marks the tapped score as selected and clears the others.
    public void smileyClickHandlerA(ToggleButton[] toggle, int j, TextView tv,
                                   int tempQuestionIndex, int[] defaultSmileyIds, int scoreListSize, int mQuestionIndex, int[] selectedSmileyIds, View v) {
        // In handler A, j is the score index, tempQuestionIndex and mQuestionIndex both carry the
        // question index, and tv is the tapped score's label.
        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        // ToggleButton flips its checked state before onClick runs. The buttons start checked, so
        // the first tap reaches the else branch below.
        if (toggle[j].isChecked()) {
            tv.setTextColor(Color.parseColor(question.get(tempQuestionIndex).getAnswerProperties().getForeColor()));
            toggle[j].setBackgroundResource(defaultSmileyIds[j]);
            // The score loop writes every score of the question on the global page, so exactly one
            // score is "yes" afterwards.
            for (int k = 0; k < scoreListSize; k++) {
                if (j == k) {
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("yes");
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, true);

                } else {
                    ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.
                            getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(mQuestionIndex).getScorelist().getScore()
                            .get(k).setSelected("");
                    checkSelectMultipleSubQuest(j, tempQuestionIndex, false);
                }

            }
            // Resets every other smiley in the row to its unselected image; the tapped one was set
            // above.
            for (int k = 0; k < scoreListSize; k++) {
                if (j != k) {

                    toggle[k].setBackgroundResource(defaultSmileyIds[k]);

                }
            }
        } else {
            // The tapped label gets the fixed color #FFCC00 while its smiley shows the selected
            // image.
            tv.setTextColor(Color.parseColor("#FFCC00"));
            toggle[j].setBackgroundResource(selectedSmileyIds[j]);
            // Both branches store the same result: score j becomes "yes" and every other score
            // becomes "". The toggle state only decides whether j shows defaultSmileyIds or selectedSmileyIds.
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
                    toggle[k].setBackgroundResource(defaultSmileyIds[k]);
                    tv.setTextColor(Color.parseColor(question.get(tempQuestionIndex).getAnswerProperties().getForeColor()));

                }
            }
            // The rotate animation plays only on the tap that shows the selected image.
            toggle[j].startAnimation(myAnim);

        }
    }

    // Same as smileyClickHandlerA, but the sub-question check always runs before the score is updated.
    public void smileyClickHandlerB(ToggleButton[] toggle, int j, TextView tv,
                                    int tempQuestionIndex, int[] defaultSmileyIds, int scoreListSize, int mQuestionIndex, int[] selectedSmileyIds, View v) {
        // Arguments mean the same as in handler A: j is the score index and tempQuestionIndex the
        // question index.
        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        if (toggle[j].isChecked()) {
            tv.setTextColor(Color.parseColor(question.get(tempQuestionIndex).getAnswerProperties().getForeColor()));
            toggle[j].setBackgroundResource(defaultSmileyIds[j]);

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

                    toggle[k].setBackgroundResource(defaultSmileyIds[k]);

                }
            }
        } else {
            tv.setTextColor(Color.parseColor("#FFCC00"));
            toggle[j].setBackgroundResource(selectedSmileyIds[j]);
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
                    toggle[k].setBackgroundResource(defaultSmileyIds[k]);
                    tv.setTextColor(Color.parseColor(question.get(tempQuestionIndex).getAnswerProperties().getForeColor()));
                }
            }
            toggle[j].startAnimation(myAnim);
        }

    }


    /**
     * Builds a rating row of smileys, each with its score text below it. Answer placement "1" puts
     * the question label above the row; other values put a label to its left inside one horizontal
     * row.
     */
    private void addSmileyHoriWithText(int questionIndex) {
        boolean generateSmiley = false;
        // Placement is compared without trimming, so " 1" chooses the side-by-side layout.
        if (question.get(questionIndex).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1")) {
            generateSmiley = true;
        } else {
            generateSmiley = false;
        }
        try {
            if (generateSmiley == true) {
                FunAddLabelforQuestion(questionIndex);
                // Both arrays are indexed by score position but chosen by score code, so each
                // smiley matches its score even when the list is not in code order.
                int[] defaultSmileyIds = getSmilySimple(questionIndex);
                int[] selectedSmileyIds = getSmilySelected(questionIndex);

                final LinearLayout.LayoutParams ll_layoutParamsMainLL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_layoutParamsMainLL.gravity = Gravity.CENTER_HORIZONTAL;

                LinearLayout ll = new LinearLayout(mContext);
                ll.setLayoutParams(ll_layoutParamsMainLL);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                // Smiley size follows the answer font size through getSmilyWidth, so larger fonts
                // give larger faces.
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

                // Holds five buttons. A question with more scores fails at the sixth, and the
                // silent catch leaves the partly built row off the page.
                ToggleButton[] toggle = new ToggleButton[5];
                final int scoreListSize = question.get(questionIndex).getScorelist().getScore().size();
                final ArrayList<Score> listscore = question.get(questionIndex).getScorelist().getScore();
                for (int j = 0; j < scoreListSize; j++) {

                    // holder for one smiley and its score description
                    final LinearLayout.LayoutParams ll_Params_scoreGP = new LinearLayout.LayoutParams(onePart / (scoreListSize + 2), LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each score cell is onePart / (scores + 2) wide; with onePart 1000 and 5
                    // scores that is 142 px.
                    ll_Params_scoreGP.gravity = Gravity.CENTER_VERTICAL;
                    final LinearLayout ll_score = new LinearLayout(mContext);
                    ll_score.setLayoutParams(ll_Params_scoreGP);
                    ll_score.setOrientation(LinearLayout.VERTICAL);
                    ll_score.setGravity(Gravity.CENTER_HORIZONTAL);


                    final TextView textview = new TextView(mContext);
                    // A trailing space is added to every score text.
                    textview.setText(listscore.get(j).getScoreDescription() + " ");
                    textview.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
                    ll_LabelParams.setMargins((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
                    textview.setLayoutParams(ll_LabelParams);
                    // Single line with marquee ellipsizing keeps long score texts inside the
                    // narrow cell.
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
                    // Starting checked makes the first tap uncheck the button, which is the branch
                    // that shows the selected image in the click handler.
                    toggle[j].setChecked(true);
                    toggle[j].setBackgroundResource(defaultSmileyIds[j]);

                    // In review, a stored "yes" replaces the default image; no listener is set in
                    // that mode.
                    if (ViewSide && listscore.get(j).getSelected().equalsIgnoreCase("yes")) {
                        toggle[j].setBackgroundResource(selectedSmileyIds[j]);
                    }

                    ll_score.addView(toggle[j]);
                    ll_score.addView(textview);
                    ll.addView(ll_score);

                    // Copied into a final local so the listener passes this score's index.
                    final int tempQuestionIndex = j;
                    if (!ViewSide) {
                        toggle[j].setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View v) {
                                smileyClickHandlerA(toggle, tempQuestionIndex, textview, questionIndex, defaultSmileyIds, scoreListSize, questionIndex, selectedSmileyIds, v);

                            }


                        });
                    }
                    // Opacity, border radius and shadow width are parsed as integers; an empty or
                    // non-numeric value throws, and the silent catch drops the row.
                    String backColor = question.get(questionIndex).getAnswerProperties().getBackColor();
                    int Opacity = Integer.parseInt(question.get(questionIndex).getAnswerProperties().getOpacity());
                    int BorderRadius = Integer.parseInt(question.get(questionIndex).getAnswerProperties().getBorderRadius());
                    String BorderColor = question.get(questionIndex).getAnswerProperties().getBorderColor();
                    String Border = question.get(questionIndex).getAnswerProperties().getBorder();
                    int BorderShadow = Integer.parseInt(question.get(questionIndex).getAnswerProperties().getBorderShadow());
                    String BorderShadowColor = question.get(questionIndex).getAnswerProperties().getBorderShadowColor();

                    // An empty back color falls back to "#FFFFFF" before the cell's gradient is
                    // built.
                    if (backColor.equals("")) {
                        backColor = "#FFFFFF";
                    }

                    ClsFeedbackCommon.setGradientToLinLayout(getActivity(), BorderColor, BorderRadius, BorderShadowColor, backColor, ll_score, Border, BorderShadow, Opacity);

                }
                // Registered before being added, so any divider from checkIsSubQuestion lands
                // above this row.
                checkIsSubQuestion(ll, questionIndex, false);
                ll_main_holder.addView(ll);

                // A sub-question also gets a hidden checkbox holder right after its answer row.
                if (question.get(questionIndex).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(questionIndex);
                }
            } else {

                // Side-by-side variant: label and smiley row share one centered horizontal holder.
                int[] defaultSmileyIds = getSmilySimple(questionIndex);
                int[] selectedSmileyIds = getSmilySelected(questionIndex);

                final LinearLayout ll_col1 = new LinearLayout(mContext);
                ll_col1.setOrientation(LinearLayout.HORIZONTAL);
                ll_col1.setGravity(Gravity.CENTER);
                final LinearLayout.LayoutParams linLayoutParams_col1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_col1.setLayoutParams(linLayoutParams_col1);

                // The label width comes from FunAddLabelforQuestionHoriNew, which sizes it from
                // onePart and the score count.
                ll_col1.addView(FunAddLabelforQuestionHoriNew(questionIndex));

                // Example: onePart 1000 gives a 600 px smiley row next to the label.
                int widthPart1 = (int) (onePart * .6);
                final LinearLayout.LayoutParams ll_layoutParams1 = new LinearLayout.LayoutParams(widthPart1, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll_layoutParams1.gravity = Gravity.CENTER;
                final LinearLayout ll = new LinearLayout(mContext);
                ll.setLayoutParams(ll_layoutParams1);
                ll.setOrientation(LinearLayout.HORIZONTAL);


                // This variant uses the horizontal size helper instead of getSmilyWidth.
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
                    toggle[j].setBackgroundResource(defaultSmileyIds[j]);

                    if (ViewSide && listscore.get(j).getSelected().equalsIgnoreCase("yes")) {
                        toggle[j].setBackgroundResource(selectedSmileyIds[j]);
                    }

                    ll_score.addView(toggle[j]);
                    ll_score.addView(textview);
                    ll.addView(ll_score);

                    final int tempQuestionIndex = j;
                    if (!ViewSide) {
                        toggle[j].setOnClickListener(new View.OnClickListener() {

                            public void onClick(final View v) {
                                // Handler B updates the same global scores as handler A; its own
                                // comment gives the order difference.
                                smileyClickHandlerB(toggle, tempQuestionIndex, textview, questionIndex, defaultSmileyIds, scoreListSize, questionIndex, selectedSmileyIds, v);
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

                // The holder is registered rather than the inner row, so hiding a sub-question
                // hides label and smileys together.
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
     * Builds text-cell ratings. Placement "1" adds the label above a centered row; other
     * placements delegate to ratingTextHoriCommon for a label-beside-row layout.
     */
    private void addRatingText(int questionIndex) {
        // Placement values 0 and 1 list scores in stored order and 2 in reverse; any other value
        // adds no cells.
        final int HIGHTEST = 0;
        final int LOWEST = 1;
        final int TOH = 2;
        int mHigherScorePlacement = 0;
        try {
            // If reading the placement fails, it stays 0, the stored order.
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
                // Cell width in the stacked layout is (int)(onePart * 0.6) / 3.5, so onePart 1000
                // gives 171 px.
                int tvSize = (int) ((int) (onePart * .6) / 3.5);
                final LinearLayout.LayoutParams ll_LabelParams = new LinearLayout.LayoutParams(tvSize, LinearLayout.LayoutParams.WRAP_CONTENT);

                ll_Params.setMargins((int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp));

                final int scoreListSize = question.get(questionIndex).getScorelist().getScore().size();
                final ArrayList<Score> listscore = question.get(questionIndex).getScorelist().getScore();
                TextView[] tvChild = new TextView[scoreListSize];

                if (mHigherScorePlacement == HIGHTEST || mHigherScorePlacement == LOWEST) {
                    for (int j = 0; j < scoreListSize; j++) {
                        ratingTextVertical(questionIndex, j, tvChild, scoreListSize, ll, listscore, ll_LabelParams);
                    }

                } else if (mHigherScorePlacement == TOH) {
                    // Reverse order changes only the order in which cells are added; tvChild is
                    // still filled by score index, so click handling is unaffected.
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
            // The side-by-side layout receives the placement value, so the same order rules apply.
            ratingTextHoriCommon(questionIndex, mHigherScorePlacement);
        }
    }

    /**
     * Builds a horizontal holder with the question label and a row of text cells whose width
     * depends on the score count, then registers the holder and adds a sub-question checkbox when
     * needed.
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

            // Widths for onePart 1000: 4 scores give a 650 px row with 133 px cells, 5 scores a
            // 750 px row with 127 px cells, and any other count a 600 px row with 171 px cells.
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
            TextView[] tvChild = new TextView[numberofScore];

            // Both loops pass the full score count, so each cell's listener clears every other
            // cell.
            if (mHigherScorePlacement == HIGHTEST || mHigherScorePlacement == LOWEST) {
                for (int j = 0; j < numberofScore; j++) {
                    ratingTextHorizontal(questionIndex, j, tvChild, numberofScore, ll, listscore, ll_LabelParams);
                }

            } else if (mHigherScorePlacement == TOH) {
                for (int j = numberofScore - 1; j > -1; j--) {
                    ratingTextHorizontal(questionIndex, j, tvChild, numberofScore, ll, listscore, ll_LabelParams);
                }
            }

            ll_col1.addView(ll);
            // resetOtherValue expects this shape: child 1 of the holder is the row, and each row
            // child is a cell whose first child is the score text.
            checkIsSubQuestion(ll_col1, questionIndex, false);
            ll_main_holder.addView(ll_col1);

            if (question.get(questionIndex).getIsSubQuestion().equalsIgnoreCase("Y")) {
                addCheckBoxTypeSubQuestion(questionIndex);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds a hidden holder with one checkbox that repeats the sub-question's text; checking it
     * copies the main question's selected score position onto this sub-question in the local list.
     * The holder is registered as the checkbox entry, which checkVisibilityOSubQuestion shows only
     * when the main question's selectMultipleSubQuest is "2".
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

            // The trimmed text is replaced, just after the color is set, by the untrimmed text
            // with a trailing space.
            checkbox.setText(question.get(i).getQuestionDescription().trim());
            String ForeColor = question.get(i).getQuestionProperties().getForeColor();

            checkbox.setTextColor(Color.parseColor(ForeColor));
            checkbox.setText(question.get(i).getQuestionDescription() + " ");

            String FontStyle = question.get(i).getQuestionProperties().getFontStyle();

            Typeface tf = ClsFeedbackCommon.getTypeface(FontStyle, mContext);

            checkbox.setTypeface(tf);
            
            String align = question.get(i).getQuestionProperties().getAlign();
            // Alignment "1", "2" and "3" map to start, end and center; other values and null map
            // to start.
            setOrientationWeb(align, checkbox);

            // The bold default typeface replaces the one from the font style;
            // setDispPixelsAndFontWeight later receives the font-style typeface again.
            checkbox.setTypeface(Typeface.DEFAULT_BOLD);

            final LinearLayout.LayoutParams params_que = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // getMargin returns left, top, right and bottom, in that order.
            int[] mediaMargin = ClsFeedbackCommon.getMargin(question, i, getActivity());
            params_que.setMargins(mediaMargin[0], mediaMargin[1], mediaMargin[2], mediaMargin[3]);
            checkbox.setLayoutParams(params_que);
            // When checked, copy the main question's selected score onto this sub question
            checkbox.setOnCheckedChangeListener((compoundButton, checked) -> {
                try {
                    // Unchecking does nothing here, so resetOtherValue can clear the box without
                    // changing the model.
                    if (checkbox.isChecked()) {
                        for (int j = 0; j < question.size(); j++) {
                            // Questions with an empty code are skipped, so an empty main code
                            // matches none of them.
                            if (!question.get(j).getQuestionCode().equalsIgnoreCase("")
                                    && question.get(j).getQuestionCode().equalsIgnoreCase(question.get(i).getMainQuestCode())) {
                                ArrayList<Score> score = question.get(j).getScorelist().getScore();

                                for (int k = 0; k < score.size(); k++) {
                                    if (score.get(k).getSelected().equalsIgnoreCase("yes")) {
                                        String scoreCode = score.get(k).getScoreCode();
                                        // Finds the first position in the main question's list
                                        // with the selected code (normally k itself) and marks the
                                        // sub-question's score at that position; both lists must
                                        // keep the same score order.
                                        for (int l = 0; l < question.get(j).getScorelist().getScore().size(); l++) {
                                            if (scoreCode.equalsIgnoreCase(question.get(j).getScorelist().getScore().get(l).getScoreCode())) {
                                                // This writes to the local list, not to the global
                                                // model reached through ClsGlobalProperties.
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
            // The integer fields of the properties throw on empty input, and the silent catch then
            // adds nothing for the sub-question.
            int Opacity = Integer.parseInt(queAttribs.getOpacity());
            String BackColor = queAttribs.getBackColor();
            String BorderColor = queAttribs.getBorderColor();
            String Bordershadowcolor = queAttribs.getBorderShadowColor();
            int BorderRadius = Integer.parseInt(queAttribs.getBorderRadius());
            String border = queAttribs.getBorder();
            int borderShadow = Integer.parseInt(queAttribs.getBorderShadow());

            // Empty back, border and shadow colors all default to "#FFFFFF".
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

            // The true flag marks this entry as the checkbox holder for the visibility and reset
            // logic.
            checkIsSubQuestion(ll_main_holder_checkbox, i, true);

            // Hidden in both modes; only checkVisibilityOSubQuestion can show it.
            ll_main_holder_checkbox.setVisibility(View.GONE);
            ll_main_holder.addView(ll_main_holder_checkbox);


        } catch (Exception e) {

        }
    }

    /**
     * Creates one text cell for score index rate inside its own holder. Review draws the stored
     * selection; in answering mode a tap toggles that score and clears the others.
     */
    private void ratingTextHorizontal(final int i, int rate, final TextView[] tvView, final int ratingCount, LinearLayout ll_int_text, final ArrayList<Score> arrayListScore, LinearLayout.LayoutParams params_int_text) {

        LinearLayout.LayoutParams params_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params_text.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout ll_text_main = new LinearLayout(mContext);
        ll_text_main.setLayoutParams(params_text);
        ll_text_main.setOrientation(LinearLayout.VERTICAL);
        ll_text_main.setGravity(Gravity.CENTER_HORIZONTAL);


        // Stored by score index so the listener can recolor any cell in the row.
        tvView[rate] = new TextView(mContext);
        tvView[rate].setText(arrayListScore.get(rate).getScoreDescription() + " ");

        tvView[rate].setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
        // The shared params object gets its margins again for each cell; all cells in a row use
        // the same values.
        params_int_text.setMargins((int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._3sdp), (int) getResources().getDimension(R.dimen._1sdp));
        tvView[rate].setLayoutParams(params_int_text);
        tvView[rate].setGravity(Gravity.CENTER);
        // The back color is parsed unguarded, so an empty value throws and the caller's silent
        // catch drops the row.
        tvView[rate].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor().trim()));

        try {
            tvView[rate].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor().trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Typeface tf = ClsFeedbackCommon.getTypeface(question.get(i).getAnswerProperties().getAnsFontStyle(), mContext);
        tvView[rate].setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvView[rate].setSingleLine(true);

        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(i).getAnswerProperties().getAnsFontSize(),
                question.get(i).getAnswerProperties().getAnsFontWeight(), tvView[rate], tf, getActivity());

        ll_text_main.addView(tvView[rate]);
        ll_int_text.addView(ll_text_main);


        // A selected score swaps colors: the fore color becomes the background and the back color
        // becomes the text.
        if (ViewSide && question.get(i).getScorelist().getScore().get(rate).getSelected().equalsIgnoreCase("yes")) {
            tvView[rate].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));
            tvView[rate].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
        }

        if (!ViewSide) {
            tvView[rate].setOnClickListener(v -> {
                // Whether the tapped cell is already selected is read from the local list, and the
                // new state is written to the global page. Example with three cells: tapping
                // unselected cell 1 stores ["", "yes", ""] and shows its sub-questions; tapping it
                // again stores "" and hides them.
                for (int j = 0; j < ratingCount; j++) {

                    if (j == rate) {
                        if (question.get(i).getScorelist().getScore().get(j).getSelected().equalsIgnoreCase("yes")) {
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
                        // Every other cell is cleared, so at most one score ends up "yes".
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(i).getScorelist().getScore().get(j).setSelected("");
                        tvView[j].setBackgroundColor(Color.parseColor(question.get(i).getAnswerProperties().getBackColor()));
                        tvView[j].setTextColor(Color.parseColor(question.get(i).getAnswerProperties().getForeColor()));
                    }

                }
            });
        }

        // The holder's gradient uses the answer properties; an empty back color falls back to
        // "#FFFFFF".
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
     * Vertical-row twin of ratingTextHorizontal with the same toggle and clear logic, except that
     * cells get 3sdp side padding, no explicit back color before selection, and a text color set
     * without a guard.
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
        // The params are assigned before their margins change; since the object is shared, the new
        // margins apply to this cell and every later one.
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
                            // The deselect writes index rate, which equals j inside this branch.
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
     * Adds the page's group label at the top in answering mode and keeps the label view for the
     * image-failure fallback.
     */
    private void addMainHeader() {
        try {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View QuestionType = mInflater.inflate(R.layout.lay_sim_question_for_label, null);
            TextView tv_Question_for_label = (TextView) QuestionType.findViewById(R.id.txt_sim_question_type);
            tv_Question_for_label.setBackgroundColor(getResources().getColor(R.color.colorSimon));
            // Font style "1" is passed to getTypeface for the header.
            Typeface tf = ClsFeedbackCommon.getTypeface("1", mContext);
            tv_Question_for_label.setTypeface(tf);

            // An empty group label adds nothing, but the view still joins mListQuestionLabels.
            if (!pagebreaks.getQuestionGroup().getQuestionForLabel().equalsIgnoreCase("")) {
                tv_Question_for_label.setText(pagebreaks.getQuestionGroup().getQuestionForLabel() + " ");
                ll_main_holder.addView(QuestionType);
            }

            mListQuestionLabels.add(tv_Question_for_label);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Adds either the fixed trailing spacer or a question-based spacer; any failure is printed and
     * no spacer is added.
     */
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
                // The height is the answer font size taken directly as pixels, so "24" gives a 24
                // px gap.
                ViewGroup.LayoutParams params_space = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getSpaceSize(i));
                view.setLayoutParams(params_space);
                // The spacer is registered like a row, so a page break inside a sub-question run
                // hides with it.
                checkIsSubQuestion(view, i, false);
                ll_main_holder.addView(view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the answer font size as a pixel height, defaulting to 10 when null; an empty or
     * non-numeric size throws to addSpace's catch.
     */
    private int getSpaceSize(int i) {
        String fontSize = question.get(i).getAnswerProperties().getAnsFontSize();
        if (fontSize == null) {
            fontSize = "10";
        }
        return Integer.parseInt(fontSize);
    }

    /**
     * Builds a multi-select checkbox question: options stacked under the label for placement "1",
     * otherwise a label beside a horizontal option row half as wide as onePart.
     */
    private void addCheckBox(int i) {

        int placement = 0;
        try {
            // Placement 0 or 1 keeps stored order and 2 reverses it; other values add no options
            // but still add the empty holder.
            placement = question.get(i).getHigherScorePlacement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean questypeone = question.get(i).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1");
        try {
            if (questypeone) {
                //question Holder vertical
                FunAddLabelforQuestion(i);
                int scoreCount = question.get(i).getScorelist().getScore().size();
                // Indexed by score position; the helpers fill it in either order.
                CheckBox[] chkbox = new CheckBox[scoreCount];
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
                // Option views fill the holder width and start-align their text.
                params.gravity = Gravity.START;
                //checkbox orientaion vertical

                String foreColor = question.get(i).getAnswerProperties().getForeColor();
                String border = question.get(i).getAnswerProperties().getBorder();
                String backColor = question.get(i).getAnswerProperties().getBackColor();
                int il_border_shadow = Integer.parseInt(question.get(i).getAnswerProperties().getBorderShadow());
                int opacity = Integer.parseInt(question.get(i).getAnswerProperties().getOpacity());
                String il_border_color = question.get(i).getAnswerProperties().getBorderColor();
                String il_border_shadow_color = question.get(i).getAnswerProperties().getBorderShadowColor();
                // All style values are read up front; a bad number ends the build silently through
                // the outer catch.
                int il_border_radius = Integer.parseInt(question.get(i).getAnswerProperties().getBorderRadius());

                // placement 2 lists the options in reverse order
                if (placement == 0 || placement == 1) {
                    for (int j = 0; j < scoreCount; j++) {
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
                        // Added in loop order, so placement 2 shows the last score first.
                        ll_Simonsays_Radio_Grid_Option.addView(chkbox[j]);
                    }
                } else if (placement == 2) {
                    for (int j = scoreCount - 1; j > -1; j--) {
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
                // Orientation is set after the options are added; vertical here stacks them.
                ll_Simonsays_Radio_Grid_Option.setOrientation(LinearLayout.VERTICAL);
                ll_Simonsays_Radio_Grid_Option.setPadding((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                // Registered before the holder is added, so a divider goes above it.
                checkIsSubQuestion(ll_Simonsays_Radio_Grid_Option, i, false);
                ll_main_holder.addView(ll_Simonsays_Radio_Grid_Option);
                if (question.get(i).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(i);
                }

            } else {
                // Side-by-side variant: the label sits at the start and the options in a
                // horizontal row.
                LinearLayout ll_Simonsays_Radio_Horizontolly_holder = new LinearLayout(mContext);
                ll_Simonsays_Radio_Horizontolly_holder.setOrientation(LinearLayout.HORIZONTAL);
                ll_Simonsays_Radio_Horizontolly_holder.setGravity(Gravity.CENTER);
                final LinearLayout.LayoutParams hhHoleerParm = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                ll_Simonsays_Radio_Horizontolly_holder.setLayoutParams(hhHoleerParm);
                //question holder horizontally
                ll_Simonsays_Radio_Horizontolly_holder.addView(FunAddLabelforQuestionHoriNew(i));


                int scoreCount = question.get(i).getScorelist().getScore().size();
                CheckBox[] chkbox = new CheckBox[scoreCount];
                //options holder orientation horizontally
                final LinearLayout ll_Simonsays_Radio_Grid_Option2 = new LinearLayout(mContext);
                // Example: onePart 1000 gives a 500 px option row.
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
                    for (int j = 0; j < scoreCount; j++) {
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
                    for (int j = scoreCount - 1; j > -1; j--) {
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
                // Options here sit in one horizontal line inside the row that is 0.5 of onePart
                // wide.
                ll_Simonsays_Radio_Grid_Option2.setOrientation(LinearLayout.HORIZONTAL);
                ll_Simonsays_Radio_Grid_Option2.setPadding((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                ll_Simonsays_Radio_Horizontolly_holder.addView(ll_Simonsays_Radio_Grid_Option2);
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
     * Creates one multi-select checkbox for score j. Review shows a stored "yes" as checked and
     * tinted and blocks clicks. Answering stores each tap's checked state for this score only,
     * without touching other scores or sub-question visibility.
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
        // Empty fore and back colors both fall back to "#000000" before parsing.
        if (foreColor.equals("")) {
            foreColor = "#000000";
        }
        if (backColor.isEmpty()) {
            backColor = "#000000";
        }
        int backColorValue = Color.parseColor(backColor);
        int myColor = Color.parseColor(foreColor);
        // in view mode the answers are shown read-only
        if (ViewSide) {
            // Clicks are blocked here, and no listener is attached later in review, so the box
            // stays read-only.
            chkbox[j].setClickable(false);
            String selected = question.get(i).getScorelist().getScore().get(j).getSelected();
            if (selected.equalsIgnoreCase("yes")) {
                chkbox[j].setChecked(true);
                // Before Lollipop the compat helper tints the box; from Lollipop on, the view's
                // own method does.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CompoundButtonCompat.setButtonTintList(chkbox[j], ColorStateList.valueOf(backColorValue));
                } else {
                    chkbox[j].setButtonTintList(ColorStateList.valueOf(backColorValue));
                }
            }
        }
        chkbox[j].setPadding(0, (int) getResources().getDimension(R.dimen._1sdp),
                (int) getResources().getDimension(R.dimen._1sdp),
                (int) getResources().getDimension(R.dimen._1sdp));
        // The box image is looked up by name among the platform's own drawables at runtime.
        int id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        chkbox[j].setButtonDrawable(id);
        chkbox[j].setTextColor(myColor);

        if (!ViewSide) {
            chkbox[j].setOnClickListener(view -> {
                // The checkbox has already flipped when onClick runs, so isChecked returns the new
                // state.
                if (chkbox[j].isChecked()) {

                    chkbox[j].setTextColor(backColorValue);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CompoundButtonCompat.setButtonTintList(chkbox[j], ColorStateList.valueOf(backColorValue));
                    } else {
                        chkbox[j].setButtonTintList(ColorStateList.valueOf(backColorValue));
                    }
                    // Only score j changes, so several scores of the question can be "yes" at
                    // once.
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
     * Same as checkBoxVertical for the side-by-side layout, except that the initial text color is
     * not set and the typeface and size are applied after the review state.
     */
    private void checkBoxHorizontal(CheckBox[] chkbox, int i, int j, String foreColor, LinearLayout.LayoutParams params, String backColor) {
        chkbox[j] = new CheckBox(mContext);
        chkbox[j].setLayoutParams(params);
        String scoreDescription = question.get(i).getScorelist().getScore().get(j).getScoreDescription();
        chkbox[j].setText(scoreDescription + " ");

        if (foreColor.equals("")) {
            foreColor = "#000000";
        }
        if (backColor.isEmpty()) {
            backColor = "#000000";
        }
        int backColorValue = Color.parseColor(backColor);
        int myColor = Color.parseColor(foreColor);

        // Review mode shows the stored state and blocks clicks.
        if (ViewSide) {
            chkbox[j].setClickable(false);
            String selected = question.get(i).getScorelist().getScore().get(j).getSelected();
            if (selected.equalsIgnoreCase("yes")) {
                chkbox[j].setChecked(true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CompoundButtonCompat.setButtonTintList(chkbox[j], ColorStateList.valueOf(backColorValue));
                } else {
                    chkbox[j].setButtonTintList(ColorStateList.valueOf(backColorValue));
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
            // The listener stores the box's new state for score j alone.
            chkbox[j].setOnClickListener(view -> {
                if (chkbox[j].isChecked()) {

                    chkbox[j].setTextColor(backColorValue);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CompoundButtonCompat.setButtonTintList(chkbox[j], ColorStateList.valueOf(backColorValue));
                    } else {
                        chkbox[j].setButtonTintList(ColorStateList.valueOf(backColorValue));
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

    /**
     * Builds a single-choice question. Answer style "1" uses checkboxes and "2" checked text
     * views, laid out in one horizontal row under the label for placement "1"; other placements go
     * to FunAddLabelforQuestionHorizontal.
     */
    @SuppressLint("SetTextI18n")
    private void addRadioButton(int iPos) {

        /**  getHigherScorePlacement value is 0 or 1 then score is in normal Ascending order (1,2,3...)
         *   getHigherScorePlacement value is 2 then score is in descending order  (7,6,5,4,3,2...)
         */

        int scorePlacement = 0;
        try {
            // Placement 0 or 1 keeps stored order and 2 reverses it; on any read failure the
            // fallback keeps 0.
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

                FunAddLabelforQuestion(iPos);

                /**Defining the dynamic CheckBox UI for the selected Question*/

                int count = question.get(iPos).getScorelist().getScore().size();

                // Only the array for the chosen style is created; the other stays null.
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

                // Option params fill the row width and carry only side margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.START;
                params.setMargins((int) getResources().getDimension(R.dimen._1sdp), 0, (int) getResources().getDimension(R.dimen._1sdp), 0);
                String foreColor = question.get(iPos).getAnswerProperties().getForeColor();

                String borderStyle = question.get(iPos).getAnswerProperties().getBorder();
                String backColor = question.get(iPos).getAnswerProperties().getBackColor();
                String borderRadius = question.get(iPos).getAnswerProperties().getBorderRadius();
                int borderRadius1 = Integer.parseInt(borderRadius);
                int opacity = Integer.parseInt(question.get(iPos).getAnswerProperties().getOpacity());
                String strBorderColor = question.get(iPos).getAnswerProperties().getBorderColor();
                String strBorderShadowColor = question.get(iPos).getAnswerProperties().getBorderShadowColor();
                int borderShadow = Integer.parseInt(question.get(iPos).getAnswerProperties().getBorderShadow());

                // High->Normal

                if (question.get(iPos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("1")) {

                    // Each iteration reapplies the same gradient to the row, so the result matches
                    // a single call after the loop.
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
                                    return;
                                }
                            }

                            linearLayout.addView(ckBox[i]);
                        }
                    }
                    // High->Reverse
                    if (scorePlacement == 2) {
                        // Reverse order: the last score is added first.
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

                // Although the options come from the "vertical" helpers, this row is horizontal.
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));

                checkIsSubQuestion(linearLayout, iPos, false);
                ll_main_holder.addView(linearLayout);

                if (question.get(iPos).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(iPos);
                }

            } else {
                // The horizontal helper builds, registers and adds the whole row itself.
                FunAddLabelforQuestionHorizontal(iPos);
            }
        } catch (Exception e) {
            // a question that cannot be built is skipped silently
        }
    }

    /**
     * Creates one checked-text option. Its colors show the stored selection in both modes; in
     * answering mode a tap selects this option, clears the others and updates sub-question
     * visibility.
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

        // Selected options swap colors: the back color for the text and the fore color for the
        // background.
        if (question.get(iPos).getScorelist().getScore().get(index).getSelected().equalsIgnoreCase("yes")) {
            textBox[index].setTextColor(Color.parseColor(question.get(iPos).getAnswerProperties().getBackColor()));

            textBox[index].setBackgroundColor(Color.parseColor(question.get(iPos).getAnswerProperties().getForeColor()));

        } else {
            textBox[index].setTextColor(Color.parseColor(question.get(iPos).getAnswerProperties().getForeColor()));

            textBox[index].setBackgroundColor(Color.parseColor(question.get(iPos).getAnswerProperties().getBackColor()));

        }

        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(iPos).getAnswerProperties().getAnsFontSize(), question.get(iPos).getAnswerProperties().getAnsFontWeight(), textBox[index], tf, getActivity());
        textBox[index].setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));

        // Review marks the stored choice as checked and blocks clicks.
        if (ViewSide) {
            if (question.get(iPos).getScorelist().getScore().get(index).getSelected().equalsIgnoreCase("yes")) {
                textBox[index].setChecked(true);
            }
            textBox[index].setClickable(false);
        }
        if (!ViewSide) {
            // CheckedTextView does not toggle itself on click, so the listener sets the checked
            // states explicitly.
            textBox[index].setOnClickListener(view -> {
                for (int j = 0; j < count; j++) {
                    if (index == j) {
                        textBox[j].setTextColor(Color.parseColor(question.get(iPos).getAnswerProperties().getBackColor()));

                        textBox[j].setBackgroundColor(Color.parseColor(question.get(iPos).getAnswerProperties().getForeColor()));

                        // Called once per option: true for the tapped one and false for each
                        // other, in list order.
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
     * Creates one checkbox used as a radio option: a tap checks this box, unchecks the others,
     * colors the tapped text and stores a single "yes".
     */
    private void radioVerticalNormal(final CheckBox[] checkBox, final int iPos, final int index, LinearLayout.LayoutParams params, final int count, String foreColor, String backColor) {


        checkBox[index] = new CheckBox(mContext);
        checkBox[index].setLayoutParams(params);
        String questions = question.get(iPos).getScorelist().getScore().get(index).getScoreDescription();
        checkBox[index].setText(questions + " ");
        Typeface tf = ClsFeedbackCommon.getTypeface(question.get(iPos).getAnswerProperties().getAnsFontStyle(), mContext);

        checkBox[index].setTypeface(tf);
        // Blocks clicks by default. setOnClickListener below makes the view clickable again, so
        // only answering mode accepts taps.
        checkBox[index].setClickable(false);
        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(iPos).getAnswerProperties().getAnsFontSize(), question.get(iPos).getAnswerProperties().getAnsFontWeight(), checkBox[index], tf, getActivity());
        checkBox[index].setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));

        // The same platform checkbox image as the multi-select helpers, looked up by name.
        int resIdCheck = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        checkBox[index].setButtonDrawable(resIdCheck);

        if (foreColor.equals("")) foreColor = "#000000";
        if (backColor.isEmpty()) backColor = "#000000";

        int backColorInteger = Color.parseColor(backColor);
        int textColorIntegerRegular = Color.parseColor(foreColor);

        if (ViewSide) {

            checkBox[index].setClickable(false);

            if (question.get(iPos).getScorelist().getScore().get(index).getSelected().equalsIgnoreCase("yes")) {
                checkBox[index].setChecked(true);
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

                        // Forces the box checked even if the tap just unchecked it, so tapping a
                        // chosen option keeps it chosen.
                        checkBox[j].setChecked(true);
                        // The chosen option's text takes the fixed color #0B610B.
                        checkBox[j].setTextColor(Color.parseColor("#0B610B"));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            CompoundButtonCompat.setButtonTintList(checkBox[j], ColorStateList.valueOf(backColorInteger));

                        } else {
                            checkBox[j].setButtonTintList(ColorStateList.valueOf(backColorInteger));

                        }
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(iPos).getScorelist().getScore().get(j).setSelected("yes");

                        // Each iteration also reports to the sub-question logic: true for the
                        // tapped option, false for the rest.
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
     * Shows or hides the registry rows whose main code equals code. With status true, rows with
     * the matching score code appear, and rows with a different code appear only if they are
     * dividers. With status false, every matching row is hidden in answering mode, and the heights
     * of rows that were shown move into marginView.
     */
    private void checkVisibilityOSubQuestion(String code, boolean status, String scoreCode, int pos) { //0 is visible 8 is gone
        int tempheight = 0;
        try {
            for (int j =0; j < arylst_view.size(); j++) {
                // Entries whose code is "0" are never touched.
                if (!arylst_view.get(j).getQuestionCode().equalsIgnoreCase("0")) {
                    if (arylst_view.get(j).getQuestionCode().equalsIgnoreCase(code)) {
                        if (status) {

                            if (arylst_view.get(j).getScoreCodeToShow().equalsIgnoreCase(scoreCode)) {
                                // selectMultipleSubQuest is read from the main question at pos:
                                // "2" shows the checkbox holder, "1" or "0" shows the answer rows,
                                // and any other value shows nothing.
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
                                // A divider carries the score code of the question that created
                                // it, so a non-matching code still shows it as a separator.
                                if (arylst_view.get(j).isLine) {  // line to be shown
                                    arylst_view.get(j).getView().setVisibility(View.VISIBLE);
                                    arylst_view.get(j).setLastUsed(true);
                                }
                            }
                        } else {

                            // Only rows marked last used contribute. Example: hiding rows of 120
                            // px and 40 px gives a 162 px spacer once the extra 2 px is added.
                            if (arylst_view.get(j).isLastUsed) {  // to be hidden and it was shown
                                arylst_view.get(j).setLastUsed(false);
                                tempheight = tempheight + arylst_view.get(j).getViewHieght();
                            }

                            // In review the rows stay visible; only the bookkeeping runs.
                            if (!ViewSide) {
                                arylst_view.get(j).getView().setVisibility(View.GONE);
                            }

                        }
                    }
                }
            }
            if(tempheight!=0){

                tempheight = tempheight+2;
                updateMarginTopView(tempheight);
            }


            // A show collapses the spacer to 0.
            if (status) {
                updateMarginTopView(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a multiline comment box for score 0: placement "1" puts it below the label, other
     * placements beside it. Answering mode writes the text into score 0's description and marks it
     * "yes" when non-empty; review shows the stored text disabled.
     */
    private void AddEditText(final int Question_position) {

        boolean Ansposition = question.get(Question_position).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1");
        try {
            //For Vertical
            if (Ansposition) {
                // The spacer goes before the label, so hidden sub-question heights can be kept
                // above this question.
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
                // The top margin is 0 so the box sits directly under its label.
                params.setMargins(margins[0], 0, margins[2], margins[3]);
                edittext.setLayoutParams(params);

                edittext.setSingleLine(false);
                edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);

                Typeface mTypeface = ClsFeedbackCommon.getTypeface(question.get(Question_position).getAnswerProperties().getAnsFontStyle(), mContext);
                edittext.setTypeface(mTypeface);

                edittext.setBackgroundResource(R.drawable.rounded_corner);
                // A main question's box shows the length hint only while answering; a box whose
                // flag is not "N" gets a blank hint.
                if (question.get(Question_position).getIsSubQuestion().equalsIgnoreCase("N")) {
                    edittext.setLines(4);
                    if (!ViewSide)
                        edittext.setHint("  Comments 200 characters allowed");
                } else {
                    edittext.setLines(4);
                    edittext.setHint("  ");
                }
                // A stored description of "0" is shown as empty.
                if (ViewSide) {
                    if (!question.get(Question_position).getScorelist().getScore().get(0).getScoreDescription().equalsIgnoreCase("0"))
                        edittext.setText(question.get(Question_position).getScorelist().getScore().get(0).getScoreDescription());
                    else
                        edittext.setText("");
                    edittext.setEnabled(false);
                }
                ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(Question_position).getAnswerProperties().getAnsFontSize(), question.get(Question_position).getAnswerProperties().getAnsFontWeight(), edittext, mTypeface, getActivity());

                // The 200-character cap matches the hint text.
                edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                edittext.setGravity(Gravity.START);
                if (!ViewSide)
                    edittext.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {

                            if (edittext.getText().toString().equals("")) {
                                // Clearing the text clears both description and selection, so an
                                // empty box is not counted at submit.
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setScoreDescription("");
                                ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(0).setSelected("");

                            } else {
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

                // A radius of 0 becomes 20 px; a non-numeric radius throws to the silent catch.
                int radius = Integer.parseInt(question.get(Question_position).getAnswerProperties().getBorderRadius());
                if (radius == 0)
                    radius = 20;
                String bgColor = question.get(Question_position).getAnswerProperties().getBackColor();

                if (bgColor.isEmpty())
                    bgColor = "#FFFFFF";

                // A grey hint on white is then replaced by the fore color, or by #C0C0C0 when that
                // is empty; a parse failure sets a white hint.
                if (bgColor.equalsIgnoreCase("#FFFFFF"))
                    edittext.setHintTextColor(getResources().getColor(R.color.grey));
                try {
                    String strHintColor = question.get(Question_position).getAnswerProperties().getForeColor();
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

                edittext.setTextColor(Color.parseColor(txtColor));

                //Set bg color
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(bgColor), Color.parseColor(bgColor)});
                // Both gradient stops use one color, which gives a flat fill.
                gd.setGradientCenter(0f, 1f);

                // A white border is drawn black so the 1 px outline stays visible.
                if (borderColor.equals("#FFFFFF"))
                    borderColor = "#000000";
                gd.setStroke(1, Color.parseColor(borderColor));

                gd.setCornerRadius(radius);

                // This drawable replaces the rounded_corner background set earlier.
                edittext.setBackgroundDrawable(gd);

                edittext.setPadding(
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                // Done hides the keyboard; returning false lets default handling continue.
                if (!ViewSide)
                    edittext.setOnEditorActionListener((v, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        }
                        return false;
                    });

                // Registered before it is added, so a divider lands above the box.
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

                // Side-by-side box: 0.56 of onePart wide and six lines tall, for example 560 px
                // when onePart is 1000.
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

                // Starts with a white hint, which becomes grey when the back color is white.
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
                // With an empty text color, the fill becomes #C0C0C0 through gdColor below and the
                // text is drawn black.
                if (txtColor.equalsIgnoreCase("")) {
                    bgColor = "#000000";
                }

                //set border color
                String borderColor = question.get(Question_position).getAnswerProperties().getBorderColor();
                if (borderColor.isEmpty())
                    borderColor = "#000000";
                // Fill color: #C0C0C0 when no text color is set, otherwise the back color.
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
                // Review fills and disables the box after styling, as in the stacked variant.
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
     * Adds a smiley rating, or thumbs when the answer style is "3". Placement "1" puts the faces
     * under the label; other placements build a label-beside-row layout with a fixed-width cell
     * per face.
     */
    private void addSmiley(final int Question_position) {
        int scoreplcement = 0;
        try {
            scoreplcement = question.get(Question_position).getHigherScorePlacement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView[] newView;
        //Add Thumbs like or dislike

        if (question.get(Question_position).getAnswerProperties().getAnsStyle().equalsIgnoreCase("3")) {
            // Thumbs build their own rows, so this method returns at once.
            addThumbs(Question_position);
            return;
        }

        if (question.get(Question_position).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1")) {
            //for Verticle smiley
            try {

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

                // Five slots; more than five scores throw, and the silent catch drops the row.
                final ToggleButton[] btn = new ToggleButton[5];

                final int size = question.get(Question_position).getScorelist().getScore().size();

                // Placement 0 or 1 adds faces in stored order and 2 in reverse; other values add
                // no faces.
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
                // Registered before the row is added, so its divider comes first.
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

                // Example: onePart 1000 gives a 590 px face row beside the label.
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
                // Cell width is (int)(onePart * 0.6) / 3.8, so onePart 1000 gives 157 px.
                int width = (int) ((int) (onePart * .6) / 3.8);

                // Five slots for faces; a longer score list throws, and the print-only catch drops
                // the row.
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
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one face in a fixed-width cell. Review disables it and shows the stored selection. In
     * answering mode a tap selects it and clears the others, or deselects it if the global model
     * already has it selected.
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
        // setEnabled(false) keeps the face from responding while it still shows its stored image.
        if (ViewSide) {
            newView[i].setEnabled(false);
            if (question.get(Question_position).getScorelist().getScore().get(i).getSelected().equalsIgnoreCase("yes")) {
                newView[i].setBackgroundResource(selectedSmiley[i]);
            }
        }

        if (!ViewSide)
            newView[i].setOnClickListener(view -> {

                Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);

                boolean isAddSubQuest = false;
                for (int j = 0; j < size; j++) {
                    if (i == j) {
                        // The already-selected test reads the global model for this page, unlike
                        // the text-cell helpers.
                        if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(j).getSelected().equalsIgnoreCase("yes")) {
                            newView[j].setBackgroundResource(defaultSmiley[j]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(j).setSelected("");
                            isAddSubQuest = false;
                            continue;
                        }
                        newView[j].startAnimation(rotation);

                        newView[j].setBackgroundResource(selectedSmiley[j]);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(j).setSelected("yes");
                    } else {
                        newView[j].setBackgroundResource(defaultSmiley[j]);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Question_position).getScorelist().getScore().get(j).setSelected("");
                    }
                    // Every iteration that does not take the continue sets the flag true, so the
                    // final value depends on the last iteration.
                    isAddSubQuest = true;
                }
                // One visibility update after the loop, using the tapped index and the final flag.
                checkSelectMultipleSubQuest(i, Question_position, isAddSubQuest);
            });

        String bgColor = question.get(Question_position).getAnswerProperties().getBackColor();
        int opacity = Integer.parseInt(question.get(Question_position).getAnswerProperties().getOpacity());

        int Radius = Integer.parseInt(question.get(Question_position).getAnswerProperties().getBorderRadius());

        //set border color
        String borderColor = question.get(Question_position).getAnswerProperties().getBorderColor();

        String border = question.get(Question_position).getAnswerProperties().getBorder();
        int BorderShadow = Integer.parseInt(question.get(Question_position).getAnswerProperties().getBorderShadow());

        String BorderShadowColor = question.get(Question_position).getAnswerProperties().getBorderShadowColor();

        if (bgColor.equals(""))
            bgColor = "#FFFFFF";
        // The gradient goes on the whole row, so each face call repaints the same row.
        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), borderColor, Radius, BorderShadowColor, bgColor, ll_row, border, BorderShadow, opacity);
    }

    // Generates one smiley toggle of a rating row
    private void smileyVertical(final int questionposition, int position, ToggleButton[] tbArylst, int[] smileyImageOffArray, int[] smileyImageOnArray, final int scoreSize, LinearLayout lay_rating_background, LinearLayout.LayoutParams tb) {

        // The position parameter is the score index and hides the page field; the listener reaches
        // the page index through the outer-class reference.
        tbArylst[position] = new ToggleButton(mContext);
        tbArylst[position].setLayoutParams(tb);
        tbArylst[position].setText("");
        tbArylst[position].setTextOn("");
        tbArylst[position].setTextOff("");
        // The listener never reads the toggle's own checked state; the selection decision comes
        // from the global model.
        tbArylst[position].setChecked(true);
        tbArylst[position].setBackgroundResource(smileyImageOffArray[position]);
        lay_rating_background.addView(tbArylst[position]);
        // Review disables the toggle and shows the stored selection.
        if (ViewSide) {
            tbArylst[position].setEnabled(false);
            if (question.get(questionposition).getScorelist().getScore().get(position).getSelected().equalsIgnoreCase("yes"))
                tbArylst[position].setBackgroundResource(smileyImageOnArray[position]);

        }
        if (!ViewSide) {

            final int finalPosition = position;
            tbArylst[position].setOnClickListener(v -> {
                Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
                boolean isselected = false;
                for (int i = 0; i < scoreSize; i++) {
                    if (finalPosition == i) {
                        // A tap on an already selected face deselects it; otherwise the tap
                        // selects it and clears every other face, so at most one score is "yes".
                        if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(ClsDynamicViewFragmentGeneration.this.position).getQuestionGroup().getQuestionList().getQuestion().get(questionposition).getScorelist().getScore().get(i).getSelected().equalsIgnoreCase("yes")) {
                            tbArylst[i].setBackgroundResource(smileyImageOffArray[i]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(ClsDynamicViewFragmentGeneration.this.position).getQuestionGroup().getQuestionList().getQuestion().get(questionposition).getScorelist().getScore().get(i).setSelected("");
                            isselected = false;
                        } else {
                            tbArylst[i].startAnimation(rotateAnimation);
                            tbArylst[i].setBackgroundResource(smileyImageOnArray[i]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(ClsDynamicViewFragmentGeneration.this.position).getQuestionGroup().getQuestionList().getQuestion().get(questionposition).getScorelist().getScore().get(i).setSelected("yes");
                            isselected = true;
                        }
                    } else {
                        tbArylst[i].setBackgroundResource(smileyImageOffArray[i]);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(ClsDynamicViewFragmentGeneration.this.position).getQuestionGroup().getQuestionList().getQuestion().get(questionposition).getScorelist().getScore().get(i).setSelected("");
                    }
                }
                // A single visibility update after the loop: true when the tapped face is now
                // selected.
                checkSelectMultipleSubQuest(finalPosition, questionposition, isselected);
            });
        }

        String backColor = question.get(questionposition).getAnswerProperties().getBackColor();

        String Opacity = question.get(questionposition).getAnswerProperties().getOpacity();
        int Opacity_alpha = Integer.parseInt(Opacity);

        String BorderRadius = question.get(questionposition).getAnswerProperties().getBorderRadius();
        int BorderRadius_cornor = Integer.parseInt(BorderRadius);

        String BorderColor = question.get(questionposition).getAnswerProperties().getBorderColor();
        String Border = question.get(questionposition).getAnswerProperties().getBorder();
        String BorderShadow = question.get(questionposition).getAnswerProperties().getBorderShadow();
        int BorderShadow_borderwidth = Integer.parseInt(BorderShadow);

        String BorderShadowColor = question.get(questionposition).getAnswerProperties().getBorderShadowColor();
        if (backColor.equals("")) {
            backColor = "#FFFFFF";
        }

        // Each face call reapplies the row gradient.
        ClsFeedbackCommon.setGradientToLinLayout(getActivity(), BorderColor, BorderRadius_cornor, BorderShadowColor, backColor, lay_rating_background, Border, BorderShadow_borderwidth, Opacity_alpha);
    }

    /**
     * Takes the score at index i of the main question at position and walks that main question's
     * registry rows. The first row whose trigger code equals the score's code is reset and shown
     * or hidden according to isSelect; every row with another code before it is hidden.
     */
    private void findQuestionCode(int i, String questionCode, boolean isSelect, int position) {
        // i is a score index; a value outside the list throws, and checkSelectMultipleSubQuest
        // catches it.
        String scoreCode = question.get(position).getScorelist().getScore().get(i).getScoreCode();
        for (int k = 0; k < arylst_view.size(); k++) {
            if (arylst_view.get(k).getQuestionCode().equalsIgnoreCase(questionCode)) {
                // Example: scores with codes 1 to 5 and i = 2 give code "3"; rows triggered by "3"
                // follow isSelect, and rows for other codes are hidden.
                if (scoreCode.equalsIgnoreCase(arylst_view.get(k).getScoreCodeToShow())) {
                    if (isSelect) {
                        resetOtherValue(questionCode, arylst_view.get(k).getScoreCodeToShow());
                        checkVisibilityOSubQuestion(questionCode, true, arylst_view.get(k).getScoreCodeToShow(), position);
                        // The break stops the walk at the first matching row;
                        // checkVisibilityOSubQuestion itself handles every row with that code.
                        break;
                    } else {
                        resetOtherValue(questionCode, arylst_view.get(k).getScoreCodeToShow());
                        checkVisibilityOSubQuestion(questionCode, false, arylst_view.get(k).getScoreCodeToShow(), position);
                        break;
                    }
                } else {
                    // Dividers are hidden without a reset, since their code belongs to no answer.
                    if (!arylst_view.get(k).isLine) {
                        resetOtherValue(questionCode, arylst_view.get(k).getScoreCodeToShow());
                    }
                    checkVisibilityOSubQuestion(questionCode, false, arylst_view.get(k).getScoreCodeToShow(), position);
                }
            }
        }
    }


    /**
     * Clears the stored answers of every sub-question of questioncode, in the local list and at
     * the same index in the global page, then resets their views: checkbox holders are unchecked
     * and answer rows are recolored black on white.
     */
    private void resetOtherValue(String questioncode, String scorecodeToshow) {
        try {
            for (int i = 0; i < question.size(); i++) {
                // The main code is trimmed here, but not in the registry comparison below.
                if (question.get(i).getMainQuestCode().trim().equalsIgnoreCase(questioncode)) {
                    ArrayList<Score> score = question.get(i).getScorelist().getScore();
                    for (int j = 0; j < score.size(); j++) {
                        score.get(j).setSelected("");
                        // The global write uses the same question and score indices as the local
                        // list.
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(i).getScorelist().getScore().get(j).setSelected("");
                    }
                    for (int k = 0; k < arylst_view.size(); k++) {
                        if (arylst_view.get(k).getQuestionCode().equalsIgnoreCase(questioncode)) {
                            // The holder's first child is the checkbox from
                            // addCheckBoxTypeSubQuestion; its listener acts only on checking, so
                            // unchecking it does not touch the model.
                            if (arylst_view.get(k).isSecondView) {
                                LinearLayout linearLayout = (LinearLayout) arylst_view.get(k).getView();
                                CheckBox childAt = (CheckBox) linearLayout.getChildAt(0);
                                if (childAt.isChecked()) {
                                    childAt.setChecked(false);
                                }
                            } else if (!arylst_view.get(k).isLine) {
                                // Expects the ratingTextHoriCommon shape, where child 1 is the row
                                // and each cell's first child is a TextView; any other shape
                                // throws, and the catch ends the reset.
                                LinearLayout linearLayout = (LinearLayout) arylst_view.get(k).getView();
                                LinearLayout linlay = (LinearLayout) linearLayout.getChildAt(1);
                                for (int j = 0; j < linlay.getChildCount(); j++) {
                                    LinearLayout lin1 = (LinearLayout) linlay.getChildAt(j);
                                    TextView tv = (TextView) lin1.getChildAt(0);
                                    // The reset colors are fixed black text on white, not the
                                    // question's own colors.
                                    tv.setTextColor(Color.BLACK);
                                    tv.setBackgroundColor(Color.WHITE);
                                }
                            }
                        }
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the submit button on the last page. A tap checks that some answer exists, builds one
     * JSON payload from every page of the global model and writes an audit copy. It then sends the
     * payload, or, for owner-side feedback with no network, caches it and shows the thank-you
     * screen.
     */
    private void addSubmitButton() {
        try {
            // Example: onePart 1000 gives (int)(600 / 3.5) = 171 px.
            int submitButtonWidth = getSubmitButtonWidth();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View submitView = inflater.inflate(R.layout.lay_sim_submit_button, null);
            AppCompatButton btn_submit = (AppCompatButton) submitView.findViewById(R.id.btn_submit);
            try {
                // If setting the width fails, the error is printed and the button keeps its
                // inflated size.
                submitView.getLayoutParams().width = submitButtonWidth;
            } catch (Exception e) {
                e.printStackTrace();
            }
            btn_submit.setTypeface(ClsFeedbackCommon.getTypeface("1", mContext));
            btn_submit.setOnClickListener(v -> {
                // Disabled first so repeated taps cannot send twice; only the empty-selection path
                // re-enables it.
                btn_submit.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Sums k + 1 over every selected score on every page; only whether the sum is zero
                // matters. Example: one selected third option adds 3.
                int selectedCount = 0;
                try {
                    for (int i = 0; i < ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().size(); i++) {
                        for (int j = 0; j < ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().size(); j++) {
                            for (int k = 0; k < ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().size(); k++) {
                                if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getQuestionType().equalsIgnoreCase("Rating")
                                        && ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getSelected().equalsIgnoreCase("yes")) {
                                    Integer.parseInt(ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getScoreCode());
                                }
                                if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getSelected().equalsIgnoreCase("yes")) {
                                    selectedCount += k + 1;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // With nothing selected, the user sees a dialog and can tap again.
                    if (selectedCount == 0) {
                        ClsCommons.showDialog(mContext, "Please select at least one feedback");
                        btn_submit.setEnabled(true);
                        return;
                    }
                    int pageBreakSize = ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().size();
                    // Submission time in month/day/year 24-hour format, using the device's default
                    // locale and time zone.
                    String strDateTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                    JSONObject finalObject = new JSONObject();
                    JSONObject feedbackObject = new JSONObject();
                    // Owner-side feedback fills the customer fields from the session's customer
                    // data and marks the guest in-house. Otherwise name and email come from
                    // session details, and in-house status comes from the check-in reply.
                    if (mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
                        JSONObject customerDetails = new JSONObject();
                        customerDetails.put("tableno", mSession.getTABLE_BILL_NO());
                        customerDetails.put("server", mSession.getSTAFF_NAME());
                        customerDetails.put("billno", mSession.getBillNumber());
                        customerDetails.put("customerfirstname", mSession.getCUST_NAME());
                        customerDetails.put("customeremail", mSession.getCUST_EMAIL());
                        customerDetails.put("customermobile", mSession.getCUST_MOBILE_NO());
                        customerDetails.put("countrydialcode", mSession.getCUST_COUNTRY_DIAL_CODE());
                        customerDetails.put("customerdateofbirth", mSession.getCUST_DOB());
                        customerDetails.put("customeraniversary", mSession.getCUST_ANNIVERSARY());
                        customerDetails.put("customerlocation", "");
                        customerDetails.put("customerfeedbackdtc", strDateTime);
                        customerDetails.put("customergender", mSession.getCUST_GENDER());
                        customerDetails.put("unitcode", "000");
                        customerDetails.put("areacode", mSession.getDetails(SessionManager.RESTO_CODE));
                        customerDetails.put("custcode", "");
                        customerDetails.put("profilesource", "DCM");
                        customerDetails.put("channelcode", strLocChannelCode);
                        customerDetails.put("latitude", mSession.getDetails("cLatitude"));
                        customerDetails.put("longitude", mSession.getDetails("cLongitude"));
                        customerDetails.put("inhouseguest", "Y");
                        feedbackObject.put("customerdetails", customerDetails);
                    } else {
                        JSONObject customerDetails = new JSONObject();
                        customerDetails.put("tableno", "");
                        customerDetails.put("server", "");
                        customerDetails.put("billno", "");
                        customerDetails.put("customerfirstname", mSession.getDetails("custName"));
                        customerDetails.put("customeremail", mSession.getDetails("custEmailId"));
                        customerDetails.put("countrydialcode", "~91");
                        customerDetails.put("customerdateofbirth", "");
                        customerDetails.put("customeraniversary", "");
                        customerDetails.put("customerlocation", "");
                        customerDetails.put("customerfeedbackdtc", strDateTime);
                        customerDetails.put("customergender", "");
                        customerDetails.put("unitcode", "000");
                        customerDetails.put("areacode", mSession.getDetails(SessionManager.RESTO_CODE));
                        customerDetails.put("custcode", "");
                        customerDetails.put("profilesource", "DSH");
                        customerDetails.put("channelcode", strLocChannelCode);
                        customerDetails.put("latitude", mSession.getDetails("cLatitude"));
                        customerDetails.put("longitude", mSession.getDetails("cLongitude"));
                        customerDetails.put("inhouseguest", inhouseguest);
                        feedbackObject.put("customerdetails", customerDetails);
                    }
                    // Payload shape: feedback → pagebreak[] → questiongroup → questionlist →
                    // question[] (description, type, code, scorelist) → score[] (scorecode,
                    // scoredescription, selected).
                    JSONArray pageBreakArray = new JSONArray();
                    for (int i = 0; i < pageBreakSize; i++) {
                        JSONObject pageBreakObject = new JSONObject();
                        JSONObject questionGroup = new JSONObject();
                        questionGroup.put("questionforlabel", "");
                        questionGroup.put("imagecode", "");
                        JSONObject questionList = new JSONObject();
                        JSONArray questionArray = new JSONArray();
                        // Every page is serialized from the global model, not only this fragment's
                        // page.
                        int questionSize = ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().size();
                        for (int j = 0; j < questionSize; j++) {
                            int scoreSize = ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().size();
                            JSONObject scoreList = new JSONObject();
                            JSONArray scoreArray = new JSONArray();
                            for (int k = 0; k < scoreSize; k++) {
                                JSONObject scoreObject = new JSONObject();
                                scoreObject.put("scorecode", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getScoreCode());
                                scoreObject.put("scoredescription", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getScoreDescription());
                                scoreObject.put("selected", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getScorelist().getScore().get(k).getSelected());
                                scoreArray.put(k, scoreObject);
                            }
                            scoreList.put("score", scoreArray);
                            JSONObject questionObject = new JSONObject();
                            questionObject.put("questiondescription", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getQuestionDescription());
                            questionObject.put("questiontype", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getQuestionType());
                            questionObject.put("questioncode", ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(i).getQuestionGroup().getQuestionList().getQuestion().get(j).getQuestionCode());
                            questionObject.put("scorelist", scoreList);
                            questionArray.put(j, questionObject);
                        }
                        questionList.put("question", questionArray);
                        questionGroup.put("questionlist", questionList);
                        // The group label and image code are overwritten, leaving "" and "0" in
                        // the payload.
                        questionGroup.put("questionforlabel", "");
                        questionGroup.put("imagecode", "0");
                        pageBreakObject.put("questiongroup", questionGroup);
                        pageBreakArray.put(i, pageBreakObject);
                    }
                    feedbackObject.put("pagebreak", pageBreakArray);
                    finalObject.put("feedback", feedbackObject);

                    // Audit copy of the submitted feedback
                    try {
                        // The audit copy goes into a fixed hidden folder in the app's files
                        // directory.
                        File auditDir = new File(mContext.getFilesDir(), ".ExampleCo_Feedback_Audit");
                        if (!auditDir.exists()) {
                            auditDir.mkdirs();
                        }
                        File auditFile = new File(auditDir, "SimonSaysSaveData");
                        // FileWriter without an append flag truncates the file, so only the latest
                        // submission is kept.
                        FileWriter writer = new FileWriter(auditFile);
                        writer.append(finalObject.toString());
                        writer.flush();
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsFatalExceptionLogger.log(e);
                    }

                    // Non-owner feedback always goes to the server and relies on SaveFeedback for
                    // caching and navigation.
                    if (!mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
                        SaveFeedbackWebServiceCall(finalObject);
                        return;
                    }
                    try {
                        // Owner-side feedback sent online lets SaveFeedbackWebServiceCall navigate
                        // at once.
                        if (isNetworkAvailable(mContext)) {
                            SaveFeedbackWebServiceCall(finalObject);
                            return;
                        }
                        // Offline: keep the feedback for a later upload
                        saveFeedbackInCache(finalObject.toString());
                        // Two back presses leave the survey screens before the thank-you fragment
                        // replaces the content.
                        for (int i = 0; i < 2; i++) {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        }
                        Fragment fragment = new ClsThankYouScreenFrag();
                        // A null or non-"1" setting sends "" as the message.
                        if (ShowThankYouMessage != null) {
                            if (ShowThankYouMessage.trim().equalsIgnoreCase("1")) {
                                bundleQuestion.putString("Average_rating", ThankYouMessage);
                            } else {
                                bundleQuestion.putString("Average_rating", "");
                            }
                        } else {
                            bundleQuestion.putString("Average_rating", "");
                        }
                        fragment.setArguments(bundleQuestion);
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsFatalExceptionLogger.log(e);
                    }
                } catch (Exception e) {
                }
            });
            ll_main_holder.addView(submitView);
        } catch (Exception e) {
        }
    }

    /**
     * Same formula as the label cell width: (int)(onePart * 0.6) / 3.5.
     */
    private int getSubmitButtonWidth() {
        return (int) ((int) (onePart * 0.6) / 3.5);
    }

    /**
     * Writes a payload to its own file in a private app directory for later upload; errors are
     * printed and logged.
     */
    private void saveFeedbackInCache(String body) {
        try {
            String restCode = mSession.getDetails(SessionManager.RESTO_CODE);
            String custID = mSession.getDetails("UserId");

            SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyHHmmss");
            Calendar cal = Calendar.getInstance();
            String dateTime = sdf.format(cal.getTime());
            // The file name is restaurant code, user id and a timestamp to the second, so two
            // saves in the same second overwrite each other.
            String fileName = restCode + "_" + custID + "_" + dateTime;

            ContextWrapper cw = new ContextWrapper(mContext.getApplicationContext());
            // getDir creates the private directory on first use.
            File directory = cw.getDir("feedback", Context.MODE_PRIVATE);
            File file = new File(directory, fileName);

            FileOutputStream outputStream = new FileOutputStream(file);
            OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream);
            outputWriter.write(body);
            outputWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsFatalExceptionLogger.log(e);
        }
    }

    /**
     * Sends the payload with the restaurant code and user id as parameters. For owner-side
     * feedback it then navigates to the thank-you screen without waiting for the reply.
     */
    protected void SaveFeedbackWebServiceCall(JSONObject finalObject) {

        HashMap<String, Object> paramValues=new HashMap<>();
        paramValues.put("StrLocRestaurantCode", mSession.getDetails(SessionManager.RESTO_CODE));
        paramValues.put("StrLocCustomerId", mSession.getDetails("UserId"));
        // The request runs asynchronously, so the navigation below does not depend on its result.
        SaveFeedback(finalObject, paramValues);

        if (mSession.getOWNER_SIDE_FEEDBACK().equalsIgnoreCase("yes")) {
            for (int i = 0; i < 2; i++) {
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            }
            Fragment fragment = new ClsThankYouScreenFrag();
            if (ShowThankYouMessage != null) {
                if (ShowThankYouMessage.trim().equalsIgnoreCase("1")) {
                    bundleQuestion.putString("Average_rating", ThankYouMessage);
                } else {
                    bundleQuestion.putString("Average_rating", "");
                }
            } else {
                bundleQuestion.putString("Average_rating", "");
            }
            fragment.setArguments(bundleQuestion);
            try {
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
        }
    }

    /**
     * Adds a Label-type question as a styled text row whose gravity and padding depend on its
     * index.
     */
    private void addLabel(int Pos) {  // Simon Plus --> Label
        try {
            String ForeColor = question.get(Pos).getQuestionProperties().getForeColor();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = layoutInflater.inflate(R.layout.lay_sim_question, null);
            TextView txtView = (TextView) addView.findViewById(R.id.txt_sim_question);
            txtView.setTextColor(Color.parseColor(ForeColor));
            String txtQues = question.get(Pos).getQuestionDescription();
            txtQues = txtQues + " ";
            txtView.setText(txtQues);
            Typeface typeFace = ClsFeedbackCommon.getTypeface(question.get(Pos).getQuestionProperties().getFontStyle(), mContext);
            txtView.setTypeface(typeFace);
            QuestionProperties quePro = question.get(Pos).getQuestionProperties();
            // Bold replaces the font-style typeface; setDispPixelsAndFontWeight receives the style
            // typeface afterwards.
            txtView.setTypeface(Typeface.DEFAULT_BOLD);
            ClsFeedbackCommon.setDispPixelsAndFontWeight(quePro.getFontSize(), quePro.getFontWeight(), txtView, typeFace, getActivity());


            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            int[] mar = ClsFeedbackCommon.getMargin(question, Pos,getActivity());
            margin.setMargins(mar[0], mar[1], mar[2], mar[3]);//left,top,right,bottom
            // The alignment sets both the layout gravity and the text gravity.
            margin.gravity = getGravity(question.get(Pos).getQuestionProperties().getAlign());
            setOrientationWeb(question.get(Pos).getQuestionProperties().getAlign(), txtView);
            txtView.setLayoutParams(margin);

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

            // The first label keeps a 1sdp top. Later labels use a negative top and, except for
            // the last, a negative bottom, which pulls neighboring rows closer.
            if (Pos == 0) {

                txtView.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
            } else if (Pos == question.size() - 1) {
                txtView.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._minus5sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
            } else {
                txtView.setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._minus5sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._minus5sdp));
            }

            // Labels are registered like answer rows, so sub-question labels hide with them.
            checkIsSubQuestion(addView, Pos, false);
            ll_main_holder.addView(addView);
            if (question.get(Pos).getIsSubQuestion().equalsIgnoreCase("Y")) {
                addCheckBoxTypeSubQuestion(Pos);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds the question text above its answer row, registers it for visibility, and adds the label
     * description underneath when one exists.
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
            // The bottom margin is 0 so the answer row follows directly.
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
            // A question with a label description gets the description-specific gradient.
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
        // Adds the question's label description as separate text under the label. It is not
        // registered with checkIsSubQuestion, so visibility updates leave it alone.
        try {

            String ForeColor = question.get(Pos).getQuestionProperties().getForeColor();
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = layoutInflater.inflate(R.layout.lay_sim_question_only_label, null);
            TextView txtView = (TextView) addView.findViewById(R.id.txt_sim_question);
            txtView.setTextColor(Color.parseColor(ForeColor));
            // Leading and trailing spaces pad the description text.
            txtView.setText(" " + question.get(Pos).getLabelQuestDesc() + " ");
            setOrientationWeb(question.get(Pos).getQuestionProperties().getAlign(), txtView);

            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            txtView.setLayoutParams(margin);

            int[] mar = ClsFeedbackCommon.getMargin(question, Pos,getActivity());
            // The margins change the params object assigned above, so they still apply.
            margin.setMargins(mar[0], 0, 0, mar[3]);
            //checking to provide minimum  padding
            txtView.setPadding((int) getResources().getDimension(R.dimen._1sdp), ClsFeedbackCommon.getIntToPixel("-2",getActivity()), (int) getResources().getDimension(R.dimen._1sdp), 0);
            ClsFeedbackCommon.setQuestionDescFont(question.get(Pos).getQuestionProperties().getFontSize(), txtView, getActivity());
            // Added straight to the holder, without a divider check.
            ll_main_holder.addView(addView);
            if (question.get(Pos).getIsSubQuestion().equalsIgnoreCase("Y")) {

                addCheckBoxTypeSubQuestion(Pos);
            }
        } catch (Exception e) {
        }
    }

    //Horizontal
    private View FunAddLabelforQuestionHoriNew(int Pos) {
        // Returns the question label for a label-beside-answers row, with a width chosen from the
        // rating style and score count. It returns the partly styled view, or null if inflation
        // failed.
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

            int ans_size = question.get(Pos).getScorelist().getScore().size();
            // Widths for onePart 1000: rating style "2" gives 350 px with 2 scores and 400 px
            // otherwise; other styles give 350 px for 4 scores, 250 px for 5 and 400 px for any
            // other count.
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
            // All four margins from getMargin apply here, unlike the stacked label.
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
        // Builds the side-by-side single-choice row. Answer style "1" uses checkbox options sized
        // by score count; style "3" delegates to addThumbs; any other style lets
        // ratingTextHoriCommon build the row.
        int higherScorePlacement = 0;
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
            // Thumbs register and add their own row, so nothing more happens here.
            addThumbs(Pos);
            return;
        }

        LinearLayout layout = new LinearLayout(mContext);
        double answerLayWeight;


        LinearLayout.LayoutParams paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.6), (LinearLayout.LayoutParams.WRAP_CONTENT));
        paramAns.gravity = Gravity.CENTER;
        int size = question.get(Pos).getScorelist().getScore().size();
        int objwidth = 0;
        if (question.get(Pos).getAnswerProperties().getAnsStyle().equalsIgnoreCase("1")) {
            // Style "1" widths for onePart 1000: 2 scores give 240 px cells in a 600 px row, 3
            // give 171 in 600, 4 give 133 in 650, and 5 give 127 in 750; other counts leave the
            // cell width at 0.
            if (size == 2) {
                paramAns = new LinearLayout.LayoutParams((int) (onePart * 0.6), (LinearLayout.LayoutParams.WRAP_CONTENT));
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
            // Other styles: 4 and 5 scores match the style "1" widths, and any other count uses
            // 171 px cells in a 600 px row.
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

            // Placement 0 or 1 adds options in stored order, 2 in reverse.
            if (higherScorePlacement == 0 || higherScorePlacement == 1) {
                for (int i = 0; i < count; i++) {
                    radioHorizonatalNormal(radioButtons, Pos, i, paramScoreText, ans_size, ansForColor, ansBackColor);
                    try {

                        if (ansBackColor.equalsIgnoreCase("")) {
                            ansBackColor = "#FFFFFF";
                        }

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
            // Only style "1" reaches this point, and only then is the label holder created.
            wrapContentFlag = false;

        } else {
            ratingTextHoriCommon(Pos, higherScorePlacement);

        }

        LinearLayout ll_main_layNew = null;
        if (!wrapContentFlag) {

            // The label is added first, then the option row, in one centered holder.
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
     * Creates one single-choice checkbox for the side-by-side row. Review shows the stored choice
     * tinted; answering checks only the tapped box and stores a single "yes".
     */
    private void radioHorizonatalNormal(final CheckBox radioButtons[], final int Pos, final int i, LinearLayout.LayoutParams paramScoreText, final int ans_size, String ansForColor, String ansBackColor) {


        radioButtons[i] = new CheckBox(mContext);
        radioButtons[i].setLayoutParams(paramScoreText);
        String checkBoxDesc = question.get(Pos).getScorelist().getScore().get(i).getScoreDescription();
        radioButtons[i].setText(checkBoxDesc + " ");
        Typeface typeFace = ClsFeedbackCommon.getTypeface(question.get(Pos).getAnswerProperties().getAnsFontStyle(), mContext);
        radioButtons[i].setTypeface(typeFace);

        if (ansForColor.equals("")) {
            ansForColor = "#000000";
        }
        if (ansBackColor.isEmpty()) {
            ansBackColor = "#000000";
        }
        int checkedColor = Color.parseColor(ansBackColor);

        final int defColor = Color.parseColor(ansForColor);
        // In review, only a stored "yes" is checked and tinted.
        if (ViewSide && question.get(Pos).getScorelist().getScore().get(i).getSelected().equalsIgnoreCase("yes")) {
            radioButtons[i].setChecked(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CompoundButtonCompat.setButtonTintList(radioButtons[i], ColorStateList.valueOf(checkedColor));

            } else {
                radioButtons[i].setButtonTintList(ColorStateList.valueOf(checkedColor));
            }

        }
        // setOnClickListener below re-enables clicks, so only answering mode accepts taps.
        radioButtons[i].setClickable(false);

        ClsFeedbackCommon.setDispPixelsAndFontWeight(question.get(Pos).getAnswerProperties().getAnsFontSize(), question.get(Pos).getAnswerProperties().getAnsFontWeight(), radioButtons[i], typeFace, getActivity());
        radioButtons[i].setPadding((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));


        int checkBox = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
        radioButtons[i].setButtonDrawable(checkBox);
        final int finalSize = ans_size;
        if (!ViewSide) {
            radioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forces the tapped box checked even if the tap just unchecked it.
                    for (int j = 0; j < finalSize; j++) {
                        if (i == j) {
                            radioButtons[j].setChecked(true);
                            radioButtons[j].setTextColor(checkedColor);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                CompoundButtonCompat.setButtonTintList(radioButtons[j], ColorStateList.valueOf(checkedColor));
                            } else {
                                radioButtons[j].setButtonTintList(ColorStateList.valueOf(checkedColor));
                            }
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Pos).getScorelist().getScore().get(j).setSelected("yes");
                        } else {
                            radioButtons[j].setChecked(false);
                            radioButtons[j].setTextColor(defColor);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(Pos).getScorelist().getScore().get(j).setSelected("");
                        }
                    }
                    // A single visibility update with true after the loop.
                    checkSelectMultipleSubQuest(i, Pos, true);
                }
            });
        }

    }

    /**
     * Maps "1" to start, "2" to end and "3" to center; null, empty or any other value gives start.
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
     * Applies the same mapping as getGravity to the text's own gravity; only null is defaulted
     * first, while empty falls to the default case.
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
     * Returns the gravity for the mapping that setOrientationWeb applies.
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
        // Only the presence of an active network entry is tested.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            return true;
        }
        return false;
    }

    /**
     * Builds a bar of int_count stars: under the label for placement "1", beside it otherwise. The
     * star count only sizes the array and the stars; the loop adds one star per stored score.
     */
    public void addRatingBar(int int_count, final int int_Position_Temp) {
        if (question.get(int_Position_Temp).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1")) {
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
                // Star alignment follows the question's alignment.
                llStars.setGravity(getOrientationWeb(question.get(int_Position_Temp).getQuestionProperties().getAlign()));
                int[] margins = ClsFeedbackCommon.getMargin(question, int_Position_Temp, getActivity());

                // The margins change the params already assigned to the row, so they apply; the
                // left side is shifted by 7 px.
                linLayPara.setMargins(margins[0] - 7, 0, margins[2], margins[3]);
                ToggleButton[] star = null;

                //...setting size of star dynamically according to face size
                LinearLayout.LayoutParams lp = null;
                // Five stars use getSmilyWidth and ten use getSmilyWidthTen; more scores than
                // slots throw and are logged.
                if (int_count == 5) {
                    int face_size = ClsFeedbackCommon.getSmilyWidth(question.get(int_Position_Temp).getAnswerProperties().getAnsFontSize(), getActivity());
                    lp = new LinearLayout.LayoutParams(face_size, face_size);
                    star = new ToggleButton[5];
                }else {
                    int face_size = ClsFeedbackCommon.getSmilyWidthTen(question.get(int_Position_Temp).getAnswerProperties().getAnsFontSize(), getActivity());
                    star = new ToggleButton[10];
                    lp = new LinearLayout.LayoutParams(face_size, face_size);
                }

                // Review finds the first stored "yes"; -1 means no star is active.
                int iRatingAnsScoreSize = question.get(int_Position_Temp).getScorelist().getScore().size();
                int iSelectIndex = 0;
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

                // Registered before it is added, so a divider lands above.
                checkIsSubQuestion(llStars, int_Position_Temp, false);

                ll_main_holder.addView(llStars);

                //Add checkbox for subquestion
                if (question.get(int_Position_Temp).getIsSubQuestion().equalsIgnoreCase("Y"))
                    addCheckBoxTypeSubQuestion(int_Position_Temp);
            } catch (Exception e) {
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

                // The side-by-side row is 0.5 of onePart, so 500 px when onePart is 1000.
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
                    // In review, each call colors its star from iSelectIndex.
                    raringBarHorizontal(int_Position_Temp, count, star, llStars, lp, iRatingAnsScoreSize, iSelectIndex);
                }


                llStars_main.addView(llStars);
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
     * Adds the zero-height spacer in answering mode only and keeps it in marginView for later
     * resizing.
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
     * Resizes the spacer; a missing spacer throws, and the exception is printed.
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

    /**
     * Stores the measured height of a registry row under its registry index.
     */
    private void updateViewHeight(View view,int position)
    {
        arylst_view.get(position).setViewHieght(getViewHeight(view));
    }

    /**
     * Measures a view at no more than screen width with free height and adds its vertical margins,
     * which gives the space it takes in the holder.
     */
    private int getViewHeight(View view)
    {

        WindowManager w = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = Objects.requireNonNull(w).getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);

        view.measure(View.MeasureSpec.makeMeasureSpec(point.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // The cast needs margin-capable params, which views added to a LinearLayout receive.
        return view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
    }




    /**
     * Creates one star of a side-by-side bar. Review shows stars up to the stored index as active;
     * in answering mode a tap selects that score and lights stars 0 through the tapped index.
     */
    private void raringBarHorizontal(final int int_Position_Temp, int count, ToggleButton[] star, LinearLayout llStars, LinearLayout.LayoutParams lp, int iRatingAnsScoreSize, int iSelectIndex) {
        final ToggleButton[] finalStar = star;
        // iRatingSize holds the question index, not a size.
        final int finalCount = count, iRatingSize = int_Position_Temp;
        star[finalCount] = new ToggleButton(mContext);
        star[finalCount].setLayoutParams(lp);
        star[finalCount].setText("");
        star[finalCount].setTextOn("");
        star[finalCount].setTextOff("");
        star[finalCount].setChecked(true);
        // Rating style color "1" uses the fixed star drawables; other values tint a star drawable
        // with the answer colors.
        if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
        {
            star[finalCount].setBackground(getColoredDrwable(int_Position_Temp, false, count));//back color
        } else
            star[finalCount].setBackgroundResource(R.drawable.small_star);

        llStars.addView(star[finalCount]);

        // Example: a stored index of 2 lights stars 0, 1 and 2.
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
            star[finalCount].setOnClickListener(view -> {
                // Shadows the page field; the global writes below reach the page index through
                // this.position.
                int position = finalCount;
                Animation animRotate;
                animRotate = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
                // Both branches end with this score "yes" and stars 0 through position active.
                // Only the unchecked branch animates, and it reports to the visibility logic once,
                // while the checked branch reports once per score.
                if (finalStar[position].isChecked()) {

                    if (!question.get(int_Position_Temp).getAnswerProperties().getRatingStyleColor().equalsIgnoreCase("1"))
                    {
                        finalStar[position].setBackground(getColoredDrwable(int_Position_Temp, false, finalCount));//back color
                    } else
                        finalStar[position].setBackgroundResource(R.drawable.small_star);

                    //store the selected answer in the globle array
                    for (int k = 0; k < iRatingAnsScoreSize; k++) {
                        // Every other score is cleared, so one score is stored.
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

        // Empty back and border colors fall back to "#FFFFFF" for the bar gradient.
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
     * Stacked twin of raringBarHorizontal with 1sdp star margins; the click logic is the same.
     */
    private void raringBarVertical(final int int_Position_Temp, int count, LinearLayout.LayoutParams lp, ToggleButton[] star, LinearLayout llStars, int iRatingAnsScoreSize, int iSelectIndex) {
        final ToggleButton[] finalStar = star;
        final int finalCount = count, iRatingSize = int_Position_Temp;
        star[finalCount] = new ToggleButton(mContext);
        star[finalCount].setLayoutParams(lp);
        // The margins are set on the shared params after assignment, so every star gets them.
        lp.setMargins((int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp), (int) getResources().getDimension(R.dimen._1sdp));
        star[finalCount].setText("");
        star[finalCount].setTextOn("");
        star[finalCount].setTextOff("");
        star[finalCount].setChecked(true);

        // Review colors stars up to iSelectIndex; answering starts with every star inactive.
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
            // Same tap rules as raringBarHorizontal: this score ends up "yes" and stars 0 through
            // it are active.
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
     * Returns a copy of the star drawable tinted with the answer fore or back color; an empty
     * color gives "#ffffff".
     */
    private Drawable getColoredDrwable(int int_Position_Temp, boolean isForeColor, int smily_Count) {
        String strBackColour;
        if (isForeColor) {
            strBackColour = question.get(int_Position_Temp).getAnswerProperties().getForeColor();

        } else {
            strBackColour = question.get(int_Position_Temp).getAnswerProperties().getBackColor();
        }

        strBackColour = strBackColour.equals("") ? "#ffffff" : strBackColour;

        // mutate gives this copy its own state, so tinting it does not change other stars that
        // share the resource.
        Drawable face_new = getResources().getDrawable(R.drawable.ic_star_0).getConstantState().newDrawable().mutate();
        DrawableCompat.setTint(DrawableCompat.wrap(face_new), Color.parseColor(strBackColour));

        return face_new;
    }

    /**
     * Builds stars with score text under each: placement "1" stacks label and stars, other
     * placements put them side by side. Review lights stars up to the first stored "yes".
     */
    private void addRatingStarWithText(final int QuestionPosition) {

        boolean addToNewLine = question.get(QuestionPosition).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1");

        try {
            if (addToNewLine) {
                FunAddLabelforQuestion(QuestionPosition);

                LinearLayout.LayoutParams linpams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                linpams.gravity = Gravity.CENTER_HORIZONTAL;

                LinearLayout lin_holder = new LinearLayout(mContext);
                lin_holder.setLayoutParams(linpams);
                lin_holder.setOrientation(LinearLayout.HORIZONTAL);

                int widthHeightSmily = ClsFeedbackCommon.getSmilyWidth(question.get(QuestionPosition).getAnswerProperties().getAnsFontSize(), getActivity());
                LinearLayout.LayoutParams linpamstoggle = new LinearLayout.LayoutParams(widthHeightSmily, widthHeightSmily);

                // Five slots; more scores throw, and the silent catch drops the row.
                final ToggleButton togglebtn[] = new ToggleButton[5];

                int count = question.get(QuestionPosition).getScorelist().getScore().size();

                ArrayList<Score> ary_score = question.get(QuestionPosition).getScorelist().getScore();
                linpamstoggle.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));

                int isSelectedPosition = -1;

                if (ViewSide) {
                    for (int m = 0; m < count; m++) {
                        if (question.get(QuestionPosition).getScorelist().getScore().get(m).getSelected().equalsIgnoreCase("yes")) {
                            isSelectedPosition = m;
                            break;
                        }
                    }
                }

                for (int j = 0; j < count; j++) {

                    // Each option cell is onePart / (count + 2) wide; with 1000 and 5 scores that
                    // is 142 px.
                    LinearLayout.LayoutParams linpamsoption = new LinearLayout.LayoutParams(
                            onePart / (count + (2)), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                    linpamsoption.gravity = Gravity.CENTER_VERTICAL;

                    LinearLayout option_root = new LinearLayout(mContext);
                    option_root.setLayoutParams(linpamsoption);
                    option_root.setOrientation(LinearLayout.VERTICAL);
                    option_root.setGravity(Gravity.CENTER_HORIZONTAL);

                    LinearLayout.LayoutParams linpamsTxt = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                    TextView scoredescription = new TextView(mContext);

                    scoredescription.setText(ary_score.get(j).getScoreDescription() + " ");

                    scoredescription.setPadding((int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp));//left, top, right, bottom

                    linpamsTxt.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp));//left, top, right, bottom

                    scoredescription.setLayoutParams(linpamsTxt);

                    scoredescription.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    scoredescription.setSingleLine(true);
                    scoredescription.setTextColor(Color.parseColor(question.get(QuestionPosition).getAnswerProperties().getForeColor()));
                    Typeface typeface = ClsFeedbackCommon.getTypeface(question.get(QuestionPosition).getAnswerProperties().getAnsFontStyle(), mContext);
                    ClsFeedbackCommon.setDispPixelsAndFontWeightSmily(question.get(QuestionPosition).getAnswerProperties().getAnsFontSize(),
                            question.get(QuestionPosition).getAnswerProperties().getAnsFontWeight(), scoredescription, typeface, getActivity());

                    togglebtn[j] = new ToggleButton(mContext);
                    togglebtn[j].setLayoutParams(linpamstoggle);
                    togglebtn[j].setText("");
                    togglebtn[j].setTextOn("");
                    togglebtn[j].setTextOff("");
                    // Starting checked makes the first tap take the unchecked branch, which
                    // animates.
                    togglebtn[j].setChecked(true);
                    togglebtn[j].setBackgroundResource(R.drawable.small_star);

                    option_root.addView(togglebtn[j]);

                    if (ViewSide) {
                        if (j <= isSelectedPosition) {
                            togglebtn[j].setBackgroundResource(R.drawable.small_star_active);
                        }
                    }

                    option_root.addView(scoredescription);

                    lin_holder.addView(option_root);

                    if (!ViewSide) {
                        final int finalJ = j;
                        // Both branches store a single "yes" at this score and light stars 0
                        // through it. Only the checked branch updates sub-question visibility,
                        // once per score.
                        togglebtn[j].setOnClickListener(v -> {

                            Animation animationZoomIn = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
                            if (togglebtn[finalJ].isChecked()) {
                                togglebtn[finalJ].setBackgroundResource(R.drawable.small_star);
                                for (int k = 0; k < count; k++) {
                                    if (finalJ == k) {
                                        checkSelectMultipleSubQuest(finalJ, QuestionPosition, true);
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion()
                                                .get(QuestionPosition).getScorelist().getScore().get(k).
                                                setSelected("yes");
                                    } else {
                                        checkSelectMultipleSubQuest(finalJ, QuestionPosition, false);
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList()
                                                .getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k)
                                                .setSelected("");
                                    }
                                }
                                for (int i = 0; i < count; i++) {
                                    if (finalJ >= i) {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star_active);
                                    } else {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star);
                                    }
                                }
                            } else {
                                togglebtn[finalJ].setBackgroundResource(R.drawable.small_star_active);
                                for (int k = 0; k < count; k++) {
                                    if (finalJ == k) {
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList()
                                                .getQuestion().get(QuestionPosition).getScorelist().getScore().get(k)
                                                .setSelected("yes");
                                    } else {
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList()
                                                .getQuestion().get(QuestionPosition).getScorelist().getScore().get(k)
                                                .setSelected("");
                                    }
                                }
                                for (int i = 0; i < count; i++) {
                                    if (finalJ >= i) {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star_active);
                                        togglebtn[i].startAnimation(animationZoomIn);
                                    } else {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star);
                                    }
                                }
                            }
                        });
                    }
                    AnswerProperties answerProperties = question.get(QuestionPosition).getAnswerProperties();
                    String BackColor = answerProperties.getBackColor();
                    int BorderRadius = Integer.parseInt(answerProperties.getBorderRadius());
                    String BorderColor = answerProperties.getBorderColor();
                    String BorderStyle = answerProperties.getBorder();
                    int BorderShadow = Integer.parseInt(answerProperties.getBorderShadow());
                    String BorderShadowColor = answerProperties.getBorderShadowColor();
                    int Opacity = Integer.parseInt(answerProperties.getOpacity());
                    if (BackColor.equals("")) {
                        BackColor = "#FFFFFF";
                    }
                    if (BorderColor.equals("")) {
                        BorderColor = "#FFFFFF";
                    }
                    ClsFeedbackCommon.setGradientToLinLayout(getActivity(),
                            BorderColor, BorderRadius, BorderShadowColor, BackColor, option_root, BorderStyle, BorderShadow, Opacity);
                }

                checkIsSubQuestion(lin_holder, QuestionPosition, false);

                ll_main_holder.addView(lin_holder);

                if (question.get(QuestionPosition).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(QuestionPosition);
                }

            } else {

                // Side-by-side variant: the label and a star row 0.6 of onePart wide share one
                // centered holder.
                LinearLayout ll_subholder = new LinearLayout(mContext);
                ll_subholder.setOrientation(LinearLayout.HORIZONTAL);
                ll_subholder.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams linPamsParent = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                ll_subholder.setLayoutParams(linPamsParent);

                View lbl_ans = FunAddLabelforQuestionHoriNew(QuestionPosition);
                ll_subholder.addView(lbl_ans);

                LinearLayout.LayoutParams linpams = new LinearLayout.LayoutParams((int) (onePart * .60), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                linpams.gravity = Gravity.CENTER;

                // This gravity overwrites the center value set just above.
                linpams.gravity = Gravity.CENTER_HORIZONTAL;
                LinearLayout lin_holder = new LinearLayout(mContext);
                lin_holder.setLayoutParams(linpams);
                lin_holder.setOrientation(LinearLayout.HORIZONTAL);

                int widthHeightSmily = ClsFeedbackCommon.getSmilyWidthHori(question.get(QuestionPosition).getAnswerProperties().getAnsFontSize(), getActivity());
                LinearLayout.LayoutParams linpamstoggle = new LinearLayout.LayoutParams(widthHeightSmily, widthHeightSmily);

                final ToggleButton togglebtn[] = new ToggleButton[5];

                int count = question.get(QuestionPosition).getScorelist().getScore().size();
                ArrayList<Score> ary_score = question.get(QuestionPosition).getScorelist().getScore();

                linpamstoggle.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp),
                        (int) getResources().getDimension(R.dimen._1sdp));
                int isSelectedPosition = -1;
                if (ViewSide) {
                    for (int m = 0; m < count; m++) {
                        if (question.get(QuestionPosition).getScorelist().getScore().get(m).getSelected().equalsIgnoreCase("yes")) {
                            isSelectedPosition = m;
                            break;
                        }
                    }
                }
                for (int j = 0; j < count; j++) {

                    LinearLayout.LayoutParams linpamsoption = new LinearLayout.LayoutParams(
                            onePart / (count + (2)), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                    linpamsoption.gravity = Gravity.CENTER_VERTICAL;

                    LinearLayout option_root = new LinearLayout(mContext);
                    option_root.setLayoutParams(linpamsoption);
                    option_root.setOrientation(LinearLayout.VERTICAL);
                    option_root.setGravity(Gravity.CENTER_HORIZONTAL);

                    LinearLayout.LayoutParams linpamsTxt = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

                    TextView scoredescription = new TextView(mContext);

                    scoredescription.setText(ary_score.get(j).getScoreDescription() + " ");

                    scoredescription.setPadding((int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp));//left, top, right, bottom

                    linpamsTxt.setMargins((int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp),
                            (int) getResources().getDimension(R.dimen._1sdp));//left, top, right, bottom

                    scoredescription.setLayoutParams(linpamsTxt);
                    scoredescription.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    scoredescription.setSingleLine(true);

                    scoredescription.setTextColor(Color.parseColor(question.get(QuestionPosition).getAnswerProperties().getForeColor()));

                    Typeface typeface = ClsFeedbackCommon.getTypeface(question.get(QuestionPosition).getAnswerProperties().getAnsFontStyle(), mContext);

                    ClsFeedbackCommon.setDispPixelsAndFontWeightSmilyHori(question.get(QuestionPosition).getAnswerProperties().getAnsFontSize(),
                            question.get(QuestionPosition).getAnswerProperties().getAnsFontWeight(), scoredescription,
                            typeface, getActivity());
                    togglebtn[j] = new ToggleButton(mContext);
                    togglebtn[j].setLayoutParams(linpamstoggle);
                    togglebtn[j].setText("");
                    togglebtn[j].setTextOn("");
                    togglebtn[j].setTextOff("");
                    togglebtn[j].setChecked(true);
                    togglebtn[j].setBackgroundResource(R.drawable.small_star);

                    option_root.addView(togglebtn[j]);

                    // isSelectedPosition stays -1 in answering mode, so no star starts active
                    // there.
                    if (j <= isSelectedPosition) {
                        togglebtn[j].setBackgroundResource(R.drawable.small_star_active);
                    }
                    option_root.addView(scoredescription);
                    lin_holder.addView(option_root);

                    if (!ViewSide) {
                        final int finalJ = j;
                        togglebtn[j].setOnClickListener(v -> {

                            Animation animationZoomIn = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
                            if (togglebtn[finalJ].isChecked()) {
                                togglebtn[finalJ].setBackgroundResource(R.drawable.small_star);
                                for (int k = 0; k < count; k++) {
                                    if (finalJ == k) {
                                        checkSelectMultipleSubQuest(finalJ, QuestionPosition, true);
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k).
                                                setSelected("yes");
                                    } else {
                                        checkSelectMultipleSubQuest(finalJ, QuestionPosition, false);
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k).setSelected("");
                                    }
                                }
                                for (int i = 0; i < count; i++) {
                                    if (finalJ >= i) {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star_active);
                                    } else {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star);
                                    }
                                }
                            } else {
                                togglebtn[finalJ].setBackgroundResource(R.drawable.small_star_active);
                                for (int k = 0; k < count; k++) {
                                    if (finalJ == k) {
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k).
                                                setSelected("yes");
                                    } else {
                                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData()
                                                .getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(QuestionPosition).
                                                getScorelist().getScore().get(k).
                                                setSelected("");
                                    }
                                }
                                for (int i = 0; i < count; i++) {
                                    if (finalJ >= i) {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star_active);
                                        togglebtn[i].startAnimation(animationZoomIn);
                                    } else {
                                        togglebtn[i].setBackgroundResource(R.drawable.small_star);
                                    }
                                }
                            }
                        });
                    }

                    AnswerProperties answerProperties = question.get(QuestionPosition).getAnswerProperties();
                    String BackColor = answerProperties.getBackColor();
                    int BorderRadius = Integer.parseInt(answerProperties.getBorderRadius());

                    String BorderColor = answerProperties.getBorderColor();

                    String BorderStyle = answerProperties.getBorder();

                    int BorderShadow = Integer.parseInt(answerProperties.getBorderShadow());

                    String BorderShadowColor = answerProperties.getBorderShadowColor();
                    int Opacity = Integer.parseInt(answerProperties.getOpacity());
                    if (BackColor.equals("")) {
                        BackColor = "#FFFFFF";
                    }
                    if (BorderColor.equals("")) {
                        BorderColor = "#FFFFFF";
                    }
                    ClsFeedbackCommon.setGradientToLinLayout(getActivity(),
                            BorderColor, BorderRadius, BorderShadowColor, BackColor, option_root, BorderStyle, BorderShadow, Opacity);
                }
                ll_subholder.addView(lin_holder);

                checkIsSubQuestion(ll_subholder, QuestionPosition, false);

                ll_main_holder.addView(ll_subholder);
                if (question.get(QuestionPosition).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    addCheckBoxTypeSubQuestion(QuestionPosition);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the check-in request only when the session's show-button value is "0" and this is the
     * first page; the reply arrives in onCheckInWebAPICalled.
     */
    private void callCheckin(int QuestionPosition) {
        if (mSession.getShowButton().equals("0")) {
            if (QuestionPosition == 0) {
                try {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("IntLocRestaurantId", IntLocRestaurantId);
                    hashMap.put("StrLocLatitude", StrLocLatitude);
                    hashMap.put("StrLocLongitude", StrLocLongitude);
                    hashMap.put("IntLocClubId", "0");

                    // Runs on the thread-pool executor, so it does not queue behind other
                    // AsyncTasks.
                    new ClsFeedbackAPICall(this, ClsFeedbackCodes.APICHECKIN, "", false)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsFatalExceptionLogger.log(e);
                }
            }
        }
    }

    /**
     * Sets inhouseguest from a check-in reply. Error texts, empty or short replies, and replies
     * without a MessageCode key leave it unchanged.
     */
    public void onCheckInWebAPICalled(String result) {
        if (!result.equalsIgnoreCase("Server not responding...")) {
            if (!result.contains("An error has occurred.")) {

                if (!result.isEmpty()) {
                    if (result.length() >= 3) {
                        if ((result.contains("MessageCode") || result.contains("messageCode"))) {//{"MessageCode":0,"Message":"4"}

                            Gson gson = new Gson();
                            InputStreamReader inputStreamReader = null;
                            try {
                                inputStreamReader = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashlyticsFatalExceptionLogger.log(e);
                            }

                            // Gson parses the reply into CheckinItem; a Message value of "1" marks
                            // an in-house guest.
                            CheckinItem pojo = gson.fromJson(inputStreamReader, CheckinItem.class);
                            if (pojo != null) {
                                if (pojo.getMessage().equalsIgnoreCase("1")) {
                                    inhouseguest = "Y";
                                } else {
                                    inhouseguest = "N";
                                }

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Registers a view in arylst_view with its main question code and trigger score code. For
     * sub-questions it also hides the view while answering and inserts divider lines around each
     * run of sub-questions.
     */
    private void checkIsSubQuestion(final View view, final int QuestionPosition, boolean isCheckBox) {

        try {
            // Stored for addLine, which takes the divider's score code from this question.
            lineQuestionPosition = QuestionPosition;
            if (!(question.get(QuestionPosition).getIsSubQuestion() == null)) {

                if (question.get(QuestionPosition).getIsSubQuestion().equalsIgnoreCase("Y")) {
                    // Sub-question rows start hidden while answering; checkVisibilityOSubQuestion
                    // shows them.
                    if (!ViewSide) {
                        view.setVisibility(View.GONE);
                    }

                    MQCode = question.get(QuestionPosition).getMainQuestCode();
                    // Example: main Q1, sub Q2, sub Q3 and main Q4 give Q1, divider, Q2, Q3,
                    // divider, Q4.
                    if (isFirstLineForSubQuestion) {
                        addLine();
                        isFirstLineForSubQuestion = false;
                    }
                } else if (question.get(QuestionPosition).getIsSubQuestion().equalsIgnoreCase("N")) {
                    // The closing divider still carries the run's MQCode because the reset comes
                    // after addLine.
                    if (!isFirstLineForSubQuestion) {
                        addLine();
                        isFirstLineForSubQuestion = true;
                    }
                    MQCode = "";
                }
            }
            // Every view is registered, including main questions, which carry their own stored
            // main code.
            arylst_view.add(new ViewCode(view, question.get(QuestionPosition).getMainQuestCode(), question.get(QuestionPosition).getScoreCodeToShowSubQuest(), false, isCheckBox, 0, false));
        } catch (Exception e) {
            Log.e("url", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Adds a 1 px full-width divider, hidden while answering, and registers it as a line entry
     * with the current run's main code.
     */
    private void addLine() {
        View v = new View(getActivity());
        v.setBackgroundColor(Color.BLACK);
        LinearLayout.LayoutParams linpams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
        linpams.setMargins(0, (int) getResources().getDimension(R.dimen._1sdp),
                0, (int) getResources().getDimension(R.dimen._1sdp));
        v.setLayoutParams(linpams);
        if (!ViewSide) {
            v.setVisibility(View.GONE);
        }
        // The divider is registered before it is added to the holder; both go at the current end
        // of their lists.
        arylst_view.add(new ViewCode(v, MQCode, question.get(lineQuestionPosition).getScoreCodeToShowSubQuest(), true, false, 0, false));
        ll_main_holder.addView(v);
    }
    /**
     * Returns the selected-face drawables indexed by score position and chosen by score code.
     * Rating style colors "2" and "1" each pick a fixed set, and any other value a third; codes
     * outside "1" to "5" leave 0.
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
     * Returns the unselected-face drawables the same way: style color "1" picks one set and any
     * other value the other.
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
    /**
     * Only main questions drive visibility; taps on a sub-question do nothing here. Failures such
     * as an out-of-range score index are printed.
     */
    private void checkSelectMultipleSubQuest(int scorepos, int outerpos, boolean isChecked) {
        try {
            if (!question.get(outerpos).getIsSubQuestion().equalsIgnoreCase("Y")) {
                String QuestionCode = question.get(outerpos).getQuestionCode();
                findQuestionCode(scorepos, QuestionCode, isChecked, outerpos);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    /**
     * Downloads and decodes an image with an HTTP GET; a status other than 200, a missing body or
     * an exception returns null.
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
                    // The stream is closed and the entity consumed whether or not decoding
                    // succeeded.
                    entity.consumeContent();
                }
            }
        } catch (Exception exception) {
        }
        return null;
    }
    /**
     * Adds the action-taken box in review. Existing action text is shown read-only, an empty value
     * allows entry with a submit button, and null hides the button.
     */
    private void addReviewEditText() {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View review_comments = inflater.inflate(
                    R.layout.lay_mamaner_comments, null);
            final EditText edt_action_taken = (EditText) review_comments.findViewById(R.id.edt_action_taken);
            final AppCompatButton btn_submit_action_taken = review_comments.findViewById(R.id.btn_submit_action_taken);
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
            // Blank input shows an error on the field instead of calling the API.
            btn_submit_action_taken.setOnClickListener(v -> {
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
    /**
     * Packs the comment with restaurant, customer and mobile ids from the session and posts it.
     */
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
    /**
     * Posts the action-taken JSON behind a progress dialog. StatusCode "0" goes back one screen,
     * other codes show an error, and a failure only closes the dialog.
     */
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
     * Posts the feedback JSON with restaurant and customer parameters. Non-owner feedback shows a
     * progress dialog, caches the payload on error replies and navigates to the thank-you screen
     * on StatusCode "0"; owner-side feedback only caches on a non-success reply. Any network
     * failure caches the payload.
     */
    void SaveFeedback(final JSONObject StrLocFeedback, HashMap<String, Object> params) {
        final ProgressDialog finalDialog;
        // The owner-side caller navigates away right after this call, so no dialog is shown for
        // it.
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
                    // Known server error texts cache the payload for a later retry.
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
                                // On success, two back presses leave the survey before the
                                // thank-you fragment is shown.
                                if (jsonObject.getString("StatusCode").equalsIgnoreCase("0")) {
                                    for (int i = 0; i < 2; i++) {
                                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                    }
                                    ClsThankYouScreenFrag cls = new ClsThankYouScreenFrag();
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
                                        // A duplicate submission gets its own message and is not
                                        // cached.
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
                    // Owner side: any StatusCode other than "0" caches the payload, unless the
                    // reply says it was already received.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (!jsonObject.getString("StatusCode").equalsIgnoreCase("0") || jsonObject.getString("StatusCode").equalsIgnoreCase("4")) {
                            if (!response.contains("Feedback already received"))
                                saveFeedbackInCache(StrLocFeedback.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures cache the payload on both paths.
            @Override
            public void onFailure(String error) {
                saveFeedbackInCache(StrLocFeedback.toString());
                if (finalDialog != null && finalDialog.isShowing()) {
                    finalDialog.dismiss();
                }
            }
        });

    }
    /**
     * Builds a thumbs question from two fixed icon pairs; placement "1" stacks label and icons,
     * other placements put them side by side.
     */
    private void addThumbs(final int pos) {
        int HigherPlacementScore = 0;
        try {
            HigherPlacementScore = question.get(pos).getHigherScorePlacement();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        boolean isVertical = question.get(pos).getAnswerProperties().getAnsPlacement().equalsIgnoreCase("1");
        try {
            if (isVertical) {
                // The icon arrays have two entries, so only the first two scores can get icons; a
                // third throws, and the silent catch drops the row.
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
                int scoreCount = question.get(pos).getScorelist().getScore().size();
                // Placement 0 or 1 adds icons in stored order, 2 in reverse.
                switch (HigherPlacementScore) {
                    case 0:
                    case 1:
                        for (int i = 0; i < scoreCount; i++)
                            thumbVertical(pos, i, toggle, thumbsSimple, thumbsSelected, scoreCount, LayRow, ThumbParam);
                        break;
                    case 2:
                        for (int i = scoreCount - 1; i > -1; i--)
                            thumbVertical(pos, i, toggle, thumbsSimple, thumbsSelected, scoreCount, LayRow, ThumbParam);
                        break;
                }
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
                // The fixed 25 px left margin here, and the 22 px right margin per icon below, are
                // raw pixels.
                paramLayoutReting.setMargins(25, 0, 0, 0);
                layoutRating.setLayoutParams(paramLayoutReting);
                layoutRating.setOrientation(LinearLayout.HORIZONTAL);
                int WidthAnsText = ClsFeedbackCommon.getSmilyWidthHori(question.get(pos).getAnswerProperties().getAnsFontSize(), getActivity());
                LinearLayout.LayoutParams ThumbParam = new LinearLayout.LayoutParams(
                        WidthAnsText, WidthAnsText);
                ThumbParam.setMargins((int) getResources().getDimension(R.dimen._2sdp), (int) getResources().getDimension(R.dimen._2sdp), 22, (int) getResources().getDimension(R.dimen._2sdp));
                ToggleButton[] toggle = new ToggleButton[5];
                int scoreCount = question.get(pos).getScorelist().getScore().size();
                switch (HigherPlacementScore) {
                    case 0:
                    case 1:
                        for (int i = 0; i < scoreCount; i++)
                            thumbHorizontal(pos, i, toggle, thumbsSimple, thumbsSelected, scoreCount, layoutRating, ThumbParam);
                        break;
                    case 2:
                        for (int i = scoreCount - 1; i > -1; i--)
                            thumbHorizontal(pos, i, toggle, thumbsSimple, thumbsSelected, scoreCount, layoutRating, ThumbParam);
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
     * Index 0 is thumbs down and index 1 thumbs up, matching score positions.
     */
    private int[] getThumbSimple() { // used by addThumbs()
        int[] thumbs = new int[2];
        thumbs[0] = R.drawable.ic_thumb_down;
        thumbs[1] = R.drawable.ic_thumbs_up;
        return thumbs;
    }
    private int[] getThumbSelected(int pos) { // used by addThumbs()
        int[] thumbs = new int[2];
        thumbs[0] = R.drawable.ic_thumb_down_yellow;
        thumbs[1] = R.drawable.ic_thumbs_up_yellow;
        return thumbs;
    }

    //For Thumb toggle button
    private void thumbHorizontal(final int innerAnsPos, final int ansPosition, final ToggleButton[] tbToggleThumb, final int[] mDrawableOffId_new, final int[] mDrawableOnId_new, final int size, LinearLayout linearLayoutThumb_new, LinearLayout.LayoutParams lp) {

        // Adds one thumb toggle. A stored "yes" shows the selected icon in both modes; in
        // answering mode a tap selects it and clears the other, or deselects it when the global
        // model already has it selected.
        tbToggleThumb[ansPosition] = new ToggleButton(mContext);
        tbToggleThumb[ansPosition].setLayoutParams(lp);
        tbToggleThumb[ansPosition].setText("");
        tbToggleThumb[ansPosition].setTextOn("");
        tbToggleThumb[ansPosition].setTextOff("");
        tbToggleThumb[ansPosition].setChecked(true);
        tbToggleThumb[ansPosition].setBackgroundResource(mDrawableOffId_new[ansPosition]);

        // Reads the local list, so both review and answering start from the stored selections.
        if(question.get(innerAnsPos).getScorelist().getScore().get(ansPosition).getSelected().equalsIgnoreCase("yes")){
            tbToggleThumb[ansPosition].setBackgroundResource(mDrawableOnId_new[ansPosition]);
        }
        linearLayoutThumb_new.addView(tbToggleThumb[ansPosition]);

        if(!ViewSide) {

            tbToggleThumb[ansPosition].setOnClickListener(view -> {

                Animation aniRotateBtn = AnimationUtils.loadAnimation(mContext, R.anim.rotate);

                boolean setEnableSubQuestion = false;

                for (int btnArrayPos = 0; btnArrayPos < size; btnArrayPos++) {

                    if (ansPosition == btnArrayPos) {
                        if (ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).getSelected().equalsIgnoreCase("yes")) {

                            tbToggleThumb[btnArrayPos].setBackgroundResource(mDrawableOffId_new[btnArrayPos]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).setSelected("");
                            setEnableSubQuestion = false;
                        } else {

                            tbToggleThumb[btnArrayPos].startAnimation(aniRotateBtn);
                            tbToggleThumb[btnArrayPos].setBackgroundResource(mDrawableOnId_new[btnArrayPos]);
                            ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).setSelected("yes");
                            setEnableSubQuestion = true;
                        }

                    } else {
                        tbToggleThumb[btnArrayPos].setBackgroundResource(mDrawableOffId_new[btnArrayPos]);
                        ClsGlobalProperties.getInstance().glb_objSimonSaysMainPojo.getData().getPageBreak().get(position).getQuestionGroup().getQuestionList().getQuestion().get(innerAnsPos).getScorelist().getScore().get(btnArrayPos).setSelected("");
                        // Non-tapped iterations also set the flag true, so the final value depends
                        // on the last index.
                        setEnableSubQuestion = true;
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


    //For Thumb toggle button
    private void thumbVertical(final int innerAnsPos, final int ansPosition, final ToggleButton[] tbToggleThumb, final int[] mDrawableOffId_new, final int[] mDrawableOnId_new, final int size, LinearLayout linearLayoutThumb_new, LinearLayout.LayoutParams lp) {

        // Stacked twin of thumbHorizontal; here only the tapped thumb sets the visibility flag,
        // and no animation plays.
        tbToggleThumb[ansPosition] = new ToggleButton(mContext);
        tbToggleThumb[ansPosition].setLayoutParams(lp);
        tbToggleThumb[ansPosition].setText("");
        tbToggleThumb[ansPosition].setTextOn("");
        tbToggleThumb[ansPosition].setTextOff("");
        tbToggleThumb[ansPosition].setChecked(true);
        tbToggleThumb[ansPosition].setBackgroundResource(mDrawableOffId_new[ansPosition]);
        linearLayoutThumb_new.addView(tbToggleThumb[ansPosition]);

        if(question.get(innerAnsPos).getScorelist().getScore().get(ansPosition).getSelected().equalsIgnoreCase("yes")){
            tbToggleThumb[ansPosition].setBackgroundResource(mDrawableOnId_new[ansPosition]);
        }

        if(!ViewSide) {

            tbToggleThumb[ansPosition].setOnClickListener(view -> {

                boolean setEnableSubQuestion = false;

                for (int btnArrayPos = 0; btnArrayPos < size; btnArrayPos++) {

                    // Deselects when the global model already has this thumb selected.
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
     * Downloads the page background off the UI thread and applies it on the UI thread; page 0 also
     * caches the result for offline pages.
     */
    private class ImageDownloader extends AsyncTask<String, String, Bitmap> {

        String imageUrl = "";
        public ImageDownloader(String url) {
            imageUrl= url;
        }

        // Runs in the background, on a separate thread
        @Override
        protected Bitmap doInBackground(String... f_url) {
            // The URL comes from the constructor argument; the execute arguments are ignored.
            return downloadBitmap(imageUrl);
        }

        // Finished downloading, executed on the UI thread
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            try {
                // On failure the header labels get the plain header color, and the code still goes
                // on to set the background from the result.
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

                ll_image_to_set.setBackground(new BitmapDrawable(result));

                // Only the first page's fragment writes the cache that offline pages read.
                if(position == 0) {
                    store.saveBitmapFile(result, FeedbackSimonsaysHome.IMAGE_NAME_FOR_BG);
                }
            }catch(Exception e){
                e.printStackTrace();

                for (TextView textview : mListQuestionLabels) {
                    // fall back to the plain label color
                    textview.setBackgroundColor(getResources().getColor(R.color.colorSimon));

                }
            }
        }
}
}
