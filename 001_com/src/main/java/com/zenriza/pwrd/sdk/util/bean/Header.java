/*
 * Holds a flat record of device, app, account and ad identifier strings plus one debug flag. Plain
 * getters and setters store and return the fields unchanged, with no checks. Every String stays
 * null and debug stays false until set. toString prints all twenty-three fields in declaration
 * order. The account field is reachable under two accessor names, so the getAccount and
 * getAccount_id pairs always read and write the same value.
 */
package com.zenriza.pwrd.sdk.util.bean;

/**
 * Does not implement Serializable, unlike Order and PlayerBean in the same package, so a Header
 * cannot go through Java object serialization as it stands.
 */
public class Header {

	private String phone_system_version;
	private String device_string;
	private String local_version;
	private String sdk_version;
	private String imei;
	private String mac;
	private String location;
	private String device_id;
	private String device_lanuage;
	private String game_id;
	private String ostype;
	private String package_name;
	/**
	 * A primitive boolean, so it defaults to false, cannot be null, and its getter uses the is
	 * prefix as isDebug.
	 */
	private boolean debug;
	private String source;
	private String user_pay_location;
	/**
	 * Backs both getAccount/setAccount and getAccount_id/setAccount_id; there is no separate
	 * account id field, so renaming or splitting this field means updating both pairs.
	 */
	private String account;
	private String account_type;
	private String af_id;
	private String fb_app_id;
	private String android_ad;
	private String ad_id;
	private String ip_area;
	private String platform;

	public String getAccount() {
		return account;
	}

	/**
	 * Reads the same field as getAccount, e.g. after setAccount("u1") this also returns "u1".
	 */
	public String getAccount_id() {
		return account;
	}

	public String getAccount_type() {
		return account_type;
	}

	public String getAd_id() {
		return ad_id;
	}

	public String getAf_id() {
		return af_id;
	}

	public String getAndroid_ad() {
		return android_ad;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getDevice_lanuage() {
		return device_lanuage;
	}

	public String getDevice_string() {
		return device_string;
	}

	public String getFb_app_id() {
		return fb_app_id;
	}

	public String getGame_id() {
		return game_id;
	}

	public String getImei() {
		return imei;
	}

	public String getIp_area() {
		return ip_area;
	}

	public String getLocal_version() {
		return local_version;
	}

	public String getLocation() {
		return location;
	}

	public String getMac() {
		return mac;
	}

	public String getOstype() {
		return ostype;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getPhone_system_version() {
		return phone_system_version;
	}

	public String getPlatform() {
		return platform;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public String getSource() {
		return source;
	}

	public String getUser_pay_location() {
		return user_pay_location;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Overwrites account exactly as setAccount does, so whichever of the two setters runs last
	 * decides what both getters return.
	 */
	public void setAccount_id(String account) {
		this.account = account;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public void setAf_id(String af_id) {
		this.af_id = af_id;
	}

	public void setAndroid_ad(String android_ad) {
		this.android_ad = android_ad;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_lanuage(String device_lanuage) {
		this.device_lanuage = device_lanuage;
	}

	public void setDevice_string(String device_string) {
		this.device_string = device_string;
	}

	public void setFb_app_id(String fb_app_id) {
		this.fb_app_id = fb_app_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIp_area(String ip_area) {
		this.ip_area = ip_area;
	}

	public void setLocal_version(String local_version) {
		this.local_version = local_version;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setPhone_system_version(String phone_system_version) {
		this.phone_system_version = phone_system_version;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSdk_version(String sdk_version) {
		this.sdk_version = sdk_version;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setUser_pay_location(String user_pay_location) {
		this.user_pay_location = user_pay_location;
	}

	@Override
	public String toString() {
		// String concatenation prints an unset field as the text null inside the quotes, e.g.
		// imei='null', while debug prints bare as true or false. Identifiers such as imei, mac,
		// ad_id and account appear in full wherever this string is logged.
		return "Header{" +
				"phone_system_version='" + phone_system_version + '\'' +
				", device_string='" + device_string + '\'' +
				", local_version='" + local_version + '\'' +
				", sdk_version='" + sdk_version + '\'' +
				", imei='" + imei + '\'' +
				", mac='" + mac + '\'' +
				", location='" + location + '\'' +
				", device_id='" + device_id + '\'' +
				", device_lanuage='" + device_lanuage + '\'' +
				", game_id='" + game_id + '\'' +
				", ostype='" + ostype + '\'' +
				", package_name='" + package_name + '\'' +
				", debug=" + debug +
				", source='" + source + '\'' +
				", user_pay_location='" + user_pay_location + '\'' +
				", account='" + account + '\'' +
				", account_type='" + account_type + '\'' +
				", af_id='" + af_id + '\'' +
				", fb_app_id='" + fb_app_id + '\'' +
				", android_ad='" + android_ad + '\'' +
				", ad_id='" + ad_id + '\'' +
				", ip_area='" + ip_area + '\'' +
				", platform='" + platform + '\'' +
				'}';
	}
}
