/*
 * Drives the customer online-ordering flow through the real fragments under Robolectric. It covers
 * the online-ordering home, the order-now restaurant list for a simulated GPS fix, the
 * delivery-area chooser, a restaurant's paged menu, the cart, the multi-step order review (items,
 * address, payment), tracking and order history. The private helpers chain: onlineHome feeds
 * orderNow, which feeds menu, which feeds checkout. Each helper keeps the activity in the home
 * field that topFragment calls read later. Results are checked both on screen and through api and
 * order calls that read back what the server stored. Most steps poll with await because lists and
 * dialogs fill only after the server answers.
 */
package com.sollatec.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.od.ClsODMenuPagerFrag;
import com.sollatec.myposman.online.ordering.ClsChooseDeliveryArea;
import com.sollatec.myposman.online.ordering.ClsOnlineOrderingHomeFrag;
import com.sollatec.myposman.online.ordering.ClsOrderNowFrag;
import com.sollatec.myposman.online.ordering.ClsOrderNowRestaurantSearchResultFragment;
import com.sollatec.mobikwik.JioMoneyWebViewActivity;
import com.sollatec.myposman.online.ordering.ClsOrderStatusFrag;
import com.sollatec.myposman.online.ordering.RestaurantDeliveryList;
import com.sollatec.myposman.online.ordering.ClsOnlineOrderAddAddress;
import com.sollatec.myposman.online.ordering.YourOrderDetails;
import com.sollatec.myposman.online.ServerCallActivity;
import com.sollatec.myposman.od.ClsOrderNowRestaurantMenuListItem;
import com.sollatec.myposman.od.ClsOrderNowYourOrderedDetailsFrag;
import com.sollatec.myposman.feedback.ClsDynamicViewFragment;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.payments.PaymentOptionsFragment;
import android.app.Dialog;
import com.sollatec.myposman.home.bot.adapteranditem.ClsCouponsListItem;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.booking.Browser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** Online ordering from menu DL, step by step. */
public class CustomerOnlineOrderingTest extends OrderingTest {

    private ClsRestaurantHomeActivity home;

    /** The device's GPS fix (Koregaon Park, where restaurant 1 delivers). */
    static void deviceAt(double lat, double lng) {
        // The fix carries the current time and is pushed through the shadow LocationManager, so
        // listeners and last-known-location queries in the app both see these coordinates.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
    }

    /** Home of the seed customer; DL opened once the city's online-ordering check answered. */
    private ClsOnlineOrderingHomeFrag onlineHome() {
        return onlineHome(loginCustomer());
    }

    private ClsOnlineOrderingHomeFrag onlineHome(ClsRestaurantHomeActivity shown) {
        // Stored in the field because the later helpers and assertions all call topFragment(home)
        // on it.
        home = shown;
        // The fix is set before DL opens, so the order-now list is loaded for this position.
        deviceAt(18.5362, 73.8940);
        // The menu fragment's int_is_OLOlive is read by reflection and polled until the city check
        // has set it to "1". Only then is DL opened.
        await("online ordering live", () -> "1".equals(field(menuFragment(home), "int_is_OLOlive")));
        Object f = openMenu(home, "DL");
        // The fragment itself is the assertion message, so a wrong screen reports its class.
        assertTrue(String.valueOf(f), f instanceof ClsOnlineOrderingHomeFrag);
        return (ClsOnlineOrderingHomeFrag) f;
    }

    /** Order now, and the restaurant list it loads for the device's position. */
    private ClsOrderNowFrag orderNow() {
        return orderNow(onlineHome());
    }

    private ClsOrderNowFrag orderNow(ClsOnlineOrderingHomeFrag dl) {
        dl.getView().findViewById(R.id.rplview_ordernow).performClick();
        // idle runs the pending fragment transaction, so topFragment sees the order-now screen.
        idle();
        Fragment f = topFragment(home);
        assertTrue(String.valueOf(f), f instanceof ClsOrderNowFrag);
        return (ClsOrderNowFrag) f;
    }

    @Test
    public void onlineHomeShowsAndClearsTheTrackBadge() {
        home = loginCustomer();
        ClsStoredRetoAndUserItem s = session().getCurrentActiveUSerSessionDetails();
        // The track-order count is written into the stored session before DL opens. DL reads it
        // for the badge, which must then show "2".
        s.setNotification_TarckOrder(2);
        session().createFunPubCurrentActiveUserSession(s);
        await("online ordering live", () -> "1".equals(field(menuFragment(home), "int_is_OLOlive")));
        ClsOnlineOrderingHomeFrag dl = (ClsOnlineOrderingHomeFrag) openMenu(home, "DL");
        TextView badge = dl.getView().findViewById(R.id.txt_NoticationCounter);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        dl.getView().findViewById(R.id.rplview_orderlater).performClick();
        // Order later only answers with this message and does not navigate.
        awaitMessage("Coming soon.");
        dl.getView().findViewById(R.id.rplview_ordertrack_order).performClick();
        idle();
        // Opening track order hides the badge and writes zero back into the stored session.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(0, session().getCurrentActiveUSerSessionDetails().getNotification_TarckOrder());
        assertTrue(topFragment(home) instanceof ClsOrderStatusFrag);
    }

    @Test
    public void orderNowWordsOpenOrderNow() {
        onlineHome().getView().findViewById(R.id.tv_order_now).performClick();   // the label in the middle of the button
        idle();
        assertTrue(String.valueOf(topFragment(home)), topFragment(home) instanceof ClsOrderNowFrag);
    }

    @Test
    public void restaurantsDeliveringHereAreListed() {
        ClsOrderNowFrag now = orderNow();
        ExpandableListView lv = now.getView().findViewById(R.id.expandableListView_restaurant_list);
        await("restaurant list", () -> lv.getExpandableListAdapter() != null);
        assertEquals("Koregaon Park", text(now.getView(), R.id.txt_user_orderdelivery_address));
        // "1": where this customer ordered before; "0": all that deliver here (only restaurant 1).
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
        // Group 1 holds the restaurants delivering to the fix, and only one delivers there.
        assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("Spice Route Koregaon Park", ((RestaurantDeliveryList) lv.getExpandableListAdapter().getChild(1, 0)).getRestaurantName());
    }

    @Test
    public void deliveryAreaIsChosenBySearch() {
        ClsOrderNowFrag now = orderNow();
        ExpandableListView lv = now.getView().findViewById(R.id.expandableListView_restaurant_list);
        await("restaurant list", () -> lv.getExpandableListAdapter() != null);
        // The location bar opens the delivery-area chooser on top of order now.
        now.getView().findViewById(R.id.ll_location_bar).performClick();
        idle();
        pickBaner();
        assertTrue(topFragment(home) instanceof ClsOrderNowFrag);
        assertEquals("Baner", text(now.getView(), R.id.txt_user_orderdelivery_address));
        // The list reloads for the new area. Once ready it still has two groups, and group 1 now
        // has two restaurants.
        await("list for the area", () -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 2
                && lv.getExpandableListAdapter().getChildrenCount(1) == 2);
    }

    /** In the open delivery area chooser: "Baner" searched and its one area tapped. */
    private void pickBaner() {
        Fragment area = topFragment(home);
        assertTrue(String.valueOf(area), area instanceof ClsChooseDeliveryArea);
        ((EditText) area.getView().findViewById(R.id.edt_location)).setText("Baner");
        ListView found = area.getView().findViewById(R.id.list_search);
        await("areas found", () -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        // Tapping the single match closes the chooser and returns to whichever screen opened it.
        // Order now and add-address both rely on this.
        clickRow(found, 0);
    }

    /** The customer logged in, and home opened again from the launcher, held so that it can be recreated. */
    private static ActivityController<ClsRestaurantHomeActivity> heldHome() {
        // Only the login is wanted here. A second home is built through a controller that is held,
        // so the tests can call recreate on it.
        loginCustomer();
        return Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup();
    }

    @Test
    public void homeIsRecreatedWhileTheDeliveryAreaChooserIsOpen() {
        ActivityController<ClsRestaurantHomeActivity> screen = heldHome();
        orderNow(onlineHome(screen.get())).getView().findViewById(R.id.ll_location_bar).performClick();
        idle();
        assertTrue(String.valueOf(topFragment(home)), topFragment(home) instanceof ClsChooseDeliveryArea);
        screen.recreate();      // as on a rotation: the open chooser is recreated too
        home = screen.get();
        // Passes once the recreated home shows its menu fragment again. Reaching this point
        // without an exception is the check.
        await("home shown again", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
    }

    /** Order now's first restaurant row (restaurant 1, Koregaon Park). */
    private static View firstRestaurant(ClsOrderNowFrag now) {
        ExpandableListView lv = now.getView().findViewById(R.id.expandableListView_restaurant_list);
        await("restaurant list", () -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() > 0);
        // The row view is built straight from the adapter and is clicked without being laid out in
        // the list.
        return lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv);
    }

    /** Order now, then the first restaurant: its menu. */
    private ClsODMenuPagerFrag menu() {
        firstRestaurant(orderNow()).performClick();
        idle();
        Fragment menu = topFragment(home);
        assertTrue(String.valueOf(menu), menu instanceof ClsODMenuPagerFrag);
        return (ClsODMenuPagerFrag) menu;
    }

    /** The menu-head page listing that dish, and the dish's row position in it. */
    private static ListView page(ClsODMenuPagerFrag menu, String dish, int[] pos) {
        // One-element arrays carry the results out of the lambda, since captured locals must be
        // effectively final.
        ListView[] found = {null};
        await("menu page with " + dish, () -> {
            // Each menu head is its own child page of the pager. Pages with no view or adapter yet
            // are skipped and tried again on the next poll.
            for (Fragment f : menu.getChildFragmentManager().getFragments()) {
                ListView lv = f.getView() == null ? null : f.getView().findViewById(R.id.ListView_restaurant_menulist);
                if (lv == null || lv.getAdapter() == null) continue;
                for (int i = 0; i < lv.getAdapter().getCount(); i++)
                    if (dish.equals(((ClsOrderNowRestaurantMenuListItem) lv.getAdapter().getItem(i)).getPropPubMenuItemDescription())) {
                        found[0] = lv;
                        pos[0] = i;
                        return true;
                    }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a dish's add button. */
    private static void add(ClsODMenuPagerFrag menu, String dish) {
        int[] pos = {0};
        ListView lv = page(menu, dish, pos);
        // The row view is built fresh from the adapter and its add button is clicked. For a dish
        // with extras this opens the customise dialog instead of adding directly.
        lv.getAdapter().getView(pos[0], null, lv).findViewById(R.id.img_addtocart).performClick();
        idle();
    }

    @Test
    public void turningThePhoneWhileTheMenuLoadsCrashesNothing() {
        ActivityController<ClsRestaurantHomeActivity> screen = heldHome();
        // Two rounds on the same held activity: once with the menu heads answered before
        // recreation, once with the request still pending.
        for (boolean headsCame : new boolean[] {true, false}) {
            View restaurant = firstRestaurant(orderNow(onlineHome(screen.get())));
            turnedWhileAsking(screen, held -> {
                restaurant.performClick();
                idle();
                if (headsCame) answer(held, true);                  // the heads come, each page asks for its dishes
            });
            // Recreation replaces the activity, so home is re-read from the controller before the
            // next round and the final check.
            home = screen.get();
            await("home shown again", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
        }
    }

    /** A cart of one craft beer (300, above the minimum order of 200), checked out. */
    private ClsOrderNowYourOrderedDetailsFrag checkout() {
        return checkout(menu());
    }

    private ClsOrderNowYourOrderedDetailsFrag checkout(ClsODMenuPagerFrag menu) {
        add(menu, "Craft Beer");
        menu.getView().findViewById(R.id.txt_checkout).performClick();
        Dialog summary = latestDialog();                            // a cart with extras is summed up first
        // Proceed is clicked only when the latest dialog has it. A plain cart goes straight to
        // review, and any other leftover dialog is ignored.
        if (summary != null && summary.findViewById(R.id.txt_ProceedToPayment) != null) summary.findViewById(R.id.txt_ProceedToPayment).performClick();
        await("order review", () -> topFragment(home) instanceof ClsOrderNowYourOrderedDetailsFrag);
        return (ClsOrderNowYourOrderedDetailsFrag) topFragment(home);
    }

    private static ExpandableListView steps(Fragment review) {
        return review.getView().findViewById(R.id.expandableListView_yourordered_details);
    }

    /** A view of the review's step as the list shows it (the step open). */
    private static <V extends View> V shown(Fragment review, int id) {
        View[] v = {null};
        // The assignment inside the condition keeps the last lookup. isShown needs every ancestor
        // visible, so it waits until the step's group is expanded.
        await("review step view", () -> (v[0] = steps(review).findViewById(id)) != null && v[0].isShown());
        // The cast is unchecked, and the caller chooses V through the variable it assigns to.
        @SuppressWarnings("unchecked") V found = (V) v[0];
        return found;
    }

    /** Items step, then the address step with the given address (radio position) picked. */
    private static void pickAddress(Fragment review, int index) {
        // iv_right is the review's Next arrow. Here it moves from the items step to the address
        // step.
        review.getView().findViewById(R.id.iv_right).performClick();
        await("address " + index, () -> {
            RadioGroup rg = steps(review).findViewById(R.id.rg_address);
            // Radio ids start at 1, so the address at index 0 is the radio with id 1. The wait
            // ends once that radio exists and the group is visible.
            return rg != null && rg.isShown() && rg.findViewById(index + 1) != null;
        });
        ((RadioGroup) steps(review).findViewById(R.id.rg_address)).findViewById(index + 1).performClick();
        idle();
    }

    /** Address step on to the payment step (after the delivery check); its cash-on-delivery
     *  option as shown. */
    private static View payment(Fragment review) {
        review.getView().findViewById(R.id.iv_right).performClick();
        // Group 2 is the third step, payment. The address step moves on only after its delivery
        // check answers.
        await("payment step", () -> steps(review).isGroupExpanded(2));
        return shown(review, R.id.txt_cashondelivery);
    }

    /** The seed address, cash on delivery, Next, and the confirmation's Yes; returns the question it asked. */
    private static String confirmCashOnDelivery(Fragment review) {
        pickAddress(review, 0);
        payment(review).performClick();
        // Next, with cash on delivery chosen, asks for confirmation before placing the order.
        review.getView().findViewById(R.id.iv_right).performClick();
        await("confirmation", () -> latestDialog() != null && latestDialog().findViewById(R.id.btn_positive_dialog) != null);
        Dialog confirm = latestDialog();
        // The question is read before Yes is tapped, while the confirmation dialog is still the
        // latest one.
        String asked = text(confirm.getWindow().getDecorView(), R.id.tv_msgDialog);
        confirm.findViewById(R.id.btn_positive_dialog).performClick();
        return asked;
    }

    @Test
    public void restaurantFoundBySearchTakesAnOrder() throws Exception {
        ClsOrderNowFrag now = orderNow();
        ExpandableListView lv = now.getView().findViewById(R.id.expandableListView_restaurant_list);
        await("restaurant list", () -> lv.getExpandableListAdapter() != null);
        SearchView search = now.getView().findViewById(R.id.searchView_restaurant);
        search.setQuery("Spice Route Koregaon", false);
        await("suggestions", () -> search.getSuggestionsAdapter() != null && search.getSuggestionsAdapter().getCount() == 1);
        // Tapping the single suggestion opens the search-results fragment instead of filtering
        // order now.
        search.getSuggestionsAdapter().getView(0, null, search).performClick();
        await("search results", () -> topFragment(home) instanceof ClsOrderNowRestaurantSearchResultFragment);
        ListView found = topFragment(home).getView().findViewById(R.id.lv_Restaurant_searchResult);
        clickRow(found, 0);
        await("menu", () -> topFragment(home) instanceof ClsODMenuPagerFrag);
        confirmCashOnDelivery(checkout((ClsODMenuPagerFrag) topFragment(home)));
        // 7002 is the number the server gives the next order; the seed customer's earlier order is
        // 7001.
        awaitMessage("Your order no is 7002");
        // order reads the stored order back from the server, so the restaurant and payment mode
        // checked are the ones saved.
        assertEquals("Spice Route Koregaon Park", order("1", "7002").getString("RestaurantName"));
        assertEquals("COD", order("1", "7002").getString("PaymentMode"));
    }

    @Test
    public void tappingTheFooterUnderSearchResultsKeepsThem() {
        SearchView search = orderNow().getView().findViewById(R.id.searchView_restaurant);
        search.setQuery("Spice Route Koregaon", false);
        await("suggestions", () -> search.getSuggestionsAdapter() != null && search.getSuggestionsAdapter().getCount() > 0);
        search.getSuggestionsAdapter().getView(0, null, search).performClick();
        await("search results", () -> topFragment(home) instanceof ClsOrderNowRestaurantSearchResultFragment);
        Fragment results = topFragment(home);
        ListView found = results.getView().findViewById(R.id.lv_Restaurant_searchResult);
        clickRow(found, found.getCount() - 1);                      // the footer row under the one result
        // The same fragment instance must still be on top: the footer tap neither navigates nor
        // replaces the results.
        assertTrue(topFragment(home) == results);
    }

    /** Adds Butter Chicken (350), a dish with extras: its customise dialog, with "Extra butter" (30) ticked. */
    private static Dialog withExtra(ClsODMenuPagerFrag menu) {
        add(menu, "Butter Chicken");
        await("customise dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.tbl_customizelist) != null);
        Dialog custom = latestDialog();
        TableLayout extras = custom.findViewById(R.id.tbl_customizelist);
        await("extras", () -> extras.getChildCount() > 0);
        extras.getChildAt(extras.getChildCount() - 1).performClick();   // "Extra butter", 30
        return custom;
    }

    @Test
    public void menuIsBrowsedAndTheCartBuilt() {
        ClsODMenuPagerFrag menu = menu();
        add(menu, "Craft Beer");
        Dialog custom = withExtra(menu);
        assertEquals("380", text(custom.getWindow().getDecorView(), R.id.lbl_totalprice_amt));   // restaurant 1: no decimals
        custom.findViewById(R.id.txt_AddtoCart).performClick();
        idle();
        // Two items: one beer plus one customised chicken. The cart price is 300 + 380 = 680.
        assertEquals("2", text(menu.getView(), R.id.txt_cart));
        assertEquals("680", text(menu.getView(), R.id.txt_price));
    }

    @Test
    public void reviewAppliesACouponAndOffersThePaymentModes() {
        ClsOrderNowYourOrderedDetailsFrag review = checkout();
        // 300 + 5% tax 15 + delivery 30 (under 500)
        assertEquals("Pay Only : \u20b9 345.00", text(review.getView(), R.id.txt_payonly));
        Button coupons = shown(review, R.id.btn_coupons);
        coupons.performClick();
        android.app.Dialog list = latestDialog();
        ListView lv = list.findViewById(R.id.lv_coupons);
        await("coupons", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // The coupon is found by its promo code rather than by position, so the row order returned
        // by the server does not matter.
        int sr20 = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if ("P20".equals(((ClsCouponsListItem) lv.getAdapter().getItem(i)).getPOSPromoCode())) sr20 = i;
        assertTrue("coupon SR20 offered", sr20 >= 0);
        clickRow(lv, sr20);
        list.findViewById(R.id.btn_apply).performClick();
        // 20% off 300 = 240, tax 12, delivery 30
        await("discounted total", () -> text(review.getView(), R.id.txt_payonly).equals("Pay Only : \u20b9 282.00"));
        pickAddress(review, 0);
        // The parent of the cash-on-delivery option holds all the payment options. With a coupon
        // applied, the wallet and card options must still be offered.
        View pay = (View) payment(review).getParent();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.txt__discowallet).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.txt__credit_card).getVisibility());
    }

    /** The review's address step, and its "Add address" screen. */
    private Fragment addAddress(Fragment review) {
        review.getView().findViewById(R.id.iv_right).performClick();
        // ll_address is tapped once the address step is shown. It opens the add-address screen on
        // top of the review.
        shown(review, R.id.ll_address).performClick();
        idle();
        Fragment add = topFragment(home);
        assertTrue(String.valueOf(add), add instanceof ClsOnlineOrderAddAddress);
        return add;
    }

    @Test
    public void newAddressIsSavedInTheDeliveryAreaPicked() throws Exception {
        ClsOrderNowYourOrderedDetailsFrag review = checkout();
        Fragment add = addAddress(review);
        add.getView().findViewById(R.id.ll_getDeliveryarea).performClick();
        idle();
        pickBaner();
        // After an area is picked, the chooser returns to the add-address screen, not to order
        // now.
        assertTrue(topFragment(home) == add);
        assertEquals("Baner", text(add.getView(), R.id.txt_currentDeliveryarea));
        ((EditText) add.getView().findViewById(R.id.edt_Complete_address)).setText("12 Baner Road");
        add.getView().findViewById(R.id.tv_save_address).performClick();
        await("back on the review", () -> topFragment(home) == review);
        // Index 0 is the address just saved. The next test shows the new address comes before the
        // seed address.
        org.json.JSONObject saved = new org.json.JSONArray(api("GET", "HdAddressList/FunPubGetHDAddressList", "IntLocCustomerId", "1")).getJSONObject(0);
        assertEquals("12 Baner Road", saved.getString("FlatNo_HouseNo"));
        assertEquals("Baner", saved.getString("DeliveryArea"));
    }

    @Test
    public void newDeliveryAddressIsSavedAndOffered() throws Exception {
        ClsOrderNowYourOrderedDetailsFrag review = checkout();
        Fragment add = addAddress(review);
        ((EditText) add.getView().findViewById(R.id.edt_company_name)).setText("Acme");
        ((EditText) add.getView().findViewById(R.id.edt_Complete_address)).setText("4th floor, Tower B");
        add.getView().findViewById(R.id.tv_save_address).performClick();
        await("back on the review", () -> topFragment(home) == review);
        org.json.JSONArray saved = new org.json.JSONArray(api("GET", "HdAddressList/FunPubGetHDAddressList", "IntLocCustomerId", "1"));
        assertEquals(2, saved.length());
        assertEquals("4th floor, Tower B", saved.getJSONObject(0).getString("FlatNo_HouseNo"));
        assertEquals("Koregaon Park", saved.getJSONObject(0).getString("DeliveryArea"));   // the area's name, as the address book shows it
        await("both addresses offered", () -> {
            RadioGroup rg = steps(review).findViewById(R.id.rg_address);
            // A radio with id 2 exists only once the saved address has been offered alongside the
            // seed one.
            return rg != null && rg.findViewById(2) != null;
        });
        RadioGroup radios = steps(review).findViewById(R.id.rg_address);
        // Radio id 1 is the new address, shown as its company name and address joined by a space.
        assertEquals("Acme 4th floor, Tower B", ((RadioButton) radios.findViewById(1)).getText().toString());
    }

    @Test
    public void orderIsPlacedCashOnDelivery() throws Exception {
        assertEquals("Do you want to confirm the order as a cash on delivery payment?", confirmCashOnDelivery(checkout()));
        awaitMessage("Yay! Your order has been successfully placed.\nYour order no is 7002");
        org.json.JSONObject placed = order("1", "7002");
        assertEquals("Order Placed", placed.getString("OrderStatus"));
        // 300 + tax 15 + delivery 30 = 345, with no coupon; the server stores it with one decimal.
        assertEquals("345.0", placed.getString("TotalAmount"));
        assertEquals("COD", placed.getString("PaymentMode"));
        latestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        idle();
        // OK on the success dialog returns to the online-ordering home.
        assertTrue(topFragment(home) instanceof ClsOnlineOrderingHomeFrag);
    }

    @Test
    @Config(shadows = Browser.class)
    public void orderIsPaidOnlineAndStoredWithItsPayment() throws Exception {
        ClsOrderNowYourOrderedDetailsFrag review = checkout();
        pickAddress(review, 0);
        ((View) payment(review).getParent()).findViewById(R.id.txt__credit_card).performClick();
        review.getView().findViewById(R.id.iv_right).performClick();
        await("payment options", () -> topFragment(home) instanceof PaymentOptionsFragment);
        PaymentOptionsFragment options = (PaymentOptionsFragment) topFragment(home);
        // Still only one tracked order: reaching the payment options has not stored a new order
        // yet.
        assertEquals(1, new org.json.JSONArray(api("GET", "HDTrackOrder/FunPubGetHDOrderStatus", "IntLocCustomerId", "1")).length());
        GridView gateways = options.getView().findViewById(R.id.grid_pg);
        await("gateways", () -> gateways.getAdapter() != null && gateways.getAdapter().getCount() == 2);
        clickRow(gateways, 1);                                          // JioMoney
        Intent[] page = {null};
        // Started intents are consumed until one targets the gateway's web-view activity, so any
        // other intent started first is skipped.
        await("gateway page", () -> (page[0] = shadowOf(home).getNextStartedActivity()) != null && page[0].getComponent() != null
                && page[0].getComponent().getClassName().equals(JioMoneyWebViewActivity.class.getName()));
        // The app's own payment id, passed to the gateway page as the "orderid" extra.
        String paymentId = page[0].getStringExtra("orderid");
        // Marks that payment as paid on the test server before the page finishes, so the app's
        // check afterwards finds it paid.
        http("POST", "/test/pay?orderid=" + paymentId);
        Browser.finishJioMoney(page[0]);
        awaitMessage("Your order no is 7002");
        org.json.JSONObject placed = order("1", "7002");
        assertEquals("JM", placed.getString("PaymentMode"));
        // The stored transaction id is the mode code followed by the app's payment id.
        assertEquals("JM" + paymentId, placed.getString("TransactionId"));
        assertEquals("Paid", placed.getString("PaymentStatus"));
        assertEquals("345.0", placed.getString("TotalAmount"));
    }

    @Test
    public void orderIsTrackedWithItsStatus() {
        // A delivery order is placed through the helper, and its id is returned for the status
        // change and the row check.
        String id = placeDeliveryOrder("1");
        // Moves the order to status 0 on the server, which the tracking list shows as In-Progress.
        api("GET", "HDAcceptRejectOrder/FunPubAcceptRejectHDOrder", "intLocOrderId", id, "IntLocOrderStatus", "0");
        onlineHome().getView().findViewById(R.id.rplview_ordertrack_order).performClick();
        idle();
        Fragment track = topFragment(home);
        assertTrue(track instanceof ClsOrderStatusFrag);
        ListView lv = track.getView().findViewById(R.id.listView_order_status);
        // Two tracked orders: the seed order and the one just placed.
        await("tracked orders", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // Row 0 is the newest, so it is the order just placed.
        View newest = lv.getAdapter().getView(0, null, lv);
        assertTrue(text(newest, R.id.txt_orderno), text(newest, R.id.txt_orderno).contains(id));
        assertEquals("Delivery Status: In-Progress", text(newest, R.id.txt_delivery_status));
    }

    @Test
    public void placedOrderIsShownWithItsBill() {
        ClsODMenuPagerFrag menu = menu();
        withExtra(menu).findViewById(R.id.txt_AddtoCart).performClick();
        idle();
        confirmCashOnDelivery(checkout(menu));                      // and a craft beer, 300
        awaitMessage("Your order no is 7002");
        latestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        idle();
        topFragment(home).getView().findViewById(R.id.rplview_yourorder).performClick();
        idle();
        Fragment orders = topFragment(home);
        assertTrue(orders instanceof com.sollatec.myposman.online.ordering.ClsYourOrdersFrag);
        ExpandableListView lv = orders.getView().findViewById(R.id.expandableListView_your_orders);
        await("order history", () -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(0));     // today: order 7002
        assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(2));     // past: order 7001
        View row = lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv);
        // performItemClick on an expandable list takes the flat position counting group headers,
        // so it is derived from the packed child position.
        int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        lv.performItemClick(row, flat, 0);
        idle();
        Fragment details = topFragment(home);
        assertTrue(String.valueOf(details), details instanceof YourOrderDetails);
        TableLayout bill = details.getView().findViewById(R.id.billtable);
        await("bill", () -> allText(bill).contains("Sub Total"));
        // Bill cells are compared as allText joins them. The chicken line is followed by its
        // extra, and the sub total is 350 + 30 + 300 = 680.00.
        assertTrue(allText(bill), allText(bill).contains("Butter Chicken|1|350.0|Extra butter||30.0|") && allText(bill).contains("Sub Total||680.00|"));
    }

    @Test
    public void feedbackIsGivenFromTheTrackedOrder() {
        onlineHome().getView().findViewById(R.id.rplview_ordertrack_order).performClick();
        idle();
        ListView lv = topFragment(home).getView().findViewById(R.id.listView_order_status);
        // Only the seed order is tracked, so row 0 is that order.
        await("tracked orders", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_feedBack).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("ClsDynamicViewFragment") instanceof ClsDynamicViewFragment);
        // Opening feedback stores the tracked order's restaurant code and name in the session for
        // the feedback screen.
        assertEquals("1", session().getDetails("restCodeSS"));
        assertEquals("Spice Route Koregaon Park", session().getDetails(SessionManager.RESTO_NAME_SS));
    }

    @Test
    public void serverMessagePushIsShownAndClosed() {
        home = loginCustomer();
        // Extras shaped like a push notification. PayBill "CALLSERVER" makes home start the
        // server-message screen with strmsg.
        android.content.Intent push = new android.content.Intent(home, ClsRestaurantHomeActivity.class)
                .putExtra("FromNotification", "YES").putExtra("PayBill", "CALLSERVER").putExtra("strcustid", "1")
                .putExtra("strmsg", "Your table's bill is ready").putExtra("strorderid", "7001")
                .putExtra("strbillno", "").putExtra("strdate", "");
        ClsRestaurantHomeActivity pushed = org.robolectric.Robolectric.buildActivity(ClsRestaurantHomeActivity.class, push).setup().get();
        // peek leaves the intent in place, so startNext can then launch it.
        await("server message screen", () -> shadowOf(pushed).peekNextStartedActivity() != null);
        ServerCallActivity msg = startNext(pushed, ServerCallActivity.class);
        assertEquals("Your table's bill is ready", text(msg.getWindow().getDecorView(), R.id.txt_callservermsg));
        msg.findViewById(R.id.btn_ok).performClick();
        // OK finishes the message screen.
        assertTrue(msg.isFinishing());
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void reviewingTheCartPlacesNoOrder() throws Exception {
        checkout();
        settle(1500);
        // After a pause long enough for any late call, there is still just the seed order:
        // reviewing the cart stores nothing.
        assertEquals(1, new org.json.JSONArray(api("GET", "HDTrackOrder/FunPubGetHDOrderStatus", "IntLocCustomerId", "1")).length());
    }

    @Test
    public void checkoutBelowTheMinimumOrderIsRefused() {
        ClsODMenuPagerFrag menu = menu();
        add(menu, "Mango Lassi");                                   // 120, minimum 200
        menu.getView().findViewById(R.id.txt_checkout).performClick();
        awaitMessage("Please add more items to your cart. Min Order amount is \u20b9 200");
        // The refusal leaves the menu on top, so the customer stays there to add more.
        assertTrue(topFragment(home) instanceof ClsODMenuPagerFrag);
    }
}
