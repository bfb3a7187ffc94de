/*
 * Shows three friend counts (friends, received requests, sent requests) fetched from a web
 * service, plus four tappable rows that swap the navigation content to other friend screens.
 * onCreateView hides the count texts behind spinners, resets the shared IsFromFriendRequestPage
 * flag, and starts ClsAsyncGetBoardDeatils. onResume refetches only when that flag has been set to
 * "YES" elsewhere. The task's onPostExecute parses the JSON into a ClsFriendBoardItem, fills the
 * texts, and stores the counts in string fields that three of the click listeners pass on as
 * fragment arguments.
 */
package com.sollatec.friends;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.friends.adapter.ClsFriendBoardItem;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ClsFriendBoardFragment extends Fragment {

    /**
     * Each bar stands in for one count while the request runs; onPostExecute hides all three
     * together.
     */
    private ProgressBar ProgressBar1, ProgressBar2, ProgressBar3;
    private Context mContext;
    private TextView txt_myfriend_count, txt_receive_request_count, txt_request_sent_count;
    /**
     * These start empty and change only when a fetch returns a non-null count. A tap before the
     * first result, or after a result with a null count, passes "" rather than "0".
     */
    private String strFriendRequestCount = "", strFriendRequestSentCount = "", strFriendOfCount = "";
    /**
     * Supplies the "UserId" detail that is sent as IntLocCustomerId on every fetch.
     */
    private SessionManager mSession;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ClsFriendBoardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.friend_friend_board, container, false);
        FragmentActivity activity = getActivity();
        mContext = activity;
        mSession = new SessionManager(activity);
        LinearLayout ll_your_friend = root.findViewById(R.id.ll_your_friend);
        LinearLayout ll_friend_request_received = root.findViewById(R.id.ll_friend_request_receive);
        LinearLayout ll_friend_request_sent = root.findViewById(R.id.ll_friend_request_sent);
        LinearLayout ll_make_friend = root.findViewById(R.id.ll_make_friend);
        txt_receive_request_count = root.findViewById(R.id.txt_receive_request_count);
        txt_myfriend_count = root.findViewById(R.id.txt_myfriend_count);
        txt_request_sent_count = root.findViewById(R.id.txt_request_sent_count);
        ProgressBar1 = root.findViewById(R.id.progressBar1);
        ProgressBar2 = root.findViewById(R.id.progressBar2);
        ProgressBar3 = root.findViewById(R.id.progressBar3);
        // Counts stay hidden and spinners stay visible until onPostExecute swaps them. If the
        // result arrives while the fragment is hidden or detached, the swap is skipped and the
        // spinners remain.
        txt_receive_request_count.setVisibility(View.GONE);
        txt_myfriend_count.setVisibility(View.GONE);
        txt_request_sent_count.setVisibility(View.GONE);
        ProgressBar1.setVisibility(View.VISIBLE);
        ProgressBar2.setVisibility(View.VISIBLE);
        ProgressBar3.setVisibility(View.VISIBLE);
        // Clearing the flag here means the onResume that follows creation does not start a second
        // fetch. Only a later "YES" written by other code triggers a refresh.
        ClsGlobalProperties.getInstance().IsFromFriendRequestPage = "NO";

        final ProgressDialog alertD = new ProgressDialog(mContext);
        alertD.setIndeterminate(true);
        alertD.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.my_progress_indeterminate_eureka));
        alertD.setCancelable(false);
        alertD.setMessage(" Please wait...");

        try {
            // The request carries the session's user id and an empty search text.
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
            // AsyncTasks instead of queuing on the serial default executor.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
            hashMap.put("StrLocSearchText", "");
            new ClsAsyncGetBoardDeatils().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each listener reads its count field at tap time, so it passes whatever the most recent
        // completed fetch stored.
        ll_your_friend.setOnClickListener(view -> {
            try {

                Bundle bundle = new Bundle();
                bundle.putString("strCountOfFriends", strFriendOfCount);
                Fragment frag = new ClsFriendsListFragment();
                frag.setArguments(bundle);
                try {
                    // A failure in the navigation call is only printed, so the tap has no visible
                    // effect.
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        ll_friend_request_received.setOnClickListener(view -> {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("strCountOfReceivedFriends", strFriendRequestCount);
                Fragment frag = new ClsFriendRequestReceiveListFragment();
                frag.setArguments(bundle);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ll_friend_request_sent.setOnClickListener(view -> {
            try {

                Bundle bundle = new Bundle();
                bundle.putString("strCountOfSentFriends", strFriendRequestSentCount);
                Fragment frag = new ClsFriendSentFragment();
                frag.setArguments(bundle);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The search screen needs no count, so it is opened without arguments.
        ll_make_friend.setOnClickListener(view -> {
            try {
                Fragment frag = new ClsFriendSearchFilterFragment();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The flag is a string on a shared singleton, compared exactly against "YES"; any
            // other value, including "yes", skips the refresh.
            if (ClsGlobalProperties.getInstance().IsFromFriendRequestPage.equals("YES")) {
                try {
                    // The flag is reset before refetching, so later resumes do not refetch again
                    // until the flag is set to "YES" once more.
                    ClsGlobalProperties.getInstance().IsFromFriendRequestPage = "NO";
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    hashMap.put("StrLocSearchText", "");
                    new ClsAsyncGetBoardDeatils().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * doInBackground runs the GET call off the main thread. onPostExecute runs on the main thread,
     * which is why it can touch the fragment's views.
     */
    class ClsAsyncGetBoardDeatils extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Only the first map is used; the caller always passes exactly one.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CountOfFriends/FunPubCountOfFriends");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The guard drops the result unless the fragment is still added, not hidden and not
            // detached. This avoids updating views and calling getString on a fragment that is no
            // longer attached.
            if (isAdded() && !isHidden() && !isDetached()) {
                ProgressBar1.setVisibility(View.GONE);
                ProgressBar2.setVisibility(View.GONE);
                ProgressBar3.setVisibility(View.GONE);
                txt_receive_request_count.setVisibility(View.VISIBLE);
                txt_myfriend_count.setVisibility(View.VISIBLE);
                txt_request_sent_count.setVisibility(View.VISIBLE);

                // Two text results are treated as failures before any parsing. An exact,
                // case-insensitive match on "Server not responding..." shows the network error
                // dialog. Any result containing "An error has occurred" shows the server error
                // dialog. Everything else is handed to Gson as JSON.
                if (result.equalsIgnoreCase("Server not responding...")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));

                } else if (result.contains("An error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else {
                    Gson gson = new Gson();
                    try {

                        // The string is wrapped in a byte stream and reader so Gson can read it.
                        // The TypeToken supplies the target type for fromJson.
                        InputStream inputStream = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
                        Reader reader = new InputStreamReader(inputStream);
                        Type type = new TypeToken<ClsFriendBoardItem>() {
                        }.getType();

                        // If the text is not valid JSON, or parsing yields no object, the
                        // exception lands in the catch below. The count texts then keep their
                        // layout values, but they are already visible.
                        ClsFriendBoardItem mData = gson.fromJson(reader, type);


                        // All three counts follow one rule. A non-null value is shown and stored
                        // for its listener. A null value shows "0" but leaves the stored field
                        // unchanged. For example, a refresh returning a null friend count displays
                        // "0" while the friends row still passes the earlier count, or "" on first
                        // load.
                        if(mData.getCountOfFriends() != null)
                        {
                            strFriendOfCount = mData.getCountOfFriends();
                            txt_myfriend_count.setText(mData.getCountOfFriends());
                        }else {
                            txt_myfriend_count.setText("0");
                        }

                        if(mData.getRecieveRequestedFriends() !=  null)
                        {
                            strFriendRequestCount = mData.getRecieveRequestedFriends();
                            txt_receive_request_count.setText(mData.getRecieveRequestedFriends());
                        }else {
                            txt_receive_request_count.setText("0");
                        }

                        if(mData.getSentRequestFriends() != null)
                        {
                            strFriendRequestSentCount = mData.getSentRequestFriends();
                            txt_request_sent_count.setText(mData.getSentRequestFriends());
                        }else {
                            txt_request_sent_count.setText("0");
                        }


                    } catch (Exception e) {
                        // Parse or field errors are only printed; no dialog is shown for them.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
