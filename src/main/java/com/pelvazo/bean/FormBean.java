/*
 * Holds a form record's status and message next to its ID, group ID, title, description and worker
 * ID, each as a string with a plain getter and setter. No field has an initial value, so each
 * getter returns null until the matching setter has run.
 */
package com.pelvazo.bean;

public class FormBean {

    private String Status;
    private String Message;
    private String ID;
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }
    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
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
        this.GroupID = groupID;
    }
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }
    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }
    public String getWorkerId() {
        return WorkerId;
    }

    public void setWorkerId(String workerId) {
        this.WorkerId = workerId;
    }

    /**
     * These fields are declared after the accessors that use them, which is legal in Java.
     */
    private String GroupID;
    private String Title;
    private String Description;
    private String WorkerId;
}
