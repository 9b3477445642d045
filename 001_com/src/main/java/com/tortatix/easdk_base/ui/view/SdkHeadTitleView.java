/*
 * Supplies a header bar with a back button, a close button, a title, a label icon and a clickable
 * activity-record area. Both constructors call init, which inflates the layout and looks up each
 * child by resource name, so every setter can assume those views exist. Clicks on back and close
 * go to one ClickHeadListener, and clicks on the record area go to a separate
 * ClickActivityRecordListener. Each listener is read when the click happens, so it can be set or
 * replaced at any time after construction.
 */
package com.tortatix.easdk_base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.utils.Logger;

public class SdkHeadTitleView extends RelativeLayout {

    private static final String TAG = "SdkHeadTitleView---";

    ImageView mHeadLabelView;
    ImageView mNavBackView;
    ImageView mNavCloseView;
    TextView mHeadTitleView;
    View mActivityRecordLayout;
    TextView mRecordView;
    ClickHeadListener clickHeadListener;
    ClickActivityRecordListener clickActivityRecordListener;

    public interface ClickHeadListener {
        void clickNavBack();

        void clickNavClose();
    }

    public void setClickHeadListener(ClickHeadListener headListener) {
        clickHeadListener = headListener;
    }

    public interface ClickActivityRecordListener {
        void clickActivityRecord();
    }

    public void setClickActivityRecordListener(ClickActivityRecordListener clickActivityRecordListener) {
        this.clickActivityRecordListener = clickActivityRecordListener;
    }

    public SdkHeadTitleView(Context context) {
        super(context);
        init(context);
    }

    public SdkHeadTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns one of the View visibility constants for the record area, such as View.VISIBLE or
     * View.GONE.
     */
    public int getActivityRecordVisibility() {
        return mActivityRecordLayout.getVisibility();
    }

    public void setActivityRecordVisibility(int visibility) {
        mActivityRecordLayout.setVisibility(visibility);
    }

    public void setLeftVisibility(int visible) {
        mNavBackView.setVisibility(visible);
    }

    public void setRightVisibility(int visible) {
        mNavCloseView.setVisibility(visible);
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the label also gives up its space in the layout.
     */
    public void setLabelShow(boolean isShow) {
        mHeadLabelView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Setting a title also forces the title view visible, which undoes any earlier hiding; the log
     * records the previous visibility before the change.
     */
    public void setTitleText(String title) {
        Logger.debug(mHeadTitleView.getVisibility() + "\n++++++" + title);
        mHeadTitleView.setText(title);
        mHeadTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Works like setTitleText but for the record text: the view becomes visible whenever new text
     * is set.
     */
    public void setRecordText(String text) {
        Logger.debug(mRecordView.getVisibility() + "\n++++++" + text);
        mRecordView.setText(text);
        mRecordView.setVisibility(View.VISIBLE);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceUtils.getLayoutId(context, "ea_sdk_head_title_view"), this, true);

        mNavBackView = (ImageView) findViewById(ResourceUtils.getId(context, "ea_head_nav_back"));
        mNavCloseView = (ImageView) findViewById(ResourceUtils.getId(context, "ea_head_nav_close"));
        mHeadTitleView = (TextView) findViewById(ResourceUtils.getId(context, "ea_head_title"));
        mHeadLabelView = (ImageView) findViewById(ResourceUtils.getId(context, "ea_head_label"));
        mActivityRecordLayout = findViewById(ResourceUtils.getId(context, "ea_activity_record_layout"));
        mRecordView = (TextView) findViewById(ResourceUtils.getId(context, "ea_record_text"));
        // The record area, like both buttons below, ignores clicks while no listener is
        // registered.
        mActivityRecordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickActivityRecordListener != null) {
                    clickActivityRecordListener.clickActivityRecord();
                }
            }
        });
        // Back and close report to the same ClickHeadListener through different methods, so one
        // object handles both buttons.
        mNavBackView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickHeadListener != null) {
                    clickHeadListener.clickNavBack();
                }
            }
        });
        mNavCloseView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickHeadListener != null) {
                    clickHeadListener.clickNavClose();
                }
            }
        });
    }

}
