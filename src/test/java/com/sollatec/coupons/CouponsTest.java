/*
 * Drives the coupon wall, the tiffin box (menu TB), the trash bin, the surprise coupon and coupon
 * check-in through the home activity, and checks results both on screen and in the server's raw
 * JSON. Tiles are found by coupon code in the top fragment's view and moved with Steps.swipe. A
 * negative offset takes a coupon (also back out of the trash), a positive one discards it, and an
 * offset of 0 opens its detail. The home field is set by tiffinBox or by a direct login in each
 * test.
 */
package com.sollatec.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.ClsCheckInCouponDetailFragment;
import com.sollatec.myposman.coupon.ClsCouponDetailTiffinBoxFragment;
import com.sollatec.myposman.coupon.ClsCustomerCouponFragment;
import com.sollatec.myposman.coupon.ClsCustomerTiffinBoxFragment;
import com.sollatec.myposman.coupon.ClsCustomerTrashCouponsFragments;
import com.sollatec.myposman.coupon.ClsSurpriseCouponDialog;
import com.sollatec.myposman.customclasses.ClsCustomerPromos;
import com.sollatec.myposman.home.fragments.ClsLstRestAccountWiseFragment;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.ClsLandingFragment;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.social.Steps;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The coupon wall, the tiffin box (my saved coupons, menu TB) and the trash bin.
 *  Seed: asha holds SR20 in her tiffin box and SRB-DESSERT in the trash; the wall also offers
 *  FEST10 and HG15. A swipe right to left takes a coupon, left to right discards it. */
public class CouponsTest extends AppTest {

    private ClsRestaurantHomeActivity home;

    /**
     * Raw JSON text of customer 1's tiffin box; the tests match coupon codes as substrings of it
     * rather than parsing it.
     */
    private static String tiffin() {
        return http("GET", "/api/CustomerPromoDetails/GetFunPubCustomerPromoDetails?IntLocCustomerId=1");
    }

    /**
     * The trash bin's raw JSON, checked the same way.
     */
    private static String trash() {
        return http("GET", "/api/CustomerTrashCoupons/GetFunPubCustomerTrashCoupons?IntLocCustomerId=1");
    }

    /**
     * Searches whatever fragment is on top at the moment, so after navigating it looks in the new
     * screen; null means the code has no tile there.
     */
    private View tile(String code) {
        return Steps.tile(topFragment(home).getView(), code);
    }

    /**
     * Waits for the seeded SR20 tile, so the box has loaded before any test swipes or follows its
     * links.
     */
    private ClsCustomerTiffinBoxFragment tiffinBox() {
        home = loginCustomer();
        ClsCustomerTiffinBoxFragment box = (ClsCustomerTiffinBoxFragment) openMenu(home, "TB");
        await("my coupon SR20", () -> tile("SR20") != null);
        return box;
    }

    @Test
    public void couponWallTakesAndDiscardsCoupons() {
        // The box's back arrow leads to the coupon wall.
        tiffinBox().getView().findViewById(R.id.iv_backToCoupon).performClick();
        idle();
        assertTrue(topFragment(home) instanceof ClsCustomerCouponFragment);
        await("the wall's coupons", () -> tile("FEST10") != null && tile("HG15") != null);

        // -120 takes FEST10: the server's tiffin list gains it and its tile leaves the wall. +120
        // below sends HG15 to the trash the same way, and neither move leaves a message dialog.
        Steps.swipe(tile("FEST10"), -120);
        await("FEST10 in the tiffin box", () -> tiffin().contains("FEST10"));
        assertEquals(null, tile("FEST10"));

        Steps.swipe(tile("HG15"), 120);
        await("HG15 in the trash", () -> trash().contains("HG15"));
        assertEquals(null, tile("HG15"));
        assertEquals(null, message());
    }

    @Test
    public void tiffinBoxShowsTheDetailAndDiscards() {
        tiffinBox();
        // Offset 0 opens the coupon's detail, which loads the restaurant name from the server.
        Steps.swipe(tile("SR20"), 0);
        await("coupon detail", () -> topFragment(home) instanceof ClsCouponDetailTiffinBoxFragment);
        TextView resto = topFragment(home).getView().findViewById(R.id.txt_tiffin_box_resto_name);
        await("detail loaded", () -> resto.getText().toString().equals("Spice Route Koregaon Park"));

        home.onBackPressed();
        idle();
        await("tiffin box again", () -> topFragment(home) instanceof ClsCustomerTiffinBoxFragment && tile("SR20") != null);
        // Discarding from the box moves SR20 into the trash and out of the tiffin list.
        Steps.swipe(tile("SR20"), 120);
        await("SR20 in the trash", () -> trash().contains("SR20"));
        assertFalse(tiffin().contains("SR20"));
        assertEquals(null, tile("SR20"));
    }

    @Test
    public void aDetailThatDidNotLoadIgnoresRemove() {
        tiffinBox();
        // Points the static base URL at an address where the detail request fails, so the detail
        // screen stays unloaded and shows the network error.
        ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:1/api/";
        try {
            Steps.swipe(tile("SR20"), 0);
            await("coupon detail", () -> topFragment(home) instanceof ClsCouponDetailTiffinBoxFragment);
            awaitMessage(home.getString(R.string.error_occurred_validation_network));
            topFragment(home).getView().findViewById(R.id.ll_tiffin_box_remove_coupon).performClick();
            idle();
        } finally {
            // Restored in finally because the field is static, and later tests need the real
            // server even when a wait above fails.
            ClsInvokeWS.STR_BASE_URL = SERVER + "/api/";
        }
        // With the detail unloaded, remove neither leaves the screen nor takes SR20 out of the
        // tiffin box on the server.
        assertTrue(topFragment(home) instanceof ClsCouponDetailTiffinBoxFragment);
        assertTrue(tiffin().contains("SR20"));
    }

    @Test
    public void trashBinRestoresACoupon() {
        // The box's remove icon opens the trash bin, where a right-to-left swipe restores a coupon
        // to the tiffin box.
        tiffinBox().getView().findViewById(R.id.iv_removeCoupon_tiffin_box).performClick();
        idle();
        assertTrue(topFragment(home) instanceof ClsCustomerTrashCouponsFragments);
        await("trashed coupon", () -> tile("SRB-DESSERT") != null);
        Steps.swipe(tile("SRB-DESSERT"), -120);
        await("restored to the tiffin box", () -> tiffin().contains("SRB-DESSERT"));
        assertFalse(trash().contains("SRB-DESSERT"));
    }

    @Test
    public void anEmptyTiffinBoxSaysSo() {
        // This customer holds no coupons, so opening TB shows the no-coupon message.
        home = login("meera@example.com", "meera123");
        openMenu(home, "TB");
        assertEquals(home.getString(R.string.no_coupon_in_tiffin), awaitMessage());
    }

    /** The surprise coupon: a restaurant's "get coupon" offers one the customer does not
     *  hold (seed: FEST10 of Spice Route Koregaon Park); "Add to tiffin" stores it and opens the box. */
    @Test
    public void surpriseCouponGoesToTheTiffinBox() {
        home = loginCustomer();
        // The way to the surprise coupon runs through the landing dishes (more than two rows), the
        // first dish's chain of restaurants, the named restaurant's detail and then its get-coupon
        // button.
        ClsLandingFragment landing = (ClsLandingFragment) openMenu(home, "BDIT");
        ListView dishes = landing.getView().findViewById(R.id.lv_list);
        await("the landing dishes", () -> dishes.getAdapter() != null && dishes.getAdapter().getCount() > 2);
        clickRow(dishes, 0);
        await("the chain's restaurants", () -> topFragment(home) instanceof ClsLstRestAccountWiseFragment);
        ListView restos = topFragment(home).getView().findViewById(R.id.lv_list_rest);
        await("restaurant listed", () -> Steps.row(restos, R.id.tv_restName, "Spice Route Koregaon Park") >= 0);
        clickRow(restos, Steps.row(restos, R.id.tv_restName, "Spice Route Koregaon Park"));
        await("restaurant detail", () -> topFragment(home) instanceof ClsRestaurantDetailFragment);

        topFragment(home).getView().findViewById(R.id.iv_getCoupon).performClick();
        await("surprise coupon", () -> Steps.shown(home, ClsSurpriseCouponDialog.class) != null);
        ClsSurpriseCouponDialog surprise = Steps.shown(home, ClsSurpriseCouponDialog.class);
        // The dialog carries the offered coupon as a parcel under SupriseCoupon in its arguments;
        // FEST10 is one the customer does not yet hold.
        assertEquals("FEST10", ((ClsCustomerPromos) surprise.getArguments().getParcelable("SupriseCoupon")).getCouponCode());
        // Add to tiffin stores the coupon on the server and opens the box, where its tile appears.
        surprise.getView().findViewById(R.id.btn_add_to_tiffin).performClick();
        await("tiffin box opened", () -> topFragment(home) instanceof ClsCustomerTiffinBoxFragment && tile("FEST10") != null);
        assertTrue(tiffin().contains("FEST10"));
    }

    /** Check-in from a tiffin coupon: refused away from the restaurant, then, at the
     *  restaurant, the check-in screen redeems the coupon. */
    @Test
    public void couponIsRedeemedAfterCheckingInAtTheRestaurant() {
        tiffinBox();
        Steps.swipe(tile("SR20"), 0);
        await("coupon detail", () -> topFragment(home) instanceof ClsCouponDetailTiffinBoxFragment);
        View detail = topFragment(home).getView();
        await("detail loaded", () -> ((TextView) detail.findViewById(R.id.txt_tiffin_box_resto_name)).getText().length() > 0);
        // No location session exists yet, so the first check-in is refused with the out-of-area
        // message, and that dialog is dismissed before retrying.
        detail.findViewById(R.id.ll_tiffin_box_check_in).performClick();
        assertEquals("You seem not to be within the Restaurant Area. Please try later.", awaitMessage());
        ShadowDialog.getLatestDialog().dismiss();

        session().createCurrLocationSession("18.5362", "73.8940"); // the device's position, at the restaurant
        // With the session position at the restaurant, the same tap opens the check-in screen.
        detail.findViewById(R.id.ll_tiffin_box_check_in).performClick();
        await("check-in screen", () -> topFragment(home) instanceof ClsCheckInCouponDetailFragment);
        View checkIn = topFragment(home).getView();
        // Redeem is tapped only after it is enabled and the restaurant name has loaded.
        await("check-in detail loaded", () -> checkIn.findViewById(R.id.ll_checkin_redeem_coupon).isEnabled()
                && ((TextView) checkIn.findViewById(R.id.txt_coupon_resto_name)).getText().length() > 0);
        checkIn.findViewById(R.id.ll_checkin_redeem_coupon).performClick();
        // The latest dialog is the confirmation, and its positive button performs the redeem.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive_dialog).performClick();
        // Polls promo 1's raw detail for RedeemFlag 1, after which the redeem button on the
        // check-in screen must be disabled.
        await("coupon redeemed", () -> http("GET", "/api/SinglePromoDetail/GetFunPubSinglePromoDetails?IntLocCustomerId=1&IntLocPromoId=1")
                .contains("\"RedeemFlag\":1"));
        assertFalse(checkIn.findViewById(R.id.ll_checkin_redeem_coupon).isEnabled());
    }
}
