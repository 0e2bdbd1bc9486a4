package com.pelvazo.Geofence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvazo.bean.Geofencebean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's geofences as a JSON list in prefs HIHOGEOFENCE, key "Geofence", which
 * DashboardScreen and MapActivity read.
 */
public class GeofenceSession {

	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	public GeofenceSession(Context context) {
		prefs = context.getSharedPreferences("HIHOGEOFENCE", Context.MODE_PRIVATE);
	}

	/**
	 * The stored geofences; an empty list when there are none.
	 */
	public List<Geofencebean> GetGeofences() {
		List<Geofencebean> list = gson.fromJson(prefs.getString("Geofence", ""), new TypeToken<List<Geofencebean>>(){}.getType());
		return list == null ? new ArrayList<Geofencebean>() : list;
	}

	/**
	 * Adds the geofence to the stored list, replacing one with the same ID.
	 */
	public void SaveGeofence(Geofencebean bean) {
		List<Geofencebean> list = GetGeofences();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getID().equals(bean.getID())) {
				list.remove(i);
			}
		}
		list.add(bean);
		prefs.edit().putString("Geofence", gson.toJson(list)).apply();
	}

	public void clearGeofence() {
		prefs.edit().remove("Geofence").apply();
	}
}
