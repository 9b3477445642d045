/*
 * Shows a web page inside a WebView and connects it to native purchase code. The page address
 * arrives as the "data" argument set by getInstance. initData reads that address, creates the
 * purchase manager and subscribes to the event bus. initView configures the WebView and exposes a
 * native helper to page scripts as "app", and initAction installs the clients and loads the page.
 * Activity results go to the manager, and a pay-success event finishes the hosting activity.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenriza.pwrd.sdk.ui.event.BaseEvent;
import com.zenriza.pwrd.sdk.ui.event.PaySuccessEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("SetJavaScriptEnabled")
public class ZenriZaPwrdSdkWebFragment extends ZenrizaPwrdBaseFragment {

    private WebView mWebView;
    WebSettings settings;
    String url;

    /**
     * Created in initData and handed to the native helper in initView, so it must already exist
     * when initView runs; it also receives activity results and is released in onDestroy.
     */
    ZenriZaPWRDInAppPurchaseManager manager;
    public ZenriZaPwrdSdkWebFragment() {

    }

        /**
         * create fragment
         *
         * @return instance of fragment
         */
        public static ZenriZaPwrdSdkWebFragment getInstance(String data) {
            // The URL travels in the arguments bundle under the key "data", which initData reads
            // back; if the key is missing, url stays null.
            ZenriZaPwrdSdkWebFragment fragment = new ZenriZaPwrdSdkWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data",data);
            fragment.setArguments(bundle);
            return fragment;
        }

    @Override
    protected void initAction() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100, and the loading dialog stays up until progress
                // passes 90: at 90 it is still shown, at 91 it is hidden.
                if (newProgress > 90) {
                    hideLoadingDialog();
                } else {
                    showLoadingDialog();
                }
            }
        });
        LogUtil.debugLog(url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        manager=new ZenriZaPWRDInAppPurchaseManager(context);

        if (bundle != null) {
            url = bundle.getString("data");
        }
        LogUtil.debugLog("url====================" + url);
        // Paired with unregister in onDestroy; without this registration, onEvent never receives
        // PaySuccessEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View view = inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_web"), container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        mWebView = (WebView) view.findViewById(ZenriZaPwrdResourceUtil.getId(context, "webView"));

        settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);// 隐藏缩放按钮
        settings.setJavaScriptEnabled(true);// 可用JS
        // The helper gets the activity, this WebView and the purchase manager, so manager must be
        // non-null here. Once it is wrapped and registered under the name "app", page scripts can
        // reach its exposed methods.
        ZENRIZAPwrdNativeHelper nativeHelper = new ZENRIZAPwrdNativeHelper(getActivity(),mWebView,manager);
        ZENRIZAPwrdNativeInterface nativeInterface = new ZENRIZAPwrdNativeInterface(nativeHelper);
        mWebView.addJavascriptInterface(nativeInterface,"app");

        settings.setLoadWithOverviewMode(true); // 充满全屏
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setDefaultTextEncodingName("UTF-8");

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, so the purchase manager can
        // complete the flows it started.
        manager.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager, destroys the WebView and drops the bus subscription, so no event
        // reaches a destroyed fragment.
        manager.onDestroy();
        mWebView.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only PaySuccessEvent has an effect: it closes the whole hosting
     * activity, which requires context to be an Activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if (event instanceof PaySuccessEvent){
            ((Activity)context).finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Suspends the WebView's processing while the fragment is paused.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
