/*
 * Tests of the worker's job list and the screens it leads to: details, map, attached PDF, status
 * changes, photos, notes, mail and the day calendar. Each runs online or, after network(false),
 * offline against the local DatabaseHelper tables. Each test starts from jobs(), checks rows,
 * toasts, alerts and intents, and compares the backend's jobworkers, notes and jobimages records
 * with what the app stored locally. Rows are chosen by list position, with 0 being job 14 and 3
 * being job 11. setStatus, camera, notes, noteCreate and send chain these steps for the tests that
 * follow them.
 */
package com.pelvazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelvazo.bean.ImageBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.weekview.WeekView;
import com.pelvazo.weekview.WeekViewEvent;

import backend.BackendServer;

/** The worker's job list and what hangs off it, opened from the dashboard's Jobs tile. */
public class WorkerJobsTest extends AppTest {

	/**
	 * Before each test, sets group 100 and worker 2, the worker name the notes list expects, and
	 * the online status id.
	 */
	@Before
	public void worker() {
		AppConstants.groupId = "100";
		AppConstants.userId = "2";
		AppConstants.WorkerName = "Walter Reed";
		AppConstants.UserOnlineStatusId = "0";
	}

	/** Dashboard → Jobs tile → the job list, loaded. Positions: 0 job 14, 1 job 13, 2 job 12, 3 job 11. */
	static JobsActivity jobs() {
		return tile(R.id.ll_Jobs, JobsActivity.class);
	}

	static View row(JobsActivity j, int position) {
		return row((ListView) j.findViewById(R.id.list), position);
	}

	/**
	 * Reads a TextView inside a given view, such as a list row, rather than inside an activity.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static JSONObject jobWorker(String id) throws Exception {
		// The jobworkers array is indexed from id 21, so "21" is element 0 and "22" is element 1;
		// an id below 21 would give a negative index.
		return BackendServer.db.getJSONArray("jobworkers").getJSONObject(Integer.parseInt(id) - 21);
	}

	@Test
	public void jobListFromServerKeptForOffline() throws Exception {
		JobsActivity j = jobs();
		ListView list = j.findViewById(R.id.list);
		assertEquals(4, list.getCount());
		View r = row(j, 3);
		assertEquals("Boiler service", text(r, R.id.tvJobTitle));
		assertEquals("12 Main St, Springfield", text(r, R.id.tvJobAddress));
		// Only the time part is checked, since the job's date is relative to today.
		assertTrue(text(r, R.id.tvJobDateTime).endsWith(" at 09:30 AM"));
		assertEquals("Assigned", text(r, R.id.tvJobStatus));
		// Assigned is shown in black, while row 0's status is shown in grey 92,92,92.
		assertEquals(Color.rgb(0, 0, 0), ((TextView) r.findViewById(R.id.tvJobStatus)).getCurrentTextColor());
		assertEquals(Color.rgb(92, 92, 92), ((TextView) row(j, 0).findViewById(R.id.tvJobStatus)).getCurrentTextColor());
		// All four jobs are also written to the local job table.
		assertEquals(4, new DatabaseHelper(j).getAllData().size());

		// the refresh button and pull-to-refresh fetch again
		jobWorker("21").put("JobStatus", "2");
		// Setting status "2" on the server and refreshing shows the row as Started in blue.
		click(j, R.id.ivRefreshJobdetail);
		assertEquals("Started", text(row(j, 3), R.id.tvJobStatus));
		assertEquals(Color.rgb(0, 0, 255), ((TextView) row(j, 3).findViewById(R.id.tvJobStatus)).getCurrentTextColor());
		// Assigning job worker 22 to user 4 removes that job from this worker's list on the next
		// refresh.
		jobWorker("22").put("UserID", "4");
		// The row selected before onRefresh is lost, so the notes button asks for a job again.
		row(j, 3).performClick();
		j.onRefresh();
		idle();
		assertEquals(3, list.getCount());
		click(j, R.id.ll_notes); // the row picked before the refresh is gone
		assertEquals("Please select a job first.", toast());

		// offline: the jobs kept in JOBTABLE, whatever the server holds now
		network(false);
		// Emptying the server's jobworkers does not matter offline: the list comes from the local
		// table, which holds three jobs with Boiler service now at position 2.
		BackendServer.db.put("jobworkers", new JSONArray());
		JobsActivity cached = jobs();
		click(cached, R.id.ivRefreshJobdetail);
		assertEquals(3, ((ListView) cached.findViewById(R.id.list)).getCount());
		assertEquals("Boiler service", text(row(cached, 2), R.id.tvJobTitle));
	}

	@Test
	public void noJobsOfflineWithEmptyCache() {
		// Offline with nothing stored locally, the list shows an alert, and OK finishes the list
		// screen.
		network(false);
		JobsActivity j = jobs();
		click(j, R.id.ivRefreshJobdetail);
		assertEquals("There are no jobs for you now.", alert());
		ok();
		assertTrue(j.isFinishing());
	}

	@Test
	public void jobDetailsDialAndCopy() {
		JobsActivity j = jobs();
		// A long press on a row opens the details screen; each expected field is matched with a
		// trailing newline.
		longPress(j.findViewById(R.id.list), 3);
		JobDetailActivity d = opened(j, JobDetailActivity.class);
		String shown = screen(d);
		for (String s : new String[]{"Boiler service", "12 Main St, Springfield", "Annual boiler check and filter change.", "2", "Assigned", "+15550111"})
			assertTrue(s, shown.contains(s + "\n"));
		// The call icon starts ACTION_DIAL with a tel: URI of the job's phone number.
		click(d, R.id.img_call);
		Intent dial = next(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+15550111", dial.getDataString());
		// A long press on the pickup address copies it to the clipboard and shows a toast.
		d.findViewById(R.id.pickup_tv).performLongClick();
		assertEquals("Text Copied", toast());
		assertEquals("12 Main St, Springfield", ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void jobMapMarkerAndNavigation() throws Exception {
		JobsActivity j = jobs();
		row(j, 3).findViewById(R.id.img_map).performClick();
		JobMapView m = opened(j, JobMapView.class);
		Map<String, List<Object>> got = new HashMap<>();
		// The assertions read the first argument stored under addMarker and animateCamera in got
		// after onMapReady.
		m.onMapReady(map(got));
		MarkerOptions marker = (MarkerOptions) got.get("addMarker").get(0);
		assertEquals(40.7138, marker.getPosition().latitude, 1e-9);
		assertEquals(-74.005, marker.getPosition().longitude, 1e-9);
		assertEquals("12 Main St, Springfield", marker.getTitle());
		// The camera argument is unwrapped from its IObjectWrapper, which shows the camera centred
		// on the marker at zoom 12.
		CameraPosition camera = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) got.get("animateCamera").get(0));
		assertEquals(marker.getPosition(), camera.target);
		assertEquals(12f, camera.zoom, 0);

		click(m, R.id.img_navigate);
		Intent nav = next(m);
		assertEquals("com.google.android.apps.maps", nav.getComponent().getPackageName());
		// The navigation URL writes the coordinates with four decimals, so -74.005 appears as
		// -74.0050.
		assertTrue(nav.getDataString().startsWith("http://maps.google.com/maps?daddr=40.7138,-74.0050"));
	}

	@Test
	public void jobPdfInWebView() {
		JobsActivity j = jobs();
		// Job 12 has no PDF, so its icon is hidden.
		assertEquals(View.GONE, row(j, 2).findViewById(R.id.img_pdf).getVisibility());
		row(j, 3).findViewById(R.id.img_pdf).performClick();
		Intent i = next(j);
		assertEquals(AppConstants.BASE_URL + "pdf/J11.pdf", i.getStringExtra("PDFURL"));
		ViewPDFjobAttachment v = open(ViewPDFjobAttachment.class, i);
		String url = shadowOf((WebView) v.findViewById(R.id.webViewJobPDF)).getLastLoadedUrl();
		// The web view loads a URL whose url parameter is the encoded PDF address.
		assertTrue(url, url.endsWith("url=" + Uri.encode(AppConstants.BASE_URL + "pdf/J11.pdf")));
	}

	/** Selects the job at position and picks a status in the popup. */
	static void setStatus(JobsActivity j, int position, int radio) {
		// Selects the row, opens the status popup, clicks the given radio, confirms with OK, then
		// idles so the update completes before callers check it.
		row(j, position).performClick();
		j.findViewById(R.id.ll_JobStatus).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(radio).performClick();
		popup.findViewById(R.id.btnjobStatusOk).performClick();
		idle();
	}

	@Test
	public void jobStatusAccepted() throws Exception {
		JobsActivity j = jobs();
		// With no row selected, the status button only shows a toast.
		click(j, R.id.ll_JobStatus);
		assertEquals("Please select a job first.", toast());

		setStatus(j, 3, R.id.cbAccept);
		assertEquals("Accepted", text(row(j, 3), R.id.tvJobStatus));
		assertEquals("Accepted", new DatabaseHelper(j).getAllData().get(3).getJobStatus());
		// Online, the server's JobStatus becomes "1" for Accepted and nothing is queued locally.
		assertEquals("1", jobWorker("21").getString("JobStatus"));
		assertEquals(0, new DatabaseHelper(j).getAllJobStatusRecords().size());
	}

	@Test
	public void jobStatusQueuedWhileOffline() throws Exception {
		JobsActivity j = jobs();
		network(false);
		// Offline, the local row shows Started while the server still holds "1"; a queued record
		// keeps status "2" for job worker 22.
		setStatus(j, 2, R.id.cbStarted);
		DatabaseHelper db = new DatabaseHelper(j);
		assertEquals("Started", db.getAllData().get(2).getJobStatus());
		assertEquals("1", jobWorker("22").getString("JobStatus"));
		assertEquals("2", db.getAllJobStatusRecords().get(0).getJobStatus());
		assertEquals("22", db.getAllJobStatusRecords().get(0).getJobWorkerId());
	}

	/** Job 11 selected, the camera opened and a photo taken: the camera screen, its preview waiting to start. */
	static ImageCaptureActivity camera(JobsActivity j) throws Exception {
		row(j, 3).performClick();
		shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA); // the camera opens once it is allowed
		j.findViewById(R.id.ll_takepicture).performClick();
		// Registers camera 0 before the capture screen opens so it has a camera to preview.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ImageCaptureActivity cam = open(ImageCaptureActivity.class, next(j));
		assertTrue(shadowOf(cam.camera).isPreviewing());
		cam.findViewById(R.id.ivCapture).performClick();
		// Robolectric's camera hands over an empty JPEG: put a real photo where the app wrote it
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The photo is written to the IMAGE_PATH of the preview intent started for result.
		Files.write(Paths.get(shadowOf(cam).peekNextStartedActivityForResult().intent.getStringExtra("IMAGE_PATH")), jpeg.toByteArray());
		return cam;
	}

	@Test
	public void jobPhotoQueuedOfflineAndSentOnline() throws Exception {
		JobsActivity j = jobs();
		network(false);
		ImageCaptureActivity cam = camera(j);
		// The preview intent carries job id 11 as SELECTED_JOB_ID.
		Intent i = shadowOf(cam).getNextStartedActivityForResult().intent;
		assertEquals("11", i.getStringExtra("SELECTED_JOB_ID"));
		ImagePreviewActivity preview = open(ImagePreviewActivity.class, i);
		click(preview, R.id.btnSendImage);
		// Offline, sending queues the image in the local image table tagged TAG_JOBS, and no
		// jobimages record exists.
		ImageBean queued = new DatabaseHelper(j).GetImageFromImageTable();
		assertEquals("11", queued.getJob_Id());
		assertEquals(AppConstants.TAG_JOBS, queued.getTags());
		assertNull(BackendServer.db.optJSONArray("jobimages"));
		// Passing the preview's result code back to the camera screen makes it finish.
		shadowOf(cam).receiveResult(i, shadowOf(preview).getResultCode(), null);
		assertTrue(cam.isFinishing());

		// online, a photo goes up at once, and the one queued before with it
		network(true);
		// Online, the new photo is sent together with the queued one, giving two records and an
		// empty queue. The second record's Path downloads as the 64-pixel-wide photo.
		click(open(ImagePreviewActivity.class, i), R.id.btnSendImage);
		assertNull(new DatabaseHelper(j).GetImageFromImageTable());
		JSONArray up = BackendServer.db.getJSONArray("jobimages");
		assertEquals(2, up.length());
		assertEquals("11", up.getJSONObject(1).getString("JobID"));
		assertEquals(64, BitmapFactory.decodeStream(new URL(up.getJSONObject(1).getString("Path")).openStream()).getWidth());
	}

	@Test
	public void notesListAndDialog() {
		NoteActivity n = open(NoteActivity.class, notes(jobs()));
		idle();
		ListView list = n.findViewById(R.id.lvNotes);
		assertEquals(2, list.getCount());
		String shown = screen(n);
		assertTrue(shown, shown.contains("Walter Reed\nSpare filter ordered.\n"));
		// A long note is cut to its first 30 characters followed by "..."; a long press shows the
		// full text in an alert.
		assertTrue(shown, shown.contains("Manager\nCustomer asks for a call 15 mi...\n"));
		longPress(list, 0);
		assertEquals("Customer asks for a call 15 minutes before arrival.", alert());
	}

	/** Job 11 selected, the notes button: the notes screen's intent. */
	static Intent notes(JobsActivity j) {
		row(j, 3).performClick();
		click(j, R.id.ll_notes);
		return next(j);
	}

	static NoteCreateActivity noteCreate(NoteActivity n) {
		n.findViewById(R.id.btnCreateNewNotes).performClick();
		// Create is started for result, and that intent is opened as the note editor.
		return open(NoteCreateActivity.class, shadowOf(n).getNextStartedActivityForResult().intent);
	}

	static void send(NoteCreateActivity c, String note) {
		((EditText) c.findViewById(R.id.etNotes)).setText(note);
		c.findViewById(R.id.btnNotesSend).performClick();
	}

	@Test
	public void noteSent() throws Exception {
		NoteActivity n = open(NoteActivity.class, notes(jobs()));
		NoteCreateActivity c = noteCreate(n);
		// A note of blanks only is refused.
		send(c, "  ");
		assertEquals("Please enter a note.", toast());

		send(c, "Boiler needs a new pump.");
		ok();
		assertEquals("The note has been sent.", toast());
		// The sent note is the fourth notes record, index 3.
		JSONObject sent = BackendServer.db.getJSONArray("notes").getJSONObject(3);
		assertEquals("11", sent.getString("JobID"));
		assertEquals("Boiler needs a new pump.", sent.getString("Description"));
		assertEquals("true", sent.getString("IsWorkerNote"));
		assertTrue(c.isFinishing());
		assertEquals("Boiler needs a new pump.", new DatabaseHelper(c).GetAllNotes("11").get(0).getDescription());
		// Once sent, the note is stored locally under job 11 and nothing waits in the new-notes
		// queue.
		assertEquals(0, new DatabaseHelper(c).GetNewNotes().size());
		// Returning the editor's result to the list makes it reload with three notes.
		shadowOf(n).receiveResult(new Intent(n, NoteCreateActivity.class), shadowOf(c).getResultCode(), null);
		idle();
		assertEquals(3, ((ListView) n.findViewById(R.id.lvNotes)).getCount());
	}

	@Test
	public void noteKeptOfflineAndListedFromNoteTable() throws Exception {
		Intent notes = notes(jobs());
		// The intent is taken while online, then the network is switched off; the notes screen
		// shows its none-found text.
		network(false);
		NoteActivity n = open(NoteActivity.class, notes);
		assertEquals(View.VISIBLE, n.findViewById(R.id.tvNoNotesfound).getVisibility());
		NoteCreateActivity c = noteCreate(n);
		send(c, "Back tomorrow with the part.");
		ok();
		// Offline, the server still holds three notes, and the new one waits in GetNewNotes.
		assertEquals(3, BackendServer.db.getJSONArray("notes").length());
		assertEquals("Back tomorrow with the part.", new DatabaseHelper(c).GetNewNotes().get(0).getDescription());
		shadowOf(n).receiveResult(new Intent(n, NoteCreateActivity.class), shadowOf(c).getResultCode(), null);
		ListView list = n.findViewById(R.id.lvNotes);
		// The list shows only the locally kept note, under the worker's name.
		assertEquals(1, list.getCount());
		assertTrue(texts(row(list, 0)).startsWith("Walter Reed\nBack tomorrow with the part.\n"));
	}

	@Test
	public void mailToSupport() {
		// The mail intent's EXTRA_EMAIL holds exactly one support address.
		assertArrayEquals(new String[]{"support@company.example"}, mail(jobs(), R.id.ibMail).getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void dayCalendar() {
		JobsActivity j = jobs();
		click(j, R.id.btnSchedular);
		JobWeekView w = opened(j, JobWeekView.class);
		WeekView grid = w.findViewById(R.id.weekViewJob);
		// Drawing fills mEventRects so the day's events can be read.
		grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
		// today's jobs of this worker: 11 (Assigned, black) and 12 (Accepted, orange)
		assertEquals(2, grid.mEventRects.size());
		// Colours are keyed by job name, so the check does not depend on drawing order.
		Map<String, Integer> colours = new HashMap<>();
		for (Pair<WeekViewEvent, RectF> e : grid.mEventRects)
			colours.put(e.first.getJobName(), e.first.getColor());
		assertEquals(Color.rgb(0, 0, 0), (int) colours.get("Boiler service"));
		assertEquals(Color.rgb(255, 102, 0), (int) colours.get("Leaking tap repair"));

		RectF at = grid.mEventRects.get(0).second;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
		// Advancing the looper two seconds lets the press be handled and the details screen start
		// with the event's name as JNAME.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent details = next(w);
		assertEquals(JobDetailActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(grid.mEventRects.get(0).first.getJobName(), details.getStringExtra("JNAME"));
	}
}
