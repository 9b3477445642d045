/*
 * Stand-in for the Facebook Android SDK (com.facebook.share.widget.ShareDialog). No Facebook share screen runs
 * here: show() keeps the content (getShownContents) and the share ends as the test or example set beforehand,
 * once: setNextShareSuccess or setNextShareError; otherwise the user cancels. The outcome goes to the callback
 * registered on this dialog, on the main thread.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    private static final List<ShareContent> shownContents = new ArrayList<>();
    private static boolean nextSuccess;
    private static String nextError;

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** The next share is posted. */
    public static synchronized void setNextShareSuccess() {
        nextSuccess = true;
        nextError = null;
    }

    /** The next share fails with this message. */
    public static synchronized void setNextShareError(String message) {
        nextError = message;
        nextSuccess = false;
    }

    /** Everything shown so far, oldest first. */
    public static synchronized List<ShareContent> getShownContents() {
        return new ArrayList<>(shownContents);
    }

    /**
     * The CallbackManager is ignored; the SDK delivers the outcome through its onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        final boolean success;
        final String error;
        synchronized (ShareDialog.class) {
            shownContents.add(content);
            success = nextSuccess;
            error = nextError;
            nextSuccess = false;
            nextError = null;
        }
        final FacebookCallback<Sharer.Result> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (success) {
                    target.onSuccess(new Sharer.Result());
                } else if (error != null) {
                    target.onError(new FacebookException(error));
                } else {
                    target.onCancel();
                }
            }
        });
    }
}
