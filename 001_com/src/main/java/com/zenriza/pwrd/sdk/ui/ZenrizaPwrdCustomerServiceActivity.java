/*
 * Shows a full-screen customer-service web page inside a WebView, opening an address built from a
 * stored base URL plus the game, player and user ids. A header toolbar offers back, forward,
 * reload and close, and it slides in or out as the user swipes down or up on the page. A loading
 * overlay blocks page clicks while a navigation runs. It is shown before each load and hidden when
 * progress reaches 100, when a broadcast arrives, or when the back key is pressed. Page file
 * inputs open an image picker, and the picked URI goes back through the callback kept for that
 * picker's request code. Each foreground change is reported to the platform singleton's token
 * methods.
 */
package com.zenriza.pwrd.sdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.LoadingView;

/**
 * Lifecycle order matters: onCreate binds every view and builds the animators before initData and
 * initAction attach listeners that use those fields, then starts the first load.
 */
public class ZenrizaPwrdCustomerServiceActivity extends Activity {
    private ImageButton back;
    private ImageButton forward;
    private ImageButton reload;
    private ImageButton delete;
    /**
     * One pending upload callback is kept per picker kind. Each is set when its chooser opens and
     * set back to null once onActivityResult answers it, so a later chooser call only sees a
     * callback that never got an answer.
     */
    ValueCallback<Uri> filePathCallback3; // Android 3.0 到4.0
    ValueCallback<Uri> filePathCallback4; // Android 4.0到5.o
    ValueCallback<Uri[]> filePathCallback5; //Android 5.0 以上
    private WebView rootWebView;
    private LoadingView loadingDialog;
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    private RelativeLayout headView;
    private ObjectAnimator animaShow;
    private ObjectAnimator animaHide;
    /**
     * True from ACTION_DOWN until one show or hide animation starts, so a single swipe triggers at
     * most one animation.
     */
    private boolean isStartAnima;
    /**
     * y is the current raw touch position and startY is the raw position at ACTION_DOWN; their
     * difference is the swipe distance in pixels.
     */
    private float y;
    private float startY;

    /**
     * Registers the receiver that clears the loading overlay. onDestroy unregisters it, so it must
     * run exactly once per onCreate.
     */
    private void addBroadcastReceiver() {

        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // From API 33 a runtime receiver must say whether it is exported; RECEIVER_NOT_EXPORTED
        // accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the permission argument limits delivery to senders that hold that
            // permission, and the null scheduler runs onReceive on the main thread.
            registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
        }
    }

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        public ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceCallBack zenriZaPwrdInterfaceCallBack;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the configured action hides the overlay and makes the WebView
            // clickable again, whatever the intent carries.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                rootWebView.setClickable(true);
                loadingDialog.dismiss();
            }
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {


        rootWebView.getSettings().setSupportZoom(true);
        rootWebView.getSettings().setBuiltInZoomControls(false);
        rootWebView.getSettings().setJavaScriptEnabled(true);
        rootWebView.getSettings().setLoadWithOverviewMode(true);
        rootWebView.getSettings().setUseWideViewPort(true);
        rootWebView.getSettings().setLoadsImagesAutomatically(true);
        rootWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        rootWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        rootWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        rootWebView.getSettings().setDomStorageEnabled(true);
        rootWebView.getSettings().setDatabaseEnabled(true);
        // The database and app-cache settings share one folder under the app's private files
        // directory.
        String cashDir = this.getFilesDir().getAbsolutePath() + "/" + "webcache";
        rootWebView.getSettings().setDatabasePath(cashDir);
        rootWebView.getSettings().setAppCachePath(cashDir);
        rootWebView.getSettings().setAppCacheEnabled(true);
        //拦截WebView加载过程
        rootWebView.setWebViewClient(new WebViewClient() {

            //加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            //加载开始
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Back and forward are re-evaluated when each page starts and after each history
                // update, so the buttons match the WebView history. An unavailable direction is
                // disabled and shows its alternate drawable.
                back.setEnabled(rootWebView.canGoBack());
                back.setImageResource(rootWebView.canGoBack()
                        ? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_back")
                        : ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "iwplay_web_backp_btn"));
                forward.setEnabled(rootWebView.canGoForward());
                forward.setImageResource(rootWebView.canGoForward()
                        ? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_next")
                        : ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "iwplay_web_nextp_btn"));

            }

            //更新历史记录
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                back.setEnabled(rootWebView.canGoBack());
                back.setImageResource(rootWebView.canGoBack()
                        ? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_back")
                        : ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "iwplay_web_backp_btn"));

                forward.setEnabled(rootWebView.canGoForward());
                forward.setImageResource(rootWebView.canGoForward()
                        ? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_next")
                        : ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "iwplay_web_nextp_btn"));

            }


            //form表单
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Resubmits the form data straight away rather than leaving the reload pending, so
                // the user gets no confirmation prompt.
                resend.sendToTarget();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows shows the overlay first, so the user cannot tap
                // again while the new page loads.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    rootWebView.setClickable(false);
                    loadingDialog.show();
                }

                // Returning true stops the WebView's own load. The URL is instead posted to the
                // handler, which calls loadUrl on a later main-thread turn, after this callback
                // has returned.
                loadurl(view, url);
                return true;
            }

        });
        //自定义WebChromeClient 监测加载进度progress
        rootWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert text is shown as a long Toast, and cancel() releases the script
                // waiting on the alert. Returning true stops the WebView from also showing its
                // default dialog.
                Toast.makeText(ZenrizaPwrdCustomerServiceActivity.this, message, Toast.LENGTH_LONG).show();
                result.cancel();
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only progress 100 hides the overlay and progress 0 shows it; values in between
                // leave it as it is.
                if (newProgress == 100) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        rootWebView.setClickable(true);
                        loadingDialog.dismiss();
                    }
                } else {
                    if (newProgress == 0)
                        handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }

            //3.0—4.0
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // An earlier picker left unanswered is first told null so its file input is
                // released before the new callback replaces it.
                if (filePathCallback3 != null) {
                    filePathCallback3.onReceiveValue(null);
                }
                filePathCallback3 = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                intent.setType("image/*");
                // Request code 333 ties this picker to filePathCallback3 in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 333);
            }

            //4.0—5.0
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (filePathCallback4 != null) {
                    filePathCallback4.onReceiveValue(null);
                }
                filePathCallback4 = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // Request code 444 ties this picker to filePathCallback4.
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 444);
            }

            //5.0以上
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Any callback still pending from an earlier chooser gets null first, because the
                // WebView waits for one answer on each callback.
                if (filePathCallback5 != null) {
                    filePathCallback5.onReceiveValue(null);
                }
                filePathCallback5 = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // Request code 555 pairs this picker with filePathCallback5 in onActivityResult.
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 555);
                return true;
            }


        });
    }


    private void initAction() {

        // Swipe down more than 30 px shows the header and swipe up more than 30 px hides it.
        // Example: startY 500 and y 540 give -40, so a hidden header slides in; startY 500 and y
        // 460 give 40, so a visible header slides out.
        rootWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The raw screen coordinate is used, so page scrolling does not shift the measured
                // distance.
                y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isStartAnima = true;
                        startY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isStartAnima) {
                            if ((startY - y) < -30) {
                                if (headView.getVisibility() == View.GONE) {
                                    headView.setVisibility(View.VISIBLE);
                                    animaShow.start();
                                    isStartAnima = false;
                                }
                            } else if ((startY - y) > 30) {
                                if (headView.getVisibility() == View.VISIBLE) {
                                    animaHide.start();
                                    isStartAnima = false;
                                }
                            }
                        }
                        break;
                }

                // Returning false lets the WebView still get every touch, so the page scrolls and
                // handles taps as usual.
                return false;

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a real history step shows the overlay; onPageStarted or progress 100 later
                // refreshes the buttons and hides it.
                if (rootWebView.canGoBack()) {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        rootWebView.setClickable(false);
                        loadingDialog.show();
                    }
                    rootWebView.goBack();
                }
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootWebView.canGoForward()) {
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        rootWebView.setClickable(false);
                        loadingDialog.show();
                    }
                    rootWebView.goForward();
                }
            }
        });
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 1 shows the overlay through the handler before the reload starts.
                handler.sendEmptyMessage(1);
                rootWebView.reload();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back key first hides a visible overlay and consumes the key. Otherwise it steps back
        // in the page history when it can.
        rootWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                rootWebView.setClickable(true);
                                loadingDialog.dismiss();
                                return true;
                            }
                            if (rootWebView.canGoBack()) {
                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    rootWebView.setClickable(false);
                                    loadingDialog.show();
                                }
                                rootWebView.goBack(); // goBack()表示返回WebView的上一页面
                                return true;
                            }
                            break;
                    }

                }
                // With no overlay and no history left, the key is not consumed, so the activity
                // does its default back handling.
                return false;
            }
        });
    }

    /**
     * A Handler made with no arguments uses the looper of the creating thread, the main thread
     * here, so all three actions touch views on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 carries the URL to load in obj; loadurl is the code here that
                    // posts it.
                    rootWebView.loadUrl(msg.obj.toString());
                    break;

                // Message 1 shows the overlay and message 2 hides it; each checks the current
                // state first, so a repeat message changes nothing.
                case 1:
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        rootWebView.setClickable(false);
                        loadingDialog.show();
                    }
                    break;
                case 2:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        rootWebView.setClickable(true);
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Any thread may call this; the load waits until the handler processes message 0.
     */
    public void loadurl(WebView view, String url) {
        Message message = new Message();
        message.what = 0;
        message.obj = url;
        handler.sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the returned data string becomes one Uri. A missing intent or data string
        // yields null, which the WebView takes as no file chosen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 444) {//正常拿到图片回调
                if (filePathCallback4 != null) {
                    Uri result = null;
                    if (data != null) {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            result = Uri.parse(dataString);
                        }
                    }
                    filePathCallback4.onReceiveValue(result);
                    filePathCallback4 = null;
                }

            } else if (requestCode == 333) {//正常拿到图片回调
                if (filePathCallback3 != null) {
                    Uri result = null;
                    if (data != null) {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            result = Uri.parse(dataString);
                        }
                    }
                    filePathCallback3.onReceiveValue(result);
                    filePathCallback3 = null;
                }


            } else if (requestCode == 555) {
                // The API 21+ callback expects an array, so a single pick is wrapped in a
                // one-element array.
                Uri[] results = null;
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                if (filePathCallback5 != null) {
                    filePathCallback5.onReceiveValue(results);
                    filePathCallback5 = null;
                }


            }
        } else {//失败回调
            // A cancelled or failed pick still answers pending callbacks with null and clears
            // them, so the file input stops waiting and a later pick can start.
            if (requestCode == 444 || requestCode == 333) {
                if (filePathCallback4 != null) {
                    filePathCallback4.onReceiveValue(null);
                    filePathCallback4 = null;
                }
            }
            if (requestCode == 333) {
                if (filePathCallback3 != null) {
                    filePathCallback3.onReceiveValue(null);
                    filePathCallback3 = null;
                }
            }
            if (requestCode == 555) {
                if (filePathCallback5 != null) {
                    filePathCallback5.onReceiveValue(null);
                    filePathCallback5 = null;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView, as the framework requires, and
        // the fullscreen flag hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Layout and view ids are resolved by resource name at run time through the resource util,
        // not through generated R constants.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_community"));
        LogUtil.debugLog("oncreat================");
        back = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "back"));
        forward = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "forward"));
        reload = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "reload"));
        delete = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "delete"));
        loadingDialog = (LoadingView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "loading_view"));
        rootWebView = (WebView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "zenrizaPwrdWebVew"));
        headView = (RelativeLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "headView"));
        // The header slides in over 200 px from above; the hide animator runs the same path in
        // reverse.
        animaShow = ObjectAnimator.ofFloat(headView, "translationY", -200, 0);
        animaHide = ObjectAnimator.ofFloat(headView, "translationY", 0, -200);
        animaHide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only once the slide-out ends, which is the state the swipe handler
                // checks before it shows the header again.
                headView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animaShow.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Both animations take 300 ms.
        animaShow.setDuration(300);
        animaHide.setDuration(300);
        addBroadcastReceiver();
        initData();
        initAction();


        // The first page is requested only after both clients and the listeners are attached.
        getUrl();

    }


    /**
     * The overlay is shown first, so it covers the page until onProgressChanged reaches 100 or a
     * broadcast hides it.
     */
    private void getUrl() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            rootWebView.setClickable(false);
            loadingDialog.show();
        }

        // The ids are appended after a literal "?", so the stored base URL must not already hold a
        // query string. For base B, game G, player P and user U this gives
        // B?gameid=G&playerId=P&userId=U.
        rootWebView.loadUrl(ZenrizaPwrdSharePreferencUtil.getCustomerUrl(this) + "?gameid=" + RITAIPWRDPlatform.getInstance().getGameId(getBaseContext()) + "&playerId=" + ZenriZaPwrdUserInfo.getIntantce().playid + "&userId=" + ZenriZaPwrdUserInfo.getIntantce().uid);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(zenriZaBroadcastReceiver);
        // Clearing the field makes later handler messages or WebView callbacks skip the overlay,
        // since each one checks for null first.
        loadingDialog = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each return to the foreground to the platform singleton.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports each stop to the platform singleton, the counterpart of onResume.
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

}
