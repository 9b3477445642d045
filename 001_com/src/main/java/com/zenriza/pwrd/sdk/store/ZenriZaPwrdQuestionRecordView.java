/*
 * Lists the questions the wallet server returns for the current game and token and opens one when
 * it is tapped. getQuestionDetail fetches the list and, for each question, adds the QA to
 * questions and a title/time row to rows at the same index. The click listener relies on that
 * matching order to find the tapped QA. The tapped question's id and creation time go to
 * ZenriZaPwrdBigRActivity as intent extras, with the intent type naming the details layout.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.QA;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's questions (index 14), from the wallet server's question list, each marked while it
 * has a reply the player has not read; a tapped question reopens ZenriZaPwrdBigRActivity on its
 * details.
 */
public class ZenriZaPwrdQuestionRecordView extends RelativeLayout {
    public Activity context;
    SdkHeadTitleView head;
    ListView list;
    TextView no_data;
    /**
     * Parallel to rows: entry i of each list describes the same question, which onItemClick needs
     * to map a position back to its QA.
     */
    private List<QA> questions = new ArrayList<QA>();
    private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    public ZenriZaPwrdQuestionRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_question_record"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_questionrecord_title"));
        list = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_list"));
        no_data = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "question_no_data"));
        no_data.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_no_data"));
        adapter = new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2});
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes questions directly, because no header views are added and both
                // lists are filled together.
                QA qa = questions.get(position);
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                // The type string is the details panel's layout name; the id and time extras
                // follow.
                go.setType("zenriza_pwrd_sdk_store_question_detail");
                go.putExtra("id", qa.getId());
                go.putExtra("time", qa.getCreateTime());
                context.startActivity(go);
            }
        });
    }

    public void getQuestionDetail() {
        // This is the same questionDetail call the details view makes, but without an "id" entry.
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameId", "" + RITAIPWRDPlatform.getInstance().getGameId(context));
        params.put("token", "" + WalletManager.getInstance().token);
        WalletManager.getInstance().questionDetail(context, params, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // Both lists are cleared before the null check, so a null reply leaves an empty
                // list and shows the no-data text; a failure leaves the previous rows.
                questions.clear();
                rows.clear();
                if (response != null && response.getQaList() != null) {
                    for (QA qa : response.getQaList()) {
                        Map<String, String> row = new HashMap<String, String>();
                        // A null title falls back to the content. When the question has an unread
                        // reply, two spaces and the wallet_customer_new_answer text are appended,
                        // so a title "Refund" becomes "Refund" followed by two spaces and that
                        // text.
                        String title = qa.getTitle() == null ? "" + qa.getContent() : qa.getTitle();
                        if (qa.isHaveNewAnswer()) {
                            title += "  " + ZenriZaPwrdResourceUtil.getString(context, "wallet_customer_new_answer");
                        }
                        row.put("title", title);
                        row.put("desc", WalletManager.getInstance().getTime(qa.getCreateTime(), "yyyy/MM/dd HH:mm"));
                        questions.add(qa);
                        rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
                // Checked after the refill, so the empty-state text matches the final row count.
                no_data.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }
}
