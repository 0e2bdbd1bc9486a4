// Stand-in for the Estimote SDK's internal ScannerCallback.
package com.estimote.sdk.service.internal;

public interface ScannerCallback {
	void onScanCycleCompleted();
}
