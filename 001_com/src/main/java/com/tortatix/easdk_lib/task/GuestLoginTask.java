/*
 * Performs a guest login, then chains a PlayerLoginTask for the first player in the returned list.
 * When that player login reports back, a non-cancellable dialog tells the user about the guest
 * account. Confirming it shows the recover code, saves an image of it through PictureUtil, passes
 * the player id and server auth code to the SDK-wide login callback and finishes the Activity. The
 * login bean is stored in SdkState and the recover code in AppInfoPrefs before the chained task
 * starts. There is no caller callback: errors only show a toast or are logged.
 */
package com.tortatix.easdk_lib.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tortatix.ad_statistics.AdStatistics;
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
 * 游客登录的线程
 */
public class GuestLoginTask extends BaseResultAsyncTask {

    /**
     * Must be an Activity: the dialog needs a window, and onClick casts it in order to finish the
     * screen.
     */
    private Context context;

    public GuestLoginTask(Context context){
        super(context);
        this.context = context;
    }

    protected StandardBaseResult<CommonLoginBean> request(Object... args) {
        return new ApiClient(context).guestLogin();
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("GuestLoginAsyncTask---onError : ");
        ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_login_net_error_text"));
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("GuestLoginAsyncTask---onSuccess : " + result);
        if(result != null) {
            final CommonLoginBean loginBean = (CommonLoginBean) result.getResult();
            // Stored even when the payload is null, replacing any earlier login state.
            SdkState.getInstance().setCommonLoginBean(loginBean);
            // Only the first player is used; with a null bean or an empty list nothing further
            // happens.
            if(loginBean != null && loginBean.getPlayer_list().size() > 0) {
                // The recover code is saved before the player login runs, so it is kept even if
                // that login fails.
                AppInfoPrefs.setRecoverCode(context, loginBean.getPlayer_list().get(0).getRecover_code());
                final PlayerLoginTask loginTask = new PlayerLoginTask(context, new PlayerLoginTask.PlayerLoginCallback() {

                    // Invoked by PlayerLoginTask with its result; bean supplies the player id and
                    // auth code passed to the login callback once the dialog is confirmed.
                    @Override
                    public void onLoginResult(final PlayerLoginResultBean bean) {
                        new AlertDialog.Builder(context)
                                .setTitle(ResourceUtils.getString(context, "ea_lib_alert_title"))
                                .setMessage(ResourceUtils.getString(context, "ea_lib_guest_login_hint_text"))
                                .setPositiveButton(ResourceUtils.getString(context, "ea_lib_alert_ok_text"), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_recover_code_num_text")
                                                + ": " + loginBean.getPlayer_list().get(0).getRecover_code());
                                        // Saves the recover code as an image so the guest account
                                        // can be recovered later; the toast that follows confirms
                                        // the save.
                                        PictureUtil.makeRecoverImage(context, loginBean.getPlayer_list().get(0).getPlayer_id(),
                                                loginBean.getPlayer_list().get(0).getRecover_code());
                                        ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_base_code_saved"));
                                        if(SdkState.getInstance().getLoginCallback() != null) {
                                            SdkState.getInstance().getLoginCallback().onLoginSuccess(bean.getPlayer_id(), bean.getServer_authcode());
                                        }
                                        ((Activity)context).finish();
                                    }
                                }).setCancelable(false).show();
                    }
                }, loginBean.getLogin_id(), loginBean.getLogin_type(), loginBean.getPlayer_list().get(0));
                // Runs asynchronously; the new-user tracking below does not wait for it.
                loginTask.execute();

                // New-user tracking fires only when the first player's is_newuser is "1" and
                // AdStatistics has a tracker.
                if ("1".equals(loginBean.getPlayer_list().get(0).getIs_newuser()) && AdStatistics.getInstance().getTracker() != null ) {
                    AdStatistics.getInstance().getTracker().trackNewUser(SdkState.getInstance().getChannelName(context));
                }
            }
        }
    }

    /**
     * Server-handled messages are only logged; no toast or callback follows.
     */
    @Override
    protected void onMessageHandled(StandardBaseResult result){
        super.onMessageHandled(result);
        Logger.debug("GuestLoginAsyncTask---onFail : " + result);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request(objects);
    }
}
