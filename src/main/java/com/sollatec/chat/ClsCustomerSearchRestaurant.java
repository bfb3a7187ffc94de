/*
 * Fragment that lets a user find a restaurant and open a chat with it. When the view is created it
 * requests a restaurant list built from the city and coordinates stored in the session. Typing
 * three or more characters fetches suggestions for the dropdown, and clearing the box reloads the
 * unfiltered list. Pressing search or tapping a suggestion requests a list filtered by that name.
 * Every request runs as an AsyncTask on the thread pool, its reply is parsed with Gson into an
 * adapter, and tapping a restaurant row opens ClsChatActivity when its chat flag is "1". The
 * shared detach flag makes late replies return without touching views, and the progress dialog
 * shown by searches is dismissed by the list task.
 */
package com.sollatec.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsChatRoomSearchRestoItem;
import com.sollatec.myposman.customclasses.ClsSearchSuggestions;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsCustomerSearchRestaurant extends Fragment {
    /**
     * Starting value of the _id column in getCursor's row template; the loop there overwrites it
     * with each row's index before any row is added.
     */
    public static final int INDEX = 0;
    //default-search-query
    private static final String DEFAULT = "default";
    //adapter-column
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TERM = "term";

    /**
     * Not read or written by any method in this class; suggestion replies go into jarr instead.
     */
    private ArrayList<ClsSearchSuggestions> jsuggarr = new ArrayList<>();

    /**
     * Hidden at start; the list task shows it with "No restaurant found" when the service fails or
     * returns an empty list.
     */
    private TextView txtNodateAvailable;
    private ListView listViewSearchChatRestaurant;
    private LinearLayout mainSearchChatLayout;
    private Context mContext;
    /**
     * Package-private so the adapters' listeners can clear it and read its text.
     */
    AutoCompleteTextView autoSearchRestaurant;

    private Button btnSearchChatRestaurant;
    /**
     * Shared by the search button, the suggestion rows and the list task: the first two show it
     * and the list task dismisses it.
     */
    private ClsCustomProgressDialog dialog;
    /**
     * Replaced by a new SuggestAdapter on each accepted suggestion reply.
     */
    private SuggestAdapter suggestionsAdapter;

    /**
     * Source of the "clatlngCity", "cLatitude" and "cLongitude" values that every request map
     * carries.
     */
    private SessionManager mSession;
    /**
     * Set once in onDetach and never reset. The suggestion and restaurant-list tasks check it.
     */
    private boolean bool_isDetached = false;
    private String selectedRestid = "";

    /**
     * Passed to PauseOnScrollListener: with these values image loading keeps running during a
     * finger scroll and pauses during a fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    private int mFlipInterval = 10000;
    /**
     * Holds the latest parsed suggestion list; the same list object is handed to SuggestAdapter as
     * both its shown and its searched list.
     */
    private ArrayList<ClsSearchSuggestions> jarr = new ArrayList<>();
    KeyboardUtil mkeyutil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.chat_customer_search_restaurant, container, false);
        // initialization reads getActivity() and getResources(), which are available here because
        // onCreateView runs only after the fragment is attached.
        initialization(mView);
        return mView;
    }

    /**
     * Binds the views, starts the first restaurant-list load and installs the text, item-click and
     * search-button listeners; it runs once per created view.
     */
    private void initialization(View mView) {

        mContext = getActivity();
        mSession = new SessionManager(mContext);
        mkeyutil = new KeyboardUtil(getActivity());
        mkeyutil.hideSoftKeyboard(getActivity());

        txtNodateAvailable = (TextView) mView.findViewById(R.id.no_data_chat_resto_availble);
        btnSearchChatRestaurant = (Button) mView.findViewById(R.id.btn_search_restaurant);
        listViewSearchChatRestaurant = (ListView) mView.findViewById(R.id.listViewSearchChatroomRestaurant);
        autoSearchRestaurant = (AutoCompleteTextView) mView.findViewById(R.id.autoText_chatroom_restaurant);
        autoSearchRestaurant.setText("");
        // Threshold 3 matches the watcher below, so the dropdown filters only once the same length
        // that triggers a suggestion request is reached.
        autoSearchRestaurant.setThreshold(3);
        // Makes the dropdown as wide as the screen, in pixels.
        autoSearchRestaurant.setDropDownWidth(getResources().getDisplayMetrics().widthPixels);
        autoSearchRestaurant.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mainSearchChatLayout = (LinearLayout) mView.findViewById(R.id.llmainSearchChatRestaurant);
        txtNodateAvailable.setVisibility(View.GONE);
        dialog = new ClsCustomProgressDialog(mContext);
        mkeyutil.setupUI(mainSearchChatLayout);

        // Connectivity is read from the home activity's static flag; when it is false no request
        // is made and only a dialog is shown.
        if (ClsRestaurantHomeActivity.bool_isConn) {
            HashMap<String, Object> mapReq = new HashMap<>();
            // Empty restaurant name and location, so this first load is built only from the
            // session's city and coordinates; the same map is used when the box is cleared.
            mapReq.put("StrLocRestaurantName", "");
            mapReq.put("StrLocCity", mSession.getDetails("clatlngCity"));
            mapReq.put("StrLocLocation", "");
            mapReq.put("IntMaxRecordCount", "0");
            mapReq.put("StrLocLatitude", mSession.getDetails("cLatitude"));
            mapReq.put("StrLocLongitude", mSession.getDetails("cLongitude"));
            ClsAsyncGetSearchRestaurantList getSearchRestaurantList = new ClsAsyncGetSearchRestaurantList();
            // THREAD_POOL_EXECUTOR lets this task run in parallel with suggestion tasks instead of
            // waiting behind them on AsyncTask's default serial executor.
            getSearchRestaurantList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapReq);
        }
        else{
            ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
        }

        autoSearchRestaurant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths 1 and 2 are ignored: typing "g" or "gr" sends nothing, while "gre" sends
                // a suggestion request.
                if (s.length() > 0 && s.length() < 3) {
                    return;
                }

                // Reached when the box is emptied, including by setText("") in the restaurant row
                // click, so leaving for a chat also reloads the unfiltered list.
                if (s.length() == 0) {
                    if (ClsRestaurantHomeActivity.bool_isConn) {
                        HashMap<String, Object> mapReq = new HashMap<>();
                        mapReq.put("StrLocRestaurantName", "");
                        mapReq.put("StrLocCity", mSession.getDetails("clatlngCity"));
                        mapReq.put("StrLocLocation", "");
                        mapReq.put("IntMaxRecordCount", "0");
                        mapReq.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                        mapReq.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                        ClsAsyncGetSearchRestaurantList getSearchRestaurantList = new ClsAsyncGetSearchRestaurantList();
                        getSearchRestaurantList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapReq);
                    } else {
                        ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
                    }


                } else {
                    // Each change at three or more characters starts its own task, so several may
                    // be in flight at once; whichever onPostExecute runs last sets the dropdown's
                    // adapter.
                    ClsAsyncCallGetDishesByFilter dishesByFilter = new ClsAsyncCallGetDishesByFilter();

                    try {
                        HashMap<String, Object> mapReq = new HashMap<>();
                        mapReq.put("StrLocTerm", s);
                        mapReq.put("StrLocCity", mSession.getDetails("clatlngCity"));
                        mapReq.put("IntLocSkipCount", "0");
                        mapReq.put("IntLocTopCount", "25");
                        mapReq.put("IntLocSigFlag", "0");
                        mapReq.put("StrLocType", "2");
                        mapReq.put("IntLocIsChatEnabled", "1");

                        boolean networkActive = mSession.iSResto() ? ClsRestaurantHomeActivity.bool_isConn : ClsRestaurantHomeActivity.bool_isConn;

                        // When offline the dialog is shown on every qualifying keystroke.
                        if (networkActive) {
                            dishesByFilter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapReq);
                        } else {
                            ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Choosing a dropdown item only drops focus; the list request for a suggestion is started
        // by SuggestAdapter's row listener.
        autoSearchRestaurant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                autoSearchRestaurant.clearFocus();
            }
        });


        btnSearchChatRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty box does nothing: no dialog is shown and no request is sent.
                if (!autoSearchRestaurant.getText().toString().isEmpty()) {
                    try {
                        // The dialog is dismissed in ClsAsyncGetSearchRestaurantList.onPostExecute
                        // on every outcome while the screen is attached.
                        dialog.show();
                        HashMap<String, Object> mapReq = new HashMap<>();
                        // The name sent is the full text in the box, whether typed or taken from a
                        // suggestion.
                        mapReq.put("StrLocRestaurantName", autoSearchRestaurant.getText().toString());
                        mapReq.put("StrLocCity", mSession.getDetails("clatlngCity"));
                        mapReq.put("StrLocLocation", "");
                        mapReq.put("IntMaxRecordCount", "0");
                        mapReq.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                        mapReq.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                        ClsAsyncGetSearchRestaurantList getSearchRestaurantList = new ClsAsyncGetSearchRestaurantList();
                        getSearchRestaurantList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapReq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the given view; the list task's success
     * path does the same inline with the main layout.
     */
    private void funHideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; setOnScrollListener replaces any earlier listener, so only one is
        // installed at a time.
        applyScrollListener();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Setting the flag does not cancel running tasks; their onPostExecute checks it and
        // returns without touching views.
        bool_isDetached = true;
    }

    private void applyScrollListener() {
        // PauseOnScrollListener pauses ImageLoader according to the two flags and then forwards
        // each event to the inner listener, which takes no action.
        listViewSearchChatRestaurant.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 1 and 2 are AbsListView's touch-scroll and fling states; every branch, including
                // idle, only breaks.
                switch (scrollState) {
                    case 1:
                        break;

                    case 2:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));
    }

    // Get suggestion Cursor
    private MatrixCursor getCursor(ArrayList<ClsSearchSuggestions> jarr) {
        // Builds a two-column (_id, term) cursor with one row per suggestion, reusing one row
        // array. For the list "Green Leaf", "Green Bowl" the rows are (0, "Green Leaf") and (1,
        // "Green Bowl"); an empty list gives a cursor with no rows, so DEFAULT never appears in
        // it.
        String[] columns = new String[]{
                COLUMN_ID,
                COLUMN_TERM};
        Object[] row = new Object[]{
                INDEX,
                DEFAULT};
        MatrixCursor cursor = new MatrixCursor(columns);

        for (int i = 0; i < jarr.size(); i++) {

            row[0] = i;
            row[1] = jarr.get(i).getSearchText();

            cursor.addRow(row);
        }
        return cursor;
    }

    /******
     *
     * ClsSearchRestaurantListAdapter
     * CLass for Search Restaurant List
     *
     *****/

    public class ClsSearchRestaurantListAdapter extends BaseAdapter {
        /**
         * Rows, count and clicks all read this list; mStringFilterList references the same list
         * passed to the constructor.
         */
        ArrayList<ClsChatRoomSearchRestoItem> lstSearchRestaurantlist;
        ArrayList<ClsChatRoomSearchRestoItem> mStringFilterList;
        LayoutInflater inflater = null;
        Context mContext;
        SessionManager mSession;

        /**
         * Sets only the inflater, from the fragment's activity; the list, context and session are
         * left unset.
         */
        ClsSearchRestaurantListAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }


        /*********
         * Constructor | initialization
         *
         *********/
        public ClsSearchRestaurantListAdapter(Context context, ArrayList<ClsChatRoomSearchRestoItem> lstSearchRestaurantlist) {
            // The list task calls this with getActivity() and the freshly parsed list, creating
            // one adapter per reply.
            mContext = context;
            mSession = new SessionManager(mContext);
            this.lstSearchRestaurantlist = lstSearchRestaurantlist;
            this.mStringFilterList = lstSearchRestaurantlist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }


        @Override
        public int getCount() {
            return lstSearchRestaurantlist.size();
        }

        @Override
        public Object getItem(int position) {
            return (lstSearchRestaurantlist.get(position) != null) ? lstSearchRestaurantlist.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            // A recycled row view is reused, but its child views are looked up again on every
            // call.
            View vi = view;
            if (vi == null)
                vi = inflater.inflate(R.layout.chat_customer_search_resto_item, null);

            TextView txtSearchRestaurantName = (TextView) vi.findViewById(R.id.txt_resto_name);
            TextView txtSearchRestaurantLocation = (TextView) vi.findViewById(R.id.txt_resto_location);
            TextView txtSearchRestaurantCity = (TextView) vi.findViewById(R.id.txt_resto_city);

            ImageView iv_search_restaurant_image = (ImageView) vi.findViewById(R.id.iv_search_restaurant_image);
            LinearLayout llMainChatSearchResto = (LinearLayout) vi.findViewById(R.id.llMainChatSearchResto);

            // Name and location are trimmed, so both must be non-null for the row to bind.
            txtSearchRestaurantName.setText(lstSearchRestaurantlist.get(pos).getRestaurantName().trim());
            txtSearchRestaurantLocation.setText(lstSearchRestaurantlist.get(pos).getLocationName().trim());

            if (lstSearchRestaurantlist.get(pos).getDistance() != null) {
                try {
                    // Distance is divided by 1000 and shown with one decimal: "2340" becomes 2.34
                    // and then "2.3 Km". String.format uses the default locale, so the separator
                    // can be a comma; a non-numeric value throws, is caught, and leaves the
                    // field's earlier text as it was.
                    String dis = String.format("%.1f", ((Double.parseDouble(lstSearchRestaurantlist.get(pos).getDistance()) / 1000))) + " Km";
                    txtSearchRestaurantCity.setText(dis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                txtSearchRestaurantCity.setText("");
            }

            // Set on every bind, replacing the recycled view's earlier listener; pos is final, so
            // the click reads the item this row is currently showing.
            llMainChatSearchResto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Only the exact flag "1" opens the chat; any other value shows the
                        // service-unavailable dialog, and a null flag throws inside the try, so
                        // the tap does nothing.
                        if (lstSearchRestaurantlist.get(pos).getChatFlag().equals("1")) {
                            // Clearing the box before leaving fires the watcher with length 0,
                            // which requests the unfiltered list again.
                            autoSearchRestaurant.setText("");

                            Intent mIntent = new Intent(getActivity(), ClsChatActivity.class);
                            mIntent.putExtra("strRestoID", lstSearchRestaurantlist.get(pos).getRestaurantId());
                            mIntent.putExtra("strRestoName", lstSearchRestaurantlist.get(pos).getRestaurantName());
                            mIntent.putExtra("strRestoAddress",lstSearchRestaurantlist.get(pos).getCityName());
                            mIntent.putExtra("strRestoImage",lstSearchRestaurantlist.get(pos).getRestaurantLogo());

                            if (mSession.iSResto()) {
                                //Share actual restaurant userid & username who is opened chatroom
                                mIntent.putExtra("strUserID", mSession.getDetails("UserId"));
                                mIntent.putExtra("strUserName", mSession.getDetails("custName"));
                            } else {
                                //Share actual cutomer userid & username who is opened chatroom
                                mIntent.putExtra("strUserID", mSession.getDetails("UserId"));
                                mIntent.putExtra("strUserName", mSession.getDetails("custName"));

                            }

                            mIntent.putExtra("FromNotification", "NO");
                            mIntent.putExtra("FROM_CHATROOM", "YES");
                            startActivity(mIntent);

                        } else {
                            ClsCommons.showDialog(mContext, getString(R.string.chat_service_not_available));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The logo is loaded on every bind through ClsCommons.loadImage, so recycled rows get
            // the current item's image.
            ClsCommons.loadImage(lstSearchRestaurantlist.get(pos).getRestaurantLogo(),iv_search_restaurant_image);
            return vi;
        }

        /**
         * Downloads the blob named by "imagepath" from the "fmstorage" container into the cache
         * directory, then decodes it into the "image" ImageView on the UI thread.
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
                CloudStorageAccount account = null;
                try {
                    account = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                    CloudBlobClient serviceClient = account.createCloudBlobClient();
                    CloudBlobContainer container = serviceClient.getContainerReference("fmstorage");
                    // Creates the container when absent, so the block blob reference below points
                    // into an existing container.
                    container.createIfNotExists();
                    CloudBlob blob = container.getBlockBlobReference(strImageName);
                    // The cache file is named after the blob, so a later download of the same name
                    // overwrites it.
                    file = new File(mContext.getCacheDir(), strImageName);
                    // try-with-resources closes the stream even when the download throws.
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
                try {
                    // Runs on the UI thread after doInBackground; decodeFile returns null for an
                    // unreadable or non-image file, and the bitmap is then skipped.
                    if (file.getAbsolutePath() != null) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (imgV != null) {
                            if (myBitmap != null) {
                                int width = myBitmap.getWidth();
                                int height = myBitmap.getHeight();
                                float scaleWidth, scaleHeight;
                                scaleWidth = imgV.getWidth();
                                // Height that keeps the aspect ratio at the view's width: a
                                // 200×100 bitmap in a 300-pixel-wide view gives 100 × 300 / 200 =
                                // 150; a view not yet laid out has width 0 and gives 0.
                                scaleHeight = height * scaleWidth / width;
                                imgV.setImageBitmap(myBitmap);
                            }
                        }
                    }
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                }
            }
        }
    }

    /********************************************************************************************************************************
     * AsyncTask
     * ClsAsyncCallGetDishesByFilter
     ********************************************************************************************************************************/

    public class ClsAsyncCallGetDishesByFilter extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * Holds the term read from the request map in doInBackground.
         */
        String newText;
        ProgressDialog pdial;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {

            try {
                newText = (String) params[0].get("StrLocTerm");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs off the UI thread and returns the suggest endpoint's reply as a string for
            // onPostExecute.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantSearch/FunPubSuggest");
        }

        @Override
        protected void onPostExecute(String result) {

            if (bool_isDetached) return;

            // The checks are substring matches on the whole reply: anything containing "error",
            // "not responding" or "[]" is dropped and the previous dropdown adapter stays in
            // place. The result must not be null.
            if (!result.contains("error") && !result.contains("not responding") && !result.contains("[]")) {
                jarr = new ArrayList<>();
                Gson gson = new Gson();
                InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));  //Convert the input to UTF-8
                Type type = new TypeToken<ArrayList<ClsSearchSuggestions>>() {
                }.getType();

                // Gson maps the JSON array onto ClsSearchSuggestions by field name.
                jarr = gson.fromJson(isr, type);

                // getActivity() is non-null here because a detached fragment has already returned
                // above.
                suggestionsAdapter = new SuggestAdapter(getActivity(), jarr);

                // A new adapter replaces the old one; the view then filters it against the current
                // text through SuggestAdapter.getFilter.
                autoSearchRestaurant.setAdapter(suggestionsAdapter);
                suggestionsAdapter.notifyDataSetChanged();

            }
        }
    }

    /**************************************************ClsAsyncGetSearchRestaurantList*********************************************************************/
    class ClsAsyncGetSearchRestaurantList extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Runs off the UI thread; the reply string is classified in onPostExecute.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "RestaurantList/GetFunPubRestaurantList");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // After onDetach the views are gone, and so is the dialog's window when the activity
            // was destroyed, so a late reply is dropped, as in the suggestion task.
            if (bool_isDetached) return;

            // Dismissing before any branch closes the dialog on every outcome, including the first
            // load, which never showed it.
            dialog.dismiss();

            // An exact match, ignoring case, for one message, while the next branch matches "An
            // error has occurred" anywhere in the reply.
            if (result.equalsIgnoreCase("Server not responding...")) {
                try {
                    // A null adapter empties the list, so the message is the only content shown.
                    listViewSearchChatRestaurant.setAdapter(null);
                    txtNodateAvailable.setVisibility(View.VISIBLE);
                    txtNodateAvailable.setText("No restaurant found");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (result.contains("An error has occurred")) {
                try {
                    listViewSearchChatRestaurant.setAdapter(null);
                    txtNodateAvailable.setVisibility(View.VISIBLE);
                    txtNodateAvailable.setText("No restaurant found");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Success path: dropping focus and hiding the keyboard with the main layout's
                // window token leaves the list fully visible.
                autoSearchRestaurant.clearFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainSearchChatLayout.getWindowToken(), 0);
                Gson gson = new Gson();
                try {
                    InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                    Type type = new TypeToken<ArrayList<ClsChatRoomSearchRestoItem>>() {
                    }.getType();
                    ArrayList<ClsChatRoomSearchRestoItem> lstSearchRestaurantList = new ArrayList<>();
                    lstSearchRestaurantList = gson.fromJson(isr, type);
                    // The adapter is set in both cases, so an empty reply shows the message over
                    // an empty list instead of the previous results.
                    if (lstSearchRestaurantList.isEmpty()) {
                        txtNodateAvailable.setVisibility(View.VISIBLE);
                        txtNodateAvailable.setText("No restaurant found");
                    } else {
                        txtNodateAvailable.setVisibility(View.GONE);
                        // The text is changed even though the view is hidden.
                        txtNodateAvailable.setText("Search restaurant");
                    }
                    ClsSearchRestaurantListAdapter searchRestaurantListAdapter = new ClsSearchRestaurantListAdapter(getActivity(), lstSearchRestaurantList);
                    listViewSearchChatRestaurant.setAdapter(searchRestaurantListAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
    /*********************END*******************************************************************/

    private class SuggestAdapter extends BaseAdapter implements Filterable, View.OnClickListener {
        /**
         * Rows and count read this list, which publishResults replaces; mStringFilterList keeps
         * the list the constructor received, and the filter always searches that one.
         */
        ArrayList<ClsSearchSuggestions> lstChatRoomRestolist;
        ArrayList<ClsSearchSuggestions> mStringFilterList;
        ValueFilter valueFilter;
        Context mContext;
        SessionManager mSession;
        /**
         * These row view fields are overwritten on every getView, so they refer to the row bound
         * most recently.
         */
        private TextView tvSearchTerm;
        private ImageView iv_search_sugg_icon;
        private LinearLayout llSearchSuggetionDialog;

        private final LayoutInflater mInflater;

        public SuggestAdapter(Context context, ArrayList<ClsSearchSuggestions> lstSearchRestaurantlist) {
            mContext = context;
            mSession = new SessionManager(mContext);
            this.lstChatRoomRestolist = lstSearchRestaurantlist;
            this.mStringFilterList = lstSearchRestaurantlist;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        public View getView(final int pos, View view, ViewGroup parent) {

            // A recycled view is reused and only newly inflated when null.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_item_search_sugg, null);
            }

            tvSearchTerm = (TextView) view.findViewById(R.id.txtName);

            iv_search_sugg_icon = (ImageView) view.findViewById(R.id.iv_search_sugg_icon);

            llSearchSuggetionDialog = (LinearLayout) view.findViewById(R.id.llSearchSuggetionDialog);

            String data = lstChatRoomRestolist.get(pos).getSearchText();
            tvSearchTerm.setText(data);
            iv_search_sugg_icon.setImageResource(R.drawable.search_rest_hdpi);
            // The position is stored as the view's tag; this adapter's listener captures pos
            // directly.
            view.setTag(pos);

            // Tapping a suggestion row searches by that suggestion's full text, showing the dialog
            // that the list task dismisses.
            llSearchSuggetionDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.show();
                        HashMap<String, Object> mapReq = new HashMap<>();
                        mapReq.put("StrLocRestaurantName", lstChatRoomRestolist.get(pos).getSearchText());
                        mapReq.put("StrLocCity", mSession.getDetails("clatlngCity"));
                        mapReq.put("StrLocLocation", "");
                        mapReq.put("IntMaxRecordCount", "0");
                        mapReq.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                        mapReq.put("StrLocLongitude", mSession.getDetails("cLongitude"));

                        ClsAsyncGetSearchRestaurantList getSearchRestaurantList = new ClsAsyncGetSearchRestaurantList();
                        getSearchRestaurantList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mapReq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            return view;
        }


        @Override
        public String toString() {
            return super.toString();
        }

        @Override
        public Filter getFilter() {
            // Created on first request and reused, so the adapter has one filter.
            if (valueFilter == null) {
                valueFilter = new ValueFilter();
            }
            return valueFilter;
        }

        private class ValueFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread. Matching is a case-insensitive substring
                // test: "lea" matches "Green Leaf" because "GREEN LEAF" contains "LEA". A null or
                // empty constraint returns the full list, and each match is copied into a new
                // ClsSearchSuggestions.
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.length() > 0) {
                    ArrayList<ClsSearchSuggestions> filterList = new ArrayList<ClsSearchSuggestions>();
                    for (int i = 0; i < mStringFilterList.size(); i++) {
                        if ((mStringFilterList.get(i).getSearchText().toUpperCase())
                                .contains(constraint.toString().toUpperCase())) {

                            ClsSearchSuggestions clsSearchSuggestions = new ClsSearchSuggestions(mStringFilterList.get(i).getSearchItem(), mStringFilterList.get(i).getSearchText(), mStringFilterList.get(i).getType(), mStringFilterList.get(i).getSearchId());
                            filterList.add(clsSearchSuggestions);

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
                // Runs on the UI thread; only the shown list is replaced, so a later shorter
                // constraint is still matched against the full list.
                lstChatRoomRestolist = (ArrayList<ClsSearchSuggestions>) results.values;
                notifyDataSetChanged();
            }
        }

        /**
         * The adapter's own OnClickListener method does nothing; taps are handled by the listener
         * each row gets in getView.
         */
        @Override
        public void onClick(View view) {

        }
    }
}
