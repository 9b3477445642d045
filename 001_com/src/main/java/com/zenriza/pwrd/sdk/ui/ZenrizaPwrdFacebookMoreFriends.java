/*
 * Lists friends who can still be invited, in a grid or a list depending on which view the layout
 * provides. initView builds the adapter, hands it the count read by initData and starts the friend
 * request. initAction registers a broadcast receiver and wires the back button, the invite button
 * and the adapter's loading callbacks. The loading dialog is hidden when the request ends, when
 * the adapter asks, or when a broadcast with a non-zero type arrives.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.FacebookMoreFriendsAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

public class ZenrizaPwrdFacebookMoreFriends extends ZenrizaPwrdBaseActivity {

    private GridView gridView;
    private ListView listView;
    private TextView invatable;

    private TextView moreFriendsTab;
    private TextView moreFriends;

    private FacebookMoreFriendsAdapter adapter;

    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    /**
     * Read from the "count" extra, 0 if absent, and passed to the adapter in initView; it must be
     * set before initView runs or the adapter gets 0.
     */
    private int count = 0;

    /**
     * On Android 13 and later the receiver is registered as not exported, so only this app's
     * broadcasts reach it. On older versions, senders must hold the platform's broadcast
     * permission. It is registered in initAction and unregistered in onDestroy.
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

    /**
     * Asks AccountManager for invitable friends, passing this tag and 200. Only onSuccess refills
     * the adapter; parameter errors and request failures just hide the dialog and keep the current
     * list.
     */
    private void initFacebookFriends(int tag) {
        showLoadingDialog();
        AccountManager.getInstance().getInvitableFriendsList(ZenrizaPwrdFacebookMoreFriends.this, tag, 200, new RITAIPWRDPlatform.FacebookFriendsListener() {

            @Override
            public void onSuccess(FacebookBean bean) {

                hideLoadingDialog();
                adapter.refresh(bean.getData());
            }

            @Override
            public void onParameterException() {
                hideLoadingDialog();
            }

            @Override
            public void onFail(FacebookRequestError error) {
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void initAction() {
        addBroadcastReceiver();
        findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "img_back")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        invatable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter performs the invite itself and reports progress through the
                // LoadingListener set below.
                adapter.invatable();
            }
        });

        adapter.setLoadingListener(new FacebookMoreFriendsAdapter.LoadingListener() {

            // The invite result is not used by this screen; only the two loading callbacks affect
            // it.
            @Override
            public void success(Response response) {

            }

            @Override
            public void showLoading() {
                showLoadingDialog();
            }

            @Override
            public void hideLoading() {
                hideLoadingDialog();
            }
        });

    }

    @Override
    protected void initData() {

        count = getIntent().getIntExtra("count", 0);
    }

    @Override
    protected void initView() {

        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(ZenrizaPwrdFacebookMoreFriends.this, "zenriza_pwrd_activity_facebook_more_friends"));

        gridView = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "gridview"));
        listView = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "listview"));
        invatable = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "invatable"));

        moreFriendsTab = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "moreFriendsTab"));
        moreFriends = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "moreFriends"));

        invatable.setText(ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdFacebookMoreFriends.this, "facebook_invatable_more_btn"));
        moreFriendsTab.setText(ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdFacebookMoreFriends.this, "facebook_can_invatable_more_tab"));
        moreFriends.setText(ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdFacebookMoreFriends.this, "facebook_invatable_more_friends_tab"));

        adapter = new FacebookMoreFriendsAdapter(ZenrizaPwrdFacebookMoreFriends.this);
        // A layout may provide either a gridview or a listview. When the grid id is not found, the
        // adapter goes to the list, which must then exist.
        if (gridView != null) {
            gridView.setAdapter(adapter);
        } else {
            listView.setAdapter(adapter);
        }

        LogUtil.debugLog("=========onCreat========");

        adapter.setCount(count);

        // Starts the first request with tag 1 as soon as the views and adapter exist.
        initFacebookFriends(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debugLog("ZenriZaPwrdFacebookMoreFreinedActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
        // Forwards every result to the platform after the base class has handled it.
        RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            int type = intent.getIntExtra("type", 0);

            LogUtil.debugLog("------type------" + type);
            // Type 0, which is also the value when the extra is missing, is ignored; any other
            // type ends the loading state.
            if (type != 0) {
                hideLoadingDialog();
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(zenriZaBroadcastReceiver);
    }

}
