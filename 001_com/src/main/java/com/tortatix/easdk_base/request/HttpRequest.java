/*
 * Holds the settings for one HTTP request: its URL, a numeric request type, form parameters,
 * timeouts, content type, user agent and an optional proxy. The constructor stores the URL, type
 * and parameters, and asks ProxyInfo whether an HTTP proxy is needed. buildQuery then turns the
 * parameter map into a form-encoded string through the shared default encoder.
 */
package com.tortatix.easdk_base.request;

import android.content.Context;
import android.os.Build;

import com.tortatix.easdk_base.utils.ProxyInfo;
import com.tortatix.easdk_base.utils.RegexUtil;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpRequest {

	/**
	 * Built once, when the class loads, from the Android release, device manufacturer and model.
	 */
	public static final String USER_AGENT = String.format("EastAsiaSDK(android %s; mobile manufacturer %s; model %s)",
			Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);

	private String charset = "UTF-8";
	private int connectTimeout = 25 * 1000;
	private int readTimeout = 25 * 1000;
	private String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
	private String userAgent = USER_AGENT;
	private String url;
	private short requestType;
	private HashMap<String, String> headers;
	private Map<String, String> params;
	private Proxy proxy;
	private String tag = "";

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public short getRequestType() {
		return requestType;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Joins each entry as key=value with & between entries, in the map's iteration order. Only the
	 * values are URL-encoded: {a="x y", b=""} gives "a=x+y&b=". A null map gives null and an empty
	 * map gives "".
	 */
	private static ParamsEncoder DEFAULT_ENCODER = new ParamsEncoder() {
		@Override
		public String encode(Map<String, String> params) {
			if (params == null) {
				return null;
			}
			StringBuilder queryBuilder = new StringBuilder();
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = params.get(key);
				if (!RegexUtil.isEmpty(value)) {
					queryBuilder.append(key).append("=").append(URLEncoder.encode(value));
				} else {
					queryBuilder.append(key).append("=");
				}
				queryBuilder.append("&");
			}
			// Drops the trailing & added after the last entry; an empty map leaves the builder
			// empty, so nothing is deleted.
			if (queryBuilder.length() > 1)
				queryBuilder.deleteCharAt(queryBuilder.length() - 1);
			return queryBuilder.toString();
		}
	};

	private ParamsEncoder encoder = DEFAULT_ENCODER;

	/**
	 * Http Request Base Constructor.
	 * 
	 * @param context
	 * @param url
	 * @param requestType
	 * @param params
	 */
	public HttpRequest(Context context, String url, short requestType, Map<String, String> params) {
		this.url = url;
		this.requestType = requestType;
		this.params = params;
		ProxyInfo proxyInfo = ProxyInfo.getInstance(context);
		if (proxyInfo.getNetworkType() == 0 && Build.VERSION.SDK_INT <= 16) { //网络类型为0且系统版本低时使用代理
			InetSocketAddress mSocketAddress = proxyInfo.getProxyAddress();
			// If ProxyInfo has no address, the proxy stays null even when the network-type and SDK
			// check passes.
			if (mSocketAddress != null) {
				this.proxy = new Proxy(Proxy.Type.HTTP, mSocketAddress);
			}
		} else {
			this.proxy = null;
		}
	}

	/**
	 * Returns null when the request was built with null params.
	 */
	public String buildQuery() {
		return encoder.encode(params);
	}

	public interface ParamsEncoder {
		public String encode(Map<String, String> params);
	}
}
