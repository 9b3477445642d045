/*
 * Lets the player pick a recharge item and buy it with the wallet. initDta writes the role line
 * from the public fields name, server and player, and loads the item list into the grid's
 * BigRProductGvAdapter. A tap opens a confirmation dialog with the item's money and ingot count,
 * and OK calls buy. buy sends the purchase and, on code "0", sets WalletManager.isBuyOk and shows
 * a success dialog whose OK closes the activity. The role fields must be set before initDta,
 * because it reads them only once.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.adapter.BigRProductGvAdapter;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Amount panel (index 9): the recharge items of the wallet's store (ingots for an amount) for the
 * role set in name, server and player; a tapped item, once confirmed, is bought with the wallet's
 * balance.
 */
public class ZenriZaPwrdRevisedAmountView extends RelativeLayout {
    public Activity context;
    /**
     * Read only by initDta when it builds the role line, so later changes do not show until
     * initDta runs again.
     */
    public String name, server, player;
    SdkHeadTitleView head;
    TextView role;
    GridView grid;
    /**
     * Holds the item list; getItem(position) must return an ActivityConfigBean.ActivityItemBean,
     * because the click listener casts to it.
     */
    private BigRProductGvAdapter adapter;

    public ZenriZaPwrdRevisedAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires an Activity context, which confirm and buy use for their dialogs and
        // buy's success path finishes.
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_revised_amount"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_choose_amount"));
        role = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "amount_role"));
        grid = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "amount_grid"));
        adapter = new BigRProductGvAdapter(context);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item goes straight to the confirmation dialog; nothing is bought
                // until OK is pressed.
                confirm((ActivityConfigBean.ActivityItemBean) adapter.getItem(position));
            }
        });
    }

    public void initDta() {
        // Each label is followed by one space and its value, and the three pairs are separated by
        // four spaces.
        role.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_rolename") + " " + name
                + "    " + ZenriZaPwrdResourceUtil.getString(context, "wallet_gamerecharge_server") + " " + server
                + "    " + ZenriZaPwrdResourceUtil.getString(context, "game_id") + " " + player);
        WalletManager.getInstance().getChargeList(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // A null reply or list still refreshes the adapter with an empty list, so the grid
                // clears instead of keeping old items; on failure the grid is left as it was.
                if (response != null && response.getList() != null) {
                    adapter.refreshList(response.getList());
                } else {
                    adapter.refreshList(new ArrayList<ActivityConfigBean.ActivityItemBean>());
                }
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }

    private void confirm(final ActivityConfigBean.ActivityItemBean item) {
        // The placeholders are replaced as plain text, not through String.format: %1$s takes the
        // money and %2$s the ingot count, so money 30 and 300 ingots put 30 and 300 into the
        // message.
        String msg = ZenriZaPwrdResourceUtil.getString(context, "wallet_revisedamount_confirm")
                .replace("%1$s", "" + item.getMoney()).replace("%2$s", "" + item.getCollectYuanBao());
        AlertDialogUtil.showAlert(context, msg, new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                buy(item);
            }

            // Cancel only closes the dialog; no request is made.
            @Override
            public void onClickCancleButton() {
            }
        });
    }

    private void buy(ActivityConfigBean.ActivityItemBean item) {
        // Event 15 is posted before the request, and 14 in both callbacks after it.
        EventBus.getDefault().post(new MessageReceiverEvent(15));
        // WalletManager.buy hands its arguments on as activity id, prize id, money and time.
        WalletManager.getInstance().buy(context, item.getActivityid(), item.getPrizeId(), item.getMoney(),
                "" + System.currentTimeMillis(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void result(Response response) {
                        EventBus.getDefault().post(new MessageReceiverEvent(14));
                        // Only code "0" counts as success; for any other reply nothing further is
                        // shown and the panel stays open.
                        if (response != null && "0".equals(response.getCode())) {
                            LogUtil.debugLog("钱包购买成功");
                            // The wallet panel reloads its balance when it comes back into view.
                            WalletManager.getInstance().isBuyOk = true;
                            AlertDialogUtil.showSingleAlert(context, ZenriZaPwrdResourceUtil.getString(context, "wallet_revisedamount_buy_success"),
                                    new AlertDialogUtil.AlertListener() {
                                        @Override
                                        public void onClickOKButton() {
                                            // Finishing the hosting activity ends this panel once
                                            // the player acknowledges the success message.
                                            context.finish();
                                        }

                                        @Override
                                        public void onClickCancleButton() {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void failByDialog(Response response) {
                        EventBus.getDefault().post(new MessageReceiverEvent(14));
                    }
                });
    }
}
