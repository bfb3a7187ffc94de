/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * told the response of a request, or the exception that stopped it.
 */
package com.microsoft.windowsazure.mobileservices;

public interface ServiceFilterResponseCallback {

    void onResponse(ServiceFilterResponse response, Exception exception);
}
