/*
 * Holds one configuration record that Gson parses from JSON, with one field per top-level key and
 * nested objects mapped to the AIHelpBean, LoginViewBean, AppsFlyerTrackerBean and VersionDataBean
 * types. Gson fills the private fields by reflection using the @SerializedName keys, so the Java
 * field names never reach the JSON. The getters and setters then pass each value through
 * unchanged, with no validation, defaulting or copying. The class has no logic of its own: code
 * that reads it decides what each flag, identifier and URL means, and toString renders the whole
 * record as one line of text.
 */
package com.tortatix.easdk_base.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SdkConfigBean {
    @SerializedName("DFState")
    @Expose
    private boolean DFState;
    /**
     * This is a nested JSON object, and it stays null when the key is absent, so callers must
     * null-check it before reading its members. The same holds for loginView, apps_flyer_tracker
     * and version_data.
     */
    @SerializedName("AIHelp")
    @Expose
    private AIHelpBean AIHelp;
    @SerializedName("communityUrl")
    @Expose
    private String communityUrl;
    @SerializedName("loginView")
    @Expose
    private LoginViewBean loginView;
    /**
     * String values are kept exactly as sent, including the version texts, which are never parsed
     * or compared in this class. A missing key leaves null, not an empty string.
     */
    @SerializedName("product_id_android")
    @Expose
    private String product_id_android;
    @SerializedName("in_review_version_android")
    @Expose
    private String in_review_version_android;
    @SerializedName("check_update_version_android")
    @Expose
    private String check_update_version_android;
    /**
     * The five iwPay keys are read separately from version_data, so both sets of update values can
     * sit in one record and nothing here keeps them consistent.
     */
    @SerializedName("check_update_version_android_iwPay")
    @Expose
    private String check_update_version_android_iwPay;
    @SerializedName("check_update_lowest_version_android_iwPay")
    @Expose
    private String check_update_lowest_version_android_iwPay;
    @SerializedName("check_update_message_android_iwPay")
    @Expose
    private String check_update_message_android_iwPay;
    @SerializedName("check_update_update_url_android_iwPay")
    @Expose
    private String check_update_update_url_android_iwPay;
    /**
     * Holds the list that Gson builds from a JSON array: a missing key gives null, while an empty
     * array gives an empty list.
     */
    @SerializedName("cycleArray")
    @Expose
    private List<String> cycleArray;
    /**
     * Boolean flags stay false when the key is missing or null, so an omitted flag reads the same
     * as an explicit false.
     */
    @SerializedName("protocol_state_open")
    @Expose
    private boolean protocol_state_open;
    @SerializedName("apps_flyer_tracker")
    @Expose
    private AppsFlyerTrackerBean apps_flyer_tracker;
    @SerializedName("version_data")
    @Expose
    private VersionDataBean version_data;
    @SerializedName("android_is_show_log")
    @Expose
    private boolean android_is_show_log;
    @SerializedName("fb_id")
    @Expose
    private String fb_id;
    @SerializedName("android_ad_words_id")
    @Expose
    private String android_ad_words_id;
    @SerializedName("android_ad_words_install_key")
    @Expose
    private String android_ad_words_install_key;
    @SerializedName("android_ad_words_login_key")
    @Expose
    private String android_ad_words_login_key;
    @SerializedName("android_ad_words_pay_key")
    @Expose
    private String android_ad_words_pay_key;
    @SerializedName("ADBERT_APPLY_ID")
    @Expose
    private String ADBERT_APPLY_ID;
    @SerializedName("ADBERT_APPLY_KEY")
    @Expose
    private String ADBERT_APPLY_KEY;
    @SerializedName("urlCustomerService")
    @Expose
    private String urlCustomerService;
    @SerializedName("upload_url")
    @Expose
    private String upload_url;
    @SerializedName("announcement_url")
    @Expose
    private String announcement_url;

    @SerializedName("menu_state_open")
    @Expose
    private boolean menu_state_open;

    @SerializedName("privacy")
    @Expose
    private String privacy;

    /**
     * The key is spelled cleanPrivacyFlage, and the JSON must use exactly that spelling for the
     * flag to be read.
     */
    @SerializedName("cleanPrivacyFlage")
    @Expose
    private boolean cleanPrivacyFlage;

    /**
     * This plain string field has a setter, so code may overwrite it after parsing. toString
     * prints it verbatim along with every other field.
     */
    @SerializedName("key")
    @Expose
    private String key;

    /**
     * Declared as long, so a number beyond int range still fits. A missing key leaves 0.
     */
    @SerializedName("times")
    @Expose
    private long times;

    public boolean isDFState() {
        return DFState;
    }

    /**
     * Returns the nested bean exactly as parsed, or null when the key was absent.
     */
    public AIHelpBean getAIHelp() {
        return AIHelp;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public LoginViewBean getLoginView() {
        return loginView;
    }

    public String getProduct_id_android() {
        return product_id_android;
    }

    public String getIn_review_version_android() {
        return in_review_version_android;
    }

    public String getCheck_update_version_android() {
        return check_update_version_android;
    }

    public String getCheck_update_version_android_iwPay() {
        return check_update_version_android_iwPay;
    }

    public String getCheck_update_lowest_version_android_iwPay() {
        return check_update_lowest_version_android_iwPay;
    }

    public String getCheck_update_message_android_iwPay() {
        return check_update_message_android_iwPay;
    }

    public String getCheck_update_update_url_android_iwPay() {
        return check_update_update_url_android_iwPay;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * bean's state.
     */
    public List<String> getCycleArray() {
        return cycleArray;
    }

    public boolean isProtocol_state_open() {
        return protocol_state_open;
    }

    public AppsFlyerTrackerBean getApps_flyer_tracker() {
        return apps_flyer_tracker;
    }

    public VersionDataBean getVersion_data() {
        return version_data;
    }

    public boolean isAndroid_is_show_log() {
        return android_is_show_log;
    }

    public String getFb_id() {
        return fb_id;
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

    public String getADBERT_APPLY_ID() {
        return ADBERT_APPLY_ID;
    }

    public String getADBERT_APPLY_KEY() {
        return ADBERT_APPLY_KEY;
    }

    public boolean isMenu_state_open() {
        return menu_state_open;
    }

    public boolean isCleanPrivacyFlage() {
        return cleanPrivacyFlage;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getKey() {
        return key;
    }

    /**
     * Replaces the parsed value outright; any later toString or getKey shows the new value.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Builds the text from every field in declaration order. String fields appear inside single
     * quotes, so a null string prints as 'null' and an empty one as ''. Nested beans and the list
     * add their own toString output. A newly added field has to be added here by hand before it
     * shows up.
     */
    @Override
    public String toString() {
        return "SdkConfigBean{" +
                "DFState=" + DFState +
                ", AIHelp=" + AIHelp +
                ", communityUrl='" + communityUrl + '\'' +
                ", loginView=" + loginView +
                ", product_id_android='" + product_id_android + '\'' +
                ", in_review_version_android='" + in_review_version_android + '\'' +
                ", check_update_version_android='" + check_update_version_android + '\'' +
                ", check_update_version_android_iwPay='" + check_update_version_android_iwPay + '\'' +
                ", check_update_lowest_version_android_iwPay='" + check_update_lowest_version_android_iwPay + '\'' +
                ", check_update_message_android_iwPay='" + check_update_message_android_iwPay + '\'' +
                ", check_update_update_url_android_iwPay='" + check_update_update_url_android_iwPay + '\'' +
                ", cycleArray=" + cycleArray +
                ", protocol_state_open=" + protocol_state_open +
                ", apps_flyer_tracker=" + apps_flyer_tracker +
                ", version_data=" + version_data +
                ", android_is_show_log=" + android_is_show_log +
                ", fb_id='" + fb_id + '\'' +
                ", android_ad_words_id='" + android_ad_words_id + '\'' +
                ", android_ad_words_install_key='" + android_ad_words_install_key + '\'' +
                ", android_ad_words_login_key='" + android_ad_words_login_key + '\'' +
                ", android_ad_words_pay_key='" + android_ad_words_pay_key + '\'' +
                ", ADBERT_APPLY_ID='" + ADBERT_APPLY_ID + '\'' +
                ", ADBERT_APPLY_KEY='" + ADBERT_APPLY_KEY + '\'' +
                ", urlCustomerService='" + urlCustomerService + '\'' +
                ", upload_url='" + upload_url + '\'' +
                ", announcement_url='" + announcement_url + '\'' +
                ", menu_state_open=" + menu_state_open +
                ", privacy='" + privacy + '\'' +
                ", cleanPrivacyFlage=" + cleanPrivacyFlage +
                ", key='" + key + '\'' +
                ", times=" + times +
                '}';
    }

    /**
     * Setters store the argument as given, with no null or format check, so a value set here can
     * differ from what the JSON held.
     */
    public void setDFState(boolean DFState) {
        this.DFState = DFState;
    }

    public void setAIHelp(AIHelpBean AIHelp) {
        this.AIHelp = AIHelp;
    }

    public void setCommunityUrl(String communityUrl) {
        this.communityUrl = communityUrl;
    }

    public void setLoginView(LoginViewBean loginView) {
        this.loginView = loginView;
    }

    public void setProduct_id_android(String product_id_android) {
        this.product_id_android = product_id_android;
    }

    public void setIn_review_version_android(String in_review_version_android) {
        this.in_review_version_android = in_review_version_android;
    }

    public void setCheck_update_version_android(String check_update_version_android) {
        this.check_update_version_android = check_update_version_android;
    }

    public void setCheck_update_version_android_iwPay(String check_update_version_android_iwPay) {
        this.check_update_version_android_iwPay = check_update_version_android_iwPay;
    }

    public void setCheck_update_lowest_version_android_iwPay(String check_update_lowest_version_android_iwPay) {
        this.check_update_lowest_version_android_iwPay = check_update_lowest_version_android_iwPay;
    }

    public void setCheck_update_message_android_iwPay(String check_update_message_android_iwPay) {
        this.check_update_message_android_iwPay = check_update_message_android_iwPay;
    }

    public void setCheck_update_update_url_android_iwPay(String check_update_update_url_android_iwPay) {
        this.check_update_update_url_android_iwPay = check_update_update_url_android_iwPay;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * through getCycleArray.
     */
    public void setCycleArray(List<String> cycleArray) {
        this.cycleArray = cycleArray;
    }

    public void setProtocol_state_open(boolean protocol_state_open) {
        this.protocol_state_open = protocol_state_open;
    }

    public void setApps_flyer_tracker(AppsFlyerTrackerBean apps_flyer_tracker) {
        this.apps_flyer_tracker = apps_flyer_tracker;
    }

    public void setVersion_data(VersionDataBean version_data) {
        this.version_data = version_data;
    }

    public void setAndroid_is_show_log(boolean android_is_show_log) {
        this.android_is_show_log = android_is_show_log;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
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

    public void setADBERT_APPLY_ID(String ADBERT_APPLY_ID) {
        this.ADBERT_APPLY_ID = ADBERT_APPLY_ID;
    }

    public void setADBERT_APPLY_KEY(String ADBERT_APPLY_KEY) {
        this.ADBERT_APPLY_KEY = ADBERT_APPLY_KEY;
    }

    /**
     * The accessors for urlCustomerService, upload_url and announcement_url follow the same
     * pattern as the others: they return null when the key was missing and store whatever string
     * is passed.
     */
    public String getUrlCustomerService() {
        return urlCustomerService;
    }

    public void setUrlCustomerService(String urlCustomerService) {
        this.urlCustomerService = urlCustomerService;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getAnnouncement_url() {
        return announcement_url;
    }

    public void setAnnouncement_url(String announcement_url) {
        this.announcement_url = announcement_url;
    }

    public void setMenu_state_open(boolean menu_state_open) {
        this.menu_state_open = menu_state_open;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setCleanPrivacyFlage(boolean cleanPrivacyFlage) {
        this.cleanPrivacyFlage = cleanPrivacyFlage;
    }

    /**
     * Returns 0 when the JSON omitted times, which callers cannot tell apart from an explicit 0.
     */
    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }
}
