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

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat starts this activity with its answer to a pay request. The answer goes to the SDK that
 * sent the request: each sender sets its handler here as it sends (the EA SDK's WechatPayManager,
 * brimemex's Share), and the last one set gets it. brimemex's Share also starts it with the "tag" "pay" and the
 * order's extras: it then sends that pay request to WeChat and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The handler is static; the last sender to set it gets every answer, including answers to
     * earlier requests.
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
        // Anything but "pay" is WeChat's own answer, which handleIntent passes to onResp.
        if (!"pay".equals(intent.getStringExtra("tag"))) {
            api.handleIntent(intent, this);
            return;
        }
        Share share = Share.getInstance();
        // With a prepayId, the order is already prepared and is sent as its six fields. Otherwise
        // every extra becomes the order map.
        if (intent.hasExtra("prepayId")) {
            share.pay(api, intent.getStringExtra("partnerId"), intent.getStringExtra("prepayId"),
                    intent.getStringExtra("nonceStr"), intent.getStringExtra("timeStamp"),
                    intent.getStringExtra("packageValue"), intent.getStringExtra("sign"));
        } else {
            Map<String, String> order = new HashMap<>();
            // The "tag" extra is copied into the order too. getStringExtra gives null for an extra
            // that is not a string.
            for (String key : intent.getExtras().keySet()) {
                order.put(key, intent.getStringExtra(key));
            }
            share.pay(api, order, share.getCallBack());
        }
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
