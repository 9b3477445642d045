/*
 * Requests an SMS verification code for a phone number and area code, shows toasts about the
 * outcome, and tells an optional TempPasswordCallback whether the request went through. A result
 * with a payload always yields callback.onSuccess, even when its sms field is null or "-1". A
 * missing result or payload, or either failure hook, yields onFailure.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.SMSBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;

/**
 * 获取验证码的线程
 */
public class GetTempPasswordTask extends BaseResultAsyncTask{

    private String phone, areaCode;
    private TempPasswordCallback callback;
    private Context context;

    public GetTempPasswordTask(Context context, TempPasswordCallback callback, String phone, String areaCode){
        super(context);
        this.context = context;
        this.callback = callback;
        this.phone = phone;
        this.areaCode = areaCode;
    }

    protected StandardBaseResult<SMSBean> request(Object... args) {
        return new ApiClient(context).getSmsCode(phone, areaCode);
    }

    /**
     * Only this failure path shows a toast; onMessageHandled just notifies the callback.
     */
    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("GetTempPasswordAsyncTask---onError: ");
        ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_get_temp_fail_text"));
        if(callback != null) {
            callback.onFailure();
        }
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("GetTempPasswordAsyncTask---onSuccess: " + result);
        if(result != null && result.getResult() != null){
            String smsStr = ((SMSBean)result.getResult()).getSms();
            // An sms value other than null or "-1" is shown to the user as a toast; the other two
            // values show nothing but still count as success.
            if(smsStr != null && !smsStr.equals("-1")) {
                ToastManager.getInstance(context).showToast(""+((SMSBean)result.getResult()).getSms());
            }
        } else {
            // No payload ends the task as a failure and returns early so onSuccess is not also
            // called.
            if(callback != null) {
                callback.onFailure();
            }
            return;
        }

        if(callback != null){
            callback.onSuccess();
        }
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result){
        super.onMessageHandled(result);
        Logger.debug("GetTempPasswordAsyncTask---onFail: " + result);
        if(callback != null){
            callback.onFailure();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request(objects);
    }

    public interface TempPasswordCallback{
        void onSuccess();
        void onFailure();
    }
}
