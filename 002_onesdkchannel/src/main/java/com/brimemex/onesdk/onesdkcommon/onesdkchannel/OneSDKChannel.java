/*
 * Adapts the OneSDK channel base class to the RITAIPWRDPlatform singleton, turning each OneSDK
 * lifecycle, login, pay and role-report call into a call on the platform and mapping the platform
 * callbacks back onto the OneSDK interfaces. initOneSDKDevEnv and onInitImpl read the channel's
 * init config into fields that later calls rely on, so they must run first. Login runs in two
 * stages: the platform login reports to mChannelLogin, then its uid and token are used to log in
 * to OneSDK itself. Payment reuses the pay_type read during init to choose whether the platform
 * payment is started.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel;

import android.content.Intent;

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
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;

/**
 * OneSDK channel adapter for the iwplay SDK.
 */
public final class OneSDKChannel extends OneSDKChannelBase {

    /**
     * Returned unchanged by getChannelId.
     */
    private static final int CHANNEL_ID = 5;

    private static final String CHANNEL_NAME = "iwplay";
    /**
     * Concatenation gives "4.1.0_iwplay_4.6.2", which getChannelVersion returns.
     */
    private static final String CHANNEL_VERSION = "4.1.0" + "_" + CHANNEL_NAME + "_4.6.2";
    /**
     * Stored in onInitImpl; the init result is reported through the iChannelInit parameter
     * captured by the callback, not through this field.
     */
    private IChannelInit mChannelInit;
    /**
     * Set at the start of each onLoginImpl call and read later by loginCallBack and
     * onIWLoginSucceed, so those callbacks assume a login has been started and would throw a
     * NullPointerException if it had not.
     */
    private IChannelLogin mChannelLogin;

    public OneSDKChannel() {
        // Marks the language as not yet read; initOneSDKDevEnv overwrites it from the init config.
        language = -1;
    }

    private int language;

    @Override
    public OneSDKDevConfig initOneSDKDevEnv() {
        // The config entry is cast without a check, so a missing "language" key or a non-integer
        // Param fails here before any locale is chosen.
        language = ((Param<Integer>) getInitConfig().get("language")).getIntValue();
        Log.getLog(this).d("initOneSDKDevEnv:::language= "+language);
        // The net mode is the same for every language; only the locale mode depends on the switch
        // below.
        OneSDKDevConfig.Builder builder=new OneSDKDevConfig.Builder(DownloadParams.NetMode.OVERSEAS_Taiwan);
        OneSDKDevConfig config;
        // Only 0 to 3 are accepted, for example 2 selects the US locale mode, while -1 or 4
        // reaches the default branch and throws, aborting dev-env setup.
        switch(language){
            case 0:
                config = builder.localeMode(OneSDKLocalConfig.LocaleMode.MAINLAND).build();
                break;
            case 1:
                config = builder.localeMode(OneSDKLocalConfig.LocaleMode.TRADITIONAL_CHINESE).build();
                break;
            case 2:
                config = builder.localeMode(OneSDKLocalConfig.LocaleMode.US).build();
                break;
            case 3:
                config = builder.localeMode(OneSDKLocalConfig.LocaleMode.KOREA).build();
                break;
            default:
                throw new IllegalArgumentException("language 配置错误!!!");
        }
        return config;
    }

    /**
     * These three fields are filled from the init config in onInitImpl; until then pay_type keeps
     * Java's default of 0.
     */
    private boolean setUserGp;
    private boolean isUseFBVisitBtn;
    private int pay_type;
    @Override
    public void onInitImpl(final IChannelInit iChannelInit) {
        mChannelInit = iChannelInit;

        // Like the language entry, each key must be present in the init config with the matching
        // Param type, or these unchecked casts fail.
        setUserGp = ((Param<Boolean>) getInitConfig().get("setUserGp")).getBooleanValue();
        isUseFBVisitBtn = ((Param<Boolean>) getInitConfig().get("isUseFBVisitBtn")).getBooleanValue();
        pay_type =  ((Param<Integer>) getInitConfig().get("pay_type")).getIntValue();
        Log.getLog(this).e("setUserGp:" + setUserGp+"\n"+" isUseFBVisitBtn:"+isUseFBVisitBtn+"\n"+" pay_type:"+pay_type);
        RITAIPWRDPlatform.getInstance().setUserGp(setUserGp);
        // Only pay_type 0 turns third-party pay off; any other value, for example 1 or 2, turns it
        // on.
        if(pay_type == 0){
            RITAIPWRDPlatform.getInstance().setPayThird(getActivity(),false);
        }else{
            RITAIPWRDPlatform.getInstance().setPayThird(getActivity(),true);
        }
        RITAIPWRDPlatform.getInstance().setIsUseFBVisitBtn(getActivity(),isUseFBVisitBtn);
        // Init success or failure is reported only from this callback; the failure code is turned
        // into a string, for example 404 becomes "404".
        RITAIPWRDPlatform.getInstance().accessToken(getActivity(), new ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack() {
            @Override
            public void success() {
                iChannelInit.onChannelInitSucceed();
            }

            @Override
            public void fail(int code) {
                iChannelInit.onChannelInitFail(code + "");

            }
        });
        // Registered in onInitImpl itself rather than in the success callback, so the logout
        // listener is set up even when the token request fails.
        registerLogoutListener();
    }

    private void registerLogoutListener() {
        RITAIPWRDPlatform.getInstance().loginOutCallBack(new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceLoginOutCallBack() {
            @Override
            public void loginOut() {
                // A logout started from the platform side is forwarded to OneSDK through the same
                // base-class call that onLogoutImpl uses.
                onesdkChannelLogoutSuccess();
            }
        });
    }

    /**
     * Logs in to OneSDK with the uid and token of the user logged in on the channel platform.
     */
    private void onIWLoginSucceed(){
        // Reads the uid and token from the platform's user-info singleton, which are expected to
        // be populated once fastLoginSuccess has fired.
        String uid = ZenriZaPwrdUserInfo.getIntantce().playid;
        String token = ZenriZaPwrdUserInfo.getIntantce().gameToken;
        Log.getLog(this).d("login params: uid" + uid);
        CommonLoginParams commonLoginParams = new CommonLoginParams();
        commonLoginParams.setChannelUid(uid);
        commonLoginParams.setChannelToken(token);
        loginOneSDK(getActivity(), commonLoginParams, new IOneSDKChannelLogin() {
            @Override
            public void onOneSDKChannelLoginSucceed(String msg) {
                Log.getLog(OneSDKChannel.this).d("login iwplay succeed, msg = " + msg);
                // Reaching this point means both stages succeeded: the platform login reported
                // first in fastLoginSuccess, and this reports the OneSDK login.
                mChannelLogin.onOneSDKLoginSucceed();
            }

            @Override
            public void onOneSDKChannelLoginFailed(int errorCode, String msg) {
                Log.getLog(OneSDKChannel.this).e("login iwplay failed: errorCode = " +
                        errorCode + "msg = " + msg);
                mChannelLogin.onOneSDKLoginFail(errorCode, msg);
            }
        });
    }

    /**
     * Starts the channel login.
     */
    @Override
    public void onLoginImpl(final IChannelLogin iChannelLogin) {
        mChannelLogin = iChannelLogin;
        Log.getLog(this).d("onesdk login start");
        // The result arrives through the shared loginCallBack field, so the same callback object
        // serves every login attempt.
        RITAIPWRDPlatform.getInstance().login(getActivity(), loginCallBack);

    }

    /**
     * Created once with the instance; it reads mChannelLogin when called, so it always reports to
     * the listener of the most recent onLoginImpl call.
     */
    private ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack loginCallBack = new ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack() {
        @Override
        public void fastLoginSuccess() {
            // The platform login is reported before the OneSDK login starts, so the listener
            // receives this success even if the later OneSDK login fails.
            mChannelLogin.onCommonChannelLoginSucceed();
            onIWLoginSucceed();
        }

        @Override
        public void fastLoginFail() {
            // The platform gives no error code here, so a fixed -1 and message are reported.
            mChannelLogin.onCommonChannelLoginFail(-1,"fastLoginFail");
        }

        @Override
        public void fastLoginCancle() {
            mChannelLogin.onCommonChannelLoginCancelled();
        }
    };

    
    /**
    * @param oneSDKOrderParams OneSDK order: order number, price (minimum monetary unit, such as cent),
    *        server id, product name, product id and extra parameters
    * @return the channel order parameters
    */
    @Override
    public BaseOrderParams onPayInit(OneSDKOrderParams oneSDKOrderParams) {
        // Copies the six order fields in constructor order into the channel order object without
        // changing any value.
        CommonOrderParams commonOrderParams = new CommonOrderParams(
                oneSDKOrderParams.getOrderNum(),
                oneSDKOrderParams.getPrice(),
                oneSDKOrderParams.getServerId(),
                oneSDKOrderParams.getProductName(),
                oneSDKOrderParams.getProductId(),
                oneSDKOrderParams.getExt()
        );
        return commonOrderParams;
    }

    
    /**
    * Starts the channel payment for pay types 0 and 1.
    * @param orderParams OneSDK order; the price is in the minimum monetary unit, such as cent
    */
    @Override
    public void onPayImpl(final OneSDKOrderParams orderParams, String tip,
                          final IChannelPay iChannelPay) {

        // Only values 0 and 1 reach the platform payment; for any other pay_type the method
        // returns without calling iChannelPay.
        switch (pay_type){
            case 0:
            case 1:
                iwPlayPay(orderParams, iChannelPay);
                break;
        }
    }

    private void iwPlayPay(final OneSDKOrderParams orderParams, final IChannelPay iChannelPay) {
        // The order id sent to the platform comes from the base class rather than from
        // orderParams.getOrderNum().
        String orderId = getOneSDKOrderId();
        Log.getLog(this).d("pay params: orderid:" + orderId + "\n" + " productid:"
                + orderParams.getProductId());
        // The price is divided by 100 and passed as a string, so with a price in cents 600 becomes
        // "6".
        RITAIPWRDPlatform.getInstance().payOrderForm(getActivity(), orderId,
                orderParams.getProductId(), orderParams.getPrice()/100+"",
                new ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack() {
            @Override
            public void paySuccess() {
                Log.getLog(OneSDKChannel.this).d("paySuccess");
                iChannelPay.onCommonChannelPaySucceed();

            }

            @Override
            public void parError() {
                Log.getLog(OneSDKChannel.this).d("parError");
                // This platform failure carries no code, so a fixed -1 is reported with the
                // callback's own name as the message.
                iChannelPay.onCommonChannelPayFail(-1,"parError");
            }

            @Override
            public void payCancel() {
                Log.getLog(OneSDKChannel.this).d("payCancel");
                iChannelPay.onCommonChannelPayCancelled();
            }
        });
    }

    /**
     * Logs out of the channel platform and reports the logout to OneSDK.
     */
    @Override
    public void onLogoutImpl(IChannelLogout iChannelLogout) {
        Log.getLog(this).d("onLogoutImpl");
        // Success is reported right after the platform logout call returns; the method does not
        // wait for the registered logout listener.
        RITAIPWRDPlatform.getInstance().loginOut(getActivity());
        onesdkChannelLogoutSuccess();
    }

    /**
     * @return iwplay's id
     */
    @Override
    public int getChannelId() {
        return CHANNEL_ID;
    }

    /**
     * @return the channel name
     */
    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public ConfigReader getConfigReader() {
        // A new reader bound to the current activity is built on each call.
        return new OneSDKChannelConfigReader(getActivity());
    }
    
    /**
    * @return Returns a description of the version of the third-party platform.
    */
    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }

    /** 
     * @param clzForName className for Reflection
     * @param funcName function name that want to be called.
     * @return if your platform is support funcName this function.
     * return true, otherwise false
    */
    @Override
    public boolean commonIsSupportFunction(String clzForName, String funcName) {
        // The class-name variant reports no supported functions.
        return false;
    }

    /** 
     * Calls a supported function by class name; no function is supported here.
     * @param clzForName className for Reflection
     * @param funcName function name that want to be called.
     * @param paramClasses the parameter type in the calling function
     * @param param Parameter value passed
     * @param listeners callbacks of the call
     */
    @Override
    public void commonCallFunction(String clzForName, String funcName,
                                   Class[] paramClasses, OneSDKParam param, IOneSDKListener... listeners) {
    }
    
    /** 
     * @param funcName method name
     * @return if your platform is support funcName this function
     * return true
     * otherwise false
     */
    @Override
    public boolean commonIsSupportFunction(String funcName) {
        // Only the one iwplay function name is reported as supported; any other name gives false,
        // and a null name throws a NullPointerException from equals.
        if (funcName.equals(
                "iwplay_setFindPlayerInfoListener")) {
            return true;
        }
        return false;
    }

    /** 
     * Calls a channel function on the UI thread.
     * @param funcName function name that want to be called.
     * @param param Parameter value passed
     * @param listener callbacks of the call
     */
    @Override
    public void commonCallFunction(final String funcName, final OneSDKParam param, final IOneSDKListener... listener) {
        // The call is posted to the UI thread and the method returns at once, so
        // callChannelFunctions runs later.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
             callChannelFunctions(funcName, param, listener);
            }
        });
    }

    private void callChannelFunctions(String funcName, OneSDKParam onesdkParam, IOneSDKListener... listener) {
        if (funcName.equals("iwplay_setFindPlayerInfoListener")) {
        }
    }

    /** 
         * Role creation
         * @param oneSDKUserInfo：OneSDK Provide game users information
         * @param completeCallback completion callback
         */
    @Override
    protected void submitCreateRoleUserinfo(final OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        // Role data is sent to the platform before the base class handles it; the zone id is
        // turned into a string, and level and VIP must be numeric strings, since Integer.parseInt
        // throws NumberFormatException otherwise and the super call and logging are then skipped.
        RITAIPWRDPlatform.getInstance().loginSuccess(getActivity(), oneSDKUserInfo.getRoleId(),
                oneSDKUserInfo.getRoleName(), oneSDKUserInfo.getZoneId() + "", oneSDKUserInfo.getZoneName(),
                Integer.parseInt(oneSDKUserInfo.getLv()),Integer.parseInt(oneSDKUserInfo.getVip()));
        super.submitCreateRoleUserinfo(oneSDKUserInfo, completeCallback);
        printUserInfo(oneSDKUserInfo);
    }

    /** 
         * Entering a server
         * @param oneSDKUserInfo：OneSDK Provide game users information
         * @param completeCallback completion callback
         */
    @Override
    protected void submitEnterServerUserinfo(final OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
      // Same platform report as role creation, with the same numeric requirement on level and VIP.
      RITAIPWRDPlatform.getInstance().loginSuccess(getActivity(), oneSDKUserInfo.getRoleId(),
                oneSDKUserInfo.getRoleName(), oneSDKUserInfo.getZoneId() + "", oneSDKUserInfo.getZoneName(),
                Integer.parseInt(oneSDKUserInfo.getLv()),Integer.parseInt(oneSDKUserInfo.getVip()));
        super.submitEnterServerUserinfo(oneSDKUserInfo, completeCallback);
        printUserInfo(oneSDKUserInfo);
    }

    /** 
         * upgrade
         * @param oneSDKUserInfo：OneSDK Provide game users information
         * @param completeCallback completion callback
         */
    @Override
    protected void submitLevelUpUserinfo(final OneSDKUserInfo oneSDKUserInfo,
                                         final IOneSDKAPICallback.ICompleteCallback completeCallback) {
        // Level-up is not reported to the platform; it is only passed to the base class and
        // logged.
        super.submitLevelUpUserinfo(oneSDKUserInfo, completeCallback);
        printUserInfo(oneSDKUserInfo);
    }

    /** 
         * Leaving a server
         * @param oneSDKUserInfo：OneSDK Provide game users information
         * @param completeCallback completion callback
     */
    @Override
    protected void submitExitServerUserinfo( final OneSDKUserInfo oneSDKUserInfo,
                                            final IOneSDKAPICallback.ICompleteCallback completeCallback) {
        // Leaving a server is likewise passed only to the base class and logged.
        super.submitExitServerUserinfo(oneSDKUserInfo, completeCallback);
        printUserInfo(oneSDKUserInfo);
    }
    
    private void printUserInfo(OneSDKUserInfo oneSDKUserInfo){
        // Builds one log entry with a line per field; the last field has no trailing newline.
        StringBuffer sb=new StringBuffer();
        sb.append("roleId:").append(oneSDKUserInfo.getRoleId()).append("\n");
        sb.append("roleName:").append(oneSDKUserInfo.getRoleName()).append("\n");
        sb.append("roleCreateTime:").append(oneSDKUserInfo.getRoleCreateTime()).append("\n");
        sb.append("lv:").append(oneSDKUserInfo.getLv()).append("\n");
        sb.append("vip:").append(oneSDKUserInfo.getVip()).append("\n");
        sb.append("balance:").append(oneSDKUserInfo.getBalance()).append("\n");
        sb.append("partyName(帮会):").append(oneSDKUserInfo.getPartyName()).append("\n");
        sb.append("zoneid(区服id):").append(oneSDKUserInfo.getZoneId()).append("\n");
        sb.append("zoneName(区服name):").append(oneSDKUserInfo.getZoneName());
        Log.getLog(OneSDKChannel.this).d(sb.toString());
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        // Each lifecycle hook informs the platform before passing the event to the base class.
        RITAIPWRDPlatform.getInstance().resumeToken(getActivity());
        super.onResume(completeCallback);
    }

    @Override
    public void onStop(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        RITAIPWRDPlatform.getInstance().onStopToken(getActivity());
        super.onStop(completeCallback);
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback completeCallback) {
        RITAIPWRDPlatform.getInstance().destroyToken(getActivity());
        super.onDestroy(completeCallback);
    }

    @Override
    public void onRelease(IOneSDKAPICallback.ICompleteCallback completeCallbackApi) {
        Log.getLog(OneSDKChannel.this).d("onRelease()");
        super.onRelease(completeCallbackApi);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        // The platform gets the result first; the base class handles it only when the platform
        // returns false.
        if(!RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data, completeCallback);
        }
    }


    @Override
    public boolean closeCrashHandler() {
        // Always returns true to the base class.
        return true;
    }
}
