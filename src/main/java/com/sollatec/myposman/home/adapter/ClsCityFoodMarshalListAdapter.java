/*
 * Shows a list of people with their follower and following counts and a follow toggle, backed by a
 * list of ClsCheckInFoodMarshalsListInHouse rows that the name filter can replace. getView builds
 * each row, shows a profile picture from the app cache or else downloads it from an Azure blob
 * container on a worker thread, and wires the row's tap targets. Tapping follow changes the row
 * model and views at once, then posts the change to a web service; a failing response reverts the
 * model, count and views. The follower list and details screens open by passing a fragment to the
 * home activity.
 */
package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCheckInFoodMarshalsListInHouse;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsCheckInFoodMarshalDetails;
import com.sollatec.myposman.home.ClsFollowUnFollowList;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Click listeners capture only the row position and read lstCheckInFoodMarshalUserlist when
 * tapped, so a tap acts on whichever list the filter last published.
 */
public class ClsCityFoodMarshalListAdapter extends BaseAdapter implements
        Filterable {
    Context mContext;
    SessionManager mSession;
    private ValueFilter valueFilter;
    private ArrayList<ClsCheckInFoodMarshalsListInHouse> lstCheckInFoodMarshalUserlist;
    /**
     * Static, so every instance shares one inflater and each constructor call replaces it with one
     * from its own context.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds the unfiltered list that each filter pass searches; it is the same list object handed
     * to the constructor, not a copy made here.
     */
    private ArrayList<ClsCheckInFoodMarshalsListInHouse> mStringFilterList;

    /**
     * Both list fields start as one reference, so until a filter publishes, changes made through
     * either field are visible through the other.
     */
    public ClsCityFoodMarshalListAdapter(Context context,
                                         ArrayList<ClsCheckInFoodMarshalsListInHouse> lst_PostUserRating_List) {
        this.mContext = context;
        mSession = new SessionManager(mContext);
        this.lstCheckInFoodMarshalUserlist = lst_PostUserRating_List;
        mStringFilterList = lst_PostUserRating_List;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lstCheckInFoodMarshalUserlist.size();
    }

    class ViewHolder {

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The two view types match the two row layouts that getView picks by parity.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Even positions report type 1 and odd positions type 0. For example, position 4 gives 1 and
     * position 7 gives 0, mirroring the dark and light layouts in getView.
     */
    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Inflates a new row on each call and fills the name and counts from the item at pos. It then
     * sets the follow state and picture and attaches four click listeners, each of which looks the
     * item up by pos again at tap time.
     */
    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        View vi;
        // Row shading alternates: positions 0, 2 and 4 use the dark layout, and 1, 3 and 5 use the
        // light one.
        if (pos % 2 == 0) {
            vi = inflater.inflate(R.layout.fm_checkin_foodmarshal_list_dark,
                    null);
        } else {
            vi = inflater.inflate(R.layout.fm_checkin_foodmarshal_list_light,
                    null);
        }

        TextView txt_checkin_foodmarshal_name = (TextView) vi
                .findViewById(R.id.txt_checkin_foodmarshal_name);

        final TextView txtCountofFoodMarshalFollwedBy = (TextView) vi.findViewById(R.id.txtCountofFoodMarshalFollwedBy);

        final TextView txtCountofFoodMarshalFollowing = (TextView) vi.findViewById(R.id.txtCountofFoodMarshalFollowing);

        final TextView txt_checkin_foodmarshal_follow = (TextView) vi.findViewById(R.id.txt_checkin_foodmarshal_follow);
        final ImageView iv_checkin_foodmarshal_follow = (ImageView) vi.findViewById(R.id.iv_checkin_foodmarshal_follow);

        final ImageView iv_checkin_foodmarshal_image = (ImageView) vi.findViewById(R.id.iv_checkin_foodmarshal_image);

        LinearLayout ll_checkin_foodmarshal_ten_dish = (LinearLayout) vi.findViewById(R.id.ll_checkin_foodmarshal_ten_dish);
        LinearLayout llchekinFMfollowdby = (LinearLayout) vi.findViewById(R.id.llchekinFMfollowdby);
        LinearLayout llchekinInhouseFM1 = (LinearLayout) vi.findViewById(R.id.llchekinInhouseFM1);
        final LinearLayout ll_checkin_resta_recommand_rank = (LinearLayout) vi.findViewById(R.id.ll_checkin_resta_recommand_rank);

        txt_checkin_foodmarshal_name.setText(lstCheckInFoodMarshalUserlist.get(pos).getName());
        txtCountofFoodMarshalFollwedBy.setText(lstCheckInFoodMarshalUserlist.get(pos).getFollowedBy());
        txtCountofFoodMarshalFollowing.setText(lstCheckInFoodMarshalUserlist.get(pos).getFollowing());

        // An isFollows value of "0" means the current user does not follow this person, so the
        // button offers Follow; any other value offers Unfollow.
        if (lstCheckInFoodMarshalUserlist.get(pos).getIsFollows().equals("0")) {
            iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
            txt_checkin_foodmarshal_follow.setText("Follow");
        } else {
            iv_checkin_foodmarshal_follow
                    .setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
            txt_checkin_foodmarshal_follow.setText("Unfollow");
        }

        // With an empty image name the ImageView keeps whatever the layout sets, and no lookup or
        // download is made.
        if (!lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage().isEmpty()) {

            // getCacheImageFile returns null for a name that would land outside the cache
            // directory; that falls into the download branch below, where the task stops on the
            // same null.
            File imgFile = getCacheImageFile(lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage());

            if (imgFile != null && imgFile.exists()) {

                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                // A file that exists but does not decode, such as one left incomplete by an
                // interrupted download, is fetched again instead of shown.
                if (myBitmap != null) {
                    iv_checkin_foodmarshal_image.setImageBitmap(myBitmap);

                } else {
                    // The download task receives the blob name and the ImageView it fills once the
                    // file is written.
                    HashMap<String, Object> hMapParam = new HashMap<>();
                    hMapParam.put("imagepath", lstCheckInFoodMarshalUserlist
                            .get(pos).getCustomerImage());
                    hMapParam.put("image", iv_checkin_foodmarshal_image);
                    new AsyncCallDownloadImagesFriend().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, hMapParam);
                }

            } else {
                HashMap<String, Object> hMapParam = new HashMap<>();
                hMapParam.put("imagepath", lstCheckInFoodMarshalUserlist
                        .get(pos).getCustomerImage());
                hMapParam.put("image", iv_checkin_foodmarshal_image);
                new AsyncCallDownloadImagesFriend().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, hMapParam);
            }

        }

        // Opens the follower list only when the followed-by count is not "0"; with a zero count
        // the tap does nothing.
        llchekinFMfollowdby.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!lstCheckInFoodMarshalUserlist.get(pos).getFollowedBy()
                        .equals("0")) {
                    Bundle bnd = new Bundle();
                    bnd.putString("COUNT", lstCheckInFoodMarshalUserlist.get(pos).
                            getFollowedBy());
                    // FLAG "0" marks the followed-by list; the following-count handler below sends
                    // "1" with the same COUNT and USERID keys.
                    bnd.putString("FLAG", "0");
                    bnd.putString("USERID", lstCheckInFoodMarshalUserlist.get(pos).
                            getCustomerId());
                    ClsFollowUnFollowList clsCheckInFoodMarshalFollowList = new ClsFollowUnFollowList();
                    clsCheckInFoodMarshalFollowList.setArguments(bnd);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity()
                                .funPub_changeNavigationContentFragment(
                                        clsCheckInFoodMarshalFollowList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Works like the followed-by handler, but is keyed on the following count.
        llchekinInhouseFM1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!lstCheckInFoodMarshalUserlist.get(pos).getFollowing()
                        .equals("0")) {
                    Bundle bnd = new Bundle();
                    bnd.putString("COUNT", lstCheckInFoodMarshalUserlist.get(pos).
                            getFollowing());
                    bnd.putString("FLAG", "1");
                    bnd.putString("USERID", lstCheckInFoodMarshalUserlist.get(pos).
                            getCustomerId());

                    ClsFollowUnFollowList clsCheckInFoodMarshalFollowList = new ClsFollowUnFollowList();
                    clsCheckInFoodMarshalFollowList.setArguments(bnd);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity()
                                .funPub_changeNavigationContentFragment(
                                        clsCheckInFoodMarshalFollowList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Toggles following optimistically: the model, icon, label and count change at once.
        // ClsAsyncFollowMarshal then posts the change and undoes it on a failing response.
        ll_checkin_resta_recommand_rank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // bool_isConn is read from the home activity; when it is false nothing changes and
                // only a dialog is shown.
                if (ClsRestaurantHomeActivity.bool_isConn) {
                    if (lstCheckInFoodMarshalUserlist.get(pos).getIsFollows()
                            .equals("0")) {
                        lstCheckInFoodMarshalUserlist.get(pos).setIsFollows("1");
                        iv_checkin_foodmarshal_follow
                                .setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
                        txt_checkin_foodmarshal_follow.setText("Unfollow");
                        String followedby = lstCheckInFoodMarshalUserlist
                                .get(pos).getFollowedBy();
                        try {
                            // An empty or non-numeric count is left unchanged, since the parse
                            // failure is caught, while the follow state and request still go
                            // ahead. For example, "5" becomes "6".
                            if (!followedby.isEmpty()) {
                                int followerCount = Integer.parseInt(followedby);
                                followerCount++;
                                lstCheckInFoodMarshalUserlist.get(pos)
                                        .setFollowedBy(String.valueOf(followerCount));
                                txtCountofFoodMarshalFollwedBy
                                        .setText(String.valueOf(followerCount));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The task depends on a fixed order: index 0 holds the web service fields,
                        // and index 1 holds the row item and views to update or revert.
                        List<HashMap<String, Object>> hMapParams = new ArrayList<>();
                        HashMap<String, Object> hMapDetails = new HashMap<>();

                        hMapDetails.put("IntLocCustomerId",
                                mSession.getDetails("UserId"));
                        hMapDetails.put("IntLocFollowsId",
                                lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
                        hMapDetails.put("IntLocIsFollows", "1");

                        HashMap<String, Object> hMapImageflag = new HashMap<>();
                        hMapImageflag.put("position", pos);
                        // prevImage records the state before the tap, "0" here because the user
                        // was not following; the task restores this state on failure.
                        hMapImageflag.put("prevImage", "0");
                        hMapImageflag.put("item", lstCheckInFoodMarshalUserlist.get(pos));
                        hMapImageflag.put("image", iv_checkin_foodmarshal_follow);
                        hMapImageflag.put("textview", txt_checkin_foodmarshal_follow);
                        hMapImageflag.put("textviewfollowby", txtCountofFoodMarshalFollwedBy);
                        hMapImageflag.put("llFollow", ll_checkin_resta_recommand_rank);
                        hMapParams.add(hMapDetails);
                        hMapParams.add(hMapImageflag);

                        new ClsAsyncFollowMarshal().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, hMapParams);

                    } else {
                        // The unfollow branch mirrors the follow branch. It sets the state to "0",
                        // lowers the count (for example "6" becomes "5") and sends prevImage "1",
                        // so a failure restores Unfollow.
                        lstCheckInFoodMarshalUserlist.get(pos).setIsFollows("0");
                        txt_checkin_foodmarshal_follow.setText("Follow");
                        iv_checkin_foodmarshal_follow
                                .setBackgroundResource(R.drawable.checkin_follow_food_marshal);
                        String followedby = lstCheckInFoodMarshalUserlist
                                .get(pos).getFollowedBy();
                        try {
                            if (!followedby.isEmpty()) {
                                int followerCount = Integer.parseInt(followedby);
                                followerCount--;
                                lstCheckInFoodMarshalUserlist.get(pos)
                                        .setFollowedBy(String.valueOf(followerCount));
                                txtCountofFoodMarshalFollwedBy
                                        .setText(String.valueOf(followerCount));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        List<HashMap<String, Object>> hMapParams = new ArrayList<>();

                        HashMap<String, Object> hMapDetails = new HashMap<>();

                        hMapDetails.put("IntLocCustomerId",
                                mSession.getDetails("UserId"));
                        hMapDetails.put("IntLocFollowsId",
                                lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
                        hMapDetails.put("IntLocIsFollows", "0");

                        HashMap<String, Object> hMapImageflag = new HashMap<>();
                        hMapImageflag.put("position", pos);
                        hMapImageflag.put("prevImage", "1");
                        hMapImageflag.put("item", lstCheckInFoodMarshalUserlist.get(pos));
                        hMapImageflag.put("image", iv_checkin_foodmarshal_follow);
                        hMapImageflag.put("textview", txt_checkin_foodmarshal_follow);
                        hMapImageflag.put("textviewfollowby", txtCountofFoodMarshalFollwedBy);
                        hMapImageflag.put("llFollow", ll_checkin_resta_recommand_rank);
                        hMapParams.add(hMapDetails);
                        hMapParams.add(hMapImageflag);

                        new ClsAsyncFollowMarshal().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, hMapParams);

                    }
                } else {
                    ClsCommons
                            .showDialog(
                                    mContext,
                                    mContext.getString(R.string.msg_provide_net));
                }
            }
        });

        // Opens the details fragment for this person, passing only the customer id.
        ll_checkin_foodmarshal_ten_dish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bnd = new Bundle();
                bnd.putString("IntLocCustomerId", lstCheckInFoodMarshalUserlist
                        .get(pos).getCustomerId());

                ClsCheckInFoodMarshalDetails clsCheckInFoodMarshalDetails = new ClsCheckInFoodMarshalDetails();
                clsCheckInFoodMarshalDetails.setArguments(bnd);
                try {
                    ClsRestaurantHomeActivity.getMainActivity()
                            .funPub_changeNavigationContentFragment(
                                    clsCheckInFoodMarshalDetails);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return vi;
    }

    /**
     * Resolves an image name to a file in the app cache directory. Both paths are canonicalised,
     * so a name such as "../x" that resolves outside the directory returns null, as does an
     * IOException while resolving.
     */
    private File getCacheImageFile(String strImageName) {
        try {
            File cacheDir = mContext.getCacheDir();
            File file = new File(cacheDir, strImageName);
            String strBase = cacheDir.getCanonicalPath() + File.separator;
            // Appending the separator to the base keeps a sibling directory whose name merely
            // begins with the cache directory's name from passing the prefix test.
            if (!file.getCanonicalPath().startsWith(strBase)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The filter is created on the first call and reused on later calls.
     */
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    /**
     * Matches case-insensitively on any part of the name and publishes the result as the adapter's
     * list. For example, constraint "an" matches both "Anna" and "Dan", because both sides are
     * upper-cased first.
     */
    private class ValueFilter extends Filter {

        // Invoked in a worker thread to filter the data according to the
        // constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                // Matches share the entries of mStringFilterList. Follow changes made while a
                // filter is active therefore also reach the unfiltered list.
                ArrayList<ClsCheckInFoodMarshalsListInHouse> filterList = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).getName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {

                        filterList.add(mStringFilterList.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty constraint publishes mStringFilterList itself, which brings back
                // the full list.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }

        // Invoked in the UI thread to publish the filtering results in the user
        // interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            System.out.println();
            // Replaces the list that getCount, getView and the click handlers read;
            // mStringFilterList stays as it was for later passes.
            lstCheckInFoodMarshalUserlist = (ArrayList<ClsCheckInFoodMarshalsListInHouse>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * Downloads one blob on a worker thread into the cache file of the same name, then shows the
     * decoded file in the given ImageView on the UI thread. imgV and imgFile carry state from the
     * worker step to onPostExecute.
     */
    class AsyncCallDownloadImagesFriend extends
            AsyncTask<HashMap<String, Object>, Void, Void> {
        ImageView imgV;
        File imgFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(HashMap<String, Object>... params) {
            // getView sets the map keys "image" and "imagepath".
            imgV = (ImageView) params[0].get("image");
            final String strImageName = (String) params[0].get("imagepath");
            try {

                String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;

                // Retrieve storage account from connection-string.
                CloudStorageAccount storageAccount = CloudStorageAccount
                        .parse(storageConnectionString);

                // Create the blob client.
                CloudBlobClient blobClient = storageAccount
                        .createCloudBlobClient();

                // Retrieve a reference to a container.
                CloudBlobContainer container = blobClient
                        .getContainerReference("fmstorage");

                // Create the container if it does not exist.
                container.createIfNotExists();

                // Download an image file.
                imgFile = getCacheImageFile(strImageName);
                // A name rejected by getCacheImageFile stops the task before any file is opened;
                // onPostExecute then finds no file and leaves the image unchanged.
                if (imgFile == null) {
                    return null;
                }
                // The blob name equals the cache file name, so a later getView finds the
                // downloaded file under the same name.
                CloudBlob blob = container.getBlockBlobReference(strImageName);
                // Opening the stream creates or truncates the file before the download starts; the
                // finally block closes it even when the download throws.
                FileOutputStream image = new FileOutputStream(imgFile);
                try {
                    blob.download(image);
                } finally {
                    image.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground. When the file is missing or does not decode,
         * bt is null or the exception is caught, and the ImageView keeps what it had.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                Bitmap bt = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                if (imgV != null && bt != null) {
                    imgV.setImageBitmap(bt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a follow or unfollow change for the current user. When the response string signals
     * failure, it restores the row's previous follow state, icon, label and follower count.
     */
    class ClsAsyncFollowMarshal extends
            AsyncTask<List<HashMap<String, Object>>, Void, String> {
        /**
         * Holds "0" or "1", the follow state before the tap, as getView sets it.
         */
        String strPrevImageFlag = "";
        ImageView imgV;
        TextView txtView, textviewfollowby;
        LinearLayout llFollow;
        HashMap<String, Object> hMapWebParameter = new HashMap<>(), hMapImageParameter = new HashMap<>();

        int position;
        ClsCheckInFoodMarshalsListInHouse item;

        @SafeVarargs
        @Override
        protected final String doInBackground(
                List<HashMap<String, Object>>... params) {
            // getView fixes the list order: index 1 carries the item and views, and index 0
            // carries the web service fields.
            hMapImageParameter = params[0].get(1);
            strPrevImageFlag = (String) hMapImageParameter.get("prevImage");
            imgV = (ImageView) hMapImageParameter.get("image");
            txtView = (TextView) hMapImageParameter.get("textview");
            textviewfollowby = (TextView) hMapImageParameter.get("textviewfollowby");
            llFollow = (LinearLayout) hMapImageParameter.get("llFollow");
            item = (ClsCheckInFoodMarshalsListInHouse) hMapImageParameter.get("item");
            try {
                position = (Integer) hMapImageParameter.get("position");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The call runs on the worker thread, and its response string is passed to
            // onPostExecute.
            hMapWebParameter = params[0].get(0);
            return ClsInvokeWS
                    .funPubSta_InvokePostWS(
                            hMapWebParameter,
                            "InsertUpdateFollowsCustomer/PostFunPubInsertUpdateFollowsCustomer");
        }

        /**
         * Restores isFollows and undoes the optimistic count change. A previous state of "0" means
         * the count was raised, so it is lowered again: a follow moved "5" to "6", and failure
         * brings back "5". A count that does not parse is left as it is.
         */
        private void funRevertFollowModel() {
            item.setIsFollows(strPrevImageFlag);
            try {
                int followerCount = Integer.parseInt(item.getFollowedBy());
                followerCount += strPrevImageFlag.equals("0") ? -1 : 1;
                item.setFollowedBy(String.valueOf(followerCount));
                textviewfollowby.setText(String.valueOf(followerCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            // Only these two response texts count as failure; any other response keeps the
            // optimistic state.
            if (strResult
                    .equalsIgnoreCase("Server not responding...")) {
                funRevertFollowModel();

                // Resets the views to match the restored state: "0" shows Follow and "1" shows
                // Unfollow.
                if (strPrevImageFlag.equals("0")) {
                    imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
                    txtView.setText("Follow");
                } else if (strPrevImageFlag.equals("1")) {
                    imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
                    txtView.setText("Unfollow");
                }
            } else if (strResult.contains("An error has occurred")) {
                funRevertFollowModel();

                if (strPrevImageFlag.equals("0")) {
                    imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
                    txtView.setText("Follow");
                } else if (strPrevImageFlag.equals("1")) {
                    txtView.setText("Unfollow");
                    imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
                }

            }
        }
    }
}
