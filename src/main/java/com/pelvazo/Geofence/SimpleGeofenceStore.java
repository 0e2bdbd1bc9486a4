/*
 * Connects a Google Play services client and, once it is connected, registers the stored geofences
 * against a PendingIntent that targets GeofenceIntentService. It also requests high-accuracy
 * location updates every ten seconds. The constructor that takes geofences must run first: it
 * builds the static mGoogleApiClient and starts the asynchronous connect that leads to
 * onConnected. The client, the registered location listener and both sessions are static, so an
 * instance made with the context-only constructor can later call the removal methods against what
 * an earlier instance registered. Every add and remove result is reported to onResult, which only
 * logs it.
 */
package com.pelvazo.Geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.webhelper.LoginSession;

import java.util.ArrayList;

public class SimpleGeofenceStore implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status>, LocationListener {

    /**
     * Static and shared by every instance; it stays null until the geofence-taking constructor has
     * run, and the removal methods check for that.
     */
    static public GoogleApiClient mGoogleApiClient;
    private final String TAG = this.getClass().getSimpleName();
    private Context mContext;

    private ArrayList<Geofence> mGeofences;
	public PendingIntent mPendingIntent;

    public static  LoginSession session;
    private LocationRequest mLocationRequest;
    /** The store whose onConnected asked for location updates, so that removal names that listener. */
    private static LocationListener mLocationListener;

    public GeofenceIntentService service;

    public static  GeofenceSession geofencesession;

    /**
     * Builds the Google API client for the given geofences and starts connecting it.
     */
    public SimpleGeofenceStore(Context context, ArrayList<Geofence> geofences) {
    	mContext = context;
        // Copies the caller's list, so later changes to that list do not alter what onConnected
        // registers.
        mGeofences = new ArrayList<Geofence>(geofences);
		mPendingIntent = null;

        // Each construction replaces the shared session and geofence session seen by all
        // instances.
        session = new LoginSession(mContext);
        service = new GeofenceIntentService();
        geofencesession = new GeofenceSession(mContext);
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);                     //10 seconds
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Connecting is asynchronous; registration happens later in onConnected, while
        // onConnectionFailed only logs.
        mGoogleApiClient.connect();
    }

    /**
     * Builds no client and no geofence list; it relies on the static client from an earlier
     * instance, and createRequestPendingIntent rebuilds mPendingIntent on demand.
     */
    public SimpleGeofenceStore(Context context) {

        mContext = context;
        mPendingIntent = null;

    }

    /**
     * Returns the shared client, which is null if no geofence-taking instance has been created.
     */
    public  GoogleApiClient getGoogleApiClient(){

        return  mGoogleApiClient;
    }

    /**
     * Called with the final status of adding, removing or setting geofences.
     * @param result The result of adding, removing or setting geofences.
     */
    public void onResult(Status result) {
        if (result.isSuccess()) {
            Log.v(TAG, "Success!");
        } else if (result.hasResolution()) {
            Log.e(TAG, "Failed with resolution: " + result.getStatusCode() + " " + result.getStatusMessage());
        } else if (result.isCanceled()) {
            Log.v(TAG, "Canceled");
        } else if (result.isInterrupted()) {
            Log.v(TAG, "Interrupted");
        } else {
            Log.e(TAG, "Failed: " + result.getStatusCode() + " " + result.getStatusMessage());
        }
    }

    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.v(TAG, "Connection failed.");
    }


    /**
     * Locations delivered by the requested updates are ignored here.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mGeofencingRequest = new GeofencingRequest.Builder().addGeofences(mGeofences).build();
        // The PendingIntent is created, and the service started, before the permission check, so
        // both happen even when registration is skipped.
        mPendingIntent = createRequestPendingIntent();
        // Without fine location permission the method returns before requesting updates or adding
        // geofences, so nothing is registered and mLocationListener stays as it was.
        if (ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,mLocationRequest,this);
        // Recorded after the request call so that removal can unregister this exact listener.
        mLocationListener = this;
        Log.i(TAG, "Connected to GoogleApiClient");
        // The outcome is delivered to onResult, which logs success or the failure code and
        // message.
        LocationServices.GeofencingApi.addGeofences(
                mGoogleApiClient,
                mGeofencingRequest,
                mPendingIntent

        ).setResultCallback(this);

    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.v(TAG, "Connection suspended.");
    }

    private GeofencingRequest mGeofencingRequest;

    /**
     * Creates a PendingIntent that triggers GeofenceIntentService when a geofence
     * transition occurs.
     */
    public PendingIntent createRequestPendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mPendingIntent == null) {
            Log.v(TAG, "Creating PendingIntent");
            Intent intent = new Intent(mContext, GeofenceIntentService.class);
            // With request code 0 and the same Intent, Android returns a PendingIntent equal to
            // one made earlier, even by another instance; this lets RemoveGeofence match the
            // registered geofences. FLAG_UPDATE_CURRENT replaces its extras.
            mPendingIntent = PendingIntent.getService(mContext,
                    0,intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            		// Starts the service directly the first time this instance creates the
            		// PendingIntent.
            		mContext.startService(intent);

            return mPendingIntent;
        } else {
        	
        	return mPendingIntent;
        }
    }
    public void removeSingleGeofence(){
        if (mGoogleApiClient != null) {
            try {

                service = new GeofenceIntentService();


                geofencesession = new GeofenceSession(mContext);


                // Removes only the geofences whose IDs GeofenceIds derives from
                // AppConstants.Userdetailbean.getGeofences(); the result goes to onResult.
                LocationServices.GeofencingApi.removeGeofences(
                        mGoogleApiClient,
                        service.GeofenceIds(AppConstants.Userdetailbean.getGeofences()))

                        .setResultCallback(SimpleGeofenceStore.this);
                // Clearing the static listener keeps a later removal from unregistering it a
                // second time; if an earlier call throws, the catch skips this step.
                if (mLocationListener != null) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
                    mLocationListener = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void RemoveGeofence() {
        if (mGoogleApiClient != null) {
            try {

            service = new GeofenceIntentService();


            geofencesession = new GeofenceSession(mContext);


            // Removes every geofence registered with the PendingIntent; on a context-only instance
            // this call rebuilds an equal PendingIntent and, as a side effect, starts the service.
            LocationServices.GeofencingApi.removeGeofences(
                    mGoogleApiClient,
                    createRequestPendingIntent()

            ).setResultCallback(SimpleGeofenceStore.this);
            if (mLocationListener != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
                mLocationListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

}
