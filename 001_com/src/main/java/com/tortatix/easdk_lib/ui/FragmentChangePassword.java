/*
 * Lets a logged-in user change the account password. The ensure button reads both fields, trims
 * them, validates each with checkPassword, and only then runs ChangePasswordTask with the login ID
 * of the CommonLoginBean taken from SdkState in initData. On success a toast is shown and the
 * fragment pops itself; onFailure does nothing here.
 */
package com.tortatix.easdk_lib.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.ui.view.SdkHeadTitleView;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;
import com.tortatix.easdk_lib.task.ChangePasswordTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码页面
 */

public class FragmentChangePassword extends BaseFragment {

    // 修改密码头标题view
    @ViewMapping(str_ID = "ea_change_password_header", type = "id")
    private SdkHeadTitleView headTitleView;

    // 旧密码
    @ViewMapping(str_ID = "ea_old_password", type = "id")
    private EditText oldPasswordEdit;

    // 新密码
    @ViewMapping(str_ID = "ea_new_password", type = "id")
    private EditText newPasswordEdit;

    // 确定按钮
    @ViewMapping(str_ID = "ea_change_password_ensure", type = "id")
    private Button ensureButton;

    private RelativeLayout rootView;

    // 用户信息
    private CommonLoginBean loginBean;

    /**
     * 检查密码输入规范（长度5~16，数字或者字母）
     */
    private boolean checkPassword(String password) {
        // Example: "abc12" passes (length 5, all alphanumeric), "abc1" fails on length and
        // "abc_12" fails the pattern; every failure shows the same error toast.
        boolean b = !TextUtils.isEmpty(password) && password.length() >= 5 && password.length() <= 16 && isAlphanumeric(password);
        if (!b) {
            ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity, "ea_lib_password_error_text"));
        }
        return b;
    }


    private boolean isAlphanumeric(String str) {
        // The * would accept an empty string, but emptiness is already rejected before this is
        // reached.
        String regex = "[0-9a-zA-Z]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    private void initViews() {
        headTitleView.setTitleText(ResourceUtils.getString(activity, "ea_lib_set_password_title"));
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

        // 确定修改
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChange();
            }
        });


    }

    private void submitChange() {
        // Trimming happens before validation, so " abc12 " is both checked and sent as "abc12".
        String oldPs = oldPasswordEdit.getText().toString().trim();
        String newPs = newPasswordEdit.getText().toString().trim();

        // 检查密码规范
        if (!checkPassword(oldPs) || !checkPassword(newPs)) {
            // Because || short-circuits, an invalid old password skips checking the new one, so a
            // tap shows at most one toast.
            return;
        }

        // loginBean comes from SdkState in initData; when it is null the tap does nothing and
        // shows no message.
        if (loginBean != null) {
            // 检查通过，进行修改密码操作
            new ChangePasswordTask(activity, new ChangePasswordTask.ChangePasswordCallback() {
                @Override
                public void onSuccess() {
                    // 接口调用成功，提示用户，并且关闭此页面
                    ToastManager.getInstance(activity).showToast(ResourceUtils.getString(activity, "ea_lib_change_pass_succeed_text"));
                    popFragment();

                }

                // A failed change leaves the page open with the entered text; nothing is shown
                // from here.
                @Override
                public void onFailure() {
                }
            }, oldPs, newPs, loginBean.getLogin_id()).execute();
        }

    }

    @Override
    protected View createContentView(View view) {
        clearBackground();
        rootView = (RelativeLayout) activity.getLayoutInflater().inflate(ResourceUtils.getLayoutId(activity, "ea_change_password_view"), null);
        // The empty listener makes the root clickable, so taps on blank areas are consumed by this
        // page instead of reaching views behind it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Injection must precede initViews, which uses headTitleView and ensureButton.
        ViewInjector.inject(this, rootView);

        initViews();
        return rootView;
    }

    @Override
    protected void initData() {
        // The login state is read once here; submitChange uses this stored bean instead of asking
        // SdkState again.
        loginBean = SdkState.getInstance().getCommonLoginBean();
    }
}
