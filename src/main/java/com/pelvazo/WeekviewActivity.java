/*
 * Shows a seven-day calendar of scheduled shifts that are fetched from a web service, plus menus
 * for time-off requests. onCreate sets up a full-screen window and the WeekView listeners. If the
 * network is up, it starts a background fetch. The fetch's onPostExecute stores the parsed list in
 * arrayListCalender and asks the WeekView to refresh. onMonthChange then turns each list item into
 * a coloured WeekViewEvent, and until the list is loaded it returns no events. A shift passed in
 * through the "SHIFTBEAN" extra is shown at once in a dialog, and a long press on an event shows
 * its details the same way.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelvazo.bean.CalenderBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;
import com.pelvazo.weekview.WeekView;
import com.pelvazo.weekview.WeekViewEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public class WeekviewActivity extends Activity implements WeekView.MonthChangeListener,
        WeekView.EventClickListener, WeekView.EventLongPressListener, View.OnClickListener {

    /**
     * Rebuilt on every onMonthChange call, and holds the last list handed to the WeekView.
     */
    private List<WeekViewEvent> events;
    /**
     * During onMonthChange, strStartdate and strEnddate hold the raw "dd/MM/yyyy HH:mm" strings of
     * the item being built, and scheduledJobID is passed into every WeekViewEvent.
     */
    String strStartdate, strEnddate,scheduledJobID;
    private WeekView mWeekView;
    /**
     * Parsed schedule; it stays null until the background task completes, and onMonthChange treats
     * null or empty as no events.
     */
    private ArrayList<CalenderBean> arrayListCalender;
    private ImageButton ibBack, ibOption;
    private String[] arrOptions = {"Time off request","Previous time off requests"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Utils.loadLocale(this);
        setContentView(R.layout.activity_weekview);

        // init must run before setcalenderView, since setcalenderView uses the mWeekView reference
        // that init looks up.
        init();
        setcalenderView();

        boolean isAvailable = Utils.isNetworkAvailable(WeekviewActivity.this);
        // Without a network, the fetch is never started and the calendar stays empty apart from
        // the no-network dialog.
        if (isAvailable) {
            new asytaskGetCalenderEvent().execute();
        }else {
            Utils.NetworkNotAvailableDialog(WeekviewActivity.this);
        }

        //Show popup for Schedule Shift
        CalenderBean shiftBean = getIntent().getParcelableExtra("SHIFTBEAN");
        // Both times use the same pattern as onMonthChange, so "14:30" style values with
        // day/month/year in front are expected.
        if (shiftBean !=null) {
            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            try {
                date = sdf.parse(shiftBean.getFromTime());
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) { e.printStackTrace(); }

            // cal is taken from the start time before date is reused for the end time, which goes
            // into cal1.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            try {
                date = sdf.parse(shiftBean.getToTime());
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) { e.printStackTrace(); }
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date);

            final AlertDialog.Builder builder = new AlertDialog.Builder(WeekviewActivity.this);
            builder.setTitle(getResources().getString(R.string.EventTitle));

            // The message reads as the shift title, the day name of the start string, then "from"
            // and the range built by getEventTitle.
            builder.setMessage(shiftBean.getTitle() + " " + Utils.DateFormatterDayName(shiftBean.getFromTime())
                    + " from " + getEventTitle(cal, cal1));

            // The listener is empty because pressing a dialog button already dismisses the dialog.
            builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.show();
        }
    }

    private void init() {
        mWeekView = (WeekView) findViewById(R.id.weekView);
        ibBack = (ImageButton) findViewById(R.id.back);
        ibOption = (ImageButton) findViewById(R.id.ibOption);

        ibBack.setOnClickListener(this);
        ibOption.setOnClickListener(this);
    }

    private void setcalenderView() {
        // Set listeners
        mWeekView.setOnEventClickListener(this);
        mWeekView.setMonthChangeListener(this);
        mWeekView.setEventLongPressListener(this);
        int intValue = 7;
        // Seven visible columns show a full week at once.
        mWeekView.setNumberOfVisibleDays(intValue);

        // dp and sp values are turned into pixels using the screen density and then truncated by
        // the int cast; for example, 2dp at density 2.0 gives 4px.
        mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    @Override
    public void onClick(View view) {
        // Only the back and option buttons register this listener, in init.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ibOption:
                showSimplePopUp(arrOptions);
                break;
        }
    }

    private void showSimplePopUp(String[] options) {
        ArrayList<String> requestOptions = new ArrayList<String>();
        requestOptions.add(getResources().getString(R.string.str_TimeOffRequest));
        requestOptions.add(getResources().getString(R.string.str_PreTimeOffRequest));

        AlertDialog.Builder builder = new AlertDialog.Builder(WeekviewActivity.this);
        builder.setTitle("Select option");
        // Item labels come from string resources, and the -1 leaves nothing preselected. The
        // tapped index picks the screen: 0 opens the time-off request and 1 opens the earlier
        // requests.
        builder.setSingleChoiceItems(requestOptions.toArray(new String[requestOptions.size()]), -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0:
                                final Intent intent = new Intent(WeekviewActivity.this, TimeOffRequestActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                final Intent intentPre = new Intent(WeekviewActivity.this, PreTimeOffActivity.class);
                                startActivity(intentPre);
                                break;
                            default:
                                break;
                        }
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public List<WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // A fresh list on each call means events do not pile up across repeated refreshes, and
        // every loaded shift is added to it.
        events = new ArrayList<WeekViewEvent>();
        if (arrayListCalender!=null && arrayListCalender.size()>0)
        {
            Log.e("Size ::",""+arrayListCalender.size());
            for (int i=0;i<arrayListCalender.size();i++)
            {
                // Any exception while building one item, such as from parsing or Color.parseColor,
                // is caught here, so that item is left out and the loop goes on with the next.
                try {
                    Log.i("FromTime ::",""+arrayListCalender.get(i).getFromTime());
                    Log.i("ToTime ::",""+arrayListCalender.get(i).getToTime());
                    strStartdate=arrayListCalender.get(i).getFromTime();
                    Log.e("startdate",""+strEnddate);
                    strEnddate=arrayListCalender.get(i).getToTime();

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    Date date = null;
                    try {
                        date = sdf.parse(strStartdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);

                    try {
                        date = sdf.parse(strEnddate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(date);


                    mWeekView.mEventRects.clear();
                    String titleShift=arrayListCalender.get(i).getTitle();

                    // title holds only the time range, and the last constructor argument puts the
                    // day name of the start string in front of it.
                    String title=getEventTitle(cal , cal1);
                    WeekViewEvent eventClub=new WeekViewEvent(i, scheduledJobID,title, cal,cal1,Utils.DateFormatterDayName(strStartdate)+" from "+title);
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException otherwise, which the catch below absorbs.
                    eventClub.setColor(Color.parseColor(arrayListCalender.get(i).getColor()));
                    // The shift title is kept as the event name, and the long-press dialog shows
                    // it together with the time range.
                    eventClub.setName(titleShift);

                    events.add(eventClub);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

        }

        return events;
    }

    /**
     * Builds "<start> till <end>". Hour 0 is replaced by "12", so a start of 00:30 is passed on as
     * "12:30 am". The am or pm taken from Calendar.AM_PM is appended after ConvertTime12to24's
     * result.
     */
    private String getEventTitle(Calendar startTime,Calendar endTime) {

        String eventTitle = null,eventTitle123 = null;


        String am_pmTime = null, am_pmTime1 = null;
        // AM_PM is read from the Calendar itself, so the suffix follows the hour even though
        // HOUR_OF_DAY below stays on the 24-hour scale.
        if(startTime.get(Calendar.AM_PM) == Calendar.AM){
            am_pmTime = "am";
        }else if(startTime.get(Calendar.AM_PM) == Calendar.PM){
            am_pmTime = "pm";
        }
        String hourTime1;
        // HOUR_OF_DAY runs 0 to 23, so only midnight is rewritten, while afternoon hours stay 13
        // to 23.
        if(startTime.get(Calendar.HOUR_OF_DAY)==0)
        {
            hourTime1 ="12";
        }else{
            hourTime1 = ""+startTime.get(Calendar.HOUR_OF_DAY);
        }


        if(endTime.get(Calendar.AM_PM) == Calendar.AM){
            am_pmTime1 = "am";
        }else if(endTime.get(Calendar.AM_PM) == Calendar.PM){
            am_pmTime1 = "pm";
        }

        String hourTime2;
        if(endTime.get(Calendar.HOUR_OF_DAY)==0)
        {
            hourTime2 ="12";
        }else{
            hourTime2 = ""+endTime.get(Calendar.HOUR_OF_DAY);
        }

        String eventDat = "till ";
        // MINUTE is not zero-padded, so a start of 14:05 becomes the input "14:5 pm", and "pm" is
        // appended again to whatever ConvertTime12to24 returns.
        eventTitle = Utils.ConvertTime12to24(hourTime1 + ":" +  startTime.get(Calendar.MINUTE)+" "+am_pmTime)+am_pmTime;
        eventTitle123 = Utils.ConvertTime12to24(hourTime2 + ":" +  endTime.get(Calendar.MINUTE)+" "+am_pmTime1)+am_pmTime1;

        String msgAlertStart ;

        // eventDat already ends in a space and the format adds another, so two spaces come before
        // the end time.
        msgAlertStart = String.format("%s %s %s",eventTitle ,eventDat,eventTitle123);

        return msgAlertStart;
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(WeekviewActivity.this);
        builder.setTitle(getResources().getString(R.string.EventTitle));

        // The name is the shift title and the title is the time range, both set in onMonthChange.
        builder.setMessage(event.getName()  + " "+event.getTitle());

        builder.setPositiveButton(getApplicationContext().getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * The HTTP call runs off the UI thread, while the non-cancelable progress dialog keeps the
     * screen blocked until onPostExecute.
     */
    private class asytaskGetCalenderEvent extends AsyncTask<Void, Void, Void> {

        String response;
        ProgressDialog dialog;

        ServiceCaller caller;

        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(WeekviewActivity.this);
            // this method will be running on UI thread
            dialog.setMessage(getResources().getString(R.string.Loading));
            dialog.setCancelable(false);
            dialog.show();
            caller = new ServiceCaller(WeekviewActivity.this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The parameters come from ServiceParameters and are sent with the GET method to the
            // scheduled-jobs endpoint.
            List<NameValuePair> valueCalenderParams = ServiceParameters.parameterCalender();

            try {
                response = caller.makeHttpRequest(AppConstants.METHOD_GET_LIST_SCHEDULED_JOBS,
                        ServiceCaller.GET, valueCalenderParams, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, so the dialog can be dismissed here directly.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (response != null && response.length() > 0) {
                arrayListCalender = JsonHelper.parseCalenderResponse(WeekviewActivity.this, response);

                // The status of the first item serves as the success flag for the whole response,
                // and an empty list or any status other than "true" shows the no-schedule toast
                // instead.
                if (arrayListCalender.size() > 0 && arrayListCalender.get(0).getStatus().equals("true")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh makes the WeekView redraw, and its events come from
                            // onMonthChange, which now reads the filled arrayListCalender.
                            mWeekView.notifyDatasetChanged();
                        }
                    });
                } else {
                    Toast.makeText(WeekviewActivity.this, getResources().getString(R.string.noScheduleJob),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
