/*
 * Holds a list of Geofencebean entries that starts empty, not null; setGeofences swaps in the
 * caller's own list.
 */
package com.pelvazo.bean;

import java.util.ArrayList;

public class UserdetailsBean {

    public ArrayList<Geofencebean> getGeofences() {
        return geofences;
    }

    public void setGeofences(ArrayList<Geofencebean> geofences) {
        this.geofences = geofences;
    }

    public ArrayList<Geofencebean> geofences=new ArrayList<Geofencebean>();
}
