/*
 * Lets the logged-in user attach another login method to the current account: phone through
 * FragmentPhoneLogin, or Google or Facebook through their login managers. initData takes the login
 * and player data from SdkState, builds both managers and reads the recover flag;
 * createContentView then injects views and sets up icons and listeners. A successful Google or
 * Facebook sign-in starts UserBindTask with the current login id and type, and on success the
 * screen toasts and pops back with "ea_recover_bind" or "ea_bind_success" set. When
 * FragmentPhoneLogin returns either flag, onReceiveArguments passes that bundle up in the same
 * way, and onActivityResult hands every activity result to both managers.
 */
package com.tortatix.easdk_lib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.bean.ThirdBean;
import com.tortatix.easdk_base.manager.FacebookLoginManager;
import com.tortatix.easdk_base.manager.GoogleLoginManager;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.ui.view.SdkHeadTitleView;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.task.UserBindTask;

/**
 * 账号绑定界面
 */

public class FragmentUserBind extends BaseFragment{
    private FrameLayout rootView;

    /**
     * Taken from SdkState once in initData and not refreshed while the screen is open.
     */
    private CommonLoginBean loginBean;
    private PlayerBean playerBean;

    @ViewMapping(str_ID = "ea_bind_header", type = "id")
    private SdkHeadTitleView headTitleView;

    @ViewMapping(str_ID = "ea_bind_img",type = "id")
    private ImageView bindImage;
    @ViewMapping(str_ID = "ea_bind_au_icon", type = "id")
    private ImageView auIcon;
    @ViewMapping(str_ID = "ea_bind_google_icon", type = "id")
    private ImageView googleIcon;
    @ViewMapping(str_ID = "ea_bind_fb_icon", type = "id")
    private ImageView facebookIcon;

    private GoogleLoginManager googleManager;
    private FacebookLoginManager facebookManager;

    /**
     * From the "ea_recover_bind" argument; chooses which flag is reported on success and how back
     * behaves.
     */
    private boolean recoverBind;

    /**
     * Acts only for login type "au": the phone icon is disabled and, when exactly one third-party
     * record exists, so is the matching Google or Facebook icon. Example: thirds [google] disables
     * Google too; two records or none leave both enabled. Other login types leave all three icons
     * clickable.
     */
    private void updateLoginIcons(String loginType) {
        if ("au".equals(loginType)) {
            auIcon.setClickable(false);
            auIcon.setImageResource(ResourceUtils.getDrawableId(activity, "ea_icon_phone_login_pressed"));
            if (loginBean.getThirds() != null && loginBean.getThirds().size() == 1) {
                String type = ((ThirdBean) loginBean.getThirds().get(0)).getThird_type();
                if ("google".equals(type)) {
                    googleIcon.setClickable(false);
                    googleIcon.setImageResource(ResourceUtils.getDrawableId(activity, "ea_icon_google_login_pressed"));
                } else if ("fb".equals(type)) {
                    facebookIcon.setClickable(false);
                    facebookIcon.setImageResource(ResourceUtils.getDrawableId(activity, "ea_icon_facebook_login_pressed"));
                }
            }
        }
    }

    private void initViews() {
        bindImage.setImageResource(ResourceUtils.getDrawableId(activity, "ea_bind_bounding_pic"));
        bindImage.setVisibility(View.VISIBLE);
        headTitleView.setTitleText(ResourceUtils.getString(activity,"ea_lib_account_bind_text"));
        headTitleView.setLeftVisibility(View.VISIBLE);
        // The back arrow goes through onBack so the recover-bind case is handled; the close action
        // does nothing.
        headTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                onBack();
            }

            @Override
            public void clickNavClose() {

            }
        });

        bindClickListeners();

        if (loginBean != null) {
            updateLoginIcons(loginBean.getLogin_type());
        }
    }

    private void bindClickListeners() {
        auIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens phone login in bind mode, telling it not to perform a regular login.
                Bundle bundle = new Bundle();
                bundle.putBoolean("ea_bind", true);
                bundle.putBoolean("ea_need_login", false);
                // The recover key is only added when true, so a plain bind leaves it absent.
                if (recoverBind) {
                    bundle.putBoolean("ea_recover_bind",true);
                }
                navigateTo(FragmentPhoneLogin.class, bundle);
            }
        });
        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookManager.startLogin();
            }
        });
        googleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleManager.startSignIn();
            }
        });
    }

    /**
     * Shared by the Google and Facebook paths; a failed bind leaves the screen as it is, with no
     * message.
     */
    private UserBindTask.UserBindCallback loginCallback = new UserBindTask.UserBindCallback() {
        @Override
        public void onBindSuccess(CommonLoginBean result) {
            ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity, "ea_lib_bind_success_text"));
            Bundle bundle = new Bundle();
            // Example: recoverBind true gives {"ea_recover_bind": true}, false gives
            // {"ea_bind_success": true}; the bundle goes to the screen below.
            bundle.putBoolean(recoverBind ? "ea_recover_bind" : "ea_bind_success", true);
            popActivityFragment(bundle);
        }

        @Override
        public void onBindFailure() {

        }
    };

    private GoogleLoginManager.GoogleLoginCallback googleCallback = new GoogleLoginManager.GoogleLoginCallback() {
        @Override
        public void onSignInFailed() {
            Logger.debug("FragmentUserBind---google login failed-----");
            // The Google account is signed out after every attempt, on failure here and on success
            // below.
            googleManager.signOut();
            ToastManager.getInstance(activity).
                    showToast(ResourceUtils.getString(activity, "ea_lib_google_login_error_text"));
        }

        @Override
        public void onSignInSuccess(String id, String name, String email, String token) {
            Logger.debug("FragmentUserBind---GoogleLoginSucceed: \n"
                    + "id= " + id + "\n"
                    + "name= " + name + "\n"
                    + "email= " + email);
            googleManager.signOut();
            // Without both player and login data the sign-in is dropped with no bind and no
            // message.
            if (playerBean != null && loginBean != null) {
                // Google passes "" where the Facebook path passes the profile URL thirdUrl; the
                // other values follow the same order.
                UserBindTask task = new UserBindTask(activity, loginCallback, loginBean.getLogin_id(), loginBean.getLogin_type(),
                        id, "google", name, email, "", "", false);
                task.execute();
            }
        }
    };

    private FacebookLoginManager.FacebookLoginCallback facebookCallback = new FacebookLoginManager.FacebookLoginCallback() {
        @Override
        public void onLoginCancel() {
            facebookManager.logOut2();
            ToastManager.getInstance(activity).
                    showToast(ResourceUtils.getString(activity, "ea_lib_facebook_login_cancel_text"));
        }

        @Override
        public void onLoginSuccess(String id, String name, String email, String thirdUrl, String token) {
            Logger.debug("FragmentUserBind---FBLoginSucceed: \n"
                    + "id= " + id + "\n"
                    + "name= " + name + "\n"
                    + "email= " + email + "\n"
                    + "third_url= " + thirdUrl);
            // The Facebook session is logged out after each outcome: cancel, success and error.
            facebookManager.logOut2();
            if (playerBean != null && loginBean != null) {
                UserBindTask task = new UserBindTask(activity, loginCallback, loginBean.getLogin_id(), loginBean.getLogin_type(),
                        id, "fb", name, email, "", thirdUrl, false);
                task.execute();
            }
        }

        @Override
        public void onLoginError() {
            Logger.debug("FragmentUserBind---Facebook login failed-----");
            facebookManager.logOut2();
            ToastManager.getInstance(activity).
                    showToast(ResourceUtils.getString(activity, "ea_lib_facebook_login_error_text"));
        }
    };

    @Override
    protected View createContentView(View containerView) {
        // Clears the page background before inflating the bind layout.
        clearBackground();
        rootView = (FrameLayout) activity.getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(activity, "ea_new_bind_view"), null);
        // The empty listener makes the root clickable, so taps on blank areas stop here instead of
        // reaching views below.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ViewInjector.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void initData() {
        loginBean = SdkState.getInstance().getCommonLoginBean();
        playerBean = SdkState.getInstance().getPlayer();
        // Both managers are built here with their callbacks, before any icon can be tapped or any
        // activity result arrives.
        googleManager = new GoogleLoginManager(activity, googleCallback);
        facebookManager = new FacebookLoginManager(activity, facebookCallback);
        if (getArguments() != null) {
            // Defaults to false when the key is missing.
            recoverBind = getArguments().getBoolean("ea_recover_bind",false);
        }
        Logger.debug("FragmentUserBind---findGuest isFindGuestTask = " + recoverBind);
    }

    @Override
    protected void onReceiveArguments(Bundle arguments) {
        super.onReceiveArguments(arguments);
        if (arguments != null) {
            // Phone login reports back through these keys; either one closes this screen too and
            // forwards the same bundle.
            if (arguments.getBoolean("ea_bind_success", false)
                    || arguments.getBoolean("ea_recover_bind", false)) {
                popActivityFragment(arguments);
                return;
            }
        }
    }

    @Override
    public void onBack() {
        // In the recover flow back still reports "ea_recover_bind" true to the screen below,
        // rather than a plain pop.
        if (recoverBind) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("ea_recover_bind", true);
            popActivityFragment(bundle);
        } else {
            super.onBack();
        }
    }

    public FacebookLoginManager getFacebookManager() {
        return facebookManager;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("FragmentUserBind---onActivityResult : --------------");
        // Every result goes to both managers, Google first, then Facebook.
        googleManager.onActivityResult(requestCode, resultCode, data);
        facebookManager.onActivityResult(requestCode, resultCode, data);
    }
}
