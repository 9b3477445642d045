// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.net.DownloadParams), which can't be had
// here: the server region a channel can choose.
package com.brimemex.onesdk.onesdkcore.net;

public class DownloadParams {
    public enum NetMode {
        OVERSEAS_Taiwan
    }
}
