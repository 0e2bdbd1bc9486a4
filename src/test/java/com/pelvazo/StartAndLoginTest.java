/*
 * Tests for the launch path and for account handling: splash routing by saved session, first-run
 * language, the Home screen's buttons, the legal terms dialog, worker and manager login and their
 * refusals, manager sign-up, both logouts, language change and the settings screen. Each test
 * drives activities with AppTest helpers. It then checks the intents started, toasts, alerts,
 * shared preferences such as PELVAZO, CommonPrefs, HB and AB, the local database and the records
 * in BackendServer.db. fromSplash and managerLogin are the two steps the tests share.
 */
package com.pelvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelvazo.bean.RegisterBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.model.UserData;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.webhelper.LoginSession;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Locale;

import backend.BackendServer;

/** Launch routing, Home, legal terms, worker/manager login, sign-up, logouts, language, settings. */
public class StartAndLoginTest extends AppTest {

	/** The screen the splash opens after its delay. */
	static Intent fromSplash() throws Exception {
		// Opens the splash with no intent, then polls up to 40 times at 100 ms, about four
		// seconds, until the splash has started its next screen.
		Activity splash = open(SplashscreenActivity.class, null);
		Intent next = null;
		for (int i = 0; i < 40 && (next = next(splash)) == null; i++) {
			Thread.sleep(100);
			idle();
		}
		// The splash must finish itself once it has started the next screen; the started intent is
		// returned so callers can check where it leads.
		assertTrue(splash.isFinishing());
		return next;
	}

	static ManagersLogin managerLogin(String email, String password) {
		// Opens ManagersLogin and passes it to logIn with the given credentials; the returned
		// activity is used to check toasts, dialogs and the next intent.
		return logIn(open(ManagersLogin.class, null), email, password);
	}

	@Test
	public void launchRoutesToHomeOrTheRightDashboard() throws Exception {
		// With no saved session, the splash goes to Home.
		assertEquals(HomeActivity.class.getName(), fromSplash().getComponent().getClassName());

		AppConstants.isAuthenticated = true;
		AppConstants.isManager = false;
		// loggedIn saves the session the splash reads; with isManager false, the splash routes to
		// the worker dashboard.
		new LoginSession(app()).loggedIn();
		assertEquals(DashboardScreen.class.getName(), fromSplash().getComponent().getClassName());

		AppConstants.isManager = true;
		new LoginSession(app()).loggedIn();
		// isManager is cleared after the session is saved, so the later assertion shows the splash
		// restores the manager flag from the saved session.
		AppConstants.isManager = false;
		assertEquals(ManagersDashboard.class.getName(), fromSplash().getComponent().getClassName());
		assertTrue(AppConstants.isManager);
	}

	// The first launch keeps the device language for the whole app (isLang and Language in CommonPrefs)
	@Test
	@Config(qualifiers = "es")
	public void firstLaunchKeepsTheDeviceLanguage() throws Exception {
		// The test runs with the es qualifier. The splash stores that language in CommonPrefs, and
		// opening Home leaves it unchanged.
		Intent home = fromSplash();
		assertEquals("es", prefs("CommonPrefs").getString("Language", null));
		ImageView logo = open(HomeActivity.class, home).findViewById(R.id.img_logo_home);
		// Identifies the logo drawable by the resource id it was created from.
		assertEquals(R.drawable.logo_quando, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals("es", prefs("CommonPrefs").getString("Language", null));
	}

	@Test
	public void homeOpensTheThreeScreensAndStoresTimeZones() {
		HomeActivity home = open(HomeActivity.class, null);
		// Opening Home stores one local time zone entry per timezones record from the backend and
		// sets ISSTORED in the default preferences.
		assertEquals(BackendServer.db.optJSONArray("timezones").length(), new DatabaseHelper(home).GetTimeZoneList().size());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("ISSTORED", false));

		click(home, R.id.btnSignUp);
		assertEquals(SignupStep1Activity.class.getName(), next(home).getComponent().getClassName());
		// The sign-up button leaves Home open, while the worker and manager buttons both lead to
		// login screens, after which Home is finishing.
		assertFalse(home.isFinishing());
		click(home, R.id.btnWorker);
		assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
		click(home, R.id.btnManager);
		assertEquals(ManagersLogin.class.getName(), next(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void legalTermsAskedUntilAgreed() {
		LoginActivity login = open(LoginActivity.class, null);
		AlertDialog terms = dialog();
		assertTrue(terms.isShowing());
		// Declining the terms closes the login screen.
		terms.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(login.isFinishing());

		open(LoginActivity.class, null);
		terms = dialog();
		assertTrue(terms.isShowing());
		// Agreeing stores appeula1 as true.
		ok();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("appeula1", false));

		open(LoginActivity.class, null);
		// assertSame shows that no new terms dialog appears after agreement; the latest dialog is
		// still the one that was accepted.
		assertSame(terms, dialog());
	}

	@Test
	public void workerLogsIn() throws Exception {
		LoginActivity login = workerLogin("worker@pelvazo.test", "worker123");
		Intent dash = next(login);
		assertEquals(DashboardScreen.class.getName(), dash.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("2", AppConstants.userId);
		// A successful worker login saves a UserData row through DBFlow with the time interval
		// from the server, and two tax records in the local database.
		assertEquals("60000", SQLite.select().from(UserData.class).querySingle().getTime_interval());
		assertEquals(2, new DatabaseHelper(login).GetTaxdata().size());
		// The worker's password is kept in prefs HB under the email, and PELVAZO records AUTH true
		// and ISMANAGER false.
		assertEquals("worker123", prefs("HB").getString("worker@pelvazo.test", null));
		assertTrue(prefs("PELVAZO").getBoolean("AUTH", false));
		assertFalse(prefs("PELVAZO").getBoolean("ISMANAGER", true));
		// The device token is sent both as a push token registration and on the user record at
		// index 1.
		assertEquals(AppConstants.DEVICE_TOKEN, BackendServer.db.getJSONArray("pushtokens").getJSONObject(0).getString("regid"));
		assertEquals(AppConstants.DEVICE_TOKEN, BackendServer.db.getJSONArray("users").getJSONObject(1).getString("DeviceToken"));

		assertTrue(screen(open(DashboardScreen.class, dash)).contains("worker@pelvazo.test"));
	}

	// Refusals
	@Test
	public void workerLoginRefusesEmptyFieldsAndWrongPassword() {
		// An empty email or an empty password is refused with a toast.
		workerLogin("", "worker123");
		assertEquals("Please Enter valid Email id", toast());
		workerLogin("worker@pelvazo.test", "");
		assertEquals("Please Enter valid Password", toast());

		LoginActivity login = workerLogin("worker@pelvazo.test", "wrong");
		// A wrong password shows the string-resource alert, starts nothing and leaves AUTH false.
		assertEquals(login.getString(R.string.User_Name_or_Password_Invalid), alert());
		assertNull(next(login));
		assertFalse(prefs("PELVAZO").getBoolean("AUTH", false));
	}

	@Test
	public void managerLogsIn() {
		ManagersLogin login = managerLogin("manager@pelvazo.test", "manager123");
		Intent dash = next(login);
		assertEquals(ManagersDashboard.class.getName(), dash.getComponent().getClassName());
		// The dashboard intent's flags are exactly NEW_TASK | CLEAR_TASK, so the login screens are
		// not left behind it.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, dash.getFlags());
		assertTrue(prefs("PELVAZO").getBoolean("AUTH", false));
		assertTrue(prefs("PELVAZO").getBoolean("ISMANAGER", false));
		// Manager passwords are kept in prefs AB, while worker passwords go to HB.
		assertEquals("manager123", prefs("AB").getString("manager@pelvazo.test", null));

		assertEquals("manager@pelvazo.test", text(open(ManagersDashboard.class, dash), R.id.tv_EmailID));
	}

	// Refusals
	@Test
	public void managerLoginRefusesBadEmailAndWrongPassword() {
		// An email without an @ is refused locally with a toast, and no dialog appears.
		ManagersLogin login = managerLogin("manager.pelvazo.test", "manager123");
		assertEquals(login.getString(R.string.EnterValidEmail), toast());
		assertNull(dialog());

		login = managerLogin("manager@pelvazo.test", "wrong");
		assertEquals("Invalid email or password", alert());
		assertNull(next(login));
	}

	@Test
	public void managerSignsUpAndCanLogIn() throws Exception {
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.btnSignUp);
		SignupStep1Activity step1 = opened(home, SignupStep1Activity.class);
		type(step1, R.id.etFirstName, "Ann");
		type(step1, R.id.etLastName, "Lee");
		type(step1, R.id.etPhoneNumber, "+15550199");
		type(step1, R.id.etdispalyCompanyname, "Lee Plumbing");
		type(step1, R.id.etEmail, "ann@lee.test");
		click(step1, R.id.btnContinue);
		SignupStep2Activity step2 = opened(step1, SignupStep2Activity.class);
		type(step2, R.id.etPassword, "ann123");
		type(step2, R.id.etPasswordConfirm, "ann123");
		type(step2, R.id.etNoOfWorker, "3");
		Spinner zones = (Spinner) step2.findViewById(R.id.spinner_TimeZone);
		// The spinner has one more entry than there are time zones. Position 0 counts as no
		// choice, which the 'Please select time zone' refusal in the next test relies on.
		assertEquals(BackendServer.db.getJSONArray("timezones").length() + 1, zones.getCount());
		zones.setSelection(2);
		idle();
		click(step2, R.id.btnCreateAccount);

		// Sign-up creates a group named after the company typed in step 1 and marks the user as a
		// manager.
		assertEquals("Lee Plumbing", last("groups").getString("GroupName"));
		assertEquals("Registration successful", toast());
		assertTrue(prefs("PELVAZO").getBoolean("ISMANAGER", false));
		// The OK button of the success dialog leads to the manager dashboard.
		dialog().findViewById(R.id.btnOk).performClick();
		assertEquals(ManagersDashboard.class.getName(), next(step2).getComponent().getClassName());

		// The new account can log in straight away with the same password.
		assertEquals(ManagersDashboard.class.getName(), next(managerLogin("ann@lee.test", "ann123")).getComponent().getClassName());
	}

	// Refusals before and from the stand-in
	@Test
	public void signUpRefusesMismatchNoTimeZoneAndTakenEmail() {
		open(HomeActivity.class, null);
		RegisterBean bean = new RegisterBean();
		bean.setFirstName("Mary");
		bean.setLastName("Grant");
		bean.setCompanyName("Grant Co");
		bean.setEmail("manager@pelvazo.test");
		// Step 2 is opened directly with a RegisterBean extra, skipping step 1. The bean's email
		// already belongs to the existing manager account.
		SignupStep2Activity step2 = open(SignupStep2Activity.class, new Intent(app(), SignupStep2Activity.class).putExtra(AppConstants.RegisterBean, bean));
		type(step2, R.id.etPassword, "abc123");
		// Each refusal is checked in turn: mismatched passwords first, then no time zone, then the
		// taken email.
		type(step2, R.id.etPasswordConfirm, "abc124");
		type(step2, R.id.etNoOfWorker, "2");
		click(step2, R.id.btnCreateAccount);
		assertEquals("Password does not match", toast());
		type(step2, R.id.etPasswordConfirm, "abc123");
		click(step2, R.id.btnCreateAccount);
		assertEquals("Please select time zone", toast());
		((Spinner) step2.findViewById(R.id.spinner_TimeZone)).setSelection(1);
		// Position 1 is the first real time zone, so the local checks pass and only the server's
		// answer remains.
		idle();
		click(step2, R.id.btnCreateAccount);
		// The taken email is refused only after the local checks pass, and no session is saved.
		assertEquals("This email is already registered", toast());
		assertFalse(prefs("PELVAZO").getBoolean("AUTH", false));
	}

	@Test
	public void clockedInWorkerLogsOutToHome() throws Exception {
		DashboardScreen dash = open(DashboardScreen.class, next(workerLogin("worker@pelvazo.test", "worker123")));
		// Clocking in sets isPinging in the PINGING prefs.
		click(dash, R.id.ll_ClockInOut);
		assertTrue(prefs("PINGING").getBoolean("isPinging", false));

		click(dash, R.id.ll_Logout);
		// Logout asks twice. The first OK has already stopped pinging, and the second confirms the
		// logout.
		ok();
		assertFalse(prefs("PINGING").getBoolean("isPinging", true));
		ok();

		assertEquals(HomeActivity.class.getName(), next(dash).getComponent().getClassName());
		assertTrue(dash.isFinishing());
		// Logout posts a last ping whose RecordStatus is checked, and it blanks the DeviceToken on
		// the user record.
		assertEquals("3", last("pings").getString("RecordStatus"));
		assertEquals("", BackendServer.db.getJSONArray("users").getJSONObject(1).getString("DeviceToken"));
		// Logout also clears the local tax table, the UserData row and every PELVAZO preference.
		assertEquals(0, new DatabaseHelper(dash).GetTaxdata().size());
		assertNull(SQLite.select().from(UserData.class).querySingle());
		assertTrue(prefs("PELVAZO").getAll().isEmpty());
	}

	@Test
	public void managerLogsOutToHome() {
		ManagersDashboard dash = open(ManagersDashboard.class, next(managerLogin("manager@pelvazo.test", "manager123")));
		click(dash, R.id.ll_logout);
		ok();
		assertEquals(HomeActivity.class.getName(), next(dash).getComponent().getClassName());
		assertTrue(dash.isFinishing());
		// After a manager logout, AUTH reads false and Home is started.
		assertFalse(prefs("PELVAZO").getBoolean("AUTH", false));
	}

	// The choice is sent, saved and applied, and shown as chosen the next time
	@Test
	public void workerChangesLanguage() throws Exception {
		Intent dashIntent = next(workerLogin("worker@pelvazo.test", "worker123"));
		DashboardScreen dash = open(DashboardScreen.class, dashIntent);
		// Saves the current Culture so the test can show that a cancelled choice does not change
		// it.
		String culture = BackendServer.db.getJSONArray("users").getJSONObject(1).getString("Culture");
		// a choice cancelled is not the one OK keeps next time
		click(dash, R.id.ll_Language);
		// Position 2 is picked and then cancelled. Reopening the dialog and confirming twice
		// leaves Culture unchanged, so the cancelled pick was not kept.
		shadowOf(dialog().getListView()).performItemClick(2);
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		click(dash, R.id.ll_Language);
		ok();
		ok();
		assertEquals(culture, BackendServer.db.getJSONArray("users").getJSONObject(1).getString("Culture"));

		click(dash, R.id.ll_Language);
		ListView list = dialog().getListView();
		// The dialog lists six languages, with Russian at position 2.
		assertEquals(6, list.getCount());
		assertEquals(dash.getString(R.string.Russian), list.getItemAtPosition(2));
		shadowOf(list).performItemClick(2);
		ok();
		ok();

		// Confirming Russian sends ru-RU to the server, stores ru in CommonPrefs and switches the
		// default Locale.
		assertEquals("ru-RU", BackendServer.db.getJSONArray("users").getJSONObject(1).getString("Culture"));
		assertEquals("ru", prefs("CommonPrefs").getString("Language", null));
		assertEquals("ru", Locale.getDefault().getLanguage());

		dash = open(DashboardScreen.class, dashIntent);
		click(dash, R.id.ll_Language);
		// A fresh dashboard opens the dialog with position 2 already checked.
		assertEquals(2, dialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void settingsShowReleaseDateAndVersion() {
		String shown = screen(tile(R.id.ll_Settings, SettingsScreen.class));
		// The settings screen shows the release date text and version 1.0, each followed by a
		// newline.
		assertTrue(shown, shown.contains("31st Aug, 2018\n") && shown.contains("1.0\n"));
	}
}
