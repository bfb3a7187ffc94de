/*
 * Runs a three-section checkout list for a restaurant delivery order: section 0 draws the bill
 * table and lets the user apply or remove a coupon, section 1 lists delivery addresses as radio
 * buttons, and section 2 offers the payment modes the server reports as active. Nested AsyncTask
 * classes call web services through ClsInvokeWS and write their replies into adapter fields:
 * payment flags, coupons, addresses, recalculated totals, order id and token. They then call
 * notifyDataSetChanged so getChildView rebuilds from that state. A payment choice is confirmed
 * through the iv_right view of the host fragment. Cash on delivery is saved directly once an order
 * id arrives, while the other modes fetch an order id and open a payment page with this adapter as
 * listener. The onSuccessfulPayment callbacks then send the order, address, comment and coupon to
 * ClsSaveOrderDetails, whose success dialog leads back to the online ordering home screen.
 */
package com.sollatec.myposman.od.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.MobiKwikApiAsync;
import com.sollatec.myposman.home.bot.adapteranditem.ClsCouponsListItem;
import com.sollatec.myposman.od.ClsODMenuPagerFrag;
import com.sollatec.myposman.od.ClsOrderNowRestaurantMenuListItem;
import com.sollatec.myposman.od.ClsOrderNowYourOrderedDetailsFrag;
import com.sollatec.myposman.online.ordering.ClsAddressListener;
import com.sollatec.myposman.online.ordering.ClsOrderNowAddressDetails;
import com.sollatec.myposman.online.ordering.ClsPolygonDetails;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import com.google.gson.Gson;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.online.ordering.ClsAddressBookfrag;
import com.sollatec.myposman.online.ordering.ClsOnlineOrderAddAddress;
import com.sollatec.payments.PaymentOptionsFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.text.TextUtils;
import com.sollatec.myposman.od.ClsMenuHeadCustomizeModifierList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import android.app.ProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import android.content.BroadcastReceiver;
import com.sollatec.myposman.global.OnMKwikAsyncListener;
import com.sollatec.myposman.pledge.CardPaymentFragment_v1;
import com.sollatec.myposman.pledge.ClsNetBankingFragment;
import android.content.DialogInterface;
import com.sollatec.myposman.online.ordering.ClsOnlineOrderingHomeFrag;

/**
 * Adapter for three groups: 0 is the bill and coupons, 1 is the delivery address, 2 is the payment
 * mode. It implements onPaymentListener and ClsAddressListener so the payment and address
 * fragments it opens can report back to it.
 *
 * Builds the table rows for the column headers and for the ordered item details.
 *
 * Expandable-list adapter for the ordered-details screen. It implements the payment and address
 * listeners so the payment-options and add-address screens it opens can report back to it.
 *
 * Expandable-list adapter that also serves as the onPaymentListener handed to the card and
 * net-banking pages. It holds the order, coupon and wallet state that the nested task and those
 * pages read.
 *
 * Expandable list adapter for the ordered details screen.
 * Holds the async tasks that save an order and load the coupons list.
 */
public class ClsOrderNowYourOrderedDetailsFragExpandableListAdapter extends BaseExpandableListAdapter implements onPaymentListener, ClsAddressListener {

    /**
     * Section titles. The array length is what getGroupCount reports, and getGroup returns the
     * title by index. A title added here without a matching groupPosition branch in getChildView
     * would get a null child view, because getChildView only builds views for positions 0, 1 and
     * 2.
     */
    private java.lang.String[] YourOrdered_Header = {"Your Order","Delivery Address","Pay By"};

    /**
     * Context used for inflating, resources, dialogs and progress dialogs. The constructor casts
     * it to Activity to read the display metrics, so an Activity must be passed; any other context
     * throws there, and the catch leaves height and width at 0.
     */
    private Context mContext;
    /**
     * Bill rows drawn in section 0, held by reference to the caller's list. ClsGetTaxAsyncTask
     * removes the old discount, tax and delivery rows from this same list and appends new ones, so
     * the caller sees those edits too. The last three or four rows are treated as summary rows by
     * addData.
     */
    private ArrayList<ClsOrderNowRestaurantMenuListItem> arylst_restaurant_OrderDetails;
    /**
     * Host fragment. Its root view supplies iv_right, the confirm control that the address and
     * payment handlers show and wire. After a coupon change its updateUI method receives the
     * server's new total.
     */
    private ClsOrderNowYourOrderedDetailsFrag fragYourOrderDetails;


    /**
     * Address id reported back by funPubupdateAddress. The string "0" means no address was
     * reported, and ClsAddressDetailsAsyncTask then makes the first returned address the default;
     * any other value is matched against the returned ids.
     */
    private String addressid = "0";
    /**
     * List view inside the coupon dialog. It is assigned when the coupons button opens the dialog,
     * and GetAllCouponsListAsyncTask binds its adapter to whatever list this holds when the reply
     * arrives.
     */
    private ListView lv_coupons;

    /**
     * Address book for section 1. It starts as an empty list, so the first build of section 1
     * takes the isEmpty branch and requests the addresses. ClsAddressDetailsAsyncTask later
     * replaces the whole list with the parsed reply.
     */
    private ArrayList<ClsOrderNowAddressDetails> arylst_OrderNowAddressDetails = new ArrayList<ClsOrderNowAddressDetails>();

    /**
     * Coupon list adapter created by GetAllCouponsListAsyncTask once coupons arrive. The list
     * click handler asks its setSelection for the highlighted row and treats a -1 result as no
     * coupon, and the Back key handler resets its mSelection to -1.
     */
    private ClsOloCouponsListAdapter couponsListAdapter;

    /**
     * Delivery area handed to the address screens under the key "del_area". Its polygon id is sent
     * as strLocDeliveryArea with the cash-on-delivery save and with the save started by each
     * onSuccessfulPayment callback that builds a request.
     */
    private ClsPolygonDetails clsPolygonDetails;




    /**
     * Label font, loaded once in the constructor. It is applied to the table's description and
     * quantity cells, the comment box and the total label.
     */
    private Typeface customfont ;
    /**
     * Second font, loaded once in the constructor. It is applied to the amount column, the total
     * value and the rupee symbol text.
     */
    private Typeface typeFace_Rupee;
    /**
     * Digits after the decimal point used only for TotalAmount in the cash-on-delivery save; the
     * other saves format with two digits. For example, 3 turns a total of 250.5 into "250.500" and
     * 2 turns it into "250.50".
     */
    private int decimal_nos;
    //UI
    private EditText edt_comment;
    /**
     * The five MobiKwikApiAsync fields form the wallet chain built inside
     * ClsAsyncGetPledgeHistory. Listeners forward by message code: 504 runs mOtpGenerate, 501 runs
     * mUserBal and 502 runs mCreateUser. Before each run, a non-null field is rebuilt from its own
     * getters, because an AsyncTask instance can only be executed once.
     */
    private MobiKwikApiAsync mOtpGenerate;
    // mTokenRegen
    private MobiKwikApiAsync mTokenRegen;
    // mCreateUser
    private MobiKwikApiAsync mCreateUser ;
    // mUserBal
    private MobiKwikApiAsync mUserBal ;
    // mGenToken
    private MobiKwikApiAsync mGenToken;

    /**
     * Sent as IntLocClubId only when int_fromPage is 3 or 4. The constructor sets int_fromPage to
     * 5, so the requests built here send 0 for the club id instead.
     */
    private int int_clubid;

    /**
     * Order amount in currency units. It starts as the constructor argument and is replaced by the
     * server's PropTotalAmount after a coupon is applied or removed. It feeds the totals shown in
     * sections 0 and 2, the payment bundles, and TotalAmount in every save request.
     */
    private double total;

    /**
     * Session store. The constructor copies UserId into str_custid and custMobile into str_mobile.
     * The click handlers and save requests read UserId from it again at the time they run.
     */
    private SessionManager mSession;
    /**
     * Order id returned by the order-id service. ClsAsyncGetNewOrderid or ClsAsyncGetPledgeHistory
     * sets it, and the debit-card and net-banking handlers test it for null to decide whether to
     * fetch one first. It is sent as strLocPaymentOrderId by the wallet and cash-on-delivery
     * saves.
     */
    private String str_orderid;




    /**
     * Order date as MM/dd/yyyy, formatted with the default locale and time zone. It is set when
     * the user confirms a payment choice through iv_right, and read later by the saves and the
     * payment bundles. The coupon handlers format their own local copy instead.
     */
    private String formattedDate ;
    /**
     * Wallet token passed back through the onSuccessfulPayment callbacks and refreshed by the
     * token tasks of the wallet chain. ClsAsyncGetPledgeHistory picks its wallet path from it:
     * null or empty starts with a user check, anything else starts with token regeneration. It is
     * a separate field from str_OldToken, which holds the token from the order-id reply.
     */
    private String strOldToken;
    // Pledge history
    private String str_mobile;


    /**
     * str_totamt and str_billno are fixed in the constructor from the starting total and user id,
     * and str_custid holds that user id. jsonarray1 and jsonarray2 are the JSON strings of the
     * menu items and order detail, sent with tax checks and saves; ClsGetTaxAsyncTask parses both.
     */
    private String str_totamt, str_billno, str_custid, jsonarray1,jsonarray2;

    /**
     * Account id, sent as IntLocAccountId with each tax check from the coupon apply and remove
     * buttons.
     */
    private String str_acct_id;

    /**
     * This stays null until ClsAsyncGetNewOrderid gets an order id reply.
     */
    // Mobi Kwik
    private String str_OldToken = null;



    /**
     * Restaurant id. It is sent with the payment-flag, coupon, tax, address-screen and save
     * requests, and put into the payment bundles under restid.
     */
    private String str_restid;




    /**
     * Bill table of the most recent section 0 view. addHeaders and addData append rows to whatever
     * this points at, so getChildView assigns it before calling them.
     */
    private TableLayout tbl_layout;
    /**
     * Scratch row reused while building the bill table. Each new row replaces the reference once
     * the previous one has been added to tbl_layout.
     */
    private TableRow tbl_row;

    /**
     * Scratch cells for the row being built, reassigned for each new cell. They are not read after
     * the row is added.
     */
    private TextView txt_desc, txt_qty, txt_amt;


    /**
     * Same object as fragYourOrderDetails, stored under a second name and passed as the fragment
     * argument to each MobiKwikApiAsync task in the wallet chain.
     */
    private Fragment fragmbk;


    /**
     * Starting total as a float rounded to two places. The wallet chain sends it as amt, and the
     * card and net-banking pages opened by the chain receive it as rate and amt.
     */
    private float flt_amt;


    /**
     * Set to 0 in the constructor. The wallet requests send it as pledges and the payment pages
     * receive it as no_pledge.
     */
    private int intMeals_plaedged;

    /**
     * Set to 5 in the constructor. It picks which request fields the constructor and
     * funPriGetNewOrderId add, and the wallet chain passes it as its page value and as pagefrom.
     */
    private int int_fromPage;

    /**
     * Passed as rest_status in the bundles the wallet chain builds. No statement in this class
     * assigns it, so those bundles carry 0; the iv_right handlers compute their own rest_status
     * instead.
     */
    private int int_rest_status;
    // CreditCard tab
    private String str_mname;

    /**
     * Like str_mname, str_m_secret and str_m_sikey, this is read by the wallet chain in
     * ClsAsyncGetPledgeHistory and copied into its requests and bundles. The iv_right handlers
     * take the merchant values from ClsCommons instead.
     */
    private String str_mid;

    private String str_m_secret;

    private String str_m_sikey;

    /**
     * Apply button of the coupon dialog. It is looked up again each time the coupons button sets
     * the dialog content, and its listener is replaced at the same time.
     */
    private Button btn_apply;

    /**
     * Radio group of the most recent section 1 view. webcall passes it to
     * ClsAddressDetailsAsyncTask, so section 1 has to have been built once before an address
     * update arrives.
     */
    private RadioGroup rg_address;

    /**
     * No-data text of the latest section 1 view. It is kept so webcall, which gets no view from
     * its caller, can show the loading and error messages.
     */
    private TextView txt_addr_no_data;

    /**
     * Address the radio group listener last reported. funPub_getAddrSelected returns it, and it
     * stays null until the listener runs.
     */
    private ClsOrderNowAddressDetails addressDetails;

    /**
     * Set to true by the radio group listener and not cleared anywhere in this class. RadioGroup
     * also calls its listener when a radio that is already checked is added, so the pre-checked
     * default address sets this without a tap.
     */
    private boolean bool_isAddrSelected   = false;

    /**
     * Numeric id of the chosen address, parsed from the address item's text id. It is sent as
     * intLocAddressId in the saves and bundles, and stays 0 until an address is chosen or made
     * default.
     */
    private int int_addrId = 0;

    /**
     * Payment page chosen by the last payment-mode click: 1 wallet, 2 credit card, 3 debit card, 4
     * net banking. The wallet chain reads 2, 3 and 4 to open the card page with CC, the card page
     * with DC, or the net-banking page.
     */
    private int int_mbk_paymode = 0;
    /**
     * New-user marker sent as NewUser and isnewuser in the wallet chain. Chained results reset it
     * to false, and balance callbacks set it to true before a payment page opens.
     */
    private boolean bool_isNewUser=false;

    /**
     * Coupons from the last coupon-list reply. Each reply replaces the whole list, and the reply's
     * list is what ClsOloCouponsListAdapter shows.
     */
    private ArrayList<ClsCouponsListItem> arylst_couponslistitem = new ArrayList<ClsCouponsListItem>();



    /**
     * Screen size in pixels, read in the constructor; 0 if that read failed. width sizes the
     * applied-coupon image box, and both values are passed to ClsOloCouponsListAdapter.
     */
    private int height = 0,width=0;
                                     // when
                                     // not
                                     // applied
    // Coupon
    private String selectedCouponid = "-1",selectedCampaignId="",selectedPromoId="";
    /**
     * Coupon item taken from the tag of the last clicked coupon row. Section 0 reads its image and
     * PromoTypeId when bolisapply is false. selectedCouponid uses "-1" for no coupon, and the
     * saves add IntLocCampaignId and strLocCouponCode only when it holds something else.
     */
    private ClsCouponsListItem  selectedCouponDetaisitem = null;

    /**
     * True while no coupon is applied. Section 0 then shows the coupons button, and addData treats
     * the last three rows as summary rows. Apply with a picked coupon sets it to false, which
     * shows the coupon image instead and treats the last four rows as summary rows.
     */
    private boolean bolisapply = true;


    /**
     * Container of the address radio group from the latest section 1 build. It is passed to
     * ClsAddressDetailsAsyncTask together with rg_address.
     */
    private LinearLayout ll_radiogrp;


    /**
     * Confirm control found in the host fragment's view. Each payment-mode click gives it a new
     * click listener, replacing the previous one, so a tap runs the handler of the last clicked
     * mode.
     */
    private ImageView iv_right;

    /**
     * Payment option the user last clicked, or null if none. isPaymetSelected reports whether it
     * is set, and section 2 uses its text on a rebuild to decide which new option to check again.
     */
    private CheckedTextView ckd_txtView = null;

    /**
     * Payment flags: 1 shows the matching option in section 2, and any other value hides it.
     * ClsGetPaymentFlags sets them from the IsActive values in its reply. The debit-card and
     * net-banking options are not tied to these flags.
     */
    private int StrCOD=0,StrWallets=0,StrOnlinePayment=0;

    /**
     * Copies the inputs into fields, loads both fonts, derives the wallet amounts and bill number
     * from the total, starts the payment-flag request and reads the screen size. The flags reply
     * arrives later and does not trigger a redraw, so a section 2 built before it arrives shows no
     * cash, wallet or online option.
     */
    public  ClsOrderNowYourOrderedDetailsFragExpandableListAdapter(Context context, ArrayList<ClsOrderNowRestaurantMenuListItem> listDataChild, ClsOrderNowYourOrderedDetailsFrag fragYourOredrDetails, String json1, String json2, double total, ClsODMenuPagerFrag fragment, String acct, String str_restid, int decimal_nos, ClsPolygonDetails clsPolygonDetails) {

        mContext = context;

        mSession = new SessionManager(mContext);

        this.arylst_restaurant_OrderDetails = listDataChild;

        fragYourOrderDetails = fragYourOredrDetails;
        // The host fragment is kept under a second name for the MobiKwikApiAsync tasks, which take
        // a Fragment argument.
        fragmbk = fragYourOrderDetails;
        this.jsonarray1 = json1;
        this.jsonarray2 = json2;



        this.total = total;
        this.str_acct_id = acct;


        this.str_restid = str_restid;

        this.decimal_nos = decimal_nos;

        this.clsPolygonDetails = clsPolygonDetails;

        // Typeface.createFromAsset throws if an asset cannot be found. These calls sit before the
        // try block, so both font files must exist or the adapter cannot be built.
        customfont = Typeface.createFromAsset(mContext.getAssets(), "2DA872_E_0.otf");
        typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");

        str_mobile = mSession.getDetails("custMobile");

        // Locale.US keeps a dot as the decimal separator, so Float.valueOf can parse the text even
        // on devices whose locale uses a comma. For example, a total of 149.456 gives "149.46" and
        // then 149.46f.
        flt_amt = Float.valueOf(String.format(Locale.US, "%.2f", total));

        intMeals_plaedged = 0;

        // Bill number is "od" followed by the user id, so user id 42 gives "od42". The iv_right
        // handlers build the same form from the custid they put in the bundle.
        str_billno = "od"+mSession.getDetails("UserId");

        // Two-decimal text of the starting total, formatted with the device's default locale. It
        // is sent as paidamt in the wallet requests and bundles.
        str_totamt = String.format("%.2f", total);

        str_custid = mSession.getDetails("UserId");


        // Because int_fromPage is 5, the block below sets IntLocRestaurantId to str_restid and
        // IntLocClubId to 0, and adds IntLocFlag 5 with IntLocIsWallet 0. funPriGetNewOrderId
        // applies the same rules.
        int_fromPage = 5;

        try {

            HashMap<String, Object> param = new HashMap<String, Object>();

            if(int_fromPage == 1)
                param.put("IntLocRestaurantId", "0");
            else
                param.put("IntLocRestaurantId", str_restid);


            if(int_fromPage == 3 || int_fromPage == 4)
                param.put("IntLocClubId", int_clubid);
            else
                param.put("IntLocClubId", 0);


            if(int_fromPage == 5) {
                param.put("IntLocFlag", 5);
                param.put("IntLocIsWallet", 0);
            }


            HashMap<String, Object> custparam = new HashMap<String, Object>();
            custparam.put("IntLocCustomerId", str_custid);
            custparam.put("StrLocMerchantId", ClsCommons.STR_MID);


            // No ClsAsyncGetPledgeHistory here: with false it saves a cash-on-delivery order as
            // soon as it answers. Each payment choice fetches the order id itself.


            HashMap<String, Object> GetMerchantsFlagsparam = new HashMap<String, Object>();
            // Asks the payment-type service for this restaurant with flag 5. The reply decides
            // which options section 2 can show.
            GetMerchantsFlagsparam.put("IntLocRestaurantId", str_restid);
            GetMerchantsFlagsparam.put("IntLocFlag", 5);

            // THREAD_POOL_EXECUTOR lets this request run in parallel with the coupon, address, tax
            // and order tasks, instead of waiting behind them on AsyncTask's default serial
            // executor.
            new ClsGetPaymentFlags().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, GetMerchantsFlagsparam);


            /*Universal Image Loader options*/
            new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.no_image_hdpi) // resource or drawable
                    .showImageForEmptyUri(R.drawable.no_image_hdpi) // resource or drawable
                    .showImageOnFail(R.drawable.no_image_hdpi) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(1))
                    .build();

            // Reads the display size through the Activity's window manager. On a screen 1080
            // pixels wide, for example, a type 1 coupon later gets a 540 by 270 box.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
            width = metrics.widthPixels;

        }catch (Exception e) {
            // A failure above, such as ClassCastException from a non-Activity context, is only
            // logged. It leaves height and width at 0.
            e.printStackTrace();
        }



    }



    /**
     * Returns the title for a group index; an index of 3 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return this.YourOrdered_Header[groupPosition];
    }

    /**
     * Three groups, one for each title in YourOrdered_Header.
     */
    @Override
    public int getGroupCount() {
        return this.YourOrdered_Header.length;
    }


    /**
     * Inflates the header layout only when no recycled view is passed in, then sets the bold title
     * and the indicator. The indicator is turned 45 degrees while the group is expanded and back
     * to 0 while it is collapsed.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.youordereddetails_header_item, null);
        }


        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

        ImageView iv_indicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
        // Loads the same asset as customfont, reading it again on each call to this method.
        Typeface myFont = Typeface.createFromAsset(mContext.getAssets(), "2DA872_E_0.otf");
        System.out.print("isExpanded : " + isExpanded);

        if (isExpanded) {
            iv_indicator.setRotation(45);
        } else {
            iv_indicator.setRotation(0);
        }

        lblListHeader.setTypeface(myFont, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    /**
     * Builds a new child view on each call and ignores convertView. So every redraw after
     * notifyDataSetChanged rebuilds the bill table, starts another coupon request, and wires fresh
     * listeners for the section being drawn. groupPosition picks the layout, and a position other
     * than 0, 1 or 2 returns null.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childview = null;

        if (groupPosition == 0) {
            childview = View.inflate(mContext, R.layout.lay_yourordered, null);

            // tbl_layout has to point at this view's table before addHeaders and addData run,
            // because both methods append to the field rather than to a parameter.
            tbl_layout = (TableLayout) childview.findViewById(R.id.billtable);

            /*create table headers*/
            addHeaders(customfont, typeFace_Rupee);
            /*create table rows*/
            addData(customfont, typeFace_Rupee);

            edt_comment = (EditText) childview.findViewById(R.id.edt_comment);
            TextView txt_totalval = (TextView) childview.findViewById(R.id.txt_totalval);
            TextView txt_totallbl = (TextView) childview.findViewById(R.id.txt_totallbl);

            Button btn_coupons = (Button) childview.findViewById(R.id.btn_coupons);
            Button btn_remove = (Button) childview.findViewById(R.id.btn_remove);
            LinearLayout ll_border = (LinearLayout) childview.findViewById(R.id.ll_border);
            ImageView iv_coupon = (ImageView) childview.findViewById(R.id.iv_coupon);

            // Shows the total with two decimals, for example 349.5 as "349.50". After a coupon
            // change, total holds the server's PropTotalAmount, so the redraw shows the new
            // amount.
            txt_totalval.setText(String.format("%.2f", total));
            edt_comment.setTypeface(customfont);
            txt_totalval.setTypeface(typeFace_Rupee);
            txt_totallbl.setTypeface(customfont);

            // One dialog is created per section 0 build. The coupons button reuses it and sets its
            // content again on every click.
            final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);

            HashMap<String, Object> hmap = new HashMap<>();
            hmap.put("intLocRestaurantId", str_restid);

            // Requests the coupon list each time section 0 is built. The reply first hides
            // btn_coupons and shows it again only when coupons came back and none is applied.
            new GetAllCouponsListAsyncTask(btn_coupons).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmap);

            try {
                // bolisapply decides whether the coupons button or the applied coupon box is
                // shown. The box branch needs selectedCouponDetaisitem, which is set when a coupon
                // row was clicked; if it is absent, the catch below logs the failure.
                if (bolisapply) {
                    btn_coupons.setVisibility(View.VISIBLE);
                    btn_remove.setVisibility(View.GONE);
                    ll_border.setVisibility(View.GONE);
                } else {
                    btn_remove.setVisibility(View.VISIBLE);
                    btn_coupons.setVisibility(View.GONE);
                    ll_border.setVisibility(View.VISIBLE);

                    ClsCommons.loadImage(selectedCouponDetaisitem.getPromoImage(), iv_coupon);

                    LinearLayout.LayoutParams couponParams;

                    // PromoTypeId picks the box size from the screen width. With width 1080, types
                    // 1 to 5 give 540x270, 540x540, 1080x270, 1080x540 and 1080x810, and any other
                    // value gives 1080x1080. For type 5, width/4 is computed first in integer
                    // division, so 1082 also gives 810.
                    if (selectedCouponDetaisitem.getPromoTypeId().equalsIgnoreCase("1")) {
                        couponParams = new LinearLayout.LayoutParams(width / 2, width / 4);
                        ll_border.setBackgroundResource(R.drawable.perferation_small_rect);
                    } else if (selectedCouponDetaisitem.getPromoTypeId().equalsIgnoreCase("2")) {
                        couponParams = new LinearLayout.LayoutParams(width / 2, width / 2);
                        ll_border.setBackgroundResource(R.drawable.perferation_sq);
                    } else if (selectedCouponDetaisitem.getPromoTypeId().equalsIgnoreCase("3")) {
                        couponParams = new LinearLayout.LayoutParams(width, width / 4);
                        ll_border.setBackgroundResource(R.drawable.perferation_small_rect);
                    } else if (selectedCouponDetaisitem.getPromoTypeId().equalsIgnoreCase("4")) {
                        couponParams = new LinearLayout.LayoutParams(width, width / 2);
                        ll_border.setBackgroundResource(R.drawable.perferation_rect);
                    } else if (selectedCouponDetaisitem.getPromoTypeId().equalsIgnoreCase("5")) {
                        couponParams = new LinearLayout.LayoutParams(width, width / 4 * 3);
                        ll_border.setBackgroundResource(R.drawable.perferation_rect);
                    } else {
                        couponParams = new LinearLayout.LayoutParams(width, width);
                        ll_border.setBackgroundResource(R.drawable.perferation_sq);
                    }
                    // The same layout params object is given to both the image and its border so
                    // that they share one box size, centred horizontally.
                    couponParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                    iv_coupon.setLayoutParams(couponParams);
                    ll_border.setLayoutParams(couponParams);
                    iv_coupon.setPadding((int) mContext.getResources().getDimension(R.dimen.landing_10dp), (int) mContext.getResources().getDimension(R.dimen.landing_10dp), (int) mContext.getResources().getDimension(R.dimen.landing_10dp), (int) mContext.getResources().getDimension(R.dimen.landing_10dp));
                    // This replaces the background chosen in the branch above, so an applied
                    // coupon shows the green border whatever its promo type.
                    ll_border.setBackgroundResource(R.drawable.perferation_sq_green);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clears the coupon and asks the server to recompute the totals without
            // strLocCouponCode. bolisapply becomes true before the reply arrives, so the redraw
            // that follows lays out the last three rows as summary rows and shows the coupons
            // button again.
            btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bolisapply = true;

                    selectedCouponid = "-1";
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String formattedDate = sdf.format(calendar.getTime());
                    // intLocAddressId is sent as "0", so the recomputed totals are requested
                    // without the chosen delivery address. The menu and order-detail JSON strings
                    // are the ones the constructor received.
                    HashMap<String, Object> parmsMap = new HashMap<>();
                    parmsMap.put("PropMenuItemDetails", jsonarray1);
                    parmsMap.put("PropCounterSaleOrderDetail", jsonarray2);
                    parmsMap.put("IntLocAccountId", str_acct_id);
                    parmsMap.put("IntLocRestaurantId", str_restid);
                    parmsMap.put("IntLocCustomerId", str_custid);
                    parmsMap.put("intLocAddressId", "0");
                    parmsMap.put("strLocOrderDate", formattedDate);

                    // ClsGetTaxAsyncTask shows a progress dialog that cannot be cancelled. It then
                    // rewrites the summary rows, updates total and calls notifyDataSetChanged.
                    new ClsGetTaxAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap);
                }
            });

            // Opens the coupon picker. It sets the dialog content, wires Apply, starts a fresh
            // coupon request that fills this dialog's list, shows the dialog, and then wires the
            // Back key and row clicks.
            btn_coupons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.setContentView(R.layout.frag_coupons_olo);
                    dialog.setTitle("Please select One coupon");
                    lv_coupons = (ListView) dialog.findViewById(R.id.lv_coupons);
                    btn_apply = (Button) dialog.findViewById(R.id.btn_apply);
                    btn_apply.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View arg0) {
                            // With no coupon picked ("-1"), Apply only closes the dialog.
                            // Otherwise bolisapply turns false before the tax request, so the
                            // redraw treats the last four rows as summary rows and shows the
                            // coupon box.
                            if (selectedCouponid.equals("-1")) {
                                dialog.dismiss();
                                bolisapply = true;
                            } else {
                                dialog.dismiss();
                                bolisapply = false;
                                Calendar calendar = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                String formattedDate = sdf.format(calendar.getTime());
                                HashMap<String, Object> parmsMap = new HashMap<>();
                                parmsMap.put("PropMenuItemDetails", jsonarray1);
                                parmsMap.put("PropCounterSaleOrderDetail", jsonarray2);
                                parmsMap.put("IntLocAccountId", str_acct_id);
                                parmsMap.put("IntLocRestaurantId", str_restid);
                                parmsMap.put("IntLocCustomerId", str_custid);
                                parmsMap.put("intLocAddressId", "0");
                                parmsMap.put("strLocOrderDate", formattedDate);
                                // Only the Apply path sends strLocCouponCode. Its value is the
                                // POSPromoCode of the clicked row.
                                parmsMap.put("strLocCouponCode", selectedCouponid);

                                new ClsGetTaxAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap);
                            }
                        }
                    });

                    HashMap<String, Object> hmapE = new HashMap<>();
                    hmapE.put("intLocRestaurantId", str_restid);

                    // This request starts after lv_coupons has been assigned, so its reply can
                    // bind the adapter to this dialog's list.
                    new GetAllCouponsListAsyncTask(btn_coupons).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapE);

                    dialog.show();
                    // The Back key clears the pick, so a later Apply without a new click cannot
                    // reuse it. Returning false lets the dialog still handle Back and close
                    // itself.
                    dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                            couponsListAdapter.mSelection = -1;
                            selectedCouponid = "-1";
                            selectedCampaignId = "";
                            selectedPromoId = "";
                        }
                        return false;
                    });

                    // Each row carries its ClsCouponsListItem as its view tag. A -1 result from
                    // setSelection means no row is highlighted after the click, and the pick is
                    // cleared; any other result takes the promo code, campaign id and promo id
                    // from the tagged item.
                    lv_coupons.setOnItemClickListener((adapterView, view, position, id) -> {
                        try {

                            LinearLayout ll_bak = (LinearLayout) view.findViewById(R.id.ll_border);

                            if (couponsListAdapter != null) {
                                selectedCouponDetaisitem = (ClsCouponsListItem) view.getTag();
                                if (couponsListAdapter.setSelection(position, ll_bak) == -1) {
                                    selectedCouponid = "-1";
                                    selectedCampaignId = "";
                                    selectedPromoId = "";
                                } else {
                                    selectedCouponid = selectedCouponDetaisitem.getPOSPromoCode();
                                    selectedCampaignId = selectedCouponDetaisitem.getCampaignId();
                                    selectedPromoId = selectedCouponDetaisitem.getPromoId();
                                }
                            } else {
                                selectedCouponid = "-1";
                                selectedCampaignId = "";
                                selectedPromoId = "";
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                }
            });
            dialog.dismiss();
            childview.setTag(tbl_layout);
        }

        // Address section. It draws radio buttons from arylst_OrderNowAddressDetails, or requests
        // the list from the server when it is null or empty.
        if (groupPosition == 1) {
            childview = View.inflate(mContext, R.layout.lay_wedeliverat, null);

            ll_radiogrp = (LinearLayout) childview.findViewById(R.id.ll_radiogrp);
            rg_address = (RadioGroup) childview.findViewById(R.id.rg_address);
            TextView txt_no_data = (TextView) childview.findViewById(R.id.txt_no_data);
            // Kept in a field so that webcall can later show loading and error text in this view.
            txt_addr_no_data = txt_no_data;
            TextView txt_addaddress = (TextView) childview.findViewById(R.id.txt_addaddress);
            TextView txt_edit = (TextView) childview.findViewById(R.id.txt_edit);
            LinearLayout ll_add_address = (LinearLayout) childview.findViewById(R.id.ll_address);
            LinearLayout ll_edit = (LinearLayout) childview.findViewById(R.id.ll_edit);
            // Both the null and the empty case send IntLocAddressId 0 with IntLocSetDefault 1 for
            // the logged-in customer. When addressid is still "0", the reply then makes the first
            // address the default.
            if (arylst_OrderNowAddressDetails == null) {
                HashMap<String, Object> parmsMap = new HashMap<>();
                parmsMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                parmsMap.put("IntLocAddressId", 0);
                parmsMap.put("IntLocSetDefault", 1);
                ClsAddressDetailsAsyncTask clsAddressDetailsAsyncTask = new ClsAddressDetailsAsyncTask(rg_address, ll_radiogrp, txt_no_data);
                clsAddressDetailsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap);
            } else if (arylst_OrderNowAddressDetails.isEmpty()) {
                HashMap<String, Object> parmsMap = new HashMap<>();
                parmsMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                parmsMap.put("IntLocAddressId", 0);
                parmsMap.put("IntLocSetDefault", 1);
                ClsAddressDetailsAsyncTask clsAddressDetailsAsyncTask = new ClsAddressDetailsAsyncTask(rg_address, ll_radiogrp, txt_no_data);
                clsAddressDetailsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap);
            } else {
                txt_no_data.setVisibility(View.GONE);
                ll_radiogrp.setVisibility(View.VISIBLE);
                rg_address.setVisibility(View.VISIBLE);
                rg_address.removeAllViews();

                for (int j = 0; j < arylst_OrderNowAddressDetails.size(); j++) {
                    RadioButton radio = new RadioButton(mContext);
                    radio.setPadding(10, 10, 10, 10);
                    // Radio ids are the list index plus 1, and the listener maps back with
                    // checkedId - 1. For example, the third address gets id 3 and list index 2.
                    radio.setId(j + 1);
                    // An address whose isdefault is "1" starts checked. When that radio is added,
                    // RadioGroup reports it through the listener below, so int_addrId and
                    // addressDetails are filled without a tap.
                    if (arylst_OrderNowAddressDetails.get(j).getIsdefault().equals("1")) {
                        radio.setChecked(true);
                        radio.setSelected(true);
                    }

                    radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));

                    radio.setText(arylst_OrderNowAddressDetails.get(j).getCompanyName().trim() + " " + arylst_OrderNowAddressDetails.get(j).getFlatNo_HouseNo().trim());
                    // A divider 3 pixels high is added before each radio.
                    View v = new View(mContext);
                    v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 3));
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.transperant_white_80));
                    ll_radiogrp.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    // The listener is set again on every pass of the loop. Each copy does the same
                    // work, so the last one set is the one that stays.
                    rg_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            // Picking an address shows the confirm control in the host fragment.
                            iv_right = (ImageView) fragYourOrderDetails.getView().findViewById(R.id.iv_right);
                            iv_right.setVisibility(View.VISIBLE);

                            bool_isAddrSelected = true;
                            // getAddressId is text and is parsed here. A non-numeric id throws
                            // NumberFormatException out of the listener.
                            int_addrId = Integer.valueOf(arylst_OrderNowAddressDetails.get(checkedId - 1).getAddressId());
                            addressDetails = arylst_OrderNowAddressDetails.get(checkedId - 1);
                            // An address that is already the default needs no rebuild.
                            boolean bool_changed = !"1".equals(arylst_OrderNowAddressDetails.get(checkedId - 1).getIsdefault());
                            //checkedId here is a Dynamic Radio Button Id
                            for (int j = 0; j < arylst_OrderNowAddressDetails.size(); j++) {
                                // Marks the picked address as the only default, so the next
                                // rebuild checks that radio and leaves the others unchecked.
                                if ((checkedId - 1) == j) {
                                    arylst_OrderNowAddressDetails.get(checkedId - 1).setIsdefault("1");
                                } else {
                                    arylst_OrderNowAddressDetails.get(j).setIsdefault("0");
                                }
                            }
                            // The redraw happens only when the default moved. When the rebuilt
                            // pre-checked radio calls back, bool_changed is false, which stops the
                            // rebuild from repeating itself.
                            if (bool_changed)
                                notifyDataSetChanged();
                        }
                    });
                    rg_address.addView(v);
                    rg_address.addView(radio);
                }
            }

            // Opens the address book with this adapter as the ClsAddressListener, so an address
            // chosen there comes back through funPubupdateAddress.
            ll_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Fragment nwFrag = new ClsAddressBookfrag(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("del_area", clsPolygonDetails);
                    bundle.putString("str_restid", str_restid);
                    nwFrag.setArguments(bundle);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(nwFrag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            txt_addaddress.setTypeface(customfont);

            // Underlines the whole add-address label by spanning from index 0 to its length.
            String address = mContext.getResources().getString(R.string.txt_add_address);
            SpannableString addAddressText = new SpannableString(address);
            addAddressText.setSpan(new UnderlineSpan(), 0, addAddressText.length(), 0);
            txt_addaddress.setText(addAddressText);

            /*to set underline */
            String edittxt = "Edit Address";
            SpannableString editAddressText = new SpannableString(edittxt);
            editAddressText.setSpan(new UnderlineSpan(), 0, editAddressText.length(), 0);
            txt_edit.setText(editAddressText);

            // Opens the add-address screen with this adapter as listener, and the delivery area
            // and restaurant id as its arguments.
            ll_add_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Fragment nwFrag = new ClsOnlineOrderAddAddress(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(nwFrag);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("del_area", clsPolygonDetails);
                    bundle.putString("str_restid", str_restid);
                    nwFrag.setArguments(bundle);
                }
            });
        }

        // Payment section. It shows the amount, hides options according to the server flags,
        // re-checks the last pick from ckd_txtView, and wires each option to uncheck the others
        // and give iv_right a new handler.
        if (groupPosition == 2) {
            childview = View.inflate(mContext, R.layout.lay_youpayby, null);

            TextView txt_amount = (TextView) childview.findViewById(R.id.txt_amount);
            TextView txt_rupeesym = (TextView) childview.findViewById(R.id.txt_rupeesym);

            CheckedTextView txt_cashondelivery = (CheckedTextView) childview.findViewById(R.id.txt_cashondelivery);
            CheckedTextView txt__discowallet = (CheckedTextView) childview.findViewById(R.id.txt__discowallet);
            CheckedTextView txt__credit_card = (CheckedTextView) childview.findViewById(R.id.txt__credit_card);
            CheckedTextView txt__debit_card = (CheckedTextView) childview.findViewById(R.id.txt__debit_card);
            CheckedTextView txt__net_banking = (CheckedTextView) childview.findViewById(R.id.txt__net_banking);
            txt_rupeesym.setText(R.string.ruppesymbol);
            txt_rupeesym.setTypeface(typeFace_Rupee);
            // Uses the current total, so a coupon change shows here after the redraw.
            txt_amount.setText(String.format("%.2f", total));

            txt_cashondelivery.setVisibility((StrCOD == 1) ? View.VISIBLE : View.GONE);
            txt__discowallet.setVisibility((StrWallets == 1) ? View.VISIBLE : View.GONE);
            txt__credit_card.setVisibility((StrOnlinePayment == 1) ? View.VISIBLE : View.GONE);

            // ckd_txtView refers to a view from an earlier build, so its text decides which new
            // option to check. Only the texts Cash On Delivery, Wallets and Online Payments,
            // ignoring case, re-check an option here.
            if (ckd_txtView == null) {
                txt_cashondelivery.setChecked(false);
                txt__discowallet.setChecked(false);
                txt__credit_card.setChecked(false);
                txt__debit_card.setChecked(false);
                txt__net_banking.setChecked(false);
            } else {
                ckd_txtView.setChecked(true);
                if (ckd_txtView.getText().toString().trim().equalsIgnoreCase("Cash On Delivery")) {
                    txt_cashondelivery.setChecked(true);
                } else if (ckd_txtView.getText().toString().trim().equalsIgnoreCase("Wallets")) {
                    txt__discowallet.setChecked(true);
                } else if (ckd_txtView.getText().toString().trim().equalsIgnoreCase("Online Payments")) {
                    txt__credit_card.setChecked(true);
                }
            }

            // Checks cash on delivery alone and gives iv_right a confirm dialog. On Yes the
            // handler reads which option is checked again. With cash on delivery still checked, it
            // runs ClsAsyncGetPledgeHistory with false, which saves the order with payment mode
            // COD|NA|NA|NA once an order id arrives.
            txt_cashondelivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_cashondelivery.setChecked(true);
                    txt__discowallet.setChecked(false);
                    txt__credit_card.setChecked(false);
                    txt__debit_card.setChecked(false);
                    txt__net_banking.setChecked(false);
                    ckd_txtView = txt_cashondelivery;

                    iv_right = (ImageView) fragYourOrderDetails.getView().findViewById(R.id.iv_right);
                    iv_right.setVisibility(View.VISIBLE);

                    iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                            dialog.setContentView(R.layout.settings_dialog);
                            TextView tv_headerDialog = (TextView) dialog.findViewById(R.id.tv_headerDialog);
                            TextView tv_msgDialog = (TextView) dialog.findViewById(R.id.tv_msgDialog);
                            Button btnConfirm = (Button) dialog.findViewById(R.id.btn_positive_dialog);
                            Button btnCancel = (Button) dialog.findViewById(R.id.btn_negative_dialog);

                            ImageView iv_discard = (ImageView) dialog.findViewById(R.id.iv_discard);
                            iv_discard.setVisibility(View.VISIBLE);
                            iv_discard.setImageResource(R.drawable.order_now);
                            tv_headerDialog.setText("Order Confirmation");
                            tv_msgDialog.setText("Do you want to confirm the order as a cash on delivery payment?");
                            btnConfirm.setText("Yes");
                            btnConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                    // The order date is taken at confirmation time and stored in
                                    // the field that the later save reads.
                                    formattedDate = sdf.format(calendar.getTime());
                                    if (txt_cashondelivery.isChecked()) {
                                        /* check if we have got valid pledge history */
                                        HashMap<String, Object> pledgeParams = new HashMap<>();
                                        pledgeParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                        pledgeParams.put("StrLocMerchantId", ClsCommons.STR_MID);
                                        new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pledgeParams);
                                    } else {
                                        /*check if we have got valid pledge history*/
                                        HashMap<String, Object> pledgeParams = new HashMap<>();
                                        pledgeParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                        pledgeParams.put("StrLocMerchantId", ClsCommons.STR_MID);
                                        new ClsAsyncGetPledgeHistory(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pledgeParams);

                                    }
                                }
                            });
                            btnCancel.setText("No");
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });
                            dialog.show();

                        }
                    });


                }
            });

            // Selects the wallet option, sets int_mbk_paymode to 1, and gives iv_right a handler
            // with no confirm dialog. That handler builds the payment bundle and fetches an order
            // id before the payment page opens.
            txt__discowallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_cashondelivery.setChecked(false);
                    txt__discowallet.setChecked(true);
                    txt__credit_card.setChecked(false);
                    txt__debit_card.setChecked(false);
                    txt__net_banking.setChecked(false);
                    ckd_txtView = txt__discowallet;

                    iv_right = (ImageView) fragYourOrderDetails.getView().findViewById(R.id.iv_right);
                    iv_right.setVisibility(View.VISIBLE);
                    int_mbk_paymode = 1;

                    iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                            formattedDate = sdf.format(calendar.getTime());
                            if (txt_cashondelivery.isChecked()) {
                                /*check if we have got valid pledge history*/
                                HashMap<String, Object> pledgeParams = new HashMap<>();
                                pledgeParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                pledgeParams.put("StrLocMerchantId", ClsCommons.STR_MID);
                                new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pledgeParams);
                            } else {
                                // Bundle for the payment page: amounts as two-decimal text, rate
                                // as a float, and orderid and token from any earlier order-id
                                // reply, which ClsAsyncGetNewOrderid overwrites. onlywallet is 1
                                // for the wallet option and 0 for the card and net-banking
                                // options.
                                Bundle bundle = new Bundle();
                                bundle.putString("token", str_OldToken);
                                bundle.putFloat("rate", Float.valueOf(String.format(Locale.US, "%.2f", total)));
                                bundle.putInt("no_pledge", 0);
                                bundle.putString("amt", String.format("%.2f", total));
                                bundle.putString("bal", "0");
                                bundle.putString("orderid", str_orderid);
                                bundle.putInt("pagefrom", 5);
                                bundle.putInt("onlywallet", 1);

                                // In a restaurant session whose stored active user differs from
                                // UserId, the stored user becomes custid and rest_status is 1. If
                                // an exception is thrown here, custid stays unset and the billno
                                // below becomes "odnull".
                                if (mSession.iSResto()) {
                                    try {
                                        ClsStoredRetoAndUserItem storedRetoDetails = mSession.getCurrentActiveUSerSessionDetails();
                                        if (storedRetoDetails.getId().equals(mSession.getDetails("UserId"))) {
                                            bundle.putString("custid", mSession.getDetails("UserId"));
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", 0);//to know the user has not switch the accounts
                                        } else {
                                            bundle.putString("custid", storedRetoDetails.getId());
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", 1);//to know the user has switched the accounts
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    bundle.putString("custid", mSession.getDetails("UserId"));
                                    bundle.putString("restid", str_restid);
                                    bundle.putInt("rest_status", 0);//to know the user has not switch the accounts
                                }
                                bundle.putString("mobno", mSession.getDetails("custMobile"));


                                bundle.putString("mid", ClsCommons.STR_MID);
                                bundle.putString("mname", ClsCommons.STR_MERCHANTNAME);
                                bundle.putString("m_secret", ClsCommons.STR_SECRET);
                                bundle.putString("m_sikey", ClsCommons.STR_SI_KEY);
                                // billno is "od" plus the custid chosen above, so custid 42 gives
                                // "od42".
                                bundle.putString("billno", "od" + bundle.getString("custid"));
                                bundle.putString("paidamt", String.format("%.2f", total));
                                // Serialises the current bill rows with Gson, so summary rows
                                // added by a tax check are included in this text.
                                bundle.putString("PropMenuItemDetails", new Gson().toJson(arylst_restaurant_OrderDetails));

                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);
                                // Wallet and credit card pass through funPriGetNewOrderId. Debit
                                // card and net banking open PaymentOptionsFragment directly when
                                // str_orderid is set, and fetch an order id first otherwise.
                                funPriGetNewOrderId(bundle);

                            }
                        }
                    });

                }
            });

            // Selects credit card and sets int_mbk_paymode to 2. Its iv_right handler builds the
            // same bundle as the wallet option with onlywallet 0, and always goes through
            // funPriGetNewOrderId.
            txt__credit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ckd_txtView = txt__credit_card;
                    txt_cashondelivery.setChecked(false);
                    txt__discowallet.setChecked(false);
                    txt__credit_card.setChecked(true);
                    txt__debit_card.setChecked(false);
                    txt__net_banking.setChecked(false);
                    int_mbk_paymode = 2;
                    iv_right = (ImageView) fragYourOrderDetails.getView().findViewById(R.id.iv_right);
                    iv_right.setVisibility(View.VISIBLE);
                    iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                            formattedDate = sdf.format(calendar.getTime());
                            if (txt_cashondelivery.isChecked()) {
                           /* check if we have got valid pledge history */
                                HashMap<String, Object> pledgeParams = new HashMap<>();
                                pledgeParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                pledgeParams.put("StrLocMerchantId", ClsCommons.STR_MID);
                                new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pledgeParams);
                            } else {
                                // Same bundle layout as the wallet option: two-decimal amounts,
                                // the current order id and token, and the custid and rest_status
                                // chosen from the session.
                                Bundle bundle = new Bundle();
                                bundle.putString("token", str_OldToken);
                                bundle.putFloat("rate", Float.valueOf(String.format(Locale.US, "%.2f", total)));
                                bundle.putInt("no_pledge", 0);
                                bundle.putString("amt", String.format("%.2f", total));
                                bundle.putString("bal", "0");
                                bundle.putString("orderid", str_orderid);
                                bundle.putInt("pagefrom", 5);
                                bundle.putInt("onlywallet", 0);

                                if (mSession.iSResto()) {
                                    try {
                                        ClsStoredRetoAndUserItem storedRetoDetails = mSession.getCurrentActiveUSerSessionDetails();
                                        if (storedRetoDetails.getId().equals(mSession.getDetails("UserId"))) {
                                            bundle.putString("custid", mSession.getDetails("UserId"));
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", 0);//to know the user has not switch the accounts
                                        } else {
                                            bundle.putString("custid", storedRetoDetails.getId());
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", 1);//to know the user has switched the accounts
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    bundle.putString("custid", mSession.getDetails("UserId"));
                                    bundle.putString("restid", str_restid);
                                    bundle.putInt("rest_status", 0);//to know the user has not switch the accounts
                                }
                                bundle.putString("mobno", mSession.getDetails("custMobile"));


                                bundle.putString("mid", ClsCommons.STR_MID);
                                bundle.putString("mname", ClsCommons.STR_MERCHANTNAME);
                                bundle.putString("m_secret", ClsCommons.STR_SECRET);
                                bundle.putString("m_sikey", ClsCommons.STR_SI_KEY);
                                bundle.putString("billno", "od" + bundle.getString("custid"));
                                bundle.putString("paidamt", String.format("%.2f", total));
                                bundle.putString("PropMenuItemDetails", new Gson().toJson(arylst_restaurant_OrderDetails));

                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);
                                // A fresh order id is requested, and PaymentOptionsFragment opens
                                // only if that reply contains both OrderId and Token.
                                funPriGetNewOrderId(bundle);


                            }
                        }
                    });
                }
            });

            // Selects debit card and sets int_mbk_paymode to 3. Its iv_right handler reuses an
            // existing order id when there is one.
            txt__debit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ckd_txtView = txt__debit_card;
                    txt_cashondelivery.setChecked(false);
                    txt__discowallet.setChecked(false);
                    txt__credit_card.setChecked(false);
                    txt__debit_card.setChecked(true);
                    txt__net_banking.setChecked(false);
                    int_mbk_paymode = 3;
                    iv_right = (ImageView) fragYourOrderDetails.getView().findViewById(R.id.iv_right);
                    iv_right.setVisibility(View.VISIBLE);
                    iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                            formattedDate = sdf.format(calendar.getTime());
                            if (txt_cashondelivery.isChecked()) {
                           /* check if we have got valid pledge history */
                                HashMap<String, Object> pledgeParams = new HashMap<>();
                                pledgeParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                pledgeParams.put("StrLocMerchantId", ClsCommons.STR_MID);
                                new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pledgeParams);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("token", str_OldToken);
                                bundle.putFloat("rate", Float.valueOf(String.format(Locale.US, "%.2f", total)));
                                bundle.putInt("no_pledge", 0);
                                bundle.putString("amt", String.format("%.2f", total));
                                bundle.putString("bal", "0");
                                bundle.putString("orderid", str_orderid);
                                bundle.putInt("pagefrom", 5);
                                bundle.putInt("onlywallet", 0);

                                if (mSession.iSResto()) {
                                    try {
                                        ClsStoredRetoAndUserItem storedRetoDetails = mSession.getCurrentActiveUSerSessionDetails();
                                        if (storedRetoDetails.getId().equals(mSession.getDetails("UserId"))) {
                                            bundle.putString("custid", mSession.getDetails("UserId"));
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", 0);//to know the user has not switch the accounts
                                        } else {
                                            bundle.putString("custid", storedRetoDetails.getId());
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", 1);//to know the user has switched the accounts
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    bundle.putString("custid", mSession.getDetails("UserId"));
                                    bundle.putString("restid", str_restid);
                                    bundle.putInt("rest_status", 0);//to know the user has not switch the accounts
                                }
                                bundle.putString("mobno", mSession.getDetails("custMobile"));


                                bundle.putString("mid", ClsCommons.STR_MID);
                                bundle.putString("mname", ClsCommons.STR_MERCHANTNAME);
                                bundle.putString("m_secret", ClsCommons.STR_SECRET);
                                bundle.putString("m_sikey", ClsCommons.STR_SI_KEY);
                                bundle.putString("billno", "od" + bundle.getString("custid"));
                                bundle.putString("paidamt", String.format("%.2f", total));
                                bundle.putString("PropMenuItemDetails", new Gson().toJson(arylst_restaurant_OrderDetails));

                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);
                                // This adapter is passed as the payment listener. Without an
                                // order id yet, one is fetched first.
                                if (str_orderid == null) {
                                    // No order id yet: ClsAsyncGetNewOrderid fetches one, adds it
                                    // and the token to this bundle, and then opens
                                    // PaymentOptionsFragment.
                                    funPriGetNewOrderId(bundle);
                                } else {
                                // The bundle already holds the earlier order id and str_OldToken,
                                // so the payment page opens at once with this adapter as listener.
                                Fragment nwFrag = PaymentOptionsFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                nwFrag.setArguments(bundle);
                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(nwFrag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                }

                            }
                        }
                    });
                }
            });

            // Selects net banking and sets int_mbk_paymode to 4. Its iv_right handler works like
            // the debit-card one: it reuses an existing order id or fetches one first.
            txt__net_banking.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ckd_txtView = txt__net_banking;
                    txt_cashondelivery.setChecked(false);
                    txt__discowallet.setChecked(false);
                    txt__credit_card.setChecked(false);
                    txt__debit_card.setChecked(false);
                    txt__net_banking.setChecked(true);
                    int_mbk_paymode = 4;
                    iv_right = (ImageView) fragYourOrderDetails.getView().findViewById(R.id.iv_right);
                    iv_right.setVisibility(View.VISIBLE);
                    iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                            formattedDate = sdf.format(calendar.getTime());
                            if (txt_cashondelivery.isChecked()) {
                           /* check if we have got valid pledge history */
                                HashMap<String, Object> pledgeParams = new HashMap<>();
                                pledgeParams.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                pledgeParams.put("StrLocMerchantId", ClsCommons.STR_MID);
                                new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pledgeParams);
                            } else {

                                Bundle bundle = new Bundle();
                                bundle.putString("token", str_OldToken);
                                bundle.putFloat("rate", Float.valueOf(String.format(Locale.US, "%.2f", total)));
                                bundle.putInt("no_pledge", 0);
                                bundle.putString("amt", String.format("%.2f", total));
                                bundle.putString("bal", "0");
                                bundle.putString("orderid", str_orderid);
                                bundle.putInt("pagefrom", 5);
                                bundle.putInt("onlywallet", 0);
                                if (mSession.iSResto()) {
                                    try {
                                        ClsStoredRetoAndUserItem storedRetoDetails = mSession.getCurrentActiveUSerSessionDetails();
                                        if (storedRetoDetails.getId().equals(mSession.getDetails("UserId"))) {
                                            bundle.putString("custid", mSession.getDetails("UserId"));
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", 0);//to know the user has not switch the accounts
                                        } else {
                                            bundle.putString("custid", storedRetoDetails.getId());
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", 1);//to know the user has switched the accounts
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    bundle.putString("custid", mSession.getDetails("UserId"));
                                    bundle.putString("restid", str_restid);
                                    bundle.putInt("rest_status", 0);//to know the user has not switch the accounts
                                }
                                bundle.putString("mobno", mSession.getDetails("custMobile"));


                                bundle.putString("mid", ClsCommons.STR_MID);
                                bundle.putString("mname", ClsCommons.STR_MERCHANTNAME);
                                bundle.putString("m_secret", ClsCommons.STR_SECRET);
                                bundle.putString("m_sikey", ClsCommons.STR_SI_KEY);
                                bundle.putString("billno", "od" + bundle.getString("custid"));
                                bundle.putString("paidamt", String.format("%.2f", total));
                                bundle.putString("PropMenuItemDetails", new Gson().toJson(arylst_restaurant_OrderDetails));

                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);
                                // Same rule as debit card: fetch an order id only while
                                // str_orderid is null.
                                if (str_orderid == null) {
                                    funPriGetNewOrderId(bundle);
                                } else {
                                Fragment nwFrag = PaymentOptionsFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                nwFrag.setArguments(bundle);
                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(nwFrag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                }

                            }
                        }
                    });
                }
            });
        }

        return childview;
    }

    /**
     * Appends a header row with Description, Qty and Amount with the rupee sign, then a one-pixel
     * grey rule, to tbl_layout. The weights 6.3, 1.2 and 2.5 add up to the row's weightSum of 10,
     * and each cell has width 0, so the weights alone size the columns. addData uses the same
     * weights so its columns line up under the headers.
     */
    private void addHeaders(Typeface mtypefaceRegualr,Typeface mRupTypeface)
    {
        try
        {
            /** Create a TableRow dynamically **/
            tbl_row = new TableRow(mContext);
            tbl_row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tbl_row.setWeightSum(10);
            TextView txt = new TextView(mContext);
            txt.setText("Description");
            txt.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6.3f));
            txt.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
            txt.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
            txt.setGravity(Gravity.LEFT);
            txt.setPadding(10, 25, 10, 25);
            txt.setSingleLine();
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
            txt.setTypeface(mtypefaceRegualr);
            tbl_row.addView(txt);
            txt = new TextView(mContext);
            txt.setText("Qty");
            txt.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f));
            txt.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
            txt.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
            txt.setGravity(Gravity.CENTER);
            txt.setPadding(10, 25, 10, 25);
            txt.setSingleLine();
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
            txt.setTypeface(mtypefaceRegualr);
            tbl_row.addView(txt);
            txt = new TextView(mContext);
            txt.setText("Amount"+"("+mContext.getString(R.string.ruppesymbol)+")");
            txt.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.5f));
            txt.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
            txt.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
            txt.setGravity(Gravity.RIGHT);
            txt.setPadding(2, 25, 2, 25);
            txt.setSingleLine();
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
            txt.setTypeface(mRupTypeface);
            tbl_row.addView(txt);
            /** Add row to TableLayout **/
            tbl_layout.addView(tbl_row,new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // A row of cells 1 pixel high with grey backgrounds draws the divider under the
            // headers.
            tbl_row = new TableRow(mContext);
            tbl_row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tbl_row.setWeightSum(10);
            txt_desc =  new TextView(mContext);
            txt_desc.setText("");
            txt_desc.setLayoutParams(new TableRow.LayoutParams(0, 1, 6.3f));
            txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_gray));
            tbl_row.addView(txt_desc);
            txt_qty =  new TextView(mContext);
            txt_qty.setText("");
            txt_qty.setLayoutParams(new TableRow.LayoutParams(0, 1, 1.2f));
            txt_qty.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_gray));
            tbl_row.addView(txt_qty);
            txt_amt =  new TextView(mContext);
            txt_amt.setLayoutParams(new TableRow.LayoutParams(0, 1, 2.5f));
            txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
            txt_amt.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_gray));
            tbl_row.addView(txt_amt);
            tbl_layout.addView(tbl_row,new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends one row per bill entry, followed by an indented row for each selected modifier in
     * that entry's bill summary. With no coupon the last three rows are summary rows, and with a
     * coupon the last four; those rows show the server rate. Other rows show cost times quantity.
     */
    private void addData(Typeface mtypefaceRegualr,Typeface mRupTypeface)
    {
        try
        {
            for(int i=0; i<arylst_restaurant_OrderDetails.size() ; i++)
            {
                tbl_row = new TableRow(mContext);
                tbl_row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tbl_row.setWeightSum(10);
                txt_desc =  new TextView(mContext);

                // A nonzero PreModifierCode shows getMenuItemDescription, and 0 shows the public
                // description.
                if(arylst_restaurant_OrderDetails.get(i).getPreModifierCode() != 0)
                {
                    txt_desc.setText(arylst_restaurant_OrderDetails.get(i).getMenuItemDescription());
                }
                else
                {
                    txt_desc.setText(arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription());
                }
                // Sub Total rows get the grey background in all three cells.
                if(arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Sub Total"))
                {
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                }
                txt_desc.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6.3f));
                // An entry with at least one selected modifier gets a small bottom padding, so its
                // modifier rows sit close below it. Other entries get 25 pixels of padding above
                // and below.
                if(arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary() != null) {
                    if (arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary().size() > 0) {
                        boolean isSeleccted = false;
                        try {
                            for (int j = 0; j < arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary().size(); j++) {
                                if (arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary().get(j).isSelected()) {
                                    isSeleccted = true;
                                    break;
                                }
                            }
                            if (isSeleccted) {
                                txt_desc.setPadding(5, 7, 5, 10);
                            } else
                                txt_desc.setPadding(5, 25, 5, 25);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        txt_desc.setPadding(5, 25, 5, 25);
                    }
                }
                else {
                    txt_desc.setPadding(5, 25, 5, 25);
                }
                txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                txt_desc.setGravity(Gravity.LEFT);
                txt_desc.setEllipsize(TextUtils.TruncateAt.END);
                txt_desc.setMinLines(1);
                txt_desc.setMaxLines(3);
                txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                txt_desc.setTypeface(mtypefaceRegualr);
                // i > size - 3 greys the last two rows, and any Discount (-) row, with smaller
                // padding. For example, with 6 rows the indexes 4 and 5 are greyed.
                if(i > arylst_restaurant_OrderDetails.size()-3 || arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Discount (-)"))
                {
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                    txt_desc.setPadding(5, 12, 5, 12);
                }
                else
                {
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                }
                tbl_row.addView(txt_desc);
                txt_qty =  new TextView(mContext);
                // Quantity 0, which the summary rows use, shows as a blank cell.
                if(arylst_restaurant_OrderDetails.get(i).getMenuQuantity() == 0)
                {
                    txt_qty.setText("");
                }
                else
                {
                    txt_qty.setText(String.valueOf(arylst_restaurant_OrderDetails.get(i).getMenuQuantity()));
                }
                if(arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Sub Total"))
                {
                    txt_qty.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                }
                txt_qty.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.2f));
                txt_qty.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                txt_qty.setGravity(Gravity.CENTER);
                txt_qty.setPadding(5, 5, 5, 5);
                txt_qty.setEllipsize(TextUtils.TruncateAt.END);
                txt_qty.setSingleLine();
                txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                txt_qty.setTypeface(mtypefaceRegualr);
                tbl_row.addView(txt_qty);

                txt_amt =  new TextView(mContext);
                if(String.valueOf(arylst_restaurant_OrderDetails.get(i).getPropPubRate()).equals("Free"))
                {
                    txt_amt.setText(String.valueOf(arylst_restaurant_OrderDetails.get(i).getPropPubRate()));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                }
                else
                {
                    // With no coupon applied, indexes from size - 3 onward are summary rows. For
                    // example, 7 rows makes indexes 4, 5 and 6 summary rows.
                    if (bolisapply) {
                        if (i >= arylst_restaurant_OrderDetails.size() - 3) {
                            try {
                                // A nonzero rate prints with two decimals. A zero rate prints 0.00
                                // for a row named Delivery Charges in any case, and a blank cell
                                // otherwise.
                                if (arylst_restaurant_OrderDetails.get(i).getPropPubRate() != 0) {
                                    txt_amt.setText(String.format("%.2f", arylst_restaurant_OrderDetails.get(i).getPropPubRate()));
                                } else {
                                    if (arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Delivery Charges")) {
                                        txt_amt.setText("0.00");
                                    } else
                                        txt_amt.setText("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Item rows multiply the getMenu_cost_actual text by the quantity, so
                            // "120.5" and 3 give "361.50". A non-numeric cost throws, and the
                            // outer catch stops the table at that row.
                            if (arylst_restaurant_OrderDetails.get(i).getMenu_cost_actual() != null) {
                                if (!arylst_restaurant_OrderDetails.get(i).getMenu_cost_actual().equalsIgnoreCase("0")) {
                                    txt_amt.setText(String.format("%.2f", Double.valueOf(Double.valueOf(arylst_restaurant_OrderDetails.get(i).getMenu_cost_actual()) * arylst_restaurant_OrderDetails.get(i).getMenuQuantity())));
                                } else {
                                    if (arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Delivery Charges")) {
                                        txt_amt.setText("0.00");
                                    } else
                                        txt_amt.setText("");
                                }
                            } else {
                                if (arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Delivery Charges")) {
                                    txt_amt.setText("0.00");
                                } else
                                    txt_amt.setText("");
                            }
                        }
                    }
                    else
                    {
                        // With a coupon applied, the summary block is one row longer. For example,
                        // 7 rows makes indexes 3 to 6 summary rows.
                        if (i >= arylst_restaurant_OrderDetails.size() - 4) {
                            try {
                                if (arylst_restaurant_OrderDetails.get(i).getPropPubRate() != 0) {
                                    txt_amt.setText(String.format("%.2f", arylst_restaurant_OrderDetails.get(i).getPropPubRate()));
                                } else {
                                    if (arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Delivery Charges")) {
                                        txt_amt.setText("0.00");
                                    } else
                                        txt_amt.setText("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (arylst_restaurant_OrderDetails.get(i).getMenu_cost_actual() != null) {
                                if (!arylst_restaurant_OrderDetails.get(i).getMenu_cost_actual().equalsIgnoreCase("0")) {
                                    txt_amt.setText(String.format("%.2f", Double.valueOf(Double.valueOf(arylst_restaurant_OrderDetails.get(i).getMenu_cost_actual()) * arylst_restaurant_OrderDetails.get(i).getMenuQuantity())));
                                } else {
                                    if (arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Delivery Charges")) {
                                        txt_amt.setText("0.00");
                                    } else
                                        txt_amt.setText("");
                                }
                            } else {
                                if (arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Delivery Charges")) {
                                    txt_amt.setText("0.00");
                                } else
                                    txt_amt.setText("");
                            }
                        }
                    }
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                }
                if(arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Sub Total"))
                {
                    txt_amt.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                }
                txt_amt.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.5f));
                txt_amt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                txt_amt.setPadding(5, 5, 5, 5);
                txt_amt.setEllipsize(TextUtils.TruncateAt.END);
                txt_amt.setSingleLine();
                txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                txt_amt.setTypeface(mRupTypeface);
                tbl_row.addView(txt_amt);
                // The main row is added before its modifier rows so that the modifiers appear
                // directly under their item.
                tbl_layout.addView(tbl_row,new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each selected modifier gets its own row, indented by 25 pixels of left padding
                // and drawn in the smaller text size. Its price comes from getPrice, with a blank
                // cell for 0.
                if (arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary() != null) {
                    for (int j = 0; j < arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary().size(); j++) {
                        if (arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary().get(j).isSelected()) {
                            tbl_row = new TableRow(mContext);
                            tbl_row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            tbl_row.setWeightSum(10);
                            txt_desc = new TextView(mContext);
                            txt_desc.setText(arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary().get(j).getModifierName());
                            txt_desc.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6.3f));
                            txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                            txt_desc.setGravity(Gravity.LEFT);
                            txt_desc.setPadding(25, 2, 5, 1);
                            txt_desc.setEllipsize(TextUtils.TruncateAt.END);
                            txt_desc.setMinLines(1);
                            txt_desc.setMaxLines(3);
                            txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize30_v1));
                            txt_desc.setTypeface(mtypefaceRegualr);
                            tbl_row.addView(txt_desc);
                            txt_qty = new TextView(mContext);
                            txt_qty.setText("");
                            txt_qty.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.2f));
                            txt_qty.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                            txt_qty.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            txt_qty.setPadding(5, 2, 5, 1);
                            txt_qty.setEllipsize(TextUtils.TruncateAt.END);
                            txt_qty.setSingleLine();
                            txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize30_v1));
                            txt_qty.setTypeface(mtypefaceRegualr);
                            tbl_row.addView(txt_qty);
                            txt_amt = new TextView(mContext);
                            if (String.valueOf(arylst_restaurant_OrderDetails.get(i).getPropPubRate()).equals("Free")) {
                                txt_amt.setText(String.valueOf(arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary().get(j).getPrice()));
                                txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                            } else {
                                if (arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary().get(j).getPrice() != 0)
                                    txt_amt.setText(String.format("%.2f", arylst_restaurant_OrderDetails.get(i).getArylst_BillSummary().get(j).getPrice()));
                                else
                                    txt_amt.setText("");
                                txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                            }
                            txt_amt.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.5f));
                            txt_amt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            txt_amt.setPadding(5, 2, 5, 1);
                            txt_amt.setEllipsize(TextUtils.TruncateAt.END);
                            txt_amt.setSingleLine();
                            txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize30_v1));
                            txt_amt.setTypeface(mRupTypeface);
                            tbl_row.addView(txt_amt);
                            tbl_layout.addView(tbl_row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }
                }

            }

        }
        catch (Exception e)
        {
            // An exception ends the loop, and the rows added before it stay in the table.
            e.printStackTrace();
        }
    }


    /**
     * Wallet result. A status of Success or approved in any case, also with surrounding spaces
     * such as " success ", builds the save request with payment mode MBKW, order id str_orderid
     * and the given transaction id, and starts ClsSaveOrderDetails. Any other status saves
     * nothing.
     */
    @Override
    public void onSuccessfulPayment(String statusvalue, String transactionId, String oldtoken) {

        this.strOldToken = oldtoken;

        if (statusvalue.equalsIgnoreCase("Success")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("approved")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("success")) {

            HashMap<String, Object> paramRequest = new HashMap<>();
            paramRequest.put("PropMenuItemDetails", jsonarray1);
            paramRequest.put("PropCounterSaleOrderDetail", jsonarray2);
            paramRequest.put("IntLocRestaurantId", str_restid);
            paramRequest.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramRequest.put("intLocAddressId", int_addrId);
            paramRequest.put("strLocOrderDate", formattedDate);
            paramRequest.put("TotalAmount", String.format("%.2f", total));
            paramRequest.put("strLoCPaymentMode", "MBKW");
            paramRequest.put("strLocTransactionStatus", "Success");
            paramRequest.put("strLocPaymentOrderId", str_orderid);
            paramRequest.put("strLocCardNumber", "");
            paramRequest.put("strLocTocken", str_OldToken);
            paramRequest.put("strLocMerchantId", ClsCommons.STR_MID);
            paramRequest.put("strLocTransactionId", transactionId);

            // clsPolygonDetails and edt_comment are read here. edt_comment exists only after
            // section 0 has been built, so the bill must have been shown before a payment result
            // arrives.
            paramRequest.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());

            paramRequest.put("strLocComment", edt_comment.getText().toString());

            // The campaign id and coupon code are sent only when a coupon was picked and applied,
            // that is, when selectedCouponid is not "-1".
            if(!selectedCouponid.equalsIgnoreCase("-1")) {
                paramRequest.put("IntLocCampaignId", selectedCampaignId);
                paramRequest.put("strLocCouponCode", selectedCouponid);
            }

            new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramRequest);
        }
    }

    /**
     * Card result. The payment mode, order id, card number and token are taken from the caller,
     * and the transaction id is sent blank.
     */
    @Override
    public void onSuccessfulPayment(String statusvalue, String OrderId,
                                    String paymentMode, String token, String cardNumber,
                                    String oldToken) {

        this.strOldToken = oldToken;

        if (statusvalue.equalsIgnoreCase("Success")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("approved")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("success")) {

            HashMap<String, Object> paramRequest = new HashMap<>();
            paramRequest.put("PropMenuItemDetails", jsonarray1);
            paramRequest.put("PropCounterSaleOrderDetail", jsonarray2);
            paramRequest.put("IntLocRestaurantId", str_restid);
            paramRequest.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramRequest.put("intLocAddressId", int_addrId);

            paramRequest.put("strLocOrderDate", formattedDate);
            paramRequest.put("TotalAmount", String.format("%.2f", total));
            paramRequest.put("strLoCPaymentMode", paymentMode);
            paramRequest.put("strLocTransactionStatus", "Success");
            paramRequest.put("strLocPaymentOrderId", OrderId);
            paramRequest.put("strLocCardNumber", cardNumber);
            paramRequest.put("strLocTocken", token);
            paramRequest.put("strLocMerchantId", ClsCommons.STR_MID);
            paramRequest.put("strLocTransactionId", "");

            paramRequest.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());

            paramRequest.put("strLocComment", edt_comment.getText().toString());

            if(!selectedCouponid.equalsIgnoreCase("-1")) {
                paramRequest.put("IntLocCampaignId", selectedCampaignId);
                paramRequest.put("strLocCouponCode", selectedCouponid);
            }

            new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramRequest);
        }
    }

    /**
     * Result carrying its own order id and payment mode. The card number and transaction id are
     * sent blank, and the token comes from str_OldToken.
     */
    @Override
    public void onSuccessfulPayment(String statusvalue, String orderId,
                                    String paymentMode, String oldtoken) {

        this.strOldToken = oldtoken;

        if (statusvalue.equalsIgnoreCase("Success")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("approved")
                || statusvalue.trim().toLowerCase().equalsIgnoreCase("success")) {

            HashMap<String, Object> paramRequest = new HashMap<>();
            paramRequest.put("PropMenuItemDetails", jsonarray1);
            paramRequest.put("PropCounterSaleOrderDetail", jsonarray2);
            paramRequest.put("IntLocRestaurantId", str_restid);
            paramRequest.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramRequest.put("intLocAddressId", int_addrId);
            paramRequest.put("strLocOrderDate", formattedDate);
            paramRequest.put("TotalAmount", String.format("%.2f", total));
            paramRequest.put("strLoCPaymentMode", paymentMode);
            paramRequest.put("strLocTransactionStatus", "Success");
            paramRequest.put("strLocPaymentOrderId", orderId);
            paramRequest.put("strLocCardNumber", "");
            paramRequest.put("strLocTocken", str_OldToken);
            paramRequest.put("strLocMerchantId", ClsCommons.STR_MID);
            paramRequest.put("strLocTransactionId", "");

            paramRequest.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());

            paramRequest.put("strLocComment", edt_comment.getText().toString());

            if(!selectedCouponid.equalsIgnoreCase("-1")) {
                paramRequest.put("IntLocCampaignId", selectedCampaignId);
                paramRequest.put("strLocCouponCode", selectedCouponid);
            }

            new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramRequest);
        }

    }

    /**
     * Gateway result. The order id, transaction id, card number and payment mode come from the
     * caller, and str_OldToken is sent as the token.
     */
    @Override
    public void onSuccessfulPayment(String orderId, String transactionId,
                                    String hashValue, String status, String cardNumber,
                                    String paymentMode, String currency, String result,
                                    String strOldToken) {

        this.strOldToken = strOldToken;

        // here the transaction status arrives in the fourth argument
        if (status.equalsIgnoreCase("Success")
                || status.trim().toLowerCase().equalsIgnoreCase("approved")
                || status.trim().toLowerCase().equalsIgnoreCase("success")) {

            HashMap<String, Object> paramRequest = new HashMap<>();
            paramRequest.put("PropMenuItemDetails", jsonarray1);
            paramRequest.put("PropCounterSaleOrderDetail", jsonarray2);
            paramRequest.put("IntLocRestaurantId", str_restid);
            paramRequest.put("IntLocCustomerId", mSession.getDetails("UserId"));
            paramRequest.put("intLocAddressId", int_addrId);

            paramRequest.put("strLocOrderDate", formattedDate);
            paramRequest.put("TotalAmount", String.format("%.2f", total));
            paramRequest.put("strLoCPaymentMode", paymentMode);
            paramRequest.put("strLocTransactionStatus", "Success");
            paramRequest.put("strLocPaymentOrderId", orderId);
            paramRequest.put("strLocCardNumber", cardNumber);
            paramRequest.put("strLocTocken", str_OldToken);
            paramRequest.put("strLocMerchantId", ClsCommons.STR_MID);
            paramRequest.put("strLocTransactionId", transactionId);

            paramRequest.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());

            paramRequest.put("strLocComment", edt_comment.getText().toString());

            if(!selectedCouponid.equalsIgnoreCase("-1")) {
                paramRequest.put("IntLocCampaignId", selectedCampaignId);
                paramRequest.put("strLocCouponCode", selectedCouponid);
            }

            new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramRequest);

        }
    }



    /**
     * Reports whether the radio group listener has run at least once. This class does not reset it
     * afterwards.
     */
    public boolean funPub_isAddrSelected()
    {
        return bool_isAddrSelected;
    }

    /**
     * Returns the address the radio group listener last picked, or null before the listener has
     * run.
     */
    public ClsOrderNowAddressDetails funPub_getAddrSelected()
    {
        return  addressDetails;
    }
    /**
     * Callback from the address screens. It stores the reported id and reloads the list, and the
     * reload makes that address the default.
     */
    @Override
    public void funPubupdateAddress(String addressId) {
        try {
            addressid = addressId;
          webcall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once any payment option has been clicked and false before that.
     */
    public boolean isPaymetSelected()
    {
        boolean isPaymentSelected = false;
        try {


           if (ckd_txtView != null){
               return true;
           }


        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return isPaymentSelected;
    }

    /**
     * <ul>
     * <li>Sets the chosen address as the customer's default address.</li>
     * </ul>
     */
    private void webcall() {

        // Requests the address list with the reported id and IntLocSetDefault 1. The reply
        // replaces arylst_OrderNowAddressDetails and redraws. rg_address, ll_radiogrp and
        // txt_addr_no_data come from the last section 1 build, so that section has to have been
        // built once.
        try {
            HashMap<String, Object> param_request = new HashMap<>();

            param_request.put("IntLocCustomerId", mSession.getDetails("UserId"));
            param_request.put("IntLocAddressId", addressid);
            param_request.put("IntLocSetDefault", 1);

            new ClsAddressDetailsAsyncTask(rg_address, ll_radiogrp,txt_addr_no_data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param_request);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Requests a new order id and token for the customer. ClsAsyncGetNewOrderid adds both to b and
     * opens PaymentOptionsFragment with b as its arguments and this adapter as the payment
     * listener.
     */
    private void funPriGetNewOrderId(Bundle b) {
        HashMap<String, Object> paramRequest = new HashMap<>();
        if (int_fromPage == 1) {
            paramRequest.put("IntLocRestaurantId", "0");
        } else {
            paramRequest.put("IntLocRestaurantId", str_restid);
        }

        if (int_fromPage == 3 || int_fromPage == 4) {
            paramRequest.put("IntLocClubId", int_clubid);
        } else {
            paramRequest.put("IntLocClubId", 0);
        }
        if (int_fromPage == 5) {
            paramRequest.put("IntLocFlag", 5);
            paramRequest.put("IntLocIsWallet", 0);
        }
        HashMap<String, Object> param = new HashMap<>();
        // The order-id request sends IntLocCustomerId and StrLocMerchantId.
        param.put("IntLocCustomerId", str_custid);

        param.put("StrLocMerchantId", ClsCommons.STR_MID);

        new ClsAsyncGetNewOrderid(b).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Each group has exactly one child, the whole section view built by getChildView.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children take no list selection; the buttons, radios and checked texts inside them handle
     * their own clicks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * This two-argument result starts no save in this class.
     */
    @Override
    public void onSuccessfulPayment(String statusvalue, String oldtoken) {
    }

    /**
     * Loads which payment types the restaurant allows into StrCOD, StrWallets and
     * StrOnlinePayment. It triggers no redraw, so the new flags take effect the next time section
     * 2 is built.
     */
    class ClsGetPaymentFlags extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
                    "CheckRestaurantsPayments/FunPubGetRestaurantPaymentTypes");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // All three flags are reset first, so a failed or empty reply hides every flagged
            // option.
            StrCOD = 0;
            StrWallets = 0;
            StrOnlinePayment = 0;
            // Error texts from ClsInvokeWS and an empty JSON array skip parsing.
            if (!result.contains("not responding")
                    && !result.contains("error has occurred")
                    && !result.equalsIgnoreCase("[]")) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() == 0) {
                        StrCOD = 0;
                        StrWallets = 0;
                        StrOnlinePayment = 0;
                    } else {
                        // each entry tells whether one payment type is active
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Matches PaymentType by trimmed, case-insensitive name. For example,
                            // {"PaymentType":" Wallet ","IsActive":1} sets StrWallets to 1.
                            // Unknown types are ignored, and a later entry for the same type
                            // overrides an earlier one.
                            if (jsonObject.getString("PaymentType").trim().equalsIgnoreCase("Cash On Delivery")) {
                                StrCOD = jsonObject.getInt("IsActive");
                            } else if (jsonObject.getString("PaymentType").trim().equalsIgnoreCase("Wallet")) {
                                StrWallets = jsonObject.getInt("IsActive");
                            } else if (jsonObject.getString("PaymentType").trim().equalsIgnoreCase("Online Payment")) {
                                StrOnlinePayment = jsonObject.getInt("IsActive");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed entry resets all three flags, including any set by earlier
                    // entries in the same reply.
                    StrCOD = 0;
                    StrWallets = 0;
                    StrOnlinePayment = 0;
                }
            }
        }
}

    /**
     * Downloads a blob, named by the "imagepath" entry of the map, from the container at
     * ClsCommons.BLOB_IMAGE_PATH into the app cache directory. It then decodes the file into the
     * ImageView passed under "image".
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        ImageView imgV;
        File file = null;
        RelativeLayout relView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            imgV = (ImageView) params[0].get("image");
            String imagepath = (String) params[0].get("imagepath");
            try {
                // Retrieve storage account from connection-string
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

                //Create the blob client
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                // Retrieve reference to the image container.
                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                // createIfNotExists creates the container if it is absent before the blob is read.
                container.createIfNotExists();

                // Download the blob into the cache directory.
                CloudBlob blob = container.getBlockBlobReference(imagepath);
                // The cache file takes the blob name as its path, so a name containing slashes
                // needs those folders to already exist in the cache directory.
                file = new File(mContext.getCacheDir(), imagepath);
                // try-with-resources closes the output stream even when the download throws.
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

            } catch (Exception e) {
                Utility.printException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Decoding runs only if doInBackground got as far as creating the file. decodeFile
                // returns null for data it cannot decode, and the image is then left unchanged.
                if (file != null && (imgV != null || relView != null)) {
                    Bitmap mbitmap = BitmapFactory.decodeFile(file
                            .getAbsolutePath());
                    if (mbitmap != null){
                        imgV.setImageBitmap(mbitmap);
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
}

    /* Async class to get Tax and Total price from WebService */
    private class ClsGetTaxAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        JSONArray jsonArray,jsonArray2;
        ProgressDialog pdialog;

        /**
         * A progress dialog that cannot be cancelled blocks the screen until the recomputed totals
         * arrive.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            try{
                // Parses both JSON strings. A parse failure is only logged, and the request is
                // still sent.
                jsonArray = new JSONArray((String) params[0].get("PropMenuItemDetails"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try{
                jsonArray2 = new JSONArray((String) params[0].get("PropCounterSaleOrderDetail"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole parameter map, including both JSON strings and any coupon code, is sent to
            // the totals service.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HDCheckTotalAmount/FunPubGetHDMenuHeadList");
        }

        /**
         * Rewrites the bill's summary rows from PropTotalDiscount, PropTotalTax,
         * PropDeliveryChanges and PropTotalAmount in the reply, updates total, and redraws the
         * list.
         */
        @Override
        protected void onPostExecute(String s) {
            pdialog.dismiss();

            String str_PubDiscount,str_PubDeliveryChanges,str_PubTotalAmount,str_PubTotalTax;

            str_PubDiscount=str_PubDeliveryChanges=str_PubTotalAmount=str_PubTotalTax="";

            if (s.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));//Alert message
            } else if (s.contains("An error has occurred.")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));//Alert message
            } else {
                // A reply shorter than 3 characters counts as invalid and shows a validation
                // message.
                if (!(s.isEmpty()) && s.length() >= 3) {
                    try {
                        // If a key is missing, the fields read after the failure stay "". The rows
                        // built below then get a rate of 0.0, and total keeps its old value
                        // because parsing "" throws.
                        JSONObject jsonObject = new JSONObject(s);
                        str_PubDiscount = jsonObject.getString("PropTotalDiscount");
                        str_PubDeliveryChanges = jsonObject.getString("PropDeliveryChanges");
                        str_PubTotalAmount = jsonObject.getString("PropTotalAmount");
                        str_PubTotalTax =  jsonObject.getString("PropTotalTax");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty bill shows the no-item message instead of rewriting rows.
                    if (arylst_restaurant_OrderDetails.size() != 0) {
                        for (int j = 0; j < arylst_restaurant_OrderDetails.size(); j++) {
                            boolean discount = arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Discount (-)");
                            boolean pubTax = arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Tax");

                            // Skip ordinary menu items until the old summary rows are reached
                            if (!(discount || pubTax)) {
                                continue;
                            }

                            // Each removal shifts the next row into index j. So a run of Discount
                            // (-), Tax and Delivery charges rows in that order is removed by these
                            // three checks.
                            if (arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Discount (-)"))
                                arylst_restaurant_OrderDetails.remove(j);
                            if (arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Tax"))
                                arylst_restaurant_OrderDetails.remove(j);
                            if (arylst_restaurant_OrderDetails.get(j).getPropPubMenuItemDescription().equals("Delivery charges"))
                                arylst_restaurant_OrderDetails.remove(j);

                            ClsOrderNowRestaurantMenuListItem item = new ClsOrderNowRestaurantMenuListItem();
                            // A discount row is added only when the discount is neither "" nor
                            // "0.0". For example, "25.0" adds Discount (-) at 25.0. The tax and
                            // delivery rows are added in every case, at 0.0 when their value is
                            // blank.
                            if (!(str_PubDiscount.equals("") || str_PubDiscount.equals("0.0"))) {
                                item.setPropPubMenuItemDescription("Discount (-)");

                                if (str_PubDiscount.equals(""))
                                    item.setPropPubRate(0.0);
                                else
                                    item.setPropPubRate(Double.valueOf(str_PubDiscount));

                                // Quantity 0 makes addData leave the quantity cell of the new row
                                // blank.
                                item.setMenuQuantity(0);
                                arylst_restaurant_OrderDetails.add(item);
                            }

                            item = new ClsOrderNowRestaurantMenuListItem();
                            item.setPropPubMenuItemDescription("Tax");

                            if (str_PubTotalTax.equals(""))
                                item.setPropPubRate(0.0);
                            else
                                item.setPropPubRate(Double.valueOf(str_PubTotalTax));

                            item.setMenuQuantity(0);
                            arylst_restaurant_OrderDetails.add(item);

                            item = new ClsOrderNowRestaurantMenuListItem();
                            item.setPropPubMenuItemDescription("Delivery charges");

                            if (str_PubDeliveryChanges.equals(""))
                                item.setPropPubRate(0.0);
                            else
                                item.setPropPubRate(Double.valueOf(str_PubDeliveryChanges));

                            item.setMenuQuantity(0);
                            arylst_restaurant_OrderDetails.add(item);

                            try {
                                // Stores the new total and hands it to the host fragment. A
                                // non-numeric PropTotalAmount throws before either step, so total
                                // keeps its old value.
                                total = Double.valueOf(str_PubTotalAmount);
                                fragYourOrderDetails.updateUI(total);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The redraw rebuilds the table with the new summary rows. break ends
                            // the loop after this first pass, because new rows were appended to
                            // the list being walked.
                            notifyDataSetChanged();
                            break;
                        }
                    } else {
                            ClsCommons.showDialog(mContext, mContext.getString(R.string.no_menuitem_selected));
                    }
                } else {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_1));
                }
            }
        }
}

    /**
     * Fetches an order id and token and stores them in str_orderid and str_OldToken. It copies
     * them into the payment bundle and opens PaymentOptionsFragment with this adapter as the
     * payment listener.
     */
    class ClsAsyncGetNewOrderid extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        ProgressDialog pdialog;
        Bundle params;

        ClsAsyncGetNewOrderid(Bundle bundle)
        {
            // The bundle built by the click handler is kept so the reply can add the order id and
            // token before the payment page opens.
            params=bundle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... mapdata)
        {
            // Uses the same order-id endpoint as ClsAsyncGetPledgeHistory.
            return ClsInvokeWS.funPubSta_InvokeGetWS(mapdata[0], "OrderId/GetFunPubRateOfPledge");
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // Dismissing the progress dialog is wrapped in a try, so a failure there does not stop
            // the reply from being handled.
            try{pdialog.dismiss();}catch (Exception e){e.printStackTrace();}

            // Error texts are matched by substring, and "[]" means the service returned no data.
            if (s.contains("not responding")) {
                //If network problem show the Alert with please check internet connection
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_network));
            } else if (s.contains("error has occurred")) {
                //If any error occurred show an alert
                ClsCommons.showDialog(mContext,mContext.getString(R.string.error_occurred_validation_server));
            } else {
                if (s.equalsIgnoreCase("[]"))
                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
                else {
                    try {
                        // A reply without OrderId or Token throws and is only logged, so no
                        // payment page opens.
                        JSONObject object = new JSONObject(s);
                        str_orderid = object.getString("OrderId");
                        str_OldToken = object.getString("Token");
                        // Replaces the token and order id that the click handler put in the
                        // bundle, which could be null or from an earlier order.
                        params.putString("token",str_OldToken);
                        params.putString("orderid",str_orderid);
                        Fragment fragmentPayment = PaymentOptionsFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                        fragmentPayment.setArguments(params);
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentPayment);
                        }catch (Exception e){e.printStackTrace();}

                    }catch (Exception e){e.printStackTrace();}
                }
            }
        }
}


    /**
     * Loads the customer's addresses into arylst_OrderNowAddressDetails, marks one as default and
     * redraws. An empty list sends the user straight to the add-address screen. The views are
     * passed in so that webcall can reuse the ones from the last section 1 build.
     */
    class ClsAddressDetailsAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        RadioGroup rg_address;
        LinearLayout ll_radiogrp;
        TextView txt_no_data;

        ClsAddressDetailsAsyncTask(RadioGroup rg_address,LinearLayout ll_radiogrp,TextView txt_no_data)
        {
            this.rg_address=rg_address;
            this.ll_radiogrp=ll_radiogrp;
            this.txt_no_data=txt_no_data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The no-data text shows "Loading..." while the request runs.
            txt_no_data.setText("Loading...");
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HdAddressList/FunPubGetHDAddressList");
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);

            // The list stays hidden until parsing succeeds, so an error reply leaves only the
            // message showing.
            txt_no_data.setVisibility(View.VISIBLE);
            ll_radiogrp.setVisibility(View.GONE);
            rg_address.setVisibility(View.GONE);
            if (jsonStr.equalsIgnoreCase("Server not responding...")) {
                txt_no_data.setText("Unbable to get your address please click on add address.");;//If server is not responding.. show the message.
            } else if (jsonStr.contains("An error has occurred.")) {
                txt_no_data.setText("Unbable to get your address please click on add address.");;//If any error occured show the message.
            } else {

                Gson gson=new Gson();
                try {
                    // Gson reads the reply from a UTF-8 byte stream.
                    InputStream is = new ByteArrayInputStream(jsonStr.getBytes(StandardCharsets.UTF_8));
                    Reader reader=new InputStreamReader(is);
                    Type typearrayListType=new TypeToken<ArrayList<ClsOrderNowAddressDetails>>(){}.getType();

                    arylst_OrderNowAddressDetails=new ArrayList<>();
                    arylst_OrderNowAddressDetails = gson.fromJson(reader,typearrayListType);

                    txt_no_data.setVisibility(View.GONE);
                    ll_radiogrp.setVisibility(View.VISIBLE);
                    rg_address.setVisibility(View.VISIBLE);

                    // No saved address: the add-address screen opens with this adapter as its
                    // listener, and the new address comes back through funPubupdateAddress.
                    if (arylst_OrderNowAddressDetails.isEmpty()) {
                        Fragment frag=new ClsOnlineOrderAddAddress(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("del_area",clsPolygonDetails);
                        bundle.putString("str_restid",str_restid);
                        frag.setArguments(bundle);
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                    } else {
                        // With no reported id, the first address becomes the default and
                        // int_addrId takes its id. For example, returned ids 7 and 9 make 7 the
                        // default.
                        if (addressid.equals("0"))
                        {
                            arylst_OrderNowAddressDetails.get(0).setIsdefault("1");
                            int_addrId = Integer.valueOf(arylst_OrderNowAddressDetails.get(0).getAddressId());

                            for (int k = 1; k < arylst_OrderNowAddressDetails.size(); k++)
                                arylst_OrderNowAddressDetails.get(k).setIsdefault("0");
                        } else {
                            // With a reported id, entries from index 1 onward are marked default
                            // only when their id matches addressid. The entry at index 0 keeps the
                            // isdefault value from the reply.
                            for (int b = 1; b < arylst_OrderNowAddressDetails.size(); b++) {
                                if (addressid.equals(arylst_OrderNowAddressDetails.get(b).getAddressId()))
                                    arylst_OrderNowAddressDetails.get(b).setIsdefault("1");
                                else
                                    arylst_OrderNowAddressDetails.get(b).setIsdefault("0");
                            }
                        }

                        // The redraw rebuilds section 1 from the list. The pre-checked radio then
                        // calls the listener, which sets int_addrId and addressDetails.
                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    // A parse failure, or a reply that parses to null, hides the list and shows
                    // the error text.
                    txt_no_data.setText("Unbable to get your address please click on add address.");;
                    ll_radiogrp.setVisibility(View.GONE);
                    rg_address.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }
}
    /**
     * Fetches an order id and token, in the same way as ClsAsyncGetNewOrderid. With false it saves
     * the order at once as cash on delivery. With true it builds the wallet task chain, starting
     * with a user check or a token regeneration depending on strOldToken.
     */
    class ClsAsyncGetPledgeHistory extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        /**
         * false makes onPostExecute save a cash-on-delivery order; true takes the wallet chain.
         */
        boolean isCOD;
        ProgressDialog pdialog;

        ClsAsyncGetPledgeHistory(boolean isCOD)
        {
            this.isCOD=isCOD;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "OrderId/GetFunPubRateOfPledge");
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            try
            {
                pdialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // A reply containing Forbidden is treated as a network failure, the same as not
            // responding.
            if (s.contains("not responding")||s.contains("Forbidden"))
            {
                //Showing connection timeout error
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            }
            else if (s.contains("error has occurred"))
            {
                // Data validation error
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            }
            else if (s.equalsIgnoreCase("[]"))
            {
                ClsCommons.showDialog(mContext,mContext.getString(R.string.no_data));
            }
            else
            {
                //Successful
                //Getting order id from json response
                try
                {
                    // A body that is not a JSON object, or that lacks OrderId or Token, shows the
                    // server message and the flow stops.
                    JSONObject jsonObject = new JSONObject(s);
                    // Both ids are stored before either branch below runs, because the save and
                    // the wallet chain read them from the fields.
                    str_orderid = jsonObject.getString("OrderId");
                    str_OldToken = jsonObject.getString("Token");
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
                    return;
                }

                if (!isCOD)
                {
                    HashMap<String,Object> hMapCounterSaleDetails = new HashMap<>();
                    hMapCounterSaleDetails.put("PropMenuItemDetails", jsonarray1);
                    hMapCounterSaleDetails.put("PropCounterSaleOrderDetail", jsonarray2);
                    hMapCounterSaleDetails.put("IntLocRestaurantId", str_restid);
                    hMapCounterSaleDetails.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hMapCounterSaleDetails.put("intLocAddressId", int_addrId);
                    hMapCounterSaleDetails.put("strLocOrderDate", formattedDate);

                    // TotalAmount uses decimal_nos digits; with 2, a total of 250 becomes
                    // "250.00". The token, merchant and transaction fields are sent blank for
                    // cash.
                    hMapCounterSaleDetails.put("TotalAmount", String.format("%." + decimal_nos + "f", total));
                    hMapCounterSaleDetails.put("strLoCPaymentMode", "COD" + "|" + "NA" + "|" + "NA" + "|" + "NA");
                    hMapCounterSaleDetails.put("strLocTransactionStatus", "Success");
                    hMapCounterSaleDetails.put("strLocPaymentOrderId", str_orderid);

                    hMapCounterSaleDetails.put("strLocCardNumber", "");
                    hMapCounterSaleDetails.put("strLocTocken", "");
                    hMapCounterSaleDetails.put("strLocMerchantId", "");
                    hMapCounterSaleDetails.put("strLocTransactionId", "");

                    hMapCounterSaleDetails.put("strLocDeliveryArea", clsPolygonDetails.getPolygonId());
                    hMapCounterSaleDetails.put("strLocComment", edt_comment.getText().toString());

                    if (!selectedCouponid.equalsIgnoreCase("-1"))
                    {
                        hMapCounterSaleDetails.put("IntLocCampaignId", selectedCampaignId);
                        hMapCounterSaleDetails.put("strLocCouponCode", selectedCouponid);
                    }

                    // ClsSaveOrderDetails posts the order and shows the success dialog.
                    new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapCounterSaleDetails);
                }
                else
                {
                    // strOldToken decides the first wallet step. Empty or null starts with the
                    // user check built with message code 500, and any other value starts with
                    // token regeneration using code 507.
                    if (strOldToken != null)
                    {
                        if (strOldToken.equals(""))
                        {
                            // 0)Check for existing user
                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            // The user-check request carries the mobile number, message code 500,
                            // the action existingusercheck, and the merchant fields from str_mid
                            // and str_mname.
                            map1.put("cell", str_mobile);
                            map1.put("msgcode", 500);
                            map1.put("action", "existingusercheck");
                            map1.put("mid", str_mid);
                            map1.put("merchantname", str_mname);
                            listData.add(map1);

                            // GetBalance
                            HashMap<String, Object> hMapPledgeDetails1 = new HashMap<String, Object>();
                            // Balance request details with amount 0.0f. The listeners pass these
                            // along the chain, so later steps see the bill, order and address
                            // fields.
                            hMapPledgeDetails1.put("amount", 0.0f);
                            hMapPledgeDetails1.put("token", strOldToken);
                            hMapPledgeDetails1.put("mobno", str_mobile);
                            hMapPledgeDetails1.put("msgcode", 501);
                            hMapPledgeDetails1.put("mid", str_mid);
                            hMapPledgeDetails1.put("mname", str_mname);
                            hMapPledgeDetails1.put("amt", flt_amt);
                            hMapPledgeDetails1.put("pledges", intMeals_plaedged);
                            hMapPledgeDetails1.put("billno", str_billno);
                            hMapPledgeDetails1.put("paidamt", str_totamt);
                            hMapPledgeDetails1.put("custid", str_custid);
                            hMapPledgeDetails1.put("restid", str_restid);
                            hMapPledgeDetails1.put("PropMenuItemDetails", jsonarray1);
                            hMapPledgeDetails1.put("intLocAddressId", String.valueOf(int_addrId));
                            hMapPledgeDetails1.put("strLocOrderDate", formattedDate);

                            listData.add(hMapPledgeDetails1);

                            // Task with message code 500 and method querywallet. Its map listener
                            // forwards code 504 to mOtpGenerate and 501 to mUserBal, and its
                            // balance callback opens a payment page.
                            MobiKwikApiAsync mQueryWallet = new MobiKwikApiAsync(mContext, fragmbk, 500,
                                    "querywallet", 5, hMapPledgeDetails1,
                                    new OnMKwikAsyncListener()
                                    {

                                        @Override
                                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                                        {
                                        }

                                        @Override
                                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                                   HashMap<String, Object> hMap_result_data)
                                        {
                                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                                            listData.add(hMap_result_data);
                                            listData.add(hMap_params);

                                            // A chained result resets the new-user marker before
                                            // forwarding.
                                            bool_isNewUser = false;

                                            if (int_msgCode == 504)
                                            {
                                                // A non-null task is rebuilt from its getters,
                                                // because an AsyncTask can only be executed once;
                                                // the first run uses the instance created further
                                                // below.
                                                if (mOtpGenerate != null)
                                                {
                                                    mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(),
                                                            mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(),
                                                            mOtpGenerate.getStr_method(), mOtpGenerate.getInt_fromPage(),
                                                            mOtpGenerate.gethMap_params_data(),
                                                            mOtpGenerate.getmListener());
                                                }
                                                mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                            }
                                            else if (int_msgCode == 501)
                                            {
                                                if (mUserBal != null)
                                                {
                                                    mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(),
                                                            mUserBal.getmFrag(), mUserBal.getInt_msgCode(), mUserBal.getStr_method(),
                                                            mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(),
                                                            mUserBal.getmListener());
                                                }
                                                mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                            }

                                        }

                                        @Override
                                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                                        {
                                            // New wallet user: open the payment page for the chosen mode
                                            bool_isNewUser = true;

                                            Bundle bundle = new Bundle();
                                            // int_mbk_paymode 2 opens the card page with CC, 3 the
                                            // card page with DC, and 4 the net-banking page. The
                                            // wallet value 1 opens no page here.
                                            if (int_mbk_paymode == 2)
                                            {
                                                Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                                bundle.putString("payment_method", "CC");
                                                bundle.putString("token", strOldToken);
                                                bundle.putBoolean("NewUser", bool_isNewUser);

                                                bundle.putFloat("rate", flt_amt);
                                                bundle.putInt("no_pledge", intMeals_plaedged);
                                                bundle.putFloat("amt", flt_amt);
                                                bundle.putFloat("bal", 0.0f);
                                                bundle.putString("orderid", str_orderid);
                                                bundle.putString("custid", str_custid);
                                                bundle.putString("restid", str_restid);
                                                bundle.putInt("rest_status", int_rest_status);
                                                bundle.putString("mobno", str_mobile);
                                                bundle.putString("mid", str_mid);
                                                bundle.putString("mname", str_mname);
                                                bundle.putString("m_secret", str_m_secret);
                                                bundle.putString("m_sikey", str_m_sikey);
                                                bundle.putInt("pagefrom", int_fromPage);
                                                bundle.putString("billno", str_billno);
                                                bundle.putString("paidamt", str_totamt);
                                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                                bundle.putString("strLocOrderDate", formattedDate);

                                                frag.setArguments(bundle);
                                                try
                                                {
                                                    ClsRestaurantHomeActivity.getMainActivity()
                                                            .funPub_changeNavigationContentFragment(frag);
                                                }
                                                catch (Exception ex)
                                                {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            else if (int_mbk_paymode == 3)
                                            {
                                                Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                                bundle.putString("payment_method", "DC");
                                                bundle.putString("token", strOldToken);
                                                bundle.putBoolean("NewUser", bool_isNewUser);

                                                bundle.putFloat("rate", flt_amt);
                                                bundle.putInt("no_pledge", intMeals_plaedged);
                                                bundle.putFloat("amt", flt_amt);
                                                bundle.putFloat("bal", 0.0f);
                                                bundle.putString("orderid", str_orderid);
                                                bundle.putString("custid", str_custid);
                                                bundle.putString("restid", str_restid);
                                                bundle.putInt("rest_status", int_rest_status);
                                                bundle.putString("mobno", str_mobile);
                                                bundle.putString("mid", str_mid);
                                                bundle.putString("mname", str_mname);
                                                bundle.putString("m_secret", str_m_secret);
                                                bundle.putString("m_sikey", str_m_sikey);
                                                bundle.putInt("pagefrom", int_fromPage);
                                                bundle.putString("billno", str_billno);
                                                bundle.putString("paidamt", str_totamt);
                                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                                bundle.putString("strLocOrderDate", formattedDate);

                                                frag.setArguments(bundle);
                                                try
                                                {
                                                    ClsRestaurantHomeActivity.getMainActivity()
                                                            .funPub_changeNavigationContentFragment(frag);
                                                }
                                                catch (Exception ex)
                                                {
                                                    ex.printStackTrace();
                                                }
                                            }
                                            else if (int_mbk_paymode == 4)
                                            {
                                                Fragment frag = ClsNetBankingFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                                bundle.putString("payment_method", "DC");
                                                bundle.putString("token", strOldToken);
                                                bundle.putBoolean("NewUser", bool_isNewUser);

                                                bundle.putFloat("rate", flt_amt);
                                                bundle.putInt("no_pledge", intMeals_plaedged);
                                                bundle.putFloat("amt", flt_amt);
                                                bundle.putFloat("bal", 0.0f);
                                                bundle.putString("orderid", str_orderid);
                                                bundle.putString("custid", str_custid);
                                                bundle.putString("restid", str_restid);
                                                bundle.putInt("rest_status", int_rest_status);
                                                bundle.putString("mobno", str_mobile);
                                                bundle.putString("mid", str_mid);
                                                bundle.putString("mname", str_mname);
                                                bundle.putString("m_secret", str_m_secret);
                                                bundle.putString("m_sikey", str_m_sikey);
                                                bundle.putInt("pagefrom", int_fromPage);
                                                bundle.putString("billno", str_billno);
                                                bundle.putString("paidamt", str_totamt);
                                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                                bundle.putString("strLocOrderDate", formattedDate);
                                                frag.setArguments(bundle);
                                                try
                                                {
                                                    ClsRestaurantHomeActivity.getMainActivity()
                                                            .funPub_changeNavigationContentFragment(frag);
                                                }
                                                catch (Exception ex)
                                                {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onTaskComplete(int int_msgCode, String str_otpcode,
                                                                   HashMap<String, Object> hMap_params)
                                        {
                                        }

                                        @Override
                                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                                        {
                                        }
                                    });
                            // A copy of mQueryWallet built from its getters is executed. Its list
                            // holds the user-check map followed by the balance map.
                            MobiKwikApiAsync mCheckForUser = new MobiKwikApiAsync(mQueryWallet.getmContext(), mQueryWallet.getmFrag(),
                                    mQueryWallet.getInt_msgCode(), mQueryWallet.getStr_method(), mQueryWallet.getInt_fromPage(),
                                    mQueryWallet.gethMap_params_data(), mQueryWallet.getmListener());
                            mCheckForUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                        }
                        else
                        {
                            // A stored token is regenerated first, so the user is treated as
                            // existing.
                            bool_isNewUser = false;
                            // 0)Regenerate the saved token
                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("token", strOldToken);
                            map1.put("cell", str_mobile);
                            // The regeneration request uses message code 507 with tokentype 1 and
                            // the stored token.
                            map1.put("msgcode", 507);
                            map1.put("tokentype", 1);
                            map1.put("mid", str_mid);
                            map1.put("merchantname", str_mname);
                            listData.add(map1);

                            // GetBalance
                            HashMap<String, Object> hMapPledgeDetails1 = new HashMap<String, Object>();
                            hMapPledgeDetails1.put("amount", 0.0f);
                            hMapPledgeDetails1.put("token", strOldToken);
                            hMapPledgeDetails1.put("mobno", str_mobile);
                            hMapPledgeDetails1.put("msgcode", 501);
                            hMapPledgeDetails1.put("mid", str_mid);
                            hMapPledgeDetails1.put("mname", str_mname);
                            hMapPledgeDetails1.put("amt", flt_amt);
                            // This path also sends the order id, a Pending status and blank card,
                            // transaction and mode fields.
                            hMapPledgeDetails1.put("orderid", str_orderid);
                            hMapPledgeDetails1.put("txnstatus", "Pending");
                            hMapPledgeDetails1.put("cardno", "");
                            hMapPledgeDetails1.put("txnid", "");
                            hMapPledgeDetails1.put("pledges", intMeals_plaedged);
                            hMapPledgeDetails1.put("paymode", "");
                            hMapPledgeDetails1.put("billno", str_billno);
                            hMapPledgeDetails1.put("paidamt", str_totamt);
                            hMapPledgeDetails1.put("custid", str_custid);
                            hMapPledgeDetails1.put("restid", str_restid);
                            hMapPledgeDetails1.put("PropMenuItemDetails", jsonarray1);
                            hMapPledgeDetails1.put("intLocAddressId", String.valueOf(int_addrId));
                            hMapPledgeDetails1.put("strLocOrderDate", formattedDate);

                            listData.add(hMapPledgeDetails1);

                            // As with the other chain fields, a non-null task is rebuilt so that
                            // it can be executed.
                            if (mTokenRegen != null)
                            {
                                mTokenRegen = new MobiKwikApiAsync(mTokenRegen.getmContext(), mTokenRegen.getmFrag(),
                                        mTokenRegen.getInt_msgCode(), mTokenRegen.getStr_method(), mTokenRegen.getInt_fromPage(),
                                        mTokenRegen.gethMap_params_data(), mTokenRegen.getmListener());
                            }

                            mTokenRegen.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                        }

                    }
                    else
                    {
                        // 0)Check for existing user
                        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                        // With no token at all, the same user check runs as for an empty token.
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("cell", str_mobile);
                        map1.put("msgcode", 500);
                        map1.put("action", "existingusercheck");
                        map1.put("mid", str_mid);
                        map1.put("merchantname", str_mname);
                        listData.add(map1);

                        // GetBalance
                        HashMap<String, Object> hMapPledgeDetails1 = new HashMap<String, Object>();
                        hMapPledgeDetails1.put("amount", 0.0f);
                        hMapPledgeDetails1.put("token", strOldToken);
                        hMapPledgeDetails1.put("mobno", str_mobile);
                        hMapPledgeDetails1.put("msgcode", 501);
                        hMapPledgeDetails1.put("mid", str_mid);
                        hMapPledgeDetails1.put("mname", str_mname);
                        hMapPledgeDetails1.put("amt", flt_amt);
                        hMapPledgeDetails1.put("pledges", intMeals_plaedged);
                        hMapPledgeDetails1.put("billno", str_billno);
                        hMapPledgeDetails1.put("paidamt", str_totamt);
                        hMapPledgeDetails1.put("custid", str_custid);
                        hMapPledgeDetails1.put("restid", str_restid);
                        hMapPledgeDetails1.put("PropMenuItemDetails", jsonarray1);
                        hMapPledgeDetails1.put("intLocAddressId", String.valueOf(int_addrId));
                        hMapPledgeDetails1.put("strLocOrderDate", formattedDate);

                        listData.add(hMapPledgeDetails1);

                        MobiKwikApiAsync mQueryWallet = new MobiKwikApiAsync(mContext, fragmbk, 500,
                                "querywallet", 5,
                                hMapPledgeDetails1, new OnMKwikAsyncListener()
                                {

                                    @Override
                                    public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                                    {
                                    }

                                    @Override
                                    public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                               HashMap<String, Object> hMap_result_data)
                                    {
                                        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                                        listData.add(hMap_result_data);
                                        listData.add(hMap_params);

                                        bool_isNewUser = false;

                                        if (int_msgCode == 504)
                                        {
                                            if (mOtpGenerate != null)
                                            {
                                                mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(),
                                                        mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(),
                                                        mOtpGenerate.getStr_method(), mOtpGenerate.getInt_fromPage(),
                                                        mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                                            }
                                            mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                        }
                                        else if (int_msgCode == 501)
                                        {
                                            if (mUserBal != null)
                                            {
                                                mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                                        mUserBal.getInt_msgCode(), mUserBal.getStr_method(),
                                                        mUserBal.getInt_fromPage(), mUserBal.gethMap_params_data(),
                                                        mUserBal.getmListener());
                                            }
                                            mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                        }

                                    }

                                    @Override
                                    public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                                    {
                                        // New wallet user: open the payment page for the chosen mode
                                        bool_isNewUser = true;

                                        Bundle bundle = new Bundle();
                                        if (int_mbk_paymode == 2)
                                        {
                                            Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                            bundle.putString("payment_method", "CC");
                                            bundle.putString("token", strOldToken);
                                            bundle.putBoolean("NewUser", bool_isNewUser);

                                            bundle.putFloat("rate", flt_amt);
                                            bundle.putInt("no_pledge", intMeals_plaedged);
                                            bundle.putFloat("amt", flt_amt);
                                            bundle.putFloat("bal", 0.0f);
                                            bundle.putString("orderid", str_orderid);
                                            bundle.putString("custid", str_custid);
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", int_rest_status);
                                            bundle.putString("mobno", str_mobile);
                                            bundle.putString("mid", str_mid);
                                            bundle.putString("mname", str_mname);
                                            bundle.putString("m_secret", str_m_secret);
                                            bundle.putString("m_sikey", str_m_sikey);
                                            bundle.putInt("pagefrom", int_fromPage);
                                            bundle.putString("billno", str_billno);
                                            bundle.putString("paidamt", str_totamt);
                                            bundle.putString("PropMenuItemDetails", jsonarray1);
                                            bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                            bundle.putString("strLocOrderDate", formattedDate);

                                            frag.setArguments(bundle);
                                            try
                                            {
                                                ClsRestaurantHomeActivity.getMainActivity()
                                                        .funPub_changeNavigationContentFragment(frag);
                                            }
                                            catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }
                                        else if (int_mbk_paymode == 3)
                                        {
                                            Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                            bundle.putString("payment_method", "DC");
                                            bundle.putString("token", strOldToken);
                                            bundle.putBoolean("NewUser", bool_isNewUser);

                                            bundle.putFloat("rate", flt_amt);
                                            bundle.putInt("no_pledge", intMeals_plaedged);
                                            bundle.putFloat("amt", flt_amt);
                                            bundle.putFloat("bal", 0.0f);
                                            bundle.putString("orderid", str_orderid);
                                            bundle.putString("custid", str_custid);
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", int_rest_status);
                                            bundle.putString("mobno", str_mobile);
                                            bundle.putString("mid", str_mid);
                                            bundle.putString("mname", str_mname);
                                            bundle.putString("m_secret", str_m_secret);
                                            bundle.putString("m_sikey", str_m_sikey);
                                            bundle.putInt("pagefrom", int_fromPage);
                                            bundle.putString("billno", str_billno);
                                            bundle.putString("paidamt", str_totamt);
                                            bundle.putString("PropMenuItemDetails", jsonarray1);
                                            bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                            bundle.putString("strLocOrderDate", formattedDate);

                                            frag.setArguments(bundle);
                                            try
                                            {
                                                ClsRestaurantHomeActivity.getMainActivity()
                                                        .funPub_changeNavigationContentFragment(frag);
                                            }
                                            catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }
                                        else if (int_mbk_paymode == 4)
                                        {
                                            Fragment frag = ClsNetBankingFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                            bundle.putString("payment_method", "DC");
                                            bundle.putString("token", strOldToken);
                                            bundle.putBoolean("NewUser", bool_isNewUser);

                                            bundle.putFloat("rate", flt_amt);
                                            bundle.putInt("no_pledge", intMeals_plaedged);
                                            bundle.putFloat("amt", flt_amt);
                                            bundle.putFloat("bal", 0.0f);
                                            bundle.putString("orderid", str_orderid);
                                            bundle.putString("custid", str_custid);
                                            bundle.putString("restid", str_restid);
                                            bundle.putInt("rest_status", int_rest_status);
                                            bundle.putString("mobno", str_mobile);
                                            bundle.putString("mid", str_mid);
                                            bundle.putString("mname", str_mname);
                                            bundle.putString("m_secret", str_m_secret);
                                            bundle.putString("m_sikey", str_m_sikey);
                                            bundle.putInt("pagefrom", int_fromPage);
                                            bundle.putString("billno", str_billno);
                                            bundle.putString("paidamt", str_totamt);
                                            bundle.putString("PropMenuItemDetails", jsonarray1);
                                            bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                            bundle.putString("strLocOrderDate", formattedDate);
                                            frag.setArguments(bundle);
                                            try
                                            {
                                                ClsRestaurantHomeActivity.getMainActivity()
                                                        .funPub_changeNavigationContentFragment(frag);
                                            }
                                            catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTaskComplete(int int_msgCode, String str_otpcode,
                                                               HashMap<String, Object> hMap_params)
                                    {
                                    }

                                    @Override
                                    public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                                    {
                                    }
                                });
                        // Runs a copy of the query task with the user-check and balance maps.
                        new MobiKwikApiAsync(mQueryWallet.getmContext(), mQueryWallet.getmFrag(), mQueryWallet.getInt_msgCode(),
                                mQueryWallet.getStr_method(), mQueryWallet.getInt_fromPage(), mQueryWallet.gethMap_params_data(),
                                mQueryWallet.getmListener()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                    }

                    // 1) OTP generation
                    mOtpGenerate = new MobiKwikApiAsync(mContext, fragmbk, 504,
                            "otpgenerate", 5, null,
                            new OnMKwikAsyncListener()
                            {

                                @Override
                                public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                                {
                                }

                                @Override
                                public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                                {
                                }

                                @Override
                                public void onTaskComplete(int int_msgCode, String str_otpcode,
                                                           HashMap<String, Object> hMap_params)
                                {
                                }

                                @Override
                                public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                           HashMap<String, Object> hMap_result_data)
                                {
                                    // Adds the order, bill and address fields to the params, puts
                                    // the new-user marker in, and forwards the list to mGenToken.
                                    ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

                                    listData.add(hMap_result_data);
                                    hMap_params.put("txnid", "");
                                    hMap_params.put("txnstatus", "");
                                    hMap_params.put("cardno", "");
                                    hMap_params.put("pledges", intMeals_plaedged);
                                    hMap_params.put("orderid", str_orderid);
                                    hMap_params.put("paymode", "");

                                    hMap_params.put("isnewuser", bool_isNewUser);
                                    hMap_params.put("billno", str_billno);
                                    hMap_params.put("paidamt", str_totamt);
                                    hMap_params.put("custid", str_custid);
                                    hMap_params.put("restid", str_restid);
                                    hMap_params.put("PropMenuItemDetails", jsonarray1);
                                    hMap_params.put("intLocAddressId", String.valueOf(int_addrId));
                                    hMap_params.put("strLocOrderDate", formattedDate);

                                    listData.add(hMap_params);

                                    //Generate token
                                    if (mGenToken != null)
                                    {
                                        mGenToken = new MobiKwikApiAsync(mGenToken.getmContext(), mGenToken.getmFrag(),
                                                mGenToken.getInt_msgCode(), mGenToken.getStr_method(), mGenToken.getInt_fromPage(),
                                                mGenToken.gethMap_params_data(), mGenToken.getmListener());
                                    }
                                    mGenToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                                }

                                @Override
                                public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                                {
                                }
                            });

                    // 2) Generate token
                    mGenToken = new MobiKwikApiAsync(mContext, fragmbk, 507,
                            "tokengenerate", int_fromPage, null, new OnMKwikAsyncListener()
                    {

                        @Override
                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String str_otpcode, HashMap<String, Object> hMap_params)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                   HashMap<String, Object> hMap_result_data)
                        {
                            try
                            {
                                // Stores the new token and puts it into the forwarded params. If
                                // the cast fails, the previous token stays.
                                strOldToken = (String) hMap_result_data.get("token");
                                hMap_params.put("token", strOldToken);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            listData.add(hMap_result_data);
                            listData.add(hMap_params);

                            // Check for state of token
                            if (int_msgCode == 501)
                            {
                                if (mUserBal != null)
                                {
                                    mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                            mUserBal.getInt_msgCode(), mUserBal.getStr_method(), mUserBal.getInt_fromPage(),
                                            mUserBal.gethMap_params_data(), mUserBal.getmListener());
                                }
                                mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                            //Token generated, create new user
                            else if (int_msgCode == 502)
                            {
                                hMap_params.put("cardno", "");
                                hMap_params.put("txnid", "");
                                hMap_params.put("paymode", "");

                                hMap_params.put("billno", str_billno);
                                hMap_params.put("paidamt", str_totamt);
                                hMap_params.put("custid", str_custid);
                                hMap_params.put("restid", str_restid);
                                hMap_params.put("PropMenuItemDetails", jsonarray1);
                                hMap_params.put("intLocAddressId", String.valueOf(int_addrId));
                                hMap_params.put("strLocOrderDate", formattedDate);

                                listData.add(hMap_params);
                                if (mCreateUser != null)
                                {
                                    mCreateUser = new MobiKwikApiAsync(mCreateUser.getmContext(), mCreateUser.getmFrag(),
                                            mCreateUser.getInt_msgCode(), mCreateUser.getStr_method(),
                                            mCreateUser.getInt_fromPage(), mCreateUser.gethMap_params_data(),
                                            mCreateUser.getmListener());
                                }

                                mCreateUser.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                        }

                        @Override
                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                        {
                        }
                    });

                    // 3) Create user
                    mCreateUser = new MobiKwikApiAsync(mContext, fragmbk, 502,
                            "createwalletuser", int_fromPage, null, new OnMKwikAsyncListener()
                    {

                        @Override
                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String str_otpcode, HashMap<String, Object> hMap_params)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                   HashMap<String, Object> hMap_result_data)
                        {
                        }

                        @Override
                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                        {
                        }
                    });

                    // 4) Balance enquiry
                    mUserBal = new MobiKwikApiAsync(mContext, fragmbk, 501,
                            "userbalance", int_fromPage, null, new OnMKwikAsyncListener()
                    {

                        @Override
                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                        {
                            /*
                             * Call appropriate payment page
							 */
                            if (int_msgCode == 1)
                                bool_isNewUser = true;


                            Bundle bundle = new Bundle();
                            // 5) Card payment
                            if (int_mbk_paymode == 2)
                            {
                                Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                bundle.putString("payment_method", "CC");
                                bundle.putString("token", strOldToken);
                                bundle.putBoolean("NewUser", bool_isNewUser);

                                bundle.putFloat("rate", flt_amt);
                                bundle.putInt("no_pledge", intMeals_plaedged);
                                bundle.putFloat("amt", flt_amt);
                                bundle.putFloat("bal", 0.0f);
                                bundle.putString("orderid", str_orderid);
                                bundle.putString("custid", str_custid);
                                bundle.putString("restid", str_restid);
                                bundle.putInt("rest_status", int_rest_status);
                                bundle.putString("mobno", str_mobile);
                                bundle.putString("mid", str_mid);
                                bundle.putString("mname", str_mname);
                                bundle.putString("m_secret", str_m_secret);
                                bundle.putString("m_sikey", str_m_sikey);
                                bundle.putInt("pagefrom", int_fromPage);
                                bundle.putString("billno", str_billno);
                                bundle.putString("paidamt", str_totamt);
                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);

                                frag.setArguments(bundle);
                                try
                                {
                                    ClsRestaurantHomeActivity.getMainActivity()
                                            .funPub_changeNavigationContentFragment(frag);
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }


                            }
                            else if (int_mbk_paymode == 3)
                            {
                                // 5) Card payment
                                Fragment frag = CardPaymentFragment_v1.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                bundle.putString("payment_method", "DC");
                                bundle.putString("token", strOldToken);
                                bundle.putBoolean("NewUser", bool_isNewUser);

                                bundle.putFloat("rate", flt_amt);
                                bundle.putInt("no_pledge", intMeals_plaedged);
                                bundle.putFloat("amt", flt_amt);
                                bundle.putFloat("bal", 0.0f);
                                bundle.putString("orderid", str_orderid);
                                bundle.putString("custid", str_custid);
                                bundle.putString("restid", str_restid);
                                bundle.putInt("rest_status", int_rest_status);
                                bundle.putString("mobno", str_mobile);
                                bundle.putString("mid", str_mid);
                                bundle.putString("mname", str_mname);
                                bundle.putString("m_secret", str_m_secret);
                                bundle.putString("m_sikey", str_m_sikey);
                                bundle.putInt("pagefrom", int_fromPage);
                                bundle.putString("billno", str_billno);
                                bundle.putString("paidamt", str_totamt);
                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);

                                frag.setArguments(bundle);
                                try
                                {
                                    ClsRestaurantHomeActivity.getMainActivity()
                                            .funPub_changeNavigationContentFragment(frag);
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                            // 6) Net banking
                            else if (int_mbk_paymode == 4)
                            {
                                Fragment frag = ClsNetBankingFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                bundle.putString("payment_method", "DC");
                                bundle.putString("token", strOldToken);
                                bundle.putBoolean("NewUser", bool_isNewUser);

                                bundle.putFloat("rate", flt_amt);
                                bundle.putInt("no_pledge", intMeals_plaedged);
                                bundle.putFloat("amt", flt_amt);
                                bundle.putFloat("bal", 0.0f);
                                bundle.putString("orderid", str_orderid);
                                bundle.putString("custid", str_custid);
                                bundle.putString("restid", str_restid);
                                bundle.putInt("rest_status", int_rest_status);
                                bundle.putString("mobno", str_mobile);
                                bundle.putString("mid", str_mid);
                                bundle.putString("mname", str_mname);
                                bundle.putString("m_secret", str_m_secret);
                                bundle.putString("m_sikey", str_m_sikey);
                                bundle.putInt("pagefrom", int_fromPage);
                                bundle.putString("billno", str_billno);
                                bundle.putString("paidamt", str_totamt);
                                bundle.putString("PropMenuItemDetails", jsonarray1);
                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);
                                frag.setArguments(bundle);
                                try
                                {
                                    ClsRestaurantHomeActivity.getMainActivity()
                                            .funPub_changeNavigationContentFragment(frag);
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String str_otpcode, HashMap<String, Object> hMap_params)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                   HashMap<String, Object> hMap_result_data)
                        {
                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            listData.add(hMap_result_data);
                            listData.add(hMap_params);

                            // Code 501 runs another balance request, and 504 moves to OTP
                            // generation.
                            if (int_msgCode == 501)
                            {
                                if (mUserBal != null)
                                {
                                    mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                            mUserBal.getInt_msgCode(), mUserBal.getStr_method(), mUserBal.getInt_fromPage(),
                                            mUserBal.gethMap_params_data(), mUserBal.getmListener());
                                }
                                mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                            else if (int_msgCode == 504)
                            {
                                if (mOtpGenerate != null)
                                {
                                    mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(),
                                            mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(),
                                            mOtpGenerate.getStr_method(), mOtpGenerate.getInt_fromPage(),
                                            mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                                }
                                mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                        }

                        @Override
                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                        {
                        }
                    });

                    // 5) Token regeneration
                    mTokenRegen = new MobiKwikApiAsync(mContext, fragmbk, 1,
                            "tokenregenerate", int_fromPage, null, new OnMKwikAsyncListener()
                    {

                        @Override
                        public void onTaskInit(int int_msgCode, ProgressDialog pDialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String strBalance, ProgressDialog pdialog)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, String str_otpcode, HashMap<String, Object> hMap_params)
                        {
                        }

                        @Override
                        public void onTaskComplete(int int_msgCode, HashMap<String, Object> hMap_params,
                                                   HashMap<String, Object> hMap_result_data)
                        {
                            try
                            {
                                // Stores the regenerated token and puts it into the forwarded
                                // params; a failed cast keeps the previous token.
                                strOldToken = (String) hMap_result_data.get("token");
                                hMap_params.put("token", strOldToken);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
                            listData.add(hMap_result_data);
                            listData.add(hMap_params);

                            // Check for state of token
                            if (int_msgCode == 501)
                            {
                                // Balance enquiry

                                if (mUserBal != null)
                                {
                                    mUserBal = new MobiKwikApiAsync(mUserBal.getmContext(), mUserBal.getmFrag(),
                                            mUserBal.getInt_msgCode(), mUserBal.getStr_method(), mUserBal.getInt_fromPage(),
                                            mUserBal.gethMap_params_data(), mUserBal.getmListener());
                                }
                                mUserBal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                            else if (int_msgCode == 504)
                            {
                                if (mOtpGenerate != null)
                                {
                                    mOtpGenerate = new MobiKwikApiAsync(mOtpGenerate.getmContext(),
                                            mOtpGenerate.getmFrag(), mOtpGenerate.getInt_msgCode(),
                                            mOtpGenerate.getStr_method(), mOtpGenerate.getInt_fromPage(),
                                            mOtpGenerate.gethMap_params_data(), mOtpGenerate.getmListener());
                                }
                                mOtpGenerate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listData);
                            }
                        }

                        @Override
                        public void onTaskInit(int int_msgCode, BroadcastReceiver receiver)
                        {
                        }
                    });

                }
            }
        }// onPostExecute
}
	/**
	 * Posts the order through funPubSta_InvokePostWS. A reply containing Success, success, Sucess
	 * or sucess shows a success dialog with the MessageCode as the order number. Closing that
	 * dialog clears the back stack to the online ordering home screen. Any other reply only closes
	 * the progress dialog.
	 */
	class ClsSaveOrderDetails extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog pdialog;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
                return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "HDInsertOrder/FunPubInsertOrderDetails");
        }

        @Override
        protected void onPostExecute(String retCode_result) {
            super.onPostExecute(retCode_result);
            try{
                pdialog.dismiss();
            }catch(Exception e)
            {
            	e.printStackTrace();
            }

                // The match is by substring. For example, a reply such as
                // {"MessageCode":"1045","Status":"Success"} shows "Your order no is 1045".
                if(retCode_result.contains("Success") || retCode_result.contains("success") ||retCode_result.contains("Sucess") || retCode_result.contains("sucess")){

                    final Dialog dialog_selective_order = new Dialog(mContext,R.style.Theme_Dialog_Having_yellow_Background_Area);
                    dialog_selective_order.setContentView(R.layout.error_dialog);
                    TextView Tv_ErroeMsg = (TextView) dialog_selective_order.findViewById(R.id.txt_errorMSG);
                    Button btn_btnokdialog = (Button) dialog_selective_order.findViewById(R.id.btn_ok_dialog);
                    ImageView iv_successImage=(ImageView)dialog_selective_order.findViewById(R.id.iv_od_success);
                    iv_successImage.setVisibility(View.VISIBLE);
                    JSONObject obj = null;
                    try {
                        // A parse failure leaves obj null. The get below then throws and is
                        // caught, leaving ordernmbr empty and showing the plain message.
                        obj = new JSONObject(retCode_result);
                    }catch(Exception e)
                    {

                    }
                    String ordernmbr="";
                    try {
                         // A numeric MessageCode comes back from get as a number, so the String
                         // cast fails and the plain message is shown.
                         ordernmbr = (String) obj.get("MessageCode");
                    }
                    catch(Exception e1)
                    {
                        e1.printStackTrace();
                    }

                    if (ordernmbr.equalsIgnoreCase(""))
                        Tv_ErroeMsg.setText("Yay! Your order has been successfully placed.");
                    else
                        Tv_ErroeMsg.setText("Yay! Your order has been successfully placed.\nYour order no is "+ordernmbr);
                    btn_btnokdialog.setOnClickListener(new View.OnClickListener() 
                    {
                        @Override
                        public void onClick(View v) {
                            dialog_selective_order.dismiss();
                        }
                    });

                    // Once the success dialog closes, return to the online ordering home screen
                    dialog_selective_order.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            Fragment _frag0 = null;
                            try {
                                _frag0 = new ClsOnlineOrderingHomeFrag();

                                Bundle _fragBundle = new Bundle();
                                _frag0.setArguments(_fragBundle);

                                try {
                                    // The home screen starts with an empty bundle, and the back
                                    // stack is cleared so Back does not return to this order.
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_clearBackStack(_frag0,_fragBundle);

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }
                    });


                    
                    dialog_selective_order.show();
                } 
            
        }
}

    /**
     * Fetches the restaurant's coupons and hides btn_coupons. It shows the button again only when
     * coupons exist and none is applied, and it builds couponsListAdapter and binds it to the
     * coupon dialog's list.
     */
    private class GetAllCouponsListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		private ProgressDialog dialog;
		Button btn_coupons;
		
		public GetAllCouponsListAsyncTask(Button btn_coupons) {
			this.btn_coupons=btn_coupons;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// This progress dialog is left cancelable, unlike the ones used for tax and save.
			dialog = ClsCustomProgressDialog.ctor(mContext);
			dialog.show();
		}
		
		@Override
		protected String doInBackground(HashMap<String, Object>... params) 
		{
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "LoginCoupons/GetFunPubLoginCouponList");

		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
			// The button is hidden first, so an error or an empty reply leaves it hidden.
			btn_coupons.setVisibility(View.GONE);	

			// Error texts, an empty reply, and replies shorter than 3 characters end the task
			// without parsing.
			if (result.equalsIgnoreCase("Server not responding...") || result.contains("An error has occurred.") || result.isEmpty() || result.length()<3) 
			{
				return;
			}
			else
			{
				Gson gson = new Gson();
				try
				{
					InputStreamReader reader = new InputStreamReader(
							new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));

					Type type = new TypeToken<ArrayList<ClsCouponsListItem>>() {
					}.getType();

					// The parsed list replaces the previous coupons.
					arylst_couponslistitem = gson.fromJson(reader, type);

					try
					{	
					if (arylst_couponslistitem.size()!=0)
					{
						// The button is shown only while no coupon is applied; with a coupon
						// applied, the remove button stands in its place.
						if(bolisapply)
							btn_coupons.setVisibility(View.VISIBLE);	
						else
							btn_coupons.setVisibility(View.GONE);

						// The adapter is given the screen size for its row sizing and bound to
						// lv_coupons, the list of the last opened coupon dialog.
						couponsListAdapter = new ClsOloCouponsListAdapter(mContext,R.layout.coupons_list_olo, arylst_couponslistitem,height,width);
						lv_coupons.setAdapter(couponsListAdapter);
					}	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}
}
