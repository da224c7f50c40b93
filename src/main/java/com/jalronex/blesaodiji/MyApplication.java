package com.jalronex.blesaodiji;

import android.app.Application;
import android.content.Context;

import com.clj.fastble.BleManager;

/**
 * The app's Application: keeps the application context for code that runs before or outside an
 * activity, and sets up the Bluetooth LE layer once, before any screen uses it.
 */
public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        BleManager.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }
}
