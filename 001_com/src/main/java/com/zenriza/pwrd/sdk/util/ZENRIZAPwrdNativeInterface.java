/*
 * Exposes the bridge to the page's JavaScript: each @JavascriptInterface method passes its
 * arguments unchanged to the ZENRIZAPwrdWebInterface given at construction, which does the work.
 * The one-argument nativeOpenPage and nativeOpenView fill in defaults here (-1, or type 1 with an
 * empty title), so the page never reaches the one-argument forms of the implementation. Android
 * calls these methods on a background thread, not the UI thread.
 */
package com.zenriza.pwrd.sdk.util;

import android.webkit.JavascriptInterface;

/**
 * description： js接口
 */
public class ZENRIZAPwrdNativeInterface {
	/**
	 * Target of every call; it must be set before the page calls in.
	 */
	ZENRIZAPwrdWebInterface zenrizaWebInterface;

	public ZENRIZAPwrdNativeInterface(ZENRIZAPwrdWebInterface zenrizaWebInterface) {
		this.zenrizaWebInterface = zenrizaWebInterface;
	}

	/** nativePop(type:String, message:String) 弹窗 */
	@JavascriptInterface
	public void nativePop(String type,String message) {
		zenrizaWebInterface.nativePop(type, message);
	}

	/** 支付 */
	@JavascriptInterface
	public void nativePay(String productId, String gold, String key) {
		// gold reaches the implementation as its price argument.
		zenrizaWebInterface.nativePay(productId, gold, key);
	}

	/** nativeClosePage() 关闭页面 */
	@JavascriptInterface
	public void nativeClosePage() {
		zenrizaWebInterface.nativeClosePage();
	}

	/** nativeShare(data:String) 分享 */
	@JavascriptInterface
	public void nativeShare(String data) {
		zenrizaWebInterface.nativeShare(data);
	}

	/** nativeOpenPage(page:String) 页面跳转 */
	@JavascriptInterface
	public void nativeOpenPage(String page) {
		zenrizaWebInterface.nativeOpenPage(page, -1);
	}

	/** nativeOpenPage(page:String, parms:Int) 页面跳转 */
	@JavascriptInterface
	public void nativeOpenPage(String page, int parms) {
		zenrizaWebInterface.nativeOpenPage(page, parms);
	}

	/** nativeOpenRecharge() 充值 */
	@JavascriptInterface
	public void nativeOpenRecharge() {
		zenrizaWebInterface.nativeOpenRecharge();
	}

	/** nativeOpenView(url:String) 跳转视图 */
	@JavascriptInterface
	public void nativeOpenView(String url) {
		zenrizaWebInterface.nativeOpenView(url, 1, "");
	}

	/** nativeOpenView(url:String, type:Int, title:String) 跳转视图 */
	@JavascriptInterface
	public void nativeOpenView(String data,int type,String title) {
		zenrizaWebInterface.nativeOpenView(data,type,title);
	}

	/** nativeCheckAppInstall(packageName:String) 检测app */
	@JavascriptInterface

	public boolean nativeCheckAppInstall(String packageName) {
		// The boolean is returned straight to the calling JavaScript, unlike the results that come
		// back through callbacks.
		return zenrizaWebInterface.nativeCheckAppInstall(packageName);
	}

	/** nativeOpenApp(packageName:String) 跳转app */
	@JavascriptInterface

	public void nativeOpenApp(String packageName) {
		zenrizaWebInterface.nativeOpenApp(packageName);
	}

	/** nativeGetUerInfo() 获取用户信息 */
	@JavascriptInterface
	public String nativeGetUerInfo() {
		// Returns the user info JSON synchronously to the page.
		return zenrizaWebInterface.nativeGetUerInfo();
	}

	/** 退出登录 */
	@JavascriptInterface
	public void nativeLogout() {
		zenrizaWebInterface.nativeLogout();
	}

	/** nativeCheckPay(sku:String, callback:String) 查询商品价格信息，SKU 为商品 ID，callBack 为回调
	 * function */
	@JavascriptInterface
	public void nativeCheckPay(String productId, String key) {
		// Returns nothing; the price details come back later through the page's asyncCallback
		// along with key.
		zenrizaWebInterface.nativeCheckPay(productId, key);
	}

	/** nativeHttp(method:String, url:String, data:String, callback:String) 请求方式、地址、请求参数
	 * 和回调 function */
	@JavascriptInterface
	public void nativeHttp(String method, String url, String data, String callback) {
		// callback is the id that the page later receives with nativeHttpResult.
		zenrizaWebInterface.nativeHttp(method, url, data, callback);
	}

	/**
	 * data is JSON for a card, parsed by the implementation.
	 */
	@JavascriptInterface
	public void nativeOpenCard(String data) {
		zenrizaWebInterface.nativeOpenCard(data);
	}

	/**
	 * data is the URL handed to an external viewer.
	 */
	@JavascriptInterface
	public void nativeOpenBrowner(String data) {
		zenrizaWebInterface.nativeOpenBrowner(data);
	}
}
