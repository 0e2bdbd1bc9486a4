/*
 * Shows a fixed list of three settings entries in row_setting_list rows and answers a tap on any
 * entry with a Coming Soon toast.
 */
package com.pelvazo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class SeetingsInvoice extends Activity {
	ListView listView;
	ArrayList<String> list_settings = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seetinginvoice);

		// init must run first: it assigns listView and its click listener, and setAdapter below
		// needs listView.
		init();

		list_settings = new ArrayList<String>();

		list_settings.add("Company Information");
		list_settings.add("Taxes");
		list_settings.add("Email Messages");

		// Each row inflates row_setting_list and puts the entry string into its TextView
		// tvlistitem.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.row_setting_list, R.id.tvlistitem, list_settings);
		listView.setAdapter(adapter);
	}

	public void init() {
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position is the row index in list_settings, so positions 0 to 2 match the three
				// entries added in onCreate.
				switch (position) {
				case 0:
					Toast.makeText(getApplicationContext(), "Coming Soon!",
							Toast.LENGTH_LONG).show();
					break;
				case 1:
					Toast.makeText(getApplicationContext(), "Coming Soon!",
							Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "Coming Soon!",
							Toast.LENGTH_LONG).show();
					break;
				case 5:
					Toast.makeText(getApplicationContext(), "Coming Soon!",
							Toast.LENGTH_LONG).show();
					break;
				case 6:
					Toast.makeText(getApplicationContext(), "Coming Soon!",
							Toast.LENGTH_LONG).show();
					break;
				
				default:
					break;
				}

			}
		});
	}

}
