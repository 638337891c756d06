/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves: one
 * in-memory tree in this process. Only the members the app calls are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Nested TreeMaps; leaves are String, Long, Double or Boolean. */
    private TreeMap<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>();

    /**
     * Unlike the real getInstance, which throws when no default FirebaseApp has been initialized,
     * this stub needs no app setup and makes its one in-memory tree on first call.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * The real client throws a DatabaseException for a path holding ".", "#", "$", "[" or "]";
     * this stub takes any string unchecked.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    synchronized Object read(String path) {
        return copy(at(root, path));
    }

    /** The node at a path below the given one; null where the path leaves the tree. */
    static Object at(Object node, String path) {
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    synchronized void write(String path, Object value) {
        List<Object[]> touched = new ArrayList<>();
        for (Object[] listener : listeners) {
            String other = (String) listener[0];
            if (related(path, other)) {
                touched.add(new Object[]{other, listener[1], read(other)});
            }
        }
        String[] keys = segments(path);
        Object stored = copy(value);
        if (keys.length == 0) {
            // Writing a String, number or Boolean at the root leaves an empty tree here, whereas
            // the real database can hold a single leaf value at its root.
            root = stored instanceof TreeMap ? castTree(stored) : new TreeMap<String, Object>();
        } else {
            List<TreeMap<String, Object>> parents = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                parents.add(node);
                Object next = node.get(keys[i]);
                if (!(next instanceof TreeMap)) {
                    next = new TreeMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = castTree(next);
            }
            if (stored == null) {
                node.remove(keys[keys.length - 1]);
                // Firebase keeps no empty nodes: prune the parents the removal emptied.
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(keys[i]);
                    node = parents.get(i);
                }
            } else {
                node.put(keys[keys.length - 1], stored);
            }
        }
        for (Object[] listener : touched) {
            if (!Objects.equals(listener[2], read((String) listener[0]))) {
                deliver((String) listener[0], (ValueEventListener) listener[1], true);
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            listeners.add(new Object[]{path, listener});
        }
        deliver(path, listener, keep);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    private synchronized boolean listening(String path, ValueEventListener listener) {
        return listeners.stream().anyMatch(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    /** Like the real client, callbacks come later on the main thread with the value as it is then. */
    private void deliver(final String path, final ValueEventListener listener, final boolean kept) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (kept && !listening(path, listener)) {
                    return; // removed before this callback came
                }
                listener.onDataChange(new DataSnapshot(key(path), read(path)));
            }
        });
    }

    static String[] segments(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    static String key(String path) {
        String[] keys = segments(path);
        return keys.length == 0 ? null : keys[keys.length - 1];
    }

    private static boolean related(String a, String b) {
        return (a + "/").startsWith(b + "/") || (b + "/").startsWith(a + "/");
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> castTree(Object node) {
        return (TreeMap<String, Object>) node;
    }

    /** Deep copy in stored form: maps become TreeMaps and whole numbers Longs, as Firebase gives them. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> tree = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copy(entry.getValue());
                if (child != null) {
                    tree.put(String.valueOf(entry.getKey()), child);
                }
            }
            return tree.isEmpty() ? null : tree;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
