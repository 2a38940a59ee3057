/*
 * Shared setup for the Robolectric tests. Users is emptied before each test, and helpers register,
 * sign in and read stored values by driving the real activities. After each helper clicks, it
 * idles the main looper so that database callbacks and started activities are delivered before the
 * test checks them.
 */
package com.braledex.bascbloodbank;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** What the tests share: an empty database, and registering, signing in and reading through the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Matches the order of register's arguments: name, mobile, password, group, last donate,
     * total, status, address.
     */
    static final int[] REGISTRATION_FIELDS = {R.id.regiName, R.id.regiNumber, R.id.regiPass, R.id.drop,
            R.id.regiLastDonate, R.id.regiTotal, R.id.regiStatus, R.id.regiAddress};

    @Before
    public void emptyDatabase() {
        // Replaces the whole Users node with an empty map, so no record from an earlier test
        // remains.
        FirebaseDatabase.getInstance().getReference("Users").setValue(new HashMap<String, String>());
    }

    /** Fills RegistrationActivity's fields in order (name, mobile, password, group, last donate, total, status, address) and submits. */
    static RegistrationActivity register(String... values) {
        // Clears earlier starts, so AccountTest.opened sees only what this registration starts.
        forgetStartedActivities();
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Fewer than eight values leave the remaining fields empty; more than eight run past
        // REGISTRATION_FIELDS and throw.
        for (int i = 0; i < values.length; i++) {
            ((EditText) activity.findViewById(REGISTRATION_FIELDS[i])).setText(values[i]);
        }
        activity.findViewById(R.id.regisubmit).performClick();
        // Delivers the write's success or failure listener, which opens LoginActivity or toasts.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static void registerDonor(String name, String mobile, String group, String status, String address) {
        // Fills the remaining fields with fixed values, so every donor's password is "password1",
        // last donate "2024-01-05" and total "3".
        register(name, mobile, "password1", group, "2024-01-05", "3", status, address);
    }

    static LoginActivity signIn(String mobile, String password) {
        forgetStartedActivities();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.inputnumber)).setText(mobile);
        ((EditText) activity.findViewById(R.id.inputpasscode)).setText(password);
        activity.findViewById(R.id.submit).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static void forgetStartedActivities() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The value stored at Users/<path>, read through the database. */
    static String stored(String path) {
        // A one-element array lets the anonymous listener hand its result back to this method.
        String[] value = new String[1];
        FirebaseDatabase.getInstance().getReference("Users").child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getValue(String.class) yields null when nothing is stored at the path.
                value[0] = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The single-value listener runs only when the main looper is idled. If it has not run,
        // null is returned.
        shadowOf(getMainLooper()).idle();
        return value[0];
    }
}
