/*
 * Recovers an account from a login id and type through ApiClient.recoverPlayer, then chains into a
 * PlayerLoginTask for the first recovered player. On a non-null body it stores the CommonLoginBean
 * in SdkState, saves the first player's recover code to AppInfoPrefs, renders it as an image and
 * shows a toast. The final login result reaches PlayerRecoverCallback through an anonymous
 * PlayerLoginCallback. Because a callback is passed, PlayerLoginTask reports to it instead of to
 * the SDK login callback and does not finish the Activity.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.PlayerLoginResultBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.PictureUtil;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_lib.SdkState;

/**
 * 执行{@link ApiClient#recoverPlayer(String, String)}方法的AsyncTask
 *
 */
public class PlayerRecoverTask extends BaseResultAsyncTask {

    /**
     * Called only after the chained player login succeeds, never straight from the recover
     * response.
     */
    public interface PlayerRecoverCallback {
        void onRecoverResult(PlayerLoginResultBean result);
    }

    private Context context;
    private PlayerRecoverCallback callback;

    private String loginId;
    private String loginType;

    public PlayerRecoverTask(Context context, PlayerRecoverCallback callback, String loginId, String loginType) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.loginId = loginId;
        this.loginType = loginType;
    }

    /**
     * Runs off the UI thread; args are ignored.
     */
    protected StandardBaseResult<CommonLoginBean> requestRecover(Object... args) {
        return new ApiClient(context).recoverPlayer(
                this.loginId, this.loginType);
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("PlayerRecoverAsyncTask---onError : ");
        // Shares its message key with ResetRecoverTask.
        ToastManager.getInstance(this.context).showToast(
                ResourceUtils.getString(this.context, "ea_lib_find_guest_net_error_text"));
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("PlayerRecoverAsyncTask---onSuccess: " + result);
        if (result == null || result.getResult() == null) {
            return;
        }

        // Saved before the player list is checked, so a response with no players still replaces
        // the stored login bean.
        SdkState.getInstance().setCommonLoginBean((CommonLoginBean) result.getResult());
        // A null or empty player list stops the flow after storing the bean, without any login.
        if (((CommonLoginBean) result.getResult()).getPlayer_list() == null
                || ((CommonLoginBean) result.getResult()).getPlayer_list().size() <= 0) {
            return;
        }

        // Only the first player is used; any others in the list are ignored here.
        AppInfoPrefs.setRecoverCode(this.context,
                ((CommonLoginBean) result.getResult()).getPlayer_list().get(0).getRecover_code());
        PictureUtil.makeRecoverImage(this.context,
                ((CommonLoginBean) result.getResult()).getPlayer_list().get(0).getPlayer_id(),
                ((CommonLoginBean) result.getResult()).getPlayer_list().get(0).getRecover_code());
        ToastManager.getInstance(this.context).showToast(
                ResourceUtils.getString(context, "ea_base_code_saved"));
        // Login id and type come from the server response, not from the values this task was
        // constructed with.
        new PlayerLoginTask(this.context, new PlayerLoginTask.PlayerLoginCallback() {

            @Override
            public void onLoginResult(PlayerLoginResultBean result) {
                // With no recover callback the login still happens, but its result is dropped.
                if (PlayerRecoverTask.this.callback != null)
                    PlayerRecoverTask.this.callback.onRecoverResult(result);
            }
        }, ((CommonLoginBean) result.getResult()).getLogin_id(),
                ((CommonLoginBean) result.getResult()).getLogin_type(),
                ((CommonLoginBean) result.getResult()).getPlayer_list().get(0)).execute();
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result) {
        super.onMessageHandled(result);
        Logger.debug("PlayerRecoverAsyncTask---onFail : " + result);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return requestRecover(args);
    }
}
