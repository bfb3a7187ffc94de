/*
 * List adapter for a customer's restaurant chat rooms, with a name filter and lazy logo loading.
 * getView fills each row from the current list. For the logo it first decodes a cached file under
 * the app cache directory. If the file is missing or unreadable, a background task downloads the
 * blob of the same name from Azure storage into that file. The task sets the image only if the row
 * still shows that logo. The filter searches the full list and swaps the displayed one, which
 * getCount, getItem and getView then read.
 */
package com.sollatec.chat;

import com.sollatec.myposman.global.ClsCommons;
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
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.keyutil.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsCustomerChatRoomAdapter extends BaseAdapter implements Filterable {
    /**
     * Static, so every instance shares it and each constructor reassigns it; getView uses its own
     * local inflater instead.
     */
    private static LayoutInflater inflater = null;
    Context mContext;
    SessionManager mSession;
    /**
     * The list currently displayed; publishResults replaces it with each filter result.
     */
    ArrayList<ClsChatRoomItem> lstChatRoomRestolist;
    /**
     * Starts as the same list object as lstChatRoomRestolist and is never reassigned. Filtering
     * therefore always searches the complete list, not the previous result.
     */
    ArrayList<ClsChatRoomItem> mStringFilterList;
    ValueFilter valueFilter;

    public ClsCustomerChatRoomAdapter(Context context, ArrayList<ClsChatRoomItem> lstChatRoomRestolist) {
        this.mContext = context;
        mSession = new SessionManager(mContext);
        this.lstChatRoomRestolist = lstChatRoomRestolist;
        this.mStringFilterList = lstChatRoomRestolist;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lstChatRoomRestolist.size();
    }

    @Override
    public Object getItem(int position) {
        return lstChatRoomRestolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is, so every view in it must be reset below or it keeps the
        // previous entry's values.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.chat_row_chatroom_customer_list, null);
        }
        TextView txtRestoName = (TextView) rowView
                .findViewById(R.id.txt_chatroom_resto_name);
        TextView txtRestoAddress = (TextView) rowView
                .findViewById(R.id.txt_chatroom_resto_address);
        TextView txtLastMessage = (TextView) rowView
                .findViewById(R.id.txt_chat_last_messsage);
        TextView txtMsgTime = (TextView) rowView
                .findViewById(R.id.txt_msgTime);
        TextView txtUnreadCount = (TextView) rowView
                .findViewById(R.id.txt_msgUnreadCount);
        ImageView ivUserImage = (ImageView) rowView
                .findViewById(R.id.iv_userImage);
        TextView txt_Resto_id = (TextView) rowView.findViewById(R.id.txt_Resto_id);
        TextView txt_Resto_image_id = (TextView) rowView
                .findViewById(R.id.txt_resto_image_id);
        // Clears any logo left from a recycled row, then tags the view with this entry's logo
        // name. The download task compares its own name with this tag, so a row recycled for
        // another entry is not given a stale logo.
        ivUserImage.setImageDrawable(null);
        ivUserImage.setTag(lstChatRoomRestolist.get(position).getRestaurantLogo());
        if (lstChatRoomRestolist.get(position).getRestaurantLogo() != null && !lstChatRoomRestolist.get(position).getRestaurantLogo().isEmpty()) {

            // A null result means the name would resolve outside the cache directory; the row is
            // then left without an image.
            File image = resolveCacheFile(lstChatRoomRestolist.get(position).getRestaurantLogo());
            if (image == null) {
                // logo name does not resolve to a file in the cache directory
            } else if (image.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                if (bitmap != null) {
                    ivUserImage.setImageBitmap(bitmap);
                } else {
                    HashMap<String, Object> hmapFriendValues = new HashMap<String, Object>();
                    hmapFriendValues.put("imagepath", lstChatRoomRestolist.get(position).getRestaurantLogo());
                    hmapFriendValues.put("image", ivUserImage);
                    // The thread-pool executor lets several rows download at once instead of
                    // queuing on AsyncTask's serial executor.
                    new AsyncCallDownloadImagesFriend().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapFriendValues);
                }
            } else {
                HashMap<String, Object> hmapFriendValues = new HashMap<String, Object>();
                hmapFriendValues.put("imagepath", lstChatRoomRestolist.get(position).getRestaurantLogo());
                hmapFriendValues.put("image", ivUserImage);
                new AsyncCallDownloadImagesFriend().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapFriendValues);
            }
        }
        txtRestoName.setText(lstChatRoomRestolist.get(position).getRestaurantName());
        txtRestoAddress.setText(lstChatRoomRestolist.get(position).getCity());
        String strlastMessage = lstChatRoomRestolist.get(position).getChatText();
        if (!strlastMessage.isEmpty()) {
            // Long messages are cut to 25 characters plus "...". A 30-character message shows its
            // first 25 characters and three dots, 28 in total.
            if (strlastMessage.length() > 25) {
                strlastMessage = strlastMessage.substring(0, 25) + "...";
                txtLastMessage.setText(strlastMessage);
            } else {
                txtLastMessage.setText(strlastMessage);
            }
        } else {
            txtLastMessage.setText("");
        }
        txtMsgTime.setText(lstChatRoomRestolist.get(position).getDateOfChat());
        // A count of exactly "0" shows an empty badge; any other string is shown unchanged.
        if (lstChatRoomRestolist.get(position).getCountOfNotification().equals("0")) {
            txtUnreadCount.setText("");
        } else {
            txtUnreadCount.setText(lstChatRoomRestolist.get(position).getCountOfNotification());

        }
        txt_Resto_id.setText(lstChatRoomRestolist.get(position).getRestaurantID());
        txt_Resto_image_id.setText(lstChatRoomRestolist.get(position).getRestaurantLogo());
        return rowView;
    }

    /**
     * Returns the file for name inside the cache directory, or null. Both paths are made
     * canonical, which resolves ".." and symbolic links. The candidate is accepted only if it
     * starts with the base path plus a separator. For example, "logo.png" gives <cache>/logo.png,
     * while "../prefs.xml" resolves to the parent directory and returns null. An IOException
     * during resolution also returns null.
     */
    private File resolveCacheFile(String name) {
        File base = mContext.getCacheDir();
        File candidate = new File(base, name);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (candidate.getCanonicalPath().startsWith(basePath)) {
                return candidate;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Downloads one logo into the cache and shows it. The parameter map must hold the target
     * ImageView under "image" and the blob name under "imagepath". doInBackground runs off the UI
     * thread and onPostExecute on it; they share file, imgV and imgPath.
     */
    class AsyncCallDownloadImagesFriend extends AsyncTask<HashMap<String, Object>, Void, Void> {
        File file = null;
        ImageView imgV;
        String imgPath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            imgV = (ImageView) params[0].get("image");
            String image_path = (String) params[0].get("imagepath");
            imgPath = image_path;

            try {
                // Checked again here, so the blob name cannot make the download write outside the
                // cache directory.
                File target = resolveCacheFile(image_path);
                if (target == null) {
                    return null;
                }
                String storageConnectionString =
                        ClsCommons.STR_BLOB_CONNECTION_STRING;
                // Retrieve storage account from connection-string.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                // Logos come from the fixed container "fmstorage"; createIfNotExists ensures it
                // exists before the blob reference is taken.
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                container.createIfNotExists();
                CloudBlob blob = container.getBlockBlobReference(image_path);
                // Assigned before the download, so onPostExecute still decodes the file when the
                // download throws. decodeFile then returns null and the view stays unchanged.
                file = target;
                // Try-with-resources closes the output stream even when the download fails.
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
            } catch (InvalidKeyException e) {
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Null when the name was rejected, or when an exception was thrown before the target
            // was assigned.
            if (file == null) {
                return;
            }
            Bitmap bitmap = null;
            try {
                String path = file.getAbsolutePath();
                if (path != null) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // The bitmap is set only if the view's tag still equals the downloaded name. A
                    // recycled row now showing another entry therefore keeps its own logo.
                    if (imgV != null && imgPath != null && imgPath.equals(imgV.getTag())) {
                        if (bitmap != null) {
                            int nh = imgV.getWidth() * bitmap.getHeight() / bitmap.getWidth();
                            imgV.setImageBitmap(bitmap);
                        }
                    }
                }
            } catch (OutOfMemoryError o) {
                bitmap.recycle();
                o.printStackTrace();
            }
        }
    }

    class ViewHolder {
        TextView txt_checkin_foodmarshal_name, txtCountofFoodMarshalFollwedBy, txtCountofFoodMarshalFollowing, txt_checkin_foodmarshal_follow;
        ImageView iv_checkin_foodmarshal_follow;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    /**
     * Keeps entries whose RestaurantName contains the constraint, ignoring case by upper-casing
     * both sides; for example, "piz" matches "Pizza Place". Matches are copied into new
     * ClsChatRoomItem objects, passing the getters in the constructor's alphabetical parameter
     * order. A null or empty constraint returns the full list object itself.
     */
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ClsChatRoomItem> filterList = new ArrayList<ClsChatRoomItem>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).getRestaurantName().toUpperCase()).contains(constraint.toString().toUpperCase())) {
                        ClsChatRoomItem mClsChatRoomItem = new ClsChatRoomItem(mStringFilterList.get(i).getBlockFlag(),
                                mStringFilterList.get(i).getChatText(), mStringFilterList.get(i).getCity(), mStringFilterList.get(i).getCountOfNotification(), mStringFilterList.get(i).getDateOfChat(),
                                mStringFilterList.get(i).getFromId(), mStringFilterList.get(i).getLocation(), mStringFilterList.get(i).getMessage(), mStringFilterList.get(i).getMobile(), mStringFilterList.get(i).getRestaurantID(),
                                mStringFilterList.get(i).getRestaurantLogo(), mStringFilterList.get(i).getRestaurantName(), mStringFilterList.get(i).getTimeOfChat(), mStringFilterList.get(i).getToId());
                        filterList.add(mClsChatRoomItem);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            System.out.println();
            // From here on the adapter reads the new list, and notifyDataSetChanged makes the list
            // view call getCount and getView again.
            lstChatRoomRestolist = (ArrayList<ClsChatRoomItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
