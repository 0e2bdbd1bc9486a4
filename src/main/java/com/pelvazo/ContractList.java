/*
 * Builds a list whose first entry is a generic contract made from string resources, with the saved
 * contracts after it. A tap hands the chosen entry back through a shared static rather than
 * through the intent.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvazo.adapter.ContractAdapter;
import com.pelvazo.bean.Contractbean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

import java.util.ArrayList;

/**
 * Lists the generic contract followed by the contracts saved in CONTRACTTABLE. The tapped one
 * becomes AppConstants.contractBean and is returned with "isAdded".
 */
public class ContractList extends Activity {

	/**
	 * Index 0 is always the generic contract; database rows start at index 1.
	 */
	ArrayList<Contractbean> list = new ArrayList<Contractbean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_list);
		Utils.loadLocale(this);

		Contractbean generic = new Contractbean();
		generic.setContracttitle(getResources().getString(R.string.GenericContract));
		generic.setContractdesc(getResources().getString(R.string.Editcontracttext));
		generic.setDefaulttext(getResources().getString(R.string.cls_contract_default));
		list.add(generic);
		// Appended after the generic entry, so adapter positions match list indexes exactly.
		list.addAll(new DatabaseHelper(this).GetContract());

		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ContractAdapter(this, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Works because the adapter is given this same list, so position points straight
				// to the tapped bean.
				AppConstants.contractBean = list.get(position);
				Intent intent = new Intent();
				intent.putExtra("isAdded", true);
				// The result code is 130, not RESULT_OK, so the caller must test for 130.
				setResult(130, intent);
				finish();
			}
		});
		findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
