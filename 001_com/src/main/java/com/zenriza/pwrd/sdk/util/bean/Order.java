/*
 * Holds order data in two shapes: Order, which mixes one order's own fields with a code, message,
 * count, hasMore flag and a List of entries, and the inner OrderBean used as that list's entry
 * type. Both are Serializable holders whose setters store arguments unchanged, with no validation,
 * parsing or syncing between fields. Because OrderBean is a non-static inner class, each entry
 * keeps a hidden reference to the Order it was created through, and serializing an entry writes
 * that Order as well.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class's
 * shape; adding, removing or retyping a member changes it and stops older serialized Orders from
 * loading.
 */
public class Order implements Serializable{

	private String status;
	/**
	 * Kept as a String; nothing here parses it, so a value such as "9.99" and a non-numeric value
	 * are stored alike.
	 */
	private String money;
	private String playerId;
	private String userId; // 用户id
	/**
	 * A primitive int that reads 0 until set_v runs; get_v and set_v keep the leading underscore
	 * of the field name.
	 */
	private int _v;
	private long updateTime; // 更新时间
	private String orderId;
	private String gameId;
	private String billUrl;
	private String bank;
	private String lastNumber;
	private String currency;
	private String phone; // 手机号码
	private String errorInfo;
	private String serverId;
	private String _id;
	private long createTime;
	private String name;
	/**
	 * code and message sit on the same object as the order fields; code reads 0 until setCode is
	 * called.
	 */
	private int code;
	private String message;
	/**
	 * setList stores the caller's List itself and getList returns it, so changes made to that list
	 * later are visible here; it stays null until set.
	 */
	private List<OrderBean> list;
	/**
	 * count and hasMore are set independently of list, and nothing keeps count equal to
	 * list.size(), so e.g. count can be 20 while list holds 10 entries.
	 */
	private int count;
	private boolean hasMore;


	public String getBank() {
		return bank;
	}
	public String getBillUrl() {
		return billUrl;
	}

	public int getCode() {
		return code;
	}

	public int getCount() {
		return count;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getCurrency() {
		return currency;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getGameId() {
		return gameId;
	}

	public String getLastNumber() {
		return lastNumber;
	}

	public List<OrderBean> getList() {
		return list;
	}

	public String getMessage() {
		return message;
	}

	public String getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPhone() {
		return phone;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getStatus() {
		return status;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getUserId() {
		return userId;
	}

	public String get_id() {
		return _id;
	}

	public int get_v() {
		return _v;
	}

	public boolean isHasMore() {
		return hasMore;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public void setBillUrl(String billUrl) {
		this.billUrl = billUrl;
	}

	public void setCode(int code) {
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

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setLastNumber(String lastNumber) {
		this.lastNumber = lastNumber;
	}

	public void setList(List<OrderBean> list) {
		this.list = list;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public void set_v(int _v) {
		this._v = _v;
	}

	@Override
	public String toString() {
		// Omits errorInfo, code, message, list, count and hasMore, so printing an Order shows none
		// of its entries or its code.
		return "Order [status=" + status + ", money=" + money + ", playerId="
				+ playerId + ", userId=" + userId + ", _v=" + _v
				+ ", updateTime=" + updateTime + ", orderId=" + orderId
				+ ", gameId=" + gameId + ", billUrl=" + billUrl + ", bank="
				+ bank + ", lastNumber=" + lastNumber + ", currency="
				+ currency + ", phone=" + phone + ", serverId=" + serverId
				+ ", _id=" + _id + ", createTime=" + createTime + ", name="
				+ name + "]";
	}

	/**
	 * Non-static inner class: it must be created as someOrder.new OrderBean(). Since it is
	 * Serializable, writing an entry also writes its enclosing Order, which is why Order itself
	 * has to stay Serializable.
	 */
	public class OrderBean implements Serializable{
		private String status;
		private String role_id;
		/**
		 * server_id and serverId are separate fields, as are gameId and gameid; each has its own
		 * accessors, and setting one does not touch the other.
		 */
		private String server_id;
		/**
		 * order_id, orderId and orderid are three independent fields; nothing copies between them,
		 * so a reader has to check whichever one was filled.
		 */
		private String order_id;
		/**
		 * pay_type and paytype, like productid and productId, are separate fields with their own
		 * getters and setters.
		 */
		private String pay_type;
		/**
		 * create_time and createTime are separate long fields, each 0 until its own setter runs.
		 */
		private long create_time;
		private String money;
		private String productid;

		private String show_type;

		private String email;
		private String paytype;
		private long createTime;
		private String gameId;
		/**
		 * Held as a String, not a boolean; no conversion happens here.
		 */
		private String sandbox;
		private String orderId;
		private String lastNumber;
		private String _id;
		private String serverId;
		private String currency;
		private String productId;
		private String source;
		private String message;
		private String gameid;
		private String name;
		private String orderid;
		private String playerId;
		private long updateTime;
		private String userId;
		private String bank;
		private String billUrl;
		private int _v;
		private String phone;
		public String getBank() {
			return bank;
		}
		public String getBillUrl() {
			return billUrl;
		}

		public long getCreateTime() {
			return createTime;
		}
		public long getCreate_time() {
			return create_time;
		}
		public String getCurrency() {
			return currency;
		}
		public String getEmail() {
			return email;
		}
		public String getGameId() {
			return gameId;
		}
		public String getGameid() {
			return gameid;
		}
		public String getLastNumber() {
			return lastNumber;
		}
		public String getMessage() {
			return message;
		}
		public String getMoney() {
			return money;
		}
		public String getName() {
			return name;
		}
		public String getOrderId() {
			return orderId;
		}
		public String getOrder_id() {
			return order_id;
		}
		public String getOrderid() {
			return orderid;
		}
		public String getPay_type() {
			return pay_type;
		}
		public String getPaytype() {
			return paytype;
		}
		public String getPhone() {
			return phone;
		}
		public String getPlayerId() {
			return playerId;
		}
		public String getProductId() {
			return productId;
		}
		public String getProductid() {
			return productid;
		}
		public String getRole_id() {
			return role_id;
		}
		public String getSandbox() {
			return sandbox;
		}
		public String getServerId() {
			return serverId;
		}
		public String getServer_id() {
			return server_id;
		}
		public String getShow_type() {
			return show_type;
		}
		public String getSource() {
			return source;
		}
		public String getStatus() {
			return status;
		}
		public long getUpdateTime() {
			return updateTime;
		}
		public String getUserId() {
			return userId;
		}
		public String get_id() {
			return _id;
		}
		public int get_v() {
			return _v;
		}
		public void setBank(String bank) {
			this.bank = bank;
		}
		public void setBillUrl(String billUrl) {
			this.billUrl = billUrl;
		}
		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
		public void setCreate_time(long create_time) {
			this.create_time = create_time;
		}
		public void setCurrency(String currency) {
			this.currency = currency;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public void setGameId(String gameId) {
			this.gameId = gameId;
		}
		public void setGameid(String gameid) {
			this.gameid = gameid;
		}
		public void setLastNumber(String lastNumber) {
			this.lastNumber = lastNumber;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}
		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}
		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}
		public void setPaytype(String paytype) {
			this.paytype = paytype;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}
		public void setPlayerId(String playerId) {
			this.playerId = playerId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public void setProductid(String productid) {
			this.productid = productid;
		}
		public void setRole_id(String role_id) {
			this.role_id = role_id;
		}
		public void setSandbox(String sandbox) {
			this.sandbox = sandbox;
		}
		public void setServerId(String serverId) {
			this.serverId = serverId;
		}
		public void setServer_id(String server_id) {
			this.server_id = server_id;
		}
		public void setShow_type(String show_type) {
			this.show_type = show_type;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public void set_id(String _id) {
			this._id = _id;
		}
		public void set_v(int _v) {
			this._v = _v;
		}
		@Override
		public String toString() {
			// Prints only role_id, server_id, order_id, status, pay_type, create_time, money,
			// productid and show_type. An entry filled only through orderId, serverId and
			// createTime therefore prints order_id=null, server_id=null and create_time=0.
			return "OrderBean [role_id=" + role_id + ", server_id=" + server_id
					+ ", order_id=" + order_id + ", status=" + status
					+ ", pay_type=" + pay_type + ", create_time=" + create_time
					+ ", money=" + money + ", productid=" + productid
					+ ", show_type=" + show_type + "]";
		}
	}
}
