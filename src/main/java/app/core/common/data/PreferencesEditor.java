package app.core.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences (the file that
 * {@code PreferenceManager.getDefaultSharedPreferences(context)} opens).
 *
 * <p>put* calls are collected and written together by {@link #save()}; {@link #remove(String)}
 * is written at once.
 */
public class PreferencesEditor {

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    public PreferencesEditor(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    /** Removes the key now; put* calls not yet saved stay pending. */
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /** Writes the pending put* calls; readers see them at once. */
    public void save() {
        editor.apply();
    }
}
