/*
 * Shows a list of users as rows with a name, followed-by and following counts, a follow toggle and
 * a profile image, using a dark layout for even rows and a light one for odd rows. Images are read
 * from the app cache directory; when missing or undecodable, a thread-pool task downloads them
 * from an Azure blob container into the cache and sets them on the row. Tapping the toggle
 * disables it and posts the new follow state to a web service on another task, whose reply updates
 * the shared item and the row. Tapping a count or the dish area swaps the main activity's content
 * fragment. A name filter swaps the displayed list for matches drawn from the full list.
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
import android.widget.Toast;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCheckInFoodMarshalsListInHouse;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsCheckInFoodMarshalDetails;
import com.sollatec.myposman.home.ClsFollowUnFollowList;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsCheckInFoodMarshalListAdapter extends BaseAdapter implements Filterable{

    /**
     * List the rows are read from. getCount and every lookup in getView and the click listeners
     * use it. publishResults replaces it with each filter result, so a position always means a
     * position in the list currently shown.
     */
    private ArrayList<ClsCheckInFoodMarshalsListInHouse> lstCheckInFoodMarshalUserlist;
    private ArrayList<ClsCheckInFoodMarshalsListInHouse> mStringFilterList;
    Context mContext;
    SessionManager mSession;
    /**
     * Static, so all instances share one inflater, and each constructor call replaces it with one
     * from the newest context.
     */
    private static LayoutInflater inflater = null;
    /**
     * Built on the first getFilter call and then reused, so repeated filtering goes through one
     * Filter per adapter.
     */
    private ValueFilter valueFilter;

    /**
     * Keeps the caller's list object rather than a copy, so rows show whatever that list holds.
     * The session manager supplies the current user's id for follow requests.
     */
    public ClsCheckInFoodMarshalListAdapter(Context mContext,ArrayList<ClsCheckInFoodMarshalsListInHouse> customerlist,String flag) {
        this.mContext = mContext;
        mSession = new SessionManager(mContext);
        this.lstCheckInFoodMarshalUserlist = customerlist;
        // Starts out as the same list object as lstCheckInFoodMarshalUserlist and is the full set
        // the filter always searches. After a non-empty filter, the adapter shows the matching
        // items themselves, so follow changes made through those positions also reach this list.
        mStringFilterList = lstCheckInFoodMarshalUserlist;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Resolves the cache directory and the file to canonical paths and compares prefixes. The
     * trailing separator keeps a sibling directory such as "cache2" from passing as "cache". An
     * image name with "../" that resolves outside the cache fails the check. An IOException while
     * resolving counts as outside.
     */
    private boolean isInsideCacheDir(File file) {
        try {
            String base = mContext.getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getCount() {
        // Counts the current list, which is the filtered one after a non-empty filter.
        return lstCheckInFoodMarshalUserlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so after filtering the same id can name a different item.
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must match the number of distinct values getItemViewType returns, which is two: even and
        // odd positions.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are type 1 and use the dark layout; odd positions are type 0 and use the
        // light one. For example, position 4 gives type 1.
        return position % 2 == 0 ? 1 : 0;
    }
    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        // A new row is inflated on every call and the passed-in view is not reused. Each row
        // therefore gets fresh listeners bound to this position's views.
        if (pos % 2 == 0)
        {
            view = inflater.inflate(R.layout.fm_checkin_foodmarshal_list_dark, null);
        }
        else
        {
            view = inflater.inflate(R.layout.fm_checkin_foodmarshal_list_light, null);
        }
        TextView txt_checkin_foodmarshal_name = (TextView)view.findViewById(R.id.txt_checkin_foodmarshal_name);
        final TextView txtCountofFoodMarshalFollwedBy = (TextView)view.findViewById(R.id.txtCountofFoodMarshalFollwedBy);
        TextView txtCountofFoodMarshalFollwing=(TextView)view.findViewById(R.id.txtCountofFoodMarshalFollowing);
        final TextView txt_checkin_foodmarshal_follow = (TextView)view.findViewById(R.id.txt_checkin_foodmarshal_follow);

        final ImageView iv_checkin_foodmarshal_follow = (ImageView)view.findViewById(R.id.iv_checkin_foodmarshal_follow);
        ImageView iv_checkin_foodmarshal_image = (ImageView)view.findViewById(R.id.iv_checkin_foodmarshal_image);
        LinearLayout ll_checkin_foodmarshal_ten_dish = (LinearLayout)view.findViewById(R.id.ll_checkin_foodmarshal_ten_dish);
        LinearLayout llchekinFMfollowdby = (LinearLayout)view.findViewById(R.id.llchekinFMfollowdby);
        LinearLayout llchekinFMfollowing = (LinearLayout)view.findViewById(R.id.llchekinInhouseFM1);

        final LinearLayout ll_checkin_resta_recommand_rank = (LinearLayout)view.findViewById(R.id.ll_checkin_resta_recommand_rank);
        txt_checkin_foodmarshal_name.setText(lstCheckInFoodMarshalUserlist.get(pos).getName());
        txtCountofFoodMarshalFollwedBy.setText(lstCheckInFoodMarshalUserlist.get(pos).getFollowedBy());
        txtCountofFoodMarshalFollwing.setText(lstCheckInFoodMarshalUserlist.get(pos).getFollowing());
        // "0" means the user is not followed yet, so the row offers Follow. Any other value shows
        // the Unfollow look.
        if(lstCheckInFoodMarshalUserlist.get(pos).getIsFollows().equals("0"))
        {
            iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
            txt_checkin_foodmarshal_follow.setText("Follow");
        }
        else
        {
            iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
            txt_checkin_foodmarshal_follow.setText("Unfollow");
        }
        // The image name is a path relative to the cache directory. An empty name leaves the
        // layout's default image.
        if(!lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage().isEmpty())
        {

            File file = new File(mContext.getCacheDir(),lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage());
            Bitmap imgbitm=null;
            // The cached file is used only if it resolves inside the cache and exists. If it
            // exists but decodes to null, a download overwrites it. In the outer else branch a
            // download starts too, and the task repeats the path check before writing.
            if(isInsideCacheDir(file) && file.exists())
            {
                imgbitm = BitmapFactory.decodeFile(file.getAbsolutePath());
                if(imgbitm!=null)
                {
                    iv_checkin_foodmarshal_image.setImageBitmap(imgbitm);

                }
                else
                {
                    HashMap<String, Object> hMapImageParameter = new HashMap<>();
                    hMapImageParameter.put("imagepath",lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage());
                    hMapImageParameter.put("image", iv_checkin_foodmarshal_image);

                    // The map carries this row's ImageView, so the task sets the bitmap on that
                    // view when it finishes. The thread pool lets several rows download at once.
                    new AsyncCallDownloadImagesFriend().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapImageParameter);
                }
            }
            else
            {
                HashMap<String, Object> hMapImageParameter = new HashMap<>();
                hMapImageParameter.put("imagepath",lstCheckInFoodMarshalUserlist.get(pos).getCustomerImage());
                hMapImageParameter.put("image", iv_checkin_foodmarshal_image);

                new AsyncCallDownloadImagesFriend().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapImageParameter);
            }
        }
        llchekinFMfollowdby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the follower list only when the count is not the string "0". FLAG "0" here
                // and "1" in the following listener tell the two lists apart, and COUNT and USERID
                // come from this row's item.
                if(!lstCheckInFoodMarshalUserlist.get(pos).getFollowedBy().equals("0"))
                {
                    Bundle mBundle=new Bundle();
                    mBundle.putString("COUNT",lstCheckInFoodMarshalUserlist.get(pos).getFollowedBy());
                    mBundle.putString("FLAG","0");
                    mBundle.putString("USERID",lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
                    ClsFollowUnFollowList mFragment = new ClsFollowUnFollowList();
                    mFragment.setArguments(mBundle);
                    try {
                        // Any exception from getting the main activity or swapping the fragment is
                        // printed and dropped, so the tap then does nothing visible.
                        final ClsRestaurantHomeActivity objRest = ClsRestaurantHomeActivity.getMainActivity();
                        objRest.funPub_changeNavigationContentFragment(mFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        llchekinFMfollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!lstCheckInFoodMarshalUserlist.get(pos).getFollowing().equals("0"))
                {
                    Bundle mBundle=new Bundle();
                    mBundle.putString("COUNT",lstCheckInFoodMarshalUserlist.get(pos).getFollowing());
                    mBundle.putString("FLAG","1");
                    mBundle.putString("USERID",lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
                    ClsFollowUnFollowList mFragment = new ClsFollowUnFollowList();
                    mFragment.setArguments(mBundle);
                    try {
                        final ClsRestaurantHomeActivity objRest = ClsRestaurantHomeActivity.getMainActivity();
                        objRest.funPub_changeNavigationContentFragment(mFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ll_checkin_resta_recommand_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the task's onPostExecute re-enables it, which happens on every
                // reply. This stops a second request for the row while one is pending.
                ll_checkin_resta_recommand_rank.setEnabled(false);
                // Both branches build two maps in a fixed order. Index 0 is the web service body
                // and index 1 holds the row's views and item, and the task reads them by those
                // indexes. IntLocIsFollows is the requested state ("1" to follow). prevImage is
                // the state before the tap, which the task uses to pick the new look on success
                // and to restore the old one on error.
                if(lstCheckInFoodMarshalUserlist.get(pos).getIsFollows().equals("0"))
                {
                    List<HashMap<String ,Object>> lstParameter = new ArrayList<>();
                    HashMap<String, Object> hMapWebParameter = new HashMap<>();

                    hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hMapWebParameter.put("IntLocFollowsId", lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
                    hMapWebParameter.put("IntLocIsFollows", "1");

                    HashMap<String, Object> hMapImageParameter = new HashMap<>();
                    hMapImageParameter.put("position", pos);
                    hMapImageParameter.put("item", lstCheckInFoodMarshalUserlist.get(pos));
                    hMapImageParameter.put("prevImage", "0");
                    hMapImageParameter.put("image", iv_checkin_foodmarshal_follow);
                    hMapImageParameter.put("textview", txt_checkin_foodmarshal_follow);
                    hMapImageParameter.put("textviewfollowby",txtCountofFoodMarshalFollwedBy);
                    hMapImageParameter.put("llFollow",ll_checkin_resta_recommand_rank);
                    lstParameter.add(hMapWebParameter);
                    lstParameter.add(hMapImageParameter);

                    // Each tap gets its own task instance, since an AsyncTask can run only once.
                    new ClsAsyncFollowMarshal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParameter);

                }
                else
                {
                    List<HashMap<String ,Object>> lstParameter = new ArrayList<HashMap<String ,Object>>();
                    HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();

                    hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hMapWebParameter.put("IntLocFollowsId", lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
                    hMapWebParameter.put("IntLocIsFollows", "0");

                    HashMap<String, Object> hMapImageParameter = new HashMap<String, Object>();
                    hMapImageParameter.put("position", pos);
                    hMapImageParameter.put("item", lstCheckInFoodMarshalUserlist.get(pos));
                    hMapImageParameter.put("prevImage", "1");
                    hMapImageParameter.put("image", iv_checkin_foodmarshal_follow);
                    hMapImageParameter.put("textview", txt_checkin_foodmarshal_follow);
                    hMapImageParameter.put("textviewfollowby",txtCountofFoodMarshalFollwedBy);
                    hMapImageParameter.put("llFollow",ll_checkin_resta_recommand_rank);
                    lstParameter.add(hMapWebParameter);
                    lstParameter.add(hMapImageParameter);
                    //Call to AsyncTask
                    new ClsAsyncFollowMarshal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParameter);
                }
            }
        });
        // Opens the detail fragment for this row's customer id. Errors are handled as in the count
        // listeners.
        ll_checkin_foodmarshal_ten_dish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle=new Bundle();
                mBundle.putString("IntLocCustomerId", lstCheckInFoodMarshalUserlist.get(pos).getCustomerId());
                ClsCheckInFoodMarshalDetails mFragment = new ClsCheckInFoodMarshalDetails();
                mFragment.setArguments(mBundle);
                try {
                    final ClsRestaurantHomeActivity objRest = ClsRestaurantHomeActivity.getMainActivity();
                    objRest.funPub_changeNavigationContentFragment(mFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
    /**
     * Downloads one blob, named by the row's image path, into a cache file with the same relative
     * name, then decodes it on the UI thread into the ImageView passed in. imgV and file are set
     * in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    class AsyncCallDownloadImagesFriend extends AsyncTask<HashMap<String,Object>, Void, Void> {

        ImageView imgV;
        File file=null;
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }
        @Override
        @SafeVarargs
        protected final Void doInBackground(HashMap<String,Object>... params) {

            imgV=(ImageView)params[0].get("image");
            String path=(String)params[0].get("imagepath");
            try {

                // The connection string comes from ClsCommons. A malformed string surfaces as
                // InvalidKeyException or URISyntaxException, which are caught below and logged.
                CloudStorageAccount account = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                // Create a Blob service client
                CloudBlobClient blobClient = account.createCloudBlobClient();
//            Get a reference to a container
// The container name must be lower case
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
//            Create the container if it does not exist.
                container.createIfNotExists();
                CloudBlob blob = container.getBlockBlobReference(path);
                
                // Repeats the cache-directory check from getView. On rejection, file is set back
                // to null and nothing is written.
                file = new File(mContext.getCacheDir(),path);
                if (!isInsideCacheDir(file)) {
                    file = null;
                    return null;
                }
                // try-with-resources closes the stream even when download throws. The file is
                // created before the download starts, so a failed download can leave an empty or
                // partial file. A later bind then decodes null from it and downloads again.
                try (FileOutputStream fos = new FileOutputStream(file)) { blob.download(fos); }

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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // If file is still null, because the path was rejected or an exception came before
                // it was set, the call throws. The catch leaves the image unchanged. A null bitmap
                // also leaves it unchanged.
                Bitmap imgbitm = BitmapFactory.decodeFile(file.getAbsolutePath());
                if(imgV!=null && imgbitm!=null)
                {
                    imgV.setImageBitmap(imgbitm);
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

        }
    }
        /**
         * Posts one follow or unfollow request and, on the UI thread, updates the row's views and
         * the shared item from the reply. The views and the item come in the map at index 1 and
         * are stored in fields for onPostExecute.
         */
        class ClsAsyncFollowMarshal extends AsyncTask<List<HashMap<String, Object>>, Void, String> {


        HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
        HashMap<String, Object> hMapImageParameter = new HashMap<String, Object>();
        String strPrevImageFlag="";
        ImageView imgV;
        int position;
        ClsCheckInFoodMarshalsListInHouse item;
        LinearLayout llFollow;
        TextView txtView;
        TextView textviewfollowby;
        @Override
        @SafeVarargs
        protected final String doInBackground(List<HashMap<String, Object>>... params) {

            hMapImageParameter = params[0].get(1);
            strPrevImageFlag=(String)hMapImageParameter.get("prevImage");
            imgV=(ImageView)hMapImageParameter.get("image");
            txtView=(TextView)hMapImageParameter.get("textview");
            textviewfollowby=(TextView)hMapImageParameter.get("textviewfollowby");
            llFollow=(LinearLayout)hMapImageParameter.get("llFollow");
            item=(ClsCheckInFoodMarshalsListInHouse)hMapImageParameter.get("item");
            try
            {
                // Unboxing the Integer is guarded, so a missing or non-Integer value only logs and
                // leaves position at 0.
                position=(Integer)hMapImageParameter.get("position");
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            hMapWebParameter = params[0].get(0);
            // Returns the raw response text. onPostExecute branches by matching phrases in it.
            return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "InsertUpdateFollowsCustomer/PostFunPubInsertUpdateFollowsCustomer");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Re-enabled before any branch, so the toggle works again whatever the reply.
            llFollow.setEnabled(true);
            // Three outcomes are handled. An exact, case-insensitive "Server not responding..."
            // shows the network error dialog. Text containing "An error has occurred" shows the
            // server error dialog. Text containing "Successfully" applies the change. Any other
            // reply leaves the item and the row as they were.
            if (result.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
                //Set Image Prev State
                if(strPrevImageFlag.equals("0"))
                {
                    imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
                    txtView.setText("Follow");
                }
                else if(strPrevImageFlag.equals("1"))
                {
                    imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
                    txtView.setText("Unfollow");
                }
            }
            else if(result.contains("An error has occurred"))
            {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
                //Set Image Prev State
                if(strPrevImageFlag.equals("0"))
                {
                    imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
                    txtView.setText("Follow");
                    String followedBy=item.getFollowedBy();
                    try {
                        if(followedBy.isEmpty()) {
                            int increasedcount = Integer.parseInt(followedBy);
                            increasedcount = increasedcount - 1;
                            item.setFollowedBy(String.valueOf(increasedcount));
                            textviewfollowby.setText(String.valueOf(increasedcount));
                        }
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                else if(strPrevImageFlag.equals("1"))
                {
                    txtView.setText("Unfollow");
                    imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
                }
            }

            else if(result.contains("Successfully"))
            {
                // Followed successfully. The flag becomes "1", the row shows Unfollow, and the
                // count goes up by one in both the item and the row, so "12" becomes "13".
                // Non-numeric count text throws NumberFormatException, which is caught, so only
                // the count stays unchanged.
                if(strPrevImageFlag.equals("0"))
                {
                    item.setIsFollows("1");
                    imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
                    txtView.setText("Unfollow");
                    String followedBy=item.getFollowedBy();
                    try {
                    if(!followedBy.isEmpty()) {
                        int increasedcount = Integer.parseInt(followedBy);
                        increasedcount = increasedcount + 1;
                        item.setFollowedBy(String.valueOf(increasedcount));
                        textviewfollowby.setText(String.valueOf(increasedcount));
                    }
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                else if(strPrevImageFlag.equals("1"))
                {
                    // Unfollowed successfully. The flag becomes "0" and the count drops by one, so
                    // "13" becomes "12". An empty count shows an "Empty" toast instead. The item
                    // is the object shared by the full and filtered lists, so the new state
                    // survives filtering and rebinding.
                    item.setIsFollows("0");
                    txtView.setText("Follow");
                    imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
                    String followedBy=item.getFollowedBy();
                    try
                    {
                        if(!followedBy.isEmpty()) {
                            int increasedcount = Integer.parseInt(followedBy);
                            increasedcount = increasedcount - 1;
                            item.setFollowedBy(String.valueOf(increasedcount));
                            textviewfollowby.setText(String.valueOf(increasedcount));

                        }
                        else
                            Toast.makeText(mContext,"Empty", Toast.LENGTH_LONG).show();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
    class ViewHolder
    {

    }
    @Override
    public Filter getFilter() {
        // Created once and reused on later calls.
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // A non-empty constraint keeps full-list items whose uppercased name contains the
            // uppercased constraint. For example, "an" becomes "AN" and matches both "Dana"
            // ("DANA") and "ANITA". A null or empty constraint returns the full list object
            // itself, which restores the unfiltered view.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ClsCheckInFoodMarshalsListInHouse> filterList = new ArrayList<ClsCheckInFoodMarshalsListInHouse>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (mStringFilterList.get(i).getName().toUpperCase().contains(constraint.toString().toUpperCase())) {

                        // Each match is the same object as in the full list. Changes to it
                        // reach the full list.
                        ClsCheckInFoodMarshalsListInHouse userlist = mStringFilterList.get(i);
                        filterList.add(userlist);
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

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            System.out.println();
            // Replaces the displayed list and rebinds the rows. Follow tasks still running hold
            // their item directly, so their updates land on the right object even though their
            // positions refer to the old list.
            lstCheckInFoodMarshalUserlist = (ArrayList<ClsCheckInFoodMarshalsListInHouse>) results.values;
            notifyDataSetChanged();
        }

    }

}
