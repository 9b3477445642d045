package com.brimemex.sdk.vx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldelio.fk.wxapi.WXEntryActivity;
import com.weldelio.fk.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void payAndShareReachWeChatAndItsAnswerComesBackToTheCallback() {
        Share.mInstance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        Share share = Share.getInstance();
        share.init(activity, "wx-app-id");
        List<Integer> results = new ArrayList<>();
        int sent = WXAPIFactory.getSentRequests().size();

        // Pay as the pwrd pay screen does, with the order the server signed.
        Map<String, String> order = new HashMap<>();
        order.put("partnerid", "1900000109");
        order.put("prepayid", "wx-prepay-1");
        order.put("noncestr", "n0nce");
        order.put("timestamp", "1765500000");
        order.put("sign", "S1GN");
        share.pay(share.iwxapi, order, results::add);
        PayReq pay = (PayReq) WXAPIFactory.getSentRequests().get(sent);
        assertEquals("wx-app-id", pay.appId);
        assertEquals("1900000109", pay.partnerId);
        assertEquals("wx-prepay-1", pay.prepayId);
        assertEquals("Sign=WXPay", pay.packageValue);
        assertEquals("S1GN", pay.sign);
        // The player pays in WeChat, which answers through the app's WXPayEntryActivity.
        Robolectric.buildActivity(WXPayEntryActivity.class,
                WXAPIFactory.answerIntent(activity, BaseResp.ErrCode.ERR_OK)).create();
        assertEquals(Arrays.asList(0), results);

        // Share a text to a chat; the player backs out of WeChat.
        share.setCallBack(results::add);
        share.shareText(share.iwxapi, "Come and play", "desc", Share.WECHAT_SHARE_TYPE_TALK);
        BaseReq req = WXAPIFactory.getSentRequests().get(sent + 1);
        SendMessageToWX.Req text = (SendMessageToWX.Req) req;
        assertEquals("Come and play", ((WXTextObject) text.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.answerIntent(activity)).create();
        assertEquals(Arrays.asList(0, BaseResp.ErrCode.ERR_USER_CANCEL), results);
    }
}
