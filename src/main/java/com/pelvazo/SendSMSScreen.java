/*
 * Loads the group's workers from a web service, shows them in a list split into clocked-in and
 * clocked-out sections, and posts a typed SMS text. onCreate binds the views through init and then
 * starts Call_GetClockedInOutWorkers when a network is available. That task's onPostExecute fills
 * ClockedIn_list and ClockedOut_list and builds the sectioned adapter from the same WorkerBean
 * objects. Tapping send runs isValidate, which reads the selection flags on the beans in both
 * lists, and then Call_SendSMS posts the request. Both tasks show a non-cancelable progress dialog
 * in onPreExecute and handle the reply on the UI thread.
 */
package com.pelvazo;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvazo.adapter.SendSMSWorkerAdapter;
import com.pelvazo.bean.WorkerBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendSMSScreen extends ListActivity implements View.OnClickListener {

    ImageView img_Send,img_back;
    EditText et_SMSText;
    /**
     * Workers whose IsOnlineStatus is "true", filled by Call_GetClockedInOutWorkers;
     * isClockInWorkerSelected scans these beans for a selection.
     */
    ArrayList<WorkerBean> ClockedIn_list =new ArrayList<>();
    /**
     * Every other worker, including those with a missing status, scanned by
     * IsClockoutWorkerSelcted.
     */
    ArrayList<WorkerBean> ClockedOut_list =new ArrayList<>();
    ListView listView;
    SendSMSWorkerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_smsscreen);
        // Keeps the soft keyboard closed when the screen first opens, even though the screen has
        // an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();

        // The worker list loads only here, so with no network the screen stays empty until it is
        // reopened.
        if (Utils.isNetworkAvailable(SendSMSScreen.this)){
            new Call_GetClockedInOutWorkers().execute();
        }else {
            Utils.NetworkNotAvailableDialog(SendSMSScreen.this);
        }
    }

    public void init(){
        listView=(ListView) findViewById(R.id.list);
        et_SMSText=(EditText) findViewById(R.id.et_SendText);
        img_Send =(ImageView) findViewById(R.id.img_Send);
        img_back=(ImageView) findViewById(R.id.back_img);
        img_Send.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    /**
     * Checks in order and stops at the first failure with a toast. For example, a text of "   "
     * trims to length 0 and shows EnterSMSText before any worker check. The worker check fails
     * only when neither list has a selected bean.
     */
    public boolean isValidate(){
        if (et_SMSText.getText().toString().trim().length()<=0){
            Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.EnterSMSText),Toast.LENGTH_LONG).show();
            return false;
        }else if (!isClockInWorkerSelected() && !IsClockoutWorkerSelcted())
        {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.SelectWorker),Toast.LENGTH_LONG).show();
            return  false;
        }

        return true;
    }

    /**
     * Returns true at the first selected bean, and false when none is selected or the list is
     * empty.
     */
    public boolean isClockInWorkerSelected(){
        boolean isWorkerSelected =false;
        for (int i =0 ; i<ClockedIn_list.size();i++){
            JSONObject object =new JSONObject();
            WorkerBean workerBean =ClockedIn_list.get(i);
            if (workerBean.isWorkerisSelected()) {
                isWorkerSelected = true;
                return isWorkerSelected;
            }
        }
        return isWorkerSelected;
    }

    /**
     * Same scan as isClockInWorkerSelected, applied to the clocked-out list.
     */
    public boolean IsClockoutWorkerSelcted(){
        boolean isClockoutWorker =false;
        for (int i =0 ; i<ClockedOut_list.size();i++){
            JSONObject object =new JSONObject();
            WorkerBean workerBean =ClockedOut_list.get(i);
            if (workerBean.isWorkerisSelected()) {
                isClockoutWorker = true;
                return isClockoutWorker;
            }
        }
        return isClockoutWorker;
    }

    /**
     * Sends the SMS text. The dialog is created in onPreExecute and dismissed in onPostExecute,
     * both on the UI thread.
     */
    public class Call_SendSMS extends AsyncTask<Void, Void,Void>{
        ProgressDialog mDialog;
        ServiceCaller caller;
        String reposnse ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog =new ProgressDialog(SendSMSScreen.this);
            mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
            mDialog.setCancelable(false);
            mDialog.show();
            caller = new ServiceCaller();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The request body is built from the trimmed message text only.
                String JSON = ServiceParameters.SendSMSparameters(et_SMSText.getText().toString().trim());
                Log.i("JSONStringForSendSMS ",""+JSON);
                // If any exception occurs, reposnse stays "". onPostExecute then closes the
                // dialog and shows a failure message.
                reposnse=caller.makeHttpRequest(AppConstants.METHOD_SEND_SMS,ServiceCaller.POST,null,JSON);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mDialog.dismiss();
            // An empty body shows a failure message. A body that is not valid JSON is only logged.
            if (reposnse.length()> 0){
                try{
                    JSONObject object =new JSONObject(reposnse);
                    String status =object.optString("Status");
                    String Message =object.optString("Message");
                    // Status is compared as the text "true". optString gives "" for a missing key,
                    // so a reply without Status shows its Message, which may be empty.
                    if (status.equals("true")){
                        // The text is cleared only on success, so a failed send leaves it in place
                        // for another try.
                        et_SMSText.setText("");
                        Utils.ShowAlertDialog(SendSMSScreen.this,"SMS sent successfully.");
                    }else {
                        Utils.ShowAlertDialog(SendSMSScreen.this,Message);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else {
                Utils.ShowAlertDialog(SendSMSScreen.this,"SMS could not be sent.");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id =view.getId();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before any click is handled.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Only the send and back views are registered in init. Any other id falls through the
        // switch after the keyboard is hidden.
        switch (id){
            case R.id.img_Send:
                if (isValidate()) {
                    if (Utils.isNetworkAvailable(SendSMSScreen.this)) {
                        // Network availability is checked again on every send, not only at load
                        // time.
                        new Call_SendSMS().execute();
                    } else {
                        Utils.NetworkNotAvailableDialog(SendSMSScreen.this);
                    }
                }
                break;
            case R.id.back_img:
                finish();
                break;
        }
    }



    /**
     * Fetches all workers and builds the sectioned list adapter. It runs once, from onCreate.
     */
    public class Call_GetClockedInOutWorkers extends AsyncTask<Void,Void,Void>{
        ProgressDialog mDialog;
        ServiceCaller caller;
        String response ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog =new ProgressDialog(SendSMSScreen.this);
            mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
            mDialog.setCancelable(false);
            mDialog.show();
            caller=new ServiceCaller(SendSMSScreen.this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                List<NameValuePair> parameters = ServiceParameters.GetWorkersparameters();
                // A GET with query parameters and no body. Any exception leaves response as "".
                response = caller.makeHttpRequest(AppConstants.METHOD_GET_CLOCKEDINOUT_WORKERS, ServiceCaller.GET, parameters, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mDialog.dismiss();
            // An empty response shows a message. A Status other than "true" leaves the list
            // empty with no message.
            if (response.length()> 0){
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("Status");
                    String message = object.optString("Message");
                    if (status.equals("true")){
                        // getJSONArray throws when Result is missing or is not an array. The catch
                        // below then only logs it, so no message is shown.
                        JSONArray jsonArray = object.getJSONArray("Result");
                        if (jsonArray.length()> 0){
                            for (int i =0; i <jsonArray.length();i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                WorkerBean worker =new WorkerBean();
                                worker.setWorkerID(object1.optString("ID"));
                                worker.setWorkerName(object1.optString("WorkerName"));
                                worker.setWorkerEmail(object1.optString("EmailID"));
                                worker.setWorkerisOnlineStatus(object1.optString("IsOnlineStatus"));
                                // Any number without "+" gets one prefixed. For example, "441234"
                                // becomes "+441234", while a value with "+" anywhere in it is kept
                                // as is.
                                if (object1.optString("MobileNumber").contains("+")) {
                                    worker.setWorkerMobile(object1.optString("MobileNumber"));
                                }else {
                                    worker.setWorkerMobile("+"+object1.optString("MobileNumber"));
                                }
                                // Only the exact text "true" counts as clocked in. "false", "" or
                                // any other value sends the worker to ClockedOut_list.
                                if (worker.getWorkerisOnlineStatus().equals("true")){
                                    ClockedIn_list.add(worker);
                                }else {
                                    ClockedOut_list.add(worker);
                                }
                            }

                            // Items are added in order: the clocked-in header, then those workers,
                            // then the clocked-out header and its workers. A group with no workers
                            // gets no header.
                            adapter = new SendSMSWorkerAdapter(SendSMSScreen.this);
                            if (ClockedIn_list.size() > 0){
                                // A section header is a WorkerBean with only a name set, passed to
                                // addSectionHeaderItem instead of addItem.
                                WorkerBean bean = new WorkerBean();
                                bean.setWorkerName("Clocked In Workers");
                                adapter.addSectionHeaderItem(bean);
                                for (int j =0; j <ClockedIn_list.size();j++){
                                    WorkerBean object1 = ClockedIn_list.get(j);
                                    adapter.addItem(object1);
                                }
                            }else {
                                Log.i("Clocked In List ", ""+ClockedIn_list.size());
                            }
                            if (ClockedOut_list.size() > 0){
                                WorkerBean bean =new WorkerBean();
                                bean.setWorkerName("Clocked Out Workers");
                                adapter.addSectionHeaderItem(bean);
                                for (int j =0; j <ClockedOut_list.size();j++){
                                    WorkerBean object1 = ClockedOut_list.get(j);
                                    adapter.addItem(object1);
                                }
                                Log.i("Clocked Out List :" ,"If part :---> "+ ClockedOut_list.size());
                            }else {
                                Log.i("Clocked Out List :" ,"Else Part :---> "+ ClockedOut_list.size());
                            }
                            // The adapter is attached only when Result has at least one entry. An
                            // empty array shows "No Workers available." instead.
                            setListAdapter(adapter);
                        }else {
                            Utils.alertDialog(SendSMSScreen .this,"No Workers available.");
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }else {
                Utils.alertDialog(SendSMSScreen.this,"Workers could not be loaded.");
            }
        }
    }
}
