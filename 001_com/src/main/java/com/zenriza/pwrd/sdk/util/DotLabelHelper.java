package com.zenriza.pwrd.sdk.util;

import com.zenriza.pwrd.sdk.util.bean.SocketBean;

import java.util.List;

/**
 * Lazily created singleton that keeps the latest unread data in bean.
 */
public class DotLabelHelper {
    private static DotLabelHelper helper;

    private DotLabelHelper() {
    }

    public static DotLabelHelper getIntance() {
        if (helper == null) {
            helper = new DotLabelHelper();
        }
        return helper;
    }
    
    /**
     * Returns false until setBean has given it data.
     */
    public boolean activityRecordShowLabel(){
        if(bean != null){
           return isTabShowLabel(bean.getUnread_topic_channel_activity(),"unread_topic_channel_activity_record");
        }
        return false;
    }
    
    /**
     * The first item whose id matches decides the result. If no item matches, the result is false.
     * list must be non-null.
     */
    public static boolean isTabShowLabel(List<SocketBean.MqttNewDataBean.MqttNewDataItemBean> list,String id){
        for (SocketBean.MqttNewDataBean.MqttNewDataItemBean item : list) {
            if(item.getId().equals(id)){
                return item.getUnread() > 0;
            }
        }
        
        return false;
    }
    
    public static boolean isDotShow(int unreadMessageCount, int friendUnReadCount,int people_around_unread_count,int magicLampUnReadCount){
    	// The dot shows when the counts add up to more than zero. For example, 0 + 2 + 0 + 0 = 2
    	// shows it.
    	int total = unreadMessageCount+friendUnReadCount+people_around_unread_count+magicLampUnReadCount;
    	LogUtil.debugLog("total:"+total);
    	
    	return total > 0 ;
    }
    
    public static boolean isDotShow(SocketBean.MqttDataBean bean){
    	int total = bean.getUnread_topic_channel_account()+bean.getUnread_topic_channel_activity()+bean.getUnread_topic_channel_fb()+bean.getUnread_topic_channel_hot_game();
    	LogUtil.debugLog("total:"+total);
    	
    	return total > 0;
    }
    
    /** 未读数大于0时显示
     */
    public static boolean isShow(int unreadCount){
    	
    	return unreadCount > 0;
    }

    public SocketBean.MqttNewDataBean bean;

    public SocketBean.MqttNewDataBean getBean() {
        return bean;
    }

    public void setBean(SocketBean.MqttNewDataBean bean) {
        this.bean = bean;
    }
    
    

}
