/*
 * Lists nearby restaurants for feedback and loads them page by page from a web service, with a
 * search box that filters the list by restaurant name. onCreateView sends the first request with
 * an offset of zero. After that, the scroll listener asks for the next page each time the last
 * row, footer included, comes into view, and it passes the number of items already held as the
 * offset. ClsNearYouAsyncTask runs each request on the thread pool, then on the UI thread either
 * replaces Arr_objNearYouItem or appends to it. The loadingMore and bool_isMoreData flags are
 * shared by the listener and the task, and they stop overlapping or pointless page requests.
 */
package com.sollatec.myposman.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.adapter.NearYouItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ClsNearYouFrag extends Fragment implements TextWatcher{

	/**
	 * The hosting activity, set in onCreateView, and used for dialogs, inflation, the keyboard
	 * service and each adapter.
	 */
	private Context mContext;
	private SessionManager mSession;
	private NearYouFragAdapter adapter;
	/**
	 * Every item loaded so far across all pages. Its size is the offset for the next page, and the
	 * search filter copies matches from it.
	 */
	private ArrayList<NearYouItem> Arr_objNearYouItem;
    private ListView lv_near_you;
    /**
     * Set to true just before a page request and cleared only when an appended page with items
     * arrives. While it is true, reaching the bottom sends no request.
     */
    private boolean loadingMore = false;
    /**
     * The list footer row. Its text and progress bar show whether more pages are loading or none
     * are left.
     */
    private View footerView;
    /**
     * Set to false by an error, an empty page or a reply that is too short, which stops further
     * page requests. Set to true again by any page with items.
     */
    private boolean bool_isMoreData = true;
    /**
     * The query the adapter was last filtered with, or null while the adapter holds the full list.
     */
    private String strSearchQuery = null;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		
	}


	/**
	 * Builds a new item list holding only the items whose restaurant name contains the typed text,
	 * ignoring case. For example, typing "piz" keeps "Pizza Place" and drops "Grill House". The
	 * list view then shows this copy instead of Arr_objNearYouItem.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Nothing changes when no items are loaded yet: the adapter and strSearchQuery keep their
		// previous values.
		if(!Arr_objNearYouItem.isEmpty())
		{
			// Remembered so that onPostExecute can apply the same filter again after appending a
			// page.
			strSearchQuery = s.toString();
			ArrayList<NearYouItem> parr_objNearYou = new ArrayList<>();
			for(int i=0;i<Arr_objNearYouItem.size();i++)
			{
			
				if(Arr_objNearYouItem.get(i).getRestaurantName().toLowerCase().contains (s.toString().toLowerCase()) )
				{
					parr_objNearYou.add(Arr_objNearYouItem.get(i));
				}
				
				// The adapter is rebuilt and reattached on each pass of the loop, so the one left
				// in place after the last pass holds all the matches.
				adapter = new NearYouFragAdapter(mContext,parr_objNearYou);
				lv_near_you.setAdapter(adapter);
	
				
			}
		}
		
	}


	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View mView = inflater.inflate(R.layout.frag_near_you_feedback, container , false);

		mContext = getActivity();
		mSession = new SessionManager(mContext);
		// A fresh list each time the view is created, so a recreated view starts again at offset
		// zero.
		Arr_objNearYouItem = new ArrayList<>();

		lv_near_you = mView.findViewById(R.id.lv_near_you);                                                     

		EditText edt_search_newsTrack = mView.findViewById(R.id.edt_search_newsTrack);
		edt_search_newsTrack.getBackground().setColorFilter(getResources().getColor(R.color.app_bg_gray), PorterDuff.Mode.SRC_IN);
		// The fragment itself listens to the search box, so typing runs onTextChanged.
		edt_search_newsTrack.addTextChangedListener(this);


		try {
			HashMap<String, Object> parrHm_hashmapNearYou = new HashMap<>();
			parrHm_hashmapNearYou.put("StrLocLattitude", mSession.getDetails("cLatitude"));
			parrHm_hashmapNearYou.put("StrLocLongitude", mSession.getDetails("cLongitude"));
			parrHm_hashmapNearYou.put("IntLocCityId", mSession.getIntDetails("currcityid"));
			// An offset of zero asks for the first page. The task below is built with boolisZero
			// true, so the reply replaces the list, and with the progress dialog shown.
			parrHm_hashmapNearYou.put("IntLocMaxRecordsCount", 0);
			parrHm_hashmapNearYou.put("IntLocCustomerId", mSession.getDetails("UserId"));
			parrHm_hashmapNearYou.put("StrLocChannelCode", "001");

			// executeOnExecutor runs the request on the thread pool, so it does not wait behind
			// other AsyncTasks on the default serial executor.
			new ClsNearYouAsyncTask(true,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,parrHm_hashmapNearYou);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.footerView = inflater1.inflate(R.layout.listfooter,(ViewGroup) null, false);
		// onPostExecute runs on the UI thread only after onCreateView returns, so this footer is
		// in place before the first setAdapter call.
		lv_near_you.addFooterView(footerView);

		// Image loading is paused during flings but not during normal scrolling (pauseOnScroll
		// false, pauseOnFling true), and every scroll event is still passed on to the inner
		// listener.
		lv_near_you.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,true,new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A total of zero means no rows exist yet, so there is nothing to page.
				if (totalItemCount == 0) {
					return;
				}

				// True when the last visible row is the last row, footer included. For example,
				// first 5 plus 6 visible equals a total of 11.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (loadingMore) {
						return;
					} else if(!bool_isMoreData) {
						return;
					}else {
						//Loading More
						loadingMore = true;

						try {
							HashMap<String, Object> parrHm_hashmapNearYou = new HashMap<>();
							parrHm_hashmapNearYou.put("StrLocLattitude",mSession.getDetails("cLatitude"));
							parrHm_hashmapNearYou.put("StrLocLongitude", mSession.getDetails("cLongitude"));
							parrHm_hashmapNearYou.put("IntLocCityId", mSession.getIntDetails("currcityid"));
							// The offset is the number of items loaded so far. With 20 items held,
							// this request sends 20.
							parrHm_hashmapNearYou.put("IntLocMaxRecordsCount", Arr_objNearYouItem.size());
							parrHm_hashmapNearYou.put("IntLocCustomerId", mSession.getDetails("UserId"));
							parrHm_hashmapNearYou.put("StrLocChannelCode", "001");

							// Appends the page without showing a dialog, and a later empty page
							// ends paging quietly.
							new ClsNearYouAsyncTask(false,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,parrHm_hashmapNearYou);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}));

		lv_near_you.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // getView stores each row's item as the view tag. Any failure here, such as a row
                // without an item tag, is swallowed and no navigation happens.
                NearYouItem nearYouItem = (NearYouItem) view.getTag();

                // Stores the chosen restaurant in the session before the feedback screen is
                // swapped in, so that screen can read it.
                mSession.createRestaurantDetailsforfeedbackSession(nearYouItem.getRestaurantLogo(),nearYouItem.getRestaurantName(),nearYouItem.getLocation(),nearYouItem.getRestaurantId(),"001");
                mSession.createOwnersidefeedback("no");
                ClsDynamicViewFragment fragment = new ClsDynamicViewFragment();
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);

            }catch (Exception ignored){


            }
        });


		// Hides the soft keyboard each time the search box gains or loses focus.
		edt_search_newsTrack.setOnFocusChangeListener((v, hasFocus) -> {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            Objects.requireNonNull(imm).hideSoftInputFromWindow(v.getWindowToken(), 0);

        });
		
		return mView;
	}
	/**
	 * Loads a page of nearby restaurants from the web service and
	 * shows it in the list, either replacing or extending the current items.
	 */

	private class ClsNearYouAsyncTask extends
			AsyncTask<HashMap<String, Object>, Void, String> {
		private ProgressDialog dialog;
		/**
		 * True replaces Arr_objNearYouItem and installs a new adapter. False appends to the list.
		 */
		private boolean boolisZero;
		/**
		 * Controls whether the progress dialog is shown, and whether the "nothing found" dialog
		 * can appear when the first load is empty.
		 */
		private boolean boolshowDialog;

		ClsNearYouAsyncTask(boolean boolisZero,boolean boolshowDialog) {
			this.boolisZero = boolisZero;
			this.boolshowDialog = boolshowDialog;
		}

		// can use UI thread here
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is always created, even when it is not shown, so onPostExecute can call
			// isShowing on it without a null check.
			dialog = ClsCustomProgressDialog.ctor(mContext);
			if(boolshowDialog) {
				dialog.show();
			}
		}

		// automatically done on worker thread (separate from UI thread)
		@SafeVarargs
		@Override
		protected final String doInBackground(HashMap<String, Object>... parrHashMap) {

			// Only the first parameter map is sent, and the reply text is returned for
			// onPostExecute.
			return ClsInvokeWS.funPubSta_InvokeGetWS(parrHashMap[0],"FeedbackNearByRestList/FunPubGetNearByRestaurantList");

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (dialog.isShowing())
				dialog.dismiss();
			// The reply is matched against known error texts to choose a message. Each failure
			// branch ends paging and puts the footer into its final "no more" state.
			if (s.equalsIgnoreCase("Server not responding...")) {

				ClsCommons.showDialog(mContext, getString(R.string.server_not_responding));
				bool_isMoreData = false;
				((TextView)footerView.findViewById(android.R.id.empty)).setText("No more restaurants to be displayed");
				footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);

			} else if (s.contains("An error has occurred.")) {

				ClsCommons.showDialog(mContext, getString(R.string.an_error_has_occurred));
				bool_isMoreData = false;
				((TextView)footerView.findViewById(android.R.id.empty)).setText("No more restaurants to be displayed");
				footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);

			}else if (!s.isEmpty() && s.length() >= 3) {

				//Now Passing the Json reply to declared Model classes
				Gson gson = new Gson();

				// Reached only by replies of three or more characters that match neither error
				// text. The reply is parsed as a JSON array of NearYouItem, and a parse failure is
				// only printed, leaving the flags and the footer unchanged.
				try
				{
				
					ArrayList<NearYouItem> arr_objNearYou = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))),new TypeToken<ArrayList<NearYouItem>>() {
					}.getType());
			
					// A page with items suggests more may follow, so the footer shows its loading
					// text and spinner.
					if (!arr_objNearYou.isEmpty()) {
                        bool_isMoreData = true;
						((TextView)footerView.findViewById(android.R.id.empty)).setText("Loading restaurants...");
						footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);

                        if(boolisZero) {

                            // Clearing and refilling keeps the same list object that later pages
                            // append to and that the new adapter wraps.
                            Arr_objNearYouItem.clear();
							Arr_objNearYouItem.addAll(arr_objNearYou);

                            // This adapter wraps the shared list itself. When no filter is active,
                            // adding items and calling notifyDataSetChanged is therefore enough.
                            adapter = new NearYouFragAdapter(mContext, Arr_objNearYouItem);
                            lv_near_you.setAdapter(adapter);
                        }
                        else{
                            Arr_objNearYouItem.addAll(arr_objNearYou);
                            // Allows the scroll listener to request the next page.
                            loadingMore = false;
                            if (strSearchQuery == null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // The adapter holds a filtered copy, so filter again to include the new page.
                                int pos = lv_near_you.getFirstVisiblePosition();
                                onTextChanged(strSearchQuery, 0, 0, 0);
                                // Rebuilding the adapter moves the list back to the top, so the
                                // previous first visible row is restored.
                                lv_near_you.setSelection(pos);
                            }

                        }

					} else {

						// An empty page after items are already loaded is the normal end of
						// paging, so no dialog is shown.
						if(Arr_objNearYouItem != null && Arr_objNearYouItem.size() != 0) {
							bool_isMoreData = false;
							((TextView)footerView.findViewById(android.R.id.empty)).setText("No more restaurants to be displayed");
							footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
							return;
						}

						// Only a first load that comes back empty, while the fragment is visible
						// to the user, shows the validation message.
						if (getUserVisibleHint() && boolshowDialog) {
							ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_1));
						}
						bool_isMoreData = false;
						((TextView)footerView.findViewById(android.R.id.empty)).setText("No more restaurants to be displayed");
						footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
					}
		

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			} else {
				// A reply that is empty or shorter than three characters is treated as no more
				// data.
				bool_isMoreData = false;
				((TextView)footerView.findViewById(android.R.id.empty)).setText("No more restaurants to be displayed");
				footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
			}

		}
	}
}
