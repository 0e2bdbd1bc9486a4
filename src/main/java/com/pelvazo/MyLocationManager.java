package com.pelvazo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Gets the current location from the GPS or network provider.
 */
public class MyLocationManager implements LocationListener {

	private Context mContext = null;

	LocationManager mLocationManager = null;

	/**
	 * 
	 * @param context
	 *            - Application Context
	 */
	public MyLocationManager(Context context) {
		mContext = context;
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Get Current Location
	 * @return - Location {@link android.location.Location}
	 */
	public Location getLocation() {
		Location location = null;
		if (this.isGPSEnable() || isNetWorkProviderEnable()) {
			
			if (this.isGPSEnable()) {
				// The listener is registered with a minimum time of 0 ms and a minimum distance of
				// 0 m. The value returned below still comes only from the provider's cached fix.
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
				location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// The network provider is used only when GPS is enabled but has no cached fix yet.
				if(location == null && this.isNetWorkProviderEnable())
				{
					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
					location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				
			} 
			else 
			{
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
				location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

		}
		mLocationManager.removeUpdates(this);
		// This is null when neither provider is enabled or when the chosen provider has no cached
		// fix.
		return location;
	}


	/**
	 *  Check weather GPS is enabled or not
	 * @return - boolean value
	 */
	public boolean isGPSEnable() {
		return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * Check weather is Network Provider Enabled or Disabled
	 * @return - boolean value
	 */
	public boolean isNetWorkProviderEnable() {
		return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}


	/**
	 * These callbacks are empty. This object serves only as the listener that
	 * requestLocationUpdates requires.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
