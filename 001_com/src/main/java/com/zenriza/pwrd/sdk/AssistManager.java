/*
 * Keeps one shared AssistManager whose public fields hold server-supplied data. These include the
 * version limits and message that showVersion reads, and the resource pack that loadResource
 * unzips into image paths and string overrides. This class reads version, lowest_version, msg and
 * updateUrl but never sets them, so they must be filled before showVersion runs. The other methods
 * are standalone helpers: they open SDK screens, check installed apps and string resources, hash
 * files and put images into the media store. Screen launches from a non-Activity context add
 * FLAG_ACTIVITY_NEW_TASK, and network work runs on its own thread before going back to the main
 * looper.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tortatix.easdk_base.utils.PictureUtil;
import com.zenriza.pwrd.sdk.store.ZenriZaPwrdBigRActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivity;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdCustomerServiceActivity;
import com.zenriza.pwrd.sdk.update.UpdateOSServiceHelper;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdHttpNetwork;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 辅助类：服务器配置的版本、悬浮球、资源包等数据，以及更新、客服、社区等界面的打开
 */
public class AssistManager {

	static AssistManager manager;

	/** A forced update is pending; login does nothing until the new version is installed. */
	public boolean isNeedUpdate = false;
	/**
	 * None of these four flags are read or set inside this class.
	 */
	public boolean isDotShow = false;
	public boolean isAccess = false;
	public boolean isCustomerActivity = false;
	public boolean isCustomerOrder = false;

	/** 悬浮球菜单项 */
	public String[] cycleArray;

	/** String overrides from the resource pack (parallel lists), read before R.string. */
	public List<String> keys = new ArrayList<String>();
	/**
	 * Parallel lists: keys.get(i) pairs with values.get(i). loadResource replaces both lists
	 * together.
	 */
	public List<String> values = new ArrayList<String>();

	/** 版本信息 */
	public String version;
	public String lowest_version;
	public String msg;
	public static String updateUrl;

	/** 资源包 */
	public String downUrl;
	public String ipArea;
	/**
	 * Fixed once, when the class loads, from the external storage root. The unpack folder
	 * iwplay_resource sits next to this zip.
	 */
	public static String saveFileName = Environment.getExternalStorageDirectory() + "/metalk/iwplay_resource.zip";

	/** Images unpacked from the resource pack (file paths). */
	public String iwplay_account_tourist_banner;
	public String iwplay_avatar_icon;
	public String iwplay_login_logo_iwplay;
	public String iwplay_login_logo_playcomb;

	public static AssistManager getInstance() {
		// The null check and the creation both sit inside the lock on String.class, so two threads
		// cannot each create an instance.
		synchronized (String.class) {
			if (manager != null) {
				return manager;
			}
			manager = new AssistManager();
		}
		return manager;
	}

	/**
	 * 版本更新提示：低于最低版本时强制更新，低于最新版本时可选更新
	 */
	public void showVersion(final Context context) {
		// The lowest version is checked first, so a build below it gets only the forced dialog.
		// For example, with lowest 1.3 and version 1.5, an installed 1.2 gets the forced dialog,
		// 1.4 the optional one, and 1.5 none.
		if (isLower(context, lowest_version)) {
			// Nothing in this class sets it back to false.
			isNeedUpdate = true;
			AlertDialogUtil.showSingleAlert(context, msg, new AlertDialogUtil.AlertListener() {
				@Override
				public void onClickOKButton() {
					UpdateOSServiceHelper.showDownloadDialog(context, updateUrl);
				}

				@Override
				public void onClickCancleButton() {
				}
			});
		} else if (isLower(context, version)) {
			AlertDialogUtil.showAlert(context, msg, new AlertDialogUtil.AlertListener() {
				@Override
				public void onClickOKButton() {
					UpdateOSServiceHelper.showDownloadDialog(context, updateUrl);
				}

				@Override
				public void onClickCancleButton() {
				}
			});
		}
	}

	/**
	 * Whether the installed app is older than the given version. A version of digits only is a
	 * version code; a dotted one is compared with the version name part by part.
	 */
	private boolean isLower(Context context, String target) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A target of digits only is compared with the version code. For example, target "120"
			// against installed code 118 gives true.
			if (target.matches("\\d+")) {
				// getLongVersionCode exists from API 28; older systems only have the int
				// versionCode.
				long code = Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
				return code < Long.parseLong(target);
			}
			// A null versionName becomes the text "null". Each of its letters turns into 0, so it
			// compares as 0.
			String[] mine = ("" + info.versionName).split("\\.");
			String[] other = target.split("\\.");
			for (int i = 0; i < Math.max(mine.length, other.length); i++) {
				// Non-digits are replaced by 0, not dropped: "2b" reads as 20, so 1.2b is not
				// lower than 1.3. Missing parts count as 0, so 1.2 equals 1.2.0. An empty part
				// such as in "1..2" fails to parse.
				int a = i < mine.length ? Integer.parseInt(mine[i].replaceAll("\\D", "0")) : 0;
				int b = i < other.length ? Integer.parseInt(other[i].replaceAll("\\D", "0")) : 0;
				if (a != b) {
					return a < b;
				}
			}
		} catch (Exception e) {
			LogUtil.debugLog("version compare error " + e.getMessage());
		}
		// Every failure lands here, including a null target or a bad part, so no dialog is shown.
		return false;
	}

	/**
	 * 上报推送 token 和角色等级、vip
	 */
	public void uploadInfo(Context context, int level, int vip, String token) {
		// The level, vip, the begin value from ZenriZaPwrdUserInfo and the current time in
		// milliseconds are all sent as strings.
		ZenriZaPwrdNetWorkRoute.getInstance().uploadInfo(context, "" + level, "" + vip,
				"" + ZenriZaPwrdUserInfo.getIntantce().begin, "" + System.currentTimeMillis(), token);
	}

	/**
	 * 解压资源包：图片路径填入 iwplay_* 字段，xml 中的 string 填入 keys/values
	 */
	public void loadResource(Context context) {
		File zip = new File(saveFileName);
		File dir = new File(zip.getParentFile(), "iwplay_resource");
		dir.mkdirs();
		// New lists are filled and swapped in only after the whole zip has been read without an
		// exception. On failure the old overrides remain, but any image paths already assigned
		// keep their new values.
		List<String> newKeys = new ArrayList<String>();
		List<String> newValues = new ArrayList<String>();
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zip));
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				// Only the last part of the entry name is kept. Folders inside the zip are
				// flattened, and files with the same name overwrite each other.
				File file = new File(dir, new File(entry.getName()).getName());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				// ZipInputStream returns -1 at the end of the current entry, not at the end of the
				// zip.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();

				String name = file.getName();
				// Any extension is accepted for the images: "iwplay_avatar_icon.png" gives the
				// base "iwplay_avatar_icon".
				String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
				// Every .xml file in the pack appends its strings to the same lists.
				if (name.endsWith(".xml")) {
					readStrings(file, newKeys, newValues);
				} else if (base.equals("iwplay_account_tourist_banner")) {
					iwplay_account_tourist_banner = file.getAbsolutePath();
				} else if (base.equals("iwplay_avatar_icon")) {
					iwplay_avatar_icon = file.getAbsolutePath();
				} else if (base.equals("iwplay_login_logo_iwplay")) {
					iwplay_login_logo_iwplay = file.getAbsolutePath();
				} else if (base.equals("iwplay_login_logo_playcomb")) {
					iwplay_login_logo_playcomb = file.getAbsolutePath();
				}
			}
			keys = newKeys;
			values = newValues;
		} catch (Exception e) {
			LogUtil.debugLog("loadResource error " + e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	private void readStrings(File file, List<String> keys, List<String> values) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Only string elements with a name attribute become a pair. A repeated name is
				// appended again rather than replaced.
				if (event == XmlPullParser.START_TAG && parser.getName().equals("string")) {
					String key = parser.getAttributeValue(null, "name");
					// nextText leaves the parser on the end tag, and the next call to next moves
					// past it.
					String value = parser.nextText();
					if (key != null) {
						keys.add(key);
						values.add(value);
					}
				}
				event = parser.next();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 保存游客恢复码图片到相册；finish 为 true 时保存后关闭当前界面
	 */
	public void savaRecoverPictrue(Context context, boolean finish) {
		PictureUtil.makeRecoverImage(context, ZenriZaPwrdUserInfo.getIntantce().playid,
				ZenrizaPwrdSharePreferencUtil.getRecoverCode(context));
		Toast.makeText(context, ZenriZaPwrdResourceUtil.getString(context, "recover_code_saved"), Toast.LENGTH_SHORT).show();
		// A non-Activity context only gets the toast.
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public DisplayImageOptions getOptions(Context context) {
		// One drawable serves for failure, loading and an empty URI. RGB_565 uses 2 bytes per
		// pixel instead of 4.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon"))
				.showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon"))
				.showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(context, "iwplay_add_player_defult_un_icon")).build();
	}

	/**
	 * 打开用户中心
	 */
	public void showDotUser(Context context) {
		Intent intent = new Intent(context, ZenriZaPwrdUserManagerActivity.class);
		// SINGLE_TOP reuses the screen if it is already on top. NEW_TASK is needed to start an
		// activity from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开客服页面（地址为悬浮球配置中的 customer_url）
	 */
	public void showCustomerService(Context context) {
		Intent intent = new Intent(context, ZenrizaPwrdCustomerServiceActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 打开粉丝专页：向服务器取社区地址后用浏览器打开
	 */
	public void showCommunityView(final Context context) {
		new Thread() {
			@Override
			public void run() {
				// When hashToken returns false, the thread ends without opening anything.
				if (!ZenriZaPwrdNetWorkRoute.getInstance().hashToken(context, false)) {
					return;
				}
				final Response response = new ZenriZaPwrdHttpNetwork(context)
						.getCommunityUrl(RITAIPWRDPlatform.getInstance().getGameId(context));
				// Only code "0" with a non-empty URL opens the browser. Any other outcome is just
				// logged.
				if (response == null || !"0".equals(response.getCode()) || TextUtils.isEmpty(response.getUrl())) {
					LogUtil.debugLog("community url error");
					return;
				}
				// The activity is started from the main looper rather than from this worker
				// thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.getUrl()));
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}
				});
			}
		}.start();
	}

	/**
	 * 打开游戏储值界面（网页调用，没有 context，用初始化时的 Activity）
	 */
	public void showGameRechargeView() {
		// Uses the Activity stored on RITAIPWRDPlatform. When it is null, nothing opens.
		Activity activity = RITAIPWRDPlatform.getInstance().activity;
		if (activity == null) {
			return;
		}
		ZenriZaPwrdUserInfo userInfo = ZenriZaPwrdUserInfo.getIntantce();
		Intent intent = new Intent(activity, ZenriZaPwrdBigRActivity.class);
		// The intent carries this fixed type plus the role name, player id and server name from
		// ZenriZaPwrdUserInfo.
		intent.setType("zenriza_pwrd_sdk_store_game_recharge");
		intent.putExtra("name", userInfo.roleName);
		intent.putExtra("player", userInfo.playid);
		intent.putExtra("server", userInfo.serverName);
		activity.startActivity(intent);
	}

	/**
	 * 未安装 facebook 的提示
	 */
	public void tip(Context context) {
		AlertDialogUtil.showSingleAlert(context, ZenriZaPwrdResourceUtil.getString(context, "fb_no_install"),
				new AlertDialogUtil.AlertListener() {
					@Override
					public void onClickOKButton() {
					}

					@Override
					public void onClickCancleButton() {
					}
				});
	}

	public boolean checkLineInstalled(Context context) {
		return AppUtil.isInstallApp(context, "jp.naver.line.android");
	}

	public boolean getIsInstallFB(Context context) {
		boolean install = AppUtil.isInstallApp(context, "com.facebook.katana");
		// Each check also stores the answer in preferences.
		ZenrizaPwrdSharePreferencUtil.setInstallFB(context, install);
		return install;
	}

	public void cleanNotifitation(Context context) {
		// cancelAll clears every notification this app has posted.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	/**
	 * AppsFlyer is used only when its key is set.
	 */
	public boolean isDoAppflyer(Context context) {
		return isEexitSting(context, "appsflyer_key");
	}

	public boolean isEexitDrawable(Context context, String name) {
		// A drawable counts as present when its resource id is nonzero.
		return ZenriZaPwrdResourceUtil.getDrawableId(context, name) != 0;
	}

	public boolean isEexitSting(Context context, String name) {
		int id = ZenriZaPwrdResourceUtil.getStringId(context, name);
		// A string counts as present only if its id exists and its text is not empty, so an empty
		// value counts as missing.
		return id != 0 && !TextUtils.isEmpty(context.getString(id));
	}

	public boolean isMainLooper() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * @return the file's MD5 in hex, or "" when it cannot be read
	 */
	public String getFileMD5(File file) {
		StringBuilder sb = new StringBuilder();
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			// Two lowercase hex digits per byte, for example 0x0a becomes "0a", giving 32
			// characters. A read failure returns "" and never a partial hash.
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b));
			}
		} catch (Exception e) {
			LogUtil.debugLog("getFileMD5 error " + e.getMessage());
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		return sb.toString();
	}

	/**
	 * 本地图片
	 */
	public static Bitmap getLoacalBitmap(String path) {
		try {
			FileInputStream fis = new FileInputStream(path);
			// decodeStream gives null for data it cannot decode. A missing file or any other error
			// also yields null.
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 文件对应的媒体库 content Uri（裁剪用）；媒体库中没有时先插入. Apps may not give the media store
	 * a file path (_data): the picture is added by name and its bytes are copied in.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		// Looks the picture up by its absolute path in the DATA column and uses the first match.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			// The MIME type is always image/png whatever the file holds. If the insert or the copy
			// throws, the error is logged and whatever uri insert returned is still given back.
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			try {
				InputStream in = new FileInputStream(imageFile);
				OutputStream out = context.getContentResolver().openOutputStream(uri);
				byte[] buffer = new byte[8192];
				for (int len; (len = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				LogUtil.debugLog("getImageContentUri error " + e.getMessage());
			}
			return uri;
		}
		// Reached only when the path is not indexed and the file does not exist.
		return null;
	}
}
