/*
 * Carries one record of user, device and location details as strings so it can pass between
 * Android components as a Parcelable and be mapped to and from JSON through Gson's @Expose marks.
 * The Parcel constructor and writeToParcel handle the same 24 string fields in the same order.
 * CREATOR is how the platform rebuilds an instance, by calling that constructor. The two fields
 * without @Expose, isoffline and isupload, are in neither the exposed set nor the parcel, so they
 * stay with the instance that set them.
 */
package com.pelvazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class UserTableBean implements Parcelable {

    /**
     * Every field is a String that starts as "" rather than null, including coordinates, battery
     * level and the counter, so callers parse any numeric meaning themselves.
     */
    @Expose
    String UserTable_Id="";
    @Expose
    String DeviceModel="";
    @Expose
    String UserID="";
    @Expose
    String UserName="";
    @Expose
    String Password="";
    @Expose
    String RecordStatus="";
    @Expose
    String GroupId="";
    @Expose
    String Longitude="";
    @Expose
    String Latitude="";
    @Expose
    String Batterylevel="";
    @Expose
    String DeviceCompanyName="";
    @Expose
    String id="";
    @Expose
    String StartDate="";
    @Expose
    String UUID="";
    @Expose
    String DeviceTypeID="";
    @Expose
    String Counter="";
    @Expose
    String DeviceToken="";
    @Expose
    String VehicleId="";
    @Expose
    String DeviceOS="";
    @Expose
    String DeviceModelNo="";
    @Expose
    String LocationAddress="";
    @Expose
    String KLLDeviceNumber="";
    @Expose
    String EndDate="";
	@Expose
	String DeviceType="";
	String isoffline="";
    String isupload="";


    /**
     * Builds an empty bean with every field at "", to be filled through the setters; the Parcel
     * constructor is the only other way in.
     */
    public UserTableBean()
    {
    }


    /**
     * Reads must follow exactly the order of the writes in writeToParcel. Swapping two lines here,
     * or adding a field to only one side, shifts every later value into the wrong field; for
     * example, UserName would receive the password. A field written as null comes back as null,
     * not "". The constructor is protected, so outside this package and subclasses it is reached
     * only through CREATOR.
     */
    protected UserTableBean(Parcel in) {
	       UserTable_Id = in.readString();
	       DeviceModel = in.readString();
	       UserID = in.readString();
	       UserName = in.readString();
	       Password = in.readString();
	       RecordStatus = in.readString();
	       GroupId = in.readString();
	       Longitude = in.readString();
	       Latitude = in.readString();
	       Batterylevel = in.readString();
	       DeviceCompanyName = in.readString();
	       id = in.readString();
	       StartDate = in.readString();
	       UUID = in.readString();
	       DeviceTypeID = in.readString();
	       Counter = in.readString();
	       DeviceToken= in.readString();
	       VehicleId= in.readString();
	       DeviceOS= in.readString();
	       DeviceModelNo= in.readString();
	       LocationAddress= in.readString();
	       KLLDeviceNumber= in.readString();
	       EndDate= in.readString();
		   DeviceType= in.readString();
	   }

    

    public String getUserTable_Id() {
		return UserTable_Id;
	}

	public void setUserTable_Id(String userTable_Id) {
		UserTable_Id = userTable_Id;
	}

	public String getIsoffline() {
		return isoffline;
	}

	public void setIsoffline(String isoffline) {
		this.isoffline = isoffline;
	}

	
	public String getDeviceModel() {
		return DeviceModel;
	}


	public void setDeviceModel(String deviceModel) {
		DeviceModel = deviceModel;
	}


	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getRecordStatus() {
		return RecordStatus;
	}

	public void setRecordStatus(String recordStatus) {
		RecordStatus = recordStatus;
	}

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getBatterylevel() {
		return Batterylevel;
	}

	public void setBatterylevel(String batterylevel) {
		Batterylevel = batterylevel;
	}

	public String getDeviceCompanyName() {
		return DeviceCompanyName;
	}

	public void setDeviceCompanyName(String deviceCompanyName) {
		DeviceCompanyName = deviceCompanyName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

	public String getDeviceTypeID() {
		return DeviceTypeID;
	}

	public void setDeviceTypeID(String deviceTypeID) {
		DeviceTypeID = deviceTypeID;
	}

	public String getCounter() {
		return Counter;
	}

	public void setCounter(String counter) {
		Counter = counter;
	}

	public String getDeviceToken() {
		return DeviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}

	public String getVehicleId() {
		return VehicleId;
	}

	public void setVehicleId(String vehicleId) {
		VehicleId = vehicleId;
	}

	public String getDeviceOS() {
		return DeviceOS;
	}

	public void setDeviceOS(String deviceOS) {
		DeviceOS = deviceOS;
	}

	public String getDeviceModelNo() {
		return DeviceModelNo;
	}

	public void setDeviceModelNo(String deviceModelNo) {
		DeviceModelNo = deviceModelNo;
	}

	public String getLocationAddress() {
		return LocationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		LocationAddress = locationAddress;
	}

	public String getKLLDeviceNumber() {
		return KLLDeviceNumber;
	}

	public void setKLLDeviceNumber(String KLLDeviceNumber) {
		this.KLLDeviceNumber = KLLDeviceNumber;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}

	public String getIsupload() {
		return isupload;
	}

	public void setIsupload(String isupload) {
		this.isupload = isupload;
	}

	/**
	 * Returns 0 because no field holds a file descriptor, which is the only case the Parcelable
	 * contents flags describe.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

    /**
     * Writes the 24 exposed fields in the fixed order the Parcel constructor reads them back.
     * flags is not used because every value is a plain string, and isoffline and isupload are not
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserTable_Id);
        dest.writeString(DeviceModel);
        dest.writeString(UserID);
        dest.writeString(UserName);
        dest.writeString(Password);
        dest.writeString(RecordStatus);
        dest.writeString(GroupId);
        dest.writeString(Longitude);
        dest.writeString(Latitude);
        dest.writeString(Batterylevel);
        dest.writeString(DeviceCompanyName);
        dest.writeString(id);
        dest.writeString(StartDate);
        dest.writeString(UUID);
        dest.writeString(DeviceTypeID);
        dest.writeString(Counter);
        dest.writeString(DeviceToken);
        dest.writeString(VehicleId);
        dest.writeString(DeviceOS);
        dest.writeString(DeviceModelNo);
        dest.writeString(LocationAddress);
        dest.writeString(KLLDeviceNumber);
        dest.writeString(EndDate);
        dest.writeString(DeviceType);
    }
    /**
     * Android finds this public static field by the exact name CREATOR when unparcelling, so
     * renaming it or making it non-static breaks reading the bean back from an Intent or Bundle.
     */
    public static final Parcelable.Creator<UserTableBean> CREATOR = new Parcelable.Creator<UserTableBean>() {
        @Override
        public UserTableBean createFromParcel(Parcel in) {
            return new UserTableBean(in);
        }

        @Override
        public UserTableBean[] newArray(int size) {
            // Returns an array whose slots are all null; callers fill them one by one.
            return new UserTableBean[size];
        }
    };

}
