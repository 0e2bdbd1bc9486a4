package com.pelvazo.bean;

import java.util.Date;

public class PIAOperations {
	private String UUID, UserName, Password,
			BatteryLevel, LocationAddress, DeviceOS, DeviceModel, DeviceCompanyName;
	/**
	 * Dates are stored and returned by reference, so a caller who mutates the Date it passed in or
	 * got back changes this record too.
	 */
	private Date StartDate, EndDate;
	private double Latitude, Longitude;
	/**
	 * Primitive ints cannot be null, so an unset ID reads as 0 and cannot be told apart from a
	 * real value of 0.
	 */
	private int Counter, GroupID, VehicleID, DriverID, devicetypeid, id;
	private char RecordStatus;

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public Date getStartDate() {
		return StartDate;
	}

	public void setStartDate(Date startDate) {
		StartDate = startDate;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public char getRecordStatus() {
		return RecordStatus;
	}

	public void setRecordStatus(char recordStatus) {
		RecordStatus = recordStatus;
	}

	public Date getEndDate() {
		return EndDate;
	}

	public void setEndDate(Date endDate) {
		EndDate = endDate;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

	public int getCounter() {
		return Counter;
	}

	public void setCounter(int counter) {
		Counter = counter;
	}

	public String getLocationAddress() {
		return LocationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		LocationAddress = locationAddress;
	}

	/**
	 * Battery level is kept as a String, so callers must parse it before any numeric comparison.
	 */
	public String getBatteryLevel() {
		return BatteryLevel;
	}

	public void setBatteryLevel(String batteryLevel) {
		BatteryLevel = batteryLevel;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public int getGroupID() {
		return GroupID;
	}

	public void setGroupID(int groupID) {
		GroupID = groupID;
	}

	public int getVehicleID() {
		return VehicleID;
	}

	public void setVehicleID(int vehicleID) {
		VehicleID = vehicleID;
	}

	public int getDriverID() {
		return DriverID;
	}

	public void setDriverID(int driverID) {
		DriverID = driverID;
	}

	public int getDevicetypeid() {
		return devicetypeid;
	}

	public void setDevicetypeid(int devicetypeid) {
		this.devicetypeid = devicetypeid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDeviceCompanyName() {
		return DeviceCompanyName;
	}

	public void setDeviceCompanyName(String deviceCompanyName) {
		DeviceCompanyName = deviceCompanyName;
	}

	public String getDeviceModel() {
		return DeviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		DeviceModel = deviceModel;
	}

	public String getDeviceOS() {
		return DeviceOS;
	}

	public void setDeviceOS(String deviceOS) {
		DeviceOS = deviceOS;
	}
}
