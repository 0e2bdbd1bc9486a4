/*
 * Fills one row for each request from the given list. Four text fields are written each time, so a
 * reused row never shows stale text.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.PreChangeRequestBean;
import com.pelvazo.utils.Utils;

import java.util.ArrayList;

/**
 * Lists past shift-change or time-off requests (title, dates and times, status, comment) using the
 * row_previous_request layout.
 */
public class PreviousRequestListAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<PreChangeRequestBean> list;

	/**
	 * The list is kept by reference; the adapter does not copy or sort it.
	 */
	public PreviousRequestListAdapter(Activity activity, ArrayList<PreChangeRequestBean> list) {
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
		// Every row has id 0, so callers must use the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.row_previous_request, null);
		// The date line reads "start fromTime - end toTime", with both dates passed through
		// Utils.DateFormatter and the times shown as given.
		PreChangeRequestBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.tvJobDateTime)).setText(Utils.DateFormatter(bean.getStartDate()) + " " + bean.getFromTime() + " - " + Utils.DateFormatter(bean.getEndDate()) + " " + bean.getToTime());
		((TextView) convertView.findViewById(R.id.tvJobStatus)).setText(bean.getShiftStatus());
		((TextView) convertView.findViewById(R.id.tvdesciption)).setText(bean.getComment());
		return convertView;
	}
}
