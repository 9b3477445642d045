/*
 * Shows the announcement page: createContentView clears the page background, inflates the layout
 * looked up by name, fills the @ViewMapping webView field through ViewInjector, then configures
 * the WebView and loads the announcement URL stored in AppInfoPrefs.
 */
package com.tortatix.easdk_lib.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tortatix.easdk_base.resource.ResourceUtils;
import com.tortatix.easdk_base.annotaion.ViewMapping;
import com.tortatix.easdk_base.manager.AppInfoPrefs;
import com.tortatix.easdk_base.ui.BaseFragment;
import com.tortatix.easdk_base.utils.Logger;
import com.tortatix.easdk_base.utils.ViewInjector;

/**
 * Describe: 公告页
 */
public class FragmentAnnouncement extends BaseFragment {


    @ViewMapping(str_ID = "ea_fragment_announcement_webview",
            type = "id")
    private WebView webView;

    private WebSettings webSettings;

    private LinearLayout rootView;

    @Override
    protected View createContentView(View parent) {
        clearBackground();
        rootView = (LinearLayout) activity.getLayoutInflater().inflate(
                ResourceUtils.getLayoutId(activity,"ea_fragment_announcement"), null);

        // Injection must come before initWebView, because webView stays null until ViewInjector
        // assigns it.
        ViewInjector.inject(this, rootView);
        initWebView();
        return rootView;
    }

    private void initWebView() {
         webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // Overview mode with a wide viewport fits the page to the view width, and zoom is turned
        // off so that layout stays fixed.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // With no cache, each opening fetches the announcement again; pages also get no DOM
        // storage.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(false);

         webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        Logger.error(AppInfoPrefs.getAnnouncementUrl(activity));
        webView.loadUrl(AppInfoPrefs.getAnnouncementUrl(activity));

    }



    /**
     * Nothing is loaded up front; the URL is read from AppInfoPrefs when the view is created.
     */
    @Override
    protected void initData() {

    }


}
