/*
 * Shows a two-tab screen in which each tab hosts a fragment in the "container" view: one tab for
 * sending gifts and one for inviting friends. initView inflates the layout and looks up the tab
 * views. initData reads the "type" extra and resets the stored have-friends flag. initAction picks
 * the opening tab, sets which tabs are visible from AccountManager's tag and wires the clicks, so
 * it relies on the views and the type the other two set. A tab switch goes through changeTabs,
 * which swaps fragments, followed by changeTab, which restyles the tab bar; activity results are
 * forwarded to the platform singleton.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookSendGiftFragment;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

public class ZenrizaPwrdFacebookManagerActivity extends BaseImageLoaderActivity implements View.OnClickListener {

    private String currentFragmentTag = "";
    /**
     * Tag of the fragment now shown, which is the decimal string of its tab's view id. It stays
     * null until the first changeTabs call attaches a fragment.
     */
    private String currentTag;
    private View send_gift_tab;
    private View invatable_friends_tab;
    /**
     * Fragment now visible in the container. While it is null, changeTabs uses replace; after that
     * it uses hide plus show or add.
     */
    private ZenrizaPwrdBaseFragment currentFragment;
    private TextView send_gift_text, invatable_friends__text, fans_text;
    private ImageView test_logo;

    private int num = 0;

    /**
     * Restyles the tab bar for the given view id: the chosen tab gets the highlight text color and
     * the "_p" background, the other gets the plain color and the "_n" background. It then hides
     * the loading dialog that onClick shows. An id matching neither tab changes nothing and leaves
     * the dialog up.
     */
    private void changeTab(int id) {
        if (id == ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab")) {
            send_gift_text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(ZenrizaPwrdFacebookManagerActivity.this, "facebook_tab_view_color")));
            invatable_friends__text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(ZenrizaPwrdFacebookManagerActivity.this, "facebook_tab_text")));
            send_gift_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdFacebookManagerActivity.this, "iwplay_facebook_tab_bg_p"));
            invatable_friends_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdFacebookManagerActivity.this, "iwplay_facebook_tab_bg_n"));
            hideLoadingDialog();
        } else if (id == ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab")) {
            send_gift_text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(ZenrizaPwrdFacebookManagerActivity.this, "facebook_tab_text")));
            invatable_friends__text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(ZenrizaPwrdFacebookManagerActivity.this, "facebook_tab_view_color")));
            send_gift_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdFacebookManagerActivity.this, "iwplay_facebook_tab_bg_n"));
            invatable_friends_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdFacebookManagerActivity.this, "iwplay_facebook_tab_bg_p"));
            hideLoadingDialog();
        }

    }

    // The first fragment replaces the container; later ones are added once and then shown/hidden by tag.
    public void changeTabs(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // On the first call currentFragment is null, so both inner checks pass and a fragment is
        // created. Later, a tag equal to currentTag also enters here and returns at the next
        // check, dropping the uncommitted transaction.
        if (currentFragment == null || currentTag.equals(tag)) {
            if (currentFragment != null) {
                return;
            }
            if (currentTag != null) {
                if (currentTag.equals(tag)) {
                    return;
                }
            }
            ZenrizaPwrdBaseFragment to = null;
            // Tags are compared as strings, so the tab id must be turned into text the same way
            // callers build it (id 42 becomes "42"). A tag matching neither tab leaves to null,
            // and nothing is committed.
            if (tag.equals("" + ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab"))) {
                to = new ZenrizaPwrdFacebookSendGiftFragment();
            } else if (tag.equals("" + ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"))) {
                to = new ZenrizaPwrdFacebookInvatableFragment();
            }
            if (to != null) {
                // replace clears whatever sits in the container and registers the fragment under
                // its tag, so findFragmentByTag can find it later.
                ft.replace(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "container"), to, tag);
                ft.commit();
                currentTag = tag;
                currentFragment = (ZenrizaPwrdBaseFragment) to;
            }
        } else {

            // A fragment added earlier is reused by hiding the current one and showing it, so it
            // keeps its state when the user switches back and forth. commitAllowingStateLoss lets
            // the switch go through even after the activity state has been saved.
            if (fm.findFragmentByTag(tag) != null) {
                ZenrizaPwrdBaseFragment to = (ZenrizaPwrdBaseFragment) fm.findFragmentByTag(tag);
                ft.hide(currentFragment).show(to).commitAllowingStateLoss();
                currentTag = tag;
                currentFragment = to;
            } else {
                ZenrizaPwrdBaseFragment to = null;
                if (tag.equals("" + ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab"))) {
                    to = new ZenrizaPwrdFacebookSendGiftFragment();
                } else if (tag.equals("" + ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"))) {
                    to = new ZenrizaPwrdFacebookInvatableFragment();
                }
                if (to != null) {
                    // First visit to this tab after the initial one: the new fragment is added
                    // beside the hidden current one instead of replacing it, so both stay
                    // attached.
                    ft.hide(currentFragment).add(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "container"), to, tag).commitAllowingStateLoss();
                    currentTag = tag;
                    currentFragment = (ZenrizaPwrdBaseFragment) to;
                }
            }
        }
    }

    @Override
    protected void initAction() {

        send_gift_tab.setOnClickListener(this);
        invatable_friends_tab.setOnClickListener(this);

        LogUtil.debugLog("type ＝ " + type);
        // Type 0 opens on the invite tab. Any other value opens on the gift tab only when the
        // stored show-send-tab preference is true, and otherwise on the invite tab.
        if (type == 0) {
            LogUtil.debugLog("FACEBOOK_INVATE");
            // changeTabs takes the id as a string tag while changeTab takes the raw id, so each
            // selection calls both with the same view id.
            changeTabs(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab") + "");
            changeTab(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"));
        } else {
            if (ZenrizaPwrdSharePreferencUtil.getShowSendTab(this)) {
                changeTabs(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab") + "");
                changeTab(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab"));
            } else {
                changeTabs(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab") + "");
                changeTab(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"));
            }
        }

        // Visibility follows AccountManager's tag. Tag 0 shows the invite tab and shows the gift
        // tab only if the preference allows; 1 shows only the gift tab; 2 shows only the invite
        // tab. Any other value keeps the layout's defaults.
        if (AccountManager.getInstance().tag == 0) {
            invatable_friends_tab.setVisibility(View.VISIBLE);
            invatable_friends__text.setVisibility(View.VISIBLE);
            if (ZenrizaPwrdSharePreferencUtil.getShowSendTab(this)) {
                send_gift_tab.setVisibility(View.VISIBLE);
                send_gift_text.setVisibility(View.VISIBLE);
            } else {
                send_gift_tab.setVisibility(View.GONE);
                send_gift_text.setVisibility(View.GONE);
            }
        }
        if (AccountManager.getInstance().tag == 1) {
            invatable_friends_tab.setVisibility(View.GONE);
            invatable_friends__text.setVisibility(View.GONE);
            send_gift_tab.setVisibility(View.VISIBLE);
            send_gift_text.setVisibility(View.VISIBLE);
        }
        if (AccountManager.getInstance().tag == 2) {
            invatable_friends_tab.setVisibility(View.VISIBLE);
            invatable_friends__text.setVisibility(View.VISIBLE);
            send_gift_tab.setVisibility(View.GONE);
            send_gift_text.setVisibility(View.GONE);
        }

        findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "img_back")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "fans")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the "sdkopenfans" event through SignManager before opening the community
                // view.
                SignManager.getInstance().afEvent(ZenrizaPwrdFacebookManagerActivity.this, "sdkopenfans", null);
                AssistManager.getInstance().showCommunityView(ZenrizaPwrdFacebookManagerActivity.this);
            }
        });

    }

    @Override
    protected void initData() {
        // Clears the stored have-friends flag when the screen starts; onDestroy clears it again
        // when the screen closes.
        ZenrizaPwrdSharePreferencUtil.savaHaveFriends(this, false);
        if (currentFragmentTag == null) {
            currentFragmentTag = ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab") + "";
        }

        // A missing "type" extra yields 1, which sends initAction down the preference-driven
        // branch.
        type = getIntent().getIntExtra("type", 1);

    }

    @Override
    protected void initView() {
        // Views, strings, colors and drawables are all found by resource name through
        // ZenriZaPwrdResourceUtil, so these names must match the resources the layout defines.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(ZenrizaPwrdFacebookManagerActivity.this, "zenriza_pwrd_facebooke_manager"));

        send_gift_tab = findViewById(ZenriZaPwrdResourceUtil.getId(this, "send_gift_tab"));
        invatable_friends_tab = findViewById(ZenriZaPwrdResourceUtil.getId(this, "invatable_friends_tab"));
        send_gift_text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "send_gift_text"));
        send_gift_text.setText(ZenriZaPwrdResourceUtil.getStringId(ZenrizaPwrdFacebookManagerActivity.this, "facebook_tab_send_gift"));
        invatable_friends__text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "invatable_friends__text"));
        invatable_friends__text.setText(ZenriZaPwrdResourceUtil.getStringId(ZenrizaPwrdFacebookManagerActivity.this, "au_inviteview_friendslist_invite_btn"));
        fans_text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "fans_text"));
        fans_text.setText(ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdFacebookManagerActivity.this, "facebook_tab_fans"));

        test_logo = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "test_logo"));

        // The test logo is made visible only in test mode; otherwise it keeps the layout's
        // visibility.
        if (AccountManager.getInstance().isTest) {
            test_logo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so attached fragments get their callback, and then every result is also
        // handed to the platform.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debugLog("ZenriZaPwrdFacebookManagerActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
        RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    private int type;

    @Override
    public void onClick(View v) {
        // Only the two tab views use this listener, so v is always one of them, and changeTab
        // hides this dialog again.
        showLoadingDialog();
        changeTabs(v.getId() + "");
        changeTab(v.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZenrizaPwrdSharePreferencUtil.savaHaveFriends(this, false);
    }
}
