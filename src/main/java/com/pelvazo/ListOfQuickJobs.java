/*
 * Lists quick jobs page by page, loading the next page from the server as the user scrolls to the
 * bottom. cnt holds the next page number, and Call_GetJoBList fetches that page, appends its jobs
 * to list_job and advances cnt. onScroll starts the next fetch once the last row is visible, while
 * is_request keeps only one scroll-started fetch running. The footer view marks that more pages
 * remain, and each response carries the page total. Tapping a job opens ViewQuickAddJobs with its
 * details as extras.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvazo.adapter.QuickJobAdapter;
import com.pelvazo.bean.JobBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfQuickJobs extends Activity implements View.OnClickListener, AbsListView.OnScrollListener
{
	ImageView image_back;
	ListView listview;
	/**
	 * Every job loaded so far; each page appends here and the adapter shows this same list.
	 */
	ArrayList<JobBean> list_job = new ArrayList<JobBean>();
	QuickJobAdapter adapter;
	/**
	 * Set once cnt passes the page total, after which scrolling never fetches again.
	 */
	boolean flag_loading = false;
	int lastItem;
	View footerView;
	/**
	 * True while a scroll-started fetch runs; cleared in onPostExecute.
	 */
	boolean is_request = false;
	/**
	 * Next page to request, starting at 1; advanced only after a page with jobs is shown.
	 */
	int cnt = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_of_quick_jobs);
		init();
		
		// Loading footer, attached only while more pages are expected.
		footerView = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_footer_view, null, false);
		

		if (Utils.isNetworkAvailable(this))
		{
			new Call_GetJoBList().execute();
		} else
		{
			Utils.NetworkNotAvailableDialog(ListOfQuickJobs.this);

		}
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The footer is added as not selectable, so taps reach here only for job rows.
				JobBean quickJobJobBean = (JobBean) listview.getItemAtPosition(position);
				Intent intent=new Intent(getApplicationContext(), ViewQuickAddJobs.class);
				intent.putExtra("JobName", quickJobJobBean.getJobTitle());
				intent.putExtra("JobTime", Utils.DateFormatterForJoblist(quickJobJobBean.getJobDate())+" at "+quickJobJobBean.getJobTime());
				intent.putExtra("PickupLoc", quickJobJobBean.getJobAddress());
				intent.putExtra("EstimateHour", quickJobJobBean.getEstimateHours());
				intent.putExtra("DESC", quickJobJobBean.getDescription());
				intent.putExtra("JobCode", quickJobJobBean.getJobCode());
				intent.putExtra("Mobile", quickJobJobBean.getPhoneNo());
				startActivity(intent);
			}
		});
	}

	private void init() {
		listview = (ListView) findViewById(R.id.listjobs);
		image_back = (ImageView) findViewById(R.id.back_img);
		image_back.setOnClickListener(this);
	}

	public class Call_GetJoBList extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog mDialog;
		ServiceCaller caller;
		String response = "";
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mDialog = new ProgressDialog(ListOfQuickJobs.this);
			// The blocking progress dialog shows only for the first page; later pages rely on the
			// footer.
			if (cnt == 1)
			{
				mDialog.setMessage(getResources().getString(R.string.Loading));
				mDialog.setCancelable(false);
				mDialog.show();
			}
			caller = new ServiceCaller(ListOfQuickJobs.this);
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// The page number cnt goes into the request parameters.
			List<NameValuePair> nvPairs = ServiceParameters.parameterGetJobList(cnt);
			try
			{
				response = caller.makeHttpRequest(AppConstants.METHOD_GETALLMANAGER_JOB, ServiceCaller.GET, nvPairs, null);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// The footer is removed first and added back below only if another page is expected;
			// is_request is cleared so scrolling can start the next fetch.
			mDialog.dismiss();
			footerView.setVisibility(View.GONE);
			listview.removeFooterView(footerView);
			is_request = false;
			if (response.length() > 0)
			{
				try
				{
					JSONObject jObj = new JSONObject(response);
					String status = jObj.optString("Status");
					String message = jObj.optString("Message");
					// The page total is read from every response; getInt throws if it is missing,
					// landing in the JSONException catch with nothing shown.
					AppConstants.Total_pages = jObj.getInt("Total");
					if (status.equals("true"))
					{
						JSONArray list = jObj.getJSONArray("Result");
						for (int i = 0; i < list.length(); i++)
						{
							JobBean job_bean = new JobBean();
							JSONObject jitem = list.getJSONObject(i);
							job_bean.setJobId(jitem.optString("Id"));
							job_bean.setDescription(jitem.optString("Description"));
							job_bean.setEstimateHours(jitem.optString("EstimatedHours"));
							job_bean.setJobCode(jitem.optString("JobCode"));
							job_bean.setJobTitle(jitem.optString("JobTitle"));
							job_bean.setPickupLat(jitem.optString("PickUpLatitude"));
							job_bean.setPickupLong(jitem.optString("PickUpLongitude"));
							job_bean.setJobTime(jitem.optString("JobTime"));
							job_bean.setJobAddress(jitem.optString("PickUpLocation"));
							
							job_bean.setJobDate(jitem.optString("JobDate"));
							job_bean.setPhoneNo(jitem.optString("PhoneNumber"));
							list_job.add(job_bean);
						}
						// list_job is cumulative, so after the first page this holds even when the
						// new page brought no jobs.
						if (list_job.size() > 0)
						{
							if (cnt == 1)
							{
								adapter = new QuickJobAdapter(ListOfQuickJobs.this, list_job);
								// First page: the footer goes in before setAdapter, which older
								// ListView versions require, and only when there is more than one
								// page.
								if (AppConstants.Total_pages > 1)
								{
									listview.addFooterView(footerView, null, false);
									footerView.setVisibility(View.VISIBLE);
								}
								listview.setAdapter(adapter);
							} else
							{
								// Later pages: with Total 3, page 2 adds the footer back (2 < 3)
								// and page 3 does not.
								if (cnt < AppConstants.Total_pages)
								{
									listview.addFooterView(footerView, null, false);
									footerView.setVisibility(View.VISIBLE);
								}
								adapter.notifyDataSetChanged();
							}
							cnt += 1;
							// The scroll listener is attached only after a page has loaded, so
							// onScroll cannot start a fetch while the first one runs.
							listview.setOnScrollListener(ListOfQuickJobs.this);
						}
						else
						{
							Toast.makeText(ListOfQuickJobs.this, "No Jobs available for you.", Toast.LENGTH_LONG).show();
							
						}
					} else
					{
						Toast.makeText(ListOfQuickJobs.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Utils.NetworkNotAvailableDialog(ListOfQuickJobs.this);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Request the next page once the end of the list is reached
		lastItem = firstVisibleItem + visibleItemCount;
		// totalItemCount includes the footer row. Example: first visible 5 plus 6 visible gives
		// 11, which equals 11 rows, so the end is reached.
		if (lastItem == totalItemCount)
		{
			if (totalItemCount != 0)
			{
				if (!(flag_loading))
				{
					// Example: with Total 3, cnt reaches 4 after page 3 and loading stops for
					// good.
					if (cnt > AppConstants.Total_pages)
					{
						flag_loading = true;
					} else
					{

						if (!is_request)
						{
							if (Utils.isNetworkAvailable(ListOfQuickJobs.this))
							{
								Log.e("-------------->", "Counter : " + cnt + "\n Total Count : " + totalItemCount + "\n Total Item Count : " + totalItemCount);
								// Set before execute so scroll callbacks during the fetch start no
								// second request.
								is_request = true;
								new Call_GetJoBList().execute();
							} else
							{
								Utils.NetworkNotAvailableDialog(ListOfQuickJobs.this);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int arg1)
	{

	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.back_img:
			finish();
			break;
		}
	}
}
