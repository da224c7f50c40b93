/*
 * Checks the main screen at first launch and without a connection. The type-two panel is the
 * default, the Bluetooth adapter is enabled and a runtime permission request for location and
 * storage is started. A stored type_three selects the third panel, and taps with no link only log
 * errors. Denying every permission ends in a dialog that opens the app's page in system settings.
 */
package com.jalronex.blesaodiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.bluetooth.BluetoothManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensTypeTwoPanelDisconnectedAsksPermissionsAndTurnsBluetoothOn() {
        MainActivity main = launch();

        assertTrue(shown(main, R.id.mainRs8_content));
        assertFalse(shown(main, R.id.mainRss_content));
        assertFalse(shown(main, R.id.mainSaodiji_content));
        assertEquals("RoBo Home", text(main, R.id.main_deviceName));
        assertEquals(R.mipmap.rs8_ble_disconnect_icon, imageOf(main, R.id.rs8_bletype_iv));
        assertTrue(app.getSystemService(BluetoothManager.class).getAdapter().isEnabled());
        // The platform's permission request arrives as an activity-for-result intent whose extra
        // names the permissions, here in the order fine location, write storage, read storage.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
    }

    @Test
    public void storedTypeThreeShowsTheThirdPanel() {
        store("device_type", "type_three");

        MainActivity main = launch();

        assertTrue(shown(main, R.id.mainSaodiji_content));
        assertFalse(shown(main, R.id.mainRs8_content));
        assertFalse(shown(main, R.id.mainRss_content));
    }

    @Test
    public void tapsWhileDisconnectedReportFailuresAndSendNothing() {
        ShadowLog.clear();
        MainActivity main = launch();

        // With no link these taps must leave writeError and readError in the log and keep the
        // panel shown, instead of failing or switching panels.
        tap(main, R.id.rs8_kaiji_iv);
        tap(main, R.id.rs8_tuodi_iv);
        tap(main, R.id.rs8_dingshi_iv);

        assertTrue(logged("writeError"));
        assertTrue(logged("readError"));
        assertTrue(shown(main, R.id.mainRs8_content));
    }

    /**
     * Scans every captured log line for a substring, so a match at any tag or level counts.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refusedPermissionsLeadToTheAppSettingsDialog() {
        MainActivity main = launch();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");

        // The answer follows the platform's result format: the same names, and -1, the denied
        // value, for each of the three.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1, -1});
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, answer);
        idle();
        // The dialog's positive button opens the app details page, addressed by a package: URI.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.jalronex.blesaodiji", settings.getDataString());
    }
}
