/*
 * Lets a foreman record up to three clock-in and clock-out pairs for one worker on the current day
 * and send them to a web service. On start the activity loads the worker list into a spinner and
 * fetches the chosen worker's saved entries for the date. Choosing another worker, or picking
 * today again in the date dialog, fetches them again. Time fields unlock one after another as each
 * accepted time is picked. Each pick is checked against its neighbours in a cache of time strings
 * that the picker listener, the fetch handler and the submit builder all share. On submit, the
 * number of entries already on the server decides which rows carry server status IDs, and the
 * update response refreshes both the entry list and the cache.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelvazo.adapter.WorkerListAdapter;
import com.pelvazo.bean.GetAllWorkersBean;
import com.pelvazo.bean.GetForemanEntriesBean;
import com.pelvazo.custom.CustomOneMinuteTimePicker;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the date button, the submit button, the back image
 * and all six time fields; onClick dispatches on the view id.
 */
public class SupervisorHours extends Activity implements View.OnClickListener {

	ImageView back;
	/**
	 * Workers parsed from the service; spinner positions index straight into this list, so it must
	 * be the same list the spinner's adapter was built from.
	 */
	ArrayList<GetAllWorkersBean> arraylist;
	WorkerListAdapter adapter;
	/**
	 * Last spinner position; it starts at 0, so the first worker is reselected once the list
	 * loads.
	 */
	int SelectedPosition;
	private Button btnSubmit, btnSelectDate;

	JSONArray jsonArray;
	private Spinner list_workers;
	/**
	 * Three rows of clock-in and clock-out fields; etClockedIn1 is the one field this code never
	 * disables.
	 */
	private EditText etClockedIn1, etClockedOut1, etClockedIn2, etClockedOut2,
			etClockedIn3, etClockedOut3;
	/**
	 * Tells the shared time-picker listener which field opened it: the tens digit is the row (1 to
	 * 3) and the units digit is 0 for clock-in or 1 for clock-out, so 21 means the second
	 * clock-out.
	 */
	private int KEY_ID = 0;
	/**
	 * strClockInTime and strClockOutTime are read only by ValidateFields; strSelectDate holds the
	 * chosen day after Utils.ChangedateFormate, and an empty value blocks picking times and
	 * submitting.
	 */
	private String strClockInTime = "", strClockOutTime = "",
			strSelectDate = "";
	/**
	 * Per-row time cache used for the ordering checks; an empty string means that side of the row
	 * is unset. The picker writes unpadded 24-hour values, so 9:05 is stored as 9:5.
	 */
	private String strClockInTime1 = "", strClockedOutTime1 = "",
			strClockInTime2 = "", strClockOutTime2 = "",
			strClockInTime3 = "", strClockOutTime3 = "";
	/**
	 * WorkerID is the id of the worker picked in the spinner and is sent with fetches and with
	 * every submitted row; it stays empty until a selection arrives. strClockedIn and
	 * strClockedOut are used only in log output.
	 */
	private String WorkerID = "", strClockedIn = "", strClockedOut = "";

	/**
	 * Id passed to showDialog by the date button and matched in onCreateDialog.
	 */
	private static final int DIALOG_DATE = 1;
	/**
	 * Button label format: abbreviated weekday, abbreviated month, then day of month.
	 */
	private SimpleDateFormat dateFormatterDisplay = new SimpleDateFormat(
			"E MMM dd");
	/**
	 * Year-month-day form applied to a picked date before Utils.ChangedateFormate converts it for
	 * storage.
	 */
	private SimpleDateFormat dateFormatterUpload = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Last date picked in the dialog; it also supplies the dialog's starting year, month and day.
	 */
	private Calendar caldateTime = Calendar.getInstance();
	/**
	 * Entries already saved on the server for the current worker and date; its size selects the
	 * switch case in SubmitUpdateEntries, and it stays null until a fetch or update succeeds.
	 */
	ArrayList<GetForemanEntriesBean> arrayList2;

	/**
	 * Wires the views, starts the worker-list load, labels the date button with today's date and
	 * then fetches entries for today.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supervisor_hours);
		// Keeps the soft keyboard hidden; the time fields take their values from the picker dialog
		// opened on click.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		init();

		// Get All Workers
		if (Utils.isNetworkAvailable(this)) {
			new AsyncGetAllWorkers().execute();
		} else {
			Utils.NetworkNotAvailableDialog(this);
		}

		// Today is formatted as year-month-day and then passed through Utils.ChangedateFormate,
		// the same two steps the date dialog applies, so both paths store the date in one form.
		final Calendar c = Calendar.getInstance();
		Date date = c.getTime();
		String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

		btnSelectDate.setText(dateFormatterDisplay.format(date.getTime()));
		strSelectDate = formattedDate;
		strSelectDate = Utils.ChangedateFormate(strSelectDate);

		if (Utils.isNetworkAvailable(this)) {
			// The worker list loads asynchronously, so WorkerID may still be empty when this fetch
			// is built. A spinner selection fetches again with the selected worker's id.
			new AsyncGetForemanEntries(SelectedPosition).execute();
		} else {
			Utils.NetworkNotAvailableDialog(this);
		}
	}

	/**
	 * Looks up the views, registers this activity for clicks and sets the starting lock state, in
	 * which only the first clock-in field can be used.
	 */
	public void init() {

		btnSelectDate = (Button) findViewById(R.id.btnSelectDate);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		// Edit Time Fields
		etClockedIn1 = (EditText) findViewById(R.id.editClockedIn1);
		etClockedOut1 = (EditText) findViewById(R.id.editClockedOut1);
		etClockedIn2 = (EditText) findViewById(R.id.editClockedIn2);
		etClockedOut2 = (EditText) findViewById(R.id.editClockedOut2);
		etClockedIn3 = (EditText) findViewById(R.id.editClockedIn3);
		etClockedOut3 = (EditText) findViewById(R.id.editClockedOut3);

		list_workers = (Spinner) findViewById(R.id.spinnerWorker);

		back = (ImageView) findViewById(R.id.back);

		btnSelectDate.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		// Only the first clock-in field is enabled at start
		etClockedIn2.setEnabled(false);
		etClockedIn3.setEnabled(false);
		etClockedOut1.setEnabled(false);
		etClockedOut2.setEnabled(false);
		etClockedOut3.setEnabled(false);

		etClockedIn1.setOnClickListener(this);
		etClockedIn2.setOnClickListener(this);
		etClockedIn3.setOnClickListener(this);
		etClockedOut1.setOnClickListener(this);
		etClockedOut2.setOnClickListener(this);
		etClockedOut3.setOnClickListener(this);

		back.setOnClickListener(this);

		// On each worker selection, stores the worker id and clears the time cache before
		// refetching. Clearing first means the ordering checks never compare against the previous
		// worker's times.
		list_workers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				SelectedPosition = position;
				// The position maps to a worker only because arraylist is the list behind the
				// spinner's adapter.
				GetAllWorkersBean typeList = arraylist.get(SelectedPosition);
				WorkerID = typeList.getWorkerId();

				Log.e("Selected Position ID : ", "" + SelectedPosition);
				Log.e("Start Date : ", "" + strSelectDate);

				// A refetch happens only once a date is set.
				if (strSelectDate.length() > 0 && SelectedPosition > -1) {

					strClockInTime1 = "";
					strClockedOutTime1 = "";
					strClockInTime2 = "";
					strClockOutTime2 = "";
					strClockInTime3 = "";
					strClockOutTime3 = "";

					// The task keeps the position, but it reads WorkerID and strSelectDate when it
					// runs.
					new AsyncGetForemanEntries(position).execute();
					// This logs arrayList2 before the fetch returns, so it shows the previous
					// list.
					Log.e("Array List 2 : ", "" + arrayList2);
				} else {
					Log.e("Array List 2 : ", "Error !");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	/**
	 * Builds a JSON array of up to three rows from the six fields and posts it with
	 * AsyncUpdateForemanEntries. The switch on arrayList2's size decides which rows copy online
	 * status IDs from existing server entries: rows that already exist carry their IDs, and new
	 * rows send empty strings. JSONObject.put can throw JSONException, which onClick catches.
	 */
	public void SubmitUpdateEntries() throws JSONException {

		int arraySize = 0;
		// The comparison cache is kept as "H:m" strings and restored once the request is built.
		String[] cachedTimes = { strClockInTime1, strClockedOutTime1,
				strClockInTime2, strClockOutTime2, strClockInTime3,
				strClockOutTime3 };

		// With no date set a toast is shown. With arrayList2 still null, because no fetch has
		// produced a list, nothing is sent and no message appears.
		if (strSelectDate.length() > 0) {
			if (arrayList2 != null) {
				arraySize = arrayList2.size();

				GetForemanEntriesBean typeList = new GetForemanEntriesBean();

				// Example: with one entry on the server, case 1 sends row 1 with that entry's
				// status IDs, and sends rows 2 and 3, if filled, with empty IDs.
				switch (arraySize) {

				// No server entries, so every filled row is new and all status IDs are empty.
				case 0:
					Log.i("Array Size : ", "" + arraySize);

					JSONArray arr = new JSONArray();
					JSONObject obj = new JSONObject();
					JSONObject obj1 = new JSONObject();
					JSONObject obj2 = new JSONObject();

					// While the request is built, the cache fields briefly hold date + "T" +
					// server-format time strings; the values captured at entry are restored after
					// the switch.
					if (etClockedIn1.getText().toString().equals("")) {
						strClockInTime1 = "";
					} else {
						strClockInTime1 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedIn1
										.getText().toString());
						Log.e("Clocked In : ", "" + strClockInTime1);
						obj.put("ClockedIn", strClockInTime1);
					}
					if (etClockedOut1.getText().toString().equals("")) {
						strClockedOutTime1 = "";
					} else {

						strClockedOutTime1 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedOut1
										.getText().toString());
						Log.e("Clocked In : ", "" + strClockedOutTime1);
						obj.put("ClockedOut", strClockedOutTime1);
					}
					// A row is sent when either side is filled, so a clock-in without a clock-out
					// is allowed; the key for the empty side is simply absent from the object.
					if (etClockedIn1.getText().toString().length() > 0
							|| etClockedOut1.getText().toString().length() > 0) {

						obj.put("StartDate",
								Utils.ChangeDateFomate(strSelectDate));
						obj.put("ClockedInOnlineStatusID", "");
						obj.put("ClockedOutOnlineStatusID", "");
						obj.put("ForemanID", AppConstants.userId);
						obj.put("WorkerId", WorkerID);

						arr.put(obj);
					}

					if (etClockedIn2.getText().toString().equals("")) {
						strClockInTime2 = "";
					} else {
						strClockInTime2 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedIn2
										.getText().toString());
						Log.e("Clocked In 2 : ", "" + strClockInTime2);
						obj1.put("ClockedIn", strClockInTime2);
					}

					if (etClockedOut2.getText().toString().equals("")) {
						strClockOutTime2 = "";
					} else {

						strClockOutTime2 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedOut2
										.getText().toString());
						Log.e("Clocked Out 2 : ", "" + strClockOutTime2);
						obj1.put("ClockedOut", strClockOutTime2);
					}
					if (etClockedIn2.getText().toString().length() > 0
							|| etClockedOut2.getText().toString().length() > 0) {

						obj1.put("StartDate",
								Utils.ChangeDateFomate(strSelectDate));
						obj1.put("ClockedInOnlineStatusID", "");
						obj1.put("ClockedOutOnlineStatusID", "");
						obj1.put("ForemanID", AppConstants.userId);
						obj1.put("WorkerId", WorkerID);

						arr.put(obj1);
					}

					if (etClockedIn3.getText().toString().equals("")) {
						strClockInTime3 = "";
					} else {
						strClockInTime3 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedIn3
										.getText().toString());
						Log.e("Clocked In 3: ", "" + strClockInTime3);
						obj2.put("ClockedIn", strClockInTime3);
					}
					if (etClockedOut3.getText().toString().equals("")) {

						strClockOutTime3 = "";
					} else {
						strClockOutTime3 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedOut3
										.getText().toString());
						Log.e("Clocked In 3 : ", "" + strClockOutTime3);
						obj2.put("ClockedOut", strClockOutTime3);
					}

					if (etClockedIn3.getText().toString().length() > 0
							|| etClockedOut3.getText().toString().length() > 0) {

						obj2.put("StartDate",
								Utils.ChangeDateFomate(strSelectDate));
						obj2.put("ClockedInOnlineStatusID", "");
						obj2.put("ClockedOutOnlineStatusID", "");
						obj2.put("ForemanID", AppConstants.userId);
						obj2.put("WorkerId", WorkerID);

						arr.put(obj2);
					}

					Log.e("Json Array : ", "" + arr.toString());

					String jsonStr = arr.toString();
					new AsyncUpdateForemanEntries(jsonStr).execute();

					break;

				// The size is 1, so the loop runs once and its i == 0 branch builds row 1 from the
				// single existing entry.
				case 1:

					JSONArray arr1 = new JSONArray();
					JSONObject obj11 = new JSONObject();
					JSONObject obj12 = new JSONObject();
					JSONObject obj13 = new JSONObject();
					Log.i("Array Size : ", "" + arraySize);

					for (int i = 0; i < arrayList2.size(); i++) {
						typeList = arrayList2.get(i);

						if (i == 0) {

							if (etClockedIn1.getText().toString().equals("")) {
								strClockInTime1 = "";
							} else {

								strClockInTime1 = Utils
										.ChangedateFormateReverse(strSelectDate)
										+ "T"
										+ Utils.ConvertTimeToServerFormate(etClockedIn1
												.getText().toString());
								Log.e("Clocked In : ", "" + strClockInTime1);
								obj11.put("ClockedIn", strClockInTime1);
							}
							if (etClockedOut1.getText().toString().equals("")) {
								strClockedOutTime1 = "";
							} else {
								strClockedOutTime1 = Utils
										.ChangedateFormateReverse(strSelectDate)
										+ "T"
										+ Utils.ConvertTimeToServerFormate(etClockedOut1
												.getText().toString());
								Log.e("Clocked Out : ", "" + strClockedOutTime1);
								obj11.put("ClockedOut", strClockedOutTime1);

							}

							if (etClockedIn1.getText().toString().length() > 0
									|| etClockedOut1.getText().toString()
											.length() > 0) {

								obj11.put("StartDate",
										Utils.ChangeDateFomate(strSelectDate));
								obj11.put("ClockedInOnlineStatusID",
										typeList.getClockedInOnlineStatusId());
								obj11.put("ClockedOutOnlineStatusID",
										typeList.getClockedOutOnlineStatusId());
								obj11.put("ForemanID", AppConstants.userId);
								obj11.put("WorkerId", WorkerID);

								arr1.put(obj11);
								Log.e("Array 1  :---> ", arr1.toString());

							}
						}
					}

					// Row 2 has no server entry in this case, so it is sent with empty status IDs.
					if (etClockedIn2.getText().toString().equals("")) {
						strClockInTime2 = "";
					} else {
						strClockInTime2 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedIn2
										.getText().toString());
						Log.e("Clocked In 2 : ", "" + strClockInTime2);
						obj12.put("ClockedIn", strClockInTime2);

					}

					if (etClockedOut2.getText().toString().equals("")) {
						strClockOutTime2 = "";
					} else {
						strClockOutTime2 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedOut2
										.getText().toString());
						Log.e("Clocked Out 2 : ", "" + strClockOutTime2);
						obj12.put("ClockedOut", strClockOutTime2);
					}

					if (etClockedIn2.getText().toString().length() > 0
							|| etClockedOut2.getText().toString().length() > 0) {
					
						obj12.put("StartDate",
								Utils.ChangeDateFomate(strSelectDate));
						obj12.put("ClockedInOnlineStatusID", "");
						obj12.put("ClockedOutOnlineStatusID", "");
						obj12.put("ForemanID", AppConstants.userId);
						obj12.put("WorkerId", WorkerID);

						arr1.put(obj12);
						Log.e("Array 2 : ", arr1.toString());

					}

					if (etClockedIn3.getText().toString().equals("")) {
						strClockInTime3 = "";

					} else {

						strClockInTime3 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedIn3
										.getText().toString());

						Log.e("Clocked In 3: ", "" + strClockInTime3);
						obj13.put("ClockedIn", strClockInTime3);

					}

					if (etClockedOut3.getText().toString().equals("")) {
						strClockOutTime3 = "";
					} else {

						strClockOutTime3 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedOut3
										.getText().toString());
						Log.e("Clocked In 3 : ", "" + strClockOutTime3);
						obj13.put("ClockedOut", strClockOutTime3);

					}

					if (etClockedIn3.getText().toString().length() > 0
							|| etClockedOut3.getText().toString().length() > 0) {
						obj13.put("StartDate",
								Utils.ChangeDateFomate(strSelectDate));
						obj13.put("ClockedInOnlineStatusID", "");
						obj13.put("ClockedOutOnlineStatusID", "");
						obj13.put("ForemanID", AppConstants.userId);
						obj13.put("WorkerId", WorkerID);

						arr1.put(obj13);
						Log.e("Array 3  : ", arr1.toString());

					}

					Log.e(" JSON Array Count  : ", "" + arr1.length());

					String jsonStr2 = arr1.toString();
					new AsyncUpdateForemanEntries(jsonStr2).execute();

					break;

				// Two server entries: rows 1 and 2 take status IDs from entries 0 and 1, and row 3
				// is treated as new.
				case 2:

					JSONArray arr2 = new JSONArray();
					JSONObject obj21 = new JSONObject();
					JSONObject obj22 = new JSONObject();
					JSONObject obj23 = new JSONObject();

					for (int i = 0; i < arrayList2.size(); i++) {
						typeList = arrayList2.get(i);
						if (i == 0) {

							if (etClockedIn1.getText().toString().equals("")) {
								strClockInTime1 = "";
							} else {

								strClockInTime1 = Utils
										.ChangedateFormateReverse(strSelectDate)
										+ "T"
										+ Utils.ConvertTimeToServerFormate(etClockedIn1
												.getText().toString());
								Log.e("Clocked In : ", "" + strClockInTime1);
								obj21.put("ClockedIn", strClockInTime1);
							}
							if (etClockedOut1.getText().toString().equals("")) {
								strClockedOutTime1 = "";
							} else {
								strClockedOutTime1 = Utils
										.ChangedateFormateReverse(strSelectDate)
										+ "T"
										+ Utils.ConvertTimeToServerFormate(etClockedOut1
												.getText().toString());
								Log.e("Clocked In : ", "" + strClockedOutTime1);
								obj21.put("ClockedOut", strClockedOutTime1);

							}

							if (etClockedIn1.getText().toString().length() > 0
									|| etClockedOut1.getText().toString()
											.length() > 0) {

								obj21.put("StartDate",
										Utils.ChangeDateFomate(strSelectDate));
								obj21.put("ClockedInOnlineStatusID",
										typeList.getClockedInOnlineStatusId());
								obj21.put("ClockedOutOnlineStatusID",
										typeList.getClockedOutOnlineStatusId());
								obj21.put("ForemanID", AppConstants.userId);
								obj21.put("WorkerId", WorkerID);

								arr2.put(obj21);
								Log.e("Clocked In 1 : ",
										typeList.getStartDate());
							}
						} else if (i == 1) {

							if (etClockedIn2.getText().toString().equals("")) {
								strClockInTime2 = "";
							} else {
								strClockInTime2 = Utils
										.ChangedateFormateReverse(strSelectDate)
										+ "T"
										+ Utils.ConvertTimeToServerFormate(etClockedIn2
												.getText().toString());
								Log.e("Clocked In : ", "" + strClockInTime2);
								obj22.put("ClockedIn", strClockInTime2);
							}

							if (etClockedOut2.getText().toString().equals("")) {
								strClockOutTime2 = "";
							} else {
								strClockOutTime2 = Utils
										.ChangedateFormateReverse(strSelectDate)
										+ "T"
										+ Utils.ConvertTimeToServerFormate(etClockedOut2
												.getText().toString());
								Log.e("Clocked Out : ", "" + strClockOutTime2);
								obj22.put("ClockedOut", strClockOutTime2);

							}

							if (etClockedIn2.getText().toString().length() > 0
									|| etClockedOut2.getText().toString()
											.length() > 0) {

								obj22.put("StartDate",
										Utils.ChangeDateFomate(strSelectDate));
								obj22.put("ClockedInOnlineStatusID",
										typeList.getClockedInOnlineStatusId());
								obj22.put("ClockedOutOnlineStatusID",
										typeList.getClockedOutOnlineStatusId());
								obj22.put("ForemanID", AppConstants.userId);
								obj22.put("WorkerId", WorkerID);

								arr2.put(obj22);
								Log.e("Clocked In 2 : ",
										typeList.getStartDate());
							}
						}
					}

					// Row 3 has no server entry here, so its status IDs are empty.
					if (etClockedIn3.getText().toString().equals("")) {
						strClockInTime3 = "";
					} else {

						strClockInTime3 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedIn3
										.getText().toString());
						Log.e("Clocked In : ", "" + strClockInTime3);
						obj23.put("ClockedIn", strClockInTime3);

					}
					if (etClockedOut3.getText().toString().equals("")) {
						strClockOutTime3 = "";
					} else {
						strClockOutTime3 = Utils
								.ChangedateFormateReverse(strSelectDate)
								+ "T"
								+ Utils.ConvertTimeToServerFormate(etClockedOut3
										.getText().toString());
						Log.e("Clocked In : ", "" + strClockOutTime3);
						obj23.put("ClockedOut", strClockOutTime3);

					}

					if (etClockedIn3.getText().toString().length() > 0
							|| etClockedOut3.getText().toString().length() > 0) {

						obj23.put("StartDate",
								Utils.ChangeDateFomate(strSelectDate));
						obj23.put("ClockedInOnlineStatusID", "");
						obj23.put("ClockedOutOnlineStatusID", "");
						obj23.put("ForemanID", AppConstants.userId);
						obj23.put("WorkerId", WorkerID);

						arr2.put(obj23);

					}

					String jsonStr3 = arr2.toString();
					new AsyncUpdateForemanEntries(jsonStr3).execute();

					break;

				// Three or more entries: rows are built only for indexes 0 to 2, so any further
				// entries are not sent. Unlike the other cases, each row is added with both
				// ClockedIn and ClockedOut without checking whether its fields are filled.
				default:
					Log.i("Array Size : ", "" + arraySize);

					JSONArray arr3 = new JSONArray();
					JSONObject obj31 = new JSONObject();
					JSONObject obj32 = new JSONObject();
					JSONObject obj33 = new JSONObject();

					for (int i = 0; i < arrayList2.size(); i++) {
						typeList = arrayList2.get(i);
						if (i == 0) {

							/* Clocked in Time 1st */
							obj31.put(
									"ClockedIn",
									Utils.ChangedateFormateReverse(strSelectDate)
											+ "T"
											+ Utils.ConvertTimeToServerFormate(etClockedIn1
													.getText().toString()));
							/* Clocked out Time 1st */
							obj31.put(
									"ClockedOut",
									Utils.ChangedateFormateReverse(strSelectDate)
											+ "T"
											+ Utils.ConvertTimeToServerFormate(etClockedOut1
													.getText().toString()));

							obj31.put("StartDate",
									Utils.ChangeDateFomate(strSelectDate));
							obj31.put("ClockedInOnlineStatusID",
									typeList.getClockedInOnlineStatusId());
							obj31.put("ClockedOutOnlineStatusID",
									typeList.getClockedOutOnlineStatusId());
							obj31.put("ForemanID", AppConstants.userId);
							obj31.put("WorkerId", WorkerID);

							arr3.put(obj31);
							Log.e("Clocked In 1 : ",
									typeList.getStartDate());
						} else if (i == 1) {

							/* Clocked in Time 2nd */
							obj32.put(
									"ClockedIn",
									Utils.ChangedateFormateReverse(strSelectDate)
											+ "T"
											+ Utils.ConvertTimeToServerFormate(etClockedIn2
													.getText().toString()));
							/* Clocked out Time 2nd */
							obj32.put(
									"ClockedOut",
									Utils.ChangedateFormateReverse(strSelectDate)
											+ "T"
											+ Utils.ConvertTimeToServerFormate(etClockedOut2
													.getText().toString()));

							obj32.put("StartDate",
									Utils.ChangeDateFomate(strSelectDate));
							obj32.put("ClockedInOnlineStatusID",
									typeList.getClockedInOnlineStatusId());
							obj32.put("ClockedOutOnlineStatusID",
									typeList.getClockedOutOnlineStatusId());
							obj32.put("ForemanID", AppConstants.userId);
							obj32.put("WorkerId", WorkerID);

							arr3.put(obj32);
							Log.e("Clocked In 2 : ",
									typeList.getStartDate());
						} else if (i == 2) {

							/* Clocked in Time 3rd */
							obj33.put(
									"ClockedIn",
									Utils.ChangedateFormateReverse(strSelectDate)
											+ "T"
											+ Utils.ConvertTimeToServerFormate(etClockedIn3
													.getText().toString()));
							/* Clocked out Time 3rd */
							obj33.put(
									"ClockedOut",
									Utils.ChangedateFormateReverse(strSelectDate)
											+ "T"
											+ Utils.ConvertTimeToServerFormate(etClockedOut3
													.getText().toString()));

							obj33.put("StartDate",
									Utils.ChangeDateFomate(strSelectDate));
							obj33.put("ClockedInOnlineStatusID",
									typeList.getClockedInOnlineStatusId());
							obj33.put("ClockedOutOnlineStatusID",
									typeList.getClockedOutOnlineStatusId());
							obj33.put("ForemanID", AppConstants.userId);
							obj33.put("WorkerId", WorkerID);

							arr3.put(obj33);
							Log.e("Clocked In 3 : ", ""
									+ typeList.getStartDate() + "Json Array : "
									+ arr3.toString());
						}
					}

					String jsonStr4 = arr3.toString();
					new AsyncUpdateForemanEntries(jsonStr4).execute();
					break;
				}

				// Restores the cache captured at entry, replacing the server-format values written
				// above so later picker checks compare values of the same form. This runs right
				// after execute and before the update response arrives; that response handler then
				// overwrites the cache again.
				strClockInTime1 = cachedTimes[0];
				strClockedOutTime1 = cachedTimes[1];
				strClockInTime2 = cachedTimes[2];
				strClockOutTime2 = cachedTimes[3];
				strClockInTime3 = cachedTimes[4];
				strClockOutTime3 = cachedTimes[5];

			}
		} else {
			Toast.makeText(this, "Please select Date", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * One click handler for all registered views; the six time fields share one picker whose
	 * result is routed by KEY_ID.
	 */
	@Override
	public void onClick(View v) {

		/* Create Custom One Minute Picker */
		final CustomOneMinuteTimePicker oneMinuteTimePickerDialog = new CustomOneMinuteTimePicker(
				this, timeSetListener, Calendar.getInstance().get(
						Calendar.HOUR_OF_DAY), Calendar.getInstance()
						.get(Calendar.MINUTE), false);
		oneMinuteTimePickerDialog.setTitle(getResources().getString(
				R.string.Settime));

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.btnSelectDate:
			showDialog(DIALOG_DATE);
			break;

		case R.id.btnSubmit:
			/* Check for validation */
			try {
				// Submit needs at least one of the six fields filled; the per-row rules are
				// applied while SubmitUpdateEntries builds the rows.
				if (etClockedIn1.getText().toString().equals("")
						&& etClockedOut1.getText().toString().equals("")
						&& etClockedIn2.getText().toString().equals("")
						&& etClockedOut2.getText().toString().equals("")
						&& etClockedIn3.getText().toString().equals("")
						&& etClockedOut3.getText().toString().equals("")) {

					Toast.makeText(getApplicationContext(),
							"Please Select Clocked In Time ",
							Toast.LENGTH_LONG).show();
				} else {
					SubmitUpdateEntries();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		/* Click on Time Fields */
		case R.id.editClockedIn1:
			if (strSelectDate.length() > 0) {

				// KEY_ID must be set before show(), because the listener reads it when a time is
				// chosen.
				KEY_ID = 10;
				oneMinuteTimePickerDialog.show();

			} else {
				Toast.makeText(this, "Please select Date", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.editClockedOut1:
			Log.e("Clocked In 1 : ", "" + etClockedIn1.getText().toString().length());
			if (strSelectDate.length() > 0) {

				// The other time fields follow the same code scheme: 11 is the row 1 clock-out,
				// and 20, 21, 30 and 31 cover rows 2 and 3.
				KEY_ID = 11;
				oneMinuteTimePickerDialog.show();
			
			} else {
				Toast.makeText(this, "Please select Date", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.editClockedIn2:
			if (strSelectDate.length() > 0) {
				
				KEY_ID = 20;
				oneMinuteTimePickerDialog.show();
				
			} else {
				Toast.makeText(this, "Please select Date", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.editClockedOut2:
			if (strSelectDate.length() > 0) {

				KEY_ID = 21;
				oneMinuteTimePickerDialog.show();
			
			} else {
				Toast.makeText(this, "Please select Date", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.editClockedIn3:
			if (strSelectDate.length() > 0) {

				KEY_ID = 30;
				oneMinuteTimePickerDialog.show();
			
			} else {
				Toast.makeText(this, "Please select Date", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.editClockedOut3:
			if (strSelectDate.length() > 0) {

				KEY_ID = 31;
				oneMinuteTimePickerDialog.show();
			
			} else {
				Toast.makeText(this, "Please select Date", Toast.LENGTH_LONG)
						.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Activity.showDialog calls this the first time DIALOG_DATE is requested and then reuses the
	 * returned dialog. Its starting year, month and day therefore come from caldateTime as it was
	 * at that first creation.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		DatePickerDialog _date = null;

		switch (id) {
		case DIALOG_DATE:

			_date = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					
					// caldateTime keeps the picked date even when the check below rejects it.
					caldateTime.set(year, monthOfYear, dayOfMonth);

					// The time cache is cleared before the date is checked, so it is emptied
					// whichever date is picked.
					strClockInTime1 = "";
					strClockedOutTime1 = "";
					strClockInTime2 = "";
					strClockOutTime2 = "";
					strClockInTime3 = "";
					strClockOutTime3 = "";

					final Calendar c = Calendar.getInstance();
					Date date = c.getTime();
					// Both today and the picked date become month-day-year strings, so the
					// comparison looks at the calendar day only and ignores hours and minutes.
					String formattedDate = new SimpleDateFormat("MM-dd-yyyy")
							.format(date);

					Date date1 = caldateTime.getTime();

					String formattedDate1 = new SimpleDateFormat("MM-dd-yyyy")
							.format(date1);

					// Only today's date is accepted
					if (formattedDate1.equals(formattedDate)) {

						btnSelectDate.setText(dateFormatterDisplay
								.format(caldateTime.getTime()));

						// An accepted date goes through the same two formatting steps as in
						// onCreate.
						strSelectDate = dateFormatterUpload.format(caldateTime
								.getTime());
						
						strSelectDate = Utils.ChangedateFormate(strSelectDate);

						// Refetches entries for the current worker on the accepted date.
						new AsyncGetForemanEntries(SelectedPosition)
								.execute();
						
					} else {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.selectValidDate),
								Toast.LENGTH_LONG).show();
					}
				}				
			}, caldateTime.get(Calendar.YEAR),
					caldateTime.get(Calendar.MONTH),
					caldateTime.get(Calendar.DAY_OF_MONTH));
			return _date;

		}
		// Ids other than DIALOG_DATE get no dialog.
		return null;

	}

	/**
	 * Receives every picked time and, based on KEY_ID, stores it in the cache and checks it
	 * against neighbouring times with Utils.CompareTimes. On success it shows the time and unlocks
	 * the next field. A rejected pick restores the previous cache value, leaves the field text
	 * unchanged and shows an invalid-time toast.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			// A calendar set to the picked hour and minute supplies the 12-hour display parts.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minute);

			String hours = "";
			String amPm = c.get(Calendar.AM_PM) == Calendar.AM ? "AM"
					: c.get(Calendar.AM_PM) == Calendar.PM ? "PM" : null;

			// Calendar.HOUR is 0 for both midnight and noon, which is shown as 12. For example,
			// hourOfDay 0 with minute 7 gives 12:07 AM, and hourOfDay 13 with minute 5 gives 1:05
			// PM.
			if ((c.get(Calendar.HOUR)) == 0) {
				hours = "12";
			} else {
				hours = (c.get(Calendar.HOUR)) + "";
			}

			// Minutes are zero-padded only for display; the cache keeps the unpadded number.
			String minute1 = String.format("%02d", c.get(Calendar.MINUTE));
			String minuteArg = minute1 + " " + amPm;

			if (KEY_ID == 10) {

				/* Clocked in Time 1st */

				String previousClockIn1 = strClockInTime1;
				// The cache is written before the check because CompareTimes is called with the
				// cache fields, and the saved previous value is used to undo a rejected pick.
				strClockInTime1 = hourOfDay + ":" + minute;
				strClockedIn = strSelectDate + " " + strClockInTime1;

				// With no clock-out yet, any clock-in 1 is accepted. Otherwise the pick is
				// rejected when CompareTimes(clock-out 1, pick) returns true.
				if (strClockedOutTime1.length() > 0) {

					if (Utils.CompareTimes(strClockedOutTime1, strClockInTime1)) {
						strClockInTime1 = previousClockIn1;
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterValidTime),
								Toast.LENGTH_LONG).show();
					} else {
						etClockedIn1.setText(hours + ":" + minuteArg);
						if (etClockedIn1.getText().toString().length() > 0) {
							etClockedOut1.setEnabled(true);
						}
					}

				} else {
					etClockedIn1.setText(hours + ":" + minuteArg);
					if (etClockedIn1.getText().toString().length() > 0) {
						etClockedOut1.setEnabled(true);
					}
				}

				Log.e("Clock in Time ::", "Time=====" + strClockedIn);
			} else if (KEY_ID == 11) {

				/* Clocked out Time 1st */
				String previousClockOut1 = strClockedOutTime1;
				// Clock-out 1 must make CompareTimes(clock-in 1, pick) return true. If row 2
				// already has a clock-in, CompareTimes(clock-in 2, pick) must also return false.
				strClockedOutTime1 = hourOfDay + ":" + minute;
				strClockedOut = strSelectDate + " " + strClockedOutTime1;

				Log.e("Warning", "Selected Time :::" + strClockInTime1 + " , "
						+ strClockedOutTime1);

				if (strClockInTime2.length() > 0) {

					if (Utils.CompareTimes(strClockInTime1, strClockedOutTime1)) {

						Log.e("Time :", "Time :::" + strClockInTime2 + " , "
								+ strClockedOutTime1);

						if (Utils.CompareTimes(strClockInTime2,
								strClockedOutTime1)) {
							strClockedOutTime1 = previousClockOut1;
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.enterValidTime),
									Toast.LENGTH_LONG).show();
						} else {
							etClockedOut1.setText(hours + ":" + minuteArg);
							if (etClockedOut1.getText().toString().length() > 0) {
								// An accepted clock-out 1 unlocks clock-in 2.
								etClockedIn2.setEnabled(true);
							}
						}

					} else {
						strClockedOutTime1 = previousClockOut1;
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterValidTime),
								Toast.LENGTH_LONG).show();
					}
				} else {

					if (Utils.CompareTimes(strClockInTime1, strClockedOutTime1)) {
						etClockedOut1.setText(hours + ":" + minuteArg);

						if (etClockedOut1.getText().toString().length() > 0) {
							etClockedIn2.setEnabled(true);
						}
					} else {
						strClockedOutTime1 = previousClockOut1;
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterValidTime),
								Toast.LENGTH_LONG).show();
					}
				}
				Log.e("Time ::", "" + strClockedOut);

			} else if (KEY_ID == 20) {

				/* Clocked in Time 2nd */
				String previousClockIn2 = strClockInTime2;
				// Clock-in 2 must make CompareTimes(clock-out 1, pick) return true. When clock-out
				// 2 is set, CompareTimes(clock-out 2, pick) must also return false.
				strClockInTime2 = hourOfDay + ":" + minute;
				strClockedIn = strSelectDate + " " + strClockInTime2;

				if (strClockOutTime2.length() > 0) {

					Log.e("Time :", "Time :::" + strClockOutTime2 + " , "
							+ strClockInTime2);

					if (Utils.CompareTimes(
							strClockedOutTime1, strClockInTime2)) {

						if (Utils.CompareTimes(strClockOutTime2,
								strClockInTime2)) {
							strClockInTime2 = previousClockIn2;
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.enterValidTime),
									Toast.LENGTH_LONG).show();
						} else {
							etClockedIn2.setText(hours + ":" + minuteArg);
							if (etClockedIn2.getText().toString().length() > 0) {
								etClockedOut2.setEnabled(true);
							}
						}

					} else {
						strClockInTime2 = previousClockIn2;
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterValidTime),
								Toast.LENGTH_LONG).show();
					}
				} else {
					if (Utils.CompareTimes(strClockedOutTime1,
							strClockInTime2)) {
						etClockedIn2.setText(hours + ":" + minuteArg);
						if (etClockedIn2.getText().toString().length() > 0) {
							etClockedOut2.setEnabled(true);
						}
					} else {
						strClockInTime2 = previousClockIn2;
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterValidTime),
								Toast.LENGTH_LONG).show();
					}
				}

				Log.e("Time ::", "" + strClockedIn);

			} else if (KEY_ID == 21) {

				/* Clocked out Time 2nd */
				String previousClockOut2 = strClockOutTime2;
				// Clock-out 2 follows the clock-out 1 rules one row later: it is checked against
				// clock-in 2 and, when set, against clock-in 3. The assignment below stores into
				// strClockedIn, which is used only for logging.
				strClockOutTime2 = hourOfDay + ":" + minute;
				strClockedIn = strSelectDate + " " + strClockOutTime2;

				if (strClockInTime3.length() > 0) {

					if (Utils.CompareTimes(
							strClockInTime2,strClockOutTime2)) {

						if (Utils.CompareTimes(
								strClockInTime3,strClockOutTime2)) {
							strClockOutTime2 = previousClockOut2;
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.enterValidTime),
									Toast.LENGTH_LONG).show();
						} else {
							etClockedOut2.setText(hours + ":" + minuteArg);
							if (etClockedOut2.getText().toString().length() > 0) {
								etClockedIn3.setEnabled(true);
							}
						}

					} else {
						strClockOutTime2 = previousClockOut2;
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterValidTime),
								Toast.LENGTH_LONG).show();
					}

				} else {

					if (Utils.CompareTimes(
							strClockInTime2, strClockOutTime2)) {
						etClockedOut2.setText(hours + ":" + minuteArg);
						if (etClockedOut2.getText().toString().length() > 0) {
							etClockedIn3.setEnabled(true);
						}
					} else {
						strClockOutTime2 = previousClockOut2;
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterValidTime),
								Toast.LENGTH_LONG).show();
					}
				}
				Log.e("Time ::", "" + strClockedIn);

			} else if (KEY_ID == 30) {

				/* Clocked in Time 3rd */
				String previousClockIn3 = strClockInTime3;
				// Clock-in 3 follows the clock-in 2 rules one row later, using clock-out 2 and,
				// when set, clock-out 3.
				strClockInTime3 = hourOfDay + ":" + minute;
				strClockedIn = strSelectDate + " " + strClockInTime3;

				Log.e("Time ::", "Clocked out 3 :-->" + strClockOutTime3);

				if (strClockOutTime3.length() > 0) {

					Log.e("Time :", "Time :::" + strClockOutTime3 + " , "
							+ strClockInTime3);

					if (Utils.CompareTimes(
							strClockOutTime2, strClockInTime3)) {

						if (Utils.CompareTimes(
								strClockOutTime3, strClockInTime3)) {
							strClockInTime3 = previousClockIn3;
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.enterValidTime),
									Toast.LENGTH_LONG).show();
						} else {
							etClockedIn3.setText(hours + ":" + minuteArg);
							if (etClockedIn3.getText().toString().length() > 0) {
								etClockedOut3.setEnabled(true);
							}
						}

					} else {
						strClockInTime3 = previousClockIn3;
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterValidTime),
								Toast.LENGTH_LONG).show();
					}
				} else {
					if (Utils.CompareTimes(
							strClockOutTime2, strClockInTime3)) {
						etClockedIn3.setText(hours + ":" + minuteArg);
						if (etClockedIn3.getText().toString().length() > 0) {
							etClockedOut3.setEnabled(true);
						}
					} else {
						strClockInTime3 = previousClockIn3;
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.enterValidTime),
								Toast.LENGTH_LONG).show();
					}
				}
				Log.e("Time ::", "" + strClockedIn);

			} else {
				/* Clocked out Time 3rd */
				String previousClockOut3 = strClockOutTime3;
				// Reached for KEY_ID 31, the only other code set before the picker is shown. The
				// last field has no following field to check or unlock.
				strClockOutTime3 = hourOfDay + ":" + minute;
				strClockedIn = strSelectDate + " " + strClockOutTime3;

				if (Utils.CompareTimes(strClockInTime3, strClockOutTime3)) {
					etClockedOut3.setText(hours + ":" + minuteArg);
				} else {
					strClockOutTime3 = previousClockOut3;
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.enterValidTime),
							Toast.LENGTH_LONG).show();
				}

			}

			Log.e("Time ::", "" + strClockedIn);
			Log.i("Time ::", "" + hourOfDay + ":" + minute);
		}
	};

	/**
	 * Returns true only when the date, strClockInTime and strClockOutTime are all non-blank after
	 * trimming, and shows a toast naming the first one that is blank.
	 */
	private boolean ValidateFields() {

		boolean validate = false;

		if (strSelectDate.trim().length() == 0) {
			Toast.makeText(this, "Please select date", Toast.LENGTH_LONG)
					.show();
		} else if (strClockInTime.trim().length() == 0) {
			Toast.makeText(this, "Please select Clock In Time ",
					Toast.LENGTH_LONG).show();
		} else if (strClockOutTime.trim().length() == 0) {
			Toast.makeText(this, "Please select Clock Out Time ",
					Toast.LENGTH_LONG).show();
		} else {
			validate = true;
		}

		return validate;
	}

	/* Get All Workers Name */
	private class AsyncGetAllWorkers extends AsyncTask<Void, Void, Void> {

		/**
		 * Fetches the worker list with a GET request and fills the spinner. The caller and dialog
		 * are created in onPreExecute on the UI thread, and response is written in doInBackground
		 * for onPostExecute to read.
		 */
		ServiceCaller caller;
		String response;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			
			dialog = new ProgressDialog(SupervisorHours.this);
			dialog.setMessage(getResources().getString(R.string.Loading));
			// A non-cancelable progress dialog blocks input until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
			caller = new ServiceCaller(SupervisorHours.this);

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> nameValuePairs = ServiceParameters
					.parameterGetAllWorker();

			try {

				response = caller.makeHttpRequest(
						AppConstants.METHOD_GET_ALL_WORKER_NAME,
						ServiceCaller.GET, nameValuePairs, null);

			} catch (Exception e) {
				// A failure leaves response null, so onPostExecute only closes the dialog.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			if (dialog != null) {
				dialog.dismiss();
			}

			if (response != null && response.length() > 0) {
				// arraylist is replaced before the adapter is built from it, so spinner positions
				// and list indexes match.
				arraylist = JsonHelper.parseGetAllWorkers(
						SupervisorHours.this, response);

				adapter = new WorkerListAdapter(SupervisorHours.this, arraylist);
				list_workers.setAdapter(adapter);
				// Restores the stored position; the spinner's selection callback in init then sets
				// WorkerID and fetches entries.
				list_workers.setSelection(SelectedPosition);
			}
		}
	}

	/* Get All Entries */
	public class AsyncGetForemanEntries extends AsyncTask<Void, Void, Void> {

		/**
		 * Task that fetches the entries saved for WorkerID on strSelectDate and loads up to three
		 * of them into the rows and the time cache.
		 */
		ProgressDialog dialog;
		String response;
		ServiceCaller caller;
		int mPosition;

		public AsyncGetForemanEntries(int position) {
			mPosition = position;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(SupervisorHours.this);
			dialog.setMessage(getApplicationContext().getResources().getString(
					R.string.Loading));
			dialog.setCancelable(false);
			dialog.show();
			caller = new ServiceCaller(SupervisorHours.this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Worker and date are read here on the background thread when the task runs, not
			// captured when it was created.
			List<NameValuePair> nameValuePairs = ServiceParameters
					.parameterGetForemanEntries(WorkerID, strSelectDate);

			try {
				response = caller.makeHttpRequest(
						AppConstants.METHOD_GET_FOREMAN_ENTRIES,
						ServiceCaller.POST, nameValuePairs, null);

			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (dialog != null) {
				dialog.dismiss();
			}

			// An empty or failed response changes nothing on screen.
			if (response != null && response.length() > 0) {

				arrayList2 = JsonHelper.parseGetForemanEntries(
						SupervisorHours.this, response);

				Log.i("Array List : ", "" + arrayList2);

				// A non-empty list first clears every field and relocks all but clock-in 1, so
				// rows from a previous worker or date do not remain.
				if (arrayList2.size() > 0) {

					etClockedIn1.setText("");
					etClockedOut1.setText("");

					etClockedIn2.setText("");
					etClockedOut2.setText("");

					etClockedIn3.setText("");
					etClockedOut3.setText("");

					etClockedIn2.setEnabled(false);
					etClockedIn3.setEnabled(false);
					etClockedOut1.setEnabled(false);
					etClockedOut2.setEnabled(false);
					etClockedOut3.setEnabled(false);

					GetForemanEntriesBean typeList = new GetForemanEntriesBean();

					// Only indexes 0 to 2 are read; entries past the third are neither shown nor
					// cached.
					for (int i = 0; i < arrayList2.size(); i++) {

						typeList = arrayList2.get(i);

						if (i == 0) {

							Log.e("Clocked In : ", ""
									+ Utils.Get24HoursTimeFromDate(typeList
											.getClockedIn()));
							// The 24-hour value feeds the cache for the ordering checks, while
							// GetTimeFromDate supplies the field text.
							strClockInTime1 = Utils.Get24HoursTimeFromDate(typeList
									.getClockedIn());
							etClockedIn1.setText(Utils.GetTimeFromDate(typeList
									.getClockedIn()));

							// A missing clock-out arrives as the text "null". In that case the
							// clock-out field is unlocked for entry, but the next row's clock-in
							// stays locked.
							if (typeList.getClockedOut().equals("null")) {
								Log.e("Clocked Out : ", ""
										+ typeList.getClockedOut());

								etClockedOut1.setEnabled(true);
							} else {
								etClockedOut1.setText(Utils
										.GetTimeFromDate(typeList
												.getClockedOut()));
								etClockedOut1.setEnabled(true);
								// A complete row unlocks the next row's clock-in.
								etClockedIn2.setEnabled(true);
								strClockedOutTime1 = Utils.Get24HoursTimeFromDate(typeList
										.getClockedOut());
							}
						} else if (i == 1) {

							strClockInTime2 = Utils.Get24HoursTimeFromDate(typeList
									.getClockedIn());
							etClockedIn2.setText(Utils.GetTimeFromDate(typeList
									.getClockedIn()));

							if (typeList.getClockedOut().equals("null")) {
								Log.e("Clocked Out : ", ""
										+ typeList.getClockedOut());
								etClockedOut2.setEnabled(true);
							} else {
								etClockedOut2.setText(Utils
										.GetTimeFromDate(typeList
												.getClockedOut()));
								etClockedOut2.setEnabled(true);
								etClockedIn3.setEnabled(true);
								strClockOutTime2 = Utils.Get24HoursTimeFromDate(typeList
										.getClockedOut());
							}
						} else if (i == 2) {
							
							// Row 3 has no following row, so a complete row 3 unlocks nothing
							// more.
							strClockInTime3 = Utils.Get24HoursTimeFromDate(typeList
									.getClockedIn());
							etClockedIn3.setText(Utils.GetTimeFromDate(typeList
									.getClockedIn()));

							if (typeList.getClockedOut().equals("null")) {
								Log.e("Clocked Out : ", ""
										+ typeList.getClockedOut());
								etClockedOut3.setEnabled(true);
							} else {
								etClockedOut3.setText(Utils
										.GetTimeFromDate(typeList
												.getClockedOut()));
								etClockedOut3.setEnabled(true);
								strClockOutTime3 = Utils.Get24HoursTimeFromDate(typeList
										.getClockedOut());
							}
						}
					}
				} else {
					/* Reset all fields */

					etClockedIn1.setText("");
					// An empty list clears and relocks the fields; the cache is not touched here,
					// and callers clear it before fetching.
					etClockedOut1.setText("");

					etClockedIn2.setText("");
					etClockedOut2.setText("");

					etClockedIn3.setText("");
					etClockedOut3.setText("");

					etClockedIn2.setEnabled(false);
					etClockedIn3.setEnabled(false);
					etClockedOut1.setEnabled(false);
					etClockedOut2.setEnabled(false);
					etClockedOut3.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Posts the JSON array built by SubmitUpdateEntries as the request body. On success it reloads
	 * arrayList2 and the time cache from the Result array and shows a confirmation.
	 */
	public class AsyncUpdateForemanEntries extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;
		String response;
		ServiceCaller caller;
		String mStrJson;

		public AsyncUpdateForemanEntries(String mStrJsonRequest) {
			mStrJson = mStrJsonRequest;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(SupervisorHours.this);
			dialog.setMessage(getResources().getString(R.string.Loading));
			dialog.setCancelable(false);
			dialog.show();
			caller = new ServiceCaller(SupervisorHours.this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The parameter list is null; the rows travel only in mStrJson.
				response = caller.makeHttpRequest(
						AppConstants.METHOD_UPDATE_FOREMAN_ENTRIES,
						ServiceCaller.POST, null, mStrJson);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (dialog != null) {
				dialog.dismiss();
			}

			if (response != null && response.length() > 0) {

				try {
					JSONObject jsonObj = new JSONObject(response);

					// optString turns a JSON boolean into its text, so the comparisons below work
					// whether Status is a boolean or a string. A missing or other value shows no
					// dialog.
					String status = jsonObj.optString("Status");
					String message = jsonObj.optString("Message");

					if (status.equals("true")) {

						JSONArray jArray = jsonObj.getJSONArray("Result");

						GetForemanEntriesBean typeList = new GetForemanEntriesBean();
						// arrayList2 is rebuilt from the response so the next submit chooses its
						// switch case from the rows now on the server. For example, one saved row
						// moves a later submit from case 0 to case 1.
						arrayList2 = new ArrayList<GetForemanEntriesBean>();

						for (int j = 0; j < jArray.length(); j++) {
							typeList = new GetForemanEntriesBean();
							JSONObject entryObj = jArray.getJSONObject(j);

							typeList.setClockedInOnlineStatusId(entryObj
									.optString("ClockedInOnlineStatusID"));
							typeList.setClockedOutOnlineStatusId(entryObj
									.optString("ClockedOutOnlineStatusID"));
							typeList.setClockedIn(entryObj.optString("ClockedIn"));
							// optString renders a JSON null as the text "null", which the checks
							// below and the fetch handler treat as no clock-out.
							typeList.setClockedOut(entryObj.optString("ClockedOut"));
							typeList.setStartDate(entryObj.optString("StartDate"));
							arrayList2.add(typeList);

						}

						// Only the cache is updated here; the field text stays as entered. A null
						// clock-out leaves the cached value for that side as it was.
						if (arrayList2.size() > 0) {

							for (int i = 0; i < arrayList2.size(); i++) {

								typeList = arrayList2.get(i);

								if (i == 0) {									
									Log.e("Clocked In : ", "" + Utils.Get24HoursTimeFromDate(typeList.getClockedIn()));
									strClockInTime1 = Utils.Get24HoursTimeFromDate(typeList.getClockedIn());
									if (!typeList.getClockedOut().equals(
											"null")) {
										strClockedOutTime1 = Utils.Get24HoursTimeFromDate(typeList
												.getClockedOut());
									}
								} else if (i == 1) {
									strClockInTime2 = Utils.Get24HoursTimeFromDate(typeList
											.getClockedIn());
									if (!typeList.getClockedOut().equals(
											"null")) {
										strClockOutTime2 = Utils.Get24HoursTimeFromDate(typeList
												.getClockedOut());
									}
								} else if (i == 2) {
									strClockInTime3 = Utils.Get24HoursTimeFromDate(typeList
											.getClockedIn());
									if (!typeList.getClockedOut().equals(
											"null")) {
										strClockOutTime3 = Utils.Get24HoursTimeFromDate(typeList
												.getClockedOut());
									}
								}
							}
						}

						// Alert Dialog
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SupervisorHours.this);
						builder.setTitle(getResources().getString(
								R.string.app_name));
						// Success dialog; its OK handler is empty, so pressing OK just dismisses
						// it.
						builder.setMessage(
								getResources().getString(R.string.str_SuccessMSG))
								.setCancelable(false)
								.setPositiveButton(
										getResources().getString(R.string.OK),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});

						AlertDialog alert = builder.create();
						alert.show();

					} else if (status.equals("false")) {

						// Dialog Error Message

						AlertDialog.Builder builder = new AlertDialog.Builder(
								SupervisorHours.this);
						builder.setTitle(getResources().getString(
								R.string.app_name));

						// On failure the server's Message text is shown as it is.
						builder.setMessage(message)
								.setCancelable(false)
								.setPositiveButton(
										getResources().getString(R.string.OK),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});

						AlertDialog alert = builder.create();
						alert.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
