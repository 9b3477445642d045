/*
 * Opens one URL in a WebView. initData reads the extras, initView sets up the header and the
 * WebView settings, and initAction installs the clients and starts the load. The loading dialog
 * follows the page's progress, and the back key walks the WebView history before the activity
 * handles it.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

/**
 * In-app browser for an outside page: the "url" extra in a plain WebView (no JS bridge) under a
 * title bar with the "title" extra. Links stay in the view; the back key goes back in its history
 * first.
 */
public class ZenriZaPwrdSdkWebBrownActivity extends ZenrizaPwrdBaseActivity {

	private WebView webView;
	private String url;
	private String title;

	@Override
	protected void initData() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_web_brown"));
		SdkHeadTitleView head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_web"));
		// A missing title extra shows an empty header instead of passing null.
		head.setTitleText(title == null ? "" : title);
		head.setLeftVisibility(View.VISIBLE);
		head.setRightVisibility(View.GONE);
		webView = (WebView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "webView"));
		webView.getSettings().setJavaScriptEnabled(true);
		// Overview mode together with a wide viewport fits desktop-width pages to the screen
		// width.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
	}

	@Override
	protected void initAction() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside
				// this activity instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100 and anything above 90 counts as done. At 95 the
				// dialog hides, while at 40 showLoadingDialog is called again, once for every
				// progress step below the threshold.
				if (newProgress > 90) {
					hideLoadingDialog();
				} else {
					showLoadingDialog();
				}
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy so the WebView releases its resources when the screen goes
		// away.
		webView.destroy();
	}
}
