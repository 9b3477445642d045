/*
 * Fills a two-line list with the discount activities that initData fetches from WalletManager, or
 * shows a no-data text when there are none. The rows are built as maps read by a SimpleAdapter,
 * which matches their title and description keys to the two text lines of the platform layout.
 * Whether the request succeeds or fails, a MessageReceiverEvent with code 14 is posted on EventBus
 * before anything else.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Discount details panel (index 2): the wholesale activities of the wallet server, one row each
 * with its title, its text and its period.
 */
public class ZenriZaPwrdDiscountDetailsView extends RelativeLayout {
    public Activity context;
    SdkHeadTitleView head;
    ListView list;
    TextView no_data;
    /**
     * This is the list the adapter shows; each map has the keys "title" and "desc" named in the
     * adapter's from array.
     */
    private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    public ZenriZaPwrdDiscountDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_discount_details"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_bankpayment_saledetail"));
        list = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "discount_list"));
        no_data = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "discount_no_data"));
        no_data.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_no_data"));
        adapter = new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
    }

    public void initData() {
        WalletManager.getInstance().getDisscountDeatils(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // The rows are cleared before the null check, so a null response or null list
                // empties the panel and shows the no-data text.
                rows.clear();
                if (response != null && response.getList() != null) {
                    for (ActivityConfigBean.ActivityItemBean item : response.getList()) {
                        Map<String, String> row = new HashMap<String, String>();
                        row.put("title", "" + item.getTitle());
                        // A null text counts as empty, so the description never starts with
                        // "null".
                        String desc = item.getText() == null ? "" : item.getText();
                        if (item.getBeginTime() != null || item.getEndTime() != null) {
                            // For text "Sale" with begin b and end e, the description is "Sale\nb
                            // ~ e"; with empty text it is "b ~ e". A period is added when either
                            // time is set, and a missing time prints as "null".
                            desc += (desc.length() > 0 ? "\n" : "") + item.getBeginTime() + " ~ " + item.getEndTime();
                        }
                        row.put("desc", desc);
                        rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
                no_data.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failByDialog(Response response) {
                // On failure, the rows and the no-data text stay as they were.
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }
}
