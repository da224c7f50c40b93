/*
 * Exercises the search screen. A scan lists only recognised robots, the search button toggles
 * between stop and scan, and a scan ends on its own within 10 s. With location services off, the
 * screen asks to open the location settings instead of scanning. Refusing shows a toast, and
 * accepting launches the system location settings.
 */
package com.jalronex.blesaodiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import robot.Robot;

public class SearchTest extends AppTest {

    @Test
    public void scanListsKnownRobotsOnlyAndStopOrTheScanEndRestoresTheLabel() {
        allowEverything();
        MainActivity main = launch();
        // Of the four advertisers, Phone is dropped and RS9S-2 is listed under the generic name,
        // while the other two keep their own names, including the leading space.
        SearchActivity search = scan(main,
                new Robot("RoBo Home 01", "AA:BB:CC:00:00:02", Robot.Type.TWO),
                new Robot("RS9S-2", "AA:BB:CC:00:00:03", Robot.Type.ONE),
                new Robot("Phone", "AA:BB:CC:00:00:04", Robot.Type.TWO),
                new Robot(" WIL BOT 3", "AA:BB:CC:00:00:05", Robot.Type.ONE));

        assertEquals(search.getString(R.string.stop), text(search, R.id.search_tv));
        assertTrue(shown(search, R.id.searchLoading_iv));
        assertFalse(shown(search, R.id.deviceSearch_topTv));
        List<String> names = names(search);
        // Sorting makes the check independent of discovery order; the leading space puts " WIL BOT
        // 3" first.
        Collections.sort(names);
        assertEquals(Arrays.asList(" WIL BOT 3", "RoBo Home 01", "Robot Vacuum Cleaner"), names);

        // Stop ends the scan at once: the label returns to scan and the loading image is hidden.
        tap(search, R.id.search_tv);
        assertEquals(search.getString(R.string.scan), text(search, R.id.search_tv));
        assertFalse(shown(search, R.id.searchLoading_iv));

        tap(search, R.id.search_tv);
        assertEquals(search.getString(R.string.stop), text(search, R.id.search_tv));
        // Left alone, the restarted scan ends within 10 s, and the top prompt is shown again.
        idleFor(10000);
        assertEquals(search.getString(R.string.scan), text(search, R.id.search_tv));
        assertTrue(shown(search, R.id.deviceSearch_topTv));
    }

    @Test
    public void withLocationOffTheDialogOffersTheLocationSettings() {
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        MainActivity main = launch();
        tap(main, R.id.main_toSfearch_iv);
        SearchActivity search = (SearchActivity) next(main);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(search.getString(R.string.gotoOpen), shadowOf(dialog).getMessage().toString());
        // The negative button declines and is answered with the close toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(search.getString(R.string.close), ShadowToast.getTextOfLatestToast());

        // Scanning asks again instead of scanning.
        tap(search, R.id.search_tv);
        assertEquals(search.getString(R.string.scan), text(search, R.id.search_tv));
        // The positive button leads to the system location settings screen, seen here as the next
        // started intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());
    }
}
