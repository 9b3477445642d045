/*
 * Fetches the SDK configuration during initialisation, writes its values into AppInfoPrefs and
 * SdkState, sets up ad statistics and the ELvaChatServiceSdk help chat, and ends by reporting
 * onInitSuccess or onInitFail to the caller. Later tasks depend on what is stored here;
 * GetDeviceStateTask reads the privacy flag and agreement URL to pick its first screen. Inside
 * onSuccess the order matters: the key is decrypted before any SDK setup, and a decryption error
 * stops with onInitFail while the preferences written earlier stay saved.
 */
package com.tortatix.easdk_lib.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.tortatix.ad_statistics.builder.AdStatisticsBuilder;
import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.AIHelpBean;
import com.tortatix.easdk_base.bean.SdkConfigBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.CryptoUtils;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_lib.SdkState;

/**
 * 获取sdk配置信息的线程
 */
public class GetSdkConfigTask extends BaseResultAsyncTask {

    private Context context;
    /**
     * Must not be null; every outcome calls it without a check.
     */
    private IEASdkAPICallback.ISdkInitCallback initCallback;

    public GetSdkConfigTask(Context context, IEASdkAPICallback.ISdkInitCallback initCallback){
        super(context);
        this.context = context;
        this.initCallback = initCallback;
    }

    protected StandardBaseResult<SdkConfigBean> request(Object... args) {
        return new ApiClient(context).getConfig();
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        initCallback.onInitFail();
        Logger.debug("GetSdkConfigAsyncTask---onError : ");
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        // Only a null payload reaches the else branch with onInitFail.
        SdkConfigBean sdkConfig = (SdkConfigBean) result.getResult();
        Logger.debug("GetSdkConfigAsyncTask---onSuccess : " + sdkConfig);
        if(sdkConfig != null) {
            // The flag is only raised here, never cleared, so once the server asks for the privacy
            // notice it stays requested.
            if (sdkConfig.isCleanPrivacyFlage()){
                AppInfoPrefs.setShowPrivacyFlag(context, true);
            }
            // 保存服务器时间与本地时间的差值
            if(!TextUtils.isEmpty(String.valueOf(sdkConfig.getTimes()))) {
                // Stores server time minus local time; e.g. server 1,000,500 ms and local
                // 1,000,000 ms store 500, which added to local time gives an estimate of server
                // time.
                AppInfoPrefs.setTimeDValue(context, sdkConfig.getTimes() - System.currentTimeMillis());
            }
            if(!TextUtils.isEmpty(sdkConfig.getAnnouncement_url())) {
                AppInfoPrefs.setAnnouncementUrl(context, sdkConfig.getAnnouncement_url());
            }
            if(!TextUtils.isEmpty(sdkConfig.getPrivacy())) {
                AppInfoPrefs.setAgreementUrl(context, sdkConfig.getPrivacy());
            }
            if(!TextUtils.isEmpty(sdkConfig.getUrlCustomerService())){
                AppInfoPrefs.setCustomServiceUrl(context, sdkConfig.getUrlCustomerService());
            }
            // Written on every fetch, so each config overwrites the previous log setting.
            AppInfoPrefs.setServerShowLog(context, sdkConfig.isAndroid_is_show_log());
            Logger.debug("GetSdkConfigAsyncTask---distanceTime = " + (sdkConfig.getTimes() - System.currentTimeMillis()));

            // 解密服务端下发的key并保存
            if (!TextUtils.isEmpty(sdkConfig.getKey())) {
                // The key arrives encoded; it is turned into bytes, decrypted with the key from
                // CryptoUtils.getKey, and the resulting text is stored.
                byte[] keyBytes = CryptoUtils.toBytes(sdkConfig.getKey());
                try {
                    String md5Key = new String(CryptoUtils.decrypt(CryptoUtils.getKey(), keyBytes));
                    AppInfoPrefs.setMd5Key(context, md5Key);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here skips ad statistics, help chat, version data and
                    // onInitSuccess, so initialisation stops at this point.
                    initCallback.onInitFail();
                    return;
                }
            }

            // Ad tracking is configured from string resources; the Facebook id is set only when
            // present, while the AppsFlyer key is set even if empty.
            AdStatisticsBuilder adStatisticsBilder = new AdStatisticsBuilder(context);
            adStatisticsBilder.init();
            String facebookAppId = ResourceUtils.getString(context, "facebook_app_id");
            if(!TextUtils.isEmpty(facebookAppId)) {
                adStatisticsBilder.setFacebookAppId(facebookAppId);
            }
            adStatisticsBilder.setAppsflyerDevKey(ResourceUtils.getString(context, "af_dev_key"));
            AdStatistics.getInstance().setup(adStatisticsBilder.build());
            if (sdkConfig.getLoginView() != null){
                SdkState.getInstance().setLoginViewBean(sdkConfig.getLoginView());
            }

            AIHelpBean aiHelpBean = sdkConfig.getAIHelp();
            if(aiHelpBean != null && !TextUtils.isEmpty(aiHelpBean.getAiHelpAppId()) && !TextUtils.isEmpty(aiHelpBean.getAiHelpAppSecret())
                    && !TextUtils.isEmpty(aiHelpBean.getAiHelpDomain())) {
                // Both flags are set only when all three help-chat credentials are present;
                // setInitialized takes the VIP display flag from the help config.
                SdkState.getInstance().setLoggedIn(true);
                SdkState.getInstance().setInitialized(aiHelpBean.isShowVip());
                // Casts context to Activity, so this task must be created with an Activity
                // whenever help-chat settings are sent.
                ELvaChatServiceSdk.init((Activity) context, aiHelpBean.getAiHelpAppSecret(), aiHelpBean.getAiHelpDomain(), aiHelpBean.getAiHelpAppId());
                if (!TextUtils.isEmpty(aiHelpBean.getLanguage())) {
                    ELvaChatServiceSdk.setSDKLanguage(aiHelpBean.getLanguage());
                }
            }
            if(sdkConfig.getVersion_data() != null) {
                SdkState.getInstance().setVersionData(sdkConfig.getVersion_data());
            }
            // Reached only after every step above has completed without returning early.
            initCallback.onInitSuccess();
        } else {
            initCallback.onInitFail();
        }
    }

    /**
     * A server-handled message also ends initialisation with onInitFail.
     */
    @Override
    protected void onMessageHandled(StandardBaseResult result){
        super.onMessageHandled(result);
        initCallback.onInitFail();
        Logger.debug("GetSdkConfigAsyncTask---onFail : " + result);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request(objects);
    }
}
