/*
 * Shows a purchase-order form built from the estimate in AppConstants.estimateBean and the
 * customer in AppConstants.custBean, then passes the form values to SendEmailActivity. init copies
 * the estimate items into a local list shown by the adapter, wires a date picker for the delivery
 * date, and keeps the estimate's company name in step with the company field. The Next button
 * sends the date, instructions, ship-to address, company name and item list as extras with request
 * code 101. The screen closes when that activity returns SUCCESS as true.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.adapter.PurchaseItemAdapter;
import com.pelvazo.bean.ItemsBean;
import com.pelvazo.custom.ScrollDisablelistview;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TurnIntoPurchaseOrder extends Activity implements View.OnClickListener{

    ImageView imageback;
    ScrollDisablelistview itemlist;
    TextView tvNext, tvEstimateNo ;
    PurchaseItemAdapter adapter;
    EditText etDeliverydate,etdatepricing,etspecialinstruction,etDisplayShip,etdisplayCompanyName;
    String Companyname;
    ArrayList<ItemsBean> list;
    /**
     * Starts at the current date, so the first picker opens on today and later ones on the last
     * chosen delivery date.
     */
    Calendar myCalendar = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_into_purchase_order);
        // Keeps the keyboard hidden when the form first opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Utils.loadLocale(TurnIntoPurchaseOrder.this);
        init();
        // The literal string "null" stands for a missing number: "null" shows as "#" and "42" as
        // "#42".
        tvEstimateNo.setText("#" + (AppConstants.estimateBean.getEstNumber().equals("null") ? "" : AppConstants.estimateBean.getEstNumber()));
        etdatepricing.setText(Utils.ConvertDocumentDateToString(Utils.GetCurrentDateForDocumentDate()));
        // init has already registered the company text watcher, so this setText also writes the
        // same name back into estimateBean.
        etdisplayCompanyName.setText(AppConstants.estimateBean.getCompanyname());
        // Only the customer's first address line fills the ship-to field.
        etDisplayShip.setText(AppConstants.custBean.getCustAddress1());
    }

    public void init()
    {
        itemlist = (ScrollDisablelistview) findViewById(R.id.itemlist);
        tvNext = (TextView) findViewById(R.id.tvNext);
        etdisplayCompanyName = (EditText) findViewById(R.id.etdispalyCompanyname);
        tvEstimateNo = (TextView) findViewById(R.id.tvestimateNo);
        etdatepricing = (EditText) findViewById(R.id.etdatepricing);
        etDisplayShip = (EditText) findViewById(R.id.etShipTo);
        etDeliverydate = (EditText) findViewById(R.id.etDisplayDeliveryDate);
        etspecialinstruction = (EditText) findViewById(R.id.etspecialInstuction);
        imageback = (ImageView) findViewById(R.id.back_img);
        imageback.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        if (AppConstants.estimateBean.getItemsList().size() >= 0) {
             list = new ArrayList<>();

            // Copy each estimate item into a new list for the purchase order
            for (int i = 0; i < AppConstants.estimateBean.getItemsList().size(); i++) {
                ItemsBean item;
                item = AppConstants.estimateBean.getItemsList().get(i);
                // New ItemsBean objects are filled field by field. The list given to the adapter
                // and to the next screen therefore holds different bean objects from the
                // estimate's own list.
                ItemsBean addItem = new ItemsBean();
                addItem.setID(item.getID());
                addItem.setItemID(item.getItemID());
                addItem.setItemName(item.getItemName());
                addItem.setItemDesc(item.getItemDesc());
                addItem.setItemQnty(item.getItemQnty());
                addItem.setItemRate(item.getItemRate());
                addItem.setItemSubTotal(item.getItemSubTotal());
                addItem.setItemTax(item.getItemTax());
                addItem.setItemTaxDollar(item.getItemTaxDollar());
                addItem.setItemTaxPercent(item.getItemTaxPercent());
                addItem.setItemTotal(item.getItemTotal());
                addItem.setListTax(item.getListTax());
                addItem.setCanDelete(item.isCanDelete());
                list.add(addItem);
            }
            itemlist.setVisibility(View.VISIBLE);
            adapter = new PurchaseItemAdapter(this, list);
            itemlist.setAdapter(adapter);
            // The returned flag is only logged.
            boolean result = Utils.setListViewHeightBasedOnItem(itemlist);
            Log.e("Warning :", "Result :-->" + result);
        }

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // The picker's month is zero-based, as Calendar expects, so it is set directly.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        etDeliverydate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(TurnIntoPurchaseOrder.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });



        // Every edit writes the field into estimateBean, which is why the Next button reads the
        // company name from the bean rather than from the field.
        etdisplayCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppConstants.estimateBean.setCompanyname(etdisplayCompanyName.getText().toString());
            }
        });

    }

    private void updateLabel() {
        String myFormat = "MMM dd, yyyy";
        // Locale.US gives English month abbreviations whatever the app language. The result is a
        // three-letter month, a two-digit day, a comma and a four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etDeliverydate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code used for SendEmailActivity. A result with no data, as on a
        // back press, or without SUCCESS set to true keeps this screen open.
        if(requestCode == 101)
        {
            if(data!=null)
            {
                if(data.getBooleanExtra("SUCCESS", false))
                {
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The keyboard is hidden on every click before the switch acts.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        switch (id)
        {
            case R.id.back_img:
                finish();
                break;
            case R.id.tvNext:
                Intent email = new Intent(TurnIntoPurchaseOrder.this, SendEmailActivity.class);
                // The delivery date is sent as the formatted label text, not as a Calendar value.
                email.putExtra("DELIVERYDATE", etDeliverydate.getText().toString());
                email.putExtra("SPECIALTEXT", etspecialinstruction.getText().toString());
                email.putExtra("SHIPTO", etDisplayShip.getText().toString());
                email.putExtra("COMPANYNAME", AppConstants.estimateBean.getCompanyname());
                // ITEMS is the copied list, so the extra requires ItemsBean to be Parcelable.
                email.putParcelableArrayListExtra("ITEMS", list);
                startActivityForResult(email, 101);
                break;
        }
    }
}
