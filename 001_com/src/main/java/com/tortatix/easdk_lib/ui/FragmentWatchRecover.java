/*
 * Shows the current player id and recover code and lets the user save them as an image or get a
 * new code. Both buttons first ask for external-storage write permission through
 * PermissionManager, and only a grant leads to saveOrReset. Saving writes the image and leaves the
 * screen. Resetting is allowed once per day according to a stored start time; it runs
 * ResetRecoverTask, stores and shows the new code and time, and saves a new image while staying on
 * the screen. onRequestPermissionsResult passes the system's answer on to permissionManager, the
 * object holding that callback.
 */
package com.tortatix.easdk_lib.ui;

import android.Manifest;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.bean.ResetRecoverBean;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.manager.PermissionManager;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.ui.view.SdkHeadTitleView;
import com.tortatix.easdk_base.utils.PictureUtil;
import com.tortatix.easdk_base.utils.TimeUtils;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.task.ResetRecoverTask;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 查看当前的恢复码
 */

public class FragmentWatchRecover extends BaseFragment{

    private RelativeLayout rootLayout;

    private PlayerBean playerBean;
    @ViewMapping(str_ID = "view_head_recover", type = "id")
    private SdkHeadTitleView headTitleView;
    @ViewMapping(str_ID = "ea_recover_uid",type = "id")
    private TextView uidText;
    @ViewMapping(str_ID = "ea_recover_code",type = "id")
    private TextView codeText;
    @ViewMapping(str_ID = "ea_recover_save",type = "id")
    private Button saveButton;
    @ViewMapping(str_ID = "ea_recover_reset",type = "id")
    private Button resetButton;

    private PermissionManager permissionManager;

    /**
     * Loaded from AppInfoPrefs in initViews and replaced by the code from a successful reset.
     */
    private String recoverCode;
    /**
     * Stays null when SdkState has no player, so the id text is empty.
     */
    private String playerId;

    /**
     * 保存playerId和recoverCode
     * 选择保存时，backFragment为true
     * @param playerId
     * @param recoverCode
     * @param backFragment
     */
    private void saveRecoverCode(String playerId, String recoverCode, boolean backFragment){
        // The image is built from both values; a toast confirms the save.
        PictureUtil.makeRecoverImage(activity, playerId, recoverCode);
        ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity,
                "ea_base_code_saved"));
        // Save closes the screen; the reset path passes false and stays to show the new code.
        if (backFragment) {
            popFragment();
        }
    }

    /**
     * 请求保存图片的权限
     * @param save 为true是保存恢复码，为false是重置恢复码
     */
    private void requestStoragePermission(final boolean save) {
        // Three tip strings for PermissionManager, filled in this order.
        String[] tips = new String[3];
        tips[0] = ResourceUtils.getString(activity, "ea_lib_permission_save_recover");
        tips[1] = ResourceUtils.getString(activity, "ea_lib_permission_tip_second");
        tips[2] = ResourceUtils.getString(activity, "ea_lib_permission_tip_third");
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order; the only entry pairs the storage permission with
        // its explanation text.
        permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ResourceUtils.getString(activity, "ea_lib_write_permission_text"));
        // The callback does not check requestCode, so 10004 plays no part in what happens
        // afterwards.
        permissionManager.initPermissions(10004, tips,
                permissions, new PermissionManager.PermissionCallbacks() {
                    @Override
                    public void onPermissionResult(int requestCode,
                                                   List<String> mustPermissionsAllow,
                                                   List<String> uncertainPermissionsAllow,
                                                   List<String> notPermissionsAllow) {
                        // Only a non-empty mustPermissionsAllow counts as granted; if the
                        // permission shows up only in the other lists, the hint toast appears
                        // instead.
                        if (mustPermissionsAllow != null && mustPermissionsAllow.size() > 0) {
                            saveOrReset(save);
                        } else {
                            ToastManager.getInstance( FragmentWatchRecover.this.activity).showToast(ResourceUtils.getString(activity, "ea_lib_not_granted_hint_text"));
                        }
                    }
                });
    }

    /**
     * 根据选择保存还是重置来进行操作
     * @param save
     */
    private void saveOrReset(boolean save) {
        if (save) {
            saveRecoverCode(playerId, recoverCode, true);
        }else{
            // Checked before the network call, so a refused reset sends no request.
            if (!isResetAllowed()) {
                ToastManager.getInstance(getActivity()).showToast(ResourceUtils.getString(getActivity(), "ea_lib_reset_recover_hint"));
                return;
            }
            ResetRecoverTask task = new ResetRecoverTask(getActivity(), new ResetRecoverTask.ResetRecoverCallback() {
                @Override
                public void onResetRecoverResult(ResetRecoverBean resetRecoverBean) {
                    // A null result changes nothing and shows no message.
                    if (resetRecoverBean != null) {
                        // The reset time is saved, and isResetAllowed compares it to the current
                        // time on the next attempt.
                        AppInfoPrefs.setStartTimeRecover(activity, System.currentTimeMillis());
                        recoverCode = resetRecoverBean.getRecover_code();
                        codeText.setText(resetRecoverBean.getRecover_code());
                        AppInfoPrefs.setRecoverCode(activity, resetRecoverBean.getRecover_code());
                        // The new code is saved to an image right away, and the screen stays open.
                        saveRecoverCode(playerId, recoverCode, false);
                    }
                }
            }, playerId);
            task.execute();
        }
    }

    private void initViews() {
        headTitleView.setTitleText(ResourceUtils.getString(activity,"ea_lib_recover_title"));
        headTitleView.setLeftVisibility(View.VISIBLE);
        headTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                popFragment();
            }

            @Override
            public void clickNavClose() {

            }
        });
        // The stored code and the player id are read before the texts are filled; either may be
        // null.
        recoverCode = AppInfoPrefs.getRecoverCode(activity);
        if (playerBean != null) {
            playerId = playerBean.getPlayer_id();
        }
        codeText.setText(recoverCode);
        uidText.setText(playerId);

        saveButton.setText(ResourceUtils.getString(activity, "ea_lib_alert_ok_text"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission(true);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission(false);
            }
        });
    }

    /**
     * 判断是否允许重置
     * @return true表示可以重置
     */
    private boolean isResetAllowed() {
        // -1 marks that no reset time has been stored, so the first reset is always allowed.
        long startTime = AppInfoPrefs.getStartTimeRecover(getActivity());
        if (startTime == -1) {
            return true;
        }
        // Otherwise the answer is whatever TimeUtils.isDifferentDay returns for the stored time
        // and the current time.
        return TimeUtils.isDifferentDay(startTime, System.currentTimeMillis());
    }

    @Override
    protected View createContentView(View containerView) {
        clearBackground();
        rootLayout = (RelativeLayout) activity.getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(activity, "ea_watch_recover_info_view"), null);
        ViewInjector.inject(this, rootLayout);
        initViews();
        return rootLayout;
    }

    @Override
    protected void initData() {
        playerBean = SdkState.getInstance().getPlayer();
        // Built with this fragment so that permission requests and their results go through it.
        permissionManager = new PermissionManager(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
