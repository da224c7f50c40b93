/*
 * Drives a Bluetooth LE device from one screen through the FastBle BleManager, and shows one of
 * three control panels picked by the stored device_type: type_one gets the rss panel, type_two the
 * rs8 panel and type_three the saodiji panel. Taps and touches edit two shared command frames, the
 * 10-byte sendData for type_two and the 8-byte sendDataRss for type_one, and sendData() writes the
 * frame it is given to the stored service and write characteristic. One main-thread Handler
 * carries reconnect attempts, delayed follow-up writes, periodic status reads and a one-second
 * countdown of dingshi or yuyue, so many rs8 flows run as a tap, then a read, then a queued
 * message. Before any write or read can reach the device, bleDevice and the UUIDs must be set,
 * either by getEventMsg from an EventBus DeviceBean or by onResume for a MAC that is still
 * connected.
 */
package com.jalronex.blesaodiji;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jalronex.blesaodiji.utils.ByteUtils;
import com.jalronex.blesaodiji.utils.GsonUtil;
import com.jalronex.blesaodiji.utils.Logger;
import com.jalronex.blesaodiji.utils.ShareParam;
import com.jalronex.blesaodiji.utils.TimeUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @InjectView(R.id.main_toSetting_iv)
    ImageView mainToSettingIv;
    @InjectView(R.id.main_toSfearch_iv)
    ImageView mainToSfearchIv;
    @InjectView(R.id.main_deviceName)
    TextView mainDeviceName;
    @InjectView(R.id.rss_power_num)
    TextView rssPowerNum;
    @InjectView(R.id.rss_shoudong_iv)
    ImageView rssShoudongIv;
    @InjectView(R.id.rss_gongzi_iv)
    ImageView rssGongziIv;
    @InjectView(R.id.rss_kaiji_iv)
    ImageView rssKaijiIv;
    @InjectView(R.id.rss_yanbian_iv)
    ImageView rssYanbianIv;
    @InjectView(R.id.rss_dingdian_iv)
    ImageView rssDingdianIv;
    @InjectView(R.id.rss_tuodi_iv)
    ImageView rssTuodiIv;
    @InjectView(R.id.rss_dingshi_iv)
    ImageView rssDingshiIv;
    @InjectView(R.id.rss_dingshi_time_tv)
    TextView rssDingshiTimeTv;
    @InjectView(R.id.rss_dingshimsg_tv)
    TextView rssDingshimsgTv;
    @InjectView(R.id.rss_yuyue_iv)
    ImageView rssYuyueIv;
    @InjectView(R.id.rss_up_iv)
    ImageView rss_up_iv;
    @InjectView(R.id.rss_down_iv)
    ImageView rss_down_iv;
    @InjectView(R.id.rss_left_iv)
    ImageView rss_left_iv;
    @InjectView(R.id.rss_right_iv)
    ImageView rss_right_iv;
    /**
     * Decides which panel is shown and which read, poll and countdown branch runs. The "type_one"
     * initialiser is replaced in onCreate by the stored value, whose default there is "type_two".
     * onDisConnected and the disconnectByOwn event fall back to "type_one" instead, and
     * getEventMsg takes it from the bean's tag.
     */
    private String deviceType = "type_one";//设备类型
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set in onCreate from BleManager for the stored MAC, set by getEventMsg from the bean, and
     * cleared by onDisConnected or a disconnectByOwn event. The *Visible methods choose the
     * connected or disconnected images from it. The rs8 taps raise their pending flags (istuodi,
     * isdingshi and the rest) only while it is true. onResume reads the connection state but does
     * not store it here.
     */
    private boolean isConnect = false;
    /**
     * Null until getEventMsg or onResume assigns it. sendData, readData, readData2, readData3 and
     * readData4 pass it straight to BleManager, so writes and reads issued before then have no
     * device.
     */
    private BleDevice bleDevice;
    /**
     * The three UUIDs start empty. getEventMsg and onResume fill them from ShareParam, which
     * supplies fixed defaults when nothing is stored. The bean's own UUIDs are used only when a
     * stored value is the empty string.
     */
    private String uuid_Service = "";
    private String uuid_write = "";
    private String uuid_read = "";
    /**
     * The stored MAC, read in onResume. Reconnect message 0 connects to it. Message 0 is posted
     * only from onResume, after this is read, and from the disconnect callback of a connection
     * that message 0 itself opened.
     */
    String localMac;
    /**
     * checkPermission needs every entry granted. requestPermission asks for the whole list under
     * request code 100.
     */
    private static final String[] NEEDED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private boolean mHasPermission;
    /**
     * Command frame for type_two. It is shared by every rs8 tap, handler message and read
     * callback, so each write also carries whatever earlier steps left in the bytes it does not
     * set. Byte 0 is the command: 0x00 from the kaiji tap, 0x01 from speed changes, 0x04 from mode
     * and time changes. Byte 1 is the speed value from rs8Speed. Byte 3 is the mode, 0 with tuodi
     * and 1 with quanzidong as readData maps it. Bytes 6–7 hold yuyue and bytes 8–9 hold dingshi,
     * each high byte first, and 0xFF 0xFF in bytes 8–9 means no dingshi.
     */
    private byte[] sendData = new byte[10];
    /**
     * Frame for type_one. Byte 0 stays 0x66 and byte 7 stays 0x99, byte 2 holds a time value,
     * bytes 4 and 5 hold single-bit flags, and byte 6 is the check from rssCheck. Every change to
     * bytes 1 to 5 is followed by rssCheck before the frame is written; a new writer has to keep
     * that order.
     */
    private byte[] sendDataRss = new byte[8];
    /**
     * Level 0 to 4 shown on the rs8 and saodiji speed icons; rs8Speed turns it into sendData[1].
     * The plus and minus taps keep it within 1 to 4. The disconnect paths and the type_one and
     * type_three branches of getEventMsg set it to 0, which rs8Speed shows with all icons
     * unpressed.
     */
    private int speed = 1;
    /**
     * True after a "disconnectByOwn" DeviceBean. While it is true, onDisConnected and onResume do
     * not post reconnect message 0. The next "saodiji" bean clears it.
     */
    private boolean disconnectByOwn = false;
    private boolean rs8_fengshan = false;
    private boolean rs8_saobao = false;
    private boolean rs8_shuazi = false;
    private boolean rs8_wanxianglun = false;
    private int yuyueTime = 0;
    private int dingshiTime = 0;
    private int timeTag = 1;
    /**
     * Pending-action flags for the rs8 panel. A tap sets one only while connected and then calls
     * readData. The read callback posts the matching follow-up (message 4 for istuodi, 5 for
     * isquanzidong, 6 for issudu) or opens the time popup (isyuyue, isdingshi), and that message
     * or popup clears the flag. While any of them is set, readData does not overwrite the panel
     * from the device reply.
     */
    private boolean istuodi = false;
    private boolean isquanzidong = false;
    private boolean issudu = false;
    private boolean isyuyue = false;
    private boolean isdingshi = false;
    /**
     * True in the state start() sets (xichen deselected, R.string.pause shown) and false in the
     * state pause() sets. The xichen tap toggles it and sends the dingshi bytes only when it turns
     * true. The speed taps read it before forcing it true.
     */
    private boolean isPause = false;
    /**
     * Chooses what message 9 counts down: true counts dingshi, false counts yuyue. Every path that
     * sets one of the two counts also sets this.
     */
    private boolean timeTags = true;
    private byte tempSpeed;
    /**
     * rs8机器
     */
    @InjectView(R.id.rs8_disu_iv)
    ImageView rs8DisuIv;
    @InjectView(R.id.rs8_gaosu_iv)
    ImageView rs8GaosuIv;
    @InjectView(R.id.rs8_tuodi_iv)
    ImageView rs8TuodiIv;
    @InjectView(R.id.rs8_quanzidong_iv)
    ImageView rs8QuanzidongIv;
    @InjectView(R.id.rs8_power_num)
    TextView rs8PowerNum;
    @InjectView(R.id.rs8_speedJia_iv)
    ImageView rs8SpeedJiaIv;
    @InjectView(R.id.rs8_speedJian_iv)
    ImageView rs8SpeedJianIv;
    @InjectView(R.id.rs8_speedOne_iv)
    ImageView rs8SpeedOneIv;
    @InjectView(R.id.rs8_speedTwo_iv)
    ImageView rs8SpeedTwoIv;
    @InjectView(R.id.rs8_speedThree_iv)
    ImageView rs8SpeedThreeIv;
    @InjectView(R.id.rs8_speedFour_iv)
    ImageView rs8SpeedFourIv;
    @InjectView(R.id.rs8_xichen_iv)
    ImageView rs8XichenIv;
    @InjectView(R.id.rs8_zanting_tv)
    TextView rs8ZantingTv;
    @InjectView(R.id.rs8_dingshi_time_bg_iv)
    ImageView rs8TimeBgIv;
    @InjectView(R.id.rs8_dingshi_time_tv)
    TextView rs8DingshiTimeTv;
    @InjectView(R.id.rs8_yuyue_time_tv)
    TextView rs8YuyueTimeTv;
    @InjectView(R.id.rs8_dingshimsg_tv)
    TextView rs8DingshimsgTv;
    @InjectView(R.id.rs8_yuyuemsg_tv)
    TextView rs8YuyuemsgTv;
    @InjectView(R.id.cancle_dingshiYuyue_tv)
    TextView cancleDingshiYuyueTv;
    @InjectView(R.id.rs8_kaiji_iv)
    ImageView rs8KaijiIv;
    @InjectView(R.id.rs8_dingshi_iv)
    ImageView rs8DingshiIv;
    @InjectView(R.id.rs8_yuyue_iv)
    ImageView rs8YuyueIv;
    @InjectView(R.id.rs8_bletype_iv)
    ImageView rs8BletypeIv;
    @InjectView(R.id.rs_bleConnectType)
    ImageView rssBleConnectType;
    @InjectView(R.id.mainRss_content)
    LinearLayout mainRssContent;
    @InjectView(R.id.mainRs8_content)
    LinearLayout mainRs8Content;
    /**
     * 扫地机
     */
    @InjectView(R.id.saodiji_penwu_iv)
    ImageView saodijiPenwuIv;
    @InjectView(R.id.saodiji_dingshi_iv)
    ImageView saodijiDingshiIv;
    @InjectView(R.id.saodiji_yuyue_iv)
    ImageView saodijiYuyueIv;
    @InjectView(R.id.saodiji_kaiji_iv)
    ImageView saodijiKaijiIv;
    @InjectView(R.id.saodiji_speedJia_iv)
    ImageView saodijiSpeedJiaIv;
    @InjectView(R.id.saodiji_speedJian_iv)
    ImageView saodijiSpeedJianIv;
    @InjectView(R.id.saodiji_speedOne_iv)
    ImageView saodijiSpeedOneIv;
    @InjectView(R.id.saodiji_speedTwo_iv)
    ImageView saodijiSpeedTwoIv;
    @InjectView(R.id.saodiji_speedThree_iv)
    ImageView saodijiSpeedThreeIv;
    @InjectView(R.id.saodiji_speedFour_iv)
    ImageView saodijiSpeedFourIv;
    @InjectView(R.id.saodiji_power_num)
    TextView saodijiPowerNum;
    @InjectView(R.id.saodiji_dingshi_time_bg_iv)
    ImageView saodijiTimeBgIv;
    @InjectView(R.id.saodiji_dingshiTime_tv)
    TextView saodijiDingshiTimeTv;
    @InjectView(R.id.saodiji_dingshimsg_tv)
    TextView saodijiDingshimsgTv;
    @InjectView(R.id.saodiji_bleType_iv)
    ImageView saodijiBletypeIv;
    @InjectView(R.id.mainSaodiji_content)
    LinearLayout mainSaodijiContent;
    @InjectView(R.id.main_bg)
    LinearLayout mainBg;
    @InjectView(R.id.textViewRead)
    TextView textRead;
    @InjectView(R.id.imageView6)
    ImageView imageView6;
    @InjectView(R.id.view)
    View centerPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        Logger.e("mao", "OnCteate");
        // Binds the @InjectView fields and the @OnClick method. Every view access below depends on
        // it, so it must come before the panel setup and before rssbtnTouchListener.
        ButterKnife.inject(this);
        // Registers getEventMsg and getTime for DeviceBean and EventBusEntity posts; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The permission request shows a dialog and returns. The Bluetooth and panel setup below
        // runs whether or not the permissions end up granted.
        mHasPermission = checkPermission();
        if (!mHasPermission) {
            requestPermission();
        }
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null on hardware without Bluetooth. isBluetoothEnabled and
        // turnOnBluetooth both check for that, so this pair does not throw there.
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (!isBluetoothEnabled()) {
            turnOnBluetooth();
        }
        // The default here is "type_two", so a first launch with nothing stored shows the rs8
        // panel.
        deviceType = ShareParam.getStringParam(this, "device_type", "type_two");
        String macString = ShareParam.getStringParam(this, "device_mac", "");
        // Both sides test for a non-empty MAC, so the connection state is asked for only when a
        // device was stored earlier. isConnect must be known before the *Visible call below picks
        // its images.
        if (!macString.equals("") || !macString.isEmpty()) {
            isConnect = BleManager.getInstance().isConnected(macString);//是否连接

        }
        // An unknown stored type calls no *Visible method. type_three sets no device name here.
        if (deviceType.equals("type_one")) {
            mainDeviceName.setText("RS600");
            rssVisible();
        } else if (deviceType.equals("type_two")) {
            mainDeviceName.setText("RoBo Home");
            rs8Visible();
        } else if (deviceType.equals("type_three")) {
            saodijiVisible();
        }
        // initData runs after rs8Visible, whose rs8Speed call also writes sendData[1]. The value
        // 25 set in initData is the one that stands.
        initData();
        rssbtnTouchListener();
    }

    /**
     * 设置初始值
     */
    private void initData() {
        // Resets both frames to their starting values. The rs8 kaiji tap also calls this, so any
        // speed, mode or time bytes chosen before that tap are dropped.
        sendData[0] = 0x00;
        // Integer.toHexString(25) is "19", and element 0 of the ByteUtils result becomes byte 1.
        // rs8Speed builds the other speed values the same way.
        sendData[1] = ByteUtils.hexToByteArray(Integer.toHexString(25))[0];//默认启动25所以转为十进制是25
        sendData[2] = 0x01;//暂定
        sendData[3] = 0x00;//智能模式
        sendData[4] = 0x01;
        sendData[5] = 0x01;//顺时针
        sendData[6] = 0x00;//预约
        sendData[7] = 0x00;
        // 0xFF 0xFF in bytes 8–9 is the no-dingshi value that the read paths also write.
        sendData[8] = (byte) 0xFF;//定时1
        sendData[9] = (byte) 0xFF;

        //rss
        sendDataRss[0] = 0x66;
        sendDataRss[1] = 0x3a;
        sendDataRss[2] = 0x00;
        sendDataRss[3] = 0x00;
        sendDataRss[4] = 0x00;
        sendDataRss[5] = 0x00;
        // Computed only after bytes 1–5 are set. With 0x3a in byte 1 and zeros in bytes 2–5, the
        // XOR gives 0x3a.
        sendDataRss[6] = rssCheck();
        sendDataRss[7] = (byte) 0x99;

    }

    /**
     * rss校验数据
     *
     * @return
     */
    private byte rssCheck() {
        // XOR of bytes 1 to 5. The header, the old check and the trailer never feed into the
        // result. With byte 1 at 0x3a and byte 2 at 0x01, the check is 0x3b.
        return (byte) (((sendDataRss[1] ^ sendDataRss[2] ^ sendDataRss[3] ^ sendDataRss[4]) ^ sendDataRss[5]) & 0xff);
    }

    /**
     * rss显示
     */
    private void rssVisible() {
        // Callers set isConnect first, because the background and the Bluetooth icon are chosen
        // from it here.
        mainRssContent.setVisibility(View.VISIBLE);
        mainRs8Content.setVisibility(View.GONE);
        mainSaodijiContent.setVisibility(View.GONE);
        mainToSettingIv.setImageResource(R.mipmap.setting_icon);
        mainToSfearchIv.setImageResource(R.mipmap.add_icon);
        mainDeviceName.setTextColor(getResources().getColor(R.color.white_fff));
        if (isConnect) {
            mainBg.setBackgroundResource(R.mipmap.rss_connect_bg);//连接指示灯
            rssBleConnectType.setImageResource(R.mipmap.rs8_bleconn_icon);//显示血蓝牙
        } else {
            mainBg.setBackgroundResource(R.mipmap.rss_unconnect_bg);
            rssBleConnectType.setImageResource(R.mipmap.ble_disconnect);
        }
    }

    /**
     * rs8显示
     */
    private void rs8Visible() {
        mainRssContent.setVisibility(View.GONE);
        mainRs8Content.setVisibility(View.VISIBLE);
        mainSaodijiContent.setVisibility(View.GONE);
        mainToSettingIv.setImageResource(R.mipmap.rs8_shezhi_normal_icon);
        mainToSfearchIv.setImageResource(R.mipmap.rs8_adddevice_normal_icon);
        mainDeviceName.setTextColor(getResources().getColor(R.color.black_000));
        mainBg.setBackgroundColor(getResources().getColor(R.color.white_fff));
        // Reselects xichen every time the panel is shown, including after a disconnect.
        rs8XichenIv.setSelected(true);//默认洗尘模式
        if (isConnect) {
            rs8TimeBgIv.setImageResource(R.mipmap.rs8_dingshi_connect_bg);//连接指示灯
            rs8BletypeIv.setImageResource(R.mipmap.rs8_bleconn_icon);//显示血蓝牙
        } else {
            rs8TimeBgIv.setImageResource(R.mipmap.rs8_dingshi_normal_bg);
            rs8BletypeIv.setImageResource(R.mipmap.rs8_ble_disconnect_icon);
        }
        // rs8Speed also writes sendData[1]. After a disconnect, speed is 0, so this sets the
        // frame's speed byte to 10.
        rs8Speed(speed);

    }

    /**
     * saodiji显示
     */
    private void saodijiVisible() {
        mainRssContent.setVisibility(View.GONE);
        mainRs8Content.setVisibility(View.GONE);
        mainSaodijiContent.setVisibility(View.VISIBLE);
        mainToSettingIv.setImageResource(R.mipmap.rs8_shezhi_normal_icon);
        mainToSfearchIv.setImageResource(R.mipmap.rs8_adddevice_normal_icon);
        mainDeviceName.setTextColor(getResources().getColor(R.color.black_000));
        mainBg.setBackgroundColor(getResources().getColor(R.color.white_fff));
        if (isConnect) {
            saodijiTimeBgIv.setImageResource(R.mipmap.rs8_dingshi_connect_bg);//连接指示灯
            saodijiBletypeIv.setImageResource(R.mipmap.rs8_bleconn_icon);//显示血蓝牙
        } else {
            saodijiTimeBgIv.setImageResource(R.mipmap.rs8_dingshi_normal_bg);
            saodijiBletypeIv.setImageResource(R.mipmap.rs8_ble_disconnect_icon);
        }
        // saodijiSpeed only changes icons and leaves sendData as it is.
        saodijiSpeed(speed);
    }

    private void rssbtnTouchListener() {
        // Hold-to-repeat: ACTION_DOWN sets the direction bit and starts message 20, which sends
        // now and then every 60 ms. ACTION_UP or ACTION_CANCEL stops the repeat, clears the bit and
        // sends one final frame, so the device always gets the release. Bits 4 to 7 of byte 5 are
        // up, down, left and right.
        rss_up_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The repeat is stopped before the bit is cleared. Both run on the main
                    // thread, so no queued repeat can send the pressed frame after the release
                    // frame.
                    handler.removeMessages(20);
                    sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 4, (byte) 0);
                    sendDataRss[6] = rssCheck();
                    sendData(sendDataRss);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only bit 4 of byte 5 and the check change here. Message 20 then writes the
                    // frame at once and every 60 ms after that.
                    sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 4, (byte) 1);
                    sendDataRss[6] = rssCheck();
                    handler.sendEmptyMessage(20);
                }
                // Returning false does not consume the event, so the view's own touch handling
                // still runs. ACTION_MOVE matches neither branch and changes nothing.
                return false;
            }
        });
        rss_down_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(20);
                    sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 5, (byte) 0);
                    sendDataRss[6] = rssCheck();
                    sendData(sendDataRss);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 5, (byte) 1);
                    sendDataRss[6] = rssCheck();
                    handler.sendEmptyMessage(20);
                }
                return false;
            }
        });
        rss_left_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(20);
                    sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 6, (byte) 0);
                    sendDataRss[6] = rssCheck();
                    sendData(sendDataRss);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 6, (byte) 1);
                    sendDataRss[6] = rssCheck();
                    handler.sendEmptyMessage(20);
                }
                return false;
            }
        });
        rss_right_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeMessages(20);
                    sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 7, (byte) 0);
                    sendDataRss[6] = rssCheck();
                    sendData(sendDataRss);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 7, (byte) 1);
                    sendDataRss[6] = rssCheck();
                    // Unlike the other three directions, the right press writes the frame here and
                    // again through message 20, which sends immediately.
                    sendData(sendDataRss);
                    handler.sendEmptyMessage(20);
                }
                return false;
            }
        });
    }

    /**
     * ButterKnife routes clicks from each listed id to onViewClicked. An id left out of this list
     * never reaches its case below.
     */
    @OnClick({R.id.main_toSetting_iv, R.id.main_toSfearch_iv,// rs8
            R.id.rs8_disu_iv, R.id.rs8_gaosu_iv, R.id.rs8_yuyue_iv, R.id.rs8_dingshi_iv, R.id.rs8_tuodi_iv,
            R.id.rs8_quanzidong_iv, R.id.rs8_xichen_iv, R.id.rs8_kaiji_iv, R.id.rs8_speedJia_iv, R.id.rs8_speedJian_iv, //rss
            R.id.rss_shoudong_iv, R.id.rss_gongzi_iv, R.id.rss_yanbian_iv,
            R.id.rss_tuodi_iv, R.id.rss_kaiji_iv, R.id.rss_dingdian_iv, R.id.rss_yuyue_iv, R.id.rss_dingshi_iv,
            R.id.imageView6
    })

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_toSetting_iv:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.main_toSfearch_iv://跳转配网界面
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.rs8_xichen_iv://洗尘模式开关

                // Acts only while tuodi or quanzidong is selected; otherwise the tap does nothing.
                // The old isPause is applied to xichen before the toggle, so xichen ends selected
                // exactly when the new isPause is false.
                if (rs8TuodiIv.isSelected() || rs8QuanzidongIv.isSelected()) {
                    rs8XichenIv.setSelected(isPause);
                    isPause = !isPause;
                    sendData[6] = 0;
                    sendData[7] = 0;
                    // Drops any yuyue, both from the frame and from the local counter, before the
                    // 0x04 command goes out.
                    yuyue = 0;

                    sendData[0] = 0x04;
                    if (isPause) {
                        if (dingshi == 0) {
                            sendData[8] = (byte) 0xFF;
                            sendData[9] = (byte) 0xFF;
                        } else {
                            // dingshi is split high byte first from its hex string. 90 gives "5a",
                            // a single byte, so byte 8 is 0x00 and byte 9 is 0x5a. 5400 gives
                            // "1518", so byte 8 is 0x15 and byte 9 is 0x18.
                            sendData[8] = ByteUtils.hexToByteArray(Integer.toHexString(dingshi)).length == 1 ? 0x00 : ByteUtils.hexToByteArray(Integer.toHexString(dingshi))[0];
                            sendData[9] = ByteUtils.hexToByteArray(Integer.toHexString(dingshi)).length == 1 ? ByteUtils.hexToByteArray(Integer.toHexString(dingshi))[0] : ByteUtils.hexToByteArray(Integer.toHexString(dingshi))[1];
                        }
                        if (!rs8QuanzidongIv.isSelected() && !rs8TuodiIv.isSelected()) {//不选中时候选中脱地
                            rs8TuodiIv.setSelected(true);
                        }
                        rs8ZantingTv.setText(getResources().getString(R.string.pause));
                        if (dingshi > 0) {
                            // The countdown chain is started only when there is time left to
                            // count.
                            handler.sendEmptyMessage(9);
                        }
                    } else {
                        // Switching off sends 0x00 0x00 in bytes 8–9 and stops the countdown
                        // ticks.
                        sendData[8] = 0;
                        sendData[9] = 0;
                        rs8ZantingTv.setText(getResources().getString(R.string.qidong));
                        handler.removeMessages(9);
                    }
                    sendData(sendData);
                    rs8YuyueTimeTv.setText("-- --");
                }
                break;
            case R.id.rs8_quanzidong_iv://选择全自动
                rs8TuodiIv.setSelected(false);
                rs8QuanzidongIv.setSelected(true);
                // The pending flag is raised only when connected. An offline tap changes the icons
                // and the pause state, but the read result posts no follow-up.
                if (isConnect) {
                    isquanzidong = true;
                }
                start();
                sendData[6] = 0;
                sendData[7] = 0;
                // readData's callback sees isquanzidong and posts message 5 after 100 ms. Message
                // 5 sends the 0x04 frame with mode byte 3 at 1.
                readData();
                rs8YuyueTimeTv.setText("-- --");
                break;
            case R.id.rs8_tuodi_iv://选择脱地
                // When xichen is selected, the countdown chain restarts at once. Removing first
                // keeps a single message 9 in the queue.
                if (rs8XichenIv.isSelected()) {//如果在电源开机模式时候直接当你工作不延时
                    handler.removeMessages(9);
                    handler.sendEmptyMessage(9);
                }
                rs8TuodiIv.setSelected(true);
                rs8QuanzidongIv.setSelected(false);
                if (isConnect) {
                    istuodi = true;
                }
                sendData[6] = 0;
                sendData[7] = 0;
                // A zero speed byte is replaced by 25 before the mode frame is built.
                if (sendData[1] == 0) {
                    sendData[1] = ByteUtils.hexToByteArray(Integer.toHexString(25))[0];//默认启动25所以转为十进制是25
                }
                start();
                // readData then posts message 4, which writes the 0x04 frame with mode byte 3 at
                // 0.
                readData();
                rs8YuyueTimeTv.setText("-- --");
                break;

            case R.id.rs8_speedJian_iv://速度-
                // Clamps at 1, so at level 1 a tap resends level 1 (byte value 25).
                speed--;
                if (speed <= 1) {
                    speed = 1;
                }
                sendData[0] = 0x01;
                // Reads isPause before it is forced true below. Byte 3 becomes 1 only if the panel
                // was in the pause() state with quanzidong selected; otherwise byte 3 keeps its
                // last value.
                if (!isPause && rs8QuanzidongIv.isSelected()) {
                    sendData[3] = 1;//设置为智能模式
                }
                isPause = true;
                rs8XichenIv.setSelected(false);
                rs8ZantingTv.setText(getResources().getString(R.string.pause));
                // rs8Speed must run before the write, because it sets byte 1. From level 3, one
                // tap gives level 2 and a byte value of 50 (0x32).
                rs8Speed(speed);
                sendData(sendData);
                break;
            case R.id.rs8_speedJia_iv://速度+
                speed++;
                // Clamps at 4, so at level 4 a tap resends the byte value 100.
                if (speed >= 4) {
                    speed = 4;
                }
                sendData[0] = 0x01;
                if (!isPause && rs8QuanzidongIv.isSelected()) {
                    sendData[3] = 1;//设置为智能模式
                }
                isPause = true;
                rs8XichenIv.setSelected(false);
                rs8ZantingTv.setText(getResources().getString(R.string.pause));
                rs8Speed(speed);
                sendData(sendData);
                break;
            case R.id.rs8_kaiji_iv://点击开机
                // Sends the current frame with command 0x00. initData then resets both frames, so
                // the next command starts from the initial values.
                sendData[0] = 0;
                sendData(sendData);
                initData();
                break;
            case R.id.rs8_disu_iv://低速
                rs8DisuIv.setSelected(true);
                rs8GaosuIv.setSelected(false);
                if (isConnect) {
                    issudu = true;
                }
                sendData[0] = 0x01;
                sendData[6] = 0;
                sendData[7] = 0;
                sendData[1] = ByteUtils.hexToByteArray(Integer.toHexString(25))[0];//默认启动25所以转为十进制是25
                speed = 2;
                // rs8Speed(2) runs after the byte-1 assignment above, so the frame goes out with
                // 50 in byte 1, not 25.
                rs8Speed(2);
                sendData(sendData);
                break;
            case R.id.rs8_gaosu_iv://高速
                rs8DisuIv.setSelected(false);
                rs8GaosuIv.setSelected(true);
                speed = 4;
                // rs8Speed(4) and the assignment below both put 100 into byte 1.
                rs8Speed(4);
                if (isConnect) {
                    issudu = true;
                }
                sendData[0] = 0x01;
                sendData[6] = 0;
                sendData[7] = 0;
                sendData[1] = ByteUtils.hexToByteArray(Integer.toHexString(100))[0];//高速为100
                sendData(sendData);
                break;
            case R.id.rs8_dingshi_iv:
                // readData's callback opens the dingshi popup only if isdingshi was raised, so an
                // offline tap opens no popup.
                if (isConnect) {
                    isdingshi = true;
                }
                timeTag = 1;
                sendData[0] = 0x04;
                readData();
                break;
            case R.id.rs8_yuyue_iv:
                // Same as the dingshi tap, but with popup kind 0 and isyuyue.
                if (isConnect) {
                    isyuyue = true;
                }
                timeTag = 0;
                sendData[0] = 0x04;
                readData();
                break;
            case R.id.rss_dingdian_iv:
                // Each of these rss keys sets one flag bit, writes the frame, and one second later
                // a message clears the bit and writes again. Bits 1, 2 and 3 of byte 5 are cleared
                // by messages 12, 13 and 14.
                sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 1, (byte) 1);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
                handler.sendEmptyMessageDelayed(12, 1000);
                break;
            case R.id.rss_yanbian_iv:
                sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 2, (byte) 1);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
                handler.sendEmptyMessageDelayed(13, 1000);
                break;
            case R.id.rss_tuodi_iv:
                sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 3, (byte) 1);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
                handler.sendEmptyMessageDelayed(14, 1000);
                break;
            case R.id.rss_gongzi_iv:
                rssSource = sendDataRss[5];
                rssPos = 0;
                rssChangeSource = 1;
                // Bit 0 of byte 5 is pulsed the same way and cleared by message 11.
                sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 0, (byte) 1);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
                handler.sendEmptyMessageDelayed(11, 1000);
                break;
            case R.id.rss_kaiji_iv:
                // Bits 2, 0 and 1 of byte 4 (kaiji, shoudong and imageView6) are pulsed the same
                // way and cleared by messages 17, 15 and 16.
                sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 2, (byte) 1);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
                handler.sendEmptyMessageDelayed(17, 1000);
                break;
            case R.id.rss_shoudong_iv:
                sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 0, (byte) 1);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
                handler.sendEmptyMessageDelayed(15, 1000);
                break;
            case R.id.rss_dingshi_iv:
                if (!isConnect) {
                    return;
                }
                // readData3 only subscribes for the next notification. The isRssDingshi value
                // tested next comes from an earlier handled notification, or is still the initial
                // true if none was handled yet.
                readData3();
                if (!isRssDingshi) {
                    Toast.makeText(this, getResources().getString(R.string.dangqianztaibu), Toast.LENGTH_SHORT).show();
                    return;
                }
                rssDingshi();
                break;
            case R.id.rss_yuyue_iv:
                if (!isConnect) {
                    return;
                }
                // The yuyue popup is opened without checking isRssDingshi.
                rssYuyue();
                break;
            case R.id.imageView6:
                sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 1, (byte) 1);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
                handler.sendEmptyMessageDelayed(16, 1000);
                break;
        }
    }
    /**
     * rss定时
     */
    private void rssDingshi() {
        // Popup kind 1. Its listener gets the chosen text, the count in seconds and changeTag.
        TimerCountDownPop countDownPop = new TimerCountDownPop(this, 1, false);
        countDownPop.showPopup(mainBg);
        countDownPop.setOnPopDismissListener(new TimerCountDownPop.OnPopDismissListener() {
            @Override
            public void onDismiss(String timeData, int countTime, int changeTag) {
                Logger.e("mao_rss", timeData + "  " + countTime + "   " + changeTag);
                // changeTag 3 applies the chosen time and changeTag 2 clears it. Any other value
                // changes nothing here.
                if (changeTag == 3) {
                    // Switches the countdown to dingshi: timeTags becomes true and yuyue is
                    // zeroed.
                    dingshi = countTime;
                    yuyue=0;
                    timeTags=true;
                    rssDingshiTimeTv.setText(timeData);
                    rssDingshimsgTv.setText(getResources().getString(R.string.dingshiguanbi));
                    // Only 30, 60 and 90 minutes map to byte 2 values 1, 2 and 3. A countTime of
                    // 1800 gives 30, and so 1. Any other length leaves byte 2 as the previous
                    // command left it.
                    int minutes = countTime / 60;
                    if (minutes == 30) {
                        sendDataRss[2] = 1;
                    } else if (minutes == 60) {
                        sendDataRss[2] = 2;
                    } else if (minutes == 90) {
                        sendDataRss[2] = 3;
                    }
                    // Bit 4 of byte 4 is pulsed: set here and cleared by message 19 one second
                    // later.
                    sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 4, (byte) 1);
                    sendDataRss[6] = rssCheck();
                    sendData(sendDataRss);
                    handler.sendEmptyMessageDelayed(19, 1000);
                    // Restarts the countdown one second later. Removing first keeps a single
                    // chain.
                    handler.removeMessages(9);
                    handler.sendEmptyMessageDelayed(9, 1000);
                } else if (changeTag == 2) {
                    dingshi = 0;
                    rssDingshiTimeTv.setText("--");
                    // Clearing sends byte 2 as 0 with the same bit-4 pulse and stops the countdown
                    // ticks.
                    sendDataRss[2] = 0;
                    sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 4, (byte) 1);
                    sendDataRss[6] = rssCheck();
                    sendData(sendDataRss);
                    handler.sendEmptyMessageDelayed(19, 1000);
                    handler.removeMessages(9);

                }
            }
        });
    }
    /**
     * rss预约
     */
    private void rssYuyue() {
        // Popup kind 0, with the same listener contract as rssDingshi.
        TimerCountDownPop countDownPop = new TimerCountDownPop(this, 0, false);
        countDownPop.showPopup(mainBg);
        countDownPop.setOnPopDismissListener(new TimerCountDownPop.OnPopDismissListener() {
            @Override
            public void onDismiss(String timeData, int countTime, int changeTag) {
                Logger.e("mao_rss", timeData + "  " + countTime + "   " + changeTag);
                if (changeTag == 3) {
                    yuyue=countTime;
                    dingshi=0;
                    // Message 9 now counts yuyue instead of dingshi.
                    timeTags=false;
                    rssDingshiTimeTv.setText(timeData);
                    rssDingshimsgTv.setText(getResources().getString(R.string.yuyuekaiqi));
                    // Integer division keeps whole hours only: 5400 seconds gives 1, and anything
                    // under 3600 gives 0.
                    int hours = countTime / 3600;
                    sendDataRss[2] = (byte) hours;

                    // Bit 3 of byte 4 is pulsed and cleared by message 18.
                    sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 3, (byte) 1);

                    sendDataRss[6] = rssCheck();
                    Logger.e("mao_rss", ByteUtils.bytesToHexString(sendDataRss));
                    sendData(sendDataRss);
                    handler.sendEmptyMessageDelayed(18, 1000);
                    handler.removeMessages(9);
                    handler.sendEmptyMessageDelayed(9, 1000);
                } else if (changeTag == 2) {
                    yuyue = 0;
                    rssDingshiTimeTv.setText("--");
                    sendDataRss[2] = 0;
                    sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 3, (byte) 1);
                    sendDataRss[6] = rssCheck();
                    sendData(sendDataRss);
                    handler.sendEmptyMessageDelayed(18, 1000);
                    handler.removeMessages(9);
                }
            }
        });
    }
    /**
     * Hex substrings of the last readData or readData2 reply. speedType is byte 0, yuyueType is
     * bytes 5–6 and dingshiType is bytes 7–8, the last two as four hex digits each.
     */
    String dingshiType = "";
    String yuyueType = "";
    String speedType = "";
    private int rssPos;
    private byte rssSource;
    private byte rssChangeSource;
    /**
     * Set by readData3 from a device notification. While it is false, the rss dingshi tap shows a
     * toast and opens no popup. It starts true, so taps are allowed before any notification has
     * been handled.
     */
    private boolean isRssDingshi=true;

    /**
     * rs8速度设置
     *
     * @param speed
     */
    private void rs8Speed(int speed) {
        // Maps the level to the icons and to sendData[1]: 0 gives 10, 1 gives 25, 2 gives 50, 3
        // gives 75 and 4 gives 100, each through the same hex round trip as initData. Levels 1 and
        // 2 select disu, level 4 selects gaosu, and levels 0 and 3 leave both as they were. Any
        // other value changes nothing.
        if (speed == 0) {
            rs8SpeedOneIv.setImageResource(R.mipmap.rs8_suduone_normal_icon);
            rs8SpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_normal_icon);
            rs8SpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_normal_icon);
            rs8SpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_normal_icon);
            sendData[1] = ByteUtils.hexToByteArray(Integer.toHexString(10))[0];
        } else if (speed == 1) {
            rs8SpeedOneIv.setImageResource(R.mipmap.rs8_suduone_pressed_normal);
            rs8SpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_normal_icon);
            rs8SpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_normal_icon);
            rs8SpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_normal_icon);
            sendData[1] = ByteUtils.hexToByteArray(Integer.toHexString(25))[0];
            rs8DisuIv.setSelected(true);
            rs8GaosuIv.setSelected(false);
        } else if (speed == 2) {
            rs8SpeedOneIv.setImageResource(R.mipmap.rs8_suduone_pressed_normal);
            rs8SpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_pressed_normal);
            rs8SpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_normal_icon);
            rs8SpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_normal_icon);
            sendData[1] = ByteUtils.hexToByteArray(Integer.toHexString(50))[0];
            rs8DisuIv.setSelected(true);
            rs8GaosuIv.setSelected(false);
        } else if (speed == 3) {
            rs8SpeedOneIv.setImageResource(R.mipmap.rs8_suduone_pressed_normal);
            rs8SpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_pressed_normal);
            rs8SpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_pressed_normal);
            rs8SpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_normal_icon);
            sendData[1] = ByteUtils.hexToByteArray(Integer.toHexString(75))[0];
        } else if (speed == 4) {
            rs8SpeedOneIv.setImageResource(R.mipmap.rs8_suduone_pressed_normal);
            rs8SpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_pressed_normal);
            rs8SpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_pressed_normal);
            rs8SpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_pressed_normal);
            sendData[1] = ByteUtils.hexToByteArray(Integer.toHexString(100))[0];
            rs8DisuIv.setSelected(false);
            rs8GaosuIv.setSelected(true);
        }
    }

    /**
     * 扫地机速度设置
     *
     * @param speed
     */
    private void saodijiSpeed(int speed) {
        // Same icon mapping as rs8Speed, but it never touches sendData, so type_three speed
        // display sends no speed byte from here.
        if (speed == 0) {
            saodijiSpeedOneIv.setImageResource(R.mipmap.rs8_suduone_normal_icon);
            saodijiSpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_normal_icon);
            saodijiSpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_normal_icon);
            saodijiSpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_normal_icon);
        } else if (speed == 1) {
            saodijiSpeedOneIv.setImageResource(R.mipmap.rs8_suduone_pressed_normal);
            saodijiSpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_normal_icon);
            saodijiSpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_normal_icon);
            saodijiSpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_normal_icon);
        } else if (speed == 2) {
            saodijiSpeedOneIv.setImageResource(R.mipmap.rs8_suduone_pressed_normal);
            saodijiSpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_pressed_normal);
            saodijiSpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_normal_icon);
            saodijiSpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_normal_icon);
        } else if (speed == 3) {
            saodijiSpeedOneIv.setImageResource(R.mipmap.rs8_suduone_pressed_normal);
            saodijiSpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_pressed_normal);
            saodijiSpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_pressed_normal);
            saodijiSpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_normal_icon);
        } else if (speed == 4) {
            saodijiSpeedOneIv.setImageResource(R.mipmap.rs8_suduone_pressed_normal);
            saodijiSpeedTwoIv.setImageResource(R.mipmap.rs8_sudutwo_pressed_normal);
            saodijiSpeedThreeIv.setImageResource(R.mipmap.rs8_suduthree_pressed_normal);
            saodijiSpeedFourIv.setImageResource(R.mipmap.rs8_sudufour_pressed_normal);
        }
    }

    /**
     * Built with the no-argument constructor on the main thread, so every message below runs there
     * one at a time, and the frames and counters are shared without locking. Codes: 0 reconnect, 1
     * first read, 4–8 rs8 follow-up writes, 9 countdown, 10 and 30 polling, 11–19 bit clears, 20
     * hold-to-repeat.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {//定时重连
                // Reconnects to localMac. Each failure posts message 0 again after one second, so
                // attempts go on until one succeeds or a removeMessages(0) call catches the queued
                // retry.
                BleManager.getInstance().connect(localMac, new BleGattCallback() {

                    @Override
                    public void onStartConnect() {
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        //连接失败，定时重连
                        Log.e("mao", exception.toString());
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {//连接成功，获取相对应的uuid
                        // Drops any retry that is still queued.
                        handler.removeMessages(0);
                        String read_uuid = "";
                        // Walks every characteristic of every service. One whose UUID text starts
                        // with 0000ffe8 or 0000fff2 becomes the stored read UUID. One starting
                        // with 0000ffe9 or 0000fff1 triggers the storing and the event below.
                        List<BluetoothGattService> services = gatt.getServices();//连接成功后，遍历uuid获取相对应的uuid
                        for (BluetoothGattService service : services) {
                            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                            for (BluetoothGattCharacteristic characteristic : characteristics) {
                                Logger.e("DeviceChat   ", characteristic.getUuid().toString());
                                if (characteristic.getUuid().toString().substring(0, 8).equals("0000ffe8") || characteristic.getUuid().toString().substring(0, 8).equals("0000fff2")) {
                                    ShareParam.putStringParam(MainActivity.this, "read_uuid", characteristic.getUuid().toString());
                                    read_uuid = characteristic.getUuid().toString();
                                }
                                // The event below carries read_uuid as found so far. The
                                // read characteristic (ffe8/fff2) must come before the write
                                // characteristic in the service iteration, or the event carries an
                                // empty read UUID.
                                if (characteristic.getUuid().toString().substring(0, 8).equals("0000ffe9") || characteristic.getUuid().toString().substring(0, 8).equals("0000fff1")) {
                                    String write_uuid = characteristic.getUuid().toString();
                                    String service_uuid = service.getUuid().toString();
                                    // Persists the MAC, service UUID, write UUID, device JSON and
                                    // name, so onCreate and onResume can restore them later. One
                                    // DeviceBean and one toast follow for each matching write
                                    // characteristic.
                                    ShareParam.putStringParam(MainActivity.this, "device_mac", bleDevice.getMac());
                                    ShareParam.putStringParam(MainActivity.this, "service_uuid", service_uuid);
                                    ShareParam.putStringParam(MainActivity.this, "write_uuid", write_uuid);
                                    ShareParam.putStringParam(MainActivity.this, "bleDevice", GsonUtil.toJson(bleDevice));
                                    ShareParam.putStringParam(MainActivity.this, "deviceName", bleDevice.getName());
                                    // getEventMsg receives this on the main thread and takes
                                    // deviceType from the bean, so the current type carries over.
                                    EventBus.getDefault().post(new DeviceBean("saodiji", service_uuid, write_uuid, read_uuid, bleDevice, true, characteristic, deviceType));
                                    Log.e("mao", "write  " + characteristic.getUuid().toString() + " uuid service " + service.getUuid().toString());
                                    Toast.makeText(MainActivity.this, getResources().getString(R.string.connect_success), Toast.LENGTH_SHORT).show();

                                }
                            }
                        }


                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        Logger.e("mao", "isActiveDisConnected   " + isActiveDisConnected);
                        isConnect = false;
                        // The stored type, defaulting to "type_one", decides which panel is reset.
                        // Countdown and polling stop in the type_one and type_two branches.
                        deviceType = ShareParam.getStringParam(MainActivity.this, "device_type", "type_one");
                        if (deviceType.equals("type_one")) {
                            speed = 0;
                            rssVisible();
                            handler.removeMessages(9);
                            handler.removeMessages(10);
                            // Only the type_one and type_two branches clear their time and power
                            // labels. type_three only has its panel redrawn.
                            rssDingshiTimeTv.setText("-- --");
                            rssPowerNum.setText("--");
                        } else if (deviceType.equals("type_two")) {
                            speed = 0;
                            rs8Visible();
                            handler.removeMessages(9);
                            handler.removeMessages(10);
                            rs8YuyueTimeTv.setText("-- --");
                            rs8DingshiTimeTv.setText("-- --");
                            rs8PowerNum.setText("--");
                            rs8DisuIv.setSelected(false);
                            rs8GaosuIv.setSelected(false);
                            rs8TuodiIv.setSelected(false);
                            rs8QuanzidongIv.setSelected(false);
                            rs8XichenIv.setSelected(true);
                        } else if (deviceType.equals("type_three")) {
                            speed = 0;
                            saodijiVisible();
                        }
                        // A disconnect the user asked for ends here. Any other disconnect posts
                        // message 0 at once to start reconnecting.
                        if (disconnectByOwn) {
                            return;
                        }
                        handler.sendEmptyMessage(0);
                    }
                });
            } else if (msg.what == 1) {
                // First status read after a connection, posted one second after getEventMsg.
                // type_two reads once; type_one starts both notification reads.
                if (deviceType.equals("type_two")) {
                    readData();
                } else if (deviceType.equals("type_one")) {
                    readData3();
                    readData4();
                }
            } else if (msg.what == 2) {
                //单一切换到脱地模式
                sendData[0] = 0x01;
                sendData[2] = 0x01;
                sendData[3] = 0x00;
                sendData[4] = 0x01;
                sendData[5] = 0x01;
                sendData[6] = 0;
                sendData[7] = 0;
                yuyue = 0;
                sendData(sendData);
                istuodi = false;
            } else if (msg.what == 3) {
                //单一切换到全自动模式
                sendData[0] = 0x01;
                sendData[2] = 0x01;
                sendData[3] = 0x01;
                sendData[4] = 0x01;
                sendData[5] = 0x01;
                sendData[6] = 0;
                sendData[7] = 0;
                yuyue = 0;
                sendData(sendData);
                isquanzidong = false;
            } else if (msg.what == 5) {
                //定时切换到全自动模式
                if (dingshi == 0) {
                    // Follow-up from readData for quanzidong, posted 100 ms after the read. Both
                    // branches send command 0x04 with byte 3 at 1 and clear the yuyue bytes. Only
                    // when there is no dingshi are bytes 8–9 set to 0xFF 0xFF; otherwise they keep
                    // what readData encoded.
                    sendData[0] = 0x04;
                    sendData[2] = 0x01;
                    sendData[3] = 0x01;
                    sendData[4] = 0x01;
                    sendData[5] = 0x01;
                    sendData[6] = 0;
                    sendData[7] = 0;
                    yuyue = 0;
                    dingshi = 0;
                    sendData[8] = (byte) 0XFF;
                    sendData[9] = (byte) 0XFF;
                    rs8YuyueTimeTv.setText("-- --");
                    sendData(sendData);
                } else {
                    sendData[0] = 0x04;
                    sendData[2] = 0x01;
                    sendData[3] = 0x01;
                    sendData[4] = 0x01;
                    sendData[5] = 0x01;
                    sendData[6] = 0;
                    sendData[7] = 0;
                    yuyue = 0;
                    rs8YuyueTimeTv.setText("-- --");
                    sendData(sendData);
                }
                // Clearing the flag lets later reads sync the panel from the device again.
                isquanzidong = false;
            } else if (msg.what == 4) {
                //切换到脱地模式
                if (dingshi == 0) {
                    // Same as message 5 but for tuodi, with byte 3 at 0.
                    sendData[0] = 0x04;
                    sendData[2] = 0x01;
                    sendData[3] = 0x00;
                    sendData[4] = 0x01;
                    sendData[5] = 0x01;
                    sendData[6] = 0;
                    sendData[7] = 0;
                    yuyue = 0;
                    dingshi = 0;
                    sendData[8] = (byte) 0XFF;
                    sendData[9] = (byte) 0XFF;
                    rs8YuyueTimeTv.setText("-- --");
                    sendData(sendData);
                } else {
                    sendData[0] = 0x04;
                    sendData[2] = 0x01;
                    sendData[3] = 0x00;
                    sendData[4] = 0x01;
                    sendData[5] = 0x01;
                    sendData[6] = 0;
                    sendData[7] = 0;
                    yuyue = 0;
                    rs8YuyueTimeTv.setText("-- --");
                    sendData(sendData);
                }
                istuodi = false;
            } else if (msg.what == 6) {
                //单一切换
                sendData[6] = 0;
                // Speed follow-up. Bytes 0 and 1 stay as the disu or gaosu tap set them, bytes 8–9
                // hold the device's dingshi copied by readData, and yuyue is cleared.
                sendData[7] = 0;
                yuyue = 0;
                rs8YuyueTimeTv.setText("-- --");
                sendData(sendData);
                issudu = false;
            } else if (msg.what == 7) {
                // Messages 7 and 8 write the frame the popup filled, then drop the pending flag.
                // For dingshi the popup has already cleared it.
                sendData(sendData);
                isyuyue = false;
            } else if (msg.what == 8) {
                sendData(sendData);
                isdingshi = false;
            } else if (msg.what == 9) {
                //自减
                if (timeTags) {
                    // One tick per second. The message reschedules itself at the end whatever
                    // happens, so only removeMessages(9) stops it. Trace with dingshi 2: the first
                    // tick shows 1 and sets times to -1. The second tick reaches 0, makes times 0,
                    // and switches type_two to the pause() state. Later ticks keep dingshi at 0
                    // and only show "-- --".
                    dingshi -= 1;
                    if (dingshi <= 0) {
                        dingshi = 0;
                        times++;
                        if (times == 0) {

                            if (deviceType.equals("type_two")) {
                                isPause = false;
                                rs8XichenIv.setSelected(true);
                                rs8ZantingTv.setText(getResources().getString(R.string.qidong));//当定时时间到了以后改变暂停为启动
                            } else if (deviceType.equals("type_one")) {
                            }

                        }
                        if (deviceType.equals("type_two")) {
                            rs8DingshiTimeTv.setText("-- --");
                        } else if (deviceType.equals("type_one")) {
                            rssDingshiTimeTv.setText("-- --");
                        }
                    } else {
                        times = -1;
                        String timeData = TimeUtils.secondToHourminute(dingshi);
                        if (deviceType.equals("type_two")) {
                            rs8DingshiTimeTv.setText(timeData);
                        } else if (deviceType.equals("type_one")) {
                            rssDingshiTimeTv.setText(timeData);
                        }
                    }
                } else {
                    yuyue -= 1;
                    if (yuyue <= 0) {
                        yuyue = 0;
                        times++;
                        if (times == 0) {
                            // When yuyue runs out, the rs8 views switch to the start() state
                            // whatever deviceType is.
                            isPause = true;
                            rs8XichenIv.setSelected(false);
                            rs8ZantingTv.setText(getResources().getString(R.string.pause));
                        }
                        if (deviceType.equals("type_two")) {
                            rs8DingshiTimeTv.setText("-- --");
                        } else if (deviceType.equals("type_one")) {
                            rssDingshiTimeTv.setText("-- --");
                        }
                    } else {
                        times = -1;
                        String timeData = TimeUtils.secondToHourminute(yuyue);
                        if (deviceType.equals("type_two")) {
                            rs8DingshiTimeTv.setText(timeData);
                        } else if (deviceType.equals("type_one")) {
                            rssDingshiTimeTv.setText(timeData);
                        }
                    }
                }

                handler.sendEmptyMessageDelayed(9, 1000);
            } else if (msg.what == 10) {
                // Periodic poll: type_two reads every 20 seconds, and type_one renews its
                // notification every 2 seconds. For type_three the chain ends here.
                if (deviceType.equals("type_two")) {
                    readData2();
                    handler.sendEmptyMessageDelayed(10, 20000);
                    //开始同步进入页面获取定时
                } else if (deviceType.equals("type_one")) {
                    readData3();
                    handler.sendEmptyMessageDelayed(10, 2000);
                }
            }else if(msg.what ==30){
                // type_one battery reading every 10 seconds, first posted by getEventMsg.
                readData4();
                handler.sendEmptyMessageDelayed(30,10000);
            } else if (msg.what == 11) {//90度调试去顶
                // Messages 11 to 19 each clear the bit that a tap or popup set one second earlier,
                // recompute the check and write the frame again.
                sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 0, (byte) 0);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
            } else if (msg.what == 12) {//脉冲工作
                sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 1, (byte) 0);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
            } else if (msg.what == 13) {//扳边
                sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 2, (byte) 0);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
            } else if (msg.what == 14) {//脱地
                sendDataRss[5] = ByteUtils.setBitValue(sendDataRss[5], 3, (byte) 0);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
            } else if (msg.what == 15) {//手动out1
                sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 0, (byte) 0);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
            } else if (msg.what == 16) {//开机out2
                sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 1, (byte) 0);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
            } else if (msg.what == 17) {//自动out3
                sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 2, (byte) 0);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
            } else if (msg.what == 18) {//预约out4
                sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 3, (byte) 0);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
            } else if (msg.what == 19) {//定时out5
                sendDataRss[4] = ByteUtils.setBitValue(sendDataRss[4], 4, (byte) 0);
                sendDataRss[6] = rssCheck();
                sendData(sendDataRss);
            } else if(msg.what==20){//摇控器控制
                // Hold-to-repeat: rewrites the current frame every 60 ms until a touch listener
                // removes message 20.
                sendData(sendDataRss);
                handler.sendEmptyMessageDelayed(20,60);
            }

        }
    };
    /**
     * Guard so that the end-of-count action in message 9 runs once. Each tick with time left sets
     * it to -1, and each tick at zero adds one, so only the first tick at zero sees 0. Starting
     * from 0, a count that was never above zero reaches 1 and triggers nothing.
     */
    int times = 0;
    /**
     * Count decremented by message 9 once a second while timeTags is true. The popups set it from
     * countTime, readData, readData2 and readData3 set it from device replies, and clearing a
     * timer zeroes it.
     */
    int dingshi = 0;
    /**
     * Count used by message 9 while timeTags is false. Most paths that set dingshi or yuyue also
     * zero the other one.
     */
    int yuyue = 0;

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, removes the reconnect, countdown and poll messages, and
        // disconnects. System.exit(0) then ends the whole process, so nothing still queued gets to
        // run.
        super.onDestroy();
        Logger.e("mao", "onDestroy");
        EventBus.getDefault().unregister(this);
        handler.removeMessages(0);
        handler.removeMessages(9);
        handler.removeMessages(10);
        BleManager.getInstance().disconnect(bleDevice);
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e("mao", "onPause");
        // Removes only a queued reconnect. onResume posts it again if the device is still not
        // connected.
        handler.removeMessages(0);


    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.e("mao", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e("mao", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.e("mao", "onRestart");

    }

    /**
     * @param bean 扫描成功后从search连接成功以后开启读取线程读取状态
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getEventMsg(DeviceBean bean) {
        // Handles two bean names. A "saodiji" bean, such as the one message 0 posts, installs the
        // device and starts the timers. "disconnectByOwn" marks a disconnect the user asked for.
        // Any other name is ignored.
        if (bean.getDeviceName().equals("saodiji")) {
            String deviceTag = bean.getDeviceTag();
            deviceType = deviceTag;
            isConnect = bean.isConnected();
            bleDevice = bean.getBleDevice();
            // Stored UUIDs take priority. The bean's values are used only when the stored value is
            // the empty string, since the defaults are never empty.
            uuid_write = ShareParam.getStringParam(this, "write_uuid", "0000ffe9-0000-1000-8000-00805f9b34fb");
            uuid_Service = ShareParam.getStringParam(this, "service_uuid", "0000fee0-0000-1000-8000-00805f9b34fb");
            uuid_read = ShareParam.getStringParam(this, "read_uuid", "0000ffe8-0000-1000-8000-00805f9b34fb");
            if (uuid_read.isEmpty() || uuid_read.equals("")) {
                uuid_read = bean.getDevice_UUID_read();
            }
            Logger.e("mao--read", uuid_read);
            if (uuid_Service.isEmpty() || uuid_Service.equals("")) {
                uuid_Service = bean.getDevice_UUID_service();
            }
            if (uuid_write.isEmpty() || uuid_write.equals("")) {
                uuid_write = bean.getDevice_UUID_write();
            }
            // Persisting the tag makes onCreate, onDisConnected and the disconnectByOwn branch
            // choose the same panel later.
            ShareParam.putStringParam(this, "device_type", deviceTag);
            if (deviceTag.equals("type_one")) {
                speed = 0;
                rssVisible();
            } else if (deviceTag.equals("type_two")) {
                // type_two starts at level 1, so rs8Visible shows one pressed icon and byte 1
                // becomes 25.
                speed = 1;
                rs8Visible();
            } else if (deviceTag.equals("type_three")) {
                speed = 0;
                saodijiVisible();
            }
            // Schedules the first read after 1 s, the countdown after 2 s and polling after 20 s.
            // Removing messages 9 and 10 first keeps one chain of each when the event arrives
            // again.
            handler.sendEmptyMessageDelayed(1, 1000);
            handler.removeMessages(9);
            handler.sendEmptyMessageDelayed(9, 2000);
            handler.removeMessages(10);
            handler.sendEmptyMessageDelayed(10, 20000);
            if (deviceTag.equals("type_one")) {
                // Battery polling runs only for type_one, with the same remove-then-post guard.
                handler.removeMessages(30);
                handler.sendEmptyMessageDelayed(30,10000);
            }
            disconnectByOwn = false;

        } else if (bean.getDeviceName().equals("disconnectByOwn")) {
            // Marks the disconnect as intended, so onDisConnected and onResume skip reconnecting.
            // It then resets the stored type's panel and drops any queued reconnect.
            disconnectByOwn = true;
            isConnect = false;
            deviceType = ShareParam.getStringParam(this, "device_type", "type_one");
            if (deviceType.equals("type_one")) {
                speed = 0;
                rssVisible();
            } else if (deviceType.equals("type_two")) {
                speed = 0;
                rs8Visible();
            } else if (deviceType.equals("type_three")) {
                speed = 0;
                saodijiVisible();
            }
            handler.removeMessages(0);
        }
    }

    /**
     * @param gettime 获取预约时间和定时时间
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getTime(EventBusEntity gettime) {
        // Handles only the "countdowntime" tag. data1 and data2 are hour and minute strings, and
        // data3 "0" or "1" chooses which message is shown. Integer.valueOf throws on text that is
        // not a number.
        if (gettime.getTag().equals("countdowntime")) {
            String hour = gettime.getData1();
            String mins = gettime.getData2();
            String timeType = gettime.getData3();
            // "1" hour and "30" minutes give 5400 seconds.
            int seconds = (Integer.valueOf(hour) * 60 * 60 + Integer.valueOf(mins) * 60);

            Logger.e("mao", " time  open  " + Integer.toHexString(seconds));
            if (deviceType.equals("type_one")) {
                rssDingshiTimeTv.setText(hour + "h " + mins + "min");
                // For the text "1h 30min", the first span covers index 1, the "h" right after the
                // hour digits, and the second covers the last three characters, "min". Both are
                // set to 32 pixels.
                Spannable string = new SpannableString(rssDingshiTimeTv.getText());
                string.setSpan(new AbsoluteSizeSpan(32), hour.length(), hour.length() + 1, 0);
                string.setSpan(new AbsoluteSizeSpan(32), rssDingshiTimeTv.getText().length() - 3, rssDingshiTimeTv.getText().length(), 0);
                rssDingshiTimeTv.setText(string);
                if (timeType.equals("0")) {
                    rssDingshimsgTv.setText(getResources().getString(R.string.dingshikaiqi));
                } else if (timeType.equals("1")) {
                    rssDingshimsgTv.setText(getResources().getString(R.string.dingshiguanbi));
                }
            } else if (deviceType.equals("type_two")) {
                rs8DingshiTimeTv.setText(hour + "h " + mins + "min");
                Spannable string = new SpannableString(rs8DingshiTimeTv.getText());
                string.setSpan(new AbsoluteSizeSpan(32), hour.length(), hour.length() + 1, 0);
                string.setSpan(new AbsoluteSizeSpan(32), rs8DingshiTimeTv.getText().length() - 3, rs8DingshiTimeTv.getText().length(), 0);
                rs8DingshiTimeTv.setText(string);
                if (timeType.equals("0")) {
                    // The reservation bytes [6] and [7], high byte first: 5400 gives 0x15 0x18.
                    sendData[6] = ByteUtils.hexToByteArray(Integer.toHexString(seconds)).length == 1 ? 0x00 : ByteUtils.hexToByteArray(Integer.toHexString(seconds))[0];
                    sendData[7] = ByteUtils.hexToByteArray(Integer.toHexString(seconds)).length == 1 ? ByteUtils.hexToByteArray(Integer.toHexString(seconds))[0] : ByteUtils.hexToByteArray(Integer.toHexString(seconds))[1];
                    Logger.e("mao", " time  open  " + Integer.toHexString(seconds));
                    // Only the type_two branch writes into sendData, and nothing is sent here. The
                    // bytes go out with the next write.
                    rs8DingshimsgTv.setText(getResources().getString(R.string.dingshikaiqi));
                } else if (timeType.equals("1")) {
                    Logger.e("mao", " time  open  " + Integer.toHexString(seconds));
                    // Type "1" fills bytes 8–9 the same way and leaves the yuyue bytes as they
                    // were.
                    sendData[8] = ByteUtils.hexToByteArray(Integer.toHexString(seconds)).length == 1 ? 0x00 : ByteUtils.hexToByteArray(Integer.toHexString(seconds))[0];
                    sendData[9] = ByteUtils.hexToByteArray(Integer.toHexString(seconds)).length == 1 ? ByteUtils.hexToByteArray(Integer.toHexString(seconds))[0] : ByteUtils.hexToByteArray(Integer.toHexString(seconds))[1];
                    rs8DingshimsgTv.setText(getResources().getString(R.string.dingshiguanbi));
                }
            } else if (deviceType.equals("type_three")) {
                // The type_three text has no space ("1h30min"), so the first span still lands on
                // the "h" at index hour.length().
                saodijiDingshiTimeTv.setText(hour + "h" + mins + "min");
                Spannable string = new SpannableString(saodijiDingshiTimeTv.getText());
                string.setSpan(new AbsoluteSizeSpan(32), hour.length(), hour.length() + 1, 0);
                string.setSpan(new AbsoluteSizeSpan(32), saodijiDingshiTimeTv.getText().length() - 3, saodijiDingshiTimeTv.getText().length(), 0);
                saodijiDingshiTimeTv.setText(string);
                if (timeType.equals("0")) {
                    saodijiDingshimsgTv.setText(getResources().getString(R.string.dingshikaiqi));
                } else if (timeType.equals("1")) {
                    saodijiDingshimsgTv.setText(getResources().getString(R.string.dingshiguanbi));
                }
            }
        }
    }


    /**
     * 蓝牙是否打开
     *
     * @return
     */
    public boolean isBluetoothEnabled() {
        // Returns false when there is no adapter.
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * 打开蓝牙
     */
    public void turnOnBluetooth() {
        if (bluetoothAdapter != null) {
            // enable() asks the adapter to power on and returns before the radio is ready, so
            // setup after onCreate's call can run while Bluetooth is still off.
            bluetoothAdapter.enable();
        }
    }

    private boolean checkPermission() {
        for (String permission : NEEDED_PERMISSIONS) {
            // Returns false at the first permission not granted, so one missing entry is enough to
            // trigger requestPermission.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            if (requestCode == 100) {
                for (String permission : grantPermissions) {
                    if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 100) {
                // A permanent denial opens the settings dialog. Any other denial asks again, so
                // the request repeats for as long as the user keeps denying without choosing never
                // to be asked.
                if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                    // 用默认的提示语。
                    AndPermission.defaultSettingDialog(MainActivity.this, 100).show();
                } else {
                    requestPermission();
                }
            }
        }
    };

    private void requestPermission() {
        // A rationale dialog is shown when AndPermission reports that one is due. The outcome
        // reaches listener with request code 100.
        AndPermission.with(this)
                .requestCode(100)
                .permission(NEEDED_PERMISSIONS)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(MainActivity.this, rationale).show();
                    }
                })
                .callback(listener)
                .start();
    }

    private void sendData(byte[] sendData) {
        Logger.e("mao", "iswrite  " + ByteUtils.bytesToHexString(sendData));
        // Writes the given array to the stored write characteristic. Failures are only logged and
        // nothing retries, so a lost write is corrected only by a later frame that carries the
        // same bytes.
        BleManager.getInstance().write(bleDevice, uuid_Service, uuid_write, sendData, true, true, 10, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.e("mao", "iswrite  " + ByteUtils.bytesToHexString(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.e("mao", "writeError  " + exception.toString());
            }
        });
    }

    private void readData() {
        // One read of the read characteristic. The reply is handled as hex text with two digits
        // per byte, as the "ffff" and "0000" tests assume. Characters 0–2 are byte 0 (speed), 4–6
        // byte 2 (mode), 10–14 bytes 5–6 (yuyue), 14–18 bytes 7–8 (dingshi) and 18–22 bytes 9–10
        // (power), so a reply shorter than 11 bytes throws from substring.
        BleManager.getInstance().read(bleDevice, uuid_Service, uuid_read, new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {

                String str = ByteUtils.bytesToHexString(data);
                String power = str.substring(18, 22);
                speedType = str.substring(0, 2).trim();
                dingshiType = str.substring(14, 18).trim();
                yuyueType = str.substring(10, 14).trim();
                // The panel is synced from the reply only when no flag is pending, the device
                // reports no yuyue, and its dingshi is not 0000.
                if (!isquanzidong && !istuodi && !issudu && !isyuyue & !isdingshi && yuyueType.equals("0000") && !dingshiType.equals("0000")) {
                    sendData[1] = data[0];
                    // "64" is 100, the value rs8Speed gives for level 4, so it marks gaosu. Every
                    // other speed value marks disu.
                    if (speedType.equals("64")) {
                        rs8GaosuIv.setSelected(true);
                        rs8DisuIv.setSelected(false);
                    } else {
                        rs8GaosuIv.setSelected(false);
                        rs8DisuIv.setSelected(true);
                    }
                    String mode = str.substring(4, 6).trim();

                    // Mode "00" selects tuodi and sets byte 3 to 0. Anything else selects
                    // quanzidong and sets byte 3 to 1. Neither branch deselects the other icon.
                    if (mode.equals("00")) {
                        rs8TuodiIv.setSelected(true);
                        sendData[3] = 0;
                    } else {
                        rs8QuanzidongIv.setSelected(true);
                        sendData[3] = 1;
                    }
                    isPause = true;
                    rs8XichenIv.setSelected(false);
                    rs8ZantingTv.setText(getResources().getString(R.string.pause));
                }
                readStatus(str);
                // Copies the device's yuyue and dingshi into the frame, so the next write repeats
                // them unless a later step replaces bytes 8–9.
                sendData[6] = ByteUtils.hexToByteArray(yuyueType)[0];
                sendData[7] = ByteUtils.hexToByteArray(yuyueType)[1];
                sendData[8] = ByteUtils.hexToByteArray(dingshiType)[0];
                sendData[9] = ByteUtils.hexToByteArray(dingshiType)[1];
                if (!isdingshi && !isyuyue) {//当定时或者预约正在设置的时候暂不处理获取的时间，以前传进来的时间为准
                    // A timer the device reports, or a local one still running, unless the device
                    // reports none (ffff).
                    if ((dingshi != 0 || !dingshiType.equals("0000")) && !dingshiType.equals("ffff")) {//开启定时，关闭预约
                        timeTag = 1;
                        if (!dingshiType.equals("0000")) {
                            // The four digits are parsed as base 16, so "1518" gives 5400.
                            dingshi = Integer.parseInt(dingshiType, 16);
                            timeTags = true;
                            String timeData = TimeUtils.secondToHourminute(dingshi);
                            rs8DingshiTimeTv.setText(timeData);
                            rs8DingshimsgTv.setText(getResources().getString(R.string.dingshiguanbi));
                        }
                        if (yuyueType.equals("0000")) {
                            rs8YuyueTimeTv.setText("-- --");
                            yuyue = 0;
                        }
                    } else {//没有定时时间，关闭定时
                        // Reached when the device reports ffff, or reports 0000 while no local
                        // count is left. The frame gets 0xFF 0xFF, and a reported yuyue becomes
                        // the new count.
                        rs8DingshiTimeTv.setText("-- --");
                        sendData[8] = (byte) 0xFF;
                        sendData[9] = (byte) 0xFF;
                        dingshi = 0;
                        if (!yuyueType.equals("0000")) {
                            timeTag = 0;
                            yuyue = Integer.parseInt(yuyueType, 16);
                            String timeData = TimeUtils.secondToHourminute(yuyue);
                            timeTags = false;
                            rs8DingshiTimeTv.setText(timeData);
                            rs8DingshimsgTv.setText(getResources().getString(R.string.yuyuekaiqi));
                        }else {
                            yuyue = 0;
                            rs8DingshiTimeTv.setText("-- --");
                            rs8DingshimsgTv.setText(getResources().getString(R.string.yuyuekaiqi));
                        }
                    }
                }


                if (isquanzidong) {

                    // Pending quanzidong: the local dingshi goes into bytes 8–9 high byte first,
                    // as in the xichen tap, and message 5 sends it 100 ms later. If the device
                    // reported 0000, the countdown restarts at once.
                    sendData[8] = ByteUtils.hexToByteArray(Integer.toHexString(dingshi)).length == 1 ? 0x00 : ByteUtils.hexToByteArray(Integer.toHexString(dingshi))[0];
                    sendData[9] = ByteUtils.hexToByteArray(Integer.toHexString(dingshi)).length == 1 ? ByteUtils.hexToByteArray(Integer.toHexString(dingshi))[0] : ByteUtils.hexToByteArray(Integer.toHexString(dingshi))[1];
                    handler.sendEmptyMessageDelayed(5, 100);
                    if (dingshiType.equals("0000")) {
                        handler.removeMessages(9);
                        handler.sendEmptyMessageDelayed(9, 100);
                    }
                }
                if (istuodi) {

                    sendData[8] = ByteUtils.hexToByteArray(Integer.toHexString(dingshi)).length == 1 ? 0x00 : ByteUtils.hexToByteArray(Integer.toHexString(dingshi))[0];
                    sendData[9] = ByteUtils.hexToByteArray(Integer.toHexString(dingshi)).length == 1 ? ByteUtils.hexToByteArray(Integer.toHexString(dingshi))[0] : ByteUtils.hexToByteArray(Integer.toHexString(dingshi))[1];
                    // Same handling for tuodi, with message 4.
                    handler.sendEmptyMessageDelayed(4, 100);
                    if (dingshiType.equals("0000")) {
                        handler.removeMessages(9);
                        handler.sendEmptyMessageDelayed(9, 100);
                    }
                }
                if (issudu) {
                    // Pending speed change: bytes 8–9 keep the device's dingshi, and message 6
                    // sends the frame 100 ms later.
                    sendData[8] = ByteUtils.hexToByteArray(dingshiType)[0];
                    sendData[9] = ByteUtils.hexToByteArray(dingshiType)[1];
                    handler.sendEmptyMessageDelayed(6, 100);

                }

                if (isyuyue) {
                    // Pending yuyue: opens popup kind 0 and passes whether a dingshi count is
                    // held. With changeTag 3, the chosen seconds go into bytes 6–7, bytes 8–9
                    // become 0xFF 0xFF, the count switches to yuyue, and message 7 writes 100 ms
                    // later. changeTag 2 clears the bytes and writes at once, and changeTag 1 only
                    // drops the flag.
                    TimerCountDownPop countDownPop = new TimerCountDownPop(MainActivity.this, 0, dingshi != 0);
                    countDownPop.showPopup(mainBg);
                    countDownPop.setOnPopDismissListener(new TimerCountDownPop.OnPopDismissListener() {
                        @Override
                        public void onDismiss(String timeData, int countTime, int changeTag) {

                            if (changeTag == 3) {
                                rs8DingshiTimeTv.setText(timeData);
                                rs8DingshimsgTv.setText(getResources().getString(R.string.yuyuekaiqi));
                                // A countTime of 120 gives "78", a single byte, so byte 6 is 0x00
                                // and byte 7 is 0x78.
                                sendData[6] = (ByteUtils.hexToByteArray(Integer.toHexString(countTime)).length == 1) ? 0x00 : ByteUtils.hexToByteArray(Integer.toHexString(countTime))[0];
                                sendData[7] = ByteUtils.hexToByteArray(Integer.toHexString(countTime)).length == 1 ? ByteUtils.hexToByteArray(Integer.toHexString(countTime))[0] : ByteUtils.hexToByteArray(Integer.toHexString(countTime))[1];
                                timeTags=false;
                                sendData[8] = (byte) 0xFF;
                                sendData[9] = (byte) 0xFF;
                                yuyue = countTime;
                                dingshi = 0;
                                pause();
                                // The call is quanzidong_send2, not quanzidong_send, so the
                                // pause() state set just before stays while yuyue is pending.
                                quanzidong_send2();
                                handler.sendEmptyMessageDelayed(7, 100);
                                handler.removeMessages(9);
                                handler.sendEmptyMessageDelayed(9, 1000);
                            } else if (changeTag == 2) {
                                yuyue = 0;
                                sendData[0] = 0x04;
                                sendData[6] = 0;
                                sendData[7] = 0;
                                sendData[8] = 0;
                                sendData[9] = 0;
                                sendData(sendData);
                                handler.removeMessages(9);
                                pause();
                                rs8DingshiTimeTv.setText("-- --");
                                isyuyue = false;
                            } else if (changeTag == 1) {
                                isyuyue = false;
                            }
                        }
                    });

                }
                if (isdingshi) {
                    // Pending dingshi: popup kind 1, passing whether a yuyue count is held. With
                    // changeTag 3, the yuyue bytes are cleared, the chosen seconds go into bytes
                    // 8–9, quanzidong_send moves the panel to the start() state, and message 8
                    // writes 100 ms later.
                    TimerCountDownPop countDownPop = new TimerCountDownPop(MainActivity.this, 1, yuyue != 0);
                    countDownPop.showPopup(mainBg);
                    countDownPop.setOnPopDismissListener(new TimerCountDownPop.OnPopDismissListener() {
                        @Override
                        public void onDismiss(String timeData, int countTime, int changeTag) {

                            if (changeTag == 3) {
                                rs8DingshiTimeTv.setText(timeData);
                                rs8DingshimsgTv.setText(getResources().getString(R.string.dingshiguanbi));
                                sendData[6] = 0;
                                sendData[7] = 0;
                                sendData[8] = (ByteUtils.hexToByteArray(Integer.toHexString(countTime)).length == 1) ? 0x00 : ByteUtils.hexToByteArray(Integer.toHexString(countTime))[0];
                                sendData[9] = ByteUtils.hexToByteArray(Integer.toHexString(countTime)).length == 1 ? ByteUtils.hexToByteArray(Integer.toHexString(countTime))[0] : ByteUtils.hexToByteArray(Integer.toHexString(countTime))[1];
                                quanzidong_send();
                                isdingshi = false;
                                timeTags=true;
                                dingshi = countTime;
                                yuyue = 0;
                                handler.sendEmptyMessageDelayed(8, 100);
                                handler.removeMessages(9);
                                handler.sendEmptyMessageDelayed(9, 1000);
                            } else if (changeTag == 2) {
                                dingshi = 0;
                                sendData[0] = 0x04;
                                // Clearing sends command 0x04 with 0x00 0x00 in bytes 8–9 at once
                                // and moves the panel to the pause() state.
                                sendData[8] = 0;
                                sendData[9] = 0;
                                sendData(sendData);
                                handler.removeMessages(9);
                                pause();
                                rs8DingshiTimeTv.setText("-- --");
                                isdingshi = false;
                            } else if (changeTag == 1) {
                                isdingshi = false;
                            }
                        }
                    });
                }
                // Power is bytes 9–10 read as one base-16 number: "0136" gives 310, which calPow
                // turns into about 4.0 V.
                int powNum = Integer.valueOf(power, 16);
                Logger.e("mao", "readData  " + ByteUtils.bytesToHexString(data) + "    " + power + "   pwoNum  " + powNum);
                calPow(powNum);

            }

            @Override
            public void onReadFailure(BleException exception) {
                Logger.e("mao", " readError  " + exception.toString());
                // On a failed read, a pending quanzidong or tuodi still sends its 0x04 mode frame
                // directly. The flags stay set, so the next successful read also posts message 5
                // or 4.
                if (isquanzidong) {
                    sendData[0] = 0x04;
                    sendData[2] = 0x01;
                    sendData[3] = 0x01;
                    sendData[4] = 0x01;
                    sendData[5] = 0x01;
                    sendData(sendData);
                }
                if (istuodi) {
                    sendData[0] = 0x04;
                    sendData[2] = 0x01;
                    sendData[3] = 0x00;
                    sendData[4] = 0x01;
                    sendData[5] = 0x01;
                    sendData(sendData);
                }
            }
        });
    }

    private void pause() {
        // Sets the rs8 panel to xichen selected, the R.string.qidong label and isPause false.
        // start() does the reverse.
        isPause = false;
        rs8XichenIv.setSelected(true);
        rs8ZantingTv.setText(getResources().getString(R.string.qidong));
    }

    private void start() {
        isPause = true;
        rs8XichenIv.setSelected(false);
        rs8ZantingTv.setText(getResources().getString(R.string.pause));
    }

    private void quanzidong_send() {//未选模式时默认选中全自动，并切换为运行状态
        // With neither mode selected, fills bytes 2–5 with the same values message 5 sends and
        // selects quanzidong. It then calls start() in every case.
        if (!rs8TuodiIv.isSelected() && !rs8QuanzidongIv.isSelected()) {
            sendData[2] = 0x01;
            sendData[3] = 0x01;
            sendData[4] = 0x01;
            sendData[5] = 0x01;

            rs8QuanzidongIv.setSelected(true);
            rs8TuodiIv.setSelected(false);
        }
        start();
    }

    private void quanzidong_send2() {//未选模式时默认选中全自动
        // Same default mode choice without start(), so the caller's pause() state stays.
        if (!rs8TuodiIv.isSelected() && !rs8QuanzidongIv.isSelected()) {
            sendData[2] = 0x01;
            sendData[3] = 0x01;
            sendData[4] = 0x01;
            sendData[5] = 0x01;

            rs8QuanzidongIv.setSelected(true);
            rs8TuodiIv.setSelected(false);
        }

    }


    private void readData2() {
        // Periodic poll from message 10 for type_two. It uses the same reply layout and byte copy
        // as readData, but never changes the mode, speed or pause views and never posts
        // follow-ups.
        BleManager.getInstance().read(bleDevice, uuid_Service, uuid_read, new BleReadCallback() {
            @Override
            public void onReadSuccess(byte[] data) {
                String str = ByteUtils.bytesToHexString(data);
                String power = str.substring(18, 22);
                dingshiType = str.substring(14, 18).trim();
                yuyueType = str.substring(10, 14).trim();
                speedType = str.substring(0, 2).trim();
                readStatus(str);
                sendData[6] = ByteUtils.hexToByteArray(yuyueType)[0];
                sendData[7] = ByteUtils.hexToByteArray(yuyueType)[1];
                sendData[8] = ByteUtils.hexToByteArray(dingshiType)[0];
                sendData[9] = ByteUtils.hexToByteArray(dingshiType)[1];
                // "ffff" means no dingshi, and the count switches to yuyue if the device reports
                // one. Any other non-zero value becomes the new dingshi. "0000" leaves the local
                // counts as they are.
                if (dingshiType.equals("ffff")) {//没有定时时间，关闭定时
                    rs8DingshiTimeTv.setText("-- --");
                    sendData[8] = (byte) 0xFF;
                    sendData[9] = (byte) 0xFF;
                    dingshi = 0;
                    if (!yuyueType.equals("0000")) {
                        timeTag = 0;
                        yuyue = Integer.parseInt(yuyueType, 16);
                        String timeData = TimeUtils.secondToHourminute(yuyue);
                        timeTags = false;
                        rs8DingshiTimeTv.setText(timeData);
                        rs8DingshimsgTv.setText(getResources().getString(R.string.yuyuekaiqi));
                    }else {
                        yuyue = 0;
                        rs8DingshiTimeTv.setText("-- --");
                        rs8DingshimsgTv.setText(getResources().getString(R.string.yuyuekaiqi));
                    }
                } else if (!dingshiType.equals("0000")) {//开启定时，关闭预约
                    timeTag = 1;
                    dingshi = Integer.parseInt(dingshiType, 16);
                    timeTags = true;
                    String timeData = TimeUtils.secondToHourminute(dingshi);
                    rs8DingshiTimeTv.setText(timeData);
                    rs8DingshimsgTv.setText(getResources().getString(R.string.dingshiguanbi));
                    if (yuyueType.equals("0000")) {
                        rs8YuyueTimeTv.setText("-- --");
                        yuyue = 0;
                    }
                }
                int powNum = Integer.valueOf(power, 16);
                Logger.e("mao", "readData  " + ByteUtils.bytesToHexString(data) + "    " + power + "   pwoNum  " + powNum);
                calPow(powNum);
            }

            @Override
            public void onReadFailure(BleException exception) {
                Logger.e("mao", " readError  " + exception.toString());
                if (isquanzidong) {
                    sendData[0] = 0x04;
                    sendData[2] = 0x01;
                    sendData[3] = 0x01;
                    sendData[4] = 0x01;
                    sendData[5] = 0x01;
                    sendData(sendData);
                }
                if (istuodi) {
                    sendData[0] = 0x04;
                    sendData[2] = 0x01;
                    sendData[3] = 0x00;
                    sendData[4] = 0x01;
                    sendData[5] = 0x01;
                    sendData(sendData);
                }

            }
        });
    }

    /**
     * 读取数据
     */
    private void readData3() {

        Log.e("mao", "read  " + uuid_read);
        Log.e("mao", "read  uuid_Service  " + uuid_Service);
        Log.e("mao", "read  bleDevice  " + bleDevice);
        // Subscribes to notifications on the read characteristic. The first 8-byte frame that
        // starts with 0x66 and has 0x99 in its last byte is handled, and the subscription is then
        // stopped, so each call handles at most one frame. Frames of another length are ignored,
        // and other 8-byte frames are only logged; both leave the subscription active.
        BleManager.getInstance().notify(
                bleDevice,
                uuid_Service,
                uuid_read,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        Logger.e("maoz=- ", "success");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Logger.e("maoz=- ", "fail  " + exception.toString() );
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        if (data == null) {
                            return;
                        }
                        // Any exception in here is swallowed, including one from a view update, so
                        // a bad frame leaves the earlier state in place.
                        try {
                            if (data.length == 8) {
                                String str = ByteUtils.bytesToHexString(data);
                                // textRead shows the raw hex of each 8-byte frame, including
                                // frames that are not handled further.
                                textRead.setText(str);
                                if (str.substring(0, 2).equals("66")) {
                                    if (str.substring(14, 16).equals("99")) {
                                        int mode = ByteUtils.get(data[5], 0);//手动模式
                                        int timer_mode = ByteUtils.get(data[5], 1);//定时开机
                                        int pre_mode = ByteUtils.get(data[5], 2);//预约关机
                                        int collect_mode = ByteUtils.get(data[5], 3);//集尘盒
                                        int CAN_mode = ByteUtils.get(data[5], 4);//故障自检
                                        int Motor_been_Locked = ByteUtils.get(data[5], 5);//电机锁定
                                        int motor_run = ByteUtils.get(data[5], 6);//电机运转
                                        int charge_mode = ByteUtils.get(data[5], 7);//充电状态
                                        isRssDingshi=true;
                                        // isRssDingshi becomes false when the flag at index 3
                                        // reads 0, or when the low four bits of byte 5 equal 5;
                                        // otherwise it is true.
                                        int short_keyvalue = data[5] & 0x0f;//按键动作参数
                                        if (collect_mode==0){
                                            isRssDingshi=false;
                                        }else if(short_keyvalue==5){
                                            isRssDingshi=false;
                                        }
                                        // pinJie2ByteToInt(data[4], data[3]) goes to dingshi when
                                        // the flag at index 1 is set, and to yuyue when the flag
                                        // at index 2 is set. If both are set, yuyue wins, because
                                        // its branch runs second and zeroes dingshi.
                                        if (timer_mode == 1) {
                                            dingshi = ByteUtils.pinJie2ByteToInt(data[4], data[3]);//定时关机剩余分钟
                                            yuyue = 0;
                                            timeTags=true;
                                            rssDingshimsgTv.setText(getResources().getString(R.string.dingshiguanbi));
                                        }
                                        if (pre_mode == 1) {
                                            yuyue = ByteUtils.pinJie2ByteToInt(data[4], data[3]);//预约开机剩余分钟
                                            dingshi = 0;
                                            timeTags=false;
                                            rssDingshimsgTv.setText(getResources().getString(R.string.yuyuekaiqi));

                                        }
                                        BleManager.getInstance().stopNotify(bleDevice, uuid_Service, uuid_read);
                                    }
                                }
                                Logger.e("maoz=- ", "success  " + str);
                            }
                        }catch (Exception e){
                        }
                    }
                });

    }

    /**
     * 获取电量
     */
    private void readData4() {

        Log.e("mao", "read  " + uuid_read);
        Log.e("mao", "read  uuid_Service  " + uuid_Service);
        Log.e("mao", "read  bleDevice  " + bleDevice);
        // Same one-frame notification pattern as readData3, on the same characteristic.
        BleManager.getInstance().notify(
                bleDevice,
                uuid_Service,
                uuid_read,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        Logger.e("maoz=- ", "success");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Logger.e("maoz=- ", "fail  " + exception.toString() );
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        if (data == null) {
                            return;
                        }
                        try {
                            if (data.length == 8) {
                                String str = ByteUtils.bytesToHexString(data);

                                if (str.substring(0, 2).equals("66")) {
                                    if (str.substring(14, 16).equals("99")) {
                                        // Byte 2 (characters 4–6) is the battery percent, clamped
                                        // to 0–100: "5a" gives 90%, and any reading above 100, up
                                        // to 255, shows 100%.
                                        String powNum=str.substring(4,6);
                                        int nPower=Integer.parseInt(powNum,16);
                                        if(nPower<=0){
                                            nPower=0;
                                        }
                                        if(nPower>=100){
                                            nPower=100;
                                        }
                                        rssPowerNum.setText(nPower+"%");
                                        BleManager.getInstance().stopNotify(bleDevice, uuid_Service, uuid_read);
                                    }
                                }
                                Logger.e("maoz=- ", "success  " + str);
                            }
                        }catch (Exception e){
                        }
                    }
                });

    }


    private void readStatus(String str) {
    }

    double vol;

    /**
     * 计算电量
     *
     * @param powNum
     */
    private void calPow(int powNum) {
        int pw;
        // The 3.3 factors cancel, leaving powNum × 13.3 / 1024. For powNum 310 this is about 4.03.
        double botVol = powNum * 3.3 * (10 + 3.3) / 1024 / 3.3;
        // The label's text minus its last character decides the mode. "--" after a disconnect
        // leaves "-", so the first reading is taken as it is. Otherwise the new reading is blended
        // 95% old and 5% new: 4.0 V followed by 3.8 V gives 3.99 V.
        String allPow = rs8PowerNum.getText().toString();
        String formatPow = allPow.substring(0, allPow.length() - 1);
        if (formatPow.equals("-")) {
            vol = botVol;
        } else {
            botVol = 0.95 * vol + 0.05 * botVol;
            vol = botVol;
        }
        // At 4.2 V or more the label shows 100%, and at 3.2 V or less it shows 0%, neither
        // changing the colour. In between, each 0.01 V is 1%: 3.9 V gives 100 − 30 = 70%, shown in
        // green, and 20% or less turns the label red.
        if (botVol >= 4.2) {
            pw = 100;
            rs8PowerNum.setText("100%");
        } else if (botVol <= 3.2) {
            pw = 0;
            rs8PowerNum.setText("0%");
        } else {
            pw = 100 - (int) (((4.2 - botVol) / 1.0) * 100);
            if (pw <= 20) {
                rs8PowerNum.setTextColor(Color.RED);
            } else {
                rs8PowerNum.setTextColor(Color.GREEN);
            }
            rs8PowerNum.setText(pw + "%");
            Logger.e("mao", " pw " + pw);
        }
        Logger.e("mao", " bot " + botVol);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("mao", "onResume");
        // Reads the stored MAC. With none stored, nothing else happens.
        localMac = ShareParam.getStringParam(this, "device_mac", "");
        if (localMac.equals("") || localMac.isEmpty()) {
            return;
        }
        // If the device is still connected, the first connected device becomes bleDevice, the
        // UUIDs are reloaded, and one read for the current type refreshes the panel. isConnect and
        // the polling messages are not changed here.
        boolean isConnectZero = BleManager.getInstance().isConnected(localMac);//是否连接
        Logger.e("mao", "onResume   " + isConnectZero);
        if (isConnectZero) {

            List<BleDevice> devices = BleManager.getInstance().getAllConnectedDevice();
            // get(0) relies on the isConnected check above, which means at least one device is
            // connected.
            bleDevice = devices.get(0);
            uuid_write = ShareParam.getStringParam(this, "write_uuid", "0000ffe9-0000-1000-8000-00805f9b34fb");
            uuid_read = ShareParam.getStringParam(this, "read_uuid", "0000ffe8-0000-1000-8000-00805f9b34fb");
            uuid_Service = ShareParam.getStringParam(this, "service_uuid", "0000fee0-0000-1000-8000-00805f9b34fb");
            if (deviceType.equals("type_two")) {
                readData2();

            } else if (deviceType.equals("type_one")) {
                readData3();
                readData4();

            }
        } else {
            // Not connected and not disconnected by the user, so reconnect starts at once.
            if (disconnectByOwn) {
                return;
            }
            handler.sendEmptyMessage(0);
        }
    }
}
