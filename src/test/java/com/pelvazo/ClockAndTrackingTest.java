package com.pelvazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.pelvazo.Estimote.BeaconService;
import com.pelvazo.Geofence.GeofenceIntentService;
import com.pelvazo.application.BCTApplication;
import com.pelvazo.bean.NotesBean;
import com.pelvazo.bean.UserTableBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.gps.LocationService;
import com.pelvazo.model.UserData;
import com.pelvazo.offlineservice.SendDataToServer;
import com.pelvazo.receiver.BctNotificationReciver;
import com.pelvazo.utils.AppConstants;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import backend.BackendServer;

/** Jobs B1-B9: clock in/out, pings, reboot, geofences, offline queue and sync, beacon trips. */
public class ClockAndTrackingTest extends AppTest {

	Application app;
	DatabaseHelper db;
	AlarmManager alarms;

	@Before
	public void setUp() {
		app = app();
		db = new DatabaseHelper(app);
		alarms = app.getSystemService(AlarmManager.class);
		fix(40.7128, -74.006);
		AppConstants.userId = AppConstants.groupId = "";
		AppConstants.isPingingStart = false;
		DashboardScreen.reciever = null;
		LocationService.isonline = true;
		LocationService.currentLat = LocationService.currentLong = 0;
	}

	@After
	public void tearDown() {
		AppConstants.ClockedinType = 0; // no clock-in prompt in other classes' dashboards
	}

	/** The worker signs in, with the stand-in set to the given clock-in type. */
	static void signIn(int clockedInType) throws Exception {
		BackendServer.db.getJSONArray("users").getJSONObject(1).put("ClockedInType", clockedInType);
		workerLogin("worker@pelvazo.test", "worker123");
	}

	/** The worker's session on the stand-in is open (clocked in). */
	static boolean clockedInOnServer() throws Exception {
		JSONArray s = BackendServer.db.getJSONArray("sessions");
		for (int i = 0; i < s.length(); i++)
			if (s.getJSONObject(i).optString("UserID").equals("2") && s.getJSONObject(i).isNull("Out"))
				return true;
		return false;
	}

	/** Record statuses of the worker's pings on the stand-in, in order. */
	static String pings() throws Exception {
		JSONArray p = BackendServer.db.getJSONArray("pings");
		String r = "";
		for (int i = 0; i < p.length(); i++)
			if (p.getJSONObject(i).optString("UserID").equals("2"))
				r += p.getJSONObject(i).optString("RecordStatus");
		return r;
	}

	String queued() {
		String r = "";
		for (UserTableBean b : db.GetAllUserTableRecords())
			r += b.getRecordStatus();
		return r;
	}

	static String status() {
		return DashboardScreen.tvClockedInOutStatus.getText().toString();
	}

	int statusColor() {
		return ((ColorDrawable) DashboardScreen.llClockedInOutStatus.getBackground()).getColor();
	}

	/** Signed in with no clock-in prompt (ClockedInType 0), clocked in from the dashboard's tile. */
	DashboardScreen clockedIn() throws Exception {
		signIn(0);
		DashboardScreen d = open(DashboardScreen.class, new Intent());
		assertFalse(dialog().isShowing()); // no clock-in prompt
		click(d, R.id.ll_ClockInOut);
		assertTrue(clockedInOnServer());
		return d;
	}

	@Test
	public void clockInFromTheDashboard() throws Exception {
		clockedIn();
		assertEquals("Clocked in", status());
		assertEquals(app.getResources().getColor(R.color.GreenClockedIn), statusColor());
		assertTrue(SQLite.select().from(UserData.class).querySingle().isClockedIn());
		assertTrue(prefs("PINGING").getBoolean("isPinging", false));
		ShadowAlarmManager.ScheduledAlarm a = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(BctNotificationReciver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(60000, a.triggerAtTime - System.currentTimeMillis(), 5000);
		assertEquals(4, db.getAllData().size());
	}

	@Test
	public void clockInPromptOnOpenQueuesWhenOffline() throws Exception {
		signIn(1);
		open(DashboardScreen.class, new Intent());
		assertEquals("Do you want to clock in?", alert());
		network(false);
		ok();
		assertEquals("Clocked in", status());
		assertEquals("1", queued());
		assertFalse(clockedInOnServer());
	}

	@Test
	public void clockOutStopsPinging() throws Exception {
		DashboardScreen d = clockedIn();
		click(d, R.id.ll_ClockInOutStatus);
		assertEquals("Clocked out", status());
		assertEquals(app.getResources().getColor(R.color.RedClockedOut), statusColor());
		assertFalse(SQLite.select().from(UserData.class).querySingle().isClockedIn());
		assertFalse(prefs("PINGING").getBoolean("isPinging", true));
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(clockedInOnServer());
		// the ping alarm still set now fires into nothing
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		idle();
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void clockOutBeforeLogoutQueuesWhenOffline() throws Exception {
		DashboardScreen d = clockedIn();
		network(false);
		click(d, R.id.ll_Logout);
		assertEquals("Do you want to clock out?", alert());
		ok();
		assertEquals("Clocked out", status());
		assertEquals("3", queued());
		assertTrue(clockedInOnServer());
	}

	@Test
	public void pingAlarmSendsTheLocationAndSetsTheNext() throws Exception {
		clockedIn();
		ShadowAlarmManager.ScheduledAlarm a = shadowOf(alarms).getNextScheduledAlarm();
		fix(40.72, -74.01);
		a.operation.send();
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		assertEquals(60000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 5000);
		Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		idle();
		assertEquals("012", pings());
		assertEquals("40.72", last("pings").optString("Latitude"));
	}

	@Test
	public void pingIsQueuedWhenOffline() throws Exception {
		clockedIn();
		network(false);
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		assertEquals("2", queued());
		assertEquals("01", pings());
	}

	@Test
	public void rebootRearmsPingingForAClockedInWorker() throws Exception {
		signIn(0);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		prefs("PINGING").edit().putBoolean("isPinging", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		ShadowAlarmManager.ScheduledAlarm a = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(BctNotificationReciver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(GeofenceIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** A geofence transition intent as Play services hands it to the app's PendingIntent. */
	Intent transition(int type) {
		Geofence g = new Geofence.Builder().setRequestId("Head office").setCircularRegion(40.7128, -74.006, 150)
				.setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(type).build();
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) g));
		return new Intent(app, GeofenceIntentService.class).putExtra("com.google.android.location.intent.extra.transition", type)
				.putExtra("com.google.android.location.intent.extra.geofence_list", list);
	}

	@Test
	public void geofenceEnterClocksInAndExitClocksOut() throws Exception {
		signIn(2);
		assertTrue(prefs("HIHOGEOFENCE").getString("Geofence", "").contains("Head office"));
		open(DashboardScreen.class, new Intent());
		Robolectric.buildIntentService(GeofenceIntentService.class, transition(Geofence.GEOFENCE_TRANSITION_ENTER)).create().handleIntent();
		idle();
		assertEquals("Clocked in", status());
		assertTrue(clockedInOnServer());
		Intent tap = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(0, tap.getIntExtra("isEnter", -1));
		Robolectric.buildIntentService(GeofenceIntentService.class, transition(Geofence.GEOFENCE_TRANSITION_EXIT)).create().handleIntent();
		idle();
		assertEquals("Clocked out", status());
		assertFalse(clockedInOnServer());
	}

	@Test
	public void mapListsTheGeofencesAndThePosition() throws Exception {
		signIn(2);
		MapActivity m = tile(R.id.ll_Supplies, MapActivity.class);
		assertEquals(1, m.mGeofences.size());
		assertEquals("Head office", m.mGeofences.get(0).getRequestId());
		Location l = new Location("fused");
		l.setLatitude(40.7128);
		l.setLongitude(-74.006);
		m.onLocationChanged(l);
		assertTrue(text(m, R.id.tvLocation).contains("Latitude: 40.7128\nLongitude: -74.006"));
		prefs("HIHOGEOFENCE").edit().clear().commit();
		open(MapActivity.class, new Intent());
		assertEquals("There is no geofence", toast());
	}

	/** Offline: a clock-in from the dashboard, and a note, a job status and a photo queued as the note, job and photo screens queue them. */
	DashboardScreen queueOffline() throws Exception {
		signIn(0);
		DashboardScreen d = open(DashboardScreen.class, new Intent());
		network(false);
		LocationService.currentLat = 40.7128;
		LocationService.currentLong = -74.006;
		d.findViewById(R.id.ll_ClockInOut).performClick();
		db.AddNewNote("11", "Gate latch fixed", "gate", "17/12/2026 10:15:00 AM", AppConstants.groupId, 40.7128, -74.006, "true");
		db.AddJobStatus("2", "11", "21");
		File dir = new File(Environment.getExternalStorageDirectory(), "HiHoImages");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "IMG_1.jpg"));
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		out.close();
		db.AddImage("IMG_1.jpg", "11", "Started", AppConstants.TAG_JOBS, "40.7128", "-74.006", "2026-12-17 10:20:00.000");
		network(true);
		return d;
	}

	@Test
	public void backOnlineUploadsTheQueuesAndSyncs() throws Exception {
		DashboardScreen d = queueOffline();
		DashboardScreen.reciever.onReceive(d, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("01", pings());
		assertEquals("", queued());
		assertTrue(BackendServer.db.getJSONArray("notes").toString().contains("Gate latch fixed"));
		assertTrue(db.GetNewNotes().isEmpty());
		assertEquals("2", BackendServer.db.getJSONArray("jobworkers").getJSONObject(0).optString("JobStatus"));
		assertTrue(db.getAllJobStatusRecords().isEmpty());
		assertEquals("11", BackendServer.db.getJSONArray("jobimages").getJSONObject(0).optString("JobID"));
		assertNull(db.GetImageFromImageTable());
		assertEquals(4, db.getAllData().size());
		String notes = "";
		for (NotesBean n : db.GetAllNotes("11"))
			notes += n.getDescription() + "\n";
		assertTrue(notes.contains("Spare filter ordered."));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void queuesStayWhenTheServerDoesNotAccept() throws Exception {
		DashboardScreen d = queueOffline();
		BackendServer.stop();
		DashboardScreen.reciever.onReceive(d, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("Something went wrong!!!", toast());
		assertEquals("1", queued());
		assertEquals(1, db.GetNewNotes().size());
		assertEquals(1, db.getAllJobStatusRecords().size());
		assertNotNull(db.GetImageFromImageTable());
	}

	@Test
	public void connectivityReceiverComesBackWithTheDashboard() throws Exception {
		signIn(0);
		ActivityController<DashboardScreen> c = Robolectric.buildActivity(DashboardScreen.class, new Intent()).setup();
		c.pause().stop().destroy();
		open(DashboardScreen.class, new Intent());
		boolean registered = false;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			registered |= w.getBroadcastReceiver() == DashboardScreen.reciever && w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(registered);
	}

	@Test
	public void sendDataToServerRefreshesTheJobs() throws Exception {
		signIn(0);
		SendDataToServer s = Robolectric.buildService(SendDataToServer.class).create().startCommand(0, 1).get();
		TimerTask refresh = ReflectionHelpers.getField(s, "mTimertask1");
		assertTrue(refresh.cancel()); // it was scheduled; run it as its timer would
		assertTrue(db.getAllData().isEmpty());
		refresh.run();
		idle();
		assertEquals(4, db.getAllData().size());
	}

	@Test
	public void beaconInRangeAssociatesTheTripAndLogsItsRoute() throws Exception {
		signIn(0);
		shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		BeaconManager.beacons.clear();
		Intent start = new Intent(app, BeaconService.class).putExtra("TRIPID", "TRIP-4471").putExtra("ASSOCIATEDWORKERID", "7");
		ServiceController<BeaconService> c = Robolectric.buildService(BeaconService.class, start).create().startCommand(0, 1);
		BeaconService s = c.get();
		for (double lat : new double[] { 40.7128, 40.7138 }) {
			Location l = new Location("fused");
			l.setLatitude(lat);
			l.setLongitude(-74.006);
			l.setSpeed(10);
			s.onLocationChanged(l);
		}
		// two beacons come in range, the nearest first; the host starts the service again
		UUID uuid = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");
		BeaconManager.beacons.addAll(Arrays.asList(new Beacon(uuid, 7, 2), new Beacon(uuid, 7, 3)));
		c.startCommand(0, 2);
		idle();
		assertTrue(on("trips", "TripId", "TRIP-4471").has("FinishDateTime"));
		assertEquals(2, BackendServer.db.getJSONArray("trips").length()); // the beacon's new association
		assertEquals("2", BCTApplication.beaconBean.getBeaconMinor());
		int points = db.GetRouteDataList().size(); // the change adds two; the 1 s route timer may add more
		assertTrue(points >= 2);

		TimerTask upload = ReflectionHelpers.getField(s, "mTimerTask");
		upload.run(); // as its 3-minute timer would
		idle();
		JSONArray routes = BackendServer.db.getJSONArray("routes");
		assertEquals(points, routes.length());
		assertEquals("TRIP-4471 7", routes.getJSONObject(0).optString("TripId") + " " + routes.getJSONObject(0).optString("AssociatedWorkerId"));
		assertTrue(db.GetRouteDataList().isEmpty());
		c.destroy();
		assertFalse(upload.cancel()); // stopped with the service
	}
}
