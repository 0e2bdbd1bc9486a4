/*
 * Shows a form for entering a customer and keeps the entries in the shared static
 * AppConstants.custBean, which both pre-fills the form and receives the saved values. onCreate
 * binds the views through init and copies any existing bean into the fields. A Done tap runs
 * isValidate, writes every field back into the bean and finishes. Other taps open the customer
 * list (request 201) or the note screen (request 202), and onActivityResult re-reads the bean when
 * those return with isSelected true. Every exit sets result code 20, and the caller tells saving
 * from cancelling by the isAdded extra.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.bean.CitiesBean;
import com.pelvazo.bean.CountriesBean;
import com.pelvazo.bean.CustomerBean;
import com.pelvazo.bean.StateBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

import java.util.ArrayList;

public class AddCustomer extends Activity implements View.OnClickListener {

    ImageView img_back, img_hide, img_SubmitCustomer;
    TextView tvsubmit, tvCancel, tvhideinfo, tvshowinfo, tvPrivateNotes;
    Button myclientbutton;
    RelativeLayout rl_hideshowlayout;
    LinearLayout ll_hideshow;
    EditText etCustName, etCustEmail, etCustPhone1,
            etCustPhone2, etCustAdd1, etCustAdd2,
            etCustCity, etCustState, etCustZipCode;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Tracks whether the extra-info panel is open; it starts false, so the first tap opens the
     * panel.
     */
    boolean isShown = false;

    ArrayList<CountriesBean> CountriesList;
    ArrayList<StateBean> StateList;
    ArrayList<CitiesBean> CitiesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Utils.loadLocale(AddCustomer.this);
        init();
        // custBean is static, so a bean already there when the screen opens pre-fills the form;
        // otherwise a new empty bean is created so later steps have one to write into.
        if (AppConstants.custBean != null) {
            etCustName.setText(AppConstants.custBean.getCustName());
            etCustEmail.setText(AppConstants.custBean.getCustEmail());
            etCustPhone1.setText(AppConstants.custBean.getCustPhone1());
            etCustPhone2.setText(AppConstants.custBean.getCustPhone2());
            etCustAdd1.setText(AppConstants.custBean.getCustAddress1());
            etCustAdd2.setText(AppConstants.custBean.getCustAddress2());
            etCustCity.setText(AppConstants.custBean.getCustCity());
            etCustState.setText(AppConstants.custBean.getCustState());
            etCustZipCode.setText(AppConstants.custBean.getCustZipcode());
            tvPrivateNotes.setText(AppConstants.custBean.getCustPrivateNotes());
        } else {
            AppConstants.custBean = new CustomerBean();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 201 is the customer list. When it returns isSelected true, every field and the
        // notes are overwritten from custBean, discarding text typed here; a missing intent or a
        // false flag leaves the form unchanged.
        if (requestCode == 201) {
            if (data != null) {
                boolean isSelected = data.getBooleanExtra("isSelected", false);
                if (isSelected && AppConstants.custBean != null) {
                    etCustName.setText(AppConstants.custBean.getCustName());
                    etCustEmail.setText(AppConstants.custBean.getCustEmail());
                    etCustPhone1.setText(AppConstants.custBean.getCustPhone1());
                    etCustPhone2.setText(AppConstants.custBean.getCustPhone2());
                    etCustAdd1.setText(AppConstants.custBean.getCustAddress1());
                    etCustAdd2.setText(AppConstants.custBean.getCustAddress2());
                    etCustCity.setText(AppConstants.custBean.getCustCity());
                    etCustState.setText(AppConstants.custBean.getCustState());
                    etCustZipCode.setText(AppConstants.custBean.getCustZipcode());
                    tvPrivateNotes.setText(AppConstants.custBean.getCustPrivateNotes());
                }
            }
        } else if (requestCode == 202) {
            if (data != null) {
                boolean isSelected = data.getBooleanExtra("isSelected", false);
                if (isSelected) {
                    tvPrivateNotes.setText(AppConstants.custBean.getCustPrivateNotes());
                }
            }
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout; it also
     * routes the five clickable views to onClick.
     */
    public void init() {
        ll_hideshow = (LinearLayout) findViewById(R.id.llhideshow);
        rl_hideshowlayout = (RelativeLayout) findViewById(R.id.rl_hideinfo);
        tvhideinfo = (TextView) findViewById(R.id.tv_HideInfo);
        tvsubmit = (TextView) findViewById(R.id.tv_Done);
        tvCancel = (TextView) findViewById(R.id.tv_Cancel);
        img_hide = (ImageView) findViewById(R.id.img_hide);
        myclientbutton = (Button) findViewById(R.id.myclientbtn);
        etCustName = (EditText) findViewById(R.id.etClientname);
        etCustEmail = (EditText) findViewById(R.id.etEmail);
        etCustPhone1 = (EditText) findViewById(R.id.etPhone1);
        etCustPhone2 = (EditText) findViewById(R.id.etPhone2);
        etCustAdd1 = (EditText) findViewById(R.id.etAddress1);
        etCustAdd2 = (EditText) findViewById(R.id.etAddress2);
        etCustCity = (EditText) findViewById(R.id.etCity);
        etCustState = (EditText) findViewById(R.id.etState);
        etCustZipCode = (EditText) findViewById(R.id.etZipcode);
        tvPrivateNotes = (TextView) findViewById(R.id.tvPrivateNotes);
        rl_hideshowlayout.setOnClickListener(this);
        tvsubmit.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvPrivateNotes.setOnClickListener(this);
        myclientbutton.setOnClickListener(this);

    }

    /**
     * Checks the name, then the email, and stops at the first failure, so only one toast appears
     * at a time. The name test is length only: a single space passes and an empty field fails.
     * Email format is decided by Utils.checkEmailCorrect.
     */
    public boolean isValidate() {

        if (etCustName.getText().toString().length() > 0) {

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.EnterCustNAme), Toast.LENGTH_LONG).show();
            return false;
        }

        if (Utils.checkEmailCorrect(etCustEmail.getText().toString())) {

        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.EnterCustEmail), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_Done:
                // Nothing is written into custBean unless validation passes; a failed check leaves
                // the activity open with the toast showing.
                boolean iscustomerAdded = isValidate();
                if (iscustomerAdded) {
                    Intent intent = null;
                    // Both branches copy the same ten values and return the same result. The
                    // second branch first creates a bean, for the case where custBean is null at
                    // this point.
                    if (AppConstants.custBean != null) {
                        AppConstants.custBean.setCustName(etCustName.getText().toString());
                        AppConstants.custBean.setCustEmail(etCustEmail.getText().toString());
                        AppConstants.custBean.setCustPhone1(etCustPhone1.getText().toString());
                        AppConstants.custBean.setCustPhone2(etCustPhone2.getText().toString());
                        AppConstants.custBean.setCustAddress1(etCustAdd1.getText().toString());
                        AppConstants.custBean.setCustAddress2(etCustAdd2.getText().toString());
                        AppConstants.custBean.setCustCity(etCustCity.getText().toString());
                        AppConstants.custBean.setCustState(etCustState.getText().toString());
                        AppConstants.custBean.setCustZipcode(etCustZipCode.getText().toString());
                        AppConstants.custBean.setCustPrivateNotes(tvPrivateNotes.getText().toString());
                        intent = new Intent();
                        intent.putExtra("isAdded", true);
                        // Result code 20 is shared with Cancel and Back, and only the isAdded
                        // extra set to true marks a saved customer.
                        setResult(20, intent);
                        AddCustomer.this.finish();
                    } else {
                        AppConstants.custBean = new CustomerBean();
                        AppConstants.custBean.setCustName(etCustName.getText().toString());
                        AppConstants.custBean.setCustEmail(etCustEmail.getText().toString());
                        AppConstants.custBean.setCustPhone1(etCustPhone1.getText().toString());
                        AppConstants.custBean.setCustPhone2(etCustPhone2.getText().toString());
                        AppConstants.custBean.setCustAddress1(etCustAdd1.getText().toString());
                        AppConstants.custBean.setCustAddress2(etCustAdd2.getText().toString());
                        AppConstants.custBean.setCustCity(etCustCity.getText().toString());
                        AppConstants.custBean.setCustState(etCustState.getText().toString());
                        AppConstants.custBean.setCustZipcode(etCustZipCode.getText().toString());
                        AppConstants.custBean.setCustPrivateNotes(tvPrivateNotes.getText().toString());
                        intent = new Intent();
                        intent.putExtra("isAdded", true);
                        setResult(20, intent);
                        AddCustomer.this.finish();
                    }
                }
                break;
            case R.id.tv_Cancel:
                // Cancel returns the same result as Back, with isAdded false, and writes nothing
                // from the form into custBean.
                Intent intent = new Intent();
                intent.putExtra("isAdded", false);
                setResult(20, intent);
                AddCustomer.this.finish();
                break;
            // Toggles the extra-info panel. Opening makes it visible before the slide-down so the
            // animation has a view to show; closing calls slide_up without changing visibility
            // here.
            case R.id.rl_hideinfo:

                if (isShown) {
                    Utils.slide_up(getApplicationContext(), ll_hideshow);
                    isShown = false;
                    tvhideinfo.setText(R.string.ShowAdditionalinfo);
                    img_hide.setImageResource(R.drawable.ic_show);
                } else {
                    ll_hideshow.setVisibility(View.VISIBLE);
                    Utils.slide_down(getApplicationContext(), ll_hideshow);
                    tvhideinfo.setText(R.string.HideAdditionalinfo);
                    img_hide.setImageResource(R.drawable.ic_hide);
                    isShown = true;
                }
                break;
            // Tapping the notes label opens the note screen, whose answer arrives in
            // onActivityResult under request 202.
            case R.id.tvPrivateNotes:
                Intent intent1 = new Intent(AddCustomer.this, AddNoteScreen.class);
                startActivityForResult(intent1, 202);
                break;
            case R.id.myclientbtn:
                Intent intent2 = new Intent(AddCustomer.this, ListOfCustomers.class);
                startActivityForResult(intent2, 201);
                break;
            default:
                break;
        }

    }

    /**
     * Back is consumed here by returning true, so the default handling does not run. The caller
     * gets code 20 with isAdded false, and the form is not saved into custBean.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isAdded", false);
            setResult(20, intent);
            AddCustomer.this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
