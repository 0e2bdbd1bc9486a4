/*
 * Shows the invoice held in AppConstants.estimateBean: its number in the header, its PDF in a
 * WebView through an online viewer, and a sliding panel that lists its payments. Buttons start
 * child screens for editing (request 120), recording a payment (210) and signing (110). When a
 * child returns isAdded true, onActivityResult refreshes the header or payment list and reloads
 * the PDF. Sending mails a local copy of the PDF and then reports the mailing to the server
 * through Call_ChangeEstimateStatusToISSUED. The static isUpdate flag collects whether anything
 * changed and goes back to the caller as the isAdded extra, with result code 110, when the screen
 * is left.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.adapter.PaymentAdapter;
import com.pelvazo.bean.PaymentBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class InvoiceDetailsScreen extends Activity implements View.OnClickListener {
	TextView tvinvoiceHeader,tvEdit;
	/**
	 * Static, so every instance shares it; each init call overwrites it, and onDestroy clears it
	 * only while it still points at this instance's view.
	 */
	public static WebView webView;
	ImageView imgBack;
	LinearLayout llPaymentActivity,llNoPayments;
	Button btnActivity,btnPayment,btnSend,btnMore;
	ListView listView;
	ArrayList<PaymentBean> paymetList = new ArrayList<PaymentBean>();
	/**
	 * isPaymentListView records whether the payment panel is open; isUpdate records whether the
	 * invoice changed and is returned as isAdded.
	 */
	public static boolean isPaymentListView,isUpdate,isDiscard;
	AlertDialog dialog;
	String Total;
	PaymentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_details_screen);
		Utils.loadLocale(this);
		// Starts from the caller's isAddedInvoice extra, so a newly added invoice reports a change
		// on exit even if nothing is done here.
		isUpdate = getIntent().getBooleanExtra("isAddedInvoice", false);
		isPaymentListView = false;

		init();
		// Every step below reads the shared estimateBean; when it is null, nothing on the screen
		// is filled in.
		if(AppConstants.estimateBean!=null){
			// Makes the invoice's customer and contract the app-wide current ones; btnSend reads
			// the customer's email from here.
			AppConstants.custBean=AppConstants.estimateBean.getCustBean();
			AppConstants.contractBean=AppConstants.estimateBean.getContraBean();
			// A number equal to the text "null", or an empty number, gives a bare "#"; a number of
			// 1042 gives "#1042".
			if(!AppConstants.estimateBean.getEstNumber().equals("null") && !AppConstants.estimateBean.getEstNumber().equals("")){
			tvinvoiceHeader.setText("#"+AppConstants.estimateBean.getEstNumber());
			}else{
				tvinvoiceHeader.setText("#");
			}
			if(AppConstants.estimateBean.getEstStatus().equals(AppConstants.EstPaid))
				tvEdit.setVisibility(View.VISIBLE);
			Log.e("PDF URL :", AppConstants.estimateBean.getEstPDFUrl()+"");
			// Passes the PDF URL and a file name of the title ID plus .pdf to Utils.DownloadFile;
			// btnSend looks for a file with that same name.
			new Utils.DownloadFile(InvoiceDetailsScreen.this).execute(AppConstants.estimateBean.getEstPDFUrl(),
					AppConstants.estimateBean.getEstTitleID()+".pdf");

			webView.getSettings().setJavaScriptEnabled(true);
			// JavaScript is enabled for the embedded online viewer, which renders the PDF from the
			// bean's URL.
			webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+AppConstants.estimateBean.getEstPDFUrl());
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch ignores a null result Intent and refreshes only when the child returned
		// isAdded true; isUpdate is overwritten either way, so a later false result replaces an
		// earlier true.
		if(requestCode==210){
			if(data!=null){
				isUpdate=data.getBooleanExtra("isAdded", false);
				if(isUpdate){
					// A new adapter is bound to the bean's current payment list, so the list shows
					// the payment just added.
					adapter=new PaymentAdapter(InvoiceDetailsScreen.this, AppConstants.estimateBean.getPaymentList());
					listView.setAdapter(adapter);

					ViewGroup.LayoutParams params = listView.getLayoutParams();
		            // Sets the list to 400 pixels, as OpenPaymentListActivity does, so its height
		            // does not depend on the number of payments.
		            params.height = 400;
		            listView.setLayoutParams(params);
		            listView.requestLayout();

		            new Utils.DownloadFile(InvoiceDetailsScreen.this).execute(AppConstants.estimateBean.getEstPDFUrl(),
							AppConstants.estimateBean.getEstTitleID()+".pdf");

					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+AppConstants.estimateBean.getEstPDFUrl());
				}
			}
		}else if(requestCode==120){
			if(data!=null){
				isUpdate=data.getBooleanExtra("isAdded", false);
				if(isUpdate){
					AppConstants.custBean=AppConstants.estimateBean.getCustBean();
					AppConstants.contractBean=AppConstants.estimateBean.getContraBean();

					if(!AppConstants.estimateBean.getEstNumber().equals("null") && !AppConstants.estimateBean.getEstNumber().equals("")){
					tvinvoiceHeader.setText("#"+AppConstants.estimateBean.getEstNumber());
					}else{
					tvinvoiceHeader.setText("#");	
					}

					new Utils.DownloadFile(InvoiceDetailsScreen.this).execute(AppConstants.estimateBean.getEstPDFUrl(),
							AppConstants.estimateBean.getEstTitleID()+".pdf");

					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+AppConstants.estimateBean.getEstPDFUrl());
				}
			}
		}else if(requestCode==110){	
		if (data != null) {
			isUpdate=data.getBooleanExtra("isAdded", false);

			if (isUpdate) {
				AppConstants.custBean=AppConstants.estimateBean.getCustBean();
				AppConstants.contractBean=AppConstants.estimateBean.getContraBean();

				if(!AppConstants.estimateBean.getEstNumber().equals("null") && !AppConstants.estimateBean.getEstNumber().equals("")){
				tvinvoiceHeader.setText("#"+AppConstants.estimateBean.getEstNumber());
				}else{
					tvinvoiceHeader.setText("#");
				}

				new Utils.DownloadFile(InvoiceDetailsScreen.this).execute(AppConstants.estimateBean.getEstPDFUrl(),
						AppConstants.estimateBean.getEstTitleID()+".pdf");

				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+AppConstants.estimateBean.getEstPDFUrl());
			}

		}
	}
	}

	public void init(){
		tvinvoiceHeader=(TextView)findViewById(R.id.tvInvoiceHeader);
		tvEdit=(TextView)findViewById(R.id.tvEditInvoice);
		webView=(WebView)findViewById(R.id.webViewPDF);
		imgBack=(ImageView)findViewById(R.id.back_img);
		listView=(ListView)findViewById(R.id.lvPaymentActivity);
		llPaymentActivity=(LinearLayout)findViewById(R.id.llayoutPaymentActivity);
		llNoPayments=(LinearLayout)findViewById(R.id.llayoutNoPaymentList);
		btnActivity=(Button)findViewById(R.id.btnActivity);
		btnPayment=(Button)findViewById(R.id.btnPayment);
		btnSend=(Button)findViewById(R.id.btnSend);
		btnMore=(Button)findViewById(R.id.btnmore);

		imgBack.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		btnActivity.setOnClickListener(this);
		btnPayment.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			// Leaving returns isUpdate as isAdded under result code 110, the same as the hardware
			// back key in onKeyDown.
			Intent intent = new Intent();
			intent.putExtra("isAdded", isUpdate);
			setResult(110,intent);
			finish();
			break;
		case R.id.tvEditInvoice:
			Intent intent1=new Intent(InvoiceDetailsScreen.this, CreateQuote.class);
			intent1.putExtra("isInvoice", true);
			// The edit screen's result arrives under request code 120.
			startActivityForResult(intent1, 120);
			break;
		case R.id.btnActivity:
			OpenPaymentListActivity();
			break;
		case R.id.btnPayment:
			// A payment can be recorded only while some amount is due; a due amount of 0 or less
			// shows the NoPayments message instead.
			if(AppConstants.estimateBean.getInvoiceDueAmount()>0){
				Intent intentPay=new Intent(InvoiceDetailsScreen.this, PaymentScreen.class);
				startActivityForResult(intentPay, 210);
			}else{
				Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.NoPayments), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnSend:
			try {
				String emails=getResources().getString(R.string.yourinvoice);
				// Looks for the local copy at external storage /HiHoPDF/<title ID>.pdf, the name
				// given to Utils.DownloadFile; if that file does not exist, only a toast is shown.
				String dir=Environment.getExternalStorageDirectory().toString();
				File dirPDF=new File(dir, "/HiHoPDF/");
				File fileUri=new File(dirPDF.getAbsoluteFile(),AppConstants.estimateBean.getEstTitleID()+".pdf");
				
				Log.e("file", AppConstants.estimateBean.getEstPDFUrl());
				if(fileUri.exists()){
					Intent i = new Intent(Intent.ACTION_SEND , Uri.parse("mailto:"));
					// Addressed to the current customer's email, set from the estimate in onCreate
					// or after an edit.
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { AppConstants.custBean.getCustEmail()});
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT, emails);
					i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.InvoivceSub) + "\n\n\n"
							+ getResources().getString(R.string.lasttextInv));
					i.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(fileUri.getAbsoluteFile()));
					Log.e("File", AppConstants.estimateBean.getEstTitleID());
				try {
					// startActivityForResult returns at once, so the status request below runs as
					// soon as the chooser opens, whether or not a mail is sent.
					startActivityForResult(Intent.createChooser(i, "Send Mail..."),120);
					
					// Without a network the status request is skipped and a dialog is shown.
					if(Utils.isNetworkAvailable(InvoiceDetailsScreen.this)){
						new Call_ChangeEstimateStatusToISSUED().execute();
					}else{
						Utils.NetworkNotAvailableDialog(InvoiceDetailsScreen.this);
					}
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(InvoiceDetailsScreen.this,
							"There are no email clients installed.",
							Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(InvoiceDetailsScreen.this,
						"PDF file cannot found.",
						Toast.LENGTH_SHORT).show();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnmore:
			ShowMoreDialog(view);
			break;
		}
	}

	/**
	 * The single isPaymentListView flag toggles whichever panel fits: the payment list when
	 * payments exist, otherwise the empty panel. It is reset each time this screen is created.
	 */
	public void OpenPaymentListActivity(){
		// When payments exist, the list is rebound on every toggle, so it reflects the latest
		// bean.
		if(AppConstants.estimateBean.getPaymentList().size()>0){		
			adapter=new PaymentAdapter(InvoiceDetailsScreen.this,AppConstants.estimateBean.getPaymentList());
		listView.setAdapter(adapter);

		ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = 400;
        listView.setLayoutParams(params);
        listView.requestLayout();
		// An open panel is hidden with Utils.slide_up; a closed one is made visible first so that
		// Utils.slide_down can animate it in.
		if(isPaymentListView){
			llNoPayments.setVisibility(View.GONE);
			Utils.slide_up(getApplicationContext(), llPaymentActivity);
			isPaymentListView=false;
		}else{
			llPaymentActivity.setVisibility(View.VISIBLE);
			Utils.slide_down(getApplicationContext(), llPaymentActivity);
			isPaymentListView=true;
		}
		}else{
			// With no payments, the same toggle applies to the empty-state panel and no adapter is
			// set.
			if(isPaymentListView){
				Utils.slide_up(getApplicationContext(), llNoPayments);
				isPaymentListView=false;
			}else{
				llNoPayments.setVisibility(View.VISIBLE);
				Utils.slide_down(getApplicationContext(), llNoPayments);
				isPaymentListView=true;
			}
		}
	}

	public void ShowMoreDialog(View v){
		PopupMenu popupMenu = new PopupMenu(InvoiceDetailsScreen.this, v);
		MenuInflater inflater = popupMenu.getMenuInflater();
		inflater .inflate(R.menu.activity_invoice_details_screen , popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int menuid = item .getItemId();
				// Only the sign item is handled; it opens DigitalSignature (request 110) when the
				// client or own signature flag is set, and otherwise does nothing.
				if(menuid==R.id.menu_Sign){
					if(AppConstants.estimateBean.isClientSign() || AppConstants.estimateBean.isMySign()){
						Intent intent = new Intent(InvoiceDetailsScreen.this, DigitalSignature.class);
						startActivityForResult(intent, 110);
					}
				}
				// Returning false reports the click as not consumed.
				return false;
			}
		});

		popupMenu.show();
	}

	/**
	 * Runs after the send chooser opens. It asks the server to record that the invoice was mailed,
	 * and sets isUpdate when the reply parses as success.
	 */
	public class Call_ChangeEstimateStatusToISSUED extends AsyncTask<Void, Void, Void>{
		ServiceCaller caller;
		ProgressDialog mDialog;
		String response = "",EstStatusCode="";
		boolean isInvoice=true;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(InvoiceDetailsScreen.this);
			mDialog.setMessage(getApplicationContext().getResources()
					.getString(R.string.Loading));
			mDialog.setCancelable(false);
			// The dialog is shown and dismissed under the same condition, so a dialog that was
			// shown is dismissed in onPostExecute.
			if(EstStatusCode.equals(AppConstants.EstInvoiced))
		    mDialog.show();

			caller = new ServiceCaller(InvoiceDetailsScreen.this);
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Builds the parameters from the estimate ID and sends them by GET; an exception is
			// logged and leaves response empty.
			List<NameValuePair> Param = ServiceParameters
			.ChangeEstimateToIssuedparameter(AppConstants.estimateBean.getEstID());
				try {
				 response = caller
						.makeHttpRequest(
								AppConstants.METHOD_CHANGE_MAIL_SEND_STATUS,
								ServiceCaller.GET, Param, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(EstStatusCode.equals(AppConstants.EstInvoiced))
		    mDialog.dismiss();

			// An empty response, whether from a failed request or an empty reply, shows a generic
			// error; a non-empty one marks a change only if JsonHelper reports success.
			if (response.length() > 0) {
				if(JsonHelper.parseChangeEstimateStatus(InvoiceDetailsScreen.this, response)){
					isUpdate=true;
				}
			}else{
				Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns isUpdate as isAdded with result 110, the same as the back image,
		// and consumes the event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("isAdded", isUpdate);
			setResult(110,intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Since webView is static, a newer instance may already have replaced it; the reference is
		// cleared only while it is still this screen's view.
		if(webView == findViewById(R.id.webViewPDF)){
			webView = null;
		}
		super.onDestroy();
	}
}
