/*
 * Shows the estimate and invoice email messages and lets the user open an editor for either one.
 * The texts live in the private preferences file EMAILMESSAGES under the keys EstEmailMSG and
 * InvEmailMSG. On load, each stored value overwrites the shared AppConstants field, and the
 * field's current value is the default when no key is stored. The editor is started with request
 * code 100, and when it returns the same reload runs again, so the screen and AppConstants show
 * whatever the editor saved.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvazo.utils.AppConstants;

public class EmailMessages extends Activity implements View.OnClickListener{
    TextView tvEstEmailMSG, tvInvEmailMSG;
    ImageView imgBack;
    LinearLayout  rlEstEmailMssage, rlInvEmailMssage;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_messages);
        // init must run before the texts are set below, because it looks up the TextViews they are
        // written to.
        init();
        pref = getSharedPreferences("EMAILMESSAGES", MODE_PRIVATE);
        AppConstants.EstimateEmailMSG = pref.getString("EstEmailMSG", AppConstants.EstimateEmailMSG);
        AppConstants.InvoiceEmailMSG = pref.getString("InvEmailMSG", AppConstants.InvoiceEmailMSG);
        tvEstEmailMSG.setText(AppConstants.EstimateEmailMSG);
        tvInvEmailMSG.setText(AppConstants.InvoiceEmailMSG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 100 triggers a reload, whatever the resultCode, so a cancelled
        // edit just re-reads the unchanged values.
        if(requestCode == 100 ){
            pref = getSharedPreferences("EMAILMESSAGES", MODE_PRIVATE);
            AppConstants.EstimateEmailMSG = pref.getString("EstEmailMSG", AppConstants.EstimateEmailMSG);
            AppConstants.InvoiceEmailMSG = pref.getString("InvEmailMSG", AppConstants.InvoiceEmailMSG);
            tvEstEmailMSG.setText(AppConstants.EstimateEmailMSG);
            tvInvEmailMSG.setText(AppConstants.InvoiceEmailMSG);
        }
    }

    public void init(){
        imgBack = (ImageView) findViewById(R.id.back_img);
        tvEstEmailMSG = (TextView) findViewById(R.id.tvestimatemessage);
        tvInvEmailMSG = (TextView) findViewById(R.id.tvinvmessage);
        rlEstEmailMssage = (LinearLayout) findViewById(R.id.llEstimate_message);
        rlInvEmailMssage = (LinearLayout) findViewById(R.id.llInvoice_message);
        imgBack.setOnClickListener(this);
        rlEstEmailMssage.setOnClickListener(this);
        rlInvEmailMssage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img :
                finish();
                break;

            case R.id.llEstimate_message :
                Intent EditEmailMessages = new Intent(EmailMessages.this, EditEmailMessage.class);
                // The flag tells the editor which message to edit: true for the estimate, false
                // for the invoice case below.
                EditEmailMessages.putExtra("isEstimateEmailMessage", true);
                startActivityForResult(EditEmailMessages, 100);
                break;

            case R.id.llInvoice_message :
                Intent InvEmailMessage = new Intent(EmailMessages.this, EditEmailMessage.class);
                InvEmailMessage.putExtra("isEstimateEmailMessage", false);
                startActivityForResult(InvEmailMessage, 100);
                break;
        }
    }
}
