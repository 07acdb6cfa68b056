package ir.zallenix.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import ir.zallenix.app.core.ZallenixApplication;

/**
 * The app's settings, kept in the default shared preferences, which the settings screens write
 * too.
 */
public class PreferencesUtils {

    // SharedPreferences holds its listeners weakly, so the one set here is kept.
    private static SharedPreferences.OnSharedPreferenceChangeListener listener;

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key, long defValue) {
        return preferences(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Listens to changes of the app's settings; a new listener replaces the previous one.
     */
    public static void setListener(SharedPreferences.OnSharedPreferenceChangeListener newListener) {
        SharedPreferences prefs = preferences(ZallenixApplication.getContext());
        if (listener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
        listener = newListener;
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }
}
