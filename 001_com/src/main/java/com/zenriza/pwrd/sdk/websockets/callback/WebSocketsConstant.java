/*
 * Constants for the socket callback code. Values from 1000 to 1006 tag Handler messages. The
 * REASON_CODE values label connection outcomes. Two parallel sets of event-type codes serve the
 * WebSocket and MQTT paths. Several names share one number, so receivers that switch on these
 * values can tell them apart only by context.
 */
package com.zenriza.pwrd.sdk.websockets.callback;

public class WebSocketsConstant {

    /**
     * Scheme prefix for a TCP address string.
     */
    public static final String TCP = "tcp://";
    public static final int CHECK_LOGIN = 2;
    public static final int RECONNECT = 1000;
    /**
     * ISCONNECT and ISMQTTCONNECT are both 1002, as SERVER_STAR_SUCCESS and MQTT_CONNECT_SUCCESS
     * are both 1003, so one switch on Message.what cannot list both names of a pair as separate
     * cases.
     */
    public static final int ISCONNECT = 1002;
    public static final int ISMQTTCONNECT = 1002;
    public static final int SERVER_STAR_SUCCESS = 1003;
    public static final int MQTT_CONNECT_SUCCESS = 1003;

    public static final int RECEIVE_NEW_MSG = 40000;
    public static final int ISNETWORK =1;
    /**
     * WebSocketsListener posts DORECONNECT on both disconnect and error, and sends the receive
     * codes below with the payload in Message.obj.
     */
    public static final int DORECONNECT=1001;
    public static final int RECEIVE_STRING_MSG=1004;
    public static final int RECEIVE_BYTE_MSG=1005;

    public static final int SOCKET_CONNECT_SUCCESS=1006;

    public static final int notice_clcik = 90000;


    /**
     * Unlike the codes above, these fields are not final, so their values can be reassigned at
     * runtime.
     */
    public static int REASON_CODE_APP_CLOSE = 32101;// 连接关闭
    public static int REASON_CODE_CONNECT_FAIL = 0;// 连接失败
    public static int REASON_CODE_CLIENT_ALREADY_DISCONNECTED = 32300;// 客户机已经断开连接
    public static int REASON_CODE_CLIENT_UNCONNECTED = 32301;// 未连接
    public static int REASON_CODE_CLIENT_UNCONNECTED_EOF = 32302;// 未连接
    public static int REASON_CODE_CLIENT_NOT_CONNECTED = 32104;// 客户端未连接
    public static int REASON_CODE_SERVER_CONNECT_ERROR = 32103;// 无法连接到服务器
    public static int REASON_CODE_FAILED_AUTHENTICATION = 4;// 身份验证失败
    public static int REASON_CODE_SSL_CONFIG_ERROR = 32106;// SSL配置错误


    //Websocket连接事件类型
    public static int WBS_EVENT_TYPE_RECEVIE_MESSAGE = 108;
    public static int WBS_EVENT_TYPE_DISCONNECT = 102;// 服务器已断开，需要重新连接
    public static int WBS_EVENT_TYPE_CONNECT = 103;
    public static int WBS_EVENT_TYPE_UPDATE_STATE=104;// 前台改变成了后台  更新状态
    public static int WBS_EVENT_TYPE_GET =105; // 调用get

    public static int WBS_EVENT_TYPE_UPDATE_LABEL_STATE =106;//更新右上角标签的改变
    public static int WBS_EVENT_TYPE_REFRESH_ACTIVITY =107;//当前有Activity  刷新这个界面
    /**
     * 101 here equals MQTT_EVENT_TYPE_RECEVIE_MESSAGE, so an event code means something only once
     * its group, WebSocket or MQTT, is known.
     */
    public static int WBS_EVENT_TYPE_SOCKET_CONNECT =101;//从后台打开到前台Socket连上

    public static int WBS_EVENT_TYPE_SEND_MESSAGE =109;




    //   mqtt使用

    public static int MQTT_EVENT_TYPE_RECEVIE_MESSAGE = 101;

    public static int MQTT_EVENT_TYPE_DISCONNECT = 102;// 服务器已断开，需要重新连接
    public static int MQTT_EVENT_TYPE_CONNECT = 103;
    public static int MQTT_EVENT_TYPE_UPDATE_STATE=104;// 前台改变成了后台  更新状态
    public static int MQTT_EVENT_TYPE_GET =105; // 调用get

    public static int MQTT_EVENT_TYPE_UPDATE_LABEL_STATE =106;//更新右上角标签的改变
    public static int MQTT_EVENT_TYPE_REFRESH_ACTIVITY =107;//当前有Activity  刷新这个界面

    /**
     * Sits outside both event-type ranges.
     */
    public static int WEBVIEW_OR_IMAGEVIEW=151;

}
