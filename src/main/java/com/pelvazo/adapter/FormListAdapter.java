/*
 * Shows the list it was given, in order, with one row per form. Rows are inflated once and then
 * reused with new text.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.FormBean;

import java.util.ArrayList;

/**
 * Lists forms (title and description) using the row_form layout.
 */
public class FormListAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Kept by reference, so changes to the caller's list appear only after the adapter is
	 * notified.
	 */
	ArrayList<FormBean> list;

	public FormListAdapter(Activity activity, ArrayList<FormBean> list) {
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
		// Every row has id 0, so callers must use the position to tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row only has its text reset, which is safe since both fields are written each
		// time.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.row_form, null);
		FormBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.tvdesciption)).setText(bean.getDescription());
		return convertView;
	}
}
