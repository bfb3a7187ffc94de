/*
 * Shows the page named by the "url" argument in a WebView with JavaScript and zoom enabled. Link
 * navigation stays inside the view, a progress dialog is dismissed when a page finishes if it is
 * showing, and load errors are shown in a dialog.
 */
package com.sollatec.myposman.dishcodiaries;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;

public class ClsArticalNewsTrackWebViewFragment extends Fragment {

    private WebView wbv_description;
    private WebSettings web_settings;
    /*used for whwn webview is loading*/
    private ProgressDialog dialog;

    /**
     * Stays "" when the fragment has no arguments.
     */
    private String strUrl="";
    private Context mContext;
    private Bundle bundle;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_articles_news_track_webview, container, false);
        initialization(rootView);
        return rootView;
    }

    /*Initialization of views*/
    private void initialization(final View rootView) {
        mContext=getActivity();
        bundle=getArguments();
        if (bundle!=null)
        {
            strUrl=bundle.getString("url");
        }

        wbv_description=(WebView)rootView.findViewById(R.id.wbv_description);
        web_settings=wbv_description.getSettings();
        web_settings.setJavaScriptEnabled(true);
        wbv_description.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web_settings.setBuiltInZoomControls(true);
        web_settings.setSupportZoom(true);
        dialog= ClsCustomProgressDialog.ctor(mContext);
        // Lets a touch outside the dialog close it.
        dialog.setCanceledOnTouchOutside(true);

        wbv_description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Closes the progress dialog only if it is showing when a page load ends.
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl)
            {
                // Every load error reported through this callback shows the same generic error
                // dialog.
                ClsCommons.showDialog(mContext,getString(R.string.an_error_has_occurred));
            }
        });
        wbv_description.loadUrl(strUrl);

    }
}
