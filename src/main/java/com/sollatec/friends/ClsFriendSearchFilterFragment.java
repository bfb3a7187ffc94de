/*
 * Lets the user search for other customers by name, with typed-ahead suggestions, a result list
 * and a per-row friend request. Typing three or more characters sends the term to a suggestion web
 * service. The suggestions that come back are filtered against the typed text, turned into a
 * MatrixCursor and bound to the SearchView through SuggestAdapter. Tapping a suggestion or
 * pressing the search button starts the same customer-search request, and its JSON reply is parsed
 * with Gson into ClsFriendsSearchListAdapter. Each row loads the customer's picture, opens a
 * details fragment on tap, and posts a friend request whose reply text decides the message or row
 * change that follows. Fields such as jsuggarr, suggestionsAdapter and bool_isDetached carry state
 * between the listener callbacks and the background task results.
 */
package com.sollatec.friends;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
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
import com.sollatec.friends.adapter.ClsSearchFriendItem;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSearchSuggestions;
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

/**
 * Friend search page with search suggestions.
 */
public class ClsFriendSearchFilterFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Column names for the suggestion cursor; CursorAdapter needs a column called "_id", which is
     * why the id column uses that name.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TERM = "term";
    private static final String DEFAULT = "default";
    /**
     * INDEX and DEFAULT only seed the row array in getCursor; both slots are overwritten for every
     * row before it is added.
     */
    public static final int INDEX = 0;
    /**
     * jsuggarr is the filtered suggestion list that the current SuggestAdapter indexes by cursor
     * position, and jarr is the raw list from the server. Both are replaced with new lists rather
     * than changed in place, so an adapter keeps the list it was built with.
     */
    private ArrayList<ClsSearchSuggestions> jsuggarr = new ArrayList<>();
    private ArrayList<ClsSearchSuggestions> jarr = new ArrayList<>();
    private TextView txt_no_data_availble;
    private SuggestAdapter suggestionsAdapter;
    private DisplayImageOptions options;
    private SearchView sv_Friend;
    private LinearLayout mainLayout;
    private Context mContext;
    private SessionManager mSession;
    /**
     * Set in onDetach and never reset for this instance; the suggestion task checks it so a late
     * reply does not touch views of a detached fragment.
     */
    private boolean bool_isDetached = false;
    private ClsCustomProgressDialog dialog;
    /**
     * Passed to PauseOnScrollListener: image loading continues during an ordinary scroll (false)
     * but pauses while the list is flung (true).
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    private ListView listViewSearchFriends;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Shared image options for every result row: the placeholder is shown while loading, for
        // an empty URI and on failure. Results are cached in memory and on disk, EXIF orientation
        // is applied, and pictures are drawn with a 1-pixel rounded corner.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.chat_user_no_photo).showImageForEmptyUri(R.drawable.chat_user_no_photo).showImageOnFail(R.drawable.chat_user_no_photo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.friends_searchfilter, container, false);

        // The host activity serves as context for the session, the progress dialog, the keyboard
        // hiding and the tasks' dialogs.
        mContext = getActivity();
        mSession = new SessionManager(mContext);

        txt_no_data_availble = (TextView) rootView.findViewById(R.id.no_data_availble);
        Button btnSearchFriend = (Button) rootView.findViewById(R.id.btn_search_friend);
        listViewSearchFriends = (ListView) rootView.findViewById(R.id.listViewSearchFriends);

        //for changing the background of the search view
        sv_Friend = (SearchView) rootView.findViewById(R.id.sv_friend);
        // The search plate, text field and magnifier icon have no public R ids, so their platform
        // ids are looked up by name at run time.
        int searchPlateId = sv_Friend.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = sv_Friend.findViewById(searchPlateId);
        searchPlateView.setBackgroundResource(R.drawable.search_selector);

        //for changing the search view text size and hint text size
        int id = sv_Friend.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) sv_Friend.findViewById(id);
        TypedValue tv = new TypedValue();
        // Reads a float dimension resource, resolving references, and applies the value as an sp
        // text size to the query field.
        getResources().getValue(R.dimen.menuitem_txt_size_float_value, tv, true);
        float fontPixelSize = tv.getFloat();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontPixelSize);

        //for changing the search view default icon
        int searchIconId = sv_Friend.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView searchImage = (ImageView) sv_Friend.findViewById(searchIconId);
        // Zero width and height hide the magnifier icon while leaving it in the layout.
        searchImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

        mainLayout = (LinearLayout) rootView.findViewById(R.id.llmain);
        txt_no_data_availble.setVisibility(View.GONE);
        dialog = new ClsCustomProgressDialog(mContext);
        setupSearchView();
        // Global flag set to "YES" every time this view is created.
        ClsGlobalProperties.getInstance().IsFromFriendRequestPage = "YES";
        btnSearchFriend.setOnClickListener(v -> {
            // An empty query does nothing: no dialog and no request.
            if (!sv_Friend.getQuery().toString().isEmpty()) {
                try {
                    dialog.show();
                    // Uses the same parameters as SuggestAdapter.onClick: search type "5", the
                    // logged-in user id, the session city, skip page 0 and page size 25, so only
                    // the first page of results is asked for.
                    HashMap<String, Object> hMapWebParameter = new HashMap<>();
                    hMapWebParameter.put("StrLocSearchTerm", sv_Friend.getQuery().toString());
                    hMapWebParameter.put("StrLocSearchType", "5");
                    hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hMapWebParameter.put("StrLocCityName", mSession.getDetails("clatlngCity"));
                    hMapWebParameter.put("IntLocFMUserFlag", "0");
                    hMapWebParameter.put("IntLocOrderBy", "0");
                    hMapWebParameter.put("IntLocSkipPage", "0");
                    hMapWebParameter.put("IntLocPaging", "25");
                    ClsAsyncGetSearchFreindsList asyncSearchFriends = new ClsAsyncGetSearchFreindsList();
                    // The thread pool executor lets this request run alongside suggestion tasks
                    // instead of waiting behind them on the serial executor.
                    asyncSearchFriends.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapWebParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    //setup search view
    private void setupSearchView() {
        sv_Friend.setVisibility(View.VISIBLE);
        // Not iconified, so the text field is always shown. With the submit button disabled,
        // searches start only from the separate button or a suggestion tap.
        sv_Friend.setIconifiedByDefault(false);
        sv_Friend.setOnQueryTextListener(this);
        sv_Friend.setSubmitButtonEnabled(false);
        sv_Friend.setQueryHint("Search by First Name,Last Name");
    }

    //hide keyboard data submit
    private void funHideKeyboard(View view) {
        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pause-on-scroll listener is attached again on each resume, replacing any earlier
        // one.
        applyScrollListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        bool_isDetached = true;
    }

    //pause image loading while the list is flung
    private void applyScrollListener() {
        // PauseOnScrollListener pauses and resumes the shared ImageLoader according to the scroll
        // state, then forwards events to the inner listener, whose methods do nothing.
        listViewSearchFriends.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll,
                pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));
    }

    //============================================AsyncTask for displaying Search List Data============================================
    class ClsAsyncGetSearchFreindsList extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Runs the GET request on a background thread with the caller's parameter map;
            // onPostExecute interprets the returned text.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "SearchCustomer/FunPubSearchCustomer");
        }

        //==========================================================post execute method=================================
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before any branch, so the spinner ends on failure as well as
            // on success.
            dialog.dismiss();

            // Both failure replies give the same empty state: the exact text "Server not
            // responding..." (case ignored), or any reply containing "An error has occurred".
            // Removing the adapter clears earlier results.
            if (response.equalsIgnoreCase("Server not responding...")) {
                try {
                    listViewSearchFriends.setAdapter(null);
                    txt_no_data_availble.setVisibility(View.VISIBLE);
                    txt_no_data_availble.setText("No friend found");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response.contains("An error has occurred")) {
                try {
                    listViewSearchFriends.setAdapter(null);
                    txt_no_data_availble.setVisibility(View.VISIBLE);
                    txt_no_data_availble.setText("No friend found");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //parse data here
                sv_Friend.clearFocus();
                // On success the field loses focus and is made non-focusable, so the keyboard and
                // suggestion popup do not come back over the results.
                sv_Friend.setFocusable(false);

                InputMethodManager inputManager = (InputMethodManager) mContext.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the main layout's window token.
                inputManager.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);

                Gson gson = new Gson();
                try {
                    // Gson reads the reply as a JSON array of ClsSearchFriendItem; the TypeToken
                    // keeps the generic element type. If parsing throws, the exception is caught
                    // and the list keeps its previous adapter.
                    InputStream is = new ByteArrayInputStream(
                            response.getBytes(StandardCharsets.UTF_8));
                    InputStreamReader reader = new InputStreamReader(is);
                    Type type = new TypeToken<ArrayList<ClsSearchFriendItem>>() {
                    }.getType();
                    ArrayList<ClsSearchFriendItem> lstSearchFriendlist = gson.fromJson(reader, type);
                    // An empty array still gets a new adapter below, so the list is cleared while
                    // the "No friend found" text shows.
                    if (lstSearchFriendlist.isEmpty()) {
                        txt_no_data_availble.setVisibility(View.VISIBLE);
                        txt_no_data_availble.setText("No friend found");
                    } else {
                        txt_no_data_availble.setVisibility(View.GONE);
                        txt_no_data_availble.setText("Search to add them");
                    }
                    // A fresh adapter is made for each search, and its context is the current
                    // activity.
                    ClsFriendsSearchListAdapter adp = new ClsFriendsSearchListAdapter(getActivity(), lstSearchFriendlist);
                    listViewSearchFriends.setAdapter(adp);
                } catch (Exception je) {
                    je.printStackTrace();
                }
            }
        }
    }


    //============================================Adapter class to displaying Search List Data============================================
    public class ClsFriendsSearchListAdapter extends BaseAdapter {
        /**
         * Both fields refer to the same list given to the constructor; lstSearchFriendlist backs
         * getCount, getItem and getView.
         */
        ArrayList<ClsSearchFriendItem> lstSearchFriendlist;
        ArrayList<ClsSearchFriendItem> mStringFilterList;
        Context mContext;
        LayoutInflater inflater;
        /**
         * The session gives the logged-in UserId, which getView compares with each row's customer
         * id.
         */
        SessionManager mSession;

        ClsFriendsSearchListAdapter(Context context, ArrayList<ClsSearchFriendItem> data) {
            this.mContext = context;
            this.mSession = new SessionManager(mContext);
            this.lstSearchFriendlist = data;
            this.mStringFilterList = data;
            this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions throw from ArrayList.get; a null entry returns null.
            if (lstSearchFriendlist.get(position) != null) {
                return lstSearchFriendlist.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across new result lists.
            return position;
        }

        @Override
        public int getCount() {
            return lstSearchFriendlist.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a new row is inflated without a parent. Every child view
            // is looked up again on each call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.friends_search_list_row_item, null);
            }
            TextView txtFriendName = (TextView) convertView.findViewById(R.id.txt_friend_name);
            TextView txtFriendLocation = (TextView) convertView.findViewById(R.id.txt_friend_location);
            TextView txtFriendCity = (TextView) convertView.findViewById(R.id.txt_friend_city);
            LinearLayout llFriendAdd = (LinearLayout) convertView.findViewById(R.id.ll_friend_add);
            ImageView ivSearchFriendImage = (ImageView) convertView.findViewById(R.id.iv_search_friend_image);
            LinearLayout llFriendSearch = (LinearLayout) convertView.findViewById(R.id.ll_friend_search);

            final TextView txtMakeFriend = (TextView) convertView.findViewById(R.id.txt_make_friend);
            final ImageView ivMakeFriend = (ImageView) convertView.findViewById(R.id.iv_make_friend);

            // The row for the logged-in user hides and disables the add control. Other rows are
            // reset to "Make Friend" with the friends icon because a recycled view may still show
            // another row's "Request Sent" tick.
            if (lstSearchFriendlist.get(position).getCustomerId().equals(mSession.getDetails("UserId"))) {
                txtMakeFriend.setVisibility(View.INVISIBLE);
                ivMakeFriend.setVisibility(View.INVISIBLE);
                llFriendAdd.setEnabled(false);
            } else {
                txtMakeFriend.setVisibility(View.VISIBLE);
                ivMakeFriend.setVisibility(View.VISIBLE);
                txtMakeFriend.setText("Make Friend");
                ivMakeFriend.setBackgroundResource(R.drawable.menufrnds);
                llFriendAdd.setEnabled(true);
            }

            // Name, location and city are trimmed before display.
            txtFriendName.setText(lstSearchFriendlist.get(position).getName().trim());
            txtFriendLocation.setText(lstSearchFriendlist.get(position).getLocationName().trim());
            txtFriendCity.setText(lstSearchFriendlist.get(position).getCityName().trim());

            // The image URL is the container URI, a slash and the stored image name; for a name
            // "p.jpg" it is the container URI followed by "/p.jpg".
            String imageName = lstSearchFriendlist.get(position).getCustomerImage();
            try {
                String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;
                // Only the container's URI is used here. ImageLoader fetches and caches the
                // picture with the shared options; any exception while building the URL leaves the
                // view as it was.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

                StringBuilder originalImageUrl = new StringBuilder();
                //       ===========For Original Image====================
                originalImageUrl.append(container.getUri().toString()).append("/").append(imageName);
                String hMapImageParameter = originalImageUrl.toString();
                ImageLoader.getInstance().displayImage(hMapImageParameter, ivSearchFriendImage, options, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A row tap opens ClsCheckInFriendsDetails for this customer, passing the id as
            // "strCustomerId", through the host activity's static accessor.
            llFriendSearch.setOnClickListener(v -> {
                try {
                    Bundle args = new Bundle();
                    args.putString("strCustomerId", lstSearchFriendlist.get(position).getCustomerId());
                    ClsCheckInFriendsDetails fragment = new ClsCheckInFriendsDetails();
                    fragment.setArguments(args);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Tapping the picture does the same as tapping the row.
            ivSearchFriendImage.setOnClickListener(v -> {
                try {
                    Bundle args = new Bundle();
                    args.putString("strCustomerId", lstSearchFriendlist.get(position).getCustomerId());
                    ClsCheckInFriendsDetails fragment = new ClsCheckInFriendsDetails();
                    fragment.setArguments(args);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


            // The add control is disabled at once so repeated taps cannot send duplicate requests;
            // ClsAsyncSendFriendRequest turns it back on when the reply arrives.
            llFriendAdd.setOnClickListener(v -> {
                try {
                    final LinearLayout llAddFriend = llFriendAdd;
                    llAddFriend.setEnabled(false);

                    // The task gets a two-item list. Index 0 holds the web parameters and index 1
                    // holds the row views plus the data needed after the reply, and doInBackground
                    // relies on that order.
                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    HashMap<String, Object> hMapWebParameter = new HashMap<>();
                    hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hMapWebParameter.put("IntLocFriendId", lstSearchFriendlist.get(position).getCustomerId());
                    hMapWebParameter.put("IntLocCityId", lstSearchFriendlist.get(position).getCityId());
                    hMapWebParameter.put("IntLocCountryId", lstSearchFriendlist.get(position).getCountryId());
                    // Request status "1" is sent with every new request.
                    hMapWebParameter.put("IntLocRequestStatus", "1");

                    HashMap<String, Object> hMapImageParameter = new HashMap<>();
                    hMapImageParameter.put("position", position);
                    hMapImageParameter.put("friend_name", lstSearchFriendlist.get(position).getName());
                    hMapImageParameter.put("txt_make_friend", txtMakeFriend);
                    hMapImageParameter.put("iv_make_friend", ivMakeFriend);
                    hMapImageParameter.put("ll_make_friend", llAddFriend);

                    list.add(hMapWebParameter);
                    list.add(hMapImageParameter);

                    ClsAsyncSendFriendRequest asyncSend = new ClsAsyncSendFriendRequest();
                    asyncSend.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            return convertView;
        }

        /**
         * Posts one friend request and then updates the row or shows a dialog. View references
         * unpacked on the background thread are touched only in onPostExecute on the main thread.
         */
        class ClsAsyncSendFriendRequest extends AsyncTask<List<HashMap<String, Object>>, Void, String> {
            int position;
            String friend_name = "";
            HashMap<String, Object> hMapWebParameter = new HashMap<>();
            HashMap<String, Object> hMapImageParameter = new HashMap<>();
            TextView txt_make_friend;
            ImageView iv_make_friend;
            LinearLayout ll_make_friend;

            @Override
            protected String doInBackground(List<HashMap<String, Object>>... params) {
                // Unpacks the two maps in the order the click handler added them.
                hMapWebParameter = params[0].get(0);
                hMapImageParameter = params[0].get(1);
                txt_make_friend = (TextView) hMapImageParameter.get("txt_make_friend");
                iv_make_friend = (ImageView) hMapImageParameter.get("iv_make_friend");
                ll_make_friend = (LinearLayout) hMapImageParameter.get("ll_make_friend");
                try {
                    // The casts are wrapped, so a missing entry leaves position at 0 and
                    // friend_name as "".
                    position = (Integer) hMapImageParameter.get("position");
                    friend_name = (String) hMapImageParameter.get("friend_name");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sends the request parameters as a POST and returns the reply text unchanged.
                return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter,
                        "InsertUpdateFriendRequest/FunPubInsertUpdateFriendRequest");
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The control is turned back on for every outcome, success included, so the user
                // can tap again.
                ll_make_friend.setEnabled(true);
                // The checks run in order: the exact "Server not responding..." text first, then
                // substring matches. Only "Data Inserted Succesfully" changes the row, to "Request
                // Sent" with a tick. That change lives on the row view, not in the list data, so a
                // later getView for this position shows "Make Friend" again.
                if (s.equalsIgnoreCase("Server not responding...")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
                } else if (s.contains("An error has occurred")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
                } else if (s.contains("Data Already Exists")) {
                    ClsCommons.showDialog(mContext, friend_name + " " + mContext.getString(R.string.friend_already_friend));
                } else if (s.contains("Data Inserted Succesfully")) {
                    txt_make_friend.setText("Request Sent");
                    iv_make_friend.setBackgroundResource(R.drawable.tick);
                } else if (s.contains("Request Already Sent")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.friend_already_request_sent));
                } else if (s.contains("Request Already Recieved")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.friend_already_request_receive));
                } else if (s.contains("Same User Login")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.friend_already_you));
                } else {
                    // Any reply that matches none of the known texts shows the network error
                    // message.
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
                }
            }
        }

        /**
         * Downloads a blob by path into the app cache directory and then decodes it into an
         * ImageView.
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
                // The map must hold the target view under "image" and the blob path under
                // "imagepath".
                imgV = (ImageView) params[0].get("image");
                String path = (String) params[0].get("imagepath");
                try {

                    // Retrieve storage account from connection-string
                    String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;
                    CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);

                    // Create the blob client
                    CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                    // Retrieve reference to the container.
                    CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                    // Create the container if it does not exist.
                    container.createIfNotExists();

                    // Download the blob into the cache directory
                    CloudBlob blob = container.getBlockBlobReference(path);
                    // The cached file is named by the blob path inside the cache directory and is
                    // overwritten on each download.
                    file = new File(mContext.getCacheDir(), path);
                    // try-with-resources closes the output stream even if the download fails.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) { blob.download(fileOutputStream); }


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

                    file.getAbsolutePath();
                    // A file that cannot be decoded gives a null bitmap, which is skipped. An
                    // OutOfMemoryError from a large image is caught, leaving the view unchanged.
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());

                    if (imgV != null && bmp != null) {
                        imgV.setImageBitmap(bmp);
                    }

                } catch (java.lang.OutOfMemoryError e) {
                    e.printStackTrace();

                }


            }
        }

        class ViewHolder {


        }

    }

    //============================================suggestions when the user enters at least 3 characters============================================
    public class ClsAsyncCallGetDishesByFilter extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Holds the typed term so onPostExecute can filter suggestions against it.
         */
        String newText;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //==========================================================doInBackground method=================================
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            try {
                // Reads the term sent under "StrLocTerm"; if the cast fails, newText stays null.
                newText = (String) params[0].get("StrLocTerm");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Calls the suggestion endpoint with all parameters from onQueryTextChange.
            String postResponse = ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantSearch/FunPubSuggest");

            return postResponse;
        }

        //==========================================================post execute method=================================
        @Override
        protected void onPostExecute(String response) {

            // Replies that arrive after detach are dropped, because the activity and views are
            // gone.
            if (bool_isDetached) {
                return;
            }

            // Substring checks: any reply text containing "error", "not responding" or "[]" takes
            // the empty branch.
            if (response.contains("error") || response.contains("not responding") || response.contains("[]")) {

                // Both lists are reset and an empty adapter is installed so old suggestions
                // disappear.
                jarr = new ArrayList<>();
                jsuggarr = new ArrayList<>();

                try {

                    MatrixCursor cursor = getCursor(jsuggarr);
                    // Setup the adapter
                    suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);
                    sv_Friend.setSuggestionsAdapter(suggestionsAdapter);

                    suggestionsAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                jarr = new ArrayList<>();
                Gson gson = new Gson();

                InputStream is = null;
                is = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));
                InputStreamReader reader = new InputStreamReader(is);
                Type type = new TypeToken<ArrayList<ClsSearchSuggestions>>() {
                }.getType();
                // Keeps only suggestions whose text contains the typed term, ignoring case. For
                // example, "ann" keeps "Joanna" and "ANNE" but drops "Bob".
                jarr = gson.fromJson(reader, type);
                if (jarr != null) {
                    jsuggarr = new ArrayList<>();
                    for (int i = 0; i < jarr.size(); i++) {
                        if (jarr.get(i).getSearchItem().toLowerCase().contains(newText.toLowerCase())) {
                            jsuggarr.add(jarr.get(i));
                        }
                    }
                }
                // The cursor and the adapter's list are built from the same jsuggarr, so cursor
                // position i indexes item i of mObjects.
                MatrixCursor cursor = getCursor(jsuggarr);
                // Setup the adapter
                suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);
                sv_Friend.setSuggestionsAdapter(suggestionsAdapter);
                suggestionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds one cursor row per suggestion, with _id set to its index and term set to its text;
     * ["Ann", "Anna"] gives rows (0, "Ann") and (1, "Anna"). addRow copies the values, so reusing
     * one array for every row keeps earlier rows intact. An empty list gives an empty cursor.
     */
    private MatrixCursor getCursor(ArrayList<ClsSearchSuggestions> results) {
        String[] columns = new String[]{COLUMN_ID, COLUMN_TERM};

        Object[] object = new Object[]{INDEX, DEFAULT};

        MatrixCursor matrixCursor = new MatrixCursor(columns);

        int len = results.size();

        for (int i = 0; i < len; i++) {

            object[0] = i;
            object[1] = results.get(i).getSearchItem();

            matrixCursor.addRow(object);

        }

        return matrixCursor;
    }

    //============================================adapter class to bind the suggestions to the search view============================================
    private class SuggestAdapter extends CursorAdapter implements View.OnClickListener {

        /**
         * The same list the cursor was built from; bindView and onClick read suggestion text from
         * it by position.
         */
        private final ArrayList<ClsSearchSuggestions> mObjects;
        private final LayoutInflater mInflater;
        /**
         * These fields are overwritten for every view, and bindView looks the children up again,
         * so they never refer to a particular row for long.
         */
        private TextView tvSearchTerm;
        private ImageView iv_search_sugg_icon;

        SuggestAdapter(Context ctx, Cursor cursor, ArrayList<ClsSearchSuggestions> data) {
            // Flags 0 means the adapter neither requeries nor observes the cursor; new data
            // arrives as a whole new adapter.
            super(ctx, cursor, 0);
            mObjects = data;
            mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.list_item_search_sugg,
                    parent, false);

            tvSearchTerm = (TextView) view.findViewById(R.id.txtName);
            iv_search_sugg_icon = (ImageView) view.findViewById(R.id.iv_search_sugg_icon);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            tvSearchTerm = (TextView) view.findViewById(R.id.txtName);
            iv_search_sugg_icon = (ImageView) view.findViewById(R.id.iv_search_sugg_icon);
            // The cursor position is used as an index into mObjects, which depends on the rows
            // matching the list order.
            final int position = cursor.getPosition();
            if (cursorInBounds(position)) {
                String searchTerm = mObjects.get(position).getSearchItem();
                tvSearchTerm.setText(searchTerm);
                iv_search_sugg_icon.setImageResource(R.drawable.search_person_hdpi);
                // The tag stores the position so onClick can find the suggestion; the row view
                // itself handles the click.
                view.setTag(position);
                view.setOnClickListener(this);
            }
        }

        /**
         * Only the upper bound is checked, because cursor positions for bound rows are never
         * negative.
         */
        private boolean cursorInBounds(int position) {
            return (position < mObjects.size());
        }

        @Override
        public void onClick(View v) {
            // Focus is cleared and the keyboard hidden before the search, which also closes the
            // suggestion popup.
            sv_Friend.clearFocus();

            funHideKeyboard(v);

            int position = (int) v.getTag();

            if (cursorInBounds(position)) {
                String searchTerm = mObjects.get(position).getSearchItem();
                // submit is false, so onQueryTextSubmit is not called. Setting the text still
                // fires onQueryTextChange, which may request suggestions again for a term of three
                // or more characters.
                sv_Friend.setQuery(searchTerm, false);
                sv_Friend.clearFocus();

                // bool_isConn is the host activity's static connectivity flag; when it is false, a
                // message is shown instead of a request.
                if (ClsRestaurantHomeActivity.bool_isConn) {
                    // Same search parameters as the search button, with the tapped suggestion as
                    // the term.
                    HashMap<String, Object> hMapWebParameter = new HashMap<>();
                    hMapWebParameter.put("StrLocSearchTerm", searchTerm);
                    hMapWebParameter.put("StrLocSearchType", "5");
                    hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hMapWebParameter.put("StrLocCityName", mSession.getDetails("clatlngCity"));
                    hMapWebParameter.put("IntLocFMUserFlag", "0");
                    hMapWebParameter.put("IntLocOrderBy", "0");
                    hMapWebParameter.put("IntLocSkipPage", "0");
                    hMapWebParameter.put("IntLocPaging", "25");
                    ClsAsyncGetSearchFreindsList asyncSearchFriends = new ClsAsyncGetSearchFreindsList();
                    asyncSearchFriends.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapWebParameter);
                } else
                    ClsCommons.funPub_showDialog(ClsFriendSearchFilterFragment.this.mContext, getString(R.string.msg_provide_net));
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Fewer than three characters clears the suggestions (the length check also covers empty
        // text). For example, "an" clears them and "ann" sends a request.
        if ((newText.isEmpty() || newText.length() < 3)) {
            jarr = new ArrayList<>();
            jsuggarr = new ArrayList<>();

            try {
                MatrixCursor cursor = getCursor(jsuggarr);
                // Setup the adapter
                suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);
                sv_Friend.setSuggestionsAdapter(suggestionsAdapter);
                suggestionsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ClsAsyncCallGetDishesByFilter asyncGetSuggestions = new ClsAsyncCallGetDishesByFilter();
            try {
                HashMap<String, Object> hMapLocParameter = new HashMap<>();
                hMapLocParameter.put("StrLocTerm", newText);
                // The city comes from the session, the same key the friend search uses.
                hMapLocParameter.put("StrLocCity", mSession.getDetails("clatlngCity"));
                hMapLocParameter.put("IntLocSkipCount", "0");
                // Asks for up to 25 suggestions starting at 0, with type "5".
                hMapLocParameter.put("IntLocTopCount", "25");
                hMapLocParameter.put("IntLocSigFlag", "0");
                hMapLocParameter.put("StrLocType", "5");

                if (ClsRestaurantHomeActivity.bool_isConn) {
                    // Each change of three or more characters starts its own task, and replies are
                    // applied in the order they finish.
                    asyncGetSuggestions.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapLocParameter);
                } else
                    ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the SearchView's default handling in place, which includes
        // showing the suggestions adapter.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false keeps the default submit behaviour; with the submit button disabled,
        // searches run through the button and suggestion taps instead.
        return false;
    }

}
