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

public class ClsOrderNowYourOrderedDetailsFragExpandableListAdapter extends BaseExpandableListAdapter implements onPaymentListener, ClsAddressListener {

    /**
     * The three fixed group headers; group count is always 3, and getGroup maps positions 0 to 2
     * onto them in this order.
     */
    private java.lang.String[] YourOrdered_Header = {"Your Order","Delivery Address","Pay By"};

    private Context mContext;
    private ArrayList<ClsOrderNowRestaurantMenuListItem> arylst_restaurant_OrderDetails;
    private ClsOrderNowYourOrderedDetailsFrag fragYourOrderDetails;


    private String addressid = "0";
    private ListView lv_coupons;

    private ArrayList<ClsOrderNowAddressDetails> arylst_OrderNowAddressDetails = new ArrayList<ClsOrderNowAddressDetails>();

    private ClsOloCouponsListAdapter couponsListAdapter;

    private ClsPolygonDetails clsPolygonDetails;




    private Typeface customfont ;
    private Typeface typeFace_Rupee;

    private int decimal_nos;

    private EditText edt_comment;


    private MobiKwikApiAsync mOtpGenerate;

    private int int_clubid;

    private double total;

    private SessionManager mSession;
    private String str_orderid;




    private String formattedDate ;
    // mTokenRegen
    private MobiKwikApiAsync mTokenRegen;
    // mCreateUser
    private MobiKwikApiAsync mCreateUser ;
    // mUserBal
    private MobiKwikApiAsync mUserBal ;
    // mGenToken
    private MobiKwikApiAsync mGenToken;
    private String strOldToken;




    private String str_mobile;




    private TableLayout tbl_layout;

    private TableRow tbl_row;

    private TextView txt_desc, txt_qty, txt_amt;


    private Fragment fragmbk;


    private float flt_amt;


    private String str_totamt, str_billno, str_custid, jsonarray1,jsonarray2;


    private int intMeals_plaedged;

    private int int_rest_status;

    private int int_fromPage;




    private String str_mname;

    private String str_mid;

    private String str_acct_id;

    private Button btn_apply;

    private String str_OldToken = null;

    private RadioGroup rg_address;

    private ClsOrderNowAddressDetails addressDetails;

    private boolean bool_isAddrSelected   = false;

    private int int_addrId = 0;

    private String str_m_secret;

    private String str_m_sikey;

    private int int_mbk_paymode = 0;


    private boolean bool_isNewUser = true;

    private ArrayList<ClsCouponsListItem> arylst_couponslistitem = new ArrayList<ClsCouponsListItem>();



    private int height = 0,width=0;



    private String str_restid;


    private String selectedCouponid = "-1",selectedCampaignId="",selectedPromoId="";
    private ClsCouponsListItem  selectedCouponDetaisitem = null;

    private boolean bolisapply = true;


    private LinearLayout ll_radiogrp;


    private ImageView iv_right;

    private CheckedTextView ckd_txtView = null;

    private int StrCOD=0,StrWallets=0,StrOnlinePayment=0;

    public  ClsOrderNowYourOrderedDetailsFragExpandableListAdapter(Context context, ArrayList<ClsOrderNowRestaurantMenuListItem> listDataChild, ClsOrderNowYourOrderedDetailsFrag fragYourOredrDetails, String json1, String json2, double total, ClsODMenuPagerFrag fragment, String acct, String str_restid, int decimal_nos, ClsPolygonDetails clsPolygonDetails) {

        mContext = context;

        // The session manager must exist before the mobile, bill number and customer id are read
        // from it below.
        mSession = new SessionManager(mContext);

        this.arylst_restaurant_OrderDetails = listDataChild;

        fragYourOrderDetails = fragYourOredrDetails;
        fragmbk = fragYourOrderDetails;
        this.jsonarray1 = json1;
        this.jsonarray2 = json2;



        this.total = total;
        this.str_acct_id = acct;


        this.str_restid = str_restid;

        this.decimal_nos = decimal_nos;

        this.clsPolygonDetails = clsPolygonDetails;

        customfont = Typeface.createFromAsset(mContext.getAssets(), "2DA872_E_0.otf");
        typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");

        str_mobile = mSession.getDetails("custMobile");

        // Rounds the total to two decimals by formatting and parsing it back, so 123.456 becomes
        // "123.46" and then 123.46f.
        flt_amt = Float.valueOf(String.format("%.2f", total));

        intMeals_plaedged = 0;

        // Bill number is "od" followed by the session user id, so UserId 42 gives "od42".
        str_billno = "od"+mSession.getDetails("UserId");

        // Same two-decimal text as above, so 99.5 gives "99.50".
        str_totamt = String.format("%.2f", total);

        str_custid = mSession.getDetails("UserId");


        // With int_fromPage fixed at 5, the map below always gets str_restid as restaurant id,
        // club id 0, flag 5 and wallet 0.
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


            // Runs on the thread pool so the pledge history request and the payment flags request
            // run in parallel rather than queued one after the other.
            new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, custparam);


            HashMap<String, Object> GetMerchantsFlagsparam = new HashMap<String, Object>();
            GetMerchantsFlagsparam.put("IntLocRestaurantId", str_restid);
            GetMerchantsFlagsparam.put("IntLocFlag", 5);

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

            // Screen size in pixels; the cast needs mContext to be an Activity, otherwise the
            // exception is caught below and height and width stay 0.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
            width = metrics.widthPixels;

        }catch (Exception e) {
            e.printStackTrace();
        }



    }



    @Override
    public Object getGroup(int groupPosition) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return this.YourOrdered_Header[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return this.YourOrdered_Header.length;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // Reuses the recycled row and inflates only when none is given; inflating with a null
        // parent drops the root layout params from the XML.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.youordereddetails_header_item, null);
        }


        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);

        ImageView iv_indicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
        Typeface myFont = Typeface.createFromAsset(mContext.getAssets(), "2DA872_E_0.otf");
        System.out.print("isExpanded : " + isExpanded);

        // Both branches set the rotation because a recycled header keeps the rotation of the group
        // it showed before.
        if (isExpanded) {
            iv_indicator.setRotation(45);
        } else {
            iv_indicator.setRotation(0);
        }

        lblListHeader.setTypeface(myFont, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }




}
