/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * the server's answer to a request.
 */
package com.microsoft.windowsazure.mobileservices;

public interface ServiceFilterResponse {

    /** The HTTP status code. */
    int getStatus();

    /** The answer's body. */
    String getContent();
}
