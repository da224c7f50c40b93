/*
 * Mutable holder that serves both as a row model for a scanned BLE device and as the EventBus
 * message type. When used as a message, deviceName carries the event tag, such as "cancelScan",
 * "saodiji" or "disconnectByOwn". Each overloaded constructor fills a different subset of fields,
 * and fields it does not take stay null, or false for connected.
 */
package com.jalronex.blesaodiji;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.data.BleDevice;

public class DeviceBean {
    private String deviceName;
    private String deviceMac;
    /**
     * Service UUID string; connect events fill it with the service that holds the matched write
     * characteristic.
     */
    private String device_UUID_service;
    /**
     * Write characteristic UUID string, chosen in DeviceAdapter by its 0000ffe9 or 0000fff1
     * prefix.
     */
    private String device_UUID_write;
    /**
     * Read characteristic UUID string; the eight-argument constructor is the only one that sets
     * it, and it may be an empty string.
     */
    private String device_UUID_read;
    /**
     * FastBle device handle; DeviceAdapter uses it for disconnecting and for JSON storage, while
     * connecting goes by deviceMac.
     */
    private BleDevice bleDevice;
    /**
     * Chooses the row's Connect or Disconnect label and the action taken on a tap in
     * DeviceAdapter.
     */
    private boolean connected;
    /**
     * Set only by the eight-argument constructor; in connect events it holds "type_one",
     * "type_two" or an empty string.
     */
    private String deviceTag;

    /**
     * Package-private, unlike the other fields; in connect events it holds the matched write
     * characteristic, and in disconnect events it is null.
     */
    BluetoothGattCharacteristic bluetoothGattCharacteristic;


    /**
     * DeviceAdapter's "cancelScan" event uses this form, with empty strings for MAC and UUIDs.
     */
    public DeviceBean(String deviceName, String deviceMac, String device_UUID_service, String device_UUID_write) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.device_UUID_service = device_UUID_service;
        this.device_UUID_write = device_UUID_write;
    }

    public DeviceBean(String deviceName, String deviceMac, String device_UUID_service, String device_UUID_write, boolean connected) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.device_UUID_service = device_UUID_service;
        this.device_UUID_write = device_UUID_write;
        this.connected = connected;
    }

    /**
     * Leaves all three UUID fields, the characteristic and deviceTag null.
     */
    public DeviceBean(String deviceName, String deviceMac, BleDevice bleDevice, boolean connected) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.bleDevice = bleDevice;
        this.connected = connected;
    }

    /**
     * Matches the six-argument form further down except that deviceMac stays null.
     */
    public DeviceBean(String deviceName, String device_UUID_service, String device_UUID_write, BleDevice bleDevice, boolean connected) {
        this.deviceName = deviceName;
        this.device_UUID_service = device_UUID_service;
        this.device_UUID_write = device_UUID_write;
        this.bleDevice = bleDevice;
        this.connected = connected;
    }

    public DeviceBean(String deviceName, String device_UUID_service, String device_UUID_write, BleDevice bleDevice, boolean connected, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.deviceName = deviceName;
        this.device_UUID_service = device_UUID_service;
        this.device_UUID_write = device_UUID_write;
        this.bleDevice = bleDevice;
        this.connected = connected;
        this.bluetoothGattCharacteristic = bluetoothGattCharacteristic;
    }

    /**
     * The read UUID is the fourth parameter, before bleDevice; deviceMac is the only field this
     * constructor leaves null.
     */
    public DeviceBean(String deviceName, String device_UUID_service, String device_UUID_write, String device_UUID_read, BleDevice bleDevice,
                      boolean connected, BluetoothGattCharacteristic bluetoothGattCharacteristic, String deviceTag) {
        this.deviceName = deviceName;
        this.device_UUID_service = device_UUID_service;
        this.device_UUID_write = device_UUID_write;
        this.bleDevice = bleDevice;
        this.connected = connected;
        this.bluetoothGattCharacteristic = bluetoothGattCharacteristic;
        this.deviceTag = deviceTag;
        this.device_UUID_read = device_UUID_read;
    }

    public DeviceBean(String deviceName, String deviceMac, String device_UUID_service, String device_UUID_write, BleDevice bleDevice, boolean connected) {
        this.deviceName = deviceName;
        this.deviceMac = deviceMac;
        this.device_UUID_service = device_UUID_service;
        this.device_UUID_write = device_UUID_write;
        this.bleDevice = bleDevice;
        this.connected = connected;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDevice_UUID_service() {
        return device_UUID_service;
    }

    public void setDevice_UUID_service(String device_UUID_service) {
        this.device_UUID_service = device_UUID_service;
    }

    public String getDevice_UUID_write() {
        return device_UUID_write;
    }

    public void setDevice_UUID_write(String device_UUID_write) {
        this.device_UUID_write = device_UUID_write;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BluetoothGattCharacteristic getBluetoothGattCharacteristic() {
        return bluetoothGattCharacteristic;
    }

    public void setBluetoothGattCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.bluetoothGattCharacteristic = bluetoothGattCharacteristic;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public String getDevice_UUID_read() {
        return device_UUID_read;
    }

    public void setDevice_UUID_read(String device_UUID_read) {
        this.device_UUID_read = device_UUID_read;
    }

    /**
     * Omits bleDevice, the characteristic, the read UUID and deviceTag, so logged beans do not
     * show the device type or the read UUID.
     */
    @Override
    public String toString() {
        return "DeviceBean{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", device_UUID_service='" + device_UUID_service + '\'' +
                ", device_UUID_write='" + device_UUID_write + '\'' +
                ", connected=" + connected +
                '}';
    }
}
