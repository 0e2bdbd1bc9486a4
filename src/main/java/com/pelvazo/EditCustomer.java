/*
 * Adds or updates a customer through the shared AppConstants.custBean. A null bean on start means
 * a new customer; otherwise the bean's fields prefill the form and the save counts as an update.
 * Private notes are edited in AddNoteScreen under request 202, and the label is refreshed from the
 * same bean on return. Done validates the name and email, copies every field into the bean and,
 * when the network is available, runs Call_AddNewClient. That task posts the bean to the
 * add/update customer service and finishes with result 101 when Status is true.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.bean.CustomerBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class EditCustomer extends Activity implements View.OnClickListener{

	EditText etCustName,etCustEmail,etCustPhone1,etCustPhone2,etCustAdd1,etCustAdd2,etCustCity,etCustState,etCustZipCode;
	TextView tvPrivateNotes;
	
	ImageView img_back,img_hide,img_SubmitCustomer;
	
	TextView tvhideinfo;
	TextView tvsubmit;
	RelativeLayout rl_hideshowlayout;
	LinearLayout ll_hideshow;
	/**
	 * Set when the screen opens with an existing bean; it only chooses which success toast is
	 * shown.
	 */
	boolean isUpdate = false;
	
	/**
	 * Tracks whether the additional-info block is expanded; it starts expanded.
	 */
	boolean isShown = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_customer);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //to avoid keyboard to be open on activity start
		Utils.loadLocale(EditCustomer.this);
		
		init();
		
		if(AppConstants.custBean == null){
			AppConstants.custBean = new CustomerBean();
		}else{
			isUpdate = true;
			etCustName.setText(AppConstants.custBean.getCustName());
			etCustEmail.setText(AppConstants.custBean.getCustEmail());
			etCustPhone1.setText(AppConstants.custBean.getCustPhone1());
			etCustPhone2.setText(AppConstants.custBean.getCustPhone2());
			etCustAdd1.setText(AppConstants.custBean.getCustAddress1());
			etCustAdd2.setText(AppConstants.custBean.getCustAddress2());
			etCustState.setText(AppConstants.custBean.getCustState());
			etCustCity.setText(AppConstants.custBean.getCustCity());
			etCustZipCode.setText(AppConstants.custBean.getCustZipcode());
			// Notes sit in a TextView and cannot be typed here; tapping the label opens
			// AddNoteScreen.
			tvPrivateNotes.setText(AppConstants.custBean.getCustPrivateNotes());
		}
	
	}
	
	private void init() {
		ll_hideshow = (LinearLayout)findViewById(R.id.llhideshow);
		rl_hideshowlayout = (RelativeLayout)findViewById(R.id.rl_hideinfo);
		tvhideinfo = (TextView)findViewById(R.id.tv_HideInfo);
		tvsubmit = (TextView)findViewById(R.id.tv_Done);
		img_back = (ImageView)findViewById(R.id.back_img);
		img_hide = (ImageView)findViewById(R.id.img_hide);
		
		etCustName = (EditText)findViewById(R.id.etClientname);
		etCustEmail = (EditText)findViewById(R.id.etEmail);
		etCustPhone1 = (EditText)findViewById(R.id.etPhone1);
		etCustPhone2 = (EditText)findViewById(R.id.etPhone2);
		etCustAdd1 = (EditText)findViewById(R.id.etAddress1);
		etCustAdd2 = (EditText)findViewById(R.id.etAddress2);
		etCustCity = (EditText)findViewById(R.id.etCity);
		etCustState = (EditText)findViewById(R.id.etState);
		etCustZipCode = (EditText)findViewById(R.id.etZipcode);
		tvPrivateNotes = (TextView)findViewById(R.id.tvPrivateNotes);
		
		rl_hideshowlayout.setOnClickListener(this);
		
		img_back.setOnClickListener(this);
		tvsubmit.setOnClickListener(this);
		
		tvPrivateNotes.setOnClickListener(this);
		}
	
	/**
	 * The name must be non-empty and the email must pass Utils.checkEmailCorrect. Phones, address,
	 * city, state and zip code are not checked. The first failure toasts and returns false.
	 */
	public boolean isValidate() {
		
		if(etCustName.getText().toString().length() <= 0){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.EnterCustNAme), Toast.LENGTH_LONG).show();
			return false;
		}else if(!Utils.checkEmailCorrect(etCustEmail.getText().toString())){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.EnterCustEmail), Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the "isSelected" flag is read from the intent; the notes text comes from the shared
		// bean.
		if(requestCode == 202){  //for notes list
			if(data != null){
				boolean hasSelected = data.getBooleanExtra("isSelected",false);
				if(hasSelected){
					tvPrivateNotes.setText(AppConstants.custBean.getCustPrivateNotes());
				}
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_img:
	
			finish();
			break;
			
		case R.id.tv_Done:
			
			if(isValidate()){
				
				// The bean is written before the network check. The shared bean therefore holds
				// the edited values even when there is no network or the request fails.
				AppConstants.custBean.setCustName(etCustName.getText().toString());
				AppConstants.custBean.setCustEmail(etCustEmail.getText().toString());
				AppConstants.custBean.setCustPhone1(etCustPhone1.getText().toString());
				AppConstants.custBean.setCustPhone2(etCustPhone2.getText().toString());
				AppConstants.custBean.setCustAddress1(etCustAdd1.getText().toString());
				AppConstants.custBean.setCustAddress2(etCustAdd2.getText().toString());
				AppConstants.custBean.setCustZipcode(etCustZipCode.getText().toString());
				AppConstants.custBean.setCustState(etCustState.getText().toString());
				AppConstants.custBean.setCustCity(etCustCity.getText().toString());
				// Copies the notes from the label's text, so notes set by AddNoteScreen are sent
				// along with the form fields.
				AppConstants.custBean.setCustPrivateNotes(tvPrivateNotes.getText().toString());
				if(Utils.isNetworkAvailable(EditCustomer.this)){
					new Call_AddNewClient().execute();	
				}else{
					Utils.NetworkNotAvailableDialog(EditCustomer.this);
				}
			}
			
			break;

		case R.id.rl_hideinfo:
			
			// Collapsing slides the block up. Expanding first sets it VISIBLE so slide_down
			// animates a shown view. The label and icon are swapped either way.
			if(isShown){
				Utils.slide_up(getApplicationContext(), ll_hideshow);
				isShown = false;
				tvhideinfo.setText(R.string.ShowAdditionalinfo);
				img_hide.setImageResource(R.drawable.ic_show);
			}else{
				ll_hideshow.setVisibility(View.VISIBLE);
				Utils.slide_down(getApplicationContext(), ll_hideshow);
				tvhideinfo.setText(R.string.HideAdditionalinfo);
				img_hide.setImageResource(R.drawable.ic_hide);
				isShown = true;				
			}

			
			break;
			
		case R.id.tvPrivateNotes:
			
			Intent i = new Intent(EditCustomer.this,AddNoteScreen.class);
			startActivityForResult(i, 202);
			break;
		default:
			break;
		}
	}
	
	/**
	 * onPreExecute shows a blocking dialog on the UI thread, doInBackground sends the request, and
	 * onPostExecute closes the dialog and reads the JSON reply. response starts empty, which is
	 * how a failed request is recognised.
	 */
	public class Call_AddNewClient extends AsyncTask<Void, Void, Void>{

		ProgressDialog mDialog ;
		ServiceCaller caller;
		String response = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(EditCustomer.this);
			mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
			// A non-cancelable dialog keeps the user from tapping Done again while the request is
			// running.
			mDialog.setCancelable(false);
			mDialog.show();
			caller = new ServiceCaller(EditCustomer.this);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				// Any exception leaves response empty, and onPostExecute then closes the
				// dialog and shows a failure message.
				String parms = ServiceParameters.paramsAddCustomer(AppConstants.custBean);
					
					response = caller.makeHttpRequest(AppConstants.METHOD_ADD_UPDATE_CUSTOMER, ServiceCaller.POST,null, parms);
					
					// Runs only after makeHttpRequest returns, so a request that throws leaves no
					// log line.
					Log.e("params", parms.toString());
				
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			mDialog.dismiss();
			// An empty response shows a failure message. A reply that is not JSON is dropped in the
			// catch.
			if(response.length() == 0){
				Toast.makeText(getApplicationContext(), "Could not save the customer. Please try again.", Toast.LENGTH_LONG).show();
			}
			if(response.length() > 0 ){
			try
			{
				JSONObject object = new JSONObject(response);
				// optBoolean yields false when "Status" is missing, so such a reply counts as a
				// failure and toasts "Message", or an empty string if that is absent too.
				boolean status = object.optBoolean("Status");
				String msg = object.optString("Message");
				
				
				if(status){
					
					Intent i = new Intent();
					i.putExtra("isAdded", true);
					i.putExtra("isupdate", true);
					// Both "isAdded" and "isupdate" are set to true for an add as well as for an
					// update; isUpdate only changes the toast.
					setResult(101, i);					
					finish();
					// The toast uses the application context, so it still shows after finish()
					// closes this screen.
					if(isUpdate){
						Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.CustomerUpdate), Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.CustomerAdd), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_LONG).show();
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			
			}
				
			}
			
				
		}
	}
	
}
