/*
 * Shows one past order. The header fields come straight from the fragment's arguments, while the
 * itemized bill is fetched from a web service and drawn row by row into a TableLayout.
 * onCreateView sets mContext and mSession, then initialization reads the currency from the
 * session, fills the header views, calls addHeaders and starts ClsDetailsAsyncTAsk, whose
 * onPostExecute parses the reply with Gson and hands the items to addData. The currency strings
 * must be read before addHeaders runs, because the amount header is built from them. tbl_row,
 * txt_desc, txt_qty and txt_amt are scratch fields that addHeaders and addData overwrite for each
 * row they build. Tapping the phone number or the restaurant image runs ClsAsyncIsRestoOpen, which
 * opens the dialer only when the server answers 1.
 */
package com.sollatec.myposman.online.ordering;

import android.app.ProgressDialog;
import android.net.Uri;
import android.content.Intent;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.owners.online.ordering.adapter.MyPojo;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class YourOrderDetails extends Fragment {
    /**
     * Set to the hosting activity in onCreateView; every view, resource lookup and dialog below
     * uses it, so nothing may build views before onCreateView has run.
     */
    private Context mContext;
    /**
     * These hold the cells of the row being built at the moment. addHeaders and addData reassign
     * them for each new row, so after a build they point at the last row's cells. txt_mobile_no is
     * the one exception: it stays bound to the layout's phone number view.
     */
    private TextView txt_mobile_no,txt_qty,txt_amt,txt_desc;
    /**
     * Table that receives the header rows from addHeaders and then the item and summary rows from
     * addData, appended in that order.
     */
    private TableLayout billtable;
    /**
     * Scratch row reused by every row builder. Each builder assigns a new TableRow before filling
     * it, so a finished row is never changed again.
     */
    private TableRow tbl_row;
    /**
     * With this constructor bitmap stays null, so the restaurant image keeps whatever the layout
     * gives it.
     */
    public YourOrderDetails() {
        // Required empty public constructor
    }

    /**
     * Filled from the details reply in ClsDetailsAsyncTAsk.onPostExecute; its status code decides
     * whether the bill is drawn or the screen is left.
     */
    private com.sollatec.myposman.owners.online.ordering.adapter.MyPojo myPojo;
    /**
     * Created in initialization before the details task starts, because that task's onPreExecute
     * shows it and its onPostExecute dismisses it.
     */
    private ProgressDialog dialog;
    private ImageView iv_restaurant_image;
    /**
     * Drawable taken from the caller's ImageView in the second constructor and placed on
     * iv_restaurant_image during initialization.
     */
    private Drawable bitmap;
    private SessionManager mSession;
    //this variable is used for getting data from session
    String currencySymbol = "";
    /**
     * Second choice for the amount header label, used as plain text only when currencySymbol is
     * empty.
     */
    String currencyText = "";

    /**
     * Copies the drawable shown on the previous screen so the same image appears here without
     * loading it again. A null view throws inside the try block, the exception is printed and
     * bitmap stays null.
     */
    YourOrderDetails(ImageView imageView) {
        try {
            bitmap=imageView.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Both mContext and mSession must be assigned before initialization, because initialization
     * reads the session and builds views with the context.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View mView;
        mView = inflater.inflate(R.layout.your_order_details, container, false);
        mContext= getActivity();
        mSession = new SessionManager(mContext);
        initialization(mView);
        return mView;
    }

    /**
     * Binds the layout views, reads the currency from the session, fills the header fields from
     * the arguments and then builds the bill table. It expects the arguments to carry the extra_*
     * keys; a key that is missing gives Bundle.getString a null result.
     */
    private void initialization(View mView) {
        billtable=mView.findViewById(R.id.billtable);
        TextView txt_resto_name = (TextView) mView.findViewById(R.id.txt_resto_name);
        TextView txt_resto_locationcity=(TextView) mView.findViewById(R.id.txt_resto_locationcity);
        TextView txt_orderno=(TextView) mView.findViewById(R.id.txt_orderno);
        TextView txt_amount=(TextView) mView.findViewById(R.id.txt_amount);
        txt_mobile_no=(TextView) mView.findViewById(R.id.txt_mobile_no);
        TextView txt_date=(TextView) mView.findViewById(R.id.txt_date);
        iv_restaurant_image=(ImageView)mView.findViewById(R.id.iv_restaurant_image);
        TextView txt_time=(TextView)mView.findViewById(R.id.txt_time);
        TextView txt_delivery_status=(TextView)mView.findViewById(R.id.txt_delivery_status);
        TextView txt_paymentStatus=(TextView)mView.findViewById(R.id.txt_paymentStatus);
        TextView txt_rs=(TextView)mView.findViewById(R.id.txt_rs);
        TextView orderid=(TextView)mView.findViewById(R.id.orderid);

        // One typeface instance is loaded from assets and shared by all the header labels, instead
        // of loading the file once per view.
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "2DA872_E_0.otf");

        // Found by the same id as orderid above, so both names refer to one TextView, which shows
        // the POS bill number.
        final TextView Posbill = (TextView) mView.findViewById(R.id.orderid);

        TextView txt_recipt_address=(TextView)mView.findViewById(R.id.txt_recipt_address);

        //Taking resto details from prev page
        final Bundle arg = getArguments();

        // Applied only to txt_rs, the view that shows the currency sign passed in as extra_rs.
        Typeface currency= Typeface.createFromAsset(mContext.getAssets(),"Rupee_Foradian.ttf");
        //getting active session data
        try {
            // This empty instance is replaced at once by the session result. It only matters if
            // the session call throws, and then the catch leaves both currency strings empty.
            ClsStoredRetoAndUserItem clsstoredRetoAndUserItem = new ClsStoredRetoAndUserItem();

            //getting saved customerDetails and restaurant details which stored during login
            clsstoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();

            // A null session result leaves both currency strings empty, so addHeaders uses the
            // string resource symbol.
            if (clsstoredRetoAndUserItem != null) {
                currencySymbol = clsstoredRetoAndUserItem.getCurrencySymbol();
                currencyText = clsstoredRetoAndUserItem.getCurrencyText();
            }
        } catch (Exception e) {
        }

        try{
            // bitmap is non-null only when the fragment was made through the ImageView
            // constructor.
            if(bitmap!=null){
                iv_restaurant_image.setImageDrawable(bitmap);
            }
        }catch(Exception ex){ex.printStackTrace();}




        // Must exist before ClsDetailsAsyncTAsk is started further down, since that task's
        // onPreExecute calls dialog.show().
        dialog = new ClsCustomProgressDialog(mContext);
        //Taking a resto names from previous page display to order's page
        txt_resto_name.setText(arg.getString("extra_resto_name"));
        txt_resto_locationcity.setText("@"+arg.getString("extra_city"));
        txt_orderno.setText(arg.getString("extra_orderno"));
        txt_amount.setText(arg.getString("extra_amount"));
        txt_mobile_no.setText(arg.getString("extra_mobile_no"));
        txt_date.setText(arg.getString("extra_date"));
        txt_time.setText(arg.getString("extra_time"));
        txt_delivery_status.setText(arg.getString("extra_delivery_status"));
        txt_paymentStatus.setText(arg.getString("extra_paymentStatus"));
        txt_recipt_address.setText(arg.getString("extra_fulladdress"));
        Posbill.setText(arg.getString("extra_Posbill"));



        txt_resto_name.setTypeface(custom_font);
        txt_resto_locationcity.setTypeface(custom_font);
        txt_orderno.setTypeface(custom_font);
        txt_amount.setTypeface(custom_font);
        txt_mobile_no.setTypeface(custom_font);
        txt_date.setTypeface(custom_font);
        txt_time.setTypeface(custom_font);
        txt_delivery_status.setTypeface(custom_font);
        txt_paymentStatus.setTypeface(custom_font);
        txt_rs.setTypeface(currency);
        txt_recipt_address.setTypeface(custom_font);

        txt_rs.setText(""+arg.getString("extra_rs"));


        // Builds the open check request from the restaurant id in the arguments and the customer
        // id from the session. arg.get keeps the stored type of the id instead of turning it into
        // a String. The dialer opens only once the check answers.
        txt_mobile_no.setOnClickListener(v -> {
            //check if restaurant is open.should call restaurant now or not?
            HashMap<String, Object> obj = new HashMap<>();
            obj.put("IntLocRestaurantId", arg.get("extra_resto_id"));
            obj.put("IntLocCustomerId", mSession.getDetails("UserId"));

            // THREAD_POOL_EXECUTOR lets this check run alongside the details request, rather than
            // waiting behind it on AsyncTask's default serial executor.
            new ClsAsyncIsRestoOpen().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, obj);
        });


        // Tapping the image sends the same request as tapping the phone number, so either one can
        // start a call.
        iv_restaurant_image.setOnClickListener(v -> {
            //check if restaurant is open.should call restaurant now or not?
            HashMap<String, Object> obj = new HashMap<>();
            obj.put("IntLocRestaurantId", arg.get("extra_resto_id"));
            obj.put("IntLocCustomerId", mSession.getDetails("UserId"));

            new ClsAsyncIsRestoOpen().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, obj);
        });

        // Header rows go in before the details task is started, so the item rows that
        // onPostExecute appends later always sit below them.
        addHeaders(custom_font,billtable);

        // Request keys follow the web service's parameter names. The order id and bill number are
        // sent as Strings, while the restaurant id keeps its stored type.
        try{
            HashMap<String, Object> detailsParams=new HashMap<>();

            detailsParams.put("intLocOrderId",arg.getString("extra_orderid"));
            detailsParams.put("strLocPOSBillNo",arg.getString("extra_Posbill"));
            detailsParams.put("IntLocRestaurantId",arg.get("extra_resto_id"));
            new ClsDetailsAsyncTAsk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,detailsParams);

        }catch(Exception ex){ex.printStackTrace();}


    }


    /**
     * Adds two rows to tabletName: a labelled header and a one-pixel grey separator. The column
     * weights 6.3, 1.2 and 2.5 add up to the row weightSum of 10, so the columns take 63%, 12% and
     * 25% of the width. addData uses the same weights so its cells line up under these headers.
     */
    private void addHeaders(Typeface custom_font,TableLayout tabletName) {
        System.out.println("h1");
        // A second typeface, applied only to the amount header so that the currency symbol inside
        // it renders.
        Typeface currency= Typeface.createFromAsset(mContext.getAssets(),"Rupee_Foradian.ttf");
        tbl_row=new TableRow(mContext);
        TableRow.LayoutParams param=new  TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        tbl_row.setLayoutParams(param);
        tbl_row.setWeightSum(10);

        final TextView Description = new TextView(mContext);
        {
            Description.setText("Description");
        }
        // A width of 0 together with a weight makes the TableRow split the width by weight alone,
        // whatever the text length.
        Description.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,  6.3f));
        Description.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
        Description.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
        Description.setGravity(Gravity.LEFT);
        Description.setPadding(10, 25, 10, 25);
        // getDimension already returns pixels, so the size is passed as COMPLEX_UNIT_PX to keep it
        // from being scaled a second time.
        Description.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
        Description.setMinLines(1);
        Description.setMaxLines(3);
        Description.setTypeface(custom_font);
        tbl_row.addView(Description);
        System.out.println("h2");

        final TextView  quantity= new TextView(mContext);
        {
            quantity.setText("Qty");

        }
        quantity.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.2f));
        quantity.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
        quantity.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
        quantity.setGravity(Gravity.CENTER);
        quantity.setPadding(10, 25, 10, 25);
        quantity.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
        quantity.setTypeface(custom_font);
        tbl_row.addView(quantity);

        System.out.println("h3");

        final TextView  amounthead = new TextView(mContext);

        // the stored symbol is an escaped code point sequence such as "\\u20B9"
        if(!TextUtils.isEmpty(currencySymbol)) {
            String symbolCodes = currencySymbol.replace("\\", "");
            String[] parts = symbolCodes.split("u");
            StringBuffer stringBuffer = new StringBuffer();
            // The loop starts at 1 because splitting a string that begins with "u" leaves an empty
            // first element.
            for(int i=1;i<parts.length;i++){
                stringBuffer.append(Character.toChars(Integer.parseInt(parts[i], 16)));
            }

            amounthead.setText("Amount(" + stringBuffer.toString() + ")");
        }else if(!TextUtils.isEmpty(currencyText)){
            amounthead.setText("Amount(" +currencyText+ ")");
        }else{
            // Last fallback when the session gave neither a symbol nor a currency text.
            amounthead.setText("Amount(" + mContext .getString(R.string.ruppesymbol) + ")");
        }

        amounthead.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT,  2.5f));
        amounthead.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
        amounthead.setGravity(Gravity.END);
        amounthead.setPadding(2, 25, 2, 25);
        amounthead.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
        amounthead.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
        amounthead.setTypeface(currency);
        tbl_row.addView(amounthead);
        System.out.println("h4");
        tabletName.addView(tbl_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));
        System.out.println("h5");

        // thin separator line below the header
        tbl_row = new TableRow(mContext);
        // Second row: its three empty cells, each one pixel tall, show only their grey backgrounds
        // and so draw a line under the header.
        tbl_row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
        tbl_row.setWeightSum(10);

        txt_desc = new TextView(mContext);
        {txt_desc.setText("");}
        // A height of 1 pixel, with the same 6.3 weight as the Description column, makes this cell
        // one segment of the separator line.
        txt_desc.setLayoutParams(new TableRow.LayoutParams(0, 1, 6.3f));
        txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_gray));
        tbl_row.addView(txt_desc);

        txt_qty= new TextView(mContext);
        {
            txt_qty.setText("");
        }
        txt_qty.setLayoutParams(new TableRow.LayoutParams(0, 1, 1.2f));
        txt_qty.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_gray));
        tbl_row.addView(txt_qty);

        txt_amt = new TextView(mContext);
        txt_amt.setLayoutParams(new TableRow.LayoutParams(0, 1, 2.5f));
        txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
        txt_amt.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_gray));
        tbl_row.addView(txt_amt);
        tabletName.addView(tbl_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT));


    }

    /**
     * Re-enables the number and image views and opens the dialer. The open check calls this with
     * the displayed number when the server reports 1.
     */
    protected void funPriMakeCall(String strPubPhoneNo) {
        txt_mobile_no.setEnabled(true);
        iv_restaurant_image.setEnabled(true);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPubPhoneNo)));
    }

    /**
     * Asks the IsRestaurantOpen service whether the restaurant can be called now, and opens the
     * dialer from onPostExecute only on a yes.
     */
    class ClsAsyncIsRestoOpen extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Only the first map is sent; doInBackground runs off the UI thread, so the blocking
            // web call stays off the main thread.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "IsRestaurantOpen/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is checked for error text before any JSON parsing, so a plain error
            // message is never handed to JSONObject.
            super.onPostExecute(result);

            // If err label is found - connection lost
            if (result.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (result.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else {
                try {
                    //Create a json object from result
                    JSONObject jsonObject = new JSONObject(result);
                    //Getting 0 or 1
                    int isOpen = jsonObject.getInt("Message");

                    //If 0 then prompt message that rest is currently not available
                    if (isOpen == 0) {
                        // The views are enabled again so the user can retry the check later.
                        ClsCommons.showDialog(mContext, "Oops.It looks like the restaurant is currently not available.");
                        txt_mobile_no.setEnabled(true);
                        iv_restaurant_image.setEnabled(true);

                    }
                    //Finally call a restaurant
                    else if (isOpen == 1) {
                        // The number dialled is the text on screen, which came from
                        // extra_mobile_no in the arguments.
                        funPriMakeCall(txt_mobile_no.getText().toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An AsyncTask class to retrieve and display the
     * details of a single order
     */
    class ClsDetailsAsyncTAsk extends AsyncTask<HashMap<String, Object>, Void, String> {
        //getting a list of details order

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the progress dialog is visible for
            // the whole request.
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Blocking GET for the order's line items, run on a worker thread.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HDSingleOrderDetails/FunPubGetHDSingleOrderDetails");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // The dialog is dismissed before the reply is handled, so it closes on every branch
            // below, including one that throws.
            if (dialog.isShowing())
                dialog.dismiss();

            try {
                Gson gson = new Gson();
                // TypeToken gives the Type Gson needs to map the JSON reply onto MyPojo.
                Type type = new TypeToken<com.sollatec.myposman.owners.online.ordering.adapter.MyPojo>() {
                }.getType();
                // An empty reply shows an error and goes back through the home activity, closing
                // this screen.
                if (result.isEmpty()) {
                    ClsCommons.showDialog(mContext, "An Error Occured.");

                    ClsRestaurantHomeActivity.getMainActivity(). onBackPressed();
                } else {
                    myPojo = gson.fromJson(result, type);
                    // A status code of "0" is the only one that draws the bill. Any other code
                    // shows the status text from the reply and leaves the screen.
                    if (myPojo.getStatusCode().equalsIgnoreCase("0")) {
                        ArrayList<com.sollatec.myposman.owners.online.ordering.adapter.Result> list = new ArrayList<>();
                        list = myPojo.getResult();

                        addData(list);

                    } else {
                        ClsCommons.showDialog(mContext, myPojo.getStatus());
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Adds a table row for each order item, followed by the
         * sub total, discount, tax, delivery charges and total rows
         * @param list
         */
        private void addData(ArrayList<com.sollatec.myposman.owners.online.ordering.adapter.Result> list) {

            // Items are drawn in list order, one row per item whose rate is neither "" nor "null".
            // Each skipped item calls showDialog again, so three skipped items call it three
            // times.
            for (int i = 0; i < list.size(); i++) {

                if (!list.get(i).getPropPubRate().equalsIgnoreCase("") && !list.get(i).getPropPubRate().equalsIgnoreCase("null")) {
                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);

                    txt_desc = new TextView(mContext);
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.black));
                    //if it is modifier then indent it and show its quantity when more than one
                    if (list.get(i).isPropPubIsModifier()) {



                        // A modifier shows its quantity in brackets only when it is above 1. For
                        // example a description "Cheese" with quantity "2" reads "Cheese (2)",
                        // while with "1" it reads "Cheese". Extra left padding of 20 indents it
                        // under its parent item.
                        if (Integer.parseInt(list.get(i).getPropPubMenuQuantity().toString()) > 1) {
                            txt_desc.setText(list.get(i).getPropPubMenuItemDescription() + " (" + list.get(i).getPropPubMenuQuantity() + ")");
                        } else {
                            txt_desc.setText(list.get(i).getPropPubMenuItemDescription());
                        }
                        txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                        txt_desc.setPadding(20, 5, 5, 5);
                    } else {
                        try {
                            txt_desc.setText(list.get(i).getPropPubMenuItemDescription());
                            txt_desc.setPadding(5, 12, 5, 5);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 6.3f));

                    txt_desc.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    txt_qty= new TextView(mContext);
                    // The quantity column stays blank for modifiers, since their quantity is
                    // already part of the description.
                    if (list.get(i).isPropPubIsModifier()) {
                        txt_qty.setText("");
                    } else {
                        txt_qty.setText(list.get(i).getPropPubMenuQuantity());
                    }
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    tbl_row.addView(txt_qty);

                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.5f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    // A zero rate leaves the amount cell blank. A rate containing "Free" is shown
                    // as it is. Any other rate that is not a number throws, which ends addData,
                    // so no summary rows follow.
                    if (!list.get(i).getPropPubRate().contains("Free") && Double.parseDouble(list.get(i).getPropPubRate()) == 0) {
                        txt_amt.setText("");
                    } else {
                        txt_amt.setText(list.get(i).getPropPubRate());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    }


                    tbl_row.addView(txt_amt);

                    // Each row is appended after the header rows and the items before it, so the
                    // table order matches the list order.
                    billtable.addView(tbl_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

                }else{
                    ClsCommons.showDialog(mContext,"There is no data to display");
                }
            }

            //add another row for total before tax discount etc
            try {
                // Summary rows are added only when the reply has at least one item. Discount, tax,
                // delivery charges and total are all read from the first item, list.get(0), so
                // those order-level figures travel on every item of the reply.
                if (list.size() > 0) {
                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);

                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Sub Total");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 6.3f));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    txt_desc.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    txt_desc.setPadding(5, 16, 5, 16);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_qty.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    tbl_row.addView(txt_qty);

                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.5f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_amt.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));

                    double totalParameter = 0.0;
                    // The sub total is the plain sum of every rate, modifiers included. For
                    // example "10.00" and "2.50" give 12.50. A rate that does not parse,
                    // including "" or "null", is left out and the loop goes on.
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            double priceParameter = Double.parseDouble(list.get(i).getPropPubRate());
                            totalParameter = totalParameter + priceParameter;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                    // Formatted with two decimals in the device's default locale, so in a locale
                    // that uses a comma the sum 12.5 shows as "12,50".
                    txt_amt.setText(String.format("%.2f", totalParameter));
                    tbl_row.addView(txt_amt);
                    billtable.addView(tbl_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

                    //set total Discount here
                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);

                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Discount (-)");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 6.3f));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                    txt_desc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    txt_desc.setPadding(5, 12, 5, 12);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    tbl_row.addView(txt_qty);

                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.5f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));

                    // Both branches show the same discount text. A rate on the first item that
                    // contains "Free" only changes the colour to green, and the tax, delivery and
                    // total rows below follow the same rule.
                    if (list.get(0).getPropPubRate().contains("Free")) {
                        txt_amt.setText(list.get(0).getPropTotalDiscount());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {
                        txt_amt.setText(list.get(0).getPropTotalDiscount());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    }
                    tbl_row.addView(txt_amt);

                    billtable.addView(tbl_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

                    //set tax here
                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);

                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Tax");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 6.3f));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                    txt_desc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    txt_desc.setPadding(5, 12, 5, 12);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    tbl_row.addView(txt_qty);

                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.5f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));

                    if (list.get(0).getPropPubRate().contains("Free")) {
                        txt_amt.setText(list.get(0).getPropTotalTax());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {
                        txt_amt.setText(list.get(0).getPropTotalTax());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    }
                    tbl_row.addView(txt_amt);

                    billtable.addView(tbl_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

                    //set delivery charges here
                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);

                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Delivery charges");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 6.3f));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                    txt_desc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    txt_desc.setPadding(5, 12, 5, 12);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    tbl_row.addView(txt_qty);

                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.5f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));

                    // Unlike the other summary values, a failure here is caught locally, so the
                    // delivery row is still added, with an empty amount, and the Total row
                    // follows.
                    try {
                        if (list.get(0).getPropPubRate().contains("Free")) {
                            txt_amt.setText(list.get(0).getPropDeliveryChanges());
                            txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                        } else {
                            txt_amt.setText(list.get(0).getPropDeliveryChanges());
                            txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    tbl_row.addView(txt_amt);

                    billtable.addView(tbl_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

                    //set total Order amount here
                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);

                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Total");
                    // A null family with BOLD gives the bold style of the default font, so this
                    // label does not use the custom font.
                    txt_desc.setTypeface(null, Typeface.BOLD);
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 6.3f));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_desc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    txt_desc.setPadding(10, 17, 5, 17);
                    // The Total row uses the larger landing_textsize40_v1 size in all three cells
                    // to stand out from the rows above it.
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize40_v1));
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize40_v1));
                    txt_qty.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    tbl_row.addView(txt_qty);

                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.5f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize40_v1));

                    if (list.get(0).getPropPubRate().contains("Free")) {
                        txt_amt.setText(list.get(0).getPropTotalAmount());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {
                        txt_amt.setText(list.get(0).getPropTotalAmount());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    }
                    // A grey background on the row itself also fills any gaps between the cells,
                    // so the whole Total line is shaded.
                    tbl_row.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    tbl_row.addView(txt_amt);

                    billtable.addView(tbl_row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

    }

}
