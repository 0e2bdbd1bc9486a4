/*
 * Lets the user create, view or edit a contract's title and description, kept in the shared
 * AppConstants.contractBean, and then returns to the calling screen. onCreate reads the intent
 * extras "isSelected", "canRemove" and "isEdit". They decide whether the fields are prefilled from
 * the shared bean, whether the remove row is shown, and whether the screen is read-only. Done
 * validates both fields, copies them into the bean, may insert a new contract through
 * DatabaseHelper, and finishes with result code 11. The remove row clears the bean and finishes
 * with result code 130.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.bean.Contractbean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

public class EditContractActivity extends Activity implements View.OnClickListener{

EditText etcontracttTitle,etcontractdesc;
LinearLayout llremove_current_contract;
/**
 * Static, so its value is shared by every instance of this screen; onCreate sets it only when
 * "isSelected" is true.
 */
public static boolean canRemove;
boolean isSelected = false;
TextView tvHeader;
TextView tvSubmit;
/**
 * Starts true so a new contract, where "isEdit" is never read, stays editable.
 */
boolean canEdit = true;

ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_contract);
		Utils.loadLocale(EditContractActivity.this);
		
		init();
	
		isSelected = getIntent().getBooleanExtra("isSelected", false);
		if(isSelected){
			// The bean can be null even when a contract is marked selected; the fields then stay
			// empty.
			if(AppConstants.contractBean != null){
				etcontracttTitle.setText(AppConstants.contractBean.getContracttitle());				
				etcontractdesc.setText(AppConstants.contractBean.getContractdesc());
			}
		
			
			canRemove = getIntent().getBooleanExtra("canRemove", false);
			if(canRemove){
				llremove_current_contract.setVisibility(View.VISIBLE);
			}
			
			// "isEdit" defaults to true; false hides Done, disables both fields and switches the
			// header to the view title.
			canEdit = getIntent().getBooleanExtra("isEdit", true);
			if(!canEdit){
				tvSubmit.setVisibility(View.GONE);
				tvHeader.setText(getApplicationContext().getResources().getString(R.string.ViewContract));
				etcontracttTitle.setEnabled(false);
				etcontractdesc.setEnabled(false);
			}
			
		}else{

			// Replaces any earlier bean so a previous contract's values are not carried into the
			// new one.
			AppConstants.contractBean = new Contractbean();
			etcontracttTitle.setText("");
			etcontractdesc.setText("");
		}
		
		
		
	}
	private void init() {
		
		img_back = (ImageView)findViewById(R.id.img_back);
		llremove_current_contract = (LinearLayout)findViewById(R.id.llremove_contract);
		tvSubmit = (TextView)findViewById(R.id.tv_donecontract);
		tvHeader = (TextView)findViewById(R.id.tvcontractHeader);
		
		etcontracttTitle = (EditText)findViewById(R.id.etContractTitle);
		etcontractdesc = (EditText)findViewById(R.id.etContractDesc);
		
		
		img_back.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
		llremove_current_contract.setOnClickListener(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	
		
		// A result for request 11 hides the remove row whatever resultCode and data hold.
		if(requestCode == 11){
			llremove_current_contract.setVisibility(View.GONE);
		
		}
		
	}
	
	/**
	 * Checks the title first, then the description. It toasts for the first empty one and returns
	 * false. Length is measured without trimming, so text of only spaces passes.
	 */
	public boolean isvalidate() {
		
		if(etcontracttTitle.getText().toString().length() <= 0){
			Toast.makeText(getApplicationContext(), "Please Add Conntract Title", Toast.LENGTH_LONG).show();
			return false;
		}else if(etcontractdesc.getText().toString().length() <= 0){
			Toast.makeText(getApplicationContext(), "Please Add Conntract Description", Toast.LENGTH_LONG).show();
			return false;
		}
		
		
		return true;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			
			break;

		case R.id.tv_donecontract:
			
			if(isvalidate()){
				
			// Gives the setters below a target if the bean is null, for example after the remove
			// action has cleared it.
			if(AppConstants.contractBean == null){
				AppConstants.contractBean = new Contractbean();
			}
			DatabaseHelper db = new DatabaseHelper(EditContractActivity.this);
					
					// When a contract with this exact title and description is already stored,
					// only the bean is updated and nothing is inserted.
					boolean isExist = db.CheckContractExistorNot(etcontracttTitle.getText().toString(),etcontractdesc.getText().toString());
					
					if(isExist){
						
						AppConstants.contractBean.setContracttitle(etcontracttTitle.getText().toString());
						AppConstants.contractBean.setContractdesc(etcontractdesc.getText().toString());
						
						
						Intent i = new Intent();
						i.putExtra("isAdded", true);
						setResult(11, i);
						finish();	
						
					}else {
						
						AppConstants.contractBean.setContracttitle(etcontracttTitle.getText().toString());
						AppConstants.contractBean.setContractdesc(etcontractdesc.getText().toString());

						
						// Inserts only when both the title and the description differ from
						// AppConstants.ContractTitle and ContractDesc. If the title equals
						// ContractTitle but the description is new, the else branch runs and
						// nothing is stored. Each branch ends with result 11 and "isAdded" true.
						if(!etcontracttTitle.getText().toString().equals(AppConstants.ContractTitle) && !etcontractdesc.getText().toString().equals(AppConstants.ContractDesc)){
						db.AddContract(etcontracttTitle.getText().toString(),etcontractdesc.getText().toString());
						Intent i = new Intent();
						i.putExtra("isAdded", true);
						setResult(11, i);
						finish();	
						}else {
							AppConstants.contractBean.setContracttitle(etcontracttTitle.getText().toString());
							AppConstants.contractBean.setContractdesc(etcontractdesc.getText().toString());

							
							Intent i = new Intent();
							i.putExtra("isAdded", true);
							setResult(11, i);
							finish();
						}
					
				
			}
				
		
			}
			
			break;
			
		case R.id.llremove_contract:
			
		
					// A null bean tells the caller that no contract is attached; result 130
					// carries no data intent.
					AppConstants.contractBean =  null;
					setResult(130);
					finish();
			
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
