/*
 * Reports every size change of this LinearLayout to mOnResizeListener when that field holds a
 * listener, passing the new and old width and height.
 */
package com.tortatix.easdk_base.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听器的 LinearLayout
 *
 */
public class ResizeLayout extends LinearLayout {

    private OnResizeListener mOnResizeListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass handles the change first, and then the listener gets the four values
        // unchanged; with no listener the view acts as a plain LinearLayout.
        super.onSizeChanged(w, h, oldw, oldh);
        if(mOnResizeListener != null) mOnResizeListener.onResize(w, h, oldw, oldh);
    }

    public interface OnResizeListener {
        public void onResize(int w, int h, int oldw, int oldh);
    }

}
