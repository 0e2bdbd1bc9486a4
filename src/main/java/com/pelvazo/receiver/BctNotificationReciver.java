package com.pelvazo.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelvazo.gps.LocationService;
import com.pelvazo.model.UserData;
import com.pelvazo.utils.Utils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Target of the exact ping alarm set at clock-in (DashboardScreen, Startup). An exact alarm fires
 * once, so while pinging is on (PINGING/isPinging) each one starts the ping service if it is not
 * running and sets the next alarm UserData.time_interval ms later.
 */
public class BctNotificationReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!context.getSharedPreferences("PINGING", Context.MODE_PRIVATE).getBoolean("isPinging", false)) {
			return;
		}
		if (!Utils.isMyServiceRunning(LocationService.class, context)) {
			context.startService(new Intent(context, LocationService.class));
		}
		UserData userData = SQLite.select().from(UserData.class).querySingle();
		long next = System.currentTimeMillis() + Long.parseLong(userData.getTime_interval());
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, new Intent(context, BctNotificationReciver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pending);
		} else {
			alarm.setExact(AlarmManager.RTC_WAKEUP, next, pending);
		}
	}
}
