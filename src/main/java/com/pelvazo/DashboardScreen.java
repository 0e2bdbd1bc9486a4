/*
 * Runs the main dashboard: it shows whether the worker is clocked in, opens the other screens from
 * its menu tiles, and drives clocking in and out. Clock state is kept in three places that the
 * code updates together: the "isPinging" flag in the "PINGING" preferences, the static
 * AppConstants.isPingingStart, and the clocked-in flag of the UserData row. When online, the
 * Call_ClockedIn and Call_ClockedOut tasks post the current GPS position. On a parsed success they
 * schedule or stop location work and repaint the status tile. When offline, a row goes through
 * DatabaseHelper.AddUser instead, with status "1" for in and "3" for out. Notification extras in
 * onCreate and onNewIntent open job, shift or note screens, or trigger clock actions from region
 * events. The language tile fetches cultures, confirms a choice, sends it to the server and then
 * relabels the tiles.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvazo.Geofence.GeofenceSession;
import com.pelvazo.Geofence.SimpleGeofenceStore;
import com.pelvazo.application.BCTApplication;
import com.pelvazo.bean.CalenderBean;
import com.pelvazo.bean.Geofencebean;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.LanguageBean;
import com.pelvazo.bean.NotesBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.gps.GPSTracker;
import com.pelvazo.gps.LocationService;
import com.pelvazo.gps.Startup;
import com.pelvazo.model.UserData;
import com.pelvazo.offlineservice.CheckInternetAvailability;
import com.pelvazo.receiver.BctNotificationReciver;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.LoginSession;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every tile, its own fused-location listener and its
 * own GoogleApiClient callback target. The connection callbacks and onResult only log or do
 * nothing, so the working paths are clicks, intents and the geofence receiver.
 */
public class DashboardScreen extends Activity implements LocationListener, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<Status> {

    /**
     * These are static view references assigned by init(). Because they are static, they point at
     * the views of whichever dashboard instance ran init() last, and setBackgroudOfClockInState
     * can overwrite them.
     */
    public static LinearLayout llClockedInOutStatus, llMyJobs, llFeedbackform, llHourlyWorked, llSheduler, llSettings, llSupervisorHours, llQuotes, llClockedInOut, llLanguage, llSupplies, llClients, llLogout;
    public static TextView tvUserEmailID, tvClockedInOutStatus, tvClockedInOut, tvJobs, tvHoursreport, tvSchedule, tvForms,
            tvLanguage, tvSupervisorHours, tvQuotes, tvSettings, tvSupplies, tvClients, tvLogout;
    SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Locale myLocale;
    /**
     * This is the request code passed to requestPermissions by AllowMultiplePermissions.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * This is the request code handed to the Play Services error dialog in
     * checkGooglePlayServices.
     */
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
    /**
     * defaultLanguage holds a two-letter app code and always falls back to "en". It changes as
     * soon as the user taps a radio item, and the dialogs' Cancel buttons restore it from
     * Utils.GetDefaultLanguage. selected is the raw stored value read in onCreate.
     */
    String defaultLanguage = "en", selected = "";
    String[] supportedLanguages;
    /**
     * This is the alarm and pending intent of the last clock-in. Every clock-in path overwrites
     * both.
     */
    public static AlarmManager alarm;
    public static PendingIntent pintent;
    LoginSession session;
    /**
     * This is a static flag on the class. The shown code never reads or writes it.
     */
    public static boolean isdestroy;
    GeofenceSession geosession;
    /**
     * These are static so that a later dashboard instance sees the previous registration. onCreate
     * skips registering a second connectivity receiver while reciever is non-null, and onDestroy
     * clears it.
     */
    public static BctNotificationReciver broadcastreceiver;
    public static CheckInternetAvailability reciever;
    protected static final String TAG = "MainActivity";


    /**
     * This holds the receiver registered in onCreate so that onDestroy can unregister the same
     * instance.
     */
    Startup switchoffreceiver;
    /**
     * This is true only after the Logout tile is pressed while clocked in. Call_ClockedOut then
     * follows a successful clock-out with the logout confirmation dialog.
     */
    boolean isLogoutClicked = false;

    GPSTracker gpsTracker;
    private ArrayList<Geofence> mGeofences;
    SharedPreferences Geoprefs;
    /**
     * This static is evaluated once, when the class loads, as the load time plus 180000 ms, which
     * is three minutes. It does not move with later calls.
     */
    public static long time = System.currentTimeMillis() + 1 * 180000;



    /**
     * This is true while the dashboard is created or resumed, and false after onPause or
     * onDestroy.
     */
    public static boolean showProgressddata;
    public static int repeatcount;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Represents a geographical location.
     */
    Location mCurrentLocation;
    /**
     * These hold the last coordinates stored by onLocationChanged.
     */
    double lat;
    double lng;

    /**
     * Async_GetAllJobs appends job ids here. The list is not cleared between fetches, so a second
     * successful fetch of the same jobs adds the same ids again.
     */
    List<String> JobIdArray = new ArrayList<>();
    String RegionName = "";
    /**
     * list and listCodes are parallel lists. The entry at index i in list is the display name for
     * the code at index i in listCodes. Call_GetLanguages fills both in lockstep and
     * ShowLanguagesRadioDialog reads them.
     */
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> listCodes = new ArrayList<>();
    /**
     * onCreate sets this to the creation time, formatted as year-month-day, then
     * hours:minutes:seconds.milliseconds on a 24-hour clock.
     */
    String DateTimeOfAssociation = "";
    Calendar calendar = Calendar.getInstance();
    /**
     * This helper is built in a field initializer, before onCreate has run. onClick and the
     * dialogs build their own helpers instead of using this one.
     */
    DatabaseHelper dbhelper = new DatabaseHelper(this);
    private List<JobBean> myJobArrayList = new ArrayList<>();
    /**
     * This placeholder is replaced in onCreate by the stored UserData row.
     */
    UserData userData = new UserData();

    /**
     * The result starts as true and becomes false only when the app's package is found in the
     * foreground. For example, if three processes are running and only one has foreground
     * importance and lists this package, the result is false.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On API 18 and above, the method scans every running process with foreground importance
        // for this package name.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : processInfo.pkgList) {
                        if(activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // On older releases, only the single most recent task is fetched, and its top
            // activity's package decides the result.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * This value is passed unchanged into each AddUser call in this class.
     */
    private String device_unique_id = "";

    /**
     * The order of steps matters here. The user row is loaded first, init() binds the static views
     * before the status tile is painted, and the session values are restored before the clock-in
     * prompt or any clock task reads them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_screen);
        // This query takes the first stored UserData row. The clock paths call setClockedIn and
        // getTime_interval on this object, so they expect a row to exist.
        userData = SQLite.select().from(UserData.class).querySingle();
        showProgressddata = true;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        DateTimeOfAssociation = simpleDate.format(calendar.getTime());

        // This local tracker shadows the gpsTracker field. The field stays unset until onResume, a
        // clock action or a clock task assigns it.
        GPSTracker gpsTracker = new GPSTracker(this);

        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();

        session = new LoginSession(this);
        geosession = new GeofenceSession(this);
        mGeofences = new ArrayList<Geofence>();
        store = new SimpleGeofenceStore(this);

        bean = new Geofencebean();

        // The persisted flag is copied into the static before init() and the tile colouring. The
        // tile then shows green "ClockIn" for true and red "ClockedOut" for false.
        SharedPreferences preferences = getSharedPreferences("PINGING", Context.MODE_PRIVATE);
        AppConstants.isPingingStart = preferences.getBoolean("isPinging", false);
        Log.e("isPinging", ":::" + AppConstants.isPingingStart);

        init();
        if (AppConstants.isPingingStart) {
            tvClockedInOutStatus.setText(getResources().getString(R.string.ClockIn));
            llClockedInOutStatus.setBackgroundResource(R.color.GreenClockedIn);
        } else {
            tvClockedInOutStatus.setText(getResources().getString(R.string.ClockedOut));
            llClockedInOutStatus.setBackgroundResource(R.color.RedClockedOut);
        }

        // Each key falls back to the current AppConstants value. A key that was never saved
        // therefore leaves that constant as it was.
        SharedPreferences sharedPreferences = getSharedPreferences("PELVAZO", Context.MODE_PRIVATE);
        AppConstants.UserName = sharedPreferences.getString("USERNAME", AppConstants.UserName);
        AppConstants.Password = sharedPreferences.getString("PASSWORD", AppConstants.Password);
        AppConstants.userId = sharedPreferences.getString("DRIVERID", AppConstants.userId);
        AppConstants.groupId = sharedPreferences.getString("GROUP_ID", AppConstants.groupId);
        AppConstants.IsVerified = sharedPreferences.getString("ISVERIFIED", AppConstants.IsVerified);
        AppConstants.UserOnlineStatusId = sharedPreferences.getString("USERONLINESTATUSID", AppConstants.UserOnlineStatusId);
        AppConstants.isForeman = sharedPreferences.getString("ISFOREMAN", AppConstants.isForeman);
        AppConstants.WorkerName = sharedPreferences.getString("WORKERNAME", AppConstants.WorkerName);
        AppConstants.isConvertestimate = sharedPreferences.getBoolean("CONVERTESTIMATE", AppConstants.isConvertestimate);
        AppConstants.ClockedinType = sharedPreferences.getInt("ISClOCKEDINTYPE", AppConstants.ClockedinType);
        tvUserEmailID.setText(AppConstants.UserName);

        // The fresh list assigned on the next line is always replaced by whatever Gson parses from
        // the "Geofence" entry. The list has entries only if JSON was stored under that key.
        Geoprefs = getSharedPreferences("HIHOGEOFENCE", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Geofencelist = new ArrayList<Geofencebean>();
        Geofencelist = gson.fromJson(Geoprefs.getString("Geofence", ""), new TypeToken<List<Geofencebean>>(){}.getType());

        // Known codes map to themselves and anything else maps to "en". For example, a stored "fr"
        // becomes defaultLanguage "en" and is saved back in that form.
        selected = Utils.GetDefaultLanguage(DashboardScreen.this);
        switch (selected) {
            case "gu":
                defaultLanguage = "gu";
                break;
            case "hi":
                defaultLanguage = "hi";
                break;
            case "ru":
                defaultLanguage = "ru";
                break;
            case "ma":
                defaultLanguage = "ma";
                break;
            case "en":
                defaultLanguage = "en";
                break;
            case "es":
                defaultLanguage = "es";
                break;
            default:
                defaultLanguage = "en";
                break;
        }
        // The normalized code is written to CommonPrefs before Utils.loadLocale runs.
        saveLocale(defaultLanguage);
        Utils.loadLocale(this);


        // A ClockedinType of 1 makes the dashboard offer the clock-in dialog as soon as it opens.
        // ClockedInOutMethod still requires location to be on, a non-zero fix and no active
        // clock-in.
        if(AppConstants.ClockedinType == 1){
            ClockedInOutMethod();
        }

        // The connectivity receiver is registered only when neither LocationService nor an earlier
        // dashboard holds one. Repeated creations therefore do not stack registrations while the
        // static reference is set.
        if (LocationService.receiver == null && reciever == null) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            reciever = new CheckInternetAvailability();
            try {
                registerReceiver(reciever, intentFilter);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // The receiver is registered with an IntentFilter that names no actions. The instance is
        // kept so that onDestroy can unregister it.
        IntentFilter intentFilter = new IntentFilter();
        switchoffreceiver = new Startup();

        try {
            registerReceiver(switchoffreceiver, intentFilter);
        } catch (Exception e1) {
            e1.printStackTrace();
        }



        // This is the same pattern for the notification receiver. The static field keeps this
        // instance for onDestroy.
        IntentFilter intentFilter1 = new IntentFilter();
        broadcastreceiver = new BctNotificationReciver();

        try {
            registerReceiver(broadcastreceiver, intentFilter1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

            // This local-broadcast receiver handles in-process "My Broadcast" intents carrying a
            // "RegionEvent" code. onDestroy unregisters it.
            GeofenceReceiver = new GeofenceBroadcastReceive();
            IntentFilter intentFilterGeofence = new IntentFilter("My Broadcast");
            LocalBroadcastManager.getInstance(this).registerReceiver(GeofenceReceiver,intentFilterGeofence);


        // A failure while fetching the registration id is only printed, so the dashboard still
        // opens.
        try {
            Utils.getRegId(DashboardScreen.this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each bean extra is checked on its own. An intent that carries a job bean and a note bean
        // starts JobsActivity twice, in the order job, shift, note.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("isNotification", false)) {
                JobBean mJobBeanNotification = getIntent().getParcelableExtra("JOBBEAN");
                if (mJobBeanNotification!=null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("JOBBEAN", mJobBeanNotification);
                    Intent in = new Intent(DashboardScreen.this, JobsActivity.class);
                    in.putExtras(mBundle);
                    startActivity(in);
                }

                CalenderBean mShiftAssigmentBeanNotification = getIntent().getParcelableExtra("SHIFTBEAN");
                if (mShiftAssigmentBeanNotification!=null) {
                    Bundle mBundle1 = new Bundle();
                    mBundle1.putParcelable("SHIFTBEAN", mShiftAssigmentBeanNotification);
                    Intent in1 = new Intent(DashboardScreen.this, WeekviewActivity.class);
                    in1.putExtras(mBundle1);
                    startActivity(in1);
                }

                NotesBean mNotesBean = getIntent().getParcelableExtra("NOTEBEAN");
                if (mNotesBean!=null) {
                    Bundle mBundle2 = new Bundle();
                    mBundle2.putParcelable("NOTEBEAN", mNotesBean);
                    Intent in2 = new Intent(DashboardScreen.this, JobsActivity.class);
                    in2.putExtras(mBundle2);
                    startActivity(in2);
                }
            }
        }
        // Region notifications use the capitalised key "IsNotification" and an "isEnter" code. A
        // missing code defaults to 3, which matches no case, so nothing happens. A code of 0
        // clocks in only when not already pinging. A code of 1 clocks out only when pinging. The
        // flag used is the one read from preferences earlier in onCreate.
        boolean isNotificationgeo = getIntent().getBooleanExtra("IsNotification", false);
        Integer regiontype = getIntent().getIntExtra("isEnter", 3);
        if(isNotificationgeo)
        {
            switch (regiontype) {
                case 0:
                    if(!AppConstants.isPingingStart){
                        new Utils.Call_ClockedIn(this).execute();
                    }

                    break;
                case 1:
                    if(AppConstants.isPingingStart){
                        new Utils.Call_ClockedOut(this).execute();

                    }

                    break;
            }
        }

    }

    /**
     * The method returns true only on SUCCESS. Any other status code shows the Play Services error
     * dialog with the recovery request code and returns false.
     */
    private boolean checkGooglePlayServices() {
        int checkGooglePlayServices = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            /*
             * google play services is missing or update is required
             *  return code could be
             * SUCCESS,
             * SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
             * SERVICE_DISABLED, SERVICE_INVALID.
             */
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
                    this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();

            return false;
        }

        return true;
    }

    /**
     * This builds a client for the location API with this activity as both callback targets. The
     * client is not connected here.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * This repeats onCreate's notification routing for an intent delivered to the running
     * dashboard. Unlike onCreate, each region case re-reads the "PINGING" preference first,
     * because the static flag may have been changed by other code since creation.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.getBoolean("isNotification", false)) {
                JobBean mJobBeanNotification = intent.getParcelableExtra("JOBBEAN");
                if (mJobBeanNotification != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("JOBBEAN", mJobBeanNotification);
                    Intent in = new Intent(DashboardScreen.this, JobsActivity.class);
                    in.putExtras(mBundle);
                    startActivity(in);
                }

                CalenderBean mShiftAssigmentBeanNotification = intent.getParcelableExtra("SHIFTBEAN");
                if (mShiftAssigmentBeanNotification != null) {
                    Bundle mBundle1 = new Bundle();
                    mBundle1.putParcelable("SHIFTBEAN", mShiftAssigmentBeanNotification);
                    Intent in1 = new Intent(DashboardScreen.this, WeekviewActivity.class);
                    in1.putExtras(mBundle1);
                    startActivity(in1);
                }
                NotesBean mNotesBean = intent.getParcelableExtra("NOTEBEAN");
                if (mNotesBean != null) {
                    Bundle mBundle2 = new Bundle();
                    mBundle2.putParcelable("NOTEBEAN", mNotesBean);
                    Intent in2 = new Intent(DashboardScreen.this, JobsActivity.class);
                    in2.putExtras(mBundle2);
                    startActivity(in2);
                }
            }
        }

        boolean isNotificationgeo = intent.getBooleanExtra("IsNotification", false);
        Integer regiontype = intent.getIntExtra("isEnter", 3);
        if(isNotificationgeo)
        {   switch (regiontype) {
            case 0:
                SharedPreferences preferences = getSharedPreferences("PINGING", Context.MODE_PRIVATE);
                AppConstants.isPingingStart = preferences.getBoolean("isPinging", false);
                if(!AppConstants.isPingingStart){
                    new Utils.Call_ClockedIn(this).execute();
                }

                break;
            case 1:
                SharedPreferences preferences1 = getSharedPreferences("PINGING", Context.MODE_PRIVATE);
                AppConstants.isPingingStart = preferences1.getBoolean("isPinging", false);

                if(AppConstants.isPingingStart){
                    new Utils.Call_ClockedOut(this).execute();
                }

                break;
        }
        }


    }

    /**
     * The three unregister calls share one try block, so an exception from one skips those after
     * it. Only reciever is nulled, which lets the next onCreate register a connectivity receiver
     * again.
     */
    @Override
    protected void onDestroy() {
        Log.v("Log_TAG", "onDestory");
        showProgressddata = false;
        super.onDestroy();
        try {
            if (reciever != null) {
                unregisterReceiver(reciever);
                reciever = null;
            }
            LocalBroadcastManager.getInstance(this).unregisterReceiver(GeofenceReceiver);
            if (switchoffreceiver != null) {
                unregisterReceiver(switchoffreceiver);
            }
            if (broadcastreceiver != null) {
                unregisterReceiver(broadcastreceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Clearing the flag here marks the dashboard as no longer in the foreground.
     */
    protected void onPause() {
        super.onPause();
        showProgressddata = false;

    }

    /**
     * Each resume clears every notification of the app, resets the badge and the pending count to
     * zero, and replaces gpsTracker. If CheckForLoCation reports false, the location settings
     * prompt is shown.
     */
    protected void onResume() {
        super.onResume();
        showProgressddata = true;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        Utils.setBadge(this, 0);
        BCTApplication.pendingNotificationsCount = 0;

        gpsTracker = new GPSTracker(this);
        boolean mIsOnline = gpsTracker.CheckForLoCation();
        if (!mIsOnline) {
            Utils.showSettingsAlert(this);
        }
    }

    /**
     * This binds all tile layouts and their text views into the static fields. Every tile layout
     * uses this activity as its click listener, and onClick dispatches on the view id. The text
     * views get no listeners.
     */
    public void init() {

        // Linear Layout All
        llClockedInOutStatus = (LinearLayout) findViewById(R.id.ll_ClockInOutStatus);
        llMyJobs = (LinearLayout) findViewById(R.id.ll_Jobs);
        llFeedbackform = (LinearLayout) findViewById(R.id.ll_Forms);
        llHourlyWorked = (LinearLayout) findViewById(R.id.ll_HoursWorkedReport);
        llSheduler = (LinearLayout) findViewById(R.id.ll_Schedule);
        llSettings = (LinearLayout) findViewById(R.id.ll_Settings);
        llSupervisorHours = (LinearLayout) findViewById(R.id.ll_SupervisorHours);
        llQuotes = (LinearLayout) findViewById(R.id.ll_Quotes);
        llClockedInOut = (LinearLayout) findViewById(R.id.ll_ClockInOut);
        llLanguage = (LinearLayout) findViewById(R.id.ll_Language);
        llSupplies = (LinearLayout) findViewById(R.id.ll_Supplies);
        llClients = (LinearLayout) findViewById(R.id.ll_Clients);
        llLogout = (LinearLayout) findViewById(R.id.ll_Logout);

        // Text View Variables Strat
        tvUserEmailID = (TextView) findViewById(R.id.tv_EmailID);
        tvClockedInOutStatus = (TextView) findViewById(R.id.tvClockedStatus);
        tvClockedInOut = (TextView) findViewById(R.id.tv_ClockedinOut);
        tvJobs = (TextView) findViewById(R.id.tv_Jobs);
        tvHoursreport = (TextView) findViewById(R.id.tv_hoursReport);
        tvSchedule = (TextView) findViewById(R.id.tv_Schedule);
        tvForms = (TextView) findViewById(R.id.tv_forms);
        tvLanguage = (TextView) findViewById(R.id.tv_language);
        tvSupervisorHours = (TextView) findViewById(R.id.tv_supervisorHours);
        tvQuotes = (TextView) findViewById(R.id.tv_Quotes);
        tvSupplies = (TextView) findViewById(R.id.tv_Supplies);
        tvClients = (TextView) findViewById(R.id.tv_Clients);
        tvSettings = (TextView) findViewById(R.id.tv_Settings);
        tvLogout = (TextView) findViewById(R.id.tv_Logout);

        // ClockedIn Status LL
        llClockedInOutStatus.setOnClickListener(this);
        llMyJobs.setOnClickListener(this);
        llFeedbackform.setOnClickListener(this);
        llHourlyWorked.setOnClickListener(this);
        llSheduler.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        llSupervisorHours.setOnClickListener(this);
        llQuotes.setOnClickListener(this);
        llClockedInOut.setOnClickListener(this);
        llLanguage.setOnClickListener(this);
        llSupplies.setOnClickListener(this);
        llClients.setOnClickListener(this);

        // Log out
        llLogout.setOnClickListener(this);
    }

    /**
     * onPreExecute runs on the UI thread. It replaces the shared gpsTracker and shows a progress
     * dialog that cannot be cancelled. doInBackground reads that tracker. onPostExecute always
     * dismisses the dialog before looking at the response.
     */
    public class Call_ClockedIn extends AsyncTask<Void, Void, Void> {
        String response = "";
        ServiceCaller caller;
        ProgressDialog mDialog = null;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            gpsTracker = new GPSTracker(DashboardScreen.this);

            mDialog = new ProgressDialog(DashboardScreen.this);
            mDialog.setMessage(getResources().getString(R.string.Loading));
            mDialog.setCancelable(false);
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            caller = new ServiceCaller();
        }
        @SuppressWarnings("ResourceType")
        @Override
        protected Void doInBackground(Void... params) {


            // Either coordinate being exactly zero counts as having no fix. For example, a reading
            // of 0.0 latitude with 12.3 longitude sends nothing, the response stays empty and
            // onPostExecute returns without changes.
            double lat = gpsTracker.getLatitude();
            double lng = gpsTracker.getLongitude();
            String devicetoken = AppConstants.DEVICE_TOKEN;
            String deviceosid = "";
            if (lat != 0 && lng != 0) {

                String loginParams = ServiceParameters.LoginParameters(DashboardScreen.this, AppConstants.UserName, AppConstants.Password, lat+"",lng+"", devicetoken, deviceosid);

                // the login parameters carry the password, so only the method is logged
                Log.e("parameters", AppConstants.METHOD_LOGIN);

                try {
                    // Exceptions are only printed, which leaves response as "" and ends the task
                    // quietly.
                    response = caller.makeHttpRequest(AppConstants.METHOD_LOGIN, ServiceCaller.POST, null, loginParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                mDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty response leaves the tile, the preferences and UserData untouched.
            if (!(response.length() > 0)) {
                return;
            }

            // JsonHelper decides success. Every step below runs only when it returns true.
            boolean loginResult = JsonHelper.parseClockedinResponse(DashboardScreen.this, response);
            if (loginResult) {

                userData.setClockedIn(true);
                userData.save();
                LoginSession li = new LoginSession(DashboardScreen.this);
                li.loggedIn();
                if (userData.isClockedIn()) {
                    // API 19 to 22 get a one-shot exact broadcast alarm. API 23 and up get one
                    // that also fires in idle mode. Older releases get a repeating alarm that
                    // starts LocationService two seconds from now. The interval string is parsed
                    // as milliseconds, so "60000" fires one minute after now. A non-numeric value
                    // throws NumberFormatException.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Log.d("MainActivity", "AlarmReceiver set above 21");
                        Intent alarmIntent = new Intent(DashboardScreen.this, BctNotificationReciver.class);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent
                        // each time. A new clock-in therefore replaces the earlier alarm rather
                        // than adding a second one.
                        pintent = PendingIntent.getBroadcast(DashboardScreen.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pintent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Log.d("MainActivity", "AlarmReceiver set above 21");
                        Intent alarmIntent = new Intent(DashboardScreen.this, BctNotificationReciver.class);
                        pintent = PendingIntent.getBroadcast(DashboardScreen.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pintent);
                    } else {
                        Log.d("MainActivity", "AlarmReceiver set below 21");
                        Intent i = new Intent(DashboardScreen.this, LocationService.class);
                        pintent = PendingIntent.getService(DashboardScreen.this, 0, i, 0);
                        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000,
                                Long.parseLong(userData.getTime_interval()), pintent);
                    }
                }
                Utils.WriteLog("CLOCKED IN \nLat & lng =" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                tvClockedInOutStatus.setText(getResources().getString(R.string.ClockIn));
                llClockedInOutStatus.setBackgroundResource(R.color.GreenClockedIn);
                // The preference is written before the static, so that later reads of the
                // preference by the click handlers and receivers agree with the tile.
                PingingPreferences(true);
                AppConstants.isPingingStart = true;
                try {
                    // After a successful clock-in, the job list is refreshed from the server.
                    new Async_GetAllJobs().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * This GETs the job list. A non-empty response is parsed into myJobArrayList, and each job's
     * id is appended to JobIdArray. An empty response or a failed request leaves both as they
     * were.
     */
    public class Async_GetAllJobs extends AsyncTask<Void, Void, Void> {

        String responce = "";
        ServiceCaller serviceCaller;
        List<NameValuePair> urlParams;
        ArrayList<JobBean> jobsArrayList;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            jobsArrayList = new ArrayList<JobBean>();

            serviceCaller = new ServiceCaller(DashboardScreen.this);
        }

        @Override
        protected Void doInBackground(Void... params) {


            try {
                urlParams = ServiceParameters.parameterGetJobs();
                responce = serviceCaller.makeHttpRequest(AppConstants.METHOD_GET_JOBS,
                        ServiceCaller.GET, urlParams, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (responce.length() > 0) {
                // The parsed result has size() called on it at once, so JsonHelper must return a
                // list, possibly empty, rather than null.
                jobsArrayList = JsonHelper.parseJobResponse(DashboardScreen.this, responce);
                myJobArrayList = jobsArrayList;
                if (myJobArrayList.size() != 0) {
                    Log.e("Job listing :::","Jobs updated in Job table!!!");
                    // The JobBean built in this loop is not used. Only the id of each parsed job
                    // is collected.
                    for (int i = 0; i < myJobArrayList.size(); i++) {
                        JobBean bean = new JobBean();
                        JobBean obj = myJobArrayList.get(i);

                        JobIdArray.add(obj.getJobId());
                    }
                }
            }

        }

    }

    /**
     * This asks for a high-accuracy fix every 1000 ms, accepting updates as often as every 500 ms.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    /**
     * The null check lets this be called before buildGoogleApiClient has created a client.
     */
    protected void stopLocationUpdates() {
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * The prompt appears only when location is enabled, both coordinates are non-zero and no
     * clock-in is active. With location off, the settings alert is shown. With a zero fix, nothing
     * happens.
     */
    public void ClockedInOutMethod() {
        gpsTracker = new GPSTracker(DashboardScreen.this);
        boolean mIsOnline = gpsTracker.CheckForLoCation();
        if (mIsOnline) {
            if ((gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) && !AppConstants.isPingingStart) {
                OpenPopupDialogForClockIn();
            }
        } else {
            Utils.showSettingsAlert(this);
        }
    }

    /**
     * On OK, the app clocks in through the server when online. When offline, it records a status
     * "1" row locally and then repeats the online success steps for alarm, tile and flags, without
     * the server call or the job refresh.
     */
    public void OpenPopupDialogForClockIn() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.ClockInMessage));
        builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


                if (Utils.isNetworkAvailable(DashboardScreen.this)) {
                    new Call_ClockedIn().execute();
                } else {

                    DatabaseHelper dbhelper = new DatabaseHelper(DashboardScreen.this);

                    Calendar calendar = Calendar.getInstance();

                    SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    String Timestamp = simpleDate.format(calendar.getTime());
                    // Passing a null receiver returns the last sticky battery intent without
                    // registering anything. The value kept is the raw EXTRA_LEVEL, not divided by
                    // EXTRA_SCALE, and it is -1 when absent.
                    Intent intent = DashboardScreen.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    int mBatterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    String SerialNo = Build.MANUFACTURER;
                    String model = Build.MODEL;

                    // Status "1" marks a clock-in. As in every AddUser call here, longitude is
                    // passed before latitude, and the stored password travels with the row.
                    dbhelper.AddUser(model,AppConstants.userId,AppConstants.UserName,AppConstants.Password, "1","0",String.valueOf( gpsTracker.getLongitude()),String.valueOf( gpsTracker.getLatitude()),String.valueOf( mBatterylevel),SerialNo,"0",Timestamp,Utils.GetUniqueDeviceId(DashboardScreen.this), "0","1",device_unique_id,"0",android.os.Build.VERSION.RELEASE,model,"",android.os.Build.VERSION.RELEASE,"","Android","true");
                    userData.setClockedIn(true);
                    userData.save();
                    if (userData.isClockedIn()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            Log.d("MainActivity", "AlarmReceiver set above 21");
                            Intent alarmIntent = new Intent(DashboardScreen.this, BctNotificationReciver.class);
                            pintent = PendingIntent.getBroadcast(DashboardScreen.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pintent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.d("MainActivity", "AlarmReceiver set above 21");
                            Intent alarmIntent = new Intent(DashboardScreen.this, BctNotificationReciver.class);
                            pintent = PendingIntent.getBroadcast(DashboardScreen.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pintent);
                        } else {
                            Log.d("MainActivity", "AlarmReceiver set below 21");
                            Intent i = new Intent(DashboardScreen.this, LocationService.class);
                            pintent = PendingIntent.getService(DashboardScreen.this, 0, i, 0);
                            alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000,
                                    Long.parseLong(userData.getTime_interval()), pintent);
                        }
                    }
                    Utils.WriteLog("LOG IN \nLat & lng =" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                    tvClockedInOutStatus.setText(getResources().getString(R.string.ClockIn));
                    llClockedInOutStatus.setBackgroundResource(R.color.GreenClockedIn);
                    PingingPreferences(true);
                    AppConstants.isPingingStart = true;

                }
            }

        });
        // Cancel only closes the dialog, so the clock state does not change.
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        builder.show();
    }

    /**
     * The structure mirrors Call_ClockedIn. The tracker is replaced in onPreExecute, the logout
     * request is posted only with a non-zero fix, and the UI and state change only when JsonHelper
     * reports success.
     */
    public class Call_ClockedOut extends AsyncTask<Void, Void, Void> {

        ServiceCaller caller;
        String response = "";
        ProgressDialog mDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(DashboardScreen.this);
            mDialog.setMessage(getResources().getString(R.string.Loading));
            mDialog.setCancelable(false);
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            caller = new ServiceCaller();
            gpsTracker = new GPSTracker(DashboardScreen.this);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A zero coordinate leaves response empty, so onPostExecute dismisses the dialog and
            // returns with the user still clocked in.
            if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {
                List<NameValuePair> parameterLogOut = ServiceParameters.parameterLogOut(
                        DashboardScreen.this, gpsTracker.getLatitude() + "", gpsTracker.getLongitude() + "");

                try {
                    response = caller.makeHttpRequest(AppConstants.METHOD_LOGOUT, ServiceCaller.POST, parameterLogOut, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!(response.length() > 0)) {
                return;
            }

            boolean result1 = JsonHelper.parseLogOutResponse(DashboardScreen.this, response);
            if (result1) {
                // On success, the UserData flag is cleared and LocationService is stopped before
                // the tile turns red.
                userData.setClockedIn(false);
                userData.save();
                stopService(new Intent(DashboardScreen.this, LocationService.class));

                Utils.WriteLog("CLOCKED OUT \nLat & lng =" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                tvClockedInOutStatus.setText(getResources().getString(R.string.ClockedOut));
                llClockedInOutStatus.setBackgroundResource(R.color.RedClockedOut);
                // The logout dialog opens only when this clock-out was started from the Logout
                // tile.
                if (isLogoutClicked) {
                    LogoutConfirmDialog();
                }
                PingingPreferences(false);
                AppConstants.isPingingStart = false;

            }
        }

    }

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences change at once. A
     * getBoolean("isPinging") later in the same process therefore already sees the new value.
     */
    public void PingingPreferences(Boolean b) {
        editor = getSharedPreferences("PINGING", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isPinging", b);
        editor.apply();
    }

    /**
     * Null locations are ignored. A real fix overwrites mCurrentLocation, lat and lng together.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.e("LocationChange","Firing onLocationChanged..............................................");
        if (location != null) {
            mCurrentLocation = location;
            lat = location.getLatitude();
            lng = location.getLongitude();

        }
    }


    /**
     * This requires a non-zero tracker fix even for the offline path. Offline, the status "3" row
     * stores LocationService.currentLong and currentLat rather than the tracker's coordinates. It
     * then stops LocationService and flips the tile and flags to clocked out.
     */
    public void ClockedOutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.ClockOutMessage));
        builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                gpsTracker = new GPSTracker(DashboardScreen.this);
                if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {
                    if (Utils.isNetworkAvailable(DashboardScreen.this)) {
                        new Call_ClockedOut().execute();
                    } else {

                        DatabaseHelper dbhelper = new DatabaseHelper(DashboardScreen.this);
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                       String Timestamp = simpleDate.format(calendar.getTime());
                        int mBatterylevel = 0;
                        String SerialNo = Build.MANUFACTURER;
                        String model = Build.MODEL;
                        Intent intent = DashboardScreen.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                        mBatterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        dbhelper.AddUser(model,AppConstants.userId,AppConstants.UserName,AppConstants.Password, "3","0",String.valueOf(LocationService.currentLong),String.valueOf( LocationService.currentLat),String.valueOf( mBatterylevel),SerialNo,"0",Timestamp,Utils.GetUniqueDeviceId(DashboardScreen.this), "0","1",device_unique_id,"0",android.os.Build.VERSION.RELEASE,model,"",android.os.Build.VERSION.RELEASE,"","Android","true");
                        userData.setClockedIn(false);
                        userData.save();
                        stopService(new Intent(DashboardScreen.this, LocationService.class));
                        tvClockedInOutStatus.setText(getResources().getString(R.string.ClockedOut));
                        llClockedInOutStatus.setBackgroundResource(R.color.RedClockedOut);
                        PingingPreferences(false);
                        AppConstants.isPingingStart = false;

                    }
                } else {
                    Utils.showSettingsAlert(DashboardScreen.this);
                }


            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        // A failure to show the dialog is caught, so a logout click that reaches here without a
        // window does not crash.
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At most one address is requested. Its lines are joined, each followed by a newline, so lines
     * "A" and "B" give "A\nB\n". An empty result list makes get(0) throw, and that exception and
     * any geocoder error end up returning "".
     */
    public String getCompleteAddressString(double latitude, double longitude) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i));
                    strReturnedAddress.append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("", "Location update started ..............: ");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("suspended---", "GoogleApiClient connection has been suspend");

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("connectionfail----", "onConnectionFailed:------------ ");

    }

    /**
     * A new DatabaseHelper is created on every click, even for tiles that never use it.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        DatabaseHelper dbhelper = new DatabaseHelper(DashboardScreen.this);
        switch (id) {

            // The stored flag is re-read first. When online with a tracker fix, the server task is
            // chosen by that flag. When online without a fix, CheckForLoCation runs. When offline,
            // the state is toggled locally only if LocationService has non-zero coordinates, and
            // otherwise nothing happens.
            case R.id.ll_ClockInOutStatus:

                isLogoutClicked = false;
                gpsTracker = new GPSTracker(this);
                SharedPreferences preferences =  getSharedPreferences("PINGING", Context.MODE_PRIVATE);
                AppConstants.isPingingStart = preferences.getBoolean("isPinging", false);
                Log.e("isPinging", ":::" + AppConstants.isPingingStart);

                if (Utils.isNetworkAvailable(DashboardScreen.this)) {
                    if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {

                        if (AppConstants.isPingingStart) {
                            new Call_ClockedOut().execute();
                        } else {
                            new Call_ClockedIn().execute();

                        }
                    } else {
                        gpsTracker.CheckForLoCation();
                    }

                } else {
                    if (LocationService.currentLat != 0 && LocationService.currentLong != 0) {

                        // Offline clock-out writes a status "3" row, clears UserData, stops
                        // LocationService and paints the tile red. No server call is made.
                        if (AppConstants.isPingingStart) {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            String Timestamp = simpleDate.format(calendar.getTime());
                            Intent intent = DashboardScreen.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            int mBatterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            String SerialNo = Build.MANUFACTURER;
                            String model = Build.MODEL;

                            dbhelper.AddUser(model, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "3", "0", String.valueOf(LocationService.currentLong), String.valueOf(LocationService.currentLat), String.valueOf(mBatterylevel), SerialNo, "0", Timestamp, Utils.GetUniqueDeviceId(DashboardScreen.this), "0", "1", device_unique_id, "0", android.os.Build.VERSION.RELEASE, model, "", android.os.Build.VERSION.RELEASE, "", "Android", "true");
                            userData.setClockedIn(false);
                            userData.save();
                            stopService(new Intent(DashboardScreen.this, LocationService.class));

                            Utils.WriteLog("LOG IN \nLat & lng =" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            tvClockedInOutStatus.setText(getResources().getString(R.string.ClockedOut));
                            llClockedInOutStatus.setBackgroundResource(R.color.RedClockedOut);
                            PingingPreferences(false);
                            AppConstants.isPingingStart = false;


                        } else {
                            // Offline clock-in writes a status "1" row and schedules the same
                            // version-dependent alarm as the online path, using the stored
                            // interval in milliseconds.
                            Calendar calendar = Calendar.getInstance();

                            SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            String Timestamp = simpleDate.format(calendar.getTime());
                            Intent intent = DashboardScreen.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            int mBatterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            String SerialNo = Build.MANUFACTURER;
                            String model = Build.MODEL;

                            dbhelper.AddUser(model, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "1", "0", String.valueOf(LocationService.currentLong), String.valueOf(LocationService.currentLat), String.valueOf(mBatterylevel), SerialNo, "0", Timestamp, Utils.GetUniqueDeviceId(DashboardScreen.this), "0", "1", device_unique_id, "0", android.os.Build.VERSION.RELEASE, model, "", android.os.Build.VERSION.RELEASE, "", "Android", "true");
                            userData.setClockedIn(true);
                            userData.save();
                            if (userData.isClockedIn()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    Log.d("MainActivity", "AlarmReceiver set above 21");
                                    Intent alarmIntent = new Intent(DashboardScreen.this, BctNotificationReciver.class);
                                    pintent = PendingIntent.getBroadcast(DashboardScreen.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pintent);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Log.d("MainActivity", "AlarmReceiver set above 21");
                                    Intent alarmIntent = new Intent(DashboardScreen.this, BctNotificationReciver.class);
                                    pintent = PendingIntent.getBroadcast(DashboardScreen.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pintent);
                                } else {
                                    Log.d("MainActivity", "AlarmReceiver set below 21");
                                    Intent i = new Intent(DashboardScreen.this, LocationService.class);
                                    pintent = PendingIntent.getService(DashboardScreen.this, 0, i, 0);
                                    alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000,
                                            Long.parseLong(userData.getTime_interval()), pintent);
                                }
                            }
                            Utils.WriteLog("LOG IN \nLat & lng =" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            tvClockedInOutStatus.setText(getResources().getString(R.string.ClockIn));
                            llClockedInOutStatus.setBackgroundResource(R.color.GreenClockedIn);
                            PingingPreferences(true);
                            AppConstants.isPingingStart = true;
                        }

                    }
                }
                break;

            case R.id.ll_Jobs:
                startActivity(new Intent(this, JobsActivity.class));
                break;

            case R.id.ll_Forms:
                startActivity(new Intent(this, FormActivity.class));
                break;

            case R.id.ll_HoursWorkedReport:
                startActivity(new Intent(this, HoursReportActivity.class));
                break;

            case R.id.ll_Schedule:
                startActivity(new Intent(this, WeekviewActivity.class));
                break;

            case R.id.ll_Settings:
                startActivity(new Intent(this, SettingsScreen.class));
                break;

            case R.id.ll_SupervisorHours:

                // The comparison is case-sensitive against the string "true", so any other value,
                // including "True", shows the not-allowed message.
                if (AppConstants.isForeman.equals("true")) {
                    startActivity(new Intent(this, SupervisorHours.class));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage(getResources().getString(R.string.message_supervisorHours));
                    builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    try {
                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_Quotes:
                // EstNumber is set to 1 before QuotesHomeScreen opens.
                AppConstants.EstNumber = 1;
                startActivity(new Intent(this, QuotesHomeScreen.class));
                break;

            // This behaves like the status tile. The one difference is that, when online without a
            // tracker fix, it shows the settings alert instead of calling CheckForLoCation.
            case R.id.ll_ClockInOut:

                isLogoutClicked = false;
                gpsTracker = new GPSTracker(this);
                SharedPreferences preferences1 = getSharedPreferences("PINGING", Context.MODE_PRIVATE);
                AppConstants.isPingingStart = preferences1.getBoolean("isPinging", false);
                Log.e("isPinging", ":::" + AppConstants.isPingingStart);
                if (Utils.isNetworkAvailable(DashboardScreen.this)) {
                    if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {

                        if (AppConstants.isPingingStart) {
                            new Call_ClockedOut().execute();
                        } else {
                            new Call_ClockedIn().execute();
                        }
                    } else {
                        Utils.showSettingsAlert(this);

                    }

                } else {
                    if (LocationService.currentLong != 0 && LocationService.currentLat != 0) {

                        if (AppConstants.isPingingStart) {
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            String Timestamp = simpleDate.format(calendar.getTime());
                            Intent intent = DashboardScreen.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            int mBatterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            String SerialNo = Build.MANUFACTURER;
                            String model = Build.MODEL;

                            dbhelper.AddUser(model, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "3", "0", String.valueOf(LocationService.currentLong), String.valueOf(LocationService.currentLat), String.valueOf(mBatterylevel), SerialNo, "0", Timestamp, Utils.GetUniqueDeviceId(DashboardScreen.this), "0", "1", device_unique_id, "0", android.os.Build.VERSION.RELEASE, model, "", android.os.Build.VERSION.RELEASE, "", "Android", "true");
                            userData.setClockedIn(false);
                            userData.save();
                            stopService(new Intent(DashboardScreen.this, LocationService.class));

                            Utils.WriteLog("LOG IN \nLat & lng =" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            tvClockedInOutStatus.setText(getResources().getString(R.string.ClockedOut));
                            llClockedInOutStatus.setBackgroundResource(R.color.RedClockedOut);
                            PingingPreferences(false);
                            AppConstants.isPingingStart = false;

                        } else {

                            Calendar calendar = Calendar.getInstance();

                            SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                            String Timestamp = simpleDate.format(calendar.getTime());
                            Intent intent = DashboardScreen.this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            int mBatterylevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            String SerialNo = Build.MANUFACTURER;
                            String model = Build.MODEL;

                            dbhelper.AddUser(model, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "1", "0", String.valueOf(LocationService.currentLong), String.valueOf(LocationService.currentLat), String.valueOf(mBatterylevel), SerialNo, "0", Timestamp, Utils.GetUniqueDeviceId(DashboardScreen.this), "0", "1", device_unique_id, "0", android.os.Build.VERSION.RELEASE, model, "", android.os.Build.VERSION.RELEASE, "", "Android", "true");
                            userData.setClockedIn(true);
                            userData.save();
                            if (userData.isClockedIn()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    Log.d("MainActivity", "AlarmReceiver set above 21");
                                    Intent alarmIntent = new Intent(DashboardScreen.this, BctNotificationReciver.class);
                                    pintent = PendingIntent.getBroadcast(DashboardScreen.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    alarm.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pintent);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Log.d("MainActivity", "AlarmReceiver set above 21");
                                    Intent alarmIntent = new Intent(DashboardScreen.this, BctNotificationReciver.class);
                                    pintent = PendingIntent.getBroadcast(DashboardScreen.this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(userData.getTime_interval()), pintent);
                                } else {
                                    Log.d("MainActivity", "AlarmReceiver set below 21");
                                    Intent i = new Intent(DashboardScreen.this, LocationService.class);
                                    pintent = PendingIntent.getService(DashboardScreen.this, 0, i, 0);
                                    alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000,
                                            Long.parseLong(userData.getTime_interval()), pintent);
                                }
                            }
                            Utils.WriteLog("LOG IN \nLat & lng =" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            tvClockedInOutStatus.setText(getResources().getString(R.string.ClockIn));
                            llClockedInOutStatus.setBackgroundResource(R.color.GreenClockedIn);
                            PingingPreferences(true);
                            AppConstants.isPingingStart = true;
                        }

                    }
                }
                break;

            // The language list comes only from the server, so this tile does nothing useful
            // offline beyond the network dialog.
            case R.id.ll_Language:
                if (Utils.isNetworkAvailable(this)) {
                    new Call_GetLanguages().execute();
                } else {
                    Utils.NetworkNotAvailableDialog(DashboardScreen.this);
                }
                break;

            case R.id.ll_Supplies:
                startActivity(new Intent(this, MapActivity.class));
                break;

            case R.id.ll_Clients:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.UnserConstructionMessage), Toast.LENGTH_LONG).show();
                break;

            // If the user is clocked in, they must confirm clocking out first. The flag set here
            // lets a successful Call_ClockedOut continue into the logout confirmation. Otherwise
            // the confirmation is shown directly.
            case R.id.ll_Logout:

                SharedPreferences preferences2 = getSharedPreferences("PINGING", Context.MODE_PRIVATE);
                AppConstants.isPingingStart = preferences2.getBoolean("isPinging", false);
                Log.e("isPinging", ":::" + AppConstants.isPingingStart);
                if(AppConstants.isPingingStart){
                    isLogoutClicked = true;
                    ClockedOutDialog();
                }else {
                    isLogoutClicked = false;
                    LogoutConfirmDialog();
                }
                break;
        }
    }

    /**
     * This GETs the languages the server offers and maps each culture to an app code. "mr-IN"
     * becomes "ma". Unknown cultures are skipped so that list and listCodes keep equal lengths. An
     * empty parsed list shows a toast. An empty response shows nothing after the dialog closes.
     */
    public class Call_GetLanguages extends AsyncTask<Void, Void, Void> {
        String response = "";
        ServiceCaller caller;
        ProgressDialog mDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(DashboardScreen.this);
            mDialog.setMessage(getApplicationContext().getString(R.string.Loading));
            mDialog.setCancelable(false);
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            caller = new ServiceCaller(DashboardScreen.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                response = caller.makeHttpRequest(AppConstants.METHOD_GET_LANGUAGE, ServiceCaller.GET, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response.length() > 0) {
                ArrayList<LanguageBean> langList = JsonHelper.parseLanguageResponse(DashboardScreen.this, response);
                if (langList.size() > 0) {
                    list.clear();
                    listCodes.clear();
                    for (int i = 0; i < langList.size(); i++) {
                        LanguageBean mLanguageBean = langList.get(i);
                        switch (mLanguageBean.getCulture()) {
                            case "en-US":
                                 list.add(getResources().getString(R.string.english));
                                listCodes.add("en");
                                break;
                            case "es-ES":
                                list.add(getResources().getString(R.string.spanish));
                                listCodes.add("es");
                                break;
                            case "hi-IN":
                                list.add(getResources().getString(R.string.Hindi));
                                listCodes.add("hi");
                                break;
                            case "mr-IN":
                                list.add(getResources().getString(R.string.Marathi));
                                listCodes.add("ma");
                                break;
                            case "ru-RU":
                                list.add(getResources().getString(R.string.Russian));
                                listCodes.add("ru");
                                break;
                            case "gu-IN":
                                 list.add(getResources().getString(R.string.Gujarati));
                                listCodes.add("gu");
                                break;
                            default:
                                break;
                        }
                    }
                    ShowLanguagesRadioDialog();
                }else{
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
    public void ShowLanguagesRadioDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select option");

        // The preselected index comes from indexOf. If the current code is not among those
        // offered, it is -1 and no item starts checked. Tapping an item updates defaultLanguage at
        // once, before OK.
        builder.setSingleChoiceItems(list.toArray(new String[list.size()]), listCodes.indexOf(defaultLanguage),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listCodes holds only the codes the app knows
                        defaultLanguage = listCodes.get(which);
                    }
                });
        builder.setPositiveButton(getResources().getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ShowSetDefaultDialog(defaultLanguage);

                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel restores defaultLanguage from the stored setting, undoing any taps made
                // in the list.
                defaultLanguage = Utils.GetDefaultLanguage(DashboardScreen.this);

            }
        });


        AlertDialog alert = builder.create();
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This maps the chosen app code back to its server culture, for example "ma" to "mr-IN", with
     * unknown codes sent as "en-US". The dialog is shown as it is built, and the return value is
     * the shown dialog.
     */
    public Dialog ShowSetDefaultDialog(final String language) {
        final String title = getString(R.string.Lan_Dialog_Title);
        final String message = getString(R.string.Lan_Dialog_Message);

        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(true)


                .setPositiveButton(getResources().getText(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String Culture = "";
                                switch (language) {
                                    case "ru":
                                        Culture = "ru-RU";
                                        break;
                                    case "en":
                                        Culture = "en-US";
                                        break;
                                    case "ma":
                                        Culture = "mr-IN";
                                        break;
                                    case "hi":
                                        Culture = "hi-IN";
                                        break;
                                    case "gu":
                                        Culture = "gu-IN";
                                        break;
                                    case "es":
                                        Culture = "es-ES";
                                        break;
                                    default:
                                        Culture = "en-US";
                                        break;
                                }
                                // The update is sent only when online. Otherwise the network
                                // dialog appears and defaultLanguage keeps the picked code.
                                if (Utils.isNetworkAvailable(DashboardScreen.this)) {
                                    new Call_UpdateLanguage(Culture).execute();
                                } else {
                                    Utils.NetworkNotAvailableDialog(DashboardScreen.this);
                                }
                            }
                        })

                .setNegativeButton(getResources().getText(R.string.Cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        defaultLanguage = Utils.GetDefaultLanguage(DashboardScreen.this);
                    }
                }).show();

    }

    /**
     * This PUTs the culture. On a response whose "Status" is true, it saves and applies
     * defaultLanguage, meaning the field's current app code rather than the culture string. A
     * missing or false "Status" toasts the "Message" text. Unparseable JSON is only printed.
     */
    public class Call_UpdateLanguage extends AsyncTask<Void, Void, Void> {
        String response = "";
        ServiceCaller caller;
        ProgressDialog mDialog = null;
        String Culture = "";

        public Call_UpdateLanguage(String culture) {
            this.Culture = culture;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(DashboardScreen.this);
            mDialog.setMessage(getApplicationContext().getString(R.string.Loading));
            mDialog.setCancelable(false);
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            caller = new ServiceCaller(DashboardScreen.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String urlParameters = ServiceParameters.parameterUpdateLanguage(Culture);
                response = caller.makeHttpRequest(AppConstants.METHOD_UPDATE_LANGUAGE, ServiceCaller.PUT, null, urlParameters);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response.length() > 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean statusObj = json.optBoolean("Status");
                    String message = json.optString("Message");
                    if (statusObj) {
                        Log.e("Default lang :",""+defaultLanguage);
                        saveLocale(defaultLanguage);
                        changeLang(defaultLanguage);

                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * The status views are rebuilt from JSON stored under two keys in the "HIHOBEACONDATA"
     * preferences. Those objects overwrite the static view fields before the text and colour are
     * set.
     */
    public void setBackgroudOfClockInState(boolean isPingingOn) {
        SharedPreferences sheasharedPreferences = getApplicationContext().getSharedPreferences("HIHOBEACONDATA", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String json = sheasharedPreferences.getString("DASHBOARDCLOCKEDIN", "");
        String json1 = sheasharedPreferences.getString("DASHBOARDCLOCKEDINBG", "");
        tvClockedInOutStatus = gson.fromJson(json, TextView.class);
        llClockedInOutStatus = gson.fromJson(json1, LinearLayout.class);

        if (isPingingOn) {
            tvClockedInOutStatus.setText(getResources().getString(R.string.ClockIn));
            llClockedInOutStatus.setBackgroundResource(R.color.GreenClockedIn);
        } else {
            tvClockedInOutStatus.setText(getResources().getString(R.string.ClockedOut));
            llClockedInOutStatus.setBackgroundResource(R.color.RedClockedOut);
        }
    }

    // Language Switch code
    public void saveLocale(String lang) {
        // This stores the app code under "Language" in CommonPrefs, the same store that onCreate
        // writes and loadLocale reads.
        SharedPreferences preferences = getSharedPreferences("CommonPrefs",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Language", lang);
        editor.apply();
    }

    /**
     * A missing entry defaults to "en". The stored code is applied immediately, then returned.
     */
    public String loadLocale() {
        SharedPreferences preferences = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        String language = preferences.getString("Language", "en");
        changeLang(language);
        return language;
    }

    /**
     * An empty code is ignored. Otherwise the code becomes the JVM default locale and the locale
     * of the base context's resources. updateTexts must follow, because tiles that are already
     * drawn keep their old strings until they are set again.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        updateTexts();
    }

    /**
     * Each tile label is reloaded from resources so that a language change shows without
     * recreating the activity. The status text follows the static pinging flag. The user name view
     * is left untouched.
     */
    private void updateTexts() {
        if (AppConstants.isPingingStart) {
            tvClockedInOutStatus.setText(R.string.ClockIn);
        } else {
            tvClockedInOutStatus.setText(R.string.ClockedOut);
        }

        tvClockedInOut.setText(R.string.ClockInClockOut);
        tvJobs.setText(R.string.Manage_Job);
        tvHoursreport.setText(R.string.str_hours_report);
        tvSchedule.setText(R.string.str_Schedular);
        tvQuotes.setText(R.string.quotes);
        tvSupervisorHours.setText(R.string.str_Foremanaddinghours);
        tvForms.setText(R.string.feedbackform);
        tvSettings.setText(R.string.action_settings);
        tvLanguage.setText(R.string.Language);
        tvSupplies.setText(R.string.Supplies);
        tvClients.setText(R.string.Clients);
        tvLogout.setText(R.string.Logout);
    }


    /**
     * Yes starts Utils.Call_DeleteDeviceToken when online and shows the network dialog otherwise.
     * No clears isLogoutClicked so that a later clock-out does not reopen this dialog.
     */
    private void LogoutConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.logout_conf));
        builder.setMessage(getResources().getString(R.string.wish_logout));
        builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Utils.isNetworkAvailable(DashboardScreen.this)) {
                    new Utils.Call_DeleteDeviceToken(DashboardScreen.this).execute();
                } else {
                    Utils.NetworkNotAvailableDialog(DashboardScreen.this);
                }

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                isLogoutClicked = false;

            }
        });
        builder.show();
    }

    // Permissions & Location Services code
    private void AllowMultiplePermissions() {
        // addPermission returns false only for a missing permission whose rationale should not be
        // shown. Such permissions get a friendly name in permissionsNeeded. For example, if both
        // are missing without rationale, the message reads "You need to grant access to Bluetooth,
        // Bluetooth Admin" and OK requests both. Below API 23 nothing is collected and nothing is
        // requested.
        String Bluetooth = "android.permission.BLUETOOTH";
        String BluetoothAdmin = "android.permission.BLUETOOTH_ADMIN";
        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsList = new ArrayList<>();
        if (!DashboardScreen.this.addPermission(permissionsList, Bluetooth))
            permissionsNeeded.add("Bluetooth");
        if (!DashboardScreen.this.addPermission(permissionsList, BluetoothAdmin))
            permissionsNeeded.add("Bluetooth Admin");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                DashboardScreen.this.showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                                }
                            }
                        });
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }
    /**
     * A null Cancel listener means Cancel only dismisses the dialog, so nothing is requested.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(DashboardScreen.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    /**
     * A missing permission is always added to the list. The return value is then whether a
     * rationale should be shown. Granted permissions, and every call below API 23, return true
     * without adding anything.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                return shouldShowRequestPermissionRationale(permission);
            }
        }
        return true;
    }

    /**
     * Geofencelist is filled from preferences in onCreate. bean and store are created there.
     * GeofenceReceiver is the local receiver unregistered in onDestroy. mLocationRequest is set by
     * createLocationRequest.
     */
    public List<Geofencebean> Geofencelist;
    Geofencebean bean;
    SimpleGeofenceStore store;
    GeofenceBroadcastReceive GeofenceReceiver;
    LocationRequest mLocationRequest;

    /**
     * Back sends the whole task to the background instead of finishing, so the dashboard and its
     * registered receivers stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    public void onResult(Status status) {

    }
    public class GeofenceBroadcastReceive extends BroadcastReceiver {
        Context context;

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing "RegionEvent" defaults to 2, which matches no case. Code 0 clocks in and
            // code 1 clocks out, each only after re-reading the stored flag and only if the state
            // needs to change. The helper tasks receive the context passed to onReceive.
            Integer regiontype = intent.getIntExtra("RegionEvent", 2);
            Log.e("Region", "Region in");
            switch (regiontype) {
                case 0:
                    AppConstants.isPingingStart = getSharedPreferences("PINGING", Context.MODE_PRIVATE).getBoolean("isPinging", false);
                    if (!AppConstants.isPingingStart) {
                        new Utils.Call_ClockedIn(context).execute();
                    }

                    break;
                case 1:
                    AppConstants.isPingingStart = getSharedPreferences("PINGING", Context.MODE_PRIVATE).getBoolean("isPinging", false);

                    if (AppConstants.isPingingStart) {
                        new Utils.Call_ClockedOut(context).execute();

                    }

                    break;
            }

        }
    }

}
