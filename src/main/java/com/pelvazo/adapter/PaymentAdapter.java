/*
 * Lists the payments and refunds on the current estimate, with the amount and date, a coloured dot
 * and a refund control on refundable rows. Tapping refund sets the payment's status and posts it
 * to the refund service. On success the result is merged into the shared
 * AppConstants.estimateBean, and the refunded row is marked non-refundable. The invoice PDF is
 * then downloaded and reloaded in InvoiceDetailsScreen. This class reads and changes static state
 * in AppConstants and InvoiceDetailsScreen, so that state must be set before a refund is tapped.
 */
package com.pelvazo.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.InvoiceDetailsScreen;
import com.pelvazo.R;
import com.pelvazo.bean.PaymentBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAdapter extends BaseAdapter {

	Context context;
	ArrayList<PaymentBean> list;

	
	
	public PaymentAdapter(Context context, ArrayList<PaymentBean> list) {
		this.context = context;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			LayoutInflater inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator
					.inflate(R.layout.row_payment_activity, null);

			holder = new ViewHolder();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These lookups run on every call, including recycled rows, so the holder is always bound
		// to the current view.
		holder.img_Dot = (ImageView) convertView.findViewById(R.id.img_Dot);
		holder.llRefundable = (LinearLayout) convertView
				.findViewById(R.id.ll_PaymentRefundable);
		holder.tvPaymentType = (TextView) convertView
				.findViewById(R.id.tvPaymentType);
		holder.tvPaymentAmount = (TextView) convertView
				.findViewById(R.id.tvPaymentAmount);

		PaymentBean paymentBean = list.get(position);
		// Negative amounts are shown as their absolute value, for example -25.5 is shown as
		// "$25.50 on " followed by the formatted date; the row's type label tells payments and
		// refunds apart.
		if (paymentBean.getPaymentAmount() < 0) {
			Double amount = paymentBean.getPaymentAmount()*(-1);
			holder.tvPaymentAmount.setText("$"
					+ String.format("%.2f", amount)
					+ " on "
					+ Utils.ConvertPaymentDateToString(paymentBean
							.getPaymentDate()));
		} else {
			holder.tvPaymentAmount.setText("$"
					+ String.format("%.2f", paymentBean.getPaymentAmount())
					+ " on "
					+ Utils.ConvertPaymentDateToString(paymentBean
							.getPaymentDate()));
		}

		if (paymentBean.isRefund()) {
			holder.tvPaymentType.setText(context.getApplicationContext()
					.getResources().getString(R.string.refund));
			holder.img_Dot.setImageResource(R.drawable.ic_red_dot);
		} else {
			holder.tvPaymentType.setText(context.getApplicationContext()
					.getResources().getString(R.string.Payment));
			holder.img_Dot.setImageResource(R.drawable.ic_green_dot);
		}

		if (paymentBean.isRefundable()) {
			holder.llRefundable.setVisibility(View.VISIBLE);
		} else {
			holder.llRefundable.setVisibility(View.GONE);
		}

		// A new listener is set on each bind, so a recycled row refunds the payment at its current
		// position.
		holder.llRefundable.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PaymentBean paymentBean = list.get(position);
				if (Utils.isNetworkAvailable(context)) {
					// A due amount of exactly 0 marks the payment partial. Otherwise the remaining
					// amount after this payment decides the status: above 0 gives partial, and
					// anything else gives draft.
					if (AppConstants.estimateBean.getInvoiceDueAmount().doubleValue() == 0.0) {
						paymentBean.setPaymentStatus(AppConstants.EstPartial);
					} else {
						Double dueAmount = Utils.CalculateRemainingAmount(
								AppConstants.estimateBean.getInvoiceDueAmount(),
								paymentBean.getPaymentAmount());
						if (dueAmount > 0) {
							paymentBean.setPaymentStatus(AppConstants.EstPartial);
						} else {
							paymentBean.setPaymentStatus(AppConstants.EstDraft);
						}
					}
					// The estimate's id is used as the invoice id for the refund request.
					new Call_RefundPayment(AppConstants.estimateBean.getEstID(),
							paymentBean).execute();
				} else {
					Utils.NetworkNotAvailableDialog(context);
				}
			}
		});

		return convertView;
	}

	public class ViewHolder {
		TextView tvPaymentType, tvPaymentAmount;
		LinearLayout llRefundable;
		ImageView img_Dot;
	}

	// Call sevice for Refund a payment
	public class Call_RefundPayment extends AsyncTask<Void, Void, Void> {

		ProgressDialog mDialog;
		String resposne = "";
		ServiceCaller caller;
		String InvoiceID = "";
		PaymentBean paymentBean;
		

		/**
		 * Holds the invoice id and the payment bean that was tapped; the bean's status has already
		 * been set by the click handler.
		 */
		public Call_RefundPayment(String Invoiceid, PaymentBean refundbean) {
			paymentBean = refundbean;
			InvoiceID = Invoiceid;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(context);
			mDialog.setMessage(context.getApplicationContext().getString(
					R.string.Loading)
					+ "...");
			// The progress dialog cannot be cancelled, which blocks further taps until
			// onPostExecute dismisses it.
			mDialog.setCancelable(false);
			mDialog.show();
			caller = new ServiceCaller(context);
		}

		@Override
		protected Void doInBackground(Void... params) {

			String parameters = ServiceParameters.AddRefundparameter(
					paymentBean, InvoiceID);
			
			

			try {
				// A failed request leaves resposne empty, which onPostExecute treats as a failed
				// refund.
				resposne = caller.makeHttpRequest(AppConstants.METHOD_REFUND_PAYMENT, ServiceCaller.POST, null, parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		// For Response after call sevice
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if (resposne.length() > 0) {
			

				// A new shared payment bean is created before the status is checked, so
				// AppConstants.paymentBean is replaced even when the server reports failure.
				AppConstants.paymentBean = new PaymentBean();
				try {
					JSONObject jsonobj = new JSONObject(resposne);
					String status = jsonobj.optString("Status");
					String Message = jsonobj.optString("Message");
					if (status.equals("true")) {
						JSONObject jsonObject = jsonobj.getJSONObject("Result");

						AppConstants.paymentBean.setPaymentID(jsonObject
								.optString("PaymentID"));
						AppConstants.paymentBean.setTotalAmount(jsonObject
								.optDouble("TotalAmount"));
						AppConstants.paymentBean.setPaymentType(jsonObject
								.optString("PaymentType"));
						AppConstants.paymentBean.setPaymentStatus(jsonObject
								.optString("PaymentStatus"));
						AppConstants.paymentBean.setPaymentAmount(jsonObject
								.optDouble("Amount"));
						AppConstants.paymentBean.setRefund(jsonObject
								.optBoolean("IsRefund"));
						AppConstants.paymentBean.setRefundable(jsonObject
								.optBoolean("IsRefundable"));
						AppConstants.paymentBean.setPaymentCheckNo(jsonObject
								.optString("ChequeNo"));
						AppConstants.paymentBean.setPaymentDate(jsonObject
								.optString("CreatedOn"));

						// The returned Amount is added to the due amount as it is, so its sign
						// decides whether the due amount grows or shrinks.
						AppConstants.estimateBean
								.setInvoiceDueAmount(AppConstants.estimateBean
										.getInvoiceDueAmount()
										+ AppConstants.paymentBean
												.getPaymentAmount());

						// Code for set Not refundable TO Selected payments.
						for (int i = 0; i < list.size(); i++) {
							PaymentBean bean = list.get(i);
							if (bean.getPaymentID().equals(
									paymentBean.getPaymentID())) {
								bean.setRefundable(false);
							}
						}
					

						
						// The refund is appended to the estimate's own payment list, which may be
						// a different list object from this adapter's list.
						AppConstants.estimateBean.getPaymentList().add(AppConstants.paymentBean);

						// Notify adapter after refund an payment
						PaymentAdapter.this.notifyDataSetChanged();

						// The flag tells InvoiceDetailsScreen that the invoice changed; the
						// estimate's PDF is then downloaded again and saved as the title id plus
						// ".pdf".
						InvoiceDetailsScreen.isUpdate = true;
						// start code for refresh pdf
						new Utils.DownloadFile(context)
						.execute(
								AppConstants.estimateBean.getEstPDFUrl(),
								AppConstants.estimateBean.getEstTitleID() + ".pdf");
						
						InvoiceDetailsScreen.webView.getSettings()
								.setJavaScriptEnabled(true);
						// The web view loads the estimate's PDF URL inside an online document
						// viewer page, which needs JavaScript to be enabled first.
						InvoiceDetailsScreen.webView.loadUrl("https://docs.google.com/gview?embedded=true&url="
										+ AppConstants.estimateBean
												.getEstPDFUrl());
					} else {
						// When the server reports failure, its Message field is shown to the user;
						// malformed JSON and an empty response both show the generic retry
						// message.
						Toast.makeText(context, Message, Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "Refund failed. Please try again.",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "Refund failed. Please try again.",
						Toast.LENGTH_LONG).show();
			}

		}
	}
}
