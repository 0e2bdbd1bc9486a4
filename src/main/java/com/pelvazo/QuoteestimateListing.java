/*
 * Lists estimates fetched from the server, grouped under month/year headers, with a search box
 * that narrows them by customer name or estimate number. A background task fills the static
 * list_estimate and appends to the current adapter, while the text watcher builds a new adapter
 * from that list on each change. Creating an estimate resets shared AppConstants values and opens
 * CreateQuote. An addition reported there opens EstimteDetails, and an addition reported back from
 * that screen triggers a fresh fetch. The layout fields are static and are released in onDestroy.
 */
package com.pelvazo;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvazo.adapter.EstimateAdapter;
import com.pelvazo.bean.EstimateBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class QuoteestimateListing extends ListActivity implements View.OnClickListener {

	ImageView img_back, img_addEstimate;
	TextView tvestimate;
	EditText etSearch;
	/**
	 * Static, so they outlive the activity instance; the fetch task toggles them, and onDestroy
	 * clears them.
	 */
	public static RelativeLayout rlSearch, rlquoteadd, rlheader;
	/**
	 * Static and replaced as a whole by each successful fetch; the search reads from it.
	 */
	public static ArrayList<EstimateBean> list_estimate = new ArrayList<EstimateBean>();
	ListView listview;
	EstimateAdapter adapter;
	EstimateBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quoteestimate_listing);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Utils.loadLocale(QuoteestimateListing.this);
		init();
		// The first fetch appends into the adapter created here.
		adapter = new EstimateAdapter(QuoteestimateListing.this);
		
		if (Utils.isNetworkAvailable(QuoteestimateListing.this)) {
		new Call_GetAllEstimates().execute();
		}
		else {
			Utils.NetworkNotAvailableDialog(QuoteestimateListing.this);
		}

		etSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				etSearch.setCursorVisible(true);

			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				Log.e("Search",
						"Result..." + etSearch.getText().toString());
				String search = etSearch.getText().toString();
				// textlength and size both hold the query length.
				int textlength = search.length();
				int size = search.length();
				if (size != 0) {
					// Filter estimates by customer name or estimate number
					adapter = new EstimateAdapter(QuoteestimateListing.this);
					for (int i = 0; i < list_estimate.size(); i++) {
						String custcomparename = list_estimate.get(i)
								.getCustBean().getCustName();
						String estnumber = list_estimate.get(i).getEstNumber();
						// The length check skips entries whose name and number are both shorter
						// than the query, since neither could contain it. The match ignores case,
						// so the query "01" matches the estimate number "E-1001".
						if (textlength <= custcomparename.length()
								|| textlength <= estnumber.length()) {
							if (custcomparename.toLowerCase().contains(
									search.toLowerCase())
									|| estnumber.toLowerCase().contains(
											search.toLowerCase())) {
								adapter.addItem(list_estimate.get(i));
							}
						}
					}
					// Search results are listed without section headers.
					setListAdapter(adapter);
				} else {
					// Rebuild the full list grouped under month/year section headers
					adapter = new EstimateAdapter(QuoteestimateListing.this);
					String start_monthname = null;
					start_monthname = Utils.GetCurrentMonth();
					for (int i = 0; i < list_estimate.size(); i++) {
						bean = new EstimateBean();
						bean = list_estimate.get(i);
						// For the first entry a header is added and start_monthname becomes that
						// entry's month, so the compare below falls into the else branch and the
						// entry is added after its header. Traced: months A, A, B give header A,
						// item, item, header B, item.
						if (i == 0) {
							adapter.addSectionHeaderItem(bean);
							start_monthname = Utils.GetMonthYear(bean
									.getEstDate());

						}
						if (!start_monthname.equalsIgnoreCase(Utils
								.GetMonthYear(bean.getEstDate()))) {
							adapter.addSectionHeaderItem(bean);
							start_monthname = Utils.GetMonthYear(bean
									.getEstDate());
							adapter.addItem(bean);
						} else {
							bean = new EstimateBean();
							bean = list_estimate.get(i);
							adapter.addItem(bean);
						}

					}
					setListAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("requestCode", "requestCode :--->" + requestCode + "Data :--->"
				+ data);
		// 110 is the request code used for EstimteDetails and 120 the one used for CreateQuote;
		// only an "isAdded" extra set to true triggers any action.
		if (requestCode == 110) {
			
			if (data != null) {
				boolean isChanged = data.getBooleanExtra("isAdded", false);
				if (isChanged) {
					// A fresh adapter is needed because Call_GetAllEstimates appends to the
					// existing adapter field. Reusing the old one would list every entry twice.
					adapter = new EstimateAdapter(QuoteestimateListing.this);
					if (Utils.isNetworkAvailable(QuoteestimateListing.this))
					{
						new Call_GetAllEstimates().execute();
					}
					else
					{
						Utils.NetworkNotAvailableDialog(QuoteestimateListing.this);
					}
					 
				}
				
			}
		}
		else if (requestCode == 120) {
			if (data != null) {
				boolean isChanged = data.getBooleanExtra("isAdded", false);
				if (isChanged) {
					// After CreateQuote reports an addition, the details screen opens with request
					// code 110, so its own result leads back to the refresh above.
					Intent goToEstimate = new Intent(QuoteestimateListing.this,EstimteDetails.class);
					goToEstimate.putExtra("isAddedEstimate", true);
					startActivityForResult(goToEstimate, 110);
				}
				
			}
			
			
		}
	}

	public void init() {
		img_back = (ImageView) findViewById(R.id.back_img);
		tvestimate = (TextView) findViewById(R.id.tvnewestimate);
		etSearch = (EditText) findViewById(R.id.etSearch);
		rlheader = (RelativeLayout) findViewById(R.id.rl_header);
		rlquoteadd = (RelativeLayout) findViewById(R.id.rl_quoteadd);
		rlSearch = (RelativeLayout) findViewById(R.id.rl_Search);
		listview = (ListView) findViewById(R.id.list);
		img_back.setOnClickListener(this);
		rlquoteadd.setOnClickListener(this);
		tvestimate.setOnClickListener(this);
		rlheader.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.rl_quoteadd:
		case R.id.tvnewestimate:
			// Resets these shared static values before opening CreateQuote with request code 120,
			// so no values from earlier work remain in them.
			AppConstants.ItemDiscount=0.0d;
		    AppConstants.itemBean=null;
			AppConstants.estimateBean = null;
			AppConstants.custBean = null;
			AppConstants.contractBean = null;
			Intent intent_addquote = new Intent(
					QuoteestimateListing.this,
					CreateQuote.class);
			startActivityForResult(intent_addquote, 120);
			break;

		default:
			break;
		}

	}

	/**
	 * Appends into the current adapter field, so callers create a fresh adapter before running it
	 * again.
	 */
	public class Call_GetAllEstimates extends AsyncTask<Void, Void, Void> {
		ServiceCaller caller;
		String response = "";
		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(QuoteestimateListing.this);
			mDialog.setCancelable(false);
			mDialog.setMessage(getResources().getString(R.string.Loading));
			mDialog.show();
			caller = new ServiceCaller();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> parameternames = ServiceParameters
					.parameterGetInvoicesList();
			try {
				response = caller.makeHttpRequest(
						AppConstants.METHOD_GET_ESTIMATE, ServiceCaller.GET, parameternames,
						null);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (response.length() > 0) {

				// Replaces the static list on every successful response. An empty response leaves
				// the list unchanged and shows the network dialog.
				list_estimate = JsonHelper.parseGetInvoicesResponse(
						QuoteestimateListing.this, response);
				// Orders by the reverse of EstimateBean's natural ordering. A header is added
				// whenever neighbouring entries differ in month, so same-month entries share a
				// header only if this ordering puts them next to each other.
				Collections.sort(list_estimate,
						Collections.reverseOrder());
				if (list_estimate.size() > 0) {

					QuoteestimateListing.rlSearch.setVisibility(View.VISIBLE);
					QuoteestimateListing.rlquoteadd.setVisibility(View.GONE);
					// Group estimates under month/year section headers
					String start_monthname = null;
					start_monthname = Utils.GetCurrentMonth();
					for (int i = 0; i < list_estimate.size(); i++) {
						bean = new EstimateBean();
						bean = list_estimate.get(i);
						if (i == 0) {
							adapter.addSectionHeaderItem(bean);
							start_monthname = Utils.GetMonthYear(bean
									.getEstDate());

						}
						if (!start_monthname.equalsIgnoreCase(Utils
								.GetMonthYear(bean.getEstDate()))) {
							adapter.addSectionHeaderItem(bean);
							start_monthname = Utils.GetMonthYear(bean
									.getEstDate());
							adapter.addItem(bean);
						} else {
							bean = new EstimateBean();
							bean = list_estimate.get(i);
							adapter.addItem(bean);
						}

					}
					setListAdapter(adapter);

				} else {
					// With no estimates, a blank adapter is shown, EstimateAdapter's static
					// section-header collection is cleared, and the add layout replaces the search
					// bar.
					adapter = new EstimateAdapter(
							QuoteestimateListing.this);
					EstimateAdapter.sectionHeader.clear();
					adapter.notifyDataSetChanged();
					setListAdapter(adapter);
					QuoteestimateListing.rlSearch.setVisibility(View.GONE);
					QuoteestimateListing.rlquoteadd.setVisibility(View.VISIBLE);

				}
			} else {
				// An empty response, which is also what a failed request leaves, is reported as no
				// network.
				Utils.NetworkNotAvailableDialog(QuoteestimateListing.this);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The context check clears the static views only while they still belong to this instance,
		// so a newer instance that has already stored its own views keeps them.
		if (rlSearch != null && rlSearch.getContext() == this) {
			rlSearch = null;
			rlquoteadd = null;
			rlheader = null;
		}
	}
}
