/*
 * Central account singleton of the SDK. It opens the login screen after a token check, records the
 * chosen role once the game reports a login, binds and shares through Facebook, shares to LINE,
 * starts Alipay, WeChat and PayPal payments, and acknowledges push messages. Most work goes to
 * ZenriZaPwrdNetWorkRoute for network calls and to ZenriZaPwrdUserInfo's shared instance, which
 * holds the current account, role and server. Results return to the game through callbacks or
 * through broadcasts to RITAIPWRDPlatform's LOGN_BROAD_RECEIVER_NAME action, which carry an
 * integer "type" extra. loginSuccess and loginOut mirror each other: the first turns on socket
 * reconnects, the floating ball and saved ids, and the second clears them.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.games.Player;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkChangePasswordActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkMyPlayActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkPlayerSelectActivity;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdFacebookManagerActivity;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.FcmNotifation;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.DotView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdAgreementView;
import com.zenriza.pwrd.sdk.zfb.ZenriZaPwrdWxAliPay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every caller shares the one instance from getInstance. Its public fields are mutable state that
 * other SDK code can read or set; within this class, for example, sync is cleared by loginSuccess,
 * loginOut and the network-error dialog, and isSdkLoginOut is cleared by loginSuccess and read by
 * loginOut.
 */
public class AccountManager {

    /**
     * Created lazily by getInstance and never reset in this class, so it lives for the whole
     * process once made.
     */
    static AccountManager manager;
    /**
     * The Facebook helper behind every Facebook login, share, friend list and invite call in this
     * class. The only assignment here is the one in bindFbFailed, so it has to be set elsewhere
     * before any of those methods runs.
     */
    public FacebookUtil facebookUtil;
    /**
     * Fallback helper. bindFbFailed copies it into facebookUtil whenever it is non-null, which
     * undoes any other helper put in facebookUtil during a bind.
     */
    public FacebookUtil facebookUtil2;
    /**
     * Set to true by fbLogin when a listener is stored for a later Facebook login.
     */
    public boolean isAgainFbLogin;
    /**
     * The friend-list listener most recently passed to getInvitableFriendsList or getfriendsList.
     */
    public RITAIPWRDPlatform.FacebookFriendsListener facebookFriendCallBack;
    /**
     * Listener stored by fbLogin; getfriendsList relies on its fbLoginCallBack to retry the friend
     * request after login.
     */
    public RITAIPWRDPlatform.FBLoginListener fbLoginListener;
    public boolean isNeedLoginAgain = false;
    public String privacyUrl;
    public String[] loginlist;
    public boolean isCanShare = true;
    /**
     * Set to true on every call to againLogin and back to false by getInvitableFriendsList.
     */
    public boolean againFbLogin = false;
    /**
     * When true, loginOut also calls the game's logout callback, broadcasts type 10021 and clears
     * playid. loginSuccess sets it back to false.
     */
    public boolean isSdkLoginOut = false;
    public boolean isLock = false;
    public boolean auShow = false;
    public Activity fbActivty;
    public String fastStart = "";
    /**
     * When this is "fb", bindFb also lets an account of type "google" bind Facebook, and the bind
     * then goes through bindThird with the Google id.
     */
    public String level3Type = "";
    public List<String> list = new ArrayList<String>();
    public long distanceTime = 0;
    public FacebookUtil fbWebUtil;
    public int tag = 0;
    public static boolean fbshareThirdflag = true;
    public String allFriends = "/me/friends";
    public String invitedFriends = "/me/invitable_friends";
    public boolean isTest = false;
    /**
     * Error codes passed to payFail. aliPay reports PAY_ZFB_DATA_ERROR both when the Alipay
     * classes are missing and when the app is absent; wxPay reports PAY_MISS_JAR_OR_APP in both
     * cases.
     */
    public static final int PAY_INIT_ERROR = 20000;
    public static final int PAY_PAL_RESULT_CLOSE = 10004;
    public static final int PAY_PAL_RESULT_FAIL = 10003;
    public static final int PAY_MISS_JAR_OR_APP = 10000;
    public static final int PAY_ZFB_DATA_ERROR = 10002;
    public static final int PAY_TYPE_ERROR = 10001;

    /**
     * Created on the first payPal, aliPay or wxPay call and then reused. The last argument of its
     * pay call selects the channel in those methods: 0 for Alipay, 1 for WeChat and 2 for PayPal.
     */
    public ZenriZaPwrdWxAliPay zenriZaPwrdWxAliPay;
    /**
     * Written by the download thread in lineSharePictrueUrl and read by its Handler, which runs
     * only after the write, once the message is sent.
     */
    private Bitmap lineSharebmp = null;
    public boolean can = true;
    /**
     * Cleared to an empty string by loginSuccess.
     */
    public String deleteTag = "";
    public boolean showVip = false;
    /**
     * When true, loginSuccess passes the player id, role id and server id to ELvaChatServiceSdk;
     * otherwise it only logs.
     */
    public boolean isAiHelp = false;
    /**
     * Set back to false by loginSuccess, loginOut and the OK button of the network-error dialog in
     * login.
     */
    public boolean sync = false;

    /**
     * The check and creation run inside one synchronized block, so threads racing on the first
     * call still get a single instance. Later calls return the cached object.
     */
    public static AccountManager getInstance() {
        synchronized (String.class) {
            if (manager != null) {
                return manager;
            }
            manager = new AccountManager();
        }
        return manager;
    }

    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the Android release string of the device, such as "13", not a version of this SDK.
     */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Runs the token check on a new thread because it goes over the network, then moves to
     * mContext's UI thread to open the login screen or show a network error. mContext must be an
     * Activity, since it is cast for runOnUiThread. A failure is reported to the login callback
     * held by RITAIPWRDPlatform's broadcast receiver.
     */
    public void login(final Context mContext, final ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack back) {
        // Reset to true at the start of every login, as loginSuccess also does at its end.
        can = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Only a true result goes on to the login screen; false leads to the network-error
                // dialog.
                boolean flag = ZenriZaPwrdNetWorkRoute.getInstance().hashTokens(mContext, false);
                // When AssistManager has flagged a required update, login stops here without a
                // screen, a dialog or a callback.
                if (AssistManager.getInstance().isNeedUpdate) {
                    return;
                }
                LogUtil.debugLog("flag+++++++++" + flag);
                LogUtil.debugLog("see playerid before login   =    " + ZenriZaPwrdUserInfo.getIntantce().playid);
                if (flag) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The "loginSDK" event is sent to DFManager just before the login
                            // screen opens, on the UI thread.
                            DFManager.getInstance().event(mContext, "loginSDK");
                            showLoginView(mContext);
                        }
                    });
                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogUtil.showSingleAlert(mContext, mContext.getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "error_network")), new AlertDialogUtil.AlertListener() {
                                @Override
                                public void onClickOKButton() {
                                    // The fail callback runs only when the broadcast receiver and
                                    // its stored login callback both exist, so a missing receiver
                                    // does not throw here.
                                    AccountManager.getInstance().sync = false;
                                    if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver != null && RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack != null) {
                                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack.fastLoginFail();
                                    }
                                }

                                @Override
                                public void onClickCancleButton() {

                                }
                            });
                        }
                    });

                }

            }
        }.start();

    }

    /**
     * Decides between three outcomes: the login-again dialog, an immediate success for a player
     * already logged in, or a network fast login.
     */
    public void fastStart(final Context context, final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack back) {
        // againLogin shows its own dialog and returns true at once, before the user answers. The
        // callback then gets failByDialog with null, so implementations must accept a null
        // Response.
        if (againLogin(context)) {
            LogUtil.debugLog("need login again--");
            back.failByDialog(null);
            return;
        }
        // An existing login skips the network: the broadcast receiver's accessSuccess is called
        // directly. That receiver must exist, as it is not null-checked here.
        if (ZenriZaPwrdUserInfo.getIntantce().isLogin()) {
            Log.e("zenriza_sdk", "palerId hava login");
            RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.accessSuccess(context);
        } else if (!ZenriZaPwrdUserInfo.getIntantce().isLogin()) {
            LogUtil.debugLog("---------------plaerId do not login------------------");
            ZenriZaPwrdNetWorkRoute.getInstance().fastLogin(context, true, 10020);
        }
    }

    /**
     * The context argument is not used; the login runs entirely through facebookUtil.
     */
    private void facebookLogin(Context context, FacebookCallback<LoginResult> callback) {
        facebookUtil.fbLogin(callback);
    }

    /**
     * OK opens the password change screen with type 1. Cancel opens the player select screen with
     * the bind type. Both then finish the current screen, so mContext must be an Activity.
     */
    private void showChangePasswordDialog(final Context mContext, final String bindType) {
        AlertDialogUtil.showAlert(mContext, ZenriZaPwrdResourceUtil.getString(mContext, "change_password_tip"), new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                Intent intent = new Intent(mContext, ZenriZaPwrdSdkChangePasswordActivity.class);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }

            @Override
            public void onClickCancleButton() {
                Intent intent = new Intent(mContext, ZenriZaPwrdSdkPlayerSelectActivity.class);
                // SINGLE_TOP reuses the select screen if it is already on top instead of stacking
                // a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("bind", bindType);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * The route call takes serverName before roleName, the reverse of this method's parameter
     * order, so callers pass them here in the order shown.
     */
    public void addPlayer(Context context, String roleName, String serverName, final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack back) {
        LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u255dddPlayer\u93ba\u30e5\u5f5b=======");
        ZenriZaPwrdNetWorkRoute.getInstance().auAddPlayerList(context, serverName, roleName, back);
    }

    public void getLocalList(Context context, final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack back) {
        LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2563etLocalList\u93ba\u30e5\u5f5b=======");
        // isShowError is cleared before the request; auLogin uses the same flag and sets it back
        // to true only after a successful login.
        ZenriZaPwrdUserInfo.getIntantce().isShowError = false;
        ZenriZaPwrdNetWorkRoute.getInstance().auGetLocalList(context, back);
    }

    public void getTempPassword(Context context, String phone, String region, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack back) {
        LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2563etTempPassword\u93ba\u30e5\u5f5b=======");
        // Forwards the phone number and region unchanged to the network route, which answers
        // through back.
        ZenriZaPwrdNetWorkRoute.getInstance().auGetPassword(context, phone, region, back);
    }

    public void setPassword(Context context, String oldPwd, String newPwd, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack back) {
        LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u256fetPassword\u93ba\u30e5\u5f5b=======");
        ZenriZaPwrdNetWorkRoute.getInstance().auSetPassword(context, oldPwd, newPwd, back);
    }

    public void setNickName(Context context, String name, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack back) {
        LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u256fetNickName\u93ba\u30e5\u5f5b=======");
        ZenriZaPwrdNetWorkRoute.getInstance().auSetNickName(context, name, back);
    }

    /**
     * Logs in with a phone number and password. The network result is checked on the callback's
     * thread, and the success steps run on the thread that called auLogin, through the Handler.
     */
    public void auLogin(final Context mContext, final String mobile,
                        String password, String countryCode, final ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack zenriZaPwrdLoginCallBack) {
        LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u255duLogin\u93ba\u30e5\u5f5b=======");
        // The no-argument Handler binds to the calling thread's Looper, so auLogin must be called
        // from a thread that has one, such as the main thread, or the constructor throws. This is
        // what moves the success work onto that thread.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is handled, and only the success path sends it.
                switch (msg.what) {
                    case 1:
                        zenriZaPwrdLoginCallBack.fastLoginSuccess();
                        //保存用户输入的电话号码
                        ZenrizaPwrdSharePreferencUtil.savaTigerUserName(mContext, mobile);
                        // Set back to true only after a successful login; it was cleared before
                        // the request.
                        ZenriZaPwrdUserInfo.getIntantce().isShowError = true;
                        ((Response) msg.obj).isFirst();
                        break;
                }
            }
        };

        // Cleared before the request so that the success handler alone restores it.
        ZenriZaPwrdUserInfo.getIntantce().isShowError = false;
        ZenriZaPwrdNetWorkRoute.getInstance().auLogin(mContext, countryCode, mobile, password, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response obj) {
                // Success needs a non-null response whose code parses to 0. A code such as "1001"
                // or a null response calls fastLoginFail at once on the callback's thread, and a
                // code that is not an integer makes parseInt throw.
                if (obj != null && Integer.parseInt(obj.getCode()) == 0) {
                    // obtainMessage takes a pooled Message already targeted at mHandler, and the
                    // Response goes along in obj.
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    message.obj = obj;
                    mHandler.sendMessage(message);
                } else {
                    zenriZaPwrdLoginCallBack.fastLoginFail();
                }
            }

            @Override
            public void failByDialog(Response response) {
                // A failure that the route already showed as a dialog is reported to the game as a
                // plain login failure.
                zenriZaPwrdLoginCallBack.fastLoginFail();
            }
        });
    }

    /**
     * Called when the game reports the role it logged in with. It resets logout state, stores the
     * role and server in memory and preferences, reports login data, shows the floating ball and
     * connects the socket. The two times are passed on unchanged to AssistManager and
     * GameSdkManager. mContext must be an Activity for runOnUiThread.
     */
    public void loginSuccess(final Context mContext, String roleId,
                             String roleName, String serverId, String serverName, int CreateTime, int LastLoginTime) {
        isSdkLoginOut = false;
        deleteTag = "";
        getInstance().sync = false;
        // Marks the agreement as accepted, so showLoginView opens the login screen directly
        // instead of the agreement screen on later logins.
        ZenrizaPwrdSharePreferencUtil.setIsAccess(mContext, true);
        // Turned on here and off in loginOut, so the socket is only reconnected while a role is
        // logged in.
        SocketManager.getInstance().isNeedReconnect = true;
        LogUtil.debugLog("==============loginSuccess================");
        LogUtil.debugLog("see userinfo" + ZenriZaPwrdUserInfo.getIntantce().toString2());

        // The role and server go into the shared user info first; the preference writes below read
        // playid from the same object.
        ZenriZaPwrdUserInfo.getIntantce().roleId = roleId;
        ZenriZaPwrdUserInfo.getIntantce().roleName = roleName;
        ZenriZaPwrdUserInfo.getIntantce().serverId = serverId;
        ZenriZaPwrdUserInfo.getIntantce().serverName = serverName;
        LogUtil.debugLog("+" + roleId + "   " + roleName + "  " + serverId + "   " + serverName);
        // These saved ids are the last fallback of messageFeedback when a push carries no ids and
        // the in-memory role or player id is empty.
        ZenrizaPwrdSharePreferencUtil.savePlayerId(mContext, ZenriZaPwrdUserInfo.getIntantce().playid);
        ZenrizaPwrdSharePreferencUtil.setRoleId(mContext, roleId);
        ZenrizaPwrdSharePreferencUtil.setServerId(mContext, serverId);
        if (!getInstance().isAiHelp) {
            LogUtil.debugLog("sdk not use aihelp");
        } else {
            ELvaChatServiceSdk.setUserId(ZenriZaPwrdUserInfo.getIntantce().playid);
            ELvaChatServiceSdk.setUserName(roleId);
            ELvaChatServiceSdk.setServerId(serverId);
        }
        // Concatenating with "" turns a missing token into the text "null" instead of passing null
        // to uploadInfo.
        String token = ZenrizaPwrdSharePreferencUtil.getFCMToken(mContext);
        AssistManager.getInstance().uploadInfo(mContext, CreateTime, LastLoginTime, "" + token);

        // Passes the same creation and last-login times to the Google Play games login.
        GameSdkManager.getInstance().loginGooglePlay(mContext, CreateTime, LastLoginTime);

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no ball, initBall is tried, and it may still create nothing if its
                // preconditions fail. An existing ball is only shown again.
                DFManager.getInstance().event(mContext, "loginSuccessSDK");
                if (RITAIPWRDPlatform.getInstance().dot == null) {
                    initBall(mContext);
                } else {
                    RITAIPWRDPlatform.getInstance().dot.showDot();
                }
            }
        });

        // Every role report asks the socket to connect (the socket is made once and kept after a
        // logout); an open connection is not opened again.
        SocketManager.getInstance().connect(mContext);

        // Set back to true at the end of every role report, as login also does at its start.
        can = true;
    }

    /**
     * The floating ball is created only when the menu is enabled in preferences, no ball exists
     * yet, and the helper has 5 to 8 cycle entries, the sizes DotView has a menu layout for.
     */
    public void initBall(final Context mContext) {
        if (ZenrizaPwrdSharePreferencUtil.getMenuState(mContext)
                && RITAIPWRDPlatform.getInstance().dot == null
                && AssistManager.getInstance().cycleArray != null
                && AssistManager.getInstance().cycleArray.length >= 5
                && AssistManager.getInstance().cycleArray.length <= 8) {
            // The flag is set just before the ball is created; hideBall and loginOut set it back
            // to false.
            ZenrizaPwrdSharePreferencUtil.setIsUpdateAndGet(mContext, true);
            // Once the ball is stored on the platform, later calls to loginSuccess take the
            // showDot branch instead of creating another one.
            RITAIPWRDPlatform.getInstance().dot = new DotView(mContext);
        }
    }

    /**
     * On success, this broadcasts type 10005 and then does what was asked: action "share" shares
     * the page's link, else showFacebook 0 opens the invite screen and 1 opens gift sending. Any
     * other showFacebook value only broadcasts. A non-zero server code shows the server message
     * as a toast.
     */
    private void bindThird(Context context, String userId, String userType,
                           String thirdId, String thirdType, String nickName, String email,
                           String birthday, String avatar, final int showFacebook, final String action) {
        // The final copy of the context is what the anonymous callback below uses.
        final Context mContext = context;
        ZenriZaPwrdNetWorkRoute.getInstance().auBindThird(mContext, userId,
                userType, thirdId, thirdType, nickName, email, birthday, avatar,
                new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void result(Response obj1) {
                        // The response is used without a null check, so the route must always pass
                        // a Response to result.
                        LogUtil.debugLog("code" + obj1.getCode());
                        // Integer.valueOf returns a boxed Integer that is unboxed for the
                        // comparison; a code of "0" is the only success.
                        if (Integer.valueOf(obj1.getCode()) == 0) {
                            LogUtil.debugLog(">>bind success>>>");
                            // Type 10005 goes out before any follow-up screen, so listeners learn
                            // of the bind even when nothing else happens.
                            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                            intent.putExtra("type", 10005);
                            mContext.sendBroadcast(intent);
                            // action is checked first, so "share" shares the link whatever
                            // showFacebook holds, and action must be non-null.
                            if (action.equals("share")) {
                                ZENRIZAPwrdNativeHelper.fbShareLink();
                            } else if (showFacebook == 0) {
                                LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_INVATE\u93ba\u30e5\u5f5b=======");
                                Intent intent2 = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent2.putExtra("type", 0);
                                mContext.startActivity(intent2);
                            } else if (showFacebook == 1) {
                                LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_SEND_GIFT\u93ba\u30e5\u5f5b=======");
                                Intent intent2 = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
                                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent2.putExtra("type", 1);
                                mContext.startActivity(intent2);
                            }

                        } else {
                            // The server's message is shown as a long toast, and the bind is then
                            // closed as failed.
                            Toast.makeText(mContext, obj1.getMessage(), Toast.LENGTH_LONG).show();
                            bindFbFailed(mContext);
                        }
                    }

                    @Override
                    public void failByDialog(Response response) {
                        // A failure the route already showed as a dialog still closes the bind
                        // through bindFbFailed.
                        bindFbFailed(mContext);
                    }
                });
    }

    /**
     * Opens the Facebook friend screen: type 0 opens invites and type 1 opens gift sending.
     * Without a Facebook login it logs in first and opens the screen from the login callback.
     * After a login error or cancel no screen opens and no one is told. Any other type only
     * updates fbId.
     */
    public void goFacebookManager(final Context mContext, final int type) {

        LogUtil.debugLog("facebookUtil.isLogin():" + String.valueOf(facebookUtil.isLogin()));
        if (facebookUtil.isLogin()) {
            // The Facebook user id is cached in the user info before the screen opens, on both
            // paths.
            ZenriZaPwrdUserInfo.getIntantce().fbId = facebookUtil.getFBId();
            if (type == 0) {
                LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_INVATE\u93ba\u30e5\u5f5b=======");
                Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("type", 0);
                mContext.startActivity(intent);
            } else if (type == 1) {
                LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_SEND_GIFT\u93ba\u30e5\u5f5b=======");
                Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }

        } else {
            facebookLogin(mContext,
                    new FacebookCallback<LoginResult>() {

                        @Override
                        public void onSuccess(LoginResult result) {
                            LogUtil.debugLog("result = " + result);
                            // After a fresh login the id comes from the access token in the login
                            // result.
                            ZenriZaPwrdUserInfo.getIntantce().fbId = result.getAccessToken().getUserId();
                            if (type == 0) {
                                LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_INVATE\u93ba\u30e5\u5f5b=======");
                                Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("type", 0);
                                mContext.startActivity(intent);
                            } else if (type == 1) {
                                LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_SEND_GIFT\u93ba\u30e5\u5f5b=======");
                                Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("type", 1);
                                mContext.startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(FacebookException error) {
                            // The error is only logged; the caller gets no callback.
                            LogUtil.debugLog("error = " + error);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

    }

    /**
     * Chooses the Facebook action for the current account. A Facebook account, or an "au" account
     * whose binded value contains "fb", acts at once: "send" opens the screen chosen by
     * showFacebook and "share" shares the link. Any other account must bind first through bindFb.
     * type and binded must be non-null, since equals and contains are called on them.
     */
    public void bindFacebook(final Context context, final int showFacebook, final String action) {
        // A Facebook account needs no bind, so both actions run directly. An action other than
        // "send" or "share" does nothing here.
        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {
            if (action.equals("send")) {
                goFacebookManager(context, showFacebook);
            }
            if (action.equals("share")) {
                ZENRIZAPwrdNativeHelper.fbShareLink();
            }
        } else {
            LogUtil.debugLog("binded = " + ZenriZaPwrdUserInfo.getIntantce().binded);
            LogUtil.debugLog("ZenriZaPwrdUserInfo.getIntantce().type.equals(Constant.USER_TYPE_AU = " + ZenriZaPwrdUserInfo.getIntantce().type.equals("au"));

            // The check is contains on binded, so any binded value that includes "fb" counts as
            // already bound.
            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au") && ZenriZaPwrdUserInfo.getIntantce().binded.contains("fb")) {// has bind with fb
                if (action.equals("send")) {
                    goFacebookManager(context, showFacebook);
                }
                if (action.equals("share")) {
                    ZENRIZAPwrdNativeHelper.fbShareLink();
                }
            } else {
                // bindFb takes action before showFacebook, the reverse of this method's
                // parameters.
                bindFb(context, action, showFacebook);
            }

        }
    }

    /**
     * Every path that does not end in a successful bind calls bindFbFailed.
     */
    private void bindFb(final Context context, final String action, final int showFacebook) {

        // Flow of a bind: confirm dialog, Facebook login, broadcast 99999998, Graph user-info
        // request, broadcast 99999998 again, then a bind call chosen by account type. A cancel, a
        // login error, a login cancel or a disallowed account type each ends in bindFbFailed.
        AlertDialogUtil.showAlert(context, ZenriZaPwrdResourceUtil.getString(context, "facebook_bind_dialog_message"), new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                // Only "au" and "ge" accounts are allowed, plus "google" accounts when level3Type
                // is "fb".
                if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au") || ZenriZaPwrdUserInfo.getIntantce().type.equals("ge") || (AccountManager.getInstance().level3Type.equals("fb") && ZenriZaPwrdUserInfo.getIntantce().type.equals("google"))) {
                    facebookLogin(context, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            Intent intent2 = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                            // Type 99999998 is broadcast once after the Facebook login and again
                            // when the user info arrives.
                            intent2.putExtra("type", 99999998);
                            context.sendBroadcast(intent2);

                            facebookUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {

                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {

                                    Intent intent2 = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                                    intent2.putExtra("type", 99999998);
                                    context.sendBroadcast(intent2);

                                    Gson gson = new Gson();
                                    // The bean is parsed from the GraphResponse's JSON object, not
                                    // from the object argument, so a response without a JSON body
                                    // makes toString throw here.
                                    FacebookBean.FacebookUserBean facebookUserBean = gson.fromJson(response.getJSONObject().toString(), FacebookBean.FacebookUserBean.class);
                                    // The avatar is the Graph picture address of the Facebook user
                                    // id with type=large. It is stored in the user info and sent
                                    // with the bind.
                                    String avatar = "http://graph.facebook.com/" + facebookUserBean.getId() + "/picture?type=large";
                                    ZenriZaPwrdUserInfo.getIntantce().avatar = avatar;
                                    LogUtil.debugLog("fb\u9422\u3126\u57db\u93b5\ufffd\u93c8\u590c\u6b91\u6d93\ue043\u6c49\u6dc7\u2103\u4f05" + response.getJSONObject().toString());
                                    // For "ge" and "google" accounts, both preference entries are
                                    // marked "bind". A "google" account (let in only under
                                    // level3Type "fb") is bound through bindThird using its
                                    // googleId. Every other account goes through geBindFb.
                                    if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge") || ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
                                        // The same "ZenriZaPwrdSdk" preference file is written by
                                        // showLoginView. MODE_MULTI_PROCESS is used on API levels
                                        // above FROYO (8), and mode 0, private, on older ones.
                                        SharedPreferences sp = context.getSharedPreferences(
                                                "ZenriZaPwrdSdk", android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : 0);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("au", "bind");
                                        editor.putString("facebook", "bind");
                                        // commit writes synchronously, so the "bind" values are
                                        // stored before type 100018 is broadcast.
                                        editor.commit();
                                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                                        // Type 100018 is broadcast before the bind request is
                                        // sent, not after it succeeds.
                                        intent.putExtra("type", 100018);
                                        context.sendBroadcast(intent);
                                        if (AccountManager.getInstance().level3Type.equals("fb") && ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
                                            bindThird(context, ZenriZaPwrdUserInfo.getIntantce().googleId, "google", facebookUserBean.getId(),
                                                    "fb", facebookUserBean.getName(), facebookUserBean.getEmail(),
                                                    facebookUserBean.getBirthday() + "", avatar, showFacebook, action);
                                        } else {
                                            // A "ge" account, or a "google" account when
                                            // level3Type is not "fb", is bound with its playid and
                                            // user type "ge".
                                            ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(context, ZenriZaPwrdUserInfo.getIntantce().playid, "ge", facebookUserBean.getId(),
                                                    "fb", facebookUserBean.getName(), facebookUserBean.getEmail(), facebookUserBean.getBirthday() + "",
                                                    avatar, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                                                        @Override
                                                        public void result(Response obj) {
                                                            if (action.equals("share")) {
                                                                ZENRIZAPwrdNativeHelper.fbShareLink();
                                                            } else if (showFacebook == 0) {
                                                                LogUtil.debugLog("=========bind success to fb invite=======");
                                                                Intent intent2 = new Intent(context, ZenrizaPwrdFacebookManagerActivity.class);
                                                                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                                intent2.putExtra("type", 0);
                                                                context.startActivity(intent2);
                                                            } else if (showFacebook == 1) {
                                                                LogUtil.debugLog("=========bind success to fn sned gift=======");
                                                                Intent intent2 = new Intent(context, ZenrizaPwrdFacebookManagerActivity.class);
                                                                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                                intent2.putExtra("type", 1);
                                                                context.startActivity(intent2);
                                                            }

                                                        }

                                                        @Override
                                                        public void failByDialog(Response response) {
                                                            bindFbFailed(context);

                                                        }
                                                    });
                                        }

                                    } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                                        // For an "au" account both preference entries are reset to
                                        // "login", not "bind", and the bind goes through bindThird
                                        // with the au user id read from preferences.
                                        SharedPreferences sp = context.getSharedPreferences(
                                                "ZenriZaPwrdSdk", android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : 0);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("au", "login");
                                        editor.putString("facebook", "login");
                                        editor.commit();
                                        bindThird(context, ZenrizaPwrdSharePreferencUtil.getAuUserId(context), "au", facebookUserBean.getId(), "fb", facebookUserBean.getName(),
                                                facebookUserBean.getEmail(), facebookUserBean.getBirthday() + "", avatar, showFacebook, action);
                                    }

                                }
                            });
                        }

                        @Override
                        public void onError(FacebookException error) {
                            LogUtil.debugLog("fb bind  error " + error.getMessage());

                            // A Facebook login error is logged and then closes the bind as failed.
                            bindFbFailed(context);
                        }

                        @Override
                        public void onCancel() {
                            LogUtil.debugLog("fb bind cancle");
                            // Cancelling the Facebook login is treated the same as an error.
                            bindFbFailed(context);
                        }
                    });
                } else {
                    // Any account type not allowed by the check above is refused without starting
                    // a Facebook login.
                    LogUtil.debugLog("fb bind user type error ");

                    bindFbFailed(context);
                }
            }

            @Override
            public void onClickCancleButton() {
                // Declining the bind dialog also ends in bindFbFailed, so listeners always receive
                // a terminal broadcast.
                bindFbFailed(context);
            }
        });
    }

    /**
     * Ends a Facebook bind that did not succeed: facebookUtil goes back to facebookUtil2 (when it
     * is set), fbWebUtil is cleared and type 99999999 is broadcast.
     */
    private void bindFbFailed(Context context) {
        if (AccountManager.getInstance().facebookUtil2 != null) {
            AccountManager.getInstance().facebookUtil = AccountManager.getInstance().facebookUtil2;
            AccountManager.getInstance().fbWebUtil = null;
        }
        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        intent.putExtra("type", 99999999);
        context.sendBroadcast(intent);
    }

    /**
     * facebook invitable Friend List
     */
    public void getInvitableFriendsList(Activity context, int page, int limit, RITAIPWRDPlatform.FacebookFriendsListener listener) {
        // Stores the listener and clears againFbLogin, then asks facebookUtil for the page
        // directly; unlike getfriendsList, no login check is made here.
        facebookFriendCallBack = listener;
        LogUtil.debugLog("=========getInvitableFriendsList=======");
        againFbLogin = false;
        facebookUtil.getfbInvitableFriendsList(context, page, limit, listener);
    }

    /**
     * facebook Friend List
     */
    public void getfriendsList(Activity context, int page, int limit, RITAIPWRDPlatform.FacebookFriendsListener listener) {

        // Stores the listener and fetches one page of Facebook friends. Without a Facebook login
        // it first registers a login listener that repeats this call with the same page and limit.
        facebookFriendCallBack = listener;
        LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2563etfriendsList\u93ba\u30e5\u5f5b=======");
        LogUtil.debugLog("page = " + page);
        LogUtil.debugLog("limit = " + limit);

        // fbLogin here only stores the listener and sets isAgainFbLogin; the retry runs when that
        // listener's fbLoginCallBack is invoked.
        if (facebookUtil.isLogin()) {

            facebookUtil.getfbFriendsList(context, page, limit, listener);
        } else {
            getInstance().fbLogin(context, new RITAIPWRDPlatform.FBLoginListener() {

                @Override
                public void fbLoginCallBack() {

                    // The retry calls this method again with the captured arguments. It checks the
                    // login again, so a still-missing login registers another listener instead of
                    // fetching.
                    getfriendsList(context, page, limit, listener);
                }

                @Override
                public void cancle() {

                }
            });
        }

    }

    /**
     * Returns null for null input or for text Gson cannot map onto FacebookBean, since every
     * exception is caught. Pretty printing only affects output, not parsing.
     */
    public FacebookBean getFBFriendJsonFromString(String jsonStr) {
        FacebookBean iBean = null;
        try {
            if (jsonStr != null) {
                Gson gs = new GsonBuilder().setPrettyPrinting().create();
                iBean = gs.fromJson(jsonStr, FacebookBean.class);
            }
        } catch (Exception JSE) {

        }
        return iBean;
    }

    /**
     * Removes the floating ball. The ball reference and all three flags are reset even when no
     * ball exists, so the call can be repeated.
     */
    public void hideBall(Context mContext) {
        if (RITAIPWRDPlatform.getInstance().dot != null) {
            LogUtil.debugLog("init小助手");
            // clean runs before the reference is dropped, which lets the view remove itself first.
            RITAIPWRDPlatform.getInstance().dot.clean();
        }
        RITAIPWRDPlatform.getInstance().dot = null;
        DotView.isDotOpen = false;
        AssistManager.getInstance().isDotShow = false;
        // Turned off here and turned on by initBall before it creates a ball.
        ZenrizaPwrdSharePreferencUtil.setIsUpdateAndGet(mContext, false);
    }

    /**
     * Resets both preference entries to "login", then opens the agreement screen if a privacy URL
     * is set and the agreement has not been accepted, and the login screen otherwise. The
     * orientation goes as text, for example "1" for Configuration.ORIENTATION_PORTRAIT.
     */
    public void showLoginView(Context mContext) {
        android.content.SharedPreferences sp = mContext.getSharedPreferences(
                "ZenriZaPwrdSdk",
                android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS
                        : 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("au", "login");
        editor.putString("facebook", "login");
        // commit writes synchronously, so the reset values are in place before either screen
        // starts.
        editor.commit();
        LogUtil.debugLog("登录前查看是否同意协议了  = " + ZenrizaPwrdSharePreferencUtil.getIsAccess(mContext));
        // An empty or null privacy URL skips the agreement check altogether.
        if (!TextUtils.isEmpty(AccountManager.getInstance().privacyUrl)) {
            if (!ZenrizaPwrdSharePreferencUtil.getIsAccess(mContext)) {
                Intent intent = new Intent(mContext, ZenrizaPwrdAgreementView.class);
                // "set" is false when the agreement screen is opened from login.
                intent.putExtra("set", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ZenriZaPwrdLoginActivity.class);
                intent.putExtra("orientation", "" + mContext.getResources().getConfiguration().orientation);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }

        } else {
            Intent intent = new Intent(mContext, ZenriZaPwrdLoginActivity.class);
            intent.putExtra("orientation", "" + mContext.getResources().getConfiguration().orientation);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }

    }

    /**
     * Logs the player out. The ball, the Google Play session and the socket are stopped first,
     * then role and account fields are cleared and type 10014 is broadcast. playid is kept unless
     * isSdkLoginOut is set.
     */
    public void loginOut(final Context context) {
        LogUtil.debugLog("==========loginout===========");
        hideBall(context);
        GameSdkManager.getInstance().googleSingOut();
        // Reconnects are turned off before the disconnect, so the socket does not connect again on
        // its own.
        SocketManager.getInstance().isNeedReconnect = false;
        SocketManager.getInstance().disConnect();
        if (isSdkLoginOut) {
            // The callback and the 10021 broadcast happen only when a logout callback is set, but
            // playid is cleared whenever isSdkLoginOut is true.
            if (RITAIPWRDPlatform.getInstance().loginOutInterfaceCallBack != null) {
                RITAIPWRDPlatform.getInstance().loginOutInterfaceCallBack.loginOut();
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10021);
                context.sendBroadcast(intent);
            }
            ZenriZaPwrdUserInfo.getIntantce().playid = "";
        }
        // Role and server fields are cleared on every logout; loginSuccess fills them again on the
        // next role report.
        ZenriZaPwrdUserInfo.getIntantce().roleName = "";
        ZenriZaPwrdUserInfo.getIntantce().serverId = "";
        ZenriZaPwrdUserInfo.getIntantce().serverName = "";
        ZenriZaPwrdUserInfo.getIntantce().roleId = "";

        ZenriZaPwrdUserInfo.getIntantce().auid = "";
        ZenriZaPwrdUserInfo.getIntantce().auUserId = "";
        // The flag is turned off even if hideBall already did it.
        ZenrizaPwrdSharePreferencUtil.setIsUpdateAndGet(context, false);
        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        // Type 10014 is broadcast on every logout, after all fields are cleared.
        intent.putExtra("type", 10014);
        context.sendBroadcast(intent);
        getInstance().sync = false;
    }

    public void hideLoadingDialog(Context mContext) {
        // Type 101 hides the loading dialog; showLoadingDialog sends type 100 to show it.
        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        intent.putExtra("type", 101);
        mContext.sendBroadcast(intent);
    }

    public void showLoadingDialog(Context mContext) {
        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        intent.putExtra("type", 100);
        mContext.sendBroadcast(intent);
    }

    /**
     * facebook share picture
     */
    public void fbSharePhoto(final Activity context, final Bitmap bitmap, final FacebookCallback<Sharer.Result> shareCallback) {
        // Shares a bitmap through Facebook. Without the Facebook app it shows AssistManager's tip
        // and nothing else. Without a Facebook login it logs in and calls itself again. Each
        // outcome records DFManager and SignManager events on the UI thread before the game's
        // callback runs.
        LogUtil.debugLog("=========fbSharePhoto=======" + bitmap);
        // The app check comes before any login, so a missing app never starts a Facebook login.
        if (AssistManager.getInstance().getIsInstallFB(context)) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DFManager.getInstance().event(context, "shareImage");
                }
            });


            if (facebookUtil.isLogin()) {
                LogUtil.debugLog("-----facebookUtil has login--------");
                facebookUtil.fbShareImage(bitmap, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                        LogUtil.debugLog("=========fbSharePhoto  success=======");
                        // A successful photo share is reported with code 101010, the same code
                        // fbShareLink uses; fbShareLinkInner uses 101009.
                        ZenriZaPwrdNetWorkRoute.getInstance().fb_Share_success(context, 101010);

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DFManager.getInstance().event(context, "shareImageSuccess");
                                SignManager.getInstance().afEvent(context, "sdkshareImageSuccess", null);

                            }
                        });

                        // The same Google Play share call follows every successful Facebook share
                        // in this class.
                        GameSdkManager.getInstance().shareGooglePlay(context, 1);

                        // The game's callback runs last, after the report and the events have been
                        // started.
                        shareCallback.onSuccess(result);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.debugLog("=========fbSharePhoto  error=======");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DFManager.getInstance().event(context, "shareImageFail");
                                SignManager.getInstance().afEvent(context, "sdkshareImageFail", null);
                            }
                        });
                        // The error is passed to the game after the fail events are queued.
                        shareCallback.onError(error);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.debugLog("=========fbSharePhoto cancle=======");
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A cancel records the same fail events as an error.
                                DFManager.getInstance().event(context, "shareImageFail");
                                SignManager.getInstance().afEvent(context, "sdkshareImageFail", null);
                            }
                        });
                        shareCallback.onCancel();
                    }
                });
            } else {
                LogUtil.debugLog("----go to login facebookutil-----");
                // Unlike the link shares, a failed or cancelled login here is passed on to
                // shareCallback.
                facebookUtil.fbLogin(new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult result) {

                        LogUtil.debugLog("facebookUtil login result = " + result);
                        ZenriZaPwrdUserInfo.getIntantce().fbId = result.getAccessToken().getUserId();
                        // The retry checks the Facebook app and the login again before sharing.
                        fbSharePhoto(context, bitmap, shareCallback);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.debugLog("facebookUtil login error = " + error.getMessage());
                        shareCallback.onError(error);
                    }

                    @Override
                    public void onCancel() {
                        shareCallback.onCancel();
                    }
                });
            }
        } else {
            AssistManager.getInstance().tip(context);
        }

    }

    public void fbShareText(final Activity activity, final String title, final String text, final FacebookCallback<Sharer.Result> callback) {

    }

    /**
     * line share text
     */
    public void lineShareText(Context mContext, String mShareTitle) {
        // Shares text to LINE's chat picker. If the first activity is not found, a second LINE
        // activity is tried. Any other failure, or LINE not being installed, ends without a result
        // or callback.
        if (AssistManager.getInstance().checkLineInstalled(mContext)) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setClassName("jp.naver.line.android",
                        "jp.naver.line.android.activity.selectchat.SelectChatActivity");//在LINE中打开分享的意图
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, mShareTitle);
                mContext.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is matched by its simple class name, so only
                // ActivityNotFoundException leads to the fallback.
                if (e.getClass().getSimpleName() != null && e.getClass().getSimpleName().equals("ActivityNotFoundException")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);    //在LINE中打开分享的意图
                        intent.setClassName("jp.naver.line.android",
                                "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, mShareTitle);
                        mContext.startActivity(intent);
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * line share picture
     *
     * @param mContext
     * @param bitmap   share picture
     */
    public void lineSharePictrue(Context mContext, Bitmap bitmap) {
        // Saves the bitmap to the media store and shares its content URI with LINE as image/jpeg,
        // with the same activity fallback as lineShareText. The fallback inserts the bitmap into
        // the media store again before sharing.
        if (AssistManager.getInstance().checkLineInstalled(mContext)) {

            try {
                // insertImage returns null when the save fails; Uri.parse then throws a
                // NullPointerException, which does not lead to the fallback and is only printed.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setClassName("jp.naver.line.android",
                        "jp.naver.line.android.activity.selectchat.SelectChatActivity");//在LINE中打开分享的意图
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                mContext.startActivity(intent);
            } catch (Exception e) {
                if (e.getClass().getSimpleName() != null && e.getClass().getSimpleName().equals("ActivityNotFoundException")) {
                    try {
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setClassName("jp.naver.line.android",
                                "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");//在LINE中打开分享的意图
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        mContext.startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                e.printStackTrace();
            }
        }
    }


    /**
     * Downloads the image on a new thread, decodes it into lineSharebmp and then signals a Handler
     * that saves it to the media store and shares it with LINE. Nothing happens when LINE is not
     * installed or the download fails.
     */
    public void lineSharePictrueUrl(final Context mContext, final String bitmapUrl) {

        if (AssistManager.getInstance().checkLineInstalled(mContext)) {
            // The Handler binds to the caller's Looper, so this method must be called from a
            // thread that has one; the share then runs on that thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), lineSharebmp, null, null));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setClassName("jp.naver.line.android",
                                "jp.naver.line.android.activity.selectchat.SelectChatActivity");//在LINE中打开分享的意图
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        if (e.getClass().getSimpleName() != null && e.getClass().getSimpleName().equals("ActivityNotFoundException")) {
                            try {
                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), lineSharebmp, null, null));
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setClassName("jp.naver.line.android",
                                        "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");//在LINE中打开分享的意图
                                intent.setType("image/jpeg");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                mContext.startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        e.printStackTrace();
                    }
                }
            };

            new Thread() {
                public void run() {
                    // getImage returns null for a malformed URL or any I/O failure, which ends the
                    // share silently.
                    byte[] data = getImage(bitmapUrl);
                    // download failed, nothing to share
                    if (data == null) {
                        return;
                    }
                    // decodeByteArray returns null when the bytes are not an image, and the
                    // Handler then works with a null bitmap.
                    lineSharebmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // The message number is not read by the Handler; the message only tells it
                    // that lineSharebmp is ready.
                    handler.sendEmptyMessage(1);
                }

            }.start();
        }


    }

    /**
     * Starts a PayPal payment through the shared payment helper with channel 2. The helper takes
     * money before currency, the reverse of this method's parameters.
     */
    public void payPal(Context mContext, String orderId, String item,
                       String currency, String money, ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdPayCallBack) {

        if (zenriZaPwrdWxAliPay == null) {
            zenriZaPwrdWxAliPay = new ZenriZaPwrdWxAliPay(mContext);
        }
        // The helper receives orderId, item, money, currency and the channel, with no callback.
        zenriZaPwrdWxAliPay.pay(orderId, item, money, currency, 2);
    }

    /**
     * pay for AliPay
     */
    public void aliPay(final Context context, final String orderId, final String item,
                       final String currency, final String money, final ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdPayCallBack2) {
        //是否导入支付宝jar包
        if (isAliPay()) {
            //检测支付宝app是否存在
            if (isAppExist(context, "com.eg.android.AlipayGphone")) {
                // The helper is created on first use and shared by all three payment methods, so
                // it keeps the context of the first call.
                if (zenriZaPwrdWxAliPay == null) {
                    zenriZaPwrdWxAliPay = new ZenriZaPwrdWxAliPay(context);
                }
                //调用支付宝支付
                zenriZaPwrdWxAliPay.pay(orderId, item, money, currency, 0);
            } else {
                // The platform's sync flag, not this class's, is set before the dialog is shown.
                RITAIPWRDPlatform.getInstance().sync = true;
                //没有安装支付宝App
                AlertDialogUtil.showSingleAlert(context, context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "alipay_no_install")), new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        // payFail is reported only after the user presses OK on the dialog.
                        zenriZaPwrdPayCallBack2.payFail(PAY_ZFB_DATA_ERROR);
                    }

                    @Override
                    public void onClickCancleButton() {

                    }
                });
            }
        } else {
            RITAIPWRDPlatform.getInstance().sync = true;
            //没有导入支付宝jar
            AlertDialogUtil.showSingleAlert(context, "miss aliPay.jar", new AlertDialogUtil.AlertListener() {
                @Override
                public void onClickOKButton() {
                    zenriZaPwrdPayCallBack2.payFail(PAY_ZFB_DATA_ERROR);
                }

                @Override
                public void onClickCancleButton() {

                }
            });
        }
    }

    /**
     * pay for WeChat
     */
    public void wxPay(final Context context, final String orderId, final String item,
                      final String currency, final String money, final ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdPayCallBack) {
        // Starts a WeChat payment with channel 1 when the WeChat API classes are present and the
        // WeChat app is installed; otherwise it shows a dialog and reports PAY_MISS_JAR_OR_APP
        // after OK.
        if (isWX()) {
            //检测微信app是否存在
            if (isAppExist(context, "com.tencent.mm")) {
                if (zenriZaPwrdWxAliPay == null) {
                    zenriZaPwrdWxAliPay = new ZenriZaPwrdWxAliPay(context);
                }
                //调用微信支付
                zenriZaPwrdWxAliPay.pay(orderId, item, money, currency, 1);
            } else {
                // As in aliPay, the platform's sync flag is set before the dialog is shown.
                RITAIPWRDPlatform.getInstance().sync = true;
                //没有安装微信App
                AlertDialogUtil.showSingleAlert(context, context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "wx_no_install")), new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        zenriZaPwrdPayCallBack.payFail(PAY_MISS_JAR_OR_APP);
                    }

                    @Override
                    public void onClickCancleButton() {

                    }
                });
            }
        } else {
            RITAIPWRDPlatform.getInstance().sync = true;
            //没有导入微信jar
            AlertDialogUtil.showSingleAlert(context, "miss wx.jar", new AlertDialogUtil.AlertListener() {
                @Override
                public void onClickOKButton() {
                    zenriZaPwrdPayCallBack.payFail(PAY_MISS_JAR_OR_APP);
                }

                @Override
                public void onClickCancleButton() {

                }
            });
        }
    }

    /**
     * check wxAPI has existed
     */
    public boolean isWX() {
        // Class.forName never returns null; it throws when the class is missing, and the catch
        // leaves has false. So the result is true exactly when the WeChat API class can be loaded.
        boolean has = false;
        try {
            if (Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI") != null) {
                has = true;
            }
        } catch (Exception e) {

        }
        return has;
    }

    /**
     * check aliPay sdk has existed
     */
    public boolean isAliPay() {
        // Same check as isWX, for the Alipay task class.
        boolean has = false;
        try {
            if (Class.forName("com.alipay.sdk.app.PayTask") != null) {
                has = true;
            }
        } catch (Exception e) {

        }
        return has;
    }

    /**
     * 通过包名判断APP是否安装
     */
    public boolean isAppExist(Context context, String pageName) {
        // Scans all installed packages and compares names ignoring case, stopping at the first
        // match. The list comes from PackageManager.getInstalledPackages with no flags.
        boolean has = false;
        PackageManager pm = context.getPackageManager();//获取packagemanager
        List<PackageInfo> infos = pm.getInstalledPackages(0);//获取所有已安装程序的包信息
        for (int i = 0; i < infos.size(); i++) {
            PackageInfo pn = infos.get(i);
            if (pn.packageName.equalsIgnoreCase(pageName)) {
                //存在pageName这个app
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Opens the Google Play achievements screen. It stops when the "play_id" string resource is
     * missing, signs in first when needed and opens the screen only when isOpen is true. With
     * isOpen false it only signs in.
     */
    public void openGooglePlayAchievement(final Context context, final boolean isOpen) {
        // getIdentifier returns 0 when no string resource of that name exists in the app package.
        if (context.getResources().getIdentifier("play_id", "string", AppUtil.getPackageName(context)) == 0) {
            LogUtil.debugLog("不存在google id");
        } else if (!GameSdkManager.getInstance().isGoogleGameLogin()) {
            // The screen opens from the sign-in callback, so it appears only after a successful
            // sign-in; a failure is only logged.
            GameSdkManager.getInstance().goGooglePlay(context, new ConnectCallBack() {
                @Override
                public void onSuccess(Player player) {
                    LogUtil.debugLog("＝＝＝＝＝＝goGooglePlay onSuccess＝＝＝＝＝＝＝＝");
                    if (isOpen) {
                        Intent intent = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
                        // NEW_TASK lets the screen start even when the context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // "isDot" is false when the screen is opened from here.
                        intent.putExtra("isDot", false);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onFail(String message) {
                    LogUtil.debugLog("onFail =" + message);
                }
            });
        } else if (isOpen) {
            Intent intent = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("isDot", false);
            context.startActivity(intent);
        }
    }


    /**
     * Cuts the "google.message_id" entry out of a flattened Bundle string, from the key up to and
     * including the next comma, so the rest can be parsed as JSON. For "{a=1, google.message_id=x,
     * b=2}" the result is "{a=1,  b=2}"; for "{a=1, google.message_id=x}" it is "{a=1}". It returns
     * null when the key is absent, and callers treat that as "no push data".
     */
    public String sub(String bufferStr) {
        // Only the first occurrence of the key is handled.
        String str = null;
        String key = "google.message_id";
        if (bufferStr.contains(key)) {
            int indexOfMessageId = bufferStr.indexOf(key);

            // Middle entry: for "{a=1, google.message_id=x, b=2}" the key starts at 6 and the next
            // comma is at 25, so the characters 6 through 25 are cut.
            int indexOf = bufferStr.indexOf(",", indexOfMessageId);
            if (indexOf < 0) {
                // The last entry: it is cut with the separator before it, up to the closing brace.
                indexOf = bufferStr.indexOf("}", indexOfMessageId) - 1;
                // For "{a=1, google.message_id=x}" the brace is at 25, so the cut end becomes 24
                // and the start moves back to the comma at 4. When the key is the only entry there
                // is no comma before it, lastIndexOf returns -1 and substring throws, which
                // messageFeedback catches.
                indexOfMessageId = bufferStr.lastIndexOf(",", indexOfMessageId);
            }
            LogUtil.debugLog(indexOfMessageId + "   " + indexOf+"    "+bufferStr.substring(indexOfMessageId, indexOf + 1));
            str = bufferStr.substring(indexOfMessageId, indexOf + 1);
            // The kept text is everything before the cut start joined to everything after the cut
            // end.
            str = bufferStr.substring(0, indexOfMessageId) + bufferStr.substring(indexOf + 1);
            LogUtil.debugLog("QQ = "+str);
        }

        return str;

    }

    /**
     * Reads the extras of a launch intent, cuts out the message-id entry and parses the rest as a
     * push notification. It then reports the message id with a role id and player id taken from
     * the push, else from memory, else from preferences. Every failure is logged and nothing is
     * thrown.
     */
    public void messageFeedback(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.debugLog("不存在推送intent = " );
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            // Extras must be non-null and non-empty, and their text must be longer than 8
            // characters.
            if (extras != null && !extras.isEmpty() && extras.toString() != null && extras.toString().length() > 8) {
                LogUtil.debugLog("可能存在的推送数据 = " + extras.toString());
                // The Bundle text, such as "Bundle[{a=1, google.message_id=x}]", becomes "{a=1,
                // google.message_id=x}". Every square bracket is removed, including any inside
                // values.
                String bufferStr = extras.toString().replace("Bundle", "").replace("[", "").replace("]", "");
                String sub = sub(bufferStr);
                if (!TextUtils.isEmpty(sub)) {
                    // Gson's fromJson on a String parses leniently, which accepts the "key=value"
                    // pairs of the Bundle text and unquoted values.
                    FcmNotifation fcmNotifation = new Gson().fromJson(sub, FcmNotifation.class);
                    // Without a message id nothing is reported.
                    if (!TextUtils.isEmpty(fcmNotifation.getMessageId())) {
                        LogUtil.debugLog("存在的推送数据的消息id = " + fcmNotifation.getMessageId()+"   消息内容 = "+fcmNotifation.getMessage());
                        // The push's own game, player and role ids are used only when all three
                        // are present; otherwise the ids in memory, both non-empty, come next, and
                        // then the ids loginSuccess saved in preferences.
                        if (!TextUtils.isEmpty(fcmNotifation.getGameid()) && !TextUtils.isEmpty(fcmNotifation.getPlayerid()) && !TextUtils.isEmpty(fcmNotifation.getRoleid())) {
                            LogUtil.debugLog("必然存在的推送数据 = " + fcmNotifation.toString());
                            ZenriZaPwrdNetWorkRoute.getInstance().messageFeedback(context, fcmNotifation.getRoleid(), fcmNotifation.getPlayerid(), fcmNotifation.getMessageId());
                        } else if (!TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().roleId) && !TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().playid)) {
                            ZenriZaPwrdNetWorkRoute.getInstance().messageFeedback(context, ZenriZaPwrdUserInfo.getIntantce().roleId, ZenriZaPwrdUserInfo.getIntantce().playid, fcmNotifation.getMessageId());
                        } else {
                            ZenriZaPwrdNetWorkRoute.getInstance().messageFeedback(context, ZenrizaPwrdSharePreferencUtil.getRoleId(context), ZenrizaPwrdSharePreferencUtil.getPlayerId(context), fcmNotifation.getMessageId());
                        }
                    } else {
                        LogUtil.debugLog("有效数据中不存在messageId字段= ");
                    }
                } else {
                    LogUtil.debugLog("bundle数据去皮后不存在推送有效数据 = ");
                }

            } else {
                LogUtil.debugLog("不存在推送bundle数据 = ");
            }

        } catch (Exception e) {
            // Any exception, from the cut, from parsing or from the report, is printed and logged,
            // and the method returns normally.
            e.printStackTrace();
            LogUtil.debugLog("messageFeedback Exception");
        }

    }

    /**
     * No login is started here: the listener is stored and isAgainFbLogin is set, and the listener
     * is invoked elsewhere once a Facebook login completes.
     */
    public void fbLogin(Context context, RITAIPWRDPlatform.FBLoginListener listener) {
        this.fbLoginListener = listener;
        isAgainFbLogin = true;
    }

    /**
     * Shares a link through Facebook like fbShareLink. It differs in two ways: success is reported
     * with code 101009, and fbWebUtil is cleared after the game's callback. A failed or cancelled
     * login is only logged.
     */
    public void fbShareLinkInner(final Context context, final String link, final FacebookCallback<Sharer.Result> shareLinkCallback) {
        if (AssistManager.getInstance().getIsInstallFB(context)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DFManager.getInstance().event(context, "shareLink");
                }
            });

            LogUtil.debugLog("-----fb sdk share--------" + "link=" + link + "shareLinkCallback =" + shareLinkCallback);
            // Without a Facebook login, the login callback calls this method again, which checks
            // the app and the login once more.
            if (facebookUtil.isLogin()) {
                facebookUtil.fbShareLink(link, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        LogUtil.debugLog("-----facebook sahre link success--------");
                        // Code 101009 marks this share; fbShareLink and fbSharePhoto report
                        // 101010.
                        ZenriZaPwrdNetWorkRoute.getInstance().fb_Share_success(context, 101009);


                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DFManager.getInstance().event(context, "shareLinkSuccess");
                                SignManager.getInstance().afEvent(context, "sdkshareLinkSuccess", null);
                            }
                        });

                        GameSdkManager.getInstance().shareGooglePlay(context, 1);


                        shareLinkCallback.onSuccess(result);
                        // fbWebUtil is cleared only on success, after the game's callback has run.
                        AccountManager.this.fbWebUtil = null;
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.debugLog("-----facebook sahre link error--------" + error.getMessage());
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DFManager.getInstance().event(context, "shareLinkFail");
                                SignManager.getInstance().afEvent(context, "sdkshareLinkFail", null);
                            }
                        });
                        shareLinkCallback.onError(error);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.debugLog("-----facebook sahre link cancle--------");
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DFManager.getInstance().event(context, "shareLinkFail");
                                SignManager.getInstance().afEvent(context, "sdkshareLinkFail", null);
                            }
                        });
                        shareLinkCallback.onCancel();
                    }
                });
            } else {
                LogUtil.debugLog("-----fbUtil login--------");
                // After a login error or cancel, shareLinkCallback receives no call.
                facebookUtil.fbLogin(new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult result) {

                        LogUtil.debugLog("result = " + result);
                        ZenriZaPwrdUserInfo.getIntantce().fbId = result.getAccessToken().getUserId();
                        fbShareLinkInner(context, link, shareLinkCallback);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.debugLog("error = " + error);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

        } else {
            AssistManager.getInstance().tip(context);
        }

    }

    /**
     * Shares a link through Facebook. Without the Facebook app it shows AssistManager's tip;
     * without a login it logs in and calls itself again. The events, the 101010 report and the
     * Google Play share all happen before the game's success callback.
     */
    public void fbShareLink(final Context context, final String link, final FacebookCallback<Sharer.Result> shareLinkCallback) {
        if (AssistManager.getInstance().getIsInstallFB(context)) {

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DFManager.getInstance().event(context, "shareLink");
                }
            });

            LogUtil.debugLog("-----facebookUtil share link --------" + "link=" + link + "shareLinkCallback =" + shareLinkCallback);
            if (facebookUtil.isLogin()) {
                facebookUtil.fbShareLink(link, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        LogUtil.debugLog("-----facebook sahre link success--------");
                        // The same code 101010 is reported for photo shares.
                        ZenriZaPwrdNetWorkRoute.getInstance().fb_Share_success(context, 101010);

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DFManager.getInstance().event(context, "shareLinkSuccess");
                                SignManager.getInstance().afEvent(context, "sdkshareLinkSuccess", null);
                            }
                        });

                        GameSdkManager.getInstance().shareGooglePlay(context, 1);

                        shareLinkCallback.onSuccess(result);

                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.debugLog("-----facebook sahre link error--------" + error.getMessage());
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DFManager.getInstance().event(context, "shareLinkFail");
                                SignManager.getInstance().afEvent(context, "sdkshareLinkFail", null);
                            }
                        });
                        shareLinkCallback.onError(error);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.debugLog("-----facebook sahre link cancle--------");
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DFManager.getInstance().event(context, "shareLinkFail");
                                SignManager.getInstance().afEvent(context, "sdkshareLinkFail", null);

                            }
                        });
                        shareLinkCallback.onCancel();
                    }
                });
            } else {
                LogUtil.debugLog("-----fbUtil login--------");
                // After a login error or cancel, shareLinkCallback receives no call.
                facebookUtil.fbLogin(new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult result) {

                        LogUtil.debugLog("result = " + result);
                        ZenriZaPwrdUserInfo.getIntantce().fbId = result.getAccessToken().getUserId();
                        fbShareLink(context, link, shareLinkCallback);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogUtil.debugLog("error = " + error);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

        } else {
            AssistManager.getInstance().tip(context);
        }

    }

    public void invitableFriend(Activity activity, String message, List<String> userList, FacebookCallback<GameRequestDialog.Result> callback) {
        Bundle params = new Bundle();
        // The invite goes to the whole userList with one message through facebookUtil, and
        // callback receives the dialog result.
        facebookUtil.invitableFriend(activity, message, userList, callback);
    }

    public void invitableSingleFriend(Activity activity, String message, String to, FacebookCallback<GameRequestDialog.Result> callback) {
        Bundle params = new Bundle();
        // Same as invitableFriend for a single recipient id.
        facebookUtil.invitableSingleFriend(activity, message, to, callback);
    }

    public void facebookShareText(FacebookUtil facebookUtil, Activity activity, Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {

    }

    /**
     * Returns true when the login-again preference is set, after showing the other-device dialog.
     * The return comes at once, before the user answers. OK sets the account type to "none".
     * Cancel broadcasts type 10001 and calls both fail callbacks that are set. againFbLogin is set
     * to true on every call.
     */
    public Boolean againLogin(final Context context) {
        againFbLogin = true;
        if (ZenrizaPwrdSharePreferencUtil.getLoginAgain(context)) {

            AlertDialogUtil.showAlert(context, ZenriZaPwrdResourceUtil.getString(context, "au_error_login_other_device"), new AlertDialogUtil.AlertListener() {
                @Override
                public void onClickOKButton() {
                    ZenriZaPwrdUserInfo.getIntantce().type = "none";
                }

                @Override
                public void onClickCancleButton() {
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type", 10001);
                    context.sendBroadcast(intent);
                    // The broadcast receiver itself is used without a null check; only its two
                    // callbacks are checked.
                    if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfaceCallBack != null) {
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfaceCallBack.fastLoginFail();
                    }
                    if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack != null) {
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack.fastLoginFail();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Downloads a URL with GET and a 5000 ms read timeout and returns the whole body. It returns
     * null on a malformed URL or any I/O error; an HTTP error status also counts, as
     * getInputStream throws for it.
     */
    public byte[] getImage(String path) {
        URL url = null;
        HttpURLConnection conn = null;
        InputStream inStream = null;
        byte[] data = null;
        try {
            url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            inStream = conn.getInputStream();

            // readInputStream never returns null, so a reachable URL gives a non-null array,
            // possibly empty.
            data = readInputStream(inStream);
            inStream.close();

        } catch (MalformedURLException e) {

        } catch (IOException e) {

        }

        return data;
    }

    /**
     * Copies the stream into memory 1024 bytes at a time; a 2500-byte body is read as 1024, 1024
     * and 452. On an I/O error the bytes read so far are returned. The stream is not closed here.
     */
    public byte[] readInputStream(InputStream inStream) {
        ByteArrayOutputStream outStreams = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStreams.write(buffer, 0, len);
            }

        } catch (IOException e) {

        }
        return outStreams.toByteArray();
    }

    /**
     * Parses "a=1&b=2" into a map with a=1 and b=2. It returns null for null or empty text and for
     * text without "=". Pairs that do not split into exactly two parts are skipped, so
     * "a=1&b&c=2=3&d=" gives only a=1. "=5" gives the key "" and the value 5, and a repeated key
     * keeps its last value.
     */
    public Map<String, String> getMap(String str) {

        if (str == null || str.length() <= 0) {
            return null;
        }

        if (!str.contains("=")) {
            return null;
        }

        Map<String, String> keyvalue = new HashMap<String, String>();
        String[] kvs = str.split("&");

        for (int i = 0; i < kvs.length; i++) {
            String kv = kvs[i];

            if (kv == null) {
                continue;
            }

            if (!kv.contains("=")) {
                continue;
            }

            String[] kvz = kv.split("=");

            if (kvz == null || kvz.length != 2) {
                continue;
            }

            keyvalue.put(kvz[0], kvz[1]);

        }
        return keyvalue;
    }
}
