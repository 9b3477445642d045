package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the OneSDK channel's init config from the app manifest's application meta-data (one entry per key,
 * e.g. "package_type" for the EASdk channel; "language", "setUserGp", "isUseFBVisitBtn" and "pay_type" for
 * the iwplay platform channel). Each value keeps the type the manifest gives it (integer, boolean or string).
 */
public class OneSDKChannelConfigReader implements ConfigReader {

    private final Activity mActivity;

    public OneSDKChannelConfigReader(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Map<String, Param<?>> read() {
        Map<String, Param<?>> config = new HashMap<>();
        try {
            // Reads the application's meta-data, not the activity's, so only entries declared at
            // application level count.
            Bundle metaData = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none; the map is then empty.
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    config.put(key, new Param<>(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // After this failure the map is empty as well, so read() never returns null.
            Log.getLog(this).e("no application info: " + e);
        }
        return config;
    }
}
