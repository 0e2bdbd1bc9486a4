/*
 * Backs a spinner of workers: each GetAllWorkersBean in the given list becomes a
 * row_worker_spinner row showing the worker's name.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.GetAllWorkersBean;

import java.util.ArrayList;

/**
 * Spinner adapter showing worker names using the row_worker_spinner layout.
 */
public class WorkerListAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<GetAllWorkersBean> list;

	public WorkerListAdapter(Activity activity, ArrayList<GetAllWorkersBean> list) {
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
		// BaseAdapter's default drop-down view calls this method too, so the spinner looks the
		// same open and closed; getItem returns the bean so a selection handler can read the
		// worker from it.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.row_worker_spinner, null);
		((TextView) convertView.findViewById(R.id.tvWorkerName)).setText(list.get(position).getWorkerName());
		return convertView;
	}
}
