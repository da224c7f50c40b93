/*
 * Passes tag and message unchanged to android.util.Log.e.
 */
package com.jalronex.blesaodiji.utils;

import android.util.Log;

/**
 * Error-level logging.
 */
public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
