// Stand-in for the Estimote SDK's BeaconManager. There is no Bluetooth: the service is ready at
// once, and until disconnect ranging reports, once a second on the main thread as a scan would,
// the beacons handed to it in the static list beacons.
package com.estimote.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
	public static final List<Beacon> beacons = new ArrayList<>();
	private RangingListener listener;
	private boolean connected;

	public BeaconManager(Context context) {
	}

	public void connect(ServiceReadyCallback callback) {
		connected = true;
		callback.onServiceReady();
	}

	public void disconnect() {
		connected = false;
	}

	public void setRangingListener(RangingListener listener) {
		this.listener = listener;
	}

	public void startRanging(final Region region) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!connected) {
					return;
				}
				if (listener != null) {
					listener.onBeaconsDiscovered(region, new ArrayList<>(beacons));
				}
				handler.postDelayed(this, 1000);
			}
		}, 1000);
	}

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public interface ServiceReadyCallback {
		void onServiceReady();
	}
}
