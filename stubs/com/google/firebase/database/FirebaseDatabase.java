/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: one in-memory
 * tree for the process, shared by every getInstance(), with no server and no data of its own.
 */
package com.google.firebase.database;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> root = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Arrays.asList(path.split("/")));
    }

    /** A copy of the value at path: a String leaf, a Map of children, or null. */
    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    /** Stores a String as a leaf and a Map as children, making the parents on the way. */
    @SuppressWarnings("unchecked")
    synchronized void set(List<String> path, Object value) {
        Map<String, Object> node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(node.get(key) instanceof Map)) {
                node.put(key, new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(key);
        }
        node.put(path.get(path.size() - 1), copy(value));
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            // Numbers and booleans become strings; the real client keeps them typed.
            return value == null ? null : value.toString();
        }
        Map<String, Object> children = new LinkedHashMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            children.put(child.getKey().toString(), copy(child.getValue()));
        }
        return children;
    }
}
