/*
 * Fetches a list of past requests from a GET service call and shows them in a list view under a
 * fixed header. The back button only closes the screen. The background task owns its dialog,
 * response and caller, and hands the parsed beans to PreviousRequestListAdapter on the UI thread.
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
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PreShiftChangeActivity extends Activity implements
		View.OnClickListener {

	private ImageView back;
	private ListView lvItem;
	private TextView tvHeader;
	private PreviousRequestListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previous_request);

		init();

		// Started after init so that lvItem is already bound when onPostExecute sets the adapter
		// on it.
		asytaskPreShiftChange asytaskPreShiftChange = new asytaskPreShiftChange();
		asytaskPreShiftChange.execute();
	}

	private void init() {
		back = (ImageView) this.findViewById(R.id.back);
		tvHeader = (TextView) this.findViewById(R.id.tvHeader);
		tvHeader.setText(getString(R.string.str_PreShiftRequest));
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

	private class asytaskPreShiftChange extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;
		String response;
		ServiceCaller caller;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(PreShiftChangeActivity.this);
			dialog.setMessage("Loading...");
			// The dialog is not cancelable, so the screen stays blocked until onPostExecute
			// dismisses it, whether or not the request succeeded.
			dialog.setCancelable(false);
			dialog.show();
			caller = new ServiceCaller(PreShiftChangeActivity.this);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			List<NameValuePair> list = ServiceParameters
					.parameterPreShiftChangeRequest();
			try {
				// Any exception is only printed. response then stays null, and onPostExecute skips
				// parsing and leaves the list empty.
				response = caller.makeHttpRequest(
						AppConstants.METHOD_PAST_REQUESTS_SHIFTCHANGE, ServiceCaller.GET, list,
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

			// Both null and an empty string count as no data. Parsing runs only on the UI thread,
			// after the dialog is gone.
			if (response != null && response.length() > 0) {
				ArrayList<PreChangeRequestBean> listRequestChangeBean = JsonHelper
						.parsePreChangeRequestResponse(
								PreShiftChangeActivity.this, response);
				// An empty parsed list leaves lvItem without an adapter, so the screen shows no
				// rows and no message.
				if (listRequestChangeBean.size() > 0) {
					adapter = new PreviousRequestListAdapter(
							PreShiftChangeActivity.this, listRequestChangeBean);
					lvItem.setAdapter(adapter);
				}

			}
		}
	}

}
