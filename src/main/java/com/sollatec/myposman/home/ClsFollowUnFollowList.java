/*
 * Shows the list of users who follow a given user, or whom that user follows. onCreateView reads
 * the user id and a follow flag from the fragment arguments and sets a header label from the flag.
 * It then shows a wait dialog and starts a background GET with those values plus the signed-in
 * user's id from the session. When the response comes back on the main thread, the dialog closes
 * and either an error dialog appears or the JSON array is parsed and handed to ImageAdapter.
 * ImageAdapter fills each row and opens a detail screen on tap; onResume makes image loading pause
 * while the list flings.
 */
package com.sollatec.myposman.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.FollowUnFollowItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsFollowUnFollowList extends Fragment {
    DisplayImageOptions options;
    SessionManager mSession;

    ListView listViewFollowUnfollow;
    ArrayList<FollowUnFollowItem> lstFollowUnFollow;
    Context mContext;
    ImageAdapter lstFollowUnFollowAdapter;
    TextView txt_no_data_Follow, txt_header_data_Follow;
    ClsCustomProgressDialog dialog;
    /**
     * All three start as "" so they hold a string even when there are no arguments. A missing key
     * makes getString return null, though.
     */
    String strCountFollowUnFollow = "", strFlageFollow = "", strUserId = "";
    int currentState, previousState;
    Animation anim;

    public static final int INDEX = 0;
    protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
    /**
     * These are passed to PauseOnScrollListener. As set, image loading keeps running during a slow
     * drag and pauses only while the list flings.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    private int mFlipInterval = 10000;
    private int lastPosition = -1;
    private int int_max_pages = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Universal Image Loader options: the placeholder avatar is used while loading, for an
        // empty URI and on failure. Bitmaps are cached in memory and on disk, and corners are
        // rounded with a 1-pixel radius.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.chat_user_no_photo) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.chat_user_no_photo) // resource
                // or
                // drawable
                .showImageOnFail(R.drawable.chat_user_no_photo) // resource or
                // drawable
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View viewItem = inflater.inflate(R.layout.friend_request_sent_list, container, false);

        mContext =  getActivity();
        mSession = new SessionManager(getActivity());

        listViewFollowUnfollow = (ListView) viewItem.findViewById(R.id.listViewFriendRequest);
        txt_no_data_Follow = (TextView) viewItem.findViewById(R.id.txt_no_data);
        txt_header_data_Follow = (TextView) viewItem.findViewById(R.id.txt_header_data_sent);

        // The dialog stays up until the task's onPostExecute dismisses it, and that happens only
        // if the fragment is still added.
        dialog = new ClsCustomProgressDialog(mContext);
        dialog.show();

        Bundle bundle = getArguments();
        // If the fragment has no arguments, bundle is null and the first getString throws into the
        // catch, so all three strings keep their "" defaults.
        try {
            strCountFollowUnFollow = bundle.getString("COUNT");
            strFlageFollow = bundle.getString("FLAG");
            strUserId = bundle.getString("USERID");

            strCountFollowUnFollow ="";
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        try
        {
            // Flag "0" selects the "Followed by" label and any other flag selects "Following".
            // Each branch writes the count, two spaces and the label; with count "" and flag "0"
            // the header reads "  Followed by". A null flag throws into the catch and leaves the
            // header untouched.
            if(strFlageFollow.equals("0"))
            {
                if( strCountFollowUnFollow.equals("0"))
                {
                    txt_header_data_Follow.setText(strCountFollowUnFollow+"  Followed by");
                }
                else if(strCountFollowUnFollow.equals("1"))
                {
                    txt_header_data_Follow.setText(strCountFollowUnFollow+"  Followed by");
                }
                else
                {
                    txt_header_data_Follow.setText(strCountFollowUnFollow+"  Followed by");
                }
            }
            else
            {
                if( strCountFollowUnFollow.equals("0"))
                {
                    txt_header_data_Follow.setText(strCountFollowUnFollow+"  Following");
                }
                else if(strCountFollowUnFollow.equals("1"))
                {
                    txt_header_data_Follow.setText(strCountFollowUnFollow+"  Following");
                }
                else
                {
                    txt_header_data_Follow.setText(strCountFollowUnFollow+"  Following");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try{
            // IntLocCustomerId is the signed-in user from the session, IntLocUserId is the user
            // whose list is shown, and IntLocFollowingFlag picks which of the two lists the
            // service returns.
            HashMap<String, Object> parms = new HashMap<String, Object>();
            parms.put("IntLocCustomerId", mSession.getDetails("UserId"));
            parms.put("IntLocUserId", strUserId);
            parms.put("IntLocFollowingFlag", strFlageFollow);

            ClsAsyncGetFollowUnFollowList getFullMenu = new ClsAsyncGetFollowUnFollowList();
            // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            getFullMenu.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parms);

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return viewItem;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. setOnScrollListener replaces any earlier listener, so
        // repeated resumes do not stack them.
        applyScrollListener();
    }

    private void applyScrollListener() {
        // PauseOnScrollListener pauses and resumes ImageLoader as the scroll state changes and
        // forwards each event to the inner listener, which does nothing here.
        listViewFollowUnfollow.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));
    }

    /**
     * doInBackground runs off the main thread and returns the raw response text. onPostExecute
     * then receives that text on the main thread, where views may be touched.
     */
    class ClsAsyncGetFollowUnFollowList extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(final HashMap<String, Object>... params) {
            String Response = null;
            // Only params[0] is read; it is the single map built in onCreateView.
            Response = ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
                    "FollowedbyFollowingList/FunPubFMUsersAndFriendsListDishWise");
            return Response;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);
            // Left before the answer came (e.g. the phone turned): the fragment has no
            // context for its strings any more.
            if (!isAdded())
                return;
            dialog.dismiss();
            // Failure texts are recognised by content. An exact "Server not responding..." (case
            // ignored) counts as a network error, and any text containing "An error has occurred"
            // counts as a server error. Everything else is parsed as the JSON list.
            if (jsonString.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
            } else if (jsonString.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
            } else {
                Gson gson = new Gson();
                try {
                    // Gson reads the UTF-8 bytes of the response as an array of
                    // FollowUnFollowItem. Malformed JSON throws into the outer catch, and the list
                    // is left with no adapter.
                    ArrayList<FollowUnFollowItem> lstGetFollowUnFollowList = gson.fromJson(
                            new InputStreamReader(new ByteArrayInputStream(jsonString.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<ArrayList<FollowUnFollowItem>>() {
                            }.getType());

                    // An empty array sets no adapter, so the list stays blank. A null result from
                    // Gson makes isEmpty throw into the catch.
                    if (!lstGetFollowUnFollowList.isEmpty()) {
                        try {

                            // getActivity is non-null here because isAdded was checked above.
                            lstFollowUnFollowAdapter = new ImageAdapter(getActivity(), lstGetFollowUnFollowList);
                            listViewFollowUnfollow.setAdapter(lstFollowUnFollowAdapter);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Binds the parsed items to rows showing name, city and avatar. Tapping a row opens
     * ClsCheckInFriendsDetails for that item's customer.
     */
    public class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        Context mContext;
        ArrayList<FollowUnFollowItem> lstFollowlist;
        ArrayList<FollowUnFollowItem> mStringFilterList;
        SessionManager mSession;

        /**
         * This constructor sets only the inflater; both lists stay null.
         */
        ImageAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        public ImageAdapter(Context context, ArrayList<FollowUnFollowItem> lstFollowlistP) {
            mContext = context;
            mSession = new SessionManager(context);
            lstFollowlist = lstFollowlistP;
            // Both fields point to the same list object, so a change through one shows through the
            // other.
            mStringFilterList = lstFollowlistP;
            inflater = (LayoutInflater) mContext.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count follows the list passed in at construction, which this adapter never adds
            // to or removes from.
            return lstFollowlist.size();
        }

        @Override
        public Object getItem(int position) {
            if (lstFollowlist.get(position) != null) {
                return lstFollowlist.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused when the ListView supplies one, and a new one is
            // inflated only otherwise. Because rows are recycled, the texts, visibility and click
            // listener below are set again on each call, not only after inflation.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.friend_sent_request_item, null);
            }

            TextView txt_friend_request_name, txt_friend_request_location, txt_friend_request_city;
            txt_friend_request_name = (TextView) convertView.findViewById(R.id.txt_friend_request_name);
            txt_friend_request_location = (TextView) convertView.findViewById(R.id.txt_friend_request_location);
            txt_friend_request_city = (TextView) convertView.findViewById(R.id.txt_friend_request_city);

            ImageView img = (ImageView) convertView.findViewById(R.id.iv_request_friend_image);
            LinearLayout mLLFriendRequest = (LinearLayout) convertView.findViewById(R.id.ll_friend_request);
            LinearLayout mLLFriendCancelRequest = (LinearLayout) convertView.findViewById(R.id.ll_friend_cancel_request);
            LinearLayout llMailSentRequest = (LinearLayout)convertView.findViewById(R.id.llMailSentRequest);
            // INVISIBLE hides the cancel-request area and the city view but keeps the space they
            // take in the row layout.
            mLLFriendCancelRequest.setVisibility(View.INVISIBLE);
            txt_friend_request_city.setVisibility(View.INVISIBLE);
            if (lstFollowlist.get(position).getFriendStatus().equals("0")) {

            } else if (lstFollowlist.get(position).getFriendStatus().equals("1")) {

            } else if (lstFollowlist.get(position).getFriendStatus().equals("2")) {

            }

            try {
                // An empty name clears the field explicitly, so a recycled row does not keep the
                // previous item's name.
                if (!lstFollowlist.get(position).getName().isEmpty()) {
                    txt_friend_request_name.setText(lstFollowlist.get(position).getName());
                } else {
                    txt_friend_request_name.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!lstFollowlist.get(position).getCity().isEmpty()) {
                    txt_friend_request_location.setText(lstFollowlist.get(position).getCity());
                } else {
                    txt_friend_request_location.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each bind replaces the row's click listener. The lambda captures this call's
            // position, so a tap acts on the item the row currently shows.
            llMailSentRequest.setOnClickListener(v ->
            {


                // Both branches open ClsCheckInFriendsDetails with the item's customer id.
                // FROMCALL is "FRIEND" when the status is "2" and "USER" for any other status.
                if(lstFollowlist.get(position).getFriendStatus().equals("2"))
                {
                    Fragment fragment = null;
                    Bundle args = new Bundle();
                    args.putString("strCustomerId",lstFollowlist.get(position).getCustomerId());
                    args.putString("FROMCALL","FRIEND");
                    fragment = new ClsCheckInFriendsDetails();
                    fragment.setArguments(args);
                    try {
                        // Navigation goes through the main activity returned by the static getter.
                        // Any exception is printed and the tap then has no effect.
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Fragment fragment = null;
                    Bundle args = new Bundle();
                    args.putString("strCustomerId",lstFollowlist.get(position).getCustomerId());
                    args.putString("FROMCALL","USER");
                    fragment = new ClsCheckInFriendsDetails();
                    fragment.setArguments(args);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            // Avatar loading is delegated to ClsCommons.loadImage, passing the item's customer
            // image value and this row's ImageView.
            ClsCommons.loadImage(lstFollowlist.get(position).getCustomerImage(), img);

            return convertView;
        }
    }
}
