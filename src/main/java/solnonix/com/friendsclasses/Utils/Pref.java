/*
 * Reads and writes string and boolean values by key in one private SharedPreferences file, with
 * the key names taken from Const. Each call looks the file up from the context given.
 */
package solnonix.com.friendsclasses.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session values, all in one SharedPreferences file.
 */
public class Pref {
    private static final String FILE = "friendsclasses";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply makes the value readable at once in memory and writes it to disk in the
        // background, so a read right after a set sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void removeValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
