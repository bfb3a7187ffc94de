/*
 * Tests for ordering drinks from the live ticker, driven through the restaurant home activity.
 * ticker() logs in as the owner, closes the restaurant picker, stores a current location in the
 * session and opens menu TO. tapDrink then adds drinks by clicking child rows of the ticker's
 * expandable list. confirmAtTable goes through checkout, the cart's Proceed, the review's Confirm,
 * the table pick and the yes dialog. It reads the home field that ticker() sets, so ticker() must
 * run first.
 */
package com.sollatec.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.ticker.customer.Ticker.Frags.ClsLandingTickerFragment;
import com.sollatec.myposman.ticker.customer.Ticker.Frags.ClsOrderReviewFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Ordering drinks on the live price
 *  ticker of the diner's restaurant (menu TO) and placing the order for a table. The ticker is
 *  that of the restaurant the logged-in user is linked to (the seed owner, in his personal grid). */
public class CustomerTickerTest extends OrderingTest {

    /**
     * Set by ticker() and read by confirmAtTable to find the top fragment; it is null until
     * ticker() has run.
     */
    private ClsRestaurantHomeActivity home;

    /** The staff user in his personal grid (the restaurant picker left with Back), at the
     *  restaurant (the position the app keeps), on the ticker. */
    private ClsLandingTickerFragment ticker(double lat, double lng) {
        home = login(OWNER_MOBILE, OWNER_PW);
        // The picker only appears once login has finished, so it is awaited before its footer is
        // clicked; idle() then lets the dismissal settle before the session is touched.
        await("restaurant picker", () -> shownDialogWith(R.id.lv_listchangeRestaurants) != null);
        shownDialogWith(R.id.lv_listchangeRestaurants).findViewById(R.id.dialog_footer).performClick();
        idle();
        // The location goes into the session before the menu opens, so the later order check reads
        // these coordinates; each test passes its own pair to land inside or outside the
        // restaurant's range.
        session().createCurrLocationSession(String.valueOf(lat), String.valueOf(lng));
        Object f = openMenu(home, "TO");
        // The message shows what opened instead when menu TO does not give the ticker fragment.
        assertTrue(String.valueOf(f), f instanceof ClsLandingTickerFragment);
        return (ClsLandingTickerFragment) f;
    }

    /** Taps a drink of the ticker list (adds one to the cart). */
    private static void tapDrink(ClsLandingTickerFragment t, String name) {
        ExpandableListView list = t.getView().findViewById(R.id.my_list);
        // The adapter is filled only after the ticker loads, so at least one group must exist
        // before the rows are scanned.
        await("ticker items", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++)
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // With a null convertView the adapter inflates a fresh row just to read its label;
                // that detached row is also the view passed to the click.
                View row = a.getChildView(g, c, false, null, list);
                if (name.equals(((TextView) row.findViewById(R.id.txt_sub_type)).getText().toString())) {
                    // performItemClick needs a flat index, so the packed child position is
                    // converted; for example, group 1 child 0 comes after every visible row of
                    // group 0.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(row, flat, a.getChildId(g, c));
                    idle();
                    return;
                }
            }
        // Reached only when no child of any group carries the name.
        throw new AssertionError(name + " not on the ticker");
    }

    /** Checkout, the cart window's Proceed, the review; Confirm picks a table (table "2"). */
    private Fragment confirmAtTable(ClsLandingTickerFragment t) {
        t.getView().findViewById(R.id.txt_checkout).performClick();
        await("cart window", () -> shownDialogWith(R.id.txt_proceed) != null);
        // The dialog is looked up again so the click hits the currently shown cart window.
        shownDialogWith(R.id.txt_proceed).findViewById(R.id.txt_proceed).performClick();
        idle();
        Fragment review = topFragment(home);
        assertTrue(String.valueOf(review), review instanceof ClsOrderReviewFragment);
        review.getView().findViewById(R.id.btn_confirm).performClick();
        // Both the table dialog and its adapter must exist before rows can be counted.
        await("tables", () -> shownDialogWith(R.id.rv_tableno) != null
                && ((RecyclerView) shownDialogWith(R.id.rv_tableno).findViewById(R.id.rv_tableno)).getAdapter() != null);
        RecyclerView tables = shownDialogWith(R.id.rv_tableno).findViewById(R.id.rv_tableno);
        // Exactly three tables must be listed; row index 1 is the second of them.
        awaitRows(tables, 3);
        row(tables, 1).findViewById(R.id.ll_selecttable).performClick();
        idle();
        Dialog confirm = shownDialogWith(R.id.btn_yes);
        confirm.findViewById(R.id.btn_yes).performClick();
        // The review fragment is returned, but the tests here ignore it.
        return review;
    }

    @Test
    public void drinksAreOrderedForATableFromTheTicker() throws Exception {
        ClsLandingTickerFragment t = ticker(18.5362, 73.8940);
        tapDrink(t, "Craft Beer");
        tapDrink(t, "Craft Beer");
        // Two taps on the same drink raise the cart badge to 2, not two separate entries.
        assertEquals("2", ((TextView) t.getView().findViewById(R.id.tv_cart)).getText().toString());
        confirmAtTable(t);
        awaitMessage("Yay! Your order has been successfully placed.\nYour order no is TO7002");
        // The endpoint answers with a JSON array; the regex strips its outer brackets so that,
        // with this single order, the body parses as one object.
        JSONObject order = new JSONObject(api("GET", "HDGetMerchantOrderDetails/FunPubGetMerchantorderDetails",
                "IntLocRestaurantId", "1", "IntLocListFor", "0", "IntLocFilterType", "1", "IntLocIsDineIn", "1")
                .replaceAll("^\\[|\\]$", ""));
        assertEquals("TO7002", order.getString("BillNo"));
        // The total for the two Craft Beers placed above.
        assertEquals("600.0", order.getString("TotalAmount"));
    }

    // ---- the rules the job rests on ----

    @Test
    public void anOrderAwayFromTheRestaurantIsRefused() {
        ClsLandingTickerFragment t = ticker(18.5204, 73.8567);     // 4 km away
        tapDrink(t, "Mango Lassi");
        // The whole checkout runs before the refusal, so the distance rule is enforced at the
        // final confirmation and not when the ticker opens.
        confirmAtTable(t);
        awaitMessage("You have to be in the restaurant to place the order.");
    }

    @Test
    public void checkoutOfAnEmptyCartSaysSo() {
        // Inside range, so the only failing rule is that nothing was tapped before checkout.
        ClsLandingTickerFragment t = ticker(18.5362, 73.8940);
        t.getView().findViewById(R.id.txt_checkout).performClick();
        awaitMessage("Cart is empty");
    }
}
