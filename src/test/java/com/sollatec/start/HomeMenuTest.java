/*
 * Tests that each code of home's grid menu, for a customer and for an owner, opens its own screen.
 * Each test logs in, maps every code to the outcome it expects and hands the map to checkGrid.
 * checkGrid reads the codes from the grid's adapter, clicks each through openMenu and turns what
 * opened into a string to compare. It then backs out to the menu before the next click. Mismatches
 * are gathered rather than asserted at once, so one wrong code does not hide the others.
 */
package com.sollatec.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.posgraph.fragments.ClsPOSGraphLanding;
import com.sollatec.chat.ClsCustomerTabFragment;
import com.sollatec.dishcowallet.ClsOwnerWalletBoardFragment;
import com.sollatec.events.ClsEventListFragment;
import com.sollatec.friends.ClsFriendBoardFragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.UnlockTable.UnlockTableActivity;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.bot.diary.ClsBookingDiaryFragment;
import com.sollatec.myposman.chkin.billdetails.ClsWalletBoardFragment;
import com.sollatec.myposman.coupon.ClsCustomerTiffinBoxFragment;
import com.sollatec.myposman.dishcodiaries.ClsDishCoDiariesFragment;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.feedback.ClsNearYouFrag;
import com.sollatec.myposman.feedback.feedbacksimonsays.FeedbackSimonsaysHome;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackDiaryfrag;
import com.sollatec.myposman.generatebill.GenerateBillMainActivity;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.home.ClsCityFoodMarshalList;
import com.sollatec.myposman.home.ClsContactUsFragment;
import com.sollatec.myposman.home.fragments.ClsBottomSearchFragment;
import com.sollatec.myposman.home.fragments.ClsLandMapRouteFragment;
import com.sollatec.myposman.home.fragments.ClsLandingFragment;
import com.sollatec.myposman.managemenuitem.ClsMMIOptionFrag;
import com.sollatec.myposman.online.ordering.ClsOnlineOrderingHomeFrag;
import com.sollatec.myposman.owners.online.ordering.ClsYourOrdersFrag;
import com.sollatec.myposman.pledge.ClsPldgeFragment;
import com.sollatec.myposman.settelmentrepost.SettlementRepostActivity;
import com.sollatec.myposman.supportticket.ClsFragSupportTicketLanding;
import com.sollatec.myposman.syncdashboard.SyncDashboardActivity;
import com.sollatec.myposman.ticker.customer.Ticker.Frags.ClsLandingTickerFragment;
import com.sollatec.myposman.ticker.owner.ClsTickerOwnerLanding;
import com.sollatec.myposman.webservice.ClsSplashScreenActivity;
import com.sollatec.newmenu.ClsNewMenuItemUser;
import com.sollatec.profile.ClsProfileFragment;
import com.sollatec.restaurant.ClsCouponBoardFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.restaurant.ClsRestoChatRoomFragment;
import com.sollatec.restaurant.checkedin.ClsCheckedInListFragment;
import com.sollatec.share.dishco.ClsShareDishCo;
import com.sollatec.testsupport.AppTest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Home's grid menu: every code of the user grid and of the owner grid opens its screen. A value is
 * the class of the fragment or activity opened, "dialog: header" for a picker, or null for nothing.
 */
public class HomeMenuTest extends AppTest {

    /**
     * The value expected from codes that show the restaurant-change dialog: header() names any
     * dialog holding the restaurant list "restaurant picker", and checkGrid prefixes "dialog: ",
     * giving exactly this string.
     */
    private static final String RESTAURANT_PICKER = "dialog: restaurant picker";

    @Test
    public void userGridOpensTheScreenOfEachCode() {
        ClsRestaurantHomeActivity home = loginCustomer();
        // Share writes the app icon to Pictures first; the user has granted storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The keys are the full set of codes the grid must show, checked at the end; clicks follow
        // the adapter's order, not this map's, so the map is only looked up.
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("RC", ClsCustomerTabFragment.class);
        expected.put("TB", ClsCustomerTiffinBoxFragment.class);
        expected.put("TBG", ClsBookTableFragment.class);
        expected.put("DL", ClsOnlineOrderingHomeFrag.class);
        expected.put("FRND", ClsFriendBoardFragment.class);
        expected.put("FM", ClsCityFoodMarshalList.class);
        expected.put("MTTD", ClsCustomerBestDish.class);
        expected.put("PLEG", ClsPldgeFragment.class);
        expected.put("DW", ClsWalletBoardFragment.class);
        expected.put("EVNT", ClsEventListFragment.class);
        expected.put("DIA", ClsDishCoDiariesFragment.class);
        expected.put("BDIT", ClsLandingFragment.class);
        expected.put("SH", ClsBottomSearchFragment.class);
        expected.put("MI", ClsLandMapRouteFragment.class);
        expected.put("FB", ClsNearYouFrag.class);
        expected.put("TO", ClsLandingTickerFragment.class);
        expected.put("MP", ClsProfileFragment.class);
        // A null value passes only if openMenu returns null for this code.
        expected.put("ML", null); // a customer without accounts has no locations to pick
        expected.put("CC", ClsChangeCityFromActionBar.class);
        expected.put("SHR", ClsShareDishCo.class);
        expected.put("CU", ClsContactUsFragment.class);
        expected.put("LO", ClsSplashScreenActivity.class);
        checkGrid(home, expected);
    }

    @Test
    public void ownerGridOpensTheScreenOfEachCode() {
        // The final assertion needs restaurant 1's grid to show exactly these codes, no more and
        // no fewer.
        ClsRestaurantHomeActivity home = loginOwner("1");
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("ORC", ClsRestoChatRoomFragment.class);
        expected.put("OCI", ClsCheckedInListFragment.class);
        expected.put("OBD", ClsBookingDiaryFragment.class);
        expected.put("OCB", ClsCouponBoardFragment.class);
        expected.put("OCR", RESTAURANT_PICKER);
        expected.put("VF", ClsFeedbackDiaryfrag.class);
        expected.put("AB", FeedbackSimonsaysHome.class);
        expected.put("ODW", ClsOwnerWalletBoardFragment.class);
        expected.put("VOD", ClsYourOrdersFrag.class); // the restaurant's online orders
        expected.put("DI", ClsYourOrdersFrag.class);  // and its dine-in orders
        expected.put("DB", ClsPOSGraphLanding.class);
        expected.put("MMI", ClsMMIOptionFrag.class);
        expected.put("LTW", ClsTickerOwnerLanding.class);
        expected.put("GB", GenerateBillMainActivity.class);
        expected.put("UT", UnlockTableActivity.class);
        expected.put("USB", SettlementRepostActivity.class);
        expected.put("PSD", SyncDashboardActivity.class);
        expected.put("ST", ClsFragSupportTicketLanding.class);
        expected.put("OML", RESTAURANT_PICKER);
        expected.put("LO", ClsSplashScreenActivity.class);
        checkGrid(home, expected);
    }

    /** Clicks each code the grid shows (the server's menu data) and compares what opened, going
     *  back to the menu after each; every expected code must be shown. */
    private static void checkGrid(ClsRestaurantHomeActivity home, Map<String, Object> expected) {
        settle(300); // the online-ordering check (DL, FB) answers
        List<String> codes = new ArrayList<>(), wrong = new ArrayList<>();
        // The codes are copied out before any click, so the loop below walks a fixed list even if
        // the grid is rebuilt while screens open and close.
        for (int i = 0; i < grid(home).getAdapter().getCount(); i++)
            codes.add(((ClsNewMenuItemUser) grid(home).getAdapter().getItem(i)).getUniqueid());
        // remove is true only if LO was shown, so a missing LO is not added here and the final set
        // check reports it; for example [RC, LO, CU] becomes [RC, CU, LO].
        if (codes.remove("LO")) codes.add("LO"); // logging out ends the session: last
        for (String code : codes) {
            // A code the map does not know is recorded and never clicked, so no unexpected screen
            // is left open.
            if (!expected.containsKey(code)) { wrong.add(code + " is not a code of this grid"); continue; }
            Object shown = openMenu(home, code);
            // A dialog becomes "dialog: " plus its header, and anything else becomes its class's
            // full name. ClsProfileFragment therefore compares with the expected class's
            // getName(), while a String value such as RESTAURANT_PICKER compares as it stands.
            String got = shown == null ? null
                    : shown instanceof Dialog ? "dialog: " + header((Dialog) shown)
                    : shown.getClass().getName();
            Object want = expected.get(code) instanceof Class ? ((Class<?>) expected.get(code)).getName() : expected.get(code);
            // With no expected value the code must open nothing; otherwise the names must be
            // equal.
            if (want == null ? got != null : !want.equals(got)) wrong.add(code + " opened " + got + ", expected " + want);
            // The dialog is dismissed here because the back loop below runs only for fragments.
            if (shown instanceof Dialog) ((Dialog) shown).dismiss();
            settle(300); // the screen's own first answers land before it is left, as a user's would
            // At most three presses, so a screen that keeps swallowing back cannot loop forever; a
            // screen still on top after them is caught by the next check.
            for (int back = 0; back < 3 && shown instanceof Fragment && topFragment(home) != menuFragment(home); back++) {
                home.onBackPressed();
                idle();
            }
            // LO is exempt because logging out leaves home. The loop stops on the first screen
            // that does not return to the menu, since every later click would start from the wrong
            // screen.
            if (!code.equals("LO") && topFragment(home) != menuFragment(home)) { wrong.add("back from " + code + " left " + topFragment(home)); break; }
        }
        // Comparing with an empty list puts every mismatch into one failure message.
        assertEquals("codes opening the wrong screen", new ArrayList<String>(), wrong);
        // Sorted sets make the check independent of order and duplicates. It catches expected
        // codes the grid never showed; codes shown but unknown were already recorded above.
        assertEquals("codes shown", new TreeSet<>(expected.keySet()), new TreeSet<>(codes));
    }

    /**
     * Any dialog holding the restaurant list counts as the picker whatever its title. Other
     * dialogs give their header's text, or "?" when they have no header view, and "dialog: ?"
     * matches no expected value.
     */
    private static String header(Dialog d) {
        if (d.findViewById(R.id.lv_listchangeRestaurants) != null) return "restaurant picker";
        TextView t = d.findViewById(R.id.txt_changeClubRestHeader);
        return t == null ? "?" : t.getText().toString();
    }
}
