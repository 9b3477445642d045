/*
 * Lets the user change their password by entering the old one and a new one. Both are checked
 * locally for length, and the new one for spaces, before AccountManager.setPassword is called. A
 * private receiver listens on the platform's login broadcast action from initAction until
 * onDestroy and hides the loading dialog whenever a non-zero type arrives. The type extra read at
 * start decides the way out: when it is 1, both the header's back action and a successful change
 * open the player-select screen.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

public class ZenriZaPwrdSdkChangePasswordActivity extends ZenrizaPwrdBaseActivity {
    private EditText oldPassword, password;
    private TextView post;
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    private SdkHeadTitleView headView;
    /**
     * Launch mode taken from the intent extras; it stays 0 when there are no extras, and only the
     * value 1 changes behaviour.
     */
    int type;

    /**
     * 注册登录广播监听
     */
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        String action = RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME;
        // From Android 13 a runtime receiver must declare whether it is exported, so here it is
        // not exported. Earlier versions instead limit senders to holders of the platform's
        // broadcast permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(action), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
        }
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_new_change_password"));
        post = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"sdk_ensure"));
        oldPassword = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this,"old_password"));
        password = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this,"password"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"view_head_change_password"));
        headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this,"set_password_title"));
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
        oldPassword.setHint(ZenriZaPwrdResourceUtil.getString(this,"set_password_text_hint"));
        password.setHint(ZenriZaPwrdResourceUtil.getString(this,"set_password_new_text_hint"));
        post.setText(ZenriZaPwrdResourceUtil.getString(this,"alert_ok"));
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    @Override
    protected void initAction() {
        addBroadcastReceiver();
        headView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickLeft() {
                // Only the type 1 flow goes back to player selection. FLAG_ACTIVITY_SINGLE_TOP
                // reuses that activity if it is already on top instead of stacking a new copy.
                if (type == 1) {
                    Intent intent = new Intent(ZenriZaPwrdSdkChangePasswordActivity.this, ZenriZaPwrdSdkPlayerSelectActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

            }
        });
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postError();
            }
        });
    }

    private void postError() {
        showLoadingDialog();
        // Both fields must be 6 to 16 characters inclusive. A 5- or 17-character entry is
        // rejected, while 6 and 16 pass; old and new share the same error text.
        if (oldPassword.getText().toString().length() > 16 || oldPassword.getText().toString().length() < 6) {
            Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this,"sdk_password_error"), Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        } else if (password.getText().toString().length() < 6 || password.getText().toString().length() > 16) {
            Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this,"sdk_password_error"), Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        } else {
            // Only the new password is checked for spaces; the old one is sent exactly as typed.
            if (password.getText().toString().contains(" ")) {
                Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this,"au_error_new_password_has_space"), Toast.LENGTH_SHORT).show();
                hideLoadingDialog();
            } else {
                // Argument order is the new password first, then the old one.
                AccountManager.getInstance().setPassword(this, password.getText().toString(), oldPassword.getText().toString(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void failByDialog(Response res) {
                        hideLoadingDialog();
                    }
                    @Override
                    public void result(Response res) {
                        hideLoadingDialog();
                        // A null response only hides the dialog. A non-zero code also leaves the
                        // screen open for another attempt.
                        if(res!=null){
                        if (Integer.valueOf(res.getCode()) == 0) {
                            Toast.makeText(ZenriZaPwrdSdkChangePasswordActivity.this,ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkChangePasswordActivity.this,"set_password_success"), Toast.LENGTH_SHORT).show();
                            // In the type 1 flow the player-select screen is brought up before
                            // this one finishes.
                            if (type == 1 ) {
                                Intent intent = new Intent(ZenriZaPwrdSdkChangePasswordActivity.this, ZenriZaPwrdSdkPlayerSelectActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                            finish();
                        }
                        }
                    }
                });

            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is only created in initAction, so this check avoids unregistering one that
        // was never registered.
        if (zenriZaBroadcastReceiver != null) {
            this.unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local reads the broadcast's own type extra and is separate from the launch type
            // field.
            int type = intent.getIntExtra("type", 0);
            if (type != 0) {
                hideLoadingDialog();
            }
        }
    }
}
