/*
 * Shows a centered dialog five-sixths of the screen wide that the user can't cancel, holding a
 * progress bar and a label of downloaded versus total megabytes. Construct it, call init to reset
 * and show it, then call update as data arrives; update reuses the total that init stored.
 */
package com.zenriza.pwrd.sdk.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * 下载APK对话框
 * 
 */
public class DownloadApkDialog extends Dialog {
	private ProgressBar progressBar;
	private TextView textView;
	private String size;
	
	public DownloadApkDialog(Context context, int theme){
		super(context, theme);
		initView(context);
	}
	private void initView(Context context){
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_dialog_download_apk"));
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// For a display width of 1080 this gives 1080*5/6 = 900.
		lp.width = (int)(PhoneUtil.getDisplayWidth(context)*5/6);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		setCancelable(false);
		progressBar = (ProgressBar)findViewById(ZenriZaPwrdResourceUtil.getId(context,"progress_bar"));
		textView = (TextView)findViewById(ZenriZaPwrdResourceUtil.getId(context,"total"));
	}
	
	public void init(String total_size) {
		progressBar.setProgress(0);	
		size=total_size;
		String sss="0Mb/"+total_size+"Mb";
		textView.setText(sss);
        show();
	}
	
	/**
	 * The progress value goes straight to the bar, and size1 is written before the stored total,
	 * e.g. init("10") then update(40, "2.5") shows "2.5Mb/10Mb".
	 */
	public void update(int progress,String size1){
		progressBar.setProgress(progress);
		textView.setText(size1+"Mb/"+size+"Mb");
	}
}
