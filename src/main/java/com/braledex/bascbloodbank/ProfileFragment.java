/*
 * Shows the signed-in donor's details cached in the "user_data" preferences and lets each detail
 * be edited in place. onCreateView binds views, assigns prefs, attaches edit listeners, then fills
 * the labels; prefs must be set first because both the fill and every dialog read it. Edits go to
 * the Firebase Realtime Database under Users/<id>/<field>; a successful edit rewrites the label
 * and clears the whole preference file, while the last-donate date is picked in a calendar dialog
 * and written without touching preferences. Status text is tinted by its value, and the login and
 * registration links show only when no id is stored.
 */
package com.braledex.bascbloodbank;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;

public class ProfileFragment extends Fragment {
    TextView userID,pName,pGroup,pStatus,pLastDonate,pTotal,pMobile,pAddress,logIn,sing,registration;
    SharedPreferences prefs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView=inflater.inflate(R.layout.fragment_profile, container, false);
        if (container != null) {
            container.removeAllViews();
        }
        userID=myView.findViewById(R.id.userID);
        pName=myView.findViewById(R.id.pname);
        pGroup=myView.findViewById(R.id.pbloodGroup);
        pStatus=myView.findViewById(R.id.pactive);
        pLastDonate=myView.findViewById(R.id.plastdonate);
        pTotal=myView.findViewById(R.id.ptotal);
        pMobile=myView.findViewById(R.id.pmobile);
        pAddress=myView.findViewById(R.id.paddress);

        logIn=myView.findViewById(R.id.logIn);
        registration=myView.findViewById(R.id.registration);
        sing=myView.findViewById(R.id.sing);


        prefs = getActivity().getSharedPreferences("user_data", Context.MODE_PRIVATE);


        // "Not Found" is the fallback that the check further down looks for to decide whether the
        // login and registration links appear.
        String userId = prefs.getString("id", "Not Found");
        String status = prefs.getString("status", "Unknown");

        // Each prefix must match the one loadDataFromSharedPreferences writes, because the dialog
        // strips it to recover the old value: "Group :A+" minus "Group :" gives "A+". The Group
        // row is filled from the "bname" key but its edit writes the "type" field.
        setupEditableText(pName, "name", userId, "Name :");
        setupEditableText(pGroup, "type", userId, "Group :");
        setupEditableText(pStatus, "status", userId, "Status :");
        setupEditableText(pTotal, "total", userId, "Total Donate :");
        setupEditableText(pMobile, "mobile", userId, "Mobile :");
        setupEditableText(pAddress, "address", userId, "Address :");


        loadDataFromSharedPreferences();

        // userId is captured now; the picker writes under this id even if prefs change later.
        pLastDonate.setOnClickListener(v -> openDatePickerAndUpdate(userId));




        // Matched by substring; a value containing neither word leaves the layout's colour and
        // icon unchanged.
        if (status.contains("Active")) {
            pStatus.setTextColor(Color.rgb(24, 172, 28));

            // Index 0 is the left drawable, so the layout must give pStatus one, or setTint is
            // called on null.
            Drawable drawable = pStatus.getCompoundDrawables()[0];
            drawable.setTint(Color.parseColor("#18ac1c"));
            pStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        } else if (status.contains("Passive")) {
            pStatus.setTextColor(Color.RED);


            Drawable drawable = pStatus.getCompoundDrawables()[0];
            drawable.setTint(Color.RED);
            pStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Decides logIn's final visibility, overriding what loadDataFromSharedPreferences set just
        // before.
        if (userId.contains("Not Found")){
            logIn.setVisibility(View.VISIBLE);
            registration.setVisibility(View.VISIBLE);
        }else{
            logIn.setVisibility(View.GONE);
            sing.setVisibility(View.GONE);
            registration.setVisibility(View.GONE);
        }


        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host activity keeps back from returning to this screen after
                // login.
                getActivity().finish();

            }
        });
        registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RegistrationActivity.class));
                getActivity().finish();
            }
        });


        return myView;
    }
    /**
     * Installs a click listener that, at click time, reads the label's current text, strips
     * prefixText to get the old value, and opens either a single-choice dialog ("type" and
     * "status", from string arrays) or a text-input dialog for the other fields.
     */
    private void setupEditableText(TextView textView, String fieldName, String userId, String prefixText) {
        textView.setOnClickListener(v -> {
            String oldValue = textView.getText().toString().replace(prefixText, "").trim();

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Update " + fieldName);

            if (fieldName.equals("type") || fieldName.equals("status")) {
                String[] items;
                if (fieldName.equals("type")) {
                    items = getResources().getStringArray(R.array.BloodType);
                } else {
                    items = getResources().getStringArray(R.array.Status);
                }

                // One-element array so the lambdas can change it; stays -1 when no item equals the
                // old value ignoring case, leaving no choice checked until the user picks one.
                int[] selectedIndex = {-1};
                for (int i = 0; i < items.length; i++) {
                    if (items[i].equalsIgnoreCase(oldValue)) {
                        selectedIndex[0] = i;
                        break;
                    }
                }

                // The checked index marks the current value's radio button, if it has one.
                builder.setSingleChoiceItems(items, selectedIndex[0], (dialogInterface, which) -> selectedIndex[0] = which);

                builder.setPositiveButton("Update", (dialogInterface, which) -> {
                    if (selectedIndex[0] != -1) {
                        String selectedValue = items[selectedIndex[0]];
                        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users").child(userId);
                        ref.child(fieldName).setValue(selectedValue).addOnSuccessListener(aVoid -> {
                            textView.setText(prefixText + selectedValue);
                            Toast.makeText(textView.getContext(), fieldName + " updated!", Toast.LENGTH_SHORT).show();


                            // Clearing removes every key, including "id", so the next time this
                            // fragment is built userId is "Not Found" and the login links show.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.clear();
                            editor.apply();
                        }).addOnFailureListener(e -> {
                            Toast.makeText(textView.getContext(), "Update failed!", Toast.LENGTH_SHORT).show();
                        });
                    } else {
                        Toast.makeText(getActivity(), "Please select a value!", Toast.LENGTH_SHORT).show();
                    }
                });

                builder.setNegativeButton("Cancel", null);
                builder.show();
                // Ends here so the text-input dialog below is not built for list fields.
                return;
            }


            EditText input = new EditText(getActivity());
            input.setText(oldValue);
            // Places the cursor after the existing text.
            input.setSelection(oldValue.length());
            builder.setView(input);

            builder.setPositiveButton("Update", (dialog, which) -> {
                String newValue = input.getText().toString().trim();
                // A value that is blank after trimming is rejected and nothing is written.
                if (!newValue.isEmpty()) {
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users").child(userId);
                    ref.child(fieldName).setValue(newValue).addOnSuccessListener(aVoid -> {
                        textView.setText(prefixText + newValue);
                        Toast.makeText(textView.getContext(), fieldName + " updated!", Toast.LENGTH_SHORT).show();


                        SharedPreferences.Editor editor = prefs.edit();
                        editor.clear();
                        editor.apply();
                    }).addOnFailureListener(e -> {
                        Toast.makeText(textView.getContext(), "Update failed!", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    Toast.makeText(getActivity(), "Field cannot be empty!", Toast.LENGTH_SHORT).show();
                }
            });

            builder.setNegativeButton("Cancel", null);
            builder.show();
        });
    }
    /**
     * Opens a date picker preset to today; on confirm it shows the date in the label and sends it
     * to Firebase.
     */
    private void openDatePickerAndUpdate(String userId) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, y, m, d) -> {
            // The picker's month is zero-based, hence m + 1; month index 2 and day 7 give "-03-07"
            // after the year.
            String selectedDate = y + "-" + String.format("%02d", m + 1) + "-" + String.format("%02d", d);
            // Set before the write finishes, so the label shows the date even if the write fails.
            pLastDonate.setText("Last Donate :" + selectedDate);
            updateLastDonateInFirebase(userId, selectedDate);
        }, year, month, day);

        datePickerDialog.show();
    }

    private void updateLastDonateInFirebase(String userId, String date) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        // Writes Users/<userId>/lastDonate; unlike the other edits it leaves preferences as they
        // are.
        reference.child(userId).child("lastDonate").setValue(date)
                .addOnSuccessListener(aVoid -> Toast.makeText(pLastDonate.getContext(), "Last donate date updated!", Toast.LENGTH_SHORT).show())
                .addOnFailureListener(e -> Toast.makeText(pLastDonate.getContext(), "Failed: " + e.getMessage(), Toast.LENGTH_SHORT).show());
    }


    private void loadDataFromSharedPreferences() {
        // Each getString has a non-null default, so every label gets text even when the key was
        // never stored or the file was cleared.
        String id = prefs.getString("id", "Not Found");
        String name = prefs.getString("name", "Not Found");
        // The mobile number is stored under "number", not "mobile".
        String mobile = prefs.getString("number", "Not Found");
        String bname = prefs.getString("bname", "Not Found");
        String lastDonate = prefs.getString("lastDonate", "Not Found");
        String total = prefs.getString("total", "0");
        String status = prefs.getString("status", "Unknown");
        String address = prefs.getString("address", "No Address");

        if (id !=null){
            logIn.setVisibility(View.GONE);
        }

        // Prefixes here are the ones setupEditableText strips; changing one side alone would leave
        // the prefix in the dialog's old value.
        userID.setText("User ID :" + id);
        pName.setText("Name :" + name);
        pMobile.setText("Mobile :" + mobile);
        pGroup.setText("Group :" + bname);
        pStatus.setText("Status :" + status);
        pLastDonate.setText("Last Donate :" + lastDonate);
        pTotal.setText("Total Donate :" + total);
        pAddress.setText("Address :" + address);
    }

}
