/*
 * Shows the customer-service web page in a WebView over a translucent black background. The URL is
 * built from the service URL in AppInfoPrefs plus game, player, account and role values from
 * SdkState, so those must be set before this page opens. A progress bar follows loading, and a
 * file input on the page starts an image chooser under request code 10009 whose result comes back
 * through onActivityResult to the callback WebView supplied. The back key and onBack step back
 * through page history before leaving.
 */
package com.tortatix.easdk_lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ViewInjector;
import com.tortatix.easdk_lib.SdkState;

/**
 * Describe: 客服中心
 */

public class FragmentCustomService extends BaseFragment {

    private LinearLayout rootView;

    private WebSettings webSettings;

    @ViewMapping(str_ID = "ea_fragment_custom_service_webview",
            type = "id")
    private WebView webView;

    @ViewMapping(str_ID = "ea_pay_delete",
            type = "id")
    private ImageButton backButton;

    @ViewMapping(str_ID = "ea_webview_progressbar", type = "id")
    private ProgressBar progressBar;


    @Override
    protected View createContentView(View parent) {
        // Alpha 150 of 255 gives black at about 59% opacity behind the page.
        setPageBackground(Color.argb(150, 0, 0, 0));
        rootView = (LinearLayout) activity.getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(activity, "ea_fragment_custom_service"), null);

        ViewInjector.inject(this, rootView);
        initWebView();
        return rootView;
    }

    private void initWebView() {
        webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);

        webView.requestFocus();


        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The bar is made visible when a page starts and invisible when it finishes.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigated link in this same WebView, so the user stays inside the
                // page.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 用于实现 input[type=file] 标签被WebView 用于文件选择器
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept for onActivityResult; returning true tells WebView the
                // chooser is handled here and the callback will be answered.
                fileChooserCallback = filePathCallback;
                FragmentCustomService.this.openFileChooser();
                return true;
            }

        });

        // 客服中心 URL
        Logger.debug("FragmentCustomService---custom_service_url: " + buildServiceUrl());
        Logger.error(SdkState.getInstance().getPlayer().toString());
        webView.loadUrl(buildServiceUrl());
        initListeners();

    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });

        // On key down of the back key: while the bar is visible the press only hides it with GONE
        // and is consumed; otherwise, with history, the page goes back and the press is consumed;
        // with no history the fragment is popped.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                            webView.setClickable(true);
                            progressBar.setVisibility(View.GONE);
                            return true;
                        }
                        if (webView.canGoBack()) {
                            // The bar is shown again before going back only if an earlier press
                            // set it to GONE; onPageFinished sets INVISIBLE, which this check does
                            // not match.
                            if (progressBar != null && progressBar.getVisibility() == View.GONE) {
                                webView.setClickable(false);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            webView.goBack();
                            return true;
                        } else {
                            // false is still returned after popping, so the key event is not
                            // reported as handled.
                            popFragment();
                        }

                    }
                }

                return false;
            }
        });

    }

    // 客服 URL
    private String buildServiceUrl() {
        // Values are appended as they are, without URL encoding. Example: with game_id "7", player
        // ID 12, login ID 34, server 1, role 5 and role name Hero, the service URL gets
        // ?gameid=7&playerId=12&userId=34&serverId=1&roleId=5&roleName=Hero.
        return AppInfoPrefs.getCustomServiceUrl(activity)
                + "?gameid=" + ResourceUtils.getString(activity, "game_id")
                + "&playerId=" + SdkState.getInstance().getPlayer().getPlayer_id()
                + "&userId=" + SdkState.getInstance().getCommonLoginBean().getLogin_id()
                + "&serverId=" + SdkState.getInstance().getRoleInfo().getGame_server_id()
                + "&roleId=" + SdkState.getInstance().getRoleInfo().getGame_role_id()
                + "&roleName=" + SdkState.getInstance().getRoleInfo().getGame_role_name();

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBack() {
        // Unlike the close button, which pops only this fragment, running out of history here
        // finishes the whole hosting activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode:" + requestCode + " resultCode:" + resultCode);
        // 10009 matches the request code used by openFileChooser.
        if (requestCode == 10009) {
            if (data != null) {
                // Below API 21 the single-Uri filePathCallback is answered; from 21 on, the Uri[]
                // callback saved by onShowFileChooser is answered.
                if (Build.VERSION.SDK_INT < 21) {
                    if (filePathCallback == null) {
                        return;
                    }
                    // A cancelled or failed pick delivers null instead of the returned Uri.
                    Uri result = resultCode != Activity.RESULT_OK ? null : data.getData();
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                    return;
                } else {
                    if (fileChooserCallback == null) {
                        return;
                    }
                    // parseResult turns the result code and intent into the chosen Uri array, or
                    // null when the result is not OK.
                    fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                }
            } else {
                // With no data, as when the chooser is dismissed, the callback is still answered
                // with null, which WebView needs before it will open another file chooser.
                if (Build.VERSION.SDK_INT < 21) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                    return;
                } else {
                    fileChooserCallback.onReceiveValue(null);
                }
            }
            // Cleared after answering so the same callback is not answered twice.
            fileChooserCallback = null;
        }
    }


    /**
     * Single-Uri callback used on the below-21 path of onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Set by onShowFileChooser and answered in onActivityResult.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    private void openFileChooser() {
        // Asks the system for openable image content through a chooser; the fragment receives the
        // result under request code 10009.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10009);
    }
}
