package com.sollatec.myposman.pledge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.mobikwik.TopupMoneyWebViewActivity_v1;
import com.sollatec.myposman.R;
import com.google.gson.Gson;
import com.sollatec.myposman.customclasses.cards;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.MobiKwikApiAsync;
import com.sollatec.myposman.global.OnMKwikAsyncListener;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.od.adapters.ClsOrderNowYourOrderedDetailsFragExpandableListAdapter;
import com.sollatec.myposman.pledge.adapter.ClsSaveCardsAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPaymentFragment_v1 extends Fragment implements onPaymentListener {

    /**
     * Reference to this fragment, set near the end of onCreateView and handed to the top-up
     * activity from the pay handler.
     */
    CardPaymentFragment_v1 objFrag;
    Context mContext;

    SessionManager mSession;
    KeyboardUtil mkeyutil;

    /**
     * Payment mode from the "payment_method" argument, where "CC" or "DC" picks the title. It is
     * overwritten with "SC" once a saved card is paid, and is sent as paymentMode, as paytype and
     * inside the wallet-debit payment code.
     */
    String strPaymentMode;
    /**
     * Amount passed to the top-up page and debited from the wallet; it is shown on the button only
     * when the fragment is opened from page 1.
     */
    float flt_amt;
    float balance;
    /**
     * Rate shown with two decimals on the pay button for every page other than 1.
     */
    float flt_rate;
    /**
     * Wallet token, replaced by the token-generation response and again by the token handed to the
     * three-argument onSuccessfulPayment; it is forwarded in every request map and intent.
     */
    String strOldToken;
    String str_orderid;
    String str_mobile;
    String str_custid;
    String str_mid;
    String str_mname;
    String str_m_secter;
    String str_m_sikey;
    String str_restid;
    int int_rest_status;
    boolean bool_isNewUser=false;
    int intMeals_plaedged;
    int int_clubid;
    String str_pay_options;
    String str_eventid;
    String str_noOfTickets;
    ClsCustomProgressDialog mDialog;
    Dialog mDialog_MBKOTP;
    EditText edt_OTPInputMBK;
    /**
     * Originating page from the "pagefrom" argument; it selects the button label and is passed to
     * every task and intent.
     */
    int int_fromPage;

    // for invoice payment
    String str_invoiceid;
    String str_membercode;

    // for POS payment
    String str_billno;
    /**
     * Bill amount kept as text, forwarded as "paidamt" in the context maps.
     */
    String str_totamt;

    // for Order Payment
    String PropMenuItemDetails = "";
    /**
     * Defaults here only apply when no Bundle is read; a missing key in the Bundle replaces them
     * with null.
     */
    String intLocAddressId = "0";
    String strLocOrderDate = "";


    LinearLayout llCardDetail;
    EditText edtCardNo;
    EditText edtCVV;
    Spinner spinExpMonth, spinExpYr;
    CheckBox chkSaveCard;
    ImageView ivClose;
    RadioButton rdbVisaMaster;
    RadioButton rdbAMEX;

    TextView txtTitle;

    Button btnPay, btnAnotherCard;
    ListView lstSaveCard;
    RadioGroup rdgCardType;

    /**
     * Month labels for the expiry spinner, so a selected position maps straight to a month number:
     * position 0 gives 1 and position 11 gives 12.
     */
    String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Filled in onCreateView with twenty consecutive years starting at the current one.
     */
    Integer[] arrYr = new Integer[20];

    int intExprYear, intExprMonth;
    /**
     * Text of the card field after the previous watcher pass, used to tell typing apart from
     * deleting.
     */
    String _ccNumber = "";
    /**
     * Stores the caller in a static field, so the callback belongs to the class and the last call
     * wins across every instance. The returned fragment still needs its arguments set before its
     * view is created, because onCreateView reads them without a null check.
     */
    public static CardPaymentFragment_v1 newInstance(Fragment mCallbackFrag) {
        CardPaymentFragment_v1 objFrag = new CardPaymentFragment_v1();
        mCallBackFrag = mCallbackFrag;
        return objFrag;
    }

    /**
     * Receives onSuccessfulPayment with the order id, payment code, transaction id, masked card
     * and token after the wallet debit; when it is null nothing is notified.
     */
    static Fragment mCallBackFrag;
    static ClsOrderNowYourOrderedDetailsFragExpandableListAdapter mCallBackFragAdapter;

    /**
     * Masked number of the entered card, or the token of the chosen saved card, forwarded as
     * cardno and in the success callback.
     */
    String strCardNo = "";
    int strMsgCode = 0;
    /**
     * Sent as the amount field of the OTP request for a new user, in place of the pledge amount.
     */
    String OTPAmt = "100000";
    /**
     * Transaction id received with a SUCCESS status and later passed to the callback fragment
     * after the debit.
     */
    String str_trxnid = "";


    /**
     * Sent as tokentype in the OTP request and in the debit context map.
     */
    int tokenTypeValue = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreateView wires it to the inflated views at its end.
        mkeyutil=new KeyboardUtil(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.frag_card_payment, container, false);
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        // Copies the session's mobile number and email into static fields on ClsCommons, where
        // they are visible app-wide.
        ClsCommons.STR_CELL = mSession.getDetails("custMobile");
        ClsCommons.STR_EMAIL =  mSession.getDetails("custEmailId");


        edtCardNo =  rootView.findViewById(R.id.edt_cardNo);

        spinExpYr =  rootView.findViewById(R.id.edt_expYr);
        spinExpMonth = rootView.findViewById(R.id.edt_expMonth);

        edtCVV =  rootView.findViewById(R.id.edt_expCVV);


        btnPay =  rootView.findViewById(R.id.btn_pay);
        btnAnotherCard =   rootView.findViewById(R.id.btnAnotherCard);
        chkSaveCard =  rootView.findViewById(R.id.chk_Save);
        lstSaveCard = rootView.findViewById(R.id.lstSavedCard);
        ivClose =   rootView.findViewById(R.id.btn_close_payment);
        llCardDetail = rootView.findViewById(R.id.llCardDetail);
        rdgCardType = rootView.findViewById(R.id.rdg_cardType);
        rdbAMEX = rootView.findViewById(R.id.rdb_AMEX);
        rdbVisaMaster = rootView.findViewById(R.id.rdb_VisaMaster);

        txtTitle = rootView.findViewById(R.id.txt1);
        // Lets focusable views inside each saved-card row take focus instead of the whole row.
        lstSaveCard.setItemsCanFocus(true);
        // getArguments() must not be null here, and "payment_method" must be present, because it
        // is compared below without a null check.
        Bundle myBundle = this.getArguments();


        strPaymentMode = myBundle.getString("payment_method");
        flt_amt = myBundle.getFloat("amt");
        balance = myBundle.getFloat("bal");
        intMeals_plaedged = myBundle.getInt("no_pledge");
        flt_rate = myBundle.getFloat("rate");
        strOldToken = myBundle.getString("token");
        str_orderid = myBundle.getString("orderid");

        try{
            // Bundle.getInt returns 0 for a missing key instead of throwing, so an absent
            // "pagefrom" gives 0 and the PAY label rather than 1.
            int_fromPage = myBundle.getInt("pagefrom");
        }catch (Exception ex){
            int_fromPage =1;
            ex.printStackTrace();
        }

        try{
            // A missing "mobno" gives null, whose equals call throws and lands in the catch. Both
            // that case and an empty string fall back to the session's mobile number.
            str_mobile = myBundle.getString("mobno");
            if(str_mobile.equals("")){
                str_mobile = mSession.getDetails("custMobile");
            }
        }catch (Exception ex){
            str_mobile = mSession.getDetails("custMobile");
            ex.printStackTrace();
        }

        str_custid = myBundle.getString("custid");
        str_restid = myBundle.getString("restid");
        int_rest_status =myBundle.getInt("rest_status");
        ////mobikwik
        str_mid = myBundle.getString("mid");
        str_mname = myBundle.getString("mname");
        str_m_secter=myBundle.getString("m_secret");
        str_m_sikey=myBundle.getString("m_sikey");

        bool_isNewUser = myBundle.getBoolean("NewUser");

        try{
            int_clubid = myBundle.getInt("clubid");
            str_pay_options = myBundle.getString("paymodes");
            str_eventid = myBundle.getString("eventid");
            str_noOfTickets = myBundle.getString("noOfTickets");
        }catch (Exception ex){
            ex.printStackTrace();
        }


        try{
            str_invoiceid = myBundle.getString("invoiceid");
            str_membercode = myBundle.getString("membercode");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            str_billno = myBundle.getString("billno");
            str_totamt = myBundle.getString("paidamt");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            PropMenuItemDetails = myBundle.getString("PropMenuItemDetails");
            intLocAddressId = myBundle.getString("intLocAddressId");
            strLocOrderDate = myBundle.getString("strLocOrderDate");

        }catch (Exception ex){
            ex.printStackTrace();
        }


        // Set before any listener can fire, since the saved-card path hands objFrag to the top-up
        // activity.
        objFrag = this;

        // Any mode other than CC or DC keeps the title from the layout.
        if (strPaymentMode.equalsIgnoreCase("CC")) {
            txtTitle.setText("Pay using your Credit Card");
        } else if (strPaymentMode.equalsIgnoreCase("DC")) {
            txtTitle.setText("Pay using your Debit Card");
        }


        try{
            // Loads the typeface used to draw the backtick in the button label; if the asset
            // cannot be loaded, the default typeface stays.
            Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
            btnPay.setTypeface(myTypeface);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Page 1 shows the pledge amount as the float prints, for example 250.0. Other pages show
        // the rate to two places, so 99.5 shows as "99.50".
        if(int_fromPage != 1){
            btnPay.setText("PAY FOR  ` " + String.format("%.2f",flt_rate));
        }else {
            btnPay.setText("PLEDGE FOR  ` " + flt_amt);
        }




        mDialog = new ClsCustomProgressDialog(mContext);


        // The year seeds the expiry-year list and the month picks the default expiry month.
        int yr = Integer.parseInt(new SimpleDateFormat("yyyy").format(Calendar.getInstance().getTime()));
        int month = Integer.parseInt(new SimpleDateFormat("MM").format(Calendar.getInstance().getTime()));


        // With a current year Y, the list holds Y through Y+19.
        for (int cnt = 0; cnt < arrYr.length; cnt++) {
            arrYr[cnt] = yr;
            yr = yr + 1;
        }

        ArrayAdapter<Integer> adapter_cardYr = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, arrYr);
        adapter_cardYr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinExpYr.setAdapter(adapter_cardYr);

        ArrayAdapter<String> adapter_cardMonth = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, arrMonth);
        adapter_cardMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinExpMonth.setAdapter(adapter_cardMonth);

        // Starts the month spinner on the current month; month 7, for example, selects index 6
        // with the label "07".
        spinExpMonth.setSelection(month - 1);

        spinExpMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Keeps the numeric month, but the request maps and intents read the spinner's
                // label text instead.
                intExprMonth = Integer.parseInt(arrMonth[arg2]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        rdgCardType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Visa/MasterCard allows 19 characters, 16 digits plus the three spaces the
                // watcher inserts, and a 3-digit CVV. Both fields are cleared so text typed for
                // the other card type does not carry over.
                if(checkedId == rdbVisaMaster.getId()){
                    edtCardNo.setHint("16 Digit "+CardPaymentFragment_v1.this.getString(R.string.txtCardNo));
                    edtCardNo.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(19)});
                    edtCardNo.setText("");
                    edtCVV.setText("");
                    edtCVV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

                }else if(checkedId == rdbAMEX.getId()){
                    edtCardNo.setHint("15 Digit "+CardPaymentFragment_v1.this.getString(R.string.txtCardNo));
                    // AMEX allows 18 characters, 15 digits plus three spaces, and a 4-digit CVV.
                    // setFilters replaces the earlier filters rather than adding to them.
                    edtCardNo.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(18)});
                    edtCardNo.setText("");
                    edtCVV.setText("");
                    edtCVV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

                }
            }
        });

        // Row taps do nothing; the card to pay with is found from each item's isSelected flag when
        // the pay button is pressed.
        lstSaveCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        // Groups the card digits in blocks of four separated by spaces while typing
        edtCardNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {


                // Runs only when the text grew, so deletions just record the new text. At length
                // 5, 10 or 15 a space goes before the last typed character, so "12345" becomes
                // "1234 5".
                if (_ccNumber.length() < editable.length()) {
                    switch (editable.length()) {
                        case 5:
                            editable.insert(4, " ");
                            break;
                        case 10:
                            editable.insert(9, " ");
                            break;
                        case 15:
                            editable.insert(14, " ");
                            break;
                    }
                    // Then scans every index except the group gaps 4, 9 and 14. A space found past
                    // index 0, outside indices 3, 8 and 13, is deleted, so spaces the user types
                    // elsewhere are removed.
                    for (int i = 0; i < editable.length(); i++) {
                        if (i != 4 && i != 9 && i != 14) {
                            char c = editable.charAt(i);
                            if (i > 0) {
                                if (' ' == c) {
                                    if (i == 3 || i == 8 || i == 13) {
                                        editable.delete(i, i);
                                    } else {
                                        editable.delete(i, i + 1);
                                    }
                                }
                            } else {
                                editable.delete(0, 0);
                            }
                        }
                    }
                }
                // Recorded after formatting, so the next pass compares against the grouped text.
                _ccNumber = editable.toString();

            }

        });

        spinExpYr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items are the Integer years from arrYr, so the selected item unboxes directly to
                // the year.
                intExprYear = (int) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        // Toggles between the new-card form and the saved-card list. When no saved card is loaded,
        // the toggle hides itself and leaves the form showing.
        btnAnotherCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With the form hidden, a non-empty list means switching to the form and
                // relabelling the toggle so it returns to the saved cards.
                if (llCardDetail.getVisibility() == View.GONE)
                {
                    if(lstSaveCard.getAdapter() != null && lstSaveCard.getAdapter().getCount() > 0)
                    {
                        if(isAdded()) {
                            btnAnotherCard.setText(getString(R.string.txt_use_card));
                        }
                        llCardDetail.setVisibility(View.VISIBLE);
                        lstSaveCard.setVisibility(View.GONE);
                    }else {
                        btnAnotherCard.setVisibility(View.GONE);
                        llCardDetail.setVisibility(View.VISIBLE);
                        lstSaveCard.setVisibility(View.GONE);
                    }
                }
                else if (llCardDetail.getVisibility() == View.VISIBLE)
                {
                    if(lstSaveCard.getAdapter() != null && lstSaveCard.getAdapter().getCount() > 0)
                    {
                        if(isAdded()) {
                            btnAnotherCard.setText(getString(R.string.txt_use_another_card));
                        }
                        llCardDetail.setVisibility(View.GONE);
                        lstSaveCard.setVisibility(View.VISIBLE);
                    }else {
                        btnAnotherCard.setVisibility(View.GONE);
                        llCardDetail.setVisibility(View.VISIBLE);
                        lstSaveCard.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Closes the screen through the restaurant home activity's back handling; any exception is
        // only printed.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });


        // Replaces the listener set earlier; taps still do nothing.
        lstSaveCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            }
        });




        // A validated new card goes on to masking and then to the new-user or existing-user path.
        // A selected saved card opens the top-up page at once. Any failed check returns after
        // marking the error.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (llCardDetail.getVisibility() == View.VISIBLE)
                {
                    // Every check below runs before returning, so all field errors show together.
                    boolean bln_cancel = false;
                    if (edtCardNo.getText().toString().isEmpty()) {
                        edtCardNo.setError(getString(R.string.ccBlank));
                        bln_cancel = true;
                    } else {
                        if (rdgCardType.getCheckedRadioButtonId()==rdbVisaMaster.getId())
                        {
                            // Lengths count the inserted spaces, so 19 means 16 digits and 18
                            // means 15 digits; with no card type checked, 15 characters pass.
                            if(edtCardNo.getText().length()<19)
                            {
                                edtCardNo.setError(getString(R.string.ccValidate));
                                bln_cancel = true;
                            }

                        }else if(rdgCardType.getCheckedRadioButtonId()==rdbAMEX.getId())
                        {
                            if(edtCardNo.getText().length()<18)
                            {
                                edtCardNo.setError("Your car number might have been entered incorrectly. Please enter your 15 digit Card Number");
                                bln_cancel = true;
                            }
                        }else {
                            // With no card type checked, only the length needed for masking is checked.
                            if(edtCardNo.getText().length()<15)
                            {
                                edtCardNo.setError(getString(R.string.ccValidate));
                                bln_cancel = true;
                            }else {
                                edtCardNo.setError(null);
                            }
                        }

                    }

                    // A position of -1 means the spinner has no selection; each failing check
                    // shows its own dialog.
                    if (spinExpMonth.getSelectedItemPosition() == -1) {
                        ClsCommons.showDialog(mContext, getString(R.string.ccExpMonth));
                        bln_cancel = true;
                    }

                    if (spinExpYr.getSelectedItemPosition() == -1) {
                        ClsCommons.showDialog(mContext, getString(R.string.ccExpYr));
                        bln_cancel = true;
                    }

                    if (edtCVV.getText().toString().isEmpty()) {
                        edtCVV.setError(getString(R.string.cvvValidate));
                        bln_cancel = true;
                    } else {
                        // CVV length follows the checked card type, 3 for Visa/MasterCard and 4
                        // for AMEX; with no type checked, any non-empty CVV passes.
                        if (rdgCardType.getCheckedRadioButtonId()==rdbVisaMaster.getId()) {
                            if(edtCVV.getText().length()<3)
                            {
                                edtCVV.setError(getString(R.string.cardCVVValidate));
                                bln_cancel = true;
                            }
                        }else if(rdgCardType.getCheckedRadioButtonId()==rdbAMEX.getId()){

                            if(edtCVV.getText().length()<4) {
                                edtCVV.setError("Invalid card CVV number. Please enter your 4 digit Card Number.");
                                bln_cancel = true;
                            }
                        }else{
                            edtCVV.setError(null);
                        }

                    }

                    // Leaves with the errors shown; nothing is masked or sent.
                    if (bln_cancel) {
                        return;
                    }
                }else {
                    // Saved-card branch: with no saved cards, the form is shown and this press
                    // pays nothing.
                    if(lstSaveCard.getAdapter() == null || lstSaveCard.getAdapter().getCount() == 0){
                        llCardDetail.setVisibility(View.VISIBLE);
                        btnAnotherCard.setVisibility(View.GONE);
                        return;
                    }else if(lstSaveCard.getAdapter() != null && lstSaveCard.getAdapter().getCount() > 0){
                        // Only the first selected card is used and the handler returns after
                        // launching; when no card is selected, the press does nothing.
                        for (int i=0;i<lstSaveCard.getAdapter().getCount();i++){
                            cards item = (cards) lstSaveCard.getAdapter().getItem(i);
                            if(item.isSelected()){
                                // A selected card needs a CVV entered on it; brands other than
                                // VISA, MASTERCARD and AMEX only need it to be non-empty.
                                if(item.getCard_cvv() == null || item.getCard_cvv().isEmpty()){
                                    ClsCommons.showDialog(mContext, getString(R.string.cvvValidate));
                                    return;
                                }else if(item.getCard_brand().equalsIgnoreCase("VISA") || item.getCard_brand().equalsIgnoreCase("MASTERCARD")){
                                    if(item.getCard_cvv().length()<3) {
                                        ClsCommons.showDialog(mContext, getString(R.string.cardCVVValidate));
                                        return;
                                    }
                                }else if(item.getCard_brand().equalsIgnoreCase("AMEX")){
                                    if(item.getCard_cvv().length()<4) {
                                        ClsCommons.showDialog(mContext, "Invalid card CVV number. Please enter your 4 digit Card Number.");
                                        return;
                                    }
                                }
                            }else{
                                continue;
                            }
                            // The mode stays "SC" afterward, so a later debit and the callback
                            // report it.
                            strPaymentMode = "SC";
                            strCardNo = item.getCard_token();

                            Intent intent = new Intent(getActivity(), TopupMoneyWebViewActivity_v1.class);
                            intent.putExtra("paymentMode", strPaymentMode);
                            intent.putExtra("Amt", flt_amt);
                            intent.putExtra("cardId", item.getCard_token());
                            intent.putExtra("cvv", item.getCard_cvv());
                            intent.putExtra("paytype", strPaymentMode);
                            intent.putExtra("pagefrom", int_fromPage);
                            intent.putExtra("mobno", str_mobile);
                            intent.putExtra("token",strOldToken);
                            intent.putExtra("mid",str_mid);
                            intent.putExtra("mname",str_mname);

                            // Registers this fragment with the top-up activity before starting it.
                            TopupMoneyWebViewActivity_v1.newInstance(objFrag);
                            startActivity(intent);
                            return;
                        }
                        return;
                    }
                }


                // Masks the middle digits of the entered card number
                String frst4Char = edtCardNo.getText().toString().substring(0,4);
                // For "1234 5678 9012 3456" this gives "1234", then nine X for indices 5 to 13,
                // then "3456", making "1234XXXXXXXXX3456". An 18-character AMEX entry keeps its
                // last three digits.
                String last4Char = edtCardNo.getText().toString().substring(5,14).replaceAll(".","X");
                String mddl4Char = edtCardNo.getText().length()==19?edtCardNo.getText().toString().substring(15,edtCardNo.getText().length()):edtCardNo.getText().toString().substring(15,edtCardNo.getText().length());
                strCardNo = frst4Char+last4Char+mddl4Char;

            // New users must first get an OTP and a wallet; existing users go straight to the
            // top-up page below.
            if(bool_isNewUser){
                // Two maps are built. The first is the OTP request sent with msgcode 504; the
                // second carries the checkout context that later tasks and the top-up page read.
                ArrayList<HashMap<String, Object>> arrHashMap=new ArrayList<HashMap<String, Object>>();
                HashMap<String, Object> hMap_params=new HashMap<String, Object>();
                hMap_params.put("amount", OTPAmt);
                hMap_params.put("tokentype", tokenTypeValue);
                hMap_params.put("cell",str_mobile); //mobnumber
                hMap_params.put("msgcode",504);
                hMap_params.put("mid",str_mid);
                hMap_params.put("merchantname", str_mname);

                arrHashMap.add(hMap_params);
                // A fresh map, so the context keys do not mix with the OTP request.
                hMap_params=new HashMap<String, Object>();
                hMap_params.put("amount", 0.0F);
                hMap_params.put("token", strOldToken);
                hMap_params.put("mobno", str_mobile); //mobnumber
                hMap_params.put("mid", str_mid);
                // Merchant name goes out as "mname" here, while the OTP request above uses
                // "merchantname".
                hMap_params.put("mname", str_mname);
                hMap_params.put("amt", flt_amt);
                hMap_params.put("orderid", str_orderid);
                hMap_params.put("pledges", intMeals_plaedged);
                hMap_params.put("clubid", int_clubid);
                hMap_params.put("eventid", str_eventid);
                hMap_params.put("noOfTickets", str_noOfTickets);
                // the card form, for the top-up page that opens once the wallet is created
                hMap_params.put("expmonth", spinExpMonth.getSelectedItem().toString());
                hMap_params.put("expyr", spinExpYr.getSelectedItem().toString());
                hMap_params.put("cvv", edtCVV.getText().toString());
                hMap_params.put("issavecard", chkSaveCard.isChecked());

                // for Invoice payment
                hMap_params.put("invoiceid", str_invoiceid);
                hMap_params.put("membercode", str_membercode);

                //for POS Final Bill Payment
                hMap_params.put("billno", str_billno);
                hMap_params.put("paidamt", str_totamt);
                hMap_params.put("custid", str_custid);
                hMap_params.put("restid", str_restid);

                // for OrderFor, OrderNow or Other Payment
                hMap_params.put("PropMenuItemDetails", PropMenuItemDetails);
                hMap_params.put("intLocAddressId", intLocAddressId);
                hMap_params.put("strLocOrderDate", strLocOrderDate);

                arrHashMap.add(hMap_params);


                // Built on each press, so a second press replaces the previous task; its
                // completion feeds the token task.
                mOtpGenerate = new MobiKwikApiAsync(getActivity(), CardPaymentFragment_v1.this, 504, "otpgenerate",int_fromPage, null, new OnMKwikAsyncListener() {
                    @Override
                    public void onTaskComplete(int int_msgCode, HashMap<String, Object> params, HashMap<String, Object> response) {

                        // Passes a two-element list: the OTP response first, then the context map
                        // with card, order and bill fields added.
                        ArrayList<HashMap<String, Object>> arrList = new ArrayList<HashMap<String, Object>>();
                        arrList.add(response);

                        params.put("txnid", "");
                        params.put("txnstatus", "");
                        params.put("cardno", strCardNo);
                        params.put("pledges", intMeals_plaedged);
                        params.put("custid", mSession.getDetails("UserId"));
                        params.put("orderid", str_orderid);
                        params.put("paymode", strPaymentMode);
                        params.put("isnewuser", bool_isNewUser);
                        params.put("billno", str_billno);
                        params.put("paidamt", str_totamt);
                        params.put("custid", str_custid);
                        params.put("restid", str_restid);
                        // for OrderFor, OrderNow or Other Payment
                        params.put("PropMenuItemDetails", PropMenuItemDetails);
                        params.put("intLocAddressId", intLocAddressId);
                        params.put("strLocOrderDate", strLocOrderDate);
                        arrList.add(params);


                        // The token task is rebuilt from its own settings because an AsyncTask
                        // runs at most once; this relies on onActivityCreated having created it.
                        if (mGenToken != null) {
                            mGenToken = new MobiKwikApiAsync(mGenToken.getmContext(), mGenToken.getmFrag(), mGenToken.getInt_msgCode(), mGenToken.getStr_method(),mGenToken.getInt_fromPage(), mGenToken.gethMap_params_data(), mGenToken.getmListener());
                        }
                        mGenToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrList);
                    }


                    @Override
                    public void onTaskInit(int int_msgCode, ProgressDialog mDialog) {}
                    @Override
                    public void onTaskInit(int int_msgCode, BroadcastReceiver mReceiver) {}
                    @Override
                    public void onTaskComplete(int int_msgCode, String strResponse, HashMap<String, Object> params) {}
                    @Override
                    public void onTaskComplete(int int_msgCode, String str_tag, ProgressDialog mDialog) {


                    }
                });
                // Runs on the thread pool so it does not queue behind other AsyncTasks.
                mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrHashMap);

            }else {

                // Existing users send the raw card details straight to the top-up page.
                Intent intent = new Intent(getActivity(), TopupMoneyWebViewActivity_v1.class);
                TopupMoneyWebViewActivity_v1.newInstance(objFrag);
                // Strips the grouping spaces, so "1234 5678 9012 3456" is sent as
                // "1234567890123456".
                String strCCNo = edtCardNo.getText().toString().replaceAll("\\s+", "");
                intent.putExtra("paymentMode", strPaymentMode);
                intent.putExtra("Amt", flt_amt);
                intent.putExtra("ccno", strCCNo);
                intent.putExtra("mnth", spinExpMonth.getSelectedItem().toString());
                intent.putExtra("yr", spinExpYr.getSelectedItem().toString());
                intent.putExtra("cvv", edtCVV.getText().toString());
                intent.putExtra("paytype", strPaymentMode);
                intent.putExtra("savecarddetails", chkSaveCard.isChecked());
                intent.putExtra("token", strOldToken);
                intent.putExtra("pagefrom", int_fromPage);
                intent.putExtra("mobno",str_mobile);
                intent.putExtra("mid",str_mid);
                intent.putExtra("mname",str_mname);
                startActivity(intent);
            }
            }

        });


        // Saved cards are fetched only for existing users; new users keep the form from the
        // layout.
        if(!bool_isNewUser)
        {
            HashMap<String, Object> hMap_params = new HashMap<String, Object>();
            hMap_params.put("cell",str_mobile);
            hMap_params.put("merchantname", str_mname);
            hMap_params.put("mid",str_mid);
            hMap_params.put("msgcode",512);
            hMap_params.put("token", strOldToken);
            // Sends the cell, merchant, token and msgcode 512 to the stored-card endpoint.
            SavedCardsListAsyncTask objTask = new SavedCardsListAsyncTask();
            objTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap_params);
        }

        mkeyutil.setupUI(rootView);
        mkeyutil.hideSoftKeyboard(getActivity());
        return rootView;
    }

    /**
     * Fetches the user's stored cards and fills the list, switching the screen to it when at least
     * one card comes back.
     */
    class SavedCardsListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();

        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... args)
        {
            // Records 512 as the fragment's last message code before the blocking call.
            strMsgCode = 512;
            return ClsInvokeWS.invoke_MobikwikPostUrl(args[0],"storedcarddata",512);
        }

        @Override
        protected void onPostExecute(final String strResponse)
        {
            super.onPostExecute(strResponse);
            // Close the progressdialog
            pDialog.dismiss();
            try{
                // A parse failure, a missing key or a null response is caught and printed, leaving
                // the layout as it was; a non-zero statuscode also leaves it unchanged.
                JSONObject jObj=new JSONObject(strResponse);
                String str_result=jObj.getString("statuscode");

                if(Integer.parseInt(str_result) == 0){
                    JSONObject obj=new JSONObject(strResponse);
                    String str_status=obj.getString("status");

                    if (str_status.equalsIgnoreCase("SUCCESS"))
                    {
                        // "carddata" and "cards" are read as strings and parsed again, which
                        // accepts either nested JSON or JSON text.
                        JSONObject carddataObj=new JSONObject(obj.getString("carddata"));
                        JSONArray cardArr=new JSONArray(carddataObj.getString("cards"));
                        if(cardArr.length()!=0){
                            String cardHolderName;
                            String carvv;
                            String cardId;
                            String cardType;
                            String cardNumber;
                            String cardBillId;
                            ArrayList<cards> fItemList = new ArrayList<cards>();

                            for (int j = 0; j < cardArr.length(); j++)
                            {

                                JSONObject cardObj= cardArr.getJSONObject(j);

                                cardHolderName=cardObj.getString("cardHolderName");
                                carvv=cardObj.getString("first4");
                                cardId=cardObj.getString("last4");
                                cardBillId=cardObj.getString("cardId");
                                cardType=cardObj.getString("cardType");
                                cardNumber=cardObj.getString("formattedCardNum");

                                // The list's card is the JusPay card its delete icon removes by token.
                                JSONObject jusPayCard = new JSONObject().put("card_token", cardObj.getString("card_token"))
                                        .put("card_number", cardNumber).put("card_brand", cardType);
                                // Gson maps the three keys onto a cards item.
                                fItemList.add(new Gson().fromJson(jusPayCard.toString(), cards.class));

                            }

                            // A non-empty list switches the screen to the saved cards and labels
                            // the toggle for entering another card.
                            ClsSaveCardsAdapter adapter = new ClsSaveCardsAdapter(getActivity(), fItemList);
                            lstSaveCard.setAdapter(adapter);
                            llCardDetail.setVisibility(View.GONE);
                            lstSaveCard.setVisibility(View.VISIBLE);
                            btnAnotherCard.setVisibility(View.VISIBLE);
                            btnAnotherCard.setText(CardPaymentFragment_v1.this.getString(R.string.txt_use_another_card));
                        }else {
                            llCardDetail.setVisibility(View.VISIBLE);
                            lstSaveCard.setVisibility(View.GONE);
                        }

                    }else {//No Saved Cards
                        llCardDetail.setVisibility(View.VISIBLE);
                        lstSaveCard.setVisibility(View.GONE);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the token, wallet-creation, balance and debit tasks. They exist only after this
        // callback, so both pay flows and the debit depend on it having run.
        mGenToken = new MobiKwikApiAsync(getActivity(), CardPaymentFragment_v1.this, 507, "tokengenerate",int_fromPage, null, new OnMKwikAsyncListener() {
            @Override
            public void onTaskComplete(int int_msgCode, HashMap<String, Object> params, HashMap<String, Object> response) {
                try{
                    // If the response is null, the exception is printed and the old token stays; a
                    // response without a token sets it to null.
                    strOldToken = (String)response.get("token");
                    params.put("token",strOldToken);

                }catch (Exception ex){
                    ex.printStackTrace();
                }

                ArrayList<HashMap<String, Object>> arrList = new ArrayList<HashMap<String, Object>>();
                arrList.add(response);
                arrList.add(params);
                // Dispatches on the code it is handed: 501 runs the balance task, 502 runs the
                // wallet-creation task, and any other code stops here.
                if (int_msgCode == 501) {

                    if (mUserBal != null) {
                        mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(), mUserBal.getInt_msgCode(), mUserBal.getStr_method(),mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(), mUserBal.getmListener());
                    }
                    mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrList);

                } else if (int_msgCode == 502) {
                    if (mCreateUser!= null) {
                        mCreateUser = new MobiKwikApiAsync(mCreateUser.getmContext(), mCreateUser.getmFrag(), mCreateUser.getInt_msgCode(), mCreateUser.getStr_method(),mCreateUser.getInt_fromPage(), mCreateUser.gethMap_params_data(), mCreateUser.getmListener());
                    }
                    mCreateUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrList);
                }
            }



            @Override
            public void onTaskInit(int int_msgCode, ProgressDialog mDialog) {}
            @Override
            public void onTaskInit(int int_msgCode, BroadcastReceiver mReceiver) {}
            @Override
            public void onTaskComplete(int int_msgCode, String str_tag, ProgressDialog mDialog) {}
            @Override
            public void onTaskComplete(int int_msgCode, String strResponse, HashMap<String, Object> params) {}
        });

        // On completion it opens the top-up page with the card form values, just as the
        // existing-user path does.
        mCreateUser = new MobiKwikApiAsync(getActivity(), CardPaymentFragment_v1.this, 502, "createwalletuser",int_fromPage, null, new OnMKwikAsyncListener() {
            @Override
            public void onTaskComplete(int int_msgCode, HashMap<String, Object> params, HashMap<String, Object> response) {
                Intent intent = new Intent(getActivity(), TopupMoneyWebViewActivity_v1.class);
                TopupMoneyWebViewActivity_v1.newInstance(CardPaymentFragment_v1.this);
                String strCCNo = edtCardNo.getText().toString().replaceAll("\\s+", "");
                intent.putExtra("paymentMode", strPaymentMode);
                intent.putExtra("Amt", flt_amt);
                intent.putExtra("ccno", strCCNo);
                intent.putExtra("mnth", spinExpMonth.getSelectedItem().toString());
                intent.putExtra("yr", spinExpYr.getSelectedItem().toString());
                intent.putExtra("cvv", edtCVV.getText().toString());
                intent.putExtra("paytype", strPaymentMode);
                intent.putExtra("savecarddetails", chkSaveCard.isChecked());
                intent.putExtra("token",strOldToken);
                intent.putExtra("pagefrom",int_fromPage);
                intent.putExtra("mobno",str_mobile);
                intent.putExtra("mid",str_mid);
                intent.putExtra("mname",str_mname);
                startActivity(intent);
            }

            @Override
            public void onTaskInit(int int_msgCode, ProgressDialog mDialog) {}
            @Override
            public void onTaskInit(int int_msgCode, BroadcastReceiver mReceiver) {}
            @Override
            public void onTaskComplete(int int_msgCode, String str_tag, ProgressDialog mDialog) {}
            @Override
            public void onTaskComplete(int int_msgCode, String strResponse, HashMap<String, Object> params) {}
        });

        // On completion, code 501 reruns this task and 504 runs the OTP task, which exists only
        // after a new user's pay press.
        mUserBal = new MobiKwikApiAsync(getActivity(), CardPaymentFragment_v1.this, 501, "userbalance",int_fromPage, null, new OnMKwikAsyncListener() {

            @Override
            public void onTaskComplete(int int_msgCode, HashMap<String, Object> params, HashMap<String, Object> response) {

                ArrayList<HashMap<String, Object>> arrList = new ArrayList<HashMap<String, Object>>();
                arrList.add(response);
                arrList.add(params);

                if (int_msgCode == 501) {

                    if (mUserBal != null) {
                        mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(), mUserBal.getInt_msgCode(), mUserBal.getStr_method(),mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(), mUserBal.getmListener());
                    }
                    mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrList);

                } else if (int_msgCode == 504) {

                    if (mOtpGenerate != null) {
                        mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(), mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(), mOtpGenerate.getStr_method(),mOtpGenerate.getInt_fromPage(), mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                    }
                    mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrList);
                }
            }

            @Override
            public void onTaskInit(int int_msgCode, ProgressDialog mDialog) {}
            @Override
            public void onTaskInit(int int_msgCode, BroadcastReceiver mReceiver) {}
            @Override
            public void onTaskComplete(int int_msgCode, String str_tag, ProgressDialog mDialog) {}
            @Override
            public void onTaskComplete(int int_msgCode, String strResponse, HashMap<String, Object> params) {}
        });


        // Wallet debit started from onSuccessfulPayment; its string response must be JSON holding
        // "orderid".
        mDebitWallet = new MobiKwikApiAsync(mContext, CardPaymentFragment_v1.this, 503, "debitwallet",int_fromPage, null, new OnMKwikAsyncListener() {
            @Override
            public void onTaskComplete(int int_msgCode, String strResponse, ProgressDialog mDialog) {

                JSONObject obj=null;
                try {
                    obj=new JSONObject(strResponse);


                    // Handler bound to the current thread's looper; the close and the callback run
                    // 1000 ms later.
                    Handler handler = new Handler();
                    final JSONObject finalObj = obj;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Leaves this screen first, then reports to the callback fragment with
                            // payment code "W|MBKW|" + mode + "|NA", for example "W|MBKW|CC|NA". A
                            // missing orderid throws and skips the callback.
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                            try{
                                if(mCallBackFrag != null) {
                                    ((onPaymentListener) mCallBackFrag).onSuccessfulPayment("Success",finalObj.getString("orderid"), "W|MBKW|" + strPaymentMode + "|" + "NA", str_trxnid, strCardNo,strOldToken);
                                }
                            }catch (JSONException ex){
                                ex.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, 1000);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskInit(int int_msgCode, ProgressDialog mDialog) {}
            @Override
            public void onTaskInit(int int_msgCode, BroadcastReceiver mReceiver) {}
            @Override
            public void onTaskComplete(int int_msgCode, String strResponse, HashMap<String, Object> params) {}
            @Override
            public void onTaskComplete(int int_msgCode, HashMap<String, Object> params, HashMap<String, Object> response) {

            }
        });
    }


    /**
     * Drops a typed character from the listed punctuation set by returning an empty replacement,
     * while null keeps input as typed. A multi-character paste passes unless it is itself a
     * substring of that set.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && "*#-(),.;N+/".contains(("" + source))) {
                return "";
            }
            return null;
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * This and the next three overloads do nothing; only the three-argument form acts.
     */
    @Override
    public void onSuccessfulPayment(String status, String strorderid) {

    }

    @Override
    public void onSuccessfulPayment(String status, String strorderid, String paymentCode, String strtxtnid) {

    }

    @Override
    public void onSuccessfulPayment(String status, String strorderid, String paymentCode, String strtxtnid, String CardNo, String strToken) {

    }

    // for Order Payment
    @Override
    public void onSuccessfulPayment(String status, String strorderid,String paymentCode,String strtxtnid,String CardNo,String strToken,String str_BillGrandAmount,String str_PaidAmount,String str_OrderModifiedId) {
    }


    //mobikwik
    MobiKwikApiAsync mUserBal,mGenToken,mOtpGenerate,mDebitWallet,mCreateUser;

    /**
     * Stores the adapter in a static field shared by all instances. This overload leaves
     * mCallBackFrag unchanged, so a later debit notifies whatever fragment was stored before, or
     * nothing.
     */
    public static Fragment newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter mCallbackFragAdapter) {
        CardPaymentFragment_v1 objFrag = new CardPaymentFragment_v1();
        mCallBackFragAdapter = mCallbackFragAdapter;
        return objFrag;
    }

    @Override
    public void onSuccessfulPayment(String status, String str_trxnid, String strToken) {

        // The token is taken whatever the status.
        strOldToken = strToken;
        // The comparison ignores case; any other status ends here without a debit.
        if ("SUCCESS".equalsIgnoreCase(status))
        {

            // Kept for the callback fragment once the debit completes.
            this.str_trxnid = str_trxnid;


            // The first map is the debit request (msgcode 503, txntype "debit", comment
            // "Pledging").
            ArrayList<HashMap<String, Object>> arrHashMap=new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> hMap_params=new HashMap<String, Object>();

            hMap_params.put("cell", str_mobile);
            hMap_params.put("amount", flt_amt);
            hMap_params.put("token", strToken);
            hMap_params.put("orderid", str_orderid);
            hMap_params.put("comment", "Pledging");
            hMap_params.put("txntype", "debit");
            hMap_params.put("msgcode", 503);
            hMap_params.put("mid", str_mid);
            hMap_params.put("merchantname", str_mname);
            arrHashMap.add(hMap_params);

            // The second map repeats the checkout context with the transaction id, payment mode
            // and card.
            hMap_params=new HashMap<String, Object>();

                hMap_params.put("tokentype", tokenTypeValue);
                hMap_params.put("amount", 0.0F);
                hMap_params.put("token", strOldToken);
                hMap_params.put("mobno", str_mobile); //mobnumber
                hMap_params.put("mid", str_mid);
                hMap_params.put("mname", str_mname);
                hMap_params.put("amt", flt_amt);
                hMap_params.put("orderid", str_orderid);
                hMap_params.put("pledges", intMeals_plaedged);
                hMap_params.put("txnid", str_trxnid);
                hMap_params.put("paymode", strPaymentMode);
                hMap_params.put("cardno", strCardNo);

                hMap_params.put("billno", str_billno);
                hMap_params.put("paidamt", str_totamt);
                hMap_params.put("custid", str_custid);
                hMap_params.put("restid", str_restid);

            // for OrderFor, OrderNow or Other Payment
            hMap_params.put("PropMenuItemDetails", PropMenuItemDetails);
            hMap_params.put("intLocAddressId", intLocAddressId);
            hMap_params.put("strLocOrderDate", strLocOrderDate);

                arrHashMap.add(hMap_params);


            // Rebuilt before running, since each AsyncTask instance executes at most once and a
            // refused debit lets the user pay again.
            if (mDebitWallet != null) {
                mDebitWallet = new MobiKwikApiAsync(mDebitWallet.getmContext(), mDebitWallet.getmFrag(), mDebitWallet.getInt_msgCode(), mDebitWallet.getStr_method(),mDebitWallet.getInt_fromPage(), mDebitWallet.gethMap_params_data(), mDebitWallet.getmListener());
            }
            // Runs the debit; its completion is the listener built in onActivityCreated.
            mDebitWallet.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrHashMap);

}
    }

}
