/*
 * Robolectric tests that drive the table-booking menu ("TBG") through its real views against the
 * test server at SERVER. Each test logs in as the customer and opens that menu first, and the web
 * service base URL is reset afterwards because some tests point it elsewhere. The helpers build on
 * one another: searchTomorrowsDinner fills the filter dialog, pickSlot chooses a time in the first
 * result row, and bookSlot chains them up to the confirmation page. reservation then reads the
 * server's history to check what was stored. The assertions expect one existing booking, 5001 for
 * customer 1 with 4 people at 20:00, which the later tests cancel, edit or leave alone.
 */
package com.sollatec.booking;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.bot.ClsBookingCalenderFragment;
import com.sollatec.myposman.bot.ClsBookingConfirmationFragment;
import com.sollatec.myposman.bot.ClsBookingHistoryFragment;
import com.sollatec.myposman.bot.ClsEatNowFragment;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Menu TBG: search and book a table, the booking calendar (edit, cancel), history. */
public class BookTableTest extends AppTest {
    /**
     * Computed once when the class loads, so every test and every text it expects use the same day
     * even if the clock passes midnight during a run.
     */
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);
    /**
     * Reassigned when a test rebuilds the activity, so helpers that read these fields act on the
     * current screen rather than a destroyed one.
     */
    private ClsRestaurantHomeActivity home;
    private ClsBookTableFragment book;

    /**
     * Runs before each test, so every test starts on a freshly opened book-table fragment held in
     * book.
     */
    @Before
    public void openBookTable() {
        home = login(CUSTOMER, CUSTOMER_PW);
        book = (ClsBookTableFragment) openMenu(home, "TBG");
        Screens.awaitAnswers(); // the session ids the eat-later search sends
    }

    /**
     * ClsInvokeWS.STR_BASE_URL is a static field shared by all tests;
     * searchWithTheServerDownSaysSo leaves it on a dead address, and without this reset the
     * following tests would reach no server.
     */
    @After
    public void serverBack() {
        ClsInvokeWS.STR_BASE_URL = SERVER + "/api/";
    }

    /** "Eat later": the filter dialog with tomorrow's dinner for all restaurants in the city. */
    private Dialog searchTomorrowsDinner() {
        book.getView().findViewById(R.id.txt_eat_later).performClick();
        Dialog filter = Screens.dialogWith(R.id.txt_find_restaurants);
        filter.findViewById(R.id.txt_bot_date).performClick();
        // The date picker is shown only after the main looper runs, so getLatestDialog below would
        // otherwise not return it.
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero while LocalDate counts from one, so March (3) is
        // passed as 2.
        picker.updateDate(TOMORROW.getYear(), TOMORROW.getMonthValue() - 1, TOMORROW.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's positive-button handler write the chosen date into the filter before
        // the meal and area are picked.
        idle();
        filter.findViewById(R.id.rdb_dinner).performClick();
        filter.findViewById(R.id.rdb_allincity).performClick();
        return filter;
    }

    /** The results list's first restaurant row, its slot with the given text picked. */
    private View pickSlot(ClsEatNowFragment results, String time) {
        ListView list = results.getView().findViewById(R.id.lv_listofRestaurants);
        // Builds a fresh row from the adapter for position 0 instead of reading a row already on
        // screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Spice Route Koregaon Park", ((TextView) row.findViewById(R.id.txt_restaurant_name)).getText().toString());
        RadioGroup slots = row.findViewById(R.id.rdg_time);
        // Clicks every child whose text equals time; if none matches, no slot is picked and
        // nothing fails here.
        for (int i = 0; i < slots.getChildCount(); i++)
            if (((TextView) slots.getChildAt(i)).getText().toString().equals(time)) slots.getChildAt(i).performClick();
        return row;
    }

    /**
     * Runs the whole eat-later flow for tomorrow's dinner, then taps book on the first restaurant
     * with the given slot, ending on the confirmation page.
     */
    private ClsBookingConfirmationFragment bookSlot(String time) {
        searchTomorrowsDinner().findViewById(R.id.txt_find_restaurants).performClick();
        View row = pickSlot(Screens.awaitTop(home, ClsEatNowFragment.class), time);
        row.findViewById(R.id.iv_booktable).performClick();
        return Screens.awaitTop(home, ClsBookingConfirmationFragment.class);
    }

    private static JsonObject reservation(String id) {
        // Searches customer 1's full reservation history on the server; returns null when no entry
        // has that id.
        for (JsonElement e : Screens.getArray("/api/CustomerReservationsDateWise/FunPubCustomerReservationsHistory?IntLocCustomerId=1"))
            if (e.getAsJsonObject().get("ReservationId").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static TextView bookingMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null while no dialog exists or the latest one is hidden, so await polls it until the
        // booking dialog is up.
        return d != null && d.isShowing() ? d.findViewById(R.id.txt_bookingMsg) : null;
    }

    /** The button of a row's swipe menu (Edit, Cancel) that the user taps after swiping the row. */
    private static void swipeMenuButton(ListView list, int position, String title) {
        View row = list.getAdapter().getView(position, null, list);
        // find locates the view with the title text in the freshly built row; the click below goes
        // to that view's parent, not to the text itself.
        View button = find(row, title);
        assertNotNull(title + " in the swipe menu", button);
        ((View) button.getParent()).performClick();
        idle();
    }

    /** The booking calendar opened from the book-table page, its one booking listed. */
    private ListView calendarBookings() {
        book.getView().findViewById(R.id.txt_booking_calendar).performClick();
        ClsBookingCalenderFragment calendar = Screens.awaitTop(home, ClsBookingCalenderFragment.class);
        ListView list = calendar.getView().findViewById(R.id.lv_booking_calendar);
        // The list is filled by a server answer, so its adapter can be missing or empty until the
        // request completes.
        await("the bookings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    @Test
    public void bookTomorrowsDinnerTable() {
        ClsBookingConfirmationFragment confirm = bookSlot("20:00");
        // The month name in the default locale cut to three letters, so March becomes "Mar"; the
        // confirmation page and the dialog both show the day in this form.
        String day = TOMORROW.getDayOfMonth() + " " + new java.text.DateFormatSymbols().getMonths()[TOMORROW.getMonthValue() - 1].substring(0, 3)
                + " " + TOMORROW.getYear();
        assertEquals("Booking Date/Time : " + day + ", 20:00",
                ((TextView) confirm.getView().findViewById(R.id.txtvw_date_time)).getText().toString());
        confirm.getView().findViewById(R.id.txt_find_restaurants).performClick();
        await("the booking dialog", () -> bookingMessage() != null);
        String msg = bookingMessage().getText().toString();
        assertTrue(msg, msg.startsWith("Congratulations.\nYour table has been booked for " + day + " at 20:00  for 2 Guest(s)."));
        // The message ends with the reservation id as its last word, so the text after the last
        // space is the id.
        String id = msg.substring(msg.lastIndexOf(' ') + 1);
        JsonObject stored = reservation(id);
        assertNotNull("reservation " + id + " stored", stored);
        // The server stores the date with the full English month name and the time with a dot
        // ("20.00"), unlike the "20:00" the app shows.
        assertEquals(TOMORROW.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH)), stored.get("Date").getAsString());
        assertEquals("20.00", stored.get("Time").getAsString());
        assertEquals(2, stored.get("Pax").getAsInt());
        assertEquals("Confirmed", stored.get("Status").getAsString());

        // no cab: the restaurant is told, and a fresh booking page follows
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_dialog).performClick();
        // The second check requires a new book-table instance, so the original page coming back to
        // the top does not pass.
        await("a fresh booking page", () -> topFragment(home) instanceof ClsBookTableFragment && topFragment(home) != book);
        // Reads the test server's outbox for R1 to prove the restaurant was told of the booking
        // and its 2 guests.
        assertTrue(http("GET", "/test/outbox?to=R1").contains("New booking " + id + " for 2"));
    }

    @Test
    public void calendarCancelsABooking() {
        ListView list = calendarBookings();
        View row = list.getAdapter().getView(0, null, list);
        // The one booking in the calendar is the existing reservation 5001.
        assertEquals("Booking ID: 5001", ((TextView) row.findViewById(R.id.txt_booking_id)).getText().toString());

        swipeMenuButton(list, 0, "Cancel");
        // Polled because the cancel request completes after the tap; the server must show the
        // booking as Cancelled.
        await("the cancel stored", () -> "Cancelled".equals(reservation("5001").get("Status").getAsString()));
        awaitMessage("You do not seem to have any future reservations.");
        // With no booking left the calendar closes itself and the original book-table page is on
        // top again.
        await("the empty calendar closed", () -> topFragment(home) == book);
        assertEquals(0, Screens.getArray("/api/ReservationCalender/FunPubCustomerReservationsCalender?IntLocCustomerId=1").size());
    }

    @Test
    public void calendarEditChangesTheBooking() {
        ListView list = calendarBookings();

        swipeMenuButton(list, 0, "Edit");
        // Edit opens a new book-table fragment prefilled from the booking, not the one opened in
        // openBookTable.
        ClsBookTableFragment edit = Screens.awaitTop(home, ClsBookTableFragment.class);
        assertNotSame(book, edit);
        Screens.awaitAnswers();
        Dialog filter = Screens.dialogWith(R.id.txt_isfromEditRestname);
        assertEquals("Spice Route Koregaon Park", ((TextView) filter.findViewById(R.id.txt_isfromEditRestname)).getText().toString());
        RadioGroup pax = filter.findViewById(R.id.rdg_no_of_persons);
        // The radio ids equal the guest count: the booking has 4 people, and checking id 3 below
        // stores Pax 3.
        assertEquals(4, pax.getCheckedRadioButtonId());
        pax.check(3);
        filter.findViewById(R.id.txt_find_restaurants).performClick();
        ClsEatNowFragment results = Screens.awaitTop(home, ClsEatNowFragment.class);
        ListView rows = results.getView().findViewById(R.id.lv_listofRestaurants);
        assertEquals(1, rows.getAdapter().getCount());
        View row = pickSlot(results, "21:00");
        row.findViewById(R.id.iv_booktable).performClick();
        Screens.awaitTop(home, ClsBookingConfirmationFragment.class).getView().findViewById(R.id.txt_find_restaurants).performClick();
        await("the booking dialog", () -> bookingMessage() != null);
        // Editing keeps the reservation id, so the dialog names 5001 and the calendar still holds
        // one booking.
        assertTrue(bookingMessage().getText().toString().endsWith("Your Reservation ID is 5001"));
        assertEquals(1, Screens.getArray("/api/ReservationCalender/FunPubCustomerReservationsCalender?IntLocCustomerId=1").size());
        JsonObject stored = reservation("5001");
        assertEquals("21.00", stored.get("Time").getAsString());
        assertEquals(3, stored.get("Pax").getAsInt());
        assertEquals("Confirmed", stored.get("Status").getAsString());
    }

    @Test
    public void historyListsTheCustomersBookings() {
        book.getView().findViewById(R.id.txt_booking_history).performClick();
        ClsBookingHistoryFragment history = Screens.awaitTop(home, ClsBookingHistoryFragment.class);
        ListView list = history.getView().findViewById(R.id.lv_booking_history);
        await("the bookings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Spice Route Koregaon Park", ((TextView) row.findViewById(R.id.txt_restaurant_name)).getText().toString());
        assertEquals("Booking ID: 5001", ((TextView) row.findViewById(R.id.txt_booking_id)).getText().toString());
        // The row joins time and people with two spaces around the bar.
        assertTrue(((TextView) row.findViewById(R.id.txt_date_time_nop)).getText().toString().endsWith("20:00  |  4 People"));
    }

    // ---------- rules and failures the booking rests on ----------

    /** Book table in a home held so that it can be recreated (opened again from the launcher). */
    private ActivityController<ClsRestaurantHomeActivity> bookTableThatCanTurn() {
        // Built directly so the controller can be kept and recreate can be called on it later;
        // home is replaced by its activity.
        ActivityController<ClsRestaurantHomeActivity> screen = Robolectric.buildActivity(ClsRestaurantHomeActivity.class).setup();
        home = screen.get();
        await("home grid", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
        book = (ClsBookTableFragment) openMenu(home, "TBG");
        Screens.awaitAnswers();
        return screen;
    }

    /** The user's step sends a request that the server takes and does not answer; the phone is
     *  turned while it runs, then the request ends: the home made anew shows its grid, no message. */
    private void turnThePhoneWhileItRuns(ActivityController<ClsRestaurantHomeActivity> screen, Runnable step) throws Exception {
        // Port 0 picks a free port and accept is never called, so the client's connection is
        // queued, then waits for an answer that never comes.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { // takes the call, answers nothing
            ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:" + slow.getLocalPort() + "/api/";
            step.run();
            // Restored before recreating, so the new home's own requests reach the real server.
            ClsInvokeWS.STR_BASE_URL = SERVER + "/api/";
            screen.recreate(); // as on a rotation, while the request runs
        } // the slow server goes: the left screen's request ends
        // After recreate the controller holds a new activity, so home is read again.
        home = screen.get();
        await("home grid made anew", () -> menuFragment(home) != null && menuFragment(home).getView() != null);
        // Gives the abandoned request time to fail and run its callbacks; none may show a message
        // or put a fragment on top of the new home.
        settle(300);
        assertNull(message());
        assertSame(menuFragment(home), topFragment(home));
    }

    @Test
    public void historyStillLoadingWhenThePhoneIsTurnedEndsQuietly() throws Exception {
        turnThePhoneWhileItRuns(bookTableThatCanTurn(), () -> {
            book.getView().findViewById(R.id.txt_booking_history).performClick();
            Screens.awaitTop(home, ClsBookingHistoryFragment.class);
        });
    }

    @Test
    public void calendarStillLoadingOrCancellingWhenThePhoneIsTurnedEndsQuietly() throws Exception {
        ActivityController<ClsRestaurantHomeActivity> screen = bookTableThatCanTurn();
        turnThePhoneWhileItRuns(screen, () -> {
            book.getView().findViewById(R.id.txt_booking_calendar).performClick();
            Screens.awaitTop(home, ClsBookingCalenderFragment.class);
        });
        // The recreated home has no book-table page yet, so it is opened again before the calendar
        // is loaded from the real server.
        book = (ClsBookTableFragment) openMenu(home, "TBG");
        Screens.awaitAnswers();
        ListView list = calendarBookings();
        turnThePhoneWhileItRuns(screen, () -> swipeMenuButton(list, 0, "Cancel"));
        // The cancel went only to the silent server, so the stored booking is unchanged.
        assertEquals("Confirmed", reservation("5001").get("Status").getAsString());
    }

    @Test
    public void bookingNeedsASlot() {
        searchTomorrowsDinner().findViewById(R.id.txt_find_restaurants).performClick();
        ClsEatNowFragment results = Screens.awaitTop(home, ClsEatNowFragment.class);
        ListView list = results.getView().findViewById(R.id.lv_listofRestaurants);
        // Taps book without choosing a time, so the app must refuse and stay on the results.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_booktable).performClick();
        awaitMessage(home.getString(R.string.txt_please_select_time));
        assertSame(results, topFragment(home));
    }

    @Test
    public void slotTakenMeanwhileIsRefused() {
        ClsBookingConfirmationFragment confirm = bookSlot("20:00");
        // another guest takes the remaining seats at that time (capacity 12, 4 booked)
        String taken = http("POST", "/api/MakeReservation/PostFunPubMakeReservation?IntLocRestuarantId=1&IntLocCustomerId=3&IntLocPax=8"
                + "&DecimalLocReservationTime=20.00&DatLocReservationDate=" + TOMORROW);
        // The server answers a successful booking with ErrorMessage "Success"; any other reply
        // fails here with the reply shown.
        assertTrue(taken, taken.contains("\"ErrorMessage\":\"Success\""));
        // Confirms the earlier chosen slot only after its seats are gone.
        confirm.getView().findViewById(R.id.txt_find_restaurants).performClick();
        awaitMessage("Apologies! Currently there is no table available.");
        // Only the existing booking remains; the refused one was not stored.
        assertEquals(1, Screens.getArray("/api/ReservationCalender/FunPubCustomerReservationsCalender?IntLocCustomerId=1").size());
    }

    @Test
    public void aNameTypedAfterAPickIsNotSearchedAsThePick() {
        Dialog filter = searchTomorrowsDinner();
        filter.findViewById(R.id.rdb_select).performClick();
        SearchView name = filter.findViewById(R.id.scrhv_resturant);
        // Passing false only fills the text without submitting, so the suggestions list is what
        // reacts.
        name.setQuery("Spice Route Koregaon", false);
        await("the suggestions", () -> name.getSuggestionsAdapter() != null && name.getSuggestionsAdapter().getCount() > 0);
        name.getSuggestionsAdapter().getView(0, null, name).performClick();
        // Typing a different name after the pick must not let the search go on with the picked
        // restaurant; it is refused with the validation message.
        name.setQuery("Harbour Grill", false);
        filter.findViewById(R.id.txt_find_restaurants).performClick();
        awaitMessage(home.getString(R.string.bot_resto_validation));
        assertSame(book, topFragment(home));
    }

    @Test
    public void searchWithTheServerDownSaysSo() {
        Dialog filter = searchTomorrowsDinner();
        // Changed after the filter is filled, so only the search request goes to this address;
        // @After restores it.
        ClsInvokeWS.STR_BASE_URL = "http://127.0.0.1:1/api/";
        filter.findViewById(R.id.txt_find_restaurants).performClick();
        awaitMessage(home.getString(R.string.server_not_responding));
        // On failure the app stays on the book-table page rather than opening the results.
        assertSame(book, topFragment(home));
    }
}
