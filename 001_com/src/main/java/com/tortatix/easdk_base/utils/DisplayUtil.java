/*
 * Reads the screen density and converts dp values to pixels.
 */
package com.tortatix.easdk_base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayUtil {

	/**
	 * 获取当前密度
	 */
	public static float getDensity(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		if (manager == null) {
			// Without a window service the density is reported as 0 instead of throwing.
			return 0;
		}
		manager.getDefaultDisplay().getMetrics(outMetrics);

		return outMetrics.density;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5 =
		// 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
