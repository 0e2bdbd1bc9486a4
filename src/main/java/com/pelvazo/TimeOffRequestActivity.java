/*
 * Collects a start and end date and time for a time-off request and posts them to the server. Each
 * picker button sets KEY_ID before opening a dialog, and the shared listeners read that code to
 * decide which label and which upload string to fill. The submit button checks that all four
 * strings are set, then runs callServiceTimeOffRequest, which sends them on a background thread
 * and closes the screen on success.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelvazo.custom.CustomOneMinuteTimePicker;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class TimeOffRequestActivity extends Activity implements View.OnClickListener {
    private Button btnStartDate, btnStartTime, btnEndDate, btnEndTime, btnSubmit;
    private ImageView back;
    /**
     * Which picker is active: 1 start date, 2 start time, 3 end date, 4 end time. It is 0 until a
     * button is pressed.
     */
    private int KEY_ID = 0;
    private static final int DIALOG_DATE = 1;
    /**
     * Both formatters use the default locale. The display one gives a short weekday, a month
     * abbreviation and a two-digit day; the upload one gives a full timestamp to the millisecond.
     */
    private SimpleDateFormat dateFormatterDisplay = new SimpleDateFormat("E MMM dd");
    private SimpleDateFormat dateFormatterUpload = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Shared by every date pick and never reset, so it starts at the moment the activity was
     * created and then holds the last chosen date.
     */
    private Calendar caldateTime = Calendar.getInstance();
    /**
     * Empty strings mean not chosen yet, which validateFields relies on.
     */
    private String strStartDate = "", strEndDate = "", strStartTime = "", strEndTime = "";

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            Calendar datetime = Calendar.getInstance();

            // Only hour and minute change on a fresh Calendar, so AM_PM and HOUR below come from
            // the picked time.
            datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            datetime.set(Calendar.MINUTE, minute);
            String am_pm = "";

            if (datetime.get(Calendar.AM_PM) == Calendar.AM)

                am_pm = "AM";

            else if (datetime.get(Calendar.AM_PM) == Calendar.PM)

                am_pm = "PM";


            String strHrsToShow;

            // HOUR is 0 for both midnight and noon, which a 12-hour clock shows as 12. hourOfDay 0
            // gives "12" with AM, 12 gives "12" with PM, and 13 with minute 5 gives "1:05 PM".
            if (datetime.get(Calendar.HOUR) == 0) {
                strHrsToShow = "12";
            } else {

                strHrsToShow = datetime.get(Calendar.HOUR) + "";
            }

            String strMinToShow = String.format("%02d", (datetime.get(Calendar.MINUTE))) + " " + am_pm;

            // Only code 2 fills the start time; any other code, normally 4, fills the end time.
            if (KEY_ID == 2) {
                btnStartTime.setText(strHrsToShow + ":" + strMinToShow);

                // The upload value is unpadded 24-hour time, so 13:05 is stored as "13:5".
                strStartTime = hourOfDay + ":" + minute;
            } else {
                btnEndTime.setText(strHrsToShow + ":" + strMinToShow);
                strEndTime = hourOfDay + ":" + minute;
            }

            Log.i("Time ::", hourOfDay + ":" + minute);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.loadLocale(TimeOffRequestActivity.this);
        setContentView(R.layout.activity_timeoff_request);
        init();
        SetLocalResource();
    }


    private void init() {
        btnStartDate = (Button) findViewById(R.id.btnStartDate);
        btnStartTime = (Button) findViewById(R.id.btnStartTime);
        btnEndDate = (Button) findViewById(R.id.btnEndDate);
        btnEndTime = (Button) findViewById(R.id.btnEndTime);
        back = (ImageView) findViewById(R.id.back);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnStartDate.setOnClickListener(this);
        btnStartTime.setOnClickListener(this);
        btnEndDate.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);
        back.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    ///////////////  Set Local Resources //////////

    private void SetLocalResource() {

        String languge = Utils.GetDefaultLanguage(TimeOffRequestActivity.this);
        Log.i("Langauge ::", "" + languge);

        // Each of the three branches sets the same string resources, which Android resolves for
        // the current configuration. Any other language keeps the texts from the layout.
        if (languge.equals("en")) {

            btnStartDate.setText(R.string.str_startDate);
            btnEndDate.setText(R.string.str_endDate);
            btnStartTime.setText(R.string.str_startTime);
            btnEndTime.setText(R.string.str_endTime);
            btnSubmit.setText(R.string.str_btnSubmit);
        }
        if (languge.equals("zh")) {
            btnStartDate.setText(R.string.str_startDate);
            btnEndDate.setText(R.string.str_endDate);
            btnStartTime.setText(R.string.str_startTime);
            btnEndTime.setText(R.string.str_endTime);
            btnSubmit.setText(R.string.str_btnSubmit);
        }
        if (languge.equals("es")) {
            btnStartDate.setText(R.string.str_startDate);
            btnEndDate.setText(R.string.str_endDate);
            btnStartTime.setText(R.string.str_startTime);
            btnEndTime.setText(R.string.str_endTime);
            btnSubmit.setText(R.string.str_btnSubmit);
        }

    }


    @Override
    public void onClick(View v) {
        // A picker is built on every click and starts at the current time, but only the two time
        // buttons show it.
        TimePickerDialog timepickerdialog = new CustomOneMinuteTimePicker(TimeOffRequestActivity.this, timeSetListener, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false);

        timepickerdialog.setTitle(getResources().getString(R.string.Settime));

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnStartDate:
                KEY_ID = 1;
                // showDialog creates the dialog through onCreateDialog only on its first call and
                // reuses it afterwards. Both date buttons therefore share one DatePickerDialog and
                // its listener.
                showDialog(DIALOG_DATE);
                break;

            case R.id.btnEndDate:
                KEY_ID = 3;
                showDialog(DIALOG_DATE);
                break;

            case R.id.btnStartTime:
                KEY_ID = 2;
                timepickerdialog.show();
                break;
            case R.id.btnEndTime:
                KEY_ID = 4;
                timepickerdialog.show();
                break;
            case R.id.btnSubmit:
                if (validateFields()) {
                    new callServiceTimeOffRequest().execute();
                }
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DATE:
                return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    // Kept on the reused listener, so the last chosen start date survives while
                    // the user goes on to pick the end date.
                    Date StartDate;

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set(year, month, day) leaves the clock fields as they were. The upload
                        // string therefore carries the time of day at which caldateTime was
                        // created, and the start and end dates share that clock part.
                        caldateTime.set(year, monthOfYear, dayOfMonth);
                        // Because both dates share the same clock part, an end date on the same
                        // day as the start compares equal and is accepted. If no start date has
                        // been picked yet, any end date is accepted.
                        if (KEY_ID == 1) {
                            btnStartDate.setText(dateFormatterDisplay.format(caldateTime.getTime()));
                            strStartDate = dateFormatterUpload.format(caldateTime.getTime());
                            StartDate = caldateTime.getTime();
                        } else if (StartDate == null || caldateTime.getTime().after(StartDate) || caldateTime.getTime().equals(StartDate)) {
                            // End date must not be before the chosen start date
                            btnEndDate.setText(dateFormatterDisplay.format(caldateTime.getTime()));
                            strEndDate = dateFormatterUpload.format(caldateTime.getTime());
                        } else {
                            // A rejected end date leaves the previous end label and string
                            // unchanged, though caldateTime already holds the rejected day.
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterValidDate), Toast.LENGTH_LONG).show();
                        }
                    }

                }, caldateTime.get(Calendar.YEAR), caldateTime.get(Calendar.MONTH), caldateTime.get(Calendar.DAY_OF_MONTH));
        }
        // Any other dialog id gets no dialog.
        return null;
    }


    private boolean validateFields() {
        // Checks run in order, and only the first missing value is reported.
        if (strStartDate.trim().length() == 0) {
            Toast.makeText(TimeOffRequestActivity.this, "Please select start date", Toast.LENGTH_LONG).show();
        } else if (strEndDate.trim().length() == 0) {
            Toast.makeText(TimeOffRequestActivity.this, "Please select end date", Toast.LENGTH_LONG).show();
        } else if (strStartTime.trim().length() == 0) {
            Toast.makeText(TimeOffRequestActivity.this, "Please select start time", Toast.LENGTH_LONG).show();
        } else if (strEndTime.trim().length() == 0) {
            Toast.makeText(TimeOffRequestActivity.this, "Please select end time", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    private class callServiceTimeOffRequest extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        ServiceCaller caller;
        String response;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(TimeOffRequestActivity.this);
            dialog.setMessage(TimeOffRequestActivity.this.getString(R.string.Loading));
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();

            caller = new ServiceCaller(TimeOffRequestActivity.this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Reads the four strings from the activity on the worker thread. They were validated
            // on the UI thread before execute.
            List<NameValuePair> nvPairs = ServiceParameters.parameterTimeOffRequest(strStartTime, strEndTime, strStartDate, strEndDate);
            try {
                // Any exception is printed and swallowed, leaving response null, which
                // onPostExecute reports as a failure.
                response = caller.makeHttpRequest(AppConstants.METHOD_TIME_OFF_REQUEST_REQUEST, ServiceCaller.POST, nvPairs, null);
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

            // A null or empty response shows the try-again message. Only
            // "true" closes the screen.
            if (response != null && response.length() > 0) {
                String response1 = JsonHelper.parseTomeOffRequestResponse(TimeOffRequestActivity.this, response);
                if (response1.equals("true")) {
                    Toast.makeText(TimeOffRequestActivity.this, TimeOffRequestActivity.this.getResources().getString(R.string.timeoffReqSent), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(TimeOffRequestActivity.this, TimeOffRequestActivity.this.getResources().getString(R.string.try_again), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(TimeOffRequestActivity.this, TimeOffRequestActivity.this.getResources().getString(R.string.try_again), Toast.LENGTH_LONG).show();
            }
        }
    }
}
