// Stand-in for the Estimote SDK's internal BluetoothScannerAdapter (the radio scanner).
package com.estimote.sdk.service.internal;

public interface BluetoothScannerAdapter {
	boolean start();

	void stop();

	void destroy();
}
