/*
 * Carries one note's text, keywords, job and group identifiers, coordinates, address, dates and
 * statuses, and lets Android pass it between components as a Parcelable. writeToParcel flattens
 * the fields in a fixed sequence, and the protected constructor, reached through CREATOR, reads
 * them back in that same sequence, so the two lists must stay in lockstep. A bean from the
 * no-argument constructor starts with empty strings and 0.0 coordinates rather than nulls.
 */
package com.pelvazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NotesBean implements Parcelable {
	private String  Noteid                =   "";
	private String  description           =   "";
	private String  groupJobId            =   "";
	private String  keywords              =   "";
	/**
	 * Boxed Double, so a setter can store null, but writeToParcel unboxes it through writeDouble,
	 * so Latitude and Longitude must be non-null when the bean is parceled or a
	 * NullPointerException is thrown.
	 */
	private Double  Latitude              =   0.0d;
	private Double  Longitude             =   0.0d;
	private String  locationAddress       =   "";
	private String  jobStatus             =   "";
	private String  jobId                 =   "";
	private String  jobTitle              =   "";
	private String  noteDate              =   "";
	private String  noteStatus            =   "";
	private String  isWOrkerNote         =   "";
  private String WorkerName="";

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getIsWOrkerNote() {
		return isWOrkerNote;
	}

	public void setIsWOrkerNote(String isWOrkerNote) {
		this.isWOrkerNote = isWOrkerNote;
	}

	public String getWorkerName() {
		return WorkerName;
	}

	public void setWorkerName(String workerName) {
		WorkerName = workerName;
	}

	@Override
	public int describeContents() {
		// 0 tells the framework the parcel holds no file descriptors or other special objects.
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reading a string where a double
	 * was written, or skipping one field, shifts every later value. Strings come back as written,
	 * so a null that was written stays null instead of the "" default.
	 */
	protected NotesBean(Parcel in) {
		Noteid = in.readString();
		description = in.readString();
		groupJobId = in.readString();
		keywords = in.readString();
		Latitude = in.readDouble();
		Longitude = in.readDouble();
		locationAddress = in.readString();
		jobStatus = in.readString();
		jobId = in.readString();
		noteDate = in.readString();
		noteStatus = in.readString();
		isWOrkerNote = in.readString();
		WorkerName=in.readString();
		jobTitle=in.readString();
	}

	public NotesBean() {
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * Android looks up this public static field by name to rebuild parcels; createFromParcel
	 * delegates to the protected constructor, and newArray returns an array whose slots are all
	 * null.
	 */
	public static final Creator<NotesBean> CREATOR = new Creator<NotesBean>() {
		@Override
		public NotesBean createFromParcel(Parcel in) {
			return new NotesBean(in);
		}

		@Override
		public NotesBean[] newArray(int size) {
			return new NotesBean[size];
		}
	};

	public String getNoteid() {
		return Noteid;
	}

	public void setNoteid(String noteid) {
		Noteid = noteid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGroupJobId() {
		return groupJobId;
	}

	public void setGroupJobId(String groupJobId) {
		this.groupJobId = groupJobId;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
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

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public String getNoteDate() {
		return noteDate;
	}

	public void setNoteDate(String noteDate) {
		this.noteDate = noteDate;
	}

	public String getNoteStatus() {
		return noteStatus;
	}

	public void setNoteStatus(String noteStatus) {
		this.noteStatus = noteStatus;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is four strings, two doubles, then eight strings ending with WorkerName and
		// jobTitle; a new field must go in the same position here and in the constructor.
		dest.writeString(Noteid);
		dest.writeString(description);
		dest.writeString(groupJobId);
		dest.writeString(keywords);
		dest.writeDouble(Latitude);
		dest.writeDouble(Longitude);
		dest.writeString(locationAddress);
		dest.writeString(jobStatus);
		dest.writeString(jobId);
		dest.writeString(noteDate);
		dest.writeString(noteStatus);
		dest.writeString(isWOrkerNote);
		dest.writeString(WorkerName);
		dest.writeString(jobTitle);
	}
}
