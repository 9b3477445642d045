/*
 * Connects the OneSDK channel base to the EASdkPlatform singleton for the channel named "iwplay".
 * Initialization reads the "package_type" setting to pick a PayKind and then starts the SDK. Login
 * is two stages: an SDK login, then a OneSDK login using the returned uid and token. Payment and
 * enter-server role data are forwarded to the SDK. Destroy, activity results and permission
 * results go to the base class first and then to the SDK.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import android.content.Intent;
import android.widget.Toast;

import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams;
import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonOrderParams;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.framework.IChannelInit;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.IChannelLogout;
import com.brimemex.onesdk.onesdkcore.framework.IChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKChannelBase;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevConfig;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_lib.EASdkPlatform;
import com.tortatix.easdk_lib.PayKind;

public final class OneSDKChannel extends OneSDKChannelBase {
    /**
     * Fixed channel identity, returned unchanged by getChannelId, getChannelName and
     * getChannelVersion.
     */
    private static final int CHANNEL_ID = 5;
    private static final String CHANNEL_NAME = "iwplay";
    private static final String CHANNEL_VERSION = "4.1.0_iwplay_5.1.3";
    private String packageType;
    private PayKind mPayKind;

    @Override
    public OneSDKDevConfig initOneSDKDevEnv() {
        // The network mode is fixed to the Taiwan overseas mode and the locale to traditional
        // Chinese, whatever the init config contains.
        OneSDKDevConfig.Builder builder = new OneSDKDevConfig.Builder(
                DownloadParams.NetMode.OVERSEAS_Taiwan);
        return builder
                .localeMode(OneSDKLocalConfig.LocaleMode.TRADITIONAL_CHINESE)
                .build();
    }

    @Override
    public void onInitImpl(final IChannelInit iChannelInit) {
        // The init config must hold "package_type" as a Param; its string value chooses the
        // payment kind below.
        packageType = ((Param) getInitConfig().get("package_type")).getStringValue();
        // Switching on a null String throws NullPointerException, so a Param with no string value
        // fails here.
        switch (packageType){
            case "0":
                mPayKind = PayKind.Google;
                break;
            case "1":
                mPayKind = PayKind.Third_TW;
                break;
            // Any value other than "0" or "1" (for example "2") throws before the SDK is
            // initialized, so iChannelInit gets no callback at all.
            default:
                throw new IllegalArgumentException("未初始化支付渠道");
        }
        initSdk(mPayKind, iChannelInit);
    }

    private void initSdk(PayKind payKind, final IChannelInit iChannelInit) {
        // The init result arrives through the callback; each branch shows a short toast, then
        // reports success or failure to iChannelInit.
        EASdkPlatform.getInstance().initEASdk(getActivity(), payKind, new IEASdkAPICallback.ISdkInitCallback() {
            @Override
            public void onInitSuccess() {
                Toast.makeText(getActivity(), "onInitSuccess", Toast.LENGTH_SHORT).show();
                iChannelInit.onChannelInitSucceed();
            }

            @Override
            public void onInitFail() {
                Toast.makeText(getActivity(), "onInitFail", Toast.LENGTH_SHORT).show();
                iChannelInit.onChannelInitFail("onInitFail");
            }
        });
    }

    @Override
    public void onLoginImpl(final IChannelLogin iChannelLogin) {
        // The logout callback is registered together with login, so a logout the SDK reports later
        // reaches onesdkChannelLogoutSuccess.
        EASdkPlatform.getInstance().sdkLogin(getActivity(), new IEASdkAPICallback.ISdkLoginCallback() {
            @Override
            public void onLoginSuccess(String uid, String token) {
                // The channel-stage success is reported before the OneSDK login starts, so the
                // caller sees two separate success signals, or one success followed by a OneSDK
                // failure.
                iChannelLogin.onCommonChannelLoginSucceed();
                onIWLoginSucceed(uid, token, iChannelLogin);
            }

            @Override
            public void onLoginFail() {
                // The SDK gives no error detail, so a fixed code -1 and a fixed message are
                // reported.
                iChannelLogin.onCommonChannelLoginFail(-1, "fastLoginFail");
            }

            @Override
            public void onLoginCancel() {
                iChannelLogin.onCommonChannelLoginCancelled();
            }
        }, new IEASdkAPICallback.ISdkLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                onesdkChannelLogoutSuccess();
            }
        });
    }

    /**
     * 渠道登录成功后，用渠道的 uid 和 token 登录 OneSDK
     *
     * @param uid 渠道用户id
     * @param token 渠道用户token
     * @param iChannelLogin 登陆状态回调接口
     */
    private void onIWLoginSucceed(String uid, String token, final IChannelLogin iChannelLogin) {
        // Only the uid is logged; the token is passed on but not written to the log.
        Log.getLog(this).d("login params: uid" + uid);
        CommonLoginParams loginParams = new CommonLoginParams();
        loginParams.setChannelUid(uid);
        loginParams.setChannelToken(token);
        // The OneSDK login result is passed to iChannelLogin with the same error code and message
        // it arrived with.
        loginOneSDK(getActivity(), loginParams, new IOneSDKChannelLogin() {
            @Override
            public void onOneSDKChannelLoginSucceed(String extraMsg) {
                Log.getLog(OneSDKChannel.this).d("login iwplay succeed, msg = " + extraMsg);
                iChannelLogin.onOneSDKLoginSucceed();
            }

            @Override
            public void onOneSDKChannelLoginFailed(int errorCode, String extraMsg) {
                Log.getLog(OneSDKChannel.this).e("login iwplay failed: errorCode = " + errorCode + "msg = " + extraMsg);
                iChannelLogin.onOneSDKLoginFail(errorCode, extraMsg);
            }
        });
    }

    @Override
    public BaseOrderParams onPayInit(OneSDKOrderParams oneSDKOrderParams) {
        // Copies the order number, price, server id, product name, product id and ext into
        // CommonOrderParams, in that order, for the base class to use.
        return new CommonOrderParams(oneSDKOrderParams.getOrderNum(),
                oneSDKOrderParams.getPrice(), oneSDKOrderParams.getServerId(),
                oneSDKOrderParams.getProductName(), oneSDKOrderParams.getProductId(),
                oneSDKOrderParams.getExt());
    }

    @Override
    public void onPayImpl(OneSDKOrderParams oneSDKOrderParams, final String sign, final IChannelPay iChannelPay) {
        // The SDK is given the id from getOneSDKOrderId, not the order number carried in
        // oneSDKOrderParams.
        String orderId = getOneSDKOrderId();
        // The price is divided by 100 before it is sent, so 9900 becomes 99. The server id is sent
        // as text, and two arguments are passed as empty strings.
        EASdkPlatform.getInstance().sdkPay(getActivity(), oneSDKOrderParams.getProductId(), "", oneSDKOrderParams.getPrice() / 100, orderId, String.valueOf(oneSDKOrderParams.getServerId()), oneSDKOrderParams.getRoleId(), "", new IEASdkAPICallback.ISdkPayCallback() {
            @Override
            public void onPaySuccess(String s) {
                Log.getLog(OneSDKChannel.this).d("onPaySuccess");
                iChannelPay.onCommonChannelPaySucceed();
            }

            @Override
            public void onPayFail() {
                Log.getLog(OneSDKChannel.this).d("onPayFail");
                // A failed payment is reported with the fixed code -1 because the callback carries
                // no reason.
                iChannelPay.onCommonChannelPayFail(-1, "onPayFail");
            }

            @Override
            public void onPayCancel() {
                Log.getLog(OneSDKChannel.this).d("onPayCancel");
                iChannelPay.onCommonChannelPayCancelled();
            }
        });
    }

    @Override
    public void onLogoutImpl(IChannelLogout iChannelLogout) {
        // Nothing is reported to iChannelLogout here. The only logout report in this class comes
        // from the logout callback registered in onLoginImpl.
        EASdkPlatform.getInstance().sdkLogout(getActivity());
    }

    @Override
    protected void submitEnterServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        // Only entering a server sends role data to the SDK, with the zone id converted to text.
        // The base class then handles it, and the data is logged.
        EASdkPlatform.getInstance().submitGameInfo(getActivity(), String.valueOf(oneSDKUserInfo.getZoneId()), oneSDKUserInfo.getZoneName(), oneSDKUserInfo.getRoleId(), oneSDKUserInfo.getRoleName(), oneSDKUserInfo.getLv(), oneSDKUserInfo.getVip());
        super.submitEnterServerUserinfo(oneSDKUserInfo, iCompleteCallback);
        printUserInfo(oneSDKUserInfo);
    }

    @Override
    protected void submitLevelUpUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        // A level-up is not sent to the SDK; the base class handles it and the data is logged.
        super.submitLevelUpUserinfo(oneSDKUserInfo, iCompleteCallback);
        printUserInfo(oneSDKUserInfo);
    }

    @Override
    protected void submitExitServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback iCompleteCallback) {
        // Leaving a server is not sent to the SDK either; it goes only to the base class and the
        // log.
        super.submitExitServerUserinfo(oneSDKUserInfo, iCompleteCallback);
        printUserInfo(oneSDKUserInfo);
    }

    private void printUserInfo(OneSDKUserInfo oneSDKUserInfo) {
        // Builds one "label:value" line per field, with no newline after the last one, so the
        // whole record goes out as a single debug log entry.
        StringBuffer roleInfo = new StringBuffer();
        roleInfo.append("roleId:").append(oneSDKUserInfo.getRoleId()).append("\n")
                .append("roleName:").append(oneSDKUserInfo.getRoleName()).append("\n")
                .append("roleCreateTime:").append(oneSDKUserInfo.getRoleCreateTime()).append("\n")
                .append("lv:").append(oneSDKUserInfo.getLv()).append("\n")
                .append("vip:").append(oneSDKUserInfo.getVip()).append("\n")
                .append("balance:").append(oneSDKUserInfo.getBalance()).append("\n")
                .append("partyName(帮会):").append(oneSDKUserInfo.getPartyName()).append("\n")
                .append("zoneid(区服id):").append(oneSDKUserInfo.getZoneId()).append("\n")
                .append("zoneName(区服name):").append(oneSDKUserInfo.getZoneName());
        Log.getLog(this).d(roleInfo.toString());
    }

    @Override
    public int getChannelId() {
        return CHANNEL_ID;
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public ConfigReader getConfigReader() {
        // A new reader bound to the current activity is made on every call.
        return new OneSDKChannelConfigReader(getActivity());
    }

    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }

    @Override
    public boolean commonIsSupportFunction(String funcName, String callbackName) {
        // Reports false for every function and callback name, so callers are told no extra channel
        // function is available.
        return false;
    }

    @Override
    public void commonCallFunction(String pKey, String fKey, Class[] fParameterTypes, OneSDKParam myparam, IOneSDKListener... listener) {

    }

    @Override
    public boolean closeCrashHandler() {
        // Returning true tells the base class to close its crash handler for this channel.
        return true;
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        // The base class is destroyed before the SDK is told about it.
        super.onDestroy(iCompleteCallBack);
        EASdkPlatform.getInstance().onDestroy(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        super.onActivityResult(requestCode, resultCode, data, iCompleteCallBack);
        // Activity results go to the base class first and then to the SDK, so the SDK can finish
        // login or payment screens it started.
        EASdkPlatform.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback iCompleteCallBack) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, iCompleteCallBack);
        // Permission results are passed to the SDK after the base class, with the same code,
        // permissions and grant results.
        EASdkPlatform.getInstance().onRequestPermissionResult(getActivity(), requestCode, permissions, grantResults);
    }
}
