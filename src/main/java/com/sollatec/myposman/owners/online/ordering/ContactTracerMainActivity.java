/*
 * Shows one web page in a full-screen WebView. onCreate turns on JavaScript, DOM storage and zoom,
 * shows a progress bar, loads a fixed https address, and makes the hardware back key step through
 * the page history. The inner client keeps every link inside the same WebView and closes the
 * progress bar when a page finishes. It answers certificate errors with a dialog. The progress bar
 * is the state the activity and client share: onCreate opens it once and the client closes it.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.pref_session.SessionManager;

public class ContactTracerMainActivity extends AppCompatActivity {

    private WebView wv_modify_order;
    private ClsCustomProgressBar pdialog;
    private SessionManager mSession;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_order);
        pdialog = new ClsCustomProgressBar(this, "");
        wv_modify_order = (WebView) findViewById(R.id.wv_modify_order);
        mSession = new SessionManager(this);

        // Clearing the cache here, together with LOAD_NO_CACHE below, makes each page come from
        // the network rather than from stored copies.
        wv_modify_order.clearCache(true);

        wv_modify_order.setWebViewClient(new MyWebClient());
        wv_modify_order.getSettings().setJavaScriptEnabled(true);
        wv_modify_order.getSettings().setAllowFileAccessFromFileURLs(true);
        wv_modify_order.getSettings().setLoadWithOverviewMode(true);
        wv_modify_order.getSettings().setUseWideViewPort(true);
        wv_modify_order.getSettings().setDomStorageEnabled(true);
        wv_modify_order.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_modify_order.getSettings().setLoadWithOverviewMode(true);
        wv_modify_order.getSettings().setAllowContentAccess(true);
        wv_modify_order.getSettings().setBuiltInZoomControls(true);
        wv_modify_order.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        try {
            ClsStoredRetoAndUserItem clsStoredRetoAndUserItem = new ClsStoredRetoAndUserItem();
            clsStoredRetoAndUserItem = mSession.getCurrentActiveUSerSessionDetails();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        String url= "https://www.google.com/";
        Log.e("url", url);
        // The bar is shown before loadUrl so the client's onPageFinished has something to dismiss;
        // if no page ever finishes, the bar stays up.
        pdialog.showProgressBar();
        wv_modify_order.loadUrl(url);

        wv_modify_order.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a press is handled, so one press moves back one page
                // instead of two.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                // Returning true consumes the press. With no history, the break
                                // falls through to false, and the activity handles back as usual
                                // by closing the screen.
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded into this same WebView, and returning true tells it not to
            // handle the URL itself, so navigation never leaves the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is only shown once, so this check skips the hide call on every later page
            // load.
            if (pdialog.isShowing()) {
                pdialog.hideProgressBar();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Both buttons cancel the handler, so a page with a certificate error is not shown.
            // Retry also reloads the view, which repeats the request and can bring this dialog
            // back.
            final AlertDialog.Builder builder = new AlertDialog.Builder(ContactTracerMainActivity.this);
            builder.setMessage("SSL Error " + error.toString());
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                    view.reload();
                }
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> handler.cancel());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
