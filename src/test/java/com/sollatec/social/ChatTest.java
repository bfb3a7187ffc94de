package com.sollatec.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sollatec.chat.ChatItem;
import com.sollatec.chat.ClsChatActivity;
import com.sollatec.chat.ClsCustomerChatRoomFragment;
import com.sollatec.chat.ClsCustomerSearchRestaurant;
import com.sollatec.chat.ClsCustomerTabFragment;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.webservice.ClsSplashScreenActivity;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.restaurant.ClsRestoChatRoomFragment;
import com.sollatec.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Chat with a restaurant, the chat rooms (menu RC) and the restaurant's chat room. */
public class ChatTest extends AppTest {

    @Test
    public void customerChatsWithARestaurantFoundInChatRooms() {
        ClsRestaurantHomeActivity home = loginCustomer();
        Intent open = chatWithSpiceRoute(home);
        ActivityController<ClsChatActivity> chatScreen = Robolectric.buildActivity(ClsChatActivity.class, open).setup();
        ClsChatActivity chat = chatScreen.get();
        ((TextView) chat.findViewById(R.id.textNewChat)).setText("Is a table free at 8?");
        chat.findViewById(R.id.buttonAddChat).performClick();
        await("message stored in the ChatItem table",
                () -> http("GET", "/mobile/tables/ChatItem").contains("Is a table free at 8?"));
        String rows = http("GET", "/mobile/tables/ChatItem");
        assertTrue(rows, rows.contains("\"fromid\":\"1\"") && rows.contains("\"to\":\"1\""));
        ListView sent = chat.findViewById(R.id.listViewChat);
        assertEquals(1, sent.getAdapter().getCount());
        chatScreen.pause().stop().destroy();

        // Reopened, the conversation reads its history back; the chat room lists it.
        ActivityController<ClsChatActivity> againScreen = Robolectric.buildActivity(ClsChatActivity.class, open).setup();
        ListView history = againScreen.get().findViewById(R.id.listViewChat);
        await("history read back", () -> history.getAdapter().getCount() == 2);
        assertEquals("Today", ((ChatItem) history.getAdapter().getItem(0)).getText());
        assertEquals("Is a table free at 8?", ((ChatItem) history.getAdapter().getItem(1)).getText());

        againScreen.pause().stop().destroy();
        home.onBackPressed();
        idle();
        ClsCustomerTabFragment tabs2 = (ClsCustomerTabFragment) openMenu(home, "RC");
        ClsCustomerChatRoomFragment rooms = Steps.child(tabs2, ClsCustomerChatRoomFragment.class);
        ListView list = rooms.getView().findViewById(R.id.listViewChatRoom);
        await("chat room row", () -> Steps.row(list, R.id.txt_chat_last_messsage, "Is a table free at 8?") >= 0);
        TextView name = list.getAdapter().getView(Steps.row(list, R.id.txt_chat_last_messsage, "Is a table free at 8?"), null, list)
                .findViewById(R.id.txt_chatroom_resto_name);
        assertEquals("Spice Route Koregaon Park", name.getText().toString());

        // The customer blocks the restaurant; Send then says that the customer blocked the chat.
        ActivityController<ClsChatActivity> blockingScreen = Robolectric.buildActivity(ClsChatActivity.class, open).setup();
        ClsChatActivity blocking = blockingScreen.get();
        await("block state read", () -> !"".equals(field(blocking, "strFromUserName")));
        assertTrue("an unblocked chat lets the user open its menu", blocking.findViewById(R.id.buttonshare).isEnabled());
        blocking.findViewById(R.id.buttonshare).performClick();
        ((View) field(blocking, "llBlockChat")).performClick();
        await("block stored", () -> "1".equals(field(blocking, "strUserBlockFlag")));
        blocking.findViewById(R.id.buttonAddChat).performClick();
        assertEquals("You have blocked this restaurant.", awaitMessage());
        blockingScreen.pause().stop().destroy();
    }

    /** The restaurant's chat room (menu ORC): the customer's message arrives as the push the
     *  hub delivers (its template fields), the room lists it, and the owner's answer is stored; the owner
     *  blocks and unblocks the customer through the chat's "+" menu, and her next message is stored. */
    @Test
    public void restaurantAnswersACustomerFromItsChatRoom() {
        ClsRestaurantHomeActivity home = loginOwner("1");
        ClsRestoChatRoomFragment room = (ClsRestoChatRoomFragment) openMenu(home, "ORC");
        // The customer's device stores the message; the hub's template fills the push from that row.
        Gson gson = new Gson();
        ChatItem sent = gson.fromJson(Steps.post("/mobile/tables/ChatItem", gson.toJson(new ChatItem("Do you have a table for two?", "Meera", null,
                "3", "1", "Pune", "R1", "1", "", null, "1", "3", ClsCommons.CHAT_MESSAGE_TEXT_TYPE, null, null))), ChatItem.class);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", sent.getText()).putExtra("username", sent.getUserName())
                .putExtra("tag", sent.getmTag()).putExtra("flag", sent.getFlag()).putExtra("fromid", sent.getFrom()).putExtra("city", sent.getCity())
                .putExtra("profileimage", sent.getProfileImage()).putExtra("chatType", sent.getmChatType()).putExtra("complete", sent.isComplete());
        home.sendBroadcast(push);
        ListView list = room.getView().findViewById(R.id.listViewChatRoom);
        await("the customer's conversation", () -> Steps.row(list, R.id.txt_chat_last_messsage, "Do you have a table for two?") == 0);

        clickRow(list, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ClsChatActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ClsChatActivity> chatScreen = Robolectric.buildActivity(ClsChatActivity.class, open).setup();
        ClsChatActivity chat = chatScreen.get();
        ((TextView) chat.findViewById(R.id.textNewChat)).setText("Yes, at 8 pm.");
        chat.findViewById(R.id.buttonAddChat).performClick();
        await("answer stored", () -> http("GET", "/mobile/tables/ChatItem").contains("Yes, at 8 pm."));
        String answer = http("GET", "/mobile/tables/ChatItem").replaceAll(".*(\\{[^{}]*Yes, at 8 pm\\.[^{}]*}).*", "$1");
        assertTrue(answer, answer.contains("\"to\":\"3\"") && answer.contains("\"handle\":\"1\""));

        // The owner blocks the customer through the chat's "+" menu, then unblocks there; the customer then writes from her phone.
        for (String flag : new String[] {"1", "0"}) {
            chat.findViewById(R.id.buttonshare).performClick();
            ((View) field(chat, "llBlockChat")).performClick();
            await("block " + flag + " stored", () -> flag.equals(field(chat, "strUserBlockFlag"))
                    && http("GET", "/api/CheckChatBlock/FunPubCheckChatBlock?IntLocCustomerId=3&IntLocRestaurantId=1&IntLocFlag=2").contains("\"BlockFlag\":\"" + flag + "\""));
        }
        chatScreen.pause().stop().destroy();
        ClsSplashScreenActivity splash = (ClsSplashScreenActivity) openMenu(home, "LO");
        await("logged out", () -> shadowOf(splash).getNextStartedActivity() != null); // its location choice; login() starts afresh
        ActivityController<ClsChatActivity> herScreen = Robolectric.buildActivity(ClsChatActivity.class,
                chatWithSpiceRoute(login("meera@example.com", "meera123"))).setup();
        ClsChatActivity her = herScreen.get();
        await("block state read", () -> !"".equals(field(her, "strFromUserName")));
        ((TextView) her.findViewById(R.id.textNewChat)).setText("See you at 8.");
        her.findViewById(R.id.buttonAddChat).performClick();
        await("her message stored", () -> http("GET", "/mobile/tables/ChatItem").contains("See you at 8."));
        String hers = http("GET", "/mobile/tables/ChatItem").replaceAll(".*(\\{[^{}]*See you at 8\\.[^{}]*}).*", "$1");
        assertTrue(hers, hers.contains("\"fromid\":\"3\"") && hers.contains("\"to\":\"1\""));
        herScreen.pause().stop().destroy();
    }

    /** The customer searches a restaurant to chat with and leaves the app while the search runs
     *  on a slow network; Android destroys home and its windows (the wait dialog among them)
     *  before the reply comes. */
    @Test
    public void searchAnsweredAfterHomeIsGoneIsDropped() throws Exception {
        ClsRestaurantHomeActivity home = loginCustomer();
        ClsCustomerSearchRestaurant search = chatSearch(home);
        ((AutoCompleteTextView) search.getView().findViewById(R.id.autoText_chatroom_restaurant)).setText("Spice");
        settle(500);
        Steps.onSlowNetwork(() -> {
            search.getView().findViewById(R.id.btn_search_restaurant).performClick();
            assertTrue("wait dialog", ShadowDialog.getLatestDialog().isShowing());
            Steps.destroyedByAndroid(home);
        });
        settle(1000); // the slow network's late answer reaches the search
    }

    /** From home's chat rooms (RC), opens the restaurant search and waits for its list. */
    private static ClsCustomerSearchRestaurant chatSearch(ClsRestaurantHomeActivity home) {
        ClsCustomerTabFragment tabs = (ClsCustomerTabFragment) openMenu(home, "RC");
        tabs.getView().findViewById(R.id.txtViewSearch).performClick();
        idle();
        ClsCustomerSearchRestaurant search = Steps.child(tabs, ClsCustomerSearchRestaurant.class);
        ListView restaurants = search.getView().findViewById(R.id.listViewSearchChatroomRestaurant);
        await("chat restaurant list", () -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() > 0);
        return search;
    }

    /** From home's chat rooms (RC), searches the chat restaurants and taps Spice Route; returns the chat it starts. */
    private static Intent chatWithSpiceRoute(ClsRestaurantHomeActivity home) {
        ClsCustomerSearchRestaurant search = chatSearch(home);
        ListView restaurants = search.getView().findViewById(R.id.listViewSearchChatroomRestaurant);
        int pos = Steps.row(restaurants, R.id.txt_resto_name, "Spice Route Koregaon Park");
        assertTrue("restaurant 1 in the chat search list", pos >= 0);
        restaurants.getAdapter().getView(pos, null, restaurants).findViewById(R.id.llMainChatSearchResto).performClick();
        idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ClsChatActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }
}
