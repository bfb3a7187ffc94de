package com.sollatec.myposman.customclasses;

/**
 * The notification part of the landing page answer. The app reads none of its values.
 */
public class NotificationCount {
}
