package com.pelvazo.Geofence;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.pelvazo.DashboardScreen;
import com.pelvazo.R;
import com.pelvazo.bean.Geofencebean;
import com.pelvazo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Target of the geofence PendingIntent. An enter or exit becomes the "My Broadcast" local
 * broadcast (RegionEvent 0 enter, 1 exit) that a running DashboardScreen turns into a clock-in or
 * clock-out, and a notification that opens DashboardScreen with IsNotification and isEnter for the
 * same.
 */
public class GeofenceIntentService extends IntentService {

	public GeofenceIntentService() {
		super("GeofenceIntentService");
	}

	/**
	 * The request ids of the given geofences; LoginActivity registers them under their names.
	 */
	public List<String> GeofenceIds(List<Geofencebean> geofences) {
		List<String> ids = new ArrayList<String>();
		for (Geofencebean bean : geofences) {
			ids.add(bean.getName());
		}
		return ids;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		GeofencingEvent event = GeofencingEvent.fromIntent(intent);
		if (event == null || event.hasError()) {
			return;
		}
		int transition = event.getGeofenceTransition();
		// A start without transition data (Startup's, at boot) registers a geofence user's stored
		// geofences again. SimpleGeofenceStore's own start of this service comes once its client
		// exists, and so registers nothing.
		if (transition == -1 && SimpleGeofenceStore.mGoogleApiClient == null
				&& getSharedPreferences("PELVAZO", MODE_PRIVATE).getInt("ISClOCKEDINTYPE", 0) == 2) {
			ArrayList<Geofence> geofences = new ArrayList<Geofence>();
			for (Geofencebean bean : new GeofenceSession(this).GetGeofences()) {
				geofences.add(bean.toGeofence());
			}
			new SimpleGeofenceStore(getApplicationContext(), geofences);
		}
		if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT) {
			return;
		}
		int region = transition == Geofence.GEOFENCE_TRANSITION_ENTER ? 0 : 1;
		Utils.WriteEntryExitLog((region == 0 ? "Entry " : "Exit ") + event.getTriggeringGeofences().get(0).getRequestId());
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("My Broadcast").putExtra("RegionEvent", region));

		Intent dashboard = new Intent(this, DashboardScreen.class).putExtra("IsNotification", true).putExtra("isEnter", region);
		dashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle("PelvaZo").setContentText(getString(region == 0 ? R.string.ClockIn : R.string.ClockedOut))
				.setContentIntent(PendingIntent.getActivity(this, 0, dashboard, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1236, builder.build());
	}
}
