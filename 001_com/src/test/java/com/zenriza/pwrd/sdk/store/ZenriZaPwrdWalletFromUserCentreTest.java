/*
 * Drives a wallet remittance end to end through the PwrdSdkGame harness. The phone login, role
 * report and credit come first because the account centre only shows the wallet button after them,
 * and the balance check expects the credited amount. Each nextScreen takes the activity the
 * previous click started, so the steps must stay in this order. The form is submitted once without
 * a receipt. The camera and crop results are then fed back through its ShadowActivity before the
 * accepted submit, and the last checks read what the backend recorded.
 */
package com.zenriza.pwrd.sdk.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.weldelio.backend.PwrdBackend;
import com.zenriza.pwrd.sdk.PwrdSdkGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * The wallet store as a phone player reaches it, from the account centre's wallet button (shown once the pwrd
 * backend stand-in opens the wallet for the player), up to a bank remittance submitted with its receipt photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdWalletFromUserCentreTest {

    private PwrdSdkGame game;

    @Before
    public void setUp() throws Exception {
        game = new PwrdSdkGame();
    }

    @After
    public void tearDown() {
        game.close();
    }

    /**
     * Fills one field inside the remittance panel; an id missing from the panel makes findViewById
     * return null and the setText call throw.
     */
    private void type(View panel, String id, String text) {
        ((EditText) panel.findViewById(game.id(id))).setText(text);
    }

    @Test
    public void aPhonePlayerOpensTheWalletFromTheAccountCentreAndSubmitsARemittance() throws Exception {
        PwrdBackend.Player player = game.loginByPhone("912345678");
        game.reportRole("r1", "Hero", "s1", "Server 1");
        // The balance wait below compares the screen against this same "1200" string.
        game.backend.credit(player.id, "1200");
        game.tapBallMenu("account");
        Activity centre = game.nextScreen(game.activity);
        View walletButton = game.view(centre, "wallet_btn");
        // The button's visibility changes asynchronously, so the test polls before clicking.
        game.waitUntil("the wallet button", () -> walletButton.getVisibility() == View.VISIBLE);

        game.click(centre, "wallet_btn");
        Activity wallet = game.nextScreen(centre);
        game.waitUntil("the balance", () -> "1200".equals(game.text(wallet, "wallet_balance")));
        game.click(wallet, "wallet_bank_remittance");
        Activity bank = game.nextScreen(wallet);
        game.click(bank, "submit_remittance_information");
        Activity info = game.nextScreen(bank);
        game.click(info, "remittance_next");
        Activity form = game.nextScreen(info);
        // The form's fields sit inside the view with id "six", so every lookup below goes through
        // this panel and not the activity.
        View panel = game.view(form, "six");
        type(panel, "bank_name", "Stand-in Bank");
        type(panel, "girokonto_amount", "3000");
        type(panel, "account_lats_five", "12345");
        type(panel, "phone_num", "0912345678");
        type(panel, "email", "ann@example.com");

        // No receipt photo yet: the form says so.
        panel.findViewById(game.id("confirm_submit")).performClick();
        assertEquals(game.string("wallet_banktrans_view_billurl_nil"), game.clickDialog(AlertDialog.BUTTON_POSITIVE));

        panel.findViewById(game.id("choose_upload_photo")).performClick();
        game.clickDialog(AlertDialog.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // No camera runs, so the test writes the file named in EXTRA_OUTPUT itself and returns
        // RESULT_OK with no data; the crop that follows must return the same Uri as its data.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(photo.getPath()).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 9, 9});
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(photo));

        panel.findViewById(game.id("confirm_submit")).performClick();
        assertEquals(game.string("wallet_banktrans_view_submit_success"), game.clickDialog(AlertDialog.BUTTON_POSITIVE));
        Activity progress = game.nextScreen(form);
        assertEquals("zenriza_pwrd_sdk_store_remittance_progress", progress.getIntent().getType());
        // The progress amount is the typed 3000, not the wallet balance of 1200.
        assertEquals("3000", game.text(progress, "progress_money"));

        // Only one remittance is submitted here, so taking the map's first value does not depend
        // on its order.
        Map<String, String> remittance = game.backend.remittances().values().iterator().next().fields;
        assertEquals("Stand-in Bank", remittance.get("bank"));
        assertEquals("12345", remittance.get("lastNumber"));
        assertEquals(player.id, remittance.get("playerId"));
        // A bill URL under the backend's upload path shows the photo was uploaded before the
        // remittance was recorded.
        assertEquals(game.backend.url() + "upload/u1-wholesale", remittance.get("billUrl"));
    }
}
