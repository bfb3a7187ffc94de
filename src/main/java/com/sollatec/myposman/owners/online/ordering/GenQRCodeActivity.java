/*
 * Lists the restaurant's tables or rooms in a three-column grid; tapping one opens QrViewActivity
 * with a QR link and that table's guest details. onCreate reads the active session for the
 * restaurant id, QR base address, room mode and header names, then calls the table-list API. Its
 * success callback parses the Data array into a new TableAdapter. Text typed in the search box
 * reaches the adapter's Filter through onTextChanged, which narrows both the rows shown and the
 * list the row clicks read. An error reported through showDialog ends the activity once the user
 * presses OK.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.cleartable.ClearTableDetailedAdapter;
import com.sollatec.myposman.cleartable.ClsGetTableList;
import com.sollatec.myposman.cleartable.ClsTableListMain;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GenQRCodeActivity extends AppCompatActivity implements TextWatcher {

    private SessionManager mSession;
    private RecyclerView recycler_view_table;
    private TableAdapter adapter;
    private ClsCustomProgressBar pdialog;
    private ArrayList<ClsGetTableList> tableList;
    private ClsTableListMain clsTableListMain;
    private ClearTableDetailedAdapter clearTableDetailedAdapter;
    int TimeStampDiff =15;
    String IntLocRestaurantId ="";
    String qrCodeUrl ="";


    TextView title_resto_name, title_city;
    String location="", restoname="";



    /**
     * The session sets this to 1 for room mode; with no session it stays 0 and the screen uses
     * table wording.
     */
    int isIRD ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_table);

        mSession = new SessionManager(this);

        EditText edt_search_table = (EditText) findViewById(R.id.edt_search_table);
        TextView txt_header_sel_tabel = (TextView) findViewById(R.id.txt_header_sel_tabel);
        recycler_view_table = (RecyclerView) findViewById(R.id.recycler_view_table);
        recycler_view_table.setLayoutManager(new GridLayoutManager(this, 3));
        title_resto_name=(TextView)findViewById(R.id.title_resto_name);
        title_city=(TextView)findViewById(R.id.title_city);
        pdialog = new ClsCustomProgressBar(GenQRCodeActivity.this, "");

        ClsStoredRetoAndUserItem clsStoredRetoAndUserItem = new ClsStoredRetoAndUserItem();
        clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
        // Without a session, the id, QR base and header fields keep their empty defaults, so the
        // API is still called with an empty restaurant id.
        if (clsStoredRetoAndUserItem != null) {

            IntLocRestaurantId = clsStoredRetoAndUserItem.getId();
            qrCodeUrl = clsStoredRetoAndUserItem.getQrCodeurl();

            isIRD = Integer.parseInt(clsStoredRetoAndUserItem.getIsIRD());
            location = clsStoredRetoAndUserItem.getLocation();
            restoname = clsStoredRetoAndUserItem.getName();

        }

        title_city.setText(location);

        title_resto_name.setText(restoname);

        if(isIRD==1)
        {
            edt_search_table.setHint("Search Room...");
            txt_header_sel_tabel.setText("Select Room");
        }
        else
        {
            edt_search_table.setHint("Search Table...");
            txt_header_sel_tabel.setText("Select Table");
        }

        // The request starts before the search listener is attached. Typing before the response
        // arrives does nothing, because onTextChanged waits for both the list and the adapter.
        callgetTableListApi(IntLocRestaurantId);

        edt_search_table.addTextChangedListener(this);

    }

    private void callgetTableListApi(String restoId) {

        HashMap<String, Object> mRequestParam = new HashMap<>();
        mRequestParam.put("IntLocAccountIdId", mSession.getRestoAccountId());
        mRequestParam.put("IntLocRestaurantId", restoId);
        // These go to the GetTableList controller as a GET request. The account id comes from the
        // session rather than from the argument.
        mRequestParam.put("IntLocFlag", 1);

        CustomVolleyRequest mCustomVolleyRequest
                = new CustomVolleyRequest.Builder(getApplicationContext())
                .setMethod(Request.Method.GET)
                .setController("GetTableList/FunPubGetTableList")
                .setParameters(mRequestParam)
                .build();

        pdialog.showProgressBar();

        mCustomVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String mResponse) {

                // The bar is hidden before parsing, so it closes whether the response succeeds,
                // reports an error or fails to parse.
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }

                try {

                    Gson gson = new Gson();

                    JSONObject mJsonObject = new JSONObject(mResponse);

                    // Only StatusCode "0" leads to the table list. Any other code shows the
                    // server's Status text through showDialog, which closes the screen on OK.
                    if (mJsonObject.getString("StatusCode").equals("0")) {
                        Type listType = new TypeToken<ArrayList<ClsGetTableList>>() {}.getType();

                        tableList= new ArrayList<ClsGetTableList>();

                        if(mResponse.isEmpty())
                        {
                            showDialog( GenQRCodeActivity.this,getString(R.string.error_occurred_validation_1));

                        }else
                        {
                            // Gson maps the Data array onto ClsGetTableList items. Each response
                            // builds a new adapter, which keeps this list as its own field.
                            tableList=  gson.fromJson(mJsonObject.getJSONArray("Data").toString(), listType);

                            if (tableList!=null) {
                                adapter = new TableAdapter(tableList);
                                recycler_view_table.setAdapter(adapter);

                            } else {

                                showDialog( GenQRCodeActivity.this,getString(R.string.error_occurred_validation_1));

                            }
                        }



                    } else {
                        showDialog(GenQRCodeActivity.this, mJsonObject.getString("Status").toString());

                    }

                } catch (Exception e) {
                    // A missing key or malformed JSON ends up here after the progress bar is gone,
                    // so the grid stays empty and no message appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String mResponse) {
                // A network failure only hides the progress bar: no message is shown and the grid
                // stays empty.
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });


    }


    /**
     * The adapter's own tableList shadows the activity's field inside the adapter and its
     * ViewHolder. Filtering replaces only this adapter copy, so row clicks read the filtered list
     * while the activity field keeps the full server list.
     */
    class TableAdapter extends RecyclerView.Adapter<TableAdapter.ViewHolder> {

        private ArrayList<ClsGetTableList> tableList;

        public TableAdapter(ArrayList<ClsGetTableList> tableList) {
            this.tableList = tableList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_table, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {

                // RecyclerView reuses holders, so each field is set on every bind; the table
                // number is only overwritten when it is present.
                if (tableList.get(position).getPropPubTableNo() != null)
                    holder.txt_table_name.setText(tableList.get(position).getPropPubTableNo().toString().trim());

                holder.txt_pax.setText(String.valueOf(tableList.get(position).getPax()));

                String orderStatus = tableList.get(position).getOrderStatus();

                // Each of four status letters picks its own drawable; any other value, or null,
                // hides the icon. Hiding it explicitly stops a recycled row from keeping a
                // previous row's icon.
                if(orderStatus != null){

                    if(orderStatus.equalsIgnoreCase("K")){
                        holder.img_order_status.setVisibility(View.VISIBLE);
                        holder.img_order_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_quick_kot));
                    }
                    else if(orderStatus.equalsIgnoreCase("B")){
                        holder.img_order_status.setVisibility(View.VISIBLE);
                        holder.img_order_status.setImageDrawable(getResources().getDrawable(R.drawable.bill));
                    }
                    else if(orderStatus.equalsIgnoreCase("S")){
                        holder.img_order_status.setVisibility(View.VISIBLE);
                        holder.img_order_status.setImageDrawable(getResources().getDrawable(R.drawable.icon_set_bill));
                    }
                    else if(orderStatus.equalsIgnoreCase("D")){
                        holder.img_order_status.setVisibility(View.VISIBLE);
                        holder.img_order_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_dirty_table));
                    }
                    else{
                        holder.img_order_status.setVisibility(View.GONE);
                    }
                }else{
                    holder.img_order_status.setVisibility(View.GONE);
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return tableList == null ? 0 : tableList.size();
        }

        /**
         * A new Filter is built on each call. As with android.widget.Filter, performFiltering runs
         * on a worker thread and publishResults on the main thread.
         */
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults oReturn = new FilterResults();
                    List<ClsGetTableList> mResultValue = new ArrayList<>();
                    // The first filtering call copies the list shown at that moment into the
                    // activity's mOriginalValues, and every later search matches against that
                    // copy. Deleting characters therefore widens the results again.
                    if (mOriginalValues == null)
                        mOriginalValues = new ArrayList<>(tableList);
                    // An empty query brings back the whole copy.
                    if (constraint == null || constraint.length() == 0) {
                        oReturn.count = mOriginalValues.size();
                        oReturn.values = mOriginalValues;
                    } else {
                        // Matching is a case-insensitive substring test on the table number: the
                        // query "t1" keeps T1, T10 and AT12 but not T2.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).getPropPubTableNo();
                            if (data.toLowerCase().contains(constraint.toString())) {
                                mResultValue.add(mOriginalValues.get(i));
                            }
                        }
                        oReturn.count = mResultValue.size();
                        oReturn.values = mResultValue;
                    }
                    return oReturn;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The adapter's list becomes the filtered one, so row positions and clicks
                    // follow what is on screen.
                    tableList = (ArrayList<ClsGetTableList>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView img_order_status;
            private TextView txt_table_name, txt_pax;

            public ViewHolder(View itemView) {
                super(itemView);
                txt_table_name = (TextView) itemView.findViewById(R.id.txt_table_name);
                img_order_status = (ImageView) itemView.findViewById(R.id.img_order_status);
                txt_pax = (TextView) itemView.findViewById(R.id.txt_pax);


                // getAdapterPosition is read at click time against the adapter's current, possibly
                // filtered, list, so the tapped row's own table is sent.
                itemView.setOnClickListener((View.OnClickListener) view -> {


                    Intent mIntent = new Intent(GenQRCodeActivity.this, QrViewActivity.class);
                    String table_number =(tableList.get(getAdapterPosition()).getPropPubTableNo().toString().trim());
                    String table_code = (tableList.get(getAdapterPosition()).getPropPubTableCode().toString().trim());
                    String url ="";
                    try {
                        // Example: with base B, account 7, restaurant 12 and table T4, the link is
                        // B/?Accountid=7&Restaurantid=12&TableNumber=T4. If an exception is
                        // thrown, url stays empty and is still passed on.
                        url = qrCodeUrl.toString().trim() + "/?Accountid="+mSession.getRestoAccountId()+"&Restaurantid="+IntLocRestaurantId+"&TableNumber="+table_number;

                    }
                    catch (Exception e)
                    {

                        e.printStackTrace();
                    }
                    // QrViewActivity receives the link plus the row's number, code, guest name,
                    // mobile, email, pax and QR value under these extra keys.
                    mIntent.putExtra("url",url);
                    mIntent.putExtra("table_number",table_number);
                    mIntent.putExtra("table_code",table_code);
                    mIntent.putExtra("name", tableList.get(getAdapterPosition()).getName());
                    mIntent.putExtra("mobile_no", tableList.get(getAdapterPosition()).getMobile());
                    mIntent.putExtra("email", tableList.get(getAdapterPosition()).getEmailId());
                    mIntent.putExtra("pax", tableList.get(getAdapterPosition()).getPax());
                    mIntent.putExtra("qrcodevalue", tableList.get(getAdapterPosition()).getQRCodeValue());
                    startActivity(mIntent);


                });

            }
        }
    }

    /**
     * The back key cannot dismiss the dialog, and OK both closes it and finishes this activity, so
     * every message shown here ends the screen.
     */
    public void showDialog(Context ctx, final String mErrorMessage) {
        final Dialog mDialog = new Dialog(ctx, R.style.Theme_Dialog_Having_yellow_Background_Area);
        mDialog.setContentView(R.layout.error_dialog);
        TextView mErrorTxt = (TextView) mDialog.findViewById(R.id.txt_errorMSG);
        Button mBtnOk = (Button) mDialog.findViewById(R.id.btn_ok_dialog);

        mErrorTxt.setText(mErrorMessage);

        mDialog.setCancelable(false);

        mBtnOk.setOnClickListener(view -> {
            mDialog.dismiss();
            finish();
        });

        mDialog.show();
    }


    /**
     * This is filled on the first search and not refreshed here; it is the full list that every
     * later query filters.
     */
    ArrayList<ClsGetTableList> mOriginalValues;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke sends the whole current text to a fresh Filter. The null checks skip
        // filtering until a successful response has built the adapter.
        if (tableList != null && adapter != null) {
            adapter.getFilter().filter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
