package com.pelvazo.pushnotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelvazo.DashboardScreen;
import com.pelvazo.R;
import com.pelvazo.application.BCTApplication;
import com.pelvazo.bean.CalenderBean;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.NotesBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles GCM pushes. For a logged-in non-manager user it posts a notification that opens
 * DashboardScreen with the parsed job, note or shift.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
	
	
	    Context  ctx;
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			ctx = context;
			// Take care of the WakeLock
			WakeLocker.acquire(ctx);
			
			//To set the Language(initiate)
			Utils.loadLocale(ctx);
			
			// Position of Incremental value of pending Notifications.
			int pending_messasges = BCTApplication.getPendingNotificationsCount()+1;
			BCTApplication.setPendingNotificationsCount(pending_messasges);
			
			// First, get the notification type...
			String messageType = gcm.getMessageType(intent);
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
			{
				Log.e("Send Error :", "Send error: " + intent.getExtras().toString());	
		    } 
			else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) 
			{
		        //Handle delete of message.
				Log.e("Deleted messages :", "Deleted messages on server: " + intent.getExtras().toString());
		    } 
			else 
			{
				Log.i("Received :", "Received: " + intent.getExtras().toString());
				// Post notification of received message.
				
				// 1. Get there is UserID available..
				// 2. Get Tag 
				// 3. Show Notifications Respectively.

				// To Get Bundle message from Push Notification
				String message = intent.getExtras().getString("message");
				
			
				try {
					
					JSONObject jsonObject = new JSONObject(message);
					// Tag for Job/Notes/Shift Notification
					int tag = jsonObject.optInt("Tag");
					
					// Retrieve the UserID from the saved session
					// if user is logged in then show the notification
					if (new LoginSession(ctx).isUserLoggedIn()) 
					{
						// Set the Badge or the Notification Count
						Utils.setBadge(ctx, pending_messasges);
						
						// Get the user Role..
						SharedPreferences preferences = ctx.getSharedPreferences("PELVAZO", Context.MODE_PRIVATE);
						boolean isAuth = preferences.getBoolean("AUTH", false);
						// This overwrites the shared static with the stored role. Managers get no
						// notification from any tag.
						AppConstants.isManager = preferences.getBoolean("ISMANAGER", false);
						
						if(!AppConstants.isManager){
							switch (tag) {
							
							case 0:
							{
								
								// Job Notification
								
								// Get system services 
								NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
								// The Notification Builder
								NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
								
								// Get the JOB Details JSON txt
								JSONObject jobObject = jsonObject.getJSONObject("JobDetails");
								
								// Job Beans String
								String jobNotification = jsonObject.optString("JobDetails");
								String jobTitle = jobObject.optString("JobTitle");
								
								// create an instance of JobBean and pass jobnotification to this bean
								JobBean jobBean = JsonHelper.parseJobNotificationResponse(jobNotification, ctx);
								
								// Get the bundle of intent Key-Value pair
								Bundle b = new Bundle();
								// Pass Bean using bundle
								b.putParcelable("JOBBEAN", jobBean);
								
								// Create an Intent to Open Activity from Notification
								Intent resultIntent = new Intent(ctx, DashboardScreen.class);
								resultIntent.putExtras(b);
								resultIntent.putExtra("isNotification",true);
								// NEW_TASK is required when starting an activity from a receiver
								// context. CLEAR_TOP with SINGLE_TOP reuses a running
								// DashboardScreen, which then gets the intent in onNewIntent.
								resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								        | Intent.FLAG_ACTIVITY_CLEAR_TOP
								        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								// Intent for cancel the Notifications 
								PendingIntent pendingIntent = PendingIntent.getActivity(ctx, pending_messasges, resultIntent,PendingIntent.FLAG_CANCEL_CURRENT);
								// Build the Notification
								Notification n = builder
								        .setContentTitle("PelvaZo")
								        .setSmallIcon(R.drawable.icon)
								        .setStyle(new NotificationCompat.BigTextStyle()
								        .bigText(ctx.getString(R.string.AssignedJob)+jobTitle+"."))
								        .setContentText(ctx.getString(R.string.AssignedJob)+jobTitle+".")
								        .setContentIntent(pendingIntent).build();
								
								// The notification is removed when tapped and uses the default
								// sound, vibration and lights.
								n.flags |= Notification.FLAG_AUTO_CANCEL;
								n.defaults |= Notification.DEFAULT_ALL;
								mNotificationManager.notify(pending_messasges, n);
								
								break;
							}
							
							case 1:
							{
							
								// Note notification
								// Get system services 
								NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
								// The Notification Builder
								NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
								// optString gives "" when Notes is missing, so the notification
								// text is then empty.
								String text = jsonObject.optString("Notes");
								
								// create an instance of NotesBean
								NotesBean noteBean = JsonHelper.parseNoteNotificationResponse(jsonObject.optString("NoteObject"));
								
								// Get the bundle of intent Key-Value pair
								Bundle b = new Bundle();
								// Pass Note (object) using bundle
								b.putParcelable("NOTEBEAN", noteBean);
								
								// Create an Intent to Open Activity from Notification
								Intent resultIntent = new Intent(ctx, DashboardScreen.class);
								resultIntent.putExtras(b);
								resultIntent.putExtra("isNotification",true);
								resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								        | Intent.FLAG_ACTIVITY_CLEAR_TOP
								        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								// Intent for cancel the Notifications 
								PendingIntent pendingIntent = PendingIntent.getActivity(ctx, pending_messasges, resultIntent,PendingIntent.FLAG_CANCEL_CURRENT);
								// Build the Notification
								Notification n = builder
								        .setContentTitle("PelvaZo")
								        .setSmallIcon(R.drawable.icon)
								        .setStyle(new NotificationCompat.BigTextStyle()
								        .bigText(text))
								        .setContentText(text)
								        .setContentIntent(pendingIntent).build();
								
								n.flags |= Notification.FLAG_AUTO_CANCEL;
								n.defaults |= Notification.DEFAULT_ALL;
								mNotificationManager.notify(pending_messasges, n);
								break;
							}
							
							case 2:
							{
							
								// Create an instance of the NotificationManager
								NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
								
								// The Notification Builder
								NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
								// Shift Details JOSN TXT
								JSONObject shiftObject = jsonObject.getJSONObject("ShiftDetails");
								
								String shiftNotif = jsonObject.optString("ShiftDetails");
								String JobTitle = shiftObject.optString("Title");
								
								// Pass Detail of the shift to the parseShiftNotificationResponse Method 
								CalenderBean calBean = JsonHelper.parseShiftNotificationResponse(shiftNotif);
								
								// Set the Bean to bundle
								Bundle b = new Bundle();
								b.putParcelable("SHIFTBEAN", calBean);
								
								// Create an Intent to Open Activity from Notification
								Intent resultIntent = new Intent(ctx, DashboardScreen.class);
								resultIntent.putExtras(b);
								resultIntent.putExtra("isNotification",true);
								resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								        | Intent.FLAG_ACTIVITY_CLEAR_TOP
								        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								// Intent for cancel the Notifications 
								PendingIntent pendingIntent = PendingIntent.getActivity(ctx, pending_messasges, resultIntent,PendingIntent.FLAG_CANCEL_CURRENT);
								// Build the Notification
								Notification n = builder
								        .setContentTitle("PelvaZo")
								        .setSmallIcon(R.drawable.icon)
								        .setStyle(new NotificationCompat.BigTextStyle()
								        .bigText(ctx.getString(R.string.AssignedShift)+JobTitle+"."))
								        .setContentText(ctx.getString(R.string.AssignedShift)+JobTitle+".")
								        .setContentIntent(pendingIntent).build();
								
								n.flags |= Notification.FLAG_AUTO_CANCEL;
								n.defaults |= Notification.DEFAULT_ALL;
								mNotificationManager.notify(pending_messasges, n);
								
								break;
							}

							default:
								break;
							}
						}
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}

			// Set on every path, including error and deleted message types.
			setResultCode(Activity.RESULT_OK);
			WakeLocker.release();
		}
	
		public static void completeWakefulIntent(Intent intent) {
		}
}
