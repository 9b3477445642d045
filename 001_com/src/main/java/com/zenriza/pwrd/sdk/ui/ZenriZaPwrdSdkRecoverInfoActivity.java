/*
 * Shows the recovered player ID, taken from the shared user info, and the recovery code saved in
 * preferences by the recover screen. Pressing confirm asks PermissionManager for external storage
 * write permission. When that permission is granted, AssistManager is asked to save the recovery
 * picture. onCreate builds the permission manager, callback, permission names and messages, and
 * onRequestPermissionsResult forwards the system result back to the manager.
 */
package com.zenriza.pwrd.sdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.tortatix.easdk_base.manager.PermissionManager;

import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("Override")
public class ZenriZaPwrdSdkRecoverInfoActivity extends ZenrizaPwrdBaseActivity {


    private TextView code;
    private TextView uid;
    private TextView recover_code_num;
    private TextView recover_code_uid;
    SdkHeadTitleView headView;


    private TextView post;

    @Override
    protected void initAction() {
        // Request code 1000, along with the messages, names and callbacks prepared in onCreate, is
        // passed for the permission request.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 进行权限判断
                permissionManager.initPermissions(1000, messages, permissionNames, callbacks);
            }
        });
    }

    @Override
    protected void initData() {
        // A window feature only takes effect before content is set, so this must run ahead of
        // setContentView in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_recover_info"));
        code = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(
                this, "code"));
        uid = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(
                this, "uid"));
        post = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(
                this, "post"));

        recover_code_num = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(
                this, "recover_code_num"));
        recover_code_uid = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(
                this, "recover_code_uid"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_recover"));
        LogUtil.debugLog(">>>>>>"+ headView);
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
        headView.setTitleText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverInfoActivity.this, "recover_code_demo_title"));
        // Both values come from a successful recovery: playid from the shared user info and the
        // code from preferences.
        uid.setText(ZenriZaPwrdUserInfo.getIntantce().playid);

        code.setText(ZenrizaPwrdSharePreferencUtil.getRecoverCode(this));

        recover_code_num.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverInfoActivity.this, "recover_code_num"));
        recover_code_uid.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverInfoActivity.this, "recover_code_uid"));
        post.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverInfoActivity.this, "alert_ok"));
    }

    /**
     * Created in onCreate and used by the click handler and by the permission result forwarding.
     */
    PermissionManager permissionManager;
    PermissionManager.PermissionCallbacks callbacks;

    /**
     * Holds the single requested permission mapped to its display name; LinkedHashMap keeps
     * insertion order.
     */
    LinkedHashMap<String, String> permissionNames = new LinkedHashMap<String, String>();
    /**
     * Filled in onCreate in a fixed order: index 0 is the reason text, 1 the retry text and 2 the
     * warning text.
     */
    String messages[] = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionManager = new PermissionManager(this);
        callbacks = new PermissionManager.PermissionCallbacks() {

            @Override
            public void onPermissionResult(int requestCode, List<String> granted,
                                           List<String> denied, List<String> permanentlyDenied) {
                // Only one permission is requested, so a granted list of size one means storage
                // access was given. Denied or permanently denied results do nothing.
                if (granted != null && granted.size() == 1) {
                    AssistManager.getInstance().savaRecoverPictrue(ZenriZaPwrdSdkRecoverInfoActivity.this, true);

                }
            }
        };
        permissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_name"));
        messages[0] = "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_why");
        messages[1] = "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_retry");
        messages[2] = "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_warn");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, PermissionManager would never receive the grant results or
        // invoke the callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
