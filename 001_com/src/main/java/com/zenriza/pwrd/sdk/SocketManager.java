/*
 * Keeps one shared WebSocket object and starts or stops the connection by posting
 * MessageReceiverEvent on the default EventBus, so a subscriber does the socket work. connect
 * creates the WebSocket on first use, and isCanConnectSocket lets callers check that the user info
 * fields are present first.
 */
package com.zenriza.pwrd.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.websockets.callback.WebSocket;
import com.zenriza.pwrd.sdk.websockets.callback.WebSocketsConstant;

import org.greenrobot.eventbus.EventBus;

public final class SocketManager {
    static SocketManager manager;
    private  WebSocket socket;
    /**
     * disConnect clears this flag; nothing here sets it.
     */
    public boolean isNeedReconnect;
    public static SocketManager getInstance(){
        synchronized (SocketManager.class) {  
            if (manager != null){
                return manager;
            }else {
                manager=new SocketManager();
            }
        } 
        return manager;
    }

    /**
     * The socket is built only on the first call; later calls reuse it and just post the connect
     * event again.
     */
    public void connect(Context context){
        if (socket==null){
            socket=new WebSocket(context);
        }
        LogUtil.debugLog("===================通过eventbus去链接socket========================");
        EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_SOCKET_CONNECT));
    }

    public void disConnect(){
        LogUtil.debugLog("===================通过eventbus去关闭socket========================");
        EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_DISCONNECT));
        isNeedReconnect=false;
    }

    /**
     * Checks the four fields in order and logs only the first missing one; the result is true only
     * when all four are non-empty.
     */
    public boolean isCanConnectSocket(){
        boolean isCanConnect=false;
        if(TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().playid)) {
            LogUtil.debugLog("===================检查能否链接socket playerId不存在========================");
        }else if(TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().serverId)) {
            LogUtil.debugLog("===================检查能否链接socket serverId不存在========================");
        }else if(TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().roleId)) {
            LogUtil.debugLog("===================检查能否链接socket roleId不存在========================");
        }else if(TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().socketConnectUrl)) {
            LogUtil.debugLog("===================检查能否链接socket socketConnectUrl不存在========================");
        } else {
            isCanConnect=true;
        }
        return isCanConnect;
    }

    /**
     * True only until the first connect, since nothing here sets the socket back to null.
     */
    public boolean isClientNull(){
        boolean isClientNull=false;
        if (socket==null){
            return true;
        }
        return isClientNull;
    }

}
