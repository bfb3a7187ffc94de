/*
 * Pairs a status code with a Data payload through plain getters and setters; unlike
 * ClsSimonSaysMainPojo it does not implement Serializable.
 */
package com.sollatec.myposman.feedback.adapter;

public class ClsGlobalParam {
    private Data Data;

    private String StatusCode;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }
}
