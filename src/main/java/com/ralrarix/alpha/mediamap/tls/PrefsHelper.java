/*
 * Reads and writes one private SharedPreferences file, mediamap_prefs, opening it from the given
 * Context on every call. Writes use apply, so they reach disk asynchronously but later reads see
 * them at once.
 */
package com.ralrarix.alpha.mediamap.tls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app preferences, kept in one SharedPreferences file.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "mediamap_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The boolean and long getters return boxed values that are never null, because a default is
     * always supplied.
     */
    public static Boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static Long get(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    /* 拍摄标准页面上次打开的时间 */
    public static String longKey(int componentType) {
        // Keys are per component type: type 6 gives photo_standard_time_6 here and
        // photo_standard_hide_6 from boolKey.
        return "photo_standard_time_" + componentType;
    }

    /* 拍摄标准页面不再显示 */
    public static String boolKey(int componentType) {
        return "photo_standard_hide_" + componentType;
    }
}
