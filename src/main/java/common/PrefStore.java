/*
 * Wraps one private preference file. The file is opened lazily on first use and then reused for
 * every read and edit.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The preference file that ClientConfig reads its values from and writes them to.
 */
public class PrefStore {
    private final Context context;
    /**
     * Stays null until init runs; every accessor below calls init first, so no call order is
     * required.
     */
    private SharedPreferences preferences;

    public PrefStore(Context context) {
        this.context = context;
    }

    /**
     * Calling this again does nothing once the file is open.
     */
    public void init() {
        if (preferences == null) {
            preferences = context.getSharedPreferences("calldorado.conf", Context.MODE_PRIVATE);
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        init();
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        init();
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        init();
        return preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        init();
        return preferences.getString(key, defValue);
    }

    public Map<String, ?> getAll() {
        init();
        return preferences.getAll();
    }

    /**
     * Each call returns a new editor, and its changes persist only after the caller applies or
     * commits them.
     */
    public SharedPreferences.Editor editor() {
        init();
        return preferences.edit();
    }
}
