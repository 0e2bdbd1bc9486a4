/*
 * Robolectric tests that drive the worker's clock-in and tracking paths through real screens,
 * services and broadcasts, then check both sides: BackendServer's JSON tables (sessions, pings,
 * notes, jobworkers, jobimages, trips, routes) and the device's own tables read through
 * DatabaseHelper and DBFlow. Each test signs in with a chosen ClockedInType, acts, and reads
 * status strings built by concatenating record statuses. Alarms, started services and timer tasks
 * are never left to run on their own; the tests fire them by hand, so the order of steps inside a
 * test matters. Static app state is reset before and after each test because statics outlive a
 * single test in the same JVM.
 */
package com.pelvazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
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
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.CircleOptions;
import com.pelvazo.Estimote.BeaconService;
import com.pelvazo.Geofence.GeofenceIntentService;
import com.pelvazo.Geofence.SimpleGeofenceStore;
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

/** Clock in/out, pings, reboot, geofences, offline queue and sync, beacon trips. */
public class ClockAndTrackingTest extends AppTest {

	/**
	 * Set afresh in setUp; db reads the device's local queue and job tables, and alarms is the
	 * shadowed AlarmManager whose alarms the tests fire themselves.
	 */
	Application app;
	DatabaseHelper db;
	AlarmManager alarms;

	@Before
	public void setUp() {
		app = app();
		db = new DatabaseHelper(app);
		alarms = app.getSystemService(AlarmManager.class);
		// Grants location, sets battery and a GPS fix, so sign-in and every ping have a position
		// to send.
		fix(40.7128, -74.006);
		// Static ids and the pinging flag survive from an earlier test in the same JVM; clearing
		// them makes each sign-in start from nothing.
		AppConstants.userId = AppConstants.groupId = "";
		AppConstants.isPingingStart = false;
		// Cleared so the receiver check in connectivityReceiverComesBackWithTheDashboard can only
		// match one registered during that test.
		DashboardScreen.reciever = null;
	}

	@After
	public void tearDown() {
		AppConstants.ClockedinType = 0; // no clock-in prompt in other classes' dashboards
	}

	/** The worker signs in, with the stand-in set to the given clock-in type. */
	static void signIn(int clockedInType) throws Exception {
		// Row 1 of users is the worker the login below uses; the type chosen here decides what the
		// dashboard does: 0 opens with no prompt, 1 asks "Do you want to clock in?", 2 stores a
		// geofence.
		BackendServer.db.getJSONArray("users").getJSONObject(1).put("ClockedInType", clockedInType);
		workerLogin("worker@pelvazo.test", "worker123");
	}

	/** The worker's session on the stand-in is open (clocked in). */
	static boolean clockedInOnServer() throws Exception {
		// A session counts as open when its Out field is absent or JSON null, since isNull is true
		// in both cases; UserID "2" is the worker's.
		JSONArray s = BackendServer.db.getJSONArray("sessions");
		for (int i = 0; i < s.length(); i++)
			if (s.getJSONObject(i).optString("UserID").equals("2") && s.getJSONObject(i).isNull("Out"))
				return true;
		return false;
	}

	/** Record statuses of the worker's pings on the stand-in, in order. */
	static String pings() throws Exception {
		// One RecordStatus character per ping row of user 2, with no separator, in the order the
		// table holds them; in clockOutStopsPingingUntilTheNextClockIn "012312" reads 0, 1, ping
		// 2, clock-out 3, clock-in 1, ping 2.
		JSONArray p = BackendServer.db.getJSONArray("pings");
		String r = "";
		for (int i = 0; i < p.length(); i++)
			if (p.getJSONObject(i).optString("UserID").equals("2"))
				r += p.getJSONObject(i).optString("RecordStatus");
		return r;
	}

	String queued() {
		// Same idea for the device's queue: "" when nothing waits, "1" for a queued clock-in, "2"
		// for a ping, "3" for a clock-out, as the offline tests show.
		String r = "";
		for (UserTableBean b : db.GetAllUserTableRecords())
			r += b.getRecordStatus();
		return r;
	}

	static boolean clockedInOnDevice() {
		return SQLite.select().from(UserData.class).querySingle().isClockedIn();
	}

	/** The next alarm goes off; the location service it starts runs once. */
	ServiceController<LocationService> ping() throws Exception {
		// Sends the earliest alarm's PendingIntent directly, as if its time had come.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		idle();
		// Keeps the first start; the drain below empties the duplicates so later
		// getNextStartedService checks see only new starts.
		Intent start = shadowOf(app).getNextStartedService();
		// Robolectric hands the alarm's explicit broadcast to the dashboard's receiver of that class too
		while (shadowOf(app).getNextStartedService() != null)
			;
		// Builds a fresh service from the captured intent and calls onStartCommand once (flags 0,
		// start id 1); idle lets the ping request and its reply finish.
		ServiceController<LocationService> s = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
		idle();
		return s;
	}

	static String status() {
		return DashboardScreen.tvClockedInOutStatus.getText().toString();
	}

	int statusColor() {
		// The status bar's background must be a ColorDrawable for this cast.
		return ((ColorDrawable) DashboardScreen.llClockedInOutStatus.getBackground()).getColor();
	}

	/** Signed in with no clock-in prompt (ClockedInType 0), clocked in from the dashboard's tile. */
	DashboardScreen clockedIn() throws Exception {
		signIn(0);
		DashboardScreen d = open(DashboardScreen.class, new Intent());
		// With ClockedInType 0 the latest dialog must not be showing.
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
		assertTrue(clockedInOnDevice());
		assertTrue(prefs("PINGING").getBoolean("isPinging", false));
		ShadowAlarmManager.ScheduledAlarm a = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(BctNotificationReciver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
		// The ping alarm is due one minute out; the 5000 ms delta covers time spent in the test.
		assertEquals(60000, a.triggerAtTime - System.currentTimeMillis(), 5000);
		assertEquals(4, db.getAllData().size());
	}

	@Test
	public void clockInPromptOnOpenQueuesWhenOffline() throws Exception {
		signIn(1);
		open(DashboardScreen.class, new Intent());
		assertEquals("Do you want to clock in?", alert());
		// The network goes off only after the prompt is up, so accepting it exercises the queued
		// path: status "1" waits locally while the server still has no open session.
		network(false);
		ok();
		assertEquals("Clocked in", status());
		assertEquals("1", queued());
		assertFalse(clockedInOnServer());
		assertTrue(clockedInOnDevice());
		// Queued or not, clocking in arms the ping alarm.
		assertEquals(BctNotificationReciver.class.getName(),
				shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void clockOutStopsPingingUntilTheNextClockIn() throws Exception {
		DashboardScreen d = clockedIn();
		ServiceController<LocationService> pinging = ping();
		click(d, R.id.ll_ClockInOutStatus);
		assertEquals("Clocked out", status());
		assertEquals(app.getResources().getColor(R.color.RedClockedOut), statusColor());
		assertFalse(clockedInOnDevice());
		assertFalse(prefs("PINGING").getBoolean("isPinging", true));
		// The dashboard asked the service to stop; Robolectric only records that, so destroy below
		// ends the running controller.
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		pinging.destroy(); // as the host stops it
		assertFalse(clockedInOnServer());
		// the ping alarm still set now fires into nothing
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		idle();
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		// clocked in again, the pings come back
		click(d, R.id.ll_ClockInOutStatus);
		ping();
		assertEquals("012312", pings());
	}

	@Test
	public void clockOutBeforeLogoutQueuesWhenOffline() throws Exception {
		DashboardScreen d = clockedIn();
		// Offline logout prompts for clock-out; "3" is queued and the server session stays open.
		network(false);
		click(d, R.id.ll_Logout);
		assertEquals("Do you want to clock out?", alert());
		ok();
		assertEquals("Clocked out", status());
		assertEquals("3", queued());
		assertTrue(clockedInOnServer());
		assertFalse(clockedInOnDevice());
	}

	@Test
	public void pingAlarmSendsTheLocationAndSetsTheNext() throws Exception {
		clockedIn();
		ShadowAlarmManager.ScheduledAlarm a = shadowOf(alarms).getNextScheduledAlarm();
		// The fix moves before the alarm fires, so the ping must carry latitude 40.72.
		fix(40.72, -74.01);
		a.operation.send();
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
		// Firing the alarm already set the next one a minute on.
		assertEquals(60000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 5000);
		ServiceController<LocationService> pinging = Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
		idle();
		// "01" from sign-in and clock-in, then "2" from this ping.
		assertEquals("012", pings());
		assertEquals("40.72", last("pings").optString("Latitude"));
		// the next alarm starts the running service again: one ping now, then one an interval on
		pinging.startCommand(0, 2);
		// Start id 2 sends one ping at once and the 60 s idle lets one more run: "012" becomes
		// "01222".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("01222", pings());
	}

	@Test
	public void pingIsQueuedWhenOffline() throws Exception {
		clockedIn();
		network(false);
		// Offline, the ping lands in the local queue as "2" and the server's pings stay "01".
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		assertEquals("2", queued());
		assertEquals("01", pings());
	}

	/** A reboot: a new process, with no alarms and no Play services client; then BOOT_COMPLETED. */
	void reboot() {
		// Alarms do not survive a real reboot, so all are cancelled; the static client is nulled
		// as a new process would have it.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms())
			alarms.cancel(a.operation);
		SimpleGeofenceStore.mGoogleApiClient = null;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
	}

	/** Runs the geofence service that the boot started; the geofences of the Play services client's store, or null. */
	List<Geofence> geofencesAtBoot() throws Exception {
		Intent start;
		// Skips other started services until the geofence one; if boot never started it the loop
		// reaches null and throws.
		while (!GeofenceIntentService.class.getName().equals((start = shadowOf(app).getNextStartedService()).getComponent().getClassName()))
			;
		Robolectric.buildIntentService(GeofenceIntentService.class, start).create().handleIntent();
		// The store is searched at most three fields deep from the client, then its private
		// mGeofences list is read.
		Object store = SimpleGeofenceStore.mGoogleApiClient == null ? null
				: find(SimpleGeofenceStore.mGoogleApiClient, SimpleGeofenceStore.class, 3, new IdentityHashMap<>());
		return store == null ? null : ReflectionHelpers.getField(store, "mGeofences");
	}

	/** The object of the given type that the given one reaches through its fields (Play services' own are obfuscated). */
	static Object find(Object from, Class<?> type, int depth, Map<Object, Object> seen) throws Exception {
		// The type check comes before the depth check, so an object reached with depth 0 can still
		// match: with depth 3, client to field to field to store is found.
		if (type.isInstance(from))
			return from;
		// The identity map marks each visited object; put returns non-null on a second visit,
		// which stops cycles.
		if (from == null || depth == 0 || seen.put(from, from) != null)
			return null;
		List<Object> parts = new ArrayList<>();
		// Collections are searched by their elements rather than their fields; for other objects
		// the loop climbs superclasses and stops at java.* classes.
		if (from instanceof Iterable)
			for (Object o : (Iterable<?>) from)
				parts.add(o);
		else
			for (Class<?> c = from.getClass(); c != null && !c.getName().startsWith("java."); c = c.getSuperclass())
				for (Field f : c.getDeclaredFields())
					if (!f.getType().isPrimitive() && !Modifier.isStatic(f.getModifiers())) {
						// Needed to read private fields; primitive and static fields were skipped
						// above.
						f.setAccessible(true);
						parts.add(f.get(from));
					}
		// Depth-first, so the first match along field order wins.
		for (Object part : parts) {
			Object found = find(part, type, depth - 1, seen);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void rebootRearmsPingingAndRegistersTheGeofencesAgain() throws Exception {
		signIn(2);
		reboot();
		// signIn(2) registers a geofence but does not clock in, so after reboot no ping alarm
		// exists.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		List<Geofence> again = geofencesAtBoot();
		assertEquals(1, again.size());
		// The boot re-registers exactly one geofence, request id "5".
		assertEquals("5", again.get(0).getRequestId());

		// Clocked in before the second reboot, so boot must re-arm the ping alarm.
		click(open(DashboardScreen.class, new Intent()), R.id.ll_ClockInOut);
		reboot();
		ShadowAlarmManager.ScheduledAlarm a = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(BctNotificationReciver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void rebootRegistersNoGeofencesForOtherWorkers() throws Exception {
		signIn(0);
		reboot();
		// With ClockedInType 0 no client, and so no geofence list, is created at boot.
		assertNull(geofencesAtBoot());
	}

	/** A geofence transition intent as Play services hands it to the app's PendingIntent. */
	Intent transition(int type) {
		// Same centre as the device fix and a 150 m radius, matching what the map test expects.
		Geofence g = new Geofence.Builder().setRequestId("Head office").setCircularRegion(40.7128, -74.006, 150)
				.setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(type).build();
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		// The geofence travels as its SafeParcelable bytes in a list, next to the transition type
		// as an int extra.
		list.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) g));
		return new Intent(app, GeofenceIntentService.class).putExtra("com.google.android.location.intent.extra.transition", type)
				.putExtra("com.google.android.location.intent.extra.geofence_list", list);
	}

	@Test
	public void geofenceEnterClocksInAndExitClocksOut() throws Exception {
		signIn(2);
		// ClockedInType 2 at sign-in stores the geofence named "Head office" in this preference.
		assertTrue(prefs("HIHOGEOFENCE").getString("Geofence", "").contains("Head office"));
		open(DashboardScreen.class, new Intent());
		Robolectric.buildIntentService(GeofenceIntentService.class, transition(Geofence.GEOFENCE_TRANSITION_ENTER)).create().handleIntent();
		idle();
		assertEquals("Clocked in", status());
		assertTrue(clockedInOnServer());
		Intent tap = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();
		// On entry the notification's tap intent carries isEnter 0.
		assertEquals(0, tap.getIntExtra("isEnter", -1));
		ping();
		// After entry, pings resume: "01" then "2".
		assertEquals("012", pings());
		Robolectric.buildIntentService(GeofenceIntentService.class, transition(Geofence.GEOFENCE_TRANSITION_EXIT)).create().handleIntent();
		idle();
		assertEquals("Clocked out", status());
		assertFalse(clockedInOnServer());
		assertFalse(clockedInOnDevice());
	}

	@Test
	public void mapListsTheGeofencesAndThePosition() throws Exception {
		signIn(2);
		// The Supplies tile starts MapActivity.
		MapActivity m = tile(R.id.ll_Supplies, MapActivity.class);
		assertEquals(1, m.mGeofences.size());
		assertEquals("Head office", m.mGeofences.get(0).getRequestId());
		Map<String, List<Object>> got = new HashMap<>();
		// got records the first argument of each map call by method name.
		m.onMapReady(map(got)); // as the map fragment hands its map over
		CircleOptions circle = (CircleOptions) got.get("addCircle").get(0);
		assertEquals(40.7128, circle.getCenter().latitude, 1e-9);
		assertEquals(150, circle.getRadius(), 0);
		// The camera moves once, to the current position.
		assertEquals(1, got.get("moveCamera").size());
		assertTrue(text(m, R.id.tvLocation).contains("Latitude: 40.7128\nLongitude: -74.006"));
		// With the stored geofences cleared, a new map screen toasts instead of drawing circles.
		prefs("HIHOGEOFENCE").edit().clear().commit();
		open(MapActivity.class, new Intent());
		assertEquals("There is no geofence", toast());
	}

	/** Offline: a job status, a note and a photo queued from the job screens, and a clock-in at the dashboard's prompt. */
	void queueOffline() throws Exception {
		signIn(1);
		// The notes intent is taken while online; all four changes after network(false) must be
		// queued.
		JobsActivity j = WorkerJobsTest.jobs();
		Intent notes = WorkerJobsTest.notes(j);
		network(false);
		WorkerJobsTest.setStatus(j, 3, R.id.cbStarted);
		WorkerJobsTest.send(WorkerJobsTest.noteCreate(open(NoteActivity.class, notes)), "Gate latch fixed");
		ok();
		click(open(ImagePreviewActivity.class, shadowOf(WorkerJobsTest.camera(j)).getNextStartedActivityForResult().intent), R.id.btnSendImage);
		// ClockedInType 1 makes this dashboard prompt; ok queues the clock-in.
		open(DashboardScreen.class, new Intent());
		ok();
		// The network is back but no broadcast is sent, so nothing uploads until networkChange.
		network(true);
	}

	static void networkChange() {
		// The dashboard's receiver reacts to this broadcast by uploading the queues.
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	@Test
	public void backOnlineUploadsTheQueuesOnceAndSyncs() throws Exception {
		queueOffline();
		networkChange();
		assertEquals("01", pings());
		assertEquals("", queued());
		// The new note joins the three already on the server.
		assertEquals(4, BackendServer.db.getJSONArray("notes").length());
		assertEquals("Gate latch fixed", last("notes").getString("Description"));
		assertTrue(db.GetNewNotes().isEmpty());
		assertEquals("2", BackendServer.db.getJSONArray("jobworkers").getJSONObject(0).optString("JobStatus"));
		assertTrue(db.getAllJobStatusRecords().isEmpty());
		assertEquals(1, BackendServer.db.getJSONArray("jobimages").length());
		// The photo was taken on job 11.
		assertEquals("11", last("jobimages").optString("JobID"));
		assertNull(db.GetImageFromImageTable());
		String notes = "";
		for (NotesBean n : db.GetAllNotes("11"))
			notes += n.getDescription() + "\n";
		assertTrue(notes.contains("Spare filter ordered."));
		// The wake lock taken for the sync must be released afterwards.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void queuesStayWhenTheServerDoesNotAcceptUntilTheNextChange() throws Exception {
		queueOffline();
		// With the server down, every queue must survive the failed upload.
		BackendServer.stop();
		networkChange();
		assertEquals("Something went wrong!!!", toast());
		assertEquals("1", queued());
		assertEquals(1, db.GetNewNotes().size());
		assertEquals(1, db.getAllJobStatusRecords().size());
		assertNotNull(db.GetImageFromImageTable());
		// Same port as before, because the base URL was set once with it.
		BackendServer.start(port);
		networkChange();
		assertEquals("", queued());
		assertNull(db.GetImageFromImageTable());
	}

	@Test
	public void connectivityReceiverComesBackWithTheDashboard() throws Exception {
		signIn(0);
		ActivityController<DashboardScreen> c = Robolectric.buildActivity(DashboardScreen.class, new Intent()).setup();
		// The first dashboard is fully torn down; the new one must register its receiver again.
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
		// cancel is true only if the task was still scheduled; cancelling keeps the real timer
		// from running it as well.
		assertTrue(refresh.cancel()); // it was scheduled; run it as its timer would
		// Nothing is stored locally before the refresh; afterwards getAllData holds the four rows
		// the clock-in test also sees.
		assertTrue(db.getAllData().isEmpty());
		refresh.run();
		idle();
		assertEquals(4, db.getAllData().size());
	}

	@Test
	public void sendDataToServerUploadsTheQueuesAndKeepsWhatIsQueuedMeanwhile() throws Exception {
		queueOffline();
		JobsActivity j = WorkerJobsTest.jobs();
		NoteCreateActivity second = WorkerJobsTest.noteCreate(open(NoteActivity.class, WorkerJobsTest.notes(j)));
		SendDataToServer s = Robolectric.buildService(SendDataToServer.class).create().startCommand(0, 1).get();
		// The upload task, taken out of its timer and run on the test thread like the refresh
		// above.
		TimerTask upload = ReflectionHelpers.getField(s, "mTimerTask");
		assertTrue(upload.cancel()); // it was scheduled; run it as its timer would
		upload.run();
		// This second note is sent after the upload read the queues, so it is not part of that
		// upload.
		WorkerJobsTest.send(second, "Hinge oiled");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // handled after the upload
		shadowOf(Looper.getMainLooper()).runOneTask(); // the upload: both queues sent, the replies not yet handled
		network(false); // the note is kept offline before the replies, and so is a status change
		WorkerJobsTest.setStatus(j, 2, R.id.cbStarted);
		idle();
		// The first note and the status reached the server.
		assertEquals("Gate latch fixed", last("notes").getString("Description"));
		assertEquals("2", BackendServer.db.getJSONArray("jobworkers").getJSONObject(0).optString("JobStatus"));
		// what was queued while the requests ran is still queued
		assertEquals(1, db.GetNewNotes().size());
		// Only the note sent during the upload is left.
		assertEquals("Hinge oiled", db.GetNewNotes().get(0).getDescription());
		assertEquals(1, db.getAllJobStatusRecords().size());
	}

	@Test
	public void beaconInRangeAssociatesTheTripAndLogsItsRoute() throws Exception {
		signIn(0);
		shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// two beacons in range, the nearest first
		UUID uuid = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");
		// BeaconManager.beacons is static and so is cleared before each use; minor 2 is listed
		// first, as the nearest.
		BeaconManager.beacons.clear();
		BeaconManager.beacons.addAll(Arrays.asList(new Beacon(uuid, 7, 2), new Beacon(uuid, 7, 3)));
		// Trip and worker ids go in as extras and come back on each uploaded route row.
		Intent start = new Intent(app, BeaconService.class).putExtra("TRIPID", "TRIP-4471").putExtra("ASSOCIATEDWORKERID", "7");
		ServiceController<BeaconService> c = Robolectric.buildService(BeaconService.class, start).create().startCommand(0, 1);
		BeaconService s = c.get();
		// Two location changes at 10 m/s, each adding a route point.
		for (double lat : new double[] { 40.7128, 40.7138 }) {
			Location l = new Location("fused");
			l.setLatitude(lat);
			l.setLongitude(-74.006);
			l.setSpeed(10);
			s.onLocationChanged(l);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first scan
		// The trip given at start is finished, and a second trip row records the new association.
		assertTrue(on("trips", "TripId", "TRIP-4471").has("FinishDateTime"));
		assertEquals(2, BackendServer.db.getJSONArray("trips").length()); // the beacon's new association
		// The nearest beacon, first in the list, is the one kept.
		assertEquals("2", BCTApplication.beaconBean.getBeaconMinor());
		int points = db.GetRouteDataList().size(); // the change adds two; the 1 s route timer may add more
		assertTrue(points >= 2);

		TimerTask upload = ReflectionHelpers.getField(s, "mTimerTask");
		upload.run(); // as its 3-minute timer would
		idle();
		JSONArray routes = BackendServer.db.getJSONArray("routes");
		// Every point stored locally was uploaded, then cleared from the device.
		assertEquals(points, routes.length());
		assertEquals("TRIP-4471 7", routes.getJSONObject(0).optString("TripId") + " " + routes.getJSONObject(0).optString("AssociatedWorkerId"));
		assertTrue(db.GetRouteDataList().isEmpty());
		c.destroy();
		assertFalse(upload.cancel()); // stopped with the service
	}
}
