package com.tortatix.easdk_base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.net.InetSocketAddress;

/**
 * Network type and the system's HTTP proxy, read when asked.
 */
public class ProxyInfo {

    private static ProxyInfo instance;
    private Context context;

    private ProxyInfo(Context context) {
        // Only the application context is kept, since the static instance outlives any Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ProxyInfo getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new ProxyInfo(context);
        }
        return instance;
    }

    /**
     * The active network's ConnectivityManager type (0 = mobile, 1 = wifi, ...), or -1 when
     * there is none.
     */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // -1 also covers the case where the ConnectivityManager is unavailable.
        return info == null ? -1 : info.getType();
    }

    /**
     * The system's default HTTP proxy, or null when none is set.
     */
    public InetSocketAddress getProxyAddress() {
        String host = Proxy.getDefaultHost();
        // getDefaultPort returns -1 when no proxy is set, hence the check for port <= 0.
        int port = Proxy.getDefaultPort();
        if (TextUtils.isEmpty(host) || port <= 0) {
            return null;
        }
        return new InetSocketAddress(host, port);
    }
}
