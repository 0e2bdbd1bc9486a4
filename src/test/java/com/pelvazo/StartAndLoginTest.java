package com.pelvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvazo.bean.RegisterBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.model.UserData;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.webhelper.LoginSession;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Locale;

import org.json.JSONArray;

import backend.BackendServer;

/** Jobs A1–A10: launch routing, Home, legal terms, worker/manager login, sign-up, logouts, language, settings. */
public class StartAndLoginTest extends AppTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The screen the splash opens after its delay. */
	static Intent fromSplash() throws Exception {
		Activity splash = open(SplashscreenActivity.class, null);
		Intent next = null;
		for (int i = 0; i < 40 && (next = next(splash)) == null; i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(splash.isFinishing());
		return next;
	}

	/** The permissions the login asks for granted, a battery reading and a GPS fix, as the device gives them. */
	static void gpsFix() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NOTIFICATION_POLICY);
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(40.7128);
		l.setLongitude(-74.006);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	/** Taps the field (it takes the focus) and types the text. */
	static void type(Activity a, int id, String text) {
		shadowOf(a).setCurrentFocus(a.findViewById(id));
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Opens the worker login, agrees to the terms, types the credentials (both remember boxes on) and taps Login. */
	static LoginActivity workerLogin(String email, String password) {
		gpsFix();
		LoginActivity login = open(LoginActivity.class, null);
		if (dialog() != null && dialog().isShowing())
			press(dialog(), DialogInterface.BUTTON_POSITIVE);
		type(login, R.id.etUserName, email);
		type(login, R.id.etPassword, password);
		click(login, R.id.chkPassword);
		click(login, R.id.btnLoginLogout);
		return login;
	}

	/** Opens the manager login, types the credentials with remember-me and taps Login. */
	static ManagersLogin managerLogin(String email, String password) {
		ManagersLogin login = open(ManagersLogin.class, null);
		type(login, R.id.etUserName, email);
		type(login, R.id.etPassword, password);
		click(login, R.id.chkPassword);
		click(login, R.id.btnLoginLogout);
		return login;
	}

	// A1
	@Test
	public void launchRoutesToHomeOrTheRightDashboard() throws Exception {
		assertEquals(HomeActivity.class.getName(), fromSplash().getComponent().getClassName());

		AppConstants.isAuthenticated = true;
		AppConstants.isManager = false;
		new LoginSession(app()).loggedIn();
		assertEquals(DashboardScreen.class.getName(), fromSplash().getComponent().getClassName());

		AppConstants.isManager = true;
		new LoginSession(app()).loggedIn();
		AppConstants.isManager = false;
		assertEquals(ManagersDashboard.class.getName(), fromSplash().getComponent().getClassName());
		assertTrue(AppConstants.isManager);
	}

	// A1: the first launch keeps the device language for the whole app (isLang and Language in CommonPrefs)
	@Test
	@Config(qualifiers = "es")
	public void firstLaunchKeepsTheDeviceLanguage() throws Exception {
		Intent home = fromSplash();
		assertEquals("es", prefs("CommonPrefs").getString("Language", null));
		HomeActivity screen = open(HomeActivity.class, home);
		assertEquals(R.drawable.logo_quando, shadowOf(((ImageView) screen.findViewById(R.id.img_logo_home)).getDrawable()).getCreatedFromResId());
		assertEquals("es", prefs("CommonPrefs").getString("Language", null));
	}

	// A2
	@Test
	public void homeOpensTheThreeScreensAndStoresTimeZones() {
		HomeActivity home = open(HomeActivity.class, null);
		assertEquals(BackendServer.db.optJSONArray("timezones").length(), new DatabaseHelper(home).GetTimeZoneList().size());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("ISSTORED", false));

		click(home, R.id.btnSignUp);
		assertEquals(SignupStep1Activity.class.getName(), next(home).getComponent().getClassName());
		assertFalse(home.isFinishing());
		click(home, R.id.btnWorker);
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
		click(home, R.id.btnManager);
		assertEquals(ManagersLogin.class.getName(), next(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	// A3
	@Test
	public void legalTermsAskedUntilAgreed() {
		LoginActivity login = open(LoginActivity.class, null);
		AlertDialog terms = dialog();
		assertTrue(terms.isShowing());
		press(terms, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(login.isFinishing());

		open(LoginActivity.class, null);
		terms = dialog();
		assertTrue(terms.isShowing());
		press(terms, DialogInterface.BUTTON_POSITIVE);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("appeula1", false));

		open(LoginActivity.class, null);
		assertSame(terms, dialog());
	}

	// A4
	@Test
	public void workerLogsIn() throws Exception {
		LoginActivity login = workerLogin("worker@pelvazo.test", "worker123");
		Intent dash = next(login);
		assertEquals(DashboardScreen.class.getName(), dash.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("2", AppConstants.userId);
		assertEquals("60000", SQLite.select().from(UserData.class).querySingle().getTime_interval());
		assertEquals(2, new DatabaseHelper(login).GetTaxdata().size());
		assertEquals("worker123", prefs("HB").getString("worker@pelvazo.test", null));
		assertTrue(prefs("PELVAZO").getBoolean("AUTH", false));
		assertFalse(prefs("PELVAZO").getBoolean("ISMANAGER", true));
		assertEquals(AppConstants.DEVICE_TOKEN, BackendServer.db.getJSONArray("pushtokens").getJSONObject(0).getString("regid"));
		assertEquals(AppConstants.DEVICE_TOKEN, BackendServer.db.getJSONArray("users").getJSONObject(1).getString("DeviceToken"));

		DashboardScreen screen = open(DashboardScreen.class, dash);
		assertTrue(texts(screen.getWindow().getDecorView()).contains("worker@pelvazo.test"));
	}

	// A4: refusals
	@Test
	public void workerLoginRefusesEmptyFieldsAndWrongPassword() {
		workerLogin("", "worker123");
		assertEquals("Please Enter valid Email id", ShadowToast.getTextOfLatestToast());
		workerLogin("worker@pelvazo.test", "");
		assertEquals("Please Enter valid Password", ShadowToast.getTextOfLatestToast());

		LoginActivity login = workerLogin("worker@pelvazo.test", "wrong");
		assertEquals(login.getString(R.string.User_Name_or_Password_Invalid), shadowOf(dialog()).getMessage());
		assertNull(next(login));
		assertFalse(prefs("PELVAZO").getBoolean("AUTH", false));
	}

	// A5
	@Test
	public void managerLogsIn() {
		ManagersLogin login = managerLogin("manager@pelvazo.test", "manager123");
		Intent dash = next(login);
		assertEquals(ManagersDashboard.class.getName(), dash.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, dash.getFlags());
		assertTrue(prefs("PELVAZO").getBoolean("AUTH", false));
		assertTrue(prefs("PELVAZO").getBoolean("ISMANAGER", false));
		assertEquals("manager123", prefs("AB").getString("manager@pelvazo.test", null));

		ManagersDashboard screen = open(ManagersDashboard.class, dash);
		assertEquals("manager@pelvazo.test", ((TextView) screen.findViewById(R.id.tv_EmailID)).getText().toString());
	}

	// A5: refusals
	@Test
	public void managerLoginRefusesBadEmailAndWrongPassword() {
		ManagersLogin login = managerLogin("manager.pelvazo.test", "manager123");
		assertEquals(login.getString(R.string.EnterValidEmail), ShadowToast.getTextOfLatestToast());
		assertNull(dialog());

		login = managerLogin("manager@pelvazo.test", "wrong");
		assertEquals("Invalid email or password", shadowOf(dialog()).getMessage());
		assertNull(next(login));
	}

	// A6
	@Test
	public void managerSignsUpAndCanLogIn() throws Exception {
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.btnSignUp);
		SignupStep1Activity step1 = open(SignupStep1Activity.class, next(home));
		type(step1, R.id.etFirstName, "Ann");
		type(step1, R.id.etLastName, "Lee");
		type(step1, R.id.etPhoneNumber, "+15550199");
		type(step1, R.id.etdispalyCompanyname, "Lee Plumbing");
		type(step1, R.id.etEmail, "ann@lee.test");
		click(step1, R.id.btnContinue);
		SignupStep2Activity step2 = open(SignupStep2Activity.class, next(step1));
		type(step2, R.id.etPassword, "ann123");
		type(step2, R.id.etPasswordConfirm, "ann123");
		type(step2, R.id.etNoOfWorker, "3");
		Spinner zones = (Spinner) step2.findViewById(R.id.spinner_TimeZone);
		assertEquals(BackendServer.db.getJSONArray("timezones").length() + 1, zones.getCount());
		zones.setSelection(2);
		idle();
		click(step2, R.id.btnCreateAccount);

		JSONArray groups = BackendServer.db.getJSONArray("groups");
		assertEquals("Lee Plumbing", groups.getJSONObject(groups.length() - 1).getString("GroupName"));
		assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs("PELVAZO").getBoolean("ISMANAGER", false));
		dialog().findViewById(R.id.btnOk).performClick();
		assertEquals(ManagersDashboard.class.getName(), next(step2).getComponent().getClassName());

		assertEquals(ManagersDashboard.class.getName(), next(managerLogin("ann@lee.test", "ann123")).getComponent().getClassName());
	}

	// A6: refusals before and from the stand-in
	@Test
	public void signUpRefusesMismatchNoTimeZoneAndTakenEmail() {
		open(HomeActivity.class, null);
		RegisterBean bean = new RegisterBean();
		bean.setFirstName("Mary");
		bean.setLastName("Grant");
		bean.setCompanyName("Grant Co");
		bean.setEmail("manager@pelvazo.test");
		SignupStep2Activity step2 = open(SignupStep2Activity.class, new Intent(app(), SignupStep2Activity.class).putExtra(AppConstants.RegisterBean, bean));
		type(step2, R.id.etPassword, "abc123");
		type(step2, R.id.etPasswordConfirm, "abc124");
		type(step2, R.id.etNoOfWorker, "2");
		click(step2, R.id.btnCreateAccount);
		assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.etPasswordConfirm, "abc123");
		click(step2, R.id.btnCreateAccount);
		assertEquals("Please select time zone", ShadowToast.getTextOfLatestToast());
		((Spinner) step2.findViewById(R.id.spinner_TimeZone)).setSelection(1);
		idle();
		click(step2, R.id.btnCreateAccount);
		assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs("PELVAZO").getBoolean("AUTH", false));
	}

	// A7
	@Test
	public void clockedInWorkerLogsOutToHome() throws Exception {
		DashboardScreen dash = open(DashboardScreen.class, next(workerLogin("worker@pelvazo.test", "worker123")));
		click(dash, R.id.ll_ClockInOut);
		assertTrue(prefs("PINGING").getBoolean("isPinging", false));

		click(dash, R.id.ll_Logout);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs("PINGING").getBoolean("isPinging", true));
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(HomeActivity.class.getName(), next(dash).getComponent().getClassName());
		assertTrue(dash.isFinishing());
		JSONArray pings = BackendServer.db.getJSONArray("pings");
		assertEquals("3", pings.getJSONObject(pings.length() - 1).getString("RecordStatus"));
		assertEquals("", BackendServer.db.getJSONArray("users").getJSONObject(1).getString("DeviceToken"));
		assertEquals(0, new DatabaseHelper(dash).GetTaxdata().size());
		assertNull(SQLite.select().from(UserData.class).querySingle());
		assertTrue(prefs("PELVAZO").getAll().isEmpty());
	}

	// A8
	@Test
	public void managerLogsOutToHome() {
		ManagersDashboard dash = open(ManagersDashboard.class, next(managerLogin("manager@pelvazo.test", "manager123")));
		click(dash, R.id.ll_logout);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(HomeActivity.class.getName(), next(dash).getComponent().getClassName());
		assertTrue(dash.isFinishing());
		assertFalse(prefs("PELVAZO").getBoolean("AUTH", false));
	}

	// A9: the choice is sent, saved and applied, and shown as chosen the next time
	@Test
	public void workerChangesLanguage() throws Exception {
		Intent dashIntent = next(workerLogin("worker@pelvazo.test", "worker123"));
		DashboardScreen dash = open(DashboardScreen.class, dashIntent);
		click(dash, R.id.ll_Language);
		ListView list = dialog().getListView();
		assertEquals(6, list.getCount());
		assertEquals(dash.getString(R.string.Russian), list.getItemAtPosition(2));
		shadowOf(list).performItemClick(2);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals("ru-RU", BackendServer.db.getJSONArray("users").getJSONObject(1).getString("Culture"));
		assertEquals("ru", prefs("CommonPrefs").getString("Language", null));
		assertEquals("ru", Locale.getDefault().getLanguage());

		dash = open(DashboardScreen.class, dashIntent);
		click(dash, R.id.ll_Language);
		assertEquals(2, dialog().getListView().getCheckedItemPosition());
	}

	// A10
	@Test
	public void settingsShowReleaseDateAndVersion() {
		DashboardScreen dash = open(DashboardScreen.class, next(workerLogin("worker@pelvazo.test", "worker123")));
		click(dash, R.id.ll_Settings);
		SettingsScreen settings = open(SettingsScreen.class, next(dash));
		String shown = texts(settings.getWindow().getDecorView());
		assertTrue(shown, shown.contains("31st Aug, 2018\n") && shown.contains("1.0\n"));
	}
}
