/*
 * Stores the device's Firebase messaging token whenever it is refreshed: onTokenRefresh reads the
 * current token from FirebaseInstanceId, logs it at debug level and saves it through AppInfoPrefs,
 * using this service as the context.
 */
package com.tortatix.easdk_lib.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.utils.Logger;

public class EASdkFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "EASdkFirebaseInstanceIDService---";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();


        String fcmToken = FirebaseInstanceId.getInstance().getToken();

        Logger.debug(TAG + "onTokenRefresh: " + fcmToken);

        AppInfoPrefs.setFcmToken(this, fcmToken);

    }
}
