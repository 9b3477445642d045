/*
 * Stores the device's Firebase messaging token when Firebase reports that it has changed. The
 * lifecycle overrides only log. onTokenRefresh checks that the default Firebase app and the
 * instance ID service are available, then reads the current token. A non-null token is saved
 * through ZenrizaPwrdSharePreferencUtil, and the push state is set to true. Any exception in that
 * path is printed and swallowed.
 */
package com.zenriza.pwrd.sdk.firebase;

import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

public class ZenriZaPwrdFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debugLog("fcm  onCreate");
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.debugLog("fcm  onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog("fcm  onDestroy");

    }

    /**
     * Called when the InstanceID token is updated; stores the new token locally.
     */
    @Override
    public void onTokenRefresh() {
        // The formatted timestamp from WalletManager is used only in this log line.
        LogUtil.debugLog("fcm onTokenRefresh    " + WalletManager.getInstance().getTime(System.currentTimeMillis(), "yyyy/MM/dd/HH:mm:ss"));
        LogUtil.debugLog("fcm begin time = " + System.currentTimeMillis());

        try {

            LogUtil.debugLog("fcm end time = " + System.currentTimeMillis());

            // Each guard returns before preferences are written when Firebase is not ready. An
            // exception from these calls, such as when no default app exists, goes to the catch
            // below and is only printed.
            if (FirebaseApp.getInstance().getApplicationContext() == null) {
                return;
            }
            if (FirebaseApp.getApps(this) == null || FirebaseApp.getApps(this).isEmpty()) {
                return;
            }

            if (FirebaseInstanceId.getInstance() == null) {

                return;
            }

            if (FirebaseApp.getInstance() == null) {
                return;
            }
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();

            LogUtil.debugLog("刷新令牌" + refreshedToken);
            // A null token leaves the previously stored token in place.
            if (refreshedToken != null) {
                ZenrizaPwrdSharePreferencUtil.setFCMToken(this, refreshedToken);
            }


            // This runs once every guard passes, whether or not the token was null.
            ZenrizaPwrdSharePreferencUtil.setPushState(this, true);


            LogUtil.debugLog("fcm end time = " + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void sendRegistrationToServer(String token) {
    }
}
