/*
 * Shows promotional coupons as image tiles in a list and tracks which single coupon is selected.
 * getView sizes each tile from the given width and the coupon's promo type, and loads its image.
 * setSelection toggles the highlight on the tapped row's border layout. The two methods share
 * mSelection and lastSelectedRow, so a redrawn row stays highlighted and a later tap can clear it.
 */
package com.sollatec.myposman.od.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.bot.adapteranditem.ClsCouponsListItem;

import java.util.ArrayList;

public class ClsOloCouponsListAdapter extends ArrayAdapter<ClsCouponsListItem>{
    private Context context;
    private int layoutResource;
    private ArrayList<ClsCouponsListItem> arylst_couponslistitem;
    private int width;
    /**
     * Index of the selected coupon, or -1 when none is selected.
     */
    int mSelection = -1;
    /**
     * Border layout currently drawn with the green highlight, or null when no row is highlighted.
     */
    private LinearLayout lastSelectedRow;

    ClsOloCouponsListAdapter(Context context, int layoutResource,
                             ArrayList<ClsCouponsListItem> arylst_couponslistitem, int globalHt,int width){
        super(context,layoutResource,arylst_couponslistitem);
        this.context = context;
        this.layoutResource = layoutResource;
        this.arylst_couponslistitem = arylst_couponslistitem;
        this.width = width;
        lastSelectedRow = null;
    }
    @Override
    public int getCount() {
        return arylst_couponslistitem.size();
    }

    @Override
    public ClsCouponsListItem getItem(int i) {
        return arylst_couponslistitem.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Toggles selection and returns the new selected index, or -1 if the tap cleared it. Tapping a
     * new row moves the highlight to it. Tapping the highlighted row again clears it and forgets
     * that row.
     */
    public int setSelection(int position, LinearLayout rowLayout)
    {
        // This branch only runs for a row other than the remembered one. In that case the check
        // further down cannot match, so a first tap selects and does not toggle straight back off.
        if(rowLayout != null && rowLayout != lastSelectedRow){
            mSelection = position;
            if(lastSelectedRow!=null)
                lastSelectedRow.setBackgroundResource(R.drawable.perferation_sq);
            rowLayout.setBackgroundResource(R.drawable.perferation_sq_green);
        }
        // Position 0 is also selected when nothing is selected yet.
        if(position==0 && mSelection ==-1){
            mSelection = position;
            rowLayout.setBackgroundResource(R.drawable.perferation_sq_green);
        }
        if(rowLayout == lastSelectedRow){
            mSelection = -1;
            rowLayout.setBackgroundResource(R.drawable.perferation_sq);
            // Nulling rowLayout makes the assignment below forget the row, so the next tap on it
            // selects it again.
            rowLayout = null;
        }

        lastSelectedRow = rowLayout;
        return mSelection;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the context must be an Activity for this cast.
        View row = ((Activity) context).getLayoutInflater().inflate(layoutResource, viewGroup, false);
        final ViewHolder holder = new ViewHolder();
        holder.item = arylst_couponslistitem.get(i);
        holder.iv_coupon = row.findViewById(R.id.iv_coupon);
        holder.ll_border = row.findViewById(R.id.ll_border);
        LinearLayout.LayoutParams imgparam = null;
        // Tile size comes from the promo type string. For example, with width 400: type 1 gives
        // 200x100, type 2 gives 200x200, type 3 gives 400x100, type 4 gives 400x200, type 5 gives
        // 400x300, and any other value gives 400x400.
        if (holder.item.getPromoTypeId().equalsIgnoreCase("1")) {
            //small rectangle
            imgparam = new LinearLayout.LayoutParams(this.width / 2,this.width/4);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_small_rect);
        }  else if (holder.item.getPromoTypeId().equalsIgnoreCase("2")) {
            //small square
            imgparam = new LinearLayout.LayoutParams(this.width / 2, this.width / 2);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_sq);
        }  else if (holder.item.getPromoTypeId().equalsIgnoreCase("3")) {
            //wide rectangle
            imgparam = new LinearLayout.LayoutParams(this.width, this.width / 4);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_small_rect);
        }  else if (holder.item.getPromoTypeId().equalsIgnoreCase("4")) {
            //wide rectangle, half as tall as wide
            imgparam = new LinearLayout.LayoutParams(this.width, this.width / 2);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_rect);
        }  else if (holder.item.getPromoTypeId().equalsIgnoreCase("5")) {
            //large rectangle, three quarters as tall as wide
            imgparam = new LinearLayout.LayoutParams(this.width, this.width / 4 * 3);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_rect);
        } else {
            //wide square
            imgparam = new LinearLayout.LayoutParams(this.width, this.width);
            holder.ll_border.setBackgroundResource(R.drawable.perferation_sq);
        }
        imgparam.gravity = Gravity.CENTER;
        holder.iv_coupon.setLayoutParams(imgparam);
        // The same params object sizes both the image and its border, so they match.
        holder.ll_border.setLayoutParams(imgparam);
        holder.iv_coupon.setPadding((int) this.context.getResources().getDimension(R.dimen.landing_10dp), (int) this.context.getResources().getDimension(R.dimen.landing_10dp),
                (int) this.context.getResources().getDimension(R.dimen.landing_10dp), (int) this.context.getResources().getDimension(R.dimen.landing_10dp));
        // The border background is set again here from the selection state, replacing the per-type
        // drawable chosen above. Recording the highlighted row lets setSelection clear it on the
        // next tap.
        if (mSelection == i) {
            holder.ll_border.setBackgroundResource(R.drawable.perferation_sq_green);
            lastSelectedRow = holder.ll_border;
        } else {
            holder.ll_border.setBackgroundResource(R.drawable.perferation_sq);
            holder.iv_coupon.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The coupon is stored on the row so click handlers can read it from the view.
        row.setTag(holder.item);
        setupItems(holder);
        return row;
    }

    private void setupItems(ViewHolder holder) {
        ClsCommons.loadImage(holder.item.getPromoImage(),holder.iv_coupon);
    }

    class ViewHolder{
        private LinearLayout ll_border;
        private ClsCouponsListItem item;
        private ImageView iv_coupon;
    }
}
