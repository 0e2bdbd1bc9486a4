/*
 * Binds a list of contract beans to rows showing a title, a description and a default text,
 * reusing each recycled row's ViewHolder through the view tag.
 */
package com.pelvazo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.R;
import com.pelvazo.bean.Contractbean;

import java.util.ArrayList;

public class ContractAdapter extends BaseAdapter {
ArrayList<Contractbean> list_contract;
Context context;
    Activity activity;
	public class ViewHolder {
        public TextView tvdefault;
		TextView tvcontracttitle,tvcontractdesc;
        ImageView iv_view;
    }

	public ContractAdapter(Activity activity, ArrayList<Contractbean> list_contract) {
		this.activity = activity;
		// The list is kept by reference, so the caller's changes appear after
		// notifyDataSetChanged.
		this.list_contract = list_contract;
	}

	@Override
	public int getCount() {
		return list_contract.size();
	}

	@Override
	public Object getItem(int location) {
		return list_contract.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0, so nothing can tell rows apart by item ID.
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The bean is fetched first, so a position outside the list throws before any view work.
		Contractbean contractbean=list_contract.get(position);
		ViewHolder holder;
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.row_contract, null);
            holder = new ViewHolder();
            // The tag links the row to its holder, so recycled rows skip creating one.
            convertView.setTag(holder);
		}
		else{
            holder = (ViewHolder) convertView.getTag();
        }

		// The views are still looked up on every call, whether the row is new or recycled.
		holder.tvcontracttitle=(TextView) convertView.findViewById(R.id.tvcontracttitle);
		holder.tvcontractdesc=(TextView) convertView.findViewById(R.id.tvdesciption);
        holder.tvdefault=(TextView) convertView.findViewById(R.id.tvdefault);
        holder.iv_view=(ImageView) convertView.findViewById(R.id.iv_view);

		holder.tvcontracttitle.setText(contractbean.getContracttitle());
		holder.tvcontractdesc.setText(contractbean.getContractdesc());
		holder.tvdefault.setText(contractbean.getDefaulttext());

		return convertView;
	}

}
