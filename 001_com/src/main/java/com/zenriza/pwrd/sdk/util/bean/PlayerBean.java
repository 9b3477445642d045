/*
 * Holds player account data: PlayerBean's own user, player, binding, avatar and third-party
 * fields, plus nested holders for an avatar pair, login list options, role lists, third-party
 * identity, web page flags and credential strings. Every setter stores its argument unchanged, and
 * nothing is validated or derived. RoleModel is the only static class nested here. Every other
 * class nested directly in PlayerBean is an inner class, so an instance is created through an
 * enclosing PlayerBean and keeps a reference to it. The Serializable ones write that PlayerBean
 * along with themselves.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * No explicit serialVersionUID, unlike ThirdInfoBean and WebDataBean, so any change to
 * PlayerBean's members changes the computed value and older serialized instances stop loading.
 */
public class PlayerBean implements Serializable{
	private String user_id;
	/**
	 * AvatarBean is an inner class, so a value is built as somePlayer.new AvatarBean(). It may be
	 * attached to a different PlayerBean than the one that created it, and both are then written
	 * when serialized.
	 */
	private AvatarBean avatars;
	private String au_id;
	private String name;
	private String num;
	/**
	 * player_name and playername are two independent fields with separate accessors; setting one
	 * leaves the other unchanged, and toString prints both.
	 */
	private String player_name;// 角色名
	private String playername; // 角色名
	private int position;
	private String player_id; // 角色id
	private String bind_id;
	private String bind_type;
	private int type;
	private String qid;
	private String id;
	private String avatar;
	private String username;
	private String third_type; // 第三方类型
	/**
	 * An int rather than a boolean, 0 until set; nothing here restricts it to particular values.
	 */
	private int isNewUser;

	public String getAu_id() {
		return au_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public AvatarBean getAvatars() {
		return avatars;
	}

	public String getBind_id() {
		return bind_id;
	}

	public String getBind_type() {
		return bind_type;
	}

	public String getId() {
		return id;
	}

	public int getIsNewUser() {
		return isNewUser;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public String getPlayername() {
		return playername;
	}

	public int getPosition() {
		return position;
	}

	public String getQid() {
		return qid;
	}

	public String getThird_type() {
		return third_type;
	}

	public int getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public void setAu_id(String au_id) {
		this.au_id = au_id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatars(AvatarBean avatars) {
		this.avatars = avatars;
	}

	public void setBind_id(String bind_id) {
		this.bind_id = bind_id;
	}

	public void setBind_type(String bind_type) {
		this.bind_type = bind_type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsNewUser(int isNewUser) {
		this.isNewUser = isNewUser;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}

	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}

	public void setPlayername(String playername) {
		this.playername = playername;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setThird_type(String third_type) {
		this.third_type = third_type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// Leaves out bind_id, bind_type and isNewUser; avatars is printed through
		// AvatarBean.toString, or as avatars=null when unset.
		return "PlayerBean [user_id=" + user_id + ", avatars=" + avatars
				+ ", au_id=" + au_id + ", name=" + name + ", num=" + num
				+ ", player_name=" + player_name + ", playername=" + playername
				+ ", position=" + position + ", player_id=" + player_id
				+ ", type=" + type + ", qid=" + qid + ", id=" + id + ", avatar="
				+ avatar + ", username=" + username + ", third_type="
				+ third_type + "]";
	}

	public class AvatarBean implements Serializable{
		private String actived;
		private String unactived;
		public String getActived() {
			return actived;
		}
		public String getUnactived() {
			return unactived;
		}
		public void setActived(String actived) {
			this.actived = actived;
		}
		public void setUnactived(String unactived) {
			this.unactived = unactived;
		}
		@Override
		public String toString() {
			return "AvatarBean [actived=" + actived + ", unactived=" + unactived
					+ "]";
		}
	}

	/**
	 * Not Serializable (nor is AuLoginBean), so a LoginView cannot be written by Java
	 * serialization even though its enclosing PlayerBean can.
	 */
	public class LoginView {

		private boolean auShow;
		private String[] loginList;
		private String fastStart;
		private String level3Type;

		public String getFastStart() {
			return fastStart;
		}

		public String getLevel3Type() {
			return level3Type;
		}

		/**
		 * Accessor names use Loginlist while the field is loginList; the getter hands back the
		 * stored array itself, not a copy.
		 */
		public String[] getLoginlist() {
			return loginList;
		}

		public boolean isAuShow() {
			return auShow;
		}

		public void setAuShow(boolean auShow) {
			this.auShow = auShow;
		}

		public void setFastStart(String fastStart) {
			this.fastStart = fastStart;
		}

		public void setLevel3Type(String level3Type) {
			this.level3Type = level3Type;
		}

		/**
		 * Keeps the caller's array reference, so the caller changing an element afterwards changes
		 * what getLoginlist and toString see.
		 */
		public void setLoginlist(String[] loginList) {
			this.loginList = loginList;
		}

		@Override
		public String toString() {
			// Arrays.toString renders e.g. two entries as [a, b] and an unset array as null.
			return "LoginView [auShow=" + auShow + ", loginlist="
					+ Arrays.toString(loginList) + ", fastStart=" + fastStart
					+ ", level3Type=" + level3Type + "]";
		}

	}

	/**
	 * Static, so it can be created without a PlayerBean; its own RoleInfoBean entries are inner to
	 * RoleModel and must be built as someModel.new RoleInfoBean().
	 */
	public static class RoleModel implements Serializable{
		/**
		 * Stored and returned by reference; null until setRole_list runs.
		 */
		private List<RoleInfoBean> role_list;

		public List<RoleInfoBean> getRole_list() {
			return role_list;
		}

		public void setRole_list(List<RoleInfoBean> role_list) {
			this.role_list = role_list;
		}

		/**
		 * Fields have no access modifier, so other classes in this package can read and write them
		 * directly without the setters; level is a String, not a number.
		 */
		public class RoleInfoBean implements Serializable{
			String roleid;
			String playerid;
			String servername;
			String gameid;
			String level;
			String rolename;
			String serverid;

			public String getGameid() {
				return gameid;
			}

			public String getLevel() {
				return level;
			}

			public String getPlayerid() {
				return playerid;
			}

			public String getRoleid() {
				return roleid;
			}

			public String getRolename() {
				return rolename;
			}

			public String getServerid() {
				return serverid;
			}

			public String getServername() {
				return servername;
			}

			public void setGameid(String gameid) {
				this.gameid = gameid;
			}

			public void setLevel(String level) {
				this.level = level;
			}

			public void setPlayerid(String playerid) {
				this.playerid = playerid;
			}

			public void setRoleid(String roleid) {
				this.roleid = roleid;
			}

			public void setRolename(String rolename) {
				this.rolename = rolename;
			}

			public void setServerid(String serverid) {
				this.serverid = serverid;
			}

			public void setServername(String servername) {
				this.servername = servername;
			}

			@Override
			public String toString() {
				return "RoleInfoBean [playerid=" + playerid + ", gameid="
						+ gameid + ", servername=" + servername + ", roleid="
						+ roleid + ", rolename=" + rolename + ", serverid="
						+ serverid + ", level=" + level + "]";
			}


		}


	}

	public class ThirdInfoBean implements Serializable{

		/**
		 * Fixed value, so the stream identity stays the same across compatible edits such as
		 * adding a field, and previously written ThirdInfoBean data keeps loading.
		 */
		private static final long serialVersionUID = 3711947377090663181L;
		private String third_type;
		private String username;
		private String avatar;
		private String player_id;
		private String third_id;
		public String getAvatar() {
			return avatar;
		}
		public String getPlayer_id() {
			return player_id;
		}
		public String getThird_id() {
			return third_id;
		}
		public String getThird_type() {
			return third_type;
		}
		public String getUsername() {
			return username;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public void setPlayer_id(String player_id) {
			this.player_id = player_id;
		}
		public void setThird_id(String third_id) {
			this.third_id = third_id;
		}
		public void setThird_type(String third_type) {
			this.third_type = third_type;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		@Override
		public String toString() {
			return "ThirdInfoBean [third_type=" + third_type + ", username="
					+ username + ", avatar=" + avatar + ", player_id="
					+ player_id + ", third_id=" + third_id + "]";
		}
	}

	/**
	 * Has no toString override, so printing one shows only the class name and hash code; pages is
	 * stored and returned by reference.
	 */
	public class WebDataBean implements java.io.Serializable {
		private static final long serialVersionUID = -8094719414167673526L;
		/**
		 * Fields keep the is prefix but the setters drop it, e.g. setClose(true) makes isClose()
		 * return true.
		 */
		private boolean isShowCloseBtn;
		private boolean isClose;
		private boolean isFullScreen;
		private List<ActivityConfigBean.ActivityConfigItemBean> pages;
		/**
		 * No access modifier, so same-package code can set message directly, bypassing setMessage;
		 * data below is kept as a raw String with no parsing here.
		 */
		String message;
		private String data;
		private int type;

		public String getData() {
			return data;
		}
		public String getMessage() {
			return message;
		}
		public List<ActivityConfigBean.ActivityConfigItemBean> getPages() {
			return pages;
		}
		public int getType() {
			return type;
		}
		public boolean isClose() {
			return isClose;
		}
		public boolean isFullScreen() {
			return isFullScreen;
		}
		public boolean isShowCloseBtn() {
			return isShowCloseBtn;
		}
		public void setClose(boolean isClose) {
			this.isClose = isClose;
		}
		public void setData(String data) {
			this.data = data;
		}
		public void setFullScreen(boolean isFullScreen) {
			this.isFullScreen = isFullScreen;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setPages(List<ActivityConfigBean.ActivityConfigItemBean> pages) {
			this.pages = pages;
		}
		public void setShowCloseBtn(boolean isShowCloseBtn) {
			this.isShowCloseBtn = isShowCloseBtn;
		}
		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * Not Serializable and without a toString override, so printing one shows Object's
	 * class-name-and-hash form rather than any of its fields, including the pswd, oldpswd and
	 * newpswd strings.
	 */
	public class AuLoginBean {
		private String fb_id;
		private String game_id;
		private String locale;
		private String mobile;
		/**
		 * newpswd, oldpswd and pswd are three separate fields; nothing here copies one into
		 * another or clears them after use.
		 */
		private String newpswd;
		private String oldpswd;
		private String pswd;
		private String token;
		private String user_id;
		public String getFb_id() {
			return fb_id;
		}
		public String getGame_id() {
			return game_id;
		}
		public String getLocale() {
			return locale;
		}
		public String getMobile() {
			return mobile;
		}
		public String getNewpswd() {
			return newpswd;
		}
		public String getOldpswd() {
			return oldpswd;
		}
		public String getPswd() {
			return pswd;
		}
		public String getToken() {
			return token;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setFb_id(String fb_id) {
			this.fb_id = fb_id;
		}
		public void setGame_id(String game_id) {
			this.game_id = game_id;
		}
		public void setLocale(String locale) {
			this.locale = locale;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public void setNewpswd(String newpswd) {
			this.newpswd = newpswd;
		}
		public void setOldpswd(String oldpswd) {
			this.oldpswd = oldpswd;
		}
		public void setPswd(String pswd) {
			this.pswd = pswd;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}

}
