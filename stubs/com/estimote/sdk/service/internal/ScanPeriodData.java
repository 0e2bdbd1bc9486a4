// Stand-in for the Estimote SDK's internal ScanPeriodData: scan and wait lengths.
package com.estimote.sdk.service.internal;

public class ScanPeriodData {
	public long scanPeriodMillis;
	public long waitTimeMillis;
}
