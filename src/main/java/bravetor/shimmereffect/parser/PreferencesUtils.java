package bravetor.shimmereffect.parser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared wrapper over the app's SharedPreferences, used to cache the app-list JSON.
 */
public class PreferencesUtils {
    private static final String PREF_NAME = "shimmer_effect_prefs";
    private static PreferencesUtils instance;
    private Context appContext;
    private SharedPreferences preferences;

    private PreferencesUtils(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context; a new application gets a new one.
     */
    public static PreferencesUtils getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PreferencesUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
