/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * the direction of a query's orderBy.
 */
package com.microsoft.windowsazure.mobileservices;

public enum QueryOrder {
    Ascending, Descending
}
