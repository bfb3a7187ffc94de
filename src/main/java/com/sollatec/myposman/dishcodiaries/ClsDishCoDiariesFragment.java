/*
 * Hosts a diaries screen made of a one-page tabbed pager, a slide-out category filter drawer and a
 * row of toolbar icons. Setup builds three child fragments that each receive this fragment as
 * their listener, but only the news-track fragment, titled "UPDATES", is placed in the pager.
 * Toolbar clicks and filter-row taps are forwarded to the child fragments through their listener
 * interfaces. The OnDishCoDiaryIconChangeListener methods below swap icons, show or hide search,
 * and query or close the drawer. Filter categories come from a web service on a background task
 * and are bound to the drawer list once the JSON parses into a non-empty list.
 */
package com.sollatec.myposman.dishcodiaries;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomChatRoomViewPager;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsDishCoDiariesFragmentPagerAdapter;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsFilterListAdapter;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsFilterListItem;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsDishCoDiariesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnDishCoDiaryIconChangeListener
{
	private Context								mContext;
	private SlidingTabLayout					tabs;
	private ClsCustomChatRoomViewPager			vp_frags;
	private ClsDishCoDiariesFragmentPagerAdapter	pagerAdapter;
	/**
	 * Pager pages in display order; strFragNames holds their tab titles at the same indexes, so
	 * the two lists must grow together.
	 */
	private ArrayList<Fragment>					lst_frags;
	private ClsArticlesFragment					fragArticles;
	private ClsNewsTrackFragment				fragNewstrack;
	private ClsPendingArticlesFragment			fragPendingArticles;
	private ImageView							imv_drawer,imv_refresh,imv_search,imv_article_list_pager,imv_pending_article_list_pager;
	private MultipleOrientationSlidingDrawer	sd_filter;
	private ListView							lv_filter;
	private View								vw_null;
	private ArrayList<String>					strFragNames;
	/**
	 * Drawer rows; replaced wholesale by the filter-list task's parsed result, and its selection
	 * flags are rewritten on each row tap.
	 */
	private ArrayList<ClsFilterListItem>		arylst_filter;
	private ClsFilterListAdapter				adapter;
	private SessionManager						mSession;	
	/**
	 * Elapsed-realtime milliseconds of the last accepted click; starting at 0 lets the first click
	 * pass the 500 ms check.
	 */
	private long								mLastClickTime					= 0;
	/**
	 * Each of these listener fields is reassigned from its fragment field just before use, so it
	 * only ever points at that child fragment.
	 */
	private OnArticlesListener					interfaceArticles;							// Interface to get Fragment reference.
	private OnNewsTrackListener					interfaceNewsTrack;							// Interface to get Fragment reference. 
	private OnPendingArticlesListener			interfacePendingArticle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//Inflate the layout for this fragment
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated with attachToRoot false because the fragment manager adds the returned view
		// itself; initialization needs this root to find its views.
		View rootView = inflater.inflate(R.layout.frag_dishco_diaries, container, false);
		initialization(rootView);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void initialization(View rootView)
	{
		// Kept for the theme lookups, the input-method service and the filter adapter built when
		// the background task finishes.
		mContext 			= getActivity();
		mSession 			= new SessionManager(mContext);
		lst_frags 			= new ArrayList<Fragment>();
		arylst_filter		= new ArrayList<ClsFilterListItem>();
		strFragNames 		= new ArrayList<String>();
		// Each child gets this fragment as its listener, which is how it reaches the icon and
		// drawer callbacks below.
		fragArticles 		= new ClsArticlesFragment(this);
		fragNewstrack 		= new ClsNewsTrackFragment(this);
		fragPendingArticles = new ClsPendingArticlesFragment(this);
		
		vp_frags 			= (ClsCustomChatRoomViewPager) rootView.findViewById(R.id.vp_frags);
		tabs 				= (SlidingTabLayout) rootView.findViewById(R.id.tabs);
		imv_drawer 			= (ImageView)rootView.findViewById(R.id.imv_drawer);
		
		sd_filter 			= (MultipleOrientationSlidingDrawer) rootView.findViewById(R.id.sd_filter);
		vw_null 			= (View)rootView.findViewById(R.id.vw_null);
		lv_filter 			= (ListView)rootView.findViewById(R.id.lv_filter);
		imv_refresh 		= (ImageView) rootView.findViewById(R.id.imv_refresh);
		imv_search 			= (ImageView) rootView.findViewById(R.id.imv_search);
		imv_article_list_pager = (ImageView) rootView.findViewById(R.id.imv_article_list_pager);
		imv_pending_article_list_pager = (ImageView) rootView.findViewById(R.id.imv_pending_article_list_pager);
		
		// The title text matters: page-change handling and the search click choose behaviour by
		// comparing the current page title with "UPDATES".
		lst_frags.add(fragNewstrack);
		strFragNames.add("UPDATES");

		pagerAdapter = new ClsDishCoDiariesFragmentPagerAdapter(getChildFragmentManager(), lst_frags, strFragNames);
		vp_frags.setAdapter(pagerAdapter);
		// With the limit equal to the page count (one here), every page stays created while off
		// screen.
		vp_frags.setOffscreenPageLimit(lst_frags.size());
		tabs.setDistributeEvenly(true);
		// Returns yellow for every position, so the indicator colour never varies by tab.
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer()
		{
			@Override
			public int getIndicatorColor(int position)
			{
				return getResources().getColor(R.color.yellow);
			}			
		});
		vp_frags.setPagingEnabled(false);
		vp_frags.setCurrentItem(0);
		// Attached after the adapter and starting page are set, so the tabs see the final page
		// list.
		tabs.setViewPager(vp_frags);
		
		imv_drawer.setOnClickListener(this);
		vw_null.setOnClickListener(this);
		imv_refresh.setOnClickListener(this);
		lv_filter.setOnItemClickListener(this);
		imv_search.setOnClickListener(this);
		imv_article_list_pager.setOnClickListener(this);
		imv_pending_article_list_pager.setOnClickListener(this);
		
		// On selection the keyboard is hidden and the icons are switched: "UPDATES" shows only the
		// filter icon, any other title shows only the pending-articles icon; the articles icon is
		// hidden in both cases.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				funPriHideKeyboard(tabs);
				
				if (pagerAdapter.getPageTitle(position).toString().equalsIgnoreCase("UPDATES")) 
				{
					imv_drawer.setVisibility(View.VISIBLE);
					imv_article_list_pager.setVisibility(View.GONE);
					imv_pending_article_list_pager.setVisibility(View.GONE);
				} 
				else
				{
					imv_drawer.setVisibility(View.GONE);
					imv_article_list_pager.setVisibility(View.GONE);
					imv_pending_article_list_pager.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// Both branches do the same thing, so any scroll closes an open drawer and
				// restores the unselected filter icon and transparent background.
				if (pagerAdapter.getPageTitle(position).toString().equalsIgnoreCase("UPDATES"))
				{
					// Close Drawers
					if (sd_filter.isOpened()) 
					{
						sd_filter.animateClose();
						// The themed getDrawable overload needs API 21; older devices use the
						// one-argument form.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
							imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter, mContext.getTheme()));
						else
							imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter));
						
						imv_drawer.setBackgroundColor(getResources().getColor(R.color.transparent));
					}
					
				}
				else if (!pagerAdapter.getPageTitle(position).toString().equalsIgnoreCase("UPDATES"))
				{
					// Close Drawers
					if (sd_filter.isOpened()) 
					{
						sd_filter.animateClose();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
							imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter, mContext.getTheme()));
						else
							imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter));
						
						imv_drawer.setBackgroundColor(getResources().getColor(R.color.transparent));
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		
		// Get filter category list
		HashMap<String, Object> hm = new HashMap<String, Object>();
		// From API 11 the task goes to the thread pool so it runs alongside other AsyncTasks
		// instead of waiting in the serial queue; the empty map means no request parameters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			new ClsGetFilterListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm);
		else
			new ClsGetFilterListAsyncTask().execute(hm);

		// Set the toolbar icons for the current page
		if (pagerAdapter.getPageTitle(vp_frags.getCurrentItem()).toString().equalsIgnoreCase("UPDATES")) 
		{
			imv_drawer.setVisibility(View.VISIBLE);
			imv_article_list_pager.setVisibility(View.GONE);
			imv_pending_article_list_pager.setVisibility(View.GONE);
		} 
		else
		{
			imv_drawer.setVisibility(View.GONE);
			imv_article_list_pager.setVisibility(View.GONE);
			imv_pending_article_list_pager.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Routes toolbar and overlay clicks by view id after a 500 ms debounce.
	 */
	@Override
	public void onClick(View v)
	{
		// To avoid double click
		if ((SystemClock.elapsedRealtime() - mLastClickTime) < 500)
			return;

		// Updated only for accepted clicks, so the gap is measured from the last handled click:
		// clicks at 1000 ms and 1300 ms differ by 300, and the second is dropped.
		mLastClickTime = SystemClock.elapsedRealtime();

		switch (v.getId())
		{
			// Asks the articles fragment to swap between its views.
			case R.id.imv_article_list_pager :
				interfaceArticles = null;
				interfaceArticles = fragArticles;
				if (interfaceArticles != null) {
					interfaceArticles.funPubSwipeViews();
				}
				break;
			// Toggles the drawer; open shows the selected filter icon on the filter_selected
			// colour, closed shows the plain icon on transparent.
			case R.id.imv_drawer:
				if (sd_filter.isOpened()) 
				{
					sd_filter.animateClose();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
						imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter, mContext.getTheme()));
					else
						imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter));
					
					imv_drawer.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				else
				{
					sd_filter.animateOpen();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
						imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter_sel, mContext.getTheme()));
					else
						imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter_sel));
					
					imv_drawer.setBackgroundColor(getResources().getColor(R.color.filter_selected));
				}
				break;
			// Only closes the drawer; tapping this view never opens it.
			case R.id.vw_null:
				if (sd_filter.isOpened()) 
				{
					sd_filter.animateClose();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
						imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter, mContext.getTheme()));
					else
						imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter));
					
					imv_drawer.setBackgroundColor(getResources().getColor(R.color.transparent));
				}
				break;
			case R.id.imv_pending_article_list_pager :
				interfacePendingArticle = null;
				interfacePendingArticle = fragPendingArticles;
				if (interfacePendingArticle != null) {
					interfacePendingArticle.funPubSwipeViewsIcons();
				}
				break;
			// On the "UPDATES" page an open drawer is closed before the news-track search starts;
			// on any other page the search goes to the pending-articles fragment.
			case R.id.imv_search :
				interfaceNewsTrack = null;
				interfaceArticles = null;
				interfacePendingArticle = null;
				interfaceNewsTrack = fragNewstrack;
				interfaceArticles = fragArticles;
				interfacePendingArticle = fragPendingArticles;
				if (pagerAdapter.getPageTitle(vp_frags.getCurrentItem()).toString().equalsIgnoreCase("UPDATES")) {
					// Close Drawers
					if (sd_filter.isOpened()) {
						sd_filter.animateClose();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
							imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter, mContext.getTheme()));
						else
							imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter));

						imv_drawer.setBackgroundColor(getResources().getColor(R.color.transparent));
					}
					if (interfaceNewsTrack != null) {
						interfaceNewsTrack.funPubSearchNewsTrack();
					}
				} else {
					if (interfacePendingArticle != null) {
						interfacePendingArticle.funPubSearchPendingArticles();
					}
				}
				break;
		}
		
	}
	
	// Item Click 
	@Override
	public void onItemClick(AdapterView<?> parent, View viewItem, int position, long id)
	{
		try 
		{			
			for (int i = 0; i < arylst_filter.size(); i++) 
			{
				if (i == position) {
					arylst_filter.get(i).setSelected(true);
				} else {
					arylst_filter.get(i).setSelected(false);
				}
			}
			adapter.notifyDataSetChanged();
			
			// The category comes from the object stored as the tapped row view's tag rather than
			// from arylst_filter.
			ClsFilterListItem lst = (ClsFilterListItem) viewItem.getTag();
			
			// Update on Fragment
			interfaceNewsTrack = fragNewstrack;
			
			// Close Drawers
			if (sd_filter.isOpened()) 
			{
				sd_filter.animateClose();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
					imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter, mContext.getTheme()));
				else
					imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter));
				
				imv_drawer.setBackgroundColor(getResources().getColor(R.color.transparent));
			}

			// Call Interface
			if (interfaceNewsTrack != null) {
				// The drawer is closed first, then the news-track fragment is told which category
				// id to filter by; any exception in this handler is swallowed silently.
				interfaceNewsTrack.funpubUpdateFilteredListOfNewstrack(lst.getCategoryId());
			}
		} 
		catch (Exception e) {}
	}

	/**
	 * Pager mode shows the pager icon and the search icon; list mode shows the list icon and hides
	 * search.
	 */
	@Override
	public void changeArticlesViewIcon(boolean isPager)
	{
		try 
		{
			if (isPager) 
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
					imv_article_list_pager.setImageDrawable(getResources().getDrawable(R.drawable.article_pager_view, mContext.getTheme()));
				else
					imv_article_list_pager.setImageDrawable(getResources().getDrawable(R.drawable.article_pager_view));
				
				funPubShowSearchIcon();
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
					imv_article_list_pager.setImageDrawable(getResources().getDrawable(R.drawable.article_list_view, mContext.getTheme()));
				else
					imv_article_list_pager.setImageDrawable(getResources().getDrawable(R.drawable.article_list_view));
				
				funPubHideSearchIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same rule as changeArticlesViewIcon, but for the pending-articles icon; both share the
	 * single search icon, so the last call wins.
	 */
	@Override
	public void changePendingArticlesViewIcon(boolean isPager)
	{
		try 
		{
			if (isPager) 
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
					imv_pending_article_list_pager.setImageDrawable(getResources().getDrawable(R.drawable.article_pager_view, mContext.getTheme()));
				else
					imv_pending_article_list_pager.setImageDrawable(getResources().getDrawable(R.drawable.article_pager_view));
				
				funPubShowSearchIcon();
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
					imv_pending_article_list_pager.setImageDrawable(getResources().getDrawable(R.drawable.article_list_view, mContext.getTheme()));
				else
					imv_pending_article_list_pager.setImageDrawable(getResources().getDrawable(R.drawable.article_list_view));
				
				funPubHideSearchIcon();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same close-and-reset steps used elsewhere; does nothing when the drawer is already closed.
	 */
	@Override
	public void funPubcloseDrawer()
	{
		if (sd_filter.isOpened()) 
		{
			sd_filter.animateClose();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
				imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter, mContext.getTheme()));
			else
				imv_drawer.setImageDrawable(getResources().getDrawable(R.drawable.diaries_filter));
			
			imv_drawer.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
	}

	@Override
	public boolean funPubIsDrawerOpen()
	{
		return sd_filter.isOpened();
	}
	
	/**
	 * Shared by both view-icon callbacks and the news-track variants below.
	 */
	public void funPubHideSearchIcon()
	{
		imv_search.setVisibility(View.GONE);
	}
	
	public void funPubShowSearchIcon()
	{
		imv_search.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void funPubHideSearchIconNewsTrack()
	{
		funPubHideSearchIcon();
	}

	@Override
	public void funPubShowSearchIconNewsTrack()
	{
		funPubShowSearchIcon();
	}
	
	// Hide keyboard of screen
	private void funPriHideKeyboard(View pView)
	{
		try {
			if (pView != null) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the given view's window token; any failure is only logged.
				imm.hideSoftInputFromWindow(pView.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public class ClsGetFilterListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... postParams)
		{
			// Runs the GET call off the UI thread using the first parameter map; the returned
			// string is handed to onPostExecute.
			return ClsInvokeWS.funPubSta_InvokeGetWS(postParams[0], "GetAllRSSFeedCategories/FunPubGetAllRSSFeedCategories");
		}

		@Override
		protected void onPostExecute(String responseString)
		{
			super.onPostExecute(responseString);

			// Runs on the UI thread; the server-failure text, any response containing the error
			// phrase, and responses shorter than three characters are all ignored and leave the
			// drawer list unchanged.
			if (!responseString.equalsIgnoreCase("Server not responding...") && !responseString.contains("An error has occurred.")
				&& !responseString.isEmpty() && responseString.length() >= 3)
			{
				Gson gson = new Gson();
				try
				{
					// Gson reads from a reader over the response's UTF-8 bytes, with the type
					// token giving it the element type for the list.
					InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(responseString.getBytes(StandardCharsets.UTF_8)));
					Type resultType = new TypeToken<ArrayList<ClsFilterListItem>>() {}.getType();
					arylst_filter = gson.fromJson(isr, resultType);

					// arylst_filter is replaced even when the list is empty, but the adapter is
					// only created and attached for a non-empty list.
					if (!arylst_filter.isEmpty())
					{
						adapter = new ClsFilterListAdapter(mContext, R.layout.row_filter_list, arylst_filter);
						lv_filter.setAdapter(adapter);
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passes the refresh request on to the articles fragment.
	 */
	@Override
	public void funPubRefreshArticalsAfterApproved()
	{
		interfaceArticles = null;
		interfaceArticles = fragArticles;
		if (interfaceArticles != null) {
            interfaceArticles.funPubRefreshArticalsAfterApproved();
        }
	}
}
