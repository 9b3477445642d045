/*
 * Stand-in for Firebase (com.google.firebase.messaging.FirebaseMessagingService): the service an app extends to
 * get push messages. Starting it with the action ACTION_MESSAGING_EVENT (as Firebase does) hands the Intent's
 * extras on by their "message_type": none (or "gcm") a message for onMessageReceived, "deleted_messages"
 * onDeletedMessages, "send_event" onMessageSent and "send_error" onSendError (with "google.message_id" and
 * "error"). Creating it sets up the default FirebaseApp.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.firebase.FirebaseApp;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            String type = extras.getString("message_type");
            String messageId = extras.getString("google.message_id");
            if (type == null || "gcm".equals(type)) {
                onMessageReceived(new RemoteMessage(extras));
            } else if ("deleted_messages".equals(type)) {
                onDeletedMessages();
            } else if ("send_event".equals(type)) {
                onMessageSent(messageId);
            } else if ("send_error".equals(type)) {
                // The error comes as a plain Exception holding the "error" text, unlike the real
                // service, which passes a SendException.
                onSendError(messageId, new Exception(extras.getString("error")));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
