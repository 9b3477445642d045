/*
 * Fetches the current user's info in the background, using the login and player records held in
 * the shared SdkState singleton. doInBackground forwards to request, which calls
 * ApiClient.getUserInfo with the login id, login type and player id. The overridden hooks
 * onSuccess, onFailure and onMessageHandled each report to the UserInfoCallback. A non-null
 * payload replaces the login bean stored in SdkState; every other outcome reports onError.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_lib.SdkState;

/**
 * 获取用户信息的线程
 */
public class GetUserInfoTask extends BaseResultAsyncTask {

    /**
     * Neither constructor checks for null, so each hook would throw if no callback were given.
     */
    private UserInfoCallback callback;
    private Context context;

    public GetUserInfoTask(Context context, UserInfoCallback callback){
        super(context);
        this.context = context;
        this.callback = callback;
    }

    public GetUserInfoTask(Context context, UserInfoCallback callback, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.context = context;
        this.callback = callback;
    }

    protected StandardBaseResult<CommonLoginBean> request(Object... args) {
        CommonLoginBean loginBean = SdkState.getInstance().getCommonLoginBean();
        PlayerBean playerBean = SdkState.getInstance().getPlayer();
        // Both records must be stored; if either is missing, no request is sent and null is
        // returned.
        if(loginBean != null && playerBean != null) {
            return new ApiClient(context).getUserInfo(loginBean.getLogin_id(), loginBean.getLogin_type(), playerBean.getPlayer_id());
        }
        return null;
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("onError");
        callback.onError();
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("GetUserInfoAsyncTask---onSuccess : " + result);
        if(result != null && result.getResult() != null){
            // The stored login bean is replaced before the callback runs, so code reading SdkState
            // from the callback sees the new data.
            SdkState.getInstance().setCommonLoginBean((CommonLoginBean) result.getResult());
            callback.onSuccess((CommonLoginBean) result.getResult());
        } else {
            callback.onError();
        }
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result){
        super.onMessageHandled(result);
        Logger.debug("onFail" + result);
        callback.onError();
    }

    public interface UserInfoCallback{
        void onSuccess(CommonLoginBean loginBean);
        void onError();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The arguments are passed along, but request never reads them.
        return request(objects);
    }
}
