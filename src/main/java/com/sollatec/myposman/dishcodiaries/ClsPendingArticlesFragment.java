/*
 * Shows a paged list of pending articles fetched from a web service, with a full-screen ViewPager
 * as a second view over the same ArrayList. Every load runs through
 * ClsGetPendingArticlesListAsyncTask. A load at record offset 0 replaces the list and rebuilds
 * both adapters. A paging load, whose offset is the current list size, appends to the list and
 * notifies the adapters. The parent ClsDishCoDiariesFragment is told which view is showing through
 * OnDishCoDiaryIconChangeListener, and it calls back here to toggle search, swap views or reload.
 * Scroll paging, pager paging and search share loadingMore, bool_isMoreData and str_searchText.
 */
package com.sollatec.myposman.dishcodiaries;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsPendingArticlesFragmentAdapter;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsPendingArticlesFragmentItem;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsPendingArticlesFragmentPagerAdapter;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles Back through onKey, row taps, the search key on the keyboard, and the previous and next
 * buttons. It also implements the callbacks the parent fragment and the pager adapter call into.
 */
public class ClsPendingArticlesFragment extends Fragment implements View.OnKeyListener,AdapterView.OnItemClickListener,OnPendingArticlesListener,TextView.OnEditorActionListener,ClsArticalApprovedListener,View.OnClickListener {
	private Context mContext;
	/**
	 * Holds this fragment so the list task can pass it to the pager adapter as its listener, since
	 * inside the task "this" is the task.
	 */
	private ClsPendingArticlesFragment clspendingArtical;
	private SessionManager mSession;
	private ListView lv_pendingArticles;
	private ViewPager vp_pendingArticles;
	private FrameLayout frml_viewpager;
	/**
	 * Both adapters are built over this one instance. Fresh loads clear and refill it rather than
	 * replace it, so the list and the pager always show the same items at the same indexes.
	 */
	private ArrayList<ClsPendingArticlesFragmentItem> arylst_pendingArticles;
	private ClsPendingArticlesFragmentAdapter adapter;
	private ClsPendingArticlesFragmentPagerAdapter pagerAdapter;
	private EditText edt_search_pendingArticles;
	private DisplayMetrics displaymetrics ;
	/**
	 * Screen height in pixels, read once at setup and handed to the pager adapter.
	 */
	private int height ;
	private ProgressBar pbar_loading;
	/**
	 * With these two flags, image loading keeps running during a normal scroll and pauses only
	 * during a fling.
	 */
	private boolean pauseOnScroll = false;
	private boolean pauseOnFling = true;
	/**
	 * Reassigned from dishCoDiariesFragment before each use, so it stays null whenever no parent
	 * was given.
	 */
	private OnDishCoDiaryIconChangeListener interfaceChgListNPagerIcon;
	private View footerView;
	/**
	 * Set just before a paging request starts. It is cleared only when a non-empty page arrives,
	 * which keeps scroll and pager paging from sending the same offset twice.
	 */
	private boolean loadingMore = false;
	/**
	 * Cleared on every failed or empty reply, which stops all further paging. It is set again by
	 * any reply that has items.
	 */
	private boolean bool_isMoreData=true;
	private ImageButton ivbtn_prev,ivbtn_next;
	private ClsDishCoDiariesFragment dishCoDiariesFragment ;
	/**
	 * The text of the last submitted search. Paging requests resend it so later pages continue the
	 * same result set. Setup and funPubUpdateList reset it to empty.
	 */
	private String str_searchText = "";

	/**
	 * With this constructor dishCoDiariesFragment stays null, so every notification to the parent
	 * is skipped.
	 */
	public ClsPendingArticlesFragment() {
		super();
	}

	public ClsPendingArticlesFragment(ClsDishCoDiariesFragment dishCoDiariesFragment) {
		super();
		this.dishCoDiariesFragment = dishCoDiariesFragment ;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.frag_pending_articles, container, false);
		initialization(rootview);
		return rootview;
	}
	
	/**
	 * Runs when this page becomes the visible one in the parent. The parent is told to show the
	 * search icon only in list mode and which view icon to draw. This is skipped before
	 * onCreateView, while lv_pendingArticles is still null.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if(menuVisible)
		{
			if(dishCoDiariesFragment!=null)
			{
				interfaceChgListNPagerIcon = null;
				interfaceChgListNPagerIcon=dishCoDiariesFragment;
				if(interfaceChgListNPagerIcon!=null && lv_pendingArticles!=null)
				{
					if(lv_pendingArticles.getVisibility()==View.VISIBLE)
						interfaceChgListNPagerIcon.funPubShowSearchIconNewsTrack();
					else
						interfaceChgListNPagerIcon.funPubHideSearchIconNewsTrack();
					interfaceChgListNPagerIcon.changePendingArticlesViewIcon(lv_pendingArticles.getVisibility()==View.VISIBLE?true:false);
				}
			}
		}
	}

	/**
	 * Reads the screen size, binds the views, starts the first load, and then wires the listeners.
	 * It needs getActivity() to be non-null.
	 */
	private void initialization(View rootview)
	{
		mContext=getActivity();
		mSession = new SessionManager(getActivity());
		clspendingArtical=this;
		arylst_pendingArticles=new ArrayList<ClsPendingArticlesFragmentItem>();
		displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels ;
		
		lv_pendingArticles=(ListView)rootview.findViewById(R.id.lv_pendingArticles);
		vp_pendingArticles=(ViewPager)rootview.findViewById(R.id.vp_pendingArticles);
		edt_search_pendingArticles=(EditText)rootview.findViewById(R.id.edt_search_pendingArticles);
		ivbtn_prev=(ImageButton)rootview.findViewById(R.id.ivbtn_prev);
		ivbtn_next=(ImageButton)rootview.findViewById(R.id.ivbtn_next);
		frml_viewpager=(FrameLayout)rootview.findViewById(R.id.frml_viewpager);
		pbar_loading=(ProgressBar)rootview.findViewById(R.id.pbar_loading);
		
		// Tints the search field's background gray; the field starts hidden and empty until the
		// parent asks for search.
		edt_search_pendingArticles.getBackground().setColorFilter(getResources().getColor(R.color.app_bg_gray),PorterDuff.Mode.SRC_IN);
		edt_search_pendingArticles.setText("");
		edt_search_pendingArticles.setVisibility(View.GONE);
		
		// Query for the first page. IntLocRecordCount is the offset into the results, so "0" asks
		// for the start. IntLocVisibleIn is "2" or "1" depending on the session's iSResto flag.
		HashMap<String, Object> hashmap_list = new HashMap<String, Object>();
		hashmap_list.put("IntLocChannelId", "0");
		hashmap_list.put("IntLocContentType", "3");
		hashmap_list.put("IntLocCategoryId", "0");
		hashmap_list.put("IntLocCityId", mSession.getCityId());
		hashmap_list.put("IntLocRecordCount", "0");
		hashmap_list.put("StrLocSearchText", "");
		str_searchText = "";
		hashmap_list.put("IntLocCustomerId", mSession.getDetails("UserId"));
		if (mSession.iSResto())
			hashmap_list.put("IntLocVisibleIn","2");
		else
			hashmap_list.put("IntLocVisibleIn","1");
		
		// From Honeycomb on, the thread-pool executor lets list loads and read-flag updates run in
		// parallel instead of queuing on AsyncTask's default serial executor.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			 // true,true means the reply replaces the list and the progress bar is shown, with
			 // error dialogs allowed.
			 new ClsGetPendingArticlesListAsyncTask(true,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashmap_list);
		}
		else
		{
			new ClsGetPendingArticlesListAsyncTask(true,true).execute(hashmap_list);
		}
		
		// Updates the parent's icon only if this page is the one the user currently sees.
		if(dishCoDiariesFragment!=null && getUserVisibleHint())
		{
			interfaceChgListNPagerIcon = null;
			interfaceChgListNPagerIcon=dishCoDiariesFragment;
			if(interfaceChgListNPagerIcon!=null)
				interfaceChgListNPagerIcon.changePendingArticlesViewIcon(lv_pendingArticles.getVisibility()==View.VISIBLE?true:false);
		}	
		
		// The root view must be focusable and focused to receive the Back key handled in onKey.
		rootview.setFocusableInTouchMode(true);
		rootview.requestFocus();
		rootview.setOnKeyListener(this);
		lv_pendingArticles.setOnItemClickListener(this);
		edt_search_pendingArticles.setOnEditorActionListener(this);
		
		ivbtn_prev.setOnClickListener(this);
		ivbtn_next.setOnClickListener(this);
		
		vp_pendingArticles.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Marks the newly shown article as read first. The page change may then trigger a load
			// of the next page.
			@Override
			public void onPageSelected(int position) {
				try 
				{
					funPriUpdateReadStatus(position);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				try 
				{
					funPirHideShowPagerButtons();
					if(pagerAdapter!=null && pagerAdapter.getCount()!=0)
					{
						// Reaching the last pager page fetches the next page, offset by the
						// current list size. This request sends the text of the last search
						// submitted. loadingMore and bool_isMoreData guard it as they guard the
						// list's scroll paging, which shares the offset.
						if(pagerAdapter.getCount()-1==position && loadingMore == false && bool_isMoreData)
						{
							loadingMore = true;
							HashMap<String, Object> hashmap_list = new HashMap<String, Object>();
							hashmap_list.put("IntLocChannelId", "0");
							hashmap_list.put("IntLocContentType", "3");
							hashmap_list.put("IntLocCategoryId", "0");
							hashmap_list.put("IntLocCityId",  mSession.getCityId());
							hashmap_list.put("IntLocRecordCount", arylst_pendingArticles.size());
							hashmap_list.put("StrLocSearchText", str_searchText);
							hashmap_list.put("IntLocCustomerId", mSession.getDetails("UserId"));
							if (mSession.iSResto())
								hashmap_list.put("IntLocVisibleIn","2");
							else
								hashmap_list.put("IntLocVisibleIn","1");
							
							if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
							{
								// false,false appends the reply to the list without a progress bar
								// or error dialogs.
								new ClsGetPendingArticlesListAsyncTask(false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashmap_list);
							}
							else
							{
								new ClsGetPendingArticlesListAsyncTask(false,false).execute(hashmap_list);
							}
						}
						else
							funPirHideShowPagerButtons();
					}
					else
						funPirHideShowPagerButtons();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) 
			{
				
			}
		});
		
		// The footer's text and progress bar show whether more pages are loading or the end has
		// been reached. The list task updates both.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.listfooter, null, false);
		lv_pendingArticles.addFooterView(footerView);
		
		// Loads the next page once the list is scrolled to its end
		lv_pendingArticles.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
            {
                // Example: with 20 articles plus the footer, the total is 21. Once positions 12 to
                // 20 are on screen, 12 + 9 = 21 triggers a request with IntLocRecordCount 20.
                if (totalItemCount == 0)
                    return;
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && loadingMore == false) 
                {
                    if (bool_isMoreData == false)
                        return;
                	loadingMore = true;
                	HashMap<String, Object> hashmap_list = new HashMap<String, Object>();
                	hashmap_list.put("IntLocChannelId", "0");
					hashmap_list.put("IntLocContentType", "3");
					hashmap_list.put("IntLocCategoryId", "0");
					hashmap_list.put("IntLocCityId",  mSession.getCityId());
					hashmap_list.put("IntLocRecordCount", arylst_pendingArticles.size());
					hashmap_list.put("IntLocCustomerId", mSession.getDetails("UserId"));
					// The search text the list was loaded with, as the pager's paging sends.
					hashmap_list.put("StrLocSearchText", str_searchText);
					if (mSession.iSResto())
						hashmap_list.put("IntLocVisibleIn","2");
					else
						hashmap_list.put("IntLocVisibleIn","1");
					
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					{
						new ClsGetPendingArticlesListAsyncTask(false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashmap_list);
					}
					else
					{
						new ClsGetPendingArticlesListAsyncTask(false,false).execute(hashmap_list);
					}
                }
            }

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				
			}
        }));
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// While the pager is shown, Back is consumed and returns to the list. Other keys, and
		// every key while the list is shown, pass through.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return false;
		if(frml_viewpager.getVisibility()==View.VISIBLE)
		{
			lv_pendingArticles.setVisibility(View.VISIBLE);
			frml_viewpager.setVisibility(View.GONE);
			
			// After the list is shown again, the parent's view icon is switched back to list mode.
			if(dishCoDiariesFragment!=null)
			{
				interfaceChgListNPagerIcon = null;
				interfaceChgListNPagerIcon=dishCoDiariesFragment;
				if(interfaceChgListNPagerIcon!=null)
					interfaceChgListNPagerIcon.changePendingArticlesViewIcon(lv_pendingArticles.getVisibility()==View.VISIBLE?true:false);
			}	
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * List positions match list indexes because the only extra row is the footer, which comes
	 * last. A tap on the footer gives a position equal to the list size, so the read update's get
	 * throws and the inner catch swallows it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		try 
		{
			edt_search_pendingArticles.setVisibility(View.GONE);
			funPriHideKeyboard(edt_search_pendingArticles);
			lv_pendingArticles.setVisibility(View.GONE);
			frml_viewpager.setVisibility(View.VISIBLE);
			// The pager opens on the tapped article, and the read status is updated for that same
			// index below.
			vp_pendingArticles.setCurrentItem(position);
			funPirHideShowPagerButtons();
			
			if(dishCoDiariesFragment!=null)
			{
				interfaceChgListNPagerIcon = null;
				interfaceChgListNPagerIcon=dishCoDiariesFragment;
				if(interfaceChgListNPagerIcon!=null)
					interfaceChgListNPagerIcon.changePendingArticlesViewIcon(lv_pendingArticles.getVisibility()==View.VISIBLE?true:false);
			}	
			
			try 
			{
				 funPriUpdateReadStatus(position);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the input method to show the keyboard for the given view; SHOW_IMPLICIT lets the system
	 * decline if the user did not ask for input explicitly.
	 */
	private void funPriShowKeyboard(View view)
	{
		try
		{
			if(view!=null)
			{
				((InputMethodManager) (mContext).getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the keyboard for the window that owns the view; a null view does nothing.
	 */
	private void funPriHideKeyboard(View view)
	{
		try
		{
			if(view!=null)
				((InputMethodManager) (mContext).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	
	/**
	 * Called by the parent's search icon. It acts only in list mode, where it toggles the search
	 * field. Opening the field clears its text, focuses it and raises the keyboard.
	 */
	@Override
	public void funPubSearchPendingArticles() {
		try 
		{
			if(lv_pendingArticles.getVisibility()==View.VISIBLE)
			{
				if(edt_search_pendingArticles.getVisibility()==View.VISIBLE)
				{
					edt_search_pendingArticles.setVisibility(View.GONE);
					funPriHideKeyboard(edt_search_pendingArticles);
				}
				else
				{
					edt_search_pendingArticles.setText("");
					edt_search_pendingArticles.setVisibility(View.VISIBLE);
					edt_search_pendingArticles.setFocusable(true);
					edt_search_pendingArticles.requestFocus();
					funPriShowKeyboard(edt_search_pendingArticles);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The search key starts a fresh load only for empty text, which restores the full list, or for
	 * 3 or more characters. For example, "ab" does nothing. The action is consumed either way.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		if (actionId == EditorInfo.IME_ACTION_SEARCH) 
		{
			if (v.getText().toString().length() > 2 || v.getText().toString().length()==0) 
			{
				funPriHideKeyboard(v);
				// Saved before the request so that later paging sends the same search.
				str_searchText = v.getText().toString();
				HashMap<String, Object> hashmap_list = new HashMap<String, Object>();
				hashmap_list.put("IntLocChannelId", "0");
				hashmap_list.put("IntLocContentType", "3");
				hashmap_list.put("IntLocCategoryId", "0");
				hashmap_list.put("IntLocCityId",  mSession.getCityId());
				hashmap_list.put("IntLocRecordCount", "0");
				hashmap_list.put("StrLocSearchText", v.getText().toString());
				hashmap_list.put("IntLocCustomerId", mSession.getDetails("UserId"));
				if (mSession.iSResto())
					hashmap_list.put("IntLocVisibleIn","2");
				else
					hashmap_list.put("IntLocVisibleIn","1");
				
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				{
					new ClsGetPendingArticlesListAsyncTask(true,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashmap_list);
				}
				else
				{
					new ClsGetPendingArticlesListAsyncTask(true,true).execute(hashmap_list);
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * boolisZero marks an offset-0 load whose reply replaces the list. boolshowDialog shows the
	 * progress bar and allows error dialogs while this page is visible.
	 */
	private class ClsGetPendingArticlesListAsyncTask extends AsyncTask<HashMap<String, Object>,Void,String>
	{
		private boolean boolisZero=false,boolshowDialog=false;
		public ClsGetPendingArticlesListAsyncTask(boolean boolisZero,boolean boolshowDialog) 
		{
			super();
			this.boolisZero=boolisZero;
			this.boolshowDialog=boolshowDialog;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			if(boolshowDialog)
				pbar_loading.setVisibility(View.VISIBLE);
			else
				pbar_loading.setVisibility(View.GONE);
		}
		
		@Override
		protected String doInBackground(HashMap<String, Object>... maps) 
		{
			// Sends the query map as a GET to the feed endpoint. onPostExecute reads the returned
			// text, which may be one of the fixed error texts checked there.
			return ClsInvokeWS.funPubSta_InvokeGetWS(maps[0], "GetAllRSSFeed/FunPubGetRSSFeed");
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			
			super.onPostExecute(result);
			pbar_loading.setVisibility(View.GONE);
			if(result.equalsIgnoreCase("Server not responding..."))
			{
				if(getUserVisibleHint() && boolshowDialog)
					ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));
				bool_isMoreData = false;
	            ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
	            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
			}
			else if(result.contains("An error has occurred."))
			{
				if(getUserVisibleHint() && boolshowDialog)
					ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
				bool_isMoreData = false;
	            ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
	            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
			}
			else
			{
				// These sentinel texts and any reply shorter than 2 characters are treated as
				// failure. Paging stops and the footer reports the end. A dialog is shown only on
				// loads that asked for one and only while this page is visible.
				if(result.isEmpty() || result.length()<2)
				{
					if(getUserVisibleHint() && boolshowDialog)
						ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_1));
					bool_isMoreData = false;
		            ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
		            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
				}
				else
				{
					ArrayList<ClsPendingArticlesFragmentItem> aryLst_PndingArticles = new ArrayList<ClsPendingArticlesFragmentItem>();
					Gson gson = new Gson();
					try 
					{
						// Parses the reply as a JSON array of items with Gson, reading it as
						// UTF-8. A parse failure is caught below and leaves the list and footer as
						// they were.
						aryLst_PndingArticles = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))),new TypeToken<ArrayList<ClsPendingArticlesFragmentItem>>() {}.getType());
						if(aryLst_PndingArticles.isEmpty())
						{
							// An empty page during paging, with items already shown, only means
							// the end was reached, so the list is kept. On a fresh load, or when
							// nothing is shown, the list is emptied and the error dialog may
							// appear.
							if(!boolisZero && arylst_pendingArticles!=null && arylst_pendingArticles.size()!=0)
							{
								bool_isMoreData = false;
				                ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
				                footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
							}
							else
							{
								arylst_pendingArticles.clear();
								if(adapter!=null)
									adapter.notifyDataSetChanged();
								if(pagerAdapter!=null)
									pagerAdapter.notifyDataSetChanged();
								if(getUserVisibleHint() && boolshowDialog)
									ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_1));
								bool_isMoreData = false;
								((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
								footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
							}
						}
						else
						{
							try
							{
								// A page with items re-arms paging and puts the footer back into
								// its loading state.
								bool_isMoreData = true;
					            ((TextView) footerView.findViewById(android.R.id.empty)).setText("Loading Updates...");
					            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);
					            
					            if(boolisZero)
					            {
					            	arylst_pendingArticles.clear();
					            	arylst_pendingArticles.addAll(aryLst_PndingArticles);
									
									// New adapters over the same list. On the pager, this shows
									// the first item of the new results.
									adapter=new ClsPendingArticlesFragmentAdapter(mContext, R.layout.row_pending_articles, arylst_pendingArticles);
									lv_pendingArticles.setAdapter(adapter);
									
									pagerAdapter = new ClsPendingArticlesFragmentPagerAdapter(mContext , arylst_pendingArticles, height, clspendingArtical);
									vp_pendingArticles.setAdapter(pagerAdapter);
									
									loadingMore = false ;
									// The session remembers whether the user last chose the list
									// or the pager, and each fresh load reopens that view.
									if(mSession.funPub_isViewTypeList())
									{
										lv_pendingArticles.setVisibility(View.VISIBLE);
										frml_viewpager.setVisibility(View.GONE);
										
										if(dishCoDiariesFragment!=null)
										{
											interfaceChgListNPagerIcon = null;
											interfaceChgListNPagerIcon=dishCoDiariesFragment;
											if(interfaceChgListNPagerIcon!=null)
												interfaceChgListNPagerIcon.changePendingArticlesViewIcon(lv_pendingArticles.getVisibility()==View.VISIBLE?true:false);
										}
									}
									else
									{
										lv_pendingArticles.setVisibility(View.GONE);
										frml_viewpager.setVisibility(View.VISIBLE);
										
										if(dishCoDiariesFragment!=null)
										{
											interfaceChgListNPagerIcon = null;
											interfaceChgListNPagerIcon=dishCoDiariesFragment;
											if(interfaceChgListNPagerIcon!=null)
												interfaceChgListNPagerIcon.changePendingArticlesViewIcon(lv_pendingArticles.getVisibility()==View.VISIBLE?true:false);
										}
									}
					            }
					            else
					            {
					            	// Appends in place and notifies both adapters. This path
					            	// relies on the adapters built by an earlier fresh load.
					            	arylst_pendingArticles.addAll(aryLst_PndingArticles);
									loadingMore = false ;
									adapter.notifyDataSetChanged();
									pagerAdapter.notifyDataSetChanged();
					            }
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}	
						}
						
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
			
			funPirHideShowPagerButtons();
		}
	}
	
	
	/**
	 * Called by the parent's view icon to swap between list and pager. Switching to the pager
	 * hides search, opens the first article and marks it read if unread. The chosen view is saved
	 * in the session and passed to the parent.
	 */
	@Override
	public void funPubSwipeViewsIcons() {
		
		if(dishCoDiariesFragment!=null)
		{
			interfaceChgListNPagerIcon = null;
			interfaceChgListNPagerIcon=dishCoDiariesFragment;
			if(lv_pendingArticles.getVisibility()==View.VISIBLE)
			{
				edt_search_pendingArticles.setVisibility(View.GONE);
				funPriHideKeyboard(edt_search_pendingArticles);
				lv_pendingArticles.setVisibility(View.GONE);
				frml_viewpager.setVisibility(View.VISIBLE);
				vp_pendingArticles.setCurrentItem(0);
				
				funPirHideShowPagerButtons();
				try 
				{
					// On an empty list, get(0) throws and the catch skips the read update.
					if(arylst_pendingArticles.get(0).getIsRead().equalsIgnoreCase("0"))
					 funPriUpdateReadStatus(0);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else
			{
				lv_pendingArticles.setVisibility(View.VISIBLE);
				frml_viewpager.setVisibility(View.GONE);
			}
			
			if(interfaceChgListNPagerIcon!=null)
			{
				mSession.funPub_setViewTypeList(lv_pendingArticles.getVisibility()==View.VISIBLE?true:false);
				interfaceChgListNPagerIcon.changePendingArticlesViewIcon(lv_pendingArticles.getVisibility()==View.VISIBLE?true:false);
			}
		}
	}
	
	/**
	 * Only an article whose read flag trims to "0" triggers the update. Its feed id is posted with
	 * the city and user. The position goes to the task so the same index is marked once the
	 * service replies.
	 */
	private void funPriUpdateReadStatus(int postion)
	{
		try 
		{
			if(arylst_pendingArticles.get(postion).getIsRead().trim().equalsIgnoreCase("0"))
			{
				 HashMap<String, Object> hashmap_list_read = new HashMap<String, Object>();
				 hashmap_list_read.put("IntLocArticleId", arylst_pendingArticles.get(postion).getFeedId());
				 hashmap_list_read.put("IntLocCityId", mSession.getCityId());
				 hashmap_list_read.put("IntLocCustomerId", mSession.getDetails("UserId"));
				
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
						{
							new ClsUpdateReadFlagAsyncTask(postion).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashmap_list_read);
						}
						else
						{
							new ClsUpdateReadFlagAsyncTask(postion).execute(hashmap_list_read);
						}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads from offset 0 without a progress bar or dialogs and drops the saved search text. It
	 * then asks the parent to refresh its own articles. Both steps run even if the other fails.
	 */
	@Override
	public void funPubUpdateList() 
	{
         try 
         {	
				HashMap<String, Object> hashmap_list = new HashMap<String, Object>();
				hashmap_list.put("IntLocChannelId", "0");
				hashmap_list.put("IntLocContentType", "3");
				hashmap_list.put("IntLocCategoryId", "0");
				hashmap_list.put("IntLocCityId",  mSession.getCityId());
				hashmap_list.put("IntLocRecordCount", "0");
				hashmap_list.put("StrLocSearchText", "");
				str_searchText = "";
				hashmap_list.put("IntLocCustomerId", mSession.getDetails("UserId"));
				if (mSession.iSResto())
					hashmap_list.put("IntLocVisibleIn","2");
				else
					hashmap_list.put("IntLocVisibleIn","1");
				
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				{
					 new ClsGetPendingArticlesListAsyncTask(true,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashmap_list);
				}
				else
				{
					new ClsGetPendingArticlesListAsyncTask(true,false).execute(hashmap_list);
				}
		} 
         catch (Exception e) 
         {
 			e.printStackTrace();
         }
         
         try 
         {
        	 interfaceChgListNPagerIcon = null;
     		 interfaceChgListNPagerIcon=dishCoDiariesFragment;
     		 if(interfaceChgListNPagerIcon!=null)
     			interfaceChgListNPagerIcon.funPubRefreshArticalsAfterApproved();
		} 
         catch (Exception e) 
 		{
 			e.printStackTrace();
 		}
	}

	/**
	 * Shows a short toast with the new hidden state each time it changes.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden)
		{
			Toast.makeText(mContext,"hidden"+hidden, 10).show();
		}
		else
		{
			Toast.makeText(mContext,"not hidden"+hidden, 10).show();
		}
	}
	
	
	/**
	 * Posts a read-status update for one article. The item at the stored index is set read only
	 * when the reply is JSON whose Message field matches the expected success text, ignoring case.
	 * Only the list adapter is notified.
	 */
	public class ClsUpdateReadFlagAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
	{
	    private int postion;
		public ClsUpdateReadFlagAsyncTask(int postion) {
			super();
			this.postion = postion;
		}
		
		@Override
		protected String doInBackground(HashMap<String, Object>... maps) 
		{
			return ClsInvokeWS.funPubSta_InvokePostWS(maps[0],"CustomerArticleStatus/FunPubArticleStatus");
		}
		
		@Override
		protected void onPostExecute(String strResult) 
		{
			super.onPostExecute(strResult);
			try
			{
				// Skips the fixed error texts and any reply shorter than 3 characters before
				// parsing JSON.
				if(!strResult.equalsIgnoreCase("Server not responding...") && !strResult.contains("An error has occurred.") && !strResult.isEmpty() && strResult.length()>=3)
				{
					try 
					{
						JSONObject jObj_commit = new JSONObject(strResult);
						if(jObj_commit.getString("Message").equalsIgnoreCase("Succces"))
						{ 
							arylst_pendingArticles.get(postion).setIsRead("1");
							adapter.notifyDataSetChanged();
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Moves the pager one page back or forward with animation. ViewPager clamps the index, so
	 * Previous on the first page stays put. Moving onto the last page triggers paging in
	 * onPageSelected.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.ivbtn_prev:
			try 
			{
				vp_pendingArticles.setCurrentItem(vp_pendingArticles.getCurrentItem()-1,true);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;
			
		case R.id.ivbtn_next:
			try 
			{
				vp_pendingArticles.setCurrentItem(vp_pendingArticles.getCurrentItem()+1,true);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	
	private void funPirHideShowPagerButtons()
	{
	}
	
}
