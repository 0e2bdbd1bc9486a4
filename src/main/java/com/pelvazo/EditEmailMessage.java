/*
 * Edits either the estimate or the invoice email message, chosen by the "isEstimateEmailMessage"
 * extra. The text is loaded from the "EMAILMESSAGES" SharedPreferences, with the current
 * AppConstants value as the default, and copied back into AppConstants for display. Done writes
 * the text to the matching key and finishes with result 100.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.utils.AppConstants;

public class EditEmailMessage extends Activity implements View.OnClickListener{

	ImageView imgBack;
	EditText etEmailMSG;
	
	TextView tvHeaderTitle;
	
	TextView tvDone;
	boolean isEstimateEmailMEssage = false;
	
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_email_message);
		
		init();
		
		// A missing extra leaves false, which selects the invoice message.
		isEstimateEmailMEssage = getIntent().getBooleanExtra("isEstimateEmailMessage", isEstimateEmailMEssage);
		
		pref = getSharedPreferences("EMAILMESSAGES", MODE_PRIVATE);
		editor = pref.edit();
		
		if(isEstimateEmailMEssage){
			
			tvHeaderTitle.setText(getApplicationContext().getString(R.string.EstimateMessage));
			// A stored preference overrides AppConstants; before anything is saved, the
			// AppConstants value is shown as it is.
			AppConstants.EstimateEmailMSG = pref.getString("EstEmailMSG", AppConstants.EstimateEmailMSG);
			etEmailMSG.setText(AppConstants.EstimateEmailMSG);
		
		}else{
			tvHeaderTitle.setText(getApplicationContext().getString(R.string.InvoiceMessage));
			
			AppConstants.InvoiceEmailMSG = pref.getString("InvEmailMSG", AppConstants.InvoiceEmailMSG);
			etEmailMSG.setText(AppConstants.InvoiceEmailMSG);
			
		}
		
	}

	public void init(){
		
		
		imgBack = (ImageView)findViewById(R.id.back_img);
		etEmailMSG = (EditText)findViewById(R.id.etEmailMsg);
		tvDone = (TextView)findViewById(R.id.tv_Done);
		tvHeaderTitle = (TextView)findViewById(R.id.tvHeaderTitle);
		imgBack.setOnClickListener(this);
		tvDone.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.back_img:
			
	
			finish();
			
			break;

		case R.id.tv_Done:
			
		
			// Done writes only to the preferences; the AppConstants field keeps the loaded value
			// until this screen opens again. commit() writes before finish(). Back finishes
			// without saving and sets no result.
			if(isEstimateEmailMEssage){
					editor.putString("EstEmailMSG", etEmailMSG.getText().toString());
					editor.commit();
			}else{
				editor.putString("InvEmailMSG", etEmailMSG.getText().toString());
				editor.commit();
			}
			
			setResult(100);
			finish();
			
			break;
		default:
			break;
		}
	}
}
