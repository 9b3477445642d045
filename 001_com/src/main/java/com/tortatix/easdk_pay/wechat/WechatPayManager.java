/*
 * A single shared object that connects a game's pay request to WeChat's asynchronous reply. pay
 * stores the game's ISdkPayCallback and starts WeChatPayActivity with the order details as intent
 * extras. The activity later reads that callback back, and after sending its PayReq it registers a
 * WXPayCallback through setPayCallback. That call also makes this object the handler used by
 * WXPayEntryActivity. onResp forwards WeChat's errCode to the registered WXPayCallback, and each
 * callback lives in one field, so a new registration replaces the previous one.
 */
package com.tortatix.easdk_pay.wechat;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.weldelio.fk.wxapi.WXPayEntryActivity;

public class WechatPayManager implements IWXAPIEventHandler {
	
	private static final String TAG = "WechatPayManager---";
	
	public interface WXPayCallback{
		public void wxPayResult(int resultCode);
	}
	
	/**
	 * Created lazily; getInstance is synchronized so that concurrent first callers share one
	 * instance.
	 */
	private static WechatPayManager INSTANCE;
	
	private IEASdkAPICallback.ISdkPayCallback mSdkPayCallback;

	private WXPayCallback mPayCallback;
	/**
	 * Returns the shared instance.
	 * @return WechatPayManager的实例
	 */
	public static synchronized WechatPayManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new WechatPayManager();
		}
		return INSTANCE;
	}
 
	protected WechatPayManager() {
	}
	
	public WXPayCallback getPayCallback(){
		return this.mPayCallback;
	}

	
	public IEASdkAPICallback.ISdkPayCallback getSdkPayCallback() {
		return mSdkPayCallback;
	}

	public void pay(Context context, String playerId, String productId,
			String productTitle, double productPrice, String gameOrderId,
			String gameServerId,String gameRoleId, IEASdkAPICallback.ISdkPayCallback sdkPayCallback) {
		// Overwritten on every call and read by WeChatPayActivity in onCreate, so it must be set
		// before the activity starts.
		this.mSdkPayCallback = sdkPayCallback;
		Intent intent = new Intent(context, WeChatPayActivity.class);
		intent.putExtra("player_id", playerId);
		intent.putExtra("product_id", productId);
		intent.putExtra("product_title", productTitle);
		intent.putExtra("product_price", productPrice);
		intent.putExtra("game_order_id", gameOrderId);
		intent.putExtra("game_server_id", gameServerId);
		intent.putExtra("game_role_id", gameRoleId);
		context.startActivity(intent);
	}

	public void setPayCallback(WXPayCallback payCallback){
		this.mPayCallback = payCallback;
		// WeChat's answer to this pay request comes back through WXPayEntryActivity to onResp.
		WXPayEntryActivity.setResultHandler(this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// A reply that arrives with no callback registered is dropped. The callback is never
		// cleared, so a later reply reaches the same callback again.
		if (mPayCallback != null) {
			mPayCallback.wxPayResult(resp.errCode);
		}
	}


}
