/*
 * Holds the bill repost service response as Gson fills it: a status message, a status code that
 * the activity compares with "0", and the list of Result bills.
 */
package com.sollatec.myposman.settelmentrepost;

import java.util.ArrayList;

public class MyPojo {
    private String Status;

    private String StatusCode;

    private ArrayList<Result> Result;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public ArrayList<Result> getResult() {
        return Result;
    }

    public void setResult(ArrayList<Result> Result) {
        this.Result = Result;
    }

}
