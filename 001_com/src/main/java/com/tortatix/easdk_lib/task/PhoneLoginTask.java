/*
 * Logs in with a phone number, area code, password and SMS code, then either binds the resulting
 * account to the current SDK account or continues as a normal login. In bind mode the login bean
 * stored in SdkState is the target of a UserBindTask. Guest binds use its first player id; other
 * binds use its login id and report success through onLoginSuccess. In normal mode the new login
 * bean replaces the stored one. A single player is logged in at once through PlayerLoginTask,
 * while several players are handed to the caller to choose from. Failures show a toast or are only
 * logged.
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
 * 手机登录的线程
 */
public class PhoneLoginTask extends BaseResultAsyncTask {

    private String phone, areaCode, password, smsCode;
    private PhoneLoginCallback callback;
    private Context context;
    /**
     * isBind selects the bind branch in onSuccess; isGuestBind chooses between the guest and
     * account forms of binding and is also passed on to UserBindTask.
     */
    private boolean isBind, isGuestBind;
    /**
     * Used only in bind mode, where it is passed on to UserBindTask.
     */
    private String accountType;

    public PhoneLoginTask(Context context,  PhoneLoginCallback callback, String phone, String areaCode, String password, String smsCode, boolean isBind, String accountType, boolean isGuestBind){
        super(context);
        this.context = context;
        this.callback = callback;
        this.phone = phone;
        this.areaCode = areaCode;
        this.password = password;
        this.smsCode = smsCode;
        this.isBind = isBind;
        this.accountType = accountType;
        this.isGuestBind = isGuestBind;
    }

    protected StandardBaseResult<CommonLoginBean> request(Object... args) {
        return new ApiClient(context).loginByPhone(phone, areaCode, password, smsCode);
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("PhoneLoginAsyncTask---onError: ");
        ToastManager.getInstance(context).showToast(ResourceUtils.getString(context, "ea_lib_login_net_error_text"));
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("PhoneLoginAsyncTask---onSuccess: " + result);
        if(result != null) {
            CommonLoginBean loginBean = (CommonLoginBean)result.getResult();
            // In bind mode the stored login bean is left unchanged, since it identifies the
            // account being bound to.
            if(isBind){
                Logger.debug("PhoneLoginAsyncTask---isBind");
                // Guest bind: the target is the first stored player's id, and no bind callback is
                // given, so nothing is reported back to this task's callback.
                if(isGuestBind){
                    CommonLoginBean returnBean = SdkState.getInstance().getCommonLoginBean();
                    // Binding is skipped without notice when the new login lacks an id or type, or
                    // when no stored player exists.
                    if(loginBean.getLogin_id() != null && loginBean.getLogin_type() != null
                            && returnBean != null && returnBean.getPlayer_list().size() > 0) {
                        UserBindTask bindTask = new UserBindTask(context, null, returnBean.getPlayer_list().get(0).getPlayer_id(), accountType, loginBean.getLogin_id(),
                                loginBean.getLogin_type(), loginBean.getUsername(), "", "", loginBean.getAvatar(), isGuestBind);
                        bindTask.execute();
                    }
                } else {
                    // Account bind: the target is the stored login id, and only a successful bind
                    // reaches the caller through onLoginSuccess; bind failures are ignored.
                    CommonLoginBean returnBean = SdkState.getInstance().getCommonLoginBean();
                    if(returnBean != null) {
                        UserBindTask bindTask = new UserBindTask(context, new UserBindTask.UserBindCallback() {
                            @Override
                            public void onBindSuccess(CommonLoginBean bindResult) {
                                if (callback != null) {
                                    callback.onLoginSuccess(bindResult);
                                }
                            }

                            @Override
                            public void onBindFailure() {

                            }
                        }, returnBean.getLogin_id(), accountType, loginBean.getLogin_id(), loginBean.getLogin_type(),
                                loginBean.getUsername(), "", "", loginBean.getAvatar(), isGuestBind);
                        bindTask.execute();
                    }
                }
                // In bind mode, new-user tracking requires exactly one returned player; e.g. a
                // list of two skips it even if the first player is new.
                if (loginBean != null && loginBean.getPlayer_list() != null && loginBean.getPlayer_list().size() > 0
                        && loginBean.getPlayer_list().size() < 2
                        && "1".equals(loginBean.getPlayer_list().get(0).getIs_newuser()) && AdStatistics.getInstance().getTracker() != null) {
                    AdStatistics.getInstance().getTracker().trackNewUser(SdkState.getInstance().getChannelName(context));
                }
            } else {
                // A normal login replaces the stored login bean, even with a null payload.
                SdkState.getInstance().setCommonLoginBean(loginBean);
                if(loginBean != null && loginBean.getPlayer_list() != null && loginBean.getPlayer_list().size() > 0) {
                    if(callback != null){
                        // Called before the single or multiple player decision, so the caller can
                        // react to any non-empty list.
                        callback.onPlayerListReceived();
                    }
                    // With two or more players the caller chooses one; with exactly one,
                    // PlayerLoginTask logs it in directly without a callback.
                    if(loginBean.getPlayer_list().size() > 1) {
                        if(callback != null) {
                            callback.onMultiplePlayers();
                        }
                    } else {
                        PlayerLoginTask loginTask = new PlayerLoginTask(context, null, loginBean.getLogin_id(),
                                loginBean.getLogin_type(), loginBean.getPlayer_list().get(0));
                        loginTask.execute();

                        if ("1".equals(loginBean.getPlayer_list().get(0).getIs_newuser()) && AdStatistics.getInstance().getTracker() != null ) {
                            AdStatistics.getInstance().getTracker().trackNewUser(SdkState.getInstance().getChannelName(context));
                        }
                    }
                }
            }
        }
    }

    /**
     * Server-handled messages are only logged; no callback is notified.
     */
    @Override
    protected void onMessageHandled(StandardBaseResult result){
        super.onMessageHandled(result);
        Logger.debug("PhoneLoginAsyncTask---onFail: " + result);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request(objects);
    }

    public interface PhoneLoginCallback{
        void onLoginSuccess(CommonLoginBean bean);
        void onMultiplePlayers();
        void onPlayerListReceived();
    }
}
