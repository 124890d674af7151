package a.b.e.a;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The saved settings: strings in the app's default SharedPreferences.
 */
public class H {
    public static String a(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void a(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
