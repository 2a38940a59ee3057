/*
 * Robolectric tests for the screens inside MainActivity: the donor list and its search, the
 * notices loaded over HTTP, the profile and its edit dialogs, and the admin list. Helpers build a
 * MainActivity, pick a bottom navigation item and idle the main looper. Other helpers read the
 * shown donor cards as text, open a profile field's dialog and confirm it.
 */
package com.braledex.bascbloodbank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A 1500dp-tall screen lets the RecyclerView lay out every card. cards() can read only laid-out
 * children.
 */
@Config(qualifiers = "h1500dp")
public class ScreensTest extends AppTestBase {

    /**
     * Builds a fresh MainActivity each call and idles the looper, so the chosen fragment is
     * attached and its first callbacks have run.
     */
    static MainActivity show(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(main, item);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Taps a bottom navigation item; the fragment changes when the main looper next runs. */
    static void select(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(item);
    }

    /** Each shown donor card's text, one string a card. */
    static List<String> cards(MainActivity main) {
        // getChildCount counts only the cards laid out, not the adapter's full size.
        RecyclerView list = main.findViewById(R.id.user_list);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder card = new StringBuilder();
            for (int id : new int[]{R.id.name, R.id.mobile, R.id.bloodGroup, R.id.lastdonate, R.id.total, R.id.active, R.id.address}) {
                card.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append('|');
            }
            cards.add(card.toString());
        }
        // Sorted so the result does not depend on the order the database returns users; "Name :
        // Karim|…" comes before "Name : Rahim|…".
        cards.sort(null);
        return cards;
    }

    @Test
    public void donorListShowsEveryUserWithStatusColour() {
        registerDonor("Rahim", "01711111111", "A+", "Active", "Dhaka");
        registerDonor("Karim", "01722222222", "O-", "Passive", "Khulna");
        MainActivity main = show(R.id.home);

        assertEquals(List.of(
                "Name : Karim|Mobile : 01722222222|O-|Last Donate : 2024-01-05|Total Donate : 3|Passive|Address : Khulna|",
                "Name : Rahim|Mobile : 01711111111|A+|Last Donate : 2024-01-05|Total Donate : 3|Active|Address : Dhaka|"),
                cards(main));
        RecyclerView list = main.findViewById(R.id.user_list);
        for (int i = 0; i < 2; i++) {
            TextView status = list.getChildAt(i).findViewById(R.id.active);
            // The status text must be green, rgb(24, 172, 28), when it reads "Active" and red
            // otherwise, as for "Passive".
            assertEquals(status.getText().equals("Active") ? Color.rgb(24, 172, 28) : Color.RED, status.getCurrentTextColor());
        }
    }

    @Test
    public void emptyDonorListToasts() {
        show(R.id.home);
        assertEquals("কোনো ইউজার ডেটা পাওয়া যায়নি", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFiltersByGroupNameAddressOrMobile() {
        registerDonor("Rahim", "01711111111", "A+", "Active", "Dhaka");
        registerDonor("Karim", "01722222222", "O-", "Passive", "Khulna");
        MainActivity main = show(R.id.home);
        SearchView search = main.findViewById(R.id.searchView);

        // Lower-case queries must still match "O-", "Karim", "Khulna" and the start of
        // "01722222222". Each query must leave only Karim's card.
        for (String query : new String[]{"o-", "karim", "khul", "0172222"}) {
            search.setQuery(query, false);
            shadowOf(getMainLooper()).idle();
            assertEquals(query, 1, cards(main).size());
            assertTrue(query, cards(main).get(0).startsWith("Name : Karim"));
        }
        // The query is cleared first, so "Sylhet" is tried against the full list.
        search.setQuery("", false);
        shadowOf(getMainLooper()).idle();
        search.setQuery("Sylhet", false);
        shadowOf(getMainLooper()).idle();
        // A query matching nothing must toast "No Data Found" and leave both cards shown, not an
        // empty list.
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cards(main).size());
    }

    @Test
    public void searchPassesOverAUserWithMissingFields() {
        registerDonor("Rahim", "01711111111", "A+", "Active", "Dhaka");
        AlertDialog dialog = tap(show(R.id.profile), R.id.pname);
        ((EditText) shadowOf(dialog).getView()).setText("Guest");
        update(dialog);
        MainActivity main = show(R.id.home);
        SearchView search = main.findViewById(R.id.searchView);

        search.setQuery("rah", false);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, cards(main).size());
        search.setQuery("gue", false);
        shadowOf(getMainLooper()).idle();
        assertTrue(cards(main).get(0).startsWith("Name : Guest|"));
    }

    @Test
    public void leavingHomeBeforeTheDonorsArriveKeepsTheApp() {
        MainActivity main = show(R.id.admin);
        select(main, R.id.home);
        select(main, R.id.admin);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void callOpensDialerOnTheDonorsNumber() {
        registerDonor("Rahim", "01711111111", "A+", "Active", "Dhaka");
        MainActivity main = show(R.id.home);
        ((RecyclerView) main.findViewById(R.id.user_list)).getChildAt(0).findViewById(R.id.Call).performClick();

        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01711111111", dial.getDataString());
    }

    @Test
    public void noticesListTheServersNotes() throws Exception {
        // Binding port 0 makes the system pick a free port; the socket is closed again so the PHP
        // server can take that port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Serves the stubs directory with PHP's built-in server, so the notice request gets known
        // content.
        Process server = new ProcessBuilder("php", "-S", "127.0.0.1:" + port, "-t", "stubs").start();
        String defaultUrl = System.getProperty("notice.url");
        try {
            // Connects every 50 ms until the server accepts, giving up and rethrowing after about
            // 100 tries, roughly five seconds.
            for (int tries = 0; ; tries++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception notYet) {
                    if (tries > 100) throw notYet;
                    Thread.sleep(50);
                }
            }
            // The notice URL is read from this system property, so the screen queries the local
            // server.
            System.setProperty("notice.url", "http://127.0.0.1:" + port + "/apps/noticeView.php");
            MainActivity main = show(R.id.notice);
            ListView list = main.findViewById(R.id.noticeList);
            // The request answers off the main thread, so the test sleeps and idles in turn, for
            // up to 200 × 50 ms, until two rows appear.
            for (int tries = 0; list.getCount() < 2 && tries < 200; tries++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }

            // Each row's text must equal the matching line of notes.txt, in order.
            List<String> notes = Files.readAllLines(Paths.get("stubs/apps/notes.txt"));
            assertEquals(2, list.getCount());
            for (int i = 0; i < 2; i++) {
                TextView row = (TextView) list.getAdapter().getView(i, null, list);
                assertEquals(notes.get(i), row.getText().toString());
            }
            // The loading animation must be hidden once the notes are shown.
            assertEquals(View.GONE, main.findViewById(R.id.animationView).getVisibility());
        } finally {
            // Restores the previous URL and stops the server even when an assertion fails.
            System.setProperty("notice.url", defaultUrl);
            server.destroy();
        }
    }

    @Test
    public void unreachableNoticeServerOffersTryAgain() throws Exception {
        show(R.id.notice);
        for (int tries = 0; ShadowAlertDialog.getLatestAlertDialog() == null && tries < 200; tries++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(" Internet Connection Filed", shadowOf(dialog).getTitle().toString());
        assertEquals("Try Again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(" Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingNoticesBeforeTheServerAnswersShowsNothing() throws Exception {
        MainActivity main = show(R.id.home);
        select(main, R.id.notice);
        select(main, R.id.home);
        for (int tries = 0; tries < 20; tries++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Registers Rahim and signs in, so the profile screen reads a filled session.
     */
    static MainActivity signedInProfile() {
        registerDonor("Rahim", "01711111111", "A+", "Active", "Dhaka");
        signIn("01711111111", "password1");
        return show(R.id.profile);
    }

    @Test
    public void profileShowsTheSession() {
        MainActivity main = signedInProfile();

        int[] ids = {R.id.userID, R.id.pname, R.id.pbloodGroup, R.id.pactive, R.id.plastdonate, R.id.ptotal, R.id.pmobile, R.id.paddress};
        String[] shown = {"User ID :01711111111", "Name :Rahim", "Group :A+", "Status :Active", "Last Donate :2024-01-05",
                "Total Donate :3", "Mobile :01711111111", "Address :Dhaka"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) main.findViewById(ids[i])).getText().toString());
        }
        // With a session, the login and registration links are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.logIn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.registration).getVisibility());
    }

    @Test
    public void signedOutProfileLinksToLoginAndRegistration() {
        MainActivity main = show(R.id.profile);
        main.findViewById(R.id.logIn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = show(R.id.profile);
        main.findViewById(R.id.registration).performClick();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicking a profile field opens an AlertDialog; the latest one recorded is returned for the
     * test to fill and confirm.
     */
    static AlertDialog tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Confirms the dialog and idles, so the database write and its success callback both run
     * before the checks.
     */
    static void update(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void editedTextFieldsAreWrittenAndShown() {
        MainActivity main = signedInProfile();

        AlertDialog dialog = tap(main, R.id.pname);
        ((EditText) shadowOf(dialog).getView()).setText("Rahim Uddin");
        update(dialog);
        assertEquals("Rahim Uddin", stored("01711111111/name"));
        assertEquals("Name :Rahim Uddin", ((TextView) main.findViewById(R.id.pname)).getText().toString());

        dialog = tap(main, R.id.paddress);
        ((EditText) shadowOf(dialog).getView()).setText("  ");
        update(dialog);
        assertEquals("Field cannot be empty!", ShadowToast.getTextOfLatestToast());
        assertEquals("Dhaka", stored("01711111111/address"));
    }

    @Test
    public void pickedGroupStatusAndDateAreWrittenUnderTheNamesSignInReads() {
        MainActivity main = signedInProfile();

        AlertDialog dialog = tap(main, R.id.pbloodGroup);
        shadowOf(dialog).clickOnItem(7);
        update(dialog);
        dialog = tap(main, R.id.pactive);
        shadowOf(dialog).clickOnItem(1);
        update(dialog);
        main.findViewById(R.id.plastdonate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("2024-03-05", stored("01711111111/lastDonate"));
        // Signing in again rebuilds the session from the database. The profile then shows the
        // written group and status only if they were stored under the keys sign-in reads.
        signIn("01711111111", "password1");
        MainActivity again = show(R.id.profile);
        assertEquals("Group :AB-", ((TextView) again.findViewById(R.id.pbloodGroup)).getText().toString());
        assertEquals("Status :Passive", ((TextView) again.findViewById(R.id.pactive)).getText().toString());
    }

    /** Confirms the open dialog and leaves for home before the write's reply is delivered. */
    static void updateAndLeave(MainActivity main, AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        select(main, R.id.home);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void leavingTheProfileBeforeAWriteIsDoneKeepsTheApp() {
        MainActivity main = signedInProfile();
        main.findViewById(R.id.plastdonate).performClick();
        updateAndLeave(main, (AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("Last donate date updated!", ShadowToast.getTextOfLatestToast());

        main = show(R.id.profile);
        AlertDialog dialog = tap(main, R.id.pactive);
        shadowOf(dialog).clickOnItem(1);
        updateAndLeave(main, dialog);
        assertEquals("status updated!", ShadowToast.getTextOfLatestToast());
        assertEquals("Passive", stored("01711111111/status"));

        main = show(R.id.profile);
        dialog = tap(main, R.id.pname);
        ((EditText) shadowOf(dialog).getView()).setText("Rahim Uddin");
        updateAndLeave(main, dialog);
        assertEquals("name updated!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminsAreListed() {
        MainActivity main = show(R.id.admin);
        ListView list = main.findViewById(R.id.adminList);
        assertEquals(1, list.getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sample Admin", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("A positive", ((TextView) row.findViewById(R.id.group)).getText().toString());
        assertEquals("01700000000", ((TextView) row.findViewById(R.id.mobile)).getText().toString());
        assertEquals("Moderator", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("Sample Road, Example Town", ((TextView) row.findViewById(R.id.address)).getText().toString());
        assertEquals(R.drawable.developer, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }
}
