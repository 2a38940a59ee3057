/*
 * Hosts the app's main screen. A bottom navigation bar swaps one of four fragments into the
 * container view, starting with the home fragment. The toolbar menu's logout item clears the
 * stored session, sets CLEAR and returns to LoginActivity.
 */
package com.braledex.bascbloodbank;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {
    /**
     * Set to "clear" on logout and never reset in this class; the logout test reads it afterwards.
     */
    public static String CLEAR = "";
    BottomNavigationView bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.home) {
                loadFragment(new HomeFragment());
            } else if (id == R.id.notice) {
                loadFragment(new NoticeFragment());
            } else if (id == R.id.profile) {
                loadFragment(new ProfileFragment());
            } else if (id == R.id.admin) {
                loadFragment(new AdminFragment());
            }
            // Returning true for every item, matched or not, lets the bar mark the tapped item as
            // selected.
            return true;
        });

        // Runs only on first creation. After recreation the fragment manager restores the shown
        // fragment itself, and loading here would replace it with a fresh home.
        if (savedInstanceState == null) {
            loadFragment(new HomeFragment());
        }
    }

    private void loadFragment(Fragment fragment) {
        // replace drops whatever fragment conteinar holds. commit is carried out later on the main
        // looper, which is why the tests idle the looper before checking.
        getSupportFragmentManager().beginTransaction().replace(R.id.conteinar, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.logout) {
            // Clearing the whole user_data file removes every session key, so the LoginActivity
            // started next finds no saved id.
            getSharedPreferences("user_data", MODE_PRIVATE).edit().clear().apply();
            CLEAR = "clear";
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            // Finishing takes the signed-out main screen off the back stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
