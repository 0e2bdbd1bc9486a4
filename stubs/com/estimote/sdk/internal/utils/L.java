// Stand-in for the Estimote SDK's internal logger L.
package com.estimote.sdk.internal.utils;

import android.util.Log;

public class L {
	public static void d(String msg) {
		Log.d("EstimoteSDK", msg);
	}
}
