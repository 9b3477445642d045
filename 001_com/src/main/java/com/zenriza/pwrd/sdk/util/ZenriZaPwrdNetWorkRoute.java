/*
 * Moves the SDK's server calls off the UI thread and hands the results back through callbacks,
 * broadcasts or Handlers. Most requests first pass through hashToken, which loads the server
 * config once and spreads it into AccountManager, AssistManager, SignManager, ZenriZaPwrdUserInfo
 * and preferences; when it returns false, the request ends silently. Many public methods build a
 * Handler on the calling thread, do the HTTP work through a fresh ZenriZaPwrdHttpNetwork on a new
 * thread, and post the Response back, so they must be called from a Looper thread and their
 * callbacks run there. Login and bind flows also write the shared ZenriZaPwrdUserInfo singleton
 * and report outcomes as broadcasts on the platform's login receiver name, carrying codes such as
 * 10020, 10001, 10005 and 100018. Device identity comes either from a per-install UUID file passed
 * through ZenrizaPwrdAESUtil or, for game id "1", from a cached map of hardware identifiers.
 */
package com.zenriza.pwrd.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.DFManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkPlayerSelectActivity;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.QA;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.IabHelper;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求层的分类，只对Activity提供方法调用
 */
@SuppressLint("HandlerLeak")
public class ZenriZaPwrdNetWorkRoute {

	/**
	 * Last context given to this singleton. hashToken and many request methods overwrite it, and
	 * childLogin, the login flows and geBindFb read it back, so it holds whichever context was
	 * assigned most recently, possibly by a different caller.
	 */
	private Context mContext;

	public byte[] codeImg;

	/**
	 * Singleton instance, created lazily in getInstance while holding mInstanceSync.
	 */
	static ZenriZaPwrdNetWorkRoute mInstance;
	/**
	 * Lock object that guards creation of mInstance.
	 */
	static final Object mInstanceSync = new Object();

	/**
	 * Process-wide cache of the installation ID, filled by deviceid(Context). googleLogin,
	 * fbLogin, auAddPlayerList and recoverPlayer read this field directly, so deviceid(Context)
	 * must have run earlier, for example through accessToken, for them to send a value.
	 */
	private static String deviceid = null;
	/**
	 * Name of the file under getFilesDir() that stores the encoded installation ID.
	 */
	private static final String INSTALLATION = "INSTALLATION";
	/**
	 * Message.what value that fbBindAu, geBindAu and googleBindAu use to hand a Response to the
	 * shared handler below.
	 */
	private static final int FB_BIND_AU = 100001;

	/**
	 * Device identifier map from getPhoneDeviceId. It is built on first need and then reused by
	 * every login, bind and purchase request for the life of the singleton.
	 */
	private Map phoneDeviceMap;

	/**
	 * Private file name that read and save use to cache the serialized device identifier map when
	 * the game id is "1".
	 */
	private String fileName = "ritaisdkpwrd";
	/**
	 * Set from the name argument of googleLogin and fbLogin.
	 */
	private String userName;
	private String password;

	/**
	 * Shared Handler, bound to the Looper of the thread that constructed the singleton, because
	 * the no-argument Handler constructor takes the current thread's Looper. It receives only
	 * FB_BIND_AU messages from the three bind-to-AU methods.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FB_BIND_AU:
				// msg.obj is the AU login Response that was passed into the bind method; that
				// method set its context before posting. A callback is attached only when the bind
				// succeeded in fbBindAu or googleBindAu, so geBindAu never triggers one.
				Response response = (Response)msg.obj;
				if(response.getCallback() != null){
					response.getCallback().result(response);
				}

				if(response != null){
					// Shows the bind_success toast when the posted Response's code parses to 0. A
					// non-numeric code makes parseInt throw on this handler's thread.
					if(Integer.parseInt(response.getCode()) == 0){
						Toast.makeText(response.getContext(), ZenriZaPwrdResourceUtil.getString(response.getContext(),"bind_success"), Toast.LENGTH_SHORT).show();
					}
				}

				// The Response's context must be an Activity. It is finished after every
				// FB_BIND_AU message, whatever the bind outcome, so the bind screen closes in both
				// cases.
				Activity activity = (Activity)response.getContext();
				activity.finish();
				break;
			}
		}
	};

	/**
	 * Returns the per-installation ID. On first use a random UUID is written to the INSTALLATION
	 * file, read back and cached in the static field, and later calls return the cached string
	 * without touching disk. The method is synchronized so two threads cannot both create the
	 * file. Any I/O or crypto failure in this path is rethrown as a RuntimeException.
	 */
	public static synchronized String deviceid(Context context) {
		if (deviceid == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				// Only the first run after install, or after app data is cleared, writes a new ID.
				// After that the existing file is kept, so the ID stays stable across launches.
				if (!installation.exists()) {
					writeInstallationFile(installation);
				}
				deviceid = readInstallationFile(installation);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return deviceid;
	}

	/**
	 * Reads the whole file and runs the text through ZenrizaPwrdAESUtil.Decrypt with the same
	 * fixed key that writeInstallationFile uses. If decryption throws, the failure is only logged
	 * and the raw file text is returned, so a UUID that was written unencrypted is still read back
	 * as is.
	 */
	private static String readInstallationFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		String strs = new String(bytes);
		try {
			strs = ZenrizaPwrdAESUtil.Decrypt(strs, "REPLACE_WITH_KEY");
		} catch (Exception e) {
			LogUtil.debugLog(e.toString());
		}
		return strs;
	}

	/**
	 * Creates a random UUID in the standard 36-character form and passes it through
	 * ZenrizaPwrdAESUtil.Encrypt. It writes the result using the platform default charset. If
	 * encryption throws, the plain UUID is written instead, which readInstallationFile can still
	 * return.
	 */
	private static void writeInstallationFile(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		try {
			id = ZenrizaPwrdAESUtil.Encrypt(id, "REPLACE_WITH_KEY");
		} catch (Exception e) {
			LogUtil.debugLog(e.toString());
		}
		out.write(id.getBytes());
		out.close();
	}

	/**
	 * Returns the single shared instance, building it on first call. The check and the creation
	 * both run under mInstanceSync, so only one instance is made. Construction also creates
	 * handler, and the no-argument Handler constructor throws on a thread without a Looper, so the
	 * first call must come from a Looper thread.
	 */
	public static ZenriZaPwrdNetWorkRoute getInstance() {
		synchronized (mInstanceSync) {
			if (mInstance != null) {
				return mInstance;
			}

			mInstance = new ZenriZaPwrdNetWorkRoute();
		}
		return mInstance;
	}

	/**
	 * Copies names from the third-party account list into ZenriZaPwrdUserInfo: "google" entries
	 * set googleName and "fb" entries set fbName. In both branches the avatar is copied only when
	 * AccountManager.level3Type is "fb", so with several matching entries the last one's avatar
	 * wins. Entries of any other type are skipped, and a null third type throws.
	 */
	private void getThirdInfo(List<PlayerBean.ThirdInfoBean> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getThird_type().equals("google")) {
				ZenriZaPwrdUserInfo.getIntantce().googleName = list.get(i).getUsername();
				if (AccountManager.getInstance().level3Type.equals("fb")) {
					ZenriZaPwrdUserInfo.getIntantce().avatar = list.get(i).getAvatar();
				}
			} else if (list.get(i).getThird_type().equals("fb")) {
				ZenriZaPwrdUserInfo.getIntantce().fbName = list.get(i).getUsername();
				if (AccountManager.getInstance().level3Type.equals("fb")) {
					ZenriZaPwrdUserInfo.getIntantce().avatar = list.get(i).getAvatar();
				}
			}
		}
	}

	/**
	 * Starts the session. It sets gameToken to the installation ID and builds phoneDeviceMap on
	 * the calling thread. Then, on a new thread, it looks up the advertising ID once and loads the
	 * config. The normal path and each catch all end in reportInitResult, so callBack hears
	 * success or fail(1) whether or not the advertising ID lookup works.
	 */
	public void accessToken(final Context context,final boolean falg,final ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack callBack) {
		// The installation ID doubles as the game token. Calling deviceid here also fills the
		// static field that later login requests read.
		ZenriZaPwrdUserInfo.getIntantce().gameToken = ZenriZaPwrdNetWorkRoute.deviceid(context);

		if (phoneDeviceMap == null) {
			phoneDeviceMap = getPhoneDeviceId(context);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);

				try{


					//广告相关
					// 请求广告相关
					if(ZenrizaPwrdSharePreferencUtil.getSourceAdId(context) == null){

						// The advertising ID is requested only while no source ad ID is stored.
						// Once a value is stored, even an empty string, later launches skip this
						// blocking Play services call, which is why it runs off the main thread.
						Log.e("zenriza_sdk", "google aidi begin "  + System.currentTimeMillis());
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
						Log.e("zenriza_sdk", "广告相关信息  = " +adInfo.getId() + "    " + System.currentTimeMillis());
						// SignManager.ad_id is filled only on launches that do the lookup. When a
						// stored ID already exists, it is not copied back into SignManager here.
						SignManager.getInstance().ad_id = adInfo.getId();

						// Concatenating with "" stores the text "null" if getId returns null, and
						// that still counts as a stored value on the next launch.
						ZenrizaPwrdSharePreferencUtil.setSourceAdId(context,"" + adInfo.getId());
						Log.e("zenriza_sdk", "google aidi end "  + System.currentTimeMillis());
					}



					reportInitResult(context, callBack);


				}catch (IllegalStateException e){
					// This failure and the repairable Play services failure below leave the stored
					// ID unset, so the lookup is tried again on the next launch.
					Log.e("zenriza_sdk", "google aidi end  IllegalStateException "  + System.currentTimeMillis());
					reportInitResult(context, callBack);
				}catch (GooglePlayServicesRepairableException e){
					Log.e("zenriza_sdk", "google aidi end  GooglePlayServicesRepairableException "  + System.currentTimeMillis());
					reportInitResult(context, callBack);
				}catch (java.lang.Exception e){
					Log.e("zenriza_sdk", "google aidi end  Exception "  + System.currentTimeMillis());
					e.printStackTrace();


					// A generic failure stores an empty string. That value is non-null, so later
					// launches stop retrying the lookup.
					if(ZenrizaPwrdSharePreferencUtil.getSourceAdId(context) == null){
						ZenrizaPwrdSharePreferencUtil.setSourceAdId(context , "");
					}

					reportInitResult(context, callBack);
				}
			}
		}).start();
	}

	/**
	 * Loads the config through hashToken and reports the outcome to callBack on the UI thread.
	 */
	private void reportInitResult(final Context context, final ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack callBack) {
		// The config load runs on the worker thread that called this method. context must be an
		// Activity, because the outcome is posted through runOnUiThread, and success or fail(1) is
		// delivered on the UI thread.
		final boolean flage = hashToken(context, false);
		((Activity)context).runOnUiThread(new Runnable() {
			public void run() {
				if (flage) {
					callBack.success();
				} else {
					callBack.fail(1);
				}
			}
		});
	}

	/**
	 * Fetches the question list for the map's parameters. The Handler is built on the calling
	 * thread, so callback runs there and receives the Response or null. The worker posts only
	 * after hashToken succeeds, so a failed config load never answers callback.
	 */
	public void questionList(Context context, Map<String, String> map,
							 final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}

					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context, false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(
							context);
					network.baseCallBack = callback;
					Response response = network.questionList(context, map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Same flow as questionList, but calls network.answer. callback receives the raw Response, or
	 * null, on the calling thread, and hears nothing if the config cannot be loaded.
	 */
	public void answer(Context context, Map<String, String> map,
					   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}

					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context, false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(
							context);
					network.baseCallBack = callback;
					Response response = network.answer(context, map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Submits a question using the same thread-and-Handler pattern. The handler passes msg.obj
	 * straight through, which treats a null Response the same way the other question methods do.
	 */
	public void submitQuestion(final Context context, final Map<String, String> map,
							   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					callback.result((Response) msg.obj);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context, false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					Response response = network.submitQuestion(context, map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Requests account deletion. The worker adds the installation ID to the caller's map before
	 * sending, so the map passed in is modified on a background thread.
	 */
	public void deleteUser(Context context, Map<String, String> map,
						   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}

					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context, false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(
							context);
					network.baseCallBack = callback;
					// deviceid(context) makes sure the installation ID is loaded before it is
					// added as "device_id".
					map.put("device_id", "" + deviceid(context));
					Response response = network.deleteUser(map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 游客快速登录 已是au、fb或google用户时直接发送登录成功广播 否则向服务器请求游客playerId
	 * @param context 上下文
	 * @param isShowTost 是否显示错误信息提示框
	 * @param type 登录成功时广播的类型
	 */
	public void fastLogin(final Context context,final boolean isShowTost,final int type) {
		// phoneDeviceMap is built on the calling thread before anything else, because the guest
		// request below sends it.
		if (phoneDeviceMap == null) {
			phoneDeviceMap = getPhoneDeviceId(context);
		}
		// hashToken runs here on the calling thread, so a first-time config load blocks the
		// caller. A failed load broadcasts 10001 only when isShowTost is true.
		if (hashToken(context,isShowTost)) {
			LogUtil.debugLog("＝＝＝＝＝＝＝＝断点1＝＝＝＝＝＝＝＝"+ZenriZaPwrdUserInfo.getIntantce().type);
			// A user already typed "au", "fb" or "google" is treated as logged in and gets a 10020
			// broadcast with no request. Any other type, for example "ge" or "none", asks the
			// server for a guest player. The type must be non-null at this point.
			if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au") || ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")
					|| ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
				Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
				intent.putExtra("type", 10020);
				context.sendBroadcast(intent);
			} else {
				new Thread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
						ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
						try {
							Response response = network.getGuestPlayerID(isShowTost,phoneDeviceMap);
							// Nothing is broadcast when checkCode shows the code-2000 alert or
							// when the code is non-zero. Only code 0 and a thrown exception lead
							// to a broadcast.
							if(!checkCode(context,response)){
								int code = Integer.parseInt(response.getCode());
								if (code == 0) {
									LogUtil.debugLog("＝＝＝＝＝＝＝＝断点2＝＝＝＝＝＝＝＝");
									LogUtil.debugLog("游客 fast login success1");
									ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
									userInfo.playid = response.getPlayer_id();
									ZenrizaPwrdSharePreferencUtil.savePlayerId(context, response.getPlayer_id());
									// A successful guest login switches the session type to "ge"
									// and saves the new player ID.
									userInfo.type = "ge";
									LogUtil.debugLog("游客 fast login success2");
									userInfo.username = response.getName();
									LogUtil.debugLog("游客 fast login success3");
									userInfo.recoverCode = response.getRecover_code();
									// The recover code is saved only when it is non-empty, so an
									// empty value keeps any previously saved code.
									if (!TextUtils.isEmpty(response.getRecover_code())) {
										ZenrizaPwrdSharePreferencUtil.savaRecoverCode(context, response.getRecover_code());
									}

									// A new user triggers the same New_Login event once on each of
									// SignManager's three event channels.
									if (response.getIsNewUser() == 1) {
										HashMap<String,Object> map = new HashMap<>();
										map.put("New_Login", 1);
										SignManager.getInstance().afEvent(context, "af_New_Login", map);
										SignManager.getInstance().fbEvent(context, "fb_New_Login", map);
										SignManager.getInstance().firebaseEvent(context, "ge_New_Login", map);
									}

									// The guest path clears the saved avatar.
									ZenrizaPwrdSharePreferencUtil.savaAvatar(context,"");
									intent.putExtra("type", 10020);
									// This second put replaces the 10020 set on the line above, so
									// the broadcast carries the caller's type.
									intent.putExtra("type", type);
									context.sendBroadcast(intent);
								}
							}
						} catch (Exception e) {
							// Exceptions, such as a null response or a non-numeric code reaching
							// parseInt, broadcast 10001 only when isShowTost is true. Otherwise
							// the failure is silent.
							if (isShowTost) {
								intent.putExtra("type", 10001);
								context.sendBroadcast(intent);
							}
						}
					}
				}).start();
			}
		}else{
			if (isShowTost) {
				Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
				intent.putExtra("type", 10001);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Logs in a chosen child player on a new thread and reports the outcome by broadcast: 10020 on
	 * success, and 10001 on a failed config load, a non-zero code or an exception. The worker
	 * reads the shared mContext field throughout, which is set at entry but can be reassigned by
	 * any other call made in the meantime.
	 */
	public void childLogin(final Context context, final String login_id, final String login_type, final String player_id) {
		mContext = context;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					if (phoneDeviceMap == null) {
						phoneDeviceMap = getPhoneDeviceId(mContext);
					}
					try {
						Response response = network.childLogin(login_id, login_type, player_id, phoneDeviceMap);
						// When checkCode shows the code-2000 alert, no broadcast is sent at all.
						if(!checkCode(mContext,response)) {
							if (Integer.parseInt(response.getCode()) == 0) {
								ZenriZaPwrdUserInfo userinfo = ZenriZaPwrdUserInfo.getIntantce();
								// On code 0, level3Type decides the outcome. "au" sets the type to
								// "au", "fb" uses the login_type argument, and any other
								// level3Type updates nothing and broadcasts nothing.
								if (AccountManager.getInstance().level3Type.equals("au")) {
									userinfo.playid = player_id;
									userinfo.type = "au";
									intent.putExtra("type", 10020);
									mContext.sendBroadcast(intent);
									((Activity) mContext).runOnUiThread(new Runnable() {
										public void run() {
											// Clears the login-again flag and message that
											// hashTokens sets on code 1000. This runs on the UI
											// thread through the Activity, so mContext must be an
											// Activity.
											ZenrizaPwrdSharePreferencUtil.setLoginAgain(mContext, false);
											ZenrizaPwrdSharePreferencUtil.setLoginAgainMsg(mContext, "");
										}
									});
								} else if (AccountManager.getInstance().level3Type.equals("fb")) {
									userinfo.playid = player_id;
									userinfo.type = login_type;
									intent.putExtra("type", 10020);
									mContext.sendBroadcast(intent);
									((Activity) mContext).runOnUiThread(new Runnable() {
										public void run() {
											ZenrizaPwrdSharePreferencUtil.setLoginAgain(mContext, false);
											ZenrizaPwrdSharePreferencUtil.setLoginAgainMsg(mContext, "");
										}
									});
								}
							} else {
								intent.putExtra("type",10001);
								mContext.sendBroadcast(intent);
							}
						}
					} catch (Exception e) {
						intent.putExtra("type",10001);
						mContext.sendBroadcast(intent);
					}
				} else {
					intent.putExtra("type",10001);
					mContext.sendBroadcast(intent);
				}
			}
		}).start();
	}

	/**
	 * Fetches the list of invited friends. On code 0 it signals the caller's handler with an empty
	 * message 0; every failure case sends no signal. Invite times are copied into preferences only
	 * while the Invate_State flag is true, and the flag is cleared afterwards, so the copy runs
	 * once unless something sets the flag again.
	 */
	public void getInvited_friend_list(final Context context,final Handler handler ){
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (hashToken(context, false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					Response response = network.getInvited_friend_list();
					if(!checkCode(context,response)){
						if (response != null && Integer.parseInt(response.getCode()) == 0) {
							List<FacebookBean.FacebookUserInfo> list = response.getBe_inviters();
							//只需要更新一次
							if(ZenrizaPwrdSharePreferencUtil.getInvate_State(context)){
								if(list != null){
									for(FacebookBean.FacebookUserInfo userInfo : list){
										// Each invite time is keyed by the friend's fb name, so
										// two friends with the same name overwrite each other.
										ZenrizaPwrdSharePreferencUtil.savaInvitableTime(context ,userInfo.getFb_name(), userInfo.getInvite_time());
									}
								}
								ZenrizaPwrdSharePreferencUtil.savaInvate_State(context ,false);
							}

							handler.sendEmptyMessage(0);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 邦定三方账号
	 * @param targetid 本地登录的ID
	 * @param targetType 本地登录的ID类型
	 * @param bindId	要邦定的ID
	 * @param bindType  要邦定的类型
	 * @param targetname 邦定的名字
	 * @param targetEmail 邦定的email
	 * @param targetBirth  邦定的生日
	 * @param targetAvatar 邦定的头像
	 * @param callback 回调
	 */
	public void auBindThird(final Context mContext, final String targetid , final String targetType,
			final String bindId , final String bindType ,final String targetname,final String targetEmail,
			final String targetBirth,final String targetAvatar,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		// The Handler lives on the calling thread. callback receives the bind Response there,
		// including a null one, but receives nothing when the config load fails or checkCode shows
		// the code-2000 alert.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					if (phoneDeviceMap == null) {
						phoneDeviceMap = getPhoneDeviceId(mContext);
					}
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					LogUtil.debugLog("----------3");
					// newBind links bindId and bindType to the logged-in targetid and targetType,
					// and sends the device map with the request.
					Response response = network.newBind(targetid,targetType,bindId,bindType,targetname,targetEmail,targetBirth,targetAvatar,phoneDeviceMap);
					if(!checkCode(mContext,response)) {
						if (response != null) {
							if (Integer.parseInt(response.getCode()) == 0) {
								//发送广播刷新用户信息
								Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
								// 100018 tells login receivers to refresh user info. The session
								// type then follows the type the server reports back, and the
								// avatar is reloaded from preferences.
								intent.putExtra("type", 100018);
								mContext.sendBroadcast(intent);
								ZenriZaPwrdUserInfo.getIntantce().type = response.getType();
								ZenriZaPwrdUserInfo.getIntantce().avatar = ZenrizaPwrdSharePreferencUtil.getAvatar(mContext);
							}
						}

						// The response is posted whatever its code, so callers have to check the
						// code themselves.
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				}
			}
		}.start();
	}


	/**
	 * 设置昵称
	 * @param mContext 上下文
	 * @param name 设置的昵称
	 */
	public void auSetNickName(final Context mContext, final String name,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		// The Handler binds to the calling thread. A retry after a token refresh runs from
		// getAccessToken's main-thread post, so the retried call builds its own Handler on the
		// main thread and answers callback there.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					// This network method also serves auSetAvatar. Here the avatar argument is
					// empty and only the name is sent.
					Response response = network.auSetNickName(mContext,name,"");
					if(!checkCode(mContext,response)) {
						// Code 3100 triggers a token refresh and then a full rerun of this method.
						// If the refresh fails, the listener never runs and callback is never
						// called. Each new 3100 answer starts another refresh, with no limit on
						// retries.
						if (response != null && Integer.valueOf(response.getCode()) == 3100) {
							getAccessToken(mContext, new AuAccessTokenListener() {
								@Override
								public void onAccessTokenCallBack() {
									auSetNickName(mContext, name, callback);
								}
							});
						} else {
							Message message = mHandler.obtainMessage();
							message.what = 1;
							message.obj = response;
							mHandler.sendMessage(message);
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 设置头像
	 * @param mContext 上下文
	 * @param avatar 设置的头像URL
	 * @param callback 设置头像的回调
	 */
	public void auSetAvatar(final Context mContext, final String avatar ,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		// On code 0 the new avatar is saved to preferences and copied to both avatar and auAvatar
		// before callback runs, so the callback already sees the updated user info.
		// Integer.valueOf throws on a non-numeric code.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if (response != null && Integer.valueOf(response.getCode()) == 0) {
						ZenrizaPwrdSharePreferencUtil.savaAuAvatar(mContext,avatar);
						ZenriZaPwrdUserInfo.getIntantce().avatar = avatar;
						ZenriZaPwrdUserInfo.getIntantce().auAvatar = avatar;
					}
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					// Reuses the nickname endpoint with an empty name. Unlike auSetNickName, a
					// 3100 code is not retried here; it is handed to the handler, which passes it
					// to callback.
					Response response = network.auSetNickName(mContext,"",avatar);
					if(!checkCode(mContext,response)) {
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				}
			}
		}.start();
	}


	/**
	 * 查询玩家的当前的信息
	 * @param mContext 上下文
	 * @param loginId 登录的ID
	 * @param loginType 登录的ID的类型
	 * @param callback 得到AU信息后的回调
	 */
	public void getUserInfo(final Context mContext,final String  loginId ,final String loginType,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		// callback fires only when the code is 0 and player_list is non-empty. Any other answer,
		// null included, ends without a callback, so callers cannot rely on hearing back.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;

					ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
					if (response != null && Integer.valueOf(response.getCode()) == 0
							&& response.getPlayer_list() != null && response.getPlayer_list().size() > 0) {
						// Under level3Type "au", the profile fields come from the response and the
						// session type comes from the first player's bind type. For example, a
						// first player with bind type "fb" makes the session type "fb".
						if (AccountManager.getInstance().level3Type.equals("au")) {
							userInfo.avatar = response.getAvatar();
							userInfo.username = response.getUsername();
							userInfo.mobile = response.getMobile();
							userInfo.binded = response.getBinded();

							userInfo.type = response.getPlayer_list().get(0).getBind_type();
						}

						// At the "fb" level, only the binded data is taken; the rest of the
						// Facebook profile stays as it is.
						if(AccountManager.getInstance().level3Type.equals("fb")){
							userInfo.binded = response.getBinded();
						}

						if (response.getThirds() != null && response.getThirds().size() > 0) {
							getThirdInfo(response.getThirds());
						}

						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(
							mContext);
					network.baseCallBack = callback;
					ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
					Response response = network.getUserInfo(mContext,loginId,loginType);
					if(!checkCode(mContext,response)) {
						// 3100 refreshes the token and retries. 10000 first runs the network's
						// error dialog handling and is still posted, though the handler then drops
						// it because its code is not 0.
						if (response != null && Integer.valueOf(response.getCode()) == 3100) {
							getAccessToken(mContext, new AuAccessTokenListener() {
								@Override
								public void onAccessTokenCallBack() {
									getUserInfo(mContext,loginId,loginType,callback);
								}
							});
						} else {
							if(response != null && Integer.parseInt(response.getCode()) == 10000){
								network.errorDialogSolve();
							}
							Message message = mHandler.obtainMessage();
							message.what = 1;
							message.obj = response;
							mHandler.sendMessage(message);
						}
					}
				}
			}
		}.start();
	}


	/**
	 * AU查询忘记密码的接口
	 * @param mContext 上下文
	 * @param loginType 是否在登录在回去密码
	 * @param mobile 绑定的电话号码
	 */
	public void auGetPassword(final Context mContext, final String loginType, final String mobile,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				// The network object is created before hashToken runs, and the device map is built
				// on this worker thread if it is still missing.
				ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
				network.baseCallBack = callback;
				if (phoneDeviceMap == null) {
					phoneDeviceMap = getPhoneDeviceId(mContext);
				}
				boolean flag = hashToken(mContext,false);
				// Any exception in this block, for example a missing game_app_id resource, is
				// swallowed, and callback is not called.
				try {
					if (flag) {
						Response response = null;
						String type = "login";
						// The UI value "bind_value" selects the "bind" request type. Anything
						// else, including null, sends "login".
						if(loginType != null && loginType.equals("bind_value")){
							type = "bind";
						}
						// The game id comes from the game_app_id string resource here, not from
						// RITAIPWRDPlatform.getGameId as in most other calls.
						String gameId = mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "game_app_id"));
						response = network.auGetPassword(type,gameId, mobile,
								ZenrizaPwrdSharePreferencUtil.getLocation(mContext),
								phoneDeviceMap);
						if(!checkCode(mContext,response)) {
							Message message = new Message();
							message.obj = response;
							message.what = 1;
							mHandler.sendMessage(message);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}


	/**
	 * AU的登录
	 * @param mContext  上下文
	 * @param loginType bind邦定  login 登录
	 * @param mobile  手机号
	 * @param pswd   密码
	 * @param callback 回调
	 */
	//AU登录
	public void auLogin(final Context mContext, final String loginType ,final String mobile ,final String pswd ,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		// Runs on a new thread without a Handler, so on the login path callback.result is called
		// on this worker thread. All exceptions are swallowed, and a failed config load, a
		// non-zero code or a null response ends silently.
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(
							mContext);
					network.baseCallBack = callback;
					if (phoneDeviceMap == null) {
						phoneDeviceMap = getPhoneDeviceId(mContext);
					}
					try {
						// The UI passes "bind_value" to bind AU to the current account. Any other
						// value, including null, performs a plain AU login.
						String loginTypes = "login";
						if(loginType != null && loginType.equals("bind_value") ){
							loginTypes = "bind";
						}
						Response response = network.auLogin(loginTypes,mobile,pswd , ZenrizaPwrdSharePreferencUtil.getLocation(mContext),phoneDeviceMap);
						// Bind path: after a successful AU login, the current session type picks
						// the bind call. "fb" uses fbId, "ge" uses playid and "google" uses
						// googleId as the local ID, and any other type does nothing further.
						if(loginType != null && loginType.equals("bind_value") ){
							if (response != null && Integer.parseInt(response.getCode()) == 0) {
								ZenriZaPwrdUserInfo.getIntantce().auUserId = response.getUser_id();
								ZenriZaPwrdUserInfo.getIntantce().mobile = mobile;
								// The mobile number is also stored on the response, so the bind
								// flow and its callback can read it from there.
								response.setMobile(mobile);
								LogUtil.debugLog("-------getToken----------" + ZenriZaPwrdUserInfo.getIntantce().type);
								if(!TextUtils.isEmpty(response.getUser_id())){
									ZenrizaPwrdSharePreferencUtil.setAuUserId(mContext,response.getUser_id() + "");
								}
								if(ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")){
									LogUtil.debugLog("-------fb开始BindAu----------");
									LogUtil.debugLog(" fb绑定au的三方 id = " + ZenriZaPwrdUserInfo.getIntantce().fbId);
									// Only the fb and google binds receive callback. geBindAu has
									// none and reports through a 10005 broadcast and the shared
									// handler.
									fbBindAu(mContext, ZenriZaPwrdUserInfo.getIntantce().fbId , "fb" ,response.getUser_id(),"au",mobile + "","","",response.getAvatar() + "",response,callback);
								}else if(ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")){
									geBindAu(mContext, ZenriZaPwrdUserInfo.getIntantce().playid , "ge" ,response.getUser_id(),"au",mobile + "","","",response.getAvatar() + "",response);
								}else if(ZenriZaPwrdUserInfo.getIntantce().type.equals("google")){
									LogUtil.debugLog("googleId == "+ZenriZaPwrdUserInfo.getIntantce().googleId);
									googleBindAu(mContext, ZenriZaPwrdUserInfo.getIntantce().googleId , "google" ,response.getUser_id(),"au",mobile + "","","",response.getAvatar() + "",response,callback);
								}
							}
						}else{
							if (response != null && Integer.parseInt(response.getCode()) == 0) {
								if(response.getPlayerIds() != null && response.getPlayerIds().size() > 0){
									if(response.getPlayerIds().get(0).getIsNewUser() == 1){
										HashMap<String,Object> map = new HashMap<>();
										map.put("New_Login", 1);
										SignManager.getInstance().afEvent(mContext, "af_New_Login", map);
										SignManager.getInstance().fbEvent(mContext, "fb_New_Login", map);
										SignManager.getInstance().firebaseEvent(mContext, "ge_New_Login", map);
									}
								}

								// An account awaiting removal is not logged in. With players, the
								// broadcast is 1105 plus the first player's ID; without players it
								// is 10001. callback is not called in either case.
								if(response.getAccountStatus() != null && response.getAccountStatus().equals("awaitRemove")){
									Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
									if(response.getPlayerIds() != null && response.getPlayerIds().size() > 0){
										intent.putExtra("type", 1105);
										intent.putExtra("playerid", response.getPlayerIds().get(0).getPlayer_id());
									}else{
										intent.putExtra("type", 10001);
									}
									mContext.sendBroadcast(intent);
								}else{
									ZenriZaPwrdUserInfo.getIntantce().mobile = mobile;
									response.setMobile(mobile);
									ZenriZaPwrdUserInfo.getIntantce().auUserId = response.getUser_id();
									// The session type follows the server's answer, and uid
									// mirrors the AU user ID.
									ZenriZaPwrdUserInfo.getIntantce().type = response.getType();
									ZenriZaPwrdUserInfo.getIntantce().uid = response.getUser_id();

									// The AU user ID is saved only when it is non-empty, so an
									// empty answer keeps the previously saved ID.
									if(!TextUtils.isEmpty(response.getUser_id())){
										ZenrizaPwrdSharePreferencUtil.setAuUserId(mContext,response.getUser_id() + "");
									}
									LogUtil.debugLog("---username---" + ZenriZaPwrdUserInfo.getIntantce().username);
									if(callback != null){
										callback.result(response);
									}
								}
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}

	/**
	 * au更改密码
	 * @param mContext  上下文
	 * @param newPswd  新密码
	 * @param oldPswd  旧密码
	 * @param callback  回调
	 */
	public void auSetPassword(final Context mContext , final String newPswd, final String oldPswd ,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				super.run();
				if(hashToken(mContext, false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(
							mContext);
					network.baseCallBack = callback;
					// The network call takes the old password first, the reverse of this method's
					// parameter order.
					Response response = network.auSetPassword(oldPswd, newPswd);
					if(!checkCode(mContext,response)) {
						// 3100 refreshes the token and then reruns with the same arguments. If the
						// refresh fails, callback is never called.
						if (response != null && Integer.valueOf(response.getCode()) == 3100) {
							getAccessToken(mContext, new AuAccessTokenListener() {
								@Override
								public void onAccessTokenCallBack() {
									auSetPassword(mContext, newPswd, oldPswd,callback);
								}
							});
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = 1;
							msg.obj = response;
							mHandler.sendMessage(msg);
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 为当前登录用户添加Player
	 * @param mContext 上下文
	 * @param callback 回调
	 */
	public void auAddPlayerList(final Context mContext , final String playerId ,
								final String playerName,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};

		new Thread() {

			@Override
			public void run() {
				if (hashToken(mContext,false)) {
					LogUtil.debugLog("context1 = " + mContext);
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					// Sends the session uid and the cached static deviceid, which holds a value
					// only after deviceid(Context) has run.
					Response response = network.auAddPlayer(mContext,ZenriZaPwrdUserInfo.getIntantce().uid,deviceid);
					if(!checkCode(mContext,response)) {
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				}
			}
		}.start();
	}

	/**
	 * au获得已经邦定的列表
	 * @param mContext 上下文
	 * @param callback 回调
	 */
	public void  auGetLocalList(final Context mContext, final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					// callback receives the bound-list Response on the calling thread, unless the
					// config load fails or the code is 2000.
					Response response = network.auGetLocalList(mContext);
					if(!checkCode(mContext,response)) {
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				}
			}
		}.start();
	}

	/**
	 * fb账号邦定AU
	 * @param levela_id 本地登录的ID
	 * @param levela_type 本地登录的类型
	 * @param levelb_id 要邦定的AU用户ID
	 * @param levelb_type 要邦定的类型 固定为au
	 * @param levelb_avatar 邦定的头像
	 * @param response AU登录返回的数据
	 * @param callback 回调
	 */
	public void fbBindAu(final Context mContext , final String levela_id , final String levela_type ,
						 final String levelb_id , final String levelb_type , final String levelb_name ,
						 final String levelb_email , final String levelb_birthday , final String levelb_avatar ,
						 final Response response,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		new Thread(){
			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					if (phoneDeviceMap == null) {
						phoneDeviceMap = getPhoneDeviceId(mContext);
					}
					try {
						// response1 is the bind result. response is the earlier AU login result;
						// after its context is set, it is what gets posted to the shared handler.
						Response response1 = network.newBind(levela_id,levela_type,levelb_id,levelb_type,levelb_name,levelb_email,levelb_birthday,levelb_avatar, phoneDeviceMap);
						response.setContext(mContext);
						if(!checkCode(mContext,response)) {
							if (response1 != null && Integer.parseInt(response1.getCode()) == 0) {
								//发送广播刷新用户信息
								Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
								// On a successful bind: send the 100018 refresh broadcast, save
								// the AU avatar, take the session type from the bind result and
								// reload the avatar from preferences.
								intent.putExtra("type", 100018);
								mContext.sendBroadcast(intent);
								LogUtil.debugLog("-------fbBindAu结束----------");
								ZenrizaPwrdSharePreferencUtil.savaAuAvatar(mContext, levelb_avatar);
								ZenriZaPwrdUserInfo.getIntantce().type = response1.getType();
								ZenriZaPwrdUserInfo.getIntantce().avatar = ZenrizaPwrdSharePreferencUtil.getAvatar(mContext);
								// The callback is attached only on success. On failure the
								// handler sees a null callback and uses the context set above.
								response.setCallback(callback);
							}

							// Posted whether or not the bind succeeded. The handler calls callback
							// if one is attached, may show a toast, and finishes the Activity. An
							// exception during the bind is swallowed and nothing is posted.
							Message message = handler.obtainMessage();
							message.what = FB_BIND_AU;
							message.obj = response;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
					}
				}
			}
		}.start();
	}

	/**
	 * 游客账号邦定AU
	 * @param levela_id 游客的playerId
	 * @param levela_type 固定为ge
	 * @param levelb_id 要邦定的AU用户ID
	 * @param levelb_type 固定为au
	 * @param levelb_avatar 邦定的头像
	 * @param response AU登录返回的数据
	 */
	public void geBindAu(final Context mContext , final String levela_id , final String levela_type ,
						 final String levelb_id , final String levelb_type , final String levelb_name ,
						 final String levelb_email , final String levelb_birthday , final String levelb_avatar ,
						 final Response response){
		new Thread(){
			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					if (phoneDeviceMap == null) {
						phoneDeviceMap = getPhoneDeviceId(mContext);
					}
					// Binds the guest to AU. A 10005 broadcast announces success, and the shared
					// handler finishes the Activity; no callback is attached because this method
					// takes none.
					Response response1 = new ZenriZaPwrdHttpNetwork(mContext).newBind(levela_id,levela_type,levelb_id,levelb_type,levelb_name,levelb_email,levelb_birthday,levelb_avatar, phoneDeviceMap);
					response.setContext(mContext);
					if(!checkCode(mContext,response)) {
						if (response1 != null && Integer.parseInt(response1.getCode()) == 0) {
							Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
							intent.putExtra("type", 10005);
							ZenrizaPwrdSharePreferencUtil.savaAuAvatar(mContext, levelb_avatar);
							mContext.sendBroadcast(intent);
							ZenriZaPwrdUserInfo.getIntantce().type = response1.getType();
							ZenriZaPwrdUserInfo.getIntantce().avatar = ZenrizaPwrdSharePreferencUtil.getAvatar(mContext);
						}

						Message message = handler.obtainMessage();
						message.what = FB_BIND_AU;
						message.obj = response;
						handler.sendMessage(message);
					}
				}
			}
		}.start();
	}

	/**
	 *  google登录
	 * @param context 上下文
	 * @param id 获得google的ID
	 * @param name google用户名
	 * @param avatar  头像
	 * @param type 三方类型
	 * @param tag 附加标记
	 * @param callback 回调
	 */
	//google登录
	public void googleLogin(final Context context , final String id ,
							final String name ,final String avatar ,
							final String type , final String birthday , final String sex,final String email,
							final String tag,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		// Stores the context and Google name on the calling thread. The worker then uses mContext
		// for broadcasts, navigation and the login-again reset.
		mContext = context;
		this.userName = name;
		new Thread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
					// Nothing is broadcast when the config load fails.
					if (hashToken(mContext,false)) {
						ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
						try {
							// Sends the static deviceid field as the device ID, so
							// deviceid(Context) must have run earlier, for example through
							// accessToken.
							Response response = network.loginThird(id, name, deviceid, RITAIPWRDPlatform.getInstance().getGameId(mContext), avatar, type,birthday,sex,email);
							if(!checkCode(context,response)) {
								if (Integer.parseInt(response.getCode()) == 0) {
									ZenriZaPwrdUserInfo userinfo = ZenriZaPwrdUserInfo.getIntantce();

									if(response.getPlayerIds() != null && response.getPlayerIds().size() > 0){
										if(response.getPlayerIds().get(0).getIsNewUser() == 1){
											HashMap<String,Object> map = new HashMap<>();
											map.put("New_Login", 1);
											SignManager.getInstance().afEvent(context, "af_New_Login", map);
											SignManager.getInstance().fbEvent(context, "fb_New_Login", map);
											SignManager.getInstance().firebaseEvent(context, "ge_New_Login", map);
										}
									}

									// An account awaiting removal gets broadcast 1102 with the
									// first player ID, or 10001 if there are no players. It
									// returns early and skips the login-again reset at the end.
									if(response.getAccountStatus() != null && response.getAccountStatus().equals("awaitRemove")){
										if(response.getPlayerIds() != null && response.getPlayerIds().size() > 0){
											intent.putExtra("type", 1102);
											intent.putExtra("playerid" , response.getPlayerIds().get(0).getPlayer_id());
										}else{
											intent.putExtra("type", 10001);
										}
										mContext.sendBroadcast(intent);
										return;
									}
									// Server type "au" means the Google ID is already tied to an
									// AU account. With tag "login", the session becomes AU and the
									// player-select screen replaces the current Activity; other
									// tags change nothing in this branch.
									if (response.getType() != null && response.getType().equals("au")) {

										LogUtil.debugLog("头像1======================" + userinfo.avatar);
										LogUtil.debugLog("google======================"+userinfo.uid);
										if(tag.equals("login")){
											userinfo.googleId = id;
											userinfo.auUserId = response.getUser_id();
											userinfo.uid = response.getUser_id();
											if(!TextUtils.isEmpty(response.getUser_id())){
												ZenrizaPwrdSharePreferencUtil.setAuUserId(context,response.getUser_id() + "");
											}
											userinfo.type = "au";
											Intent intent1 = new Intent(mContext,ZenriZaPwrdSdkPlayerSelectActivity.class);
											intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
											AccountManager.getInstance().can = false;
											mContext.startActivity(intent1);
											((Activity) mContext).finish();
										}

									}else{

										// Under level3Type "fb", the player count decides. One
										// player fills playid, googleAvatar and googleName and
										// broadcasts 10020; two or more open the player-select
										// screen; no players still broadcasts 10020.
										if(AccountManager.getInstance().level3Type.equals("fb")){

											if(tag.equals("login")){
												userinfo.googleId = id;
												userinfo.type = "google";
												userinfo.username = name;
												LogUtil.debugLog(" 三级 fb规则 google登录成功 附加标记 = " + tag);
												if(response.getPlayerIds() != null && response.getPlayerIds().size() > 0){
													if(response.getPlayerIds().size() == 1){
														userinfo.playid = response.getPlayerIds().get(0).getPlayer_id();
														userinfo.googleAvatar = response.getPlayerIds().get(0).getAvatar();
														userinfo.googleName = response.getPlayerIds().get(0).getUsername();


														intent.putExtra("type",10020);
														mContext.sendBroadcast(intent);
													}else{
														//大于一个角色 跳到角色选择界面 去选择角色
														Intent intent1 = new Intent(mContext,ZenriZaPwrdSdkPlayerSelectActivity.class);
														intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
														AccountManager.getInstance().can = false;

														mContext.startActivity(intent1);
														((Activity) mContext).finish();
													}
												}else{
													intent.putExtra("type", 10020);
													mContext.sendBroadcast(intent);
												}
											}
										}else{
											// Other levels take the avatar and name from the
											// arguments first, then let the first player's
											// non-empty avatar and username override them. For
											// example, an empty player avatar keeps the Google
											// avatar argument.
											if(tag.equals("login")){
												userinfo.googleId = id;
												userinfo.type = "google";
												LogUtil.debugLog("头像1======================" + userinfo.avatar);
												userinfo.avatar = avatar;
												userinfo.googleAvatar = avatar;
												userinfo.googleName = name;
												userinfo.username = name;

												if(response.getPlayerIds() != null && response.getPlayerIds().size() > 0){
													userinfo.playid = response.getPlayerIds().get(0).getPlayer_id();
													if (!TextUtils.isEmpty(response.getPlayerIds().get(0).getAvatar())) {
														userinfo.avatar = response.getPlayerIds().get(0).getAvatar();
														userinfo.googleAvatar = response.getPlayerIds().get(0).getAvatar();
													}

													if (!TextUtils.isEmpty(response.getPlayerIds().get(0).getUsername())) {
														userinfo.googleName = response.getPlayerIds().get(0).getUsername();
													}
												}
												intent.putExtra("type", 10020);
												mContext.sendBroadcast(intent);
											}

										}
									}
									((Activity) context).runOnUiThread(new Runnable() {
										public void run() {
											// Reached after every successful login that is not
											// awaiting removal, whatever the tag, so the
											// login-again state is cleared even when tag is not
											// "login".
											ZenrizaPwrdSharePreferencUtil.setLoginAgain(mContext, false);
											ZenrizaPwrdSharePreferencUtil.setLoginAgainMsg(mContext, "");
										}
									});
								}else {
									// A non-zero code broadcasts 10001. A code-2000 answer is
									// handled by checkCode's alert and broadcasts nothing.
									intent.putExtra("type",10001);
									mContext.sendBroadcast(intent);
								}
							}
						}catch (Exception e) {
							// Any exception, including a null tag or a context that is not an
							// Activity, ends in a 10001 broadcast.
							intent.putExtra("type",10001);
							mContext.sendBroadcast(intent);
						}
					}
				}
			}).start();
	}

	/**
	 *  google绑定Au
	 * @param mContext  上下文
	 * @param levela_id  google的ID
	 * @param levela_type 固定为google
	 * @param levelb_id 要邦定的AU用户ID
	 * @param levelb_type 固定为au
	 * @param levelb_avatar  邦定的头像
	 * @param response  AU登录返回的数据
	 * @param callback 回调
	 */
	public void googleBindAu(final Context mContext , final String levela_id,final String levela_type ,
							 final String levelb_id,final String levelb_type,final String levelb_name , final String levelb_email, final String levelb_birthday,
							 final String levelb_avatar,
							 final Response response,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {

		LogUtil.debugLog("-------getT1oken----------" + ZenriZaPwrdUserInfo.getIntantce().type);
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					if (phoneDeviceMap == null) {
						phoneDeviceMap = getPhoneDeviceId(mContext);
					}
					try {
						// Same shape as fbBindAu: bind the local Google ID to the AU user, then
						// post the AU login response to the shared handler. callback is attached
						// only on success, so the handler calls it only then. Exceptions are
						// swallowed and nothing is posted.
						Response response1 = network.newBind(levela_id,levela_type,levelb_id,levelb_type,levelb_name,levelb_email,levelb_birthday,levelb_avatar,phoneDeviceMap);
						response.setContext(mContext);
						if(!checkCode(mContext,response)) {
							if (response1 != null && Integer.parseInt(response1.getCode()) == 0) {
								// The AU avatar is saved before the 100018 broadcast, so receivers
								// that read preferences see the new value.
								ZenrizaPwrdSharePreferencUtil.savaAuAvatar(mContext, levelb_avatar);
								Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
								intent.putExtra("type", 100018);
								mContext.sendBroadcast(intent);
								LogUtil.debugLog("-------googleBindAu结束----------");
								ZenriZaPwrdUserInfo.getIntantce().type = response1.getType();
								ZenriZaPwrdUserInfo.getIntantce().avatar = ZenrizaPwrdSharePreferencUtil.getAvatar(mContext);
								response.setCallback(callback);
							}
							Message message = handler.obtainMessage();
							message.what = FB_BIND_AU;
							message.obj = response;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
					}
				}
			}
		}.start();
	}

	/**
	 * FB登录
	 * @param context 上下文
	 * @param userid FB的ID
	 * @param name 	FB 的name
	 * @param third_type  三方类型
	 * @param avatar FB 的头像
	 * @param tag  附加标记
	 * @param callback 回调
	 */
	//FB登录
	public void fbLogin(final Context context ,final String userid,final String name ,
						final String third_type ,final String avatar ,
						final String birthday , final String sex ,final String email ,
						final String tag,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){
		// Same entry pattern as googleLogin. The worker also sends the static deviceid field, so
		// deviceid(Context) must have run first.
		mContext = context;
		this.userName = name;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					try {
						Response response = network.loginThird(userid, name,  deviceid, RITAIPWRDPlatform.getInstance().getGameId(mContext), avatar, third_type,birthday,sex,email);
							if(!checkCode(context,response)){
								if (Integer.parseInt(response.getCode()) == 0) {
									ZenriZaPwrdUserInfo userinfo = ZenriZaPwrdUserInfo.getIntantce();

									//新手的规则验证
									if(response.getPlayerIds() != null && response.getPlayerIds().size() > 0){
										if(response.getPlayerIds().get(0).getIsNewUser() == 1){
											HashMap<String,Object> map = new HashMap<>();
											map.put("New_Login", 1);
											SignManager.getInstance().afEvent(context, "af_New_Login", map);
											SignManager.getInstance().fbEvent(context, "fb_New_Login", map);
											SignManager.getInstance().firebaseEvent(context, "ge_New_Login", map);
										}
									}


									// An account awaiting removal broadcasts 1101 with the first
									// player ID, or 10001 without players. There is no early
									// return as in googleLogin, but the else branch is skipped, so
									// the login-again reset does not run either.
									if(response.getAccountStatus() != null && response.getAccountStatus().equals("awaitRemove")){
										if(response.getPlayerIds() != null && response.getPlayerIds().size() > 0){
											intent.putExtra("type", 1101);
											intent.putExtra("playerid" , response.getPlayerIds().get(0).getPlayer_id());
										}else{
											intent.putExtra("type", 10001);
										}
										mContext.sendBroadcast(intent);
									}else{
										// Server type "au": with tag "login", the Facebook details
										// are kept alongside the AU user ID and the player-select
										// screen replaces the current Activity.
										if (response.getType() != null && response.getType().equals("au")) {

											LogUtil.debugLog("  AU登陆返回的数据   =  " + response.toString());
											if(tag.equals("login")){
												userinfo.auUserId = response.getUser_id();
												userinfo.uid = response.getUser_id();
												userinfo.fbName = name;
												userinfo.fbAvatar = avatar;
												userinfo.fbId = userid;
												userinfo.type = "au";
												// Saves whatever playid the session already holds;
												// this value does not come from this response.
												ZenrizaPwrdSharePreferencUtil.savePlayerId(context ,userinfo.playid);
												if(!TextUtils.isEmpty(response.getUser_id())){
													ZenrizaPwrdSharePreferencUtil.setAuUserId(context,response.getUser_id() + "");
												}
												ZenrizaPwrdSharePreferencUtil.savaFbAvatar(context,avatar);
												Intent intent1 = new Intent(mContext,ZenriZaPwrdSdkPlayerSelectActivity.class);
												intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

												AccountManager.getInstance().can = false;
												mContext.startActivity(intent1);
												((Activity) mContext).finish();
											}
										}else{
											LogUtil.debugLog("  FB登陆返回的数据   =  " + response.toString());
											// With tag "login", the session becomes "fb" and
											// callback is called on this worker thread before the
											// player count is checked. The same count rules as in
											// googleLogin then choose between a 10020 broadcast
											// and the player-select screen.
											if(tag.equals("login")){
												userinfo.type = "fb";
												userinfo.fbName = name;
												userinfo.fbAvatar = avatar;
												userinfo.fbId = userid;
												userinfo.username = name;
												userinfo.avatar = avatar;
												//设置头像
												ZenrizaPwrdSharePreferencUtil.savaFbAvatar(context,avatar);
												ZenrizaPwrdSharePreferencUtil.savePlayerId(mContext,userinfo.playid);

												LogUtil.debugLog("  FB登陆返回的fbid   =  " + userinfo.fbId);
												if(callback != null){
													callback.result(response);
												}
												if(response.getPlayerIds() != null && response.getPlayerIds().size() > 0){
													if(response.getPlayerIds().size() == 1){
														userinfo.playid = response.getPlayerIds().get(0).getPlayer_id();
														// The first player's non-empty avatar and username
														// override the Facebook ones in memory. The saved
														// Facebook avatar preference gets the avatar
														// argument in both branches.
														if(!TextUtils.isEmpty(response.getPlayerIds().get(0).getAvatar())){
															userinfo.fbAvatar = response.getPlayerIds().get(0).getAvatar();
															ZenrizaPwrdSharePreferencUtil.savaFbAvatar(context,avatar);
														}else{
															userinfo.fbAvatar = avatar;
															ZenrizaPwrdSharePreferencUtil.savaFbAvatar(context,avatar);
														}
														if(!TextUtils.isEmpty(response.getPlayerIds().get(0).getUsername())){
															userinfo.fbName = response.getPlayerIds().get(0).getUsername();
														}else{
															userinfo.fbName = name;
														}
														intent.putExtra("type", 10020);
														mContext.sendBroadcast(intent);
													}else{
														//大于一个角色 跳到角色选择界面 去选择角色
														Intent intent1 = new Intent(mContext,ZenriZaPwrdSdkPlayerSelectActivity.class);
														intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
														AccountManager.getInstance().can = false;
														mContext.startActivity(intent1);
														((Activity) mContext).finish();
													}
												}else{
													intent.putExtra("type", 10020);
													mContext.sendBroadcast(intent);
												}
											}
										}
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												// Runs after both the au and fb branches, for any
												// tag, once the login is not awaiting removal.
												ZenrizaPwrdSharePreferencUtil.setLoginAgain(mContext, false);
												ZenrizaPwrdSharePreferencUtil.setLoginAgainMsg(mContext, "");
											}
										});
									}
								} else {
									intent.putExtra("type",10001);
									mContext.sendBroadcast(intent);
								}
							}
					} catch (Exception e) {
						intent.putExtra("type",10001);
						mContext.sendBroadcast(intent);
					}
				}
			}
		}).start();
	}

	/**
	 *  邦定FB功能
	 * @param context 上下文
	 * @param levela_id  本地登录的ID
	 * @param levela_type 本地登录的类型
	 * @param levelb_id  FB的ID
	 * @param levelb_type 固定为fb
	 * @param levelb_name FB的名字
	 * @param levelb_avatar  邦定的头像
	 * @param callback 回调
	 */
	public void geBindFb(final Context context ,final String levela_id,final String levela_type
			,final String levelb_id,final String levelb_type,final String levelb_name
			,final String levelb_email,final String levelb_birthday,final String levelb_avatar
			,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {

		// what values for the local Handler: 1 delivers the Response to callback, and 2 shows the
		// server message in a single-button alert.
		int Success = 1;
		int NoSuccess = 2;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(callback != null){
						callback.result(response);
					}
					break;
				case 2:
					final Response responses = (Response) msg.obj;
					// The failure path shows the server's message with no-op buttons, and callback
					// is not called.
					AlertDialogUtil.showSingleAlert(context, responses.getMessage(), new AlertDialogUtil.AlertListener() {

						@Override
						public void onClickOKButton() {
						}

						@Override
						public void onClickCancleButton() {

						}
					});
					break;
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				super.run();
				if (hashToken(context,false)) {
					if (phoneDeviceMap == null) {
						// hashToken has just set mContext to context, so this call uses the same
						// context.
						phoneDeviceMap = getPhoneDeviceId(mContext);
					}
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);

					network.baseCallBack = callback;
					Response response = network.newBind(levela_id,levela_type,levelb_id,levelb_type,levelb_name,levelb_email,levelb_birthday,levelb_avatar,phoneDeviceMap);
					if(!checkCode(context,response)) {
						Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
						try {
							if (response != null && Integer.parseInt(response.getCode()) == 0) {
								// Under level3Type "au" with server type "au", a user ID of at
								// least 6 characters keeps the session as AU. A shorter or empty
								// ID means only the Facebook bind applied, so the type becomes
								// levelb_type and the user is marked special. For example, user ID
								// "12345" (5 characters) with levelb_type "fb" gives type "fb".
								if (AccountManager.getInstance().level3Type.equals("au")) {

									if (response.getType().equals("au")) {
										ZenriZaPwrdUserInfo.getIntantce().type = "au";
										if(!TextUtils.isEmpty(response.getUser_id()) && response.getUser_id().length() >= 6){
											LogUtil.debugLog("no equals null" + response.getUser_id());
										}else{
											//只有 FB 邦定成功
											ZenriZaPwrdUserInfo.getIntantce().type = levelb_type;
											ZenriZaPwrdUserInfo.getIntantce().setSpecial(true);
										}
										if(response != null && response.getAvatar() != null){
											//设置AU的头像
											ZenrizaPwrdSharePreferencUtil.savaAuAvatar(context,response.getAvatar());
										}
									}else {
										// A server type other than "au" simply adopts the bound
										// type.
										ZenriZaPwrdUserInfo.getIntantce().type = levelb_type;
									}
								} else {
									ZenriZaPwrdUserInfo.getIntantce().type = levelb_type;
								}

								// At every level, the session then takes the Facebook ID, avatar
								// and name, and the avatar is saved to the Facebook preference.
								ZenriZaPwrdUserInfo.getIntantce().fbId = levelb_id;
								ZenriZaPwrdUserInfo.getIntantce().avatar = levelb_avatar;
								ZenriZaPwrdUserInfo.getIntantce().fbAvatar = levelb_avatar;
								ZenrizaPwrdSharePreferencUtil.savaFbAvatar(context,levelb_avatar);
								ZenriZaPwrdUserInfo.getIntantce().username = levelb_name;
								ZenriZaPwrdUserInfo.getIntantce().fbName = levelb_name;
								// 10005 announces the bind before callback is reached through the
								// Handler.
								intent.putExtra("type", 10005);
								context.sendBroadcast(intent);
								Message msg = mHandler.obtainMessage();
								msg.what = Success;
								msg.obj = response;
								mHandler.sendMessage(msg);
							} else {
								Message msg = mHandler.obtainMessage();
								msg.what = NoSuccess;
								msg.obj = response;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							// Exceptions, for example a null server type under level "au" or a
							// non-numeric code, broadcast 10006 instead of calling callback.
							intent.putExtra("type", 10006);
							context.sendBroadcast(intent);
						}
					}
				}
			}
		}.start();
	}


	/**
	 *  邦定Google功能
	 * @param context 上下文
	 * @param levela_id  本地登录的ID
	 * @param levela_type 本地登录的类型
	 * @param levelb_id  google的ID
	 * @param levelb_type 固定为google
	 * @param levelb_name google的名字
	 * @param levelb_avatar  邦定的头像
	 * @param callback 回调
	 */
	public void geBindGoogle(final Context context ,final String levela_id,final String levela_type
			,final String levelb_id,final String levelb_type,final String levelb_name
			,final String levelb_email,final String levelb_birthday,final String levelb_avatar
			,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {

		// Works like geBindFb, with three differences: googleId is stored first, callback is
		// called directly on this worker thread, and failure is reported by broadcast 10006
		// carrying errorMessage instead of an alert.
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (hashToken(context,false)) {
					if (phoneDeviceMap == null) {
						phoneDeviceMap = getPhoneDeviceId(mContext);
					}
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					Response response = network.newBind(levela_id,levela_type,levelb_id,levelb_type,levelb_name,levelb_email,levelb_birthday,levelb_avatar,phoneDeviceMap);
					if(!checkCode(context,response)) {
						Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
						try {
							if (response != null && Integer.parseInt(response.getCode()) == 0) {
								ZenriZaPwrdUserInfo.getIntantce().googleId = levelb_id;
								if (AccountManager.getInstance().level3Type.equals("au")) {

									if (response.getType().equals("au")) {
										ZenriZaPwrdUserInfo.getIntantce().type = "au";
										// The same 6-character user ID rule as in geBindFb decides
										// between keeping AU and marking the user special with the
										// Google type.
										if(!TextUtils.isEmpty(response.getUser_id()) && response.getUser_id().length() >= 6){
											LogUtil.debugLog("no equals null" + response.getUser_id());
										}else{
											//只有google 邦定成功
											ZenriZaPwrdUserInfo.getIntantce().type = levelb_type;
											ZenriZaPwrdUserInfo.getIntantce().setSpecial(true);
										}
										if(response != null && response.getAvatar() != null){
											//设置AU的头像
											ZenrizaPwrdSharePreferencUtil.savaAuAvatar(context,response.getAvatar());
										}
									}else {
										ZenriZaPwrdUserInfo.getIntantce().type = levelb_type;
									}
								} else {
									ZenriZaPwrdUserInfo.getIntantce().type = levelb_type;
								}

								ZenriZaPwrdUserInfo.getIntantce().avatar = levelb_avatar;
								ZenriZaPwrdUserInfo.getIntantce().googleAvatar = levelb_avatar;
								// The Google avatar is saved through savaAvatar, the general
								// avatar preference, rather than the AU or Facebook one.
								ZenrizaPwrdSharePreferencUtil.savaAvatar(context,levelb_avatar);
								ZenriZaPwrdUserInfo.getIntantce().googleName = levelb_name;
								ZenriZaPwrdUserInfo.getIntantce().username = levelb_name;
								if(callback != null){
									callback.result(response);
								}
								intent.putExtra("type", 10005);
								context.sendBroadcast(intent);
							} else {
								intent.putExtra("type", 10006);
								intent.putExtra("errorMessage", response.getMessage());
								context.sendBroadcast(intent);
							}
						} catch (Exception e) {
							intent.putExtra("type", 10006);
							context.sendBroadcast(intent);
						}
					}
				}
			}
		}.start();
	}

	/**
	 * fb分享成功接口
	 * @param mContext
	 * @param come  来源
	 */
	public void fb_Share_success(final Context mContext , final int come){
		LogUtil.debugLog("======================fb分享成功接口=线程外=================");
		// Reports the share on a new thread without loading the config first and without any
		// callback; come is passed through unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				LogUtil.debugLog("======================fb分享成功接口=====线程内=============");
				ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
				network.fb_Share(come);
			}
		}).start();
	}

	//恢复用户接口
	public void recoverUser(final Context context, Map<String, String> map,
							final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		if (phoneDeviceMap == null) {
			phoneDeviceMap = getPhoneDeviceId(mContext);
		}
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if (response == null) {
						callback.result(null);
					} else {
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context, false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					// The caller's map gains the installation ID as "device_id" on the worker
					// thread before the request is sent.
					map.put("device_id", "" + deviceid(context));
					Response response = network.recoverUser(map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	//恢复玩家接口
	public void recoverPlayer(final Context mContext, final String playerId, final String recoverCode,
			final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback) {
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};

		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					// Sends the cached static deviceid. A null Response is reported directly from
					// this worker thread, while a non-null one goes through the Handler to the
					// calling thread, so callback can run on either thread.
					Response response = network.recoverPlayer(playerId, recoverCode, deviceid);
					if (response == null) {
						LogUtil.debugLog("回调null");
						callback.result(null);
					} else {
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				}
			}
		}.start();
	}

	public interface Config {
		void result(String data);
	}

	/**
	 * 获取配置信息 已初始化时直接返回true
	 * @param context
	 * @param isShowTost
	 * @return 是否获取成功
	 */
	public boolean hashToken(Context context, final boolean isShowTost) {
		// Keeps context in mContext so later steps and other methods share it. The config is
		// requested only while AssistManager.isAccess is false. After a successful load, every
		// later call returns true at once with no request; a failed load returns false and leaves
		// isAccess false, so the next call tries again.
		mContext = context;
		LogUtil.debugLog("========hashToken中的getconfig===========");
		LogUtil.debugLog("获取游戏配置 是查看此时的用户类型  type-->" + ZenriZaPwrdUserInfo.getIntantce().type);
		LogUtil.debugLog("     是否初始化       " + AssistManager.getInstance().isAccess);
		boolean Success = false;
		if (!AssistManager.getInstance().isAccess) {
			LogUtil.debugLog("getConfig  time " + System.currentTimeMillis());
			ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
			Response response = network.getConfig();
			if (response != null && response.getCode().equals("0")) {

				// getTimes is the server clock, and distanceTime stores server time minus local
				// time. For example, server 1,000,500 and local 1,000,000 give 500. A zero leaves
				// the previous offset in place.
				if(response.getTimes() != 0){
					AccountManager.getInstance().distanceTime = response.getTimes() - System.currentTimeMillis();
				}
				// The key is Base64-decoded, then decrypted with Base64Util's own key, and the
				// result becomes AccountManager's key. Any failure is swallowed and the previous
				// key stays.
				if (response.getKey() != null && response.getKey().length() > 0) {
					try {
						byte[] base64Key = Base64Util.decode(response.getKey());
						String base64KeyResult = new String(Base64Util.decrypt(Base64Util.getKey(), base64Key));
						LogUtil.debugLog("key=" + base64KeyResult);
						AccountManager.getInstance().setKey(base64KeyResult);
					} catch (Exception e) {
					}
				}
				// The wholesale server URL is overwritten with whatever the response holds, null
				// included.
				UIConstant.WHOLE_SALE_SERVER = response.getWholesaleUrl();
				ZenriZaPwrdUserInfo userinfo = ZenriZaPwrdUserInfo.getIntantce();
				AssistManager assistManager = AssistManager.getInstance();
				SignManager signManager = SignManager.getInstance();
				AccountManager accountManager = AccountManager.getInstance();

				//设置dataming的服务器开关状态
				DFManager.getInstance().isOpenDF = response.isDFState();

				//设置日志开关的状态
				ZenrizaPwrdSharePreferencUtil.saveIsShowLog(context,""+response.getAndroid_is_show_log());

				//设置上传图片的域名
				ZenrizaPwrdSharePreferencUtil.savaUpLoapPictrueUrl(context,""+response.getUpload_url());

				//设置menu开关
				ZenrizaPwrdSharePreferencUtil.savaMenuState(mContext , response.isMenu_state_open());


				// The pay area is worked out only while no currency code is saved, the config
				// lists Android product IDs and the saved pay type is false.
				if(ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext) == null && (response.getProduct_id_android() != null && response.getProduct_id_android().length() != 0)){
					boolean isPayTypePayer = ZenrizaPwrdSharePreferencUtil.getPayType(mContext);
					if (!isPayTypePayer) {
						RITAIPWRDPlatform.getInstance().payArea(mContext,response.getProduct_id_android());
					}
				}


				// Appending "" turns a missing value into the text "null".
				userinfo.fbActivityId = response.getFb_id() + "";
				userinfo.announcementUrl = response.getAnnouncement_url() + "";

				// The socket URLs change only when both the connect URL and the request URL are
				// non-empty, so a half-filled socket block keeps the previous pair.
				if(response.getSocket() != null){
					if(!TextUtils.isEmpty(response.getSocket().getUrl()) &&
							!TextUtils.isEmpty(response.getSocket().getHttpServerUrl())){
						userinfo.socketConnectUrl = response.getSocket().getUrl();
						userinfo.socketRequestUrl = response.getSocket().getHttpServerUrl();
					}
				}

				// Each successful load initializes the Facebook wrapper and logs an open event.
				HashMap<String,Object> map = new HashMap<>();
				map.put("open", "1");
				signManager.initFacebook(context);
				signManager.fbEvent(mContext, "fb_open", map);

				signManager.adbert_apply_id = response.getADBERT_APPLY_ID() + "";
				signManager.adbert_apply_key = response.getADBERT_APPLY_KEY() + "";
				signManager.ad_word_id = response.getAndroid_ad_words_id() + "";
				signManager.install_key = response.getAndroid_ad_words_install_key() + "";
				signManager.login_key = response.getAndroid_ad_words_login_key() + "";
				signManager.pay_key = response.getAndroid_ad_words_pay_key() + "";

				// Login screen rules. getFastStart and getLevel3Type go through "", so a missing
				// level3Type becomes "null", which matches none of the "au" or "fb" checks
				// elsewhere.
				if (response.getLoginView() != null) {
					accountManager.auShow = response.getLoginView().isAuShow();
					accountManager.loginlist = response.getLoginView().getLoginlist();
					accountManager.fastStart = response.getLoginView().getFastStart()+"";
					accountManager.level3Type = response.getLoginView().getLevel3Type()+"";

					// Only the third-party types (all but "ge" and "au") are listed; the login
					// screen shows its Facebook and Google buttons from this list. Repeated
					// config loads append them again.
					if(accountManager.loginlist != null && accountManager.loginlist.length > 0){
						for(int i = 0 ; i < accountManager.loginlist.length;i++){
							if(!accountManager.loginlist[i].equals("ge") && !accountManager.loginlist[i].equals("au")){
								accountManager.list.add(accountManager.loginlist[i]);
								LogUtil.debugLog(" 账号规则 " + accountManager.loginlist[i]);
							}
						}
					}

					LogUtil.debugLog(" 账号规则 " + accountManager.auShow +
							"  " + accountManager.level3Type + "  " + accountManager.fastStart);
				}


				//初始化aiHelp
				if(response.getAIHelp() != null){
					// AI help is enabled when the app ID is non-empty. isAiHelp is set before
					// init, so it stays true even if init throws; the error is only logged. A
					// context that is not an Activity makes the cast throw, and that error is
					// caught and logged the same way.
					if(!TextUtils.isEmpty(response.getAIHelp().getAiHelpAppId()) &&
							!TextUtils.isEmpty(response.getAIHelp().getAiHelpAppId()) &&
							!TextUtils.isEmpty(response.getAIHelp().getAiHelpAppId())
							){
						accountManager.isAiHelp = true;
						accountManager.showVip = response.getAIHelp().isShowVip();
						try{
							ELvaChatServiceSdk.init((Activity) mContext,response.getAIHelp().getAiHelpAppSecret(),
									response.getAIHelp().getAiHelpDomain(),
									response.getAIHelp().getAiHelpAppId());
							LogUtil.debugLog(" aihelp init success");
							if(!TextUtils.isEmpty(response.getAIHelp().getLanguage())){
								ELvaChatServiceSdk.setSDKLanguage(response.getAIHelp().getLanguage());
								LogUtil.debugLog(" aihelp set language = "  + response.getAIHelp().getLanguage());
							}
						}catch (Exception e){
							Log.e("zenriza_sdk", "aihelp init error = : " ,e);
						}
					}
				}



				// The version fields go through "", so missing values read as "null". updateUrl is
				// a static field on AssistManager.
				if (response.getVersion_data() != null) {
					assistManager.version = response.getVersion_data().getVersion() + "";
					assistManager.lowest_version = response.getVersion_data().getLowest_version() + "";
					assistManager.msg = response.getVersion_data().getMessage() + "";
					AssistManager.updateUrl = response.getVersion_data().getUpdate_url();
					LogUtil.debugLog("打印版本信息 = " + assistManager.version + "  "+  assistManager.lowest_version + "  "
							+ assistManager.msg + " "+  AssistManager.updateUrl);
				}

				// Only the first activity page decides whether activities are shown natively.
				if(response.getActivity_pages() != null &&
						response.getActivity_pages().getPages() != null &&
						response.getActivity_pages().getPages().size() > 0){
					assistManager.isCustomerActivity = response.getActivity_pages().getPages().get(0).isNative();
				}

				if(response.getCycleArray() != null){
					assistManager.cycleArray = response.getCycleArray();
				}


				if(!TextUtils.isEmpty(response.getPrivacy())){
					AccountManager.getInstance().privacyUrl = response.getPrivacy();
				}

				// When the server sets the clean-privacy flag, the IsAccess preference is reset to
				// false.
				if(response.isCleanPrivacyFlage()){
					ZenrizaPwrdSharePreferencUtil.setIsAccess(mContext, false);
				}


				signManager.initAdbert(mContext);

				// Every successful load clears the cached order data, activity data and customer
				// URL.
				ZenrizaPwrdSharePreferencUtil.saveOrderData(mContext,"");
				ZenrizaPwrdSharePreferencUtil.saveActivityData(mContext,"");
				ZenrizaPwrdSharePreferencUtil.setCustomerUrl(mContext,"");

				// isAccess is set only after all the fields above are filled, so an exception
				// earlier leaves the config marked as not loaded and it is fetched again.
				Success = true;
				assistManager.isAccess = Success;
				return Success;
			}
		}else{
			Success = true;
			return Success;
		}
		return Success;
	}

	/**
	 * 获取当前玩家状态
	 * @param context
	 * @param isShowTost
	 * @return 是否获取成功
	 */
	public boolean hashTokens(Context context, boolean isShowTost) {

		boolean flag = false;
		// Loads the config, then asks the server for this device's player state and fills
		// ZenriZaPwrdUserInfo by account type. Returns true whenever a non-null response is
		// processed, whatever its code. Returns false when the config fails, the response is null
		// or anything throws, for example on a non-numeric code.
		if(hashToken(context,isShowTost)){

			LogUtil.debugLog("用户playId不存在  需要获取设备信息去获取一下");
			ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
			if (phoneDeviceMap == null) {
				phoneDeviceMap = getPhoneDeviceId(context);
			}

			try {
				// 获取当前玩家状态
				Response response = network.getDeviceState(isShowTost, phoneDeviceMap);
				if (response != null) {
					ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
					if (Integer.parseInt(response.getCode()) == 0) {
						// deleteTag records the account status whenever it is non-empty; the
						// branch for other types below sets it again.
						if(!TextUtils.isEmpty(response.getAccountStatus())){
							LogUtil.debugLog("当前设备的用户状态 = " + response.getAccountStatus());
							AccountManager.getInstance().deleteTag = response.getAccountStatus()+"";
						}

						userInfo.type = response.getType();
						LogUtil.debugLog("type == " + userInfo.type);

						// The server type must be non-null; a null type throws and the method
						// returns false.
						if (userInfo.type.equals("au")) {
							LogUtil.debugLog("type1 == " + userInfo.type);
							userInfo.playid = response.getPlayer_id();
							userInfo.username = response.getName();
							userInfo.avatars = response.getAvatars();
							LogUtil.debugLog("avatars1 == " + userInfo.avatars);
							userInfo.auUserId = response.getUser_id();
							userInfo.third_id = response.getThird_id();

							// The avatar is updated only when the response has one, so an empty
							// value keeps the cached AU avatar.
							if(!TextUtils.isEmpty(response.getAvatar())){
								userInfo.avatar = response.getAvatar();
								ZenrizaPwrdSharePreferencUtil.savaAuAvatar(context,response.getAvatar());
							}

						} else if (userInfo.type.equals("ge")) {
							userInfo.playid = response.getPlayer_id();
							userInfo.username = response.getName();
							userInfo.avatars = response.getAvatars();
							LogUtil.debugLog("avatars2 == " + userInfo.avatars);
							userInfo.third_id = response.getThird_id();
						} else if (userInfo.type.equals("fb")) {
							userInfo.playid = response.getPlayer_id();
							userInfo.username = response.getName();
							userInfo.fbName = response.getName();
							userInfo.auUserId = response.getUser_id();
							userInfo.avatars = response.getAvatars();
							LogUtil.debugLog("avatars3 == " + userInfo.avatars);

							if (!TextUtils.isEmpty(response.getThird_id())) {
								userInfo.third_id = response.getThird_id();
								userInfo.fbId = response.getThird_id();
							}

							if(!TextUtils.isEmpty(response.getAvatar())){
								userInfo.fbAvatar = response.getAvatar();
								ZenrizaPwrdSharePreferencUtil.savaFbAvatar(context,response.getAvatar());
							}
						}else if(userInfo.type.equals("google")){
							userInfo.playid = response.getPlayer_id();
							userInfo.username = response.getName();
							userInfo.googleName = response.getName();
							userInfo.auUserId = response.getUser_id();
							userInfo.avatars = response.getAvatars();
							LogUtil.debugLog("avatars4 == " + userInfo.avatars);

							if (!TextUtils.isEmpty(response.getThird_id())) {
								userInfo.third_id = response.getThird_id();
								userInfo.googleId = response.getThird_id();
							}

							if(!TextUtils.isEmpty(response.getAvatar())){
								userInfo.googleAvatar = response.getAvatar();
								ZenrizaPwrdSharePreferencUtil.savaAvatar(context,response.getAvatar());
							}
						}else{
							if(!TextUtils.isEmpty(response.getAccountStatus())){
								LogUtil.debugLog("当前设备的用户状态为none 是否在删除中 = " + response.getAccountStatus());
								AccountManager.getInstance().deleteTag = response.getAccountStatus()+"";
							}
						}
					} else if (Integer.parseInt(response.getCode()) == 1000) {
						ZenrizaPwrdSharePreferencUtil.setLoginAgain(context, true);
						ZenrizaPwrdSharePreferencUtil.setLoginAgainMsg(context, response.getMessage());
						ZenriZaPwrdUserInfo.getIntantce().type = "other";
					}else if (Integer.parseInt(response.getCode()) == 50000) {
						userInfo.type = "none";
						userInfo.playid = "";
						userInfo.username = "";
					}
					flag = true;
				}
			} catch (Exception e) {
			}
		}

		return flag;
	}

	public interface AuAccessTokenListener {
		public void onAccessTokenCallBack();
	}

	/**
	 * Refreshes the AU token in the background. The listener runs only on code 0, on the main
	 * thread. Any failure ends quietly, and the pending retry never runs.
	 */
	public void getAccessToken(final Context context,final AuAccessTokenListener listener ) {


		new Thread(new Runnable() {

			@Override
			public void run() {

				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					Response response = network.getAccessToken(context);
					if(!checkCode(context,response)) {
						if (response != null && Integer.parseInt(response.getCode()) == 0) {
							// The new token is stored before the listener is posted, so the
							// retried request already uses it.
							ZenriZaPwrdUserInfo.getIntantce().auToken = response.getToken();
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									listener.onAccessTokenCallBack();
								}
							});
						}
					}
				}
			}
		}).start();
	}

	/**
	 *  获取本地设备的设备号
	 * @param context 上下文
	 * @return 设备号
	 */
	public Map getPhoneDeviceId(Context context) {
		Map resultMap = new HashMap();
		// Game id "1" uses a hardware-based ID cached in the private file. Every other game uses
		// the installation UUID and does not cache the map.
		if(RITAIPWRDPlatform.getInstance().getGameId(context).equals("1")){
			// A map cached by an earlier run is returned as is, without being recomputed.
			resultMap = read(context);

			LogUtil.debugLog("读取文件=" + resultMap);

			if(resultMap == null){
				resultMap = new HashMap();

				//拿到手机imei
				TelephonyManager tm = null;
				// getDeviceId requires phone-state permission; if it is denied, the
				// SecurityException propagates out of this method.
				tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm.getDeviceId();

				resultMap.put("imei", imei);
				// Builds "13" followed by one digit per Build field, each digit being that field's
				// length mod 10, giving 13 digits and 15 characters in all. For example, a BOARD
				// of "msm8998" (7 characters) adds 7, and a 12-character BRAND adds 2.
				String m_szDevIDShort = "13" +
						Build.BOARD.length()%10 +
						Build.BRAND.length()%10 +
						Build.CPU_ABI.length()%10 +
						Build.DEVICE.length()%10 +
						Build.DISPLAY.length()%10 +
						Build.HOST.length()%10 +
						Build.ID.length()%10 +
						Build.MANUFACTURER.length()%10 +
						Build.MODEL.length()%10 +
						Build.PRODUCT.length()%10 +
						Build.TAGS.length()%10 +
						Build.TYPE.length()%10 +
						Build.USER.length()%10; //13 位

				resultMap.put("devidShort", m_szDevIDShort);
				String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				resultMap.put("szAndroidID", m_szAndroidID);
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
				resultMap.put("wifiMac", m_szWLANMAC);
				BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				String m_szBTMAC = m_BluetoothAdapter.getAddress();
				resultMap.put("szBTMAC", m_szBTMAC);
				// All parts are joined, with null parts becoming "null", and hashed with MD5 so
				// the ID has a fixed length.
				String m_szLongID = imei + m_szDevIDShort
						+ m_szAndroidID+ m_szWLANMAC + m_szBTMAC;
				resultMap.put("szLongID", m_szLongID);

				// compute md5
				MessageDigest m = null;
				try {
					m = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
				}

				// The length passed is the string's char count, which equals its byte count for
				// ASCII identifiers.
				m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
				// get md5 bytes
				byte p_md5Data[] = m.digest();

				// create a hex string
				String m_szUniqueID = new String();
				// Each byte is masked to 0..255 and written as two hex digits, with values up to
				// 0xF getting a leading zero. For example, 0x0A becomes "0a" and 0xFF becomes
				// "ff"; the 16 bytes give 32 characters, upper-cased below.
				for (int i = 0; i < p_md5Data.length; i++) {
					int b = (0xFF & p_md5Data[i]);
					// if it is a single digit, make sure it have 0 infront
					// (proper
					// padding)
					if (b <= 0xF)
						m_szUniqueID += "0";
					// add number to string
					m_szUniqueID += Integer.toHexString(b);
				} // hex string to uppercase
				m_szUniqueID = m_szUniqueID.toUpperCase();
				resultMap.put("device_id", m_szUniqueID);
				resultMap.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(context));

				// Saved so that later calls and later launches reuse the same map.
				save(resultMap,context);
			}
		}else{
			// deviceid(context) also fills the static deviceid field that other requests read.
			resultMap.put("device_id", deviceid(context));
			resultMap.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(context));
		}
		return resultMap;
	}

	/**
	 * Deserializes the cached map from the private file. Any failure, including a missing file,
	 * returns null, which makes getPhoneDeviceId rebuild the map and save it.
	 */
	private Map read(Context context) {
		HashMap<String,Object> data = null;
		try{
			FileInputStream fis = context.openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			HashMap<String, Object> user = new HashMap<>();
			data = (HashMap<String, Object>) ois.readObject();
		}catch(FileNotFoundException e){
		}catch(IOException e){
		}catch(ClassNotFoundException e){
		}catch(Exception e){
		}
		return data;
	}

	/**
	 * Writes the map with Java serialization in private mode (0), replacing any earlier file.
	 * Failures are ignored, so the next call just recomputes the map.
	 */
	private void save(Map user,Context context) {
		try{
			FileOutputStream fos = context.openFileOutput(fileName, 0);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(user);
			oos.flush();
			oos.close();
		}catch(FileNotFoundException e){
		}catch(IOException e){
		}
	}

	/**
	 * 获取公告
	 */
	public void getAnnouncement(final Context context,
								final String type, final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceAnnounceCallBack zenriZaPwrdInterfaceAnnounceCallBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests announcements with the game id, the fixed values "2", 1 and 100, and
				// the announcement URL from the config. The callback runs on this worker thread
				// and is skipped after a code-2000 alert or a failed config load.
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(
							context);
					Response response = network.getAnnouncement(
							RITAIPWRDPlatform.getInstance().getGameId(context), "2", type,
							ZenriZaPwrdUserInfo.getIntantce().announcementUrl, 1, 100);
					if(!checkCode(context,response)) {
						LogUtil.debugLog("ZenriZaPwrdUserInfo.getIntantce().announcementUrl = " + ZenriZaPwrdUserInfo.getIntantce().announcementUrl);
						zenriZaPwrdInterfaceAnnounceCallBack.result(response);
					}
				}
			}
		}).start();
	}

	/**
	 * 获取充值列表
	 */
	public void getChargeList(final Context context,
							  final String token,
							  final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// Standard Handler pattern: nothing happens if the config load fails; otherwise
				// callback gets the Response or null on the calling thread. The game id and token
				// are sent with an empty extra-parameter map.
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					Response response = network.getChargeList(context,RITAIPWRDPlatform.getInstance().getGameId(context),token,new HashMap<String, String>());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 购买商品
	 */

	public void buy(final Context context,final String activityid,
					final String prizeid,final String money,final String time,
					final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;

		// The order parameters are gathered on the calling thread before the worker starts, so
		// changes to the session after this call do not affect the request.
		if (phoneDeviceMap == null) {
			phoneDeviceMap = getPhoneDeviceId(context);
		}

		final Map map = new HashMap();
		// Each value goes through "", so a missing one is sent as the text "null"; for example, a
		// null roleId becomes "null". deviceid comes from phoneDeviceMap, which for game "1" holds
		// the hashed hardware ID.
		map.put("deviceid", phoneDeviceMap.get("device_id") + "");
		map.put("playerid", ZenriZaPwrdUserInfo.getIntantce().playid + "");
		map.put("userid", ZenrizaPwrdSharePreferencUtil.getAuUserId(context) + "");
		map.put("roleid" , ZenriZaPwrdUserInfo.getIntantce().roleId + "");
		map.put("serverid" , ZenriZaPwrdUserInfo.getIntantce().serverId + "");
		map.put("activityid", activityid + "");
		map.put("prizeid", prizeid + "");
		map.put("money", money + "");
		map.put("token", WalletManager.getInstance().token + "");
		map.put("gameid", RITAIPWRDPlatform.getInstance().getGameId(context) + "");
		map.put("t", time + "");

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					Response response = network.buy(context,map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}


	/**
	 * 接口查询钱包状态
	 */
	public void getWalletState(final Context context,
							   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					// Identifies the wallet by game id, saved AU user ID, current username and
					// installation ID; deviceid(context) makes sure the ID is loaded first.
					Response response = network.getWalletState(context,
							RITAIPWRDPlatform.getInstance().getGameId(context),
							ZenrizaPwrdSharePreferencUtil.getAuUserId(context),
							ZenriZaPwrdUserInfo.getIntantce().username,deviceid(context),new HashMap<String, String>());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 问答详情
	 * @param map
	 * @param callback
	 */
	public void questionDetail(final Context context,
							   final Map<String,String> map,
							   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// Same pattern as questionList: callback gets the detail Response or null on the
				// calling thread once the config has loaded.
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					Response response = network.questionDetail(context,map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取汇款图片
	 * @param token
	 * @param callback
	 */
	public void getRemittancePhoto(final Context context,
								   final String token,
								   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// Sends the game id and token with an empty extra map; callback gets the Response
				// or null on the calling thread.
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;

					Response response = network.getRemittancePhoto(context,
							RITAIPWRDPlatform.getInstance().getGameId(context),token
							,new HashMap<String, String>());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 上传钱包充值信息
	 * @param map
	 * @param callback
	 */
	public void uploadRechargeInfo(final Context context,
								   final Map<String,String> map,
								   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// The caller's map is sent unchanged; nothing is delivered if the config load
				// fails.
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					Response response = network.uploadRechargeInfo(context,map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 上传图片接口
	 */
	public void uploadPhoto(final Context context,
							final String id,
							final String file,
							final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// The file argument is passed through as given, together with the game id, the id
				// argument and an empty extra map.
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					Response response = network.uploadPhoto(context,RITAIPWRDPlatform.getInstance().getGameId(context),id,file,new HashMap<String, String>());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取收款账户信息
	 */
	public void getReceiveAccountInfo(final Context context,
									  final String token,
									  final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// Sends the game id and token; callback gets the account Response or null on the
				// calling thread.
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					Response response = network.getReceiveAccountInfo(context,
							RITAIPWRDPlatform.getInstance().getGameId(context),
							token,new HashMap<String, String>());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取资源信息
	 */
	public void getResources(final Context context,
							 final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// Runs without loading the config first. On code 0 it stores the resource MD5 in
				// preferences and the download URL and IP area on AssistManager, then delivers the
				// Response. Any other result, null included, never reaches callback, even though
				// the Handler checks for null.
				Response response = new ZenriZaPwrdHttpNetwork(context).getResources(
						context,new HashMap<String, String>());
				if (response != null && Integer.parseInt(response.getCode()) == 0) {
					LogUtil.debugLog(response.getMd5() + "     " + response.getDownUrl());
					ZenrizaPwrdSharePreferencUtil.setResourceMD5(context, response.getMd5());
					AssistManager.getInstance().downUrl = response.getDownUrl();
					AssistManager.getInstance().ipArea = response.getIp_area();

					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取问答状态
	 * @param map
	 * @param callback
	 */
	public void getNewAnswerState(final Context context,Map<String,String> map,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// Same pattern as questionList, using the caller's map for the answer state
				// request.
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(
							context);
					network.baseCallBack = callback;
					Response response = network.getNewAnswerState(context,map);

					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取游戏帮助配置
	 * @param context
	 * @param callback
	 */
	public void getGameHelpConfig(final Context context,
								  final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		// 获取游戏帮助配置
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context,false)) {

					// 获取游戏帮助配置
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					// The help config comes from the network's getDotConfig call, with an empty
					// extra map.
					Response response = network.getDotConfig(context,new HashMap<String, String>());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);

				}
			}
		}.start();
	}

	/**
	 * 获取用户信息
	 * @param context
	 * @param callback
	 */
	public void getUserInfo(final Context context,
							final String token,
							final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context,false)) {


					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					// This overload takes a token and the game id and, unlike the four-argument
					// getUserInfo, does not update ZenriZaPwrdUserInfo.
					Response response = network.getUserInfo(context,
							RITAIPWRDPlatform.getInstance().getGameId(context),
							token,new HashMap());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 获取打点的list
	 * @param stauts
	 * @param clientId
	 * @param callBack
	 */
	public void getWbsState( final Context mContext,final String stauts,final String clientId ,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack) {

		// Runs on ThreadUtil's single executor, so this task and the others queued there run one
		// at a time in submission order. callBack runs on the executor thread and may be null.
		ThreadUtil.getInstance(mContext).getSingleExecutor().execute(new Runnable() {
			@Override
			public void run() {
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callBack;
					Response response = network.getWbsState(mContext,stauts,clientId);
					if(response != null && !TextUtils.isEmpty(response.getCode()) && Integer.parseInt(response.getCode()) == 0){
						// On code 0 the returned classes are stored in DotLabelHelper before
						// callBack runs; an empty code skips the parse.
						DotLabelHelper.getIntance().setBean(response.getClasses());
					}
					if(callBack != null){
						callBack.result(response);
					}
				}
			}
		});
	}

	/**
	 * 打点信息推送
	 * @param mContext  上下文
	 * @param map  map中包含打点请求需要的任何数据 固定参数
	 * @param callBack 回调
	 */

	public void webSocketUpdateState(final Context mContext,final String Stauts,
									 final String clientId ,final Map<String,String> map ,
									 final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack) {

		// Queued on the same single executor as getWbsState, so updates go out in the order they
		// were submitted; the Response reaches callBack on that thread.
		ThreadUtil.getInstance(mContext).getSingleExecutor().execute(new Runnable() {
			@Override
			public void run() {
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callBack;
					Response response = network.updateWebSocket(mContext,Stauts,clientId,map);
					if(callBack != null){
						callBack.result(response);
					}
				}
			}
		});
	}

	/**
	 * 获得充值方案
	 * @param context
	 * @param callback
	 */
	public void getAllRechargeList(final Context context,final String token,final int page,final int size,
								   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context, false)) {
					// 获取充值列表接口
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					// page and size are forwarded unchanged, together with the token and game id.
					Response response = network.getAllRechargeList(context,
							RITAIPWRDPlatform.getInstance().getGameId(context), token,page,size, new HashMap<String, String>());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);

				}
			}
		}.start();
	}

	/**
	 * 获得订单信息
	 * @param context
	 * @param callback
	 */
	public void getOrderInfo(final Context context,final String token,final String order,
							 final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					// Looks up one order by token and order number; callback gets the Response or
					// null on the calling thread.
					Response response = network.getOrderInfo(context,
							RITAIPWRDPlatform.getInstance().getGameId(context),
							token,order,new HashMap<String, String>());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 充值折扣信息
	 * @param context
	 * @param callback
	 */
	public void getDisscountDeatils(final Context context,final String token,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context,false)) {

					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					// Sends the game id and token with an empty extra map; callback gets the
					// discount Response or null on the calling thread.
					Response response = network.getDisscountDeatils(context,
							RITAIPWRDPlatform.getInstance().getGameId(context),
							token,new HashMap<String, String>());
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);

				}
			}
		}.start();
	}

	/**
	 * 支付宝微信支付初始化
	 * @param context
	 * @param callback
	 */
	public void zfbWxInit(final Context context,final Map<String,String> map,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
		mContext = context;
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					// The caller's map is sent as is; callback gets the Response or null on the
					// calling thread.
					Response response = network.zfbWxInit(map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 支付宝微信支付确认
	 * @param context
	 * @param callback
	 */
	public void zfbWxConfirm(final Context context,final Map<String,String> map,final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {

		mContext = context;
		final Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if(response == null){
						callback.result(null);
					}else{
						callback.result(response);
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = callback;
					// Same flow as zfbWxInit, using the confirm request.
					Response response = network.zfbWxConfirm(map);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = response;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 检查回调返回的错误码 为2000时弹出提示框
	 * @param context
	 * @param response
	 * @return 是否为2000错误
	 */
	public boolean checkCode(Context context,Response response) {
		boolean isFalure = false;
		// A null context or response returns false, so callers still have to check the response
		// for null themselves.
		if(context == null || response == null){
			return isFalure;
		}

		LogUtil.debugLog("当前错误码是 " + response.getCode() + "");
		// Only code 2000 counts as a failure here. The server message (empty if null) is shown in
		// a single alert with no-op buttons, and true tells the caller to stop. Every other code,
		// errors included, returns false, and a non-numeric code makes parseInt throw.
		if (response.getCode() != null && Integer.parseInt(response.getCode()) == 2000) {
			String code = response.getMessage();
			if (code == null) {
				code = "";
			}
			AlertDialogUtil.showSingleAlert(context,code, new AlertDialogUtil.AlertListener() {

				@Override
				public void onClickOKButton() {

				}

				@Override
				public void onClickCancleButton() {

				}
			});

			isFalure = true;
		} else {
			isFalure = false;
		}
		return isFalure;
	}

	/**
	 * 确认订单
	 * @param context
	 * @param orderId 订单号
	 * @param productId 物品KEY
	 * @param zenriZaPwrdInterfacePayCallBack 回调
	 */
	public void confirmOrder(final Context context,final String orderId, final String receiptData,
							 final String receiptSignature, final String productId, final String money, final String purchaseToken,
							 final String developerPayload,
							 final String googlePrice,final String price_currency_code,final String price_amount_micros,
							 final String cash,
							 final ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdInterfacePayCallBack) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// All pay callbacks run on this worker thread. A failed config load reports
				// payFail(2000), the same code as the server's 2000 alert, and a null response
				// reports payFail(0).
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = zenriZaPwrdInterfacePayCallBack;

					Response response = network.confirmOrder(receiptData, receiptSignature,
							orderId, productId, money, purchaseToken, developerPayload, googlePrice,price_currency_code,price_amount_micros,cash);
					if(checkCode(context,response)){
						zenriZaPwrdInterfacePayCallBack.payFail(2000);
					}else{
						if (response == null) {
							zenriZaPwrdInterfacePayCallBack.payFail(0);
						} else {
							LogUtil.debugLog("confirm订单时 信息 = "+ response.getMessage());
							if (Integer.parseInt(response
									.getCode()) == 0) {
								// Code 0 with one of these errorInfo suffixes still fails:
								// "noConfig" gives 100, "noProductIdConfig" gives 101 and
								// "receiptUsed" gives 102. The checks use endsWith, and
								// "noProductIdConfig" does not end with "noConfig", so the order
								// of the first two checks does not matter.
								if (response.getErrorInfo() != null && response.getErrorInfo().endsWith("noConfig")) {
									LogUtil.debugLog(" 错误的游戏id");
									zenriZaPwrdInterfacePayCallBack.payFail(100);
								}else if(response.getErrorInfo() != null && response.getErrorInfo().endsWith("noProductIdConfig")){
									LogUtil.debugLog(" 错误的支付档");
									zenriZaPwrdInterfacePayCallBack.payFail(101);
								}else if(response.getErrorInfo() != null && response.getErrorInfo().endsWith("receiptUsed")){
									LogUtil.debugLog(" 已使用的订单");
									zenriZaPwrdInterfacePayCallBack.payFail(102);
								}else{
									// Success reports the server's order ID, then logs a purchase
									// event on SignManager's three channels with revenue,
									// currency, content, channel and country from the server,
									// tagged with "from" set to "server".
									zenriZaPwrdInterfacePayCallBack.paySuccess(response.getOrderid());
									HashMap<String,Object> map = new HashMap<>();
									map.put("revenue", "" + response.getRevenue());
									map.put("currency", "" + response.getCurrency());
									map.put("content_id", "" + response.getContent_id());
									map.put("paychannel", "" + response.getPaychannel());
									map.put("country", "" + response.getCountry());
									map.put("from", "server");
									SignManager.getInstance().afEvent(context, "af_Purchase", map);
									SignManager.getInstance().fbEvent(context, "fb_Purchase", map);
									SignManager.getInstance().firebaseEvent(context, "ge_Purchase", map);
								}
							} else {
								// Any other code is passed to payFail as its number; for example,
								// code 3 gives payFail(3).
								zenriZaPwrdInterfacePayCallBack.payFail(Integer.parseInt(response
										.getCode()));
							}
						}
					}
				} else {
					zenriZaPwrdInterfacePayCallBack.payFail(2000);
				}
			}
		}).start();
	}

	/**
	 * 初始化订单
	 */
	public void initOrder(final Context context,final String orderId,final String productId,final String money,
						  final String mCash,final String price_amount_micros,final String price_currency_code,
						  final ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdInterfacePayCallBack) {
		LogUtil.debugLog("初始化订单");
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);
					network.baseCallBack = zenriZaPwrdInterfacePayCallBack;
					// Creates the order on the server. There is no checkCode call here, so a 2000
					// code reaches payFail(2000) without the alert. Success reports the server's
					// order ID.
					Response response = network.initOrder(orderId, productId, money, mCash, price_amount_micros, price_currency_code);
					if (response == null) {
						zenriZaPwrdInterfacePayCallBack.payFail(0);
					} else if (Integer.parseInt(response.getCode()) == 0) {
						zenriZaPwrdInterfacePayCallBack.paySuccess(response.getOrderid());
					} else {
						zenriZaPwrdInterfacePayCallBack.payFail(Integer.parseInt(response.getCode()));
					}
				} else {
					zenriZaPwrdInterfacePayCallBack.payFail(2000);
				}
			}
		}).start();
	}

	/**
	 * 获取商品列表并查询对应的sku详情
	 */
	public void products(final Context context, final ZenriZaPwrdCallBack.ZenriZaPwrdPaySkuCallBack listener,
						 final IabHelper mHelper) {
		// listener runs on the calling thread: onSuccess with the SKU list for code 0, and onFail
		// otherwise, including for null. The worker posts nothing on a failed config load or a
		// code-2000 alert.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					if (response != null && Integer.valueOf(response.getCode()) == 0) {
						listener.onSuccess(response.getSkus());
					} else {
						listener.onFail();
					}
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(context,false)) {
					Response response = new ZenriZaPwrdHttpNetwork(context).products(context);
					if(!checkCode(context,response)) {
						if (response != null && Integer.valueOf(response.getCode()) == 0) {
							List<QA.RechargeGearsItemModel> products = response.getProducts();
							ArrayList<SkuDetails> skuList = new ArrayList<>();
							if (products != null) {
								ArrayList<String> productIds = new ArrayList<>();
								// The product IDs from the server drive mHelper.querySkuDetails,
								// which runs on this worker thread; with no products the SKU list
								// stays empty.
								for (QA.RechargeGearsItemModel model : products) {
									productIds.add(model.getProductId());
								}
								skuList = mHelper.querySkuDetails(productIds);
							}
							response.setSkus(skuList);
						}
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = response;
						mHandler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * Loads roles by player ID when auid is empty, otherwise by AU ID. callback gets the Response
	 * on the calling thread unless the config fails or the code is 2000.
	 */
	public void getRoleList(final Context mContext , final String playerId ,
							final String auid ,
						final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback){

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					Response response = null;
					if(TextUtils.isEmpty(auid)){
						response = network.getRolesByPlayerId(playerId);
					}else{
						response = network.getRolesByAuId(auid);
					}

					if(!checkCode(mContext,response)) {
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				}
			}
		}.start();
	}


	/**
	 * Sets the avatar of the given player; the network call takes playid before avatar.
	 */
	public void setAvatar(final Context mContext , final String avatar ,final String playid ,
							final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback){

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					Response response = network.setAvatarList(playid,avatar);
					if(!checkCode(mContext,response)) {
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				}
			}
		}.start();
	}


	/**
	 * Fetches the avatar choices. This method skips checkCode, so a code-2000 answer reaches
	 * callback without an alert.
	 */
	public void getAvatarList(final Context mContext ,
						 final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback){

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					Response response = network.getAvatarList();
					Message message = mHandler.obtainMessage();
					message.what = 1;
					message.obj = response;
					mHandler.sendMessage(message);
				}
			}
		}.start();
	}



	/**
	 * fbIds is sent as a single string; callback gets the Response on the calling thread.
	 */
	public void getFBUsers(final Context mContext , final String fbIds ,
							final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback){

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					Response response = network.getFBUsers(fbIds);
					if(!checkCode(mContext,response)) {
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				}
			}
		}.start();


	}

	/**
	 * 获取FB头像
	 * @param context 上下文
	 * @param callback 回调
	 */
	public void getFBAvatr(final Context context,
						   final ZenriZaPwrdCallBack.ZenriZaPwrdgetAvatarCallBack callback) {
		mContext = context;
		// The Handler maps the bean to the callback. A null bean, a non-zero code or missing data
		// gives getError. Code 0 gives getSuccess with the avatar, or with null when the avatar is
		// empty.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					FacebookBean.FbAvatarBean bean = (FacebookBean.FbAvatarBean) msg.obj;
					if(bean == null){
						callback.getError();
					}else if(Integer.parseInt(bean.getCode()) == 0){
						if(bean.getData() != null){
							if(bean.getData().getAvatar() != null && bean.getData().getAvatar().length() > 0){
								callback.getSuccess(bean.getData().getAvatar());
							}else{
								callback.getSuccess(null);
							}
						}else{
							callback.getError();
						}
					}else{
						callback.getError();
					}
					break;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (hashToken(context,false)) {
					// Returns a FbAvatarBean rather than a Response, so checkCode is not applied.
					FacebookBean.FbAvatarBean bean = new ZenriZaPwrdHttpNetwork(context).getFbAvatar(context);
					Message msg = mHandler.obtainMessage();
					msg.what = 1;
					msg.obj = bean;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 赠送礼物
	 */
	public void sendGift(final Context mContext , final String playerId , final String serverId ,
						 final String roleId , final String sender , final String receiver ,
						 final ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack callback){

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					// Sends player, server and role IDs with sender and receiver; the result
					// reaches callback on the calling thread unless the config fails or the code
					// is 2000.
					Response response = network.sendGift(mContext,playerId,serverId,roleId,sender,receiver);
					if(!checkCode(mContext,response)) {
						Message message = mHandler.obtainMessage();
						message.what = 1;
						message.obj = response;
						mHandler.sendMessage(message);
					}
				}
			}
		}.start();
	}

	/**
	 * 发起GET请求 结果在主线程回调
	 */
	public void getHttpRequest(final Context mContext , final String url , final String param ,
							   final ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack callBack){
		new Thread() {

			@Override
			public void run() {
				super.run();
				// The raw response string goes to callBack on the UI thread of mContext, which
				// must be an Activity; nothing is delivered if the config load fails.
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callBack;
					final String response = network.getHttp(mContext,url,param);
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							callBack.result(response);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 发起POST请求 结果在主线程回调
	 */
	public void postHttpRequest(final Context mContext , final String url , final Map<String,String> params ,
								final ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack callBack){
		new Thread() {

			@Override
			public void run() {
				super.run();
				// Same as getHttpRequest, but sends params through postHttp.
				if (hashToken(mContext,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callBack;
					final String response = network.postHttp(mContext,url,params);
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							callBack.result(response);
						}
					});
				}
			}
		}.start();
	}


	/**
	 *  分享fb需要的数据
	 * @param mContext 上下文
	 * @param callback 回调
	 */
	public void inviteFbFriendsNum(final Context mContext ,
							final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Response response = (Response) msg.obj;
					callback.result(response);
					break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				// The network object is created before the config check. Exceptions are swallowed,
				// so callback may never be called.
				ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
				network.baseCallBack = callback;
				boolean flag = hashToken(mContext,false);
				try {
					if (flag) {
						Response response = network.inviteBefore();
						if(!checkCode(mContext,response)) {
							Message message = new Message();
							message.obj = response;
							message.what = 1;
							mHandler.sendMessage(message);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 *  邀请用户 传入用户ID 格式为 id , id , id , id
	 * @param mContext 上下文
	 * @param beInviterIds 用户的id 格式为 id , id , id ,id
	 * @param callback 回调
	 */
	public void inviteFbFriends(final Context mContext ,final String beInviterIds,
										 final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {

		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						Response response = (Response) msg.obj;
						callback.result(response);
						break;
				}
			}
		};
		new Thread() {

			@Override
			public void run() {
				super.run();
				if (hashToken(mContext, false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
					network.baseCallBack = callback;
					Response response = null;
					try {
						// Exceptions from invite are swallowed, and callback is not called in that
						// case.
						response = network.invite(beInviterIds);
						if(!checkCode(mContext,response)) {
							Message message = new Message();
							message.obj = response;
							message.what = 1;
							mHandler.sendMessage(message);
						}
					} catch (Exception e) {
					}
				}
			}
		}.start();
	}

	//通知服务器推送消息被点击事件
	public void messageFeedback(final Context context,final String roleid,final String playerid,final String messageId){
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(
							context);
					// The result is only logged: a null response logs nothing, and an empty code
					// counts as failure.
					Response response = network.messageFeedback(context,roleid,playerid,messageId);
					if(response != null){
						if(!TextUtils.isEmpty(response.getCode()) && Integer.parseInt(response.getCode()) == 0){
							LogUtil.debugLog("fcm 推送通知 传递服务器成功");
						}else{
							LogUtil.debugLog("fcm 推送通知 传递服务器失败");
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Uploads the given values and sets AccountManager.isTest from the response. useTest 0 clears
	 * it and any other value, for example 1, sets it; a null response leaves it unchanged.
	 */
	public void uploadInfo(final Context context,final String levelA,final String levelB,
								   final String creatA ,final String admin,final String token) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (hashToken(context,false)) {
					ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(context);

					Response response = network.uploadInfo(levelA,levelB,creatA,admin,token);
					if(response != null){
						int flage = response.getUseTest();
						LogUtil.debugLog("是否是测试账号 = " +flage);
						if(flage == 0){
							AccountManager.getInstance().isTest = false;
						}else{
							AccountManager.getInstance().isTest = true;
						}
					}

				}
			}
		}).start();
	}

	/**
	 * 上报安装来源信息
	 * @param mContext
	 * @param callBack
	 */
	public void getCacheSource(final Context mContext, final String afid,
							   final String ad_id,
							   final String source,final String isAppflyerOk,
							   final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack) {

		// The device map is built on the calling thread before the task is queued, so the executor
		// task finds it ready.
		if (phoneDeviceMap == null) {
			phoneDeviceMap = getPhoneDeviceId(mContext);
		}

		ThreadUtil.getInstance(mContext).getSingleExecutor().execute(new Runnable() {
			@Override
			public void run() {

				// begin records the request start time as text, in milliseconds.
				SignManager.getInstance().begin = System.currentTimeMillis() + "";

				ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(mContext);
				network.baseCallBack = callBack;
				// Runs without loading the config, on the shared single executor; callBack
				// receives the Response, possibly null, on that thread.
				Response response = network.getCacheSource(mContext, afid, ad_id, source, isAppflyerOk, phoneDeviceMap);


				if (callBack != null) {
					callBack.result(response);
				}
			}
		});
	}

}
