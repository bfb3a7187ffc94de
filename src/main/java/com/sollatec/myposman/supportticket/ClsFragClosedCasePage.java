/*
 * Shows the closed support cases in a RecyclerView and pages more of them in from the support-case
 * web service as the user scrolls to the bottom. Each request goes through
 * callWebserviceForTicketList, which builds a parameter map and runs a TicketListAsync; its
 * onPostExecute appends to arylst_ClosedCases, or replaces its contents, and then notifies the
 * adapter. The isPageLoading and isRefreshing flags are shared between the scroll listener,
 * onRefresh and the task, and they decide whether a request may start and which progress indicator
 * it shows. Swipe-to-refresh is handed to the landing fragment, summary filters restart the list
 * from offset zero, and the sort methods reorder the same list in place.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Acts as listener for three sources: row edit clicks from the adapter, the swipe-refresh gesture
 * and the filter selections from the summary fragment.
 */
public class ClsFragClosedCasePage extends Fragment implements ClsClosedCasesRecyclerAdapter.OnEditButtonClickListener,
        SwipeRefreshLayout.OnRefreshListener, ClsFragSummaryDetails.OnSummaryClickListener
{
    private RecyclerView closed_ticket_recycler;
    private ClsClosedCasesRecyclerAdapter adapter;
    private ListView lv_sort_by;
    private ImageButton button;
    private SwipeRefreshLayout swipe_refresh_closecases;
    /**
     * OnEditClick reads a row from arylst_FilterClosedCases only when that list is non-empty, and
     * otherwise from arylst_ClosedCases.
     */
    private ArrayList<SupportTicketItems.ClosedCases> arylst_ClosedCases,arylst_FilterClosedCases=new ArrayList<>();
    private LinearLayoutManager manager;
    /**
     * Serves two purposes: it is the look-ahead used in the bottom-of-list check, and it is the
     * minimum list size before paging happens, so a list of 20 cases never requests another page.
     */
    private int mVisibleThreshold = 30;
    /**
     * Set by onRefresh and consumed by the next TicketListAsync: it forces a record offset of zero
     * and shows the swipe spinner instead of the modal dialog.
     */
    private boolean isRefreshing = false;
    /**
     * True from onPreExecute until onPostExecute, so the scroll listener cannot start a second
     * page while one is in flight.
     */
    private boolean isPageLoading = false;
    /**
     * The product and status filters are sent as StrProductCodes and StrStatusCodes and are kept
     * so that later pages use the same filter.
     */
    private String str_SupportTicketUrl,str_caseCode,str_ProdCode;           //  This string variable set url of web service till method name.
    private ClsFragSupportTicketLanding fragSupportTicketLanding;
    private SessionManager mSession;

    /**
     * Keeps the given list reference itself, so page appends and sorts here change that same list
     * object.
     */
    ClsFragClosedCasePage(ListView lv_sort_by, ViewPager vp_viewpager, ImageButton button, ImageView searchView,
                          String isWhichViewPager, ArrayList<SupportTicketItems.ClosedCases> arylst_ClosedCases,
                          String str_ProdCode,String str_caseCode, ClsFragSupportTicketLanding fragSupportTicketLanding)
    {
        this.button = button;
        this.lv_sort_by = lv_sort_by;
        this.arylst_ClosedCases = arylst_ClosedCases;
        this.str_ProdCode = str_ProdCode;
        this.str_caseCode = str_caseCode;
        this.fragSupportTicketLanding = fragSupportTicketLanding;
    }

    /**
     * A public no-argument constructor is what the framework uses to recreate a fragment; the
     * fields set by the other constructor stay unset in that case.
     */
    public ClsFragClosedCasePage() {}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_cls_frag_closed_case_page, container, false);
        mSession = new SessionManager(getActivity());
        try
        {
            // If reading the session fails, the exception is only logged and the service URL stays
            // null.
            str_SupportTicketUrl = mSession.getOutletDetails("sqlmurl");  // Assigning connection url to variable which is come from session.
        } catch (Exception e) {
            e.printStackTrace();
        }
        closed_ticket_recycler = v.findViewById(R.id.closed_ticket_recycler);
        swipe_refresh_closecases = v.findViewById(R.id.swipe_refresh_closecases);
        swipe_refresh_closecases.setColorSchemeColors(Color.RED);
        try
        {
            // Passing this as the third argument routes row edit clicks to OnEditClick.
            adapter = new ClsClosedCasesRecyclerAdapter(getActivity(), arylst_ClosedCases,this);
            manager = new LinearLayoutManager(getActivity());
            closed_ticket_recycler.setLayoutManager(manager);
            closed_ticket_recycler.setAdapter(adapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        closed_ticket_recycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll closes an open sort-by list.
                if(lv_sort_by.getVisibility()==View.VISIBLE) {
                    lv_sort_by.setVisibility(View.GONE);
                }
                // Scrolling down (dy > 0) slides the button out and scrolling up brings it back;
                // the visibility checks stop the animation from restarting on every scroll event.
                if (dy > 0 && button.getVisibility() == View.VISIBLE)
                {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.out);
                    button.startAnimation(animation);
                    button.setVisibility(View.INVISIBLE);
                }
                else if (dy < 0 && button.getVisibility() != View.VISIBLE)
                {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.in);
                    button.startAnimation(animation);
                    button.setVisibility(View.VISIBLE);
                }
                int visibleItemCount = closed_ticket_recycler.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                // Paging is blocked while the adapter has no items at all, so an empty list
                // never triggers a next-page request, and while a request is still running.
                boolean loading = totalItemCount > 0 ? isPageLoading : true;
                // canScrollVertically(1) is false only when the list is at its bottom edge, so a
                // page is requested only once the user reaches the end.
                if (!recyclerView.canScrollVertically(1) && loading == false)
                {
                    // Example: total 30, visible 8, first visible 22 gives 22 <= 52, which is
                    // true; at the bottom, first plus visible is about equal to total, so this
                    // check passes there.
                    if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + mVisibleThreshold))
                    {
                        try
                        {
                            // The current size is the record offset for the next page, so with 30
                            // cases loaded the request sends IntLocMaxRecordCount 30 and the reply
                            // is appended.
                            if (arylst_ClosedCases!= null && arylst_ClosedCases.size() >= mVisibleThreshold)
                            {
                                // The stored filters are passed on so that the next page keeps the
                                // same product and status selection.
                                if (str_ProdCode.isEmpty() && str_caseCode.isEmpty())
                                    callWebserviceForTicketList(arylst_ClosedCases.size(), str_ProdCode, str_caseCode, false);
                                else
                                {
                                    callWebserviceForTicketList(arylst_ClosedCases.size(), str_ProdCode, str_caseCode, false);
                                }
                                // This runs right after the asynchronous request starts, before
                                // new rows arrive; those rows are shown by the notify in
                                // onPostExecute.
                                adapter.notifyDataSetChanged();
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Swipe gestures arrive in onRefresh below.
        swipe_refresh_closecases.setOnRefreshListener(this);
        return v;
    }

    /**
     * Stores the filters in the fields first, so the scroll listener and the result handling see
     * the same values, then starts a new task with the request map.
     */
    void callWebserviceForTicketList(int intLocMaxRecordCount,String str_ProdCode,String str_caseCode,
                                     boolean isFromSummary)
    {
        this.str_ProdCode = str_ProdCode;
        this.str_caseCode = str_caseCode;
        try
        {
            HashMap<String, Object> map = new HashMap<>();
            // A fixed status value that this closed-cases page always sends.
            int intStatus = 2;
            int intMaxRecordCount = intLocMaxRecordCount;
            int intLocMaxRecordCountZero = 0;

            map.put("IntLocStatus", intStatus);
            // A pending refresh overrides the caller's offset with zero, so the list is requested
            // from its start.
            if (isRefreshing)
                map.put("IntLocMaxRecordCount", intLocMaxRecordCountZero);
            else
                map.put("IntLocMaxRecordCount", intMaxRecordCount);
            // Group and client ids are read fresh from the session on each request.
            map.put("StrLocGroupId", mSession.getOutletDetails("groupid"));
            map.put("StrProductCodes", this.str_ProdCode);
            map.put("StrStatusCodes", this.str_caseCode);
            map.put("StrLocClientId", mSession.getOutletDetails("clientid"));
            // A new task is needed for each call; isFromSummary travels with it to decide between
            // replacing and appending.
            new TicketListAsync(isFromSummary).execute(map);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh()
    {
        // The flag is set before the landing fragment reloads; the next TicketListAsync started on
        // this page is what clears it.
        isRefreshing = true;
        fragSupportTicketLanding.callWebserviceForTicketList(mSession.getOutletDetails("groupid"),mSession.getOutletDetails("clientid"),
                str_ProdCode,str_caseCode,true);
    }

    @Override
    public void OnSummaryCasesFilter(String str_Casecode, String str_Product, boolean isFromSummary)
    {
        // A summary filter always restarts at offset zero, and isFromSummary makes the reply
        // replace the current rows instead of adding to them.
        this.str_caseCode = str_Casecode;
        this.str_ProdCode = str_Product;
        callWebserviceForTicketList(0,str_Product, str_Casecode, isFromSummary);
    }
    @Override
    public void OnEditClick(int menuItemName)
    {
        // Closes the sort-by list before leaving for the details screen.
        if(lv_sort_by.getVisibility()==View.VISIBLE) {
            lv_sort_by.setVisibility(View.GONE);
        }
        ClsFragSupportTicketDetails fragSupportTicketDetails = new ClsFragSupportTicketDetails(fragSupportTicketLanding);
        try {
            Bundle bundle = new Bundle();
            // menuItemName is used as a row position in whichever list is active.
            if (arylst_FilterClosedCases.isEmpty())
                bundle.putString("CASECODE", arylst_ClosedCases.get(menuItemName).getSupportCaseCode());
            else
                bundle.putString("CASECODE", arylst_FilterClosedCases.get(menuItemName).getSupportCaseCode());
            fragSupportTicketDetails.setArguments(bundle);
            // The details fragment replaces the current navigation content through the main
            // activity, carrying the case code in its arguments.
            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragSupportTicketDetails);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs one web request: onPreExecute and onPostExecute run on the UI thread, and only
     * doInBackground runs the network call.
     */
    public class TicketListAsync extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        ProgressDialog dialog;     //  Creating progress dialog objects
        boolean isFromSummary;

        TicketListAsync(boolean isFromSummary)
        {
            this.isFromSummary = isFromSummary;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            isPageLoading = true;
            dialog = new ClsCustomProgressDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            // A refresh shows the swipe spinner and clears the flag so later requests use normal
            // offsets; any other request shows the modal dialog.
            if (isRefreshing)
            {
                swipe_refresh_closecases.setRefreshing(true);
                isRefreshing = false;
            }
            else
                dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            // The whole parameter map is handed to the GET helper together with the endpoint path,
            // and the raw response text is returned.
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(str_SupportTicketUrl, hashMaps[0], "SupportTicket/FunGetSuportCase_GroupWise");
        }

        @Override
        protected void onPostExecute(String str_JsonResult) {
            super.onPostExecute(str_JsonResult);
            // The loading state and indicators are reset before the isAdded check, so paging is
            // not left blocked when the fragment has been detached.
            isPageLoading = false;
            swipe_refresh_closecases.setRefreshing(false);
            if (dialog.isShowing())
                dialog.dismiss();
            // Left before the answer came: the fragment has no context for its strings.
            if (!isAdded())
                return;
            Gson gson = new Gson();
            // Known failure texts are matched before any JSON parsing is tried.
            if (str_JsonResult.equalsIgnoreCase("Server not responding..."))               //  If "funPubSta_InvokeGetWS_SupportTicket" method returned server not responding then this part is calling.
            {
                // Error dialogs appear only while this page is the one the user sees, so a hidden
                // pager page stays silent.
                if (getUserVisibleHint())
                {
                    ClsCommons.showDialog(getActivity(), getResources()
                            .getString(R.string.server_not_responding));      //  Showing Dialog for server not responding.
                }
            } else if (str_JsonResult.contains("An error has occurred.")) {

                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getResources()
                            .getString(R.string.an_error_has_occurred));      //  Showing error message dialog.
                }
            } else {
                // A reply shorter than three characters, such as "{}" of length 2, is treated as
                // invalid and gets the validation dialog.
                if (!str_JsonResult.isEmpty() && str_JsonResult.length() >= 3)     //  Checking the string result is empty or length greater than 2 then this part is calling.
                {
                    try
                    {
                        SupportTicketItems mSupportTicketItems = null;
                        InputStream in = new ByteArrayInputStream(str_JsonResult.getBytes(StandardCharsets.UTF_8));
                        Reader reader = new InputStreamReader(in);

                        // The anonymous TypeToken subclass supplies the full type for Gson to
                        // build from.
                        mSupportTicketItems = gson.fromJson(reader, new TypeToken<SupportTicketItems>()
                        {
                        }.getType());
                        if (mSupportTicketItems != null) {
                            if (mSupportTicketItems.getStatus().equalsIgnoreCase("Error while processing request.")) {
                                ClsCommons.showDialog(getActivity(), mSupportTicketItems.getStatus());
                            } else if (mSupportTicketItems.getStatus().equalsIgnoreCase("Data Not Exists")) {
                                // A "no data" reply changes the list only when a filter is set,
                                // and only a summary request clears it; an unfiltered page past
                                // the end leaves the rows as they are.
                                if (!str_caseCode.isEmpty() || !str_ProdCode.isEmpty())
                                {
                                    if (isFromSummary)
                                        arylst_ClosedCases.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                try
                                {
                                    if (mSupportTicketItems.getClosedCases() != null)
                                    {
                                        ArrayList<SupportTicketItems.ClosedCases> alry_CloseCases = mSupportTicketItems.getClosedCases();
                                        // Summary requests replace the rows and scroll pages
                                        // append, so the same handler serves both.
                                        if (isFromSummary)
                                            arylst_ClosedCases.clear();
                                        arylst_ClosedCases.addAll(alry_CloseCases);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    if (getUserVisibleHint())
                    {
                        ClsCommons.showDialog(getActivity(), getResources()
                                .getString(R.string.error_occurred_validation_1));    //  Showing Dialog for error occurred validation 1.
                    }
                }
            }
        }
    }
    void sortByProductName()
    {
        try
        {
            // Orders by ProductShortName in natural String order, which is case-sensitive; a null
            // name throws, the catch logs it and the adapter is not notified.
            Collections.sort(arylst_ClosedCases, (recentItem1, recentItem2) ->
                    recentItem1.ProductShortName.compareTo(recentItem2.ProductShortName));
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void sortByDate()
    {
        try {
            Collections.sort(arylst_ClosedCases, new Comparator<SupportTicketItems.ClosedCases>() {
                // Each comparator gets its own DateFormat from ClsCommons, and every comparison
                // parses both dates again.
                private final DateFormat f = ClsCommons.getddMMyyyy();

                @Override
                public int compare(SupportTicketItems.ClosedCases o1, SupportTicketItems.ClosedCases o2) {
                    try {
                        // Ascending, so the oldest ReceivedOn comes first; an unparsable date is
                        // rethrown unchecked so that it leaves Collections.sort and reaches the
                        // catch below.
                        return f.parse(o1.getReceivedOn()).compareTo(f.parse(o2.getReceivedOn()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    void sortByDescendingDate()
    {
        try
        {
            Collections.sort(arylst_ClosedCases, new Comparator<SupportTicketItems.ClosedCases>() {
                private final DateFormat f = ClsCommons.getddMMyyyy();

                @Override
                public int compare(SupportTicketItems.ClosedCases o1, SupportTicketItems.ClosedCases o2) {
                    try {
                        // The arguments are swapped compared with sortByDate, so the newest
                        // ReceivedOn comes first.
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
