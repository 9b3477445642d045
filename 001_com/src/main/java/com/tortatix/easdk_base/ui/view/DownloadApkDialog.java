/*
 * Shows a non-cancelable, centered dialog with a progress bar and a size text for a download. The
 * constructor builds the view at once. init() records the total size and resets the bar; update()
 * then sets the progress and the downloaded-versus-total text. Both post their work to the UI
 * thread through the Activity and do nothing if the context is not one.
 */
package com.tortatix.easdk_base.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortatix.easdk_base.resource.ResourceUtils;

import java.util.Locale;

public class DownloadApkDialog extends Dialog {

    private Context mContext;
    private android.widget.ProgressBar mProgressBar;
    private TextView mTextView;

    private String mSize;

    public DownloadApkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        mContext = context;

        initView();
    }

    private void initView() {
        setContentView( ResourceUtils.getLayout(mContext,"ea_base_download_apk_background"));

        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }

        setCancelable(false);
        mProgressBar = (android.widget.ProgressBar) findViewById(ResourceUtils.getId(mContext,"ea_base_progress_bar"));
        mTextView  = (TextView)findViewById(ResourceUtils.getId(mContext,"ea_base_progress_text"));

        mProgressBar.setProgress(0);
        mTextView.setText(ResourceUtils.getString(mContext,"ea_lib_download_dialog_loading_text"));
    }

    /**
     * Must come before update(), which reads mSize; e.g. init("0", "10.5") shows 0Mb/10.5Mb.
     */
    public void init(final String downloadSize, final String size) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(0);
                    mSize = size;
                    mTextView.setText(String.format(Locale.getDefault(), "%sMb/%sMb", downloadSize, size));
                }
            });
        }
    }

    /**
     * Progress goes straight to the bar, so it must fit the bar's range; e.g. 30 and "3.2" after
     * the init above show 3.2MB/10.5MB.
     */
    public void update(final int progress, final String downloadSize) {
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress);
                    mTextView.setText(String.format(Locale.getDefault(), "%sMB/%sMB", downloadSize, mSize));
                }
            });
        }
    }

}
