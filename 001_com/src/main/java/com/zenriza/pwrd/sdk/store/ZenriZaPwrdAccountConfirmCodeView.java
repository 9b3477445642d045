/*
 * Builds the confirm-code panel during construction and has no behavior after that. It inflates
 * the named layout into itself and takes AssistManager's image options. It then sets up the head
 * title view with its left control visible and a localized title, all looked up by resource name.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

/**
 * Screen panel that shows the confirm-code layout under a head title; it is hosted as index 4 of
 * ZenriZaPwrdBigRActivity.
 */
public class ZenriZaPwrdAccountConfirmCodeView extends RelativeLayout {
    public Activity context;
    SdkHeadTitleView head;


    public DisplayImageOptions avatarOptions;


    public ZenriZaPwrdAccountConfirmCodeView(Context context) {
        super(context);
        // The host context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdAccountConfirmCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    /**
     * Both constructors call this, so the panel is complete whether it is built in code or
     * inflated from XML. The layout must contain a view_head_manager of type SdkHeadTitleView, or
     * the cast or the following calls fail.
     */
    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        // Passing true attaches the inflated layout to this view, which lets findViewById below
        // find its children.
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_account_confirm_code"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context,"wallet_confirmcodedesc_title"));
    }


}
