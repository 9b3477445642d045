/*
 * Wraps the SDK's server API on top of HttpURLConnection. Each public method fills a
 * form-parameter map. Most also add a timestamp t2 and an MD5 "encrypt" signature built from
 * selected fields plus md5key. The map then goes to one of five private transport methods, which
 * send a URL-encoded body with 20-second timeouts and a headerdata header. A 200 body is parsed
 * with Gson into Response, FbAvatarBean or a raw string, and its server code decides between
 * returning the result, updating user state, or raising a broadcast, an analytics event and, when
 * the shared alertFlage field is true, a dialog. Requests run synchronously on the calling thread,
 * and each method sets alertFlage before sending, because the transport reads it during the call.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean.FbAvatarBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * One instance holds a context, a signing key and a full set of endpoint strings computed from
 * field initializers when it is constructed, so every URL reflects the platform and socket base
 * URLs at that moment; a changed base URL needs a new instance.
 */
public class ZenriZaPwrdHttpNetwork {

    /**
     * Used for headers, resources, broadcasts and dialogs; several error paths cast it to Activity
     * (runOnUiThread, isFinishing), so dialogs on those paths need an Activity context.
     */
    private Context mContext;
    /**
     * Read by every transport method to decide whether an error shows a dialog and, in some paths,
     * whether the failure broadcast is sent at all. It starts true and most public methods
     * overwrite it before sending, so a method that does not set it runs with whatever the
     * previous call on this instance left behind.
     */
    private boolean alertFlage = true;
    /**
     * Secret appended into every encrypt signature. The constructor replaces it with
     * AccountManager's stored key when one exists; a key delivered later through a 30002 reply is
     * stored in AccountManager, so it reaches md5key only in instances constructed after that.
     */
    private String md5key = "MD5_KEY_PLACEHOLDER";
    private String TAG4 = "v4/";
    private String TAG3 = "v3/";
    /**
     * Base for the v4 endpoints, joined by plain concatenation, so the platform URL has to end
     * with its own separator before "v4/" is appended.
     */
    private String URL = RITAIPWRDPlatform.getInstance().URL + TAG4;
    /**
     * Base for the v3 endpoints, built the same way; for example "order/init" below becomes the
     * platform URL followed by "v3/order/init".
     */
    private String URL3 = RITAIPWRDPlatform.getInstance().URL + TAG3;
    /**
     * Also compared with equals in the plain-HTTP transport's catch block to report an init
     * failure, so getConfig() must pass exactly this string.
     */
    private String getConfig = URL + "getConfig";//sdk配置项
    private String getDeviceState = URL + "device/getDeviceState";// 获取设备是否锁
    private String getGuestPlayerId = URL + "users/login/guest";// 游客登录
    private String player_login = URL + "users/player_login";// 子账号登录
    private String getCommunityUrlIAndroid = URL3 + "getCommunityUrlIAndroid";// 社区
    private String getFBADID = "getFBADID";// 获取fb归因数据
    private String invited_friend_list = URL3 + "invited_friend_list";// 获取用户已经接受邀请的用户id
    private String recover = URL3 + "players/recover";// 角色自助恢复
    private String init = URL3 + "order/init";// 初始化订单
    private String confirm = URL3 + "order/confirm";// 确认支付结果
    /**
     * Endpoints built on the bare platform URL, without the v3/ or v4/ segment.
     */
    private String shareAndroid = RITAIPWRDPlatform.getInstance().URL + "activity/shareAndroid";//调用自己的服务器fb分享
    private String share = URL3 + "share";//调用服务器fb分享
    private String getShareContentAndroid = RITAIPWRDPlatform.getInstance().URL + "activity/getShareContentAndroid";//客户端手动分享内容
    private String reAllot = RITAIPWRDPlatform.getInstance().URL + "reAllot";// 重新获取服务器分配
    private String inviteBefore = URL3 + "invite/before";// 邀请好友类型接口
    private String invite = URL3 + "invite";// 自动邀请接口（邀请以后也要调用）
    private String defaultPlayerAvatars = URL3 + "defaultPlayerAvatars";// 获取头像列表
    private String updateAvatar = URL3 + "player/update/avatar";// 上传设置头像
    private String pushToken = URL3 + "pushToken";// 推送token
    private String getRolesByAuId = URL3 + "getRolesByAuId";// aumobile方式登录 取回对应账号的角色列表
    private String getRolesByPlayerId = URL3 + "getRolesByPlayerId";// facebook或游客登录 取回对应账号的角色列表
    private String getFBAvatar = URL3 + "getFBAvatar";//获取fb头像
    private String game_apkpay_url = RITAIPWRDPlatform.getInstance().URL + "game_apkpay_url";// 获取三方支付的URL
    private String messageFeedback = RITAIPWRDPlatform.getInstance().URL + "messageFeedback";// 消息反馈接口
    private String paymentAD = RITAIPWRDPlatform.getInstance().URL + "paymentAD";// 三方支付广告
    private String get_tmp = URL3 + "users/get_tmp";// 获取临时密码
    private String locations_list = URL3 + "locations_list";// 根据locale获取对应的区号
    private String add_player = URL3 + "users/add_player";// 创建账号
    private String getProducts = URL3 + "order/products/android";// 获取商品列表
    private String update_pswd = URL3 + "users/update_pswd";// 修改密码
    private String get_info = URL + "users/get_info";// 获取用户信息
    private String update_info = URL3 + "users/update_info";// 修改用户信息
    private String getAccessToken = URL3 + "/token/getAccessToken";// 获取游戏accesstoken
    private String send_reward = URL3 + "send_reward";// 赠送礼物接口
    private String sendList = URL3 + "send/list";// 获取赠送列表
    private String uploadAFConversionData = RITAIPWRDPlatform.getInstance().URL + "uploadAFConversionData";// 上传AppsFlyer数据

    /**
     * Both socket endpoints read ZenriZaPwrdUserInfo's socketRequestUrl when this instance is
     * created; an instance made before that URL is set keeps the earlier value.
     */
    private String updateSocket = ZenriZaPwrdUserInfo.getIntantce().socketRequestUrl + "/mqttuser/update";// 上传数据
    private String getSocket = ZenriZaPwrdUserInfo.getIntantce().socketRequestUrl + "/mqttuser/get";// 获取webssocket信息
    /**
     * The HTTPS transport recognises this endpoint by its suffix and copies the raw response body
     * into SignManager.result before parsing it.
     */
    private String sourceInfo = URL3 + "sourceInfo";// 广告来源信息



    //以下为大R相关 apiURL地址
    private String BigRURL = UIConstant.WHOLE_SALE_SERVER;
    /**
     * Built on URL3, like the neighbouring wholesale endpoints that use it; used only by
     * getWalletState.
     */
    private String checkWalletEntrance = URL3 + "checkWalletEntrance";// 检查钱包入口
    //获取用户信息
    private String getUserInfo=BigRURL+"/getUserInfo";
    //获取活动信息
    private String getWholesaleActivityList=BigRURL+"/getWholesaleActivityList";
    //获取用户汇款信息(截图)
    private String getRemittanceInformation =BigRURL+"/getRemittanceInformation";
    //上传大R充值信息（promtplay）
    private String uploadOrder = BigRURL + "/uploadOrder";
    //获取充值列表记录（promptplay）
    private String bigRgetOrders = URL3 + "/getOrders";
    //查询指定单号订单详细信息  promtplay
    private String getOrder = BigRURL+"/getOrder";
    //获取大R收款账号信息（promtplay）
    private String getRemittanceAccountInfo = BigRURL+"/getRemittanceAccountInfo";
    //获取大R充值渠道信息  //个人商店  非promtplay  获取商品列表
    private String getWholesaleChargeList= BigRURL+"/getWholesaleChargeList";
    //购买商品(个人商店， 非promtplay)
    private String buy = URL3 + "wh/buy";
    //上传大R问题描述   promtplay
    private String uploadProblem =  BigRURL + "/uploadProblem";
    //获取大R帮助列表(promtplay,  客服中心列表)
    private String problemList = BigRURL + "/problemList";
    //获取大R问题列表(promtplay,  客服问题列表)
    private String qaList = BigRURL + "/qaList";
    //回复大R问题(promtplay)
    private String answerProblem = BigRURL + "/answerProblem";
    //查询大R服务是否有新消息(promtplay)
    private String haveNewAnswer = BigRURL + "/haveNewAnswer";


    /**
     * Login and account-binding endpoints; all on the v4 base except getPlayers, which uses v3.
     */
    private String loginPhone = URL + "users/login/phone";// 手机登录
    private String loginThird = URL + "users/login/third";// 三方登录
    private String getPlayers = URL3 + "users/players";// 根据用户id获取用户下的多个playerid
    private String bind = URL + "users/bind";// 绑定/切换 三方账号


    /**
     * Help-config, resource, account-deletion and domestic-payment endpoints on the v4 base;
     * zfbWxInit is also compared with equals inside the HTTPS transport so that its 40001 reply
     * reaches the caller.
     */
    private String dotConfig = URL + "gethelpconfig";// 获取官网和faq地址
    private String getResources = URL + "getResources";// 获取资源文件
    private String deleteUser = URL + "user/delete";// 请求注销
    private String recoverUser = URL + "user/recover";// 恢复账号
    private String confirmrDeleteUser = URL + "user/deleteConfirm";// 确认注销
    private String zfbWxInit = URL + "order/pwrdPay/init";//支付宝\微信初始化订单
    private String zfbWxConfirm = URL + "order/pwrdPay/confirm";//支付宝\微信确认订单

    /**
     * Optional one-shot failure listener: errorDialogSolve calls failByDialog(null) on it and then
     * clears it, so a caller that wants to hear about failures must set it again before each
     * request.
     */
    public BaseCallBack baseCallBack;

    /**
     * The StrictMode policy set here applies only to the thread running this constructor; requests
     * made from another thread run under that thread's own policy.
     */
    public ZenriZaPwrdHttpNetwork(Context context) {

        mContext = context;
        // 允许在当前线程直接发起网络请求
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // isNewVersion is true for its fixed version string, so any non-empty key stored in
        // AccountManager replaces the default md5key here.
        if (isNewVersion()&&!TextUtils.isEmpty(AccountManager.getInstance().getKey())) {
            md5key = AccountManager.getInstance().getKey();
        }
    }

    /**
     * Plain-HTTP transport with a chosen method that returns the parsed Response. The data is
     * returned when the code is missing, when acceptCode100 is set and the code is 100, for the
     * success codes 0, 1000, 200 and 50000, for 3100, and also for any other code once
     * netWorkError has returned. Null comes back only for a non-200 status or an exception.
     */
    private Response getDataFromServer(String type,String url, Map params, boolean acceptCode100) {
        LogUtil.debugLog(" =====================getData 网络访问的URL是  ==============" + url);
        URL myURL = null;
        HttpURLConnection connection = null;
        OutputStream out = null;
        StringBuffer sb = null;
        BufferedReader input = null;
        Response data = null;
        try {
            int i = 0;
            Iterator iter = params.entrySet().iterator();
            sb = new StringBuffer();
            // Builds key=value pairs joined by '&' in the map's iteration order. Only values are
            // URL-encoded, every value is cast to String (any other type throws and lands in the
            // catch block), and a null value is sent as the text "null". Example: {a="x y",
            // b=null} becomes a=x+y&b=null.
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (i != 0) {
                    sb.append('&');
                }
                Object key = entry.getKey();
                String val = (String) entry.getValue();
                if (val == null) {
                    val = "null";
                }
                sb.append(key).append('=').append(URLEncoder.encode(val, "UTF-8"));
                i++;
            }
            LogUtil.debugLog("getData POST 网络请求参数 params=>" + params);
            // After URLEncoder the values are plain ASCII, so the default-charset bytes equal the
            // encoded text.
            byte[] requestStringBytes = sb.toString().getBytes();
            myURL = new URL(url);
            LogUtil.debugLog(url);
            connection = (HttpURLConnection) myURL.openConnection();
            // A connect or read timeout after 20 seconds throws and takes the catch path, where it
            // is reported as httpcode 999.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // post 请求参数需要放在http正文内
            connection.setDoOutput(true);
            // Post 请求不能使用缓存
            connection.setUseCaches(false);

            // The method comes from the caller; this overload is reached with "POST" from the
            // routing overload below.
            connection.setRequestMethod(type);

            // Redirects are followed by the connection itself; only the final status is compared
            // with 200.
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            // The user agent combines the fixed prefix with Build.VERSION.RELEASE,
            // Build.MANUFACTURER and Build.ID, giving the form "ritaisdk (Android <release>;
            // <manufacturer> Build/<id>)".
            connection.setRequestProperty(
                    "user-agent",
                    String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
                            android.os.Build.VERSION.RELEASE,
                            Build.MANUFACTURER, android.os.Build.ID));
            // HeaderUtil builds the headerdata value from mContext again on every request.
            connection.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            connection.connect();
            // The body is written after connect and the stream closed; the first getResponseCode
            // call then waits for the status line, and later calls reuse that cached status.
            out = new DataOutputStream(connection.getOutputStream());
            out.write(requestStringBytes);
            out.flush();
            out.close(); // flush and close
            LogUtil.debugLog("getDate Post 状态码：" + connection.getResponseCode());


            // Only status 200 is read and parsed; every other status goes to the failure branch
            // with no parsing.
            if (connection.getResponseCode() == 200) {

                input = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));

                // Lines are joined without their line breaks; JSON parses the same without them.
                String line, resultStr = "";
                while ((line = input.readLine()) != null) {
                    resultStr += line;
                }
                LogUtil.debugLog("getDate  Post请求方式成功，返回数据如下：" + resultStr);

                // An empty body makes Gson return null, so the getCode call on the next line
                // throws and the request ends in the catch path.
                data = getJsonMapFromString(resultStr);
                // && binds tighter than ||, so this returns when the code is missing, or when
                // acceptCode100 is set and the code is 100. Codes must be numeric text; a
                // non-numeric code makes parseInt throw into the catch path.
                if (data.getCode() == null || acceptCode100 && Integer.parseInt(data.getCode()) == 100) {
                    return data;
                }
                // For URLs containing getDeviceStateAndroid the shared lock flag is set here,
                // before the success test: code 15317 sets it true and every other code, success
                // codes included, sets it false.
                if (url.contains("getDeviceStateAndroid")) {
                    LogUtil.debugLog("=========Post请求方式成功 code 异常7========");

                    if (Integer.parseInt(data.getCode()) == 15317) {
                        LogUtil.debugLog("=========Post请求方式成功 code 异常6========");
                        ZenriZaPwrdUserInfo.getIntantce().lock = true;
                    } else {
                        LogUtil.debugLog("=========Post请求方式成功 code 异常5========");
                        ZenriZaPwrdUserInfo.getIntantce().lock = false;
                    }

                }

                // Anything other than 0, 1000, 200 and 50000 is treated as an error from here on.
                if (Integer.parseInt(data.getCode()) != 0 && Integer.parseInt(data.getCode()) != 1000
                        && Integer.parseInt(data.getCode()) != 200 && Integer.parseInt(data.getCode()) != 50000) {// 返回值异常

                    // token异常处理
                    if (Integer.parseInt(data.getCode()) == 3100) {
                        if (data.getType() != null
                                && !data.getType().equals("")) {
                            ZenriZaPwrdUserInfo.getIntantce().type = data.getType();
                            LogUtil.debugLog("-------setToken-------");
                        }
                        return data;

                    } else {

                        // Other error codes also store a non-empty type before the optional
                        // dialog; control then leaves the if-chain and the parsed data is still
                        // returned by the final return.
                        if (data.getType() != null
                                && !data.getType().equals("")) {
                            ZenriZaPwrdUserInfo.getIntantce().type = data.getType();
                            LogUtil.debugLog("-------setToken-------");
                        }
                        if (Integer.parseInt(data.getCode()) == 2000) {

                        }

                        // With alertFlage false no broadcast or dialog is raised for a server
                        // error code, so the caller has to inspect the returned code itself.
                        if (alertFlage) {

                            netWorkError(Integer.parseInt(data.getCode()),
                                    data.getMessage());
                        }
                    }
                } else {// 返回值正常
                    return data;
                }
            } else {
                // Non-200 status: an sdknetworkerror event records the HTTP status, the URL and
                // the reason phrase.
                HashMap<String,Object> parmas = new HashMap<String,Object>();
                parmas.put("httpcode",connection.getResponseCode());
                parmas.put("url",url);
                parmas.put("errormessage",connection.getResponseMessage());
                SignManager.getInstance().afEvent(mContext,"sdknetworkerror",parmas);
                LogUtil.debugLog("--getDate  Post方式请求失败--");
                // In this transport the failure broadcast is sent only when alertFlage is set.
                // Looper.prepare gives the calling thread a message queue for the dialog and
                // throws if the thread already has one, which would send control to the catch
                // block; Looper.loop then runs that queue, and the method reaches its return only
                // after the loop ends.
                if (alertFlage) {
                    Looper.prepare();
                    // Type 99999999 is the value every transport-level failure in this class
                    // broadcasts.
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type", 99999999);
                    mContext.sendBroadcast(intent);
                    Builder dialog = new Builder(mContext, 5);
                    dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                    dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),null);
                    dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext,"error_network"));
                    dialog.show();
                    Looper.loop();
                }
                data = null;
            }
        } catch (Exception e) {
            // Any exception (timeout, unknown host, malformed URL, non-String parameter value,
            // unparsable body) is reported as httpcode 999 with the exception message, and the
            // failure broadcast is sent regardless of alertFlage.
            HashMap<String,Object> parmas = new HashMap<String,Object>();
            parmas.put("httpcode",999);
            parmas.put("url",url);
            parmas.put("errormessage", e.getMessage());
            SignManager.getInstance().afEvent(mContext,"sdknetworkerror",parmas);
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 99999999);
            mContext.sendBroadcast(intent);

            // Only the getConfig request reports init failure: the init callback's fail(-1) is
            // posted to the UI thread, which needs mContext to be an Activity.
            if (url != null && url.equals(getConfig)) {
                if (RITAIPWRDPlatform.getInstance().zenriZaPwrdInitCallBack != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RITAIPWRDPlatform.getInstance().zenriZaPwrdInitCallBack.fail(-1);
                        }
                    });
                }
            }
            LogUtil.debugLog("RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME ="
                    + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            // Here the dialog is posted with runOnUiThread instead of a Looper on this thread, and
            // is skipped when the Activity is finishing; an exception from the cast is caught and
            // ignored, leaving no dialog.
            if (alertFlage) {
                try {
                    (((Activity) mContext)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Builder dialog = new Builder(mContext, 5);
                            dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                            dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),null);
                            dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext,"error_network"));
                            if (mContext != null && !((Activity) mContext).isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                } catch (Exception e1) {
                }
            }

            // Every failure path ends with data null, so the final return yields null.
            data = null;
        }
        return data;
    }

    /**
     * Entry point for all Response-returning public methods. A URL starting with "https" goes to
     * getHttpsDataFromServer and anything else is POSTed over plain HTTP. The comparison is
     * case-sensitive, and the URL must have at least five characters, otherwise substring throws
     * before any request is made.
     */
    private Response getDataFromServer(String url, Map params, boolean acceptCode100) {
        if (url.substring(0, 5).equals("https")) {
            return getHttpsDataFromServer(url, params, acceptCode100);
        }
        return getDataFromServer("POST",url, params, acceptCode100);
    }

    private FbAvatarBean getFbAvatarServer(String url, Map params, boolean acceptCode100) {
        LogUtil.debugLog(" ====getHttpsDate 网络访问的URL是 ===" + url);
        URL myURL = null;
        HttpsURLConnection connection = null;
        OutputStream out = null;
        StringBuffer sb = null;
        BufferedReader input = null;
        FbAvatarBean data = null;
        try {
            int i = 0;
            Iterator iter = params.entrySet().iterator();
            sb = new StringBuffer();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (i != 0) {
                    sb.append('&');
                }
                Object key = entry.getKey();
                String val = (String) entry.getValue();
                if (val == null) {
                    val = "null";
                }
                sb.append(key).append('=').append(URLEncoder.encode(val, "UTF-8"));
                i++;
            }
            LogUtil.debugLog(" 网络请求参数拼接结果 = " + sb.toString());
            LogUtil.debugLog("getHttpsDate URL是 ==" + url + "  网络请求参数params  =>" + params);
            byte[] requestStringBytes = sb.toString().getBytes();
            myURL = new URL(url);
            LogUtil.debugLog(url);

            // openConnection returns an HttpsURLConnection only for https URLs; the cast is what
            // ties this method to that scheme.
            connection = (HttpsURLConnection) myURL.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // post 请求参数需要放在http正文内
            connection.setDoOutput(true);
            // Post 请求不能使用缓存
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty(
                    "user-agent",
                    String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
                            android.os.Build.VERSION.RELEASE,
                            Build.MANUFACTURER, android.os.Build.ID));
            connection.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            connection.connect();
            out = new DataOutputStream(connection.getOutputStream());
            out.write(requestStringBytes);
            out.flush();
            out.close(); // flush and close
            LogUtil.debugLog("getHttpsDate Post 状态：" + connection.getResponseCode());
            LogUtil.debugLog("---------====================///////////////");

            // A 200 status is the only one parsed; no analytics event is sent from this method on
            // any path.
            if (connection.getResponseCode() == 200) {

                input = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));

                String line, resultStr = "";
                while ((line = input.readLine()) != null) {
                    resultStr += line;
                }
                LogUtil.debugLog("getHttpsDate URL是 ===" + url + "   请求成功，返回数据如下：" + resultStr);
                // An empty body gives null from Gson here, and the next getCode call then throws
                // into the catch path.
                data = getJsonFromString(resultStr);

                LogUtil.debugLog("=========Post请求方式成功 code 异常1========");
                // No null check on the code in this method: a body without a code makes
                // Integer.parseInt(null) throw NumberFormatException, so the caller receives null
                // through the catch block.
                if (acceptCode100 && Integer.parseInt(data.getCode()) == 100) {
                    return data;

                } else {

                    // Only 0 and 1000 count as success here; 200 and 50000 are errors in this
                    // method.
                    if (Integer.parseInt(data.getCode()) != 0
                            && Integer.parseInt(data.getCode()) != 1000) {// 有异常
                        // token异常处理
                        if (Integer.parseInt(data.getCode()) == 3100) {

                            // 3100 returns the bean as it is, without storing the reply's type.
                            return data;

                        } else {

                            // The lock flag is updated only for codes other than 0, 1000 and 3100,
                            // since those returned earlier.
                            if (url.contains("getDeviceStateAndroid")) {
                                if (Integer.parseInt(data.getCode()) == 15317) {

                                    ZenriZaPwrdUserInfo.getIntantce().lock = true;

                                } else {

                                    ZenriZaPwrdUserInfo.getIntantce().lock = false;

                                }
                            }

                            if (alertFlage) {

                                netWorkError(Integer.parseInt(data.getCode()),
                                        data.getMessage());

                            }
                            // Error codes return null after the optional dialog, unlike the
                            // plain-HTTP transport, which still returns the parsed data.
                            return null;
                        }
                    } else {
                        return data;
                    }
                }

            } else {
                LogUtil.debugLog("--Post方式请求失败--");
                LogUtil.debugLog("----------请求失败时的错误信息-------");
                // Both the broadcast and the dialog depend on alertFlage on this non-200 path; the
                // thread must have no Looper yet, and it then stays in Looper.loop.
                if (alertFlage) {
                    Looper.prepare();
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type", 99999999);
                    mContext.sendBroadcast(intent);
                    Builder dialog = new Builder(mContext, 5);
                    dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                    dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),null);
                    dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext,"error_network"));
                    dialog.show();
                    Looper.loop();
                }
                return null;
            }
        } catch (Exception e) {
            // Everything in this catch block, broadcast included, depends on alertFlage.
            // Looper.prepare is wrapped because it throws when the thread already has a Looper;
            // the connection and reader are released before the thread enters Looper.loop for the
            // dialog.
            if (alertFlage) {
                try {
                    Looper.prepare();
                } catch (Exception e1) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e1) {
                    }
                }
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 99999999);
                mContext.sendBroadcast(intent);
                Builder dialog = new Builder(mContext, 5);
                dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),null);
                dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext,"error_network"));
                dialog.show();
                try {
                    Looper.loop();
                } catch (Exception e1) {
                }
            }
            return null;
        }
    }


    /**
     * Post请求服务器数据
     *
     * @param url
     * @param params
     * @return
     */
    private Response getHttpsDataFromServer(String url, Map params, boolean acceptCode100) {
        LogUtil.debugLog(" ====getHttpsDate 网络访问的URL是 ===" + url);
        URL myURL = null;
        HttpsURLConnection connection = null;
        OutputStream out = null;
        StringBuffer sb = null;
        BufferedReader input = null;
        Response data = null;
        try {
            int i = 0;
            Iterator iter = params.entrySet().iterator();
            sb = new StringBuffer();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (i != 0) {
                    sb.append('&');
                }
                Object key = entry.getKey();
                String val = (String) entry.getValue();
                if (val == null) {
                    val = "null";
                }
                sb.append(key).append('=').append(URLEncoder.encode(val, "UTF-8"));
                i++;
            }
            LogUtil.debugLog(" 网络请求参数拼接结果 = " + sb.toString());
            LogUtil.debugLog("getHttpsDate URL是 ==" + url + "  网络请求参数params  =>" + params);
            byte[] requestStringBytes = sb.toString().getBytes();
            myURL = new URL(url);
            LogUtil.debugLog(url);

            connection = (HttpsURLConnection) myURL.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // post 请求参数需要放在http正文内
            connection.setDoOutput(true);
            // Post 请求不能使用缓存
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty(
                    "user-agent",
                    String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
                            android.os.Build.VERSION.RELEASE,
                            Build.MANUFACTURER, android.os.Build.ID));
            connection.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            connection.connect();
            out = new DataOutputStream(connection.getOutputStream());
            out.write(requestStringBytes);
            out.flush();
            out.close(); // flush and close
            LogUtil.debugLog("getHttpsDate Post 状态：" + connection.getResponseCode());

            if (connection.getResponseCode() == 200) {

                input = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));

                String line, resultStr = "";
                while ((line = input.readLine()) != null) {
                    resultStr += line;
                }
                LogUtil.debugLog("getHttpsDate URL是 ===" + url + "   请求成功，返回数据如下：" + resultStr);
                // Matched by suffix, so any URL ending in sourceInfo stores its raw body in
                // SignManager.result, even when the code later turns out to be an error.
                if (url.endsWith("sourceInfo")) {
                    SignManager.getInstance().result = resultStr;
                }
                data = getJsonMapFromString(resultStr);

                // A reply without a code is returned as it is, with no lock update and no dialog.
                if (data.getCode() == null) {
                    LogUtil.debugLog("=========Post请求方式成功 code不存在========");
                    return data;
                } else if (acceptCode100 && Integer.parseInt(data.getCode()) == 100) {
                    return data;
                } else {

                    if (Integer.parseInt(data.getCode()) != 0 && Integer.parseInt(data.getCode()) != 1000
                            && Integer.parseInt(data.getCode()) != 200 && Integer.parseInt(data.getCode()) != 50000) {// 有异常
                        // Lock flag for URLs containing getDeviceStateAndroid: 15317 sets it true
                        // and any other error code sets it false; success codes returned before
                        // reaching this.
                        if (url.contains("getDeviceStateAndroid")) {
                            LogUtil.debugLog("=========Post请求方式成功 code 异常1========" + alertFlage);

                            if (Integer.parseInt(data.getCode()) == 15317) {

                                ZenriZaPwrdUserInfo.getIntantce().lock = true;
                            } else {
                                ZenriZaPwrdUserInfo.getIntantce().lock = false;
                            }

                        }

                        // For code 30002 the reply's key field is Base64-decoded, decrypted with
                        // Base64Util's key and stored through AccountManager. Failures are printed
                        // and ignored; no dialog is raised, and the method still returns null.
                        if (Integer.parseInt(data.getCode()) == 30002) {
                            // 服务端下发新的签名key
                            try {
                                if (data.getKey() != null && data.getKey().length() > 0) {
                                    String key = new String(Base64Util.decrypt(Base64Util.getKey(), Base64Util.decode(data.getKey())));
                                    AccountManager.getInstance().setKey(key);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (Integer.parseInt(data.getCode()) == 40001 && url.equals(zfbWxInit)) {
                            return data;
                        } else if (alertFlage) {
                            netWorkError(Integer.parseInt(data.getCode()), data.getMessage());
                        }

                    } else {
                        return data;
                    }
                }
                LogUtil.debugLog("网络返回结束 没有返回结果 所以返回null");
                // Reached by every error code that did not return above, including 30002.
                return null;

            } else {

                // Non-200 status: the pending callback is failed first, then the analytics event
                // and the broadcast go out regardless of alertFlage.
                errorDialogSolve();
                HashMap<String,Object> parmas = new HashMap<String,Object>();
                parmas.put("httpcode",connection.getResponseCode());
                parmas.put("url",url);
                parmas.put("errormessage",connection.getResponseMessage());
                SignManager.getInstance().afEvent(mContext,"sdknetworkerror",parmas);
                LogUtil.debugLog("--Post方式请求失败--");
                LogUtil.debugLog("----------请求失败时的错误信息-------");

                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 99999999);
                mContext.sendBroadcast(intent);
                // The dialog path needs the thread to have no Looper yet (prepare throws otherwise
                // and control moves to the catch block), shows the dialog only if the Activity is
                // not finishing, and then stays in Looper.loop.
                if (alertFlage) {
                    Looper.prepare();
                    Builder dialog = new Builder(mContext, 5);
                    dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                    dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),null);
                    dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext,"error_network"));
                    if (mContext != null
                            && !((Activity) mContext).isFinishing()) {
                        dialog.show();
                    }
                    Looper.loop();
                }
                return null;
            }
        } catch (Exception e) {
            // Exceptions are reported as httpcode 999; errorDialogSolve runs first, and because it
            // clears the callback, a failure that already called it from the non-200 branch does
            // not notify twice.
            errorDialogSolve();
            HashMap<String,Object> parmas = new HashMap<String,Object>();
            parmas.put("httpcode",999);
            parmas.put("url",url);
            parmas.put("errormessage", e.getMessage());
            SignManager.getInstance().afEvent(mContext,"sdknetworkerror",parmas);
            e.printStackTrace();
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 99999999);
            mContext.sendBroadcast(intent);
            if (alertFlage) {
                try {
                    Looper.prepare();
                } catch (Exception e1) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e1) {
                    }
                }
                // This dialog's OK button sends the 99999999 broadcast a second time, in addition
                // to the one sent at the start of this block.
                Builder dialog = new Builder(mContext, 5);
                dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 99999999);
                        mContext.sendBroadcast(intent);
                    }
                });
                dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext,
                        "error_network"));
                if (mContext != null
                        && !((Activity) mContext).isFinishing()) {
                    dialog.show();
                }
                LogUtil.debugLog("sdk弹框网络catch");
                try {
                    Looper.loop();
                } catch (Exception e1) {
                }
            }
            return null;
        }
    }


    /**
     * 按指定请求方式请求https地址, 返回原始字符串
     *
     * @param type 请求方式
     * @param url
     * @param params
     * @param acceptCode100 为true时 code为100直接返回
     * @return
     */
    private String getHttpsStringFromServer(String type, String url, Map params, boolean acceptCode100) {
        LogUtil.debugLog("==============getHttpString 网络访问的url  = " + url);
        URL myURL = null;
        HttpsURLConnection connection = null;
        OutputStream out = null;
        StringBuffer sb = null;
        BufferedReader input = null;
        String response = null;
        try {
            int i = 0;
            Iterator iter = params.entrySet().iterator();
            sb = new StringBuffer();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (i != 0) {
                    sb.append('&');
                }
                Object key = entry.getKey();
                String val = (String) entry.getValue();
                if (val == null) {
                    val = "null";
                }
                sb.append(key).append('=').append(URLEncoder.encode(val, "UTF-8"));
                i++;
            }
            LogUtil.debugLog("getHttpsString  参数params=>" + params);
            byte[] requestStringBytes = sb.toString().getBytes();
            myURL = new URL(url);
            LogUtil.debugLog(url);
            connection = (HttpsURLConnection) myURL.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // post 请求参数需要放在http正文内
            connection.setDoOutput(true);
            // Post 请求不能使用缓存
            connection.setUseCaches(false);
            connection.setRequestMethod(type);

            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty(
                    "user-agent",
                    String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
                            android.os.Build.VERSION.RELEASE,
                            Build.MANUFACTURER, android.os.Build.ID));
            connection.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            connection.connect();
            out = new DataOutputStream(connection.getOutputStream());
            out.write(requestStringBytes);
            out.flush();
            out.close(); // flush and close
            LogUtil.debugLog("getHttpsString  Post 状态：" + connection.getResponseCode());

            if (connection.getResponseCode() == 200) {

                input = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));

                String line, resultStr = "";
                while ((line = input.readLine()) != null) {
                    resultStr += line;
                }
                LogUtil.debugLog("网络访问url  =  " + url + "  getHttpsString  Post请求方式成功，返回数据如下：" + resultStr);
                response = resultStr;
                // The body is parsed only to inspect the code; a body that is empty or not a JSON
                // object makes this or the next line throw, so the method returns null through the
                // catch block even though the status was 200.
                Response mapData = getJsonMapFromString(resultStr);
                if (mapData.getCode() == null) {
                    return response;
                }
                if (acceptCode100 && Integer.parseInt(mapData.getCode()) == 100) {
                    return response;
                } else {
                    // The lock update runs for every code except a returned 100, success code 0
                    // included.
                    if (url.contains("getDeviceStateAndroid")) {
                        if (Integer.parseInt(mapData.getCode()) == 15317) {
                            ZenriZaPwrdUserInfo.getIntantce().lock = true;
                        } else {
                            ZenriZaPwrdUserInfo.getIntantce().lock = false;
                        }

                    }
                    if (Integer.parseInt(mapData.getCode()) != 0) {// 有异常
                        // token异常处理

                        if (Integer.parseInt(mapData.getCode()) == 3100) {

                            // 3100 stores a non-empty type and returns the body without a dialog.
                            if (mapData.getType() != null
                                    && !mapData.getType().equals("")) {
                                ZenriZaPwrdUserInfo.getIntantce().type = mapData.getType();

                            }
                            return response;

                        } else {

                            if (mapData.getType() != null
                                    && !mapData.getType().equals("")) {
                                ZenriZaPwrdUserInfo.getIntantce().type = mapData.getType();
                                LogUtil.debugLog("-------setToken-------");
                            }
                            if (Integer.parseInt(mapData.getCode()) == 2000) {

                            }
                            if (alertFlage) {
                                netWorkError(Integer.parseInt(mapData.getCode()), mapData.getMessage());
                            }

                        }
                    } else { // 请求成功 返回正常
                        return response;
                    }
                }
                // Error codes other than 3100 also end here with the raw body, after netWorkError
                // when alertFlage is set.
                return response;
            } else {
                LogUtil.debugLog("--getHttpsString Post方式请求失败--");
                // On a non-200 status the broadcast and dialog both depend on alertFlage, and no
                // analytics event is sent.
                if (alertFlage) {
                    Looper.prepare();
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type", 99999999);
                    mContext.sendBroadcast(intent);
                    Builder dialog = new Builder(mContext, 5);
                    dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                    dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),null);
                    dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext,"error_network"));
                    dialog.show();
                    Looper.loop();
                }
                return null;
            }
        } catch (Exception e) {
            // The catch path sends no analytics event and does not touch baseCallBack; the
            // broadcast is unconditional and the dialog is posted to the UI thread.
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 99999999);
            mContext.sendBroadcast(intent);
            LogUtil.debugLog("RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME ="
                    + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            if (alertFlage) {
                try {
                    (((Activity) mContext)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Builder dialog = new Builder(mContext, 5);
                            dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
                            dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), null);
                            dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext, "error_network"));
                            if (mContext != null && !((Activity) mContext).isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                } catch (Exception e1) {
                }
            }
            return null;
        }
    }

    /**
     * 按指定请求方式请求http地址, 返回原始字符串
     *
     * @param type 请求方式
     * @param url
     * @param params
     * @param acceptCode100 为true时 code为100直接返回
     * @return
     */
    private String getStringFromServer(String type, String url, Map params, boolean acceptCode100) {
        LogUtil.debugLog("==============getString 网络访问的url  = " + url);
        URL myURL = null;
        HttpURLConnection connection = null;
        OutputStream out = null;
        StringBuffer sb = null;
        BufferedReader input = null;
        String response = null;
        try {
            int i = 0;
            Iterator iter = params.entrySet().iterator();
            sb = new StringBuffer();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (i != 0) {
                    sb.append('&');
                }
                Object key = entry.getKey();
                String val = (String) entry.getValue();
                if (val == null) {
                    val = "null";
                }
                sb.append(key).append('=').append(URLEncoder.encode(val, "UTF-8"));
                i++;
            }
            LogUtil.debugLog("getString  params=>" + params);
            byte[] requestStringBytes = sb.toString().getBytes();
            myURL = new URL(url);
            LogUtil.debugLog(url);

            connection = (HttpURLConnection) myURL.openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // post 请求参数需要放在http正文内
            connection.setDoOutput(true);
            // Post 请求不能使用缓存
            connection.setUseCaches(false);
            connection.setRequestMethod(type);

            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty(
                    "user-agent",
                    String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
                            android.os.Build.VERSION.RELEASE,
                            Build.MANUFACTURER, android.os.Build.ID));
            connection.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            connection.connect();
            out = new DataOutputStream(connection.getOutputStream());
            out.write(requestStringBytes);
            out.flush();
            out.close(); // flush and close
            LogUtil.debugLog("getString  Post 状态：" + connection.getResponseCode());

            if (connection.getResponseCode() == 200) {

                input = new BufferedReader(new InputStreamReader(
                        connection.getInputStream()));

                String line, resultStr = "";
                while ((line = input.readLine()) != null) {
                    resultStr += line;
                }
                LogUtil.debugLog("getString Post请求方式成功，返回数据如下：" + resultStr);
                response = resultStr;
                Response mapData = getJsonMapFromString(resultStr);
                if (mapData.getCode() == null) {
                    return response;
                }
                if (acceptCode100 && Integer.parseInt(mapData.getCode()) == 100) {
                    return response;
                } else {
                    if (url.contains("getDeviceStateAndroid")) {
                        LogUtil.debugLog("=========Post请求方式成功 code 异常7========");
                        if (Integer.parseInt(mapData.getCode()) == 15317) {
                            LogUtil.debugLog("=========Post请求方式成功 code 异常6========");
                            ZenriZaPwrdUserInfo.getIntantce().lock = true;
                        } else {
                            LogUtil.debugLog("=========Post请求方式成功 code 异常5========");
                            ZenriZaPwrdUserInfo.getIntantce().lock = false;
                        }
                    }
                    if (Integer.parseInt(mapData.getCode()) != 0) {// 有异常
                        // token异常处理

                        if (Integer.parseInt(mapData.getCode()) == 3100) {

                            if (mapData.getType() != null
                                    && !mapData.getType().equals("")) {
                                ZenriZaPwrdUserInfo.getIntantce().type = mapData.getType();
                                LogUtil.debugLog("-------setToken-------");
                            }

                            return response;

                        } else {

                            if (mapData.getType() != null
                                    && !mapData.getType().equals("")) {
                                ZenriZaPwrdUserInfo.getIntantce().type = mapData.getType();
                                LogUtil.debugLog("-------setToken-------");
                            }

                            if (Integer.parseInt(mapData.getCode()) == 2000) {

                            }

                            if (alertFlage) {
                                netWorkError(Integer.parseInt(mapData.getCode()), mapData.getMessage());
                            }

                        }
                    } else { // 请求成功 返回正常
                        return response;
                    }
                }
                return response;
            } else {
                LogUtil.debugLog("--getString  Post方式请求失败--");
                if (alertFlage) {
                    Looper.prepare();
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type", 99999999);
                    mContext.sendBroadcast(intent);
                    Builder dialog = new Builder(mContext, 5);
                    dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                    dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),null);
                    dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext,"error_network"));
                    dialog.show();
                    Looper.loop();
                }
                return null;
            }
        } catch (Exception e) {
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 99999999);
            mContext.sendBroadcast(intent);
            LogUtil.debugLog("RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME ="
                    + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            if (alertFlage) {
                try {
                    (((Activity) mContext)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Builder dialog = new Builder(mContext, 5);
                            dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                            dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),null);
                            dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext,"error_network"));
                            if (mContext != null && !((Activity) mContext).isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                } catch (Exception e1) {
                }
            }
            return null;
        }
    }

    // 错误弹窗统一处理
    private void netWorkError(int codeInt, String msg) {
        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        intent.putExtra("type", codeInt);
        intent.putExtra("message", msg);
        mContext.sendBroadcast(intent);
        Looper.prepare();
        switch (codeInt) {
            // 100 and 4000 only produce the broadcast above.
            case 100:
                break;
            case 1000:
                // Marks in shared preferences that a new login is required and keeps the server
                // message for it.
                ZenrizaPwrdSharePreferencUtil.setLoginAgain(mContext, true);
                ZenrizaPwrdSharePreferencUtil.setLoginAgainMsg(mContext, msg);
                break;
            case 2000:
                // For 2000 the dialog's OK broadcasts type 10016 and only then fails baseCallBack,
                // so the callback waits for the user.
                Builder dialog = new Builder(mContext, 5);
                dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"),new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 10016);
                        mContext.sendBroadcast(intent);
                        errorDialogSolve();
                    }
                });
                dialog.setMessage(msg);
                dialog.show();

                break;
            case 4000:
                break;
            case 20001:
                // For 20001 the wallet token is cleared before the alert, and the alert's OK calls
                // WalletManager.exit, whose exceptions are ignored.
                WalletManager.getInstance().token="";
                AlertDialogUtil.showSingleAlert(mContext, msg, new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        try {
                            WalletManager.getInstance().exit();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onClickCancleButton() {
                    }
                });
                break;
            default:
                // Default codes fail baseCallBack before the dialog is shown, so the callback does
                // not wait for the user.
                errorDialogSolve();
                Builder dialog2 = new Builder(mContext, 5);
                dialog2.setTitle(ZenriZaPwrdResourceUtil.getString(mContext,"alert_title"));
                dialog2.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext,"alert_ok"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On OK, if AccountManager holds a facebookUtil2, it becomes facebookUtil
                        // and fbWebUtil is cleared.
                        if (AccountManager.getInstance().facebookUtil2 != null) {
                            AccountManager.getInstance().facebookUtil = AccountManager.getInstance().facebookUtil2;
                            AccountManager.getInstance().fbWebUtil = null;
                        }
                    }
                });
                dialog2.setMessage(msg);
                dialog2.show();
                break;
        }
        // Runs the thread's message queue so the dialog and its buttons can be handled; the
        // transport continues only after this loop ends.
        Looper.loop();
    }

    /**
     * Fails and drops the pending callback; calling it again before a new callback is set does
     * nothing, so one request notifies the callback at most once.
     */
    public void errorDialogSolve() {
        if (baseCallBack != null) {
            baseCallBack.failByDialog(null);
            baseCallBack = null;
        }
    }

    /**
     * MD5加密
     *
     * @param str
     * @return 32位小写十六进制字符串
     */
    private String md5(String str) {
        // Digests the string's bytes (platform default charset) and renders the 16-byte digest as
        // 32 lowercase hex characters; if MD5 is unavailable the exception is swallowed and null
        // is returned, which a signature concatenation would include as "null".
        byte[] input = str.getBytes();
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        String md5 = null;
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(input);
            byte[] md = mdInst.digest();
            char str1[] = new char[md.length * 2];
            int k = 0;
            for (int i = 0; i < md.length; i++) {
                byte byte0 = md[i];
                // The byte is widened to a sign-extended int, so >>> 4 followed by & 0xf isolates
                // the high nibble. For 0xA3 (-93 as a byte) this gives 0xA and then 0x3, writing
                // "a3".
                str1[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str1[k++] = hexDigits[byte0 & 0xf];
            }
            md5 = new String(str1);
        } catch (Exception e) {
        }
        return md5;
    }

    /**
     * Gson maps the body onto FbAvatarBean; pretty printing affects only Gson's output, not
     * parsing, and an empty body yields null.
     */
    private FbAvatarBean getJsonFromString(String str) {

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        FbAvatarBean data = gson.fromJson(str, FbAvatarBean.class);
        return data;
    }

    /**
     * Same conversion into Response; fields missing from the JSON stay null, which is what the
     * transports' code-null checks rely on.
     */
    private Response getJsonMapFromString(String str) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Response data = gson.fromJson(str, Response.class);
        return data;
    }

    /**
     * 手机号登陆
     *
     * @param client_action
     * @param mobile
     * @param password
     * @param locale
     * @param params
     * @return
     * @throws Exception
     */
    public Response auLogin(String client_action, String mobile, String password, String locale, Map<String, String> params)
            throws Exception {
        alertFlage = true;
        params.put("mobile", mobile);
        params.put("client_action", client_action);
        params.put("password", md5(password));
        params.put("locale", locale);
        // t2 is device time in milliseconds shifted by AccountManager's distanceTime, stored as
        // text and read back with params.get for the signature, so both carry the same value.
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        // The signature is md5(locale + mobile + md5(password) + md5key + t2); for locale "en",
        // mobile "123" and t2 T it hashes "en123", then 32 hex characters, then the key, then T.
        params.put("encrypt", md5(locale + mobile + md5(password) + md5key + params.get("t2")));
        return getDataFromServer(loginPhone, params, true);
    }

    /**
     * 登陆
     *
     * @param loginId
     * @param loginType
     * @param playerId
     * @param params
     * @return
     * @throws Exception
     */
    public Response childLogin(String loginId, String loginType, String playerId, Map<String, String> params) // 根据loginid 和logintype将游戏子账号登陆
            throws Exception {

        alertFlage = true;
        params.put("login_id", "" + loginId);
        params.put("player_id", "" + playerId);
        params.put("login_type", "" + loginType);
        params.put("t", "");
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        // The signature covers login id, player id and game id, in that order, before md5key and
        // t2.
        params.put("encrypt", md5(loginId + playerId + RITAIPWRDPlatform.getInstance().getGameId(mContext) + md5key + params.get("t2")));
        return getDataFromServer(player_login, params, false);
    }

    /**
     * 调用自己服务器的fb分享接口
     *
     * @param type
     * @return
     */
    public Response fbShare(String type) {
        alertFlage = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("playerId", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("userId", ZenriZaPwrdUserInfo.getIntantce().uid);
        params.put("type", type);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("fbId", ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("gameId", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("roleId", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("rolename", ZenriZaPwrdUserInfo.getIntantce().roleName);
        params.put("serverId", ZenriZaPwrdUserInfo.getIntantce().serverId);
        // Signature order: player id, role id, server id, user id, then md5key and t2.
        params.put("encrypt", md5(ZenriZaPwrdUserInfo.getIntantce().playid + ZenriZaPwrdUserInfo.getIntantce().roleId + ZenriZaPwrdUserInfo.getIntantce().serverId + ZenriZaPwrdUserInfo.getIntantce().uid + md5key + params.get("t2")));
        return getDataFromServer(shareAndroid, params, false);
    }

    /**
     * fb分享成功之后 调用自己服务器分享成功接口
     *
     * @param type 101010 为第三方邀请, 其他为分享
     * @return
     */
    public Response fb_Share(int type) {

        LogUtil.debugLog("======================调用fb分享成功之后 调自己服务器分享成功接口==================");
        alertFlage = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("playerId", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("userId", ZenriZaPwrdUserInfo.getIntantce().uid);
        params.put("fbId", ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("gameId", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("roleId", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("serverId", ZenriZaPwrdUserInfo.getIntantce().serverId);
        // Type 101010 sends shareSource thirdInvoke; every other value sends activity.
        if (type == 101010) {//第三方邀请
            params.put("shareSource", "thirdInvoke");
        } else {//第三方分享
            params.put("shareSource", "activity");
        }
        // The logged URL is rebuilt from the current platform URL, so it matches the share field
        // only while that URL is unchanged since construction.
        LogUtil.debugLog("==fb分享URL===   " + RITAIPWRDPlatform.getInstance().URL + "v3/share");
        return getDataFromServer(share, params, false);
    }

    /**
     * 获取游戏accesstoken
     *
     * @param context
     * @return
     */
    public Response getAccessToken(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        alertFlage = false;
        params.put("refreshToken", "");
        return getDataFromServer(getAccessToken, params, true);
    }

    /**
     * 根据auId获得游客下的角色列表
     *
     * @param aumobile
     * @return
     */
    public Response getRolesByAuId(String aumobile) {

        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("au_id", aumobile);

        return getDataFromServer(getRolesByAuId, params, true);
    }

    /**
     * 根据playerid获得fb下的角色列表
     *
     * @param PlayerId
     * @return
     */
    public Response getRolesByPlayerId(String PlayerId) {

        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("player_id", PlayerId);

        return getDataFromServer(getRolesByPlayerId, params, true);
    }

    /**
     * 获取fb头像
     *
     * @return
     */
    public FbAvatarBean getFbAvatar(Context context) {

        LogUtil.debugLog(mContext == null ? " mContext == null  222222" : "mContext != null  222222");
        LogUtil.debugLog(context == null ? " context == null  333333" : "context != null  33333");
        Map<String, String> params = new HashMap<String, String>();
        params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(RITAIPWRDPlatform.getInstance().getGameId(mContext) + ZenriZaPwrdUserInfo.getIntantce().playid + md5key + params.get("t2")));
        return getFbAvatarServer(getFBAvatar, params, true);
    }

    /**
     * 点击邀请按钮之前先调用这个方法
     *
     * @return
     */
    public Response inviteBefore() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("fb_id", ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("game_id", "" + RITAIPWRDPlatform.getInstance().getGameId(mContext));

        return getDataFromServer(inviteBefore, params, true);
    }

    /**
     * 邀请之后调用这个接口
     *
     * @return
     */
    public Response invite(String be_inviters) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("inviter", ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("game_id", "" + RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
        params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("be_inviters", be_inviters);

        return getDataFromServer(invite, params, true);
    }

    /**
     * fb邀请已经接受邀请的用户id获取
     *
     * @return
     */
    public Response getInvited_friend_list() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("fb_id", ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));

        return getDataFromServer(invited_friend_list, params, true);
    }


    /**
     * fb请求角色自助恢复
     *
     * @param player_id
     * @param code
     * @param device_id
     * @return
     */
    public Response recoverPlayer(String player_id, String code, String device_id) {

        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", device_id);
        params.put("player_id", player_id);
        params.put("code", code);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("encrypt", md5(player_id + code + md5key + params.get("t2")));

        return getDataFromServer(recover, params, false);
    }

    /**
     * fb初始化订单
     *
     * @param orderid_game
     * @param productId
     * @param money
     * @param cash
     * @param price_amount_micros
     * @param price_currency_code
     * @return
     */
    public Response initOrder(String orderid_game, String productId, String money, String cash, String price_amount_micros, String price_currency_code) {
        alertFlage = true;
        // stime is read once, so the t parameter and the signature carry the same value; t2 is
        // taken from a separate clock read.
        long stime = System.currentTimeMillis();
        Map<String, String> smap = new HashMap<String, String>();
        smap.put("money", money);
        smap.put("orderid_game", orderid_game);
        smap.put("productId", productId);
        smap.put("paytype", "googleplay");
        smap.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
        smap.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName);
        smap.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
        smap.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        smap.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        smap.put("version", "ob");
        smap.put("cash", cash);
        smap.put("price", cash);
        smap.put("price_amount_micros", price_amount_micros);
        smap.put("price_currency_code", price_currency_code);
        smap.put("packageName", AppUtil.getPackageName(mContext));
        smap.put("t", "" + stime);
        if (isNewVersion()) {
            smap.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            smap.put("t2", "");
        }
        // Signature: player id + server id + game id + stime + md5key + t2.
        smap.put("encrypt", md5(ZenriZaPwrdUserInfo.getIntantce().playid + ZenriZaPwrdUserInfo.getIntantce().serverId + RITAIPWRDPlatform.getInstance().getGameId(mContext) + stime + md5key + smap.get("t2")));
        return getDataFromServer(init, smap, false);
    }

    /**
     * fb确认支付成功
     *
     * @param receiptData
     * @param receiptSignature
     * @param orderid
     * @param money
     * @param purchaseToken
     * @return
     */
    public Response confirmOrder(String receiptData, String receiptSignature, String orderid, String productId, String money, String purchaseToken, String signData,
                                 String orderid_game, String price_currency_code, String price_amount_micros, String cash) {
        long stime = System.currentTimeMillis();
        alertFlage = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderid);
        params.put("purchaseToken", purchaseToken);
        params.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName);
        params.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
        params.put("money", money);
        params.put("paytype", "googleplay");
        params.put("cash", cash);
        params.put("price", cash);
        params.put("price_amount_micros", price_amount_micros);
        params.put("price_currency_code", price_currency_code);
        params.put("packageName", AppUtil.getPackageName(mContext));
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("t", "" + stime);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("receiptData", receiptData);
        params.put("receiptSignature", receiptSignature);
        params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("version", "ob");
        // The order differs from initOrder: server id comes before player id here.
        params.put("encrypt", md5(ZenriZaPwrdUserInfo.getIntantce().serverId + ZenriZaPwrdUserInfo.getIntantce().playid + RITAIPWRDPlatform.getInstance().getGameId(mContext) + stime + md5key + params.get("t2")));
        return getDataFromServer(confirm, params, true);
    }

    /**
     * 用户SDK推送注册
     *
     * @param level
     * @param vip
     * @param begin
     * @param finish
     * @param token
     * @return
     */
    public Response uploadInfo(String level, String vip, String begin, String finish, String token) {
        alertFlage = false;
        long stime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", level);
        params.put("vip", vip);
        params.put("source", ZenrizaPwrdSharePreferencUtil.getAD(mContext));
        params.put("t", "" + stime);
        params.put("begin", begin);
        params.put("finish", finish);
        params.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName);
        params.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
        params.put("server_name", ZenriZaPwrdUserInfo.getIntantce().serverName); // 服务器名字
        params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("login_type", ZenriZaPwrdUserInfo.getIntantce().type);
        params.put("mobile", ZenriZaPwrdUserInfo.getIntantce().mobile);
        params.put("fcmToken", "" + token);
        params.put("push_token", "" + token);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        // third_id is added only for the login types "google" and "fb", taken from the matching
        // stored id; any other type sends none.
        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
            params.put("third_id", ZenriZaPwrdUserInfo.getIntantce().googleId);
        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {
            params.put("third_id", ZenriZaPwrdUserInfo.getIntantce().fbId);
        }
        // Signature: role id + server id + player id + md5key + t2.
        params.put("encrypt", md5(ZenriZaPwrdUserInfo.getIntantce().roleId + ZenriZaPwrdUserInfo.getIntantce().serverId + ZenriZaPwrdUserInfo.getIntantce().playid + md5key + params.get("t2")));
        return getDataFromServer(pushToken, params, true);
    }

    /**
     * Sends the device language code, such as "en", to fetch the matching area codes; alertFlage
     * is left unchanged.
     */
    public Response auGetLocalList(
            // 根据locale获取对应的区号
            Context context) {
        Map<String, String> params = new HashMap<String, String>();
        String loc = getLanguage(context);
        params.put("location", loc);
        return getDataFromServer(locations_list, params, true);
    }

    /**
     * Requests a temporary password using the caller's map. The signature is computed before
     * locale and game_id are added, and reads device_id from the caller's map; if that key is
     * absent, the text "null" is hashed and no device_id is sent.
     */
    public Response auGetPassword(// aumobile获取登陆密码
                                  String client_action, String gameId, String mobile, String locale, Map<String, String> params) throws Exception {
        params.put("mobile", mobile);
        params.put("client_action", client_action);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(locale + mobile + params.get("device_id") + md5key
                + params.get("t2")));
        params.put("locale", locale);
        params.put("game_id", gameId);
        return getDataFromServer(get_tmp, params, true);
    }

    /**
     * Creates an account for the stored user id with the given device id; the signature covers the
     * au user id from shared preferences, md5key and t2.
     */
    public Response auAddPlayer(// aumobile账号生成ak后调用创建账号接口
                                Context context, String gameId, String device_id) {
        Map<String, String> params = new HashMap<String, String>();

        String dev = device_id;
        params.put("user_id", ZenriZaPwrdUserInfo.getIntantce().uid);
        params.put("device_id", dev);

        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("game_id", "" + ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext)
        );

        params.put("encrypt", md5(ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + md5key
                + params.get("t2")));
        return getDataFromServer(add_player, params, true);
    }

    /**
     * Fetches the product list; unsigned, alertFlage left unchanged.
     */
    public Response products(Context context) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("geme_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        return getDataFromServer(getProducts, params, true);
    }

    /**
     * Both passwords travel only as MD5 hex; the signature is md5(md5(new) + md5(old) + user id +
     * md5key + t2).
     */
    public Response auSetPassword(// aumobile修改密码
                                  String old_pswd, String new_pswd) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("old_pswd", md5(old_pswd));
        params.put("password", md5(new_pswd));
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext));

        params.put("encrypt", md5(md5(new_pswd) + md5(old_pswd)
                + ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + md5key + params.get("t2")));
        return getDataFromServer(update_pswd, params, true);
    }

    /**
     * Wholesale charge list with dialogs on; the "" + prefix turns null arguments into the text
     * "null".
     */
    public Response getChargeList(Context context, String gameId, String token, Map<String, String> params) {

        alertFlage = true;
        params.put("gameId", "" + gameId);
        params.put("token", "" + token);
        return getDataFromServer(getWholesaleChargeList, params, true);
    }

    /**
     * The signature reads deviceid and t from the caller's map together with player, role and
     * server ids from ZenriZaPwrdUserInfo; a missing key contributes "null" to the hash but is not
     * sent.
     */
    public Response buy(Context context, Map<String, String> params) {

        alertFlage = true;

        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(params.get("deviceid") + ZenriZaPwrdUserInfo.getIntantce().playid + ZenriZaPwrdUserInfo.getIntantce().roleId + ZenriZaPwrdUserInfo.getIntantce().serverId + params.get("t") + md5key + params.get("t2")));
        return getDataFromServer(buy, params, true);
    }

    /**
     * Only a non-empty avatar or username is sent; the signature covers only the user id.
     */
    public Response auSetNickName(// aumobile设置昵称
                                  Context context, String username, String image) {
        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(context));
        if (image.length() > 0)
            params.put("avatar", image);
        if (username.length() > 0)
            params.put("username", username);

        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(ZenrizaPwrdSharePreferencUtil.getAuUserId(context) + md5key + params.get("t2")));
        return getDataFromServer(update_info, params, true);
    }

    /**
     * Reads user info for a login id and type with dialogs off; signature md5(login id + md5key +
     * t2).
     */
    public Response getUserInfo(// aumobile获取用户信息
                                Context context, String login_id, String login_type) {
        alertFlage = false;
        Map<String, String> params = new HashMap<String, String>();

        params.put("login_id", "" + login_id);
        params.put("login_type", "" + login_type);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("encrypt", md5(login_id + md5key + params.get("t2")));
        return getDataFromServer(get_info, params, true);
    }

    /**
     * Wholesale-server overload with the same name: gameId and token are added to the caller's
     * map, no signature, and alertFlage keeps its previous value.
     */
    public Response getUserInfo(Context mContext, String gameid, String thirdid, Map<String, String> params) {

        params.put("gameId", "" + gameid);
        params.put("token", "" + thirdid);
        return getDataFromServer(getUserInfo, params, true);
    }

    /**
     * Wholesale discount activities for a game and token, dialogs on, unsigned.
     */
    public Response getDisscountDeatils(Context mContext, String gameid, String thirdid, Map<String, String> params) {
        alertFlage = true;
        params.put("gameId", "" + gameid);
        params.put("token", "" + thirdid);
        return getDataFromServer(getWholesaleActivityList, params, true);
    }

    /**
     * Wholesale receiving-account details for a game and token, dialogs on, unsigned.
     */
    public Response getReceiveAccountInfo(Context mContext, String gameid, String thirdId, Map<String, String> params) {
        alertFlage = true;
        params.put("gameId", "" + gameid);
        params.put("token", "" + thirdId);
        return getDataFromServer(getRemittanceAccountInfo, params, true);
    }

    /**
     * The target URL comes from shared preferences rather than a field and is routed by scheme;
     * the data string is sent as the form field file, so it has to be text already.
     */
    public Response uploadPhoto(Context mContext, String gameid, String type, String data, Map<String, String> params) {
        alertFlage = true;
        params.put("gameId", "" + gameid);
        params.put("type", "" + type);
        params.put("file", "" + data);
        return getDataFromServer(ZenrizaPwrdSharePreferencUtil.getUpLoapPictrueUrl(mContext), params, true);
    }

    /**
     * Posts the caller-built map unchanged to the wholesale order upload endpoint, dialogs on.
     */
    public Response uploadRechargeInfo(Context mContext, Map<String, String> params) {
        alertFlage = true;
        return getDataFromServer(uploadOrder, params, true);
    }

    /**
     * skip and limit are passed through as given, without the page-to-offset conversion that
     * getAnnouncement performs.
     */
    public Response getAllRechargeList(Context mContext, String gameid, String thirdId, int skip, int limit, Map<String, String> params) {
        alertFlage = true;
        params.put("gameId", "" + gameid);
        params.put("token", "" + thirdId);
        params.put("skip", "" + skip);
        params.put("limit", "" + limit);
        return getDataFromServer(bigRgetOrders, params, true);
    }

    /**
     * Fetches stored remittance information for a game and token, dialogs on.
     */
    public Response getRemittancePhoto(Context mContext, String gameid, String thirdId, Map<String, String> params) {
        alertFlage = true;
        params.put("gameId", "" + gameid);
        params.put("token", "" + thirdId);
        return getDataFromServer(getRemittanceInformation, params, true);
    }

    /**
     * Posts the caller-built problem description unchanged, dialogs on.
     */
    public Response submitQuestion(Context mContext, Map<String, String> params) {
        alertFlage = true;
        return getDataFromServer(uploadProblem, params, true);
    }

    /**
     * Looks up one order by id for a game and token, dialogs on; a null id is sent as "null".
     */
    public Response getOrderInfo(Context mContext, String gameid, String thirdId, String orderId, Map<String, String> params) {
        alertFlage = true;
        params.put("gameId", "" + gameid);
        params.put("token", "" + thirdId);
        params.put("orderId", "" + orderId);
        return getDataFromServer(getOrder, params, true);
    }

    /**
     * Asks whether new answers exist, using the caller's map unchanged, dialogs on.
     */
    public Response getNewAnswerState(Context mContext, Map<String, String> params) {
        alertFlage = true;
        return getDataFromServer(haveNewAnswer, params, true);
    }

    /**
     * Fetches the help list with the caller's map unchanged, dialogs on.
     */
    public Response questionList(Context mContext, Map<String, String> params) {
        alertFlage = true;
        return getDataFromServer(problemList, params, true);
    }

    /**
     * Fetches the question list with the caller's map unchanged, dialogs on.
     */
    public Response questionDetail(Context mContext, Map<String, String> params) {
        alertFlage = true;
        return getDataFromServer(qaList, params, true);
    }

    /**
     * Sends a reply to a question with the caller's map unchanged, dialogs on.
     */
    public Response answer(Context mContext, Map<String, String> params) {
        alertFlage = true;
        return getDataFromServer(answerProblem, params, true);
    }

    /**
     * 透传第三方token登陆
     *
     * @param loginauth
     * @param username
     * @param device_id
     * @param gameId
     * @return
     */
    public Response loginThird(// 透传第三方token登陆
                               String loginauth, String username, String device_id, String gameId,
                               String avatar, String sn, String birthday, String sex,
                               String email) {
        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", "" + gameId);
        params.put("third_id", "" + loginauth);
        params.put("device_id", "" + device_id);
        params.put("birthday", "" + birthday);
        params.put("sex", "" + sex);
        params.put("third_type", "" + sn);
        params.put("email", "" + email);
        params.put("avatar", "" + avatar);
        params.put("username", username);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(loginauth + md5key + params.get("t2")));
        return getDataFromServer(loginThird, params, false);
    }

    // 消息反馈
    public Response messageFeedback(Context context, String roleId, String playerId, String messageId) {
        Map<String, String> params = new HashMap<String, String>();
        alertFlage = false;
        params.put("roleid", roleId);
        params.put("deviceType", "android");
        params.put("playerid", playerId);
        params.put("messageId", messageId);
        return getDataFromServer(messageFeedback, params, true);
    }

    // 获取官网和faq地址

    public Response getDotConfig(Context context, Map<String, String> params) {
        alertFlage = false;
        params.put("t", "");

        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(RITAIPWRDPlatform.getInstance().getGameId(mContext) + md5key + params.get("t2")));
        return getDataFromServer(dotConfig, params, false);
    }

    // 获取资源的接口
    public Response getResources(Context context, Map<String, String> params) {
        alertFlage = false;
        params.put("game_id", "" + RITAIPWRDPlatform.getInstance().getGameId(context));
        return getDataFromServer(getResources, params, false);
    }

    // 社区
    public Response getCommunityUrl(String gameId) {
        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", gameId);
        return getDataFromServer(getCommunityUrlIAndroid, params, false);
    }

    /**
     * Fetches the default avatar list for ostype android, dialogs on.
     */
    public Response getAvatarList() {
        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("ostype", "android");
        return getDataFromServer(defaultPlayerAvatars, params, true);
    }

    /**
     * Sets the player's avatar, dialogs on; unsigned.
     */
    public Response setAvatarList(String playerId, String avatar) {
        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("player_id", playerId);
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("avatar", avatar);
        return getDataFromServer(updateAvatar, params, true);
    }


    /**
     * Fetches SDK configuration with dialogs off; ostype is androidiwplay when the stored pay-type
     * flag is set and androidgoogle otherwise. On the plain-HTTP path a transport exception also
     * reports fail(-1) to the init callback, because this URL equals getConfig.
     */
    public Response getConfig() {
        alertFlage = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("ostype", ZenrizaPwrdSharePreferencUtil.getPayType(mContext) ? "androidiwplay" : "androidgoogle");
        LogUtil.debugLog(" 配置 " + getConfig);
        return getDataFromServer(getConfig, params, true);
    }

    /**
     * The caller chooses whether errors show dialogs. t is sent empty and the signature is
     * md5(game id + device_id + md5key + t2), with device_id read from the caller's map.
     */
    public Response getDeviceState(Boolean alertFlage,Map<String, String> params) throws Exception {
        this.alertFlage = alertFlage;

        params.put("t", "");
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(RITAIPWRDPlatform.getInstance().getGameId(mContext) + params.get("device_id") + md5key + params.get("t2")));
        return getDataFromServer(getDeviceState, params, false);
    }

    /**
     * Guest login with dialogs on; the signature is md5(game_id + device_id + md5key + t2), both
     * read from the caller's map.
     */
    public Response getGuestPlayerID(Boolean alertFlage,Map<String, String> params) throws Exception {
        this.alertFlage = true;
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(params.get("game_id") + params.get("device_id") + md5key + params.get("t2")));
        return getDataFromServer(getGuestPlayerId, params, false);
    }

    /**
     * The caller supplies the URL, which is routed by scheme, and alertFlage keeps its previous
     * value.
     */
    public Response getAnnouncement(String gameId, String deviceType, String packageName, String url, int skip, int limit) {
        Map<String, String> params = new HashMap<String, String>();
        LogUtil.debugLog("AAA      " + url + "     " + skip + "       " + limit);
        params.put("gameAppId", gameId);
        params.put("deviceType", deviceType);
        params.put("packageName", packageName);
        // Converts a 1-based page to an offset: page 3 with limit 10 sends skip=20, and page 1
        // sends 0.
        params.put("skip", "" + (skip - 1) * limit);
        params.put("limit", limit + "");
        return getDataFromServer(url, params, true);
    }

    /**
     * Returns only the language part of the configuration's primary locale, e.g. "en" for en_US,
     * without the country.
     */
    private String getLanguage(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        Locale myLocale = conf.locale;
        String language = myLocale.getLanguage();
        return language;
    }

    public boolean isNewVersion() {// 判断是否为新接口版本

        String gsVersion = "4.6.2" + "@" + "Android";

        // "4.6.2@Android" becomes "4=6=2@Android", which splits into "4", "6" and "2@Android";
        // only the first two parts are parsed.
        String[] str = gsVersion.replace(".", "=").split("=");
        // Major 4 equals 4 and minor 6 is at least 2, so this returns true for the fixed string.
        return Integer.parseInt(str[0]) > 4 || (Integer.parseInt(str[0]) == 4 && Integer.parseInt(str[1]) >= 2);
    }

    /**
     * Binds a second account (levelb) to the current one (levela) with dialogs on. game_id must
     * already be in the caller's map because the signature reads it from there: md5(game_id +
     * levela id + levela type + levelb id + levelb type + md5key + t2).
     */
    public Response newBind(String levela_id, String levela_type, String levelb_id, String levelb_type, String levelb_name, String levelb_email, String levelb_birthday,
                         String levelb_avatar, Map<String, String> params) {
        alertFlage = true;
        params.put("levela_id", "" + levela_id);
        params.put("levela_type", "" + levela_type);
        params.put("levelb_id", "" + levelb_id);
        params.put("levelb_type", "" + levelb_type);
        params.put("levelb_name", "" + levelb_name);
        params.put("levelb_email", "" + levelb_email);
        params.put("levelb_birthday", "" + levelb_birthday);
        params.put("levelb_avatar", "" + levelb_avatar);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(params.get("game_id") + levela_id + levela_type + levelb_id + levelb_type + md5key + params.get("t2")));

        return getDataFromServer(bind, params, false);
    }

    /**
     * Posts an empty body, since the map has no parameters; code 100 accepted.
     */
    public Response getThirdPayURL() {// 获取三方支付的URL
        alertFlage = true;
        HashMap params = new HashMap();
        return getDataFromServer(game_apkpay_url, params, true);
    }

    /**
     * On the HTTPS path a 40001 reply is returned to the caller instead of shown, because that
     * transport matches this exact URL. The signature is player id + server id + game id + md5key
     * + t2.
     */
    public Response zfbWxInit(Map<String, String> params) {
        alertFlage = true;
        params.put("t", "");
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(ZenriZaPwrdUserInfo.getIntantce().playid + ZenriZaPwrdUserInfo.getIntantce().serverId + RITAIPWRDPlatform.getInstance().getGameId(mContext) + md5key + params.get("t2")));
        return getDataFromServer(zfbWxInit, params, false);
    }

    /**
     * Dialogs off; the signature order is server id, player id, game id, the reverse of zfbWxInit
     * for the first two.
     */
    public Response zfbWxConfirm(Map<String, String> params) {
        alertFlage = false;
        params.put("t", "");
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(ZenriZaPwrdUserInfo.getIntantce().serverId + ZenriZaPwrdUserInfo.getIntantce().playid + RITAIPWRDPlatform.getInstance().getGameId(mContext) + md5key + params.get("t2")));
        return getDataFromServer(zfbWxConfirm, params, false);
    }

    /**
     * Requests account deletion; the signature reads account_type_id, account_type and device_id
     * from the caller's map after the game id.
     */
    public Response deleteUser(Map<String, String> params) {
        alertFlage = true;
        params.put("t", "");
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(RITAIPWRDPlatform.getInstance().getGameId(mContext) + params.get("account_type_id") + params.get("account_type") + params.get("device_id") + md5key + params.get("t2")));
        return getDataFromServer(deleteUser, params, false);
    }

    /**
     * Undoes a deletion request with the same signature fields and order as deleteUser.
     */
    public Response recoverUser(Map<String, String> params) {
        alertFlage = true;
        params.put("t", "");
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt", md5(RITAIPWRDPlatform.getInstance().getGameId(mContext) + params.get("account_type_id") + params.get("account_type") + params.get("device_id") + md5key + params.get("t2")));
        return getDataFromServer(recoverUser, params, false);
    }

    /**
     * 以GET方式访问地址
     *
     * @param context
     * @param url     请求地址
     * @param type    未使用
     * @return
     */
    public String getHttp(Context context, String url, String type) {
        alertFlage = false;
        Map map = new HashMap();
        if (url.substring(0, 5).equals("https")) {
            return getHttpsStringFromServer("GET",url, map, true);
        }
        return getStringFromServer("GET",url, map, true);
    }

    /**
     * 以POST方式访问地址
     *
     * @param context
     * @param url     请求地址
     * @param map     参数
     * @return
     */
    public String postHttp(Context context, String url, Map<String, String> map) {
        alertFlage = false;
        if (url.substring(0, 5).equals("https")) {
            return getHttpsStringFromServer("POST",url, map, true);
        }
        return getStringFromServer("POST",url, map, true);
    }

    /**
     * 上传广告来源数据
     */
    public Response getCacheSource(Context context, String afUserId, String adId, String source, String hasInstallData, Map<String, String> params) {
        alertFlage = false;
        params.put("af_user_id", "" + afUserId);
        params.put("ad_id", "" + adId);
        params.put("source", "" + source);
        params.put("ad_string", "" + SignManager.getInstance().ad_string.toString());
        params.put("fbad_userid", "test");
        params.put("hasInstallData", "" + hasInstallData);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        // Signature: device_id from the caller's map + adId + md5key + t2.
        params.put("encrypt", md5(params.get("device_id") + adId + md5key + params.get("t2")));
        return getDataFromServer(sourceInfo, params, true);
    }

    /**
     * Queries websocket state, dialogs off. t is raw device time and t2 the shifted time, and
     * game_id comes from the game_app_id string resource.
     */
    public Response getWbsState(Context context, String socketStatus, String mqttId) {
        alertFlage = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("t", "" + System.currentTimeMillis());
        params.put("game_id", context.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(context, "game_app_id")));
        // When no user is logged in, player_id and role_id are sent and signed as -1.
        if (ZenriZaPwrdUserInfo.getIntantce().isLogin()) {
            params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
            params.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
        } else {
            params.put("player_id", "-1");
            params.put("role_id", "-1");
        }
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("mqtt_id", mqttId);
        // Signature: t + player_id + game_id + role_id + md5key + t2.
        params.put("encrypt", md5(params.get("t") + params.get("player_id") + params.get("game_id") + params.get("role_id") + md5key + params.get("t2")));
        return getDataFromServer(getSocket, params, true);
    }

    /**
     * Reports websocket state with the same ids as getWbsState. socketId is sent as both mqtt_id
     * and socket_id, and app_state_android is fixed to onresume.
     */
    public Response updateWebSocket(Context context, String socketStatus, String socketId, Map<String, String> params) {
        alertFlage = false;
        params.put("t", "" + System.currentTimeMillis());
        params.put("game_id", context.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(context, "game_app_id")));
        if (ZenriZaPwrdUserInfo.getIntantce().isLogin()) {
            params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
            params.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
        } else {
            params.put("player_id", "-1");
            params.put("role_id", "-1");
        }
        params.put("current_device_type", "android");
        params.put("mqtt_stauts", socketStatus);
        params.put("mqtt_id", socketId);//socket的mqtt_id
        params.put("app_state_android", "onresume");
        params.put("socket_id", socketId);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        // Signed in a different order from getWbsState: t + game_id + player_id + role_id + md5key
        // + t2.
        params.put("encrypt", md5(params.get("t") + params.get("game_id") + params.get("player_id") + params.get("role_id") + md5key + params.get("t2")));
        return getDataFromServer(updateSocket, params, true);
    }

    /**
     * Fetches the gift-send list for the given fb ids with dialogs on; unsigned, code 100 not
     * accepted.
     */
    public Response getFBUsers(String fb_ids) {
        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("serverId", ZenriZaPwrdUserInfo.getIntantce().serverId);
        params.put("playerId", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("roleId", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("fb_ids", fb_ids);
        params.put("sender", ZenriZaPwrdUserInfo.getIntantce().fbId);

        return getDataFromServer(sendList, params, false);
    }

    /**
     * Sends a gift from sender to the given fb ids with dialogs off; unsigned.
     */
    public Response sendGift(Context context, String playerId, String serverId, String roleId, String sender, String fb_ids) {
        alertFlage = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("serverId", serverId);
        params.put("playerId", playerId);
        params.put("roleId", roleId);
        params.put("sender", sender);
        params.put("receiver", fb_ids);
        return getDataFromServer(send_reward, params, true);
    }
    /**
     * Checks the wallet entrance with dialogs off; the player id comes from the static
     * ZenriZaPwrdUserInfo.userInfo field, and the signature is md5(gameId + that player id +
     * md5key + t2).
     */
    public Response getWalletState(Context context,String gameId,String userId,String name,String device_id, Map<String, String> params) {
        alertFlage = false;
        params.put("gameId",""+gameId);
        params.put("userId",""+userId);
        params.put("playerId",""+ZenriZaPwrdUserInfo.userInfo.playid);
        params.put("name",""+name);
        params.put("deviceId",""+device_id);
        if (isNewVersion()) {
            params.put("t2", "" + (System.currentTimeMillis() + AccountManager.getInstance().distanceTime));
        } else {
            params.put("t2", "");
        }
        params.put("encrypt",md5(gameId+ZenriZaPwrdUserInfo.userInfo.playid+md5key+params.get("t2")));
        return getDataFromServer(checkWalletEntrance, params, true);
    }
}
