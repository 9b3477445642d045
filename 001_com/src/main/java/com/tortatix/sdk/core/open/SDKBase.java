/*
 * Deprecated bridge from SDKInterface callbacks to the OneSDK API. getInstance initializes the API
 * with an activity, stores that activity statically and returns one shared SDKBaseImpl. init
 * passes the init, login and logout listeners to the API. Those listeners call whatever the
 * callback fields hold when an event arrives, so doLogin and setLogoutCallBack only change the
 * target. Payments get a listener per call that also forwards through a field. Channel, account
 * and push-id getters read OneSDKDevFacade or the API, and submitUserInfo routes a report by its
 * type.
 */
package com.tortatix.sdk.core.open;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevFacade;
import com.brimemex.onesdk.onesdkcore.framework.a;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;
import com.tortatix.sdk.core.Proguard;
import com.tortatix.sdk.core.param.OrderParams;

/**
 * SDK的逻辑实现
 * 已废弃
 */
@Deprecated
public abstract class SDKBase extends SDKImpl implements Proguard {
    /**
     * Static, so every caller shares the activity from the latest getInstance call. doLogout's
     * toast and onesdkQueryIsAdult both use it.
     */
    private static Activity mActivity;
    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static SDKBase mSDKBase = new SDKBaseImpl();

    private ConfigReader mConfigReader = null;

    /**
     * The listeners read these fields when an event fires, not when they are registered. Each must
     * therefore be set before its matching event arrives.
     */
    protected SDKInterface.LoginCallBack mLoginCallBack;
    protected SDKInterface.LogoutCallBack mLogoutCallBack;
    protected SDKInterface.InitCallBack mInitCallBack;
    protected SDKInterface.PayCallBack mPayCallBack;

    /**
     * Selects which report submitUserInfo makes.
     */
    public enum UserInfoType {
        CREATE_ROLE, LOGIN, ROLE_LEVEL_CHANGE
    }

    protected SDKBase() {
    }

    public static SDKBase getInstance(Activity activity) {
        // Runs on every call, not only the first, and moves the stored activity to the one passed
        // in.
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        mActivity = activity;
        return mSDKBase;
    }

    public void doLogin(SDKInterface.LoginCallBack loginCallBack) {
        // Stored before login starts, because the outcome arrives through the login listener that
        // was passed in init.
        mLoginCallBack = loginCallBack;
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
    }

    public void doLogout() {
        // Without a logout callback the SDK logout never starts. Instead a toast says no logout
        // callback is set, so setLogoutCallBack must be called first.
        if (mLogoutCallBack == null) {
            Toast.makeText(mActivity, "未设置登出回调", Toast.LENGTH_LONG).show();
            return;
        }

        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogout();
    }

    public void doPay(OrderParams orderParams, SDKInterface.PayCallBack payCallback) {
        // A later doPay replaces this field, so outcomes still pending from an earlier payment go
        // to the newer callback.
        this.mPayCallBack = payCallback;

        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkPay(orderParams, new IOneSDKAPICallback.IPayCallback() {
            @Override
            public void onPayCancelled(String orderID) {
                mPayCallBack.cancelled(orderID, "");
            }

            @Override
            public void onPayFailed(String orderID, String message) {
                mPayCallBack.failed(orderID, message);
            }

            @Override
            public void onPaySucceed(String orderID) {
                mPayCallBack.succeed(orderID, "");
            }

            @Override
            public void onPayUnkown(String orderID, String message) {
                // An unknown result is reported as ordered with the SDK message; cancel and
                // success pass an empty message instead.
                mPayCallBack.ordered(orderID, message);
            }
        });
    }

    protected Activity getActivity() {
        return mActivity;
    }

    public String getBIName() {
        // Falls back to the plain channel name when no OneSDKChannel is available. The facade is
        // read directly, so SDKBaseImpl's getChannelName override plays no part here.
        OneSDKChannel oneSDKChannel = OneSDKDevFacade.INSTANCE.getBIName();
        if (oneSDKChannel == null) {
            Log.d("SDKBase", "activity is null");
            return OneSDKDevFacade.INSTANCE.getChannelName();
        }
        return oneSDKChannel.getBiName();
    }

    public void getChannelConfig(int i, SDKInterface.ReadChannelCallBack readChannelCallBack) {
        // Does nothing for a null callback. Otherwise it answers synchronously, always through
        // succeed, and the int argument is not used.
        if (readChannelCallBack != null) {
            Channel channel = new Channel();
            OneSDKChannel oneSDKChannel = OneSDKDevFacade.INSTANCE.getBIName();
            if (oneSDKChannel != null) {
                channel.setBiName(oneSDKChannel.getBiName());
                channel.setChannelDesc(oneSDKChannel.getChannelDesc());
                channel.setChannelName(oneSDKChannel.getChannelName());
            } else {
                // Without a channel object, the BI name and the channel name are both the facade's
                // channel name, and the description stays unset.
                channel.setBiName(OneSDKDevFacade.INSTANCE.getChannelName());
                channel.setChannelName(OneSDKDevFacade.INSTANCE.getChannelName());
            }
            readChannelCallBack.succeed(channel);
        }
    }

    public int getChannelId() {
        return OneSDKDevFacade.INSTANCE.getChannelId();
    }

    public String getChannelName() {
        return OneSDKDevFacade.INSTANCE.getChannelName();
    }

    public String getPassword() {
        return OneSDKDevFacade.INSTANCE.getAccount().getPassword();
    }

    public String getPushDeviceId() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetPushDeviceId();
    }

    public String getToken() {
        return OneSDKDevFacade.INSTANCE.getAccount().getToken();
    }

    public String getUserId() {
        return OneSDKDevFacade.INSTANCE.getAccount().getUserId();
    }

    public void init(int i, String appKey, SDKInterface.InitCallBack initCallBack) {
        mInitCallBack = initCallBack;

        // Login and logout outcomes reach the stored callbacks through the listeners passed here.
        // Success values with no SDK counterpart are sent as empty strings, e.g. the last two
        // login arguments.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(i, appKey,
                new IOneSDKAPICallback.IInitCallback() {
                    @Override
                    public void onInitFailed(String message) {
                        mInitCallBack.initFailed(message);
                    }

                    @Override
                    public void onInitSucceed() {
                        mInitCallBack.initSucceed("");
                    }
                },
                new IOneSDKAPICallback.ILoginCallback() {
                    @Override
                    public void onLoginCancelled() {
                        mLoginCallBack.cancelled();
                    }

                    @Override
                    public void onLoginFailed(String message) {
                        mLoginCallBack.failed(message);
                    }

                    @Override
                    public void onLoginSucceed(String userId, String token) {
                        mLoginCallBack.succeed(userId, token, "", "");
                    }
                },
                new IOneSDKAPICallback.ILogoutCallback() {
                    @Override
                    public void onLogoutFailed(String message) {
                        mLogoutCallBack.failed(message);
                    }

                    @Override
                    public void onLogoutSucceed() {
                        mLogoutCallBack.succeed();
                    }
                });
    }

    public boolean isHasLogin() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin();
    }

    public void onesdkQueryIsAdult(final SDKInterface.QueryIsAdultCallBack queryIsAdultCallBack) {
        // Always fails with code 1 and a message that the channel does not support this call.
        // runOnUiThread runs it at once when already on the UI thread and otherwise posts it
        // there.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                queryIsAdultCallBack.onFailed(1, "渠道不支持该接口");
            }
        });
    }

    public void setLogoutCallBack(SDKInterface.LogoutCallBack logoutCallBack) {
        mLogoutCallBack = logoutCallBack;
    }

    public void submitUserInfo(UserInfoType infoType, UserInfo userInfo, SDKInterface.CompleteCallBack completeCallBack) {
        // A null infoType throws NullPointerException at the switch. Each case wraps
        // completeCallBack in a listener; the default branch reports no completion.
        switch (infoType) {
            case LOGIN:
                a.a().b(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
                    @Override
                    public void onComplete() {
                        completeCallBack.onComplete();
                    }
                });
                break;
            case CREATE_ROLE:
                a.a().a(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
                    @Override
                    public void onComplete() {
                        completeCallBack.onComplete();
                    }
                });
                break;
            case ROLE_LEVEL_CHANGE:
                a.a().c(userInfo, new IOneSDKAPICallback.ICompleteCallback() {
                    @Override
                    public void onComplete() {
                        completeCallBack.onComplete();
                    }
                });
                break;
            default:
                break;
        }
    }


}
