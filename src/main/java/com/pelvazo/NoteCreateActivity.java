/*
 * Lets a user write a note with optional keywords, confirm it in a dialog, then either post it to
 * the server or, with no network, store it locally with a GPS position. onCreate reads the job id,
 * driver id, job status and title from Intent extras into fields that the save code reads later.
 * The OK button opens SaveNotesDialog; online, its positive button hands a NotesBean to SendNotes,
 * which posts in an AsyncTask and writes the local copy only after the server accepts it. Either
 * success path sets RESULT_OK and closes the screen.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.bean.NotesBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.gps.GPSTracker;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;

public class NoteCreateActivity extends Activity implements View.OnClickListener {

	private Button btnOk;
	private Button btnCancel;

	/**
	 * Set to true on either success path; SaveNotesDialog returns its value as it is when the
	 * dialog opens, before any button is clicked.
	 */
	Boolean flag = false;
	/**
	 * All default to the empty string, so a note saved without the job extras carries an empty job
	 * id and status.
	 */
	String sNotesDescription = "", sKeywords = "", selectedJobId = "",
			drivereId = "", SelectedJobTitle = "", jobStatus = "";
	private Button btnClear = null;
	private EditText etNotes = null;
	private EditText etNotesKeyWord = null;
	private TextView tvSelectedJob;
	DatabaseHelper dbhelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_create);
		Utils.loadLocale(this);

		dbhelper = new DatabaseHelper(NoteCreateActivity.this);
		String notes = "";

		Intent intentDb = this.getIntent();
		notes = intentDb.getStringExtra("NoteTitle");

		btnOk = (Button) findViewById(R.id.btnNotesSend);
		btnOk.setText(R.string.OK);
		btnCancel = (Button) findViewById(R.id.btnNotesCancel);
		btnCancel.setText(R.string.Cancel);
		btnClear = (Button) findViewById(R.id.btnNotesClear);
		btnClear.setText(R.string.Clear);

		// Initialise objects
		etNotes = (EditText) findViewById(R.id.etNotes);
		etNotes.setHint(R.string.Type);
		etNotesKeyWord = (EditText) findViewById(R.id.etNotesKeyWords);
		etNotesKeyWord.setHint(R.string.notes_keyword);

		tvSelectedJob = (TextView) findViewById(R.id.tvMyNotesSelectedJob);
		// The title is only displayed; the three extras read below are what the saved note uses.
		if (intentDb.hasExtra("SELECTED_JOB_TITLE")) {
			SelectedJobTitle = intentDb.getStringExtra("SELECTED_JOB_TITLE");
			tvSelectedJob.setText(SelectedJobTitle);
		}

		if (getIntent().hasExtra("NoteTitle")) {
			etNotes.setText(notes);
		}

		// The ids and status are taken only when all three extras are present; if any one is
		// missing, all three stay empty.
		if (intentDb.hasExtra("SELECTED_JOB_ID")
				&& intentDb.hasExtra("DRIVER_ID")
				&& intentDb.hasExtra("JOB_STATUS")) {
			selectedJobId = intentDb.getStringExtra("SELECTED_JOB_ID");
			drivereId = intentDb.getStringExtra("DRIVER_ID");
			jobStatus = intentDb.getStringExtra("JOB_STATUS");
		}

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnClear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnNotesSend:

			// Trimmed here, so text made only of spaces counts as empty; the dialog's save code
			// reads this field rather than the edit box.
			sNotesDescription = etNotes.getText().toString().trim();
			if (!sNotesDescription.equals("")) {
				SaveNotesDialog();
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.Please_enter_Notes),
						Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.btnNotesCancel:
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Cancel),
					Toast.LENGTH_SHORT).show();
			finish();
			break;

		// Clears only the note body; the keyword box keeps its text.
		case R.id.btnNotesClear:
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.Clear),
					Toast.LENGTH_SHORT).show();
			etNotes.setText("");
			break;

		default:
			break;
		}

	}

	/**
	 * Only shows the confirmation dialog and returns; everything that saves the note runs later
	 * from the positive button's listener.
	 */
	private Boolean SaveNotesDialog() {

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss");
		// Captured when the dialog is built, so the note carries that time, not the moment OK is
		// pressed; the pattern gives local time with no zone.
		final String todayDateString = inputFormat.format(calendar.getTime());

		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.Notes))
				.setCancelable(true)
				.setMessage(
						getResources().getString(R.string.Send_Notes) + "?")
				.setPositiveButton(
						getResources().getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// With a network the note is posted and stored only after the
								// server replies; without one it is stored at once, but only if
								// GPS can give a position.
								if (Utils
										.isNetworkAvailable(NoteCreateActivity.this)) {

									MyLocationManager locationmanager = new MyLocationManager(
											NoteCreateActivity.this);
									Location location = locationmanager
											.getLocation();
									// If no location is available the note is sent with 0.0 for
									// both coordinates rather than being blocked.
									Double longitude = 0.0;
									Double latitude = 0.0;
									if (location != null) {
										longitude = location.getLongitude();
										latitude = location.getLatitude();
									}

									NotesBean objNotesBean = new NotesBean();
									objNotesBean
											.setDescription(sNotesDescription);
									objNotesBean.setGroupJobId(selectedJobId);
									objNotesBean.setJobStatus(jobStatus);

									// Keywords are set only when the box is not empty and, unlike
									// the body, are not trimmed.
									if (!etNotesKeyWord.getText().toString()
											.equals("")) {
										objNotesBean.setKeywords(etNotesKeyWord
												.getText().toString());
									}
									objNotesBean.setLatitude(latitude);
									objNotesBean.setLongitude(longitude);
									objNotesBean.setLocationAddress("");
									objNotesBean.setNoteDate(todayDateString);
									objNotesBean.setNoteStatus("");

									// SendNotes returns at once; the outcome is handled when the
									// network reply arrives.
									SendNotes(objNotesBean);
								}

								else {
									GPSTracker gps = new GPSTracker(
											NoteCreateActivity.this);
									// Offline saving needs a GPS position; when there is none the
									// settings alert is shown and nothing is saved.
									if (gps.canGetLocation()) {
										// Get current location
										double latitude = gps.getLatitude();
										double longitude = gps.getLongitude();

										NotesBean objNotesBean = new NotesBean();
										objNotesBean
												.setDescription(sNotesDescription);
										objNotesBean
												.setGroupJobId(selectedJobId);
										objNotesBean.setJobStatus(jobStatus);

										if (!etNotesKeyWord.getText()
												.toString().equals("")) {
											objNotesBean.setKeywords(etNotesKeyWord
													.getText().toString());
										}
										objNotesBean.setLatitude(latitude);
										objNotesBean.setLongitude(longitude);
										objNotesBean.setLocationAddress("");
										// Unlike the online path, which keeps the raw timestamp in
										// the bean, this path reformats it before storing.
										objNotesBean
												.setNoteDate(Utils.DateFormatterNotes(todayDateString));
										objNotesBean.setNoteStatus("");

										// The last argument is "true" here and "false" in
										// SendNotes after a server-confirmed send, so stored notes
										// differ by which path wrote them.
										dbhelper.AddNewNote(
												objNotesBean.getGroupJobId(),
												objNotesBean.getDescription(),
												objNotesBean.getKeywords(),
												objNotesBean.getNoteDate(),
												AppConstants.groupId,
												objNotesBean.getLatitude(),
												objNotesBean.getLongitude(),
												"true");

										Toast.makeText(
												getApplicationContext(),
												getResources()
														.getString(
																R.string.Note_has_been_sent_successfully_),
												Toast.LENGTH_SHORT).show();
										etNotes.setText("");
										Intent intent = new Intent(
												getApplicationContext(),
												NoteActivity.class);
										setResult(Activity.RESULT_OK, intent);
										finish();
										flag = true;
									} else {

										Utils.showSettingsAlert(NoteCreateActivity.this);

									}

								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.Cancel),
						new DialogInterface.OnClickListener() {
							// Cancelling only shows a toast; the note text stays in the box so the
							// user can try again.
							public void onClick(DialogInterface dialog,
									int which) {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.Cancel),
										Toast.LENGTH_SHORT).show();

							}
						}).show();
		// Returns flag as it is now; the listeners above run only after a button is clicked, later
		// than this return.
		return flag;
	}

	/**
	 * Posts the note in the background and handles the outcome when the reply arrives; the return
	 * value is always false. Any exception counts as a failure.
	 */
	private boolean SendNotes(final NotesBean objNotesBean) {

		boolean ischecked = false;
		// Create new instance of service caller
		final ServiceCaller caller = new ServiceCaller(NoteCreateActivity.this);
		final ProgressDialog dialog = new ProgressDialog(
				NoteCreateActivity.this);
		dialog.setMessage(getResources().getString(R.string.Loading));
		dialog.setIndeterminate(true);
		// Cancelable, so the user can dismiss the spinner while the request carries on;
		// onPostExecute then skips dismissing it.
		dialog.setCancelable(true);

		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean reslut = false;
				try {

					List<NameValuePair> param = ServiceParameters
							.parameterCreateNote(objNotesBean);
					// Runs off the UI thread; the reply text goes to JsonHelper, whose boolean
					// decides which branch onPostExecute takes.
					String SendNotesResponse = caller
							.makeHttpRequest(
									AppConstants.METHOD_ADD_NOTES,
									ServiceCaller.POST, param, null);
						reslut = JsonHelper.parseAddNotesResponse(
								NoteCreateActivity.this, SendNotesResponse);
					// Reached only when the request and parse do not throw.
					Log.e("Notes params", param.toString());

				} catch (Exception e) {
					e.printStackTrace();
				}

				return reslut;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				super.onPostExecute(result);
				if (dialog.isShowing())
					dialog.dismiss();

				// On success the local database is written after finish(), which only asks the
				// system to close the activity, so the insert still runs. The stored date is the
				// sent timestamp passed through Utils.DateFormatterNotes.
				if (result) {
					Toast.makeText(
							getApplicationContext(),
							getResources()
									.getString(
											R.string.Note_has_been_sent_successfully_),
							Toast.LENGTH_SHORT).show();
					etNotes.setText("");
					Intent intent = new Intent(
							getApplicationContext(),
							NoteActivity.class);
					setResult(Activity.RESULT_OK, intent);
					finish();
					flag = true;

					dbhelper.AddNewNote(
							objNotesBean.getGroupJobId(),
							objNotesBean.getDescription(),
							objNotesBean.getKeywords(),
							Utils.DateFormatterNotes(objNotesBean.getNoteDate()),
							AppConstants.groupId,
							objNotesBean.getLatitude(),
							objNotesBean.getLongitude(),
							"false");
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources()
									.getString(
											R.string.Fail_to_send_Note)
									+ "\n"
									+ getResources()
											.getString(
													R.string.try_again),
							Toast.LENGTH_SHORT).show();
					// The screen stays open and the entered text is kept, so OK can be pressed
					// again.
					flag = false;
				}
			}
		};

		try {
			// The outcome is handled in onPostExecute, so the caller is not blocked.
			task.execute();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return ischecked;

	}
}
