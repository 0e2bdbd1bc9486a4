/*
 * Builds a sectioned check list of workers for choosing who gets an SMS. Callers add rows in
 * display order, with addItem for workers and addSectionHeaderItem for headers. Header positions
 * are remembered so getItemViewType can give headers and workers their own layouts. Ticking a box
 * sets the selection flag on the WorkerBean in the static list, where other code can read it
 * without holding the adapter.
 */
package com.pelvazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.WorkerBean;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Lists workers with a check box each under section headers. The rows, headers included, are kept
 * in the static arrayList, from which the SMS request reads the selected workers.
 */
public class SendSMSWorkerAdapter extends BaseAdapter {
	/**
	 * View type ids; ListView requires them to stay within 0 to getViewTypeCount() minus one.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	public static ArrayList<WorkerBean> arrayList = new ArrayList<WorkerBean>();
	/**
	 * Positions in arrayList that hold headers, recorded at insertion; addItem and
	 * addSectionHeaderItem only append, so these indexes stay valid.
	 */
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	LayoutInflater inflater;

	public SendSMSWorkerAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each new adapter starts the shared static list empty, dropping the rows and selections
		// of any earlier adapter.
		arrayList = new ArrayList<WorkerBean>();
	}

	public void addItem(WorkerBean item) {
		arrayList.add(item);
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(WorkerBean item) {
		arrayList.add(item);
		// The new header's index is size minus one, e.g. a header added after three workers sits
		// at position 3.
		sectionHeader.add(arrayList.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let ListView recycle header rows only as header rows and worker rows only as
		// worker rows, so the lookups in getView find the views they expect.
		return 2;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorkerBean bean = arrayList.get(position);
		if (getItemViewType(position) == TYPE_SEPARATOR) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.row_section_item, null);
			((TextView) convertView.findViewById(R.id.textSeparator)).setText(bean.getWorkerName());
		} else {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.row_sms_worker, null);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_worker);
			checkBox.setText(bean.getWorkerName() + "  " + bean.getWorkerMobile());
			checkBox.setChecked(bean.isWorkerisSelected());
			// A new listener is set on every bind, so a recycled check box writes to the bean at
			// its current position; position is final so the listener can capture it.
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					arrayList.get(position).setWorkerisSelected(((CheckBox) v).isChecked());
				}
			});
		}
		return convertView;
	}
}
