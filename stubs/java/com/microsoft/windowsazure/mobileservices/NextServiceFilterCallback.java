/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * the rest of the filter chain (the next filter, or in the end the HTTP call itself).
 */
package com.microsoft.windowsazure.mobileservices;

public interface NextServiceFilterCallback {

    void onNext(ServiceFilterRequest request, ServiceFilterResponseCallback responseCallback);
}
