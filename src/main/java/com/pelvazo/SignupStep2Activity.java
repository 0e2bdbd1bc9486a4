/*
 * Second signup step: it takes the RegisterBean from the intent and collects a password, a worker
 * count and a time zone, then registers the account. onCreate fills the time-zone spinner from
 * DatabaseHelper with a placeholder of ID "0" at the top, and the selection listener copies the
 * chosen ID into TimeZoneID. A valid tap on Create Account fills the bean and runs
 * Call_Registration as a POST. When Status is "true", it stores the returned user data in static
 * AppConstants fields, marks the LoginSession as logged in and shows a popup whose OK button opens
 * ManagersDashboard in a cleared task.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.pelvazo.adapter.TimeZoneAdapter;
import com.pelvazo.bean.RegisterBean;
import com.pelvazo.bean.TimeZoneBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.webhelper.LoginSession;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupStep2Activity extends Activity implements View.OnClickListener{

    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etNoOfWorker;
    private EditText etTimeZone;
    private Spinner spinnerTimeZone;
    private Button btnCreateAccount,btnOk;
    private RegisterBean registerBean;
    /**
     * Set by the spinner listener. validateFields rejects "0", the placeholder's ID.
     */
    private String TimeZoneID="";
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_step2);
        // When the extra is missing, registerBean is null, and a valid tap then starts no request.
        registerBean = getIntent().getParcelableExtra(AppConstants.RegisterBean);
        init();
        // Index 0 of this list is the "Select time zone" placeholder, inserted below with
        // addAll(0, ...). The entries from the database move down by one.
        final ArrayList<TimeZoneBean> list_timezone = new DatabaseHelper(this).GetTimeZoneList();
        TimeZoneBean bean =new TimeZoneBean();
        bean.setTimeZoneID("0");
        bean.setTimeZoneNAme(getApplicationContext().getResources().getString(R.string.selectTimeZone));
        Vector<TimeZoneBean> list1 = new Vector<>();
        list1.add(bean);
        // Putting the placeholder at index 0 keeps spinner positions equal to list indexes.
        // Position 0 gives "0", and position 1 gives the first database entry.
        list_timezone.addAll(0,list1);
        TimeZoneAdapter adapter = new TimeZoneAdapter(SignupStep2Activity.this, list_timezone);
        spinnerTimeZone.setAdapter(adapter);
        spinnerTimeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index, which works because the adapter was
                // built from this same list.
                TimeZoneBean bean = list_timezone.get(position);
                TimeZoneID = bean.getTimeZoneID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void init()
    {
        etPassword=(EditText) findViewById(R.id.etPassword);
        etConfirmPassword=(EditText) findViewById(R.id.etPasswordConfirm);
        etNoOfWorker =(EditText) findViewById(R.id.etNoOfWorker);
        spinnerTimeZone=(Spinner) findViewById(R.id.spinner_TimeZone);
        btnCreateAccount=(Button) findViewById(R.id.btnCreateAccount);
        btnCreateAccount.setOnClickListener(this);
    }

    /**
     * The popup inflates its own layout, and btnOk is looked up in that inflated view, not in the
     * activity's layout.
     */
    public void ShowSuccessSignUp(){
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.popup_success_signup, null);
        btnOk = (Button) dialogView.findViewById(R.id.btnOk);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                        Intent intent =new Intent(SignupStep2Activity.this, ManagersDashboard.class);
                        // NEW_TASK with CLEAR_TASK drops the signup screens from the back stack,
                        // so Back from the dashboard does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnCreateAccount:
                if (validateFields()) {
                    if (registerBean != null) {
                        // Validation compares trimmed passwords, and the managers' login sends the
                        // password trimmed, so the trimmed text is stored.
                        registerBean.setPassword(etConfirmPassword.getText().toString().trim());
                        registerBean.setTimeZone(TimeZoneID);
                        // Validation only checked that the trimmed count is not empty. The raw
                        // text, including any spaces, is what gets stored.
                        registerBean.setNoOfWorker(etNoOfWorker.getText().toString());
                        new Call_Registration(registerBean).execute();
                    }
                }
                break;
        }

    }

    /**
     * Checks the fields in order and shows a toast for the first failure. It returns true only
     * when all checks pass. For example, "abc" and "abc " match because both are trimmed before
     * comparing.
     */
    private boolean validateFields()
    {
        if (etPassword.getText().toString().trim().length()==0)
        {
            Toast.makeText(this,"Please enter password", Toast.LENGTH_LONG).show();

        }
        else if(etConfirmPassword.getText().toString().trim().length() == 0)
        {
            Toast.makeText(this,"Please enter confirm password", Toast.LENGTH_LONG).show();
        }

        else if(!etPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim()))
        {
            Toast.makeText(this,"Password does not match", Toast.LENGTH_LONG).show();
        }
        else if (etNoOfWorker.getText().toString().trim().length()== 0){
            Toast.makeText(this,"Please enter Worker number", Toast.LENGTH_LONG).show();
        }
        else if (TimeZoneID.equals("0")){
            Toast.makeText(this,"Please select time zone", Toast.LENGTH_LONG).show();
        }else{
            return  true;
        }
        return false;
    }


    /**
     * Sends the registration and, on success, sets up the signed-in manager state.
     */
    private class Call_Registration extends AsyncTask<Void, Void, Void>
    {

        ProgressDialog dialog;
        String response ="";
        ServiceCaller caller;
        RegisterBean bean;

        public Call_Registration(RegisterBean bean) {
            this.bean =bean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(SignupStep2Activity.this);
            dialog.setMessage("Loading...");
            dialog.show();
            caller = new ServiceCaller(SignupStep2Activity.this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The bean is sent as name-value parameters on a POST with no JSON body.
            List<NameValuePair> parameters = ServiceParameters.Registrationparameters(bean);
            try {

                response = caller.makeHttpRequest(AppConstants.METHOD_REGISTRATION, ServiceCaller.POST, parameters, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog!= null){
                dialog.dismiss();
            }
            // response starts as "", so a failed request shows "Something went wrong." instead of
            // failing on a null.
            if (response.length() > 0){
                try{
                    JSONObject object =new JSONObject(response);
                    String status =object.optString("Status");
                    String Message =object.optString("Message");
                    if (status.equals("true")){
                        // getJSONObject throws when Result is missing. The catch then only logs
                        // it, with no toast.
                        JSONObject object1 = object.getJSONObject("Result");
                        // These static AppConstants fields hold the signed-in user's ID, group,
                        // credentials and role flags for the process.
                        AppConstants.userId= object1.optString("ID");
                        String FirstName =object1.optString("FirstName");
                        String LastName = object1.optString("LastName");
                        AppConstants.groupId = object1.optString("CreatedBy");
                        String GroupName = object1.optString("GroupName");
                        AppConstants.UserName = object1.optString("GroupEmail");
                        AppConstants.Password = object1.optString("Password");
                        String NoOfWorker = object1.optString("NoOfUsers");
                        AppConstants.isManager = true;
                        AppConstants.isAuthenticated = true;
                        // Login state is recorded through LoginSession after the static fields are
                        // set.
                        new LoginSession(SignupStep2Activity.this).loggedIn();
                        Toast.makeText(getApplicationContext(),Message, Toast.LENGTH_LONG).show();
                        Log.i("Registration :","Success");
                        // Shown after the toast. The dashboard opens only when the popup's OK
                        // button is tapped.
                        ShowSuccessSignUp();
                    }else {
                        Toast.makeText(SignupStep2Activity.this,Message, Toast.LENGTH_LONG).show();
                        Log.i("Registration :",Message);
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(SignupStep2Activity.this,"Something went wrong.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
