/*
 * Stand-in for Google Play services (com.google.android.gms.common.GoogleApiAvailability): the Play services
 * stand-ins are part of this build, so the check answers SUCCESS; the error dialog explains any other code.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here, whatever the device, unlike the real check, which can answer
        // SERVICE_MISSING and other codes.
        return ConnectionResult.SUCCESS;
    }

    /** Null for SUCCESS (nothing to show), else a dialog that tells the error. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
                                 DialogInterface.OnCancelListener cancelListener) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                message = "Google Play services is missing.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "Google Play services must be updated.";
                break;
            case ConnectionResult.SERVICE_INVALID:
                message = "Google Play services is not valid on this device.";
                break;
            default:
                message = "Google Play services error " + errorCode + ".";
                break;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
