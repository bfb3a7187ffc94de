package com.sollatec.myposman.od.adapters;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.bot.adapteranditem.ClsCouponsListItem;
import com.sollatec.myposman.od.ClsOrderNowRestaurantMenuListItem;
import com.sollatec.myposman.od.ClsOrderNowYourOrderedDetailsFrag;
import com.sollatec.myposman.online.ordering.ClsAddressBookfrag;
import com.sollatec.myposman.online.ordering.ClsAddressListener;
import com.sollatec.myposman.online.ordering.ClsOnlineOrderAddAddress;
import com.sollatec.myposman.online.ordering.ClsOrderNowAddressDetails;
import com.sollatec.myposman.online.ordering.ClsPolygonDetails;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.payments.PaymentOptionsFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Adapter for three groups: 0 is the bill and coupons, 1 is the delivery address, 2 is the payment
 * mode. It implements onPaymentListener and ClsAddressListener so the payment and address
 * fragments it opens can report back to it.
 */
public class ClsOrderNowYourOrderedDetailsFragExpandableListAdapter extends BaseExpandableListAdapter implements onPaymentListener, ClsAddressListener {
    private int width;
    private double total;

    private String str_acct_id, str_custid, str_restid, str_OldToken = null;
    private String jsonarray1, jsonarray2;
    private ListView lv_coupons;
    private Button btn_apply;
    private ClsOloCouponsListAdapter couponsListAdapter;
    private String selectedCouponid, selectedCampaignId, selectedPromoId;
    private ClsCouponsListItem selectedCouponDetaisitem;
    private ArrayList<ClsOrderNowRestaurantMenuListItem> arylst_restaurant_OrderDetails;
    private boolean bolisapply;
    private TableLayout tbl_layout;
    private ClsPolygonDetails clsPolygonDetails;
    private ClsOrderNowAddressDetails addressDetails;
    private boolean bool_isAddrSelected;
    private int int_addrId;
    private Typeface typeFace_Rupee, customfont;
    private LinearLayout ll_radiogrp;
    private RadioGroup rg_address;
    private ArrayList<ClsOrderNowAddressDetails> arylst_OrderNowAddressDetails;
    private ImageView iv_right;
    private Context mContext;
    private ClsOrderNowYourOrderedDetailsFrag fragYourOrderDetails;
    private EditText edt_comment;
    private CheckedTextView ckd_txtView;
    private SessionManager mSession;
    private int int_mbk_paymode;
    private String formattedDate;
    private String str_orderid;
    private int StrCOD;
    private int StrWallets;
    private int StrOnlinePayment;

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childview = null;

        if (groupPosition == 0) {
            childview = View.inflate(mContext, R.layout.lay_yourordered, null);

            // tbl_layout is a field and must point at this new table before addHeaders and addData
            // run, since neither takes the table as an argument.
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

            // The total is shown with two decimals, e.g. 245.5 becomes "245.50".
            txt_totalval.setText(String.format("%.2f", total));
            edt_comment.setTypeface(customfont);
            txt_totalval.setTypeface(typeFace_Rupee);
            txt_totallbl.setTypeface(customfont);

            // One dialog per bind is shared with the coupon button listener below. The dismiss at
            // the end of this group only closes it if it is showing.
            final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);

            HashMap<String, Object> hmap = new HashMap<>();
            hmap.put("intLocRestaurantId", str_restid);

            // Coupon request for this restaurant. The button is handed to the task.
            new GetAllCouponsListAsyncTask(btn_coupons).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmap);

            try {
                // bolisapply true means no coupon is applied: the coupon button shows and the
                // remove button and coupon art are hidden. False means a coupon was applied, and
                // selectedCouponDetaisitem must then be set. If it or its promo type is null, the
                // catch below leaves the remove button and border shown but the coupon image
                // unsized.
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

                    // The promo type sets the coupon box size relative to width. For width 800:
                    // "1" gives 400x200, "2" gives 400x400, "3" gives 800x200, "4" gives 800x400,
                    // and "5" gives 800x600. Any other type gets an 800x800 square. One params
                    // object is given to both the image and the border so their sizes match.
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
                        // Integer division runs before the multiply. For width 802 this gives 200
                        // * 3 = 600, not 601.
                        couponParams = new LinearLayout.LayoutParams(width, width / 4 * 3);
                        ll_border.setBackgroundResource(R.drawable.perferation_rect);
                    } else {
                        couponParams = new LinearLayout.LayoutParams(width, width);
                        ll_border.setBackgroundResource(R.drawable.perferation_sq);
                    }
                    couponParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                    iv_coupon.setLayoutParams(couponParams);
                    ll_border.setLayoutParams(couponParams);
                    iv_coupon.setPadding((int) mContext.getResources().getDimension(R.dimen.landing_10dp), (int) mContext.getResources().getDimension(R.dimen.landing_10dp), (int) mContext.getResources().getDimension(R.dimen.landing_10dp), (int) mContext.getResources().getDimension(R.dimen.landing_10dp));
                    ll_border.setBackgroundResource(R.drawable.perferation_sq_green);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Removing a coupon sets the "none applied" state and coupon id "-1". Tax is then
            // recalculated without a strLocCouponCode key.
            btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bolisapply = true;

                    selectedCouponid = "-1";
                    Calendar calendar = Calendar.getInstance();
                    // The order date uses "MM/dd/yyyy" in the device time zone, e.g. day 7 of
                    // month 3 gives "03/07/" plus the four-digit year.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String formattedDate = sdf.format(calendar.getTime());
                    HashMap<String, Object> parmsMap = new HashMap<>();
                    parmsMap.put("PropMenuItemDetails", jsonarray1);
                    parmsMap.put("PropCounterSaleOrderDetail", jsonarray2);
                    parmsMap.put("IntLocAccountId", str_acct_id);
                    parmsMap.put("IntLocRestaurantId", str_restid);
                    parmsMap.put("IntLocCustomerId", str_custid);
                    // Address id "0" is sent for the tax request whatever address is selected.
                    parmsMap.put("intLocAddressId", "0");
                    parmsMap.put("strLocOrderDate", formattedDate);

                    new ClsGetTaxAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap);
                }
            });

            btn_coupons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Content is set on every tap, so lv_coupons and btn_apply refer to the views
                    // from this tap.
                    dialog.setContentView(R.layout.frag_coupons_olo);
                    dialog.setTitle("Please select One coupon");
                    lv_coupons = (ListView) dialog.findViewById(R.id.lv_coupons);
                    btn_apply = (Button) dialog.findViewById(R.id.btn_apply);
                    btn_apply.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View arg0) {
                            // "-1" means no coupon is chosen, so the dialog closes without a
                            // request. selectedCouponid must already hold a value here.
                            if (selectedCouponid.equals("-1")) {
                                dialog.dismiss();
                                bolisapply = true;
                            } else {
                                dialog.dismiss();
                                // The flag is cleared before the tax request so the next bind
                                // shows the applied coupon.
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
                                // The coupon code sent is the POS promo code taken from the tapped
                                // list item.
                                parmsMap.put("strLocCouponCode", selectedCouponid);

                                new ClsGetTaxAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap);
                            }
                        }
                    });

                    HashMap<String, Object> hmapE = new HashMap<>();
                    hmapE.put("intLocRestaurantId", str_restid);

                    // The list is fetched again for this dialog. The dialog shows at once and the
                    // list fills when the task returns.
                    new GetAllCouponsListAsyncTask(btn_coupons).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapE);

                    dialog.show();
                    // Back clears the selection in the list adapter and in these fields. Returning
                    // false lets the dialog still close on back. couponsListAdapter must be set by
                    // then.
                    dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                            couponsListAdapter.mSelection = -1;
                            selectedCouponid = "-1";
                            selectedCampaignId = "";
                            selectedPromoId = "";
                        }
                        return false;
                    });

                    // Each row's tag holds its ClsCouponsListItem. setSelection returns -1 when
                    // the tap clears the selection, and the ids are reset then.
                    // selectedCouponDetaisitem keeps the tapped item in both cases.
                    lv_coupons.setOnItemClickListener((arg0, arg1, position, arg3) -> {
                        try {

                            LinearLayout ll_bak = (LinearLayout) arg1.findViewById(R.id.ll_border);

                            if (couponsListAdapter != null) {
                                selectedCouponDetaisitem = (ClsCouponsListItem) arg1.getTag();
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
            // The tag holds this group's table.
            childview.setTag(tbl_layout);
        }

        if (groupPosition == 1) {
            childview = View.inflate(mContext, R.layout.lay_wedeliverat, null);

            ll_radiogrp = (LinearLayout) childview.findViewById(R.id.ll_radiogrp);
            rg_address = (RadioGroup) childview.findViewById(R.id.rg_address);
            TextView txt_no_data = (TextView) childview.findViewById(R.id.txt_no_data);
            TextView txt_addaddress = (TextView) childview.findViewById(R.id.txt_addaddress);
            TextView txt_edit = (TextView) childview.findViewById(R.id.txt_edit);
            LinearLayout ll_add_address = (LinearLayout) childview.findViewById(R.id.ll_address);
            LinearLayout ll_edit = (LinearLayout) childview.findViewById(R.id.ll_edit);
            // A null or empty address list triggers a fetch for the session user with address id 0
            // and default flag 1. The task fills the given views when it returns.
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
                // Old radios and separators are cleared before the list is rebuilt.
                rg_address.removeAllViews();

                for (int j = 0; j < arylst_OrderNowAddressDetails.size(); j++) {
                    RadioButton radio = new RadioButton(mContext);
                    radio.setPadding(10, 10, 10, 10);
                    // Radio ids are j + 1 so the checked id maps back to a list index by
                    // subtracting one. For example, the third address (j = 2) gets id 3, and
                    // checkedId 3 reads index 2. The separators added to the same group have no
                    // id, so only radios can be reported here.
                    radio.setId(j + 1);
                    // The address flagged "1" is checked before it is added to the group.
                    if (arylst_OrderNowAddressDetails.get(j).getIsdefault().equals("1")) {
                        radio.setChecked(true);
                        radio.setSelected(true);
                    }

                    radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));

                    // The label is company name then flat or house number. Both are trimmed, and
                    // neither may be null.
                    radio.setText(arylst_OrderNowAddressDetails.get(j).getCompanyName().trim() + " " + arylst_OrderNowAddressDetails.get(j).getFlatNo_HouseNo().trim());
                    View v = new View(mContext);
                    // A 3px separator goes before each radio.
                    v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 3));
                    v.setBackgroundColor(mContext.getResources().getColor(R.color.transperant_white_80));
                    ll_radiogrp.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    // The listener is set again on every pass of the loop, and all copies are
                    // identical, so the last one stands. It reads int_addrId and addressDetails
                    // from checkedId - 1. It then rewrites every isdefault flag so only the
                    // checked address holds "1", which makes the rebuild after
                    // notifyDataSetChanged check the same radio again. A non-numeric address id
                    // makes Integer.valueOf throw.
                    rg_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            iv_right = (ImageView) fragYourOrderDetails.getView().findViewById(R.id.iv_right);
                            iv_right.setVisibility(View.VISIBLE);

                            bool_isAddrSelected = true;
                            int_addrId = Integer.valueOf(arylst_OrderNowAddressDetails.get(checkedId - 1).getAddressId());
                            addressDetails = arylst_OrderNowAddressDetails.get(checkedId - 1);
                            //checkedId here is a Dynamic Radio Button Id
                            for (int j = 0; j < arylst_OrderNowAddressDetails.size(); j++) {
                                if ((checkedId - 1) == j) {
                                    arylst_OrderNowAddressDetails.get(checkedId - 1).setIsdefault("1");
                                } else {
                                    arylst_OrderNowAddressDetails.get(j).setIsdefault("0");
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                    rg_address.addView(v);
                    rg_address.addView(radio);
                }
            }

            ll_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // The address book receives this adapter as its listener, plus the delivery
                    // area and restaurant id.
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

            String address = mContext.getResources().getString(R.string.txt_add_address);
            SpannableString ss1 = new SpannableString(address);
            // The underline spans the whole string.
            ss1.setSpan(new UnderlineSpan(), 0, ss1.length(), 0);
            txt_addaddress.setText(ss1);

            /*to set underline */
            String edittxt = "Edit Address";
            SpannableString ss2 = new SpannableString(edittxt);
            ss2.setSpan(new UnderlineSpan(), 0, ss2.length(), 0);
            txt_edit.setText(ss2);

            ll_add_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The add-address screen also receives this adapter as its listener.
                    Fragment nwFrag = new ClsOnlineOrderAddAddress(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(nwFrag);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("del_area", clsPolygonDetails);
                    bundle.putString("str_restid", str_restid);
                    nwFrag.setArguments(bundle);
                }
            });
        }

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
            txt_amount.setText(String.format("%.2f", total));

            // Each flag must be 1 to show its option. Debit card and net banking keep the
            // visibility set by the layout.
            txt_cashondelivery.setVisibility((StrCOD == 1) ? View.VISIBLE : View.GONE);
            txt__discowallet.setVisibility((StrWallets == 1) ? View.VISIBLE : View.GONE);
            txt__credit_card.setVisibility((StrOnlinePayment == 1) ? View.VISIBLE : View.GONE);

            // ckd_txtView remembers the last chosen option across rebinds. Every bind inflates a
            // new layout, so the stored view belongs to an older one. It is matched by its text to
            // check the matching option in this layout. Only "Cash On Delivery", "Wallets" and
            // "Online Payments" are matched, so a remembered debit card or net banking choice
            // comes back unchecked.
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

            // Each option checks itself, unchecks the other four and records itself in
            // ckd_txtView. It then installs a new listener on the fragment's iv_right, replacing
            // the one set by any earlier choice, so the confirm arrow always acts on the latest
            // option. The fragment's view must exist when this runs.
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
                            // Cash on delivery asks for confirmation first. Only "Yes" goes on to
                            // the pledge-history request.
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
                                    // The date is kept in the field formattedDate, unlike the
                                    // coupon flow, which uses a local.
                                    formattedDate = sdf.format(calendar.getTime());
                                    if (txt_cashondelivery.isChecked()) {
                                        /* check if we have got valid pledge history */
                                        HashMap<String, Object> parmsMap1 = new HashMap<>();
                                        parmsMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                        parmsMap1.put("StrLocMerchantId", ClsCommons.STR_MID);
                                        // false goes with cash on delivery and true with any other
                                        // checked option.
                                        new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap1);
                                    } else {
                                        /*check if we have got valid pledge history*/
                                        HashMap<String, Object> parmsMap1 = new HashMap<>();
                                        parmsMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                        parmsMap1.put("StrLocMerchantId", ClsCommons.STR_MID);
                                        new ClsAsyncGetPledgeHistory(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap1);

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

            // int_mbk_paymode is 1 for wallet, 2 for credit card, 3 for debit card and 4 for net
            // banking. Cash on delivery never sets it, so after that choice it keeps whatever the
            // previous option left.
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
                            // The checked state is read when the arrow is tapped, not when the
                            // listener is set. The pledge-history path runs only if cash on
                            // delivery is checked at that moment.
                            if (txt_cashondelivery.isChecked()) {
                                /*check if we have got valid pledge history*/
                                HashMap<String, Object> parmsMap1 = new HashMap<>();
                                parmsMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                parmsMap1.put("StrLocMerchantId", ClsCommons.STR_MID);
                                new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap1);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("token", str_OldToken);
                                // rate is the total rounded through the two-decimal string. For
                                // example, 245.456 becomes "245.46", then 245.46f. amt and paidamt
                                // carry the same string, so all three agree.
                                bundle.putFloat("rate", Float.valueOf(String.format("%.2f", total)));
                                bundle.putInt("no_pledge", 0);
                                bundle.putString("amt", String.format("%.2f", total));
                                bundle.putString("bal", "0");
                                bundle.putString("orderid", str_orderid);
                                bundle.putInt("pagefrom", 5);
                                // onlywallet is 1 only on the wallet path. The other paths send 0.
                                bundle.putInt("onlywallet", 1);

                                // For a restaurant session, custid comes from the stored active
                                // user. rest_status is 1 when that id differs from the session
                                // UserId. If the lookup throws, custid, restid and rest_status are
                                // left unset, and billno below becomes "odnull".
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
                                // billno is "od" followed by custid, e.g. custid 1234 gives
                                // "od1234". It must be built after custid is put in the bundle.
                                bundle.putString("billno", "od" + bundle.getString("custid"));
                                bundle.putString("paidamt", String.format("%.2f", total));
                                // The ordered items go to the payment side as a Gson JSON string.
                                bundle.putString("PropMenuItemDetails", new Gson().toJson(arylst_restaurant_OrderDetails));

                                // int_addrId is 0 until an address radio has been checked.
                                bundle.putString("intLocAddressId", String.valueOf(int_addrId));
                                bundle.putString("strLocOrderDate", formattedDate);
                                // Wallet and credit card pass through funPriGetNewOrderId. Debit
                                // card and net banking open PaymentOptionsFragment directly, using
                                // str_orderid as it stands.
                                funPriGetNewOrderId(bundle);

                            }
                        }
                    });

                }
            });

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
                                HashMap<String, Object> parmsMap1 = new HashMap<>();
                                parmsMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                parmsMap1.put("StrLocMerchantId", ClsCommons.STR_MID);
                                new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap1);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("token", str_OldToken);
                                bundle.putFloat("rate", Float.valueOf(String.format("%.2f", total)));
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
                                funPriGetNewOrderId(bundle);


                            }
                        }
                    });
                }
            });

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
                                HashMap<String, Object> parmsMap1 = new HashMap<>();
                                parmsMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                parmsMap1.put("StrLocMerchantId", ClsCommons.STR_MID);
                                new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap1);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("token", str_OldToken);
                                bundle.putFloat("rate", Float.valueOf(String.format("%.2f", total)));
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
                                // This adapter is passed as the payment listener.
                                Fragment nwFrag = PaymentOptionsFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                nwFrag.setArguments(bundle);
                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(nwFrag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                }
            });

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
                                HashMap<String, Object> parmsMap1 = new HashMap<>();
                                parmsMap1.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                parmsMap1.put("StrLocMerchantId", ClsCommons.STR_MID);
                                new ClsAsyncGetPledgeHistory(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmsMap1);
                            } else {

                                Bundle bundle = new Bundle();
                                bundle.putString("token", str_OldToken);
                                bundle.putFloat("rate", Float.valueOf(String.format("%.2f", total)));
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
                                Fragment nwFrag = PaymentOptionsFragment.newInstance(ClsOrderNowYourOrderedDetailsFragExpandableListAdapter.this);
                                nwFrag.setArguments(bundle);
                                try {
                                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(nwFrag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                }
            });
        }

        return childview;
    }

}
