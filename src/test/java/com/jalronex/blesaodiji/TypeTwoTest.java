/*
 * Tests the type-two panel against ten-byte command frames and eleven-byte status reads.
 * connectedTypeTwo connects a robot with a given status, waits for the first read and clears the
 * frame list, so each test sees only the frames its own taps cause. Commands, the reservation and
 * timer popups, status polling, the countdown and the countdowntime event posted on EventBus are
 * each checked as hex frames and shown text.
 */
package com.jalronex.blesaodiji;

import static com.jalronex.blesaodiji.ConnectTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;


import robot.Robot;

public class TypeTwoTest extends AppTest {
    /**
     * Assigned by connectedTypeTwo, or directly by a test that needs a robot with other settings.
     */
    private Robot robot;

    /** Connected to a RoBo Home robot, after its first status read (low speed, mop mode). */
    private MainActivity connectedTypeTwo(byte[] status) {
        robot = new Robot("RoBo Home 01", "AA:BB:CC:00:00:02", Robot.Type.TWO);
        robot.setStatus(status);
        MainActivity main = connected(robot, "RoBo Home 01");
        idleFor(1000);
        // Clearing after the first read keeps the frames sent during connecting out of the
        // assertions.
        robot.frames().clear();
        return main;
    }

    private MainActivity connectedTypeTwo() {
        // The default status is speed 25, mode 0, no reservation, timer 0xffff and power 0x0136.
        return connectedTypeTwo(status(0x19, 0x00, 0x0000, 0xffff, 0x0136));
    }

    @Test
    public void eachCommandReachesTheRobotAsItsTenByteFrame() {
        MainActivity main = connectedTypeTwo();

        // Byte 0 is 0x00 for kaiji, 0x01 for speed taps and 0x04 for modes, byte 1 the speed, byte
        // 3 the mode, bytes 6 and 7 the reservation and bytes 8 and 9 the timer. disu gives 0x32
        // (50) and gaosu 0x64 (100), and minus drops the speed to 0x4b (75) and plus restores it,
        // a step of 25.
        tap(main, R.id.rs8_kaiji_iv);
        assertEquals("0019010001010000ffff", last(robot));
        tap(main, R.id.rs8_disu_iv);
        assertEquals("0132010001010000ffff", last(robot));
        tap(main, R.id.rs8_gaosu_iv);
        assertEquals("0164010001010000ffff", last(robot));
        tap(main, R.id.rs8_speedJian_iv);
        assertEquals("014b010001010000ffff", last(robot));
        tap(main, R.id.rs8_speedJia_iv);
        assertEquals("0164010001010000ffff", last(robot));
        // The modes go out once the status read has come back.
        tap(main, R.id.rs8_quanzidong_iv);
        idleFor(100);
        // quanzidong sets byte 3 to 0x01, and tuodi sets it back to 0x00.
        assertEquals("0464010101010000ffff", last(robot));
        tap(main, R.id.rs8_tuodi_iv);
        idleFor(100);
        assertEquals("0464010001010000ffff", last(robot));
        // Start/stop: stopping clears the timer bytes, starting marks no timer.
        tap(main, R.id.rs8_xichen_iv);
        assertEquals("04640100010100000000", last(robot));
        // The label flips with each xichen tap, from qidong after stopping to pause after
        // starting.
        assertEquals(main.getString(R.string.qidong), text(main, R.id.rs8_zanting_tv));
        tap(main, R.id.rs8_xichen_iv);
        assertEquals("0464010001010000ffff", last(robot));
        assertEquals(main.getString(R.string.pause), text(main, R.id.rs8_zanting_tv));
    }

    @Test
    public void modeIsStillSentWhenTheStatusReadFails() {
        robot = new Robot("RoBo Home 01", "AA:BB:CC:00:00:02", Robot.Type.TWO);
        // With reads failing the mode frame still goes out, carrying speed 0x19 since no status
        // was read.
        robot.setReadable(false);
        MainActivity main = connected(robot, "RoBo Home 01");

        tap(main, R.id.rs8_tuodi_iv);

        assertEquals("0419010001010000ffff", last(robot));
    }

    @Test
    public void reservationAndTimerPopupsSetTheTimeCountDownAndCancel() {
        MainActivity main = connectedTypeTwo();

        tap(main, R.id.rs8_yuyue_iv);
        // Three wheel steps are three hours: 3 × 3600 = 10800 = 0x2a30 in the reservation bytes,
        // with the timer bytes left at 0xffff.
        drag(3);
        assertEquals("03:00", ((android.widget.TextView) popup().findViewById(R.id.pop_timeCheck_tv)).getText().toString());
        tapPopup(R.id.tv_drugcycle_sure);
        assertEquals("03:00", text(main, R.id.rs8_dingshi_time_tv));
        assertEquals(main.getString(R.string.yuyuekaiqi), text(main, R.id.rs8_dingshimsg_tv));
        idleFor(100);
        assertEquals("041901000101" + "2a30" + "ffff", last(robot));
        idleFor(1000);
        // One tick later 10799 s shows as 02:59.
        assertEquals("02:59", text(main, R.id.rs8_dingshi_time_tv));

        tap(main, R.id.rs8_dingshi_iv);
        // One step on the timer wheel is 30 minutes: 1800 = 0x0708 in the timer bytes, while the
        // reservation bytes return to zero.
        drag(1);
        tapPopup(R.id.tv_drugcycle_sure);
        idleFor(100);
        assertEquals("041901000101" + "0000" + "0708", last(robot));
        idleFor(1000);
        // 1799 s after one tick reads 00:29.
        assertEquals("00:29", text(main, R.id.rs8_dingshi_time_tv));

        // Sure on the cancel item clears the timer.
        tap(main, R.id.rs8_dingshi_iv);
        tapPopup(R.id.tv_drugcycle_sure);
        assertEquals("04190100010100000000", last(robot));
        assertEquals("-- --", text(main, R.id.rs8_dingshi_time_tv));
    }

    @Test
    public void popupCancelChangesNothingAndTheHourWheelStopsAtEighteen() {
        MainActivity main = connectedTypeTwo();

        tap(main, R.id.rs8_yuyue_iv);
        // Thirty steps overshoot the range, and the wheel clamps at 18:00.
        drag(30);
        assertEquals("18:00", ((android.widget.TextView) popup().findViewById(R.id.pop_timeCheck_tv)).getText().toString());
        tapPopup(R.id.tv_drugcycle_cancel);
        // After the cancel, neither the popup nor a later status read sends a frame, and the
        // display stays empty.
        idleFor(1000);

        assertTrue(robot.frames().isEmpty());
        assertEquals("-- --", text(main, R.id.rs8_dingshi_time_tv));

        // Back closes it as a cancel too: the next status read opens no popup again.
        tap(main, R.id.rs8_yuyue_iv);
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        View decor = window.getContentView().getRootView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(window.isShowing());
        tap(main, R.id.rs8_tuodi_iv);
        // assertSame shows that the status read the mode tap causes opens no new popup window.
        assertSame(window, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void statusReadsSetSpeedModeTimesAndSmoothedBattery() {
        // Speed 0x64 selects gaosu, mode 1 selects quanzidong, timer 0x0708 = 1800 s shows 00:30,
        // and power 0x0100 shows 13% in red.
        MainActivity main = connectedTypeTwo(status(0x64, 0x01, 0x0000, 0x0708, 0x0100));

        assertTrue(main.findViewById(R.id.rs8_gaosu_iv).isSelected());
        assertFalse(main.findViewById(R.id.rs8_disu_iv).isSelected());
        assertTrue(main.findViewById(R.id.rs8_quanzidong_iv).isSelected());
        assertEquals(main.getString(R.string.pause), text(main, R.id.rs8_zanting_tv));
        assertEquals("00:30", text(main, R.id.rs8_dingshi_time_tv));
        assertEquals(main.getString(R.string.dingshiguanbi), text(main, R.id.rs8_dingshimsg_tv));
        assertEquals("13%", text(main, R.id.rs8_power_num));
        assertEquals(Color.RED, ((android.widget.TextView) main.findViewById(R.id.rs8_power_num)).getCurrentTextColor());

        // The 20 s poll: a reservation of an hour, and a full battery reading that moves the
        // shown level only 5% of the way.
        robot.setStatus(status(0x19, 0x00, 0x0e10, 0xffff, 0x0143));
        // Taking 0x0143 as full: 13 + 0.05 × (100 − 13) = 17.35, shown as 17%, while the
        // reservation 0x0e10 = 3600 s has ticked down to 00:59 by the check.
        idleFor(20000);

        assertEquals("00:59", text(main, R.id.rs8_dingshi_time_tv));
        assertEquals(main.getString(R.string.yuyuekaiqi), text(main, R.id.rs8_dingshimsg_tv));
        assertEquals("17%", text(main, R.id.rs8_power_num));
    }

    @Test
    public void timerEndingStopsTheDisplayOnceOnly() {
        // Timer 0x0002 is 2 s, so two one-second ticks end it.
        MainActivity main = connectedTypeTwo(status(0x19, 0x00, 0x0000, 0x0002, 0x0136));

        // The first read takes the robot's 2 s timer; two ticks later it ends.
        idleFor(2000);
        assertEquals(main.getString(R.string.qidong), text(main, R.id.rs8_zanting_tv));
        assertTrue(main.findViewById(R.id.rs8_xichen_iv).isSelected());

        // After a restart the spent timer must not stop the display again, so 3 s later the label
        // still reads pause.
        tap(main, R.id.rs8_xichen_iv);
        idleFor(3000);
        assertEquals(main.getString(R.string.pause), text(main, R.id.rs8_zanting_tv));
    }

    @Test
    public void countdownEventShowsHoursAndMinutesAndSetsTheTimeBytes() {
        MainActivity main = connectedTypeTwo();

        // The last argument picks the slot. "0" puts 1 h 30 min = 5400 s = 0x1518 in the
        // reservation bytes and shows dingshikaiqi. "1" puts 2 h = 7200 s = 0x1c20 in the timer
        // bytes, clears the reservation bytes and shows dingshiguanbi.
        EventBus.getDefault().post(new EventBusEntity("countdowntime", "1", "30", "0"));
        assertEquals("1h 30min", text(main, R.id.rs8_dingshi_time_tv));
        assertEquals(main.getString(R.string.dingshikaiqi), text(main, R.id.rs8_dingshimsg_tv));
        tap(main, R.id.rs8_kaiji_iv);
        assertEquals("001901000101" + "1518" + "ffff", last(robot));

        EventBus.getDefault().post(new EventBusEntity("countdowntime", "2", "0", "1"));
        assertEquals("2h 0min", text(main, R.id.rs8_dingshi_time_tv));
        assertEquals(main.getString(R.string.dingshiguanbi), text(main, R.id.rs8_dingshimsg_tv));
        tap(main, R.id.rs8_kaiji_iv);
        assertEquals("0019010001010000" + "1c20", last(robot));
    }
}
