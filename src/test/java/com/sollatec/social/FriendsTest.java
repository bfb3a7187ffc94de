/*
 * Exercises the friends board from menu FRND and the city's food marshals from menu FM for the
 * logged-in customer. The board helper opens the board and checks its starting counts: one friend,
 * one received request and none sent. The request tests then change these counts. counts reads the
 * same numbers from the service, so each change is checked both on screen and on the server. The
 * slow-network test only requires that a search reply arriving after home is destroyed throws
 * nothing.
 */
package com.sollatec.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.sollatec.friends.ClsFriendBoardFragment;
import com.sollatec.friends.ClsFriendRequestReceiveListFragment;
import com.sollatec.friends.ClsFriendSearchFilterFragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.home.ClsCheckInFriendsDetails;
import com.sollatec.myposman.home.ClsCityFoodMarshalList;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The friends board (menu FRND) and the food marshals in the city (menu FM). */
public class FriendsTest extends AppTest {

    /**
     * Waits on the friend count because the board fills in after its service call; the other two
     * counts are read once it shows 1.
     */
    private ClsFriendBoardFragment board(ClsRestaurantHomeActivity home) {
        ClsFriendBoardFragment board = (ClsFriendBoardFragment) openMenu(home, "FRND");
        TextView friends = board.getView().findViewById(R.id.txt_myfriend_count);
        await("board counts", () -> friends.getText().toString().equals("1"));
        assertEquals("1", ((TextView) board.getView().findViewById(R.id.txt_receive_request_count)).getText().toString());
        assertEquals("0", ((TextView) board.getView().findViewById(R.id.txt_request_sent_count)).getText().toString());
        return board;
    }

    /**
     * Server-side counts for customer 1, returned as one string that the tests search with
     * contains.
     */
    private static String counts() {
        return http("GET", "/api/CountOfFriends/FunPubCountOfFriends?IntLocCustomerId=1");
    }

    @Test
    public void acceptingAReceivedRequestMakesAFriend() {
        ClsRestaurantHomeActivity home = loginCustomer();
        board(home).getView().findViewById(R.id.ll_friend_request_receive).performClick();
        idle();
        ClsFriendRequestReceiveListFragment received = (ClsFriendRequestReceiveListFragment) topFragment(home);
        ListView list = received.getView().findViewById(R.id.listViewFriendRequest);
        await("request from Kabir", () -> Steps.row(list, R.id.txt_friend_request_name, "Kabir Das") == 0);
        // The accept control is clicked on a row view freshly built by the adapter for position 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_friend_request_accept).performClick();
        TextView header = received.getView().findViewById(R.id.txt_header_data_received);
        await("accept confirmed", () -> header.getText().toString().equals("0 Friend Request"));
        // Accepting moves the request into friends: 1 friend becomes 2, and 1 received request
        // becomes 0.
        assertTrue(counts(), counts().contains("\"CountOfFriends\":\"2\"") && counts().contains("\"RecieveRequestedFriends\":\"0\""));
    }

    @Test
    public void tappingAReceivedRequestOpensTheSendersDetails() {
        ClsRestaurantHomeActivity home = loginCustomer();
        board(home).getView().findViewById(R.id.ll_friend_request_receive).performClick();
        idle();
        ListView list = topFragment(home).getView().findViewById(R.id.listViewFriendRequest);
        await("request from Kabir", () -> Steps.row(list, R.id.txt_friend_request_name, "Kabir Das") == 0);
        clickRow(list, 0);
        // The details screen is identified both by its class and by the sender's name it shows.
        await("Kabir's details", () -> topFragment(home) instanceof ClsCheckInFriendsDetails
                && "Kabir Das".equals(text(topFragment(home), R.id.txt_checkin_foodmarshal_name_friend)));
    }

    @Test
    public void findFriendsSendsARequestOnceOnly() {
        ClsRestaurantHomeActivity home = loginCustomer();
        board(home).getView().findViewById(R.id.ll_make_friend).performClick();
        idle();
        ClsFriendSearchFilterFragment find = (ClsFriendSearchFilterFragment) topFragment(home);
        ListView list = find.getView().findViewById(R.id.listViewSearchFriends);
        SearchView box = find.getView().findViewById(R.id.sv_friend);
        // Passing false fills the query without submitting it, so only the suggestions load; the
        // button below runs the search itself.
        box.setQuery("Ravi", false);
        await("the person suggested", () -> box.getSuggestionsAdapter() != null && box.getSuggestionsAdapter().getCount() == 1);
        // The suggestion row is built with a null parent only to read its name.
        assertEquals("Ravi Kumar", text(box.getSuggestionsAdapter().getView(0, null, null), R.id.txtName));
        find.getView().findViewById(R.id.btn_search_friend).performClick();
        await("search result", () -> Steps.row(list, R.id.txt_friend_name, "Ravi Kumar") >= 0);
        View row = list.getAdapter().getView(Steps.row(list, R.id.txt_friend_name, "Ravi Kumar"), null, list);
        row.findViewById(R.id.ll_friend_add).performClick();
        // The label is read from the same row view that was clicked.
        TextView label = row.findViewById(R.id.txt_make_friend);
        await("request sent", () -> label.getText().toString().equals("Request Sent"));
        // The sent count goes from 0 to 1.
        assertTrue(counts(), counts().contains("\"SentRequestFriends\":\"1\""));

        // A second tap: the server refuses, the app says so.
        row.findViewById(R.id.ll_friend_add).performClick();
        // The refusal leaves the sent count at 1, so no duplicate request is stored.
        assertEquals(home.getString(R.string.friend_already_request_sent), awaitMessage());
        assertTrue(counts().contains("\"SentRequestFriends\":\"1\""));
    }

    /** The customer searches people on a slow network and leaves the app; Android destroys home
     *  and its windows (the wait dialog among them) before the reply comes. */
    @Test
    public void searchAnsweredAfterHomeIsGone() throws Exception {
        ClsRestaurantHomeActivity home = loginCustomer();
        board(home).getView().findViewById(R.id.ll_make_friend).performClick();
        idle();
        ClsFriendSearchFilterFragment find = (ClsFriendSearchFilterFragment) topFragment(home);
        ((SearchView) find.getView().findViewById(R.id.sv_friend)).setQuery("Ravi", false);
        // Gives the typed query time to settle before the slow network is switched on.
        settle(500);
        Steps.onSlowNetwork(() -> {
            find.getView().findViewById(R.id.btn_search_friend).performClick();
            assertTrue("wait dialog", ShadowDialog.getLatestDialog().isShowing());
            Steps.destroyedByAndroid(home);
        });
        // No assertion follows: the test fails only if handling the late reply throws.
        settle(1000); // the slow network's late answer reaches the search
    }

    @Test
    public void foodMarshalsListedAndUnfollowed() {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsCityFoodMarshalList marshals = (ClsCityFoodMarshalList) openMenu(home, "FM");
        ListView list = marshals.getView().findViewById(R.id.lst_foodmarshal_list);
        await("food marshals of Pune", () -> Steps.row(list, R.id.txt_checkin_foodmarshal_name, "Meera Shah") >= 0);
        // The city lists exactly one marshal, so row 0 is the one found above.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView follow = row.findViewById(R.id.txt_checkin_foodmarshal_follow);
        assertEquals("Unfollow", follow.getText().toString());
        row.findViewById(R.id.ll_checkin_resta_recommand_rank).performClick();
        // The label flips at once, before any server reply; the stored IsFollows 0 is awaited
        // afterwards.
        assertEquals("Follow", follow.getText().toString());
        await("unfollow stored", () -> http("GET", "/api/FMUsersDetails/FunPubFMUsersDetails?IntLocCustomerId=1&StrLocCityName=Pune")
                .contains("\"IsFollows\":0"));
    }
}
