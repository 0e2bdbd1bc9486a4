/*
 * Sets up process-wide services when the app starts and keeps a static handle to itself so code
 * without a Context can reach the application context. The framework calls attachBaseContext
 * before onCreate, so MultiDex is installed before any other startup work runs. onCreate then
 * starts Crashlytics through Fabric and initialises DBFlow. The constructor and onCreate both
 * store the instance in bctApplication, which getAppContext reads. The public static fields hold
 * app-wide state: a pending-notification count, a nearest Beacon and two AssociatedBeaconBean
 * records.
 */
package com.pelvazo.application;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.pelvazo.bean.AssociatedBeaconBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.MyLocationManager;
import com.pelvazo.webhelper.LoginSession;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.fabric.sdk.android.Fabric;

public class BCTApplication extends MultiDexApplication {

    public static BCTApplication bctApplication;
    /**
     * Shared by the whole process and read or written through the static accessors below; it
     * starts at 0.
     */
    public static int pendingNotificationsCount;
    public static Beacon nearestBeacon;
    Context context = this;

    LoginSession session;
    MyLocationManager manager;
    DatabaseHelper dbHelper;
    private BeaconManager beaconManager;
    public static AssociatedBeaconBean beaconBean, UnAssociatedbeaconBean;
    String DateTimeOfAssociation = "";

    public BCTApplication() {
        bctApplication = this;
    }

    /**
     * Returns the application context of the stored instance, and builds one with new if nothing
     * has been stored yet.
     */
    public static Context getAppContext() {
        if (bctApplication == null) {
            bctApplication = new BCTApplication();
        }
        return bctApplication.getApplicationContext();
    }

    public static int getPendingNotificationsCount() {
        return pendingNotificationsCount;
    }

    public static void setPendingNotificationsCount(int aPendingNotificationsCount) {
        pendingNotificationsCount = aPendingNotificationsCount;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts first, so a failure during the DBFlow setup that follows is
        // reported.
        Fabric.with(this, new Crashlytics());

        // initialize DBFlow's FlowManager
        FlowManager.init(new FlowConfig.Builder(this).build());
        // Stores the instance the framework created, so getAppContext uses this one.
        bctApplication = this;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Secondary dex files are loaded here, before onCreate can touch classes that live in
        // them.
        MultiDex.install(this);
    }
}
