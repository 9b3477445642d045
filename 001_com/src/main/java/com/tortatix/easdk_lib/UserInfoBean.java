/*
 * Gives one shared view of the signed-in user. The account fields, meaning login type and id,
 * username, avatar and the linked fb and google accounts, are filled from a CommonLoginBean that
 * GetUserInfoTask hands to onSuccess, and the first call to a getter taking a Context starts that
 * task. Each such getter returns the field as it stands when refresh returns, and later calls see
 * what onSuccess stored. The current player fields are instead read from the player held by
 * SdkState on every call.
 */
package com.tortatix.easdk_lib;

import android.content.Context;

import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.ThirdBean;
import com.tortatix.easdk_interface.Proguard;
import com.tortatix.easdk_lib.task.GetUserInfoTask;

/**
 * 用户信息Bean
 */
public class UserInfoBean implements Proguard {

    private String loginType;
    private String loginID;
    private String username;
    private String avatar;

    private String fbID;
    private String fbUsername;

    private String googleID;
    private String googleUsername;

    private String currentPlayerId;
    private String currentPlayerName;
    private String currentPlayerAvatar;


    private static UserInfoBean mUserInfoBean;

    private UserInfoBean (){
    }
    /**
     * Creates the instance on the first call; every later call returns that same one.
     */
    public static UserInfoBean getInstance() {
        if (mUserInfoBean == null) {
            synchronized (UserInfoBean.class) {
                mUserInfoBean = new UserInfoBean();
            }
        }
        return mUserInfoBean;
    }



    /**
     * Set only on a successful fetch, so after onError every getter taking a Context starts a new
     * task again.
     */
    private boolean isRefresh;



    private  void refresh(final CommonLoginBean bean)  {
        // getInstance() is this same object, so each write lands in the shared instance.
        UserInfoBean.getInstance().isRefresh=true;
        UserInfoBean.getInstance().avatar = bean.getAvatar();
        UserInfoBean.getInstance().username = bean.getUsername();
        UserInfoBean.getInstance().loginType = bean.getLogin_type();
        UserInfoBean.getInstance(). loginID = bean.getLogin_id();
        // Without thirds the base fields are still updated, but the fb and google fields keep
        // their old values.
        if (bean.getThirds() == null) {
            return;
        }
        // Only the types fb and google are copied; if the list has two entries of the same type,
        // the later one wins.
        for (ThirdBean third : bean.getThirds()) {
            if ("fb".equals(third.getThird_type())) {
                UserInfoBean.getInstance().fbID = third.getThird_id();
                UserInfoBean.getInstance().fbUsername = third.getThird_username();
            }
            if ("google".equals(third.getThird_type())) {
                UserInfoBean.getInstance().googleID = third.getThird_id();
                UserInfoBean.getInstance().googleUsername = third.getThird_username();
            }
        }
    }

    public String getAvatar(Context context) {
        // The field is returned right after the fetch is started, so it may still hold its earlier
        // value.
        if (!isRefresh){
            refresh(context);
        }
        return avatar;
    }

    public String getCurrentPlayerAvatar() {

        // Reads the stored player each time, which must be set; the value is also kept for
        // toString.
        currentPlayerAvatar = SdkState.getInstance().getPlayer().getAvatar();

        return currentPlayerAvatar;
    }

    public String getCurrentPlayerId() {

        currentPlayerId = SdkState.getInstance().getPlayer().getPlayer_id();

        return currentPlayerId;
    }

    public String getCurrentPlayerName() {

        currentPlayerName = SdkState.getInstance().getPlayer().getUsername();

        return currentPlayerName;
    }

    public String getFbID(Context context) {
        if (!isRefresh){
            refresh(context);
        }

        return fbID;
    }

    public String getFbUsername(Context context) {
        if (!isRefresh){
            refresh(context);
        }
        return fbUsername;
    }

    public String getGoogleID(Context context) {
        if (!isRefresh){
            refresh(context);
        }
        return googleID;
    }

    public String getGoogleUsername(Context context) {
        if (!isRefresh){
            refresh(context);
        }
        return googleUsername;
    }

    public String getLoginID(Context context) {
        if (!isRefresh){
            refresh(context);
        }
        return loginID;
    }

    public String getLoginType(Context context) {
        if (!isRefresh){
            refresh(context);
        }

        return loginType;
    }

    public String getUsername(Context context) {
        if (!isRefresh){
            refresh(context);
        }

        return username;
    }
    public void refresh(Context context){

        // Only onSuccess changes state; an error is swallowed and leaves every field and isRefresh
        // unchanged.
        new GetUserInfoTask(context, new GetUserInfoTask.UserInfoCallback() {
            @Override
            public void onSuccess(CommonLoginBean commonLoginBean) {
                UserInfoBean.this.refresh(commonLoginBean);
            }

            @Override
            public void onError() {
            }
        }, false).execute();

    }

    @Override
    public String toString() {
        // Shows the current player fields as last cached by their getters and never starts a
        // fetch.
        return "UserInfoBean{" +
                "loginType='" + loginType + '\'' +
                ", loginID='" + loginID + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", fbID='" + fbID + '\'' +
                ", fbUsername='" + fbUsername + '\'' +
                ", googleID='" + googleID + '\'' +
                ", googleUsername='" + googleUsername + '\'' +
                ", currentPlayerId='" + currentPlayerId + '\'' +
                ", currentPlayerName='" + currentPlayerName + '\'' +
                ", currentPlayerAvatar='" + currentPlayerAvatar + '\'' +
                '}';
    }
}
