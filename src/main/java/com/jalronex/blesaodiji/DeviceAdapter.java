/*
 * Binds DeviceBean rows to devicelist_item views, labels each row's button by connection state in
 * Chinese or English, and turns a row tap into a BLE connect or disconnect through BleManager.
 * Before each connect a "cancelScan" DeviceBean is posted on the default EventBus, and a
 * disconnect tap posts a "disconnectByOwn" one. After a successful connect the adapter scans every
 * GATT service and characteristic for fixed UUID prefixes. It saves the matched UUIDs and the
 * device details to preferences, posts a "saodiji" DeviceBean, and finishes the hosting activity.
 */
package com.jalronex.blesaodiji;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jalronex.blesaodiji.utils.ConnectDialog;
import com.jalronex.blesaodiji.utils.GsonUtil;
import com.jalronex.blesaodiji.utils.Logger;
import com.jalronex.blesaodiji.utils.ShareParam;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {
    /**
     * Hosting activity, used for preferences, toasts, resources and the dialog, and finished after
     * a write characteristic is matched.
     */
    private Activity context;
    /**
     * Holds the dialog of the latest connect attempt; it is created in onStartConnect and
     * dismissed on failure or after the service scan.
     */
    private ConnectDialog connectDialog;


    public DeviceAdapter(Activity context, List<DeviceBean> data) {
        super(R.layout.devicelist_item, data);
        this.context = context;
    }

    /**
     * Runs for each bound row; the button label is set only for the tags "ch" and "en", and any
     * other stored tag leaves it untouched here.
     */
    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        helper.setText(R.id.deviceName_Mac, item.getDeviceName());
        // Declared final so the click listener below can capture it; it holds the tag read at bind
        // time, not at click time.
        final String lang = ShareParam.getStringParam(context, "languageTag", "ch");
        if (lang.equals("ch")) {
            if (item.isConnected()) {
                helper.setText(R.id.connect_device, "断开");
            } else {
                helper.setText(R.id.connect_device, "连接");
            }
        } else if (lang.equals("en")) {
            if (item.isConnected()) {
                helper.setText(R.id.connect_device, "DisConnect");
            } else {
                helper.setText(R.id.connect_device, "Connect");
            }
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a connected row clears the bean's flag before asking BleManager to drop
                // the link, so a later rebind shows the row as disconnected.
                if (item.isConnected()) {
                    item.setConnected(false);
                    BleManager.getInstance().disconnect(item.getBleDevice());
                    if (lang.equals("ch")) {
                        helper.setText(R.id.connect_device, "连接");
                    } else if (lang.equals("en")) {
                        helper.setText(R.id.connect_device, "Connect");
                    }
                    // Listeners tell this event apart by its deviceName "disconnectByOwn"; only
                    // the BleDevice and connected=false carry row data, and the other strings are
                    // fixed literals.
                    EventBus.getDefault().post(new DeviceBean("disconnectByOwn", "serviceUUid", "writeUUid", "", item.getBleDevice(), false, null, "deviceType"));
                } else {
                    // Uses the four-string constructor, so the tag travels in deviceName and the
                    // rest are empty; it is posted before the connect request is made.
                    EventBus.getDefault().post(new DeviceBean("cancelScan", "", "", ""));
                    // Connects by the row's MAC address string rather than by its stored
                    // BleDevice.
                    BleManager.getInstance().connect(item.getDeviceMac(), new BleGattCallback() {
                        @Override
                        public void onStartConnect() {
                            // Each attempt creates a new dialog and overwrites the field's earlier
                            // reference.
                            connectDialog = new ConnectDialog(context,"");
                            connectDialog.show();
                        }

                        @Override
                        public void onConnectFail(BleDevice bleDevice, BleException exception) {
                            Log.e("mao", exception.toString());
                            connectDialog.dismiss();
                            // Every failure, whatever the exception, is reported to the user with
                            // the connect_timeout string.
                            Toast.makeText(context, context.getResources().getString(R.string.connect_timeout), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                            // Stays empty unless a read-prefix characteristic is visited before
                            // the write-prefix one, because the event below is posted as soon as a
                            // write match is seen.
                            String read_uuid = "";

                            for (BluetoothGattService service : gatt.getServices()) {
                                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                                    Logger.e("DeviceChat   ", characteristic.getUuid().toString());
                                    // Matching compares the first eight characters of the UUID
                                    // string; substring(0, 8) is in range because UUID.toString
                                    // always yields 36 characters.
                                    if (characteristic.getUuid().toString().substring(0, 8).equals("0000ffe8") || characteristic.getUuid().toString().substring(0, 8).equals("0000fff2")) {
                                        ShareParam.putStringParam(context, "read_uuid", characteristic.getUuid().toString());
                                        read_uuid = characteristic.getUuid().toString();
                                    }
                                    // Each write-prefix match persists the device and its UUIDs
                                    // and posts an event; if several characteristics match, the
                                    // work repeats and the last match's values remain in
                                    // preferences.
                                    if (characteristic.getUuid().toString().substring(0, 8).equals("0000ffe9") || characteristic.getUuid().toString().substring(0, 8).equals("0000fff1")) {

                                        String write_uuid = characteristic.getUuid().toString();
                                        String service_uuid = service.getUuid().toString();

                                        ShareParam.putStringParam(context, "device_mac", item.getDeviceMac());
                                        ShareParam.putStringParam(context, "service_uuid", service_uuid);
                                        ShareParam.putStringParam(context, "write_uuid", write_uuid);
                                        // The BleDevice is stored as a JSON string built by
                                        // GsonUtil, next to its MAC and name.
                                        ShareParam.putStringParam(context, "bleDevice", GsonUtil.toJson(item.getBleDevice()));
                                        ShareParam.putStringParam(context, "deviceName", item.getDeviceName());
                                        // Prefix 0000fff1 gives "type_one" and 0000ffe9 gives
                                        // "type_two"; this value becomes deviceTag in the posted
                                        // bean.
                                        String deviceType ="";
                                        if (characteristic.getUuid().toString().substring(0, 8).equals("0000fff1")){
                                            deviceType = "type_one";
                                        }else if (characteristic.getUuid().toString().substring(0, 8).equals("0000ffe9")){
                                            deviceType = "type_two";
                                        }else {
                                            helper.getAdapterPosition();
                                            deviceType = "";
                                        }
                                        // Uses the eight-argument constructor: the tag "saodiji"
                                        // goes in deviceName, and the bean also carries the
                                        // matched UUIDs, the characteristic itself, connected=true
                                        // and the device type.
                                        EventBus.getDefault().post(new DeviceBean("saodiji", service_uuid, write_uuid, read_uuid, item.getBleDevice(), true, characteristic, deviceType));
                                        Log.e("mao", "write  " + characteristic.getUuid().toString() + " uuid service " + service.getUuid().toString() );
                                        // Reads the language tag again here, and this local
                                        // shadows the captured lang inside the callback.
                                        String lang = ShareParam.getStringParam(context, "languageTag", "ch");
                                        if (lang.equals("ch")){
                                            helper.setText(R.id.connect_device, "断开");
                                        }else if (lang.equals("en")){
                                            helper.setText(R.id.connect_device, "disconnect");
                                        }

                                        Toast.makeText(context,context.getResources().getString(R.string.connect_success),Toast.LENGTH_SHORT).show();
                                        // The activity is finished when the first write match is
                                        // handled, but the loops keep running over the remaining
                                        // characteristics.
                                        context.finish();
                                        connectDialog.dismiss();
                                    }
                                }
                            }
                            // Also runs after the scan when no write-prefix characteristic was
                            // found, so the dialog closes in that case as well.
                            connectDialog.dismiss();
                        }

                        // Left empty, so disconnections reported here change neither the row's
                        // flag nor the stored preferences.
                        @Override
                        public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

                        }
                    });
                }
            }
        });
    }
}
