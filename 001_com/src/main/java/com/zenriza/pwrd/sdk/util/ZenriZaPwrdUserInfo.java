/*
 * Holds the current player's session data (ids, tokens, linked accounts, role and server details,
 * and service URLs) in a lazily created process-wide instance whose public mutable fields other
 * SDK code reads and writes directly. getIntantce creates the instance on first call and returns
 * the same one afterwards. isLogin derives login state from type and playid.
 */
package com.zenriza.pwrd.sdk.util;

import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

/**
 * 创建保存用户信息的实体类
 */
public class ZenriZaPwrdUserInfo {
    /**
     * Public and static, so other code can replace it or null it; getIntantce builds a fresh
     * instance whenever it is null.
     */
    public static ZenriZaPwrdUserInfo userInfo;

    public long begin;
    /**
     * Defaults to empty; accessSuccess in the receiver treats an empty value as a failed login,
     * and isLogin treats it as logged out.
     */
    public String playid = "";
    public String username = "";
    /**
     * The value "none" makes isLogin return false whatever playid holds, and "ge" triggers the
     * receiver's first-time dialog.
     */
    public String type = "";
    public String uid = "";
    public String email;
    public String mobile;
    public List<String> binded;
    public String auid;
    public boolean lock = false;
    public String avatar;
    public String fbBirthday = "";
    public String third_id;

    public String serverName;
    public String serverId;
    public int qid;
    public String roleName;
    public String roleId;
    public String gameToken = "";
    public String auToken = "";
    public boolean isShowError = true;
    public String logo = "";
    public String googleId = "";
    public String googleName = "";
    public String fbId;
    public String fbName = "";
    public String auUserId;
    public String announcementUrl = "";
    public String announcementListUrl = "";
    public String socketConnectUrl = "";
    public String socketRequestUrl = "";
    public String fbAvatar = "";
    public String googleAvatar = "";
    public String auAvatar = "";
    public String sex;
    public PlayerBean.AvatarBean avatars;
    public String recoverCode;
    public String fbActivityId;
    private boolean special = false;

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public static ZenriZaPwrdUserInfo getIntantce() {
        if (null == userInfo) {
            userInfo = new ZenriZaPwrdUserInfo();
            return userInfo;
        } else {
            return userInfo;
        }
    }

    /**
     * Reads the static userInfo rather than this, so getIntantce must have run first. For example,
     * type "none" with playid "42" gives false, an empty type with "42" gives true, and an empty
     * playid gives false.
     */
    public boolean isLogin() {
        LogUtil.debugLog("userInfo.playid = " + userInfo.playid);
        if (userInfo.type.equals("none")) {
            return false;
        } else if (userInfo.playid != null && userInfo.playid.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Lists only ten identity fields and leaves out tokens, email, role and server data.
     */
    public String toString2() {
        return "ZenriZaPwrdUserInfo [playid=" + playid + ", type=" + type
                + ", uid=" + uid + ", binded=" + binded + ", auUserId="
                + auUserId + ", mobile=" + mobile + ", auid=" + auid
                + ", avatar=" + avatar + ", googleId=" + googleId + ", fbId="
                + fbId + "]";
    }

}
