/*
 * Shows a modal loading indicator that uses a ProgressBar class from this package, starting it on
 * show and stopping it on dismiss.
 */
package com.tortatix.easdk_base.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.tortatix.easdk_base.resource.ResourceUtils;

public class LoadingDialog extends Dialog{
	
	private Activity mContext;
    private ProgressBar mProgressBar;

    private int event = -1;
    
    public LoadingDialog(Context context) {
        // Defaults to the style_ea_load_dialog theme, looked up by name.
        this(context, ResourceUtils.getStyle(context,"style_ea_load_dialog"));
    }

    /**
     * The context must be an Activity, since it is cast here, and the no-title feature must be
     * requested before onCreate() sets the content.
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = (Activity)context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * mProgressBar is assigned only in onCreate, which runs on the first show. So it is stopped
     * only if show has been called before.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mProgressBar != null) {
            mProgressBar.stop();
        }
    }

    @Override
    public void cancel() {
        super.cancel();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayout(mContext,"ea_base_load_dialog"));
        mProgressBar = (ProgressBar) findViewById(ResourceUtils.getId(mContext,"ea_progress_bar"));
    }

    @Override
    public void show() {
        // The bar is started only after super.show(), because before that onCreate() has not yet
        // looked it up.
        super.show();
        mProgressBar.show();
    }
    
    /**
     * 取消监听
     */
    private OnKeyCancelListener keyCancelListener;
    public interface OnKeyCancelListener{
    	void cancel(int keyCode);
    }

}
