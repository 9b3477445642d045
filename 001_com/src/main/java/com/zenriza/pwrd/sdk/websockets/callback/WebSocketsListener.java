/*
 * Turns WebSocketClient callbacks into Android Handler messages, so connection and payload events
 * are handled on the handler's thread. Connect posts SOCKET_CONNECT_SUCCESS, while disconnect and
 * error both post DORECONNECT. Text and binary frames are posted with the payload in Message.obj.
 */
package com.zenriza.pwrd.sdk.websockets.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.codebutler.android_websockets.WebSocketClient;
import com.zenriza.pwrd.sdk.util.LogUtil;

public class WebSocketsListener implements WebSocketClient.Listener {

    /**
     * Every callback posts to it, so it must be non-null or each callback throws
     * NullPointerException.
     */
    Handler handler;
    Context context;

    public WebSocketsListener(Context context, Handler handler){
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onConnect() {
        LogUtil.debugLog("_________________监听=连接成功----");
        handler.sendEmptyMessage(WebSocketsConstant.SOCKET_CONNECT_SUCCESS);
    }

    @Override
    public void onDisconnect(int i, String s) {
        LogUtil.debugLog("_________________监听=连接断开----");
        handler.sendEmptyMessage(WebSocketsConstant.DORECONNECT);
    }

    @Override
    public void onError(Exception e) {
        // e.getMessage() may be null, which string concatenation logs as the text null.
        LogUtil.debugLog("_________________监听=连接错误----"+e.getMessage());
        Message msg = new Message();
        msg.what = WebSocketsConstant.DORECONNECT;
        handler.sendMessage(msg);
    }

    @Override
    public void onMessage(String s) {
        Message msg = new Message();
        msg.what = WebSocketsConstant.RECEIVE_STRING_MSG;
        msg.obj = s;
        handler.sendMessage(msg);
    }

    @Override
    public void onMessage(byte[] bytes) {
        Message msg = new Message();
        msg.what = WebSocketsConstant.RECEIVE_BYTE_MSG;
        msg.obj = bytes;
        handler.sendMessage(msg);
    }
}
