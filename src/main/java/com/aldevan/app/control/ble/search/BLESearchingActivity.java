/*
 * Shows the scale list while this screen is open. onCreate registers the device receiver and binds
 * BLeService. The connection callback initialises Bluetooth and starts a scan. Each
 * ACTION_DEVICE_AVAILABLE broadcast copies the service's "name=address" list into mDevices and
 * refreshes the adapter. A tap stores the text after "=" in FragmentFirst.EXTRAS_DEVICE_ADDRESS
 * and finishes the screen. onDestroy stops the scan, unbinds and unregisters.
 */
package com.aldevan.app.control.ble.search;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aldevan.app.R;
import com.aldevan.app.baseActivity;
import com.aldevan.app.fragment.FragmentFirst;
import com.aldevan.app.service.BLeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索蓝牙秤: lists the scales that BLeService finds; a pick puts the address into
 * FragmentFirst.EXTRAS_DEVICE_ADDRESS and closes.
 */
public class BLESearchingActivity extends baseActivity {

	private BLeService mBLeService;
	/**
	 * mAdapter holds this list itself, so the list is refilled in place and never replaced; a new
	 * list object would leave the adapter showing the old one.
	 */
	private final List<String> mDevices = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBLeService = ((BLeService.LocalBinder) service).getService();
			// The scan starts only when initialize found a Bluetooth adapter; otherwise no device
			// broadcast comes and the list stays empty.
			if (mBLeService.initialize()) {
				mBLeService.startScanDevice();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBLeService = null;
		}
	};

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing and then adding the whole list mirrors the service's list, so each device
			// shows once even though every broadcast carries the earlier devices too.
			mDevices.clear();
			mDevices.addAll(mBLeService.getScanDeviceInfo());
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_search_view);
		ListView list = (ListView) findViewById(R.id.list);
		mAdapter = new ArrayAdapter<String>(this, R.layout.check_item, mDevices);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For an entry "S1=01:02:03:04:05:06", element 1 is "01:02:03:04:05:06", which is
				// the address stored.
				FragmentFirst.EXTRAS_DEVICE_ADDRESS = mDevices.get(position).split("=")[1];
				finish();
			}
		});
		registerReceiver(mReceiver, new IntentFilter(BLeService.ACTION_DEVICE_AVAILABLE));
		bindService(new Intent(this, BLeService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		if (mBLeService != null) {
			// The scan is stopped only when the service is bound; without this call its scan
			// callback would keep running after the screen is gone.
			mBLeService.cancelDiscovery();
		}
		unbindService(mServiceConnection);
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
