/*
 * Lists invoices from the server in two tabs, one for invoices marked paid and one for all others,
 * grouped under month headers and filterable by a search text. onCreate binds the views and starts
 * Call_GetInvoices, whose onPostExecute splits the parsed list into the static invoiceActive and
 * invoicePaid lists and then calls SetAdapterData for the checked tab. Switching tabs goes through
 * refreshTab, which either re-runs the search filter or rebuilds the grouped list. Creating an
 * invoice chains CreateQuote and InvoiceDetailsScreen through request codes 140 and 110, and a
 * confirmed addition reloads the list from the server.
 */
package com.pelvazo;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvazo.adapter.EstimateAdapter;
import com.pelvazo.bean.EstimateBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class InvoiceListingScreen extends ListActivity implements View.OnClickListener
{
	/**
	 * Split of the last successful download; each load with a non-empty response replaces both
	 * lists with new ones instead of clearing them, and both the grouped view and the search
	 * filter read from them.
	 */
	public static ArrayList<EstimateBean> invoiceActive = new ArrayList<EstimateBean>();
	public static ArrayList<EstimateBean> invoicePaid = new ArrayList<EstimateBean>();
	
	/**
	 * Parsed response of the latest load, sorted in reverse of EstimateBean's natural ordering
	 * before it is split into the two static lists.
	 */
	ArrayList<EstimateBean> invoiceList = new ArrayList<EstimateBean>();
	EstimateAdapter adapter;
	EstimateBean bean;
	
	LinearLayout ll_ActivePaid;
	TextView newInvoice;
	EditText etSearch;
	RadioButton radioActive,radioPaid;
	/**
	 * Static, so onDestroy only nulls them when they still belong to the instance being destroyed.
	 */
	public static RelativeLayout rlAddInvoice,rlSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_listing_screen);
		Utils.loadLocale(InvoiceListingScreen.this);
		init();
		
		//Get Invoices
		if (Utils.isNetworkAvailable(InvoiceListingScreen.this))
			new Call_GetInvoices().execute();
		else
			Utils.NetworkNotAvailableDialog(InvoiceListingScreen.this);
		
		// The two if/else blocks apply the selected and unselected styling to match whichever tab
		// is checked when the screen opens; the listeners below keep it in step afterwards.
		if (radioActive.isChecked())
		{
			radioActive.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
			radioActive.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_white_active));
			radioPaid.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
		}
		else
		{
			radioActive.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
			radioActive.setBackground(null);
			radioPaid.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
		}
		if (radioPaid.isChecked())
		{
			radioPaid.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
			radioPaid.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_white_paid));
			radioActive.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
		}
		else
		{
			radioPaid.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
			radioPaid.setBackground(null);
			radioActive.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
		}
		
		radioActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
				{
					radioActive.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
					radioActive.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_white_active));
					radioPaid.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
					
					
					// Active became checked, so the unpaid list is shown (isPaid false).
					refreshTab(false);
				}
				else
				{
					radioActive.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
					radioActive.setBackground(null);
					radioPaid.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
					
					// Active lost its check, so the paid list is shown.
					refreshTab(true);
				}
			}
		});
		
		radioPaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
				{
					radioPaid.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
					radioPaid.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_white_paid));
					radioActive.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
					// Same pairing as the Active listener, seen from the Paid button: checked
					// means isPaid true.
					refreshTab(true);
				}
				else
				{
					radioPaid.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
					radioPaid.setBackground(null);
					radioActive.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
					refreshTab(false);
				}
			}
		});
		
		//On clicking the search
		etSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Focus is restored here because the back-key handler in onKeyDown makes the field
				// unfocusable, so a tap is what makes it editable again.
				etSearch.setFocusableInTouchMode(true);
				etSearch.requestFocus();
				etSearch.setCursorVisible(true);
			}
		});
		/**
		 * Enabling Search Filter
		 * */
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				Log.e("Search", "Result..." + etSearch.getText().toString());
				
				// When user changed the Text
				String text = etSearch.getText().toString();
				int textlength = text.length();
				
				// A non-empty query builds a flat adapter with no month headers; an empty query
				// falls back to the grouped view of the checked tab.
				if (textlength != 0)
				{
					adapter = new EstimateAdapter(InvoiceListingScreen.this);
					
					if (radioActive.isChecked())
					{
						for (int i = 0; i < invoiceActive.size()   ; i++) {
	
							String CustName = invoiceActive.get(i).getCustBean().getCustName().toString();
							String EstNumber = invoiceActive.get(i).getEstNumber().toString();
							// Skips entries where the query is longer than both fields, since
							// neither could contain it; the match itself is a case-insensitive
							// substring test on customer name or estimate number, so "ab" matches
							// a name "Abbott".
							if (textlength <= CustName.length() || textlength <= EstNumber.length() ) {
		
								if (CustName.toLowerCase().contains(text.toLowerCase()) || EstNumber.toLowerCase().contains(text.toLowerCase())) {
									
									adapter.addItem(invoiceActive.get(i));
								}
							}
						}
						setListAdapter(adapter);
					}
					else
					{
						adapter=new EstimateAdapter(InvoiceListingScreen.this);
						
						for (int i = 0; i < invoicePaid.size()   ; i++) {
	
							String CustName = invoicePaid.get(i).getCustBean().getCustName().toString();
							String EstNumber = invoicePaid.get(i).getEstNumber().toString();
							if (textlength <= CustName.length() || textlength <= EstNumber.length() ) {
		
								if (CustName.toLowerCase().contains(text.toLowerCase()) || EstNumber.toLowerCase().contains(text.toLowerCase())) {
									
									adapter.addItem(invoicePaid.get(i));
								}
							}
							// Called on each pass of the loop, so the paid list shows the adapter
							// as it grows; the Active branch sets it once after its loop.
							setListAdapter(adapter);
						}
					}
				}
				else
				{
					if (radioActive.isChecked())
					{
						SetAdapterData(false);
					}
					else
					{
						
						SetAdapterData(true);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// 110 is the request code for InvoiceDetailsScreen, started from the 140 branch below; an
		// "isAdded" result reloads the invoices from the server.
		if (requestCode == 110)
		{
			if (data!=null)
			{
				if (data.getBooleanExtra("isAdded", false))
				{
					if (Utils.isNetworkAvailable(InvoiceListingScreen.this))
						new Call_GetInvoices().execute();
					else
						Utils.NetworkNotAvailableDialog(InvoiceListingScreen.this);
				}	
			}
		}
		else if (requestCode == 140)
		{
			if (data!=null)
			{
				if (data.getBooleanExtra("isAdded", false))
				{
					Intent intent = new Intent(InvoiceListingScreen.this,InvoiceDetailsScreen.class);
					intent.putExtra("isAddedInvoice", true);
					startActivityForResult(intent, 110);
				}
			}
		}
		
	}
	
	/**
	 * initiating all ui fields
	 */
	public void init()
	{
		// The views must be bound here before onCreate styles the radio buttons and attaches
		// listeners, or those calls would hit null fields.
		etSearch = (EditText)findViewById(R.id.etSearch);
		rlSearch = (RelativeLayout)findViewById(R.id.rl_Search);
		rlAddInvoice = (RelativeLayout)findViewById(R.id.rl_InvoiceAdd);
		newInvoice = (TextView)findViewById(R.id.tvNewInvoice);
		radioActive = (RadioButton)findViewById(R.id.radioActive);
		radioPaid = (RadioButton)findViewById(R.id.radioPaid);
		
		
		//Setting Click Listener
		newInvoice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tvNewInvoice:
		{
			// Clears the shared AppConstants discount and selections before CreateQuote opens, so
			// no item, estimate, customer or contract chosen earlier is still set when the
			// new-invoice flow starts.
			AppConstants.ItemDiscount = 0.0;
			AppConstants.itemBean = null;
			AppConstants.estimateBean = null;
			AppConstants.custBean = null;
			AppConstants.contractBean = null;
			Intent intent = new Intent(InvoiceListingScreen.this,CreateQuote.class);
			intent.putExtra("isInvoice", true);
			startActivityForResult(intent, 140);
		}
		default:
			break;
		}
	}

	/**
	 * Called by both radio listeners; when a search is active, writing the same text back fires
	 * onTextChanged, which re-filters against the newly checked tab, and setSelection puts the
	 * cursor back at the end.
	 */
	private void refreshTab(boolean isPaid)
	{
		if (etSearch.getText().length() > 0)
		{
			etSearch.setText(etSearch.getText().toString());
			etSearch.setSelection(etSearch.getText().length());
		}
		else
			SetAdapterData(isPaid);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void SetAdapterData(boolean isPaid)
	{
		// Detaches the old adapter first; when the chosen list is empty no new adapter is set, so
		// the list stays empty and only the add-invoice panel shows.
		setListAdapter(null);
		
		adapter=new EstimateAdapter(InvoiceListingScreen.this);
		adapter.notifyDataSetChanged();
		
		// The scan starts at the current month, so for a first invoice dated this month the i == 0
		// block adds its header, and for any other first invoice the month-change branch does.
		// Either way each run of same-month invoices gets exactly one header, which assumes
		// invoices of one month are adjacent after sorting.
		String previousMonth = Utils.GetCurrentMonth();
		EstimateBean previousBean = null;
		
		if (isPaid)
		{
			if (invoicePaid.size() >0 )
			{
				rlSearch.setVisibility(View.VISIBLE);
				rlAddInvoice.setVisibility(View.GONE);
				
				Double totalAmountOfMonth = 0.0;
				
				// Paid totals add up the parsed estTotal strings; Double.parseDouble throws
				// NumberFormatException when that text is not a number.
				for (int i = 0; i < invoicePaid.size(); i++) 
				{
					EstimateBean bean = invoicePaid.get(i);	
						
					if (i == 0)
					{								
						if (previousMonth.equalsIgnoreCase(Utils.GetMonthYear(bean.getEstDate())))
						{
							adapter.addSectionHeaderItem(bean);
							previousBean = bean;
						}
					}
					
					if (!previousMonth.equalsIgnoreCase(Utils.GetMonthYear(bean.getEstDate())))
					{
						// A new month starts: this invoice becomes the header and its total
						// restarts at its own amount. previousBean then points at it, so later
						// invoices in the same month raise the header's total.
						bean.setTotalDueAmountPerMonth(totalAmountOfMonth = Double.parseDouble(bean.getEstTotal()));
						
						adapter.addSectionHeaderItem(bean);
						
						previousMonth=Utils.GetMonthYear(bean.getEstDate());
						adapter.addItem(bean);
						previousBean=bean;				
					}
					else
					{
						adapter.addItem(bean);
						
						totalAmountOfMonth = totalAmountOfMonth + Double.parseDouble(bean.getEstTotal());
						// previousBean is the header of the current month, and its stored total
						// grows with each invoice added under it.
						previousBean.setTotalDueAmountPerMonth(totalAmountOfMonth);
					}
				}
				setListAdapter(adapter);
			}
			else
			{
				rlSearch.setVisibility(View.GONE);
				rlAddInvoice.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (invoiceActive.size() >0 )
			{
				rlSearch.setVisibility(View.VISIBLE);
				rlAddInvoice.setVisibility(View.GONE);
				
				Double totalAmountOfMonth = 0.0;
				
				// Same grouping as the paid branch, but totals use getInvoiceDueAmount. Example: A
				// and B are from this month with dues 50 and 30, and C is from an earlier month
				// with 20. A gets a header and total 50, B raises A's total to 80, and C starts a
				// new header with total 20.
				for (int i = 0; i < invoiceActive.size(); i++) 
				{
					EstimateBean bean = invoiceActive.get(i);	
						
					if (i == 0)
					{								
						if (previousMonth.equalsIgnoreCase(Utils.GetMonthYear(bean.getEstDate())))
						{
							adapter.addSectionHeaderItem(bean);
							previousBean = bean;
						}
					}
					
					if (previousMonth.equalsIgnoreCase(Utils.GetMonthYear(bean.getEstDate())))
					{
						adapter.addItem(bean);
			
						totalAmountOfMonth = totalAmountOfMonth + bean.getInvoiceDueAmount();
						previousBean.setTotalDueAmountPerMonth(totalAmountOfMonth);
					}
					else
					{
						bean.setTotalDueAmountPerMonth(totalAmountOfMonth = bean.getInvoiceDueAmount());
						
						adapter.addSectionHeaderItem(bean);
						
						previousMonth=Utils.GetMonthYear(bean.getEstDate());
						adapter.addItem(bean);
						previousBean=bean;				
					}
				}
				setListAdapter(adapter);
			}
			else
			{
				rlSearch.setVisibility(View.GONE);
				rlAddInvoice.setVisibility(View.VISIBLE);
			}
		}
	}

	/***************************************************************
	 * Web Call_Start
	 ***************************************************************/
	public class Call_GetInvoices extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog mDialog;
		String response="";
		ServiceCaller caller;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses the
			// dialog.
			mDialog = new ProgressDialog(InvoiceListingScreen.this);
			mDialog.setMessage(InvoiceListingScreen.this.getApplicationContext().getResources().getString(R.string.Loading));
			mDialog.setCancelable(false);
			mDialog.show();
			
			caller = new ServiceCaller(InvoiceListingScreen.this);
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			List<NameValuePair> list = ServiceParameters.parameterGetInvoicesList();
			try 
			{
				// If the request throws, response stays empty and onPostExecute dismisses the
				// dialog and shows the network dialog, leaving the previous lists on screen.
				response = caller.makeHttpRequest(AppConstants.METHOD_GET_INVOICES, ServiceCaller.GET,list,null);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			mDialog.dismiss();
			// An empty response is treated as a network failure and only shows the network dialog.
			if (response.length() > 0) 
			{
				adapter = new EstimateAdapter(InvoiceListingScreen.this);
				
				invoiceList = JsonHelper.parseGetInvoicesResponse(InvoiceListingScreen.this,response);
				Collections.sort(invoiceList, Collections.reverseOrder());
				
				// When the response parses to no invoices, only the add-invoice panel is shown;
				// invoiceActive and invoicePaid are replaced with empty lists.
				if (invoiceList.size() > 0)
				{
					invoiceActive = new ArrayList<EstimateBean>();
					invoicePaid = new ArrayList<EstimateBean>();
					
					rlSearch.setVisibility(View.VISIBLE);
					rlAddInvoice.setVisibility(View.GONE);
					
					Utils.GetCurrentMonth();
					
					for (int i = 0; i <invoiceList.size(); i++) 
					{
						bean = new EstimateBean();
						bean = invoiceList.get(i);	
						
						// Only invoices whose status equals AppConstants.EstPaid go to the paid
						// tab; every other status counts as active.
						if (bean.getEstStatus().equals(AppConstants.EstPaid))
						{
							invoicePaid.add(bean);
						}
						else
						{
							invoiceActive.add(bean);
						}
					}
					
					// Rebuilds only the checked tab; the other one is built from the new lists
					// when the user switches.
					if (radioActive.isChecked())
					{
						SetAdapterData(false);
					}
					else
					{
						SetAdapterData(true);
					}
				}
				else
				{
					invoiceActive = new ArrayList<EstimateBean>();
					invoicePaid = new ArrayList<EstimateBean>();
					setListAdapter(null);
					rlSearch.setVisibility(View.GONE);
					rlAddInvoice.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				Utils.NetworkNotAvailableDialog(InvoiceListingScreen.this);
			}
		}
	}
	/***************************************************************
	 * Web Call_End
	 ***************************************************************/
	
	/*
	 * On Key Down Even
	 * */
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the search field has focus, the back key only hides the cursor and drops focus;
		// otherwise it closes the screen as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && etSearch.hasFocus()) {   // Turn off Cursor when clicks back button

			etSearch.setCursorVisible(false);

			// Disable edittext field (i.e. making it un-focusable) as soon as the back is pressed 
			etSearch.setFocusable(false);
			// Returning true consumes the back key, so the activity is not finished on this press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only nulls the static layouts if they still hold this instance's views, so a newer
		// instance that has already rebound them keeps its references.
		if (rlSearch != null && rlSearch.getContext() == this) {
			rlSearch = null;
			rlAddInvoice = null;
		}
	}
}
