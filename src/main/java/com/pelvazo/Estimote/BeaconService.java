/*
 * Runs as a sticky Android service that follows a trip: fused location fixes fill the speed and
 * position fields, a one-second timer turns them into route rows in the local database, and a
 * three-minute timer uploads the stored rows and updates their synched status when the reply has a
 * true Status. Estimote ranging watches the nearest beacon, and when its minor differs from the
 * stored one the service posts an unassociation and then, once that reply parses, an association
 * with the new beacon. State is shared through fields and the application-wide beacon beans, and
 * the trip itself is kept as JSON in shared preferences. onStartCommand must run before ranging
 * and the timers start. onDestroy writes a last row, tears everything down and sends a final
 * upload, which is followed by an unassociation.
 */
package com.pelvazo.Estimote;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.pelvazo.MyLocationManager;
import com.pelvazo.application.BCTApplication;
import com.pelvazo.bean.AssociatedBeaconBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconService extends Service implements LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Supplies the provider checks and the fix used for association and unassociation coordinates,
	 * apart from the fused fixes kept in mCurrentLocation.
	 */
	MyLocationManager locationManager;
	private static final String TAG = "LocationService";
	private BeaconManager beaconManager;
	private Region region;
	/**
	 * Drives the three-minute upload; mTimerRoute drives the one-second route rows and is replaced
	 * together with its task on a beacon change.
	 */
	public Timer mTimer;
	public Timer mTimerRoute;
	DatabaseHelper dbHelper;
	GoogleApiClient mGoogleApiClient;
	public MyTimerTask mTimerTask;
	public MyTimerTaskRoute mTimerTaskRoute;
	float mCurrentSpeed;

	/**
	 * First entry of the latest non-empty ranging result, read again later by
	 * Call_AssocitionBeacon when its reply arrives.
	 */
	Beacon nearestBeacon;

	// Periodically uploads the stored route data
	private final Handler toastHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (Utils.isNetworkAvailable(getApplicationContext()))
				new Call_UpdateVehicleData(false).execute();

			super.handleMessage(msg);
		}
	};

	/**
	 * Highest raw getSpeed value in metres per second seen since creation; only onLocationChanged
	 * raises it, nothing resets it, and it is sent unscaled.
	 */
	double MaxSpeed = 0;
	LocationRequest mLocationRequest;
	/**
	 * Previous and latest fused fix; every route row needs both to be non-null.
	 */
	Location mLastLocation, mCurrentLocation;
	String mLastUpdateTime;
	String lat = "";
	String lng = "";
	String TripID = "";
	String AssociatedWorkerID = "";
	String DateTimeOfAssociation = "";
	/**
	 * Sent with the first route row after a start or destroy, then cleared by routeHandler so
	 * later rows carry false.
	 */
	boolean isNewTrip = true;
	/**
	 * Zero intervals ask for fixes as often as the provider delivers them; this must run in
	 * onCreate because onConnected uses mLocationRequest.
	 */
	protected void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(0);
		mLocationRequest.setFastestInterval(0);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	@Override
	public void onCreate() {

		// Timers and tasks are only created here; scheduling waits for onStartCommand.
		mTimer = new Timer();
		mTimerTask = new MyTimerTask();

		mTimerRoute = new Timer();
		mTimerTaskRoute = new MyTimerTaskRoute();

		createLocationRequest();

		locationManager = new MyLocationManager(BeaconService.this);

		// Build a GoogleApiClient requesting the LocationServices API.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		dbHelper = new DatabaseHelper(getApplicationContext());

		beaconManager = new BeaconManager(this);
		beaconManager.setRangingListener(new BeaconManager.RangingListener() {
			@Override
			public void onBeaconsDiscovered(Region region, List<Beacon> list) {
				if (!list.isEmpty()) {
					// Treats the first entry as nearest; no sorting happens here.
					nearestBeacon = list.get(0);
					if (nearestBeacon != null && BCTApplication.beaconBean!=null) {
						// Minors are compared as strings because the bean stores them as text;
						// only a change of minor, with both fixes and both providers available,
						// starts the unassociate and re-associate sequence below.
						if (!String.valueOf(nearestBeacon.getMinor()).equals(
								BCTApplication.beaconBean.getBeaconMinor())
								&& mCurrentLocation != null && mLastLocation != null
								&& locationManager.isGPSEnable()
								&& locationManager.isNetWorkProviderEnable()) {
							// The new minor is stored before anything else, so later ranging
							// results for the same beacon no longer match the change condition.
							BCTApplication.beaconBean.setBeaconMinor(String
									.valueOf(nearestBeacon.getMinor()));
							
							// A cancelled Timer cannot be scheduled again and a TimerTask cannot
							// be reused, so both are recreated and the one-second rows restart at
							// delay 0.
							mTimerRoute.cancel();
							mTimerRoute = new Timer();
							mTimerTaskRoute = new MyTimerTaskRoute();
							mTimerRoute.scheduleAtFixedRate(mTimerTaskRoute, 0, 1000);
							Calendar cal = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
							// This timestamp, in the pattern shown, becomes the unassociation time
							// below and is later overwritten by the tasks.
							DateTimeOfAssociation = sdf.format(cal.getTime());
							
							boolean locationAvailable = (mCurrentLocation != null) & (mLastLocation != null);
							if(locationAvailable) {
							// Speed is scaled by 2.23693629, the metres-per-second to
							// miles-per-hour factor, so a 10 m/s fix is stored as 22.3693629.
							dbHelper.AddRouteDataTable( lat,lng,String.valueOf(mCurrentLocation.getSpeed()*2.23693629),GetDifferenceInSpeed(),Utils.GetDirectionFromBearingValue(mCurrentLocation.getBearing()),"true","0","true","false","true",GetAssociatedBeaconData().getTripId(),String.valueOf(Utils.GetHardBreaking(mCurrentLocation.getSpeed()-mLastLocation.getSpeed())),String.valueOf(Utils.GetHardAcceleration(mCurrentLocation.getSpeed()-mLastLocation.getSpeed())),"false","false","true","true","false","false",GetAssociatedBeaconData().getAssociatedWorkerId(),String.valueOf((mLastLocation.distanceTo(mCurrentLocation))*2.23693629),"0");
							
							if (locationManager.isGPSEnable()
									&& locationManager.isNetWorkProviderEnable()) {
								// The time comes from DateTimeOfAssociation, while the UUID, major
								// and minor come from nearestBeacon, the newly ranged beacon.
								BCTApplication.UnAssociatedbeaconBean
										.setDateTimeOfUnAssociation(DateTimeOfAssociation);
								BCTApplication.UnAssociatedbeaconBean
										.setUnAssociationLatitude(String
												.valueOf(locationManager
														.getLocation()
														.getLatitude()));
								BCTApplication.UnAssociatedbeaconBean
										.setUnAssociationLongitude(String
												.valueOf(locationManager
														.getLocation()
														.getLongitude()));
								BCTApplication.UnAssociatedbeaconBean
										.setBeaconUUID(""
												+ nearestBeacon
														.getProximityUUID());
								BCTApplication.UnAssociatedbeaconBean
										.setBeaconMajor(""
												+ nearestBeacon
														.getMajor());
								BCTApplication.UnAssociatedbeaconBean
										.setBeaconMinor(""
												+ nearestBeacon
														.getMinor());
								BCTApplication.UnAssociatedbeaconBean
										.setMaxSpeed(String
												.valueOf(MaxSpeed));
								// Without a network no request is sent, and because the minor was
								// already updated this change is not raised again.
								if (Utils
										.isNetworkAvailable(getApplicationContext())) {
									new Call_AssocitionBeacon(
											BCTApplication.UnAssociatedbeaconBean,
											false, true).execute();
								}

							}
							}

						}
						Log.e("Beacon",
								"In Range ::: " + nearestBeacon.getMinor());
					} else {
						Log.e("Beacon", "Out Range ::: ");
					}
				}
			}
		});
		// Null major and minor leave those fields unconstrained, so any beacon with this proximity
		// UUID is ranged.
		region = new Region("ranged region",
				UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D"), null,
				null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		isNewTrip=true;
		try {
			// START_STICKY restarts deliver a null intent, so the stored association and beans are
			// then left as they are.
			if (intent != null) {
				 TripID=intent.getStringExtra("TRIPID");
				 AssociatedWorkerID=intent.getStringExtra("ASSOCIATEDWORKERID");
				// The trip started with is the association read below, unless one is stored already;
				// the beans hold the stored one.
				if (GetAssociatedBeaconData() == null) {
					AssociatedBeaconBean trip = new AssociatedBeaconBean();
					trip.setTripId(TripID);
					trip.setAssociatedWorkerId(AssociatedWorkerID);
					trip.setWorkerId(AppConstants.userId);
					trip.setDateTimeOfAssociation(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime()));
					getSharedPreferences("HIHOBEACONDATA", Context.MODE_PRIVATE).edit().putString("ASSOCIATEDBEACON", new Gson().toJson(trip)).apply();
				}
				// The two calls deserialize separately, giving two distinct objects, so edits to
				// the unassociation bean never change beaconBean.
				if (BCTApplication.beaconBean == null) {
					BCTApplication.beaconBean = GetAssociatedBeaconData();
					BCTApplication.UnAssociatedbeaconBean = GetAssociatedBeaconData();
				}
			}
			// Location updates begin only in onConnected, after this connection completes.
			mGoogleApiClient.connect();
			beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
				@Override
				public void onServiceReady() {
					beaconManager.startRanging(region);
				}
			});

					// Route rows every 1000 ms starting now; uploads every 180000 ms, which is
					// three minutes, with the first one three minutes in.
					mTimerRoute.scheduleAtFixedRate(mTimerTaskRoute, 0, 1000);
			mTimer.scheduleAtFixedRate(mTimerTask, 180000, 180000);

		}
		catch (Exception e) {
			// An exception here skips the remaining start steps, but the service is still reported
			// as sticky.
			e.printStackTrace();
		}

		return START_STICKY;
	}

	
	@Override
	public void onDestroy() {

			try{
				 isNewTrip=true;
				// Records a final row while both fixes exist, before the timers that also write
				// rows are cancelled.
				if (mCurrentLocation != null && mLastLocation != null)
				dbHelper.AddRouteDataTable( lat,lng,String.valueOf(mCurrentLocation.getSpeed()*2.23693629),GetDifferenceInSpeed(),Utils.GetDirectionFromBearingValue(mCurrentLocation.getBearing()),"true","0","true","false","true",GetAssociatedBeaconData().getTripId(),String.valueOf(Utils.GetHardBreaking(Double.parseDouble(GetDifferenceInSpeed()))),String.valueOf(Utils.GetHardAcceleration(Double.parseDouble(GetDifferenceInSpeed()))),"false","false","true","true","false","false",GetAssociatedBeaconData().getAssociatedWorkerId(),String.valueOf((mLastLocation.distanceTo(mCurrentLocation))*2.23693629),"0");
	
			mTimerRoute.cancel();
			mTimerTaskRoute.cancel();
	
			mTimer.cancel();
			mTimerTask.cancel();
			beaconManager.disconnect();
			// removeLocationUpdates is only called on a connected client.
			if (mGoogleApiClient.isConnected())
				stopLocationUpdates();
			mGoogleApiClient.disconnect();
				// Passing true makes a successful upload go on to send the unassociation.
				if (Utils.isNetworkAvailable(getApplicationContext()))
					new Call_UpdateVehicleData(true).execute();
	
				Log.e("onDestroy", "onDestroy called...");
	
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onDestroy();
	
	
	}

	
	  @Override 
	  public void onConnected(Bundle arg0) {
		  startLocationUpdates(); 
		  }
	 
	  @Override
	  public void onConnectionFailed(ConnectionResult result) {
		  Log.d(TAG,
	  "Connection failed: " + result.toString()); }
	 
	protected void startLocationUpdates() {
		try {
			// make the request to start receiving location updates with new
			// location listener
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest, this);
			// This seed does not last: the first onLocationChanged shifts the still-null
			// mCurrentLocation into mLastLocation, so rows start after the second fix.
			mLastLocation = LocationServices.FusedLocationApi
					.getLastLocation(mGoogleApiClient);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "Location update started ..............: ");

	}

	/**
	 * Nothing restarts updates here; they resume only through onConnected.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onLocationChanged(Location location) {
	
			// Shifting before assigning keeps the previous fix for the distance and
			// speed-difference calculations.
			mLastLocation=mCurrentLocation;
		mCurrentLocation = location;
		    mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
			 lat = String.valueOf(location.getLatitude());
			 lng = String.valueOf(location.getLongitude());
		location.getSpeed();
			
			// Compared unscaled, so MaxSpeed stays in metres per second.
			if(MaxSpeed<location.getSpeed())
				MaxSpeed=location.getSpeed();
	}

	
	 /**
	  * Returns the speed change between the two fixes, scaled like the stored speed: last 5 m/s
	  * and current 7 m/s give 2 × 2.23693629 = 4.47387258 as a string.
	  */
	 public String GetDifferenceInSpeed()
	
	{	
		 if(mCurrentLocation!=null && mLastLocation!=null){
		 // Both latitude and longitude must differ; a move along one axis only yields "0.0".
		 if(mLastLocation.getLatitude()!=mCurrentLocation.getLatitude()  && mLastLocation.getLongitude()!=mCurrentLocation.getLongitude())
			 return String.valueOf((mCurrentLocation.getSpeed()-mLastLocation.getSpeed())*2.23693629);
		 else
			 return   String.valueOf((0*2.23693629));
		 }
		 // Null when either fix is missing; every caller that parses the result checks both fixes
		 // first.
		 return   null;
	}
	
	protected void stopLocationUpdates() {
		LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient, this);
		Log.d(TAG, "Location update stopped...!!");
	}
	
	
	/**
	 * Runs on the Timer thread and only posts a message, so the upload starts on the handler's
	 * thread, where AsyncTask.execute may be called.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			toastHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Same hand-off for route rows, so the database write happens on the handler's thread instead
	 * of the Timer thread.
	 */
	private class MyTimerTaskRoute extends TimerTask {

		@Override
		public void run() {
			routeHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Uploads the stored route rows in the background and, on a true Status, updates their synched
	 * status by the IDs captured before the request.
	 */
	public class Call_UpdateVehicleData extends AsyncTask<Void, Void, Void> {

		ServiceCaller caller;
		String response = "", jsonString = "", RouteIDs = "";
		/**
		 * True only from onDestroy; a successful upload is then followed by an unassociation.
		 */
		boolean isUnAssociated = false;

		public Call_UpdateVehicleData(boolean isUnAssociate) {
			this.isUnAssociated = isUnAssociate;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			caller = new ServiceCaller(getApplicationContext());

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// When no rows exist, jsonString stays empty and the request is still posted.
				if (dbHelper.GetRouteDataList().size() > 0) {
					jsonString = ServiceParameters
							.paramsGetUpdateRouteData(dbHelper
									.GetRouteDataList());
				}

				// These IDs, read before the request, are the ones marked after a successful
				// reply.
				if (dbHelper.GetRouteIDs().length() > 0) {
					RouteIDs = dbHelper.GetRouteIDs();
					jsonString = ServiceParameters
							.paramsGetUpdateRouteData(dbHelper
									.GetRouteDataList());

					Log.e("Route IDs :-->", "Route IDs : " + RouteIDs);
				}

				response = caller.makeHttpRequest(
						AppConstants.METHOD_UPDATE_ROUTE_DATA, ServiceCaller.POST, null,
						jsonString);

				Log.e("Reponse :-->", "Response : " + response);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Response stays empty when the background step threw, which leads to the failure
			// toast.
			if (response.length() > 0) {
				try {

					JSONObject jsonObj = new JSONObject(response);

					// A missing or non-boolean Status reads as false, so nothing is marked.
					if (jsonObj.optBoolean("Status") == true) {
						dbHelper.UpdateIsSynchedStatus(RouteIDs);

						if (isUnAssociated) {
							Calendar cal = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss.SSS");
							DateTimeOfAssociation = sdf.format(cal.getTime());
							if (locationManager.isGPSEnable()
									&& locationManager.isNetWorkProviderEnable()) {
								// Re-read from preferences as a fresh object, then completed with
								// the unassociation time, place, last ranged minor and MaxSpeed.
								BCTApplication.UnAssociatedbeaconBean = GetAssociatedBeaconData();
								Log.e("Stored Data :", GetAssociatedBeaconData().getTripId());
								if(BCTApplication.UnAssociatedbeaconBean!=null)
								{
									BCTApplication.UnAssociatedbeaconBean
										.setDateTimeOfUnAssociation(DateTimeOfAssociation);
								BCTApplication.UnAssociatedbeaconBean
										.setUnAssociationLatitude(String
												.valueOf(locationManager
														.getLocation()
														.getLatitude()));
								BCTApplication.UnAssociatedbeaconBean
										.setUnAssociationLongitude(String
												.valueOf(locationManager
														.getLocation()
														.getLongitude()));
								
								BCTApplication.UnAssociatedbeaconBean.setBeaconMinor(String.valueOf(BCTApplication.beaconBean.getBeaconMinor()));
								BCTApplication.UnAssociatedbeaconBean
										.setMaxSpeed(String
												.valueOf(MaxSpeed));
								
								// isbeaconchange is false, so the reply ends the chain without a
								// new association.
								new Call_AssocitionBeacon(
										BCTApplication.UnAssociatedbeaconBean,
										false, false).execute();
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Something went wrong.", Toast.LENGTH_LONG).show();
			}

		};

	}

	/**
	 * Posts an association or unassociation to the same endpoint; with isbeaconchange set, a
	 * successful unassociation starts the association of the new beacon.
	 */
	public class Call_AssocitionBeacon extends AsyncTask<Void, Void, Void> {
		ServiceCaller caller;
		String response = "", jsonString = "";
		boolean isAssociated = true, isbeaconchange = false;
		AssociatedBeaconBean beaconBean;

		public Call_AssocitionBeacon(AssociatedBeaconBean beaconBean,
				boolean isAssociate, boolean isbeaconchange) {
			this.beaconBean = beaconBean;
			this.isAssociated = isAssociate;
			this.isbeaconchange = isbeaconchange;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			caller = new ServiceCaller(getApplicationContext());

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// isAssociated picks which parameter builder shapes the same bean into the request
				// body.
				if (isAssociated) {
					jsonString = ServiceParameters
							.GetAssociatedBeaconParameters(beaconBean);
				} else {
					jsonString = ServiceParameters
							.GetUnAssociatedBeaconParameters(
									getApplicationContext(), beaconBean);
					Log.e("unAssociate", "isUassociate");

				}
				Log.e("Request Parameters : ", jsonString);
				response = caller
						.makeHttpRequest(
								AppConstants.METHOD_ASSOCIATE_BEACON, ServiceCaller.POST,
								null,
								jsonString);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (response.length() > 0) {

				// The parsed reply replaces the application-wide unassociation bean; a null parse
				// shows the toast and stops the chain.
				BCTApplication.UnAssociatedbeaconBean = JsonHelper
						.parseGetAssociatedBeaconDetails(response);
				if (BCTApplication.UnAssociatedbeaconBean != null) {
					if (!isAssociated)
						Log.e("Beacon Status:", "false");

					// Only the ranging path passes true, so the chain is unassociate, then
					// associate, then stop.
					if (isbeaconchange) {
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss.SSS");
						DateTimeOfAssociation = sdf.format(cal.getTime());
						Log.e("beacon status", String.valueOf(isbeaconchange));
						boolean locationAvailable = (mCurrentLocation != null) & (mLastLocation != null);
						// Here speed is scaled by 2.24 and isNewTrip is written as it stands.
						if(locationAvailable)
						dbHelper.AddRouteDataTable( lat,lng,String.valueOf(mCurrentLocation.getSpeed()*2.24),GetDifferenceInSpeed(),Utils.GetDirectionFromBearingValue(mCurrentLocation.getBearing()),"true","0","true",String.valueOf(isNewTrip),"false",GetAssociatedBeaconData().getTripId(),String.valueOf(Utils.GetHardBreaking(mCurrentLocation.getSpeed()-mLastLocation.getSpeed())),String.valueOf(Utils.GetHardAcceleration(mCurrentLocation.getSpeed()-mLastLocation.getSpeed())),"false","false","true","true","false","false",GetAssociatedBeaconData().getAssociatedWorkerId(),String.valueOf((mLastLocation.distanceTo(mCurrentLocation))*2.23693629),"0");

						// Edits the application-wide beaconBean in place, using nearestBeacon as
						// it is when the reply arrives, which ranging may have replaced since the
						// request.
						BCTApplication.beaconBean
								.setDateTimeOfAssociation(DateTimeOfAssociation);
						BCTApplication.beaconBean
								.setAssociationLatitude(String
										.valueOf(locationManager.getLocation()
												.getLatitude()));
						BCTApplication.beaconBean
								.setAssociationLongitude(String
										.valueOf(locationManager.getLocation()
												.getLongitude()));
						BCTApplication.beaconBean.setWorkerId(AppConstants.userId);
						BCTApplication.beaconBean.setVehicleId("0");
						BCTApplication.beaconBean
								.setBeaconUUID(""
										+ nearestBeacon.getProximityUUID());
						BCTApplication.beaconBean.setWorkerId(AppConstants.userId);
						BCTApplication.beaconBean.setBeaconMajor(""
								+ nearestBeacon.getMajor());
						BCTApplication.beaconBean.setBeaconMinor(""
								+ nearestBeacon.getMinor());
						// The trip id is cleared for the new association.
						BCTApplication.beaconBean.setTripId("");

						// isbeaconchange false keeps this call from chaining again.
						new Call_AssocitionBeacon(BCTApplication.beaconBean,
								true, false).execute();
					} else {
						Log.e("isbecaon change", String.valueOf(isbeaconchange));
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Something went wrong.", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						"Something went wrong.", Toast.LENGTH_LONG).show();
			}

		};

	}

	/**
	 * Deserializes the stored trip JSON into a new object on each call and returns null when
	 * nothing is stored, the case onStartCommand checks before writing one.
	 */
	public AssociatedBeaconBean GetAssociatedBeaconData() {
		SharedPreferences sharedPrefHelper = getApplicationContext()
				.getApplicationContext().getSharedPreferences(
						"HIHOBEACONDATA",
						Context.MODE_PRIVATE);
		AssociatedBeaconBean beaconBean = new Gson().fromJson(sharedPrefHelper.getString("ASSOCIATEDBEACON", ""),
				AssociatedBeaconBean.class);
		
		return beaconBean;
	}

	// Records a route point every second while locations are available
	private final Handler routeHandler = new Handler() {

		// Writes a row only when both fixes exist, so GetDifferenceInSpeed is non-null here and
		// parseDouble gets a number.
		public void handleMessage(Message msg) {
			boolean locationAvailable = (mCurrentLocation != null) & (mLastLocation != null);
			if(locationAvailable) {
			// Stored speed uses 2.24, so 10 m/s becomes 22.4, while the distance between the two
			// fixes is scaled by 2.23693629.
			dbHelper.AddRouteDataTable( lat,lng,String.valueOf(mCurrentLocation.getSpeed()*2.24),GetDifferenceInSpeed(),Utils.GetDirectionFromBearingValue(mCurrentLocation.getBearing()),"true","0","true",String.valueOf(isNewTrip),"false",GetAssociatedBeaconData().getTripId(),String.valueOf(Utils.GetHardBreaking(Double.parseDouble(GetDifferenceInSpeed()))),String.valueOf(Utils.GetHardAcceleration(Double.parseDouble(GetDifferenceInSpeed()))),"false","false","true","true","false","false",GetAssociatedBeaconData().getAssociatedWorkerId(),String.valueOf((mLastLocation.distanceTo(mCurrentLocation))*2.23693629),"0");
			// Cleared only after a row is written, so the first stored row after a start carries
			// true.
			isNewTrip=false;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * Float division by the long time: 10 over 4 gives 2.5, and a zero time yields infinity or NaN
	 * rather than an exception.
	 */
	public double GetAcceleration(float distance, long time){
		
		return (distance/time);
	}

	
	  
}
