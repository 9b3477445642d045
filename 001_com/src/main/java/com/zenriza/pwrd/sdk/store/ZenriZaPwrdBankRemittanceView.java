/*
 * Builds the bank-remittance panel. It inflates its layout, labels three rows and the head title
 * with localized strings, and gives each row a click listener. Each listener starts
 * ZenriZaPwrdBigRActivity with an intent type that names the target panel. When construction
 * finishes it posts event 14 on EventBus, so a hosting activity that is already registered hides
 * its loading dialog.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Bank-remittance panel whose three rows each reopen ZenriZaPwrdBigRActivity with a different intent
 * type, which selects the panel shown.
 */
public class ZenriZaPwrdBankRemittanceView extends RelativeLayout {
    public Activity context;
    View discount_details;
    View remittance_account;
    View submit_remittance_information;
    SdkHeadTitleView head;

    public DisplayImageOptions avatarOptions;
    TextView text1, text2, text3;

    public ZenriZaPwrdBankRemittanceView(Context context) {
        super(context);
        // The context must be an Activity because the click listeners call startActivity on it.
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdBankRemittanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        // The layout is attached to this view, so the ids looked up below must exist inside it.
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_bank_remittance"), this, true);

        discount_details = findViewById(ZenriZaPwrdResourceUtil.getId(context, "discount_details"));
        remittance_account = findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_account"));
        submit_remittance_information = findViewById(ZenriZaPwrdResourceUtil.getId(context, "submit_remittance_information"));
        // The three label views must be TextViews; each receives a string resolved by resource
        // name.
        text1 = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(context, "text1"));
        text2 = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(context, "text2"));
        text3 = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(context, "text3"));
        text1.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_bankpayment_saledetail"));
        text2.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_bankpayment_paymentaccount"));
        text3.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_master_view_submitorder_text"));
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context,"wallet_master_view_banktrans_text"));

        // The intent type strings must match a case in
        // ZenriZaPwrdBigRActivity.changeReleativeLayout, otherwise the new activity shows no panel.
        discount_details.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts another ZenriZaPwrdBigRActivity instead of switching panels in
                // place. This type leads that activity to call two.initData and show index 2.
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                go.setType("zenriza_pwrd_sdk_store_discount_details");
                context.startActivity(go);
            }
        });
        remittance_account.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                // This type leads the new activity to call three.initData and show index 3.
                go.setType("zenriza_pwrd_sdk_store_remittance_account");
                context.startActivity(go);
            }
        });
        submit_remittance_information.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                // This type leads the new activity to call five.getImg and show index 5. The
                // loading dialog stays up until something hides it.
                go.setType("zenriza_pwrd_sdk_store_remittance_info");
                context.startActivity(go);
            }
        });
        // Event 14 makes ZenriZaPwrdBigRActivity hide its loading dialog; it is posted during
        // construction, so it only reaches activities already registered on EventBus.
        EventBus.getDefault().post(new MessageReceiverEvent(14));
    }


}
