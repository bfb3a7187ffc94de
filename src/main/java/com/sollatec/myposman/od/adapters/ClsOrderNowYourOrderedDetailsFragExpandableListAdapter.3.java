package com.sollatec.myposman.od.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.sollatec.myposman.R;
import com.sollatec.myposman.od.ClsMenuHeadCustomizeModifierList;
import com.sollatec.myposman.od.ClsOrderNowRestaurantMenuListItem;
import com.sollatec.myposman.online.ordering.ClsAddressListener;
import com.sollatec.myposman.pledge.onPaymentListener;
import java.util.ArrayList;

/**
 * Builds the table rows for the column headers and for the ordered item details.
 */
public class ClsOrderNowYourOrderedDetailsFragExpandableListAdapter extends BaseExpandableListAdapter implements onPaymentListener, ClsAddressListener
{
    private Context mContext;
    private TableLayout tbl_layout;
    /**
     * tbl_row and the three text fields are scratch references, replaced by a new view for every
     * row built. After a build they point only at the last row's views.
     */
    private TableRow tbl_row;
    private TextView txt_desc,txt_qty,txt_amt;
    private boolean bolisapply;
    private ArrayList<ClsOrderNowRestaurantMenuListItem> arylst_restaurant_OrderDetails;

    /**
     * Adds two rows to tbl_layout: the column titles and a thin divider under them. Since rows are
     * only appended, this must run before addData for the titles to come first. On failure the
     * trace is printed and any rows already added stay.
     */
    private void addHeaders(Typeface mtypefaceRegualr,Typeface mRupTypeface)
    {
        try
        {
            /** Create a TableRow dynamically **/
            tbl_row = new TableRow(mContext);
            tbl_row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The weight sum of 10 equals the column weights 6.3 + 1.2 + 2.5. Every row uses the
            // same weights with zero width, so the columns line up.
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
            // The amount title carries the currency symbol and uses mRupTypeface, the same
            // typeface as every amount cell.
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
            // This second row is a 1px divider made of three empty gray cells with the same column
            // weights.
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
     * Appends one row per order entry to tbl_layout, each followed by one row per selected
     * modifier of that entry. Position in the list decides styling and pricing, because trailing
     * rows are treated as summary rows.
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

                // A nonzero pre-modifier code switches the shown text to getMenuItemDescription.
                // The "Sub Total", "Discount (-)" and "Delivery Charges" checks always test
                // getPropPubMenuItemDescription instead.
                if(arylst_restaurant_OrderDetails.get(i).getPreModifierCode() != 0)
                {
                    txt_desc.setText(arylst_restaurant_OrderDetails.get(i).getMenuItemDescription());
                }
                else
                {
                    txt_desc.setText(arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription());
                }
                // A "Sub Total" row gets the header gray background on all three cells, here and
                // again for the quantity and amount below.
                if(arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Sub Total"))
                {
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                }
                txt_desc.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6.3f));
                // When the item has at least one selected modifier, the bottom padding shrinks so
                // the modifier rows below sit close to it. With no list, an empty list or nothing
                // selected, the normal 25px padding is kept.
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
                // The last two rows (i > size - 3, so indices 8 and 9 of 10) and any "Discount
                // (-)" row are drawn gray with 12px vertical padding, which replaces the padding
                // chosen above. This window is one row smaller than the three or four rows priced
                // from getPropPubRate below.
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
                // A zero quantity shows an empty cell rather than 0.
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
                // MATCH_PARENT height lets the quantity and amount cells stretch to the row height
                // when the description wraps to as many as three lines, so their backgrounds and
                // vertical centering cover the whole row.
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
                    if (bolisapply) {
                        // When bolisapply is set, only the last three rows (i >= size - 3) show
                        // getPropPubRate directly. Every earlier row is priced from its cost times
                        // its quantity.
                        if (i >= arylst_restaurant_OrderDetails.size() - 3) {
                            try {
                                if (arylst_restaurant_OrderDetails.get(i).getPropPubRate() != 0) {
                                    txt_amt.setText(String.format("%.2f", arylst_restaurant_OrderDetails.get(i).getPropPubRate()));
                                } else {
                                    // A zero summary rate shows "0.00" only for the "Delivery
                                    // Charges" row; every other zero row stays blank.
                                    if (arylst_restaurant_OrderDetails.get(i).getPropPubMenuItemDescription().equalsIgnoreCase("Delivery Charges")) {
                                        txt_amt.setText("0.00");
                                    } else
                                        txt_amt.setText("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A null or "0" cost is handled like a zero amount: "0.00" for
                            // delivery charges and blank otherwise.
                            if (arylst_restaurant_OrderDetails.get(i).getMenu_cost_actual() != null) {
                                if (!arylst_restaurant_OrderDetails.get(i).getMenu_cost_actual().equalsIgnoreCase("0")) {
                                    // The cost string is parsed and multiplied by the quantity, so
                                    // "45.5" with quantity 2 shows "91.00". A non-numeric string
                                    // throws here and ends the whole table at this row.
                                    // String.format uses the default locale, so the decimal
                                    // separator follows the device.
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
                        // Without bolisapply, the last four rows are summary rows that show
                        // getPropPubRate. With it, only the last three are. For a list of 10 rows
                        // that means indices 6 to 9 here and 7 to 9 above, so the list must end
                        // with its summary rows.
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
                tbl_layout.addView(tbl_row,new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each selected modifier gets its own row directly below its item, so this must
                // run after the item row has been added to the table.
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
                            // The 25px left padding indents the modifier name under its item, and
                            // the text uses the smaller size 30 dimension.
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
                                // A zero modifier price leaves the cell blank rather than showing
                                // "0.00".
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
            // Any exception, such as a null description reaching equalsIgnoreCase, stops the loop.
            // Rows already added stay in the table and the remaining entries are not shown.
            e.printStackTrace();
        }
    }

}
