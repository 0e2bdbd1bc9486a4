/*
 * Loads past requests from a GET service call and lists them under a fixed header, with a back
 * button that only finishes the activity. onCreate sets the layout, runs Utils.loadLocale, binds
 * the views and then starts the task. The task shows a blocking dialog, calls the service off the
 * UI thread and builds the adapter from the parsed beans when the reply is not empty.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.adapter.PreviousRequestListAdapter;
import com.pelvazo.bean.PreChangeRequestBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PreTimeOffActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private ListView lvItem;
	private TextView tvHeader;
	private PreviousRequestListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previous_request);
		// Runs after setContentView and before init, so it comes ahead of the getString calls for
		// the header and the loading text.
		Utils.loadLocale(PreTimeOffActivity.this);
		init();

		// The task is started last because its onPostExecute writes to lvItem, which init binds.
		callServicePreTimeOff callServicePreTimeOff = new callServicePreTimeOff();
		callServicePreTimeOff.execute();
	}

	private void init() {
		back = (ImageView) this.findViewById(R.id.back);
		tvHeader = (TextView) this.findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.str_PreTimeOffRequest));
		lvItem = (ListView) this.findViewById(R.id.lvItem);

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	private class callServicePreTimeOff extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;
		String response;
		ServiceCaller caller;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(PreTimeOffActivity.this);
			dialog.setMessage(getString(R.string.Loading));
			// While this dialog is up the user cannot leave the screen, because only onPostExecute
			// dismisses it.
			dialog.setCancelable(false);
			dialog.show();
			caller = new ServiceCaller(PreTimeOffActivity.this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> list = ServiceParameters
					.parameterPreTimeOffRequest();
			try {
				// A failed call is only logged. response keeps its null value, and the list is
				// never filled.
				response = caller.makeHttpRequest(
						AppConstants.METHOD_GetPastRequestsForTimeoff_REQUEST, ServiceCaller.GET, list,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialog != null) {
				dialog.dismiss();
			}

			// No reply and an empty reply are treated alike: no parsing and no adapter.
			if (response != null && response.length() > 0) {
				ArrayList<PreChangeRequestBean> listRequestChangeBean = JsonHelper
						.parsePreChangeRequestResponse(PreTimeOffActivity.this,
								response);
				// When parsing yields no items, no adapter is set and the list view stays blank,
				// with no message to the user.
				if (listRequestChangeBean.size() > 0) {
					adapter = new PreviousRequestListAdapter(PreTimeOffActivity.this,
							listRequestChangeBean);
					lvItem.setAdapter(adapter);
				}

			}
		}
	}

}
