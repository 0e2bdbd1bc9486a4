/*
 * Robolectric tests for the schedule week view, time-off and shift-change requests, the forms
 * questionnaire and the hours reports. Each test drives an activity through AppTest helpers, then
 * checks screen text, toasts, alerts and the records in BackendServer.db. The @Before method sets
 * the AppConstants group, user and foreman flag before every test, and several tests override
 * userId or isForeman for their own case. Dates are built relative to today with day() and
 * shown(), so the expectations follow the clock rather than fixed calendar days. The option helper
 * links the schedule screen's option menu to the screen each menu item opens.
 */
package com.pelvazo;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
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

/** Schedule, time off and shift change, forms, and hours. */
public class ScheduleFormsHoursTest extends AppTest {

	@Before
	public void worker() {
		AppConstants.groupId = "100";
		AppConstants.userId = "2";
		AppConstants.isForeman = "true";
	}

	static LocalDate day(int plus) {
		// Returns today shifted by plus days, so a negative value gives a past day; for example,
		// day(-1) is yesterday, which the supervisor test uses to reach the past-date refusal.
		return LocalDate.now().plusDays(plus);
	}

	/** A day as the app shows server dates. */
	static String shown(int plus) {
		// Formats the date with a two-digit day, a two-digit month and a four-digit year separated
		// by slashes, so the 5th day of the 3rd month shows as 05/03 followed by the year.
		return day(plus).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	/** The schedule's option menu item and the screen it opens. */
	static <T extends Activity> T option(WeekviewActivity w, int item, Class<T> screen) {
		// Clicks the option button, then clicks list position item in the latest dialog; the tests
		// pass 0 for the time-off request form and 1 for the list of previous requests.
		click(w, R.id.ibOption);
		dialog().getListView().performItemClick(null, item, 0);
		T a = opened(w, screen);
		// idle runs after the screen is obtained, so any work the new screen has queued runs
		// before the caller inspects it.
		idle();
		return a;
	}

	@Test
	public void scheduleTileShowsTheWeeksShifts() throws Exception {
		WeekviewActivity w = tile(R.id.ll_Schedule, WeekviewActivity.class);
		WeekView v = w.findViewById(R.id.weekView);
		// Drawing onto an off-screen canvas of the view's own width and height is what lets the
		// assertions below read mEventRects, the pairs of each drawn event and its rectangle.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		// the seeded shifts of today and the next three days; the earlier ones are off the 7-day view
		assertEquals(4, v.mEventRects.size());
		// Index 2 is the third drawn event. Its rectangle's centre is used later as the touch
		// point for the long press.
		Pair<WeekViewEvent, RectF> late = v.mEventRects.get(2);
		assertEquals("Service calls", v.mEventRects.get(0).first.getName());
		assertEquals(Color.parseColor("#2196F3"), v.mEventRects.get(0).first.getColor());
		assertEquals("Late shift", late.first.getName());
		assertEquals(Color.parseColor("#FF9800"), late.first.getColor());

		// long-press the noon shift
		long t = SystemClock.uptimeMillis();
		// Sends a single ACTION_DOWN at the event's centre with no ACTION_UP. Advancing the main
		// looper by one second lets the press turn into a long press, which raises the alert
		// checked next; note that the expected text has two spaces before the end time.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, late.second.centerX(), late.second.centerY(), 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("Late shift 12:00pm till  08:00pm", alert());
	}

	@Test
	public void noShiftsSaysSoAndAShiftPushShowsItsDialog() throws Exception {
		// With user 4, loading the schedule ends in the 'No scheduled jobs.' toast checked at the
		// end of this test.
		AppConstants.userId = "4";
		// Builds a shift push with JsonHelper and passes it as the SHIFTBEAN extra. ShiftDate is
		// today at midnight, and the 12:30 to 21:00 times are expected back as 12:30pm and
		// 09:00pm.
		Intent push = new Intent().putExtra("SHIFTBEAN", JsonHelper.parseShiftNotificationResponse(
				"{\"ID\":\"48\",\"Title\":\"Night cover\",\"Color\":\"#4CAF50\",\"ShiftDate\":\"" + day(0) + "T00:00:00\",\"FromTime\":\"12:30\",\"ToTime\":\"21:00\"}"));
		open(WeekviewActivity.class, push);
		// The regex leaves the three date words open, so the test does not depend on today's
		// weekday or month. The first argument prints the actual alert text if the match fails.
		assertTrue(alert(), alert().matches("Night cover \\w+ \\w+ \\d+ from 12:30pm till  09:00pm"));
		// The push alert is read before idle, but the empty-schedule toast only appears after the
		// queued load has run.
		idle();
		assertEquals("No scheduled jobs.", toast());
	}

	@Test
	public void timeOffRequestIsSent() throws Exception {
		WeekviewActivity w = open(WeekviewActivity.class, new Intent());
		// idle lets the schedule finish loading before the option menu is used.
		idle();
		Activity o = option(w, 0, TimeOffRequestActivity.class);
		pickDate(o, R.id.btnStartDate, day(5));
		pickDate(o, R.id.btnEndDate, day(6));
		// Times picked as 9:05 and 17:30 show on the buttons in 12-hour form and are sent as
		// 24-hour HH:mm strings, as the FromTime and ToTime checks below confirm.
		pickTime(o, R.id.btnStartTime, 9, 5);
		pickTime(o, R.id.btnEndTime, 17, 30);
		assertEquals("9:05 AM", text(o, R.id.btnStartTime));
		assertEquals("5:30 PM", text(o, R.id.btnEndTime));
		click(o, R.id.btnSubmit);
		assertEquals("Time-off request sent.", toast());
		assertTrue(o.isFinishing());
		// last reads the newest timeoff record. Only the first ten characters of StartDate are
		// compared, which matches LocalDate.toString's yyyy-MM-dd form; a new request is stored
		// with Pending status.
		JSONObject r = last("timeoff");
		assertEquals("2", r.getString("UserID"));
		assertEquals(day(5).toString(), r.getString("StartDate").substring(0, 10));
		assertEquals("09:05", r.getString("FromTime"));
		assertEquals("17:30", r.getString("ToTime"));
		assertEquals("Pending", r.getString("ShiftStatus"));
	}

	@Test
	public void endBeforeStartIsRefused() throws Exception {
		Activity o = open(TimeOffRequestActivity.class, new Intent());
		pickDate(o, R.id.btnStartDate, day(5));
		// An end date earlier than the start is refused as soon as it is picked, and the button
		// keeps its 'End date' label, so the submit below still finds no end date.
		pickDate(o, R.id.btnEndDate, day(4));
		assertEquals("Please enter a valid date.", toast());
		assertEquals("End date", text(o, R.id.btnEndDate));
		click(o, R.id.btnSubmit);
		assertEquals("Please select end date", toast());
		// The timeoff array still holds a single record, so neither refusal posted a request.
		assertEquals(1, BackendServer.db.getJSONArray("timeoff").length());
	}

	@Test
	public void previousTimeOffRequestsWithStatus() throws Exception {
		WeekviewActivity w = open(WeekviewActivity.class, new Intent());
		idle();
		Activity p = option(w, 1, PreTimeOffActivity.class);
		assertEquals(1, ((ListView) p.findViewById(R.id.lvItem)).getCount());
		// The expected screen text lists the title, request type, date range, status and reason,
		// each followed by a newline; the dates are ten and eleven days ahead.
		assertEquals("Previous time-off requests\nTime off\n" + shown(10) + " 09:00 - " + shown(11) + " 17:00\nApproved\nFamily visit\n", screen(p));
	}

	@Test
	public void shiftChangeRequestIsSent() throws Exception {
		// The shift id and title arrive as extras; id 44 must reappear as ShiftID in the stored
		// request.
		Activity s = open(ShiftChangeRequestActivity.class, new Intent().putExtra("scheduledJobID", "44").putExtra("EventTitle", "Day shift"));
		assertEquals("Day shift", text(s, R.id.tvTitle));
		((EditText) s.findViewById(R.id.etReasonForRequest)).setText("  Dentist ");
		// The reason was typed with spaces before and after it; the Comment check shows they are
		// trimmed before sending.
		click(s, R.id.btnSubmit);
		assertEquals("Your shift change request has been sent", alert());
		// Confirming the alert is what finishes the request screen.
		ok();
		assertTrue(s.isFinishing());
		JSONObject r = last("shiftrequests");
		assertEquals("44", r.getString("ShiftID"));
		assertEquals("Dentist", r.getString("Comment"));
	}

	@Test
	public void previousShiftChangeRequests() throws Exception {
		Activity p = open(PreShiftChangeActivity.class, new Intent());
		idle();
		assertEquals(1, ((ListView) p.findViewById(R.id.lvItem)).getCount());
		// The shift starts and ends two days ahead, so shown(2) appears on both sides of the
		// range.
		assertEquals("Previous shift requests\nLate shift\n" + shown(2) + " 12:00 - " + shown(2) + " 20:00\nPending\nDoctor appointment in the afternoon.\n", screen(p));
	}

	@Test
	public void formsTileListsTheForms() throws Exception {
		Activity f = tile(R.id.ll_Forms, FormActivity.class);
		assertEquals("Forms\nJob satisfaction survey\nTell us how the job went.\nSite safety check\nFill in before starting work.\n", screen(f));
		((ListView) f.findViewById(R.id.list)).performItemClick(null, 1, 0);
		// Clicking position 1, the second form, passes its FormId 64 and its Title to the next
		// screen.
		Intent i = next(f);
		assertEquals("64", i.getStringExtra("FormId"));
		assertEquals("Site safety check", i.getStringExtra("Title"));
	}

	@Test
	public void noFormsSaysNoneFound() throws Exception {
		// Emptying the forms array makes the load find no forms, so the list is hidden and the
		// no-found text is shown.
		BackendServer.db.put("forms", new JSONArray());
		Activity f = open(FormActivity.class, new Intent());
		idle();
		assertEquals(View.GONE, f.findViewById(R.id.list).getVisibility());
		assertEquals(View.VISIBLE, f.findViewById(R.id.tvNofound).getVisibility());
	}

	@Test
	public void eachQuestionIsAnsweredAndTheFeedbackSent() throws Exception {
		// Form 63 asks its questions one at a time in this order: two text fields, a radio group,
		// check boxes and a spinner. llControls holds only the input views of the current
		// question.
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
		// Chooses the group's second radio button, which is stored as the response "No".
		next.performClick();
		assertEquals("Which tools did you use?", text(q, R.id.tvQuestion));
		next.performClick(); // nothing ticked yet: refused, and no empty answer kept
		assertEquals("Which tools did you use?", text(q, R.id.tvQuestion));
		((CheckBox) c.getChildAt(0)).setChecked(true);
		((CheckBox) c.getChildAt(2)).setChecked(true);
		// Ticking children 0 and 2 gives this question two details. The first is checked in the
		// loop below and the second after it.
		next.performClick();
		assertEquals("Overall rating", text(q, R.id.tvQuestion));
		// On the last question the button label changes to Submit, and that click sends the
		// answers.
		assertEquals("Submit", ((TextView) next).getText().toString());
		((Spinner) c.getChildAt(0)).setSelection(1);
		next.performClick();
		idle();
		assertEquals("Sent successfully.", alert());

		JSONArray a = BackendServer.db.getJSONArray("answers");
		// There is one answer record per question, in question order, and question ids run from
		// 71. Answer i therefore has id 71 + i; for example, the tools answer at index 3 has id
		// 74.
		assertEquals(5, a.length());
		String[] said = { "Alice", "New filter", "No", "Ladder", "Good" };
		for (int i = 0; i < 5; i++) {
			assertEquals("2", a.getJSONObject(i).getString("ResponsedBy"));
			assertEquals(String.valueOf(71 + i), a.getJSONObject(i).getString("FormQuestionID"));
			assertEquals(said[i], a.getJSONObject(i).getJSONArray("QuestionDetails").getJSONObject(0).getString("Response"));
		}
		// The second detail of the tools answer comes from the second ticked box.
		JSONObject tools = a.getJSONObject(3).getJSONArray("QuestionDetails").getJSONObject(1);
		assertEquals("87", tools.getString("FormQuestionDetailID"));
		assertEquals("Multimeter", tools.getString("Response"));
	}

	@Test
	public void emptyAnswersAreRefused() throws Exception {
		Activity q = open(FormQuestionsActivity.class, new Intent().putExtra("FormId", "63").putExtra("Title", "Job satisfaction survey"));
		idle();
		LinearLayout c = q.findViewById(R.id.llControls);
		View next = q.findViewById(R.id.btnNextSubmit);
		// Pressing next with an empty text field is refused with a toast, and the question does
		// not advance.
		next.performClick();
		assertEquals("Please enter text", toast());
		assertEquals("Customer name", text(q, R.id.tvQuestion));
		((EditText) c.getChildAt(0)).setText("Alice");
		next.performClick();
		((EditText) c.getChildAt(0)).setText("Done");
		next.performClick();
		// The third question is the radio group; pressing next with no option chosen is refused.
		next.performClick();
		assertEquals("Please select option", toast());
		assertEquals("Was the customer present?", text(q, R.id.tvQuestion));
		// No answers array was created, so nothing from the partial form was sent.
		assertFalse(BackendServer.db.has("answers"));
	}

	@Test
	public void hoursReportShowsTheWeeksClockIns() throws Exception {
		// Gets today's full weekday name in the default locale, which is the day label the report
		// display shows.
		String today = new SimpleDateFormat("EEEE").format(new Date());
		AppConstants.userId = "4";
		// Sets Adjust to 15 on session 61. The report shows it as 0:15 added/subtracted hours,
		// while the day total stays 4:00, the span from 06:00 to 10:00.
		on("sessions", "ID", "61").put("Adjust", 15); // Tom's shift today
		Activity h = tile(R.id.ll_HoursWorkedReport, HoursReportActivity.class);
		ListView l = h.findViewById(R.id.lvItem);
		// The report list has four rows. Row 0's intent is taken from next and opened directly to
		// build the display screen.
		assertEquals(4, l.getCount());
		l.performItemClick(null, 0, 0);
		Intent i = next(h);
		Activity r = open(HoursReportDisplayActivity.class, i);
		idle();
		assertEquals(i.getStringExtra("Title") + "\n" + today + "\nClocked in:06:00 AM\nClocked out:10:00 AM\nAmount: 4:00\n_______\nAdded/subtracted hours: 0:15\n_______\nTotal for day: 4:00\nTotal for week: 4:00\n",
				screen(r));
	}

	@Test
	public void foremanEditsAWorkersHours() throws Exception {
		// Today's ISO date is the prefix of the In and Out timestamps stored for the session.
		String today = day(0).toString();
		Activity s = tile(R.id.ll_SupervisorHours, SupervisorHours.class);
		Spinner workers = s.findViewById(R.id.spinnerWorker);
		// The worker spinner has three entries. Position 1 is the worker whose session 60 is
		// edited below.
		assertEquals(3, workers.getCount());
		workers.setSelection(1); // Maria, clocked in at 07:30 today
		idle();
		assertEquals("07:30 AM", text(s, R.id.editClockedIn1));
		pickTime(s, R.id.editClockedIn1, 8, 0);
		// A clock-out of 7:59, earlier than the 8:00 clock-in, is refused and the field is left
		// empty.
		pickTime(s, R.id.editClockedOut1, 7, 59);
		assertEquals("Please enter a valid time.", toast());
		assertEquals("", text(s, R.id.editClockedOut1));
		pickTime(s, R.id.editClockedOut1, 12, 1);
		pickTime(s, R.id.editClockedIn2, 12, 30);
		pickTime(s, R.id.editClockedOut2, 17, 15);
		click(s, R.id.btnSubmit);
		assertEquals("Saved successfully.", alert());

		// Session 60 holds the first in/out pair. All four times are then checked by reopening the
		// screen and selecting the same worker again.
		JSONObject maria = on("sessions", "ID", "60");
		assertEquals(today + "T08:00:00", maria.getString("In"));
		assertEquals(today + "T12:01:00", maria.getString("Out"));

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
	public void onlyTodayAndOnlyAForeman() throws Exception {
		Activity s = open(SupervisorHours.class, new Intent());
		idle();
		String shown = text(s, R.id.btnSelectDate);
		// Picking yesterday is refused, and the date button keeps the text it showed before.
		pickDate(s, R.id.btnSelectDate, day(-1));
		assertEquals("Please select a valid date.", toast());
		assertEquals(shown, text(s, R.id.btnSelectDate));

		// With isForeman set to "false", the dashboard's supervisor hours tile shows an alert
		// instead of starting a screen, so next returns null.
		AppConstants.isForeman = "false";
		DashboardScreen d = open(DashboardScreen.class, new Intent());
		click(d, R.id.ll_SupervisorHours);
		assertEquals("Only a foreman can add hours.", alert());
		assertNull(next(d));
	}
}
