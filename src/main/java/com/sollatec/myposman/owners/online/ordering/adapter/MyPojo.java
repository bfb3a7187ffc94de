/*
 * Holds a list of Result objects with Status and StatusCode strings, read and written through
 * plain accessors. All three stay null until set, and setResult keeps the caller's list rather
 * than copying it.
 */
package com.sollatec.myposman.owners.online.ordering.adapter;

import java.util.ArrayList;

public class MyPojo {

    private ArrayList<Result> Result;
    private String Status;
    private String StatusCode;

    public ArrayList<Result> getResult() {
        return Result;
    }

    public void setResult(ArrayList<Result> result) {
        this.Result = result;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        this.StatusCode = statusCode;
    }

}
