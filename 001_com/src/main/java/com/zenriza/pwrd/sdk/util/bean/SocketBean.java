/*
 * Plain serializable data holders: SocketBean keeps a host, an int port, a URL and an HTTP server
 * URL, and three non-static inner beans hold an MQTT config with a String port, five unread
 * counters, and three lists of per-id unread counts. They have no logic beyond getters, setters
 * and toString, and nothing checks values, so each field stays null or zero until its setter runs.
 * Because the inner classes are not static, each instance needs an enclosing SocketBean, for
 * example outer.new MqttConfigBean(), and keeps a hidden reference to it.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here, so the JVM derives one from the class shape, and adding or
 * renaming a field changes it, which makes older serialized forms unreadable.
 */
public class SocketBean implements Serializable {
	private String host;
	/**
	 * An int, so an unset port reads as 0; MqttConfigBean keeps its port as a String instead, so
	 * copying a value between the two needs a conversion.
	 */
	private int port;
	private String url;
	private String httpServerUrl;

	public String getHost() {
		return host;
	}

	public String getHttpServerUrl() {
		return httpServerUrl;
	}

	public int getPort() {
		return port;
	}

	public String getUrl() {
		return url;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setHttpServerUrl(String httpServerUrl) {
		this.httpServerUrl = httpServerUrl;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "SocketBean [host=" + host + ", port=" + port + ", url=" + url + ", httpServerUrl=" + httpServerUrl + "]";
	}

	/**
	 * Serializing an instance also serializes the enclosing SocketBean through the implicit outer
	 * reference, which works only because SocketBean is Serializable as well.
	 */
	public class MqttConfigBean implements Serializable {
		private String host;
		private String port;
		private String httpServerUrl;

		public String getHost() {
			return host;
		}

		public String getHttpServerUrl() {
			return httpServerUrl;
		}

		public String getPort() {
			return port;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public void setHttpServerUrl(String httpServerUrl) {
			this.httpServerUrl = httpServerUrl;
		}

		public void setPort(String port) {
			this.port = port;
		}

		@Override
		public String toString() {
			return "MqttConfigBean [host=" + host + ", port=" + port + ", httpServerUrl=" + httpServerUrl + "]";
		}
	}

	public class MqttDataBean implements Serializable {
		/**
		 * A fixed UID keeps serialized forms of this bean readable across the field changes that
		 * Java serialization tolerates.
		 */
		private static final long serialVersionUID = 6499896646358121948L;
		private int unread_topic_channel_fb;
		private int unread_topic_channel_activity;
		private int unread_topic_channel_account;
		private int unread_topic_channel_hot_game;
		private int unread_topic_channel_activity_record;

		public int getUnread_topic_channel_account() {
			return unread_topic_channel_account;
		}

		public int getUnread_topic_channel_activity() {
			return unread_topic_channel_activity;
		}

		public int getUnread_topic_channel_activity_record() {
			return unread_topic_channel_activity_record;
		}

		public int getUnread_topic_channel_fb() {
			return unread_topic_channel_fb;
		}

		public int getUnread_topic_channel_hot_game() {
			return unread_topic_channel_hot_game;
		}

		public void setUnread_topic_channel_account(int unread_topic_channel_account) {
			this.unread_topic_channel_account = unread_topic_channel_account;
		}

		public void setUnread_topic_channel_activity(int unread_topic_channel_activity) {
			this.unread_topic_channel_activity = unread_topic_channel_activity;
		}

		public void setUnread_topic_channel_activity_record(int unread_topic_channel_activity_record) {
			this.unread_topic_channel_activity_record = unread_topic_channel_activity_record;
		}

		public void setUnread_topic_channel_fb(int unread_topic_channel_fb) {
			this.unread_topic_channel_fb = unread_topic_channel_fb;
		}

		public void setUnread_topic_channel_hot_game(int unread_topic_channel_hot_game) {
			this.unread_topic_channel_hot_game = unread_topic_channel_hot_game;
		}

		@Override
		public String toString() {
			return "MqttDataBean [unread_topic_channel_fb=" + unread_topic_channel_fb + ", unread_topic_channel_activity=" + unread_topic_channel_activity + ", unread_topic_channel_account=" + unread_topic_channel_account + ", unread_topic_channel_hot_game=" + unread_topic_channel_hot_game
					+ ", unread_topic_channel_activity_record=" + unread_topic_channel_activity_record + "]";
		}
	}

	/**
	 * Unlike the counter bean, each channel here is a list of items that pair an id with its own
	 * unread count; the lists are stored and returned by reference, so a caller that mutates a
	 * returned list changes this bean.
	 */
	public class MqttNewDataBean implements Serializable {
		private static final long serialVersionUID = 4321951639032025471L;
		private List<MqttNewDataItemBean> unread_topic_channel_fb;
		private List<MqttNewDataItemBean> unread_topic_channel_activity;
		private List<MqttNewDataItemBean> unread_topic_channel_account;

		/**
		 * Nested two levels deep, so creating one needs a MqttNewDataBean instance, which in turn
		 * is tied to a SocketBean.
		 */
		public class MqttNewDataItemBean implements Serializable {
			private static final long serialVersionUID = 7139273853705596657L;
			private String id;
			private int unread;

			public String getId() {
				return id;
			}

			public int getUnread() {
				return unread;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setUnread(int unread) {
				this.unread = unread;
			}
		}

		public List<MqttNewDataItemBean> getUnread_topic_channel_account() {
			return unread_topic_channel_account;
		}

		public List<MqttNewDataItemBean> getUnread_topic_channel_activity() {
			return unread_topic_channel_activity;
		}

		public List<MqttNewDataItemBean> getUnread_topic_channel_fb() {
			return unread_topic_channel_fb;
		}

		public void setUnread_topic_channel_account(List<MqttNewDataItemBean> unread_topic_channel_account) {
			this.unread_topic_channel_account = unread_topic_channel_account;
		}

		public void setUnread_topic_channel_activity(List<MqttNewDataItemBean> unread_topic_channel_activity) {
			this.unread_topic_channel_activity = unread_topic_channel_activity;
		}

		public void setUnread_topic_channel_fb(List<MqttNewDataItemBean> unread_topic_channel_fb) {
			this.unread_topic_channel_fb = unread_topic_channel_fb;
		}
	}
}
