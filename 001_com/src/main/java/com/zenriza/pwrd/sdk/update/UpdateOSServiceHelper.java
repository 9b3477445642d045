/*
 * Downloads an update APK on a background thread, resuming from a byte count kept in shared
 * preferences, shows progress in a dialog and then hands the file to the system installer.
 * showDownloadDialog fills the shared static state (context, URL, save paths, dialog) and starts
 * the download; the download runnable posts messages to a Handler, which updates the dialog,
 * installs when the download is done, or schedules a retry after an I/O error. Because all state
 * is static, a later call replaces the context, paths and dialog of an earlier one.
 */
package com.zenriza.pwrd.sdk.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LibIOUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载APK组件
 */
public class UpdateOSServiceHelper {

	private static final int DOWN_UPDATE = 1;//正在更新
	
	private static final int DOWN_OVER = 2;//安装更新
	
	private static final int DOWN_ERROR = 3;//更新失败，重新更新
	
	private static final String SAVE_DATA="saveData";
	
	private static Context mContext;
	
	private static String apkUrl;
	
	// Set at showDownloadDialog: from Android 7 on, the app's own files, which other apps cannot
	// replace (the FileProvider hands the APK over); below, the installer reads only a file://
	// path, so shared storage.
	private static String savePath;
	private static String saveFileName;
	
	private static int progress;
	
	private static Thread downLoadThread;
	
	private static DownloadApkDialog downloadDialog;
	
	private static String size="";
	
	
	private static boolean interceptFlag = false;
	
	/**
	 * Counts download errors; the handler retries while it is at most 3, each retry 5 seconds
	 * after the error.
	 */
	private static int temp = 0;
	
	
	/**
	 * Built without a Looper argument, so it runs on the thread that first loads this class;
	 * dialog and install calls happen there.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:     //更新进度条
				downloadDialog.update(progress,size);
				break;
				
			case DOWN_OVER:   //下载完成
				downloadDialog.dismiss();
				installApk();
				break;
				
			case DOWN_ERROR:    //下载出错
				temp++;
				if (temp <=3) {
					mHandler.postDelayed(new Runnable() {
						public void run() {
							downloadApk();
						}
					}, 5000);
				}
			}
		};
	};
	
	
	/* 下载apk文件 */
	private static Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			URL url = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			// Bytes saved by an earlier attempt; a non-zero value means this run resumes and
			// appends.
			final long hava_down = ZenrizaPwrdSharePreferencUtil.getDownSize(mContext);
			
			try {
				
				url = new URL(apkUrl);
				conn = (HttpURLConnection) url.openConnection();
				
				conn.setConnectTimeout(20000);
				conn.setRequestMethod("GET");
				conn.setReadTimeout(20000);
				
				// Asks only for the rest of the file, e.g. 3000 saved bytes sends "bytes=3000-";
				// getContentLength then reports just the remaining length, so the full size is
				// apk_size + hava_down throughout.
				conn.setRequestProperty("Range", "bytes=" + hava_down + "-");
				conn.connect();
				final long apk_size = conn.getContentLength();
				LogUtil.debugLog(" 文件总长度"+apk_size+hava_down+"    本次要下载的长度 "+apk_size +"     上次下载的长度  "+hava_down);
				// The total is recorded only on a fresh start, when the response length is the
				// whole file.
				if (hava_down == 0) {
					ZenrizaPwrdSharePreferencUtil.setApkSize(mContext, apk_size+hava_down);
				}
				// A saved count equal to the recorded total means the file is complete, so it is
				// installed without reading the body.
				if (hava_down == ZenrizaPwrdSharePreferencUtil.getApkSize(mContext)) {
					mHandler.sendEmptyMessage(DOWN_OVER);
					LogUtil.debugLog("上一次已经下载好了 直接安装");
					return;
				}
				// A server that ignores Range answers with something other than 206 and sends the
				// whole file, so the saved count is cleared and run restarts on this thread from
				// byte zero.
				if (hava_down != 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					ZenrizaPwrdSharePreferencUtil.setDownSize(mContext, 0);
					conn.disconnect();
					run();
					return;
				}
				mHandler.post(new Runnable() {
					

					public void run() {
						// Label is whole MB, a dot, then leftover KB: 5,767,168 bytes gives 5632
						// KB, so "5.512".
						downloadDialog.init((apk_size+hava_down)/1024/1024+"."+(apk_size+hava_down)/1024%1024);
					}
				});
				
				is = conn.getInputStream();
				
				
				File file1 = new File(savePath);
				if (!file1.exists()) {
					
					LogUtil.debugLog(" 路径不存在");
					file1.mkdir();
				}
				
				LibIOUtil.createFileDir(savePath,mContext);
				File file = new File(saveFileName);
				// Appending keeps the bytes already on disk when resuming; otherwise the file is
				// truncated.
				if (ZenrizaPwrdSharePreferencUtil.getDownSize(mContext) != 0) {
					fos = new FileOutputStream(file,true);
				}else{
					fos = new FileOutputStream(file);
				}
				LogUtil.debugLog(" 设定大小");
				// 读取到的数据
				byte[] buffer = new byte[1024 * 8];
				int curSize = 0;
				int len = 0;
				// 每次读取到的数据都保存在buffer中，len是读取到的数据长度
				while (true) {
					LogUtil.debugLog(" 开始读取");
					len =is.read(buffer);
					curSize+=len;
					// Persisted after every read so a failed or stopped download can resume from
					// here.
					ZenrizaPwrdSharePreferencUtil.setDownSize(mContext, curSize+hava_down);
					// Percentage of the full size, e.g. 2,500,000 of 10,000,000 bytes gives 25.
					progress = (int) (ZenrizaPwrdSharePreferencUtil.getDownSize(mContext) * 100f / (apk_size+hava_down));
					size=ZenrizaPwrdSharePreferencUtil.getDownSize(mContext) / 1024/ 1024+"."+ZenrizaPwrdSharePreferencUtil.getDownSize(mContext)/1024%1024;
					LogUtil.debugLog(" 上次下载的长度"+hava_down+"   本次下载的长度   "+curSize+"     总长度  "+ZenrizaPwrdSharePreferencUtil.getDownSize(mContext)+"    进度 "+progress+"   大小  "+size);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// A read of -1 marks end of stream; storing the exact total lets the next call
					// install directly.
					if (len <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						ZenrizaPwrdSharePreferencUtil.setDownSize(mContext, apk_size+hava_down);
						break;
					}
					fos.write(buffer, 0,len);
					 if (interceptFlag) {//中断下载
                         break;  
                     }
				}
				
				LogUtil.debugLog(" over");

				fos.close();
				is.close();
			} catch (MalformedURLException e) {
			} catch (IOException e) {
				// The saved count is left as is, so the delayed retry resumes from it.
				mHandler.sendEmptyMessage(DOWN_ERROR);
			}finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};
	
	/* 下载apk */
	private static void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();//启动下载线程
	}
	
	/* 安装apk文件 */
	protected static void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (Build.VERSION.SDK_INT >= 24) {
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			Uri contentUri = null;
			contentUri = FileProvider.getUriForFile(mContext,
					AppUtil.getPackageName(mContext) + ".FileProvider", apkfile);
			i.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		}

		// The context given to showDownloadDialog must be an Activity, because it is cast and
		// finished once the installer starts.
		mContext.startActivity(i);
		((Activity)mContext).finish();
	}
	
	/**
	 * Clears SAVE_DATA in the "updateVersionData" preferences; commit writes synchronously.
	 */
	private static void saveDialog(){
		SharedPreferences query = mContext.getSharedPreferences("updateVersionData", Context.MODE_PRIVATE);

		SharedPreferences.Editor spe= query.edit();
		spe.putString(SAVE_DATA, null);
		spe.commit();
	}

	/**
	 * All static state must be set before downloadApk, since the download thread reads it.
	 */
	public static void showDownloadDialog(Context context,String update_url){
		mContext = context;
		savePath = (Build.VERSION.SDK_INT >= 24 ? context.getFilesDir().getPath() : Environment.getExternalStorageDirectory().getPath()) + "/metalk/";
		saveFileName = savePath + "iwplay.apk";
		apkUrl = update_url;
		saveDialog();
		downloadDialog = new DownloadApkDialog(mContext, ZenriZaPwrdResourceUtil.getStyleId(mContext, "ritaipwrd_upapk_dialog"));
		downloadApk();
	}

}
