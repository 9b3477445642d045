/*
 * Ties an app's lifecycle to two optional tracking SDKs and to a login and payment broadcast
 * channel, through one shared instance. onCreate must run first: it completes the broadcast action
 * and permission names, stores the context that onPause and onDestroy use, and registers
 * ZenriZaPwrdBroadcastReceiver. Each SDK call is guarded by isIGA or isTNK, which check the app's
 * string resources and whether the SDK class loads. Any exception from an SDK call is only logged.
 * onDestroy unregisters the receiver so that a later onCreate registers a fresh one.
 */
package com.brimemex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.igaworks.IgawCommon;
import com.tnkfactory.ad.TnkSession;

public class ZENRIZAPwrdSdk {

    static ZENRIZAPwrdSdk mInstance;
    static final Object mInstanceSync = new Object();

    /**
     * Limits the renaming in onCreate to the first call; without it each onCreate would add the
     * package name again.
     */
    private boolean isFirst = true;

    private Context mainContext;
    public ZenriZaPwrdBroadcastReceiver broadcastReceiver;

    /**
     * onCreate appends the package name with no separator, so package com.example.game gives the
     * action TW.RIRAI.PWRD.LOGIN.BROADcom.example.game, and senders must build it the same way.
     */
    public String LOGN_BROAD_RECEIVER_NAME = "TW.RIRAI.PWRD.LOGIN.BROAD";

    /** The app's signature permission a sender must hold below Android 13; the package name goes in front once. */
    public String LOGN_BROAD_PERMISSION = ".permission.LOGIN_BROAD";

    /**
     * The check and the creation both run under mInstanceSync, so concurrent first calls create
     * one instance, and every later call returns that same object.
     */
    public static ZENRIZAPwrdSdk getInstance() {
        synchronized (mInstanceSync) {
            if (mInstance != null) {
                return mInstance;
            }
            mInstance = new ZENRIZAPwrdSdk();
        }
        return mInstance;
    }


    public void onResume(Activity context) {
        Lg.err("IgawCommon   startSession ");
        try {
            if (isIGA(context)) {
                IgawCommon.startSession(context);
            }
        } catch (Exception e) {
            Lg.err("IgawCommon   startSession  Exception  " + e.getMessage());
        }
    }

    public void onPause() {
        Lg.err("IgawCommon   endSession ");
        try {
            // Uses the context saved by onCreate; before onCreate this passes null to isIGA, and
            // the resulting NullPointerException is caught and logged.
            if (isIGA(mainContext)) {
                IgawCommon.endSession();
            }
        } catch (Exception e) {
            Lg.err("IgawCommon   endSession  Exception  " + e.getMessage());
        }
    }

    public void installApplication(Application application) {
        Lg.err("IgawCommon   installApplication ");
        try {
            if (isIGA(application)) {
                IgawCommon.autoSessionTracking(application);
            }
        } catch (Exception e) {
            Lg.err("IgawCommon   installApplication  Exception  " + e.getMessage());
        }
    }

    public void protectSessionTracking(Activity context) {
        Lg.err("IgawCommon   protectSessionTracking ");
        try {
            if (isIGA(context)) {
                IgawCommon.protectSessionTracking(context);
            }
        } catch (Exception e) {
            Lg.err("IgawCommon   protectSessionTracking  Exception  " + e.getMessage());
        }
    }

    public void onCreate(Context context) {
        // Replaced on every call, while the receiver is registered only once, on whichever context
        // was current when broadcastReceiver was null.
        mainContext = context;
        if (isFirst) {
            LOGN_BROAD_RECEIVER_NAME += context.getPackageName();
            LOGN_BROAD_PERMISSION = context.getPackageName() + LOGN_BROAD_PERMISSION;
            isFirst = false;
        }
        Lg.err("TnkSession   applicationStarted ");
        try {
            if(broadcastReceiver == null) {
                broadcastReceiver = new ZenriZaPwrdBroadcastReceiver();
                // From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so
                // only broadcasts from inside this app reach it; below, only senders holding
                // LOGN_BROAD_PERMISSION.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(broadcastReceiver, new IntentFilter(LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(broadcastReceiver, new IntentFilter(LOGN_BROAD_RECEIVER_NAME), LOGN_BROAD_PERMISSION, null);
                }
            }
            if (isTNK(context)) {
                TnkSession.applicationStarted(context);
            }
        } catch (Exception e) {
            Lg.err("TnkSession   applicationStarted  Exception  " + e.getMessage());
        }
    }

    public void tnkComplete(Context context) {
        Lg.err("TnkSession   applicationStarted  ");
        try {
            if (isTNK(context)) {
                // Records a completion with no action name, unlike the named loginSuccess and
                // paySuccess events sent by the receiver.
                TnkSession.actionCompleted(context);
            }
        } catch (Exception e) {
            Lg.err("TnkSession   applicationStarted  Exception  " + e.getMessage());
        }
    }

    public void onDestroy(Context context) {
        Lg.err("sdk   onDestroy  ");
        // Only the same context object last given to onCreate unregisters the receiver. An
        // unregister failure is ignored and the field is still cleared, so the next onCreate
        // registers again.
        if (mainContext == context) {
            if (broadcastReceiver != null) {
                try {
                    mainContext.unregisterReceiver(broadcastReceiver);
                } catch (Exception e) {
                }
                broadcastReceiver = null;
            }
        }
    }


    public boolean isIGA(Context mContext) {
        int appKey;
        int hash_key;
        boolean ret = false;
        // getIdentifier returns 0 when the named string resource is absent, so an app missing
        // either igaworks string, or with either one empty, gets false before the class is tried.
        hash_key = mContext.getResources().getIdentifier("igaworks_hash_key", "string", mContext.getPackageName());
        appKey = mContext.getResources().getIdentifier("igaworks_app_key", "string", mContext.getPackageName());
        if (hash_key != 0 && appKey != 0 && !TextUtils.isEmpty(mContext.getString(appKey)) && !TextUtils.isEmpty(mContext.getString(hash_key))) {
            try {
                // ret becomes true only when the class loads; ClassNotFoundException is caught and
                // leaves it false. Nothing is cached, so each call repeats the lookups.
                Class clz = Class.forName("com.igaworks.IgawCommon");
                if (clz == null) {
                    ret = false;
                } else {
                    ret = true;
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }

    public boolean isTNK(Context mContext) {
        int appId;
        boolean ret = false;
        // Same test as isIGA, using the single tnkad_app_id resource and the TnkSession class.
        appId = mContext.getResources().getIdentifier("tnkad_app_id", "string", mContext.getPackageName());
        if (appId != 0 && !TextUtils.isEmpty(mContext.getString(appId))) {
            try {
                Class clz = Class.forName("com.tnkfactory.ad.TnkSession");
                if (clz == null) {
                    ret = false;
                } else {
                    ret = true;
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

}
