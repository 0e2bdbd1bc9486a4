/*
 * Drives the manager dashboard tools (recent worker locations, quick jobs and their list, group
 * SMS) and push handling under Robolectric. Each test checks both what the screens show and what
 * the backend's JSON data holds afterwards. The helper manager sets the user globals in
 * AppConstants before opening the dashboard, and started drains the application's queue of started
 * activities until the wanted screen turns up. Push tests write the login preferences and
 * broadcast a GCM receive intent. They then read back the posted notifications and replay each
 * one's saved content intent to follow the screens a tap would open.
 */
package com.pelvazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import backend.BackendServer;

/** Manager tools from the manager dashboard, and push registration and notifications. */
public class ManagerAndPushTest extends AppTest {

	/** The demo manager's dashboard (group 100): taps the tile and opens the screen it starts. */
	static <T extends Activity> T manager(int tile, Class<T> screen) {
		// Group, user id and user name are written to the shared AppConstants before the dashboard
		// is opened, so the dashboard starts as this manager.
		AppConstants.groupId = "100";
		AppConstants.userId = "1";
		AppConstants.UserName = "manager@pelvazo.test";
		ManagersDashboard d = open(ManagersDashboard.class, new Intent());
		click(d, tile);
		return opened(d, screen);
	}

	/** The next screen of this kind the app started (permission prompts etc. are skipped). */
	static Intent started(Class<?> screen) {
		Intent i;
		// Each getNextStartedActivity call removes that intent from the queue, so intents that
		// don't match are lost for good. Intents with no component are skipped, and null means the
		// queue ran dry without the wanted screen.
		while ((i = shadowOf(app()).getNextStartedActivity()) != null)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
				return i;
		return null;
	}

	@Test
	public void recentLocationsShowClockedInWorkersAtTheirLastPing() throws Exception {
		// Maria (clocked in) pings a new position; Walter and Tom are clocked out
		new ServiceCaller().makeHttpRequest(AppConstants.METHOD_TRACKING, 2,
				ServiceParameters.parameterTracking("3", "maria@pelvazo.test", "maria123", "100", "40.7201", "-74.0102", app(), 64), null);
		// The tracking request above stores a fresh position with battery 64, which the marker
		// snippet checked below must end with.
		RecentLocationsWorkers s = manager(R.id.ll_RecentLocation, RecentLocationsWorkers.class);
		// The screen's own timer is swapped out before the map becomes ready. The replacement's
		// schedule asserts the 60000 ms refresh delay and runs the task on the spot.
		s.timer.cancel();
		s.timer = new Timer() { // a minute passes at once
			@Override
			public void schedule(TimerTask task, long delay) {
				assertEquals(60000, delay);
				task.run();
			}
		};
		// got is keyed by map method name; the addMarker entry below is read as the list of marker
		// options added.
		Map<String, List<Object>> got = new HashMap<>();
		s.onMapReady(map(got));
		idle();
		Intent again = null;
		// Polls for the restart intent at most 50 times with 20 ms sleeps, about one second in
		// all. After that, again stays null and the next line fails.
		for (int i = 0; i < 50 && (again = next(s)) == null; i++)
			Thread.sleep(20);
		assertEquals(RecentLocationsWorkers.class.getName(), again.getComponent().getClassName());
		// The refresh relaunches the same screen with isRefreshed set and finishes the current
		// instance.
		assertTrue(again.getBooleanExtra("isRefreshed", false));
		assertTrue(s.isFinishing());
		// Only the worker still clocked in gets a marker; the two clocked-out workers are left off
		// the map.
		assertEquals(1, got.get("addMarker").size());
		MarkerOptions maria = (MarkerOptions) got.get("addMarker").get(0);
		assertEquals("Maria Lopez", maria.getTitle());
		assertTrue(maria.getSnippet().endsWith("Battery 64%"));
		assertEquals(40.7201, maria.getPosition().latitude, 1e-9);
		assertEquals(-74.0102, maria.getPosition().longitude, 1e-9);
	}

	@Test
	public void recentLocationsSayWhenNoWorkerIsClockedIn() throws Exception {
		// Every session with no Out value is closed by writing one straight into the backend data,
		// so no worker counts as clocked in when the screen loads.
		JSONArray s = BackendServer.db.getJSONArray("sessions");
		for (int i = 0; i < s.length(); i++)
			if (s.getJSONObject(i).isNull("Out"))
				s.getJSONObject(i).put("Out", "2020-01-01T00:00:00");
		Map<String, List<Object>> got = new HashMap<>();
		manager(R.id.ll_RecentLocation, RecentLocationsWorkers.class).onMapReady(map(got));
		idle();
		// got has no addMarker entry at all, rather than an empty list.
		assertNull(got.get("addMarker"));
		assertEquals("No Workers clocked In.", alert());
	}

	@Test
	public void quickAddJobAssignsTheJobToTheChosenWorker() throws Exception {
		QuickAddJob q = manager(R.id.ll_QuickAddJob, QuickAddJob.class);
		type(q, R.id.etJobTitle, "Fix the gate");
		pickDate(q, R.id.etJobDate, LocalDate.of(2031, 3, 14));
		pickTime(q, R.id.etJobTime, 14, 30);
		// The pickers write formatted text: abbreviated month, day and year, and a 12-hour time,
		// so 14 h 30 shows as 02:30 PM.
		assertEquals("Mar 14, 2031", text(q, R.id.etJobDate));
		assertEquals("02:30 PM", text(q, R.id.etJobTime));
		// The assign button brings up the worker list; row 0 is the first worker, ticked through
		// its checkbox.
		click(q, R.id.btnassignjob);
		View row = row(q.listview, 0);
		assertEquals("Walter Reed", ((CheckBox) row.findViewById(R.id.check_worker)).getText().toString());
		row.findViewById(R.id.check_worker).performClick();
		click(q, R.id.tv_Done);
		assertEquals("Quick add job Saved Successfully", toast());
		assertTrue(q.isFinishing());
		// The saved job stores the picked date and time combined in ISO form, and a jobworkers row
		// ties that job ID to user 2, the ticked worker.
		JSONObject job = last("jobs");
		assertEquals("Fix the gate", job.getString("JobsName"));
		assertEquals("2031-03-14T14:30:00", job.getString("CreatedOn"));
		JSONObject w = last("jobworkers");
		assertEquals(job.getString("ID"), w.getString("JobID"));
		assertEquals("2", w.getString("UserID"));
	}

	@Test
	public void quickAddJobRefusesAJobWithoutName() throws Exception {
		// The job count is read first so the end can prove that nothing was added when the title
		// stays empty.
		int jobs = BackendServer.db.getJSONArray("jobs").length();
		QuickAddJob q = manager(R.id.ll_QuickAddJob, QuickAddJob.class);
		click(q, R.id.btnassignjob);
		row(q.listview, 0).findViewById(R.id.check_worker).performClick();
		click(q, R.id.tv_Done);
		// A worker is ticked but no title is typed, so only the name check can refuse the save and
		// keep the screen open.
		assertEquals(q.getString(R.string.EnterJobname), toast());
		assertFalse(q.isFinishing());
		assertEquals(jobs, BackendServer.db.getJSONArray("jobs").length());
	}

	@Test
	public void quickJobsListPageByPageAndShowOne() throws Exception {
		// Seven copies of the second job get IDs 90 to 96 and names Extra 0 to Extra 6. Five jobs
		// exist already, so the total becomes twelve, more than the ten one page shows.
		JSONArray jobs = BackendServer.db.getJSONArray("jobs");
		for (int i = 0; i < 7; i++)
			jobs.put(new JSONObject(jobs.getJSONObject(1).toString()).put("ID", "9" + i).put("JobsName", "Extra " + i));
		ListOfQuickJobs l = manager(R.id.ll_AddJobs, ListOfQuickJobs.class);
		ListView list = l.findViewById(R.id.listjobs);
		assertEquals(11, list.getCount()); // a page of 10 and the footer spinner
		assertEquals(View.VISIBLE, l.footerView.getVisibility());
		// The last copy added is the first row.
		assertTrue(texts(list.getChildAt(0)).startsWith("Extra 6\n"));
		// Scrolling until position 10, the footer, is visible loads the next page. After idle, the
		// two remaining jobs replace the footer: 12 rows and no footer.
		while (list.getLastVisiblePosition() < 10)
			list.scrollListBy(list.getHeight());
		idle();
		assertEquals(12, list.getCount());
		assertEquals(0, list.getFooterViewsCount());
		// Position 11 is the last of the twelve jobs; its details screen must show title, time,
		// code and address.
		list.performItemClick(null, 11, 0);
		String shown = screen(opened(l, ViewQuickAddJobs.class));
		assertTrue(shown, shown.contains("Boiler service\n"));
		assertTrue(shown, shown.contains(" at 09:30 AM\n"));
		assertTrue(shown, shown.contains("J-11\n"));
		assertTrue(shown, shown.contains("12 Main St, Springfield\n"));
	}

	@Test
	public void smsGoesToTheWorkersTickedInTheirSection() throws Exception {
		SendSMSScreen s = manager(R.id.ll_SendSMS, SendSMSScreen.class);
		ListView list = s.getListView();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.append(texts(row(list, i)));
		// Two section headers, clocked in then clocked out, each precede name-and-phone rows. So
		// row 4 is the third worker, the second of those clocked out.
		assertEquals("Clocked In Workers\nMaria Lopez  +15550103\nClocked Out Workers\nWalter Reed  +15550102\nTom Baker  +15550104\n", shown.toString());
		row(list, 4).findViewById(R.id.check_worker).performClick();
		type(s, R.id.et_SendText, "Storm warning, stay in");
		click(s, R.id.img_Send);
		// After a send the text box is cleared. The stored sms row holds the text and a single
		// recipient with the ticked worker's ID and number.
		assertEquals("SMS sent successfully.", alert());
		assertEquals("", text(s, R.id.et_SendText));
		JSONObject sms = last("sms");
		assertEquals("Storm warning, stay in", sms.getString("Text"));
		assertEquals("[{\"WorkerID\":\"4\",\"WorkerNumber\":\"+15550104\"}]", sms.getJSONArray("To").toString());
	}

	@Test
	public void smsNeedsTextAndAWorker() throws Exception {
		SendSMSScreen s = manager(R.id.ll_SendSMS, SendSMSScreen.class);
		type(s, R.id.et_SendText, "Hello");
		// With text but no ticked worker, the SelectWorker message shows. Once a worker is ticked,
		// text made only of spaces still counts as empty and EnterSMSText shows.
		click(s, R.id.img_Send);
		assertEquals(s.getString(R.string.SelectWorker), toast());
		row(s.getListView(), 1).findViewById(R.id.check_worker).performClick();
		type(s, R.id.et_SendText, "   ");
		click(s, R.id.img_Send);
		assertEquals(s.getString(R.string.EnterSMSText), toast());
		// Either no sms table exists or it is empty, so neither attempt reached the backend.
		assertFalse(BackendServer.db.has("sms") && BackendServer.db.getJSONArray("sms").length() > 0);
	}

	/**
	 * The token the push tests expect: the application id and AppConstants.PROJECT_NUMBER joined
	 * by a colon.
	 */
	static final String TOKEN = "com.pelvazo:" + AppConstants.PROJECT_NUMBER;

	@Test
	public void pushTokenIsRegisteredAtLoginAndSentWithClockIn() throws Exception {
		// The global token is cleared so that login has to register again; users index 1 is the
		// worker who logs in here.
		AppConstants.DEVICE_TOKEN = "";
		Intent dash = next(workerLogin("worker@pelvazo.test", "worker123"));
		JSONObject walter = BackendServer.db.getJSONArray("users").getJSONObject(1);
		assertEquals(TOKEN, walter.getString("DeviceToken"));
		// the dashboard registers again and clocks in with the token
		AppConstants.DEVICE_TOKEN = "";
		walter.put("DeviceToken", "");
		DashboardScreen d = open(DashboardScreen.class, dash);
		idle();
		assertEquals(TOKEN, AppConstants.DEVICE_TOKEN);
		click(d, R.id.ll_ClockInOut);
		assertEquals(TOKEN, walter.getString("DeviceToken"));
		// The clock-in ping is stored with RecordStatus 1.
		assertEquals("1", last("pings").getString("RecordStatus"));
	}

	/** A logged-in worker (or manager) gets a GCM message. */
	static List<Notification> push(boolean manager, String message) {
		// Logged-in state and the manager flag go into the PELVAZO preferences before the
		// broadcast; the manager case below expects no notification at all.
		prefs("PELVAZO").edit().putBoolean("AUTH", true).putBoolean("ISMANAGER", manager).commit();
		// The broadcast carries the c2dm RECEIVE action with the app's category and package, and
		// the JSON payload under message; idle lets the handling finish before notifications are
		// read.
		app().sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.pelvazo").setPackage("com.pelvazo").putExtra("message", message), null);
		idle();
		// Every notification posted so far is returned, so a second push in the same test sits at
		// index 1.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static Intent tapped(Notification n) {
		// The intent saved in the notification's PendingIntent is what a tap would launch, so
		// tests can open the screen directly from it.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/**
	 * Tag 0 is a job assignment; the expected notification text is the AssignedJob string, the job
	 * title and a full stop.
	 */
	static final String JOB = "{\"Tag\":0,\"JobDetails\":{\"Id\":\"11\",\"JobTitle\":\"Boiler service\",\"PickUpLocation\":\"12 Main St, Springfield\","
			+ "\"Description\":\"Annual check\",\"PhoneNumber\":\"+15550111\",\"EstimatedHours\":\"2\",\"JobDate\":\"2026-12-17T09:30:00\",\"JobTime\":\"09:30 AM\"}}";

	@Test
	public void jobPushOpensTheJobFromTheDashboard() throws Exception {
		AppConstants.groupId = "100";
		AppConstants.userId = "2";
		List<Notification> shown = push(false, JOB);
		assertEquals(1, shown.size());
		assertEquals(app().getString(R.string.AssignedJob) + "Boiler service.", shadowOf(shown.get(0)).getContentText());
		// The dashboard forwards to the jobs screen and that to the job's details, so each started
		// screen is opened in turn.
		open(DashboardScreen.class, tapped(shown.get(0)));
		open(JobsActivity.class, started(JobsActivity.class));
		String text = screen(open(JobDetailActivity.class, started(JobDetailActivity.class)));
		assertTrue(text, text.contains("Boiler service\n"));
		assertTrue(text, text.contains("12 Main St, Springfield\n"));
	}

	@Test
	public void noteAndShiftPushesReachTheOpenDashboard() throws Exception {
		AppConstants.groupId = "100";
		AppConstants.userId = "2";
		// The dashboard is already running here, so taps reach it through newIntent instead of a
		// fresh launch.
		ActivityController<DashboardScreen> dash = Robolectric.buildActivity(DashboardScreen.class, new Intent()).setup();
		List<Notification> shown = push(false, "{\"Tag\":1,\"Notes\":\"Gate code is 4711\",\"NoteObject\":{\"ID\":\"7\",\"JobID\":\"11\",\"JobTitle\":\"Boiler service\","
				+ "\"Description\":\"Gate code is 4711\",\"WorkerName\":\"Mary Grant\",\"Latitude\":null,\"Longitude\":null,\"CreatedOn\":\"2026-12-17T08:00:00\"}}");
		// For Tag 1 the note text itself becomes the notification text.
		assertEquals("Gate code is 4711", shadowOf(shown.get(0)).getContentText());
		dash.newIntent(tapped(shown.get(0)));
		open(JobsActivity.class, started(JobsActivity.class));
		open(NoteActivity.class, started(NoteActivity.class));
		// The note is shown in a dialog, so its text is read from the latest dialog's window.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Gate code is 4711"));
		// Tag 2 carries a shift; its tap leads to the week view, whose alert begins with the shift
		// title.
		shown = push(false, "{\"Tag\":2,\"ShiftDetails\":{\"ID\":\"5\",\"Title\":\"Night shift\",\"ShiftDate\":\"2026-12-18T00:00:00\",\"FromTime\":\"08:00\",\"ToTime\":\"16:00\"}}");
		assertEquals(app().getString(R.string.AssignedShift) + "Night shift.", shadowOf(shown.get(1)).getContentText());
		dash.newIntent(tapped(shown.get(1)));
		open(WeekviewActivity.class, started(WeekviewActivity.class));
		assertTrue(alert().startsWith("Night shift "));
	}

	@Test
	public void managersGetNoPushNotification() throws Exception {
		// With ISMANAGER true, the same job payload posts nothing.
		assertTrue(push(true, JOB).isEmpty());
	}

	@Test
	public void locationNotificationOkGoesToLoginOrDashboard() throws Exception {
		// Without AUTH in the preferences, OK leads to login; once AUTH is true, it leads to the
		// dashboard.
		assertEquals(LoginActivity.class.getName(), okOnLocationNotification());
		prefs("PELVAZO").edit().putBoolean("AUTH", true).commit();
		assertEquals(DashboardScreen.class.getName(), okOnLocationNotification());
	}

	static String okOnLocationNotification() {
		// OK is found by position, as the third child of the layout's root view, so reordering
		// that layout breaks this helper.
		NotificationActivity a = open(NotificationActivity.class, new Intent());
		((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
		return next(a).getComponent().getClassName();
	}
}
