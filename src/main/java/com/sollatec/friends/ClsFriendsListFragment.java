/*
 * Shows the signed-in user's friends in a swipe-enabled list, with local search, an unfriend swipe
 * action, and a follow/unfollow toggle on each row. onCreateView shows a progress dialog, sets the
 * header from the "strCountOfFriends" argument and starts ClsAsyncGetFreindsList, whose
 * onPostExecute parses the JSON reply with Gson into objFriendList, builds an ImageAdapter over it
 * and attaches the swipe menu creator. Swiping a row and tapping UNFRIEND starts ClsAsyncUnFriend;
 * on success it reloads the list and lowers the header count. Each search keystroke or submit
 * rebuilds the adapter over the matching items of objFriendList. A follow tap updates the row at
 * once, and ClsAsyncFollowMarshal then posts the change and rolls the row back on known failure
 * replies.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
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
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.friends.adapter.ClsFriendsListItem;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsCheckInFriendsDetails;
import com.sollatec.myposman.home.ClsFollowUnFollowList;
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
 * Implements OnRefreshFriendListener so that OnRefresh can reload the list, and handles both
 * search callbacks directly.
 */
public class ClsFriendsListFragment extends Fragment implements SearchView.OnQueryTextListener, OnRefreshFriendListener {

	/*Declaring variable for UI*/
	private SearchView mSearchView;
	/**
	 * Its adapter is replaced on every successful load and on every search change or submit.
	 * Click, swipe and menu positions therefore index whatever list is attached at that moment.
	 */
	private SwipeMenuListView listViewFriends;
	private TextView txt_header_data;
	/**
	 * Shown when the view is created and before each unfriend call. The onPostExecute of the list
	 * task and of the unfriend task dismiss it on every outcome.
	 */
	private ClsCustomProgressDialog dialog;

	/**
	 * Stays null until the first load returns a non-empty list. Both search handlers skip
	 * filtering while it is null.
	 */
	private ImageAdapter lstFriendsListAdapter;
	private SwipeMenuCreator objSwipeMenuCreator;

	/*Data Objects*/
	private ArrayList<ClsFriendsListItem> objFriendList;
	/**
	 * Built once in onCreate and reused for every row image. It sets the same placeholder for
	 * loading, empty URI and failure, caches in memory and on disk, and rounds corners with a
	 * radius of 1.
	 */
	private DisplayImageOptions options;
	private SessionManager mSession;
	private Context mContext;
	/**
	 * Read from the fragment arguments and turned into the header text. Each successful unfriend
	 * lowers it by one.
	 */
	private String strCountOfFriends = "";

	/**
	 * Menu index of the single swipe item created below, which is UNFRIEND. The menu click switch
	 * compares against it.
	 */
	public static final int INDEX = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Gives ClsCheckInFriendsDetails a reference to this fragment before any view exists; the
		// fragment is passed as itself and implements OnRefreshFriendListener.
		ClsCheckInFriendsDetails.newInstance(this);

		// Row images use these options through ImageLoader in getView, so they must exist before
		// any adapter is built.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.chat_user_no_photo)
				.showImageForEmptyUri(R.drawable.chat_user_no_photo).showImageOnFail(R.drawable.chat_user_no_photo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(1)).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflates without attaching; the fragment framework adds the returned view to the
		// container.
		View v = inflater.inflate(R.layout.friends_friendslist, container, false);

		// The hosting activity is stored here because the async tasks, the swipe menu creator and
		// the adapters use it after this method has returned.
		mContext = getActivity();

		mSession = new SessionManager(mContext);

		/*Initialisation for UI*/
		listViewFriends = (SwipeMenuListView) v.findViewById(R.id.listViewFriends);
		mSearchView = (SearchView) v.findViewById(R.id.searchViewFriend);
		txt_header_data = (TextView) v.findViewById(R.id.txt_header_data);

		// Finds the platform SearchView's internal search plate by resource name and replaces its
		// background with the app's selector.
		int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		mSearchView.findViewById(id).setBackgroundResource(R.drawable.search_selector);

		// Writes "YES" into the shared ClsGlobalProperties singleton each time this view is
		// created, so any other code that reads IsFromFriendRequestPage sees it.
		ClsGlobalProperties.getInstance().IsFromFriendRequestPage = "YES";

		dialog = new ClsCustomProgressDialog(mContext);
		// The dialog stays up until ClsAsyncGetFreindsList finishes, whatever the result.
		dialog.show();

		setupSearchView();

		Bundle mBundle = getArguments();
		try {
			// If the arguments are null, the NullPointerException is caught and strCountOfFriends
			// stays "". If the key is absent, getString gives null, the isEmpty call below throws,
			// and the header keeps its layout text.
			strCountOfFriends = mBundle.getString("strCountOfFriends");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// "0" and "1" get the singular form and any other count gets the plural. For example,
			// "5" becomes "5 Friends" and an empty count becomes "0 Friend".
			if (!strCountOfFriends.isEmpty()) {
				if (strCountOfFriends.equals("0")) {
					txt_header_data.setText(strCountOfFriends + " Friend");
				} else if (strCountOfFriends.equals("1")) {
					txt_header_data.setText(strCountOfFriends + " Friend");
				} else {
					txt_header_data.setText(strCountOfFriends + " Friends");
				}

			} else {
				txt_header_data.setText("0 Friend");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The search text is always sent empty, so the server returns the whole list. All
			// filtering happens locally in the search handlers.
			HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
			hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
			hMapWebParameter.put("StrLocSearchText", "");

			ClsAsyncGetFreindsList getFreindsList = new ClsAsyncGetFreindsList();
			// Runs on the shared thread pool rather than AsyncTask's serial executor, so this load
			// does not wait behind other queued tasks.
			getFreindsList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapWebParameter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reads the tapped friend from the adapter now attached, which after a search is the
		// filtered list. It passes that friend's id as "strCustomerId" to a new detail fragment,
		// which the main activity swaps into its navigation content.
		listViewFriends.setOnItemClickListener((adapterView, view, position, rowId) -> {
			try
			{
				ClsFriendsListItem friendItem = (ClsFriendsListItem) lstFriendsListAdapter.getItem(position);

				Bundle detailArgs = new Bundle();

				detailArgs.putString("strCustomerId", friendItem.getFriendId());

				ClsCheckInFriendsDetails mFriendsDetailFragment = new ClsCheckInFriendsDetails();
				mFriendsDetailFragment.setArguments(detailArgs);

				ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFriendsDetailFragment);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		});

		// Creating Swipe Menu Creator
		objSwipeMenuCreator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				try
				{
					SwipeMenuItem mDeleteItem = new SwipeMenuItem(mContext.getApplicationContext());
					mDeleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0xB1, 0x4C)));

					/*Setting Icon Properties*/
					mDeleteItem.setIcon(R.drawable.close_square);
					// The item width comes from the friend_swipe_layout_width dimension resource,
					// already in pixels.
					mDeleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.friend_swipe_layout_width));

					/*Setting Title*/
					mDeleteItem.setTitle("UNFRIEND");

					mDeleteItem.setTitleSize(14);
					mDeleteItem.setTitleColor(Color.BLACK);

					menu.addMenuItem(mDeleteItem);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// Converts density-independent pixels to pixels using the current display metrics.
			private int dp2px(int dp)
			{
				return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
			}
		};

		// Manages the row's "peel" hint image. At swipe start it hides the image on the touched
		// row and marks the item as swiped, so getView keeps the hint hidden when the row is
		// rebound. At swipe end with position -1 it shows the image again.
		listViewFriends.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			// Remembers the last row view touched so that onSwipeEnd, which may not get a usable
			// position, can restore that row's image.
			SwipeMenuLayout SelectedTouchView = null;
			int selectedPos;

			@Override
			public void onSwipeStart(int position, SwipeMenuLayout view) {

				selectedPos = position;
				SelectedTouchView = view;

				try {
					// The image lookup only runs for a real row position, not -1.
					if (position != -1) {
						((ImageView) SelectedTouchView.findViewById(R.id.iv_peel_swipe)).setVisibility(View.INVISIBLE);
					}
					listViewFriends.smoothOpenMenu(position);
					ClsFriendsListItem friendItem = (ClsFriendsListItem) lstFriendsListAdapter.getItem(position);
					// The flag lives on the item object, not the view. getView reads it to hide
					// the peel layout, so the hidden state survives view recycling.
					friendItem.setIsSwipeFlage(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onSwipeEnd(int position, SwipeMenuLayout view) {

				try {
					// Restores the hint only when the end position is -1 and a row was touched
					// earlier.
					if(position == -1)
					{
						if (SelectedTouchView!=null)
							((ImageView) SelectedTouchView.findViewById(R.id.iv_peel_swipe)).setVisibility(View.VISIBLE);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		// Looks up the friend by its position in the attached adapter and sends the unfriend
		// request. The second map carries only that position, for the task.
		listViewFriends.setOnMenuItemClickListener((position, menu, index, swipeLayout) -> {

			ClsFriendsListItem strUnFriendCustomerId = (ClsFriendsListItem) lstFriendsListAdapter.getItem(position);

			switch (index) {
				case INDEX:

					try {

						dialog.show();

						List<HashMap<String, Object>> list = new ArrayList<>();

						HashMap<String, Object> hMapWebParameter = new HashMap<>();
						hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
						hMapWebParameter.put("IntLocFriendId", strUnFriendCustomerId.getFriendId());
						hMapWebParameter.put("IntLocCityId", strUnFriendCustomerId.getCityId());
						hMapWebParameter.put("IntLocCountryId", strUnFriendCustomerId.getCountryId());
						// Request status "0" is sent along with the friend's city and country ids
						// from the list item.
						hMapWebParameter.put("IntLocRequestStatus", "0");

						HashMap<String, Object> hMapImageParameter = new HashMap<>();
						hMapImageParameter.put("position", position);

						list.add(hMapWebParameter);
						list.add(hMapImageParameter);

						ClsAsyncUnFriend asyncUnFriend = new ClsAsyncUnFriend();
						// The request runs in the background while the row stays visible.
						// ClsAsyncUnFriend reloads the list only after the server confirms.
						asyncUnFriend.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);

						// When exactly one friend remains, that row is removed at once, because a
						// later reload with an empty list keeps the old adapter. With two or more
						// friends the row stays until the reload replaces the list.
						if (objFriendList.size() == 1) {

							try {
								objFriendList.remove(position);
								lstFriendsListAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					} catch (Exception e) {
					}
					break;

			}

			// Returning false lets the swipe list close the open menu after the click.
			return false;
		});

		return v;
	}

	private void setupSearchView() {
		// This fragment gets both the submit and the per-keystroke change callbacks.
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setQueryHint("Search");

	}

	@Override
	public void onResume() {
		super.onResume();

		// The scroll listener is set again on every resume, and the new one replaces any earlier
		// one.
		applyScrollListener();

	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		try {

			// Skipped until a first non-empty load has created an adapter.
			if (lstFriendsListAdapter != null) {

				try {

					ArrayList<ClsFriendsListItem> mStringFilterList = new ArrayList<ClsFriendsListItem>();

					for (int i = 0; i < objFriendList.size(); i++) {
						// Matching is a case-insensitive substring test of the trimmed name
						// against the raw query. For example, "an" matches "Ann " and "Dan", while
						// " ann" does not match "Ann" because only the name is trimmed.
						if (objFriendList.get(i).getName().trim().toUpperCase().contains(query.toUpperCase())) {
							mStringFilterList.add(objFriendList.get(i));
						}
					}

					lstFriendsListAdapter = null;

					// The filtered list holds the same item objects as objFriendList. Follow
					// changes made on filtered rows therefore remain when the full list is shown
					// again.
					lstFriendsListAdapter = new ImageAdapter(getActivity(), mStringFilterList);
					listViewFriends.setAdapter(lstFriendsListAdapter);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		try {

			// Filters the same way as submit, on every change. Clearing the text restores every
			// item, since any string contains "".
			if (lstFriendsListAdapter != null) {

				try {

					ArrayList<ClsFriendsListItem> mStringFilterList = new ArrayList<ClsFriendsListItem>();

					for (int i = 0; i < objFriendList.size(); i++) {
						if (objFriendList.get(i).getName().trim().toUpperCase().contains(newText.toUpperCase())) {
							mStringFilterList.add(objFriendList.get(i));
						}
					}

					lstFriendsListAdapter = null;

					lstFriendsListAdapter = new ImageAdapter(getActivity(), mStringFilterList);
					listViewFriends.setAdapter(lstFriendsListAdapter);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return true;
	}

	/*Reloads the friends list*/
	@Override
	public void OnRefresh() {
		// Sends the same full-list request as onCreateView but does not show the dialog;
		// onPostExecute still dismisses it.
		try {
			HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
			hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
			hMapWebParameter.put("StrLocSearchText", "");

			ClsAsyncGetFreindsList getFreindsList = new ClsAsyncGetFreindsList();
			getFreindsList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapWebParameter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*Adapter of Friends List View*/
	public class ImageAdapter extends BaseAdapter implements Filterable {

		/**
		 * The adapter's own session, used for the user id sent in follow requests.
		 */
		SessionManager mSession;
		Context mContext;
		/**
		 * Created on first call to getFilter and reused after that.
		 */
		ValueFilter valueFilter;
		/**
		 * The unfiltered source that ValueFilter searches. At construction it is the same list
		 * object as lstFriendList.
		 */
		ArrayList<ClsFriendsListItem> mStringFilterList;
		/**
		 * The list actually displayed. publishResults replaces it with the filter result.
		 */
		ArrayList<ClsFriendsListItem> lstFriendList;

		LayoutInflater inflater;

		ImageAdapter() {
			// Only sets up the inflater from the fragment's activity; both lists stay null.
			inflater = LayoutInflater.from(getActivity());
		}

		public ImageAdapter(Context context,ArrayList<ClsFriendsListItem> arrayList) {

			mContext = context;
			mSession = new SessionManager(context);

			// Both fields refer to the caller's list without copying. Removing an item from
			// objFriendList in the fragment, for example, changes what this adapter shows.
			lstFriendList = arrayList;
			mStringFilterList = lstFriendList;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			// The count follows lstFriendList, so it changes when a filter result is published.
			return lstFriendList.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the item or null. An index outside the list throws
			// IndexOutOfBoundsException.
			if (lstFriendList.get(i) != null)
				return lstFriendList.get(i);
			else
				return null;
		}

		@Override
		public long getItemId(int i) {
			// The row id is simply the position.
			return i;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {

			View v = convertView;

			// Recycles convertView when given one. Every field and listener is set again below,
			// because a recycled view still holds the state of another row.
			if (v == null) {
				v = inflater.inflate(R.layout.friend_friend_list_item, null);
			}

			TextView txt_checkin_foodmarshal_name = v.findViewById(R.id.txt_checkin_foodmarshal_name);
			final TextView txtCountofFoodMarshalFollwedBy = v.findViewById(R.id.txtCountofFoodMarshalFollwedBy);
			final TextView txtCountofFoodMarshalfollowing = v.findViewById(R.id.txtCountofFoodMarshalFollowing);

			final TextView txt_checkin_foodmarshal_follow = v.findViewById(R.id.txt_checkin_foodmarshal_follow);
			final ImageView iv_checkin_foodmarshal_follow = v.findViewById(R.id.iv_checkin_foodmarshal_follow);
			final ImageView iv_checkin_foodmarshal_image = v.findViewById(R.id.iv_checkin_foodmarshal_image);

			LinearLayout mPeelLayout = v.findViewById(R.id.ll_peelimage);
			LinearLayout mFollowedByLayout = v.findViewById(R.id.llchekinFMfollowdby);
			LinearLayout mFollowingLayout = v.findViewById(R.id.llchekinFMFollowing);
			final LinearLayout llFollow = v.findViewById(R.id.ll_checkin_resta_recommand_rank);

			txt_checkin_foodmarshal_name.setText(lstFriendList.get(i).getName());
			txtCountofFoodMarshalFollwedBy.setText(lstFriendList.get(i).getFollowedBy());
			txtCountofFoodMarshalfollowing.setText(lstFriendList.get(i).getFollowing());

			try {

				// "0" means not followed, so the row shows Follow; any other value shows Unfollow.
				// If the value is null the exception is caught and the row keeps its recycled
				// follow state.
				if (lstFriendList.get(i).getIsFollows().equals("0")) {

					iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_follow_food_marshal);

					txt_checkin_foodmarshal_follow.setText("Follow");

				} else {
					iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);

					txt_checkin_foodmarshal_follow.setText("Unfollow");
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			try {

				// Explicitly shows or hides the peel layout on each bind so that a recycled view
				// does not carry over another row's swipe state.
				if (lstFriendList.get(i).isIsSwipeFlage()) {

					mPeelLayout.setVisibility(View.GONE);

				} else {

					mPeelLayout.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			// The image URL is the "fmstorage" container URI plus "/" plus the stored path. For
			// example, path "p/1.jpg" becomes the container URI followed by "/p/1.jpg". The
			// connection string is parsed again on every bind.
			String strImagePath = lstFriendList.get(i).getCustomerImage();

			try {
				String strStorageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;
				CloudStorageAccount storageAccount = CloudStorageAccount.parse(strStorageConnectionString);
				CloudBlobClient blobClient;
				blobClient = storageAccount.createCloudBlobClient();
				CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

				String strURL = container.getUri().toString();

				strURL = strURL + "/" + strImagePath;

				ImageLoader.getInstance().displayImage(strURL, iv_checkin_foodmarshal_image, options, null);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Opens the following list with FLAG "1" for this friend, but only when the following
			// count is not "0".
			mFollowingLayout.setOnClickListener(view -> {

				if (!lstFriendList.get(i).getFollowing().equals("0")) {

					Bundle args = new Bundle();
					args.putString("COUNT", lstFriendList.get(i).getFollowing());
					// 1 FOR FoliowingList
					args.putString("FLAG", "1");
					args.putString("USERID", lstFriendList.get(i).getFriendId());
					ClsFollowUnFollowList mFollowList = new ClsFollowUnFollowList();
					mFollowList.setArguments(args);
					try {
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFollowList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Opens the followed-by list with FLAG "0", but only when that count is not "0".
			mFollowedByLayout.setOnClickListener(view -> {

				if (!lstFriendList.get(i).getFollowedBy().equals("0")) {

					Bundle args = new Bundle();
					args.putString("COUNT", lstFriendList.get(i).getFollowedBy());
					// "0" FOR FoliowedList
					args.putString("FLAG", "0");
					args.putString("USERID", lstFriendList.get(i).getFriendId());
					ClsFollowUnFollowList mFollowList = new ClsFollowUnFollowList();
					mFollowList.setArguments(args);
					try {
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFollowList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			// Does nothing unless ClsRestaurantHomeActivity.bool_isConn is true. It flips the
			// follow state, button and followed-by count on screen first, then posts the change.
			// For example, following a friend followed by "12" shows "13" at once, and unfollowing
			// from "12" shows "11".
			llFollow.setOnClickListener(view -> {

				try {

					if (ClsRestaurantHomeActivity.bool_isConn) {

						try {

							if (lstFriendList.get(i).getIsFollows().equals("0")) {

								try {
									lstFriendList.get(i).setIsFollows("1");

									iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);

									txt_checkin_foodmarshal_follow.setText("Unfollow");

									String strRank = lstFriendList.get(i).getFollowedBy();

									int intCurrentTotalVote = 0;

									try {
										// An empty count is left alone. A non-numeric count throws
										// NumberFormatException, which is caught; the count stays
										// as it was, but the follow state has already flipped.
										if (!strRank.isEmpty()) {
											intCurrentTotalVote = Integer.parseInt(strRank);

											intCurrentTotalVote = intCurrentTotalVote + 1;
											// Update Data
											lstFriendList.get(i).setFollowedBy(String.valueOf(intCurrentTotalVote));
											txtCountofFoodMarshalFollwedBy.setText(String.valueOf(intCurrentTotalVote));
										}

									} catch (NumberFormatException e) {

										e.printStackTrace();
									}

								} catch (Exception e) {
									e.printStackTrace();
								} try {

									List<HashMap<String, Object>> list = new ArrayList<>();

									HashMap<String, Object> hMapWebParameter = new HashMap<>();
									hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
									hMapWebParameter.put("IntLocFollowsId", lstFriendList.get(i).getFriendId());
									hMapWebParameter.put("IntLocIsFollows", "1");

									HashMap<String, Object> hMapImageParameter = new HashMap<>();
									hMapImageParameter.put("position", i);
									// "prevImage" records the state before this tap ("0" here), so
									// the task can restore it if the server call fails.
									hMapImageParameter.put("prevImage", "0");
									// The row's own views go to the task so that its
									// onPostExecute, on the UI thread, can roll back the same
									// widgets.
									hMapImageParameter.put("image", iv_checkin_foodmarshal_follow);
									hMapImageParameter.put("textview", txt_checkin_foodmarshal_follow);
									hMapImageParameter.put("textviewfollowby", txtCountofFoodMarshalFollwedBy);
									hMapImageParameter.put("llFollow", llFollow);

									list.add(hMapWebParameter);
									list.add(hMapImageParameter);

									ClsAsyncFollowMarshal asyncFollowMarshal = new ClsAsyncFollowMarshal();
									asyncFollowMarshal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {

								try {
									lstFriendList.get(i).setIsFollows("0");
									txt_checkin_foodmarshal_follow.setText("Follow");
									iv_checkin_foodmarshal_follow.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
									String strRank = lstFriendList.get(i).getFollowedBy();
									int intCurrentTotalVote = 0;

									try {
										if (!strRank.isEmpty()) {
											intCurrentTotalVote = Integer.parseInt(strRank);
											intCurrentTotalVote -= 1;
											// Update Data
											lstFriendList.get(i).setFollowedBy(String.valueOf(intCurrentTotalVote));
											txtCountofFoodMarshalFollwedBy.setText(String.valueOf(intCurrentTotalVote));
										}

									} catch (NumberFormatException e) {
										e.printStackTrace();
									}

								} catch (Exception e) {
									e.printStackTrace();
								} try {

									List<HashMap<String, Object>> list = new ArrayList<>();

									HashMap<String, Object> hMapWebParameter = new HashMap<>();
									hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
									hMapWebParameter.put("IntLocFollowsId", lstFriendList.get(i).getFriendId());
									hMapWebParameter.put("IntLocIsFollows", "0");

									HashMap<String, Object> hMapImageParameter = new HashMap<>();
									hMapImageParameter.put("position", i);
									// The previous state here is "1", meaning followed, for
									// rollback on failure.
									hMapImageParameter.put("prevImage", "1");
									hMapImageParameter.put("image", iv_checkin_foodmarshal_follow);
									hMapImageParameter.put("textview", txt_checkin_foodmarshal_follow);
									hMapImageParameter.put("textviewfollowby", txtCountofFoodMarshalFollwedBy);
									hMapImageParameter.put("llFollow", llFollow);

									list.add(hMapWebParameter);
									list.add(hMapImageParameter);

									ClsAsyncFollowMarshal asyncFollowMarshal = new ClsAsyncFollowMarshal();
									asyncFollowMarshal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);

								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						} catch (Exception e) {

							e.printStackTrace();
						}

					}

				} catch (Exception e) {

					e.printStackTrace();
				}
			});

			return v;
		}

		@Override
		public Filter getFilter() {

			// One filter per adapter, created lazily on first request.
			if (valueFilter == null) {

				valueFilter = new ValueFilter();
			}

			return valueFilter;
		}

		private class ValueFilter extends Filter {

			//Invoked in a worker thread to filter the data according to the constraint.
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();

				// For a non-empty constraint, names are matched case-insensitively without
				// trimming. Matches are copied into new items, so changes on filtered rows do not
				// reach the source list. A null or empty constraint returns the source list
				// itself.
				if (constraint != null && constraint.length() > 0) {

					ArrayList<ClsFriendsListItem> filterList = new ArrayList<ClsFriendsListItem>();

					for (int i = 0; i < mStringFilterList.size(); i++) {
						if ((mStringFilterList.get(i).getName().toUpperCase()).contains(constraint.toString().toUpperCase())) {

							// The copy carries every field, including the swipe flag, so a
							// filtered row keeps its peel state.
							ClsFriendsListItem filteredFriend = new ClsFriendsListItem(mStringFilterList.get(i).getName(),
									mStringFilterList.get(i).getAge(),
									mStringFilterList.get(i).getCountryName(),
									mStringFilterList.get(i).getLocationName(),
									mStringFilterList.get(i).getMessage(),
									mStringFilterList.get(i).getRequestStatus(),
									mStringFilterList.get(i).getIsFollows(),
									mStringFilterList.get(i).getCityName(),
									mStringFilterList.get(i).getGender(),
									mStringFilterList.get(i).getFriendId(),
									mStringFilterList.get(i).getCustomerImage(),
									mStringFilterList.get(i).getFacebookTwitterId(),
									mStringFilterList.get(i).getFollowedBy(),
									mStringFilterList.get(i).getFollowing(),
									mStringFilterList.get(i).getPledge(),
									mStringFilterList.get(i).getEmailId(),
									mStringFilterList.get(i).getCityId(),
									mStringFilterList.get(i).getLocationId(),
									mStringFilterList.get(i).getCountryId(),
									mStringFilterList.get(i).isIsSwipeFlage());

							filterList.add(filteredFriend);

						}
					}
					//Contains the filtering operation results.
					results.count = filterList.size();
					results.values = filterList;

				} else {

					results.count = mStringFilterList.size();
					results.values = mStringFilterList;
				}

				return results;
			}

			//Invoked in the UI thread to publish the filtering results in the user interface.
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				System.out.println();
				// Swaps in the filter result as the displayed list. The cast is unchecked because
				// FilterResults.values is typed as Object.
				lstFriendList = (ArrayList<ClsFriendsListItem>) results.values;
				notifyDataSetChanged();
			}

		}


		/**
		 * The first map is the POST body for InsertUpdateFollowsCustomer. The second map holds the
		 * row position, the state before the tap and the row views to roll back.
		 */
		class ClsAsyncFollowMarshal extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

			LinearLayout llFollow;
			String strPrevImageFlag = "";
			HashMap<String, Object> hMapWebParameter = new HashMap<>();
			HashMap<String, Object> hMapImageParameter = new HashMap<>();
			ImageView imgV;
			TextView txtView;
			TextView textviewfollowby;
			int position;

			@Override
			protected String doInBackground(List<HashMap<String, Object>>... param) {

				// The views are only read from the map here. They are touched solely in
				// onPostExecute on the UI thread.
				hMapImageParameter = param[0].get(1);
				strPrevImageFlag = (String) hMapImageParameter.get("prevImage");

				imgV = (ImageView) hMapImageParameter.get("image");
				txtView = (TextView) hMapImageParameter.get("textview");
				textviewfollowby = (TextView) hMapImageParameter.get("textviewfollowby");

				llFollow = (LinearLayout) hMapImageParameter.get("llFollow");

				try {
					// Unboxes the position. If that fails, position keeps its default of 0.
					position = (int) hMapImageParameter.get("position");
				} catch (Exception e) {
					e.printStackTrace();
				}

				hMapWebParameter = param[0].get(0);
				return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "InsertUpdateFollowsCustomer/PostFunPubInsertUpdateFollowsCustomer");
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				// On "Server not responding..." only the follow flag, icon and label are restored;
				// the followed-by count keeps its optimistic change.
				if (result.equalsIgnoreCase("Server not responding...")) {

					try {

						lstFriendList.get(position).setIsFollows(strPrevImageFlag);

						if (strPrevImageFlag.equals("0")) {

							imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
							txtView.setText("Follow");

						} else if (strPrevImageFlag.equals("1")) {

							imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
							txtView.setText("Unfollow");
						}

					} catch (Exception e) {

						e.printStackTrace();
					}
				} else {
					// On "An error has occurred" the flag is restored. When the previous state was
					// "0", the optimistic +1 is also undone, so 12 shown as 13 returns to 12. Any
					// other reply keeps the optimistic change.
					if (result.contains("An error has occurred")) {

						try {

							lstFriendList.get(position).setIsFollows(strPrevImageFlag);

							if (strPrevImageFlag.equals("0")) {

								imgV.setBackgroundResource(R.drawable.checkin_follow_food_marshal);
								txtView.setText("Follow");

								int intCurrentTotalVote = 0;
								String strRank = lstFriendList.get(position).getFollowedBy();

								try {
									if (!strRank.isEmpty()) {

										intCurrentTotalVote = Integer.parseInt(strRank);
										intCurrentTotalVote -= 1;
										// Update Data
										lstFriendList.get(position).setFollowedBy(String.valueOf(intCurrentTotalVote));
										textviewfollowby.setText(String.valueOf(intCurrentTotalVote));
									}
								} catch (Exception e) {

									e.printStackTrace();
								}

							} else if (strPrevImageFlag.equals("1")) {
								txtView.setText("Unfollow");
								imgV.setBackgroundResource(R.drawable.checkin_unfollow_food_marshal);
							}

						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}
			}
		}

		class ViewHolder {

		}

		/**
		 * Downloads the blob named by "imagepath" from the "fmstorage" container into a
		 * cache-directory file with the same name. It then decodes that file on the UI thread into
		 * the "image" view.
		 */
		class AsyncCallDownloadImagesFriend extends AsyncTask<HashMap<String, Object>, Void, Void> {
			String imagePath;
			File file = null;
			ImageView imgV;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(HashMap<String, Object>... params) {

				imgV = (ImageView) params[0].get("image");
				imagePath = (String) params[0].get("imagepath");

				try {
					CloudStorageAccount storageAccount = CloudStorageAccount
							.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
					CloudBlobClient blobClient = storageAccount
							.createCloudBlobClient();
					CloudBlobContainer container = blobClient
							.getContainerReference("fmstorage");
					// Creates the container if it does not exist before looking up the blob in it.
					container.createIfNotExists();

					CloudBlob blob = container.getBlockBlobReference(imagePath);

					/* Download Image to File in Cache Directory */
					file = new File(mContext.getCacheDir(), imagePath);
					// Try-with-resources closes the file stream whether or not the download
					// throws.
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
				Bitmap myBitmap = null;
				/* Set Image into ImageView or View from cache directory */

				try {
					// Only OutOfMemoryError is caught here, which decoding a large bitmap can
					// raise.
					myBitmap = BitmapFactory.decodeFile(file
							.getAbsolutePath());
					// decodeFile returns null for a missing or undecodable file; the view is then
					// left unchanged.
					if (imgV != null && myBitmap != null) {
						imgV.setImageBitmap(myBitmap);
					}

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

		}

	}

	/*UnFriend Async Task to Unfriend*/
	class ClsAsyncUnFriend extends AsyncTask<List<HashMap<String, Object>>, Void, String> {

		HashMap<String, Object> hMapWebParameter = new HashMap<>();
		HashMap<String, Object> hMapImageParameter = new HashMap<>();
		int position;

		@Override
		protected String doInBackground(List<HashMap<String, Object>>... param) {

			// Map 1 carries the row position and map 0 is the POST body for
			// InsertUpdateFriendRequest.
			hMapImageParameter = param[0].get(1);
			try {
				position = (int) hMapImageParameter.get("position");
			} catch (Exception e) {
				e.printStackTrace();
			}
			hMapWebParameter = param[0].get(0);
			String strResponse = ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "InsertUpdateFriendRequest/FunPubInsertUpdateFriendRequest");

			return strResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The dialog, shown when the menu item was tapped, is dismissed before the reply is
			// examined, whatever its outcome.
			dialog.dismiss();
			// Three cases show the same retry message: a server timeout reply, an error reply, and
			// any reply lacking the exact text "Data Updated Succesfully".
			if (result.equalsIgnoreCase("Server not responding...")) {

				ClsCommons.showDialog(mContext, "Unfriend not complete. Please try again");

			} else {
				if (result.contains("An error has occurred")) {

					ClsCommons.showDialog(mContext, "Unfriend not complete. Please try again");
				} else {

					if (result.contains("Data Updated Succesfully")) {
						try {

							// After a confirmed unfriend, the full list is fetched again, which
							// replaces objFriendList and the adapter. This also clears any active
							// search filter.
							HashMap<String, Object> hMapWebParameter = new HashMap<String, Object>();
							hMapWebParameter.put("IntLocCustomerId", mSession.getDetails("UserId"));
							hMapWebParameter.put("StrLocSearchText", "");

							ClsAsyncGetFreindsList getFreindsList = new ClsAsyncGetFreindsList();
							getFreindsList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hMapWebParameter);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Lowers the header count by one. For example, "3" becomes "2 Friends" and
						// "2" becomes "1 Friend". At "0" it stays "0 Friend", and an empty count
						// gives "0 Friends".
						try {
							if (!strCountOfFriends.isEmpty()) {

								int Count = Integer.parseInt(strCountOfFriends);
								if (Count > 0) {
									Count--;
									strCountOfFriends = String.valueOf(Count);
									if (strCountOfFriends.equals("0")) {

										txt_header_data.setText(strCountOfFriends + " Friend");
									} else if (strCountOfFriends.equals("1")) {
										txt_header_data.setText(strCountOfFriends + " Friend");
									} else {
										txt_header_data.setText(strCountOfFriends + " Friends");
									}
								} else {

									txt_header_data.setText(strCountOfFriends + " Friend");
								}

							} else {
								txt_header_data.setText("0 Friends");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						ClsCommons.showDialog(mContext, "Unfriend not complete. Please try again");
					}

				}
			}
		}
	}

	/*AsyncTask for Getting the List of Friends*/
	class ClsAsyncGetFreindsList extends AsyncTask<HashMap<String, Object>, Void, String> {

		@Override
		protected String doInBackground(HashMap<String, Object>... param) {

			// Only the first map is used; it becomes the query parameters.
			HashMap<String, Object> hMapWebParameter = param[0];
			return ClsInvokeWS.funPubSta_InvokeGetWS(hMapWebParameter, "FriendListBySearch/FunPubFriendListBySearch");
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Dismissed on every outcome, including failures.
			dialog.dismiss();
			// On a network or server error, the search view is hidden and a message is shown. The
			// current adapter is left attached, so any earlier rows stay visible.
			if (result.equalsIgnoreCase("Server not responding...")) {
				mSearchView.setVisibility(View.GONE);
				ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
			} else {
				if (result.contains("An error has occurred")) {
					mSearchView.setVisibility(View.GONE);
					ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));

				} else {

					Gson gson = new Gson();
					try {

						// The reply string is fed to Gson as UTF-8 bytes through a reader. The
						// TypeToken supplies the generic list type, which a plain class literal
						// cannot. Malformed JSON throws and is caught below.
						InputStream input = new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8));
						InputStreamReader isr = new InputStreamReader(input);
						Type friendListType = new TypeToken<ArrayList<ClsFriendsListItem>>() {
						}.getType();
						objFriendList = gson.fromJson(isr, friendListType);

						// A non-empty list gets a fresh adapter, which also drops any search
						// filter. An empty list only hides the search view, which is why the last
						// remaining row is removed by hand in the menu handler.
						if (!objFriendList.isEmpty()) {

							try {

								mSearchView.setVisibility(View.VISIBLE);
								lstFriendsListAdapter = new ImageAdapter(getActivity(), objFriendList);
								listViewFriends.setAdapter(lstFriendsListAdapter);
								// The swipe menu is attached only once data exists.
								listViewFriends.setMenuCreator(objSwipeMenuCreator);

							} catch (Exception e) {

								e.printStackTrace();
							}
						} else {
							mSearchView.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	/*Applying Scroll Listener to List*/
	protected boolean pauseOnScroll = false;
	/**
	 * With these flags, ImageLoader pauses loading while the list is flung but keeps loading
	 * during a touch scroll.
	 */
	protected boolean pauseOnFling = true;

	private void applyScrollListener() {

		// PauseOnScrollListener wraps an empty listener, so its only effect is pausing and
		// resuming ImageLoader.
		listViewFriends.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		}));
	}
}
