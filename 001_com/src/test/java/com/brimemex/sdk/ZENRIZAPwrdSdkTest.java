package com.brimemex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.tnkfactory.ad.TnkSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZENRIZAPwrdSdkTest {

    /**
     * The recorders are static and keep earlier calls, so this returns only the calls made from
     * index `from` on.
     */
    private static <T> List<T> since(List<T> all, int from) {
        return all.subList(from, all.size());
    }

    @Test
    public void sessionsReachIgaAndTnkAndTheReceiverAnswersLoginAndPayBroadcasts() {
        // Clears the singleton so that onCreate registers a new receiver on this test's activity.
        ZENRIZAPwrdSdk.mInstance = null;
        ZENRIZAPwrdSdk sdk = ZENRIZAPwrdSdk.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int iga = IgawCommon.getCalls().size();
        int tnk = TnkSession.getCalls().size();
        int retentions = IgawAdbrix.getRetentions().size();

        // As DFManager drives it: create, resume, pause.
        sdk.onCreate(activity);
        sdk.onResume(activity);
        sdk.onPause();
        // Resume starts an Iga session and pause ends it. Tnk hears only applicationStarted, from
        // onCreate or onResume, and nothing on pause.
        assertEquals(Arrays.asList("startSession", "endSession"), since(IgawCommon.getCalls(), iga));
        assertEquals(Arrays.asList("applicationStarted"), since(TnkSession.getCalls(), tnk));

        // The pwrd SDK announces a login, then a pay, on the action named after the app's package. The
        // receiver is the one registered for it; Android hands it the Activity it was registered on
        // (Robolectric would hand it its ContextImpl, so it is called as Android calls it).
        String action = "TW.RIRAI.PWRD.LOGIN.BROAD" + activity.getPackageName();
        Intent login = new Intent(action).putExtra("type", 10020);
        assertEquals(Arrays.asList(sdk.broadcastReceiver),
                shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(login));
        sdk.broadcastReceiver.onReceive(activity, login);
        sdk.broadcastReceiver.onReceive(activity, new Intent(action).putExtra("type", 10009));

        assertEquals(Arrays.asList("loginSuccess", "paySuccess"), since(IgawAdbrix.getRetentions(), retentions));
        // Each broadcast reaches both trackers: Iga records a retention, and Tnk records a
        // completed action with the same name.
        assertEquals(Arrays.asList("applicationStarted", "actionCompleted:loginSuccess", "actionCompleted:paySuccess"),
                since(TnkSession.getCalls(), tnk));
        sdk.onDestroy(activity);
    }
}
