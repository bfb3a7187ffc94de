/*
 * Prepares ordering for one table or room. onCreate reads the table number, base URL, table code
 * and pax from the launching intent, and shows the restaurant name and location from the session.
 * Tapping the QR, add-customer or place-order button first checks the pax field;
 * callGetChecksumApi then posts the table and pax to the server. Its reply supplies a registration
 * number and a checksum that are appended to the base URL, and callAddCustomer uses the result to
 * open the customer form, a browser for ordering, or ShowQRActivity. Whether isIRD is 1 changes
 * the labels, the editable fields and the URL suffix.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.HashMap;
import java.util.Stack;

import org.json.JSONObject;

public class QrViewActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btn_add_customer,txt_place_order;
    private TextView txt_customer_name,txt_cutomer_mobile,txt_cutomer_email,txt_contact_tracer;
    protected static final String strProStaFin_CONTENT_TAG_1 = "contenFragments_1";
    private HashMap<String, Stack<Fragment>> pri_hMap_FragmentsStack;
    private String finalUrl = "";
    private String finalTable_number = "";
    String regNumber = "";
    String custmobile = "";
    private SessionManager mSession;
    private int pax;
    ImageView img_qr;
    EditText edt_table;
    private TextView header;
    private ClsCustomProgressBar pdialog;

    private String finalTable_code = "";

    private String name,mobile,email;

    private String qrcodevalue = "";

    String olourl = "";
    private boolean boolIsShowOrderNow = true;
    private boolean boolIsShowGenerateQR = true;
    private boolean boolIsShowAddCustomer = true;

    int isIRD;

    String location="";
    String restoname = "";
    TextView title_city;
    TextView title_resto_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay__show_qr);

        pri_hMap_FragmentsStack = new HashMap<String, Stack<Fragment>>();
        pri_hMap_FragmentsStack.put(strProStaFin_CONTENT_TAG_1, new Stack<Fragment>());

        txt_cutomer_mobile = (TextView) findViewById(R.id.txt_cutomer_mobile);
        txt_customer_name = (TextView) findViewById(R.id.txt_customer_name);
        txt_cutomer_email = (TextView) findViewById(R.id.txt_cutomer_email);
        btn_add_customer = (Button) findViewById(R.id.btn_add_customer);
        txt_place_order = (Button) findViewById(R.id.txt_place_order);
        txt_contact_tracer = (TextView) findViewById(R.id.txt_contact_tracer);
        title_resto_name = (TextView)findViewById(R.id.title_resto_name);
        title_city = (TextView)findViewById(R.id.title_city);

        Intent intent = getIntent();
        String table_number = "";
        mSession = new SessionManager(QrViewActivity.this);

        if (intent!=null) {
            table_number = intent.getStringExtra("table_number");
            finalUrl = intent.getStringExtra("url");
            name = intent.getStringExtra("name");
            mobile = intent.getStringExtra("mobile_no");
            email = intent.getStringExtra("email");
            finalTable_code = intent.getStringExtra("table_code");
            // Defaults to 1 when the intent carries no pax extra.
            pax = intent.getIntExtra("pax",1);
            qrcodevalue = intent.getStringExtra("qrcodevalue");
        }

        // Customer mobile number from the session, added to the browser URL when placing an order.
        custmobile = mSession.getCustMobileNO();

        ClsStoredRetoAndUserItem item = new ClsStoredRetoAndUserItem();
        item = mSession.getCurrentActiveUSerSessionDetails();
        // Without a session item, isIRD keeps 0 and the table layout is used; IsIRD must hold a
        // whole number for parseInt.
        if (item!=null) {
            isIRD = Integer.parseInt(item.getIsIRD());
            location = item.getLocation();
            restoname = item.getName();
        }

        title_city.setText(location);
        title_resto_name.setText(restoname);

        TextView txt_tableno = (TextView) findViewById(R.id.txt_tableno);
        edt_table = (EditText) findViewById(R.id.edt_table);
        header = (TextView) findViewById(R.id.header);
        Button btn_gen_QR = findViewById(R.id.btn_gen_QR);

        txt_contact_tracer.setOnClickListener(this);

        img_qr = (ImageView) findViewById(R.id.img_qr);

        try {

            // In-room dining uses room numbers and a fixed pax
            if (isIRD==1) {
                txt_tableno.setText("Room Number: "+table_number);
                edt_table.setEnabled(false);
                edt_table.setFocusable(false);
                // Pax cannot be edited here, so the value from the intent is what every button
                // sends.
                edt_table.setText(String.valueOf(pax));
                btn_add_customer.setText("View Customer");
            } else {
                txt_tableno.setText("Table Number: "+table_number);
                edt_table.setEnabled(true);

                // A pax of 0 from the intent is shown as 1, so the click check below does not
                // reject it straight away.
                if (pax==0) {
                    edt_table.setText("1");
                } else {
                    edt_table.setText(String.valueOf(pax));
                }

                btn_add_customer.setText("Add Customer");
                // The QR button is made visible only for tables; for rooms its visibility is
                // whatever the layout sets.
                btn_gen_QR.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        pdialog = new ClsCustomProgressBar(QrViewActivity.this, "");
        finalTable_number = table_number;

        // Listeners are attached after pdialog exists, because every click path shows it.
        btn_gen_QR.setOnClickListener(this);
        btn_add_customer.setOnClickListener(this);
        txt_place_order.setOnClickListener(this);
    }

    // IsFrom: 1 = add customer, 2 = place order in browser, otherwise show QR code
    private void callAddCustomer(final String murl,String regno,int IsFrom) {

        // murl already holds the Checksum and flavourcode from callGetChecksumApi. Rooms append
        // RegNo from the server reply; tables append IntLocIsForWaiter, 0 for the customer form
        // and the QR screen and 1 for browser ordering. For a murl ending in flavourcode=2 and
        // regno R7, a room gets ...flavourcode=2&RegNo=R7.
        if (IsFrom==1) {

            Intent in = new Intent(QrViewActivity.this,AddCustomerDetailsActivity.class);
            if (isIRD==1) {
                in.putExtra("url",murl+"&RegNo="+regno);
                Log.e("url",murl+"&RegNo="+regno);
            } else {
                in.putExtra("url",murl + "&IntLocIsForWaiter=0");
                Log.e("url",murl + "&IntLocIsForWaiter=0");
            }

            in.putExtra("TableNo",finalTable_number);
            in.putExtra("table_code",finalTable_code);
            in.putExtra("isfrom","addcustomer");
            startActivity(in);

        } else if (IsFrom==2) {

            if (isIRD==1) {
                Intent i = new Intent(QrViewActivity.this, MerchantPlaceOrderActivity.class);
                if (isIRD == 1) {
                    i.putExtra("url", murl + "&RegNo=" + regno);
                    // The browser URL for rooms adds RegNo, the session customer mobile number,
                    // and the latitude and longitude stored under cLatitude and cLongitude.
                    olourl = murl + "&RegNo=" + regno+"&mobno="+custmobile+"&lat="+mSession.getDetails("cLatitude")+
                            "&long="+mSession.getDetails("cLongitude");
                }
            } else {
                // Tables get the waiter flag 1 with the same mobile number and coordinates, but no
                // RegNo.
                olourl = murl + "&IntLocIsForWaiter=1&mobno="+custmobile+"&lat="+mSession.getDetails("cLatitude")+
                        "&long="+mSession.getDetails("cLongitude");
            }

            try {
                // ACTION_VIEW hands the URL to whichever app handles it; ActivityNotFoundException
                // means no such app is installed and is reported with a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(olourl));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "No browser found.Please install any browser.", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error occurred!.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            Log.e("url",olourl);

        } else {

            // Reached for any IsFrom other than 1 and 2; onClick uses 3 for the QR button.
            Intent intent = new Intent(QrViewActivity.this, ShowQRActivity.class);

            if (isIRD==1) {
                intent.putExtra("url",murl+"&RegNo="+regno);
                intent.putExtra("TableNo",finalTable_number);
                Log.e("url",murl+"&RegNo="+regno);
            } else {
                intent.putExtra("url",murl + "&IntLocIsForWaiter=0");
                intent.putExtra("TableNo",finalTable_number);
                Log.e("url",murl + "&IntLocIsForWaiter=0");
            }
            startActivity(intent);

        }

    }

    /**
     * Posts the restaurant id, table number, pax (sent as the string the user typed), the waiter
     * code taken from the session UserId, an empty mobile number and flavor 2, and shows the
     * progress bar until either callback runs. On success the reply's Checksum is appended to
     * finalUrl, so a finalUrl of X?t=5 with checksum abc becomes X?t=5&Checksum=abc&flavourcode=2.
     * That URL goes to callAddCustomer with RegistrationNumber and isFrom.
     */
    private void callGetChecksumApi(String pax,String tableNo,int isFrom) {

        ClsStoredRetoAndUserItem item = new ClsStoredRetoAndUserItem();
        item = mSession.getCurrentActiveUSerSessionDetails();
        String IntLocRestaurantId = "";
        if (item!=null) {
            IntLocRestaurantId = item.getId();
        }

        HashMap<String,Object> myMap = new HashMap<>();
        myMap.put("StrLocMobileNo","");
        myMap.put("IntLocRestaurantId",IntLocRestaurantId);
        myMap.put("StrLocTableNo",tableNo);
        myMap.put("IntLocFlavor",2);
        myMap.put("IntLocPax",pax);
        myMap.put("IntLocWaiterCode",mSession.getDetails("UserId"));

        CustomVolleyRequest volleyRequest = new CustomVolleyRequest.Builder(getApplicationContext())
                .setMethod(Request.Method.POST)
                .setController("OLOSendMobileOTP/FunPubOLOSendMobileOTP")
                .setParameters(myMap)
                .build();
        pdialog.showProgressBar();
        volleyRequest.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {
            @Override
            public void onSuccess(String result) {
                if(pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    Gson gson = new Gson();
                    // An empty or non-JSON body throws in the JSONObject constructor, and a reply
                    // missing either key throws from getString; the catch below logs it, so
                    // nothing opens.
                    JSONObject jo = new JSONObject(result);
                    if (!result.isEmpty()) {
                        regNumber = jo.getString("RegistrationNumber");
                        String url = finalUrl + "&Checksum="+jo.getString("Checksum")+"&flavourcode=2";
                        callAddCustomer(url,regNumber,isFrom);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                if(pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every registered click, including the contact-tracer text, must pass the pax check
        // first. Empty text is rejected, and any text that parses to 0, such as 0 or 00, is
        // rejected and cleared.
        if (edt_table.getText().toString().isEmpty()) {
            edt_table.setError("Enter pax");
            edt_table.requestFocus();
            return;
        } else {
            if (Integer.parseInt(edt_table.getText().toString())==0) {
                edt_table.setError("Please enter proper pax!");
                edt_table.setText("");
                edt_table.requestFocus();
                return;
            }
        }

        // Button ids map to callAddCustomer modes: QR 3, add customer 1, place order 2.
        int id = view.getId();
        if (id == R.id.btn_gen_QR) {
            callGetChecksumApi(edt_table.getText().toString(),finalTable_number,3);
        } else if (id == R.id.btn_add_customer) {
            callGetChecksumApi(edt_table.getText().toString(),finalTable_number,1);
        } else if (id == R.id.txt_place_order) {
            callGetChecksumApi(edt_table.getText().toString(),finalTable_number,2);
        }
    }


}
