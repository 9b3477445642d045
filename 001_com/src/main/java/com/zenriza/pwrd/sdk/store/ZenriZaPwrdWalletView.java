/*
 * Shows the wallet's home panel. initView wires four rows to reopen ZenriZaPwrdBigRActivity with a
 * type naming the target panel. Three of them go through open(); game recharge also passes the
 * current role's name, player id and server from the ZenriZaPwrdUserInfo singleton. The
 * constructor loads no data: the balance and role line change only when initDate is called.
 * initDate fills the role line at once, then asks WalletManager for the user info. The reply sets
 * the balance and writes isBuyOk, canUploadOrder and order into the WalletManager singleton for
 * other panels.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * The wallet's home panel (index 0): the player's balance from the wallet server, and the rows that
 * reopen ZenriZaPwrdBigRActivity on bank remittance, game recharge, the recharge records and the
 * customer centre.
 */
public class ZenriZaPwrdWalletView extends RelativeLayout {
    /**
     * Cast from the constructor's Context; an Activity is needed to start ZenriZaPwrdBigRActivity.
     */
    public Activity context;
    SdkHeadTitleView head;
    TextView balance, role;
    /**
     * The four tappable rows; each opens one panel.
     */
    View bank_remittance, game_recharge, store_record, customer_server;

    public ZenriZaPwrdWalletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_wallet"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_title"));
        balance = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_balance"));
        role = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_role"));
        bank_remittance = findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_bank_remittance"));
        game_recharge = findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_game_recharge"));
        store_record = findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_store_record"));
        customer_server = findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_customer_server"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_balance_title"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_wallet_balance"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_bank_remittance_text"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_banktrans_text"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_game_recharge_text"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_title"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_store_record_text"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_storerecord_title"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "wallet_customer_server_text"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customer_title"));

        bank_remittance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open("zenriza_pwrd_sdk_store_bank_remittance");
            }
        });
        game_recharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same extras AssistManager.showGameRechargeView passes: the current role.
                ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                go.setType("zenriza_pwrd_sdk_store_game_recharge");
                go.putExtra("name", userInfo.roleName);
                go.putExtra("player", userInfo.playid);
                go.putExtra("server", userInfo.serverName);
                context.startActivity(go);
            }
        });
        store_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open("zenriza_pwrd_sdk_store_store_record");
            }
        });
        customer_server.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open("zenriza_pwrd_sdk_store_customer_server");
            }
        });
    }

    /**
     * The type string names the panel ZenriZaPwrdBigRActivity shows. No extras are added.
     */
    private void open(String type) {
        Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
        go.setType(type);
        context.startActivity(go);
    }

    /**
     * Loads the wallet's user info: the balance, whether a remittance may be submitted now, and the
     * order still being checked (read by the remittance-info and progress panels).
     */
    public void initDate() {
        ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
        // The role line is built before the request, so it shows even if the request fails. It is
        // the role-name label, a space and the name, four spaces, then the server label, a space
        // and the server name.
        role.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_rolename") + " " + userInfo.roleName
                + "    " + ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_server") + " " + userInfo.serverName);
        WalletManager.getInstance().getUserInfo(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                // Posted on every reply, before the null check.
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                if (response != null) {
                    LogUtil.debugLog("钱包余额 = " + response.getMoney());
                    // A successful load always resets isBuyOk to false.
                    WalletManager.getInstance().isBuyOk = false;
                    // Stored on the WalletManager singleton for the remittance panels rather than
                    // kept in this view.
                    WalletManager.getInstance().canUploadOrder = response.isCanUploadOrder();
                    WalletManager.getInstance().order = response.getOrder();
                    // A null money shows "0". The "" + prefix makes a String whatever type
                    // getMoney returns.
                    balance.setText("" + (response.getMoney() == null ? "0" : response.getMoney()));
                }
            }

            @Override
            public void failByDialog(Response response) {
                // A failure leaves the balance text and WalletManager's fields as they were.
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }
}
