/*
 * Shows one online order's receipt to the restaurant owner and lets the owner move the order to a
 * new status. onCreateView reads the order passed in the fragment arguments, fills the header
 * views and status icons from it, starts a background fetch of the order's line items and draws
 * the bill table's header rows. When the fetch returns, ClsShowDetailsAsyncTAsk appends item,
 * total and note rows to that same table. For orders opened as received, tapping a status icon
 * sends a status code to the server through ClsChangeDetailsTask. On success that task redraws the
 * icons and reports the new label and row position to the list fragment kept in the static
 * objFrag. The fields orderstatus, tbl_row and the txt_ views carry state between these steps, all
 * of which run on the main thread except the web calls and the image download.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsItemOrder;
import com.sollatec.myposman.owners.online.ordering.adapter.MyPojo;
import com.sollatec.myposman.owners.online.ordering.adapter.Result;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Fragment screen for a single order's receipt. It keeps no saved state: everything comes from the
 * arguments bundle and two web calls, and each onCreateView inflates a fresh layout and builds the
 * table again through initialization and the details task.
 */
public class OwnerOrderDetails extends Fragment {
    /**
     * Activity context captured in onCreateView. The table builders and both tasks use it for
     * views, colours, fonts and dialogs, so it has to be set before any of them run.
     */
    private Context mContext;
    /**
     * Bill table that addHeaders fills first and addData appends to afterwards. Rows are only
     * added here, so their order on screen is the order of the addView calls.
     */
    private TableLayout billtable;
    /**
     * Progress spinner shown by ClsShowDetailsAsyncTAsk while the item list loads; the
     * status-change task does not use it. The local confirmation dialogs in the click handlers
     * reuse this name and hide it inside their blocks.
     */
    private ProgressDialog dialog;
    private ImageLoadingListener animateFirstListener;
    /**
     * Delivery address block. addData shows it with the first result's address line, and only for
     * non-dine-in orders that have one.
     */
    LinearLayout ll_address;
    /**
     * Copied from the order in initialization and read later by addData to decide whether the
     * special-instruction and reject-reason rows are added.
     */
    String rejectReason,specialInstruction;
    TextView txt_address_header;
    /**
     * Last parsed details response, set only in ClsShowDetailsAsyncTAsk.onPostExecute.
     */
    MyPojo myPojo;
    /**
     * Session store, read once in initialization for the room-service flag and the currency
     * settings.
     */
    SessionManager mSession;
    /**
     * isIRD is 1 when the session marks room service, which switches the dine-in labels from Table
     * No to Room No; it stays 0 if the session value does not parse. intLocIsDineIn comes from the
     * arguments: 0 selects the delivery or pickup layout and other values the dine-in layout, but
     * the special-instruction rows need exactly 1.
     */
    int isIRD,intLocIsDineIn;
    /**
     * Status code of the most recent change request, from "1" to "4". The click handlers write it
     * just before a ClsChangeDetailsTask starts, and that task's onPostExecute reads it to pick
     * which screen update to apply. Overlapping requests share this one field, so the last tap
     * decides the update.
     */
    String orderstatus="";
    /**
     * Scratch references used by addHeaders and addData. Each new row and cell is assigned here,
     * added to billtable and then replaced by the next one, so once building ends they point only
     * at the last row built.
     */
    private TableRow tbl_row;
    private TextView txt_desc,txt_qty,txt_amt,txt_delivery_status;
    /**
     * Position of this order in the list it was opened from. It is passed back unchanged with
     * every status change so that list can update the matching row.
     */
    private int rowpos=0;
    /**
     * Static, so the list fragment passed to newInstance is shared by every instance of this class
     * until the next newInstance call. The change task casts it to OnODStatusChanged, so the
     * stored fragment must implement that interface.
     */
    static Fragment objFrag;
    TextView txt_recipt_address;
    /**
     * Currency settings from the session, used only for the Amount header; an empty string means
     * fall back to the next option.
     */
    String currencySymbol="",currencyText="";
    /**
     * The three status step icons. Their images mark the current step, and for received orders
     * tapping the first sends code 1, the middle one 2 or 3, and the last 4.
     */
    private ImageView iv_order_status_change,iv_order_status_inProgress,iv_order_status_delivered;

    /**
     * Creates the fragment and records activityInstance in the static objFrag. It sets no
     * arguments, so the caller has to call setArguments with the keys initialization reads
     * (received, rowpos, IntLocIsDineIn and arylst_item) before the fragment is shown; without
     * them getArguments returns null and initialization fails.
     */
    public static Fragment newInstance(ClsReceivedOrdersList activityInstance) {
        OwnerOrderDetails mFragment = new OwnerOrderDetails();
        objFrag = activityInstance;
        return mFragment;
    }

    /**
     * Inflates the receipt layout, then sets mContext and mSession before initialization runs,
     * because initialization needs both to load fonts, colours and session values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.owners_order_recipt, container, false);
        mContext = getActivity();
        mSession=new SessionManager(getActivity());
        initialization(rootView);
        return rootView;
    }

    /**
     * Fills the whole screen from the arguments in this order: read the bundle, load the session
     * settings, label the status steps by payment mode, fill the header texts, choose step icons
     * from the current status, wire the click handlers for received orders, load the customer
     * image, start the details fetch and draw the table headers.
     */
    private void initialization(View rootView) {
        Bundle detailbundle = getArguments();
        // Must be present, since equalsIgnoreCase is called on it below without a null check. Only
        // the value received, in any case, enables the status buttons.
        String receivedStatus = detailbundle.getString("received");
        rowpos = detailbundle.getInt("rowpos");
        intLocIsDineIn = detailbundle.getInt("IntLocIsDineIn");
        // The order summary selected in the list. Its fields feed the header, the status icons and
        // both web requests.
        ClsItemOrder deatils = (ClsItemOrder) detailbundle.getSerializable("arylst_item");
        // Font loaded from the app assets and applied to the currency label and the Amount header
        // so the currency symbol renders with it.
        Typeface tf=Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
        DisplayImageOptions options;
        // Image options for the customer photo: the same placeholder drawable is shown while
        // loading, for an empty URI and on failure, and results are cached in memory and on disk.
        // RoundedBitmapDisplayer(1) rounds the corners with a 1-pixel radius.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.chat_user_no_photo)
                .showImageForEmptyUri(R.drawable.chat_user_no_photo)
                .showImageOnFail(R.drawable.chat_user_no_photo)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();


        LinearLayout restoAddress = (LinearLayout) rootView.findViewById(R.id.ll_recipt_address);
        billtable = (TableLayout) rootView.findViewById(R.id.billtable);
        TextView txt_resto = (TextView) rootView.findViewById(R.id.txt_resto_name);
        TextView txt_resto_address = (TextView) rootView.findViewById(R.id.txt_resto_locationcity);
        LinearLayout rl_status = (LinearLayout) rootView.findViewById(R.id.rl_status);
        TextView txt_orderno = (TextView) rootView.findViewById(R.id.txt_orderno);
        TextView txt_amount = (TextView) rootView.findViewById(R.id.txt_amount);
        TextView txt_mobile_no = (TextView) rootView.findViewById(R.id.txt_mobile_no);
        TextView txt_date = (TextView) rootView.findViewById(R.id.txt_date);
        ImageView iv_restaurant_image = (ImageView) rootView.findViewById(R.id.iv_restaurant_image);
        TextView txt_time = (TextView) rootView.findViewById(R.id.txt_time);
        txt_delivery_status = (TextView) rootView.findViewById(R.id.txt_delivery_status);
        TextView txt_payment_status = (TextView) rootView.findViewById(R.id.txt_paymentStatus);
        txt_recipt_address = (TextView) rootView.findViewById(R.id.txt_recipt_address);
        txt_address_header = (TextView) rootView.findViewById(R.id.txt_address_header);
        ll_address = (LinearLayout) rootView.findViewById(R.id.ll_address);
        TextView txt_rupess = (TextView) rootView.findViewById(R.id.txt_rs);
        txt_rupess.setText(R.string.ruppesymbol);
        TextView txt_inProgress = (TextView) rootView.findViewById(R.id.txt_inProgress);
        TextView txt_change = (TextView) rootView.findViewById(R.id.txt_change);
        TextView txt_delivered = (TextView) rootView.findViewById(R.id.txt_delivered);
        iv_order_status_inProgress = (ImageView) rootView.findViewById(R.id.iv_order_status_inProgress);
        iv_order_status_change = (ImageView) rootView.findViewById(R.id.iv_order_status_change);
        iv_order_status_delivered = (ImageView) rootView.findViewById(R.id.iv_order_status_delivered);

        LinearLayout ll_statuschange = (LinearLayout) rootView.findViewById(R.id.ll_statuschange);
        // Layout for the status-change strip in dine-in mode: zero height with weight 10, so it
        // takes its share of the parent's free space. The weight 4 given to the constructor is
        // replaced at once by param.weight.
        LinearLayout.LayoutParams param = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4);
        param.weight = 10.0f;

        // isIRD is parsed first, so if it throws NumberFormatException (for a value such as abc or
        // null) the currency fields keep their empty defaults and the Amount header falls back to
        // the rupee string. A null session leaves all three fields at their defaults.
        try {
            ClsStoredRetoAndUserItem storedResto = new ClsStoredRetoAndUserItem();
            storedResto = mSession.getCurrentActiveUSerSessionDetails();
            if (storedResto != null) {
                isIRD = Integer.parseInt(storedResto.getIsIRD());
                currencySymbol = storedResto.getCurrencySymbol();
                currencyText = storedResto.getCurrencyText();
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        // The middle step's label depends on payment mode. Prepaid and COD orders go through On
        // the way, while any other mode, including an unknown one, gets Ready to pick up. The mode
        // must be non-null because equalsIgnoreCase is called on it. The first and last labels are
        // the same in every branch.
        String paymentStatus=deatils.getPaymentMode();
        if (paymentStatus.equalsIgnoreCase("Prepaid")) {
            txt_inProgress.setText("In-Progress");
            txt_change.setText("On the way");
            txt_delivered.setText("Delivered");
        }
        else if (paymentStatus.equalsIgnoreCase("COD")) {
            txt_inProgress.setText("In-Progress");
            txt_change.setText("On the \n way");
            txt_delivered.setText("Delivered");
        }
        else{
            txt_inProgress.setText("In-Progress");
            txt_change.setText("Ready to \n pick up");
            txt_delivered.setText("Delivered");
        }
        // Created here but shown only by the details task, which also dismisses it.
        dialog = new ClsCustomProgressDialog(mContext);
        String restaurant = deatils.getCustomerName();
        String restaurantCity = deatils.getCityName();
        // Order id and bill number are converted with toString and trimmed, so both must be
        // non-null. The bill number is shown as the KOT number and is also the id sent in status
        // updates.
        String ordrNo = deatils.getOrderId().toString().trim();
        String KOT = deatils.getBillNo().toString().trim();
        String mobileNo = deatils.getMobileNo();
        String date = deatils.getDate();
        String imagePath = deatils.getCustomerImage();
        String time = deatils.getTime();
        String status = deatils.getOrderStatus();
        String paymentMode = deatils.getPaymentMode();
        String pax= deatils.getPax();

        txt_resto.setText(restaurant);
        // Delivery or pickup orders (0) show the status strip and the city prefixed with @, or
        // hide the city line when it is empty. Dine-in orders hide the strip and the restaurant
        // address block, and reuse the city field as the room or table number.
        if (intLocIsDineIn==0) {
            rl_status.setVisibility(View.VISIBLE);
            if (restaurantCity != null && !restaurantCity.isEmpty())
            {
                txt_resto_address.setVisibility(View.VISIBLE);
                txt_resto_address.setText("@" + restaurantCity);

            }
            else {
                txt_resto_address.setVisibility(View.GONE);
            }
        }
        else{
            rl_status.setVisibility(View.GONE);
            restoAddress.setVisibility(View.GONE);
            ll_statuschange.setLayoutParams(param);
            // Example: isIRD 1, city 12 and pax 3 give Room No: 12 | Pax:3; isIRD 0 with no pax
            // gives Table No: 12.
            if (deatils.getPax()!=null && !pax.isEmpty() ){
                if (isIRD==1){
                    txt_resto_address.setText("Room No: " + restaurantCity + " | "
                            + "Pax:" +pax);
                }
                else {
                    txt_resto_address.setText("Table No: " + restaurantCity + " | "
                            + "Pax:" +pax);
                }
            }
            else {
                if (isIRD==1){
                    txt_resto_address.setText("Room No: " + restaurantCity );
                }
                else {
                    txt_resto_address.setText("Table No: " + restaurantCity);
                }
            }
        }
        // KOT is appended only when the bill number is non-blank. For example, order 57 with bill
        // B9 shows Order ID: 57 | KOT: B9, and with a blank bill it shows just Order ID: 57.
        if (!TextUtils.isEmpty(deatils.getBillNo().toString().trim())) {
            txt_orderno.setText("Order ID: "
                                + ordrNo + " | "
                                + "KOT: "+KOT);
        }
        else {
            txt_orderno.setText("Order ID: "
                                + ordrNo);
        }
        txt_date.setText(" | " + date);
        txt_time.setText(" " + time);
        txt_payment_status.setText("| "+paymentMode+" |");
        txt_mobile_no.setText(mobileNo);
        txt_delivery_status.setText("Status :" + status);
        txt_amount.setText(" " + deatils.getTotalAmount());
        txt_rupess.setTypeface(tf);
        // Stored in fields so that addData, which runs later when the item list arrives, can
        // decide on the note rows.
        rejectReason=deatils.getRejectedReason();
        specialInstruction=deatils.getInstruction();
        // Each step icon has a highlighted and a plain image, and the highlighted one marks the
        // current status, matched ignoring case. Rejected puts the rejected image on all three.
        // Any other status, such as Pickup or Ready to pick up, leaves all three plain.
        if (deatils.getOrderStatus().equalsIgnoreCase("In-Progress")) {
            iv_order_status_inProgress.setImageResource(R.drawable.first_selected);
            iv_order_status_change.setImageResource(R.drawable.secondyellow);
            iv_order_status_delivered.setImageResource(R.drawable.thirdyello);
        }
        else if (deatils.getOrderStatus().equalsIgnoreCase("On the way")) {
            iv_order_status_inProgress.setImageResource(R.drawable.firstyellow);
            iv_order_status_change.setImageResource(R.drawable.second_selected);
            iv_order_status_delivered.setImageResource(R.drawable.thirdyello);
        }
        else if (deatils.getOrderStatus().equalsIgnoreCase("Delivered")) {
            iv_order_status_inProgress.setImageResource(R.drawable.firstyellow);
            iv_order_status_change.setImageResource(R.drawable.secondyellow);
            iv_order_status_delivered.setImageResource(R.drawable.third_selected);
        }
        else if (deatils.getOrderStatus().equalsIgnoreCase("Rejected")){
            iv_order_status_inProgress.setImageResource(R.drawable.rejected_order);
            iv_order_status_change.setImageResource(R.drawable.rejected_order);
            iv_order_status_delivered.setImageResource(R.drawable.rejected_order);
        }
        else {
            iv_order_status_inProgress.setImageResource(R.drawable.firstyellow);
            iv_order_status_change.setImageResource(R.drawable.secondyellow);
            iv_order_status_delivered.setImageResource(R.drawable.thirdyello);
        }

        // Only orders opened as received can be changed; for any other value the icons get no
        // click handlers.
        if(receivedStatus.equalsIgnoreCase("received") ){
            // The first step sends code 1 straight away, with no confirmation. The order is
            // identified by its bill number, not its order id. orderstatus is set before the task
            // starts so that its onPostExecute knows which update to apply.
            iv_order_status_inProgress.setOnClickListener(v->{
                try {
                    HashMap<String,Object > params=new HashMap<>();
                    params.put("IntLocOrderId",deatils.getBillNo());
                    params.put("IntLocOrderStatus",1);
                    orderstatus="1";
                    // executeOnExecutor exists only from Honeycomb on, where it runs the task on
                    // the shared thread pool instead of the default serial executor. Older
                    // versions fall back to execute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new ClsChangeDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                    else
                        new ClsChangeDetailsTask().execute(params);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            });
            // The middle step asks for confirmation first. It picks code 3 or 2 from the order's
            // original status in the arguments, using a case-sensitive equals: exactly Pickup
            // sends 3 (Ready to pick up), and any other status sends 2 (On the way).
            iv_order_status_change.setOnClickListener(v->{
                if (deatils.getOrderStatus().equals("Pickup")) {
                    // This local Dialog hides the progress-dialog field inside the listener, so
                    // dialog.cancel() below closes only the confirmation.
                    final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                    dialog.setContentView(R.layout.settings_dialog);
                    TextView headerText = (TextView) dialog.findViewById(R.id.tv_headerDialog);
                    TextView msgText = (TextView) dialog.findViewById(R.id.tv_msgDialog);
                    Button btn_positive = (Button) dialog.findViewById(R.id.btn_positive_dialog);
                    Button btn_negative = (Button) dialog.findViewById(R.id.btn_negative_dialog);
                    headerText.setText("");
                    msgText.setText("Are you sure you want to mark this order as Ready to pickup?");
                    btn_positive.setText("Yes");
                    btn_positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View badgeview1) {
                            // The confirmation closes before the request is built, and the request
                            // is sent only on Yes; No just cancels.
                            dialog.cancel();
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("IntLocOrderId", deatils.getBillNo());
                                params.put("IntLocOrderStatus", 3);
                                orderstatus = "3";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    new ClsChangeDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                                else
                                    new ClsChangeDetailsTask().execute(params);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    });
                    dialog.show();
                    btn_negative.setText("No");
                    btn_negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View badgeview1) {
                            dialog.cancel();
                        }
                    });
                }else {
                    // Same confirmation layout as the pickup branch, differing only in its message
                    // and in sending code 2.
                    final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                    dialog.setContentView(R.layout.settings_dialog);
                    TextView headerText = (TextView) dialog.findViewById(R.id.tv_headerDialog);
                    TextView msgText = (TextView) dialog.findViewById(R.id.tv_msgDialog);
                    Button btn_positive = (Button) dialog.findViewById(R.id.btn_positive_dialog);
                    Button btn_negative = (Button) dialog.findViewById(R.id.btn_negative_dialog);
                    headerText.setText("");
                    msgText.setText("Are you sure you want to mark this order as On the way?");
                    btn_positive.setText("Yes");
                    btn_positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("IntLocOrderId", deatils.getBillNo());
                                params.put("IntLocOrderStatus", 2);
                                orderstatus = "2";
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    new ClsChangeDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                                else
                                    new ClsChangeDetailsTask().execute(params);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    });
                    dialog.show();
                    btn_negative.setText("No");
                    btn_negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                }
            });
            // The last step always asks for confirmation and sends code 4, whatever the current
            // status.
            iv_order_status_delivered.setOnClickListener(v->{
                final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Having_yellow_Background_Area);
                dialog.setContentView(R.layout.settings_dialog);
                TextView headerText = (TextView) dialog.findViewById(R.id.tv_headerDialog);
                TextView msgText = (TextView) dialog.findViewById(R.id.tv_msgDialog);
                Button btn_positive = (Button) dialog.findViewById(R.id.btn_positive_dialog);
                Button btn_negative = (Button) dialog.findViewById(R.id.btn_negative_dialog);
                headerText.setText("");
                msgText.setText("Are you sure you want to mark this order as delivered?");
                btn_positive.setText("Yes");
                btn_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        try {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("IntLocOrderId", deatils.getBillNo());
                            params.put("IntLocOrderStatus", 4);
                            orderstatus = "4";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                new ClsChangeDetailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                            else
                                new ClsChangeDetailsTask().execute(params);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
                dialog.show();
                btn_negative.setText("No");
                btn_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            });
        }

        // A photo path containing jpg is skipped, and the view keeps the image from its layout.
        // Any other path is treated as a blob name and appended to the container URI; for example,
        // container URI U and path p12.png give U/p12.png. imagePath must be non-null because
        // contains is called outside the try.
        if (!imagePath.contains("jpg")) {
            try {
                // Parsing the connection string and resolving the container only build the URL
                // here, and any failure is caught so the photo is simply not loaded. ImageLoader
                // does the download off the calling thread, using the options built above.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                String imageUri = container.getUri().toString() + "/" + imagePath;
                System.out.println("imageuri : " + imageUri);
                ImageLoader.getInstance().displayImage(imageUri, iv_restaurant_image, options, animateFirstListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Details request: order id, POS bill number and restaurant id identify the order.
            // IntLocIsTicker is 0 for delivery or pickup and 1 for dine-in, following
            // intLocIsDineIn == 0.
            HashMap<String, Object> params = new HashMap<>();
            params.put("intLocOrderId", deatils.getOrderId());
            params.put("strLocPOSBillNo", deatils.getBillNo());
            params.put("IntLocRestaurantId", deatils.getRestaurantId());

            if(intLocIsDineIn==0){
                params.put("IntLocIsTicker",0);
            }else {
                params.put("IntLocIsTicker",1);
            }

            // Always uses the thread pool, unlike the status requests, which fall back to execute
            // on older versions.
            new ClsShowDetailsAsyncTAsk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Header rows are added after the fetch starts but still come before the item rows,
        // because the task's onPostExecute is posted to this same main thread and cannot run until
        // initialization returns.
        addHeaders(billtable);
    }

    /**
     * Appends two rows to the given table: the column header row and a 1-pixel separator row.
     * Column weights 6, 1.2 and 2.8 add up to the row weight sum of 10, and every row in addData
     * uses the same split so the columns line up. When it returns, tbl_row and the txt_ fields
     * point at the separator's cells.
     */
    private void addHeaders(TableLayout billtable1) {
        System.out.println("h1");
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");
        tbl_row = new TableRow(mContext);
        tbl_row.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT));
        tbl_row.setWeightSum(10);
        TextView tv0 = new TextView(mContext);
        tv0.setText("Description");
        tv0.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 6f));
        tv0.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
        tv0.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
        tv0.setGravity(Gravity.LEFT);
        tv0.setPadding(12, 25, 10, 25);
        tv0.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
        tv0.setMinLines(1);
        tv0.setMaxLines(3);
        tbl_row.addView(tv0);
        TextView tv1 = new TextView(mContext);
        tv1.setText("Qty");
        tv1.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 1.2f));
        tv1.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
        tv1.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
        tv1.setGravity(Gravity.CENTER);
        tv1.setPadding(10, 25, 10, 25);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
        tbl_row.addView(tv1);
        // The Amount header uses the session's escaped symbol first, then its currency text, then
        // the rupee string resource.
        TextView tv2 = new TextView(mContext);
        if(!TextUtils.isEmpty(currencySymbol)){
            // currency symbol arrives as "\\uXXXX" escapes; turn each code point into a character
            String symbolCodes=currencySymbol;
            Log.e("url",symbolCodes);
            symbolCodes=symbolCodes.replace("\\","");
            // Example: after the backslashes are removed, u0041u0042 splits on u into an empty
            // first piece, 0041 and 0042. The loop starts at 1 to skip the empty piece and appends
            // the characters for hex 41 and 42 in order. A piece that is not hex makes parseInt
            // throw, and nothing in this method catches it.
            String parts[]=symbolCodes.split("u");
            StringBuffer stringBuffer=new StringBuffer();
            for(int i=1;i<parts.length;i++)
                stringBuffer.append(Character.toChars(Integer.parseInt(parts[i],16)));
            tv2.setText("Amount("+stringBuffer.toString()+")");
        }else if(!TextUtils.isEmpty(currencyText))
            tv2.setText("Amount("+currencyText+")");
        else
            tv2.setText("Amount(" + mContext.getString(R.string.ruppesymbol) + ")");
        tv2.setLayoutParams(new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT, 2.8f));
        tv2.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
        tv2.setTextColor(mContext.getResources().getColor(R.color.app_text_orange));
        tv2.setGravity(Gravity.RIGHT);
        tv2.setPadding(2, 25, 9, 25);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
        tv2.setTypeface(tf);
        tbl_row.addView(tv2);
        billtable1.addView(tbl_row, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        // Separator row: its cells are 1 pixel high with a gray background, which draws a thin
        // line under the headers. The amount cell gets no text.
        tbl_row = new TableRow(mContext);
        tbl_row.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT));
        tbl_row.setWeightSum(10);
        txt_desc = new TextView(mContext);
        txt_desc.setText("");
        txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                1, 6f));
        txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_gray));
        tbl_row.addView(txt_desc);
        txt_qty = new TextView(mContext);
        txt_qty.setText("");
        txt_qty.setLayoutParams(new TableRow.LayoutParams(0,
                1, 1.2f));
        txt_qty.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_gray));
        tbl_row.addView(txt_qty);
        txt_amt = new TextView(mContext);
        txt_amt.setLayoutParams(new TableRow.LayoutParams(0,
                1, 2.8f));
        txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
        txt_amt.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_gray));
        tbl_row.addView(txt_amt);
        billtable1.addView(tbl_row, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Loads the order's line items with a GET call. Then, on the main thread, it either appends
     * them to billtable or shows an error and leaves the screen. The progress dialog stays up from
     * onPreExecute until the start of onPostExecute.
     */
    class ClsShowDetailsAsyncTAsk extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Runs on a worker thread and uses only the first parameter map. Whatever ClsInvokeWS
            // returns, including an empty string, is passed unchanged to onPostExecute.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "HDSingleOrderDetails/FunPubGetHDSingleOrderDetails");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before any parsing, so it closes even when the response is refused or
            // parsing throws.
            if (dialog.isShowing())
                dialog.dismiss();
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<MyPojo>() {}.getType();
                // An empty body or the text null, in any case, counts as failure: an error dialog
                // appears and onBackPressed on the main activity closes this screen. A null
                // response throws at isEmpty and is caught below, which leaves only the header
                // rows.
                if (response.isEmpty()){
                    ClsCommons.showDialog(mContext, "An Error Occured.");
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
                else if (response.equalsIgnoreCase("null")){
                    ClsCommons.showDialog(mContext, "An Error Occured.");
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
                else {
                    // Status code 0 means success. Any other code shows the server's status text
                    // and goes back. The result list must be non-null because addData calls size
                    // on it.
                    myPojo = gson.fromJson(response, type);
                    if (myPojo.getStatusCode().equalsIgnoreCase("0")) {
                        ArrayList<Result> arylst_data = new ArrayList<Result>();
                        arylst_data = myPojo.getResult();
                        addData(arylst_data);
                    } else {
                        ClsCommons.showDialog(mContext, myPojo.getStatus());
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * True only for a rate that parses to zero, such as 0 or 0.00, which addData shows as a
         * blank amount. Text that does not parse returns false and is shown as it is.
         */
        private boolean isZeroRate(String rate) {
            try {
                return Double.parseDouble(rate) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        /**
         * Appends one row for each result with a usable rate. If the list is not empty it then
         * adds the summary rows (Sub Total, Discount, Tax, Delivery charges for delivery or pickup
         * only, and Total), the special-instruction pair and the reject-reason pair, and sets the
         * address block. The item loop is outside the try, so an exception there leaves this
         * method, is caught in onPostExecute, and no summary rows are drawn.
         */
        private void addData(ArrayList<Result> arylst_data) {
            for (int i = 0; i < arylst_data.size(); i++) {
                // An empty or null rate text, in any case, drops the row and shows a no-data
                // dialog, once for each such row. The Sub Total loop below also skips these rows
                // because they do not parse.
                if (!arylst_data.get(i).getPropPubRate().equalsIgnoreCase("") && !arylst_data.get(i).getPropPubRate().equalsIgnoreCase("null")) {

                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.black));

                    // Modifier rows are indented and gray, and their quantity cell is blank. A
                    // quantity above 1 is appended to the description instead; for example, Extra
                    // cheese with quantity 2 shows Extra cheese (2). The quantity must be a whole
                    // number here, or parseInt throws.
                    if (arylst_data.get(i).isPropPubIsModifier()) {
                        if (Integer.parseInt(arylst_data.get(i).getPropPubMenuQuantity().toString()) > 1) {
                            txt_desc.setText(arylst_data.get(i).getPropPubMenuItemDescription() + " (" + arylst_data.get(i).getPropPubMenuQuantity() + ")");
                        } else {
                            txt_desc.setText(arylst_data.get(i).getPropPubMenuItemDescription());
                        }
                        txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                        txt_desc.setPadding(20, 5, 5, 5);
                    } else {
                        try {
                            txt_desc.setText(arylst_data.get(i).getPropPubMenuItemDescription());
                            txt_desc.setPadding(5, 12, 5, 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 6f));
                    txt_desc.setGravity(Gravity.LEFT);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);
                    txt_qty = new TextView(mContext);
                    if (arylst_data.get(i).isPropPubIsModifier()) {
                        txt_qty.setText("");
                    } else {

                        // Plain items show the quantity text unchanged in the middle column.
                        txt_qty.setText(arylst_data.get(i).getPropPubMenuQuantity());
                    }

                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    tbl_row.addView(txt_qty);
                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 2.8f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));

                    // Zero rates show blank. Other rates show the server's text unformatted, so
                    // 120.5 stays 120.5, unlike the Sub Total, which is formatted to two decimals.
                    if (isZeroRate(arylst_data.get(i).getPropPubRate())) {
                        txt_amt.setText("");
                    } else {

                        txt_amt.setText(arylst_data.get(i).getPropPubRate());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    }

                    tbl_row.addView(txt_amt);
                    billtable.addView(tbl_row, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    ClsCommons.showDialog(mContext, "There is no data to display");
                }
            }

            try {
                // The summary is drawn whenever the server returned at least one result, even if
                // every item row was skipped above. Its order-level fields are read from the first
                // result.
                if (arylst_data.size() > 0) {
                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Sub Total");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 6f));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    txt_desc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                    txt_desc.setPadding(5, 16, 5, 16);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);
                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_qty.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    tbl_row.addView(txt_qty);
                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 2.8f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_amt.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    // Every result row is summed, modifiers included. A rate that does not
                    // parse (such as "" or "null") is skipped and the remaining rows are still
                    // summed. For example, rates "100" and "20.5" give
                    // "120.50".
                    double Totalamount = 0.00;
                    for (int i = 0; i < arylst_data.size(); i++) {
                        try {
                            Totalamount = Totalamount + Double.parseDouble(arylst_data.get(i).getPropPubRate());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // %.2f follows the device's default locale, so the decimal separator can be a
                    // comma instead of a point.
                    txt_amt.setText(String.format("%.2f", Totalamount));
                    tbl_row.addView(txt_amt);
                    billtable.addView(tbl_row, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Discount (-)");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 6f));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                    txt_desc.setGravity(Gravity.LEFT);

                    txt_desc.setPadding(5, 12, 5, 12);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    tbl_row.addView(txt_qty);

                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 2.8f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    // The discount is the server's text from the first result, shown green when it
                    // contains Free and black otherwise.
                    if (arylst_data.get(0).getPropTotalDiscount().contains("Free")) {
                        txt_amt.setText(arylst_data.get(0).getPropTotalDiscount());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {
                        txt_amt.setText(arylst_data.get(0).getPropTotalDiscount());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    }

                    tbl_row.addView(txt_amt);
                    billtable.addView(tbl_row, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));


                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Tax");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 6f));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                    txt_desc.setGravity(Gravity.LEFT);
                    txt_desc.setPadding(5, 12, 5, 12);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    tbl_row.addView(txt_qty);

                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 2.8f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));

                    // The tax amount is the first result's total tax. Its colour depends on
                    // whether that result's rate text contains Free, not on the tax text itself.
                    if (arylst_data.get(0).getPropPubRate().contains("Free")) {

                        txt_amt.setText(arylst_data.get(0).getPropTotalTax());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {

                        txt_amt.setText(arylst_data.get(0).getPropTotalTax());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    }

                    tbl_row.addView(txt_amt);
                    billtable.addView(tbl_row, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));

                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));

                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Delivery charges");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 6f));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                    txt_desc.setGravity(Gravity.LEFT);
                    txt_desc.setPadding(5, 12, 5, 12);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);
                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));

                    tbl_row.addView(txt_qty);
                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 2.8f));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));

                    // Delivery charges use the same Free test on the first rate. This row is
                    // always built but added to the table only for delivery or pickup orders
                    // (intLocIsDineIn 0).
                    try {
                        if (arylst_data.get(0).getPropPubRate().contains("Free")) {
                            txt_amt.setText(arylst_data.get(0).getPropDeliveryChanges());
                            txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                        } else {
                            txt_amt.setText(arylst_data.get(0).getPropDeliveryChanges());
                            txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tbl_row.addView(txt_amt);
                    if (intLocIsDineIn == 0) {
                        billtable.addView(tbl_row, new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
                    }
                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Total");
                    txt_desc.setTypeface(null, Typeface.BOLD);
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 6f));
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_desc.setGravity(Gravity.LEFT);
                    txt_desc.setPadding(10, 18, 5, 18);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize40_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);
                    txt_qty = new TextView(mContext);
                    txt_qty.setText("");
                    txt_qty.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 1.2f));
                    txt_qty.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    txt_qty.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_qty.setGravity(Gravity.CENTER);
                    txt_qty.setPadding(5, 5, 5, 5);
                    txt_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    tbl_row.addView(txt_qty);
                    txt_amt = new TextView(mContext);
                    txt_amt.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.MATCH_PARENT, 2.8f));
                    txt_amt.setBackgroundColor(mContext.getResources().getColor(R.color.app_bg_gray));
                    txt_amt.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_amt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    txt_amt.setPadding(5, 5, 5, 5);
                    txt_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize40_v1));
                    // Total shows the server's total amount from the first result, not the Sub
                    // Total computed above, with a bold label and a larger text size.
                    if (arylst_data.get(0).getPropPubRate().contains("Free")) {
                        txt_amt.setText(arylst_data.get(0).getPropTotalAmount());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {

                        txt_amt.setText(arylst_data.get(0).getPropTotalAmount());
                        txt_amt.setTextColor(mContext.getResources().getColor(R.color.app_text_black));
                    }

                    tbl_row.addView(txt_amt);
                    billtable.addView(tbl_row, new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));

                    // For delivery or pickup orders the address block and its header are shown
                    // with the first result's address line when it is non-empty, and hidden
                    // otherwise. For dine-in orders only the block is hidden.
                    if(intLocIsDineIn==0)
                    {
                        if (arylst_data.get(0).getAddressLine() == null || arylst_data.get(0).getAddressLine().isEmpty()) {
                            ll_address.setVisibility(View.GONE);
                            txt_address_header.setVisibility(View.GONE);
                        } else {
                            if (arylst_data.get(0).getAddressLine().equalsIgnoreCase("")) {
                                ll_address.setVisibility(View.GONE);
                                txt_address_header.setVisibility(View.GONE);
                            } else {
                                ll_address.setVisibility(View.VISIBLE);
                                txt_address_header.setVisibility(View.VISIBLE);
                                txt_address_header.setText("Address: ");
                                txt_recipt_address.setText(arylst_data.get(0).getAddressLine());
                            }
                        }
                    }else {
                        ll_address.setVisibility(View.GONE);
                    }

                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Special Instructions");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 10f));
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    txt_desc.setGravity(Gravity.LEFT);
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_desc.setPadding(10, 18, 5, 10);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    // The special-instruction heading and text rows are added only for dine-in
                    // orders (exactly 1) with a non-empty instruction, so either both appear or
                    // neither does.
                    if(intLocIsDineIn==1 && specialInstruction!=null && !specialInstruction.isEmpty())
                        billtable.addView(tbl_row, new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));

                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    // This runs before the check below. A null instruction is shown as empty
                    // text, and the row is added only when the check below passes.
                    txt_desc.setText(specialInstruction == null ? "" : specialInstruction.trim());
                    txt_desc.setTypeface(null, Typeface.NORMAL);
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 10f));
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                    txt_desc.setGravity(Gravity.LEFT);

                    txt_desc.setPadding(10, 10, 5, 18);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    if(intLocIsDineIn==1 && specialInstruction!=null && !specialInstruction.isEmpty())
                        billtable.addView(tbl_row, new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));

                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    txt_desc.setText("Reject Reason");
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 10f));
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.black));
                    txt_desc.setGravity(Gravity.LEFT);

                    txt_desc.setPadding(10, 18, 5, 10);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    // The reject-reason heading and text are added for any order type whenever the
                    // reason is non-empty; the text row below lower-cases it.
                    if(rejectReason!=null && !rejectReason.isEmpty())
                        billtable.addView(tbl_row, new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));

                    tbl_row = new TableRow(mContext);
                    tbl_row.setLayoutParams(new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT));
                    tbl_row.setWeightSum(10);
                    txt_desc = new TextView(mContext);
                    // The reason is shown lower-cased in red. A null value throws here and is
                    // caught by the outer catch; its row is the last, so nothing else is lost.
                    txt_desc.setText(rejectReason.toString().trim().toLowerCase());
                    txt_desc.setTypeface(null, Typeface.NORMAL);
                    txt_desc.setLayoutParams(new TableRow.LayoutParams(0,
                            TableRow.LayoutParams.WRAP_CONTENT, 10f));
                    txt_desc.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    txt_desc.setTextColor(mContext.getResources().getColor(R.color.red));
                    txt_desc.setGravity(Gravity.LEFT);

                    txt_desc.setPadding(10, 10, 5, 18);
                    txt_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.landing_textsize35_v1));
                    txt_desc.setMinLines(1);
                    txt_desc.setMaxLines(3);
                    tbl_row.addView(txt_desc);

                    if(rejectReason!=null && !rejectReason.isEmpty())
                        billtable.addView(tbl_row, new TableLayout.LayoutParams(
                                TableLayout.LayoutParams.WRAP_CONTENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a new status for the order and, on success, updates this screen and the list through
     * objFrag. It shows no progress dialog and reads orderstatus to learn which status was
     * requested.
     */
    class ClsChangeDetailsTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // The map holds IntLocOrderId, which is the bill number, and IntLocOrderStatus, a code
            // from 1 to 4.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "HDUpdateOrderStatus/HDUpdateOrderStatus");

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // If the body is null or not valid JSON, jsonObject stays null. The next try then
            // throws and catches, and the screen stays unchanged with no message.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (Exception e) {
            }
            try {


                // MessageCode must be a JSON integer equal to 1 for success, and a value of
                // another type makes the cast throw and be caught below. Any other integer shows
                // Message and leaves the screen.
                if ((int) jsonObject.get("MessageCode") == 1) {
                    // Each case notifies the list with the status label and rowpos, then sets the
                    // status text and icons. Codes 1, 2 and 4 highlight the first, second or third
                    // step, and code 3 puts the same image on all three icons.
                    switch (orderstatus) {
                        case "1":
                        if(objFrag!=null)
                            ((OnODStatusChanged)  objFrag).onStatusChanged("In-Progress", rowpos);
                        // From here on the status line reads in the form | Delivery Status : X,
                        // unlike the Status :X text set when the screen opened.
                        txt_delivery_status.setText(" | Delivery Status : In-Progress");
                        iv_order_status_inProgress.setImageResource(R.drawable.first_selected);
                        iv_order_status_change.setImageResource(R.drawable.secondyellow);
                        iv_order_status_delivered.setImageResource(R.drawable.thirdyello);
                        break;
                        case "2":
                            if(objFrag!=null)
                                ((OnODStatusChanged) objFrag).onStatusChanged("On the way",rowpos);
                            txt_delivery_status.setText(" | Delivery Status : On the way");
                            iv_order_status_inProgress.setImageResource(R.drawable.firstyellow);
                            iv_order_status_change.setImageResource(R.drawable.second_selected);
                            iv_order_status_delivered.setImageResource(R.drawable.thirdyello);
                            break;
                        case "3":
                            if(objFrag!=null)
                                ((OnODStatusChanged)  objFrag).onStatusChanged("Ready to pick up",rowpos);
                            txt_delivery_status.setText(" | Delivery Status : Ready to pick up");
                            iv_order_status_inProgress.setImageResource(R.drawable.dl_hdpi);
                            iv_order_status_change.setImageResource(R.drawable.dl_hdpi);
                            iv_order_status_delivered.setImageResource(R.drawable.dl_hdpi);
                        break;
                        case "4":
                            if(objFrag!=null)
                                ((OnODStatusChanged) objFrag).onStatusChanged("Delivered",rowpos);
                            txt_delivery_status.setText(" | Delivery Status : Delivered");
                            iv_order_status_inProgress.setImageResource(R.drawable.firstyellow);
                            iv_order_status_change.setImageResource(R.drawable.secondyellow);
                            iv_order_status_delivered.setImageResource(R.drawable.third_selected);
                            break;
                    }
                } else {
                    String message = (String) jsonObject.get("Message");
                    ClsCommons.showDialog(mContext, message);
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
