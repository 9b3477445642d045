/*
 * Shows the remittance instructions and sends the player onward. getImg loads the wallet server's
 * remittance picture into remittance_img. The next button opens ZenriZaPwrdBigRActivity with
 * either the submit-form layout or the remittance-progress layout as the intent type, chosen from
 * WalletManager.canUploadOrder.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Remittance information panel (index 5): the wallet server's picture of the remittance details to
 * submit, and the button that goes on to the submit form, or to the progress of the remittance
 * still being checked when the server allows no new one.
 */
public class ZenriZaPwrdRemittanceInfoView extends RelativeLayout {
    public Activity context;
    SdkHeadTitleView head;
    ImageView remittance_img;
    TextView remittance_desc;
    Button remittance_next;

    /**
     * ImageLoader display options from AssistManager, read before the layout is inflated.
     */
    public DisplayImageOptions avatarOptions;

    public ZenriZaPwrdRemittanceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast needs an Activity, which onClick also uses to start the next screen.
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_remittance_info"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_submitorder_text"));
        remittance_img = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_img"));
        remittance_desc = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_desc"));
        remittance_next = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(context, "remittance_next"));
        remittance_desc.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_remittanceinfo_desc"));
        remittance_next.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_remittanceinfo_next"));
        remittance_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                // The flag is read at click time, not when the view is built, so its current value
                // decides where the button leads: true opens the submit form, false the progress
                // of the order being checked.
                if (WalletManager.getInstance().canUploadOrder) {
                    go.setType("zenriza_pwrd_sdk_store_submit_info");
                } else {
                    go.setType("zenriza_pwrd_sdk_store_remittance_progress");
                }
                context.startActivity(go);
            }
        });
    }

    public void getImg() {
        WalletManager.getInstance().getRemittancePhoto(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                // Event 14 is posted before the image check, so it goes out whether or not a
                // picture comes back; the failure callback posts it as well.
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // The picture URL comes from the reply's img field; an empty or null URL leaves
                // the ImageView unchanged.
                if (response != null && !TextUtils.isEmpty(response.getImg())) {
                    ImageLoader.getInstance().displayImage(response.getImg(), remittance_img, avatarOptions);
                }
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }
}
