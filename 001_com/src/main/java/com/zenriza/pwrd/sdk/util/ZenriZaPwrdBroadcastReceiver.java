/*
 * Receives broadcasts carrying an int "type" extra and passes each outcome to whichever public
 * callback fields the owner has set, and also posts EventBus events. Codes 10020 and 10004 go
 * through accessSuccess, which logs analytics and then ends in one of three ways: it reports
 * failure when playid is empty, or it reports success and rebroadcasts type 10011, or, for a first
 * "ge" login, it shows a dialog that reports success only after OK is pressed. Payment codes set
 * the platform's sync flag, call the pay callbacks and post a pay success or fail event. Every
 * callback field is null-checked before use, so any of them can be left unset.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.websockets.callback.WebSocketsConstant;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建广播，用于监听接口方法的回调
 */
public class ZenriZaPwrdBroadcastReceiver extends BroadcastReceiver {

	/**
	 * 登录和支付的回调接口
	 */
	public ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceCallBack zenriZaPwrdInterfaceCallBack;

	/**
	 * 登录的回调接口
	 */
	public ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack zenriZaPwrdLoginCallBack;

	/**
	 * 支付的回调接口
	 */
	public ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdInterfacePayCallBack;
	/**
	 * Holds the "login" preferences file, assigned on each accessSuccess call that reaches the
	 * playid-present branch, and used for the "first_ge" flag.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * 支付的回调接口
	 */
	public ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack zenriZaPwrdPayCallBack;

	@Override
	public void onReceive(final Context context, Intent intent) {
		LogUtil.debugLog("login su");
		LogUtil.debugLog("ZenriZaPwrdBroadcastReceiveronReceive");
		// A missing extra defaults to 0, which matches no branch, so such a broadcast only
		// produces the log lines.
		final int type = intent.getIntExtra("type", 0);

		if (type == 10020) {
			LogUtil.debugLog("login LOGIN_SUCCESS");
			accessSuccess(context);

		} else if (type == 10004) {
			accessSuccess(context);
			// Code 10004 runs the same login handling as 10020, then also opens the user view.
			RITAIPWRDPlatform.getInstance().showUser(context);

		} else if (type == 10009) {

			// Every payment outcome sets sync to true before any callback runs.
			RITAIPWRDPlatform.getInstance().sync = true;
			if (null != zenriZaPwrdPayCallBack) {
				zenriZaPwrdPayCallBack.paySuccess();
			}
			if (null != zenriZaPwrdInterfaceCallBack) {
				zenriZaPwrdInterfaceCallBack.paySuccess();

			}
			EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_SUCCESS));

		} else if (type == 10010) {
			RITAIPWRDPlatform.getInstance().sync = true;

			if (null != zenriZaPwrdPayCallBack) {
				zenriZaPwrdPayCallBack.parError();
			}
			if (null != zenriZaPwrdInterfaceCallBack) {
				zenriZaPwrdInterfaceCallBack.parError();
			}

			EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_FAIL));

		} else if (type == 10013) {
			// Code 10013 posts TYPE_PAY_FAIL first; the pay callback gets payCancel, while the
			// interface callback has no cancel method and gets parError instead.
			RITAIPWRDPlatform.getInstance().sync = true;

			EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_FAIL));

			if (null != zenriZaPwrdPayCallBack) {
				zenriZaPwrdPayCallBack.payCancel();
			}
			if (null != zenriZaPwrdInterfaceCallBack) {
				zenriZaPwrdInterfaceCallBack.parError();
			}
		}
	}

	/**
	 * Called for both login codes; the caller gets no return value, and every outcome is reported
	 * through the callbacks and broadcasts.
	 */
	public void accessSuccess(Context context){
		HashMap<String, Object> values2 = new HashMap<String, Object>();
		values2.put("Login", 1);

		// The same map with Login=1 is sent to all three analytics channels under channel-specific
		// event names.
		SignManager.getInstance().afEvent(context, "af_Login", values2);
		SignManager.getInstance().fbEvent(context, "fb_Login", values2);
		SignManager.getInstance().firebaseEvent(context, "ge_Login", values2);

		// 通知更新为登录状态
		EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_STATE));

		LogUtil.debugLog("menuState = " + ZenrizaPwrdSharePreferencUtil.getMenuState(context));
		LogUtil.debugLog("dotView = " + (RITAIPWRDPlatform.getInstance().dot == null ? "null" : "助手不为空"));

		// 设置FIRST_LOGIN
		if (ZenrizaPwrdSharePreferencUtil.getFirstLogin(context)) {

			ZenrizaPwrdSharePreferencUtil.setFirstLogin(context, false);
		}


		// An empty playid counts as a failed login: type 10001 is broadcast and both login
		// callbacks get fastLoginFail.
		if (ZenriZaPwrdUserInfo.getIntantce().playid.length() <= 0) {
			Intent intent3 = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
			intent3.putExtra("type", 10001);
			context.sendBroadcast(intent3);
			if (null != zenriZaPwrdInterfaceCallBack) {
				zenriZaPwrdInterfaceCallBack.fastLoginFail();
			}

			if (null != zenriZaPwrdLoginCallBack) {
				zenriZaPwrdLoginCallBack.fastLoginFail();
			}
		} else {
			LogUtil.debugLog("login error");
			sharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
			// Success is reported at once unless the type is "ge" and "first_ge" is still true,
			// which is its default when the key is unset. For example, the first "ge" login finds
			// no key and shows the dialog, and later "ge" logins go straight to success.
			if (!ZenriZaPwrdUserInfo.getIntantce().type.equals("ge") || !sharedPreferences.getBoolean("first_ge", true)) {
				LogUtil.debugLog("login other");
				LogUtil.debugLog("zenriZaPwrdInterfaceCallBack=" + zenriZaPwrdInterfaceCallBack);
				LogUtil.debugLog("zenriZaPwrdLoginCallBack=" + zenriZaPwrdLoginCallBack);
				if (null != zenriZaPwrdInterfaceCallBack) {
					zenriZaPwrdInterfaceCallBack.fastLoginSuccess();
				}

				if (null != zenriZaPwrdLoginCallBack) {
					zenriZaPwrdLoginCallBack.fastLoginSuccess();
				}

				final Intent intent2 = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
				intent2.putExtra("type", 10011);
				context.sendBroadcast(intent2);
			}else {
				LogUtil.debugLog("login ge");
				// The flag is committed before the dialog shows, so it appears at most once even
				// if OK is never pressed.
				sharedPreferences.edit().putBoolean("first_ge", false).commit();
				AlertDialog.Builder builder = new AlertDialog.Builder(context, 5);
				// Because the dialog can't be dismissed, pressing OK is the only way this path
				// reports login success.
				builder.setCancelable(false);
				builder.setTitle(ZenriZaPwrdResourceUtil.getString(context, "alert_title"));
				builder.setPositiveButton(ZenriZaPwrdResourceUtil.getString(context, "alert_ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A failure in savaRecoverPictrue is logged and does not block the success
						// notification below.
						try {
							if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
								AssistManager.getInstance().savaRecoverPictrue(context, false);
							}
						} catch (Exception e) {
							LogUtil.debugLog("savaRecoverPictrue error: " + e);
						}
						try {
							final Intent intent2 = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
							intent2.putExtra("type", 10011);
							context.sendBroadcast(intent2);
							if (null != zenriZaPwrdInterfaceCallBack) {
								zenriZaPwrdInterfaceCallBack.fastLoginSuccess();
							}

							if (null != zenriZaPwrdLoginCallBack) {
								zenriZaPwrdLoginCallBack.fastLoginSuccess();
							}
							// Only the dialog path posts SOCKET_CONNECT; the direct success path
							// does not.
							EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_SOCKET_CONNECT));
						} catch (Exception e) {
						}

					}
				});
				builder.setMessage(ZenriZaPwrdResourceUtil.getString(context, "gesture_waring"));
				builder.show();
			}
		}
	}
}
