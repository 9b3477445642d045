/*
 * Shows one recharge order. init writes the given order number at once, asks the wallet server for
 * that order, and fills the amount, bank, last digits, phone, time, state and receipt image from
 * the reply. Each row is a title/value pair wired up by label, which sets the title text and
 * returns the value view.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zenriza.pwrd.sdk.util.bean.Order;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Recharge details panel (index 11): one recharge order as the wallet server gives it (number,
 * amount, bank, last five digits, phone, time, state) with the photo of its receipt.
 */
public class ZenriZaPwrdRechargeDetailsView extends RelativeLayout {
    public Activity context;
    SdkHeadTitleView head;
    TextView order_id, money, bank, last_number, phone, time, status;
    ImageView bill;

    /**
     * ImageLoader display options from AssistManager, used for the receipt photo.
     */
    public DisplayImageOptions avatarOptions;

    public ZenriZaPwrdRechargeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_recharge_detail"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_rechargedetail_title"));
        order_id = label("detail_order_id", "wallet_rechargedetail_orderid");
        money = label("detail_money", "wallet_wallet_cashcell");
        bank = label("detail_bank", "wallet_account_bankname");
        last_number = label("detail_last_number", "wallet_rechargedetail_lastnumber");
        phone = label("detail_phone", "wallet_rechargedetail_phone");
        time = label("detail_time", "wallet_progress_time");
        status = label("detail_status", "wallet_progress_status");
        bill = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "detail_bill"));
    }

    /**
     * Looks up "<id>_title" and sets its text from the string resource named by title, then
     * returns the view with the plain id, which init fills later; both ids must exist in the
     * layout.
     */
    private TextView label(String id, String title) {
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, id + "_title"))).setText(ZenriZaPwrdResourceUtil.getString(context, title));
        return (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, id));
    }

    public void init(String orderId) {
        // The number from the caller shows even if the request fails, since the other rows are
        // filled only when the reply holds an order.
        order_id.setText(orderId);
        WalletManager.getInstance().getOrderInfo(context, orderId, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                if (response != null && response.getOrder() != null) {
                    Order order = response.getOrder();
                    // Amount and currency are joined with one space: money 5000 with currency USD
                    // gives "5000 USD", and a null currency leaves just "5000".
                    money.setText(order.getMoney() + (order.getCurrency() == null ? "" : " " + order.getCurrency()));
                    bank.setText(order.getBank());
                    last_number.setText(order.getLastNumber());
                    phone.setText(order.getPhone());
                    time.setText(WalletManager.getInstance().getTime(order.getCreateTime(), "yyyy/MM/dd HH:mm"));
                    status.setText(order.getStatus());
                    // With no receipt URL the ImageView is left as it was.
                    if (!TextUtils.isEmpty(order.getBillUrl())) {
                        ImageLoader.getInstance().displayImage(order.getBillUrl(), bill, avatarOptions);
                    }
                }
            }

            @Override
            public void failByDialog(Response response) {
                // A failure posts event 14 as well, so the end of the request is signalled either
                // way; the rows other than the number are not touched.
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }
}
