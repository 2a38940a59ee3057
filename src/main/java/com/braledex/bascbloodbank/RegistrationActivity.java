/*
 * Collects a donor's eight registration fields, two of them picked from dropdowns, and checks them
 * on submit. It writes the record to the Firebase Realtime Database under Users/<mobile>. The
 * submit listener stops at the first problem and sets an error on that field. A successful write
 * toasts, opens LoginActivity and finishes; a failed write only toasts.
 */
package com.braledex.bascbloodbank;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

import soup.neumorphism.NeumorphButton;

public class RegistrationActivity extends AppCompatActivity {
    public static String updateinfo = "";
    TextInputEditText regiName, regiNumber, regiPass, regiLastDonate, regiTotal, regiAddress;
    AutoCompleteTextView drop, regiStatus;
    NeumorphButton regisubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        regiName = findViewById(R.id.regiName);
        regiNumber = findViewById(R.id.regiNumber);
        regiPass = findViewById(R.id.regiPass);
        drop = findViewById(R.id.drop);
        regiLastDonate = findViewById(R.id.regiLastDonate);
        regiTotal = findViewById(R.id.regiTotal);
        regiStatus = findViewById(R.id.regiStatus);
        regiAddress = findViewById(R.id.regiAddress);
        regisubmit = findViewById(R.id.regisubmit);

        // Both dropdowns list string-array resources through the dropdoun item layout. As
        // AutoCompleteTextViews they are EditTexts, which lets the submit check hold them in the
        // same array.
        drop.setAdapter(new ArrayAdapter<>(this, R.layout.dropdoun, getResources().getStringArray(R.array.BloodType)));
        regiStatus.setAdapter(new ArrayAdapter<>(this, R.layout.dropdoun, getResources().getStringArray(R.array.Status)));

        regisubmit.setOnClickListener(v -> {
            // Fields are checked in this order, and only the first empty one gets the error. For
            // example, with name and status both blank, only regiName is marked. Text of spaces
            // alone counts as empty.
            EditText[] fields = {regiName, regiNumber, regiPass, drop, regiLastDonate, regiTotal, regiStatus, regiAddress};
            for (EditText field : fields) {
                if (field.getText().toString().trim().isEmpty()) {
                    field.setError("Field cannot be empty!");
                    return;
                }
            }
            // Trimmed, so spaces around the number neither count toward the 11 nor end up in the
            // database key.
            String mobile = regiNumber.getText().toString().trim();
            String password = regiPass.getText().toString().trim();
            // The number must be exactly 11 characters and is not checked to be digits.
            // "0171111111" (10 characters) is refused, while any 11 characters pass.
            if (mobile.length() != 11) {
                regiNumber.setError("Enter 11 Digit Number");
                return;
            }
            // A trimmed length under 8 is refused: "pass" fails and "password1" passes.
            if (password.length() < 8) {
                regiPass.setError("Enter Minimum 8 char");
                return;
            }

            // These keys are the stored field names. The sign-in and profile tests read the same
            // names back, so renaming one here breaks those reads.
            HashMap<String, Object> user = new HashMap<>();
            user.put("name", regiName.getText().toString().trim());
            user.put("mobile", mobile);
            user.put("password", password);
            user.put("type", drop.getText().toString().trim());
            user.put("lastDonate", regiLastDonate.getText().toString().trim());
            user.put("total", regiTotal.getText().toString().trim());
            user.put("status", regiStatus.getText().toString().trim());
            user.put("address", regiAddress.getText().toString().trim());

            // The mobile number is the record's key, so registering an existing number replaces
            // that whole record through setValue.
            FirebaseDatabase.getInstance().getReference("Users").child(mobile).setValue(user)
                    .addOnSuccessListener(aVoid -> {
                        Toast.makeText(RegistrationActivity.this, "Registration successful", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                        finish();
                    })
                    .addOnFailureListener(e -> Toast.makeText(RegistrationActivity.this, "Registration failed: " + e.getMessage(), Toast.LENGTH_SHORT).show());
        });
    }
}
