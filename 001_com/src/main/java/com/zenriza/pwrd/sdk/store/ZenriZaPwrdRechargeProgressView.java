package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Order;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Recharge progress panel (index 7): the amount, the time and the state of the remittance being
 * checked, either the one just submitted (amount and time from the submit reply) or the wallet's
 * pending order.
 */
public class ZenriZaPwrdRechargeProgressView extends RelativeLayout {
    public Activity context;
    SdkHeadTitleView head;
    TextView progress_money, progress_time, progress_status;

    public ZenriZaPwrdRechargeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_remittance_progress"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_progress_title"));
        progress_money = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "progress_money"));
        progress_time = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "progress_time"));
        progress_status = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "progress_status"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "progress_money_title"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_wallet_cashcell"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "progress_time_title"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_progress_time"));
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "progress_status_title"))).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_progress_status"));
    }

    /**
     * The remittance just submitted: time is the submit reply's creation time in milliseconds.
     */
    public void updateData(String money, String time) {
        // A null amount shows as empty.
        progress_money.setText(money == null ? "" : money);
        progress_time.setText(formatTime(time));
        progress_status.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_progress_checking"));
        loaded();
    }

    public void updateData(Order order) {
        // The order must not be null. The currency follows after one space when present, as in the
        // recharge details.
        progress_money.setText(order.getMoney() + (order.getCurrency() == null ? "" : " " + order.getCurrency()));
        progress_time.setText(WalletManager.getInstance().getTime(order.getCreateTime(), "yyyy/MM/dd HH:mm"));
        // An order with no status shows the same "checking" text as a fresh submit.
        progress_status.setText(TextUtils.isEmpty(order.getStatus())
                ? ZenriZaPwrdResourceUtil.getString(context, "wallet_progress_checking") : order.getStatus());
        loaded();
    }

    /**
     * An all-digit string is taken as milliseconds and formatted. Anything else, such as "12:30",
     * is shown unchanged, and null becomes empty. Digits beyond the range of a long make
     * Long.parseLong throw NumberFormatException.
     */
    private String formatTime(String time) {
        if (time != null && time.matches("\\d+")) {
            return WalletManager.getInstance().getTime(Long.parseLong(time), "yyyy/MM/dd HH:mm");
        }
        return time == null ? "" : time;
    }

    /**
     * Nothing is loaded here, so the host's loading dialog is closed at once; posted, because the
     * host subscribes to the event only after its panels are set up.
     */
    private void loaded() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }
}
