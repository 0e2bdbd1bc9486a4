/*
 * Collects a reason for a shift change on a scheduled job and sends it as a PUT request. onCreate
 * reads the scheduledJobID and EventTitle extras, and the title is shown only when that extra
 * exists. Submit starts asytaskShiftChangeRequest only when the trimmed reason is not empty. The
 * task sends the job ID and the trimmed reason, then passes any non-empty reply to
 * JsonHelper.parseShiftChangeRequestResponse and shows the returned message in an alert.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

public class ShiftChangeRequestActivity extends Activity implements View.OnClickListener{

    private EditText etReasonForRequest;
    private Button btnSubmit;
    private ImageView ibBack;
    private String scheduledJobID;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so the title bar is removed and the
        // window made full screen before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shiftchange);
        init();
        // Without this extra, scheduledJobID stays null, and that null is what gets passed to
        // parameterShiftChangeRequest.
        if (getIntent().getStringExtra("scheduledJobID")!=null){
            scheduledJobID =getIntent().getStringExtra("scheduledJobID");
            Log.i("scheduledJobID :::",scheduledJobID);
        }
        if (getIntent().getStringExtra("EventTitle")!=null){
            tvTitle.setText(getIntent().getStringExtra("EventTitle"));
        }


    }

    private void init()
    {
        tvTitle =(TextView) findViewById(R.id.tvTitle);
        etReasonForRequest = (EditText) findViewById(R.id.etReasonForRequest);
        btnSubmit= (Button) findViewById(R.id.btnSubmit);
        ibBack= (ImageView) findViewById(R.id.back);
        ibBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.btnSubmit:
                // A reason of only spaces trims to length 0 and gets the toast instead of a
                // request.
                if (etReasonForRequest.getText().toString().trim().length()>0)
                {
                    new asytaskShiftChangeRequest().execute();
                }
                else
                {
                    Toast.makeText(this,"Please enter reason for shiftchange ", Toast.LENGTH_LONG ).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The dialog is created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
     * The request runs in between.
     */
    private class asytaskShiftChangeRequest extends AsyncTask<Void, Void, Void>
    {

        ProgressDialog dialog;
        /**
         * Has no initial value, so it stays null when makeHttpRequest throws. onPostExecute
         * therefore checks for null before checking length.
         */
        String response;
        ServiceCaller caller;


        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(ShiftChangeRequestActivity.this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
            caller = new ServiceCaller(ShiftChangeRequestActivity.this);
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            // The JSON body is built before the try block, from the job ID and the trimmed reason.
            String JSON = ServiceParameters.parameterShiftChangeRequest(scheduledJobID, etReasonForRequest.getText().toString().trim());
            try {
                response = caller.makeHttpRequest(AppConstants.METHOD_SHIFT_CHANGE_REQUEST, ServiceCaller.PUT, null, JSON);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dialog != null) {
                dialog.dismiss();
            }
            // A null or empty reply shows "Please try again". Any other reply is turned into a
            // message by JsonHelper.
            if (response!=null && response.length()>0)
            {
                String msg = JsonHelper.parseShiftChangeRequestResponse(ShiftChangeRequestActivity.this, response);
                Utils.alertDialog(ShiftChangeRequestActivity.this, msg);
            }else {
                Utils.alertDialog(ShiftChangeRequestActivity.this, "Please try again");
            }

        }

}

}
