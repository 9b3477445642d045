/*
 * Builds a recovery-code image and saves it to external storage. makeRecoverImage decodes a
 * drawable background, copies it onto a new ARGB_8888 bitmap of the same size, and draws a title,
 * labels, the player ID, the recovery code, two hint lines and the current time at fixed pixel
 * positions. saveBitmap then writes the result as PNG, recycles both bitmaps and asks the media
 * scanner to index the file. The static recoverBitmap links the two steps, so saveBitmap depends
 * on makeRecoverImage having set it first. Failures are only logged, and the caller gets no
 * result.
 */
package com.tortatix.easdk_base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import com.tortatix.easdk_base.resource.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PictureUtil {

	private static Bitmap recoverBitmap;

	private static Bitmap decodeResource(Context context, int id) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops any alpha channel from the
		// background.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inInputShareable = true;
		options.inPurgeable = true;

		return BitmapFactory.decodeStream(context.getResources().openRawResource(id), null, options);
	}

	public static String getPictureDir(Context context) {
		String sdcardDir;
		String sdState = Environment.getExternalStorageState();

		if (android.os.Environment.MEDIA_MOUNTED.equals(sdState)) {
			sdcardDir = Environment.getExternalStorageDirectory().toString();
		} else {
			sdcardDir = Environment.getExternalStorageDirectory().getPath();
		}

		// The result ends with a separator, as in <external storage>/<package name>/, and the
		// directory is created when it is absent.
		String savePath = sdcardDir + File.separator + context.getPackageName() + File.separator;
		File savePathFile = new File(savePath);
		if (!savePathFile.exists()) {
			savePathFile.mkdirs();
		}

		return savePath;
	}

	private static void saveBitmap(Context context, String path, Bitmap b) throws IOException {
		Logger.debug("PictureUtil---" + "saveBitMap path =  " + path);
		long time = System.currentTimeMillis();
		// The name is the current time in milliseconds plus .png, so a file saved in the same
		// millisecond would replace an earlier one.
		File f = new File(path, String.valueOf(time) + ".png");
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fos = new FileOutputStream(f);
		// PNG is lossless, so the quality value 100 has no effect on the output.
		b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.flush();
		fos.close();
		Logger.debug("PictureUtil---" + "path =  " + f.getPath() + "     " + f.getName());

		// Neither bitmap can be used after this point. An IOException above skips the recycling
		// and the broadcast and reaches the caller's catch.
		recoverBitmap.recycle();
		b.recycle();

		Uri uri = Uri.fromFile(f);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		context.sendBroadcast(intent);
	}

	public static void makeRecoverImage(Context context, String playerId, String recoverCode) {

		Paint blankPaint = new Paint();
		blankPaint.setColor(Color.TRANSPARENT);

		try {
			recoverBitmap = decodeResource(context, ResourceUtils.getDrawableId(context, "ea_recover_code"));

			// Canvas needs a mutable bitmap, so the decoded background is drawn onto this new
			// bitmap of equal size; any text beyond its bounds is clipped.
			Bitmap mResultBitmap = Bitmap.createBitmap(recoverBitmap.getWidth(), recoverBitmap.getHeight(), Config.ARGB_8888);
			final Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.outWidth = 720;
			o.outHeight = 1080;
			o.inJustDecodeBounds = false;

			Canvas c = new Canvas(mResultBitmap);
			Paint p = new Paint();
			c.drawBitmap(recoverBitmap, 0, 0, p);
			// 绘制文字
			p.setColor(Color.BLACK);
			p.setTextAlign(Align.CENTER);
			p.setTextSize(45);

			// Each Rect below only positions one line of text: its centerX gives the x position
			// and its height is used for vertical centering.
			Rect rect0 = new Rect(0, 250, 720, 350);
			c.drawRect(rect0, blankPaint);

			Paint.FontMetricsInt fontMetricsText = p.getFontMetricsInt();
			// Centers the text vertically in the rectangle. Font top is negative, so (height -
			// (bottom - top)) / 2 - top is the baseline offset; with metrics top -48 and bottom
			// 12, rect0 gives 250 + (100 - 60) / 2 + 48 = 318.
			int txetBaselineY = rect0.top + (rect0.bottom - rect0.top - fontMetricsText.bottom + fontMetricsText.top) / 2
					- fontMetricsText.top;

			p.setTextAlign(Align.CENTER);

			c.drawText(ResourceUtils.getString(context, "ea_base_temp_recover_title_text"), rect0.centerX(), txetBaselineY, p);

			p.setColor(Color.BLACK);
			p.setTextSize(35);

			Rect rect1 = new Rect(75, 475, 185, 525);
			c.drawRect(rect1, blankPaint);

			Paint.FontMetricsInt fontMetricsText1 = p.getFontMetricsInt();
			int txetBaselineY1 = rect1.top + (rect1.bottom - rect1.top - fontMetricsText1.bottom + fontMetricsText1.top) / 2
					- fontMetricsText1.top;

			p.setTextAlign(Align.LEFT);

			// With Align.LEFT the label starts at rect1's center, x = 130, instead of being
			// centered in the range 75..185.
			c.drawText(ResourceUtils.getString(context, "ea_base_temp_recover_id_text"), rect1.centerX(), txetBaselineY1, p);

			p.setColor(Color.BLACK);

			Rect rect2 = new Rect(0, 540, 700, 665);
			c.drawRect(rect2, blankPaint);

			Paint.FontMetricsInt fontMetricsText2 = p.getFontMetricsInt();
			int txetBaselineY2 = rect2.top + (rect2.bottom - rect2.top - fontMetricsText2.bottom + fontMetricsText2.top) / 2
					- fontMetricsText2.top;

			p.setTextAlign(Align.CENTER);

			// The player ID and the recovery code use size 35 and are centered horizontally, at x
			// = 350 in 0..700 and x = 360 in 0..720.
			c.drawText(playerId, rect2.centerX(), txetBaselineY2, p);

			p.setColor(Color.BLACK);

			Rect rect3 = new Rect(75, 755, 185, 805);
			c.drawRect(rect3, blankPaint);

			Paint.FontMetricsInt fontMetricsText3 = p.getFontMetricsInt();
			int txetBaselineY3 = rect3.top + (rect3.bottom - rect3.top - fontMetricsText3.bottom + fontMetricsText3.top) / 2
					- fontMetricsText3.top;

			p.setTextAlign(Align.LEFT);

			c.drawText(ResourceUtils.getString(context, "ea_base_temp_recover_code_text"), rect3.centerX(), txetBaselineY3, p);

			p.setColor(Color.BLACK);

			Rect rect4 = new Rect(0, 835, 720, 935);
			c.drawRect(rect4, blankPaint);

			Paint.FontMetricsInt fontMetricsText4 = p.getFontMetricsInt();
			int txetBaselineY4 = rect4.top + (rect4.bottom - rect4.top - fontMetricsText4.bottom + fontMetricsText4.top) / 2
					- fontMetricsText4.top;

			p.setTextAlign(Align.CENTER);

			c.drawText(recoverCode, rect4.centerX(), txetBaselineY4, p);

			p.setColor(Color.BLACK);

			Rect rect5 = new Rect(0, 1100, 700, 1150);
			c.drawRect(rect5, blankPaint);

			Paint.FontMetricsInt fontMetricsText5 = p.getFontMetricsInt();
			int txetBaselineY5 = rect5.top + (rect5.bottom - rect5.top - fontMetricsText5.bottom + fontMetricsText5.top) / 2
					- fontMetricsText5.top;

			p.setTextAlign(Align.CENTER);

			p.setTextSize(30);
			c.drawText(ResourceUtils.getString(context, "ea_base_temp_recover_bottom_line_one_hint"), rect5.centerX(), txetBaselineY5, p);

			Rect rect6 = new Rect(0, 1175, 700, 1225);
			c.drawRect(rect6, blankPaint);

			Paint.FontMetricsInt fontMetricsText6 = p.getFontMetricsInt();
			int txetBaselineY6 = rect6.top + (rect6.bottom - rect6.top - fontMetricsText6.bottom + fontMetricsText6.top) / 2
					- fontMetricsText6.top;

			p.setTextAlign(Align.CENTER);

			p.setTextSize(30);
			c.drawText(ResourceUtils.getString(context, "ea_base_temp_recover_bottom_line_two_hint"), rect6.centerX(), txetBaselineY6, p);

			p.setColor(Color.RED);

			Rect rect7 = new Rect(0, 1216, 700, 1280);
			c.drawRect(rect7, blankPaint);

			Paint.FontMetricsInt fontMetricsText7 = p.getFontMetricsInt();
			int txetBaselineY7 = rect7.top + (rect7.bottom - rect7.top - fontMetricsText7.bottom + fontMetricsText7.top) / 2
					- fontMetricsText7.top;

			p.setTextAlign(Align.CENTER);

			p.setTextSize(30);

			Date date = new Date();
			// The timestamp uses the device's default locale and is drawn last, in red at size 30.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String dateString = sdf.format(date);

			c.drawText(dateString, rect7.centerX(), txetBaselineY7, p);

			saveBitmap(context, getPictureDir(context), mResultBitmap);
		} catch (Exception e) {
			// Any exception from decoding, drawing or saving ends here, with only a stack trace
			// and an error log.
			e.printStackTrace();
			Logger.error("PictureUtil---" + e.getMessage());
		}

	}

}
