/*
 * Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk): keeps the application id and whether the SDK
 * was initialised. The id comes from setApplicationId or, at sdkInitialize, from the manifest meta-data
 * "com.facebook.sdk.ApplicationId".
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext != null) {
            return;
        }
        applicationContext = context.getApplicationContext();
        if (applicationId == null) {
            try {
                ApplicationInfo ai = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai.metaData != null) {
                    Object id = ai.metaData.get("com.facebook.sdk.ApplicationId");
                    if (id != null) {
                        applicationId = id.toString();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: the id stays unset until setApplicationId
            }
        }
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
