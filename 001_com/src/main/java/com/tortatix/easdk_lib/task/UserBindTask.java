/*
 * Binds an account through ApiClient.bindAccount, then stores the returned CommonLoginBean in
 * SdkState and refreshes UserInfoBean. isAutoLogin picks the follow-up. In auto mode it starts a
 * PlayerLoginTask for the first player of the previously stored bean, using the new login id and
 * type, and skips onBindSuccess. Otherwise it reports the new bean to UserBindCallback. A network
 * failure and a handled error message both reach onBindFailure.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.UserInfoBean;

/**
 * 执行{@link ApiClient#bindAccount(String, String, String, String, String, String, String,
 * String)}方法的AsyncTask
 *
 */
public class UserBindTask extends BaseResultAsyncTask {

    public interface UserBindCallback {
        /**
         * Receives the bean returned by the bind, only when isAutoLogin is false.
         */
        void onBindSuccess(CommonLoginBean loginBean);

        void onBindFailure();
    }

    private Context context;
    private UserBindCallback callback;

    private String bindParam1;
    private String bindParam2;
    private String bindParam3;
    private String bindParam4;
    private String bindParam5;
    private String bindParam6;
    private String bindParam7;
    private String bindParam8;

    /**
     * When true, success starts a player login and suppresses onBindSuccess.
     */
    private boolean isAutoLogin;

    public UserBindTask(Context context, UserBindCallback callback, String bindParam1, String bindParam2, String bindParam3,
                        String bindParam4, String bindParam5, String bindParam6, String bindParam7, String bindParam8,
                        boolean isAutoLogin) {
        super(context);
        this.context = context;
        this.callback = callback;

        this.bindParam1 = bindParam1;
        this.bindParam2 = bindParam2;
        this.bindParam3 = bindParam3;
        this.bindParam4 = bindParam4;
        this.bindParam5 = bindParam5;
        this.bindParam6 = bindParam6;
        this.bindParam7 = bindParam7;
        this.bindParam8 = bindParam8;

        this.isAutoLogin = isAutoLogin;
    }

    /**
     * Runs off the UI thread; the eight parameters are forwarded in order and args is ignored.
     */
    protected StandardBaseResult<CommonLoginBean> requestBind(Object... args) {
        return new ApiClient(this.context).bindAccount(this.bindParam1, this.bindParam2,
                this.bindParam3, this.bindParam4, this.bindParam5, this.bindParam6,
                this.bindParam7, this.bindParam8);
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("UserBindAsyncTask---onError : ");
        ToastManager.getInstance(this.context).showToast(
                ResourceUtils.getString(this.context, "ea_lib_bind_net_error_text"));
        // The toast shows even when no callback is set.
        if (callback != null) {
            this.callback.onBindFailure();
        }
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("UserBindAsyncTask---onSuccess : " + result);
        // A null response or body triggers neither callback.
        if (result == null || result.getResult() == null) {
            return;
        }

        CommonLoginBean loginBean = (CommonLoginBean) result.getResult();
        // Read before the new bean is saved below, so it still holds the account state from before
        // this bind.
        CommonLoginBean lastLoginBean = SdkState.getInstance().getCommonLoginBean();

        // The player comes from the old bean, while the login id and type come from the new one.
        // With no old bean or an empty list, no login starts.
        if (isAutoLogin && lastLoginBean != null) {
            if (lastLoginBean.getPlayer_list() != null && lastLoginBean.getPlayer_list().size() > 0)
                new PlayerLoginTask(this.context, null,
                        loginBean.getLogin_id(), loginBean.getLogin_type(),
                        lastLoginBean.getPlayer_list().get(0)).execute();

        }

        // Refresh and store happen in both modes. The chained login was only started, so its
        // result arrives after this method returns.
        UserInfoBean.getInstance().refresh(this.context);
        SdkState.getInstance().setCommonLoginBean(loginBean);

        if (isAutoLogin) return;

        if (callback != null) {
            callback.onBindSuccess((CommonLoginBean) result.getResult());
        }
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result) {
        super.onMessageHandled(result);
        Logger.debug("UserBindAsyncTask---onFail : " + result);
        // A handled error message counts as failure for the callback, the same as a network error.
        if (callback != null)
            callback.onBindFailure();
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return requestBind(args);
    }

}
