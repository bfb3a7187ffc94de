package com.sollatec.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.location.Location;
import android.location.LocationManager;
import android.content.Context;
import android.app.Application;
import android.Manifest;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.internal.FacebookInitProvider;
import com.sollatec.myposman.R;
import com.sollatec.myposman.background_services.ServiceSplash;
import com.sollatec.myposman.webservice.ClsSplashChangeLocation;
import com.sollatec.myposman.webservice.ClsSplashScreenActivity;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.login.ClsLaunchLoginActivity;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.splash.ClsCouponRegisterActivity;
import com.sollatec.myposman.splash.ClsHelpScreenActivity;
import com.sollatec.newmenu.ClsNewMenuFragment;
import com.sollatec.newmenu.ClsNewMenuItemUser;
import com.sollatec.restaurant.ClsChangeRestaurantItem;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.standin.StandInServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Base of the app-level tests: the stand-in server on 127.0.0.1:18080 (seed data reloaded before
 * each test), waiting on the app's background work, and getting to home the way the app does.
 * Seed users (stubs/server/data.json): customer 1 asha@example.com / asha123; customer 2
 * ravi.kumar@example.com / ravi123 is also staff (owner) of restaurants 1 and 2.
 * Azurite must run (stubs/azurite/setup.sh): without it the app's blob downloads retry for minutes
 * and fill AsyncTask's thread pool, and later tests then time out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String SERVER = "http://127.0.0.1:18080";
    public static final String CUSTOMER = "asha@example.com", CUSTOMER_PW = "asha123";
    public static final String OWNER = "ravi.kumar@example.com", OWNER_PW = "ravi123";

    @BeforeClass
    public static void startServer() {
        StandInServer.start(18080);
    }

    @Before
    public void resetServer() {
        http("POST", "/test/reset");
        ClsCommons.boolOnwerLogin = false; // a static of the app: a new process starts in personal mode
        // As on a phone, the public folders (Pictures...) lie under the external storage root;
        // FileProvider's root cache is per process, and the tests share one class loader.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Android creates the manifest's content providers at process start; Robolectric only
        // registers them, so the Facebook SDK's init provider is created here.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.sollatec.myposman.FacebookInitProvider");
    }

    /** Calls the stand-in server (e.g. "/test/pay?..." or "/api/..."), returns the body. */
    public static String http(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
            c.setRequestMethod(method);
            if (method.equals("POST")) { c.setDoOutput(true); c.getOutputStream().close(); }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError("stand-in server " + path + ": " + e, e);
        }
    }

    /** Runs due main-looper work, moves the clock a little (the app's postDelayed steps) and gives
     *  the real background threads (AsyncTask, Volley) time to answer. */
    public static void idle() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        runDue();
        try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        runDue();
    }

    /** Runs the main-looper tasks that are due, at most 5000, so that a screen re-drawing itself
     *  on every frame can't keep the test from checking its condition. */
    private static void runDue() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5000 && !looper.isIdle(); i++) looper.runOneTask();
    }

    /** Idles until the condition holds or ~20 s pass; returns whether it holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
        }
        return condition.getAsBoolean();
    }

    public static void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, waitFor(condition));
    }

    /** Idles for about the given real time (to let work finish that shows no sign). */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) idle();
    }

    public static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** A device with location services on, a GPS fix in Pune, and a user who granted location. */
    public static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        shadowOf(lm).simulateLocation(fix);
    }

    /** Runs the service of that class the activity started (Android would; Robolectric records it). */
    public static void runStartedService(Activity from, Class<? extends Service> service) {
        Intent started;
        do started = shadowOf(from).getNextStartedService();
        while (started != null && (started.getComponent() == null || !started.getComponent().getClassName().equals(service.getName())));
        assertNotNull(from.getClass().getSimpleName() + " did not start " + service.getSimpleName(), started);
        Robolectric.buildService(service, started).create().startCommand(0, 1);
    }

    /** On the location screen (ClsSplashChangeLocation): once the country list is loaded, picks the
     *  country, then the city, in the screen's pickers and presses OK; returns the screen, which
     *  then starts login or home. */
    public static ClsSplashChangeLocation chooseCity(ClsSplashChangeLocation screen, String country, String city) {
        TextView tvCountry = screen.findViewById(R.id.tv_country), tvCity = screen.findViewById(R.id.tv_city);
        String loading = screen.getString(R.string.str_loading);
        await("country list", () -> !loading.equals(tvCountry.getText().toString()));
        pick(screen, tvCountry, country);
        await("city list", () -> !loading.equals(tvCity.getText().toString()));
        pick(screen, tvCity, city);
        screen.findViewById(R.id.btn_ok).performClick();
        idle();
        return screen;
    }

    /** Taps the label that opens a country/city picker and taps the row with that name. */
    public static void pick(FragmentActivity screen, TextView label, String name) {
        label.performClick();
        idle();
        ListView list = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && f.getView() != null) list = f.getView().findViewById(R.id.lv_change_city);
        assertNotNull("picker for " + name, list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.txtName)).getText().toString())) {
                list.performItemClick(row, i, i);
                idle();
                assertEquals(name, label.getText().toString());
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** A first run from the launcher: location on, the splash's service notes the position, the
     *  splash sends a new user to the location screen, the city is chosen there (country India);
     *  returns that screen once it has started the next (the city's login coupons or the help tour). */
    public static ClsSplashChangeLocation firstRunChoosingCity(String city) {
        locationOn();
        ClsSplashScreenActivity splash = Robolectric.buildActivity(ClsSplashScreenActivity.class).setup().get();
        await("splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ClsSplashChangeLocation screen = startNext(splash, ClsSplashChangeLocation.class);
        runStartedService(splash, ServiceSplash.class);
        await("position noted", () -> !session().getDetails("clastlatlngCity").equals("NULL"));
        chooseCity(screen, "India", city);
        await("location screen to move on", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    /** A first run (see firstRunChoosingCity), skipping the login coupons' preview if it opens and
     *  going through the help tour; returns the login screen it opens. */
    public static ClsLaunchLoginActivity firstRunToLogin(String city) {
        Activity from = firstRunChoosingCity(city);
        if (shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(ClsCouponRegisterActivity.class.getName())) {
            from = startNext(from, ClsCouponRegisterActivity.class);
            from.findViewById(R.id.btn_skip).performClick();
        }
        return throughHelpTour(startNext(from, ClsHelpScreenActivity.class));
    }

    /** Taps NEXT through the help tour's pages and GOT IT on the last; returns the login screen it opens. */
    public static ClsLaunchLoginActivity throughHelpTour(ClsHelpScreenActivity help) {
        TextView next = help.findViewById(R.id.btn_next);
        for (int page = 1; page < 10 && !next.getText().toString().equals("GOT IT"); page++) next.performClick();
        next.performClick();
        return startNext(help, ClsLaunchLoginActivity.class);
    }

    public static ClsLaunchLoginActivity firstRunToLogin() {
        return firstRunToLogin("Pune");
    }

    /** The next activity the given one started, its class checked, then created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no activity", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** A first run (see firstRunToLogin) in the given city, then the login screen; returns the home
     *  activity the login opens, its grid menu shown, after the connectivity broadcast a device sends
     *  as soon as home registers its receiver (home keeps ClsRestaurantHomeActivity.bool_isConn from
     *  it; most screens ask the server nothing while it is false). */
    public static ClsRestaurantHomeActivity login(String user, String password, String city) {
        ClsLaunchLoginActivity login = firstRunToLogin(city);
        idle();
        ((EditText) login.findViewById(R.id.txt_login_uname)).setText(user);
        ((EditText) login.findViewById(R.id.txt_login_passwd)).setText(password);
        login.findViewById(R.id.btn_login_login).performClick();
        await("login to open home", () -> shadowOf(login).peekNextStartedActivity() != null);
        ClsRestaurantHomeActivity home = startNext(login, ClsRestaurantHomeActivity.class);
        await("home grid", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue("home saw the network", ClsRestaurantHomeActivity.bool_isConn);
        return home;
    }

    public static ClsRestaurantHomeActivity login(String user, String password) {
        return login(user, password, "Pune");
    }

    public static ClsRestaurantHomeActivity loginCustomer() {
        return login(CUSTOMER, CUSTOMER_PW);
    }

    /** Logs in as the seed owner and picks the restaurant in home's "Select Restaurant" dialog (the
     *  one account is chosen by the app itself); returns home showing that restaurant's owner grid.
     *  Seed: restaurant 1 grants every owner code, restaurant 2 only ORC,OCI,OBD,OCB,VF,LO. */
    public static ClsRestaurantHomeActivity loginOwner(String restaurantId) {
        return loginOwner(OWNER, restaurantId);
    }

    /** As loginOwner(restaurantId), the owner logging in with that login name (e-mail or mobile). */
    public static ClsRestaurantHomeActivity loginOwner(String user, String restaurantId) {
        ClsRestaurantHomeActivity home = login(user, OWNER_PW);
        await("restaurant picker", () -> shownDialogWith(R.id.lv_listchangeRestaurants) != null);
        ListView list = shownDialogWith(R.id.lv_listchangeRestaurants).findViewById(R.id.lv_listchangeRestaurants);
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (restaurantId.equals(((ClsChangeRestaurantItem) list.getAdapter().getItem(i)).getRestaurantId())) pos = i;
        assertTrue("restaurant " + restaurantId + " not offered", pos >= 0);
        clickRow(list, pos);
        await("owner grid", () -> ClsCommons.boolOnwerLogin && grid(home).getAdapter().getCount() > 0
                && menuPosition(home, "RC") < 0);
        return home;
    }

    /** The owner (that login name) logged in, and home opened again from the launcher (restaurant
     *  1 picked again), held so that it can be recreated. */
    public static ActivityController<ClsRestaurantHomeActivity> heldOwnerHome(String user) {
        loginOwner(user, "1");
        ActivityController<ClsRestaurantHomeActivity> screen = Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup();
        ownerGrid(screen.get());
        return screen;
    }

    /** An owner's home started anew: the network seen, restaurant 1 picked again, its owner grid. */
    public static void ownerGrid(ClsRestaurantHomeActivity home) {
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        ListView picker = shownDialogWith(R.id.lv_listchangeRestaurants).findViewById(R.id.lv_listchangeRestaurants);
        clickRow(picker, 0);                                    // restaurant 1, as before
        await("owner grid", () -> menuPosition(home, "VOD") >= 0 && menuPosition(home, "DB") >= 0);
    }

    /** The text of the newest message dialog still showing (the app's error_dialog layout, e.g.
     *  ClsCommons.showDialog), or null. */
    public static String message() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView t = shown.get(i).isShowing() ? shown.get(i).findViewById(R.id.txt_errorMSG) : null;
            if (t != null) return t.getText().toString();
        }
        return null;
    }

    /** Waits until the newest message dialog showing contains the text; returns its whole text. */
    public static String awaitMessage(String part) {
        await("a message with \"" + part + "\" (last: " + message() + ")", () -> message() != null && message().contains(part));
        return message();
    }

    /** Waits for a message dialog; returns its text. */
    public static String awaitMessage() {
        return awaitMessage("");
    }

    /** The view the list's adapter makes for the row at that position. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** Taps the row at that position as the list does (item click with the row's view); returns the view. */
    public static View clickRow(AdapterView<?> list, int position) {
        View row = row(list, position);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
        return row;
    }

    /** The text of the TextView with that id under root. */
    public static String text(View root, int id) {
        TextView t = root.findViewById(id);
        assertNotNull("no text view " + root.getResources().getResourceEntryName(id), t);
        return t.getText().toString();
    }

    public static String text(Fragment f, int id) {
        return text(f.getView(), id);
    }

    /** The first view under root (itself included) that is a TextView showing exactly the text, or null. */
    public static View find(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view of the tree (root included) that matches, depth first, or null. */
    public static View find(View root, java.util.function.Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), test);
                if (v != null) return v;
            }
        return null;
    }

    /** A private field of a screen (state it shows nothing of, e.g. the answer of a check still
     *  running), read to wait for it. */
    public static Object field(Object screen, String name) {
        try {
            Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The last dialog still showing that holds a view with that id, or null. */
    public static Dialog shownDialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) return shown.get(i);
        return null;
    }

    public static ClsNewMenuFragment menuFragment(FragmentActivity home) {
        return (ClsNewMenuFragment) home.getSupportFragmentManager().findFragmentByTag("ClsNewMenuFragment");
    }

    public static GridView grid(FragmentActivity home) {
        return menuFragment(home).getView().findViewById(R.id.grid_newmenu);
    }

    /** Position of the code in the grid the menu fragment shows, -1 if absent. */
    public static int menuPosition(FragmentActivity home, String code) {
        ListAdapter a = grid(home).getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (code.equals(((ClsNewMenuItemUser) a.getItem(i)).getUniqueid())) return i;
        return -1;
    }

    /** Clicks the grid item with that menu code. Returns what it opened: the started activity
     *  (created; intents without a component, e.g. to other apps, are skipped), else the fragment now shown on top, else the dialog it showed, else null. */
    public static Object openMenu(FragmentActivity home, String code) {
        GridView grid = grid(home);
        int pos = menuPosition(home, code);
        assertTrue("menu code " + code + " not in the grid", pos >= 0);
        while (shadowOf(home).getNextStartedActivity() != null) { } // earlier starts are not this code's
        Fragment before = topFragment(home);
        Dialog dialogBefore = ShadowDialog.getLatestDialog();
        View row = grid.getAdapter().getView(pos, null, grid);
        grid.performItemClick(row, pos, grid.getAdapter().getItemId(pos));
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(home).getNextStartedActivity();
        if (next != null) {
            try {
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(c, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        Fragment top = topFragment(home);
        if (top != before) return top;
        Dialog d = ShadowDialog.getLatestDialog();
        return d != dialogBefore ? d : null;
    }

    /** The last added fragment of the activity that is not hidden. */
    public static Fragment topFragment(FragmentActivity a) {
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--)
            if (!all.get(i).isHidden() && all.get(i).getView() != null) return all.get(i);
        return null;
    }
}
