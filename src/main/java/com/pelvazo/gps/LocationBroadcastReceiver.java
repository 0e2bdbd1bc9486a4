/*
 * A BroadcastReceiver whose onReceive is empty, so every broadcast it receives is dropped without
 * effect.
 */
package com.pelvazo.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
    }
}
