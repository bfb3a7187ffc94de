/*
 * Shows one Food Marshal user's profile inside a fragment. onCreateView hides the content, shows a
 * progress dialog and requests the profile from a GET web service on the thread pool. The JSON
 * reply is parsed with Gson into lstCustDetails, and FunPubUpdateUI fills in the name, counts,
 * pledge, follow state, logo and two collapsible dish lists. The logo is read from the app cache
 * directory, or downloaded from Azure blob storage into that directory. Tapping the follow row
 * posts a follow or unfollow request; on success the stored profile and follower count are updated
 * and the listener fragment given to newInstance is told to refresh.
 */
package com.sollatec.myposman.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.friends.OnRefreshFriendListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsFoodMarshalUserDetails;
import com.sollatec.myposman.customclasses.CustomerDishes;
import com.sollatec.myposman.customclasses.NominatedDishes;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsCheckInFMNominatedDishesAdapter;
import com.sollatec.myposman.home.adapter.ClsCheckInFoodMarshalBestDishAdapter;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds its view in onCreateView, and both the follow result and the header toggles act on the
 * fields filled there and in FunPubUpdateUI.
 */
public class ClsCheckInFoodMarshalDetails extends Fragment {

    public static int intRestaurantDishId = 0;

    TextView txt_checkin_foodmarshal_name,txt_checkin_foodmarshal_sub_text,txt_checkin_foodmarshal_follow,txt_checkin_foodmarshal_count_pledge,txtNominatedDishHeaderText,
            txtTenDishFoodMarshalHeader;
    TextView txtCountofUsers,txtCountofFriends,txtCountOfFollowingFriends,txtCountOfFollowingUser,txtCountofUsersHeader,txtCountofFriendsHeader,
            txtCountOfFollowingFriendsHeader,txtCountOfFollowingUserHeader;
    ImageView iv_foodmashal_logo,iv_checkin_foodmarshal_follow,iv_checkin_back_button_foodmarshal_details;

    LinearLayout llNoNominatedAvailable,llNoTenDishAvailableFMUser,llchekinfollow,llNominatedInFMUser,llMainFoodMarshal;
    /**
     * Both lists are sized by setTotalHeightofListView after their adapters are set, so every row
     * is laid out at once rather than scrolling inside the list.
     */
    ExpandableHeightListView lstView, lstViewNominate;
    LinearLayout llTopIn;
    ImageButton ibtn_best_ten_header,ibtn_nominated_header;

    ClsCheckInFoodMarshalBestDishAdapter mAdapter;
    ClsCheckInFMNominatedDishesAdapter mAdapterNominatedDish;
    /**
     * Filled from the parsed profile in FunPubUpdateUI; they stay null until the profile request
     * succeeds, and the header toggles treat null the same as empty.
     */
    ArrayList<CustomerDishes> lstCustomerBestDish;
    ArrayList<NominatedDishes> lstCustomerNominatedDish;
    /**
     * Parsed profile of the shown user; the follow handler reads IsFollows and CustomerId from it,
     * and ClsAsyncFollowMarshal changes IsFollows and FollowedBy after a successful request.
     */
    ClsFoodMarshalUserDetails lstCustDetails;

    /**
     * Static, so it is shared by every instance of this fragment and holds the listener from the
     * most recent newInstance call.
     */
    static Fragment fragment;
    SessionManager mSession;

    /**
     * Read from the "IntLocCustomerId" argument and sent to the web service as "IntLocUserId"; it
     * stays "" when no arguments were given.
     */
    String strCheckInCustomerID = "";
    Context mContext;

    /**
     * True while the best-dish section is expanded; the header row and its button both flip it.
     */
    boolean flgchecktendishheader = false;
    /**
     * True while the nominated-dish section is expanded; only ibtn_nominated_header flips it.
     */
    boolean flgcheckNominateddishheader = false;

    ClsCustomProgressDialog dialog;

    /**
     * Set in onAttach and may stay null, so the follow result checks it before calling OnRefresh.
     */
    OnRefreshFriendListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets no arguments on the new fragment; onCreateView reads the profile user id from whatever
     * bundle the caller attaches with setArguments.
     */
    public static Fragment newInstance(Fragment listenerFragment) {

        ClsCheckInFoodMarshalDetails MyFragment = new ClsCheckInFoodMarshalDetails();

        // Overwrites the shared static listener, so a later call changes the listener used by
        // fragments created earlier.
        fragment = listenerFragment;

        return MyFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A null field casts to null; a fragment that is not an OnRefreshFriendListener raises
            // ClassCastException, which is caught, so mCallback stays null and the refresh
            // callback is skipped.
            mCallback = (OnRefreshFriendListener) fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_checkin_foodmarshal_details, container, false);

        mSession = new SessionManager(getActivity());
        mContext = getActivity();

        // With no arguments bundle, getString throws NullPointerException, which is caught, and
        // the request is sent with an empty user id.
        Bundle bundle = this.getArguments();
        try{
            strCheckInCustomerID = bundle.getString("IntLocCustomerId");
        } catch (Exception e){
            e.printStackTrace();
        }

        llMainFoodMarshal = (LinearLayout)rootView.findViewById(R.id.llMainfoodmarshal_details);
        txt_checkin_foodmarshal_name = (TextView)rootView.findViewById(R.id.txt_checkin_foodmarshal_details_name);
        txt_checkin_foodmarshal_sub_text = (TextView)rootView.findViewById(R.id.txt_checkin_txt_checkin_foodmarshal_details_name_sub_text);
        iv_foodmashal_logo = (ImageView)rootView.findViewById(R.id.iv_foodmashal_details_logo);

        txtCountofUsers = (TextView)rootView.findViewById(R.id.txtCountofUsersInhouse_foodmarshal_details);
        txtCountofUsersHeader = (TextView)rootView.findViewById(R.id.txtCountofUsersInhouse_foodmarshal_detailsHeader);
        txtCountofFriends = (TextView)rootView.findViewById(R.id.txtCountofFriendsInhouse_foodmarshal_details);
        txtCountofFriendsHeader = (TextView)rootView.findViewById(R.id.txtCountofFriendsInhouse_foodmarshal_detailsHeader);
        txtCountOfFollowingFriends =(TextView) rootView.findViewById(R.id.txtCount_following_Friends);
        txtCountOfFollowingFriendsHeader =(TextView) rootView.findViewById(R.id.txtCount_following_FriendsHeader);
        txtCountOfFollowingUser =(TextView) rootView.findViewById(R.id.txtCountof_following_User);
        txtCountOfFollowingUserHeader =(TextView) rootView.findViewById(R.id.txtCountof_following_UserHeader);

        txt_checkin_foodmarshal_follow = (TextView)rootView.findViewById(R.id.txt_checkin_foodmarshal_follow_foodmarshal_details);
        iv_checkin_foodmarshal_follow = (ImageView)rootView.findViewById(R.id.iv_checkin_foodmarshal_follow_foodmarshal_details);

        lstView = (ExpandableHeightListView) rootView.findViewById(R.id.lstViewTendish_foodmarshal_details);
        lstViewNominate = (ExpandableHeightListView) rootView.findViewById(R.id.lstViewPetitioned_foodmarshal_details);

        llTopIn = (LinearLayout) rootView.findViewById(R.id.llTopIn_foodmarshal_details);

        ibtn_best_ten_header = (ImageButton) rootView.findViewById(R.id.ibtn_friend_best_ten_header_foodmarshal_details);
        ibtn_nominated_header = (ImageButton) rootView.findViewById(R.id.ibtn_nominated_headerr_foodmarshal_details);
        llNominatedInFMUser = (LinearLayout) rootView.findViewById(R.id.llNominated_foodmarshal_details);

        llNoNominatedAvailable = (LinearLayout) rootView.findViewById(R.id.llNoPetitionAvailable_foodmarshal_details);
        llNoTenDishAvailableFMUser = (LinearLayout) rootView.findViewById(R.id.llNoTenDishAvailable_foodmarshal_details);
        iv_checkin_back_button_foodmarshal_details = (ImageView) rootView.findViewById(R.id.iv_checkin_back_button_foodmarshal_details);
        txtNominatedDishHeaderText =(TextView)rootView.findViewById(R.id.txtNominatedDishHeaderText);
        txtTenDishFoodMarshalHeader =(TextView)rootView.findViewById(R.id. txtTenDishFoodMarshalHeader);

        txt_checkin_foodmarshal_count_pledge = (TextView)rootView.findViewById(R.id.txt_checkin_foodmarshal_count_pledge);
        llchekinfollow = (LinearLayout) rootView.findViewById(R.id.llchekinfollow);

        // Everything stays hidden until FunPubUpdateUI makes llMainFoodMarshal visible; if the
        // request fails, the content stays hidden and only the error dialog appears.
        lstView.setVisibility(View.GONE);
        lstViewNominate.setVisibility(View.GONE);
        llNoNominatedAvailable.setVisibility(View.GONE);
        llNoTenDishAvailableFMUser.setVisibility(View.GONE);
        llMainFoodMarshal.setVisibility(View.GONE);

        // This dialog is dismissed when the profile request returns, or when the view is
        // destroyed.
        dialog = new ClsCustomProgressDialog(mContext);
        dialog.show();

        ibtn_best_ten_header.setBackgroundResource(R.drawable.open_hdpi);
        ibtn_nominated_header.setBackgroundResource(R.drawable.open_hdpi);

        try{
            // The signed-in user's id goes in as "IntLocCustomerId" and the viewed user's id as
            // "IntLocUserId", along with the city and coordinates stored in the session.
            HashMap<String,Object> hMapParameters = new HashMap<String,Object>();
            hMapParameters.put("IntLocCustomerId",mSession.getDetails("UserId"));
            hMapParameters.put("IntLocUserId",strCheckInCustomerID);
            hMapParameters.put("StrLocCityName",mSession.getDetails("clatlngCity"));
            hMapParameters.put("StrLocLongitude",mSession.getDetails("cLongitude"));
            hMapParameters.put("StrLocLatitude",mSession.getDetails("cLatitude"));

            ClsAsyncGetFoodMarshalDetails atFoodmarshalCheckInDetails = new ClsAsyncGetFoodMarshalDetails();
            // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks
            // instead of queuing it on the default serial executor.
            atFoodmarshalCheckInDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParameters);
        }catch (Exception e){
            e.printStackTrace();
        }

        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the restaurant detail screen for the tapped best dish, passing its
                // restaurant id and restaurant dish id as "RestoId" and "RestoDishId".
                if (lstView.getAdapter().getItem(position) != null) {
                    Fragment fragmentRestaurantDetailFragment = new ClsRestaurantDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("RestoId", ((CustomerDishes) lstView.getAdapter().getItem(position)).getRestaurantId());
                    bundle.putInt("RestoDishId", ((CustomerDishes) lstView.getAdapter().getItem(position)).getRestaurantDishId());
                    fragmentRestaurantDetailFragment.setArguments(bundle);
                    try {
                        // Navigation goes through the host activity's static accessor; any
                        // exception, such as no main activity, is printed and the tap does
                        // nothing.
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragmentRestaurantDetailFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        iv_checkin_back_button_foodmarshal_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }catch (Exception e){
                    try{
                        e.printStackTrace();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
            }
        });

        // Runs the same toggle as ibtn_best_ten_header, so a change to one handler must be copied
        // to the other to keep the flag, colours and icon in step.
        llTopIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Collapsing hides both the list and the no-dishes panel and restores the
                    // closed colours and open icon; expanding applies the open colours and close
                    // icon and shows the no-dishes panel when the list is null or empty.
                    if(flgchecktendishheader)
                    {
                        flgchecktendishheader = false;
                        lstView.setVisibility(View.GONE);
                        txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#2F110C"));
                        llTopIn.setBackgroundColor(Color.parseColor("#E6E6E6"));
                        ibtn_best_ten_header.setBackgroundResource(R.drawable.open_hdpi);
                        llNoTenDishAvailableFMUser.setVisibility(View.GONE);
                    }
                    else
                    {
                        flgchecktendishheader = true;
                        lstView.setVisibility(View.VISIBLE);
                        txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#FFFFFF"));
                        llTopIn.setBackgroundColor(Color.parseColor("#2F110C"));
                        if(lstCustomerBestDish != null && !lstCustomerBestDish.isEmpty()) {
                            lstView.setVisibility(View.VISIBLE);
                        }else{
                            llNoTenDishAvailableFMUser.setVisibility(View.VISIBLE);
                        }
                        ibtn_best_ten_header.setBackgroundResource(R.drawable.close_white);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same toggle as the llTopIn click handler, sharing flgchecktendishheader, so tapping
        // either one flips the section.
        ibtn_best_ten_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(flgchecktendishheader)
                    {
                        flgchecktendishheader = false;
                        lstView.setVisibility(View.GONE);
                        txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#2F110C"));
                        llTopIn.setBackgroundColor(Color.parseColor("#E6E6E6"));
                        ibtn_best_ten_header.setBackgroundResource(R.drawable.open_hdpi);
                        llNoTenDishAvailableFMUser.setVisibility(View.GONE);
                    }
                    else
                    {
                        flgchecktendishheader = true;
                        lstView.setVisibility(View.VISIBLE);
                        txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#FFFFFF"));
                        llTopIn.setBackgroundColor(Color.parseColor("#2F110C"));
                        if(lstCustomerBestDish != null && !lstCustomerBestDish.isEmpty()) {
                            lstView.setVisibility(View.VISIBLE);
                        }else{
                            llNoTenDishAvailableFMUser.setVisibility(View.VISIBLE);
                        }
                        ibtn_best_ten_header.setBackgroundResource(R.drawable.close_white);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        ibtn_nominated_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Unlike the best-dish toggle, expanding shows lstViewNominate only when it
                    // has entries; otherwise only the no-nominations panel is shown.
                    if(flgcheckNominateddishheader) {
                        flgcheckNominateddishheader = false;
                        lstViewNominate.setVisibility(View.GONE);
                        txtNominatedDishHeaderText.setTextColor(Color.parseColor("#2F110C"));
                        llNominatedInFMUser.setBackgroundColor(Color.parseColor("#E6E6E6"));
                        llNoNominatedAvailable.setVisibility(View.GONE);
                        ibtn_nominated_header.setBackgroundResource(R.drawable.open_hdpi);
                    }else{
                        flgcheckNominateddishheader = true;
                        txtNominatedDishHeaderText.setTextColor(Color.parseColor("#FFFFFF"));
                        llNominatedInFMUser.setBackgroundColor(Color.parseColor("#2F110C"));
                        if(lstCustomerNominatedDish != null && !lstCustomerNominatedDish.isEmpty()) {
                            lstViewNominate.setVisibility(View.VISIBLE);
                        }else{
                            llNoNominatedAvailable.setVisibility(View.VISIBLE);
                        }
                        ibtn_nominated_header.setBackgroundResource(R.drawable.close_white);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        llchekinfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Disabled until ClsAsyncFollowMarshal.onPostExecute turns it back on, so
                    // repeated taps cannot send overlapping follow requests.
                    llchekinfollow.setEnabled(false);
                    // IsFollows "0" means not yet following, so "1" is sent to follow; prevImage
                    // records the state before the tap so onPostExecute can flip or restore the
                    // views. Index 0 of the list holds the web parameters and index 1 holds the
                    // views.
                    if (lstCustDetails.getIsFollows().equals("0")) {
                        List<HashMap<String, Object>> list = new ArrayList<>();
                        HashMap<String, Object> hMapWebParameters = new HashMap<>();
                        hMapWebParameters.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        hMapWebParameters.put("IntLocFollowsId",lstCustDetails.getCustomerId());
                        hMapWebParameters.put("IntLocIsFollows", "1");

                        HashMap<String, Object> hMapParameterDetails = new HashMap<>();
                        hMapParameterDetails.put("prevImage", "0");
                        hMapParameterDetails.put("image", iv_checkin_foodmarshal_follow);
                        hMapParameterDetails.put("textview", txt_checkin_foodmarshal_follow);

                        list.add(hMapWebParameters);
                        list.add(hMapParameterDetails);

                        ClsAsyncFollowMarshal mFollowUnfollow = new ClsAsyncFollowMarshal();
                        mFollowUnfollow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);

                    } else  {
                        // Any IsFollows value other than "0" is treated as already following, so
                        // "0" is sent to unfollow and prevImage is "1".
                        List<HashMap<String, Object>> list = new ArrayList<>();
                        HashMap<String, Object> hMapWebParameters = new HashMap<>();
                        hMapWebParameters.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        hMapWebParameters.put("IntLocFollowsId", lstCustDetails.getCustomerId());
                        hMapWebParameters.put("IntLocIsFollows", "0");

                        HashMap<String, Object> hMapParameterDetails = new HashMap<>();
                        hMapParameterDetails.put("prevImage", "1");
                        hMapParameterDetails.put("image", iv_checkin_foodmarshal_follow);
                        hMapParameterDetails.put("textview", txt_checkin_foodmarshal_follow);


                        list.add(hMapWebParameters);
                        list.add(hMapParameterDetails);

                        ClsAsyncFollowMarshal mFollowUnfollow = new ClsAsyncFollowMarshal();
                        mFollowUnfollow.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);                     }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();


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
    public void onDestroyView() {
        // Closes the dialog when the view goes away before the profile request returns, so the
        // dialog does not outlive its window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Resolves name under baseDir and returns null unless the canonical result lies strictly
     * inside it. For example, with base /data/cache, "a/b.png" gives /data/cache/a/b.png, while
     * "../x.png" resolves to /data/x.png and gives null. IOException from canonicalisation goes to
     * the caller.
     */
    private static File funPriCacheFile(File baseDir, String name) throws IOException {
        File base = baseDir.getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        // The separator is appended so a sibling such as /data/cache2/x does not pass the prefix
        // test for /data/cache, and a name that resolves to the base itself is rejected.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            return null;
        }
        return target;
    }

    /**
     * Gives the list a fixed height equal to the sum of its rows' natural heights plus the
     * dividers between them; for example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 =
     * 304. A null adapter or null layout params throws, and the exception is caught with the
     * height left unchanged.
     */
    public static void setTotalHeightofListView(ListView listView) {

        try {
            ListAdapter mAdapter = listView.getAdapter();

            int totalHeight = 0;

            for (int i = 0; i < mAdapter.getCount(); i++) {
                View mView = mAdapter.getView(i, null, listView);

                // UNSPECIFIED specs let each freshly inflated row report its natural height
                // without a width or height limit.
                mView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),

                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                totalHeight += mView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();

            params.height = totalHeight
                    + (listView.getDividerHeight() * (mAdapter.getCount() - 1));

            listView.setLayoutParams(params);

            listView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread from the profile task's onPostExecute. Each field is set in its
     * own try block, so a null or malformed value skips only that field and the rest of the
     * profile still appears.
     */
    public void FunPubUpdateUI(ClsFoodMarshalUserDetails mArr){

        dialog.dismiss();
        llMainFoodMarshal.setVisibility(View.VISIBLE);

        lstCustomerBestDish = mArr.getCustomerDishes();
        lstCustomerNominatedDish = mArr.getNominatedDishes();

        try{
            txt_checkin_foodmarshal_name.setText(mArr.getName());
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            txt_checkin_foodmarshal_sub_text.setText("Food Marshal since " + mArr.getSinceFrom());
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The count text is set before parsing, so a non-numeric value is still shown; only
            // the singular or plural label is skipped when parseInt throws.
            txtCountOfFollowingFriends.setText(mArr.getCountOfFriendsFollowing());

            try{
                // Exactly "1" gives the singular label and any larger number gives the plural;
                // zero or a negative value also gives the singular. For example, "3" gives
                // "Friends" and "0" gives "Friend".
                if(Integer.parseInt(mArr.getCountOfFriendsFollowing()) > 0){
                    if(mArr.getCountOfFriendsFollowing().equals("1")){
                        txtCountOfFollowingFriendsHeader.setText("Friend");
                    }else{
                        txtCountOfFollowingFriendsHeader.setText("Friends");
                    }
                }else{
                    txtCountOfFollowingFriendsHeader.setText("Friend");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // getFollowing uses the same singular/plural rule with the labels "User" and "Users".
            txtCountOfFollowingUser.setText(mArr.getFollowing());

            try{
                if(Integer.parseInt(mArr.getFollowing()) > 0){
                    if(mArr.getFollowing().equals("1")){
                        txtCountOfFollowingUserHeader.setText("User");
                    }else{
                        txtCountOfFollowingUserHeader.setText("Users");
                    }
                }else{
                    txtCountOfFollowingUserHeader.setText("User");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            txtCountofFriends.setText(mArr.getCountOfFriends());

            try{
                if(Integer.parseInt(mArr.getCountOfFriends()) > 0){
                    if(mArr.getCountOfFriends().equals("1")){
                        txtCountofFriendsHeader.setText("Friend");
                    }else{
                        txtCountofFriendsHeader.setText("Friends");
                    }
                }else{
                    txtCountofFriendsHeader.setText("Friend");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // getFollowedBy is the count that the follow and unfollow results add 1 to or take 1
            // from.
            txtCountofUsers.setText(mArr.getFollowedBy());

            try{
                if(Integer.parseInt(mArr.getFollowedBy()) > 0){
                    if(mArr.getFollowedBy().equals("1")){
                        txtCountofUsersHeader.setText("User");
                    }else{
                        txtCountofUsersHeader.setText("Users");
                    }
                }else{
                    txtCountofUsersHeader.setText("User");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // An empty pledge is shown as "0"; a null pledge throws and is caught, leaving the
            // layout's text.
            if(mArr.getPledge().isEmpty())
                txt_checkin_foodmarshal_count_pledge.setText("0");
            else
                txt_checkin_foodmarshal_count_pledge.setText(mArr.getPledge());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Values other than "0" and "1" leave the follow label and icon as the layout defines
            // them.
            if (mArr.getIsFollows().equals("0")) {
                txt_checkin_foodmarshal_follow.setText("Follow");
                iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
            } else if (mArr.getIsFollows().equals("1")) {
                txt_checkin_foodmarshal_follow.setText("Un Follow");
                iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{

            // Uses the cached file when it exists and decodes to a bitmap; otherwise, including
            // when funPriCacheFile rejects the name, it starts a download. The server's image name
            // serves as both the blob name and the cache file name.
            if(!mArr.getCustomerImage().isEmpty()) {
                File mFile = funPriCacheFile(getActivity().getCacheDir(), mArr.getCustomerImage());
                boolean flgavail = mFile != null && mFile.exists();
                if(flgavail) {
                    Bitmap mBitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
                    if(mBitmap != null){
                        iv_foodmashal_logo.setVisibility(View.VISIBLE);
                        iv_foodmashal_logo.setImageBitmap(mBitmap);
                    }else{
                        HashMap<String, Object> imagedetails = new HashMap<String, Object>();

                        imagedetails.put("imagepath", mArr.getCustomerImage());
                        imagedetails.put("image", iv_foodmashal_logo);
                        imagedetails.put("ViewType", "View");

                        AsyncCallDownloadImages mDownloadImages = new AsyncCallDownloadImages();
                        mDownloadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagedetails);
                    }
                }else{
                    HashMap<String, Object> imagedetails = new HashMap<String, Object>();

                    imagedetails.put("imagepath", mArr.getCustomerImage());
                    imagedetails.put("image", iv_foodmashal_logo);
                    imagedetails.put("ViewType", "View");

                    AsyncCallDownloadImages mDownloadImages = new AsyncCallDownloadImages();
                    mDownloadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagedetails);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Expands the best-dish section by default with the same colours and icon as an
            // expanding header tap and sets the flag to true, so the first header tap collapses
            // it.
            if(lstCustomerBestDish != null || !lstCustomerBestDish.isEmpty()) {
                mAdapter = new ClsCheckInFoodMarshalBestDishAdapter(mContext, lstCustomerBestDish);
                lstView.setAdapter(mAdapter);

                setTotalHeightofListView(lstView);
                flgchecktendishheader = true;
                lstView.setVisibility(View.VISIBLE);
                txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#FFFFFF"));
                llTopIn.setBackgroundColor(Color.parseColor("#2F110C"));

                if(lstCustomerBestDish != null && !lstCustomerBestDish.isEmpty()) {
                    lstView.setVisibility(View.VISIBLE);
                }else{
                    llNoTenDishAvailableFMUser.setVisibility(View.VISIBLE);
                }
                ibtn_best_ten_header.setBackgroundResource(R.drawable.close_white);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The nominated list gets its adapter and height here but stays collapsed until its
            // header is tapped.
            if(lstCustomerNominatedDish != null || !lstCustomerNominatedDish.isEmpty()) {

                mAdapterNominatedDish = new ClsCheckInFMNominatedDishesAdapter(mContext, lstCustomerNominatedDish);
                lstViewNominate.setAdapter(mAdapterNominatedDish);

                setTotalHeightofListView(lstViewNominate);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The input map carries "imagepath" (blob and cache name), "image" (the target view) and
     * "ViewType". "Group" expects a RelativeLayout whose background is set, and "View" expects an
     * ImageView whose bitmap is set.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        RelativeLayout relView;
        ImageView imgV;
        File file = null;
        String strViewType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            // ViewType must be present; a null value throws on the background thread before any
            // download.
            strViewType = (String) params[0].get("ViewType");
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (RelativeLayout) params[0].get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) params[0].get("image");
            }

            String ImagePathName = (String) params[0].get("imagepath");
            try {
                // Parses the connection string from ClsCommons, then gets the container and
                // creates it if it does not exist before reading the blob.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                container.createIfNotExists();

                CloudBlob blob = container.getBlockBlobReference(ImagePathName);
                // When the name would resolve outside the cache directory, file stays null,
                // nothing is written, and onPostExecute leaves the view unchanged.
                file = funPriCacheFile(mContext.getCacheDir(), ImagePathName);
                if (file != null) {
                    // try-with-resources closes the stream even when the download throws; in that
                    // case the cache file already exists and may be empty or partial.
                    try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
                }

            } catch (InvalidKeyException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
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
                // file stays null when the download failed before the cache file was created
                if ((imgV != null || relView != null) && file != null && file.getAbsolutePath() != null) {
                    // Decoding runs on the main thread; a file that does not decode gives null and
                    // the view keeps its current image.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap != null) {
                        if (strViewType.equalsIgnoreCase("Group")) {
                            BitmapDrawable d = new BitmapDrawable(bitmap);
                            relView.setBackgroundDrawable(d);
                        } else if (strViewType.equalsIgnoreCase("View")) {
                            imgV.setImageBitmap(bitmap);
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    class ClsAsyncGetFoodMarshalDetails extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... hMapParamaeters) {
            // GET call whose reply is either the profile JSON or one of the error texts checked in
            // onPostExecute.
            String WebMethodName = "UsersDetailsFMUsers/GetFunPubUsersDetailsFMUsers";
            return ClsInvokeWS.funPubSta_InvokeGetWS(hMapParamaeters[0], WebMethodName);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the attachment check, so the dialog closes even when the fragment
            // has already left its activity.
            dialog.dismiss();
            // The UI is updated only while the fragment is attached, because getString and the
            // views need a live activity.
            if (isAdded() && !isDetached() && getActivity() != null) {
                // The exact text "Server not responding..." means a network failure, and any reply
                // containing "An error has occurred" means a server error; every other reply is
                // parsed as JSON.
                if (result.equalsIgnoreCase("Server not responding...")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (result.contains("An error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else {

                    Gson gson = new Gson();
                    InputStreamReader isr = null;
                    try {
                        // The reply is parsed as UTF-8. A parse failure is caught before
                        // FunPubUpdateUI runs, so the content stays hidden and lstCustDetails may
                        // stay null.
                        isr = new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
                        Type UserJobsDetails = new TypeToken<ClsFoodMarshalUserDetails>() {
                        }.getType();
                        lstCustDetails = gson.fromJson(isr, UserJobsDetails);
                        FunPubUpdateUI(lstCustDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * doInBackground copies the web parameters and target views from the two-map list into fields,
     * and onPostExecute reads those fields on the main thread to update the follow views.
     */
    class ClsAsyncFollowMarshal extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

        String strPrevImageFlag = "";
        ImageView imgV;
        TextView txtView;
        int position;
        HashMap<String, Object> hMapWebParameter = new HashMap<>();
        HashMap<String, Object> hMapImageParameter = new HashMap<>();


        @Override
        protected String doInBackground(List<HashMap<String, Object>>... params) {
          // index 0: web service parameters, index 1: views to update with the result
          hMapWebParameter = params[0].get(0);
          hMapImageParameter = params[0].get(1);
          strPrevImageFlag = (String) hMapImageParameter.get("prevImage");
          imgV =(ImageView) hMapImageParameter.get("image");
          txtView = (TextView) hMapImageParameter.get("textview");
          try{
              // The follow handler here puts no "position" key, so unboxing the null value throws,
              // the exception is caught, and position stays 0.
              position = (int) hMapImageParameter.get("position");
          }catch (Exception e){
              e.printStackTrace();
          }
            String WebMethodName = "InsertUpdateFollowsCustomer/PostFunPubInsertUpdateFollowsCustomer";
            return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, WebMethodName);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Re-enabled for every reply, including errors and unrecognised text, so the user can
            // retry.
            llchekinfollow.setEnabled(true);
            try {
                // On network or server errors, the label and icon are set back to the pre-tap
                // state given by prevImage: "0" shows Follow and "1" shows Unfollow.
                if (result.equalsIgnoreCase("Server not responding...")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
                    if (strPrevImageFlag.equals("0")) {
                        imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
                        txtView.setText("Follow");
                    } else if (strPrevImageFlag.equals("1")) {
                        imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
                        txtView.setText("Unfollow");
                    }
                } else if (result.contains("An error has occurred")) {
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
                    if (strPrevImageFlag.equals("0")) {
                        imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
                        txtView.setText("Follow");
                    } else if (strPrevImageFlag.equals("1")) {
                        txtView.setText("Unfollow");
                        imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
                    }
                } else if (result.contains("Successfully")) {
                    if (strPrevImageFlag.equals("0")) {
                        lstCustDetails.setIsFollows("1");

                        imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
                        txtView.setText("Unfollow");

                        try {
                            // Following adds one to the follower count; for example, "4" becomes
                            // "5" with the label "Users", and "0" becomes "1" with "User". A
                            // non-numeric count is caught after IsFollows and the follow views
                            // have already changed.
                            int countusers= Integer.parseInt(lstCustDetails.getFollowedBy().trim())+1;
                            lstCustDetails.setFollowedBy(String.valueOf(countusers));
                            txtCountofUsers.setText(lstCustDetails.getFollowedBy());
                            if(Integer.parseInt(lstCustDetails.getFollowedBy())>0){
                                if(lstCustDetails.getFollowedBy().equals("1")){
                                    txtCountofUsersHeader.setText("User");
                                }else{
                                    txtCountofUsersHeader.setText("Users");
                                }
                            }else{
                                txtCountofUsersHeader.setText("User");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (strPrevImageFlag.equals("1")) {
                        lstCustDetails.setIsFollows("0");
                        txtView.setText("Follow");
                        imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);

                        try {

                            lstCustDetails.setIsFollows("0");
                            txtView.setText("Follow");
                            imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
                            // Unfollowing takes one from the follower count; for example, "2"
                            // becomes "1" with the label "User".
                            int countusers= Integer.parseInt(lstCustDetails.getFollowedBy().trim())-1;
                            lstCustDetails.setFollowedBy(String.valueOf(countusers));
                            txtCountofUsers.setText(lstCustDetails.getFollowedBy());
                            if(Integer.parseInt(lstCustDetails.getFollowedBy())>0){
                                if(lstCustDetails.getFollowedBy().equals("1")){
                                    txtCountofUsersHeader.setText("User");
                                }else{
                                    txtCountofUsersHeader.setText("Users");
                                }
                            }else{
                                txtCountofUsersHeader.setText("User");
                            }
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The listener fragment refreshes only after a successful follow or unfollow,
                    // and only when onAttach could cast it.
                    if (mCallback != null) {
                        mCallback.OnRefresh();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
