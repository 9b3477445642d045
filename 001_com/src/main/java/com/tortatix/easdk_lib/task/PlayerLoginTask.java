/*
 * Logs a chosen player in through ApiClient.playerLogin on a background thread. On a non-null
 * result it shows a toast, tracks the login, records the player in SdkState and refreshes
 * UserInfoBean. The outcome goes to the PlayerLoginCallback when one was given. Otherwise it goes
 * to the SDK-wide login callback from SdkState, after which the context is cast to an Activity and
 * finished.
 */
package com.tortatix.easdk_lib.task;

import android.app.Activity;
import android.content.Context;

import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.bean.PlayerLoginResultBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.UserInfoBean;

/**
 * 执行{@link ApiClient#playerLogin(String, String, String)}方法的AsyncTask
 *
 */
public class PlayerLoginTask extends BaseResultAsyncTask {

    /**
     * Lets chaining tasks receive the login result themselves; supplying it also keeps the
     * Activity from being finished.
     */
    public interface PlayerLoginCallback {
        void onLoginResult(PlayerLoginResultBean result);
    }

    private Context context;
    private PlayerLoginCallback callback;

    private String loginId;
    private String loginType;
    private PlayerBean player;
    /**
     * Fetched from SdkState at the start of onSuccess, before the null check.
     */
    private IEASdkAPICallback.ISdkLoginCallback loginCallback;

    public PlayerLoginTask(Context context, PlayerLoginCallback callback, String loginId, String loginType,
            PlayerBean player) {
        super(context);
        this.context = context;
        this.callback = callback;

        this.loginId = loginId;
        this.loginType = loginType;
        this.player = player;
    }

    /**
     * Runs on the worker thread and uses only fields; player must be non-null because its id is
     * read here.
     */
    protected StandardBaseResult<PlayerLoginResultBean> requestLogin(Object... args) {

        return new ApiClient(context).playerLogin(
                this.loginId, this.loginType, this.player.getPlayer_id());
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("PlayerLoginAsyncTask---onError : ");
        ToastManager.getInstance(this.context).showToast(
                ResourceUtils.getString(context, "ea_lib_login_net_error_text"));
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("PlayerLoginAsyncTask---onSuccess : " + result);
        loginCallback = SdkState.getInstance().getLoginCallback();
        // A null response or body ends here silently: no toast, no state change, no callback.
        if (result == null || result.getResult() == null) {
            return;
        }
        ToastManager.getInstance(this.context).showToast(
                ResourceUtils.getString(context, "ea_lib_player_has_loggedin") + " "
                        + ((PlayerLoginResultBean) result.getResult()).getPlayer_id());
        // Login tracking is skipped when no tracker is set.
        if (AdStatistics.getInstance().getTracker() != null) {
            AdStatistics.getInstance().getTracker().trackLogin(SdkState.getInstance().getChannelName(context));
        }

        // Player and user info are stored before either callback fires, so a callback can read
        // them back from SdkState.
        SdkState.getInstance().setPlayer(player);
        UserInfoBean.getInstance().refresh(this.context);
        if (callback != null) {
            callback.onLoginResult((PlayerLoginResultBean) result.getResult());
        } else {
            // Without a PlayerLoginCallback the context must be an Activity, since it is cast and
            // finished after this optional SDK callback.
            if (loginCallback != null) {
                loginCallback.onLoginSuccess(((PlayerLoginResultBean) result.getResult()).getPlayer_id(),
                        ((PlayerLoginResultBean) result.getResult()).getServer_authcode());
            }

            ((Activity) this.context).finish();
        }

    }

    @Override
    protected void onMessageHandled(StandardBaseResult result) {
        super.onMessageHandled(result);
        Logger.debug("PlayerLoginAsyncTask---onFail : " + result);
    }

    /**
     * The args are forwarded but ignored; the request is built from constructor fields.
     */
    @Override
    protected Object doInBackground(Object[] args) {
        return requestLogin(args);
    }

}
