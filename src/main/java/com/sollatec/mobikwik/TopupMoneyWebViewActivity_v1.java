/*
 * Runs a wallet top-up payment inside a WebView. onCreate reads the payment mode from the
 * launching Intent. Card modes CC, DC and SC first fetch a script from the payment host on a
 * background task and take a quoted key out of it, while NB goes straight on. encryptAndPost
 * builds a form body with a random order id, an HMAC-SHA256 checksum and, for card fields,
 * key-shifted values, and postRequestInWebView posts it into a new WebView. When a result page on
 * the gateway host loads, injected javascript passes its tags to MyJavaScriptInterface, which
 * reports to the fragment stored by newInstance and finishes the activity.
 */
package com.sollatec.mobikwik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pledge.onPaymentListener;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EncodingUtils;

/**
 * newInstance must run before this activity starts, because onCreate reads the static fragment it
 * stores and casts it to the payment listener.
 */
public class TopupMoneyWebViewActivity_v1 extends Activity {

    private static final String TAG = "Payment Gateway";
    Intent intentData;
    SessionManager mSession;
    onPaymentListener mCallback;
    /**
     * Never shown on screen; it exists only so getResponseFromQuery can borrow its user agent
     * string through webSettings.
     */
    WebView webview;
    /**
     * Filled from the "token" extra in encryptAndPost and handed back unchanged in the payment
     * callback.
     */
    String strToken = "";
    /**
     * The WebView actually on screen, kept so onPageFinished can inject javascript into it.
     */
    WebView pgWebView;
    /**
     * 62 characters, so funPubStatRandomAlphaNumeric picks indexes 0 to 61.
     */
    private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz";
    WebSettings webSettings;
    /**
     * Stays null in NB mode, where no field is key-shifted; card modes set it in
     * RetrieveEncKey.onPostExecute before encryptAndPost runs.
     */
    public String encKey;
    /**
     * Shared by onPause, the key task and the WebViewClient; it is set to null after a final
     * dismiss so that a later onPageStarted has nothing to reshow.
     */
    private ProgressDialog dialog;
    static Fragment objCallbackFrag;

    @Override
    protected void onPause() {
        // Dismissing here and clearing the field stops onPageStarted from showing the dialog again
        // once the activity has paused.
        super.onPause();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A blank placeholder view stays on screen until postRequestInWebView replaces it with the
        // payment WebView.
        TextView tv = new TextView(this);
        setContentView(tv);
        mSession = new SessionManager(TopupMoneyWebViewActivity_v1.this);
        intentData = getIntent();
        // A null static fragment leaves mCallback null, so the result is dropped silently; a
        // fragment that does not implement onPaymentListener throws ClassCastException here.
        mCallback = (onPaymentListener) objCallbackFrag;
        webview = new WebView(TopupMoneyWebViewActivity_v1.this);
        webSettings = webview.getSettings();


        // Missing extras or a missing paymentMode throw a NullPointerException that is only
        // printed, leaving the placeholder screen up.
        try {
            // The mode is matched without regard to case; any mode other than CC, DC, SC or NB
            // does nothing.
            if (getIntent().getExtras().getString("paymentMode").equalsIgnoreCase("CC") || getIntent().getExtras().getString("paymentMode").equalsIgnoreCase("DC")
                    || getIntent().getExtras().getString("paymentMode").equalsIgnoreCase("SC")) {
                new RetrieveEncKey().execute();

            } else if (getIntent().getExtras().getString("paymentMode").equalsIgnoreCase("NB")) {
                encryptAndPost();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a new empty Fragment rather than the argument; the only effect that matters is
     * storing the argument as the callback target.
     */
    public static Fragment newInstance(Fragment fragment) {

        Fragment myFragment = new Fragment();
        objCallbackFrag = fragment;
        return myFragment;
    }

    protected class RetrieveEncKey extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(TopupMoneyWebViewActivity_v1.this, "",
                    "Processing your payment request...", true);

        }

        @Override
        protected String doInBackground(Void... voids) {
            // The random query value gives every request a different URL, so together with
            // setUseCaches(false) a cached script is not reused.
            String url = ClsCommons.STR_PAYMENT_HOST_URL + "zaakpay.js?random=" + Math.random();
            Log.e(TAG, url);
            return getResponseFromQuery(url);
        }

        @Override
        protected void onPostExecute(String result) {

            /* Post to a webview */
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A network failure makes getResponseFromQuery return "", which getKey turns into
            // null, so the activity finishes without posting.
            encKey = getKey(result);
            if (encKey == null) {
                Log.e(TAG, "ENC KEY NOT FOUND");
                finish();
            } else {
                encryptAndPost();
            }

        }

        /**
         * Expects a body like "var key = 'abc';": i finds the first quote, j finds the next, and
         * the text between them, abc, is returned. A body that does not start with "var key" after
         * trimming yields null.
         */
        private String getKey(String result) {
            if (result == null || result.isEmpty()) {
                return null;
            }

            String str = "var key";
            if (result.trim().startsWith(str)) {
                int i = result.indexOf("'");
                int j = result.indexOf("'", i + 1);

                String key = result.substring(i + 1, j);
                return key;
            } else {
                return null;
            }

        }
    }

    private void postRequestInWebView(String url, String postData) {
        // In NB mode no dialog exists yet, so one is created here; in card modes onPostExecute
        // dismissed the dialog but kept the reference, so that same dialog is reused.
        if (dialog == null) {
            dialog = ProgressDialog.show(TopupMoneyWebViewActivity_v1.this, "",
                    "Processing your payment request...", true);
        }
        WebView webview = new WebView(this);
        pgWebView = webview;
        webview.getSettings().setJavaScriptEnabled(true);
        // The name "ResponseViewer" must match the window.ResponseViewer calls injected in
        // onPageFinished.
        webview.addJavascriptInterface(new MyJavaScriptInterface(
                TopupMoneyWebViewActivity_v1.this), "ResponseViewer");
        setContentView(webview);

        webview.requestFocus(View.FOCUS_DOWN);
        webview.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));

        webview.setWebChromeClient(new WebChromeClient() {

        });
        webview.setWebViewClient(new WebViewClient() {

            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                System.out.println("onReceivedSslError");
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                System.out.println(errorCode + "," + description + ","
                        + failingUrl);
            }

            // Shows the dialog again on each new page load until onPageFinished has cleared the
            // field.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!isFinishing()) {
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After the first finished page the field is null, so later redirects load without
                // any progress dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                try {
                    URL urlObj = new URL(url);
                    String host = urlObj.getHost();
                    String path = urlObj.getPath();

                    // A page counts as the result page only if its host contains the configured
                    // gateway host or the literal word and its path contains one of the two
                    // response paths.
                    if (host.contains(new URL(ClsInvokeWS.STR_MOBIKWIK_URL).getHost()) || host.contains("mobikwik")) {
                        if ((path.contains("mobilePaymentResponse.do")) || path.contains("topupmoneytowallet")) {

                            try {
                                // Status and txid are sent first so that they are stored before
                                // showResponse fires the callback. A page that lacks one of these
                                // tags raises an error in the page's javascript, not in this
                                // catch.
                                pgWebView.loadUrl("javascript:window.ResponseViewer.checkStatus(document.getElementsByTagName('status')[0].textContent);");
                                pgWebView.loadUrl("javascript:window.ResponseViewer.checkTxID(document.getElementsByTagName('txid')[0].textContent);");
                                pgWebView.loadUrl("javascript:window.ResponseViewer.showResponse(document.getElementsByTagName('amount')[0].textContent);");
                                pgWebView.loadUrl("javascript:window.ResponseViewer.showResponse(document.getElementsByTagName('errorMsg')[0].textContent);");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void encryptAndPost() {
        // A new 10-character order id is made on each post, so a retry never reuses an order id.
        String orderId = funPubStatRandomAlphaNumeric(10);
        strToken = getIntent().getExtras().getString("token");
        String url = ClsInvokeWS.STR_MOBIKWIK_URL + "topupmoneytowallet";
        String postData = null;

        if (intentData != null && (intentData.getExtras().getString("paymentMode").equalsIgnoreCase("CC") ||
                intentData.getExtras().getString("paymentMode").equalsIgnoreCase("DC"))) {
            String cell = intentData.getExtras().getString("mobno");
            // A float Amt of 100.5 becomes "100.50"; the same string goes into both the checksum
            // and the body.
            String amount = String.format("%.2f", intentData.getExtras().getFloat("Amt"));
            String ccno = intentData.getExtras().getString("ccno");
            String mnth = intentData.getExtras().getString("mnth");
            String yr = intentData.getExtras().getString("yr");
            String cvv = intentData.getExtras().getString("cvv");
            String paytype = intentData.getExtras().getString("paytype");
            boolean savecarddetails = intentData.getExtras().getBoolean("savecarddetails");
            String mid = intentData.getExtras().getString("mid");
            String merchantName = intentData.getExtras().getString("mname");

            // Each value is wrapped in single quotes and the values are joined with nothing
            // between them, as in '100.50''cell''name''mid''order'. All three modes use this same
            // order.
            String checksumString = "'" + amount + "'" + "'" + cell + "'" +
                    "'" + merchantName + "'" + "'" + mid + "'" + "'" + orderId + "'";


            String checksum = funCalculateChecksum(checksumString);
            postData = "amount=" + amount;
            postData += "&orderid=" + orderId;
            // Each card field is posted as a comma list of shifted character codes made with
            // encKey, so encKey must already be set.
            postData += "&ccnumber=" + encryptField(ccno, encKey);
            postData += "&expmonth=" + encryptField(mnth, encKey);
            postData += "&expyear=" + encryptField(yr, encKey);
            postData += "&cvv=" + encryptField(cvv, encKey);
            postData += "&paymenttype=" + paytype;
            postData += "&mid=" + mid;
            postData += "&cell=" + cell;
            postData += "&merchantname=" + merchantName;
            // The boolean is written as "true" or "false".
            postData += "&saveCard=" + savecarddetails;
            postData += "&checksum=" + checksum;

        } else if (intentData != null && intentData.getExtras().getString("paymentMode").equalsIgnoreCase("NB")) {
            String cell = intentData.getExtras().getString("mobno");
            String amount = String.format("%.2f", intentData.getExtras().getFloat("Amt"));
            String mid = intentData.getExtras().getString("mid");
            String merchantName = intentData.getExtras().getString("mname");

            String checksumString = "'" + amount + "'" + "'" + cell + "'" +
                    "'" + merchantName + "'" + "'" + mid + "'" + "'" + orderId + "'";

            String checksum = funCalculateChecksum(checksumString);
            String bankName = intentData.getExtras().getString("bankName");
            postData = "amount=" + amount;
            postData += "&orderid=" + orderId;
            postData += "&bankname=" + bankName;
            postData += "&paymenttype=NB";
            postData += "&mid=" + mid;
            postData += "&cell=" + cell;
            postData += "&merchantname=" + merchantName;
            postData += "&checksum=" + checksum;
        } else if (intentData != null && intentData.getExtras().getString("paymentMode").equalsIgnoreCase("SC")) {

            String cell = intentData.getExtras().getString("mobno");
            String amount = String.format("%.2f", intentData.getExtras().getFloat("Amt"));
            String cvv = intentData.getExtras().getString("cvv");
            String cardId = intentData.getExtras().getString("cardId");
            String mid = intentData.getExtras().getString("mid");
            String merchantName = intentData.getExtras().getString("mname");

            String checksumString = "'" + amount + "'" + "'" + cell + "'" +
                    "'" + merchantName + "'" + "'" + mid + "'" + "'" + orderId + "'";


            String checksum = funCalculateChecksum(checksumString);
            postData = "amount=" + amount;
            postData += "&orderid=" + orderId;
            postData += "&cardId=" + cardId;
            postData += "&cvv=" + encryptField(cvv, encKey);
            postData += "&paymenttype=SC";
            postData += "&mid=" + mid;
            postData += "&cell=" + cell;
            postData += "&merchantname=" + merchantName;
            postData += "&checksum=" + checksum;

        }
        // postData stays null when no mode matched, and then nothing is loaded.
        if (postData != null) {
            postRequestInWebView(url, postData);
        }

    }

    /**
     * Adds each data character's code to the code of a key character, cycling through the key, and
     * writes each sum in decimal followed by a comma. For data "12" and key "ab": 49+97=146 and
     * 50+98=148, giving "146,148,". Empty data gives "", a null key throws, and an empty key with
     * non-empty data divides by zero.
     */
    public static String encryptField(String data, String secretKey) {

        StringBuilder sb = new StringBuilder();

        int j = 0;
        for (int i = 0; i < data.length(); i++) {
            j = j % secretKey.length();
            int c = data.charAt(i) + secretKey.charAt(j);
            sb.append(c);
            sb.append(",");
            j++;
        }
        return sb.toString();
    }

    public String getResponseFromQuery(String strUrl) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            // Sends the WebView's own user agent string, so this request carries the same browser
            // identity as the later page loads.
            String userAgent = webSettings.getUserAgentString();
            Log.e(TAG, userAgent);

            urlConnection.setRequestProperty("User-Agent", userAgent);
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setUseCaches(false);
            InputStream in = new BufferedInputStream(
                    urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, gets a trailing newline; getKey trims only
                // the start of the text.
                response.append(line).append("\n");
            }
            in.close();
            Log.e(TAG, response.toString());
            return response.toString();

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // Timeouts and other I/O errors both return "" instead of throwing, which
            // RetrieveEncKey treats as a missing key.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            urlConnection.disconnect();
        }
    }


    String funCalculateChecksum(String allParam) {

        String mac_calculated = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key bytes come from the shared secret in the platform default charset, while the
            // message below is encoded as US-ASCII.
            SecretKeySpec secret_key = new SecretKeySpec(ClsCommons.STR_SECRET.getBytes(), "HmacSHA256");
            mac.init(secret_key);

            byte[] digest = mac.doFinal(allParam.getBytes(StandardCharsets.US_ASCII));
            StringBuilder hash2 = new StringBuilder();
            for (byte aDigest : digest) {
                String hex = Integer.toHexString(0xFF & aDigest);
                // Pads single-digit bytes, so 0x0A becomes "0a" rather than "a"; the 32-byte
                // digest therefore always gives 64 hex characters.
                if (hex.length() == 1) {
                    hash2.append('0');
                }
                hash2.append(hex);
            }
            mac_calculated = hash2.toString(); // Checksum

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Stays null if the Mac could not be set up, and then the body carries "checksum=null".
        return mac_calculated;
    }

    /** What the top-up result page's javascript calls: the status, the transaction id, then its texts. */
    class MyJavaScriptInterface {
        /**
         * Both start as "", so the callback receives empty strings if the page's tags were never
         * read.
         */
        private String status = "", txnId = "";

        MyJavaScriptInterface(Context ctx) {

        }

        /**
         * Runs on a WebView background thread, and it only stores the value for showResponse to
         * read later.
         */
        @JavascriptInterface
        public void checkStatus(String status) {
            this.status = status;
        }

        @JavascriptInterface
        public void checkTxID(String txnId) {
            this.txnId = txnId;
        }

        /** The first text hands the status, transaction id and token to mCallback and closes the page. */
        @JavascriptInterface
        public void showResponse(String text) {
            // Javascript interface calls arrive off the UI thread, so the callback and finish are
            // posted to it.
            runOnUiThread(() -> {
                // The amount and errorMsg calls both reach here; after the first has called
                // finish, the second returns at this check and the callback is not repeated.
                if (isFinishing()) return;
                if (mCallback != null) mCallback.onSuccessfulPayment(status, txnId, strToken);
                finish();
            });
        }

    }

    public String funPubStatRandomAlphaNumeric(int stringLength) {
        final StringBuilder builder = new StringBuilder();
        while (stringLength-- != 0) {
            // Math.random is in [0,1), so the index is 0 to 61; for example, 0.5 gives 31, which
            // is '5'.
            int character = (int) (Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }
}
