/*
 * Holds a country's ID and name as strings with plain getters and setters. Both fields stay null
 * until set.
 */
package com.pelvazo.bean;

public class CountriesBean {

    String CountryID, CountryName;

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }
}
