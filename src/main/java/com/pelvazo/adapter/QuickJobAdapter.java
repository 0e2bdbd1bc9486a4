/*
 * Binds each JobBean in the given list to a row_quickjob row, showing its title, its formatted
 * date joined to its time with " at ", and its address.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.JobBean;
import com.pelvazo.utils.Utils;

import java.util.ArrayList;

/**
 * Lists quick-add jobs (title, date and time, pickup location) using the row_quickjob layout.
 */
public class QuickJobAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<JobBean> list;

	public QuickJobAdapter(Activity activity, ArrayList<JobBean> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; all three text views are set on every call, so none
		// keeps text from the job it showed before.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.row_quickjob, null);
		JobBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.jobname_tv)).setText(bean.getJobTitle());
		((TextView) convertView.findViewById(R.id.jobtime_tv)).setText(Utils.DateFormatterForJoblist(bean.getJobDate()) + " at " + bean.getJobTime());
		((TextView) convertView.findViewById(R.id.pickup_tv)).setText(bean.getJobAddress());
		return convertView;
	}
}
