package com.pelvazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.pelvazo.utils.AppConstants;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.weekview.WeekView;
import com.pelvazo.weekview.WeekViewEvent;

/** Jobs D1–D5 (schedule, time off, shift change), E1–E2 (forms), F1–F2 (hours). */
public class ScheduleFormsHoursTest extends AppTest {

	@Before
	public void worker() {
		// as on a device: the pickers' header fields hold no focus that would undo a picked time
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		AppConstants.groupId = "100";
		AppConstants.userId = "2";
		AppConstants.isForeman = "true";
	}

	static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static Calendar day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plus);
		return c;
	}

	static void pickDate(Activity a, int id, Calendar c) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void pickTime(Activity a, int id, int h, int m) {
		a.findViewById(id).performClick();
		idle();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(h, m);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static Activity tile(int id, Class<? extends Activity> screen) {
		DashboardScreen d = open(DashboardScreen.class, new Intent());
		d.findViewById(id).performClick();
		Intent i = next(d);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		Activity a = open(screen, i);
		idle();
		return a;
	}

	static Activity option(WeekviewActivity w, int item, Class<? extends Activity> screen) {
		w.findViewById(R.id.ibOption).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, 0);
		Intent i = next(w);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		Activity a = open(screen, i);
		idle();
		return a;
	}

	static JSONObject row(String table, String id) throws Exception {
		JSONArray a = BackendServer.db.getJSONArray(table);
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("ID").equals(id))
				return a.getJSONObject(i);
		return null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void d1_scheduleTileShowsTheWeeksShifts() throws Exception {
		WeekviewActivity w = (WeekviewActivity) tile(R.id.ll_Schedule, WeekviewActivity.class);
		WeekView v = w.findViewById(R.id.weekView);
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		// the seeded shifts of today and the next three days; the earlier ones are off the 7-day view
		assertEquals(4, v.mEventRects.size());
		Pair<WeekViewEvent, RectF> late = v.mEventRects.get(2);
		assertEquals("Service calls", v.mEventRects.get(0).first.getName());
		assertEquals(Color.parseColor("#2196F3"), v.mEventRects.get(0).first.getColor());
		assertEquals("Late shift", late.first.getName());
		assertEquals(Color.parseColor("#FF9800"), late.first.getColor());

		// long-press the noon shift
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, late.second.centerX(), late.second.centerY(), 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("Late shift 12:00pm till  08:00pm", dialogText());
	}

	@Test
	public void d1_noShiftsSaysSoAndAShiftPushShowsItsDialog() throws Exception {
		AppConstants.userId = "4";
		String today = new SimpleDateFormat("yyyy-MM-dd").format(day(0).getTime());
		Intent push = new Intent().putExtra("SHIFTBEAN", JsonHelper.parseShiftNotificationResponse(
				"{\"ID\":\"48\",\"Title\":\"Night cover\",\"Color\":\"#4CAF50\",\"ShiftDate\":\"" + today + "T00:00:00\",\"FromTime\":\"12:30\",\"ToTime\":\"21:00\"}"));
		open(WeekviewActivity.class, push);
		assertTrue(dialogText(), dialogText().matches("Night cover \\w+ \\w+ \\d+ from 12:30pm till  09:00pm"));
		idle();
		assertEquals("No scheduled jobs.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void d2_timeOffRequestIsSent() throws Exception {
		WeekviewActivity w = open(WeekviewActivity.class, new Intent());
		idle();
		Activity o = option(w, 0, TimeOffRequestActivity.class);
		pickDate(o, R.id.btnStartDate, day(5));
		pickDate(o, R.id.btnEndDate, day(6));
		pickTime(o, R.id.btnStartTime, 9, 5);
		pickTime(o, R.id.btnEndTime, 17, 30);
		assertEquals("9:05 AM", text(o, R.id.btnStartTime));
		assertEquals("5:30 PM", text(o, R.id.btnEndTime));
		o.findViewById(R.id.btnSubmit).performClick();
		idle();
		assertEquals("Time-off request sent.", ShadowToast.getTextOfLatestToast());
		assertTrue(o.isFinishing());
		JSONArray a = BackendServer.db.getJSONArray("timeoff");
		JSONObject r = a.getJSONObject(a.length() - 1);
		assertEquals("2", r.getString("UserID"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day(5).getTime()), r.getString("StartDate").substring(0, 10));
		assertEquals("09:05", r.getString("FromTime"));
		assertEquals("17:30", r.getString("ToTime"));
		assertEquals("Pending", r.getString("ShiftStatus"));
	}

	@Test
	public void d2_endBeforeStartIsRefused() throws Exception {
		Activity o = open(TimeOffRequestActivity.class, new Intent());
		pickDate(o, R.id.btnStartDate, day(5));
		pickDate(o, R.id.btnEndDate, day(4));
		assertEquals("Please enter a valid date.", ShadowToast.getTextOfLatestToast());
		assertEquals("End date", text(o, R.id.btnEndDate));
		o.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please select end date", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BackendServer.db.getJSONArray("timeoff").length());
	}

	@Test
	public void d3_previousTimeOffRequestsWithStatus() throws Exception {
		WeekviewActivity w = open(WeekviewActivity.class, new Intent());
		idle();
		Activity p = option(w, 1, PreTimeOffActivity.class);
		assertEquals(1, ((ListView) p.findViewById(R.id.lvItem)).getCount());
		assertTrue(screen(p), screen(p).matches("(?s)Previous time-off requests\nTime off\n.*09:00 - .*17:00\nApproved\nFamily visit\n"));
	}

	@Test
	public void d4_shiftChangeRequestIsSent() throws Exception {
		Activity s = open(ShiftChangeRequestActivity.class, new Intent().putExtra("scheduledJobID", "44").putExtra("EventTitle", "Day shift"));
		assertEquals("Day shift", text(s, R.id.tvTitle));
		((EditText) s.findViewById(R.id.etReasonForRequest)).setText("  Dentist ");
		s.findViewById(R.id.btnSubmit).performClick();
		idle();
		assertEquals("Your shift change request has been sent", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(s.isFinishing());
		JSONArray a = BackendServer.db.getJSONArray("shiftrequests");
		JSONObject r = a.getJSONObject(a.length() - 1);
		assertEquals("44", r.getString("ShiftID"));
		assertEquals("Dentist", r.getString("Comment"));
	}

	@Test
	public void d5_previousShiftChangeRequests() throws Exception {
		Activity p = open(PreShiftChangeActivity.class, new Intent());
		idle();
		assertEquals(1, ((ListView) p.findViewById(R.id.lvItem)).getCount());
		assertTrue(screen(p), screen(p).matches("(?s)Previous shift requests\nLate shift\n.*12:00 - .*20:00\nPending\nDoctor appointment in the afternoon.\n"));
	}

	@Test
	public void e1_formsTileListsTheForms() throws Exception {
		Activity f = tile(R.id.ll_Forms, FormActivity.class);
		assertEquals("Forms\nJob satisfaction survey\nTell us how the job went.\nSite safety check\nFill in before starting work.\n", screen(f));
		((ListView) f.findViewById(R.id.list)).performItemClick(null, 1, 0);
		Intent i = next(f);
		assertEquals("64", i.getStringExtra("FormId"));
		assertEquals("Site safety check", i.getStringExtra("Title"));
	}

	@Test
	public void e1_noFormsSaysNoneFound() throws Exception {
		BackendServer.db.put("forms", new JSONArray());
		Activity f = open(FormActivity.class, new Intent());
		idle();
		assertEquals(View.GONE, f.findViewById(R.id.list).getVisibility());
		assertEquals(View.VISIBLE, f.findViewById(R.id.tvNofound).getVisibility());
	}

	@Test
	public void e2_eachQuestionIsAnsweredAndTheFeedbackSent() throws Exception {
		Activity q = open(FormQuestionsActivity.class, new Intent().putExtra("FormId", "63").putExtra("Title", "Job satisfaction survey"));
		idle();
		LinearLayout c = q.findViewById(R.id.llControls);
		View next = q.findViewById(R.id.btnNextSubmit);
		assertEquals("Customer name", text(q, R.id.tvQuestion));
		((EditText) c.getChildAt(0)).setText("Alice");
		next.performClick();
		assertEquals("Describe the work done", text(q, R.id.tvQuestion));
		((EditText) c.getChildAt(0)).setText("New filter");
		next.performClick();
		((RadioButton) ((RadioGroup) c.getChildAt(0)).getChildAt(1)).setChecked(true);
		next.performClick();
		assertEquals("Which tools did you use?", text(q, R.id.tvQuestion));
		((CheckBox) c.getChildAt(0)).setChecked(true);
		((CheckBox) c.getChildAt(2)).setChecked(true);
		next.performClick();
		assertEquals("Overall rating", text(q, R.id.tvQuestion));
		assertEquals("Submit", ((TextView) next).getText().toString());
		((Spinner) c.getChildAt(0)).setSelection(1);
		next.performClick();
		idle();
		assertEquals("Sent successfully.", dialogText());

		JSONArray a = BackendServer.db.getJSONArray("answers");
		assertEquals(5, a.length());
		String[] said = { "Alice", "New filter", "No", "Ladder", "Good" };
		for (int i = 0; i < 5; i++) {
			assertEquals("2", a.getJSONObject(i).getString("ResponsedBy"));
			assertEquals(String.valueOf(71 + i), a.getJSONObject(i).getString("FormQuestionID"));
			assertEquals(said[i], a.getJSONObject(i).getJSONArray("QuestionDetails").getJSONObject(0).getString("Response"));
		}
		JSONObject tools = a.getJSONObject(3).getJSONArray("QuestionDetails").getJSONObject(1);
		assertEquals("87", tools.getString("FormQuestionDetailID"));
		assertEquals("Multimeter", tools.getString("Response"));
	}

	@Test
	public void e2_emptyAnswersAreRefused() throws Exception {
		Activity q = open(FormQuestionsActivity.class, new Intent().putExtra("FormId", "63").putExtra("Title", "Job satisfaction survey"));
		idle();
		LinearLayout c = q.findViewById(R.id.llControls);
		View next = q.findViewById(R.id.btnNextSubmit);
		next.performClick();
		assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
		assertEquals("Customer name", text(q, R.id.tvQuestion));
		((EditText) c.getChildAt(0)).setText("Alice");
		next.performClick();
		((EditText) c.getChildAt(0)).setText("Done");
		next.performClick();
		next.performClick();
		assertEquals("Please select option", ShadowToast.getTextOfLatestToast());
		assertEquals("Was the customer present?", text(q, R.id.tvQuestion));
		assertFalse(BackendServer.db.has("answers"));
	}

	@Test
	public void f1_hoursReportShowsTheWeeksClockIns() throws Exception {
		AppConstants.userId = "4";
		row("sessions", "61").put("Adjust", 15); // Tom's shift today
		Activity h = tile(R.id.ll_HoursWorkedReport, HoursReportActivity.class);
		ListView l = h.findViewById(R.id.lvItem);
		assertEquals(4, l.getCount());
		l.performItemClick(null, 0, 0);
		Intent i = next(h);
		Activity r = open(HoursReportDisplayActivity.class, i);
		idle();
		assertEquals(i.getStringExtra("Title") + "\n" + new SimpleDateFormat("EEEE").format(day(0).getTime())
				+ "\nClocked in:06:00 AM\nClocked out:10:00 AM\nAmount: 4:00\n_______\nAdded/subtracted hours: 0:15\n_______\nTotal for day: 4:00\nTotal for week: 4:00\n",
				screen(r));
	}

	@Test
	public void f2_foremanEditsAWorkersHours() throws Exception {
		Activity s = tile(R.id.ll_SupervisorHours, SupervisorHours.class);
		Spinner workers = s.findViewById(R.id.spinnerWorker);
		assertEquals(3, workers.getCount());
		workers.setSelection(1); // Maria, clocked in at 07:30 today
		idle();
		assertEquals("07:30 AM", text(s, R.id.editClockedIn1));
		pickTime(s, R.id.editClockedIn1, 8, 0);
		pickTime(s, R.id.editClockedOut1, 7, 59);
		assertEquals("Please enter a valid time.", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(s, R.id.editClockedOut1));
		pickTime(s, R.id.editClockedOut1, 12, 1);
		pickTime(s, R.id.editClockedIn2, 12, 30);
		pickTime(s, R.id.editClockedOut2, 17, 15);
		s.findViewById(R.id.btnSubmit).performClick();
		idle();
		assertEquals("Saved successfully.", dialogText());

		String today = new SimpleDateFormat("yyyy-MM-dd").format(day(0).getTime());
		JSONObject open = row("sessions", "60");
		assertEquals(today + "T08:00:00", open.getString("In"));
		assertEquals(today + "T12:01:00", open.getString("Out"));

		Activity again = open(SupervisorHours.class, new Intent());
		idle();
		((Spinner) again.findViewById(R.id.spinnerWorker)).setSelection(1);
		idle();
		assertEquals("08:00 AM", text(again, R.id.editClockedIn1));
		assertEquals("12:01 PM", text(again, R.id.editClockedOut1));
		assertEquals("12:30 PM", text(again, R.id.editClockedIn2));
		assertEquals("05:15 PM", text(again, R.id.editClockedOut2));
	}

	@Test
	public void f2_onlyTodayAndOnlyAForeman() throws Exception {
		Activity s = open(SupervisorHours.class, new Intent());
		idle();
		String shown = text(s, R.id.btnSelectDate);
		pickDate(s, R.id.btnSelectDate, day(-1));
		assertEquals("Please select a valid date.", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, text(s, R.id.btnSelectDate));

		AppConstants.isForeman = "false";
		DashboardScreen d = open(DashboardScreen.class, new Intent());
		d.findViewById(R.id.ll_SupervisorHours).performClick();
		assertEquals("Only a foreman can add hours.", dialogText());
		assertNull(next(d));
	}
}
