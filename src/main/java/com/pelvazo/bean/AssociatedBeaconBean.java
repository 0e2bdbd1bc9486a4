/*
 * Holds string fields that describe a beacon's association with a worker and a vehicle, plus a
 * trip's start and finish points, with a plain getter and setter for each field. Every field
 * starts as the empty string, so a getter returns "" rather than null until a setter stores
 * something else. Setters store whatever they are given, null included, without checks. Values
 * that look numeric, such as coordinates, speed, distance and trip length, are kept as text, so
 * the caller has to parse them before doing arithmetic. BCTApplication holds two static instances
 * of this type, beaconBean and UnAssociatedbeaconBean, that are shared across the app.
 */
package com.pelvazo.bean;

public class AssociatedBeaconBean {

    /**
     * All twenty-six fields share this one declaration and are package-private, so code in
     * com.pelvazo.bean can read or write them without going through the setters.
     */
    String AssociatedWorkerId = "", DateTimeOfAssociation = "", DateTimeOfUnAssociation = "", UnAssociationLatitude = "",
            UnAssociationLongitude = "", AssociationLatitude = "", AssociationLongitude = "",
            BeaconUUID = "", WorkerId = "", VehicleId = "", BeaconMajor = "", BeaconMinor = "", TripId = "", MaxSpeed = "",
            StartDateTime = "", FinishDateTime = "", StartLatitude = "", StartLongitude = "", FinishLatitude = "",
            FinishLongitude = "", ApproxDistanceOfTrip = "", StartNearByAddress = "", FinishNearByAddress = "",
            LengthOfTripTime = "", StartAssociationId = "", FinishedAssociationId = "";

    /**
     * The start and finish accessors come in matching sets: date-time, latitude, longitude and
     * nearby address. Nothing links or validates them, so a finish value can be set while the
     * start values are still "".
     */
    public String getStartDateTime() {
        return StartDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        StartDateTime = startDateTime;
    }

    public String getStartLatitude() {
        return StartLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        StartLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return StartLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        StartLongitude = startLongitude;
    }

    public String getStartNearByAddress() {
        return StartNearByAddress;
    }

    public void setStartNearByAddress(String startNearByAddress) {
        StartNearByAddress = startNearByAddress;
    }

    public String getFinishDateTime() {
        return FinishDateTime;
    }

    public void setFinishDateTime(String finishDateTime) {
        FinishDateTime = finishDateTime;
    }

    public String getFinishLatitude() {
        return FinishLatitude;
    }

    public void setFinishLatitude(String finishLatitude) {
        FinishLatitude = finishLatitude;
    }

    public String getFinishLongitude() {
        return FinishLongitude;
    }

    public void setFinishLongitude(String finishLongitude) {
        FinishLongitude = finishLongitude;
    }

    public String getFinishNearByAddress() {
        return FinishNearByAddress;
    }

    public void setFinishNearByAddress(String finishNearByAddress) {
        FinishNearByAddress = finishNearByAddress;
    }

    /**
     * LengthOfTripTime and ApproxDistanceOfTrip are stored exactly as given. They are never
     * computed here from the start and finish fields, so they can disagree with those fields.
     */
    public String getLengthOfTripTime() {
        return LengthOfTripTime;
    }

    public void setLengthOfTripTime(String lengthOfTripTime) {
        LengthOfTripTime = lengthOfTripTime;
    }

    public String getApproxDistanceOfTrip() {
        return ApproxDistanceOfTrip;
    }

    public void setApproxDistanceOfTrip(String approxDistanceOfTrip) {
        ApproxDistanceOfTrip = approxDistanceOfTrip;
    }

    /**
     * StartAssociationId and FinishedAssociationId are two independent strings. Setting one never
     * changes the other.
     */
    public String getStartAssociationId() {
        return StartAssociationId;
    }

    public void setStartAssociationId(String startAssociationId) {
        StartAssociationId = startAssociationId;
    }

    public String getFinishedAssociationId() {
        return FinishedAssociationId;
    }

    public void setFinishedAssociationId(String finishedAssociationId) {
        FinishedAssociationId = finishedAssociationId;
    }

    /**
     * The unassociation time and coordinates are kept apart from the association time and
     * coordinates further down, so one bean can carry both ends of an association.
     */
    public String getDateTimeOfUnAssociation() {
        return DateTimeOfUnAssociation;
    }

    public void setDateTimeOfUnAssociation(String dateTimeOfUnAssociation) {
        DateTimeOfUnAssociation = dateTimeOfUnAssociation;
    }

    public String getUnAssociationLatitude() {
        return UnAssociationLatitude;
    }

    public void setUnAssociationLatitude(String unAssociationLatitude) {
        UnAssociationLatitude = unAssociationLatitude;
    }

    public String getUnAssociationLongitude() {
        return UnAssociationLongitude;
    }

    public void setUnAssociationLongitude(String unAssociationLongitude) {
        UnAssociationLongitude = unAssociationLongitude;
    }

    /**
     * AssociatedWorkerId and WorkerId are separate fields, and setting one leaves the other as it
     * was.
     */
    public String getAssociatedWorkerId() {
        return AssociatedWorkerId;
    }

    public void setAssociatedWorkerId(String associatedWorkerId) {
        AssociatedWorkerId = associatedWorkerId;
    }

    public String getDateTimeOfAssociation() {
        return DateTimeOfAssociation;
    }

    public void setDateTimeOfAssociation(String dateTimeOfAssociation) {
        DateTimeOfAssociation = dateTimeOfAssociation;
    }

    public String getAssociationLatitude() {
        return AssociationLatitude;
    }

    public void setAssociationLatitude(String associationLatitude) {
        AssociationLatitude = associationLatitude;
    }

    public String getAssociationLongitude() {
        return AssociationLongitude;
    }

    public void setAssociationLongitude(String associationLongitude) {
        AssociationLongitude = associationLongitude;
    }

    /**
     * The beacon identifier parts BeaconUUID, BeaconMajor and BeaconMinor are held as strings, so
     * the caller must convert them before comparing against numeric values.
     */
    public String getBeaconUUID() {
        return BeaconUUID;
    }

    public void setBeaconUUID(String beaconUUID) {
        BeaconUUID = beaconUUID;
    }

    public String getWorkerId() {
        return WorkerId;
    }

    public void setWorkerId(String workerId) {
        WorkerId = workerId;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    public void setVehicleId(String vehicleId) {
        VehicleId = vehicleId;
    }

    public String getBeaconMajor() {
        return BeaconMajor;
    }

    public void setBeaconMajor(String beaconMajor) {
        BeaconMajor = beaconMajor;
    }

    public String getBeaconMinor() {
        return BeaconMinor;
    }

    public void setBeaconMinor(String beaconMinor) {
        BeaconMinor = beaconMinor;
    }

    public String getTripId() {
        return TripId;
    }

    public void setTripId(String tripId) {
        TripId = tripId;
    }

    /**
     * MaxSpeed is plain text with no unit recorded here.
     */
    public String getMaxSpeed() {
        return MaxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        MaxSpeed = maxSpeed;
    }
}
