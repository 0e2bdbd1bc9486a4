/*
 * Holds a job's status, worker id, job id and date as strings. Each starts as an empty string and
 * is only stored and returned, never parsed.
 */
package com.pelvazo.bean;

public class JobStatusBean {
    String JobStatus="";

    public String getJobStatus() {
        return JobStatus;
    }

    public void setJobStatus(String jobStatus) {
        JobStatus = jobStatus;
    }

    public String getJobWorkerId() {
        return JobWorkerId;
    }

    public void setJobWorkerId(String jobWorkerId) {
        JobWorkerId = jobWorkerId;
    }

    String JobWorkerId="";

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Defaults to "", unlike JobBean's "0", so an unset id here is an empty string.
     */
    String jobId="";

    public String getJobDate() {
        return JobDate;
    }

    public void setJobDate(String jobDate) {
        JobDate = jobDate;
    }

    String JobDate="";
}
