/*
 * Signs a donor in by mobile number and password against the Firebase "Users" node and keeps the
 * session in the "user_data" preferences. onCreate may first clear the preferences named after
 * app_name, depending on two static flags from other activities. It then goes straight to
 * MainActivity when a saved id exists, and otherwise calls setupLoginForm. The submit handler
 * checks the input locally, queries users whose mobile equals the input, compares passwords,
 * stores the matching user's fields and opens MainActivity. Skip and registration leave the screen
 * without signing in.
 */
package com.braledex.bascbloodbank;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import soup.neumorphism.NeumorphButton;

public class LoginActivity extends AppCompatActivity {
    TextInputEditText inputnumber, inputpasscode;
    TextInputLayout laypass;
    public static String lognum="", logpass="";
    public static boolean userFound=false;
    NeumorphButton submit;
    LottieAnimationView animationView;
    TextView registration, skip;
    /**
     * Preferences named after the app_name string; these are separate from "user_data", which
     * holds the login.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        animationView = findViewById(R.id.animationView);
        submit = findViewById(R.id.submit);
        inputpasscode = findViewById(R.id.inputpasscode);
        inputnumber = findViewById(R.id.inputnumber);
        laypass = findViewById(R.id.laypass);
        skip = findViewById(R.id.skip);


        sharedPreferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Clears only the app_name preferences, so a saved login in "user_data" is left in place.
        if (MainActivity.CLEAR.contains("clear")){
            editor.clear();
            editor.apply();
        }
        // Same clearing, triggered by the flag from RegistrationActivity.
        if (RegistrationActivity.updateinfo.contains("updateinfo")){
            editor.clear();
            editor.apply();
        }

        // Check if user is already logged in
        String savedId = getSharedPreferences("user_data", MODE_PRIVATE).getString("id", null);
        // Any saved id counts as logged in, whatever the other stored fields hold.
        if (savedId != null) {
            // User already logged in, navigate to MainActivity
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            // Removes the login screen from the back stack.
            finish();
        } else {
            // Show login activity
            setupLoginForm();
        }


    }

    public void setupLoginForm(){
        inputpasscode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = s.toString();
                // Only changes the helper text; 8 is the same minimum that submit enforces, so 7
                // characters shows the minimum hint.
                if (password.length() >= 8) {
                    laypass.setHelperText("Enter Your Password");
                } else {
                    laypass.setHelperText("Enter Minimum 8 char");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Users");
                // Both inputs are trimmed, so surrounding spaces are neither counted nor compared.
                String mynumber = inputnumber.getText().toString().trim();
                String mypasscode = inputpasscode.getText().toString().trim();

                if (mynumber.isEmpty()) {
                    inputnumber.setError("Enter Your Valid Number");
                    return;
                }
                // Counts characters, not digits; a 10-character entry is rejected and any 11
                // characters pass.
                if (mynumber.length() != 11) {
                    inputnumber.setError("Enter 11 Digit Number");
                    return;
                }

                if (mypasscode.isEmpty()) {
                    inputpasscode.setError("Enter Your Password");
                    return;
                }
                if (mypasscode.length() < 8) {
                    inputpasscode.setError("Enter Minimum 8 char");
                    return;
                }

                // Show loading animation
                animationView.setVisibility(View.VISIBLE);

                // Exact match on the stored mobile string. Several users may share a number, so
                // each returned child is checked in turn.
                Query query = databaseReference.orderByChild("mobile").equalTo(mynumber);
                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Hide loading animation
                        animationView.setVisibility(View.GONE);

                        if (snapshot.exists()) {
                            boolean passwordMatched = false;

                            for (DataSnapshot userSnapshot : snapshot.getChildren()) {
                                String dbPass = userSnapshot.child("password").getValue(String.class);

                                // Case-sensitive comparison with the trimmed input; a child
                                // without a password never matches.
                                if (dbPass != null && dbPass.equals(mypasscode)) {
                                    passwordMatched = true;
                                    // Extract user data if password matched
                                    String id = userSnapshot.getKey();
                                    String myname = userSnapshot.child("name").getValue(String.class);
                                    // Shadows the outer mynumber with the value stored in the
                                    // database.
                                    String mynumber = userSnapshot.child("mobile").getValue(String.class);
                                    String mybname = userSnapshot.child("type").getValue(String.class);
                                    String mylastDonate = userSnapshot.child("lastDonate").getValue(String.class);
                                    String mytotal = userSnapshot.child("total").getValue(String.class);
                                    String mystatus = userSnapshot.child("status").getValue(String.class);
                                    String myaddress = userSnapshot.child("address").getValue(String.class);

                                    // Save login state
                                    SharedPreferences.Editor editor = getSharedPreferences("user_data", MODE_PRIVATE).edit();
                                    editor.putString("id", id);
                                    editor.putString("name", myname);
                                    editor.putString("number", mynumber);
                                    // Stores the password as typed, not as read from the database.
                                    editor.putString("password", mypasscode);
                                    editor.putString("bname", mybname);
                                    editor.putString("lastDonate", mylastDonate);
                                    editor.putString("total", mytotal);
                                    editor.putString("status", mystatus);
                                    editor.putString("address", myaddress);
                                    // Constant "Action" marker written with every login.
                                    editor.putString("Action", "Action");
                                    editor.apply();

                                    // Proceed to MainActivity
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    // Stops at the first child whose password matches, so only
                                    // that user's data is saved.
                                    break; // Stop after finding the matched user
                                }
                            }

                            // If no password matched
                            if (!passwordMatched) {
                                showErrorDialog("Password ভুল। আবার চেষ্টা করুন!");
                                inputpasscode.setError("Password does not match");
                            }
                        } else {
                            // Handle the case where mobile number is not found in the database
                            showErrorDialog("এই নম্বরে কোনো অ্যাকাউন্ট নেই!");
                            // The number dialog and field error appear only when the query
                            // returned nothing.
                            inputnumber.setError("Number not found");
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // Hide loading animation
                        animationView.setVisibility(View.GONE);
                        // Database failures show a toast instead of the error dialog.
                        Toast.makeText(LoginActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity without writing "user_data", so the next launch shows the
                // login form again.
                startActivity(new Intent(LoginActivity.this,MainActivity.class));
                finish();
            }
        });

        registration = findViewById(R.id.regi);
        registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
                finish();
            }
        });
    }

    /**
     * A null listener on the positive button means tapping it only dismisses the dialog.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(LoginActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("লগইন ব্যর্থ")
                .setMessage(message)
                .setPositiveButton("ঠিক আছে",null)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        // Clears the app_name preferences after the default back handling; "user_data" is
        // untouched, so a saved login survives.
        super.onBackPressed();
        editor.clear();
        editor.apply();
    }
}
