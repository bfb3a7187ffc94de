/*
 * Attaches customers to a restaurant table. It loads the customers already linked to the table,
 * looks up a customer by mobile number, creates one, and requests an SMS carrying the table's
 * link. A ten-digit mobile entry starts the lookup, which fills and locks the name and email
 * fields. The add button validates the form, checks the number against the loaded list, posts the
 * customer, then posts the SMS request; a zero status code reloads the list. Table values and link
 * come from the launching Intent, and the restaurant id and mode come from the session.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.owners.online.ordering.adapter.ClsQRCustDetailAdapter;
import com.sollatec.myposman.pref_session.SessionManager;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own TextWatcher for the mobile field, and only onTextChanged does any work.
 */
public class AddCustomerDetailsActivity extends AppCompatActivity implements TextWatcher {

    private TextView txt_header;
    private EditText edt_cust_mob_no;
    private EditText edt_customer_name;
    private EditText edt_cust_email_id;
    private Button btn_add_cust_details;
    private Button btn_clear;
    RecyclerView rcv_customer_detail;
    /**
     * Restaurant id parsed from the session and sent with every request. It stays 0 when the
     * session has no details.
     */
    private int IntLocRestaurantId;
    private String finalUrl = "";
    private String finalTableNo = "";
    private String finalTableCode = "";
    private ClsCustomProgressBar pdialog;
    private SessionManager mSession;
    /**
     * Customers linked to the table, as last returned by the table-detail request. The add button
     * checks new numbers against this list. It is null before the first load finishes, and it can
     * also be null when the server returns no list.
     */
    private ArrayList<MyPojo.CustomerDtl> arry_lst_customer;
    private ClsQRCustDetailAdapter clsQRCustDetailAdapter;
    TextView title_city, title_resto_name;
    /**
     * Mode flag from the session, 0 unless the session says otherwise. A value of 1 makes the
     * screen view-only and makes the table-detail request use the TableNo extra instead of
     * table_code.
     */
    int isIRD;
    String location = "", restoname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the navigation bar colour needs API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }
        try {
            setContentView(R.layout.activity_add_customer_details);
            Intent intent = getIntent();
            txt_header = (TextView) findViewById(R.id.txt_header);
            edt_cust_email_id = (EditText) findViewById(R.id.edt_cust_email_id);
            edt_customer_name = (EditText) findViewById(R.id.edt_customer_name);
            edt_cust_mob_no = (EditText) findViewById(R.id.edt_cust_mob_no);
            btn_add_cust_details = (Button) findViewById(R.id.btn_add_cust_details);
            btn_clear = (Button) findViewById(R.id.btn_clear);
            rcv_customer_detail = (RecyclerView) findViewById(R.id.rcv_customer_detail);
            pdialog = new ClsCustomProgressBar(AddCustomerDetailsActivity.this, "");
            rcv_customer_detail.setLayoutManager(new LinearLayoutManager(this));
            mSession = new SessionManager(this);
            title_resto_name = (TextView) findViewById(R.id.title_resto_name);
            title_city = (TextView) findViewById(R.id.title_city);
            // An extra missing from the Intent sets its field to null, replacing the empty
            // default.
            if (intent != null) {
                finalUrl = intent.getStringExtra("url");
                finalTableNo = intent.getStringExtra("TableNo");
                finalTableCode = intent.getStringExtra("table_code");
            }
            // The new instance is replaced at once by the session's value; only that value is
            // used.
            ClsStoredRetoAndUserItem clsStoredRetoAndUserItem = new ClsStoredRetoAndUserItem();
            clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();
            if (clsStoredRetoAndUserItem != null) {
                // Id and IRD flag are held as strings in the session and parsed here. A
                // non-numeric value throws, and the catch at the end of onCreate then skips the
                // rest of setup, including the click listeners.
                IntLocRestaurantId = Integer.parseInt(clsStoredRetoAndUserItem.getId());
                isIRD = Integer.parseInt(clsStoredRetoAndUserItem.getIsIRD());
                location = clsStoredRetoAndUserItem.getLocation();
                restoname = clsStoredRetoAndUserItem.getName();
            }
            title_city.setText(location);
            title_resto_name.setText(restoname);
            // In view mode the entry fields and both buttons are hidden, so only the list shows.
            // Otherwise they are shown, and the mobile field gets focus with the keyboard.
            if (isIRD == 1) {
                txt_header.setText("View Customer");
                btn_clear.setVisibility(View.GONE);
                btn_add_cust_details.setVisibility(View.GONE);
                edt_cust_mob_no.setVisibility(View.GONE);
                edt_customer_name.setVisibility(View.GONE);
                edt_cust_email_id.setVisibility(View.GONE);
            } else {
                txt_header.setText("Add Customer");
                btn_clear.setVisibility(View.VISIBLE);
                btn_add_cust_details.setVisibility(View.VISIBLE);
                edt_cust_mob_no.setVisibility(View.VISIBLE);
                edt_customer_name.setVisibility(View.VISIBLE);
                edt_cust_email_id.setVisibility(View.VISIBLE);
                edt_cust_mob_no.requestFocus();
                showKeyboard(this);
                edt_cust_email_id.setEnabled(true);
                edt_customer_name.setEnabled(true);
            }

            // The response arrives later. Until it does, arry_lst_customer is null and the add
            // button posts without a duplicate check.
            callGetCustomerDetailApi();
            edt_cust_mob_no.addTextChangedListener(this);
            btn_add_cust_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in this order and stop at the first failure, which gets the error
                    // mark and focus: an empty number, fewer than ten characters, a first digit
                    // other than 7, 8 or 9, an empty name, then a non-empty email that fails the
                    // pattern. For example, a ten-digit entry starting with 6 passes the length
                    // check and fails the third. Entries longer than ten characters are not
                    // rejected.
                    String phoneNumber = edt_cust_mob_no.getText().toString().trim();
                    if (phoneNumber.isEmpty()) {
                        edt_cust_mob_no.setError("Enter mobile no.");
                        edt_cust_mob_no.requestFocus();
                    } else if (phoneNumber.length() < 10) {
                        edt_cust_mob_no.setError("Enter correct mobile No");
                        edt_cust_mob_no.requestFocus();
                    } else if (!phoneNumber.startsWith("7") && !phoneNumber.startsWith("8") && !phoneNumber.startsWith("9")) {
                        edt_cust_mob_no.setError("Enter proper mobile No");
                        edt_cust_mob_no.requestFocus();
                    } else if (edt_customer_name.getText().toString().isEmpty()) {
                        edt_customer_name.setError("Enter name");
                        edt_customer_name.requestFocus();
                    } else {
                        // Email is optional; only a non-empty value is matched against the
                        // pattern.
                        if (!edt_cust_email_id.getText().toString().trim().isEmpty() && !isValidEmail(edt_cust_email_id.getText().toString().trim())) {
                            edt_cust_email_id.setError("Enter correct email address");
                            edt_cust_email_id.requestFocus();
                        } else {
                            // The trimmed number is compared, ignoring case, with each loaded
                            // customer's mobile, stopping at the first match. With no loaded list
                            // the customer is posted without this check.
                            if (arry_lst_customer != null && !arry_lst_customer.isEmpty()) {
                                boolean isExists = false;
                                for (int i = 0; i < arry_lst_customer.size(); i++) {
                                    if (edt_cust_mob_no.getText().toString().trim().equalsIgnoreCase(arry_lst_customer.get(i).getMobile())) {
                                        isExists = true;
                                        break;
                                    }
                                }
                                if (isExists) {
                                    Toast.makeText(AddCustomerDetailsActivity.this, "Mobile No Already Added", Toast.LENGTH_SHORT).show();
                                } else {
                                    callAddCustomerDetailApi();
                                }
                            } else {
                                callAddCustomerDetailApi();
                            }
                        }
                    }
                }
            });

            // Clearing also unlocks the name and email fields that a lookup may have locked.
            btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearText();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the customers linked to the current table and restaurant. On status "0" with a
     * non-empty list, it installs a new adapter and clears the form. It is called at start and
     * after a successful SMS request. A non-zero status, an empty list or a failure leaves the
     * shown list as it was. On status "0", though, arry_lst_customer is overwritten with whatever
     * the server returned, even null.
     */
    private void callGetCustomerDetailApi() {
        HashMap<String, Object> params = new HashMap();
        // View mode keys the table by the TableNo extra and add mode by the table_code extra, both
        // under the same server field.
        if (isIRD == 1) {
            params.put("StrLocTableCode", finalTableNo);
        } else {
            params.put("StrLocTableCode", finalTableCode);
        }

        params.put("IntLocRestaurantId", IntLocRestaurantId);
        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest
                .Builder(getApplicationContext())
                .setMethod(Request.Method.GET)
                .setController("OLOGetTableCustomerDtl/FunPubGetTableDtl")
                .setParameters(params)
                .build();

        // Each request shows the shared progress bar, and each callback hides it if it is still
        // showing. In the add → SMS → reload chain, it is shown and hidden once per step.
        pdialog.showProgressBar();
        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    // parsed only to reject malformed responses
                    new JSONObject(response);
                    // An empty response has already failed the parse above with a JSONException,
                    // which is caught and logged. So nothing changes for it, and this branch only
                    // sees non-empty text.
                    if (!response.isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<MyPojo>() {
                        }.getType();
                        MyPojo myPojo = gson.fromJson(response, type);

                        // Gson maps the whole response onto MyPojo; only a status code of "0"
                        // touches the list.
                        if (myPojo.getStatusCode().equalsIgnoreCase("0")) {
                            arry_lst_customer = new ArrayList<>();
                            arry_lst_customer = myPojo.getCustomerDtl();
                            if (arry_lst_customer != null && !arry_lst_customer.isEmpty()) {
                                clsQRCustDetailAdapter = new ClsQRCustDetailAdapter(arry_lst_customer, AddCustomerDetailsActivity.this, isIRD);
                                rcv_customer_detail.setAdapter(clsQRCustDetailAdapter);
                                // Clearing after each successful load empties the form once a
                                // customer has been added and the list reloaded.
                                clearText();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String output) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });
    }

    /**
     * Looks up an existing customer by the typed number for this account and restaurant. A found
     * name fills and locks the name field. The email is filled and locked when present, and
     * otherwise left blank and editable. With no name, both fields are emptied and unlocked, and a
     * toast reports no record. A failed request shows the error dialog.
     */
    private void callSearchCustomerApi() {
        HashMap<String, Object> params = new HashMap();
        params.put("StrLocMobileNo", edt_cust_mob_no.getText().toString().trim());
        params.put("IntLocAccountId", mSession.getRestoAccountId());
        params.put("IntLocRestaurantId", IntLocRestaurantId);

        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest
                .Builder(getApplicationContext())
                .setMethod(Request.Method.GET)
                .setController("OLOGetCustomerID/FunPubGetCustomerID")
                .setParameters(params)
                .build();

        pdialog.showProgressBar();

        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!response.isEmpty()) {
                        // Both an empty string and the literal text "null", in any case, count as
                        // no value.
                        if (!jsonObject.getString("CustomerName").equals("") && !jsonObject.getString("CustomerName").equalsIgnoreCase("null")) {
                            edt_customer_name.setText(jsonObject.getString("CustomerName").trim());
                            // Locking keeps the stored name unchanged until it is posted by the
                            // add request.
                            edt_customer_name.setEnabled(false);
                            if (!jsonObject.getString("EmailID").equals("") && !jsonObject.getString("EmailID").equalsIgnoreCase("null")) {
                                edt_cust_email_id.setText(jsonObject.getString("EmailID").trim());
                                edt_cust_email_id.setEnabled(false);
                            } else {
                                edt_cust_email_id.setText("");
                                edt_cust_email_id.setEnabled(true);
                            }
                        } else {
                            edt_customer_name.setText("");
                            edt_cust_email_id.setText("");
                            Toast.makeText(AddCustomerDetailsActivity.this, "No Record Found!", Toast.LENGTH_SHORT).show();
                            edt_cust_email_id.setEnabled(true);
                            edt_customer_name.setEnabled(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String output) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                showDialog(AddCustomerDetailsActivity.this, "An Error Occured.");
            }
        });
    }

    /**
     * Posts a new customer built from the form plus fixed defaults: zero ids and blank names for
     * country and city, "0" coordinates, and the table number. A "Success" or "Mobile Already
     * Exists" message leads on to the SMS request, so a customer already known to the server still
     * gets the link. Any other message is shown in the dialog and the form is cleared.
     */
    private void callAddCustomerDetailApi() {
        HashMap<String, Object> params = new HashMap();
        // A random number below 2^130 from SecureRandom, written in base 32, so at most 26
        // characters. A new one is made for each request.
        params.put("StrLocPassword", new BigInteger(130, new SecureRandom()).toString(32));
        params.put("StrLocMobile", edt_cust_mob_no.getText().toString().trim());
        params.put("StrLocUsername", edt_customer_name.getText().toString().trim());
        params.put("StrLocEmailId", edt_cust_email_id.getText().toString().trim());
        params.put("IntLocCountryId", 0);
        params.put("StrLocCountryName", "");
        params.put("IntLocCityId", 0);
        params.put("StrLocCityName", "");
        params.put("StrLocFacebookTwitterId", "1");
        params.put("StrLocSystem", "FM");
        params.put("StrLocLongitude", "0");
        params.put("StrLocLatitude", "0");
        // Account id is read from the session at request time; restaurant id and table number were
        // set in onCreate.
        params.put("IntLocAccountId", mSession.getRestoAccountId());
        params.put("IntLocRestaurantId", IntLocRestaurantId);
        params.put("StrLocTableNo", finalTableNo);

        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest
                .Builder(getApplicationContext())
                .setMethod(Request.Method.POST)
                .setController("CreateCustomerNew/PostFuncPubCreateCustomerNew")
                .setParameters(params)
                .build();

        pdialog.showProgressBar();

        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Once any response parses, the fields are unlocked before the message is
                    // checked, so a lookup's lock does not outlive the add attempt.
                    edt_cust_email_id.setEnabled(true);
                    edt_customer_name.setEnabled(true);
                    if (!response.isEmpty()) {
                        if (jsonObject.getString("Message").equalsIgnoreCase("Success")) {
                            callNotSendSmsApi();
                        } else if (jsonObject.getString("Message").equalsIgnoreCase("Mobile Already Exists")) {
                            callNotSendSmsApi();
                        } else {
                            showDialog(AddCustomerDetailsActivity.this, jsonObject.getString("Message"));
                            clearText();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String output) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                showDialog(AddCustomerDetailsActivity.this, "An Error Occured.");
            }
        });
    }

    /**
     * Posts the SMS request for the customer in the form, with LogFlag 1, as a JSON body with an
     * empty parameter map. A zero status code reloads the table's customers, which then clears the
     * form. It reads the form again, so the fields must still hold the values just posted; nothing
     * clears them between the add response and this call. A failure only hides the progress bar.
     */
    private void callNotSendSmsApi() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("IntLocRestaurantid", IntLocRestaurantId);
            jsonObject.put("StrLocMobileNumber", edt_cust_mob_no.getText().toString().trim());
            jsonObject.put("StrLocName", edt_customer_name.getText().toString().trim());
            jsonObject.put("StrLocEmail", edt_cust_email_id.getText().toString().trim());
            // The same link is sent twice, as StrLocURL and as QRCodeValue.
            jsonObject.put("StrLocURL", finalUrl);
            jsonObject.put("TableNumber", finalTableNo);
            jsonObject.put("LogFlag", 1);
            jsonObject.put("QRCodeValue", finalUrl);
            Log.e("url",finalUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = new HashMap<>();
        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest
                .Builder(getApplicationContext())
                .setMethod(Request.Method.POST)
                .setController("SendSMSForJustOrder/FunSendSMSForJustOrder")
                .setBody(jsonObject)
                .setParameters(params)
                .build();

        pdialog.showProgressBar();

        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!response.isEmpty()) {
                        // Only status "0" leads to the reload; any other code leaves the form
                        // filled and shows nothing.
                        if (jsonObject.getString("StatusCode").equalsIgnoreCase("0")) {
                            callGetCustomerDetailApi();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String output) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });
    }

    /**
     * Shows a message in a dialog that back and outside touches cannot cancel, so it stays until
     * OK is pressed. Used for request failures and for server messages.
     */
    private void showDialog(Context context, String msgToDisplay) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_Having_yellow_Background_Area);
        dialog.setContentView(R.layout.error_dialog);
        TextView txtMsg = dialog.findViewById(R.id.txt_errorMSG);
        Button btnOk = dialog.findViewById(R.id.btn_ok_dialog);

        txtMsg.setText(msgToDisplay);
        dialog.setCancelable(false);
        //ok button for dismiss dialog
        btnOk.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every change to the mobile field. Each time the trimmed text is exactly ten
     * characters, it hides the keyboard and starts a lookup. Typing from nine to ten characters
     * triggers it, and so does deleting from eleven back to ten. The empty text set by clearText
     * does not.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (edt_cust_mob_no.getText().toString().trim().length() == 10) {
            hideKeyboard(AddCustomerDetailsActivity.this);
            callSearchCustomerApi();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Empties all three fields and refocuses the mobile field. It also unlocks name and email and
     * drops their error marks. It runs after Clear, after a rejected add, and after each
     * successful list load.
     */
    private void clearText() {
        edt_cust_mob_no.setText("");
        edt_customer_name.setText("");
        edt_cust_email_id.setText("");
        edt_cust_mob_no.requestFocus();
        edt_cust_email_id.setEnabled(true);
        edt_customer_name.setEnabled(true);
        edt_customer_name.setError(null);
        edt_cust_email_id.setError(null);
    }

    /**
     * Sends the same SMS request as callNotSendSmsApi, but for the given values and with LogFlag
     * 0. Whatever the status code, the server's Status text is shown in the dialog; a failure
     * shows the error dialog. It does not reload the list or touch the form.
     */
    public void callSendSMSUrl(String phoneNumber, String CustomerName, String emailId) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("IntLocRestaurantid", IntLocRestaurantId);
            jsonObject.put("StrLocMobileNumber", phoneNumber);
            jsonObject.put("StrLocName", CustomerName);
            jsonObject.put("StrLocEmail", emailId);
            jsonObject.put("StrLocURL", finalUrl);
            jsonObject.put("TableNumber", finalTableNo);
            jsonObject.put("LogFlag", 0);
            jsonObject.put("QRCodeValue", finalUrl);
            Log.e("url",finalUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = new HashMap<>();
        CustomVolleyRequest customVolleyRequest = new CustomVolleyRequest
                .Builder(getApplicationContext())
                .setMethod(Request.Method.POST)
                .setController("SendSMSForJustOrder/FunSendSMSForJustOrder")
                .setBody(jsonObject)
                .setParameters(params)
                .build();

        pdialog.showProgressBar();

        customVolleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!response.isEmpty()) {
                        // Both branches show the server's Status text, so the code only decides
                        // whether a dialog appears when the response parses.
                        if (jsonObject.getString("StatusCode").equalsIgnoreCase("0")) {
                            showDialog(AddCustomerDetailsActivity.this, jsonObject.getString("Status"));
                        } else {
                            showDialog(AddCustomerDetailsActivity.this, jsonObject.getString("Status"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String output) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                showDialog(AddCustomerDetailsActivity.this, "An Error Occured.");
            }
        });
    }

    /**
     * A null or empty value is rejected before the platform email pattern is applied. The button
     * handler only calls this with non-empty text.
     */
    private boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Changes the window's soft input mode instead of calling the input method directly; a null
     * activity is ignored.
     */
    public static void showKeyboard(AddCustomerDetailsActivity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Counterpart of showKeyboard, called when a ten-digit number is typed, just before the lookup
     * starts.
     */
    public static void hideKeyboard(AddCustomerDetailsActivity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
