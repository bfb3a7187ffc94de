/*
 * Lists coupon board entries, each showing the customer image, name and coupon code, plus the
 * redeemed date when the coupon flag is 2. getView reuses recycled rows through a ViewHolder kept
 * in the row tag, and looks up the views again on every call. The image is loaded through
 * ClsCommons.loadImage. Dates are parsed with ClsCommons' formatter and shown as day, short month
 * name and year.
 */
package com.sollatec.restaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCouponBoardCountDetail;
import com.sollatec.myposman.global.ClsCommons;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ClsCouponBoardCountDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Only the value 2 has an effect: it shows the redeemed date line.
     */
    private int intCouponFlag;

    private List<ClsCouponBoardCountDetail> lstCouponBoardCountDeatil;


    ClsCouponBoardCountDetailAdapter(Context context, List<ClsCouponBoardCountDetail> lstCouponBoardCountDeatil, int intCouponFlag) {
        this.mContext = context;
        this.lstCouponBoardCountDeatil = lstCouponBoardCountDeatil;
        this.intCouponFlag = intCouponFlag;
    }

    @Override
    public int getCount() {
        return lstCouponBoardCountDeatil.size();
    }

    @Override
    public Object getItem(int position) {
        return lstCouponBoardCountDeatil.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and stores a new holder in its tag. Recycled rows
        // take that holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Fails at once with NullPointerException if the inflater service is not available.
            Objects.requireNonNull(inflater);
            convertView = inflater.inflate(R.layout.view_coupon_board_detail, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName = (TextView) convertView.findViewById(R.id.txtCustName);
        holder.txtCouponCode = (TextView) convertView.findViewById(R.id.txtCouponCode);
        holder.txtDate = (TextView) convertView.findViewById(R.id.txtRedeemDate);

        holder.ivProfile = (ImageView) convertView.findViewById(R.id.ivCustProfile);

        // Null fields, and an empty image name, clear their view, so a recycled row does not keep
        // the image or text from the earlier row it showed.
        if(lstCouponBoardCountDeatil.get(position).getCustomerImage()!= null && !lstCouponBoardCountDeatil.get(position).getCustomerImage().trim().isEmpty()){
            ClsCommons.loadImage(lstCouponBoardCountDeatil.get(position).getCustomerImage(),holder.ivProfile);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivProfile);
            holder.ivProfile.setImageDrawable(null);
        }

        if(lstCouponBoardCountDeatil.get(position).getName()!=null){
            holder.txtName.setText(lstCouponBoardCountDeatil.get(position).getName());
        } else {
            holder.txtName.setText("");
        }

        if(lstCouponBoardCountDeatil.get(position).getCouponCode()!=null){
            holder.txtCouponCode.setText("Coupon Code: " +lstCouponBoardCountDeatil.get(position).getCouponCode());
        } else {
            holder.txtCouponCode.setText("");
        }

        // For other flags the date view's visibility and text are left untouched, so it keeps
        // whatever the layout or a recycled row set.
        if(intCouponFlag == 2){
            holder.txtDate.setVisibility(View.VISIBLE);
            if(lstCouponBoardCountDeatil.get(position).getDateOdRedeem()!=null){
                holder.txtDate.setText("Redeemed Date: " +convertDate(lstCouponBoardCountDeatil.get(position).getDateOdRedeem()));
            } else {
                holder.txtDate.setText("");
            }
        }

        return convertView;
    }

    /**
     * Parses with the formatter from ClsCommons.getddMMyyyy and formats as "dd MMM yyyy" in the
     * default locale. An unparseable string returns "", so the row shows only the "Redeemed Date:
     * " label.
     */
    private String convertDate(String dateToBeConverted) {
        Date date;
        try {
            date = ClsCommons.getddMMyyyy().parse(dateToBeConverted);
            // A new SimpleDateFormat on each call, because the class is not thread-safe to share.
            SimpleDateFormat convertFormat = new SimpleDateFormat("dd MMM yyyy");
            return convertFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    class ViewHolder {

        TextView txtName,txtCouponCode,txtDate;
        ImageView ivProfile;
    }
}
