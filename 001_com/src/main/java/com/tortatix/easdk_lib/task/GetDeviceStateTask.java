/*
 * Fetches the device's login state and, on a usable result, stores it in SdkState and opens
 * ActivityLogin on either the user agreement or the start-login screen. Failures are reported to
 * the SDK-wide login callback held by SdkState rather than to one supplied by a caller. That
 * callback is read when the task object is built and read again in onSuccess, so a callback
 * registered after construction is seen only on the success path.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.ui.ActivityLogin;
import com.tortatix.easdk_lib.ui.FragmentStartLogin;
import com.tortatix.easdk_lib.ui.FragmentUserAgreement;

/**
 * 获取设备信息的线程
 */
public class GetDeviceStateTask extends BaseResultAsyncTask {

    private Context context;
    /**
     * Captured at construction; may be null if no login callback is registered yet, in which case
     * failures are only logged.
     */
    private IEASdkAPICallback.ISdkLoginCallback loginCallback = SdkState.getInstance().getLoginCallback();

    public GetDeviceStateTask(Context context){
        super(context);
        this.context = context;
    }

    protected StandardBaseResult<CommonLoginBean> request(Object... args) {
        return new ApiClient(context).getDeviceState();
    }

    /**
     * Both failure hooks and a success without a payload end in onLoginFail when a callback
     * exists.
     */
    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("GetDeviceStateAsyncTask---onError : ");
        if(loginCallback != null) {
            loginCallback.onLoginFail();
        }
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("GetDeviceStateAsyncTask---onSuccess : " + result);
        loginCallback = SdkState.getInstance().getLoginCallback();
        // A null result or null payload is treated like a failure and goes to onLoginFail instead
        // of opening any screen.
        if(result != null && result.getResult() != null){
            SdkState.getInstance().setCommonLoginBean((CommonLoginBean) result.getResult());
            Class fragment;
            // The agreement screen is chosen only when the stored privacy flag is set and an
            // agreement URL has been saved, both written by GetSdkConfigTask; otherwise login
            // starts directly.
            if(AppInfoPrefs.getShowPrivacyFlag(context) && !TextUtils.isEmpty(AppInfoPrefs.getAgreementUrl(context))){
                fragment = FragmentUserAgreement.class;
            } else {
                fragment = FragmentStartLogin.class;
            }
            Intent intent = ActivityLogin.createIntent(context, fragment);
            context.startActivity(intent);
        } else {
            if(loginCallback != null) {
                loginCallback.onLoginFail();
            }
        }
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result){
        super.onMessageHandled(result);
        Logger.debug("GetDeviceStateAsyncTask---onFail : " + result);
        if(loginCallback != null) {
            loginCallback.onLoginFail();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request(objects);
    }
}
