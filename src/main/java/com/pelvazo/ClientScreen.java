package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvazo.adapter.CustomerListAdapter;
import com.pelvazo.bean.CustomerBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Clients tab: lists the customers from the server under one-letter section headers, with a search
 * box that filters them by name. A row opens the client's details; a long press deletes it.
 */
public class ClientScreen extends Activity {

	/**
	 * Shared with CustomerListAdapter, which rebuilds its rows from it after a delete.
	 */
	public static ArrayList<CustomerBean> list = new ArrayList<CustomerBean>();
	EditText etSearch;
	ListView listView;
	CustomerListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_screen);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Utils.loadLocale(this);
		etSearch = (EditText) findViewById(R.id.etSearch);
		listView = (ListView) findViewById(R.id.list);

		GetAllCustomers();

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ShowList();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 returns from ViewClientDetails; the list is fetched again only after an edit.
		if (requestCode == 101 && data != null && data.getBooleanExtra("isAdded", false))
			GetAllCustomers();
	}

	private void GetAllCustomers() {
		if (Utils.isNetworkAvailable(this))
			new Call_GetAllCustomers().execute();
		else
			Utils.NetworkNotAvailableDialog(this);
	}

	/**
	 * A non-empty search gives a flat list of the names containing it (any case). Otherwise a
	 * header row is added each time the lowercased first letter changes, as in ListOfCustomers.
	 */
	public void ShowList() {
		String filtertext = etSearch.getText().toString().toLowerCase();
		adapter = new CustomerListAdapter(this);
		char firstchar = 'A';
		for (int i = 0; i < list.size(); i++) {
			CustomerBean bean = list.get(i);
			if (filtertext.length() != 0) {
				if (bean.getCustName().toLowerCase().contains(filtertext))
					adapter.addItem(bean);
			} else {
				if (firstchar != bean.getCustName().toLowerCase().charAt(0)) {
					firstchar = bean.getCustName().toLowerCase().charAt(0);
					CustomerBean header = new CustomerBean();
					header.setCustName(firstchar + "");
					adapter.addSectionHeaderItem(header);
				}
				adapter.addItem(bean);
			}
		}
		listView.setAdapter(adapter);
	}

	public class Call_GetAllCustomers extends AsyncTask<Void, Void, Void> {

		ServiceCaller caller;
		String response = "";
		ProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(ClientScreen.this);
			mDialog.setCancelable(false);
			mDialog.setMessage(getResources().getString(R.string.Loading));
			mDialog.show();
			caller = new ServiceCaller(ClientScreen.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> values = ServiceParameters.parameterGetCustomerList();
			try {
				response = caller.makeHttpRequest(AppConstants.METHOD_GETINVOICECUSTOMERS, ServiceCaller.GET, values, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			mDialog.dismiss();
			if (response.length() > 0) {
				list = JsonHelper.parseGetCustomers(response);
				Collections.sort(list);
				// Rows of this screen open the details and can be deleted.
				for (int i = 0; i < list.size(); i++)
					list.get(i).setCanDelete(true);
				ShowList();
				if (list.size() == 0)
					Toast.makeText(ClientScreen.this, getResources().getString(R.string.NoCustomers), Toast.LENGTH_LONG).show();
			} else {
				Utils.NetworkNotAvailableDialog(ClientScreen.this);
			}
		}
	}
}
