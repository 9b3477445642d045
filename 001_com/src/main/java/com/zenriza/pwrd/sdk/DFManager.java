/*
 * Routes analytics events and lifecycle hooks to two optional SDKs, DfgaPlatform and
 * ZENRIZAPwrdSdk, through a lazily created singleton. DfgaPlatform calls in init and event run
 * only while the public isOpenDF flag is true, so callers must set it before init. ZENRIZAPwrdSdk
 * calls depend instead on a preference read per call through
 * ZenrizaPwrdSharePreferencUtil.getIsUseIGATNK. Each method loads the SDK class by name first, so
 * a build without that SDK throws, and the exception is caught and logged rather than crashing the
 * caller.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brimemex.sdk.ZENRIZAPwrdSdk;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.DfgaPlatform;

import java.util.HashMap;

/** 
 * 日志功能的API 
 * 只需要在客户端要 要用到的地方调用以下方法即可!!!
 */
public final class DFManager {
	
	/**
	 * Shared instance, created on the first getInstance call and never reset afterwards.
	 */
	static DFManager manager;
	Context context;
	
	/**
	 * Defaults to false, so init and event do nothing until a caller sets it; the ZENRIZAPwrdSdk
	 * methods never read it.
	 */
	public boolean isOpenDF = false;//是否开启日志功能
	
	/**
	 * Creation happens inside the lock, so threads racing on the first call still end up sharing
	 * one instance.
	 */
	public static DFManager getInstance(){
		synchronized (String.class) {
			if(manager!=null){
				return manager;
			}
			manager = new DFManager();
		}
		return manager;
	}
	
	/** 
	 * 初始化
	 * 开启日志功能时初始化 DfgaPlatform
	 */
	public void init(Context context){
		// When the flag is false the whole body is skipped, including the class lookup, so nothing
		// is logged.
		if (isOpenDF) {
		try {
			
			
			// Class.forName throws ClassNotFoundException when DfgaPlatform is absent, which the
			// catch below turns into a log line.
			@SuppressWarnings("rawtypes")
			Class classTemp = Class.forName("com.tortatix.dfga.sdk.DfgaPlatform");
				if (classTemp != null) {
					LogUtil.debugLog("反射获取到的类  =  " + classTemp.getName());
					DfgaPlatform.getInstance().setDebugMode(true);
					// The context is cast to Activity, so an Application context throws
					// ClassCastException. The game id is parsed with Integer.parseInt, so a
					// non-numeric id throws NumberFormatException. Both land in the same catch and
					// are logged as if the class were missing.
					DfgaPlatform.getInstance().initAppInfo((Activity)context, 4,
							Integer.parseInt(RITAIPWRDPlatform.getInstance()
									.getGameId(context)),
							1, "4.6.2@Android", AccessType.EAST_ASIA);
					
				}	
			} catch (Exception e1) {
				LogUtil.debugLog("反射获取到的类  =  null");
			}
		}
			
	}
	
	/**
	 * install
	 * 启用 IGA TNK 时将 Application 交给 ZENRIZAPwrdSdk
	 *  
	 * @param application
	 */
	public void installApplication(Application application){
		LogUtil.debugLog("IGA installApplication");
		// Checks that the ZENRIZAPwrdSdk class is present before calling it; when it is absent the
		// exception is caught and the call becomes a no-op.
		try {
			@SuppressWarnings("rawtypes")
			Class classTemp = Class.forName("com.brimemex.sdk.ZENRIZAPwrdSdk");
			if (classTemp != null) {
				
				// With the SDK present but the preference false, only the opening debug line is
				// logged and no SDK call is made.
				if(ZenrizaPwrdSharePreferencUtil.getIsUseIGATNK(application)){
				
					// 反射获取到的类
					LogUtil.debugLog("反射获取到的类  =  " + classTemp.getName());
					ZENRIZAPwrdSdk.getInstance().installApplication(application);
				}
				
			}
		} catch (Exception e) {
			LogUtil.debugLog("反射获取到的类  =  null");
		}
	}
	
	/**
	 *   启用 IGA TNK 时调用 ZENRIZAPwrdSdk 的 onCreate
	 *   
	 * @param context
	 */
	public void create(Context context){
		LogUtil.debugLog("TNK create");
		try {
			@SuppressWarnings("rawtypes")
			Class classTemp = Class.forName("com.brimemex.sdk.ZENRIZAPwrdSdk");
			if (classTemp != null) {
				
				if(ZenrizaPwrdSharePreferencUtil.getIsUseIGATNK(context)){
					// 反射获取到的类
					LogUtil.debugLog("反射获取到的类  =  " + classTemp.getName());
					ZENRIZAPwrdSdk.getInstance().onCreate(context);
				}
				
			}
		} catch (Exception e) {
			LogUtil.debugLog("反射获取到的类  =  null");
		}
		
	}
	
	/**
	 * 启用 IGA TNK 时调用 ZENRIZAPwrdSdk 的 protectSessionTracking
	 * 
	 * @param context
	 */
	public void protectSessionTracking(Context context){
		LogUtil.debugLog("IGA protectSessionTracking");
		try {
			@SuppressWarnings("rawtypes")
			Class classTemp = Class.forName("com.brimemex.sdk.ZENRIZAPwrdSdk");
			if (classTemp != null) {
				
				if(ZenrizaPwrdSharePreferencUtil.getIsUseIGATNK(context)){
					// 反射获取到的类
					LogUtil.debugLog("反射获取到的类  =  " + classTemp.getName());
					// Casting to Activity means a non-Activity context is caught and logged here,
					// and the call is skipped.
					ZENRIZAPwrdSdk.getInstance().protectSessionTracking((Activity)context);
				}
				
			}
		} catch (Exception e) {
			LogUtil.debugLog("反射获取到的类  =  null");
		}
	}
	
	/**
	 *  在需要记录游戏的事件的举动的时候会作用的API
	 *   
	 * @param context
	 * @param eventName
	 */
	public void event(Context context,String eventName){
		if (isOpenDF) {
			try {
				@SuppressWarnings("rawtypes")
				Class classTemp = Class.forName("com.tortatix.dfga.sdk.DfgaPlatform");
					if (classTemp != null) {
						LogUtil.debugLog("反射获取到的类  =  " + classTemp.getName());
						// Concatenating with an empty string turns a null eventName into the text
						// "null". The event is sent with an empty attribute map and the same
						// numeric value 4 that init passes to initAppInfo.
						DfgaPlatform.getInstance().uploadEvent(context, 4, ""+eventName, new HashMap<String,String>());
					}	
				} catch (Exception e1) {
					LogUtil.debugLog("反射获取到的类  =  null");
				}
			
		}
		
	}
	
	/**
	 * 完成
	 * 启用 IGA TNK 时调用 ZENRIZAPwrdSdk 的 tnkComplete
	 * 
	 * @param context
	 */
	public void complete(Context context){
		LogUtil.debugLog("TNK complete");
		try {
			@SuppressWarnings("rawtypes")
			Class classTemp = Class.forName("com.brimemex.sdk.ZENRIZAPwrdSdk");
			if (classTemp != null) {
				
				if(ZenrizaPwrdSharePreferencUtil.getIsUseIGATNK(context)){
				
					// 反射获取到的类
					LogUtil.debugLog("反射获取到的类  =  " + classTemp.getName());
					ZENRIZAPwrdSdk.getInstance().tnkComplete(context);
				}
			}
		} catch (Exception e) {
			LogUtil.debugLog("反射获取到的类  =  null");
		}
	}
	
	/**
	 * onPause
	 * @param context
	 */
	public void pause(Context context){
		LogUtil.debugLog("IGA pause");
		try {
			@SuppressWarnings("rawtypes")
			Class classTemp = Class.forName("com.brimemex.sdk.ZENRIZAPwrdSdk");
			if (classTemp != null) {
				
				if(ZenrizaPwrdSharePreferencUtil.getIsUseIGATNK(context)){
					// 反射获取到的类
					LogUtil.debugLog("反射获取到的类  =  " + classTemp.getName());
					// onPause takes no argument; the context is used only to read the preference.
					ZENRIZAPwrdSdk.getInstance().onPause();
				}
			}
		} catch (Exception e) {
			LogUtil.debugLog("反射获取到的类  =  null");
		}
	}
	
	/**
	 * onResume
	 * @param context
	 */
	public void resume(Context context){
		LogUtil.debugLog("IGA resume");
		try {
			@SuppressWarnings("rawtypes")
			Class classTemp = Class.forName("com.brimemex.sdk.ZENRIZAPwrdSdk");
			if (classTemp != null) {
				
				if(ZenrizaPwrdSharePreferencUtil.getIsUseIGATNK(context)){
				
					// 反射获取到的类
					LogUtil.debugLog("反射获取到的类  =  " + classTemp.getName());
					// Same Activity cast as protectSessionTracking, so an Application context
					// makes this call a logged no-op.
					ZENRIZAPwrdSdk.getInstance().onResume((Activity)context);
				}
			}
		} catch (Exception e) {
			LogUtil.debugLog("反射获取到的类  =  null");
		}
	}
	
}
