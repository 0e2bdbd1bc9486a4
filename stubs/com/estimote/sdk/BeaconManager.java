// Stand-in for the Estimote SDK's BeaconManager. There is no Bluetooth: the service is ready at
// once, and ranging reports only the beacons handed to it in the static list beacons, if any.
package com.estimote.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
	public static final List<Beacon> beacons = new ArrayList<>();
	private RangingListener listener;

	public BeaconManager(Context context) {
	}

	public void connect(ServiceReadyCallback callback) {
		callback.onServiceReady();
	}

	public void setRangingListener(RangingListener listener) {
		this.listener = listener;
	}

	public void startRanging(Region region) {
		if (listener != null && !beacons.isEmpty()) {
			listener.onBeaconsDiscovered(region, new ArrayList<>(beacons));
		}
	}

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public interface ServiceReadyCallback {
		void onServiceReady();
	}
}
