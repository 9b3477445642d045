/*
 * Drives AccountManager's LINE share calls under Robolectric and checks the Intent each call
 * starts. Each test gets its own PwrdSdkGame, initialised before the test and closed after it, so
 * the SDK singletons and the backend start fresh every time. installLine registers LINE's package
 * and gives one of its activities an ACTION_SEND filter for text and images. After that, only
 * registered activities can be started. Pictures are checked by reading back the media Uri carried
 * in the Intent and decoding its width.
 */
package com.zenriza.pwrd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/**
 * LINE share as a game calls it on the SDK (AccountManager): the text goes to LINE's chat picker, or to the older
 * LINE's launch screen for it; without LINE on the phone nothing opens. A picture, given or fetched from a URL,
 * goes into the media store and LINE's chat picker gets it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerLineShareTest {

    /**
     * LINE's package name; installLine registers it and every expected component is built from it.
     */
    private static final String LINE = "jp.naver.line.android";
    /**
     * The chat picker's class name; the older-LINE test appends "LaunchActivity" to it to get a
     * second activity name.
     */
    private static final String CHAT = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
    /**
     * Replaced in each setUp; its activity is the one that starts LINE's Intents, and its backend
     * serves the picture URL.
     */
    private PwrdSdkGame game;

    @Before
    public void setUp() throws Exception {
        // The constructor clears the SDK singletons and starts the backend, so init has to come
        // after it.
        game = new PwrdSdkGame();
        game.init();
    }

    @After
    public void tearDown() {
        // Stops the backend and clears the singletons again, so the next test begins like a new
        // launch.
        game.close();
    }

    /** LINE on the phone, whose chat picker takes text and pictures sent to it. */
    private void installLine(String chatActivity) throws Exception {
        PackageInfo line = new PackageInfo();
        line.packageName = LINE;
        // Installing the package makes LINE present; the activity and filter added below make a
        // chat activity resolvable.
        shadowOf(game.activity.getPackageManager()).installPackage(line);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        send.addDataType("image/*");
        // The activity is added first so the filter below has a registered component to attach to.
        shadowOf(game.activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(LINE, chatActivity));
        shadowOf(game.activity.getPackageManager()).addIntentFilterForActivity(new ComponentName(LINE, chatActivity), send);
        // Only the activities LINE has can be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void textGoesToLinesChatPickerWhenLineIsThere() throws Exception {
        AccountManager.getInstance().lineShareText(game.activity, "Come and play");
        // Before installLine runs there is no LINE package, so the share must start nothing.
        assertNull("no LINE, nothing opens", shadowOf(game.activity).getNextStartedActivity());

        installLine(CHAT);
        AccountManager.getInstance().lineShareText(game.activity, "Come and play");
        // nextIntent idles the main looper for up to twenty seconds until the activity has started
        // something.
        Intent text = game.nextIntent(game.activity);
        assertEquals(new ComponentName(LINE, CHAT), text.getComponent());
        assertEquals("text/plain", text.getType());
        assertEquals("Come and play", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPictureGoesToLinesChatPickerThroughTheMediaStore() throws Exception {
        installLine(CHAT);
        // A 60 by 40 bitmap; reading back a width of 60 shows that this very bitmap was stored.
        AccountManager.getInstance().lineSharePictrue(game.activity, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        assertLineGetsPicture(game.nextIntent(game.activity), 60);

        // The picture served at this backend path decodes 48 pixels wide, which tells it apart
        // from the bitmap above.
        AccountManager.getInstance().lineSharePictrueUrl(game.activity, game.backend.url() + "img/invite.png");
        assertLineGetsPicture(game.nextIntent(game.activity), 48);
    }

    private void assertLineGetsPicture(Intent picture, int width) throws Exception {
        assertEquals(new ComponentName(LINE, CHAT), picture.getComponent());
        assertEquals("image/jpeg", picture.getType());
        Uri stored = picture.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority "media" belongs to the media store provider, so the picture was inserted
        // there.
        assertEquals("media", stored.getAuthority());
        // try-with-resources closes the stream even when the width assertion fails.
        try (InputStream in = game.activity.getContentResolver().openInputStream(stored)) {
            assertEquals(width, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void anOlderLineGetsTheShareThroughItsLaunchScreen() throws Exception {
        // Only the launch-screen activity is registered, so the share must go to it because the
        // chat picker class is absent.
        installLine(CHAT + "LaunchActivity");
        AccountManager.getInstance().lineShareText(game.activity, "Come and play");
        Intent text = game.nextIntent(game.activity);
        assertEquals(new ComponentName(LINE, CHAT + "LaunchActivity"), text.getComponent());
        assertEquals("Come and play", text.getStringExtra(Intent.EXTRA_TEXT));
    }
}
