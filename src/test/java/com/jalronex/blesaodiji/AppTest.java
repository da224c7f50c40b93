package com.jalronex.blesaodiji;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jalronex.blesaodiji.utils.ByteUtils;
import com.jalronex.blesaodiji.utils.ShareParam;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import robot.Robot;

/**
 * Starts screens as a user would and drives them through their views. The app's activities stay
 * registered on EventBus.getDefault() (MainActivity is never destroyed, its onDestroy ends the
 * process), so each test unregisters what it started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    private final Map<Activity, ActivityController<? extends Activity>> started = new HashMap<>();

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // As on a phone, a view animation runs as it is drawn; Robolectric's own runner would
        // play the search spinner's long animation at once by moving the clock hours ahead.
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void unregisterScreens() {
        for (Activity activity : started.keySet()) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
    }

    /** What a user allows at the permission prompt, and location switched on. */
    protected void allowEverything() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
    }

    protected void store(String key, String value) {
        ShareParam.putStringParam(app, key, value);
    }

    protected String stored(String key) {
        return ShareParam.getStringParam(app, key, null);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.put(controller.get(), controller);
        return controller.get();
    }

    /** The screen goes to the background and comes back. */
    protected void pauseAndResume(Activity activity) {
        started.get(activity).pause().resume();
        idle();
    }

    /** The activity the launcher starts, found through the MAIN/LAUNCHER intent. */
    protected MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        return (MainActivity) startIntent(intent);
    }

    /** Starts the activity that from asked for last. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return startIntent(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity startIntent(Intent intent) {
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap on the view, then what it posted runs. */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static int imageOf(Activity activity, int id) {
        return shadowOf(((android.widget.ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** What the robot got, in hex, one string a frame. */
    protected static List<String> hex(List<byte[]> frames) {
        List<String> hex = new ArrayList<>();
        for (byte[] frame : frames) {
            hex.add(ByteUtils.bytesToHexString(frame));
        }
        return hex;
    }

    protected static String last(Robot robot) {
        List<String> frames = hex(robot.frames());
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Drags the open popup's wheel up by rows rows, as a finger would. */
    protected static void drag(int rows) {
        View wheel = popup().findViewById(R.id.countdown_hour_wheelview);
        float y = 100 - rows * 40 * wheel.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, y, 0));
    }

    /** A tap on a view of the open popup. */
    protected static void tapPopup(int id) {
        popup().findViewById(id).performClick();
        idle();
    }

    /** The rows of the search list, laid out. */
    protected static List<View> rows(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.bleDevice_rl);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static List<String> names(SearchActivity search) {
        List<String> names = new ArrayList<>();
        for (View row : rows(search)) {
            names.add(((TextView) row.findViewById(R.id.deviceName_Mac)).getText().toString());
        }
        return names;
    }

    /** Opens Search from the main screen and scans, with the robots advertising. */
    protected SearchActivity scan(MainActivity main, Robot... robots) {
        for (Robot robot : robots) {
            robot.advertise();
        }
        tap(main, R.id.main_toSfearch_iv);
        SearchActivity search = (SearchActivity) next(main);
        tap(search, R.id.search_tv);
        return search;
    }

    /** Taps the row of the device named name and lets the link come up. */
    protected static void tapRow(SearchActivity search, String name) {
        for (View row : rows(search)) {
            if (((TextView) row.findViewById(R.id.deviceName_Mac)).getText().toString().equals(name)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The launcher's main screen, connected to robot through Search. */
    protected MainActivity connected(Robot robot, String listedName) {
        allowEverything();
        MainActivity main = launch();
        tapRow(scan(main, robot), listedName);
        return main;
    }
}
