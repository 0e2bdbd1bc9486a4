/*
 * Shows a list of items grouped under single-letter section headers and lets the user open, edit
 * or delete them. Header rows and item rows share one static list, and the sorted set of header
 * indices tells the two apart when views are built. Tapping an item opens either the edit screen
 * or the quote screen, depending on its delete flag. A long press on a deletable item confirms and
 * then runs a background delete request. When the request succeeds, the rows are rebuilt from
 * ItemScreen.list with new headers.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.AddItemQuote;
import com.pelvazo.EditItem;
import com.pelvazo.ItemScreen;
import com.pelvazo.R;
import com.pelvazo.bean.ItemsBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Static, so every instance of this adapter shares it, and the constructor's clear() empties
	 * it for all of them.
	 */
	public static ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();
	LayoutInflater inflater;
	/**
	 * Holds the list indices of header rows; they must match positions in list, so they are
	 * cleared whenever list is rebuilt.
	 */
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

	public ItemsListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list.clear();
	}

	// add item row bean
	public void addItem(final ItemsBean item) {
		list.add(item);
		notifyDataSetChanged();
	}

	// add section header bean
	public void addSectionHeaderItem(final ItemsBean item) {
		list.add(item);
		// The new header is the last element, so its index is size - 1; for example, it is 3 when
		// it is the fourth entry.
		sectionHeader.add(list.size() - 1);
		notifyDataSetChanged();
	}

	/* ------------------- Item row and header view types
	 * ------------------------------------- */
	@Override
	public int getViewTypeCount() {
		// Two view types let the ListView recycle header views only for headers and item views
		// only for items, so a reused convertView's holder always has the TextView its type needs.
		return 2;
	}

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	@Override
	public int getItemViewType(int position) {
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	/* ............................... End ......................................*/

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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int rowType = getItemViewType(position);
		final ViewHolder holder;
		if (convertView == null) {

			// Only the TextView for this row's type is looked up; the other holder field stays
			// null, which is fine because the bind below reads only the field for rowType.
			holder = new ViewHolder();
			switch (rowType) {
			case TYPE_ITEM:
				convertView = inflater.inflate(R.layout.row_allworkerlist, null);
				
				holder.tvItemname = (TextView) convertView.findViewById(R.id.tvWorkerName);
				break;

			case TYPE_SEPARATOR:
				convertView = inflater.inflate(R.layout.row_section_item, null);
				holder.textseparator = (TextView) convertView.findViewById(R.id.textSeparator);
				break;

			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (rowType == TYPE_ITEM) {

			ItemsBean Swbean = list.get(position);

			holder.tvItemname.setText(Swbean.getItemName());

		} else {
			ItemsBean bean1 = list.get(position);
			holder.textseparator.setText(bean1.getItemName());
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row is read when the tap happens, using the position captured at bind time,
				// so it reflects list as it is then.
				ItemsBean itmbean = list.get(position);

				if (rowType == TYPE_ITEM) {
					
						// Deletable items go to EditItem through the static AppConstants.itemBean;
						// the rest go to AddItemQuote with their fields as extras and itemBean
						// cleared. Both use request code 101.
						if (itmbean.isCanDelete()) {

							AppConstants.itemBean = itmbean;
							Intent i=new Intent(context, EditItem.class);
							((Activity) context).startActivityForResult(i, 101);
						
						} else {

							AppConstants.itemBean = null;
							
							Intent i=new Intent(context, AddItemQuote.class);
							i.putExtra("ItemID",itmbean.getItemID());
							i.putExtra("ItemName",itmbean.getItemName());
							i.putExtra("ItemDesc",itmbean.getItemDesc());
							i.putExtra("ItemRate",itmbean.getItemRate());
							i.putExtra("ItemQnty",itmbean.getItemQnty());
							((Activity) context).startActivityForResult(i, 101);
						}
		
				}

			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				ItemsBean itmbean = list.get(position);

				// Returning true consumes every long press, but only deletable item rows open the
				// delete prompt; header rows do nothing.
				if (rowType == TYPE_ITEM && itmbean.isCanDelete()) {
					ShowDeleteItemDialog(itmbean.getItemID(), position);
				}

				return true;
			}
		});

		return convertView;

	}

	public void ShowDeleteItemDialog(final String ItemID, final int position) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.context);
		alertDialog.setTitle(context.getResources().getString(R.string.app_name));
		alertDialog.setMessage(context.getResources().getString(R.string.DeleteItems));
		// Not cancelable, so the user must press OK or Cancel. OK starts the delete only when a
		// network is available.
		alertDialog.setCancelable(false);

		alertDialog.setPositiveButton(context.getResources().getString(R.string.OK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (Utils.isNetworkAvailable(context)) {

							new Call_DeleteItem(ItemID, position).execute();

						} else
							Utils.NetworkNotAvailableDialog(context);
					}
				});

		alertDialog.setNegativeButton(context.getResources().getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	public class ViewHolder {
		TextView tvItemname, textseparator;

	}

	//Delete Item api
	public class Call_DeleteItem extends AsyncTask<Void, Void, Void> {

		ProgressDialog mDialog;
		ServiceCaller caller;
		String response = "";
		String ItemID = "";
		int position;

		public Call_DeleteItem(String itemID, int position) {
			super();
			ItemID = itemID;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(context);
			mDialog.setMessage(context.getResources().getString(R.string.loading));
			mDialog.setCancelable(false);
			mDialog.show();
			caller = new ServiceCaller(context);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("id", ItemID));
				// Sends the item id as the "id" parameter of a GET request; any exception leaves
				// response as "".
				response = caller.makeHttpRequest(
						AppConstants.METHOD_DELETE_ITEM,
						ServiceCaller.GET, pairs, null);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// A failed request leaves response empty, so an error toast is shown and nothing is removed.
			if (response.length() > 0) {

				try {
					JSONObject jobj = new JSONObject(response);

					boolean status = jobj.optBoolean("Status");
					String Message = jobj.optString("Message");

					if (status) {

						// Header indices are cleared before the rows are rebuilt, since every
						// position below is recomputed.
						sectionHeader.clear();

						if (ItemScreen.list.size() > 0) {

							for (int i = 0; i < ItemScreen.list.size(); i++) {

								ItemsBean bnitem = ItemScreen.list.get(i);

								// Every remaining item is marked deletable, and the one whose ID
								// equals the deleted ItemID is removed from ItemScreen.list.
								bnitem.setCanDelete(true);

								if (bnitem.getItemID().equals(ItemID)) {
									ItemScreen.list.remove(bnitem);
								}

							}
							list.clear();
						}

						if (ItemScreen.list.size() > 0) {

							// The previous letter starts as uppercase 'A', which a lowercased
							// first letter can never equal, so the first item always gets a
							// header. For names apple, avocado, bean, the rows become header "a",
							// apple, avocado, header "b", bean, with header indices 0 and 3.
							char temp = 'A';
							char newtemp;

							for (int i = 0; i < ItemScreen.list.size(); i++) {

								ItemsBean bnItem1 = ItemScreen.list.get(i);
								bnItem1.setCanDelete(true);

								if (temp != bnItem1.getItemName().toLowerCase().charAt(0)) {

									newtemp = bnItem1.getItemName().toLowerCase().charAt(0);
									ItemsBean bnSection = new ItemsBean();
									bnSection.setItemName("" + newtemp);

									addSectionHeaderItem(bnSection);

									temp = bnItem1.getItemName().toLowerCase().charAt(0);

									addItem(bnItem1);

								} else {
									addItem(bnItem1);
								}
							}

						} else {
							// When no items are left, the search area is hidden and the add-item
							// area is shown.
							ItemScreen.rlSearch.setVisibility(View.GONE);
							ItemScreen.rlItemadd.setVisibility(View.VISIBLE);
						}

						notifyDataSetChanged();

					} else {
						Toast.makeText(context, Message,Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(context, "Could not delete the item. Please try again.", Toast.LENGTH_LONG).show();
			}
		}

	}

}
