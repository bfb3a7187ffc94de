/*
 * Binds bill and top-up records to list rows, choosing between two layouts by each item's flag:
 * flag 1 gives a bill row and any other value a top-up row. getItemViewType picks the layout and
 * getViewTypeCount declares both. getView inflates a new row on every call, fills in the amount
 * and date text, and applies a font from assets. For bill rows it also sets a blink animation and
 * shows either a fixed logo or a profile image, loaded from a blob container URL through the
 * shared ImageLoader with the options built in the constructor.
 */
package com.sollatec.dishcowallet;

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
import com.sollatec.myposman.chkin.billdetails.ClsBillDetailsItem;
import com.sollatec.myposman.global.ClsCommons;

import java.util.ArrayList;

public class ClsOwnerTxnHistoryAdapter extends ArrayAdapter<ClsBillDetailsItem> {

    private Context mContext;
    private ArrayList<ClsBillDetailsItem> lst_billDetails;
    /**
     * Shared by every image load: the loading, empty-URI and failure states all show the same
     * placeholder, and images are cached in memory and on disk.
     */
    private DisplayImageOptions options;

    /**
     * The list is both handed to ArrayAdapter and kept here, because getItemViewType and getView
     * read it directly by position.
     */
    ClsOwnerTxnHistoryAdapter(Context context, int resource, ArrayList<ClsBillDetailsItem> lst_billDetails) {
        super(context, resource, lst_billDetails);
        mContext = context;
        this.lst_billDetails = lst_billDetails;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();
    }

    @Override
    public ClsBillDetailsItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: flag 1 gives type 1, a bill row; flag 0 or 2 gives type 0, a top-up row.
        return (lst_billDetails.get(position).getFlag() == 1) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int rowType = getItemViewType(position);
        ClsBillDetailsItem itemdetails = lst_billDetails.get(position);
        View rowView = null;
        switch (rowType) {

            case 0:
                // The cast to Activity means this adapter has to be built with an Activity
                // context.
                rowView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_topup_details, parent, false);
                TextView txt_topup_amt = (TextView) rowView.findViewById(R.id.txt_topup_amt);
                TextView txt_status_topup_datetime = (TextView) rowView.findViewById(R.id.txt_status_topup_datetime);
                // A failure to load the font is only logged, and the text keeps its default
                // typeface.
                try {
                    Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
                    txt_topup_amt.setTypeface(tf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                txt_topup_amt.setText("Amt: `" + itemdetails.getBillAmount());
                txt_status_topup_datetime.setText(itemdetails.getCreatedOn() + "  " + itemdetails.getCreatedOnTime());
                break;

            case 1:
                rowView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_bill_details, parent, false);
                ImageView iv_resturant_logo = (ImageView) rowView.findViewById(R.id.iv_resturant_logo);
                TextView txt_rest_name = (TextView) rowView.findViewById(R.id.txt_rest_name);
                TextView txt_contactno = (TextView) rowView.findViewById(R.id.txt_contactno);
                final TextView txt_status_bilamt_paidbilamt = (TextView) rowView.findViewById(R.id.txt_status_bilamt_paidbilamt);
                TextView txt_billno = (TextView) rowView.findViewById(R.id.txt_billno);
                LinearLayout ll_parent_blink = (LinearLayout) rowView.findViewById(R.id.ll_parent_blink);
                txt_billno.setText("Bill #: " + itemdetails.getBillNo() + "  |  " + itemdetails.getCreatedOn() + "  " + itemdetails.getCreatedOnTime());
                try {
                    Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
                    txt_status_bilamt_paidbilamt.setTypeface(tf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                txt_status_bilamt_paidbilamt.setText("Amt: `" + itemdetails.getBillAmount() + "   Paid: `" + itemdetails.getPaidBillAmount() + "   " + itemdetails.getStatus());
                // A row blinks only when the blink flag is set and the status is not "Success",
                // ignoring case. For example, blink flag true with status "Pending" blinks, but
                // with "SUCCESS" it does not. In every other case any running animation is cleared
                // and the background set to white.
                if (itemdetails.isBlinkFlag()) {
                    if (!itemdetails.getStatus().equalsIgnoreCase("Success")) {
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.row_blink);
                        ll_parent_blink.startAnimation(animation);
                    } else {
                        ll_parent_blink.clearAnimation();
                        ll_parent_blink.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                } else {
                    ll_parent_blink.clearAnimation();
                    ll_parent_blink.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                // A customer id of "0" selects the fixed drawable logo and one payment label. Any
                // other id gets the other label and loads the customer's image.
                if (itemdetails.getCustomerId().equals("0")) {
                    iv_resturant_logo.setImageResource(R.drawable.ic_powered_by_mbk_xhdpi);
                    txt_rest_name.setText(itemdetails.getContactNo());
                    txt_contactno.setText("Paid via MobiKwik");
                } else {
                    txt_rest_name.setText(itemdetails.getContactNo());
                    txt_contactno.setText("Paid via DishCo");

                    String customerImage = itemdetails.getCustomerImage();
                    try {
                        // The URL is the container URI, then "/", then the stored image name; the
                        // connection string is parsed again for each bill row drawn. Any failure
                        // here is only logged, and no image load starts.
                        CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                        CloudBlobClient cloudBlobClient = storageAccount.createCloudBlobClient();
                        CloudBlobContainer publicContainer = cloudBlobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                        String strURlprofile = publicContainer.getUri().toString() + "/" + customerImage;
                        // Loads asynchronously through the ImageLoader singleton, which has to be
                        // initialised before displayImage is called.
                        ImageLoader.getInstance().displayImage(strURlprofile, iv_resturant_logo, options, null);
                    } catch (Exception e) {
                        // Output the stack trace.
                        e.printStackTrace();
                    }

                }
                break;
        }
        return rowView;
    }
}
