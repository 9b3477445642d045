/*
 * Holds configuration and activity data as plain mutable objects. The top-level bean carries one
 * activity item, two lists of items and an optional nested bean of its own type under app. Inner
 * classes describe activity entries, activity-record pages, a pair of AppsFlyer keys, activity
 * list responses with prizes and share content, and announcements. Each accessor reads or writes
 * one field directly, with no copying, validation or defaults, so unset references stay null and
 * numbers and booleans stay zero or false. Every nested class is a non-static inner class, so each
 * instance is bound to an instance of its enclosing class, and whatever creates them must supply
 * that outer instance.
 */
package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description sdk配置信息
 */
public class ActivityConfigBean implements Serializable {
	/**
	 * The explicit serialVersionUID keeps the stream identifier fixed when fields are added or
	 * removed compatibly; changing this number makes previously serialized instances fail to load
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -2187531473380144810L;

	/**
	 * {"activity": {... , "open": true},"activityRecord":[], ...}
	 */
	private ActivityConfigItemBean activity;
	/**
	 * Elements are ActivityConfigItemBean, not the ActivityRecord class declared below;
	 * ActivityListData keeps a field of the same name as a plain String, so the three are
	 * unrelated despite the shared name.
	 */
	private List<ActivityConfigItemBean> activityRecord;
	/**
	 * Null until setPages is called; the getter hands back the stored list itself, so changes made
	 * through it are seen by every holder of this bean.
	 */
	private List<ActivityConfigItemBean> pages;


	/**
	 * Same type as the enclosing bean, so configurations can nest to any depth; getApp returns
	 * null unless setApp was called, and nothing guards against a bean holding itself.
	 */
	private ActivityConfigBean app;


	public ActivityConfigBean getApp() {
		return app;
	}

	public void setApp(ActivityConfigBean app) {
		this.app = app;
	}

	//sdk配置为true, 则打开该开关
	public class ActivityConfigItemBean implements Serializable {
		/**
		 * Fixed serialVersionUID for the item class; because this is an inner class, serializing
		 * an item also writes the enclosing ActivityConfigBean it belongs to.
		 */
		private static final long serialVersionUID = 1177541791557438390L;
		/**
		 * The field is named isNative, but its accessors isNative() and setNative() describe a
		 * JavaBeans property called "native"; tools that map by field name and tools that map by
		 * accessor therefore see different names.
		 */
		private boolean isNative;
		/**
		 * Defaults to false, so an item counts as closed until setOpen(true) is called.
		 */
		private boolean open;
		private String name;
		private String url;
		private String tag;
		private String id;


		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public String getTag() {
			return tag;
		}

		public String getUrl() {
			return url;
		}

		public boolean isNative() {
			return isNative;
		}

		public boolean isOpen() {
			return open;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNative(boolean isNative) {
			this.isNative = isNative;
		}

		public void setOpen(boolean open) {
			this.open = open;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			// Prints all six item fields; id comes last, after the flags.
			return "ActivityConfigItemBean [name=" + name + ", url=" + url
					+ ", tag=" + tag + ", open=" + open + ", isNative="
					+ isNative+", id="+id + "]";
		}

	}

	public ActivityConfigItemBean getActivity() {
		return activity;
	}

	public void setActivity(ActivityConfigItemBean activity) {
		this.activity = activity;
	}

	public List<ActivityConfigItemBean> getActivityRecord() {
		return activityRecord;
	}

	public void setActivityRecord(List<ActivityConfigItemBean> activityRecord) {
		this.activityRecord = activityRecord;
	}

	public List<ActivityConfigItemBean> getPages() {
		return pages;
	}

	public void setPages(List<ActivityConfigItemBean> pages) {
		this.pages = pages;
	}

    /**
     * Flat holder for one activity entry, made of strings and a few numbers. No serialVersionUID
     * is declared, so the JVM computes one from the class shape, and any change to its fields or
     * methods makes older serialized forms unreadable.
     */
    public class ActivityItemBean implements Serializable{
    	/**
    	 * Package-private, unlike most fields here, so code in the same package can read or write
    	 * it without the accessor.
    	 */
    	String imageUrl;
        private String id;
        /**
         * rewardTitle and reward_title are two separate fields; setting one leaves the other null,
         * so a reader must use the spelling that the source actually filled.
         */
        private String rewardTitle;
        /**
         * beginTime and begin_time are likewise independent, and start_date/end_date are a third
         * pair; all are kept as unparsed strings with no format check.
         */
        private String beginTime;
        private String endTime;
        private String time;
        private String icon;
        private String type;
        private String reward;
        private String reward_title;
        private String title;
        private String img;
        private String url;
        private String begin_time;
        /**
         * Package-private int that defaults to 0 when no value is set.
         */
        int viewCount;
        private String linkUrl;

        private String start_date;
        private String end_date;
        private String mailContent;
        private String text;
        /**
         * activity_title and activityTitle are distinct fields with separate accessors, and
         * toString prints both.
         */
        private String activity_title;

        private String activityTitle;

        private String link;
        private String collectYuanBao;
        /**
         * Amounts are stored as strings, so no arithmetic or numeric validation happens in this
         * class.
         */
        private String money;
        private String activityid;
        private String prizeId;
        /**
         * giftProportion and goodsNumber are ints that read as 0 when absent, so an unset value
         * cannot be told apart from a real zero.
         */
        private int giftProportion;
        private int goodsNumber;

        private String name;
        private int state;
        /**
         * state and testFlag default to 0, and no code here assigns meaning to particular values.
         */
        private int testFlag;
        /**
         * The only time value held as a number rather than a string; no conversion between it and
         * the string time fields is done here.
         */
        private long createTime;

        private String shareUrl;


		public String getActivityTitle() {
			return activityTitle;
		}

		public String getActivity_title() {
			return activity_title;
		}

		public String getActivityid() {
			return activityid;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public String getBegin_time() {
			return begin_time;
		}

		public String getCollectYuanBao() {
			return collectYuanBao;
		}

		public long getCreateTime() {
			return createTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getEnd_date() {
			return end_date;
		}

		public int getGiftProportion() {
			return giftProportion;
		}

		public int getGoodsNumber() {
			return goodsNumber;
		}

		public String getIcon() {
			return icon;
		}

		public String getId() {
			return id;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getImg() {
			return img;
		}

		public String getLink() {
			return link;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public String getMailContent() {
			return mailContent;
		}

		public String getMoney() {
			return money;
		}

		public String getName() {
			return name;
		}

		public String getPrizeId() {
			return prizeId;
		}

		public String getReward() {
			return reward;
		}

		public String getRewardTitle() {
			return rewardTitle;
		}

		public String getReward_title() {
			return reward_title;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public String getStart_date() {
			return start_date;
		}

		public int getState() {
			return state;
		}

		public int getTestFlag() {
			return testFlag;
		}

		public String getText() {
			return text;
		}

		public String getTime() {
			return time;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public int getViewCount() {
			return viewCount;
		}

		public void setActivityTitle(String activityTitle) {
			this.activityTitle = activityTitle;
		}

		public void setActivity_title(String activity_title) {
			this.activity_title = activity_title;
		}

		public void setActivityid(String activityid) {
			this.activityid = activityid;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public void setCollectYuanBao(String collectYuanBao) {
			this.collectYuanBao = collectYuanBao;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public void setEnd_date(String end_date) {
			this.end_date = end_date;
		}

		public void setGiftProportion(int giftProportion) {
			this.giftProportion = giftProportion;
		}

		public void setGoodsNumber(int goodsNumber) {
			this.goodsNumber = goodsNumber;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public void setMailContent(String mailContent) {
			this.mailContent = mailContent;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPrizeId(String prizeId) {
			this.prizeId = prizeId;
		}

		public void setReward(String reward) {
			this.reward = reward;
		}

		public void setRewardTitle(String rewardTitle) {
			this.rewardTitle = rewardTitle;
		}

		public void setReward_title(String reward_title) {
			this.reward_title = reward_title;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public void setStart_date(String start_date) {
			this.start_date = start_date;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setTestFlag(int testFlag) {
			this.testFlag = testFlag;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setViewCount(int viewCount) {
			this.viewCount = viewCount;
		}

		@Override
		public String toString() {
			// Lists every field, in an order that differs from the declarations; a newly added
			// field does not appear in log output until it is appended here by hand.
			return "ActivityItemBean [type=" + type + ", reward=" + reward
					+ ", title=" + title + ", reward_title=" + reward_title
					+ ", img=" + img + ", url=" + url + ", begin_time="
					+ begin_time + ", text=" + text + ", activity_title="
					+ activity_title + ", link=" + link + ", collectYuanBao="
					+ collectYuanBao + ", money=" + money + ", mailContent="
					+ mailContent + ", activityid=" + activityid + ", prizeId="
					+ prizeId + ", giftProportion=" + giftProportion
					+ ", goodsNumber=" + goodsNumber + ", name=" + name
					+ ", beginTime=" + beginTime + ", endTime=" + endTime
					+ ", state=" + state + ", testFlag=" + testFlag
					+ ", rewardTitle=" + rewardTitle + ", activityTitle="
					+ activityTitle + ", createTime=" + createTime + ", id="
					+ id + ", time=" + time + ", linkUrl=" + linkUrl
					+ ", start_date=" + start_date + ", end_date=" + end_date
					+ ", icon=" + icon + ", shareUrl=" + shareUrl
					+ ", viewCount=" + viewCount + ", imageUrl=" + imageUrl
					+ "]";
		}
    }

    public class ActivityRecord implements Serializable {
    	/**
    	 * "activityRecord": {
    		 "code": 0, "count": 0,
    		 "list": [ ],
    		 "beginTime": ""
    	 	},
    	 * */
        private String beginTime;
        /**
         * code defaults to 0 when absent, which matches the value shown in the sample above.
         */
        private int code;
        /**
         * count is stored separately from list, and nothing keeps it equal to list.size(); for
         * example, a count of 0 alongside a three-element list is accepted as is.
         */
        private int count;
        /**
         * Null until setList is called, not an empty list, so callers must check for null before
         * iterating.
         */
        private List<ActivityItemBean> list;
		public String getBeginTime() {
			return beginTime;
		}
		public int getCode() {
			return code;
		}
		public int getCount() {
			return count;
		}
		public List<ActivityItemBean> getList() {
			return list;
		}
		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public void setList(List<ActivityItemBean> list) {
			this.list = list;
		}


    }

    /**
     * Holds two string keys with no serialVersionUID; toString prints both values in full.
     */
    public class AppsFlyerBean implements Serializable {
    	private String apps_flyer_dev_key;
        private String apple_app_id;
		public String getApple_app_id() {
			return apple_app_id;
		}
		public String getApps_flyer_dev_key() {
			return apps_flyer_dev_key;
		}
		public void setApple_app_id(String apple_app_id) {
			this.apple_app_id = apple_app_id;
		}
		public void setApps_flyer_dev_key(String apps_flyer_dev_key) {
			this.apps_flyer_dev_key = apps_flyer_dev_key;
		}
		@Override
		public String toString() {
			return "AppsFlyerBean [apps_flyer_dev_key=" + apps_flyer_dev_key
					+ ", apple_app_id=" + apple_app_id + "]";
		}
    }


    /**
     * Unlike its sibling classes it does not implement Serializable, and here code is an int and
     * activityRecord is a String.
     */
    public class ActivityListData{
		String name;
		int code;
		String errorInfo;
		String message;
		String activityRecord;
		/**
		 * Holds ListData entries, which themselves nest Prize and ShareContent inner classes.
		 */
		List<ListData> list;

		public String getActivityRecord() {
			return activityRecord;
		}

		public int getCode() {
			return code;
		}

		public String getErrorInfo() {
			return errorInfo;
		}

		public List<ListData> getList() {
			return list;
		}

		public String getMessage() {
			return message;
		}

		public String getName() {
			return name;
		}

		public void setActivityRecord(String activityRecord) {
			this.activityRecord = activityRecord;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setErrorInfo(String errorInfo) {
			this.errorInfo = errorInfo;
		}

		public void setList(List<ListData> list) {
			this.list = list;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			// Concatenating list calls each element's toString; ListData does not override it, so
			// entries print as the default class-name-and-hash form.
			return "ActivityListData [name=" + name + ", code=" + code
					+ ", errorInfo=" + errorInfo + ", message=" + message
					+ ", activityRecord=" + activityRecord + ", list=" + list
					+ "]";
		}

		/**
		 * Inner class of an inner class: creating one requires an ActivityListData instance, which
		 * in turn requires an ActivityConfigBean.
		 */
		public class ListData{
			String chargeType;
			String url;
			String title;
			/**
			 * Both reward flags default to false when no value is set.
			 */
			boolean includeRepeatALLRewards;
			boolean includeRepeatRewards;
			String description;
			String img;
			String payType;
			String appUrl;
			String type;
			/**
			 * Kept as an opaque string; nothing here parses or checks it.
			 */
			String _id;
			String totalType;
			String gameId;

			public String getAppUrl() {
				return appUrl;
			}
			public String getChargeType() {
				return chargeType;
			}
			public String getDescription() {
				return description;
			}
			public String getGameId() {
				return gameId;
			}
			public String getImg() {
				return img;
			}
			public String getPayType() {
				return payType;
			}
			/**
			 * Returns the field declared further down; it stays null until setPrize is called.
			 */
			public List<Prize> getPrize() {
				return prize;
			}
			public ShareContent getShareContent() {
				return shareContent;
			}
			public String getTitle() {
				return title;
			}
			public String getTotalType() {
				return totalType;
			}
			public String getType() {
				return type;
			}
			public String getUrl() {
				return url;
			}
			public String get_id() {
				return _id;
			}
			public boolean isIncludeRepeatALLRewards() {
				return includeRepeatALLRewards;
			}
			public boolean isIncludeRepeatRewards() {
				return includeRepeatRewards;
			}
			public void setAppUrl(String appUrl) {
				this.appUrl = appUrl;
			}
			public void setChargeType(String chargeType) {
				this.chargeType = chargeType;
			}
			public void setDescription(String description) {
				this.description = description;
			}
			public void setGameId(String gameId) {
				this.gameId = gameId;
			}
			public void setImg(String img) {
				this.img = img;
			}
			public void setIncludeRepeatALLRewards(
					boolean includeRepeatALLRewards) {
				this.includeRepeatALLRewards = includeRepeatALLRewards;
			}
			public void setIncludeRepeatRewards(boolean includeRepeatRewards) {
				this.includeRepeatRewards = includeRepeatRewards;
			}
			public void setPayType(String payType) {
				this.payType = payType;
			}
			public void setPrize(List<Prize> prize) {
				this.prize = prize;
			}
			public void setShareContent(ShareContent shareContent) {
				this.shareContent = shareContent;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setTotalType(String totalType) {
				this.totalType = totalType;
			}
			public void setType(String type) {
				this.type = type;
			}
			public void setUrl(String url) {
				this.url = url;
			}
			public void set_id(String _id) {
				this._id = _id;
			}


			/**
			 * Declared after the accessors that use it; Java lets methods refer to fields
			 * regardless of their position in the class.
			 */
			ShareContent shareContent;
			List<Prize> prize;

			/**
			 * Both values are plain strings, mirroring money and prizeId in ActivityItemBean, but
			 * the two classes are not linked.
			 */
			public class Prize{
				public String getMoney() {
					return money;
				}

				public String getPrizeId() {
					return prizeId;
				}

				public void setMoney(String money) {
					this.money = money;
				}

				public void setPrizeId(String prizeId) {
					this.prizeId = prizeId;
				}
				String money;
				String prizeId;
			}
			/**
			 * Wraps only a single ios sub-object, so getIos() is null until it is set.
			 */
			public class ShareContent{
				IOS ios;

				public IOS getIos() {
					return ios;
				}

				public void setIos(IOS ios) {
					this.ios = ios;
				}
				/**
				 * Five share-text strings, each null until set; there is no toString override.
				 */
				public class IOS{
					String description;
					String img;
					String link;
					String secondTitle;
					String title;

					public String getDescription() {
						return description;
					}
					public String getImg() {
						return img;
					}

					public String getLink() {
						return link;
					}
					public String getSecondTitle() {
						return secondTitle;
					}
					public String getTitle() {
						return title;
					}
					public void setDescription(String description) {
						this.description = description;
					}
					public void setImg(String img) {
						this.img = img;
					}
					public void setLink(String link) {
						this.link = link;
					}
					public void setSecondTitle(String secondTitle) {
						this.secondTitle = secondTitle;
					}
					public void setTitle(String title) {
						this.title = title;
					}

				}
			}
		}
    }

    public class AnnouncementResponse implements Serializable {
		/**
		 * a_id is a long and a_type an int, so both read as 0 when absent.
		 */
		private long a_id;
		private int a_type;
		private String a_url;
		private String a_betaType;
		private String title;
		private String start_date;
		public String getA_betaType() {
			return a_betaType;
		}
		public long getA_id() {
			return a_id;
		}
		public int getA_type() {
			return a_type;
		}
		public String getA_url() {
			return a_url;
		}
		public String getStart_date() {
			return start_date;
		}
		public String getTitle() {
			return title;
		}
		public void setA_betaType(String a_betaType) {
			this.a_betaType = a_betaType;
		}
		public void setA_id(long a_id) {
			this.a_id = a_id;
		}
		public void setA_type(int a_type) {
			this.a_type = a_type;
		}
		public void setA_url(String a_url) {
			this.a_url = a_url;
		}
		public void setStart_date(String start_date) {
			this.start_date = start_date;
		}
		public void setTitle(String title) {
			this.title = title;
		}

		@Override
		public String toString() {
			// Prints all six announcement fields in their declaration order.
			return "AnnouncementResponse [a_id=" + a_id + ", a_type=" + a_type
					+ ", a_url=" + a_url + ", a_betaType=" + a_betaType
					+ ", title=" + title + ", start_date=" + start_date + "]";
		}
	}
}
