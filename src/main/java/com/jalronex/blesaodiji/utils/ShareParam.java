/*
 * Reads and writes string values by key in the private share_param file. Each call fetches the
 * SharedPreferences for the context it is given.
 */
package com.jalronex.blesaodiji.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app, all in one SharedPreferences file.
 */
public class ShareParam {
    private static final String FILE_NAME = "share_param";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringParam(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putStringParam(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so a get right after
        // it sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
