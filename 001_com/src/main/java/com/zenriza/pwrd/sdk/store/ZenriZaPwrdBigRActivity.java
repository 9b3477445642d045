/*
 * Hosts sixteen panel views from one layout and shows exactly one, chosen by the launching
 * intent's type string. initView finds the panels and adds them to list in index order. initAction
 * shows the loading dialog and calls changeReleativeLayout, which prepares the matching panel from
 * intent extras or WalletManager state and calls show with its index. The dialog is hidden either
 * directly, by EventBus event 14, or by the broadcast receiver registered in onCreate. onResume
 * refreshes the wallet and question-detail panels, and onActivityResult forwards results to the
 * submit panels.
 */
package com.zenriza.pwrd.sdk.store;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class ZenriZaPwrdBigRActivity extends BaseImageLoaderActivity {
    ZenriZaPwrdBankRemittanceView one;
    ZenriZaPwrdDiscountDetailsView two;
    ZenriZaPwrdRemittanceAccountView three;
    ZenriZaPwrdAccountConfirmCodeView four;
    ZenriZaPwrdRemittanceInfoView five;
    ZenriZaPwrdSubmitInfoView six;
    ZenriZaPwrdRechargeProgressView seven;
    ZenriZaPwrdGameRechargeView enight;
    ZenriZaPwrdRevisedAmountView nine;
    ZenriZaPwrdStoredRecordView ten;
    ZenriZaPwrdRechargeDetailsView eleven;
    ZenriZaPwrdCustomerServerView twelve;
    ZenriZaPwrdSubmitQuestionView thirhteen;
    ZenriZaPwrdQuestionRecordView fourteen;
    ZenriZaPwrdQuestionDetailsView fifteen;
    ZenriZaPwrdWalletView zero;
    /**
     * Index i holds the panel added i-th in initView, so show(8) makes enight visible and show(0)
     * makes zero visible.
     */
    private List<RelativeLayout> list = new ArrayList<>();
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

    };
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    /**
     * The intent type that names the shown panel. onResume and onActivityResult call equals on it,
     * so the activity must be started with a type set.
     */
    private String type;


    @Override
    protected void onRestart() {
        LogUtil.debugLog("------- 大R页面 onRestart ------");
        super.onRestart();
    }


    private void loadData() {
    }


    /**
     * 切换界面
     */
    private void changeReleativeLayout() {
        // A switch on a null String throws NullPointerException, so a launch without a type fails
        // here.
        type = getIntent().getType();
        // Cases that render without loading call hideLoadingDialog right away. The other cases
        // leave the dialog up until, for example, event 14 or a broadcast dismisses it.
        showLoadingDialog();
        switch (type) {
            case "zenriza_pwrd_sdk_store_wallet":
                zero.initDate();
                show(0);
                break;
            case "zenriza_pwrd_sdk_store_bank_remittance":

                //银行汇款
                hideLoadingDialog();
                show(1);


                break;
            case "zenriza_pwrd_sdk_store_discount_details":
                two.initData();
                show(2);
                break;
            case "zenriza_pwrd_sdk_store_remittance_account":
                three.initData();
                show(3);
                break;
            case "zenriza_pwrd_sdk_store_account_confirm_code":
                hideLoadingDialog();
                show(4);
                break;
            case "zenriza_pwrd_sdk_store_remittance_info":
                five.getImg();
                show(5);
                break;
            case "zenriza_pwrd_sdk_store_submit_info":
                hideLoadingDialog();
                show(6);
                break;
            case "zenriza_pwrd_sdk_store_remittance_progress":
                // If WalletManager holds an order, the panel is filled from it. Otherwise the
                // money and time extras are used, and either may be null if the intent lacks them.
                if (WalletManager.getInstance().order == null) {
                    String time = getIntent().getStringExtra("time");
                    String money = getIntent().getStringExtra("money");
                    seven.updateData(money, time);
                } else {
                    seven.updateData(WalletManager.getInstance().order);
                }

                show(7);
                break;
            case "zenriza_pwrd_sdk_store_game_recharge":
                hideLoadingDialog();

                String name = getIntent().getStringExtra("name");
                String server = getIntent().getStringExtra("server");
                String player = getIntent().getStringExtra("player");
                // update takes player before server, so the argument order differs from the order
                // the extras are read.
                enight.update(name, player, server);

                show(8);
                break;
            case "zenriza_pwrd_sdk_store_revised_amount":
                // The three fields are assigned before initDta runs, so initDta sees this intent's
                // values. The extras keys are serverId and playerId.
                nine.name = getIntent().getStringExtra("name");
                nine.server = getIntent().getStringExtra("serverId");
                nine.player = getIntent().getStringExtra("playerId");
                nine.initDta();
                show(9);
                break;
            case "zenriza_pwrd_sdk_store_store_record":
                // num is reset to 0 on every open, before the order list is requested.
                ten.num = 0;
                ten.getOrderList();
                show(10);
                break;
            case "zenriza_pwrd_sdk_store_recharge_detail":
                String order = getIntent().getStringExtra("orderid");
                eleven.init(order);
                show(11);
                break;
            case "zenriza_pwrd_sdk_store_customer_server":
                hideLoadingDialog();
                twelve.isHaveNewAnsewr();
                show(12);
                break;
            case "zenriza_pwrd_sdk_store_submit_question":
                hideLoadingDialog();
                String problemid = getIntent().getStringExtra("id");
              // The hint and problemId are set only when an id extra is present; otherwise the
              // panel keeps whatever values it already had.
              if(problemid != null){
                  thirhteen.updateHint( ""+ZenriZaPwrdResourceUtil.getString(this,"wallet_customuploadinfo_problemisnil"));
                  thirhteen.problemId = problemid;
              }
                show(13);
                break;
            case "zenriza_pwrd_sdk_store_question_record":
                fourteen.getQuestionDetail();
                show(14);
                break;
            case "zenriza_pwrd_sdk_store_question_detail":
                hideLoadingDialog();
                String id = getIntent().getStringExtra("id");
                // A missing time extra gives 0. The time is stored before update(id) so update can
                // read it.
                long time = getIntent().getLongExtra("time",0);
                fifteen.defaultTime = time;
                fifteen.update(id);
                show(15);
                break;
            // An unknown type calls no show, so panel visibility stays as the layout defines it
            // and the loading dialog stays up.
            default:
                break;
        }
    }

    /**
     * Makes list entry i VISIBLE and every other entry GONE. An index outside 0 to 15 hides every
     * panel.
     */
    private void show(int i) {
        for (int j = 0; j < list.size(); j++) {
            if (j == i) {
                list.get(j).setVisibility(View.VISIBLE);
            } else {
                list.get(j).setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void initAction() {
        showLoadingDialog();
        changeReleativeLayout();
    }

    @Override
    protected void initData() {
        type = getIntent().getType();
    }

    @Override
    protected void initView() {
        // The layout must contain each id below with the matching view class, or a cast throws
        // ClassCastException.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_store"));

        zero = (ZenriZaPwrdWalletView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "zero"));
        one = (ZenriZaPwrdBankRemittanceView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "one"));
        two = (ZenriZaPwrdDiscountDetailsView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "two"));
        three = (ZenriZaPwrdRemittanceAccountView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "three"));
        four = (ZenriZaPwrdAccountConfirmCodeView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "four"));
        five = (ZenriZaPwrdRemittanceInfoView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "five"));
        six = (ZenriZaPwrdSubmitInfoView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "six"));
        seven = (ZenriZaPwrdRechargeProgressView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "seven"));
        enight = (ZenriZaPwrdGameRechargeView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "enight"));
        nine = (ZenriZaPwrdRevisedAmountView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "nine"));
        ten = (ZenriZaPwrdStoredRecordView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "ten"));
        eleven = (ZenriZaPwrdRechargeDetailsView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "eleven"));
        twelve = (ZenriZaPwrdCustomerServerView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "twelve"));
        thirhteen = (ZenriZaPwrdSubmitQuestionView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "thirhteen"));
        fourteen = (ZenriZaPwrdQuestionRecordView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "fourteen"));
        fifteen = (ZenriZaPwrdQuestionDetailsView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "fifteen"));

        // The order of these adds defines the indices that show() and changeReleativeLayout rely
        // on.
        list.add(zero);
        list.add(one);
        list.add(two);
        list.add(three);
        list.add(four);
        list.add(five);
        list.add(six);
        list.add(seven);
        list.add(enight);
        list.add(nine);
        list.add(ten);
        list.add(eleven);
        list.add(twelve);
        list.add(thirhteen);
        list.add(fourteen);
        list.add(fifteen);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debugLog("  收到回调时的type == " + type);
        if (type.equals("zenriza_pwrd_sdk_store_submit_info") && six != null) {
            six.result(requestCode, resultCode, data);
        }
        if (type.equals("zenriza_pwrd_sdk_store_submit_question") && thirhteen != null) {
            thirhteen.result(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debugLog("银行汇款界面打开");
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it. Older versions instead require senders to hold LOGN_BROAD_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
        }
        WalletManager.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog("------- 大R页面 onDestroy ------");
        // This mirrors the registration in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
        if (zenriZaBroadcastReceiver != null) {
            unregisterReceiver(zenriZaBroadcastReceiver);

        }

    }

    /**
     * EventBus接收
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReceiverEvent event) {
        // ThreadMode.MAIN delivers every event on the UI thread, so dialog calls work even when
        // the event is posted from a background thread. Event 14 hides the dialog, event 15 shows
        // it, and other types are ignored.
        if (event.eventType == 14) {
            hideLoadingDialog();
        }
        if (event.eventType == 15) {
            showLoadingDialog();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > 21) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        LogUtil.debugLog("------大R页面-onResume---------");
        // Paired with onStopToken in onStop.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
        // On the wallet panel, the event 14 posted here reaches this activity's own subscriber and
        // hides the dialog. The wallet is reloaded only when WalletManager.isBuyOk is set.
        if (type.equals("zenriza_pwrd_sdk_store_wallet")) {
            EventBus.getDefault().post(new MessageReceiverEvent(14));
            if (WalletManager.getInstance().isBuyOk) {
                zero.initDate();
            }
        }
        // The question-detail panel resumes only when WalletManager reports a new answer.
        if (fifteen != null) {
            if (WalletManager.getInstance().haveAnsewr) {
                fifteen.resume();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    /**
     * Any broadcast that matches the filter dismisses the loading dialog if it is showing,
     * whatever the broadcast's extras contain.
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getIntExtra("type", 0);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }

    }


}
