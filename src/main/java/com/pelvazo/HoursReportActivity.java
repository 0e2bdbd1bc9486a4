/*
 * Builds a list of the current week and the three weeks before it, each with a display label and
 * MM-dd-yyyy start and end dates, and opens a detail screen for the week that is tapped. onCreate
 * calls init first so lvItem exists before setLastFourWeeks gives it an adapter. The click
 * listener reads arrayhoursReports by position, which lines up with the rows because the adapter
 * is built on that same list.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.adapter.HoursListAdapter;
import com.pelvazo.bean.HoursReportBean;
import com.pelvazo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HoursReportActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView tvHeader;
	private ListView lvItem;

	private HoursListAdapter adapter;
	ArrayList<HoursReportBean> arrayhoursReports = new ArrayList<HoursReportBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hours_report);

		init();

		setLastFourWeeks();

		lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes arrayhoursReports directly, since the adapter shows exactly
				// this list in this order.
				HoursReportBean objhoursReportBean = arrayhoursReports.get(position);

				Intent iHoursReportDisplay = new Intent(HoursReportActivity.this,	HoursReportDisplayActivity.class);

				// The title joins two "MMMM-dd" labels, while StartDate and EndDate carry the
				// "MM-dd-yyyy" forms that the detail screen passes on to its request.
				iHoursReportDisplay.putExtra("Title", objhoursReportBean.getWeekStartDay() + " - " + objhoursReportBean.getWeekEndDay());
				iHoursReportDisplay.putExtra("StartDate", objhoursReportBean.getWeekStartDate());
				iHoursReportDisplay.putExtra("EndDate", objhoursReportBean.getWeekEndDate());

				startActivity(iHoursReportDisplay);

			}
		});

	}

	private void setLastFourWeeks() {

		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM-dd");
		SimpleDateFormat dateFormatDate = new SimpleDateFormat("MM-dd-yyyy");

		// iCount takes 0, -1, -2 and -3, so exactly four beans are added, newest first, and each
		// value is passed as the offset to Utils.firstDayOfWeek.
		for (int iCount = 0; iCount > -4; iCount--) {

			HoursReportBean objHoursReportBean = new HoursReportBean();

			Calendar c = Utils.firstDayOfWeek(Calendar.getInstance(), iCount);

			objHoursReportBean.setWeekStartDay(dateFormat.format(c.getTime()));
			objHoursReportBean.setWeekStartDate(dateFormatDate.format(c.getTime()));

			Log.e("Start of Week ::", dateFormat.format(c.getTime()));

			// Adding six days gives the last day of a seven-day span, rolling into the next month
			// when needed, for example a start of January-29 gives an end of February-04.
			c.add(Calendar.DAY_OF_WEEK, 6);

			objHoursReportBean.setWeekEndDay(dateFormat.format(c.getTime()));
			objHoursReportBean.setWeekEndDate(dateFormatDate.format(c.getTime()));

			Log.e("End of Week ::", dateFormat.format(c.getTime()));

			arrayhoursReports.add(objHoursReportBean);
		}

		adapter = new HoursListAdapter(this, arrayhoursReports);
		lvItem.setAdapter(adapter);

	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.str_hours_report));

		lvItem = (ListView) findViewById(R.id.lvItem);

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

}
