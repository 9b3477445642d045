/*
 * Logs in with a third-party account through ApiClient.loginByThirdParty, passing eight string
 * parameters in order. Any non-null response stores its CommonLoginBean in SdkState. With a single
 * player, a chained PlayerLoginTask with no callback logs in at once; it reports to the SDK login
 * callback and finishes the Activity. With several players, ThirdLoginCallback is told so the
 * caller can handle the choice. A new-user flag on the first player also triggers registration
 * tracking.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_lib.SdkState;

/**
 * 执行{@link ApiClient#loginByThirdParty(String, String, String, String, String, String, String,
 * String)}方法的AsyncTask
 *
 */
public class ThirdLoginTask extends BaseResultAsyncTask {

    public interface ThirdLoginCallback {
        /**
         * Fired when the account has more than one player and no login was started.
         */
        void onMultiplePlayers();
    }

    private Context context;
    private ThirdLoginCallback callback;

    /**
     * Forwarded to the request exactly in declaration order.
     */
    private String loginParam1;
    private String loginParam2;
    private String loginParam3;
    private String loginParam4;
    private String loginParam5;
    private String loginParam6;
    private String loginParam7;
    private String loginParam8;

    public ThirdLoginTask(Context context, ThirdLoginCallback callback, String loginParam1, String loginParam2,
                          String loginParam3, String loginParam4, String loginParam5, String loginParam6,
                          String loginParam7, String loginParam8) {
       super(context);
        this.context = context;
        this.callback = callback;

        this.loginParam1 = loginParam1;
        this.loginParam2 = loginParam2;
        this.loginParam3 = loginParam3;
        this.loginParam4 = loginParam4;
        this.loginParam5 = loginParam5;
        this.loginParam6 = loginParam6;
        this.loginParam7 = loginParam7;
        this.loginParam8 = loginParam8;
    }

    /**
     * Runs off the UI thread; args are ignored.
     */
    protected StandardBaseResult<CommonLoginBean> requestThirdLogin(Object... args) {

        return new ApiClient(this.context).loginByThirdParty(
                this.loginParam1, this.loginParam2, this.loginParam3, this.loginParam4,
                this.loginParam5, this.loginParam6, this.loginParam7, this.loginParam8);
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("ThirdLoginAsyncTask---onError : ");
        ToastManager.getInstance(this.context).showToast(
                ResourceUtils.getString(context, "ea_lib_login_net_error_text"));
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("ThirdLoginAsyncTask---onSuccess : " + result);
        // A null response exits before any state change.
        if (result == null) {
            return;
        }
        // Stored even when the body is null, which replaces any earlier bean in SdkState with
        // null.
        SdkState.getInstance().setCommonLoginBean((CommonLoginBean) result.getResult());
        // A null body or an empty player list ends the flow after storing the bean.
        if (result.getResult() == null
                || (((CommonLoginBean) result.getResult()).getPlayer_list() == null)
                || (((CommonLoginBean) result.getResult()).getPlayer_list().size() <= 0)) {
            return;
        }

        // More than one player, e.g. two, goes to the callback; exactly one starts a login.
        if (((CommonLoginBean) result.getResult()).getPlayer_list().size() > 1) {
            if (this.callback != null) {
                this.callback.onMultiplePlayers();
            }
        } else {
            // A null callback makes PlayerLoginTask use the SDK login callback and finish the
            // context, so the context must be an Activity here.
            new PlayerLoginTask(this.context, null,
                    ((CommonLoginBean) result.getResult()).getLogin_id(), ((CommonLoginBean) result.getResult()).getLogin_type(),
                    ((CommonLoginBean) result.getResult()).getPlayer_list().get(0)).execute();
        }

        // Checked in both branches, after the chained login was only started; e.g. two players
        // with the first marked "1" still tracks a registration.
        if ("1".equals(((CommonLoginBean) result.getResult()).getPlayer_list().get(0).getIs_newuser())) {
            // Registration tracking is skipped when no tracker is set.
            if (AdStatistics.getInstance().getTracker() != null)
                AdStatistics.getInstance().getTracker().trackRegister(SdkState.getInstance().getChannelName(context));
        }
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result) {
        super.onMessageHandled(result);
        Logger.debug("ThirdLoginAsyncTask---onFail : " + result);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return requestThirdLogin(args);
    }

}
