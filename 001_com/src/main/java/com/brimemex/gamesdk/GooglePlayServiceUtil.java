/*
 * Checks whether Google Play services can be used on this device. If not, it shows an error whose
 * text is picked from string resources by the returned status code, and reports false.
 */
package com.brimemex.gamesdk;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.brimemex.gamesdk.util.AlertUtil;
import com.brimemex.gamesdk.util.ResourceUtil;

class GooglePlayServiceUtil {
    /**
     * 判断当前设备有无安装googleplay
     *
     * @param context
     * @return
     */
    public static boolean isGooglePlayAvailable(Context context) {
        // Any status other than SUCCESS, including one that only needs an update, counts as
        // unavailable.
        int isEnable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        switch (isEnable) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                AlertUtil.showError(context, getErrorMessage(context, isEnable));
                return false;
        }
    }

    /**
     * Only SERVICE_VERSION_UPDATE_REQUIRED gets the update text. Missing, invalid and all other
     * codes share the not-installed text.
     */
    private static String getErrorMessage(Context mContext, int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                return ResourceUtil.getInstance(mContext).getString("google_play_service_not_install");
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return ResourceUtil.getInstance(mContext).getString("google_play_service_need_update");
            case ConnectionResult.SERVICE_INVALID:
                return ResourceUtil.getInstance(mContext).getString("google_play_service_not_install");
            default:
                return ResourceUtil.getInstance(mContext).getString("google_play_service_not_install");
        }
    }


}
