/*
 * Loads a list of forms from the web service and lets the user open the questions of one. When the
 * network is available, onCreate starts callServiceForm, which fetches and parses the forms on a
 * background thread into arrayListFormBeans. The task then fills the ListView, or shows the
 * not-found text when the list is null or empty. A tapped row passes that form's Title and FormId
 * to FormQuestionsActivity, and onDestroy cancels the task and closes its dialog.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.adapter.FormListAdapter;
import com.pelvazo.bean.FormBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class FormActivity extends Activity  implements View.OnClickListener{

    private ImageView btnBack;
    private ServiceCaller caller;
    private ListView listView;
    private ArrayList<FormBean> arrayListFormBeans;
    private Activity _mActivity;
    private TextView tvNoFound;
    private callServiceForm formTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        Utils.loadLocale(this);

        // With no network only a dialog appears, and the list stays empty because the task never
        // runs and no adapter is set.
        if (Utils.isNetworkAvailable(FormActivity.this)) {
            _mActivity = FormActivity.this;
            caller = new ServiceCaller(FormActivity.this);
            formTask = new callServiceForm();
            formTask.execute();
        } else {
            Utils.NetworkNotAvailableDialog(FormActivity.this);
        }
        // The task is started before init, but its onPostExecute runs on the main thread only
        // after onCreate returns, by which point listView and tvNoFound are set.
        init();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list that was given to the adapter, so the tapped
                // row and the bean match.
                FormBean fb = arrayListFormBeans.get(position);
                Intent mIntent = new Intent(_mActivity, FormQuestionsActivity.class);
                mIntent.putExtra("Title",fb.getTitle());
                mIntent.putExtra("FormId",fb.getID());
                startActivity(mIntent);
            }
        });

    }

    private void init(){
        btnBack = (ImageView) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.list);
        tvNoFound = (TextView) findViewById(R.id.tvNofound);
        btnBack.setOnClickListener(FormActivity.this);
    }


    @Override
    protected void onDestroy() {
        if (formTask != null) {
            // cancel(true) interrupts the background request and keeps onPostExecute from running
            // on the destroyed screen; the dialog is dismissed here because that callback will not
            // do it.
            formTask.cancel(true);
            if (formTask.dialog != null && formTask.dialog.isShowing()) {
                formTask.dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back :
                finish();
                break;
        }
    }

    class callServiceForm extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(FormActivity.this);
            dialog.setMessage(getResources().getString(R.string.Loading));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {

            try {
                List<NameValuePair> param = ServiceParameters.parameterForm();
                String jsonString = caller.makeHttpRequest(AppConstants.METHOD_GET_FORM_DETAILS, ServiceCaller.GET, param, null);
                // The list is assigned on the background thread and only read in onPostExecute
                // after the task completes; if the request or parse throws, it keeps its previous
                // value.
                arrayListFormBeans = JsonHelper.parseFormResponse(_mActivity, jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();

            // The list stays null when the request failed
            if(arrayListFormBeans != null && arrayListFormBeans.size()>0) {
                FormListAdapter listAdapter = new FormListAdapter(_mActivity,arrayListFormBeans);
                listView.setAdapter(listAdapter);

            }else{
                // Hides the list and shows the not-found text both for an empty result and for a
                // failed request.
                listView.setVisibility(View.GONE);
                tvNoFound.setVisibility(View.VISIBLE);
            }

        }
    }
}
