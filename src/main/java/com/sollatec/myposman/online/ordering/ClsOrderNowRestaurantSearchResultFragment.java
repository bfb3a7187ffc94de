/*
 * Shows restaurant search results that arrive through the fragment arguments, and loads more of
 * them ten at a time as the list is scrolled to its end. Each page comes from the
 * SearchRestaurant/FunPubSearch call, and ClsAsyncCallGetDishesByFilterSearch either appends it to
 * lst_objSearchRes or replaces that list. The fields loadingMore, bool_isMoreData and
 * bool_refreshed, which the scroll listeners and that task share, control whether a request
 * starts, whether it appends or replaces, and what the footer shows. Tapping a row first runs a
 * delivery-status check, and the menu screen opens only if the check passes. onCreateView installs
 * a plain scroll listener, and onResume then replaces it with one that also pauses image loading.
 */
package com.sollatec.myposman.online.ordering;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsSearchResult;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.feedback.ClsDynamicViewFragment;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.od.ClsODMenuPagerFrag;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsOrderNowRestaurantSearchResultFragment extends Fragment {

	ImageView iv_cross_searched;
	KeyboardUtil mkeyutil;
	TextView tv_searchedText;
	View footerView;
	ImageAdapter iadapter;
	/**
	 * True while another page may still exist. It is cleared when fewer than ten rows are shown,
	 * when a request fails or when a page comes back empty. It is set back to true by any response
	 * that gets past the error checks.
	 */
	boolean bool_isMoreData = true;
	/**
	 * Set in onDetach. onPostExecute checks it so that a reply arriving after detach does not
	 * touch the views.
	 */
	boolean bool_isDetached = false;
	/**
	 * When true as a request starts, the task shows a progress dialog and then replaces the list
	 * instead of appending to it. Both scroll paths set it to false before starting a request, and
	 * onPostExecute resets it.
	 */
	boolean bool_refreshed = false;
	/**
	 * Allows only one page request at a time. The scroll listeners set it before starting the
	 * task, and onPostExecute clears it at its end.
	 */
	boolean loadingMore = false;
	/**
	 * The first page exactly as passed in the arguments. lst_objSearchRes is a separate copy that
	 * grows as pages arrive, and the adapter and click handlers read that copy.
	 */
	ArrayList<ClsSearchResult> objSearchRes;
	String strSearchType = "";
	ArrayList<ClsSearchResult> lst_objSearchRes;
	private SessionManager mSession;
	private Context mContext;
	/**
	 * Delivery area passed in the arguments. Its polygon id goes to the delivery check, and the
	 * object itself goes into the menu bundle as del_area.
	 */
	ClsPolygonDetails obj_currentLocation;
	ListView lv_Restaurant_searchResult;
	DisplayImageOptions options;
	/**
	 * These two flags are handed to PauseOnScrollListener, so images keep loading during a normal
	 * drag but pause during a fling.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	/**
	 * Menu-screen bundle and restaurant id, both set by the item click. Because they are fields,
	 * they keep their values between clicks.
	 */
	Bundle data;
	int int_restID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mkeyutil = new KeyboardUtil(getActivity());
		mSession = new SessionManager(getActivity());
		// Every image state (loading, empty URI, failure) uses the same placeholder. Images are
		// cached in memory and on disk and drawn with a 1-pixel corner radius.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image_hdpi)
				.showImageForEmptyUri(R.drawable.no_image_hdpi)
				.showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.frag_ordernow_restaurantsearchresult, container, false);
		mContext = getActivity();
		mSession = new SessionManager(mContext);
		lv_Restaurant_searchResult = (ListView) rootView
				.findViewById(R.id.lv_Restaurant_searchResult);
		tv_searchedText = (TextView) rootView.findViewById(R.id.tv_searched);
		iv_cross_searched = (ImageView) rootView
				.findViewById(R.id.iv_cross_searched);

		// The footer starts as "Loading..." with its progress bar. It is added before setAdapter,
		// which platform versions before 4.4 require.
		LayoutInflater inflaterFooter = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflaterFooter.inflate(R.layout.listfooter, null, false);
		try {
			((TextView) footerView.findViewById(android.R.id.empty))
					.setText("Loading...");
		} catch (Exception e) {
			e.printStackTrace();
		}
		lv_Restaurant_searchResult.addFooterView(footerView);

		// Arguments are required here: getArguments() returns null for a fragment created without
		// them, and this call would then throw.
		Bundle args = getArguments();
		objSearchRes = args.getParcelableArrayList("SearchResult");
		String SearchQuery = args.getString("SearchQuery");
		strSearchType = args.getString("SearchType");
		obj_currentLocation = (ClsPolygonDetails) args
				.getSerializable("obj_currentLocation");
		// The list and adapter exist only when results were passed in. The copy keeps the argument
		// list unchanged while pages are appended to lst_objSearchRes.
		if (objSearchRes != null) {
			lst_objSearchRes = new ArrayList<ClsSearchResult>();
			lst_objSearchRes.addAll(objSearchRes);
			tv_searchedText.setText(SearchQuery);
			iadapter = new ImageAdapter(lst_objSearchRes,
					getChildFragmentManager());
			lv_Restaurant_searchResult.setAdapter(iadapter);
		}

		lv_Restaurant_searchResult
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// A position equal to the list size is the footer row. For example, with
						// 10 results the footer sits at position 10, and tapping it does nothing.
						if (position >= lst_objSearchRes.size()) {
							return;
						}
						// If the id does not parse, int_restID keeps the value from an earlier
						// click.
						try {
							int_restID = Integer
									.parseInt(lst_objSearchRes.get(position)
											.getRestaurantId());
						} catch (NumberFormatException e1) {
							e1.printStackTrace();
						}

						// The menu bundle is built only for a positive id. It carries the row's
						// fields as strings, and its pledge count is fixed at "0".
						if (int_restID > 0) {
							try {
								data = new Bundle();
								data.putString("pledge_count", "0");
								data.putString("rest_id", lst_objSearchRes.get(
										position).getRestaurantId());
								data.putString("acct_id", lst_objSearchRes
										.get(position).getAccountID());
								data.putString("rest_name", lst_objSearchRes
										.get(position).getRestaurantName());
								data.putString("rest_logo", lst_objSearchRes
										.get(position).getRestaurantLogo());
								data.putString("cuisines", lst_objSearchRes.get(
										position).getCuisinesName());
								data.putString("location", lst_objSearchRes
										.get(position).getLocationName());
								data.putString("city", lst_objSearchRes
										.get(position).getCityName());
								data.putString("min_order", lst_objSearchRes
										.get(position).getMinOrder());
								data.putString("min_time", lst_objSearchRes
										.get(position).getMinTime());
								data.putString("dist", lst_objSearchRes
										.get(position).getDistance());
								data.putSerializable("del_area",
										obj_currentLocation);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// The delivery check sends the restaurant id and the polygon id.
						// ClsGetRestaurantDeliveryList opens the menu only when the reply contains
						// "true".
						try {
							HashMap<String, Object> objHashTable2 = new HashMap<String, Object>();
							objHashTable2.put("IntLocRestaurantId",
									lst_objSearchRes.get(position)
											.getRestaurantId());
							objHashTable2.put("IntLocDeliveryLocationId",
									obj_currentLocation.getPolygonId());
							new ClsGetRestaurantDeliveryList(data)
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											objHashTable2);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// This listener applies only until onResume, where applyScrollListener replaces it with a
		// pause-on-scroll version of the same paging logic.
		lv_Restaurant_searchResult.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer, so 6 results plus the footer gives 7. That
				// is under 10, so the first page was short: paging stops and the footer shows its
				// end text.
				if (totalItemCount < 10) {
					bool_isMoreData = false;
					try {
						TextView txt_NoData = (TextView) footerView
								.findViewById(android.R.id.empty);
						txt_NoData.setText("No more data to be displayed");
						footerView.findViewById(R.id.pbar_footer_load)
								.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				// True when the last visible row is the last item in the list, meaning the footer
				// has scrolled into view.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (!loadingMore) {
						if (!bool_isMoreData) {
							return;
						}
						// Set before the task starts so that the further onScroll callbacks that
						// follow at once do not start a second request.
						loadingMore = true;
						bool_refreshed = false;
						final HashMap<String, Object> objHashTable = new HashMap<String, Object>();
						objHashTable.put("StrLocLatitude",
								mSession.getDetails("cLatitude"));
						objHashTable.put("StrLocLongitude",
								mSession.getDetails("cLongitude"));
						objHashTable.put("IntLocDistance", "0");
						objHashTable.put("StrLocCity",
								mSession.getDetails("clatlngCity"));
						objHashTable.put("StrLocLocation", "");
						objHashTable.put("StrLocCountry", "");
						objHashTable.put("StrLocCuisines", "");
						objHashTable.put("StrLocCreditCards", "");
						objHashTable.put("DblLocTime", 0.0);
						objHashTable.put("IntLocMaxAvgMealRate",
								ClsGlobalProperties.getInstance().int_avg_meal_rate);
						objHashTable.put("IntLocMinAvgMealRate",
								ClsGlobalProperties.getInstance().int_min_avg_meal_rate);
						objHashTable.put("StrLocFacilities", "");
						// The server's sort code is the global filter index plus one, so a filter
						// index of 0 is sent as 1.
						objHashTable.put("IntLocOrderBy",
								ClsGlobalProperties.getInstance().int_global_isByRankFilter + 1);
						// The skip count is the number of rows already loaded. With 20 loaded, the
						// request skips 20 and asks for the next 10 (IntLocPaging).
						objHashTable.put("IntLocSkipPage",
								lst_objSearchRes.size());
						objHashTable.put("IntLocPaging", "10");
						// The search term is read back from the header text that onCreateView
						// filled from SearchQuery.
						objHashTable.put("StrLocSearchTerm", tv_searchedText
								.getText().toString());
						objHashTable.put("StrLocSearchType", strSearchType);
						objHashTable.put("IntLocSigFlag", "0");
						objHashTable.put("IntLocCustomerId",
								mSession.getDetails("UserId"));
						ClsAsyncCallGetDishesByFilterSearch objThreadOnAsync_GetDishesByFilter = new ClsAsyncCallGetDishesByFilterSearch();
						try {
							objThreadOnAsync_GetDishesByFilter
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											objHashTable);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		// Tapping the search text leaves this screen through the host activity's back handling.
		tv_searchedText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The cross icon does the same as tapping the search text.
		iv_cross_searched.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the pause-on-scroll listener is always the active one after the
		// fragment is first shown.
		applyScrollListener();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		bool_isDetached = true;
	}

	/**
	 * Wraps the paging logic in Universal Image Loader's PauseOnScrollListener, which forwards
	 * each scroll event to the inner listener. Unlike the listener from onCreateView, a short list
	 * also hides the whole footer.
	 */
	private void applyScrollListener() {
		lv_Restaurant_searchResult
				.setOnScrollListener(new PauseOnScrollListener(ImageLoader
						.getInstance(), pauseOnScroll, pauseOnFling,
						new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(
									AbsListView absListView, int i) {
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								if (totalItemCount < 10) {
									bool_isMoreData = false;
									try {
										TextView txt_NoData = (TextView) footerView
												.findViewById(android.R.id.empty);
										txt_NoData
												.setText("No more data to be displayed");
										footerView.findViewById(
												R.id.pbar_footer_load)
												.setVisibility(View.GONE);
										// The footer stays in the list but is hidden, so no end
										// text is shown below a short first page.
										footerView
												.setVisibility(View.GONE);
									} catch (Exception e) {
										e.printStackTrace();
									}
									return;
								}
								if (firstVisibleItem + visibleItemCount == totalItemCount) {
									if (!loadingMore) {
										if (!bool_isMoreData) {
											return;
										}
										loadingMore = true;
										final HashMap<String, Object> objHashTable = new HashMap<String, Object>();
										objHashTable.put("StrLocLatitude",
												mSession.getDetails("cLatitude"));
										objHashTable.put(
												"StrLocLongitude",
												mSession.getDetails("cLongitude"));

										objHashTable.put("IntLocDistance", "0");
										objHashTable.put("StrLocCity",
												mSession.getDetails("clatlngCity"));
										objHashTable.put("StrLocLocation", "");
										objHashTable.put("StrLocCountry", "");
										objHashTable.put("StrLocCuisines", "");
										objHashTable.put("StrLocCreditCards", "");
										objHashTable.put("DblLocTime", 0.0);
										objHashTable
												.put("IntLocMaxAvgMealRate",
														ClsGlobalProperties
																.getInstance().int_avg_meal_rate);
										objHashTable
												.put("IntLocMinAvgMealRate",
														ClsGlobalProperties
																.getInstance().int_min_avg_meal_rate);
										objHashTable.put("StrLocFacilities", "");
										objHashTable.put("IntLocOrderBy",
												ClsGlobalProperties
														.getInstance().int_global_isByRankFilter + 1);
										objHashTable.put("IntLocSkipPage",
												lst_objSearchRes.size());
										objHashTable.put("IntLocPaging", "10");
										objHashTable.put("StrLocSearchTerm",
												tv_searchedText.getText()
														.toString());
										objHashTable.put("StrLocSearchType",
												strSearchType);
										objHashTable.put("IntLocSigFlag", "0");
										objHashTable
												.put("IntLocCustomerId",
														mSession.getDetails("UserId"));
										// A scroll-triggered load always appends and never shows
										// the progress dialog.
										bool_refreshed = false;
										ClsAsyncCallGetDishesByFilterSearch objThreadOnAsync_GetDishesByFilter = new ClsAsyncCallGetDishesByFilterSearch();
										try {
											objThreadOnAsync_GetDishesByFilter
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															objHashTable);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}));
	}

	/**
	 * Calls the search service on a background thread, then sorts the reply on the UI thread into
	 * failure, empty page or rows to show. Its last steps clear loadingMore and bool_refreshed.
	 */
	public class ClsAsyncCallGetDishesByFilterSearch extends
			AsyncTask<HashMap<String, Object>, Void, String> {
		ProgressDialog pDialog;
		String newText = "";

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only for a replacing (refresh) load, and paging loads run
			// without it.
			if (bool_refreshed) {
				pDialog=ClsCustomProgressDialog.ctor(getActivity());
				pDialog.show();
			}
		}

		@Override
		protected String doInBackground(HashMap<String, Object>... objHashTable) {

			// Only the first map passed to execute is used, and the reply comes back as raw text.
			String strServerMessage = ClsInvokeWS.funPubSta_InvokeGetWS(
					objHashTable[0], "SearchRestaurant/FunPubSearch");
			return strServerMessage;
		}

		protected void onPostExecute(String result) {
			// The dialog is dismissed before the detach check so it is not left showing after the
			// fragment has gone. If that check returns early, loadingMore is not cleared.
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (bool_isDetached) {
				return;
			}
			// A reply containing "not responding" ends paging and hides the footer, whatever
			// bool_isMoreData was before.
			if (result.contains("not responding")) {
				if (bool_isMoreData) {
					bool_isMoreData = false;
					try {
						TextView txt_NoData = (TextView) footerView
								.findViewById(android.R.id.empty);
						txt_NoData.setText("No more data to be displayed");
						footerView.findViewById(R.id.pbar_footer_load)
								.setVisibility(View.GONE);
						footerView.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					bool_isMoreData = false;
					try {
						TextView txt_NoData = (TextView) footerView
								.findViewById(android.R.id.empty);
						txt_NoData.setText("No more data to be displayed");
						footerView.findViewById(R.id.pbar_footer_load)
								.setVisibility(View.GONE);
						footerView.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (result.contains("error")
					|| result.contains("Forbidden")
					|| result.contains("invalid") || result.length() < 5
					|| result.contains("Message")) {
				if (bool_isMoreData) {
					bool_isMoreData = false;
					try {
						TextView txt_NoData = (TextView) footerView
								.findViewById(android.R.id.empty);
						txt_NoData.setText("No more data to be displayed");
						footerView.findViewById(R.id.pbar_footer_load)
								.setVisibility(View.GONE);
						footerView.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					bool_isMoreData = false;
					try {
						TextView txt_NoData = (TextView) footerView
								.findViewById(android.R.id.empty);
						txt_NoData.setText("No more data to be displayed");
						footerView.findViewById(R.id.pbar_footer_load)
								.setVisibility(View.GONE);
						footerView.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Any other reply is taken as a JSON array of results, and the footer goes back to
				// its loading state.
				bool_isMoreData = true;
				try {
					TextView txt_NoData = (TextView) footerView
							.findViewById(android.R.id.empty);
					txt_NoData.setText("Loading...");
					footerView.findViewById(R.id.pbar_footer_load)
							.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Gson reads the reply from its UTF-8 bytes, and the TypeToken keeps the element
				// type of the list so each item becomes a ClsSearchResult.
				Gson gson = new Gson();
				Reader reader = new InputStreamReader(new ByteArrayInputStream(
						result.getBytes(StandardCharsets.UTF_8)));
				Type type = new TypeToken<ArrayList<ClsSearchResult>>() {
				}.getType();
				ArrayList<ClsSearchResult> lst_list = gson.fromJson(reader, type);
				// A null parse leaves both the list and the footer as they are.
				if (lst_list == null) {
				} else {
					// An empty page shows the no-result dialog and turns paging off.
					if (lst_list.size() == 0) {
						bool_isMoreData = false;
						try {
							TextView txt_NoData = (TextView) footerView
									.findViewById(android.R.id.empty);
							txt_NoData.setText("No more data to be displayed");
							footerView.findViewById(R.id.pbar_footer_load)
									.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
						ClsCommons.showDialog(
								getActivity(),
								getResources().getString(
										R.string.txt_lst_no_result));
					} else {
						// A refresh builds a new list and a new adapter. A paging load appends to
						// the same list object the adapter holds, so notifyDataSetChanged is
						// enough to show the new rows.
						if (bool_refreshed) {
							lst_objSearchRes = new ArrayList<ClsSearchResult>();
							lst_objSearchRes.addAll(lst_list);
							iadapter = new ImageAdapter(lst_objSearchRes,
									getChildFragmentManager());
							lv_Restaurant_searchResult.setAdapter(iadapter);
						} else {
							lst_objSearchRes.addAll(lst_list);
							iadapter.notifyDataSetChanged();
						}
					}
				}
			}
			// Clearing both flags lets the next scroll to the end start another request.
			loadingMore = false;
			bool_refreshed = false;
		}
	}

	/**
	 * Builds one row per restaurant. The list it is given is the same object as lst_objSearchRes,
	 * and getView reads most fields from lst_objSearchRes directly.
	 */
	class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		FragmentManager fmChild;
		private ArrayList<ClsSearchResult> data;
		SessionManager mSession;
		/**
		 * Built from the session's latitude and longitude. It stays null if either value is
		 * missing or not numeric.
		 */
		LatLng objLatLng_source;

		/**
		 * This constructor sets only the inflater and leaves data null.
		 */
		ImageAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		public ImageAdapter(ArrayList<ClsSearchResult> objSearchRes,
				FragmentManager fm) {
			this.data = objSearchRes;
			fmChild = fm;
			mSession = new SessionManager(getActivity());
			inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			try {
				double lat = Double.parseDouble(mSession
						.getDetails("cLatitude"));
				double lng = Double.parseDouble(mSession
						.getDetails("cLongitude"));
				objLatLng_source = new LatLng(lat, lng);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public int getCount() {
			return data.size();
		}

		/**
		 * Returns the position itself, not the result object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * With a single row type, any recycled row can be reused for any position.
		 */
		public int getViewTypeCount() {
			return 1;
		}

		public int getItemViewType(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The new holder is used only when a row is inflated. A recycled row supplies its own
			// holder from its tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ordernow_child_item,
						null);

				// The font is loaded from assets each time a new row is inflated, and it is
				// applied only to the currency label.
				Typeface customFont = Typeface.createFromAsset(
						mContext.getAssets(), "Rupee_Foradian.ttf");
				holder.txt_resto_name = (TextView) convertView
						.findViewById(R.id.txt_resto_name);
				holder.txt_resto_locationcity = (TextView) convertView
						.findViewById(R.id.txt_resto_locationcity);
				holder.txt_minbillcost_and_time = (TextView) convertView
						.findViewById(R.id.txt_minbillcost_and_time);
				holder.txt_cuisines = (TextView) convertView
						.findViewById(R.id.txt_cuisines);
				holder.lbl_rupyeesym = (TextView) convertView
						.findViewById(R.id.lbl_rupyeesym);
				holder.lbl_cuisines = (TextView) convertView
						.findViewById(R.id.lbl_cuisines);
				holder.iv_restaurant_image = (ImageView) convertView
						.findViewById(R.id.iv_restaurant_image);
				holder.btn_restro_feedback = (TextView) convertView
						.findViewById(R.id.btn_restro_feedback);
				holder.txtDistance_frm_curloc = (TextView) convertView
						.findViewById(R.id.txtDistance_frm_curloc);
				holder.txt_min_time = (TextView) convertView
						.findViewById(R.id.txt_min_time);

				// The feedback label is underlined along its whole length so it reads as a link.
				String txt_feedback_text = mContext.getResources().getString(
						R.string.txt_givefeedback);
				SpannableString spanable = new SpannableString(
						txt_feedback_text);
				spanable.setSpan(new UnderlineSpan(), 0, spanable.length(), 0);
				holder.btn_restro_feedback.setText(spanable);
				
				holder.lbl_rupyeesym.setTypeface(customFont);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				if (lst_objSearchRes.get(position).getRestaurantName() != null) {
					holder.txt_resto_name.setText(data.get(position)
							.getRestaurantName());
				}
				if (lst_objSearchRes.get(position).getRestaurantLogo() != null) {
					String murl = data.get(position).getRestaurantLogo();
					try {
						// The image URL is the blob container's URI, a slash, and the logo name
						// from the row. For example, a logo "a.png" becomes "<container
						// URI>/a.png". A parse or storage failure leaves the placeholder image.
						CloudStorageAccount storageAccount = CloudStorageAccount
								.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
						CloudBlobClient blobClient = storageAccount
								.createCloudBlobClient();
						CloudBlobContainer container = blobClient
								.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
						final String bloblUri = container.getUri().toString()
								+ "/" + murl;
						ImageLoader.getInstance().displayImage(bloblUri,
								holder.iv_restaurant_image, options, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Text is set only when the city is present. A missing location gives text that
				// begins with a comma, such as ", CityName".
				String location = "";
				if (lst_objSearchRes.get(position).getLocationName() != null) {
					location = lst_objSearchRes.get(position).getLocationName();
				}
				if (lst_objSearchRes.get(position).getCityName() != null) {
					String city = lst_objSearchRes.get(position).getCityName();
					holder.txt_resto_locationcity.setText(location + ", "
							+ city);
				}
				if (lst_objSearchRes.get(position).getCuisinesName() != null) {
					holder.txt_cuisines.setText(lst_objSearchRes.get(position)
							.getCuisinesName());
				}
				
				// The distance is divided by 1000 and formatted with at most two decimals, so
				// "1500" shows as "1.5 Kms ". A value that is not numeric throws, and the outer
				// catch then skips the rest of this row's binding.
				if (lst_objSearchRes.get(position).getDistance() != null) {
					Double distance = Double.valueOf(lst_objSearchRes.get(position)
							.getDistance());
					double istance_in_km=distance/1000;
					holder.txtDistance_frm_curloc.setText(new DecimalFormat("##.##")
							.format(istance_in_km) + " Kms ");
				}

				if (lst_objSearchRes.get(position).getMinTime() != null) {
					holder.txt_min_time.setText(lst_objSearchRes.get(position)
							.getMinTime() + " Minutes");
				}

				// The minimum order is prefixed with the currency-symbol string resource.
				holder.lbl_rupyeesym
						.setText(mContext.getResources().getString(
								R.string.ruppesymbol)
								+ " "
								+ lst_objSearchRes.get(position).getMinOrder());
				// Saves the row's logo, name, city and id to the session, marks the feedback as
				// not owner-side, and then opens ClsDynamicViewFragment in the main content area.
				holder.btn_restro_feedback
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								mSession.createRestaurantDetailsforfeedbackSession(
										lst_objSearchRes.get(position)
												.getRestaurantLogo(),
										lst_objSearchRes.get(position)
												.getRestaurantName(),
										lst_objSearchRes.get(position)
												.getCityName(),
										lst_objSearchRes.get(position)
												.getRestaurantId(), "002");
								mSession.createOwnersidefeedback("no");
								Fragment fragment = new ClsDynamicViewFragment();
								ClsRestaurantHomeActivity.getMainActivity()
										.funPub_changeNavigationContentFragment(
												fragment);
								
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Holds the row's views, found once per inflated row and reused through the view tag.
	 */
	static class ViewHolder {
		ImageView iv_restaurant_image;
		TextView txt_resto_name;
		TextView txt_resto_locationcity;
		TextView txt_minbillcost_and_time;
		TextView txt_cuisines;
		TextView lbl_rupyeesym;
		TextView lbl_cuisines;
		TextView btn_restro_feedback;
		TextView txtDistance_frm_curloc;
		TextView txt_min_time;

	}
	/**
	 * Checks whether the tapped restaurant delivers to the current area before opening its menu.
	 */
	class ClsGetRestaurantDeliveryList extends AsyncTask<HashMap<String, Object>, Void, String> 
	{
		
		Bundle data;
		ClsGetRestaurantDeliveryList(Bundle bundle)
		{
			data=bundle;
		}
		
		@Override
		protected String doInBackground(HashMap<String, Object>... params) {
			// Sends the restaurant id and the delivery location id, and returns the raw reply
			// text.
			String strServerMessage = ClsInvokeWS
					.funPubSta_InvokeGetWS(params[0],"HDRestaurantListStatus/FunCheckRestaurantDeliveryStatus");
			return strServerMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any reply that contains "true" counts as a pass. Any other reply shows the "not
			// launched in your area" dialog.
			if (result.contains("true"))
			{
				// The menu screen gets the bundle built on click, and nothing opens if no bundle
				// exists.
				if(data!=null)
				{
					Fragment fragment = new ClsODMenuPagerFrag();
					fragment.setArguments(data);
					ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
				}
			}
			else {
				ClsCommons.showDialog(
						mContext,
						"Online ordering is not launched in your area. We have taken your location & will get back to you");
			}
		}
		
	}

}
