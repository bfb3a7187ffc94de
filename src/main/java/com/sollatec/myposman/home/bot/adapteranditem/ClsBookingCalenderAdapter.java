/*
 * Fills a list of upcoming bookings, one row per item, with the restaurant name, location, a time
 * and party-size line, the booking id and the restaurant logo. getView inflates a row, puts its
 * views and item in a holder and passes it to setupItems. setupItems writes the text and starts an
 * asynchronous logo load through Universal Image Loader from a blob URL. The context has to be an
 * Activity, because its layout inflater is used.
 */
package com.sollatec.myposman.home.bot.adapteranditem;

import com.sollatec.myposman.global.ClsCommons;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.ClsBookingCalenderFragment;

import java.util.ArrayList;

public class ClsBookingCalenderAdapter extends ArrayAdapter<ClsBookingCalenderItem> {

    private Context context;
    private ArrayList<ClsBookingCalenderItem> listBookingCalendar;

    private int layoutResource;
    private DisplayImageOptions options;

    public ClsBookingCalenderAdapter(Context context, int layoutResource,
                                     ArrayList<ClsBookingCalenderItem> listBookingCalendar, ClsBookingCalenderFragment fragment) {
        super(context, layoutResource, listBookingCalendar);
        this.context = context;
        this.layoutResource = layoutResource;
        this.listBookingCalendar = listBookingCalendar;
        // The placeholder shows while loading, for an empty URI and on failure; images are cached
        // in memory and on disk, and the displayer rounds corners with a radius of 1.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi).showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public ClsBookingCalenderItem getItem(int position) {
        return listBookingCalendar.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;

        // convertView is replaced, so every call inflates and tags a new row.
        view = ((Activity) context).getLayoutInflater().inflate(layoutResource, parent, false);
        holder = new ViewHolder();
        holder.item = getItem(position);
        holder.txt_restaurant_name = (TextView) view.findViewById(R.id.txt_restaurant_name);
        holder.txt_address = (TextView) view.findViewById(R.id.txt_address);
        holder.txt_date_time_nop = (TextView) view.findViewById(R.id.txt_date_time_nop);
        holder.iv_rest_logo = (ImageView) view.findViewById(R.id.iv_rest_logo);
        holder.txt_booking_id = (TextView) view.findViewById(R.id.txt_booking_id);

        view.setTag(holder);
        setupItems(holder, view);
        return view;
    }

    public void setupItems(final ViewHolder holder, final View view) {


        holder.txt_restaurant_name.setText(holder.item.getRestaurantName());
        holder.txt_address.setText("@ " + holder.item.getLocation());
        try {
            // Dots in the time become colons, so a time of 19.30 with pax 4 ends in "19:30  |  4
            // People". If getTime returns null, replace throws and the catch writes the same line
            // with the raw value.
            holder.txt_date_time_nop.setText(holder.item.getDate() + "  |  " + holder.item.getTime().replace(".", ":") + "  |  " + holder.item.getPax() + " People");
        } catch (Exception e) {
            holder.txt_date_time_nop.setText(holder.item.getDate() + "  |  " + holder.item.getTime() + "  |  " + holder.item.getPax() + " People");
            e.printStackTrace();
        }
        holder.txt_booking_id.setText("Booking ID: " + holder.item.getReservationId());


        String image = holder.item.getRestaurantlogo();
        try {
            CloudStorageAccount storageAccount;
            CloudBlobContainer container;
            String _imgPath = "";
            try {
                storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                container = blobClient.getContainerReference("fmstorage");
                // The logo URL is the URI of the container named fmstorage, a slash and the logo
                // name. If parsing the connection string throws, no load starts and the logo view
                // stays as inflated.
                _imgPath = container.getUri().toString() + "/" + image;

                ImageLoader.getInstance().displayImage(_imgPath, holder.iv_rest_logo, options, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Selecting the name view lets it scroll as a marquee when its layout enables that.
        holder.txt_restaurant_name.setSelected(true);

    }

    /**
     * Per-row state: the item and its views, stored as the row's tag.
     */
    class ViewHolder {
        private ClsBookingCalenderItem item;
        private TextView txt_restaurant_name, txt_address, txt_date_time_nop, txt_booking_id;
        private ImageView iv_rest_logo;
    }

}
