/* Stand-in for firebase-database (not served on Maven Central): a small working realtime database held in memory,
 * shared by every client of this process; listeners hear each change on the main thread. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Repo {
    static final Repo INSTANCE = new Repo();

    private final JsonObject root = new JsonObject();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long pushCounter;

    private static final class Registration {
        final String path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Map<String, JsonElement> children = new LinkedHashMap<>();

        Registration(String path, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    private Repo() {
        // ".info/connected" is fixed at true here and never changes, whereas Firebase updates it
        // as the connection comes and goes.
        JsonObject info = new JsonObject();
        info.addProperty("connected", true);
        root.add(".info", info);
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized JsonElement get(String path) {
        JsonElement node = root;
        for (String key : segments(path)) {
            if (node == null || !node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    synchronized String nextPushKey() {
        // Keys here are a dash, the milliseconds as thirteen digits and a six-digit counter, not
        // Firebase's twenty-character push ids.
        return String.format("-%013d%06d", System.currentTimeMillis(), pushCounter++);
    }

    /** Writes value at path (null removes it), then tells the listeners of every path it touches. */
    synchronized void set(String path, JsonElement value) {
        String[] keys = segments(path);
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement next = parent.get(keys[i]);
            if (next == null || !next.isJsonObject()) {
                if (value == null) return;
                next = new JsonObject();
                parent.add(keys[i], next);
            }
            parent = next.getAsJsonObject();
        }
        if (value == null || value.isJsonNull()) parent.remove(keys[keys.length - 1]);
        else parent.add(keys[keys.length - 1], value.deepCopy());
        for (Registration registration : registrations) {
            if (related(registration.path, path)) dispatch(registration);
        }
    }

    synchronized void transact(String path, Transaction.Handler handler) {
        JsonElement before = get(path);
        Transaction.Result result = handler.doTransaction(new MutableData(before == null ? null : before.deepCopy()));
        set(path, result.data.value);
        DataSnapshot snapshot = new DataSnapshot(path, result.data.value);
        // doTransaction runs exactly once and committed is always true. Firebase may rerun the
        // handler when the server value differs, and it can report an abort.
        mainHandler.post(() -> handler.onComplete(null, true, snapshot));
    }

    private static boolean related(String a, String b) {
        return a.equals(b) || a.isEmpty() || b.isEmpty() || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    synchronized void addListener(String path, ValueEventListener valueListener, ChildEventListener childListener) {
        Registration registration = new Registration(path, valueListener, childListener);
        registrations.add(registration);
        dispatch(registration);
    }

    synchronized void removeListener(String path, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.path.equals(path) && (r.valueListener == listener || r.childListener == listener)) registrations.remove(i);
        }
    }

    private void dispatch(Registration registration) {
        JsonElement node = get(registration.path);
        if (registration.valueListener != null) {
            DataSnapshot snapshot = new DataSnapshot(registration.path, node);
            mainHandler.post(() -> registration.valueListener.onDataChange(snapshot));
            return;
        }
        Map<String, JsonElement> now = new LinkedHashMap<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) now.put(e.getKey(), e.getValue().deepCopy());
        }
        Map<String, JsonElement> before = registration.children;
        registration.children = now;
        ChildEventListener listener = registration.childListener;
        String previous = null;
        // onChildMoved is never called here, and each change is compared against the children seen
        // at the last dispatch, not against an ordered query.
        for (Map.Entry<String, JsonElement> e : now.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(registration.path + "/" + e.getKey(), e.getValue());
            String previousKey = previous;
            if (!before.containsKey(e.getKey())) {
                mainHandler.post(() -> listener.onChildAdded(snapshot, previousKey));
            } else if (!before.get(e.getKey()).equals(e.getValue())) {
                mainHandler.post(() -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = e.getKey();
        }
        for (Map.Entry<String, JsonElement> e : before.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(registration.path + "/" + e.getKey(), e.getValue());
                mainHandler.post(() -> listener.onChildRemoved(snapshot));
            }
        }
    }
}
