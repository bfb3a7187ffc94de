/*
 * Shows the signed-in user's received friend requests in a swipeable list and lets the user accept
 * or reject each one through web-service calls. The view is built first, with a header count taken
 * from the fragment arguments. A background task then fetches the request list as JSON and binds
 * it to an image-loading adapter. Rejecting goes through a swipe menu on the fragment, and
 * accepting goes through a button in each row inside the adapter. Both post to the same update
 * endpoint with a different request status, then decrement the shared header count and reload the
 * list. The fragment's list, the adapter's list and the header count are shared state that these
 * tasks change on the main thread after each call returns.
 */
package com.sollatec.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.friends.adapter.ClsFriendRequestItem;
import com.sollatec.friends.adapter.ClsFriendsListItem;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsCheckInFriendsDetails;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsFriendRequestReceiveListFragment extends Fragment {

    private SessionManager mSession;
    private Context mContext;
    public static final int INDEX = 0;
    /**
     * Passed to PauseOnScrollListener in applyScrollListener: image loading keeps running during a
     * slow scroll and pauses during a fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    private ClsCustomProgressDialog dialog;
    /**
     * Holds the last parsed server list. The adapter is given this same list object, so removals
     * through either one are seen by both. It is set to null when the server returns an empty
     * array.
     */
    private ArrayList<ClsFriendRequestItem> lstFriendRequestList;
    private SwipeMenuListView listViewFriendRequest;

    private SwipeMenuCreator objSwipeMenuCreator;
    /**
     * Created only when a non-empty list arrives; the row click and menu click handlers read items
     * from it.
     */
    private ImageAdapter lstFriendsRequestAdapter;
    /**
     * Count shown in the header, kept as a string. It starts empty, is read from the arguments and
     * is decremented after each successful accept or reject.
     */
    private String strCountOfReceivedFriends="";

    private TextView txt_header_data_received;

    /**
     * Built in onCreate and used by every row's ImageLoader call.
     */
    private DisplayImageOptions options;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading, empty-URI and failed images all fall back to the no-photo drawable. Images are
        // cached in memory and on disk, and RoundedBitmapDisplayer(1) rounds the corners with a
        // radius of one pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.chat_user_no_photo)
                .showImageForEmptyUri(R.drawable.chat_user_no_photo)
                .showImageOnFail(R.drawable.chat_user_no_photo).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)).build();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.friend_request_list, container,
                false);

        mContext=getActivity();

        mSession = new SessionManager(mContext);

        listViewFriendRequest = (SwipeMenuListView)rootView. findViewById(R.id.listViewFriendRequest);

        txt_header_data_received=(TextView)rootView.findViewById(R.id.txt_header_data_received);

        // The progress dialog is shown before the fetch starts and is dismissed in the fetch
        // task's onPostExecute.
        dialog = new ClsCustomProgressDialog(mContext);
        dialog.show();

        // Sets the shared global flag to "YES" to record that the friend request page was opened.
        ClsGlobalProperties.getInstance().IsFromFriendRequestPage = "YES";

        Bundle bundle=getArguments();

        // A missing arguments bundle throws here and is caught, leaving the count as the empty
        // string, so the header falls to "0 Friend Request".
        try {
            strCountOfReceivedFriends=bundle.getString("strCountOfReceivedFriends");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Only "0" and "1" take the singular label; for example, "3" becomes "3 Friend Requests".
        if (!strCountOfReceivedFriends.isEmpty())
        {
            if (strCountOfReceivedFriends.equals("0"))
            {
                txt_header_data_received.setText(strCountOfReceivedFriends+" Friend Request");
            }
            else if (strCountOfReceivedFriends.equals("1"))
            {
                txt_header_data_received.setText(strCountOfReceivedFriends+" Friend Request");
            }
            else
            {
                txt_header_data_received.setText(strCountOfReceivedFriends+" Friend Requests");
            }

        }
        else {
            txt_header_data_received.setText("0 Friend Request");
        }

        try {
            // The fetch is keyed by the session's UserId, sent as IntLocCustomerId, and runs on
            // the thread pool executor so it can overlap other tasks.
            HashMap<String,Object> map=new HashMap<>();

            map.put("IntLocCustomerId", mSession.getDetails("UserId"));

            new ClsAsyncGetFreindsRequestList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,map);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // A row tap opens the friend details fragment for that row's friend id, passed as
        // strCustomerId, by swapping the home activity's navigation content.
        listViewFriendRequest.setOnItemClickListener((parent, view, position, id) -> {
            try
            {
                // The adapter exists only after a non-empty list has been loaded.
                ClsFriendRequestItem item = (ClsFriendRequestItem) lstFriendsRequestAdapter.getItem(position);

                Bundle detailArgs = new Bundle();
                detailArgs.putString("strCustomerId",item.getFriendId());

                ClsCheckInFriendsDetails objClsCheckInFriendsDetails = new ClsCheckInFriendsDetails();
                objClsCheckInFriendsDetails.setArguments(detailArgs);
                try {
                    // The home activity is reached through its static accessor; a failure there is
                    // caught, so the tap then does nothing.
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objClsCheckInFriendsDetails);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
            catch(Exception e){
                e.printStackTrace();
            }
        });


        // Builds one swipe item per row, labelled REJECT, which the menu click listener below
        // handles as index 0. The creator is attached to the list only after data arrives in
        // ClsAsyncGetFreindsRequestList.
        objSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                try
                {
                    // create "reject" item
                    SwipeMenuItem rejectItem = new SwipeMenuItem(
                            mContext.getApplicationContext());
                    // set item background
                    rejectItem.setBackground(new ColorDrawable(Color.rgb(
                            0xFF, 0xB1, 0x4C)));
                    // set a icon
                    rejectItem.setIcon(R.drawable.close_square);
                    // set item width
                    rejectItem.setWidth(getResources().getDimensionPixelSize(R.dimen.friend_swipe_layout_width));
                    // set item title
                    rejectItem.setTitle("REJECT");
                    // set item title font size
                    rejectItem.setTitleSize(14);
                    // set item title font color
                    rejectItem.setTitleColor(Color.BLACK);


                    // add to menu
                    menu.addMenuItem(rejectItem);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Converts density-independent pixels to pixels with the current display metrics.
            private int dp2px(int dp) {
                return (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                                .getDisplayMetrics());
            }
        };

        // Hides a row's iv_peel_swipe image while its swipe menu is open and restores it when the
        // swipe ends.
        listViewFriendRequest.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            int selectedPos;
            // onSwipeEnd restores the image on this remembered row, because it only acts when its
            // own position is -1.
            SwipeMenuLayout SelectedTouchView = null;
            @Override
            public void onSwipeStart(int position, SwipeMenuLayout view) {

                selectedPos = position;
                SelectedTouchView = view;

                try {
                    // swipe start
                    if (position != -1) {
                        ImageView view_peel = (ImageView) view
                                .findViewById(R.id.iv_peel_swipe);
                        view_peel.setVisibility(View.INVISIBLE);
                    }
                    listViewFriendRequest.smoothOpenMenu(position);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSwipeEnd(int position, SwipeMenuLayout view) {
                // swipe end
                if (position == -1) {
                    try {
                        if (SelectedTouchView != null) {
                            ImageView view_peel = (ImageView) SelectedTouchView.findViewById(R.id.iv_peel_swipe);
                            view_peel.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        listViewFriendRequest.setOnMenuItemClickListener((position, menu, index, view) -> {

            ClsFriendRequestItem item = (ClsFriendRequestItem) lstFriendsRequestAdapter.getItem(position);
            switch (index) {

                // Index 0 is the REJECT item. It posts status "0" for this friend and passes the
                // row position in a second map so ClsAsyncUnFriend can remove the row.
                case 0:
                    try {

                        // Shown again here; ClsAsyncUnFriend dismisses it when the post returns.
                        dialog.show();
                        List<HashMap<String, Object>> lstParams = new ArrayList<>();
                        HashMap<String, Object> hMapWebParameter = new HashMap<>();

                        hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));

                        hMapWebParameter.put("IntLocFriendId", item.getFriendId());

                        hMapWebParameter.put("IntLocCityId", item.getCityId());

                        hMapWebParameter.put("IntLocCountryId", item.getCountryId());

                        hMapWebParameter.put("IntLocRequestStatus", "0");


                        HashMap<String, Object> hMapImageParameter = new HashMap<>();
                        hMapImageParameter.put("position", position);

                        lstParams.add(hMapWebParameter);
                        lstParams.add(hMapImageParameter);

                        new ClsAsyncUnFriend().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParams);

                    } catch (Exception e) {

                    }
                    break;
            }
            // Returning false lets the swipe menu library close the menu after the click.
            return false;
        });

        // Hides the soft keyboard using the root view's window token.
        funPriHideKeyboard(rootView);
        return rootView;
    }


    /**
     * Fetches the received requests with a GET call. On the main thread it dismisses the progress
     * dialog, maps the two known error texts to dialogs and otherwise parses the body as a JSON
     * array.
     */
    class ClsAsyncGetFreindsRequestList extends AsyncTask<HashMap<String,Object>,Void,String>
    {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0],"FriendRequestList/FunPubFriendRequestList");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed first, so every outcome, errors included, clears the spinner.
            dialog.dismiss();
            // The web-service helper reports failures as plain text. An exact "Server not
            // responding..." in any case means a network error, and any body containing "An error
            // has occurred" means a server error.
            if(response.equalsIgnoreCase("Server not responding..."))
            {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            }
            else if(response.contains("An error has occurred"))
            {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            }
            else
            {
                Gson gson = new Gson();
                try
                {
                    // Gson reads from a reader over the UTF-8 bytes of the response, typed through
                    // a TypeToken so each element becomes a ClsFriendRequestItem.
                    InputStream inputStream = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));
                    InputStreamReader reader = new InputStreamReader(inputStream);
                    Type type = new TypeToken<ArrayList<ClsFriendRequestItem>>() {}.getType();

                    lstFriendRequestList= gson.fromJson(reader, type);
                    // An empty array sets the field to null and leaves the list view's current
                    // adapter as it is. A non-empty array gets a new adapter and the swipe menu
                    // creator.
                    if (lstFriendRequestList.isEmpty()) {
                        lstFriendRequestList=null;
                    }
                    else
                    {
                        lstFriendsRequestAdapter = new ImageAdapter(getActivity(), lstFriendRequestList);
                        listViewFriendRequest.setAdapter(lstFriendsRequestAdapter);
                        listViewFriendRequest.setMenuCreator(objSwipeMenuCreator);
                    }
                }
                catch (Exception e)
                {
                    // Malformed JSON lands here and leaves the list view unchanged.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds each friend request to a row with name, location, city, a rounded photo from blob
     * storage and an accept button. It works directly on the list it was given, so rows removed
     * here are removed from the fragment's list too.
     */
    public class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context mContext;
        SessionManager mSession;
        ArrayList<ClsFriendRequestItem> lstFriendRequestlist;
        ArrayList<ClsFriendRequestItem> mStringFilterList;

        /**
         * Sets only the inflater from the hosting activity; the list and session fields stay unset
         * with this constructor.
         */
        ImageAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        public ImageAdapter(Context context, ArrayList<ClsFriendRequestItem> RequestlistOfReceivedRequests) {
            mContext = context;
            mSession = new SessionManager(mContext);
            this.lstFriendRequestlist = RequestlistOfReceivedRequests;
            // Both list fields refer to the same list object that was passed in.
            mStringFilterList = RequestlistOfReceivedRequests;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return lstFriendRequestlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null entry; a position outside the list throws
            // IndexOutOfBoundsException from get.
            if (lstFriendRequestlist.get(position) != null) {
                return lstFriendRequestlist.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is passed; otherwise it inflates a new one without a
            // parent.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.friend_request_list_item, null);
            }
            TextView txtview_friend_name = (TextView) convertView.findViewById(R.id.txt_friend_request_name);
            TextView txtview_friend_location = (TextView) convertView.findViewById(R.id.txt_friend_request_location);
            TextView txtview_friend_city=(TextView) convertView.findViewById(R.id.txt_friend_request_city);

            ImageView imgview_selected_friends_image = (ImageView) convertView.findViewById(R.id.iv_request_friend_image);
            LinearLayout ll_friends_request_accept = (LinearLayout) convertView.findViewById(R.id.ll_friend_request_accept);


            // Each text field is set to the item's value or cleared. Clearing matters because
            // recycled rows still hold the previous item's text. A null value throws and is
            // caught, leaving that view unchanged.
            try {
                if (!lstFriendRequestlist.get(position).getName().isEmpty()) {
                    txtview_friend_name.setText(lstFriendRequestlist.get(position).getName());
                } else {
                    txtview_friend_name.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!lstFriendRequestlist.get(position).getLocationName().isEmpty()) {
                    txtview_friend_location.setText(lstFriendRequestlist.get(position).getLocationName());

                } else {
                    txtview_friend_location.setText("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!lstFriendRequestlist.get(position).getCityName().isEmpty()) {
                    txtview_friend_city.setText(lstFriendRequestlist.get(position).getCityName());
                } else {
                    txtview_friend_city.setText("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The image name is appended to the "fmstorage" container URI; a name "a.jpg" yields
            // the container URI plus "/a.jpg".
            String strSelectedFriendImage=lstFriendRequestlist.get(position).getCustomerImage();

            try {
                // The account is parsed and the container reference rebuilt on every bind, but
                // only its URL is used. ImageLoader then loads and caches the image off the main
                // thread.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobContainer container = storageAccount.createCloudBlobClient().getContainerReference("fmstorage");
                String url=container.getUri().toString()+"/"+strSelectedFriendImage;
                ImageLoader.getInstance().displayImage(url, imgview_selected_friends_image, options, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is attached on each bind and captures this row's position. The accept
            // posts status "2" with the row position in a second map.
            ll_friends_request_accept.setOnClickListener(v -> {
                try {

                    List<HashMap<String, Object>> lstParams = new ArrayList<>();
                    HashMap<String, Object> hMapWebParameter = new HashMap<>();

                    hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));

                    hMapWebParameter.put("IntLocFriendId", lstFriendRequestlist.get(position).getFriendId());

                    hMapWebParameter.put("IntLocCityId", lstFriendRequestlist.get(position).getCityId());

                    hMapWebParameter.put("IntLocCountryId", lstFriendRequestlist.get(position).getCountryId());

                    hMapWebParameter.put("IntLocRequestStatus", "2");

                    HashMap<String, Object> hMapImageParameter = new HashMap<>();
                    hMapImageParameter.put("position", position);

                    lstParams.add(hMapWebParameter);
                    lstParams.add(hMapImageParameter);

                    new ClsAsyncAcceptFriendRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a single row, the item is removed at once, before the server answers. With
                // more rows, the list is left for the reload that follows a successful post.
                if (lstFriendRequestlist.size() == 1) {
                    try {
                        lstFriendRequestlist.remove(position);
                        notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            return convertView;
        }

        class ViewHolder {
        }

        /**
         * Posts the accept and, on success, decrements the header count and reloads the list. The
         * known error texts are shown as dialogs, and any other reply shows the network error
         * dialog.
         */
        class ClsAsyncAcceptFriendRequest extends AsyncTask<List<HashMap<String, Object>>, Void, String> {
            HashMap<String, Object> hMapWebParameter = new HashMap<>();
            HashMap<String, Object> hMapImageParameter = new HashMap<>();
            @Override
            protected String doInBackground(List<HashMap<String, Object>>... params) {
                hMapWebParameter = params[0].get(0);
                hMapImageParameter = params[0].get(1);
                try {
                    // The position travels in the second map. If it is missing or not an Integer,
                    // the cast fails and position stays 0.
                    position = (int) hMapImageParameter.get("position");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "InsertUpdateFriendRequest/FunPubInsertUpdateFriendRequest");
            }

            int position;

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                // This task does not touch the progress dialog; the reload started below dismisses
                // it when that task finishes.
                if (response.equalsIgnoreCase("Server not responding...")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
                } else if (response.contains("An error has occurred")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
                } else if (response.contains("Data Updated Succesfully")) {

                    //Update the count of Requests Received

                    try {
                        // "2" becomes "1" and shows "1 Friend Request". A count of zero or below
                        // is not decremented and shows the "Requests Sent" label. A non-numeric
                        // count throws NumberFormatException, which is caught and also skips the
                        // reload inside this block.
                        if (!strCountOfReceivedFriends.isEmpty()) {

                            if (Integer.parseInt(strCountOfReceivedFriends)>0) {

                                int copy_Count=Integer.parseInt(strCountOfReceivedFriends);
                                copy_Count--;

                                strCountOfReceivedFriends=String.valueOf(copy_Count);

                                if (strCountOfReceivedFriends.equals("0"))
                                {
                                    txt_header_data_received.setText(strCountOfReceivedFriends + " Friend Request");
                                }
                                else if (strCountOfReceivedFriends.equals("1"))
                                {
                                    txt_header_data_received.setText(strCountOfReceivedFriends + " Friend Request");
                                }
                                else
                                {
                                    txt_header_data_received.setText(strCountOfReceivedFriends + " Friend Requests");
                                }


                            }
                            else {
                                txt_header_data_received.setText(strCountOfReceivedFriends + "  Requests Sent ");
                            }
                        } else {
                            txt_header_data_received.setText("0 Request Sent");
                        }

                        try {
                            HashMap<String, Object> hMapWebParameter = new HashMap<>();
                            hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
                            new ClsAsyncGetFreindsRequestList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapWebParameter);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs regardless of the count update above, so the list is reloaded even when
                    // the count could not be parsed.
                    try {
                        HashMap<String, Object> hMapWebParameter = new HashMap<>();
                        hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        new ClsAsyncGetFreindsRequestList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapWebParameter);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                } else {
                    // Any reply without the success text is reported with the network error
                    // dialog.
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
                }
            }
        }

        /**
         * Downloads a blob named by the "imagepath" entry into the app cache directory. It then
         * shows the decoded bitmap in the ImageView passed under "image".
         */
        class AsyncCallDownloadImagesFriend extends AsyncTask<HashMap<String, Object>, Void, Void> {
            File file = null;
            ImageView imgV;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(HashMap<String, Object>... params) {
                imgV = (ImageView) params[0].get("image");
                String strImageName = (String) params[0].get("imagepath");
                try {

                    CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                    CloudBlobContainer container = storageAccount.createCloudBlobClient().getContainerReference("fmstorage");
                    // Creates the container if it does not exist before reading from it.
                    container.createIfNotExists();

                    // Download the blob into the cache directory.
                    CloudBlob blob;

                    blob = container.getBlockBlobReference(strImageName);
                    // The cached file takes the blob's name, so a later download of the same name
                    // overwrites it.
                    file = new File(mContext.getCacheDir(), strImageName);
                    // try-with-resources closes the output stream even when the download throws.
                    try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

                } catch (Exception e) {
                    Utility.printException(e);
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    // Decoding runs on the main thread. An OutOfMemoryError from a large bitmap is
                    // caught, and a null bitmap from an unreadable file is skipped.
                    String path = file.getAbsolutePath();
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                    if (imgV != null && myBitmap != null) {
                        imgV.setImageBitmap(myBitmap);
                    }

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Posts the reject built by the swipe menu click. On success it trims the single-row case,
     * reloads the list and decrements the header count by the same rules as the accept task.
     */
    class ClsAsyncUnFriend extends AsyncTask<List<HashMap<String, Object>>, Void, String> {
        HashMap<String, Object> hMapWebParameter = new HashMap<>();
        HashMap<String, Object> hMapImageParameter = new HashMap<>();
        @Override
        protected String doInBackground(List<HashMap<String, Object>>... params) {
            hMapWebParameter = params[0].get(0);
            hMapImageParameter = params[0].get(1);
            try {
                position = (int) hMapImageParameter.get("position");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "InsertUpdateFriendRequest/FunPubInsertUpdateFriendRequest");
        }

        int position;

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismisses the dialog that the menu click showed, before any outcome is handled.
            dialog.dismiss();
            if(response.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            }
            else if(response.contains("An error has occurred"))
            {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            }
            else if(response.contains("Data Updated Succesfully")) {
                // Only a one-row list is trimmed here; longer lists are replaced by the reload
                // below. The reload starts before the count update, so a count that fails to parse
                // cannot block it.
                if (lstFriendRequestList.size() == 1) {
                    try {
                        lstFriendRequestList.remove(position);
                        lstFriendsRequestAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    HashMap<String, Object> requestParams = new HashMap<>();

                    requestParams.put("IntLocCustomerId", mSession.getDetails("UserId"));

                    new ClsAsyncGetFreindsRequestList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Update the count of Requests Received

                try {
                    // The count goes down by one only when it parses above zero; "1" becomes "0"
                    // and shows "0 Friend Request".
                    if (!strCountOfReceivedFriends.isEmpty()) {

                        if (Integer.parseInt(strCountOfReceivedFriends)>0)
                        {

                            int subCount=Integer.parseInt(strCountOfReceivedFriends);
                            subCount--;
                            strCountOfReceivedFriends=String.valueOf(subCount);

                            if (strCountOfReceivedFriends.equals("0")) {
                                txt_header_data_received.setText(strCountOfReceivedFriends + " Friend Request");
                            }

                            else if (strCountOfReceivedFriends.equals("1")) {
                                txt_header_data_received.setText(strCountOfReceivedFriends + " Friend Request");
                            }

                            else {
                                txt_header_data_received.setText(strCountOfReceivedFriends + " Friend Requests");
                            }
                        }

                        else {
                            txt_header_data_received.setText(strCountOfReceivedFriends + "  Requests Sent ");
                        }

                    } else {
                        txt_header_data_received.setText("0 Request Sent");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scroll listener is applied again each time the fragment resumes.
        applyScrollListener();
    }

    /**
     * Uses the given view's window token to hide the soft keyboard; flag 0 asks for no special
     * hide behaviour.
     */
    private void funPriHideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Wraps an empty scroll listener in ImageLoader's PauseOnScrollListener, which pauses and
     * resumes image loading from the scroll state according to pauseOnScroll and pauseOnFling.
     */
    private void applyScrollListener() {
        listViewFriendRequest
                .setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    }
                }));
    }
}
