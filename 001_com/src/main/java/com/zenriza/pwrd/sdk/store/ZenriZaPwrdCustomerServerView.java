/*
 * Shows a list of help topics and two fixed rows, each of which opens ZenriZaPwrdBigRActivity,
 * choosing its panel by the intent type string. Nothing is loaded at construction: isHaveNewAnsewr
 * must be called to fill the topics and set the unread badge, and it can be called again to
 * refresh both. The topics are kept in two lists filled together, the Problem objects for their
 * ids and the title strings for the adapter, so a list position is also an index into problems.
 * Both requests send the same game id and wallet token, built by params.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.QA;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Customer centre panel (index 12): the help topics of the wallet server (a tapped topic opens the
 * question form about it), a row for a question on anything else, and the player's questions,
 * marked while customer service has replied with something unread.
 */
public class ZenriZaPwrdCustomerServerView extends RelativeLayout {
    public Activity context;
    SdkHeadTitleView head;
    ListView problem_list;
    TextView question_record, new_answer, other_question;
    private List<QA.Problem> problems = new ArrayList<QA.Problem>();
    private List<String> titles = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public ZenriZaPwrdCustomerServerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with an Activity context, because it starts activities through
        // this field; any other Context makes this cast throw ClassCastException.
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_customer_server"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customer_title"));
        problem_list = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "customer_problem_list"));
        question_record = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "customer_question_record"));
        new_answer = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "customer_new_answer"));
        other_question = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "customer_other_question"));
        question_record.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_questionrecord_title"));
        new_answer.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customer_new_answer"));
        other_question.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customer_other_question"));
        // The adapter displays the titles list itself, so the callback changes titles in place and
        // then calls notifyDataSetChanged instead of making a new adapter.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles);
        problem_list.setAdapter(adapter);
        problem_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                go.setType("zenriza_pwrd_sdk_store_submit_question");
                // The position indexes problems, which keeps the same order as titles; the id
                // tells the question form which topic it is about.
                go.putExtra("id", problems.get(position).getId());
                context.startActivity(go);
            }
        });
        other_question.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No id extra is added here, so the question form opens without a topic.
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                go.setType("zenriza_pwrd_sdk_store_submit_question");
                context.startActivity(go);
            }
        });
        question_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                go.setType("zenriza_pwrd_sdk_store_question_record");
                context.startActivity(go);
            }
        });
    }

    private Map<String, String> params() {
        // A new map is built on each call, so the two requests in isHaveNewAnsewr do not share
        // one; the "" + turns a null token into the text "null".
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameId", "" + RITAIPWRDPlatform.getInstance().getGameId(context));
        params.put("token", "" + WalletManager.getInstance().token);
        return params;
    }

    /**
     * Asks whether customer service replied with something the player has not read (kept in
     * WalletManager.haveAnsewr for the question-details panel), and loads the help topics.
     */
    public void isHaveNewAnsewr() {
        WalletManager.getInstance().getNewAnswerState(context, params(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                // A null response leaves the stored flag and the badge as they were.
                if (response != null) {
                    WalletManager.getInstance().haveAnsewr = response.isHaveNewAnswer();
                    // The badge shows only while the server reports an unread reply, and it hides
                    // again once the server reports none.
                    new_answer.setVisibility(response.isHaveNewAnswer() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void failByDialog(Response response) {
            }
        });
        WalletManager.getInstance().questionList(context, params(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                if (response != null && response.getProblemList() != null) {
                    // Both lists are cleared and refilled in one pass so their positions stay
                    // aligned; a null response or a null list keeps the previous topics on screen.
                    problems.clear();
                    titles.clear();
                    for (QA.Problem problem : response.getProblemList()) {
                        problems.add(problem);
                        titles.add("" + problem.getTitle());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // A failure of either request changes nothing in the panel.
            @Override
            public void failByDialog(Response response) {
            }
        });
    }
}
