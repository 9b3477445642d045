/*
 * Stand-in for Google Play services (com.google.android.gms.common.GooglePlayServicesUtil): the Play services
 * stand-ins are part of this build, so they are always available.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
