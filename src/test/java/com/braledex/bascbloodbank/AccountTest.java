/*
 * Robolectric tests for the account flows: registering, signing in, the saved session, the sign-in
 * screen's links, bottom navigation and logout. Each test drives real activities through
 * AppTestBase's register and signIn helpers, against a database emptied before every test. Each
 * then checks which activity was started next, what landed under Users, and what the user_data
 * preferences hold.
 */
package com.braledex.bascbloodbank;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so a second call for the
     * same start returns null. The helper returns null when nothing was started.
     */
    static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The same preferences file that sign-in fills and MainActivity's logout clears.
     */
    static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    /**
     * Every one of the eight fields must be stored under Users/01711111111 with its own key. A
     * toast must show, LoginActivity must be opened and registration must be finishing.
     */
    @Test
    public void registrationWritesTheUserAndOpensSignIn() {
        RegistrationActivity activity = register("Rahim", "01711111111", "password1", "A+", "2024-01-05", "3", "Active", "Dhaka");

        String[] names = {"name", "mobile", "password", "type", "lastDonate", "total", "status", "address"};
        String[] values = {"Rahim", "01711111111", "password1", "A+", "2024-01-05", "3", "Active", "Dhaka"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(values[i], stored("01711111111/" + names[i]));
        }
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(LoginActivity.class.getName(), opened(activity));
        assertTrue(activity.isFinishing());
    }

    /**
     * Each case carries one flaw: a blank name, a 10-character number, a 4-character password and
     * a blank status. fieldInError lists, at the same index, the field that must show the error.
     */
    @Test
    public void registrationRefusesBadFields() {
        String[][] cases = {
                {"", "01711111111", "password1", "A+", "2024-01-05", "3", "Active", "Dhaka"},
                {"Rahim", "0171111111", "password1", "A+", "2024-01-05", "3", "Active", "Dhaka"},
                {"Rahim", "01711111111", "pass", "A+", "2024-01-05", "3", "Active", "Dhaka"},
                {"Rahim", "01711111111", "password1", "A+", "2024-01-05", "3", "", "Dhaka"},
        };
        int[] fieldInError = {R.id.regiName, R.id.regiNumber, R.id.regiPass, R.id.regiStatus};
        for (int i = 0; i < cases.length; i++) {
            RegistrationActivity activity = register(cases[i]);
            assertNotNull(((EditText) activity.findViewById(fieldInError[i])).getError());
            assertNull(opened(activity));
        }
        // Neither number may have a record, proving that no refused case reached the database.
        assertNull(stored("01711111111"));
        assertNull(stored("0171111111"));
    }

    /**
     * A second user is registered first, so sign-in has to pick the record matching the typed
     * number rather than any record.
     */
    @Test
    public void signInSavesTheSessionAndOpensMain() {
        registerDonor("Rahim", "01711111111", "A+", "Active", "Dhaka");
        register("Karim", "01722222222", "secret123", "O-", "2023-12-01", "5", "Passive", "Khulna");
        LoginActivity activity = signIn("01722222222", "secret123");

        assertEquals(MainActivity.class.getName(), opened(activity));
        // The session stores the mobile under both "id" and "number", and the blood group under
        // "bname".
        String[] keys = {"id", "name", "number", "password", "bname", "lastDonate", "total", "status", "address"};
        String[] values = {"01722222222", "Karim", "01722222222", "secret123", "O-", "2023-12-01", "5", "Passive", "Khulna"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], session().getString(keys[i], null));
        }
    }

    /**
     * An unknown number and a wrong password must each raise an alert dialog with its own message
     * and an error on the matching field. Neither may open an activity or save a session.
     */
    @Test
    public void signInErrors() {
        registerDonor("Rahim", "01711111111", "A+", "Active", "Dhaka");

        LoginActivity activity = signIn("01799999999", "password1");
        assertEquals("এই নম্বরে কোনো অ্যাকাউন্ট নেই!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotNull(((EditText) activity.findViewById(R.id.inputnumber)).getError());

        activity = signIn("01711111111", "wrongpass");
        assertEquals("Password ভুল। আবার চেষ্টা করুন!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNotNull(((EditText) activity.findViewById(R.id.inputpasscode)).getError());
        assertNull(opened(activity));
        assertNull(session().getString("id", null));

        // The first two cases carry a blank or 10-character number, the last two a blank or
        // 4-character password. None may show an alert dialog, so each must be refused before any
        // account lookup.
        String[][] refused = {{"", "password1"}, {"0171111111", "password1"}, {"01711111111", ""}, {"01711111111", "pass"}};
        for (int i = 0; i < refused.length; i++) {
            // Resetting the dialog record makes the null check below apply to this case only.
            ShadowAlertDialog.reset();
            activity = signIn(refused[i][0], refused[i][1]);
            int field = i < 2 ? R.id.inputnumber : R.id.inputpasscode;
            assertNotNull(((EditText) activity.findViewById(field)).getError());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }

        // The password helper text warns while fewer than 8 characters are typed and switches back
        // to the prompt at 8, here "12345678".
        TextInputLayout laypass = activity.findViewById(R.id.laypass);
        assertEquals("Enter Minimum 8 char", laypass.getHelperText().toString());
        ((EditText) activity.findViewById(R.id.inputpasscode)).setText("12345678");
        assertEquals("Enter Your Password", laypass.getHelperText().toString());
    }

    /**
     * A stored "id" alone is enough for LoginActivity to open MainActivity and finish straight
     * away.
     */
    @Test
    public void savedSessionOpensMainAtOnce() {
        session().edit().putString("id", "01711111111").apply();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), opened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipAndRegistrationLinks() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), opened(activity));

        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.regi).performClick();
        assertEquals(RegistrationActivity.class.getName(), opened(activity));
    }

    /**
     * Main starts on HomeFragment. The loop then visits each item and ends back on home, checking
     * the fragment class each time.
     */
    @Test
    public void bottomNavigationShowsEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.conteinar) instanceof HomeFragment);

        int[] items = {R.id.notice, R.id.profile, R.id.admin, R.id.home};
        Class<?>[] screens = {NoticeFragment.class, ProfileFragment.class, AdminFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(items[i]);
            // The fragment transaction is committed only when the main looper runs.
            shadowOf(getMainLooper()).idle();
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.conteinar).getClass());
        }
    }

    /**
     * After signing in, the test taps logout. It expects LoginActivity to be started, CLEAR to be
     * set and the session id removed.
     */
    @Test
    public void signOutEndsTheSessionAndStaysOnSignIn() {
        registerDonor("Rahim", "01711111111", "A+", "Active", "Dhaka");
        signIn("01711111111", "password1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Drops the MainActivity start left over from signIn, so the next intent read is the one
        // logout starts.
        forgetStartedActivities();
        shadowOf(main).clickMenuItem(R.id.logout);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("clear", MainActivity.CLEAR);
        assertNull(session().getString("id", null));

        // Starting LoginActivity with logout's own intent must leave it open, since no session
        // remains.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertNull(opened(login));
    }
}
