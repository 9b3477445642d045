/*
 * Wraps GameSdk's Google sign-in, Play Games connection, leaderboard, achievement, share and
 * invite calls behind a lazily created singleton. Most calls sit in try/catch, so failures are
 * logged or dropped silently instead of reaching the caller. Login checks Google Play availability
 * through RITAIPWRDPlatform first, and signs out a live Plus session before signing in again.
 * Activity results must be forwarded through go or resultLoginGooglePlay so GameSdk can finish the
 * flows it started. Leaderboard and achievement submissions switch to the UI thread, so their
 * context must be an Activity.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.brimemex.gamesdk.GameSdk;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.brimemex.gamesdk.callback.GoogleInitCallback;
import com.brimemex.gamesdk.callback.GoogleLoginCallBack;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

/**
 * 实现 谷歌API功能的类
 * 提供谷歌登陆方法
 * 提供谷歌更新成就，排行榜，邀请等方法 
 */
public final class GameSdkManager {
	
	/**
	 * Shared instance, created on the first getInstance call and never cleared.
	 */
	static GameSdkManager manager;
	Context context;
	
	public static GameSdkManager getInstance(){
		// Creation is serialized on the SocketManager class lock, so concurrent first calls still
		// get one instance.
		synchronized (SocketManager.class) {
			if(manager!=null){
				return manager;
			}
			manager = new GameSdkManager();
		}
		return manager;
	}
	
	
	/**
	 * 初始化google 平台的方法
	 */
	public void initGooglePlay(Context context){
		LogUtil.debugLog("＝＝＝＝＝＝initGooglePlay ＝＝＝＝＝＝＝＝");
		try {
			// The callback ignores isConnect, so callers of initGooglePlay get no signal of
			// success or failure.
			GameSdk.getInstance().init(context, new GoogleInitCallback() {
				
				@Override
				public void reslut(boolean isConnect) {
				}
			});
		} catch (Exception e) {
			LogUtil.debugLog("initGooglePlayError");
		}
	}
	
	/**
	 * 谷歌登陆方式
	 * @param context
	 * @param callback
	 */
	public void googleLogin(final Context context,final ZenriZaPwrdCallBack.ZenriZaPwrdGameSdkLogin callback){
		
		// When Play services are missing, no GameSdk login call runs; the caller hears back only
		// through the alert.
		if (!RITAIPWRDPlatform.getInstance()
				.haveGooglePlay(context)) {

			AlertDialogUtil.showSingleAlert(context, "" + ZenriZaPwrdResourceUtil.getString(context, "google_play_service_not_install"),
					new AlertDialogUtil.AlertListener() {

						@Override
						public void onClickOKButton() {
							// Failure is reported only when OK is tapped; cancelling leaves the
							// login callback uncalled.
							callback.fail("");
							
						}
						
						@Override
						public void onClickCancleButton() {
							
							
						}
					});
			
		}else {
			// Signing out an existing Plus session first means every login begins from a
			// signed-out state.
			if (isGooglePlusLogin()) {
				googleSingOut();
			}
			
			// On success the GoogleSignInAccount is passed through unchanged; on failure GameSdk's
			// message is forwarded as is.
			GameSdk.getInstance().googlePlusLogin(context, new GoogleLoginCallBack() {
				
				@Override
				public void onSuccess(GoogleSignInAccount account) {
					callback.result(account);
				}
				
				@Override
				public void onFail(String string) {
					callback.fail(string);
				}
			});
		}
	}
	
	/**
	 * google 登出
	 */
	public void googleSingOut(){
		LogUtil.debugLog("＝＝＝＝＝＝googleSingout ＝＝＝＝＝＝＝＝");
		try {
			LogUtil.debugLog("GameSdk.getInstance().isConnect() = " + GameSdk.getInstance().isConnect());
			// Any exception from signOut is swallowed without a log line.
			GameSdk.getInstance().signOut();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 断开 google play 连接
	 */
	public void googlePlayExit(Context context){
		LogUtil.debugLog("＝＝＝＝＝＝googlePlayExit ＝＝＝＝＝＝＝＝");
		try {
			LogUtil.debugLog("GameSdk.getInstance().isConnect() = " + GameSdk.getInstance().isConnect());
			GameSdk.getInstance().disconnect(context);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 *  清除  google plus权限方法
	 */
	public void cleanPlusInfo(){
		// Does nothing unless a Plus session is connected.
		if (isGooglePlusLogin() ) {
			LogUtil.debugLog("已连接 清除信息");
			GameSdk.getInstance().getmGooglePlusClient().clearDefaultAccountAndReconnect();
		}
		
	}
	
	/**
	 * 将谷歌的连接状态设为已连接
	 */
	public void setConnectState(){
		// Marks GameSdk as connected without running any connection flow.
		GameSdk.getInstance().setConnectState(true);
		
		
	}
	
	/**
	 * 连接google play 方法
	 * 
	 * @param context
	 * @param callBack
	 */
	public void goGooglePlay(Context context,ConnectCallBack callBack){
		LogUtil.debugLog("＝＝＝＝＝＝goGooglePlay ＝＝＝＝＝＝＝＝");
		try {
			GameSdk.getInstance().connect(context, callBack);
			
		} catch (Exception e) {
			LogUtil.debugLog("goGooglePlayError");
		}
	}
	
	/**
	 * 发送 google play 登录信息
	 * 
	 * @param context
	 * @param requestCode
	 * @param resultCode
	 */
	public void loginGooglePlay(Context context,int requestCode, int resultCode){
		LogUtil.debugLog("＝＝＝＝＝＝loginGooglePlay ＝＝＝＝＝＝＝＝");
		try {
			GameSdk.getInstance().sendLoginInfo(context, requestCode, resultCode);
		} catch (Exception e) {
			LogUtil.debugLog("loginGooglePlayError");
		}
	}
	
	
	/**
	 * 分享的方法
	 * 
	 * @param context
	 * @param value 分享类型
	 */
	public void shareGooglePlay(Context context,int value){
		LogUtil.debugLog("＝＝＝＝＝＝shareGooglePlay ＝＝＝＝＝＝＝＝");
		try {
			GameSdk.getInstance().shareEvent(context, value);
		} catch (Exception e) {
			LogUtil.debugLog("shareGooglePlayError");
		}
	}
	
	/**
	 * 邀请的方法
	 * 
	 * @param context
	 * @param value 邀请类型
	 */
	public void invitableGooglePlay(Context context,int value){
		LogUtil.debugLog("＝＝＝＝＝＝invitableGooglePlay ＝＝＝＝＝＝＝＝");
		try {
			GameSdk.getInstance().inviteEvent(context, value);
		} catch (Exception e) {
			LogUtil.debugLog("invitableGooglePlayError");
		}
	}
	
	/**
	 * google play 是否已连接
	 */
	public boolean isGoogleGameLogin(){
			
			// Not wrapped in try, so an exception from GameSdk reaches the caller, unlike most
			// methods here.
			return GameSdk.getInstance().isConnect();
		
	}
	
	/**
	 * plus
	 */
	public boolean isGooglePlusLogin(){
		return GameSdk.getInstance().isPlusConnect();
	}
	
	
	/**
	 * 排行榜
	 * 
	 * @param context
	 * @param score
	 * @param leaderBoardId
	 */
	public void leaderBoard(final Context context,final long score,final String leaderBoardId){
		LogUtil.debugLog("＝＝＝＝＝＝leaderBoard ＝＝＝＝＝＝＝＝");;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {

					// Score and id are forwarded unchanged; on failure only the method name is
					// logged.
					GameSdk.getInstance().submitScrore(context, score,leaderBoardId);	
				} catch (Exception e) {
					LogUtil.debugLog("leaderBoard");
				}
			}
		});
		
	}
	
	/**
	 * 成就
	 * 给google成就上传结果
	 * 	 
	 * @param context
	 * @param achievementId
	 */
	public void achievement(final Context context,final String achievementId){
		LogUtil.debugLog("＝＝＝＝＝＝achievement ＝＝＝＝＝＝＝＝");;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {

					// The achievement id goes through GameSdk's otherEvent rather than a dedicated
					// achievement call.
					GameSdk.getInstance().otherEvent(context, achievementId);			
				} catch (Exception e) {
					LogUtil.debugLog("achievement");
				}
			}
		});
		
	}
	
	
	
	/**
	 * 获取google 成就
	 * 获取google的成就
	 * 
	 * @param context
	 */
	public void goAchievement(Context context){
		
		LogUtil.debugLog("＝＝＝＝＝＝goAchievement ＝＝＝＝＝＝＝＝");;
		try {
			// The Activity cast is inside the try, so a non-Activity context is dropped silently.
			GameSdk.getInstance().checkAchievement((Activity)context);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取google 排行榜
	 * 获取google的排行榜
	 * 
	 * @param context
	 */
	public void goRank(Context context){
		
		LogUtil.debugLog("＝＝＝＝＝＝goRank ＝＝＝＝＝＝＝＝");;
		try {
			GameSdk.getInstance().checkLeaderboards((Activity)context);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * 将 Activity 返回结果转交给 GameSdk
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void go(int requestCode, int resultCode, Intent data){
		try {
			// Forwards results just like resultLoginGooglePlay, but without the debug logging.
			GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * google 登陆返回
	 * 谷歌登陆回调返还 
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	public void resultLoginGooglePlay(int requestCode, int resultCode, Intent intent){
		LogUtil.debugLog("＝＝＝＝＝＝resultLoginGooglePlay ＝＝＝＝＝＝＝＝");;
		LogUtil.debugLog("44444 "+requestCode+"  "+resultCode+"  "+intent);
		// The request code 9001 only triggers the extra log line; every request code is forwarded
		// below.
		if (requestCode == 9001) {
	      LogUtil.debugLog("onActivityResult with requestCode == RC_SIGN_IN, responseCode="
	          + resultCode + ", intent=" + intent);
	    }
		try {
			GameSdk.getInstance().onActivityResult(requestCode, resultCode, intent);
		} catch (Exception e) {
		}	
		
	}
	
	
	/**
	 * 是否开启GAMESDK的日志功能
	 *  true 开启
	 *  false 关闭
	 */
	public void setGameLog(boolean is){
		// Not guarded by try, so a GameSdk exception reaches the caller.
		GameSdk.getInstance().setIs(is);
		
	}
	
}
