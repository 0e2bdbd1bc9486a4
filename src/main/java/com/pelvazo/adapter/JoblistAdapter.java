/*
 * Shows a driver's job list, one row per JobBean, with a status colour, a map shortcut and a PDF
 * shortcut, and lets the owning JobsActivity open camera, notes or a status-change dialog for a
 * given row. The context must be a JobsActivity, since rows read its selectedItem and forward
 * clicks to its onItemClick. A status change is written to the local database first and queued as
 * a status record. The list is then reloaded from that database, and when a network is available
 * Async_ChangeJobStatus sends all queued records and deletes them only after the server reports
 * success.
 */
package com.pelvazo.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.pelvazo.ImageCaptureActivity;
import com.pelvazo.JobMapView;
import com.pelvazo.JobsActivity;
import com.pelvazo.NoteActivity;
import com.pelvazo.R;
import com.pelvazo.ViewPDFjobAttachment;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.JobStatusBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JoblistAdapter  extends BaseAdapter implements OnClickListener{
	private Context context;
	/**
	 * Static, so every adapter instance shares one inflater, and each constructor call replaces it
	 * with one from its own context.
	 */
	private static LayoutInflater inflater= null;
	Button btn_cancel=null,btn_updateJobStatus;
	JobBean job=null;
	/**
	 * jobId, jobWorkerId, jobTitle and jobStatus are filled by the dialog's radio listener and
	 * read later by its update button, so they carry state between those two callbacks.
	 */
	String jobId = null;
	String jobWorkerId = null;
	int jobStatus=0;
	String jobTitle = "";
	int i,Key_UpdateStatus = 1,Key_RefreshData = 2;


	public Resources res;

	public JoblistAdapter(Context mContext, List<JobBean> mjobBean,Resources resLocal)
	{
		i=0;
		context=mContext;
		data=mjobBean;
		res = resLocal;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// List.indexOf returns the first equal element, so the id equals the position unless the
		// list holds duplicates; if the same bean sits at positions 0 and 3, position 3 gets id 0.
		return data.indexOf(getItem(position));
	}

	/**
	 * Starts as an empty list and is replaced by the constructor and by RefreshList; it is
	 * raw-typed, so every read casts to JobBean.
	 */
	private List data = Collections.emptyList();

	// Call back when click on list item
	private class OnItemClickListener  implements OnClickListener
	{			
		private int mPosition;

		OnItemClickListener(int position){
			mPosition = position;
		}

		@Override
		public void onClick(View arg0)
		{
			((JobsActivity)context).onItemClick(mPosition,arg0);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
		// run only when a new row is inflated.
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.row_job, null);
			holder= new ViewHolder();
			holder.tv_JobStatus = (TextView) convertView.findViewById(R.id.tvStaticStatus);
			holder.tv_JobTitle = (TextView) convertView.findViewById(R.id.tvJobTitle);
			holder.tv_Address = (TextView) convertView.findViewById(R.id.tvJobAddress);
			holder.tv_DateTime = (TextView) convertView.findViewById(R.id.tvJobDateTime);
			holder.tv_Status = (TextView) convertView.findViewById(R.id.tvJobStatus);
			holder.ivStatus =(ImageView)convertView.findViewById(R.id.stutas_dot);
			holder.tvJobDetails = (TextView) convertView.findViewById(R.id.tvJobDetails);
			holder.imgMap =(ImageView)convertView.findViewById(R.id.img_map);
			holder.imgPdf = (ImageView)convertView.findViewById(R.id.img_pdf);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		job = null;
		if(data != null && data.size()>0)
			{
				// The row the activity marks as selected gets a grey background; every other row
				// is reset to white, because a recycled view may still show the old highlight.
				if(((JobsActivity)context).selectedItem==position)
				{
					convertView.setBackgroundColor(Color.parseColor("#c3c3c3"));
				}
				else
				{
					convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				}
				job = (JobBean)data.get(position);

				holder.tv_JobTitle.setText(job.getJobTitle());
				holder.tv_Address.setText(job.getJobAddress());
				holder.tv_DateTime.setText(job.getJobDate());

				//This is for show JOB Map
				holder.imgMap.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The bean is read again at click time rather than captured, so the click
						// uses whatever the list holds at that position after a refresh.
						JobBean jobbean=(JobBean) data.get(position);

						Intent iMap=new Intent(context, JobMapView.class);
						iMap.putExtra("lat", jobbean.getPickupLat());
						iMap.putExtra("lng", jobbean.getPickupLong());
						iMap.putExtra("address", jobbean.getJobAddress());
						context.startActivity(iMap);

					}
				});

				// Both an empty string and the literal text "null" count as no attachment and hide
				// the PDF icon.
				if(job.getPDfAttachmentURL().equals("")||job.getPDfAttachmentURL().equals("null")){
					holder.imgPdf.setVisibility(View.GONE);
				}else{
					holder.imgPdf.setVisibility(View.VISIBLE);
				
				}

				// This is for show PDF of Job Attachment.

				holder.imgPdf.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						JobBean jobbean=(JobBean) data.get(position);
						Intent iPDf=new Intent(context, ViewPDFjobAttachment.class);
						iPDf.putExtra("PDFURL", jobbean.getPDfAttachmentURL());
						context.startActivity(iPDf);

					}
				});
				
				
				holder.tv_Status.setText(job.getJobStatus());
				// The typeface is reset here because a recycled row may still be bold from an
				// earlier Assigned job; of the checks below, only Assigned sets bold.
				holder.tv_Status.setTypeface(null, Typeface.NORMAL);

				// Each known status string replaces the raw text with a localized label and sets a
				// matching colour and dot; a status matching none of them keeps its raw text.
				if(job.getJobStatus().equals("Assigned"))
				{
					holder.tv_Status.setTextColor(Color.rgb(0,0,0));
					holder.tv_Status.setTypeface(null, Typeface.BOLD);
					holder.ivStatus.setBackgroundResource(R.drawable.black_circle1);
					holder.tv_Status.setText(R.string.Assigned);
					holder.tv_JobStatus.setTextColor(Color.rgb(0,0,0));
				}

				if(job.getJobStatus().equals("Accepted")){
					holder.tv_Status.setTextColor(Color.rgb(255, 102, 0));
					holder.ivStatus.setBackgroundResource(R.drawable.orange_circle1);
					holder.tv_Status.setText(R.string.Accepted);
					holder.tv_JobStatus.setTextColor(Color.rgb(255, 102, 0));
				}


				if(job.getJobStatus().equals("Started"))
				{
					holder.tv_Status.setTextColor(Color.rgb(0,0,255));
					holder.ivStatus.setBackgroundResource(R.drawable.blue_circle1);
					holder.tv_Status.setText(R.string.Started);
					holder.tv_JobStatus.setTextColor(Color.rgb(0,0,255));
				}
				if(job.getJobStatus().equals("Rejected")){
					holder.tv_Status.setTextColor(Color.rgb(122, 0, 0));

					holder.ivStatus.setBackgroundResource(R.drawable.red_circle);
					holder.tv_Status.setText(R.string.Rejected);

					holder.tv_JobStatus.setTextColor(Color.rgb(122, 0, 0));
				}
				if(job.getJobStatus().equals("Finished")){
					holder.tv_Status.setTextColor(Color.rgb(92, 92, 92));
					holder.ivStatus.setBackgroundResource(R.drawable.grey_circle1);
					holder.tv_Status.setText(R.string.Finished);
					holder.tv_JobStatus.setTextColor(Color.rgb(92, 92, 92));
				}
				
				holder.tvJobDetails.setText((job.getJobDetails()));

			}
			convertView.setOnClickListener(new OnItemClickListener(position));
			convertView.setLongClickable(true);	
		return convertView;
	}

	static class ViewHolder{
		TextView tv_JobTitle;
		TextView tv_Address, tvJobDetails;
		TextView tv_DateTime;
		TextView tv_Status,tv_JobStatus;
		ImageView imgMap,imgPdf;
		ImageView ivStatus;
		
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		}	
	}


	/**
	 * Does nothing when the list is empty; AppConstants.userId must parse as an int, because it is
	 * passed to the camera screen as an Integer.
	 */
	public void onCamera(int position){
		JobBean job = null;
		if(data != null && data.size()>0){
			job = (JobBean) data.get(position);
			Intent intntCamera = new Intent(context, ImageCaptureActivity.class);
			intntCamera.putExtra("DRIVER_ID", Integer.parseInt(AppConstants.userId));
			intntCamera.putExtra("SELECTED_JOB_ID", job.getJobId());
			intntCamera.putExtra("JOB_STATUS", job.getJobStatus());
			intntCamera.putExtra("JOB_TITLE", job.getJobTitle());
			intntCamera.putExtra("TAG",AppConstants.TAG_JOBS);
			context.startActivity(intntCamera);
		}
	}

	
	/**
	 * Unlike onCamera, there is no empty-list guard here, and the driver id is passed as the
	 * unparsed String.
	 */
	public void onJobNotes(int position){
		JobBean job = null;
		job = (JobBean) data.get(position);
		Intent notesIntent = new Intent(context, NoteActivity.class);
		notesIntent.putExtra("DRIVER_ID",AppConstants.userId);
		notesIntent.putExtra("SELECTED_JOB_ID", job.getJobId());
		notesIntent.putExtra("SELECTED_JOB_TITLE", job.getJobTitle());
		notesIntent.putExtra("JOB_STATUS",job.getJobStatus());
		context.startActivity(notesIntent);
	}

	/**
	 * Swaps in the new list reference and redraws; the caller's list is used as given.
	 */
	public void RefreshList(List<JobBean>OfflineList){
		data = OfflineList;
		notifyDataSetChanged();
	}
	/**
	 * Opens a dialog of status radio buttons for the job at the given position; it must be called
	 * with a position that is valid in the current list.
	 */
	public void JobStatusUpdateDialodFromActivity( final int position)
	{
		final Dialog dialog=new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_job_status);

		// Transparent dialog background
		
		WindowManager.LayoutParams WMLP = new WindowManager.LayoutParams();
		
		Window window = dialog.getWindow();
		
		WMLP.copyFrom(window.getAttributes());
		// The transparent window background lets the popup layout's own shape show instead of the
		// default dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		window.setAttributes(WMLP);
		               
		               
		dialog.show();
		dialog.setCancelable(true);
		RadioGroup rgJobList=(RadioGroup)dialog.findViewById(R.id.rgJobList);
		btn_cancel=(Button)dialog.findViewById(R.id.btnStatusDialogCancel);

		btn_updateJobStatus=(Button)dialog.findViewById(R.id.btnjobStatusOk);

		final RadioButton cbAccept = (RadioButton) dialog.findViewById(R.id.cbAccept);
		final RadioButton cbStart = (RadioButton) dialog.findViewById(R.id.cbStarted);
		final RadioButton cbReject = (RadioButton) dialog.findViewById(R.id.cbReject);
		final RadioButton cbFinished = (RadioButton) dialog.findViewById(R.id.cbFinished);

		// All four buttons are cleared first; the current status then checks its own button and
		// enables the moves allowed from it, for example Started enables Started and Finished.
		cbAccept.setChecked(false);
		cbFinished.setChecked(false);
		cbReject.setChecked(false);
		cbStart.setChecked(false);
		JobBean jobbean = (JobBean) getItem(position);

		String JobStatus = jobbean.getJobStatus().toString();
		if(JobStatus.equals("Accepted")){
			cbAccept.setChecked(true);

			cbAccept.setEnabled(true);
			cbStart.setEnabled(true);

		}else if(JobStatus.equals("Rejected")){
			cbReject.setChecked(true);

			cbReject.setEnabled(true);
		}
		else if(JobStatus.equals("Started")){
			cbStart.setChecked(true);

			cbStart.setEnabled(true);
			cbFinished.setEnabled(true);
		}
		else if(JobStatus.equals("Finished")){
			cbFinished.setChecked(true);

			cbFinished.setEnabled(true);
			cbStart.setEnabled(true);
		}else if(JobStatus.equals("Assigned")){

			cbAccept.setEnabled(true);
			cbReject.setEnabled(true);
		}


		// Only fires on a change made after it is attached, so the setChecked calls above do not
		// fill the job fields; the update button depends on the user picking an option first.
		rgJobList.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				android.util.Log.e("Message :-->","Hello : true");
				btn_updateJobStatus.setEnabled(true);

				RadioButton rb=(RadioButton)group.findViewById(checkedId);

			    JobBean jobbean = (JobBean) getItem(position);
				jobId =  jobbean.getJobId();
				jobTitle = jobbean.getJobTitle();
				jobWorkerId = jobbean.getJobWorkerId();
			    // The checked button is matched by its label against the string resources, so the
			    // resource text must match the layout labels: Accepted becomes 1, Rejected 5,
			    // Started 2 and Finished 4.
			    if(rb.getText().toString().equals(context.getResources().getString(R.string.Accepted))){

					jobStatus = 1;

				}else if(rb.getText().toString().equals(context.getResources().getString(R.string.Rejected))){

					jobStatus = 5;

				}
				else if(rb.getText().toString().equals(context.getResources().getString(R.string.Started)))
				{
					jobStatus = 2;
				}
				else if(rb.getText().toString().equals(context.getResources().getString(R.string.Finished)))
				{
					jobStatus = 4;
				}
			}
		});


		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v)
			{	
				if(dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});


		btn_updateJobStatus.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The order matters: the local job row changes first, then a status record is
				// queued for the server, then the list is reloaded from the database so the row
				// shows the new status even when offline.
				DatabaseHelper dbHelper=new DatabaseHelper(context);
				ArrayList<JobBean> listJobInfo=new ArrayList<JobBean>();
				
				dbHelper.ChangeJobStatus(jobId,String.valueOf(jobStatus));
				
				try {
					dbHelper.AddJobStatus(String.valueOf(jobStatus), jobId, jobWorkerId);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				listJobInfo=dbHelper.getAllData();
				RefreshList(listJobInfo);
				Log.e("Offline Called.....!!!", "OFFLINE jOBS cALLED...!"+ listJobInfo.toString());
				
				// Without a network, the queued record stays in the database until a later sync
				// sends it.
				if(Utils.isNetworkAvailable(context))
				{
					new Async_ChangeJobStatus().execute();
				}
				
			}
		});
		dialog.show();
	}

	/**
	 * Sends every queued status record in one request; the sent records are deleted only when the
	 * response parses as success, so failures are retried later.
	 */
	private class Async_ChangeJobStatus extends AsyncTask<Void, Void, Void>
	{
		String response = "";
		ServiceCaller serviceCaller;
		boolean isUpdate;
		ArrayList<JobStatusBean> list;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			list = dbHelper.getAllJobStatusRecords();
			serviceCaller = new ServiceCaller(context);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				// When nothing is queued, no request is made and response stays empty; any
				// exception in building or sending also leaves it empty.
				if(list.size()>0){
					String jsonArray = ServiceParameters.parameterChangeJobsStatus(context, list);
					Log.e("Json Array :::", "Json Array :-->"+jsonArray);
					response = serviceCaller.makeHttpRequest(AppConstants.METHOD_DRIVER_SELECTION_STATUS,ServiceCaller.PUT,null, jsonArray);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// isUpdate stays false unless a non-empty response parses as success, so an empty or
			// failed response deletes nothing.
			if(response.length()>0)
				isUpdate = JsonHelper.parseJobStatusResponse(context, response);

			if(isUpdate){
				Log.e("Updated...!", "job status updated...!!!");
				new DatabaseHelper(context).DeleteJobStatusOperations(list);
			}
		}

	}
}
