/*
 * Static accessors over the default shared preferences, reached through the application context so
 * that any Context gives the same store. String values go through put, while ints are written
 * inline. Every write uses apply, which updates memory at once and writes to disk in the
 * background, so a read right after sees the new value. The last station is kept as five keys
 * written by separate calls, and each getter returns null on its own when its key is missing.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's saved settings, all in the default shared preferences, where SettingsFragment's
 * preference screen writes the theme.
 */
public class AppPreferences {
    private static final String THEME = "themePref";
    private static final String RATE_STATE = "rate_state";
    private static final String FAVORITE_MODE = "favorite_mode";
    private static final String LAST_ID = "last_station_id";
    private static final String LAST_NAME = "last_station_name";
    private static final String LAST_IMAGE = "last_station_image";
    private static final String LAST_COUNTRY = "last_station_country";
    private static final String LAST_STREAM = "last_station_stream";
    private static final String TOKEN = "push_token";
    private static final String UPDATE_VERSION = "update_version_code";
    private static final String ALARM_ID = "alarm_station_id";
    private static final String ALARM_REQUEST_CODE = "alarm_request_code";

    /**
     * getDefaultSharedPreferences returns the process's cached instance, so looking it up on every
     * access is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Passing null acts as removing the key, so the matching getter returns its default again.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** "light", "dark" or "system"; never null. */
    public static String getThemeMode(Context context) {
        // The "system" default holds until the settings screen writes this key.
        return prefs(context).getString(THEME, "system");
    }

    /** 1 once the user has rated the app. */
    public static int getRateState(Context context) {
        // Stays 0 until saveRatingState stores another value.
        return prefs(context).getInt(RATE_STATE, 0);
    }

    public static void saveRatingState(Context context, int state) {
        prefs(context).edit().putInt(RATE_STATE, state).apply();
    }

    public static boolean isFavoriteModeEnabled(Context context) {
        return prefs(context).getBoolean(FAVORITE_MODE, false);
    }

    public static void setLastStationId(Context context, String id) {
        put(context, LAST_ID, id);
    }

    public static void setLastStationName(Context context, String name) {
        put(context, LAST_NAME, name);
    }

    public static void setLastStationImage(Context context, String image) {
        put(context, LAST_IMAGE, image);
    }

    public static void setLastStationCountry(Context context, String country) {
        put(context, LAST_COUNTRY, country);
    }

    public static void setLastStationStream(Context context, String stream) {
        put(context, LAST_STREAM, stream);
    }

    /** Null when no station was ever played. */
    public static String getLastStationId(Context context) {
        return prefs(context).getString(LAST_ID, null);
    }

    public static String getLastStationName(Context context) {
        return prefs(context).getString(LAST_NAME, null);
    }

    public static String getLastStationImage(Context context) {
        return prefs(context).getString(LAST_IMAGE, null);
    }

    public static String getLastStationCountry(Context context) {
        return prefs(context).getString(LAST_COUNTRY, null);
    }

    public static String getLastStationStream(Context context) {
        return prefs(context).getString(LAST_STREAM, null);
    }

    public static void saveToken(Context context, String token) {
        put(context, TOKEN, token);
    }

    public static String getToken(Context context) {
        // Null until saveToken runs; TokenUploadTask sends nothing when this is empty.
        return prefs(context).getString(TOKEN, null);
    }

    public static int getSavedUpdateVersionCode(Context context) {
        // 0 when no version code has been saved yet.
        return prefs(context).getInt(UPDATE_VERSION, 0);
    }

    public static void saveUpdateVersionCode(Context context, int versionCode) {
        prefs(context).edit().putInt(UPDATE_VERSION, versionCode).apply();
    }

    /**
     * The station id comes first and the Context last, the reverse of the other methods.
     */
    public static void setAlarmId(String stationId, Context context) {
        put(context, ALARM_ID, stationId);
    }

    public static void setAlarmRequestCode(int requestCode, Context context) {
        // Stored as an int, so it must be read with getInt; getString on this key would throw
        // ClassCastException.
        prefs(context).edit().putInt(ALARM_REQUEST_CODE, requestCode).apply();
    }

    /** The station id of the armed alarm, or null. */
    public static String getDefaultStationId(Context context) {
        // Reads the key that setAlarmId writes.
        return prefs(context).getString(ALARM_ID, null);
    }
}
