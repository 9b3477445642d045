/*
 * Stand-in for the AIHelp customer-service chat SDK (com.ljoy.chatbot.sdk.ELvaChatServiceSdk): keeps the app it
 * was set up for and the user it was told of; showing the chat opens no chat screen here.
 */
package com.ljoy.chatbot.sdk;

import android.app.Activity;

public final class ELvaChatServiceSdk {
    private static String appId;
    private static String domain;
    private static String language;
    private static String userId;
    private static String userName;
    private static String serverId;

    private ELvaChatServiceSdk() {
    }

    public static synchronized void init(Activity activity, String appSecret, String domain, String appId) {
        ELvaChatServiceSdk.domain = domain;
        ELvaChatServiceSdk.appId = appId;
    }

    public static synchronized void setSDKLanguage(String language) {
        ELvaChatServiceSdk.language = language;
    }

    public static synchronized void setUserId(String userId) {
        ELvaChatServiceSdk.userId = userId;
    }

    public static synchronized void setUserName(String userName) {
        ELvaChatServiceSdk.userName = userName;
    }

    public static synchronized void setServerId(String serverId) {
        ELvaChatServiceSdk.serverId = serverId;
    }

    /** Shows the chat to this user: the user becomes the current one. */
    public static synchronized void showElva(String userName, String userId, String serverId, String showConversationFlag) {
        ELvaChatServiceSdk.userName = userName;
        ELvaChatServiceSdk.userId = userId;
        ELvaChatServiceSdk.serverId = serverId;
    }
}
