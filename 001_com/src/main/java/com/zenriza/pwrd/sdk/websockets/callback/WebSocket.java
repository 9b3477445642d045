package com.zenriza.pwrd.sdk.websockets.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.codebutler.android_websockets.WebSocketClient;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SocketManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.DotLabelHelper;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.bean.SocketBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message socket that SocketManager starts. It is driven by EventBus MessageReceiverEvents
 * (101 connect, 102 disconnect, 104 login/foreground state, 106 an entry of the ball was opened,
 * 109 send a text), connects to ZenriZaPwrdUserInfo.socketConnectUrl, reports its state to the
 * socket HTTP server (mqttuser/update) and, on connect and on every message, reads the unread
 * counts (mqttuser/get) into DotLabelHelper and the ball's labels. A dropped connection is
 * reopened while SocketManager.isNeedReconnect is set.
 */
public class WebSocket {
    private static final long RECONNECT_DELAY = 5000;
    private static final String STATE_ONLINE = "online";
    private static final String STATE_OFFLINE = "offline";

    private final Context context;
    private final String clientId;
    private WebSocketClient client;
    private boolean connected;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WebSocketsConstant.SOCKET_CONNECT_SUCCESS) {
                if (client == null) {
                    return; // disconnected on purpose meanwhile
                }
                LogUtil.debugLog("socket connected");
                connected = true;
                updateState(STATE_ONLINE, new HashMap<String, String>());
                getLabelState();
            } else if (msg.what == WebSocketsConstant.DORECONNECT) {
                connected = false;
                client = null;
                if (SocketManager.getInstance().isNeedReconnect) {
                    sendEmptyMessageDelayed(WebSocketsConstant.RECONNECT, RECONNECT_DELAY);
                }
            } else if (msg.what == WebSocketsConstant.RECONNECT) {
                if (SocketManager.getInstance().isNeedReconnect) {
                    connect();
                }
            } else if (msg.what == WebSocketsConstant.RECEIVE_STRING_MSG
                    || msg.what == WebSocketsConstant.RECEIVE_BYTE_MSG) {
                String text = msg.obj instanceof byte[]
                        ? new String((byte[]) msg.obj, Charset.forName("UTF-8")) : (String) msg.obj;
                LogUtil.debugLog("socket message " + text);
                EventBus.getDefault().post(new MessageReceiverEvent(
                        WebSocketsConstant.WBS_EVENT_TYPE_RECEVIE_MESSAGE, text));
                getLabelState();
            } else if (msg.what == WebSocketsConstant.WBS_EVENT_TYPE_GET) {
                showLabels();
            }
        }
    };

    public WebSocket(Context context) {
        this.context = context;
        this.clientId = ZenriZaPwrdNetWorkRoute.deviceid(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageReceiverEvent event) {
        if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_SOCKET_CONNECT) {
            connect();
        } else if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_DISCONNECT) {
            disconnect();
        } else if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_STATE) {
            if (connected) {
                updateState(STATE_ONLINE, new HashMap<String, String>());
                getLabelState();
            } else if (SocketManager.getInstance().isNeedReconnect) {
                connect();
            }
        } else if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE) {
            // The player opened the entry of this channel: its label goes and the server is told.
            hideLabel(event.message);
            Map<String, String> map = new HashMap<String, String>();
            map.put("channel", "" + event.message);
            updateState(connected ? STATE_ONLINE : STATE_OFFLINE, map);
        } else if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_SEND_MESSAGE) {
            if (connected && client != null) {
                client.send(event.message);
            }
        }
    }

    /**
     * Opens the connection when the session has a player, role, server and socket URL and no
     * connection is open or being opened.
     */
    private void connect() {
        if (client != null || !SocketManager.getInstance().isCanConnectSocket()) {
            return;
        }
        String url = ZenriZaPwrdUserInfo.getIntantce().socketConnectUrl;
        url = url + (url.contains("?") ? "&" : "?") + "mqtt_id=" + clientId;
        LogUtil.debugLog("socket connect " + url);
        client = new WebSocketClient(URI.create(url), new WebSocketsListener(context, handler), null);
        client.connect();
    }

    private void disconnect() {
        handler.removeMessages(WebSocketsConstant.RECONNECT);
        if (client != null) {
            client.disconnect();
            client = null;
        }
        if (connected) {
            connected = false;
            updateState(STATE_OFFLINE, new HashMap<String, String>());
        }
    }

    private void updateState(String state, Map<String, String> map) {
        ZenriZaPwrdNetWorkRoute.getInstance().webSocketUpdateState(context, state, clientId, map, null);
    }

    /**
     * Reads the unread counts; the route stores them in DotLabelHelper on its worker thread and
     * the labels are then drawn on the main thread.
     */
    private void getLabelState() {
        ZenriZaPwrdNetWorkRoute.getInstance().getWbsState(context, connected ? STATE_ONLINE : STATE_OFFLINE, clientId,
                new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void result(Response re) {
                        handler.sendEmptyMessage(WebSocketsConstant.WBS_EVENT_TYPE_GET);
                    }

                    @Override
                    public void failByDialog(Response response) {
                    }
                });
    }

    private void showLabels() {
        SocketBean.MqttNewDataBean bean = DotLabelHelper.getIntance().getBean();
        if (bean == null || RITAIPWRDPlatform.getInstance().dot == null) {
            return;
        }
        RITAIPWRDPlatform.getInstance().dot.isAccountLabelShow(hasUnread(bean.getUnread_topic_channel_account()));
        RITAIPWRDPlatform.getInstance().dot.isActivityLabelShow(hasUnread(bean.getUnread_topic_channel_activity()));
        RITAIPWRDPlatform.getInstance().dot.isFBLabelShow(hasUnread(bean.getUnread_topic_channel_fb()));
    }

    private void hideLabel(String channel) {
        if (RITAIPWRDPlatform.getInstance().dot == null || channel == null) {
            return;
        }
        if (channel.equals("unread_topic_channel_account")) {
            RITAIPWRDPlatform.getInstance().dot.isAccountLabelShow(false);
        } else if (channel.equals("unread_topic_channel_activity")) {
            RITAIPWRDPlatform.getInstance().dot.isActivityLabelShow(false);
        } else if (channel.equals("unread_topic_channel_fb")) {
            RITAIPWRDPlatform.getInstance().dot.isFBLabelShow(false);
        } else if (channel.equals("unread_topic_channel_hot_game")) {
            RITAIPWRDPlatform.getInstance().dot.isHotGameLabelShow(false);
        }
    }

    private static boolean hasUnread(List<SocketBean.MqttNewDataBean.MqttNewDataItemBean> list) {
        if (list != null) {
            for (SocketBean.MqttNewDataBean.MqttNewDataItemBean item : list) {
                if (item.getUnread() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
