package com.sollatec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonParser;
import com.sollatec.myposman.R;
import com.sollatec.myposman.background_services.ServiceSplash;
import com.sollatec.myposman.customclasses.ClsFilterItems;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.adapter.ClsCityDialogFragment;
import com.sollatec.myposman.login.ClsForgotPasswdFragment;
import com.sollatec.myposman.login.ClsLaunchLoginActivity;
import com.sollatec.myposman.login.ClsSignupFragment;
import com.sollatec.myposman.login.ClsThanksFragment;
import com.sollatec.myposman.login.ClsVerifyFragment;
import com.sollatec.myposman.login.adapter.ClsLoginCityDialogFragment;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.splash.ClsCouponRegisterActivity;
import com.sollatec.myposman.splash.ClsHelpScreenActivity;
import com.sollatec.myposman.webservice.ClsSplashChangeLocation;
import com.sollatec.myposman.webservice.ClsSplashScreenActivity;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Customer jobs A (start-up, location, plumbing) and B (account), from the launcher. */
public class StartJobsTest extends AppTest {

    /** The splash's background service turns a GPS fix into the session's city. */
    @Test
    public void splashServiceFindsTheCityOfTheDevicesPosition() {
        locationOn();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.076);
        fix.setLongitude(72.8777);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        ClsSplashScreenActivity splash = Robolectric.buildActivity(ClsSplashScreenActivity.class).setup().get();
        runStartedService(splash, ServiceSplash.class);
        await("city from the position", () -> session().getDetails("clatlngCity").equals("Mumbai"));
        assertEquals("19.076", session().getDetails("cLatitude"));
        await("country list cached", () -> !session().getDetails("active_country_list").equals("NULL"));
    }

    /** On the first run the location screen stores the chosen country and city, then opens login. */
    @Test
    public void firstRunChoosesCountryAndCityThenLogin() {
        firstRunToLogin();
        SessionManager s = session();
        assertEquals("India", s.getDetails("clatlngCountry"));
        assertEquals("Pune", s.getDetails("clatlngCity"));
        assertEquals("Pune", s.getDetails("clastlatlngCity"));
        assertEquals(1, s.getCountryId());
        assertFalse(s.isLoggedIn());
    }

    /** The phone is turned while the city picker is open: the city then picked shows on the screen made anew. */
    @Test
    public void cityPickedAfterThePhoneIsTurnedShowsOnTheLocationScreen() {
        locationOn();
        ClsSplashScreenActivity splash = Robolectric.buildActivity(ClsSplashScreenActivity.class).setup().get();
        await("splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<ClsSplashChangeLocation> c = Robolectric.buildActivity(ClsSplashChangeLocation.class, shadowOf(splash).getNextStartedActivity()).setup();
        TextView tvCountry = c.get().findViewById(R.id.tv_country), tvCity = c.get().findViewById(R.id.tv_city);
        String loading = c.get().getString(R.string.str_loading);
        await("country list", () -> !loading.equals(tvCountry.getText().toString()));
        pick(c.get(), tvCountry, "India");
        await("city list", () -> !loading.equals(tvCity.getText().toString()));
        tvCity.performClick();
        idle();
        c.recreate();
        settle(2000);
        ListView cities = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments())
            if (f instanceof ClsCityDialogFragment) cities = f.getView().findViewById(R.id.lv_change_city);
        for (int i = 0; i < cities.getAdapter().getCount(); i++)
            if ("Mumbai".equals(text(row(cities, i), R.id.txtName))) clickRow(cities, i);
        assertEquals("Mumbai", text(c.get().findViewById(android.R.id.content), R.id.tv_city));
    }

    /** A new user in a city with login coupons sees that city's coupons, then skips to the help tour and login. */
    @Test
    public void newUserSeesTheCitysLoginCouponsBeforeLogin() {
        ClsCouponRegisterActivity coupons = startNext(firstRunChoosingCity("Mumbai"), ClsCouponRegisterActivity.class);
        TableLayout table = coupons.findViewById(R.id.tbl_coupon);
        assertEquals(1, table.getChildCount());
        assertEquals("Harbour Grill", text(table, R.id.txt_restname));
        assertTrue(session().getRegMsgSeen());
        coupons.findViewById(R.id.btn_skip).performClick();
        throughHelpTour(startNext(coupons, ClsHelpScreenActivity.class));
    }

    /** In a city without login coupons the help tour opens and leads to login. */
    @Test
    public void newUserInACityWithoutLoginCouponsTakesTheHelpTourToLogin() {
        throughHelpTour(startNext(firstRunChoosingCity("Lavasa"), ClsHelpScreenActivity.class));
    }

    /** Turned (the screen rebuilt) on the help tour's fourth page, the tour still shows that page. */
    @Test
    public void helpTourKeepsItsPageWhenTheScreenIsRebuilt() {
        Intent next = shadowOf(firstRunChoosingCity("Lavasa")).getNextStartedActivity();
        ActivityController<ClsHelpScreenActivity> help = Robolectric.buildActivity(ClsHelpScreenActivity.class, next).setup();
        for (int i = 0; i < 3; i++) help.get().findViewById(R.id.btn_next).performClick();
        idle();
        help.recreate();
        idle();
        Fragment page = help.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        assertNotNull(find(page.getView(), "Book a Table"));
    }

    /** Location services off and the device's city stored: Cancel in the settings prompt keeps
     *  that city, and OK saves its id and opens its login coupons. */
    @Test
    public void cancellingTheLocationSettingsKeepsTheStoredCity() {
        splashServiceFindsTheCityOfTheDevicesPosition(); // stores Mumbai, city 2
        ClsSplashChangeLocation screen = settingsPromptWithLocationOff().get();
        shownDialogWith(R.id.btn_negative_dialog).findViewById(R.id.btn_negative_dialog).performClick();
        await("city list", () -> !((List<?>) field(screen, "lst_cityArrayList")).isEmpty());
        assertEquals("Mumbai", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        while (shadowOf(screen).getNextStartedActivity() != null) { } // the splash's start of this screen
        screen.findViewById(R.id.btn_ok).performClick();
        await("location screen to move on", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(2, session().getCityId());
        ClsCouponRegisterActivity coupons = startNext(screen, ClsCouponRegisterActivity.class);
        assertEquals("Harbour Grill", text(coupons.findViewById(R.id.tbl_coupon), R.id.txt_restname));
    }

    /** Location services off at launch: Settings, location turned on there, and back on the
     *  location screen the country list loads and its picker opens. */
    @Test
    public void locationTurnedOnInSettingsLoadsTheLocationScreen() {
        ActivityController<ClsSplashChangeLocation> c = settingsPromptWithLocationOff();
        shownDialogWith(R.id.btn_positive_dialog).findViewById(R.id.btn_positive_dialog).performClick();
        Intent settings = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        shadowOf(lm()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(c.get()).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        ClsSplashChangeLocation back = c.get();
        await("country list", () -> !back.getString(R.string.str_loading).equals(text(back.findViewById(android.R.id.content), R.id.tv_country)));
        pick(back, back.findViewById(R.id.tv_country), "India");
    }

    /** A location permission request that is interrupted (empty results, as Android hands them)
     *  leaves the location screen as it is: it still loads the country list. */
    @Test
    public void interruptedLocationPermissionRequestIsTakenAsCancelled() {
        locationOn();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ClsSplashChangeLocation screen = Robolectric.buildActivity(ClsSplashChangeLocation.class).setup().get();
        assertEquals(108, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(108, new String[0], new int[0]);
        await("country list", () -> !screen.getString(R.string.str_loading).equals(text(screen.findViewById(android.R.id.content), R.id.tv_country)));
    }

    /** The location screen opened with location services off; returns it with its settings prompt shown. */
    private static ActivityController<ClsSplashChangeLocation> settingsPromptWithLocationOff() {
        shadowOf(lm()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<ClsSplashChangeLocation> c = Robolectric.buildActivity(ClsSplashChangeLocation.class).setup();
        await("settings prompt", () -> shownDialogWith(R.id.btn_negative_dialog) != null);
        return c;
    }

    private static LocationManager lm() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The server's newer, forced version: home's prompt has no "not now" and can't be cancelled. */
    @Test
    public void homeForcesTheUpdateTheServerDemands() {
        homeAfterServerSays("77", "1");
        Dialog prompt = updatePrompt();
        assertNotNull(prompt);
        assertEquals(View.GONE, prompt.findViewById(R.id.btn_negative_dialog).getVisibility());
        assertFalse(shadowOf(prompt).isCancelable());
    }

    /** The server's newer, optional version: home offers the update; "don't ask again" sticks. */
    @Test
    public void homeOffersTheUpdateUntilToldNotToAsk() {
        ClsRestaurantHomeActivity home = homeAfterServerSays("77", "0");
        Dialog prompt = updatePrompt();
        ((CheckBox) prompt.findViewById(R.id.chk_again)).setChecked(false);
        prompt.findViewById(R.id.btn_negative_dialog).performClick();
        assertFalse(session().funPub_isAppVersionAskAgain());
        home.finish();
        Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup();
        settle(4500);
        assertNull(updatePrompt());
    }

    /** The server's version is the app's own (76), forced or not: no prompt. */
    @Test
    public void homeAsksNothingWhenTheServerHasTheAppsVersion() {
        homeAfterServerSays("76", "1");
        assertNull(updatePrompt());
    }

    /** Logs in; the server then says that version and forced flag; home opened again stores them from
     *  its start-up call, and home opened once more (returned) decides its prompt from them. */
    private static ClsRestaurantHomeActivity homeAfterServerSays(String version, String forced) {
        ClsRestaurantHomeActivity home = loginCustomer();
        await("version from the first home", () -> !session().getDetails("isAppUpdated").equals("NULL"));
        http("POST", "/test/config?AppVersion=" + version + "&ForceUpdateFlag=" + forced);
        home.finish();
        home = Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup().get();
        await("server's version stored", () -> session().getDetails("isAppUpdated").equals(version)
                && session().getDetails("isForceAppUpdated").equals(forced));
        home.finish();
        home = Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup().get();
        settle(4500);
        return home;
    }

    private static Dialog updatePrompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView header = d.findViewById(R.id.tv_headerDialog);
        return header != null && header.getText().toString().startsWith("Update") ? d : null;
    }

    /** Home's start-up calls fill the search filter lists (cuisines, cards...) and the city id. */
    @Test
    public void homeStartLoadsTheFilterListsAndTheCityId() {
        loginCustomer();
        ClsGlobalProperties.getInstance().objClsFilterItems = new ClsFilterItems();
        session().createCityId(0);
        Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup();
        await("filter lists", () -> ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines() != null
                && !ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().isEmpty());
        await("city id", () -> session().getCityId() == 1);
    }

    /** Feedback queued on the device while offline is sent when home starts, then deleted. */
    @Test
    public void queuedFeedbackIsSentAndRemoved() throws Exception {
        loginCustomer();
        File dir = new ContextWrapper(RuntimeEnvironment.getApplication()).getDir("feedback", Context.MODE_PRIVATE);
        File queued = new File(dir, "1_1_01022024101500");
        Files.write(queued.toPath(), ("{\"feedback\":{\"customerdetails\":{\"billno\":\"B-77\",\"tableno\":\"T1\"},"
                + "\"questions\":[{\"id\":\"1\",\"answer\":\"5\"}]}}").getBytes(StandardCharsets.UTF_8));
        Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup();
        await("queued feedback sent", () -> !queued.exists());
    }

    /** Sign up with name, mobile and password in the session's city; the app moves on to the OTP. */
    @Test
    public void signUpCreatesTheCustomerAndAsksForTheOtp() {
        ClsLaunchLoginActivity login = signUp("Neha Joshi", "9000000077", "neha123");
        assertTrue(topFragment(login) instanceof ClsVerifyFragment);
        assertTrue(session().isLoggedIn());
        assertEquals("0", session().getDetails("custVerifyStatus"));
        assertFalse(session().getDetails("UserId").equals("0"));
    }

    /** The OTP sent to the new mobile verifies it; Proceed opens home. */
    @Test
    public void otpFromTheSmsVerifiesTheMobileAndOpensHome() {
        ClsLaunchLoginActivity login = signUp("Neha Joshi", "9000000077", "neha123");
        await("OTP sms", () -> http("GET", "/test/outbox?to=9000000077").contains("code is"));
        String sms = JsonParser.parseString(http("GET", "/test/outbox?to=9000000077")).getAsJsonArray().get(0)
                .getAsJsonObject().get("Text").getAsString();
        ((EditText) login.findViewById(R.id.txt_verify_code)).setText(sms.replaceAll("\\D", ""));
        login.findViewById(R.id.btn_verify_code).performClick();
        await("verified", () -> session().getDetails("custVerifyStatus").equals("1"));
        login.findViewById(R.id.btn_proceed).performClick();
        awaitMessage("Your coupons have been added"); // the login coupons' preview was seen
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        await("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        startNext(login, ClsRestaurantHomeActivity.class);
    }

    private static ClsLaunchLoginActivity signUp(String name, String mobile, String password) {
        ClsLaunchLoginActivity login = firstRunToLogin();
        idle();
        login.findViewById(R.id.btn_signup).performClick();
        idle();
        assertTrue(topFragment(login) instanceof ClsSignupFragment);
        View form = topFragment(login).getView(); // the hidden login form has a sign-up button too
        TextView city = form.findViewById(R.id.tv_city_signup);
        await("sign-up cities", () -> city.getText().toString().equals("Pune"));
        ((EditText) form.findViewById(R.id.txt_name)).setText(name);
        ((EditText) form.findViewById(R.id.txt_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.txt_passwd)).setText(password);
        form.findViewById(R.id.iv_agree_tnc).performClick();
        form.findViewById(R.id.btn_signup).performClick();
        await("verify screen", () -> topFragment(login) instanceof ClsVerifyFragment);
        return login;
    }

    /** Android ends the app behind the sign-up city picker and makes login anew from its saved
     *  state: the picker it brings back lists the sign-up cities, and one can be picked. */
    @Test
    public void signUpCityPickerMadeAnewAfterTheAppWasEndedListsTheCities() throws Exception {
        firstRunToLogin();
        ActivityController<ClsLaunchLoginActivity> c = Robolectric.buildActivity(ClsLaunchLoginActivity.class).setup();
        idle();
        topFragment(c.get()).getView().findViewById(R.id.btn_signup).performClick();
        idle();
        TextView city = topFragment(c.get()).getView().findViewById(R.id.tv_city_signup);
        await("sign-up cities", () -> city.getText().toString().equals("Pune"));
        city.performClick();
        idle();
        java.lang.reflect.Field list = ClsLoginCityDialogFragment.class.getDeclaredField("cityArrayList");
        list.setAccessible(true);
        list.set(null, null); // a new process starts without the old one's list
        c.recreate();
        idle();
        Fragment picker = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments())
            if (f instanceof ClsLoginCityDialogFragment) picker = f;
        ListView cities = picker.getView().findViewById(R.id.lv_change_city);
        assertEquals(3, cities.getAdapter().getCount());
        clickRow(cities, 1); // Mumbai
        assertFalse(c.get().getSupportFragmentManager().getFragments().contains(picker));
    }

    /** Forgot password: the emailed code and a new password change it; the old one stops working. */
    @Test
    public void forgotPasswordSetsANewOneWithTheEmailedCode() {
        ClsLaunchLoginActivity login = firstRunToLogin();
        idle();
        login.findViewById(R.id.btn_login_forgot_paasword).performClick();
        idle();
        assertTrue(topFragment(login) instanceof ClsForgotPasswdFragment);
        ((EditText) login.findViewById(R.id.txt_forgot_email)).setText(CUSTOMER);
        login.findViewById(R.id.btn_forgot_reset).performClick();
        await("code dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_verify_OTP_code) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        String mail = JsonParser.parseString(http("GET", "/test/outbox?to=" + CUSTOMER)).getAsJsonArray().get(0)
                .getAsJsonObject().get("Text").getAsString();
        ((EditText) d.findViewById(R.id.txt_verify_OTP_code)).setText(mail.replaceAll("\\D", ""));
        ((EditText) d.findViewById(R.id.txt_new_pass)).setText("asha456");
        d.findViewById(R.id.btn_verify_OTP_code).performClick();
        await("thanks", () -> topFragment(login) instanceof ClsThanksFragment);
        assertTrue(http("POST", "/api/CheckLogin/PostFunPubCheckLogin?StrLocUsername=" + CUSTOMER + "&StrLocPassword=asha456")
                .contains("\"CustomerId\":1"));
        assertFalse(http("POST", "/api/CheckLogin/PostFunPubCheckLogin?StrLocUsername=" + CUSTOMER + "&StrLocPassword=" + CUSTOMER_PW)
                .contains("\"CustomerId\":1"));
    }

    /** From the login form, asks for a reset code for the seed customer; returns the code dialog. */
    private Dialog resetCodeDialog(ClsLaunchLoginActivity login) {
        await("login form", () -> login.findViewById(R.id.btn_login_forgot_paasword) != null);
        login.findViewById(R.id.btn_login_forgot_paasword).performClick();
        idle();
        ((EditText) login.findViewById(R.id.txt_forgot_email)).setText(CUSTOMER);
        login.findViewById(R.id.btn_forgot_reset).performClick();
        await("code dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_verify_OTP_code) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** After Resend, the newest emailed code is the one that sets the new password. */
    @Test
    public void forgotPasswordTakesTheResentCode() {
        ClsLaunchLoginActivity login = firstRunToLogin();
        Dialog d = resetCodeDialog(login);
        d.findViewById(R.id.btn_OTP_resend).performClick();
        await("second mail", () -> JsonParser.parseString(http("GET", "/test/outbox?to=" + CUSTOMER)).getAsJsonArray().size() == 2);
        String code = JsonParser.parseString(http("GET", "/test/outbox?to=" + CUSTOMER)).getAsJsonArray().get(1)
                .getAsJsonObject().get("Text").getAsString().replaceAll("\\D", "");
        ((EditText) d.findViewById(R.id.txt_verify_OTP_code)).setText(code);
        ((EditText) d.findViewById(R.id.txt_new_pass)).setText("asha456");
        d.findViewById(R.id.btn_verify_OTP_code).performClick();
        await("thanks", () -> topFragment(login) instanceof ClsThanksFragment);
    }

    /** A mistyped code is refused and the password stays; the emailed code then changes it. */
    @Test
    public void forgotPasswordRefusesAWrongCode() {
        ClsLaunchLoginActivity login = firstRunToLogin();
        Dialog d = resetCodeDialog(login);
        String code = JsonParser.parseString(http("GET", "/test/outbox?to=" + CUSTOMER)).getAsJsonArray().get(0)
                .getAsJsonObject().get("Text").getAsString().replaceAll("\\D", "");
        ((EditText) d.findViewById(R.id.txt_verify_OTP_code)).setText(code.equals("1234") ? "4321" : "1234");
        ((EditText) d.findViewById(R.id.txt_new_pass)).setText("asha456");
        d.findViewById(R.id.btn_verify_OTP_code).performClick();
        awaitMessage("Please enter correct OTP Code.");
        assertTrue(topFragment(login) instanceof ClsForgotPasswdFragment);
        assertTrue(http("POST", "/api/CheckLogin/PostFunPubCheckLogin?StrLocUsername=" + CUSTOMER + "&StrLocPassword=" + CUSTOMER_PW)
                .contains("\"CustomerId\":1"));
        ((EditText) d.findViewById(R.id.txt_verify_OTP_code)).setText(code);
        d.findViewById(R.id.btn_verify_OTP_code).performClick();
        await("thanks", () -> topFragment(login) instanceof ClsThanksFragment);
    }

    /** A customer who left before verifying logs in again; the code and Proceed open home. */
    @Test
    public void unverifiedCustomerBackAtLoginVerifiesAndGoesHome() {
        signUp("Neha Joshi", "9000000077", "neha123");
        ClsSplashScreenActivity splash = Robolectric.buildActivity(ClsSplashScreenActivity.class).setup().get();
        await("splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        ClsLaunchLoginActivity login = startNext(splash, ClsLaunchLoginActivity.class);
        idle();
        ((EditText) login.findViewById(R.id.txt_login_uname)).setText("9000000077");
        ((EditText) login.findViewById(R.id.txt_login_passwd)).setText("neha123");
        login.findViewById(R.id.btn_login_login).performClick();
        await("verify screen", () -> topFragment(login) instanceof ClsVerifyFragment);
        await("second sms", () -> http("GET", "/test/outbox?to=9000000077").split("code is").length == 3);
        String code = http("GET", "/test/outbox?to=9000000077").replaceAll("(?s).*code is (\\d+).*", "$1");
        ((EditText) login.findViewById(R.id.txt_verify_code)).setText(code);
        login.findViewById(R.id.btn_verify_code).performClick();
        await("verified", () -> session().getDetails("custVerifyStatus").equals("1"));
        login.findViewById(R.id.btn_proceed).performClick();
        await("home", () -> shadowOf(login).peekNextStartedActivity() != null);
        startNext(login, ClsRestaurantHomeActivity.class);
    }

    /** LO clears the session and relaunches; the launcher then treats the user as new. */
    @Test
    public void logoutClearsTheSessionAndRestartsAtTheLocationChoice() {
        ClsRestaurantHomeActivity home = loginCustomer();
        Object shown = openMenu(home, "LO");
        assertTrue(shown instanceof ClsSplashScreenActivity);
        assertTrue(home.isFinishing());
        assertFalse(session().isLoggedIn());
        assertEquals("NULL", session().getDetails("UserId"));
        ClsSplashScreenActivity splash = (ClsSplashScreenActivity) shown;
        await("splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        startNext(splash, ClsSplashChangeLocation.class);
    }
}
