package com.pelvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import backend.BackendServer;

/** Base of the job tests: a fresh backend stand-in on a free loopback port, set as the app's base URL; AsyncTasks run in line; the helpers the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static int port;

	@Before
	public void startBackend() throws Exception {
		if (port == 0) {
			port = BackendServer.start(0);
			System.setProperty("pelvazo.server", "http://127.0.0.1:" + port + "/");
		} else
			BackendServer.start(port);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// a new process for each test: no receivers left from an earlier test's screens
		Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
		local.setAccessible(true);
		local.set(null, null);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, 0);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the given one started last, or null. */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the screen the given one started last, checking its class. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) {
		Intent i = next(from);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return open(screen, i);
	}

	/** The worker's dashboard: taps the tile and opens the screen it starts. */
	static <T extends Activity> T tile(int id, Class<T> screen) {
		DashboardScreen d = open(DashboardScreen.class, new Intent());
		click(d, id);
		T a = opened(d, screen);
		idle();
		return a;
	}

	/** Quotes tile → QuotesHomeScreen; Robolectric's TabHost keeps each tab's intent without starting it: the tab's screen is opened from it. */
	static <T extends Activity> T tab(String tag, Class<T> screen) {
		QuotesHomeScreen q = tile(R.id.ll_Quotes, QuotesHomeScreen.class);
		Intent i = shadowOf(shadowOf(q.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return open(screen, i);
	}

	/** A new estimate, as the Estimates tab's "new" link opens it. */
	static CreateQuote newEstimate() {
		QuoteestimateListing l = tab("estimates", QuoteestimateListing.class);
		click(l, R.id.tvnewestimate);
		return opened(l, CreateQuote.class);
	}

	/** Hands the result a finished screen set back to the screen that started it. */
	static void back(Activity parent, Intent started, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		idle();
	}

	/** Taps the field (it takes the focus, which Robolectric only knows when told) and types. */
	static void type(Activity a, int id, String text) {
		TextView e = a.findViewById(id);
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** All texts shown under a view, one per line. */
	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				s.append(texts(((ViewGroup) view).getChildAt(i)));
		return s.toString();
	}

	static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The row view the list's adapter gives for a position (rows carry their own listeners). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
	}

	/** Taps the view: the mail in the email chooser it opens. */
	static Intent mail(Activity a, int id) {
		click(a, id);
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String alert() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void ok() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void pickDate(Activity a, int id, LocalDate day) {
		click(a, id);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		d.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** With a finger on the screen, as on a device: else the picker's hour field keeps the focus and commits its old hour. */
	static void pickTime(Activity a, int id, int hour, int minute) {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		click(a, id);
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		idle();
	}

	/** The last row of the stand-in's table. */
	static JSONObject last(String table) throws Exception {
		JSONArray a = BackendServer.db.getJSONArray(table);
		return a.getJSONObject(a.length() - 1);
	}

	/** A row of the stand-in's table with the given field value, or null. */
	static JSONObject on(String table, String key, String value) throws Exception {
		JSONArray a = BackendServer.db.getJSONArray(table);
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).optString(key).equals(value))
				return a.getJSONObject(i);
		return null;
	}

	/** Play services' map (absent here) as a stand-in that keeps the first argument of each call under the method's name. */
	static GoogleMap map(Map<String, List<Object>> got) {
		CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) proxy(ICameraUpdateFactoryDelegate.class, got));
		return new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, got));
	}

	static Object proxy(Class<?> type, Map<String, List<Object>> got) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			Object first = a == null ? null : a[0];
			got.computeIfAbsent(m.getName(), k -> new ArrayList<>()).add(first);
			Class<?> r = m.getReturnType();
			return r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : r == int.class ? (Object) 0
					: r == IObjectWrapper.class ? ObjectWrapper.wrap(first) : r.isInterface() ? proxy(r, got) : null;
		});
	}

	/** The device as the app finds it: location allowed, battery at 80 %, the GPS provider on at this fix. */
	static void fix(double lat, double lng) {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_NOTIFICATION_POLICY);
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
		LocationManager lm = app().getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	/** The mobile network on or off (Wi-Fi off). */
	static void network(boolean on) {
		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setActiveNetworkInfo(on ? mobile : null);
	}

	/** Opens the worker login on the device, agrees to the terms, types the credentials (remember-me on) and taps Login. */
	static LoginActivity workerLogin(String email, String password) {
		fix(40.7128, -74.006);
		LoginActivity login = open(LoginActivity.class, null);
		if (dialog() != null && dialog().isShowing())
			ok();
		return logIn(login, email, password);
	}

	/** Types the credentials on a login screen, ticks remember-me and taps Login. */
	static <T extends Activity> T logIn(T login, String email, String password) {
		type(login, R.id.etUserName, email);
		type(login, R.id.etPassword, password);
		login.findViewById(R.id.chkPassword).performClick();
		click(login, R.id.btnLoginLogout);
		return login;
	}
}
