/*
 * Shows a centered, title-less confirmation dialog with a message and two buttons, built through
 * the nested Builder. The Builder gathers the message, button texts and click listeners. create()
 * then constructs the dialog, copies those values in and calls initView(), which inflates a layout
 * and finds its views and fallback strings by resource name at run time. Each button runs its
 * listener, if any, and then dismisses the dialog. show() sizes the window before the dialog
 * appears.
 */
package com.tortatix.easdk_base.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AlertDialog extends Dialog {

    private CharSequence mMessage;
    private Context mContext;
    private int mResId;
    private CharSequence mPositiveButtonText, mNegativeButtonText;
    private View.OnClickListener mNegativeButtonListener, mPositiveButtonListener;

    /**
     * The no-title feature is requested in the constructor because Android accepts window features
     * only before content is set, and initView() sets the content later.
     */
    private AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
    }

    private AlertDialog(Context context, int resStyle) {
        super(context, resStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
    }

    /**
     * Looks up a resource ID by name in the host app's package; Resources.getIdentifier returns 0
     * when nothing of that name and type exists.
     */
    private int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    /**
     * Must run after the setters, since texts are read once here. Listeners are read at click
     * time, so setting them later still takes effect, but later texts do not.
     */
    public void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(getResId("pay_alert_dialog","layout"), null);

        TextView tvMsg = (TextView) rootView.findViewById(getResId("tv_msg","id"));

        Button positiveButton = (Button) rootView.findViewById(getResId("positiveButton","id"));
        Button negativeButton = (Button) rootView.findViewById(getResId("negativeButton","id"));

        final Resources resources = mContext.getResources();

        // Each view is null-checked so a layout that lacks it still works; a null field falls back
        // to the matching string resource.
        if (tvMsg != null) {
            tvMsg.setText(mMessage != null ? mMessage : resources.getString(getResId("pay_alert_dialog_msg","string")));
        }

        if (positiveButton != null) {
            positiveButton.setText(mPositiveButtonText != null ? mPositiveButtonText : resources
                    .getString(getResId("pay_alert_dialog_positive_text","string")));
            // The listener field is read inside onClick, so a null listener still leaves the
            // button closing the dialog.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveButtonListener != null) {
                        mPositiveButtonListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }

        if (negativeButton != null) {
            negativeButton.setText(mNegativeButtonText != null ? mNegativeButtonText : resources
                    .getString(getResId("pay_alert_dialog_negative_text","string")));
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeButtonListener != null) {
                        mNegativeButtonListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }
        setContentView(rootView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setIcon(int resId) {
        mResId = resId;
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        mNegativeButtonText = text;
        mNegativeButtonListener = listener;
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        mPositiveButtonText = text;
        mPositiveButtonListener = listener;
    }

    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width is 80% of the default display's width, e.g. 1080 px gives 864; the height
        // wraps the content.
        layoutParams.width = (int) (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        super.show();
    }

    /**
     * Collects settings so the private constructors are reached only through create(); each
     * create() or show() call builds a new dialog.
     */
    public static class Builder {
        private Context mContext;
        private int mResId, mResStyleId;
        private CharSequence mMessage, mPositiveText, mNegativeText;
        private View.OnClickListener mPositiveListener, mNegativeListener;
        private AlertDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder(Context context, int resStyleId) {
            mContext = context;
            mResStyleId = resStyleId;
        }
        
        public AlertDialog create() {
            AlertDialog dialog;
            // Any positive style ID selects the themed constructor; the default 0 uses the plain
            // one.
            if (mResStyleId > 0) {
                dialog = new AlertDialog(mContext, mResStyleId);
            } else {
                dialog = new AlertDialog(mContext);
            }
            dialog.setIcon(mResId);
            dialog.setMessage(mMessage);
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setNegativeButton(mNegativeText, mNegativeListener);
            dialog.setPositiveButton(mPositiveText, mPositiveListener);
            dialog.initView();
            mDialog = dialog;
            return dialog;
        }
        
        /**
         * Dismisses only the dialog from the most recent create(); before any create() it does
         * nothing.
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public Builder setAlertMessage(CharSequence text) {
            mMessage = text;
            return this;
        }

        public Builder setIcon(int resId) {
            mResId = resId;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * Creates a fresh dialog on each call, so calling it twice shows two dialogs.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }

}
