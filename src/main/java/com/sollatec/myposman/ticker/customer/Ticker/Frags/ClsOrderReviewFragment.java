/*
 * Shows the customer's cart for review, lets them pick a table and places the order through a
 * chain of web-service calls. The cart, its total and a session id arrive in the fragment
 * arguments. Initialization fills the header from the session's outlet details and lists the cart
 * in a RecyclerView. Tapping confirm turns the cart into a JSON array, then either opens the table
 * picker, which reopens the confirmation once a table is chosen, or goes straight to the
 * confirmation dialog. Agreeing there runs three AsyncTasks in turn, each started from the
 * previous one's onPostExecute: an open-and-nearby check, an order-id request and the save call.
 * They share one progress dialog plus the fields holding the chosen table and the built array, and
 * a successful save ends in a receipt dialog whose dismissal clears the back stack.
 */
package com.sollatec.myposman.ticker.customer.Ticker.Frags;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.ticker.customer.Ticker.OrderReviewAdapter.ClsOrderReviewAdapter;
import com.sollatec.myposman.ticker.customer.Ticker.OrderReviewAdapter.ClsTablesListAdapter;
import com.sollatec.myposman.ticker.customer.Ticker.OrderReviewAdapter.ClsTablesListItem;
import com.sollatec.myposman.ticker.customer.Ticker.adapter.ClsDrinksItem;
import com.sollatec.myposman.ticker.customer.Ticker.mixeradapter.OnRecyclerItemClickListener;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both of its own buttons, routing on the view id in onClick.
 */
public class ClsOrderReviewFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity captured in onCreate, before onCreateView runs initialization, which reads
     * assets and resources through it.
     */
    Context mContext;
    private SessionManager mSession;
    Typeface typeFace_Rupee;
    private RecyclerView rv_orderReview;
    private TextView txt_totalamount, txt_resto_name, txt_resto_city, txt_openinghrs;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;
    private ImageLoader imageLoader;
    private ArrayList<ClsDrinksItem.Items> arylst_cart;
    private ClsOrderReviewAdapter adapter;
    private Button btn_confirm, btn_selectTable;
    private Bundle bundle;
    /**
     * Progress dialog from ClsCustomProgressDialog, shown in onPreExecute and dismissed in
     * onPostExecute of each order-flow task; funPub_showDialog, ConfirmationDialog and the save
     * task declare locals of the same name that hide it.
     */
    private Dialog dialog;
    NumberFormat numberFormat;
    /**
     * Table code of the picked table, sent to the save call as StrLocTableCode; empty means no
     * table is chosen, which makes confirm open the picker first.
     */
    private String strSelectedTableNo = "";
    /**
     * Table number shown on the button and sent as StrLocTableNo; set and cleared together with
     * strSelectedTableNo.
     */
    private String strSelectedTableNumer = "";
    /**
     * Cart total as text from the arguments; parsed for display and sent unchanged as StrLocTotal.
     */
    private String strTotalBill = "0.0";
    /**
     * Session id from the arguments, copied into every cart and modifier row and sent, trimmed, as
     * StrLocMenuDetailsCounterMenuItemDetail.
     */
    private String sessionid = "";
    String Statuscode = "";
    private boolean showProgressBar = true;
    private ImageView img_logo;
    private LinearLayout coordinatelayout;
    private ClsTablesListAdapter tablesListAdapter;
    /**
     * Rows of the last table list shown; replaced by an empty list on any failure, so the next
     * picker fetches again.
     */
    private ArrayList<ClsTablesListItem.TableListData.TableList> arylst_tables;
    /**
     * Raw JSON of the last table list that parsed, returned by doInBackground instead of a new
     * request; reset to empty each time the view is built.
     */
    private String tablesListResult = "";
    Snackbar snackbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outlet name, city, hours, logo, restaurant id and coordinates used below all come from
        // this session store.
        mSession = new SessionManager(getActivity());
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootview = inflater.inflate(R.layout.frag_orderreview, container, false);
        initialization(rootview);
        return rootview;
    }

    /**
     * Reads the arguments, sets up formatting and image loading, binds the header and buttons, and
     * attaches the cart adapter; the table selection is reset so each new view starts with no
     * table.
     */
    private void initialization(View rootview) {
        bundle = getArguments();
        arylst_tables = new ArrayList<>();
        tablesListResult = "";
        // Font asset applied to the total so the rupee-symbol resource prepended to it renders
        // with that face.
        typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
        // Pattern with two fixed decimals and no forced integer digit: 250 formats as 250.00,
        // while 0.0 formats as .00.
        numberFormat = new DecimalFormat(".00");
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)).build();
        // ImageLoader is a process-wide singleton; init is called here on every view creation with
        // a default configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Without arguments the screen shows an empty cart and a zero total, and sessionid stays
        // empty.
        if (bundle == null) {
            arylst_cart = new ArrayList<>();
            strTotalBill = "0.0";
        } else {
            // Unchecked cast: the caller must put an ArrayList of ClsDrinksItem.Items under
            // orderitems; the adapter and the confirm handler both use this same list object.
            arylst_cart = (ArrayList<ClsDrinksItem.Items>) bundle.getSerializable("orderitems");
            // The total must be present and numeric, since the text is parsed below with
            // Double.parseDouble, which throws on null or non-numeric text.
            strTotalBill = bundle.getString("total");
            sessionid = (String) bundle.getSerializable("sessionid");
        }
        // Shared progress dialog for the order tasks; the table picker uses its own progress bar
        // instead.
        dialog = ClsCustomProgressDialog.ctor(mContext);
        txt_totalamount = rootview.findViewById(R.id.txt_totalamount);
        txt_totalamount.setTypeface(typeFace_Rupee);
        // For example a total of 1234.5 displays as the rupee symbol followed by 1234.50.
        txt_totalamount.setText(mContext.getResources().getString(R.string.ruppesymbol) + numberFormat.format(Double.parseDouble(strTotalBill)));
        rv_orderReview = rootview.findViewById(R.id.rv_orderReview);
        rv_orderReview.setHasFixedSize(true);
        rv_orderReview.setLayoutManager(new LinearLayoutManager(getActivity()));
        btn_selectTable = rootview.findViewById(R.id.btn_selectTable);
        btn_confirm = rootview.findViewById(R.id.btn_confirm);
        txt_resto_name = rootview.findViewById(R.id.txt_resto_name);
        txt_resto_city = rootview.findViewById(R.id.txt_resto_city);
        txt_openinghrs = rootview.findViewById(R.id.txt_openinghrs);
        img_logo = rootview.findViewById(R.id.img_logo);
        coordinatelayout = rootview.findViewById(R.id.coordinatelayout);
        // Reset here, not only at declaration, so a view rebuilt from the back stack drops a table
        // picked earlier and confirm asks again.
        strSelectedTableNo = "";
        strSelectedTableNumer = "";
        btn_selectTable.setText(getResources().getString(R.string.txt_select_table));
        txt_resto_name.setText(mSession.getOutletDetails("outlet_name"));
        txt_resto_city.setText("@" + mSession.getOutletDetails("outlet_city"));
        txt_openinghrs.setText(mSession.getOutletDetails("outlet_openinghoures"));
        ClsCommons.loadImage(mSession.getOutletDetails("outlet_logo"), img_logo);
        // Selecting these text views starts marquee scrolling when their layout uses marquee
        // ellipsizing, so long names, cities and hours can be read.
        txt_resto_name.setSelected(true);
        txt_resto_city.setSelected(true);
        txt_openinghrs.setSelected(true);
        btn_confirm.setOnClickListener(this);
        btn_selectTable.setOnClickListener(this);
        // The adapter is handed the same list object that onClick later reads to build the order
        // rows.
        adapter = new ClsOrderReviewAdapter(getActivity(), arylst_cart);
        rv_orderReview.setAdapter(adapter);
    }

    /**
     * Builds a near-full-screen table picker, shows it, then starts the table-list load into its
     * RecyclerView. The flag is passed through so that picking a row after a confirm tap goes on
     * to the confirmation dialog, while picking after the table button only records the table.
     * Returns the dialog already showing.
     */
    public Dialog funPub_showDialog(final boolean isTableSelectedUsingConfirm) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
        //setting custom layout to dialog
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Full-screen flag hides the status bar while the picker is open.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Content is set only after the no-title feature was requested on the line above, as a
        // window takes features before its content.
        dialog.setContentView(R.layout.dialog_select_qty);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        // Window size is the screen less 100 pixels each way: on a 1080 by 1920 display the picker
        // is 980 by 1820.
        lp.width = width - 100;
        lp.height = height - 100;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
        // Shown before the load starts so the picker's own progress bar is visible while the
        // request runs.
        dialog.show();
        // With setCancelable above, back or an outside tap closes the picker without choosing and
        // leaves any earlier selection in place.
        dialog.setCanceledOnTouchOutside(true);
        final ContentLoadingProgressBar pbarloading = dialog.findViewById(R.id.pbarloading);
        final RecyclerView rv_tableno = dialog.findViewById(R.id.rv_tableno);
        rv_tableno.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list fills asynchronously; this method returns before any table is shown.
        getTablesList(rv_tableno, pbarloading, dialog, isTableSelectedUsingConfirm);
        View iv_dialog_cancel = dialog.findViewById(R.id.iv_dialog_cancel);
        iv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Builds the request with the restaurant id and starts the table-list task on the thread pool,
     * so it runs alongside other AsyncTasks instead of queuing on the serial executor; errors
     * while starting are only logged.
     */
    private void getTablesList(RecyclerView rv_tableno, ContentLoadingProgressBar pbarloading, Dialog dialog, boolean isTableSelectedUsingConfirm) {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            // The session's "restoid", the restaurant the ticker items came from; the order calls
            // use it too.
            hashMap.put("IntLocRestaurantid", mSession.getOutletDetails("restoid"));
            // The pre-Honeycomb branch uses execute, which on those versions already ran tasks in
            // parallel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                new ClsGetClubMenuListAsyncTask(rv_tableno, pbarloading, dialog, isTableSelectedUsingConfirm).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        hashMap);
            } else {
                new ClsGetClubMenuListAsyncTask(rv_tableno, pbarloading, dialog, isTableSelectedUsingConfirm).execute(hashMap);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Loads the table list into the picker it was built for and wires row clicks to record the
     * table; it keeps its own references to that picker's views, since a new picker and task are
     * made on each open.
     */
    public class ClsGetClubMenuListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        private RecyclerView rv_tableno;
        private ContentLoadingProgressBar pbarloading;
        private Dialog dialog;
        boolean isTableSelectedUsingConfirm;

        public ClsGetClubMenuListAsyncTask(RecyclerView rv_tableno, ContentLoadingProgressBar pbarloading, Dialog dialog, boolean isTableSelectedUsingConfirm) {
            this.rv_tableno = rv_tableno;
            this.pbarloading = pbarloading;
            this.dialog = dialog;
            this.isTableSelectedUsingConfirm = isTableSelectedUsingConfirm;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String strResponse = "";
            try {
                // Fetches when no rows are held; when rows exist but no raw response is cached,
                // the rows are cleared and fetched again; when both exist the cached JSON is
                // returned without a network call.
                if (arylst_tables.isEmpty()) {
                    strResponse = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "TOTableDetails/FunPubGetTableDetails");
                } else if (tablesListResult.isEmpty()) {
                    arylst_tables = new ArrayList<>();
                    strResponse = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "TOTableDetails/FunPubGetTableDetails");
                } else {
                    // A cached response goes through the same parsing in onPostExecute, which
                    // rebuilds the adapter and click listener for this picker.
                    strResponse = tablesListResult;
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                // If the branch above threw, the same request is made once more, outside any try.
                strResponse = ClsInvokeWS.funPubSta_InvokePostWS(params[0], "TOTableDetails/FunPubGetTableDetails");
            }
            return strResponse;
        }

        /**
         * Runs on the UI thread with either the fresh response or the cached JSON and fills the
         * picker from it.
         */
        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            try {
                // Progress bar is swapped for the list whatever the outcome, so a failed load
                // leaves an empty list rather than a spinner.
                pbarloading.setVisibility(View.GONE);
                rv_tableno.setVisibility(View.VISIBLE);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            try {
                // Known failure texts from the web-service helper end the load with a toast and
                // clear the rows, so the next picker fetches again.
                if (strResult.equalsIgnoreCase("Server not responding...")) {
                    arylst_tables = new ArrayList<>();
                    Toast.makeText(mContext, "Server not responding...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (strResult.contains("An error has occurred.")) {
                    arylst_tables = new ArrayList<>();
                    Toast.makeText(mContext, "An error has occurred.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Responses shorter than three characters, such as [], cannot hold a table list
                // and are shown raw in a toast.
                if (strResult.isEmpty() || strResult.length() < 3) {
                    arylst_tables = new ArrayList<>();
                    Toast.makeText(mContext, strResult, Toast.LENGTH_SHORT).show();
                    return;
                }

                final ClsTablesListItem tablesListItem;
                try {
                    Gson gson = new Gson();
                    // Gson reads the UTF-8 bytes of the response into ClsTablesListItem; a null
                    // result, or any exception including one from getData().getTableList(), leaves
                    // the picker with an empty adapter.
                    tablesListItem = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(strResult.getBytes(StandardCharsets.UTF_8))), ClsTablesListItem.class);
                    if (tablesListItem != null) {
                        arylst_tables = tablesListItem.getData().getTableList();
                        tablesListAdapter = new ClsTablesListAdapter(getActivity(), arylst_tables);
                        rv_tableno.setAdapter(tablesListAdapter);
                        // Cached only after a successful parse, so a failed response is never
                        // reused.
                        tablesListResult = strResult;
                    } else {
                        arylst_tables = new ArrayList<>();
                        tablesListAdapter = new ClsTablesListAdapter(getActivity(), arylst_tables);
                        rv_tableno.setAdapter(tablesListAdapter);
                    }
                } catch (Exception exc) {
                    arylst_tables = new ArrayList<>();
                    tablesListAdapter = new ClsTablesListAdapter(getActivity(), arylst_tables);
                    rv_tableno.setAdapter(tablesListAdapter);
                    exc.printStackTrace();
                    return;
                }
                try {
                    if (tablesListAdapter != null) {
                        // Both callbacks close the picker; only onItemClick records a table.
                        tablesListAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                            @Override
                            public void onRemoveItemClick(View view, int position) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onItemClick(View view, int position) {
                                dialog.dismiss();
                                try {
                                    // Reads the row from the parsed object captured by this task,
                                    // not from arylst_tables, so a later load that replaces
                                    // arylst_tables does not change which table a row here maps
                                    // to.
                                    strSelectedTableNo = tablesListItem.getData().getTableList().get(position).getTableCode();
                                    strSelectedTableNumer = tablesListItem.getData().getTableList().get(position).getTableNo();
                                    btn_selectTable.setText("Table No: " + tablesListItem.getData().getTableList().get(position).getTableNo());
                                    // Only a picker opened from confirm goes on to the
                                    // confirmation; the table button just records the choice.
                                    if (isTableSelectedUsingConfirm) {
                                        ConfirmationDialog();
                                    }
                                } catch (Exception exc) {
                                    // If the row lookup throws, the selection is cleared and the
                                    // button label restored, so confirm will ask for a table
                                    // again.
                                    strSelectedTableNo = "";
                                    strSelectedTableNumer = "";
                                    btn_selectTable.setText(getResources().getString(R.string.txt_select_table));
                                    exc.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                    arylst_tables = new ArrayList<>();
                    tablesListAdapter = new ClsTablesListAdapter(getActivity(), arylst_tables);
                    rv_tableno.setAdapter(tablesListAdapter);
                }
            } catch (Exception exc) {
                arylst_tables = new ArrayList<>();
                tablesListAdapter = new ClsTablesListAdapter(getActivity(), arylst_tables);
                rv_tableno.setAdapter(tablesListAdapter);
                exc.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Confirm rebuilds the order payload from the cart on each tap before checking for a
        // table; the select-table button opens the picker without chaining to the confirmation.
        switch (view.getId()) {
            case R.id.btn_confirm:
                // A new array on each tap, so rows from a previous tap do not carry over into the
                // save request.
                jsonArray = new JSONArray();
                for (int item = 0; item < arylst_cart.size(); item++) {
                    JSONObject jobj = new JSONObject();
                    try {
                        // One row per cart item; ProPubIntSelectedRowIndex ties it to its modifier
                        // rows, which reuse the same index. For a two-item cart whose first item
                        // has one selected mixer, the array holds item 0, that mixer with index 0,
                        // then item 1.
                        jobj.put("ProPubStrMenuItemCode", arylst_cart.get(item).getPropPubStrMenuItemCode());
                        jobj.put("ProPubIntQty", arylst_cart.get(item).getQuantityselected());
                        jobj.put("ProPubIntMenuComboModifier", "0");
                        jobj.put("ProPubStrCurrentIncomeHeadCode", "1");
                        jobj.put("ProPubIntSelectedRowIndex", item);
                        jobj.put("ProPubSessionId", sessionid);
                        jobj.put("ProPubStrPreModifierCode", "");
                        jobj.put("ProPubStrTotal", arylst_cart.get(item).getPropPubDecPrice());
                        jobj.put("PropPubBubbleCrashFlag", arylst_cart.get(item).getPropPubStrBubbleCrashFlag());
                        jsonArray.put(jobj);
                        // Only modifiers flagged selected become rows, each carrying the parent
                        // item's quantity rather than a quantity of its own.
                        if (arylst_cart.get(item).getPropPubLstTickerMixerModifiers() != null) {
                            for (int i = 0; i < arylst_cart.get(item).getPropPubLstTickerMixerModifiers().size(); i++) {
                                if (arylst_cart.get(item).getPropPubLstTickerMixerModifiers().get(i).isSelected()) {
                                    JSONObject modifierJson = new JSONObject();
                                    modifierJson.put("ProPubIntMenuComboModifier", "0");
                                    modifierJson.put("ProPubStrItemDescription", arylst_cart.get(item).getPropPubLstTickerMixerModifiers().get(i).getPropStrModifierName());
                                    modifierJson.put("ProPubBoolIsAllowChange", true);
                                    modifierJson.put("ProPubStrModifierQtyCode", "0");
                                    modifierJson.put("ProPubStrPreModifierCode", "");
                                    modifierJson.put("ProPubIntQty", arylst_cart.get(item).getQuantityselected());
                                    modifierJson.put("ProPubStrModifierCode", arylst_cart.get(item).getPropPubLstTickerMixerModifiers().get(i).getPropIntModifierCode());
                                    modifierJson.put("ProPubSessionId", sessionid);
                                    modifierJson.put("ProPubIntSelectedRowIndex", item);
                                    jsonArray.put(modifierJson);
                                }
                            }
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
                try {
                    // Without a table the picker opens in confirm mode and the confirmation
                    // appears after a row is picked; with one, the confirmation appears straight
                    // away.
                    if (strSelectedTableNo.trim().isEmpty()) {
                        btn_selectTable.setText(getResources().getString(R.string.txt_select_table));
                        funPub_showDialog(true);
                    } else {
                        ConfirmationDialog();
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                break;
            case R.id.btn_selectTable:
                funPub_showDialog(false);
                break;
        }
    }

    /**
     * Asks the customer to confirm; yes starts the open-and-nearby check with the stored customer
     * coordinates and restaurant id, which leads on to the order-id request and the save, while no
     * just closes the dialog.
     */
    public void ConfirmationDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_White_Transperant_Background_Area);
        dialog.setContentView(R.layout.dialog_order_confirmation);
        ImageView iv_img = dialog.findViewById(R.id.iv_img);
        if (mSession.getOutletDetails("IsAppLogo").equalsIgnoreCase("1")) {
            iv_img.setImageResource(R.drawable.drink);
        } else {
            iv_img.setImageResource(R.drawable.drink);
        }
        View btn_yes = dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation closes before the task starts, and the task's onPreExecute then
                // shows the shared progress dialog.
                dialog.dismiss();
                HashMap<String, Object> hashMap_GetLocation = new HashMap<>();
                // Coordinates are read from the session as stored; this screen does not fetch a
                // fresh location.
                hashMap_GetLocation.put("StrLocLatitude", mSession.getOutletDetails("cLatitude"));
                hashMap_GetLocation.put("StrLocLongitude", mSession.getOutletDetails("cLongitude"));
                hashMap_GetLocation.put("IntLocRestaurantId", mSession.getOutletDetails("restoid"));

                try {
                    ClsAsyncGetLocation asyncGetLocation = new ClsAsyncGetLocation();
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        asyncGetLocation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap_GetLocation);
                    } else {
                        asyncGetLocation.execute(hashMap_GetLocation);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        View btn_no = dialog.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    JSONObject jobj;
    JSONArray jsonArray;

    /**
     * Posts the order and shows the outcome; started only by ClsAsyncGetPledgeHistory once an
     * order id has been read.
     */
    class ClsSaveOrderDetails extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress dialog shown on the UI thread before the post; onPostExecute hides it if
            // still showing.
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String responseJSON = ClsInvokeWS.funPubSta_InvokePostWS(params[0],
                    "TOSaveOder/FunPubSaveOrder");
            return responseJSON;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Success is detected by substring, accepting either capitalisation and the spelling
            // Sucess; any other text, such as an error message, is passed to ClsCommons.showDialog
            // as it is.
            if (strResult.contains("Success") || strResult.contains("success")
                    || strResult.contains("Sucess")
                    || strResult.contains("sucess")) {
                // Reuses the error layout as a success receipt: the success image is made visible
                // and the button and text recoloured.
                final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_White_Transperant_Background_Area);
                dialog.setContentView(R.layout.error_dialog);
                TextView txt_errorMSG = (TextView) dialog
                        .findViewById(R.id.txt_errorMSG);
                Button btn_ok_dialog = (Button) dialog
                        .findViewById(R.id.btn_ok_dialog);
                ImageView iv_od_success = dialog
                        .findViewById(R.id.iv_od_success);
                iv_od_success.setVisibility(View.VISIBLE);
                btn_ok_dialog.setBackgroundColor(mContext
                        .getResources().getColor(R.color.colorPrimary));
                txt_errorMSG.setTextColor(mContext.getResources()
                        .getColor(R.color.black));
                if (mSession.getOutletDetails("IsAppLogo").equalsIgnoreCase("1")) {
                    iv_od_success.setImageResource(R.drawable.drink);
                } else {
                    iv_od_success.setImageResource(R.drawable.drink);
                }
                JSONObject jsonObject = null;
                String strBillNo = "";
                try {
                    jsonObject = new JSONObject(strResult);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                // If the body is not a JSON object, or BillNumber is missing or not a string,
                // strBillNo ends up empty and the message shows without an order number; a
                // BillNumber of B102 appends Your order no is B102.
                try {
                    strBillNo = (String) jsonObject.get("BillNumber");
                } catch (Exception exc) {
                    strBillNo = "";
                    exc.printStackTrace();
                }
                if (strBillNo != null) {
                    if (strBillNo.equalsIgnoreCase("")) {
                        txt_errorMSG.setText("Yay! Your order has been successfully placed.");
                    } else {
                        txt_errorMSG.setText("Yay! Your order has been successfully placed."
                                + "\n"
                                + "Your order no is " + strBillNo);
                    }
                } else {
                    txt_errorMSG.setText("Yay! Your order has been successfully placed.");
                }
                btn_ok_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // However the receipt closes, dismissal clears the back stack and opens
                // ClsLandingTickerFragment with an empty Bundle, ending this screen.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_clearBackStack(new ClsLandingTickerFragment(), new Bundle());
                    }
                });
                dialog.show();
            } else {
                ClsCommons.showDialog(mContext, strResult);
            }
        }
    }

    String str_orderid = "";
    String str_OldToken = "";

    /**
     * Middle step of the order chain: a GET for an order id, whose OrderId and Token are stored
     * before the save request is built and started.
     */
    class ClsAsyncGetPledgeHistory extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Sends the customer id and empty merchant id prepared by ClsAsyncGetLocation.
            String responseJSON = ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
                    "OrderId/GetFunPubRateOfPledge");
            return responseJSON;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Error texts are checked in order: not responding and Forbidden show the network
            // message, error has occurred the server message, and an empty array the no-data
            // message; only other bodies are parsed.
            if (strResult.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext
                        .getString(R.string.error_occurred_validation_network));
            } else {
                if (strResult.contains("Forbidden")) {
                    ClsCommons.showDialog(mContext, mContext
                            .getString(R.string.error_occurred_validation_network));
                } else {
                    if (strResult.contains("error has occurred")) {
                        ClsCommons.showDialog(mContext, mContext
                                .getString(R.string.error_occurred_validation_server));

                    } else {
                        if (strResult.equalsIgnoreCase("[]")) {
                            ClsCommons.showDialog(mContext, mContext
                                    .getString(R.string.no_data));
                        } else {
                            try {
                                // If this parse fails, the server message is shown and no save
                                // request is sent.
                                JSONObject jsonObject = new JSONObject(strResult);
                                // getString throws JSONException if either key is missing, taking
                                // the same path as a body that is not JSON.
                                str_orderid = jsonObject.getString("OrderId");
                                str_OldToken = jsonObject.getString("Token");

                            } catch (JsonIOException e) {
                                e.printStackTrace();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ClsCommons.showDialog(mContext, mContext
                                        .getString(R.string.error_occurred_validation_server));
                                return;
                            }

                            try {
                                // The save request draws on fields set earlier: restaurant and
                                // user ids from the session, session id and total from the
                                // arguments, the rows built on the confirm tap, the chosen table
                                // and the order id just read.
                                HashMap<String, Object> hashMap = new HashMap<>();
                                Gson gson1 = new Gson();
                                hashMap.put("IntLocRestaurantId", mSession.getOutletDetails("restoid"));
                                hashMap.put("StrLocMenuDetailsCounterMenuItemDetail", sessionid.trim());
                                // The JSONArray object itself goes into the map; how it is
                                // serialised is left to ClsInvokeWS.
                                hashMap.put("StrLocMenuItemDetails", jsonArray);
                                hashMap.put("StrLocCounterSaleOrderDetail", "");
                                hashMap.put("BoolLocIsSettleClicked", "true");
                                hashMap.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                hashMap.put("StrLocDicPayModeRow", "");
                                hashMap.put("StrLocPromotionCode", "");
                                hashMap.put("StrLocDineOut", "0");
                                hashMap.put("StrLocNeedToUpdateStock", "false");
                                hashMap.put("StrLocTableCode", strSelectedTableNo);
                                // The remaining fields are fixed values: waiter code 1, one pax,
                                // zero total tax, status Success, and empty tax type, promotion
                                // code and manual order number.
                                hashMap.put("StrLocWaiterCode", "1");
                                hashMap.put("StrLocManualOrderNumber", "");
                                hashMap.put("IntLocPax", 1);
                                hashMap.put("StrLocTaxType", "");
                                hashMap.put("StrLocTotal", strTotalBill);
                                hashMap.put("StrLocTotalTax", "0.00");
                                hashMap.put("StrLocTransactionStatus", "Success");
                                hashMap.put("StrLocpaymentOrderId", str_orderid);
                                hashMap.put("StrLocTableNo", strSelectedTableNumer);
                                // Started from onPostExecute, so the save runs only after this
                                // task has finished and hidden its progress dialog.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                    new ClsSaveOrderDetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                            hashMap);
                                } else {
                                    new ClsSaveOrderDetails().execute(hashMap);
                                }
                            } catch (Exception exc) {
                                exc.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * First step of the order chain: a GET with the customer coordinates and restaurant id whose
     * answer decides whether the order may go on.
     */
    class ClsAsyncGetLocation extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            String responseJSON = ClsInvokeWS.funPubSta_InvokeGetWS(params[0],
                    "CheckIsRestaurantNear/GetFunPubIsRestaurantOpen");
            return responseJSON;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            // Each task hides the shared progress dialog before starting the next, whose
            // onPreExecute shows it again.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (strResult.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext
                        .getString(R.string.error_occurred_validation_network));
            } else {
                if (strResult.contains("Forbidden")) {
                    ClsCommons.showDialog(mContext, mContext
                            .getString(R.string.error_occurred_validation_network));
                } else {
                    if (strResult.contains("error has occurred")) {
                        ClsCommons.showDialog(mContext, mContext
                                .getString(R.string.error_occurred_validation_server));

                    } else {
                        if (strResult.equalsIgnoreCase("[]")) {
                            ClsCommons.showDialog(mContext, mContext
                                    .getString(R.string.no_data));
                        } else {
                            try {
                                JSONObject jobj = new JSONObject(strResult);
                                // A Message of 1 lets the flow go on to the order-id request; any
                                // other value shows the in-restaurant notice and no order is
                                // placed.
                                if (jobj.getString("Message").equals("1")) {
                                    HashMap<String, Object> hashMap_PledgeHistory = new HashMap<>();
                                    hashMap_PledgeHistory.put("IntLocCustomerId", mSession.getDetails("UserId"));
                                    hashMap_PledgeHistory.put("StrLocMerchantId", "");
                                    try {
                                        ClsAsyncGetPledgeHistory asyncGetPledgeHistory = new ClsAsyncGetPledgeHistory();
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                            asyncGetPledgeHistory.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashMap_PledgeHistory);
                                        } else {
                                            asyncGetPledgeHistory.execute(hashMap_PledgeHistory);
                                        }
                                    } catch (Exception exc) {
                                        exc.printStackTrace();
                                    }
                                } else {
                                    ClsCommons.showDialog(mContext, "You have to be in the restaurant to place the order.");
                                }
                            } catch (Exception exc) {
                                exc.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
