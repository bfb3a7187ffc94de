/*
 * Shows a pledge screen where the user enters a number of meals, loads the per-meal rate, order
 * id, stored token, pledge history and friends' pledge scores from a web service, and passes the
 * computed amount to a payment options screen. onCreateView picks the merchant constants, builds
 * the identity arguments from the session and starts ClsAsyncGetPledgeHistory. That task's result
 * fills flt_rate, str_orderid and strOldToken, which the pledge button later copies into the
 * payment bundle. The payment screen reports back through the onSuccessfulPayment overloads, which
 * store the new token, show a thank-you dialog and reload the data; the nine-argument overload
 * also posts the pledge record through ClsAsyncInsertPledge, using the intNoMeals value captured
 * at button press. Two collapsible panels show the history and score lists.
 */
package com.sollatec.myposman.pledge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsPledge;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.FriendsPledgeDetail;
import com.sollatec.myposman.customclasses.PledgeHistory;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalAsync;
import com.sollatec.myposman.home.ClsCheckInFoodMarshalDetails;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pledge.adapter.ClsPledgeHistoryAdapter;
import com.sollatec.myposman.pledge.adapter.ClsPledgeScoreAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.payments.PaymentOptionsFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements onPaymentListener so the payment fragments it opens can call one of its
 * onSuccessfulPayment overloads when a payment completes.
 */
public class ClsPldgeFragment extends Fragment implements onPaymentListener {

    private TextView txtMealsPledged, txtFrom, txtMealRate, txtPledgeScore, txtPledgeHistry, txtNoScore, txtNoHistory;
    private ImageView ivPledgeScore, ivPledgeHistory;
    private RelativeLayout rlPledgeScore, rlPledgeHistory;
    private ClsDefaultExpandedListView lstPledgeScore;
    private ListView lstPledgeHistory;
    private SessionManager mSession;
    private Context mContext;
    /**
     * Price of one meal as returned by the service; it stays 0 until a fetch reports a non-zero
     * rate, so a pledge made before that computes an amount of 0.
     */
    private float flt_rate;
    private KeyboardUtil mkeyutil;
    /**
     * str_orderid comes from the fetch result and is sent both to the payment screen and with the
     * pledge insert; strPledgeAmount holds the meal count passed in under "PLEDGEAMT" and prefills
     * the input.
     */
    private String str_orderid, strPledgeAmount = "";
    /**
     * Static, so the last token from the fetch or from a payment callback outlives this instance
     * and is shared with any other instance; it is sent to the payment screen as "token".
     */
    public static String strOldToken;
    /**
     * Reference to this fragment, handed to PaymentOptionsFragment as its callback target.
     */
    private ClsPldgeFragment mCallBackFrag;
    /**
     * History and score lists from the last fetch; the panel toggles read them to decide whether
     * to show the empty-state label, and they are null until a response has been parsed.
     */
    private List<PledgeHistory> lstPlgHstry;
    private List<FriendsPledgeDetail> lstPlgScore;
    private EditText edtNoMeals;
    /**
     * Meal count captured when the pledge button is pressed: -1 until then and 0 for an empty
     * input. The nine-argument payment callback sends this value as the number of pledges.
     */
    private int intNoMeals = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallBackFrag = this;
        // Hands this fragment to ClsNetBankingFragment's factory before any view exists.
        ClsNetBankingFragment.newInstance(this);
        mkeyutil= new KeyboardUtil(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frag_pledge, container, false);
        // mContext is set only here; the async tasks and payment callbacks use it for dialogs and
        // cast it to FragmentActivity, so they rely on onCreateView having run first.
        mContext = getActivity();
        try {
            // Chooses the merchant id, name and secret that the rest of the screen uses: any
            // BLOB_IMAGE_PATH other than "fmtesting" selects the _FIDA constants and one wallet
            // endpoint, and "fmtesting" selects the _TEST constants and the other. These are
            // static fields, so the choice also affects other screens; if the comparison throws,
            // the previous values stay.
            if (!ClsCommons.BLOB_IMAGE_PATH.equals("fmtesting")) {
                ClsCommons.STR_MID = ClsCommons.STR_MID_FIDA;
                ClsCommons.STR_MERCHANTNAME = ClsCommons.STR_MERCHANTNAME_FIDA;
                ClsCommons.STR_SECRET = ClsCommons.STR_SECRET_FIDA;
                ClsInvokeWS.STR_MOBIKWIK_URL = "https://walletapi.mobikwik.com/";

            } else {
                ClsCommons.STR_MID = ClsCommons.STR_MID_TEST;
                ClsCommons.STR_MERCHANTNAME = ClsCommons.STR_MERCHANTNAME_TEST;
                ClsCommons.STR_SECRET = ClsCommons.STR_SECRET_TEST;
                ClsInvokeWS.STR_MOBIKWIK_URL = "https://test.mobikwik.com/mobikwik/";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtMealsPledged = (TextView) v.findViewById(R.id.txt_mealsPledged);
        txtFrom = (TextView) v.findViewById(R.id.txt_mealsPledgedfrom);
        txtNoScore = (TextView) v.findViewById(R.id.txtNoScore);
        txtNoHistory = (TextView) v.findViewById(R.id.txtNoHistory);
        txtMealRate = (TextView) v.findViewById(R.id.txt_MealRate);
        edtNoMeals = (EditText)v.findViewById(R.id.edt_noMeals);
        Button btnPledge = (Button) v.findViewById(R.id.btn_pledge);
        ImageView ivBack = (ImageView) v.findViewById(R.id.iv_back_pledge);
        txtPledgeScore = (TextView) v.findViewById(R.id.txt_pledgeScore);
        txtPledgeHistry = (TextView) v.findViewById(R.id.txt_pledgeHistory);
        ivPledgeScore = (ImageView) v.findViewById(R.id.iv_clsPledgeScore);
        ivPledgeHistory = (ImageView) v.findViewById(R.id.iv_clsPledgeHistory);
        rlPledgeHistory = (RelativeLayout) v.findViewById(R.id.rl_PledgeHistory);
        rlPledgeScore = (RelativeLayout) v.findViewById(R.id.rl_PledgeScore);
        lstPledgeScore = (ClsDefaultExpandedListView) v.findViewById(R.id.lst_pledgeScore);
        lstPledgeHistory = (ListView) v.findViewById(R.id.lst_pledgeHistory);
        mSession = new SessionManager(mContext);
        try{
            // getArguments() is null when no bundle was set; the exception is caught and
            // strPledgeAmount keeps its empty initial value. A bundle without the key yields null,
            // which the check below skips.
            strPledgeAmount = getArguments().getString("PLEDGEAMT");
        }catch(Exception e){
            e.printStackTrace();
        }
        if (strPledgeAmount != null) {
            edtNoMeals.setText(strPledgeAmount);
        }
        // Identifies whose pledges are loaded. In restaurant mode the active session item decides:
        // when its id equals the logged-in UserId, the user acts as a customer with restaurant id
        // "0"; otherwise the user acts for that restaurant with customer id "0", and the score
        // panel is hidden. Outside restaurant mode the user is the customer. The same rule is
        // repeated in the pledge button and in each payment callback.
        HashMap<String, Object> li_PledgeCallArguments = new HashMap<String, Object>();
        if (mSession.iSResto()) {
            try {
                ClsStoredRetoAndUserItem mSelectedItem =  mSession.getCurrentActiveUSerSessionDetails();
                if (mSelectedItem.getId().equals(mSession.getDetails("UserId"))) {
                    li_PledgeCallArguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    li_PledgeCallArguments.put("IntLocRestaurantId", "0");
                } else {

                    li_PledgeCallArguments.put("IntLocCustomerId", "0");
                    li_PledgeCallArguments.put("IntLocRestaurantId", mSelectedItem.getId());
                    rlPledgeScore.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // If reading the active session item fails, the map carries no ids and only the
                // merchant id is sent.
                e.printStackTrace();
            }

        } else {
            li_PledgeCallArguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
            li_PledgeCallArguments.put("IntLocRestaurantId", "0");
        }
        li_PledgeCallArguments.put("StrLocMerchantId", ClsCommons.STR_MID);
        ClsAsyncGetPledgeHistory mAsyncPledge = new ClsAsyncGetPledgeHistory();
        // Runs on the thread pool, so it does not queue behind other AsyncTasks on the default
        // serial executor; the result arrives in onPostExecute on the main thread.
        mAsyncPledge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, li_PledgeCallArguments);
        ivBack.setOnClickListener(view -> {
            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
        });
        // Validates the meal count, computes the amount and opens the payment options screen; it
        // depends on flt_rate, str_orderid and strOldToken from the earlier fetch.
        btnPledge.setOnClickListener(view -> {
            InputMethodManager inputManager = (InputMethodManager)
                    mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // An empty field sets intNoMeals to 0 so the check below rejects it; otherwise the
            // parsed count is kept for the payment callback.
            if(!edtNoMeals.getText().toString().isEmpty())
            {
                intNoMeals = Integer.parseInt(edtNoMeals.getText().toString());
            }
            if(edtNoMeals.getText().toString().equalsIgnoreCase(""))
            {
                intNoMeals = 0;
            }
            // A count of zero or less only shows the validation message and goes no further.
            if(intNoMeals <= 0)
            {
                ClsCommons.showDialog(mContext, getString(R.string.meal_validation));
            }
            else if((Float.parseFloat(edtNoMeals.getText().toString()) * (flt_rate)) > 10000)
            {
                // Reached when meals times rate exceeds 10000. For example, 300 meals at a rate of
                // 40 gives 12000, so this dialog is shown and no payment screen opens; its OK
                // button only closes it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setMessage("You Cant Pledge more than Rs.25000");
                alertDialogBuilder.setPositiveButton("OK",
                        (arg0, arg1) -> {

                        });
                alertDialogBuilder.show();
            }
            else {
                // For example, 5 meals at a rate of 40 gives 200.0, which is sent as the string
                // "200.0" under "amt".
                float fltAmount = Float.parseFloat(edtNoMeals.getText().toString()) * (flt_rate);
                Fragment payment_option_fragment = null;
                Bundle b = new Bundle();
                // The bundle carries what the payment screen reads: the stored token, rate, count,
                // amount, order id, an identity triple (custid, restid, and rest_status 0 for
                // customer or 1 for restaurant), the mobile number and the merchant values;
                // "pagefrom" 1 and "bal" "0" are fixed.
                b.putString("token", strOldToken);
                b.putFloat("rate", flt_rate);
                b.putInt("no_pledge", Integer.parseInt(edtNoMeals.getText().toString()));
                b.putString("amt", String.valueOf(fltAmount));
                b.putString("bal", "0");
                b.putString("orderid", str_orderid);
                b.putInt("pagefrom", 1);
                if (mSession.iSResto()) {
                    try {
                        ClsStoredRetoAndUserItem mSelectedItem =  mSession.getCurrentActiveUSerSessionDetails();
                        if (mSelectedItem.getId().equals(mSession.getDetails("UserId"))) {
                            b.putString("custid", mSession.getDetails("UserId"));
                            b.putString("restid", "0");
                            b.putInt("rest_status", 0);
                        } else {
                            b.putString("custid", "0");
                            b.putString("restid", mSelectedItem.getId());
                            b.putInt("rest_status", 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    b.putString("custid", mSession.getDetails("UserId"));
                    b.putString("restid", "0");
                    b.putInt("rest_status", 0);
                }
                b.putString("mobno", mSession.getDetails("custMobile"));
                b.putString("mid", ClsCommons.STR_MID);
                b.putString("mname", ClsCommons.STR_MERCHANTNAME);
                b.putString("m_secret", ClsCommons.STR_SECRET);
                b.putString("m_sikey", ClsCommons.STR_SI_KEY);

                // The factory receives this fragment so the payment screen can report back through
                // the onSuccessfulPayment overloads below.
                payment_option_fragment = PaymentOptionsFragment.newInstance(mCallBackFrag);
                payment_option_fragment.setArguments(b);
                try {
                    // Swaps the navigation content through the home activity; a failure is only
                    // logged, and the user stays on this screen.
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(payment_option_fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

        // Accordion toggle. A selected header closes its own list; an unselected header opens its
        // list and closes the score panel, so these handlers leave at most one panel open. The
        // header text's selected state serves as the open/closed flag.
        rlPledgeHistory.setOnClickListener(view -> {
            if (txtPledgeHistry.isSelected()) {
                txtNoHistory.setVisibility(View.GONE);
                txtPledgeHistry.setSelected(false);
                ivPledgeHistory.setImageResource(R.drawable.plus_icon);
                if (isAdded())
                    rlPledgeHistory.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                lstPledgeHistory.setVisibility(View.GONE);
            } else {
                // The empty-state label shows when no response has been parsed yet or the history
                // is empty; the other panel's label is hidden because that panel is being closed.
                if (lstPlgHstry == null || lstPlgHstry.size() == 0) {
                    txtNoScore.setVisibility(View.GONE);
                    txtNoHistory.setVisibility(View.VISIBLE);
                } else {
                    txtNoHistory.setVisibility(View.GONE);
                }
                txtPledgeHistry.setSelected(true);
                ivPledgeHistory.setImageResource(R.drawable.close_white);
                // isAdded guards getResources, which throws when the fragment is not attached.
                if (isAdded())
                    rlPledgeHistory.setBackgroundColor(getResources().getColor(R.color.splash_back_color));
                lstPledgeHistory.setVisibility(View.VISIBLE);
                txtPledgeScore.setSelected(false);
                ivPledgeScore.setImageResource(R.drawable.plus_icon);
                if (isAdded())
                    rlPledgeScore.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                lstPledgeScore.setVisibility(View.GONE);
            }
        });

        // Mirrors the history toggle for the score panel, closing the history panel when the score
        // panel opens.
        rlPledgeScore.setOnClickListener(view -> {
            if (txtPledgeScore.isSelected()) {

                txtNoScore.setVisibility(View.GONE);
                txtPledgeScore.setSelected(false);
                ivPledgeScore.setImageResource(R.drawable.plus_icon);
                if (isAdded())
                    rlPledgeScore.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                lstPledgeScore.setVisibility(View.GONE);
            } else {
                if (lstPlgScore == null || lstPlgScore.size() == 0) {
                    txtNoHistory.setVisibility(View.GONE);
                    txtNoScore.setVisibility(View.VISIBLE);
                } else
                    txtNoScore.setVisibility(View.GONE);
                txtPledgeScore.setSelected(true);
                ivPledgeScore.setImageResource(R.drawable.close_white);
                if (isAdded())
                    rlPledgeScore.setBackgroundColor(getResources().getColor(R.color.splash_back_color));
                lstPledgeScore.setVisibility(View.VISIBLE);
                txtPledgeHistry.setSelected(false);
                ivPledgeHistory.setImageResource(R.drawable.plus_icon);
                if (isAdded())
                    rlPledgeHistory.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                lstPledgeHistory.setVisibility(View.GONE);
            }
        });


        // Returning false leaves the event unconsumed, so the default handling of the action still
        // runs after the keyboard is hidden.
        edtNoMeals.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager inputManager = (InputMethodManager)
                        mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
            return false;
        });
        // Passes the root view to KeyboardUtil's setupUI and hides the keyboard so it is not open
        // when the screen appears.
        mkeyutil.setupUI(v);
        mkeyutil.hideSoftKeyboard(getActivity());
        return v;
    }

    /*Fetches the rate per meal, the order id, the pledge history and the friends' pledge scores*/
    class ClsAsyncGetPledgeHistory extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Only the first map is used; it is sent to the pledge-details GET endpoint, and the raw
         * response text is returned for onPostExecute to classify.
         */
        @Override
        protected String doInBackground(
                HashMap<String, Object>... params) {
            HashMap<String, Object> map = params[0];
            String data = "";
            data = ClsInvokeWS.funPubSta_InvokeGetWS(map,
                    "CustomerPledgeDetails/GetFunPubRateOfPledge");
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // The task may finish after the user has left; without this check, getString and the
            // view updates would run on a fragment that is no longer attached.
            if (!isAdded()||isDetached())
                return;
            // Errors are recognised only by phrases inside the returned text, and "[]" counts as
            // no data; any other text is parsed as a JSON object.
            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_server));
            } else if (result.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, getString(R.string.no_data));
            } else {
                Gson gson = new Gson();
                try {
                    // Wraps the text in a UTF-8 byte stream for Gson; the InputStreamReader
                    // decodes with the platform default charset, which on Android is UTF-8.
                    InputStream stream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                    Reader reader = new InputStreamReader(stream);

                    // Malformed JSON throws JsonSyntaxException, which is caught below, so none of
                    // the fields or lists change.
                    ClsPledge mPledge = gson.fromJson(reader, new TypeToken<ClsPledge>() {
                    }.getType());
                    /*The order id is passed on to the payment screen*/
                    try{
                        // A failure here is only logged, and str_orderid keeps its previous value.
                        str_orderid = mPledge.getOrderId();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // Without pledge details, the pledged count, since-date and token keep their
                    // previous values; strOldToken is replaced only here or in a payment callback.
                    if (mPledge.getPledgeDetails() != null) {
                        txtMealsPledged.setText(mPledge.getPledgeDetails().
                                getMealPledge() + " meals pledged by you");
                        txtFrom.setText("since " + funPriConvertDate(mPledge.getPledgeDetails().
                                getSinceFrom()));
                        strOldToken = mPledge.getPledgeDetails().getToken();

                    } try{
                        // The asset font is set before the text so the backtick written below is
                        // drawn in that font; if loading fails, the default typeface is kept.
                        Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
                        txtMealRate.setTypeface(myTypeface);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // A rate of 0 leaves flt_rate and the label unchanged; a rate of 40 produces
                    // the label "`40.0 for each meal", because a float concatenates with one
                    // decimal.
                    if (mPledge.getRate() != 0) {
                        flt_rate = mPledge.getRate();
                        txtMealRate.setText("`");
                        txtMealRate.setText(txtMealRate.getText().toString() + flt_rate + " for each meal");
                    }



                    // Reset before filling, so the score toggle sees an empty list when the
                    // response has no scores or the user acts for a restaurant.
                    lstPlgScore = new ArrayList<>();

                    if (mSession.iSResto()) {
                        try {
                            ClsStoredRetoAndUserItem mSelectedItem =  mSession.getCurrentActiveUSerSessionDetails();
                            // Friends' scores are filled only when acting as the customer,
                            // matching the score panel that onCreateView hides for restaurants;
                            // exceptions in this block are swallowed without logging.
                            if (mSelectedItem.getId().equals(mSession.getDetails("UserId"))) {
                                if (mPledge.getFriendsPledgeDetail() != null) {
                                    txtNoScore.setVisibility(View.GONE);
                                    lstPlgScore = mPledge.getFriendsPledgeDetail();
                                    ClsPledgeScoreAdapter mAdapter = new ClsPledgeScoreAdapter(mContext, lstPlgScore);
                                    lstPledgeScore.setAdapter(mAdapter);
                                    lstPledgeScore.setExpanded(true);
                                }
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        if (mPledge.getFriendsPledgeDetail() != null) {
                            txtNoScore.setVisibility(View.GONE);
                            lstPlgScore = mPledge.getFriendsPledgeDetail();
                            ClsPledgeScoreAdapter mAdapter = new ClsPledgeScoreAdapter(mContext,lstPlgScore);
                            lstPledgeScore.setAdapter(mAdapter);
                            lstPledgeScore.setExpanded(true);
                        }
                    }
                    // A response without history leaves this empty list, so opening the history
                    // panel shows the empty-state label.
                    lstPlgHstry = new ArrayList<>();
                    if(mPledge.getPledgeHistory() != null)
                    {
                        txtNoHistory.setVisibility(View.GONE);
                        lstPlgHstry = mPledge.getPledgeHistory();
                        ClsPledgeHistoryAdapter mAdapter = new ClsPledgeHistoryAdapter(mContext, lstPlgHstry);
                        lstPledgeHistory.setAdapter(mAdapter);
                        ClsCheckInFoodMarshalDetails.setTotalHeightofListView(lstPledgeHistory);
                    }
                } catch (JsonIOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Reformats a service date for the "since" label. It parses with the format from
     * ClsCommons.getddMMyyyy() and formats as a two-digit day, an abbreviated month name in the
     * default locale and a four-digit year. A null or unparsable input is logged and yields an
     * empty string, so the label reads "since ".
     */
    private String funPriConvertDate(String strDate) {
        String strRetDate = "";
        try {
            Date dt = ClsCommons.getddMMyyyy().parse(strDate);

            strRetDate = new SimpleDateFormat("dd MMM yyyy").format(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRetDate;
    }

    @Override
    public void onSuccessfulPayment(String code, String msg) {

    }

    @Override
    public void onSuccessfulPayment(String paymentid, String orderid, String amt) {

    }

    /**
     * Callback with full transaction details. It records the new token, posts the pledge through
     * ClsAsyncInsertPledge, shows a thank-you dialog and refetches so the totals and history
     * include the new pledge.
     */
    @Override
    public void onSuccessfulPayment(String status, String txnid, String amount, String orderid, String cardnumber, String paymentmode,
                                    String statusmsg, String timestamp, String token) {
        strOldToken = token;
        // Same identity rule as the initial fetch, plus IntLocRestaurantStatus: 0 for a customer,
        // 1 for a restaurant.
        HashMap<String, Object> arguments = new HashMap<String, Object>();
        if (mSession.iSResto()) {
            try {
                ClsStoredRetoAndUserItem mSelectedItem =  mSession.getCurrentActiveUSerSessionDetails();
                if (mSelectedItem.getId().equals(mSession.getDetails("UserId"))) {

                    arguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    arguments.put("IntLocRestaurantId", "0");
                    arguments.put("IntLocRestaurantStatus", 0);
                } else {
                    arguments.put("IntLocCustomerId", "0");
                    arguments.put("IntLocRestaurantId", mSelectedItem.getId());
                    arguments.put("IntLocRestaurantStatus", 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            arguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
            arguments.put("IntLocRestaurantId", "0");
            arguments.put("IntLocRestaurantStatus", 0);
        }
        // intNoMeals is the count captured when the pledge button was pressed. StrLocToken is sent
        // empty, and the transaction status is fixed to "Success" whatever the status argument
        // holds.
        arguments.put("IntLocPledges", intNoMeals);
        arguments.put("StrLocPaymentMode", paymentmode);
        arguments.put("StrLocOrderId", str_orderid);
        arguments.put("strLocTransactionId", txnid);
        arguments.put("strlocCardNumber", cardnumber);
        arguments.put("strLocTransactionStatus", "Success");
        arguments.put("StrLocToken", "");
        arguments.put("StrLocPaymentType", "JM");
        arguments.put("StrLocTimeStamp", timestamp);

        // The insert starts before the activity check below, so it is sent even when the dialog
        // and refetch are skipped.
        ClsAsyncInsertPledge mAsyncInsertPledge = new ClsAsyncInsertPledge();
        mAsyncInsertPledge.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arguments);

        // Reuses the error dialog layout to show the success message with the transaction id.
        Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        TextView txtmsg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        Button btnok = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        txtmsg.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + txnid +
                ".\n\n\uFFFDThank you for your pledge. You've made a child smile :)");
        // OK starts the surprise-coupon request with the user id, this fragment's FragmentManager
        // and the "Pledge" source tag, then closes the dialog.
        btnok.setOnClickListener(v -> {

            List<HashMap<String, Object>> lstArguments = new ArrayList<>();
            HashMap<String, Object> argummentsRestCall1 = new HashMap<>();
            argummentsRestCall1.put("IntLocCustomerId", mSession.getDetails("UserId"));
            lstArguments.add(argummentsRestCall1);

            HashMap<String, Object> argummentsRestCall2 = new HashMap<>();
            argummentsRestCall2.put("FM", getFragmentManager());
            argummentsRestCall2.put("FromCall", "Pledge");
            lstArguments.add(argummentsRestCall2);

            ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
            objGlobalAsync.new ClsAsyncGetSurpriseCoupon()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstArguments);
            dialog.dismiss();
        });

        // A dialog cannot be shown on a finishing activity, so the method returns here, which also
        // skips the refetch below.
        if (((FragmentActivity) mContext).isFinishing())
        {
            return;
        }
        dialog.show();
        // Refetches with the same identity rule as onCreateView so the screen shows the updated
        // totals, token and lists.
        HashMap<String, Object> li_PledgeCallArguments = new HashMap<String, Object>();
        if (mSession.iSResto()) {
            try {
                ClsStoredRetoAndUserItem mSelectedItem =  mSession.getCurrentActiveUSerSessionDetails();
                if (mSelectedItem.getId().equals(mSession.getDetails("UserId"))) {
                    li_PledgeCallArguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    li_PledgeCallArguments.put("IntLocRestaurantId", "0");
                } else {

                    li_PledgeCallArguments.put("IntLocCustomerId", "0");
                    li_PledgeCallArguments.put("IntLocRestaurantId", mSelectedItem.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            li_PledgeCallArguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
            li_PledgeCallArguments.put("IntLocRestaurantId", "0");
        }
        li_PledgeCallArguments.put("StrLocMerchantId", ClsCommons.STR_MID);
        ClsAsyncGetPledgeHistory mAsync = new ClsAsyncGetPledgeHistory();
        mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, li_PledgeCallArguments);


    }

    /**
     * Shorter callback: it records the token, shows the success dialog with orderId in place of a
     * transaction id and refetches, but does not post a pledge insert.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderId, String amount, String token) {
        strOldToken = token;
        Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        TextView txtmsg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        Button btnok = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        txtmsg.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + orderId +
                ".\n\n\uFFFDThank you for your pledge. You've made a child smile :)");
        btnok.setOnClickListener(v -> {

            List<HashMap<String, Object>> lstArguments = new ArrayList<>();
            HashMap<String, Object> argummentsRestCall1 = new HashMap<>();
            argummentsRestCall1.put("IntLocCustomerId", mSession.getDetails("UserId"));
            lstArguments.add(argummentsRestCall1);

            HashMap<String, Object> argummentsRestCall2 = new HashMap<>();
            argummentsRestCall2.put("FM", getFragmentManager());
            argummentsRestCall2.put("FromCall", "Pledge");
            lstArguments.add(argummentsRestCall2);

            ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
            objGlobalAsync.new ClsAsyncGetSurpriseCoupon()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstArguments);
            dialog.dismiss();
        });

        // Returning here on a finishing activity skips both the dialog and the refetch.
        if (((FragmentActivity) mContext).isFinishing())
        {
            return;
        }
        dialog.show();
        HashMap<String, Object> li_PledgeCallArguments = new HashMap<String, Object>();
        if (mSession.iSResto()) {
            try {
                ClsStoredRetoAndUserItem mSelectedItem =  mSession.getCurrentActiveUSerSessionDetails();
                if (mSelectedItem.getId().equals(mSession.getDetails("UserId"))) {
                    li_PledgeCallArguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    li_PledgeCallArguments.put("IntLocRestaurantId", "0");
                } else {

                    li_PledgeCallArguments.put("IntLocCustomerId", "0");
                    li_PledgeCallArguments.put("IntLocRestaurantId", mSelectedItem.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            li_PledgeCallArguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
            li_PledgeCallArguments.put("IntLocRestaurantId", "0");
        }
        li_PledgeCallArguments.put("StrLocMerchantId", ClsCommons.STR_MID);
        ClsAsyncGetPledgeHistory mAsync = new ClsAsyncGetPledgeHistory();
        mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, li_PledgeCallArguments);

    }

    /**
     * Same flow as the four-argument overload, with txnid in the message; it also posts no pledge
     * insert.
     */
    @Override
    public void onSuccessfulPayment(String status, String txnid, String amount, String statuscode, String statusMsg, String token) {
        // The new token replaces the static one, so the next pledge sends it to the payment
        // screen.
        strOldToken = token;
        Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        TextView txtmsg = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        Button btnok = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        txtmsg.setText("Yay! Your Payment was successful. \nYour transaction id is: \n " + txnid +
                ".\n\n\uFFFDThank you for your pledge. You've made a child smile :)");
        btnok.setOnClickListener(v -> {

            List<HashMap<String, Object>> lstArguments = new ArrayList<>();
            HashMap<String, Object> argummentsRestCall1 = new HashMap<>();
            argummentsRestCall1.put("IntLocCustomerId", mSession.getDetails("UserId"));
            lstArguments.add(argummentsRestCall1);

            HashMap<String, Object> argummentsRestCall2 = new HashMap<>();
            argummentsRestCall2.put("FM", getFragmentManager());
            argummentsRestCall2.put("FromCall", "Pledge");
            lstArguments.add(argummentsRestCall2);

            ClsGlobalAsync objGlobalAsync = new ClsGlobalAsync(mContext);
            objGlobalAsync.new ClsAsyncGetSurpriseCoupon()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstArguments);
            dialog.dismiss();
        });

        if (((FragmentActivity) mContext).isFinishing())
        {
            return;
        }
        dialog.show();
        HashMap<String, Object> li_PledgeCallArguments = new HashMap<String, Object>();
        if (mSession.iSResto()) {
            try {
                ClsStoredRetoAndUserItem mSelectedItem =  mSession.getCurrentActiveUSerSessionDetails();
                if (mSelectedItem.getId().equals(mSession.getDetails("UserId"))) {
                    li_PledgeCallArguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    li_PledgeCallArguments.put("IntLocRestaurantId", "0");
                } else {

                    li_PledgeCallArguments.put("IntLocCustomerId", "0");
                    li_PledgeCallArguments.put("IntLocRestaurantId", mSelectedItem.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            li_PledgeCallArguments.put("IntLocCustomerId", mSession.getDetails("UserId"));
            li_PledgeCallArguments.put("IntLocRestaurantId", "0");
        }
        li_PledgeCallArguments.put("StrLocMerchantId", ClsCommons.STR_MID);
        ClsAsyncGetPledgeHistory mAsync = new ClsAsyncGetPledgeHistory();
        mAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, li_PledgeCallArguments);
    }

    /*Here in  ClsAsyncInsertPledge insert payment details of particular Pledge*/
    class ClsAsyncInsertPledge extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * Posts only the first map to the insert/update endpoint and returns the raw response
         * text.
         */
        @Override
        protected String doInBackground(
                HashMap<String, Object>... params) {
            HashMap<String, Object> map = params[0];
            String data = "";
            data = ClsInvokeWS.funPubSta_InvokePostWS(map,
                    "InsertUpdateCustomerPledges/PostFunPubInsertUpdateCustomerPledges");
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skips the UI when the fragment is no longer attached, because getString would fail.
            if (!isAdded()||isDetached())
                return;
            // Only error phrases and "[]" are reported; any other response is accepted silently,
            // and the screen is refreshed by the separate fetch that the payment callback starts.
            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext,
                        getString(R.string.error_occurred_validation_server));
            } else if (result.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, getString(R.string.no_data));
            }

        }

    }
}
