/*
 * Feeds a list view of table bookings: each row shows the customer name, reservation date, time
 * and party size, booking id, status, a coupon badge and a profile photo that Universal Image
 * Loader loads from an Azure blob container URL. Rows are read from lstTableBoard, while
 * lstFilterTableBoard keeps the list given to the constructor, so ValueFilter always matches names
 * against the full set and swaps its result into lstTableBoard before notifying the view.
 * AsyncCallDownloadImages is a separate path that downloads a named blob into the cache directory,
 * sets it on an ImageView and resizes one side of the view to keep the image's aspect ratio.
 */
package com.sollatec.myposman.bot.diary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsTableBoardList;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.keyutil.Utility;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsBOTBoardDetailAdapter extends BaseAdapter implements Filterable{
    /**
     * The list currently shown; replaced by each filter result.
     */
    private List<ClsTableBoardList> lstTableBoard;
    /**
     * Starts as the same object as lstTableBoard and is never reassigned, so every query searches
     * all rows and an empty query restores them.
     */
    private List<ClsTableBoardList> lstFilterTableBoard;
    private Context mContext;
    private ValueFilter valueFilter;
    private int intType;
    private DisplayImageOptions options;

    ClsBOTBoardDetailAdapter(Context context, List<ClsTableBoardList> lstTableBoardDiary, int intActiontype) {
        this.mContext= context;
        this.lstTableBoard= lstTableBoardDiary;
        this.lstFilterTableBoard= lstTableBoardDiary;
        this.intType= intActiontype;
        // The same placeholder covers loading, empty URIs and failures; images are cached in
        // memory and on disk, EXIF orientation is applied and corners are rounded by 1 pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();        }

    @Override
    public int getCount() {
        // Counts the filtered list, so after a filter only matching rows exist for the view.
        return lstTableBoard.size();
    }

    @Override
    public Object getItem(int i) {
        return lstTableBoard.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id refers to a different booking once the filter
        // changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call inflates a new row and a new holder.
        ViewHolder holder= new ViewHolder();
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.view_table_board, parent, false);

        view.setTag(holder);

        holder.ivProfile= view.findViewById(R.id.iv_profilePic);
        holder.txtName= view.findViewById(R.id.txtName);
        holder.txtDtTimePax= view.findViewById(R.id.txtDateTimePax);
		holder.txtBookingId= view.findViewById(R.id.txtBookingId);
        holder.txtBookingStatus= view.findViewById(R.id.txtBookingStatus);
        holder.imv_botcoupon = view.findViewById(R.id.imv_botcoupon);


		// Entries must be non-null for a row to be produced; a null entry makes this method return
		// null.
		if(lstTableBoard.get(position) == null) {
            return null;
        }
		// A promo flag of "1", ignoring surrounding spaces and case, shows the coupon badge; any
		// other value hides it while keeping its space, since INVISIBLE is used. The flag must not
		// be null because trim is called on it.
		if(lstTableBoard.get(position).getPromoFlag().trim().equalsIgnoreCase("1")){
            holder.imv_botcoupon.setVisibility(View.VISIBLE);
        }else{
            holder.imv_botcoupon.setVisibility(View.INVISIBLE);
        }

        holder.txtName.setText(lstTableBoard.get(position).getName());
        // Only the date is trimmed; e.g. date D, time T and pax 4 give "D  |  T  |  4 People".
        holder.txtDtTimePax.setText(lstTableBoard.get(position).getReservationDate().trim() + "  |  "
                + lstTableBoard.get(position).getFromTime()+ "  |  "
                + lstTableBoard.get(position).getPax() + " People");

        holder.txtBookingId.setText("Booking Id: " + lstTableBoard.get(position).getBookingId());

        if (intType == 1)
        {
            holder.txtBookingStatus.setVisibility(View.VISIBLE);
            holder.txtBookingStatus.setText("Booking Status: " + lstTableBoard.get(position).getStatusDesc());
            // Both text views get full width, wrap-content height and a 2-pixel top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 0, 0);
            holder.txtBookingStatus.setLayoutParams(params);
            holder.txtDtTimePax.setLayoutParams(params);
        } else {
            holder.txtBookingStatus.setVisibility(View.VISIBLE);
            holder.txtBookingStatus.setText("Booking Status: " + lstTableBoard.get(position).getStatusDesc());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 0, 0);
            holder.txtBookingStatus.setLayoutParams(params);
            holder.txtDtTimePax.setLayoutParams(params);
        }

        // A missing or empty image name shows the bundled no-photo drawable; otherwise the URL is
        // the container URI, a slash and the stored name.
        if (lstTableBoard.get(position).getCustomerImage() == null || lstTableBoard.get(position).getCustomerImage().isEmpty()) {
            holder.ivProfile.setImageResource(R.drawable.chat_user_no_photo);
        } else {
            if(lstTableBoard.get(position).getCustomerImage()!=null) {

                String strImage = lstTableBoard.get(position).getCustomerImage();

                try {
                    // Only the container's URI is taken from these objects; ImageLoader then
                    // fetches the image itself, using the caches configured in the constructor.
                    CloudStorageAccount account = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                    CloudBlobClient blobClient = account.createCloudBlobClient();
                    CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);

                    String path = (container.getUri().toString()) + "/" + strImage;


                    ImageLoader.getInstance().displayImage(path, holder.ivProfile, options, null);

                } catch (Exception e) {
                    // Failures are only logged, and the row is still returned without a loaded
                    // photo.
                    e.printStackTrace();

                }
            }
        }


    return view;
    }


    @Override
    public Filter getFilter() {
        // Created on first use and reused for every later query.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    /**
     * Holds the row's views and is attached as the row's tag.
     */
    class ViewHolder{
        ImageView ivProfile,imv_botcoupon;
        TextView txtName, txtDtTimePax, txtBookingId,txtBookingStatus;
    }



    private class ValueFilter extends Filter {
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty query keeps rows whose name contains it, ignoring case, e.g. "an"
            // matches any name containing "AN"; a null or empty query returns the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ClsTableBoardList> tempList= new ArrayList<>();
                for (int i = 0; i < lstFilterTableBoard.size(); i++) {
                    if (lstFilterTableBoard.get(i).getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Each match is copied into a new ClsTableBoardList built from the same
                        // thirteen fields.
                        ClsTableBoardList matchedItem= new ClsTableBoardList(lstFilterTableBoard.get(i).getName(), lstFilterTableBoard.get(i).getCustomerId(), lstFilterTableBoard.get(i).getCustomerImage(), lstFilterTableBoard.get(i).getMobile(), lstFilterTableBoard.get(i).getReservationDate(), lstFilterTableBoard.get(i).getFromTime(), lstFilterTableBoard.get(i).getBookingId(), lstFilterTableBoard.get(i).getPax(), lstFilterTableBoard.get(i).getStatusDesc(), lstFilterTableBoard.get(i).getCouponId(), lstFilterTableBoard.get(i).getPromoId(), lstFilterTableBoard.get(i).getCampaignId(), lstFilterTableBoard.get(i).getPromoFlag());
                        tempList.add(matchedItem);
                    }
                }

                results.count = tempList.size();
                results.values = tempList;
            } else {
                results.count = lstFilterTableBoard.size();
                // The original list object itself is returned, so after clearing the query both
                // fields point at the same list again.
                results.values = lstFilterTableBoard;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,FilterResults results) {
            // Runs on the main thread after performFiltering; swaps in the result and redraws the
            // rows.
            lstTableBoard = (ArrayList<ClsTableBoardList>) results.values;
            notifyDataSetChanged();
        }
    }

    /***********          DOWNLOAD IMAGES FROM CLOUD          ***********/
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        /**
         * Null until the target cache file is chosen; onPostExecute stops when it is still null.
         */
        File file = null;
        ImageView imgV;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(HashMap<String, Object>... maps) {
            // The first map must carry the blob name under "imagepath" and the target ImageView
            // under "image".
            String imagename = (String) maps[0].get("imagepath");
            imgV = (ImageView) maps[0].get("image");

            // Retrieve storage account from connection-string.

            try {
                CloudStorageAccount account = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = account.createCloudBlobClient();
                // This path uses the fmstorage container, creating it if absent, while getView
                // builds its URLs from ClsCommons.BLOB_IMAGE_PATH.
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                container.createIfNotExists();

                CloudBlob blob = container.getBlockBlobReference(imagename);
                // The blob is written into the app cache directory under its own name, replacing
                // any earlier copy; try-with-resources closes the stream even when the download
                // throws.
                file = new File(mContext.getCacheDir(), imagename);
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
            } catch (InvalidKeyException e) {
                // Each failure is logged and swallowed, so the task still completes and
                // onPostExecute runs.
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Bitmap b = null;
            try {

                if (file == null) {
                    return;
                }

                // decodeFile returns null for a missing, partial or non-image file, leaving the
                // view unchanged.
                b = BitmapFactory.decodeFile(file.getAbsolutePath());     // decode image
                if (b != null) {
                    imgV.setImageBitmap(b);         // insert image into image view

                    // scale the other dimension to keep the image's aspect ratio
                    if (b.getWidth() < b.getHeight()) {
                        // Taller than wide: the layout height is kept and the width derived, e.g.
                        // a 300x600 bitmap with height 200 gives width 200*300/600 = 100, with
                        // integer division truncating.
                        int height = imgV.getLayoutParams().height;
                        int width = height * b.getWidth() / b.getHeight();
                        imgV.getLayoutParams().width = width;

                    } else {
                        // Wider than tall or square: the layout width is kept and the height
                        // derived, e.g. 600x300 with width 200 gives height 100.
                        int width = imgV.getLayoutParams().width;
                        int height = width * b.getHeight() / b.getWidth();
                        imgV.getLayoutParams().height = height;
                    }
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError a decoded bitmap is recycled to release its memory before
                // the error is logged.
                if (b != null) {
                    b.recycle();
                }

                e.printStackTrace();
            }
        }
    }



}
