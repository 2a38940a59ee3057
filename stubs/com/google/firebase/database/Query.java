/* Stand-in for the Firebase Realtime Database client's Query: reads the in-memory tree of FirebaseDatabase. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo);
    }

    /** Keeps the children whose child named by orderByChild equals value. */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    /** Calls the listener once with what is stored now, on the main looper as the real client does. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object value = database.get(path);
        if (orderBy != null && equalTo != null && value instanceof Map) {
            ((Map<?, ?>) value).values().removeIf(child ->
                    !(child instanceof Map && equalTo.equals(((Map<?, ?>) child).get(orderBy))));
        }
        DataSnapshot snapshot = new DataSnapshot(path.get(path.size() - 1), value);
        // onCancelled is never called, unlike the real client on a denied read.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
