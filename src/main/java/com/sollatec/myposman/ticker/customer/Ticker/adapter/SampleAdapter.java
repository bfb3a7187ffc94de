/*
 * Expandable list of menu heads: each group row shows a head's description and item count, and
 * each child row shows an item's price, its change from the rate, and today's low and high.
 * Children come from a map of head code to that head's items, built in the constructor and rebuilt
 * by UpdateList. isFirstTimeCalled switches how the price cell is filled. When it is true, a bind
 * copies the current price into the item and animates the background to red for a "C" flag or
 * green otherwise, storing that colour. When it is false, a bind shows the stored price and
 * animates to the stored colour.
 */
package com.sollatec.myposman.ticker.customer.Ticker.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sollatec.myposman.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class SampleAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Because the keys are head codes, two heads sharing a code both show the later head's items,
     * while getGroupView still counts each head's own Data.
     */
    HashMap<String, ArrayList<ClsDrinksItem.Items>> hmap_items_chils;
    /**
     * Set through UpdateList and read on every child bind, so it applies to all rows drawn until
     * the next update.
     */
    public boolean isFirstTimeCalled;
    private ArrayList<ClsDrinksItem.Drinks> arylst_drinks_header;

    public SampleAdapter(Context context, ArrayList<ClsDrinksItem.Drinks> arylst_drinks) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arylst_drinks_header = arylst_drinks;

        hmap_items_chils = new HashMap<>();
        isFirstTimeCalled = true;
        // A null Data throws and stops the loop, leaving that head and every later one without a
        // map entry; getChildrenCount then throws for them.
        try {

            for (int i = 0; i < arylst_drinks_header.size(); i++) {
                ArrayList<ClsDrinksItem.Items> arylst_items = new ArrayList<>();
                for (int j = 0; j < arylst_drinks_header.get(i).getData().size(); j++) {
                    arylst_items.add(arylst_drinks_header.get(i).getData().get(j));
                }
                hmap_items_chils.put(arylst_drinks_header.get(i).getPropPubStrMenuHeadCode(), arylst_items);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the new map on the side and swaps it in only after every head has succeeded, so a
     * failure keeps the old map. The header list is replaced before the loop, though, and
     * notifyDataSetChanged runs either way.
     */
    public void UpdateList(ArrayList<ClsDrinksItem.Drinks> arylst_drinks, boolean isFirstTimeCall) {

        try {
            isFirstTimeCalled = isFirstTimeCall;
            HashMap<String, ArrayList<ClsDrinksItem.Items>> hmap_items_chils_temp;
            hmap_items_chils_temp = new HashMap<>();
            arylst_drinks_header = arylst_drinks;

            for (int i = 0; i < arylst_drinks_header.size(); i++) {
                ArrayList<ClsDrinksItem.Items> arylst_drinks_new = new ArrayList<>();
                for (int j = 0; j < arylst_drinks_header.get(i).getData().size(); j++) {
                    arylst_drinks_new.add(arylst_drinks_header.get(i).getData().get(j));
                }
                hmap_items_chils_temp.put(arylst_drinks.get(i).getPropPubStrMenuHeadCode(), arylst_drinks_new);

            }

            hmap_items_chils = hmap_items_chils_temp;

        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();

    }

    @Override
    public int getGroupCount() {
        return arylst_drinks_header.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if the head's code has no entry in the map.
        return hmap_items_chils.get(arylst_drinks_header.get(groupPosition).getPropPubStrMenuHeadCode()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arylst_drinks_header.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return hmap_items_chils.get(arylst_drinks_header.get(groupPosition).getPropPubStrMenuHeadCode()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        final ClsDrinksItem.Drinks item = (ClsDrinksItem.Drinks) getGroup(groupPosition);
        // Reuses a recycled group view; no holder is stored, so both text views are looked up on
        // every call.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sample_activity_list_group_item, parent, false);
        }


        final TextView txt_type = (TextView) convertView.findViewById(R.id.txt_type);
        final TextView txt_itemcount = (TextView) convertView.findViewById(R.id.txt_itemcount);

        try {

            txt_type.setText(item.getPropPubStrMenuHeadDescription().trim().toUpperCase());
            // Counts the head's own Data, so three items show "3 items".
            txt_itemcount.setText(item.getData().size() + " items");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // A new row gets a ChildViewHolder stored as the view's tag, and a recycled row reads it
        // back. The holder's fields, diff included, therefore carry over from the row's previous
        // item.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.sample_activity_list_child_item, parent, false);

            childViewHolder = new ChildViewHolder();

            childViewHolder.txt_sub_type = (TextView) convertView.findViewById(R.id.txt_sub_type);
            childViewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            childViewHolder.txt_price_diff = (TextView) convertView.findViewById(R.id.txt_price_diff);
            childViewHolder.txt_todays_low = (TextView) convertView.findViewById(R.id.txt_todays_low);
            childViewHolder.txt_todays_high = (TextView) convertView.findViewById(R.id.txt_todays_high);

            childViewHolder.ll_bounce = (LinearLayout) convertView.findViewById(R.id.ll_bounce);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }


        final ClsDrinksItem.Items childItems = (ClsDrinksItem.Items) getChild(groupPosition, childPosition);

        try {
            // Price minus rate, subtracted as decimals, e.g. "12.5" - "10" = 2.5, stored on the item as "2.5".
            childViewHolder.diff = BigDecimal.valueOf(Double.parseDouble(childItems.getPropPubDecPrice())).subtract(BigDecimal.valueOf(Double.parseDouble(childItems.getPropPubDecRate()))).doubleValue();

            // String.valueOf on a double always has a decimal part, so 10 shows as "10.0", and it
            // switches to exponent form such as "1.0E7" for large or tiny values. If either parse
            // fails, the holder keeps its previous diff and the item keeps its previous text.
            childItems.setDiff(String.valueOf(childViewHolder.diff));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The selected state lets a marquee-ellipsized TextView scroll long names when the
            // layout uses marquee.
            childViewHolder.txt_sub_type.setSelected(true);
            childViewHolder.txt_sub_type.setText(childItems.getPropPubStrMenuItemName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The sign is dropped from the shown number, so -0.5 displays as "0.5"; the arrow and
            // colour set below show the direction.
            if (String.valueOf(childViewHolder.diff).startsWith("-")) {
                childViewHolder.txt_price_diff.setText(String.valueOf(childViewHolder.diff).substring(1));
            } else {
                childViewHolder.txt_price_diff.setText(String.valueOf(childViewHolder.diff));
            }

        } catch (Exception e) {
            childViewHolder.txt_price_diff.setText("");

            e.printStackTrace();
        }

        try {

            childViewHolder.txt_todays_low.setText(childItems.getPropPubDecTodaysLow());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            childViewHolder.txt_todays_high.setText(childItems.getPropPubDecTodaysHigh());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            // The cast throws if the background is not a plain colour, which skips this whole
            // block for the row, price text included.
            ColorDrawable priceBackground = (ColorDrawable) childViewHolder.txt_price.getBackground();
            if (isFirstTimeCalled) {
                // Only first-time binds overwrite the stored price, so later binds show the price
                // from the last first-time refresh.
                childItems.setChangingPrice(childItems.getPropPubDecPrice());
                childViewHolder.txt_price.setText(childItems.getChangingPrice());

                // A null flag throws here after the price text is already set, so no animation
                // runs and no colour is stored.
                if (childItems.getPropPubStrBubbleCrashFlag().equalsIgnoreCase("C")) {

                    // Animates for 500 ms from the current background colour to red, interpolating
                    // in ARGB.
                    ObjectAnimator.ofObject(childViewHolder.txt_price, "backgroundColor", new ArgbEvaluator(), priceBackground.getColor(), mContext.getResources().getColor(R.color.red))
                            .setDuration(500)
                            .start();

                    childItems.setChangingColor(mContext.getResources().getColor(R.color.red));

                } else {

                    ObjectAnimator.ofObject(childViewHolder.txt_price, "backgroundColor", new ArgbEvaluator(), priceBackground.getColor(), mContext.getResources().getColor(R.color.green))
                            .setDuration(500)
                            .start();


                    childItems.setChangingColor(mContext.getResources().getColor(R.color.green));

                }

            } else {


                try {
                    childViewHolder.txt_price.setText(childItems.getChangingPrice());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Animates toward the stored colour, which is 0 (transparent) for an item that
                    // no first-time bind has coloured.
                    ObjectAnimator.ofObject(childViewHolder.txt_price, "backgroundColor", new ArgbEvaluator(), priceBackground.getColor(), childItems.getChangingColor())
                            .setDuration(500)
                            .start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            // A "-" or a zero value, e.g. "0.0" for no change, gives
            // the red down arrow.
            if (childItems.getDiff().trim().contains("-") || Double.parseDouble(childItems.getDiff().trim()) == 0) {

                Drawable dd = mContext.getResources().getDrawable(R.drawable.diffdown);

                childViewHolder.txt_price_diff.setCompoundDrawablesWithIntrinsicBounds(dd, null, null, null);
                childViewHolder.txt_price_diff.setTextColor(mContext.getResources().getColor(R.color.red));

            } else {
                Drawable du = mContext.getResources().getDrawable(R.drawable.diffup);

                childViewHolder.txt_price_diff.setCompoundDrawablesWithIntrinsicBounds(du, null, null, null);
                childViewHolder.txt_price_diff.setTextColor(mContext.getResources().getColor(R.color.green));


            }


        } catch (Exception e) {

            e.printStackTrace();

        }

        return convertView;
    }

    /**
     * Caches a child row's views so recycled rows skip findViewById; diff holds the last computed
     * change as a double.
     */
    public class ChildViewHolder {
        public TextView txt_sub_type;
        public TextView txt_todays_low;
        public TextView txt_todays_high;
        public TextView txt_price;
        public TextView txt_price_diff;
        double diff;
        public LinearLayout ll_bounce;
    }

}
