/*
 * Holds seven string values: a message id, a game id, a show type, message text, a collapse key, a
 * role id and a player id. Each has a direct getter and setter and starts out null; nothing is
 * parsed or validated, and toString prints all seven.
 */
package com.zenriza.pwrd.sdk.util.bean;

public class FcmNotifation {

    public String getCollapse_key() {
        return collapse_key;
    }

    public String getGameid() {
        return gameid;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPlayerid() {
        return playerid;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getShowType() {
        return showType;
    }

    public void setCollapse_key(String collapse_key) {
        this.collapse_key = collapse_key;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    @Override
    public String toString() {
        // Prints messageId first, in field-declaration order rather than the alphabetical order
        // the accessors use.
        return "FcmNotifation [messageId=" + messageId + ", gameid=" + gameid
                + ", showType=" + showType + ", message=" + message
                + ", collapse_key=" + collapse_key + ", roleid=" + roleid
                + ", playerid=" + playerid + "]";
    }
    /**
     * All fields are private and declared after the methods, so only the accessors reach them.
     */
    private String messageId;
    private String gameid;
    private String showType;
    private String message;
    private String collapse_key;
    private String roleid;
    private String playerid;

}
