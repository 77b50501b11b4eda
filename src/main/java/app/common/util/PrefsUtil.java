package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. String getters answer "" for a key that was never set.
 */
public class PrefsUtil {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("stk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
