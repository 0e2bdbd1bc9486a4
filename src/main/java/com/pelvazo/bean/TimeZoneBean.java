/*
 * Holds a time zone's ID, name and difference as plain strings, all null until set; the difference
 * is not parsed or checked here.
 */
package com.pelvazo.bean;

public class TimeZoneBean {

	public String getTimeZOneDifference() {
		return TimeZOneDifference;
	}

	public void setTimeZOneDifference(String timeZOneDifference) {
		TimeZOneDifference = timeZOneDifference;
	}

	private String TimeZoneID, TimeZoneNAme,TimeZOneDifference;

	public String getTimeZoneID() {
		return TimeZoneID;
	}

	public void setTimeZoneID(String timeZoneID) {
		TimeZoneID = timeZoneID;
	}

	public String getTimeZoneNAme() {
		return TimeZoneNAme;
	}

	public void setTimeZoneNAme(String timeZoneNAme) {
		TimeZoneNAme = timeZoneNAme;
	}
}
