/*
 * Acts as a static gate for android.util.Log under one fixed tag. A message is written only when
 * both logEnabled and debugMode are true, and both start false, so nothing is logged until each
 * setter has been called with true.
 */
package com.tortatix.easdk_base.utils;

import android.util.Log;

public class Logger {

	private static boolean logEnabled = false; // 是否可以输出log信息
	private static boolean debugMode = false; //是否正在debug

	private static String TAG = "EastAsiaSdk";
	
	/**
	 * 设置是否LOG
	 */
	public static void setLogEnabled(boolean isDebug) {
		logEnabled = isDebug;
	}
	
	/**
	 * 是否可以 LOG
	 */
	public static boolean isLoggable() {
		return logEnabled && debugMode;
	}
	
	/**
	 * 设置是否Debug
	 */
	public static void setDebugMode(boolean isDebug) {
		debugMode = isDebug;
	}
	
	/**
	 * Log情报输出
	 */
	public static void debug(String text) {
		if (logEnabled && debugMode) {
			Log.d(TAG, text);
		}
	}

	/**
	 * LOG 警告
	 */
	public static void warn(String text) {
		if (logEnabled && debugMode) {
			Log.w(TAG, text);
		}
	}
	
	/**
	 * LOG 错误
	 */
	public static void error(String text) {
		if (logEnabled && debugMode) {
			Log.e(TAG, text);
		}
	}
}
