/*
 * Holds a calendar or shift record as seventeen strings, and can travel between Android components
 * as a Parcelable. writeToParcel writes the fields in one fixed order, the Parcel constructor
 * reads them back in that same order, and CREATOR is the entry point Android uses to rebuild an
 * instance or make an array. The no-argument constructor leaves every field null for filling
 * through the setters. The response-style Status and Message fields travel alongside the record
 * fields.
 */
package com.pelvazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CalenderBean implements Parcelable {

    /**
     * Parcelable requires this public static CREATOR field so the framework can rebuild instances.
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<CalenderBean> CREATOR = new Creator<CalenderBean>() {
        @Override
        public CalenderBean createFromParcel(Parcel in) {
            return new CalenderBean(in);
        }

        @Override
        public CalenderBean[] newArray(int size) {
            return new CalenderBean[size];
        }
    };
    /**
     * Every field is null until it is set or read from a Parcel, and a getter returns null in that
     * case.
     */
    private String Status;
    private String Message;
    private String ID;
    private String GroupID;
    private String UserId;
    private String StartDate;
    private String EndDate;
    private String TagID;
    private String Color;
    private String Title;
    private String Comment;
    private String IsPublished;
    private String ShiftType;
    private String CreatedOn;
    private String ShiftStatus;
    private String FromTime;
    private String ToTime;

    /**
     * Used when a bean is built through setters rather than from a Parcel.
     */
    public CalenderBean() {

    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. If a field is added,
     * removed or moved on one side only, every later value shifts into the wrong field; for
     * example, swapping TagID and Color on the write side alone would put the colour into TagID.
     * The constructor is protected, so outside code creates instances from a Parcel only through
     * CREATOR.
     */
    protected CalenderBean(Parcel in) {
        Status = in.readString();
        Message = in.readString();
        ID = in.readString();
        GroupID = in.readString();
        UserId = in.readString();
        StartDate = in.readString();
        EndDate = in.readString();
        TagID = in.readString();
        Color = in.readString();
        Title = in.readString();
        Comment = in.readString();
        IsPublished = in.readString();
        ShiftType = in.readString();
        CreatedOn = in.readString();
        ShiftStatus = in.readString();
        FromTime = in.readString();
        ToTime = in.readString();
    }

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

    public void setID(String ID) {
        this.ID = ID;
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
     * FromTime and ToTime are separate from StartDate and EndDate and are never derived from them.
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

    /**
     * Returns 0 because the bean writes only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. Parcel.writeString accepts null and readString returns it as null, so a
     * null field comes back null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Status);
        dest.writeString(Message);
        dest.writeString(ID);
        dest.writeString(GroupID);
        dest.writeString(UserId);
        dest.writeString(StartDate);
        dest.writeString(EndDate);
        dest.writeString(TagID);
        dest.writeString(Color);
        dest.writeString(Title);
        dest.writeString(Comment);
        dest.writeString(IsPublished);
        dest.writeString(ShiftType);
        dest.writeString(CreatedOn);
        dest.writeString(ShiftStatus);
        dest.writeString(FromTime);
        dest.writeString(ToTime);
    }
}
