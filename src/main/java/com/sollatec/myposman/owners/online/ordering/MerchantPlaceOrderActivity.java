/*
 * Opens an ordering page in a WebView. onCreate takes the base address from the EXTRA_URL intent
 * extra, adds the customer's mobile number and stored latitude and longitude from SessionManager,
 * and loads it while a progress bar shows. The inner client lets the WebView load http and https
 * pages itself, sends intent: links to their browser fallback address when one exists, and drops
 * other schemes. Certificate errors show a dialog whose buttons both cancel the load.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.pref_session.SessionManager;

import java.net.URISyntaxException;

public class MerchantPlaceOrderActivity extends AppCompatActivity {

    private WebView wv_modify_order;
    private ClsCustomProgressBar pdialog;
    private SessionManager mSession;

    private String url = "";
    private String mobile = "";

    public static final String EXTRA_URL = "extra.url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_order);
        pdialog = new ClsCustomProgressBar(this, "");
        wv_modify_order = (WebView) findViewById(R.id.wv_modify_order);
        mSession = new SessionManager(this);
        String searchurl = getIntent().getStringExtra(EXTRA_URL);
        wv_modify_order.setWebViewClient(new MyWebClient());
        wv_modify_order.getSettings().setJavaScriptEnabled(true);

        try {
            ClsStoredRetoAndUserItem clsStoredRetoAndUserItem = new ClsStoredRetoAndUserItem();
            clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();
        mobile = mSession.getCustMobileNO();
        // The added parameters begin with &, so the extra must already hold a query string.
        // Example: base X?id=5 with mobile 9000 gives X?id=5&mobno=9000&lat=..&long=.. . If the
        // extra is missing, string concatenation starts the URL with the text null.
        url = searchurl + "&mobno=" + mobile+"&lat="+mSession.getDetails("cLatitude")+"&long="+mSession.getDetails("cLongitude");


        Log.e("url",url);
        pdialog.showProgressBar();
        try {
            wv_modify_order.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load http and https itself. Any other scheme is
            // handled here, and returning true stops the WebView from opening it.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                if (url.startsWith("intent")) {   // Handle Intent URL
                    Intent intent;
                    try {
                        // An intent: URI is parsed so its browser_fallback_url extra can be loaded
                        // in place. Without that extra, or when parsing fails, the link is
                        // ignored.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            wv_modify_order.loadUrl(fallbackUrl);
                            return true;
                        }

                    } catch (URISyntaxException e) {
                        //not an intent uri
                    }
                }
                // Schemes such as tel: or mailto: end here, so tapping them does nothing.
                return true; //do nothing in other cases
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The null check guards callbacks that arrive before the bar exists. The bar is only
            // shown for the first load.
            if (pdialog != null && pdialog.isShowing()) {
                pdialog.hideProgressBar();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Both Retry and Cancel cancel the handler. Retry then reloads the field's WebView,
            // which requests the same address again and can bring this dialog back.
            final AlertDialog.Builder builder = new AlertDialog.Builder(MerchantPlaceOrderActivity.this);
            builder.setMessage("SSL Error " + error.toString());
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                    wv_modify_order.reload();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
