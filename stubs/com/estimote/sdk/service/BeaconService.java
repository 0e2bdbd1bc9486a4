// Stand-in for the Estimote SDK's BeaconService; only its scan alarm, which here sets no alarm
// (there is no scanning to time).
package com.estimote.sdk.service;

import android.content.Context;

public class BeaconService {
	public static class ScanAlarmBroadcastReceiver {
		public static void setAlarm(Context context, long delayMillis) {
		}

		public static void cancelAlarm(Context context) {
		}
	}
}
