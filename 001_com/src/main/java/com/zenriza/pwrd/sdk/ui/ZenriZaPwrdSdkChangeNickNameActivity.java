/*
 * Lets the user change their nickname. Tapping the confirm button checks the entered text and then
 * sends it through AccountManager. On a zero response code the new name is written into the shared
 * user info object, a broadcast on the platform's login action announces the change, and the
 * screen closes.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

public class ZenriZaPwrdSdkChangeNickNameActivity extends ZenrizaPwrdBaseActivity{
    private SdkHeadTitleView head;
    private TextView sdk_nick_name_change_tip;
    private EditText nickName;
    private Button ensure;

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_new_change_nick_name"));
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"view_head_change_nick_name"));
        ensure = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this,"sdk_ensure"));
        nickName = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this,"nick_name"));
        sdk_nick_name_change_tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"sdk_nick_name_change_tip"));
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(this,"user_set_nick_name"));
        head.setLeftVisibility(View.VISIBLE);
        head.setRightVisibility(View.GONE);
        nickName.setHint(ZenriZaPwrdResourceUtil.getString(this,"user_set_nick_name_hint"));
        sdk_nick_name_change_tip.setText(ZenriZaPwrdResourceUtil.getString(this,"sdk_nick_name_change_tip"));
        ensure.setText(ZenriZaPwrdResourceUtil.getString(this,"alert_ok"));
    }

    @Override
    protected void initData() {
        // Android only honours requestWindowFeature before a content view is set; with the
        // fullscreen flag this hides both the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStopToken below, so the platform singleton is told when this activity
        // comes to the foreground and when it leaves.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    @Override
    protected void initAction() {
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postError();
            }
        });
    }

    private void postError() {
        // The loading dialog is shown before validation, so every branch below, including both
        // callback paths, has to hide it again.
        showLoadingDialog();
        // Only a truly empty field matches here. For "   " the trimmed text is empty but the
        // length is 3, so it falls through to the space check below and shows the space error
        // instead.
        if(nickName.getText().toString().trim().equals("")&&nickName.getText().toString().length()==0){
            Toast.makeText(this,ZenriZaPwrdResourceUtil.getString(this,"au_error_nickname_is_nil"),Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        }else if(nickName.getText().toString().contains(" ")){
            Toast.makeText(this,ZenriZaPwrdResourceUtil.getString(this,"user_set_nick_name_error"),Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        }else{
            AccountManager.getInstance().setNickName(this, nickName.getText().toString(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                @Override
                public void failByDialog(Response res) {
                    hideLoadingDialog();
                }
                @Override
                public void result(Response res) {
                    hideLoadingDialog();
                    // Only code 0 counts as success; any other code leaves the screen open with
                    // the dialog hidden and no message.
                    if(Integer.valueOf(res.getCode())==0){
                        ZenriZaPwrdUserInfo.getIntantce().username = nickName.getText().toString();
                        // Sent on the platform's login broadcast action with type 100018; the
                        // change-password screen's receiver on that action hides its loading
                        // dialog for any non-zero type.
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type",100018);
                        sendBroadcast(intent);
                        Toast.makeText(ZenriZaPwrdSdkChangeNickNameActivity.this,ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkChangeNickNameActivity.this,"user_set_nick_name_success"),Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }



}
