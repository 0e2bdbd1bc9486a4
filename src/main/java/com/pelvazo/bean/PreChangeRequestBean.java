/*
 * Holds one shift change request as seventeen string fields: identifiers, start and end dates,
 * from and to times, tag, color, title, comment, publish flag, shift type and status, and creation
 * time, plus a status and message pair. Every value, including dates, times and the publish flag,
 * is kept as raw text with no parsing or checking.
 */
package com.pelvazo.bean;

public class PreChangeRequestBean {
	
	
	/**
	 * None of these fields is initialized, so each getter returns null until its setter runs;
	 * callers must check for null before comparing or parsing.
	 */
	private String Message,ID,GroupID,UserId,StartDate,EndDate,TagID,Color,Title,Comment,IsPublished,Status;
	private String ShiftType,CreatedOn,ShiftStatus,FromTime,ToTime;
	
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getGroupID() {
		return GroupID;
	}
	public void setGroupID(String groupID) {
		GroupID = groupID;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getTagID() {
		return TagID;
	}
	public void setTagID(String tagID) {
		TagID = tagID;
	}
	public String getColor() {
		return Color;
	}
	public void setColor(String color) {
		Color = color;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	/**
	 * IsPublished is text, not a boolean, so any test of it compares strings.
	 */
	public String getIsPublished() {
		return IsPublished;
	}
	public void setIsPublished(String isPublished) {
		IsPublished = isPublished;
	}
	public String getShiftType() {
		return ShiftType;
	}
	public void setShiftType(String shiftType) {
		ShiftType = shiftType;
	}
	public String getCreatedOn() {
		return CreatedOn;
	}
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	public String getShiftStatus() {
		return ShiftStatus;
	}
	public void setShiftStatus(String shiftStatus) {
		ShiftStatus = shiftStatus;
	}
	/**
	 * FromTime and ToTime are stored apart from StartDate and EndDate and are not checked against
	 * them here.
	 */
	public String getFromTime() {
		return FromTime;
	}
	public void setFromTime(String fromTime) {
		FromTime = fromTime;
	}
	public String getToTime() {
		return ToTime;
	}
	public void setToTime(String toTime) {
		ToTime = toTime;
	}


}
