/*
 * Clients bind through LocalBinder and share this one instance. initialize must succeed before
 * scanning or connecting, since both use the adapter it fetches. Scan results are kept as
 * "name=address" strings, and each new one is announced with ACTION_DEVICE_AVAILABLE. connect
 * opens a GATT link, and the callback tracks its state and discovers services. It then picks a
 * write and a notify characteristic by their properties, enables notifications and broadcasts
 * every notified value under EXTRA_DATA. writeValue works only after discovery has set the write
 * characteristic.
 */
package com.aldevan.app.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙服务: scans for the scale over BLE, connects to it, writes command frames to its write
 * characteristic and broadcasts what its notify characteristic sends.
 */
public class BLeService extends Service {
	public static final String ACTION_GATT_CONNECTED = "com.aldevan.ble.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.aldevan.ble.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.aldevan.ble.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_GATT_SERVICES_NODISCOVERED = "com.aldevan.ble.ACTION_GATT_SERVICES_NODISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.aldevan.ble.ACTION_DATA_AVAILABLE";
	public static final String ACTION_DEVICE_AVAILABLE = "com.aldevan.ble.ACTION_DEVICE_AVAILABLE";
	public static final String EXTRA_DATA = "com.aldevan.ble.EXTRA_DATA";
	// 通知描述符 (Client Characteristic Configuration)
	private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;

	/**
	 * There is one binder for all clients, and getService returns this same service, so every
	 * bound screen shares the scan list and the connection.
	 */
	private final IBinder mBinder = new LocalBinder();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private BluetoothGattCharacteristic mWriteCharacteristic;
	/**
	 * Takes only the three STATE values: connect sets CONNECTING, the GATT callback moves it on,
	 * and close resets it.
	 */
	private int mConnectionState = STATE_DISCONNECTED;
	/**
	 * getScanDeviceInfo returns this list by reference, so callers see later additions and clears.
	 */
	private final List<String> mScanDeviceInfo = new ArrayList<String>();

	public class LocalBinder extends Binder {
		public BLeService getService() {
			return BLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager != null) {
			mBluetoothAdapter = manager.getAdapter();
		}
		// Returns false when the system has no Bluetooth manager or no adapter.
		return mBluetoothAdapter != null;
	}

	public boolean startScanDevice() {
		// getBluetoothLeScanner returns null while Bluetooth is off, so the scan is reported as
		// not started.
		BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
		if (scanner == null) {
			return false;
		}
		// The list is cleared before scanning, so devices found earlier are added and announced
		// again.
		mScanDeviceInfo.clear();
		scanner.startScan(mScanCallback);
		return true;
	}

	public void cancelDiscovery() {
		BluetoothLeScanner scanner = mBluetoothAdapter == null ? null : mBluetoothAdapter.getBluetoothLeScanner();
		if (scanner != null) {
			scanner.stopScan(mScanCallback);
		}
	}

	/** Scanned devices as "name=address". */
	public List<String> getScanDeviceInfo() {
		return mScanDeviceInfo;
	}

	public void clearScandeviceInfo() {
		mScanDeviceInfo.clear();
	}

	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// Any previous link is closed first, so only one GATT client is held and the old write
		// characteristic is dropped.
		close();
		mConnectionState = STATE_CONNECTING;
		// autoConnect false makes a direct attempt, and its outcome arrives later in
		// onConnectionStateChange.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		return true;
	}

	public boolean isConnecting() {
		return mConnectionState == STATE_CONNECTING;
	}

	public boolean isConnected() {
		return mConnectionState == STATE_CONNECTED;
	}

	public boolean writeValue(byte[] value) {
		// Reads the field once into a local, so the null check and the write use the same client.
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt == null || mWriteCharacteristic == null) {
			return false;
		}
		mWriteCharacteristic.setValue(value);
		return gatt.writeCharacteristic(mWriteCharacteristic);
	}

	/**
	 * This only asks the link to drop. The state changes when the callback reports the
	 * disconnection, and only close releases the client.
	 */
	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mWriteCharacteristic = null;
		// Resets the state at once, without waiting for a callback.
		mConnectionState = STATE_DISCONNECTED;
	}

	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action));
	}

	private final ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			BluetoothDevice device = result.getDevice();
			// getName can be null, which gives "null=address". A repeated pair is skipped, so each
			// device is listed and broadcast once per scan.
			String info = device.getName() + "=" + device.getAddress();
			if (!mScanDeviceInfo.contains(info)) {
				mScanDeviceInfo.add(info);
				broadcastUpdate(ACTION_DEVICE_AVAILABLE);
			}
		}
	};

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mConnectionState = STATE_CONNECTED;
				broadcastUpdate(ACTION_GATT_CONNECTED);
				// Service discovery is started only once connected, and its result arrives in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectionState = STATE_DISCONNECTED;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattCharacteristic notify = null;
			// 秤的 UUID 未知: 按属性选出写特征和通知特征
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int properties = c.getProperties();
					// When several characteristics qualify, the last one met in service order wins
					// for each role.
					if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						mWriteCharacteristic = c;
					}
					if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						notify = c;
					}
				}
			}
			// Both roles must be found and discovery must have succeeded; otherwise clients get
			// ACTION_GATT_SERVICES_NODISCOVERED and notifications are not enabled.
			if (status != BluetoothGatt.GATT_SUCCESS || mWriteCharacteristic == null || notify == null) {
				broadcastUpdate(ACTION_GATT_SERVICES_NODISCOVERED);
				return;
			}
			// Enabling notification locally does not make the device send. The write to its Client
			// Characteristic Configuration descriptor is what asks it to notify.
			gatt.setCharacteristicNotification(notify, true);
			BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC_DESCRIPTOR);
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			}
			broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			Intent intent = new Intent(ACTION_DATA_AVAILABLE);
			// The raw bytes go out as a byte-array extra, and parsing the frame is left to the
			// receivers.
			intent.putExtra(EXTRA_DATA, characteristic.getValue());
			sendBroadcast(intent);
		}
	};
}
