/*
 * Checks two helpers of ZenrizaPwrdSharePreferencUtil against the app's preferences under
 * Robolectric. getAuUserId prefers the in-memory ZenriZaPwrdUserInfo session over the stored
 * value, and the ball's saved position round-trips through saveBallParam and getBallParam.
 */
package com.zenriza.pwrd.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZenrizaPwrdSharePreferencUtilTest {

    /**
     * The session singleton outlives each test, so it is reset here or it would change what
     * getAuUserId returns in the next test.
     */
    @After
    public void clearSession() {
        ZenriZaPwrdUserInfo.getIntantce().auUserId = null;
        ZenriZaPwrdUserInfo.getIntantce().uid = "";
    }

    @Test
    public void auUserIdComesFromTheSessionBeforeTheStoredOne() {
        Context context = RuntimeEnvironment.getApplication();
        ZenrizaPwrdSharePreferencUtil.setAuUserId(context, "stored");
        assertEquals("stored", ZenrizaPwrdSharePreferencUtil.getAuUserId(context));

        // Precedence traced: with only a stored value the result is "stored", a uid of "u1"
        // overrides it, and an auUserId of "a1" overrides both.
        ZenriZaPwrdUserInfo.getIntantce().uid = "u1";
        assertEquals("u1", ZenrizaPwrdSharePreferencUtil.getAuUserId(context));

        ZenriZaPwrdUserInfo.getIntantce().auUserId = "a1";
        assertEquals("a1", ZenrizaPwrdSharePreferencUtil.getAuUserId(context));
    }

    @Test
    public void ballPositionIsRestoredOnlyOnceBothCoordinatesAreSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing saved the result is null, not default params.
        assertNull(ZenrizaPwrdSharePreferencUtil.getBallParam(context));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = 120;
        params.y = 340;
        ZenrizaPwrdSharePreferencUtil.saveBallParam(context, params);

        WindowManager.LayoutParams restored = ZenrizaPwrdSharePreferencUtil.getBallParam(context);
        assertEquals(120, restored.x);
        assertEquals(340, restored.y);
    }
}
