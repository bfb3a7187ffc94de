/*
 * Holds the top-level survey result: a status code and description, a feedback-available flag, an
 * image URL, and the Data that holds the pages. ViewPagerAdapter reads getData().getPageBreak(),
 * so Data must be present before that adapter is built.
 */
package com.sollatec.myposman.feedback.adapter;

import java.io.Serializable;

public class ClsSimonSaysMainPojo implements Serializable {

    private String StatusCode;

    private Data Data;

    /**
     * StatusDesc has no getter; toString is its only reader here.
     */
    private String StatusDesc;

    private String IsFeedBackAvailable;

    private String ImageUrl;

    public String getIsFeedBackAvailable() {
        return IsFeedBackAvailable;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "ClassPojo [StatusCode = " + StatusCode + ", Data = " + Data + ", StatusDesc = " + StatusDesc + "]";
    }
}
