/*
 * Holds one worker's ID, name, email, mobile number and online status as strings, plus a selection
 * flag, all behind plain getters and setters.
 */
package com.pelvazo.bean;

public class WorkerBean 
{
	/**
	 * All five strings start as "", so the getters return null only after a setter was given null.
	 */
	private String WorkerID="",WorkerName="",WorkerEmail="",WorkerMobile="",WorkerisOnlineStatus="";

	public boolean isWorkerisSelected() {
		return WorkerisSelected;
	}
	public void setWorkerisSelected(boolean workerisSelected) {
		WorkerisSelected = workerisSelected;
	}
	/**
	 * Starts false, so a new worker is unselected until setWorkerisSelected(true) is called.
	 */
	private boolean WorkerisSelected=false;
	public String getWorkerID() {
		return WorkerID;
	}
	public void setWorkerID(String workerID) {
		WorkerID = workerID;
	}
	public String getWorkerName() {
		return WorkerName;
	}
	public void setWorkerName(String workerName) {
		WorkerName = workerName;
	}
	public String getWorkerEmail() {
		return WorkerEmail;
	}
	public void setWorkerEmail(String workerEmail) {
		WorkerEmail = workerEmail;
	}
	public String getWorkerMobile() {
		return WorkerMobile;
	}
	public void setWorkerMobile(String workerMobile) {
		WorkerMobile = workerMobile;
	}
	public String getWorkerisOnlineStatus() {
		return WorkerisOnlineStatus;
	}
	public void setWorkerisOnlineStatus(String workerisOnlineStatus) {
		WorkerisOnlineStatus = workerisOnlineStatus;
	}
	

}
