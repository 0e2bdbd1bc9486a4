/*
 * Shows one row for each week in the given list, with a single line of text built from the start
 * and end days.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.HoursReportBean;

import java.util.ArrayList;

/**
 * Lists report weeks as "start - end" using the row_hours layout.
 */
public class HoursListAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Kept by reference, so what the caller adds later appears only after the adapter is notified.
	 */
	ArrayList<HoursReportBean> list;

	public HoursListAdapter(Activity activity, ArrayList<HoursReportBean> list) {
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
		// Every row has id 0; callers should use the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows are valid because the single text field is written again each time.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.row_hours, null);
		// Example: a start of "Mon 1" and an end of "Sun 7" show as "Mon 1 - Sun 7".
		HoursReportBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getWeekStartDay() + " - " + bean.getWeekEndDay());
		return convertView;
	}
}
