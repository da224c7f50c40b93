// Stand-in for FastBle's BleManager (com.clj.fastble), which no registry serves here. It does the
// work itself through the Android framework: BluetoothLeScanner for scans, BluetoothGatt for links,
// writes, reads and notifications. Only the members the app calls are here.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Singleton that drives Bluetooth LE directly through the Android framework, and init must run
 * before any other call, since the context and main-thread handler come from it. A scan fills a
 * fresh list and ends through cancelScan, either when SCAN_PERIOD runs out or on request. Connect
 * builds a Link, the BluetoothGattCallback, which joins the links map only after service discovery
 * succeeds. Read, write, notify and stopNotify find their characteristic through that map, so they
 * fail, or stopNotify returns false, until onConnectSuccess has come. Every framework callback is
 * moved to the main thread before it touches this state.
 */
public class BleManager {
    public static final long SCAN_PERIOD = 10000;
    public static final long CONNECT_TIMEOUT = 10000;
    public static final int PACKET_SIZE = 20;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private Handler main;
    private ScanCallback scanCallback;
    private BleScanCallback bleScanCallback;
    private List<BleDevice> scanResults;
    private final Runnable scanTimeout = this::cancelScan;
    /** The links whose services are discovered, by MAC. */
    private final Map<String, Link> links = new LinkedHashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the layer up with the application, dropping what an earlier application left.
     */
    public void init(Application application) {
        context = application;
        main = new Handler(Looper.getMainLooper());
        links.clear();
        scanCallback = null;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /** Runs on the main thread: at once when already there. */
    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }

    /**
     * Scans for SCAN_PERIOD, reporting each device once, then onScanFinished with all of them.
     */
    public void scan(BleScanCallback callback) {
        cancelScan();
        BluetoothAdapter adapter = adapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false);
            callback.onScanFinished(new ArrayList<BleDevice>());
            return;
        }
        bleScanCallback = callback;
        scanResults = new ArrayList<>();
        final List<BleDevice> results = scanResults;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                onMain(() -> {
                    if (callback != bleScanCallback) {
                        return;
                    }
                    for (BleDevice found : results) {
                        if (found.getMac().equals(result.getDevice().getAddress())) {
                            return;
                        }
                    }
                    BleDevice device = new BleDevice(result.getDevice(), result.getRssi());
                    results.add(device);
                    callback.onScanning(device);
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                onMain(() -> cancelScan());
            }
        };
        callback.onScanStarted(true);
        main.postDelayed(scanTimeout, SCAN_PERIOD);
        scanner.startScan(scanCallback);
    }

    /**
     * Stops a running scan and reports it finished; does nothing when none runs.
     */
    public void cancelScan() {
        if (scanCallback == null) {
            return;
        }
        main.removeCallbacks(scanTimeout);
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        scanCallback = null;
        BleScanCallback callback = bleScanCallback;
        bleScanCallback = null;
        callback.onScanFinished(scanResults);
    }

    /**
     * Connects and discovers the services; onConnectSuccess comes only then, onConnectFail after
     * CONNECT_TIMEOUT or an error.
     */
    public void connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            callback.onConnectFail(null, new BleException(BleException.ERROR_CODE_OTHER, "no device " + mac));
            return;
        }
        BleDevice device = new BleDevice(adapter.getRemoteDevice(mac), 0);
        callback.onStartConnect();
        Link link = new Link(device, callback);
        main.postDelayed(link.timeout, CONNECT_TIMEOUT);
        link.gatt = device.getDevice().connectGatt(context, false, link);
    }

    /**
     * Drops the link at the app's request: onDisConnected reports it as active.
     */
    public void disconnect(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        if (link != null) {
            link.activeDisconnect = true;
            link.gatt.disconnect();
        }
    }

    public boolean isConnected(String mac) {
        return links.containsKey(mac);
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> devices = new ArrayList<>();
        for (Link link : links.values()) {
            devices.add(link.device);
        }
        return devices;
    }

    /**
     * Writes data in packets of PACKET_SIZE bytes when split, each reported to onWriteSuccess.
     * With sendNextWhenLastSuccess the next packet waits for the last one's confirmation, then
     * interval ms; without it packets go out every interval ms.
     */
    public void write(BleDevice device, String service, String characteristic, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long interval, BleWriteCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic target = characteristic(link, service, characteristic);
        if (target == null || data == null) {
            callback.onWriteFailure(noTarget(device, characteristic));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        int size = split ? PACKET_SIZE : data.length;
        for (int start = 0; start < data.length; start += size) {
            packets.add(Arrays.copyOfRange(data, start, Math.min(data.length, start + size)));
        }
        if (packets.isEmpty()) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "no data"));
            return;
        }
        new Writer(link, target, packets, sendNextWhenLastSuccess, interval, callback).next();
    }

    public void read(BleDevice device, String service, String characteristic, BleReadCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic target = characteristic(link, service, characteristic);
        if (target == null) {
            callback.onReadFailure(noTarget(device, characteristic));
            return;
        }
        // Nothing times this read out: a peripheral that never answers leaves it pending. The same
        // holds for writes and for enabling notifications. FastBle instead fails such operations
        // once its operation timeout passes.
        link.read = callback;
        if (!link.gatt.readCharacteristic(target)) {
            link.read = null;
            callback.onReadFailure(new BleException(BleException.ERROR_CODE_GATT, "read not started"));
        }
    }

    /**
     * Turns notifications on (locally and through the CCCD descriptor) and hands each value to
     * the callback until stopNotify. A caller that subscribes again replaces its earlier callback.
     */
    public void notify(BleDevice device, String service, String characteristic, BleNotifyCallback callback) {
        Link link = link(device);
        BluetoothGattCharacteristic target = characteristic(link, service, characteristic);
        BluetoothGattDescriptor descriptor = target == null ? null : target.getDescriptor(CCCD);
        if (descriptor == null || !link.gatt.setCharacteristicNotification(target, true)) {
            callback.onNotifyFailure(noTarget(device, characteristic));
            return;
        }
        Map<Class<?>, BleNotifyCallback> callbacks = link.notifications.get(target.getUuid());
        if (callbacks == null) {
            callbacks = new LinkedHashMap<>();
            link.notifications.put(target.getUuid(), callbacks);
        }
        // Callbacks here are kept per characteristic and per callback class, so two subscribers of
        // different classes both receive every value. FastBle keeps a single callback per
        // characteristic UUID, so each new subscription replaces the earlier one whatever its
        // class.
        callbacks.put(callback.getClass(), callback);
        link.notifyStarting = callback;
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(descriptor)) {
            link.notifyStarting = null;
            callbacks.remove(callback.getClass());
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "descriptor not written"));
        }
    }

    public boolean stopNotify(BleDevice device, String service, String characteristic) {
        Link link = link(device);
        BluetoothGattCharacteristic target = characteristic(link, service, characteristic);
        if (target == null) {
            return false;
        }
        link.notifications.remove(target.getUuid());
        BluetoothGattDescriptor descriptor = target.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            link.gatt.writeDescriptor(descriptor);
        }
        return link.gatt.setCharacteristicNotification(target, false);
    }

    private Link link(BleDevice device) {
        return device == null ? null : links.get(device.getMac());
    }

    private static BluetoothGattCharacteristic characteristic(Link link, String service, String characteristic) {
        if (link == null || service == null || characteristic == null) {
            return null;
        }
        try {
            BluetoothGattService gattService = link.gatt.getService(UUID.fromString(service));
            return gattService == null ? null : gattService.getCharacteristic(UUID.fromString(characteristic));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static BleException noTarget(BleDevice device, String characteristic) {
        return new BleException(BleException.ERROR_CODE_OTHER,
                (device == null ? "no device" : device.getMac()) + ": not connected or no characteristic " + characteristic);
    }

    /**
     * One link to a peripheral: the framework's callbacks, brought to the main thread.
     */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, Map<Class<?>, BleNotifyCallback>> notifications = new LinkedHashMap<>();
        final Runnable timeout = () -> fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "connect timeout"));
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        Writer writer;
        BleReadCallback read;
        BleNotifyCallback notifyStarting;

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void fail(BleException exception) {
            main.removeCallbacks(timeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            callback.onConnectFail(device, exception);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            onMain(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!gatt.discoverServices()) {
                        fail(new BleException(BleException.ERROR_CODE_GATT, "discoverServices not started"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        connected = false;
                        links.remove(device.getMac());
                        gatt.close();
                        callback.onDisConnected(activeDisconnect, device, gatt, status);
                    } else if (this.gatt != null) {
                        fail(new BleException(BleException.ERROR_CODE_GATT, "disconnected while connecting, status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            onMain(() -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail(new BleException(BleException.ERROR_CODE_GATT, "service discovery status " + status));
                    return;
                }
                main.removeCallbacks(timeout);
                this.gatt = gatt;
                connected = true;
                links.put(device.getMac(), this);
                callback.onConnectSuccess(device, gatt, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final int status) {
            onMain(() -> {
                if (writer != null) {
                    writer.written(status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            final byte[] value = characteristic.getValue();
            onMain(() -> {
                BleReadCallback callback = read;
                read = null;
                if (callback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onReadSuccess(value);
                } else {
                    callback.onReadFailure(new BleException(BleException.ERROR_CODE_GATT, "read status " + status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            onMain(() -> {
                BleNotifyCallback callback = notifyStarting;
                notifyStarting = null;
                if (callback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onNotifySuccess();
                } else {
                    callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "descriptor status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            onMain(() -> {
                Map<Class<?>, BleNotifyCallback> callbacks = notifications.get(characteristic.getUuid());
                if (callbacks != null) {
                    for (BleNotifyCallback callback : new ArrayList<>(callbacks.values())) {
                        callback.onCharacteristicChanged(value);
                    }
                }
            });
        }
    }

    /**
     * Sends the packets of one write in order.
     */
    private class Writer implements Runnable {
        final Link link;
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final boolean waitForSuccess;
        final long interval;
        final BleWriteCallback callback;
        int sent;
        int confirmed;

        Writer(Link link, BluetoothGattCharacteristic characteristic, List<byte[]> packets, boolean waitForSuccess,
               long interval, BleWriteCallback callback) {
            this.link = link;
            this.characteristic = characteristic;
            this.packets = packets;
            this.waitForSuccess = waitForSuccess;
            this.interval = interval;
            this.callback = callback;
        }

        @Override
        public void run() {
            next();
        }

        void next() {
            if (!link.connected) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "disconnected while writing"));
                return;
            }
            link.writer = this;
            characteristic.setValue(packets.get(sent++));
            if (!link.gatt.writeCharacteristic(characteristic)) {
                link.writer = null;
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write not started"));
            } else if (!waitForSuccess && sent < packets.size()) {
                main.postDelayed(this, interval);
            }
        }

        void written(int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write status " + status));
                return;
            }
            confirmed++;
            callback.onWriteSuccess(confirmed, packets.size(), packets.get(confirmed - 1));
            if (waitForSuccess && sent < packets.size()) {
                main.postDelayed(this, interval);
            }
        }
    }
}
