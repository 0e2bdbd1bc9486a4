/*
 * Shows one editable row per purchase item and lets the user type each item's dimension and
 * drop-off location straight into its ItemsBean. getView inflates a row once and hooks two text
 * watchers to it. On every call, for a new or a recycled row, it binds the row to the bean at that
 * position by storing the bean in the row's tag and filling the four views from it. Edits
 * therefore land in the beans of the list passed to the constructor, which the adapter keeps
 * without copying.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.ItemsBean;

import java.util.ArrayList;

/**
 * Lists purchase-order items (quantity x name, description) with fields for the dimensions and
 * drop-off location, which are written back to the item, using the row_purchase_item layout.
 */
public class PurchaseItemAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Kept as passed, so beans edited through the rows are the caller's own objects.
	 */
	ArrayList<ItemsBean> list;

	public PurchaseItemAdapter(Activity activity, ArrayList<ItemsBean> list) {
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
		if (convertView == null) {
			// Watchers are attached only here, when the row is first made, so a recycled row never
			// gains a second pair; row is final so the anonymous watchers can read its tag.
			final View row = activity.getLayoutInflater().inflate(R.layout.row_purchase_item, null);
			// The watchers write to the item the row shows now, kept in the row's tag.
			((EditText) row.findViewById(R.id.etDimension)).addTextChangedListener(new Watcher() {
				@Override
				public void afterTextChanged(Editable s) {
					((ItemsBean) row.getTag()).setDimension(s.toString());
				}
			});
			((EditText) row.findViewById(R.id.etDropOffLocation)).addTextChangedListener(new Watcher() {
				@Override
				public void afterTextChanged(Editable s) {
					((ItemsBean) row.getTag()).setDropoffLocation(s.toString());
				}
			});
			convertView = row;
		}
		ItemsBean bean = list.get(position);
		// The tag must change before the setText calls below. setText fires afterTextChanged,
		// which writes into whatever bean the tag holds, so the other order would copy this item's
		// values into the item the row showed before.
		convertView.setTag(bean);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(bean.getItemQnty() + " x " + bean.getItemName());
		((TextView) convertView.findViewById(R.id.tvdesciption)).setText(bean.getItemDesc());
		((EditText) convertView.findViewById(R.id.etDimension)).setText(bean.getDimension());
		((EditText) convertView.findViewById(R.id.etDropOffLocation)).setText(bean.getDropoffLocation());
		return convertView;
	}

	/**
	 * Gives empty bodies to the two TextWatcher methods the rows don't use, so each watcher above
	 * only supplies afterTextChanged.
	 */
	abstract class Watcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
