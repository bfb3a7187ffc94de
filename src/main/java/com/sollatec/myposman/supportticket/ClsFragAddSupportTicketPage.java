/*
 * Shows a list of support cases in a RecyclerView, fills it from a web service page by page, and
 * lets the user sort it, filter it by product, refresh it and open one case's details. Requests
 * start in callWebserviceForTicketList, run in TicketListAsync, and its onPostExecute parses the
 * JSON with Gson and either appends to or replaces arylst_AllCases before notifying the adapter.
 * The flags isRefreshing and isLoadingPage carry state between the scroll listener, the request
 * builder and the task callbacks. onCreateView must run before any fetch, sort or filter, since
 * those use the session, adapter, dialog and swipe view it creates.
 */
package com.sollatec.myposman.supportticket;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Listens for edit clicks from the list adapter, pull-to-refresh gestures from the swipe layout
 * and filter choices from the summary view.
 */
public class ClsFragAddSupportTicketPage extends Fragment implements ClsSupportTIcketRecyclerAdapter.OnEditButtonClickListener, SwipeRefreshLayout.OnRefreshListener, ClsFragSummaryDetails.OnSummaryClickListener {
    private SessionManager mSession;
    private RecyclerView support_ticket_recycler;
    private ClsSupportTIcketRecyclerAdapter adapter;
    /**
     * Comes from the caller and is given to the adapter; fetch results are added to it, summary
     * requests clear it, and the sorts reorder it in place, each followed by notifyDataSetChanged.
     */
    ArrayList<SupportTicketItems.AllCases> arylst_AllCases;
    /**
     * Holds the result of FilterByProduct; while it is non-empty, OnEditClick reads positions from
     * it instead of from the full list.
     */
    ArrayList<SupportTicketItems.AllCases> arylst_FilterAllCases = new ArrayList<>();
    ProgressDialog dialog;
    int pos;
    String groupid;
    ListView lv_sort_by;
    private ImageButton button;
    ImageView iv_sort_supportticket, iv_filter_supportticket;
    String str_SupportTicketUrl;
    LinearLayoutManager manager;
    /**
     * Serves both as the scroll threshold and as the minimum list size before another page is
     * requested, so with fewer than 30 cases loaded no further page is fetched.
     */
    int mVisibleThreshold = 30;
    SwipeRefreshLayout swipe_refresh_allcases;
    /**
     * Set by onRefresh; makes the next request send a record count of 0 and show the swipe spinner
     * instead of the dialog, then onPreExecute clears it.
     */
    private boolean isRefreshing = false;
    /**
     * True from request dispatch until onPostExecute, so scroll events during a fetch cannot start
     * a second page request.
     */
    private boolean isLoadingPage = false;
    CaseFilterItems filterItems;
    /**
     * Product and status codes sent with each request; they are tested with isEmpty, so they must
     * be non-null by the time the scroll listener or a response reads them.
     */
    String str_ProdCode, str_caseCode;
    ClsFragSupportTicketLanding fragSupportTicketLanding;

    /**
     * No-argument constructor for the fragment framework; it leaves every view, list and filter
     * field null.
     */
    public ClsFragAddSupportTicketPage() {
    }

    /**
     * Takes views owned by the host screen, the case list to display, and the landing fragment
     * used for refreshes and for the details screen.
     */
    public ClsFragAddSupportTicketPage(ListView lv_sort_by, ImageView iv_sort_supportticket,
                                          ImageButton button, ImageView iv_filter_supportticket,
                                          String groupid, ArrayList<SupportTicketItems.AllCases> arylst_AllCases
            , CaseFilterItems filterItems, String str_ProdCode, String str_caseCode,ClsFragSupportTicketLanding fragSupportTicketLanding) {
        this.button = button;
        this.iv_sort_supportticket = iv_sort_supportticket;
        this.iv_filter_supportticket = iv_filter_supportticket;
        this.lv_sort_by = lv_sort_by;
        this.groupid = groupid;
        this.arylst_AllCases = arylst_AllCases;
        this.filterItems = filterItems;
        this.str_ProdCode = str_ProdCode;
        this.str_caseCode = str_caseCode;
        this.fragSupportTicketLanding = fragSupportTicketLanding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cls_frag_add_support_ticket_page, container, false);
        mSession = new SessionManager(getActivity());
        try {
            // Base URL for every support ticket request; if the lookup throws, it stays null.
            str_SupportTicketUrl = mSession.getOutletDetails("sqlmurl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new ClsCustomProgressDialog(getActivity());

        swipe_refresh_allcases = view.findViewById(R.id.swipe_refresh_allcases);
        swipe_refresh_allcases.setColorSchemeColors(Color.RED);

        try {
            support_ticket_recycler = view.findViewById(R.id.support_ticket_recycler);
            // Registers this fragment as the edit-click listener, so row taps arrive in
            // OnEditClick.
            adapter = new ClsSupportTIcketRecyclerAdapter(getActivity(), arylst_AllCases,this);
            manager = new LinearLayoutManager(getActivity());
            support_ticket_recycler.setLayoutManager(manager);
            support_ticket_recycler.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On each scroll it hides the sort list, shows or hides the floating button, and requests
        // the next page once the bottom is reached.
        support_ticket_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (lv_sort_by.getVisibility() == View.VISIBLE) {
                    lv_sort_by.setVisibility(View.GONE);
                }
                // Scrolling down (dy > 0) hides the button and scrolling up shows it; the
                // visibility checks stop the animation from restarting on every scroll callback.
                if (dy > 0 && button.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.out);
                    button.startAnimation(animation);
                    button.setVisibility(View.INVISIBLE);
                } else if (dy < 0 && button.getVisibility() != View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.in);
                    button.startAnimation(animation);
                    button.setVisibility(View.VISIBLE);

                }

                int childCount = support_ticket_recycler.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();

                // canScrollVertically(1) is false only when the list cannot move further down,
                // that is, at its end.
                if (!recyclerView.canScrollVertically(1)) {   //1 for down
                    // Example: 40 items, 8 children on screen, first visible at 32 gives 32 <= 62,
                    // so the next page is requested; at the bottom this test almost always passes.
                    if ((totalItemCount - childCount) <= (firstVisibleItem + mVisibleThreshold)) {
                        try {
                            if (arylst_AllCases != null) {
                                // The current size is sent as the record count, for example 30
                                // after the first page; both branches below make the same call.
                                if (arylst_AllCases.size() >= mVisibleThreshold && !isLoadingPage) {
                                    if (str_ProdCode.isEmpty() && str_caseCode.isEmpty()) {
                                        callWebserviceForTicketList(arylst_AllCases.size(), str_ProdCode, str_caseCode,false);
                                    } else {
                                        callWebserviceForTicketList(arylst_AllCases.size(), str_ProdCode, str_caseCode,false);
                                    }
                                    // Notifies right after dispatch, before any data arrives;
                                    // onPostExecute notifies again once the new cases are added.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

        swipe_refresh_allcases.setOnRefreshListener(this);

        return view;
    }

    /**
     * Stores the codes in fields so later scroll pages and the response handler use the same
     * filter, then builds the request map; cnt is replaced by 0 while a refresh is pending.
     */
    public void callWebserviceForTicketList(int cnt, String str_ProdCode, String str_caseCode,boolean isFromSummary) {
        this.str_ProdCode = str_ProdCode;
        this.str_caseCode = str_caseCode;
        try {
            HashMap<String, Object> hashmap = new HashMap<>();
            hashmap.put("IntLocStatus", 0);
            if (isRefreshing)
                hashmap.put("IntLocMaxRecordCount", 0);
            else
                hashmap.put("IntLocMaxRecordCount", cnt);
            hashmap.put("StrLocGroupId", mSession.getOutletDetails("groupid"));
            hashmap.put("StrProductCodes", str_ProdCode);
            hashmap.put("StrStatusCodes", str_caseCode);
            hashmap.put("StrLocClientId", mSession.getOutletDetails("clientid"));
            // Raised before execute and lowered in onPostExecute, closing the window in which a
            // scroll could trigger a duplicate request.
            isLoadingPage = true;
            // A new task is made per call because an AsyncTask instance can execute only once.
            new TicketListAsync(isFromSummary).execute(hashmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isFromSummary decides whether a response replaces the current list or is appended to it.
     */
    public class TicketListAsync extends AsyncTask<HashMap<String, Object>, Void, String> {
        boolean isFromSummary;

        public TicketListAsync(boolean isFromSummary) {
            this.isFromSummary = isFromSummary;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A refresh shows only the swipe spinner and clears the flag here, so later requests
            // show the dialog and send their real count.
            if (isRefreshing) {
                swipe_refresh_allcases.setRefreshing(true);
                isRefreshing = false;
            } else {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        /**
         * Performs the GET request on a background thread and returns the reply text, which
         * onPostExecute checks for known error messages before parsing.
         */
        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(str_SupportTicketUrl, hashMaps[0], "SupportTicket/FunGetSuportCase_GroupWise");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The flag and both indicators are reset before the isAdded check, so they are cleared
            // even when the fragment has left the screen.
            isLoadingPage = false;
            swipe_refresh_allcases.setRefreshing(false);
            if (dialog.isShowing())
                dialog.dismiss();
            // Left before the answer came: the fragment has no context for its strings.
            if (!isAdded())
                return;

            // Replies are classified in order: the exact not-responding text, any reply containing
            // the error text, any reply of at least 3 characters parsed as JSON, otherwise a
            // generic validation error; dialogs appear only while the fragment is visible to the
            // user.
            if (result.equalsIgnoreCase("Server not responding...")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                }
            } else if (result.contains("An error has occurred.")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.an_error_has_occurred));
                }
            } else if (!result.isEmpty() && result.length() >= 3) {
                try {
                    // Gson reads the reply through a reader over its UTF-8 bytes and maps it onto
                    // SupportTicketItems.
                    SupportTicketItems items = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<SupportTicketItems>() {
                            }.getType());
                    if (items != null) {
                        // The status text picks the path: a processing error is shown as-is, "Data
                        // Not Exists" may clear the list, and anything else is treated as data.
                        if (items.getStatus().equalsIgnoreCase("Error while processing request.")) {
                            ClsCommons.showDialog(getActivity(), items.getStatus());
                        } else if (items.getStatus().equalsIgnoreCase("Data Not Exists")) {
                            // With no filter active, an empty reply leaves the list unchanged, for
                            // example when paging past the last case; with a filter from the
                            // summary, the old cases are cleared.
                            if (!str_caseCode.isEmpty() || !str_ProdCode.isEmpty()) {
                                if (isFromSummary)
                                    arylst_AllCases.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            try {
                                if (items.getAllCases() != null) {
                                    ArrayList<SupportTicketItems.AllCases> allCases = items.getAllCases();
                                    // Summary requests replace the list, while paging requests
                                    // append, for example 30 loaded plus a page of 30 gives 60.
                                    if (isFromSummary)
                                        arylst_AllCases.clear();
                                    arylst_AllCases.addAll(allCases);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_1));
                }
            }
        }
    }

    /**
     * The flag is set before delegating to the landing fragment with the group and client ids and
     * the current codes; callWebserviceForTicketList and onPreExecute in this class read it.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        fragSupportTicketLanding.callWebserviceForTicketList(mSession.getOutletDetails("groupid")
                , mSession.getOutletDetails("clientid"),str_ProdCode,str_caseCode,true);
    }

    /**
     * Starts a fresh request with count 0 for the chosen status and product codes, passing
     * isFromSummary through to decide replace or append.
     */
    @Override
    public void OnSummaryCasesFilter(String str_caseCode, String str_ProdCode, boolean isFromSummary) {
            this.str_caseCode = str_caseCode;
            this.str_ProdCode = str_ProdCode;
            callWebserviceForTicketList(0, str_ProdCode, str_caseCode,isFromSummary);
    }

    /**
     * Opens the details screen for the tapped case, passing its code under CASECODE, and swaps it
     * in through the home activity.
     */
    @Override
    public void OnEditClick(int position) {
        if (lv_sort_by.getVisibility() == View.VISIBLE) {
            lv_sort_by.setVisibility(View.GONE);
        }
        this.pos = position;
        ClsFragSupportTicketDetails fragSupportTIcketPage = new ClsFragSupportTicketDetails(fragSupportTicketLanding);
        try {
            Bundle bundle = new Bundle();
            // While a product filter is active the adapter shows the filter list, so the position
            // is looked up there.
            if (arylst_FilterAllCases.isEmpty())
                bundle.putString("CASECODE", (arylst_AllCases.get(position).getSupportCaseCode()));
            else
                bundle.putString("CASECODE", (arylst_FilterAllCases.get(position).getSupportCaseCode()));
            fragSupportTIcketPage.setArguments(bundle);

            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragSupportTIcketPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sorting
    public void sortByProductName() {
        // Sorts by product short name with String.compareTo, which is case-sensitive; if a
        // comparison throws, the exception is printed and the adapter is not notified.
        try {
            Collections.sort(arylst_AllCases, new Comparator<SupportTicketItems.AllCases>() {
                @Override
                public int compare(SupportTicketItems.AllCases o1, SupportTicketItems.AllCases o2) {
                    return o1.ProductShortName.compareTo(o2.ProductShortName);
                }
            });
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sortByCaseType() {
        try {
            //Sorting
            Collections.sort(arylst_AllCases, new Comparator<SupportTicketItems.AllCases>() {
                // Orders cases by SupportStatus text, case-sensitively.
                @Override
                public int compare(SupportTicketItems.AllCases o1, SupportTicketItems.AllCases o2) {
                    return o1.SupportStatus.compareTo(o2.SupportStatus);
                }
            });
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sortByDate() {
        try {
            //Sorting
            Collections.sort(arylst_AllCases, new Comparator<SupportTicketItems.AllCases>() {

                // One DateFormat from ClsCommons is created per sort and reused for every
                // comparison in it.
                private final DateFormat f = ClsCommons.getddMMyyyy();

                @Override
                public int compare(SupportTicketItems.AllCases o1, SupportTicketItems.AllCases o2) {
                    try {
                        return f.parse(o1.getReceivedOn()).compareTo(f.parse(o2.getReceivedOn()));
                    } catch (Exception e) {
                        // A date that fails to parse is wrapped in IllegalArgumentException, which
                        // ends the sort, reaches the outer catch and skips notifyDataSetChanged.
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sortByDescendingDate() {
        try {
            //Sorting
            Collections.sort(arylst_AllCases, new Comparator<SupportTicketItems.AllCases>() {
                private final DateFormat f = ClsCommons.getddMMyyyy();

                @Override
                public int compare(SupportTicketItems.AllCases lhs, SupportTicketItems.AllCases rhs) {
                    try {
                        // Descending order comes from comparing rhs to lhs instead of lhs to rhs.
                        return f.parse(rhs.getReceivedOn()).compareTo(f.parse(lhs.getReceivedOn()));
                    } catch (Exception e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Filter by products
    public void FilterByProduct(String ProdCodes) {
        // Matches each comma-separated code against every case's ProductVersionCode, ignoring
        // case, for example "A,B" keeps cases whose code is A or B; codes are not trimmed, so " B"
        // matches nothing, and a repeated code adds the same case twice.
        try {
            if (!ProdCodes.isEmpty()) {
                arylst_FilterAllCases.clear();
                String[] strprodcode;
                if (ProdCodes.contains(",")) {
                    strprodcode = ProdCodes.split(",");
                } else {
                    strprodcode = new String[1];
                    strprodcode[0] = ProdCodes;
                }
                if (strprodcode.length > 0) {
                    for (int i = 0; i < strprodcode.length; i++) {
                        for (int j = 0; j < arylst_AllCases.size(); j++) {
                            if (strprodcode[i].equalsIgnoreCase(arylst_AllCases.get(j).getProductVersionCode())) {
                                arylst_FilterAllCases.add(arylst_AllCases.get(j));
                            }
                        }
                    }
                }

                try {
                    // A new adapter and layout manager are bound; the scroll listener reads the
                    // manager field, so it picks up the new instance.
                    adapter = new ClsSupportTIcketRecyclerAdapter(getActivity(), arylst_FilterAllCases, this);
                    manager = new LinearLayoutManager(getActivity());
                    support_ticket_recycler.setLayoutManager(manager);
                    support_ticket_recycler.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Empty codes clear the filter and rebind the full list, so OnEditClick goes
                    // back to reading positions from arylst_AllCases.
                    arylst_FilterAllCases.clear();
                    adapter = new ClsSupportTIcketRecyclerAdapter(getActivity(), arylst_AllCases, this);
                    manager = new LinearLayoutManager(getActivity());
                    support_ticket_recycler.setLayoutManager(manager);
                    support_ticket_recycler.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
