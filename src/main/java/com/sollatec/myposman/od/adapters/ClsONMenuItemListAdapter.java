/*
 * Lists a restaurant menu head's items in an Android list and lets the user raise or lower each
 * item's cart quantity. For heads with linked modifiers, the user instead builds a customized line
 * in a dialog. getView binds each row, and setViewData wires its add and remove buttons. Plain
 * items change quantity directly and report price and item to the hosting ClsODMenuPagerFrag,
 * while modifier-linked items first load their pre-modifier and modifier lists through
 * ClsGetRestaurantMenuItemModifierList, cache them on the item and open OpenCustomizeDialog.
 * addDataToModifierList builds the dialog's tables and keeps a running total in a label's text,
 * which the dialog's add button reads back as the price sent to the cart; a count of chosen extras
 * kept in ClsGlobalProperties is shared across dialogs and capped at twenty.
 */
package com.sollatec.myposman.od.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.od.ClsMenuHeadCustomizeList;
import com.sollatec.myposman.od.ClsODMenuPagerFrag;
import com.sollatec.myposman.od.ClsOrderNowRestaurantMenuHeadList;
import com.sollatec.myposman.od.ClsOrderNowRestaurantMenuListItem;
import com.sollatec.myposman.od.interfaces.onMenuItemToCart;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Rows are drawn from the list object the caller passed, and its items are changed in place, so
 * quantity and modifier changes made here are visible to the caller.
 */
public class ClsONMenuItemListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ClsOrderNowRestaurantMenuListItem> arylst_restaurant_menulistitem;

    private Typeface customfont, typeFace_Rupee;
    private  ClsOrderNowRestaurantMenuHeadList obj_menuHead;
    private String str_restid;
    /**
     * Number of decimals used in every price format pattern; stays 2 if the head can't supply it.
     * With 2, a rate of 12.5 prints as 12.50.
     */
    private int decimal_nos = 2;
    /**
     * Page index of the hosting pager fragment, written onto each bound item together with its row
     * index.
     */
    private int frag_pos;

    /**
     * Every cart callback casts this to ClsODMenuPagerFrag, so another fragment type would throw
     * ClassCastException; when it is null the callbacks are skipped.
     */
    private Fragment obj_frag;

    /**
     * Leaves the list and head unset, so getCount and getView rely on the full constructor having
     * been used instead.
     */
    public ClsONMenuItemListAdapter() {
    }

    public ClsONMenuItemListAdapter(Context context, ArrayList<ClsOrderNowRestaurantMenuListItem> arylst_restaurant_menulistitem, ClsOrderNowRestaurantMenuHeadList ord, int i, Fragment obj_frag, String frag_type,String restaurant_id) {
        this.mContext = context;
        this.arylst_restaurant_menulistitem = arylst_restaurant_menulistitem;
        this.obj_menuHead=ord;
        this.frag_pos=i;
        this.obj_frag=obj_frag;
        this.str_restid=restaurant_id;
        // Any exception from the head leaves decimal_nos at its default of 2.
        try {
            decimal_nos = ord.getPropDeciamlAllowed();  //Get order setting  decimal allowed in this order
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both typefaces are loaded once here and shared by every row and every customize dialog,
        // rather than per getView call.
        customfont = Typeface.createFromAsset(mContext.getAssets(), "2DA872_E_0.otf");
        typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
    }

    @Override
    public int getCount() {
        return arylst_restaurant_menulistitem.size();
    }

    @Override
    public ClsOrderNowRestaurantMenuListItem getItem(int position) {
        return arylst_restaurant_menulistitem.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {

        // A fresh holder is filled only for a newly inflated view; for a recycled view it is
        // replaced by the one stored in the view's tag.
        ViewHolder holder = new ViewHolder();

        if (mView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mView = mInflater.inflate(R.layout.ordernow_menulist_header_item, null);

            holder.item =arylst_restaurant_menulistitem.get(position);
            holder.veg_nonvegicon = (ImageView) mView.findViewById(R.id.veg_nonvegicon);
            holder.txt_qty = (TextView) mView.findViewById(R.id.txt_qty);
            holder.txt_menu_name = (TextView) mView.findViewById(R.id.txt_menu_name);
            holder.txt_menuinfo = (TextView) mView.findViewById(R.id.txt_menuinfo);
            holder.txt_menu_cost = (TextView) mView.findViewById(R.id.txt_menu_cost);
            holder.lbl_rupyeesym = (TextView) mView.findViewById(R.id.lbl_rupyeesym);
            holder.txt_removefromcart = (TextView) mView.findViewById(R.id.img_removefromcart);

            holder.txt_addtocart = (TextView) mView.findViewById(R.id.img_addtocart);
            holder.txt_clickheretocustomize = (TextView) mView.findViewById(R.id.txt_clickheretocustomize);

            holder.txt_menu_name.setTypeface(customfont);
            holder.txt_menuinfo.setTypeface(customfont);
            holder.txt_menu_cost.setTypeface(customfont, Typeface.BOLD);

            holder.txt_clickheretocustomize.setTypeface(customfont, Typeface.BOLD_ITALIC);
            holder.lbl_rupyeesym.setTypeface(typeFace_Rupee);
            // The tag keeps the holder with the view so recycled rows skip the view lookups and
            // typeface setup.
            mView.setTag(holder);

        } else {
            holder = (ViewHolder) mView.getTag();
        }
        // Rebinding the item here covers recycled views, whose holder still points at the item
        // they showed last; frag_pos and row_pos are rewritten on the shared item each time it is
        // shown.
        holder.item =arylst_restaurant_menulistitem.get(position);
        holder.item.setFrag_pos(frag_pos);
        holder.item.setRow_pos(position);
        holder.txt_menu_name.setText(holder.item.getPropPubMenuItemDescription());
        holder.txt_menuinfo.setText(holder.item.getPropPubMenuItemlineDescription());

        // A null value would throw from the string switch; any text other than the three cases
        // leaves the icon as the recycled view last showed it.
        switch (holder.item.getPropPubVegNonVeg()) {
            case "Veg":
                holder.veg_nonvegicon.setVisibility(View.VISIBLE);
                holder.veg_nonvegicon.setImageResource(R.drawable.vegicon);
                break;
            case "Non veg":
                holder.veg_nonvegicon.setVisibility(View.VISIBLE);
                holder.veg_nonvegicon.setImageResource(R.drawable.non_veg_icon);
                break;
            case "Other":
                holder.veg_nonvegicon.setVisibility(View.INVISIBLE);
                break;
        }
        try {
            // The pattern is built from decimal_nos, so 2 gives "%.2f" and a rate of 45.5 shows "
            // 45.50"; a bad pattern throws and is caught, keeping the previous text. No locale is
            // passed, so the device default picks the decimal separator.
            holder.txt_menu_cost.setText(" " + String.format("%." + decimal_nos + "f", holder.item.getPropPubRate()));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        //if menumodifierlinked show the text if menumodifierlinked is 0 then hide the text
        if(obj_menuHead.getPropPubModifierLinked() ==1)
        {
            holder.txt_clickheretocustomize.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txt_clickheretocustomize.setVisibility(View.INVISIBLE);
        }
        holder.lbl_rupyeesym.setText(R.string.ruppesymbol);
        // Quantity display and click handlers are applied last, after text and icons, so they act
        // on the item just bound.
        setViewData(holder, position);
return mView;
    }
    /**
     * Shows the quantity badge and remove button only when the item's model quantity is non-zero,
     * and re-registers both click listeners on every bind so they close over the current holder
     * and item. Each listener keeps the badge text and the model quantity in step and calls
     * notifyDataSetChanged, so the list then rebinds from the model.
     */
    private void setViewData(final ViewHolder holder1, int sel_pos) {

        try {
        if(holder1.item.getMenuQuantity() == 0){
            holder1.item.setAdd_remove_flag(false);
            holder1.txt_qty.setVisibility(View.INVISIBLE);
            holder1.txt_removefromcart.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder1.item.setAdd_remove_flag(true);
            holder1.txt_qty.setVisibility(View.VISIBLE);
            holder1.txt_removefromcart.setVisibility(View.VISIBLE);
            holder1.txt_qty.setText(String.valueOf(holder1.item.getMenuQuantity()));
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Add: for heads with linked modifiers the quantity is raised only when the customize
        // dialog's own add button is pressed; otherwise it goes up by one at once.
        holder1.txt_addtocart.setOnClickListener(v -> {
            holder1.item.setAdd_remove_flag(true);
            if (obj_menuHead.getPropPubModifierLinked() == 1) {
                // Modifier lists are cached on the item after the first fetch, so only the first
                // add of an item calls the web service.
                if (holder1.item.getArylst_BillSummary() != null) {
                    OpenCustomizeDialog(holder1);
                } else {

                    // The restaurant id string given to the constructor fills IntLocRestaurantId;
                    // the head and item codes identify which modifiers to load.
                    HashMap<String, Object> req = new HashMap<>();
                    req.put("IntLocRestaurantId", str_restid);
                    req.put("intLocMenuHeadId", obj_menuHead.getPropPubMenuHeadCode());
                    req.put("StrLocMenuItemId", holder1.item.getPropMenuItemCode());
                    // THREAD_POOL_EXECUTOR lets this fetch run in parallel with other AsyncTasks
                    // instead of queuing on the default serial executor.
                    new ClsGetRestaurantMenuItemModifierList(holder1)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req);
                }
            }
            else {
                holder1.txt_qty.setVisibility(View.VISIBLE);
                holder1.txt_removefromcart.setVisibility(View.VISIBLE);
                // The badge text must parse as an integer; a badge of "2" becomes "3" and the
                // model quantity is raised to match.
                holder1.txt_qty.setText(String.valueOf(Integer.parseInt(holder1.txt_qty.getText().toString())+1));
                holder1.item.setMenuQuantity(holder1.item.getMenuQuantity()+1);
                notifyDataSetChanged();

                // listener is reset each time and only set when a host fragment exists, so with a
                // null obj_frag neither the cart total nor the cart data is updated.
                listener=null;
                if(obj_frag!=null) {
                    listener =  (ClsODMenuPagerFrag)obj_frag;
                    // The fragment first adds the unmodified rate to its running total, then
                    // receives the item itself, whose actual cost has been set to that same rate
                    // as text, e.g. "45.5".
                    listener.funPub_addCart(holder1.item.getPropPubRate(),decimal_nos);
                    holder1.item.setMenu_cost_actual(String.valueOf(holder1.item.getPropPubRate()));
                    listener.funPub_addCartData(holder1.item,decimal_nos);
                }
            }

        });
        // Remove: a badge of 0 just hides the controls. Items with linked modifiers are not
        // decremented here; the item is handed to the fragment's funPub_showCartData instead.
        holder1.txt_removefromcart.setOnClickListener(v -> {
            if (Integer.parseInt(holder1.txt_qty.getText().toString()) == 0) {
                holder1.txt_qty.setVisibility(View.INVISIBLE);
                holder1.txt_removefromcart.setVisibility(View.INVISIBLE);
            } else {
                if (obj_menuHead.getPropPubModifierLinked() == 1) {
                    listener=null;
                    if(obj_frag!=null) {
                        listener =  (ClsODMenuPagerFrag)obj_frag;
                        listener.funPub_showCartData(holder1.item,decimal_nos);
                    }


                } else {

                    // A badge of "1" means the item is about to reach zero, so its add/remove flag
                    // is cleared and the controls hidden before the decrement.
                    if(holder1.txt_qty.getText().toString().equals("1")){
                        holder1.item.setAdd_remove_flag(false);
                        holder1.txt_qty.setVisibility(View.INVISIBLE);
                        holder1.txt_removefromcart.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        holder1.item.setAdd_remove_flag(true);
                    }

                    // Badge and model drop by one together, e.g. "3" becomes "2"; the fragment
                    // then subtracts the base rate and removes the item's cart data.
                    holder1.txt_qty.setText(String.valueOf(Integer.parseInt(holder1.txt_qty.getText().toString())-1));
                    holder1.item.setMenuQuantity(holder1.item.getMenuQuantity()-1);
                    notifyDataSetChanged();

                    listener=null;
                    if(obj_frag!=null) {
                        listener =  (ClsODMenuPagerFrag)obj_frag;
                        listener.funPub_removeCart(holder1.item.getPropPubRate(),decimal_nos);
                        listener.funPub_removeCartData(holder1.item,decimal_nos);
                    }
                }
            }
        });

    }


    /**
     * Builds and shows the customize dialog for one item from the modifier lists already cached on
     * it. Two labels carry prices as text: lbl_totalprice_amt is the running total, and
     * lbl_totalprice_amt1 holds the amount the current pre-modifier choice contributes; both start
     * at the item's base rate. Any exception while building is printed and the dialog is not
     * shown.
     */
    private void OpenCustomizeDialog(final ViewHolder holder) {
        try {

            final Dialog ordNowModifierDialog = new Dialog(mContext, R.style.Theme_Dialog_Having_Transperant_Background_Area);
            ordNowModifierDialog.setContentView(R.layout.ordernow_customize_menuitem);
            final TextView lbl_customizeitem =  ordNowModifierDialog.findViewById(R.id.lbl_customizeitem);
            final TextView txt_menuitem_name =  ordNowModifierDialog.findViewById(R.id.txt_menuitem_name);
            final TextView lbl_rupyee2 =  ordNowModifierDialog.findViewById(R.id.lbl_rupyee2);
            final TextView lbl_rupyee3 =  ordNowModifierDialog.findViewById(R.id.lbl_rupyee3);
            final TextView lbl_PleaseSelect =  ordNowModifierDialog.findViewById(R.id.lbl_PleaseSelect);
            final TextView lbl_premodifier =  ordNowModifierDialog.findViewById(R.id.lbl_premodifier);
            final TextView lbl_totalprice =  ordNowModifierDialog.findViewById(R.id.lbl_totalprice);
            final TextView lbl_totalprice_amt =  ordNowModifierDialog.findViewById(R.id.lbl_totalprice_amt);
            final TextView lbl_totalprice_amt1 =  ordNowModifierDialog.findViewById(R.id.lbl_totalprice_amt1);
            final TextView txt_AddtoCart =  ordNowModifierDialog.findViewById(R.id.txt_AddtoCart);
            final ImageView txt_CartCancel =  ordNowModifierDialog.findViewById(R.id.txt_Cartcancel);
            final TableLayout tbl_customizelist = ordNowModifierDialog.findViewById(R.id.tbl_customizelist);
            final TableLayout tbl_premodifier =  ordNowModifierDialog.findViewById(R.id.tbl_premodifier);
            final LinearLayout ll_premodifer = ordNowModifierDialog.findViewById(R.id.ll_premodifer);

            lbl_customizeitem.setTypeface(customfont);
            txt_menuitem_name.setTypeface(customfont);
            lbl_PleaseSelect.setTypeface(customfont);
            lbl_totalprice.setTypeface(customfont);
            txt_AddtoCart.setTypeface(customfont);

            lbl_rupyee2.setTypeface(typeFace_Rupee);
            lbl_rupyee3.setTypeface(typeFace_Rupee);
            lbl_rupyee2.setText(mContext.getString(R.string.ruppesymbol) + " ");
            lbl_rupyee3.setText(mContext.getString(R.string.ruppesymbol) + " ");

            txt_menuitem_name.setText(holder.item.getPropPubMenuItemDescription());
            try {
                // Locale.US keeps a dot as the decimal separator, so these labels can be read back
                // with Double.parseDouble and Double.valueOf.
                lbl_totalprice_amt.setText(String.format(Locale.US, "%." + decimal_nos + "f", holder.item.getPropPubRate()));

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            try {
                lbl_totalprice_amt1.setText(String.format(Locale.US, "%." + decimal_nos + "f", holder.item.getPropPubRate()));
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            // This row is only a placeholder; addDataToModifierList creates a new row for each
            // entry.
            TableRow row = new TableRow(mContext);
            addDataToModifierList(row, tbl_customizelist, lbl_totalprice_amt,holder,tbl_premodifier,lbl_premodifier,lbl_totalprice_amt1,ll_premodifer);

            // Confirm: the quantity rises by one and the dialog's total text, e.g. "130.00", is
            // parsed back as the price added to the cart and stored on the item as its actual
            // cost. Chosen entries stay marked selected on the item's lists, and the shared extras
            // count is kept.
            txt_AddtoCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.txt_qty.setVisibility(View.VISIBLE);
                    holder.txt_removefromcart.setVisibility(View.VISIBLE);
                    holder.txt_qty.setText(String.valueOf(Integer.parseInt(holder.txt_qty.getText().toString())+1));
                    holder.item.setMenuQuantity(holder.item.getMenuQuantity()+1);
                    notifyDataSetChanged();

                    listener=null;
                    if(obj_frag!=null) {
                         listener =  (ClsODMenuPagerFrag)obj_frag;
                        listener.funPub_addCart(Double.valueOf(lbl_totalprice_amt.getText().toString()),decimal_nos);
                        holder.item.setMenu_cost_actual(lbl_totalprice_amt.getText().toString());
                        listener.funPub_addCartData(holder.item,decimal_nos);
                    }

                    ordNowModifierDialog.dismiss();

                }
            });

            // Cancelling goes through the dialog's cancel listener below, unlike the add button,
            // which calls dismiss and so does not trigger it.
            txt_CartCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ordNowModifierDialog.cancel();
                }
            });
            // Unchecks each modifier checkbox, which sits third in its row. Each setChecked(false)
            // on a checked box fires its change listener, so the shared extras count drops, the
            // total is reduced and the entry is deselected; boxes already unchecked fire nothing.
            ordNowModifierDialog.setOnCancelListener(d -> {
                for (int i = 0; i < tbl_customizelist.getChildCount(); i++) {
                    View child = tbl_customizelist.getChildAt(i);
                    if (child instanceof TableRow && ((TableRow) child).getChildAt(2) instanceof CheckBox) {
                        ((CheckBox) ((TableRow) child).getChildAt(2)).setChecked(false);
                    }
                }
            });
            ordNowModifierDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the pre-modifier table, where one entry is chosen at a time, and the modifier table,
     * where any number of extras can be ticked, from the item's two cached lists. Prices are
     * updated by arithmetic on the text of the two amount labels passed in. The modifier list is
     * read outside the try block, so a null list there throws to OpenCustomizeDialog's catch.
     */
    private void addDataToModifierList(TableRow row, TableLayout tbl, final TextView lbl_totalprice_amt, final ViewHolder holder,
                                              TableLayout tbl_premodifier, TextView lbl_premodifier, TextView lbl_totalprice_amt1, LinearLayout ll_premodifer) {


        try {
            // A null pre-modifier list throws here and is caught below, skipping the pre-modifier
            // setup while the modifier rows are still built.
            if (holder.item.getArylst_premodifiers().size() > 0)
            {
                // The array keeps every pre-modifier checkbox so each click handler can uncheck
                // the others, giving radio-button behaviour.
                CheckBox[] chk = new CheckBox[holder.item.getArylst_premodifiers().size()];
                lbl_premodifier.setVisibility(View.VISIBLE);
                tbl_premodifier.setVisibility(View.VISIBLE);
                ll_premodifer.setVisibility(View.VISIBLE);
                // The section heading uses the group description of the first entry only.
                lbl_premodifier.setText(holder.item.getArylst_premodifiers().get(0).getPreModifierGroupDescription());
                for (int tm = 0; tm < holder.item.getArylst_premodifiers().size(); tm++) {
                    // Copied into a final local so the click handlers below capture this row's
                    // index.
                    final int scorelist_position = tm;
                    row = new TableRow(mContext);

                    row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    row.setBackgroundResource(R.drawable.cell_shape_header_cellitem_ticker);
                    // Weights 7.5, 1.5 and 1 on name, price and checkbox add up to this sum of 10.
                    row.setWeightSum((float) 10.0);

                    TextView lbl_modifiername = new TextView(mContext);
                    lbl_modifiername.setText(holder.item.getArylst_premodifiers().get(tm).getModifierDescription());

                    lbl_modifiername.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, (float) 7.5));
                    lbl_modifiername.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
                    lbl_modifiername.setGravity(Gravity.LEFT);
                    lbl_modifiername.setPadding(20, 20, 5, 20);
                    lbl_modifiername.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    lbl_modifiername.setTypeface(customfont);
                    row.addView(lbl_modifiername);

                    TextView lbl_modifierprice = new TextView(mContext);
                    // A zero rate shows "-" instead of a formatted 0.
                    if (holder.item.getArylst_premodifiers().get(tm).getRate()==0) {
                        lbl_modifierprice.setText("-");
                    } else {
                        try {
                            lbl_modifierprice.setText(String.format("%." + decimal_nos + "f", holder.item.getArylst_premodifiers().get(tm).getRate()));
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    lbl_modifierprice.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, (float) 1.5));
                    lbl_modifierprice.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
                    lbl_modifierprice.setGravity(Gravity.CENTER);
                    lbl_modifierprice.setPadding(5, 20, 5, 20);
                    lbl_modifierprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    lbl_modifierprice.setTypeface(customfont);
                    row.addView(lbl_modifierprice);

                     chk[tm] = new CheckBox(mContext);
                    chk[tm].setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, (float) 1));
                    chk[tm].setPadding(5, 20, 5, 20);
                    chk[tm].setGravity(Gravity.CENTER);
                    // A default entry starts checked and replaces the contribution held in
                    // lbl_totalprice_amt1: with base rate 100.00 and a default rate of 120, the
                    // total becomes 100.00 - 100.00 + 120 = 120.00 and lbl_totalprice_amt1 becomes
                    // "120.0". If several entries are default, each is checked and the last one's
                    // rate is the one left in the total.
                    if(holder.item.getArylst_premodifiers().get(tm).isDefaultType()){
                        holder.item.getArylst_premodifiers().get(tm).setSelected(true);
                        chk[tm].setChecked(true);
                        lbl_totalprice_amt.setText(String.format(Locale.US, "%." + decimal_nos + "f", Double.parseDouble(lbl_totalprice_amt.getText().toString())-Double.parseDouble(lbl_totalprice_amt1.getText().toString())+holder.item.getArylst_premodifiers().get(tm).getRate()));
                        lbl_totalprice_amt1.setText(String.valueOf(holder.item.getArylst_premodifiers().get(tm).getRate()));
                    }
                    else {
                        holder.item.getArylst_premodifiers().get(tm).setSelected(false);
                        chk[tm].setChecked(false);
                    }
                    row.addView(chk[tm]);

                    // Checkbox click checks only this entry, marks it selected and the rest
                    // unselected, then swaps the old contribution for this rate, e.g. 120.00 -
                    // 120.0 + 150 = 150.00. Clicking the box already chosen leaves it checked and
                    // the total unchanged.
                    chk[tm].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int t = 0; t < holder.item.getArylst_premodifiers().size(); t++)
                                if (scorelist_position == t) {
                                    chk[t].setChecked(true);
                                    holder.item.getArylst_premodifiers().get(t).setSelected(true);
                                } else {
                                    chk[t].setChecked(false);
                                    holder.item.getArylst_premodifiers().get(t).setSelected(false);
                                }
                            lbl_totalprice_amt.setText(String.format(Locale.US, "%." + decimal_nos + "f", Double.parseDouble(lbl_totalprice_amt.getText().toString())-Double.parseDouble(lbl_totalprice_amt1.getText().toString())+holder.item.getArylst_premodifiers().get(scorelist_position).getRate()));
                            lbl_totalprice_amt1.setText(String.valueOf(holder.item.getArylst_premodifiers().get(scorelist_position).getRate()));

                        }
                    });
                    // Row click does the same swap but also moves the default flag to this entry,
                    // so it starts pre-checked the next time the dialog is built for this item.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int t = 0; t < holder.item.getArylst_premodifiers().size(); t++)
                                if (scorelist_position == t) {
                                    chk[t].setChecked(true);
                                    holder.item.getArylst_premodifiers().get(t).setDefaultType(true);
                                    holder.item.getArylst_premodifiers().get(t).setSelected(true);
                                } else {
                                    chk[t].setChecked(false);
                                    holder.item.getArylst_premodifiers().get(t).setDefaultType(false);
                                    holder.item.getArylst_premodifiers().get(t).setSelected(false);
                                }
                            lbl_totalprice_amt.setText(String.format(Locale.US, "%." + decimal_nos + "f", Double.parseDouble(lbl_totalprice_amt.getText().toString())-Double.parseDouble(lbl_totalprice_amt1.getText().toString())+holder.item.getArylst_premodifiers().get(scorelist_position).getRate()));
                            lbl_totalprice_amt1.setText(String.valueOf(holder.item.getArylst_premodifiers().get(scorelist_position).getRate()));

                        }
                    });
                    tbl_premodifier.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            else
            {
                // With no pre-modifiers the whole section is removed from the layout and the total
                // stays at the base rate.
                lbl_premodifier.setVisibility(View.GONE);
                tbl_premodifier.setVisibility(View.GONE);
                ll_premodifer.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Each modifier entry is deselected before its row is built, so every opening of the
        // dialog starts with no extras ticked, whatever was chosen before.
        for (int l = 0; l < holder.item.getArylst_BillSummary().size(); l++) {
          holder.item.getArylst_BillSummary().get(l).setSelected(false);
            row = new TableRow(mContext);

            row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            row.setBackgroundResource(R.drawable.cell_shape_header_cellitem);
            row.setWeightSum((float) 10.0);

            TextView lbl_modifiername = new TextView(mContext);
            lbl_modifiername.setText(holder.item.getArylst_BillSummary().get(l).getModifierName());

            lbl_modifiername.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, (float) 7.5));
            lbl_modifiername.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
            lbl_modifiername.setGravity(Gravity.LEFT);
            lbl_modifiername.setPadding(20, 20, 5, 20);
            lbl_modifiername.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
            lbl_modifiername.setTypeface(customfont);
            row.addView(lbl_modifiername);

            TextView lbl_modifierprice = new TextView(mContext);
            // Zero-priced extras show "-" instead of a formatted 0.
            if (holder.item.getArylst_BillSummary().get(l).getPrice() == 0) {
                lbl_modifierprice.setText("-");
            } else {
                try {
                    lbl_modifierprice.setText(String.format("%." + decimal_nos + "f", holder.item.getArylst_BillSummary().get(l).getPrice()));
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            lbl_modifierprice.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, (float) 1.5));
            lbl_modifierprice.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
            lbl_modifierprice.setGravity(Gravity.CENTER);
            lbl_modifierprice.setPadding(5, 20, 5, 20);
            lbl_modifierprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
            lbl_modifierprice.setTypeface(customfont);
            row.addView(lbl_modifierprice);

            final CheckBox checkitem = new CheckBox(mContext);
            checkitem.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, (float) 1));
            checkitem.setPadding(5, 20, 5, 20);
            checkitem.setGravity(Gravity.CENTER);
            row.addView(checkitem);

            // The id doubles as the entry's index in the modifier list, letting the change
            // listener look up its price; it is unique only within this table.
            checkitem.setId(l); //to identify in the event of onCheckchange event

            // Ticking adds the entry's price to the running total and raises the shared extras
            // count; unticking subtracts and lowers it. E.g. a total of 120.00 plus a 15.5 extra
            // gives 135.50, and unticking brings it back to 120.00.
            checkitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                    int chkBx=checkitem.getId();

                    if (isChecked) {
                        // A count above 19 means 20 extras are already chosen, so this tick is
                        // refused.
                        if ((ClsGlobalProperties.getInstance().int_modifierCount) > 19) {
                            ClsCommons.showDialog(mContext, "You can not add more than 20 extras in order.");
                            // findViewById on the checkbox returns that same checkbox, since its
                            // id matches. The listener is detached while it is unchecked so the
                            // refusal does not run the untick branch and lower the count and
                            // total, then it is attached again.
                            CheckBox chk = (CheckBox) cb.findViewById(chkBx);
                            cb.setOnCheckedChangeListener(null);
                            chk.setChecked(false);
                            cb.setOnCheckedChangeListener(this);
                        } else {
                            ClsGlobalProperties.getInstance().int_modifierCount += 1;
                            try {
                                lbl_totalprice_amt.setText(String.format(Locale.US, "%." + decimal_nos + "f", Double.parseDouble(lbl_totalprice_amt.getText().toString())+ holder.item.getArylst_BillSummary().get(chkBx).getPrice()));
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            holder.item.getArylst_BillSummary().get(chkBx).setSelected(true);
                        }


                    } else {
                        // Every untick lowers the shared count by one, including unticks caused by
                        // the dialog's cancel listener.
                        ClsGlobalProperties.getInstance().int_modifierCount -= 1;
                        try {
                            lbl_totalprice_amt.setText(String.format(Locale.US, "%." + decimal_nos + "f", Double.parseDouble(lbl_totalprice_amt.getText().toString()) - holder.item.getArylst_BillSummary().get(chkBx).getPrice()));
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        holder.item.getArylst_BillSummary().get(chkBx).setSelected(false);
                    }
                }
            });

            // Row click toggles the checkbox, which runs the change listener above; the limit is
            // also checked here so a refused tick shows the message without toggling.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((!checkitem.isChecked()) && (ClsGlobalProperties.getInstance().int_modifierCount) > 19) {
                        ClsCommons.showDialog(mContext, "You can not add more than 20 extras in order.");
                    } else {
                        checkitem.toggle();
                    }

                }
            });

            tbl.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        }
    }

    /**
     * Reassigned from obj_frag before each cart callback; it carries nothing between clicks.
     */
    private onMenuItemToCart listener;

    /**
     * Holds one row's views and the item currently bound to it; stored as the row view's tag.
     */
    private static class ViewHolder {
        private TextView txt_menu_name;
        private TextView txt_menuinfo;
        private TextView txt_menu_cost;
        private TextView lbl_rupyeesym;
        private TextView txt_removefromcart;
        private TextView txt_addtocart;
        private ImageView veg_nonvegicon;
        private TextView txt_qty;
        private ClsOrderNowRestaurantMenuListItem item;
        private TextView txt_clickheretocustomize;
    }

    /**
     * Fetches an item's pre-modifier and modifier lists from the web service off the UI thread,
     * then caches them on the item and opens the customize dialog. It keeps the holder whose add
     * button started it and works on holder.item as it stands when the result arrives.
     */
    private class ClsGetRestaurantMenuItemModifierList extends AsyncTask<HashMap<String, Object>, Void,String> {

        ProgressDialog pdialog;
        ViewHolder holder;
        ClsGetRestaurantMenuItemModifierList(ViewHolder holder1) {
            this.holder=holder1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = ClsCustomProgressDialog.ctor(mContext);
            // The user can dismiss the progress dialog, but the task keeps running and still opens
            // the customize dialog when it finishes.
            pdialog.setCancelable(true);
            pdialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... request) {
            // Only the first map in the varargs is sent.
            return ClsInvokeWS.funPubSta_InvokeGetWS(request[0], "HDMenuItemModifier/FunPubGetHDMenuModifierList");
        }
        @Override
        protected void onPostExecute(final String result) {
            pdialog.dismiss();
            // The result is checked in order: the server-not-responding text, an error text
            // anywhere in the body, then a body of at least three characters before it is parsed
            // as JSON.
            if (result.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));
            } else {
                if (!result.contains("An error has occurred.")) {
                    if (!result.isEmpty() && result.length() >= 3) {
                        Gson gson = new Gson();
                        try {
                            // The string is re-encoded as UTF-8 bytes and read through a stream
                            // reader into ClsMenuHeadCustomizeList; a parse failure is only
                            // printed, so no dialog appears.
                            ClsMenuHeadCustomizeList list = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))), ClsMenuHeadCustomizeList.class);
                            if (list != null) {
                                // Both lists are stored on the item before the dialog opens,
                                // because OpenCustomizeDialog and addDataToModifierList read them
                                // from there and later adds reuse them.
                                holder.item.setArylst_BillSummary(list.getModifier());
                                holder.item.setArylst_premodifiers(list.getPreModifier());
                                OpenCustomizeDialog(holder);

                            } else {
                                ClsCommons.showDialog(mContext, mContext.getString(R.string.ordernow_error_occurred_validation));
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else {
                        ClsCommons.showDialog(mContext, mContext.getString(R.string.ordernow_error_occurred_validation));
                    }
                } else {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
                }
            }
        }
    }


}
