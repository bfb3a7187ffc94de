/*
 * Shows one row per CustomerDtl in a RecyclerView, with labelled email, mobile and name, plus a
 * send button. When isIRD is 1, the button appears only for a usable mobile number; for any other
 * value it appears on every row. A click passes that row's mobile, name and customer id to
 * callSendSMSUrl on the hosting AddCustomerDetailsActivity, so the Context given to the
 * constructor must be that activity.
 */
package com.sollatec.myposman.owners.online.ordering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.owners.online.ordering.AddCustomerDetailsActivity;
import com.sollatec.myposman.owners.online.ordering.MyPojo.CustomerDtl;

import java.util.ArrayList;

public class ClsQRCustDetailAdapter extends RecyclerView.Adapter<ClsQRCustDetailAdapter.ClsQrDetailHolder> {


    /**
     * Kept by reference, not copied, so the caller's later edits to this list show up when rows
     * are next bound.
     */
    ArrayList<CustomerDtl> ary_ClsQRCustomerDetails;

    Context context;
    /**
     * Only the value 1 changes button behaviour; any other value leaves the button visible on
     * every row.
     */
    int isIRD;

    public ClsQRCustDetailAdapter(ArrayList<CustomerDtl> ary_QRCustDetails,Context mContext, int IsIRD) {
        ary_ClsQRCustomerDetails = ary_QRCustDetails;
        context = mContext;
        isIRD = IsIRD;

    }

    @Override
    public ClsQrDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.row_qr_cust_details, parent, false);
        return new ClsQrDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClsQrDetailHolder holder, final int position) {

        try {
            // A null field prints as the word null after its label, for example "Mobile No :
            // null".
            holder.txt_qr_cust_email.setText("Email : "+ary_ClsQRCustomerDetails.get(position).getEmailId());
            holder.txt_qr_cust_mobile.setText("Mobile No : "+ary_ClsQRCustomerDetails.get(position).getMobile());
            holder.txt_qr_cust_name.setText("Cust Name : "+ary_ClsQRCustomerDetails.get(position).getName());

            //check qr rest is IRD or not
            if (isIRD == 1) {
                // For isIRD 1, the send button is hidden when the mobile is empty or the literal
                // "0000000000". A null mobile is treated the same as an empty one.
                if (ary_ClsQRCustomerDetails.get(position).getMobile() == null || ary_ClsQRCustomerDetails.get(position).getMobile().equalsIgnoreCase("")||ary_ClsQRCustomerDetails.get(position).getMobile().equalsIgnoreCase("0000000000")) {
                    holder.btn_send_url.setVisibility(View.GONE);
                } else {
                    holder.btn_send_url.setVisibility(View.VISIBLE);
                }
            } else {
                holder.btn_send_url.setVisibility(View.VISIBLE);
            }


            // The listener reads the list at click time, using the position captured when the row
            // was bound. The cast throws ClassCastException if the context is another type, and
            // that throw happens outside this try block because onClick runs later.
            holder.btn_send_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AddCustomerDetailsActivity)context).callSendSMSUrl(ary_ClsQRCustomerDetails.get(position).getMobile(),
                            ary_ClsQRCustomerDetails.get(position).getName(),ary_ClsQRCustomerDetails.get(position).getCustomerId()
                    );
                }
            });

        }catch (Exception ex)
        {
            // Any bind failure, such as an index past the end of the list, is printed, and the row
            // keeps whatever an earlier bind left in its views.
            ex.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return ary_ClsQRCustomerDetails.size();
    }

    public class ClsQrDetailHolder extends RecyclerView.ViewHolder {
        private TextView txt_qr_cust_email,txt_qr_cust_mobile,txt_qr_cust_name;
        private Button btn_send_url;

        public ClsQrDetailHolder(View itemView) {
            super(itemView);

            txt_qr_cust_email = (TextView) itemView.findViewById(R.id.txt_qr_cust_email);
            txt_qr_cust_mobile = (TextView) itemView.findViewById(R.id.txt_qr_cust_mobile);
            txt_qr_cust_name = (TextView) itemView.findViewById(R.id.txt_qr_cust_name);

            btn_send_url = (Button)itemView.findViewById(R.id.btn_send_url);
        }
    }


}
