/*
 * Binds each ItemsBean in the given list to a row_selected_item row with the item's name, its
 * quantity times rate and its total, both amounts shown to two decimals after a dollar sign.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.ItemsBean;

import java.util.ArrayList;

/**
 * Lists the items of a quote (name, quantity x rate, total) using the row_selected_item layout.
 */
public class SelectedItemList extends BaseAdapter {
	Activity activity;
	ArrayList<ItemsBean> list;

	public SelectedItemList(Activity activity, ArrayList<ItemsBean> list) {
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
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.row_selected_item, null);
		// The total is read from the bean as stored, not worked out from quantity and rate here;
		// %.2f rounds and follows the default locale, so a quantity of 3 at 12.5 shows "3 x
		// $12.50".
		ItemsBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getItemName());
		((TextView) convertView.findViewById(R.id.tvdesciption)).setText(bean.getItemQnty() + " x $" + String.format("%.2f", bean.getItemRate()));
		((TextView) convertView.findViewById(R.id.tvTotal)).setText("$" + String.format("%.2f", bean.getItemTotal()));
		return convertView;
	}
}
