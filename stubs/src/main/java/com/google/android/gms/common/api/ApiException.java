/*
 * Stand-in for Google Play services (com.google.android.gms.common.api.ApiException): a failed call's status.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(Status status) {
        // No Status is kept, unlike the real class, which offers getStatusCode; only the message
        // remains.
        super(status.getStatusCode() + ": " + status.getStatusMessage());
    }
}
