/*
 * Models paged user data: a FacebookBean carries a list of FacebookUserInfo entries, a
 * FacebookPaging with before/after cursors and a next string, and a separate more flag. Further
 * classes hold one user profile, an id/name pair and an avatar response made of a string code, a
 * message and a Data payload. Accessors store and return fields directly, so nothing derives more
 * from paging or fills in defaults. Every nested class except InvaterBean is a non-static inner
 * class, so creating a FacebookPictureData needs a FacebookPicture, which needs a
 * FacebookUserInfo, which in turn needs a FacebookBean.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

public class FacebookBean implements Serializable{
	List<FacebookUserInfo> data;
	FacebookPaging paging;
	/**
	 * Set independently of paging; a next value and more=false can coexist, because nothing here
	 * keeps them consistent.
	 */
	private boolean more;
	public List<FacebookUserInfo> getData() {
		return data;
	}
	public FacebookPaging getPaging() {
		return paging;
	}
	public boolean isMore() {
		return more;
	}
	public void setData(List<FacebookUserInfo> data) {
		this.data = data;
	}
	public void setMore(boolean more) {
		this.more = more;
	}
	public void setPaging(FacebookPaging paging) {
		this.paging = paging;
	}

	@Override
	public String toString() {
		// Log output is labelled FacebookFriendsBean, not FacebookBean. The paging part prints in
		// Object's default form because FacebookPaging does not override toString.
		return "FacebookFriendsBean [data=" + data + ", paging=" + paging
				+ ", more=" + more + "]";
	}

	public class FacebookUserInfo implements Serializable{
		public String getId() {
			return id;
		}
		public String getAuid() {
			return auid;
		}

		public String getName() {
			return name;
		}

		public FacebookPicture getPicture() {
			return picture;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}
		public void setAuid(String auid) {
			this.auid = auid;
		}

		public void setPicture(FacebookPicture picture) {
			this.picture = picture;
		}

		FacebookPicture picture;
		String id;
		String name;
		String auid;
		/**
		 * fbid/fb_id and fbname/fb_name are separate field pairs with their own accessors, so a
		 * value set through one spelling is not visible through the other.
		 */
		String fbid;
		String playerid;
		String fbavatar;
		String fbname;
		/**
		 * can_send, last_send_time and current_time are stored as given; no code here compares the
		 * times or derives can_send from them.
		 */
		boolean can_send;
		long last_send_time;
		boolean check;
		long current_time;

		public String getPlayerid() {
			return playerid;
		}

		public void setPlayerid(String playerid) {
			this.playerid = playerid;
		}

		private String fb_id;
		private String fb_name;
		private long invite_time;

		public String getFb_id() {
			return fb_id;
		}

		public String getFb_name() {
			return fb_name;
		}

		public long getInvite_time() {
			return invite_time;
		}

		public void setFb_id(String fb_id) {
			this.fb_id = fb_id;
		}

		public void setFb_name(String fb_name) {
			this.fb_name = fb_name;
		}

		public void setInvite_time(long invite_time) {
			this.invite_time = invite_time;
		}

		public String getFbavatar() {
			return fbavatar;
		}

		public String getFbid() {
			return fbid;
		}

		public void setFbavatar(String fbavatar) {
			this.fbavatar = fbavatar;
		}

		public void setFbid(String fbid) {
			this.fbid = fbid;
		}

		public void setFbname(String fbname) {
			this.fbname = fbname;
		}

		public String getFbname() {
			return fbname;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}

		public long getCurrent_time() {
			return current_time;
		}

		public void setCurrent_time(long current_time) {
			this.current_time = current_time;
		}

		public boolean isCan_send() {
			return can_send;
		}

		public long getLast_send_time() {
			return last_send_time;
		}

		public void setCan_send(boolean can_send) {
			this.can_send = can_send;
		}

		public void setLast_send_time(long last_send_time) {
			this.last_send_time = last_send_time;
		}

		@Override
		public String toString() {
			// Prints all fifteen fields; picture appears in the default Object form because
			// FacebookPicture has no toString override.
			return "FacebookUserInfo [picture=" + picture + ", id=" + id
					+ ", name=" + name + ", auid=" + auid + ", fbid=" + fbid
					+ ", playerid=" + playerid + ", fbavatar=" + fbavatar
					+ ", fbname=" + fbname + ", can_send=" + can_send
					+ ", last_send_time=" + last_send_time + ", check=" + check
					+ ", current_time=" + current_time + ", fb_id=" + fb_id
					+ ", fb_name=" + fb_name + ", invite_time=" + invite_time
					+ "]";
		}

		public class FacebookPicture implements Serializable{
			public FacebookPictureData getData() {
				return data;
			}
			public void setData(FacebookPictureData data) {
				this.data = data;
			}

			FacebookPictureData data;


			public class FacebookPictureData implements Serializable{
				String url;

				public String getUrl() {
					return url;
				}
				public void setUrl(String url) {
					this.url = url;
				}
			}
		}

	}

	/**
	 * The only static nested class, so it can be created without a FacebookBean. It is not
	 * Serializable and is not linked to the fb_id/fb_name fields in FacebookUserInfo.
	 */
	public static class InvaterBean {
		public String getFb_id() {
			return fb_id;
		}

		public String getFb_name() {
			return fb_name;
		}

		public void setFb_id(String fb_id) {
			this.fb_id = fb_id;
		}
		public void setFb_name(String fb_name) {
			this.fb_name = fb_name;
		}
		private String fb_id;

		private String fb_name;
	}

	public class FacebookPaging implements Serializable{

		public CursorsBean getCursors() {
			return cursors;
		}
		public String getNext() {
			return next;
		}

		public void setCursors(CursorsBean cursors) {
			this.cursors = cursors;
		}

		public void setNext(String next) {
			this.next = next;
		}
		CursorsBean cursors;

		/**
		 * Stored as a raw string; nothing here follows it or derives it from cursors.
		 */
		String next;

		public class CursorsBean implements Serializable{
			public String getAfter() {
				return after;
			}

			public String getBefore() {
				return before;
			}

			public void setAfter(String after) {
				this.after = after;
			}

			public void setBefore(String before) {
				this.before = before;
			}

			String after;
			String before;
		}

	}

	public class FacebookUserBean implements Serializable{

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getBirthday() {
			return birthday;
		}
		public String getEmail() {
			return email;
		}

		public String getGender() {
			return gender;
		}
		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}

		private String id;
		private String name;
		private String birthday;
		private String email;
		private String gender;

	}

	public class FbAvatarBean	implements Serializable{
		/**
		 * The status code is a String here, while ActivityListData uses an int code.
		 */
		private String code;
		private Data data;
		private String message;
		public String getCode() {
			return code;
		}
		public Data getData() {
			return data;
		}
		public String getMessage() {
			return message;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public void setData(Data data) {
			this.data = data;
		}
		public void setMessage(String message) {
			this.message = message;
		}


		public class Data implements Serializable{
			public String getAvatar() {
				return avatar;
			}
			public String getName() {
				return name;
			}
			public String getPlayer_id() {
				return player_id;
			}
			public String getThird_id() {
				return third_id;
			}
			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}
			public void setName(String name) {
				this.name = name;
			}
			public void setPlayer_id(String player_id) {
				this.player_id = player_id;
			}
			public void setThird_id(String third_id) {
				this.third_id = third_id;
			}

			/**
			 * These fields are public, so code can bypass the accessors and assign them directly.
			 */
			public String avatar;
			public String name;
			public String player_id;
			public String third_id;
		}
	}

}
