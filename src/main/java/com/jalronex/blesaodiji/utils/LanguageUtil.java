package com.jalronex.blesaodiji.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Applies a language tag (ch, en, ko, vi, ru) to a context's configuration.
 */
public class LanguageUtil {

    /**
     * ch is Simplified Chinese; an unknown tag gives English.
     */
    private static Locale getLocale(String tag) {
        switch (tag) {
            case "ch":
                return Locale.SIMPLIFIED_CHINESE;
            case "ko":
                return Locale.KOREAN;
            case "vi":
                return new Locale("vi");
            case "ru":
                return new Locale("ru");
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * API 24 and up: a context whose resources follow the tag's locale.
     */
    public static Context attachBaseContext(Context context, String tag) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale(tag));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Below API 24: switches the given context's own resources to the tag's locale.
     */
    @SuppressWarnings("deprecation")
    public static void changeAppLanguage(Context context, String tag) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        configuration.locale = getLocale(tag);
        resources.updateConfiguration(configuration, metrics);
    }
}
