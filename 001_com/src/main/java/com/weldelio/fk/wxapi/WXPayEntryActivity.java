package com.weldelio.fk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortatix.easdk_base.resource.ResourceUtils;

/**
 * WeChat starts this activity with its answer to a pay request. The answer goes to the SDK that
 * sent the request: each sender sets its handler here as it sends (the EA SDK's WechatPayManager,
 * brimemex's Share), and the last one set gets it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static IWXAPIEventHandler resultHandler;

    public static void setResultHandler(IWXAPIEventHandler handler) {
        resultHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, ResourceUtils.getString(this, "wx_app_id"));
        api.handleIntent(getIntent(), this);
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
