/*
 * Receives Firebase Cloud Messaging messages; onMessageReceived passes each one to the base class
 * and logs its data payload at debug level, with no other handling of the message.
 */
package com.tortatix.easdk_lib.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tortatix.easdk_base.utils.Logger;

public class EASdkFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "EASdkFirebaseMessagingService---";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Logger.debug(TAG + "onMessageReceived: " + remoteMessage.getData());
    }

}
