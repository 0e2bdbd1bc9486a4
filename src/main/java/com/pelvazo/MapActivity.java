/*
 * Shows a map with the geofences saved as JSON in the HIHOGEOFENCE preferences drawn as
 * translucent circles. It also writes the device's live location, accuracy, speed and provider
 * into a text view. onCreate parses the stored list into three parallel lists of centres, radii
 * and Geofence objects, then builds a GoogleApiClient for the fused location service. The client
 * connects in onStart and disconnects in onStop; once connected, onConnected, and later onResume,
 * start high-accuracy updates that arrive in onLocationChanged. The map loads asynchronously, and
 * onMapReady hands it to setUpMap, which draws the circles and centres the camera on the last
 * known position.
 */
package com.pelvazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvazo.Geofence.SimpleGeofenceStore;
import com.pelvazo.bean.Geofencebean;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MapActivity extends FragmentActivity implements
        GoogleMap.OnCameraChangeListener,
        LocationListener,
        GoogleMap.OnMapLongClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OnMapReadyCallback {

    private static final String TAG = "LocationActivity";
    GoogleApiClient mGoogleApiClient;
    public GoogleMap mMap;
    public TextView tvSpeed, tvLocation, tvTime;
    private SimpleGeofenceStore mGeofenceStore;
    /**
     * mGeofenceCoordinates and mGeofenceRadius are parallel: index i in both describes the same
     * stored geofence, and the drawing loops read them by that shared index.
     */
    ArrayList<LatLng> mGeofenceCoordinates;
    ArrayList<Integer> mGeofenceRadius;
    public ArrayList<Geofence> mGeofences;

    String mLastUpdateTime;
    LocationRequest mLocationRequest;
    Location mCurrentLocation;

    public List<Geofencebean> Geofencelist;
    Geofencebean bean=new Geofencebean();
    SharedPreferences Geoprefs;

    /**
     * An interval and a fastest interval of 0 ask for updates as often as the provider can deliver
     * them, at high-accuracy priority.
     */
    protected void createLocationRequest()
    {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        init();
        tvLocation = (TextView) findViewById(R.id.tvLocation);

        mGeofences = new ArrayList<Geofence>();
        mGeofenceCoordinates = new ArrayList<LatLng>();
        mGeofenceRadius = new ArrayList<Integer>();

        Geoprefs = getSharedPreferences("HIHOGEOFENCE",MODE_PRIVATE);

        Gson gson = new Gson();
        Geofencelist = new ArrayList<>();

        // A missing key falls back to an empty JSON array, which parses to an empty list and leads
        // to the no-geofence toast.
        String json = Geoprefs.getString("Geofence", "[]");
        Type listType = new TypeToken<List<Geofencebean>>(){}.getType();

        Geofencelist = gson.fromJson(json,listType);

        // Any exception while reading the list is caught here, for example a null list parsed from
        // stored JSON null; entries added before the failure stay in the lists.
        try {
            if(Geofencelist.size()>0){
                for(int i=0;i<Geofencelist.size();i++)
                {
                    bean=Geofencelist.get(i);
                    mGeofenceCoordinates.add(new LatLng(bean.getLatitude(), bean.getLongitude()));
                    // The int cast truncates the radius, so 120.9 becomes 120; that same value is
                    // used both for the geofence and for the drawn circle.
                    mGeofenceRadius.add((int) bean.getRadius());

                    // Each geofence uses the bean's name as its request id, never expires, and
                    // reports enter, exit and dwell; dwell fires after 30000 ms, that is 30
                    // seconds, spent inside the region.
                    mGeofences.add(new Geofence.Builder()
                            .setRequestId(bean.getName())
                            .setCircularRegion(
                                    mGeofenceCoordinates.get(i).latitude,
                                    mGeofenceCoordinates.get(i).longitude,
                                    mGeofenceRadius.get(i)
                            )
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setLoiteringDelay(30000)
                            .setTransitionTypes(
                                    Geofence.GEOFENCE_TRANSITION_ENTER |
                                            Geofence.GEOFENCE_TRANSITION_EXIT |
                                            Geofence.GEOFENCE_TRANSITION_DWELL)
                            .build());
                    Log.e("Type vaue",bean.getType());
                }
            }
            else
            {
                Toast.makeText(this,"There is no geofence", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (!isGooglePlayServicesAvailable()) {
            finish();
        }
        createLocationRequest();

        Log.e("latlong", mGeofenceCoordinates.toString());
        Log.e("Radius", mGeofenceRadius.toString());
        // The client is only built here; connecting is left to onStart, so it follows the
        // activity's visible lifetime.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Draws one circle per stored geofence on every camera change, in the same style as
        // setUpMap.
        for (int i = 0; i < mGeofenceCoordinates.size(); i++) {
            CircleOptions circleOptions = new CircleOptions()
                    .strokeColor(Color.BLACK)
                    .strokeWidth(1)
                    .fillColor(0x550000FF)
                    .center(mGeofenceCoordinates.get(i))
                    .radius(mGeofenceRadius.get(i));
            mMap.addCircle(circleOptions);
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the fix and the local time it arrived, in the default locale's time format,
        // before redrawing the text.
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateUI();
    }

    private void updateUI() {

        Log.d(TAG, "UI update initiated .............");
        // With no fix the text is left unchanged and only a debug line is logged.
        if (null != mCurrentLocation) {
            String lat = String.valueOf(mCurrentLocation.getLatitude());
            String lng = String.valueOf(mCurrentLocation.getLongitude());
            tvLocation.setText(
                    "At Time: " + mLastUpdateTime + "\n" +
                            "Latitude: " + lat + "\n" +
                            "Longitude: " + lng + "\n" +
                            "Accuracy: " + mCurrentLocation.getAccuracy() + "\n" +
                            "Speed:" + mCurrentLocation.getSpeed() + "\n" +
                            "Provider: " + mCurrentLocation.getProvider());
        } else {
            Log.d(TAG, "location is null ...............");
        }
    }

    /**
     * Returns true only when Play services report SUCCESS; otherwise it shows the platform error
     * dialog for that status code and returns false.
     */
    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == status) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    public void init()
    {
        tvTime = (TextView) findViewById(R.id.tvTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is requested only when Play services are ready; otherwise the error dialog for
        // the current status is shown.
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
        {
            setUpMapIfNeeded();
        }
        else
        {
            GooglePlayServicesUtil.getErrorDialog(GooglePlayServicesUtil.
                    isGooglePlayServicesAvailable(this), this, 0).show();
        }
        // connect is asynchronous, so on the first resume updates normally begin in onConnected
        // instead; this branch restarts them when the activity comes back with a live connection.
        if (mGoogleApiClient.isConnected())
        {
            startLocationUpdates();
            Log.d(TAG, "Location update resumed .....................");
        }
    }

    protected void startLocationUpdates() {
        // requestLocationUpdates throws SecurityException without location permission; the
        // exception is caught, so the activity keeps running without updates.
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Location update started ..............: ");
    }

    private void setUpMapIfNeeded() {
        // mMap is set only in onMapReady, so once a map exists this skips a new async request.
        if (mMap == null) {
            MapFragment mapFragment = (MapFragment) getFragmentManager()
                    .findFragmentById(R.id.home_map);
            mapFragment.getMapAsync(this);
        }
    }

    private void setUpMap() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setIndoorEnabled(false);
        for (int i = 0; i < mGeofenceCoordinates.size(); i++) {
            // 0x550000FF is an ARGB value: blue with alpha 0x55, about one third opaque, so the
            // map stays visible under each circle.
            CircleOptions circleOptions = new CircleOptions()
                    .strokeColor(Color.BLACK)
                    .strokeWidth(1)
                    .fillColor(0x550000FF)
                    .center(mGeofenceCoordinates.get(i))
                    .radius(mGeofenceRadius.get(i));
            mMap.addCircle(circleOptions);
        }
        // Without either location permission, the my-location layer and the camera move are
        // skipped, but the camera listener is still registered, so circles keep being drawn.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mMap.setOnCameraChangeListener(this);
            return;
        }
        mMap.setMyLocationEnabled(true);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With true, getBestProvider considers only enabled providers and can return null, hence
        // the guard before getLastKnownLocation.
        String bestProvider = manager.getBestProvider(criteria, true);

        Location locGPS = bestProvider != null ? manager.getLastKnownLocation(bestProvider) : null;
        if (locGPS != null) {
            double latitude = locGPS.getLatitude();
            double longitude = locGPS.getLongitude();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14));
        }
        if (locGPS != null) {
            // Passing the last known fix through onLocationChanged fills the text view at once,
            // before the first live update arrives.
            onLocationChanged(locGPS);
        }
        mMap.setOnCameraChangeListener(this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected - isConnected ...............: " + mGoogleApiClient.isConnected());
        // Starts updates as soon as the client connects, which covers the case where onResume ran
        // before the connection was ready.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "Connection failed: " + connectionResult.toString());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map arrives asynchronously from getMapAsync; storing it first makes setUpMapIfNeeded
        // skip later requests.
        mMap=googleMap;
        setUpMap();
    }
}
