/*
 * Calls the EASdkPlatform share methods for Facebook, LINE and WeChat and checks what each hands
 * to the other app or answers to the game. install marks an app as present by adding its package
 * to the Robolectric package manager. ShareDialog and WXAPIFactory keep what was shown or sent, so
 * the tests read the newest entry. Callbacks append strings to answers; each test removes them in
 * order and expects the list empty at the end.
 */
package com.tortatix.easdk_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.weldelio.fk.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sharing through EASdkPlatform as the game calls it: Facebook (link, image) answers the game's
 * callback, LINE opens with the message or image, WeChat gets the image with a small thumbnail and
 * its answer reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class EaShareTest {
    private EaGame game;
    /**
     * Each expected answer is removed with remove(0) right after its call, so any extra answer is
     * left behind for the final isEmpty checks.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = new EaGame();
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void facebookShareOfALinkOrAnImageAnswersTheGame() {
        IEASdkAPICallback.ISdkFbShareCallback callback = new IEASdkAPICallback.ISdkFbShareCallback() {
            @Override
            public void onShareSuccess() {
                answers.add("shared");
            }

            @Override
            public void onShareCancel() {
                answers.add("cancel");
            }

            @Override
            public void onShareError() {
                answers.add("error");
            }
        };
        String link = "https://play.google.com/store/apps/details?id=tw.com.iwplay.fk";
        // Set before the link share. The link share succeeds without the Facebook app installed;
        // the image share does not.
        ShareDialog.setNextShareSuccess();
        EASdkPlatform.getInstance().shareFbLink(game.activity, link, callback);
        // Runs pending work so the callback has answered before remove(0).
        game.idle();
        assertEquals("shared", answers.remove(0));
        assertEquals(Uri.parse(link), ((ShareLinkContent) lastShown()).getContentUrl());

        // An image needs the Facebook app; without it the user is told so.
        Bitmap image = image();
        EASdkPlatform.getInstance().shareFbImage(game.activity, image, callback);
        game.idle();
        assertEquals(ResourceUtils.getString(game.activity, "ea_base_facebook_uninstall_text"), ShadowToast.getTextOfLatestToast());
        install("com.facebook.katana");
        EASdkPlatform.getInstance().shareFbImage(game.activity, image, callback);
        game.idle();
        // No success is set for this share, so the dialog answers cancel. The photo it showed is
        // the bitmap passed in.
        assertEquals("cancel", answers.remove(0));
        assertEquals(image, ((SharePhotoContent) lastShown()).getPhotos().get(0).getBitmap());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void lineOpensWithTheMessageOrTheImage() throws Exception {
        // Installs LINE and registers SelectChatActivity for ACTION_SEND with image/jpeg. The
        // image intent is then expected to name that activity as its component.
        install("jp.naver.line.android");
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "jp.naver.line.android";
        chat.activityInfo.name = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
        shadowOf(game.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), chat);

        EASdkPlatform.getInstance().shareLineMessage(game.activity, "hello");
        Intent message = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, message.getAction());
        assertEquals(Uri.parse("line://msg/text/hello"), message.getData());

        // The image goes into the media store, where LINE reads it.
        EASdkPlatform.getInstance().shareLineImage(game.activity, image());
        Intent picture = shadowOf(game.activity).getNextStartedActivity();
        assertNotNull("LINE was opened", picture);
        assertEquals(Intent.ACTION_SEND, picture.getAction());
        assertEquals(chat.activityInfo.name, picture.getComponent().getClassName());
        // Opening the EXTRA_STREAM URI through the content resolver and decoding it proves the
        // image was written to the media store.
        Uri stored = picture.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = game.activity.getContentResolver().openInputStream(stored)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void weChatImageShareSendsASmallThumbnailAndTheAnswerReachesTheGame() {
        IEASdkAPICallback.ISdkWeChatShareCallback callback = new IEASdkAPICallback.ISdkWeChatShareCallback() {
            @Override
            public void onShareResult(int code) {
                answers.add("result " + code);
            }

            @Override
            public void onNotInstallWeChat() {
                answers.add("no WeChat");
            }
        };
        // Without WeChat the answer comes at once, so remove(0) follows with no wait.
        EASdkPlatform.getInstance().shareWeChatImage(game.activity, image(), SendMessageToWX.Req.WXSceneTimeline, callback);
        assertEquals("no WeChat", answers.remove(0));

        install("com.tencent.mm");
        // WXAPIFactory may already hold requests sent earlier, so the wait is for the list to grow
        // past this count.
        int sentBefore = WXAPIFactory.getSentRequests().size();
        EASdkPlatform.getInstance().shareWeChatImage(game.activity, image(), SendMessageToWX.Req.WXSceneTimeline, callback);
        game.waitUntil("WeChat to get the image", () -> WXAPIFactory.getSentRequests().size() > sentBefore);
        List<BaseReq> sent = WXAPIFactory.getSentRequests();
        SendMessageToWX.Req request = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.scene);
        assertTrue(request.message.mediaObject instanceof WXImageObject);
        // The thumbnail must be non-empty and at most 32 × 1024 = 32768 bytes. The raw 600×400
        // ARGB image is 960,000 bytes, so the SDK must shrink it.
        assertTrue(request.message.thumbData.length > 0 && request.message.thumbData.length <= 32 * 1024);

        // Building WXEntryActivity with an ERR_OK answer intent reaches the game as onShareResult
        // with code 0.
        Robolectric.buildActivity(WXEntryActivity.class, WXAPIFactory.answerIntent(game.activity, BaseResp.ErrCode.ERR_OK)).setup();
        assertEquals("result 0", answers.remove(0));
        assertTrue(answers.isEmpty());
    }

    /**
     * Sets packageName on both the PackageInfo and its ApplicationInfo before installing the
     * package.
     */
    private void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(game.activity.getPackageManager()).installPackage(app);
    }

    /**
     * Returns a new 600×400 bitmap in a single colour on each call.
     */
    private static Bitmap image() {
        Bitmap image = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(30, 120, 200));
        return image;
    }

    /**
     * The newest content ShareDialog showed.
     */
    private static ShareContent lastShown() {
        List<ShareContent> shown = ShareDialog.getShownContents();
        return shown.get(shown.size() - 1);
    }
}
