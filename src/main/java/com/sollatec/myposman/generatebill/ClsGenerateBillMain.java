/*
 * Fragment that shows a bill-creation web page in a WebView. onCreateView inflates the layout and
 * sets up the WebView with JavaScript, DOM storage, no caching, a wide viewport and zoom. It then
 * reads the restaurant id and base URL from the active session, builds the createbill address,
 * shows a progress bar and loads the page. The inner MyWebClient keeps every navigation inside the
 * same WebView, hides the progress bar when a page finishes and asks the user what to do on an SSL
 * error.
 */
package com.sollatec.myposman.generatebill;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.pref_session.SessionManager;

public class ClsGenerateBillMain extends Fragment {
    private WebView wv_generate_bill;
    /**
     * These start empty and stay empty when no session details exist, so the URL then begins
     * directly with "#/createbill".
     */
    private String IntLocRestaurantId = "", olourl = "", customerId = "";
    private ClsCustomProgressBar pdialog;
    boolean isModifyBackPress = false;
    private SessionManager mSession;
    String  tableNo = "", tableCode="";

    /**
     * The fragment framework uses this empty constructor when it recreates the fragment, and
     * tableNo and tableCode then keep their empty defaults.
     */
    public ClsGenerateBillMain() {

    }

    /**
     * These values are kept only in fields, not in the fragment arguments, so they are lost if the
     * system recreates the fragment through the empty constructor.
     */
    public ClsGenerateBillMain(String tableNo, String tableCode) {
        this.tableNo = tableNo;
        this.tableCode = tableCode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generate_bill_frag, container, false);
        // The progress bar has to exist before loadUrl, because MyWebClient.onPageFinished checks
        // and hides it.
        pdialog = new ClsCustomProgressBar(getActivity(), "");
        wv_generate_bill = (WebView) view.findViewById(R.id.wv_generate_bill);
        mSession = new SessionManager(getContext());

        wv_generate_bill.setWebViewClient(new MyWebClient());
        // Clearing the cache here, together with LOAD_NO_CACHE below, makes each load fetch the
        // page from the network.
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

        // Only NumberFormatException is caught, so any other exception from the session lookup
        // propagates out of onCreateView.
        try {
            ClsStoredRetoAndUserItem restaurantDetails = new ClsStoredRetoAndUserItem();


            restaurantDetails = mSession.getCurrentActiveUSerSessionDetails();
            // A null result means there is no active session details object, and the id and URL
            // keep their empty defaults.
            if (restaurantDetails != null) {
                IntLocRestaurantId = restaurantDetails.getId();
                olourl = restaurantDetails.getQrCodeurl();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The values are joined without URL encoding. For example, base X, id 12 and account 7
        // give X#/createbill?restaurantid=12&Accountid=7.
        String url =olourl+"#/createbill?restaurantid="+IntLocRestaurantId+"&Accountid="+mSession.getRestoAccountId();
        Log.e("url",url);
        // The bar is shown just before the load starts and is hidden by onPageFinished.
        pdialog.showProgressBar();
        wv_generate_bill.loadUrl(url);
        // Returning false never consumes a key, so the WebView handles every key in its default
        // way.
        wv_generate_bill.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int k, KeyEvent ev) {
                return false;
            }
        });

        // The root view is made focusable and given focus so it can receive key events. Its
        // listener also returns false, so back presses still reach the host's default handling.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        return view;
    }



    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true tells the WebView the
            // app has handled it, so no outside browser is opened.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // isAdded stops the dialog from being touched after the fragment is detached. The
            // isShowing check means that when several pages finish, such as redirects, only the
            // first one hides the bar.
            if (isAdded() && pdialog.isShowing()) {
                pdialog.hideProgressBar();
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // Both buttons cancel this load through the handler. Retry then reloads the page,
            // which runs the certificate check again.
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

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
