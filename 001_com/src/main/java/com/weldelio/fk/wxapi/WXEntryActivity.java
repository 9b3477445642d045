package com.weldelio.fk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brimemex.sdk.vx.Share;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortatix.easdk_base.resource.ResourceUtils;

/**
 * WeChat starts this activity with its answer to a share request. The answer goes to the SDK that
 * sent the request: each sender sets its handler here as it sends (the EA SDK's WeChatShareManager,
 * brimemex's Share), and the last one set gets it. brimemex's Share also starts it with a "tag" and the
 * request's extras (the thumbnail kept on Share): it then sends that request to WeChat and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The handler is static and shared by every sender. Each send overwrites it, so with two
     * requests in flight the earlier sender gets no answer.
     */
    private static IWXAPIEventHandler resultHandler;

    public static void setResultHandler(IWXAPIEventHandler handler) {
        resultHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, ResourceUtils.getString(this, "wx_app_id"));
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        Share share = Share.getInstance();
        // The "type" extra arrives as a string here and must parse as an int, or onCreate throws
        // NumberFormatException.
        if ("text".equals(tag)) {
            share.shareText(api, intent.getStringExtra("text"), intent.getStringExtra("desc"),
                    Integer.parseInt(intent.getStringExtra("type")));
        } else if ("img".equals(tag)) {
            share.shareImage(api, intent.getStringExtra("desc"), share.bitmap, Integer.parseInt(intent.getStringExtra("type")));
        } else if ("music".equals(tag)) {
            // For music, "type" is read as an int extra, and a missing one becomes 0.
            share.shareMusic(api, intent.getStringExtra("title"), intent.getStringExtra("desc"), share.bitmap,
                    intent.getStringExtra("url"), intent.getIntExtra("type", 0));
        } else {
            // Without a known tag, WeChat itself started this activity, and handleIntent passes
            // its answer to onResp.
            api.handleIntent(intent, this);
            return;
        }
        // Once the request is sent there is nothing to show, so the activity closes at once.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resultHandler != null) {
            resultHandler.onResp(resp);
        }
        finish();
    }
}
