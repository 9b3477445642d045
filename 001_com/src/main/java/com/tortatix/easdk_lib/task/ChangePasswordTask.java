/*
 * Sends a password change for one login id through ApiClient on the background thread and reports
 * the outcome to an optional ChangePasswordCallback. doInBackground delegates to request, and the
 * BaseResultAsyncTask hooks onSuccess, onFailure and onMessageHandled pass the result on to the
 * callback. Only onFailure also shows a network-error toast. All inputs are fixed in the
 * constructor, so a task instance carries exactly one request.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;

/**
 * 更新密码的线程
 */
public class ChangePasswordTask extends BaseResultAsyncTask {

    /**
     * May be null; every hook checks it before calling.
     */
    private ChangePasswordCallback callback;
    private Context context;
    private String loginId, oldPassword, newPassword;

    public ChangePasswordTask(Context context, ChangePasswordCallback callback, String oldPassword, String newPassword, String loginId){
        super(context);
        this.context = context;
        this.callback = callback;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.loginId = loginId;
    }

    /**
     * Note the argument order: updatePassword receives the new password before the old one, the
     * reverse of the constructor. The varargs are ignored.
     */
    protected StandardBaseResult<Object> request(Object... args) {
        return new ApiClient(context).updatePassword(loginId, newPassword, oldPassword);
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("ChangePasswordAsyncTask---onError : ");
        ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_change_password_net_error_text"));
        if(callback != null) {
            callback.onFailure();
        }
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("ChangePasswordAsyncTask---onSuccess : " + result);
        if(callback != null){
            callback.onSuccess();
        }
    }

    /**
     * Both this hook and onFailure end in callback.onFailure, so the caller cannot tell the two
     * paths apart; only onFailure shows a toast.
     */
    @Override
    protected void onMessageHandled(StandardBaseResult result){
        super.onMessageHandled(result);
        Logger.debug("ChangePasswordAsyncTask---onFail : " + result);
        if(callback != null){
            callback.onFailure();
        }
    }

    public interface ChangePasswordCallback{
        void onSuccess();
        void onFailure();
    }

    /**
     * Runs off the main thread; everything the request needs was captured in fields beforehand.
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        return request(objects);
    }
}
