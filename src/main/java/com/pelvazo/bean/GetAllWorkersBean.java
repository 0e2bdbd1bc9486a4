/*
 * Holds one worker's name, id and clocked-in value, all as strings. None of them has an
 * initializer, so each getter returns null until its setter is called.
 */
package com.pelvazo.bean;

public class GetAllWorkersBean {
    String WorkerName;
    String WorkerId;
    /**
     * Kept as text, not parsed into a time or flag, so callers must interpret it themselves.
     */
    String ClockedIn;

    public String getWorkerName() {
        return WorkerName;
    }

    public void setWorkerName(String workerName) {
        WorkerName = workerName;
    }

    public String getWorkerId() {
        return WorkerId;
    }

    public void setWorkerId(String workerId) {
        WorkerId = workerId;
    }

    public String getClockedIn() {
        return ClockedIn;
    }

    public void setClockedIn(String clockedIn) {
        ClockedIn = clockedIn;
    }


}
