/*
 * Shows the privacy agreement page in a full-screen WebView and turns the page's own link
 * navigations into the user's answer. The page is loaded from AccountManager's privacyUrl, with a
 * setpage query added when the activity was started with the set extra. Link URLs are matched by
 * substring in both shouldOverrideUrlLoading and shouldInterceptRequest. A cancel link or a close
 * item link just closes the screen, while an agree link stores consent and the day it was given,
 * shows a toast and opens the login activity. The WebChromeClient drives the loading dialog and
 * the reload button, and onDestroy reports the outcome through AccountManager's sync flag and the
 * login callback.
 */
package com.zenriza.pwrd.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivity;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import java.util.Date;

public class ZenrizaPwrdAgreementView extends ZenrizaPwrdBaseActivity{
	
	private WebView webView;
	private View back;
	private WebSettings settings;
	/**
	 * True when the activity was started with the boolean extra set; it adds the setpage query to
	 * the URL and makes onDestroy leave the sync flag and the login callback alone.
	 */
	public boolean isSet=false;
	private TextView reload;
	private TextView title;
	public final static int AGREED=1000;
	public final static int NO_AGREED=1001;
	/**
	 * Set only after the agree link is handled; onDestroy reads it to choose between setting sync
	 * true and reporting a cancelled fast login.
	 */
	public boolean isAllow=false;
    private static String getLanguage(Context context) {  
        return context.getResources().getConfiguration().locale  
                .getLanguage();  
    }
	
	/**
	 * requestWindowFeature has to run before any content view exists, so this must be called
	 * before the setContentView in initView.
	 */
	@Override
	protected void initData() {
		// 不展示标题栏  
		  requestWindowFeature(Window.FEATURE_NO_TITLE);  
		// 不显示系统栏  
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
		   WindowManager.LayoutParams.FLAG_FULLSCREEN);                  
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_agreetment_view"));
		back=findViewById(ZenriZaPwrdResourceUtil.getId(this,"back"));
		webView=findViewById(ZenriZaPwrdResourceUtil.getId(this,"webView"));
			// Read here, before initAction, because initAction picks the URL to load from it.
			isSet=getIntent().getBooleanExtra("set", false);
			reload=findViewById(ZenriZaPwrdResourceUtil.getId(this,"reload"));
			title=findViewById(ZenriZaPwrdResourceUtil.getId(this,"title"));
			title.setText(ZenriZaPwrdResourceUtil.getString(this,"sdk_login_agreement_title"));
			// Hidden until an SSL error or an error title replaces the page with it.
			reload.setVisibility(View.GONE);
			reload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Reload restores the WebView that was hidden; the dialog shown here is
					// dismissed again when onProgressChanged reaches 100 or a title arrives.
					showLoadingDialog();
					webView.reload();
					webView.setVisibility(View.VISIBLE);
					reload.setVisibility(View.GONE);
				}
			});

	}
	
	@Override
	protected void initAction() {
		// The dialog is shown before the first load and hidden at progress 100 or on any non-empty
		// title.
		showLoadingDialog();
		settings=webView.getSettings();
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		// No cache and no DOM storage, so every visit fetches the agreement again; saved passwords
		// and form data are off too.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(false);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient(){

			public void onPageStarted(WebView view, String url, Bitmap facIcon){
			}

			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
				webView.requestFocus();
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
				Log.e("zenriza_sdk","onReceivedHttpAuthRequest  =  "+s+"   "+s1+"   ");
				super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
			}
			@Override
			public void onReceivedError(WebView webView, int i, String s, String s1) {
				Log.e("zenriza_sdk","onReceivedError  =  "+i+"   "+s+"   "+s1);

				super.onReceivedError(webView, i, s, s1);
			}
			@Override
			public void onLoadResource(WebView webView, String s) {

				Log.e("zenriza_sdk","onLoadResource  =  "+s);
				super.onLoadResource(webView, s);

			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.debugLog("重新复写的url = "+url);
				// Order matters: cancel is tested first, so a URL containing both cancel and agree
				// counts as a refusal, and close only counts together with item. Any other URL is
				// loaded in this WebView, and returning true keeps the WebView from handling the
				// navigation itself.
				if(url.toString().contains("cancel")){
					LogUtil.debugLog(" 取消协议 ");
					AccountManager.getInstance().sync=false;
					finish();
				}else if(url.toString().contains("agree")){
					LogUtil.debugLog(" 同意协议 ");
					ZenrizaPwrdSharePreferencUtil.setIsAccess(ZenrizaPwrdAgreementView.this,true);
					// Stores whole days since the epoch, milliseconds divided by 86,400,000; for
					// example 172,800,000 ms stores 2.
					ZenrizaPwrdSharePreferencUtil.setTime(ZenrizaPwrdAgreementView.this,new Date().getTime()/(24*3600*1000L));
					// The toast text replaces %@ with today's date formatted as yyyy/MM/dd.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ZenrizaPwrdAgreementView.this,ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdAgreementView.this,"agree_link_tip").replace("%@",""+WalletManager.getInstance().getTime(new Date().getTime(),"yyyy/MM/dd")),Toast.LENGTH_SHORT).show();
						}
					});
					Intent intent = new Intent(ZenrizaPwrdAgreementView.this, ZenriZaPwrdLoginActivity.class);
					intent.putExtra("orientation", "" + getResources().getConfiguration().orientation);
					// With SINGLE_TOP, a login activity already on top of the task is reused
					// instead of a new one being created.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					AccountManager.getInstance().sync=false;
					// sync is cleared just above, but onDestroy sets it true again because isAllow
					// is set here before finish.
					isAllow=true;
					finish();
				}else if(url.toString().contains("close")&&url.toString().contains("item")){
					AccountManager.getInstance().sync=false;
					finish();
				}else {
					view.loadUrl(url);
				}
				return true;
			}
			@Override
			@SuppressLint("NewApi")
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				LogUtil.debugLog("应该请求的url= "+request.getUrl());
				// Only main-frame requests started by a user gesture are checked, so subresources
				// and script-driven loads go straight to the default handling. WebView calls this
				// method off the UI thread, which is why the toast is posted through
				// runOnUiThread.
				if(!request.isForMainFrame()||!request.hasGesture()){
					return super.shouldInterceptRequest(view, request);
				}
				if(request.getUrl().toString().contains("cancel")){
					LogUtil.debugLog(" 取消协议 ");
					AccountManager.getInstance().sync=false;
					finish();
				}else if(request.getUrl().toString().contains("agree")){
					LogUtil.debugLog(" 同意协议 ");
					ZenrizaPwrdSharePreferencUtil.setIsAccess(ZenrizaPwrdAgreementView.this,true);
					ZenrizaPwrdSharePreferencUtil.setTime(ZenrizaPwrdAgreementView.this,new Date().getTime()/(24*3600*1000L));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ZenrizaPwrdAgreementView.this,ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdAgreementView.this,"agree_link_tip").replace("%@",""+WalletManager.getInstance().getTime(new Date().getTime(),"yyyy/MM/dd")),Toast.LENGTH_SHORT).show();
						}
					});
					Intent intent = new Intent(ZenrizaPwrdAgreementView.this, ZenriZaPwrdLoginActivity.class);
					intent.putExtra("orientation", "" + getResources().getConfiguration().orientation);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					AccountManager.getInstance().sync=false;
					isAllow=true;
					finish();
				}else if(request.getUrl().toString().contains("close")&&request.getUrl().toString().contains("item")){
					AccountManager.getInstance().sync=false;
					finish();
				}
				// The default response is returned even after a match, so the request itself goes
				// ahead; the screen closes through finish instead.
				return super.shouldInterceptRequest(view, request);
			}
			@Override
			public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
			}
            @Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				Log.e("zenriza_sdk",sslError.getUrl()+"   "+sslError.getPrimaryError());

				// Cancelling refuses the page with the certificate error, and the reload button
				// takes the WebView's place so the user can retry.
				sslErrorHandler.cancel();
				reload.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				super.onReceivedSslError(webView, sslErrorHandler, sslError);
			}

		});
		webView.setWebChromeClient(new WebChromeClient() { 

			@Override 
			public void onProgressChanged(WebView view, int newProgress) { 
				// Only the end points matter: at 100 the dialog is hidden and the page becomes
				// clickable, at 0 a new load shows it and blocks clicks, and values in between
				// change nothing.
				if(newProgress==100){    
					//加载完毕进度条消失  
					if(loadingDialog!=null&&loadingDialog.isShowing()){
						webView.setClickable(true);
						hideLoadingDialog();
					}
				}
				else if(newProgress==0){
					if(loadingDialog!=null&&!loadingDialog.isShowing()){
						webView.setClickable(false);
						showLoadingDialog();
					}
				}
				super.onProgressChanged(view, newProgress);
			} 

			@Override
			public void onReceivedIcon(WebView webView, Bitmap bitmap) {
				Log.e("zenriza_sdk","onReceivedIcon  =  "+bitmap);

				super.onReceivedIcon(webView, bitmap);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				Log.e("zenriza_sdk","onReceivedTitle  =  "+title);
			if(!TextUtils.isEmpty(title)){
				// Titles holding 400, 404 or 502 are treated as error pages: the WebView is hidden
				// and its history and cache cleared, so the reload button starts from a fresh
				// load. Any non-empty title ends the loading dialog, even before progress reaches
				// 100.
				if(title.contains("400")||title.contains("404")||title.contains("502")){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
			    reload.setVisibility(View.VISIBLE);
			    webView.setVisibility(View.GONE);
				webView.clearHistory();
				webView.clearCache(true);
						}
					});
				}
				hideLoadingDialog();
			}else {
				super.onReceivedTitle(view, title);
			}

			}
		});
		LogUtil.debugLog("配置的 url = "+AccountManager.getInstance().privacyUrl);
		// The suffix begins its own query string with a question mark, appended straight onto
		// privacyUrl.
		if(isSet){
			webView.loadUrl(AccountManager.getInstance().privacyUrl+"?type=setpage");
		}else{
			webView.loadUrl(AccountManager.getInstance().privacyUrl);
		}
	}		
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When opened with set, closing changes nothing. Otherwise an agreement sets sync true,
		// while any exit without the agree link sets it false and calls fastLoginCancle, but only
		// when both the receiver and its callback are non-null.
		if(!isSet){
			if(isAllow){
				AccountManager.getInstance().sync=true;
			}else{
				AccountManager.getInstance().sync=false;
				if(RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver!=null){
					if(RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack!=null){
						RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack.fastLoginCancle();
					}
				}
			}
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onStopToken in onStop; both hand this activity to the platform singleton.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}
}
