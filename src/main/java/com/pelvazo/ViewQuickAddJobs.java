/*
 * Shows a quick-add job read-only. onCreate copies the job name, time, pickup location, estimated
 * hours, description, job code and mobile number from intent extras into text views, and the back
 * image closes the screen.
 */
package com.pelvazo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.utils.Utils;

public class ViewQuickAddJobs extends Activity implements View.OnClickListener{

	TextView jobname,jobtime,pickupLocation,dropLocation,status,EstimateHours,description,JobCode,MobileNumber;

	ImageView backImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_quick_add_jobs);
		Utils.loadLocale(ViewQuickAddJobs.this);
		init();
		// Each value is shown as sent, with no checking or formatting. getStringExtra gives null
		// for a missing key.
		jobname.setText(getIntent().getStringExtra("JobName"));
		jobtime.setText(getIntent().getStringExtra("JobTime"));
		pickupLocation.setText(getIntent().getStringExtra("PickupLoc"));
		EstimateHours.setText(getIntent().getStringExtra("EstimateHour"));
		description.setText(getIntent().getStringExtra("DESC"));
		JobCode.setText(getIntent().getStringExtra("JobCode"));
		MobileNumber.setText(getIntent().getStringExtra("Mobile"));
		
	}

	/**
	 * This must run before onCreate sets any text, because it binds every text view that onCreate
	 * writes to.
	 */
	public void init() {
		jobname=(TextView)findViewById(R.id.jobname_tv);
		JobCode=(TextView)findViewById(R.id.tvjobcode);
		jobtime=(TextView)findViewById(R.id.jobtime_tv);
		pickupLocation=(TextView)findViewById(R.id.pickup_tv);
		dropLocation=(TextView)findViewById(R.id.drop_tv);
		status=(TextView)findViewById(R.id.status_tv);
		description=(TextView)findViewById(R.id.Description_tv);
		EstimateHours=(TextView)findViewById(R.id.Estimate_tv);
		backImageView=(ImageView)findViewById(R.id.back_img);
		MobileNumber=(TextView)findViewById(R.id.tvDisplayMobile);

		backImageView.setOnClickListener(this);
	}
	/**
	 * Only the back image has a listener here, so any other id falls to the default branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;

		default:
			break;
		}
		
	}

}
