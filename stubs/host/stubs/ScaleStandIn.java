/*
 * Stand-in for the Bluetooth LE body-composition scale, a device that cannot be had here. It acts
 * through Robolectric's Bluetooth shadows: it shows up in the phone's LE scan with a name and an
 * address, offers one service with a write and a notify characteristic when the app connects, and
 * answers the app's command frames (0x68, read 2 / write 6, status, length, command id, data,
 * checksum, 0x16) the way the scale does. Frames longer than 20 bytes go in two notifications, the
 * first with bit 0x80 set in byte 1.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ScaleStandIn {
    public static final String NAME = "AL-Scale";
    public static final String ADDRESS = "C8:FD:19:00:00:01";
    private static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The users the scale keeps, by slot: {age with the sex in bit 7, height in cm}. */
    private final Map<Integer, int[]> slots = new HashMap<Integer, int[]>();
    /** Who stands on the scale: weight, fat, water, muscle, metabolism, bone, visceral fat, body age, impedance. */
    private int[] body;
    private int statusReads;
    /** What the app last set: age, sex (1 male, 0 female), height in cm, and the unit; -1 before. */
    public volatile int age = -1, sex = -1, height = -1, unit = -1;

    private ScaleStandIn() {
    }

    /** Switches the scale on: it advertises to the phone's LE scan and accepts connections. */
    public static ScaleStandIn install(Context context) {
        final ScaleStandIn scale = new ScaleStandIn();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(gatt -> scale.accept(gatt));
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return scale;
    }

    /**
     * A person steps on: the figures are tenths (weight in kg, fat, water and muscle in percent, bone
     * in kg), metabolism in kcal, visceral fat and body age whole, impedance in ohm.
     */
    public synchronized void stepOn(int weight, int fat, int water, int muscle, int metabolism, int bone,
            int visceral, int bodyAge, int impedance) {
        body = new int[]{weight, fat, water, muscle, metabolism, bone, visceral, bodyAge, impedance};
        statusReads = 0;
    }

    private void accept(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        final BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                byte[] reply = answer(c.getValue().clone());
                if (reply != null) {
                    send(gatt, app, notify, reply);
                }
            }
        });
        main.post(() -> shadow.notifyConnection(ADDRESS));
    }

    /** The reply frame to one command frame, or null for one the scale does not take. */
    synchronized byte[] answer(byte[] f) {
        if (f.length < 9 || f[0] != 0x68 || f[f.length - 1] != 0x16) {
            return null;
        }
        int type = f[1] & 0x7f;
        int cmd = (f[5] & 0xff) | (f[6] & 0xff) << 8;
        byte[] data = Arrays.copyOfRange(f, 7, f.length - 2);
        switch (cmd) {
            case 0x5101:
                if (type == 2) {
                    int[] user = slots.containsKey(data[0] & 0xff) ? slots.get(data[0] & 0xff) : new int[]{25, 170};
                    return frame(type, cmd, data[0], user[0], user[1]);
                }
                slots.put(data[0] & 0xff, new int[]{data[1] & 0xff, data[2] & 0xff});
                age = data[1] & 0x7f;
                sex = (data[1] & 0x80) >> 7;
                height = data[2] & 0xff;
                statusReads = 0;
                return frame(type, cmd, 0);
            case 0x5104:
                unit = data[0];
                return frame(type, cmd, 0);
            case 0x5102:
                if (body == null) {
                    return frame(type, cmd, 0, 0, 0);
                }
                if (++statusReads <= 2) {
                    return frame(type, cmd, 1, body[0] & 0xff, body[0] >> 8);
                }
                return frame(type, cmd, 4);
            case 0x5103:
                int[] b = body == null ? new int[9] : body;
                double metres = (height > 0 ? height : 170) / 100.0;
                int bmi = (int) Math.round(b[0] / 10.0 / (metres * metres) * 10);
                return frame(type, cmd, 1, b[0] & 0xff, b[0] >> 8, b[1] & 0xff, b[1] >> 8, b[2] & 0xff, b[2] >> 8,
                        bmi & 0xff, bmi >> 8, b[3] & 0xff, b[3] >> 8, b[4] & 0xff, b[4] >> 8, b[5] & 0xff, b[5] >> 8,
                        b[6], b[7], b[8] & 0xff, b[8] >> 8);
            default:
                return null;
        }
    }

    /** A frame as the scale sends it; longer than 20 bytes, it is flagged for two notifications. */
    public static byte[] frame(int type, int cmd, int... data) {
        byte[] f = new byte[data.length + 9];
        f[0] = 0x68;
        f[1] = (byte) (f.length > 20 ? type | 0x80 : type);
        f[3] = (byte) (data.length + 2);
        f[4] = (byte) ((data.length + 2) >> 8);
        f[5] = (byte) cmd;
        f[6] = (byte) (cmd >> 8);
        for (int i = 0; i < data.length; i++) {
            f[7 + i] = (byte) data[i];
        }
        int sum = 0;
        for (int i = 0; i < f.length - 2; i++) {
            sum += f[i] & 0xff;
        }
        f[f.length - 2] = (byte) sum;
        f[f.length - 1] = 0x16;
        return f;
    }

    /** Notifies the frame on the main looper, in 20-byte pieces. */
    private void send(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify, byte[] frame) {
        for (int start = 0; start < frame.length; start += 20) {
            final byte[] piece = Arrays.copyOfRange(frame, start, Math.min(frame.length, start + 20));
            main.post(() -> {
                notify.setValue(piece);
                app.onCharacteristicChanged(gatt, notify, piece);
            });
        }
    }
}
