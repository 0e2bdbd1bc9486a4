/*
 * Collects one or more email addresses and posts a purchase order, built from intent extras, to
 * the web service. onCreate reads the ship-to, delivery date, special text, company name and
 * ItemsBean list passed in by the caller. onClick validates the address fields and starts
 * Call_SendPurchaseOrderEmail, which sends every address field together with those values as a
 * POST body. On a successful reply the activity returns result code 101 with SUCCESS true and
 * finishes. editTextList is shared by validation, the add-address button and the request builder.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvazo.bean.ItemsBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;

public class SendEmailActivity extends Activity implements View.OnClickListener {

    ImageView img_back, img_clear;
    Button btnAddEmail, btnSendEmail;
    EditText etOwnerMail, etManagerEmail, etEmail;
    LinearLayout llAddExtraEmail;
    EditText etAddemail;

    /**
     * Starts with the three fixed address fields added in init and grows by one per tap on Add.
     * Validation and the request both walk the whole list, including empty fields.
     */
    private List<EditText> editTextList = new ArrayList<EditText>();
    ArrayList<ItemsBean> list = new ArrayList<ItemsBean>();


    /**
     * Filled from intent extras in onCreate and read in doInBackground. Any extra the caller
     * omitted stays null.
     */
    String ShipTo, DeliveryDate, SpecialText, Companyname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        init();


        ShipTo = getIntent().getStringExtra("SHIPTO");
        DeliveryDate = getIntent().getStringExtra("DELIVERYDATE");
        SpecialText = getIntent().getStringExtra("SPECIALTEXT");
        Companyname = getIntent().getStringExtra("COMPANYNAME");

        // Replaces the empty list created at declaration; it is null if the caller passed no ITEMS
        // extra.
        list = getIntent().getParcelableArrayListExtra("ITEMS");

    }


    private void init() {
        img_back = (ImageView) findViewById(R.id.back_img);

        btnAddEmail = (Button) findViewById(R.id.btnAddEmail);
        btnSendEmail = (Button) findViewById(R.id.btnSendEmail);

        etOwnerMail = (EditText) findViewById(R.id.etownerEmail);
        etManagerEmail = (EditText) findViewById(R.id.etmanagerEmail);
        etEmail = (EditText) findViewById(R.id.etEmailaddress);

        llAddExtraEmail = (LinearLayout) findViewById(R.id.llAddExtraEmail);

        img_back.setOnClickListener(this);
        btnAddEmail.setOnClickListener(this);
        btnSendEmail.setOnClickListener(this);

        editTextList.add(etOwnerMail);
        editTextList.add(etManagerEmail);
        editTextList.add(etEmail);
    }

    public boolean isValidate() {
        EditText etdata;
        // This local list only counts the valid addresses; it has the same name as the items field
        // but is separate from it.
        ArrayList<EditText> list = new ArrayList<EditText>();
        for (int i = 0; i < editTextList.size(); i++) {
            etdata = editTextList.get(i);
            if (etdata.getText().toString().length() > 0) {
                if (Utils.checkEmailCorrect(etdata.getText().toString())) {
                    list.add(etdata);

                } else {
                    Toast.makeText(getApplicationContext(), "\"" + etdata.getText().toString() + "\" " + getResources().getString(R.string.NotValidEmail), Toast.LENGTH_LONG).show();
                    return false;
                }


            }
        }

        if (list.size() > 0) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.EnterEmail), Toast.LENGTH_LONG).show();
            return false;
        }


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hides the keyboard on any tap before acting, using the tapped view's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        switch (id) {
            case R.id.back_img:
                finish();
                break;
            case R.id.btnSendEmail:
                // Nothing is sent unless validation passes and a network is available; otherwise
                // the only outcome is a toast or the no-network dialog.
                if (isValidate()) {

                    Log.e("Email", "Sent Successfully");
                    if (Utils.isNetworkAvailable(SendEmailActivity.this)) {
                        new Call_SendPurchaseOrderEmail().execute();
                    } else {
                        Utils.NetworkNotAvailableDialog(SendEmailActivity.this);
                    }
                }
                break;
            case R.id.btnAddEmail:
                // Adds a new empty address field below the fixed ones. It is also appended to
                // editTextList so validation and the request include it.
                EditText etEmail = new EditText(SendEmailActivity.this);
                etEmail.setTextColor(getResources().getColor(R.color.GrayInvoiceDetails));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 0);
                etEmail.setLayoutParams(params);
                etEmail.setHint(getResources().getString(R.string.EnterEmailAddress));
                etEmail.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.GrayForAddCustomer));
                llAddExtraEmail.addView(etEmail);
                editTextList.add(etEmail);
                break;
        }
    }


    public class Call_SendPurchaseOrderEmail extends AsyncTask<Void, Void, Void> {
        ProgressDialog mDialog;
        /**
         * Starts as an empty string, so if the request throws, onPostExecute sees length 0 and
         * skips parsing.
         */
        String response = "";
        ServiceCaller caller;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(SendEmailActivity.this);
            mDialog.setMessage(SendEmailActivity.this.getApplicationContext().getResources().getString(R.string.Loading));
            mDialog.setCancelable(false);
            mDialog.show();

            caller = new ServiceCaller(SendEmailActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // ServiceParameters builds the body string from the order values, every address
                // field and the items. It is sent as the POST body with no name-value parameters.
                String parameters = ServiceParameters.parameterTurnintoPurchaseOrder(DeliveryDate, ShipTo, SpecialText, Companyname, editTextList, list);
                Log.e("JSON String :", "" + parameters);
                response = caller.makeHttpRequest(AppConstants.METHOD_TURNINTOPURCHASEORDER, ServiceCaller.POST, null, parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mDialog.dismiss();

            // JsonHelper.parseTurnintoPurchaseOrder decides success. Only then is the result set
            // and the screen closed, so after a failed reply the user stays here and can send
            // again.
            if (response.length() > 0) {
                boolean isSucees = JsonHelper.parseTurnintoPurchaseOrder(SendEmailActivity.this, response);
                if (isSucees) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.PurchaseOrderSuccessMsg), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("SUCCESS", true);
                    // Result code 101 with the SUCCESS extra is returned to whatever started this
                    // activity for a result.
                    setResult(101, intent);
                    finish();
                }
            }

        }

    }
}
