/*
 * Runs a search screen: a SearchView with live suggestions, five radio buttons that pick the
 * search category, and an expandable list with two groups, History and Popular Search. Typing
 * three or more characters starts ClsAsyncCallGetDishesByFilter. Its reply is filtered by the
 * typed term and shown through SuggestAdapter over a MatrixCursor. Submitting a query, tapping a
 * suggestion or tapping a list entry each build the same kind of request map and start
 * ClsAsyncCallGetDishesByFilterSearch. That task picks a restaurant or dish endpoint from
 * INT_LAYOUT_TYPE, records the search through ClsAsyncCallPostSearchHistory, and opens
 * ClsBottomSearchResultFragment when results come back. The tasks share the fragment's fields:
 * INT_SEARCH_TYPE and INT_LAYOUT_TYPE; bool_isSelected, which mutes suggestions after a typed
 * query is submitted until a task clears it; and bool_isDetached, which makes every onPostExecute
 * return early once the fragment has detached.
 */
package com.sollatec.myposman.home.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsGetSearchHistory;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.customclasses.ClsSearchSuggestions;
import com.sollatec.myposman.customclasses.CreditCard;
import com.sollatec.myposman.customclasses.Cuisine;
import com.sollatec.myposman.customclasses.Facility;
import com.sollatec.myposman.customclasses.PopularHistory;
import com.sollatec.myposman.customclasses.SearchHistory;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.fragments.adapter.ExpandableListAdapter;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Creates a scrollable expandable search fragment
 */
public class ClsBottomSearchFragment extends Fragment implements SearchView.OnQueryTextListener{

	/**
	 * Its inner text field is resized in onCreateView, and its query is cleared whenever the
	 * fragment is hidden.
	 */
	private SearchView mSearchView;
	/**
	 * Shows the two groups named in listDataHeader. Its adapter is replaced when the history
	 * response arrives, because that response builds new header and child collections.
	 */
	private ExpandableListView explv;
	/**
	 * Holds the two titles History and Popular Search, in that order. Index 0 is the history group
	 * that every history edit reads.
	 */
	List<String> listDataHeader;
    /**
     * Holds the child lists the adapter displays, keyed by header title. Submitting a query,
     * tapping a suggestion and tapping More all change these lists in place.
     */
    HashMap<String, List<SearchHistory>> listDataChildinit;
    /**
     * Holds only the history entries past the first five, stored when the server returns more than
     * five. The More row appends them to the visible history list.
     */
    HashMap<String, List<SearchHistory>> listDataChild;
    /**
     * Checking one of these fires its listener, which sets INT_SEARCH_TYPE and INT_LAYOUT_TYPE.
     * The child-click handler checks them so the buttons match a tapped history entry.
     */
    RadioButton rbtn_search_all,rbtn_search_rest,rbtn_search_cuisine,rbtn_search_dish,rbtn_search_loc;
    //0=detail 1=Simple
    private int INT_LAYOUT_TYPE=0;
    //search dish=1 rest=2 cuisine=3 location=4
    private int INT_SEARCH_TYPE=0;
	
	// 0=dish list 1=rest list
    private final static int INT_DISH_LST=0;
    /**
     * INT_LAYOUT_TYPE holds INT_DISH_LST or INT_REST_LST. It picks both the request keys a search
     * sends and the endpoint ClsAsyncCallGetDishesByFilterSearch calls.
     */
    private final static int INT_REST_LST=1;
    
    // 0=all 1=dish 2=rest 3=cuisine 4=location 5=area 6=person
    private final static int INT_SEARCH_ALL=0;
    /**
     * INT_SEARCH_TYPE holds one of these values or a type number read from a suggestion or history
     * entry. Entries can also carry 5 and 6, which no radio button represents and which map to the
     * restaurant layout.
     */
    private final static int INT_SEARCH_DISH=1;
    private final static int INT_SEARCH_REST=2;
    private final static int INT_SEARCH_CUISINE=3;
    private final static int INT_SEARCH_LOCATION=4;
	
	/**
	 * CursorAdapter needs a column named _id. getCursor fills it with the row index, which equals
	 * the cursor position bindView reads.
	 */
	private static final String COLUMN_ID = "_id";
	private static final String COLUMN_TERM = "term";

	private static final String DEFAULT = "default";

	
	/**
	 * Rebuilt with a new cursor whenever the suggestions change, rather than swapping the cursor,
	 * so the adapter's mObjects list and its cursor rows always come from the same list.
	 */
	private SuggestAdapter suggestionsAdapter;
    
    ExpandableListAdapter listAdapter;
    KeyboardUtil mkeyutil;
    SessionManager mSession;
    SessionManager objSessionManager;
    /**
     * Holds the filtered suggestions; the current cursor rows and the SuggestAdapter positions are
     * both built from this list. It is reassigned rather than cleared, so an older adapter keeps
     * its own list.
     */
    ArrayList<ClsSearchSuggestions> jsuggarr=new ArrayList<ClsSearchSuggestions>();
    /**
     * Holds the suggestions as parsed from the server, before they are filtered by the typed term.
     */
    ArrayList<ClsSearchSuggestions> jarr=new ArrayList<ClsSearchSuggestions>();
    /**
     * Set when a query is submitted. While it is true, onQueryTextChange ignores input and a
     * pending suggestion task skips its request. The search, history-post and history-fetch tasks
     * clear it when they finish.
     */
    boolean bool_isSelected=false;
    /**
     * Set in onDetach. Each task's onPostExecute returns at once when it is true, since the
     * fragment may no longer have an activity or resources.
     */
    boolean bool_isDetached=false;
    /**
     * Read from the SeachFrom argument. Home and TenDish select the IntLocSigFlag value sent with
     * each request; any other value, including the empty default, sends no flag.
     */
    String strCallFrom="";
    /**
     * Read from the arguments only when strCallFrom is TenDish, and passed unchanged to the
     * results fragment as Sequence.
     */
    int intDishSequence=0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers are made here, before onCreateView, because prepareListData reads
		// objSessionManager and the end of onCreateView hands the root view to mkeyutil.
		mkeyutil=new KeyboardUtil(getActivity());
		objSessionManager=new SessionManager(getActivity());
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fm_bottom_menu_search, container, false);
		mSearchView = (SearchView) v.findViewById(R.id.searchView_bottom_menu);
        mSession=new SessionManager(getActivity());
		
		rbtn_search_all=(RadioButton)v.findViewById(R.id.rbtn_search_all);
		rbtn_search_rest=(RadioButton)v.findViewById(R.id.rbtn_search_rest);
		rbtn_search_cuisine=(RadioButton)v.findViewById(R.id.rbtn_search_cuisine);
		rbtn_search_dish=(RadioButton)v.findViewById(R.id.rbtn_search_dish);
		rbtn_search_loc=(RadioButton)v.findViewById(R.id.rbtn_search_loc);
		

	        // Looks up the platform id android:id/search_src_text to reach the text field inside
	        // the SearchView.
	        try{
	            int searchSrcTextId = this.mSearchView.getContext().getResources()
	                    .getIdentifier("android:id/search_src_text", null, null);

	            TextView searchEditText =
	                    (TextView)this.mSearchView.findViewById(searchSrcTextId);

	            // The size is stored as a float resource, so it is read through
	            // TypedValue.getFloat and applied in sp. Only a missing resource is caught.
	            TypedValue typedValue = new TypedValue();
	            getResources().getValue(R.dimen.search_txt_size_float_value, typedValue, true);
	            float new_size = typedValue.getFloat();

	            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, new_size);
	        }catch(Resources.NotFoundException e)
	        {
	        	e.printStackTrace();
	        }
	      
		
		explv=(ExpandableListView)v.findViewById(R.id.lvExp);
		
		// The arguments are optional. Without them strCallFrom stays empty and intDishSequence
		// stays 0.
		Bundle args = getArguments();
		if(args!=null)
		{
			strCallFrom=args.getString("SeachFrom");
			if(strCallFrom.equalsIgnoreCase("TenDish"))
			{
				intDishSequence=args.getInt("Sequence");
			}	
		}
		
		// preparing list data
        prepareListData();
        // prepareListData must run first. It fills listDataHeader and listDataChildinit with
        // placeholder rows and starts the history fetch, whose reply later replaces this adapter.
        listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChildinit);
        // setting list adapter
        explv.setAdapter(listAdapter);
        
        // groups cannot be collapsed
        explv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
  			
  			@Override
  			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) 
  			{
  		       
  				// Returning true consumes the tap, so tapping a group header never collapses or
  				// expands it.
  				return true;
  			}
  		});
  		
        // A tap on the placeholder row does nothing, and a tap on More reveals the rest of the
        // history. Any other row starts a search for that entry, and the entry's stored type
        // chooses the layout and the radio button.
        explv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
    		@Override
    		public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
    		
    			TextView txtname=(TextView)v.findViewById(R.id.txtName);
    			String strname=txtname.getText().toString();
    			
    			// The placeholder row is recognised by its displayed text, so it cannot start a
    			// search.
    			if(!strname.equals(getResources().getString(R.string.txt_lst_no_record)))
    			{	
    				// History edits insert at the front, so More stays last and removing the last
    				// item drops it. For example, five shown entries plus More, with three held
    				// back, become all eight. The expansion always targets group 0, whichever
    				// group was tapped.
    				if(strname.equals("More"))
    				{
    					List<SearchHistory> litems=listDataChildinit.get(listDataHeader.get(0));
    					litems.remove(litems.size()-1);
    					litems.addAll(listDataChild.get(listDataHeader.get(0)));
    					listAdapter.notifyDataSetChanged();
    				}
    				else
    				{
	    				// The entry's type string must parse as an int. Checking a radio button
	    				// below also fires its listener, which sets the same two values again.
	    				INT_SEARCH_TYPE=Integer.parseInt(listDataChildinit.get(listDataHeader.get(groupPosition)).get(childPosition).getSearchType());
	    				
	    				if(INT_SEARCH_TYPE==INT_SEARCH_ALL)
	    				{
	    					INT_LAYOUT_TYPE=INT_DISH_LST;
	    					rbtn_search_all.setChecked(true);
	    				}
	    				else if(INT_SEARCH_TYPE==INT_SEARCH_CUISINE)
	    				{
	    					INT_LAYOUT_TYPE=INT_REST_LST;
	    					rbtn_search_cuisine.setChecked(true);
	    				}
	    				else if(INT_SEARCH_TYPE==INT_SEARCH_DISH)
	    				{
	    					INT_LAYOUT_TYPE=INT_DISH_LST;
	    					rbtn_search_dish.setChecked(true);
	    				}
	    				else if(INT_SEARCH_TYPE==INT_SEARCH_LOCATION)
	    				{
	    					INT_LAYOUT_TYPE=INT_REST_LST;
	    					rbtn_search_loc.setChecked(true);
	    				}
	    				else if(INT_SEARCH_TYPE==INT_SEARCH_REST)
	    				{
	    					INT_LAYOUT_TYPE=INT_REST_LST;
	    					rbtn_search_rest.setChecked(true);
	    				}
	    				else
	    				{
	    					// Types with no radio button, such as 5 and 6, use the restaurant
	    					// layout and leave the checked button unchanged.
	    					INT_LAYOUT_TYPE=INT_REST_LST;
	    				}
	    				
	    				
	    				ClsGlobalProperties.getInstance().int_avg_meal_rate=0; // a new search has no price limit
	    				HashMap<String, Object> hashRequest=new HashMap<String, Object>();
	    				// The two layouts send almost the same map. The restaurant map names the
	    				// rate key IntLocMaxAvgMealRate; the dish map uses IntLocAvgMealRate and
	    				// adds IntLocExploreType. Both ask for page 0 with 30 results and
	    				// IntLocOrderBy 1.
	    				if(INT_LAYOUT_TYPE==INT_REST_LST)
	    	        	{
	    					hashRequest = new HashMap<String, Object>();
	    		        	hashRequest.put("StrLocLatitude",objSessionManager.getDetails("cLatitude"));
	    		        	hashRequest.put("StrLocLongitude",objSessionManager.getDetails("cLongitude"));
	    		        	hashRequest.put("IntLocDistance","0");
	    		        	hashRequest.put("StrLocCity",objSessionManager.getDetails("clatlngCity"));
	    		        	hashRequest.put("StrLocLocation","");
	    		        	hashRequest.put("StrLocCountry","");
	    		        	hashRequest.put("StrLocCuisines","");
	    		        	hashRequest.put("StrLocCreditCards","");
	    		        	hashRequest.put("DblLocTime",0.0);
	    		        	hashRequest.put("IntLocMaxAvgMealRate",ClsGlobalProperties.getInstance().int_avg_meal_rate);
	    		        	hashRequest.put("IntLocMinAvgMealRate",ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
	    		        	hashRequest.put("StrLocFacilities","");
	    		        	hashRequest.put("IntLocOrderBy",1);
	    		        	hashRequest.put("IntLocSkipPage","0");
	    		        	hashRequest.put("IntLocPaging","30");
	    		        	hashRequest.put("StrLocSearchTerm",listDataChildinit.get(listDataHeader.get(groupPosition)).get(childPosition).getSearchText());
			        		
			        		//0=normal 1=theme
	    		        	if(strCallFrom.equalsIgnoreCase("Home"))
	    		        	{
	    		        		hashRequest.put("IntLocSigFlag","0");
	    			        	hashRequest.put("StrLocSearchType",listDataChildinit.get(listDataHeader.get(groupPosition)).get(childPosition).getSearchType());
	    		        	}
	    		        	else if(strCallFrom.equalsIgnoreCase("TenDish"))
	    		        	{
	    		        		// For TenDish the type sent is 0. The dish layout and the
	    		        		// search-all type are set after the map is built, so the task's
	    		        		// doInBackground and the results fragment see those values.
	    		        		hashRequest.put("IntLocSigFlag","1");
	    			        	hashRequest.put("StrLocSearchType","0");
	    			        	//set search layout dish search only
	       	   	    			INT_LAYOUT_TYPE=INT_DISH_LST;
	       	   	    			INT_SEARCH_TYPE=INT_SEARCH_ALL;
	    		        	}
	    		        	// The customer id is added in every case, after the source-specific
	    		        	// keys.
	    		        	hashRequest.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
	    	        	}
	    	        	else
	    	        	{
	    	        		hashRequest = new HashMap<String, Object>();
	    					hashRequest.put("StrLocLatitude",objSessionManager.getDetails("cLatitude"));
	    					hashRequest.put("StrLocLongitude",objSessionManager.getDetails("cLongitude"));
	    					hashRequest.put("IntLocDistance","0");
	    					hashRequest.put("StrLocCity",objSessionManager.getDetails("clatlngCity"));
	    					hashRequest.put("StrLocLocation","");
	    					hashRequest.put("StrLocCountry","");
	    					hashRequest.put("StrLocCuisines","");
	    					hashRequest.put("StrLocCreditCards","");
	    					hashRequest.put("DblLocTime",0.0);
	    					hashRequest.put("IntLocAvgMealRate",ClsGlobalProperties.getInstance().int_avg_meal_rate);
	    					hashRequest.put("IntLocMinAvgMealRate",ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
	    					hashRequest.put("StrLocFacilities","");
	    					hashRequest.put("IntLocOrderBy",1);
	    					hashRequest.put("IntLocSkipPage","0");
	    					hashRequest.put("IntLocPaging","30");
	    					hashRequest.put("IntLocExploreType","0");
	    					hashRequest.put("StrLocSearchTerm",listDataChildinit.get(listDataHeader.get(groupPosition)).get(childPosition).getSearchText());
	    				
	    					//0=normal 1=theme
	    					if(strCallFrom.equalsIgnoreCase("Home"))
	    		        	{
	    						hashRequest.put("IntLocSigFlag","0");
	    		   	    		hashRequest.put("StrLocSearchType",listDataChildinit.get(listDataHeader.get(groupPosition)).get(childPosition).getSearchType());
	    		        	}
	    		        	else if(strCallFrom.equalsIgnoreCase("TenDish"))
	    		        	{
	    		        		hashRequest.put("IntLocSigFlag","1");
			   	    			hashRequest.put("StrLocSearchType","0");
			   	    			//set search layout dish search only
			   	    			INT_LAYOUT_TYPE=INT_DISH_LST;
			   	    			INT_SEARCH_TYPE=INT_SEARCH_ALL;
	    		        	}
	    		        	hashRequest.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
	    	        	}
	    			        	
			        	
			        		
			        	// The entry's search item goes with the task only so it can be written
			        	// back into the search history afterwards.
			        	ClsAsyncCallGetDishesByFilterSearch task=new ClsAsyncCallGetDishesByFilterSearch(listDataChildinit.get(listDataHeader.get(groupPosition)).get(childPosition).getSearchItem());
			        	try{
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashRequest);
			        	}catch(Exception e)
			        	{
			        		e.printStackTrace();
			        	}
    				}
    			}
    			return false;
    		}
        });
		
		// Each listener acts only when its button becomes checked; the call for a button being
		// unchecked is ignored.
		rbtn_search_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					INT_SEARCH_TYPE=INT_SEARCH_ALL;
					INT_LAYOUT_TYPE=INT_DISH_LST;
				}
			}
		});
		
		rbtn_search_cuisine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					INT_SEARCH_TYPE=INT_SEARCH_CUISINE;
					INT_LAYOUT_TYPE=INT_REST_LST;
				}
			}
		});
		
		rbtn_search_dish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					INT_SEARCH_TYPE=INT_SEARCH_DISH;
					INT_LAYOUT_TYPE=INT_DISH_LST;
				}
			}
		});
		
		rbtn_search_loc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					INT_SEARCH_TYPE=INT_SEARCH_LOCATION;
					INT_LAYOUT_TYPE=INT_REST_LST;
				}
			}
		});
		
		rbtn_search_rest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					INT_SEARCH_TYPE=INT_SEARCH_REST;
					INT_LAYOUT_TYPE=INT_REST_LST;
				}
			}
		});
		
		setupSearchView();
		mkeyutil.setupUI(v);
		return v;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The keyboard is hidden on pause, and again on every show or hide in onHiddenChanged.
		mkeyutil.hideSoftKeyboard(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Only ever set, never cleared, in this class; the tasks' onPostExecute methods read it.
		bool_isDetached=true;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mkeyutil.hideSoftKeyboard(getActivity());
		if(hidden)
		{
			// Clearing the query with submit false fires onQueryTextChange with an empty string.
			// Unless bool_isSelected is set, that empties the suggestion list.
			mSearchView.setQuery("",false);
			mSearchView.clearFocus();
		}
	}
	
	/*
     * Preparing the list data
     */
    private void prepareListData() {
        // Shows placeholders until the history fetch answers. The one placeholder list is put
        // under both titles in both maps. Until ClsAsyncCallGetSearchHistory replaces the maps, an
        // edit to one group's list therefore shows in the other group as well.
        listDataHeader = new ArrayList<String>();
        listDataChildinit = new HashMap<String, List<SearchHistory>>();
        listDataChild = new HashMap<String, List<SearchHistory>>();
 
        // Adding header data
        listDataHeader.add("History");
        listDataHeader.add("Popular Search");
 
        // Adding child data
        List<SearchHistory> history =new ArrayList<SearchHistory>();
        
        // fill history as no record found
        SearchHistory objsh=new SearchHistory();
        objsh.setSearchText(getResources().getString(R.string.txt_lst_no_record));
        objsh.setSearchItem(getResources().getString(R.string.txt_lst_no_record));
        objsh.setSearchType("0");
        
        history.add(objsh);
        
        listDataChild.put(listDataHeader.get(0), history); // Header, Child data
        listDataChild.put(listDataHeader.get(1), history); // Header, Child data
        listDataChildinit.put(listDataHeader.get(0), history);
        listDataChildinit.put(listDataHeader.get(1), history);
        
        
        //async call to get search history from server
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// The fetch is keyed by the customer id and city id from the session. Its onPostExecute
		// rebuilds both maps and the list adapter.
		requestMap.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
		requestMap.put("IntLocCityId",objSessionManager.getCityId());
		ClsAsyncCallGetSearchHistory task=new ClsAsyncCallGetSearchHistory();
		
		try{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestMap);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

    }
	
	/**
     * Sets up the search view
     */
    private void setupSearchView() {
        // Keeps the query field open instead of collapsing it to an icon. The submit button is
        // hidden, so a query is submitted through the keyboard action, which reaches
        // onQueryTextSubmit.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setQueryHint("Search Dish/Cuisine/Restaurant/Location");
        // jsuggarr is empty at this point, so the first adapter has no rows; each suggestion
        // response installs a new adapter.
        MatrixCursor cursor = getCursor(jsuggarr);
        suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);
        mSearchView.setSuggestionsAdapter(suggestionsAdapter);
        suggestionsAdapter.notifyDataSetChanged();
    }
	
	
	/**
     * Gets cursor.
     *
     * @return the cursor
     */
    private MatrixCursor getCursor(ArrayList<ClsSearchSuggestions> jarr) {
        // Builds one row per suggestion, with the row index as _id and the suggestion's search
        // item as term. An empty list yields a cursor that has both columns and no rows.
        String[] columns = new String[]{COLUMN_ID, COLUMN_TERM};
        Object[] row = new Object[]{0, DEFAULT};

        MatrixCursor cursor = new MatrixCursor(columns);

        for (int i = 0; i < jarr.size(); ++i) {
            row[0] = i;
            row[1] = jarr.get(i).getSearchItem();
            // addRow copies the array's values into the cursor, so one row array serves every
            // row. DEFAULT never reaches a row because both slots are overwritten first.
            cursor.addRow(row);
        }
        return cursor;
    }
    
    /**
     * Draws suggestion rows from a cursor and reads each row's details from the parallel mObjects
     * list, matched by cursor position. The cursor and the list must therefore come from the same
     * getCursor call. Rows handle their own taps through onClick.
     */
    private class SuggestAdapter extends CursorAdapter implements View.OnClickListener{
        /**
         * The caller's list is stored directly. The field jsuggarr is reassigned for new results,
         * so this adapter keeps the list it was built with.
         */
        private final ArrayList<ClsSearchSuggestions> mObjects;
        private final LayoutInflater mInflater;
        private TextView tvSearchTerm;
        private ImageView iv_search_sugg_icon;
		        /**
         * Instantiates a new suggest adapter.
         *
         * @param context  the context
         * @param cursor   the cursor
         * @param jsugg the objects
         */
        public SuggestAdapter(Context context, Cursor cursor, ArrayList<ClsSearchSuggestions> jsugg) {
            // The flags value 0 turns off the adapter's automatic requery and content observing.
            super(context, cursor, 0);
            this.mObjects = jsugg;

            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            
        }
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            final View view = mInflater
                    .inflate(R.layout.list_item_search_sugg, parent, false);
            // These fields only point at the most recently inflated row, so bindView looks the
            // views up again on the view it is given.
            tvSearchTerm = (TextView) view.findViewById(R.id.txtName);
            iv_search_sugg_icon=(ImageView) view.findViewById(R.id.iv_search_sugg_icon);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
        	
        	tvSearchTerm = (TextView) view.findViewById(R.id.txtName);
            iv_search_sugg_icon=(ImageView) view.findViewById(R.id.iv_search_sugg_icon);
            
            // The cursor position equals the index into mObjects because getCursor wrote the rows
            // in list order.
            final int position = cursor.getPosition();
            // Only the upper bound is checked, since cursor positions start at 0.
            if(cursorInBounds(position)) {
            	{
	            	String sugg=mObjects.get(position).getSearchItem();	
	            	tvSearchTerm.setText(sugg);
	            	try{
	            		// Types 1 to 6 pick the dish, restaurant, cuisine, location, area and
	            		// person icons, and any other number falls back to the dish icon. A
	            		// non-numeric or null type throws NumberFormatException, which leaves
	            		// whatever icon the layout or a reused row already shows.
	            		if(Integer.valueOf(mObjects.get(position).getType())==1)
	            		{
	            			//set dish icon
	            			iv_search_sugg_icon.setImageResource(R.drawable.search_dish_hdpi);
	            		}
	            		else if(Integer.valueOf(mObjects.get(position).getType())==2)
	            		{
	            			//set rest icon
	            			iv_search_sugg_icon.setImageResource(R.drawable.search_rest_hdpi);
	            		}
	            		else if(Integer.valueOf(mObjects.get(position).getType())==3)
	            		{
	            			//set cuisine icon
	            			iv_search_sugg_icon.setImageResource(R.drawable.search_cuisine_hdpi);
	            		}
	            		else if(Integer.valueOf(mObjects.get(position).getType())==4)
	            		{
	            			//set loc icon
	            			iv_search_sugg_icon.setImageResource(R.drawable.search_location_hdpi);
	            		}
	            		else if(Integer.valueOf(mObjects.get(position).getType())==5)
	            		{
	            			//set area icon
	            			iv_search_sugg_icon.setImageResource(R.drawable.search_marshal_hdpi);
	            		}
	            		else if(Integer.valueOf(mObjects.get(position).getType())==6)
	            		{
	            			//set person icon
	            			iv_search_sugg_icon.setImageResource(R.drawable.search_person_hdpi);
	            		}
	            		else
	            		{
	            			//set dish icon
	            			iv_search_sugg_icon.setImageResource(R.drawable.search_dish_hdpi);
	            		}
	            	}catch(NumberFormatException e)
	            	{
	            		e.printStackTrace();
	            	}
	                // The position is stored as an Integer tag, which onClick casts back; the row
	                // itself handles the tap.
	                view.setTag(position);
	                view.setOnClickListener(this);
            	}
            }
        }

        private boolean cursorInBounds(int position) {
            return position < mObjects.size();
        }

		@Override
		public void onClick(View v) {
			// A tap runs a full search at once: it copies the row into the query, moves the row to
			// the front of the history group and starts ClsAsyncCallGetDishesByFilterSearch,
			// without waiting for a submit.
			int position=(Integer) v.getTag();
			if(cursorInBounds(position)) {
            	{
	            	String newText=mObjects.get(position).getSearchItem();
	            	String newTxtType= mObjects.get(position).getSearchText();
	            	String type=mObjects.get(position).getType();
	            	try{
	            		INT_SEARCH_TYPE=Integer.parseInt(type);
	            	}catch(NumberFormatException e)
	            	{
	            		// keep the current search type, as a submitted search does
	            		e.printStackTrace();
	            		type=INT_SEARCH_TYPE+"";
	            	}
            		
	            	// Uses the same type-to-layout mapping as the history child click, but no
	            	// radio button is checked here.
	            	if(INT_SEARCH_TYPE==INT_SEARCH_ALL)
    				{
    					INT_LAYOUT_TYPE=INT_DISH_LST;
    				}
    				else if(INT_SEARCH_TYPE==INT_SEARCH_CUISINE)
    				{
    					INT_LAYOUT_TYPE=INT_REST_LST;
    				}
    				else if(INT_SEARCH_TYPE==INT_SEARCH_DISH)
    				{
    					INT_LAYOUT_TYPE=INT_DISH_LST;
    				}
    				else if(INT_SEARCH_TYPE==INT_SEARCH_LOCATION)
    				{
    					INT_LAYOUT_TYPE=INT_REST_LST;
    				}
    				else if(INT_SEARCH_TYPE==INT_SEARCH_REST)
    				{
    					INT_LAYOUT_TYPE=INT_REST_LST;
    				}
    				else
    				{
    					INT_LAYOUT_TYPE=INT_REST_LST;
    				}
            		
	            	String sid=mObjects.get(position).getSearchId();
	            	
	            	// Submit is false, so onQueryTextSubmit does not run; this handler sends the
	            	// search itself below.
	            	mSearchView.setQuery(newText,false);
	            	mSearchView.clearFocus();
	            	
	            	// The new history entry keeps the suggestion's item, text, type and id.
	            	SearchHistory objsh=new SearchHistory();
	            	objsh.setSearchItem(newText);
	            	objsh.setSearchText(newTxtType);
	            	objsh.setSearchType(type);
	            	objsh.setSearchId(sid);
	            	
	    			// move the selected item to the top of the history list
	    			try
	    			{
	    				// With several entries, the first one whose search text matches is removed
	    				// and the new entry goes to index 0, so [A, B, C] with B chosen becomes
	    				// [B, A, C]. A lone placeholder is replaced. A lone real entry gets the
	    				// new one in front unless their texts match. Any exception here is printed
	    				// and the search still goes ahead.
	    				if(listDataChildinit.get(listDataHeader.get(0)).size()>0)
	    				{	
		    				List<SearchHistory> litems=listDataChildinit.get(listDataHeader.get(0));
		    				if(litems.size()!=1)
			    			{	
				    			for(int i=0;i<litems.size();i++)
				    			{
				    				//check if new item present in search list
				    				if(litems.get(i).getSearchText().equals(newTxtType))
				    				{
				    					litems.remove(i);
				    					break;
				    				}
				    			}
				    			//add new item to list
				    			{
				    				litems.add(0, objsh);
				    			}
			    			}
			    			else
		    				{
		    					// check if new item same as list first item
		    					if(litems.get(0).getSearchText().equals(getResources().getString(R.string.txt_lst_no_record)))
		    					{
		    						litems.remove(0);
		    						litems.add(objsh);
		    					}
		    					else if(!litems.get(0).getSearchText().equals(newTxtType))
				    			{
		    						litems.add(0, objsh);
				    			}
		    				}
			    			
	        				listAdapter.notifyDataSetChanged();
	    				}
	    				
	    			}
	    			catch(Exception e)
	    			{
	    				e.printStackTrace();
	    			}
	    			
	    			// The meal-rate limit is cleared before the map reads it, so the rate key
	    			// below sends 0 while the minimum keeps its global value.
	    			ClsGlobalProperties.getInstance().int_avg_meal_rate=0;
	    			HashMap<String, Object> hashRequest=new HashMap<String, Object>();
	    			// Builds the same map as the child-click search, with the suggestion's search
	    			// text as the term and, for Home, its type string as StrLocSearchType.
	    			if(INT_LAYOUT_TYPE==INT_REST_LST)
		        	{
		        		hashRequest = new HashMap<String, Object>();
		        		hashRequest.put("StrLocLatitude",objSessionManager.getDetails("cLatitude"));
		        		hashRequest.put("StrLocLongitude",objSessionManager.getDetails("cLongitude"));
		        		hashRequest.put("IntLocDistance","0");
		        		hashRequest.put("StrLocCity",objSessionManager.getDetails("clatlngCity"));
		        		hashRequest.put("StrLocLocation","");
		        		hashRequest.put("StrLocCountry","");
		        		hashRequest.put("StrLocCuisines","");
		        		hashRequest.put("StrLocCreditCards","");
		        		hashRequest.put("DblLocTime",0.0);
		        		hashRequest.put("IntLocMaxAvgMealRate",ClsGlobalProperties.getInstance().int_avg_meal_rate);
		        		hashRequest.put("IntLocMinAvgMealRate",ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
		        		hashRequest.put("StrLocFacilities","");
		        		hashRequest.put("IntLocOrderBy",1);
		        		hashRequest.put("IntLocSkipPage","0");
		        		hashRequest.put("IntLocPaging","30");
		        		hashRequest.put("StrLocSearchTerm",newTxtType);
		        		
		        		//0=normal 1=theme
		        		if(strCallFrom.equalsIgnoreCase("Home"))
			        	{
		        			hashRequest.put("IntLocSigFlag","0");
		   	        		hashRequest.put("StrLocSearchType",type);
			        	}
			        	else if(strCallFrom.equalsIgnoreCase("TenDish"))
			        	{
			        		hashRequest.put("IntLocSigFlag","1");
		   	        		hashRequest.put("StrLocSearchType","0");
		   	        		
		   	        		INT_LAYOUT_TYPE=INT_DISH_LST;
		   	    			INT_SEARCH_TYPE=INT_SEARCH_ALL;
			        	}
			        	hashRequest.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
		        	}
		        	else
		        	{
		        		hashRequest = new HashMap<String, Object>();
						hashRequest.put("StrLocLatitude",objSessionManager.getDetails("cLatitude"));
						hashRequest.put("StrLocLongitude",objSessionManager.getDetails("cLongitude"));
						hashRequest.put("IntLocDistance","0");
						hashRequest.put("StrLocCity",objSessionManager.getDetails("clatlngCity"));
						hashRequest.put("StrLocLocation","");
						hashRequest.put("StrLocCountry","");
						hashRequest.put("StrLocCuisines","");
						hashRequest.put("StrLocCreditCards","");
						hashRequest.put("DblLocTime",0.0);
						hashRequest.put("IntLocAvgMealRate",ClsGlobalProperties.getInstance().int_avg_meal_rate);
						hashRequest.put("IntLocMinAvgMealRate",ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
						hashRequest.put("StrLocFacilities","");
						hashRequest.put("IntLocOrderBy",1);
						hashRequest.put("IntLocSkipPage","0");
						hashRequest.put("IntLocPaging","30");
						hashRequest.put("IntLocExploreType","0");
						hashRequest.put("StrLocSearchTerm",newTxtType);
						
						//0=normal 1=theme
	   	    			if(strCallFrom.equalsIgnoreCase("Home"))
			        	{
	   	    				hashRequest.put("IntLocSigFlag","0");
	   	    				hashRequest.put("StrLocSearchType",type);
			        	}
			        	else if(strCallFrom.equalsIgnoreCase("TenDish"))
			        	{
			        		hashRequest.put("IntLocSigFlag","1");
	   	    				hashRequest.put("StrLocSearchType","0");
	   	    				
	   	    				INT_LAYOUT_TYPE=INT_DISH_LST;
	   	    				INT_SEARCH_TYPE=INT_SEARCH_ALL;
			        	}
			        	hashRequest.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
		        	}
		        			        	
					// The suggestion's search item goes with the task for the history post. Before
					// Honeycomb, execute is used because executeOnExecutor does not exist there.
					ClsAsyncCallGetDishesByFilterSearch task=new ClsAsyncCallGetDishesByFilterSearch(newText);
					try{
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashRequest);
						else 
							task.execute(hashRequest);
					}catch(Exception e)
		        	{
		        		e.printStackTrace();
		        	}
            	}
			}
			
		}
    }

	/**
	 * A typed search saves a history entry with search id 0 and the current INT_SEARCH_TYPE, then
	 * sets bool_isSelected so suggestions stay quiet until a task clears it. Returning false
	 * leaves the SearchView free to run its default submit handling.
	 */
	@Override
	public boolean onQueryTextSubmit(String newText) {
		// navigate to list of search dishes base on key word
		// make server request and pass data to fm_dishes_listing
		
		SearchHistory objsh=new SearchHistory();
    	objsh.setSearchItem(newText);
    	objsh.setSearchText(newText);
    	objsh.setSearchType(INT_SEARCH_TYPE+"");
    	objsh.setSearchId("0");
		// Applies the same history rule as SuggestAdapter.onClick, matching on the typed text, but
		// without a try block around it.
		if(listDataChildinit.get(listDataHeader.get(0)).size()>0)
		{	
			List<SearchHistory> litems=listDataChildinit.get(listDataHeader.get(0));
			if(litems.size()!=1)
			{	
    			for(int i=0;i<litems.size();i++)
    			{
    				//check if new item present in search list
    				if(litems.get(i).getSearchText().equals(newText))
    				{
    					litems.remove(i);
    					break;
    				}
    			}
    			//add new item to list
    			{
    				litems.add(0, objsh);
    			}
			}
			else
			{
				// check if new item same as list first item
				if(litems.get(0).getSearchText().equals(getResources().getString(R.string.txt_lst_no_record)))
				{
					litems.remove(0);
					litems.add(objsh);
				}
				else if(!litems.get(0).getSearchText().equals(newText))
    			{
					litems.add(0, objsh);
    			}
			}
			
			listAdapter.notifyDataSetChanged();
		}
    	
    	bool_isSelected=true;
    	
    	ClsGlobalProperties.getInstance().int_avg_meal_rate=0;
    	HashMap<String, Object> hashRequest=new HashMap<String, Object>();
    	// Builds the request as the other two search paths do, with the typed text as the term
    	// and, for Home, INT_SEARCH_TYPE as a string.
    	if(INT_LAYOUT_TYPE==INT_REST_LST)
    	{
    		hashRequest = new HashMap<String, Object>();
        	hashRequest.put("StrLocLatitude",objSessionManager.getDetails("cLatitude"));
        	hashRequest.put("StrLocLongitude",objSessionManager.getDetails("cLongitude"));
        	hashRequest.put("IntLocDistance","0");
        	hashRequest.put("StrLocCity",objSessionManager.getDetails("clatlngCity"));
        	hashRequest.put("StrLocLocation","");
        	hashRequest.put("StrLocCountry","");
        	hashRequest.put("StrLocCuisines","");
        	hashRequest.put("StrLocCreditCards","");
        	hashRequest.put("DblLocTime",0.0);
        	hashRequest.put("IntLocMaxAvgMealRate",ClsGlobalProperties.getInstance().int_avg_meal_rate);
        	hashRequest.put("IntLocMinAvgMealRate",ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
        	hashRequest.put("StrLocFacilities","");
        	hashRequest.put("IntLocOrderBy",1);
        	hashRequest.put("IntLocSkipPage","0");
        	hashRequest.put("IntLocPaging","30");
        	hashRequest.put("StrLocSearchTerm",newText);
        	
        	//0=normal 1=theme
        	if(strCallFrom.equalsIgnoreCase("Home"))
        	{
	        	hashRequest.put("IntLocSigFlag","0");
	        	hashRequest.put("StrLocSearchType",INT_SEARCH_TYPE+"");
        	}
        	else if(strCallFrom.equalsIgnoreCase("TenDish"))
        	{
        		hashRequest.put("IntLocSigFlag","1");
        		hashRequest.put("StrLocSearchType","0");
        		//set search layout dish search only
        		INT_LAYOUT_TYPE=INT_DISH_LST;
       			INT_SEARCH_TYPE=INT_SEARCH_ALL;
        	}
        	
        	hashRequest.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
    	}
    	else
    	{
    		hashRequest = new HashMap<String, Object>();
			hashRequest.put("StrLocLatitude",objSessionManager.getDetails("cLatitude"));
			hashRequest.put("StrLocLongitude",objSessionManager.getDetails("cLongitude"));
			hashRequest.put("IntLocDistance","0");
			hashRequest.put("StrLocCity",objSessionManager.getDetails("clatlngCity"));
			hashRequest.put("StrLocLocation","");
			hashRequest.put("StrLocCountry","");
			hashRequest.put("StrLocCuisines","");
			hashRequest.put("StrLocCreditCards","");
			hashRequest.put("DblLocTime",0.0);
			hashRequest.put("IntLocAvgMealRate",ClsGlobalProperties.getInstance().int_avg_meal_rate);
			hashRequest.put("IntLocMinAvgMealRate",ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
			hashRequest.put("StrLocFacilities","");
			hashRequest.put("IntLocOrderBy",1);
			hashRequest.put("IntLocSkipPage","0");
			hashRequest.put("IntLocPaging","30");
			hashRequest.put("IntLocExploreType","0");
			hashRequest.put("StrLocSearchTerm",newText);
			
			//0=normal 1=theme
			if(strCallFrom.equalsIgnoreCase("Home"))
        	{
				hashRequest.put("IntLocSigFlag","0");
				hashRequest.put("StrLocSearchType",INT_SEARCH_TYPE+"");
        	}
        	else if(strCallFrom.equalsIgnoreCase("TenDish"))
        	{
        		hashRequest.put("IntLocSigFlag","1");
				hashRequest.put("StrLocSearchType","0");
				
				INT_LAYOUT_TYPE=INT_DISH_LST;
				INT_SEARCH_TYPE=INT_SEARCH_ALL;
        	}
        	hashRequest.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
    	}
    			        	
		
		// The typed text also serves as the search item recorded in history.
		ClsAsyncCallGetDishesByFilterSearch task=new ClsAsyncCallGetDishesByFilterSearch(newText);
		
		try{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,hashRequest);
		}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
		
		return false;
	}

	/**
	 * Fetches suggestions once at least three characters are typed, so "pi" clears the list and
	 * "piz" sends a request. Shorter input, including the empty query set on hide, installs an
	 * empty adapter. Nothing happens while bool_isSelected is true.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		if(!bool_isSelected)
		{	
			if(!newText.isEmpty() && newText.length()>=3)
			{
				//call to server get restaurant list and display option in suggestion list
				ClsAsyncCallGetDishesByFilter task=new ClsAsyncCallGetDishesByFilter();
				try{
					HashMap<String, Object> requestMap = new HashMap<String, Object>();
		
					// StrLocType is put as the Integer INT_SEARCH_TYPE, not as a string as in the
					// search requests. Up to 25 suggestions are requested from offset 0.
					requestMap.put("StrLocTerm",newText);
					requestMap.put("StrLocCity",objSessionManager.getDetails("clatlngCity"));
					requestMap.put("IntLocSkipCount","0");
					requestMap.put("IntLocTopCount","25");
					if(strCallFrom.equalsIgnoreCase("Home"))
					{	
						requestMap.put("IntLocSigFlag","0");
					}
					else if(strCallFrom.equalsIgnoreCase("TenDish"))
					{
						requestMap.put("IntLocSigFlag","1");
					}
					requestMap.put("StrLocType",INT_SEARCH_TYPE);
					
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestMap);
				}catch(Exception e)
				{
					e.printStackTrace();
				}	
				return true;
			}
			else
			{
				// jarr and jsuggarr are replaced with new lists rather than cleared, so adapters
				// built earlier keep their own lists.
				jarr=new ArrayList<ClsSearchSuggestions>();
				jsuggarr=new ArrayList<ClsSearchSuggestions>();
				try
				{	
					MatrixCursor cursor = getCursor(jsuggarr);
			    	suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);
			        mSearchView.setSuggestionsAdapter(suggestionsAdapter);
			        suggestionsAdapter.notifyDataSetChanged();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * Fetches suggestions for one typed term and shows those whose search item contains it. Each
	 * response replaces the adapter, so when responses arrive out of order, the one that finished
	 * last is shown.
	 */
	public class ClsAsyncCallGetDishesByFilter extends AsyncTask<HashMap<String, Object>, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		/**
		 * Keeps the term this task asked for, so onPostExecute filters by it rather than by the
		 * current query.
		 */
		String newText;
		
		@Override
		protected String doInBackground(final HashMap<String, Object>... clsrest) {
			try
			{
				newText=(String) clsrest[0].get("StrLocTerm");
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// bool_isSelected is read again here, on the worker thread. If a query was submitted
			// after this task started, the task returns the string error instead of calling the
			// server.
			if(!bool_isSelected)
			{	
				return ClsInvokeWS.funPubSta_InvokeGetWS(clsrest[0],"RestaurantSearch/FunPubSuggest");
			}
			else
			{
				return "error";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			if(bool_isDetached)
				return;
			
			// The failure check uses contains for the server error text and treats any reply under
			// three characters as empty. Every failure shows an empty suggestion list.
			if (result.equalsIgnoreCase("Server not responding...")
					|| result.contains("An error has occurred")
					|| result.contains("An error has occurred.")
					|| result.isEmpty()
					|| result.length() < 3) {
				
				jarr=new ArrayList<ClsSearchSuggestions>();
				jsuggarr=new ArrayList<ClsSearchSuggestions>();
				try
				{	
					MatrixCursor cursor = getCursor(jsuggarr);
			    	suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);
			        mSearchView.setSuggestionsAdapter(suggestionsAdapter);
			        suggestionsAdapter.notifyDataSetChanged();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				return;
			}

			jarr=new ArrayList<ClsSearchSuggestions>();
			Gson gson = new Gson();
			
			InputStreamReader isr=null;
			try {
				// The reply is encoded as UTF-8 bytes and read back through a reader with the
				// platform default charset, which on Android is UTF-8.
				isr = new InputStreamReader(new ByteArrayInputStream(
						result.getBytes(StandardCharsets.UTF_8)));
					
			} catch (Exception e1) {
				e1.printStackTrace();
				// could not make input stream reader
			}
			try {
				Type type = new TypeToken<ArrayList<ClsSearchSuggestions>>() {}.getType();
				// If Gson cannot read the body it throws; the exception is caught and jarr stays
				// the empty list made above. A JSON null makes jarr null.
				jarr = gson.fromJson(isr, type);
				
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			// When jarr is null, jsuggarr is not rebuilt, so the previous suggestions are shown
			// again.
			if(jarr!=null)
			{	
				jsuggarr=new ArrayList<ClsSearchSuggestions>();
				for(int i=0;i<jarr.size();i++)
				{
					// Keeps entries whose search item contains the typed term, ignoring case: for
					// the term piz, Pizza is kept and Pasta is dropped.
					if(jarr.get(i).getSearchItem().toLowerCase().contains(newText.toLowerCase()))
						jsuggarr.add(jarr.get(i));
				}
			}
			
			MatrixCursor cursor = getCursor(jsuggarr);
	    	suggestionsAdapter = new SuggestAdapter(getActivity(), cursor, jsuggarr);
	        mSearchView.setSuggestionsAdapter(suggestionsAdapter);
	        suggestionsAdapter.notifyDataSetChanged();
	        
		}
	}
	
	/**
	 * Runs one search behind a progress dialog and opens ClsBottomSearchResultFragment when
	 * results come back. It then records the attempt in the server's search history, with
	 * IntLocResultFlag 1 if results came back and 0 otherwise.
	 */
	public class ClsAsyncCallGetDishesByFilterSearch extends AsyncTask<HashMap<String, Object>, Void, String> {
		
		ProgressDialog dialog;
		/**
		 * Filled in doInBackground from the request map and used afterwards for the history post
		 * and the results fragment's arguments.
		 */
		String newText="";
		String newTxtType="";
		/**
		 * Holds the search item given to the constructor, sent as StrLocSearchItem in the history
		 * post; the no-argument constructor leaves it empty.
		 */
		String str_item="";
		
		public ClsAsyncCallGetDishesByFilterSearch()
		{
			
		}
		
		public ClsAsyncCallGetDishesByFilterSearch(String str_item)
		{
			this.str_item=str_item;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The dialog is created on the UI thread before the request, and each outcome below
			// dismisses it.
			dialog=ClsCustomProgressDialog.ctor(getActivity());
			dialog.show();
		}
		
		@Override
		protected String doInBackground(final HashMap<String, Object>... clsrest) {
			
			try
			{
				// Both values are cast to String, so every request map puts them as Strings: the
				// history post sends the type on, and a tap on a saved search parses it back.
				newText=(String) clsrest[0].get("StrLocSearchTerm");
				newTxtType=(String) clsrest[0].get("StrLocSearchType");
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// INT_LAYOUT_TYPE is read here, when the task runs, to pick either the restaurant
			// endpoint or the advanced dish endpoint.
			if(INT_LAYOUT_TYPE==INT_REST_LST)
        	{	
				return ClsInvokeWS.funPubSta_InvokeGetWS(clsrest[0],"SearchRestaurant/FunPubSearch");
			}
			else
			{
				return ClsInvokeWS.funPubSta_InvokeGetWS(clsrest[0],"RestaurantAdvSearch/FunPubSearchAdv");
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(bool_isDetached)
			{
				return;
			}
			
			// Cleared before any outcome is handled, so typing fetches suggestions again.
			bool_isSelected=false;
			
			// Unlike the suggestion task, this check needs the server error texts to match the
			// whole reply, ignoring case. A reply under three characters also counts as a failure.
			if (result.equalsIgnoreCase("Server not responding...")
					|| result.equalsIgnoreCase("An error has occurred")
					|| result.equalsIgnoreCase("An error has occurred.")
					|| result.isEmpty()
					|| result.length() < 3) {
				
				if(dialog!=null)
				{	
					dialog.dismiss();
				

					ClsCommons.showDialog(getActivity(), getResources()
							.getString(R.string.msg_unable_to_process));
					
					// The failed search is still recorded, with result flag 0.
					HashMap<String, Object> requestMap = new HashMap<String, Object>();
					requestMap.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
					requestMap.put("StrLocSearchText",newText);
					requestMap.put("IntLocSearchType",newTxtType);
					requestMap.put("StrLocSearchItem",str_item);
					requestMap.put("IntLocCityId",objSessionManager.getCityId());
					requestMap.put("IntLocResultFlag","0");
					ClsAsyncCallPostSearchHistory task1=new ClsAsyncCallPostSearchHistory();
					
					try{
						task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,requestMap);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				return;
			}
			
			// Any other reply containing error or Message is treated as a validation error rather
			// than a result list.
			if (result.contains("error")
					|| result.contains("Message")) {// check for error

				if(dialog!=null)
				{	
					dialog.dismiss();
				

					ClsCommons.showDialog(getActivity(), getResources()
							.getString(R.string.error_occurred_validation));
					
					HashMap<String, Object> requestMap = new HashMap<String, Object>();
					requestMap.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
					requestMap.put("StrLocSearchText",newText);
					requestMap.put("IntLocSearchType",newTxtType);
					requestMap.put("StrLocSearchItem",str_item);
					requestMap.put("IntLocCityId",objSessionManager.getCityId());
					requestMap.put("IntLocResultFlag","0");
					ClsAsyncCallPostSearchHistory task1=new ClsAsyncCallPostSearchHistory();
					
					try{
						task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,requestMap);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				return;
			}
			
			Gson gson = new Gson();
			ArrayList<ClsSearchResult> list=null;
			
			InputStreamReader isr=null;
			try {
				isr = new InputStreamReader(new ByteArrayInputStream(
						result.getBytes(StandardCharsets.UTF_8)));
					
			} catch (Exception e1) {
				e1.printStackTrace();
				// could not make input stream reader
			}
			
			try {	
					Type typeDishes = new TypeToken<ArrayList<ClsSearchResult>>() {
							
					}.getType();
					
					// Only the two Gson exceptions are caught. Either one leaves list null, which
					// leads to the empty-data branch below; a JSON null does the same.
					list = gson.fromJson(isr, typeDishes);
				
			} catch (JsonIOException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			
			if(list!=null)
			{	
			
				if(dialog!=null)
				{	
					dialog.dismiss();
				}
					
				// A non-empty list is recorded with result flag 1 and passed to the results
				// fragment. An empty list shows the empty-data message and is recorded with flag
				// 0.
				if(list.size()!=0)
				{
					HashMap<String, Object> requestMap = new HashMap<String, Object>();
					requestMap.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
					requestMap.put("StrLocSearchText",newText);
					requestMap.put("IntLocSearchType",newTxtType);
					requestMap.put("StrLocSearchItem",str_item);
					requestMap.put("IntLocCityId",objSessionManager.getCityId());
					requestMap.put("IntLocResultFlag","1");
					ClsAsyncCallPostSearchHistory task=new ClsAsyncCallPostSearchHistory();
					
					try{
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,requestMap);
						else 
							task.execute(requestMap);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				
					ClsBottomSearchResultFragment objrestd = new ClsBottomSearchResultFragment();
					Bundle b = new Bundle();
					// ClsSearchResult must be Parcelable for putParcelableArrayList. The search
					// and layout types passed are those current when the reply arrives, so a radio
					// change made during the request is what the results screen receives.
					b.putParcelableArrayList("SearchResult",list);
					b.putString("SearchQuery", newText);
					b.putString("SearchType", newTxtType);
					b.putString("SearchFrom", strCallFrom);
					b.putInt("Sequence", intDishSequence);
					b.putInt("search_type", INT_SEARCH_TYPE);
                    b.putInt("layout_type", INT_LAYOUT_TYPE);
					objrestd.setArguments(b);
	
					// reset all filter selections and the average dish price range
        			try{
        				// One try covers all four resets, so an exception in an earlier loop, such
        				// as one on a null list, skips the resets after it. The price range is set
        				// to a minimum of 100 and a maximum of 8000.
        				for(CreditCard obj : ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards())// holds obj of class CreditCard
        				{
        					obj.setSelected(false);
        				}
        				for(Cuisine obj : ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines())// holds obj of class Cuisine
        				{
        					obj.setSelected(false);
        				}
        				for(Facility obj : ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities())// holds obj of class Facility
        				{
        					obj.setSelected(false);
        				}
        				if(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices()!=null)
        				{
        					ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().setMinVal("100");
        					ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().setMaxVal("8000");
        				}
        			}
        			catch(Exception e)
        			{
        				e.printStackTrace();
        			}
					
					
					// The rank filter flag is also cleared before the screen changes.
					ClsGlobalProperties.getInstance().int_global_isByRankFilter=0;
					
					try{
						// The activity swaps in the results fragment; any exception there is only
						// printed.
						ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objrestd);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					ClsCommons.showDialog(getActivity(), getResources()
							.getString(R.string.msg_empty_data));
					
					HashMap<String, Object> requestMap = new HashMap<String, Object>();
					requestMap.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
					requestMap.put("StrLocSearchText",newText);
					requestMap.put("IntLocSearchType",newTxtType);
					requestMap.put("StrLocSearchItem",str_item);
					requestMap.put("IntLocCityId",objSessionManager.getCityId());
					requestMap.put("IntLocResultFlag","0");
					ClsAsyncCallPostSearchHistory task=new ClsAsyncCallPostSearchHistory();
					
					try{
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,requestMap);
						else 
							task.execute(requestMap);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
			}
			else
			{
				// list is null here when parsing failed or the body was JSON null.
				if(dialog!=null)
				{	
					dialog.dismiss();
				

					ClsCommons.showDialog(getActivity(), getResources()
							.getString(R.string.msg_empty_data));
					
					HashMap<String, Object> requestMap = new HashMap<String, Object>();
					requestMap.put("IntLocCustomerId",objSessionManager.getDetails("UserId"));
					requestMap.put("StrLocSearchText",newText);
					requestMap.put("IntLocSearchType",newTxtType);
					requestMap.put("StrLocSearchItem",str_item);
					requestMap.put("IntLocCityId",objSessionManager.getCityId());
					requestMap.put("IntLocResultFlag","0");
					ClsAsyncCallPostSearchHistory task=new ClsAsyncCallPostSearchHistory();
					
					try{
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,requestMap);
						else 
							task.execute(requestMap);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
	        
		}
	}
	
	/**
	 * Posts one search-history record. On completion, if the fragment is still attached, it only
	 * clears bool_isSelected.
	 */
	public class ClsAsyncCallPostSearchHistory extends AsyncTask<HashMap<String, Object>, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(final HashMap<String, Object>... clssp) {
			//post to server
			return ClsInvokeWS.funPubSta_InvokePostWS(clssp[0],"CustomerSearchHistory/PostFunPubInsertUpdateSearchHistory");
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			if(bool_isDetached)
			{
				return;
			}
			
			bool_isSelected=false;
			
			if (result.contains("error")
					|| result.contains("not responding")) {
				
				return;
			}
		}
	}
	
	/**
	 * Posts the given map to the delete-history endpoint; its completion changes no fields.
	 */
	public class ClsAsyncCallPostClearSearchHistory extends AsyncTask<HashMap<String, Object>, Void, String> {
		
		@Override
		protected String doInBackground(final HashMap<String, Object>... clssp) {
			//post to server
			return ClsInvokeWS.funPubSta_InvokePostWS(clssp[0],"DeleteSearchHistory/PostFunPubDeleteSearchHistory");
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			if(bool_isDetached)
			{
				return;
			}
			
			if (result.contains("error")
					|| result.contains("not responding")) {
				
				return;
			}
		}
	}
	
	/**
	 * Loads the customer's history and popular searches, then rebuilds the two-group list from
	 * them, replacing the header list, both maps and the adapter together.
	 */
	public class ClsAsyncCallGetSearchHistory extends AsyncTask<HashMap<String, Object>, Void, String> {
		
		@Override
		protected String doInBackground(final HashMap<String, Object>... clssh) {
			return ClsInvokeWS.funPubSta_InvokeGetWS(clssh[0],"GetCustomerSearchHistory/GetFunPubGetSearchHistory");
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			if(bool_isDetached)
			{
				return;
			}
			
			bool_isSelected=false;
			
			if (result.equalsIgnoreCase("Server not responding...")
					|| result.equalsIgnoreCase("An error has occurred")
					|| result.equalsIgnoreCase("An error has occurred.")
					|| result.isEmpty()
					|| result.length() < 3) {
				
				return;
			}
			
			try {
				ClsGetSearchHistory objhistory = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(
						result.getBytes(StandardCharsets.UTF_8))), ClsGetSearchHistory.class);
				
				if(objhistory!=null)
				{
					// New collections are made rather than edited, which is why each branch below
					// ends by building a new ExpandableListAdapter; the old adapter still holds
					// the placeholder lists.
					listDataHeader = new ArrayList<String>();
					listDataChildinit = new HashMap<String, List<SearchHistory>>();
					listDataChild = new HashMap<String, List<SearchHistory>>();
					listDataHeader.add("History");
					listDataHeader.add("Popular Search");
					
					if(objhistory.getSearchHistory()!=null)
					{
						// There are three cases by history size. No entries shows the placeholder;
						// one to five entries are all shown; more than five shows the first five
						// plus a More row, with the rest held in listDataChild.
						if(objhistory.getSearchHistory().size()==0)
						{
							// no history, fill history as no record found
							List<SearchHistory> history=new ArrayList<SearchHistory>();
							SearchHistory objsh=new SearchHistory();
							objsh.setSearchText(getResources().getString(R.string.txt_lst_no_record));
							objsh.setSearchItem(getResources().getString(R.string.txt_lst_no_record));
							objsh.setSearchType("0");
							history.add(objsh);
							listDataChildinit.put(listDataHeader.get(0), history);
							
							// Popular entries are converted one by one with CopyFromPopularObj,
							// and an empty popular list gets the placeholder.
							if(objhistory.getPopularHistory()!=null)
							{
								if(objhistory.getPopularHistory().size()>0)
								{
									List<SearchHistory> popular=new ArrayList<SearchHistory>();
									for(int i=0;i<objhistory.getPopularHistory().size();i++)
									{
										popular.add(new SearchHistory().CopyFromPopularObj(objhistory.getPopularHistory().get(i)));
									}
									listDataChildinit.put(listDataHeader.get(1), popular);
								}
								else
								{
									List<SearchHistory> popular=new ArrayList<SearchHistory>();
									SearchHistory objpop=new SearchHistory();
									objpop.setSearchText(getResources().getString(R.string.txt_lst_no_record));
									objpop.setSearchItem(getResources().getString(R.string.txt_lst_no_record));
									objpop.setSearchType("0");
									popular.add(objpop);
									listDataChildinit.put(listDataHeader.get(1), popular);
								}
							}
							
							listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChildinit);
							explv.setAdapter(listAdapter);
						}
						else if(objhistory.getSearchHistory().size()>5)
						{
							// show first five items and a "More" option
							List<SearchHistory> firstFive=new ArrayList<SearchHistory>();
							// For eight entries, entries 0 to 4 are shown here and entries 5 to 7
							// go to listDataChild.
							firstFive.add(objhistory.getSearchHistory().get(0));
							firstFive.add(objhistory.getSearchHistory().get(1));
							firstFive.add(objhistory.getSearchHistory().get(2));
							firstFive.add(objhistory.getSearchHistory().get(3));
							firstFive.add(objhistory.getSearchHistory().get(4));
							
							SearchHistory objsh=new SearchHistory();
							objsh.setSearchText("More");
							objsh.setSearchItem("More");
							objsh.setSearchType("0");
							firstFive.add(objsh);
							listDataChildinit.put(listDataHeader.get(0), firstFive);
							
							if(objhistory.getPopularHistory()!=null)
							{
								if(objhistory.getPopularHistory().size()>0)
								{
									List<SearchHistory> popular=new ArrayList<SearchHistory>();
									for(int i=0;i<objhistory.getPopularHistory().size();i++)
									{
										popular.add(new SearchHistory().CopyFromPopularObj(objhistory.getPopularHistory().get(i)));
									}
									listDataChildinit.put(listDataHeader.get(1), popular);
								}
								else
								{
									List<SearchHistory> popular=new ArrayList<SearchHistory>();
									SearchHistory objpop=new SearchHistory();
									objpop.setSearchText(getResources().getString(R.string.txt_lst_no_record));
									objpop.setSearchItem(getResources().getString(R.string.txt_lst_no_record));
									objpop.setSearchType("0");
									popular.add(objpop);
									listDataChildinit.put(listDataHeader.get(1), popular);
								}
							}
							else
							{
								List<SearchHistory> popular=new ArrayList<SearchHistory>();
								SearchHistory objpop=new SearchHistory();
								objpop.setSearchText(getResources().getString(R.string.txt_lst_no_record));
								objpop.setSearchItem(getResources().getString(R.string.txt_lst_no_record));
								objpop.setSearchType("0");
								popular.add(objpop);
								listDataChildinit.put(listDataHeader.get(1), popular);
							}
							
							// remaining items are shown when "More" is clicked
							List<SearchHistory> rest=new ArrayList<SearchHistory>();
							// Removing index 0 five times drops the five entries already shown.
							// The size check above guarantees at least six entries, so at least
							// one remains for More.
							rest.addAll(objhistory.getSearchHistory());
							rest.remove(0);
							rest.remove(0);
							rest.remove(0);
							rest.remove(0);
							rest.remove(0);
							listDataChild.put(listDataHeader.get(0), rest);
							
							listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChildinit);
							explv.setAdapter(listAdapter);
						}
						else
						{
							List<SearchHistory> history=new ArrayList<SearchHistory>();
							// The entries are copied into a new list, so later front insertions do
							// not change the parsed response's own list.
							history.addAll(objhistory.getSearchHistory());
							listDataChildinit.put(listDataHeader.get(0), history);
							
							// The placeholder is stored first and replaced below if a non-empty
							// popular list is present.
							List<SearchHistory> noRecord=new ArrayList<SearchHistory>();
							SearchHistory objsh=new SearchHistory();
							objsh.setSearchText(getResources().getString(R.string.txt_lst_no_record));
							objsh.setSearchItem(getResources().getString(R.string.txt_lst_no_record));
							objsh.setSearchType("0");
							noRecord.add(objsh);
							listDataChildinit.put(listDataHeader.get(1), noRecord);
							
							if(objhistory.getPopularHistory()!=null)
							{
								if(objhistory.getPopularHistory().size()>0)
								{
									List<SearchHistory> popular=new ArrayList<SearchHistory>();
									for(int i=0;i<objhistory.getPopularHistory().size();i++)
									{
										popular.add(new SearchHistory().CopyFromPopularObj(objhistory.getPopularHistory().get(i)));
									}
									listDataChildinit.put(listDataHeader.get(1), popular);
								}
								else
								{
									List<SearchHistory> popular=new ArrayList<SearchHistory>();
									SearchHistory objpop=new SearchHistory();
									objpop.setSearchText(getResources().getString(R.string.txt_lst_no_record));
									objpop.setSearchItem(getResources().getString(R.string.txt_lst_no_record));
									objpop.setSearchType("0");
									popular.add(objpop);
									listDataChildinit.put(listDataHeader.get(1), popular);
								}
							}
							else
							{
								List<SearchHistory> popular=new ArrayList<SearchHistory>();
								SearchHistory objpop=new SearchHistory();
								objpop.setSearchText(getResources().getString(R.string.txt_lst_no_record));
								objpop.setSearchItem(getResources().getString(R.string.txt_lst_no_record));
								objpop.setSearchType("0");
								popular.add(objpop);
								listDataChildinit.put(listDataHeader.get(1), popular);
							}
							
							listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChildinit);
							explv.setAdapter(listAdapter);
						}
					}
				}
			} catch (Exception e) {
				// malformed history response is ignored
			}
		}
	}
}
