/*
 * Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesRepairableException).
 */
package com.google.android.gms.common;

/**
 * Unlike the public class, this one has no Intent, getIntent or getConnectionStatusCode; the code
 * is kept only in the message.
 */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(connectionStatusCode + ": " + message);
    }
}
