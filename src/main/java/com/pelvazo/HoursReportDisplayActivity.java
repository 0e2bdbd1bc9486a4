/*
 * Fetches and shows worked hours for one date range passed in the Intent extras. onCreate reads
 * the title and dates, then starts callServiceGetHoursReports only when the network is available.
 * The task shows a modal dialog, posts the two dates through ServiceCaller off the UI thread, and
 * then hands the response text to generateHoursReports on the UI thread. generateHoursReports
 * builds every row in code and adds it to llHoursReport. The task is kept in a field so that
 * onDestroy can cancel it and close its dialog.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoursReportDisplayActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView tvHeader, tvNotFound;
	private LinearLayout llHoursReport;

	private Activity mactivity;
	/**
	 * These start empty, but onCreate replaces them with getStringExtra results, which are null
	 * when an extra is absent.
	 */
	private String strTitle = "", strStartDate = "", strEndDate = "";
	private callServiceGetHoursReports reportTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hours_report_display);

		mactivity = this;

		init();

		strTitle = getIntent().getStringExtra("Title");
		strStartDate = getIntent().getStringExtra("StartDate");
		strEndDate = getIntent().getStringExtra("EndDate");

		tvHeader.setText(strTitle);

		// With no network no task is created, so reportTask stays null and onDestroy skips the
		// cancel.
		if (Utils.isNetworkAvailable(HoursReportDisplayActivity.this)) {
			reportTask = new callServiceGetHoursReports();
			reportTask.execute();
		} else
			Utils.NetworkNotAvailableDialog(HoursReportDisplayActivity.this);
	}

	private void init() {

		back = (ImageView) findViewById(R.id.back);

		tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvNotFound = (TextView) findViewById(R.id.tvNofound);
		llHoursReport = (LinearLayout) findViewById(R.id.llHoursReport);

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}

	}

	/**
	 * Expects {"Result":[{"TotalWork", "UserOnlineDateList":[{"Date",
	 * "UserStatusList":[{"LoggedinTime", "LoggedoutTime", "Amount"}], "AddedSubtractedHours",
	 * "TotalForDay"}]}]}. For each Result entry it adds one bordered box per day and then a
	 * week-total line.
	 */
	private void generateHoursReports(String strResult) {
		// Clearing first means a second call replaces the report instead of appending to it.
		llHoursReport.removeAllViews();
		try {

			JSONObject jsonObject = new JSONObject(strResult);
			// A missing "Result" array throws JSONException, which goes to the outer catch, so the
			// screen is left empty with a retry toast.
			JSONArray jsonArrResult = jsonObject.getJSONArray("Result");

			// An empty Result shows the no-records text, and nothing in this method hides that
			// text again.
			if (jsonArrResult.length() > 0) {

				for (int i = 0; i < jsonArrResult.length(); i++) {

					JSONObject ob = jsonArrResult.getJSONObject(i);

					// optString gives "" when the key is missing, so the week line then shows only
					// its label.
					final String strTotalWork = ob.optString("TotalWork");

					// A missing day list throws to the outer catch, which stops all later Result
					// entries while keeping the views already added.
					JSONArray jsonArrUserOnlineDateList = ob
							.getJSONArray("UserOnlineDateList");

					for (int j = 0; j < jsonArrUserOnlineDateList.length(); j++) {

						LinearLayout.LayoutParams params = null, lp1 = null;
						LinearLayout llMain = new LinearLayout(mactivity);
						llMain.setOrientation(LinearLayout.VERTICAL);
						llMain.setBackgroundResource(R.drawable.shape_hours_border);

						params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// A 10-pixel bottom margin separates consecutive day boxes.
						params.setMargins(0, 0, 0, 10);
						llMain.setLayoutParams(params);

						// A failing day is reported and skipped; the remaining days are still shown
						try {
							JSONObject jsonObUserOnlineDateList = jsonArrUserOnlineDateList
									.getJSONObject(j);

							TextView tvDate = new TextView(mactivity);
							String strDate = jsonObUserOnlineDateList
									.optString("Date");

							// An empty Date leaves tvDate blank, but the TextView is still added
							// so the box keeps its layout.
							if (strDate.length() > 0)
								tvDate.setText(Utils.DateFormatterDay(jsonObUserOnlineDateList
										.optString("Date")));

							tvDate.setTextSize(15);
							llMain.addView(tvDate);

							JSONArray UserStatusList = jsonObUserOnlineDateList
									.getJSONArray("UserStatusList");

							// Each status becomes one horizontal row of three TextViews, each
							// MATCH_PARENT with weight 1, so they share the row width equally.
							for (int k = 0; k < UserStatusList.length(); k++) {
								LinearLayout llChild = new LinearLayout(mactivity);
								llChild.setOrientation(LinearLayout.HORIZONTAL);
								params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								// Each row sits 15 pixels below the previous child of the day box.
								params.setMargins(0, 15, 0, 0);
								llChild.setLayoutParams(params);

								JSONObject jsonObUserStatusList = UserStatusList
										.getJSONObject(k);

								TextView tv1 = new TextView(mactivity);
								tv1.setTextSize(10);
								lp1 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1);

								tv1.setLayoutParams(lp1);
								tv1.setText(getResources().getString(
										R.string.ClockIn)
										+ ":"
										+ jsonObUserStatusList
												.optString("LoggedinTime"));

								TextView tv2 = new TextView(mactivity);
								tv2.setTextSize(10);
								lp1 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1);
								tv2.setLayoutParams(lp1);

								tv2.setText(getResources().getString(
										R.string.ClockedOut)
										+ ":"
										+ jsonObUserStatusList
												.optString("LoggedoutTime"));

								TextView tv3 = new TextView(mactivity);
								tv3.setTextSize(10);
								tv3.setGravity(Gravity.RIGHT);
								lp1 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT, 1);
								tv3.setLayoutParams(lp1);

								tv3.setText(getResources().getString(
										R.string.Amount)
										+ jsonObUserStatusList.optString("Amount"));

								llChild.addView(tv1);
								llChild.addView(tv2);
								llChild.addView(tv3);

								llMain.addView(llChild);

							}
							// The separator is right-aligned through params, and tv7, tv8 and tv9
							// below are given this same params object, so all four lines sit at
							// the right edge.
							TextView tv6 = new TextView(mactivity);
							params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.gravity = Gravity.RIGHT;
							tv6.setText("_______");
							tv6.setLayoutParams(params);
							llMain.addView(tv6);

							TextView tv7 = new TextView(mactivity);

							tv7.setTextSize(12);
							lp1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp1.gravity = Gravity.RIGHT;
							tv7.setText(getResources().getString(
									R.string.add_subhours)
									+ jsonObUserOnlineDateList
											.optString("AddedSubtractedHours"));
							tv7.setLayoutParams(params);
							llMain.addView(tv7);

							TextView tv8 = new TextView(mactivity);
							lp1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp1.gravity = Gravity.RIGHT;
							tv8.setText("_______");
							tv8.setLayoutParams(params);
							llMain.addView(tv8);

							TextView tv9 = new TextView(mactivity);
							tv9.setTextSize(12);
							lp1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp1.gravity = Gravity.RIGHT;
							tv9.setText(getResources().getString(
									R.string.total_for_day)
									+ jsonObUserOnlineDateList
											.optString("TotalForDay"));
							tv9.setLayoutParams(params);
							llMain.addView(tv9);

							// The day box is attached only after all its children are built, so a
							// day that throws part-way adds nothing to the screen.
							llHoursReport.addView(llMain);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(HoursReportDisplayActivity.this, "Please try again.",
									Toast.LENGTH_SHORT).show();
						}

					}
					// The week total follows all the day boxes of its Result entry and uses the
					// TotalWork value read before the day loop.
					TextView tv5 = new TextView(mactivity);
					tv5.setTextSize(12);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.RIGHT;
					tv5.setText(getResources().getString(
							R.string.total_for_week)
							+ strTotalWork);
					tv5.setLayoutParams(params);
					llHoursReport.addView(tv5);
				}

			} else {
				tvNotFound.setText(getResources().getString(
						R.string.No_records));
				tvNotFound.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(HoursReportDisplayActivity.this, "Please try again.",
					Toast.LENGTH_SHORT).show();
		}
	}

	private class callServiceGetHoursReports extends
			AsyncTask<Void, Void, Void> {

		ServiceCaller sc;
		ProgressDialog pDialog;
		String response;

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so it stays until onPostExecute or onDestroy
			// dismisses it.
			pDialog = new ProgressDialog(HoursReportDisplayActivity.this);
			pDialog.setMessage(getString(R.string.Loading));
			pDialog.setCancelable(false);
			pDialog.show();

			// ServiceCaller is created here on the UI thread and then used from doInBackground.
			sc = new ServiceCaller(HoursReportDisplayActivity.this);

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... obj2) {
			// The request parameters come from the two date extras read in onCreate.
			List<NameValuePair> nameValuePairs = ServiceParameters.parameterHoursReports(
					strStartDate, strEndDate);
			Log.e("Hours Parameters", nameValuePairs.toString());

			try {

				// Any failure is printed here. response then stays null and onPostExecute asks to retry.
				response = sc.makeHttpRequest(
						AppConstants.METHOD_HOUR_WORKED_DETAILS, ServiceCaller.POST,
						nameValuePairs, null);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is closed before any parsing, so an exception during rendering still
			// leaves the dialog dismissed.
			if (pDialog != null)
				pDialog.dismiss();

			// A null or empty response closes the dialog and shows a retry message, with no "no records"
			// text.
			if (response != null && response.length() > 0) {
				generateHoursReports(response);
			} else {
				Toast.makeText(HoursReportDisplayActivity.this, "Please try again.",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// After cancel(true), AsyncTask does not call onPostExecute, so the dialog must be
		// dismissed here or it would outlive the activity.
		if (reportTask != null) {
			reportTask.cancel(true);
			if (reportTask.pDialog != null && reportTask.pDialog.isShowing()) {
				reportTask.pDialog.dismiss();
			}
		}
		super.onDestroy();
	}
}
