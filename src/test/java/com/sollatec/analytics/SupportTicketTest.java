/*
 * Drives the support-ticket screens reached from the owner's ST menu against the stubbed support
 * service, and reads cases back from that service to check what it stored. page searches home's
 * fragments and the children of each added one, because the case lists live inside the landing's
 * pager; subjects binds every row afresh so rows that are not laid out are read too. pickRow and
 * popupChoose click list rows and popup items by their text and fail the test if that text is not
 * offered. Some tests hold Robolectric's AsyncTask work through an executor override to stage the
 * timing: sending while a file is read, or rotating before a case answers.
 */
package com.sollatec.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sollatec.myposman.R;
import com.sollatec.myposman.supportticket.ClsFragAddSupportTicketPage;
import com.sollatec.myposman.supportticket.ClsFragClosedCasePage;
import com.sollatec.myposman.supportticket.ClsFragNewSupportTicketForm;
import com.sollatec.myposman.supportticket.ClsFragOpenCasePage;
import com.sollatec.myposman.supportticket.ClsFragSupportTicketDetails;
import com.sollatec.myposman.supportticket.ClsFragSupportTicketLanding;
import com.sollatec.myposman.supportticket.ClsFragSummaryDetails;
import com.sollatec.myposman.supportticket.ClsFragSupportTicketReplyForwordPage;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.testsupport.AppTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Support tickets (owner menu ST), served from the support base URL the outlet data hands out
 *  (SqlmApiUrl); seed: case 1001 "Printer not printing KOT", open, of group G1 / client C1, received
 *  two days ago at 10:15 with one mail to Ravi Kumar. */
public class SupportTicketTest extends AppTest {

    /**
     * Used to find and check the seed case in lists, details and reply subjects.
     */
    private static final String SEED_SUBJECT = "Printer not printing KOT";
    /**
     * Set by openSupport or by the rotation test; page and the attachment flow read from it.
     */
    private ClsRestaurantHomeActivity home;

    private ClsFragSupportTicketLanding openSupport() {
        home = loginOwner("1");
        return supportFromTheGrid();
    }

    /** Opens ST from home's grid; returns the landing once its case lists are built. */
    private ClsFragSupportTicketLanding supportFromTheGrid() {
        openMenu(home, "ST");
        // Both the landing and its All page must have views; the pages inside the pager are made
        // after the landing.
        await("case lists", () -> page(ClsFragSupportTicketLanding.class) != null && page(ClsFragAddSupportTicketPage.class) != null);
        return page(ClsFragSupportTicketLanding.class);
    }

    /** The newest case page of that class with its view (home's fragments and the landing's pages). */
    private <T extends Fragment> T page(Class<T> c) {
        // Gathers top-level fragments first and then the children of each, one level deep; the
        // last match wins, so a page made later replaces an older one.
        T found = null;
        List<Fragment> all = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        // Only fragments still added are asked for their children.
        for (Fragment top : home.getSupportFragmentManager().getFragments())
            if (top.isAdded()) all.addAll(top.getChildFragmentManager().getFragments());
        for (Fragment f : all)
            if (c.isInstance(f) && f.getView() != null) found = c.cast(f);
        return found;
    }

    private static RecyclerView list(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /** The subjects a case list shows, each row bound as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> subjects(RecyclerView rv) {
        List<String> l = new ArrayList<>();
        // The raw adapter type lets holders of any type be created and bound here.
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // A fresh holder per position, created and bound through the adapter, so the read does
            // not depend on which rows the RecyclerView has laid out.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            l.add(((TextView) h.itemView.findViewById(R.id.txt_subj)).getText().toString());
        }
        return l;
    }

    /**
     * Tabs as these tests use them: 0 summary, 1 All, 2 open cases.
     */
    private static void showTab(ClsFragSupportTicketLanding st, int tab) {
        ((ViewPager) st.getView().findViewById(R.id.pager)).setCurrentItem(tab);
        idle();
    }

    /**
     * The most recent dialog, looked up again after each step because a step may show a new one.
     */
    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the row of a dialog's list whose text view (by id) reads the given text. */
    private static void pickRow(ListView list, int textId, String text) {
        // Each row is built afresh from the adapter, with no view to recycle.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                // Clicks by position, handing the built row to the listener as the clicked view.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        // Fails with the missing text instead of silently clicking nothing.
        throw new AssertionError(text + " not offered");
    }

    private static void popupChoose(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no popup menu", popup);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // Calls the popup's listener directly with the matching item, as a tap on it
                // would.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                idle();
                return;
            }
        }
        throw new AssertionError(title + " not in the menu");
    }

    private <T extends Fragment> T awaitShown(Class<T> c) {
        // Polls until a page of that class has a view, then looks it up again to return it.
        await(c.getSimpleName(), () -> page(c) != null);
        return page(c);
    }

    /** From the All tab, taps the seed case; returns its details page once they are shown (a reply
     *  renames the case to the reply's subject). */
    private ClsFragSupportTicketDetails openSeedCase(ClsFragSupportTicketLanding st) {
        tapSeedCase(st);
        ClsFragSupportTicketDetails details = awaitShown(ClsFragSupportTicketDetails.class);
        // The subject fills in when the case answer arrives; while it is empty the details are
        // still loading.
        await("case details", () -> !((TextView) details.getView().findViewById(R.id.txt_subjct)).getText().toString().isEmpty());
        return details;
    }

    private void tapSeedCase(ClsFragSupportTicketLanding st) {
        // Tab 1 is the All list.
        showTab(st, 1);
        RecyclerView cases = list(page(ClsFragAddSupportTicketPage.class), R.id.support_ticket_recycler);
        // Only a laid-out row has a holder to click, so row 0 is awaited first.
        await("case row", () -> cases.findViewHolderForAdapterPosition(0) != null);
        cases.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** The outlet's support base URL (SqlmApiUrl) pointing where nothing answers. */
    private static void supportServiceDown() {
        // commit writes synchronously, so the next read of the preference sees the new address;
        // nothing listens on port 9 of the loopback address.
        RuntimeEnvironment.getApplication().getSharedPreferences("FM_Pref", 0).edit()
                .putString("sqlmurl", "http://127.0.0.1:9/support/").commit();
    }

    private static String day(int fromToday, String pattern) {
        // English and upper case, so month names compare with a screen that shows them in
        // capitals.
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)).toUpperCase(Locale.ENGLISH);
    }

    private static String caseJson(String code) {
        // Fetches one case from the stub as JSON text by its code.
        return http("GET", "/support/SupportTicket/FunGetClientSupportCaseDetails?StrLocSupportCaseCode=" + code);
    }

    @Test
    public void casesAreListedByStatusAndTheSummaryLeadsToThem() {
        ClsFragSupportTicketLanding st = openSupport();
        // The landing opens on tab 0, the summary.
        assertEquals(0, ((ViewPager) st.getView().findViewById(R.id.pager)).getCurrentItem());
        assertEquals(List.of(SEED_SUBJECT), subjects(list(page(ClsFragAddSupportTicketPage.class), R.id.support_ticket_recycler)));
        assertEquals(List.of(SEED_SUBJECT), subjects(list(page(ClsFragOpenCasePage.class), R.id.open_ticket_recycler)));
        // Nothing is closed yet: the seed case is open.
        assertEquals(0, list(page(ClsFragClosedCasePage.class), R.id.closed_ticket_recycler).getAdapter().getItemCount());

        // the summary's status-wise table: a status row jumps to the tab of its cases
        Fragment summary = page(ClsFragSummaryDetails.class);
        // The switch turns the summary to its status-wise table.
        summary.getView().findViewById(R.id.mySwitch).performClick();
        idle();
        RecyclerView statuses = list(summary, R.id.pending_status_cases_recycler);
        RecyclerView.ViewHolder pending = null;
        // Only rows with a bound holder can be read; the loop keeps the row labelled as pending on
        // the support side.
        for (int i = 0; i < statuses.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = statuses.findViewHolderForAdapterPosition(i);
            if (h != null && ((TextView) h.itemView.findViewById(R.id.txt_lb_closed)).getText().toString().equals("Pending at ShawMan End")) pending = h;
        }
        assertNotNull("no open-cases row in the summary", pending);
        // 1 is the seed case, the only open one.
        assertEquals("1", ((TextView) pending.itemView.findViewById(R.id.txt_pending_closed)).getText().toString());
        pending.itemView.performClick();
        idle();
        // That row's click moves the pager to tab 2, the open cases.
        assertEquals(2, ((ViewPager) st.getView().findViewById(R.id.pager)).getCurrentItem());
        await("open cases", () -> subjects(list(page(ClsFragOpenCasePage.class), R.id.open_ticket_recycler)).equals(List.of(SEED_SUBJECT)));
    }

    @Test
    public void tappedCaseOpensWithItsDetails() {
        ClsFragSupportTicketDetails details = openSeedCase(openSupport());
        // The case code heading carries the seed's code 1001.
        assertEquals("Support # 1001", ((TextView) details.getView().findViewById(R.id.txt_ticket_casecode)).getText().toString());
        assertEquals(SEED_SUBJECT, ((TextView) details.getView().findViewById(R.id.txt_subjct)).getText().toString());
        // Received two days ago at 10:15, dated in the form day builds.
        assertEquals(day(-2, "dd MMM yyyy") + " 10:15", ((TextView) details.getView().findViewById(R.id.txt_createddate)).getText().toString());
    }

    @Test
    public void sortByDateOrdersTheCasesByTheirDateEachWay() {
        // a second case of the client, received today (the seed case two days ago)
        http("POST", "/support/SupportTicket/FunInsertUpdateSupportCase?StrLocSubject=Tablet+not+syncing&DecLocSubClientcode=G1.C1&DecLocProductVersionCode=PV2");
        // The second case was posted before login, so the first list load already holds it.
        ClsFragSupportTicketLanding st = openSupport();
        // a tap on the All tab; the tab strip tells the page its tab only as it draws, so the
        // window is drawn a few frames as a device would
        find(st.getView().findViewById(R.id.tabs), "All").performClick();
        // The decor view is drawn below rather than a single view, so the whole tab strip takes
        // part.
        View window = home.getWindow().getDecorView();
        // Five frames, each drawn into a throwaway bitmap and followed by idle, let the tab strip
        // report the tab to its page.
        for (int i = 0; i < 5; i++) {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            idle();
        }
        // the sort list's "By Date" choice, oldest first and then newest first
        RecyclerView cases = list(page(ClsFragAddSupportTicketPage.class), R.id.support_ticket_recycler);
        // Picking "By Date" twice reverses the order: first oldest first, putting the seed case
        // from two days ago ahead of today's, then newest first.
        st.getView().findViewById(R.id.iv_sort_supportticket).performClick();
        pickRow(st.getView().findViewById(R.id.lv_sort_by), R.id.txt_lb, "By Date");
        assertEquals(List.of(SEED_SUBJECT, "Tablet not syncing"), subjects(cases));
        st.getView().findViewById(R.id.iv_sort_supportticket).performClick();
        pickRow(st.getView().findViewById(R.id.lv_sort_by), R.id.txt_lb, "By Date");
        assertEquals(List.of("Tablet not syncing", SEED_SUBJECT), subjects(cases));
    }

    @Test
    public void caseCodeFilterFindsTheCaseOrSaysNoneAndAsksAgain() {
        ClsFragSupportTicketLanding st = openSupport();
        // The filter icon is used from the All tab.
        showTab(st, 1);
        st.getView().findViewById(R.id.iv_filter_supportticket).performClick();
        popupChoose("Filter By Case Code");
        EditText code = latestDialog().findViewById(R.id.edt_search_items);

        code.setText("999");
        // A key-down of Enter on the field runs the search.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await("no record", () -> "No record found".equals(ShadowToast.getTextOfLatestToast()));
        // The field is looked up again from the latest dialog, since asking again may show a new
        // dialog.
        EditText again = latestDialog().findViewById(R.id.edt_search_items);
        assertTrue(latestDialog().isShowing());

        again.setText("1001");
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Code 1001 leads to the seed case's details.
        ClsFragSupportTicketDetails details = awaitShown(ClsFragSupportTicketDetails.class);
        await("case details", () -> SEED_SUBJECT.equals(((TextView) details.getView().findViewById(R.id.txt_subjct)).getText().toString()));
    }

    @Test
    public void newTicketIsPostedAndThenListed() {
        ClsFragSupportTicketLanding st = openSupport();
        // The floating button opens the new-ticket form.
        st.getView().findViewById(R.id.fab).performClick();
        ClsFragNewSupportTicketForm form = awaitShown(ClsFragNewSupportTicketForm.class);
        View v = form.getView();
        // The form names the logged-in outlet.
        assertEquals("Spice Route Koregaon Park", ((TextView) v.findViewById(R.id.txt_resto_name)).getText().toString());

        // nothing chosen yet: the product is asked for first
        v.findViewById(R.id.iv_submit).performClick();
        // With nothing chosen, submit puts its error on the product field first.
        assertEquals("Please select product", ((EditText) v.findViewById(R.id.edt_product)).getError().toString());

        v.findViewById(R.id.edt_product).performClick();
        pickRow(latestDialog().findViewById(R.id.list_byprod), R.id.txt_prodname, "Point of Sale");
        // Choosing a product fills in that product's recipient address.
        assertEquals("pos@example.com", ((TextView) v.findViewById(R.id.txt_to_mail)).getText().toString());
        ((EditText) v.findViewById(R.id.edt_mail_subj)).setText("Card machine offline");
        ((EditText) v.findViewById(R.id.edt_contact_person)).setText("Ravi Kumar");
        ((EditText) v.findViewById(R.id.edt_mail_body)).setText("The card machine shows no network since morning.");
        // Status is picked from the list the status field opens.
        v.findViewById(R.id.edt_mail_instace_status).performClick();
        pickRow(latestDialog().findViewById(R.id.lv_disp_items), R.id.txt_prodname, "Open");
        v.findViewById(R.id.iv_submit).performClick();

        // The stub's answer is shown as a message, awaited until it reads "Success".
        await("saved message", () -> "Success".equals(message()));
        // Ok closes the message and leads back to the case lists.
        latestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        // back on the case lists, reloaded
        await("new case listed", () -> page(ClsFragAddSupportTicketPage.class) != null
                && subjects(list(page(ClsFragAddSupportTicketPage.class), R.id.support_ticket_recycler)).contains("Card machine offline"));
        // Two cases now: the seed and the new one.
        assertEquals(2, list(page(ClsFragAddSupportTicketPage.class), R.id.support_ticket_recycler).getAdapter().getItemCount());
        // The new case takes the next code, 1002; its stored JSON must hold the product's
        // recipient and the product name.
        String stored = caseJson("1002");
        assertTrue(stored, stored.contains("\"ToId\":\"pos@example.com\"") && stored.contains("\"ProductName\":\"Point of Sale\""));
    }

    @Test
    public void replyNeedsARecipientThenIsSentOnTheCaseAndJoinsItsMailTrail() {
        ClsFragSupportTicketLanding st = openSupport();
        ClsFragSupportTicketDetails details = openSeedCase(st);
        details.getView().findViewById(R.id.iv_reply).performClick();
        popupChoose("Reply");
        ClsFragSupportTicketReplyForwordPage reply = awaitShown(ClsFragSupportTicketReplyForwordPage.class);
        View v = reply.getView();
        // The reply subject is the case subject prefixed with "Re: ".
        assertEquals("Re: " + SEED_SUBJECT, ((EditText) v.findViewById(R.id.edt_mail_subj)).getText().toString());

        v.findViewById(R.id.iv_submit).performClick();
        // With no recipient, submit puts an error on the To hint.
        assertEquals("Please Select Recipient to send", ((TextView) v.findViewById(R.id.txt_hint_tomail)).getError().toString());

        // the To picker looks addresses up from the third letter typed
        v.findViewById(R.id.iv_to_mail_search).performClick();
        // The address picker opens as a dialog with a search field.
        Dialog to = latestDialog();
        ((EditText) to.findViewById(R.id.edt_search_items)).setText("sup");
        ListView found = to.findViewById(R.id.list_byprod);
        // Suggestions arrive asynchronously once three letters, "sup", are typed.
        await("address suggestions", () -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("support@example.com", ((TextView) row.findViewById(R.id.chk_byprod)).getText().toString());
        // Ticking the first suggestion and then the dialog's txt_sort view takes it as recipient.
        row.findViewById(R.id.chk_byprod).performClick();
        to.findViewById(R.id.txt_sort).performClick();
        idle();

        ((EditText) v.findViewById(R.id.edt_contact_person)).setText("Anita Desai");
        ((EditText) v.findViewById(R.id.edt_mail_body)).setText("Restarted; the log is attached.");
        v.findViewById(R.id.edt_mail_instace_status).performClick();
        // A reply's statuses are fetched, so the list is awaited before picking.
        await("statuses", () -> ((ListView) latestDialog().findViewById(R.id.lv_disp_items)).getAdapter().getCount() > 0);
        pickRow(latestDialog().findViewById(R.id.lv_disp_items), R.id.txt_prodname, "In Progress");
        v.findViewById(R.id.iv_submit).performClick();

        await("sent message", () -> "Success".equals(message()));
        latestDialog().findViewById(R.id.btn_ok_dialog).performClick();
        // The stored case now has the reply's status and recipient.
        String stored = caseJson("1001");
        assertTrue(stored, stored.contains("\"SupportStatus\":\"In Progress\"") && stored.contains("\"ToId\":\"support@example.com\""));

        // the case's mail trail: the seed's first mail and the reply, each its contact, date and text
        await("case lists", () -> page(ClsFragSupportTicketDetails.class) == null && page(ClsFragAddSupportTicketPage.class) != null);
        // Waits for the details to close and the lists to return, then reopens the seed case and
        // opens its mail trail with txt_instanc.
        openSeedCase(page(ClsFragSupportTicketLanding.class)).getView().findViewById(R.id.txt_instanc).performClick();
        ExpandableListView trail = page(ClsFragSupportTicketDetails.class).getView().findViewById(R.id.view_expand_instances_list);
        // Two mails: the seed's first one and the reply.
        assertEquals(2, trail.getExpandableListAdapter().getGroupCount());
        // The seed mail has a fixed time with AM; for the reply only today's date is expected, as
        // its time is when the test ran.
        String[][] mails = {{"Ravi Kumar", day(-2, "dd MMM yyyy") + " 10:15 AM", "The kitchen printer stops after the first KOT."},
                {"Anita Desai", day(0, "dd MMM yyyy"), "Restarted; the log is attached."}};
        for (int i = 0; i < 2; i++) {
            View head = trail.getExpandableListAdapter().getGroupView(i, true, null, trail);
            assertEquals(mails[i][0], text(head, R.id.txt_groupheader));
            // Dates are checked by prefix only.
            assertTrue(text(head, R.id.txt_group_date), text(head, R.id.txt_group_date).startsWith(mails[i][1]));
            View body = trail.getExpandableListAdapter().getChildView(i, 0, true, null, trail);
            // The discussion text only has to contain the body, as the view may show more.
            assertTrue(text(body, R.id.txt_Discussion), text(body, R.id.txt_Discussion).contains(mails[i][2]));
        }
    }

    @Test
    public void unreachableSupportServiceSaysServerNotResponding() {
        // Login goes through first; only the support screen meets the unreachable address.
        home = loginOwner("1");
        supportServiceDown();
        openMenu(home, "ST");
        // The message must be the app's server-not-responding string.
        await("error message", () -> home.getString(R.string.server_not_responding).equals(message()));
    }

    @Test
    public void newTicketWaitsForAnAttachmentStillBeingReadAndGoesWithIt() throws Exception {
        ClsFragSupportTicketLanding st = openSupport();
        st.getView().findViewById(R.id.fab).performClick();
        ClsFragNewSupportTicketForm form = awaitShown(ClsFragNewSupportTicketForm.class);
        View v = form.getView();
        v.findViewById(R.id.edt_product).performClick();
        pickRow(latestDialog().findViewById(R.id.list_byprod), R.id.txt_prodname, "Point of Sale");
        ((EditText) v.findViewById(R.id.edt_mail_subj)).setText("KOT printer log");
        ((EditText) v.findViewById(R.id.edt_contact_person)).setText("Ravi Kumar");
        ((EditText) v.findViewById(R.id.edt_mail_body)).setText("The printer log is attached.");
        v.findViewById(R.id.edt_mail_instace_status).performClick();
        pickRow(latestDialog().findViewById(R.id.lv_disp_items), R.id.txt_prodname, "Open");

        // a file is picked, and send is pressed while the file is still being read (the phone's
        // background work held back until then)
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kot-log.txt");
        // The picked file, written to the cache directory before the picker is answered.
        Files.write(log.toPath(), "12:01 KOT 17 not printed".getBytes(StandardCharsets.UTF_8));
        List<Runnable> background = new ArrayList<>();
        // Collects AsyncTask work instead of running it, so the file read stays pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        v.findViewById(R.id.iv_mailattched).performClick();
        // The attach button starts an activity for a result; the test answers it with the file's
        // Uri.
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(log)));
        idle();
        // Submit is pressed while the read is still held.
        v.findViewById(R.id.iv_submit).performClick();
        idle();
        // The normal executor is restored before the held work runs, so anything that work starts
        // runs normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Runs the held read; idle then lets its result reach the form.
        background.forEach(Runnable::run);
        idle();
        // no case went out without the file; once it is read, send posts the case with it
        assertTrue(caseJson("1002"), caseJson("1002").contains("Data Not Exists"));
        // Submit again now that the file has been read.
        v.findViewById(R.id.iv_submit).performClick();
        await("saved message", () -> "Success".equals(message()));
        String stored = caseJson("1002");
        // The stored case carries the attached file's name.
        assertTrue(stored, stored.contains("\"FileName\":\"kot-log.txt\""));
    }

    @Test
    public void replyTakesATypedAddressWithASubdomainAndAHyphen() {
        ClsFragSupportTicketLanding st = openSupport();
        ClsFragSupportTicketDetails details = openSeedCase(st);
        details.getView().findViewById(R.id.iv_reply).performClick();
        popupChoose("Reply");
        View v = awaitShown(ClsFragSupportTicketReplyForwordPage.class).getView();

        // an address the server does not know, typed whole into the To picker
        v.findViewById(R.id.iv_to_mail_search).performClick();
        Dialog to = latestDialog();
        EditText typed = to.findViewById(R.id.edt_search_items);
        // An address the suggestions do not list, with a hyphen and a subdomain.
        typed.setText("it-desk@mail.spice-route.in");
        to.findViewById(R.id.txt_sort).performClick();
        idle();
        // The typed address is taken without an error on the field.
        assertEquals(null, typed.getError());

        ((EditText) v.findViewById(R.id.edt_contact_person)).setText("Anita Desai");
        ((EditText) v.findViewById(R.id.edt_mail_body)).setText("Please check the printer.");
        v.findViewById(R.id.edt_mail_instace_status).performClick();
        await("statuses", () -> ((ListView) latestDialog().findViewById(R.id.lv_disp_items)).getAdapter().getCount() > 0);
        pickRow(latestDialog().findViewById(R.id.lv_disp_items), R.id.txt_prodname, "In Progress");
        v.findViewById(R.id.iv_submit).performClick();
        await("sent message", () -> "Success".equals(message()));
        String stored = caseJson("1001");
        // The stored recipient is exactly the typed address.
        assertTrue(stored, stored.contains("\"ToId\":\"it-desk@mail.spice-route.in\""));
    }

    /** The phone is turned while a tapped case is asked of a support service that does not answer
     *  (the phone's background work held back until then): the answers reach the details page and
     *  the case lists Android made anew after home has put its grid back, and crash nothing. */
    @Test
    public void turningThePhoneBeforeACaseAnswersCrashesNothing() {
        ActivityController<ClsRestaurantHomeActivity> screen = heldOwnerHome(OWNER);
        home = screen.get();
        ClsFragSupportTicketLanding st = supportFromTheGrid();
        // The service is made unreachable only after the lists have loaded, so just the tapped
        // case's request goes unanswered.
        supportServiceDown();
        List<Runnable> background = new ArrayList<>();
        // Held work keeps the case answer from arriving before the rotation.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        tapSeedCase(st);
        assertNotNull(awaitShown(ClsFragSupportTicketDetails.class));
        // Recreated before the held work runs, so its results arrive after the old activity is
        // gone and its fragments made anew.
        screen.recreate();
        home = screen.get();
        ShadowPausedAsyncTask.overrideExecutor(null);
        background.forEach(Runnable::run);
        idle();
        // Home's menu fragment must have a view: home has put its grid back.
        assertNotNull(menuFragment(home).getView());
        // home puts its grid back: the details and the case lists Android made anew are gone
        assertEquals(null, page(ClsFragSupportTicketDetails.class));
        // The case lists made anew on rotation are gone too.
        assertEquals(null, page(ClsFragOpenCasePage.class));
        assertEquals(null, page(ClsFragClosedCasePage.class));
    }
}
