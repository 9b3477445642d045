/*
 * Presents a payment choice between a zfb option and a vx option. It builds an order request from
 * the launching intent and the current role, and sends it through
 * ZenriZaPwrdNetWorkRoute.zfbWxInit. On response code 0, the zfb path runs PayTask on a worker
 * thread and passes the raw result to mHandler on the main thread; the vx path calls the Share
 * library and receives a result code in a callback. A successful payment is confirmed through
 * zfbWxConfirm by one of the two submit overloads, and the game hears the outcome through the pay
 * callback held by RITAIPWRDPlatform's broadcast receiver, as paySuccess or payFail with a numeric
 * code. The fields money, paytitle and orderID, plus the platform's sync flag, are state shared
 * between the click handlers, the receiver and the submit calls.
 */
package com.zenriza.pwrd.sdk.zfb;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brimemex.sdk.vx.Share;
import com.brimemex.sdk.vx.ShareCallBack;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * initAction attaches listeners to the zfb, vx and img_back views, so initView must already have
 * bound them, or setOnClickListener is called on null.
 */
public class ZenriZaPwrdSdkPayOtherActivity extends ZenrizaPwrdBaseActivity {

    /**
     * Message code for a zfb pay result; both payZfb and the broadcast receiver post it, and any
     * other code falls to the default branch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private LinearLayout zfb;
    private LinearLayout vx;
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    private ImageView img_back;
    private TextView tip;
    /**
     * money and paytitle are read from the intent when a pay option is clicked and reused later by
     * both submit overloads, so a confirm request only carries real values after a click in this
     * same activity instance.
     */
    private String money;
    /**
     * Holds the order id from a successful zfb init response; the receiver parses it as an int
     * when it relays a type 2188 broadcast.
     */
    private String orderID;
    private String paytitle;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // obj is the raw result text and arg1 the order id already parsed to int,
                    // which is turned back into a string with orderId + "" for submit and the
                    // callbacks.
                    String result = (String) msg.obj;
                    int orderId = msg.arg1;
                    // sync is reset as soon as any zfb result arrives, before the text is
                    // examined.
                    RITAIPWRDPlatform.getInstance().sync = true;
                    try {
                        // Worked example: for a result beginning "resultStatus={9000};", indexOf
                        // gives 0, the start becomes 14 and the fixed end 18 takes "9000". The end
                        // index is absolute, so when the key sits elsewhere the slice throws or
                        // yields non-digits that parseInt rejects, and the catch branch below
                        // decides instead.
                        String resultStatus = result.substring(result.indexOf("resultStatus") + 14, 18);
                        // On 9000, submit confirms the payment with the server and finishes the
                        // activity when that call returns, while paySuccess tells the game at
                        // once.
                        if (Integer.parseInt(resultStatus) == 9000) {
                            submit(result, orderId + "");
                            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {

                                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.paySuccess(orderId + "");
                            } else {
                                LogUtil.debugLog("回调为null");
                                loadingDialog.hide();
                            }
                        } else {
                            // Any other numeric status is passed unchanged to payFail as the
                            // failure code.
                            LogUtil.debugLog("不含9000");
                            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(Integer.parseInt(resultStatus));
                                finish();
                            } else {
                                LogUtil.debugLog("回调为null");
                                loadingDialog.hide();
                            }
                        }
                    } catch (Exception e) {
                        // Reached when the status cannot be sliced or parsed; success is then
                        // detected by the literal "{9000}" anywhere in the text, and any other
                        // result reports code 10002.
                        if (result.contains("{9000}")) {
                            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {

                                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.paySuccess(orderId + "");
                            } else {
                                LogUtil.debugLog("回调为null");
                                loadingDialog.hide();
                            }
                        } else {
                            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                                finish();
                            } else {
                                LogUtil.debugLog("回调为null");
                                loadingDialog.hide();
                            }
                        }
                    }

                }
                break;
                default:
                    break;
            }
        }
    };
    private SdkHeadTitleView headView;
    private TextView zfb_text;
    private TextView vx_text;


    @Override
    protected void initView() {
        // Layout and view ids are looked up by resource name through ZenriZaPwrdResourceUtil.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_pay_other"));
        zfb = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "zfb"));
        vx = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "vx"));
        img_back = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "img_back"));
        tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "tip"));
        // Each option row is shown only when AccountManager reports that payment type enabled, so
        // either row, or both, can be hidden.
        zfb.setVisibility(AccountManager.getInstance().isAliPay() ? View.VISIBLE : View.GONE);
        vx.setVisibility(AccountManager.getInstance().isWX() ? View.VISIBLE : View.GONE);
        // The tip is the sdk_pay_select text followed by the "price" extra in parentheses; a
        // missing extra shows as "(null)" through string concatenation.
        tip.setText(getString(ZenriZaPwrdResourceUtil.getStringId(this, "sdk_pay_select")) + "(" + getIntent().getStringExtra("price") + ")");
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initAction() {
        // Registered here so a broadcast sent while a payment is in progress reaches this screen;
        // onDestroy unregisters it.
        addBroadcastReceiver();
        zfb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The zfb path checks, in order, that the payment app package is installed, that
                // AccountManager allows zfb, and that the intent exists. Each failed check shows a
                // dialog or reports payFail, and sets sync back to true.
                if (AccountManager.getInstance().isAppExist(ZenriZaPwrdSdkPayOtherActivity.this, "com.eg.android.AlipayGphone")) {
                    // The form posted to zfbWxInit; appending "" makes a missing intent extra or
                    // user field arrive as the text "null" rather than a null value.
                    Map<String, String> build = new HashMap<>();
                    Intent intent = getIntent();
                    if (AccountManager.getInstance().isAliPay()) {
                        if (intent != null) {
                            LogUtil.debugLog("get extra = " + intent.getExtras());
                            // Kept in fields because submit later reuses them for the confirm
                            // request; "cash" and "money" carry the same value, and "price" is the
                            // display text also shown in the tip.
                            money = intent.getStringExtra("money");
                            paytitle = intent.getStringExtra("price");
                            build.put("money", money + "");
                            build.put("orderid_game", intent.getStringExtra("orderid") + "");
                            build.put("productId", intent.getStringExtra("productId") + "");
                            build.put("paytype", "aliPay");
                            build.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId + "");
                            build.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName + "");
                            build.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId + "");
                            build.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid + "");
                            build.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(ZenriZaPwrdSdkPayOtherActivity.this));
                            build.put("version", "ob");
                            build.put("cash", money + "");
                            build.put("price", paytitle + "");
                            build.put("price_currency_code", getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "sdk_location")) + "");
                            build.put("packageName", AppUtil.getPackageName(ZenriZaPwrdSdkPayOtherActivity.this));
                            // The loading dialog shown here is hidden by failByDialog, by the
                            // receiver on any nonzero broadcast type, or by the handler and submit
                            // paths.
                            showLoadingDialog();

                            ZenriZaPwrdNetWorkRoute.getInstance().zfbWxInit(ZenriZaPwrdSdkPayOtherActivity.this, build, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                                @Override
                                public void result(Response response) {

                                    if (response != null) {
                                        LogUtil.debugLog("zfb = " + response.getResult());
                                        // The code is parsed with Integer.parseInt, so it must be
                                        // a decimal string. Code 0 starts the zfb payment with the
                                        // returned order text and stores the order id for the
                                        // receiver; 40001 shows a toast and fails with that code;
                                        // any other code matches neither check and nothing more
                                        // happens here.
                                        if (Integer.parseInt(response.getCode()) == 0) {
                                            orderID = response.getOrderid();
                                            payZfb(response.getResult(), response.getOrderid());
                                        }

                                        if (Integer.parseInt(response.getCode()) == 40001) {
                                            Toast.makeText(ZenriZaPwrdSdkPayOtherActivity.this,
                                                    getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "sdk_pay_vx_error")), Toast.LENGTH_SHORT).show();
                                            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(40001);
                                                finish();
                                            }
                                        }

                                    } else {
                                        // A null response counts as failure 10002.
                                        RITAIPWRDPlatform.getInstance().sync = true;

                                        if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                            RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                                            finish();
                                        }
                                    }
                                }

                                @Override
                                public void failByDialog(Response res) {
                                    hideLoadingDialog();
                                    RITAIPWRDPlatform.getInstance().sync = true;
                                }

                            });
                        } else {
                            hideLoadingDialog();
                            RITAIPWRDPlatform.getInstance().sync = true;

                            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                                finish();
                            }
                            LogUtil.debugLog("intent null ");
                        }
                    } else {

                        // sync is reset at once, but payFail(10000) is sent only when the user
                        // presses OK; cancel does nothing.
                        RITAIPWRDPlatform.getInstance().sync = true;
                        AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this, "miss aliPay.jar", new AlertDialogUtil.AlertListener() {

                            @Override
                            public void onClickOKButton() {
                                hideLoadingDialog();
                                if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                    RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                                    finish();
                                }
                            }

                            @Override
                            public void onClickCancleButton() {

                            }
                        });
                    }
                } else {
                    // Same handling as a missing zfb setup, with the alipay_no_install message
                    // instead.
                    RITAIPWRDPlatform.getInstance().sync = true;
                    AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "alipay_no_install")), new AlertDialogUtil.AlertListener() {

                        @Override
                        public void onClickOKButton() {
                            hideLoadingDialog();
                            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                                finish();
                            }
                        }

                        @Override
                        public void onClickCancleButton() {

                        }
                    });
                }
            }
        });


        vx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The vx path checks, in order, that the package is installed, that the wx_app_id
                // string resource exists, that AccountManager allows vx, and that the intent
                // exists; this request also carries that resource as app_id.
                if (AccountManager.getInstance().isAppExist(ZenriZaPwrdSdkPayOtherActivity.this, "com.tencent.mm")) {
                    //判断wx_app_id
                    if (!AssistManager.getInstance().isEexitSting(ZenriZaPwrdSdkPayOtherActivity.this, "wx_app_id")) {
                        AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this, "miss wx_app_id", new AlertDialogUtil.AlertListener() {

                            @Override
                            public void onClickOKButton() {
                                hideLoadingDialog();
                                if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                    RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                                    finish();
                                }
                            }

                            @Override
                            public void onClickCancleButton() {

                            }
                        });
                        // sync is reset right after the dialog is requested, while payFail(10000)
                        // waits for the OK button.
                        RITAIPWRDPlatform.getInstance().sync = true;
                    } else {
                        Map<String, String> build = new HashMap<>();
                        Intent intent = getIntent();
                        if (AccountManager.getInstance().isWX()) {
                            if (intent != null) {
                                LogUtil.debugLog("get extra = " + intent.getExtras());
                                money = intent.getStringExtra("money");
                                paytitle = intent.getStringExtra("price");
                                build.put("app_id", getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "wx_app_id")) + "");
                                build.put("money", money + "");
                                // Unlike the zfb form, orderid_game is put without appending "",
                                // so a missing extra stays null in this map.
                                build.put("orderid_game", intent.getStringExtra("orderid"));
                                build.put("productId", intent.getStringExtra("productId") + "");
                                build.put("paytype", "wx");
                                build.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId + "");
                                build.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName + "");
                                build.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId + "");
                                build.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid + "");
                                build.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(ZenriZaPwrdSdkPayOtherActivity.this));
                                build.put("version", "ob");
                                build.put("cash", money + "");
                                build.put("price", paytitle + "");
                                build.put("price_currency_code", getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "sdk_location")) + "");
                                build.put("packageName", AppUtil.getPackageName(ZenriZaPwrdSdkPayOtherActivity.this));
                                showLoadingDialog();

                                ZenriZaPwrdNetWorkRoute.getInstance().zfbWxInit(ZenriZaPwrdSdkPayOtherActivity.this, build, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                                    @Override
                                    public void result(Response response) {

                                        if (response != null) {
                                            LogUtil.debugLog("wx = " + response.getResult());
                                            // The code is checked for null before parsing. Code 0
                                            // turns the result text into a parameter map with
                                            // AccountManager.getMap and starts payWx; 40001 fails
                                            // as on the zfb path.
                                            if(response.getCode()!=null) {
                                                if (Integer.parseInt(response.getCode()) == 0) {
                                                    payWx(AccountManager.getInstance().getMap(response.getResult()), response.getOrderid());
                                                }

                                                if (Integer.parseInt(response.getCode()) == 40001) {
                                                    Toast.makeText(ZenriZaPwrdSdkPayOtherActivity.this,
                                                            getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "sdk_pay_vx_error")), Toast.LENGTH_SHORT).show();
                                                    if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(40001);
                                                        finish();
                                                    }
                                                }
                                            }

                                        } else {
                                            // A null response counts as failure 10002, as on the
                                            // zfb path.
                                            RITAIPWRDPlatform.getInstance().sync = true;
                                            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                                                finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void failByDialog(Response res) {
                                        hideLoadingDialog();
                                        RITAIPWRDPlatform.getInstance().sync = true;
                                    }

                                });
                            }
                        } else {
                            // vx not enabled in AccountManager: sync is reset and payFail(10000)
                            // waits for the OK button.
                            RITAIPWRDPlatform.getInstance().sync = true;
                            AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this, "miss wx.jar", new AlertDialogUtil.AlertListener() {

                                @Override
                                public void onClickOKButton() {
                                    hideLoadingDialog();
                                    if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                                        finish();
                                    }
                                }

                                @Override
                                public void onClickCancleButton() {

                                }
                            });
                        }
                    }
                } else {
                    RITAIPWRDPlatform.getInstance().sync = true;
                    AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkPayOtherActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "wx_no_install")), new AlertDialogUtil.AlertListener() {

                        @Override
                        public void onClickOKButton() {
                            hideLoadingDialog();
                            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                                finish();
                            }
                        }

                        @Override
                        public void onClickCancleButton() {

                        }
                    });
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back resets sync and closes the screen without calling any pay callback.
                RITAIPWRDPlatform.getInstance().sync = true;
                finish();
            }
        });
    }

    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // From API 33 the receiver is registered as not exported, so only broadcasts from within
        // the app arrive; on older versions a sender must hold LOGN_BROAD_PERMISSION. Both listen
        // for the LOGN_BROAD_RECEIVER_NAME action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
        }
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void payZfb(final String orderInfo, final String orderid) {
        // PayTask.pay blocks until the pay flow ends, so it runs on a new thread, and its result
        // is handed to mHandler instead of being handled here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ZenriZaPwrdSdkPayOtherActivity.this);
                // 调用支付接口，获取支付结果 key=value&key=value

                String result = alipay.pay(orderInfo, true);
                Log.e("zenriza_sdk", result + "");
                // orderid travels in arg1, so it must parse as an int; a non-numeric or
                // out-of-range id makes parseInt throw on this worker thread.
                if (!TextUtils.isEmpty(result)) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = result;
                    msg.arg1 = Integer.parseInt(orderid);
                    msg.what = SDK_PAY_FLAG;
                    mHandler.sendMessage(msg);
                } else {
                    // An empty result is reported as failure 10002 straight from the worker
                    // thread.
                    RITAIPWRDPlatform.getInstance().sync = true;
                    if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10002);
                        finish();
                    }
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payWx(final Map<String, String> wxparam, final String orderid) {

        // isVxExit tests by reflection that the Share class can be loaded; if it cannot,
        // payFail(10000) is sent instead.
        if(isVxExit()){
            // WeChat is set up with the app's id before its first payment.
            if (Share.getInstance().iwxapi == null) {
                Share.getInstance().init(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "wx_app_id")));
            }
            // The callback gets a result code: 0 is confirmed through submit(int, String) and then
            // reported with paySuccess; any other value is passed to payFail unchanged and the
            // activity finishes.
            Share.getInstance().pay(Share.getInstance().iwxapi, wxparam, new ShareCallBack() {
                @Override
                public void result(int result) {
                    LogUtil.debugLog("SDK 微信支付 结果码 = " + result);
                    RITAIPWRDPlatform.getInstance().sync = true;
                    if (result == 0) {
                        submit(result, orderid);
                        if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                            RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.paySuccess(orderid);
                        } else {
                            LogUtil.debugLog("回调为null = ");
                        }
                    } else {
                        if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                            RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(result);
                            finish();
                        } else {
                            LogUtil.debugLog("回调为null = ");
                        }
                        finish();
                    }
                }
            });

        }else{
            RITAIPWRDPlatform.getInstance().sync = true;
            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(10000);
                finish();
            }
        }
    }

    /**
     * Acts on the int "type" extra of broadcasts for the LOGN_BROAD_RECEIVER_NAME action; a
     * missing extra reads as 0 and changes nothing.
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            int xType = intent.getIntExtra("type", 0);

            // Any nonzero type ends the wait, so the loading dialog is hidden before the type is
            // matched.
            if (xType != 0) {
                hideLoadingDialog();
            }

            // Type 2188 carries a zfb result text in "result" and is fed to mHandler exactly like
            // a PayTask result, with the order id saved from the init response, so orderID must
            // already hold a numeric id.
            if (xType == 2188) {
                String result = intent.getStringExtra("result");
                LogUtil.debugLog("广播收到的result = " + result);
                Message msg = mHandler.obtainMessage(SDK_PAY_FLAG);
                msg.obj = result;
                msg.arg1 = Integer.parseInt(orderID);
                mHandler.sendMessage(msg);
            }

            // Type 99999999 fails the payment with code 999 and closes the screen even when no pay
            // callback is registered.
            if (xType == 99999999) {

                if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                    RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(999);
                }
                finish();
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initAction registered the receiver.
        if (zenriZaBroadcastReceiver != null) {
            unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes or stops, the platform's resumeToken or onStopToken is
        // called with this activity.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    /**
     * Confirms a zfb payment after the handler has seen status 9000, which is why resultStatus is
     * written as the fixed "9000". It cuts the payload after "result=" out of the raw text and
     * sends it with the order, role and price fields; the activity finishes when the confirm call
     * returns, whether it succeeds or fails.
     */
    private void submit(String result, String orderId) {
        showLoadingDialog();
        try {
            if (result != null) {
                // Worked example: for "...;result={abc}" the start is the index of "result=" plus
                // 8, one past the seven-character key, which skips the opening brace and gives
                // "abc}"; the next step drops the last character, giving "abc".
                String res2 = result.substring(result.indexOf("result=") + 8);
                Log.e("zenriza_sdk", "截取的结果 = " + res2);
                // Every guard that fails only logs a marker ("11" null text, "22" slice too short,
                // "33" empty payload, "00" exception) and hides the dialog, leaving the activity
                // open.
                if (!TextUtils.isEmpty(res2) && res2.length() > 1) {
                    String result2 = res2.substring(0, res2.length() - 1);
                    if (!TextUtils.isEmpty(result2) && result2.length() > 0) {
                        LogUtil.debugLog("zfb pay success");

                        Map<String, String> build = new HashMap<>();
                        build.put("resultStatus", "9000");
                        build.put("result", result2 + "");
                        Log.e("zenriza_sdk", "截取到的字符 = " + build.get("result"));
                        build.put("orderid", orderId + "");
                        // purchaseToken, receiptData and receiptSignature are sent as fixed
                        // literal text here and in the vx overload.
                        build.put("purchaseToken", "purchaseToken");
                        build.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
                        build.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName);
                        build.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
                        build.put("money", money + "");
                        build.put("paytype", "aliPay");
                        build.put("cash", money + "");
                        build.put("price", paytitle + "");
                        build.put("price_currency_code", getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "sdk_location")) + "");
                        build.put("packageName", AppUtil.getPackageName(ZenriZaPwrdSdkPayOtherActivity.this));
                        build.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(this));
                        build.put("receiptData", "receiptData");
                        build.put("receiptSignature", "receiptSignature");
                        build.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
                        build.put("version", "ob");
                        ZenriZaPwrdNetWorkRoute.getInstance().zfbWxConfirm(ZenriZaPwrdSdkPayOtherActivity.this, build, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                            @Override
                            public void result(Response response) {
                                hideLoadingDialog();
                                if (response != null && response.getCode() != null && response.getCode().length() > 0) {
                                    LogUtil.debugLog("zfb submit = " + response.getCode());
                                }

                                finish();
                            }

                            @Override
                            public void failByDialog(Response response) {
                                hideLoadingDialog();
                                finish();
                            }
                        });
                    } else {
                        LogUtil.debugLog("33");
                        hideLoadingDialog();
                    }
                } else {
                    LogUtil.debugLog("22");
                    hideLoadingDialog();
                }
            } else {
                LogUtil.debugLog("11");
                hideLoadingDialog();
            }
        } catch (Exception e) {
            LogUtil.debugLog("00");
            e.printStackTrace();
            hideLoadingDialog();
        }

    }

    /**
     * Confirms a vx payment: the Share result code becomes resultStatus, result is empty, and
     * productId is the fixed "test". Like the string overload, it finishes the activity in both
     * confirm callbacks, and an exception while building the request only hides the dialog.
     */
    private void submit(int result, String orderId) {
        showLoadingDialog();
        try {
            Map<String, String> build = new HashMap<>();
            build.put("resultStatus", result + "");
            build.put("result", "");
            build.put("orderid", orderId + "");
            build.put("purchaseToken", "purchaseToken");
            build.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
            build.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName);
            build.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
            build.put("money", money + "");
            build.put("paytype", "wx");
            build.put("cash", money + "");
            build.put("price", paytitle + "");
            build.put("price_currency_code", getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdSdkPayOtherActivity.this, "sdk_location")) + "");
            build.put("packageName", AppUtil.getPackageName(ZenriZaPwrdSdkPayOtherActivity.this));
            build.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(this));
            build.put("receiptData", "receiptData");
            build.put("productId", "test");
            build.put("receiptSignature", "receiptSignature");
            build.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
            build.put("version", "ob");
            ZenriZaPwrdNetWorkRoute.getInstance().zfbWxConfirm(ZenriZaPwrdSdkPayOtherActivity.this, build, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                @Override
                public void result(Response response) {
                    hideLoadingDialog();
                    if (response != null && response.getCode() != null && response.getCode().length() > 0) {
                        LogUtil.debugLog("wx submit = " + response.getCode());
                    }
                    finish();
                }

                @Override
                public void failByDialog(Response response) {
                    hideLoadingDialog();
                    finish();
                }
            });
        } catch (Exception e) {
            LogUtil.debugLog("00");
            e.printStackTrace();
            hideLoadingDialog();
        }
    }

    /**
     * Returns true when Class.forName can load the Share class; any exception, such as
     * ClassNotFoundException, leaves the answer false.
     */
    public boolean isVxExit(){
        boolean isExit=false;
        try {
            Class<?> aClass = Class.forName("com.brimemex.sdk.vx.Share");
            if(aClass!=null){
                isExit=true;
            }
        } catch (Exception e) {
        }
        return isExit;

    }

}
