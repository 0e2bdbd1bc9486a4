/*
 * A broadcast receiver that, when a network broadcast arrives and the device is on Wi-Fi or mobile
 * data, flushes locally stored offline data to the server and refreshes jobs and notes from it.
 * StartSendingDataToServer reads the database and builds the JSON payloads into instance fields
 * (NewArrayNotes, list, note_list, JobIdArray) before starting the AsyncTasks that read them. The
 * upload tasks send user-table ping records, new notes, pending job-status changes and queued
 * images, which go one at a time. Each upload task removes or marks its local rows only after the
 * server response parses as success. isConnected is set by isNetworkAvailable during onReceive and
 * later decides whether Async_GetAllJobs goes on to fetch notes. LocationService.isonline is
 * cleared while user-table records are being sent and set back to true when that upload succeeds.
 */
package com.pelvazo.offlineservice;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.pelvazo.DashboardScreen;
import com.pelvazo.R;
import com.pelvazo.bean.ImageBean;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.JobStatusBean;
import com.pelvazo.bean.NotesBean;
import com.pelvazo.bean.UserTableBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.gps.GPSTracker;
import com.pelvazo.gps.LocationService;
import com.pelvazo.pushnotification.WakeLocker;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInternetAvailability extends BroadcastReceiver {

	private static final String LOG_TAG = "CheckNetworkStatus";
	/**
	 * Set by isNetworkAvailable on this receiver instance; Async_GetAllJobs reads it to decide
	 * whether to request notes for the fetched jobs.
	 */
	private boolean isConnected = false;
	/**
	 * Context of the latest broadcast, reused by every inner task for dialogs, toasts,
	 * ServiceCaller and the JSON parsers.
	 */
	Context con;
	DatabaseHelper dbhelper;
	ArrayList<UserTableBean> user_table_list;
	ArrayList<NotesBean> note_list;
	/**
	 * Notes payload built in StartSendingDataToServer and read later by Async_sendNotesToServer on
	 * its background thread.
	 */
	String NewArrayNotes;

	/**
	 * Only this action makes StartSendingDataToServer switch Wi-Fi on.
	 */
	public static final String WIFI_ON = "android.intent.action.WIFI_ON";

	/**
	 * Pending job-status rows; Async_ChangeJobStatus serializes this list and deletes the rows it
	 * captured once the server confirms.
	 */
	ArrayList<JobStatusBean> list;
	/**
	 * Job ids gathered from each successful job fetch. They are appended and never cleared here,
	 * so repeated fetches on the same instance keep adding ids.
	 */
	List<String> JobIdArray = new ArrayList<String>();
	/**
	 * Holds the last parsed job list so its ids can be copied into JobIdArray.
	 */
	private List<JobBean> myJobArrayList = new ArrayList<JobBean>();

	/**
	 * Holds a wake lock while it checks the connection type and starts the sync. Any exception
	 * from the sync is only printed, so the broadcast never fails.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.v(LOG_TAG, "Receieved notification about network status");
		
		con = context;
		
		WakeLocker.acquire(con);
		
		// Set to true first; StartSendingDataToServer clears it again when unsent user-table
		// records exist.
		LocationService.isonline = true;
		
		Log.e(LOG_TAG, "Isonline onReceive: "+LocationService.isonline);

		// Utils.getConnectivityStatus is called once per comparison, and only Wi-Fi or mobile lets
		// the sync run.
		if(Utils.getConnectivityStatus(con) == Utils.TYPE_WIFI || Utils.getConnectivityStatus(con) == Utils.TYPE_MOBILE) {
			try {
				// Called for its side effect on isConnected, which the job-fetch task reads later.
				isNetworkAvailable(con);
				StartSendingDataToServer(con, intent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Released as soon as the tasks are started, so the lock covers only the synchronous part
		// and not their network work.
		WakeLocker.release();
	}

	/**
	 * Scans all network infos and returns true at the first one in CONNECTED state. It logs and
	 * touches GPSTracker only on a change from not connected to connected, and resets isConnected
	 * to false when none is connected.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						if (!isConnected) {
							Log.e(LOG_TAG, "Now you are connected to Internet!");
							isConnected = true;
							
							try
							{
								// Builds a tracker and reads its coordinates; the values are
								// discarded, and a failure here does not change the connected
								// result.
								GPSTracker tracker = new GPSTracker(context);
								tracker.getLatitude();
								tracker.getLongitude();
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						return true;
					}
				}
			}
		}
		Log.v(LOG_TAG, "You are not connected to Internet!");
		isConnected = false;
		return false;
	}

	/**
	 * Runs on the main thread and works in a fixed order: user-table ping upload, new notes,
	 * job-status changes, an unconditional job fetch, then the first queued image. Each step
	 * starts its own AsyncTask, so the steps run independently of one another.
	 */
	public void StartSendingDataToServer(Context context, Intent intent) {

		Log.e("Enter into method", "Enter");

		Calendar c = Calendar.getInstance();
		// One timestamp with millisecond precision in the default time zone, taken once and
		// stamped on every record as UploadedOn.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		String formattedDate = df.format(c.getTime());

		Log.e("Connected", "Connected");

		dbhelper = new DatabaseHelper(context);

		// The size check below queries the table again rather than using this list.
		user_table_list = dbhelper.GetAllUserTableRecords();

		if (dbhelper.GetAllUserTableRecords().size() > 0) 
		{
			
			// Cleared while unsent ping records exist; only a successful upload in
			// Async_SendAllUserTableDetails sets it back to true.
			LocationService.isonline = false;
			
			Log.e(LOG_TAG, "Isonline PRe: "+LocationService.isonline);
			
			
			JSONArray array = new JSONArray();
			// Each row becomes one JSON object. A JSONException drops only that row, so the array
			// can end up shorter than the table.
			for (int counter = 0; counter < user_table_list.size(); counter++) {
				UserTableBean bean = user_table_list.get(counter);

				JSONObject object = null;
				try {
					object = new JSONObject();
					object.put("DeviceModel", bean.getDeviceModel());
					object.put("UserID", bean.getUserID());
					object.put("UserName", bean.getUserName());
					object.put("Password", bean.getPassword());
					object.put("RecordStatus", bean.getRecordStatus());

					object.put("groupid", bean.getGroupId());
					object.put("Longitude", bean.getLongitude());
					object.put("Latitude", bean.getLatitude());
					object.put("BatteryLevel", bean.getBatterylevel());
					object.put("DeviceCompanyName", bean.getDeviceCompanyName());

					object.put("id", bean.getId());
					object.put("StartDate", bean.getStartDate());
					object.put("UUID", bean.getUUID());
					object.put("devicetypeid", bean.getDeviceTypeID());
					object.put("Counter", bean.getCounter());
					object.put("DeviceToken", bean.getDeviceToken());
					object.put("DeviceOS", bean.getDeviceOS());
					object.put("DeviceModelNo", bean.getDeviceModelNo());
					object.put("LocationAddress", bean.getLocationAddress());
					object.put("DeviceNumber", bean.getKLLDeviceNumber());
					object.put("EndDate", bean.getEndDate());
					object.put("DeviceType", bean.getDeviceType());
					object.put("IsOffline", bean.getIsoffline());
					object.put("UploadedOn", formattedDate);
					
					object.put("AppVersion", Utils.App_Version(con));
					
					array.put(object);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String userTableJson = array.toString();
			// Passwords are masked before the array is written to any log
			String loggableUserTableJson = userTableJson.replaceAll(
					"\"Password\":\"(?:[^\"\\\\]|\\\\.)*\"", "\"Password\":\"***\"");
			// The pattern also consumes escaped characters, so "Password":"a\"b" becomes
			// "Password":"***" with no tail left over. userTableJson itself keeps the real
			// passwords, and it is what gets sent.
			Log.e("User Array :", "JSON Array string :" + loggableUserTableJson);
			
			Utils.WriteOfflineLog("StartTime of offline tracking--"+loggableUserTableJson);

			// Reads the airplane-mode setting, defaulting to 0 when it is absent; 1 means airplane
			// mode is on.
			int isAirplaneMode = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			
			boolean isAirplanemodeon = false;
			if(isAirplaneMode==1)
			{
				isAirplanemodeon = true;
			}
			
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			
			// Only the WIFI_ON action enables Wi-Fi; every other action leaves the radio as it is.
			switch (intent.getAction()) {
	        case WIFI_ON: 
	            wifi.setWifiEnabled(true); 
	             
	            break;
	     
			}
			
			// The upload is attempted when airplane mode is off; with airplane mode on, it still
			// goes ahead if Wi-Fi or mobile data reports enabled.
			if(!isAirplanemodeon || wifi.isWifiEnabled() || isMobileDataEnabled(context)) {
			// Send Mobile data to server...
				try
				{
					// Rechecks that rows still exist just before the task starts, but the payload
					// is the JSON built above.
					if(dbhelper.GetAllUserTableRecords().size() > 0){
						new Async_SendAllUserTableDetails(userTableJson).execute();
					}
					
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
		} else {
			Log.e("Warning :", "No user table records available!!!");
		}

		// Only notes the database reports as new are collected; UpdateIsNewStatus in the notes
		// task later marks the same list as sent.
		note_list = dbhelper.GetNewNotes();
		if (note_list.size() > 0) {
			JSONArray array = new JSONArray();
			for (int counter = 0; counter < note_list.size(); counter++) {
				NotesBean bean = note_list.get(counter);

				JSONObject object = null;
				try {
					object = new JSONObject();
					object.put("JobID", bean.getJobId());
					object.put("Description", bean.getDescription());
					object.put("Keywords", bean.getKeywords());
					// Group and user come from the current session constants, not from the stored
					// note.
					object.put("GroupID", AppConstants.groupId);
					object.put("UserID", AppConstants.userId);
					object.put("Latitude", bean.getLatitude());
					object.put("Longitude", bean.getLongitude());
					object.put("CreatedOn", bean.getNoteDate());

					array.put(object);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			NewArrayNotes = array.toString();
			Log.e("Array List notes :", "Notes : " + NewArrayNotes);

			// A second network check guards only the notes upload; the job-status, job and image
			// tasks below start without it.
			if (Utils.isNetworkAvailable(con)) {

				try {
					new Async_sendNotesToServer().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {
			Log.e("Called...!", "No new notes available...");
		}

		// Job-status changes are queued only when rows exist; the task captures this list when it
		// is created.
		list = dbhelper.getAllJobStatusRecords();
		if (list.size() > 0) {
			new Async_ChangeJobStatus().execute();

		} else {
			Log.e("Called...!", "No Job status records available...");
		}

		// Jobs are fetched on every sync, whatever the outcome of the uploads above.
		new Async_GetAllJobs().execute();

		// Only one image is started here; ImageUploadTask queues the next one after each
		// successful upload.
		ImageBean imageBean = dbhelper.GetImageFromImageTable();
		if (imageBean != null) {
			new ImageUploadTask(imageBean).execute();
		} else {
			Log.e("No records found : ", "Images not available !!!");
		}
	}
	
	/**
	 * Reads the hidden ConnectivityManager.getMobileDataEnabled through reflection. It returns
	 * null instead of false when the call fails, which is why the return type is the boxed
	 * Boolean.
	 */
	public Boolean isMobileDataEnabled(Context context){
        Boolean mobileDataEnabled = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
        // Looks up the method on the runtime class of the manager, not on ConnectivityManager
        // itself.
        Class cmClass = Class.forName(cm.getClass().getName());
        Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
        method.setAccessible(true); // Make the method callable
        // get the setting for "mobile data"
        mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
        // Some problem accessible private API
        e.printStackTrace();
        mobileDataEnabled = null;
        }
        return mobileDataEnabled;
	}

	/**
	 * Posts the user-table JSON array to the offline ping endpoint. On a success response it
	 * deletes every user-table row and sets LocationService.isonline back to true.
	 */
	public class Async_SendAllUserTableDetails extends
			AsyncTask<Void, Void, Void> {

		ServiceCaller caller;
		String response = "";
		String jsonArrayString = "";
		String RouteIDs = "";
		private ProgressDialog dialog;

		public Async_SendAllUserTableDetails(String arraylist) {
			this.jsonArrayString = arraylist;
			Log.e("offline api", "enter");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// A progress dialog is shown only when the dashboard flag asks for it; onPostExecute
			// checks the same flag before dismissing.
			if(DashboardScreen.showProgressddata){
				dialog = new ProgressDialog(con);
				dialog.setTitle(con.getResources().getString(
						R.string.Please_Wait));
				dialog.setMessage(" Data updating to server...");
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				try {
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Kept false for the whole request, even if another broadcast set it to true in the
			// meantime.
			LocationService.isonline = false;

			caller = new ServiceCaller(con);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A failed request leaves response as "", which onPostExecute treats as failure.
				response = caller.makeHttpRequest(
						AppConstants.METHOD_OFFLINEWORKERLOGINLOGOUTPING, ServiceCaller.POST, null,
						jsonArrayString);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if(DashboardScreen.showProgressddata){
				try
				{
					dialog.dismiss();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			// An empty response and a failed parse both end in the same error toast, and the
			// user-table rows are kept for the next broadcast.
			if (response.length() > 0) {

				boolean status = false;
				status = JsonHelper.parseOfflinepingClockinClockoutResponse(con,
						response);
				if (status) {
					Log.e("Status", "" + status);
					Toast.makeText(con, "success",
							Toast.LENGTH_LONG).show();
					
					Utils.WriteLog("Response of offline"+ status);

					// Rows are removed only after the server confirms, so a failed upload is
					// retried with the same data on a later sync.
					dbhelper.DeleteAllRecordsFromUserTable();
					

					LocationService.isonline = true;
					
					Log.e(LOG_TAG, "Isonline Post: "+LocationService.isonline);
					Utils.WriteLog("Isonline boolean" + LocationService.isonline);

				} else {
					Toast.makeText(con, "Something went wrong!!!",
							Toast.LENGTH_LONG).show();

				}

			} else {
				Toast.makeText(con, "Something went wrong!!!",
						Toast.LENGTH_LONG).show();

			}



		}
	}

	/**
	 * Logs the given status and nothing else.
	 */
	public void showResponse(String status) {
		Log.e("Response of offline", ""+ status.toString());
	}

	/**
	 * Fetches the job list with GET, and when it is non-empty collects the job ids and, if
	 * isConnected is still true, starts the notes fetch for them.
	 */
	public class Async_GetAllJobs extends AsyncTask<Void, Void, Void> {
		ServiceCaller caller;
		String responce = "";
		ArrayList<JobBean> jobsArrayList = new ArrayList<JobBean>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the list created by the field initializer, so each run starts empty.
			jobsArrayList = new ArrayList<JobBean>();
			caller = new ServiceCaller(con);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				List<NameValuePair> serviceParameters = ServiceParameters
						.parameterGetJobs();
				responce = caller.makeHttpRequest(
						AppConstants.METHOD_GET_JOBS,
						ServiceCaller.GET, serviceParameters,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// An empty response skips everything: no job ids are added and no notes are requested.
			if (responce.length() > 0) {
				jobsArrayList = JsonHelper.parseJobResponse(con, responce);

					myJobArrayList = jobsArrayList;
					
				
					if (myJobArrayList.size() != 0) {
						
						Log.e("Job listing :::", "Jobs updated in Job table!!!");
						
						// Each job id is appended to the receiver-wide list that
						// Async_GetAllNotesFromServer later serializes.
						for(int counterForID = 0; counterForID < myJobArrayList.size(); counterForID++)
						{
							JobBean bean = myJobArrayList.get(counterForID);
							
							JobIdArray.add(bean.getJobId());
						}
						
						if(JobIdArray.size() > 0)
						{
							if(isConnected == true)
							{
								new Async_GetAllNotesFromServer().execute();
							}
							else
							{
								Log.e("In Job listing :::", "No Internet....");
							}
						}

					} 

			}
		}

	}

	/**
	 * Posts every collected job id and passes the response to JsonHelper.parseNoteResponse; the
	 * parser's result is not checked here.
	 */
	public class Async_GetAllNotesFromServer extends
			AsyncTask<Void, Void, Void> {

		String response = "";
		ServiceCaller caller;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			caller = new ServiceCaller(con);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				JSONArray array = new JSONArray();
				// Builds one object per id, for example ids "7" and "9" give
				// [{"JobID":"7"},{"JobID":"9"}].
				for (int count = 0; count < JobIdArray.size(); count++) {
					JSONObject object = null;
					object = new JSONObject();

					object.put("JobID", JobIdArray.get(count));

					array.put(object);
				}

				Log.e("Called...", "Job id array ::" + array.toString());

				response = caller.makeHttpRequest(
						AppConstants.METHOD_GET_ALL_NOTES, ServiceCaller.POST, null,
						array.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response.length() > 0) {
				JsonHelper.parseNoteResponse(con, response);

				 Log.e("Called...", "");
			}
		}

	}

	/**
	 * Posts the prepared notes JSON and, when the server confirms, marks the captured notes as no
	 * longer new.
	 */
	public class Async_sendNotesToServer extends
			AsyncTask<Void, Void, Void> {

		String response = "";
		/**
		 * Captured when the task object is created, so the notes marked afterwards are the ones
		 * loaded for this sync.
		 */
		ArrayList<NotesBean> sentNotes = note_list;
		ServiceCaller caller;
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = new ProgressDialog(con);
			dialog.setTitle(con.getResources().getString(
					R.string.Please_Wait));
			dialog.setMessage(" Data updating to server...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			caller = new ServiceCaller(con);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				response = caller.makeHttpRequest(
						AppConstants.METHOD_ADD_MULTIPLENOTES, ServiceCaller.POST, null,
						NewArrayNotes);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean IsAdded = false;
			if (response.length() > 0) {
				IsAdded = JsonHelper.parseAddNotesResponse(con, response);

				if (IsAdded) {
					// Marking happens only after a parsed success; on failure the notes stay new
					// and are sent again next time.
					dbhelper.UpdateIsNewStatus(sentNotes);

					Log.e("Note added status", "Successfully added...");
				}

			}
		}

	}

	/**
	 * Sends pending job-status changes with PUT and, on a confirmed update, deletes the records
	 * captured when the task was created.
	 */
	private class Async_ChangeJobStatus extends AsyncTask<Void, Void, Void> {
		ServiceCaller caller;
		boolean isUpdate;
		String response = "";
		/**
		 * Only these captured records are deleted afterwards, so rows added while the request is
		 * running survive.
		 */
		ArrayList<JobStatusBean> sentRecords = list;

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(con);
			dialog.setTitle(con.getResources().getString(
					R.string.Please_Wait));
			dialog.setMessage(" Data updating to server...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

			caller = new ServiceCaller(con);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// ServiceParameters turns the status records into the JSON body of the PUT
				// request.
				String jsonArray = ServiceParameters.parameterChangeJobsStatus(
						con, list);
				Log.e("Json Array :::", "Json Array :-->" + jsonArray);
				response = caller.makeHttpRequest(
						AppConstants.METHOD_DRIVER_SELECTION_STATUS, ServiceCaller.PUT, null,
						jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (response.length() > 0) {
				isUpdate = JsonHelper.parseJobStatusResponse(con, response);

				if (isUpdate) {
					Log.e("Updated...!", "job status updated...!!!");
					DatabaseHelper dbhelper = new DatabaseHelper(con);
					// A new DatabaseHelper is used here instead of the receiver field; the
					// deletion is the same either way.
					dbhelper.DeleteJobStatusOperations(sentRecords);
				}
			}

		}
	}

	/**
	 * Uploads one queued image as a multipart POST. On success it deletes that row and starts a
	 * new task for the next stored image, so images go up strictly one after another.
	 */
	public class ImageUploadTask extends AsyncTask<Void, Void, String> {
		String sResponse = "";
		private ProgressDialog dialog;
		Location location;
		ImageBean bean;
		int JobStatus;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(con);
			dialog.setTitle(con.getResources().getString(
					R.string.Please_Wait));
			dialog.setMessage(" Images are uploading to server...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Maps the job status text to the numeric code the server expects: Accepted 1, Started 2,
		 * Finished 4, Rejected 5. The comparison is case-sensitive, and any other text leaves the
		 * code at 0.
		 */
		public ImageUploadTask(ImageBean imageBean) {

			bean = imageBean;

			if (bean.getJob_Status().equals("Accepted")) {
				JobStatus = 1;
			} else if (bean.getJob_Status().equals("Rejected")) {
				JobStatus = 5;
			} else if (bean.getJob_Status().equals("Started")) {
				JobStatus = 2;
			} else if (bean.getJob_Status().equals("Finished")) {
				JobStatus = 4;
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// The stored image path is resolved against the HiHoImages folder on external storage.
			String exsistingFileName = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/HiHoImages";

			File images = new File(exsistingFileName + "/"
					+ bean.getImagePath());

			HttpClient httpClient = null;
			try {
				HttpParams httpParameters = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParameters,
						HttpVersion.HTTP_1_1);
				httpClient = new DefaultHttpClient(httpParameters);
				HttpContext localContext = new BasicHttpContext();

				HttpPost httpPost = new HttpPost(AppConstants.METHOD_IMAGE_UPLOAD);

				MultipartEntity multipartEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				// The file part is read only when the request body is written, so a missing file
				// surfaces during execute.
				multipartEntity.addPart("Image", new FileBody(images));
				multipartEntity.addPart("JobId", new StringBody(bean
						.getJob_Id()));
				multipartEntity.addPart("JobStatus", new StringBody(JobStatus
						+ ""));
				multipartEntity.addPart("Tags", new StringBody(bean.getTags()));
				multipartEntity.addPart("Latitude", new StringBody(
						bean.getImage_lat()));
				multipartEntity.addPart("Longitude", new StringBody(
						bean.getImage_lng()));
				// The online-status id comes from the session constants, not from the image
				// record.
				multipartEntity.addPart("UserOnlineStatusID", new StringBody(
						AppConstants.UserOnlineStatusId));

				multipartEntity.addPart("UploadedOn", new StringBody(
						bean.getImage_uploadedOn()));

				Log.i("Image :: ", new FileBody(images) + "\n path ::"
						+ exsistingFileName + "/" + bean.getImagePath());

				Log.i("JobId ::", "Job ID :" + bean.getJob_Id());
				Log.i("JobStatus ::", "" + JobStatus);
				Log.i("Tags :", bean.getTags());
				Log.i("Lat ::", bean.getImage_lat());
				Log.i("Lng ::", bean.getImage_lng());
				Log.i("UserOnlineID ::", "User Online Status ID : "
						+ AppConstants.UserOnlineStatusId);
				Log.i("Uploaded On ::", bean.getImage_uploadedOn());
				Log.i("Request  :: ", "" + httpPost.getRequestLine());

				httpPost.setEntity(multipartEntity);

				// Each task uses its own client with HTTP/1.1 parameters and a fresh context, and
				// the finally block shuts it down.
				HttpResponse responsePOST = httpClient.execute(httpPost,
						localContext);

				HttpEntity sResEntity = responsePOST.getEntity();
				if (sResEntity != null) {
					sResponse = EntityUtils.toString(sResEntity);
					Log.i("Reponce ::", sResponse);

				}
			} 
			catch(FileNotFoundException fe)
			{
				// A missing file drops the image row instead of retrying it. sResponse stays
				// empty, so the chain stops until the next sync.
				dbhelper.DeleteImage(bean.getImage_id());
				Log.e("File not found...!", "File not available !!!");
			}
			catch (Exception ex) {

				ex.printStackTrace();

			}
			finally
			{
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}

		
			// Returns "" when the request failed or the response had no entity, which makes
			// onPostExecute skip both the deletion and the chaining.
			return sResponse;
		}

		@Override
		protected void onPostExecute(String sResponse) {

			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only a parsed success deletes the uploaded row and moves on; a failure keeps the row
			// for the next broadcast.
			if (sResponse.length() > 0) {

				boolean isAdded = JsonHelper.parseImageUploadResponse(con,
						sResponse);
				if (isAdded) {

					dbhelper.DeleteImage(bean.getImage_id());

					// The next image is read only after the delete, so the same image is not
					// picked up twice.
					ImageBean nextImg = dbhelper.GetImageFromImageTable();
					if (nextImg != null) {
						new ImageUploadTask(nextImg).execute();
					} else {
						Log.e("No records found : ",
								"Images not available !!!");
					}

				}

			}

		}
	}

	

}
