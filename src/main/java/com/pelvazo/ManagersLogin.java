/*
 * Signs a manager in. It validates the email and password fields, posts them to the managers-login
 * service from a background AsyncTask, and on a true status copies the returned account fields
 * into AppConstants, records the session and opens the dashboard as a fresh task. A remember-me
 * store in the AB preferences maps each saved email to its password or to an empty string. It is
 * written after a successful login and read at startup to feed the username field's autocomplete,
 * where picking a suggestion fills the password. The logo is chosen from the device or saved
 * language when the screen is created.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvazo.bean.Managerbean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.LoginSession;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagersLogin extends Activity implements View.OnClickListener {


    Button btn_Login;
    EditText et_password;
    AutoCompleteTextView et_UserName;
    ImageView img_logo;
    private CheckBox chkUnm;
    private CheckBox chkPsw;
    private SharedPreferences prefREM = null;
    private SharedPreferences.Editor editorREM;
    private ArrayAdapter<String> adapter;
    ArrayList<Managerbean> arraylistbean;
    String selected="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managers_login);
        // Keeps the soft keyboard closed when the screen opens, even though the username field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();


        SharedPreferences preSP = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        // On the first launch isLang is still false, so the device locale is used once and the
        // flag is set; every later launch takes the language from Utils.GetDefaultLanguage
        // instead.
        if (!preSP.getBoolean("isLang",false))
        {
            selected = Locale.getDefault().getLanguage();
            SharedPreferences.Editor editor = preSP.edit();
            editor.putBoolean("isLang", true);
            editor.apply();

        }
        else
        {
            selected = Utils.GetDefaultLanguage(this);
        }
        // Picks the logo by language code: a device set to Spanish gives es and logo_quando, while
        // zh and every other code share logo_2.
        switch (selected)
        {
            case "zh":
                img_logo.setImageResource(R.drawable.logo_2);
                break;

            case "es":
                img_logo.setImageResource(R.drawable.logo_quando);
                break;

            default:
                img_logo.setImageResource(R.drawable.logo_2);
                break;
        }

        // Checking the password box also checks the username box, since a password is only stored
        // under its email key; unchecking the password box leaves the username box as it is.
        chkPsw.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
            {
                if (isChecked)
                    chkUnm.setChecked(true);
            }
        });

        // Runs after init because it attaches the adapter and the item listener to et_UserName.
        LoadRememberMeCredentials();
    }


    public void init(){
        et_UserName=(AutoCompleteTextView)findViewById(R.id.etUserName);
        et_password=(EditText)findViewById(R.id.etPassword);
        img_logo=(ImageView)findViewById(R.id.img_logo);
        btn_Login=(Button)findViewById(R.id.btnLoginLogout);
        chkUnm   = (CheckBox)findViewById(R.id.chkUsername);
        chkPsw   = (CheckBox)findViewById(R.id.chkPassword);

        btn_Login.setOnClickListener(this);
    }

    /**
     * Called only after the server reports success; it marks the session logged in and then
     * updates the AB store, using the trimmed username as the key.
     */
    private void LoginSucess()
    {
        LoginSession session = new LoginSession(this);
        session.loggedIn();
        String uNm = et_UserName.getText().toString().trim();
        String uPsw = et_password.getText().toString();

        prefREM = getSharedPreferences("AB",MODE_PRIVATE);
        editorREM = prefREM.edit();

        // Both boxes checked stores email to password, and only the username box stores email to
        // an empty string, so a later suggestion fills an empty password; with neither checked
        // nothing is written and any older entry for that email stays.
        if(chkUnm.isChecked() && chkPsw.isChecked()){
            editorREM.putString(uNm, uPsw);
        }
        else if(chkUnm.isChecked())
        {
            editorREM.putString(uNm, "");
        }
        editorREM.apply();
    }

    /**
     * Checks in a fixed order and stops at the first failure with its own toast: an empty
     * username, then an email that Utils.checkEmailCorrect rejects, then a password that is empty
     * after trimming. Returns true only when all three pass.
     */
    public boolean isValidate()
    {
        if(et_UserName.getText().toString().trim().length() == 0)
        {
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.EnterEmail), Toast.LENGTH_LONG).show();
            return false;
        }
        else if(!Utils.checkEmailCorrect(et_UserName.getText().toString()))
        {
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.EnterValidEmail), Toast.LENGTH_LONG).show();
            return false;
        }
        else if (et_password.getText().toString().trim().length()==0)
        {
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.EnterPWD), Toast.LENGTH_LONG).show();
            return false;
        }
        else
                return  true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoginLogout:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed first, whether or not validation then passes.
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                if (isValidate())
                {
                    // The request is started only when a network is available; otherwise the
                    // shared no-network dialog is shown and nothing is sent.
                    if(Utils.isNetworkAvailable(ManagersLogin.this))
                    {
                        new Call_ManagersLogin().execute();
                    }
                    else{
                        Utils.NetworkNotAvailableDialog(ManagersLogin.this);
                    }
                }

                break;
        }
    }



    private void LoadRememberMeCredentials()
    {
        arraylistbean = new ArrayList<>();
        try {
            prefREM = getSharedPreferences("AB",MODE_PRIVATE);
            editorREM = prefREM.edit();

            // Each entry in AB is one remembered account: the key is the email and the value is
            // its stored password, which may be empty.
            Map<String, ?> allEntries = prefREM.getAll();
            for (String key : allEntries.keySet())
            {
                Managerbean bean = new Managerbean();

                String username = key;
                // The cast assumes every value is a String; any other stored type throws, and the
                // catch below then leaves the username field without suggestions.
                String password = (String) allEntries.get(key);
                bean.setEmailAddress(username);
                bean.setPassword(password);
                arraylistbean.add(bean);
            }

            for (int i=0;i<arraylistbean.size();i++)
            {
                Managerbean bean = arraylistbean.get(i);
                Log.e("ArrayListt","Username===" + bean.getEmailAddress());
            }

            List<String> uNameList = getEmailList(arraylistbean);
            // set emailAddress list in adapter
            adapter = new ArrayAdapter<String>(ManagersLogin.this, android.R.layout.simple_list_item_1, uNameList);
            et_UserName.setAdapter(adapter);
            // A threshold of 1 shows suggestions as soon as one character is typed.
            et_UserName.setThreshold(1);
            et_UserName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick( AdapterView arg0, View arg1, int pos, long arg3)
                {
                    // pos refers to the filtered suggestions, so look the bean up by email
                    Object email = arg0.getItemAtPosition(pos);
                    // Takes the first bean with an equal email; AB keys are unique, so at most one
                    // bean matches.
                    for (Managerbean b : arraylistbean) {
                        if (b.getEmailAddress().equals(email)) {
                            et_password.setText(b.getPassword());
                            break;
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the emails in the bean list's order, one per bean, so the adapter shows exactly the
     * remembered keys.
     */
    private List getEmailList(ArrayList<Managerbean> arraylist) {
        List<String> emailList = new ArrayList<>();
        for (Managerbean b : arraylist) {
            emailList.add(b.getEmailAddress());
        }
        return emailList;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, HomeActivity is started and this screen is finished, so
        // back leads to the home screen.
        Intent intent = new Intent(ManagersLogin.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Runs the login request off the UI thread; the response string stays empty if the call
     * throws, and onPostExecute treats that as a failure.
     */
    public class Call_ManagersLogin extends AsyncTask<Void, Void, Void> {

        ProgressDialog mDialog;
        String response="";
        ServiceCaller caller;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(ManagersLogin.this);
            mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            mDialog.setCancelable(false);
            mDialog.show();
            caller = new ServiceCaller(ManagersLogin.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                // Both fields are trimmed for the request, while LoginSucess stores the password
                // as typed.
                List<NameValuePair> parameters = ServiceParameters.ManagersLoginparameters(et_UserName.getText().toString().trim(), et_password.getText().toString().trim());
                response = caller.makeHttpRequest(AppConstants.METHOD_MANAGERS_LOGIN, ServiceCaller.POST, parameters, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mDialog.dismiss();

            // An empty response, from a failed or thrown call, shows the try-again alert.
            if (response.length() > 0) {
                try {
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    String status = jsonObjectResponse.optString("Status");
                    String responcemsg = jsonObjectResponse.optString("Message");

                    // Status is compared as the text true. A missing Status gives an empty string
                    // and takes the else branch, which shows the server's Message, or an empty
                    // message if that is missing too.
                    if (status.equals("true")) {
                        // getJSONObject throws when Result is missing, and the catch below then
                        // shows the try-again alert.
                        JSONObject result = jsonObjectResponse.getJSONObject("Result");

                        AppConstants.userId = result.optString("ID");
                        AppConstants.UserName = result.optString("GroupEmail");
                        AppConstants.Password = result.optString("Password");
                        AppConstants.groupId = result.optString("CreatedBy");
                        AppConstants.isManager = true;

                        AppConstants.isAuthenticated = true;
                        // AppConstants is filled before LoginSucess runs and the dashboard starts,
                        // so the new screen finds these values already set.
                        LoginSucess();
                        Intent i = new Intent(ManagersLogin.this,ManagersDashboard.class);
                        // NEW_TASK with CLEAR_TASK clears the existing task, this login screen
                        // included, so back from the dashboard does not return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);

                        Log.i("Registration :", "Success");

                    } else {
                        Utils.ShowAlertDialog(ManagersLogin.this, responcemsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.ShowAlertDialog(ManagersLogin.this, getApplicationContext().getResources().getString(R.string.try_again));
                }
            } else {
                Utils.ShowAlertDialog(ManagersLogin.this, getApplicationContext().getResources().getString(R.string.try_again));
            }
        }
    }

}
