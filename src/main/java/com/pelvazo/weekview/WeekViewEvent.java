package com.pelvazo.weekview;

import java.util.Calendar;

/**
 * One calendar entry. The name is drawn in the event's rect; it starts as the title, which the
 * callers build as the "start till end" text or the job's caption. The job fields are handed on
 * to JobDetailActivity. The id and job id are not kept: nothing reads them.
 */
public class WeekViewEvent {

	private String name, title, description, jobName, jobTime, pickupLocation, estimateHours, jobStatus, phoneNo;
	private Calendar startTime, endTime;
	private int color;

	public WeekViewEvent(long id, String jobId, String title, Calendar startTime, Calendar endTime, String description) {
		this.title = title;
		this.name = title;
		this.startTime = startTime;
		this.endTime = endTime;
		this.description = description;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobTime() {
		return jobTime;
	}

	public void setJobTime(String jobTime) {
		this.jobTime = jobTime;
	}

	public String getPickupLocation() {
		return pickupLocation;
	}

	public void setPickupLocation(String pickupLocation) {
		this.pickupLocation = pickupLocation;
	}

	public String getEstimateHours() {
		return estimateHours;
	}

	public void setEstimateHours(String estimateHours) {
		this.estimateHours = estimateHours;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
