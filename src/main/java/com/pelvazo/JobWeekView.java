/*
 * Shows the stored jobs in a calendar that displays one day at a time, and opens a job's details
 * when its event is long-pressed. onCreate finds the views, sets up the calendar and its
 * listeners, then loads the jobs from DatabaseHelper into the shared list and asks the calendar to
 * redraw. The calendar gets its events from onMonthChange, which turns each job into a coloured,
 * titled WeekViewEvent that carries the job's fields for the detail screen. The inner task can
 * replace that list with jobs fetched from a web service, then trigger the same redraw.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelvazo.bean.JobBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;
import com.pelvazo.weekview.WeekViewEvent;
import com.pelvazo.weekview.WeekViewOneHourInterval;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Implements the calendar's month, click and long-press callbacks itself, plus the back-button
 * click handler.
 */
public class JobWeekView extends Activity implements WeekViewOneHourInterval.MonthChangeListener,
        WeekViewOneHourInterval.EventClickListener, WeekViewOneHourInterval.EventLongPressListener,View.OnClickListener{

    private WeekViewOneHourInterval mWeekView;
    /**
     * Rebuilt from scratch on each onMonthChange call.
     */
    private List<WeekViewEvent> events;
    /**
     * Holds the jobs from the local database, or from the web response once the task below has
     * run; onMonthChange reads it.
     */
    private ArrayList<JobBean> list;
    /**
     * Per-job scratch values that onMonthChange overwrites on each pass of its loop.
     */
    String scheduledJobID,strStartdate,strEnddate;
    private ImageButton ibBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_week_view);

        init();
        // The month listener is registered before list is filled, so any early onMonthChange call
        // hits the null check there and returns no events.
        setcalenderView();
        DatabaseHelper db = new DatabaseHelper(this);
        list = db.getAllData();

        if (list.size() > 0) {
            // onCreate already runs on the UI thread, so this Runnable runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The calendar's events come from onMonthChange, which reads list, so the
                    // redraw picks up the jobs just loaded.
                    mWeekView.notifyDatasetChanged();
                }
            });
        }else{
            Toast.makeText(this,"No Jobs available",Toast.LENGTH_LONG).show();
        }

    }
    public void init() {
        mWeekView = (WeekViewOneHourInterval) findViewById(R.id.weekViewJob);
        ibBack = (ImageButton) findViewById(R.id.back);
        ibBack.setOnClickListener(this);
    }

    private void setcalenderView()
    {
        mWeekView.setOnEventClickListener(this);
        mWeekView.setMonthChangeListener(this);
        mWeekView.setEventLongPressListener(this);
        // One day per screen, even though the view type supports more.
        mWeekView.setNumberOfVisibleDays(1);

        // Lets change some dimensions to best fit the view.
        mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            finish();
        }
    }

    /**
     * A tap does nothing; the details open only on a long press.
     */
    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {

    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {


        // These extra keys must match the ones JobDetailActivity reads.
        Intent i = new Intent(JobWeekView.this, JobDetailActivity.class);
        i.putExtra("JNAME", event.getJobName());
        i.putExtra("JTIME", event.getJobTime());
        i.putExtra("PULOC", event.getPickupLocation());
        i.putExtra("DESC", event.getDescription());
        i.putExtra("ESTIMATE", event.getEstimateHours());
        i.putExtra("STATS", event.getJobStatus());
        i.putExtra("MOBILE", event.getPhoneNo());
        startActivity(i);

    }

    @Override
    public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {

        // Every stored job is returned on each call; the jobs are not filtered by newYear or
        // newMonth.
        events = new ArrayList<WeekViewEvent>();

        if(list != null && list.size() > 0){
            Log.i("Size ::",""+list.size());

            for(int i=0; i<list.size(); i++) {

                try {
                    Log.i("Job Start Time ::", "Start Time" + list.get(i).getJobStartTime());
                    Log.i("Job End Time ::","End Time" + list.get(i).getJobEndTime());

                    scheduledJobID = list.get(i).getJobId();
                    strStartdate = list.get(i).getJobStartTime();
                    strEnddate = list.get(i).getJobEndTime();

                    String str_date = strStartdate;
                    String str_edate = strEnddate;

                    // Expects day/month/year followed by a 24-hour time, such as 14:30 for half
                    // past two in the afternoon.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    Date date = null;
                    try {
                        date = formatter.parse(str_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar startTime = Calendar.getInstance();
                    // If the start string fails to parse, date is still null, so setTime throws;
                    // the outer catch then skips this job.
                    startTime.setTime(date);
                    try {
                        // If the end string fails to parse, date keeps the start value, so the
                        // event ends when it starts.
                        date = formatter.parse(str_edate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(date);

                    mWeekView.mEventRects.clear();
                    String endString = getEventTitle(startTime,endTime);

                    // The event id is the job's index in list. The location text is the start
                    // day's name followed by the time range from getEventTitle.
                    WeekViewEvent event = new WeekViewEvent(i, scheduledJobID, getResources().getString(R.string.str_clickfordetails)+list.get(i).getJobTitle(), startTime, endTime,
                            Utils.DateFormatterDayName(strStartdate) + " from "+endString);

                    // A null status throws inside getJobEventColor; the surrounding catch drops
                    // just that job.
                    int color = getJobEventColor(list.get(i).getJobStatus());
                    event.setColor(color);
                    event.setJobName(list.get(i).getJobTitle());
                    event.setJobTime(list.get(i).getJobDate());
                    event.setPickupLocation(list.get(i).getJobAddress());
                    event.setJobStatus(list.get(i).getJobStatus());
                    event.setDescription(list.get(i).getJobDetails());
                    event.setEstimateHours(list.get(i).getEstimateHours());
                    event.setPhoneNo(list.get(i).getPhoneNo());
                    events.add(event);

                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return events;
    }

    /**
     * Matching is exact and case-sensitive. Finished jobs and any unmatched status share the same
     * grey.
     */
    public int getJobEventColor(String status){
        int color;
        if(status.toString().equals("Assigned")){
            color = Color.rgb(0, 0, 0);
        }
        else if(status.toString().equals("Accepted")){
            color = Color.rgb(255, 102, 0);
        }
        else if(status.toString().equals("Started")){
            color = Color.rgb(0, 0, 255);
        }
        else if(status.toString().equals("Rejected")){
            color = Color.rgb(122, 0, 0);
        }
        else if(status.toString().equals("Finished")){
            color = Color.rgb(92, 92, 92);
        }
        else{
            color = Color.rgb(92, 92, 92);
        }
        return color;
    }

    /**
     * Builds the range text from each Calendar's hour of day (0 to 23), with hour 0 shown as 12,
     * plus that time's am/pm flag.
     */
    private String getEventTitle(Calendar startTime, Calendar endTime) {

        String startAmPM = null;
        String eAmPm = null;
        if (startTime.get(Calendar.AM_PM) == Calendar.AM) {
            startAmPM = "am";
        }else if (startTime.get(Calendar.AM_PM)== 1) {
            startAmPM = "pm";
        }

        String hour = null;
        if(startTime.get(Calendar.HOUR_OF_DAY) == 0)
            hour= "12";
        else
            hour = ""+ startTime.get(Calendar.HOUR_OF_DAY);

        if (endTime.get(Calendar.AM_PM) == Calendar.AM) {
            eAmPm = "am";
        }else if (endTime.get(Calendar.AM_PM)== 1) {
            eAmPm = "pm";
        }

        String hour1 = null;
        if(endTime.get(Calendar.HOUR_OF_DAY) == 0)
            hour1= "12";
        else
            hour1 = ""+ endTime.get(Calendar.HOUR_OF_DAY);

        // Minutes are not zero-padded. For example, 14:30 gives "14:30 pm", which goes to
        // Utils.ConvertTime12to24, and "pm" is appended to its result.
        hour = Utils.ConvertTime12to24(hour +":"+startTime.get(Calendar.MINUTE) +" "+startAmPM) + startAmPM;
        hour1 = Utils.ConvertTime12to24(hour1 +":"+endTime.get(Calendar.MINUTE) +" "+eAmPm) + eAmPm;

        // Because "till " already ends in a space, the result has two spaces before the end time.
        return String.format("%s %s %s", hour,"till ", hour1);

    }


    /**
     * Fetches jobs from the web service and replaces list with the parsed result. It follows
     * AsyncTask's order: the UI thread, then a worker thread, then the UI thread again.
     */
    private class CallJobDetailsService extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        ServiceCaller caller;
        String response;

        public CallJobDetailsService() {
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(JobWeekView.this);
            dialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            caller = new ServiceCaller(JobWeekView.this);

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> detailData = ServiceParameters
                    .parameterGetJobs();

            try {

                // This network call runs off the UI thread. Any exception leaves response null,
                // and onPostExecute then shows the "No Jobs Available" toast.
                response = caller.makeHttpRequest(
                        AppConstants.METHOD_GET_JOBS, ServiceCaller.GET, detailData, null);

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

            if (response != null && response.length() > 0) {
                list = new ArrayList<JobBean>();
                // The parsed web jobs replace the database jobs, and onMonthChange reads them on
                // the next redraw.
                list = JsonHelper.parseJobResponse(JobWeekView.this, response);
                Log.e("Array :",""+String.valueOf(list));
                if (list.size() > 0) {
                    // onPostExecute already runs on the UI thread, so this Runnable runs at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWeekView.notifyDatasetChanged();
                        }
                    });
                }else{
                    Toast.makeText(JobWeekView.this,"No Jobs available",Toast.LENGTH_LONG).show();
                }

            }else {
                Toast.makeText(JobWeekView.this, "No Jobs Available !", Toast.LENGTH_LONG)
                        .show();
            }

        }
    }

}
