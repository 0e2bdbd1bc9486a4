/*
 * Displays the estimate held in AppConstants.estimateBean as a PDF and offers actions on it:
 * emailing, signing, converting to an invoice, editing, and turning it into a work or purchase
 * order. On open, the PDF is downloaded through Utils.DownloadFile under the estimate's title ID
 * and also shown in a WebView through the Google Docs viewer. The editing and signing screens
 * return with request code 110, and an isAdded extra of true makes the screen reload the bean's
 * customer, contract, number and PDF. The isUpdated flag records whether anything changed and is
 * handed back to the caller on exit.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public class EstimteDetails extends Activity implements View.OnClickListener {
    Button btnsend, btnsignature, btnChangeToInvoice, btnMore;
    WebView webViewPDF;
    ImageView imgBack;
    TextView tvEditEstimate, tvInvoiceTitle;
    /**
     * Starts from the caller's isAddedEstimate extra and becomes true after a successful edit,
     * invoice conversion or issued-status change; it goes back to the caller as isAdded.
     */
    boolean isUpdated = false;
    LinearLayout ll_Items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_details);
        Utils.loadLocale(this);
        isUpdated = getIntent().getBooleanExtra("isAddedEstimate", false);
        init();

        if (AppConstants.estimateBean != null) {
            // The estimate's customer and contract are copied into the shared AppConstants fields,
            // where the send action later reads the customer's email.
            AppConstants.custBean = AppConstants.estimateBean.getCustBean();
            AppConstants.contractBean  = AppConstants.estimateBean.getContraBean();

            // A missing number or the literal text "null" gives a bare "#" header, while a number
            // such as 1042 shows "#1042".
            if(AppConstants.estimateBean.getEstNumber() != null && ! AppConstants.estimateBean.getEstNumber().equals("null")){
                tvInvoiceTitle.setText("#"+AppConstants.estimateBean.getEstNumber());
            }else{
                tvInvoiceTitle.setText("#");
            }

        }
        try{
            // The second argument is the file name, titleID plus ".pdf", which the send button
            // later looks for under HiHoPDF in external storage. Any exception here, including one
            // from a null estimate bean, is caught and only printed, so the screen still opens,
            // without a preview.
            new Utils.DownloadFile(this).execute(AppConstants.estimateBean.getEstPDFUrl(), AppConstants.estimateBean.getEstTitleID()+".pdf");
            webViewPDF.getSettings().setJavaScriptEnabled(true);
            // The PDF URL is appended unencoded to the viewer's url parameter, so the document is
            // rendered by the viewer page inside the WebView.
            webViewPDF.loadUrl("https://docs.google.com/gview?embedded=true&url="+AppConstants.estimateBean.getEstPDFUrl());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 110 is used by both the editor and the signature screen; only an isAdded=true
        // extra triggers the refresh, and otherwise nothing changes.
        if(requestCode == 110 ){
            if(data != null) {
                if (data.getBooleanExtra("isAdded", false)) {
                    if(AppConstants.estimateBean != null) {
                        AppConstants.custBean = AppConstants.estimateBean.getCustBean();
                        AppConstants.contractBean  = AppConstants.estimateBean.getContraBean();

                        // Unlike onCreate, this check also turns an empty number into a bare "#".
                        if(AppConstants.estimateBean.getEstNumber() != null && ! AppConstants.estimateBean.getEstNumber().equals("null") && ! AppConstants.estimateBean.getEstNumber().equals("") ){
                            tvInvoiceTitle.setText("#"+AppConstants.estimateBean.getEstNumber());
                        }else{
                            tvInvoiceTitle.setText("#");
                        }

                    }
                    Log.e("PDF URL :", ""+AppConstants.estimateBean.getEstPDFUrl());
                    try{
                        new Utils.DownloadFile(this).execute(AppConstants.estimateBean.getEstPDFUrl(), AppConstants.estimateBean.getEstTitleID()+".pdf");
                        webViewPDF.getSettings().setJavaScriptEnabled(true);
                        webViewPDF.loadUrl("https://docs.google.com/gview?embedded=true&url="+AppConstants.estimateBean.getEstPDFUrl());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Marks the estimate as changed, so the caller is told to refresh when this
                    // screen closes.
                    isUpdated = true;
                }
            }
        }else if(requestCode ==120){
            if(resultCode == RESULT_OK){
                Log.e("Email Send :","Success"+resultCode);
            }else{
                Log.e("Email Send :","Not Success"+resultCode);

            }
        }
    }

    public void init() {
        imgBack = (ImageView) findViewById(R.id.back_img);
        webViewPDF = (WebView) findViewById(R.id.webViewPDF);
        tvInvoiceTitle = (TextView) findViewById(R.id.tvInvoiceHeader);
        tvEditEstimate = (TextView) findViewById(R.id.tvEditEstimate);
        btnsend = (Button) findViewById(R.id.btnsend);
        btnsignature = (Button) findViewById(R.id.btnsignature);
        btnChangeToInvoice = (Button) findViewById(R.id.btninvoice);
        btnMore = (Button) findViewById(R.id.btnmore);
        btnsignature.setOnClickListener(this);
        btnsend.setOnClickListener(this);
        btnChangeToInvoice.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvEditEstimate.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_img:
                // Back returns resultCode 110 with isAdded, the same as the hardware back key in
                // onKeyDown.
                Intent i = new Intent();
                i.putExtra("isAdded", isUpdated);
                setResult(110, i);
                finish();
                break;

            case R.id.btnsend:

                try{
                    String subject = getResources().getString(R.string.yourEstimate);
                    File filepath = Environment.getExternalStorageDirectory();
                    // The path external storage/HiHoPDF/titleID.pdf must match the name given to
                    // DownloadFile in onCreate; if the file is not there, only a toast is shown.
                    File dir = new File(filepath.toString(), "/HiHoPDF/");
                    File file = new File(dir.getAbsoluteFile(), AppConstants.estimateBean.getEstTitleID()+".pdf" );
                    Log.e("File", AppConstants.estimateBean.getEstTitleID());

                    if (!file.exists()) {

                        Toast.makeText(EstimteDetails.this,"PDF file cannot found.",
                                Toast.LENGTH_SHORT).show();
                    }else {

                        Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                        emailIntent.putExtra(Intent.EXTRA_EMAIL,  new String[] { AppConstants.custBean.getCustEmail() });
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.EstimateSub) + "\n\n\n"+ getResources().getString(R.string.textest));
                        // The local PDF is attached as a file Uri, and the body joins two string
                        // resources with blank lines between them.
                        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file.getAbsoluteFile()));

                        try {
                            // The issued-status request starts right after the chooser opens and
                            // does not wait for the request 120 result, so it is sent whether or
                            // not the user finishes the email.
                            startActivityForResult(Intent.createChooser(emailIntent, "Send Mail..."),120);
                            if (Utils.isNetworkAvailable(EstimteDetails.this)) {
                                new Call_ChangeEstimateStatusToISSUED().execute();
                            } else {
                                Utils.NetworkNotAvailableDialog(EstimteDetails.this);
                            }
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(EstimteDetails.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
                break;

            case R.id.btnsignature:
                // The signature screen opens only when the estimate asks for a client signature or
                // its own; otherwise the button does nothing.
                if(AppConstants.estimateBean.isClientSign() || AppConstants.estimateBean.isMySign()){
                    Intent it=new Intent(EstimteDetails.this,DigitalSignature.class);
                    startActivityForResult(it, 110);
                }
                break;

            case R.id.btninvoice:
                if (Utils.isNetworkAvailable(EstimteDetails.this)) {
                    // Converts the estimate to an invoice using the EstInvoiced status code
                    // through Call_ChangeEstimateStatus.
                    new Call_ChangeEstimateStatus(AppConstants.EstInvoiced).execute();
                } else {
                    Utils.NetworkNotAvailableDialog(EstimteDetails.this);
                }
                break;

            case R.id.tvEditEstimate:
                Intent intent1 = new Intent(EstimteDetails.this, CreateQuote.class);
                // Returns through request 110, so a saved edit reloads the header and preview in
                // onActivityResult.
                intent1.putExtra( "isAdded", isUpdated);
                startActivityForResult(intent1, 110);
                break;

            case R.id.btnmore:
                ShowMoreDialog(v);
                break;
        }

    }

    public void ShowMoreDialog(View v){
        PopupMenu popup = new PopupMenu(EstimteDetails.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.estimate_details_more_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.menu_TurnIntoWorkOrder :
                            // Work-order conversion needs AppConstants.isConvertestimate to be
                            // true, and an estimate already marked as a work order only gets an
                            // alert.
                            if(AppConstants.isConvertestimate) {
                                if (AppConstants.estimateBean.isWorkorder()) {
                                    Utils.ShowAlertDialog(EstimteDetails.this, getResources().getString(R.string.AlertWorkorder));
                                } else {
                                    Intent turnIntoWrkOrder = new Intent(EstimteDetails.this, TurnIntoWorkOrder.class);
                                    startActivity(turnIntoWrkOrder);
                                }
                            }else{
                                Utils.ShowAlertDialog(EstimteDetails.this, getResources().getString(R.string.NotaccessWorkOrder));
                            }
                        break;

                    case R.id.menu_TurnIntoPurchaseOrder :
                        Intent turnIntoPurceOrder = new Intent(EstimteDetails.this, TurnIntoPurchaseOrder.class);
                        startActivity(turnIntoPurceOrder);
                        break;

                }
                // Returning false leaves the menu click unconsumed; the chosen action has already
                // been started above.
                return false;
            }
        });

        popup.show();//showing popup menu
    }

    /**
     * Posts the given status code to the change-to-invoice service behind a non-cancelable
     * progress dialog. If the response is non-empty and JsonHelper accepts it, the task marks the
     * bean as an invoice, sets isUpdated and opens InvoiceDetailsScreen. An empty response, which
     * is also what a request exception leaves, gives a generic error toast.
     */
    public class Call_ChangeEstimateStatus extends AsyncTask<Void, Void, Void> {
        ProgressDialog mDialog;
        String response = "";
        String EstStatusCode = "";
        ServiceCaller caller;
        /**
         * Always sent as true; nothing in this class changes it.
         */
        boolean isInvoice = true;

        public Call_ChangeEstimateStatus(String EstStatusCode) {
            this.EstStatusCode = EstStatusCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(EstimteDetails.this);
            mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading) + "...");
            mDialog.setCancelable(false);
            mDialog.show();
            caller = new ServiceCaller(EstimteDetails.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String param = ServiceParameters.ChangeEstimateToInvoiceparameter(EstStatusCode, isInvoice);
            try {
                response = caller.makeHttpRequest(AppConstants.METHOD_CHANGE_ESTIMATE_STATUS_TO_INVOICE, ServiceCaller.POST, null, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mDialog.dismiss();
            // A non-empty response that JsonHelper rejects gets no toast from this method.
            if (response.length() > 0) {
                if (JsonHelper.parseChangeEstimateStatus(EstimteDetails.this, response)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.EststatusChange), Toast.LENGTH_LONG).show();
                    isUpdated = true;
                    AppConstants.estimateBean.setInvoice(true);
                    Intent invoiceDetailccreen = new Intent(EstimteDetails.this, InvoiceDetailsScreen.class);
                    startActivity(invoiceDetailccreen);

                }

            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Tells the mail-send service, through a GET carrying the estimate ID, that the estimate email
     * went out. A response that JsonHelper accepts sets isUpdated, and an empty one shows the
     * SomethingwentWrong toast.
     */
    public class Call_ChangeEstimateStatusToISSUED extends AsyncTask<Void, Void, Void> {
        ProgressDialog mDialog;
        String response = "";
        String EstStatusCode = "";
        ServiceCaller caller;
        boolean isInvoice = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(EstimteDetails.this);
            mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading) + "...");
            mDialog.setCancelable(false);
            // The dialog is shown only when EstStatusCode equals EstInvoiced, and this task has no
            // constructor that sets that field.
            if(EstStatusCode.equals(AppConstants.EstInvoiced)){
                mDialog.show();
            }
            caller = new ServiceCaller(EstimteDetails.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The estimate ID is read from the shared bean on the background thread when the task
            // runs, not when it was created.
            List<NameValuePair> param = ServiceParameters.ChangeEstimateToIssuedparameter(AppConstants.estimateBean.getEstID());
            try {
                response = caller.makeHttpRequest(AppConstants.METHOD_CHANGE_MAIL_SEND_STATUS, ServiceCaller.GET, param, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Uses the same test as onPreExecute, so the dialog is dismissed only if it was shown.
            if(EstStatusCode.equals(AppConstants.EstInvoiced)){
                mDialog.dismiss();
            }
            if (response.length() > 0) {

                if (JsonHelper.parseChangeEstimateStatus(EstimteDetails.this, response)) {
                    isUpdated = true;
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.SomethingwentWrong),
                        Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns the same 110 result and isAdded flag as the back image,
        // and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent i = new Intent();
            i.putExtra("isAdded", isUpdated);
            setResult(110,i);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
