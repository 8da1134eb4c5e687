package app.core.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's preferences: reads and edits of the default SharedPreferences; edits are written by
 * save().
 */
public class PreferencesEditor {

    private final SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public PreferencesEditor(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        return mEditor;
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void remove(String key) {
        editor().remove(key);
    }

    public void save() {
        if (mEditor != null) {
            mEditor.apply();
            mEditor = null;
        }
    }
}
