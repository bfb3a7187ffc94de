/*
 * Shows a support-ticket screen with four swipeable tabs (Summary, All, Open, Closed) and fills
 * them from a group-wise case query. From this screen the user can sort, filter by product or
 * status, look up one case by its code, or open a new-case form. onCreate starts a background
 * fetch of filter options, onCreateView wires the views and starts the case fetch, and
 * TicketListAsync builds fresh tab fragments from each response. Shared fields carry state between
 * these paths: frgPos, the product and status code builders, filterItems and arylst_ProductFilter.
 * Filter dialogs store the chosen codes and ask the current tab's page to reload, and
 * clickedProductCodes lets pages push their codes back so the dialog check marks match.
 */
package com.sollatec.myposman.supportticket;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.dishcodiaries.SlidingTabLayout;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class ClsFragSupportTicketLanding extends Fragment implements View.OnClickListener, ClsFragNewSupportTicketForm.RefreshSupportCasesListener {

    /**
     * Read in onCreate and onPostExecute, so every outlet value (URL, group, client, outlet name)
     * comes from the same session store.
     */
    private SessionManager mSession;
    /**
     * Base URL for every web service call in this class, read once in onCreate; all three async
     * tasks pass it to ClsInvokeWS.
     */
    private String str_SupportTicketUrl;
    private SlidingTabLayout tabs_support_ticket;
    /**
     * Tab titles in page order; index 0 is Summary, 1 All, 2 Open, 3 Closed, matching the order
     * fragments are added in onPostExecute.
     */
    private ArrayList<String> ary_lst_supporttickets_tabs;
    private ImageView iv_filter_supportticket, iv_sort_supportticket;
    /**
     * The three case lists are replaced on every successful load and are cleared just before a
     * filter asks a page to reload.
     */
    private ArrayList<SupportTicketItems.AllCases> arylst_AllCases;
    private ArrayList<SupportTicketItems.ClosedCases> arylst_ClosedCases;
    private ArrayList<SupportTicketItems.OpenCases> arylst_OpenCases;
    /**
     * Comma-joined product codes of the last "Filter By Product" selection, rebuilt from scratch
     * on each Apply tap.
     */
    private StringBuilder sbProd_code;
    /**
     * Last parsed filter response; reassigned by every FilterByproductAndStatusAsync result and
     * read for the status list, the new-case form and clickedProductCodes.
     */
    private CaseFilterItems filterItems;
    private ViewPager vpager;
    private ImageButton edit_floating_btn;
    /**
     * Index of the tab that sort and filter actions target, 0 to 3. It is written only by the tab
     * colorizer callback, with each position the tab strip asks a colour for.
     */
    private int frgPos;
    /**
     * lv_sort_by is the in-page sort menu that many handlers hide; list_byprod points at the list
     * inside whichever filter dialog was opened last.
     */
    private ListView lv_sort_by, list_byprod;
    /**
     * Product codes sent as StrProductCodes. callWebserviceForTicketList appends to it, while the
     * product dialog replaces it with a new builder.
     */
    private StringBuilder sbProdVersion_code;
    /**
     * Status codes sent as StrStatusCodes; built up the same way as sbProdVersion_code, and
     * replaced by the status dialog.
     */
    private StringBuilder Str_checked_Case;
    /**
     * Page references are kept so the sort and filter handlers can call the page that matches
     * frgPos; they are replaced each time the case list loads.
     */
    private ClsFragAddSupportTicketPage clsFragAddSupportTicketPage;
    private ClsFragOpenCasePage clsFragOpensupportTicketPage;
    private ClsFragClosedCasePage clsFragClosedSupportTicketPage;
    /**
     * One field is shared by all three dialogs, so their Apply and key handlers dismiss whichever
     * dialog was created last.
     */
    private Dialog dialog_selection;
    /**
     * Group id taken from the "GROUP_ID" argument; stays empty when there are no arguments or the
     * key is absent.
     */
    private String str_grpid = "";
    private FilterByProductListAdapter filter_adapter;
    private FilterByCaseStatusListAdapter filterby_case_adapter;
    /**
     * Date-sort direction toggle shared by all tabs; false means the next "By Date" tap calls
     * sortByDate, true means it calls sortByDescendingDate.
     */
    private boolean isDateClick = false;
    /**
     * Product options for the product filter dialog. Only the first filter fetch (code "0") fills
     * this list, so later fetches never replace it and the selection flags on its items persist.
     */
    private ArrayList<CaseFilterItems.ProductFilterDetails> arylst_ProductFilter = new ArrayList<>();
    /**
     * Last applied product and status codes. Each filter dialog reuses the other one's saved value
     * so applying one filter keeps the other in the reload.
     */
    private String str_tempProdVcode = "", str_tempStatuscode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = new SessionManager(getActivity());
        str_SupportTicketUrl = mSession.getOutletDetails("sqlmurl");
        // Filter options are requested before any view exists; until the answer arrives
        // arylst_ProductFilter is empty and the "By product" menu item does nothing.
        callWebserviesForFilter("0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cls_frag_support_ticket_landing, container, false);

        lv_sort_by = rootView.findViewById(R.id.lv_sort_by);
        // requireNonNull throws when the fragment has no arguments; the catch swallows it and
        // str_grpid keeps its empty default.
        try {
            if (Objects.requireNonNull(getArguments()).getString("GROUP_ID") != null) {
                str_grpid = getArguments().getString("GROUP_ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_filter_supportticket = rootView.findViewById(R.id.iv_filter_supportticket);
        iv_sort_supportticket = rootView.findViewById(R.id.iv_sort_supportticket);
        edit_floating_btn = rootView.findViewById(R.id.fab);

        // The action bar's analytics filter icon is a static view shared across screens, so it is
        // hidden here while this screen is shown.
        if (ClsCustomeActionBar.iv_analytics_filter.getVisibility() == View.VISIBLE) {
            ClsCustomeActionBar.iv_analytics_filter.setVisibility(View.GONE);
        }

        iv_filter_supportticket.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter, null));
        iv_sort_supportticket.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_sort, null));
        edit_floating_btn.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_add, null));

        // frgPos is 0 on first creation, so the Summary tab starts with the sort and filter icons
        // invisible. INVISIBLE rather than GONE keeps their layout space.
        if (frgPos == 0) {
            iv_filter_supportticket.setVisibility(View.INVISIBLE);
            iv_sort_supportticket.setVisibility(View.INVISIBLE);
        } else {
            iv_filter_supportticket.setVisibility(View.VISIBLE);
            iv_sort_supportticket.setVisibility(View.VISIBLE);
        }

        // Handles taps on the sort menu: the row's holder gives the menu name, and the matching
        // sort method runs only on the page for frgPos. Summary (0) has no branch.
        lv_sort_by.setOnItemClickListener((parent, view, position, id) -> {
            SortMenuListAdapter.ViewHolders holder = (SortMenuListAdapter.ViewHolders) view.getTag();
            if (holder.items.getMenuName().equalsIgnoreCase("By Product")) {
                try {
                    if (frgPos == 1) {
                        clsFragAddSupportTicketPage.sortByProductName();
                    }
                    if (frgPos == 2) {
                        clsFragOpensupportTicketPage.sortByProductName();
                    }
                    if (frgPos == 3) {
                        clsFragClosedSupportTicketPage.sortByProductName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder.items.getMenuName().equalsIgnoreCase("By Status")) {
                try {
                    if (frgPos == 1) {
                        clsFragAddSupportTicketPage.sortByCaseType();
                    }
                    if (frgPos == 2) {
                        clsFragOpensupportTicketPage.sortByCaseType();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder.items.getMenuName().equalsIgnoreCase("By Date")) {
                // Toggles between descending and ascending date order
                if (isDateClick) {
                    if (frgPos == 1) {
                        clsFragAddSupportTicketPage.sortByDescendingDate();
                    }
                    if (frgPos == 2) {
                        clsFragOpensupportTicketPage.sortByDescendingDate();
                    }
                    if (frgPos == 3) {
                        clsFragClosedSupportTicketPage.sortByDescendingDate();
                    }
                    isDateClick = false;
                } else {
                    if (frgPos == 1) {
                        clsFragAddSupportTicketPage.sortByDate();
                    }
                    if (frgPos == 2) {
                        clsFragOpensupportTicketPage.sortByDate();
                    }
                    if (frgPos == 3) {
                        clsFragClosedSupportTicketPage.sortByDate();
                    }
                    isDateClick = true;
                }
            }
            // The menu closes after any choice, including a name that matches none of the three
            // branches.
            lv_sort_by.setVisibility(View.GONE);
        });

        // Initiate the Top level ViewPager for Swipe Effect
        vpager = rootView.findViewById(R.id.pager);
        vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A page change closes any open sort menu so it never stays over a different tab's
                // list.
                if (lv_sort_by.getVisibility() == View.VISIBLE) {
                    lv_sort_by.setVisibility(View.GONE);
                }
                // On the Summary page the floating add button is shown again if a page had set it
                // to GONE; other pages leave the button as it is.
                if (position == 0) {
                    iv_filter_supportticket.setVisibility(View.INVISIBLE);
                    iv_sort_supportticket.setVisibility(View.INVISIBLE);
                    if (edit_floating_btn.getVisibility() == View.GONE) {
                        edit_floating_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_filter_supportticket.setVisibility(View.VISIBLE);
                    iv_sort_supportticket.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabs_support_ticket = rootView.findViewById(R.id.tabs);
        tabs_support_ticket.setDistributeEvenly(true);
        // The colorizer returns yellow for every tab, but it also records the asked position in
        // frgPos, which drives all sort and filter routing.
        tabs_support_ticket.setCustomTabColorizer(position -> {
            frgPos = position;
            return getResources().getColor(R.color.yellow);
        });

        // Tab titles
        ary_lst_supporttickets_tabs = new ArrayList<>();
        ary_lst_supporttickets_tabs.add("Summary");
        ary_lst_supporttickets_tabs.add("All");
        ary_lst_supporttickets_tabs.add("Open");
        ary_lst_supporttickets_tabs.add("Closed");

        // The first load passes empty product and status codes and false, so the full-screen
        // progress dialog is shown and the pager opens on Summary.
        callWebserviceForTicketList(mSession.getOutletDetails("groupid"),
                mSession.getOutletDetails("clientid"), "", "", false);

        iv_filter_supportticket.setOnClickListener(this);
        iv_sort_supportticket.setOnClickListener(this);

        // Returning false leaves the touch unconsumed, so touching anywhere on the root view only
        // hides the sort menu as a side effect.
        rootView.setOnTouchListener((v, event) -> {
            if (lv_sort_by.getVisibility() == View.VISIBLE) {
                lv_sort_by.setVisibility(View.GONE);
            }

            return false;
        });


        return rootView;
    }

    /**
     * Builds the group-wise case query and runs TicketListAsync. The code builders persist across
     * calls: an empty or null argument leaves them as they are, and a non-empty one is appended
     * with no separator added. swiperefresh is passed through to control the progress dialog and
     * the restored tab.
     */
    public void callWebserviceForTicketList(String str_group_id, String str_clientId, String prodCodes, String str_selectedCode, boolean swiperefresh) {

        HashMap<String, Object> hm = new HashMap<>();

        // The builders are created lazily because onCreateView reaches this method before any
        // filter dialog has created them.
        if (sbProdVersion_code == null) {
            sbProdVersion_code = new StringBuilder();
        }

        if (Str_checked_Case == null) {
            Str_checked_Case = new StringBuilder();
        }

        if (str_selectedCode != null && !str_selectedCode.isEmpty()) {
            Str_checked_Case.append(str_selectedCode);
        }
        if (prodCodes != null && !prodCodes.isEmpty()) {
            sbProdVersion_code.append(prodCodes);
        }

        // The builders themselves, not their strings, go into the map; their text at request time
        // is what ClsInvokeWS receives.
        hm.put("IntLocStatus", 3);
        hm.put("StrLocGroupId", str_group_id);
        hm.put("IntLocMaxRecordCount", 0);
        hm.put("StrLocClientId", str_clientId);
        hm.put("StrProductCodes", sbProdVersion_code);
        hm.put("StrStatusCodes", Str_checked_Case);

        // Each call starts a new task; nothing cancels an earlier one, so overlapping loads each
        // rebuild the pager when they finish.
        new TicketListAsync(swiperefresh).execute(hm);
    }

    /**
     * Runs the case query off the main thread and, on success, creates all four tab pages from the
     * response and binds them to the pager.
     */
    public class TicketListAsync extends AsyncTask<HashMap<String, Object>, Void, String> {
        private ProgressDialog dialog;
        /**
         * True when the load comes from a refresh; it hides the blocking progress dialog and keeps
         * the user on the same tab after the reload.
         */
        boolean isRefreshing;

        TicketListAsync(boolean swiperefresh) {
            isRefreshing = swiperefresh;
        }

        /**
         * The dialog is always created, even when not shown, because onPostExecute calls
         * dialog.isShowing() unconditionally.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ClsCustomProgressDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            if (!isRefreshing) {
                dialog.show();
            }
        }

        @SafeVarargs
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Only the first map in the varargs is used; callers always pass exactly one.
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(str_SupportTicketUrl, params[0], "SupportTicket/FunGetSuportCase_GroupWise");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            SupportTicketItems ticketItems;

            ArrayList<Fragment> arylst_fragments = new ArrayList<>();

            // The dialog is dismissed before the isAdded check so it does not stay on screen when
            // the fragment has already left.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Left before the answer came: the fragment has no context for its strings or pages.
            if (!isAdded()) {
                return;
            }

            // Results are matched against fixed marker strings in this order: an exact "Server not
            // responding...", then any text containing "An error has occurred.", then anything at
            // least 3 characters long is parsed as JSON. Shorter text gets the validation error
            // dialog.
            if (result.equalsIgnoreCase("Server not responding...")) {
                // getUserVisibleHint limits error dialogs to when this fragment is the one the
                // user sees.
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                }
            } else if (result.contains("An error has occurred.")) {
                if (getUserVisibleHint()) {
                    ClsCommons.showDialog(getActivity(), getString(R.string.an_error_has_occurred));
                }
            } else if (!result.isEmpty() && result.length() >= 3) {
                try {
                    Gson gson = new Gson();
                    // The string is turned back into UTF-8 bytes and read through a Reader so Gson
                    // can stream it; the TypeToken gives Gson the target type SupportTicketItems.
                    byte[] bytes = result.getBytes(StandardCharsets.UTF_8);
                    InputStream stream = new ByteArrayInputStream(bytes);

                    Reader reader = new InputStreamReader(stream);
                    Type type = new TypeToken<SupportTicketItems>() {
                    }.getType();
                    ticketItems = gson.fromJson(reader, type);

                    if (ticketItems != null) {
                        // A JSON status of "Error while processing request." shows that status
                        // text; "Data Not Exists" leaves the current pages untouched, and only
                        // other statuses rebuild the pager.
                        if (ticketItems.getStatus().equalsIgnoreCase("Error while processing request.")) {
                            ClsCommons.showDialog(getActivity(), ticketItems.getStatus());
                        } else {
                            if (!ticketItems.getStatus().equalsIgnoreCase("Data Not Exists")) {

                                // Empty lists are set first so each page gets a non-null list even
                                // when the response omits that section.
                                arylst_AllCases = new ArrayList<>();
                                arylst_ClosedCases = new ArrayList<>();
                                arylst_OpenCases = new ArrayList<>();

                                if (ticketItems.getAllCases() != null) {
                                    arylst_AllCases = ticketItems.getAllCases();
                                }
                                if (ticketItems.getOpenCases() != null) {
                                    arylst_OpenCases = ticketItems.getOpenCases();
                                }
                                if (ticketItems.getClosedCases() != null) {
                                    arylst_ClosedCases = ticketItems.getClosedCases();
                                }

                                //initialize fragments
                                clsFragAddSupportTicketPage = new ClsFragAddSupportTicketPage(lv_sort_by, iv_sort_supportticket, edit_floating_btn,
                                        iv_filter_supportticket, str_grpid, arylst_AllCases, filterItems,
                                        sbProdVersion_code.toString(), Str_checked_Case.toString(),
                                        ClsFragSupportTicketLanding.this);
                                clsFragOpensupportTicketPage = new ClsFragOpenCasePage(lv_sort_by, edit_floating_btn, iv_filter_supportticket, str_grpid,
                                        arylst_OpenCases, sbProdVersion_code.toString(), Str_checked_Case.toString(), ClsFragSupportTicketLanding.this);
                                clsFragClosedSupportTicketPage = new ClsFragClosedCasePage(lv_sort_by, vpager, edit_floating_btn, iv_filter_supportticket, str_grpid,
                                        arylst_ClosedCases, sbProdVersion_code.toString(), Str_checked_Case.toString(), ClsFragSupportTicketLanding.this);

                                // The Summary page gets the other three pages and the pager, so it
                                // can reach them and the pager directly.
                                ClsFragSummaryDetails frgSupportTicketPage = new ClsFragSummaryDetails(ticketItems, vpager, edit_floating_btn, clsFragOpensupportTicketPage,
                                        clsFragClosedSupportTicketPage, clsFragAddSupportTicketPage, ClsFragSupportTicketLanding.this);
                                // Insertion order must match ary_lst_supporttickets_tabs: Summary,
                                // All, Open, Closed.
                                arylst_fragments.add(frgSupportTicketPage);

                                arylst_fragments.add(clsFragAddSupportTicketPage);
                                arylst_fragments.add(clsFragOpensupportTicketPage);
                                arylst_fragments.add(clsFragClosedSupportTicketPage);

                                try {
                                    // The add button is rebound on every successful load so its
                                    // listener uses the latest ticketItems, whose email id goes to
                                    // the new-case form.
                                    edit_floating_btn.setOnClickListener(v -> {
                                        // All three session values must be non-empty before the
                                        // form opens; if any is empty, the same connection message
                                        // is shown.
                                        if (!mSession.getOutletDetails("outlet_name").isEmpty()) {
                                            if (!mSession.getOutletDetails("groupid").isEmpty()) {
                                                if (!mSession.getOutletDetails("clientid").isEmpty()) {
                                                    nextPage(ticketItems);
                                                } else {
                                                    ClsCommons.showDialog(getActivity(), "Could not conenct to server, please try again later!");
                                                }
                                            } else {
                                                ClsCommons.showDialog(getActivity(), "Could not conenct to server, please try again later!");
                                            }
                                        } else {
                                            ClsCommons.showDialog(getActivity(), "Could not conenct to server, please try again later!");
                                        }
                                        if (lv_sort_by.getVisibility() == View.VISIBLE) {
                                            lv_sort_by.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Bind - Adapter to Top Level ViewPager
                                    SupportTicketViewPagerAdapter adapter = new SupportTicketViewPagerAdapter(getChildFragmentManager(),
                                            ary_lst_supporttickets_tabs, arylst_fragments);
                                    vpager.setAdapter(adapter);

                                    // After a refresh, the tab in frgPos (1, 2 or 3) is selected
                                    // again; a refresh while on Summary leaves setCurrentItem
                                    // uncalled. A normal load always goes to Summary.
                                    if (isRefreshing) {
                                        if (frgPos == 1) {
                                            vpager.setCurrentItem(1);
                                        } else if (frgPos == 3) {
                                            vpager.setCurrentItem(3);
                                        } else if (frgPos == 2) {
                                            vpager.setCurrentItem(2);
                                        }
                                    } else {
                                        vpager.setCurrentItem(0);
                                    }
                                    // Keep all pages of the top level ViewPager in memory
                                    vpager.setOffscreenPageLimit(arylst_fragments.size());

                                    // Bind the tabs to the top level ViewPager - Important
                                    tabs_support_ticket.setViewPager(vpager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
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
     * Handles the sort and filter icons. Sort fills lv_sort_by with options for the current tab
     * and toggles its visibility; filter shows a popup whose items open the product, status or
     * case-code dialogs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_sort_supportticket) {
            // Options depend on frgPos: Closed gets Product and Date, All and Open get Product,
            // Status and Date, and Summary gets an empty list (its sort icon is invisible there).
            ArrayList<MenuItems> arylst_sortby = new ArrayList<>();
            if (frgPos == 3) {
                arylst_sortby.add(new MenuItems("By Product", 0));
                arylst_sortby.add(new MenuItems("By Date", 0));
            } else if (frgPos == 1 || frgPos == 2) {
                arylst_sortby.add(new MenuItems("By Product", 0));
                arylst_sortby.add(new MenuItems("By Status", 0));
                arylst_sortby.add(new MenuItems("By Date", 0));
            }
            // isDateClick is handed to the adapter so the date row can reflect the current
            // direction.
            SortMenuListAdapter sadapter = new SortMenuListAdapter(getActivity(), arylst_sortby, this, isDateClick);
            lv_sort_by.setAdapter(sadapter);
            // showSortType toggles, so tapping the sort icon again closes the menu.
            showSortType();
        } else if (id == R.id.iv_filter_supportticket) { // Show By Product Name and status Filter
            if (lv_sort_by.getVisibility() == View.VISIBLE) {
                lv_sort_by.setVisibility(View.GONE);
            }
            try {
                PopupMenu popMenu = new PopupMenu(getActivity(), iv_filter_supportticket);
                popMenu.getMenuInflater().inflate(R.menu.supportticket_filtermenu, popMenu.getMenu());
                // On the Closed tab the second filter option is hidden
                for (int i = 0; i < popMenu.getMenu().size(); i++) {
                    MenuItem item = popMenu.getMenu().getItem(i);
                    if (frgPos == 3) {
                        if (i == 1) {
                            item.setVisible(false);
                        }
                    }
                    SpannableString spanString = new SpannableString(popMenu.getMenu().getItem(i).getTitle().toString());
                    int end = spanString.length();
                    spanString.setSpan(new RelativeSizeSpan(0.70f), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item.setTitle(spanString);
                }
                try {
                    popMenu.setOnMenuItemClickListener(item -> {
                        int itemId = item.getItemId();
                        if (itemId == R.id.menu_byproduct) {
                            try {
                                // The product dialog opens only after the first filter fetch has
                                // filled arylst_ProductFilter; before that the tap does nothing.
                                if (!arylst_ProductFilter.isEmpty()) {
                                    SpinnerFilterByProdTypeDialog(arylst_ProductFilter, "Filter By Product");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (itemId == R.id.menu_bystatus) {
                            // The status dialog needs a filter response; with filterItems still
                            // null the tap does nothing.
                            if (filterItems != null) {
                                SpinnerFilterByCaseTypeDialog(filterItems.getStatusFilterDetails(), "Filter By Case Status");
                            }
                        } else if (itemId == R.id.menu_bycase_code) {
                            SpinnerFilterByCaseCode();
                        }
                        // Returning false reports the click as not consumed; the popup still
                        // closes after a selection.
                        return false;
                    });
                    popMenu.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Fetches the product and status filter options
    public void callWebserviesForFilter(String prodVersionCode) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("StrClientId", mSession.getOutletDetails("clientid"));
        params.put("StrGroupId", mSession.getOutletDetails("groupid"));
        params.put("StrProductVersionCode", prodVersionCode);
        params.put("StrLocStatusFlag", 0);

        new FilterByproductAndStatusAsync(prodVersionCode).execute(params);
    }

    // Create new Case
    private void nextPage(SupportTicketItems ticketItems) {
        try {

            String str_name = mSession.getOutletDetails("outlet_name");
            ClsFragNewSupportTicketForm frag;
            Bundle bundle = new Bundle();
            bundle.putString("RESTO_NAME", str_name);

            if (filterItems.getProductFilterDetails() != null) {
                frag = new ClsFragNewSupportTicketForm(filterItems.getProductFilterDetails(), ClsFragSupportTicketLanding.this, ticketItems.getEmailId());
                frag.setArguments(bundle);
            } else {
                ArrayList<CaseFilterItems.ProductFilterDetails> filterDetails = new ArrayList<>();
                frag = new ClsFragNewSupportTicketForm(filterDetails, ClsFragSupportTicketLanding.this, ticketItems.getEmailId());
                frag.setArguments(bundle);

            }
            // The home activity replaces its content fragment, so this screen is left.
            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Filter By ProductName
    public void SpinnerFilterByProdTypeDialog(ArrayList<CaseFilterItems.ProductFilterDetails> prod_name, String dialog_msg) {

        final ArrayList<CaseFilterItems.ProductFilterDetails> arylst_prod_name = prod_name;
        dialog_selection = new Dialog(Objects.requireNonNull(getActivity()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_selection = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            dialog_selection = new Dialog(getActivity());
        }

        dialog_selection.setContentView(R.layout.dialog_supportticket_sortbyproduct);
        Objects.requireNonNull(dialog_selection.getWindow()).setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_selection.getWindow().getAttributes());
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        dialog_selection.setCancelable(true);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Dialog size is derived from the screen: on a 1080 x 1920 display, width 1080 / 1.1
        // becomes 981 and height 1920 / 1.2 becomes 1600 after truncation.
        lp.width = (int) (width / 1.1);
        lp.height = (int) (height / 1.2);
        dialog_selection.getWindow().setAttributes(lp);
        dialog_selection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog_selection.setTitle(dialog_msg);
        final EditText sv = dialog_selection.findViewById(R.id.edt_search_items);
        final TextView tv_sort = dialog_selection.findViewById(R.id.txt_sort);
        list_byprod = dialog_selection.findViewById(R.id.list_byprod);

        filter_adapter = new FilterByProductListAdapter(arylst_prod_name, getActivity());
        list_byprod.setAdapter(filter_adapter);

        sv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    ArrayList<CaseFilterItems.ProductFilterDetails> text = new ArrayList<>();
                    for (int i = 0; i < arylst_prod_name.size(); i++) {
                        if (arylst_prod_name.get(i).getProductName().toLowerCase().contains(s.toString().toLowerCase())) {
                            text.add(arylst_prod_name.get(i));
                        }
                    }

                    filter_adapter = new FilterByProductListAdapter(text, getActivity());
                    list_byprod.setAdapter(filter_adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Apply reads selection flags from the full list, not the filtered one, so items picked
        // while a search was active are still counted because both lists hold the same objects.
        tv_sort.setOnClickListener(v -> {
            try {

                sbProd_code = new StringBuilder();
                sbProdVersion_code = new StringBuilder();

                for (int i = 0; i < arylst_prod_name.size(); i++) {
                    CaseFilterItems.ProductFilterDetails val = arylst_prod_name.get(i);
                    if (val.isSelected()) {

                        // identify the only product code depend on Selected product Version code by user
                        if (sbProd_code.toString().isEmpty()) {
                            sbProd_code.append(val.getProductCode());
                        } else {
                            sbProd_code.append(",").append(val.getProductCode());
                        }

                        // identify the  product version code from the selected list by user
                        if (sbProdVersion_code.toString().isEmpty()) {
                            sbProdVersion_code.append(val.getProductCode());
                        } else {
                            sbProdVersion_code.append(",").append(val.getProductCode());
                        }
                    }
                }

                //current productVcode
                str_tempProdVcode = sbProdVersion_code.toString();

                // The current tab's list is cleared first, so the size passed to the page is
                // always 0. Open and All reuse the saved status codes, while Closed always sends
                // an empty status.
                if (frgPos == 1) {
                    arylst_AllCases.clear();
                    clsFragAddSupportTicketPage.callWebserviceForTicketList(arylst_AllCases.size(), sbProd_code.toString(), str_tempStatuscode, false);
                }

                if (frgPos == 2) {
                    arylst_OpenCases.clear();
                    clsFragOpensupportTicketPage.callWebserviceForTicketList(arylst_OpenCases.size(), sbProd_code.toString(), str_tempStatuscode, false);
                }

                if (frgPos == 3) {
                    arylst_ClosedCases.clear();
                    clsFragClosedSupportTicketPage.callWebserviceForTicketList(arylst_ClosedCases.size(), sbProd_code.toString(), "", false);
                }

                // webservice call for get prodversionCode depend After selecting the ProdCode
                callWebserviesForFilter(sbProdVersion_code.toString());
                dialog_selection.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        dialog_selection.show();

    }

    //Filter By:Case status
    public void SpinnerFilterByCaseTypeDialog(ArrayList<CaseFilterItems.StatusFilterDetails> filter_case, String dialog_msg) {

        final ArrayList<CaseFilterItems.StatusFilterDetails> arylst_filter_Case = filter_case;
        dialog_selection = new Dialog(Objects.requireNonNull(getActivity()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_selection = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            dialog_selection = new Dialog(getActivity());
        }
        dialog_selection.setContentView(R.layout.dialog_supportticket_sortbyproduct);
        Objects.requireNonNull(dialog_selection.getWindow()).setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_selection.getWindow().getAttributes());
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        dialog_selection.setCancelable(true);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        lp.width = (int) (width / 1.1);
        lp.height = (int) (height / 1.2);
        dialog_selection.getWindow().setAttributes(lp);
        dialog_selection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog_selection.setTitle(dialog_msg);
        final EditText edt_search = dialog_selection.findViewById(R.id.edt_search_items);
        final TextView txt_sort = dialog_selection.findViewById(R.id.txt_sort);
        list_byprod = dialog_selection.findViewById(R.id.list_byprod);
        filterby_case_adapter = new FilterByCaseStatusListAdapter(getActivity(), arylst_filter_Case);
        list_byprod.setAdapter(filterby_case_adapter);

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    ArrayList<CaseFilterItems.StatusFilterDetails> text = new ArrayList<>();
                    for (int i = 0; i < arylst_filter_Case.size(); i++) {
                        // Matching is a case-insensitive substring test on the status name; as
                        // with products, selections persist on the shared objects.
                        if (arylst_filter_Case.get(i).getSupportStatus().toLowerCase().contains(s.toString().toLowerCase())) {
                            text.add(arylst_filter_Case.get(i));
                        }
                    }

                    filterby_case_adapter = new FilterByCaseStatusListAdapter(getActivity(), text);
                    list_byprod.setAdapter(filterby_case_adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txt_sort.setOnClickListener(v -> {
            try {
                // A new builder replaces Str_checked_Case, so codes from earlier filters are
                // dropped rather than appended.
                Str_checked_Case = new StringBuilder();
                for (int i = 0; i < arylst_filter_Case.size(); i++) {
                    CaseFilterItems.StatusFilterDetails val_case = arylst_filter_Case.get(i);
                    if (val_case.isSelected()) {

                        // identify the statuscode from selected name
                        if (Str_checked_Case.toString().isEmpty()) {
                            Str_checked_Case.append(val_case.getSupportStatusCode());
                        } else {
                            Str_checked_Case.append(",").append(val_case.getSupportStatusCode());
                        }
                    }
                }

                str_tempStatuscode = Str_checked_Case.toString();

                // The saved product codes from the last product filter go along with the new
                // status codes, so applying a status filter keeps the product filter in place.
                if (frgPos == 1) {
                    arylst_AllCases.clear();
                    clsFragAddSupportTicketPage.callWebserviceForTicketList(arylst_AllCases.size(), str_tempProdVcode, Str_checked_Case.toString(), false);
                }

                if (frgPos == 2) {
                    arylst_OpenCases.clear();
                    clsFragOpensupportTicketPage.callWebserviceForTicketList(arylst_OpenCases.size(), str_tempProdVcode, Str_checked_Case.toString(), false);
                }

                // The Closed tab reloads with an empty status, matching the popup, which hides the
                // second filter item on that tab.
                if (frgPos == 3) {
                    arylst_ClosedCases.clear();
                    clsFragClosedSupportTicketPage.callWebserviceForTicketList(arylst_ClosedCases.size(), str_tempProdVcode, "", false);
                }
                dialog_selection.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog_selection.show();
    }

    @Override
    public void refreshSupportCases(String str_groupId, int intValue, String str_clientId) {
        callWebserviceForTicketList(str_groupId, str_clientId, "", "", false);
    }

    // Filter By Case Code
    public void SpinnerFilterByCaseCode() {
        dialog_selection = new Dialog(Objects.requireNonNull(getActivity()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog_selection = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        } else {
            dialog_selection = new Dialog(getActivity());
        }
        dialog_selection.setContentView(R.layout.dialog_supportticket_filtercase_code);
        Objects.requireNonNull(dialog_selection.getWindow()).setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_selection.getWindow().getAttributes());
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        dialog_selection.setCancelable(true);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        lp.width = (int) (width / 1.1);
        // Height uses 2.4 instead of 1.2 because this dialog holds only one field; on a
        // 1920-pixel-high screen it is 800 pixels.
        lp.height = (int) (height / 2.4);
        dialog_selection.getWindow().setAttributes(lp);
        dialog_selection.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog_selection.setTitle("Filter by Case code");
        final EditText edt_case_code = dialog_selection.findViewById(R.id.edt_search_items);
        edt_case_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt_case_code.setHint("Enter case code");
        edt_case_code.requestFocus();
        try {
            // The keyboard is requested when the dialog is shown, because the window must exist
            // before showSoftInput can attach to the field.
            dialog_selection.setOnShowListener(dialog -> {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_case_code, InputMethodManager.SHOW_IMPLICIT);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        edt_case_code.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down of Enter or D-pad centre is handled and consumed (returns true);
            // key-up and other keys return false and keep their normal behaviour.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // An empty entry stays in the dialog with an inline error; a non-empty one
                        // is sent as typed text, since the input type only limits the keyboard.
                        if (!edt_case_code.getText().toString().isEmpty()) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("StrLocSupportCaseCode", edt_case_code.getText().toString());
                            params.put("StrLocClientId", mSession.getOutletDetails("clientid"));
                            params.put("StrLocGroupId", mSession.getOutletDetails("groupid"));

                            new ViewMailTrailAsync(edt_case_code.getText().toString()).execute(params);
                            dialog_selection.dismiss();
                        } else {
                            edt_case_code.setError("Invalid case code");
                        }
                        return true;
                    default:
                        break;
                }
            }
            return false;
        });
        dialog_selection.show();
    }

    /**
     * Fetches details for a single case code and opens the details page with the raw response, or
     * reopens the code dialog when the case is not found.
     */
    public class ViewMailTrailAsync extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog dialog;
        /**
         * The typed code is kept so it can be passed to the details page as the "CASECODE"
         * argument.
         */
        String strCaseCodes;

        ViewMailTrailAsync(String str_case_code) {
            this.strCaseCodes = str_case_code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ClsCustomProgressDialog(getActivity());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(str_SupportTicketUrl, params[0], "SupportTicket/FunGetClientSupportCaseDetails");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Left before the answer came: the fragment has no context for its strings.
            if (!isAdded()) {
                return;
            }

            // Error markers are checked before the not-found marker, and errors here are shown
            // regardless of getUserVisibleHint.
            if (result.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
            } else if (result.contains("An error has occurred.")) {
                ClsCommons.showDialog(getActivity(), getString(R.string.an_error_has_occurred));
            } else if (result.contains("Data Not Exists")) {
                Toast.makeText(getActivity(), "No record found", Toast.LENGTH_SHORT).show();
                SpinnerFilterByCaseCode();
            } else {
                // Any other response is treated as success and handed over unparsed; the details
                // page parses it.
                ClsFragSupportTicketDetails frag = new ClsFragSupportTicketDetails(ClsFragSupportTicketLanding.this, result);
                Bundle bundle = new Bundle();
                bundle.putString("CASECODE", strCaseCodes);
                frag.setArguments(bundle);
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Toggles the sort menu: visible becomes GONE, any other state becomes VISIBLE.
     */
    private void showSortType() {
        if (lv_sort_by.getVisibility() == View.VISIBLE) {
            lv_sort_by.setVisibility(View.GONE);
        } else {
            lv_sort_by.setVisibility(View.VISIBLE);
        }
    }

    // filter prodname and  versioncode
    class FilterByproductAndStatusAsync extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * Compared with "0" to tell the initial fetch from later ones made after a product filter
         * is applied.
         */
        private String str_prodVCode;

        FilterByproductAndStatusAsync(String prodvCode) {
            str_prodVCode = prodvCode;
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(str_SupportTicketUrl, params[0], "SupportTicket/FunGetFilterDetails");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The outer try also guards the case where the fragment has detached and getString
                // would throw.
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
                        Gson gson = new Gson();
                        byte[] bytes = result.getBytes(StandardCharsets.UTF_8);
                        InputStream stream = new ByteArrayInputStream(bytes);

                        Reader reader = new InputStreamReader(stream);
                        Type type = new TypeToken<CaseFilterItems>() {
                        }.getType();
                        filterItems = gson.fromJson(reader, type);

                        if (filterItems != null) {
                            // The status is checked the same way as in TicketListAsync: an error
                            // status is shown, "Data Not Exists" is ignored, and other statuses
                            // are used.
                            if (filterItems.getStatus().equalsIgnoreCase("Error while processing request.")) {
                                ClsCommons.showDialog(getActivity(), filterItems.getStatus());
                            } else {
                                if (!filterItems.getStatus().equalsIgnoreCase("Data Not Exists")) {
                                    try {
                                        // A response with no product section shows the
                                        // server-not-responding dialog even though the status was
                                        // normal.
                                        if (filterItems.getProductFilterDetails() != null) {// filter prodname and  versioncode
                                            if (str_prodVCode.equalsIgnoreCase("0")) {
                                                arylst_ProductFilter = filterItems.getProductFilterDetails();
                                            }
                                        } else {
                                            ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A null parse result, such as an empty JSON document, is reported as
                            // the server not responding.
                            ClsCommons.showDialog(getActivity(), getString(R.string.server_not_responding));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (getUserVisibleHint()) {
                        ClsCommons.showDialog(getActivity(), getString(R.string.error_occurred_validation_1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes comma-separated product and status codes from a page and sets the selection flags to
     * match: all current selections are cleared, then each item whose code equals one of the given
     * codes (ignoring case) is selected. An empty string leaves that list's flags unchanged.
     */
    public void clickedProductCodes(String strProdCode, String strCaseCode) {
        try {
            if (!strProdCode.isEmpty()) {
                String selected_Code[];
                // split on "," works for a single code too; the explicit branch just avoids it.
                // For example, "P1,P3" selects exactly the items coded P1 and P3.
                if (strProdCode.contains(",")) {
                    selected_Code = strProdCode.split(",");
                } else {
                    selected_Code = new String[]{strProdCode};
                }

                // Flags are set on the shared product items, so the next product dialog opens with
                // these boxes checked.
                if (!arylst_ProductFilter.isEmpty()) {
                    for (int i = 0; i < arylst_ProductFilter.size(); i++) {
                        if (arylst_ProductFilter.get(i).isSelected()) {
                            arylst_ProductFilter.get(i).setSelected(false);
                        }
                    }

                    try {
                        for (String code : selected_Code) {
                            for (int i = 0; i < arylst_ProductFilter.size(); i++) {
                                if (code.equalsIgnoreCase(arylst_ProductFilter.get(i).getProductCode())) {
                                    arylst_ProductFilter.get(i).setSelected(true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!strCaseCode.isEmpty()) {
                String selectedCaseCode[];
                if (strCaseCode.contains(",")) {
                    selectedCaseCode = strCaseCode.split(",");
                } else {
                    selectedCaseCode = new String[]{strCaseCode};
                }
                // This needs filterItems from a finished filter fetch; if it is still null, the
                // outer catch ends the method after any product flags were already updated.
                if (filterItems.getStatusFilterDetails() != null) {

                    for (int i = 0; i < filterItems.getStatusFilterDetails().size(); i++) {
                        if (filterItems.getStatusFilterDetails().get(i).isSelected()) {
                            filterItems.getStatusFilterDetails().get(i).setSelected(false);
                        }
                    }

                    try {
                        for (String code : selectedCaseCode) {
                            for (int i = 0; i < filterItems.getStatusFilterDetails().size(); i++) {
                                if (code.equalsIgnoreCase(filterItems.getStatusFilterDetails().get(i).getSupportStatusCode())) {
                                    filterItems.getStatusFilterDetails().get(i).setSelected(true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
