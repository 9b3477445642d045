/*
 * Shows one question thread and lets the player reply to it. update stores the question id, shows
 * the time from defaultTime and asks the wallet server for the question list. show then fills the
 * title, content, picture and answer rows from the entry whose id matches. The Send button calls
 * answer, which posts the reply with the same gameId, token and id parameters; on a success code
 * it clears the input and calls update again so the new reply appears. rows is the list the
 * SimpleAdapter reads, so it is refilled in place, and each server callback posts event 14 on
 * success and on failure.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriza.pwrd.sdk.AssistManager;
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
 * One question of the player (index 15): what was asked, when (defaultTime, the time the question
 * list gave), its picture and the replies; the player can reply in the thread.
 */
public class ZenriZaPwrdQuestionDetailsView extends RelativeLayout {
    public Activity context;
    /**
     * update formats this value into detail_time, so it has to be set before update is called; the
     * shown time does not come from the server reply.
     */
    public long defaultTime;
    SdkHeadTitleView head;
    TextView detail_title, detail_time, detail_content;
    ImageView detail_img;
    ListView answer_list;
    EditText answer_content;
    Button answer_send;
    /**
     * Id of the question on screen. It is null until update runs, and while it is null the Send
     * button does nothing and resume skips the reload.
     */
    private String id;
    /**
     * Backing list of adapter. show clears and refills this same instance, because the
     * SimpleAdapter keeps the reference it was built with.
     */
    private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    /**
     * ImageLoader display options from AssistManager, read before the layout is inflated and used
     * for the question picture.
     */
    public DisplayImageOptions avatarOptions;

    public ZenriZaPwrdQuestionDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast means this view must be inflated with an Activity context, or it throws
        // ClassCastException.
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_question_detail"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_questiondetail_title"));
        detail_title = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "detail_title"));
        detail_time = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "detail_time"));
        detail_content = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "detail_content"));
        detail_img = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "detail_img"));
        answer_list = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "answer_list"));
        answer_content = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(context, "answer_content"));
        answer_send = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(context, "answer_send"));
        answer_content.setHint(ZenriZaPwrdResourceUtil.getString(context, "wallet_questiondetail_reply_hint"));
        answer_send.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_questiondetail_send"));
        // Each row map gives "title" to text1 (the answer text) and "desc" to text2 (who wrote it
        // and when).
        adapter = new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2});
        answer_list.setAdapter(adapter);
        answer_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored, and so is a view that has no question
                // yet; the text sent is the untrimmed input.
                if (id != null && !TextUtils.isEmpty(answer_content.getText().toString().trim())) {
                    answer(answer_content.getText().toString());
                }
            }
        });
    }

    /**
     * Builds a fresh map on every call, so answer can add "content" without it reaching later
     * update requests; each value is joined onto an empty string so it is sent as text.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameId", "" + RITAIPWRDPlatform.getInstance().getGameId(context));
        params.put("token", "" + WalletManager.getInstance().token);
        params.put("id", "" + id);
        return params;
    }

    /**
     * Shows the question with the given id: the time at once, the rest when the wallet server
     * answers.
     */
    public void update(String id) {
        // The id must be stored before params() runs, because params() reads this field.
        this.id = id;
        detail_time.setText(WalletManager.getInstance().getTime(defaultTime, "yyyy/MM/dd HH:mm"));
        WalletManager.getInstance().questionDetail(context, params(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // A null reply or list leaves the previous content on screen.
                if (response == null || response.getQaList() == null) {
                    return;
                }
                for (QA qa : response.getQaList()) {
                    // The match is made against the field at reply time, not the argument, so if
                    // update was called again meanwhile only the newer question is shown; if
                    // several entries match, each is shown in turn and the last one stays.
                    if (qa.getId() != null && qa.getId().equals(ZenriZaPwrdQuestionDetailsView.this.id)) {
                        show(qa);
                    }
                }
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }

    private void show(QA qa) {
        detail_title.setText(qa.getTitle());
        detail_content.setText(qa.getContent());
        // An empty or null image URL hides the picture, so an image from a previously shown
        // question does not stay visible.
        if (!TextUtils.isEmpty(qa.getImg())) {
            detail_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(qa.getImg(), detail_img, avatarOptions);
        } else {
            detail_img.setVisibility(View.GONE);
        }
        // Cleared before refilling, so a reload after a reply does not duplicate answers; with no
        // answers the list ends up empty.
        rows.clear();
        if (qa.getAnswers() != null) {
            for (QA.Answer answer : qa.getAnswers()) {
                Map<String, String> row = new HashMap<String, String>();
                row.put("title", answer.getContent());
                // The author label is wallet_questiondetail_service only when the type is exactly
                // "service"; any other type, null included, uses wallet_questiondetail_me. Two
                // spaces and the formatted creation time follow the label.
                row.put("desc", ZenriZaPwrdResourceUtil.getString(context, "service".equals(answer.getType())
                        ? "wallet_questiondetail_service" : "wallet_questiondetail_me")
                        + "  " + WalletManager.getInstance().getTime(answer.getCreateTime(), "yyyy/MM/dd HH:mm"));
                rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void answer(String content) {
        // Event 15 is posted before the request and 14 in both callbacks, so each start is paired
        // with an end.
        EventBus.getDefault().post(new MessageReceiverEvent(15));
        Map<String, String> params = params();
        params.put("content", content);
        WalletManager.getInstance().answer(context, params, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // The wallet server answers its writes with 200 (see the remittance submit); 0 is
                // taken as well.
                if (response != null && ("0".equals(response.getCode()) || "200".equals(response.getCode()))) {
                    answer_content.setText("");
                    // Reloads the whole thread from the server instead of appending the text
                    // locally, so the shown answers are the stored ones.
                    update(id);
                }
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }

    /**
     * Back in view while customer service has replied with something unread: reloads the
     * question.
     */
    public void resume() {
        if (id != null) {
            update(id);
        }
    }
}
