/*
 * Shows the items fetched for AppConstants.userId as a sorted list with a one-letter section
 * header before each group, and filters it as the user types. Call_GetAllItems loads and sorts the
 * items into the list field, which the search watcher then reads. A non-empty query shows matching
 * items without headers, and clearing the query rebuilds the list with headers. A new item is
 * added through AddItemQuote under request code 101, and a successful add is passed back to the
 * caller before this screen closes.
 */
package com.pelvazo;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvazo.adapter.ItemsListAdapter;
import com.pelvazo.bean.ItemsBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListOfItemsQuotes extends ListActivity implements View.OnClickListener
{
	RelativeLayout rlItemadd, rlSearch;
	EditText etSearch;
	ListView listView;
	ImageView ImgBack;
	TextView tvNewItem;
	ItemsBean bean;
	/**
	 * Full sorted item list from the server; null until the fetch completes, so the search watcher
	 * ignores input before then.
	 */
	ArrayList<ItemsBean> list;
	ItemsListAdapter adapter;
	DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_of_items_quotes);
		// Keeps the keyboard closed on entry; the cursor appears only once the search box is
		// tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Clears the shared item selection before this list is shown.
		AppConstants.itemBean = null;
		Utils.loadLocale(ListOfItemsQuotes.this);
		init();
		
		if(Utils.isNetworkAvailable(ListOfItemsQuotes.this)){
			new Call_GetAllItems().execute();
		}else{
			Utils.NetworkNotAvailableDialog(ListOfItemsQuotes.this);
		}
		
		etSearch.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				etSearch.setCursorVisible(true);
			}
		});

		etSearch.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				Log.e("Search", "Result..." + etSearch.getText().toString());
				if (list == null)
				{
					return;
				}
				String query = etSearch.getText().toString();
				int textlength = query.length();

				if (textlength != 0)
				{

					// Case-insensitive substring match on the item name; for example, query "an"
					// keeps "Banana" and "Mango". Filtered results get no section headers.
					adapter = new ItemsListAdapter(ListOfItemsQuotes.this);
					for (int i = 0; i < list.size(); i++)
					{
						String str = list.get(i).getItemName().toString();

						if (textlength <= str.length() && str.toLowerCase().contains(query.toLowerCase()))
						{
							adapter.addItem(list.get(i));
						}
					}
					setListAdapter(adapter);
				}

				else
				{
					// Empty query: rebuild the full list with one section header per first letter
					adapter = new ItemsListAdapter(ListOfItemsQuotes.this);
					
					// temp starts as uppercase 'A' while names are compared in lower case, so the
					// first item opens a header. Example: apple, avocado, banana gives header a,
					// then avocado matches temp, then 'b' adds header b.
					char temp='A';
					
					for(int i=0;i<list.size();i++){
						ItemsBean bean = list.get(i);
					
						if(temp!=list.get(i).getItemName().toLowerCase().charAt(0)){
							char Character =list.get(i).getItemName().toLowerCase().charAt(0);
							
								
								
								bean = new ItemsBean();
								bean.setItemName(""+Character);
								adapter.addSectionHeaderItem(bean);
								
								temp =list.get(i).getItemName().toLowerCase().charAt(0);		
								adapter.addItem(list.get(i));
								
							}else{
								adapter.addItem(list.get(i));
							}
					}
					setListAdapter(adapter);
					

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});

		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("List Of Items Screen ", "requestCode : " + requestCode + "resultCode :" + resultCode);
		// A successful add in AddItemQuote ends this screen, passing isAdded back with result code
		// 101 so the caller can refresh; any other result leaves the list open.
		if (requestCode == 101)
		{
			if (data != null)
			{
				if (data.getBooleanExtra("isAdded", false))
				{
					Intent intent = new Intent();
					intent.putExtra("isAdded", true);
					setResult(101, intent);
					finish();
				}
			}
		}
	}

	public void init()
	{
		tvNewItem = (TextView) findViewById(R.id.tvNewItem);
		ImgBack = (ImageView) findViewById(R.id.back_img);
		rlItemadd = (RelativeLayout) findViewById(R.id.rl_itemadd);
		rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
		etSearch = (EditText) findViewById(R.id.etSearch);
		listView = (ListView) findViewById(R.id.list);
		etSearch.setOnClickListener(this);
		tvNewItem.setOnClickListener(this);
		ImgBack.setOnClickListener(this);
	}

	/**
	 * Fetches every item for the current worker off the main thread. An exception leaves the
	 * response empty, which onPostExecute handles like a network failure.
	 */
	public class Call_GetAllItems extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog mDialog;
		String resposne="";
		ServiceCaller caller;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mDialog = new ProgressDialog(ListOfItemsQuotes.this);
			mDialog.setMessage(ListOfItemsQuotes.this.getApplicationContext().getString(R.string.Loading));
			mDialog.setCancelable(false);
			mDialog.show();
			caller = new ServiceCaller(ListOfItemsQuotes.this);
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{

			try {
				List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
				// workerId is the only parameter, sent with a GET request.
				nvPairs.add(new BasicNameValuePair("workerId",AppConstants.userId));
				resposne = caller.makeHttpRequest(AppConstants.METHOD_GET_ALL_ITEMS, ServiceCaller.GET, nvPairs, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			mDialog.dismiss();
			if(resposne.length()>0){
				
				list = new ArrayList<ItemsBean>();
				list = JsonHelper.parseItemsListingResposne(ListOfItemsQuotes.this, resposne);
				// Sorts by ItemsBean's natural order; the header loop below adds a header each
				// time the first letter changes, so items sharing a letter have to end up next to
				// each other.
				Collections.sort(list);
				if(list.size()>0){
				adapter = new ItemsListAdapter(ListOfItemsQuotes.this);
				char temp='A';
				
				for(int i=0;i<list.size();i++){
					ItemsBean bean = list.get(i);
				
					if(temp!=list.get(i).getItemName().toLowerCase().charAt(0)){
						char alphbet =list.get(i).getItemName().toLowerCase().charAt(0);
						
							
							
							bean = new ItemsBean();
							bean.setItemName(""+alphbet);
							adapter.addSectionHeaderItem(bean);
							
							temp =list.get(i).getItemName().toLowerCase().charAt(0);		
							adapter.addItem(list.get(i));
							
						}else{
							adapter.addItem(list.get(i));
						}
				}
				
				setListAdapter(adapter);
				}else{
					// An empty item list hides the search bar and shows the add-item panel
					// instead.
					rlSearch.setVisibility(View.GONE);
					rlItemadd.setVisibility(View.VISIBLE);
					
				}
			}else{
				// An empty response shows the same add panel along with the network dialog.
				rlSearch.setVisibility(View.GONE);
				rlItemadd.setVisibility(View.VISIBLE);
				Utils.NetworkNotAvailableDialog(ListOfItemsQuotes.this);
			}
			
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_img:
			finish();
			break;
		case R.id.tvNewItem:
			Intent intent = new Intent(ListOfItemsQuotes.this, AddItemQuote.class);
			startActivityForResult(intent, 101);
			break;
		default:
			break;
		}
	}


}
