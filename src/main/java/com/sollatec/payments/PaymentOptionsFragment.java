/*
 * Lists the payment channels for an order and starts the one that is chosen. onActivityCreated
 * requests the merchant list. ClsAsyncGetMerchant sorts it by the JM and MBK type codes into
 * gateway and wallet grids, and when only one channel applies it starts that channel at once. JM
 * choices fetch a fresh order id and open the web-view activity. MBK choices fetch the order id
 * and token, then run chained wallet tasks that pass a [data, request] map list forward until
 * ClsPaymentModeFragment_v1 opens. All steps share the argument fields, the order id, strOldToken
 * and bool_is_single_payoption, and results return through the onSuccessfulPayment methods to the
 * static callbacks.
 */
package com.sollatec.payments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.mobikwik.JioMoneyWebViewActivity;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsPledge;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customclasses.MerchantDetails;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.MobiKwikApiAsync;
import com.sollatec.myposman.global.OnMKwikAsyncListener;
import com.sollatec.myposman.od.adapters.ClsOrderNowYourOrderedDetailsFragExpandableListAdapter;
import com.sollatec.myposman.pledge.ClsPaymentModeFragment_v1;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * This fragment is also the onPaymentListener handed to the web-view activity and to the payment
 * mode fragment, so their results pass through the onSuccessfulPayment methods below before they
 * reach the initiator.
 */
public class PaymentOptionsFragment extends Fragment implements onPaymentListener {

    /**
     * The amount to pay, parsed from the "amt" string argument. It is forwarded unchanged as the
     * "amount" intent extra and as the "amt" entries of the bundles and request maps.
     */
    float flt_amt;
    /**
     * The "rate" argument. It is only copied into the bundles for the payment mode fragment and is
     * not used in any calculation here.
     */
    private float flt_rate;
    /**
     * These are read once in onCreateView. int_fromPage sets the request shape: page 1 sends
     * restaurant id "0" and uses session ids, pages 3 and 4 add club id and flags, and page 5 adds
     * flag 5 and sends results to the static adapter.
     */
    private int intMeals_plaedged, int_fromPage, int_rest_status, int_clubid;
    private String str_mobile, str_custid, str_restid;
    /**
     * Starts as true. The wallet query listeners set it false for an existing wallet user and true
     * on their new-user path, and it is sent on as "isnewuser" and "NewUser".
     */
    private boolean bool_isNewUser = true;
    /**
     * The wallet token. It starts from the "token" argument and is overwritten by each order-id
     * response and each token (re)generation step, so later steps and the page-5 result callbacks
     * see the latest value.
     */
    private String strOldToken, str_m_secret, str_m_sikey, str_url;
    /**
     * Holds the receiver reported last by any wallet task's onTaskInit. Each report replaces the
     * previous one, and onDestroy unregisters only the one held here.
     */
    private BroadcastReceiver receiverSms;

    /**
     * Fixed channel icons. Their click handlers are set in onCreateView and work apart from the
     * two grids that are filled from the merchant list.
     */
    private ImageView iv_pg_jio, iv_pg_billdesk, iv_pg_ccavenue, iv_wallet_jio, iv_wallet_mbk, iv_pg_zaakpay;
    private Context mContext;
    private View vw_wallet, vw_pg;
    private TextView tv_pg_header, tv_pg_desc, tv_wallet_desc, tv_or;
    private GridView gv_pg, gv_wallet;
    /**
     * Starts from the "orderid" argument. It is replaced by the order-id responses before a JM or
     * MBK payment begins from a grid or from the automatic single-option start.
     */
    String str_orderid;

    /**
     * The full merchant list from the latest merchant response. The MBK wallet icon and the JM
     * gateway icon handlers scan it; it starts empty, so a click before the response finds
     * nothing.
     */
    ArrayList<MerchantDetails> lst_merchantDetails = new ArrayList<>();
    /**
     * Entries flagged as gateway and as wallet. One entry can sit in both lists, and each list
     * that is not empty feeds its grid adapter.
     */
    private ArrayList<MerchantDetails> lst_merchantDetails_pg = new ArrayList<>();
    private ArrayList<MerchantDetails> lst_merchantDetails_wallet = new ArrayList<>();

    //Mbk
    private MobiKwikApiAsync mGenToken, mUserBal, mCreateUser, mTokenRegen, mOtpGenerate;
    /**
     * The active MBK merchant credentials. They come first from the arguments, are then replaced
     * from the merchant list or from the chosen grid item, and are sent in the wallet request
     * maps.
     */
    private String str_mid, str_mname;
    private SessionManager mSession;
    /**
     * Optional order context read from the arguments. It is passed on unchanged to the wallet
     * request maps and to the payment mode fragment bundle.
     */
    private String str_eventid, str_noOfTickets, str_invoiceid, str_membercode, str_billno, str_totamt;
    /**
     * True when the merchant list offers a single channel. In that mode results go to
     * mCallBackFrag instead of this fragment, and the home activity's back press is issued around
     * the launch of the next screen.
     */
    boolean bool_is_single_payoption = false;

    /**
     * These are static, so every instance shares them. The last newInstance call that sets them
     * decides where payment results go.
     */
    static Fragment mCallBackFrag;
    static ClsOrderNowYourOrderedDetailsFragExpandableListAdapter mCallBackFragAdapter;

    /**
     * They default to "", "0" and "". Bundle.getString returns null for a missing key, so an
     * absent argument replaces the default with null.
     */
    private String PropMenuItemDetails = "", intLocAddressId = "0", strLocOrderDate = "";
    /**
     * The "onlywallet" argument, sent as IntLocIsWallet in the requests for pages 3, 4 and 5.
     */
    private int int_onlywallet = 0;

    PaymentOptionsFragment() {

    }

    /**
     * Stores the initiator in the static mCallBackFrag. The initiator must implement
     * onPaymentListener, because result forwarding casts it to that type.
     */
    public static PaymentOptionsFragment newInstance(Fragment frag_initiator) {
        PaymentOptionsFragment fragment = new PaymentOptionsFragment();
        mCallBackFrag = frag_initiator;
        return fragment;

    }

    /**
     * Leaves both static callbacks as an earlier newInstance call set them.
     */
    public static PaymentOptionsFragment newInstance() {

        PaymentOptionsFragment fragment = new PaymentOptionsFragment();
        return fragment;
    }

    /**
     * Stores the adapter for page-5 results and sets mCallBackFrag to the new fragment itself.
     * Results for other pages forwarded through mCallBackFrag therefore reach this same instance.
     */
    public static Fragment newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter frag_initiator) {
        Fragment fragment = new PaymentOptionsFragment();
        mCallBackFragAdapter = frag_initiator;
        mCallBackFrag = fragment;
        return fragment;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the receiver reported last by a wallet task is unregistered. A null field means no
        // task has reported one.
        if (receiverSms != null) {
            getActivity().unregisterReceiver(receiverSms);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.payment_options_v1, container, false);

        // mContext is the host activity. The background task callbacks later use it for dialogs
        // and strings.
        mContext = getActivity();
        mSession = new SessionManager(mContext);

        //Initializations
        Bundle bun = getArguments();
        // The arguments must exist and hold "amt" and "bal" as numeric strings. A null bundle or
        // value throws here, outside any try block, so no view is returned.
        flt_amt = Float.parseFloat(bun.getString("amt")); // amount
        float flt_bal = Float.parseFloat(bun.getString("bal")); // balance
        // getInt and getFloat return 0 when the key is absent, so a missing meal count or rate is
        // sent on as 0.
        intMeals_plaedged = bun.getInt("no_pledge"); // no.of meals
        flt_rate = bun.getFloat("rate"); // unit price of each meal
        strOldToken = bun.getString("token");
        str_orderid = bun.getString("orderid");

        // Bundle.getInt returns 0 for a missing key, so the fallback to page 1 applies only when
        // the read itself throws.
        try {
            int_fromPage = bun.getInt("pagefrom");
        } catch (Exception e) {
            int_fromPage = 1;
            e.printStackTrace();
        }


        // A missing "mobno" makes getString return null, and the NullPointerException from equals
        // goes to the catch. So both a null and an empty number fall back to the session's
        // custMobile.
        try {
            str_mobile = bun.getString("mobno");
            if (str_mobile.equals(""))
                str_mobile = mSession.getDetails("custMobile");

        } catch (Exception e) {
            str_mobile = mSession.getDetails("custMobile");
            e.printStackTrace();
        }

        // Read without a fallback, so an absent "custid" or "restid" is sent on as null.
        str_custid = bun.getString("custid"); // customer id
        str_restid = bun.getString("restid"); // restaurant id
        int_rest_status = bun.getInt("rest_status"); //restaurant status
        str_mid = bun.getString("mid");
        str_mname = bun.getString("mname"); // merchantname
        str_m_secret = bun.getString("m_secret");
        str_m_sikey = bun.getString("m_sikey");

        // These keys are optional. Absent ones give null or 0, and the catch only keeps a failure
        // here from stopping the rest of the setup.
        try {

            int_clubid = bun.getInt("clubid");
            String str_paymode = bun.getString("paymodes");
            str_eventid = bun.getString("eventid");
            str_noOfTickets = bun.getString("noOfTickets");
            str_invoiceid = bun.getString("invoiceid");
            str_membercode = bun.getString("membercode");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            str_billno = bun.getString("billno");
            str_totamt = bun.getString("paidamt");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An absent key here overwrites the field default with null, which is then sent on as null
        // in the maps and bundles.
        try {
            PropMenuItemDetails = bun.getString("PropMenuItemDetails");
            intLocAddressId = bun.getString("intLocAddressId");
            strLocOrderDate = bun.getString("strLocOrderDate");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int_onlywallet = bun.getInt("onlywallet");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All view lookups, listeners and wallet task templates share one try block. Any failure
        // is logged and null is returned as the view.
        try {
            //Initializations
            iv_pg_jio = (ImageView) rootView.findViewById(R.id.iv_pg_jio);
            iv_pg_billdesk = (ImageView) rootView.findViewById(R.id.iv_pg_billdesk);
            iv_pg_zaakpay = (ImageView) rootView.findViewById(R.id.iv_pg_zaakpay);
            iv_pg_ccavenue = (ImageView) rootView.findViewById(R.id.iv_pg_payu);
            iv_wallet_jio = (ImageView) rootView.findViewById(R.id.iv_wallet_jio);
            iv_wallet_mbk = (ImageView) rootView.findViewById(R.id.iv_wallet_mbk);
            gv_pg = (GridView) rootView.findViewById(R.id.grid_pg);
            gv_wallet = (GridView) rootView.findViewById(R.id.grid_wallet);
            tv_pg_header = (TextView) rootView.findViewById(R.id.tv_pg_header);
            tv_pg_desc = (TextView) rootView.findViewById(R.id.tv_pg_desc);
            tv_wallet_desc = (TextView) rootView.findViewById(R.id.tv_wallet_desc);
            tv_or = (TextView) rootView.findViewById(R.id.tv_or);

            vw_pg = rootView.findViewById(R.id.vw_pg_line);
            vw_wallet = rootView.findViewById(R.id.vw_wallet_line);

            // In the gateway grid only JM items start a payment; MBK items and other types do
            // nothing on click. The item comes from the cell's tag, and a null tag is ignored.
            gv_pg.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {

                MerchantDetails item = (MerchantDetails) view.getTag();
                if (item != null) {
                    if (!item.getPaymentType().trim().equalsIgnoreCase("MBK")) {
                        if (item.getPaymentType().trim().equalsIgnoreCase("JM")) {
                            funPriGetNewOrderId(item);
                        }
                    }
                }
            });
            // Any tagged wallet item, JM or MBK, goes to funPriGetNewOrderId. That method fetches
            // a new order id before it picks the web-view path or the wallet path by the item's
            // type.
            gv_wallet.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                MerchantDetails item = (MerchantDetails) view.getTag();

                if (item != null) {

                    funPriGetNewOrderId(item);

                }
            });

            // Only shows an information dialog. Both buttons just dismiss it, and no payment
            // starts from this icon.
            iv_wallet_jio.setOnClickListener((view) -> {

                Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                dialog.setContentView(R.layout.settings_dialog);

                TextView dia_title = (TextView) dialog.findViewById(R.id.tv_headerDialog);
                TextView dia_msg = (TextView) dialog.findViewById(R.id.tv_msgDialog);

                Button dia_positive = (Button) dialog.findViewById(R.id.btn_positive_dialog);
                Button dia_negative = (Button) dialog.findViewById(R.id.btn_negative_dialog);
                View dia_divider = dialog.findViewById(R.id.view_dialog_divider);
                // The divider and the checkbox of settings_dialog are hidden, and the title is set
                // but also hidden, which leaves only the message and the two buttons.
                dia_divider.setVisibility(View.GONE);

                CheckBox chk = (CheckBox) dialog.findViewById(R.id.chk_again);
                chk.setVisibility(View.GONE);

                dia_title.setText(getResources().getString(R.string.title_jio_dialog));
                dia_title.setVisibility(View.GONE);
                dia_msg.setText(getResources().getString(R.string.txt_jio_dialog));
                dia_positive.setText("Proceed");
                dia_negative.setText("Cancel");

                dia_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dia_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            });

            // Copies the credentials of the MBK entries into the fields. With several MBK entries
            // the last one wins, and with none the fields keep their values; no request is sent
            // from here.
            iv_wallet_mbk.setOnClickListener((view) -> {

                Iterator<MerchantDetails> it = lst_merchantDetails.iterator();
                while (it.hasNext()) {
                    MerchantDetails md = it.next();
                    if (md.getPaymentType().trim().equalsIgnoreCase("MBK")) {

                        str_mid = md.getMerchantId();
                        str_mname = md.getMerchantName();
                        str_m_secret = md.getSecretKey();
                        str_m_sikey = md.getSIKey();
                        str_url = md.getUrl();
                    }
                }
            });

            // Opens the web-view activity for a JM gateway payment built from the merchant list,
            // without first fetching a new order id.
            iv_pg_jio.setOnClickListener((view) -> {

                // The static newInstance call registers the result listener before the activity
                // starts. In single-option mode the initiator is registered, otherwise this
                // fragment.
                Intent intent = new Intent(getActivity(), JioMoneyWebViewActivity.class);
                if (bool_is_single_payoption) {
                    JioMoneyWebViewActivity.newInstance(mCallBackFrag);
                } else {
                    JioMoneyWebViewActivity.newInstance(PaymentOptionsFragment.this);
                }
                intent.putExtra("include", "CC|DC|NB|SC");

                // Every JM entry writes the same extras, so the last JM entry in the list decides
                // them. With no JM entry the intent carries only the include filter.
                Iterator<MerchantDetails> it = lst_merchantDetails.iterator();
                while (it.hasNext()) {
                    MerchantDetails md = it.next();
                    if (md.getPaymentType().trim().equalsIgnoreCase("JM")) {
                        intent.putExtra("url", md.getUrl());
                        intent.putExtra("clientid", md.getClientid());
                        intent.putExtra("amount", flt_amt);
                        intent.putExtra("txntype", "PURCHASE");
                        // A fixed timestamp string is sent here, while the order-id tasks below
                        // format the current time.
                        intent.putExtra("timestamp", "20160301102010");
                        intent.putExtra("returnurl", ClsCommons.STR_PAYMENT_HOST_URL + "misimul/purchaseResult.jsp");
                        intent.putExtra("mid", md.getMerchantId());
                        intent.putExtra("merchantname", md.getMerchantName());
                        intent.putExtra("channel", "WEB");
                        intent.putExtra("token", "");
                        intent.putExtra("currency", "INR");
                        intent.putExtra("checksumstr", md.getCheckSumString());
                        intent.putExtra("orderid", str_orderid);
                    }
                }

                // In single-option mode the home activity's back press is issued before
                // startActivity.
                if (bool_is_single_payoption) {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }

                startActivity(intent);

            });
            // Only the include and exclude filters are passed. This icon sets no url, amount or
            // merchant extras.
            iv_pg_billdesk.setOnClickListener((view) -> {

                Intent intent = new Intent(getActivity(), JioMoneyWebViewActivity.class);
                if (bool_is_single_payoption) {
                    JioMoneyWebViewActivity.newInstance(mCallBackFrag);
                } else {
                    JioMoneyWebViewActivity.newInstance(PaymentOptionsFragment.this);
                }
                intent.putExtra("include", "DC");
                intent.putExtra("exclude", "JM|CC");

                if (bool_is_single_payoption) {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }

                startActivity(intent);

            });
            // Launches the same way as the icons above, with only its own include and exclude
            // filters.
            iv_pg_zaakpay.setOnClickListener((view) -> {

                Intent intent = new Intent(getActivity(), JioMoneyWebViewActivity.class);
                if (bool_is_single_payoption) {
                    JioMoneyWebViewActivity.newInstance(mCallBackFrag);
                } else {
                    JioMoneyWebViewActivity.newInstance(PaymentOptionsFragment.this);
                }
                intent.putExtra("include", "JM|CC");
                intent.putExtra("exclude", "CC");

                if (bool_is_single_payoption) {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }

                startActivity(intent);

            });
            // Bound to the iv_pg_payu view. It passes only its include filter and an empty exclude
            // filter.
            iv_pg_ccavenue.setOnClickListener((view) -> {

                Intent intent = new Intent(getActivity(), JioMoneyWebViewActivity.class);
                if (bool_is_single_payoption) {
                    JioMoneyWebViewActivity.newInstance(mCallBackFrag);
                } else {
                    JioMoneyWebViewActivity.newInstance(PaymentOptionsFragment.this);
                }
                intent.putExtra("include", "JM|NB");
                intent.putExtra("exclude", "");


                if (bool_is_single_payoption) {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }

                startActivity(intent);

            });

            // The wallet tasks below are built once as templates. Each chained step builds a new
            // task from a template's getters and runs that copy, because an Android AsyncTask
            // instance can execute only once. This one is OTP generation, message code 504.
            mOtpGenerate = new MobiKwikApiAsync(getActivity(), PaymentOptionsFragment.this, 504,
                    "otpgenerate", int_fromPage, null, new OnMKwikAsyncListener() {
                @Override
                public void onTaskComplete(int int_msg_code, String str_response, ProgressDialog pDialog) {
                }

                @Override
                public void onTaskComplete(int int_msg_code, String str_response, HashMap<String, Object> hMap_params_data) {

                }

                // After OTP generation this fills the request map with the order context and empty
                // transaction fields, then runs token generation with the list [data, request].
                @Override
                public void onTaskComplete(int int_msg_code, HashMap<String, Object> hMap_params_request, HashMap<String, Object> hMap_params_data) {
                    ArrayList<HashMap<String, Object>> al = new ArrayList<>();
                    al.add(hMap_params_data);
                    // txnid, txnstatus, cardno and paymode are overwritten with empty strings, so
                    // values a reused request map may hold do not reach token generation.
                    hMap_params_request.put("txnid", "");
                    hMap_params_request.put("txnstatus", "");
                    hMap_params_request.put("cardno", "");
                    hMap_params_request.put("pledges", intMeals_plaedged);
                    hMap_params_request.put("orderid", str_orderid);
                    hMap_params_request.put("paymode", "");
                    hMap_params_request.put("isnewuser", bool_isNewUser);
                    hMap_params_request.put("billno", str_billno);
                    hMap_params_request.put("paidamt", str_totamt);
                    hMap_params_request.put("custid", str_custid);
                    hMap_params_request.put("restid", str_restid);
                    hMap_params_request.put("PropMenuItemDetails", PropMenuItemDetails);
                    hMap_params_request.put("intLocAddressId", intLocAddressId);
                    hMap_params_request.put("strLocOrderDate", strLocOrderDate);

                    al.add(hMap_params_request);


                    // mGenToken is replaced with a fresh copy before it runs, because the template
                    // or an earlier copy may already have executed.
                    if (mGenToken != null) {
                        mGenToken = new MobiKwikApiAsync(mGenToken.getmContext(), mGenToken.getmFrag(),
                                mGenToken.getInt_msgCode(), mGenToken.getStr_method(),
                                mGenToken.getInt_fromPage(), mGenToken.gethMap_params_data(), mGenToken.getmListener());
                    }
                    mGenToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);

                }

                // Each wallet task may report a broadcast receiver here. It is stored so that
                // onDestroy can unregister it.
                @Override
                public void onTaskInit(int int_msg_code, BroadcastReceiver mReceiverSMS) {
                    receiverSms = mReceiverSMS;
                }

                @Override
                public void onTaskInit(int int_msg_code, ProgressDialog pDialog) {
                }
            });

            // Token generation task, message code 507. Its map-based completion picks the next
            // step from the message code it reports.
            mGenToken = new MobiKwikApiAsync(getActivity(), PaymentOptionsFragment.this, 507,
                    "tokengenerate", int_fromPage, null, new OnMKwikAsyncListener() {
                @Override
                public void onTaskComplete(int int_msg_code, String str_response, ProgressDialog pDialog) {
                }

                @Override
                public void onTaskComplete(int int_msg_code, String str_response, HashMap<String, Object> hMap_params_data) {

                }

                // Moves the new token from the data map into strOldToken and into the request map.
                // If the value is not a String the cast throws, the error is logged, and the old
                // token stays.
                @Override
                public void onTaskComplete(int int_msg_code, HashMap<String, Object> hMap_params_request, HashMap<String, Object> hMap_params_data) {
                    try {
                        strOldToken = (String) hMap_params_data.get("token");
                        hMap_params_request.put("token", strOldToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayList<HashMap<String, Object>> al = new ArrayList<>();
                    al.add(hMap_params_data);
                    al.add(hMap_params_request);

                    // Code 501 goes on to the balance query, 502 to wallet user creation with
                    // extra transaction fields, and 507 runs token generation again; any other
                    // code ends the chain.
                    if (int_msg_code == 501) {

                        if (mUserBal != null) {
                            mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                    mUserBal.getInt_msgCode(), mUserBal.getStr_method(),
                                    mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(), mUserBal.getmListener());
                        }
                        mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);

                    } else if (int_msg_code == 502) {

                        // The create-user request gets empty card, transaction and payment mode
                        // fields plus the order context.
                        hMap_params_request.put("cardno", "");
                        hMap_params_request.put("txnid", "");
                        hMap_params_request.put("paymode", "");

                        hMap_params_request.put("billno", str_billno);
                        hMap_params_request.put("paidamt", str_totamt);
                        hMap_params_request.put("custid", str_custid);
                        hMap_params_request.put("restid", str_restid);
                        hMap_params_request.put("PropMenuItemDetails", PropMenuItemDetails);
                        hMap_params_request.put("intLocAddressId", intLocAddressId);
                        hMap_params_request.put("strLocOrderDate", strLocOrderDate);

                        // The request map is appended a second time, so the list passed to
                        // create-user holds data, request, request.
                        al.add(hMap_params_request);

                        if (mCreateUser != null) {
                            mCreateUser = new MobiKwikApiAsync(mCreateUser.getmContext(), mCreateUser.getmFrag(),
                                    mCreateUser.getInt_msgCode(), mCreateUser.getStr_method(),
                                    mCreateUser.getInt_fromPage(), mCreateUser.gethMap_params_data(), mCreateUser.getmListener());
                        }
                        mCreateUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);
                    } else if (int_msg_code == 507) {
                        // the OTP entered again after a wrong one: generate the token with it
                        mGenToken = new MobiKwikApiAsync(mGenToken.getmContext(), mGenToken.getmFrag(),
                                mGenToken.getInt_msgCode(), mGenToken.getStr_method(),
                                mGenToken.getInt_fromPage(), mGenToken.gethMap_params_data(), mGenToken.getmListener());
                        mGenToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);
                    }
                }

                @Override
                public void onTaskInit(int int_msg_code, BroadcastReceiver mReceiverSMS) {
                    receiverSms = mReceiverSMS;
                }

                @Override
                public void onTaskInit(int int_msg_code, ProgressDialog pDialog) {
                }
            });

            // Balance query task, message code 501. Its string completion opens
            // ClsPaymentModeFragment_v1 with the wallet state.
            mUserBal = new MobiKwikApiAsync(getActivity(), PaymentOptionsFragment.this, 501,
                    "userbalance", int_fromPage, null, new OnMKwikAsyncListener() {
                @Override
                public void onTaskComplete(int int_msg_code, String str_response, ProgressDialog pDialog) {
                    // Message code 1 counts as a new wallet user, so an empty token and a balance
                    // of 0 are passed on.
                    if (int_msg_code == 1) {
                        bool_isNewUser = true;
                        // The bundle repeats the keys read in onCreateView and adds NewUser. Here
                        // "bal" is put as a float, while onCreateView reads "bal" as a string.
                        Bundle bun = new Bundle();
                        Fragment frag;
                        if (bool_is_single_payoption) {
                            frag = ClsPaymentModeFragment_v1.newInstance(mCallBackFrag);
                        } else {
                            frag = ClsPaymentModeFragment_v1.newInstance(PaymentOptionsFragment.this);
                        }
                        bun.putString("token", "");
                        bun.putBoolean("NewUser", bool_isNewUser);
                        bun.putFloat("rate", flt_rate);
                        bun.putInt("no_pledge", intMeals_plaedged); // meals
                        bun.putFloat("amt", flt_amt); // price
                        bun.putFloat("bal", 0); // balance
                        bun.putString("orderid", str_orderid);
                        bun.putString("custid", str_custid); // customer id
                        bun.putString("restid", str_restid); // restaurant id
                        bun.putInt("rest_status", int_rest_status);
                        bun.putString("mobno", str_mobile);
                        bun.putString("mid", str_mid);
                        bun.putString("mname", str_mname); // merchantname
                        bun.putString("m_secret", str_m_secret);
                        bun.putString("m_sikey", str_m_sikey);
                        bun.putInt("pagefrom", int_fromPage);
                        bun.putInt("clubid", int_clubid);
                        bun.putString("eventid", str_eventid);
                        bun.putString("noOfTickets", str_noOfTickets);
                        bun.putString("invoiceid", str_invoiceid);
                        bun.putString("membercode", str_membercode);
                        bun.putString("billno", str_billno);
                        bun.putString("paidamt", str_totamt);
                        bun.putString("PropMenuItemDetails", PropMenuItemDetails);
                        bun.putString("intLocAddressId", intLocAddressId);
                        bun.putString("strLocOrderDate", strLocOrderDate);
                        frag.setArguments(bun);

                        // In single-option mode the back press runs before the new fragment
                        // replaces the navigation content.
                        if (bool_is_single_payoption) {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        }

                        try {
                            // A failure to switch fragments is only logged.
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Bundle bun = new Bundle();
                        Fragment frag;
                        if (bool_is_single_payoption) {
                            frag = ClsPaymentModeFragment_v1.newInstance(mCallBackFrag);
                        } else {
                            frag = ClsPaymentModeFragment_v1.newInstance(PaymentOptionsFragment.this);
                        }

                        // A response without a numeric balanceamount leaves the balance at 0. A
                        // body of {"balanceamount": 125.5} puts 125.5f into the bundle.
                        float wallet_bal = 0;
                        try {

                            JSONObject jsonObj = new JSONObject(str_response);
                            wallet_bal = (float) jsonObj.getDouble("balanceamount");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An existing user gets the current strOldToken and the bool_isNewUser
                        // value set by the wallet query.
                        bun.putString("token", strOldToken);
                        bun.putBoolean("NewUser", bool_isNewUser);
                        bun.putFloat("rate", flt_rate);
                        bun.putInt("no_pledge", intMeals_plaedged); // meals
                        bun.putFloat("amt", flt_amt); // price
                        bun.putFloat("bal", wallet_bal); // balance
                        bun.putString("orderid", str_orderid);
                        bun.putString("custid", str_custid); // customer id
                        bun.putString("restid", str_restid); // restaurant id
                        bun.putInt("rest_status", int_rest_status);
                        bun.putString("mobno", str_mobile);
                        bun.putString("mid", str_mid);
                        bun.putString("mname", str_mname); // merchantname
                        bun.putString("m_secret", str_m_secret);
                        bun.putString("m_sikey", str_m_sikey);
                        bun.putInt("pagefrom", int_fromPage);
                        bun.putInt("clubid", int_clubid);
                        bun.putString("eventid", str_eventid);
                        bun.putString("noOfTickets", str_noOfTickets);
                        bun.putString("invoiceid", str_invoiceid);
                        bun.putString("membercode", str_membercode);
                        bun.putString("billno", str_billno);
                        bun.putString("paidamt", str_totamt);
                        bun.putString("PropMenuItemDetails", PropMenuItemDetails);
                        bun.putString("intLocAddressId", intLocAddressId);
                        bun.putString("strLocOrderDate", strLocOrderDate);
                        frag.setArguments(bun);

                        if (bool_is_single_payoption) {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        }

                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onTaskComplete(int int_msg_code, String str_response, HashMap<String, Object> hMap_params_data) {

                }

                // On map-based completion, code 503 ends the chain, 501 runs the balance query
                // again and 504 goes to OTP generation; other codes do nothing.
                @Override
                public void onTaskComplete(int int_msg_code, HashMap<String, Object> hMap_params_request, HashMap<String, Object> hMap_params_data) {
                    ArrayList<HashMap<String, Object>> al = new ArrayList<>();
                    al.add(hMap_params_data);
                    al.add(hMap_params_request);

                    if (int_msg_code != 503) {

                        if (int_msg_code == 501) {
                            if (mUserBal != null) {
                                mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                        mUserBal.getInt_msgCode(), mUserBal.getStr_method(),
                                        mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(), mUserBal.getmListener());
                            }
                            mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);
                        } else if (int_msg_code == 504) {
                            if (mOtpGenerate != null) {
                                mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(), mOtpGenerate.getmFrag(),
                                        mOtpGenerate.getInt_msgCode(), mOtpGenerate.getStr_method(),
                                        mOtpGenerate.getInt_fromPage(), mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                            }
                            mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);
                        }
                    }
                }

                @Override
                public void onTaskInit(int int_msg_code, BroadcastReceiver mReceiverSMS) {
                    receiverSms = mReceiverSMS;
                }

                @Override
                public void onTaskInit(int int_msg_code, ProgressDialog pDialog) {
                }
            });

            // Wallet user creation task, message code 502. Only its receiver report is handled
            // here; its completions do nothing in this fragment.
            mCreateUser = new MobiKwikApiAsync(getActivity(), PaymentOptionsFragment.this, 502,
                    "createwalletuser", int_fromPage, null, new OnMKwikAsyncListener() {
                @Override
                public void onTaskComplete(int int_msg_code, String str_response, ProgressDialog pDialog) {
                }

                @Override
                public void onTaskComplete(int int_msg_code, String str_response, HashMap<String, Object> hMap_params_data) {

                }

                @Override
                public void onTaskInit(int int_msg_code, BroadcastReceiver mReceiverSMS) {
                    receiverSms = mReceiverSMS;
                }

                @Override
                public void onTaskComplete(int int_msg_code, HashMap<String, Object> hMap_params_request, HashMap<String, Object> hMap_params_data) {

                }

                @Override
                public void onTaskInit(int int_msg_code, ProgressDialog pDialog) {
                }
            });

            // Token regeneration task, message code 1, used when a token is already stored. Like
            // token generation, it stores the returned token before it picks the next step.
            mTokenRegen = new MobiKwikApiAsync(getActivity(), PaymentOptionsFragment.this, 1,
                    "tokenregenerate", int_fromPage, null, new OnMKwikAsyncListener() {
                @Override
                public void onTaskComplete(int int_msg_code, String str_response, ProgressDialog pDialog) {
                }

                @Override
                public void onTaskComplete(int int_msg_code, String str_response, HashMap<String, Object> hMap_params_data) {

                }

                @Override
                public void onTaskInit(int int_msg_code, BroadcastReceiver mReceiverSMS) {
                    receiverSms = mReceiverSMS;
                }

                @Override
                public void onTaskInit(int int_msg_code, ProgressDialog pDialog) {
                }

                @Override
                public void onTaskComplete(int int_msg_code, HashMap<String, Object> hMap_params_request, HashMap<String, Object> hMap_params_data) {
                    try {
                        strOldToken = (String) hMap_params_data.get("token");
                        hMap_params_request.put("token", strOldToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<HashMap<String, Object>> al = new ArrayList<>();
                    al.add(hMap_params_data);
                    al.add(hMap_params_request);

                    // Code 501 goes on to the balance query and 504 to OTP generation; other codes
                    // end here.
                    if (int_msg_code == 501) {

                        if (mUserBal != null) {
                            mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                    mUserBal.getInt_msgCode(), mUserBal.getStr_method(),
                                    mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(), mUserBal.getmListener());
                        }
                        mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);

                    } else if (int_msg_code == 504) {

                        if (mOtpGenerate != null) {
                            mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(), mOtpGenerate.getmFrag(),
                                    mOtpGenerate.getInt_msgCode(), mOtpGenerate.getStr_method(),
                                    mOtpGenerate.getInt_fromPage(), mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                        }
                        mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);
                    }
                }
            });

            return rootView;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the merchant list once the host activity exists. The request map follows the same page
     * rules as the order-id helpers below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {


            HashMap<String, Object> map = new HashMap<>();

            // Page 1 asks with restaurant id "0"; other pages send the restaurant id from the
            // arguments.
            if (int_fromPage == 1) {
                map.put("IntLocRestaurantId", "0");
            } else {
                map.put("IntLocRestaurantId", str_restid);
            }

            // For page 3 the map gets the club id from the arguments, IntLocFlag 3 and
            // IntLocIsWallet. Pages other than 3 and 4 send club id 0.
            if (int_fromPage == 3 || int_fromPage == 4) {
                map.put("IntLocClubId", int_clubid);
                map.put("IntLocFlag", int_fromPage);
                map.put("IntLocIsWallet", int_onlywallet);
            } else {
                map.put("IntLocClubId", 0);
            }

            // Page 5 keeps club id 0 from the branch above and adds flag 5 and the wallet-only
            // value.
            if (int_fromPage == 5) {
                map.put("IntLocFlag", 5);
                map.put("IntLocIsWallet", int_onlywallet);
            }


            new ClsAsyncGetMerchant().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the MBK path by fetching the order id and stored token. ClsAsyncGetPledgeHistory then
     * chooses between a wallet query and a token regeneration.
     */
    private void funPub_callMbk() {
        try {

            HashMap<String, Object> map = new HashMap<>();


            if (int_fromPage == 1) {

                // For page 1 in restaurant mode the ids depend on the active session entry. When
                // it is the logged-in user, that user id is sent with restaurant "0"; otherwise
                // customer "0" is sent with the entry's id as restaurant.
                if (mSession.iSResto()) {
                    try {
                        ClsStoredRetoAndUserItem item = mSession.getCurrentActiveUSerSessionDetails();
                        if (item.getId().equals(mSession.getDetails("UserId"))) {
                            map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            map.put("IntLocRestaurantId", "0");
                        } else {
                            map.put("IntLocCustomerId", "0");
                            map.put("IntLocRestaurantId", item.getId());
                        }

                    } catch (Exception e) {
                        // If the session lookup throws, the request is still sent, only without
                        // the two id entries.
                        e.printStackTrace();
                    }

                } else {
                    map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    map.put("IntLocRestaurantId", "0");
                }

                // The merchant id comes from ClsCommons.STR_MID, which the merchant list parse or
                // an MBK grid choice sets.
                map.put("StrLocMerchantId", ClsCommons.STR_MID);
                new ClsAsyncGetPledgeHistory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);

            } else {

                // Other pages send the customer id from the arguments and no restaurant id.
                map.put("IntLocCustomerId", str_custid);
                map.put("StrLocMerchantId", ClsCommons.STR_MID);
                new ClsAsyncGetPledgeHistory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a fresh order id and token, then opens the web-view activity for the given JM entry.
     * bool_isPG and bool_W pick the extras block in ClsAsyncGetJioOrderid.
     */
    private void funPub_callJio(boolean bool_isPG, boolean bool_W, MerchantDetails item) {

        HashMap<String, Object> hMap_params = new HashMap<>();

        if (int_fromPage == 1)
            hMap_params.put("IntLocRestaurantId", "0");
        else
            hMap_params.put("IntLocRestaurantId", str_restid);

        if (int_fromPage == 3 || int_fromPage == 4) {
            hMap_params.put("IntLocClubId", int_clubid);
            hMap_params.put("IntLocFlag", int_fromPage);
            hMap_params.put("IntLocIsWallet", int_onlywallet);
        } else {
            hMap_params.put("IntLocClubId", 0);
        }

        if (int_fromPage == 5) {
            hMap_params.put("IntLocFlag", 5);
            hMap_params.put("IntLocIsWallet", int_onlywallet);
        }

        // The order-id request carries only the customer id and ClsCommons.STR_MID.
        HashMap<String, Object> hMap_params1 = new HashMap<>();
        hMap_params1.put("IntLocCustomerId", str_custid);
        hMap_params1.put("StrLocMerchantId", ClsCommons.STR_MID);

        new ClsAsyncGetJioOrderid(item, bool_isPG, bool_W).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap_params1);

    }

    /**
     * Loads the merchant channel list in the background, shows a progress dialog meanwhile, and
     * lays out the screen from the result.
     */
    class ClsAsyncGetMerchant extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ClsCustomProgressDialog.ctor(getActivity());
            pDialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Failures come back as text in the result string, and onPostExecute tells them apart
            // by substring.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "GetSecretKey/FunPubGetRestaurantSecretKey");
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);


            // If the fragment left its activity while the request ran, only the dialog is closed.
            // getString and the view changes below need an attached fragment.
            if (isDetached() || !isAdded()) {//Check if fragment is still active
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                return;
            }

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // The checks run in order: a result containing "not responding" is a network error,
            // one containing "error has occurred" is a server error, and exactly "[]" (in any
            // case) is an empty list, which also hides the headers and lines.
            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            } else if (result.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, getString(R.string.no_data));
                tv_or.setVisibility(View.GONE);
                tv_pg_desc.setVisibility(View.GONE);
                tv_pg_header.setVisibility(View.GONE);
                tv_wallet_desc.setVisibility(View.GONE);
                vw_pg.setVisibility(View.GONE);
                vw_wallet.setVisibility(View.GONE);

            } else {

                Gson gson = new Gson();
                // Fallbacks for the last JM entry flagged as gateway and as wallet. The loop
                // replaces them when such entries exist.
                MerchantDetails item_jio_pg = new MerchantDetails();
                MerchantDetails item_jio_wallet = new MerchantDetails();

                try {
                    // Gson reads the UTF-8 bytes of the result as a list of MerchantDetails.
                    // Malformed JSON throws, and the outer catch ends the layout step.
                    InputStream stream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                    Reader reader = new InputStreamReader(stream);

                    Type listType = new TypeToken<ArrayList<MerchantDetails>>() {
                    }.getType();
                    lst_merchantDetails = gson.fromJson(reader, listType);

                    // A list that parses but is empty hides every icon, header and line and shows
                    // a validation dialog.
                    if (lst_merchantDetails.isEmpty()) {
                        ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                        iv_pg_jio.setVisibility(View.GONE);
                        iv_pg_billdesk.setVisibility(View.GONE);
                        iv_pg_zaakpay.setVisibility(View.GONE);
                        iv_pg_ccavenue.setVisibility(View.GONE);
                        iv_wallet_jio.setVisibility(View.GONE);
                        iv_wallet_mbk.setVisibility(View.GONE);
                        tv_or.setVisibility(View.GONE);
                        tv_pg_desc.setVisibility(View.GONE);
                        tv_pg_header.setVisibility(View.GONE);
                        tv_wallet_desc.setVisibility(View.GONE);
                        vw_pg.setVisibility(View.GONE);
                        vw_wallet.setVisibility(View.GONE);
                    } else {

                        // Counts of JM and MBK entries for each section. The visibility and
                        // single-option tests below compare them with exactly 0 or 1.
                        int int_jio_pg = 0, int_jio_w = 0, int_mbk_pg = 0, int_mbk_w = 0;

                        Iterator<MerchantDetails> it = lst_merchantDetails.iterator();


                        while (it.hasNext()) {
                            MerchantDetails md = it.next();
                            // A JM entry can count for both sections: IsPaymentGateway 1 adds it
                            // to the gateway list, and IsWallet 1 adds it to the wallet list.
                            if (md.getPaymentType().trim().equalsIgnoreCase("JM")) {

                                if (md.getIsPaymentGateway() == 1) {
                                    lst_merchantDetails_pg.add(md);
                                    int_jio_pg += 1;
                                    item_jio_pg = md;
                                }

                                if (md.getIsWallet() == 1) {
                                    lst_merchantDetails_wallet.add(md);
                                    int_jio_w += 1;
                                    item_jio_wallet = md;
                                }

                            } else if (md.getPaymentType().trim().equalsIgnoreCase("MBK")) {

                                if (md.getIsPaymentGateway() == 1) {
                                    lst_merchantDetails_pg.add(md);
                                    int_mbk_pg += 1;
                                }
                                if (md.getIsWallet() == 1) {
                                    lst_merchantDetails_wallet.add(md);
                                    int_mbk_w += 1;
                                }

                                // The credentials come from the first entry in the wallet list so
                                // far, which may be a JM entry listed earlier. If that list is
                                // still empty, get(0) throws into the outer catch.
                                str_mid = lst_merchantDetails_wallet.get(0).getMerchantId();
                                str_mname = lst_merchantDetails_wallet.get(0).getMerchantName();
                                str_m_secret = lst_merchantDetails_wallet.get(0).getSecretKey();
                                str_m_sikey = lst_merchantDetails_wallet.get(0).getSIKey();
                                str_url = lst_merchantDetails_wallet.get(0).getUrl();

                                try {

                                    // The credentials are also copied into the static ClsCommons
                                    // and ClsInvokeWS fields. STR_MID is then read by the order-id
                                    // and pledge requests.
                                    ClsCommons.STR_MID = str_mid;
                                    ClsCommons.STR_MERCHANTNAME = str_mname;
                                    ClsCommons.STR_SECRET = str_m_secret;
                                    ClsCommons.STR_SI_KEY = str_m_sikey;
                                    ClsInvokeWS.STR_MOBIKWIK_URL = str_url;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                        // Each grid gets an adapter only when its list is not empty. The click
                        // handlers read the item from each cell's tag.
                        if (lst_merchantDetails_pg.size() != 0) {
                            GridPaymentOptionAdapter adapter = new GridPaymentOptionAdapter(getActivity(), lst_merchantDetails_pg);
                            gv_pg.setAdapter(adapter);
                        }

                        if (lst_merchantDetails_wallet.size() != 0) {
                            GridPaymentOptionAdapter adapter = new GridPaymentOptionAdapter(getActivity(), lst_merchantDetails_wallet);
                            gv_wallet.setAdapter(adapter);
                        }


                        // Both sections stay visible when a gateway count and a wallet count are
                        // 1. For example, a JM gateway+wallet entry plus an MBK wallet entry gives
                        // jio_pg 1, jio_w 1, mbk_pg 0 and mbk_w 1, so the second clause holds.
                        if ((int_jio_pg == 1 && int_jio_w == 1 && int_mbk_w == 1 && int_mbk_pg == 1) || (int_jio_pg == 1 || int_mbk_pg == 1) && (int_jio_w == 1 || int_mbk_w == 1)) {
                            // both sections stay visible
                        } else if ((int_jio_pg == 0 || int_mbk_pg == 0) && (int_jio_w == 1 || int_mbk_w == 1)) {

                            // With counts of 0 or 1, this branch is reached when only a wallet
                            // count is 1. The gateway header, its text, its line and the "or"
                            // label are hidden.
                            tv_or.setVisibility(View.GONE);
                            tv_pg_desc.setVisibility(View.GONE);
                            tv_pg_header.setVisibility(View.GONE);
                            vw_pg.setVisibility(View.GONE);

                        } else if ((int_jio_pg == 1 || int_mbk_pg == 1) && (int_jio_w == 0 || int_mbk_w == 0)) {

                            // Gateway-only case: the "or" label, the wallet text and the wallet
                            // line are hidden.
                            tv_or.setVisibility(View.GONE);
                            tv_wallet_desc.setVisibility(View.GONE);
                            vw_wallet.setVisibility(View.GONE);

                        }

                        // The first five tests keep single-option mode off when both MBK counts
                        // are 1 or when a JM count of 1 meets an MBK count of 1. The same example
                        // as above matches the first test here.
                        if ((int_jio_pg == 1 || int_jio_w == 1) && (int_mbk_w == 1 || int_mbk_pg == 1)) {
                            bool_is_single_payoption = false;
                        } else if ((int_jio_pg == 1 || int_jio_w == 1) && (int_mbk_w == 0 && int_mbk_pg == 1)) {
                            bool_is_single_payoption = false;
                        } else if ((int_jio_pg == 1 || int_jio_w == 1) && (int_mbk_w == 1 && int_mbk_pg == 0)) {
                            bool_is_single_payoption = false;
                        } else if ((int_jio_pg == 1 || int_jio_w == 0) && (int_mbk_w == 1 && int_mbk_pg == 1)) {
                            bool_is_single_payoption = false;
                        } else if ((int_jio_pg == 0 || int_jio_w == 1) && (int_mbk_w == 1 && int_mbk_pg == 1)) {
                            bool_is_single_payoption = false;
                        } else if ((int_jio_pg == 1 && int_jio_w == 1) && (int_mbk_w == 0 && int_mbk_pg == 0)) {
                            // JM gateway and JM wallet with no MBK entry: single-option mode is
                            // set, but nothing starts automatically.
                            bool_is_single_payoption = true;
                        } else if ((int_jio_pg == 1 || int_jio_w == 0) && (int_mbk_w == 0 && int_mbk_pg == 0)) {
                            // One JM entry flagged only as gateway gives jio_pg 1 and all other
                            // counts 0. Every earlier test fails and this one holds, so the JM
                            // gateway payment starts at once, with the wallet text and the gateway
                            // line hidden.
                            bool_is_single_payoption = true;
                            funPub_callJio(true, false, item_jio_pg);
                            tv_wallet_desc.setVisibility(View.GONE);
                            vw_pg.setVisibility(View.GONE);

                        } else if ((int_jio_pg == 0 || int_jio_w == 1) && (int_mbk_w == 0 && int_mbk_pg == 0)) {
                            // With only a JM wallet entry (jio_w 1, the rest 0), the test before
                            // fails on jio_w, and this one starts the JM wallet payment.
                            bool_is_single_payoption = true;
                            funPub_callJio(false, true, item_jio_wallet);
                            tv_pg_desc.setVisibility(View.GONE);
                            tv_pg_header.setVisibility(View.GONE);
                            vw_pg.setVisibility(View.GONE);

                        } else if ((int_jio_pg == 0 && int_jio_w == 0) && (int_mbk_w == 1 || int_mbk_pg == 0)) {
                            // With only an MBK wallet entry (mbk_w 1, the rest 0), this is the
                            // first test that matches. The wallet flow starts through
                            // funPub_callMbk, and the gateway section is hidden.
                            bool_is_single_payoption = true;
                            funPub_callMbk();
                            tv_pg_desc.setVisibility(View.GONE);
                            tv_pg_header.setVisibility(View.GONE);
                            vw_pg.setVisibility(View.GONE);

                        } else if ((int_jio_pg == 0 && int_jio_w == 0) && (int_mbk_w == 0 || int_mbk_pg == 1)) {
                            // With only an MBK gateway entry (mbk_pg 1, the rest 0), the previous
                            // test fails on mbk_w. This one starts the wallet flow and hides the
                            // wallet section.
                            bool_is_single_payoption = true;
                            funPub_callMbk();
                            tv_or.setVisibility(View.GONE);
                            tv_wallet_desc.setVisibility(View.GONE);
                            vw_wallet.setVisibility(View.GONE);
                        } else if ((int_jio_pg == 0 && int_jio_w == 0) && (int_mbk_w == 1 || int_mbk_pg == 1)) {
                            bool_is_single_payoption = true;
                            funPub_callMbk();
                        } else {
                            // Any other combination hides all headers, descriptions, lines and the
                            // "or" label.
                            tv_or.setVisibility(View.GONE);
                            tv_pg_desc.setVisibility(View.GONE);
                            tv_pg_header.setVisibility(View.GONE);
                            tv_wallet_desc.setVisibility(View.GONE);
                            vw_pg.setVisibility(View.GONE);
                            vw_wallet.setVisibility(View.GONE);
                        }


                    }
                } catch (Exception e) {
                    // Any failure in parsing or layout after the request is only logged.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Fetches the order id and the stored wallet token for the MBK path. Depending on the token,
     * it then starts either a wallet query or a token regeneration.
     */
    class ClsAsyncGetPledgeHistory extends AsyncTask<HashMap<String, Object>, Void, String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Page 1 calls the pledge-details endpoint and expects a ClsPledge object. Other pages
            // call the order-id endpoint and expect OrderId and Token fields.
            if (int_fromPage == 1)
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CustomerPledgeDetails/GetFunPubRateOfPledge");
            else
                return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "OrderId/GetFunPubRateOfPledge");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Failure texts are recognised by the same substrings as in the merchant request.
            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            } else if (result.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, getString(R.string.no_data));
            } else {
                if (int_fromPage == 1) {
                    Gson gson = new Gson();
                    try {
                        InputStream stream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                        Reader reader = new InputStreamReader(stream);
                        Type pledgeType = new TypeToken<ClsPledge>() {
                        }.getType();
                        ClsPledge pledge = gson.fromJson(reader, pledgeType);

                        try {
                            str_orderid = pledge.getOrderId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Without pledge details, strOldToken keeps its earlier value, which
                        // starts as the "token" argument.
                        if (pledge.getPledgeDetails() != null)
                            strOldToken = pledge.getPledgeDetails().getToken();

                    } catch (Exception e) {

                    }
                } else {

                    try {

                        JSONObject obj = new JSONObject(result);
                        // A missing OrderId or Token makes getString throw. If only Token is
                        // missing, the order id has already been replaced, and the failure is only
                        // logged.
                        str_orderid = obj.getString("OrderId");
                        strOldToken = obj.getString("Token");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Token rules: an empty token leads to the wallet query (message code 500,
                // existingusercheck), a non-empty one to token regeneration, and a null one to the
                // same wallet query.
                if (strOldToken != null) {

                    if (strOldToken.equals("")) {

                        // The lists passed between wallet tasks hold the data map at index 0 and
                        // the request map at index 1.
                        ArrayList<HashMap<String, Object>> al = new ArrayList<>();

                        HashMap<String, Object> hMap_params_data = new HashMap<>();
                        hMap_params_data.put("cell", str_mobile);
                        hMap_params_data.put("msgcode", 500);
                        hMap_params_data.put("action", "existingusercheck");
                        hMap_params_data.put("mid", str_mid);
                        hMap_params_data.put("merchantname", str_mname);
                        al.add(hMap_params_data);

                        HashMap<String, Object> hMap_params_request = new HashMap<>();
                        // The request map sends amount 0f with msgcode 501. The sum to pay travels
                        // separately as "amt", taken from flt_amt.
                        hMap_params_request.put("amount", 0f);
                        hMap_params_request.put("token", strOldToken);
                        hMap_params_request.put("mobno", str_mobile);
                        hMap_params_request.put("msgcode", 501);
                        hMap_params_request.put("mid", str_mid);
                        hMap_params_request.put("mname", str_mname);
                        hMap_params_request.put("amt", flt_amt);
                        hMap_params_request.put("pledges", intMeals_plaedged);
                        hMap_params_request.put("billno", str_billno);
                        hMap_params_request.put("paidamt", str_totamt);
                        hMap_params_request.put("custid", str_custid);
                        hMap_params_request.put("restid", str_restid);
                        hMap_params_request.put("PropMenuItemDetails", PropMenuItemDetails);
                        hMap_params_request.put("intLocAddressId", intLocAddressId);
                        hMap_params_request.put("strLocOrderDate", strLocOrderDate);
                        al.add(hMap_params_request);

                        // The query task also gets the request map as its own parameter data, so
                        // the same map object is reachable from both places.
                        MobiKwikApiAsync mQuery = new MobiKwikApiAsync(getActivity(), PaymentOptionsFragment.this, 500,
                                "querywallet", int_fromPage, hMap_params_request, new OnMKwikAsyncListener() {
                            @Override
                            public void onTaskComplete(int int_msg_code, String str_response, ProgressDialog pDialog) {
                                // String completion is treated as a new user: NewUser true, an
                                // empty token and a balance of 0 go to the payment mode fragment.
                                bool_isNewUser = true;
                                Bundle bun = new Bundle();
                                Fragment frag;
                                if (bool_is_single_payoption) {
                                    frag = ClsPaymentModeFragment_v1.newInstance(mCallBackFrag);
                                } else {
                                    frag = ClsPaymentModeFragment_v1.newInstance(PaymentOptionsFragment.this);
                                }
                                bun.putString("token", "");
                                bun.putBoolean("NewUser", bool_isNewUser);
                                bun.putFloat("rate", flt_rate);
                                bun.putInt("no_pledge", intMeals_plaedged); // meals
                                bun.putFloat("amt", flt_amt); // price
                                bun.putFloat("bal", 0); // balance
                                bun.putString("orderid", str_orderid);
                                bun.putString("custid", str_custid); // customer id
                                bun.putString("restid", str_restid); // restaurant id
                                bun.putInt("rest_status", int_rest_status);
                                bun.putString("mobno", str_mobile);
                                bun.putString("mid", str_mid);
                                bun.putString("mname", str_mname); // merchantname
                                bun.putString("m_secret", str_m_secret);
                                bun.putString("m_sikey", str_m_sikey);
                                bun.putInt("pagefrom", int_fromPage);
                                bun.putInt("clubid", int_clubid);
                                bun.putString("eventid", str_eventid);
                                bun.putString("noOfTickets", str_noOfTickets);
                                bun.putString("invoiceid", str_invoiceid);
                                bun.putString("membercode", str_membercode);
                                bun.putString("billno", str_billno);
                                bun.putString("paidamt", str_totamt);
                                bun.putString("PropMenuItemDetails", PropMenuItemDetails);
                                bun.putString("intLocAddressId", intLocAddressId);
                                bun.putString("strLocOrderDate", strLocOrderDate);
                                frag.setArguments(bun);

                                // In single-option mode the back press comes before the fragment
                                // switch.
                                if (bool_is_single_payoption) {
                                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                                }

                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onTaskComplete(int int_msg_code, String str_response, HashMap<String, Object> hMap_params_data) {

                            }

                            @Override
                            public void onTaskComplete(int int_msg_code, HashMap<String, Object> hMap_params_request, HashMap<String, Object> hMap_params_data) {
                                ArrayList<HashMap<String, Object>> al = new ArrayList<>();
                                al.add(hMap_params_data);
                                al.add(hMap_params_request);
                                // Map-based completion marks an existing wallet user. Code 504
                                // goes to OTP generation and 501 to the balance query; other codes
                                // stop here.
                                bool_isNewUser = false;
                                if (int_msg_code == 504) {

                                    if (mOtpGenerate != null) {
                                        mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(), mOtpGenerate.getmFrag(),
                                                mOtpGenerate.getInt_msgCode(), mOtpGenerate.getStr_method(),
                                                mOtpGenerate.getInt_fromPage(), mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                                    }
                                    mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);

                                } else if (int_msg_code == 501) {

                                    if (mUserBal != null) {
                                        mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                                mUserBal.getInt_msgCode(), mUserBal.getStr_method(),
                                                mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(), mUserBal.getmListener());
                                    }
                                    mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);
                                }
                            }

                            @Override
                            public void onTaskInit(int int_msg_code, BroadcastReceiver mReceiverSMS) {
                                receiverSms = mReceiverSMS;
                            }

                            @Override
                            public void onTaskInit(int int_msg_code, ProgressDialog pDialog) {
                            }
                        });
                        // The query runs through a copy rebuilt from its own getters, in the same
                        // way the chained tasks do.
                        mQuery = new MobiKwikApiAsync(mQuery.getmContext(), mQuery.getmFrag(),
                                mQuery.getInt_msgCode(), mQuery.getStr_method(), mQuery.getInt_fromPage(),
                                mQuery.gethMap_params_data(), mQuery.getmListener());
                        mQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);

                    } else {


                        // A stored token marks an existing wallet user, so the token is
                        // regenerated before the balance step.
                        bool_isNewUser = false;

                        ArrayList<HashMap<String, Object>> al = new ArrayList<>();

                        HashMap<String, Object> hMap_params_data = new HashMap<>();
                        hMap_params_data.put("token", strOldToken);
                        hMap_params_data.put("cell", str_mobile);
                        // The data map carries the stored token with msgcode 507 and tokentype 1.
                        // The request map below holds msgcode 501 and a Pending txnstatus.
                        hMap_params_data.put("msgcode", 507);
                        hMap_params_data.put("tokentype", 1);
                        hMap_params_data.put("mid", str_mid);
                        hMap_params_data.put("merchantname", str_mname);
                        hMap_params_data.put("email", "");
                        al.add(hMap_params_data);

                        HashMap<String, Object> hMap_params_request = new HashMap<>();
                        hMap_params_request.put("amount", 0f);
                        hMap_params_request.put("token", strOldToken);
                        hMap_params_request.put("mobno", str_mobile);
                        hMap_params_request.put("msgcode", 501);
                        hMap_params_request.put("mid", str_mid);
                        hMap_params_request.put("mname", str_mname);
                        hMap_params_request.put("amt", flt_amt);
                        hMap_params_request.put("orderid", str_orderid);
                        hMap_params_request.put("txnstatus", "Pending");
                        hMap_params_request.put("cardno", "");
                        hMap_params_request.put("txnid", "");
                        hMap_params_request.put("pledges", intMeals_plaedged);
                        hMap_params_request.put("paymode", "");

                        hMap_params_request.put("billno", str_billno);
                        hMap_params_request.put("paidamt", str_totamt);
                        hMap_params_request.put("custid", str_custid);
                        hMap_params_request.put("restid", str_restid);
                        hMap_params_request.put("PropMenuItemDetails", PropMenuItemDetails);
                        hMap_params_request.put("intLocAddressId", intLocAddressId);
                        hMap_params_request.put("strLocOrderDate", strLocOrderDate);
                        al.add(hMap_params_request);

                        // mTokenRegen is replaced by a fresh copy before each run.
                        if (mTokenRegen != null) {
                            mTokenRegen = new MobiKwikApiAsync(mTokenRegen.getmContext(), mTokenRegen.getmFrag(),
                                    mTokenRegen.getInt_msgCode(), mTokenRegen.getStr_method(), mTokenRegen.getInt_fromPage(),
                                    mTokenRegen.gethMap_params_data(), mTokenRegen.getmListener());
                        }
                        mTokenRegen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);

                    }

                } else {

                    // Null token: the same wallet query as in the empty-token case above.
                    ArrayList<HashMap<String, Object>> al = new ArrayList<>();

                    HashMap<String, Object> hMap_params_data = new HashMap<>();
                    hMap_params_data.put("cell", str_mobile);
                    hMap_params_data.put("msgcode", 500);
                    hMap_params_data.put("action", "existingusercheck");
                    hMap_params_data.put("mid", str_mid);
                    hMap_params_data.put("merchantname", str_mname);
                    al.add(hMap_params_data);

                    HashMap<String, Object> hMap_params_request = new HashMap<>();
                    hMap_params_request.put("amount", 0f);
                    hMap_params_request.put("token", strOldToken);
                    hMap_params_request.put("mobno", str_mobile);
                    hMap_params_request.put("msgcode", 501);
                    hMap_params_request.put("mid", str_mid);
                    hMap_params_request.put("mname", str_mname);
                    hMap_params_request.put("amt", flt_amt);
                    hMap_params_request.put("pledges", intMeals_plaedged);
                    hMap_params_request.put("billno", str_billno);
                    hMap_params_request.put("paidamt", str_totamt);
                    hMap_params_request.put("custid", str_custid);
                    hMap_params_request.put("restid", str_restid);
                    hMap_params_request.put("PropMenuItemDetails", PropMenuItemDetails);
                    hMap_params_request.put("intLocAddressId", intLocAddressId);
                    hMap_params_request.put("strLocOrderDate", strLocOrderDate);
                    al.add(hMap_params_request);

                    MobiKwikApiAsync mQuery = new MobiKwikApiAsync(getActivity(), PaymentOptionsFragment.this, 500,
                            "querywallet", int_fromPage, hMap_params_request, new OnMKwikAsyncListener() {
                        @Override
                        public void onTaskComplete(int int_msg_code, String str_response, ProgressDialog pDialog) {
                            // The same new-user navigation as for the empty-token query.
                            bool_isNewUser = true;
                            Bundle bun = new Bundle();
                            Fragment frag;
                            if (bool_is_single_payoption) {
                                frag = ClsPaymentModeFragment_v1.newInstance(mCallBackFrag);
                            } else {
                                frag = ClsPaymentModeFragment_v1.newInstance(PaymentOptionsFragment.this);
                            }
                            bun.putString("token", "");
                            bun.putBoolean("NewUser", bool_isNewUser);
                            bun.putFloat("rate", flt_rate);
                            bun.putInt("no_pledge", intMeals_plaedged); // meals
                            bun.putFloat("amt", flt_amt); // price
                            bun.putFloat("bal", 0); // balance
                            bun.putString("orderid", str_orderid);
                            bun.putString("custid", str_custid); // customer id
                            bun.putString("restid", str_restid); // restaurant id
                            bun.putInt("rest_status", int_rest_status);
                            bun.putString("mobno", str_mobile);
                            bun.putString("mid", str_mid);
                            bun.putString("mname", str_mname); // merchantname
                            bun.putString("m_secret", str_m_secret);
                            bun.putString("m_sikey", str_m_sikey);
                            bun.putInt("pagefrom", int_fromPage);
                            bun.putInt("clubid", int_clubid);
                            bun.putString("eventid", str_eventid);
                            bun.putString("noOfTickets", str_noOfTickets);
                            bun.putString("invoiceid", str_invoiceid);
                            bun.putString("membercode", str_membercode);
                            bun.putString("billno", str_billno);
                            bun.putString("paidamt", str_totamt);
                            bun.putString("PropMenuItemDetails", PropMenuItemDetails);
                            bun.putString("intLocAddressId", intLocAddressId);
                            bun.putString("strLocOrderDate", strLocOrderDate);
                            frag.setArguments(bun);

                            if (bool_is_single_payoption) {
                                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                            }

                            try {
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onTaskComplete(int int_msg_code, String str_response, HashMap<String, Object> hMap_params_data) {

                        }

                        @Override
                        public void onTaskComplete(int int_msg_code, HashMap<String, Object> hMap_params_request, HashMap<String, Object> hMap_params_data) {
                            ArrayList<HashMap<String, Object>> al = new ArrayList<>();
                            al.add(hMap_params_data);
                            al.add(hMap_params_request);
                            // The same existing-user routing as for the empty-token query.
                            bool_isNewUser = false;
                            if (int_msg_code == 504) {

                                if (mOtpGenerate != null) {
                                    mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(), mOtpGenerate.getmFrag(),
                                            mOtpGenerate.getInt_msgCode(), mOtpGenerate.getStr_method(),
                                            mOtpGenerate.getInt_fromPage(), mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                                }
                                mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);

                            } else if (int_msg_code == 501) {

                                if (mUserBal != null) {
                                    mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                            mUserBal.getInt_msgCode(), mUserBal.getStr_method(),
                                            mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(), mUserBal.getmListener());
                                }
                                mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);
                            }
                        }

                        @Override
                        public void onTaskInit(int int_msg_code, BroadcastReceiver mReceiverSMS) {
                            receiverSms = mReceiverSMS;
                        }

                        @Override
                        public void onTaskInit(int int_msg_code, ProgressDialog pDialog) {
                        }
                    });
                    mQuery = new MobiKwikApiAsync(mQuery.getmContext(), mQuery.getmFrag(), mQuery.getInt_msgCode(),
                            mQuery.getStr_method(), mQuery.getInt_fromPage(), mQuery.gethMap_params_data(), mQuery.getmListener());
                    mQuery.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, al);

                }

            }
        }
    }

    /**
     * Gets a new order id and token, then opens the web-view activity for a JM entry chosen while
     * the merchant list was laid out.
     */
    class ClsAsyncGetJioOrderid extends AsyncTask<HashMap<String, Object>, Void, String> {
        MerchantDetails item;
        boolean bool_isPG, bool_wallet;

        ClsAsyncGetJioOrderid(MerchantDetails item, boolean bool_isPG, boolean bool_wallet) {

            this.item = item;
            this.bool_isPG = bool_isPG;
            this.bool_wallet = bool_wallet;
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Sends the map of customer id and merchant id built by funPub_callJio.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "OrderId/GetFunPubRateOfPledge");
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else if (result.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
            } else {

                try {
                    JSONObject obj = new JSONObject(result);
                    // A failed parse is logged, and the activity still opens with the previous
                    // order id.
                    str_orderid = obj.getString("OrderId");
                    strOldToken = obj.getString("Token");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getActivity(), JioMoneyWebViewActivity.class);
                if (bool_is_single_payoption) {
                    JioMoneyWebViewActivity.newInstance(mCallBackFrag);
                } else {
                    JioMoneyWebViewActivity.newInstance(PaymentOptionsFragment.this);
                }

                // The three branches put the same extras from item. When both flags are false, no
                // item extras are set.
                if (bool_isPG && bool_wallet) {
                    intent.putExtra("include", "CC|DC|NB|SC");
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("clientid", item.getClientid());
                    intent.putExtra("returnurl", ClsCommons.STR_PAYMENT_HOST_URL + "misimul/purchaseResult.jsp");
                    intent.putExtra("mid", item.getMerchantId());
                    intent.putExtra("merchantname", item.getMerchantName());
                    intent.putExtra("checksumstr", item.getCheckSumString());
                    intent.putExtra("orderid", str_orderid);

                } else if (bool_isPG && !bool_wallet) {

                    intent.putExtra("include", "CC|DC|NB|SC");
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("clientid", item.getClientid());
                    intent.putExtra("returnurl", ClsCommons.STR_PAYMENT_HOST_URL + "misimul/purchaseResult.jsp");
                    intent.putExtra("mid", item.getMerchantId());
                    intent.putExtra("merchantname", item.getMerchantName());
                    intent.putExtra("checksumstr", item.getCheckSumString());
                    intent.putExtra("orderid", str_orderid);

                } else if (!bool_isPG && bool_wallet) {

                    intent.putExtra("include", "CC|DC|NB|SC");
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("clientid", item.getClientid());
                    intent.putExtra("returnurl", ClsCommons.STR_PAYMENT_HOST_URL + "misimul/purchaseResult.jsp");
                    intent.putExtra("mid", item.getMerchantId());
                    intent.putExtra("merchantname", item.getMerchantName());
                    intent.putExtra("checksumstr", item.getCheckSumString());
                    intent.putExtra("orderid", str_orderid);

                }
                intent.putExtra("amount", flt_amt);
                intent.putExtra("txntype", "PURCHASE");
                // The timestamp is the current time in the form yyyyMMddhhmmss. hh is the 12-hour
                // clock, so a time of 14:05:09 gives 020509 at the end.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
                String currentDateandTime = sdf.format(new Date());

                intent.putExtra("timestamp", currentDateandTime);
                intent.putExtra("channel", "WEB");
                intent.putExtra("token", "");
                intent.putExtra("currency", "INR");
                // Here startActivity runs before the single-option back press, the reverse of the
                // order in the icon handlers.
                startActivity(intent);

                if (bool_is_single_payoption) {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }


            }
        }
    }

    /**
     * The order-id step behind both grid clicks. After the response it branches on the item's
     * type: MBK starts the wallet flow, JM opens the web-view activity, and any other type does
     * nothing.
     */
    class ClsAsyncGetNewOrderid extends AsyncTask<HashMap<String, Object>, Void, String> {
        MerchantDetails item;

        ClsAsyncGetNewOrderid(MerchantDetails item) {
            this.item = item;
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "OrderId/GetFunPubRateOfPledge");
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else if (result.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
            } else {

                try {
                    JSONObject obj = new JSONObject(result);
                    str_orderid = obj.getString("OrderId");
                    strOldToken = obj.getString("Token");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The chosen MBK item replaces the merchant credentials in the fields and in the
                // static ClsCommons and ClsInvokeWS values before the pledge request, which reads
                // ClsCommons.STR_MID.
                if (item.getPaymentType().trim().equalsIgnoreCase("MBK")) {

                    str_mid = item.getMerchantId();
                    str_mname = item.getMerchantName();
                    str_m_secret = item.getSecretKey();
                    str_m_sikey = item.getSIKey();
                    str_url = item.getUrl();

                    try {
                        ClsCommons.STR_MID = str_mid;
                        ClsCommons.STR_MERCHANTNAME = str_mname;
                        ClsCommons.STR_SECRET = str_m_secret;
                        ClsCommons.STR_SI_KEY = str_m_sikey;
                        ClsInvokeWS.STR_MOBIKWIK_URL = str_url;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The pledge request map follows the same page and session rules as
                    // funPub_callMbk.
                    if (int_fromPage == 1) {


                        HashMap<String, Object> map = new HashMap<>();

                        if (mSession.iSResto()) {
                            try {
                                ClsStoredRetoAndUserItem activeUser = mSession.getCurrentActiveUSerSessionDetails();
                                if (activeUser.getId().equals(mSession.getDetails("UserId"))) {
                                    map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    map.put("IntLocRestaurantId", "0");
                                } else {
                                    map.put("IntLocCustomerId", "0");
                                    map.put("IntLocRestaurantId", activeUser.getId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            map.put("IntLocRestaurantId", "0");
                        }

                        map.put("StrLocMerchantId", ClsCommons.STR_MID);
                        new ClsAsyncGetPledgeHistory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                    } else {


                        HashMap<String, Object> map = new HashMap<>();
                        map.put("IntLocCustomerId", str_custid);
                        map.put("StrLocMerchantId", ClsCommons.STR_MID);
                        new ClsAsyncGetPledgeHistory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                    }

                } else if (item.getPaymentType().trim().equalsIgnoreCase("JM")) {

                    // The JM extras match those of ClsAsyncGetJioOrderid, but here the back press
                    // comes before startActivity.
                    Intent intent = new Intent(getActivity(), JioMoneyWebViewActivity.class);
                    if (bool_is_single_payoption) {
                        JioMoneyWebViewActivity.newInstance(mCallBackFrag);
                    } else {
                        JioMoneyWebViewActivity.newInstance(PaymentOptionsFragment.this);
                    }

                    intent.putExtra("include", "CC|DC|NB|SC");
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("clientid", item.getClientid());
                    intent.putExtra("amount", flt_amt);
                    intent.putExtra("txntype", "PURCHASE");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
                    String currentDateandTime = sdf.format(new Date());

                    intent.putExtra("timestamp", currentDateandTime);
                    intent.putExtra("returnurl", ClsCommons.STR_PAYMENT_HOST_URL + "misimul/purchaseResult.jsp");
                    intent.putExtra("mid", item.getMerchantId());
                    intent.putExtra("merchantname", item.getMerchantName());
                    intent.putExtra("channel", "WEB");
                    intent.putExtra("token", "");
                    intent.putExtra("currency", "INR");
                    intent.putExtra("checksumstr", item.getCheckSumString());
                    intent.putExtra("orderid", str_orderid);

                    if (bool_is_single_payoption) {
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    }

                    startActivity(intent);

                }


            }
        }
    }

    /**
     * Forwards a four-argument result only when status equals "Success" in any case. Page 5 goes
     * to the static adapter, other pages to mCallBackFrag, and the back press follows only when
     * that target is not null.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderId, String bill_id, String payMode) {

        if ("Success".equalsIgnoreCase(status)) {

            if (int_fromPage == 5) {
                if (mCallBackFragAdapter != null) {
                    mCallBackFragAdapter.onSuccessfulPayment(status, orderId, bill_id, payMode);
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            } else {
                // mCallBackFrag must implement onPaymentListener; otherwise the cast throws.
                if (mCallBackFrag != null) {
                    ((onPaymentListener) mCallBackFrag).onSuccessfulPayment(status, orderId, bill_id, payMode);
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
            }

        }
    }

    /**
     * Presses back first, then forwards the result. For page 5 the adapter receives strOldToken as
     * the fourth argument instead of mode; other pages get the arguments unchanged.
     */
    @Override
    public void onSuccessfulPayment(String orderId, String amount, String orderType, String mode, String txId, String timeStamp) {

        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

        // A failure while forwarding is only logged, after the back press has already run.
        try {
            if (int_fromPage == 5) {
                if(mCallBackFragAdapter!=null) {
                    mCallBackFragAdapter.onSuccessfulPayment(orderId, amount, orderType, strOldToken, txId, timeStamp);
                }
            } else {
                if (mCallBackFrag != null) {
                    ((onPaymentListener) mCallBackFrag).onSuccessfulPayment(orderId, amount, orderType, mode, txId, timeStamp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This result form is accepted and ignored.
     */
    @Override
    public void onSuccessfulPayment(String inv_no, String amount, String payMode) {

    }

    /**
     * This result form is accepted and ignored.
     */
    @Override
    public void onSuccessfulPayment(String status, String orderId) {

    }

    /**
     * Acts on a gateway result only when status is APPROVED or Success, in any case and with
     * surrounding spaces allowed.
     */
    @Override
    public void onSuccessfulPayment(String txnId,
                                    String paymentMode, String mode,
                                    String status, String paymentId,
                                    String signature, String cardno, String orderid, String cardtype
    ) {

        // Example: " success " fails the first two tests because of its spaces, and the trimmed
        // checks match it.
        if ("APPROVED".equalsIgnoreCase(status) || status.equalsIgnoreCase("Success") || status.trim().toLowerCase().equalsIgnoreCase("approved")||status.trim().toLowerCase().equalsIgnoreCase("success")) {

            // The Handler is bound to the calling thread's looper. The back press and forwarding
            // run on that thread at least 100 ms later.
            Handler handler = new Handler();
            final Runnable r = () -> {

                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();

                // Page 5 forwards to the static adapter with strOldToken as the last argument;
                // other pages pass cardtype there.
                if (int_fromPage == 5) {
                    if (mCallBackFragAdapter != null) {
                        // the gateway page hands its result in the listener's order already (order id, transaction id, ...)
                        mCallBackFragAdapter.onSuccessfulPayment(txnId, paymentMode, mode, status, paymentId, signature, cardno, orderid, strOldToken);
                    }
                } else {
                    if (mCallBackFrag != null) {
                        ((onPaymentListener) mCallBackFrag).onSuccessfulPayment(txnId, paymentMode, mode, status, paymentId, signature, cardno, orderid, cardtype);
                    }
                }
            };
            handler.postDelayed(r, 100);

        }

    }

    /**
     * The same order-id request as funPub_callJio, but the result goes to ClsAsyncGetNewOrderid,
     * which picks the path by the item's type.
     */
    private void funPriGetNewOrderId(MerchantDetails item) {

        HashMap<String, Object> hMap_params = new HashMap<>();

        if (int_fromPage == 1)
            hMap_params.put("IntLocRestaurantId", "0");
        else
            hMap_params.put("IntLocRestaurantId", str_restid);

        if (int_fromPage == 3 || int_fromPage == 4) {
            hMap_params.put("IntLocClubId", int_clubid);
            hMap_params.put("IntLocFlag", int_fromPage);
            hMap_params.put("IntLocIsWallet", int_onlywallet);
        } else {
            hMap_params.put("IntLocClubId", 0);
        }

        if (int_fromPage == 5) {
            hMap_params.put("IntLocFlag", 5);
            hMap_params.put("IntLocIsWallet", int_onlywallet);
        }

        // Only this map of customer id and merchant id is sent with the request.
        HashMap<String, Object> hMap_params1 = new HashMap<>();
        hMap_params1.put("IntLocCustomerId", str_custid);
        hMap_params1.put("StrLocMerchantId", ClsCommons.STR_MID);

        new ClsAsyncGetNewOrderid(item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap_params1);


    }
}
