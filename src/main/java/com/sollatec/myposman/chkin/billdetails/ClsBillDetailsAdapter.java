/*
 * Builds rows for a list that mixes bills and top-ups, choosing the layout for each item by its
 * Flag. Items with Flag 1 get a bill row showing name, location, bill number with date and time,
 * amounts formatted to two decimals and a payment-mode icon. A bill row also blinks when flagged
 * and not yet "Success", and shows a customer image fetched from Azure blob storage through
 * Universal Image Loader. Every other Flag gets a simpler top-up row with the raw amount and the
 * date. The Context passed in must be an Activity, since rows are inflated through its layout
 * inflater.
 */
package com.sollatec.myposman.chkin.billdetails;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

import java.util.ArrayList;

public class ClsBillDetailsAdapter extends ArrayAdapter<ClsBillDetailsItem> {
    /**
     * Cast to Activity in getView to reach its layout inflater.
     */
    private Context mContext;
    /**
     * The same list the superclass holds; getView and getItemViewType read items from it by
     * position.
     */
    private ArrayList<ClsBillDetailsItem> lst_billDetails;
    private DisplayImageOptions options;

    ClsBillDetailsAdapter(Context context, int int_layoutResource, ArrayList<ClsBillDetailsItem> data) {
        super(context, int_layoutResource, data);
        mContext = context;
        this.lst_billDetails = data;


        // The placeholder image shows while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk and drawn with 1-pixel rounded corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.no_image_hdpi) // resource
                // or
                // drawable
                .showImageOnFail(R.drawable.no_image_hdpi) // resource
                // or
                // drawable
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)).build();

    }

    @Override
    public ClsBillDetailsItem getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Two view types, matching the two values getItemViewType can return, so the list keeps bill
     * and top-up rows apart when recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Flag 1 maps to the bill row (type 1); any other value, including 0 or a negative, maps to
     * the top-up row (type 0).
     */
    @Override
    public int getItemViewType(int position) {
        if (lst_billDetails.get(position).getFlag() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * A new row is inflated on every call instead of reusing convertView, so the animation,
     * background and icon set for one item never carry over to another.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        ClsBillDetailsItem item = lst_billDetails.get(position);
        if (getItemViewType(position) == 1) {
            rootView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_bill_details, parent, false);
            ImageView iv_restLogo = rootView.findViewById(R.id.iv_resturant_logo);
            TextView txt_rest_name = rootView.findViewById(R.id.txt_rest_name);
            TextView txt_contactno = rootView.findViewById(R.id.txt_contactno);
            TextView txt_status_bilamt_paidbilamt = rootView.findViewById(R.id.txt_status_bilamt_paidbilamt);
            TextView txt_billno = rootView.findViewById(R.id.txt_billno);
            LinearLayout ll_parent_blink = rootView.findViewById(R.id.ll_parent_blink);

            ImageView iPayMode = rootView.findViewById(R.id.iv_paymode);



            // MBK shows the icon with the image from the row layout, JM shows it with the jio
            // drawable, and any other type hides it.
            if (item.getPaymentType().equals("MBK")) {
                iPayMode.setVisibility(View.VISIBLE);
            } else if (item.getPaymentType().equals("JM")) {
                iPayMode.setVisibility(View.VISIBLE);
                iPayMode.setImageResource(R.drawable.jio);
            } else
                iPayMode.setVisibility(View.GONE);

            txt_rest_name.setText(item.getName());
            txt_contactno.setText(item.getLocation());
            txt_billno.setText("Bill #: " + item.getBillNo() + "  |  " + item.getCreatedOn() + "  " + item.getCreatedOnTime());
            try {
                // The amount text uses backticks, which are drawn by this asset font. If loading
                // fails, the default typeface is kept and the backticks show as typed.
                txt_status_bilamt_paidbilamt.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "Rupee_Foradian.ttf"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: a BillAmount of "12.5" becomes "12.50"; text that does not parse is logged
            // and the amount shows as "0".
            String billAmt = "0";
            try {
                billAmt = String.format("%.2f", Float.parseFloat(item.getBillAmount()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String paidBillAmt = "0";
            try {
                paidBillAmt = String.format("%.2f", Float.parseFloat(item.getPaidBillAmount()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Produces text such as "Amt: `12.50   Paid: `0   " followed by the item's status,
            // with three spaces between the parts.
            txt_status_bilamt_paidbilamt.setText("Amt: `" + billAmt + "   Paid: `" + paidBillAmt + "   " + item.getStatus());

            // Only flagged rows whose status is not "Success" (in any letter case) blink. Every
            // other row has its animation cleared and a white background.
            if (item.isBlinkFlag()) {
                if (!item.getStatus().equalsIgnoreCase("Success")) {
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.row_blink);
                    ll_parent_blink.startAnimation(anim);
                } else {
                    ll_parent_blink.clearAnimation();
                    ll_parent_blink.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            } else {
                ll_parent_blink.clearAnimation();
                ll_parent_blink.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // The blob address is the container URI, then "/", then the item's image name. Any
            // failure while building it is logged, and the row keeps the image from its layout.
            String imgPath = item.getCustomerImage();
            try {
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(
                        ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                String imagePath = container.getUri().toString() + "/" + imgPath;

                ImageLoader.getInstance().displayImage(imagePath, iv_restLogo, options, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Top-up rows show the bill amount as stored, without the two-decimal formatting used
            // on bill rows.
            rootView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_topup_details, parent, false);
            TextView txt_topup_amt = rootView.findViewById(R.id.txt_topup_amt);
            TextView txt_status_topup_datetime = rootView.findViewById(R.id.txt_status_topup_datetime);
            try {
                txt_topup_amt.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                        "Rupee_Foradian.ttf"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            txt_topup_amt
                    .setText("Amt: `" + item.getBillAmount());
            // Date and time are joined by two spaces, as on the bill row.
            txt_status_topup_datetime.setText(item.getCreatedOn() + "  " + item.getCreatedOnTime());
        }
        return rootView;
    }

}
