/*
 * Records a payment against the estimate held in AppConstants.estimateBean and posts it to the
 * server. onCreate creates a new shared AppConstants.paymentBean. As the user edits, the radio
 * buttons, the full-payment switch and the amount watcher write a payment type or status into it.
 * SubmitPayment validates the fields, copies amount, check number and date into the same bean and
 * starts Call_AddPayment. That task sends the bean with the estimate ID; if the response parses as
 * a success, the screen returns result code 210 with an isAdded extra and closes. estimateBean
 * must be set before this screen starts, because onCreate and init read its due amount.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.bean.PaymentBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.InputFilterMinMax;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PaymentScreen extends Activity implements View.OnClickListener {

    Switch switchPaymentFull;
    RadioButton radioCash;
    RadioButton radioCheck;
    RadioButton radioCredit;
    EditText etCheckNumber;
    EditText etPayableAmount;
    EditText etDate;
    TextView tv_RemainingAmount;
    TextView tv_DueAmount;
    TextView tv_Cancel;
    TextView tv_Save;
    LinearLayout ll_Payment;
    LinearLayout ll_CheckNumber;

    /**
     * Holds the date chosen in the picker. It starts at the current time, and each later picker
     * opens on the last date set, because onDateSet writes back into this calendar.
     */
    Calendar myCalendar = Calendar.getInstance();

    /*Edit text filters handling for after decimal digits, and before decimal digits*/
    InputFilter filter1 = new InputFilter() {
        final int maxDigitsBeforeDecimalPoint = 10;
        final int maxDigitsAfterDecimalPoint = 2;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            StringBuilder builder = new StringBuilder(dest);
            builder.replace(dstart, dend, source
                    .subSequence(start, end).toString());
            if (!builder.toString().matches(
                    "(([0-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "})?)?(\\.[0-9]{0,"
                            + maxDigitsAfterDecimalPoint + "})?"

            )) {
                // A failing deletion has an empty source; it returns the characters being removed,
                // which puts them back so the delete has no effect. A failing insertion returns an
                // empty string, so nothing is inserted.
                if (source.length() == 0)
                    return dest.subSequence(dstart, dend);
                return "";
            }

            return null;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_screen);
        Utils.loadLocale(this);
        init();
        // Amounts are shown with a dollar sign and two decimals, using the same format string
        // everywhere in this screen.
        tv_DueAmount.setText("$" + String.format("%.2f", AppConstants.estimateBean.getInvoiceDueAmount()));
        tv_RemainingAmount.setText("$0.00");
        etDate.setText(Utils.ConvertDocumentDateToString(Utils.GetCurrentDateForDocumentDate()));

        // A new bean is created for each visit, so nothing from an earlier payment carries over.
        // Every listener below writes into this shared instance, so it must exist before any of
        // them can fire.
        AppConstants.paymentBean = new PaymentBean();

        // Styles whichever option the layout checks by default and records its type code: 0 for
        // cash, 1 for check, 2 for credit. The listeners set below repeat this for later changes,
        // but they do not fire for this initial state.
        if (radioCash.isChecked()) {
            radioCash.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
            radioCash.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_cash_skyblue));
            radioCheck.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
            radioCredit.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
            AppConstants.paymentBean.setPaymentType("0");
        }
        if (radioCheck.isChecked()) {
            radioCheck.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
            radioCheck.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_check_skyblue));
            radioCash.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
            radioCredit.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
            ll_CheckNumber.setVisibility(View.VISIBLE);
            AppConstants.paymentBean.setPaymentType("1");
        }
        if (radioCredit.isChecked()) {
            radioCredit.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
            radioCredit.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_credit_skyblue));
            radioCash.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
            radioCheck.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
            AppConstants.paymentBean.setPaymentType("2");
        }

        radioCash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    radioCash.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
                    radioCash.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_cash_skyblue));
                    radioCheck.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
                    radioCredit.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
                    AppConstants.paymentBean.setPaymentType("0");
                } else {
                    // Clearing the background on uncheck removes this option's highlight when
                    // another radio is chosen.
                    radioCash.setBackground(null);
                    radioCash.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
                }
            }
        });

        // Besides restyling, this is the only listener that touches the check-number row: it shows
        // the row when check is chosen and hides it when check is cleared.
        radioCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    radioCheck.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
                    radioCheck.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_check_skyblue));
                    radioCash.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
                    radioCredit.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
                    ll_CheckNumber.setVisibility(View.VISIBLE);
                    AppConstants.paymentBean.setPaymentType("1");
                } else {
                    radioCheck.setBackground(null);
                    radioCheck.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
                    ll_CheckNumber.setVisibility(View.GONE);
                }
            }
        });

        radioCredit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    radioCredit.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
                    radioCredit.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_credit_skyblue));
                    radioCash.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
                    radioCheck.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
                    AppConstants.paymentBean.setPaymentType("2");
                } else {
                    radioCredit.setBackground(null);
                    radioCredit.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
                }
            }
        });


        // Sets paid status if the switch starts on, because its listener reacts only to later
        // changes.
        if (switchPaymentFull.isChecked()) {
            AppConstants.paymentBean.setPaymentStatus(AppConstants.EstPaid);
        }
        switchPaymentFull.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Full payment hides the amount entry and the keyboard, marks the payment paid and
                // shows nothing remaining.
                if (isChecked) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
                    ll_Payment.setVisibility(View.GONE);
                    AppConstants.paymentBean.setPaymentStatus(AppConstants.EstPaid);
                    tv_RemainingAmount.setText("$0.00");
                } else {
                    // Partial payment reopens the amount entry with the keyboard, clears any old
                    // amount, resets remaining to the whole due amount and sets partial status.
                    // Clearing the text also fires the watcher below, which on empty text shows
                    // the same due amount.
                    etPayableAmount.requestFocus();
                    etPayableAmount.setFocusableInTouchMode(true);
                    InputMethodManager mgr = (InputMethodManager) PaymentScreen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(etPayableAmount, InputMethodManager.SHOW_FORCED);
                    ll_Payment.setVisibility(View.VISIBLE);
                    etPayableAmount.setText("");
                    tv_RemainingAmount.setText("$"+String.format("%.2f", AppConstants.estimateBean.getInvoiceDueAmount()));
                    AppConstants.paymentBean.setPaymentStatus(AppConstants.EstPartial);
                }
            }
        });


        etPayableAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes the remaining amount as the user types and picks paid or partial status
            // from it. Empty text restores the full due amount without touching the status. A
            // value of 0 leaves both the label and the status as they were. Text that does not
            // parse, such as a lone point, throws and is caught here.
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if(etPayableAmount.getText().toString().length()>0){
                        if (Double.valueOf(Double.parseDouble(etPayableAmount.getText().toString())) > 0) {
                            Double remainingAmount = Utils.CalculateRemainingAmount(AppConstants.estimateBean.getInvoiceDueAmount(), Double.parseDouble(etPayableAmount.getText().toString()));
                            tv_RemainingAmount.setText("$"+String.format("%.2f", remainingAmount));
                            // Paid status is chosen by comparing the formatted label with $0.00.
                            // Any remainder that rounds to zero at two decimals therefore counts
                            // as paid; for example, a remainder of 0.004 shows $0.00 and gives
                            // paid status.
                            if(tv_RemainingAmount.getText().toString().equals("$"+String.format("%.2f", 0.0))) {
                                AppConstants.paymentBean.setPaymentStatus(AppConstants.EstPaid);
                            }
                            else{
                                AppConstants.paymentBean.setPaymentStatus(AppConstants.EstPartial);
                            }
                        }
                    }else{
                        tv_RemainingAmount.setText("$"+String.format("%.2f", AppConstants.estimateBean.getInvoiceDueAmount()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the views and wires the date picker and the two action buttons. onCreate calls it
     * before touching any view field.
     */
    public void init() {
        radioCash = (RadioButton) findViewById(R.id.radioCash);
        radioCheck = (RadioButton) findViewById(R.id.radioCheck);
        radioCredit = (RadioButton) findViewById(R.id.radioCredit);
        etCheckNumber = (EditText) findViewById(R.id.etCheckNumber);
        etPayableAmount = (EditText) findViewById(R.id.etPayableAmount);
        // The decimal-shape filter comes first in the array, then InputFilterMinMax, which
        // receives 0 and the invoice due amount as its bounds.
        etPayableAmount.setFilters(new InputFilter[]{filter1, new InputFilterMinMax("0", String.valueOf(AppConstants.estimateBean.getInvoiceDueAmount()))});
        etDate = (EditText) findViewById(R.id.etdate);
        tv_RemainingAmount = (TextView) findViewById(R.id.tv_RemainingAmount);
        tv_DueAmount = (TextView) findViewById(R.id.tvDueAmount);
        tv_Cancel = (TextView) findViewById(R.id.tv_Cancel);
        tv_Save = (TextView) findViewById(R.id.tv_Save);
        switchPaymentFull = (Switch) findViewById(R.id.switchPaymentFull);
        ll_Payment = (LinearLayout) findViewById(R.id.ll_Payment);
        ll_CheckNumber = (LinearLayout) findViewById(R.id.ll_CheckNumber);
        // Stores the picked year, month and day in myCalendar, then rewrites the date field
        // through updateLabel. The picker's month is zero-based, as Calendar.MONTH is, so it is
        // stored unchanged.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(PaymentScreen.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        tv_Cancel.setOnClickListener(this);
        tv_Save.setOnClickListener(this);
    }

    /**
     * Formats myCalendar as day, abbreviated month and four-digit year. The US locale keeps month
     * names in English whatever the device language is.
     */
    private void updateLabel() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Cancel closes the screen without setting a result; Save runs validation and submission.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_Cancel:
                finish();
                break;
            case R.id.tv_Save:
                SubmitPayment();
                break;
        }
    }

    /**
     * Validates the form and, if it passes, fills the shared payment bean and posts it. With the
     * switch off, the typed amount is used and must not be empty; with the switch on, the invoice
     * due amount is used instead. In both cases a check payment also needs a check number, and
     * every payment needs a date. Each failed check shows one toast and stops. The request runs
     * only when Utils reports a network; otherwise Utils shows its dialog.
     */
    public void SubmitPayment() {
        if (!switchPaymentFull.isChecked()) {
            if (etPayableAmount.getText().toString().length() > 0) {
                if (radioCheck.isChecked()) {
                    if (etCheckNumber.getText().toString().length() > 0) {
                        if (etDate.getText().toString().length() > 0) {
                            AppConstants.paymentBean.setPaymentAmount(Double.parseDouble(etPayableAmount.getText().toString()));
                            // Every submission path marks the payment as not a refund.
                            AppConstants.paymentBean.setRefund(false);
                            AppConstants.paymentBean.setPaymentCheckNo(etCheckNumber.getText().toString());
                            AppConstants.paymentBean.setPaymentDate(etDate.getText().toString());
                            if (Utils.isNetworkAvailable(this))
                                new Call_AddPayment().execute();
                            else
                                Utils.NetworkNotAvailableDialog(this);
                        } else {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.SelectValidDate), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.PleaseEnterCheckNumber), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // This branch is for cash or credit, so it never writes a check number into
                    // the bean.
                    if (etDate.getText().toString().length() > 0) {
                        AppConstants.paymentBean.setPaymentAmount(Double.parseDouble(etPayableAmount.getText().toString()));
                        AppConstants.paymentBean.setRefund(false);
                        AppConstants.paymentBean.setPaymentDate(etDate.getText().toString());
                        if (Utils.isNetworkAvailable(this))
                            new Call_AddPayment().execute();
                        else
                            Utils.NetworkNotAvailableDialog(this);
                    } else {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.SelectValidDate), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.PleaseEnterAmount), Toast.LENGTH_LONG).show();
            }
        } else {
            if (radioCheck.isChecked()) {
                if (etCheckNumber.getText().toString().length() > 0) {
                    if (etDate.getText().toString().length() > 0) {
                        // A full payment sends the whole invoice due amount and ignores any text
                        // left in the amount field.
                        AppConstants.paymentBean.setPaymentAmount(AppConstants.estimateBean.getInvoiceDueAmount());
                        AppConstants.paymentBean.setRefund(false);
                        AppConstants.paymentBean.setPaymentCheckNo(etCheckNumber.getText().toString());
                        AppConstants.paymentBean.setPaymentDate(etDate.getText().toString());
                        if (Utils.isNetworkAvailable(this))
                            new Call_AddPayment().execute();
                        else
                            Utils.NetworkNotAvailableDialog(this);
                    } else {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.SelectValidDate), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.PleaseEnterCheckNumber), Toast.LENGTH_LONG).show();
                }
            } else {
                if (etDate.getText().toString().length() > 0) {
                    AppConstants.paymentBean.setPaymentAmount(AppConstants.estimateBean.getInvoiceDueAmount());
                    AppConstants.paymentBean.setRefund(false);
                    AppConstants.paymentBean.setPaymentDate(etDate.getText().toString());
                    if (Utils.isNetworkAvailable(this))
                        new Call_AddPayment().execute();
                    else
                        Utils.NetworkNotAvailableDialog(this);
                } else {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.SelectValidDate), Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Posts the payment in the background behind a progress dialog that cannot be cancelled.
     * onPreExecute runs on the UI thread before doInBackground, so the dialog and the
     * ServiceCaller exist when the request starts. response stays empty if the request throws.
     */
    public class Call_AddPayment extends AsyncTask<Void, Void, Void> {

        ProgressDialog mDialog;
        ServiceCaller caller;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(PaymentScreen.this);
            mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading) + "...");
            mDialog.setCancelable(false);
            mDialog.show();
            caller = new ServiceCaller(PaymentScreen.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Builds the parameters from the bean as SubmitPayment left it, plus the estimate ID.
            String parameters = ServiceParameters.AddPaymentparameter(AppConstants.paymentBean, AppConstants.estimateBean.getEstID());
            try {
                response = caller.makeHttpRequest(AppConstants.METHOD_ADD_PAYMENT, ServiceCaller.POST, null, parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mDialog.dismiss();
            // An empty response, which is what a failed request leaves, only dismisses the dialog
            // and keeps the screen open. A response the parser does not accept does the same. On
            // success the caller receives result code 210 with isAdded set to true.
            if (response.length() > 0) {
                if (JsonHelper.parseAddPaymentresponse(PaymentScreen.this, response)) {
                    Intent i = new Intent();
                    i.putExtra("isAdded", true);
                    setResult(210, i);
                    finish();
                }
            }
        }
    }


}
