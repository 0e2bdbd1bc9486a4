/*
 * Shows recent worker positions on a Google map and reloads itself every minute. onCreate wires
 * the back button, reads the isRefreshed extra and requests the map asynchronously; onMapReady
 * then starts Call_GetRecentLocation if a network is available. That task fetches a JSON list,
 * places one marker per entry, fits the camera to them all and calls scheduleRefresh. After 60
 * seconds, scheduleRefresh finishes this activity and restarts it with isRefreshed set, so the
 * next load runs without a progress dialog. The Timer is cancelled by the back image, the back key
 * and onDestroy, so no restart follows after leaving.
 */
package com.pelvazo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentLocationsWorkers extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback {

    ImageView imgBack;
    /**
     * True when this instance was started by a scheduled refresh. onPreExecute and onPostExecute
     * both test it, so the progress dialog is created and dismissed only when it is false.
     */
    boolean isRefreshed = false;
    /**
     * One Timer per activity instance. A cancelled Timer cannot schedule again, but each refresh
     * runs in a new instance with its own timer.
     */
    Timer timer = new Timer();
    GoogleMap googlemap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_locations_workers);


        Utils.loadLocale(RecentLocationsWorkers.this);


        init();
        // Read after init but before the map request, so the value is set before
        // Call_GetRecentLocation can start from onMapReady.
        isRefreshed = getIntent().getBooleanExtra("isRefreshed", false);

        // Method Call for Initializing Map.
        InitializaMap();
    }


    public void init() {
        imgBack = (ImageView) findViewById(R.id.back_img);

        imgBack.setOnClickListener(this);
    }


    public void InitializaMap()
    {
        // getMapAsync delivers the map to onMapReady. The null check avoids requesting it again
        // once a map is already held.
        if (googlemap == null) {
            ((MapFragment) getFragmentManager().findFragmentById(R.id.map_location)).getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googlemap = googleMap;

        // If no map was delivered, the screen closes with a toast. Otherwise locations are fetched
        // only when a network is available; without one, a dialog is shown and the map stays
        // empty.
        if (googlemap == null) {
            Toast.makeText(this, "Sorry! Unable to create map.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            if (Utils.isNetworkAvailable(RecentLocationsWorkers.this)) {
                new Call_GetRecentLocation().execute();
            } else {
                Utils.NetworkNotAvailableDialog(RecentLocationsWorkers.this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Called from onPostExecute only after markers were drawn, so an empty or failed response
     * never schedules a refresh. The TimerTask runs once after 60000 ms on the Timer's thread. It
     * starts another thread that finishes this activity and restarts it from getIntent with
     * isRefreshed true, which keeps any other extras the intent carried.
     */
    public void scheduleRefresh() {
        System.out.println("Started....");
        isRefreshed = true;

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("Threading :--->", "Called...");
                        Intent intent = getIntent();
                        intent.putExtra("isRefreshed", true);
                        RecentLocationsWorkers.this.finish();
                        startActivity(intent);
                    }
                }).start();
            }
        };
        timer.schedule(task, 60000); // delay in milliseconds
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // Cancelling before finish stops a pending refresh from restarting this screen
                // after the user has left it.
                timer.cancel();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key is handled like the back image: it cancels the pending
            // refresh, finishes, and consumes the event.
            case KeyEvent.KEYCODE_BACK:
                timer.cancel();
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //================Call getRecentLocation=====================>>>>>>>>>>>>>
    public class Call_GetRecentLocation extends AsyncTask<Void, Void, Void> {
        /**
         * Created only when isRefreshed is false, so it stays null on refreshed runs.
         */
        ProgressDialog mDialog;
        String reposnse;
        ServiceCaller caller;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A refreshed instance shows no dialog, so the once-a-minute reloads happen silently.
            if (isRefreshed == false) {
                mDialog = new ProgressDialog(RecentLocationsWorkers.this);
                mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading) + "...");
                mDialog.setCancelable(false);
                mDialog.show();
            }
            caller = new ServiceCaller();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                List<NameValuePair> parameters = ServiceParameters.GetRecentLocationparameters();
                // Runs off the main thread. Any exception leaves reposnse null, which
                // onPostExecute treats as no data, so nothing is drawn.
                reposnse = caller.makeHttpRequest(AppConstants.METHOD_GET_RECENTLOCATION, ServiceCaller.GET, parameters, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (isRefreshed == false) {
                mDialog.dismiss();
            }

            MarkerOptions markerOption = new MarkerOptions();


            // The expected response is an object with Status as the text true, a Message, and a
            // Result array of objects holding Lat, Lng and Info. Any other Status shows the
            // Message instead. A missing Result array throws JSONException, which is only printed.
            if (reposnse != null && reposnse.length() > 0) {

                try {
                    JSONObject jsonObj = new JSONObject(reposnse);

                    String status = jsonObj.optString("Status");
                    String Msg = jsonObj.optString("Message");

                    if (status.equals("true")) {

                        JSONArray jsonarray = jsonObj.getJSONArray("Result");

                        if (jsonarray.length() > 0) {

                            LatLngBounds.Builder latLngBoundBuilder = new LatLngBounds.Builder();
                            JSONObject jsonobject;

                            for (int i = 0; i < jsonarray.length(); i++) {

                                jsonobject = jsonarray.getJSONObject(i);
                                // Info supplies both the marker title (its first word, via
                                // Utils.GetFirstWordForSentence) and the snippet (via
                                // Utils.SplitTextFormat). Each position is also added to the
                                // bounds builder so the camera can frame every marker.
                                markerOption = new MarkerOptions().position(new LatLng(jsonobject.optDouble("Lat"), jsonobject.optDouble("Lng"))).snippet(Utils.SplitTextFormat(jsonobject.optString("Info"))).title(Utils.GetFirstWordForSentence(jsonobject.optString("Info")));
                                googlemap.addMarker(markerOption);
                                latLngBoundBuilder.include(markerOption.getPosition());

                                // The map holds one info-window click listener, so each pass
                                // replaces the previous one. Because the listener reads the
                                // clicked marker, it works for every marker.
                                googlemap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                                    @Override
                                    public void onInfoWindowClick(Marker marker) {
                                        Utils.ShowAlertDialog(RecentLocationsWorkers.this, marker.getTitle() + "\n" + marker.getSnippet());
                                    }
                                });
                            }


                            // Frames all markers with 30 pixels of padding. This runs only inside
                            // the non-empty branch, since building bounds with no included points
                            // throws.
                            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(latLngBoundBuilder.build(), 30);
                            googlemap.animateCamera(update);
                            scheduleRefresh();

                        } else {
                            Utils.alertDialog(RecentLocationsWorkers.this, "No Workers clocked In.");
                        }


                    } else {
                        Utils.ShowAlertDialog(RecentLocationsWorkers.this, Msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


    }

}
