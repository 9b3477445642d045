package com.tortatix.easdk_base.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoPrefsTest {

    @Test
    public void keyAndTimeDifferenceSurviveAcrossCallsAndDefaultWhenUnset() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", AppInfoPrefs.getMd5Key(context));
        assertEquals(-1, AppInfoPrefs.getTimeDValue(context));
        AppInfoPrefs.setMd5Key(context, "k1");
        AppInfoPrefs.setTimeDValue(context, 42L);
        assertEquals("k1", AppInfoPrefs.getMd5Key(context));
        assertEquals(42L, AppInfoPrefs.getTimeDValue(context));
    }
}
