/*
 * Activity that shows the bill-creation web page with the restaurant name and location in its
 * title bar. onCreate sets up the WebView in the same way as ClsGenerateBillMain. It reads
 * restaurant and currency details from the active session and table details from the launching
 * Intent, picks one of four URL forms, shows a progress bar and loads the page. Files the page
 * starts to download are passed to the system DownloadManager, and the back key closes the
 * activity. MyWebClient keeps navigation inside the WebView, hides the progress bar when a page
 * finishes and asks the user on SSL errors.
 */
package com.sollatec.myposman.generatebill;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.pref_session.SessionManager;

public class GenerateBillMainActivity extends AppCompatActivity {
    private WebView wv_generate_bill;
    private String IntLocRestaurantId = "", olourl = "", customerId = "";
    private ClsCustomProgressBar pdialog;
    boolean isModifyBackPress = false;
    private SessionManager mSession;
    /**
     * fromNotification is null when the launching Intent has no FromNotification extra, and that
     * null decides which URL form is used.
     */
    String  tableNo = "",fromNotification="",tableCode="",currencySymbol="",currencyText="";
    String location = "" ;
    String restoname = "";
    TextView title_resto_name,title_city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_bill_main);
        pdialog = new ClsCustomProgressBar(this, "");
        wv_generate_bill = (WebView) findViewById(R.id.wv_generate_bill);
        title_resto_name = (TextView)findViewById(R.id.title_resto_name);
        title_city = (TextView)findViewById(R.id.title_city);
        mSession = new SessionManager(this);
        wv_generate_bill.setWebViewClient(new GenerateBillMainActivity.MyWebClient());
        wv_generate_bill.clearCache(true);
        wv_generate_bill.getSettings().setJavaScriptEnabled(true);
        wv_generate_bill.getSettings().setAllowFileAccessFromFileURLs(true);
        wv_generate_bill.getSettings().setLoadWithOverviewMode(true);
        wv_generate_bill.getSettings().setUseWideViewPort(true);
        wv_generate_bill.getSettings().setDomStorageEnabled(true);
        wv_generate_bill.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_generate_bill.getSettings().setLoadWithOverviewMode(true);
        wv_generate_bill.getSettings().setAllowContentAccess(true);
        wv_generate_bill.getSettings().setBuiltInZoomControls(true);
        wv_generate_bill.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Only NumberFormatException is caught. With null session details, the title texts,
        // currency values, id and base URL all keep their empty defaults.
        try {
            ClsStoredRetoAndUserItem restaurantDetails = new ClsStoredRetoAndUserItem();

            restaurantDetails = mSession.getCurrentActiveUSerSessionDetails();
            if (restaurantDetails != null) {
                IntLocRestaurantId = restaurantDetails.getId();
                olourl = restaurantDetails.getQrCodeurl();
                location = restaurantDetails.getLocation();
                restoname = restaurantDetails.getName();
                currencySymbol = restaurantDetails.getCurrencySymbol();
                currencyText =  restaurantDetails.getCurrencyText();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        try {
            final Intent intent = getIntent();
            if (intent !=null){
                // getStringExtra returns null for a missing key, so tableCode and tableNo can
                // become null and would then be appended as the text "null".
                tableCode = intent.getStringExtra("tableCode");
                tableNo = intent.getStringExtra("tableNo");
                fromNotification = intent.getStringExtra("FromNotification");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        title_city.setText(location);
        title_resto_name.setText(restoname);
        String url = "";

        // If the FromNotification extra is present, only "YES" in any letter case builds a URL,
        // and that URL carries the table number and code. Any other value leaves url as the empty
        // string and skips the currency forms. If the extra is absent, the currency symbol is used
        // when it is non-empty, otherwise the currency text, otherwise the fixed escape. For
        // example, a null extra, an empty symbol and the text INR give &currencysymbol=INR.
        if (fromNotification!=null){
            if (fromNotification.equalsIgnoreCase("YES")) {
                url = olourl + "#/createbill?restaurantid=" + IntLocRestaurantId + "&Accountid=" + mSession.getRestoAccountId() + "&tableno=" + tableNo + "&tablecode=" + tableCode;
            }
        }else if(!TextUtils.isEmpty(currencySymbol)){
            url = olourl + "#/createbill?restaurantid=" + IntLocRestaurantId + "&Accountid=" + mSession.getRestoAccountId() +"&currencysymbol="+currencySymbol;
        }else if(!TextUtils.isEmpty(currencyText)){
            url = olourl + "#/createbill?restaurantid=" + IntLocRestaurantId + "&Accountid=" + mSession.getRestoAccountId() +"&currencysymbol="+currencyText;
        }  else {
            // The doubled backslash keeps a literal backslash in the Java string, so the page
            // receives a backslash-u escape sequence as plain text, not a single character.
            url = olourl + "#/createbill?restaurantid=" + IntLocRestaurantId + "&Accountid=" + mSession.getRestoAccountId() +"&currencysymbol=\\u20B9";
        }
        // The whole URL, including the restaurant and account ids, is written to the log at error
        // level.
        Log.e("url", url);
        pdialog.showProgressBar();
        wv_generate_bill.loadUrl(url);
        // Each download the page starts is queued with the system DownloadManager, which stores it
        // in the public Downloads folder and shows a notification when it completes.
        wv_generate_bill.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,

                                        String contentDisposition, String mimetype,

                                        long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse(url));

                // This lets the media scanner index the saved file so it appears in other apps
                // that browse media.
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file name comes from the URL, Content-Disposition and MIME type. For
                // example, a URL ending in bill.pdf with no disposition gives bill.pdf.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded

                        Toast.LENGTH_LONG).show();

            }
        });

        // The back key on the bill page closes the screen
        wv_generate_bill.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int k, KeyEvent ev) {
                // The event fires for both key down and key up, so finish is called only on key up.
                if (k == KeyEvent.KEYCODE_BACK) {
                    if (ev.getAction() == KeyEvent.ACTION_UP) {
                        GenerateBillMainActivity.this.finish();
                    }
                    // Returning true on both key down and key up consumes back, so the activity's
                    // own back handling never runs in addition to finish.
                    return true;
                }



                // Returning false lets other keys reach the default handling of the web form.
                return false;
            }
        });

    }



    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to a browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // pdialog is created in onCreate before any load, so it is non-null here. The
            // isShowing check hides it only once across several finished pages.
            if ( pdialog.isShowing()) {
                pdialog.hideProgressBar();
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // The activity itself is the dialog context. Both buttons cancel the blocked load, and
            // Retry then reloads, which runs the certificate check again.
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(GenerateBillMainActivity.this);

            builder.setMessage("SSL Error " + error.toString());
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                    view.reload();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final android.app.AlertDialog dialog = builder.create();
            dialog.show();
        }

    }
}
