/*
 * Applies a language tag, given directly or read from the default shared preferences, to the
 * resources configuration and to the JVM default locale. Every overload funnels into set(context,
 * language, forceUpdate), and omitted arguments become false and the default preferences. An empty
 * tag changes nothing unless forced; when forced, it restores the locale captured at class load.
 */
package ir.zallenix.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.preference.PreferenceManager;

import java.util.Locale;

public class LocaleUtil {

    /**
     * Captured when the class loads, before any call to set replaces the default.
     */
    protected static Locale mOriginalLocale = Locale.getDefault();

    public static void setFromPreference(Context context, String preferenceName) {
        setFromPreference(context, preferenceName, false);
    }

    public static void setFromPreference(Context context, String preferenceName, boolean forceUpdate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        setFromPreference(context, preferenceName, forceUpdate, prefs);
    }

    public static void setFromPreference(Context context, String preferenceName, boolean forceUpdate, SharedPreferences prefs) {
        String preference = prefs.getString(preferenceName, "");
        set(context, preference, forceUpdate);
    }

    public static void set(Context context, String language) {
        set(context, language, false);
    }

    public static void set(Context context, String language, boolean forceUpdate) {
        boolean isEmpty = language.equals("");
        // Failures are caught and leave the configuration unchanged; one example is a tag ending
        // in a dash, which splits into a single part.
        try {
            if (!isEmpty || forceUpdate) {
                Locale loc = null;
                if (language.equals("")) loc = mOriginalLocale;
                else if (language.contains("-r") || language.contains("-")) {
                    // Both forms are accepted: fa-rIR and fa-IR each give language fa and country
                    // IR.
                    String[] sl = language.split("\\-(r)?");
                    loc = new Locale(sl[0], sl[1]);
                } else {
                    loc = new Locale(language);
                }
                if (loc != null) {
                    Resources resources = context.getResources();
                    Configuration conf = resources.getConfiguration();
                    conf.locale = loc;
                    // setLayoutDirection exists only from API 17 onward.
                    if (Build.VERSION.SDK_INT >= 17) {
                        conf.setLayoutDirection(conf.locale);
                    }
                    resources.updateConfiguration(conf, resources.getDisplayMetrics());
                    Locale.setDefault(loc);
                }
            }
        } catch (Exception e) {

        }
    }

    public static Locale getOriginalLocale() {
        return mOriginalLocale;
    }
}
