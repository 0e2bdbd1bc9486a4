package com.pelvazo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvazo.AddItemQuote;
import com.pelvazo.R;
import com.pelvazo.bean.Taxbean;

import java.util.ArrayList;

/**
 * Lists taxes with a check box each; ticking one selects it and recomputes the item total. The row
 * with tax id "-1" is the "Add Tax" row and has no check box.
 */
public class TaxAdapter extends BaseAdapter {
	/**
	 * The list passed in, not a copy, so the selection is kept in the caller's beans.
	 */
	public static ArrayList<Taxbean> list_tax = new ArrayList<Taxbean>();
	Activity activity;

	public TaxAdapter(Activity activity, ArrayList<Taxbean> list) {
		this.activity = activity;
		list_tax = list;
	}

	@Override
	public int getCount() {
		return list_tax.size();
	}

	@Override
	public Object getItem(int position) {
		return list_tax.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(R.layout.row_tax, null);
		Taxbean bean = list_tax.get(position);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_worker);
		TextView tvtaxname = (TextView) convertView.findViewById(R.id.tvtaxname);
		TextView tvtaxrate = (TextView) convertView.findViewById(R.id.tvtaxrate);
		tvtaxname.setText(bean.getTaxname());
		if (bean.getTaxId().equals("-1")) {
			checkBox.setVisibility(View.GONE);
			tvtaxrate.setText("");
		} else {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(bean.isSelected());
			tvtaxrate.setText(bean.getTaxRate() + "%");
		}
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list_tax.get(position).setSelected(((CheckBox) v).isChecked());
				AddItemQuote.CalculateItemTotal(activity);
			}
		});
		return convertView;
	}
}
