/*
 * Renders one support case's details as an expandable list with exactly one group and one child.
 * The group row is inflated but hidden, and the child row shows the received date and time,
 * client, product, option, status, addresses, attachment names, subject and the HTML mail body in
 * a WebView. Because both counts are fixed at one, the views read index 0 of the child and group
 * lists, so each list needs at least one element or binding throws IndexOutOfBoundsException.
 * Dates are parsed with the parser from ClsCommons.getddMMyyyy() and reprinted as dd MMM yyyy in
 * upper case, then the received time.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ViewSupportTicketExpandableListAdapter extends BaseExpandableListAdapter {

    String pattern = "dd/MM/yyyy";
    String CurrDate = new SimpleDateFormat(pattern).format(new Date());
    private Context mContext;
    private ArrayList<String> arylst_header;
    private ArrayList<ViewTicketItems.SupportCaseDetails> arylst_ChildSupportCaseDetails;
    private ArrayList<GroupItems> arylst_GroupSupportCaseDetails;
    ClsFragSupportTicketDetails listener;
    /**
     * Holds the last attachment name written by getChildView; each bind overwrites it, so after a
     * row with files a.pdf and b.pdf it holds b.pdf.
     */
    String fileName;

    public ViewSupportTicketExpandableListAdapter(Context mContext, ArrayList<ViewTicketItems.SupportCaseDetails> arylst_ChildSupportCaseDetails, ArrayList<GroupItems> arylst_GroupSupportCaseDetails, ClsFragSupportTicketDetails listener) {
        this.mContext = mContext;
        this.arylst_header = arylst_header;
        this.arylst_ChildSupportCaseDetails = arylst_ChildSupportCaseDetails;
        this.arylst_GroupSupportCaseDetails = arylst_GroupSupportCaseDetails;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // Fixed at one group whatever the list sizes, which limits the views to element 0.
        return 1;
    }

    @Override
    public int getChildrenCount(int i) {
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        // Returns an entry from the child details list, the same object getChild returns for this
        // group index.
        return arylst_ChildSupportCaseDetails.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // Ignores the child index and returns the details entry at the group index; with one group
        // and one child, this is element 0.
        return arylst_ChildSupportCaseDetails.get(i);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids are positions within the group, which is why hasStableIds reports false.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        GroupItems groupItems = arylst_GroupSupportCaseDetails.get(groupPosition);
        view = LayoutInflater.from(mContext).inflate(R.layout.row_group_viewsupportticket, viewGroup, false);
        // The group row is hidden at once, so the date text set below is never seen, though the
        // view is still returned as the group view.
        view.setVisibility(View.GONE);
        TextView txt_groupheader = view.findViewById(R.id.txt_groupheader);
        TextView txt_group_date = view.findViewById(R.id.txt_group_date);
        try {
            // A new formatter is built per call with the default locale, so the abbreviated month
            // name follows the device language before it is upper-cased.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
            try {
                String date = format.format(ClsCommons.getddMMyyyy().parse(groupItems.getReceivedOn()));
                // The time comes from the instance at groupPosition in the group's instances list,
                // cast to SupportInstances. An empty list, a wrong element type or a date that
                // does not parse is caught, leaving txt_group_date with its layout text.
                String time = ((ViewTicketItems.SupportInstances) groupItems.getSupportInstances().get(groupPosition)).getReceivedOnTime();
                String str = String.format("%s %s", date.toUpperCase(), time);
                txt_group_date.setText(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {

        view = LayoutInflater.from(mContext).inflate(R.layout.row_child_viewsupportticket, viewGroup, false);
        ChildViewHolder holder = new ChildViewHolder(view);
        // getChild returns Object, so the entry is cast back to SupportCaseDetails before binding.
        holder.supportCaseDetails = (ViewTicketItems.SupportCaseDetails) getChild(groupPosition, childPosition);
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
            // A parse failure only skips the date text; the remaining fields below are still
            // bound.
            try {
                Date date2 = ClsCommons.getddMMyyyy().parse(holder.supportCaseDetails.getReceivedOn());
                String CreatedOnDate = format.format(date2).toUpperCase();
                String CreatedOnTime = holder.supportCaseDetails.getReceivedOnTime();
                String str = String.format("%s %s", CreatedOnDate, CreatedOnTime);
                holder.txt_createddate.setText(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.txt_createdBy.setText(holder.supportCaseDetails.getClientName());
            holder.txt_product.setText(holder.supportCaseDetails.getProductName());
            holder.txt_optn.setText(holder.supportCaseDetails.getOptionName());
            holder.txt_case_status.setText(holder.supportCaseDetails.getSupportStatus());
            holder.txt_frmid.setText(holder.supportCaseDetails.getFromId());
            holder.txt_to_id.setText(holder.supportCaseDetails.getToId());
            // A null file name throws NullPointerException here. The outer catch then skips the
            // attachment, CC, subject and description binding for this row.
            if (holder.supportCaseDetails.getFileName().equalsIgnoreCase("")) {
                holder.ll_attached.setVisibility(View.GONE);
            } else {
              holder.ll_attached.setVisibility(View.VISIBLE);
                String[] fileNames = null;
                // Names are split on commas without trimming, so "a.pdf, b.pdf" yields "a.pdf" and
                // " b.pdf" with its leading space. String.split drops trailing empty parts, so
                // "a.pdf," gives one name.
                if (holder.supportCaseDetails.getFileName().contains(",")) {
                    fileNames = holder.supportCaseDetails.getFileName().split(",");
                } else {
                    fileNames = new String[]{holder.supportCaseDetails.getFileName()};
                }
                try {
                    // One bold TextView with an attach icon is added to ll_attached per file.
                    // Because the row is freshly inflated on each bind, these entries do not pile
                    // up when the row is rebound.
                    final TextView[] txt_fileName = new TextView[fileNames.length];
                    for (int i = 0; i < fileNames.length; i++) {
                        txt_fileName[i] = new TextView(mContext);
                        txt_fileName[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        txt_fileName[i].setTypeface(txt_fileName[i].getTypeface(), Typeface.BOLD);
                        txt_fileName[i].setText("" + fileNames[i]);
                        // Padding values are raw pixels, not dp, so the spacing varies with screen
                        // density.
                        txt_fileName[i].setPadding(5, 7, 0, 7);
                        txt_fileName[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_attach, 0, 0, 0);
                        holder.ll_attached.addView(txt_fileName[i]);
                        fileName = fileNames[i];
                        txt_fileName[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               for (int i = 0; i < txt_fileName.length; i++) {
                                   TextView txt = txt_fileName[i];
                               }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Each remaining field is bound in its own try block so that a failure in one does not
            // stop the next.
            try {
                holder.txt_cc_id.setText(holder.supportCaseDetails.getCCId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                holder.txt_subjct.setText(holder.supportCaseDetails.getSubject());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // JavaScript, geolocation and form saving are off, and the cache is bypassed.
                // Network images are blocked, so only images that do not come from the network are
                // loaded automatically.
                holder.txt_descriptin.getSettings().setJavaScriptEnabled(false);
                holder.txt_descriptin.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                holder.txt_descriptin.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                holder.txt_descriptin.getSettings().setBlockNetworkImage(true);
                holder.txt_descriptin.getSettings().setLoadsImagesAutomatically(true);
                holder.txt_descriptin.getSettings().setGeolocationEnabled(false);
                holder.txt_descriptin.getSettings().setSaveFormData(false);
                //for zoom in and zoom out
                holder.txt_descriptin.getSettings().setBuiltInZoomControls(true);
                // getScale() is multiplied by 100 because setInitialScale takes a percentage; a
                // scale of 1.5 gives 150.
                float scalePercent = holder.txt_descriptin.getScale() * 100;
                int DefaultZoom = (int) scalePercent;
                holder.txt_descriptin.setInitialScale(DefaultZoom);
                holder.txt_descriptin.getSettings().setSupportZoom(true);
                // The mail body is loaded as HTML with a null base URL, which WebView treats as
                // about:blank, so relative links in the body have no real base to resolve against.
                holder.txt_descriptin.loadDataWithBaseURL(null, holder.supportCaseDetails.getMailDescription(), "text/html", "utf-8", null);
                holder.txt_descriptin.setVerticalScrollBarEnabled(false);
                holder.txt_descriptin.getSettings().setDomStorageEnabled(true);
                holder.txt_descriptin.getSettings().setDisplayZoomControls(true);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


    /**
     * Looks up the child row's views once per bind; getChildView sets the case details it shows
     * after construction.
     */
    public class ChildViewHolder {

        TextView txt_createdBy, txt_createddate, txt_product, txt_optn, txt_case_status, txt_frmid, txt_to_id, txt_cc_id, txt_subjct, txt_attach_filename;
        WebView txt_descriptin;
        ImageView iv_attached_file;
        LinearLayout ll_attached;
        ViewTicketItems.SupportCaseDetails supportCaseDetails;

        public ChildViewHolder(View itemview) {
            txt_createdBy = itemview.findViewById(R.id.txt_createdBy);
            txt_createddate = (TextView) itemview.findViewById(R.id.txt_createddate);
            txt_product = (TextView) itemview.findViewById(R.id.txt_product);
            txt_optn = (TextView) itemview.findViewById(R.id.txt_optn);
            txt_case_status = (TextView) itemview.findViewById(R.id.txt_case_status);
            txt_frmid = (TextView) itemview.findViewById(R.id.txt_frmid);
            txt_to_id = (TextView) itemview.findViewById(R.id.txt_to_id);
            txt_cc_id = (TextView) itemview.findViewById(R.id.txt_cc_id);
            txt_subjct = (TextView) itemview.findViewById(R.id.txt_subjct);
            txt_descriptin = (WebView) itemview.findViewById(R.id.txt_descriptin);
            ll_attached = itemview.findViewById(R.id.ll_attached);

        }

    }

}
