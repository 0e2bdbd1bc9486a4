/*
 * Describes one circular geofence and turns it into a Google Play services Geofence through
 * toGeofence(), which reads the ID, latitude, longitude and radius fields. The isEnter flag and
 * Geostatus string hold per-fence state that callers set. The static geofences list is one
 * collection shared by every instance, and the instance accessors getGeofences and setGeofences
 * read and replace that same shared list.
 */
package com.pelvazo.bean;

import com.google.android.gms.location.Geofence;

import java.util.ArrayList;

public class Geofencebean {
    /**
     * Static, so every Geofencebean sees the same list, and a change made through any instance is
     * visible through all of them.
     */
    public static ArrayList<Geofencebean> geofences = new ArrayList<>();
    String Geostatus="";

    public boolean isEnter() {
        return isEnter;
    }

    public void setEnter(boolean enter) {
        isEnter = enter;
    }

    /**
     * Starts false. Nothing in this class changes it, so it changes only when a caller uses
     * setEnter.
     */
    boolean isEnter=false;

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    private double Latitude=0.0;

    public String getStartDate() {
        return StartDate;
    }



    public String getEndDate() {
        return EndDate;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
    private double Longitude=0.0;


    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * Kept as a double but narrowed to float in toGeofence. For example, 150.5 becomes 150.5f, and
     * the default of 0 gives a zero-radius region.
     */
    private double radius=0;

    private String StartDate="";
    private String EndDate="";
    private String Name="";


    private String Type="";
    /**
     * Used as the request id of the built Geofence, which is how the geofencing API tells
     * registered fences apart.
     */
    private String ID="";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }








    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGeostatus() {
        return Geostatus;
    }

    public void setGeostatus(String geostatus) {
        Geostatus = geostatus;
    }

    public ArrayList<Geofencebean> getGeofences() {
        return geofences;
    }

    /**
     * Replaces the static list, not a per-object copy, so the new list is what every instance then
     * returns.
     */
    public void setGeofences(ArrayList<Geofencebean> geofences) {
        Geofencebean.geofences = geofences;
    }


    /**
     * Requests both enter and exit transitions and never expires. The 30-second loitering delay
     * only affects dwell transitions, and this builder does not request them.
     */
    public Geofence toGeofence() {
        // Build a new Geofence object
        return new Geofence.Builder()
                .setRequestId(getID())
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER| Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(
                        getLatitude(),
                        getLongitude(),
                        (float) getRadius()
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setLoiteringDelay(30000) // 30 seconds dwelling
                .build();
    }
}
