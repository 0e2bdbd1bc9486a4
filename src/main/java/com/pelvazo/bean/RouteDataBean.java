/*
 * Holds one route sample as twenty-six string fields: position and nearby position, speed and its
 * change, direction, beacon proximity, trip markers, driving-event flags, engine and idle state,
 * worker association, creation time, distance and a sync marker. Every value, numeric or yes/no,
 * is stored as text and starts as "", so a field is null only if a setter stores null. Callers
 * convert values themselves, and the bean does no parsing, range checks or cross-field
 * consistency.
 */
package com.pelvazo.bean;

public class RouteDataBean {

	/**
	 * Because the defaults are "", Double.parseDouble on an untouched numeric field throws
	 * NumberFormatException, while Boolean.parseBoolean on an untouched flag yields false.
	 */
	String RouteID							=			"",
		    Latitude             	=			"",																
			Longitude            	=			"",																
			Speed                	=			"",																
			DifferenceInSpeed    	=			"",																
			DirectionOfTravel    	=			"",																
			BeaconWithin3Meter   	=			"",																
			IdBeaconWithin3Meter 	=			"",																
			AssociatedStatus     	=			"",																
			NearByLatitude       	=			"",																
			NearByLongitude      	=			"",																
			IsNewTrip            	=			"",																
			IsTripFinished       	=			"",																
			TripId               	=			"",																
			IsHardBraking        	=			"",																
			IsHardAcceleration   	=			"",																
			IsInCompleteStop     	=			"",																
			IsIdle               	=			"",																
			IsEngineOn           	=			"",																
			IsAssociated         	=			"",																
			IsAssociationChanged 	=			"",																
			IsDataRead           	=			"",																
			AssociatedWorkerId   	=			"",																
			CreatedOn            	=			"",																
			DistanceOfLocation	 	=			"",																				
			isSyced							 	=			"";
	
	
	/**
	 * DistanceOfLocation is text like every other field, and the bean does not compute it from the
	 * coordinates.
	 */
	public String getDistanceOfLocation() {
		return DistanceOfLocation;
	}

	public void setDistanceOfLocation(String distanceOfLocation) {
		DistanceOfLocation = distanceOfLocation;
	}

	public String getRouteID() {
		return RouteID;
	}
	public void setRouteID(String routeID) {
		RouteID = routeID;
	}
	/**
	 * Latitude and Longitude are strings, so their precision and format are whatever the caller
	 * stored; no rounding or validation happens here.
	 */
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	
	public String getSpeed() {
		return Speed;
	}
	public void setSpeed(String speed) {
		Speed = speed;
	}
	/**
	 * DifferenceInSpeed is stored apart from Speed; setting one does not update the other.
	 */
	public String getDifferenceInSpeed() {
		return DifferenceInSpeed;
	}
	public void setDifferenceInSpeed(String differenceInSpeed) {
		DifferenceInSpeed = differenceInSpeed;
	}
	public String getDirectionOfTravel() {
		return DirectionOfTravel;
	}
	public void setDirectionOfTravel(String directionOfTravel) {
		DirectionOfTravel = directionOfTravel;
	}
	public String getBeaconWithin3Meter() {
		return BeaconWithin3Meter;
	}
	public void setBeaconWithin3Meter(String beaconWithin3Meter) {
		BeaconWithin3Meter = beaconWithin3Meter;
	}
	public String getIdBeaconWithin3Meter() {
		return IdBeaconWithin3Meter;
	}
	public void setIdBeaconWithin3Meter(String idBeaconWithin3Meter) {
		IdBeaconWithin3Meter = idBeaconWithin3Meter;
	}
	public String getAssociatedStatus() {
		return AssociatedStatus;
	}
	public void setAssociatedStatus(String associatedStatus) {
		AssociatedStatus = associatedStatus;
	}
	/**
	 * The nearby coordinates are separate from Latitude and Longitude and are not derived from
	 * them.
	 */
	public String getNearByLatitude() {
		return NearByLatitude;
	}
	public void setNearByLatitude(String nearByLatitude) {
		NearByLatitude = nearByLatitude;
	}
	public String getNearByLongitude() {
		return NearByLongitude;
	}
	public void setNearByLongitude(String nearByLongitude) {
		NearByLongitude = nearByLongitude;
	}
	/**
	 * IsNewTrip, IsTripFinished and TripId have independent setters, and nothing here keeps them
	 * consistent with one another.
	 */
	public String getIsNewTrip() {
		return IsNewTrip;
	}
	public void setIsNewTrip(String isNewTrip) {
		IsNewTrip = isNewTrip;
	}
	public String getIsTripFinished() {
		return IsTripFinished;
	}
	public void setIsTripFinished(String isTripFinished) {
		IsTripFinished = isTripFinished;
	}
	public String getTripId() {
		return TripId;
	}
	public void setTripId(String tripId) {
		TripId = tripId;
	}
	/**
	 * The driving-event flags are strings, so any test must compare text rather than read a
	 * boolean.
	 */
	public String getIsHardBraking() {
		return IsHardBraking;
	}
	public void setIsHardBraking(String isHardBraking) {
		IsHardBraking = isHardBraking;
	}
	public String getIsHardAcceleration() {
		return IsHardAcceleration;
	}
	public void setIsHardAcceleration(String isHardAcceleration) {
		IsHardAcceleration = isHardAcceleration;
	}
	public String getIsInCompleteStop() {
		return IsInCompleteStop;
	}
	public void setIsInCompleteStop(String isInCompleteStop) {
		IsInCompleteStop = isInCompleteStop;
	}
	public String getIsIdle() {
		return IsIdle;
	}
	public void setIsIdle(String isIdle) {
		IsIdle = isIdle;
	}
	public String getIsEngineOn() {
		return IsEngineOn;
	}
	public void setIsEngineOn(String isEngineOn) {
		IsEngineOn = isEngineOn;
	}
	public String getIsAssociated() {
		return IsAssociated;
	}
	public void setIsAssociated(String isAssociated) {
		IsAssociated = isAssociated;
	}
	/**
	 * IsAssociationChanged is not updated when IsAssociated or AssociatedWorkerId change; the
	 * caller must set it explicitly.
	 */
	public String getIsAssociationChanged() {
		return IsAssociationChanged;
	}
	public void setIsAssociationChanged(String isAssociationChanged) {
		IsAssociationChanged = isAssociationChanged;
	}
	public String getIsDataRead() {
		return IsDataRead;
	}
	public void setIsDataRead(String isDataRead) {
		IsDataRead = isDataRead;
	}
	public String getAssociatedWorkerId() {
		return AssociatedWorkerId;
	}
	public void setAssociatedWorkerId(String associatedWorkerId) {
		AssociatedWorkerId = associatedWorkerId;
	}
	public String getCreatedOn() {
		return CreatedOn;
	}
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	/**
	 * Like the other flags, isSyced starts as "" and changes only through setIsSyced.
	 */
	public String getIsSyced() {
		return isSyced;
	}
	public void setIsSyced(String isSyced) {
		this.isSyced = isSyced;
	}
}
