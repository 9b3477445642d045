/*
 * A LinearLayout that inflates a layout holding a WebView, configures it, and loads the given URL
 * at construction. The constructor order matters: initData stores the context that initView uses,
 * initView finds the WebView that initAction wires up, and initAction ends by starting the load.
 * Links marked for the SDK can be handed to another app through an ACTION_VIEW intent.
 */
package com.zenriza.pwrd.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

public class AnnouncementView extends LinearLayout {
	private Context mContext;
	private WebView rootWebView;
	private String url;
	private WebSettings settings;

	public AnnouncementView(Context context, String url) {
		super(context);
		initData(context, url);
		initView();
		initAction();
	}

	private void initAction() {
		rootWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links with sdk_action=yes and openInWebView=no open outside and return true.
				// Links with sdk_action=yes but without that flag return false, so the WebView
				// loads them itself. All other links take the default WebViewClient answer.
				boolean jumped = false;
				if (url.contains("sdk_action=yes")) {
					if (url.contains("openInWebView=no")) {
						Uri siteUri = Uri.parse(url);
						Intent viewSite = new Intent(Intent.ACTION_VIEW, siteUri);
						mContext.startActivity(viewSite);
						jumped = true;
					}
				} else {
					jumped = super.shouldOverrideUrlLoading(view, url);
				}
				return jumped;
			}

			@Override
			public void onPageFinished(WebView view, String url) {

			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

			}

		});
		rootWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});

		rootWebView.loadUrl(url);
		LogUtil.debugLog(url);
	}

	private void initData(Context context, String url) {
		mContext = context;
		this.url = url;
	}

	@SuppressLint("NewApi")
	private void initView() {
		LayoutInflater.from(mContext).inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext, "zenriza_pwrd_announcement_view"), this, true);
		rootWebView = (WebView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "webView"));
		settings = rootWebView.getSettings();
		// Text is scaled to 170% only in portrait and only on API 14 and later, where setTextZoom
		// exists.
		if (isScreenOriatationPortrait(mContext)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				settings.setTextZoom(170);
			}
		}
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		// The wide viewport together with overview mode lets the page lay out at its own width and
		// then zoom out to fit the view.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		rootWebView.setBackgroundColor(0xffffff);
		rootWebView.getBackground().setAlpha(240);
		rootWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

	/**
	 * Only ORIENTATION_PORTRAIT returns true; landscape and undefined orientations return false.
	 */
	public static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

}
