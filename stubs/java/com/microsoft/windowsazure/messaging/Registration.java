/*
 * Part of the stand-in for Azure Notification Hubs (com.microsoft.windowsazure.messaging), a
 * library no registry here serves: what a registration call answers, written from the callers
 * (they read its id).
 */
package com.microsoft.windowsazure.messaging;

public class Registration {

    private final String registrationId;

    Registration(String registrationId) {
        this.registrationId = registrationId;
    }

    /** The id the hub gave the registration. */
    public String getRegistrationId() {
        return registrationId;
    }
}
