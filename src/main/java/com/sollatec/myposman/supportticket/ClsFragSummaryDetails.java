/*
 * Shows a support-ticket summary with two lists, one by product and one by status, and a toggle
 * that switches between them. Row clicks from the lists' adapters come back to the click handlers
 * here. Each handler moves the shared ViewPager to a case page and passes that page a status-code
 * filter, plus a product filter where one applies. Most handlers also report the chosen product
 * and status codes to the landing fragment. The ticket data and the page fragments come only
 * through the full constructor; after the no-argument constructor they stay null.
 */
package com.sollatec.myposman.supportticket;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sollatec.myposman.R;

/**
 * Also acts as the click target for both list adapters, which receive this instance in
 * onCreateView.
 */
public class ClsFragSummaryDetails extends Fragment implements View.OnClickListener {

    /**
     * Holds the tracker labels, the per-product rows and the per-status rows. The label list is
     * read by fixed index: 0 product header, 1 closed, 2 client-pending, 3 ShawMan-pending, 4
     * total.
     */
    private SupportTicketItems ticketItems;

    /**
     * Shared pager whose pages the handlers select. Page 1 shows all cases, page 2 shows open
     * cases and page 3 shows closed cases.
     */
    private ViewPager vpager;
    private ClsFragOpenCasePage clsFragOpensupportTicketPage;
    private ClsFragClosedCasePage clsFragClosedSupportTicketPage;
    private ClsFragAddSupportTicketPage clsFragAddSupportTicketPage;
    private LinearLayout ll_product_wiselist, ll_statuswiselist;
    /**
     * Checked shows the product-wise list; unchecked shows the status-wise list.
     */
    public ToggleButton mySwitch;
    private ClsFragSupportTicketLanding fragSupportTicketLanding;
    private TextView switchStatusOn, switchStatusOff;


    /**
     * Leaves every reference null, so onCreateView sets no label text and attaches no adapters.
     */
    public ClsFragSummaryDetails() {
    }

    /**
     * The landing fragment arrives as clsFragTicketPending and is stored as
     * fragSupportTicketLanding.
     */
    public ClsFragSummaryDetails(SupportTicketItems ticketItems, ViewPager vpager,
                                 ImageButton imageButton, ClsFragOpenCasePage clsFragOpensupportTicketPage,
                                 ClsFragClosedCasePage clsFragClosedSupportTicketPage,
                                 ClsFragAddSupportTicketPage clsFragAddSupportTicketPage,
                                 ClsFragSupportTicketLanding clsFragTicketPending) {
        this.ticketItems = ticketItems;
        this.vpager = vpager;

        this.clsFragOpensupportTicketPage = clsFragOpensupportTicketPage;
        this.clsFragClosedSupportTicketPage = clsFragClosedSupportTicketPage;
        this.clsFragAddSupportTicketPage = clsFragAddSupportTicketPage;
        this.fragSupportTicketLanding = clsFragTicketPending;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View parent = inflater.inflate(R.layout.fragment_cls_frag_summary_details, container, false);
        // Captions on either side of the toggle; the listener below greys out the inactive one.
        switchStatusOn = parent.findViewById(R.id.switchStatusOn);
        switchStatusOff = parent.findViewById(R.id.switchStatusOff);

        TextView txt_lb = parent.findViewById(R.id.txt_lb_prodname);
        TextView txt_lb_closed = parent.findViewById(R.id.txt_lb_clos);
        TextView txt_lb_pac = parent.findViewById(R.id.txt_lb_pac);
        TextView txt_lb_total = parent.findViewById(R.id.txt_lb_ttl);
        TextView txt_lb_pas = parent.findViewById(R.id.txt_lb_pas);

        ll_product_wiselist = parent.findViewById(R.id.ll_product_wiselist);
        ll_statuswiselist = parent.findViewById(R.id.ll_statuswiselist);

        mySwitch = parent.findViewById(R.id.mySwitch);

        // Needs at least five labels, because indexes 0 to 4 are read without a size check. The
        // click handlers read status codes by the same indexes.
        if (ticketItems != null && ticketItems.getTrackerLabel() != null) {
            txt_lb.setText(ticketItems.getTrackerLabel().get(0).getRowLables());
            txt_lb_closed.setText(ticketItems.getTrackerLabel().get(1).getRowLables());
            txt_lb_pac.setText(ticketItems.getTrackerLabel().get(2).getRowLables());
            txt_lb_pas.setText(ticketItems.getTrackerLabel().get(3).getRowLables());
            txt_lb_total.setText(ticketItems.getTrackerLabel().get(4).getRowLables());
        }

        RecyclerView mRecyclerPsChart = parent.findViewById(R.id.pending_status_cases_recycler);
        // Without a layout manager a RecyclerView shows no rows, even once it has an adapter.
        mRecyclerPsChart.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView mRecyclerPProd = parent.findViewById(R.id.pending_cases_recycler);
        mRecyclerPProd.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only a toggle change alters visibility. Until the first change, the layout file decides
        // which list is shown. Checked example: the status list goes GONE, the product list
        // becomes VISIBLE, the On caption turns black and the Off caption turns grey.
        mySwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                ll_statuswiselist.setVisibility(View.GONE);
                ll_product_wiselist.setVisibility(View.VISIBLE);
                switchStatusOn.setTextColor(Color.parseColor("#000000"));
                switchStatusOff.setTextColor(Color.parseColor("#a9a9a9"));

            } else {
                ll_statuswiselist.setVisibility(View.VISIBLE);
                ll_product_wiselist.setVisibility(View.GONE);
                switchStatusOn.setTextColor(Color.parseColor("#a9a9a9"));
                switchStatusOff.setTextColor(Color.parseColor("#000000"));

            }
        });

        // Each list gets an adapter only when its data is non-null; otherwise its RecyclerView
        // stays empty. An exception is printed and the inflated view is still returned.
        try {
            if (ticketItems != null) {
                if (ticketItems.getProductTracker() != null)
                    mRecyclerPProd.setAdapter(new ClsPendingCasesSummaryRecyclerAdapter(getActivity(), ticketItems.getProductTracker(), this));
                if (ticketItems.getStatusTracker() != null)
                    mRecyclerPsChart.setAdapter(new StatusWisePendingCasesAdapter(getActivity(), ticketItems.getStatusTracker(), this));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * Required by View.OnClickListener; row clicks come through the named handlers below instead.
     */
    @Override
    public void onClick(View view) {


    }


    /**
     * A total count of the string "0" only shows a toast. Otherwise, if the all-cases page exists,
     * the pager moves to page 1 and that page is filtered by label 4's status code. Example:
     * product code "P12" with total "5" calls OnSummaryCasesFilter(label4Code, "P12", true) and
     * then clickedProductCodes("P12", label4Code).
     */
    public void onTotalClick(int position, SupportTicketItems.ProductTracker productTracker) {
        try {
            if (productTracker.getTotalCount().equalsIgnoreCase("0")) {
                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
            } else {
                if (clsFragAddSupportTicketPage != null) {
                    // Product code "0" marks the all-products row, which sends an empty product
                    // filter to the page. The landing fragment still receives "0" as the product
                    // code.
                    if (productTracker.getProductVersionCode().equalsIgnoreCase("0")) {
                        vpager.setCurrentItem(1);
                        clsFragAddSupportTicketPage.OnSummaryCasesFilter(ticketItems.getTrackerLabel().
                                get(4).getStatusCode(), "", true);
                    } else {
                        vpager.setCurrentItem(1);
                        try {
                            clsFragAddSupportTicketPage.OnSummaryCasesFilter(ticketItems.getTrackerLabel().
                                    get(4).getStatusCode(), productTracker.getProductVersionCode(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs only inside the all-cases page check, so when that page is null the
                    // landing fragment is not notified either.
                    if (fragSupportTicketLanding != null) {
                        fragSupportTicketLanding.clickedProductCodes(productTracker.getProductVersionCode(), ticketItems.getTrackerLabel().
                                get(4).getStatusCode());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like onTotalClick but uses the ShawMan count and label 3's status code, and sends the
     * filter to the open-cases page on pager page 2.
     */
    public void onPASClick(int position, SupportTicketItems.ProductTracker productTracker) {
        try {
            if (productTracker.getShawManCount().equalsIgnoreCase("0")) {
                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
            } else {
                if (clsFragOpensupportTicketPage != null) {
                    if (productTracker.getProductVersionCode().equalsIgnoreCase("0")) {
                        vpager.setCurrentItem(2);
                        clsFragOpensupportTicketPage.OnSummaryCasesFilter(ticketItems.getTrackerLabel().
                                get(3).getStatusCode(), "", true);
                    } else {
                        vpager.setCurrentItem(2);
                        try {
                            clsFragOpensupportTicketPage.OnSummaryCasesFilter(ticketItems.getTrackerLabel().
                                    get(3).getStatusCode(), productTracker.getProductVersionCode(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (fragSupportTicketLanding != null) {
                        fragSupportTicketLanding.clickedProductCodes(productTracker.getProductVersionCode(), ticketItems.getTrackerLabel().
                                get(3).getStatusCode());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like onPASClick but uses the client count and label 2's status code.
     */
    public void onPACClick(int position, SupportTicketItems.ProductTracker productTracker) {
        try {
            if (productTracker.getClientCount().equalsIgnoreCase("0")) {
                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
            } else {
                if (clsFragOpensupportTicketPage != null) {
                    if (productTracker.getProductVersionCode().equalsIgnoreCase("0")) {
                        vpager.setCurrentItem(2);
                        clsFragOpensupportTicketPage.OnSummaryCasesFilter(ticketItems.getTrackerLabel().
                                get(2).getStatusCode(), "", true);
                    } else {
                        vpager.setCurrentItem(2);
                        try {
                            clsFragOpensupportTicketPage.OnSummaryCasesFilter(ticketItems.getTrackerLabel().
                                    get(2).getStatusCode(), productTracker.getProductVersionCode(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Sits outside the open-page null check, so the landing fragment is notified
                // whenever the count is non-zero, even when no open page was supplied.
                if (fragSupportTicketLanding != null) {
                    fragSupportTicketLanding.clickedProductCodes(productTracker.getProductVersionCode(), ticketItems.getTrackerLabel().
                            get(2).getStatusCode());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens pager page 3 (closed cases) with the status code of label 1. The all-products row
     * sends an empty product filter.
     */
    public void onClosedClick(int position, SupportTicketItems.ProductTracker productTracker) {
        // The count is compared as a string, so "0" shows the toast and any other value, such as
        // "00", goes on to navigate.
        try {
            if (productTracker.getClosedCount().equalsIgnoreCase("0")) {
                Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
            } else {
                if (clsFragClosedSupportTicketPage != null) {
                    if (productTracker.getProductVersionCode().equalsIgnoreCase("0")) {
                        vpager.setCurrentItem(3);
                        // The inner try means a failing filter call still lets the landing
                        // notification below run.
                        try {
                            clsFragClosedSupportTicketPage.OnSummaryCasesFilter(ticketItems.getTrackerLabel().
                                    get(1).getStatusCode(), "", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        vpager.setCurrentItem(3);
                        try {
                            clsFragClosedSupportTicketPage.OnSummaryCasesFilter(ticketItems.getTrackerLabel().
                                    get(1).getStatusCode(), productTracker.getProductVersionCode(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (fragSupportTicketLanding != null) {
                        fragSupportTicketLanding.clickedProductCodes(productTracker.getProductVersionCode(), ticketItems.getTrackerLabel().
                                get(1).getStatusCode());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the zero-count check in ticketItems' status list at position, not in the
     * statusTrackerItem passed in. The list's row label then picks the target page. Labels that
     * match no case, exactly and case-sensitively, do nothing.
     */
    public void onStatusWiseItemClick(SupportTicketItems.StatusTracker statusTrackerItem, int position) {
        if (ticketItems.getStatusTracker().get(position).getTotalCount().equalsIgnoreCase("0")) {
            Toast.makeText(getActivity(), "No records found", Toast.LENGTH_SHORT).show();
        } else {

            switch (statusTrackerItem.getRowLables()) {
                // Both pending cases go to page 2 and filter the open page by this row's support
                // status code with no product filter.
                case "Pending at Client End" -> {
                    try {
                        vpager.setCurrentItem(2);
                        if (clsFragOpensupportTicketPage != null) {
                            try {
                                clsFragOpensupportTicketPage.OnSummaryCasesFilter(ticketItems.getStatusTracker().get(position).getSupportStatusCode(), "", true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (fragSupportTicketLanding != null) {
                            // Reads the tracker label list, not the status list, at the same
                            // position. For example, position 1 reports label 1's status code.
                            fragSupportTicketLanding.clickedProductCodes("", ticketItems.getTrackerLabel().
                                    get(position).getStatusCode());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                case "Pending at ShawMan End" -> {
                    try {
                        vpager.setCurrentItem(2);
                        if (clsFragOpensupportTicketPage != null) {
                            try {
                                clsFragOpensupportTicketPage.OnSummaryCasesFilter(ticketItems.getStatusTracker().get(position).getSupportStatusCode(), "", true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (fragSupportTicketLanding != null) {
                            fragSupportTicketLanding.clickedProductCodes("", ticketItems.getTrackerLabel().
                                    get(position).getStatusCode());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Moves to page 1 without calling OnSummaryCasesFilter; only the landing fragment
                // gets the status code.
                case "Grand Total" -> {
                    try {
                        vpager.setCurrentItem(1);
                        if (fragSupportTicketLanding != null) {
                            fragSupportTicketLanding.clickedProductCodes("", ticketItems.getTrackerLabel().
                                    get(position).getStatusCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Goes to page 3 and filters the closed page. Unlike the other cases, it does not
                // notify the landing fragment.
                case "Closed" -> {
                    try {
                        vpager.setCurrentItem(3);
                        if (clsFragClosedSupportTicketPage != null) {
                            try {
                                clsFragClosedSupportTicketPage.OnSummaryCasesFilter(ticketItems.getStatusTracker().get(position).getSupportStatusCode(), "", true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Callback shape for a summary filter: a status code, a product version code (empty for all
     * products) and an expandability flag. Every call in this class passes true for the flag.
     */
    public interface OnSummaryClickListener {
        void OnSummaryCasesFilter(String statusCode, String productVersionCodes, boolean isCountExpandable);

    }
}
