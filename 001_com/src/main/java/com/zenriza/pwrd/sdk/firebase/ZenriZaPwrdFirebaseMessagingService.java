/*
 * Handles Firebase messaging callbacks. Any incoming message makes AssistManager clear this app's
 * notifications, and the message content is never read. Deleted-message callbacks are passed to
 * the superclass. Sent and send-error callbacks are logged.
 */
package com.zenriza.pwrd.sdk.firebase;

import android.app.NotificationManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.util.LogUtil;

public class ZenriZaPwrdFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "zenriza_sdk";
    NotificationManager notificationManager;
    int mResource;


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The RemoteMessage argument is not inspected, so every message has the same effect.
        AssistManager.getInstance().cleanNotifitation(this);

    }


    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
        LogUtil.debugLog("-消息发送-----------" + s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        LogUtil.debugLog("--发错错误----------" + s);
    }


}
