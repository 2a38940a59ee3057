/* Stand-in for the Firebase Realtime Database client's DataSnapshot: a copy of one node of the in-memory tree. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps one key with its String or Map value.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null && !(value instanceof Map && ((Map<?, ?>) value).isEmpty());
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, value instanceof Map ? ((Map<?, ?>) value).get(name) : null);
    }

    public <T> T getValue(Class<T> valueType) {
        // Only casts, unlike Firebase, which converts to the requested type.
        return valueType.cast(value);
    }

    public String getKey() {
        return key;
    }
}
