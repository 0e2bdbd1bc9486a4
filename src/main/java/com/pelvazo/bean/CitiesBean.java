/*
 * Holds a city's ID and name as strings with plain accessors. Both fields are null until set.
 */
package com.pelvazo.bean;

public class CitiesBean {

    String CityID, CityName;

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
