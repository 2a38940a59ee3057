/* Stand-in for the Firebase Realtime Database client's DatabaseReference: writes the in-memory tree of FirebaseDatabase. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    /** Stores a String as a leaf and a Map as children; the write is done when the Task is returned. */
    public Task<Void> setValue(Object value) {
        database.set(path, value);
        // Done at once, unlike the real client's Task.
        return Tasks.forResult(null);
    }
}
