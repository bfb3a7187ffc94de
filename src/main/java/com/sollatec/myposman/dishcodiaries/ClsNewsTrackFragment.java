/*
 * Fetches news items from a web service and shows them in two modes that take turns on screen: a
 * scrolling list and a page-by-page detail pager. Both views are built from the same list of
 * items, so a row position in the list is also that item's page index in the pager.
 * `initialization` sends the first request; the nested task's `onPostExecute` parses the JSON
 * reply into `arylst_newsTrack` and rebuilds both adapters; the search field builds both again
 * from a filtered copy. The parent diaries fragment is told through
 * `OnDishCoDiaryIconChangeListener` whether to show the search icon. It shows it only while the
 * list is visible, and that is kept in step on tab visibility, row clicks, back presses and load
 * results.
 */
package com.sollatec.myposman.dishcodiaries;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsNewsTrackFragmentAdapter;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsNewsTrackFragmentItem;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsNewsTrackFragmentPagerAdapter;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * fragment showing the news track list and its detail pager
 */
public class ClsNewsTrackFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnKeyListener,
		OnNewsTrackListener, TextWatcher, View.OnClickListener
{
	private ListView lv_neewsTrack;
	private ViewPager vp_newsTrack;
	/**
	 * Full result of the last successful load. Filtering reads this list and never replaces it. It
	 * starts empty, so typing in the search box does nothing before the first load finishes.
	 */
	private ArrayList<ClsNewsTrackFragmentItem> arylst_newsTrack;
	private EditText edt_search_newsTrack;
	private TextView ivbtn_next, ivbtn_prev;
	private ProgressBar pbar_loading;
	private FrameLayout frml_viewpager;
	// interface to change icons on the action bar
	OnDishCoDiaryIconChangeListener interfaceChgListNPagerIcon;
	/**
	 * Null when the framework recreates the fragment through the no-argument constructor, so every
	 * icon and drawer call checks it first and is skipped when it is null.
	 */
	ClsDishCoDiariesFragment dishCoDiariesFragment;
	private ClsNewsTrackFragmentPagerAdapter pagerAdapter;
	private ClsNewsTrackFragmentAdapter adapter;
	private DisplayMetrics displaymetrics;
	/**
	 * Screen height in pixels, read once in `initialization` and passed to every pager adapter
	 * this fragment creates.
	 */
	private int height;
	private SessionManager mSession;
	private Context mContext;

	/**
	 * Construct class object
	 *
	 */
	public ClsNewsTrackFragment(ClsDishCoDiariesFragment dishCoDiariesFragment)
	{
		super();
		this.dishCoDiariesFragment=dishCoDiariesFragment;
	}

	/**
	 * Used by the framework when it recreates this fragment. No diaries fragment is held then.
	 */
	public ClsNewsTrackFragment()
	{
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		super.onCreateView(inflater, container, bundle);
		View rootView = inflater.inflate(R.layout.frag_news_track, container, false);
		initialization(rootView);
		return rootView;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		super.setMenuVisibility(menuVisible);
		// Runs when this tab gains or loses menu visibility and brings the parent's search icon in
		// line with the current mode. The null check on the list covers calls made before
		// `onCreateView` has bound the views.
		if (menuVisible)
		{
			if (dishCoDiariesFragment != null)
			{
				interfaceChgListNPagerIcon = null;
				interfaceChgListNPagerIcon=dishCoDiariesFragment;
				if (interfaceChgListNPagerIcon != null && lv_neewsTrack != null)
				{
					if (lv_neewsTrack.getVisibility() == View.VISIBLE)
					{
						// change icons
						interfaceChgListNPagerIcon.funPubShowSearchIconNewsTrack();
					}
					else
					{
						// change icons
						interfaceChgListNPagerIcon.funPubHideSearchIconNewsTrack();
					}
				}
			}
		}
	}

	/**
	 * Must run from `onCreateView` before any other method touches the views. It binds the views,
	 * hides and clears the search box, starts the first load for all categories, sets the icons
	 * and then attaches the listeners.
	 */
	private void initialization(View view)
	{
		mContext = getActivity();
		mSession=new SessionManager(mContext);
		arylst_newsTrack = new ArrayList<>();
		displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		lv_neewsTrack = (ListView) view.findViewById(R.id.lv_neewsTrack);
		vp_newsTrack = (ViewPager) view.findViewById(R.id.vp_newsTrack);
		edt_search_newsTrack = (EditText) view.findViewById(R.id.edt_search_newsTrack);
		ivbtn_prev = (TextView) view.findViewById(R.id.ivbtn_prev);
		ivbtn_next = (TextView) view.findViewById(R.id.ivbtn_next);
		frml_viewpager = (FrameLayout) view.findViewById(R.id.frml_viewpager);
		pbar_loading = (ProgressBar) view.findViewById(R.id.pbar_loading);
		edt_search_newsTrack.getBackground().setColorFilter(getResources().getColor(R.color.app_bg_gray),
				PorterDuff.Mode.SRC_IN);
		
		// reset view
		edt_search_newsTrack.setText("");
		edt_search_newsTrack.setVisibility(View.GONE);
		
		// Request parameters are sent as strings. City and user come from the session, and
		// category "0" asks for all articles.
		HashMap<String, Object> objHashsta_getNewsTrackList=new HashMap<>();
		// for all channels
		objHashsta_getNewsTrackList.put("IntLocChannelId", "0");
		// content type
		objHashsta_getNewsTrackList.put("IntLocContentType", "1");
		// category for all articles
		objHashsta_getNewsTrackList.put("IntLocCategoryId", "0");
		// city selected by user
		objHashsta_getNewsTrackList.put("IntLocCityId", mSession.getCityId());
		// record count
		objHashsta_getNewsTrackList.put("IntLocRecordCount", "0");
		// search string
		objHashsta_getNewsTrackList.put("StrLocSearchText", "");
		// customer id
		objHashsta_getNewsTrackList.put("IntLocCustomerId", mSession.getDetails("UserId"));

		//if customer is restaurant then get articles related to only restaurant type
		//else get articles related to customer type
		if (mSession.iSResto()) {
			// Restaurant accounts send "2" and other accounts send "1", so each type gets only the
			// articles meant for it.
			objHashsta_getNewsTrackList.put("IntLocVisibleIn","2");
		} else {
			objHashsta_getNewsTrackList.put("IntLocVisibleIn","1");

		}

		// api call with multiple threads
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new ClsGetNewsTrackListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					objHashsta_getNewsTrackList);
		else
			new ClsGetNewsTrackListAsyncTask().execute(objHashsta_getNewsTrackList);
		
		if (dishCoDiariesFragment != null)
		{
			interfaceChgListNPagerIcon = null;
			interfaceChgListNPagerIcon=dishCoDiariesFragment;
			// Only the page the user can see changes the parent's icons, so a preloaded neighbour
			// tab does not overwrite them.
			if (interfaceChgListNPagerIcon != null && getUserVisibleHint())
			{
				if (lv_neewsTrack.getVisibility() == View.VISIBLE)
				{
					// change icons
					interfaceChgListNPagerIcon.funPubShowSearchIconNewsTrack();
				}
				else
				{
					// change icons
					interfaceChgListNPagerIcon.funPubHideSearchIconNewsTrack();
				}
			}
		}
		
		// The root view must be focusable and hold focus to receive key events, which is how
		// `onKey` sees the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(this);
		lv_neewsTrack.setOnItemClickListener(this);
		edt_search_newsTrack.addTextChangedListener(this);
		ivbtn_prev.setOnClickListener(this);
		ivbtn_next.setOnClickListener(this);
		// Each page change, whether by swipe or by button, updates whether the previous and next
		// buttons are dimmed.
		vp_newsTrack.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position)
			{
				try {
					funPirHideShowPagerButtons();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state){
			}
		});

	}

	// listview item click
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Switches from list mode to pager mode at the clicked position. This works because both
		// adapters were built from the same list, so index 3 in the list is page 3 in the pager.
		try
		{
			if (dishCoDiariesFragment != null)
			{
				// change icons
				interfaceChgListNPagerIcon = null;
				interfaceChgListNPagerIcon=dishCoDiariesFragment;
				if(interfaceChgListNPagerIcon != null)
					interfaceChgListNPagerIcon.funPubHideSearchIconNewsTrack();
			}

			edt_search_newsTrack.setVisibility(View.GONE);
			funPriHideKeyboard(edt_search_newsTrack);
			lv_neewsTrack.setVisibility(View.GONE);
			frml_viewpager.setVisibility(View.VISIBLE);
			vp_newsTrack.setCurrentItem(position);
			funPirHideShowPagerButtons();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// on back button press
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Handles the back key in this order: an open drawer is closed first, then an open pager
		// returns to the list. Returning false in any other case lets the activity handle back as
		// usual.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		if (dishCoDiariesFragment != null)
			{
				interfaceChgListNPagerIcon = null;
				interfaceChgListNPagerIcon=dishCoDiariesFragment;
				if (interfaceChgListNPagerIcon != null)
				{
					if (interfaceChgListNPagerIcon.funPubIsDrawerOpen())
					{
						interfaceChgListNPagerIcon.funPubcloseDrawer();
						return true;
					}
					else if (frml_viewpager.getVisibility() == View.VISIBLE)
					{
						lv_neewsTrack.setVisibility(View.VISIBLE);
						frml_viewpager.setVisibility(View.GONE);
						if (interfaceChgListNPagerIcon != null)
						{
							// change icons
							interfaceChgListNPagerIcon.funPubShowSearchIconNewsTrack();
						}
						return true;
					}

					else
						return false;
				}
			}

		return false;
	}
	
	@Override
	public void funPubSearchNewsTrack()
	{
		try
		{
			// Toggles the search box, but only in list mode. Opening it calls `setText("")`, which
			// triggers `onTextChanged` with an empty string; that matches every item and so
			// restores the full list.
			if (lv_neewsTrack.getVisibility() == View.VISIBLE)
			{
				if (edt_search_newsTrack.getVisibility() == View.VISIBLE)
				{
					edt_search_newsTrack.setVisibility(View.GONE);
					funPriHideKeyboard(edt_search_newsTrack);
				}
				else
				{
					edt_search_newsTrack.setText("");
					edt_search_newsTrack.setVisibility(View.VISIBLE);
					edt_search_newsTrack.setFocusable(true);
					edt_search_newsTrack.requestFocus();
					funPriShowKeyboard(edt_search_newsTrack);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// get articles list after category changed
	@Override
	public void funpubUpdateFilteredListOfNewstrack(String selectedCatID)
	{
		try
			{
				// Same request as the first load, except the category comes from the caller, so
				// the result replaces the current list.
				HashMap<String, Object> objHashsta_getNewsTrackList=new HashMap<>();
				// for all channels
				objHashsta_getNewsTrackList.put("IntLocChannelId", "0");
				// content type
				objHashsta_getNewsTrackList.put("IntLocContentType", "1");
				// selected category
				objHashsta_getNewsTrackList.put("IntLocCategoryId", selectedCatID);
				// city selected by user
				objHashsta_getNewsTrackList.put("IntLocCityId", mSession.getCityId());
				// record count
				objHashsta_getNewsTrackList.put("IntLocRecordCount", "0");
				// search string
				objHashsta_getNewsTrackList.put("StrLocSearchText", "");
				// customer id
				objHashsta_getNewsTrackList.put("IntLocCustomerId", mSession.getDetails("UserId"));

				// if customer is Resto then Visible value 2 for Resto and value 1 for User
				if (mSession.iSResto()) {
					objHashsta_getNewsTrackList.put("IntLocVisibleIn","2");
				} else {
					objHashsta_getNewsTrackList.put("IntLocVisibleIn","1");
				}

			// api call with multiple threads
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new ClsGetNewsTrackListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						objHashsta_getNewsTrackList);
			else
				new ClsGetNewsTrackListAsyncTask().execute(objHashsta_getNewsTrackList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * show soft keyboard on the {@link EditText} was focused
	 *
	 * @param view view on the screen
	 */
	private void funPriShowKeyboard(View view)
	{
		if (view != null)
		{
			try
			{
				// `SHOW_IMPLICIT` asks for the keyboard without forcing it, and the view should
				// already hold focus when this is called.
				InputMethodManager InputMethod = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				InputMethod.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * hide soft keyboard on the {@link EditText} was focused
	 *
	 * @param view view on the screen
	 */
	private void funPriHideKeyboard(View view) 
	{
		if (view != null)
		{
			try
			{
				InputMethodManager InputMethod = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard through the view's window token, so the view must still be
				// attached to a window.
				InputMethod.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * filter data on the title or description on the text enter in the serach bar
	 */
	@Override
	public void onTextChanged(CharSequence searchText, int start, int before, int count)
	{
		// Keeps items whose title or description contains the typed text, ignoring case. For
		// example, "pas" matches a title of "Pasta Night". Both adapters are rebuilt from the same
		// filtered list so that list rows and pager pages keep the same indexes. Nothing happens
		// while the full list is empty.
		if (!arylst_newsTrack.isEmpty())
		{
			ArrayList<ClsNewsTrackFragmentItem> filteredArticles = new ArrayList<ClsNewsTrackFragmentItem>();
			for (int i = 0; i < arylst_newsTrack.size(); i++)
			{
				// search in title and description
				if (arylst_newsTrack.get(i).getTitle().toLowerCase().contains(searchText.toString().toLowerCase())
						|| arylst_newsTrack.get(i).getDescription().toLowerCase()
								.contains(searchText.toString().toLowerCase()))
				{
					filteredArticles.add(arylst_newsTrack.get(i));
				}
			}

			adapter = new ClsNewsTrackFragmentAdapter(mContext, R.layout.row_news_track, filteredArticles);
			lv_neewsTrack.setAdapter(adapter);
			// add articles to viewpager adapter
			pagerAdapter = new ClsNewsTrackFragmentPagerAdapter(mContext, filteredArticles, height);
			vp_newsTrack.setAdapter(pagerAdapter);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	// single API call for news track on the webservice
	public class ClsGetNewsTrackListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress bar stays visible until `onPostExecute` hides it, whatever the outcome.
			pbar_loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... object)
		{
			// Runs off the main thread and returns the raw reply text for the endpoint, using only
			// the first parameter map.
			return ClsInvokeWS.funPubSta_InvokeGetWS(object[0], "GetAllRSSFeed/FunPubGetRSSFeed");
		}

		@Override
		protected void onPostExecute(String response)
		{
			super.onPostExecute(response);
			pbar_loading.setVisibility(View.GONE);
			// Two fixed reply strings are treated as errors and shown in a dialog, but only when
			// this page is visible. Anything else with at least two characters is parsed as a JSON
			// array. Shorter replies get the generic error dialog.
			if (response.equalsIgnoreCase("Server not responding..."))
			{
				if (getUserVisibleHint())
					ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));
			}
			else if (response.contains("An error has occurred."))
			{
				if (getUserVisibleHint())
					ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
			}
			else if (!response.isEmpty() && response.length() >= 2)
			{

				Gson gson = new Gson();
				try
				{
					// The reply is wrapped in a stream so Gson can read it as an `ArrayList` of
					// items through the type token.
					InputStream inputStream = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));
					final InputStreamReader reader = new InputStreamReader(inputStream);
					final Type listType = new TypeToken<ArrayList<ClsNewsTrackFragmentItem>>() {}.getType();
					arylst_newsTrack = gson.fromJson(reader, listType);

					// An empty array still gets fresh adapters, so rows from an earlier load are
					// cleared before the dialog is shown.
					if (arylst_newsTrack.isEmpty())
					{
						adapter = new ClsNewsTrackFragmentAdapter(mContext, R.layout.row_news_track, arylst_newsTrack);
						lv_neewsTrack.setAdapter(adapter);
						pagerAdapter = new ClsNewsTrackFragmentPagerAdapter(mContext, arylst_newsTrack, height);
						vp_newsTrack.setAdapter(pagerAdapter);
						if (getUserVisibleHint())
							ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_1));
					}
					else
					{
						// A non-empty result always returns the screen to list mode, even if the
						// pager was open when the reload started.
						lv_neewsTrack.setVisibility(View.VISIBLE);
						frml_viewpager.setVisibility(View.GONE);
						if (getUserVisibleHint() && dishCoDiariesFragment != null)
						{
							interfaceChgListNPagerIcon = null;
							interfaceChgListNPagerIcon=dishCoDiariesFragment;

							if (interfaceChgListNPagerIcon != null && lv_neewsTrack != null)
							{
								// change icons
								interfaceChgListNPagerIcon.funPubShowSearchIconNewsTrack();
							}
						}
						
						adapter = new ClsNewsTrackFragmentAdapter(mContext, R.layout.row_news_track, arylst_newsTrack);
						lv_neewsTrack.setAdapter(adapter);
						// add articles to viewpager adapter
						pagerAdapter = new ClsNewsTrackFragmentPagerAdapter(mContext,arylst_newsTrack,height);
						vp_newsTrack.setAdapter(pagerAdapter);

					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (getUserVisibleHint())
			{
				ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_1));
			}

			// Runs after every outcome so the buttons match the pager's current page.
			funPirHideShowPagerButtons();
		}
	}

	/**
	 * interface to change icons (search bar icon) support fragment 
	 *
	 * @return true if pager is visible (list view is not visible) or false if list view is visible
	 */
	@Override
	public boolean funPubchangeDraerIcon()
	{
		// Returns true in pager mode, which is whenever the list is not visible.
		return lv_neewsTrack.getVisibility() != View.VISIBLE;
	}

	/**
	 * dim and disable previous and next buttons at the ends of the pager
	 *
	 */
	private void funPirHideShowPagerButtons()
	{
		try
		{
			// Both buttons stay visible, and at the ends they are only dimmed and made
			// unclickable. For example, with 5 items, page 0 dims "previous" and page 4 dims
			// "next". End detection uses the size of the full list.
			if (vp_newsTrack.getCurrentItem() == 0)
			{
				ivbtn_prev.setVisibility(View.VISIBLE);
				ivbtn_prev.setAlpha(.5f);
				ivbtn_prev.setClickable(false);
			}
			else
			{
				ivbtn_prev.setVisibility(View.VISIBLE);
				ivbtn_prev.setAlpha(1f);
				ivbtn_prev.setClickable(true);
			}
			if (vp_newsTrack.getCurrentItem() == arylst_newsTrack.size() - 1)
			{
				ivbtn_next.setVisibility(View.VISIBLE);
				ivbtn_next.setAlpha(.5f);
				ivbtn_next.setClickable(false);
			}
			else
			{
				ivbtn_next.setVisibility(View.VISIBLE);
				ivbtn_next.setAlpha(1f);
				ivbtn_next.setClickable(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ivbtn_prev:
			//change to previous view item of viewpager adapter
			try
			{
				// `ViewPager` keeps the target index within its page range, so a step past either
				// end stays on the current page.
				vp_newsTrack.setCurrentItem(vp_newsTrack.getCurrentItem() - 1, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;

		case R.id.ivbtn_next:
			//change to next view item of viewpager adapter
			try
			{
				vp_newsTrack.setCurrentItem(vp_newsTrack.getCurrentItem() + 1, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		}
	}
}
