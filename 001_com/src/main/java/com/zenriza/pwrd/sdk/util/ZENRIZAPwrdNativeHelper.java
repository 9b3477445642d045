/*
 * Bridges calls from a page in a WebView to native actions: each ZENRIZAPwrdWebInterface method
 * here starts an activity, asks the purchase manager for a price or a purchase, or sends an HTTP
 * request. Results go back to the page by loading a javascript: URL that calls nativeHttpResult or
 * asyncCallback with an escaped callback id. The activity sits in a static field, so the most
 * recently constructed helper decides which activity every instance and the static fbShareLink
 * use. Sharing takes two steps: nativeShare stores the parsed request and swaps AccountManager's
 * Facebook helper, then fbShareLink reads the stored link, so nativeShare must run first.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdActivityDetailActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebBrownActivity;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ZENRIZAPwrdNativeHelper implements ZENRIZAPwrdWebInterface {
	/**
	 * Static, so it is shared by all instances and replaced by each construction; fbShareLink
	 * reads it without any instance.
	 */
	private static Activity mactivity;
	/**
	 * Supplies SKU details to nativeCheckPay and nativePay and runs the purchase in nativePay.
	 */
	ZenriZaPWRDInAppPurchaseManager manager;
	/**
	 * The page that receives every asynchronous result as a javascript: URL.
	 */
	private WebView mWebView;

	public ZENRIZAPwrdNativeHelper(Activity activity, WebView webview, ZenriZaPWRDInAppPurchaseManager manager) {
		mactivity = activity;
		this.mWebView = webview;
		this.manager = manager;
	}

	/**
	 * Shares the link from the request nativeShare stored in resonse_shara, which must already be
	 * set. Cancel, error and success each put back the Facebook helper that nativeShare saved in
	 * facebookUtil2 and clear fbWebUtil; only success shows a toast.
	 */
	public static void fbShareLink() {
		AccountManager.getInstance().fbShareLinkInner(mactivity, resonse_shara.getLink(),
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onCancel() {
						if (AccountManager.getInstance().facebookUtil2 != null) {
							AccountManager.getInstance().facebookUtil = AccountManager.getInstance().facebookUtil2;
							AccountManager.getInstance().fbWebUtil = null;
						}
					}

					@Override
					public void onError(FacebookException e) {
						if (AccountManager.getInstance().facebookUtil2 != null) {
							AccountManager.getInstance().facebookUtil = AccountManager.getInstance().facebookUtil2;
							AccountManager.getInstance().fbWebUtil = null;
						}
					}

					@Override
					public void onSuccess(Sharer.Result result) {
						if (AccountManager.getInstance().facebookUtil2 != null) {
							AccountManager.getInstance().facebookUtil = AccountManager.getInstance().facebookUtil2;
							AccountManager.getInstance().fbWebUtil = null;
						}
						Toast.makeText(mactivity,
								ZenriZaPwrdResourceUtil.getString(mactivity, "fb_user_success_share"), Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Sends a GET through the network route and hands the encoded body to the page's
	 * nativeHttpResult, with pId as the callback id; failByDialog does nothing, so the page gets
	 * no call in that case.
	 */
	private void getHttp(String url, String param, final String pId) {

		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     getHttp     param = " + param + "     pId =  " + pId);
		ZenriZaPwrdNetWorkRoute.getInstance().getHttpRequest(mactivity, url, param, new ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack() {
			@Override
			public void result(String msg) {
				try {
					LogUtil.debugLog("ZENRIZAPwrdNativeHelper   gethttp  请求结果 ==========" + msg);
					// URL encoding leaves no character that could close the single-quoted
					// JavaScript string, so the page must decode it; for example {"a":1} becomes
					// %7B%22a%22%3A1%7D.
					msg = URLEncoder.encode(msg, "UTF-8");
					LogUtil.debugLog("ZENRIZAPwrdNativeHelper   gethttp  解码后结果============" + msg);
				} catch (UnsupportedEncodingException e) {
				}
				final String res = msg;
				// pId goes through jsString instead, so the page gets it back as the original
				// text.
				mWebView.loadUrl("javascript:nativeHttpResult('" + res + "','" + jsString(pId) + "')");
			}

			@Override
			public void failByDialog(Response response) {

			}
		});
	}

	private static String jsString(String s) {
		String value = String.valueOf(s);
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '.'
					|| c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public static String MD5_KEY = "MD5_KEY_PLACEHOLDER";
	public static String SHA1 = "";

	/**
	 * Appends a fixed string and MD5_KEY to str, hashes the result and returns the 32-char
	 * lower-case hex digest, or null if the digest cannot be created.
	 */
	public static String md5(String str) {
		String mds=new String(str+"MD5_SALT_PLACEHOLDER"+MD5_KEY);
		LogUtil.debugLog("mds=="+str);
		// getBytes() uses the platform default charset, so non-ASCII input is hashed in that
		// encoding.
		byte[] btInput = mds.getBytes();
		char[] md5String = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		MessageDigest mdInst = null;
		try {
			mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int nljken = 32;
			char[] rstr = new char[nljken];
			int k = 0;
			// Each of the 16 digest bytes gives two hex chars, high nibble first; the unsigned
			// shift and the 0xf mask keep the index within 0..15 even for negative bytes, so byte
			// -1 (0xff) gives 'f','f'.
			for (int i = 0; i < 16; i++) {
				byte byte0 = md[i];
				rstr[k++] = md5String[(byte0 >>> 4) & 0xf];
				rstr[k++] = md5String[byte0 & 0xf];
			}
			return new String(rstr);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Parses param as a flat JSON object, adds gameId from resources only when the page sent none,
	 * always overwrites roleId, serverId and playerId with the current user's values, adds
	 * encrypt, then posts the map and answers the page as getHttp does.
	 */
	private void postHttp(String url, String param, final String pId) {
		LogUtil.debugLog(
				"ZENRIZAPwrdNativeHelper     postHttp    url = " + url + "    param =  " + param + "   pId = " + pId);
		Gson gson = new Gson();
		HashMap<String, String> map = gson.fromJson(param,

				new TypeToken<HashMap<String, String>>() {
				}.getType());
        if(!map.containsKey("gameId")){
            map.put("gameId", mactivity.getString(ZenriZaPwrdResourceUtil.getStringId(mactivity, "game_app_id")));

        }
		map.put("roleId", ZenriZaPwrdUserInfo.userInfo.roleId);
		map.put("serverId", ZenriZaPwrdUserInfo.userInfo.serverId);
		map.put("playerId", ZenriZaPwrdUserInfo.userInfo.playid);
		// -1+"android" is string concatenation, so this hashes the text "-1android" and gives the
		// same value on every call.
		map.put("encrypt",md5(-1+"android"));
		
		ZenriZaPwrdNetWorkRoute.getInstance().postHttpRequest(mactivity,url, map, new ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack() {

			@Override
			public void result(String msg) {
				// A null body is not encoded and reaches the page as the text null.
				if (msg != null) {
					try {
						LogUtil.debugLog("ZENRIZAPwrdNativeHelper  posthttp  首次请求结果==" + msg);
						msg = URLEncoder.encode(msg, "UTF-8");
						LogUtil.debugLog("ZENRIZAPwrdNativeHelper  posthttp   解码后的请求结果  : " + msg);
						// The body is encoded twice with '+' turned into %20 in between, so the
						// page must decode twice: a space becomes +, then %20, then %2520.
						msg = msg.replaceAll("\\+", "%20");
						msg = URLEncoder.encode(msg, "UTF-8");
						LogUtil.debugLog("ZENRIZAPwrdNativeHelper  posthttp   替换再编码的结果    : " + msg);
					} catch (UnsupportedEncodingException e) {
						LogUtil.debugLog("tryError");
					}
				}
				final String res = msg;
				mWebView.loadUrl("javascript:nativeHttpResult('" + res + "','" + jsString(pId) + "')");
			}

			@Override
			public void failByDialog(Response response) {
			}
		});
	}
	/**
	 * Written by nativeShare and read by fbShareLink; static, so one pending share request is held
	 * for all instances.
	 */
	public static Response resonse_shara;
	/**
	 * Holds the key from the latest nativePay call.
	 */
	public String key;

	@Override
	public boolean nativeCheckAppInstall(String data) {
		String pkg = data;
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper   nativeCheckAppInstall     packageName = " + pkg + "   data = "
				+ AppUtil.isInstallApp(mactivity, pkg));
		return AppUtil.isInstallApp(mactivity, pkg);
	}

	/**
	 * Looks up the SKU's details and passes them as JSON to the page's asyncCallback with key as
	 * the callback id; runOnUiThread moves the WebView call onto the UI thread, whichever thread
	 * delivers skuDetail.
	 */
	@Override
	public void nativeCheckPay(String sku, final String key) {
		String productId = sku;
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeCheckPay    productId = " + productId + "      key =" + key);
		manager.getPrice(productId, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {

			@Override
			public void skuDetail(SkuDetails sku) {
				Gson gson = new Gson();
				final String json = gson.toJson(sku);
				LogUtil.debugLog(">>>>>>>>>>>>>" + json);
				mactivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl("javascript:asyncCallback('" + jsString(json) + "','" + jsString(key) + "')");
					}
				});
			}
		});
	}

	/**
	 * Does not finish mactivity itself; whichever subscriber handles TYPE_FINISH on the default
	 * EventBus closes the page.
	 */
	@Override
	public void nativeClosePage() {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeClosePage     ");
		EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH));
	}

	/**
	 * Serializes the static userInfo through Gson, so the page receives whatever fields that
	 * object holds at the time of the call.
	 */
	@Override
	public String nativeGetUerInfo() {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeGetUerInfo     ");
		Gson gson = new Gson();
		LogUtil.debugLog(gson.toJson(ZenriZaPwrdUserInfo.getIntantce().userInfo));
		String json = gson.toJson(ZenriZaPwrdUserInfo.getIntantce().userInfo);
		return json;
	}

	/**
	 * Bridge calls do not arrive on the UI thread, so the request is started there. Every
	 * *gameUrl* marker in url becomes the platform URL; type is matched ignoring case, and a value
	 * other than get or post sends nothing.
	 */
	@Override
	public void nativeHttp(final String type, final String url, final String param, final String pId) {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper  nativeHttp  type=" + type + "   url = " + url + "    param = " + param
				+ "   pId = " + pId);
		mactivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (type.equalsIgnoreCase("get")) {
					getHttp(url.replace("*gameUrl*", RITAIPWRDPlatform.getInstance().URL), param, pId);
				} else if (type.equalsIgnoreCase("post")) {
					postHttp(url.replace("*gameUrl*", RITAIPWRDPlatform.getInstance().URL), param, pId);
				}
			}
		});

	}

	/**
	 * isSdkLoginOut is set before loginOut runs, so it is already true during that call.
	 */
	@Override
	public void nativeLogout() {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeLogout     ");
		AccountManager.getInstance().isSdkLoginOut = true;
		RITAIPWRDPlatform.getInstance().loginOut(mactivity);
	}

	/**
	 * Launches the package when it is installed, otherwise opens its Google Play page.
	 */
	@Override
	public void nativeOpenApp(String pkgname) {
		String packageName = pkgname;
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenApp    packageName = " + packageName);
		if (nativeCheckAppInstall(packageName)) {
			AppUtil.launchApk(mactivity, packageName);
		} else {
			AppUtil.openGooglePlay(mactivity, packageName);
		}
	}

	/**
	 * The URL leaves the app and goes to whichever activity handles ACTION_VIEW for it.
	 */
	@Override
	public void nativeOpenBrowner(String data) {
		String url = data;
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenBrowner     url =" + url);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
		mactivity.startActivity(intent);
	}

	/**
	 * Parses the page's JSON into a WebDataBean and opens the SDK web activity with that bean and
	 * type 3.
	 */
	@Override
	public void nativeOpenCard(String data) {
		String date = data;
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenCard     date = " + date);
		Gson gson = new Gson();
		PlayerBean.WebDataBean bean = gson.fromJson(date, PlayerBean.WebDataBean.class);
		Intent it = new Intent(mactivity, ZenriZaPwrdSdkWebActivity.class);
		it.putExtra("data", bean);
		it.putExtra("type", 3);
		mactivity.startActivity(it);
	}

	/**
	 * ActivityControler picks the target screen from page; the one-argument form passes -1 for
	 * parms.
	 */
	@Override
	public void nativeOpenPage(String page, int parms) {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenPage     " + page + "      " + parms);
		ActivityControler.openPage(mactivity, page, parms);
	}

	@Override
	public void nativeOpenPage(String page) {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenPage     " + page);
		nativeOpenPage(page, -1);
	}

	@Override
	public void nativeOpenRecharge() {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenRecharge     ");
		AssistManager.getInstance().showGameRechargeView();
	}

	@Override
	public void nativeOpenView(String url) {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenView     " + url);
		nativeOpenView(url, 1, "");
	}

	/**
	 * type 2 opens the browser-style web activity and type 1 the detail activity; the one-argument
	 * form uses type 1 with an empty title.
	 */
	@Override
	public void nativeOpenView(String data, int type, String title) {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenView      url=" + data + "     type=" + type);
		String url = data;
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("test", "txt");
		if (type == 2) {
			intent.setClass(mactivity, ZenriZaPwrdSdkWebBrownActivity.class);
		} else if (type == 1) {
			intent.setClass(mactivity, ZenriZaPwrdActivityDetailActivity.class);
		}
		mactivity.startActivity(intent);
	}

	/**
	 * Fetches the SKU details first so that pay receives the store's formatted price, its
	 * micro-unit amount and its currency code along with the price the page sent.
	 */
	@Override
	public void nativePay(String sku, final String price, String key) {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativePay    price =  " + price + "     key = " + key);
		this.key = key;
		final String productId = sku;
		manager.getPrice(productId, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {

			@Override
			public void skuDetail(SkuDetails sku) {
				manager.pay("", productId, price, sku.getPrice(), sku.getPrice_amount_micros(),
						sku.getPrice_currency_code());

			}
		});

	}

	/**
	 * Shows message in an alert whose buttons do nothing; type is only logged.
	 */
	@Override
	public void nativePop( String type,String message) {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativePop     type = " + type + "     message=  " + message);
		AlertDialogUtil.showAlert(mactivity, message, new AlertDialogUtil.AlertListener() {
			
			@Override
			public void onClickOKButton() {
				
			}
			
			@Override
			public void onClickCancleButton() {
				
			}
		});
	}

	/**
	 * Parses the share request into resonse_shara, saves the current Facebook helper in
	 * facebookUtil2, makes a new FacebookUtil the active one, then starts the Facebook bind flow
	 * tagged "share"; fbShareLink later uses the stored link and restores the saved helper.
	 */
	@Override
	public void nativeShare( String data) {
		LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeShare    data =  " + data);
		Gson gson = new Gson();
		resonse_shara = gson.fromJson(data, Response.class);
		AccountManager.getInstance().facebookUtil2 = AccountManager.getInstance().facebookUtil;
		AccountManager.getInstance().fbWebUtil = new FacebookUtil(mactivity);
		AccountManager.getInstance().facebookUtil = AccountManager.getInstance().fbWebUtil;
		AccountManager.getInstance().bindFacebook(mactivity, -1, "share");
	}
}
