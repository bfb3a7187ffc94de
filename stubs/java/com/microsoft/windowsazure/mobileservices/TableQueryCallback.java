/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * told the outcome of a query: the matching items and how many there are, or the exception;
 * called on the main thread.
 */
package com.microsoft.windowsazure.mobileservices;

import java.util.List;

public interface TableQueryCallback<E> {

    void onCompleted(List<E> result, int count, Exception exception, ServiceFilterResponse response);
}
