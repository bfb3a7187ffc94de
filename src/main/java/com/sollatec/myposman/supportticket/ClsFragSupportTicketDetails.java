/*
 * Shows one support ticket, either by parsing a JSON string handed to the constructor or by
 * fetching it from the support web service through ViewMailTrailAsync. Both paths end in
 * executeCode. executeCode parses the JSON with Gson, fills the case-detail views from the first
 * SupportCaseDetails entry and rebuilds one group row per SupportInstances entry. Two text toggles
 * swap the visible panel between the case-detail scroll view and the expandable instance list. The
 * overflow icon opens a reply, reply-all and forward menu that passes the first case-detail entry
 * on to a new page. onInstanceClick and the menu listener read the lists that executeCode fills,
 * so they only have content after a successful parse.
 */
package com.sollatec.myposman.supportticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ClsFragSupportTicketDetails extends Fragment implements View.OnClickListener {
    TextView txt_ticket_casecode,txt_instanc,txt_caseDetails,txt_createdBy,txt_createddate,txt_product,txt_optn,txt_case_status,txt_frmid,txt_to_id,
            txt_cc_id,txt_subjct;
    WebView txt_descriptin;

    LinearLayout ll_reply_details,ll_attached,ll_case_details;
    ImageView iv_reply;
    /**
     * Landing fragment passed on unchanged to the reply/forward page created from the popup menu.
     */
    ClsFragSupportTicketLanding fragSupportTicketLanding;

    /**
     * str_SupportTicketUrl is the base address read from the session key "sqlmurl" and prefixed to
     * the endpoint path in doInBackground.
     */
    String str_casecode,str_SupportTicketUrl;
    SessionManager mSession;
    /**
     * Cleared and refilled by executeCode with one entry per support instance; onInstanceClick
     * builds the list adapter from it.
     */
    ArrayList<GroupItems> arylst_grGroupItems = new ArrayList<>();
    /**
     * Replaced wholesale by executeCode; element 0 feeds both showCaseDetails and the reply
     * bundle.
     */
    ArrayList<ViewTicketItems.SupportCaseDetails> arylst_SupportCaseDetails = new ArrayList<>();
    ScrollView sv_case_details;
    private ExpandableListView view_expand_instances_list;
    PopupMenu popup;
    /**
     * Raw ticket JSON supplied by the two-argument constructor; when non-null, onCreateView parses
     * it directly instead of calling the web service.
     */
    private String result;
    /**
     * The constructors without a result leave it null, so onCreateView sends the request.
     */
    public ClsFragSupportTicketDetails() {
    }
    public ClsFragSupportTicketDetails(ClsFragSupportTicketLanding fragSupportTicketLanding) {
        this.fragSupportTicketLanding=fragSupportTicketLanding;
    }
    public ClsFragSupportTicketDetails(ClsFragSupportTicketLanding fragSupportTicketLanding, String result) {
        this.fragSupportTicketLanding=fragSupportTicketLanding;
        this.result=result;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_support_ticket_details, container, false);
        mSession =new SessionManager(getActivity());
        try {
            // If the session lookup throws, the URL stays null and the error is only printed.
            str_SupportTicketUrl = mSession.getOutletDetails("sqlmurl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        txt_ticket_casecode = (TextView) rootView.findViewById(R.id.txt_ticket_casecode);
        txt_instanc= (TextView) rootView.findViewById(R.id.txt_instanc);
        txt_caseDetails= (TextView) rootView.findViewById(R.id.txt_caseDetails);
        iv_reply= (ImageView) rootView.findViewById(R.id.iv_reply);
        ll_reply_details= (LinearLayout) rootView.findViewById(R.id.ll_reply_details);
        ll_reply_details= (LinearLayout) rootView.findViewById(R.id.ll_reply_details);
        sv_case_details= (ScrollView) rootView.findViewById(R.id.sv_case_details);
        txt_createdBy= (TextView) rootView.findViewById(R.id.txt_createdBy);
        txt_createddate= (TextView) rootView.findViewById(R.id.txt_createddate);
        txt_product= (TextView) rootView.findViewById(R.id.txt_product);
        txt_optn= (TextView) rootView.findViewById(R.id.txt_optn);
        txt_case_status= (TextView) rootView.findViewById(R.id.txt_case_status);
        txt_frmid= (TextView) rootView.findViewById(R.id.txt_frmid);
        txt_to_id= (TextView) rootView.findViewById(R.id.txt_to_id);
        txt_cc_id= (TextView) rootView.findViewById(R.id.txt_cc_id);
        txt_subjct= (TextView) rootView.findViewById(R.id.txt_subjct);
        txt_descriptin= (WebView) rootView.findViewById(R.id.txt_descriptin);
        ll_attached= (LinearLayout) rootView.findViewById(R.id.ll_attached);
        ll_case_details= (LinearLayout) rootView.findViewById(R.id.ll_case_details);

        iv_reply.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_more_overflow, null));

        view_expand_instances_list = (ExpandableListView) rootView.findViewById(R.id.view_expand_instances_list);

        try {
            // A missing arguments bundle throws here and is caught, leaving str_casecode null and
            // the header text unchanged.
            str_casecode=getArguments().getString("CASECODE");
            if (str_casecode!=null){
                txt_ticket_casecode.setText("Support # "+str_casecode);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result==null){
            // The request parameters are only filled when a case code exists; otherwise the
            // request goes out with an empty map.
            HashMap<String,Object> param = new HashMap<>();
            if (str_casecode!=null){
                param.put("StrLocSupportCaseCode",str_casecode);
                param.put("StrLocClientId",mSession.getOutletDetails("clientid"));
                param.put("StrLocGroupId",mSession.getOutletDetails("groupid"));
            }
            new ViewMailTrailAsync().execute(param) ;
        }else {
            // The details panel stays hidden until executeCode sets it visible at its end.
            ll_case_details.setVisibility(View.INVISIBLE);
            executeCode(result);
        }
        iv_reply.setOnClickListener(this);
        txt_instanc.setOnClickListener(this);
        txt_caseDetails.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_reply) {
            try {
                onOverFlowClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.txt_instanc) {
            // Switching to instances hides the overflow icon and swaps the visible toggle; the
            // txt_caseDetails branch below reverses each of these visibility changes.
            iv_reply.setVisibility(View.GONE);
            onInstanceClick();
            txt_instanc.setVisibility(View.GONE);
            txt_caseDetails.setVisibility(View.VISIBLE);
        } else if (id == R.id.txt_caseDetails) {
            iv_reply.setVisibility(View.VISIBLE);
            txt_caseDetails.setVisibility(View.GONE);
            txt_instanc.setVisibility(View.VISIBLE);
            view_expand_instances_list.setVisibility(View.GONE);
            sv_case_details.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the instance list and hides the case scroll view; with no groups the list is shown but
     * no adapter is set.
     */
    public void onInstanceClick(){
        sv_case_details.setVisibility(View.GONE);
        view_expand_instances_list.setVisibility(View.VISIBLE);
        if (!arylst_grGroupItems.isEmpty()) {
            // A fresh adapter is created on every click, over the same group list that executeCode
            // maintains.
            ClsInstancesExpListAdapter adapter = new ClsInstancesExpListAdapter(getActivity(), arylst_grGroupItems, this);
            view_expand_instances_list.setAdapter(adapter);
            try {
                int count = view_expand_instances_list.getExpandableListAdapter().getGroupCount();
                // Expands the final group, e.g. three instances give a count of 3 and expand group
                // 2.
                view_expand_instances_list.expandGroup(count - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            view_expand_instances_list.setSelectedGroup(arylst_grGroupItems.size() - 1);
        }
    }
    /**
     * Builds the popup anchored to the overflow icon and shrinks every title to 70% size. The
     * listener then opens the reply/forward page with a bundle describing the case.
     */
    public void onOverFlowClick(){
        try {
            popup = new PopupMenu(getActivity(), iv_reply);
        }catch (Exception e){
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(R.menu.supportticket_replymenu, popup.getMenu());
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem mi = popup.getMenu().getItem(i);
            // Spans the whole title; e.g. a 5-character title gets RelativeSizeSpan(0.7f) over
            // 0..5.
            SpannableString mNewTitle = new SpannableString(popup.getMenu().getItem(i).getTitle().toString());
            int mNewTitleLength = mNewTitle.length();
            mNewTitle.setSpan(new RelativeSizeSpan(0.7f), 0, mNewTitleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(mNewTitle);
        }

        try {
            popup.setOnMenuItemClickListener(item -> {
                // A new reply/forward page is created on every menu click.
                Fragment fragp = new ClsFragSupportTicketReplyForwordPage(fragSupportTicketLanding);
                Bundle bundle = new Bundle();
                // Without parsed case details the bundle carries only the title and reply-all flag
                // added below.
                if (!arylst_SupportCaseDetails.isEmpty()) {
                    bundle.putString("strFromId", arylst_SupportCaseDetails.get(0).getFromId());
                    bundle.putString("strMailSubj", arylst_SupportCaseDetails.get(0).getSubject());
                    bundle.putString("strMailCC", arylst_SupportCaseDetails.get(0).getCCId());
                    bundle.putString("strOptionCode", arylst_SupportCaseDetails.get(0).getOptionCode());
                    bundle.putString("strProductCode", arylst_SupportCaseDetails.get(0).getProductCode());
                    bundle.putString("strVersionNo", arylst_SupportCaseDetails.get(0).getVersionNo());
                    bundle.putString("str_CaseCode", arylst_SupportCaseDetails.get(0).getSupportCaseCode());
                    bundle.putString("strMailDesricp", arylst_SupportCaseDetails.get(0).getMailDescription());
                }
                // The three items differ only in the IsReplyAll flag (true only for reply-all) and
                // in the title passed as strTitle; toString drops the size span.
                if (item.getItemId() == R.id.menu_reply) {
                    // Navigation requires non-empty group and client ids in the session; otherwise
                    // only an error dialog is shown.
                    if (!mSession.getOutletDetails("groupid").isEmpty() && !mSession.getOutletDetails("clientid").isEmpty()) {
                        try {
                            bundle.putString("strTitle",item.getTitle().toString());
                            bundle.putBoolean("IsReplyAll",false);
                            fragp.setArguments(bundle);
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragp);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        ClsCommons.showDialog(getActivity(), "Could not conenct to server, please try again later!");
                    }
                } else if (item.getItemId() == R.id.menu_replyall) {
                    if (!mSession.getOutletDetails("groupid").isEmpty() && !mSession.getOutletDetails("clientid").isEmpty()) {
                        try {
                            bundle.putString("strTitle",item.getTitle().toString());
                            bundle.putBoolean("IsReplyAll",true);
                            fragp.setArguments(bundle);
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ClsCommons.showDialog(getActivity(), "Could not conenct to server, please try again later!");
                    }
                } else if (item.getItemId() == R.id.menu_forword) {
                    if (!mSession.getOutletDetails("groupid").isEmpty() && !mSession.getOutletDetails("clientid").isEmpty()) {
                        try {
                            bundle.putString("strTitle",item.getTitle().toString());
                            bundle.putBoolean("IsReplyAll",false);
                            fragp.setArguments(bundle);
                            ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ClsCommons.showDialog(getActivity(), "Could not conenct to server, please try again later!");
                    }
                }
                // Returns false after each item has already been handled above.
                return false;
            });
            popup.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches the ticket JSON off the main thread. onPreExecute hides the panel and shows a
     * non-cancellable progress dialog, doInBackground calls the service, and onPostExecute routes
     * the reply.
     */
    public class ViewMailTrailAsync extends AsyncTask<HashMap<String, Object>, Void, String> {

        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
                ll_case_details.setVisibility(View.INVISIBLE);
                dialog = new ClsCustomProgressDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Only params[0], the map built in onCreateView, is sent; the endpoint path is
            // appended to str_SupportTicketUrl.
            return ClsInvokeWS.funPubSta_InvokeGetWS_SupportTicket(
                    str_SupportTicketUrl,
                    params[0],
                    "SupportTicket/FunGetClientSupportCaseDetails");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the isAdded check so it never outlives a fragment
            // that has gone.
            if (dialog.isShowing())
                dialog.dismiss();
            // Left before the answer came: the fragment has no context for its strings.
            if (!isAdded())
                return;
            ll_case_details.setVisibility(View.VISIBLE);
            // Checked in order: an exact match of the not-responding text (ignoring case), then
            // any reply containing the error text, then any reply of three or more characters,
            // which is parsed. For example "{}" has length 2 and gets the validation dialog.
            if (result.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(getActivity(),getString(R.string.server_not_responding));
            } else if (result.contains("An error has occurred.")) {
                ClsCommons.showDialog(getActivity(),getString(R.string.an_error_has_occurred));
            }else if (!result.isEmpty() && result.length()>=3){
                executeCode(result);
            }else {
                ClsCommons.showDialog(getActivity(),getString(R.string.error_occurred_validation_1));
            }
        }
    }
    /**
     * Fills the detail views from element 0 only; executeCode calls it only when the list is
     * non-empty.
     */
    public void showCaseDetails(ArrayList<ViewTicketItems.SupportCaseDetails>f_slstSupportCaseDetails){
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd MMM yyyy");
            try {
                // The received date is parsed with ClsCommons.getddMMyyyy() and shown as day,
                // upper-cased month abbreviation, year and the separate time string; a parse
                // failure leaves the date text unchanged.
                Date   date = ClsCommons.getddMMyyyy().parse(f_slstSupportCaseDetails.get(0).getReceivedOn());
                txt_createddate.setText(String.format("%s %s", simpleDate.format(date).toUpperCase(), f_slstSupportCaseDetails.get(0).getReceivedOnTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            txt_createdBy.setText(f_slstSupportCaseDetails.get(0).getReceivedBy());
            txt_product.setText(f_slstSupportCaseDetails.get(0).getProductName());
            txt_optn.setText(f_slstSupportCaseDetails.get(0).getOptionName());
            txt_case_status.setText(f_slstSupportCaseDetails.get(0).getSupportStatus());
            txt_frmid.setText(f_slstSupportCaseDetails.get(0).getFromId());
            txt_to_id.setText(f_slstSupportCaseDetails.get(0).getToId());

            // An empty file name hides the attachment area. Otherwise the value is split on
            // commas, e.g. "a.pdf,b.png" gives two rows; names are not trimmed, so a space after a
            // comma stays in the name.
            if (f_slstSupportCaseDetails.get(0).getFileName().equalsIgnoreCase("")){
                ll_attached.setVisibility(View.GONE);
            }else {
                ll_attached.setVisibility(View.VISIBLE);
                String[] str_arrFilename ;
                if (f_slstSupportCaseDetails.get(0).getFileName().contains(",")){
                    str_arrFilename = f_slstSupportCaseDetails.get(0).getFileName().split(",");
                }else {
                    str_arrFilename= new String[]{f_slstSupportCaseDetails.get(0).getFileName()};
                }
                try {

                    // Keeps every created row so the click listener can match the tapped view and
                    // read its file name.
                    final TextView[] myTextViews = new TextView[str_arrFilename.length];
                    for (int n = 0; n < str_arrFilename.length; n++) {
                        // create a new textview
                        final TextView rowTextView = new TextView(getActivity());

                        // set some properties of rowTextView
                        rowTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        rowTextView.setTypeface(rowTextView.getTypeface(), Typeface.BOLD);
                        rowTextView.setText(str_arrFilename[n]);
                        rowTextView.setPadding(5, 7, 0, 7);
                        rowTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_attach, 0, 0, 0);
                        ll_attached.addView(rowTextView);
                        myTextViews[n] = rowTextView;

                        // Opens the file with ACTION_VIEW, using the file path concatenated
                        // directly with the row text. The data URI is only set when str_casecode
                        // is non-null, and a failed startActivity, such as no matching app, is
                        // caught.
                        View.OnClickListener openTextViewActivity = view -> {
                            for (TextView txt : myTextViews) {
                                if (view == txt) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        if (str_casecode != null) {
                                            intent.setData(Uri.parse(String.format("%s%s", f_slstSupportCaseDetails.get(0).getFilePath(), txt.getText().toString())));
                                        }
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        rowTextView.setOnClickListener(openTextViewActivity);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            try {
                txt_cc_id.setText(f_slstSupportCaseDetails.get(0).getCCId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                txt_subjct.setText(f_slstSupportCaseDetails.get(0).getSubject());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The mail body is rendered as HTML with JavaScript, geolocation and form saving
                // off, network images blocked and zoom controls on.
                txt_descriptin.getSettings().setJavaScriptEnabled(false);
                txt_descriptin.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                txt_descriptin.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                txt_descriptin.getSettings().setBlockNetworkImage(true);
                txt_descriptin.getSettings().setLoadsImagesAutomatically(true);
                txt_descriptin.getSettings().setGeolocationEnabled(false);
                txt_descriptin.getSettings().setSaveFormData(false);
                txt_descriptin.getSettings().setBuiltInZoomControls(true);
                // Current scale turned into the percentage setInitialScale expects, e.g. 1.5
                // becomes 150.
                int scale =  (int) (txt_descriptin.getScale() * 100);
                txt_descriptin.setInitialScale(scale);
                txt_descriptin.getSettings().setSupportZoom(true);
                // A null base URL means the HTML is loaded with no origin.
                txt_descriptin.loadDataWithBaseURL(null, f_slstSupportCaseDetails.get(0).getMailDescription(), "text/html", "utf-8", null);
                txt_descriptin.setVerticalScrollBarEnabled(false);
                txt_descriptin.getSettings().setDomStorageEnabled(true);
                txt_descriptin.getSettings().setDisplayZoomControls(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses the ticket JSON and fills both the detail views and the instance groups. The two
     * error statuses show only a dialog. The details panel is made visible at the end whether or
     * not parsing succeeded.
     */
    public void executeCode(String ticketJson){
        try {
            Gson gson = new Gson();
            // The string is re-read as UTF-8 bytes through a reader for Gson.
            ViewTicketItems viewTkIteml = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(ticketJson.getBytes(StandardCharsets.UTF_8))),
                    new TypeToken<ViewTicketItems>() {
                    }.getType());

            if (viewTkIteml!=null){
                // A null status makes equalsIgnoreCase throw; the outer catch prints it and the
                // panel is still shown.
                if (viewTkIteml.getStatus().equalsIgnoreCase("Error while processing request.")){
                    ClsCommons.showDialog(getActivity(),viewTkIteml.getStatus());

                }else if (viewTkIteml.getStatus().equalsIgnoreCase("Data Not Exists")){
                    ClsCommons.showDialog(getActivity(),viewTkIteml.getStatus());

                }else {
                    // The reply area only becomes visible for a status other than the two error
                    // texts.
                    ll_reply_details.setVisibility(View.VISIBLE);
                    arylst_SupportCaseDetails=viewTkIteml.getSupportCaseDetails();
                    ArrayList<ViewTicketItems.SupportInstances>arySupportInstances=viewTkIteml.getSupportInstances();


                    if (!arylst_SupportCaseDetails.isEmpty()){
                        showCaseDetails(arylst_SupportCaseDetails);
                    }
                    // Cleared first so parsing again does not append duplicate groups.
                    arylst_grGroupItems.clear();
                    if (arySupportInstances!=null){
                        for (int y=0;y<arySupportInstances.size();y++) {
                            // Every group receives the same full instance list; the adapter's
                            // getChild indexes that list by group position.
                            arylst_grGroupItems.add(new GroupItems(arySupportInstances.get(y).getReceivedBy(),arySupportInstances.get(y).getReceivedOn(),
                                    arySupportInstances.get(y).getContctedTo(),arySupportInstances.get(y).getContactedOn(),arySupportInstances));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_case_details.setVisibility(View.VISIBLE);

    }
}
