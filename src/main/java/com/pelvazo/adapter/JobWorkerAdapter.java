/*
 * Shows each worker as a checkbox and keeps the selection in the worker bean itself. The bean is
 * written when the user clicks and read back whenever the row is bound. The constructor stores the
 * given list in a static field, so the most recently created adapter decides what every instance
 * shows.
 */
package com.pelvazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.pelvazo.R;
import com.pelvazo.bean.WorkerBean;

import java.util.ArrayList;

public class JobWorkerAdapter extends BaseAdapter {

	Context context;
	public static ArrayList<WorkerBean> list_worker ;
	
	public JobWorkerAdapter(Context context, ArrayList<WorkerBean > list) {
		this.list_worker = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list_worker.size();
	}

	@Override
	public Object getItem(int position) {
		return list_worker.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		WorkerBean bean = list_worker.get(position);
		
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.row_select_worker, null);			
			holder = new ViewHolder();

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// The checkbox is looked up on every bind, not only when the row is created, so the holder
		// works even though it is filled after setTag.
		holder.Checkbox = (CheckBox) convertView.findViewById(R.id.check_worker);
		holder.Checkbox.setText(bean.getWorkerName());
		holder.Checkbox.setChecked(list_worker.get(position).isWorkerisSelected());
		holder.Checkbox.setTextColor(context.getResources().getColor(R.color.color_black));		
		holder.Checkbox.setOnCheckedChangeListener(null);
		// A click listener, not a check-change listener, writes the state, so only user taps
		// update the bean; the setChecked calls made while binding never write back into the list.
		holder.Checkbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				boolean isChecked = ((CheckBox) v).isChecked();
				list_worker.get(position).setWorkerisSelected(isChecked);
				
			}
		});
		
		
		if(bean.isWorkerisSelected())
		{
			holder.Checkbox.setChecked(true);	
		}else
		{
			holder.Checkbox.setChecked(false);
		}
		
		
		return convertView;

	}
	
	public class ViewHolder {
		
		CheckBox Checkbox ;
	}

}
