/*
 * Builds the screen for creating a new estimate or invoice, or editing a saved one, and submits it
 * to the server. When it opens, it either copies the items of AppConstants.estimateBean into the
 * static list or starts with blank beans. Other screens started for a result then change the
 * customer, items, notes, contract and photos through the shared AppConstants beans, and
 * onActivityResult refreshes the views from them. CalculateOverallTotal and the discount dialog
 * keep SubTotal, Tax and Total in step with the list. Saving checks the estimate number and, for
 * invoices, the paid total, then Call_CreateQuote posts everything and closes the screen with a
 * result code. Discarding can first remove newly uploaded photos on the server through
 * Call_DeleteAttachments.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.adapter.SelectedItemList;
import com.pelvazo.bean.Contractbean;
import com.pelvazo.bean.CustomerBean;
import com.pelvazo.bean.EstimateBean;
import com.pelvazo.bean.ItemsBean;
import com.pelvazo.bean.PhotosBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is both the screen and the shared click handler: the Done, discount, photos, notes, contract,
 * item and client rows, and the buttons of the save-changes dialog, all route to onClick and are
 * told apart by view id.
 */
public class CreateQuote extends Activity implements View.OnClickListener{

	RelativeLayout rl_ClientNotes,rlsignature,rl_addclient,rl_additem,rlcontract;
	LinearLayout llShowItems,llPhotos,llPaymentTerms;
	ListView listView;
	TextView tvPhotosCount,tvSubTotal,tvTax,tvTotal,tvCancel,tvDone,tvCustEmail,tvCustMobile,tvDiscount,tvCustName,tvClientNotes;
	ImageView imgSubmitQuote,imgEditCustomer,imgBack;
	EditText etDate,EtEstNumber,etPONumber,etPaymentTerms;
	SelectedItemList adapter;
	/**
	 * Static so other screens and the request builder can reach the working item list; init
	 * replaces it each time the screen is created, and the adapter shows this same list.
	 */
	public static ArrayList<ItemsBean> list;
	/**
	 * Items removed while editing a saved estimate collect here and are sent with the save
	 * request; it is static, so onCreate clears it to drop entries left over from an earlier
	 * session.
	 */
	public static ArrayList<ItemsBean> deleteList=new ArrayList<ItemsBean>();
	Switch switchClientSign,switchMySign;

	final Context context=this;
	
	/**
	 * Set by almost any interaction; when true, Cancel and Back ask through the save-changes
	 * dialog instead of closing at once.
	 */
	boolean isUpdated=false;
	/**
	 * True only when no estimate existed on entry (the create case); it selects the stricter
	 * number check, whether deletions are tracked and which result code is returned.
	 */
	boolean isNavigateToDetailsScreen=false;
	/**
	 * Taken from the "isInvoice" intent extra; it shows payment terms, changes the labels, enables
	 * the paid-total check on save and is passed to the request builder.
	 */
	boolean isInvoice=false;
	boolean isDiscard=false;
	
	/**
	 * Stay null until a total is computed, so an opened estimate with no items keeps them null;
	 * the invoice save path treats a null Total as nothing to check.
	 */
	Double Total=null;
	Double SubTotal=null;
	Double Tax=null,newtax1=null;
	AlertDialog dialog;
	/**
	 * Starts at the current time and then keeps the last picked date, so the picker reopens there
	 * rather than at the date shown in the field.
	 */
	Calendar myCalendar = Calendar.getInstance();
	Button btnAddCustomer,btnAddItem,btnAddDiscount;
	EditText etAddDiscount,etText;
	TextView tvHeaderTitle;
	
	//Dialog Buttons
	Button btnSaveChanges,btnContinueChanges,btnDiscardChanges,btnaddcontract;
	ImageView imageSignature,imagenext;

	TextView tvGenericContract,tvEstimateNoLabel;
	
	View viewpaymentterm;
	/**
	 * Lays out the screen, then fills it in one of two modes, then attaches the list and switch
	 * listeners, which rely on AppConstants.estimateBean being non-null by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.loadLocale(CreateQuote.this);
		setContentView(R.layout.activity_create_quote);
		isInvoice=getIntent().getBooleanExtra("isInvoice", false);
		// deleteList is static, so it is cleared before any item can be removed in this session.
		deleteList.clear();
		// init must run first, because it finds every view and creates an empty list that the edit
		// branch below fills.
		init();
		
		
		if(isInvoice){
			llPaymentTerms.setVisibility(View.VISIBLE);
			viewpaymentterm.setVisibility(View.VISIBLE);
			tvEstimateNoLabel.setText(getApplicationContext().getResources().getString(R.string.InvoiveNumber));
			tvHeaderTitle.setText(getApplicationContext().getResources().getString(R.string.EditInvoice));
		}else{
			llPaymentTerms.setVisibility(View.GONE);
		}
		
		
		// A non-null estimate means an existing document is being edited; otherwise the else
		// branch starts a new one.
		if(AppConstants.estimateBean!=null){
			tvPhotosCount.setText(""+AppConstants.estimateBean.getPhotoList().size());
			if(AppConstants.custBean!=null)
				tvCustName.setText(AppConstants.custBean.getCustName());
			else
				tvCustName.setText(getResources().getString(R.string.Clientsname));
			
			// The notes can arrive as the literal text "null"; both that and the empty string
			// leave the notes view at its layout default.
			if(!AppConstants.estimateBean.getEstClientNotes().equals("null")&&!AppConstants.estimateBean.getEstClientNotes().equals(""))
				tvClientNotes.setText(AppConstants.estimateBean.getEstClientNotes());
			
			AppConstants.contractBean=new Contractbean();
			// The contract shown comes from the estimate itself; when it has none, contractBean
			// ends up null and the title keeps its layout text, which the contract row then treats
			// as "no contract".
			AppConstants.contractBean=AppConstants.estimateBean.getContraBean();
			if(AppConstants.contractBean!=null){
				tvGenericContract.setText(AppConstants.contractBean.getContracttitle());
			}

			etDate.setText(Utils.ConvertDocumentDateToString(AppConstants.estimateBean.getEstDocumentDate()));
			etPONumber.setText(AppConstants.estimateBean.getEstPONumber());
			EtEstNumber.setText(""+AppConstants.estimateBean.getEstNumber());
			// The number of a saved document cannot be edited; the save checks compare against it
			// unchanged.
			EtEstNumber.setEnabled(false);
			
			// The discount is loaded into AppConstants.ItemDiscount before the items below,
			// because CalculateOverallTotal reads it to adjust tax and total.
			if(AppConstants.estimateBean.getEstDiscount()!=null){
				AppConstants.ItemDiscount=Double.parseDouble(AppConstants.estimateBean.getEstDiscount());
				tvDiscount.setText("$"+String.format("%.2f",AppConstants.ItemDiscount));
			}

			
			if(AppConstants.estimateBean.getItemsList().size()!=0){	//To show Selected Items
				if(AppConstants.estimateBean.getItemsList().size()>0){
					for(int i=0;i<AppConstants.estimateBean.getItemsList().size();i++){
						ItemsBean bean=AppConstants.estimateBean.getItemsList().get(i);

						// Each saved item is rebuilt as a new ItemsBean, so list holds its own
						// bean objects rather than the ones inside the estimate's item list.
						ItemsBean bean1=new ItemsBean();

						bean1.setID(bean.getID());
						bean1.setItemID(bean.getItemID());
						bean1.setItemName(bean.getItemName());
						bean1.setItemDesc(bean.getItemDesc());
						bean1.setItemQnty(bean.getItemQnty());
						bean1.setItemRate(bean.getItemRate());
						bean1.setItemSubTotal(bean.getItemSubTotal());
						bean1.setItemTax(bean.getItemTax());
						bean1.setItemTaxDollar(bean.getItemTaxDollar());
						bean1.setItemTaxPercent(bean.getItemTaxPercent());
						bean1.setItemTotal(bean.getItemTotal());
						bean1.setListTax(bean.getListTax());
						bean1.setCanDelete(bean.isCanDelete());

						list.add(bean1);
					}

					llShowItems.setVisibility(View.VISIBLE);
					// The adapter is created after the loop so it shows all copied items; the
					// height helper then sizes the ListView to its rows.
					adapter=new SelectedItemList(this,list);
					listView.setAdapter(adapter);
					boolean res=Utils.setListViewHeightBasedOnItems(listView);
					// With a saved discount of 10 and items whose subtotals sum to 100, the totals
					// shown here already include the discount.
					CalculateOverallTotal();
					Log.e("Warning :","Result :-->"+res);
				}
			}else if(AppConstants.estimateBean.getItemsList().size()==0){
				// No items means no totals to compute, so the labels are reset to zero and Total,
				// SubTotal and Tax stay null.
				llShowItems.setVisibility(View.GONE);
				tvSubTotal.setText("$0.00");
				tvDiscount.setText(getResources().getString(R.string.AddDiscount));
				tvTax.setText("$0.00");
				tvTotal.setText("$0.00");
			}

		}else{
			// Create mode: the number is prefilled from AppConstants.EstNumber, the date is today,
			// and fresh shared beans replace whatever an earlier screen left behind.
			isNavigateToDetailsScreen=true;

			etDate.setText(Utils.ConvertDocumentDateToString(Utils.GetCurrentDateForDocumentDate()));
			EtEstNumber.setText(""+AppConstants.EstNumber);
			tvGenericContract.setText(AppConstants.ContractTitle);
			list=new ArrayList<ItemsBean>();
			AppConstants.estimateBean=new EstimateBean();
			AppConstants.contractBean=new Contractbean();
			AppConstants.itemBean=new ItemsBean();
			AppConstants.custBean=new CustomerBean();
			
			// A new document starts with the generic contract title and text taken from resources.
			AppConstants.contractBean.setContracttitle(getApplicationContext().getResources().getString(R.string.GenericContract));
			AppConstants.contractBean.setContractdesc(getApplicationContext().getResources().getString(R.string.Editcontracttext));
			
		}


		// A long press asks for confirmation before it removes the row; Cancel leaves everything
		// as it was.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View arg1,final int position, long arg3) {
				isUpdated=true;
				AlertDialog.Builder builder=new AlertDialog.Builder(CreateQuote.this);
				builder.setTitle(getResources().getString(R.string.app_name));
				builder.setMessage(getResources().getString(R.string.DeleteItems));
				builder.setCancelable(false);

				builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The bean is read before the row is removed, because position no longer
						// points to it afterwards.
						ItemsBean bean=list.get(position);

						// Only removals from a saved estimate are recorded for the server; in
						// create mode nothing has been stored yet.
						if(!isNavigateToDetailsScreen){
							deleteList.add(bean);
						}
						list.remove(position);
						adapter.notifyDataSetChanged();

						// While rows remain, the height and totals are recomputed; removing the
						// last row resets the labels and sets every total and the discount to
						// zero.
						if(list.size()>0){
							boolean res=Utils.setListViewHeightBasedOnItems(listView);
							Log.e("Warning :","Result :-->"+res);

							CalculateOverallTotal();
						}else{
							llShowItems.setVisibility(View.GONE);
							tvSubTotal.setText("$0.00");
							tvDiscount.setText(getResources().getString(R.string.AddDiscount));
							tvTax.setText("$0.00");
							tvTotal.setText("$0.00");
							Total=0.00;
							Tax=0.00;
							SubTotal=0.00;
							AppConstants.ItemDiscount=0.00;
						}
					}
				});

				builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});

				AlertDialog alert=builder.create();
				alert.show();
				return true;
			}
		});

		// A tap hands the row's own bean to the item screen through AppConstants.itemBean with
		// isUpdate set, so on return (request 10) only a refresh is needed and the entry is not
		// replaced.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,long id) {
				isUpdated=true;
				AppConstants.itemBean=list.get(position);
				AppConstants.isUpdate=true;
				Intent intent=new Intent(CreateQuote.this,AddItemQuote.class);
				startActivityForResult(intent, 10);
			}
		});

		// The switches are only ever unchecked here, so a true flag leaves the layout's default
		// state; this runs before the listeners are attached, so it does not write back into the
		// bean.
		if(!AppConstants.estimateBean.isClientSign())
			switchClientSign.setChecked(false);

		if(!AppConstants.estimateBean.isMySign())
			switchMySign.setChecked(false);

		// Each toggle writes straight into the shared estimate bean, which the request builder
		// later reads.
		switchClientSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

				AppConstants.estimateBean.setClientSign(isChecked);

				Log.i("Client Sign :--->",""+AppConstants.estimateBean.isClientSign());
			}
		});

		switchMySign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

				AppConstants.estimateBean.setMySign(isChecked);

				Log.i("My Sign :--->",""+AppConstants.estimateBean.isMySign());
			}
		});
	}
	
	/**
	 * Offers the discount dialog again on OK; Cancel drops the discount and shows the plain sums
	 * using NumberFormat, without a currency sign.
	 */
	public void LessThanSubtotalDiscountDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(getResources().getString(R.string.Discountvalidation))
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
					// Reopens the same input dialog, which keeps the previous discount value in
					// its field.
					ShowDiscountDialog();
					
				}
		})
		.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Clearing to null rather than zero means the next discount dialog opens with an
				// empty field.
				AppConstants.ItemDiscount=null;
				tvSubTotal.setText(""+NumberFormat.getInstance().format(SubTotal));
				tvDiscount.setText(getResources().getString(R.string.AddDiscount));
				tvTotal.setText(""+NumberFormat.getInstance().format(Total));
				tvTax.setText(""+NumberFormat.getInstance().format(Tax));
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Request codes match the screens started in onClick: 10 items, 20 customer, 30 notes, 130
	 * contract and 50 photos; the returned screens pass their data back through the AppConstants
	 * beans, not through the intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("Selected ","requestCode : "+requestCode+"resultCode :"+resultCode);
		if(requestCode==10){//ListOfItems
			if(data!=null){
				if(data.getBooleanExtra("isAdded", false)){
					Log.i("Selected ","Item!!!!");
					if(AppConstants.itemBean!=null){

						// An item is accepted only when name, quantity and rate are all set;
						// otherwise the result is just logged.
						if(AppConstants.itemBean.getItemName()!=null&&AppConstants.itemBean.getItemQnty()!=null&&AppConstants.itemBean.getItemRate()!=null){
							Log.i("Message","Data called...");
							//Update Item!!!
							if(AppConstants.isUpdate){
								Log.i("Updated ","Update...");

								// In the update case the edited bean is already in list, so
								// notifying the adapter and recomputing the totals is enough.
								adapter.notifyDataSetChanged();
								CalculateOverallTotal();
							}else{
								Log.i("Updated ","No Update...");
								
								// A new item is appended and a new adapter is built so that the
								// ListView is shown and resized even if it was hidden while the
								// list was empty.
								list.add(AppConstants.itemBean);

								if(list.size()>=0){
									llShowItems.setVisibility(View.VISIBLE);
									adapter=new SelectedItemList(this,list);
									listView.setAdapter(adapter);
									boolean res=Utils.setListViewHeightBasedOnItems(listView);
									CalculateOverallTotal();
									Log.i("Warning :","Result :-->"+res);
								}else{
									llShowItems.setVisibility(View.GONE);
									tvSubTotal.setText("$0.00");
									tvDiscount.setText(getResources().getString(R.string.AddDiscount));
									tvTax.setText("$0.00");
									tvTotal.setText("$0.00");
								}
							}
						}else{
							Log.e("Message","No Data...");
						}
					}
				}
			}
		}else if(requestCode==20){//Added Customer
			// Without an intent nothing changes; with "isAdded" false, the customer edits are
			// undone by restoring the estimate's own customer.
			if(data!=null){
				if(data.getBooleanExtra("isAdded", false)){
					if(AppConstants.custBean!=null){
						// An empty customer name shows the placeholder text instead of a blank
						// field.
						if(AppConstants.custBean.getCustName().equals(""))
							tvCustName.setText(getResources().getString(R.string.Clientsname));
						else
							tvCustName.setText(AppConstants.custBean.getCustName());
					}
				}else{
					if(AppConstants.estimateBean.getCustBean()!=null)
						AppConstants.custBean=AppConstants.estimateBean.getCustBean();
					else
						AppConstants.custBean=new CustomerBean();//Operations are performed on "custBean", so it gets a blank value
				}
			}
		}else if(requestCode==30){//For Add Notes
			if(data!=null){
				if(data.getBooleanExtra("isSelected", false)){
					//Set Selected Notes Details
					if(!AppConstants.estimateBean.getEstClientNotes().equals(""))
						tvClientNotes.setText(AppConstants.estimateBean.getEstClientNotes());
				}
			}
		}
		else if(requestCode==130){
			// The contract title is refreshed whether or not data came back; a null contractBean,
			// meaning it was removed, shows "None".
			if(data!=null){
				if(data.getBooleanExtra("isAdded", false)){
					if(AppConstants.contractBean!=null){
						tvGenericContract.setText(AppConstants.contractBean.getContracttitle());
					}else{
						tvGenericContract.setText("None");
					}
				}
			}else{
				if(AppConstants.contractBean!=null){
					tvGenericContract.setText(AppConstants.contractBean.getContracttitle());
				}else{
					tvGenericContract.setText("None");
				}
			}
		}
		
		else if(requestCode==50){
			// Photos may be added or removed on that screen, so the count is always refreshed from
			// the estimate's photo list.
			tvPhotosCount.setText(""+AppConstants.estimateBean.getPhotoList().size());
		}

	}

	/**
	 * Sums the item totals, subtotals and taxes over list, then lets Utils rework tax and total
	 * when a non-zero discount is set; for example, items with totals of 10 and 20 show "$30.00"
	 * when there is no discount.
	 */
	public void CalculateOverallTotal(){

		// Starting every sum at zero means an empty list shows $0.00 and leaves the fields
		// non-null.
		Total=0.00;
		SubTotal=0.00;
		Tax=0.00;

		for(int i=0;i<list.size();i++){
			ItemsBean obj=list.get(i);

			if(Total!=0)
				Total=obj.getItemTotal()+Total;
			else
				Total=obj.getItemTotal();

			if(SubTotal!=0)
				SubTotal=obj.getItemSubTotal()+SubTotal;
			else
				SubTotal=obj.getItemSubTotal();

			if(Tax!=0)
				Tax=obj.getItemTax()+Tax;
			else
				Tax=obj.getItemTax();

		}

		// A null or zero discount leaves the raw sums; otherwise tax is recomputed from the
		// subtotal and discount, and the total is built from the discounted subtotal, the new tax
		// and the discount.
		if((AppConstants.ItemDiscount!=null)&&AppConstants.ItemDiscount!=0){

			Tax=Utils.AddDiscount(SubTotal,AppConstants.ItemDiscount,Tax);
			Total=Utils.AddNewTotal((SubTotal-AppConstants.ItemDiscount),Tax, AppConstants.ItemDiscount);
		}

		tvSubTotal.setText("$"+String.format("%.2f",SubTotal));
		tvTax.setText("$"+String.format("%.2f",Tax));
		tvTotal.setText("$"+String.format("%.2f",Total));
	}

	/**
	 * Finds the views, creates an empty list and wires the listeners; called once from onCreate
	 * before either mode fills the screen.
	 */
	public void init(){

		llShowItems=(LinearLayout)findViewById(R.id.llayoutSelectedItems); 
		llPaymentTerms=(LinearLayout)findViewById(R.id.ll_PaymentTerms);
		viewpaymentterm=findViewById(R.id.ViewPaymentterm);
		llPhotos=(LinearLayout)findViewById(R.id.ll_Attachments);

		listView=(ListView)findViewById(R.id.lvSelectedItems);
		

		rlcontract=(RelativeLayout)findViewById(R.id.rl_contract);
		
		rl_additem=(RelativeLayout)findViewById(R.id.rl_additem);
		rl_addclient=(RelativeLayout)findViewById(R.id.rl_client);
		rl_ClientNotes=(RelativeLayout)findViewById(R.id.rl_Notes);

		switchClientSign=(Switch)findViewById(R.id.swichClientSign);
		switchMySign=(Switch)findViewById(R.id.switchMySign);

		EtEstNumber=(EditText)findViewById(R.id.etEstNumber);
		etDate=(EditText)findViewById(R.id.etdate);
		etPONumber=(EditText)findViewById(R.id.etPONumber);
		etPaymentTerms=(EditText)findViewById(R.id.etPaymentTerms);

		tvCustName=(TextView)findViewById(R.id.tvCustName);

		tvSubTotal=(TextView)findViewById(R.id.tvSubTotal);
		tvDiscount=(TextView)findViewById(R.id.tvDiscount);

		tvTax=(TextView)findViewById(R.id.tvTax);
		tvTotal=(TextView)findViewById(R.id.tvTotal);

		tvClientNotes=(TextView)findViewById(R.id.tvClientNotes);
		tvPhotosCount=(TextView)findViewById(R.id.tvphotosCount);
		tvGenericContract=(TextView)findViewById(R.id.tvgenericcontract);
		tvCancel=(TextView)findViewById(R.id.tv_Cancel);
		tvDone=(TextView)findViewById(R.id.tv_Done);
		tvEstimateNoLabel=(TextView)findViewById(R.id.tvEstNoTitle);
		
		tvHeaderTitle=(TextView)findViewById(R.id.tvTitle);
		
		// A new empty list on every creation, so items from a previous screen do not carry over
		// before onCreate copies the saved ones.
		list=new ArrayList<ItemsBean>();

		//Code for Date:
		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			// Stores the picked date in myCalendar and then rewrites the date field from it.
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				updateLabel();
			}
		};
		// The picker opens at myCalendar, which starts at the current date and afterwards holds
		// the last pick.
		etDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(CreateQuote.this, date , myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();

			}

		});

		// Cancel behaves like the Back key: leave at once if nothing was touched, otherwise ask
		// whether to save, continue or discard.
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(isUpdated){
					ShowSaveChangesDialog();
				}else{
					finish();
				}
			}
		});

		// The remaining controls share the activity's onClick, which tells them apart by view id.
		tvDone.setOnClickListener(this);
		tvDiscount.setOnClickListener(this);
		llPhotos.setOnClickListener(this);
		rl_ClientNotes.setOnClickListener(this);
		rlcontract.setOnClickListener(this);
		rl_additem.setOnClickListener(this);
		rl_addclient.setOnClickListener(this);
	}

	/**
	 * Writes the date as a US month abbreviation, a two-digit day and a four-digit year; this text
	 * is what the save stores as the document date.
	 */
	private void updateLabel() {

		String myFormat = "MMM dd, yyyy"; 
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		etDate.setText(sdf.format(myCalendar.getTime()));

		if(etDate.getText().toString()==null){
			etDate.setText(sdf.format(myCalendar.getTime()));
		}
	}

	/**
	 * Shows an input dialog for a fixed discount amount; on OK it recomputes the sums from list
	 * and accepts the value only if it does not exceed the subtotal.
	 */
	public void ShowDiscountDialog(){

		LayoutInflater inflater=getLayoutInflater();

		View alertlayout=inflater.inflate(R.layout.popup_discountdialog, null);

		etAddDiscount=(EditText)alertlayout.findViewById(R.id.etItemDiscount);
		
		// Checks each edit on the text it would produce: up to 6 digits before the point and up to
		// 2 after, so "123456.78" and ".5" are accepted but "1234567" and "1.234" are refused.
		InputFilter filter = new InputFilter() {

	        final int maxDigitsBeforeDecimalPoint=6;
	        final int maxDigitsAfterDecimalPoint=2;

	        @Override
	        public CharSequence filter(CharSequence source, int start, int end,
	                Spanned dest, int dstart, int dend) {

	            // Builds the text as it would look after the edit so that the whole value, not
	            // just the typed characters, is matched.
	            StringBuilder builder = new StringBuilder(dest);
	            builder.replace(dstart, dend, source
	                    .subSequence(start, end).toString());
	            if (!builder.toString().matches(
	                    "(([0-9]{1})([0-9]{0,"+(maxDigitsBeforeDecimalPoint-1)+"})?)?(\\.[0-9]{0,"+maxDigitsAfterDecimalPoint+"})?"

	                    )) {
	                // A refused deletion returns the text it would remove, which keeps it in
	                // place; a refused insertion returns "" so nothing is added.
	                if(source.length()==0)
	                    return dest.subSequence(dstart, dend);
	                return "";
	            }

	            // Null accepts the edit unchanged.
	            return null;
	        }
	    };

	    etAddDiscount.setFilters(new InputFilter[]{filter});

		btnAddDiscount=(Button)alertlayout.findViewById(R.id.btnOk);
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setView(alertlayout);
		// Not cancelable, so the dialog closes only through the OK handler below.
		final AlertDialog dialog1=builder.create();
		dialog1.setCancelable(false);
		dialog1.show();
		
		// Forces the keyboard open for the amount field; the OK handler hides it again.
		InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		// The current discount is prefilled, so reopening shows the earlier value for editing.
		if(AppConstants.ItemDiscount!=null)
			etAddDiscount.setText(""+AppConstants.ItemDiscount);

		btnAddDiscount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CreateQuote.this.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				// An empty field or a lone "." (which the filter accepts) closes the dialog and
				// keeps the old discount.
				if(etAddDiscount.getText().toString().length()>0&&!etAddDiscount.getText().toString().equals(".")){

					Double discount=Double.parseDouble(etAddDiscount.getText().toString());

					// The sums start as null so an empty list is detected below: SubTotal then
					// remains null.
					Total=null;
					SubTotal=null;
					Tax=null;

					if(list!=null){
						for(int i=0;i<list.size();i++){
							ItemsBean obj=list.get(i);

							if(Total==null)
								Total=obj.getItemTotal();
							else
								Total=obj.getItemTotal()+Total;

							if(SubTotal==null)
								SubTotal=obj.getItemSubTotal();
							else
								SubTotal=obj.getItemSubTotal()+SubTotal;

							if(Tax==null)
								Tax=obj.getItemTax();
							else
								Tax=obj.getItemTax()+Tax;

						}
					}



					// With a subtotal of 50, a discount of 20 is applied and the dialog closes,
					// while 60 shows a toast and keeps the dialog open for another value.
					if(SubTotal!=null){

						if(SubTotal>=0){

							if(SubTotal>=discount){
								AppConstants.ItemDiscount=discount;
								
								// The same adjustment that CalculateOverallTotal uses, so both
								// paths show matching figures.
								Tax=Utils.AddDiscount(SubTotal,AppConstants.ItemDiscount,Tax);
								Total=Utils.AddNewTotal((SubTotal-AppConstants.ItemDiscount),Tax, AppConstants.ItemDiscount);

								tvSubTotal.setText("$"+String.format("%.2f",SubTotal));
								tvTax.setText("$"+String.format("%.2f",Tax));
								tvDiscount.setText("$"+String.format("%.2f",AppConstants.ItemDiscount));
								tvTotal.setText("$"+String.format("%.2f", Total));

								dialog1.dismiss();
							}else{
								Toast.makeText(getApplicationContext(),"Enter valid discount.",Toast.LENGTH_LONG).show();
							}
						}	
					}else{
						// With no items there is nothing to discount, so the discount is cleared
						// and the dialog closes.
						Toast.makeText(getApplicationContext(),getResources().getString(R.string.SelectItems),Toast.LENGTH_LONG).show();

						AppConstants.ItemDiscount=null;
						dialog1.dismiss();
					}	
				}else{
					dialog1.dismiss();
				}

			}
		});
	}

	/**
	 * Every click here marks the screen as changed, so Cancel or Back later asks before leaving.
	 */
	@Override
	public void onClick(View v) {
		isUpdated=true;
		switch(v.getId()){
		// Save in the save-changes dialog: it closes the dialog first, then runs the same checks
		// as Done, apart from its own Customer toast text and its invoice check, before posting.
		case R.id.btnSave:
			dialog.dismiss();
			
			// A customer with a name is required; otherwise the save stops before any request.
			if(AppConstants.custBean==null||AppConstants.custBean.getCustName().toString().equals("")){
				Toast.makeText(getApplicationContext(),"Enter Customer Details.",Toast.LENGTH_LONG).show();
				return;
			}
			
			// In create mode the number must be at least AppConstants.EstNumber: with EstNumber
			// 15, entering 14 shows the alert ending in 15, while 15 or higher proceeds.
			if(isNavigateToDetailsScreen){

				// An empty number is refused like one below EstNumber; the field takes digits only.
				if(EtEstNumber.getText().toString().length()>0&&Integer.parseInt(EtEstNumber.getText().toString())>=AppConstants.EstNumber){
					
					// The edited fields are copied into the bean only when a network is available,
					// just before the request is built from it.
					if(Utils.isNetworkAvailable(this)){
					AppConstants.estimateBean.setEstDocumentDate(etDate.getText().toString());
					AppConstants.estimateBean.setEstPONumber(etPONumber.getText().toString());
					AppConstants.estimateBean.setEstNumber(EtEstNumber.getText().toString());
					AppConstants.estimateBean.setPaymentInTerms(etPaymentTerms.getText().toString());
					
					new Call_CreateQuote().execute();
					}else{
						Utils.NetworkNotAvailableDialog(this);
					}
				}else{
					Utils.ShowAlertDialog(CreateQuote.this, getResources().getString(R.string.EstimateAlert)+AppConstants.EstNumber);
				}

			}else{
			
				// In edit mode a number below EstNumber is refused only if it differs from the
				// document's own number, so a saved document keeps its original number.
				if(Integer.parseInt(EtEstNumber.getText().toString())<AppConstants.EstNumber&&!EtEstNumber.getText().toString().equals(AppConstants.estimateBean.getEstNumber())){//Check For Estimate Remaining
					Utils.ShowAlertDialog(CreateQuote.this, getResources().getString(R.string.EstimateAlert)+AppConstants.EstNumber);
				}else{
					
					if(isInvoice){
						// The saved total must not exceed the new Total. Equal sets the status to
						// Paid and a larger new total sets Partial. For example, with a saved
						// total of 100, a new total of 120 gives Partial and 80 shows InvoiceDue.
						// A Total that was never computed is saved without the check or a status change.
						if(Total==null||Double.parseDouble(AppConstants.estimateBean.getEstTotal())<=Total){//Check for entered amount>=paid amount...
							
							// An equal total marks the invoice Paid and a larger one marks it
							// Partial before the request is sent.
							if(Total==null){
								// Totals were never computed, so the status is left as it is.
							}else if(Double.parseDouble(AppConstants.estimateBean.getEstTotal()) == Total){
								AppConstants.estimateBean.setEstStatus(AppConstants.EstPaid);//Paid 
							}else{
								AppConstants.estimateBean.setEstStatus(AppConstants.EstPartial);//Partial
							}
							
							if(Utils.isNetworkAvailable(this)){
								AppConstants.estimateBean.setEstDocumentDate(etDate.getText().toString());
								AppConstants.estimateBean.setEstPONumber(etPONumber.getText().toString());
								AppConstants.estimateBean.setEstNumber(EtEstNumber.getText().toString());
								AppConstants.estimateBean.setPaymentInTerms(etPaymentTerms.getText().toString());
								
								new Call_CreateQuote().execute();
								}else{
									Utils.NetworkNotAvailableDialog(this);
								}	
						}else{
							Utils.ShowAlertDialog(CreateQuote.this, getResources().getString(R.string.InvoiceDue));
						}
					}else{
						
						if(Utils.isNetworkAvailable(this)){
							AppConstants.estimateBean.setEstDocumentDate(etDate.getText().toString());
							AppConstants.estimateBean.setEstPONumber(etPONumber.getText().toString());
							AppConstants.estimateBean.setEstNumber(EtEstNumber.getText().toString());
							AppConstants.estimateBean.setPaymentInTerms(etPaymentTerms.getText().toString());
							
							new Call_CreateQuote().execute();
							}else{
								Utils.NetworkNotAvailableDialog(this);
							}	
					}
					
				}
			}

			break;
		// Discard first removes photos uploaded during this session on the server; the dialog
		// stays open until that succeeds.
		case R.id.btnDiscard:
			//Discard The Added Photos
			if(AppConstants.estimateBean.getAddedPhotoList().size()>0){
				new Call_DeleteAttachments().execute();
			}else{
				dialog.dismiss();
				finish();
			}
			
			break;
		// Continue only closes the dialog and keeps editing.
		case R.id.btnContinue:
			dialog.dismiss();
			break;
		case R.id.tvDiscount:
			ShowDiscountDialog();
			break;
		// With no contract it opens the contract list to choose one; otherwise it opens the editor
		// for the current contract, allowing removal.
		case R.id.rl_contract:
			if(AppConstants.contractBean==null){
				startActivityForResult(new Intent(this,ContractList.class), 130);
			}else{
				Intent intent =new Intent(this, EditContractActivity.class);
				intent.putExtra("canRemove", true);
				intent.putExtra("isSelected", true);
				startActivityForResult(intent, 130);
			}
			break;
		// Both customer and notes screens edit the shared beans, and their results refresh the
		// views in onActivityResult.
		case R.id.rl_client:
			startActivityForResult(new Intent(this,AddCustomer.class), 20);
			break;
		case R.id.rl_Notes:
			Intent intent=new Intent(this,AddNoteScreen.class);
			intent.putExtra("isClientNote", true);
			startActivityForResult(intent, 30);
			break;
		case R.id.rl_additem:
			// Cleared so that the item returned under request 10 is appended instead of being
			// treated as an edit.
			AppConstants.isUpdate=false;
			startActivityForResult(new Intent(CreateQuote.this,ListOfItemsQuotes.class), 10);

			break;
		// The photos screen works on the estimate's photo lists; request 50 then refreshes the
		// count.
		case R.id.ll_Attachments:
			startActivityForResult(new Intent(CreateQuote.this, ListOfEstimatePhotos.class), 50);
			break;
		case R.id.tv_Done:
			// Same flow as btnSave.
			if(AppConstants.custBean==null||AppConstants.custBean.getCustName().toString().equals("")){
				Toast.makeText(getApplicationContext(),"Enter Client Details.",Toast.LENGTH_LONG).show();
				return;
			}
			// Same number check as the Save button: with EstNumber 15, 14 is refused and 15
			// proceeds.
			if(isNavigateToDetailsScreen){
				
				if(EtEstNumber.getText().toString().length()>0&&Integer.parseInt(EtEstNumber.getText().toString())>=AppConstants.EstNumber){
					
					if(Utils.isNetworkAvailable(this)){
						AppConstants.estimateBean.setEstDocumentDate(etDate.getText().toString());
						AppConstants.estimateBean.setEstPONumber(etPONumber.getText().toString());
						AppConstants.estimateBean.setEstNumber(EtEstNumber.getText().toString());
						AppConstants.estimateBean.setPaymentInTerms(etPaymentTerms.getText().toString());
						
						new Call_CreateQuote().execute();
						}else{
							Utils.NetworkNotAvailableDialog(this);
						}
				}else{
					Utils.ShowAlertDialog(CreateQuote.this, getResources().getString(R.string.EstimateAlert)+AppConstants.EstNumber);
				}

			}else{
			
				// The saved number itself passes even when it is below EstNumber.
				if(Integer.parseInt(EtEstNumber.getText().toString())<AppConstants.EstNumber&&!EtEstNumber.getText().toString().equals(AppConstants.estimateBean.getEstNumber())){//Check For Estimate Remaining
					Utils.ShowAlertDialog(CreateQuote.this, getResources().getString(R.string.EstimateAlert)+AppConstants.EstNumber);
				}else{
					
					if(isInvoice){
						// With no computed total, the invoice is saved without comparing to the
						// stored total or changing its status.
						if(Total==null){
							if(Utils.isNetworkAvailable(this)){
								AppConstants.estimateBean.setEstDocumentDate(etDate.getText().toString());
								AppConstants.estimateBean.setEstPONumber(etPONumber.getText().toString());
								AppConstants.estimateBean.setEstNumber(EtEstNumber.getText().toString());
								AppConstants.estimateBean.setPaymentInTerms(etPaymentTerms.getText().toString());
								
								new Call_CreateQuote().execute();
								}else{
									Utils.NetworkNotAvailableDialog(this);
								}		
						}else{
							
							// With a stored total of 100, a new total of 100 gives Paid, 120 gives
							// Partial, and 80 shows the InvoiceDue alert without saving.
							if(Double.parseDouble(AppConstants.estimateBean.getEstTotal())<=Total){//Check for entered amount>=paid amount...
								
								if(Double.parseDouble(AppConstants.estimateBean.getEstTotal()) == Total){
									AppConstants.estimateBean.setEstStatus(AppConstants.EstPaid);//Paid 
								}else{
									AppConstants.estimateBean.setEstStatus(AppConstants.EstPartial);//Partial
								}
								
								if(Utils.isNetworkAvailable(this)){
									AppConstants.estimateBean.setEstDocumentDate(etDate.getText().toString());
									AppConstants.estimateBean.setEstPONumber(etPONumber.getText().toString());
									AppConstants.estimateBean.setEstNumber(EtEstNumber.getText().toString());
									AppConstants.estimateBean.setPaymentInTerms(etPaymentTerms.getText().toString());
									
									new Call_CreateQuote().execute();
									}else{
										Utils.NetworkNotAvailableDialog(this);
									}
							}else{
								Utils.ShowAlertDialog(CreateQuote.this, getResources().getString(R.string.InvoiceDue));
							}
						}
					}else{
						
						if(Utils.isNetworkAvailable(this)){
							AppConstants.estimateBean.setEstDocumentDate(etDate.getText().toString());
							AppConstants.estimateBean.setEstPONumber(etPONumber.getText().toString());
							AppConstants.estimateBean.setEstNumber(EtEstNumber.getText().toString());
							AppConstants.estimateBean.setPaymentInTerms(etPaymentTerms.getText().toString());
							
							new Call_CreateQuote().execute();
							}else{
								Utils.NetworkNotAvailableDialog(this);
							}	
					}
					
				}
			}
			
			break;
		}
	}

	/**
	 * Builds the three-button dialog and keeps it in the dialog field, so onClick and
	 * Call_DeleteAttachments can close it later; each call creates a new dialog.
	 */
	public void ShowSaveChangesDialog(){

		LayoutInflater inflater=getLayoutInflater();

		View alertlayout=inflater.inflate(R.layout.popup_savechanges, null);

		btnSaveChanges=(Button)alertlayout.findViewById(R.id.btnSave);
		btnContinueChanges=(Button)alertlayout.findViewById(R.id.btnContinue);
		btnDiscardChanges=(Button)alertlayout.findViewById(R.id.btnDiscard);

		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setView(alertlayout);

		// The buttons go to the activity's onClick, where their ids pick Save, Continue or
		// Discard.
		btnSaveChanges.setOnClickListener(this);
		btnContinueChanges.setOnClickListener(this);
		btnDiscardChanges.setOnClickListener(this);

		
		dialog=builder.create();
		// Applies the dialog's custom enter and exit animation style.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_savechanges;
		dialog.setCancelable(false);
		// A failure to show is only logged, and the screen stays as it is.
		try{ 
			dialog.show();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Back is handled here so it can ask before leaving when isUpdated is set; other keys keep
	 * their default behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if(isUpdated){
				ShowSaveChangesDialog();
			}else{
				finish();
			}

			// Returning true consumes Back, so the activity is not closed by default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts the whole document: shows a progress dialog, sends the request off the UI thread, then
	 * on success parses the reply, shows a toast and finishes with a result code.
	 */
	public class Call_CreateQuote extends AsyncTask<Void, Void, Void>{

		ServiceCaller caller;
		String response="";
		/**
		 * The progress dialog blocks the screen while the request runs, since it cannot be
		 * cancelled.
		 */
		ProgressDialog mDialog=null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mDialog=new ProgressDialog(CreateQuote.this);
			mDialog.setCancelable(false);
			mDialog.setMessage(CreateQuote.this.getResources().getString(R.string.Loading));
			try{
				mDialog.show();
			}catch(Exception ex){
				ex.printStackTrace();
			}

			caller=new ServiceCaller(CreateQuote.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The request is built from the current list, deleteList, both photo lists, the totals
			// and the discount, so these must be final before execute is called.
			String parameter=ServiceParameters.parameterCreateEstimate(isInvoice, list, deleteList, AppConstants.estimateBean.getPhotoList(), AppConstants.estimateBean.getDeletedPhotoList(), SubTotal,AppConstants.ItemDiscount,Tax,Total);
			
			Log.e("Message ", "Estimate Parameters:-->"+parameter.toString());

			// Any request exception is only logged, which leaves response empty and leads to the
			// try-again alert.
			try {
				response=caller.makeHttpRequest(AppConstants.METHOD_CREATEINVOICE, ServiceCaller.POST, null, parameter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				mDialog.dismiss();
			}catch(Exception ex){
				ex.printStackTrace();
			}

			// An empty response means the request failed or returned nothing.
			if(response.toString().length()>0){

				JSONObject object;
				try {
					object = new JSONObject(response);
					String status=object.optString("Status");
					object.optString("Message");
					
					// Only the Status value "true" counts as success; any other value shows the
					// ValidateEmail alert and the screen stays open.
					if(status.equals("true")){
						
						// Parses the server reply before the toast and result, which read the
						// shared estimate bean.
						JsonHelper.parseCreateQuote(CreateQuote.this, response);
						
						// The toast text follows the bean's own invoice flag, not the isInvoice
						// extra.
						if(AppConstants.estimateBean.isInvoice()){
							Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.InvoiceSaved), Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.EstimateSaved), Toast.LENGTH_LONG).show();
						}
						
						if(isNavigateToDetailsScreen){
							Intent intent=new Intent();
							intent.putExtra("isAdded",true);
							// A new document returns result code 120; an edited one returns 140.
							// Both set "isAdded" to true.
							setResult(120, intent);
							finish();
						}else{
							Intent intent=new Intent();
							intent.putExtra("isAdded",true);
							setResult(140, intent);
							finish();
						}
						
					}else{
						Utils.ShowAlertDialog(CreateQuote.this, ""+CreateQuote.this.getResources().getString(R.string.ValidateEmail));
					}
				} catch (JSONException e) {
					// On unparsable JSON the try-again alert is shown and the screen stays
					// open.
					e.printStackTrace();
					Utils.ShowAlertDialog(CreateQuote.this, CreateQuote.this.getResources().getString(R.string.try_again));
				}
				

			}else{
				Utils.ShowAlertDialog(CreateQuote.this, CreateQuote.this.getResources().getString(R.string.try_again));
			}
		}

	}
	
	/**
	 * Deletes the photos added in this session on the server; on success it closes the dialog and
	 * the screen and drops those photos from the estimate's photo list.
	 */
	public class Call_DeleteAttachments extends AsyncTask<Void, Void, Void>{

		ServiceCaller caller;
		String response="",ItemID="";
		int position;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			caller=new ServiceCaller(CreateQuote.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The request body comes from ServiceParameters alone, so the photos to delete must
			// already be recorded there.
			String parameter = ServiceParameters.DeleteAttachmentsparameter();

			try{
				response=caller.makeHttpRequest(AppConstants.METHOD_DELETE_ATTACHMENTS, ServiceCaller.POST,null,parameter);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);


			// An empty response or a failed parse leaves the save-changes dialog open, so the user
			// can try again or choose another button.
			if(response.length()>0){
				boolean isDeleted=JsonHelper.parseDeleteItem(CreateQuote.this, response);
				if(isDeleted){

					// finish only schedules the close, so the cleanup loop below still runs.
					dialog.dismiss();
					finish();
					
					//Remove after Discard...
					for(int i=0;i<AppConstants.estimateBean.getAddedPhotoList().size();i++){
						PhotosBean bean1=AppConstants.estimateBean.getAddedPhotoList().get(i);

						// Each added photo is matched against the full photo list by photo ID, and
						// matching entries are removed.
						for(int j=0;j<AppConstants.estimateBean.getPhotoList().size();j++){
							PhotosBean bean=AppConstants.estimateBean.getPhotoList().get(j);

							if(bean.getPhotoID().equals(bean1.getPhotoID())){
								AppConstants.estimateBean.getPhotoList().remove(bean);
							}


						}
					}

					Log.e("Delete Attachments :-->","Deleted.");
				}else{
					Log.e("Delete Attachments :-->","Not Deleted.");
				}
			}
		}

	}

}
