/*
 * Lets a player pick an avatar from a server-provided list and saves the choice. initData reads
 * the "play_id" extra, initView sets up the grid and its adapter, and initAction sets the title,
 * wires item clicks and loads the list through initNet. A clicked item is sent with the play id to
 * setAvatar. On success, a broadcast of type 100018 goes out on the platform's broadcast action
 * and the screen closes. The receiver registered in onCreate dismisses the loading dialog whenever
 * a broadcast on that action arrives.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.SelectorAvatarAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdHeadTitleView;

public class ZenrizaPwrdSelecotorAvatarActivity extends BaseImageLoaderActivity {

    private GridView gridview;
    /**
     * Player id from the "play_id" extra, null if absent; it is passed unchanged to every
     * setAvatar call.
     */
    private String playid;
    ZenrizaPwrdHeadTitleView head;
    SelectorAvatarAdapter adapter;

    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

    /**
     * Registers as not exported on Android 13 and later; on older versions, senders need the
     * platform's broadcast permission.
     */
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        IntentFilter filter = new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(zenriZaBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(zenriZaBroadcastReceiver, filter, RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate runs, so the receiver already exists during the base
        // class's creation work.
        addBroadcastReceiver();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (zenriZaBroadcastReceiver != null) {
            unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }

    @Override
    protected void initAction() {

        head.setCenterText(ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdSelecotorAvatarActivity.this, "selector_avatar_title"));

        adapter.setLoadingListener(new SelectorAvatarAdapter.LoadingListener() {

            @Override
            public void onClickItem(String avatarstring) {
                LogUtil.debugLog("avatarstring++++==" + avatarstring);

                // The dialog shown here is hidden in both callbacks below, whatever the outcome.
                showLoadingDialog();

                ZenriZaPwrdNetWorkRoute.getInstance().setAvatar(ZenrizaPwrdSelecotorAvatarActivity.this, avatarstring, playid, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {

                    @Override
                    public void result(Response response) {

                        hideLoadingDialog();

                        // Success needs a non-null response whose code converts to 0. Any other
                        // code shows the network error toast and keeps the screen open so another
                        // avatar can be tried.
                        if (response != null && Integer.valueOf(response.getCode()) == 0) {
                            // Tells listeners on the platform's broadcast action, with type
                            // 100018, that setAvatar succeeded, before this screen finishes.
                            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                            intent.putExtra("type", 100018);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            Toast.makeText(ZenrizaPwrdSelecotorAvatarActivity.this, ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdSelecotorAvatarActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void failByDialog(Response response) {
                        hideLoadingDialog();
                    }
                });
            }
        });

        // The list is requested only after the click listener is in place.
        initNet();

    }

    @Override
    protected void initData() {

        playid = getIntent().getStringExtra("play_id");
    }

    public void initNet() {

        showLoadingDialog();

        ZenriZaPwrdNetWorkRoute.getInstance().getAvatarList(ZenrizaPwrdSelecotorAvatarActivity.this, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {

            @Override
            public void result(Response response) {
                hideLoadingDialog();
                if (response != null && Integer.valueOf(response.getCode()) == 0) {
                    // A successful reply with a null or empty list shows a fixed message and
                    // leaves the grid as it was; only a non-empty list reaches the adapter.
                    if (response.getDefaultPlayerAvatars() == null || response.getDefaultPlayerAvatars().size() == 0) {
                        Toast.makeText(ZenrizaPwrdSelecotorAvatarActivity.this, "服务器暂未配置可选择的头像信息", Toast.LENGTH_SHORT).show();
                    } else {

                        adapter.refresh(response.getDefaultPlayerAvatars());
                    }
                } else {
                    Toast.makeText(ZenrizaPwrdSelecotorAvatarActivity.this, ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdSelecotorAvatarActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failByDialog(Response response) {
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void initView() {

        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(ZenrizaPwrdSelecotorAvatarActivity.this, "zenriza_pwrd_activity_selector_avatar"));

        head = (ZenrizaPwrdHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdSelecotorAvatarActivity.this, "headView"));
        gridview = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdSelecotorAvatarActivity.this, "gridview"));
        adapter = new SelectorAvatarAdapter(ZenrizaPwrdSelecotorAvatarActivity.this);

        gridview.setAdapter(adapter);

    }

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);

            // The dialog is dismissed for every broadcast on this action, before the type is
            // looked at.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // None of the listed types triggers further work; 100018, the type this screen sends
            // after a successful save, is only logged.
            switch (type) {
                case 10020:

                    break;
                case 10005:

                    break;
                case 100018:
                    LogUtil.debugLog("---------++++++");

                    break;
                default:
                    break;
            }

        }

    }
}
