/*
 * Holds a service id and name as strings with plain accessors. Unlike QuestionProperties, Score
 * and Scorelist, it does not implement Serializable.
 */
package com.sollatec.myposman.feedback.adapter;

public class Service {
    private String ServiceId;

    private String ServiceName;

    public String getServiceId() {
        return ServiceId;
    }

    public void setServiceId(String ServiceId) {
        this.ServiceId = ServiceId;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String ServiceName) {
        this.ServiceName = ServiceName;
    }


}
