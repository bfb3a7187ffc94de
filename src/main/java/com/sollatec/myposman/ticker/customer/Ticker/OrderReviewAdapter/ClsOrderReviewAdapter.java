/*
 * Binds the order review list, one row per drink entry. Each row shows the entry's name, its
 * quantity and a rupee amount, followed by a sub-list of its selected modifiers that is built in
 * code. The constructor creates a rupee typeface and a two-decimal format once, and the adapter
 * keeps the caller's list. onBindViewHolder reads the entry at each position and fills the
 * Holder's four views. Each bind step has its own try block, so a failure in one still lets the
 * later steps run. Holder.onClick passes clicks on the row or its cancel icon, with the row
 * position, to the optional listener.
 */
package com.sollatec.myposman.ticker.customer.Ticker.OrderReviewAdapter;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.ticker.customer.Ticker.adapter.ClsDrinksItem;
import com.sollatec.myposman.ticker.customer.Ticker.mixeradapter.OnRecyclerItemClickListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ClsOrderReviewAdapter extends RecyclerView.Adapter<ClsOrderReviewAdapter.Holder> {

    private Context mContext;
    /**
     * This is the caller's list, kept by reference and not copied. getItemCount and
     * onBindViewHolder read it directly, so a caller that changes it must also notify the adapter.
     */
    private ArrayList<ClsDrinksItem.Items> lst_tickersNmixers;
    /**
     * This is null until setOnRecyclerItemClickListener is called, and Holder.onClick checks for
     * null before each callback.
     */
    private OnRecyclerItemClickListener clickListener;
    /**
     * It is loaded from the assets once per adapter. Every holder's amount view and each nonzero
     * modifier price share it.
     */
    Typeface typeFace_Rupee;

    /**
     * The pattern ".00" always prints two decimals but requires no integer digit. So 340 prints as
     * "340.00", while 0.5 prints as ".50".
     */
    NumberFormat numberFormat;

    public ClsOrderReviewAdapter(Context mContext, ArrayList<ClsDrinksItem.Items> lst_tickersNmixers) {
        this.mContext = mContext;
        this.lst_tickersNmixers = lst_tickersNmixers;
        typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
        numberFormat = new DecimalFormat(".00");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_review, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ClsDrinksItem.Items obj = lst_tickersNmixers.get(position);
        try {
            holder.txt_menuitem.setText(obj.getPropPubStrMenuItemName());
            // Mixer entries get a red name and all others a black one. Both branches set a color
            // because the holder may be recycled from a row of the other kind.
            if (obj.isMixerItem()) {
                holder.txt_menuitem.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                holder.txt_menuitem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.txt_quantity.setText(obj.getQuantityselected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Amount is quantity × base price, plus quantity × the price of each selected
            // modifier. Example: quantity "2", price "150" and one selected modifier at 20 give
            // 300 + 40 = 340, shown as the rupee symbol followed by "340.00".
            Double dblBasePrice = Double.parseDouble(obj.getQuantityselected()) * Double.parseDouble(obj.getPropPubDecPrice());
            for (int intICounter = 0; intICounter < obj.getPropPubLstTickerMixerModifiers().size(); intICounter++) {
                if (obj.getPropPubLstTickerMixerModifiers().get(intICounter).isSelected()) {
                    // In this loop the quantity goes through Integer.parseInt, so it must be a
                    // whole number. A value like "2.5" passes the base line but throws here, and
                    // then the amount text is cleared.
                    dblBasePrice = dblBasePrice + Double.valueOf(obj.getPropPubLstTickerMixerModifiers().get(intICounter).getPropDecPrice().toString().trim()) * Integer.parseInt(obj.getQuantityselected());
                }
            }
            // Only reached when every price and quantity parsed, so a parse failure clears
            // txt_amount in the catch below.
            holder.txt_amount.setText(mContext.getResources().getString(R.string.ruppesymbol) + numberFormat.format(dblBasePrice));
        } catch (Exception e) {
            // Clearing matters on a recycled holder, which would otherwise keep the amount of the
            // row it showed before.
            holder.txt_amount.setText("");
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            // Holders are reused, so the previous entry's modifier rows must be removed first.
            // Without this step they would pile up under the new entry.
            holder.ll_modifierview.removeAllViews();
            for (int intModifier = 0; intModifier < obj.getPropPubLstTickerMixerModifiers().size(); intModifier++) {
                if (obj.getPropPubLstTickerMixerModifiers().get(intModifier).isSelected()) {
                    // Each selected modifier becomes one horizontal row, since that is
                    // LinearLayout's default orientation. Its three columns have zero widths and
                    // weights 3, 1.5 and 2, which split the width into about 46%, 23% and 31%.
                    final LinearLayout ll = new LinearLayout(mContext);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setBackgroundResource(R.drawable.cell_shape_header_cellitem_ticker);

                    TextView textView = new TextView(mContext);
                    textView.setText("  " + obj.getPropPubLstTickerMixerModifiers().get(intModifier).getPropStrModifierName());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3));
                    // Chargeable modifiers are red and free ones green, and this same test colors
                    // all three columns.
                    if (obj.getPropPubLstTickerMixerModifiers().get(intModifier).isPropBoolChargeable()) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        textView.setTextColor(mContext.getResources().getColor(R.color.green));
                    }
                    textView.setGravity(Gravity.LEFT);
                    textView.setPadding(0, 10, 0, 10);
                    textView.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_10dp));
                    textView.setHorizontallyScrolling(true);
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setSingleLine(true);
                    // The selected state lets the single-line marquee scroll, and the repeat limit
                    // of -1 keeps it scrolling without end.
                    textView.setSelected(true);
                    ll.addView(textView);

                    TextView textView_quantity = new TextView(mContext);
                    textView_quantity.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f));
                    if (obj.getPropPubLstTickerMixerModifiers().get(intModifier).isPropBoolChargeable()) {
                        textView_quantity.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        textView_quantity.setTextColor(mContext.getResources().getColor(R.color.green));
                    }
                    textView_quantity.setGravity(Gravity.CENTER);
                    textView_quantity.setPadding(0, 10, 0, 10);
                    textView_quantity.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_10dp));
                    textView_quantity.setSingleLine(true);
                    // This column shows the entry's own quantity, matching the amount above, which
                    // multiplies each modifier price by that same quantity.
                    textView_quantity.setText(obj.getQuantityselected());
                    ll.addView(textView_quantity);

                    TextView textView_price = new TextView(mContext);
                    // The rupee typeface and the price are shown only when the modifier price is
                    // non-zero. A null price throws here and ends the loop.
                    if (obj.getPropPubLstTickerMixerModifiers().get(intModifier).getPropDecPrice().doubleValue() != 0) {
                        textView_price.setTypeface(typeFace_Rupee);
                        textView_price.setText(mContext.getResources().getString(R.string.ruppesymbol) + numberFormat.format(obj.getPropPubLstTickerMixerModifiers().get(intModifier).getPropDecPrice()));
                    }
                    textView_price.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
                    if (obj.getPropPubLstTickerMixerModifiers().get(intModifier).isPropBoolChargeable()) {
                        textView_price.setTextColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        textView_price.setTextColor(mContext.getResources().getColor(R.color.green));
                    }
                    textView_price.setGravity(Gravity.RIGHT);
                    textView_price.setPadding(0, 10, 0, 10);
                    textView_price.setTextSize(COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_10dp));
                    textView_price.setSingleLine(true);
                    ll.addView(textView_price);

                    holder.ll_modifierview.addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                }

            }
        } catch (Exception e) {
            // An exception leaves the modifier rows added before it in place and skips the rest.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return lst_tickersNmixers.size();
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the row_order_review views once per inflated row, so that each bind only sets their
     * content. The amount view gets the rupee typeface here because it is the same for every row.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView txt_menuitem, txt_quantity, txt_amount;
        private LinearLayout ll_modifierview;

        public Holder(View v) {
            super(v);
            txt_menuitem = (TextView) itemView.findViewById(R.id.txt_menuitem);
            txt_quantity = (TextView) itemView.findViewById(R.id.txt_quantity);
            txt_amount = (TextView) itemView.findViewById(R.id.txt_amount);
            ll_modifierview = (LinearLayout) itemView.findViewById(R.id.ll_modifierview);
            txt_amount.setTypeface(typeFace_Rupee);
            // The selected state lets a marquee ellipsis on the name scroll.
            txt_menuitem.setSelected(true);
        }

        @Override
        public void onClick(View view) {

            // Routes by the clicked view's id. The row area calls onItemClick and the cancel icon
            // calls onRemoveItemClick, both with this holder's position. Any other id does
            // nothing.
            switch (view.getId()) {
                case R.id.ll_recycleritem:
                    try {
                        if (clickListener != null) {
                            clickListener.onItemClick(view, getPosition());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.iv_cancelmixer:
                    try {
                        if (clickListener != null) {
                            clickListener.onRemoveItemClick(view, getPosition());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }

}
