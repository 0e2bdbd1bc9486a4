/*
 * Holds one foreman time entry as strings: clock-in and clock-out values, a start date, and an
 * online status id for each clock event. There are no initializers, so each field is null until
 * set, and nothing in the class converts or checks these values.
 */
package com.pelvazo.bean;

public class GetForemanEntriesBean {
    String ClockedIn;
    String ClockedOut;
    String StartDate;
    /**
     * The status ids are kept as strings, so comparing them against a numeric code needs parsing
     * or a string match by the caller.
     */
    String ClockedInOnlineStatusId;
    String ClockedOutOnlineStatusId;

    public String getClockedIn() {
        return ClockedIn;
    }


    public void setClockedIn(String clockedIn) {
        ClockedIn = clockedIn;
    }

    public String getClockedOut() {
        return ClockedOut;
    }

    public void setClockedOut(String clockedOut) {
        ClockedOut = clockedOut;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getClockedInOnlineStatusId() {
        return ClockedInOnlineStatusId;
    }

    public void setClockedInOnlineStatusId(String clockedInOnlineStatusId) {
        ClockedInOnlineStatusId = clockedInOnlineStatusId;
    }

    public String getClockedOutOnlineStatusId() {
        return ClockedOutOnlineStatusId;
    }

    public void setClockedOutOnlineStatusId(String clockedOutOnlineStatusId) {
        ClockedOutOnlineStatusId = clockedOutOnlineStatusId;
    }






}
