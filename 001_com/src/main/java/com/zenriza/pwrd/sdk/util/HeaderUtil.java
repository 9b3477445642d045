/*
 * Fills a new Header bean on each call and serializes it with Gson. The values come from build
 * info, the package manager, saved preferences, resources and the shared user, sign and assist
 * singletons. Because everything is read at call time, the JSON reflects the login, source and
 * location state current at that moment.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.util.bean.Header;

import java.util.Locale;

/**
 * Builds the value of the "headerdata" request header: the device, app and session facts of
 * util.bean.Header as JSON. Values not known yet stay null and Gson leaves them out.
 */
public class HeaderUtil {

    public static String getHeader(Context context) {
        Header header = new Header();
        header.setPhone_system_version(Build.VERSION.RELEASE);
        // Manufacturer and model are joined by a space, so maker "A" and model "B1" give "A B1".
        header.setDevice_string(Build.MANUFACTURER + " " + Build.MODEL);
        // If the lookup of this app's own version fails, local_version stays null and is left out
        // of the JSON.
        try {
            header.setLocal_version(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.debugLog(e.toString());
        }
        header.setSdk_version(Constant.SDK_VERSION);
        header.setLocation(ZenrizaPwrdSharePreferencUtil.getHeaderLocation(context));
        header.setDevice_id(ZenriZaPwrdNetWorkRoute.deviceid(context));
        header.setDevice_lanuage(Locale.getDefault().toString());
        // Unlike fb_app_id below, game_app_id is read with no check that the resource exists.
        header.setGame_id(context.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(context, "game_app_id")));
        // Same rule as the config request: third-party pay games report androidiwplay.
        header.setOstype(ZenrizaPwrdSharePreferencUtil.getPayType(context) ? "androidiwplay" : "androidgoogle");
        header.setPackage_name(context.getPackageName());
        header.setDebug(LogUtil.printFalg);
        header.setSource(ZenrizaPwrdSharePreferencUtil.getSource(context));
        header.setUser_pay_location(ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context));
        header.setAccount(ZenriZaPwrdUserInfo.getIntantce().playid);
        header.setAccount_type(ZenriZaPwrdUserInfo.getIntantce().type);
        header.setAf_id(SignManager.getInstance().afid);
        // getIdentifier returns 0 when the app has no "app_id" string. In that case fb_app_id
        // stays null and does not appear in the JSON.
        int fbAppId = context.getResources().getIdentifier("app_id", "string", context.getPackageName());
        if (fbAppId != 0) {
            header.setFb_app_id(context.getString(fbAppId));
        }
        header.setAndroid_ad(ZenrizaPwrdSharePreferencUtil.getAD(context));
        header.setAd_id(ZenrizaPwrdSharePreferencUtil.getSourceAdId(context));
        header.setIp_area(AssistManager.getInstance().ipArea);
        header.setPlatform(ZenrizaPwrdSharePreferencUtil.getSourcePlatfrom(context));
        String json = new Gson().toJson(header);
        LogUtil.debugLog("headerdata = " + json);
        return json;
    }
}
