/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * a step every table request passes through; it hands the request on with
 * next.onNext(request, callback) and may look at the response on the way back.
 */
package com.microsoft.windowsazure.mobileservices;

public interface ServiceFilter {

    void handleRequest(ServiceFilterRequest request, NextServiceFilterCallback nextServiceFilterCallback,
                       ServiceFilterResponseCallback responseCallback);
}
