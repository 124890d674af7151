/*
 * Reads and writes single string settings in the default SharedPreferences; the location is kept
 * under the keys "lat" and "lon".
 */
package app.support.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The saved settings: strings in the app's default SharedPreferences.
 */
public class PrefStore {
    public static String getString(Context context, String key) {
        // A key that was never written yields null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
