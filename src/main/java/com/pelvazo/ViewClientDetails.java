/*
 * Shows a customer's name, email and phone, which arrive as extras, and offers dial, email, SMS
 * and edit actions. Editing starts EditCustomer for request 101. When a result reports a change,
 * the fields are refreshed from the shared AppConstants.custBean and isUpdate is set. Leaving by
 * the back image, by the back key or after launching SMS returns result code 101 with isUpdate
 * under the 'isAdded' key, so the caller can tell whether the customer changed.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.utils.AppConstants;

public class ViewClientDetails extends Activity implements View.OnClickListener {
	TextView tvClient_name, tvEmail, TvPhone, tvEditCustomer;
	ImageView image_back;
	ImageView imgCall, imgEmail, imgMSG;
	/**
	 * Set from the last edit or add result and reported back to the caller on exit.
	 */
	boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_client_details);
		init();
		tvClient_name.setText(getIntent().getStringExtra("CustName"));
		tvEmail.setText(getIntent().getStringExtra("CustEmail"));
		TvPhone.setText(getIntent().getStringExtra("CustPhone"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 101 comes from the edit action and carries 'isupdate', while 303 carries
		// 'isAdded'. Either way a true flag reloads all three fields from AppConstants.custBean
		// rather than from the returned intent. A null intent leaves everything unchanged.
		if (requestCode == 101) {
			if (intent != null) {
				isUpdate = intent.getBooleanExtra("isupdate", false);
				if (isUpdate) {
					isUpdate = true;
					tvClient_name.setText(AppConstants.custBean.getCustName());
					tvEmail.setText(AppConstants.custBean.getCustEmail());
					TvPhone.setText(AppConstants.custBean.getCustPhone1());
				}
			}
		} else if (requestCode == 303) {
			if (intent != null) {
				isUpdate = intent.getBooleanExtra("isAdded", false);
				if (isUpdate) {
					isUpdate = true;
					tvClient_name.setText(AppConstants.custBean.getCustName());
					tvEmail.setText(AppConstants.custBean.getCustEmail());
					TvPhone.setText(AppConstants.custBean.getCustPhone1());
				}
			}
		}
	}

	private void init() {
		tvClient_name = (TextView) findViewById(R.id.tvClient_name);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		TvPhone = (TextView) findViewById(R.id.tvPhone);
		tvEditCustomer = (TextView) findViewById(R.id.tv_EditupdateCustomer);

		image_back = (ImageView) findViewById(R.id.back_img);

		imgCall = (ImageView) findViewById(R.id.imgCall);
		imgEmail = (ImageView) findViewById(R.id.imgEmail);
		imgMSG = (ImageView) findViewById(R.id.imgMsg);

		image_back.setOnClickListener(this);
		imgCall.setOnClickListener(this);
		imgEmail.setOnClickListener(this);
		imgMSG.setOnClickListener(this);

		tvEditCustomer.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			Intent intent = new Intent();
			intent.putExtra("isAdded", isUpdate);
			setResult(101, intent);
			finish();
			break;
		case R.id.imgCall:
			try {
				// ACTION_DIAL only opens the dialer with the number filled in, and the user still
				// places the call. If the device has no dialer, the failure is logged and nothing
				// is shown to the user.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:"
						+ TvPhone.getText().toString()));
				startActivity(callIntent);
			} catch (ActivityNotFoundException ex) {
				Log.d("Calling a Phone Number", "Call failed" + ex);
			}
			break;
		case R.id.imgEmail:
			// The chooser lets the user pick any app that accepts plain-text sends. The subject
			// and body are fixed strings.
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { tvEmail.getText().toString() });
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject");
			i.putExtra(android.content.Intent.EXTRA_TEXT, "mail body");
			startActivity(Intent.createChooser(i, ""));
			break;
		case R.id.imgMsg:
			SendSMS();
			break;
		case R.id.tv_EditupdateCustomer:
			Intent mIntent = new Intent(ViewClientDetails.this,	EditCustomer.class);
			mIntent.putExtra("isUpdate", true);
			startActivityForResult(mIntent, 101);
			break;
		}
	}
	
	/**
	 * Opens a messaging app on the shown number. If that launch succeeds, the method also returns
	 * the result and finishes, so the user comes back to the caller rather than to this screen. If
	 * no app can handle smsto, a toast is shown and the screen stays open.
	 */
	protected void SendSMS() 
	{
		Log.i("Send SMS", "");
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.setData(Uri.parse("smsto:"+TvPhone.getText().toString()));
		try {
			startActivity(smsIntent);
			Intent intentSms = new Intent();
			intentSms.putExtra("isAdded", isUpdate);
			setResult(101, intentSms);
			finish();
			Log.i("Finished sending SMS...", "");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(ViewClientDetails.this,"SMS faild, please try again later.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The back key is intercepted so it returns the same result as the back image, instead of the
	 * default finish with no result data.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intentBack = new Intent();
			intentBack.putExtra("isAdded", isUpdate);
			setResult(101, intentBack);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
