/*
 * Reads five fields when Continue is tapped and stops at the first one that fails a check, with a
 * toast for it. Values are trimmed before they are checked and before they are stored. Only when
 * every check passes is a RegisterBean built and sent to the next step as an intent extra.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvazo.bean.RegisterBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

/**
 * First signup step: collects the name, mobile number, company and email into a RegisterBean and
 * passes it on to SignupStep2Activity.
 */
public class SignupStep1Activity extends Activity implements View.OnClickListener {

	/**
	 * Read only when Continue is tapped; nothing is kept while the user types.
	 */
	private EditText etFirstName, etLastName, etMobile, etCompanyName, etEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_step1);
		Utils.loadLocale(this);
		etFirstName = (EditText) findViewById(R.id.etFirstName);
		etLastName = (EditText) findViewById(R.id.etLastName);
		etMobile = (EditText) findViewById(R.id.etPhoneNumber);
		etCompanyName = (EditText) findViewById(R.id.etdispalyCompanyname);
		etEmail = (EditText) findViewById(R.id.etEmail);
		findViewById(R.id.btnContinue).setOnClickListener(this);
		findViewById(R.id.back_img).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnContinue:
				// Nothing is built or started unless every check passes.
				if (validateFields()) {
					RegisterBean bean = new RegisterBean();
					bean.setFirstName(etFirstName.getText().toString().trim());
					bean.setLastName(etLastName.getText().toString().trim());
					bean.setMobileNumber(etMobile.getText().toString().trim());
					bean.setCompanyName(etCompanyName.getText().toString().trim());
					bean.setEmail(etEmail.getText().toString().trim());
					Intent intent = new Intent(this, SignupStep2Activity.class);
					// The whole bean goes as one extra under AppConstants.RegisterBean, so the
					// next step reads all fields from that key.
					intent.putExtra(AppConstants.RegisterBean, bean);
					// This screen is not finished, so going back from step 2 shows the fields as
					// the user left them.
					startActivity(intent);
				}
				break;
			case R.id.back_img:
				finish();
				break;
		}
	}

	/**
	 * Checks run in order and only the first failure is toasted.
	 */
	private boolean validateFields() {
		// Text made only of spaces trims to length 0 and counts as empty.
		if (etFirstName.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "Please enter first name", Toast.LENGTH_LONG).show();
		} else if (etLastName.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "Please enter last name", Toast.LENGTH_LONG).show();
		} else if (etMobile.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "Please enter mobile number", Toast.LENGTH_LONG).show();
		} else if (etCompanyName.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "Please enter company name", Toast.LENGTH_LONG).show();
		} else if (!Utils.checkEmailCorrect(etEmail.getText().toString().trim())) {
			Toast.makeText(this, getResources().getString(R.string.EnterValidEmail), Toast.LENGTH_LONG).show();
		} else {
			return true;
		}
		// Reached from every failed branch, so false always comes with exactly one toast.
		return false;
	}
}
