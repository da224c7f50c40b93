// Stand-in for FastBle's BleDevice (com.clj.fastble), which no registry serves here.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A scanned or connected peripheral. The framework device is transient, so the app can serialise
 * this with Gson.
 */
public class BleDevice {
    private transient BluetoothDevice device;
    private final String name;
    private final String mac;
    private final int rssi;

    public BleDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.name = device.getName();
        this.mac = device.getAddress();
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }
}
