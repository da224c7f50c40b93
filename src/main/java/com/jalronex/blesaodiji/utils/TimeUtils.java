/*
 * Formats seconds as hours and minutes, dropping leftover seconds: 3599 gives "00:59".
 */
package com.jalronex.blesaodiji.utils;

import java.util.Locale;

public class TimeUtils {
    /**
     * Seconds as zero-padded "HH:mm": 5400 gives "01:30".
     */
    public static String secondToHourminute(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }
}
