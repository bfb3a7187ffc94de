/*
 * Shows the bills that can be reposted and lets the user repost one. On start it reads the
 * restaurant id from the current session and posts it with an empty bill number to
 * OLOSettleBillRepost/FunPubSettleBillRepost. A status code of "0" fills the list from the
 * response's Result. Each row's repost button asks for confirmation and then posts to the same
 * service with that bill number. Responses are parsed into MyPojo, and messages go through
 * showDialog, whose OK button also closes the activity.
 */
package com.sollatec.myposman.settelmentrepost;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.cleartable.ClearTableDetailedAdapter;
import com.sollatec.myposman.cleartable.ClsTableListMain;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SettlementRepostActivity extends AppCompatActivity {

    TextView txt_header_sel_tabel;
    private SessionManager mSession;
    /**
     * Stays an empty string when there is no active session user, and is sent as is in both
     * requests.
     */
    String IntLocRestaurantId = "";
    private RecyclerView recycler_view_table;
    private ClsCustomProgressBar pdialog;
    /**
     * Set to the Result list of a successful list response and handed to the adapter.
     */
    private ArrayList<Result> ary_lockbills;
    private ClsSettlementAdapter adapter;
    private ClsTableListMain clsTableListMain;
    private ClearTableDetailedAdapter clearTableDetailedAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity_unlock_table layout is reused here: its search field is hidden and its
        // header text replaced below.
        setContentView(R.layout.activity_unlock_table);
        mSession = new SessionManager(this);
        final EditText edt_search_table = findViewById(R.id.edt_search_table);
        recycler_view_table = findViewById(R.id.recycler_view_table);
        txt_header_sel_tabel = findViewById(R.id.txt_header_sel_tabel);
        recycler_view_table.setLayoutManager(new LinearLayoutManager(this));
        pdialog = new ClsCustomProgressBar(this, "");

        ClsStoredRetoAndUserItem item1 = new ClsStoredRetoAndUserItem();
        ClsStoredRetoAndUserItem objRetoandUser = mSession.getCurrentActiveUSerSessionDetails();
        if (objRetoandUser != null) {
            IntLocRestaurantId = objRetoandUser.getId();
        }
        txt_header_sel_tabel.setText("List of bill(s)");
        edt_search_table.setVisibility(View.GONE);
        // The list request is sent once, when the activity is created.
        callUnsettleTableListApi();
    }

    private void callUnsettleTableListApi() {

        HashMap<String, Object> strrequ = new HashMap<> ();
        // The service is called here with an empty bill number and its Result is read as the bill
        // list, while callUnlockTableListApi calls it with a real bill number.
        strrequ.put("StrLocBillNo", "");
        strrequ.put("IntLocRestaurantId", IntLocRestaurantId);

        CustomVolleyRequest cmd = new CustomVolleyRequest.Builder(getApplicationContext())
                .setMethod(com.android.volley.Request.Method.POST)
                .setController("OLOSettleBillRepost/FunPubSettleBillRepost")
                .setParameters(strrequ)
                .build();

        // The progress bar is shown before the request and hidden at the start of both callbacks.
        pdialog.showProgressBar();
        cmd.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (pdialog.isShowing())
                        pdialog.hideProgressBar();

                    // An empty response shows nothing, and the list stays empty.
                    if (!response.isEmpty()) {
                        Gson gson = new Gson();

                        java.lang.reflect.Type type = new TypeToken<MyPojo>() {
                        }.getType();
                        MyPojo objBillRepostResp = gson.fromJson(response, type);

                        // "0" means success. Any other code shows the server's Status text, and
                        // pressing OK on that dialog closes the activity.
                        if (objBillRepostResp.getStatusCode().equalsIgnoreCase("0")) {

                            ary_lockbills = new ArrayList<Result>();
                            ary_lockbills = objBillRepostResp.getResult();
                            // A success response without a Result list shows a generic error,
                            // which also closes the activity on OK.
                            if (ary_lockbills != null) {
                                adapter = new ClsSettlementAdapter(ary_lockbills);
                                recycler_view_table.setAdapter(adapter);
                            } else {
                                showDialog(SettlementRepostActivity.this, getString(R.string.error_occurred_validation_1));
                            }


                        } else {
                            showDialog(SettlementRepostActivity.this, objBillRepostResp.getStatus());
                        }

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String str) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }

            }
        });


    }

    /**
     * Asks the user to confirm, then posts bill_no with the restaurant id to the repost service
     * and shows the returned Status text.
     */
    private void callUnlockTableListApi(final String bill_no) {
        final Dialog dialog = new Dialog(SettlementRepostActivity.this, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.settings_dialog);

        TextView tv_headerDialog = (TextView) dialog.findViewById(R.id.tv_headerDialog);
        TextView tv_msgDialog = (TextView) dialog.findViewById(R.id.tv_msgDialog);
        Button btn_positive_dialog = (Button) dialog.findViewById(R.id.btn_positive_dialog);
        Button btn_negative_dialog = (Button) dialog.findViewById(R.id.btn_negative_dialog);
        View view_dialog_divider = (View) dialog.findViewById(R.id.view_dialog_divider);

        tv_headerDialog.setText("");
        // The empty header is paired with a hidden divider, so the dialog shows only the question
        // and the buttons.
        view_dialog_divider.setVisibility(View.GONE);
        tv_msgDialog.setText("Are you sure you want to repost this bill?");
        btn_positive_dialog.setText("Yes");
        btn_positive_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is closed before the request starts, so only the
                // progress bar stays on screen.
                dialog.cancel();
                HashMap<String, Object> strrequ = new HashMap<>();
                strrequ.put("StrLocBillNo", bill_no);
                strrequ.put("IntLocRestaurantId", IntLocRestaurantId);

                CustomVolleyRequest cmd = new CustomVolleyRequest.Builder(getApplicationContext())
                        .setMethod(com.android.volley.Request.Method.POST)
                        .setController("OLOSettleBillRepost/FunPubSettleBillRepost")
                        .setParameters(strrequ)
                        .build();

                pdialog.showProgressBar();
                cmd.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            if (pdialog.isShowing())
                                pdialog.hideProgressBar();

                            if (!response.isEmpty()) {
                                Gson gson = new Gson();
                                java.lang.reflect.Type type = new TypeToken<MyPojo>() {
                                }.getType();
                                MyPojo objBillRepostResp = gson.fromJson(response, type);
                                // Both codes show the Status text, and pressing OK on that dialog
                                // ends the activity either way.
                                if (objBillRepostResp.getStatusCode().equalsIgnoreCase("0")) {

                                    showDialog(SettlementRepostActivity.this, objBillRepostResp.getStatus());

                                } else {
                                    showDialog(SettlementRepostActivity.this, objBillRepostResp.getStatus());
                                }

                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String str) {
                        if (pdialog.isShowing()) {
                            pdialog.hideProgressBar();
                        }

                    }
                });

            }
        });
        btn_negative_dialog.setText("No");
        btn_negative_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();


    }

    /**
     * Shows msg in a dialog that cannot be cancelled. Its only button dismisses the dialog and
     * finishes this activity, so every message shown through here ends the screen.
     */
    public void showDialog(Context mContext, String msg) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);

        final TextView txt_errorMSG = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        final Button btn_ok_dialog = (Button) dialog.findViewById(R.id.btn_ok_dialog);

        txt_errorMSG.setText(msg);
        // With cancelable off, the back button and outside touches do not close the dialog.
        dialog.setCancelable(false);

        btn_ok_dialog.setOnClickListener(view -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();

    }

    /**
     * Lists each bill's number and table number with a repost button, reading from the list it was
     * given.
     */
    private class ClsSettlementAdapter extends RecyclerView.Adapter<ClsSettlementAdapter.Viewholder> {
        ArrayList<Result> ary_lockbills;

        public ClsSettlementAdapter(ArrayList<Result> ary_lockbills) {
            this.ary_lockbills = ary_lockbills;
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SettlementRepostActivity.this).inflate(R.layout.lay_settlement_repost, parent, false);

            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(Viewholder holder, int position) {
            // Both texts are trimmed before display.
            holder.txt_bill_no.setText(ary_lockbills.get(position).getBillNo().toString().trim());
            holder.txt_table_no.setText(ary_lockbills.get(position).getTableNo().toString().trim());

        }

        @Override
        public int getItemCount() {
            return ary_lockbills.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            TextView txt_bill_no, txt_table_no;
            Button btn_repost;

            public Viewholder(View itemView) {
                super(itemView);
                txt_bill_no = itemView.findViewById(R.id.txt_bill_no);
                txt_table_no = itemView.findViewById(R.id.txt_table_no);
                btn_repost = itemView.findViewById(R.id.btn_repost);
                btn_repost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition reads the row's position at click time, so a listener
                        // set once in the constructor still finds the right bill after the view is
                        // recycled.
                        String bill_no = ary_lockbills.get(getAdapterPosition()).getBillNo().toString().trim();
                        callUnlockTableListApi(bill_no);
                    }
                });
            }

        }


    }
}
