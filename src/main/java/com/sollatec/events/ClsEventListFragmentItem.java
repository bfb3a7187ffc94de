/*
 * Holds one event's text fields as Gson fills them from the event-list response, and is passed
 * between fragments inside a Bundle as a Serializable.
 */
package com.sollatec.events;

import java.io.Serializable;

/**
 * Serializable is required for the bundle.putSerializable calls that carry this object between
 * fragments.
 */
public class ClsEventListFragmentItem implements Serializable
{
    /**
     * Gson matches JSON keys to these field names exactly, since no naming annotations are
     * present, so renaming a field stops it being filled.
     */
    private String EventId;
    private String EventDescription;
    private String EventImage;
    private String FromDate;
    private String ToDate;
    private String EventVideo;
    private String Url;
    private String EventName;
    private String Capacity;
    private String EventEntity;
    private String EventAddress;
    private String RegisteredFlag;

    public ClsEventListFragmentItem(String eventId, String eventDescription, String eventImage, String fromDate, String toDate, String eventVideo, String url, String eventName, String capacity, String eventEntity, String eventAddress, String RegisteredFlag)
    {
        EventId = eventId;
        EventDescription = eventDescription;
        EventImage = eventImage;
        FromDate = fromDate;
        ToDate = toDate;
        EventVideo = eventVideo;
        Url = url;
        EventName = eventName;
        Capacity = capacity;
        EventEntity = eventEntity;
        EventAddress = eventAddress;
        this.RegisteredFlag = RegisteredFlag;
    }

    /**
     * The package-private getters are read by the adapter and the registration fragment, which are
     * in the same package.
     */
    String getEventId()
    {
        return EventId;
    }

    String getEventDescription()
    {
        return EventDescription;
    }

    String getEventImage()
    {
        return EventImage;
    }

    public String getFromDate()
    {
        return FromDate;
    }

    public String getToDate()
    {
        return ToDate;
    }

    public String getUrl()
    {
        return Url;
    }

    public void setUrl(String url)
    {
        this.Url = url;
    }

    String getEventName()
    {
        return EventName;
    }

    String getEventEntity()
    {
        return EventEntity;
    }

    public String getEventAddress()
    {
        return EventAddress;
    }

    String getRegisteredFlag()
    {
        return RegisteredFlag;
    }
}
