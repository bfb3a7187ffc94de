/*
 * Shows nearby restaurants in a list, with one freshly inflated row per item from the layout
 * resource given to the constructor. getView looks up the row's views into a ViewHolder, tags the
 * row with its ClsNearByRest and passes the holder to setupItems. setupItems writes the name,
 * location, distance in kilometres and a checked-in label, and loads the logo through
 * ClsCommons.loadImage. The Context must be an Activity, since rows are inflated through its
 * layout inflater.
 */
package com.sollatec.myposman.chkin.billdetails;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsNearByRest;
import com.sollatec.myposman.global.ClsCommons;

import java.util.ArrayList;

public class ClsNearByRestListAdapter extends ArrayAdapter<ClsNearByRest> {
    private Context mContext;
    private ArrayList<ClsNearByRest> lst_billDetails;
    private DisplayImageOptions options;
    /**
     * Inflated for every row, so it must contain each nearby_rest view id looked up in getView.
     */
    private int int_layoutResource;

    ClsNearByRestListAdapter(Context context, int int_layoutResource, ArrayList<ClsNearByRest> data) {
        super(context, int_layoutResource, data);
        mContext = context;
        this.int_layoutResource = int_layoutResource;
        this.lst_billDetails = data;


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
    public ClsNearByRest getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = ((Activity) mContext).getLayoutInflater().inflate(this.int_layoutResource, parent, false);
        ViewHolder tempHolder = new ViewHolder();
        tempHolder.item = lst_billDetails.get(position);
        tempHolder.iv_resturant_logo = row.findViewById(R.id.iv_resturant_logo_nearby_rest);
        tempHolder.txt_rest_name = row.findViewById(R.id.txt_rest_name_nearby_rest);
        tempHolder.txt_contactno = row.findViewById(R.id.txt_contactno_nearby_rest);
        tempHolder.txt_status_bilamt_paidbilamt = row.findViewById(R.id.txt_status_bilamt_paidbilamt_nearby_rest);
        tempHolder.txt_billno = row.findViewById(R.id.txt_billno_nearby_rest);

        // The tag is the item itself, not the holder, so code given the row view can read back its
        // ClsNearByRest with getTag().
        row.setTag(tempHolder.item);
        setupItems(tempHolder);
        return row;
    }

    private void setupItems(ViewHolder tempHolder) {
        tempHolder.txt_rest_name.setText(tempHolder.item.getRestaurantName());
        tempHolder.txt_contactno.setText(tempHolder.item.getLocation());

        try {
            // getDistance holds metres as text: "1530" becomes 1.53 and shows as "1.5 Km". Text
            // that does not parse is logged, and the field keeps its layout text.
            double distanceInMeters = Double.valueOf(tempHolder.item.getDistance());
            double distanceInKm = distanceInMeters / 1000;
            tempHolder.txt_billno.setText(String.format("%.1f", distanceInKm) + " Km");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Only StatusFlag 1 shows "Checked In"; any other value shows an empty label.
        if (tempHolder.item.getStatusFlag() == 1) {
            tempHolder.txt_status_bilamt_paidbilamt.setText("Checked In");
        } else {
            tempHolder.txt_status_bilamt_paidbilamt.setText("");
        }

        ClsCommons.loadImage(tempHolder.item.getRestaurantLogo(), tempHolder.iv_resturant_logo);
    }

    /**
     * Groups one row's item and views for a single getView call; it is not kept for reuse.
     */
    private class ViewHolder {
        private ClsNearByRest item;
        private ImageView iv_resturant_logo;
        private TextView txt_rest_name, txt_contactno, txt_status_bilamt_paidbilamt, txt_billno;

    }
}
