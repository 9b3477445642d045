/*
 * Stand-in for the AIHelp customer-service chat SDK (com.ljoy.chatbot.sdk.ELvaChatServiceSdk): keeps the app it
 * was set up for, the user it was told of and each request to show the chat (getShowCalls) instead of opening a
 * chat screen.
 */
package com.ljoy.chatbot.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ELvaChatServiceSdk {
    private static final List<ShowCall> showCalls = new ArrayList<>();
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
        showCalls.add(new ShowCall(userName, userId, serverId, showConversationFlag));
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getDomain() {
        return domain;
    }

    public static synchronized String getLanguage() {
        return language;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized String getUserName() {
        return userName;
    }

    public static synchronized String getServerId() {
        return serverId;
    }

    /** Every showElva call so far, oldest first. */
    public static synchronized List<ShowCall> getShowCalls() {
        return new ArrayList<>(showCalls);
    }

    public static final class ShowCall {
        public final String userName;
        public final String userId;
        public final String serverId;
        public final String showConversationFlag;

        ShowCall(String userName, String userId, String serverId, String showConversationFlag) {
            this.userName = userName;
            this.userId = userId;
            this.serverId = serverId;
            this.showConversationFlag = showConversationFlag;
        }

        @Override
        public String toString() {
            return "showElva(" + userName + ", " + userId + ", " + serverId + ", " + showConversationFlag + ")";
        }
    }
}
