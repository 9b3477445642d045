/*
 * Reports the current server and role to the backend through ApiClient.setPlayerInfo. Along with
 * them it sends the login type, device id, player id, FCM token and the last saved begin and
 * finish times. requestSetInfo needs SdkState to already hold a CommonLoginBean and a player,
 * because it dereferences both. After success it stores the role in SdkState and saves the current
 * time as the new begin time, which a later call reads back as lastBeginTime.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.easdk_base.bean.RoleInfoBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.utils.AppUtils;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.RegexUtil;
import com.tortatix.easdk_lib.SdkState;

/**
 * 执行{@link ApiClient#setPlayerInfo(String, String, String, String, String, String,
 * String, String, String, String, String,String)} 方法的AsyncTask
 */
public class SetInfoTask extends BaseResultAsyncTask {

    private Context context;

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String extraData1;
    private String extraData2;

    /**
     * Both extra values are passed to the request unchanged.
     */
    public SetInfoTask(Context context, String serverId, String serverName, String roleId,
                       String roleName, String extraData1, String extraData2) {
        super(context);
        this.context = context;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.extraData1 = extraData1;
        this.extraData2 = extraData2;
    }

    protected StandardBaseResult<Object> requestSetInfo(Object... args) {

        // Both times are parsed as longs, and begin time is written below as epoch milliseconds.
        String lastFinishTime = AppInfoPrefs.getFinishTime(this.context);
        String lastBeginTime = AppInfoPrefs.getBeginTime(this.context);
        if (!RegexUtil.isEmpty(lastFinishTime) && !RegexUtil.isEmpty(lastBeginTime)) {
            // The pair is sent only if finish is after begin; e.g. finish 1000 and begin 1500
            // makes both empty strings.
            if (Long.parseLong(lastFinishTime) <= Long.parseLong(lastBeginTime)) {
                Logger.error(
                        "SetInfoAsyncTask---finishTime " + lastFinishTime + " less than beginTime "
                                + lastBeginTime);
                lastFinishTime = "";
                lastBeginTime = "";
            }
        } else if (RegexUtil.isEmpty(lastFinishTime) || RegexUtil.isEmpty(lastBeginTime)) {
            Logger.error("SetInfoAsyncTask---finishTime or beginTime is null or empty.");
            lastFinishTime = "";
            lastBeginTime = "";
        }

        return new ApiClient(this.context).setPlayerInfo(
                SdkState.getInstance().getCommonLoginBean().getLogin_type(),
                AppUtils.getDeviceId(this.context),
                SdkState.getInstance().getPlayer().getPlayer_id(),
                AppInfoPrefs.getFcmToken(this.context),
                this.serverId, this.serverName, this.roleId, this.roleName, lastBeginTime,
                lastFinishTime,
                this.extraData1, this.extraData2);
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        Logger.debug("SetInfoAsyncTask---onError : ");
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
        Logger.debug("SetInfoAsyncTask---onSuccess : " + result);
        // The role is built from constructor fields; the response body is not read.
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setGame_server_id(serverId);
        roleInfoBean.setGame_server_name(serverName);
        roleInfoBean.setGame_role_id(roleId);
        roleInfoBean.setGame_role_name(roleName);
        SdkState.getInstance().setRoleInfo(roleInfoBean);
        // Begin time moves to now only after success, so a failed report keeps the earlier begin
        // time.
        AppInfoPrefs.setBeginTime(this.context, System.currentTimeMillis() + "");
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result) {
        super.onMessageHandled(result);
        Logger.debug("SetInfoAsyncTask---onFail : " + result);
    }

    @Override
    protected Object doInBackground(Object[] args) {
        // The args are forwarded but ignored by requestSetInfo.
        return requestSetInfo(args);
    }

}
