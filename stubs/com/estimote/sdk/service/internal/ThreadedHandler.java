// Stand-in for the Estimote SDK's internal ThreadedHandler: a Handler on the caller's looper.
package com.estimote.sdk.service.internal;

import android.os.Handler;

public class ThreadedHandler extends Handler {
}
