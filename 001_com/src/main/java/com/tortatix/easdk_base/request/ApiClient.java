/*
 * Builds form requests for the SDK server, adds common fields and a signature, sends them, and
 * parses each JSON reply into a StandardBaseResult holding a typed data bean. Every public
 * endpoint method fills a fresh HashMap with its own fields and passes it to sendRequest.
 * sendRequest first calls addCommonParams, which adds game_id, then optionally the timestamp t,
 * then optionally the encrypt signature from signParams, so the signature covers game_id and t.
 * The map is wrapped in an HttpRequest and run through the shared HttpClient, whose execute
 * returns the reply body, so each method returns only after the call finishes.
 */
package com.tortatix.easdk_base.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.easdk_base.bean.CommonLoginBean;
import com.tortatix.easdk_base.bean.ConfirmOrderBean;
import com.tortatix.easdk_base.bean.CreateOrderBean;
import com.tortatix.easdk_base.bean.LocationListBean;
import com.tortatix.easdk_base.bean.PlayerLoginResultBean;
import com.tortatix.easdk_base.bean.ResetRecoverBean;
import com.tortatix.easdk_base.bean.SMSBean;
import com.tortatix.easdk_base.bean.SdkConfigBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.utils.AppUtils;
import com.tortatix.easdk_base.utils.EncryptUtils;
import com.tortatix.easdk_base.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * http api调用客户端
 */
public class ApiClient {
    /**
     * Application context rather than the caller's context, so the client does not keep an
     * Activity alive; it is used for prefs, resources and the device id.
     */
    private Context context;
    /**
     * One HttpClient shared by every request this client sends.
     */
    private HttpClient sender;

    public ApiClient(Context context) {
        this.context = context.getApplicationContext();
        sender = new HttpClient(this.context);
    }

    /**
     * Shared send path for every endpoint. It mutates params in place, so the caller's map must be
     * mutable, then posts it to url and parses the body. The TypeToken carries the full generic
     * type, which Gson needs because erasure would otherwise lose T.
     */
    private <T> StandardBaseResult<T> sendRequest(String url, final Map<String, String> params, boolean needTime, boolean needSign, TypeToken<StandardBaseResult<T>> typeToken) {
        // Default returned when the reply body is empty or parsing throws, so in those two cases
        // callers get an unfilled result object instead of an exception.
        StandardBaseResult<T> standardBaseResult = new StandardBaseResult<T>();
        //Set common arguments and add signature
        addCommonParams(params, needTime, needSign);

        //send post request
        HttpRequest httpRequest = new HttpRequest(context, url, (short) 1, params);
        String jsonString = sender.execute(httpRequest);
        // TextUtils.isEmpty treats both a null and an empty body as no reply, and parsing is
        // skipped.
        if (TextUtils.isEmpty(jsonString)) {
            return standardBaseResult;
        }

        // If parseJson throws, the assignment never happens and the default object from above is
        // returned; the error is only logged.
        try {
            standardBaseResult = JsonParser.parseJson(jsonString, typeToken);
        } catch (Exception e) {
            Logger.error("Downloader---sendStandardPostRequest error: " + e.getMessage());
        }
        return standardBaseResult;
    }

    /**
     * Builds the signature string from the parameter values alone, ordered by key name, and
     * appends the key from AppInfoPrefs.getMd5Key before passing it to EncryptUtils.encrypt.
     * Example: {t=1005000, game_id=7, device_id=abc} sorts to device_id, game_id, t and gives
     * "abc71005000" followed by the key. Key names are not part of the string, and the encrypt
     * entry is absent because it is added only after this method returns.
     */
    private String signParams(Map<String, String> postParams) {
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(postParams.entrySet());
        // Sorting by key with String.compareTo makes the same parameters always produce the same
        // string, whatever order the HashMap iterates in.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().toString().compareTo(o2.getKey().toString());
            }
        });

        StringBuilder signStringBuilder = new StringBuilder("");
        Iterator<Map.Entry<String, String>> iterator = list.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            Logger.debug("Downloader--- value = " + entry.getValue() + "   key = " + entry.getKey());
            // A null value and the literal text "null" in any letter case both add nothing, so an
            // absent value and one stringified from null sign the same way.
            signStringBuilder.append(entry.getValue() != null && !"null".equalsIgnoreCase(entry.getValue()) ? entry.getValue() : "");
        }
        signStringBuilder.append(AppInfoPrefs.getMd5Key(context));
        return EncryptUtils.encrypt(signStringBuilder.toString());
    }

    /**
     * Adds the fields every request carries and must run before the HttpRequest is built. The
     * timestamp has to be in the map before signing so that the signature covers it.
     */
    private void addCommonParams(Map<String, String> params, boolean needTime, boolean needSign) {
        // Overwrites any game_id the caller set. Appending "" turns a null resource value into the
        // text "null", which signParams then treats as empty.
        params.put("game_id",
                ResourceUtils.getString(context, "game_id") + "");
        //Timestamp adjusted by the stored server time difference
        if (needTime) {
            // Local time plus the stored server time difference. For example, a local time of
            // 1,000,000 ms and a difference of 5,000 gives t=1005000. The two debug lines read the
            // clock again, so their values can differ slightly from the value sent.
            params.put("t", (System.currentTimeMillis() + AppInfoPrefs.getTimeDValue(context)) + "");
            Logger.debug("DownloadercurrentTime = " + System.currentTimeMillis());
            Logger.debug("DownloaderserverTime = " + (System.currentTimeMillis() + AppInfoPrefs.getTimeDValue(context)));
        }
        //signature generation
        if (needSign) {
            // Signed last, after game_id and t, so both are covered; the encrypt value is not part
            // of what it signs.
            params.put("encrypt", signParams(params));
        }
    }

    //------------------------------------Api-----------------------------------------------//
    //get sdk config
    public StandardBaseResult<SdkConfigBean> getConfig() {
        // Sent with neither timestamp nor signature, so the body is only ostype plus game_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("ostype", "androidgoogle");
        return sendRequest(ApiConfig.baseUrl + "/v5/get_config", params, false, false, new TypeToken<StandardBaseResult<SdkConfigBean>>() {
        });
    }

    /**
     * clean user info (test endpoint)
     */
    public StandardBaseResult<Object> cleanUserInfo(String player_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("player_id", player_id);
        params.put("device_id", AppUtils.getDeviceId(context));
        // Uses a fixed URL instead of ApiConfig.baseUrl and, like getConfig, is neither
        // timestamped nor signed.
        return sendRequest("https://sdk.example/test/cleanUserInfo", params, false, false, new TypeToken<StandardBaseResult<Object>>() {
        });
    }
    //================================================================= user begin ================================================================================================================

    public StandardBaseResult<SMSBean> getSmsCode(String mobile, String locale) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("locale", locale);
        params.put("mobile", mobile);
        return sendRequest(ApiConfig.baseUrl + "/v5/users/get_tmp", params, true, true, new TypeToken<StandardBaseResult<SMSBean>>() {
        });
    }

    /**
     * Both passwords pass through EncryptUtils.encrypt before they are added, so the signature is
     * computed over the encrypted forms, not the plain text.
     */
    public StandardBaseResult<Object> updatePassword(String login_id, String pwd, String old_pwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("login_id", login_id);
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("password", EncryptUtils.encrypt(pwd));
        params.put("old_pswd", EncryptUtils.encrypt(old_pwd));
        return sendRequest(ApiConfig.baseUrl + "/v5/users/update_pswd", params, true, true, new TypeToken<StandardBaseResult<Object>>() {
        });
    }


    /**
     * client_action is forwarded unchanged; the password is encrypted the same way as in
     * updatePassword.
     */
    public StandardBaseResult<CommonLoginBean> loginByPhone(String mobile, String locale, String client_action, String pwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("mobile", mobile);
        params.put("locale", locale);
        params.put("client_action", client_action);
        params.put("password", EncryptUtils.encrypt(pwd));
        return sendRequest(ApiConfig.baseUrl + "/v5/users/login/phone", params, true, true, new TypeToken<StandardBaseResult<CommonLoginBean>>() {
        });
    }

    /**
     * pay_type is fixed to googleplay here, while confirmPwrdOrder takes it from the caller; the
     * three purchase fields are sent exactly as given.
     */
    public StandardBaseResult<ConfirmOrderBean> confirmGoogleOrder(String player_id, String order_id, String an_purchase_token, String an_receipt_data, String an_receipt_signature) {
        HashMap<String, String> params = new HashMap<>();
        params.put("player_id", player_id);
        params.put("order_id", order_id);
        params.put("pay_type", "googleplay");
        params.put("an_purchase_token", an_purchase_token);
        params.put("an_receipt_data", an_receipt_data);
        params.put("an_receipt_signature", an_receipt_signature);
        return sendRequest(ApiConfig.baseUrl + "/v5/order/confirm", params, true, true, new TypeToken<StandardBaseResult<ConfirmOrderBean>>() {
        });
    }

    /**
     * Every third-party profile field is added even when null; signParams signs a null value as
     * empty.
     */
    public StandardBaseResult<CommonLoginBean> loginByThirdParty(String third_id, String third_type, String third_birthday, String third_token, String third_sex, String third_email, String third_avatar, String third_username) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("third_id", third_id);
        params.put("third_type", third_type);
        params.put("third_token", third_token);

        params.put("third_birthday", third_birthday);
        params.put("third_sex", third_sex);
        params.put("third_email", third_email);
        params.put("third_avatar", third_avatar);
        params.put("third_username", third_username);

        return sendRequest(ApiConfig.baseUrl + "/v5/users/login/third", params, true, true, new TypeToken<StandardBaseResult<CommonLoginBean>>() {
        });
    }

    /**
     * Takes device_id as an argument instead of reading AppUtils.getDeviceId, so the caller
     * decides which id is reported.
     */
    public StandardBaseResult<Object> setPlayerInfo(String login_type, String device_id, String player_id, String push_token, String game_server_id, String game_server_name, String game_role_id, String game_role_name, String begin, String finish, String level, String vip) {
        HashMap<String, String> params = new HashMap<>();
        params.put("login_type", login_type);
        params.put("device_id", device_id);
        params.put("player_id", player_id);
        params.put("push_token", push_token);
        params.put("game_server_id", game_server_id);
        params.put("game_server_name", game_server_name);
        params.put("game_role_id", game_role_id);
        params.put("game_role_name", game_role_name);
        params.put("begin", begin);
        params.put("finish", finish);
        params.put("level", level);
        params.put("vip", vip);
        return sendRequest(ApiConfig.baseUrl + "/v5/set_info", params, true, true, new TypeToken<StandardBaseResult<Object>>() {
        });
    }

    /**
     * Besides the common fields, only device_id is sent.
     */
    public StandardBaseResult<CommonLoginBean> getDeviceState() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(context));
        return sendRequest(ApiConfig.baseUrl + "/v5/device/get_device_state", params, true, true, new TypeToken<StandardBaseResult<CommonLoginBean>>() {
        });
    }

    public StandardBaseResult<ResetRecoverBean> updateRecoverCode(String player_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("player_id", player_id);
        params.put("device_id", AppUtils.getDeviceId(context));
        return sendRequest(ApiConfig.baseUrl + "/v5/updateRecoverCode", params, true, true, new TypeToken<StandardBaseResult<ResetRecoverBean>>() {
        });
    }

    public StandardBaseResult<CommonLoginBean> recoverPlayer(String player_id, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("player_id", player_id);
        params.put("code", code);
        return sendRequest(ApiConfig.baseUrl + "/v5/players/recover", params, true, true, new TypeToken<StandardBaseResult<CommonLoginBean>>() {
        });
    }

    public StandardBaseResult<PlayerLoginResultBean> playerLogin(String login_id, String login_type, String player_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("login_id", login_id);
        params.put("login_type", login_type);
        params.put("player_id", player_id);
        params.put("device_id", AppUtils.getDeviceId(context));
        return sendRequest(ApiConfig.baseUrl + "/v5/users/player_login", params, true, true, new TypeToken<StandardBaseResult<PlayerLoginResultBean>>() {
        });
    }

    public StandardBaseResult<ConfirmOrderBean> confirmPwrdOrder(String game_role_id, String game_server_id, String order_id, String pay_type, String player_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_role_id", game_role_id);
        params.put("game_server_id", game_server_id);
        params.put("order_id", order_id);
        params.put("pay_type", pay_type);
        params.put("player_id", player_id);
        return sendRequest(ApiConfig.baseUrl + "/v5/order/pwrd/apw/confirm", params, true, true, new TypeToken<StandardBaseResult<ConfirmOrderBean>>() {
        });
    }

    /**
     * pay_type is fixed to googleplay, and the price goes out in three forms exactly as the caller
     * passes them, with no conversion here.
     */
    public StandardBaseResult<CreateOrderBean> createOrder(String player_id, String game_server_id, String game_role_id, String game_order_id, String product_id, String product_price, String product_price_micros, String product_price_currency) {
        HashMap<String, String> params = new HashMap<>();
        params.put("player_id", player_id);
        params.put("game_server_id", game_server_id);
        params.put("game_role_id", game_role_id);
        params.put("game_order_id", game_order_id);
        params.put("pay_type", "googleplay");
        params.put("product_id", product_id);
        params.put("product_price", product_price);
        params.put("product_price_micros", product_price_micros);
        params.put("product_price_currency", product_price_currency);
        return sendRequest(ApiConfig.baseUrl + "/v5/order/init", params, true, true, new TypeToken<StandardBaseResult<CreateOrderBean>>() {
        });
    }

    public StandardBaseResult<CommonLoginBean> guestLogin() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(context));
        return sendRequest(ApiConfig.baseUrl + "/v5/users/login/guest", params, true, true, new TypeToken<StandardBaseResult<CommonLoginBean>>() {
        });
    }

    /**
     * Unlike most user endpoints, no device_id is added here.
     */
    public StandardBaseResult<CommonLoginBean> getUserInfo(String login_id, String login_type, String player_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("login_id", login_id);
        params.put("login_type", login_type);
        params.put("player_id", player_id);
        return sendRequest(ApiConfig.baseUrl + "/v5/users/get_info", params, true, true, new TypeToken<StandardBaseResult<CommonLoginBean>>() {
        });
    }

    /**
     * pay_type comes from the caller, unlike createOrder.
     */
    public StandardBaseResult<CreateOrderBean> createPwrdOrder(String player_id, String game_order_id, String game_role_id, String game_server_id, String pay_type, String product_price_amount, String product_price_title, String product_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_order_id", game_order_id);
        params.put("game_role_id", game_role_id);
        params.put("game_server_id", game_server_id);
        params.put("pay_type", pay_type);
        params.put("player_id", player_id);
        params.put("product_price_amount", product_price_amount);
        params.put("product_price_title", product_price_title);
        params.put("product_id", product_id);
        return sendRequest(ApiConfig.baseUrl + "/v5/order/pwrd/apw/init", params, true, true, new TypeToken<StandardBaseResult<CreateOrderBean>>() {
        });
    }

    /**
     * With an empty map, the request carries only game_id, t and the signature over those two.
     */
    public StandardBaseResult<LocationListBean> getLocations() {
        HashMap<String, String> params = new HashMap<>();
        return sendRequest(ApiConfig.baseUrl + "/v5/locations_list", params, true, true, new TypeToken<StandardBaseResult<LocationListBean>>() {
        });
    }

    /**
     * The levela_* and levelb_* fields are passed through unchanged, alongside the device id.
     */
    public StandardBaseResult<CommonLoginBean> bindAccount(String levela_id, String levela_type, String levelb_id, String levelb_type, String levelb_name, String levelb_email, String levelb_birthday, String levelb_avatar) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("levela_id", levela_id);
        params.put("levela_type", levela_type);
        params.put("levelb_id", levelb_id);
        params.put("levelb_type", levelb_type);
        params.put("levelb_name", levelb_name);
        params.put("levelb_email", levelb_email);
        params.put("levelb_birthday", levelb_birthday);
        params.put("levelb_avatar", levelb_avatar);
        return sendRequest(ApiConfig.baseUrl + "/v5/users/bind", params, true, true, new TypeToken<StandardBaseResult<CommonLoginBean>>() {
        });
    }
}
