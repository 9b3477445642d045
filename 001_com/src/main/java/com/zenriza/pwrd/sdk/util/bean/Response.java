/*
 * Serves as one catch-all data holder: dozens of unrelated fields (tokens and account strings,
 * version data, announcement and activity lists, order and payment values, player lists and
 * configuration objects) are each reached through plain getters and setters, and any one instance
 * may have most of them left null. Nothing here validates a value or keeps two fields in step, so
 * fields with close names stay independent. The fields callback and context are transient, so Java
 * serialization skips them. Four non-static inner classes group nested values, and toString prints
 * most fields and then a second pass over their getters.
 */
package com.zenriza.pwrd.sdk.util.bean;

import android.content.Context;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Marked Serializable, so an instance can go through Java object streams; after reading one back,
 * the transient callback and context are null. No constructor is declared, so the implicit
 * no-argument one leaves object fields null, numbers zero and booleans false, apart from the
 * explicit initialisers on times and DFState.
 */
public class Response implements Serializable {

    /**
     * The strings from here down are stored exactly as passed in; no setter trims, parses or
     * rejects a value, so null or empty input comes back unchanged from the matching getter.
     */
    private String ad_id;

    private String source;

    private String area;

    private String channel;

    private String platform;

    /**
     * expire is a String, and expires_in further down is a separate String; neither is parsed into
     * a number or a time here, so any arithmetic on them has to happen in the caller.
     */
    private String expire;

    /**
     * Primitive boolean, so it reads false until set and can never be null, unlike the String
     * fields around it.
     */
    private boolean shouldCache;

    /**
     * errorInfo and error are two independent fields; setting one leaves the other as it was, and
     * toString prints both.
     */
    private String errorInfo;

    private String error;

    /**
     * token and refresh_token (declared later) are separate strings with separate setters;
     * replacing one does not touch the other.
     */
    private String token;

    /**
     * play_id, player_id and playerId are three distinct fields with their own accessors, so code
     * that writes one name and reads another gets null or a stale value, not the one just written.
     */
    private String play_id;

    private String third_id;

    /**
     * code is held as a String, so a numeric result code has to be compared as text or parsed by
     * the caller.
     */
    private String code;

    private String expires_in;

    private String player_id;

    private String name;

    /**
     * user_id and userId are likewise separate fields; getUser_id and getUserId never return each
     * other's value.
     */
    private String user_id;

    private String type;

    /**
     * This message belongs to Response itself; AndroidIwplayData declares its own message, which
     * hides this one inside that inner class.
     */
    private String message;

    private String url;

    private String recover_code;

    private String state;

    private String payload;

    /**
     * version, lowest_version and update_url are repeated as fields of AndroidIwplayData, so the
     * same names can hold different values in the outer bean and in androidiwplay_data.
     */
    private String version;

    private String lowest_version;
    private String update_url;

    private String fb_id;

    private String product_id_android;

    /**
     * A nested Response of the same type, so one bean can carry a second full set of fields;
     * toString prints it by calling its toString in turn.
     */
    private Response iwplay;

    private String birthday;
    private String au_id;
    private String email;
    private String sex;
    private String locale;
    private String username;
    private String mobile;
    private String refresh_token;
    private String key;
    private String avatar;

    /**
     * getBinded hands back this same list object rather than a copy, so changes made through it
     * are seen by every holder of this Response.
     */
    private List<String> binded;
    private String player_name;
    /**
     * Transient, so Java serialization skips it and a deserialized instance has a null callback
     * until setCallback is called again.
     */
    private transient ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback;

    private String temp;
    /**
     * Also transient: the Context is kept by plain reference while this object is reachable, is
     * not written by Java serialization, and is null after an instance is read back.
     */
    private transient Context context;
    /**
     * An int defaults to 0, so a zero count cannot be told apart from a count that was never set.
     */
    private int count;
    /**
     * orders (a list of Order.OrderBean), orderid, orderId and order are four separate fields;
     * none is derived from another.
     */
    private List<Order.OrderBean> orders;
    /**
     * data and announcements have the same element type but are distinct lists with their own
     * accessors, so filling one leaves the other null.
     */
    private List<ActivityConfigBean.AnnouncementResponse> data;
    private List<ActivityConfigBean.AnnouncementResponse> announcements;
    private String get_announcement_list;
    private String announcement_url;
    private String title;
    private String second_title;
    private String description;
    private String link;
    private String img;
    private String text;
    private String begin_time;
    private String upload_url;
    /**
     * Lower-case orderid, distinct from orderId further down; getOrderid and getOrderId read
     * different fields.
     */
    private String orderid;
    private List<ActivityConfigBean.ActivityItemBean> list;
    private ActivityConfigBean.ActivityItemBean top;
    /**
     * Another nested Response, printed through its own toString just like iwplay.
     */
    private Response version_data;
    private ActivityConfigBean.AppsFlyerBean apps_flyer_tracker;

    /**
     * menu_state_open is a boolean, while hot_game_state_open further down is a String, so the two
     * are stored and read with different types.
     */
    private boolean menu_state_open;
    private PlayerBean.AvatarBean avatars;

    private List<PlayerBean> player_list;

    private List<FacebookBean.FacebookUserInfo> fb_game_friends_list;

    private List<PlayerBean.RoleModel.RoleInfoBean> role_list;

    private String android_ad_words_id;
    private String android_ad_words_install_key;
    private String android_ad_words_login_key;
    private String android_ad_words_pay_key;

    /**
     * Non-static inner class: each instance keeps a reference to the Response it was created from,
     * so one can only be made through an existing Response. Its four fields share names with outer
     * fields, and inside this class both the bare names and this.x resolve to its own fields, so
     * setVersion here never changes Response.version.
     */
    public class AndroidIwplayData{
        /**
         * Returns this inner object's lowest_version, which is independent of
         * Response.lowest_version.
         */
        public String getLowest_version() {
            return lowest_version;
        }

        public void setLowest_version(String lowest_version) {
            this.lowest_version = lowest_version;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Writes the inner message only; Response.getMessage keeps returning the outer value.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        public String getUpdate_url() {
            return update_url;
        }

        public void setUpdate_url(String update_url) {
            this.update_url = update_url;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * No access modifier, so these four are package-private and code in the same package can
         * read or write them without the accessors above.
         */
        String lowest_version;
        String message;
        String update_url;
        String version;
    }

    /**
     * Public field, so it can be read or replaced directly as well as through
     * getAndroidiwplay_data or getAndroidIwplayData; all three paths touch this single field.
     */
    public AndroidIwplayData androidiwplay_data;

    private String login_type;

    /**
     * first is a primitive boolean and stays false until setFirst is called.
     */
    private boolean first;

    private int valid_count;

    /**
     * today_count is a String while valid_count above is an int, so callers have to parse one and
     * can read the other directly.
     */
    private String today_count;

    private List<FacebookBean.FacebookUserInfo> be_inviters;

    private int max_send_num;

    /**
     * cooling_time is a long and is stored as given; no unit or conversion is applied here.
     */
    private long cooling_time;

    private int max_invite_num;

    /**
     * useTest is an int rather than a boolean, and toString does not print it.
     */
    private int useTest;
    /**
     * getDefaultPlayerAvatars returns this stored list itself, not a copy.
     */
    private List<String> defaultPlayerAvatars;

    private String android_is_show_log;

    /**
     * The explicit 0 matches the default for a long; times is not printed by toString.
     */
    private long times = 0;

    private String urlCustomerService;
    private SocketBean.MqttConfigBean mqtt;

    private SocketBean socket;

    private boolean publish;

    private String hot_game_state_open;

    private boolean wallet;
    private String money;
    private boolean canUploadOrder;
    private String playerId;
    private String userId;
    private String responseType;

    /**
     * isNewUser is an int, so getIsNewUser returns a number rather than a boolean; it is not
     * printed by toString.
     */
    private int isNewUser;
    /**
     * _v and _id keep their leading underscores in the accessor names get_v, set_v, get_id and
     * set_id.
     */
    private int _v;
    /**
     * updateTime and createTime are longs held as given; no conversion to a date happens here.
     */
    private long updateTime;
    private String orderId;
    private String gameId;
    private String billUrl;
    private String bank;
    private String lastNumber;
    private String currency;
    private String phone;
    private Order order;
    private String serverId;
    /**
     * This _id is the outer one; Info declares its own _id and gameId, which hide these inside
     * Info.
     */
    private String _id;
    private String status;
    private long createTime;

    private String imgId;
    /**
     * info holds an Info, a non-static inner class, so each one has to be created from some
     * Response instance, for example response.new Info().
     */
    private Info info;

    private String ativityDetailUrl;
    private List<QA.Problem> problemList;
    private List<QA> qaList;
    private boolean haveNewAnswer;
    private int limit;
    private String wholesaleUrl;
    /**
     * getCycleArray returns this array itself, so writes to its elements change this bean;
     * toString passes it through Arrays.toString so the elements print, giving null when the array
     * is null.
     */
    private String[] cycleArray;
    private int os;
    private PlayerBean.LoginView loginView;
    private String privacy;
    private boolean cleanPrivacyFlage;
    private List<PlayerBean.ThirdInfoBean> thirds;
    private List<PlayerBean> location_list;
    private List<PlayerBean> playerIds;
    private List<QA.RechargeGearsItemModel> products;
    /**
     * skus is typed ArrayList, so setSkus accepts only an ArrayList and getSkus gives one back,
     * unlike the List-typed fields.
     */
    private ArrayList<SkuDetails> skus;
    private List<ActivityConfigBean.ActivityConfigItemBean> pages;
    /**
     * Package-private like the AndroidIwplayData fields, so same-package code can reach it without
     * getPagesConfigJson_url.
     */
    String pagesConfigJson_url;
    private SocketBean.MqttNewDataBean classes;
    private String activityRecord;
    private ActivityConfigBean activity_pages;
    private SocketBean.MqttDataBean user;
    private ActivityConfigBean hot_game_pages;
    private ActivityConfigBean order_pages;
    private FacebookBean.FbAvatarBean bean;
    /**
     * The upper-case field names carry straight through to getADBERT_APPLY_ID, getADBERT_APPLY_KEY
     * and their setters.
     */
    private String ADBERT_APPLY_ID;
    private String ADBERT_APPLY_KEY;

    private String content_id;
    private String country;
    /**
     * cycle, a list of the inner DotData type, is separate from the cycleArray strings above.
     */
    private List<DotData> cycle;
    private String downUrl;
    private String ip_area;
    private String md5;
    private String paychannel;
    private String paypalUrl;
    /**
     * The strings from content_id to revenue are not printed by toString.
     */
    private String revenue;

    /**
     * This accessor pair and getAndroidIwplayData/setAndroidIwplayData further down read and write
     * the same public field, so either name can be used.
     */
    public AndroidIwplayData getAndroidiwplay_data() {
        return androidiwplay_data;
    }

    public void setAndroidiwplay_data(AndroidIwplayData androidiwplay_data) {
        this.androidiwplay_data = androidiwplay_data;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getSource() {
        return source;
    }

    public String getArea() {
        return area;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlatform() {
        return platform;
    }

    public String getExpire() {
        return expire;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getError() {
        return error;
    }

    public String getProduct_id_android() {
        return product_id_android;
    }

    public void setProduct_id_android(String product_id_android) {
        this.product_id_android = product_id_android;
    }

    public String getPlay_id() {
        return play_id;
    }


    public String getThird_id() {
        return third_id;
    }



    public void setArea(String area) {
        this.area = area;
    }

    public String getExpires_in() {
        return expires_in;
    }


    public String getUser_id() {
        return user_id;
    }

    /**
     * Writes user_id only; userId keeps its own value.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getMessage() {
        return message;
    }


    public String getRecover_code() {
        return recover_code;
    }



    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLowest_version() {
        return lowest_version;
    }

    public String getUpdate_url() {
        return update_url;
    }

    /**
     * Returns the nested Response itself, not a copy; it is null unless setIwplay was called.
     */
    public Response getIwplay() {
        return iwplay;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    public String getMobile() {
        return mobile;
    }


    public List<String> getBinded() {
        return binded;
    }

    public String getPlayer_name() {
        return player_name;
    }

    /**
     * After Java deserialization this returns null, because callback is transient.
     */
    public ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Stores the given Context by reference with no null check.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback) {
        this.callback = callback;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public int getCount() {
        return count;
    }

    public List<ActivityConfigBean.AnnouncementResponse> getData() {
        return data;
    }

    public List<ActivityConfigBean.AnnouncementResponse> getAnnouncements() {
        return announcements;
    }

    public String getGet_announcement_list() {
        return get_announcement_list;
    }

    public String getTitle() {
        return title;
    }

    public String getSecond_title() {
        return second_title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }

    public String getText() {
        return text;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public PlayerBean.AvatarBean getAvatars() {
        return avatars;
    }

    public List<PlayerBean> getPlayer_list() {
        return player_list;
    }

    public void setPlayer_list(List<PlayerBean> player_list) {
        this.player_list = player_list;
    }

    public void setAvatars(PlayerBean.AvatarBean avatars) {
        this.avatars = avatars;
    }

    public List<ActivityConfigBean.ActivityItemBean> getList() {
        return list;
    }

    public ActivityConfigBean.ActivityItemBean getTop() {
        return top;
    }

    /**
     * Returns the nested Response, or null when none was set.
     */
    public Response getVersion_data() {
        return version_data;
    }

    public ActivityConfigBean.AppsFlyerBean getApps_flyer_tracker() {
        return apps_flyer_tracker;
    }

    public boolean isMenu_state_open() {
        return menu_state_open;
    }

    public void setMenu_state_open(boolean menu_state_open) {
        this.menu_state_open = menu_state_open;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<FacebookBean.FacebookUserInfo> getFb_game_friends_list() {
        return fb_game_friends_list;
    }

    public void setFb_game_friends_list(List<FacebookBean.FacebookUserInfo> fb_game_friends_list) {
        this.fb_game_friends_list = fb_game_friends_list;
    }

    public List<PlayerBean.RoleModel.RoleInfoBean> getRole_list() {
        return role_list;
    }

    public void setRole_list(List<PlayerBean.RoleModel.RoleInfoBean> role_list) {
        this.role_list = role_list;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public int getValid_count() {
        return valid_count;
    }

    public void setValid_count(int valid_count) {
        this.valid_count = valid_count;
    }

    public String getToday_count() {
        return today_count;
    }

    public void setToday_count(String today_count) {
        this.today_count = today_count;
    }

    public long getCooling_time() {
        return cooling_time;
    }

    public void setCooling_time(long cooling_time) {
        this.cooling_time = cooling_time;
    }

    public int getMax_send_num() {
        return max_send_num;
    }

    public void setMax_send_num(int max_send_num) {
        this.max_send_num = max_send_num;
    }


    public int getMax_invite_num() {
        return max_invite_num;
    }

    public void setMax_invite_num(int max_invite_num) {
        this.max_invite_num = max_invite_num;
    }

    public List<FacebookBean.FacebookUserInfo> getBe_inviters() {
        return be_inviters;
    }

    public void setBe_inviters(List<FacebookBean.FacebookUserInfo> be_inviters) {
        this.be_inviters = be_inviters;
    }

    public String getFb_id() {
        return fb_id;
    }

    public List<String> getDefaultPlayerAvatars() {
        return defaultPlayerAvatars;
    }

    public String getAndroid_is_show_log() {
        return android_is_show_log;
    }

    public long getTimes() {
        return times;
    }

    public String getUrlCustomerService() {
        return urlCustomerService;
    }

    public SocketBean.MqttConfigBean getMqtt() {
        return mqtt;
    }

    public SocketBean getSocket() {
        return socket;
    }

    public String getAndroid_ad_words_id() {
        return android_ad_words_id;
    }

    public String getAndroid_ad_words_install_key() {
        return android_ad_words_install_key;
    }

    public String getAndroid_ad_words_login_key() {
        return android_ad_words_login_key;
    }

    public String getAndroid_ad_words_pay_key() {
        return android_ad_words_pay_key;
    }

    public boolean isPublish() {
        return publish;
    }

    public String getHot_game_state_open() {
        return hot_game_state_open;
    }

    public void setHot_game_state_open(String hot_game_state_open) {
        this.hot_game_state_open = hot_game_state_open;
    }

    public boolean isWallet() {
        return wallet;
    }

    public void setWallet(boolean wallet) {
        this.wallet = wallet;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isCanUploadOrder() {
        return canUploadOrder;
    }

    public void setCanUploadOrder(boolean canUploadOrder) {
        this.canUploadOrder = canUploadOrder;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public int get_v() {
        return _v;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getBillUrl() {
        return billUrl;
    }

    public String getBank() {
        return bank;
    }

    public String getLastNumber() {
        return lastNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPhone() {
        return phone;
    }

    public Order getOrder() {
        return order;
    }

    public String getServerId() {
        return serverId;
    }

    public String get_id() {
        return _id;
    }

    public String getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImgId() {
        return imgId;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * invoice_number is declared just below; Java lets a method refer to a field declared later in
     * the class.
     */
    public String getInvoice_number() {
        return invoice_number;
    }

    private String invoice_number;

    /**
     * Non-static inner class like AndroidIwplayData, so each Info is tied to an enclosing
     * Response. Its gameId and _id hide the outer fields of the same names, so Info.getGameId
     * reads only this object's value.
     */
    public class Info{
        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBranchCode() {
            return branchCode;
        }

        public void setBranchCode(String branchCode) {
            this.branchCode = branchCode;
        }

        public String getConfirmCode() {
            return confirmCode;
        }

        public void setConfirmCode(String confirmCode) {
            this.confirmCode = confirmCode;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        /**
         * Returns Info's own _id, not the outer Response._id.
         */
        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        /**
         * Plain private strings with no validation; all nine default to null.
         */
        private String accountName;
        private String bankAccount;
        private String bankCode;
        private String bankName;
        private String branchCode;
        private String confirmCode;
        private String englishName;
        private String gameId;
        private String _id;
    }

    public String getAtivityDetailUrl() {
        return ativityDetailUrl;
    }

    public List<QA.Problem> getProblemList() {
        return problemList;
    }

    public List<QA> getQaList() {
        return qaList;
    }

    public boolean isHaveNewAnswer() {
        return haveNewAnswer;
    }

    public int getLimit() {
        return limit;
    }

    public String getWholesaleUrl() {
        return wholesaleUrl;
    }

    public String[] getCycleArray() {
        return cycleArray;
    }

    public int getOs() {
        return os;
    }

    /**
     * The explicit false is the same as the default; DFState is not printed by toString.
     */
    private boolean DFState = false;

    public boolean isDFState() {
        return DFState;
    }

    public void setDFState(boolean DFState) {
        this.DFState = DFState;
    }

    public PlayerBean.LoginView getLoginView() {
        return loginView;
    }

    public String getPrivacy() {
        return privacy;
    }

    public boolean isCleanPrivacyFlage() {
        return cleanPrivacyFlage;
    }

    public List<PlayerBean.ThirdInfoBean> getThirds() {
        return thirds;
    }

    public List<PlayerBean> getLocation_list() {
        return location_list;
    }

    public List<PlayerBean> getPlayerIds() {
        return playerIds;
    }

    public List<QA.RechargeGearsItemModel> getProducts() {
        return products;
    }

    public ArrayList<SkuDetails> getSkus() {
        return skus;
    }

    public List<ActivityConfigBean.ActivityConfigItemBean> getPages() {
        return pages;
    }

    public String getPagesConfigJson_url() {
        return pagesConfigJson_url;
    }

    public SocketBean.MqttNewDataBean getClasses() {
        return classes;
    }

    public String getActivityRecord() {
        return activityRecord;
    }

    public ActivityConfigBean getActivity_pages() {
        return activity_pages;
    }

    public SocketBean.MqttDataBean getUser() {
        return user;
    }

    public ActivityConfigBean getHot_game_pages() {
        return hot_game_pages;
    }

    public ActivityConfigBean getOrder_pages() {
        return order_pages;
    }

    public FacebookBean.FbAvatarBean getBean() {
        return bean;
    }

    public String getADBERT_APPLY_ID() {
        return ADBERT_APPLY_ID;
    }

    public String getADBERT_APPLY_KEY() {
        return ADBERT_APPLY_KEY;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setError(String error) {
        this.error = error;
    }



    /**
     * Writes play_id only; player_id and playerId keep their own values.
     */
    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }



    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * Writes player_id only; play_id and playerId are untouched.
     */
    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRecover_code(String recover_code) {
        this.recover_code = recover_code;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLowest_version(String lowest_version) {
        this.lowest_version = lowest_version;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }


    /**
     * Stores the nested Response by reference, so later changes to that object show through
     * getIwplay.
     */
    public void setIwplay(Response iwplay) {
        this.iwplay = iwplay;
    }


    public void setAu_id(String au_id) {
        this.au_id = au_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setBinded(List<String> binded) {
        this.binded = binded;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getAu_id() {
        return au_id;
    }


    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getState() {
        return state;
    }

    public String getPlayer_id() {
        return player_id;
    }

    /**
     * Writes result, which is declared further down next to getResult.
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Same effect as setAndroidiwplay_data: both assign androidiwplay_data.
     */
    public void setAndroidIwplayData(AndroidIwplayData androidIwplayData) {
        this.androidiwplay_data = androidIwplayData;
    }

    public AndroidIwplayData getAndroidIwplayData() {
        return androidiwplay_data;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * accountStatus is declared just below and, like result, is not printed by toString.
     */
    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    private String accountStatus;

    private String result;

    public String getResult() {
        return result;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * The field is named AIHelp with capitals, while its type is the inner class AiHelp; the
     * accessors keep the field's casing.
     */
    public AiHelp getAIHelp() {
        return AIHelp;
    }

    /**
     * The AiHelp passed in keeps the enclosing Response it was created from, which need not be
     * this one.
     */
    public void setAIHelp(AiHelp AIHelp) {
        this.AIHelp = AIHelp;
    }

    private AiHelp AIHelp;

    /**
     * Non-static inner class holding five settings; showVip defaults to false and the four strings
     * to null.
     */
    public class AiHelp{
        public String getAiHelpAppId() {
            return aiHelpAppId;
        }

        public void setAiHelpAppId(String aiHelpAppId) {
            this.aiHelpAppId = aiHelpAppId;
        }

        public String getAiHelpAppSecret() {
            return aiHelpAppSecret;
        }

        public void setAiHelpAppSecret(String aiHelpAppSecret) {
            this.aiHelpAppSecret = aiHelpAppSecret;
        }

        public String getAiHelpDomain() {
            return aiHelpDomain;
        }

        public void setAiHelpDomain(String aiHelpDomain) {
            this.aiHelpDomain = aiHelpDomain;
        }

        public boolean isShowVip() {
            return showVip;
        }

        public void setShowVip(boolean showVip) {
            this.showVip = showVip;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        private String aiHelpAppId;
        private String aiHelpAppSecret;
        private String aiHelpDomain;
        private boolean showVip;
        private String language;
    }

    /**
     * Non-static inner class pairing an untyped content with a type string. Its type field hides
     * Response.type, so DotData.getType returns this object's own value.
     */
    public class DotData{
        /**
         * Returns content as Object; the caller has to cast it, and a wrong cast fails with
         * ClassCastException at that point.
         */
        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Typed Object, so nothing here limits what content may hold.
         */
        private Object content;
        private String type;
    }

    public String getAnnouncement_url() {
        return announcement_url;
    }

    public void setAnnouncement_url(String announcement_url) {
        this.announcement_url = announcement_url;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Returns the stored list itself; its elements are DotData instances, each tied to whatever
     * Response created it.
     */
    public List<DotData> getCycle() {
        return cycle;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setCycle(List<DotData> cycle) {
        this.cycle = cycle;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getIp_area() {
        return ip_area;
    }

    public void setIp_area(String ip_area) {
        this.ip_area = ip_area;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public List<Order.OrderBean> getOrders() {
        return orders;
    }

    public void setOrders(List<Order.OrderBean> orders) {
        this.orders = orders;
    }

    public String getPaychannel() {
        return paychannel;
    }

    public void setPaychannel(String paychannel) {
        this.paychannel = paychannel;
    }

    public String getPaypalUrl() {
        return paypalUrl;
    }

    public void setPaypalUrl(String paypalUrl) {
        this.paypalUrl = paypalUrl;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public int getUseTest() {
        return useTest;
    }

    public void setUseTest(int useTest) {
        this.useTest = useTest;
    }

    public void setADBERT_APPLY_ID(String ADBERT_APPLY_ID) {
        this.ADBERT_APPLY_ID = ADBERT_APPLY_ID;
    }

    public void setADBERT_APPLY_KEY(String ADBERT_APPLY_KEY) {
        this.ADBERT_APPLY_KEY = ADBERT_APPLY_KEY;
    }

    public void setActivityRecord(String activityRecord) {
        this.activityRecord = activityRecord;
    }

    public void setActivity_pages(ActivityConfigBean activity_pages) {
        this.activity_pages = activity_pages;
    }

    public void setAndroid_ad_words_id(String android_ad_words_id) {
        this.android_ad_words_id = android_ad_words_id;
    }

    public void setAndroid_ad_words_install_key(String android_ad_words_install_key) {
        this.android_ad_words_install_key = android_ad_words_install_key;
    }

    public void setAndroid_ad_words_login_key(String android_ad_words_login_key) {
        this.android_ad_words_login_key = android_ad_words_login_key;
    }

    public void setAndroid_ad_words_pay_key(String android_ad_words_pay_key) {
        this.android_ad_words_pay_key = android_ad_words_pay_key;
    }

    public void setAndroid_is_show_log(String android_is_show_log) {
        this.android_is_show_log = android_is_show_log;
    }

    public void setAnnouncements(List<ActivityConfigBean.AnnouncementResponse> announcements) {
        this.announcements = announcements;
    }

    public void setApps_flyer_tracker(ActivityConfigBean.AppsFlyerBean apps_flyer_tracker) {
        this.apps_flyer_tracker = apps_flyer_tracker;
    }

    public void setAtivityDetailUrl(String ativityDetailUrl) {
        this.ativityDetailUrl = ativityDetailUrl;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBean(FacebookBean.FbAvatarBean bean) {
        this.bean = bean;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public void setBillUrl(String billUrl) {
        this.billUrl = billUrl;
    }

    public void setClasses(SocketBean.MqttNewDataBean classes) {
        this.classes = classes;
    }

    public void setCleanPrivacyFlage(boolean cleanPrivacyFlage) {
        this.cleanPrivacyFlage = cleanPrivacyFlage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Stores the caller's array reference, so later changes the caller makes to that array show
     * through getCycleArray.
     */
    public void setCycleArray(String[] cycleArray) {
        this.cycleArray = cycleArray;
    }

    public void setData(List<ActivityConfigBean.AnnouncementResponse> data) {
        this.data = data;
    }

    public void setDefaultPlayerAvatars(List<String> defaultPlayerAvatars) {
        this.defaultPlayerAvatars = defaultPlayerAvatars;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGet_announcement_list(String get_announcement_list) {
        this.get_announcement_list = get_announcement_list;
    }

    public void setHaveNewAnswer(boolean haveNewAnswer) {
        this.haveNewAnswer = haveNewAnswer;
    }

    public void setHot_game_pages(ActivityConfigBean hot_game_pages) {
        this.hot_game_pages = hot_game_pages;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    /**
     * The Info passed in may belong to any Response, since an inner instance's enclosing object is
     * fixed when it is created, not when it is stored here.
     */
    public void setInfo(Info info) {
        this.info = info;
    }

    public void setInvoice_number(String invoice_number) {
        this.invoice_number = invoice_number;
    }

    public void setLastNumber(String lastNumber) {
        this.lastNumber = lastNumber;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setList(List<ActivityConfigBean.ActivityItemBean> list) {
        this.list = list;
    }

    public void setLocation_list(List<PlayerBean> location_list) {
        this.location_list = location_list;
    }

    public void setLoginView(PlayerBean.LoginView loginView) {
        this.loginView = loginView;
    }

    public void setMqtt(SocketBean.MqttConfigBean mqtt) {
        this.mqtt = mqtt;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Writes orderId; the orderid set through setOrderid is untouched.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrder_pages(ActivityConfigBean order_pages) {
        this.order_pages = order_pages;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setPages(List<ActivityConfigBean.ActivityConfigItemBean> pages) {
        this.pages = pages;
    }

    public void setPagesConfigJson_url(String pagesConfigJson_url) {
        this.pagesConfigJson_url = pagesConfigJson_url;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlayerIds(List<PlayerBean> playerIds) {
        this.playerIds = playerIds;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setProblemList(List<QA.Problem> problemList) {
        this.problemList = problemList;
    }

    public void setProducts(List<QA.RechargeGearsItemModel> products) {
        this.products = products;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setQaList(List<QA> qaList) {
        this.qaList = qaList;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Requires an ArrayList, not any List, because the field is typed ArrayList.
     */
    public void setSkus(ArrayList<SkuDetails> skus) {
        this.skus = skus;
    }

    public void setSocket(SocketBean socket) {
        this.socket = socket;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThirds(List<PlayerBean.ThirdInfoBean> thirds) {
        this.thirds = thirds;
    }

    /**
     * Sets times, which keeps its initial 0 until this is called.
     */
    public void setTimes(long times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTop(ActivityConfigBean.ActivityItemBean top) {
        this.top = top;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrlCustomerService(String urlCustomerService) {
        this.urlCustomerService = urlCustomerService;
    }

    public void setUser(SocketBean.MqttDataBean user) {
        this.user = user;
    }

    /**
     * Stores the nested Response by reference; passing this same object makes toString recurse
     * through version_data without end, ending in StackOverflowError.
     */
    public void setVersion_data(Response version_data) {
        this.version_data = version_data;
    }

    public void setWholesaleUrl(String wholesaleUrl) {
        this.wholesaleUrl = wholesaleUrl;
    }

    /**
     * Sets the outer _id only; Info keeps its own _id.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_v(int _v) {
        this._v = _v;
    }

    /**
     * Builds one long line in two passes: first each printed field by name, then the same values
     * again through their getters, which return the fields unchanged, so most values appear twice.
     * Null fields print as null through string concatenation, nested Response values such as
     * iwplay and version_data are printed by their own toString, and the transient callback and
     * context are included. It ends with getClass(), hashCode() and super.toString(), which is
     * Object's class-name-and-hash form since Response extends Object directly.
     */
    @Override
    public String toString() {
        // Fields left out of this string include isNewUser, times, useTest, invoice_number,
        // accountStatus, result, AIHelp, DFState, cycle, md5 and revenue, so a new field only
        // shows up here once it is added to this expression. cycleArray goes through
        // Arrays.toString in both passes; for an array holding a and b that prints [a, b] rather
        // than an array identity.
        return "Response [ad_id=" + ad_id + ", source=" + source + ", area=" + area + ", channel=" + channel
                + ", platform=" + platform + ", expire=" + expire + ", shouldCache=" + shouldCache + ", errorInfo="
                + errorInfo + ", error=" + error + ", token=" + token + ", play_id=" + play_id + ", third_id="
                + third_id + ", code=" + code + ", expires_in=" + expires_in + ", player_id=" + player_id + ", name="
                + name + ", user_id=" + user_id + ", type=" + type + ", message=" + message + ", url=" + url
                + ", recover_code=" + recover_code + ", state=" + state + ", payload=" + payload + ", version="
                + version + ", lowest_version=" + lowest_version + ", update_url=" + update_url + ", fb_id=" + fb_id
                + ", product_id_android=" + product_id_android + ", iwplay=" + iwplay + ", birthday=" + birthday
                + ", au_id=" + au_id + ", email=" + email + ", sex=" + sex + ", locale=" + locale + ", username="
                + username + ", mobile=" + mobile + ", refresh_token=" + refresh_token + ", key=" + key + ", avatar="
                + avatar + ", binded=" + binded + ", player_name=" + player_name + ", callback=" + callback
                + ", temp=" + temp + ", context=" + context + ", count=" + count + ", orders=" + orders + ", data="
                + data + ", announcements=" + announcements + ", get_announcement_list=" + get_announcement_list
                + ", announcement_url=" + announcement_url + ", title=" + title + ", second_title=" + second_title
                + ", description=" + description + ", link=" + link + ", img=" + img + ", text=" + text
                + ", begin_time=" + begin_time + ", upload_url=" + upload_url + ", orderid=" + orderid + ", list="
                + list + ", top=" + top + ", version_data=" + version_data + ", apps_flyer_tracker=" + apps_flyer_tracker
                + ", menu_state_open=" + menu_state_open + ", avatars=" + avatars + ", player_list=" + player_list
                + ", fb_game_friends_list=" + fb_game_friends_list + ", role_list=" + role_list + ", login_type="
                + login_type + ", first=" + first + ", valid_count=" + valid_count + ", today_count=" + today_count
                + ", be_inviters=" + be_inviters + ", max_send_num=" + max_send_num + ", cooling_time=" + cooling_time
                + ", max_invite_num=" + max_invite_num + ", defaultPlayerAvatars=" + defaultPlayerAvatars
                + ", urlCustomerService=" + urlCustomerService + ", mqtt=" + mqtt + ", socket=" + socket + ", publish="
                + publish+ ", android_ad_words_id=" + android_ad_words_id+ ", android_ad_words_install_key=" + android_ad_words_install_key+
                ", android_ad_words_login_key=" + android_ad_words_login_key + ", android_ad_words_pay_key=" + android_ad_words_pay_key+", android_is_show_log="
                + android_is_show_log + ", hot_game_state_open=" + hot_game_state_open + ", wallet=" + wallet
                + ", money=" + money + ", canUploadOrder=" + canUploadOrder + ", playerId=" + playerId + ", userId="
                + userId + ", responseType=" + responseType + ", _v=" + _v + ", updateTime=" + updateTime + ", orderId="
                + orderId + ", gameId=" + gameId + ", billUrl=" + billUrl + ", bank=" + bank + ", lastNumber="
                + lastNumber + ", currency=" + currency + ", phone=" + phone + ", order=" + order + ", serverId="
                + serverId + ", _id=" + _id + ", status=" + status + ", createTime=" + createTime + ", imgId=" + imgId
                + ", info=" + info + ", ativityDetailUrl=" + ativityDetailUrl + ", problemList=" + problemList
                + ", qaList=" + qaList + ", haveNewAnswer=" + haveNewAnswer + ", limit=" + limit + ", wholesaleUrl="
                + wholesaleUrl + ", cycleArray=" + Arrays.toString(cycleArray) + ", os=" + os + ", loginView="
                + loginView + ", privacy=" + privacy + ", cleanPrivacyFlage=" + cleanPrivacyFlage + ", thirds="
                + thirds + ", location_list=" + location_list + ", playerIds=" + playerIds + ", products=" + products
                + ", skus=" + skus + ", pages=" + pages + ", pagesConfigJson_url=" + pagesConfigJson_url + ", classes=" + classes
                + ", activityRecord=" + activityRecord + ", activity_pages=" + activity_pages + ", user=" + user
                + ", hot_game_pages=" + hot_game_pages + ", order_pages=" + order_pages + ", bean=" + bean
                + ", ADBERT_APPLY_ID=" + ADBERT_APPLY_ID + ", ADBERT_APPLY_KEY=" + ADBERT_APPLY_KEY + ", androidiwplay_data=" + androidiwplay_data
                + ", getPrivacy()=" + getPrivacy() + ", isCleanPrivacyFlage()=" + isCleanPrivacyFlage() + ", getLoginView()=" + getLoginView()
                + ", getOs()=" + getOs() + ", getCycleArray()=" + Arrays.toString(getCycleArray()) + ", getWholesaleUrl()=" + getWholesaleUrl()
                + ", isHaveNewAnswer()=" + isHaveNewAnswer() + ", getLimit()=" + getLimit() + ", getQaList()=" + getQaList()
                + ", getProblemList()=" + getProblemList() + ", getAtivityDetailUrl()=" + getAtivityDetailUrl() + ", getInfo()=" + getInfo()
                + ", getImgId()=" + getImgId() + ", getOrder()=" + getOrder() + ", getResponseType()=" + getResponseType() + ", get_v()=" + get_v()
                + ", getUpdateTime()=" + getUpdateTime() + ", getOrderId()=" + getOrderId() + ", getGameId()=" + getGameId() + ", getBillUrl()="
                + getBillUrl() + ", getBank()=" + getBank() + ", getLastNumber()=" + getLastNumber() + ", getCurrency()=" + getCurrency()
                + ", getPhone()=" + getPhone() + ", getServerId()=" + getServerId() + ", get_id()=" + get_id() + ", getStatus()=" + getStatus()
                + ", getCreateTime()=" + getCreateTime() + ", getMoney()=" + getMoney() + ", isCanUploadOrder()=" + isCanUploadOrder()
                + ", getPlayerId()=" + getPlayerId() + ", getUserId()=" + getUserId() + ", isWallet()=" + isWallet() + ", getAndroidiwplay_data()=" + getAndroidiwplay_data()
                + ", getAd_id()=" + getAd_id() + ", getSource()=" + getSource() + ", getArea()=" + getArea() + ", getChannel()=" + getChannel()
                + ", getPlatform()=" + getPlatform() + ", getExpire()=" + getExpire() + ", isShouldCache()=" + isShouldCache() + ", getBean()="
                + getBean() + ", getErrorInfo()=" + getErrorInfo() + ", getError()=" + getError() + ", getProduct_id_android()=" + getProduct_id_android()
                + ", getSocket()=" + getSocket() + ", getAndroid_is_show_log()=" + getAndroid_is_show_log() + ", getAndroid_ad_words_id()=" + getAndroid_ad_words_id()
                + ", getAndroid_ad_words_install_key()=" + getAndroid_ad_words_install_key() + ", getAndroid_ad_words_login_key()=" + getAndroid_ad_words_login_key() + ", getAndroid_ad_words_pay_key()=" + getAndroid_ad_words_pay_key()
                + ", isPublish()=" + isPublish() + ", getMqtt()=" + getMqtt() + ", getUrlCustomerService()=" + getUrlCustomerService() + ", getDefaultPlayerAvatars()="
                + getDefaultPlayerAvatars() + ", getMax_invite_num()=" + getMax_invite_num() + ", getMax_send_num()=" + getMax_send_num() + ", getCooling_time()="
                + getCooling_time() + ", getBe_inviters()=" + getBe_inviters() + ", getValid_count()=" + getValid_count() + ", getToday_count()=" + getToday_count()
                + ", getPayload()=" + getPayload() + ", getPlayerIds()=" + getPlayerIds() + ", getLocation_list()=" + getLocation_list()
                + ", getThirds()=" + getThirds() + ", isFirst()=" + isFirst() + ", getOrderid()=" + getOrderid() + ", getSkus()=" + getSkus()
                + ", getProducts()=" + getProducts() + ", getPlayer_list()=" + getPlayer_list() + ", getToken()=" + getToken() + ", getPlay_id()="
                + getPlay_id() + ", getCode()=" + getCode() + ", getExpires_in()=" + getExpires_in() + ", getPlayer_id()=" + getPlayer_id() + ", getName()="
                + getName() + ", getUser_id()=" + getUser_id() + ", getType()=" + getType() + ", getMessage()=" + getMessage() + ", getUrl()=" + getUrl()
                + ", getRecover_code()=" + getRecover_code() + ", getState()=" + getState() + ", getVersion()=" + getVersion() + ", getLowest_version()="
                + getLowest_version() + ", getUpdate_url()=" + getUpdate_url() + ", getFb_id()=" + getFb_id() + ", getIwplay()=" + getIwplay()
                + ", getBirthday()=" + getBirthday() + ", getAu_id()=" + getAu_id() + ", getEmail()=" + getEmail() + ", getSex()=" + getSex()
                + ", getLocale()=" + getLocale() + ", getUsername()=" + getUsername() + ", getMobile()=" + getMobile() + ", getRefresh_token()="
                + getRefresh_token() + ", getKey()=" + getKey() + ", getAvatar()=" + getAvatar() + ", getBinded()=" + getBinded() + ", getPlayer_name()="
                + getPlayer_name() + ", getCallback()=" + getCallback() + ", getTemp()=" + getTemp() + ", getContext()=" + getContext() + ", getCount()="
                + getCount() + ", getOrders()=" + getOrders() + ", getData()=" + getData() + ", getAnnouncements()=" + getAnnouncements() + ", getGet_announcement_list()="
                + getGet_announcement_list() + ", getAnnouncement_url()=" + getAnnouncement_url() + ", getTitle()=" + getTitle() + ", getSecond_title()="
                + getSecond_title() + ", getDescription()=" + getDescription() + ", getLink()=" + getLink() + ", getImg()=" + getImg() + ", getText()=" + getText()
                + ", getBegin_time()=" + getBegin_time() + ", getUpload_url()=" + getUpload_url() + ", getList()=" + getList() + ", getTop()=" + getTop()
                + ", getVersion_data()=" + getVersion_data() + ", getApps_flyer_tracker()=" + getApps_flyer_tracker() + ", isMenu_state_open()=" + isMenu_state_open()
                + ", getAvatars()=" + getAvatars() + ", getThird_id()=" + getThird_id() + ", getFb_game_friends_list()=" + getFb_game_friends_list()
                + ", getRole_list()=" + getRole_list() + ", getLogin_type()=" + getLogin_type() + ", getPages()=" + getPages() + ", getPagesConfigJson_url()="
                + getPagesConfigJson_url() + ", getActivityRecord()=" + getActivityRecord() + ", getActivity_pages()=" + getActivity_pages() + ", getUser()=" + getUser()
                + ", getClasses()=" + getClasses() + ", getHot_game_pages()=" + getHot_game_pages() + ", getOrder_pages()=" + getOrder_pages()
                + ", getHot_game_state_open()=" + getHot_game_state_open() + ", getADBERT_APPLY_ID()=" + getADBERT_APPLY_ID() + ", getADBERT_APPLY_KEY()=" + getADBERT_APPLY_KEY()
                + ", getAndroidIwplayData()=" + getAndroidIwplayData() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
    }
}
