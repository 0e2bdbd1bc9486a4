/*
 * Adds or updates an item through the shared AppConstants.itemBean, prefilling the form when the
 * bean already exists. Input filters allow the quantity up to 4 integer digits and the rate up to
 * 6, each with up to 2 decimals. Done validates, copies the fields into the bean with quantity and
 * rate parsed as Double, and runs Call_AddNewItem. That task posts the item as name/value pairs
 * and finishes with result 101 on success.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.bean.ItemsBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditItem extends Activity implements View.OnClickListener {

	public EditText etItemName, etItemQnty, etItemRate, etItemDesc,etItemTax;

	public TextView tvdone;

	public TextView tvBack;

	ImageView imgback,imgSubmit;

	public Double ItemRate = null, ItemQnty = null;

	boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_item);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // to avoid
																		// keyboard
																		// to
																		// be
																		// open
																		// on
																		// activity
																		// start
		Utils.loadLocale(EditItem.this);

		init();
		
		if(AppConstants.itemBean == null){
			AppConstants.itemBean = new ItemsBean();
		}else{
			isUpdate = true;
			etItemName.setText(AppConstants.itemBean.getItemName());
			etItemDesc.setText(AppConstants.itemBean.getItemDesc());
			// String concatenation shows the stored double as, for example, "2.0".
			etItemQnty.setText("" + AppConstants.itemBean.getItemQnty());
			etItemRate.setText("" + AppConstants.itemBean.getItemRate());
		}
	

	}

	public void init() {

		imgback = (ImageView) findViewById(R.id.back_img);

		tvdone = (TextView) findViewById(R.id.tv_done);
		tvBack = (TextView) findViewById(R.id.tv_back);

		etItemName = (EditText) findViewById(R.id.etItemName);
		etItemQnty = (EditText) findViewById(R.id.etquantity);
		etItemRate = (EditText) findViewById(R.id.etItemRate);
		etItemDesc = (EditText) findViewById(R.id.etItemDescription);

		// Builds the text that would result by splicing source into dest over dstart..dend and
		// matches it against the pattern; returning null accepts the edit. A rejected insertion
		// returns "". A rejected deletion returns the removed text, which blocks it. Example:
		// deleting "." from "1234.5" would give "12345", five digits, so the deletion is refused.
		InputFilter filter2 = new InputFilter() {
			final int maxDigitsBeforeDecimalPoint = 4;
			final int maxDigitsAfterDecimalPoint = 2;

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				
				StringBuilder builder = new StringBuilder(dest);
				builder.replace(dstart, dend, source
						.subSequence(start, end).toString());								
				
				// Matches an optional integer part of 1 to 4 digits followed by an optional "."
				// with 0 to 2 decimals. The empty string and a lone "." both match. "1234.56" is
				// accepted, while "12345" and "1.234" are rejected.
				Pattern pattern = Pattern.compile("(([0-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?");
			    Matcher matcher = pattern.matcher(builder.toString());

				
				if (!matcher.matches()) {
					if (source.length() == 0)
						return dest.subSequence(dstart, dend);
					return "";
				}
				return null;
			}
		};
		
		etItemQnty.setFilters(new InputFilter[] { filter2 });
		
		// Applies the same splice-and-match logic with 6 integer digits, so "123456.78" is
		// accepted for the rate and "1234567" is not.
		InputFilter filter3 = new InputFilter() {
			final int maxDigitsBeforeDecimalPoint = 6;
			final int maxDigitsAfterDecimalPoint = 2;

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				
				StringBuilder builder = new StringBuilder(dest);
				builder.replace(dstart, dend, source
						.subSequence(start, end).toString());
				
				
				Pattern pattern = Pattern.compile("(([0-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?");
			    Matcher matcher = pattern.matcher(builder.toString());
				if (!matcher.matches()) {
					if (source.length() == 0)
						return dest.subSequence(dstart, dend);
					return "";
				}
				return null;
			}
		};

		etItemRate.setFilters(new InputFilter[] { filter3 });
		
		
		imgback.setOnClickListener(this);
		
		tvBack.setOnClickListener(this);
		tvdone.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
		case R.id.tv_back:
			finish();
			break;

		case R.id.tv_done:
			
			if(isValidate()){
				
				AppConstants.itemBean.setItemName(etItemName.getText().toString());
				AppConstants.itemBean.setItemDesc(etItemDesc.getText().toString());
				// isValidate rules out empty text and a lone ".", and the filters leave only forms
				// such as "5", "5." or ".5", which Double.valueOf accepts.
				AppConstants.itemBean.setItemQnty(Double.valueOf(etItemQnty.getText().toString()));
				AppConstants.itemBean.setItemRate(Double.valueOf(etItemRate.getText().toString()));
				
				if(Utils.isNetworkAvailable(EditItem.this)){
					new Call_AddNewItem().execute();
				}else{
					Utils.NetworkNotAvailableDialog(EditItem.this);
				}
				
				
			}

			break;

		default:
			break;
		}

	}
	
	/**
	 * Checks the name, then the quantity, then the rate, toasting the first failure. The quantity
	 * must also be nonzero, but the rate may be zero: "0.00" fails as a quantity and passes as a
	 * rate.
	 */
	public boolean isValidate() {
		
		if(etItemName.getText().toString().length() <= 0){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseAdditemName), Toast.LENGTH_LONG).show();
			return false;
		}else if(etItemQnty.getText().toString().length() <= 0 || etItemQnty.getText().toString().equals(".") || Double.valueOf(etItemQnty.getText().toString()) == 0 ){
			Toast.makeText(getApplicationContext(),  getResources().getString(R.string.PleaseAdditemQnty), Toast.LENGTH_LONG).show();
			return false;
		}
		else if(etItemRate.getText().toString().length() <= 0|| etItemRate.getText().toString().equals(".") ){
			Toast.makeText(getApplicationContext(),  getResources().getString(R.string.PleaseAdditemRate), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Runs the request in three steps: a blocking dialog before it, the request off the UI thread,
	 * and in onPostExecute closing the dialog and reading the reply. response stays empty if the
	 * request throws.
	 */
	public class Call_AddNewItem extends AsyncTask<Void, Void, Void>{

		ProgressDialog mDialog ;
		ServiceCaller caller;
		String response = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(EditItem.this);
			mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading)+"...");
			mDialog.setCancelable(false);
			mDialog.show();
			caller = new ServiceCaller(EditItem.this);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
					List<NameValuePair> nameValuePairs =	ServiceParameters.paramsAddItem(AppConstants.itemBean);
					
					// Sends the item as name/value pairs. Any exception leaves response empty, and
					// onPostExecute then closes the dialog and shows a failure message.
					response = caller.makeHttpRequest(AppConstants.METHOD_ADD_ITEM, ServiceCaller.POST, nameValuePairs,null);
					
				
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			mDialog.dismiss();
			if(response.length() == 0){
				Toast.makeText(getApplicationContext(), "Could not save the item. Please try again.", Toast.LENGTH_LONG).show();
			}
			if(response.length() > 0 ){
			try
			{
				JSONObject object = new JSONObject(response);
				// A missing "Status" reads as false, so the reply counts as a failure and its
				// "Message" is toasted.
				boolean status = object.optBoolean("Status");
				String msg = object.optString("Message");
				
				if(status){
					
					Intent i = new Intent();
					i.putExtra("isAdded", true);
						
					// Only "isAdded" is returned; isUpdate only chooses the toast shown after
					// finish().
					setResult(101, i);					
					finish();
					
					if(isUpdate){
						Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.ItemUpdated), Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.ItemsAdded), Toast.LENGTH_LONG).show();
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
