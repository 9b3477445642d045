/*
 * Shows the roles held in a serialized role model as a grid and acts on the role the user taps.
 * The intent's "type" extra picks the action. "find" asks the platform for that role's player info
 * and closes. Any other value sends a gift to the role through the network route and closes only
 * on a success code. While the screen is open, a receiver for the platform's login broadcast can
 * hide the loading dialog; it is registered in initAction and unregistered in onDestroy.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.SelectorRoleAdapter;
import com.zenriza.pwrd.sdk.ui.event.FacebookFindPlayerEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZenrizaPwrdSelectorRoleActiity extends ZenrizaPwrdBaseActivity {

    private GridView gridView;
    private SelectorRoleAdapter adapter;

    /**
     * Taken from the intent's model in initData and handed to the adapter in initAction.
     */
    private List<PlayerBean.RoleModel.RoleInfoBean> role_list;

    /**
     * Compared against "find" on every tap; every other value, including an unexpected one, takes
     * the gift branch.
     */
    private String type;

    /**
     * Read from the intent and passed to sendGift after the current user's own fbId; also the key
     * under which the send time is saved.
     */
    private String fbid;
    private String player_id;
    private String auid;

    private TextView tip;

    private PlayerBean.RoleModel roleModel;

    @Override
    protected void initData() {
        // All values come from extras of the starting intent; "model" must hold a
        // PlayerBean.RoleModel, since its role list is read right away.
        type = getIntent().getStringExtra("type");
        auid = getIntent().getStringExtra("auid");
        fbid = getIntent().getStringExtra("fbid");
        player_id = getIntent().getStringExtra("player_id");
        roleModel = (PlayerBean.RoleModel) getIntent().getSerializableExtra("model");
        role_list = roleModel.getRole_list();
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_activity_selector_role"));
        gridView = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "gridview"));
        tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "tip"));
        tip.setText(ZenriZaPwrdResourceUtil.getString(this, "friend_role_text"));
        findViewById(ZenriZaPwrdResourceUtil.getId(this, "img_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new SelectorRoleAdapter(this);
        gridView.setAdapter(adapter);
        adapter.setLoadingListener(new SelectorRoleAdapter.LoadingListener() {
            @Override
            public void onClickItem(PlayerBean.RoleModel.RoleInfoBean roleInfoBean) {
                LogUtil.debugLog("type =" + type);
                // Find branch: no network call is made here; the platform call and the posted
                // FacebookFindPlayerEvent carry the result onward.
                if (type.equals("find")) {
                    RITAIPWRDPlatform.getInstance().findPlayerInfo(roleInfoBean.getServerid(), roleInfoBean.getRoleid());
                    EventBus.getDefault().post(new FacebookFindPlayerEvent());
                    finish();
                } else {
                    // The dialog stays up until one of the two callbacks below, or a non-zero
                    // login broadcast, hides it.
                    showLoadingDialog();
                    ZenriZaPwrdNetWorkRoute.getInstance().sendGift(ZenrizaPwrdSelectorRoleActiity.this, roleInfoBean.getPlayerid(), roleInfoBean.getServerid(), roleInfoBean.getRoleid(), ZenriZaPwrdUserInfo.getIntantce().fbId, fbid, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
                        @Override
                        public void result(Response response) {
                            hideLoadingDialog();
                            if (response == null) return;

                            // The code string is parsed to an int and only 0 counts as success;
                            // any other code leaves the screen open with no message.
                            if (Integer.valueOf(response.getCode()) == 0) {
                                // Records the send time in milliseconds under fbid before the
                                // event is posted and the screen closes.
                                ZenrizaPwrdSharePreferencUtil.savaGiftTime(ZenrizaPwrdSelectorRoleActiity.this, fbid, System.currentTimeMillis());
                                EventBus.getDefault().post(new FacebookSendGiftEvent());
                                Toast.makeText(ZenrizaPwrdSelectorRoleActiity.this, ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdSelectorRoleActiity.this, "facebook_send_gift_success"), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void failByDialog(Response response) {
                            hideLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initAction() {
        // Needs the adapter created in initView; refresh then fills the grid with the roles read
        // in initData.
        addBroadcastReceiver();
        adapter.refresh(role_list);
    }

    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // Android 13 (API 33) and later take an exported flag, and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app; older versions instead require the sender to hold
        // the platform's broadcast permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), RITAIPWRDPlatform.getInstance().LOGN_BROAD_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in addBroadcastReceiver; without it the activity would leak
        // the receiver.
        unregisterReceiver(zenriZaBroadcastReceiver);
    }


    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local int shadows the activity's String type field. A missing extra reads as 0,
            // and only a non-zero value hides the dialog: type 1 hides it, type 0 does nothing.
            int type = intent.getIntExtra("type", 0);
            LogUtil.debugLog("------type------" + type);
            if (type != 0) {
                ZenrizaPwrdSelectorRoleActiity.this.hideLoadingDialog();
            }
        }
    }
}
