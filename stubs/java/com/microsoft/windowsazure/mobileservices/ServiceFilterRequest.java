/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * a request on its way to the server.
 */
package com.microsoft.windowsazure.mobileservices;

public interface ServiceFilterRequest {

    /** "GET" or "POST". */
    String getMethod();

    String getUrl();

    /** The JSON body, or null. */
    String getContent();
}
