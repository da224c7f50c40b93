/*
 * Lists Bluetooth LE devices. On start it requests location and storage permissions, tries to
 * switch Bluetooth on and asks the user to enable GPS, then shows the device BleManager reports as
 * connected, if any, as the first row. The search button toggles a BleManager scan, and matching
 * names found while scanning are appended to deviceList before the adapter is redrawn. searchTag
 * records whether the next press starts or stops a scan; scan end, a second press and a DeviceBean
 * EventBus event named cancelScan each set it back to true. searchingLoad and stopSearch swap the
 * spinning icon and the header text.
 */
package com.jalronex.blesaodiji;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.jalronex.blesaodiji.utils.ShareParam;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity{

    @InjectView(R.id.deviceSearch_topTv)
    TextView deviceSearchTopTv;
    @InjectView(R.id.searchLoading_iv)
    ImageView searchLoadingIv;
    @InjectView(R.id.search_tv)
    TextView searchTv;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * True while idle, so the next press starts a scan; false while a scan runs, so the next press
     * cancels it.
     */
    private boolean searchTag = true;
    @InjectView(R.id.bleDevice_rl)
    RecyclerView bleDeviceRl;
    private DeviceAdapter deviceAdapter;
    /**
     * Shared with DeviceAdapter and changed in place, so every add or clear must be followed by
     * notifyDataSetChanged.
     */
    private List<DeviceBean> deviceList;
    /**
     * 运行时权限配置
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Set only here in onCreate from checkPermission; the permission callbacks do not change it.
     */
    private boolean mHasPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must follow setContentView so the views exist when the fields are bound.
        ButterKnife.inject(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        mHasPermission = checkPermission();
        if (!mHasPermission) {
            // The request is asynchronous, so onCreate goes on without waiting for the user's
            // answer.
            requestPermission();
        }
        //蓝牙未打开时，不能扫描，需要先打开。
        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // The adapter can be null on hardware without Bluetooth; isBluetoothEnabled and
        // turnOnBluetooth both guard against that.
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (!isBluetoothEnabled()) {
            turnOnBluetooth();
        }
        //检测位置权限是否开启
        openGpsSetting();

        deviceList = new ArrayList<>();
        //将该连接上的设备在第一位显示
        List<BleDevice> deviceBleDeviceList = BleManager.getInstance().getAllConnectedDevice();
        if (deviceBleDeviceList != null && deviceBleDeviceList.size() > 0) {
            // Only the first connected device is shown, and it is marked as connected with the
            // last DeviceBean argument.
            BleDevice data = deviceBleDeviceList.get(0);
            String name = data.getName();
            //判断当前连接上的设备是第几代
            String deviceType = ShareParam.getStringParam(this, "device_type", "type_one");
            if (deviceType.equals("type_one")) {
                if (name==null || name.isEmpty()) {
                    name = ShareParam.getStringParam(this, "deviceName", "RS600");
                }
            } else if (deviceType.equals("type_two")) {
                if (name==null ||name.isEmpty()) {
                    name = ShareParam.getStringParam(this, "deviceName", " RoBo Home");
                }
            }
            // Added before any scan result, so it is row 0; scan results are appended after it.
            deviceList.add(new DeviceBean(name, data.getMac(), data, true));
        }
        bleDeviceRl.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceAdapter(this, deviceList);
        bleDeviceRl.setAdapter(deviceAdapter);
    }

    public void back(View view) {
        finish();
    }

    public void searchBle(View view) {
        //判断是否有通信权限
        if (!mHasPermission) {
            // Neither this request nor turnOnBluetooth blocks; only GPS being off stops the scan
            // below.
            requestPermission();
        }
        //判断是否有蓝牙权限
        if (!isBluetoothEnabled()) {
            turnOnBluetooth();
        }
        //判断是否有设备位置权限
        openGpsSetting();
        // When GPS is off, openGpsSetting has just shown its dialog, and no scan starts until the
        // user enables GPS and presses again.
        if (!checkGpsIsOpen()) {
            return;
        }
        if (searchTag) {
            searchTag = false;
            searchTv.setText(getResources().getString(R.string.stop));
            // onScanStarted clears the list through searchingLoad, onScanning appends matches, and
            // onScanFinished restores the idle state.
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    //扫描结束
                    searchTag = true;
                    searchTv.setText(getResources().getString(R.string.scan));
                    stopSearch();
                }

                @Override
                public void onScanStarted(boolean success) {
                    //扫描开始
                    searchingLoad();
                }

                @Override
                public void onScanning(BleDevice result) {
                    //扫描到设备
                    String bleDeviceName = result.getName();
                    if (bleDeviceName != null) {
                        Log.e("mao", bleDeviceName);
                    }
                    // Only devices whose trimmed name starts with RoBo Home, WIL BOT or RS9S are
                    // listed; unnamed devices are dropped. For example " RS9S-01" trims to
                    // "RS9S-01" and is shown as "Robot Vacuum Cleaner".
                    if (bleDeviceName != null && (bleDeviceName.trim().startsWith("RoBo Home") || bleDeviceName.trim().startsWith("RoBo Home") || bleDeviceName.trim().startsWith("WIL BOT") || bleDeviceName.trim().startsWith("WIL BOT") || bleDeviceName.trim().startsWith("RS9S")||bleDeviceName.trim().startsWith("RS9S"))) {
                            if (bleDeviceName.trim().startsWith("RS9S")) {
                                bleDeviceName = "Robot Vacuum Cleaner";
                        }
                        // false marks a scanned, not yet connected device.
                        deviceList.add(new DeviceBean(bleDeviceName, result.getMac(), result, false));
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Same reset as onScanFinished and getEventMsg: idle flag, button text, cancelled scan
            // and stopped animation.
            searchTag = true;
            searchTv.setText(getResources().getString(R.string.scan));
            BleManager.getInstance().cancelScan();
            stopSearch();
        }
    }

    /**
     * 判断蓝牙是否打开
     *
     * @return true为打开，false为关闭
     */
    public boolean isBluetoothEnabled() {
        // Also false when the device has no Bluetooth adapter.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 打开蓝牙
     */
    public void turnOnBluetooth() {
        if (bluetoothAdapter != null) {
            // BluetoothAdapter.enable returns at once and switches on in the background, so
            // Bluetooth may still report off right after this call.
            bluetoothAdapter.enable();
        }
    }

    /**
     * 检测是否给所有权限
     *
     * @return true为一次性给了。
     */
    private boolean checkPermission() {
        // Returns false at the first permission not granted; all three must be granted for true.
        for (String neededPermission : NEEDED_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this,
                    neededPermission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission() {
        // Request code 100 is the value the listener checks; when the library supplies a
        // rationale, its dialog is shown before asking again.
        AndPermission.with(this)
                .requestCode(100)
                .permission(NEEDED_PERMISSIONS)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(SearchActivity.this, rationale).show();
                    }
                })
                .callback(listener)
                .start();
    }

    /**
     * 回调监听。
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 100) {
                for (String permissions : grantedPermissions) {
                    if (permissions.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {//已经授权
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 100) {
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                if (AndPermission.hasAlwaysDeniedPermission(SearchActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(SearchActivity.this, 100).show();
                } else {
                    requestPermission();
                }
            }
        }
    };

    /**
     * 判断是否打开了位置权限
     *
     * @return true为打开
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-only location counts as off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 请求打开用户位置权限
     */
    private void openGpsSetting() {
        if (!checkGpsIsOpen()) {
            // The dialog cannot be dismissed by tapping outside it. Cancel only shows a toast.
            // Settings opens location settings, whose result returns to onActivityResult and
            // brings this dialog back while GPS is still off.
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.openGps))
                    .setMessage(getResources().getString(R.string.gotoOpen))
                    .setNegativeButton(getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(SearchActivity.this, getResources().getString(R.string.close)
                                            , Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getResources().getString(R.string.settings),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, GPS_REQUEST_CODE);
                                }
                            }).setCancelable(false)
                    .show();
        }
    }

    /**
     * Instance field used as the request code for the location settings screen; onActivityResult
     * matches on it.
     */
    private int GPS_REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_REQUEST_CODE) {
            //检测位置权限是否开启
            openGpsSetting();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running scan so its callbacks do not keep updating this activity's views after
        // it is destroyed.
        BleManager.getInstance().cancelScan();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置eventBus消息事件的优先级，默认是为0，数字越大优先级越高
     *
     * @param deviceBean 设备名称
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void getEventMsg(DeviceBean deviceBean) {
        // Only a DeviceBean whose name is "cancelScan" acts as a stop command; any other name is
        // ignored.
        if (deviceBean.getDeviceName().equals("cancelScan")) {
            searchTag = true;
            searchTv.setText(getResources().getString(R.string.scan));
            BleManager.getInstance().cancelScan();
            stopSearch();
        }
    }

    /**
     * 搜索结束
     */
    private void stopSearch() {
        // The animation is infinite, so it must be cleared explicitly before the icon is hidden.
        searchLoadingIv.clearAnimation();
        searchLoadingIv.setVisibility(View.GONE);
        deviceSearchTopTv.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索中...
     */
    private void searchingLoad() {
        searchLoadingIv.setVisibility(View.VISIBLE);
        deviceSearchTopTv.setVisibility(View.GONE);
        // 3600000 degrees over 10000000 ms is 0.36 degrees per ms, that is one full turn per
        // second, at a steady rate because of the linear interpolator.
        RotateAnimation animation = new RotateAnimation(0, 3600000,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        //设置动画的持续时间
        animation.setDuration(10000000);
        animation.setInterpolator(new LinearInterpolator());
        //设置动画的重复次数
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        //设置动画
        searchLoadingIv.startAnimation(animation);
        // Each new scan drops earlier results and re-adds only the connected device; unlike
        // onCreate, that device keeps its raw getName() with no stored fallback.
        deviceList.clear();
        List<BleDevice> deviceBleDeviceList = BleManager.getInstance().getAllConnectedDevice();
        if (deviceBleDeviceList != null && deviceBleDeviceList.size() > 0) {
            BleDevice data = deviceBleDeviceList.get(0);
            deviceList.add(new DeviceBean(data.getName(), data.getMac(), data, true));
        }
        deviceAdapter.notifyDataSetChanged();
    }
}
