/*
 * Receives the broadcast registered by ZENRIZAPwrdSdk and turns its integer type extra into a
 * named event for each tracking SDK the app has configured. onReceive dispatches on the type.
 * loginSuccess and paySuccess move the reporting onto the UI thread, ask the shared SDK instance
 * for isIGA and isTNK on each call, and send the same event name to both SDKs.
 */
package com.brimemex.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igaworks.adbrix.IgawAdbrix;
import com.tnkfactory.ad.TnkSession;

public class ZenriZaPwrdBroadcastReceiver extends BroadcastReceiver {

    public static final int LOGIN_SUCCESS = 10020;
    public static final int PAY_SUCCESS = 10009;

    private SharedPreferences sharedPreferences;


    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type extra reads as 0, which matches neither code, so that broadcast is
        // ignored, as is any other value.
        int type = intent.getIntExtra("type", 0);
        if (type == LOGIN_SUCCESS) {
            loginSuccess(context);
        } else if (type == PAY_SUCCESS) {
            paySuccess(context);
        }
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException before anything is
     * reported. The two try blocks are separate, so a failure in the first SDK still lets the
     * second one report.
     */
    public void loginSuccess(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ZENRIZAPwrdSdk.getInstance().isIGA(context)) {
                        Lg.err(" IgawAdbrix   loginSuccess");
                        IgawAdbrix.retention("loginSuccess");
                    }
                } catch (Exception e) {
                    Lg.err(" IgawAdbrix   loginSuccess  Exception " + e.getMessage());
                }

                try {
                    if (ZENRIZAPwrdSdk.getInstance().isTNK(context)) {
                        Lg.err(" TnkSession   loginSuccess");
                        TnkSession.actionCompleted(context, "loginSuccess");
                    }
                } catch (Exception e) {
                    Lg.err(" TnkSession   loginSuccess  Exception " + e.getMessage());
                }
            }
        });


    }

    /**
     * Same flow as loginSuccess, with the event name paySuccess.
     */
    public void paySuccess(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ZENRIZAPwrdSdk.getInstance().isIGA(context)) {
                        Lg.err(" IgawAdbrix   paySuccess");
                        IgawAdbrix.retention("paySuccess");
                    }
                } catch (Exception e) {
                    Lg.err(" IgawAdbrix   paySuccess  Exception " + e.getMessage());
                }

                try {
                    if (ZENRIZAPwrdSdk.getInstance().isTNK(context)) {
                        Lg.err(" TnkSession   paySuccess");
                        TnkSession.actionCompleted(context, "paySuccess");
                    }
                } catch (Exception e) {
                    Lg.err(" TnkSession   paySuccess  Exception " + e.getMessage());
                }
            }
        });


    }


}
