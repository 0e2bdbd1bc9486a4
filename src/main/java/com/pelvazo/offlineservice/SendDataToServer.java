/*
 * Background service that, every six hours, uploads locally stored job status changes and new
 * notes to the server, and separately fetches the job list again. onCreate builds two Timers and
 * their tasks, and onStartCommand schedules them. Each TimerTask posts an empty message to a
 * Handler, which checks the network and starts AsyncTasks. The upload path fills the shared fields
 * list, note_list and NewArrayNotes from DatabaseHelper. Each AsyncTask keeps its own reference to
 * the list it was created with, so its onPostExecute acts on the rows it sent. onDestroy cancels
 * both timers and tasks.
 */
package com.pelvazo.offlineservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pelvazo.adapter.JoblistAdapter;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.JobStatusBean;
import com.pelvazo.bean.NotesBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendDataToServer extends Service {

	DatabaseHelper dbhelper;
	ArrayList<JobStatusBean> list;
	ArrayList<NotesBean> note_list;
	String NewArrayNotes;
	private JoblistAdapter adapter;
	ServiceCaller caller;
	private Timer mTimer;
	private Timer mTimer1;
	private UploadTask mTimerTask;
	private JobRefreshTask mTimertask1;
	/**
	 * Replaced by the parsed result of each successful job refresh.
	 */
	private List<JobBean> myJobArrayList = new ArrayList<JobBean>();
	/**
	 * Receives the id of every job parsed in each successful refresh.
	 */
	List<String> JobIdArray = new ArrayList<String>();
	/**
	 * Both Async_GetAllJobs and jobRefreshHandler use this reference wherever a Context is needed.
	 */
	Context context=this;

	@Override
	public void onCreate() {
		super.onCreate();
		dbhelper = new DatabaseHelper(getApplicationContext());
		caller = new ServiceCaller(this);
		mTimer = new Timer();
		// Initialize the timer task.
		mTimerTask = new UploadTask();
		mTimer1 = new Timer();
		mTimertask1 = new JobRefreshTask();

	}

	// This is the method from where service call begins.
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("onStartCommand","Offline onStartCommand called...");
		// Schedule the upload and the job list refresh every six hours.
		
		try {
			// 21600000 ms is 6 h × 60 × 60 × 1000, and the first runs also wait the full six
			// hours. Timer throws IllegalStateException when a task is scheduled twice, so a
			// repeated onStartCommand on the same instance lands in the catch instead of adding a
			// second schedule.
			mTimer.scheduleAtFixedRate(mTimerTask, 21600000L, 21600000L);
			mTimer1.scheduleAtFixedRate(mTimertask1, 21600000L, 21600000L);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		// Return sticky service
		return START_STICKY;
	}

	// Triggers the job status and notes upload handler.
	private class UploadTask extends TimerTask {
		public void run() {
			// TimerTask.run executes on the Timer's own thread, so the work is handed to the
			// Handler, which runs it on the thread the service was built on, where the AsyncTasks
			// are started.
			uploadHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs it, which is the
	 * thread creating the service instance.
	 */
	private final Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (Utils.isNetworkAvailable(getApplicationContext())) {
				list=dbhelper.getAllJobStatusRecords();
				// An empty table means no status request is made this cycle; notes are still
				// checked below.
				if(list.size()>0)
				{
					new Async_ChangeJobStatus().execute();
				}
				else
				{
					Log.e("Called...!", "No Job status records available...");
				}
				
				note_list=dbhelper.GetNewNotes();
				if(note_list.size()>0)
				{
					// A JSONException while building one note drops only that note, and the rest
					// are still sent; every note carries the current AppConstants.userId.
					JSONArray ArrayBean = new JSONArray();		
					for (int i = 0; i < note_list.size(); i++) 
					{
						NotesBean bean = note_list.get(i);
						try
						   {
							   JSONObject post = new JSONObject();
							   post.put("JobID",bean.getJobId());
							   post.put("Description",bean.getDescription());
							   post.put("Keywords",bean.getKeywords());
							   post.put("GroupID",bean.getGroupJobId());
							   post.put("UserID",AppConstants.userId);
							   post.put("Latitude",bean.getLatitude());
							   post.put("Longitude",bean.getLongitude());
							   post.put("CreatedOn",bean.getNoteDate());
							   ArrayBean.put(post);						   
						   }
						   catch(JSONException e)
						   {
							   e.printStackTrace();
						   }
					}
					// Kept in a field because Async_sendNotesToServer reads NewArrayNotes from
					// doInBackground rather than taking a parameter.
					NewArrayNotes =ArrayBean.toString();
					Log.e("Array List notes :","Notes : "+NewArrayNotes);
					new Async_sendNotesToServer().execute();
				}
				else
				{
					Log.e("Called...!", "No new notes available...");
				}
				Log.e("Called...!", "Internet Available...");				
			} 
		}
		
	};

	public class Async_sendNotesToServer extends AsyncTask<Void, Void, Void> {
		ServiceCaller caller;
		String response = "";
		/**
		 * Captured when the task is constructed, so a later handler run that reassigns note_list
		 * does not change which notes this task updates.
		 */
		ArrayList<NotesBean> sentNotes = note_list;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			caller = new ServiceCaller(getApplicationContext());
			
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try { 

				// Server call
				response = caller.makeHttpRequest(AppConstants.METHOD_ADD_MULTIPLENOTES, ServiceCaller.POST, null,NewArrayNotes);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// response stays empty when the request throws, so a failed call skips the update and
			// leaves the database untouched.
			if (response.length() > 0) {
				// Parse response
				boolean isAdded = JsonHelper.parseAddNotesResponse(getApplicationContext(), response);
				if(isAdded){
					
					// Reached only when the server response parses as added.
					dbhelper.UpdateIsNewStatus(sentNotes);					
					Log.e("Note added status", "Successfully added...");
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only through startService.
		return null;
	}
	
	/**
	 * Async Task:: Send the stored job status changes to the server.
	 * */
	private class Async_ChangeJobStatus extends AsyncTask<Void, Void, Void> {
		ServiceCaller caller;
		boolean isUpdate;
		String response = "";
		/**
		 * Captured at construction, like sentNotes, so onPostExecute deletes the records this task
		 * was created for even if the handler replaces list later.
		 */
		ArrayList<JobStatusBean> sentRecords = list;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			caller = new ServiceCaller(getApplicationContext());
			

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				String jsonArray = ServiceParameters.parameterChangeJobsStatus(getApplicationContext(), list);
				Log.e("Json Array :::", "Json Array :-->" + jsonArray);
				// Server call
				response = caller.makeHttpRequest(
						AppConstants.METHOD_DRIVER_SELECTION_STATUS,
						ServiceCaller.PUT, null, jsonArray);
			} 
			catch (Exception err) {
				err.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// An empty response from a failed request skips parsing and deletion.
			if (response.length() > 0) {
				// Parse response
				isUpdate = JsonHelper.parseJobStatusResponse(getApplicationContext(),response);
				if (isUpdate) {
					Log.e("Updated...!","job status updated...!!!");
					DatabaseHelper dbhelper=new DatabaseHelper(getApplicationContext());
					// Deletion happens only after the server confirms the update; otherwise the
					// records are still present for the next six-hour run.
					dbhelper.DeleteJobStatusOperations(sentRecords);
				}
			}
		}
	}
	

	/**
	 * Async Task:: Get all jobs and collect their ids.
	 * */
	public class Async_GetAllJobs extends AsyncTask<Void, Void, Void> {
		ServiceCaller caller;
		ArrayList<JobBean> jobsArrayList;
		String responce = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			jobsArrayList = new ArrayList<JobBean>();
			caller = new ServiceCaller(context);			

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				List<NameValuePair> parameters = com.pelvazo.webhelper.ServiceParameters.parameterGetJobs();
				// Server call
				responce = caller.makeHttpRequest(AppConstants.METHOD_GET_JOBS, ServiceCaller.GET,	parameters, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (responce.length() > 0) {
				// Parse response
				jobsArrayList = JsonHelper.parseJobResponse(context, responce);
				myJobArrayList=jobsArrayList;
				if (myJobArrayList.size() != 0) {
					Log.e("Job listing :::", "Jobs updated in Job table!!!");
					for (int i = 0; i < myJobArrayList.size(); i++) {
						JobBean bean = myJobArrayList.get(i);
						JobIdArray.add(bean.getJobId());
					}					
				} 
			}
		}
	}

	

	

	private class JobRefreshTask extends TimerTask {
		@Override
		public void run() {
			// Same thread hand-off as UploadTask, so Async_GetAllJobs is started from the
			// Handler's thread.
			jobRefreshHandler.sendEmptyMessage(0);
		}
	}
	
	private final Handler jobRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// No request is made while offline; the next attempt is six hours later.
				if (Utils.isNetworkAvailable(context)) {
					// RUN IN BACKGOUND to Update JOB LIST
					new Async_GetAllJobs().execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	@Override
	public void onDestroy() {
		// Cancelling the Timers stops all future runs, and cancelling the tasks keeps them from
		// running again if they are still queued.
		mTimer.cancel();
		mTimerTask.cancel();
		mTimer1.cancel();
		mTimertask1.cancel();
		super.onDestroy();
	}
}
