/*
 * Recovers a player account from a numeric player ID and recovery code. Tapping ensure runs
 * validateInput, then asks for write-storage permission through PermissionManager, then findGuest,
 * which first asks for confirmation when the current login type is "ge" and then runs
 * PlayerRecoverTask. Its result is stored in loginResult, the inputs are locked, and a dialog that
 * cannot be dismissed offers to log in at once or to open FragmentUserBind with the
 * ea_recover_bind flag. Logging in reports the player ID and auth code to the SdkState login
 * callback when one is set and finishes the activity; onReceiveArguments does the same on
 * receiving the flag, but only when both a callback and a result exist.
 */
package com.tortatix.easdk_lib.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.PlayerLoginResultBean;
import com.tortatix.easdk_base.manager.PermissionManager;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.ui.view.SdkHeadTitleView;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.NumberUtils;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.task.PlayerRecoverTask;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Describe: 找回原账号
 */

public class FragmentFindGuest extends BaseFragment {

    @ViewMapping(str_ID = "ea_recover_header", type = "id")
    private SdkHeadTitleView headTitleView;

    @ViewMapping(str_ID = "ea_player_id", type = "id")
    private EditText playerIdEdit;

    @ViewMapping(str_ID = "ea_code", type = "id")
    private EditText codeEdit;


    @ViewMapping(str_ID = "ea_find_guest_ensure", type = "id")
    private Button ensureButton;


    private RelativeLayout rootView;
    /**
     * The grant result reaches PermissionManager only through the forwarding in
     * onRequestPermissionsResult.
     */
    private PermissionManager permissionManager;

    private CommonLoginBean loginBean;

    /**
     * playerId and code are captured at validation and read later by findGuest, possibly after a
     * permission prompt, so edits made in between are not sent.
     */
    private String playerId;

    private String code;

    /**
     * Null until a recovery succeeds; read by the log-in button of the result dialog and by
     * onReceiveArguments.
     */
    private PlayerLoginResultBean loginResult;


    private void initViews() {
        headTitleView.setLeftVisibility(View.VISIBLE);
        headTitleView.setTitleText(ResourceUtils.getString(activity, "ea_lib_find_recover_code_text"));

        headTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                popFragment();
            }

            @Override
            public void clickNavClose() {

            }
        });

        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

    }

    /**
     * 找回帐号只检查数据是否是数字
     */
    private void validateInput() {
        playerId = playerIdEdit.getText().toString();
        code = codeEdit.getText().toString();

        // Checks run in order and stop at the first failure, each with its own toast. Example:
        // playerId "123" with an empty code passes the first two checks and shows the empty-code
        // hint.
        if (playerId.length() == 0) {
            ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity, "ea_recover_code_num_hint_text"));
        } else if (!NumberUtils.isNumeric(playerId)) {
            ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity, "ea_lib_error_player_id_not_num_text"));
        } else if (code.length() == 0) {
            ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity, "ea_recover_code_player_id_hint_text"));
        } else if (!NumberUtils.isNumeric(code)) {
            ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity, "ea_lib_error_player_code_not_num_text"));
        } else {
            // Only input that passed all four checks reaches the permission request.
            requestPermissions();

        }

    }


    private void requestPermissions() {
        String[] tips = new String[]{
                ResourceUtils.getString(activity, "ea_lib_permission_tip_first"),
                ResourceUtils.getString(activity, "ea_lib_permission_tip_second"),
                ResourceUtils.getString(activity, "ea_lib_permission_tip_third")};

        // LinkedHashMap keeps the permissions in insertion order, each mapped to its own message
        // text.
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, ResourceUtils.getString(activity, "ea_lib_write_permission_text"));


        // Only one permission is requested under code 10004, so a non-empty granted list means
        // write storage was granted; any other outcome just shows the not-granted toast.
        permissionManager.initPermissions(10004, tips, permissions, new PermissionManager.PermissionCallbacks() {
            @Override
            public void onPermissionResult(int requestCode, List<String> grantedList, List<String> deniedList, List<String> permanentlyDeniedList) {
                // 权限需要，用户授权通过，可以开始调用接口执行相关功能。
                if (grantedList != null && grantedList.size() > 0) {
                    // 开始请求接口
                    findGuest();

                } else {
                    // 用户没有授权权限，需要提示用户
                    ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity, "ea_lib_not_granted_hint_text"));
                }
            }
        });
    }

    /**
     * Shared by both PlayerRecoverTask launches in findGuest, so the confirmed and the direct
     * paths handle the result the same way.
     */
    private PlayerRecoverTask.PlayerRecoverCallback loginResultCallback = new PlayerRecoverTask.PlayerRecoverCallback() {
        @Override
        public void onRecoverResult(PlayerLoginResultBean l) {

            Logger.debug("FragmentFindGuest---findGuest alert bind or sure to call success");
            loginResult = l;
            // Locking the fields keeps the shown player ID and code matching the stored result.
            playerIdEdit.setEnabled(false);
            codeEdit.setEnabled(false);

            // setCancelable(false) forces a choice between logging in now and binding first.
            new AlertDialog.Builder(getActivity())
                    .setTitle(ResourceUtils.getString(getActivity(), "ea_lib_alert_title"))
                    .setMessage(ResourceUtils.getString(getActivity(), "ea_lib_recover_code_other_mind"))
                    .setNegativeButton(ResourceUtils.getString(getActivity(), "ea_lib_alert_ok_text"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The callback may be absent; the activity is finished either way.
                            if (SdkState.getInstance().getLoginCallback() != null) {
                                SdkState.getInstance().getLoginCallback().onLoginSuccess(loginResult.getPlayer_id(), loginResult.getServer_authcode());
                            }

                            // 找回登录ok, 关闭login相关的activity
                            getActivity().finish();
                        }
                    }).setPositiveButton(ResourceUtils.getString(getActivity(), "ea_lib_alert_bind_text"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Passes ea_recover_bind=true as FragmentUserBind's arguments, while
                    // loginResult stays held in this fragment.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ea_recover_bind", true);
                    navigateTo(FragmentUserBind.class, bundle);
                }
            }).setCancelable(false).show();
        }

    };

    private void findGuest() {

        // Example: a current login of type "ge" gets a confirmation dialog, where OK runs the task
        // and cancel does nothing; any other type, or no login bean, runs the task straight away.
        if (loginBean != null && "ge".equals(loginBean.getLogin_type())) {
            new AlertDialog.Builder(activity)
                    .setTitle(ResourceUtils.getString(activity, "ea_lib_alert_title"))
                    .setMessage(ResourceUtils.getString(activity, "ea_lib_recover_code_ge_mind"))
                    .setPositiveButton(ResourceUtils.getString(activity, "ea_lib_alert_ok_text"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new PlayerRecoverTask(activity, loginResultCallback, playerId, code).execute();
                                }
                            }).setNegativeButton(ResourceUtils.getString(activity, "ea_lib_alert_cancel_text"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();


        } else {
            new PlayerRecoverTask(activity, loginResultCallback, playerId, code).execute();
        }
    }

    @Override
    protected View createContentView(View view) {
        clearBackground();
        rootView = (RelativeLayout) activity.getLayoutInflater().inflate(ResourceUtils.getLayoutId(activity, "ea_find_guest_account_view"), null);


        // Injection must come before initViews, which uses the header, the inputs and the button.
        ViewInjector.inject(this, rootView);

        initViews();

        return rootView;
    }


    @Override
    protected void initData() {
        // requestPermissions needs permissionManager; loginBean is read once here and checked
        // later by findGuest.
        permissionManager = new PermissionManager(this);
        loginBean = SdkState.getInstance().getCommonLoginBean();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets PermissionManager deliver the result to the callback set in
        // requestPermissions.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onReceiveArguments(Bundle bundle) {
        super.onReceiveArguments(bundle);
        Logger.debug("FragmentFindGuest---findGuest task go to this view ");
        // Login completes here only when the bundle carries ea_recover_bind=true, a login callback
        // is set and a recovery result is already held; otherwise nothing happens.
        if (bundle != null) {
            boolean isBind = bundle.getBoolean("ea_recover_bind", false);

            if (isBind) {
                IEASdkAPICallback.ISdkLoginCallback loginCallback = SdkState.getInstance().getLoginCallback();

                if (loginCallback != null) {
                    if (loginResult != null) {

                        loginCallback.onLoginSuccess(loginResult.getPlayer_id(), loginResult.getServer_authcode());

                        // 找回登录ok, 关闭login相关的activity
                        getActivity().finish();

                    }
                }
            }
        }

    }
}
