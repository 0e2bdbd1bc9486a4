/*
 * Shows the taxes returned by a web service in a list. onCreate inflates the layout and wires the
 * back image. If the network is available it starts Call_GetTaxes; otherwise it shows a dialog.
 * The task makes a GET request off the main thread, then on the UI thread parses the JSON reply
 * into Taxbean rows and hands them to a DeleteTaxAdapter. Tapping the back image finishes the
 * activity.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvazo.adapter.DeleteTaxAdapter;
import com.pelvazo.bean.Taxbean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfTax extends Activity implements View.OnClickListener {

	ImageView image_back;
	ListView listview;
	DatabaseHelper dbHelper;
	Taxbean bean;
	public static ArrayList<Taxbean> list_tax = new ArrayList<Taxbean>();
	DeleteTaxAdapter adapter;
	protected static final String TaxID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_of_tax);
		// init must run before the task starts, because onPostExecute sets the adapter on the
		// listview that init looks up.
		init();
		if (Utils.isNetworkAvailable(ListOfTax.this)) {
			new Call_GetTaxes().execute();
		} else {
			Utils.NetworkNotAvailableDialog(ListOfTax.this);
		}

	}

	private void init() {
		image_back = (ImageView) findViewById(R.id.back_img);
		listview = (ListView) findViewById(R.id.listView);
		image_back.setOnClickListener(this);

	}

	/**
	 * Inner, non-static class, so it reads and writes the activity's listview and adapter fields
	 * directly.
	 */
	public class Call_GetTaxes extends AsyncTask<Void, Void, Void> {
		String response = "";
		ProgressDialog mDialog;
		ServiceCaller caller;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(ListOfTax.this);
			mDialog.setMessage(getApplication().getResources().getString(
					R.string.Loading));
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			mDialog.setCancelable(false);
			mDialog.show();

			caller = new ServiceCaller(ListOfTax.this);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread. Any exception from the request is only printed, and
			// response keeps its initial empty string.
			List<NameValuePair> parameters = ServiceParameters
					.GetTaxesparameters();
			try {
				response = caller.makeHttpRequest(
						AppConstants.METHOD_GET_ALL_TAX, ServiceCaller.GET, parameters, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// Stays empty when makeHttpRequest throws, so a failed call shows a message instead of
			// the list.
			if (response.length() > 0) {
				ArrayList<Taxbean> templist = new ArrayList<Taxbean>();
				try {
					JSONObject jsonObject = new JSONObject(response);

					String strStatus = jsonObject.optString("Status");
					String strMessage = jsonObject.optString("Message");

					// Status is compared as text. optString gives "" for a missing key, so a reply
					// without Status takes the toast branch with Message.
					if (strStatus.equals("true")) {

						// getJSONArray throws JSONException when Result is absent or not an array,
						// and the catch below only logs it.
						JSONArray jsonArray = jsonObject.getJSONArray("Result");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							
							Taxbean newBean = new Taxbean();
							newBean.setTaxId(jsonObj.optString("ID"));
							newBean.setTaxname(jsonObj.optString("TaxName"));
							// optDouble yields NaN when TaxValue is missing or not numeric.
							newBean.setTaxRate(jsonObj.optDouble("TaxValue"));
							
							templist.add(newBean);
						}
						
						// An empty Result sets no adapter, so the list stays as it was (blank on
						// first load).
						if(templist.size()>0){
							adapter = new DeleteTaxAdapter(ListOfTax.this, templist);
							listview.setAdapter(adapter);
						}

					} else {
						Toast.makeText(ListOfTax.this, strMessage,
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ListOfTax.this,
						"Unable to load taxes. Please try again.",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;

		}
	}

}
