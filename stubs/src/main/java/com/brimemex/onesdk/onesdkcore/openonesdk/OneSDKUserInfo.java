// Stand-in for the OneSDK framework (com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo), which can't
// be had here: the game role reported on create / enter server / level up / exit server.
package com.brimemex.onesdk.onesdkcore.openonesdk;

public class OneSDKUserInfo {

    private String mRoleId;
    private String mRoleName;
    private int mZoneId;
    private String mZoneName;
    private String mLv;
    private String mVip;
    private String mRoleCreateTime;
    private String mBalance;
    private String mPartyName;

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public int getZoneId() {
        return mZoneId;
    }

    public void setZoneId(int zoneId) {
        mZoneId = zoneId;
    }

    public String getZoneName() {
        return mZoneName;
    }

    public void setZoneName(String zoneName) {
        mZoneName = zoneName;
    }

    public String getLv() {
        return mLv;
    }

    public void setLv(String lv) {
        mLv = lv;
    }

    public String getVip() {
        return mVip;
    }

    public void setVip(String vip) {
        mVip = vip;
    }

    public String getRoleCreateTime() {
        return mRoleCreateTime;
    }

    public String getBalance() {
        return mBalance;
    }

    public String getPartyName() {
        return mPartyName;
    }

    @Override
    public String toString() {
        return "role " + mRoleId + " (" + mRoleName + "), zone " + mZoneId + " (" + mZoneName + "), lv " + mLv
                + ", vip " + mVip;
    }
}
