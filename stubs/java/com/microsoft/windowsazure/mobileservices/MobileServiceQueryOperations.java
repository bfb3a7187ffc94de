/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * where a query condition starts: field(name).eq(value)...
 */
package com.microsoft.windowsazure.mobileservices;

public final class MobileServiceQueryOperations {

    private MobileServiceQueryOperations() {
    }

    /** Starts a condition on the item field with that (JSON) name. */
    public static Query field(String fieldName) {
        return new Query().field(fieldName);
    }
}
