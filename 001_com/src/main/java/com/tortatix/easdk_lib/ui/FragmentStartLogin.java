/*
 * Runs the start-of-login screen. It shows the last known account with a type icon, offers Google,
 * Facebook and phone sign-in, lets the user pick one of several players, and can start a guest
 * login after storage permission is granted. initData reads the shared SdkState and creates the
 * Google, Facebook and permission managers. createContentView then inflates and injects the views
 * and calls updateView, which also attaches every listener. A guest ("ge") account choosing
 * another sign-in first sees a dialog, and its answer sets bindMode. The Google and Facebook
 * callbacks read bindMode to decide between binding the new account to the guest's first player
 * and a plain third-party login. Activity and permission results are forwarded to the managers.
 */
package com.tortatix.easdk_lib.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.LoginViewBean;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.manager.FacebookLoginManager;
import com.tortatix.easdk_base.manager.GoogleLoginManager;
import com.tortatix.easdk_base.manager.PermissionManager;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.ui.view.AuLayout;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.task.GuestLoginTask;
import com.tortatix.easdk_lib.task.PlayerLoginTask;
import com.tortatix.easdk_lib.task.ThirdLoginTask;
import com.tortatix.easdk_lib.task.UserBindTask;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The listeners call the login managers, so initData must have run before any click.
 */
public class FragmentStartLogin extends BaseFragment {
    @ViewMapping(str_ID = "ea_au_layout", type = "id")
    private AuLayout auLayout;// au视图

    @ViewMapping(str_ID = "ea_other_layout", type = "id")
    private RelativeLayout otherLayout;// 除au以外视图

    @ViewMapping(str_ID = "ea_avatar_layout", type = "id")
    private RelativeLayout avatarLayout;// 头像部分

    @ViewMapping(str_ID = "ea_user_name", type = "id")
    private TextView userNameText;

    @ViewMapping(str_ID = "user_type", type = "id")
    private ImageView userTypeIcon;

    @ViewMapping(str_ID = "ea_login_text", type = "id")
    private TextView loginText;

    @ViewMapping(str_ID = "ea_user_login_img_phone", type = "id")
    private ImageView phoneIcon;

    @ViewMapping(str_ID = "ea_user_login_img_google", type = "id")
    private ImageView googleIcon;

    @ViewMapping(str_ID = "ea_user_login_img_facebook", type = "id")
    private ImageView facebookIcon;

    @ViewMapping(str_ID = "ea_find_guest", type = "id")
    private TextView findGuestText;

    /**
     * Repeated taps on this button count toward switching on client logging; a long press shows
     * the SDK version.
     */
    @ViewMapping(str_ID = "ea_client_debug", type = "id")
    private Button clientDebugBtn;

    private RelativeLayout rootView;

    private GoogleLoginManager googleLoginManager;
    private FacebookLoginManager facebookManager;// Facebook登陆管理类
    private PermissionManager permissionManager;

    /**
     * Snapshot of SdkState's login bean taken in initData. It drives the shown login type, the
     * avatar click and the guest-conflict checks.
     */
    private CommonLoginBean loginBean;
    private LoginViewBean viewBean;
    /**
     * First player in the login bean's player list. Binding in the Google and Facebook callbacks
     * targets this player, and nothing is bound while it is null.
     */
    private PlayerBean playerBean;
    /**
     * Set by the conflict dialog just before it starts Google, Facebook or phone sign-in. The
     * Google and Facebook success callbacks read it to choose binding over login.
     */
    private boolean bindMode = false;// 是否为绑定模式
    /**
     * Counts taps on the debug button. It resets to 0 on the tenth tap.
     */
    private int clickCount = 0; // 连续点击计数器

    public FragmentStartLogin() {
        super();
    }

    /**
     * 更新视图
     */
    private void updateView() {
        // The player list header gets a fresh bean filled with the current username and avatar
        // from SdkState, or left empty when there is no login bean.
        PlayerBean bean = new PlayerBean();
        if (SdkState.getInstance().getCommonLoginBean() != null) {
            bean.setUsername(SdkState.getInstance().getCommonLoginBean().getUsername());
            bean.setAvatar(SdkState.getInstance().getCommonLoginBean().getAvatar());
        }
        auLayout.setPlayerBean(bean);
        // Without a login bean, the player list and the other layout keep whatever visibility the
        // layout file gives them.
        if (loginBean != null) {
            auLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
            updateLoginType();
        }
        // The phone sign-in icon is visible only when the view bean says so. With no view bean,
        // its layout default stays.
        if (viewBean != null) {
            phoneIcon.setVisibility(viewBean.isAuShow() ? View.VISIBLE : View.GONE);
        }
        // Listeners are attached here, after the views exist. Each call to updateView replaces
        // them.
        initListeners();
    }

    /**
     * 更新登陆类型
     */
    private void updateLoginType() {
        String loginType = loginBean.getLogin_type();
        String loginTxt = ResourceUtils.getString(activity, "ea_lib_quick_login_text");
        // -1 marks "no icon chosen". Only "au", "google" and "fb" assign one, so for other types
        // the image view keeps its current drawable.
        int iconId = -1;
        if ("au".equals(loginType)) {
            userTypeIcon.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            iconId = ResourceUtils.getDrawableId(activity, "ea_icon_phone_type");
        } else if ("google".equals(loginType)) {
            userTypeIcon.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            iconId = ResourceUtils.getDrawableId(activity, "ea_icon_google_type");
        } else if ("fb".equals(loginType)) {
            userTypeIcon.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            iconId = ResourceUtils.getDrawableId(activity, "ea_icon_facebook_type");
        } else if ("ge".equals(loginType)) {
            userTypeIcon.setVisibility(View.GONE);
            userNameText.setVisibility(View.GONE);
        } else if ("none".equals(loginType)) {
            userTypeIcon.setVisibility(View.GONE);
            userNameText.setVisibility(View.GONE);
            loginTxt = ResourceUtils.getString(activity, "ea_lib_login_guest_login_text");
        }
        // The name is written only when it is visible and non-empty. For "ge" or "none", or an
        // empty username, the label keeps its previous text.
        if (userNameText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(loginBean.getUsername())) {
            userNameText.setText(loginBean.getUsername());
        }
        if (iconId != -1) {
            userTypeIcon.setImageResource(iconId);
        }
        loginText.setText(loginTxt);
    }

    /**
     * 初始化点击监听
     */
    private void initListeners() {
        // Google登陆按钮点击事件
        googleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest account is not sent straight to Google. The dialog first asks whether to
                // bind this account or log in separately.
                if (loginBean != null && "ge".equals(loginBean.getLogin_type())) {
                    // 游客登陆状态，需提醒用户绑定账号
                    showLoginConflictDialog("google");
                } else {
                    googleLoginManager.startSignIn();
                }
            }
        });


        // Facebook登陆按钮点击事件
        facebookIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginBean != null && "ge".equals(loginBean.getLogin_type())) {
                    // 游客登陆状态，需提醒用户绑定账号
                    showLoginConflictDialog("fb");
                } else {
                    facebookManager.startLogin();
                }
            }
        });

        // 角色选择区域的回调监听
        auLayout.setOnClickPlayerListener(new AuLayout.onClickPlayerListener() {

            @Override
            public void onClickItem(PlayerBean playerBean, int position) {
                // This uses the login bean held by SdkState right now, not the fragment's
                // snapshot. Its id and type go with the tapped player into PlayerLoginTask, which
                // gets no callback.
                CommonLoginBean loginBean = SdkState.getInstance().getCommonLoginBean();
                if (loginBean != null) {
                    new PlayerLoginTask(activity, null, loginBean.getLogin_id(),
                            loginBean.getLogin_type(), playerBean).execute();
                }
            }

            @Override
            public void onclickAvatarLayout() {
                Logger.debug("FragmentStartLogin---onClickAvatarLayout: ");
                // Tapping the header while the list is shown closes it. The layouts are switched
                // back in animationEnd once the close animation finishes.
                if (auLayout.getVisibility() == View.VISIBLE) {
                    auLayout.close();
                }
            }

            @Override
            public void animationEnd() {
                auLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
            }
        });

        // 点击头像区域
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });

        // 手机登陆点击事件
        phoneIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginBean != null && "ge".equals(loginBean.getLogin_type())) {
                    // 游客登陆状态，需提醒用户绑定账号
                    showLoginConflictDialog("au");
                } else {
                    Bundle bundle = new Bundle();
                    // An empty bundle opens the phone login in normal mode. The bind path passes
                    // "ea_bind" instead.
                    navigateTo(FragmentPhoneLogin.class, bundle);
                }
            }
        });

        // 找回游客点击事件
        findGuestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到找回游客页面
                navigateTo(FragmentFindGuest.class, new Bundle());
            }
        });
        clientDebugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                Logger.debug("FragmentStartLogin---mClientDebugBtn: onClick " + clickCount);
                // Example: taps 1 to 9 only log the count; on tap 10 the toast appears, the
                // client-log preference is stored as true and the count returns to 0, so ten more
                // taps are needed to trigger it again.
                if (clickCount >= 10) {
                    ToastManager.getInstance(getActivity()).showToast(
                            "debug模式已开启,请重启app。");
                    AppInfoPrefs.setClientShowLog(getActivity(), true);
                    clickCount = 0;
                }
            }
        });
        clientDebugBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastManager.getInstance(getActivity()).showToast(
                        "SDK Version is: 5.1.3");
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

    }

    /**
     * 点击头像区域事件
     */
    private void onLoginClick() {
        // Without a login bean the tap does nothing.
        if (loginBean == null) {
            return;
        }
        String loginType = loginBean.getLogin_type();
        // Logins only proceed when login_state is "none". Any other state shows the
        // server-provided login_tips in a dialog whose OK button only closes it.
        if ("none".equals(loginBean.getLogin_state())) {// 登陆状态
            // Type "none" means there is no account yet. Storage permission is requested first,
            // and the guest login is started from the permission callback.
            if ("none".equals(loginType)) {
                // 检测并获取读写权限
                requestStoragePermission();
            } else if ("google".equals(loginType) || "fb".equals(loginType) || "au".equals(loginType) || "ge".equals(loginType)) {
                // 多个角色时展示角色列表，只有一个角色时直接登陆
                if (loginBean.getPlayer_list() != null && loginBean.getPlayer_list().size() > 0) {
                    if (loginBean.getPlayer_list().size() > 1) {
                        otherLayout.setVisibility(View.GONE);
                        auLayout.setVisibility(View.VISIBLE);
                        auLayout.addItemViews(loginBean.getPlayer_list(), loginBean.getPlayer_list().size());
                    } else {
                        new PlayerLoginTask(activity, null, loginBean.getLogin_id(),
                                loginType, loginBean.getPlayer_list().get(0)).execute();
                    }
                }
            } else {
                Logger.debug("FragmentStartLogin---unknown loginType");
            }
        } else {
            // 其他登陆状态：弹框提示
            new AlertDialog.Builder(activity)
                    .setTitle(ResourceUtils.getString(activity, "ea_lib_alert_title"))
                    .setMessage(loginBean.getLogin_tips())
                    .setPositiveButton(
                            ResourceUtils.getString(activity, "ea_lib_alert_ok_text"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).show();
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // Three explanation texts passed to PermissionManager along with the permission map.
        String[] tips = {
                ResourceUtils.getString(activity, "ea_lib_permission_tip_first"),
                ResourceUtils.getString(activity, "ea_lib_permission_tip_second"),
                ResourceUtils.getString(activity, "ea_lib_permission_tip_third")
        };
        // LinkedHashMap keeps the permissions in insertion order, each paired with its description
        // text. Here it holds only write-external-storage.
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceUtils.getString(activity, "ea_lib_write_permission_text"));
        // 10004 is the request code this request is tied to. onRequestPermissionsResult below
        // forwards the system result to the manager, which calls back here.
        permissionManager.initPermissions(10004, tips,
                permissions,
                new PermissionManager.PermissionCallbacks() {
                    @Override
                    public void onPermissionResult(int requestCode, List<String> grantedPermissions,
                                                   List<String> deniedPermissions,
                                                   List<String> permanentlyDeniedPermissions) {
                        // Any granted permission starts the guest login. A null or empty granted
                        // list shows the not-granted toast instead.
                        if (grantedPermissions != null && grantedPermissions.size() > 0) {
                            // 授权完成，请求登陆
                            new GuestLoginTask(activity).execute();
                        } else {
                            ToastManager.getInstance(activity)
                                    .showToast(ResourceUtils.getString(activity, "ea_lib_not_granted_hint_text"));
                        }
                    }
                });
    }

    /**
     * 登陆方式冲突时弹框提示
     *
     * @param loginType 用户选择的登陆方式
     */
    private void showLoginConflictDialog(final String loginType) {

        // The negative button (log in) and the positive button (bind) both start the chosen
        // sign-in. They differ only in bindMode and, for phone, the "ea_bind" flag. Dismissing the
        // dialog any other way changes nothing.
        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getString(activity, "ea_lib_alert_title"))
                .setMessage(ResourceUtils.getString(activity, "ea_lib_guide_to_bind_text"))
                .setNegativeButton(
                        ResourceUtils.getString(activity, "ea_lib_alert_login_text"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cleared here so a bind choice made earlier in the dialog does
                                // not carry over to this plain login.
                                bindMode = false;
                                if (loginType.equals("au")) {
                                    Bundle bundle = new Bundle();
                                    FragmentStartLogin.this.navigateTo(FragmentPhoneLogin.class, bundle);
                                } else if (loginType.equals("fb")) {
                                    facebookManager.startLogin();
                                } else if (loginType.equals("google")) {
                                    googleLoginManager.startSignIn();
                                }
                            }
                        }
                )
                .setPositiveButton(
                        ResourceUtils.getString(activity, "ea_lib_alert_bind_text"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set before sign-in starts, because the Google and Facebook
                                // success callbacks run later and read it then.
                                bindMode = true;
                                if (loginType.equals("au")) {
                                    // 跳转到手机登陆绑定页
                                    Bundle bundle = new Bundle();
                                    // Tells the phone login screen to bind instead of log in. The
                                    // phone path does not use bindMode.
                                    bundle.putBoolean("ea_bind", true);
                                    FragmentStartLogin.this.navigateTo(FragmentPhoneLogin.class, bundle);
                                } else if (loginType.equals("fb")) {
                                    facebookManager.startLogin();
                                } else if (loginType.equals("google")) {
                                    googleLoginManager.startSignIn();
                                }
                            }
                        }
                ).show();
    }

    @Override
    protected View createContentView(View contentView) {
        initImageLoader();
        clearBackground();
        // Inflated with a null parent. Injection fills the @ViewMapping fields, which updateView
        // needs before it touches any of them.
        rootView = (RelativeLayout) activity.getLayoutInflater()
                .inflate(ResourceUtils.getLayoutId(activity, "ea_login_view"), null);
        ViewInjector.inject(this, rootView);
        updateView();
        return rootView;
    }

    @Override
    protected void initData() {

        // 通知统计模块
        if (AdStatistics.getInstance().getReporter() != null) {
            // The statistics reporter is notified only when one is registered.
            AdStatistics.getInstance().getReporter().report();
        }

        loginBean = SdkState.getInstance().getCommonLoginBean();
        viewBean = SdkState.getInstance().getLoginViewBean();
        // The first player in a non-empty list becomes the bind target. With no list, playerBean
        // stays null and bind-mode sign-ins do nothing.
        if (loginBean != null && loginBean.getPlayer_list() != null
                && loginBean.getPlayer_list().size() > 0) {
            playerBean = loginBean.getPlayer_list().get(0);
        }

        // 配置并初始化google登陆相关sdk
        googleLoginManager = new GoogleLoginManager(getActivity(), googleCallback);
        // 配置并初始化facebook登陆相关sdk
        facebookManager = new FacebookLoginManager(getActivity(), facebookCallback);
        // 初始化权限管理工具
        permissionManager = new PermissionManager(this);
    }

    @Override
    public void onBack() {
        // Leaving this screen by back counts as cancelling the login, and the registered login
        // callback, if any, is told.
        super.onBack();
        // 取消登陆回调
        if (SdkState.getInstance().getLoginCallback() != null) {
            SdkState.getInstance().getLoginCallback().onLoginCancel();
        }
    }

    /**
     * googleLogin callback
     */
    private GoogleLoginManager.GoogleLoginCallback googleCallback = new GoogleLoginManager.GoogleLoginCallback() {

        @Override
        public void onSignInSuccess(String id, String username,
                                    String email, String token) {
            // Logs the id, name and email but not the token.
            Logger.debug("FragmentStartLogin---GoogleLoginSucceed: " + "\nid= " + id + "\nname= " + username
                    + "\nemail= " + email);
            // Signs out of the Google client at once. Only the values received here are used
            // afterwards.
            googleLoginManager.signOut();
            // In bind mode the Google account is bound to playerBean, with "ge" as the current
            // login type. Empty strings fill the fields Google does not supply, and the final
            // argument is true.
            if (bindMode) {
                // 绑定模式下，直接调用绑定方法
                if (playerBean != null) {
                    new UserBindTask(activity, null,
                            playerBean.getPlayer_id(), "ge", id,
                            "google", username, email,
                            "", "", true).execute();
                }
            } else {
                // Plain login passes the Google id, type "google", the token, the email and the
                // name, with empty strings for the fields Google does not supply. If the server
                // finds several players, the selection screen opens.
                new ThirdLoginTask(activity, new ThirdLoginTask.ThirdLoginCallback() {
                    @Override
                    public void onMultiplePlayers() {
                        FragmentStartLogin.this.navigateTo(FragmentSelectPlayer.class, null);
                    }
                },
                        id, "google", "", token, "", email, "", username).execute();
            }
        }

        @Override
        public void onSignInFailed() {
            // On failure the client is also signed out, so the next attempt starts fresh.
            googleLoginManager.signOut();
            ToastManager.getInstance(activity).showToast(
                    ResourceUtils.getString(activity, "ea_lib_google_login_error_text"));
        }

    };

    /**
     * facebookLogin callback
     */
    private FacebookLoginManager.FacebookLoginCallback facebookCallback = new FacebookLoginManager.FacebookLoginCallback() {

        @Override
        public void onLoginSuccess(String id, String name, String email,
                                   String third_url, String token) {
            Logger.debug("FragmentStartLogin---FBLoginSucceed: " + "\nid= " + id + "\nname= " + name + "\nemail= "
                    + email + "\nthird_url= " + third_url);
            // Logs out of Facebook right after success, as on the error and cancel paths. Only the
            // values received here are used.
            facebookManager.logOut2();
            // In bind mode the Facebook account is bound to playerBean, with its id, name, email
            // and profile URL. With no player, nothing is sent.
            if (bindMode) {
                // 绑定模式下，直接调用绑定方法
                if (playerBean != null) {
                    new UserBindTask(activity, null,
                            playerBean.getPlayer_id(), "ge", id,
                            "fb", name, email, "", third_url,
                            true).execute();
                }
            } else {
                // Plain login passes the Facebook id, type "fb", the token, the email, the profile
                // URL and the name. Several players on the server open the selection screen.
                new ThirdLoginTask(activity, new ThirdLoginTask.ThirdLoginCallback() {
                    @Override
                    public void onMultiplePlayers() {
                        FragmentStartLogin.this.navigateTo(FragmentSelectPlayer.class, null);
                    }
                },
                        id, "fb", "", token, "", email, third_url, name).execute();
            }
        }

        @Override
        public void onLoginError() {
            facebookManager.logOut2();
            ToastManager.getInstance(activity).showToast(
                    ResourceUtils.getString(activity, "ea_lib_facebook_login_error_text"));
        }

        @Override
        public void onLoginCancel() {
            facebookManager.logOut2();
            ToastManager.getInstance(activity).showToast(
                    ResourceUtils.getString(activity, "ea_lib_facebook_login_cancel_text"));
        }
    };

    /**
     * Returns null until initData has created the manager.
     */
    public FacebookLoginManager getFacebookManager() {
        return facebookManager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed to both managers; the request-code matching happens inside them.
        // Both must already exist, as they are created in initData.
        googleLoginManager.onActivityResult(requestCode, resultCode, data);
        facebookManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to PermissionManager, which calls the callback set up in
        // requestStoragePermission for request code 10004.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
