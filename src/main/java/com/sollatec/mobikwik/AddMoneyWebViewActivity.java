/*
 * Runs a single add-money payment inside a WebView in three stages. onCreate reads the checksum
 * extra and starts RetrieveEncKey, which downloads a remote script off the UI thread and pulls a
 * quoted key out of it. With that key, encryptAndPost encodes the card fields through encryptField
 * and builds a form body from fixed values. postRequestInWebView then POSTs that body in a fresh
 * WebView. When a finished page matches the response page, page javascript is asked to pass
 * status, amount, order id and message to the ResponseViewer bridge.
 */
package com.sollatec.mobikwik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import org.apache.http.util.EncodingUtils;

public class AddMoneyWebViewActivity extends Activity {

	private String redirecturl;
	private String chksum;
	/**
	 * Set once in RetrieveEncKey.onPostExecute and read by encryptAndPost; it stays null until the
	 * key download ends.
	 */
	public String encKey;
	private ProgressDialog dialog;
	private WebView pgWebView;
	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		setContentView(tv);
		Bundle extras = getIntent().getExtras();
		// Fails fast with a NullPointerException when the activity was started without extras; a
		// missing chksum key alone just leaves chksum null.
		Objects.requireNonNull(extras);
		chksum = extras.getString("chksum");
		// This WebView is never displayed; it only provides webSettings, whose user-agent string
		// getResponseFromQuery sends, so it must exist before the task starts.
		WebView loadWebview = new WebView(this);
		webSettings = loadWebview.getSettings();
		new RetrieveEncKey().execute();
	}

	private void postRequestInWebView(String url, String postData) {
		// RetrieveEncKey dismisses the dialog but leaves it non-null, so this call normally reuses
		// it and onPageStarted shows it again.
		if (dialog == null) {
			dialog = ProgressDialog.show(this, "",
					"Processing your payment request...", true);
		}
		pgWebView = new WebView(this);
		pgWebView.getSettings().setJavaScriptEnabled(true);
		// The bridge name must match the window.ResponseViewer object that the script injected by
		// onPageFinished calls.
		pgWebView.addJavascriptInterface(new MyJavaScriptInterface(this),
				"ResponseViewer");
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
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
				try {
					URL wvUrl = new URL(url);
					String wvUrlHost = wvUrl.getHost();
					String wvUrlPath = wvUrl.getPath();
					// redirecturl is assigned in encryptAndPost before the POST starts, so it is
					// set by the time any page finishes.
					URL targetUrl = new URL(redirecturl);
					// once the gateway response page is reached, hand its result fields to the JS interface
					if ((wvUrlHost.contains("mobikwik") && wvUrlPath
							.contains("addmoneytowallet"))
							|| (wvUrlHost.equals(targetUrl.getHost()) && wvUrlPath
									.equals(targetUrl.getPath()))) {
						try {
							pgWebView
									.loadUrl("javascript:window.ResponseViewer.showResponse("
											+ "document.getElementsByTagName('status')[0].textContent,"
											+ "document.getElementsByTagName('amount')[0].textContent,"
											+ "document.getElementsByTagName('orderid')[0].textContent,"
											+ "document.getElementsByTagName('statusMsg')[0].textContent);");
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
		String checksumstring = chksum;
		String amount = "10";
		String orderid = "OID0029lij";
		String debitCardNumber = "4012888888881881";
		String cardMonth = "12";
		String cardYear = "2015";
		String cvv2 = "123";
		String mobile = "9000000000";
		String otp = "811479";

		redirecturl = "https://test.mobikwik.com/mobikwik/"
				+ "response_mobikwik_addmoneytowallet.jsp";

		// Card number, expiry month, expiry year and CVV go through encryptField; amount, order
		// id, mobile and OTP are sent as plain text, and no value is URL-encoded.
		String postData = "amount=" + amount + "&orderid=" + orderid
				+ "&ccnumber="
				+ encryptField(debitCardNumber, encKey) + "&expmonth="
				+ encryptField(cardMonth, encKey) + "&expyear="
				+ encryptField(cardYear, encKey) + "&cvv="
				+ encryptField(cvv2, encKey) + "&paymenttype=CC" + "&mid="
				+ "MBK9002" + "&cell=" + mobile + "&otp=" + otp
				+ "&merchantname=" + "TestMerchant" + "&checksum="
				+ checksumstring + "&redirecturl=" + redirecturl;
		String addMoneyRequestUrl = "https://test.mobikwik.com/mobikwik"
				+ "/addmoneytowallet";
		postRequestInWebView(addMoneyRequestUrl, postData);
	}

	/**
	 * Encodes each character as the numeric sum of it and the matching key
	 * character, comma separated.
	 */
	public static String encryptField(String input, String key) {
		StringBuilder output = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			// The key repeats when it is shorter than the input, through i % key.length(); an
			// empty key makes this modulo throw ArithmeticException.
			char keyChar = key.charAt(i % key.length());
			char inputChar = input.charAt(i);
			// A char plus a char is an int, so the number itself is appended. Input "12" with key
			// "ab" gives 49+97 and 50+98, written as "146,148," with a trailing comma.
			output.append(inputChar + keyChar);
			output.append(",");
		}
		return output.toString();
	}

	public String getResponseFromQuery(String url) {
		String response = "";
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) (new URL(url).openConnection());
			urlConnection.setRequestProperty("User-Agent",
					webSettings.getUserAgentString());
			// Connect and read each time out after 20 seconds. Any failure lands in the catch, and
			// the method returns an empty string.
			urlConnection.setConnectTimeout(20000);
			urlConnection.setReadTimeout(20000);
			urlConnection.setUseCaches(false);
			InputStream contentInputStream = new BufferedInputStream(
					urlConnection.getInputStream());
			BufferedReader responseBuffer = new BufferedReader(
					new InputStreamReader(contentInputStream));
			StringBuilder strBuilder = new StringBuilder();
			String line = "";
			while ((line = responseBuffer.readLine()) != null) {
				// Every line gets a newline appended, so a non-empty body always ends in one.
				strBuilder.append(line + "\n");
			}
			contentInputStream.close();
			response = strBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return response;
	}

	@SuppressWarnings("unused")
	class MyJavaScriptInterface {

		MyJavaScriptInterface(Context c) {
		}

	}

	protected class RetrieveEncKey extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(AddMoneyWebViewActivity.this, "",
					"Processing your payment request...", true);
		}

		@Override
		protected String doInBackground(Void... args) {
			String url = "https://api.zaakpay.com/zaakpay.js?random="
					+ Math.random();
			return getResponseFromQuery(url);
		}

		@Override
		protected void onPostExecute(String jsFile) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// An empty or failed download gives a null key, and the activity closes without
			// posting.
			encKey = getKey(jsFile);
			if (encKey == null) {
				finish();
				return;
			}
			encryptAndPost();
		}

		/**
		 * Extracts the quoted key from a script starting with "var key".
		 */
		private String getKey(String jsFile) {
			String key = null;
			if (jsFile != null && (!jsFile.isEmpty())) {
				if (jsFile.trim().startsWith("var key")) {
					int firstIndex = jsFile.indexOf("'") + 1;
					int secondIndex = jsFile.indexOf("'", firstIndex);
					// For "var key = 'xyz';" the index after the first quote and the closing
					// quote's index bracket xyz. With no quote at all, firstIndex is 0 and
					// secondIndex is -1, so substring throws.
					key = jsFile.substring(firstIndex, secondIndex);
					return key;
				}
			}
			return key;
		}
	}
}
