/*
 * Holds the table list response as the activity's Gson parse fills it: a status message, a status
 * code that the activity compares with "0", a TimeSpan string and the table rows.
 */
package com.sollatec.myposman.cleartable;

import java.util.ArrayList;

public class ClsTableListMain {
    private String Status;

    private String TimeSpan;

    private String StatusCode;

    /**
     * Gson fills fields by their names, so this field receives the JSON key Data.
     */
    private ArrayList<Data> Data;

    public ArrayList<Data> getData() {
        return Data;
    }

    public void setData(ArrayList<Data> data) {
        this.Data = data;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getTimeSpan() {
        return TimeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.TimeSpan = timeSpan;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        this.StatusCode = statusCode;
    }

}
