/*
 * Shows a remote order-editing page inside a WebView for the order named in the fragment
 * arguments. onCreateView reads the restaurant id and base URL from the active session, and the
 * bill number, customer id, order id, instruction and pax from the arguments. It joins them into
 * one query URL and loads it behind a progress bar, which MyWebClient hides when the page
 * finishes. The Back key first walks back through the WebView history; when the root view gets
 * Back, it notifies the listener at most once and then forwards the press to the home activity.
 * Arguments must be set before the view is created, since they are read only there.
 */
package com.sollatec.myposman.owners.online.ordering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ModifyOrderFrag extends Fragment {


    /**
     * Set only by the one-argument constructor; with the empty constructor it stays null and the
     * back handler skips the callback.
     */
    private onModifyBackListener listener;
    private SessionManager mSession;
    private WebView wv_modify_order;
    private ClsCustomProgressBar pdialog;
    private String IntLocRestaurantId = "";
    private String olourl = "";

    private String posBillNO = "";
    private String orderId = "";

    private String instruction = "";
    private String pax = "";

    private String customerId = "";

    /**
     * Becomes true on the first handled Back press, so onModifyBack runs at most once for this
     * fragment instance; nothing in this class resets it.
     */
    boolean isModifyBackPress = false;

    public ModifyOrderFrag() {
    }

    public ModifyOrderFrag(onModifyBackListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(

            LayoutInflater inflater, ViewGroup container,

            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_modify_order,container,false) ;

        String url = "";
        pdialog = new ClsCustomProgressBar(getActivity(),"");
        wv_modify_order = (WebView)view.findViewById(R.id.wv_modify_order);

        mSession = new SessionManager(getContext());

        // ADJUST_RESIZE shrinks the window when the keyboard opens so focused fields in the page
        // stay visible, and STATE_VISIBLE asks for the keyboard to be shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        wv_modify_order.setWebViewClient(new ModifyOrderFrag.MyWebClient());
        // Clearing the cache here and LOAD_NO_CACHE below make every opening fetch the page again
        // instead of showing a stored copy.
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

        // Only NumberFormatException is caught; if no session item exists, the id and base URL
        // stay empty strings.
        try {
            ClsStoredRetoAndUserItem item = new ClsStoredRetoAndUserItem();
            item = mSession.getCurrentActiveUSerSessionDetails();
            if (item != null) {
                IntLocRestaurantId = item.getId();
                olourl = item.getQrCodeurl();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Each value is read as a string under a case-sensitive key that the caller must use when
        // filling the arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            posBillNO = bundle.getString("PosBillNo");
            customerId = bundle.getString("CustomerId");
            orderId = bundle.getString("OrderId");
            instruction = bundle.getString("Instruction");
            pax = bundle.getString("Pax");
        }

        try {
            // Only Instruction is URL-encoded; every other value is inserted as it is. For the
            // instruction "no onion" the query gets Instruction=no+onion, because URLEncoder turns
            // spaces into plus signs.
            url = olourl + "/?Accountid="+mSession.getRestoAccountId()+"&Restaurantid="+IntLocRestaurantId+"&kotnumber="+posBillNO+"&orderId="+orderId+
                    "&customerid="+customerId+"&flavourcode=2"+"&Instruction="+ URLEncoder.encode(instruction, StandardCharsets.UTF_8.toString())+
                    "&pax="+pax;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("url",url);
        // Shown before loading; MyWebClient.onPageFinished hides it.
        pdialog.showProgressBar();
        wv_modify_order.loadUrl(url);

        // Back key navigates inside the web view history first
        wv_modify_order.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps one Back press from going back twice, since the
                // key release arrives as a separate event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            // With no history left the event is not consumed, so other Back
                            // handling can take it.
                            break;
                    }
                }

                return false;
            }

        });

        // The root view must be focusable and hold focus for its OnKeyListener to receive key
        // events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                Log.i("ModifyOrderFrag", "keyCode: " + keyCode);
                // Only key down of Back reaches this branch.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    Log.i("ModifyOrderFrag", "onKey Back listener is working!!!");

                    // The listener is told before the home activity handles Back, and the event is
                    // consumed whether or not the listener ran.
                    if (!isModifyBackPress && listener != null) {
                        isModifyBackPress = true;
                        listener.onModifyBack();
                    }
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Keeps link navigation inside this WebView, hides the progress bar when a page ends and asks
     * the user about SSL errors.
     */
    private class MyWebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every URL the page opens is loaded in the same WebView and true is returned, so no
            // outside app is launched.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {

            // isAdded guards against a page finishing after the fragment has left its activity,
            // and isShowing avoids hiding twice when several pages finish.
            if(isAdded() && pdialog.isShowing()) {
                pdialog.hideProgressBar();
            }
        }

        /**
         * The dialog cannot be dismissed by touching outside and has only a Cancel button, which
         * calls handler.cancel() so the failing page is not loaded.
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            String message = "SSL Error ";
            message += error.toString();

            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    handler.cancel();

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }

    }


    /**
     * Implemented by the caller to learn that the user left the modify screen with Back.
     */
    public interface onModifyBackListener {
        void onModifyBack();
    }


}
