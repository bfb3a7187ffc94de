/*
 * Shows coupons as image tiles whose size and perforated border depend on each coupon's
 * PromoTypeId, and tracks one highlighted tile. getView builds each row, sizes it from the width
 * given to the constructor and loads the coupon image; setSelection moves or clears the highlight.
 * The two share mSelection and lastSelectedRow, so the highlight survives redraws and the
 * previously highlighted view can be reset. The context must be an Activity, since rows are
 * inflated through its layout inflater.
 */
package com.sollatec.myposman.home.bot.adapteranditem;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

import java.util.ArrayList;

/*
 * Coupons List Adapter
 */
public class ClsCouponsListAdapter extends ArrayAdapter<ClsCouponsListItem> {
    private Context context;
    private int layoutResource;
    private ArrayList<ClsCouponsListItem> list_of_coupons;
    /**
     * Static, so the selected position is shared by every instance of this adapter and outlives
     * any one of them; -1 means nothing is selected.
     */
    public static int mSelection = -1;
    /**
     * Image view currently drawn as selected, kept so the next selection can restore its full
     * alpha and white background.
     */
    private ImageView lastSelectedRow;
    private DisplayImageOptions options;
    private int width;

    public ClsCouponsListAdapter(Context context, int layoutResource,
                                 ArrayList<ClsCouponsListItem> list_of_coupons, int viewType, int width) {
        super(context, layoutResource, list_of_coupons);
        this.context = context;
        this.layoutResource = layoutResource;
        this.list_of_coupons = list_of_coupons;
        this.width = width;
        lastSelectedRow = null;
        // display options for coupon images
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi).showImageOnFail(R.drawable.no_image_hdpi)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public ClsCouponsListItem getItem(int position) {
        return list_of_coupons.get(position);
    }

    /**
     * Toggles the highlight: a different view becomes selected and the old one is reset, while
     * passing the same view object again clears it. For example, selecting position 3 then its
     * same view again leaves mSelection at -1 and lastSelectedRow null, so the next call treats
     * any view as new.
     */
    public void setSelection(int position, ImageView v) {
        if (v != null && v != lastSelectedRow) {
            mSelection = position;

            if (lastSelectedRow != null) {
                lastSelectedRow.setAlpha((float) 1.0);
                lastSelectedRow.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            v.setAlpha((float) 0.5);
            v.setBackgroundColor(context.getResources().getColor(R.color.faint_green));

        }

        // When nothing is selected yet and the first tile is passed, it is highlighted here; v
        // must be non-null in this case.
        if (position == 0 && mSelection == -1) {
            mSelection = position;
            v.setAlpha((float) 0.5);
            v.setBackgroundColor(context.getResources().getColor(R.color.faint_green));
        }

        if (v == lastSelectedRow) {
            mSelection = -1;
            v.setAlpha((float) 1.0);
            v.setBackgroundColor(context.getResources().getColor(R.color.white));
            v = null;
        }
        lastSelectedRow = v;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so each row starts
        // with no leftover size, border or highlight.
        ViewHolder holder = new ViewHolder();
        convertView = ((Activity) context).getLayoutInflater().inflate(layoutResource, parent, false);
        holder.item = list_of_coupons.get(position);
        holder.iv_coupon = (ImageView) convertView.findViewById(R.id.iv_coupon);
        holder.ll_border = (LinearLayout) convertView.findViewById(R.id.ll_border);
        LinearLayout.LayoutParams params;

//      PromoTypeId 1=Small Rect, 2=Small Square, 3=Biig Rect, 4=Big Rect, 5=Biig Rect
        if (holder.item.getPromoTypeId().equalsIgnoreCase("1")) {
            params = new LinearLayout.LayoutParams(width / 2,
                    width / 4);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_small_rect);
        } else if (holder.item.getPromoTypeId().equalsIgnoreCase("2")) {
            params = new LinearLayout.LayoutParams(width / 2,
                    width / 2);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_sq);
        } else if (holder.item.getPromoTypeId().equalsIgnoreCase("3")) {
            params = new LinearLayout.LayoutParams(width,
                    width / 4);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_small_rect);
        } else if (holder.item.getPromoTypeId().equalsIgnoreCase("4")) {
            params = new LinearLayout.LayoutParams(width,
                    width / 2);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_rect);
        } else if (holder.item.getPromoTypeId().equalsIgnoreCase("5")) {
            // Divides before multiplying, so the height can fall just under three quarters: width
            // 1002 gives 250*3 = 750, not 751.
            params = new LinearLayout.LayoutParams(width,
                    width / 4 * 3);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_rect);
        } else {
            params = new LinearLayout.LayoutParams(width,
                    width);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_sq);
        }
        params.gravity = Gravity.CENTER;

        // One params object sizes both the image and its border, so both get the same size and
        // centering.
        holder.iv_coupon.setLayoutParams(params);
        holder.ll_border.setLayoutParams(params);

        holder.iv_coupon.setPadding((int) context.getResources().getDimension(R.dimen.landing_10dp), (int) context.getResources().getDimension(R.dimen.landing_10dp),
                (int) context.getResources().getDimension(R.dimen.landing_10dp), (int) context.getResources().getDimension(R.dimen.landing_10dp));

        // Restores the highlight after a redraw and records this image as lastSelectedRow, so a
        // later setSelection can reset it.
        if (mSelection == position) {
            holder.iv_coupon.setAlpha((float) 0.5);
            holder.iv_coupon.setBackgroundColor(context.getResources().getColor(R.color.faint_green));
            lastSelectedRow = holder.iv_coupon;
        } else {
            holder.iv_coupon.setAlpha((float) 1.0);
            holder.iv_coupon.setBackgroundColor(context.getResources().getColor(R.color.white));
        }


        // The tag holds the coupon item rather than the holder, so code reacting to a tap can
        // recover the coupon from the row view.
        convertView.setTag(holder.item);
        setupItems(holder);
        return convertView;
    }

    class ViewHolder {
        private ClsCouponsListItem item;
        private ImageView iv_coupon;
        private LinearLayout ll_border;
    }

    private void setupItems(ViewHolder holder) {
        ClsCommons.loadImage(holder.item.getPromoImage(),
                holder.iv_coupon);

    }

}
