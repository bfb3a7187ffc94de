/*
 * Shows a web page inside a WebView, taking its URL from the "finalurl" argument set by the
 * caller. onCreateView turns JavaScript and DOM storage on and caching off, shows a progress bar,
 * and starts the load. The private client keeps every navigation inside the same WebView and hides
 * the bar once a page finishes.
 */
package com.sollatec.myposman.managemenuitem;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.pref_session.SessionManager;

public class ClsManageMenuItemFrag extends Fragment {

    String oloUrl = "";
    String accountId = "";
    String IntLocRestaurantId="";
    private WebView wv_modify_order;
    FragmentActivity activity;
    private SessionManager mSession;
    private ClsCustomProgressBar pdialog;
    int restId;

    public ClsManageMenuItemFrag() {

    }
    public ClsManageMenuItemFrag(FragmentActivity activity) {
        this.activity = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the XML file to display the content
        View v = inflater.inflate(R.layout.activity_modify_order, container, false);
        mSession = new SessionManager(getContext());
        pdialog = new ClsCustomProgressBar(getActivity(), "");
        wv_modify_order = (WebView) v.findViewById(R.id.wv_modify_order);
        // Resizing the window for the soft keyboard keeps the page's input fields visible above
        // the keyboard while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        wv_modify_order.setWebViewClient(new MyWebClient());
        // Clearing the cache here, together with LOAD_NO_CACHE below, makes every load fetch the
        // page fresh from the network.
        wv_modify_order.clearCache(true);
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
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            oloUrl = bundle.getString("finalurl");
        }
        final String finalurl = oloUrl;
        // The bar stays up until MyWebClient.onPageFinished hides it.
        pdialog.showProgressBar();
        wv_modify_order.loadUrl(finalurl);
        wv_modify_order.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key event unconsumed, so the default key handling
                // still runs.
                return false;
            }
        });
        return v;
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps followed links inside this WebView
            // rather than passing them to another app.
            view.loadUrl(url);

            return true; // Do not forget `return true`

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // isAdded stops the dialog from being touched after the fragment has been detached,
            // since a page can finish loading after that.
            if (isAdded() && pdialog.isShowing()) {
                pdialog.hideProgressBar();
            }
        }

    }
}
