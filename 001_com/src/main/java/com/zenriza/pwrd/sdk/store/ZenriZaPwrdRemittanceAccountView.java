/*
 * Shows the bank account that a remittance goes to. initView labels seven title/value rows through
 * label and makes the help row open ZenriZaPwrdBigRActivity with the confirmation-code layout as
 * the intent type. initData then fetches the account from the wallet server and writes its fields
 * into the value views. initData can only run after construction, because the value views are
 * found in initView.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Remittance account panel (index 3): the bank account the player remits to, as the wallet server
 * gives it, with the account confirmation code; its help row reopens ZenriZaPwrdBigRActivity on the
 * confirmation-code panel.
 */
public class ZenriZaPwrdRemittanceAccountView extends RelativeLayout {
    public Activity context;
    SdkHeadTitleView head;
    /**
     * Value views returned by label and filled only by initData.
     */
    TextView bank_name, bank_code, branch_code, account_name, english_name, bank_account, confirm_code;
    /**
     * Kept as a View for the click listener but cast to TextView for its text, so the layout
     * element must be a TextView.
     */
    View confirm_code_help;

    public ZenriZaPwrdRemittanceAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requires an Activity context: the cast throws otherwise, and the help row calls
        // startActivity on it.
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_remittance_account"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_bankpayment_paymentaccount"));
        bank_name = label("account_bank_name", "wallet_account_bankname");
        bank_code = label("account_bank_code", "wallet_account_bankcode");
        branch_code = label("account_branch_code", "wallet_account_branchcode");
        account_name = label("account_account_name", "wallet_account_accountname");
        english_name = label("account_english_name", "wallet_account_englishname");
        bank_account = label("account_bank_account", "wallet_account_bankaccount");
        confirm_code = label("account_confirm_code", "wallet_account_confirmcode");
        confirm_code_help = findViewById(ZenriZaPwrdResourceUtil.getId(context, "account_confirm_code_help"));
        ((TextView) confirm_code_help).setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_confirmcodedesc_title"));
        confirm_code_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are added; the intent type alone names the panel to open.
                Intent go = new Intent(context, ZenriZaPwrdBigRActivity.class);
                go.setType("zenriza_pwrd_sdk_store_account_confirm_code");
                context.startActivity(go);
            }
        });
    }

    /**
     * Sets the label of a row ("<id>_title") and returns the row's value view.
     */
    private TextView label(String id, String title) {
        ((TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, id + "_title"))).setText(ZenriZaPwrdResourceUtil.getString(context, title));
        return (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, id));
    }

    public void initData() {
        // Takes only the context and the callback; no parameter map is built here, unlike the
        // question requests.
        WalletManager.getInstance().getReceiveAccountInfo(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                // Event 14 is posted first in both callbacks, before any view is touched.
                EventBus.getDefault().post(new MessageReceiverEvent(14));
                // A null reply or missing info leaves every value view as it was.
                if (response != null && response.getInfo() != null) {
                    Response.Info info = response.getInfo();
                    bank_name.setText(info.getBankName());
                    bank_code.setText(info.getBankCode());
                    branch_code.setText(info.getBranchCode());
                    account_name.setText(info.getAccountName());
                    english_name.setText(info.getEnglishName());
                    bank_account.setText(info.getBankAccount());
                    // The confirmation code shown here is the one the help row explains.
                    confirm_code.setText(info.getConfirmCode());
                }
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(14));
            }
        });
    }
}
