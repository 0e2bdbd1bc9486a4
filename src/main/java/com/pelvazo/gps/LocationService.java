/*
 * Runs in the background to sample the device position on a repeating timer, posting it to a
 * tracking endpoint while a network is up and storing it as a local database row while offline.
 * onCreate registers GPS and network listeners that keep the static currentLat/currentLong fresh,
 * copies saved credentials from shared preferences into AppConstants and loads the UserData row.
 * onStartCommand starts Routerunnable, which reloads UserData, calls Apicode and reposts itself on
 * the main-thread Handler. Apicode keeps a last accepted point and time plus onlineCount, which
 * the online and offline branches share to choose between a first-fix path and a distance-and-time
 * comparison. With GPS off it posts a notification instead.
 */
package com.pelvazo.gps;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.pelvazo.MyLocationManager;
import com.pelvazo.NotificationActivity;
import com.pelvazo.R;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.model.UserData;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**********
 * Background service that tracks the device location, pings it to the server
 * while the network is available and stores it in the local DB while offline.
 */
@SuppressWarnings("unused")
public class LocationService extends Service {
    /**
     * Set to this service in onCreate and passed to Utils.Call_ClockedIn in the online long-jump
     * case.
     */
    Context context;
    static private final String TAG = "demoLocation";
    /**
     * Minimum distance in metres between updates, passed to both requestLocationUpdates calls.
     */
    private static final float LOCATION_DISTANCE = 10;
    /**
     * Minimum time in milliseconds between updates for both providers.
     */
    private static final int LOCATION_INTERVAL = 1000;
    public static Timer mTimer;
    private static final int INTERVAL = 60000;
    private static final int THREE_MINUTES = 1000 * 60 * 3;
    private static int DISPLACEMENT = 10;
    /**
     * Filled from the "PELVAZO" preferences in onCreate.
     */
    String userName, password, driverId, groupid;
    /**
     * Written by whichever listener reported last and reset to 0 in onDestroy. Apicode's offline
     * branch falls back to these when gpsTracker returns 0.0, which both treat as no fix.
     */
    public static double currentLat,currentLong;

    /**
     * Both hold "yyyy-MM-dd HH:mm:ss.SSS" strings; LastLocationTime is the time of the last point
     * that was sent or stored.
     */
    String CurrentlocationTime, LastLocationTime;

    /**
     * Is 0 until the first point is sent or stored, and is only incremented inside the onlineCount
     * == 0 branches, so it stays at 0 or 1 for the life of this instance.
     */
    int onlineCount = 0;

    /**
     * Fallback repost delay in milliseconds when no UserData row exists.
     */
    long pingInterval;
    private SharedPreferences.Editor editor;
    /**
     * Replaced by a new GPSTracker on every Apicode call; onDestroy stops the most recent one.
     */
    GPSTracker gpsTracker;
    /**
     * The online branch runs only while this is true; this class never assigns it.
     */
    public static boolean isonline = true;
    // DashboardScreen registers its connectivity receiver only while this is null; nothing sets it.
    public static BroadcastReceiver receiver;
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 300;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the service, the
     * main thread, and Routerunnable runs there.
     */
    Handler mHandler = new Handler();
    Runnable runnable;
    DatabaseHelper dbhelper;
    UserData userData= new UserData();
    /**
     * mLastLocation is the baseline for the 10 km comparison. Apicode assigns it by reference from
     * mCurrentlocation, which is why Apicode makes a new Location on each call.
     */
    Location mLastLocation,mCurrentlocation;
    /**
     * Parsed from CurrentlocationTime and LastLocationTime; their difference in seconds gates the
     * long-jump case.
     */
    Date CurrentTime=null;
    Date LastTime=null;


    /**
     * Narrows a long to int, throwing IllegalArgumentException outside the int range. A 30-minute
     * gap of 1800000 ms arrives here as 1800 and is returned unchanged. In Apicode the throw lands
     * in the surrounding catch.
     */
    public static int safeLongToInt(long l) {
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(l
                    + " cannot be cast to int without changing its value.");
        }
        else return (int) l;
    }

    // start the service.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("on start Command called","command called");
        Utils.WriteLog("---on start command called---");
        // A failure here is only printed, and START_STICKY is still returned.
        try {

            // Every start command drops any pending post of this runnable and runs it once, so
            // only one repost chain is active. onDestroy's removeCallbacks drops all pending posts
            // of this runnable.
            mHandler.removeCallbacks(Routerunnable);
            Routerunnable.run();
            Utils.WriteLog("---on start command called---");

        } catch (Exception err) {
            err.printStackTrace();
        }
        // START_STICKY makes the system recreate the service after it is killed and call this
        // again, possibly with a null intent; the intent is not read here.
        return START_STICKY;
    }

    /**********
     * Runs the ping and reschedules itself after the user's configured time interval.
     */
    final Runnable Routerunnable = new Runnable() {
        // Calls Apicode before scheduling the next run, so a slow Apicode delays every later ping
        // by its own duration.
        public void run() {
            Utils.WriteLog("enter into handler");
            // Reloaded on each run so a change to the clock-in state takes effect on the next
            // ping.
            userData = SQLite.select().from(UserData.class).querySingle();
            Apicode();
            // The interval is parsed as milliseconds for postDelayed. A non-numeric value throws
            // before the repost, so the chain stops there. With no UserData row the saved ping
            // interval is used. The throw is caught only when this run comes from onStartCommand.
            long time = userData != null ? Long.parseLong(userData.getTime_interval()) : pingInterval;
            // With a time_interval of "300000" the next run comes five minutes after this one.
            mHandler.postDelayed(Routerunnable, time);
        }
    };

    /**********
     * When service is created, initialize the location manager
     */
    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        // Must come first because mLocationManager starts as null.
        initializeLocationManager();
        try {
            // Network fixes go to mLocationListeners[1] and GPS fixes to [0]; both write the same
            // static fields, so the later report wins.
            mLocationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[1]);
        } catch (SecurityException e) {
            // Thrown when location permission is missing; the service keeps running without this
            // provider.
            Log.i(TAG, "fail to request location update, ignore", e);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "network provider does not exist, " + e.getMessage());
        }
        try {
            mLocationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,LOCATION_INTERVAL, LOCATION_DISTANCE,
                    mLocationListeners[0]);
        } catch (SecurityException e) {
            Log.i(TAG, "fail to request location update, ignore", e);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "gps provider does not exist " + e.getMessage());
        }
        context = this;

        // Preference keys and defaults here must match whatever code writes the "PELVAZO" file.
        pref = getSharedPreferences("PELVAZO", MODE_PRIVATE);
        userName = pref.getString("USERNAME", "");

        password = pref.getString("PASSWORD", "");
        // 240000 ms is four minutes.
        pingInterval = pref.getLong("PINGINTERVAL", 240000L);
        driverId = pref.getString("DRIVERID", "0");
        groupid = pref.getString("GROUP_ID", "");
        // Apicode repeats these copies on every run, so preference changes made after start reach
        // the requests.
        AppConstants.UserName = pref.getString("USERNAME", "");
        AppConstants.Password = pref.getString("PASSWORD", "");
        AppConstants.userId = pref.getString("DRIVERID", "");
        AppConstants.groupId = pref.getString("GROUP_ID", "");
        AppConstants.IsVerified = pref.getString("ISVERIFIED", "false");
        AppConstants.UserOnlineStatusId = pref.getString("USERONLINESTATUSID", "");
        AppConstants.isForeman=pref.getString("ISFOREMAN","false");
        AppConstants.WorkerName=pref.getString("WORKERNAME","");

        dbhelper = new DatabaseHelper(context);
        // querySingle returns the first UserData row or null and replaces the field's initial
        // instance. Apicode reads isClockedIn from this object, which each run of Routerunnable
        // reloads.
        userData= SQLite.select().from(UserData.class).querySingle();

        Log.e("eneter on oncreate","declared");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    /*****************  We should provide the Different Location listeners for the  GPS/ Network providrs *******/
    private class LocationListener implements android.location.LocationListener {
        /**
         * Starts as an empty Location for its provider with zero coordinates, and is overwritten
         * by set on each fix.
         */
        Location mLastLocation;

        public LocationListener(String provider) {
            Log.e(TAG, "LocationListener " + provider);
            mLastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e(TAG, "onLocationChanged: " + location);
            // set copies the fields of the incoming fix, so this listener keeps no reference to
            // the platform's object.
            mLastLocation.set(location);
            // Callbacks arrive on the looper of the thread that registered, here the main thread,
            // the same thread that runs Apicode.
            currentLat=mLastLocation.getLatitude();
            currentLong= mLastLocation.getLongitude();
            Log.d(",latitude", "longitude "+currentLat+"  ::  "+currentLong);


        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }

    /*************  we add Some location listeners ******/
    LocationListener[] mLocationListeners = new LocationListener[] {
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER)
    };
    /**
     * Stays null until initializeLocationManager; onDestroy checks for null before removing
     * listeners.
     */
    private LocationManager mLocationManager = null;
    /**
     * Assigned in onCreate; Apicode reads a local instance of the same file instead.
     */
    private SharedPreferences pref = null;

    /*****  The LocationManger will get  all the location manager service References ****/
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager");
        // The null check lets repeated calls reuse the one manager.
        if (mLocationManager == null) {
            // Uses the application context so the manager does not hold the service itself.
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /***
     * When the service is destroyed, the following methods are invoked to perform the correct cleanup
     **/
    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        // Removing pending posts first stops any further Apicode runs after teardown.
        mHandler.removeCallbacks(Routerunnable);
        gpsTracker.stopUsingGPS();
        if (mLocationManager != null) {
            for (int i = 0; i < mLocationListeners.length; i++) {
                try {
                    // Each removal has its own try, so a failure on one listener does not skip the
                    // other.
                    mLocationManager.removeUpdates(mLocationListeners[i]);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    Log.i(TAG, "fail to remove location listners, ignore", ex);
                }
            }
        }
        // Zero is the no-fix marker, so a restarted service does not reuse a stale position.
        currentLat=0;
        currentLong=0;
        Log.e("Handler cancel","Handler cancel");
    }


    /**
     * Calling the API Parameters for ping webservice
     */
    public void Apicode() {
        // A fresh object on each call keeps mLastLocation, which may point at the previous object,
        // from being changed by the setLatitude calls below.
        mCurrentlocation = new Location("");
        Log.e("Enter into api method", "Enter--");
        Calendar cal = Calendar.getInstance();
        // Formatting and then parsing back gives CurrentTime as the current instant at millisecond
        // precision, matching how LastTime is parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        CurrentlocationTime =sdf.format(cal.getTime());

        try {
         CurrentTime =sdf.parse(CurrentlocationTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A new tracker on each run; all online coordinates below are read from it.
        gpsTracker = new GPSTracker(getApplicationContext());
        // Local instance; the credentials copied from it are what AsyncTracking and the offline
        // rows use.
        SharedPreferences pref = getSharedPreferences("PELVAZO", MODE_PRIVATE);
        AppConstants.UserName = pref.getString("USERNAME", "");
        AppConstants.Password = pref.getString("PASSWORD", "");
        AppConstants.userId = pref.getString("DRIVERID", "");
        AppConstants.groupId = pref.getString("GROUP_ID", "");
        AppConstants.IsVerified= pref.getString("ISVERIFIED", "false");
        AppConstants.UserOnlineStatusId = pref.getString("USERONLINESTATUSID", "");
        AppConstants.isForeman=pref.getString("ISFOREMAN","false");
        AppConstants.WorkerName=pref.getString("WORKERNAME","");




        MyLocationManager myLocationManager = new MyLocationManager(getApplicationContext());
        // GPS enabled chooses between tracking and the notification branch; network availability
        // then chooses online send or offline store.
        if (myLocationManager.isGPSEnable()) {
            if (Utils.isNetworkAvailable(getApplicationContext())) {

                if (isonline) {
                    Log.e("Service class", "Isonline service: " + isonline);

                    try {
                        // First-fix path: needs nonzero coordinates from the tracker and a
                        // clocked-in user. Only then does it send, record the baseline point and
                        // time, and set onlineCount to 1. If the user is not clocked in, the count
                        // stays 0 and the next run retries.
                        if (onlineCount==0) {
                            if (gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {
                                if (userData.isClockedIn()) {
                                    new AsyncTracking(getApplicationContext(), gpsTracker.getLatitude(), gpsTracker.getLongitude()).execute();
                                    Utils.WriteLog("Online Lat & lng ="+gpsTracker.getLatitude()+","+gpsTracker.getLongitude());
                                    Log.e("latlongTrack---------", gpsTracker.getLatitude() + " " + gpsTracker.getLongitude());
                                    mCurrentlocation.setLatitude(gpsTracker.getLatitude());
                                    mCurrentlocation.setLongitude(gpsTracker.getLongitude());
                                    mLastLocation=mCurrentlocation;
                                    LastLocationTime=CurrentlocationTime;
                                    LastTime=sdf.parse(LastLocationTime);
                                    onlineCount++;
                                }
                            }else {
                                Utils.WriteLog("Latlong else- 0"+"-latitude"+gpsTracker.getLatitude()+"longitude"+gpsTracker.getLongitude());
                            }
                        } else {
                            Log.e("OnlineCountIncrease","---->> "+onlineCount);
                            Log.e("lastlatlng",""+mLastLocation.getLatitude()+mLastLocation.getLongitude());
                            mCurrentlocation.setLatitude(gpsTracker.getLatitude());
                            mCurrentlocation.setLongitude(gpsTracker.getLongitude());
                            // distanceTo gives metres; dividing by 1000 gives kilometres, so 12500
                            // m becomes 12.5.
                            float kilometres=mCurrentlocation.distanceTo(mLastLocation)/(1000);
                            Log.e("distance",""+kilometres);
                            // A move of 10 km or more counts as a jump and is accepted only if at
                            // least 1800 seconds have passed since the last accepted point. It
                            // then calls Utils.Call_ClockedIn rather than AsyncTracking. Example:
                            // 12 km after 600 s takes the else branch, so nothing is sent and the
                            // baseline is kept.
                            if (kilometres>=10){
                                // Dividing by 1000 turns the millisecond difference into seconds.
                                int diffInSec = safeLongToInt(((CurrentTime.getTime() - LastTime.getTime())/1000));
                                Log.e("diffrence in sec",""+diffInSec);
                                if (diffInSec >= (30*60)){
                                    if (gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {
                                        new Utils.Call_ClockedIn(context).execute();
                                        mCurrentlocation.setLatitude(gpsTracker.getLatitude());
                                        mCurrentlocation.setLongitude(gpsTracker.getLongitude());
                                        mLastLocation=mCurrentlocation;
                                        LastLocationTime=CurrentlocationTime;
                                        LastTime=sdf.parse(LastLocationTime);
                                    } else {
                                        Utils.WriteLog("Latlong else- 0"+"-latitude"+currentLat+"longitude"+currentLong);
                                    }

                                }else {
                                    Log.e("Time else part",""+diffInSec);
                                    // The baseline is left unchanged, so the next run still
                                    // compares against the last accepted point.
                                    gpsTracker.updateGPSCoordinates();
                                }
                            }else
                            {
                                Log.e("Comes in distance else","--");

                                // Under 10 km: send and move the baseline, but only for a
                                // clocked-in user.
                                if (userData.isClockedIn()) {
                                    new AsyncTracking(getApplicationContext(), gpsTracker.getLatitude(), gpsTracker.getLongitude()).execute();
                                    Log.e("latlongTrack1---------", gpsTracker.getLatitude() + " " + gpsTracker.getLongitude());
                                    Utils.WriteLog("Latlong distance else--"+"latitude"+gpsTracker.getLatitude()+"longitude"+gpsTracker.getLongitude());

                                    mCurrentlocation.setLatitude(gpsTracker.getLatitude());
                                    mCurrentlocation.setLongitude(gpsTracker.getLongitude());
                                    mLastLocation=mCurrentlocation;
                                    LastLocationTime=CurrentlocationTime;
                                    LastTime=sdf.parse(LastLocationTime);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure in the online branch, such as a parse error or the range
                        // check in safeLongToInt, is logged here, and Routerunnable still reposts.
                        ex.printStackTrace();
                        Utils.WriteLog("Exception ="+ex.toString());
                    }
                }

            } else if (userData != null && userData.isClockedIn()) {
                // if network is not available and the user is clocked in then store data in local DB.
                DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                // localtime and CurrentlocationTime come from the same Calendar, so the stored row
                // time and the baseline time agree.
                Calendar cal1 = Calendar.getInstance();
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                String localtime = sdf1.format(cal1.getTime());

                CurrentlocationTime =sdf1.format(cal1.getTime());
                try {
                    CurrentTime =sdf1.parse(CurrentlocationTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky
                // broadcast without registering anything; "level" defaults to -1 if absent.
                Intent batteryStatus = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
               int BatteryLevel= batteryStatus.getIntExtra("level", -1);

                try {
                    Log.e("latlong0ffline---------", gpsTracker.getLatitude() + " " + gpsTracker.getLongitude());
                    Utils.WriteLog("Offline Lat & lng ="+gpsTracker.getLatitude()+","+gpsTracker.getLongitude());
                    // Offline first fix: tries the tracker's coordinates, then the listener
                    // statics, and stores a row only when one pair is nonzero. The baseline and
                    // onlineCount set here are the same ones the online branch compares against
                    // later.
                    if (onlineCount ==0){

                        Log.e("latlong0ffline-count 0", gpsTracker.getLatitude() + " " + gpsTracker.getLongitude());
                        if (gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {
                            // Longitude precedes latitude in this argument list, as it does in
                            // every AddUser call in this method.
                            db.AddUser("" + Build.MODEL, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "2", AppConstants.groupId, String.valueOf(gpsTracker.getLongitude()), String.valueOf(gpsTracker.getLatitude()), String.valueOf(BatteryLevel), Build.MANUFACTURER, "0", localtime, Utils.GetUniqueDeviceId(getApplicationContext()), "0", "1", "", "0", Build.VERSION.RELEASE, Build.MODEL, "", "", "", "Android","true");

                            mCurrentlocation.setLatitude(gpsTracker.getLatitude());
                            mCurrentlocation.setLongitude(gpsTracker.getLongitude());
                            mLastLocation=mCurrentlocation;
                            LastLocationTime=CurrentlocationTime;
                            LastTime=sdf1.parse(LastLocationTime);
                            onlineCount++;
                        } else {
                            Log.e("latlong0ffline-- when 0", currentLat + " " + currentLong);
                            Utils.WriteLog("Offline Lat & lng when 0 ="+currentLat+","+currentLong);
                            if (currentLat != 0.0 && currentLong != 0.0) {
                                db.AddUser("" + Build.MODEL, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "2", AppConstants.groupId, String.valueOf(currentLong), String.valueOf(currentLat), String.valueOf(BatteryLevel), Build.MANUFACTURER, "0", localtime, Utils.GetUniqueDeviceId(getApplicationContext()), "0", "1", "", "0", Build.VERSION.RELEASE, Build.MODEL, "", "", "", "Android","true");

                                mCurrentlocation.setLatitude(currentLat);
                                mCurrentlocation.setLongitude(currentLong);
                                mLastLocation=mCurrentlocation;
                                LastLocationTime=CurrentlocationTime;
                                LastTime=sdf1.parse(LastLocationTime);
                                onlineCount++;
                            }
                        }

                    } else {
                        // Uses the tracker when it has a fix and otherwise the listener statics,
                        // which may still be 0.0.
                        if (gpsTracker.getLatitude()!=0.0 && gpsTracker.getLongitude()!=0.0) {
                            mCurrentlocation.setLatitude(gpsTracker.getLatitude());
                            mCurrentlocation.setLongitude(gpsTracker.getLongitude());
                        }else {
                            mCurrentlocation.setLatitude(currentLat);
                            mCurrentlocation.setLongitude(currentLong);
                        }
                        float kilometres=mCurrentlocation.distanceTo(mLastLocation)/(1000);
                        Log.e("distance",""+kilometres);
                        // Same 10 km and 1800-second rule as online. Rows stored in this jump case
                        // pass "1" as the fifth argument, while the other offline rows pass "2".
                        if (kilometres >= 10) {
                            int diffInSec = safeLongToInt(((CurrentTime.getTime() - LastTime.getTime())/1000));
                            Log.e("diffrence in sec",""+diffInSec);
                            if (diffInSec >= (30*60)) {
                                if (gpsTracker.getLatitude()!=0.0 && gpsTracker.getLongitude()!=0.0) {
                                    db.AddUser("" + Build.MODEL, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "1", AppConstants.groupId, String.valueOf(gpsTracker.getLongitude()), String.valueOf(gpsTracker.getLatitude()), String.valueOf(BatteryLevel), Build.MANUFACTURER, "0", localtime, Utils.GetUniqueDeviceId(getApplicationContext()), "0", "1", "", "0", Build.VERSION.RELEASE, Build.MODEL, "", Build.VERSION.RELEASE, "", "Android","true");
                                    mCurrentlocation.setLatitude(gpsTracker.getLatitude());
                                    mCurrentlocation.setLongitude(gpsTracker.getLongitude());
                                    mLastLocation=mCurrentlocation;
                                    LastLocationTime=CurrentlocationTime;
                                    LastTime=sdf1.parse(LastLocationTime);
                                } else if (currentLat != 0.0 && currentLong != 0.0) {
                                    db.AddUser("" + Build.MODEL, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "1", AppConstants.groupId, String.valueOf(currentLong), String.valueOf(currentLat), String.valueOf(BatteryLevel), Build.MANUFACTURER, "0", localtime, Utils.GetUniqueDeviceId(getApplicationContext()), "0", "1", "", "0", Build.VERSION.RELEASE, Build.MODEL, "", Build.VERSION.RELEASE, "", "Android","true");
                                    mCurrentlocation.setLatitude(currentLat);
                                    mCurrentlocation.setLongitude(currentLong);
                                    mLastLocation=mCurrentlocation;
                                    LastLocationTime=CurrentlocationTime;
                                    LastTime=sdf1.parse(LastLocationTime);
                                }
                            }else
                            {
                                // Too soon after the last point: nothing is stored and the
                                // baseline is kept.
                                Log.e("Time else part",""+diffInSec);
                                gpsTracker.updateGPSCoordinates();
                            }



                        } else {
                            // Under 10 km: store with the tracker fix, else with the listener fix,
                            // else store nothing and keep the baseline.
                            Log.e("Comes offline dist else",""+gpsTracker.getLatitude()+gpsTracker.getLongitude());
                            if (gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {
                                db.AddUser("" + Build.MODEL, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "2", AppConstants.groupId, String.valueOf(gpsTracker.getLongitude()), String.valueOf(gpsTracker.getLatitude()), String.valueOf(BatteryLevel), Build.MANUFACTURER, "0", localtime, Utils.GetUniqueDeviceId(getApplicationContext()), "0", "1", "", "0", Build.VERSION.RELEASE, Build.MODEL, "", Build.VERSION.RELEASE, "", "Android","true");
                                Log.e("latlongTrack1---------", gpsTracker.getLatitude() + " " + gpsTracker.getLongitude());
                                Utils.WriteLog("Latlong offline else--"+"latitude"+gpsTracker.getLatitude()+"longitude"+gpsTracker.getLongitude());
                                mCurrentlocation.setLatitude(gpsTracker.getLatitude());
                                mCurrentlocation.setLongitude(gpsTracker.getLongitude());
                                mLastLocation=mCurrentlocation;
                                LastLocationTime=CurrentlocationTime;
                                LastTime=sdf1.parse(LastLocationTime);
                            }else {
                                Log.e("latlong0ffline-- when 0", currentLat + " " + currentLong);
                                if (currentLat != 0.0 && currentLong != 0.0) {
                                    db.AddUser("" + Build.MODEL, AppConstants.userId, AppConstants.UserName, AppConstants.Password, "2", AppConstants.groupId, String.valueOf(currentLong), String.valueOf(currentLat), String.valueOf(BatteryLevel), Build.MANUFACTURER, "0", localtime, Utils.GetUniqueDeviceId(getApplicationContext()), "0", "1", "", "0", Build.VERSION.RELEASE, Build.MODEL, "", "", "", "Android","true");

                                    mCurrentlocation.setLatitude(currentLat);
                                    mCurrentlocation.setLongitude(currentLong);
                                    mLastLocation=mCurrentlocation;
                                    LastLocationTime=CurrentlocationTime;
                                    LastTime=sdf1.parse(LastLocationTime);
                                }
                            }
                        }
                        Log.e("Offline Pingging",""+AppConstants.userId);
                    }

                } catch (Exception ex) {
                    // Failures in the offline branch are only printed; nothing is written to the
                    // log file here.
                    ex.printStackTrace();
                }

            }
        } else {
            // Runs whenever GPS is off, once per Routerunnable cycle.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.icon).setContentTitle(getResources().getString(R.string.locationError)).setContentText(getResources().getString(R.string.locationMessage));
            Intent notificationIntent = new Intent(getApplicationContext(), NotificationActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(NotificationActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each
            // repeat.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id makes each repeat replace the earlier notification instead of adding
            // another.
            mNotificationManager.notify(1235, mBuilder.build());
            Log.e("Warning", "LOCATION SERVICE GPS NOT ENABLED!!!");
            Utils.WriteLog("GPS not Enabled.");
        }
    }


    /**
     * Sends one tracking ping off the main thread. The coordinates are fixed at construction,
     * while credentials are read from AppConstants when doInBackground runs.
     */
    private class AsyncTracking extends AsyncTask<Void, Void, Void> {
        Context _context;
        String latitude = "", longitude = "";
        ServiceCaller caller;

        public AsyncTracking(Context context, Double latitude, Double longitude) {
            this._context = context;
            // String.valueOf on the boxed Double yields text such as "12.34" for the request
            // parameters.
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
            // Built with the application context rather than the caller's context.
            caller = new ServiceCaller(getApplicationContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Battery level comes from Utils here, while the offline rows read it from the
                // sticky broadcast.
                int battrey = Utils.GetBatterylevel(_context);
                List param = ServiceParameters.parameterTracking(AppConstants.userId, AppConstants.UserName, AppConstants.Password, AppConstants.groupId, latitude, longitude, _context, battrey);
                // keep the password out of the logs
                String loggedParams = param.toString();
                // The check leaves the logged text unchanged when no password is set.
                if (AppConstants.Password != null && AppConstants.Password.length() > 0) {
                    loggedParams = loggedParams.replace(AppConstants.Password, "****");
                }
                Log.e("params", loggedParams);
                Utils.PingApiResponse("Ping api params---"+loggedParams);
                // POST to METHOD_TRACKING; the response may be null, which the check below allows.
                String response = caller.makeHttpRequest(AppConstants.METHOD_TRACKING, ServiceCaller.POST, param, null);
                Log.e("Response of ping", String.valueOf(response));
                Utils.PingApiResponse("Ping api Response---"+response);
                // A non-empty response only triggers a timestamp log; its content is not otherwise
                // read.
                if (response != null && response.length() > 0) {
                    SimpleDateFormat sfd= new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss.SSS");
                    Log.e("Tracking TIME:::",""+sfd.format(new Date()));
                }
            } catch (Exception ex) {
                // Errors go to the log file and the task returns null either way; with no
                // onPostExecute, nothing reports back to the service.
                Utils.WriteLog("AsyncTracking Exception ="+ex.toString());
            }
            return null;
        }
    }


}
