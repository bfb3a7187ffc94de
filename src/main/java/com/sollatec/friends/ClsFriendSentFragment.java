/*
 * Shows the friend requests the signed-in user has sent, with a header count, and lets the user
 * open a friend's details or cancel a request. onCreateView shows a progress dialog, writes the
 * count passed in the arguments into the header, and starts ClsAsyncGetFreindsRequestList. That
 * task fetches JSON from the web service, dismisses the dialog and binds the parsed items to an
 * ImageAdapter. Each row loads its photo from blob storage through the shared ImageLoader and
 * opens ClsCheckInFriendsDetails on tap. A cancel posts the change in the background and removes
 * the row at once. The header count lives in strCountOfSentFriends and is lowered by one after
 * each successful cancel reply.
 */
package com.sollatec.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.friends.adapter.ClsFriendRequestItem;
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

public class ClsFriendSentFragment extends Fragment {
    public final static int INDEX = 0;
    private Context mContext;
    private ListView listViewFriendRequest;
    private ClsCustomProgressDialog dialog;
    /**
     * Count of sent requests as text. It starts as "", so a null bundle leaves the header at "0
     * Request Sent", and it is decremented in place after each successful cancel.
     */
    private String strCountOfSentFriends = "";
    private TextView txt_header_data_sent;
    /**
     * Built once in onCreate and shared by every row's photo load.
     */
    private DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every photo state (loading, empty URI, failure) shows the same no-photo drawable. Images
        // are cached in memory and on disk, EXIF orientation is honoured, and the displayer rounds
        // corners with radius 1.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.chat_user_no_photo)
                .showImageForEmptyUri(R.drawable.chat_user_no_photo)
                .showImageOnFail(R.drawable.chat_user_no_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();
    }


    /**
     * Method           : onCreateView
     * Activity         : ClsFriendSentFragment
     * Parameters       : LayoutInflater, ViewGroup, Bundle
     * Return Parameter : View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.friend_request_sent_list, container, false);
        // mContext is the hosting activity; it backs the session, the progress dialog and the
        // error dialogs shown by the list task.
        mContext = getActivity();
        SessionManager pref_Session = new SessionManager(mContext);
        listViewFriendRequest = (ListView) rootView.findViewById(R.id.listViewFriendRequest);
        txt_header_data_sent = (TextView) rootView.findViewById(R.id.txt_header_data_sent);

        // The dialog stays up until ClsAsyncGetFreindsRequestList.onPostExecute dismisses it, on
        // success and on failure alike.
        dialog = new ClsCustomProgressDialog(mContext);
        dialog.show();
        ClsGlobalProperties.getInstance().IsFromFriendRequestPage = "YES";
        Bundle bundle = this.getArguments();
        try {
            // A null bundle throws here and is only logged, keeping the initial "" value. A
            // missing key sets the field to null, so the header block below throws and leaves the
            // header text unset.
            strCountOfSentFriends = bundle.getString("strCountOfSentFriends");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Header wording: "0" gives "0 Request Sent", "1" gives "1  Request Sent", and any
            // other value, e.g. "3", gives "3  Requests Sent ". An empty count is shown as "0
            // Request Sent". The same wording is applied again after a successful cancel.
            if (!(strCountOfSentFriends.isEmpty())) {
                if (strCountOfSentFriends.equals("0")) {
                    txt_header_data_sent.setText(strCountOfSentFriends + " Request Sent");
                } else if (strCountOfSentFriends.equals("1")) {
                    txt_header_data_sent.setText(strCountOfSentFriends + "  Request Sent");

                } else {
                    txt_header_data_sent.setText(strCountOfSentFriends + "  Requests Sent ");

                }

            } else {
                txt_header_data_sent.setText("0 Request Sent");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The list request is keyed by the signed-in user's id from the session. Running on
            // THREAD_POOL_EXECUTOR lets it proceed alongside other AsyncTasks instead of queuing
            // behind them on the serial executor.
            HashMap<String,Object> hMapWebParameter = new HashMap<String, Object>();
            hMapWebParameter.put("IntLocCustomerId",pref_Session.getDetails("UserId") );
            ClsAsyncGetFreindsRequestList asyncGetFreindsRequestList =new ClsAsyncGetFreindsRequestList();
            asyncGetFreindsRequestList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hMapWebParameter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Method           : onResume
     * Activity         : ClsFriendSentFragment
     * Parameters       : NA
     * Return Parameter : NA
     */
    @Override
    public void onResume() {
        super.onResume();
        // Attached here rather than in onCreateView, because onCreateView has already assigned
        // listViewFriendRequest by the time onResume runs. Re-attaching on each resume replaces
        // the previous listener.
        applyScrollListener();
    }

    /**
     * Read by applyScrollListener: image loading keeps running during a normal scroll but pauses
     * during a fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    /**
     * Method           : applyScrollListener
     * Activity         : ClsFriendSentFragment
     * Parameters       : NA
     * Return Parameter : NA
     */
    private void applyScrollListener() {
        // PauseOnScrollListener pauses and resumes the shared ImageLoader as the scroll state
        // changes, then forwards each event to the wrapped listener, whose callbacks here do
        // nothing.
        listViewFriendRequest.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));

    }

    /**
     * class: ImageAdapter
     */
    public class ImageAdapter extends BaseAdapter {

        /**
         * Adapter context. Inside the nested tasks, mContext resolves to this field, not to the
         * fragment's field.
         */
        Context mContext;
        LayoutInflater inflater;
        SessionManager mSession;
        /**
         * Backing list of rows. The list passed to the constructor is stored as is, and the cancel
         * handler removes entries from it directly.
         */
        ArrayList<ClsFriendRequestItem> lstFriendRequestlist;
        ArrayList<ClsFriendRequestItem> mStringFilterList;


        public ImageAdapter(Context context, ArrayList<ClsFriendRequestItem> lstFriendRequestlist) {
            mContext = context;
            // Session used by the cancel handler to read the signed-in user id.
            mSession = new SessionManager(mContext);
            this.lstFriendRequestlist = lstFriendRequestlist;
            mStringFilterList = lstFriendRequestlist;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        /**
         * Method           : getCount
         * Activity         : ClsFriendSentFragment
         * Parameters       : NA
         * Return Parameter : int
         */
        @Override
        public int getCount() {

            // The row count follows the live list, so a removal followed by notifyDataSetChanged
            // shrinks the list view at once.
            return lstFriendRequestlist.size();
        }

        /**
         * Method           : getItem
         * Activity         : ClsFriendSentFragment
         * Parameters       : int
         * Return Parameter : Object
         */
        @Override
        public Object getItem(final int position) {

            Object item = null;

            // Returns null only for a null element; a position outside the list throws
            // IndexOutOfBoundsException from get.
            if (lstFriendRequestlist.get(position) != null) {
                item = lstFriendRequestlist.get(position);

            }
            return item;
        }

        /**
         * Method           : getItemId
         * Activity         : ClsFriendSentFragment
         * Parameters       : int
         * Return Parameter : long
         */
        @Override
        public long getItemId(final int position) {


            // The position doubles as the id, so ids shift after a row is removed.
            return position;
        }

        /**
         * Method           : getView
         * Activity         : ClsFriendSentFragment
         * Parameters       : int, View, ViewGroup
         * Return Parameter : View
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused as they are. Every field below is rewritten on each call,
            // so old row data survives only where a setter is skipped.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.friend_sent_request_item, null);


            }

            final TextView txt_friend_request_name = (TextView) convertView.findViewById(R.id.txt_friend_request_name);
            final TextView txt_friend_request_location = (TextView) convertView.findViewById(R.id.txt_friend_request_location);
            final TextView txt_friend_request_city = (TextView) convertView.findViewById(R.id.txt_friend_request_city);
            final ImageView imgFriend = (ImageView) convertView.findViewById(R.id.iv_request_friend_image);
            final LinearLayout ll_friend_request = (LinearLayout) convertView.findViewById(R.id.ll_friend_request);
            final LinearLayout ll_friend_cancel_request = (LinearLayout) convertView.findViewById(R.id.ll_friend_cancel_request);

            try {
                // Each text falls back to "" when the value is empty. A null value throws inside
                // the try and is only logged, so a recycled view keeps its previous text.
                if (!(lstFriendRequestlist.get(position).getName().isEmpty())) {
                    txt_friend_request_name.setText(lstFriendRequestlist.get(position).getName());
                } else {
                    txt_friend_request_name.setText("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!(lstFriendRequestlist.get(position).getLocationName().isEmpty())) {
                    txt_friend_request_location.setText(lstFriendRequestlist.get(position).getLocationName());
                } else {
                    txt_friend_request_location.setText("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!(lstFriendRequestlist.get(position).getCityName().isEmpty())) {
                    txt_friend_request_city.setText(lstFriendRequestlist.get(position).getCityName());
                } else {
                    txt_friend_request_city.setText("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The photo URL is the container's URI plus "/" plus the item's image name, e.g. a
            // container URI ending in "/fmstorage" and the name "p.jpg" give
            // ".../fmstorage/p.jpg". ImageLoader then fetches and caches the image. Any failure
            // while building the account or container is only logged.
            String fileName = lstFriendRequestlist.get(position).getCustomerImage();
            try {
                String strMenuImageName = "";
                //Retrieve storage account from connection-string.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                //Create the blob client.
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                //Get a reference to a container.
                //The container name must be lower case
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                strMenuImageName = container.getUri() + "/" + fileName;

                ImageLoader.getInstance().displayImage(strMenuImageName, imgFriend, options, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Tapping the row body opens ClsCheckInFriendsDetails through the main activity's
            // navigation, passing this friend's id as "strCustomerId".
            ll_friend_request.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Bundle args = new Bundle();
                        // position is the value captured when this row was bound. After a removal,
                        // notifyDataSetChanged rebinds the visible rows, so their listeners
                        // receive the new positions.
                        args.putString("strCustomerId", lstFriendRequestlist.get(position).getFriendId());
                        ClsCheckInFriendsDetails objCheckInDetail = new ClsCheckInFriendsDetails();
                        objCheckInDetail.setArguments(args);
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objCheckInDetail);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

            // Same navigation as the row tap, with a single try around it.
            imgFriend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Bundle args = new Bundle();
                        args.putString("strCustomerId", lstFriendRequestlist.get(position).getFriendId());
                        ClsCheckInFriendsDetails objCheckInDetail = new ClsCheckInFriendsDetails();
                        objCheckInDetail.setArguments(args);
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objCheckInDetail);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            /* Cancel Friend Request Click Listner*/

            ll_friend_cancel_request.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // The task expects a two-element list. Index 0 holds the web parameters,
                        // and index 1 holds the row position under "position".
                        List<HashMap<String, Object>> lstWebParameter = new ArrayList<HashMap<String, Object>>();
                        HashMap<String, Object> hMapWebParameter = new HashMap<>();
                        hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        hMapWebParameter.put("IntLocFriendId", lstFriendRequestlist.get(position).getFriendId());
                        hMapWebParameter.put("IntLocCityId", lstFriendRequestlist.get(position).getCityId());
                        hMapWebParameter.put("IntLocCountryId", lstFriendRequestlist.get(position).getCountryId());
                        // The cancel click always sends request status "0" together with this
                        // row's friend, city and country ids.
                        hMapWebParameter.put("IntLocRequestStatus", "0");

                        HashMap<String, Object> hMap = new HashMap<>();
                        hMap.put("position", position);
                        lstWebParameter.add(hMapWebParameter);
                        lstWebParameter.add(hMap);
                        // Runs on the thread pool, so several cancels can be in flight at once.
                        ClsAsyncAcceptFriendRequest AsyncAcceptFriendRequest = new ClsAsyncAcceptFriendRequest();
                        AsyncAcceptFriendRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstWebParameter);

                        try {
                            // The row is removed immediately, without waiting for the reply. An
                            // error reply shows a dialog but does not put the row back, and only a
                            // success reply lowers the header count.
                            lstFriendRequestlist.remove(position);
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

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
         * Posts one insert/update friend request to the web service. On the UI thread it then
         * either shows an error dialog or updates the header count.
         */
        class ClsAsyncAcceptFriendRequest extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

            HashMap<String, Object> hMapWebParameter = new HashMap<>();
            HashMap<String, Object> hMapImageParameter = new HashMap<>();
            int position;

            @Override
            protected String doInBackground(List<HashMap<String, Object>>... params) {

                String response = "";

                // params[0] is the two-map list built by the cancel handler; a shorter list throws
                // here on the background thread.
                hMapWebParameter = params[0].get(0);
                hMapImageParameter = params[0].get(1);

                try {
                    // A missing or non-Integer position is only logged and leaves position at 0.
                    position = (Integer) hMapImageParameter.get("position");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                response = ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "InsertUpdateFriendRequest/FunPubInsertUpdateFriendRequest");

                return response;
            }

            @Override
            protected void onPostExecute(String aStrResult) {
                super.onPostExecute(aStrResult);

                // Replies are matched by text. Exactly "Server not responding..." (any case) gives
                // the network dialog, and text containing "An error has occurred" gives the server
                // dialog. Text containing "Data Updated Succesfully" counts as success, and
                // anything else also gives the network dialog.
                if (aStrResult.equalsIgnoreCase("Server not responding...")) {

                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));

                } else if (aStrResult.contains("An error has occurred")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));

                } else if (aStrResult.contains("Data Updated Succesfully")) {
                    try {
                        if (!(strCountOfSentFriends.isEmpty())) {
                            // A positive count is lowered by one, e.g. "5" becomes "4" and shows
                            // "4  Requests Sent ". A count of "0" or below is left as is and shown
                            // with the plural wording. A non-numeric count throws
                            // NumberFormatException, which is only logged and leaves the header
                            // unchanged.
                            if (Integer.parseInt(strCountOfSentFriends) > 0) {
                                int count = Integer.parseInt(strCountOfSentFriends) - 1;
                                strCountOfSentFriends = String.valueOf(count);

                                if (strCountOfSentFriends.equals("0")) {
                                    txt_header_data_sent.setText(strCountOfSentFriends + " Request Sent");
                                } else if (strCountOfSentFriends.equals("1")) {
                                    txt_header_data_sent.setText(strCountOfSentFriends + "  Request Sent");

                                } else {
                                    txt_header_data_sent.setText(strCountOfSentFriends + "  Requests Sent ");

                                }

                            } else {
                                txt_header_data_sent.setText(strCountOfSentFriends + "  Requests Sent ");

                            }

                        } else {

                            txt_header_data_sent.setText("0 Request Sent");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {

                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));

                }

            }//onPostExecute over

        }//class ClsAsyncAcceptFriendRequest over

        /**
         * Downloads one blob to the cache directory and shows it in an ImageView. The parameter
         * map needs the view under "image" and the blob name under "imagepath".
         */
        class AsyncCallDownloadImagesFriend extends AsyncTask<HashMap<String, Object>, Void, Void> {

            ImageView imgV;
            File file = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(HashMap<String, Object>... params) {
                imgV = (ImageView) params[0].get("image");
                String fileName = (String) params[0].get("imagepath");
                try {

                    // Retrieve storage account from connection-string.
                    CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

                    // Create the blob client.
                    CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                    // Get a reference to a container.
                    // The container name must be lower case
                    CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

                    // Create the container if it does not exist.
                    container.createIfNotExists();

                    // The blob name is also the cache file name, so a second download of the same
                    // name overwrites the first. try-with-resources closes the stream even if the
                    // download throws, and errors go to Utility.printException and the stack
                    // trace.
                    CloudBlob blob = container.getBlockBlobReference(fileName);

                    // Saving the Image to local phone storage i.e, cache folder.
                    file = new File(mContext.getCacheDir(), fileName);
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
                Bitmap mbitmap = null;
                try {
                    // Decoding runs on the UI thread. The bitmap is set only when both the view
                    // and the bitmap exist, and an OutOfMemoryError from decoding is caught and
                    // logged.
                    mbitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                    // applying image
                    if (imgV != null && mbitmap != null) {
                        imgV.setImageBitmap(mbitmap);
                    }
                } catch (OutOfMemoryError o) {
                    o.printStackTrace();
                }
            }
        }


    }

    /**
     * Class Name        : ClsAsyncGetFreindsRequestList
     * Extends           : AsyncTask<HashMap<String, Object>, Void, String>
     * Description       : For Getting Customer Sent Friend Request List.
     */
    class ClsAsyncGetFreindsRequestList extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * Method           : doInBackground
         * Activity         : ClsAsyncGetFreindsRequestList
         * Parameters       : HashMap<String, Object>...
         * Return Parameter : String
         */
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Sends a GET to the sent-request list endpoint with the caller's parameter map; the
            // raw response text is passed to onPostExecute.
            String response = "";
            response = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RequestSentList/FunPubSentRequestList");
            return response;
        }

        /**
         * Method           : onPostExecute
         * Activity         : ClsAsyncGetFreindsRequestList
         * Parameters       : String
         * Return Parameter : void
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so the progress dialog closes on errors as well as on
            // success.
            dialog.dismiss();

            if (result.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (result.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else {
                Gson gson = new Gson();
                try {
                    InputStream is = null;
                    is = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));

                    // The TypeToken keeps the generic ArrayList<ClsFriendRequestItem> type at
                    // runtime. Gson needs it to build items of that class rather than generic
                    // maps.
                    Type reviewType = new TypeToken<ArrayList<ClsFriendRequestItem>>() {
                    }.getType();
                    ArrayList<ClsFriendRequestItem> lstRequestItem = (ArrayList<ClsFriendRequestItem>) gson.fromJson(new InputStreamReader(is), reviewType);

                    // An empty array leaves the list view without an adapter. A parse failure is
                    // only logged, so either way the header keeps the count from the arguments.
                    if (!lstRequestItem.isEmpty()) {
                        try {
                            // getActivity() supplies the adapter context. The adapter keeps
                            // lstRequestItem itself, so later cancels change this same list.
                            ImageAdapter imageAdapter = new ImageAdapter(getActivity(), lstRequestItem);
                            listViewFriendRequest.setAdapter(imageAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

}
