package com.brimemex.sdk.vx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldelio.fk.wxapi.WXEntryActivity;
import com.weldelio.fk.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void payAndShareReachWeChatAndItsAnswerComesBackToTheCallback() {
        Activity activity = gameWithWeChat();
        Share share = Share.getInstance();
        List<Integer> results = new ArrayList<>();
        // Sent WeChat requests are recorded statically across tests, and later requests are read
        // at offsets from this baseline.
        int sent = WXAPIFactory.getSentRequests().size();

        // Pay as the pwrd pay screen does, with the order the server signed.
        Map<String, String> order = new HashMap<>();
        order.put("partnerid", "1900000109");
        order.put("prepayid", "wx-prepay-1");
        order.put("noncestr", "n0nce");
        order.put("timestamp", "1765500000");
        order.put("sign", "S1GN");
        // results collects each answer code in arrival order. The asserts below grow it one code
        // per answer.
        share.pay(activity, order, results::add);
        // Share starts the app's WXPayEntryActivity, which sends the order to WeChat.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        PayReq pay = (PayReq) WXAPIFactory.getSentRequests().get(sent);
        // appId comes from init, not from the order map.
        assertEquals("wx-app-id", pay.appId);
        assertEquals("1900000109", pay.partnerId);
        assertEquals("wx-prepay-1", pay.prepayId);
        // packageValue is always "Sign=WXPay"; the order map does not supply it.
        assertEquals("Sign=WXPay", pay.packageValue);
        assertEquals("S1GN", pay.sign);
        // The player pays in WeChat, which answers through the app's WXPayEntryActivity.
        Robolectric.buildActivity(WXPayEntryActivity.class,
                WXAPIFactory.answerIntent(activity, BaseResp.ErrCode.ERR_OK)).create();
        // ERR_OK reaches the callback as 0.
        assertEquals(Arrays.asList(0), results);

        // Share a text to a chat through the app's WXEntryActivity; the player backs out of WeChat.
        share.shareText(activity, "Come and play", "desc", Share.WECHAT_SHARE_TYPE_TALK, results::add);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        SendMessageToWX.Req text = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(sent + 1);
        assertEquals("Come and play", ((WXTextObject) text.message.mediaObject).text);
        // WECHAT_SHARE_TYPE_TALK becomes WXSceneSession, and WECHAT_SHARE_TYPE_FRENDS becomes
        // WXSceneTimeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);
        // An answer given with no code comes back as ERR_USER_CANCEL.
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.answerIntent(activity)).create();
        assertEquals(Arrays.asList(0, BaseResp.ErrCode.ERR_USER_CANCEL), results);

        // Share a picture to the moments: WeChat gets it with the game's words and a thumbnail.
        share.shareImage(activity, "My new castle", Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888),
                Share.WECHAT_SHARE_TYPE_FRENDS, results::add);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        SendMessageToWX.Req image = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(sent + 2);
        assertEquals("My new castle", image.message.description);
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
        assertTrue(image.message.thumbData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, image.scene);

        // Share the game's music page to a chat: WeChat gets it as a web page at the game's address.
        share.shareMusic(activity, "Main theme", "listen", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888),
                "https://play.example/theme", Share.WECHAT_SHARE_TYPE_TALK, results::add);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        SendMessageToWX.Req music = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(sent + 3);
        // Music goes out as a web page object: the address becomes webpageUrl and the title is
        // kept.
        assertEquals("https://play.example/theme", ((WXWebpageObject) music.message.mediaObject).webpageUrl);
        assertEquals("Main theme", music.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneSession, music.scene);
        Robolectric.buildActivity(WXEntryActivity.class,
                WXAPIFactory.answerIntent(activity, BaseResp.ErrCode.ERR_OK)).create();
        assertEquals(Arrays.asList(0, BaseResp.ErrCode.ERR_USER_CANCEL, 0), results);
    }

    /** A game's activity on a phone that has WeChat, with Share made afresh for the game's WeChat app id. */
    private Activity gameWithWeChat() {
        // Clears the singleton so that init takes this test's app id and activity.
        Share.mInstance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Share looks for the com.tencent.mm package; without it installed, WeChat counts as
        // absent on this device.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        Share.getInstance().init(activity, "wx-app-id");
        return activity;
    }

    /** Real bitmaps: scaling one that already has the thumbnail's size hands back the same object. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void aPictureAlreadyAtThumbnailSizeIsSharedWithItsThumbnail() {
        Activity activity = gameWithWeChat();
        Share share = Share.getInstance();
        int sent = WXAPIFactory.getSentRequests().size();

        // A 150 x 150 picture as the game decodes it from its files: an immutable bitmap.
        Bitmap picture = Bitmap.createBitmap(new int[150 * 150], 150, 150, Bitmap.Config.ARGB_8888);
        share.shareImage(activity, "My badge", picture, Share.WECHAT_SHARE_TYPE_TALK, code -> { });
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        SendMessageToWX.Req image = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(sent);
        assertTrue(image.message.thumbData.length > 0);
    }
}
