/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk.modelmsg.WXVideoObject): a video to share.
 */
package com.tencent.mm.opensdk.modelmsg;

public final class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;

    public WXVideoObject() {
    }
}
