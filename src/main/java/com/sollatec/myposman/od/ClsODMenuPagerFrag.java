/*
 * Drives a restaurant menu screen: it downloads the restaurant's menu heads, builds one child list
 * fragment per head inside a ViewPager with sliding tabs, and keeps a running cart for the order.
 * Child fragments report taps through the onMenuItemToCart callbacks, which update the count and
 * price TextViews and the shared Obj_data_item list. That list, pruned of zero-quantity rows,
 * feeds the checkout dialogs and ItemQuery_Adapter. Checkout turns the cart into JSON rows, writes
 * them to external storage and sends them to a totals service in ClsGetTaxAsyncTask. The reply
 * adds Sub Total, Tax and Delivery charges rows and opens the order details fragment. The texts of
 * tv_price and tv_cart are themselves the cart's numeric state, so every path parses them back
 * before changing them.
 */
package com.sollatec.myposman.od;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.dishcodiaries.SlidingTabLayout;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.od.adapters.ClsMenuHeadLstPagerAdapter;
import com.sollatec.myposman.od.interfaces.OnBackFrags;
import com.sollatec.myposman.od.interfaces.onMenuItemToCart;
import com.sollatec.myposman.online.ordering.ClsPolygonDetails;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements onMenuItemToCart so the child list fragments can push adds, removes and detail
 * requests into this screen, and OnBackFrags so the order details screen can unwind back past it.
 * View.OnKeyListener is registered on the root view but consumes nothing.
 */
public class ClsODMenuPagerFrag extends Fragment implements View.OnKeyListener, onMenuItemToCart, OnBackFrags {

    /**
     * Set true whenever an item with a non-empty modifier list (BillSummary) enters the cart, and
     * never set back to false in this class. While it is true, the checkout button opens the
     * summary dialog first instead of sending the order straight to the totals service.
     */
    private boolean bool_isCustomized = false;
    private Context mContext;
    private ViewPager vpager;
    private ClsMenuHeadLstPagerAdapter pAdapter;
    private SessionManager mSession;
    private SlidingTabLayout tabs;
    /**
     * Cart rows, one per distinct item, premodifier and modifier combination, each a deep clone
     * that carries its own quantity. Zero-quantity rows can stay in the list until a checkout or
     * summary path prunes them. After the totals call, three synthetic rows (Sub Total, Tax,
     * Delivery charges) sit at the end until a later cleanup loop removes them. The full-cart
     * summary adapter holds this same list object, so removals there change the cart itself.
     */
    private ArrayList<ClsOrderNowRestaurantMenuListItem> Obj_data_item = new ArrayList<ClsOrderNowRestaurantMenuListItem>();
    private ClsPolygonDetails clsPolygonDetails;
    /**
     * Digits after the decimal point used in every price format. Each cart callback overwrites it
     * with the value the child passes, and it defaults to 2 until the first callback.
     */
    private int decimal_nos = 2;
    /**
     * Once true, funPub_onBackPressed returns false without offering to discard the cart. This
     * lets a confirmed discard, or onBackFragment, leave the screen on the next back press.
     */
    private boolean bool_isBack = false;
    private Typeface customfont,typeFace_Rupee;
    /**
     * Copied from the fragment arguments in onCreate and forwarded unchanged into each child
     * fragment's Bundle and into the order details Bundle.
     */
    private String str_pledgecount = "0";
    /**
     * str_min_order is parsed as a double for the minimum-order check, so its default "0" allows
     * any positive total. str_rest_logo decides whether the header logo is loaded.
     */
    private String str_restid = "", str_acct_id = "", str_rest_name = "", str_rest_logo = "", str_cuisines = "",
            str_location = "", str_city = "", str_min_order = "0", str_min_time = "", str_dist = "0";
    /**
     * tv_cart and tv_price double as state: their text is parsed with Integer.valueOf and
     * Double.valueOf on every change, so only numeric text may be written into them.
     */
    private TextView tv_cart, tv_price,tv_tax,tv_checkout;
    private Animation animBounce;
    /**
     * Source for generateRandomString. SecureRandom's nextInt gives each alphabet character an
     * equal chance.
     */
    private Random random = new SecureRandom();
    /**
     * Count of selected modifiers across the whole cart. It is recomputed from zero on each
     * payment request, and a count above 20 blocks the order.
     */
    private int limited_modifier=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mSession = new SessionManager(getActivity());
        customfont = Typeface.createFromAsset(mContext.getAssets(),
                "2DA872_E_0.otf");
        typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(),
                "Rupee_Foradian.ttf");
        // Resets the shared global modifier counter for this screen. ItemQuery_Adapter lowers it
        // by the number of extras on a row when that row's last unit is removed.
        ClsGlobalProperties.getInstance().int_modifierCount=0;
        // All arguments are read in one try. If getArguments() returns null, the exception is
        // caught and every field keeps its initial value. A key missing from a non-null Bundle
        // makes getString return null, which replaces the default.
        try {
            Bundle args = getArguments();
            str_pledgecount = args.getString("pledge_count");
            str_restid = args.getString("rest_id");
            str_acct_id = args.getString("acct_id");
            str_rest_name = args.getString("rest_name");
            str_rest_logo = args.getString("rest_logo");
            str_cuisines = args.getString("cuisines");
            str_location = args.getString("location");
            str_city = args.getString("city");
            str_min_order = args.getString("min_order");
            str_min_time = args.getString("min_time");
            str_dist = args.getString("dist");
            clsPolygonDetails= (ClsPolygonDetails) args.getSerializable("del_area");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Inflates the header and the cart bar, sets the header texts from the arguments, and wires
     * the cart-bar and checkout click paths. It then starts the menu-head download. The tabs and
     * pager stay empty until ClsGetRestaurantMenuHeadListAsyncTask finishes and installs pAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_order_now_restaurantdetails_v1,
                container, false);
        ImageView restaurant_img = (ImageView) rootView.findViewById(R.id.iv_restaurant_image);

        TextView txt_resto_name = (TextView) rootView.findViewById(R.id.txt_resto_name);
        TextView txt_mealsplaced = (TextView) rootView.findViewById(R.id.txt_mealsplaeged);
        TextView txt_minbillcost_and_time = (TextView) rootView.findViewById(R.id.txt_minbillcost_and_time);
        TextView lbl_rupyeesym = (TextView) rootView.findViewById(R.id.lbl_rupyeesym);

        tv_cart = (TextView) rootView.findViewById(R.id.txt_cart);
        TextView tv_price_symbol = (TextView) rootView.findViewById(R.id.tv_price_symbol);
        tv_price = (TextView) rootView.findViewById(R.id.txt_price);
        tv_tax = (TextView) rootView.findViewById(R.id.lbl_tax);
        tv_checkout = (TextView) rootView.findViewById(R.id.txt_checkout);
        RelativeLayout cartLayout = (RelativeLayout) rootView.findViewById(R.id.cart_lay);

        // The count and price start at "0" and "0.00" because the add and remove callbacks parse
        // these texts as running totals.
        tv_cart.setText("0");
        tv_price.setText("0.00");
        tv_checkout.setVisibility(View.VISIBLE);

        lbl_rupyeesym.setTypeface(typeFace_Rupee);
        txt_resto_name.setText(str_rest_name);
        txt_minbillcost_and_time.setText(str_min_time + " Minutes");
        lbl_rupyeesym.setText(mContext.getString(R.string.ruppesymbol)+" "+str_min_order);
        txt_mealsplaced.setText("@"+str_location+", "+str_city);
        tv_price_symbol.setTypeface(typeFace_Rupee);
        tv_price_symbol.setText(mContext.getString(R.string.ruppesymbol)+" ");

        // Only logo strings that do not contain "jpg" are passed to ClsCommons.loadImage; for any
        // other value the ImageView is not set here.
        if(!str_rest_logo.contains("jpg")){
            ClsCommons.loadImage(str_rest_logo,restaurant_img);
        }
        //Register View
        tabs = ((SlidingTabLayout)rootView.findViewById(R.id.tabs));
        vpager = ((ViewPager)rootView.findViewById(R.id.pager));


        animBounce = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
        // Any change to the count text, up or down, restarts the bounce animation on the counter.
        tv_cart.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                tv_cart.startAnimation(animBounce);
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            @Override
            public void afterTextChanged(final Editable editable) {}
        });

        // Cart-bar tap: opens the summary dialog over the whole cart in full-cart mode
        // (is_removeData false). Its ProceedToPayment runs the same checks and request as the
        // checkout button. An empty cart list does nothing.
        cartLayout.setOnClickListener(v -> {
            if(!Obj_data_item.isEmpty()){
                try {
                    final Dialog dialog = new Dialog(mContext,  R.style.Theme_Dialog_Having_Transperant_Background_Area);
                    dialog.setContentView(R.layout.ordernow_checkout);

                    TextView lbl_ItemSummary = (TextView) dialog.findViewById(R.id.lbl_ItemSummary);
                    TextView txt_ProceedToPayment = (TextView) dialog.findViewById(R.id.txt_ProceedToPayment);
                    TextView lbl_Subtotal_amt = (TextView) dialog.findViewById(R.id.lbl_Subtotal_amt);
                    TextView txt_GoBack = (TextView) dialog.findViewById(R.id.txt_GoBack);
                    TextView lbl_rupyee = (TextView) dialog.findViewById(R.id.lbl_rupyee2);
                    ListView lv_itemsummary = (ListView) dialog.findViewById(R.id.lv_itemsummary);

                    lbl_ItemSummary.setTypeface(customfont);
                    txt_ProceedToPayment.setTypeface(customfont);
                    lbl_Subtotal_amt.setTypeface(customfont);
                    lbl_rupyee.setTypeface(typeFace_Rupee);
                    lbl_rupyee.setText(mContext.getString(R.string.ruppesymbol)+" ");

                    try {
                        // Seeds the dialog subtotal from tv_price. ItemQuery_Adapter parses this
                        // label in its constructor, so it has to be set before the adapter is
                        // built further down.
                        lbl_Subtotal_amt.setText(String.format("%." + decimal_nos + "f",  Double.valueOf(tv_price.getText().toString())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // GoBack only closes the dialog and drops rows whose quantity reached zero
                    // while it was open. The loop runs backwards so each removal only shifts
                    // indexes that have already been visited.
                    txt_GoBack.setOnClickListener(view -> {
                        dialog.dismiss();
                        for (int k = Obj_data_item.size() - 1; k >= 0; k--) {
                            if (Obj_data_item.get(k).getMenuQuantity() == 0) {
                                Obj_data_item.remove(k);
                            }
                        }
                    });

                    // Payment request: first the minimum order, then the cap of 20 extras, then
                    // the JSON rows, the saved file and the totals call. Failing either check
                    // returns before any request is built.
                    txt_ProceedToPayment.setOnClickListener(view -> {
                        dialog.dismiss();

                        try {
                            // Example: tv_price "150.00" against str_min_order "200" gives 150 <
                            // 200, so the message is shown and nothing is sent. If either text
                            // does not parse, the exception is caught and the check is skipped.
                            if (Double.valueOf(tv_price.getText().toString()) < Double.valueOf(str_min_order)) {
                                ClsCommons.showDialog(getActivity(), "Please add more items to cart. Min Order amount is Rs." + str_min_order);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Counts every selected modifier in every row. For example, two rows with
                        // 12 and 9 selected give 21, which is over 20, so the order stops. A row
                        // without a BillSummary list throws inside the try, and the cap is then
                        // not applied.
                        try {
                            limited_modifier = 0;
                            for (int i = 0; i < Obj_data_item.size(); i++) {
                                for (int j = 0; j < Obj_data_item.get(i).getArylst_BillSummary().size(); j++) {
                                    if (Obj_data_item.get(i).getArylst_BillSummary().get(j).isSelected()) {
                                        limited_modifier++;
                                    }
                                }
                            }
                            if (limited_modifier > 20) {
                                ClsCommons.showDialog(getActivity(), "You can not add more than 20 extras in order.");
                                return;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        // One 15-character id tags every item, modifier and paymode row of this
                        // request, so they can be tied together as one order.
                        String str_sessionid = generateRandomString();
                        // Pruning comes before numbering, so ProPubIntSelectedRowIndex is each
                        // row's position in the pruned list.
                        for (int i = Obj_data_item.size() - 1; i >= 0; i--) {
                            if (Obj_data_item.get(i).getMenuQuantity() == 0) {
                                Obj_data_item.remove(i);
                            }
                        }
                        JSONArray jsonarray = new JSONArray();
                        // Each cart row gives an item object followed at once by one object per
                        // selected modifier, all carrying the row's index i and quantity. Example:
                        // row 0 is a burger, quantity 2, with cheese selected. The output is
                        // item(index 0, quantity 2) and then modifier "cheese"(index 0, quantity
                        // 2).
                        for (int i = 0; i < Obj_data_item.size(); i++) {
                            JSONObject jsonobj = new JSONObject();
                            try {
                                jsonobj.put("ProPubStrMenuItemCode", Obj_data_item.get(i).getPropMenuItemCode());
                                jsonobj.put("ProPubIntQty", Obj_data_item.get(i).getMenuQuantity());
                                jsonobj.put("ProPubIntMenuComboModifier", "0");
                                jsonobj.put("ProPubStrCurrentIncomeHeadCode", Obj_data_item.get(i).getPropPubIncomeHeadCode());
                                jsonobj.put("ProPubIntSelectedRowIndex", i);
                                jsonobj.put("ProPubSessionId", str_sessionid);
                                // A premodifier code of 0 means none was chosen, so an empty
                                // string is sent in its place.
                                if(Obj_data_item.get(i).getPreModifierCode()!=0){
                                    jsonobj.put("ProPubStrPreModifierCode",Obj_data_item.get(i).getPreModifierCode());
                                }else{
                                    jsonobj.put("ProPubStrPreModifierCode","");
                                }
                                jsonarray.put(jsonobj);

                                if (Obj_data_item.get(i).getArylst_BillSummary() != null) {
                                    for (int j = 0; j < Obj_data_item.get(i).getArylst_BillSummary().size(); j++) {
                                        if (Obj_data_item.get(i).getArylst_BillSummary().get(j).isSelected()) {
                                            JSONObject modifierJson = new JSONObject();
                                            modifierJson.put("ProPubIntMenuComboModifier", "0");
                                            modifierJson.put("ProPubStrItemDescription",Obj_data_item.get(i).getArylst_BillSummary().get(j).getModifierName());
                                            modifierJson.put("ProPubBoolIsAllowChange", true);
                                            modifierJson.put("ProPubStrModifierQtyCode", "0");
                                            modifierJson.put("ProPubStrPreModifierCode", "");
                                            modifierJson.put("ProPubIntQty", Obj_data_item.get(i).getMenuQuantity());
                                            modifierJson.put("ProPubStrModifierCode",Obj_data_item.get(i).getArylst_BillSummary().get(j).getModifierCode());
                                            modifierJson.put("ProPubSessionId", str_sessionid);
                                            modifierJson.put("ProPubIntSelectedRowIndex", i);
                                            jsonarray.put(modifierJson);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The order-level detail is a single row with paymode "C", linked to the
                        // items by the same session id.
                        JSONArray jsonarray_paymode = new JSONArray();
                        JSONObject jsonobj_paymode = new JSONObject();
                        try {
                            jsonobj_paymode.put("ProPubSessionId", str_sessionid);
                            jsonobj_paymode.put("ProPubStrPaymode", "C");
                            jsonarray_paymode.put(jsonobj_paymode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Overwrites a file under external storage with the item array on every
                        // checkout. An IOException is only logged, and the totals request still
                        // goes out.
                        try {
                            File root = new File(Environment.getExternalStorageDirectory(), ".OloSavedata");
                            if (!root.exists()) {
                                root.mkdirs();
                            }
                            File saveDataFile = new File(root, "OLOSaveData");
                            FileWriter writer = new FileWriter(saveDataFile);
                            writer.append(jsonarray.toString());
                            writer.flush();
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The order date comes from the device clock, formatted month/day/year,
                        // for example 03/07/2024.
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                        String formattedDate = df.format(c.getTime());

                        // Request map for the totals service. The array values are sent as JSON
                        // strings, the address id is fixed at "0", and the customer id comes from
                        // the session's "UserId".
                        HashMap<String, Object> hMap = new HashMap<>();
                        hMap.put("PropMenuItemDetails", jsonarray.toString());
                        hMap.put("PropCounterSaleOrderDetail", jsonarray_paymode.toString());
                        hMap.put("IntLocAccountId", str_acct_id);
                        hMap.put("IntLocRestaurantId", str_restid);
                        hMap.put("IntLocCustomerId",mSession.getDetails("UserId"));
                        hMap.put("intLocAddressId","0");
                        hMap.put("strLocOrderDate",formattedDate);
                        // THREAD_POOL_EXECUTOR runs the task in parallel rather than queuing it
                        // behind other AsyncTasks on the serial executor.
                        new ClsGetTaxAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);
                    });

                    // Pruning runs before the dialog is shown, and the dialog only opens if rows
                    // remain. A cart holding only zero-quantity rows therefore opens nothing.
                    for (int i = Obj_data_item.size() - 1; i >= 0; i--) {
                        if (Obj_data_item.get(i).getMenuQuantity() == 0) {
                            Obj_data_item.remove(i);
                        }
                    }

                    if(!Obj_data_item.isEmpty()){
                        lv_itemsummary.setAdapter(new ItemQuery_Adapter(dialog,lbl_Subtotal_amt,Obj_data_item,false));
                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Checkout button: it checks the minimum order first. If no customized item has entered
        // the cart, it sends the order straight away. Otherwise it shows the same summary dialog
        // as the cart bar, so customized rows can be reviewed before payment.
        tv_checkout.setOnClickListener(v -> {
            try {
                if (Double.valueOf(tv_price.getText().toString()) < Double.valueOf(str_min_order)) {
                    ClsCommons.showDialogRupees(getActivity(), "Hey foodie, you can do better! Please add more items to your cart. Min Order amount is " +
                            getString(R.string.ruppesymbol) + " " + str_min_order);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Direct path: no summary dialog and no 20-extras check, with the same row layout
                // and request map as the dialog path.
                if (!bool_isCustomized) {
                    String str_sessionid = generateRandomString();
                    for (int i = Obj_data_item.size() - 1; i >= 0; i--) {
                        if (Obj_data_item.get(i).getMenuQuantity() == 0) {
                            Obj_data_item.remove(i);
                        }
                    }
                    JSONArray jsonarray = new JSONArray();
                    for (int i = 0; i < Obj_data_item.size(); i++) {
                        JSONObject jsonobj = new JSONObject();
                        try {
                            jsonobj.put("ProPubStrMenuItemCode", Obj_data_item.get(i).getPropMenuItemCode());
                            jsonobj.put("ProPubIntQty", Obj_data_item.get(i).getMenuQuantity());
                            jsonobj.put("ProPubIntMenuComboModifier", "0");
                            jsonobj.put("ProPubStrCurrentIncomeHeadCode", Obj_data_item.get(i).getPropPubIncomeHeadCode());
                            jsonobj.put("ProPubIntSelectedRowIndex", i);
                            jsonobj.put("ProPubSessionId", str_sessionid);
                            if(Obj_data_item.get(i).getPreModifierCode()!=0){
                                jsonobj.put("ProPubStrPreModifierCode",Obj_data_item.get(i).getPreModifierCode());
                            }else{
                                jsonobj.put("ProPubStrPreModifierCode","");
                            }
                            jsonarray.put(jsonobj);

                            if (Obj_data_item.get(i).getArylst_BillSummary() != null) {
                                for (int j = 0; j < Obj_data_item.get(i).getArylst_BillSummary().size(); j++) {
                                    if (Obj_data_item.get(i).getArylst_BillSummary().get(j).isSelected()) {
                                        JSONObject modifierJson = new JSONObject();
                                        modifierJson.put("ProPubIntMenuComboModifier", "0");
                                        modifierJson.put("ProPubStrItemDescription",  Obj_data_item.get(i).getArylst_BillSummary().get(j).getModifierName());
                                        modifierJson.put("ProPubBoolIsAllowChange", true);
                                        modifierJson.put("ProPubStrModifierQtyCode", "0");
                                        modifierJson.put("ProPubStrPreModifierCode", "");
                                        modifierJson.put("ProPubIntQty", Obj_data_item.get(i).getMenuQuantity());
                                        modifierJson.put("ProPubStrModifierCode",  Obj_data_item.get(i).getArylst_BillSummary().get(j).getModifierCode());
                                        modifierJson.put("ProPubSessionId", str_sessionid);
                                        modifierJson.put("ProPubIntSelectedRowIndex", i);
                                        jsonarray.put(modifierJson);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    JSONArray jsonarray_paymode = new JSONArray();
                    JSONObject jsonobj_paymode = new JSONObject();
                    try {
                        jsonobj_paymode.put("ProPubSessionId", str_sessionid);
                        jsonobj_paymode.put("ProPubStrPaymode", "C");
                        jsonarray_paymode.put(jsonobj_paymode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        File root = new File(Environment.getExternalStorageDirectory(), ".OloSavedata");
                        if (!root.exists()) {
                            root.mkdirs();
                        }
                        File saveDataFile = new File(root, "OLOSaveData");
                        FileWriter writer = new FileWriter(saveDataFile);
                        writer.append(jsonarray.toString());
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                    String formattedDate = df.format(c.getTime());

                    HashMap<String, Object> hMap = new HashMap<>();
                    hMap.put("PropMenuItemDetails", jsonarray.toString());
                    hMap.put("PropCounterSaleOrderDetail", jsonarray_paymode.toString());
                    hMap.put("IntLocAccountId", str_acct_id);
                    hMap.put("IntLocRestaurantId", str_restid);
                    hMap.put("IntLocCustomerId",mSession.getDetails("UserId"));
                    hMap.put("intLocAddressId","0");
                    hMap.put("strLocOrderDate",formattedDate);
                    new ClsGetTaxAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);
                } else {
                    // With the customized flag set but no rows, there is nothing to summarize, so
                    // no dialog appears.
                    if (Obj_data_item.isEmpty()) {
                        return;
                    }
                    try {
                        final Dialog dialog = new Dialog(mContext,  R.style.Theme_Dialog_Having_Transperant_Background_Area);
                        dialog.setContentView(R.layout.ordernow_checkout);

                        TextView lbl_ItemSummary = (TextView) dialog.findViewById(R.id.lbl_ItemSummary);
                        TextView txt_ProceedToPayment = (TextView) dialog.findViewById(R.id.txt_ProceedToPayment);
                        TextView lbl_Subtotal_amt = (TextView) dialog.findViewById(R.id.lbl_Subtotal_amt);
                        TextView txt_GoBack = (TextView) dialog.findViewById(R.id.txt_GoBack);
                        TextView lbl_rupyee = (TextView) dialog.findViewById(R.id.lbl_rupyee2);
                        ListView lv_itemsummary = (ListView) dialog.findViewById(R.id.lv_itemsummary);

                        lbl_ItemSummary.setTypeface(customfont);
                        txt_ProceedToPayment.setTypeface(customfont);
                        lbl_Subtotal_amt.setTypeface(customfont);
                        lbl_rupyee.setTypeface(typeFace_Rupee);
                        lbl_rupyee.setText(mContext.getString(R.string.ruppesymbol)+" ");
                        try {
                            lbl_Subtotal_amt.setText(String.format("%." + decimal_nos + "f",  Double.valueOf(tv_price.getText().toString())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same dismiss-and-prune behaviour as the cart-bar dialog's GoBack.
                        txt_GoBack.setOnClickListener(view -> {
                            dialog.dismiss();
                            for (int k = Obj_data_item.size() - 1; k >= 0; k--) {
                                if (Obj_data_item.get(k).getMenuQuantity() == 0) {
                                    Obj_data_item.remove(k);
                                }
                            }
                        });
                        // Same checks and request as the cart-bar dialog's ProceedToPayment
                        // handler.
                        txt_ProceedToPayment.setOnClickListener(view -> {
                            dialog.dismiss();

                            try {
                                if (Double.valueOf(tv_price.getText().toString()) < Double.valueOf(str_min_order)) {
                                    ClsCommons.showDialog(getActivity(), "Please add more items to cart. Min Order amount is Rs." + str_min_order);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                limited_modifier = 0;
                                for (int i = 0; i < Obj_data_item.size(); i++) {
                                    for (int j = 0; j < Obj_data_item.get(i).getArylst_BillSummary().size(); j++) {
                                        if (Obj_data_item.get(i).getArylst_BillSummary().get(j).isSelected()) {
                                            limited_modifier++;
                                        }
                                    }
                                }
                                if (limited_modifier > 20) {
                                    ClsCommons.showDialog(getActivity(), "You can not add more than 20 extras in order.");
                                    return;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            String str_sessionid = generateRandomString();
                            for (int i = Obj_data_item.size() - 1; i >= 0; i--) {
                                if (Obj_data_item.get(i).getMenuQuantity() == 0) {
                                    Obj_data_item.remove(i);
                                }
                            }
                            JSONArray jsonarray = new JSONArray();
                            for (int i = 0; i < Obj_data_item.size(); i++) {
                                JSONObject jsonobj = new JSONObject();
                                try {
                                    jsonobj.put("ProPubStrMenuItemCode", Obj_data_item.get(i).getPropMenuItemCode());
                                    jsonobj.put("ProPubIntQty", Obj_data_item.get(i).getMenuQuantity());
                                    jsonobj.put("ProPubIntMenuComboModifier", "0");
                                    jsonobj.put("ProPubStrCurrentIncomeHeadCode", Obj_data_item.get(i).getPropPubIncomeHeadCode());
                                    jsonobj.put("ProPubIntSelectedRowIndex", i);
                                    jsonobj.put("ProPubSessionId", str_sessionid);
                                    if(Obj_data_item.get(i).getPreModifierCode()!=0){
                                        jsonobj.put("ProPubStrPreModifierCode",Obj_data_item.get(i).getPreModifierCode());
                                    }else{
                                        jsonobj.put("ProPubStrPreModifierCode","");
                                    }
                                    jsonarray.put(jsonobj);

                                    if (Obj_data_item.get(i).getArylst_BillSummary() != null) {
                                        for (int j = 0; j < Obj_data_item.get(i).getArylst_BillSummary().size(); j++) {
                                            if (Obj_data_item.get(i).getArylst_BillSummary().get(j).isSelected()) {
                                                JSONObject modifierJson = new JSONObject();
                                                modifierJson.put("ProPubIntMenuComboModifier", "0");
                                                modifierJson.put("ProPubStrItemDescription",Obj_data_item.get(i).getArylst_BillSummary().get(j).getModifierName());
                                                modifierJson.put("ProPubBoolIsAllowChange", true);
                                                modifierJson.put("ProPubStrModifierQtyCode", "0");
                                                modifierJson.put("ProPubStrPreModifierCode", "");
                                                modifierJson.put("ProPubIntQty", Obj_data_item.get(i).getMenuQuantity());
                                                modifierJson.put("ProPubStrModifierCode",Obj_data_item.get(i).getArylst_BillSummary().get(j).getModifierCode());
                                                modifierJson.put("ProPubSessionId", str_sessionid);
                                                modifierJson.put("ProPubIntSelectedRowIndex", i);
                                                jsonarray.put(modifierJson);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            JSONArray jsonarray_paymode = new JSONArray();
                            JSONObject jsonobj_paymode = new JSONObject();
                            try {
                                jsonobj_paymode.put("ProPubSessionId", str_sessionid);
                                jsonobj_paymode.put("ProPubStrPaymode", "C");
                                jsonarray_paymode.put(jsonobj_paymode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                File root = new File(Environment.getExternalStorageDirectory(), "OloSavedata");
                                if (!root.exists()) {
                                    root.mkdirs();
                                }
                                File saveDataFile = new File(root, "OLOSaveData");
                                FileWriter writer = new FileWriter(saveDataFile);
                                writer.append(jsonarray.toString());
                                writer.flush();
                                writer.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                            String formattedDate = df.format(c.getTime());

                            HashMap<String, Object> hMap = new HashMap<>();
                            hMap.put("PropMenuItemDetails", jsonarray.toString());
                            hMap.put("PropCounterSaleOrderDetail", jsonarray_paymode.toString());
                            hMap.put("IntLocAccountId", str_acct_id);
                            hMap.put("IntLocRestaurantId", str_restid);
                            hMap.put("IntLocCustomerId",mSession.getDetails("UserId"));
                            hMap.put("intLocAddressId","0");
                            hMap.put("strLocOrderDate",formattedDate);
                            new ClsGetTaxAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);
                        });
                        for (int i = Obj_data_item.size() - 1; i >= 0; i--) {
                            if (Obj_data_item.get(i).getMenuQuantity() == 0) {
                                Obj_data_item.remove(i);
                            }
                        }
                        if(!Obj_data_item.isEmpty()){
                            lv_itemsummary.setAdapter(new ItemQuery_Adapter(dialog,lbl_Subtotal_amt,Obj_data_item,false));
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The menu-head request needs only the account and restaurant ids. The task shows its own
        // progress dialog while it runs.
        HashMap<String, Object> hMap = new HashMap<String, Object>();
        hMap.put("IntLocAccountId", str_acct_id);
        hMap.put("IntLocRestaurantId", str_restid);
        new ClsGetRestaurantMenuHeadListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMap);

        // Makes the root view focusable in touch mode and focused so it can receive key events.
        // onKey returns false, so back and other keys still reach the activity.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes the synthetic summary rows that ClsGetTaxAsyncTask appended. When the user returns
     * from the details screen, they are then not counted, shown or sent again. Any exception from
     * the loop is caught and logged.
     */
    @Override
    public void onResume() {
        super.onResume();

        //Remove sub total, discount, tax and delivery charge rows from the data list
        try {
            for (int i = 0; i < Obj_data_item.size(); i++) {
                if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Sub Total")) {
                    Obj_data_item.remove(i);
                }
                if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Discount (-)")) {
                    Obj_data_item.remove(i);
                }
                if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Tax")) {
                    Obj_data_item.remove(i);
                }
                if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Delivery charges")) {
                    Obj_data_item.remove(i);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called by a child when one unit is added. It adds one to the count text and menu_cost to the
     * price text. Example: "2" and "120.50" with cost 30 and 2 decimals become "3" and "150.50",
     * and the checkout label reads CHECKOUT.
     */
    @Override
    public void funPub_addCart(double menu_cost,int decimal_nos) {
        try {
            this.decimal_nos=decimal_nos;
        }catch (Exception e){
            e.printStackTrace();
        }

        int cart_item_count = Integer.valueOf(tv_cart.getText().toString());
        cart_item_count = cart_item_count + 1;

        // After the increment the count is at least 1 unless the text was already negative, so the
        // counter is normally made visible here.
        if (cart_item_count <= 0) {
            tv_cart.setVisibility(View.GONE);
        } else {
            tv_cart.setVisibility(View.VISIBLE);
        }

        tv_cart.setText(String.valueOf(cart_item_count));

        try {
            // Locale.US keeps '.' as the decimal separator, so Double.valueOf can parse the text
            // on the next call. A parse failure leaves the old price in place.
            tv_price.setText(String.format(Locale.US, "%." + this.decimal_nos + "f",Double.valueOf(tv_price.getText().toString()) + menu_cost));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The checkout label is blanked when the total is zero or less. Its click listener stays
        // attached and relies on the minimum-order check.
        if(Double.valueOf(tv_price.getText().toString())<=0){
            tv_checkout.setText("");
        }else{
            tv_checkout.setText("CHECKOUT");
        }
    }

    /**
     * Mirror of funPub_addCart. Example: "3" and "150.50" with cost 30 become "2" and "120.50".
     * Nothing stops the count from going below zero, and the counter's visibility is not changed
     * here.
     */
    @Override
    public void funPub_removeCart(double menu_cost,int decimal_nos) {
        try {
            this.decimal_nos=decimal_nos;
        }catch (Exception e){
            e.printStackTrace();
        }

        int cart_item_count = Integer.valueOf(tv_cart.getText().toString());
        cart_item_count = cart_item_count - 1;

        tv_cart.setText(String.valueOf(cart_item_count));

        try {
            tv_price.setText(String.format(Locale.US, "%." + this.decimal_nos + "f",Double.valueOf(tv_price.getText().toString()) - menu_cost));
        }catch (Exception e){
            e.printStackTrace();
        }

        if(Double.valueOf(tv_price.getText().toString())<=0){
            tv_checkout.setText("");
        }else{
            tv_checkout.setText("CHECKOUT");
        }
    }

    /**
     * Merges one tapped item into the cart. It strips synthetic rows, resolves the selected
     * premodifier onto data itself, and builds a composite key on a deep clone when modifiers are
     * selected. It then either adds one to the first matching row or appends a new row with
     * quantity 1.
     */
    @Override
    public void funPub_addCartData(ClsOrderNowRestaurantMenuListItem data,int decimal_nos) {

        try {
            this.decimal_nos=decimal_nos;
        }catch (Exception e){
            e.printStackTrace();
        }

        if(!Obj_data_item.isEmpty()){

            ClsOrderNowRestaurantMenuListItem objClsOLO=null;
            boolean bool_item_found=false;
            boolean bool_modifier_found=false;
            boolean bool_premodifier_found=false;

            //Remove sub total, tax and delivery charge rows from the data list
            try {
                // The loop checks each index three times, and a removal shifts the next row into
                // index i. An index past the end throws, and the catch ends the cleanup.
                for (int i = 0; i < Obj_data_item.size(); i++) {
                    if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Sub Total")) {
                        Obj_data_item.remove(i);
                    }
                    if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Tax")) {
                        Obj_data_item.remove(i);
                    }
                    if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Delivery charges")) {
                        Obj_data_item.remove(i);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            //Check data found in our data.

            if (data.getArylst_premodifiers() == null) {

                // A null or empty modifier list means a plain item, matched later by head and item
                // codes alone.
                if (data.getArylst_BillSummary() == null || data.getArylst_BillSummary().isEmpty()) {
                    bool_modifier_found =false;
                }else{
                    bool_modifier_found =true;
                    bool_isCustomized = true;
                    // Builds the composite key head code + item code + codes of the selected
                    // modifiers, in list order. Example: head "H1", item "M7", selected modifiers
                    // 3 and 5 give "H1M735". The clone keeps later edits to data out of the cart.
                    objClsOLO = data.deepClone();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(objClsOLO.getPropPubMenuHeadCode());
                    stringBuilder.append(objClsOLO.getPropMenuItemCode());

                    ArrayList<ClsMenuHeadCustomizeModifierList> billSummary = new ArrayList<>(objClsOLO.getArylst_BillSummary());
                    for (int i = 0; i < billSummary.size(); i++) {
                        if (billSummary.get(i).isSelected()) {
                            stringBuilder.append(billSummary.get(i).getModifierCode());
                        }
                    }
                    objClsOLO.setModifierCode(stringBuilder.toString());
                }

            }else{
                if (!data.getArylst_premodifiers().isEmpty()) {
                    for (int i = 0; i < data.getArylst_premodifiers().size(); i++) {
                        if (data.getArylst_premodifiers().get(i).isSelected()) {
                            // The first selected premodifier wins. Its description and code are
                            // written onto the passed object, which the child also holds.
                            data.setMenuItemDescription(data.getArylst_premodifiers().get(i).getMenuItemDescription());
                            data.setPreModifierCode(data.getArylst_premodifiers().get(i).getPreModifierCode());
                            break;
                        }
                    }
                    // Set as soon as the list is non-empty, even if no entry was selected. data's
                    // premodifier code then stays as it was.
                    bool_premodifier_found=true;
                }

                if (data.getArylst_BillSummary() == null || data.getArylst_BillSummary().isEmpty()) {
                    bool_modifier_found =false;
                }else{
                    bool_modifier_found =true;
                    bool_isCustomized = true;
                    objClsOLO = data.deepClone();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(objClsOLO.getPropPubMenuHeadCode());
                    stringBuilder.append(objClsOLO.getPropMenuItemCode());

                    ArrayList<ClsMenuHeadCustomizeModifierList> billSummary = new ArrayList<>(objClsOLO.getArylst_BillSummary());
                    for (int i = 0; i < billSummary.size(); i++) {
                        if (billSummary.get(i).isSelected()) {
                            stringBuilder.append(billSummary.get(i).getModifierCode());
                        }
                    }
                    objClsOLO.setModifierCode(stringBuilder.toString());
                }

            }


            // Matching: with a premodifier, a row must carry the same non-zero premodifier code,
            // and then equal head and item codes, or the same composite key when modifiers are
            // selected. Without one, the head and item codes or the key alone decide. Only the
            // first match gets one more unit.
            for (ClsOrderNowRestaurantMenuListItem objclsItem : Obj_data_item) {
                if (bool_premodifier_found) {
                    if (objclsItem.getPreModifierCode() != 0 && objclsItem.getPreModifierCode() == data.getPreModifierCode()){
                        if(!bool_modifier_found){
                            if (objclsItem.getPropPubMenuHeadCode().equalsIgnoreCase(data.getPropPubMenuHeadCode())
                                    && objclsItem.getPropMenuItemCode().equalsIgnoreCase(data.getPropMenuItemCode())) {
                                objclsItem.setMenuQuantity(objclsItem.getMenuQuantity() + 1);
                                bool_item_found=true;
                                break;
                            }
                        }else{
                            if (objclsItem.getModifierCode() != null && objclsItem.getModifierCode().equalsIgnoreCase(objClsOLO.getModifierCode())) {
                                objclsItem.setMenuQuantity(objclsItem.getMenuQuantity() + 1);
                                bool_item_found=true;
                                break;
                            }
                        }
                    }
                }else {
                    if(!bool_modifier_found){
                        if (objclsItem.getPropPubMenuHeadCode().equalsIgnoreCase(data.getPropPubMenuHeadCode())
                                && objclsItem.getPropMenuItemCode().equalsIgnoreCase(data.getPropMenuItemCode())) {
                            objclsItem.setMenuQuantity(objclsItem.getMenuQuantity() + 1);
                            bool_item_found=true;
                            break;
                        }
                    }else{
                        if (objclsItem.getModifierCode() != null && objclsItem.getModifierCode().equalsIgnoreCase(objClsOLO.getModifierCode())) {
                            objclsItem.setMenuQuantity(objclsItem.getMenuQuantity() + 1);
                            bool_item_found=true;
                            break;
                        }
                    }
                }

            }

            // No match: a plain item is appended as a clone of data with quantity 1, and a
            // customized item appends the already cloned objClsOLO. Either way the cart never
            // holds data itself.
            if (!bool_item_found) {
                if(!bool_modifier_found){
                    data.setMenuQuantity(1);
                    ClsOrderNowRestaurantMenuListItem objclsnew=data.deepClone();
                    Obj_data_item.add(objclsnew);
                }else{
                    objClsOLO.setMenuQuantity(1);
                    Obj_data_item.add(objClsOLO);
                }

            }

        }else{
            // Empty cart: the same row is built without searching. The quantity is set on data
            // first, so the clone carries 1. A non-null but empty premodifier list takes the
            // branch at the bottom.
            data.setMenuQuantity(1);
            if(data.getArylst_premodifiers()==null){
                if(data.getArylst_BillSummary()==null){
                    ClsOrderNowRestaurantMenuListItem objclsnew=data.deepClone();
                    Obj_data_item.add(objclsnew);
                }else{
                    if(!data.getArylst_BillSummary().isEmpty()){
                        bool_isCustomized = true;
                        ClsOrderNowRestaurantMenuListItem objClsOLO = data.deepClone();
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(objClsOLO.getPropPubMenuHeadCode());
                        stringBuilder.append(objClsOLO.getPropMenuItemCode());

                        ArrayList<ClsMenuHeadCustomizeModifierList> billSummary = new ArrayList<>(objClsOLO.getArylst_BillSummary());
                        for (int i = 0; i < billSummary.size(); i++) {
                            if (billSummary.get(i).isSelected()) {
                                stringBuilder.append(billSummary.get(i).getModifierCode());
                            }
                        }
                        objClsOLO.setModifierCode(stringBuilder.toString());

                        Obj_data_item.add(objClsOLO);
                    }else{
                        ClsOrderNowRestaurantMenuListItem objclsnew=data.deepClone();
                        Obj_data_item.add(objclsnew);
                    }
                }
            }else{
                if (!data.getArylst_premodifiers().isEmpty()) {
                    for (int i = 0; i < data.getArylst_premodifiers().size(); i++) {
                        if (data.getArylst_premodifiers().get(i).isSelected()) {
                            data.setMenuItemDescription(data.getArylst_premodifiers().get(i).getMenuItemDescription());
                            data.setPreModifierCode(data.getArylst_premodifiers().get(i).getPreModifierCode());
                            break;
                        }
                    }

                    if(data.getArylst_BillSummary()==null){
                        ClsOrderNowRestaurantMenuListItem objclsnew=data.deepClone();
                        Obj_data_item.add(objclsnew);
                    }else{
                        if(!data.getArylst_BillSummary().isEmpty()){
                            bool_isCustomized = true;
                            ClsOrderNowRestaurantMenuListItem objClsOLO = data.deepClone();
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(objClsOLO.getPropPubMenuHeadCode());
                            stringBuilder.append(objClsOLO.getPropMenuItemCode());

                            ArrayList<ClsMenuHeadCustomizeModifierList> billSummary = new ArrayList<>(objClsOLO.getArylst_BillSummary());
                            for (int i = 0; i < billSummary.size(); i++) {
                                if (billSummary.get(i).isSelected()) {
                                    stringBuilder.append(billSummary.get(i).getModifierCode());
                                }
                            }
                            objClsOLO.setModifierCode(stringBuilder.toString());

                            Obj_data_item.add(objClsOLO);
                        }else{
                            ClsOrderNowRestaurantMenuListItem objclsnew=data.deepClone();
                            Obj_data_item.add(objclsnew);
                        }
                    }
                }else{
                    if(data.getArylst_BillSummary()==null){
                        ClsOrderNowRestaurantMenuListItem objclsnew=data.deepClone();
                        Obj_data_item.add(objclsnew);
                    }else{
                        if(!data.getArylst_BillSummary().isEmpty()){
                            bool_isCustomized = true;
                            ClsOrderNowRestaurantMenuListItem objClsOLO = data.deepClone();
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(objClsOLO.getPropPubMenuHeadCode());
                            stringBuilder.append(objClsOLO.getPropMenuItemCode());

                            ArrayList<ClsMenuHeadCustomizeModifierList> billSummary = new ArrayList<>(objClsOLO.getArylst_BillSummary());
                            for (int i = 0; i < billSummary.size(); i++) {
                                if (billSummary.get(i).isSelected()) {
                                    stringBuilder.append(billSummary.get(i).getModifierCode());
                                }
                            }
                            objClsOLO.setModifierCode(stringBuilder.toString());

                            Obj_data_item.add(objClsOLO);
                        }else{
                            ClsOrderNowRestaurantMenuListItem objclsnew=data.deepClone();
                            Obj_data_item.add(objclsnew);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes one unit of a plain item tapped in a child list. Rows of an item with a non-empty
     * modifier list are skipped here, because their quantities are changed per row through
     * ItemQuery_Adapter. Only a row that reaches zero is dropped.
     */
    @Override
    public void funPub_removeCartData(ClsOrderNowRestaurantMenuListItem data,int decimal_nos) {

        try {
            this.decimal_nos=decimal_nos;
        }catch (Exception e){
            e.printStackTrace();
        }

        if(!Obj_data_item.isEmpty()){
            boolean bool_item_found=false;

            //Remove sub total, tax and delivery charge rows from the data list
            try {
                for (int i = 0; i < Obj_data_item.size(); i++) {
                    if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Sub Total")) {
                        Obj_data_item.remove(i);
                    }
                    if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Tax")) {
                        Obj_data_item.remove(i);
                    }
                    if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Delivery charges")) {
                        Obj_data_item.remove(i);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // A 1-based count of rows visited. After a break it equals the matched row's position
            // plus one, which is why 1 is subtracted below. Example: a match on the third row
            // gives 3, so index 2 is checked.
            int int_index_removedata=0;

            for (ClsOrderNowRestaurantMenuListItem ary : Obj_data_item) {
                    int_index_removedata=int_index_removedata+1;
                    if (ary.getPropPubMenuHeadCode().equalsIgnoreCase(data.getPropPubMenuHeadCode())
                            && ary.getPropMenuItemCode().equalsIgnoreCase(data.getPropMenuItemCode())) {

                        if (data.getArylst_BillSummary() == null) {
                            ary.setMenuQuantity(ary.getMenuQuantity() - 1);
                        }else if(!data.getArylst_BillSummary().isEmpty()) {
                            bool_item_found=true;
                            continue;
                        }else{
                            ary.setMenuQuantity(ary.getMenuQuantity() - 1);
                        }
                        bool_item_found = true;
                        break;
                    } else {
                        // A non-matching row clears the flag. For customized items, the continue
                        // path sets it and keeps scanning, so only the last row visited decides
                        // whether the zero check runs.
                        bool_item_found = false;
                    }
            }

            // Runs only when the last visited row matched. The row is removed once its quantity
            // has fallen to zero.
            if(bool_item_found){
                try {
                    if (Obj_data_item.get(int_index_removedata-1).getMenuQuantity() == 0) {
                        Obj_data_item.remove(int_index_removedata-1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Builds a 15-character id from the 36 lowercase letters and digits, each drawn with an equal
     * chance. That gives 36^15 possible values.
     */
    private String generateRandomString(){
        char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 15; i++)
        {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Shows every cart row for one menu item, such as all its customized variants, in removal
     * mode. Both buttons only dismiss. The subtotal is the sum of quantity × actual cost, for
     * example 2×50 + 1×65 = 165.00.
     */
    @Override
    public void funPub_showCartData(ClsOrderNowRestaurantMenuListItem data,int decimal_nos) {
        try {
            this.decimal_nos=decimal_nos;
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_Transperant_Background_Area);
            dialog.setContentView(R.layout.ordernow_checkout);

            TextView lbl_ItemSummary = (TextView) dialog.findViewById(R.id.lbl_ItemSummary);
            TextView txt_ProceedToPayment = (TextView) dialog.findViewById(R.id.txt_ProceedToPayment);
            TextView lbl_Subtotal_amt = (TextView) dialog.findViewById(R.id.lbl_Subtotal_amt);
            TextView txt_GoBack = (TextView) dialog.findViewById(R.id.txt_GoBack);
            TextView lbl_rupyee = (TextView) dialog.findViewById(R.id.lbl_rupyee2);
            ListView lv_itemsummary = (ListView) dialog.findViewById(R.id.lv_itemsummary);

            lbl_ItemSummary.setTypeface(customfont);
            txt_ProceedToPayment.setTypeface(customfont);
            lbl_Subtotal_amt.setTypeface(customfont);
            lbl_rupyee.setTypeface(typeFace_Rupee);
            lbl_rupyee.setText(mContext.getString(R.string.ruppesymbol)+" ");
            txt_GoBack.setOnClickListener(v -> dialog.dismiss());
            txt_ProceedToPayment.setOnClickListener(v -> dialog.dismiss());

            double total_amount=0;
            ArrayList<ClsOrderNowRestaurantMenuListItem> ary_itemdata=new ArrayList<>();

            // Zero-quantity rows are pruned first so they are neither listed nor counted in the
            // total.
            for (int i = Obj_data_item.size() - 1; i >= 0; i--) {
                if (Obj_data_item.get(i).getMenuQuantity() == 0) {
                    Obj_data_item.remove(i);
                }
            }

            for (ClsOrderNowRestaurantMenuListItem ary : Obj_data_item) {
                if (ary.getPropPubMenuHeadCode().equalsIgnoreCase(data.getPropPubMenuHeadCode())
                        && ary.getPropMenuItemCode().equalsIgnoreCase(data.getPropMenuItemCode())) {
                    ary_itemdata.add(ary);
                    total_amount = total_amount + (ary.getMenuQuantity()*Double.valueOf(ary.getMenu_cost_actual()));
                }
            }
            try {
                lbl_Subtotal_amt.setText(String.format("%." + this.decimal_nos + "f",total_amount));
            }catch (Exception e){
                e.printStackTrace();
            }

            // Removal mode tells the adapter that the dialog subtotal covers only this item, so
            // tv_price is moved by each price change instead of being replaced by the subtotal.
            lv_itemsummary.setAdapter(new ItemQuery_Adapter(dialog,lbl_Subtotal_amt,ary_itemdata,true));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets bool_isBack so the discard prompt is skipped, then calls the host's onBackPressed
     * twice. That leaves the calling screen and then this one. Failures are only logged.
     */
    @Override
    public void onBackFragment() {
        try {
            bool_isBack=true;
            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when it has taken the back press by showing the discard dialog, and false to
     * let the host go back. Confirming sets bool_isBack and calls onBackPressed again, which then
     * returns false here. A list holding only zero-quantity rows still counts as non-empty.
     */
    public boolean funPub_onBackPressed(){
        if(bool_isBack){
            return false;
        }else if(Obj_data_item!=null&&Obj_data_item.size()>0){
            final Dialog settingsDialog = new Dialog(getActivity(),R.style.Theme_Dialog_Having_yellow_Background_Area);
            settingsDialog.setContentView(R.layout.settings_dialog);

            TextView txt_header = (TextView) settingsDialog.findViewById(R.id.tv_headerDialog);
            TextView text = (TextView) settingsDialog.findViewById(R.id.tv_msgDialog);
            ImageView iv_discard = (ImageView) settingsDialog.findViewById(R.id.iv_discard);
            Button btn_positive = (Button) settingsDialog.findViewById(R.id.btn_positive_dialog);
            Button btn_negative = (Button) settingsDialog.findViewById(R.id.btn_negative_dialog);

            iv_discard.setVisibility(View.VISIBLE);
            iv_discard.setImageResource(R.drawable.dicard_menu_hdpi);
            txt_header.setText("");
            text.setText("Do you really want to discard your order?");

            btn_positive.setOnClickListener(v -> {
                bool_isBack=true;
                settingsDialog.dismiss();
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            });

            btn_negative.setOnClickListener(v -> settingsDialog.dismiss());

            settingsDialog.show();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns false so key events are never consumed and default back handling continues.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * List adapter for the summary dialogs. It shows one cart row per line with plus and minus
     * controls, and keeps the dialog subtotal, tv_price, tv_cart and the matching child list row
     * in step on every change.
     */
    public class ItemQuery_Adapter extends BaseAdapter {

        TextView lbl_Subtotal_amt;
        ArrayList<ClsOrderNowRestaurantMenuListItem> Obj_data_item_local;
        /**
         * Running cart total mirrored into tv_price. It is seeded from tv_price in the constructor
         * and only used directly in removal mode.
         */
        double txt_cost;
        boolean is_removeData;
        double lbl_diff;
        Dialog dialog;
        /**
         * Obj_data_item_local is the list object passed in, not a copy. For the cart-bar dialogs
         * that is the cart itself, so rows removed here leave the cart. The constructor parses
         * both labels, so a non-numeric subtotal throws before the dialog is shown.
         */
        ItemQuery_Adapter(Dialog dialog,TextView lbl_Subtotal_amt,ArrayList<ClsOrderNowRestaurantMenuListItem> Obj_data_item,boolean is_removeData) {
            this.dialog=dialog;
            this.lbl_Subtotal_amt=lbl_Subtotal_amt;
            this.is_removeData=is_removeData;
            Obj_data_item_local=Obj_data_item;
            txt_cost = Double.valueOf(tv_price.getText().toString());
            lbl_diff = Double.valueOf(lbl_Subtotal_amt.getText().toString());
        }

        /**
         * When more than three rows are present and the last is "Delivery charges", the three
         * synthetic rows at the end are hidden. Example: five rows ending in Sub Total, Tax and
         * Delivery charges show only the first two.
         */
        @Override
        public int getCount() {
            try {
                if(Obj_data_item_local.size()>3){
                    if(Obj_data_item_local.get(Obj_data_item_local.size()-1).getPropPubMenuItemDescription().equalsIgnoreCase("Delivery charges")){
                        return Obj_data_item_local.size()-3;
                    }else{
                        return Obj_data_item_local.size();
                    }
                }else{
                    return Obj_data_item_local.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int index) {
            try {
                return index;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the ViewHolder pattern. Views are looked up and the currency labels set only when a
         * row is inflated, and recycled rows reuse the tagged holder. Any exception returns the
         * view as far as it was filled.
         */
        @Override
        public View getView(final int position_1, View convertView, ViewGroup parent) {

            try {
                ListViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ListViewHolder();
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.ordernow_checkout_item, null);

                    viewHolder.veg_nonvegicon = (ImageView) convertView.findViewById(R.id.veg_nonvegicon);
                    viewHolder.txt_menu_name = (TextView) convertView.findViewById(R.id.txt_menu_name);
                    viewHolder.txt_menuextra = (TextView) convertView.findViewById(R.id.txt_menuextra);

                    viewHolder.txt_menucost = (TextView) convertView.findViewById(R.id.txt_menucost);
                    viewHolder.lbl_rupyeesym = (TextView) convertView.findViewById(R.id.lbl_rupyeesym);
                    viewHolder.lbl_rupyeesym1 = (TextView) convertView.findViewById(R.id.lbl_rupyeesym1);
                    viewHolder.txt_menurate = (TextView) convertView.findViewById(R.id.txt_menurate);

                    viewHolder.txt_removefromcart = (TextView) convertView.findViewById(R.id.txt_removefromcart);
                    viewHolder.txt_quantity = (TextView) convertView.findViewById(R.id.txt_quantity);
                    viewHolder.txt_addtocart = (TextView) convertView.findViewById(R.id.txt_addtocart);

                    viewHolder.lbl_rupyeesym.setTypeface(typeFace_Rupee);
                    viewHolder.lbl_rupyeesym.setText(mContext.getString(R.string.ruppesymbol)+" ");

                    viewHolder.lbl_rupyeesym1.setTypeface(typeFace_Rupee);
                    viewHolder.lbl_rupyeesym1.setText(mContext.getString(R.string.ruppesymbol)+" ");
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ListViewHolder) convertView.getTag();
                }

                try {

                    // Sets the icon from the row's food type. A value other than the three cases
                    // leaves the icon as a recycled row had it, and a null value throws inside the
                    // try.
                    switch (Obj_data_item_local.get(position_1).getPropPubVegNonVeg()) {
                        case "Veg":
                            viewHolder.veg_nonvegicon.setVisibility(View.VISIBLE);
                            viewHolder.veg_nonvegicon.setImageResource(R.drawable.vegicon);
                            break;
                        case "Non veg":
                            viewHolder.veg_nonvegicon.setVisibility(View.VISIBLE);
                            viewHolder.veg_nonvegicon.setImageResource(R.drawable.non_veg_icon);
                            break;
                        case "Other":
                            viewHolder.veg_nonvegicon.setVisibility(View.INVISIBLE);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Zero-quantity rows hide the quantity and the minus control, so only plus
                    // stays usable.
                    if (Obj_data_item_local.get(position_1).getMenuQuantity() == 0) {
                        viewHolder.txt_quantity.setVisibility(View.INVISIBLE);
                        viewHolder.txt_removefromcart.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.txt_quantity.setVisibility(View.VISIBLE);
                        viewHolder.txt_removefromcart.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A row with a premodifier shows the premodifier's description copied in
                // funPub_addCartData instead of the menu item description.
                if (Obj_data_item_local.get(position_1).getPreModifierCode() != 0) {
                    viewHolder.txt_menu_name.setText(Obj_data_item_local.get(position_1).getMenuItemDescription());
                }else{
                    viewHolder.txt_menu_name.setText(Obj_data_item_local.get(position_1).getPropPubMenuItemDescription());
                }




                // Joins the names of the selected modifiers with ", ", for example "Cheese,
                // Olives". A row without a modifier list throws inside the try and shows no extras
                // line.
                StringBuilder stringBuilder_customization = new StringBuilder();
                try {
                    for (int j = 0; j < Obj_data_item_local.get(position_1).getArylst_BillSummary().size(); j++) {
                        if (Obj_data_item_local.get(position_1).getArylst_BillSummary().get(j).isSelected()) {
                            if (stringBuilder_customization.toString().equals("")) {
                                stringBuilder_customization = new StringBuilder(Obj_data_item_local.get(position_1).getArylst_BillSummary().get(j).getModifierName());
                            } else {
                                stringBuilder_customization.append(", ");
                                stringBuilder_customization.append(Obj_data_item_local.get(position_1).getArylst_BillSummary().get(j).getModifierName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (stringBuilder_customization.toString().equals("")) {
                    viewHolder.txt_menuextra.setVisibility(View.GONE);
                } else {
                    viewHolder.txt_menuextra.setVisibility(View.VISIBLE);
                    viewHolder.txt_menuextra.setText("Extras : " + stringBuilder_customization);
                }

                viewHolder.txt_quantity.setText(String.valueOf(Obj_data_item_local.get(position_1).getMenuQuantity()));
                // Unit rate and line total, both parsed from getMenu_cost_actual. Example:
                // quantity 3 and rate "40" with 2 decimals show "40.00" and "120.00".
                viewHolder.txt_menurate.setText(String.format("%." + decimal_nos + "f",   Double.valueOf(Obj_data_item_local.get(position_1).getMenu_cost_actual())));
                viewHolder.txt_menucost.setText(String.format("%." + decimal_nos + "f",  Obj_data_item_local.get(position_1).getMenuQuantity() * Double.valueOf(Obj_data_item_local.get(position_1).getMenu_cost_actual())));

                // Captured per row so the minus confirmation can tell how many extras the row
                // carries.
                final String extras_text = stringBuilder_customization.toString();
                // Plus: adds one unit to the row and adds the unit price to the dialog subtotal.
                // It also updates tv_price and tv_cart and mirrors the change into the child list
                // row found through the row's frag_pos and row_pos.
                viewHolder.txt_addtocart.setOnClickListener(v -> {
                    double menu_cost = Double.valueOf(Obj_data_item_local.get(position_1).getMenu_cost_actual());
                    double subtotal_cost = Double.valueOf(lbl_Subtotal_amt.getText().toString());

                    Obj_data_item_local.get(position_1).setMenuQuantity(Obj_data_item_local.get(position_1).getMenuQuantity() + 1);
                    lbl_Subtotal_amt.setText(String.format("%." + decimal_nos + "f",subtotal_cost + menu_cost));

                    // Example: tv_price 300, item dialog subtotal 100, unit price 50. In removal
                    // mode txt_cost goes to 350. In full-cart mode tv_price becomes the new
                    // subtotal, 150, because that subtotal is the whole cart total.
                    if (is_removeData) {
                        txt_cost = txt_cost + menu_cost;
                        // Written with String.valueOf, for example "350.0". Double.valueOf still
                        // parses it, and later formatted writes tidy it up.
                        tv_price.setText(String.valueOf(txt_cost));
                    } else {
                        txt_cost = subtotal_cost + menu_cost;
                        tv_price.setText(String.valueOf(txt_cost));
                    }

                    tv_cart.setText(String.valueOf(Integer.valueOf(tv_cart.getText().toString()) + 1));
                    notifyDataSetChanged();

                    try {
                        // Reaches the child fragment through pAdapter, which works because the
                        // pager keeps every page. The quantity of the matching child list row is
                        // kept equal to the cart. A failure here is only logged, and the cart
                        // change stands.
                        ClsMenuHeadLstItemsFrag lstItemsFrag= (ClsMenuHeadLstItemsFrag) pAdapter.getItem(Obj_data_item_local.get(position_1).getFrag_pos());
                        lstItemsFrag.arylst_restaurant_menulistitem.get(Obj_data_item_local.get(position_1).getRow_pos()).setMenuQuantity(
                                lstItemsFrag.arylst_restaurant_menulistitem.get(Obj_data_item_local.get(position_1).getRow_pos()).getMenuQuantity() + 1
                        );
                        lstItemsFrag.mListAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });

                // Minus: rows already at zero are ignored. The last unit asks for confirmation
                // first, and other units are taken off at once.
                viewHolder.txt_removefromcart.setOnClickListener(v -> {
                    if (Obj_data_item_local.get(position_1).getMenuQuantity() == 0) {
                        return;
                    }

                    if (Obj_data_item_local.get(position_1).getMenuQuantity() == 1) {

                        final Dialog settingsDialog = new Dialog(getActivity(),R.style.Theme_Dialog_Having_yellow_Background_Area);
                        settingsDialog.setContentView(R.layout.settings_dialog);

                        TextView txt_header = (TextView) settingsDialog.findViewById(R.id.tv_headerDialog);
                        TextView text = (TextView) settingsDialog.findViewById(R.id.tv_msgDialog);
                        ImageView iv_discard = (ImageView) settingsDialog.findViewById(R.id.iv_discard);

                        Button btn_positive = (Button) settingsDialog.findViewById(R.id.btn_positive_dialog);
                        Button btn_negative = (Button) settingsDialog.findViewById(R.id.btn_negative_dialog);
                        txt_header.setText("");
                        // The message depends on whether the whole cart has more than one row, not
                        // on the list this adapter shows.
                        if(Obj_data_item.size()>1){
                            text.setText("Do you really want to remove the item from your order?");
                        }else{
                            text.setText("Do you really want to discard your order?");
                        }
                        iv_discard.setVisibility(View.VISIBLE);
                        iv_discard.setImageResource(R.drawable.dicard_menu_hdpi);
                        btn_positive.setOnClickListener(view -> {
                            settingsDialog.dismiss();
                            int int_extra_item_count=0;
                            // The extras count comes from the comma split of the joined names.
                            // "Cheese, Olives" gives 2, which is subtracted from the shared global
                            // modifier counter.
                            if(!extras_text.isEmpty()){
                                int_extra_item_count=extras_text.split(",").length;
                            }
                            ClsGlobalProperties.getInstance().int_modifierCount = ClsGlobalProperties.getInstance().int_modifierCount - int_extra_item_count;

                            double menu_cost = Double.valueOf(Obj_data_item_local.get(position_1).getMenu_cost_actual());
                            double subtotal_cost = Double.valueOf(lbl_Subtotal_amt.getText().toString());

                            Obj_data_item_local.get(position_1).setMenuQuantity(Obj_data_item_local.get(position_1).getMenuQuantity() - 1);
                            // The subtotal, tv_price and tv_cart are lowered by the same amounts
                            // that plus adds, so one plus followed by one minus returns all three
                            // to their earlier values.
                            lbl_Subtotal_amt.setText(String.format("%." + decimal_nos + "f",    subtotal_cost - menu_cost));

                            if (is_removeData) {
                                txt_cost = txt_cost - menu_cost;
                                tv_price.setText(String.format("%." + decimal_nos + "f",  txt_cost));
                            } else {
                                txt_cost = subtotal_cost - menu_cost;
                                tv_price.setText(String.format("%." + decimal_nos + "f", txt_cost));
                            }

                            tv_cart.setText(String.valueOf(Integer.valueOf(tv_cart.getText().toString()) - 1));
                            try {
                                ClsMenuHeadLstItemsFrag lstItemsFrag= (ClsMenuHeadLstItemsFrag) pAdapter.getItem(Obj_data_item_local.get(position_1).getFrag_pos());
                                lstItemsFrag.arylst_restaurant_menulistitem.get(Obj_data_item_local.get(position_1).getRow_pos()).setMenuQuantity(
                                        lstItemsFrag.arylst_restaurant_menulistitem.get(Obj_data_item_local.get(position_1).getRow_pos()).getMenuQuantity() - 1
                                );

                                lstItemsFrag.mListAdapter.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // The row is removed only after the child list has been updated,
                            // because that update reads the row's frag_pos and row_pos.
                            if (Obj_data_item_local.get(position_1).getMenuQuantity() == 0) {
                                Obj_data_item_local.remove(position_1);
                            }

                            notifyDataSetChanged();
                        });

                        btn_negative.setOnClickListener(view -> settingsDialog.dismiss());

                        settingsDialog.show();
                    } else {
                        // More than one unit: one unit is taken off without a prompt, with the
                        // same subtotal, price, count and child updates as the confirmed path.
                        double menu_cost = Double.valueOf(Obj_data_item_local.get(position_1).getMenu_cost_actual());
                        double subtotal_cost = Double.valueOf(lbl_Subtotal_amt.getText().toString());
                        Obj_data_item_local.get(position_1).setMenuQuantity(Obj_data_item_local.get(position_1).getMenuQuantity() - 1);
                        lbl_Subtotal_amt.setText(String.format("%." + decimal_nos + "f", subtotal_cost - menu_cost));

                        if (is_removeData) {
                            txt_cost = txt_cost - menu_cost;
                            tv_price.setText(String.format("%." + decimal_nos + "f",  txt_cost));
                        }else{
                            txt_cost = subtotal_cost - menu_cost;
                            tv_price.setText(String.format("%." + decimal_nos + "f",  txt_cost));
                        }
                        tv_cart.setText(String.valueOf(Integer.valueOf(tv_cart.getText().toString()) - 1));
                        try {
                            ClsMenuHeadLstItemsFrag lstItemsFrag= (ClsMenuHeadLstItemsFrag) pAdapter.getItem(Obj_data_item_local.get(position_1).getFrag_pos());
                            lstItemsFrag.arylst_restaurant_menulistitem.get(Obj_data_item_local.get(position_1).getRow_pos()).setMenuQuantity(
                                    lstItemsFrag.arylst_restaurant_menulistitem.get(Obj_data_item_local.get(position_1).getRow_pos()).getMenuQuantity() - 1
                            );
                            lstItemsFrag.mListAdapter.notifyDataSetChanged();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        if (Obj_data_item_local.get(position_1).getMenuQuantity() == 0) {
                            Obj_data_item_local.remove(position_1);
                        }
                        notifyDataSetChanged();
                    }
                });

                return convertView;
            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }
        }

    }

    /**
     * Caches one row's child views. It is filled once per inflated view and stored as the view's
     * tag.
     */
    private static class ListViewHolder {
        ImageView veg_nonvegicon;
        TextView txt_menu_name, txt_menuextra;

        TextView txt_menucost,lbl_rupyeesym,lbl_rupyeesym1;
        TextView txt_menurate;

        TextView txt_removefromcart, txt_quantity, txt_addtocart;
    }

    /**
     * Downloads the menu heads for this restaurant. It builds one ClsMenuHeadLstItemsFrag per head
     * with this fragment as its cart callback, installs the pager and tabs, and sets the tax label
     * from the first head.
     */
    private class ClsGetRestaurantMenuHeadListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog pdialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute and is dismissed on every exit path
            // there.
            pdialog = ClsCustomProgressDialog.ctor(getActivity());
            pdialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Runs on a background thread and returns the service reply as a string for
            // onPostExecute to classify.
            return  ClsInvokeWS.funPubSta_InvokeGetWS(params[0],"HDMenuHeadList/FunPubGetHDMenuHeadList");
        }

        @Override
        protected void onPostExecute(String str_result) {
            // Left before the answer came: the screen has no context for its strings any more.
            if (!isAdded()) {
                pdialog.dismiss();
                return;
            }
            // A reply equal to the server-down text, containing the error text, or shorter than 3
            // characters counts as a failure. If the fragment is visible, a message is shown and
            // the host goes back, leaving the menu screen.
            if (str_result.equalsIgnoreCase("Server not responding...")) {
                if (getUserVisibleHint()){
                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            } else if (str_result.contains("An error has occurred.")) {
                if (getUserVisibleHint()){
                    ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            } else if (str_result.isEmpty()||str_result.length()<3) {
                if (getUserVisibleHint()){
                    ClsCommons.showDialog(mContext, getString(R.string.ordernow_error_occurred_validation));

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            } else {

                Gson gson = new Gson();
                try {
                    // The UTF-8 bytes of the reply are parsed by Gson into a list of menu heads. A
                    // malformed reply throws inside the outer try and leaves the pager empty.
                    ArrayList<ClsOrderNowRestaurantMenuHeadList> arylst_restaurant_menuhead = gson.fromJson(
                            new InputStreamReader(
                                    new ByteArrayInputStream(str_result
                                            .getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<ClsOrderNowRestaurantMenuHeadList>>() {}.getType());

                    // An empty list only shows a message, and the screen stays open with no tabs.
                    if (arylst_restaurant_menuhead.isEmpty()) {
                        if (getUserVisibleHint()){
                            ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
                    }
                    } else {
                        try {
                            ArrayList<Fragment> fragmentList = new ArrayList<>();
                            // Each child gets its position, its own head object and the same
                            // restaurant details this fragment received.
                            for (int i = 0; i < arylst_restaurant_menuhead.size(); i++) {
                                ClsMenuHeadLstItemsFrag frag = new ClsMenuHeadLstItemsFrag();
                                frag.new_instance(ClsODMenuPagerFrag.this);
                                Bundle bnd = new Bundle();
                                bnd.putInt("position", i);
                                bnd.putSerializable("restaurant_menuhead",arylst_restaurant_menuhead.get(i));
                                bnd.putString("pledge_count", str_pledgecount);
                                bnd.putString("rest_id", str_restid);
                                bnd.putString("acct_id", str_acct_id);
                                bnd.putString("rest_name", str_rest_name);
                                bnd.putString("rest_logo", str_rest_logo);
                                bnd.putString("cuisines", str_cuisines);
                                bnd.putString("location", str_location);
                                bnd.putString("city", str_city);
                                bnd.putString("min_order", str_min_order);
                                bnd.putString("min_time", str_min_time);
                                bnd.putString("dist", str_dist);
                                frag.setArguments(bnd);
                                fragmentList.add(frag);
                            }

                            pAdapter = new ClsMenuHeadLstPagerAdapter(mContext, arylst_restaurant_menuhead,getChildFragmentManager(),ClsODMenuPagerFrag.this,fragmentList);
                            vpager.setAdapter(pAdapter);
                            // The offscreen limit equals the number of heads, so the ViewPager
                            // keeps every page's fragment alive. The adapter's plus and minus code
                            // relies on this to update any child list.
                            vpager.setOffscreenPageLimit(arylst_restaurant_menuhead.size());
                            vpager.setCurrentItem(0);

                            tabs.setCustomTabColorizer(position -> getResources().getColor(R.color.yellow));
                            tabs.setViewPager(vpager);
                            tabs.setVisibility(View.VISIBLE);

                            // Only the first head's tax type is read. "B" selects the inclusive
                            // label and any other value the exclusive one. An empty head list
                            // never reaches this line.
                            String tax_type= arylst_restaurant_menuhead.get(0).getPropPubTaxType();
                            tv_tax.setSelected(true);
                            tv_tax.setTypeface(customfont,Typeface.ITALIC);
                            if(tax_type.equals("B")){
                                tv_tax.setText("( All prices are inc. of Taxes. )");
                            }else{
                                tv_tax.setText("( All prices are exclu. of Taxes. )");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                pdialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the cart to the totals service and turns the reply into synthetic summary rows. It
     * then opens ClsOrderNowYourOrderedDetailsFrag with the cart, the raw request arrays and a
     * rounded grand total.
     */
    private class ClsGetTaxAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog pdialog;
        JSONArray jsonarray1,jsonarray2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            // The dialog cannot be cancelled, so the user cannot leave the screen while the totals
            // request runs.
            pdialog.setCancelable(false);
            pdialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            try{
                // Parses the request strings back into arrays so they can be passed to the details
                // screen. A parse failure leaves the array null, and the later toString call then
                // throws.
                jsonarray1 = new JSONArray((String) params[0].get("PropMenuItemDetails"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            try{
                jsonarray2=new JSONArray((String) params[0].get("PropCounterSaleOrderDetail"));
            }catch (JSONException e){
                e.printStackTrace();
            }
            // The same map, including the two array strings, is sent to the totals service path.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HDCheckTotalAmount/FunPubGetHDMenuHeadList");
        }

        @Override
        protected void onPostExecute(String str_result) {
            pdialog.dismiss();

            if (str_result.equalsIgnoreCase("Server not responding...")) {
                if (getUserVisibleHint()){
                    ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
            }
            } else if (str_result.contains("An error has occurred.")) {
                if (getUserVisibleHint()){
                    ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
            }
            } else if (str_result.isEmpty()||str_result.length()<3) {
                if (getUserVisibleHint()){
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
            }
            } else {

                // An empty string means the reply had no usable value. A missing key stops the
                // parse at that key, so later keys keep their empty defaults.
                String str_PropTotalAmount="",str_PropDeliveryChanges="",str_PropTotalTax="";

                try {
                    JSONObject jsonobj=new JSONObject(str_result);
                    str_PropDeliveryChanges=jsonobj.getString("PropDeliveryChanges");
                    str_PropTotalAmount=jsonobj.getString("PropTotalAmount");
                    str_PropTotalTax=jsonobj.getString("PropTotalTax");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // With an empty cart there is nothing to show, so no details screen opens.
                if(Obj_data_item.size()==0){
                    ClsCommons.showDialog(mContext,getString(R.string.no_menuitem_selected));
                }else{
                    // Removes synthetic rows from an earlier checkout so repeated checkouts do not
                    // stack them. The loop stops after the Delivery charges row, the last one
                    // appended.
                    for(int i=0;i<Obj_data_item.size();i++){
                        if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Sub Total")) {
                            Obj_data_item.remove(i);
                        }
                        if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Tax")) {
                            Obj_data_item.remove(i);
                        }

                        if (Obj_data_item.get(i).getPropPubMenuItemDescription().equals("Delivery charges")) {
                            Obj_data_item.remove(i);
                            break;
                        }

                    }

                    //Append sub total, tax and delivery charge rows
                    ClsOrderNowRestaurantMenuListItem objClsOrderNow = new ClsOrderNowRestaurantMenuListItem();
                    // The subtotal is taken from tv_price. Quantity 0 on every synthetic row means
                    // the zero-quantity prune loops also remove them.
                    objClsOrderNow.setPropPubMenuItemDescription("Sub Total");
                    objClsOrderNow.setPropPubRate(Double.valueOf(tv_price.getText().toString()));
                    objClsOrderNow.setMenu_cost_actual(tv_price.getText().toString());
                    objClsOrderNow.setMenuQuantity(0);
                    Obj_data_item.add(objClsOrderNow);

                    objClsOrderNow = new ClsOrderNowRestaurantMenuListItem();
                    objClsOrderNow.setPropPubMenuItemDescription("Tax");
                    // Tax is 0.0 when no tax was parsed from the reply.
                    if (str_PropTotalTax.equals(""))
                        objClsOrderNow.setPropPubRate(0.0);
                    else
                        objClsOrderNow.setPropPubRate(Double.valueOf(str_PropTotalTax));
                    objClsOrderNow.setMenuQuantity(0);
                    Obj_data_item.add(objClsOrderNow);

                    objClsOrderNow = new ClsOrderNowRestaurantMenuListItem();
                    objClsOrderNow.setPropPubMenuItemDescription("Delivery charges");
                    if (str_PropDeliveryChanges.equals(""))
                        objClsOrderNow.setPropPubRate(0.0);
                    else
                        objClsOrderNow.setPropPubRate(Double.valueOf(str_PropDeliveryChanges));
                    objClsOrderNow.setMenuQuantity(0);
                    Obj_data_item.add(objClsOrderNow);

                    // The details fragment gets this fragment as its back handler, which calls
                    // onBackFragment to unwind both screens.
                    Fragment objfrag = new ClsOrderNowYourOrderedDetailsFrag(ClsODMenuPagerFrag.this);
                    Bundle objbn = new Bundle();
                    if (Obj_data_item != null) {
                        objbn.putSerializable("arylst_restaurant_OrderDetails_rit",
                                Obj_data_item);

                        objbn.putString("jsonarray1",jsonarray1.toString());
                        objbn.putString("jsonarray2",jsonarray2.toString());

                        // The grand total is price plus any tax plus any delivery, rounded by
                        // Math.round to a whole number. Example: 245.60 + 12.28 + 30 = 287.88,
                        // stored as 288.0. A parse failure leaves "total" unset.
                        try {
                            if(str_PropTotalTax==null||str_PropTotalTax.equals("")){
                                if(str_PropDeliveryChanges==null||str_PropDeliveryChanges.equals("")){
                                    objbn.putDouble("total",
                                            Math.round(Double.valueOf(tv_price.getText().toString())));
                                }else{
                                    objbn.putDouble("total",
                                            Math.round(Double.valueOf(tv_price.getText().toString())+Double.parseDouble(str_PropDeliveryChanges)));
                                }

                            }else{
                                if(str_PropDeliveryChanges==null||str_PropDeliveryChanges.equals("")) {
                                    objbn.putDouble("total",
                                            Math.round(Double.valueOf(tv_price.getText().toString()) + Double.parseDouble(str_PropTotalTax)));
                                }else{
                                    objbn.putDouble("total",
                                            Math.round(Double.valueOf(tv_price.getText().toString())+Double.parseDouble(str_PropTotalTax)+Double.parseDouble(str_PropDeliveryChanges)));
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        objbn.putString("pledge_count", str_pledgecount);
                        objbn.putString("rest_id", str_restid);
                        objbn.putString("acct_id", str_acct_id);
                        objbn.putString("rest_name", str_rest_name);
                        objbn.putString("rest_logo", str_rest_logo);
                        objbn.putString("cuisines", str_cuisines);
                        objbn.putString("location", str_location);
                        objbn.putString("city", str_city);
                        objbn.putString("min_order", str_min_order);
                        objbn.putString("min_time", str_min_time);
                        objbn.putString("dist", str_dist);
                        objbn.putInt("decimal_nos", decimal_nos);
                        objbn.putSerializable("del_area", clsPolygonDetails);
                        objfrag.setArguments(objbn);
                        // The host activity replaces the content area with the details fragment.
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objfrag);
                    }
                }
            }
        }
    }
}
