/*
 * A parcelable job record holding titles, addresses, contact details, pickup and drop coordinates,
 * lifecycle dates and times, and ids, all as strings. Every field starts as an empty string except
 * jobId, which starts as "0". The Parcel constructor and writeToParcel move 26 strings in one
 * shared order, from jobTitle through PDfAttachmentURL. Attachment is not among them, so it comes
 * back as "" on any copy rebuilt from a Parcel. The class stores values only and does not parse
 * dates, times or coordinates.
 */
package com.pelvazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JobBean implements Parcelable{
    private String jobTitle = "";
    private String jobDate = "";
    private String JobAddress = "";
    private String JobCode = "";
    private String Description = "";

    public String getPDfAttachmentURL() {
        return PDfAttachmentURL;
    }

    public void setPDfAttachmentURL(String PDfAttachmentURL) {
        this.PDfAttachmentURL = PDfAttachmentURL;
    }
   /**
    * Written last in writeToParcel and read last in the Parcel constructor.
    */
   private String PDfAttachmentURL = "";

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    /**
     * Second-to-last in the parcel order, just before PDfAttachmentURL.
     */
    private String PhoneNo = "";



    public String getJobTime() {
        return JobTime;
    }

    public void setJobTime(String jobTime) {
        JobTime = jobTime;
    }

    private String JobTime = "";

    public String getJobCode() {
        return JobCode;
    }

    public void setJobCode(String jobCode) {
        JobCode = jobCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
    private String JobStatus="";
    /**
     * Defaults to "0" rather than "", so a job that has never been filled in still has a
     * numeric-looking id.
     */
    private String jobId="0";



    public String getJobDetails() {
        return JobDetails;
    }

    public void setJobDetails(String jobDetails) {
        JobDetails = jobDetails;
    }

    private String JobDetails="";

    public String getDropLocation() {
        return dropLocation;
    }

    public void setDropLocation(String dropLocation) {
        this.dropLocation = dropLocation;
    }

    private String dropLocation="";

    public String getEmailAdrress() {
        return emailAdrress;
    }

    public void setEmailAdrress(String emailAdrress) {
        this.emailAdrress = emailAdrress;
    }

    private String emailAdrress="";

    public String getPickupLat() {
        return pickupLat;
    }

    public void setPickupLat(String pickupLat) {
        this.pickupLat = pickupLat;
    }

    public String getPickupLong() {
        return pickupLong;
    }

    public void setPickupLong(String pickupLong) {
        this.pickupLong = pickupLong;
    }

    public String getDropLat() {
        return dropLat;
    }

    public void setDropLat(String dropLat) {
        this.dropLat = dropLat;
    }

    public String getDropLong() {
        return dropLong;
    }

    public void setDropLong(String dropLong) {
        this.dropLong = dropLong;
    }

    /**
     * Coordinates are kept as text. Callers must parse them, and the "" default does not parse as
     * a number.
     */
    private String pickupLat="";
    private String pickupLong="";
    private String dropLat="";
    private String dropLong="";
    /**
     * Parcelled between dropLong and GroupID. Its accessors appear further down the class.
     */
    private String estimateHours="";

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    private String GroupID="";

    public String getJobStartDate() {
        return JobStartDate;
    }

    public void setJobStartDate(String startDate) {
        JobStartDate = startDate;
    }

    public String getJobAssignedDate() {
        return JobAssignedDate;
    }

    public void setJobAssignedDate(String jobAssignedDate) {
        JobAssignedDate = jobAssignedDate;
    }

    public String getJobAcceptedDate() {
        return JobAcceptedDate;
    }

    public void setJobAcceptedDate(String jobAcceptedDate) {
        JobAcceptedDate = jobAcceptedDate;
    }

    public String getJobEndDate() {
        return JobEndDate;
    }

    public void setJobEndDate(String jobEndDate) {
        JobEndDate = jobEndDate;
    }

    public String getJobStartTime() {
        return JobStartTime;
    }

    public void setJobStartTime(String jobStartTime) {
        JobStartTime = jobStartTime;
    }

    public String getJobEndTime() {
        return JobEndTime;
    }

    public void setJobEndTime(String jobEndTime) {
        JobEndTime = jobEndTime;
    }






    /**
     * These six lifecycle dates and times are parcelled together after GroupID, in this
     * declaration order.
     */
    private String JobStartDate="";
    private String JobAssignedDate="";
    private String JobAcceptedDate="";
    private String JobEndDate="";
    private String JobStartTime="";
    private String JobEndTime="";


    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJobDate() {
        return jobDate;
    }

    public void setJobDate(String jobDate) {
        this.jobDate = jobDate;
    }

    public String getJobAddress() {
        return JobAddress;
    }

    public void setJobAddress(String jobAddress) {
        this.JobAddress = jobAddress;
    }

    public String getJobStatus() {
        return JobStatus;
    }

    public void setJobStatus(String jobStatus) {
        JobStatus = jobStatus;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }



    // Parcelling part
    public JobBean(){
    }
    /**
     * Each read takes the next string in the order writeToParcel wrote it. Changing the sequence
     * on one side only shifts every later value into the wrong field.
     */
    protected JobBean(Parcel in) {
        jobTitle = in.readString();
        jobDate = in.readString();
        JobAddress = in.readString();
        JobCode = in.readString();
        Description = in.readString();
        JobTime = in.readString();
        JobStatus = in.readString();
        jobId = in.readString();
        JobDetails = in.readString();
        dropLocation = in.readString();
        emailAdrress=in.readString();
        pickupLat = in.readString();
        pickupLong = in.readString();
        dropLat = in.readString();
        dropLong = in.readString();
        estimateHours=in.readString();
        GroupID = in.readString();
        JobStartDate = in.readString();
        JobAssignedDate = in.readString();
        JobAcceptedDate = in.readString();
        JobEndDate = in.readString();
        JobStartTime = in.readString();
        JobEndTime = in.readString();
        JobWorkerId=in.readString();
        PhoneNo=in.readString();
        PDfAttachmentURL=in.readString();

    }

    /**
     * Android uses this public static CREATOR to rebuild a JobBean from a Parcel through the
     * protected constructor.
     */
    public static final Creator<JobBean> CREATOR = new Creator<JobBean>() {
        @Override
        public JobBean createFromParcel(Parcel in) {
            return new JobBean(in);
        }

        @Override
        public JobBean[] newArray(int size) {
            return new JobBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }



    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order, from jobTitle to PDfAttachmentURL, must stay the same as the read order
        // in the Parcel constructor.
        parcel.writeString(jobTitle);
        parcel.writeString(jobDate);
        parcel.writeString(JobAddress);
        parcel.writeString(JobCode);
        parcel.writeString(Description);
        parcel.writeString(JobTime);
        parcel.writeString(JobStatus);
        parcel.writeString(jobId);
        parcel.writeString(JobDetails);
        parcel.writeString(dropLocation);
        parcel.writeString(emailAdrress);
        parcel.writeString(pickupLat);
        parcel.writeString(pickupLong);
        parcel.writeString(dropLat);
        parcel.writeString(dropLong);
        parcel.writeString(estimateHours);
        parcel.writeString(GroupID);
        parcel.writeString(JobStartDate);
        parcel.writeString(JobAssignedDate);
        parcel.writeString(JobAcceptedDate);
        parcel.writeString(JobEndDate);
        parcel.writeString(JobStartTime);
        parcel.writeString(JobEndTime);
        parcel.writeString(JobWorkerId);
        parcel.writeString(PhoneNo);
        parcel.writeString(PDfAttachmentURL);

    }

    public String getJobWorkerId() {
        return JobWorkerId;
    }

    public void setJobWorkerId(String jobWorkerId) {
        JobWorkerId = jobWorkerId;
    }

    /**
     * Declared after the Parcel constructor, but its initializer runs before the constructor body,
     * so the value read from the Parcel replaces this default.
     */
    private String JobWorkerId="";

    public String getEstimateHours() {
        return estimateHours;
    }

    public void setEstimateHours(String estimateHours) {
        this.estimateHours = estimateHours;
    }


    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String attachment) {
        Attachment = attachment;
    }

    /**
     * Separate from PDfAttachmentURL and not parcelled, so a copy passed through a Parcel keeps
     * the "" default here.
     */
    private String Attachment="";



}
