// Stand-in for the Estimote SDK's internal BluetoothScanner, which CycleBluetoothScanner implements.
package com.estimote.sdk.service.internal;

public interface BluetoothScanner {
	boolean start();

	void stop();

	void destroy();

	void setScanPeriods(ScanPeriodData scanPeriods);

	void alarmTick();
}
