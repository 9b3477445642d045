/*
 * Shows text toasts through one shared instance that keeps only the application context. showToast
 * packs the text and a long/short flag into a Message for simpleToastHandler, which builds a new
 * Toast, keeps it in simpleToast and shows it; any other what code cancels that toast.
 * customToastHandler uses the same codes but reuses one styled toast while arg2 stays the same.
 * Both handlers come from the no-argument Handler constructor, so they run on the Looper of the
 * thread that first calls getInstance.
 */
package com.tortatix.easdk_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * toast管理器,简单Toast.
 */
public class ToastManager {
    private Context context;
    private static ToastManager sInstance;

    private Toast simpleToast;
    private Toast customToast;//用于自定义toast样式
    private TextView messageView;


    private final Handler simpleToastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 shows obj as text, with arg1 1 meaning long; obj must be non-null since it is
            // turned into text with toString.
            if (msg.what == 1) {
                simpleToast = Toast.makeText(context, msg.obj.toString()
                        , msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                simpleToast.show();
            } else {
                if (simpleToast != null) {
                    simpleToast.cancel();
                }
            }
        }
    };

    private final Handler customToastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (simpleToast != null) {
                    simpleToast.cancel();
                }
                // The tag set below holds the arg2 the current view was built for, and parsing its
                // text gives that number back, so a second message with arg2 1 only swaps the text
                // and duration of the toast already built.
                if (customToast != null && Integer.parseInt(customToast.getView().getTag().toString()) == msg.arg2) {
                    messageView.setText(msg.obj.toString());
                    customToast.setDuration(msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                } else {
                    customToast = Toast.makeText(context, msg.obj.toString()
                            , msg.arg1 == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    LinearLayout linearLayout = (LinearLayout) customToast.getView();
                    // arg2 1 replaces the toast's first child with a single-line TextView 230 dp
                    // wide; any other value keeps the default text view as messageView.
                    if (msg.arg2 == 1) {
                        linearLayout.removeViewAt(0);
                        messageView = new TextView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                DisplayUtil.dip2px(context, 230), ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(2, 2, 2, 2);
                        messageView.setLayoutParams(layoutParams);
                        messageView.setText(msg.obj.toString());
                        messageView.setSingleLine();
                        linearLayout.addView(messageView);
                    } else {
                        messageView = (TextView) linearLayout.getChildAt(0);
                    }
                    linearLayout.setTag(msg.arg2);
                }
                customToast.show();
            } else {
                if (customToast != null) {
                    customToast.cancel();
                }
            }
        }
    };

    private ToastManager(Context context) {
        // Keeping the application context means the shared instance does not hold on to the
        // Activity passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * The first context wins; later calls get the same instance whatever context they pass.
     */
    public static synchronized ToastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ToastManager(context);
        }
        return sInstance;
    }

    public void showToast(String msg) {
        showToast(msg, false);
    }

    /**
     * simple自定义Toast;
     *
     * @param msg      信息字符串 ;
     * @param isLength 是否长Toast
     */
    public void showToast(String msg, boolean isLength) {
        // what 1, arg1 1 for long and 0 for short; arg2 is always 0 here.
        Message message = simpleToastHandler.obtainMessage(1, isLength ? 1 : 0, 0, msg);
        simpleToastHandler.sendMessage(message);
    }
}
