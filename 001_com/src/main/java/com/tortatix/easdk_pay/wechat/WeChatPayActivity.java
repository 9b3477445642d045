/*
 * Runs a single WeChat payment from start to finish. It reads the product and game order details
 * from the launching intent and asks the SDK server to create an order. It then sends the signed
 * parameters that come back to the WeChat client, and confirms the order with the server once
 * WeChat reports success. The two tasks run strictly in sequence, because ConfirmOrderTask is
 * started only from the WXPayCallback that CreateOrderTask registers on WechatPayManager. Each
 * failure path ends in initLayout, which reports onPayFail to the game's callback and closes the
 * activity, while a confirmed payment reports onPaySuccess and finishes.
 */
package com.tortatix.easdk_pay.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tortatix.ad_statistics.AdStatistics;
import com.tortatix.easdk_base.IEASdkAPICallback;
import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.bean.ConfirmOrderBean;
import com.tortatix.easdk_base.bean.CreateOrderBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_base.ui.BaseActivity;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.RegexUtil;
import com.tortatix.easdk_base.utils.ToastManager;
import com.tortatix.easdk_interface.ActivityTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat pay activity
 */
public class WeChatPayActivity extends BaseActivity {


	/**
	 * Taken from WechatPayManager once in onCreate; it may be null, so every use checks it first.
	 */
	private IEASdkAPICallback.ISdkPayCallback sdkPayCallback;

	private String playerId;

	private String productId;

	private String productTitle;

	private double productPrice;

	private String gameOrderId;

	private String gameServerId;

	private String gameRoleId;

	private IWXAPI wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//put the activity into ActivityTracker
		ActivityTracker.getInstance().addActivity(this);
		// Semi-transparent background
		setContentBackground(Color.argb(150, 0, 0, 0));
		// The app id comes from the string resource "wx_app_id", and this same IWXAPI instance
		// later sends the PayReq.
		wxApi = WXAPIFactory.createWXAPI(this, ResourceUtils.getString(this, "wx_app_id"));
		// Get payment callback
		sdkPayCallback = WechatPayManager.getInstance().getSdkPayCallback();
		// Get argument
		productId = getIntent().getStringExtra("product_id");
		playerId = getIntent().getStringExtra("player_id");
		productTitle = getIntent().getStringExtra("product_title");
		// If the extra is absent, the price is 0, and that value then goes to both the
		// create-order request and the client-side statistics.
		productPrice = getIntent().getDoubleExtra("product_price", 0);
		gameOrderId = getIntent().getStringExtra("game_order_id");
		gameServerId = getIntent().getStringExtra("game_server_id");
		gameRoleId = getIntent().getStringExtra("game_role_id");

		// If the wechat client is not installed, report the failure and show a hint.
		if(!wxApi.isWXAppInstalled()){
			initLayout();
			ToastManager.getInstance(WeChatPayActivity.this).showToast(
					ResourceUtils.getString(this, "ea_base_wechat_uninstall_text"));
		}else{
            // Start create new Order
			new CreateOrderTask(this).execute();
		}
	}

	/**
	 * Parse query url
	 * 
	 * @param query Raw query url
	 * @return Map include key value
	 */
	private HashMap<String, String> parseQuery(String query) {
		// Splits on "&" and then on the first "=" of each pair, so a value keeps any later "="
		// characters: "a=1&sign=x=y" gives {a:1, sign:"x=y"}. A repeated key keeps its last value.
		// A pair without "=" gives index -1, and substring then throws
		// StringIndexOutOfBoundsException.
		HashMap<String, String> map = new HashMap<>();
		String[] querys = query.split("&");
		for (String str : querys) {
			int index = str.indexOf("=");
			map.put(str.substring(0, index), str.substring(index + 1));
		}
		return map;
	}
	@Override
	protected void handleIntent(Intent intent) {

	}
	@Override
	protected void initViews() {

	}

	/**
	 * Shared failure exit: notifies the game's callback, if one is set, and then closes the
	 * activity.
	 */
	private void initLayout() {
		// Payment fail
		if (sdkPayCallback != null) {
			sdkPayCallback.onPayFail();
		}
		closeActivity();
	}
	private void reportPayStatistics(){
		if (AdStatistics.getInstance().getTracker() != null) {
			// Client-side record built only from the intent values, with empty currency and
			// country strings and the fixed pay type "wechat".
			AdStatistics.getInstance().getTracker().trackPay(productPrice, "", productId, "", "wechat", "client");
		}
	}
	/**
	 * Confirm order AsyncTask
	 */
	private class ConfirmOrderTask extends BaseResultAsyncTask{

		private Context context;
		private String orderId;
		public ConfirmOrderTask(Context context, String orderId) {
			super(context);
			this.context = context;
			this.orderId = orderId;
		}

		@Override
		protected StandardBaseResult<ConfirmOrderBean> doInBackground(
				Object... params) {
			ApiClient apiClient = new ApiClient(context);
			// Uses the server order id that CreateOrderTask received, not the game's own order id.
			return apiClient.confirmPwrdOrder(gameRoleId,gameServerId,orderId,"wechat",playerId);
		}

		@Override
		protected void onFailure() {
			super.onFailure();
			Logger.error("WeChatPayActivity---Order onError");
			// WeChat has already reported success by this point, yet the payment is still tracked
			// with the "client" flag and reported to the game as failed.
			reportPayStatistics();
			initLayout();
		}


		@Override
		protected void onSuccess(
				StandardBaseResult result) {
			super.onSuccess(result);
			if (sdkPayCallback != null) {
				// The game is told of success before the statistics step, so a statistics error
				// cannot stop this notification.
				sdkPayCallback.onPaySuccess(orderId);
			}
			// SDK AdStatistics payment with server flag
			if(AdStatistics.getInstance().getTracker() != null && result.getResult() != null){
				ConfirmOrderBean confirmOrderBean = (ConfirmOrderBean) result.getResult();
				try{
					// product_money arrives as a string; if it is not numeric, the
					// NumberFormatException is caught below and the activity still finishes.
					AdStatistics.getInstance().getTracker().trackPay(
							Double.valueOf(confirmOrderBean.getProduct_money()).doubleValue(),
							confirmOrderBean.getProduct_money_currency(),
							confirmOrderBean.getProduct_id(),
							confirmOrderBean.getCountry(),
							confirmOrderBean.getPay_type(),
							"server");
				}catch(Exception e){
					e.printStackTrace();
					Logger.error("WeChatPayActivity---confirmOrderBean product money is not a Double!");
				}
			}

			// The success path uses finish() directly instead of initLayout's closeActivity.
			finish();
		}

		@Override
		protected void onMessageHandled(
				StandardBaseResult result) {
			super.onMessageHandled(result);
			Logger.error("WeChatPayActivity---Order onFail");
			reportPayStatistics();
			initLayout();
		}
		
		
	}

	
	
	/**
	 * Create new order AsyncTask
	 */
	private class CreateOrderTask extends BaseResultAsyncTask {

		private Context context;
		
		public CreateOrderTask(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected StandardBaseResult<CreateOrderBean> doInBackground(
				Object... params) {
			ApiClient apiClient = new ApiClient(context);
			// The price is sent as text by concatenation, so 6.0 becomes "6.0".
			return apiClient.createPwrdOrder(playerId, gameOrderId, gameRoleId, gameServerId, "wechat",
					productPrice + "", productTitle,
					productId);
		}

		@Override
		protected void onFailure() {
			super.onFailure();
			Logger.error("WeChatPayActivity---Order onError");
			initLayout();
		}
		
		@Override
		protected void onSuccess(StandardBaseResult result) {
			super.onSuccess(result);
			// Kept in a local variable so that the WXPayCallback below can pass it to
			// ConfirmOrderTask.
			String orderid = ((CreateOrderBean) result.getResult()).getOrder_id();
			Logger.debug("WeChatPayActivity---Order success,now start to pay! orderid=" +
							orderid);
			// resultStr must be a non-empty query string holding WeChat's pay fields; without it
			// there is nothing to send.
			if (RegexUtil.isEmpty(((CreateOrderBean) result.getResult()).getResultStr())){
				initLayout();
				return;
			}

			// Construct the data from SDK server to WXPayAPI to charge with WxPay
			HashMap<String, String> map = parseQuery(((CreateOrderBean) result.getResult()).getResultStr());
			PayReq req = new PayReq();
			req.appId			= map.get("appid");
			req.partnerId		= map.get("partnerid");
			req.prepayId		= map.get("prepayid");
			req.nonceStr		= map.get("noncestr");
			req.timeStamp		= map.get("timestamp");
			req.packageValue	= map.get("package");
			req.sign			=  map.get("sign");
			// Print the data from WxService and WXPayRequest
			String str = "WX Order result: ";
			for(Map.Entry<String, String> entry : map.entrySet()){
				str += "\n" +  entry.getKey() + " : " + entry.getValue();
			}

			Logger.debug("WeChatPayActivity---" + str);
			
			// Control leaves to the WeChat app here, and its answer arrives later through
			// WechatPayManager.onResp.
			wxApi.sendReq(req);

			// Replaces any callback already held by the shared manager, and also makes the manager
			// WXPayEntryActivity's result handler.
			WechatPayManager.getInstance().setPayCallback(new WechatPayManager.WXPayCallback() {

				@Override
				public void wxPayResult(int resultCode) {
					Logger.debug("WeChatPayActivity---WXPayCallback: resultCode= " + resultCode);
					// WeChat's errCode 0 means success, and any other code (for example -2, user
					// cancel) is treated as failure.
					if (resultCode == 0) {
						// Success, confirm to server
						new ConfirmOrderTask(CreateOrderTask.this.context,orderid).execute();
					} else {
						// Fail
						initLayout();
					}

				}
			});
		}
		
		@Override
		protected void onMessageHandled(StandardBaseResult result) {
			super.onMessageHandled(result);
			Logger.error("WeChatPayActivity---Order onFail");
			initLayout();
		}
		
		
	}
	
 

}
