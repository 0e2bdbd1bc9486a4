/*
 * Backs a spinner of time zones: each TimeZoneBean in the given list becomes a row_timezone row
 * showing its name.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.TimeZoneBean;

import java.util.ArrayList;

/**
 * Spinner adapter showing time zone names using the row_timezone layout.
 */
public class TimeZoneAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<TimeZoneBean> list;

	public TimeZoneAdapter(Activity activity, ArrayList<TimeZoneBean> list) {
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
		// getDropDownView is not overridden, so BaseAdapter uses this view for the open list as
		// well as the selected item; a recycled row only has its title replaced.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.row_timezone, null);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(list.get(position).getTimeZoneNAme());
		return convertView;
	}
}
