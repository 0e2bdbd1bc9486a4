/*
 * Feeds a ListView of estimates or invoices grouped by month. Separator rows are marked by their
 * positions in a static set that every instance shares. Callers fill it through
 * addSectionHeaderItem and addItem in display order. getView then picks one of two layouts for
 * each position, fills it from the bean, opens a details screen on a tap and offers deletion on a
 * long press. A confirmed delete runs Call_DeleteEstimate, which calls the server off the main
 * thread and, on success, removes the bean from the host screen's static list, re-sorts that list
 * and rebuilds these rows with month headers and monthly totals.
 */
package com.pelvazo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.EstimteDetails;
import com.pelvazo.InvoiceDetailsScreen;
import com.pelvazo.InvoiceListingScreen;
import com.pelvazo.QuoteestimateListing;
import com.pelvazo.R;
import com.pelvazo.bean.EstimateBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.NameValuePair;

public class EstimateAdapter extends BaseAdapter {

	/**
	 * Rows in display order. A month's header row and the first item of that month hold the same
	 * bean object.
	 */
	ArrayList<EstimateBean> list = new ArrayList<EstimateBean>();
	/**
	 * Indices into list that render as month separators. The field is static, so all adapter
	 * instances share it, and each constructor clears it along with list.
	 */
	public static TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	Context context;
	LayoutInflater inflater;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	public EstimateAdapter(final Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list.clear();
		sectionHeader.clear();
	}

	public void addItem(EstimateBean empbean) {
		list.add(empbean);
		// Notifies on every call, so a rebuild of n rows triggers n refreshes plus the final one
		// the caller issues.
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(EstimateBean item) {
		list.add(item);
		// Records the index just filled: a list that grows to 3 marks position 2. The indices stay
		// correct only while rows are appended at the end, never inserted or removed in the
		// middle.
		sectionHeader.add(list.size() - 1);
		notifyDataSetChanged();
	}

	public int getItemViewType(int position) {
		// Any position not in sectionHeader, including one past the end, is treated as a normal
		// item.
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	public int getViewTypeCount() {
		// Two view types let ListView keep a separate recycle pool for each type, so a recycled
		// rowView always carries the holder built for its own layout.
		return 2;
	}

	/**
	 * Caches the views of one row. Only the fields for that row's type are assigned; the rest stay
	 * null.
	 */
	public class ViewHolder {
		TextView tvinvoicedate, tvinvoiceprice, tvInvoiceTitle, tvInvoicedraft, tvTotalDueAmountPerMonth;
		ImageView imgDraft;
		TextView textseparator;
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
	public View getView(final int position, View rowView, ViewGroup parent) {
		final ViewHolder holder;
		final int rowType = getItemViewType(position);

		// Inflates and looks up views only for a new row; a recycled row reuses the holder stored
		// in its tag.
		if (rowView == null) {
			holder = new ViewHolder();
			switch (rowType) {
				case TYPE_ITEM:
					rowView = inflater.inflate(R.layout.row_estimate, null);
					holder.tvInvoiceTitle = (TextView) rowView.findViewById(R.id.tvEstimateTitle);
					holder.tvinvoicedate = (TextView) rowView.findViewById(R.id.tvEstimatedate);
					holder.tvinvoiceprice = (TextView) rowView.findViewById(R.id.tvEstimateprice);
					holder.tvInvoicedraft = (TextView) rowView.findViewById(R.id.draft);
					holder.imgDraft = (ImageView) rowView.findViewById(R.id.imgDraft);
					break;
				case TYPE_SEPARATOR:
					rowView = inflater.inflate(R.layout.row_section_layout, null);
					holder.textseparator = (TextView) rowView.findViewById(R.id.textSeparator);
					holder.tvTotalDueAmountPerMonth = (TextView) rowView.findViewById(R.id.tvTotalDueAmount);
					break;
			}
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		switch (rowType) {
			case TYPE_ITEM:
				EstimateBean estBean = list.get(position);
				// An empty customer name falls back to the estimate number, so number 12 shows as
				// "Estimate #12".
				if (estBean.getCustBean().getCustName().equals("")) {
					holder.tvInvoiceTitle.setText("Estimate #" + estBean.getEstNumber());
				} else {
					holder.tvInvoiceTitle.setText(estBean.getCustBean().getCustName());
				}
				// Shows the due amount to two decimals, for example 5 becomes "$5.00". The default
				// status case below replaces it with the total.
				holder.tvinvoiceprice.setText("$" + String.format("%.2f", estBean.getInvoiceDueAmount()));
				holder.tvinvoicedate.setText(Utils.GetMonthDate(estBean.getEstDate()) + " " + "\u2022" + " #" + estBean.getEstNumber());
				// Status codes: "1" invoiced, "0" draft, "2" sent, "3" partial. Any other value is
				// shown as paid.
				switch (estBean.getEstStatus()) {
					case "1":
						// Every case sets imgDraft's visibility because the row may be recycled
						// from one that showed the icon.
						holder.imgDraft.setVisibility(View.GONE);
						holder.tvInvoicedraft.setText(context.getApplicationContext()
										.getResources().getString(R.string.Invoice));
						holder.tvInvoicedraft.setBackgroundDrawable(context.getApplicationContext()
										.getResources().getDrawable(R.drawable.gradient_invoiced));
						break;
					case "0":
						holder.imgDraft.setVisibility(View.GONE);
						holder.tvInvoicedraft.setText(context.getApplicationContext()
										.getResources().getString(R.string.Draft));
						holder.tvInvoicedraft.setBackgroundDrawable(context.getApplicationContext()
										.getResources().getDrawable(R.drawable.gradient_draft));
						break;
					case "2":
						holder.imgDraft.setVisibility(View.VISIBLE);
						holder.tvInvoicedraft.setText(context.getApplicationContext()
										.getResources().getString(R.string.SentInvoice));
						holder.tvInvoicedraft.setBackgroundDrawable(context.getApplicationContext()
										.getResources().getDrawable(R.drawable.gradient_issued));
						break;

					case "3":
						holder.imgDraft.setVisibility(View.GONE);
						holder.tvInvoicedraft.setText(context.getApplicationContext()
										.getResources().getString(R.string.Partial));
						holder.tvInvoicedraft.setBackgroundDrawable(context.getApplicationContext()
										.getResources().getDrawable(R.drawable.gradient_partial));
						break;
					default:
						holder.imgDraft.setVisibility(View.GONE);
						// For the paid case the price comes from the estimate total, parsed from
						// text, so a total that is not numeric throws NumberFormatException during
						// binding.
						holder.tvinvoiceprice.setText("$" + String.format("%.2f", Double.parseDouble((estBean.getEstTotal()))));
						holder.tvInvoicedraft.setText(context.getApplicationContext()
										.getResources().getString(R.string.StatusPaid));
						holder.tvInvoicedraft.setBackgroundDrawable(context.getApplicationContext()
										.getResources().getDrawable(R.drawable.gradient_paid));
						break;
				}
				// A sent mail shows the icon whatever the status, overriding the GONE set above.
				if (estBean.isMailSend()) {
					holder.imgDraft.setVisibility(View.VISIBLE);
				}
				break;
			case TYPE_SEPARATOR:
				EstimateBean estBeanSeparator = list.get(position);
				// The header bean is also the first item of its month, so its date gives the month
				// label.
				holder.textseparator.setText(Utils.GetMonthYear(estBeanSeparator.getEstDate()));
				if (estBeanSeparator.isInvoice()) {
					// The monthly total is written only for invoice beans. It is the value the
					// rebuild in onPostExecute stored on this bean.
					holder.tvTotalDueAmountPerMonth.setText("$" + String.format("%.2f", estBeanSeparator.getTotalDueAmountPerMonth()));
				}
				break;
		}
		// The listener is replaced on every bind, so it always uses the current position and
		// rowType rather than those of the row this view was recycled from.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (rowType) {
					case TYPE_ITEM:
						// Passes the chosen bean to the details screen through a static field, not
						// the Intent. The cast requires context to be an Activity.
						AppConstants.estimateBean = list.get(position);
						if (AppConstants.estimateBean.isInvoice()) {
							// Both screens start with request code 110, so the host Activity gets
							// one result code for either kind.
							Intent intent = new Intent(context, InvoiceDetailsScreen.class);
							((Activity) context).startActivityForResult(intent, 110);
						} else {
							Intent intent2 = new Intent(context, EstimteDetails.class);
							((Activity) context).startActivityForResult(intent2, 110);
						}
						break;
				}
			}
		});

		rowView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				switch (rowType) {
					case TYPE_ITEM:
						EstimateBean estBean = list.get(position);
						if (estBean.isInvoice()) {
							// The paid flag is true only for invoices whose status equals
							// AppConstants.EstPaid. It decides which InvoiceListingScreen list the
							// delete task edits and rebuilds.
							if (estBean.getEstStatus().equals(AppConstants.EstPaid)) {
								ShowDeleteEstimateDialog(estBean.getEstID(), position, estBean.isInvoice(), true);
							} else {
								ShowDeleteEstimateDialog(estBean.getEstID(), position, estBean.isInvoice(), false);
							}
						} else {
							ShowDeleteEstimateDialog(estBean.getEstID(), position, estBean.isInvoice(), false);
						}
						break;
				}
				// Returning true consumes the long press, so the tap listener does not also fire.
				return true;
			}
		});
		return rowView;
	}

	/**
	 * Asks the user to confirm a delete. The message depends on whether the row is an invoice or
	 * an estimate.
	 */
	public void ShowDeleteEstimateDialog(final String EstimateID,
										 final int position, final boolean isInvoice, final boolean isPaid) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(context.getResources().getString(R.string.app_name));
		if (isInvoice) {
			alertDialog.setMessage(context.getResources().getString(R.string.DeleteInvoice));
		} else {
			alertDialog.setMessage(context.getResources().getString(R.string.DeleteEstimate));
		}
		// Not cancelable, so the dialog closes only through OK or Cancel. Cancel does nothing.
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(context.getResources().getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Checks the network before starting the task; without it only the
								// network dialog is shown.
								if (Utils.isNetworkAvailable(context)) {
									new Call_DeleteEstimate(EstimateID, position, isInvoice, isPaid).execute();
								} else {
									Utils.NetworkNotAvailableDialog(context);
								}
							}
						}
		);
		alertDialog.setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.create().show();
	}

	/**
	 * Deletes one estimate or invoice on the server, then rebuilds this adapter from the host
	 * screen's static list on the main thread.
	 */
	public class Call_DeleteEstimate extends AsyncTask<Void, Void, Void> {
		ProgressDialog mDialog;
		/**
		 * Stays empty unless the request returns text; onPostExecute treats empty as failure.
		 */
		String response = "";
		ServiceCaller caller;
		String EstimateID = "";
		int position;
		boolean isInvoice = false;
		boolean isPaid = false;

		public Call_DeleteEstimate(String EstimateID, int position,
								   boolean isInvoice, boolean isPaid) {
			this.EstimateID = EstimateID;
			this.position = position;
			this.isInvoice = isInvoice;
			this.isPaid = isPaid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(context);
			mDialog.setMessage(context.getResources().getString(R.string.Loading));
			mDialog.setCancelable(false);
			mDialog.show();
			// Created on the main thread before doInBackground runs, which is the only place it is
			// used.
			caller = new ServiceCaller(context);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any exception leaves response as "", so onPostExecute dismisses the progress
			// dialog, shows a failure toast and leaves the list unchanged.
			List<NameValuePair> parameter = ServiceParameters.DeleteEstimateparameter(EstimateID);
			try {
				response = caller.makeHttpRequest(AppConstants.METHOD_DELETE_ESTIMATE, ServiceCaller.GET,
								parameter, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed first, so the progress dialog closes whatever the outcome.
			mDialog.dismiss();
			if (response.length() > 0) {
				// If parsing reports failure, the rows and static lists are left unchanged and no
				// toast is shown.
				boolean status = JsonHelper.parseDeleteEstimate(context, response);
				if (status) {
					// Clears the headers before the rows are rebuilt, because the old indices no
					// longer match.
					sectionHeader.clear();
					// The type of context picks which screen's static lists are edited: invoice
					// screens by paid flag, any other context the estimate list.
					if (context instanceof InvoiceListingScreen) {
						if (isPaid) {
							for (int i = 0; i < InvoiceListingScreen.invoicePaid.size(); i++) {
								EstimateBean eb = InvoiceListingScreen.invoicePaid.get(i);
								if (EstimateID.equals(eb.getEstID())) {
									InvoiceListingScreen.invoicePaid.remove(eb);
								}
							}
							// The view is emptied and notified before the rebuild appends rows
							// from index 0 again.
							list.clear();
							notifyDataSetChanged();
							// Sorts by the beans' own natural ordering, reversed. EstimateBean
							// must therefore be Comparable, or this throws ClassCastException.
							Collections.sort(InvoiceListingScreen.invoicePaid, Collections.reverseOrder());
							if (InvoiceListingScreen.invoicePaid.size() > 0) {
								InvoiceListingScreen.rlSearch.setVisibility(View.VISIBLE);
								InvoiceListingScreen.rlAddInvoice.setVisibility(View.GONE);
								String currentdate = Utils.GetCurrentMonth();
								EstimateBean objInvoicePrevious = null;
								Double totalDue = 0.0;
								// Example, with March as the current month and totals March 10,
								// March 5, February 7. The first bean gets a header and then falls
								// to the else branch as an item, storing total 10 on itself. The
								// second adds 5, storing 15 on the first. February differs, so it
								// gets its own header, item and total 7.
								for (int i = 0; i < InvoiceListingScreen.invoicePaid.size(); i++) {
									EstimateBean e = InvoiceListingScreen.invoicePaid.get(i);
									if (i == 0 && currentdate.equalsIgnoreCase(Utils.GetMonthYear(e.getEstDate()))) {
										objInvoicePrevious = e;
										addSectionHeaderItem(e);
									}
									if (!currentdate.equalsIgnoreCase(Utils.GetMonthYear(e.getEstDate()))) {
										addSectionHeaderItem(e);
										currentdate = Utils.GetMonthYear(e.getEstDate());
										objInvoicePrevious = e;
										// Paid invoices are totalled from the parsed estimate
										// total. The active branch below uses the due amount
										// instead.
										e.setTotalDueAmountPerMonth(totalDue = Double.parseDouble(e.getEstTotal()));
										addItem(e);
									} else {
										EstimateBean emp = InvoiceListingScreen.invoicePaid.get(i);
										addItem(emp);
										totalDue = totalDue + Double.parseDouble(emp.getEstTotal());
										objInvoicePrevious.setTotalDueAmountPerMonth(totalDue);
									}
								}
								notifyDataSetChanged();
							} else {
								InvoiceListingScreen.rlSearch.setVisibility(View.GONE);
								InvoiceListingScreen.rlAddInvoice.setVisibility(View.VISIBLE);
							}
						} else {
							// Same rebuild as the paid branch, but over the active invoices.
							for (int i = 0; i < InvoiceListingScreen.invoiceActive.size(); i++) {
								EstimateBean objinvoice = InvoiceListingScreen.invoiceActive.get(i);
								if (EstimateID.equals(objinvoice.getEstID())) {
									InvoiceListingScreen.invoiceActive.remove(objinvoice);
								}
							}
							list.clear();
							notifyDataSetChanged();
							Collections.sort(InvoiceListingScreen.invoiceActive, Collections.reverseOrder());
							if (InvoiceListingScreen.invoiceActive.size() > 0) {
								InvoiceListingScreen.rlSearch.setVisibility(View.VISIBLE);
								InvoiceListingScreen.rlAddInvoice.setVisibility(View.GONE);
								Double totalDue = 0.0;
								EstimateBean objInvoicePrevious = null;
								String currentdate = Utils.GetCurrentMonth();
								for (int i = 0; i < InvoiceListingScreen.invoiceActive.size(); i++) {
									EstimateBean e = InvoiceListingScreen.invoiceActive.get(i);
									if (i == 0 && currentdate.equalsIgnoreCase(Utils.GetMonthYear(e.getEstDate()))) {
										objInvoicePrevious = e;
										addSectionHeaderItem(e);
									}
									if (!currentdate.equalsIgnoreCase(Utils
											.GetMonthYear(e.getEstDate()))) {
										addSectionHeaderItem(e);
										currentdate = Utils.GetMonthYear(e.getEstDate());
										addItem(e);
										objInvoicePrevious = e;
										// The monthly total starts from this bean's due amount;
										// later beans of the same month add to it in the else
										// branch.
										e.setTotalDueAmountPerMonth(totalDue = e.getInvoiceDueAmount());
									} else {
										EstimateBean emp = InvoiceListingScreen.invoiceActive
														.get(i);
										addItem(emp);
										totalDue = totalDue + emp.getInvoiceDueAmount();
										objInvoicePrevious
														.setTotalDueAmountPerMonth(totalDue);
									}
								}
								notifyDataSetChanged();
							} else {
								// With no active invoices left, AppConstants.EstNumber is set to 1
								// and the add panel replaces the search bar.
								AppConstants.EstNumber = 1;
								InvoiceListingScreen.rlSearch.setVisibility(View.GONE);
								InvoiceListingScreen.rlAddInvoice.setVisibility(View.VISIBLE);
							}
						}
					} else {
						// For any context other than InvoiceListingScreen, the estimate list of
						// QuoteestimateListing is edited, and no monthly totals are kept.
						for (int i = 0; i < QuoteestimateListing.list_estimate
										.size(); i++) {
							EstimateBean eb = QuoteestimateListing.list_estimate.get(i);
							if (EstimateID.equals(eb.getEstID())) {
								QuoteestimateListing.list_estimate.remove(eb);
								Log.e("Removed Estimate :=--->", "EST ID : "
												+ EstimateID);
							}
						}
						list.clear();
						notifyDataSetChanged();
						Collections.sort(QuoteestimateListing.list_estimate, Collections.reverseOrder());
						if (QuoteestimateListing.list_estimate.size() > 0) {
							QuoteestimateListing.rlSearch.setVisibility(View.VISIBLE);
							QuoteestimateListing.rlquoteadd.setVisibility(View.GONE);
							String currentdate = Utils.GetCurrentMonth();
							for (int i = 0; i < QuoteestimateListing.list_estimate.size(); i++) {
								EstimateBean e = QuoteestimateListing.list_estimate.get(i);
								// The first bean always gets a header and sets currentdate to its
								// month. It then takes the else branch and is added as an item, so
								// the current month plays no part here.
								if (i == 0) {
									addSectionHeaderItem(e);
									currentdate = Utils.GetMonthYear(e.getEstDate());
								}
								if (!currentdate.equalsIgnoreCase(Utils.GetMonthYear(e.getEstDate()))) {
									addSectionHeaderItem(e);
									currentdate = Utils.GetMonthYear(e.getEstDate());
									addItem(e);
								} else {
									EstimateBean emp = QuoteestimateListing.list_estimate.get(i);
									addItem(emp);
								}
							}
							notifyDataSetChanged();
						} else {
							// Emptying the estimate list sets EstNumber to 1 and shows the add
							// panel instead of search.
							AppConstants.EstNumber = 1;
							QuoteestimateListing.rlSearch.setVisibility(View.GONE);
							QuoteestimateListing.rlquoteadd.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				// Only an empty response gives this toast: an exception or an empty body from the
				// server.
				Toast.makeText(context, "Estimate could not be deleted.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
