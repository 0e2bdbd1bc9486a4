/*
 * Exposes a job image record to ksoap2 as seven indexed properties: index 0 JobImage, 1 Latitude,
 * 2 Longitude, 3 JobStatus, 4 ImageDate, 5 GroupJobId and 6 Tags. getProperty, getPropertyInfo and
 * setProperty must agree on that index-to-field mapping, and getPropertyCount must equal the
 * number of indexes. DriverDeviceId has accessors but no index, so it is neither sent nor filled
 * by serialization.
 */
package com.pelvazo.bean;

import java.util.Date;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobDetails implements KvmSerializable {
    public static Class JOBDETAILS_CLASS = JobDetails.class;
    private String JobImage = "";
    /**
     * Held as a primitive double while the accessors use Double. Passing null to setLatitude or
     * setLongitude throws a NullPointerException when it is unboxed.
     */
    private double Latitude= 0.0;

    private double Longitude= 0.0;
    private String JobStatus = "";

    public Date getImageDate() {
        return ImageDate;
    }

    public void setImageDate(Date imageDate) {
        ImageDate = imageDate;
    }

    /**
     * Defaults to the moment the object is constructed, not to an empty value.
     */
    private Date ImageDate =new Date();
    /**
     * Stays null until set. getProperty then returns null for index 5.
     */
    private Integer GroupJobId;
    /**
     * Has no property index, so SOAP serialization never includes it.
     */
    private Integer DriverDeviceId;

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    private String Tags = "";

    public String getJobImage() {
        return JobImage;
    }

    public void setJobImage(String JobImage) {
        this.JobImage = JobImage;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getJobStatus() {
        return JobStatus;
    }

    public void setJobStatus(String jobStatus) {
        JobStatus = jobStatus;
    }

    public Integer getGroupJobId() {
        return GroupJobId;
    }

    public void setGroupJobId(Integer groupJobId) {
        GroupJobId = groupJobId;
    }

    public Integer getDriverDeviceId() {
        return DriverDeviceId;
    }

    public void setDriverDeviceId(Integer driverDeviceId) {
        DriverDeviceId = driverDeviceId;
    }

    @Override
    public Object getProperty(int arg0) {
        Object value = null;
        switch (arg0) {
            case 0:
                value = JobImage;
                break;
            case 1:
                value = Latitude;
                break;
            case 2:
                value = Longitude;
                break;
            case 3:
                value = JobStatus;
                break;
            case 4:
                value = ImageDate;
                break;
            case 5:
                value = GroupJobId;
                break;
            case 6:
                value = Tags;
                break;
            default:
                break;
        }
        return value;
    }

    @Override
    public int getPropertyCount() {
        // Serialization walks indexes 0 to count minus 1, so this must match the seven cases used
        // in the switch statements.
        return 7;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
            case 0:
                info.name = "JobImage";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 1:
                info.name = "Latitude";
                info.type = Double.TYPE;
                break;
            case 2:
                info.name = "Longitude";
                info.type = Double.TYPE;
                break;
            case 3:
                info.name = "JobStatus";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            case 4:
                info.name = "ImageDate";
                info.type = Date.class;
                break;
            case 5:
                info.name = "GroupJobId";
                info.type = PropertyInfo.INTEGER_CLASS;
                break;
            case 6:
                info.name = "Tags";
                info.type = PropertyInfo.STRING_CLASS;
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                JobImage = value.toString();
                break;
            case 1:
                Latitude = Double.parseDouble( value.toString());
                break;
            case 2:
                Longitude = Double.parseDouble(value.toString());
                break;
            case 3:
                JobStatus = value.toString();
                break;
            case 4:
                // Uses the Date(String) constructor, which throws IllegalArgumentException when it
                // cannot parse the text.
                ImageDate = new Date(value.toString());
                break;
            case 5:
                GroupJobId = Integer.parseInt(value.toString());
                break;
            case 6:
                Tags = value.toString();
                break;
            default:
                break;
        }
    }



}
