/*
 * Holds shared wallet state and forwards wallet, recharge and survey calls to
 * ZenriZaPwrdNetWorkRoute. getWalletState fetches the wallet flag and token, stores them and sends
 * a broadcast to the login receiver. Calls that pass the token, such as getUserInfo or
 * getOrderInfo, depend on an earlier successful getWalletState, or else they send null. Registered
 * activities can be finished together with exit, and getTime formats timestamps.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.Order;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class WalletManager {

	static WalletManager manager;
	/**
	 * Activities registered through add.
	 */
	private List<Activity> list=new ArrayList<>();
	public String token;
    public Order order;
	public  boolean canUploadOrder = false;  //当前是否可以上传订单
	public boolean isBuyOk = false;
	public boolean haveAnsewr = false;

 	/**
 	 * Defaults to 2; getAllRechargeList takes its own limit argument and does not read this field.
 	 */
 	public int limit=2;

	public ActivityConfigBean.ActivityItemBean bean;

	/**
	 * Creates the instance lazily on first call; both paths return the same static field.
	 */
	public static WalletManager getInstance(){
		synchronized (String.class) {  
			if (manager != null){
				return manager;
			}else {
				manager=new WalletManager();
			}
		} 
		return manager;
	}

	/**
	 * Activities are removed from the list once exit has finished them.
	 */
	public void add(Activity activity){
		list.add(activity);
	}
	
	/**
	 * Finishes activities in the order they were added; an empty list does nothing.
	 */
	public void exit(){
		if (list!=null&&list.size()>0){
			LogUtil.debugLog("  所有页面数量  "+list.size());
			for (Activity activity : list) {
	        	activity.finish();
	        }
			list.clear();
		}
	}

	public boolean walletState=false;
	public void getWalletState(final Context context){
		// level3Type must be non-null; when it is "fb" or auShow is false, no request is made and
		// the state stays as it is.
		if (!AccountManager.getInstance().level3Type.equals("fb")){
			if (AccountManager.getInstance().auShow){
				ZenriZaPwrdNetWorkRoute.getInstance().getWalletState(context,new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
					
					@Override
					public void result(Response response) {
						if (response!=null){
							// Only code "0" counts as success; a non-numeric code makes parseInt
							// throw NumberFormatException.
							if (Integer.parseInt(response.getCode())==0){
								LogUtil.debugLog("后台钱包状态   =  "+response.isWallet()+"  token = "+response.getToken());
								walletState=response.isWallet();
								token=response.getToken();
								// The broadcast carries type 199 when the wallet is on and 201
								// when it is off.
								if (walletState){
									Intent intent=new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
									intent.putExtra("type", 199);
									context.sendBroadcast(intent);
								}else{
									Intent intent=new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
									intent.putExtra("type", 201);
									context.sendBroadcast(intent);
								}
							}
						}
					}
					
					// Failures change no stored state and send no broadcast.
					@Override
					public void failByDialog(Response response) {

					}
				});
			}
		}
	}
	
	public void getUserInfo(Context context,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(context,token,callBack);
	}
	
	public void uploadPhoto(Context context,String path,String type,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().uploadPhoto(context,path,type,callBack);
	}
	
	public void getRemittancePhoto(Context context,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().getRemittancePhoto(context,token,callBack);
	}
	
	public void uploadRechargeInfo(Context context,Map<String, String> parms,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().uploadRechargeInfo(context,parms,callBack);
	}
	
	public void getReceiveAccountInfo(Context context,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().getReceiveAccountInfo(context,token,callBack);
	}
	
	public void getOrderInfo(Context context,String order_id,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().getOrderInfo(context,token,order_id,callBack);
	}
	
	public void getAllRechargeList(Context context,int page,int limit,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
        ZenriZaPwrdNetWorkRoute.getInstance().getAllRechargeList(context,token,page,limit,callBack);
	}
	
	
	public void getDisscountDeatils(Context context,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().getDisscountDeatils(context,token,callBack);
	}
	
	public void getChargeList(Context context,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().getChargeList(context,token,callBack);
	}
	
	/**
	 * Uses the default locale and time zone, so getTime(0, "yyyy") gives "1970" in UTC but "1969"
	 * west of it; a null pattern becomes the text "null".
	 */
	public String getTime(long timeStamp,String pattren){  
        Date d = new Date(timeStamp);  
        SimpleDateFormat sdf = new SimpleDateFormat(pattren+"");  
        return sdf.format(d)+"";  
    } 
	
	/**问卷调查相关******************************************/
	
	/**
	 * 获取问题列表
	 */
	public void questionList(Context context,Map<String, String> parms,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().questionList(context, parms, callBack);
	}
	
	/**
	 * 获取问题详情
	 */
	public void questionDetail(Context context,Map<String, String> parms,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().questionDetail(context, parms, callBack);
	}
	
	/**
	 * 问卷调查的提交
	 */
	public void submitQuestion(Context context,Map<String, String> parms,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().submitQuestion(context, parms, callBack);
	}
	
	/**
	 * 问卷调查
	 */
	public void answer(Context context,Map<String, String> parms,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().answer(context, parms, callBack);
	}
	
	/**
	 * 获取问卷调查状态
	 */
	public void getNewAnswerState(Context context,Map<String, String> parms,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().getNewAnswerState(context, parms, callBack);
	}
	
	/**
	 * 上传购买附带的信息
	 */
	public void buy(Context context,String productid,String sign,String signData,String transactionId,ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callBack){
		ZenriZaPwrdNetWorkRoute.getInstance().buy(context, productid, sign, signData, transactionId, callBack);
	}

}
