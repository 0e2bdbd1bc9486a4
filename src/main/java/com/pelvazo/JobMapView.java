/*
 * Shows a job's location on a Google map and can hand the coordinates to the Google Maps app for
 * navigation. The map arrives asynchronously through onMapReady, while the coordinates come from
 * Intent extras in onCreate. Both code paths call showJobMarker only when the other part (map or
 * coordinates) is ready, so the marker is placed once both exist, whichever comes first. The
 * navigate button builds a maps URL from the raw latitude and longitude strings.
 */
package com.pelvazo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelvazo.utils.Utils;

import java.util.Locale;

public class JobMapView extends AppCompatActivity implements View.OnClickListener ,OnMapReadyCallback {

    ImageView img_back,img_navigate;
    GoogleMap googlemap1;
    String latitude, longitude,JobAddress;
    Double lat, lng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_map_view);
        Utils.loadLocale(this);
        // The map is requested before the extras are read. The callback runs later, so googlemap1
        // is normally still null for the rest of onCreate.
        InitializaMap();
        init();

        Intent intent = getIntent();
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lng");
        JobAddress = intent.getStringExtra("address");

        // The lat and lng extras must be present, since equals is called on them. If either is
        // empty, an alert is shown and no marker is ever placed.
        if (!latitude.equals("") && !longitude.equals("")){
            try {
                lat = Double.parseDouble(latitude);
                lng = Double.parseDouble(longitude);
                // The map arrives asynchronously; onMapReady places the marker otherwise
                if (googlemap1 != null) {
                    showJobMarker();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Utils.alertDialog(this, getResources().getString(R.string.LocationNotFoundMsg));
        }
    }

    public void InitializaMap() {
        if (googlemap1 == null) {
            MapFragment smf = (MapFragment)
                    getFragmentManager().findFragmentById(R.id.map);
            // If the fragment is missing, the map callback never fires and the marker cannot
            // appear.
            if (smf != null) {
                smf.getMapAsync(this);
            } else {
                Toast.makeText(this, "Sorry! Unable to create map.", Toast.LENGTH_LONG)
                        .show();
            }
        }

    }
    public void init(){
        img_back = (ImageView)findViewById(R.id.back_img_mapview);
        img_navigate = (ImageView)findViewById(R.id.img_navigate);
        img_back.setOnClickListener(this);
        img_navigate.setOnClickListener(this);
    }
    
    /**
     * Needs googlemap1, lat and lng to be non-null. It drops a marker titled with the job address
     * and animates the camera to zoom level 12 on that point.
     */
    private void showJobMarker(){
        MarkerOptions marker = new MarkerOptions().position(new LatLng(lat, lng)).title(JobAddress);
        googlemap1.addMarker(marker);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(lat, lng)).zoom(12).build();

        googlemap1.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img_mapview:
                finish();
                break;
            case R.id.img_navigate:

                try {
                    // Uses the raw extra strings instead of the parsed doubles, so it also runs
                    // when parsing failed or the extras were empty.
                    String iUrl = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=" + latitude + "," + longitude + "(%s)", latitude, longitude);
                    final Intent iIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(iUrl));
                    // Targets the Google Maps activity directly. If that app is missing,
                    // startActivity throws, and the exception is only printed.
                    iIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(iIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

        }
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        googlemap1 = googleMap;
        // Covers the usual case, where the coordinates were parsed in onCreate before the map was
        // ready.
        if (lat != null && lng != null) {
            showJobMarker();
        }
    }

}
