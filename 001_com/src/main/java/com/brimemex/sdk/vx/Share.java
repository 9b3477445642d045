/*
 * Bridges an app to the WeChat SDK for sharing and payment through one shared instance. The
 * Context overloads first check by reflection that the host package has a wxapi entry activity.
 * They then store the caller's callback and start that activity with the request fields as extras,
 * plus a tag naming the action. The IWXAPI overloads build the matching SDK request, register this
 * object as the entry activity's result handler and send it. WeChat's reply arrives in onResp,
 * which forwards its error code to whichever callback was stored last; init sets the appID and
 * iwxapi fields that the pay overloads read.
 */
package com.brimemex.sdk.vx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldelio.fk.wxapi.WXEntryActivity;
import com.weldelio.fk.wxapi.WXPayEntryActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class Share implements IWXAPIEventHandler {
	/**
	 * Scene values for req.scene: TALK targets a single chat session and FRENDS the timeline;
	 * callers pass them as the type argument.
	 */
	public static final int WECHAT_SHARE_TYPE_TALK=SendMessageToWX.Req.WXSceneSession;
	public static final int WECHAT_SHARE_TYPE_FRENDS=SendMessageToWX.Req.WXSceneTimeline;
	/**
	 * Side length in pixels for share thumbnails: shareImage fits the longer side to it keeping
	 * the aspect ratio, while the music and video paths force a square of this size.
	 */
	public static final int THUMB_SIZE = 150;
	public IWXAPI iwxapi;
	/**
	 * Gates the log helper; when false, the map entries in the second Context pay overload are not
	 * logged.
	 */
	boolean is = true;
	public static final int MIN_SUPPORTED_VERSION = 0x21020001;
	public Context mContext;
	/**
	 * Thumbnail made by the Context share methods; it is kept in this field rather than put in the
	 * Intent, and each call replaces the previous one.
	 */
	public Bitmap bitmap;
	/**
	 * Scale factor from the last shareImage call, kept per instance rather than as a local.
	 */
	float beishu;
	public String appID;
	/**
	 * Only one callback is held; a later request overwrites it, so onResp reports to whoever asked
	 * last.
	 */
	public ShareCallBack callBack;
	public ShareCallBack getCallBack() {
		return callBack;
	}
	public void setCallBack(ShareCallBack callBack) {
		this.callBack = callBack;
	}
	public boolean isIs() {
		return is;
	}

	public void setIs(boolean is) {
		this.is =is;
	}

	static Share mInstance;
	static final Object mInstanceSync= new Object();
	/**
	 * Creates the single instance lazily under a lock, so concurrent first calls get the same
	 * object.
	 */
	public static Share getInstance() {
		synchronized (mInstanceSync) {
			if (mInstance == null) {
				mInstance = new Share();
			}
			return mInstance;
		}
	}
	
	public void init(Context mContext, String appId) {
		// A null appId returns early and leaves appID and iwxapi unchanged, which is null on a
		// fresh instance.
		if (appId == null) {
			return ;
		}
		this.appID = appId+"";
		iwxapi = WXAPIFactory.createWXAPI(mContext, appID+"", true);
	}
	
	/**
	 * 微信支付1
	 * @param context				上下文
	 * @param partnerId			商户id或者商户号
	 * @param prepayId			微信支付订单号
	 * @param nonceStr			随机字符串， 防重发
	 * @param timeStamp			时间戳，防重发
	 * @param packageValue		商家根据财付通文档填写的数据和签名
	 * @param sign				商家根据微信开放平台文档对数据做的签名
	 */
	public void pay(final Context context,final String partnerId,final String prepayId,final String nonceStr,final String timeStamp,final String packageValue,final String sign,ShareCallBack callBack){
		// The callback is kept only when the pay entry activity class exists; otherwise the call
		// returns without reporting anything to the caller.
		if (isPayExit(context)) {
			this.callBack=callBack;
		}else {
			return;
		}
		try {
			// The activity is looked up under the host app's package name, so it must be declared
			// as that package plus .wxapi.WXPayEntryActivity.
			Class<?> bClass = Class.forName(context.getPackageName()+".wxapi.WXPayEntryActivity");
			Intent intent = new Intent(context, bClass);
			// A null argument becomes the text "null" through the +"" concatenation, so every
			// extra here is a non-null String.
			intent.putExtra("partnerId",partnerId+"");
			intent.putExtra("prepayId",prepayId+"");
			intent.putExtra("nonceStr",nonceStr+"");
			intent.putExtra("sign",sign+"");
			intent.putExtra("timeStamp",timeStamp+"");
			intent.putExtra("packageValue",packageValue+"");
			// The tag extra names the action: pay here, and text, img or music in the share
			// methods.
			intent.putExtra("tag","pay");
			((Activity)context).startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// A missing class is reported to the callback as 10000 rather than as a WeChat error
			// code.
			this.callBack.result(10000);
		}
	}
	/**
	 * 微信支付2
	 * @param context		上下文
	 * @param map			订单参数，每一项都作为 Intent 的附加数据传递。
	 *  键值全小写（如 partnerid、prepayid、noncestr、timestamp、sign），value值是字符串类型。
	 * @param callBack
	 */
	public void pay(Context context,Map<String,String> map,ShareCallBack callBack){
		if (isPayExit(context)) {
			this.callBack=callBack;
		}else {
			return;
		}
		try {
			Class<?> bClass = Class.forName(context.getPackageName()+".wxapi.WXPayEntryActivity");
			Intent intent = new Intent(context, bClass);
			// Keys and values pass through unchanged, so the receiver sees whatever key spelling
			// the caller used; a null or empty map sends only the tag.
			if (map != null && !map.isEmpty()) {
					for(String key : map.keySet()){ 
						log("key= "+ key + " and value= " + map.get(key)); 
						intent.putExtra(key, map.get(key));
					}
			}
			intent.putExtra("tag","pay");
			((Activity)context).startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			this.callBack.result(10000);
		}
	}
	
	/**
	 * 微信分享文字
	 * @param context
	 * @param text
	 * @param desc
	 * @param type
	 */
	public void shareText(Context context,String text,String desc,int type,ShareCallBack callBack){
		Log.e("zenriza_sdk", "sdk 开始分享文本");
		if (isShareExit(context)) {
			this.callBack=callBack;
		}else {
			return;
		}
		try {
			Class<?> bClass = Class.forName(context.getPackageName()+".wxapi.WXEntryActivity");
			Intent intent = new Intent(context, bClass);
			intent.putExtra("text",text+"");
			intent.putExtra("desc",desc+"");
			// The scene int travels as a String extra here, while shareMusic puts it as an int.
			intent.putExtra("type",type+"");
			intent.putExtra("tag","text");
			((Activity)context).startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			this.callBack.result(10000);
		}
	}
	
	/**
	 * 微信分享图片
	 * @param context
	 * @param desc
	 * @param bitmap
	 * @param type
	 */
	public void shareImage(Context context,String desc,Bitmap bitmap,int type,ShareCallBack callBack){
		if (isShareExit(context)) {
			this.callBack=callBack;
		}else {
			return;
		}
		try {
			Class<?> bClass = Class.forName(context.getPackageName()+".wxapi.WXEntryActivity");
			Intent intent = new Intent(context, bClass);
			intent.putExtra("desc",desc+"");
			intent.putExtra("type",type+"");
			intent.putExtra("tag","img");
			
			// Divides by the longer side so that side ends at THUMB_SIZE: a 600x300 bitmap gives
			// beishu 4.0 and a 150x75 thumbnail, while a 100x50 one gives about 0.667 and is
			// scaled up to about 150x75.
			if(bitmap.getWidth()>bitmap.getHeight()){
				beishu = bitmap.getWidth()/(float)THUMB_SIZE;
			}else{
				beishu = bitmap.getHeight()/(float)THUMB_SIZE;
			}
			int nWidth = (int)(bitmap.getWidth()/beishu);
			int nHeight = (int)(bitmap.getHeight()/beishu);
			this.bitmap = Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
			// The caller's bitmap is recycled here, unless scaling handed it back as the thumbnail,
			// and must not be used after this call.
			if (this.bitmap != bitmap) {
				bitmap.recycle();
			}
			((Activity)context).startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			this.callBack.result(10000);
		}
	}
	
	/**
	 * 微信分享音乐
	 * @param context
	 * @param title
	 * @param desc
	 * @param bitmap
	 * @param url
	 * @param type
	 */
	public void shareMusic(Context context,String title,String desc,Bitmap bitmap,String url,int type,ShareCallBack callBack){
		if (isShareExit(context)) {
			this.callBack=callBack;
		}else {
			return;
		}
		try {
			Class<?> bClass = Class.forName(context.getPackageName()+".wxapi.WXEntryActivity");
			Intent intent = new Intent(context, bClass);
			intent.putExtra("title",title);
			intent.putExtra("desc",desc);
			intent.putExtra("url",url);
			intent.putExtra("type",type);
			intent.putExtra("tag","music");
			// Scales to a 150x150 square without keeping the aspect ratio; the caller's bitmap is
			// recycled unless it came back as the result.
			this.bitmap = Bitmap.createScaledBitmap(bitmap, Share.getInstance().THUMB_SIZE, Share.getInstance().THUMB_SIZE, true);
			if (this.bitmap != bitmap) {
				bitmap.recycle();
			}
			((Activity)context).startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			this.callBack.result(10000);
		}
	}
	
	/**
	 * This overload only stores the callback; it starts no activity and sends nothing.
	 */
	public void shareMovie(String tilte,String desc,Bitmap bitmap,String url,int type,ShareCallBack callBack){
		this.callBack = callBack;
	} 
	
	public String buildTransaction(final String type){
		// Builds a request id from the type prefix and the current milliseconds, such as "text"
		// followed by the millisecond count; a null type yields the digits alone, and two calls in
		// the same millisecond get the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	  /**
	   * Returns the PNG bytes if they fit in 32000; otherwise it re-encodes as JPEG at quality
	   * 100, 90 and down to 20, stopping at the first result within 32000 bytes. After the quality
	   * 20 pass, quality reaches 10 and the loop ends, so the result can still exceed the limit.
	   */
	  public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {   
	        ByteArrayOutputStream output = new ByteArrayOutputStream();   
	        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);   
	        int quality =100;
	        byte[] result;    
	        while(output.toByteArray().length > 32*1000 && quality != 10) {
	            output.reset(); //清空output
	            bmp.compress(Bitmap.CompressFormat.JPEG,quality,output);//这里按quality%压缩为JPEG，把压缩后的数据存放到output中
	            quality = quality-10;
	            Log.e("zenriza_sdk", "压缩 "+output.toByteArray().length);
	        }
	        // Recycling waits until every compress pass is done, because each pass reads bmp
	        // again.
	        if (needRecycle) {   
	            bmp.recycle();   
	        }   
	          
	        result = output.toByteArray();   
	        try {   
	            output.close();   
	        } catch (Exception e) {   
	            e.printStackTrace();   
	        }   
	          
	        return result;   
	    }   
	
	/**
	 * 微信分享文字
	 * @param iwxapi
	 * @param text
	 * @param desc
	 * @param type
	 */
	public void shareText(IWXAPI iwxapi,String text,String desc,int type){
		Log.e("zenriza_sdk", "sdk 开始分享文本");
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        // The description is set from text, so the desc argument has no effect on the message.
        msg.description = text;
        msg.mediaObject = textObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Share.getInstance().buildTransaction("text");
        req.message = msg;
        req.scene = type;
        // Registers this instance so the reply to this request reaches onResp.
        WXEntryActivity.setResultHandler(this);
        iwxapi.sendReq(req);
	}
	
	/**
	 * 微信分享图片
	 * @param iwxapi
	 * @param desc
	 * @param bm
	 * @param type
	 */
	public void shareImage(IWXAPI iwxapi,String desc,Bitmap bm,int type){
        // bm serves as both the image and its thumbnail; the image object is built first because
        // bmpToByteArray recycles bm.
        WXImageObject imageObj = new WXImageObject(bm);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        msg.description = desc+"";
        // The title is the literal word desc, not the desc argument.
        msg.title = "desc";
		
		msg.thumbData = Share.getInstance().bmpToByteArray(bm, true);
		Log.e("zenriza_sdk", msg.thumbData.length+"");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Share.getInstance().buildTransaction("image");
        req.message = msg;
        req.scene = type;
        WXEntryActivity.setResultHandler(this);
        iwxapi.sendReq(req);
	}
	
	/**
	 * 微信支付1
	 * @param iwxapi
	 * @param partnerId
	 * @param prepayId
	 * @param nonceStr
	 * @param timeStamp
	 * @param packageValue
	 * @param sign
	 */
	public void pay(IWXAPI iwxapi,String partnerId,String prepayId,String nonceStr,String timeStamp,String packageValue,String sign){
		// appID comes from init; if init never ran with an id, it is null.
		PayReq request = new PayReq();
		request.appId = appID;
		request.partnerId = partnerId+"";
		request.prepayId= prepayId+"";
		request.nonceStr= nonceStr+"";
		request.timeStamp= timeStamp+"";
		request.packageValue = packageValue+"";
		request.sign = sign+"";
		WXPayEntryActivity.setResultHandler(this);
		iwxapi.sendReq(request); 
	}
	
	/**
	 * 微信支付2
	 * @param iwxapi
	 * @param map
	 * @param callBack
	 */
	public void pay(IWXAPI iwxapi,Map<String,String> map,ShareCallBack callBack){
		this.callBack = callBack;
		PayReq request = new PayReq();
		request.appId = appID;
		if (map != null && !map.isEmpty()) {
			// Expects lower-case keys, and a missing key becomes the text "null"; packageValue is
			// always the fixed Sign=WXPay, whatever the map holds.
			request.partnerId = map.get("partnerid")+"";
			request.prepayId= map.get("prepayid")+"";
			request.nonceStr= map.get("noncestr")+"";
			request.timeStamp= map.get("timestamp")+"";
			request.packageValue = "Sign=WXPay";
			request.sign = map.get("sign")+"";
		}
		WXPayEntryActivity.setResultHandler(this);
		 // A null iwxapi argument falls back to the instance created by init.
		 if (iwxapi == null) {
			 this.iwxapi.sendReq(request); 
		}else {
			iwxapi.sendReq(request); 
		}
	}
	
	
	/**
	 * 微信分享音乐
	 * @param iwxapi
	 * @param title
	 * @param desc
	 * @param bitmap
	 * @param url
	 * @param type
	 */
	public void shareMusic(IWXAPI iwxapi,String title,String desc,Bitmap bitmap,String url,int type){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The thumbnail is the caller's bitmap compressed without scaling, and it is recycled
        // afterwards.
        msg.thumbData = Share.getInstance().bmpToByteArray(bitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Share.getInstance().buildTransaction("music");
        req.message = msg;
        req.scene = type;
        WXEntryActivity.setResultHandler(this);
        iwxapi.sendReq(req);
	}
	
	/**
	 * 微信分享视频
	 * @param iwxapi
	 * @param title
	 * @param desc
	 * @param bitmap
	 * @param url
	 * @param type
	 */
	public void shareMovie(IWXAPI iwxapi,String title,String desc,Bitmap bitmap,String url,int type){
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = desc;
 
        // Scales to a 150x150 square and recycles the original unless it came back as-is; the
        // thumbnail itself is then compressed and recycled.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, Share.getInstance().THUMB_SIZE, Share.getInstance().THUMB_SIZE, true);
		if (thumbBitmap != bitmap) {
			bitmap.recycle();
		}
        msg.thumbData = Share.getInstance().bmpToByteArray(thumbBitmap, true);
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Share.getInstance().buildTransaction("video");
        req.message = msg;
        req.scene = type;
        WXEntryActivity.setResultHandler(this);
        iwxapi.sendReq(req);
	}
	/**
	 * WeChat's answer to a request sent above, handed on by the app's wxapi entry activity: its
	 * error code goes to the callback (0 success).
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (callBack != null) {
			// errCode is forwarded unchanged, and nothing is reported when no callback is stored.
			callBack.result(resp.errCode);
		}
	}

	 /**
	  * Reports whether the host package has a class named after its package name plus
	  * .wxapi.WXEntryActivity; any exception, including a missing class, gives false.
	  */
	 public boolean isShareExit(Context context){
	    	boolean isEx;
	    	try {
	    	Class<?> bClass = Class.forName(context.getPackageName()+".wxapi.WXEntryActivity");
	    	if (bClass != null) {
	    		isEx = true;
			}else {
				isEx = false;
			}
	    } catch (Exception e) {
	    	isEx = false;
		}
	    	return isEx;
	    }
	    /**
	     * Same check as isShareExit, for the package name plus .wxapi.WXPayEntryActivity used by
	     * the Context pay overloads.
	     */
	    public boolean isPayExit(Context context){
	    	boolean isEx;
	    	try {
	    	Class<?> bClass = Class.forName(context.getPackageName()+".wxapi.WXPayEntryActivity");
	    	if (bClass != null) {
	    		isEx = true;
			}else {
				isEx = false;
			}
	    } catch (Exception e) {
	    	isEx = false;
		}
	    	return isEx;
	    }
	    private void log(String msg){
	    	// Logs only while is is true, which setIs controls.
	    	if (is)
	    		Log.e("zenriza_sdk", msg+"");
	    }
}
