/*
 * Lets the user edit one line item of a quote (name, description, quantity, rate), pick taxes for
 * it and see a running total. The item lives in the shared AppConstants.itemBean. If the bean is
 * already set, onCreate fills the fields from it; otherwise it builds a new bean from the
 * launching intent's extras and loads taxes from the local database, or from the server through
 * Call_GetTaxes. Text watchers on quantity and rate call the static CalculateItemTotal, which
 * writes subtotal, tax and total back into the bean. Done validates, copies the fields into the
 * bean and returns result 101 with isAdded, while every back path clears the bean.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.adapter.TaxAdapter;
import com.pelvazo.bean.ItemsBean;
import com.pelvazo.bean.Taxbean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;

public class AddItemQuote extends Activity implements View.OnClickListener {
	ListView listview;
	/**
	 * Static so the static CalculateItemTotal can reach them; init assigns them from the most
	 * recently created instance's layout.
	 */
	public static TextView tvdone, tvBack, tvtotaldisplay;
	public static EditText etItemName, etItemDesc, etItemQnty, etItemRate, etItemTax;
	ImageView imgback, imgSubmit;
	TaxAdapter taxadapter;
	DatabaseHelper dbhHelper;
	boolean isNew = false;
	String ItemName = "";
	/**
	 * Tax list for a new item, filled by onCreate from the database or by Call_GetTaxes; its last
	 * row is the "-1" Add Tax entry.
	 */
	public static ArrayList<Taxbean> list_tax = new ArrayList<Taxbean>();
	public static Double ItemQnty, ItemRate;
	Taxbean bean;

	/**
	 * Recomputes the bean from the current field text and the selected rows of
	 * TaxAdapter.list_tax, not this class's list_tax. Example: rate 10 and quantity 3 give
	 * subtotal 30; with 5% and 10% selected, tax is 1.5 + 3 = 4.5 and the display shows "$34.50".
	 */
	public static void CalculateItemTotal(Context context) {
		if (TaxAdapter.list_tax.size() > 0) {
			if (AppConstants.itemBean != null) {
				// Tax is zeroed before the loop adds to it; without this, each keystroke would add
				// the taxes again on top of the last result.
				AppConstants.itemBean.setItemTax(0.0);
				// An empty field only logs, so the previously shown total stays on screen.
				if (!etItemRate.getText().toString().equals("") && !etItemQnty.getText().toString().equals("")) {
					// The input filters accept a lone ".", which Double.parseDouble would reject
					// with NumberFormatException, so it is caught here.
					if (!etItemRate.getText().toString().equals(".") && !etItemQnty.getText().toString().equals(".")) {

						AppConstants.itemBean.setItemRate(Double.parseDouble(etItemRate.getText().toString()));
						AppConstants.itemBean.setItemQnty(Double.parseDouble(etItemQnty.getText().toString()));
						if (AppConstants.itemBean.getItemRate() != null && AppConstants.itemBean.getItemQnty() != null) {
							AppConstants.itemBean.setItemSubTotal(AppConstants.itemBean.getItemRate() * AppConstants.itemBean.getItemQnty());
							for (int i = 0; i < TaxAdapter.list_tax.size(); i++) {
								Taxbean bean = TaxAdapter.list_tax.get(i);
								if (bean.isSelected()) {
									// Each rate is a percentage of the subtotal alone, not of the
									// subtotal plus earlier taxes, so the order of the selected
									// taxes does not change the result.
									AppConstants.itemBean.setItemTax(AppConstants.itemBean.getItemTax() + ((AppConstants.itemBean.getItemSubTotal() * bean.getTaxRate()) / 100));
								}
							}
							AppConstants.itemBean.setItemTotal(AppConstants.itemBean.getItemTax() + AppConstants.itemBean.getItemSubTotal());
							tvtotaldisplay.setText("$" + String.format("%.2f", Utils.ConvertDoubleToDecimalPoint(AppConstants.itemBean.getItemTotal())));
						} else {
							tvtotaldisplay.setText("$0.00");
							Log.e("Item", "NULL");
						}
					} else {
						Toast.makeText(context, "Please enter valid Rate", Toast.LENGTH_LONG).show();
					}
				} else {
					Log.e("Item", "Edittext NULL");
				}
			}
		} else {
			// With no taxes the subtotal and total stored on the bean are rate times quantity and
			// tax is zero, and the shown value is rate times quantity.
			if (!etItemRate.getText().toString().equals("") && !etItemQnty.getText().toString().equals("")
					&& !etItemRate.getText().toString().equals(".") && !etItemQnty.getText().toString().equals(".")) {
				AppConstants.itemBean.setItemRate(Double.parseDouble(etItemRate.getText().toString()));
				AppConstants.itemBean.setItemQnty(Double.parseDouble(etItemQnty.getText().toString()));
				if (AppConstants.itemBean.getItemRate() != null && AppConstants.itemBean.getItemQnty() != null) {
					AppConstants.itemBean.setItemSubTotal(AppConstants.itemBean.getItemRate() * AppConstants.itemBean.getItemQnty());
					AppConstants.itemBean.setItemTax(0.0);
					AppConstants.itemBean.setItemTotal(AppConstants.itemBean.getItemSubTotal());
					tvtotaldisplay.setText("$"+Utils.ConvertDoubleToDecimalPoint((AppConstants.itemBean.getItemRate() * AppConstants.itemBean.getItemQnty())));
				} else {
					tvtotaldisplay.setText("$0.00");
					Log.e("Item", "NULL");
				}
			} else {
				Log.e("Item", "Edittext NULL");
			}
		}

	}

	/**
	 * Sets the list's height to the sum of its rows, dividers and padding, so every tax row shows
	 * at once; the list must hold a TaxAdapter because of the cast.
	 */
	public static void setListViewHeightBasedOnItems(ListView listView) {

		TaxAdapter listAdapter = (TaxAdapter) listView.getAdapter();
		if (listAdapter != null) {

			int numberOfItems = listAdapter.getCount();
			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				// A null convertView makes the adapter build a fresh row, which is only measured
				// and then dropped.
				View item = listAdapter.getView(itemPos, null, listView);
				if (item != null) {
					item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					// Width is capped at the list's width so wrapping text measures at its real
					// height; height is left unbounded.
					item.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
					totalItemsHeight += item.getMeasuredHeight();
				}
			}
			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);
			// Get padding
			int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();
			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalItemsHeight + totalDividersHeight + totalPadding;
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_item_quote);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Utils.loadLocale(this);
		init();

		// Editing path: an item already set in AppConstants.itemBean is shown as stored.
		if (AppConstants.itemBean != null) {
			Log.i("Item Bean ", "Data Saved. ID :" + AppConstants.itemBean.getID() + "\n Item ID :" + AppConstants.itemBean.getItemID() + "\n Description :--->" + AppConstants.itemBean.getItemDesc());
			etItemName.setText(AppConstants.itemBean.getItemName());
			etItemDesc.setText(AppConstants.itemBean.getItemDesc());
			// "" + Double gives text such as "2.0", which the input filters accept.
			etItemQnty.setText("" + AppConstants.itemBean.getItemQnty());
			etItemRate.setText("" + AppConstants.itemBean.getItemRate());
			// The stored total is shown as is and is not recomputed until a watched field changes.
			tvtotaldisplay.setText("$" + String.format("%.2f", AppConstants.itemBean.getItemTotal()));
			// When the bean's tax list is empty, no adapter is set, so there is no row to tap to
			// open AddTaxScreen.
			if (AppConstants.itemBean.getListTax().size() > 0) {
				boolean isContainsAddtax = false;
				for (int i = 0; i < AppConstants.itemBean.getListTax().size(); i++) {
					Taxbean taxbean = AppConstants.itemBean.getListTax().get(i);
					// The "-1" id marks the Add Tax row. The check keeps a second one from being
					// appended when the same bean is opened again.
					if (taxbean.getTaxId().equals("-1")) {
						isContainsAddtax = true;
					}

				}
				if (isContainsAddtax == false) {

					Taxbean tax = new Taxbean();
					tax.setTaxname(getResources().getString(R.string.AddTax));
					tax.setTaxId("-1");
					Vector<Taxbean> tempVector = new Vector<Taxbean>();

					tempVector.add(tax);
					// Inserting at index size() appends, so the Add Tax row is always last.
					AppConstants.itemBean.getListTax().addAll(AppConstants.itemBean.getListTax().size(), tempVector);
				}
				taxadapter = new TaxAdapter(this, AppConstants.itemBean.getListTax());
				listview.setAdapter(taxadapter);
				setListViewHeightBasedOnItems(listview);
			}
		} else {
			// New-item path: a missing ItemRate extra defaults to 0.0 and a missing ItemQnty extra
			// defaults to 1.0.
			AppConstants.itemBean = new ItemsBean();
			AppConstants.itemBean.setItemID(getIntent().getStringExtra("ItemID"));
			AppConstants.itemBean.setItemName(getIntent().getStringExtra("ItemName"));
			etItemName.setText(AppConstants.itemBean.getItemName());
			AppConstants.itemBean.setItemRate(getIntent().getDoubleExtra("ItemRate", 0.0));
			etItemRate.setText("" + AppConstants.itemBean.getItemRate());
			AppConstants.itemBean.setItemDesc(getIntent().getStringExtra("ItemDesc"));
			etItemDesc.setText(AppConstants.itemBean.getItemDesc());
			AppConstants.itemBean.setItemQnty(getIntent().getDoubleExtra("ItemQnty", 1.0));
			etItemQnty.setText("" + AppConstants.itemBean.getItemQnty());

			dbhHelper = new DatabaseHelper(this);
			list_tax = new ArrayList<Taxbean>();
			list_tax = dbhHelper.GetTaxdata();
			if (list_tax.size() > 0) {
				Taxbean tax = new Taxbean();
				tax.setTaxname(getResources().getString(R.string.AddTax));
				tax.setTaxId("-1");
				Vector<Taxbean> tempVector = new Vector<Taxbean>();

				tempVector.add(tax);
				list_tax.addAll(list_tax.size(), tempVector);
				taxadapter = new TaxAdapter(AddItemQuote.this, list_tax);
				listview.setAdapter(taxadapter);
				setListViewHeightBasedOnItems(listview);
				// A zero rate skips the first calculation, so no total is computed until a field
				// changes.
				if (AppConstants.itemBean.getItemRate() > 0) {

					CalculateItemTotal(this);
				}
			} else {
				// The server is only asked when the local database has no taxes.
				if (Utils.isNetworkAvailable(this)) {
					new Call_GetTaxes().execute();
				} else {
					Utils.NetworkNotAvailableDialog(this);
				}
			}

		}

		// The watchers are added after the fields were filled above, so that initial setText does
		// not trigger a calculation; from here on, every edit recomputes.
		etItemQnty.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				CalculateItemTotal(AddItemQuote.this);

			}
		});

		etItemRate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				CalculateItemTotal(AddItemQuote.this);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the request code the row click in init uses for AddTaxScreen.
		if (requestCode == 101 && data != null) {

			if (data.getBooleanExtra("isAdded", false)) {
				// AppConstants.isUpdate decides whether the new tax is looked for in the bean's
				// own list or in list_tax.
				if (AppConstants.isUpdate) {

					for (int j = 0; j < AppConstants.itemBean.getListTax().size(); j++) {
						Taxbean tax = AppConstants.itemBean.getListTax().get(j);
						// The tax whose id matches AppConstants.NewTaxID is marked selected, so it
						// counts in the total at once.
						if (tax.getTaxId().equals(AppConstants.NewTaxID)) {
							tax.setSelected(true);
						}
					}
					// The adapter is rebuilt and the height measured again because the list may
					// have gained a row.
					taxadapter = new TaxAdapter(AddItemQuote.this, AppConstants.itemBean.getListTax());
					listview.setAdapter(taxadapter);
					setListViewHeightBasedOnItems(listview);
					CalculateItemTotal(AddItemQuote.this);
				} else {
					for (int j = 0; j < list_tax.size(); j++) {
						Taxbean tax = list_tax.get(j);
						if (tax.getTaxId().equals(AppConstants.NewTaxID)) {
							tax.setSelected(true);
						}
					}

					taxadapter = new TaxAdapter(AddItemQuote.this, list_tax);
					listview.setAdapter(taxadapter);
					setListViewHeightBasedOnItems(listview);
					CalculateItemTotal(AddItemQuote.this);
				}
			}
		}
	}

	public void init() {
		imgback = (ImageView) findViewById(R.id.back_img);
		listview = (ListView) findViewById(R.id.lvSelectedtax);
		tvdone = (TextView) findViewById(R.id.tv_done);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvtotaldisplay = (TextView) findViewById(R.id.tvtotaldisplay);

		etItemName = (EditText) findViewById(R.id.etItemName);
		etItemQnty = (EditText) findViewById(R.id.etquantity);
		etItemRate = (EditText) findViewById(R.id.etItemRate);
		etItemDesc = (EditText) findViewById(R.id.etItemDescription);

		// Quantity filter that allows at most 4 digits before the point and 2 after it. It builds
		// the text that would result from the edit and checks it against the pattern. For example,
		// "1234" plus "5" gives "12345", which fails and is dropped; "12.3" plus "4" gives
		// "12.34", which passes.
		InputFilter filter = new InputFilter() {
			final int maxDigitsBeforeDecimalPoint = 4;
			final int maxDigitsAfterDecimalPoint = 2;

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder builder = new StringBuilder(dest);
				builder.replace(dstart, dend, source.subSequence(start, end).toString());
				// The text may be empty, a lone ".", "5." or ".5", so callers must handle those
				// before parsing. Leading zeros such as "0005" also pass.
				if (!builder.toString().matches("(([0-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "})?)?(\\.[0-9]{0," + maxDigitsAfterDecimalPoint + "})?")) {

					// A rejected deletion returns the removed text, which cancels it. With the
					// rate filter, deleting the point from "123456.5" would leave "1234565", which
					// has 7 digits, so the point stays.
					if (source.length() == 0)
						return dest.subSequence(dstart, dend);
					return "";
				}
				// Returning null accepts the edit unchanged.
				return null;
			}
		};
		etItemQnty.setFilters(new InputFilter[] { filter });
		InputFilter filter2 = new InputFilter() {
			// Same rule as the quantity filter, but it allows up to 6 digits before the point.
			final int maxDigitsBeforeDecimalPoint = 6;
			final int maxDigitsAfterDecimalPoint = 2;

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder builder = new StringBuilder(dest);
				builder.replace(dstart, dend, source.subSequence(start, end).toString());
				if (!builder.toString().matches("(([0-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "})?)?(\\.[0-9]{0," + maxDigitsAfterDecimalPoint + "})?")) {

					if (source.length() == 0)
						return dest.subSequence(dstart, dend);
					return "";
				}
				return null;
			}
		};
		etItemRate.setFilters(new InputFilter[] { filter2 });
		imgback.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		tvdone.setOnClickListener(this);
		// Any row opens AddTaxScreen, not just the Add Tax row; the result is handled in
		// onActivityResult.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(AddItemQuote.this, AddTaxScreen.class);
				startActivityForResult(intent, 101);
			}
		});

	}

	/**
	 * Name must be non-empty. Quantity must be non-empty, not "." and not zero. Rate must be
	 * non-empty and not ".", so a zero rate passes.
	 */
	public boolean isValidate() {
		if (etItemName.getText().toString().length() > 0) {
			// The empty and lone "." cases are checked before parsing; otherwise the filter lets
			// only digits and at most one point through, so Double.valueOf gets a parseable
			// number.
			if (etItemQnty.getText().toString().length() > 0 && !etItemQnty.getText().toString().equals(".") && Double.valueOf(etItemQnty.getText().toString()) != 0) {
				if (etItemRate.getText().toString().length() > 0 && !etItemRate.getText().toString().equals(".")) {
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseAdditemRate), Toast.LENGTH_LONG).show();
					return false;
				}
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseAdditemQnty), Toast.LENGTH_LONG).show();
				return false;
			}
		} else {

			Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseAdditemName), Toast.LENGTH_LONG).show();
			return false;
		}

	}

	/**
	 * Saves the fields into the bean and hands it back to the caller. Subtotal, tax and total are
	 * not recomputed here; they hold whatever CalculateItemTotal last wrote.
	 */
	public void AddItem() {

		if (isValidate()) {
			if (AppConstants.itemBean != null) {
				AppConstants.itemBean.setItemName(etItemName.getText().toString());
				AppConstants.itemBean.setItemQnty(Double.valueOf(etItemQnty.getText().toString()));
				AppConstants.itemBean.setItemRate(Double.valueOf(etItemRate.getText().toString()));
				AppConstants.itemBean.setItemDesc(etItemDesc.getText().toString());
				// The tax list, with its selection flags, is taken from TaxAdapter.list_tax.
				AppConstants.itemBean.setListTax(TaxAdapter.list_tax);
				Intent myIntent = new Intent();
				myIntent.putExtra("isAdded", true);
				// Result code 101 with isAdded true is what the caller receives for a saved item.
				setResult(101, myIntent);
				finish();
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.PleaseAdditemTax), Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_img:

			// Clearing the bean makes the next launch take the new-item path in onCreate; no
			// result is set.
			AppConstants.itemBean = null;
			finish();
			break;
		case R.id.tv_back:
			AppConstants.itemBean = null;
			finish();
			break;
		case R.id.tv_done:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			AddItem();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key does the same as the back buttons; returning true stops further
		// handling of the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppConstants.itemBean = null;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Downloads the tax list when the local database has none. A non-cancelable progress dialog
	 * blocks the screen until onPostExecute runs on the UI thread.
	 */
	public class Call_GetTaxes extends AsyncTask<Void, Void, Void> {
		ProgressDialog mDialog;
		String response = "";
		ServiceCaller caller;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(AddItemQuote.this);
			mDialog.setMessage(getApplication().getResources().getString(R.string.Loading));
			mDialog.setCancelable(false);
			mDialog.show();
			caller = new ServiceCaller(AddItemQuote.this);

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			List<NameValuePair> nv1 = ServiceParameters.GetTaxesparameters();
			try {
				// Any exception leaves response empty, so onPostExecute shows a message instead of
				// a tax list.
				response = caller.makeHttpRequest(AppConstants.METHOD_GET_ALL_TAX, ServiceCaller.GET, nv1, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mDialog.dismiss();
			// With an empty response only a message is shown, and the list keeps no adapter.
			if (response.length() > 0) {
				list_tax = JsonHelper.parseGetAllTaxex(AddItemQuote.this, response);
				Taxbean tax = new Taxbean();
				tax.setTaxname(getResources().getString(R.string.AddTax));
				tax.setTaxId("-1");
				Vector<Taxbean> tempVector = new Vector<Taxbean>();

				tempVector.add(tax);
				// The Add Tax row is appended as in onCreate, so it stays last.
				list_tax.addAll(list_tax.size(), tempVector);
				taxadapter = new TaxAdapter(AddItemQuote.this, list_tax);
				listview.setAdapter(taxadapter);
				setListViewHeightBasedOnItems(listview);
				if (AppConstants.itemBean.getItemRate() > 0) {
					CalculateItemTotal(AddItemQuote.this);
				}
			} else {
				Toast.makeText(AddItemQuote.this, "Unable to load taxes", Toast.LENGTH_LONG).show();
			}

		}

	}

}
