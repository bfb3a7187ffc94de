/*
 * Binds a list of order status records to rows of a list view. Each row shows the order id and
 * bill number, amount, restaurant details, a three-step progress strip and an optional feedback
 * link. Tapping the contact number or the restaurant image sends the restaurant id and the session
 * user id to a web service on a background thread. The reply decides whether the dialer opens on
 * that row's number or a "not available" dialog appears. Tapping feedback stores the restaurant
 * details in the session and swaps the home activity's content to a feedback fragment.
 */
package com.sollatec.myposman.online.ordering;

import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.ClsDynamicViewFragment;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClsOrderStatusAdapter extends BaseAdapter {
    /**
     * Backing list kept by reference from the constructor; getCount reads its size on every call,
     * so it must not be null, and changes made to it by the caller show up on the next refresh.
     */
    private ArrayList<ClsOrderStatusDetails> arylst_allOrderdData;
    /**
     * Reassigned on every getView call, so this and txt_mobile_no hold the views of the row bound
     * most recently; funPriMakeCall and the async reply act on these two fields.
     */
    private ImageView iv_restaurant_image;
    private Context mcontext;
    SessionManager mSession;
    private TextView txt_mobile_no;

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;


    /**
     * Builds its own session manager from the given context, which is also used for inflating
     * rows, loading the font and starting the dialer.
     */
    ClsOrderStatusAdapter(Context c, ArrayList<ClsOrderStatusDetails> arylst_allOrderdData) {
        mcontext = c;
        mSession = new SessionManager(mcontext);
        this.arylst_allOrderdData = arylst_allOrderdData;
    }

    @Override
    public int getCount() {
        return arylst_allOrderdData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A recycled row view is reused when the list view supplies one; the row layout is
        // inflated only when none is given, and without a parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.frag_order_status_row, null);
        }

        TextView txt_orderno = (TextView) view.findViewById(R.id.txt_orderno);
        TextView txt_date = (TextView) view.findViewById(R.id.txt_date);
        TextView txt_paymentstatus = (TextView) view.findViewById(R.id.txt_paymentStatus);
        TextView txt_amount = (TextView) view.findViewById(R.id.txt_amount);
        TextView txt_rs = (TextView) view.findViewById(R.id.txt_rs);
        TextView txt_feedBack = (TextView) view.findViewById(R.id.txt_feedBack);

        ImageView iv_order_status_inProgress = (ImageView) view.findViewById(R.id.iv_order_status_inProgress);
        ImageView iv_order_status_change = (ImageView) view.findViewById(R.id.iv_order_status_change);
        ImageView iv_order_status_delivered = (ImageView) view.findViewById(R.id.iv_order_status_delivered);

        TextView txt_inProgress = (TextView) view.findViewById(R.id.txt_inProgress);
        TextView txt_change = (TextView) view.findViewById(R.id.txt_change);
        TextView txt_delivered = (TextView) view.findViewById(R.id.txt_delivered);

        TextView txt_time = (TextView) view.findViewById(R.id.txt_time);
        TextView txt_resto_locationcity = (TextView) view.findViewById(R.id.txt_resto_locationcity);
        txt_mobile_no = (TextView) view.findViewById(R.id.txt_mobile_no);
        iv_restaurant_image = (ImageView) view.findViewById(R.id.iv_restaurant_image);
        TextView txt_resto_name = (TextView) view.findViewById(R.id.txt_resto_name);
        TextView txt_delivery_status = (TextView) view.findViewById(R.id.txt_delivery_status);

        // The font is loaded from assets on every row bind and applied only to the rupee symbol
        // text.
        Typeface custom_font = Typeface.createFromAsset(mcontext.getAssets(), "Rupee_Foradian.ttf");

        try {
            // The feedback link shows only when the flag equals "1" after trimming, e.g. " 1 "
            // shows it and "0" hides it; a null flag throws in trim, which the catch turns into
            // hidden.
            if(arylst_allOrderdData.get(position).getFeedbackFacility().trim().equals("1"))
            {
                txt_feedBack.setVisibility(View.VISIBLE);

            }
            else{
                txt_feedBack.setVisibility(View.GONE);
            }
        }catch(Exception e){
            txt_feedBack.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // The KOT part is added only when the bill number is non-blank after trimming, e.g.
        // OrderId "12" and BillNo "7" give "Order ID: 12 | KOT: 7"; a null bill number throws
        // here.
        if(!TextUtils.isEmpty(arylst_allOrderdData.get(position).getBillNo().toString().trim())) {
            txt_orderno.setText("Order ID: " + arylst_allOrderdData.get(position).getOrderId() + " | KOT: " + arylst_allOrderdData.get(position).getBillNo());
        }else{
            txt_orderno.setText("Order ID: " + arylst_allOrderdData.get(position).getOrderId());
        }

        txt_amount.setText(" " + arylst_allOrderdData.get(position).getTotalAmount());
        txt_paymentstatus.setText("| " + arylst_allOrderdData.get(position).getOrderType() + " |");
        txt_mobile_no.setText(arylst_allOrderdData.get(position).getContactNumber());
        txt_resto_name.setText(arylst_allOrderdData.get(position).getRestaurantName());
        txt_resto_locationcity.setText("@" + arylst_allOrderdData.get(position).getLocationName() + ", " + arylst_allOrderdData.get(position).getCityName());
        txt_date.setText(" | " + arylst_allOrderdData.get(position).getOrderDate());
        txt_rs.setText(R.string.ruppesymbol);
        txt_time.setText(" " + arylst_allOrderdData.get(position).getTime());
        txt_delivery_status.setText("Delivery Status: " + arylst_allOrderdData.get(position).getOrderStatus());

        txt_rs.setText(R.string.ruppesymbol);


        // A new listener replaces the old one on each bind, so a recycled view always acts on the
        // record at its current position.
        txt_feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves logo, name, city, restaurant id and channel code "002" for the feedback
                // screen, then records "no" for the owner-side feedback flag.
                mSession.createRestaurantDetailsforfeedbackSession(arylst_allOrderdData.get(position).getRestaurantLogo(),arylst_allOrderdData.get(position).getRestaurantName(),arylst_allOrderdData.get(position).getCityName(),arylst_allOrderdData.get(position).getRestaurantId(),"002");
               mSession.createOwnersidefeedback("no");
                ClsDynamicViewFragment fragment= new ClsDynamicViewFragment();
                try {
                    // If the home activity can't be reached, the failure is only logged and the
                    // list stays on screen.
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        txt_rs.setTypeface(custom_font);
        // The number and the image run the same check with the row's restaurant id and the
        // session's UserId; the row's contact number rides along on the task so the dialer uses it
        // when the restaurant is open.
        txt_mobile_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> requestObject = new HashMap<>();
                requestObject.put("IntLocRestaurantId", arylst_allOrderdData.get(position).getRestaurantId());
                requestObject.put("IntLocCustomerId", mSession.getDetails("UserId"));
                // The thread pool executor lets several checks run at once instead of queuing
                // behind other tasks.
                new ClsAsyncIsRestoOpen().withMobile(arylst_allOrderdData.get(position).getContactNumber()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestObject);

            }
        });
        iv_restaurant_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> requestObject = new HashMap<>();
                requestObject.put("IntLocRestaurantId", arylst_allOrderdData.get(position).getRestaurantId());
                requestObject.put("IntLocCustomerId", mSession.getDetails("UserId"));
                new ClsAsyncIsRestoOpen().withMobile(arylst_allOrderdData.get(position).getContactNumber()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestObject);
            }
        });

        if (!arylst_allOrderdData.contains("jpg")) {
            // Imageloader to load image
            String restaurantLogo = arylst_allOrderdData.get(position).getRestaurantLogo();

            try {
                // The logo URL is the container URI, then "/", then the logo name, e.g.
                // ".../images" and "a.png" give ".../images/a.png". Any parse or reference error
                // is only logged, and the image view keeps what it showed before, which on a
                // recycled row is the previous row's logo.
                final CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                final CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                //Getting a blob reference
                final CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                String imageBlobPath = container.getUri().toString();

                String imageuri = imageBlobPath + "/" + restaurantLogo;
                System.out.println("imageuri : " + imageuri);
                ImageLoader.getInstance().displayImage(imageuri, iv_restaurant_image, options,
                        animateFirstListener);
            } catch (Exception e) {
                // let's print the stack trace.
                e.printStackTrace();
            }
        }

        String orderType = arylst_allOrderdData.get(position).getOrderType();
        String orderStatus = arylst_allOrderdData.get(position).getOrderStatus();

        // The status picks the strip images, ignoring case. "In-Progress" highlights step one, "on
        // the way" step two and "Delivered" step three. "Order Placed" highlights none, and
        // "Rejected" marks all three. Any other value leaves the images from the view's earlier
        // binding, and a null status throws.
        if (orderStatus.equalsIgnoreCase("In-Progress")) {
            iv_order_status_inProgress.setImageResource(R.drawable.first_selected);
            iv_order_status_change.setImageResource(R.drawable.secondyellow);
            iv_order_status_delivered.setImageResource(R.drawable.thirdyello);
        } else if (orderStatus.equalsIgnoreCase("on the way")) {
            iv_order_status_inProgress.setImageResource(R.drawable.firstyellow);
            iv_order_status_change.setImageResource(R.drawable.second_selected);
            iv_order_status_delivered.setImageResource(R.drawable.thirdyello);
        } else if (orderStatus.equalsIgnoreCase("Order Placed")) {
            iv_order_status_inProgress.setImageResource(R.drawable.firstyellow);
            iv_order_status_change.setImageResource(R.drawable.secondyellow);
            iv_order_status_delivered.setImageResource(R.drawable.thirdyello);
        } else if (orderStatus.equalsIgnoreCase("Rejected")) {
            iv_order_status_inProgress.setImageResource(R.drawable.rejected_order);
            iv_order_status_change.setImageResource(R.drawable.rejected_order);
            iv_order_status_delivered.setImageResource(R.drawable.rejected_order);
        } else if (orderStatus.equalsIgnoreCase("Delivered")) {
            iv_order_status_inProgress.setImageResource(R.drawable.firstyellow);
            iv_order_status_change.setImageResource(R.drawable.secondyellow);
            iv_order_status_delivered.setImageResource(R.drawable.third_selected);
        }

        // Step labels depend on the order type. "Prepaid" and "COD" both call step two "On the
        // way", with COD splitting it over two lines. Any other type, pick-up included, shows
        // "Ready to pick up".
        if (orderType.equalsIgnoreCase("Prepaid")) {
            txt_inProgress.setText("In-Progress");
            txt_change.setText("On the way");
            txt_delivered.setText("Delivered");
        } else if (orderType.equalsIgnoreCase("COD")) {
            txt_inProgress.setText("In Progress");
            txt_change.setText("On the \n way");
            txt_delivered.setText("Delivered");
        } else {
            txt_inProgress.setText("In Progress");
            txt_change.setText("Ready to \n pick up");
            txt_delivered.setText("Delivered");
        }

        return view;
    }
    /**
     * Re-enables the views that trigger the restaurant availability check and opens the dialer on
     * the number.
     */
    protected  void funPriMakeCall(String strMobile) {
        txt_mobile_no.setEnabled(true);
        iv_restaurant_image.setEnabled(true);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        mcontext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strMobile)));
    }
    /**
     * Async Class is use to invoke the service
     */
    class ClsAsyncIsRestoOpen extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Number to dial when the restaurant is open; set through withMobile before execution, and
         * if null the reply falls back to the text of txt_mobile_no.
         */
        private String strMobile;

        /**
         * Returns the task itself so it can be chained straight into executeOnExecutor.
         */
        private ClsAsyncIsRestoOpen withMobile(String mobile) {
            strMobile = mobile;
            return this;
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Runs off the UI thread and returns the raw reply text for onPostExecute to classify.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "IsRestaurantOpen/GetFunPubIsRestaurantOpen");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String message;
            // The reply is matched by substring: "not responding" is shown as a network problem,
            // "error has occurred" as a server problem, and anything else is parsed as JSON.
            if (result.contains("not responding")) {
                // ask user to check internet connection.
                message = mcontext.getString(R.string.error_occurred_validation_network);
                ClsCommons.showDialog(mcontext, message);
            }
            else if (result.contains("error has occurred")) {
                message = mcontext.getString(R.string.error_occurred_validation_server);
                ClsCommons.showDialog(mcontext, message);
            }
            else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "Message" must be an integer. 0 shows the not-available dialog and
                    // re-enables both views, 1 opens the dialer, and any other value does nothing.
                    // A missing or non-numeric field throws JSONException, which is only logged.
                    int restaurantOpenStatus = jsonObject.getInt("Message");

                    if (restaurantOpenStatus == 0) {
                        ClsCommons.showDialog(mcontext, "Oops.It looks like the restaurant is currently not available.");
                        txt_mobile_no.setEnabled(true);
                        iv_restaurant_image.setEnabled(true);
                    } else if (restaurantOpenStatus == 1) {
                        funPriMakeCall(strMobile != null ? strMobile : txt_mobile_no.getText().toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
