/*
 * Restores background tracking when this receiver gets a broadcast. It reads the session and the
 * single stored UserData row, then reloads the shared pinging flag from preferences into
 * AppConstants. If the user is logged in, pinging is on and LocationService is not running, it
 * schedules an alarm whose delay comes from the stored interval. Any logged-in user also gets
 * GeofenceIntentService started, whether or not pinging is on.
 */
package com.pelvazo.gps;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.pelvazo.Geofence.GeofenceIntentService;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.model.UserData;
import com.pelvazo.receiver.BctNotificationReciver;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.LoginSession;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class Startup extends BroadcastReceiver {
	public AlarmManager alarm;
	LoginSession session;
	DatabaseHelper dbhelper;
	UserData userData = new UserData();
	
	@Override
	public void onReceive(Context context, Intent intent) {

		session = new LoginSession(context);
		// querySingle yields the first row or null; with no row, reading the interval below throws
		// and the catch leaves no alarm set.
		userData = SQLite.select().from(UserData.class).querySingle();
		SharedPreferences sp = context.getSharedPreferences("PINGING", Context.MODE_PRIVATE);
		// Defaults to false when never saved; the static field lets other code see the same flag.
		AppConstants.isPingingStart = sp.getBoolean("isPinging", false);
		Log.e("isPinging From Startup",":::"+AppConstants.isPingingStart);
		if (session.isUserLoggedIn() && AppConstants.isPingingStart){
			try {
				PendingIntent pending;
				boolean isStarted = Utils.isMyServiceRunning(LocationService.class, context);
				Log.e("isStartedStartUp--", isStarted + "");
				if (!isStarted) {
					// API 19 to 22 set a one-shot exact alarm, and 23 and up one allowed to fire
					// while idle, both aimed at BctNotificationReciver; older versions repeat and
					// start LocationService directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						Log.d("CrashlyticsCore", "AlarmReceiver set above 21");
						Intent i = new Intent(context, BctNotificationReciver.class);
						// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
						// new alarm replaces the earlier one.
						pending = PendingIntent.getBroadcast(context, 0, i,PendingIntent.FLAG_UPDATE_CURRENT);
						alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						// The interval text is read as milliseconds: "60000" fires one minute from
						// now.
						alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pending);
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						Log.d("CrashlyticsCore", "AlarmReceiver set above 21");
						pending = PendingIntent.getBroadcast(context, 0, new Intent(context, BctNotificationReciver.class),PendingIntent.FLAG_UPDATE_CURRENT);
						alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pending);
					} else {
						Log.d("CrashlyticsCore", "AlarmReceiver set below 21");
						pending = PendingIntent.getService(context, 0,new Intent(context, LocationService.class), 0);
						alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						alarm.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + 2000,Long.parseLong(userData.getTime_interval()), pending);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (session.isUserLoggedIn()) {
			try {
				Intent pushIntent = new Intent(context, GeofenceIntentService.class);
				context.startService(pushIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
