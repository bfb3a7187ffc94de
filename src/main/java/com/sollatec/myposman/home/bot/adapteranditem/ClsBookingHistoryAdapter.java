/*
 * Fills a list of past bookings with rows like the calendar adapter's, plus a confirmed or
 * cancelled status icon and a Feedback link. Tapping the link saves the row's restaurant details
 * in the session, then switches the home activity's content to the dynamic feedback fragment.
 * Logos load asynchronously through Universal Image Loader from the container named by
 * ClsCommons.BLOB_IMAGE_PATH.
 */
package com.sollatec.myposman.home.bot.adapteranditem;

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
import com.sollatec.myposman.feedback.ClsDynamicViewFragment;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;

public class ClsBookingHistoryAdapter extends ArrayAdapter<ClsBookingHistoryItem> {

    private Context context;
    private ArrayList<ClsBookingHistoryItem> listBookingHistory;
    private int layoutResource;
    private DisplayImageOptions options;
    /**
     * Replaced by a new SessionManager on every getView call; click listeners read this field only
     * when tapped, so they use the latest instance, not the one made with their row.
     */
    private SessionManager mSession;

    public ClsBookingHistoryAdapter(Context context, int layoutResource,
                                    ArrayList<ClsBookingHistoryItem> listBookingCalender) {
        super(context, layoutResource, listBookingCalender);
        this.context = context;
        this.layoutResource = layoutResource;
        this.listBookingHistory = listBookingCalender;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi).showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public ClsBookingHistoryItem getItem(int position) {
        return listBookingHistory.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        mSession = new SessionManager(context);

        // The row and holder are new on each call, so the listener set in setupItems is bound to
        // this row and position only.
        view = ((Activity) context).getLayoutInflater().inflate(layoutResource, parent, false);
        holder = new ViewHolder();
        holder.item = getItem(position);
        holder.txt_restaurant_name = (TextView) view.findViewById(R.id.txt_restaurant_name);
        holder.txt_address = (TextView) view.findViewById(R.id.txt_address);
        holder.txt_date_time_nop = (TextView) view.findViewById(R.id.txt_date_time_nop);
        holder.iv_rest_logo = (ImageView) view.findViewById(R.id.iv_rest_logo);
        holder.txt_booking_id = (TextView) view.findViewById(R.id.txt_booking_id);

        holder.imv_bking_status = (ImageView) view.findViewById(R.id.imv_bking_status);
        holder.txt_give_feedback = (TextView) view.findViewById(R.id.txt_give_feedback);

        view.setTag(holder);
        // The position goes along so the click listener can read the item back from the list by
        // index.
        setupItems(holder, view, position);
        return view;
    }

    public void setupItems(final ViewHolder holder, View view, final int position) {


        holder.txt_restaurant_name.setText(holder.item.getRestaurantName());
        holder.txt_address.setText("@ " + holder.item.getLocation());
        try {
            // Dots in the time become colons; a null time makes replace throw, and the catch
            // prints the raw value.
            holder.txt_date_time_nop.setText(holder.item.getDate() + "  |  " + holder.item.getTime().replace(".", ":") + "  |  " + holder.item.getPax() + " People");
        } catch (Exception e) {
            holder.txt_date_time_nop.setText(holder.item.getDate() + "  |  " + holder.item.getTime() + "  |  " + holder.item.getPax() + " People");
            e.printStackTrace();
        }
        holder.txt_booking_id.setText("Booking ID: " + holder.item.getReservationId());

        // contains is case-sensitive, so a status such as Booking Confirmed shows the confirm icon
        // and every other status shows the cancel icon; a null status throws out of getView.
        if (holder.item.getStatus().contains("Confirmed")) {
            holder.imv_bking_status.setVisibility(View.VISIBLE);
            holder.imv_bking_status.setImageResource(R.drawable.bot_confirm);
        } else {
            holder.imv_bking_status.setVisibility(View.VISIBLE);
            holder.imv_bking_status.setImageResource(R.drawable.bot_cancel);
        }


        String image = holder.item.getRestaurantlogo();
        try {
            CloudStorageAccount storageAccount;
            CloudBlobContainer container;
            String _imgPath = "";
            try {
                storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                // The logo URL is the container URI, a slash and the logo name; any failure here
                // is caught and leaves the logo view as inflated.
                _imgPath = container.getUri().toString() + "/" + image;

                ImageLoader.getInstance().displayImage(_imgPath, holder.iv_rest_logo, options, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.txt_restaurant_name.setSelected(true);
        holder.txt_give_feedback.setText("Feedback");

        // hide the feedback option when the restaurant has feedback disabled
        if (listBookingHistory.get(position).getFeedBackFacility() != null && listBookingHistory.get(position).getFeedBackFacility().equalsIgnoreCase("0")) {
            // Only the string 0, such as a value of 0 against 1, hides the link; null or any other
            // value keeps it visible.
            holder.txt_give_feedback.setVisibility(View.GONE);
        } else {
            holder.txt_give_feedback.setVisibility(View.VISIBLE);
        }

        holder.txt_give_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the logo, name, location, restaurant id and the fixed code 003 before the
                // fragment switch, so they are already in the session when the feedback fragment
                // is shown.
                mSession.createRestaurantDetailsforfeedbackSession(listBookingHistory.get(position).getRestaurantlogo(), listBookingHistory.get(position).getRestaurantName(), listBookingHistory.get(position).getLocation(),
                        listBookingHistory.get(position).getRestaurantId(), "003");
                mSession.createOwnersidefeedback("no");
                ClsDynamicViewFragment fragmentdynmacfeedback = new ClsDynamicViewFragment();
                // Navigation goes through the static accessor of ClsRestaurantHomeActivity, not
                // this adapter's context.
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentdynmacfeedback);

            }
        });
    }

    /**
     * Per-row state; every getView builds a fresh holder and tags the row with it.
     */
    class ViewHolder {
        private ClsBookingHistoryItem item;
        private TextView txt_restaurant_name, txt_address, txt_date_time_nop, txt_booking_id, txt_give_feedback;
        private ImageView iv_rest_logo, imv_bking_status;
    }


}
