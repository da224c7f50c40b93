// Stand-in for a cleaning robot, a Bluetooth LE peripheral that is not here: it plays the robot's
// side through Robolectric's Bluetooth shadows. It advertises under a name and MAC, offers one GATT
// service with the characteristics of its type, keeps every frame written to it, answers reads with
// the status its user sets, pushes notifications and can drop the link. Used by the tests and by
// PhoneStart.
package robot;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Robot {
    /** The service and characteristics of each robot type. */
    public enum Type {
        /** RS600: writes to fff1, reads and notifies on fff2. */
        ONE("0000fff0", "0000fff1", "0000fff2"),
        /** RoBo Home: writes to ffe9, reads ffe8. */
        TWO("0000fee0", "0000ffe9", "0000ffe8"),
        /** A robot on characteristics the app does not know: writes to ffb1, reads ffb2. */
        UNKNOWN("0000ffb0", "0000ffb1", "0000ffb2");

        final UUID service;
        final UUID write;
        final UUID read;

        Type(String service, String write, String read) {
            this.service = uuid(service);
            this.write = uuid(write);
            this.read = uuid(read);
        }
    }

    private static final UUID CCCD = uuid("00002902");

    private final String name;
    private final String mac;
    private final Type type;
    private final List<byte[]> frames = new ArrayList<>();
    private BluetoothGattCharacteristic readCharacteristic;
    private byte[] status;
    private boolean answering = true;
    private boolean readable = true;
    private int connectAttempts;
    private BluetoothGatt gatt;

    public Robot(String name, String mac, Type type) {
        this.name = name;
        this.mac = mac;
        this.type = type;
    }

    static UUID uuid(String shortId) {
        return UUID.fromString(shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    /**
     * Starts advertising: a scan started later finds it, and so does one running now. Needs
     * Bluetooth on.
     */
    public Robot advertise() {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        ScanResult result = new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(result);
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return this;
    }

    /** A robot that does not answer lets connection attempts time out. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** A robot whose status characteristic refuses reads (it still notifies). */
    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    /** The stored name goes: the robot stops reporting one. */
    public void hideName() {
        shadowOf(adapter().getRemoteDevice(mac)).setName(null);
    }

    /** How often the app has tried to connect. */
    public int getConnectAttempts() {
        return connectAttempts;
    }

    private void onConnect(final BluetoothGatt gatt) {
        connectAttempts++;
        if (!answering) {
            return;
        }
        this.gatt = gatt;
        BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(type.write,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        readCharacteristic = new BluetoothGattCharacteristic(type.read,
                (readable ? BluetoothGattCharacteristic.PROPERTY_READ : 0) | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        readCharacteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        readCharacteristic.setValue(status);
        BluetoothGattService service = new BluetoothGattService(type.service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Read first, as the app's connect handlers expect.
        service.addCharacteristic(readCharacteristic);
        service.addCharacteristic(writeCharacteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(readCharacteristic);
        final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                frames.add(characteristic.getValue().clone());
                app.onCharacteristicWrite(g, characteristic, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicRead(g, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(g, characteristic);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }
        });
        // Reported from the main Looper, after connectGatt has returned, as a real link would be.
        new android.os.Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(mac));
    }

    /** Every frame written to the robot, in order. */
    public List<byte[]> frames() {
        return frames;
    }

    /** What a read of the status characteristic returns from now on. */
    public void setStatus(byte... status) {
        this.status = status;
        if (readCharacteristic != null) {
            readCharacteristic.setValue(status);
        }
    }

    /** Sends a notification on the status characteristic. */
    public void push(byte... frame) {
        readCharacteristic.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, readCharacteristic, frame);
    }

    /** The link drops without the app asking. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(mac);
    }
}
