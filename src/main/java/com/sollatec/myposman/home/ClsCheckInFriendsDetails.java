/*
 * Shows the profile of another customer, given by the strCustomerId argument. onCreateView fires a
 * background GET with the viewer's session id and location. ClsAsyncGetFriendDetails parses the
 * JSON reply with Gson into lstCustDetails, and FunPubUpdateUI fills the counts, name, follow
 * state, profile image and two collapsible dish lists. The follow row posts a follow or unfollow
 * through ClsAsyncFollowMarshal, which on success flips the stored follow flag, adjusts the
 * follower count and calls the refresh listener. newInstance stores that listener fragment in a
 * static field that onAttach reads, so it must run before the fragment is attached, and the caller
 * must supply the arguments bundle.
 */
package com.sollatec.myposman.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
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
import com.sollatec.myposman.customclasses.Petitions;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.adapter.ClsCheckInFoodMarshalBestDishAdapter;
import com.sollatec.myposman.home.adapter.ClsCheckInFriendPetitionDishesAdapter;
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

public class ClsCheckInFriendsDetails extends Fragment {
	ImageButton ibtn_best_ten_header, ibtn_petitioned_header;
	ExpandableHeightListView lstView, lstViewPetitioned;
	LinearLayout llTopIn, llNominatedIn, llNoTenDishAvailable, llNoPetitionAvailable, llMainFriend, llchekinfollow;
	ArrayList<CustomerDishes> lstCustomerBestDish;
	ClsCheckInFoodMarshalBestDishAdapter mAdapter;
	public static int intRestaurantDishId;
	ArrayList<Petitions> lstFriendPetition;
	List<Petitions> lstPetitionsDishes;
	Context mContext;
	ClsCheckInFriendPetitionDishesAdapter mApdapterPetition;
	/**
	 * Id of the customer whose profile is shown, read from the "strCustomerId" argument. It is
	 * sent as IntLocUserId and compared with the session UserId to block following oneself.
	 */
	String strCheckInCustomerID = "";
	List<CustomerDishes> lstCustomerDishes;
	SessionManager mSession;
	/**
	 * Static, so it is shared by every instance; newInstance writes it and onAttach casts it to
	 * the refresh listener.
	 */
	static Fragment objFriendFrag;
	ClsCustomProgressDialog dialog;
	/**
	 * Stays null when objFriendFrag is null or is not an OnRefreshFriendListener, so the success
	 * path checks it before calling.
	 */
	OnRefreshFriendListener mCallback;
	/**
	 * True while the best-dish section is expanded; the header button, the header bar and
	 * FunPubUpdateUI all flip or set it.
	 */
	boolean flgchecktendishheader = false;
	/**
	 * True while the petition section is expanded; only its header button changes it.
	 */
	boolean flgcheckPetitiondishheader = false;
	TextView txt_checkin_foodmarshal_Header, txt_checkin_foodmarshal_name, txt_checkin_foodmarshal_sub_text,
			txt_checkin_foodmarshal_follow, txt_checkin_foodmarshal_count_pledge;
	TextView txtCountofFriends, txtCountofUsers, txtCountoffollowing, txtCountofFollowby, txtCountoffollowingHeader,
			txtCountofFriendsHeader, txtCountofUsersHeader, txtNominatedDishHeaderText, txtTenDishFoodMarshalHeader;
	ImageView iv_checkin_foodmarshal_follow, iv_foodmashal_logo, iv_checkin_back_button_friend_details;
	/**
	 * Null until the details request parses successfully; the follow click reads and the follow
	 * task updates its IsFollows and FollowedBy values.
	 */
	ClsFoodMarshalUserDetails lstCustDetails;
	/**
	 * "USER" selects the "Users" header; any other non-null value selects "Friends".
	 */
	String strFromCallPage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final View view = inflater.inflate(R.layout.fm_checkin_friends_details, container, false);
		mSession = new SessionManager(getActivity());
		mContext = getActivity();
		Bundle bundle = getArguments();
		// A null bundle throws here and is caught, leaving both ids at their "" defaults; a bundle
		// without a key sets the field to null instead.
		try {
			strCheckInCustomerID = bundle.getString("strCustomerId");
			strFromCallPage = bundle.getString("FROMCALL");
		} catch (Exception e) {
			e.printStackTrace();
		}

		lstView = (ExpandableHeightListView) view.findViewById(R.id.lstViewTendish_friend_details);
		llTopIn = (LinearLayout) view.findViewById(R.id.llTopIn_friend);
		llNominatedIn = (LinearLayout) view.findViewById(R.id.llNominatedIn_friend);
		lstViewPetitioned = (ExpandableHeightListView) view.findViewById(R.id.lstViewPetitioned_friend);

		txt_checkin_foodmarshal_Header = (TextView) view.findViewById(R.id.txt_checkin_foodmarshal_name);
		txt_checkin_foodmarshal_name = (TextView) view.findViewById(R.id.txt_checkin_foodmarshal_name_friend);
		txt_checkin_foodmarshal_sub_text = (TextView) view.findViewById(R.id.txt_checkin_foodmarshal_sub_text_friend);
		txtCountoffollowing = (TextView) view.findViewById(R.id.txtCountoffollowing_user);
		txtCountoffollowingHeader = (TextView) view.findViewById(R.id.txtCountoffollowing_userHeader);

		txtCountofFollowby = (TextView) view.findViewById(R.id.txtCountofFollowby_friend);
		txtCountofFriends = (TextView) view.findViewById(R.id.txtCountofFriendsInhouse_friend);
		txtCountofFriendsHeader = (TextView) view.findViewById(R.id.txtCountofFriendsInhouse_friendHeader);
		txtCountofUsers = (TextView) view.findViewById(R.id.txtCountofFMUsersInhousefriend);
		txtCountofUsersHeader = (TextView) view.findViewById(R.id.txtCountofFMUsersInhousefriendHeader);
		txt_checkin_foodmarshal_follow = (TextView) view.findViewById(R.id.txt_checkin_foodmarshal_follow_friend);
		iv_checkin_foodmarshal_follow = (ImageView) view.findViewById(R.id.iv_checkin_foodmarshal_follow_friend);
		iv_foodmashal_logo = (ImageView) view.findViewById(R.id.iv_foodmashal_logo_friend);
		iv_checkin_back_button_friend_details = (ImageView) view
				.findViewById(R.id.iv_checkin_back_button_friend_details);

		ibtn_best_ten_header = (ImageButton) view.findViewById(R.id.ibtn_friend_best_ten_header_friend);
		ibtn_petitioned_header = (ImageButton) view.findViewById(R.id.ibtn_petitioned_header_friend);
		llNoTenDishAvailable = (LinearLayout) view.findViewById(R.id.llNoTenDishAvailable_friend);
		llNoPetitionAvailable = (LinearLayout) view.findViewById(R.id.llNoPetitionAvailable_friend);
		llMainFriend = (LinearLayout) view.findViewById(R.id.llMainFriend_friend);

		txtTenDishFoodMarshalHeader = (TextView) view.findViewById(R.id.txtTenDishFoodMarshalHeader);
		txtNominatedDishHeaderText = (TextView) view.findViewById(R.id.txtNominatedDishHeaderText);

		txt_checkin_foodmarshal_count_pledge = (TextView) view
				.findViewById(R.id.txt_checkin_foodmarshal_count_pledge);
		llchekinfollow = (LinearLayout) view.findViewById(R.id.llchekinfollow);

		lstView.setExpanded(true);
		lstViewPetitioned.setExpanded(true);
		// Both list sections, their empty-state placeholders and the whole profile block start
		// hidden and are only revealed once the details arrive.
		lstView.setVisibility(View.GONE);
		llNoTenDishAvailable.setVisibility(View.GONE);
		lstViewPetitioned.setVisibility(View.GONE);
		llNoPetitionAvailable.setVisibility(View.GONE);
		ibtn_best_ten_header.setBackgroundResource(R.drawable.open_hdpi);
		llMainFriend.setVisibility(View.GONE);
		// Shown before the request starts; ClsAsyncGetFriendDetails dismisses it when the result
		// comes back.
		dialog = new ClsCustomProgressDialog(mContext);
		dialog.show();
		// A null caller tag leaves whatever header text the layout defines.
		if (strFromCallPage != null) {
			if (strFromCallPage.equals("USER")) {
				txt_checkin_foodmarshal_Header.setText("Users");
			} else {
				txt_checkin_foodmarshal_Header.setText("Friends");
			}
		}

		// The viewer's UserId, the viewed customer's id and the session city and coordinates are
		// the query parameters of the details request.
		HashMap<String, Object> hMapParameter2 = new HashMap<>();
		hMapParameter2.put("IntLocCustomerId", mSession.getDetails("UserId"));
		hMapParameter2.put("IntLocUserId", strCheckInCustomerID);
		hMapParameter2.put("StrLocCityName", mSession.getDetails("clatlngCity"));
		hMapParameter2.put("StrLocLongitude", mSession.getDetails("cLongitude"));
		hMapParameter2.put("StrLocLatitude", mSession.getDetails("cLatitude"));
		ClsAsyncGetFriendDetails objGetFriendDetails = new ClsAsyncGetFriendDetails();
		// On API 11 and later the thread-pool executor runs this task alongside other AsyncTasks
		// instead of queuing it behind them on the serial default executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			objGetFriendDetails.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapParameter2);
		else
			objGetFriendDetails.execute(hMapParameter2);

		iv_checkin_back_button_friend_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Each row is assumed to hold a CustomerDishes. A tap opens the restaurant detail fragment
		// with that dish's RestoId and RestoDishId.
		lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if (lstView.getAdapter().getItem(position) != null) {
						Fragment fragment = new ClsRestaurantDetailFragment();
						Bundle bundle = new Bundle();
						bundle.putInt("RestoId", ((CustomerDishes) lstView.getAdapter().getItem(position))
								.getRestaurantId());
						bundle.putInt("RestoDishId", ((CustomerDishes) lstView.getAdapter().getItem(position))
								.getRestaurantDishId());
						fragment.setArguments(bundle);
						try {
							ClsRestaurantHomeActivity.getMainActivity()
									.funPub_changeNavigationContentFragment(fragment);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Collapsing greys the header, restores the open icon and hides both the list and the
		// placeholder. Expanding shows the list when it has dishes, otherwise the "no dishes"
		// placeholder, and darkens the header.
		ibtn_best_ten_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flgchecktendishheader) {
					flgchecktendishheader = false;
					txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#2F110C"));
					llTopIn.setBackgroundColor(Color.parseColor("#E6E6E6"));
					ibtn_best_ten_header.setBackgroundResource(R.drawable.open_hdpi);
					llNoTenDishAvailable.setVisibility(View.GONE);
					lstView.setVisibility(View.GONE);
				} else {
					flgchecktendishheader = true;
					if (lstCustomerBestDish != null && !lstCustomerBestDish.isEmpty()) {
						lstView.setVisibility(View.VISIBLE);
					} else {
						llNoTenDishAvailable.setVisibility(View.VISIBLE);
					}
					txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#FFFFFF"));
					llTopIn.setBackgroundColor(Color.parseColor("#2F110C"));
					ibtn_best_ten_header.setBackgroundResource(R.drawable.close_white);

				}

			}
		});
		// Same toggle as the header button, so tapping the bar or the button behaves identically;
		// both share flgchecktendishheader and must be changed together.
		llTopIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flgchecktendishheader) {
					flgchecktendishheader = false;
					txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#2F110C"));
					llTopIn.setBackgroundColor(Color.parseColor("#E6E6E6"));
					ibtn_best_ten_header.setBackgroundResource(R.drawable.open_hdpi);
					llNoTenDishAvailable.setVisibility(View.GONE);
					lstView.setVisibility(View.GONE);
				} else {
					flgchecktendishheader = true;
					if (lstCustomerBestDish != null && !lstCustomerBestDish.isEmpty()) {
						lstView.setVisibility(View.VISIBLE);
					} else {
						llNoTenDishAvailable.setVisibility(View.VISIBLE);
					}
					txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#FFFFFF"));
					llTopIn.setBackgroundColor(Color.parseColor("#2F110C"));
					ibtn_best_ten_header.setBackgroundResource(R.drawable.close_white);

				}

			}
		});

		// Same collapse and expand pattern for the petition section, with lstFriendPetition
		// deciding between the list and its placeholder.
		ibtn_petitioned_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flgcheckPetitiondishheader) {
					flgcheckPetitiondishheader = false;
					lstViewPetitioned.setVisibility(View.GONE);
					llNoPetitionAvailable.setVisibility(View.GONE);
					llNominatedIn.setBackgroundColor(Color.parseColor("#E6E6E6"));
					txtNominatedDishHeaderText.setTextColor(Color.parseColor("#2F110C"));
					ibtn_petitioned_header.setBackgroundResource(R.drawable.open_hdpi);
				} else {
					flgcheckPetitiondishheader = true;
					llNominatedIn.setBackgroundColor(Color.parseColor("#2F110C"));
					txtNominatedDishHeaderText.setTextColor(Color.parseColor("#FFFFFF"));
					if (lstFriendPetition != null && !lstFriendPetition.isEmpty()) {
						lstViewPetitioned.setVisibility(View.VISIBLE);
					} else {
						llNoPetitionAvailable.setVisibility(View.VISIBLE);
					}

					ibtn_petitioned_header.setBackgroundResource(R.drawable.close_white);
				}
			}
		});

		// Viewing one's own profile does nothing. Otherwise the row is disabled until
		// ClsAsyncFollowMarshal re-enables it, so repeated taps cannot queue duplicate requests.
		llchekinfollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSession.getDetails("UserId").equals(strCheckInCustomerID)) {
				} else {
					llchekinfollow.setEnabled(false);
					// The task gets a two-map list: index 0 holds the web parameters and index 1
					// the views plus prevImage, the follow state before the tap. IsFollows "0"
					// sends IntLocIsFollows "1" (follow) with prevImage "0".
					if (lstCustDetails.getIsFollows().equals("0")) {
						List<HashMap<String, Object>> lstFollowFoodMarshal = new ArrayList<>();
						HashMap<String, Object> hmapWebpara = new HashMap<>();
						hmapWebpara.put("IntLocCustomerId", mSession.getDetails("UserId"));
						hmapWebpara.put("IntLocFollowsId", lstCustDetails.getCustomerId());
						hmapWebpara.put("IntLocIsFollows", "1");

						HashMap<String, Object> hmapImageDownloadPara = new HashMap<>();
						hmapImageDownloadPara.put("prevImage", "0");
						hmapImageDownloadPara.put("image", iv_checkin_foodmarshal_follow);
						hmapImageDownloadPara.put("textview", txt_checkin_foodmarshal_follow);
						hmapImageDownloadPara.put("llfollow", llchekinfollow);

						lstFollowFoodMarshal.add(hmapWebpara);
						lstFollowFoodMarshal.add(hmapImageDownloadPara);
						ClsAsyncFollowMarshal objIntrest = new ClsAsyncFollowMarshal();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							objIntrest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstFollowFoodMarshal);
						else
							objIntrest.execute(lstFollowFoodMarshal);

					} else {
						// Any IsFollows other than "0" counts as already following, so "0" is sent
						// to unfollow and prevImage is "1". The llfollow view is not passed here;
						// the task re-enables llchekinfollow directly.
						List<HashMap<String, Object>> lstFollowFoodMarshal = new ArrayList<>();
						HashMap<String, Object> hmapWebpara = new HashMap<>();
						hmapWebpara.put("IntLocCustomerId", mSession.getDetails("UserId"));
						hmapWebpara.put("IntLocFollowsId", lstCustDetails.getCustomerId());
						hmapWebpara.put("IntLocIsFollows", "0");

						HashMap<String, Object> hmapImageDownloadPara = new HashMap<>();
						hmapImageDownloadPara.put("prevImage", "1");
						hmapImageDownloadPara.put("image", iv_checkin_foodmarshal_follow);
						hmapImageDownloadPara.put("textview", txt_checkin_foodmarshal_follow);

						lstFollowFoodMarshal.add(hmapWebpara);
						lstFollowFoodMarshal.add(hmapImageDownloadPara);

						ClsAsyncFollowMarshal objIntrest = new ClsAsyncFollowMarshal();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							objIntrest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lstFollowFoodMarshal);
						else
							objIntrest.execute(lstFollowFoodMarshal);

					}
				}
			}
		});
		return view;
	}

	/**
	 * Fetches the viewed customer's details off the main thread and renders them on completion.
	 */
	class ClsAsyncGetFriendDetails extends AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// Only the first parameter map is used, sent as a GET to
			// UsersDetails/GetFunPubUsersDetailsFriends.
			return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "UsersDetails/" + "GetFunPubUsersDetailsFriends");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Returns early when the fragment has left its activity, because getString,
			// getActivity and the views below need a live host.
			if (!isAdded() || isDetached() || getActivity() == null) {
				return;
			}
			dialog.dismiss();
			// The reply text is matched against two error markers: one by case-insensitive
			// equality, the other by substring. Either shows an error dialog and leaves the
			// screen.
			if (result.equalsIgnoreCase("Server not responding...")) {
				ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
				funPubBackPress();
			} else if (result.contains("An error has occurred")) {
				ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
				funPubBackPress();
			} else {
				Gson gson = new Gson();
				try {
					// The JSON text is wrapped in a reader for Gson. A parse failure is caught,
					// which leaves lstCustDetails null and the profile block hidden.
					ByteArrayInputStream oIn_Json = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));

					InputStreamReader oInputStreamReader = new InputStreamReader(oIn_Json);
					Type intOfResult = new TypeToken<ClsFoodMarshalUserDetails>() {
					}.getType();
					lstCustDetails = gson.fromJson(oInputStreamReader, intOfResult);
					FunPubUpdateUI(lstCustDetails);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Most fields sit in their own try, so one bad value does not stop the rest. An exception
		 * outside those blocks propagates to onPostExecute's catch and skips the remaining steps,
		 * including the image and the lists.
		 */
		public void FunPubUpdateUI(ClsFoodMarshalUserDetails result) {
			llMainFriend.setVisibility(View.VISIBLE);
			lstCustomerBestDish = result.getCustomerDishes();
			lstFriendPetition = result.getPetitions();
			try {
				// An empty pledge shows "0"; a null pledge throws and is caught, keeping the
				// layout text.
				if (result.getPledge().isEmpty()) {
					txt_checkin_foodmarshal_count_pledge.setText("0");
				} else
					txt_checkin_foodmarshal_count_pledge.setText(result.getPledge());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The count text is set first, then the header is chosen. For example, "3" gives
				// "Friends", while "1" and "0" give "Friend". Non-numeric text throws
				// NumberFormatException after the count is already shown, so the header keeps its
				// layout text.
				if (result.getCountOfFriends() != null && !result.getCountOfFriends().isEmpty()) {
					txtCountofFriends.setText(result.getCountOfFriends());
					if (Integer.parseInt(result.getCountOfFriends()) > 0) {
						if (result.getCountOfFriends().equals("1")) {
							txtCountofFriendsHeader.setText("Friend");
						} else
							txtCountofFriendsHeader.setText("Friends");
					} else
						txtCountofFriendsHeader.setText("Friend");
				} else {
					txtCountofFriends.setText("0");
					txtCountofFriendsHeader.setText("Friend");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				// Same count-and-singular rule for followers, with "Marshal"/"Marshals".
				if (result.getFMUsersFollowedBy() != null && !result.getFMUsersFollowedBy().isEmpty()) {
					txtCountofUsers.setText(result.getFMUsersFollowedBy());
					if (Integer.parseInt(result.getFMUsersFollowedBy()) > 0) {
						if (result.getFMUsersFollowedBy().equals("1")) {
							txtCountofUsersHeader.setText("Marshal");
						} else
							txtCountofUsersHeader.setText("Marshals");
					} else
						txtCountofUsersHeader.setText("Marshal");
				} else {
					txtCountofUsers.setText("0");
					txtCountofUsersHeader.setText("Marshal");
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				try {
					if (result.getName() != null && !result.getName().isEmpty())
						txt_checkin_foodmarshal_name.setText(result.getName());
					else
						txt_checkin_foodmarshal_name.setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (result.getSinceFrom() != null && !result.getSinceFrom().isEmpty())
						txt_checkin_foodmarshal_sub_text.setText("Friend since " + result.getSinceFrom());
					else
						txt_checkin_foodmarshal_sub_text.setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// FollowedBy goes into txtCountoffollowing with a "User"/"Users" header; the
					// follow task later increments or decrements this same stored value.
					if (result.getFollowedBy() != null && !result.getFollowedBy().isEmpty()) {
						txtCountoffollowing.setText(result.getFollowedBy());
						if (Integer.parseInt(result.getFollowedBy()) > 0) {
							if (result.getFollowedBy().equals("1")) {
								txtCountoffollowingHeader.setText("User");
							} else
								txtCountoffollowingHeader.setText("Users");
						} else
							txtCountoffollowingHeader.setText("User");
					} else {
						txtCountoffollowing.setText("0");
						txtCountoffollowingHeader.setText("User");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					// Following is shown in txtCountofFollowby, with "0" substituted when it is
					// missing.
					if (result.getFollowing() != null && !result.getFollowing().isEmpty()) {
						txtCountofFollowby.setText(result.getFollowing());
					} else {
						txtCountofFollowby.setText("0");
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only "0" and "1" change the follow label and icon; any other value keeps the layout
			// defaults.
			if (result.getIsFollows().equals("0")) {
				txt_checkin_foodmarshal_follow.setText("Follow");
				iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_follow_food_marshal);

			} else if (result.getIsFollows().equals("1")) {
				txt_checkin_foodmarshal_follow.setText("Un Follow");
				iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
			}
			// A non-empty image name is looked up as a file in the app cache directory; an empty
			// name leaves the logo untouched.
			if (!result.getCustomerImage().isEmpty()) {
				File fileCache = new File(getActivity().getCacheDir(), result.getCustomerImage());
				// The canonical-path check keeps names such as "../x" from reading outside the
				// cache. Such a name falls through to the download task, which rejects it too.
				if (isInsideDirectory(getActivity().getCacheDir(), fileCache) && fileCache.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(fileCache.getAbsolutePath());
					if (bitmap != null) {
						iv_foodmashal_logo.setVisibility(View.VISIBLE);
						iv_foodmashal_logo.setImageBitmap(bitmap);
					} else {
						// The cached file exists but does not decode, so it is downloaded again
						// and overwritten.
						HashMap<String, Object> hmapImageD = new HashMap<>();
						hmapImageD.put("imagepath", result.getCustomerImage());
						hmapImageD.put("image", iv_foodmashal_logo);
						hmapImageD.put("ViewType", "View");
						AsyncCallDownloadImages objDownLoader = new AsyncCallDownloadImages();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							objDownLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapImageD);
						else
							objDownLoader.execute(hmapImageD);
					}

				} else {
					HashMap<String, Object> hmapImageD = new HashMap<>();
					hmapImageD.put("imagepath", result.getCustomerImage());
					hmapImageD.put("image", iv_foodmashal_logo);
					hmapImageD.put("ViewType", "View");
					AsyncCallDownloadImages objDownLoader = new AsyncCallDownloadImages();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						objDownLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmapImageD);
					else
						objDownLoader.execute(hmapImageD);
				}

			}
			// Binds the best-dish list, sizes it to its rows, and opens the section by default
			// with the flag set to true, so the next header tap collapses it.
			try {
				if (lstCustomerBestDish != null || !lstCustomerBestDish.isEmpty()) {
					mAdapter = new ClsCheckInFoodMarshalBestDishAdapter(mContext, lstCustomerBestDish);
					lstView.setAdapter(mAdapter);
					setTotalHeightofListView(lstView);
					flgchecktendishheader = true;
					if (lstCustomerBestDish != null && !lstCustomerBestDish.isEmpty()) {
						lstView.setVisibility(View.VISIBLE);
					} else {
						llNoTenDishAvailable.setVisibility(View.VISIBLE);
					}
					txtTenDishFoodMarshalHeader.setTextColor(Color.parseColor("#FFFFFF"));
					llTopIn.setBackgroundColor(Color.parseColor("#2F110C"));
					ibtn_best_ten_header.setBackgroundResource(R.drawable.close_white);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				if (lstFriendPetition == null && lstFriendPetition.isEmpty()) {
					System.out.println("hello");
				} else {
					// The petition list is bound but left collapsed; flgcheckPetitiondishheader
					// stays false, so the first header tap expands it.
					mApdapterPetition = new ClsCheckInFriendPetitionDishesAdapter(mContext, lstFriendPetition);
					lstViewPetitioned.setAdapter(mApdapterPetition);
					setTotalHeightofListView(lstView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Casting a null objFriendFrag yields a null mCallback without error. A fragment that
			// is not a listener throws ClassCastException, which is caught and leaves mCallback
			// null.
			mCallback = (OnRefreshFriendListener) objFriendFrag;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*** METHOD TO SET LISTVIEW HEIGHT ***/
	public static void setTotalHeightofListView(ListView listView) {

		// Computes a fixed height by inflating each row with no recycled view, measuring it
		// unconstrained and summing, then adding one divider between each pair of rows. For
		// example, three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364. The adapter
		// must already be set, since a null adapter throws here.
		ListAdapter mAdapter = listView.getAdapter();

		int totalHeight = 0;

		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);

			// UNSPECIFIED specs let each row report its natural height rather than one limited by
			// the list.
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),

					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			totalHeight += mView.getMeasuredHeight();

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));

		// requestLayout makes the new height take effect on the next layout pass.
		listView.setLayoutParams(params);

		listView.requestLayout();

	}

	/**
	 * Only records the listener fragment in the static field. The arguments bundle with
	 * strCustomerId and FROMCALL must be set on the returned fragment before it is shown.
	 */
	public static Fragment newInstance(Fragment objFriendsFrag) {
		ClsCheckInFriendsDetails objClsCheckInFriendsDetails = new ClsCheckInFriendsDetails();
		objFriendFrag = objFriendsFrag;
		return objClsCheckInFriendsDetails;

	}

	/**
	 * Leaves this screen through the main activity's back handling; failures are logged only.
	 */
	void funPubBackPress() {
		try {
			ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The appended separator keeps a sibling such
	 * as "cache2" from matching the prefix "cache", and the base directory itself also fails the
	 * test. An IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Posts a follow or unfollow change and then updates the follow row and the follower count.
	 * The fields are filled from the second map in doInBackground and read in onPostExecute.
	 */
	class ClsAsyncFollowMarshal extends AsyncTask<List<HashMap<String, Object>>, Void, String> {
		TextView txtView;
		ImageView imgV;
		LinearLayout llfollow;
		HashMap<String, Object> hMapWebParameter = new HashMap<>();
		HashMap<String, Object> hMapImageParameter = new HashMap<>();
		String strPrevImageFlag = "";
		int position;

		@SafeVarargs
		@Override
		protected final String doInBackground(List<HashMap<String, Object>>... params) {
			// Index 0 is the web parameter map and index 1 the map of views and the prevImage
			// flag, as built by the follow click.
			hMapWebParameter = params[0].get(0);
			hMapImageParameter = params[0].get(1);
			strPrevImageFlag = (String) hMapImageParameter.get("prevImage");
			imgV = (ImageView) hMapImageParameter.get("image");
			txtView = (TextView) hMapImageParameter.get("textview");
			llfollow = (LinearLayout) hMapImageParameter.get("llfollow");
			try {
				// The shown callers put no "position" key, so unboxing null throws, is caught, and
				// position stays 0.
				position = (Integer) hMapImageParameter.get("position");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The web parameters are sent as a POST to
			// InsertUpdateFollowsCustomer/PostFunPubInsertUpdateFollowsCustomer.
			return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "InsertUpdateFollowsCustomer/"
					+ "PostFunPubInsertUpdateFollowsCustomer");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Re-enables the row on every outcome, pairing with the disable in the click handler.
			llchekinfollow.setEnabled(true);
			// On either error marker, the icon and label are reset to the state recorded in
			// prevImage, so the row shows the unchanged server state.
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
				if (mCallback != null)
					mCallback.OnRefresh();
				if (strPrevImageFlag.equals("0")) {
					lstCustDetails.setIsFollows("1");
					imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
					txtView.setText("Unfollow");
					int count = 0;
					count = Integer.parseInt(lstCustDetails.getFollowedBy().trim());
					count = count + 1;
					lstCustDetails.setFollowedBy(String.valueOf(count));
					txtCountoffollowing.setText(lstCustDetails.getFollowedBy());
					if (Integer.parseInt(lstCustDetails.getFollowedBy()) > 0) {
						if (lstCustDetails.getFollowedBy().equals("1")) {
							txtCountoffollowingHeader.setText("User");
						} else
							txtCountoffollowingHeader.setText("Users");
					} else
						txtCountoffollowingHeader.setText("User");
				} else if (strPrevImageFlag.equals("1")) {
					lstCustDetails.setIsFollows("0");
					txtView.setText("Follow");
					imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
					int count = 0;
					count = Integer.parseInt(lstCustDetails.getFollowedBy().trim());
					count = count - 1;
					lstCustDetails.setFollowedBy(String.valueOf(count));
					txtCountoffollowing.setText(lstCustDetails.getFollowedBy());
					if (Integer.parseInt(lstCustDetails.getFollowedBy()) > 0) {
						if (lstCustDetails.getFollowedBy().equals("1")) {
							txtCountoffollowingHeader.setText("User");
						} else
							txtCountoffollowingHeader.setText("Users");
					} else
						txtCountoffollowingHeader.setText("User");

				}
			}
		}
	}

	/**
	 * Downloads an image from blob storage into the cache directory and shows it. ViewType "Group"
	 * targets a RelativeLayout background and "View" an ImageView.
	 */
	class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
		ImageView imgV;
		String strViewType;
		RelativeLayout relView;
		File file = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(HashMap<String, Object>... hMapParameter) {
			strViewType = (String) hMapParameter[0].get("ViewType");
			if (strViewType.equalsIgnoreCase("Group")) {
				relView = (RelativeLayout) hMapParameter[0].get("image");
			} else if (strViewType.equalsIgnoreCase("View")) {
				imgV = (ImageView) hMapParameter[0].get("image");
			}

			String Path = (String) hMapParameter[0].get("imagepath");
			// A null path or one that resolves outside the cache directory is refused before any
			// network call. file then stays null, so onPostExecute shows nothing.
			File cacheDir = getActivity().getCacheDir();
			if (Path == null || !isInsideDirectory(cacheDir, new File(cacheDir, Path))) {
				return null;
			}
			try {
				// The blob name is used unchanged as the cache file name, inside the "fmstorage"
				// container, which is created if absent. Errors are logged; a download that fails
				// after the file is opened can leave a partial file that onPostExecute will fail
				// to decode.
				CloudStorageAccount storageAccount = CloudStorageAccount.parse(
						ClsCommons.STR_BLOB_CONNECTION_STRING);
				CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
				CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

				container.createIfNotExists();
				CloudBlob objBlob = container.getBlockBlobReference(Path);
				file = new File(cacheDir, Path);
				try (FileOutputStream fos = new FileOutputStream(file)) { objBlob.download(fos); }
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
				// Nothing is applied unless doInBackground resolved a target view for a known
				// ViewType.
				if (imgV != null || relView != null) {
					// the file stays unset when the download fails before the cache file is created
					if (file != null && file.getAbsolutePath() != null) {
						Bitmap bitmap = null;
						// decodeFile returns null for a missing or undecodable file, and a null
						// bitmap leaves the target unchanged.
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if (bitmap != null) {
							if (strViewType.equalsIgnoreCase("Group")) {
								Drawable mDrawable = new BitmapDrawable(bitmap);
								relView.setBackgroundDrawable(mDrawable);
							} else if (strViewType.equalsIgnoreCase("View")) {
								imgV.setImageBitmap(bitmap);
							}
						}

					}

				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

		}
	}
}
