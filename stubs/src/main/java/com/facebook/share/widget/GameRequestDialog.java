/*
 * Stand-in for the Facebook Android SDK (com.facebook.share.widget.GameRequestDialog). No Facebook screen runs
 * here: show() keeps the request (getShownRequests) and it ends as the test or example set beforehand, once:
 * setNextRequestSuccess (the request id Facebook gives; the recipients are the request's);
 * otherwise the user cancels. The outcome goes to the callback registered on this dialog, on
 * the main thread.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    private static final List<GameRequestContent> shownRequests = new ArrayList<>();
    private static String nextRequestId;

    private final Activity activity;
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    /** The next game request is sent and gets this id. */
    public static synchronized void setNextRequestSuccess(String requestId) {
        nextRequestId = requestId;
    }

    /** Every request shown so far, oldest first. */
    public static synchronized List<GameRequestContent> getShownRequests() {
        return new ArrayList<>(shownRequests);
    }

    /**
     * The CallbackManager is ignored; the SDK delivers the outcome through its onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(final GameRequestContent content) {
        final String requestId;
        synchronized (GameRequestDialog.class) {
            shownRequests.add(content);
            requestId = nextRequestId;
            nextRequestId = null;
        }
        final FacebookCallback<Result> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (requestId != null) {
                    target.onSuccess(new Result(requestId, content.getRecipients()));
                } else {
                    target.onCancel();
                }
            }
        });
    }

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = new ArrayList<>(requestRecipients);
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
