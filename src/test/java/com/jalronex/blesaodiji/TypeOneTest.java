/*
 * Tests the type-one panel through eight-byte frames: 0x66, 0x3a, four payload bytes, an XOR
 * checksum and 0x99. connectedTypeOne prepares a connected robot. Touches, taps and time-wheel
 * popups are then checked against the frames the robot receives, and pushed notifications against
 * the battery, timer and reservation shown. touch sends real window touch events, so the
 * press-and-hold behaviour of the direction pad is exercised.
 */
package com.jalronex.blesaodiji;

import static com.jalronex.blesaodiji.ConnectTest.bytes;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import robot.Robot;

public class TypeOneTest extends AppTest {
    /**
     * Set by connectedTypeOne, so each test calls that before using the field.
     */
    private Robot robot;

    /** Connected to an RS600-type robot; the first status subscriptions are made. */
    private MainActivity connectedTypeOne() {
        robot = new Robot("WIL BOT 7", "AA:BB:CC:00:00:01", Robot.Type.ONE);
        MainActivity main = connected(robot, "WIL BOT 7");
        // The second of idling lets the first status subscriptions go out before a test pushes
        // notifications.
        idleFor(1000);
        return main;
    }

    /** A finger at the view's centre, delivered through the window as a phone delivers it. */
    private static void touch(MainActivity main, int id, int action) {
        // The coordinates are the view's window position plus half its size, so dispatching
        // through the activity reaches the view by normal touch routing.
        View view = main.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    @Test
    public void directionPadRepeatsWhileHeldAndMomentaryButtonsPulseTheirBit() {
        MainActivity main = connectedTypeOne();

        touch(main, R.id.rss_up_iv, MotionEvent.ACTION_DOWN);
        // Holding for 130 ms yields three repeats of the up bit 0x10 in byte 5 before the release
        // frame clears it; checksum 0x3a ^ 0x10 = 0x2a.
        idleFor(130);
        touch(main, R.id.rss_up_iv, MotionEvent.ACTION_UP);
        idleFor(500);
        assertEquals(Arrays.asList("663a000000102a99", "663a000000102a99", "663a000000102a99", "663a000000003a99"),
                hex(robot.frames()));
        // Each arrow takes the whole gesture: its bit while held, and the release once lifted.
        int[] arrows = {R.id.rss_down_iv, R.id.rss_left_iv, R.id.rss_right_iv};
        // Down 0x20, left 0x40 and right 0x80 in byte 5, with checksums 0x1a, 0x7a and 0xba.
        String[] held = {"663a000000201a99", "663a000000407a99", "663a00000080ba99"};
        for (int i = 0; i < arrows.length; i++) {
            robot.frames().clear();
            touch(main, arrows[i], MotionEvent.ACTION_DOWN);
            idleFor(130);
            touch(main, arrows[i], MotionEvent.ACTION_UP);
            idleFor(500);
            assertEquals(held[i], hex(robot.frames()).get(0));
            assertEquals("663a000000003a99", last(robot));
        }
        // A gesture the system takes away ends as a lift does.
        robot.frames().clear();
        touch(main, R.id.rss_left_iv, MotionEvent.ACTION_DOWN);
        // After only 30 ms a single held frame goes out before the release frame the cancel
        // causes.
        idleFor(30);
        touch(main, R.id.rss_left_iv, MotionEvent.ACTION_CANCEL);
        idleFor(500);
        assertEquals(Arrays.asList("663a000000407a99", "663a000000003a99"), hex(robot.frames()));

        robot.frames().clear();
        // dingdian sets 0x02 in byte 5 at once, and the release frame follows within a second.
        tap(main, R.id.rss_dingdian_iv);
        assertEquals("663a000000023899", last(robot));
        idleFor(1000);
        assertEquals(Arrays.asList("663a000000023899", "663a000000003a99"), hex(robot.frames()));

        // imageView6 puts 0x02 in byte 4 instead; it is the third frame because the list was not
        // cleared after the two dingdian frames.
        tap(main, R.id.imageView6);
        idleFor(1000);
        assertEquals("663a000002003899", hex(robot.frames()).get(2));
        // Bytes are sign-extended when XORed as ints, so a checksum such as 0xba still compares
        // equal to the stored byte.
        for (byte[] frame : robot.frames()) {
            assertEquals("checksum", frame[1] ^ frame[2] ^ frame[3] ^ frame[4] ^ frame[5], frame[6]);
        }
    }

    @Test
    public void timerIsRefusedWhileTheRobotForbidsItAndReservationSendsWholeHours() {
        MainActivity main = connectedTypeOne();
        // Bit 3 of byte 5 off: no timer allowed.
        robot.push(bytes(0x66, 0x3a, 0x50, 0x00, 0x00, 0x00, 0x00, 0x99));

        // With bit 3 of byte 5 off, the tap only shows the refusal toast.
        tap(main, R.id.rss_dingshi_iv);
        assertEquals(main.getString(R.string.dangqianztaibu), ShadowToast.getTextOfLatestToast());

        robot.push(bytes(0x66, 0x3a, 0x50, 0x00, 0x00, 0x08, 0x00, 0x99));
        tap(main, R.id.rss_dingshi_iv);
        // Two wheel steps show 01:00; the frame carries 0x02 in byte 2 and 0x10 in byte 4, with
        // checksum 0x3a ^ 0x02 ^ 0x10 = 0x28.
        drag(2);
        tapPopup(R.id.tv_drugcycle_sure);
        assertEquals("663a020010002899", last(robot));
        assertEquals("01:00", text(main, R.id.rss_dingshi_time_tv));
        idleFor(1000);

        // The reservation frame carries 0x08 in byte 4 with the same byte 2, so its checksum is
        // 0x30.
        tap(main, R.id.rss_yuyue_iv);
        drag(2);
        tapPopup(R.id.tv_drugcycle_sure);
        assertEquals("663a020008003099", last(robot));
        assertEquals(main.getString(R.string.yuyuekaiqi), text(main, R.id.rss_dingshimsg_tv));
    }

    @Test
    public void notificationsSetTimerOrReservationCountdownAndBattery() {
        MainActivity main = connectedTypeOne();

        // Timer bit with 3600 s in bytes 4 and 3, battery 80.
        robot.push(bytes(0x66, 0x3a, 0x50, 0x10, 0x0e, 0x0a, 0x00, 0x99));
        // Byte 2 0x50 is 80, shown directly as the battery percentage.
        assertEquals("80%", text(main, R.id.rss_power_num));
        assertEquals(main.getString(R.string.dingshiguanbi), text(main, R.id.rss_dingshimsg_tv));
        idleFor(1000);
        // One tick later 3599 s shows as 00:59, hours and minutes with the seconds dropped.
        assertEquals("00:59", text(main, R.id.rss_dingshi_time_tv));

        // The polls subscribe again: reservation bit with 7200 s, a battery byte over 100.
        idleFor(19000);
        // 0xc8 is 200, clamped to 100% on screen, and 0x1c20 is 7200 s, so after one tick 7199 s
        // reads 01:59.
        robot.push(bytes(0x66, 0x3a, 0xc8, 0x20, 0x1c, 0x04, 0x00, 0x99));
        idleFor(1000);
        assertEquals("100%", text(main, R.id.rss_power_num));
        assertEquals(main.getString(R.string.yuyuekaiqi), text(main, R.id.rss_dingshimsg_tv));
        assertEquals("01:59", text(main, R.id.rss_dingshi_time_tv));
    }
}
