/*
 * Completes a payment by POSTing a signed form into a WebView and reporting the result to a
 * listener. A caller first passes a Fragment to newInstance, which keeps it in a static field;
 * onCreate casts that fragment to onPaymentListener and calls encryptAndPost. That method reads
 * the order details from the intent extras, signs them with funCalculateChecksum and hands the
 * form body to postRequestInWebView. When a response page finishes loading, injected javascript
 * calls MyJavaScriptInterface, which forwards a successful result to the listener and closes the
 * activity.
 */
package com.sollatec.mobikwik;

import com.sollatec.myposman.global.ClsCommons;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EncodingUtils;

public class JioMoneyWebViewActivity extends Activity {

    private ProgressDialog dialog;
    WebView webview;
    WebSettings webSettings;
    /**
     * Static, so every instance shares it and it outlives the activity. It must be set through
     * newInstance before onCreate runs, or mCallback stays null.
     */
    static Fragment objCallbackFrag;
    Intent intentData;
    onPaymentListener mCallback;
    SessionManager mSession = null;

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the dialog after dismissal means later page loads show no progress dialog,
        // because onPageStarted skips a null one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        setContentView(tv);
        mSession = new SessionManager(JioMoneyWebViewActivity.this);
        intentData = getIntent();
        // Throws ClassCastException if the stored fragment does not implement onPaymentListener.
        mCallback = (onPaymentListener) objCallbackFrag;

        webview = new WebView(this);
        webSettings = webview.getSettings();
        encryptAndPost();
    }

    /**
     * Returns a new empty Fragment, not the argument; its only effect here is storing
     * objCallbackFrag for the next onCreate.
     */
    public static Fragment newInstance(Fragment objCallbackFrag) {
        Fragment fragment = new Fragment();
        JioMoneyWebViewActivity.objCallbackFrag = objCallbackFrag;

        return fragment;
    }


    WebView pgWebView;

    private void postRequestInWebView(String url, String postData) {
        if (dialog == null) {
            dialog = ProgressDialog.show(JioMoneyWebViewActivity.this, "",
                    "Processing your payment request...", true);
        }
        pgWebView = new WebView(this);
        pgWebView.getSettings().setJavaScriptEnabled(true);
        // Registered under ResponseViewer, the name that the injected checkStatus and showResponse
        // calls use.
        pgWebView.addJavascriptInterface(new MyJavaScriptInterface(
                JioMoneyWebViewActivity.this), "ResponseViewer");
        setContentView(pgWebView);
        pgWebView.requestFocus(View.FOCUS_DOWN);
        pgWebView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        pgWebView.setWebChromeClient(new WebChromeClient() {
        });
        pgWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                System.out.println("onReceivedSslError");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                System.out.println(errorCode + "," + description + ","
                        + failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isFinishing()) {
                    if (dialog != null)
                        dialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                try {
                    // If the host constant from ClsCommons is not a valid URL, the
                    // MalformedURLException lands in the outer catch and no script is injected.
                    URL wvUrl = new URL(url);
                    String wvUrlHost = wvUrl.getHost();
                    String wvUrlPath = wvUrl.getPath();

                    // once a known response page is reached, hand its result to the JS interface
                    if ((wvUrlHost.contains(new URL(ClsCommons.STR_PAYMENT_HOST_URL).getHost()) || wvUrlHost.contains("mobikwik") || wvUrlHost.contains("appserver"))
                            && (wvUrlPath.contains("mobilePaymentResponse.do") || wvUrlPath.contains("purchaseResult.jsp")
                            || wvUrlPath.contains("FrmQRCodeDetails"))
                    ) {
                        // The two scripts run in order, so checkStatus stores status before
                        // showResponse reads it. Both rely on the page defining responseParams and
                        // response; if it does not, the script fails and the activity stays open.
                        try {
                            pgWebView
                                    .loadUrl("javascript:window.ResponseViewer.checkStatus(responseParams[0]);");
                            // Arguments map to showResponse as orderId from index 4, txnId 5,
                            // amount 7, txnStatus 8, cardNo 10, paymentMode 11 and message 12,
                            // then the whole response, and token from index 9 last.
                            pgWebView
                                    .loadUrl("javascript:window.ResponseViewer.showResponse("
                                            + "responseParams[4],"
                                            + "responseParams[5],"
                                            + "responseParams[7],"
                                            + "responseParams[8],"
                                            + "responseParams[10],"
                                            + "responseParams[11],"
                                            + "responseParams[12],"
                                            + "response,"
                                            + "responseParams[9]"
                                            + ");");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void encryptAndPost() {
        String checksumstring = null;

        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        // clientid holds the orderid extra and clientid2 holds the clientid extra; the form sends
        // clientid2 as clientid and clientid as transaction.extref.
        String clientid = extras.getString("orderid");
        String url = getIntent().getExtras().getString("url");
        String clientid2 = getIntent().getExtras().getString("clientid");
        // A missing amount reads as 0.0. %.2f gives two decimals, so 5.5 becomes 5.50, and that
        // same text is both signed and posted.
        float amountf = getIntent().getExtras().getFloat("amount");
        String amount = String.format("%.2f", amountf);

        String txntype = getIntent().getExtras().getString("txntype");
        String timestamp = getIntent().getExtras().getString("timestamp");
        String returnurl = getIntent().getExtras().getString("returnurl");
        String mid = getIntent().getExtras().getString("mid");
        String merchantname = getIntent().getExtras().getString("merchantname");
        String channel = getIntent().getExtras().getString("channel");
        String token = getIntent().getExtras().getString("token");
        // The checksumstr extra is the HMAC key, not a checksum; the variable is overwritten with
        // the computed checksum below.
        checksumstring = getIntent().getExtras().getString("checksumstr");

        String salt = checksumstring;

        // Signed string in this order:
        // clientid2|amount|clientid|channel|mid|token|returnurl|timestamp|txntype; any missing
        // extra appears as the text null.
        String allParamValue = clientid2 + "|" + amount + "|" + clientid + "|"
                + channel + "|"
                + mid + "|"
                + token
                + "|"
                + returnurl + "|" + timestamp + "|" + txntype;
        if (salt != null) {
            // A failed HMAC returns null, which the form then carries as the text null.
            checksumstring = funCalculateChecksum(allParamValue, salt);
        } else {
            // Without a key the user sees Checksum Error, whose OK button finishes the activity;
            // the form is still posted below with an empty checksum.
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("Status: Error");
            builder.setMessage("Checksum Error");

            builder.setPositiveButton("OK", (dialogInterface, i) -> {
                finish();
            });
            if (!isFinishing())
            builder.show();
            checksumstring="";
        }
        String add_cash_wallet_url = url;

        // Values are concatenated as given; none is URL-encoded.
        String postData = "clientid=" + clientid2 + "&merchantid=" + mid
                + "&merchantname=" + merchantname + "&returl=" + returnurl + "&checksum="
                + checksumstring + "&" + "transaction.extref=" + clientid
                + "&transaction.timestamp=" + timestamp + "&transaction.amount="
                + amount + "&transaction.txntype=" + txntype + "&channel="
                + channel + "&" + "token=" + token;
        postRequestInWebView(add_cash_wallet_url, postData);
    }

    /**
     * Returns the lowercase hex HmacSHA256 of allParamValue keyed with
     * secretString, or null on failure.
     */
    String funCalculateChecksum(String allParamValue, String secretString) {
        String Checksum = null;

        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // The key bytes use the platform default charset, while the message is encoded as
            // US-ASCII.
            SecretKeySpec secret_key = new SecretKeySpec(
                    secretString.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);

            byte[] mac_data = sha256_HMAC.doFinal(allParamValue
                    .getBytes(StandardCharsets.US_ASCII));

            StringBuilder result = new StringBuilder();
            for (byte aData : mac_data) {
                // & 0xFF turns a negative byte such as -1 into 255, giving ff. A byte of 10 gives
                // a, which is padded below to 0a, so the 32-byte MAC always becomes 64 hex
                // characters.
                String hex = Integer.toHexString(aData & 0xFF);
                if (hex.length() == 1) {
                    // pad single hex digit to two characters
                    result.append('0');
                }
                result.append(hex);
            }
            Checksum = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Checksum;
    }

    /** What the result page's javascript calls: its status first, then the result for mCallback. */
    class MyJavaScriptInterface {
        /**
         * Empty until checkStatus runs, so a showResponse arriving alone counts as not successful.
         */
        private String status = "";

        MyJavaScriptInterface(Context c) {
        }

        @JavascriptInterface
        public void checkStatus(String status) {
            this.status = status;
        }

        /** A successful payment reaches mCallback; the page closes either way. */
        @JavascriptInterface
        public void showResponse(String orderId, String txnId, String amount, String txnStatus, String cardNo,
                                 String paymentMode, String message, String response, String token) {
            // Bridge methods are called off the UI thread, so the callback and finish are posted
            // to it.
            runOnUiThread(() -> {
                // Compares case-insensitively, so success or Success also pass.
                if ("SUCCESS".equalsIgnoreCase(status) && mCallback != null) {
                    mCallback.onSuccessfulPayment(orderId, txnId, amount, txnStatus, cardNo, paymentMode, message, response, token);
                }
                finish();
            });
        }
    }
}
