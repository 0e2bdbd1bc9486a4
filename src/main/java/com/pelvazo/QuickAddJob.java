/*
 * Collects a job's details in a form and submits it as a quick-add job once at least one worker is
 * picked. On creation it fills in default values and, if a network is available, fetches the
 * workers into list_worker in the background. The worker dialog shows that same list, and
 * validation reads each worker's selected flag from it. The date and time fields open pickers that
 * write formatted text back into the fields. Pressing done validates the form, copies the fields
 * into the shared JobBean, and a second background task posts it, closing the screen on success.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelvazo.adapter.JobWorkerAdapter;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.WorkerBean;
import com.pelvazo.custom.CustomOneMinuteTimePicker;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickAddJob extends Activity implements View.OnClickListener{
	ImageView imageback;
	EditText etDate;
	EditText etJobTime;
	EditText etJobCode;
	EditText etJobname;
	EditText etDescription;
	EditText etPhonenumber;
	EditText etEstimateHours;
	EditText etLocation;
	TextView popup_tv_done,tvdone;
	ListView listview;
	Button btnassignworker;
	ScrollView scrollList,scrollParent;
	/**
	 * Filled by Call_GetClockedInOutWorkers and shown by the worker dialog; its selected flags
	 * decide whether validation passes. It stays empty if the fetch fails or has not returned yet.
	 */
	ArrayList<WorkerBean> list_worker=new ArrayList<WorkerBean>();
	WorkerBean workerBean;
	JobWorkerAdapter adapter;
	/**
	 * Filled from the form only when done is pressed, just before Call_QuickAddJob reads it on its
	 * background thread.
	 */
	JobBean bean;
	ArrayList<WorkerBean> SelectList;
	/**
	 * Holds the last picked date, so the date picker reopens at that date; it starts at today.
	 */
	Calendar myCalendar = Calendar.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_add_job);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		workerBean=new WorkerBean();
		bean=new JobBean();
		init();
		// The worker fetch starts only here, so without a network list_worker stays empty and
		// isValidate cannot pass on this screen.
		if (Utils.isNetworkAvailable(QuickAddJob.this)) {
		new Call_GetClockedInOutWorkers().execute();
		}
		else {
			Utils.NetworkNotAvailableDialog(QuickAddJob.this);
		}
		etDate.setText(Utils.ConvertDocumentDateToString(Utils.GetCurrentDateForDocumentDate()));
		// setText goes through the estimated-hours filter installed in init, so this default must
		// itself match that filter's pattern, which "1" does.
		etEstimateHours.setText("1");
		etLocation.setText(getApplicationContext().getResources().getString(R.string.DefaultLocation));
		etJobCode.setText(getApplicationContext().getResources().getString(R.string.ByDefalutJobCode));
		etJobTime.setText(getApplicationContext().getResources().getString(R.string.ByDefalutTime));
	}
	public void init()
	{
		imageback=(ImageView)findViewById(R.id.back_img);
		etDate=(EditText)findViewById(R.id.etJobDate);
		etJobCode=(EditText)findViewById(R.id.etJobCode);
		etJobname=(EditText)findViewById(R.id.etJobTitle);
		etJobTime=(EditText)findViewById(R.id.etJobTime);
		etLocation=(EditText)findViewById(R.id.etLocation);
		etDescription=(EditText)findViewById(R.id.etDescription);
		etEstimateHours=(EditText)findViewById(R.id.etEstimatedHours);
		etPhonenumber=(EditText)findViewById(R.id.etPhoneNumber);
		tvdone=(TextView)findViewById(R.id.tv_Done);
		btnassignworker=(Button)findViewById(R.id.btnassignjob);
		tvdone.setOnClickListener(this);
		imageback.setOnClickListener(this);
		etDate.setOnClickListener(this);
		btnassignworker.setOnClickListener(this);
		etJobTime.setOnClickListener(this);
		// Restricts estimated hours to at most two digits before and two after the decimal point
		InputFilter filter=new InputFilter() {
			final int maxDigitsBeforeDecimalPoint=2;
			final int maxDigitsAfterDecimalPoint=2;
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {

				// The filter checks the text as it would look after the edit: dest with the range
				// dstart..dend replaced by the incoming characters.
				StringBuilder builder = new StringBuilder(dest);
				builder.replace(dstart, dend, source.subSequence(start, end).toString());
				// The pattern allows up to two digits, then optionally a dot and up to two digits;
				// the empty string and a lone "." also match, which is why isValidate rejects ".".
				// For example, "12" followed by "3" gives "123" and is refused, while "12"
				// followed by "." gives "12." and is kept.
				if (!builder.toString().matches(
						"(([0-9]{1})([0-9]{0,1})?)?(\\.[0-9]{0,2})?"
						))
				{
					// An empty source means a deletion; returning the removed text puts it back,
					// so deleting the dot in "12.5", which would leave "125", is refused.
					if(source.length()==0)
						return dest.subSequence(dstart, dend);
					return "";
				}
				// Returning null accepts the edit unchanged.
				return null;
			}
		};
		etEstimateHours.setFilters(new InputFilter[] { filter });
	}
	/**
	 * Each open wraps the same list_worker in a new adapter; isJobAssigned later reads the
	 * selected flag from those same beans.
	 */
	public void ShowWorkerListDialog()
	{
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.popup_workerlist, null);
		listview=(ListView)view.findViewById(R.id.list_worker);
		popup_tv_done=(TextView)view.findViewById(R.id.tv_worker_done);
		adapter=new JobWorkerAdapter(QuickAddJob.this, list_worker);
		listview.setAdapter(adapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(QuickAddJob.this);
		builder.setView(view);
		final AlertDialog dialog= builder.create();
		dialog.setCancelable(true);
		dialog.show();

		popup_tv_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Done only closes the dialog and copies nothing out, because the choices are read
				// later from list_worker.
				dialog.dismiss();
			}
		});
	}
	/**
	 * Runs once from onCreate; parsed workers are appended to list_worker on the UI thread in
	 * onPostExecute.
	 */
	public class Call_GetClockedInOutWorkers extends AsyncTask<Void,Void,Void>
	{
		ServiceCaller caller;
		String response="";
		ProgressDialog mDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog=new ProgressDialog(QuickAddJob.this);
			mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
			mDialog.setCancelable(false);
			mDialog.show();
			caller=new ServiceCaller(QuickAddJob.this);

		}
		@Override
		protected Void doInBackground(Void... params) {

			try {
				List<NameValuePair> parameternames=ServiceParameters.GetWorkersparameters();
				// A GET with a parameter list. Any exception leaves response empty, and
				// onPostExecute then does nothing and shows no message.
				response=caller.makeHttpRequest(AppConstants.METHOD_GET_CLOCKEDINOUT_WORKERS, ServiceCaller.GET, parameternames,null);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// An empty response, a Status other than "true" or a JSON error all leave list_worker
			// as it was and show no message.
			if(response.length()>0)
			{
				try {

					JSONObject job=new JSONObject(response);
					String Status=job.optString("Status");
					String message=job.optString("Message");
					if(Status.equals("true"))
					{
						// getJSONArray throws if "Result" is missing, which ends in the catch
						// below.
						JSONArray result_array=job.getJSONArray("Result");
						if (result_array.length() > 0) {
							for (int i = 0; i < result_array.length(); i++) {
								JSONObject result_obj = result_array.getJSONObject(i);
								WorkerBean worker = new WorkerBean();
								worker.setWorkerID(result_obj.optString("ID"));
								worker.setWorkerName(result_obj.optString("WorkerName"));
								worker.setWorkerEmail(result_obj.optString("EmailID"));
								worker.setWorkerMobile(result_obj.optString("MobileNumber"));
								worker.setWorkerisOnlineStatus(result_obj.optString("IsOnlineStatus"));
								// Appends to the existing entries; because the task runs only from
								// onCreate, the list starts empty.
								list_worker.add(worker);
							}
						}
						else {
							Utils.alertDialog(QuickAddJob.this, "No Workers available.");
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}


	/**
	 * Writes US month abbreviations in "MMM dd, yyyy" form; this is the text later passed to
	 * Utils.ConvertJobDate on save.
	 */
	private void updateLabel() {
		String myFormat = "MMM dd, yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		etDate.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Turns the 24-hour pick into 12-hour text before handing it to Utils.ConvertJobTime.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
	{


		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Only hour and minute are set on a fresh Calendar; its date part is today and is not
			// used.
			Calendar datetime = Calendar.getInstance();
			datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			datetime.set(Calendar.MINUTE, minute);

			String am_pm = null, hour = null, min = null, set_time = null;
			if (datetime.get(Calendar.AM_PM) == Calendar.AM)
				am_pm = "AM";
			else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
				am_pm = "PM";

			// Calendar.HOUR is 0 for both midnight and noon, so 0 becomes "12". Traced: 0:07 gives
			// "12:07 AM" and 14:05 gives "2:05 PM"; the hour has no leading zero, while the minute
			// always has two digits.
			if (datetime.get(Calendar.HOUR) == 0) {
				hour = "12";
			} else {
				hour = datetime.get(Calendar.HOUR) + "";
			}
			min = String.format("%02d", datetime.get(Calendar.MINUTE)) + " " + am_pm;

			set_time = hour + ":" + min;

			etJobTime.setText(Utils.ConvertJobTime(set_time));

		}
	};

	/**
	 * Checks the title, then the worker, then the hours, and stops at the first failure with a
	 * toast. Only a bare "." in hours is rejected, so empty hours pass.
	 */
	public boolean isValidate()
	{
		if (etJobname.getText().toString().length() <= 0) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.EnterJobname), Toast.LENGTH_LONG).show();
			return false;
		}
		if (isJobAssigned()==false) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.SelectWorker), Toast.LENGTH_LONG).show();
			return false;
		}
		if (etEstimateHours.getText().toString().equals(".")) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.ValidationEstiamteHour), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	/**
	 * Returns true as soon as any worker's selected flag is set; an empty list, left by a failed
	 * or pending fetch, gives false.
	 */
	public boolean isJobAssigned() {
		boolean isAssign=false;
		for (int i = 0; i < list_worker.size(); i++) {
			JSONObject object = new JSONObject();
			WorkerBean SelectedWokerbean = list_worker.get(i);
			if (SelectedWokerbean.isWorkerisSelected()==true) {
				isAssign= true;
				break;
			}
		}
		return isAssign;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etJobDate:
			// The listener stores the pick in myCalendar and then calls updateLabel, so the next
			// open starts from the chosen date.
			DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					myCalendar.set(Calendar.YEAR, year);
		            myCalendar.set(Calendar.MONTH, monthOfYear);
		            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		            updateLabel();

				}
			};
			DatePickerDialog datepickerDialog = new DatePickerDialog(QuickAddJob.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH));
			datepickerDialog.show();

			break;
		case R.id.btnassignjob:
			ShowWorkerListDialog();
			break;
		case R.id.tv_Done:
			if (isValidate()) {
				if (Utils.isNetworkAvailable(QuickAddJob.this)) {
					// Fields are copied into bean only after validation and the network check, and
					// before execute, because doInBackground builds its request from bean.
					bean.setDescription(etDescription.getText().toString());
					bean.setJobCode(etJobCode.getText().toString());
					bean.setEstimateHours(etEstimateHours.getText().toString());
					bean.setJobAddress(etLocation.getText().toString());
					bean.setJobTime(etJobTime.getText().toString());
					bean.setJobTitle(etJobname.getText().toString());
					bean.setPhoneNo(etPhonenumber.getText().toString());
					// The date field holds display text, which is converted here for sending.
					bean.setJobDate(Utils.ConvertJobDate(etDate.getText().toString()));
					new Call_QuickAddJob().execute();
				}
				else {
					Utils.NetworkNotAvailableDialog(QuickAddJob.this);
				}
				

			}
			break;
		case R.id.back_img:
			finish();
			break;
		case R.id.etJobTime:
			// Opens at the current time on every open, not at the time already in the field; false
			// selects a 12-hour dial.
			CustomOneMinuteTimePicker timePickerDialog = new CustomOneMinuteTimePicker(
					QuickAddJob.this, timeSetListener,
					Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar
					.getInstance().get(Calendar.MINUTE), false);
			timePickerDialog.setTitle(getResources().getString(R.string.Settime));
			timePickerDialog.show();
			break;
		default:
			break;
		}

	}
	/**
	 * Posts the bean built in onClick; on success it closes the screen, otherwise the screen stays
	 * open with the entered values.
	 */
	public class Call_QuickAddJob extends AsyncTask<Void,Void,Void>
	{
		ServiceCaller caller;
		String response="";
		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog=new ProgressDialog(QuickAddJob.this);
			mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
			mDialog.setCancelable(false);
			mDialog.show();
			caller=new ServiceCaller(QuickAddJob.this);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Built on the background thread from bean's state at that moment.
			String result=ServiceParameters.parameterQuickAddJob(bean);
			Log.e("result", result.toString());
			try {
				// The POST sends the built string as the body instead of name/value
				// parameters.
				response=caller.makeHttpRequest(AppConstants.METHOD_QUICKADD_JOB, ServiceCaller.POST, null,result);    

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// Status "true" shows a success toast and finishes; any other status shows the
			// server's Message; an empty response, including one left by an exception, shows a
			// generic error; a response that fails to parse shows nothing.
			if (response.length() > 0) {

				try {
					JSONObject job=new JSONObject(response);
					String Status=job.optString("Status");
					String Message=job.optString("Message");
					if(Status.equals("true"))
					{
						Toast.makeText(getApplicationContext(), "Quick add job Saved Successfully", Toast.LENGTH_LONG).show();
						finish();
					}
					else
					{
						Toast.makeText(QuickAddJob.this, Message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(QuickAddJob.this, "Something went wrong.", Toast.LENGTH_LONG).show();
			}
		}

	}
	
}
