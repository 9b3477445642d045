package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.FacebookRequestError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.brimemex.sdk.ZENRIZAPwrdSdk;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdBroadcastReceiver;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.DotView;
import com.zenriza.pwrd.sdk.zfb.ZenriZaPwrdSdkPayOtherActivity;

/**
 * pwrd SDK 对游戏提供的入口
 * 初始化、登录、角色上报、支付、登出及生命周期都从这里进入，
 * 各功能交给 AccountManager、SignManager、DFManager、GameSdkManager、AssistManager 和支付管理类去做。
 */
public class RITAIPWRDPlatform {

	static RITAIPWRDPlatform mInstance;
	static final Object mInstanceSync = new Object();

	/**
	 * The action of every SDK broadcast. It is the action com.brimemex.sdk.ZENRIZAPwrdSdk listens
	 * on: the same text, with the package name appended once at init as ZENRIZAPwrdSdk.onCreate
	 * does.
	 */
	public String LOGN_BROAD_RECEIVER_NAME = "TW.RIRAI.PWRD.LOGIN.BROAD";

	/**
	 * The signature permission (declared in the app's manifest) that a sender of those broadcasts
	 * must hold below Android 13, where the receivers cannot be registered as not exported. The
	 * package name is put in front once at init, as ZENRIZAPwrdSdk.onCreate does.
	 */
	public String LOGN_BROAD_PERMISSION = ".permission.LOGIN_BROAD";

	/**
	 * Backend base URL, ending in "/". Read at init from the string resource
	 * zenriza_pwrd_base_url unless it was set before; it must be set before the first request.
	 */
	public String URL;

	/**
	 * true while no payment is in progress. A payment start sets it false; every pay outcome sets
	 * it back to true.
	 */
	public boolean sync = true;

	/**
	 * The one receiver of the SDK's broadcasts, created and registered at init. Its callback
	 * fields carry the results to the game.
	 */
	public ZenriZaPwrdBroadcastReceiver zenriZaPwrdBroadcastReceiver;

	/** The floating ball, created by AccountManager.initBall after the role report. */
	public DotView dot;

	public ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack zenriZaPwrdInitCallBack;

	public ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceLoginOutCallBack loginOutInterfaceCallBack;

	/** The game's activity given at init; the receiver is registered on it. */
	Activity activity;

	private boolean isFirst = true;
	private boolean isUserGp;
	private ZenriZaPWRDInAppPurchaseManager purchaseManager;
	private FindPlayerInfoListener findPlayerInfoListener;

	public static RITAIPWRDPlatform getInstance() {
		synchronized (mInstanceSync) {
			if (mInstance != null) {
				return mInstance;
			}
			mInstance = new RITAIPWRDPlatform();
		}
		return mInstance;
	}

	/**
	 * 好友列表的回调
	 */
	public interface FacebookFriendsListener {
		void onSuccess(FacebookBean bean);

		void onFail(FacebookRequestError error);

		void onParameterException();
	}

	/**
	 * facebook 登录的回调
	 */
	public interface FBLoginListener {
		void fbLoginCallBack();

		void cancle();
	}

	/**
	 * 拜访好友时，把所选角色的服务器和角色id交给游戏
	 */
	public interface FindPlayerInfoListener {
		void findPlayerInfo(String serverId, String roleId);
	}

	/**
	 * 初始化：注册广播，创建 SDK 各部分，再加载服务器配置。
	 * The callback answers once the config request is done, on the UI thread.
	 */
	public void accessToken(final Activity activity, final ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack callBack) {
		this.activity = activity;
		zenriZaPwrdInitCallBack = callBack;
		if (isFirst) {
			LOGN_BROAD_RECEIVER_NAME += activity.getPackageName();
			LOGN_BROAD_PERMISSION = activity.getPackageName() + LOGN_BROAD_PERMISSION;
			isFirst = false;
		}
		if (TextUtils.isEmpty(URL)) {
			URL = activity.getString(ZenriZaPwrdResourceUtil.getStringId(activity, "zenriza_pwrd_base_url"));
		}
		LogUtil.debugLog("RITAIPWRDPlatform accessToken URL = " + URL);
		ZenriZaPwrdUserInfo.getIntantce().begin = System.currentTimeMillis();

		if (zenriZaPwrdBroadcastReceiver == null) {
			zenriZaPwrdBroadcastReceiver = new ZenriZaPwrdBroadcastReceiver();
			// Every sender is inside this app, so the receiver is not exported (below Android 13:
			// it takes only senders holding LOGN_BROAD_PERMISSION).
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(zenriZaPwrdBroadcastReceiver,
						new IntentFilter(LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(zenriZaPwrdBroadcastReceiver, new IntentFilter(LOGN_BROAD_RECEIVER_NAME), LOGN_BROAD_PERMISSION, null);
			}
		}

		AccountManager.getInstance().facebookUtil = new FacebookUtil(activity);
		SignManager.getInstance().init(activity);
		DFManager.getInstance().create(activity);
		GameSdkManager.getInstance().initGooglePlay(activity);

		ZenriZaPwrdNetWorkRoute.getInstance().accessToken(activity, false, new ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack() {
			@Override
			public void success() {
				// The config decides whether the DFGA log is on, so DFManager starts after it.
				DFManager.getInstance().init(activity);
				callBack.success();
			}

			@Override
			public void fail(int code) {
				callBack.fail(code);
			}
		});
	}

	public void login(Activity activity, ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack callBack) {
		zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack = callBack;
		AccountManager.getInstance().login(activity, callBack);
	}

	/**
	 * 角色登录（创建角色、进入服务器）后上报
	 */
	public void loginSuccess(Activity activity, String roleId, String roleName, String serverId,
							 String serverName, int level, int vip) {
		AccountManager.getInstance().loginSuccess(activity, roleId, roleName, serverId, serverName, level, vip);
	}

	public void loginOut(Context context) {
		AccountManager.getInstance().loginOut(context);
	}

	public void loginOutCallBack(ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceLoginOutCallBack callBack) {
		loginOutInterfaceCallBack = callBack;
	}

	/**
	 * 支付：设置了三方支付时打开三方支付界面，否则走 Google 内购。
	 * The result reaches callBack through the receiver. A request made while a payment is in
	 * progress is ignored.
	 */
	public void payOrderForm(final Activity activity, final String orderId, final String productId,
							 final String price, final ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack callBack) {
		if (!sync) {
			LogUtil.debugLog("正在支付中  未出结果前不允许再次支付");
			return;
		}
		zenriZaPwrdBroadcastReceiver.zenriZaPwrdPayCallBack = callBack;
		if (ZenrizaPwrdSharePreferencUtil.getPayType(activity)) {
			zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack = new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack() {
				@Override
				public void paySuccess(String msg) {
					callBack.paySuccess();
				}

				@Override
				public void payFail(int code) {
					callBack.parError();
				}

				@Override
				public void failByDialog(Response response) {
					callBack.parError();
				}
			};
			sync = false;
			Intent intent = new Intent(activity, ZenriZaPwrdSdkPayOtherActivity.class);
			intent.putExtra("orderid", orderId);
			intent.putExtra("productId", productId);
			intent.putExtra("price", price);
			intent.putExtra("money", price);
			activity.startActivity(intent);
		} else {
			final ZenriZaPWRDInAppPurchaseManager manager = getPurchaseManager(activity);
			manager.getPrice(productId, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {
				@Override
				public void skuDetail(SkuDetails skuDetails) {
					sync = false;
					manager.pay(orderId, productId, price, skuDetails.getPrice(),
							skuDetails.getPrice_amount_micros(), skuDetails.getPrice_currency_code());
				}
			});
		}
	}

	/**
	 * 查询 Google 商品价格，保存当地币种
	 * Called from the config load on a worker thread; the billing work runs on the UI thread.
	 */
	public void payArea(final Context context, final String productIdAndroid) {
		if (activity == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				getPurchaseManager(activity).getPrice(productIdAndroid, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {
					@Override
					public void skuDetail(SkuDetails skuDetails) {
						LogUtil.debugLog("payArea currency = " + skuDetails.getPrice_currency_code());
						ZenrizaPwrdSharePreferencUtil.setCurrencyCode(context, skuDetails.getPrice_currency_code());
					}
				});
			}
		});
	}

	/**
	 * @return true when the purchase flow took the result
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (AccountManager.getInstance().facebookUtil != null) {
			AccountManager.getInstance().facebookUtil.onActivityResult(requestCode, resultCode, data);
		}
		GameSdkManager.getInstance().resultLoginGooglePlay(requestCode, resultCode, data);
		return purchaseManager != null && purchaseManager.handleActivityResult(requestCode, resultCode, data);
	}

	public void resumeToken(Context context) {
		DFManager.getInstance().resume(context);
	}

	public void onStopToken(Context context) {
		DFManager.getInstance().pause(context);
	}

	/**
	 * 释放：注销广播，关闭支付和悬浮球
	 */
	public void destroyToken(Activity activity) {
		if (purchaseManager != null) {
			purchaseManager.onDestroy();
			purchaseManager = null;
		}
		AccountManager.getInstance().hideBall(activity);
		if (zenriZaPwrdBroadcastReceiver != null && this.activity != null) {
			try {
				this.activity.unregisterReceiver(zenriZaPwrdBroadcastReceiver);
			} catch (Exception e) {
			}
			zenriZaPwrdBroadcastReceiver = null;
		}
		ZENRIZAPwrdSdk.getInstance().onDestroy(activity);
	}

	public void setUserGp(boolean isUserGp) {
		this.isUserGp = isUserGp;
	}

	public boolean isUserGp() {
		return isUserGp;
	}

	/**
	 * 是否使用三方支付
	 */
	public void setPayThird(Activity activity, boolean isPayThird) {
		ZenrizaPwrdSharePreferencUtil.setPayType(activity, isPayThird);
	}

	/**
	 * 是否显示 facebook 好友的拜访按钮
	 */
	public void setIsUseFBVisitBtn(Activity activity, boolean isUse) {
		ZenrizaPwrdSharePreferencUtil.savaShowBF(activity, isUse);
	}

	public String getGameId(Context context) {
		return context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "game_app_id"));
	}

	public boolean haveGooglePlay(Context context) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	/**
	 * A null context (the account centre passes one) is replaced by the activity given at init.
	 */
	public void openGooglePlayAchievement(Context context, boolean isOpen) {
		AccountManager.getInstance().openGooglePlayAchievement(context != null ? context : activity, isOpen);
	}

	/**
	 * 打开用户中心
	 */
	public void showUser(Context context) {
		AssistManager.getInstance().showDotUser(context);
	}

	/**
	 * 打开 facebook 社区：0 邀请好友，1 赠送礼物；未绑定 facebook 时先绑定
	 */
	public void showFacebookCommunityView(Context context, int type) {
		AccountManager.getInstance().bindFacebook(context, type, "send");
	}

	public void setFindPlayerInfoListener(FindPlayerInfoListener listener) {
		findPlayerInfoListener = listener;
	}

	/**
	 * 拜访好友：把好友角色交给游戏
	 */
	public void findPlayerInfo(String serverId, String roleId) {
		LogUtil.debugLog("findPlayerInfo serverId = " + serverId + "  roleId = " + roleId);
		if (findPlayerInfoListener != null) {
			findPlayerInfoListener.findPlayerInfo(serverId, roleId);
		}
	}

	/**
	 * The purchase manager needs an Activity and the UI thread; it is made at the first use.
	 */
	private ZenriZaPWRDInAppPurchaseManager getPurchaseManager(Activity activity) {
		if (purchaseManager == null) {
			purchaseManager = new ZenriZaPWRDInAppPurchaseManager(activity);
		}
		return purchaseManager;
	}
}
