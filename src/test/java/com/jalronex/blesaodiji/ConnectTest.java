/*
 * Drives the connect flow against simulated robots: each robot is given a name, address and type,
 * found by a scan, and tapped in the search list. The tests then check what is stored in
 * preferences, which panel the main screen shows and which frames reach the robot. The failure
 * paths are a robot that never answers, one with no known write characteristic, and a deliberate
 * disconnect. The last test covers reconnecting to a stored address. The static bytes and status
 * helpers build raw frames and are shared with the type-one and type-two tests.
 */
package com.jalronex.blesaodiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.bluetooth.BluetoothManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import robot.Robot;

public class ConnectTest extends AppTest {

    @Test
    public void tappingListedTypeTwoRobotConnectsStoresItAndShowsItsPanel() {
        Robot robot = new Robot("RoBo Home 01", "AA:BB:CC:00:00:02", Robot.Type.TWO);
        // Speed 0x19 (25), mode 0, no reservation, timer 0xffff and power 0x0136, laid out by
        // status as the eleven bytes 19 00 00 00 00 00 00 ff ff 01 36.
        robot.setStatus(status(0x19, 0x00, 0x0000, 0xffff, 0x0136));
        allowEverything();
        MainActivity main = launch();
        SearchActivity search = scan(main, robot);

        tapRow(search, "RoBo Home 01");

        assertEquals("AA:BB:CC:00:00:02", stored("device_mac"));
        // The three UUIDs are the 16-bit ffe9, ffe8 and fee0 written in the Bluetooth base form,
        // stored as the write, read and service values.
        assertEquals("0000ffe9-0000-1000-8000-00805f9b34fb", stored("write_uuid"));
        assertEquals("0000ffe8-0000-1000-8000-00805f9b34fb", stored("read_uuid"));
        assertEquals("0000fee0-0000-1000-8000-00805f9b34fb", stored("service_uuid"));
        assertEquals("type_two", stored("device_type"));
        assertEquals(search.getString(R.string.connect_success), ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
        // The type-two panel is shown and its Bluetooth icon switches to the connected image.
        assertTrue(shown(main, R.id.mainRs8_content));
        assertEquals(R.mipmap.rs8_bleconn_icon, imageOf(main, R.id.rs8_bletype_iv));

        // The second of idling lets the first status read come back before the battery text is
        // checked.
        idleFor(1000);
        // The first read shows the battery from the status frame.
        assertTrue(text(main, R.id.rs8_power_num).endsWith("%"));
    }

    @Test
    public void typeOneRobotConnectedWhileTypeTwoIsShownGetsTypeOneReads() {
        Robot robot = new Robot("WIL BOT 7", "AA:BB:CC:00:00:01", Robot.Type.ONE);
        // connected scans and taps the row, so this type-one robot replaces the type-two panel
        // that launch shows by default.
        MainActivity main = connected(robot, "WIL BOT 7");

        assertTrue(shown(main, R.id.mainRss_content));
        assertFalse(shown(main, R.id.mainRs8_content));
        assertEquals("type_one", stored("device_type"));
        idleFor(1000);
        // An eight-byte notification with 0x66 0x3a at the head, battery 0x4b (75) in byte 2 and
        // 0x99 at the end, shown as 75%.
        robot.push(bytes(0x66, 0x3a, 0x4b, 0x00, 0x00, 0x08, 0x00, 0x99));

        assertEquals("75%", text(main, R.id.rss_power_num));
    }

    @Test
    public void robotThatDoesNotAnswerEndsInTimeoutToast() {
        Robot robot = new Robot("RoBo Home 09", "AA:BB:CC:00:00:09", Robot.Type.TWO);
        // With answering off the robot never completes the connection, so the connecting dialog
        // stays open until the 10 s wait ends.
        robot.setAnswering(false);
        allowEverything();
        SearchActivity search = scan(launch(), robot);

        tapRow(search, "RoBo Home 09");
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(connecting.isShowing());
        idleFor(10000);

        assertFalse(connecting.isShowing());
        assertEquals(search.getString(R.string.connect_timeout), ShadowToast.getTextOfLatestToast());
        // The address is stored only on success, so a timed-out attempt leaves it null.
        assertEquals(null, stored("device_mac"));
    }

    @Test
    public void robotWithoutAKnownWriteCharacteristicIsNotTakenAndTheDialogCloses() {
        // An unknown-type robot is listed under the generic name rather than its own, which is why
        // the row tapped below is not "RS9S 3".
        Robot robot = new Robot("RS9S 3", "AA:BB:CC:00:00:03", Robot.Type.UNKNOWN);
        allowEverything();
        SearchActivity search = scan(launch(), robot);

        tapRow(search, "Robot Vacuum Cleaner");

        // Without a write characteristic the attempt ends at once: the dialog closes, the search
        // screen stays open and nothing is stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(search.isFinishing());
        assertEquals(null, stored("device_mac"));
    }

    @Test
    public void tappingTheConnectedRowDisconnectsAndMainDoesNotReconnect() {
        Robot robot = new Robot("RoBo Home 01", "AA:BB:CC:00:00:02", Robot.Type.TWO);
        allowEverything();
        MainActivity main = launch();
        SearchActivity search = scan(main, robot);
        // hideName makes the robot report no name, so the reopened list has to fall back to the
        // name stored at connect.
        robot.hideName();
        tapRow(search, "RoBo Home 01");

        // Reopened, Search lists the connected robot first, under the stored name since it
        // reports none.
        tap(main, R.id.main_toSfearch_iv);
        search = (SearchActivity) next(main);
        assertEquals("RoBo Home 01", names(search).get(0));
        // Attempts are counted before the disconnect so the end of the test can show that neither
        // the tap nor a resume starts a new one.
        int attempts = robot.getConnectAttempts();
        rows(search).get(0).performClick();
        idle();

        assertEquals(R.mipmap.rs8_ble_disconnect_icon, imageOf(main, R.id.rs8_bletype_iv));
        // A kaiji tap while disconnected must add no frame to the robot's list.
        int frames = robot.frames().size();
        tap(main, R.id.rs8_kaiji_iv);
        assertEquals(frames, robot.frames().size());
        pauseAndResume(main);
        idleFor(3000);
        assertEquals(attempts, robot.getConnectAttempts());
    }

    @Test
    public void storedRobotIsReconnectedOnResumeRetryingUntilItAnswersAndAfterALostLink() {
        // Seeding an address and type makes the launched main screen try this robot with no scan.
        store("device_mac", "AA:BB:CC:00:00:02");
        store("device_type", "type_two");
        app.getSystemService(BluetoothManager.class).getAdapter().enable();
        Robot robot = new Robot("RoBo Home 01", "AA:BB:CC:00:00:02", Robot.Type.TWO).advertise();
        robot.setAnswering(false);

        MainActivity main = launch();
        // Two attempts in 11 s with no answer: the first try and one retry.
        idleFor(11000);
        assertEquals(2, robot.getConnectAttempts());
        assertEquals(R.mipmap.rs8_ble_disconnect_icon, imageOf(main, R.id.rs8_bletype_iv));

        robot.setAnswering(true);
        idleFor(11000);
        // Once the robot answers, the next retry is the third attempt and succeeds; one kaiji tap
        // then yields exactly one frame.
        assertEquals(3, robot.getConnectAttempts());
        assertEquals(R.mipmap.rs8_bleconn_icon, imageOf(main, R.id.rs8_bletype_iv));
        tap(main, R.id.rs8_kaiji_iv);
        assertEquals(1, robot.frames().size());

        // dropLink shows the disconnected icon at once, and the next idle pass already makes
        // attempt 4 and reconnects, with no wait.
        robot.dropLink();
        assertEquals(R.mipmap.rs8_ble_disconnect_icon, imageOf(main, R.id.rs8_bletype_iv));
        idle();
        assertEquals(4, robot.getConnectAttempts());
        assertEquals(R.mipmap.rs8_bleconn_icon, imageOf(main, R.id.rs8_bletype_iv));
    }

    /**
     * Narrows each int to a byte by keeping its low eight bits, so 0xff becomes -1 and 0x136
     * becomes 0x36; frames can then be written as unsigned hex.
     */
    static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** A type_two status frame: speed, mode, reservation and timer seconds, power reading. */
    static byte[] status(int speed, int mode, int reservation, int timer, int power) {
        // Each 16-bit value is split big-endian into its high byte (>> 8) and low byte, e.g. power
        // 0x0136 gives 0x01, 0x36; bytes 1, 3 and 4 are always zero.
        return bytes(speed, 0, mode, 0, 0, reservation >> 8, reservation, timer >> 8, timer, power >> 8, power);
    }
}
