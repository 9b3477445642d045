/*
 * Shows the player's recharge records as a list that loads one page at a time. getOrderList asks
 * WalletManager for up to limit records, skipping the first num. Its callback either rebuilds rows
 * or adds to them, then sets num to the number of rows held. It also turns the footer's load-more
 * on only while fewer rows are held than the server's count. onRefresh sets num to 0 before
 * calling, so the answer replaces the list, while onLoadMore keeps num, so the answer is appended.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Order;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recharge records panel (index 10): the player's wallet recharges, WalletManager.limit at a time
 * (pull down reloads, the footer loads the next page); a tapped record reopens
 * ZenriZaPwrdBigRActivity on its details.
 */
public class ZenriZaPwrdStoredRecordView extends RelativeLayout implements XListView.IXListViewListener {
    /**
     * Set by casting the constructor's Context, so the view must be inflated with an Activity
     * context or the cast throws ClassCastException.
     */
    public Activity context;
    /**
     * How many records are loaded: the "skip" of the next page request.
     */
    public int num = 0;
    SdkHeadTitleView head;
    XListView list;
    TextView no_data;
    /**
     * The SimpleAdapter holds this same list object, so it is cleared and filled in place, never
     * reassigned. Each map holds "orderid", "title" and "desc".
     */
    private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    public ZenriZaPwrdStoredRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_store_record"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_storerecord_title"));
        list = (XListView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "record_list"));
        no_data = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "record_no_data"));
        no_data.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_no_data"));
        // simple_list_item_2 shows "title" in text1 and "desc" in text2. "orderid" rides along in
        // the map only for the click handler.
        adapter = new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setPullRefreshEnable(true);
        // Load-more stays off until a first answer shows that the server holds more records than
        // are loaded.
        list.setPullLoadEnable(false);
        list.setXListViewListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row shifts positions, so the row is read through the list.
                Object row = parent.getItemAtPosition(position);
                if (row instanceof Map) {
                    Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                    go.setType("zenriza_pwrd_sdk_store_recharge_detail");
                    go.putExtra("orderid", (String) ((Map) row).get("orderid"));
                    context.startActivity(go);
                }
            }
        });
    }

    /**
     * Fetches one page with skip = num and count = limit. Example with limit 10 and a server count
     * of 25: a refresh asks for skip 0 and num becomes 10, so 10 < 25 enables load-more. The next
     * pages ask for skip 10, then skip 20. After the third page num is 25, and 25 < 25 turns the
     * footer off.
     */
    public void getOrderList() {
        WalletManager.getInstance().getAllRechargeList(context, num, WalletManager.getInstance().limit, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // Both spinners are stopped before the null check, whichever gesture started the
                // request, so a null reply doesn't leave them running.
                list.stopRefresh();
                list.stopLoadMore();
                if (response == null) {
                    return;
                }
                // num 0 means a refresh, so the old rows go. Otherwise the page is appended after
                // them.
                if (num == 0) {
                    rows.clear();
                }
                if (response.getOrders() != null) {
                    for (Order.OrderBean order : response.getOrders()) {
                        Map<String, String> row = new HashMap<String, String>();
                        row.put("orderid", order.getOrderId());
                        // The title is the money, then a space and the currency when present, then
                        // four spaces and the status. A null currency or status adds nothing;
                        // money 5 with both null gives "5    ".
                        row.put("title", order.getMoney() + (order.getCurrency() == null ? "" : " " + order.getCurrency())
                                + "    " + (order.getStatus() == null ? "" : order.getStatus()));
                        row.put("desc", WalletManager.getInstance().getTime(order.getCreateTime(), "yyyy/MM/dd HH:mm"));
                        rows.add(row);
                    }
                }
                // num is taken from the rows actually held rather than incremented by limit, so a
                // short page leaves the next skip at the true count.
                num = rows.size();
                // count is the number of records the server holds in all.
                list.setPullLoadEnable(num < response.getCount());
                adapter.notifyDataSetChanged();
                // The empty-state text shows only when no rows are held after this answer.
                no_data.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // On failure rows, num and load-more stay as they were, so the same page is asked
                // for again on the next gesture.
                list.stopRefresh();
                list.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting num before the call makes the request start at skip 0 and makes the callback
        // clear the old rows.
        num = 0;
        getOrderList();
    }

    @Override
    public void onLoadMore() {
        // num is unchanged, so the request starts right after the rows already held.
        getOrderList();
    }
}
