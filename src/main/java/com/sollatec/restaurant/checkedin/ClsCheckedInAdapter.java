package com.sollatec.restaurant.checkedin;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsChkdInUsers;
import com.sollatec.myposman.global.ClsCommons;

import java.util.ArrayList;

/**
 * Rows of the checked-in and checked-out lists of ClsCheckedInListFragment: customer image, name,
 * contact number and the bill sent so far. A customer who asked for the bill (BlinkFlag) blinks
 * until the owner handles the row; row taps are handled by the list fragment.
 */
public class ClsCheckedInAdapter extends BaseAdapter {

    private final FragmentActivity mActivity;
    private final int int_layoutResource;
    private final ArrayList<ClsChkdInUsers> lst_chkd_in_users;

    ClsCheckedInAdapter(FragmentActivity activity, int int_layoutResource, ArrayList<ClsChkdInUsers> lst_chkd_in_users,
                        ClsCheckedInListFragment objListFragment) {
        this.mActivity = activity;
        this.int_layoutResource = int_layoutResource;
        this.lst_chkd_in_users = lst_chkd_in_users;
    }

    @Override
    public int getCount() {
        return lst_chkd_in_users.size();
    }

    @Override
    public ClsChkdInUsers getItem(int position) {
        return lst_chkd_in_users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empties the adapter's own list. The fragment replaces its list field on every load, so this
     * only clears the rows shown until the next adapter is set.
     */
    public void clear() {
        lst_chkd_in_users.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(int_layoutResource, parent, false);
            holder = new ViewHolder();
            holder.ll_parent_blink = convertView.findViewById(R.id.ll_parent_blink);
            holder.iv_cust_image = convertView.findViewById(R.id.iv_cust_image);
            holder.txt_cust_name = convertView.findViewById(R.id.txt_cust_name);
            holder.txt_cust_contactno = convertView.findViewById(R.id.txt_cust_contactno);
            holder.txt_cust_bill = convertView.findViewById(R.id.txt_cust_bill);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClsChkdInUsers item = lst_chkd_in_users.get(position);
        holder.txt_cust_name.setText(item.getName());
        holder.txt_cust_contactno.setText(item.getContactNo() != null ? item.getContactNo() : "");

        holder.iv_cust_image.setImageResource(R.drawable.no_image_hdpi);
        ClsCommons.loadImage(item.getCustomerImage(), holder.iv_cust_image);

        // The bill line shows what was sent: bill number, amount and what is paid of it.
        if (item.getBillno() != null && !item.getBillno().isEmpty()) {
            try {
                holder.txt_cust_bill.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "Rupee_Foradian.ttf"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.txt_cust_bill.setText("Bill #: " + item.getBillno() + "   Amt: `" + String.format("%.2f", item.getBillAmount())
                    + "   Paid: `" + String.format("%.2f", item.getPaidBillAmount()));
            holder.txt_cust_bill.setVisibility(View.VISIBLE);
        } else {
            holder.txt_cust_bill.setVisibility(View.GONE);
        }

        // A bill request (or a payment to acknowledge) makes the row blink; otherwise the row is
        // plain white.
        if (item.isBool_blink()) {
            holder.ll_parent_blink.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.row_blink));
        } else {
            holder.ll_parent_blink.clearAnimation();
            holder.ll_parent_blink.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout ll_parent_blink;
        ImageView iv_cust_image;
        TextView txt_cust_name, txt_cust_contactno, txt_cust_bill;
    }
}
