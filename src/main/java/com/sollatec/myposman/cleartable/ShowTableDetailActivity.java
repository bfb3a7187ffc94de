/*
 * Lists the tables of the restaurant in the current session, lets the user tick some of them, and
 * sends the ticked ones in a clear-table request after a confirmation dialog. On start it reads
 * the restaurant id, the IRD flag, the location and the name from the session, then issues a GET
 * for the table list. A successful answer becomes tableList and is handed to the adapter as the
 * same list object, so ticks made in the list are there when the clear button scans tableList.
 * Typing in the search box filters the rows only once that list exists. Every message dialog on
 * this screen closes the screen when OK is pressed.
 */
package com.sollatec.myposman.cleartable;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowTableDetailActivity extends AppCompatActivity implements TextWatcher {
    private SessionManager mSession;
    private ClearTableDetailedAdapter clearTableDetailedAdapter;
    /**
     * Null until the list request succeeds with data. The adapter gets this very list, so its Data
     * items carry the ticks.
     */
    private ArrayList<Data> tableList;
    private ClsTableListMain clsTableListMain;

    private ClsCustomProgressBar pdialog;
    private ListView listView;
    TextView title_resto_name, title_city;
    String IntLocRestaurantId = "";
    String location = "";
    String restoname = "";
    /**
     * Stays 0 when no session is found or the value fails to parse. Only the value 1 makes the
     * clear request send table numbers instead of table codes.
     */
    int isIRD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_table_detail);

        mSession = new SessionManager(this);

        Button btn_clear_table = (Button) findViewById(R.id.btn_clear_table);
        EditText edt_search_table = findViewById(R.id.edt_search_table);
        listView = findViewById(R.id.listView);
        title_resto_name = findViewById(R.id.title_resto_name);
        title_city = findViewById(R.id.title_city);

        // If the IRD value is null or not a number, parseInt throws after the id has been set, so
        // the id is kept while the location and the name stay empty.
        try {
            ClsStoredRetoAndUserItem clsStoredRetoAndUserItem = new ClsStoredRetoAndUserItem();
            clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
            if (clsStoredRetoAndUserItem != null) {
                IntLocRestaurantId = clsStoredRetoAndUserItem.getId();
                isIRD = Integer.parseInt(clsStoredRetoAndUserItem.getIsIRD());
                location = clsStoredRetoAndUserItem.getLocation();
                restoname = clsStoredRetoAndUserItem.getName();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        title_city.setText(location);
        title_resto_name.setText(restoname);

        // Created before the list request, because that request shows it at once.
        pdialog = new ClsCustomProgressBar(ShowTableDetailActivity.this, "");

        // Sent even when no session was found, in which case the id is an empty string.
        callgetTableListApi(IntLocRestaurantId);

        edt_search_table.addTextChangedListener(this);

        btn_clear_table.setOnClickListener(v -> {

            // Each ticked row becomes an object with TableCode, RequestId and WaiterMobile. For
            // example, a row with table number 12 and code T5 sends 12 when isIRD is 1 and T5
            // otherwise.
            JSONArray jsonArray = new JSONArray();
            StringBuilder builder = new StringBuilder();
            // The table list is only set once the list request has answered
            for (int i = 0; tableList != null && i < tableList.size(); i++) {
                if (tableList.get(i).isChecked()) {
                    try {
                        JSONObject obj = new JSONObject();
                        if (isIRD == 1) {
                            obj.put("TableCode", tableList.get(i).getPropPubTableNo());
                        } else {
                            obj.put("TableCode", tableList.get(i).getPropPubTableCode());
                        }
                        obj.put("RequestId", tableList.get(i).getReferenceId());
                        obj.put("WaiterMobile", mSession.getCustMobileNO());
                        jsonArray.put(obj);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    builder.append(tableList.get(i).getPropPubTableCode() + ", ");
                }
            }
            // An empty array means that nothing was ticked or that the list never loaded.
            if (jsonArray.length() == 0) {
                Toast.makeText(ShowTableDetailActivity.this, "Please select table", Toast.LENGTH_SHORT).show();
            } else {
                showAlertDialog(jsonArray);
            }
        });
    }

    private void showAlertDialog(JSONArray jsonArray) {


        Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.dialog_common_bot);


        TextView txtAlert;
        Button btn_yes, btn_no;

        txtAlert = dialog.findViewById(R.id.txt_sub_header);
        btn_yes = dialog.findViewById(R.id.btn_yes_dialog);
        btn_no = dialog.findViewById(R.id.btn_no_dialog);

        // The wording is singular for exactly one table and plural for any other count.
        if (jsonArray.length() == 1) {
            txtAlert.setText("Are you sure you want to clear selected table?");
        } else {
            txtAlert.setText("Are you sure you want to clear selected tables?");
        }

        btn_no.setOnClickListener(v -> dialog.dismiss());

        btn_yes.setOnClickListener(v -> {

            try {
                // The dialog closes before the request starts, and the array is passed on
                // unchanged.
                dialog.dismiss();
                callClearTableApi(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        dialog.show();

    }

    private void callClearTableApi(JSONArray jsonArray) {

        // The ids go as request parameters, while the JSON array is the POST body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("IntLocAccountIdId", mSession.getRestoAccountId());
        map.put("IntLocRestaurantId", IntLocRestaurantId);

        Log.e("url", jsonArray.toString());
        CustomVolleyRequest request = new CustomVolleyRequest.Builder(getApplicationContext())
                .setMethod(Request.Method.POST)
                .setController("ClearTable/FunPubClearTable")
                .setBody(jsonArray)
                .setParameters(map)
                .build();

        // Shown before the listener is attached; both callbacks hide it only if it is still
        // showing.
        pdialog.showProgressBar();

        request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {

                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }

                try {
                    if (result != null) {
                        JSONObject obj = new JSONObject(result);
                        // Both status codes show the server's Status text. Because showDialog
                        // closes the screen on OK, the screen ends after any answer that parses.
                        if (obj.getString("StatusCode").equals("0")) {
                            showDialog(ShowTableDetailActivity.this, obj.getString("Status").toString());
                        } else {

                            showDialog(ShowTableDetailActivity.this, obj.getString("Status").toString());
                        }

                    } else {
                        showDialog(ShowTableDetailActivity.this, "An Error Occured");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }

            }
        });

    }

    private void callgetTableListApi(String intLocRestaurantId) {
        HashMap<String, Object> pairs = new HashMap<>();
        pairs.put("IntLocAccountIdId", mSession.getRestoAccountId());
        pairs.put("IntLocRestaurantId", intLocRestaurantId);
        // The list is requested with IntLocFlag 0, alongside the account id and the restaurant id.
        pairs.put("IntLocFlag", 0);

        CustomVolleyRequest request = new CustomVolleyRequest.Builder(getApplicationContext())
                .setMethod(Request.Method.GET)
                .setController("GetTableList/FunPubGetTableList")
                .setParameters(pairs)
                .build();
        pdialog.showProgressBar();
        request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }


                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ClsTableListMain>() {
                    }.getType();

                    // An empty body shows the generic error, and pressing OK on that dialog closes
                    // the screen.
                    if (result.isEmpty()) {
                        showDialog(ShowTableDetailActivity.this, getString(R.string.error_occurred_validation_1));

                    } else {

                        clsTableListMain = gson.fromJson(result, listType);
                        // StatusCode is compared with "0" ignoring case; any other code shows the
                        // server's Status text instead of a list.
                        if (clsTableListMain.getStatusCode().equalsIgnoreCase("0")) {

                            tableList = new ArrayList<>();
                            tableList = clsTableListMain.getData();
                            // A success code without a Data array is treated as an error rather
                            // than as an empty list.
                            if (tableList != null) {
                                // The new adapter is built over tableList itself, not a copy, so
                                // the ticks and the clear button see the same items.
                                clearTableDetailedAdapter = new ClearTableDetailedAdapter(ShowTableDetailActivity.this, tableList);
                                listView.setAdapter(clearTableDetailedAdapter);
                            } else {
                                showDialog(ShowTableDetailActivity.this, getString(R.string.error_occurred_validation_1));
                            }

                        } else {
                            showDialog(ShowTableDetailActivity.this, clsTableListMain.getStatus());
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {

                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });
    }

    /**
     * Shows a message dialog; confirming it closes this screen.
     */
    public void showDialog(Context context, String message) {
        Button btn_ok_dialog;
        TextView txt_errorMSG;

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        txt_errorMSG = (TextView) dialog.findViewById(R.id.txt_errorMSG);
        btn_ok_dialog = (Button) dialog.findViewById(R.id.btn_ok_dialog);
        txt_errorMSG.setText(message);

        // With cancelling turned off, the back key and outside taps can't close the dialog, so OK,
        // which also finishes the activity, is the only way out.
        dialog.setCancelable(false);
        btn_ok_dialog.setOnClickListener(view -> {
            dialog.dismiss();
            finish();

        });
        dialog.show();
    }


    /**
     * Left empty because TextWatcher requires all three methods; only onTextChanged acts.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering waits until a non-empty list has loaded, which is also when the adapter
        // exists. The filter runs asynchronously, so the rows change after this call returns.
        if (tableList != null && !tableList.isEmpty()) {
            clearTableDetailedAdapter.getFilter().filter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
