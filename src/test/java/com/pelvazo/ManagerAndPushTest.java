package com.pelvazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import backend.BackendServer;

/** Manager tools (H1-H4) from the manager dashboard, and push registration and notifications (I1-I2). */
public class ManagerAndPushTest extends AppTest {

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** The manager dashboard of the demo manager (group 100). */
	static ManagersDashboard manager() {
		AppConstants.groupId = "100";
		AppConstants.userId = "1";
		AppConstants.UserName = "manager@pelvazo.test";
		return open(ManagersDashboard.class, new Intent());
	}

	/** Clicks a view and returns the screen it opened. */
	static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
		return next(a);
	}

	/** The next screen of this kind the app started (permission prompts etc. are skipped). */
	static Intent started(Class<?> screen) {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
				return i;
		return null;
	}

	static List<JSONObject> rows(String table) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = BackendServer.db.getJSONArray(table);
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	/** A map that keeps the markers it is given (the Maps service can't run here). */
	static GoogleMap map(List<MarkerOptions> markers) {
		CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) proxy(ICameraUpdateFactoryDelegate.class, null));
		return new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, markers));
	}

	static Object proxy(Class<?> type, List<MarkerOptions> markers) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, args) -> {
			if (m.getName().equals("addMarker"))
				markers.add((MarkerOptions) args[0]);
			Class<?> r = m.getReturnType();
			if (r == boolean.class)
				return false;
			if (r.getName().endsWith("IObjectWrapper"))
				return proxy(r, markers);
			return r == float.class ? (Object) 0f : r == int.class ? (Object) 0 : null;
		});
	}

	@Test
	public void recentLocationsShowClockedInWorkersAtTheirLastPing() throws Exception {
		// Maria (clocked in) pings a new position; Walter and Tom are clocked out
		new ServiceCaller().makeHttpRequest(AppConstants.METHOD_TRACKING, 2,
				ServiceParameters.parameterTracking("3", "maria@pelvazo.test", "maria123", "100", "40.7201", "-74.0102", ctx(), 64), null);
		RecentLocationsWorkers s = open(RecentLocationsWorkers.class, tap(manager(), R.id.ll_RecentLocation));
		s.timer.cancel();
		s.timer = new Timer() { // a minute passes at once
			@Override
			public void schedule(TimerTask task, long delay) {
				assertEquals(60000, delay);
				task.run();
			}
		};
		List<MarkerOptions> markers = new ArrayList<>();
		s.onMapReady(map(markers));
		idle();
		Intent again = null;
		for (int i = 0; i < 50 && (again = next(s)) == null; i++)
			Thread.sleep(20);
		assertEquals(RecentLocationsWorkers.class.getName(), again.getComponent().getClassName());
		assertTrue(again.getBooleanExtra("isRefreshed", false));
		assertTrue(s.isFinishing());
		assertEquals(1, markers.size());
		assertEquals("Maria Lopez", markers.get(0).getTitle());
		assertTrue(markers.get(0).getSnippet().endsWith("Battery 64%"));
		assertEquals(40.7201, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(-74.0102, markers.get(0).getPosition().longitude, 1e-9);
	}

	@Test
	public void recentLocationsSayWhenNoWorkerIsClockedIn() throws Exception {
		for (JSONObject x : rows("sessions"))
			if (x.isNull("Out"))
				x.put("Out", "2020-01-01T00:00:00");
		RecentLocationsWorkers s = open(RecentLocationsWorkers.class, tap(manager(), R.id.ll_RecentLocation));
		List<MarkerOptions> markers = new ArrayList<>();
		s.onMapReady(map(markers));
		idle();
		assertTrue(markers.isEmpty());
		assertEquals("No Workers clocked In.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void quickAddJobAssignsTheJobToTheChosenWorker() throws Exception {
		QuickAddJob q = open(QuickAddJob.class, tap(manager(), R.id.ll_QuickAddJob));
		((EditText) q.findViewById(R.id.etJobTitle)).setText("Fix the gate");
		q.findViewById(R.id.etJobDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2031, 2, 14);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		// a finger on the screen: otherwise the picker's hour field keeps focus and commits its old hour
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		q.findViewById(R.id.etJobTime).performClick();
		idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(14, 30);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		idle();
		assertEquals("Mar 14, 2031", ((EditText) q.findViewById(R.id.etJobDate)).getText().toString());
		assertEquals("02:30 PM", ((EditText) q.findViewById(R.id.etJobTime)).getText().toString());
		q.findViewById(R.id.btnassignjob).performClick();
		ListView list = q.listview;
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Walter Reed", ((CheckBox) row.findViewById(R.id.check_worker)).getText().toString());
		row.findViewById(R.id.check_worker).performClick();
		q.findViewById(R.id.tv_Done).performClick();
		idle();
		assertEquals("Quick add job Saved Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(q.isFinishing());
		JSONObject job = rows("jobs").get(rows("jobs").size() - 1);
		assertEquals("Fix the gate", job.getString("JobsName"));
		assertEquals("2031-03-14T14:30:00", job.getString("CreatedOn"));
		JSONObject w = rows("jobworkers").get(rows("jobworkers").size() - 1);
		assertEquals(job.getString("ID"), w.getString("JobID"));
		assertEquals("2", w.getString("UserID"));
	}

	@Test
	public void quickAddJobRefusesAJobWithoutName() throws Exception {
		int jobs = rows("jobs").size();
		QuickAddJob q = open(QuickAddJob.class, tap(manager(), R.id.ll_QuickAddJob));
		q.findViewById(R.id.btnassignjob).performClick();
		q.listview.getAdapter().getView(0, null, q.listview).findViewById(R.id.check_worker).performClick();
		q.findViewById(R.id.tv_Done).performClick();
		idle();
		assertEquals(q.getString(R.string.EnterJobname), ShadowToast.getTextOfLatestToast());
		assertFalse(q.isFinishing());
		assertEquals(jobs, rows("jobs").size());
	}

	@Test
	public void quickJobsListPageByPageAndShowOne() throws Exception {
		JSONArray jobs = BackendServer.db.getJSONArray("jobs");
		for (int i = 0; i < 7; i++)
			jobs.put(new JSONObject(jobs.getJSONObject(1).toString()).put("ID", "9" + i).put("JobsName", "Extra " + i));
		ListOfQuickJobs l = open(ListOfQuickJobs.class, tap(manager(), R.id.ll_AddJobs));
		ListView list = l.findViewById(R.id.listjobs);
		assertEquals(11, list.getCount()); // a page of 10 and the footer spinner
		assertEquals(View.VISIBLE, l.footerView.getVisibility());
		assertTrue(texts(list.getChildAt(0)).startsWith("Extra 6\n"));
		while (list.getLastVisiblePosition() < 10)
			list.scrollListBy(list.getHeight());
		idle();
		assertEquals(12, list.getCount());
		assertEquals(0, list.getFooterViewsCount());
		list.performItemClick(null, 11, 0);
		ViewQuickAddJobs v = open(ViewQuickAddJobs.class, next(l));
		String shown = texts(v.getWindow().getDecorView());
		assertTrue(shown, shown.contains("Boiler service\n"));
		assertTrue(shown, shown.contains(" at 09:30 AM\n"));
		assertTrue(shown, shown.contains("J-11\n"));
		assertTrue(shown, shown.contains("12 Main St, Springfield\n"));
	}

	@Test
	public void smsGoesToTheWorkersTickedInTheirSection() throws Exception {
		SendSMSScreen s = open(SendSMSScreen.class, tap(manager(), R.id.ll_SendSMS));
		ListView list = s.getListView();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.append(texts(list.getAdapter().getView(i, null, list)));
		assertEquals("Clocked In Workers\nMaria Lopez  +15550103\nClocked Out Workers\nWalter Reed  +15550102\nTom Baker  +15550104\n", shown.toString());
		list.getAdapter().getView(4, null, list).findViewById(R.id.check_worker).performClick();
		EditText text = s.findViewById(R.id.et_SendText);
		shadowOf(s).setCurrentFocus(text);
		text.setText("Storm warning, stay in");
		s.findViewById(R.id.img_Send).performClick();
		idle();
		assertEquals("SMS sent successfully.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("", text.getText().toString());
		JSONObject sms = rows("sms").get(0);
		assertEquals("Storm warning, stay in", sms.getString("Text"));
		assertEquals("[{\"WorkerID\":\"4\",\"WorkerNumber\":\"+15550104\"}]", sms.getJSONArray("To").toString());
	}

	@Test
	public void smsNeedsTextAndAWorker() throws Exception {
		SendSMSScreen s = open(SendSMSScreen.class, tap(manager(), R.id.ll_SendSMS));
		EditText text = s.findViewById(R.id.et_SendText);
		shadowOf(s).setCurrentFocus(text);
		text.setText("Hello");
		s.findViewById(R.id.img_Send).performClick();
		assertEquals(s.getString(R.string.SelectWorker), ShadowToast.getTextOfLatestToast());
		s.getListView().getAdapter().getView(1, null, s.getListView()).findViewById(R.id.check_worker).performClick();
		text.setText("   ");
		s.findViewById(R.id.img_Send).performClick();
		idle();
		assertEquals(s.getString(R.string.EnterSMSText), ShadowToast.getTextOfLatestToast());
		assertFalse(BackendServer.db.has("sms") && BackendServer.db.getJSONArray("sms").length() > 0);
	}

	static final String TOKEN = "com.pelvazo:" + AppConstants.PROJECT_NUMBER;

	@Test
	public void pushTokenIsRegisteredAtLoginAndSentWithClockIn() throws Exception {
		AppConstants.DEVICE_TOKEN = "";
		LocationManager lm = (LocationManager) ctx().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(40.71);
		fix.setLongitude(-74.0);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		LoginActivity login = open(LoginActivity.class, new Intent());
		idle();
		assertEquals(TOKEN, AppConstants.DEVICE_TOKEN);
		((EditText) login.findViewById(R.id.etUserName)).setText("worker@pelvazo.test");
		((EditText) login.findViewById(R.id.etPassword)).setText("worker123");
		ctx().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.etPassword));
		login.findViewById(R.id.btnLoginLogout).performClick();
		idle();
		JSONObject walter = rows("users").get(1);
		assertEquals(TOKEN, walter.getString("DeviceToken"));
		assertEquals(TOKEN, rows("pushtokens").get(0).getString("regid"));
		// the dashboard registers again and clocks in with the token
		AppConstants.DEVICE_TOKEN = "";
		walter.put("DeviceToken", "");
		DashboardScreen dash = open(DashboardScreen.class, next(login));
		idle();
		assertEquals(TOKEN, AppConstants.DEVICE_TOKEN);
		dash.findViewById(R.id.ll_ClockInOut).performClick();
		idle();
		assertEquals(TOKEN, walter.getString("DeviceToken"));
		assertEquals("1", rows("pings").get(rows("pings").size() - 1).getString("RecordStatus"));
	}

	/** A logged-in worker (or manager) gets a GCM message. */
	static List<Notification> push(boolean manager, String message) {
		ctx().getSharedPreferences("PELVAZO", Context.MODE_PRIVATE).edit().putBoolean("AUTH", true).putBoolean("ISMANAGER", manager).commit();
		ctx().sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.pelvazo").setPackage("com.pelvazo").putExtra("message", message), null);
		idle();
		return shadowOf((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static Intent tapped(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	static final String JOB = "{\"Tag\":0,\"JobDetails\":{\"Id\":\"11\",\"JobTitle\":\"Boiler service\",\"PickUpLocation\":\"12 Main St, Springfield\","
			+ "\"Description\":\"Annual check\",\"PhoneNumber\":\"+15550111\",\"EstimatedHours\":\"2\",\"JobDate\":\"2026-12-17T09:30:00\",\"JobTime\":\"09:30 AM\"}}";

	@Test
	public void jobPushOpensTheJobFromTheDashboard() throws Exception {
		AppConstants.groupId = "100";
		AppConstants.userId = "2";
		List<Notification> shown = push(false, JOB);
		assertEquals(1, shown.size());
		assertEquals(ctx().getString(R.string.AssignedJob) + "Boiler service.", shadowOf(shown.get(0)).getContentText());
		open(DashboardScreen.class, tapped(shown.get(0)));
		open(JobsActivity.class, started(JobsActivity.class));
		JobDetailActivity detail = open(JobDetailActivity.class, started(JobDetailActivity.class));
		String text = texts(detail.getWindow().getDecorView());
		assertTrue(text, text.contains("Boiler service\n"));
		assertTrue(text, text.contains("12 Main St, Springfield\n"));
	}

	@Test
	public void noteAndShiftPushesReachTheOpenDashboard() throws Exception {
		AppConstants.groupId = "100";
		AppConstants.userId = "2";
		ActivityController<DashboardScreen> dash = Robolectric.buildActivity(DashboardScreen.class, new Intent()).setup();
		List<Notification> shown = push(false, "{\"Tag\":1,\"Notes\":\"Gate code is 4711\",\"NoteObject\":{\"ID\":\"7\",\"JobID\":\"11\",\"JobTitle\":\"Boiler service\","
				+ "\"Description\":\"Gate code is 4711\",\"WorkerName\":\"Mary Grant\",\"Latitude\":null,\"Longitude\":null,\"CreatedOn\":\"2026-12-17T08:00:00\"}}");
		assertEquals("Gate code is 4711", shadowOf(shown.get(0)).getContentText());
		dash.newIntent(tapped(shown.get(0)));
		open(JobsActivity.class, started(JobsActivity.class));
		open(NoteActivity.class, started(NoteActivity.class));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Gate code is 4711"));
		shown = push(false, "{\"Tag\":2,\"ShiftDetails\":{\"ID\":\"5\",\"Title\":\"Night shift\",\"ShiftDate\":\"2026-12-18T00:00:00\",\"FromTime\":\"08:00\",\"ToTime\":\"16:00\"}}");
		assertEquals(ctx().getString(R.string.AssignedShift) + "Night shift.", shadowOf(shown.get(1)).getContentText());
		dash.newIntent(tapped(shown.get(1)));
		open(WeekviewActivity.class, started(WeekviewActivity.class));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Night shift "));
	}

	@Test
	public void managersGetNoPushNotification() throws Exception {
		assertTrue(push(true, JOB).isEmpty());
	}

	@Test
	public void locationNotificationOkGoesToLoginOrDashboard() throws Exception {
		assertEquals(LoginActivity.class.getName(), okOnLocationNotification());
		ctx().getSharedPreferences("PELVAZO", Context.MODE_PRIVATE).edit().putBoolean("AUTH", true).commit();
		assertEquals(DashboardScreen.class.getName(), okOnLocationNotification());
	}

	static String okOnLocationNotification() {
		NotificationActivity a = open(NotificationActivity.class, new Intent());
		((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
		return next(a).getComponent().getClassName();
	}
}
