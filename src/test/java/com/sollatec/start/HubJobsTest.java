package com.sollatec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.location.LocationManager;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sollatec.chat.ClsChatActivity;
import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.ClsSurpriseCouponDialog;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsContactUsFragment;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.fragments.ClsLandingPopupAds;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackViewfrag;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.online.ServerCallActivity;
import com.sollatec.myposman.pledge.ClsPldgeFragment;
import com.sollatec.myposman.supportticket.ClsFragAddSupportTicketPage;
import com.sollatec.myposman.supportticket.ClsFragSupportTicketDetails;
import com.sollatec.myposman.supportticket.ClsFragSupportTicketLanding;
import com.sollatec.myposman.supportticket.ClsFragSupportTicketReplyForwordPage;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.restaurant.checkedin.ClsCheckedInListFragment;
import com.sollatec.share.dishco.ClsShareDishCo;
import com.sollatec.social.Steps;
import com.sollatec.testsupport.AppTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** The home hub, notifications and other menu items, for customers and owners. */
public class HubJobsTest extends AppTest {

    /** The owner picks a restaurant; the grid holds just the codes its rights grant. */
    @Test
    public void ownerEntersARestaurantAndGetsItsGrantedCodes() {
        ClsRestaurantHomeActivity home = loginOwner("2");
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < grid(home).getAdapter().getCount(); i++) codes.add(code(grid(home), i));
        assertEquals(Arrays.asList("ORC", "OCI", "OBD", "OCB", "VF", "LO"), codes);
        assertTrue(session().getIsowner());
        assertEquals("2", session().getOutletDetails("outlet_restaurantid"));
        assertEquals("Spice Route Baner", session().getOutletDetails("outlet_name"));
        // a push for the other restaurant: its picker row (opened from the title) counts it
        push("flag", "12", "tag", "R1", "username", "Feedback", "message", "New feedback", "couponid", "1");
        ClsCustomeActionBar.ll_title_text.performClick();
        await("restaurant picker", () -> shownDialogWith(R.id.lv_listchangeRestaurants) != null);
        ListView list = shownDialogWith(R.id.lv_listchangeRestaurants).findViewById(R.id.lv_listchangeRestaurants);
        int pos = Steps.row(list, R.id.txt_chng_rest_name, "Spice Route Koregaon Park");
        assertEquals("1", text(row(list, pos), R.id.txt_chng_rest_count));
    }

    /** Three screens above the grid (support, a case, its reply), the owner picks another
     *  restaurant from the title: every one of them closes and the grid shows. */
    @Test
    public void pickingARestaurantDeepInClosesEveryScreenAboveTheGrid() {
        ClsRestaurantHomeActivity home = loginOwner("1");
        ClsFragSupportTicketLanding st = (ClsFragSupportTicketLanding) openMenu(home, "ST");
        await("case list", () -> st.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ClsFragAddSupportTicketPage && f.getView() != null));
        ((ViewPager) st.getView().findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        Fragment all = st.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ClsFragAddSupportTicketPage).findFirst().get();
        RecyclerView cases = all.getView().findViewById(R.id.support_ticket_recycler);
        await("case row", () -> cases.findViewHolderForAdapterPosition(0) != null);
        cases.findViewHolderForAdapterPosition(0).itemView.performClick();
        await("case details", () -> topFragment(home) instanceof ClsFragSupportTicketDetails);
        topFragment(home).getView().findViewById(R.id.iv_reply).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().toString().equals("Reply"))
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
        await("reply page", () -> topFragment(home) instanceof ClsFragSupportTicketReplyForwordPage);

        ClsCustomeActionBar.ll_title_text.performClick();
        await("restaurant picker", () -> shownDialogWith(R.id.lv_listchangeRestaurants) != null);
        ListView list = shownDialogWith(R.id.lv_listchangeRestaurants).findViewById(R.id.lv_listchangeRestaurants);
        clickRow(list, Steps.row(list, R.id.txt_chng_rest_name, "Spice Route Baner"));
        await("restaurant 2 entered", () -> "2".equals(session().getOutletDetails("outlet_restaurantid")));
        idle();
        assertSame(menuFragment(home), topFragment(home));
    }

    /** A tile with no count shows no bubble; a chat push puts "1" on RC. */
    @Test
    public void chatPushCountsOnTheRcTile() {
        ClsRestaurantHomeActivity home = loginCustomer();
        assertEquals(View.GONE, row(grid(home), menuPosition(home, "RC")).findViewById(R.id.tv_counter).getVisibility());
        push(ClsChatActivity.class, "flag", "1", "tag", "1", "fromid", "1", "username", "Spice Route Koregaon Park", "city", "Pune",
                "message", "Your table is ready", "chatType", ClsCommons.CHAT_MESSAGE_TEXT_TYPE, "profileimage", "", "complete", "");
        TextView bubble = row(grid(home), menuPosition(home, "RC")).findViewById(R.id.tv_counter);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals("1", bubble.getText().toString());
    }

    /** A check-in push puts a bubble on OCI; back from the checked-in list the grid's OCI cell has none. */
    @Test
    public void backFromTheCheckedInListClearsTheOciBubble() {
        ClsRestaurantHomeActivity home = loginOwner("1");
        push("flag", "5", "tag", "R1", "username", "Asha Rao", "message", "Asha Rao checked in", "fromid", "1", "city", "Pune",
                "profileimage", "", "chatType", "0");
        int oci = menuPosition(home, "OCI");
        await("OCI bubble", () -> shownCounter(home, oci).getVisibility() == View.VISIBLE);
        openMenu(home, "OCI");
        home.onBackPressed();
        idle();
        assertEquals(View.GONE, shownCounter(home, oci).getVisibility());
    }

    /** The counter of the cell the grid has laid out at that position (not one drawn anew). */
    private static View shownCounter(ClsRestaurantHomeActivity home, int position) {
        GridView grid = grid(home);
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.tv_counter);
    }

    /** CC changes the city inside the app: the session and the home title follow. */
    @Test
    public void changeCityFromHomeMovesTheSessionToTheNewCity() {
        ClsRestaurantHomeActivity home = loginCustomer();
        Fragment cc = changeCity(home);
        TextView tvCity = cc.getView().findViewById(R.id.tv_city);
        pick(home, tvCity, "Mumbai");
        cc.getView().findViewById(R.id.btn_ok).performClick();
        await("city saved", () -> session().getDetails("clatlngCity").equals("Mumbai"));
        assertEquals(2, session().getCityId());
        await("title", () -> ClsCustomeActionBar.mTitleLocation.getText().toString().contains("Mumbai"));
    }

    /** CC, its saved city looked up. */
    private static Fragment changeCity(ClsRestaurantHomeActivity home) {
        Fragment cc = (Fragment) openMenu(home, "CC");
        assertTrue(cc instanceof ClsChangeCityFromActionBar);
        await("saved city looked up", () -> (int) field(cc, "lastCityid") != 0); // the lookup's answer sets the city id
        return cc;
    }

    /** CC: My location with location off, then with no fix yet, keeps the city shown and the
     *  button there to try again. */
    @Test
    public void myLocationWithoutAFixKeepsTheCityAndTheButton() {
        Fragment cc = changeCity(loginCustomer());
        View button = cc.getView().findViewById(R.id.btn_getMyLoc);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        for (boolean on : new boolean[] {false, true}) {
            shadowOf(lm).setLocationEnabled(on);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
            button.performClick();
            idle();
            assertEquals(View.VISIBLE, button.getVisibility());
            assertEquals("Pune", text(cc.getView(), R.id.tv_city));
        }
    }

    /** CC with location services off: it offers the location settings and shows the saved city. */
    @Test
    public void changeCityWithLocationOffOffersTheSettings() {
        Fragment cc = changeCityWithLocationOff(loginCustomer());
        assertNotNull(shownDialogWith(R.id.btn_positive_dialog));
        assertEquals("Pune", text(cc.getView(), R.id.tv_city));
    }

    /** CC opened with location services off. */
    private static Fragment changeCityWithLocationOff(ClsRestaurantHomeActivity home) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        return (Fragment) openMenu(home, "CC");
    }

    /** CC with location off (its alert backed out of, so no city id yet): OK waits 2.5 s for the
     *  id; the phone is turned meanwhile, and the wait's end leaves home's grid made anew as it is. */
    @Test
    public void turningThePhoneWhileOkWaitsForTheCityIdCrashesNothing() {
        ClsRestaurantHomeActivity home = loginCustomer();
        Fragment cc = changeCityWithLocationOff(home);
        shownDialogWith(R.id.btn_negative_dialog).onBackPressed();
        cc.getView().findViewById(R.id.btn_ok).performClick();
        home.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ClsRestaurantHomeActivity now = ClsRestaurantHomeActivity.getMainActivity();
        assertSame(menuFragment(now), topFragment(now));
    }

    /** On a normal launch home pops up the city's advertisements once. */
    @Test
    public void launchShowsTheCitysAdvertisementsOnce() {
        ClsRestaurantHomeActivity home = loginCustomer();
        await("ads popup", () -> menuFragment(home).getChildFragmentManager().findFragmentByTag("dialog") instanceof ClsLandingPopupAds);
        assertTrue(!session().funPub_isAppLaunched());
    }

    /** Next moves through the city's advertisements and from the last back to the first (seed: Lavasa has two). */
    @Test
    public void nextGoesThroughTheAdvertisementsAndWraps() {
        ClsRestaurantHomeActivity home = login(CUSTOMER, CUSTOMER_PW, "Lavasa");
        await("ads popup", () -> menuFragment(home).getChildFragmentManager().findFragmentByTag("dialog") instanceof ClsLandingPopupAds
                && menuFragment(home).getChildFragmentManager().findFragmentByTag("dialog").getView() != null);
        View ads = menuFragment(home).getChildFragmentManager().findFragmentByTag("dialog").getView();
        ViewPager pager = ads.findViewById(R.id.pager_landing_popup);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        ads.findViewById(R.id.btn_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        ads.findViewById(R.id.btn_next).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /** Android ends the app behind the ads popup and later makes home anew from its saved state:
     *  the popup it brings back still shows the city's advertisements (seed: Lavasa has two). */
    @Test
    public void adsPopupMadeAnewAfterTheAppWasEndedShowsItsAdvertisements() throws Exception {
        ClsRestaurantHomeActivity home = login(CUSTOMER, CUSTOMER_PW, "Lavasa");
        await("ads popup", () -> menuFragment(home).getChildFragmentManager().findFragmentByTag("dialog") instanceof ClsLandingPopupAds);
        java.lang.reflect.Field ads = ClsLandingPopupAds.class.getDeclaredField("objPopupImages");
        ads.setAccessible(true);
        ads.set(null, null); // a new process holds none of the old one's statics
        home.recreate();
        idle();
        Fragment popup = null;
        for (Fragment f : ClsRestaurantHomeActivity.getMainActivity().getSupportFragmentManager().getFragments())
            if (f.getChildFragmentManager().findFragmentByTag("dialog") instanceof ClsLandingPopupAds)
                popup = f.getChildFragmentManager().findFragmentByTag("dialog");
        assertEquals(2, ((ViewPager) popup.getView().findViewById(R.id.pager_landing_popup)).getAdapter().getCount());
    }

    /** C: the phone is turned, so Android makes home anew: the grid menu the system restores comes back usable. */
    @Test
    public void homeMadeAnewAfterTurningThePhoneShowsItsGrid() {
        loginCustomer();
        ActivityController<ClsRestaurantHomeActivity> c = Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup();
        await("home grid", () -> menuFragment(c.get()) != null && menuFragment(c.get()).getView() != null);
        c.recreate();
        ClsRestaurantHomeActivity home = c.get();
        await("home grid made anew", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
        assertTrue(menuPosition(home, "RC") >= 0);
    }

    /** Shaking the phone in personal mode vibrates and offers a surprise coupon. */
    @Test
    public void shakeOffersASurpriseCoupon() {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        ClsRestaurantHomeActivity home = loginCustomer();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {30f, 0f, 9.8f}).setTimestamp(1).build()); // over 2.75 g
        await("surprise coupon", () -> home.getSupportFragmentManager().findFragmentByTag("Surprise Coupon") instanceof ClsSurpriseCouponDialog);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating() || shadowOf(vibrator).getMilliseconds() == 500);
    }

    /** DL opens online ordering only where the city has a delivering restaurant. */
    @Test
    public void onlineOrderingIsOfferedOnlyWhereRestaurantsDeliver() {
        ClsRestaurantHomeActivity home = login(CUSTOMER, CUSTOMER_PW, "Mumbai");
        settle(500);
        Object shown = openMenu(home, "DL");
        assertTrue(shown instanceof Dialog);
        assertEquals("Online ordering is coming soon in your city.",
                ((TextView) ((Dialog) shown).findViewById(R.id.txt_errorMSG)).getText().toString());
    }

    /** An admin push is shown as a notification; tapping it opens the page it names. */
    @Test
    public void adminPushOpensThePageItNames() {
        loginCustomer();
        Intent tapped = push("flag", "6", "tag", "1", "imageflage", "0", "campaignflag", "Page", "campaignid", "Pdg", "promoid", "4",
                "username", "From the team", "message", "Pledge four meals");
        ClsRestaurantHomeActivity home = Robolectric.buildActivity(ClsRestaurantHomeActivity.class, tapped).setup().get();
        await("pledge page", () -> topFragment(home) instanceof ClsPldgeFragment);
        assertEquals("4", text(topFragment(home), R.id.edt_noMeals));
    }

    /** A waiter-call push opens the server-call screen with its message. */
    @Test
    public void callServerPushOpensTheServerCallScreen() {
        loginOwner("1");
        Intent tapped = push("flag", "14", "campaignid", "1", "restaurantid", "1", "restaurantname", "Spice Route Koregaon Park",
                "message", "Table T2 calls the waiter", "profileimage", "B-9", "couponid", "0", "promoid", "T2");
        ClsRestaurantHomeActivity home = Robolectric.buildActivity(ClsRestaurantHomeActivity.class, tapped).setup().get();
        await("server call screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        ServerCallActivity call = startNext(home, ServerCallActivity.class);
        assertEquals("Table T2 calls the waiter", call.getIntent().getStringExtra("callservermsg"));
    }

    /** Tapping a FEEDBACK push (ShowFeedback 1) shows that restaurant's feedback. */
    @Test
    public void feedbackPushShowsTheRestaurantsFeedback() {
        String id = Steps.post("/api/FeedBackSaveData/FunPubSaveFeedBackData?StrLocRestaurantCode=1&StrLocCustomerId=4",
                "{\"feedback\":{\"customerdetails\":{\"customerfirstname\":\"Kabir Das\"}}}").replaceAll(".*\"NCustId\":\"(\\d+)\".*", "$1");
        loginOwner("1");
        Intent tapped = push("flag", "12", "tag", "R1", "username", "Feedback", "message", "Kabir Das gave feedback", "couponid", "1",
                "chatType", id, "complete", "Kabir Das", "promoid", "2", "city", "Anita", "profileimage", "");
        ClsRestaurantHomeActivity home = Robolectric.buildActivity(ClsRestaurantHomeActivity.class, tapped).setup().get();
        await("the feedback", () -> Steps.shown(home, ClsFeedbackViewfrag.class) != null
                && ((ViewPager) Steps.shown(home, ClsFeedbackViewfrag.class).getView().findViewById(R.id.pager)).getAdapter() != null);
        assertEquals("Spice Route Koregaon Park", text(Steps.shown(home, ClsFeedbackViewfrag.class), R.id.txt_resto_name));
    }

    /** Tapping a GETBILL push shows the checked-in list. */
    @Test
    public void getBillPushShowsTheCheckedInList() {
        loginOwner("1");
        Intent tapped = push("flag", "2", "tag", "R1", "username", "Asha Rao", "message", "Bill please", "fromid", "1", "city", "Pune",
                "profileimage", "", "chatType", "0");
        ClsRestaurantHomeActivity home = Robolectric.buildActivity(ClsRestaurantHomeActivity.class, tapped).setup().get();
        await("checked-in list", () -> topFragment(home) instanceof ClsCheckedInListFragment);
    }

    /** Delivers a push (data fields as in the hub template) and returns the intent its tap sends. */
    private static Intent push(String... fields) {
        return push(ClsRestaurantHomeActivity.class, fields);
    }

    /** As push(fields), for a push whose tap opens that activity. */
    private static Intent push(Class<?> opens, String... fields) {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(nm).getAllNotifications().size();
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        for (int i = 0; i < fields.length; i += 2) intent.putExtra(fields[i], fields[i + 1]);
        app.sendBroadcast(intent);
        await("notification", () -> shadowOf(nm).getAllNotifications().size() > before);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        Notification n = all.get(all.size() - 1);
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(opens.getName(), tapped.getComponent().getClassName());
        return tapped;
    }

    /** SHR shares the app's picture and message with an app the user picks. */
    @Test
    public void shareSendsTheAppPictureAndMessageToThePickedApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName messenger = new ComponentName("org.example.messenger", "org.example.messenger.Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(messenger);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(messenger,
                filter(Intent.ACTION_SEND, "image/*"));
        ClsRestaurantHomeActivity home = loginCustomer();
        Fragment share = (Fragment) openMenu(home, "SHR");
        assertTrue(share instanceof ClsShareDishCo);
        GridView apps = share.getView().findViewById(R.id.grid_share_apps);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(messenger, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Welcome to the World of DishCo"));
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(picture);
        assertEquals("content", picture.getScheme());
    }

    private static IntentFilter filter(String action, String type) {
        try {
            IntentFilter f = new IntentFilter(action, type);
            f.addCategory(Intent.CATEGORY_DEFAULT);
            return f;
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
    }

    /** CU sends the user's message, signed with name, mobile and city, through a mail app. */
    @Test
    public void contactUsMailsTheMessageWithTheSendersDetails() {
        ClsRestaurantHomeActivity home = loginCustomer();
        Fragment cu = (Fragment) openMenu(home, "CU");
        assertTrue(cu instanceof ClsContactUsFragment);
        ((EditText) cu.getView().findViewById(R.id.edt_contact_message)).setText("Please add Baner outlets");
        cu.getView().findViewById(R.id.btn_contact_send).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Please add Baner outlets") && body.contains("Name: Asha Rao")
                && body.contains("Mobile: 9000000001") && body.contains("City: Pune"));
    }

    private static String code(GridView grid, int i) {
        return ((com.sollatec.newmenu.ClsNewMenuItemUser) grid.getAdapter().getItem(i)).getUniqueid();
    }
}
