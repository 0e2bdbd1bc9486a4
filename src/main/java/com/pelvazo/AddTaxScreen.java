/*
 * Checks the two fields, then posts the tax from a background task while a non-cancelable progress
 * dialog blocks the screen. When the server's Status is "true", its Result.ID becomes the id of
 * the local copies and the screen closes with RESULT_OK. Any other answer leaves the screen open
 * with the server's Message or a generic error toast, so the user can try again.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvazo.adapter.TaxAdapter;
import com.pelvazo.bean.Taxbean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a tax (name and rate in percent) on the server, then in TAXTABLE and in the tax list that
 * AddItemQuote shows, and returns its id in AppConstants.NewTaxID so AddItemQuote selects it.
 */
public class AddTaxScreen extends Activity implements View.OnClickListener {

	/**
	 * Read again on each Done tap; nothing is kept between taps.
	 */
	EditText etTaxName, etTaxRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tax_screen);
		Utils.loadLocale(this);
		etTaxName = (EditText) findViewById(R.id.etTaxName);
		etTaxRate = (EditText) findViewById(R.id.etTaxRate);
		findViewById(R.id.back_img).setOnClickListener(this);
		findViewById(R.id.tv_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.tv_done:
				// The rate is not trimmed, unlike the name. A lone "." is turned away here because
				// Double.valueOf would not parse it.
				String rate = etTaxRate.getText().toString();
				if (etTaxName.getText().toString().trim().length() == 0) {
					Toast.makeText(this, "Please enter tax name", Toast.LENGTH_LONG).show();
				} else if (rate.length() == 0 || rate.equals(".")) {
					Toast.makeText(this, "Please enter tax rate", Toast.LENGTH_LONG).show();
				} else if (Utils.isNetworkAvailable(this)) {
					// A new task is built on each tap; the blocking dialog keeps a second tap from
					// coming through while one runs.
					new Call_AddTax(etTaxName.getText().toString().trim(), Double.valueOf(rate)).execute();
				} else {
					Utils.NetworkNotAvailableDialog(this);
				}
				break;
		}
	}

	/**
	 * Holds the name and rate as they were at the tap, so the saved values match what was sent.
	 */
	public class Call_AddTax extends AsyncTask<Void, Void, Void> {
		ProgressDialog mDialog;
		ServiceCaller caller;
		/**
		 * Starts empty, so a request that throws ends in the error toast in onPostExecute.
		 */
		String response = "";
		String TaxName;
		Double TaxRate;

		public Call_AddTax(String TaxName, Double TaxRate) {
			this.TaxName = TaxName;
			this.TaxRate = TaxRate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(AddTaxScreen.this);
			mDialog.setMessage(getResources().getString(R.string.Loading));
			mDialog.setCancelable(false);
			mDialog.show();
			// Built here on the UI thread, before doInBackground uses it.
			caller = new ServiceCaller(AddTaxScreen.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				response = caller.makeHttpRequest(AppConstants.METHOD_ADD_TAX, ServiceCaller.POST, ServiceParameters.AddTaxparameters(TaxName, TaxRate), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			if (response.length() > 0) {
				try {
					JSONObject object = new JSONObject(response);
					// Status is compared as text, so only the exact string "true" counts as
					// success.
					if (object.optString("Status").equals("true")) {
						Taxbean bean = new Taxbean();
						// A missing Result object throws JSONException, which the catch below
						// turns into the generic error toast.
						bean.setTaxId(object.getJSONObject("Result").optString("ID"));
						bean.setTaxname(TaxName);
						bean.setTaxRate(TaxRate);
						// The rate is stored as the Double's text, so an entry of 5 is saved as
						// "5.0".
						new DatabaseHelper(AddTaxScreen.this).AddTax(bean.getTaxId(), TaxName, String.valueOf(TaxRate));
						// Goes in before the last row, which is "Add Tax".
						TaxAdapter.list_tax.add(TaxAdapter.list_tax.size() - 1, bean);
						AppConstants.NewTaxID = bean.getTaxId();
						Intent intent = new Intent();
						// The caller can check "isAdded" to tell a saved tax from a plain back
						// press.
						intent.putExtra("isAdded", true);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(AddTaxScreen.this, object.optString("Message"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(AddTaxScreen.this, getResources().getString(R.string.SomethingwentWrong), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(AddTaxScreen.this, getResources().getString(R.string.SomethingwentWrong), Toast.LENGTH_LONG).show();
			}
		}
	}
}
