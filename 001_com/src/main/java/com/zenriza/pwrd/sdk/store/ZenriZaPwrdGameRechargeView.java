/*
 * Shows the role that a wallet recharge is for and, when the button is tapped, opens
 * ZenriZaPwrdBigRActivity with the intent type of the amount panel and that role in its extras.
 * The role comes only from update, which stores the three values and writes them to the labels.
 * The click listener reads the stored fields at tap time, so the latest update wins.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

/**
 * Game recharge panel (index 8): the role the wallet recharges (role name, player id, server), and
 * the button that reopens ZenriZaPwrdBigRActivity on the amount panel for that role.
 */
public class ZenriZaPwrdGameRechargeView extends RelativeLayout {
    public Activity context;
    SdkHeadTitleView head;
    TextView role_name, player_id, server_name;
    Button recharge;
    /**
     * These are null until update is called; a tap before that sends null extras.
     */
    private String name, player, server;

    public ZenriZaPwrdGameRechargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only an Activity context works here: any other context makes the cast throw
        // ClassCastException, and startActivity is called through this field.
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_game_recharge"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_title"));
        role_name = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_role_name"));
        player_id = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_player_id"));
        server_name = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_server_name"));
        recharge = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_choose_amount"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_role_name_title"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_rolename"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_player_id_title"))).setText(ZenriZaPwrdResourceUtil.getString(context, "game_id"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_server_name_title"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_server"));
        recharge.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_choose_amount"));
        recharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                go.setType("zenriza_pwrd_sdk_store_revised_amount");
                // The extras keys are "name", "serverId" and "playerId": the server text goes
                // under serverId and the player text under playerId, so a reader of this intent
                // must use those keys.
                go.putExtra("name", name);
                go.putExtra("serverId", server);
                go.putExtra("playerId", player);
                context.startActivity(go);
            }
        });
    }

    /**
     * This can be called again at any time; each call replaces both what the labels show and what
     * the next tap sends.
     */
    public void update(String name, String player, String server) {
        this.name = name;
        this.player = player;
        this.server = server;
        role_name.setText(name);
        player_id.setText(player);
        server_name.setText(server);
    }
}
