/*
 * Builds a work order from the current estimate and customer held in AppConstants, lets the user
 * edit the job fields, pick workers and optionally attach the estimate PDF, then posts it to the
 * server. onCreate fills the form with defaults and starts a background fetch of workers into
 * list_worker. The worker dialog shows that same list, and validation reads the selection flags
 * from it. Tapping Done copies the form into the shared bean field and runs
 * Call_TurnintoWorkOrder, whose success marks the estimate as a work order and closes the screen.
 * The static CanRemove flag, toggled by the attachment buttons, decides whether the PDF name is
 * sent.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class TurnIntoWorkOrder extends Activity implements View.OnClickListener{
	WebView webviewpdf;
	 EditText etJobDate,etJobTitle,etJobcode,etDescription,etcustlocation,etEstimateHour,etCustomerphone;
	 EditText etJobTime;
	/**
	 * True means no attachment is sent. It is static, and onCreate resets it so each visit to this
	 * screen starts with no attachment.
	 */
	public static boolean CanRemove=true;
	 RelativeLayout rl_AddAttachment ;
	 RelativeLayout rl_RemoveAttachment;
	 Button AssignJob;
	 ImageView back_img;
	 TextView tvDone;
	 ListView listview ;
	 JobWorkerAdapter adapter;
	 TextView popup_tv_done;
	 /**
	  * Filled by Call_GetClockedInOutWorkers and shared by reference with the worker dialog's
	  * adapter and with isJobAssigned. It stays empty if the fetch fails, which later blocks
	  * saving.
	  */
	 ArrayList<WorkerBean> list_worker = new ArrayList<WorkerBean>();
	  /**
	   * One bean per screen, overwritten field by field on each valid Done tap and serialized by
	   * Call_TurnintoWorkOrder.
	   */
	  JobBean bean = new JobBean();
	 ScrollView ParentScroll;
		/**
		 * Holds the date chosen in the date dialog. It starts at the current time, so the first
		 * picker opens on today.
		 */
		Calendar myCalendar = Calendar.getInstance();
		
		
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
			 super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_turn_into_work_order);
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        Utils.loadLocale(TurnIntoWorkOrder.this);
	        // init must run first, because every later line uses the views it looks up.
	        init();
	        CanRemove=true;
	        // The worker list loads in the background while the form fills. Without network it
	        // stays empty, because the fetch is started only here.
	        if (Utils.isNetworkAvailable(TurnIntoWorkOrder.this)) {
	 			new Call_GetClockedInOutWorkers().execute();
	 		} else {
	 			Utils.NetworkNotAvailableDialog(TurnIntoWorkOrder.this);
	 		}
	        
	        
	        webviewpdf.getSettings().setJavaScriptEnabled(true);	
	        // The estimate PDF is shown through an embedded online viewer. Uri.encode escapes the
	        // PDF address so that its own '&' or '?' characters stay inside the viewer's url
	        // parameter.
	        webviewpdf.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(AppConstants.estimateBean.getEstPDFUrl()));
	        // Defaults are today's date and one estimated hour. The location is the customer's
	        // first address, or a default location string when that address is empty.
	        etJobDate.setText(Utils.ConvertDocumentDateToString(Utils.GetCurrentDateForDocumentDate()));
	        etEstimateHour.setText("1");
	        if(AppConstants.custBean.getCustAddress1().equals(""))
	        {
	        	etcustlocation.setText(getApplicationContext().getResources().getString(R.string.DefaultLocation));	
	        }
	        else
	        {
	        	etcustlocation.setText(AppConstants.custBean.getCustAddress1());
	        }
	       
	        etJobcode.setText(getApplicationContext().getResources().getString(R.string.ByDefalutJobCode));
	        
	        // The phone field keeps its layout text when the customer has no first phone number.
	        if(!AppConstants.custBean.getCustPhone1().equals(""))
	        {
	        	etCustomerphone.setText(AppConstants.custBean.getCustPhone1());	
	        }
	        
	        etJobTime.setText(getApplicationContext().getResources().getString(R.string.ByDefalutTime));
		  }
		private void init() {
			webviewpdf =(WebView)findViewById(R.id.webViewPDF);
			ParentScroll=(ScrollView)findViewById(R.id.scrollView1);
			rl_AddAttachment =(RelativeLayout)findViewById(R.id.rl_AddAttchment);
			rl_RemoveAttachment=(RelativeLayout)findViewById(R.id.rlremove_attchment);
			AssignJob=(Button)findViewById(R.id.btnassignjob);
			back_img=(ImageView)findViewById(R.id.back_img);
			etJobDate=(EditText)findViewById(R.id.etJobDate);
			etJobTitle=(EditText)findViewById(R.id.etJobTitle);
			etJobcode=(EditText)findViewById(R.id.etJobCode);
			etDescription=(EditText)findViewById(R.id.etDescription);
			etcustlocation=(EditText)findViewById(R.id.etCustlocation);
			etEstimateHour=(EditText)findViewById(R.id.etEstimatedHours);
			etJobTime=(EditText)findViewById(R.id.etJobTime);
			tvDone=(TextView)findViewById(R.id.tvDone);
			etCustomerphone=(EditText)findViewById(R.id.etCustomerPhone);
	
			rl_RemoveAttachment.setOnClickListener(this);
			rl_AddAttachment.setOnClickListener(this);
			AssignJob.setOnClickListener(this);
			back_img.setOnClickListener(this);
			etJobDate.setOnClickListener(this);
			etJobTime.setOnClickListener(this);
			tvDone.setOnClickListener(this);
			
			// A touch that starts on the outer scroll view lets the web view's parent intercept
			// touches again. This undoes the request made by the web view's own listener below.
			ParentScroll.setOnTouchListener(new View.OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
			        findViewById(R.id.webViewPDF).getParent().requestDisallowInterceptTouchEvent(false);
			        return false;
			    }
			});
		    // A touch on the web view asks its parent not to intercept, so dragging scrolls the
		    // PDF instead of the surrounding form. Returning false lets the web view still handle
		    // the event.
		    webviewpdf.setOnTouchListener(new View.OnTouchListener() {


		        public boolean onTouch(View v, MotionEvent event) {
		            v.getParent().requestDisallowInterceptTouchEvent(true);
		            return false;
		        }
		    });
			
		}

		/**
		 * Checks run in order and stop at the first failure, each showing its own toast: a
		 * non-empty title, then at least one selected worker, then an estimate hour that is not
		 * exactly '.'. For example, '1.5' passes the last check and '.' fails it.
		 */
		public boolean isValidate()
		{
			if(etJobTitle.getText().toString().length()<=0)
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.EnterJobname) , Toast.LENGTH_LONG).show();
				return false;	
			}
			else if(!isJobAssigned())
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.SelectWorker) , Toast.LENGTH_LONG).show();
				return false;	
			}
			else if (etEstimateHour.getText().toString().equals(".")) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.ValidationEstiamteHour), Toast.LENGTH_LONG).show();
				return false;
			}
			
			
			
			return true;
		}
		
		 /**
		  * Returns true as soon as any worker in list_worker is flagged as selected. An empty
		  * list, as after a failed fetch, returns false.
		  */
		 public boolean isJobAssigned()
		    {
		    	for (int m = 0; m < list_worker.size(); m++) {
					JSONObject jobject = new JSONObject();
					WorkerBean bean = list_worker.get(m);
					if (bean.isWorkerisSelected()) {
						return true;
					}
				}
		    	return false;
		    }
		/**
		 * Each call inflates a fresh dialog and adapter over the same list_worker, so any
		 * selection flag set on a WorkerBean is still there when isJobAssigned scans the list or
		 * the dialog is reopened. Done only dismisses the dialog, and back or an outside touch can
		 * also close it.
		 */
		public void ShowWorkerListDialog()
	    {
	    	 View layout = getLayoutInflater().inflate(R.layout.popup_workerlist, null);
	    	 listview =(ListView)layout.findViewById(R.id.list_worker);
	    	 popup_tv_done=(TextView)layout.findViewById(R.id.tv_worker_done);
	    	 adapter = new JobWorkerAdapter(TurnIntoWorkOrder.this, list_worker);
	    	listview.setAdapter(adapter);
			AlertDialog.Builder builder = new AlertDialog.Builder(TurnIntoWorkOrder.this);
			builder.setView(layout);
			
			final AlertDialog dialog = builder.create();
			dialog.setCancelable(true);
			dialog.show();
	    popup_tv_done.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
	    }
	
	/**
	 * Turns the picker's 24-hour value into 12-hour text before passing it to
	 * Utils.ConvertJobTime. For example, hourOfDay 0 and minute 5 give HOUR 0, which is shown as
	 * '12', so the text is '12:05 AM'. hourOfDay 13 and minute 30 give '1:30 PM'.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			Calendar datetime = Calendar.getInstance();
			datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
			datetime.set(Calendar.MINUTE, minute);

			String am_pm = null;

			if (datetime.get(Calendar.AM_PM) == Calendar.AM)
				am_pm = "AM";
			else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
				am_pm = "PM";

			String strHrsToShow = (datetime.get(Calendar.HOUR) == 0) ? "12"
					: datetime.get(Calendar.HOUR) + "";

			String RestTime = String.format("%02d",
							datetime.get(Calendar.MINUTE))
					+ " " + am_pm;

			etJobTime.setText(Utils.ConvertJobTime(strHrsToShow + ":"
					+ RestTime));

		}

	};
	
		
		/**
		 * Writes myCalendar as a month abbreviation, a two-digit day and a four-digit year.
		 * Locale.US keeps the month name in English whatever the device language, and Done later
		 * passes this text to Utils.ConvertJobDate.
		 */
		private void updateLabel() {
			String myFormat = "MMM dd, yyyy";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
			etJobDate.setText(sdf.format(myCalendar.getTime()));
		}

		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.btnassignjob:
				ShowWorkerListDialog();
				break;
			case R.id.etJobDate:
				DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						updateLabel();

					}

				};
				
				
				// The picker opens on myCalendar, so after a first pick it reopens on the chosen
				// date rather than on today.
				new DatePickerDialog(TurnIntoWorkOrder.this, date,
						myCalendar.get(Calendar.YEAR), myCalendar
								.get(Calendar.MONTH), myCalendar
								.get(Calendar.DATE)).show();
				
				break;
			case R.id.etJobTime:
				// Unlike the date picker, this picker always opens on the current time, not on the
				// time already in the field.
				CustomOneMinuteTimePicker timePickerDialog = new CustomOneMinuteTimePicker(TurnIntoWorkOrder.this,
						timeSetListener, Calendar
								.getInstance().get(Calendar.HOUR_OF_DAY), Calendar
								.getInstance().get(Calendar.MINUTE), false);
				timePickerDialog.setTitle(getResources().getString(R.string.Settime));
				timePickerDialog.show();
				break;
			case R.id.rl_AddAttchment:
				// Adding shows the PDF and swaps the add button for the remove button. Setting
				// CanRemove to false makes Done send the attachment name.
				CanRemove=false;
				webviewpdf.setVisibility(View.VISIBLE);
				rl_RemoveAttachment.setVisibility(View.VISIBLE);
				rl_AddAttachment.setVisibility(View.GONE);
				break;
			case R.id.rlremove_attchment:
				CanRemove=true;
				webviewpdf.setVisibility(View.GONE);
				rl_AddAttachment.setVisibility(View.VISIBLE);
				rl_RemoveAttachment.setVisibility(View.GONE);
				break;
			case R.id.tvDone:
				// Nothing is sent unless validation passes and the network is up. Only then are
				// the fields copied into bean.
				if(isValidate())
				{
					if (Utils.isNetworkAvailable(TurnIntoWorkOrder.this)) {
						bean.setDescription(etDescription.getText().toString());
						bean.setJobCode(etJobcode.getText().toString());
						bean.setEstimateHours(etEstimateHour.getText().toString());
						bean.setJobAddress(etcustlocation.getText().toString());
						bean.setJobTime(etJobTime.getText().toString());
						bean.setJobTitle(etJobTitle.getText().toString());
						bean.setPhoneNo(etCustomerphone.getText().toString());
							
						// The attachment is named from the estimate's title ID plus '.pdf', and it
						// is set only while the PDF is added.
						if(CanRemove==false)
						{
							bean.setAttachment(AppConstants.estimateBean.getEstTitleID()+".pdf");
						}
						
						// The date field holds display text, so it goes through
						// Utils.ConvertJobDate rather than being sent as typed.
						bean.setJobDate(Utils.ConvertJobDate(etJobDate.getText().toString()));
						new Call_TurnintoWorkOrder().execute();
					} else {
						Utils.NetworkNotAvailableDialog(TurnIntoWorkOrder.this);
					} 
				}
				
				break;
			}
			
		}
		
/**
 * Posts bean to the work-order endpoint behind a non-cancelable progress dialog, which blocks the
 * form until onPostExecute dismisses it. Any exception in the request leaves response empty, and
 * onPostExecute reports that as a generic failure.
 */
public class Call_TurnintoWorkOrder extends AsyncTask<Void, Void, Void> { 
			
			String response = "";
			ProgressDialog mDialog;
			ServiceCaller caller;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialog=new ProgressDialog(TurnIntoWorkOrder.this);
				mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
				mDialog.setCancelable(false);
				mDialog.show();
				caller = new ServiceCaller(TurnIntoWorkOrder.this);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				 
				// The bean is serialized here, after Done has filled it, so the request reflects
				// the form as it was at tap time.
				String requestbody = ServiceParameters.ParameterWorkOrder(bean);
				Log.e("result",requestbody.toString());
				try {
					response = caller.makeHttpRequest(AppConstants.METHOD_TURNINTO_WORKORDER, ServiceCaller.POST, null, requestbody);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				mDialog.dismiss();
				if(response.length()>0)
				{
					JSONObject jobject;
					try {
						jobject = new JSONObject(response);
						String Status= jobject.optString("Status");
						String Message = jobject.optString("Message");
						// The server's Status is compared as the string 'true'. On success the
						// shared estimate is flagged as a work order and the screen closes.
						// Otherwise the server's Message is shown.
						if(Status.equals("true"))
						{
							
							 AppConstants.estimateBean.setWorkorder(true);
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.WorkorderSaved) , Toast.LENGTH_LONG).show();
							finish();
						}
						else
						{
							Toast.makeText(TurnIntoWorkOrder.this ,Message, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(TurnIntoWorkOrder.this ,"Something went wrong." , Toast.LENGTH_LONG).show();
					}
					
				}
				else
				{
					Toast.makeText(TurnIntoWorkOrder.this ,"Something went wrong." , Toast.LENGTH_LONG).show();
				}
					
				}

		}
/**
 * Fetches workers with a GET and appends one WorkerBean to list_worker for each entry of the
 * 'Result' array. A failed request, a Status other than 'true' or a JSON error leaves the list as
 * it was and shows the user no message.
 */
public class Call_GetClockedInOutWorkers extends AsyncTask<Void, Void, Void> { 

	String response = "";
	ProgressDialog mDialog;
	ServiceCaller caller;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = new ProgressDialog(TurnIntoWorkOrder.this);
		mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
		mDialog.setCancelable(false);
		mDialog.show();
		caller = new ServiceCaller(TurnIntoWorkOrder.this);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			List<NameValuePair> paramsName = ServiceParameters.GetWorkerList();
			response = caller.makeHttpRequest(
					AppConstants.METHOD_GET_CLOCKEDINOUT_WORKERS,
					ServiceCaller.GET, paramsName, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		mDialog.dismiss();
		if (response.length() > 0) {
			JSONObject jobject;
			try {
				jobject = new JSONObject(response);
				String Status = jobject.optString("Status");
				String Message = jobject.optString("Message");
				if (Status.equals("true")) {
					// getJSONArray throws if 'Result' is missing, and the catch below handles
					// that. Missing worker fields become empty strings through optString.
					JSONArray Jarray = jobject.getJSONArray("Result");

					if (Jarray.length() > 0) {
						for (int i = 0; i < Jarray.length(); i++) {
							JSONObject workerJson = Jarray.getJSONObject(i);

							WorkerBean workerbean = new WorkerBean();
							workerbean.setWorkerID(workerJson.optString("ID"));
							workerbean.setWorkerName(workerJson.optString("WorkerName"));
							workerbean.setWorkerEmail(workerJson.optString("EmailID"));
							workerbean.setWorkerMobile(workerJson.optString("MobileNumber"));
							workerbean.setWorkerisOnlineStatus(workerJson.optString("IsOnlineStatus"));

							// Appends without clearing the list. The task runs only from onCreate,
							// where list_worker is still new.
							list_worker.add(workerbean);
						}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} 

	}

}

	}
