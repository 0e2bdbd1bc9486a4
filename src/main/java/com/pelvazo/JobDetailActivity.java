/*
 * Shows one job's details, all taken from Intent extras, and lets the user copy some of the text
 * or dial the job's phone number. onCreate fills the text views directly from the extras. It maps
 * the status key to a localized label and decides whether to show the call button from the MOBILE
 * extra. Long-pressing the job name, pickup location or description copies that text to the
 * clipboard. onClick handles the back button and opens the dialer with the number shown in
 * MobileNo.
 */
package com.pelvazo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.utils.Utils;

@SuppressLint("NewApi")
public class JobDetailActivity extends Activity implements View.OnClickListener {
	TextView jobname, jobtime, pickupLocation, dropLocation, description,
			status, EstimateHours, MobileNo;
	ImageView backImageView, image_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_detail);
		Utils.loadLocale(this);
		jobname = (TextView) findViewById(R.id.jobname_tv);
		jobtime = (TextView) findViewById(R.id.jobtime_tv);
		pickupLocation = (TextView) findViewById(R.id.pickup_tv);
		dropLocation = (TextView) findViewById(R.id.drop_tv);
		status = (TextView) findViewById(R.id.status_tv);
		description = (TextView) findViewById(R.id.Description_tv);
		EstimateHours = (TextView) findViewById(R.id.Estimate_tv);
		backImageView = (ImageView) findViewById(R.id.back_img);
		MobileNo = (TextView) findViewById(R.id.tvDisplayMobile);
		image_call = (ImageView)findViewById(R.id.img_call);
		jobname.setText(getIntent().getStringExtra("JNAME"));
		jobtime.setText(getIntent().getStringExtra("JTIME"));
		pickupLocation.setText(getIntent().getStringExtra("PULOC"));
		dropLocation.setText(getIntent().getStringExtra("DLOC"));
		EstimateHours.setText(getIntent().getStringExtra("ESTIMATE"));
		description.setText(getIntent().getStringExtra("DESC"));
		// The MOBILE extra must be present, because equals is called on it. The literal text
		// "null" and an empty string both count as no number, which hides the call button.
		if (!getIntent().getStringExtra("MOBILE").equals("null") && !getIntent().getStringExtra("MOBILE").equals("")){
			MobileNo.setText(getIntent().getStringExtra("MOBILE"));
			image_call.setVisibility(View.VISIBLE);
		}else {
			MobileNo.setText(getResources().getString(R.string.No_nottAvailable));
			image_call.setVisibility(View.GONE);
		}

		// The STATS extra must be present. Any value other than the four checked here, including
		// an unknown one, is shown with the Started label.
		if (getIntent().getStringExtra("STATS").equals("Accepted")) {
			status.setText(getResources().getString(R.string.Accepted));
		} else if (getIntent().getStringExtra("STATS").equals("Assigned")) {
			status.setText(getResources().getString(R.string.Assigned));
		} else if (getIntent().getStringExtra("STATS").equals("Rejected")) {
			status.setText(getResources().getString(R.string.Rejected));
		} else if(getIntent().getStringExtra("STATS").equals("Finished")){
			status.setText(getResources().getString(R.string.Finished));
		} else {
			status.setText(getResources().getString(R.string.Started));
		}

		backImageView.setOnClickListener(this);
		image_call.setOnClickListener(this);
		// Copies the current job name as plain text. Returning false reports the long press as not
		// consumed.
		jobname.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("text",jobname.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getApplicationContext(),  "Text Copied",Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		// Same copy behaviour for the pickup location. The drop location has no handler.
		pickupLocation.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("text",pickupLocation.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getApplicationContext(),  "Text Copied",Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		// Same copy behaviour for the description.
		description.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("text",description.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getApplicationContext(),  "Text Copied",Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.img_call:
			try {
				// ACTION_DIAL only opens the dialer with the number filled in. It does not place
				// the call.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + MobileNo.getText().toString()));

				startActivity(callIntent);
			} catch (ActivityNotFoundException activityException) {
				Log.d("Calling a Phone Number", "Call failed" + activityException);
			}

			break;
		}

	}
}
