/*
 * Lists a group's open support cases in a swipe-refreshable RecyclerView and loads further pages
 * when the list is scrolled to its bottom. The case list comes from the parent landing fragment
 * and is handed to the adapter, so the background task adds server results to that same list and
 * then notifies the adapter. Product and status filter codes are kept in fields so that paging and
 * refreshing reuse the current filter. A summary filter reloads from offset zero and replaces the
 * list, tapping a row opens its details fragment, and the sort methods reorder the shared list in
 * place.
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Acts as the adapter's edit-click listener, the swipe-refresh listener and the summary filter
 * listener, so each of those callbacks lands in this fragment.
 */
public class ClsFragOpenCasePage extends Fragment implements ClsOpenCasesRecyclerAdapter.OnEditButtonClickListener, SwipeRefreshLayout.OnRefreshListener, ClsFragSummaryDetails.OnSummaryClickListener {
    private SessionManager mSession;
    String str_SupportTicketUrl;
    private RecyclerView open_ticket_recycler;
    private ClsOpenCasesRecyclerAdapter adapter;
    LinearLayoutManager manager;
    /**
     * Used by OnEditClick only when it has entries; otherwise taps are resolved against
     * arylst_OpenCases.
     */
    ArrayList<SupportTicketItems.OpenCases> arylst_FilterOpenCases = new ArrayList<>();
    /**
     * Serves twice in the scroll listener: as the look-ahead added to the first visible position,
     * and as the minimum number of loaded cases needed before another page is requested.
     */
    int mVisibleThreshold = 30;
    int pos;
    String str_ProdCode = "", str_caseCode = "";
    /**
     * Set by onRefresh and read by callWebserviceForTicketList and onPreExecute, which clears it
     * again once the refresh spinner is shown.
     */
    private boolean isRefresing = false;
    /**
     * Set before a page request starts and cleared in onPostExecute, so that scroll events
     * arriving mid-request don't start a second page load.
     */
    private boolean isLoadingPage = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageButton button;
    ImageView iv_filter_supportticket;
    ListView lv_sort_by;
    String groupid;
    ArrayList<SupportTicketItems.OpenCases> arylst_OpenCases;
    ClsFragSupportTicketLanding fragSupportTicketLanding;

    public ClsFragOpenCasePage() {
    }

    /**
     * The sort list, floating button and filter icon are views owned by the parent, and this
     * fragment only hides or shows them; the case list is shared with the parent and with the
     * adapter.
     */
    public ClsFragOpenCasePage(ListView lv_sort_by, ImageButton button, ImageView iv_filter_supportticket, String groupid, ArrayList<SupportTicketItems.OpenCases> arylst_OpenCases, String str_ProdCode, String str_caseCode, ClsFragSupportTicketLanding fragSupportTicketLanding) {
        this.button = button;
        this.iv_filter_supportticket = iv_filter_supportticket;
        this.lv_sort_by = lv_sort_by;
        this.groupid = groupid;
        this.arylst_OpenCases = arylst_OpenCases;
        this.str_ProdCode = str_ProdCode;
        this.str_caseCode = str_caseCode;
        this.fragSupportTicketLanding = fragSupportTicketLanding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cls_frag_open_case_page, container, false);
        mSession = new SessionManager(getActivity());
        try {
            // On failure the URL stays null, and later requests are made with that null base URL.
            str_SupportTicketUrl = mSession.getOutletDetails("sqlmurl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        open_ticket_recycler = view.findViewById(R.id.open_ticket_recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_opencases);
        swipeRefreshLayout.setColorSchemeColors(Color.RED);

        try {
            adapter = new ClsOpenCasesRecyclerAdapter(getActivity(), arylst_OpenCases, ClsFragOpenCasePage.this);
            manager = new LinearLayoutManager(getActivity());
            open_ticket_recycler.setLayoutManager(manager);
            open_ticket_recycler.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        open_ticket_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll closes an open sort-by list.
                if (lv_sort_by.getVisibility() == View.VISIBLE) {
                    lv_sort_by.setVisibility(View.GONE);
                }

                // Scrolling down (positive dy) hides the floating button and scrolling up shows it
                // again; the visibility checks stop the animation from restarting on every scroll
                // event.
                if (dy > 0) {
                    if (ClsFragOpenCasePage.this.button.getVisibility() == View.VISIBLE) {
                        //hide the button
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.out);
                        ClsFragOpenCasePage.this.button.startAnimation(anim);
                        ClsFragOpenCasePage.this.button.setVisibility(View.INVISIBLE);
                    }
                } else if (dy < 0) {
                    if (ClsFragOpenCasePage.this.button.getVisibility() != View.VISIBLE) {
                        //show the button
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.in);
                        ClsFragOpenCasePage.this.button.startAnimation(anim);
                        ClsFragOpenCasePage.this.button.setVisibility(View.VISIBLE);
                    }
                }
                int totalItemCount, visibleItemCount;
                visibleItemCount = open_ticket_recycler.getChildCount();
                totalItemCount = manager.getItemCount();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();

                boolean isAtBottom = !recyclerView.canScrollVertically(1);
                // True only when the adapter holds no items, so no page load is tried on an empty
                // list.
                boolean itemCountLessThanMax = !(totalItemCount > 0);
                // load the next page once the list is scrolled to the bottom
                if (isAtBottom && !itemCountLessThanMax) {
                    // Example: with 30 items loaded, 8 child views and the first visible position
                    // at 22, 30 - 8 = 22 is at most 22 + 30 = 52, so the next page is requested.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + mVisibleThreshold)) {
                        try {
                            // A list shorter than the threshold means the first page wasn't full,
                            // so no further page is fetched.
                            if (arylst_OpenCases != null && arylst_OpenCases.size() >= mVisibleThreshold && !isLoadingPage) {
                                try {
                                    if (str_ProdCode.isEmpty() && str_caseCode.isEmpty()) {
                                        // The current list size is sent as the record offset, so
                                        // the server returns the cases after those already shown.
                                        callWebserviceForTicketList(arylst_OpenCases.size(), str_ProdCode, str_caseCode, false);
                                    } else {
                                        callWebserviceForTicketList(arylst_OpenCases.size(), str_ProdCode, str_caseCode, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs right after the request is started, before any new data has
                                // arrived; the appended rows are shown by onPostExecute's own
                                // notify.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);

        return view;
    }

    /**
     * Stores the filter codes so later paging and refreshes reuse them. lastid is the number of
     * cases already held and becomes IntLocMaxRecordCount, except while a refresh is pending, when
     * zero is sent instead.
     */
    public void callWebserviceForTicketList(int lastid, String str_ProdCode, String str_caseCode, boolean isFromSummary) {
        this.str_ProdCode = str_ProdCode;
        this.str_caseCode = str_caseCode;
        try {
            HashMap<String, Object> param = new HashMap<>();
            // Status 1 selects open cases for the FunGetSuportCase_GroupWise call.
            param.put("IntLocStatus", 1);

            if (isRefresing)
                param.put("IntLocMaxRecordCount", 0);
            else
                param.put("IntLocMaxRecordCount", lastid);

            param.put("StrLocGroupId", mSession.getOutletDetails("groupid"));
            param.put("StrProductCodes", str_ProdCode);
            param.put("StrStatusCodes", str_caseCode);
            param.put("StrLocClientId", mSession.getOutletDetails("clientid"));

            // Marked before the task starts so that another scroll event can't queue a duplicate
            // page.
            isLoadingPage = true;
            new TicketListAsync(isFromSummary).execute(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        isRefresing = true;
        // The reload itself is made by the landing fragment with the current filters; isRefresing
        // makes the next request from this fragment show the swipe spinner instead of the dialog
        // and send offset zero.
        fragSupportTicketLanding.callWebserviceForTicketList(mSession.getOutletDetails("groupid"), mSession.getOutletDetails("clientid"), str_ProdCode, str_caseCode, true);
    }

    @Override
    public void OnSummaryCasesFilter(String str_caseCode, String str_ProdCode, boolean isFromSummary) {
        this.str_caseCode = str_caseCode;
        this.str_ProdCode = str_ProdCode;
        // Offset zero with isFromSummary true makes onPostExecute clear the list before adding
        // results, so the filter replaces the list rather than appending to it.
        callWebserviceForTicketList(0, str_ProdCode, str_caseCode, isFromSummary);
    }

    @Override
    public void OnEditClick(int position) {

        if (lv_sort_by.getVisibility() == View.VISIBLE) {
            lv_sort_by.setVisibility(View.GONE);
        }

        // Kept in a field; nothing else in this class reads it.
        pos = position;

        ClsFragSupportTicketDetails clsFragSupportTicketDetails = new ClsFragSupportTicketDetails(fragSupportTicketLanding);
        try {
            Bundle bundle = new Bundle();
            // When the filter list has entries, the position indexes into it instead of the main
            // list.
            if (arylst_FilterOpenCases.isEmpty()) {
                bundle.putString("CASECODE", arylst_OpenCases.get(position).getSupportCaseCode());
            } else {
                bundle.putString("CASECODE", arylst_FilterOpenCases.get(position).getSupportCaseCode());
            }
            clsFragSupportTicketDetails.setArguments(bundle);
            // The details fragment gets the case code in its arguments and replaces the current
            // navigation content.
            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(clsFragSupportTicketDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one ticket-list request off the main thread and merges the parsed cases into
     * arylst_OpenCases on the main thread.
     */
    public class TicketListAsync extends AsyncTask<HashMap<String, Object>, Void, String> {
        boolean isFromSummary;
        ProgressDialog dialog;

        TicketListAsync(boolean isFromSummary) {
            this.isFromSummary = isFromSummary;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ClsCustomProgressDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            // A refresh uses the swipe spinner and consumes the refresh flag here, so the next
            // plain page load shows the progress dialog again.
            if (isRefresing) {
                swipeRefreshLayout.setRefreshing(true);
                isRefresing = false;
            } else {
                dialog.show();
            }
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(str_SupportTicketUrl, hashMaps[0], "SupportTicket/FunGetSuportCase_GroupWise");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Loading state and spinners are reset before the isAdded check, so they are released
            // even if the fragment has left.
            isLoadingPage = false;
            swipeRefreshLayout.setRefreshing(false);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Left before the answer came: the fragment has no context for its strings.
            if (!isAdded()) {
                return;
            }

            // These exact strings mark transport and server failures; an error dialog is shown
            // only while the page is visible to the user.
            if (s.equalsIgnoreCase("Server not responding...")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                }
            } else if (s.contains("An error has occurred.")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.an_error_has_occurred));
                }
            } else if (!s.isEmpty() && s.length() >= 3) {
                try {
                    // Parse failures, such as non-JSON text, are caught below and leave the list
                    // unchanged.
                    SupportTicketItems supportTicketItems = new Gson().fromJson(new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8))),
                            new TypeToken<SupportTicketItems>() {
                            }.getType());

                    if (supportTicketItems != null) {
                        if (supportTicketItems.getStatus().equalsIgnoreCase("Error while processing request.")) {
                            ClsCommons.showDialog(getActivity(), supportTicketItems.getStatus());
                        } else if (supportTicketItems.getStatus().equalsIgnoreCase("Data Not Exists")) {
                            if (isFromSummary)
                                arylst_OpenCases.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            try {
                                if (supportTicketItems.getOpenCases() != null) {
                                    ArrayList<SupportTicketItems.OpenCases> arylst_data = supportTicketItems.getOpenCases();
                                    // A summary filter replaces the list; a page load appends to
                                    // it. Example: 30 cases held and 30 returned gives 60 rows.
                                    if (isFromSummary)
                                        arylst_OpenCases.clear();
                                    arylst_OpenCases.addAll(arylst_data);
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
     * Sorts the shared list by product short name in ascending string order; a null name throws,
     * and that is caught, leaving the adapter un-notified.
     */
    public void sortByProductName() {
        try {
            Collections.sort(arylst_OpenCases, (o1, o2) -> o1.ProductShortName.compareTo(o2.ProductShortName));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders by SupportStatus text, so the order is alphabetical by case type.
     */
    public void sortByCaseType() {
        try {
            Collections.sort(arylst_OpenCases, (o1, o2) -> o1.SupportStatus.compareTo(o2.SupportStatus));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sortByDate() {
        try {
            Collections.sort(arylst_OpenCases, new Comparator<SupportTicketItems.OpenCases>() {
                // Each comparator owns its DateFormat instance, so the sort never shares it with
                // other code.
                DateFormat f = ClsCommons.getddMMyyyy();

                @Override
                public int compare(SupportTicketItems.OpenCases o1, SupportTicketItems.OpenCases o2) {
                    try {
                        return f.parse(o1.getReceivedOn()).compareTo(f.parse(o2.getReceivedOn()));
                    } catch (ParseException e) {
                        // compare cannot throw the checked ParseException, so it is wrapped; one
                        // date that cannot be parsed stops the sort, and the outer catch skips the
                        // adapter update.
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as sortByDate with the operands swapped, so the newest ReceivedOn date comes first.
     */
    public void sortByDescendingDate() {
        try {
            Collections.sort(arylst_OpenCases, new Comparator<SupportTicketItems.OpenCases>() {
                DateFormat f = ClsCommons.getddMMyyyy();

                @Override
                public int compare(SupportTicketItems.OpenCases o1, SupportTicketItems.OpenCases o2) {
                    try {
                        // Comparing o2 to o1 reverses the order: if o1 is dated the 1st and o2 the
                        // 5th, the result is positive and o2 sorts ahead.
                        return f.parse(o2.getReceivedOn()).compareTo(f.parse(o1.getReceivedOn()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
