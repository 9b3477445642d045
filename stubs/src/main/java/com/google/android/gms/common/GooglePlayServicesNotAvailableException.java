/*
 * Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesNotAvailableException).
 */
package com.google.android.gms.common;

/**
 * Keeps the error code only in the message; the public class also exposes it as the field
 * errorCode.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
