/*
 * Lets the user recover a guest ("ge") account by entering a numeric player ID and recovery code.
 * Confirming runs validation, shows a loading dialog and sends recoverPlayer. On a zero result
 * code it writes the name, player ID and type into the shared user info and saves the code to
 * preferences. If the account status is "awaitRemove", the user must confirm a second recoverUser
 * request, whose success shows a success alert; otherwise the login broadcast is sent at once.
 * Every request callback hides the loading dialog that was shown before the request.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.DateUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.HashMap;
import java.util.Map;

public class ZenriZaPwrdSdkRecoverActivity extends ZenrizaPwrdBaseActivity {

    private TextView post;
    private EditText playerid;
    private EditText code;
    SdkHeadTitleView headView;
    /**
     * Shared singleton set in initData; a successful recovery overwrites its username, playid and
     * type.
     */
    private ZenriZaPwrdUserInfo userInfo;
    private AlertDialog mDialog;

    private static int LOGIN = 1;

    private TextView tip;

    @Override
    protected void initAction() {
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the current session is already a guest, a reminder dialog comes first and its
                // OK button runs the validation; any other type goes straight to validation.
                if (userInfo.type.equals("ge")) {

                    showErrorDialog(ZenriZaPwrdSdkRecoverActivity.this,
                            ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverActivity.this, "recover_code_ge_mind"), "ge");

                } else {
                    postError();
                }

            }
        });
    }

    @Override
    protected void initData() {
        userInfo = ZenriZaPwrdUserInfo.getIntantce();

    }

    @Override
    protected void initView() {
        // Layout, view IDs and strings are looked up by resource name at runtime, so these names
        // must match the resource files.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_new_recover_view"));
        post = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "sdk_ensure"));
        playerid = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_id"));
        code = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this, "code"));

        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_recover"));
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
        headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "recover_code_title"));

        tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "tip"));
        tip.setText(ZenriZaPwrdResourceUtil.getString(this, "recover_code_content"));

        playerid.setHint(ZenriZaPwrdResourceUtil.getString(this, "recover_code_playerid_hint"));
        code.setHint(ZenriZaPwrdResourceUtil.getString(this, "recover_code_num_hint"));
        post.setText(ZenriZaPwrdResourceUtil.getString(this, "alert_ok"));


    }

    /**
     * Checks four conditions in order: player ID not empty, player ID numeric, code not empty,
     * code numeric. The first failure shows a toast and returns without a request; for example, an
     * ID of "12a" stops at the second check and the code is never read.
     */
    private void postError() {

        if (playerid.getText().toString().length() == 0) {
            Toast.makeText(ZenriZaPwrdSdkRecoverActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverActivity.this, "recover_code_num_hint"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DateUtil.isNumber(playerid.getText().toString())) {
            Toast.makeText(ZenriZaPwrdSdkRecoverActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverActivity.this, "au_find_guest_error_playerid_not_num"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (code.getText().toString().length() == 0) {
            Toast.makeText(ZenriZaPwrdSdkRecoverActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverActivity.this, "recover_code_ge_mind"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DateUtil.isNumber(code.getText().toString())) {
            Toast.makeText(ZenriZaPwrdSdkRecoverActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverActivity.this, "au_find_guest_error_code_not_num"), Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading dialog opened here is hidden in both the result and failByDialog callbacks
        // of recover().
        showLoadingDialog();
        recover();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debugLog("============================789");
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debugLog("====================================123");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debugLog("==================================456");

    }


    /**
     * Second-stage request used only after the user confirms an "awaitRemove" account. Success
     * requires a non-null code equal to "0"; a non-zero code only hides the loading dialog and
     * leaves the screen open.
     */
    private void recover(int recoverType) {
        ZenriZaPwrdNetWorkRoute.getInstance().recoverUser(this, getMap(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                hideLoadingDialog();
                if (response != null && response.getCode() != null && response.getCode().equals("0")) {
                    // Marks the account as recovered on the shared AccountManager before the
                    // success alert appears.
                    AccountManager.getInstance().deleteTag = "recovered";
                    confirm();
                }
            }

            @Override
            public void failByDialog(Response response) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Request body for recoverUser: the game ID from the platform, the typed player ID sent as
     * account_type_id, and the fixed account type "ge".
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(this));
        map.put("account_type_id", playerid.getText().toString());
        map.put("account_type", "ge");
        return map;
    }

    /**
     * First-stage request that sends the typed player ID and recovery code.
     */
    private void recover() {
        ZenriZaPwrdNetWorkRoute.getInstance().recoverPlayer(this,
                playerid.getText().toString(), code.getText().toString(),
                new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
                    @Override
                    public void result(Response response) {

                        LogUtil.debugLog("恢复游客出结果了 去隐藏进度条");
                        hideLoadingDialog();
                        if (response != null) {

                            // Success means a non-empty code that parses to zero, so both "0" and
                            // "00" count as success.
                            if (!TextUtils.isEmpty(response.getCode()) && Integer.valueOf(response.getCode()) == 0) {
                                // 恢复成功后记录到userinfo里
                                userInfo.username = response.getName();
                                // ZenriZaPwrdSdkRecoverInfoActivity later shows this playid as the
                                // UID.
                                userInfo.playid = playerid.getText().toString();
                                userInfo.type = "ge";
                                // The code is persisted so that the info screen can read it back
                                // with getRecoverCode.
                                ZenrizaPwrdSharePreferencUtil.savaRecoverCode(ZenriZaPwrdSdkRecoverActivity.this, code.getText().toString());
                                LogUtil.debugLog("code.getText().toString() ＝ ***");

                                // An account awaiting removal is not logged in yet; the user must
                                // first confirm the second-stage recovery.
                                if (response.getAccountStatus().equals("awaitRemove")) {
                                    chooseRecoverDialog();
                                } else {
                                    userInfo.playid = playerid.getText().toString();
                                    // Tells the login receiver that recovery succeeded, using type
                                    // 10020, then closes this screen.
                                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                                    LogUtil.debugLog("登陆成功广播" + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                                    intent.putExtra("type", 10020);
                                    sendBroadcast(intent);
                                    finish();

                                }
                            } else {
                                // The empty type means this dialog's OK button only hides the
                                // loading dialog and does not retry.
                                showErrorDialog(ZenriZaPwrdSdkRecoverActivity.this, "" + response.getMessage(), "");
                            }
                        }
                    }

                    @Override
                    public void failByDialog(Response response) {
                        hideLoadingDialog();
                    }
                });
    }

    @SuppressLint("NewApi")
    public boolean showErrorDialog(final Context context, String message, final String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
        builder.setTitle(ZenriZaPwrdResourceUtil.getString(context, "alert_title"));
        builder.setPositiveButton(ZenriZaPwrdResourceUtil.getString(context, "alert_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideLoadingDialog();
                // For "ge", OK re-runs validation, which goes on to send the request once all
                // fields pass.
                if (type.equals("ge")) {
                    postError(); // 填写信息后做是否为数字的判断
                }

            }
        });


        builder.setMessage(message);
        builder.show();

        // The return value is always true and carries no result.
        return true;

    }


    /**
     * 创建弹出提示框
     */
    private void chooseRecoverDialog() {

        // OK shows loading and starts the second-stage recoverUser request; Cancel only hides
        // loading, so the user stays on this screen without being logged in.
        AlertDialogUtil.showAlert(
                this,
                getString(ZenriZaPwrdResourceUtil.getStringId(this, "login_recover_account_hint")),
                new AlertDialogUtil.AlertListener() {

                    @Override
                    public void onClickOKButton() {
                        showLoadingDialog();
                        recover(0);
                    }

                    @Override
                    public void onClickCancleButton() {
                        hideLoadingDialog();
                    }
                });

    }

    /**
     * Single-button success alert. Its OK sends the same login broadcast with type 10020 as the
     * direct path, then finishes the activity.
     */
    private void confirm() {
        AlertDialogUtil.showSingleAlert(
                this,
                getString(ZenriZaPwrdResourceUtil.getStringId(this, "recover_account_sccuess")),
                new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        showLoadingDialog();
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        LogUtil.debugLog("登陆成功广播" + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 10020);
                        sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onClickCancleButton() {
                        hideLoadingDialog();
                    }
                });

    }
}
