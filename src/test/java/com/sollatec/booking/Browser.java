package com.sollatec.booking;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sollatec.mobikwik.JioMoneyWebViewActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** A WebView that does what the payment pages need of a browser (Robolectric's loads nothing):
 *  it keeps the form post and the javascript the app runs, sends the post to the stand-in, follows
 *  its redirects, and runs the app's result scripts against the page it got. Tests using it carry
 *  {@code @Config(shadows = Browser.class)}. */
@Implements(WebView.class)
public class Browser extends ShadowWebView {
    private String postedUrl;
    private byte[] postedData;
    private final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) scripts.add(url);
    }

    /** Opens the JioMoney page the app started and finishes its post (paid only where the test paid the page's order first). */
    public static JioMoneyWebViewActivity finishJioMoney(Intent page) throws Exception {
        JioMoneyWebViewActivity jio = Robolectric.buildActivity(JioMoneyWebViewActivity.class, page).setup().get();
        finishPosting((WebView) shadowOf(jio).getContentView());
        return jio;
    }

    /** Sends the web view's form post, follows redirects, tells the app the page finished and runs
     *  the scripts it loads then (calls of the page's javascript interface). */
    public static void finishPosting(WebView wv) throws Exception {
        Browser b = Shadow.extract(wv);
        assertNotNull("the page posted nothing", b.postedUrl);
        String url = b.postedUrl;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) { out.write(b.postedData); }
        while (c.getResponseCode() / 100 == 3) {
            url = c.getHeaderField("Location");
            c = (HttpURLConnection) new URL(url).openConnection();
        }
        String page;
        try (InputStream in = c.getInputStream()) { page = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        b.scripts.clear();
        b.getWebViewClient().onPageFinished(wv, url);
        Object js = b.getJavascriptInterface("ResponseViewer");
        for (String script : new ArrayList<>(b.scripts)) {
            Matcher call = Pattern.compile("javascript:window\\.ResponseViewer\\.(\\w+)\\((.*)\\);").matcher(script);
            if (!call.matches()) continue;
            String[] args = call.group(2).split(",");
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) values[i] = value(page, args[i].trim());
            Method m = null;
            for (Method x : js.getClass().getMethods())
                if (x.getName().equals(call.group(1)) && x.getParameterCount() == args.length && x.isAnnotationPresent(JavascriptInterface.class)) m = x;
            assertNotNull("the page's javascript calls " + call.group(1) + " with " + args.length + " arguments", m);
            m.setAccessible(true); // the app's interface class is package-private, as a WebView allows
            m.invoke(js, values);
        }
    }

    /** A field of the web view's form post as the app sent it (such as the page's own order id). */
    public static String posted(WebView wv, String field) {
        Browser b = Shadow.extract(wv);
        assertNotNull("the page posted nothing", b.postedUrl);
        for (String kv : new String(b.postedData, StandardCharsets.UTF_8).split("&"))
            if (kv.startsWith(field + "=")) return kv.substring(field.length() + 1);
        throw new AssertionError("the post has no " + field);
    }

    /** The page's value of an argument the app's scripts pass: response, responseParams[n] or a tag's text. */
    private static String value(String page, String expr) {
        Matcher r = Pattern.compile("var response = \"([^\"]*)\"").matcher(page);
        Matcher p = Pattern.compile("responseParams\\[(\\d+)]").matcher(expr);
        Matcher t = Pattern.compile("document\\.getElementsByTagName\\('(\\w+)'\\)\\[0]\\.textContent").matcher(expr);
        if (expr.equals("response") && r.find()) return r.group(1);
        if (p.matches() && r.find()) return r.group(1).split("\\|", -1)[Integer.parseInt(p.group(1))];
        if (t.matches()) {
            Matcher tag = Pattern.compile("<" + t.group(1) + ">(.*?)</" + t.group(1) + ">").matcher(page);
            if (tag.find()) return tag.group(1);
        }
        throw new AssertionError("the page has no value for " + expr + ": " + page);
    }
}
