package com.pelvazo.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The device position from LocationManager: the last known fix of the GPS provider, else of the
 * network provider, refreshed by one new fix from each enabled provider. 0 means no fix yet.
 */
public class GPSTracker implements LocationListener {

	private final LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		updateGPSCoordinates();
	}

	public void updateGPSCoordinates() {
		try {
			for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
				if (locationManager.isProviderEnabled(provider)) {
					Location last = locationManager.getLastKnownLocation(provider);
					if (last != null) {
						location = last;
					}
					locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	/** Whether any location provider is on. */
	public boolean canGetLocation() {
		return CheckForLoCation() || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** Whether GPS is on; the callers ask the user to turn it on otherwise. */
	public boolean CheckForLoCation() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void stopUsingGPS() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
