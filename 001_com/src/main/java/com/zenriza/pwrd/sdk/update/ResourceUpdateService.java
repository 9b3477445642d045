/*
 * Downloads a resource archive over HTTP on a background thread, resuming from the byte count
 * saved in shared preferences, then checks its MD5 before loading it. showDownloadDialog stores
 * the context and URL in static fields and calls downloadApk, which starts a worker thread only
 * while isAlive is false; that flag is read and written under a lock on String.class. The worker
 * reports through mHandler: DOWN_OVER runs installApk, and DOWN_ERROR restarts the download. All
 * state is static, so it is shared by every call.
 */
package com.zenriza.pwrd.sdk.update;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ResourceUpdateService {

	private static final int DOWN_UPDATE = 1;
	
	private static final int DOWN_OVER = 2;
	
	private static final int DOWN_ERROR = 3;
	
	private static final String SAVE_DATA="saveData";
	
	
	private static Context mContext;
	
	private static String apkUrl;
	
	
	private static int progress;
	
	private static Thread downLoadThread;
	
	private static String size="";
	
	public static boolean interceptFlag = false;
	
	private static int temp = 0;
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first initializes this class,
	 * so messages are handled there.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				
				break;
				
			case DOWN_OVER:   //下载完成
				installApk();
				break;
				
			// Each error raises temp, and only the first three errors restart the download.
			// Another DOWN_ERROR is queued five seconds later in every case.
			case DOWN_ERROR:    //下载出错
				temp++;
				if (temp <=3) {
					downloadApk();
				}
				mHandler.sendEmptyMessageDelayed(DOWN_ERROR, 5000);
			}
		};
	};
	
	
	/* 下载资源文件（断点续传） */
	private static Runnable mdownApkRunnable = new Runnable() {

		@Override
		public void run() {
			URL url = null;
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			// Bytes already written by an earlier run; zero means a fresh download.
			long hava_down = ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext);
			long res_size = 0;
			int curSize = 0;
			
			try {
				
				String url2 = apkUrl;
				url = new URL(url2);
				conn = (HttpURLConnection) url.openConnection();
				
				conn.setConnectTimeout(20000);
				conn.setRequestMethod("GET");
				conn.setReadTimeout(20000);
				
				// Requests only the bytes after the saved offset, so for a partial response the
				// content length is the remainder and the full size is res_size + hava_down.
				conn.setRequestProperty("Range", "bytes=" + hava_down + "-");
				conn.connect();
				res_size = conn.getContentLength();
				LogUtil.debugLog(" 文件总长度"+res_size+hava_down+"    本次要下载的长度 "+res_size +"     上次下载的长度  "+hava_down);
				
				// The total is recorded only on a fresh start, e.g. a 50,000,000-byte archive
				// stores 50,000,000.
				if (hava_down == 0) {
					ZenrizaPwrdSharePreferencUtil.setResSize(mContext, res_size+hava_down);
				}
				// If the saved offset already equals the recorded total, the file is complete and
				// goes straight to MD5 verification.
				if (hava_down == ZenrizaPwrdSharePreferencUtil.getResSize(mContext)) {
					mHandler.sendEmptyMessage(DOWN_OVER);
					LogUtil.debugLog("上一次已经下载好了 直接安装");
					return;
				}
				
				is = conn.getInputStream();

				AssistManager.getInstance();
				File file = new File(AssistManager.saveFileName);
				// Appends when resuming so earlier bytes are kept; otherwise the file is
				// truncated.
				if (ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext) != 0) {
					fos = new FileOutputStream(file,true);
				}else{
					fos = new FileOutputStream(file);
				}
				LogUtil.debugLog(" 设定大小");
				 byte[] buffer;
				 if(!TextUtils.isEmpty(android.os.Build.VERSION.RELEASE)
						 && (Integer.parseInt(android.os.Build.VERSION.RELEASE.substring(0, 1)) >= 5)) {
					 
					 buffer = new byte[1024 * 10240];
				 } else {
					 buffer =new byte[1024 * 10240];
				}
				int len = 0;
				while (true) {
					LogUtil.debugLog(" 开始读取");
					len =is.read(buffer);
					curSize+=len;
					ZenrizaPwrdSharePreferencUtil.setDownResSize(mContext, curSize+hava_down);
					// The percentage is taken over the whole file, e.g. 30,000,000 saved of
					// 50,000,000 gives 60.
					progress = (int) (ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext)
							* 100f / (res_size+hava_down));
					// This gives whole megabytes, a dot, then the leftover kilobytes, e.g.
					// 3,670,016 bytes gives "3.512".
					size=ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext) / 1024/ 1024+"."+ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext)/1024%1024;
					LogUtil.debugLog("上次下载"+hava_down+"  本次下载"+curSize+"   总长 "+ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext)+"  进度 "+progress+"  大小 "+size);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// At end of stream the saved offset is set to the full size and DOWN_OVER
					// triggers verification.
					if (len <= 0) {
						
						SignManager.getInstance().afEvent(mContext, "sdkdownloadresouce", null);
						ZenrizaPwrdSharePreferencUtil.setDownResSize(mContext, hava_down+res_size);
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buffer, 0,len);
					// The flag is checked after each chunk, and stopping here leaves the partial
					// offset saved for a later resume.
					if(interceptFlag){
						break;
					}
				}
				LogUtil.debugLog(" over");

				fos.close();
				is.close();
			} catch (MalformedURLException e) {
			} catch (IOException e) {
				// Clearing isAlive under the same lock downloadApk uses lets the retry start a new
				// thread.
				synchronized (String.class) {
					isAlive = false;
				}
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
	
	private static boolean isAlive = false;
	
	/* 启动下载线程（只启动一次） */
	private static void downloadApk() {
		// The check and set happen under one lock, so two callers can't both see isAlive false and
		// each start a thread.
		synchronized (String.class) {
			if (!isAlive) {
				isAlive = true;
				downLoadThread = new Thread(mdownApkRunnable);
				downLoadThread.start();
			}else {
				return;
			}
		}
	}
	
	/* 校验资源文件MD5并加载资源 */
	protected static void installApk() {
		LogUtil.debugLog(ZenrizaPwrdSharePreferencUtil.getResourceMD5(mContext)+"");

		LogUtil.debugLog(AssistManager.getInstance().getFileMD5(new File(AssistManager.saveFileName))+"");
		// Compares the expected MD5 with the file's MD5 ignoring case. Either way the saved offset
		// resets to zero, so after a mismatch the next download starts over.
		String downloadZipMd5 = ZenrizaPwrdSharePreferencUtil.getResourceMD5(mContext).toLowerCase();
		String LocalZipMd5 = AssistManager.getInstance().getFileMD5(new File(AssistManager.saveFileName)).toLowerCase();
		if (downloadZipMd5.equals(LocalZipMd5)) {
			ZenrizaPwrdSharePreferencUtil.setDownResSize(mContext, 0);
			AssistManager.getInstance().loadResource(mContext);
		}else {
			LogUtil.debugLog("the md5 is not same in json and zip");
			ZenrizaPwrdSharePreferencUtil.setDownResSize(mContext, 0);
		}
	}

	/**
	 * 开始下载资源
	 * @param context
	 * @param update_url
	 */
	public static void showDownloadDialog(Context context, String update_url ){
		// The worker reads these statics, so they are set before downloadApk can start a thread.
		mContext = context;
		apkUrl = update_url;
		downloadApk();
	}
}
