/*
 * Shows a list of rejection reasons fetched from the server and, once one is chosen, sends a
 * reject request for the order passed in through the intent. onCreate reads the order extras,
 * wires the submit button and calls callRejectReasonApi, which takes the restaurant id from the
 * session and fills the recycler view through RejectReasonAdapter. Tapping a row stores its reason
 * code in the shared rejectReason field. The submit click requires that field to be non-empty and
 * then runs ClsAccpetAsyncTask off the main thread. The task's result picks a message dialog and
 * presses back on the home activity once or twice, and every dialog closes this activity when its
 * OK button is pressed.
 */
package com.sollatec.myposman.owners.online.ordering.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.cleartable.MyPojo;
import com.sollatec.myposman.cleartable.Reasons;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, and only btn_submit_reason is registered with it, so
 * onClick runs only for the submit button.
 */
public class RejectReasonActivity extends AppCompatActivity implements View.OnClickListener {


    /*class members*/

    //list of reject reasons
    private ArrayList<Reasons> ary_reject_reason;

    //recyclerview
    private RecyclerView rcv_reject_reason;

    //button
    private Button btn_submit_reason;

    //instance of adapter
    RejectReasonAdapter rejectReasonAdapter;

    //selected rejection reason code, empty until a reason is chosen
    private String rejectReason = "";

    //for sesssion
    private SessionManager mSession;


    //  progress dialog which shown on background thread
    private ClsCustomProgressBar pdialog;
    /**
     * Read from the intent extras in onCreate; orderId and pax go into the reject request and
     * billNo is shown in the success message, so a missing extra leaves null here.
     */
    private String orderId, billNo,pax;
    /**
     * Compared in onPostExecute to decide whether the home activity's back press runs once or
     * twice.
     */
    private String frompage;
    /**
     * IntLocIsDineIn becomes the request's IntLocIsTicker flag; AcceptorReject starts at 0 and is
     * set to 1 in onClick before the task starts, which selects the rejected message in
     * onPostExecute.
     */
    private int IntLocIsDineIn,AcceptorReject=0;
    /**
     * Restaurant id taken from the session in callRejectReasonApi and sent with both the
     * reason-list and the reject requests; it stays null if no session details are found.
     */
    private String IntLocRestaurantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup runs inside one try, so a failure here only prints the stack trace and
        // leaves the screen partly initialised.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.reject_reason_dialog);
            pdialog = new ClsCustomProgressBar(RejectReasonActivity.this, "");
            mSession = new SessionManager(RejectReasonActivity.this);

            rcv_reject_reason = findViewById(R.id.rcv_reject_reason);
            btn_submit_reason = findViewById(R.id.btn_submit_reason);

            rcv_reject_reason.setLayoutManager(new LinearLayoutManager((this)));

            Intent getObjIntent = getIntent();
            // getIntExtra falls back to 0 when the extra is missing, which later maps to
            // IntLocIsTicker 0.
            if (getObjIntent != null) {
                orderId = getObjIntent.getStringExtra("orderid");
                billNo = getObjIntent.getStringExtra("billno");
                frompage = getObjIntent.getStringExtra("frompage");
                IntLocIsDineIn = getObjIntent.getIntExtra("intlocisdinein", 0);
                pax=getObjIntent.getStringExtra("Pax");
            }

            btn_submit_reason.setOnClickListener(this);
            //call api to get reason list
            callRejectReasonApi();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*fetch the list of reject reasons from the webservice*/
    private void callRejectReasonApi() {
        //create object of CLsStored
        ClsStoredRetoAndUserItem objStoredRetoAndUserItem = new ClsStoredRetoAndUserItem();
        //get the current session details
        objStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
        if (objStoredRetoAndUserItem != null) {
            //restaurant id of the active session
            IntLocRestaurantId = objStoredRetoAndUserItem.getId();
        }
        // The reason-list request carries only the restaurant id.
        HashMap<String, Object> hm_params = new HashMap<>();
        hm_params.put("IntLocRestaurantId", IntLocRestaurantId);

        // Builds a GET to the reason-list controller; the progress bar shown next is hidden on
        // success, on a parse error and on failure.
        CustomVolleyRequest builder = new CustomVolleyRequest.Builder(RejectReasonActivity.this)
                .setMethod(Request.Method.GET)
                .setController("RestaurantVoidReason/FunPubGetReasonList")
                .setParameters(hm_params)
                .build();
        //showing the progree bar when response not came
        pdialog.showProgressBar();

        //respomce listener
        builder.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String responce) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    Gson mGson = new Gson();
                    // The response text is re-read as a UTF-8 stream for Gson, and the list is
                    // reset before parsing so a failed parse leaves an empty list rather than an
                    // older one.
                    InputStreamReader objInputStreamReader = new InputStreamReader(new ByteArrayInputStream(responce.getBytes(StandardCharsets.UTF_8)));
                    Type type = new TypeToken<MyPojo>() {
                    }.getType();
                    ary_reject_reason = new ArrayList<>();
                    MyPojo mpojo = mGson.fromJson(objInputStreamReader, type);
                    // Status code "0" counts as success: a non-null reasons list is bound to a new
                    // adapter, otherwise a message dialog is shown; any other code shows the
                    // server's status text.
                    if (responce.isEmpty()) {
                        showDialog(RejectReasonActivity.this, "No data Available");
                    } else if (mpojo.getStatusCode().equalsIgnoreCase("0")) {
                        ary_reject_reason = mpojo.getReasons();
                        if (ary_reject_reason != null) {
                            rejectReasonAdapter = new RejectReasonAdapter(ary_reject_reason);
                            rcv_reject_reason.setAdapter(rejectReasonAdapter);
                        } else {
                            showDialog(RejectReasonActivity.this, "No Data Available");
                        }
                    } else {
                        showDialog(RejectReasonActivity.this, mpojo.getStatus().toString().trim());
                    }
                } catch (Exception e) {
                    // Any parse or null error only hides the progress bar, leaving the list empty
                    // with no message.
                    if (pdialog.isShowing()) {
                        pdialog.hideProgressBar();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure only hides the progress bar; no message is shown and the list
                // stays empty.
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });
    }

    /*submit the selected reason and reject the order*/
    @Override
    public void onClick(View v) {
        // rejectReason is filled only by tapping a row in RejectReasonAdapter, so submit is
        // refused with a toast until then.
        if (rejectReason.isEmpty())
            Toast.makeText(this, "Please Select Reason", Toast.LENGTH_SHORT).show();
        else {
            try {
                HashMap<String, Object> hmInsertRejectReason = new HashMap<>();

                hmInsertRejectReason.put("intLocOrderId", orderId);
                // The order status sent from this screen is the literal 1, together with the
                // chosen reason code.
                hmInsertRejectReason.put("IntLocOrderStatus", 1);
                hmInsertRejectReason.put("strLocRejectionReason", rejectReason.toString().trim());
                hmInsertRejectReason.put("StrLocRestaurantId", IntLocRestaurantId);
                hmInsertRejectReason.put("StrLocPax",pax);
                AcceptorReject=1;
                hmInsertRejectReason.put("StrLocMerchantMobNo", mSession.getCustMobileNO());

                // Example: an intlocisdinein extra of 0 sends IntLocIsTicker 0; 1 or any other
                // value sends 1.
                if (IntLocIsDineIn == 0)
                    hmInsertRejectReason.put("IntLocIsTicker", 0);
                else
                    hmInsertRejectReason.put("IntLocIsTicker", 1);
                // executeOnExecutor with the thread pool lets this task run alongside other
                // AsyncTasks; older platforms fall back to plain execute.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new ClsAccpetAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hmInsertRejectReason);
                } else {
                    new ClsAccpetAsyncTask().execute(hmInsertRejectReason);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows msg in a non-cancelable dialog whose OK button both dismisses it and finishes this
     * activity, so each message ends the screen.
     */
    public void showDialog(Context activity, String msg) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);

        TextView textView = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        textView.setText(msg);
        dialog.setCancelable(false);
        // if button is clicked, close the custom dialog and the activity
        dialogButton.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }


    /*class which update the webservice*/
    class ClsAccpetAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected void onPreExecute() {
            // Shows the same progress bar used by the reason-list request; onPostExecute hides it.
            pdialog.showProgressBar();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... hm_param) {
            // Only the first map passed to execute is used; the returned string is interpreted in
            // onPostExecute.
            return ClsInvokeWS.funPubSta_InvokeGetWS(hm_param[0], "HDAcceptRejectOrder/FunPubAcceptRejectHDOrder");
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            if (pdialog.isShowing()) {
                pdialog.hideProgressBar();
            }
            // Fixed error texts are matched first; any other string of at least three characters
            // is parsed as JSON, and a shorter or empty one shows a no-data message and presses
            // back once on the home activity.
            if (string.equalsIgnoreCase("Server not responding...")) {
                showDialog(RejectReasonActivity.this, "Server not responding...");
            } else if (string.contains("An error has occurred.")) {
                showDialog(RejectReasonActivity.this, "An error has occurred.");
            } else if (!string.isEmpty() && string.length() >= 3) {
                JSONObject obj = null;
                try {
                    // A parse failure leaves obj null, so the read below throws and falls into the
                    // second catch without showing a dialog.
                    obj = new JSONObject(string);
                } catch (Exception ex) {

                }
                try {
                    // The cast expects MessageCode as an integer; 1 means success, and any other
                    // value shows the server's Message text and presses back once.
                    int MessageCode = (int) obj.get("MessageCode");
                    if (MessageCode == 1) {
                        if (AcceptorReject==0)
                        showDialog(RejectReasonActivity.this, "Order no: " + billNo.trim() + " has been accepted.");
                        else
                        showDialog(RejectReasonActivity.this, "Order no: " + billNo.trim() + " has been rejected.");

                        // When frompage equals this value the home activity presses back twice,
                        // otherwise once; a null frompage throws here and lands in the catch
                        // below.
                        if (frompage.equalsIgnoreCase("pendingprders")) {
                            for (int i = 0; i < 2; i++) {
                                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                            }
                        } else {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        }

                    } else {
                        String messcge = (String) obj.get("Message");
                        showDialog(RejectReasonActivity.this, messcge);
                        ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showDialog(RejectReasonActivity.this, "No data available");
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            }
        }
    }


    /*adapter for recyclerview*/
    class RejectReasonAdapter extends RecyclerView.Adapter<RejectReasonAdapter.ViewHolder> {

        /**
         * Holds the list instance passed in; selectedPosition -1 means no row is checked yet.
         */
        private ArrayList<Reasons> ary_reject_reason;
        private int selectedPosition = -1;


        /*constructor  array of reason*/
        public RejectReasonAdapter(ArrayList<Reasons> ary_reject_reason) {
            this.ary_reject_reason = ary_reject_reason;
        }

        @Override
        public RejectReasonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_row_reject_reason, null);
            return new RejectReasonAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RejectReasonAdapter.ViewHolder holder, final int position) {
            try {
                if (ary_reject_reason.get(position).getVoidReasonDescription() != null)
                    holder.txt_reject_reason.setText(ary_reject_reason.get(position).getVoidReasonDescription().toString().trim());

                // The check mark shows only on the selected row; the others are made INVISIBLE, so
                // each row keeps its layout space.
                if (position == selectedPosition) {
                    holder.img_check.setVisibility(View.VISIBLE);
                } else {
                    holder.img_check.setVisibility(View.INVISIBLE);
                }


                /*on click, remember the reason code and mark this row as selected*/
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores the clicked row's reason code in the activity field that onClick
                        // submits, then records the row and rebinds all rows so the earlier check
                        // mark is hidden.
                        rejectReason = ary_reject_reason.get(position).getVoidReasonCode();

                        selectedPosition = position;
                        notifyDataSetChanged();

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            // A null list from the constructor yields an empty list view instead of an exception.
            if(ary_reject_reason ==null)
                return 0;
            else
            return ary_reject_reason.size();
        }


        /*view hilder*/
        class ViewHolder extends RecyclerView.ViewHolder {

            //textview
            private TextView txt_reject_reason;

            //imageview
            private ImageView img_check;

            public ViewHolder(View v) {
                super(v);
                //textview
                txt_reject_reason = (TextView) v.findViewById(R.id.txt_reject_reason);

                //imageview
                img_check = (ImageView) v.findViewById(R.id.img_check);
            }
        }
    }


}
