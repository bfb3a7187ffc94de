/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * told the outcome of an insert: the stored item (with the id the server gave it), or the
 * exception; called on the main thread.
 */
package com.microsoft.windowsazure.mobileservices;

public interface TableOperationCallback<E> {

    void onCompleted(E entity, Exception exception, ServiceFilterResponse response);
}
