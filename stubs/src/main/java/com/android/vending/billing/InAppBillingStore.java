/*
 * Stand-in for the Google Play store's side of in-app billing (API version 3): an in-process store that answers
 * IInAppBillingService with the protocol's bundle keys and response codes. It keeps the product list a test or
 * example fills (addProduct), the purchases made and whether they were consumed.
 *
 * A purchase: getBuyIntent gives a PendingIntent for the purchase screen; the caller starts it for a result.
 * No store screen runs here, so the test or example closes it with closePurchaseScreen(), which gives the
 * screen's activity result for the caller's onActivityResult. The purchase is not paid (the user cancelled:
 * RESULT_CANCELED, RESPONSE_CODE 1) unless the test's own call payNextPurchase() came first; then the product
 * is bought and owned until consumed, and the result carries INAPP_PURCHASE_DATA signed (SHA1withRSA) with a
 * key made per process, whose public half getPublicKey() gives.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class InAppBillingStore extends IInAppBillingService.Stub {
    // Response codes of the billing API.
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    private static final InAppBillingStore instance = new InAppBillingStore();
    private static final SecureRandom random = new SecureRandom();

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final List<StorePurchase> purchases = new ArrayList<>();
    private PendingBuy pendingBuy;
    private boolean payNext;
    private KeyPair keyPair;

    private InAppBillingStore() {
    }

    public static InAppBillingStore getInstance() {
        return instance;
    }

    // ---- what a test or example does ----

    /** Puts an in-app product on sale (or replaces it); price is the amount, e.g. "0.99", in currency, e.g. "USD". */
    public static void addProduct(String productId, String title, String price, String currency) {
        BigDecimal amount = new BigDecimal(price);
        // The price text is formatted in the US locale whatever the device locale is, so "0.99" in
        // "USD" gives price "$0.99" and price_amount_micros 990000; Google Play formats the price
        // for the user's locale.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currency));
        try {
            // These details have no description field, unlike Google Play's SKU details, so a
            // caller that reads it gets the optString default or a JSONException from getString.
            JSONObject product = new JSONObject();
            product.put("productId", productId);
            product.put("type", ITEM_TYPE_INAPP);
            product.put("price", format.format(amount));
            product.put("price_amount_micros", amount.movePointRight(6).longValueExact());
            product.put("price_currency_code", currency);
            product.put("title", title);
            synchronized (instance) {
                instance.products.put(productId, product);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The user pays on the next purchase screen (otherwise it is cancelled). */
    public static void payNextPurchase() {
        synchronized (instance) {
            instance.payNext = true;
        }
    }

    /**
     * Closes the purchase screen of the last getBuyIntent and gives its activity result: paid if payNextPurchase
     * came first (the purchase is then owned), else cancelled by the user.
     */
    public static PurchaseScreenResult closePurchaseScreen() {
        synchronized (instance) {
            PendingBuy buy = instance.pendingBuy;
            if (buy == null) {
                throw new IllegalStateException("no purchase screen is open");
            }
            instance.pendingBuy = null;
            boolean paid = instance.payNext;
            instance.payNext = false;
            Intent data = new Intent();
            if (!paid) {
                data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
                return new PurchaseScreenResult(Activity.RESULT_CANCELED, data);
            }
            StorePurchase purchase = instance.buy(buy);
            data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            data.putExtra("INAPP_PURCHASE_DATA", purchase.json);
            data.putExtra("INAPP_DATA_SIGNATURE", purchase.signature);
            return new PurchaseScreenResult(Activity.RESULT_OK, data);
        }
    }

    /** The purchases bought and not consumed (their INAPP_PURCHASE_DATA), oldest first. */
    public static List<String> getOwnedPurchases() {
        return instance.purchaseJsons(false);
    }

    /** The purchases consumed (their INAPP_PURCHASE_DATA), oldest first. */
    public static List<String> getConsumedPurchases() {
        return instance.purchaseJsons(true);
    }

    /** The public key (X.509, Base64) that verifies INAPP_DATA_SIGNATURE. */
    public static String getPublicKey() {
        synchronized (instance) {
            return Base64.encodeToString(instance.keys().getPublic().getEncoded(), Base64.NO_WRAP);
        }
    }

    /** Empties the store: no products, no purchases, no open screen. */
    public static void clear() {
        synchronized (instance) {
            instance.products.clear();
            instance.purchases.clear();
            instance.pendingBuy = null;
            instance.payNext = false;
        }
    }

    public static final class PurchaseScreenResult {
        public final int resultCode;
        public final Intent data;

        PurchaseScreenResult(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    // ---- the billing service ----

    @Override
    public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
        if (apiVersion < 3 || !(ITEM_TYPE_INAPP.equals(type) || ITEM_TYPE_SUBS.equals(type))) {
            return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle reply = new Bundle();
        if (apiVersion < 3) {
            reply.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            return reply;
        }
        ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (ids == null) {
            reply.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_DEVELOPER_ERROR);
            return reply;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            JSONObject product = products.get(id);
            if (product != null && product.optString("type").equals(type)) {
                details.add(product.toString());
            }
        }
        reply.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle reply = new Bundle();
        int response;
        JSONObject product = products.get(sku);
        if (apiVersion < 3) {
            response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        } else if (!ITEM_TYPE_INAPP.equals(type) && !ITEM_TYPE_SUBS.equals(type)) {
            response = BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
        } else if (product == null || !product.optString("type").equals(type)) {
            response = BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE;
        } else if (owned(packageName, sku) != null) {
            response = BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
        } else {
            pendingBuy = new PendingBuy(packageName, sku, type, developerPayload);
            Intent screen = new Intent("com.android.vending.billing.PURCHASE")
                    .setPackage("com.android.vending")
                    .putExtra("packageName", packageName)
                    .putExtra("sku", sku)
                    .putExtra("type", type);
            reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(applicationContext(), 0, screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            response = BILLING_RESPONSE_RESULT_OK;
        }
        reply.putInt("RESPONSE_CODE", response);
        return reply;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle reply = new Bundle();
        if (apiVersion < 3) {
            reply.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            return reply;
        }
        // continuationToken is ignored and every matching purchase comes back in one reply with no
        // INAPP_CONTINUATION_TOKEN, whereas Google Play may split a long purchase list over
        // several calls.
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (StorePurchase p : purchases) {
            if (!p.consumed && p.packageName.equals(packageName) && p.type.equals(type)) {
                items.add(p.sku);
                data.add(p.json);
                signatures.add(p.signature);
            }
        }
        reply.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (apiVersion < 3) {
            return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        }
        if (purchaseToken == null || purchaseToken.isEmpty()) {
            return BILLING_RESPONSE_RESULT_DEVELOPER_ERROR;
        }
        for (StorePurchase p : purchases) {
            if (!p.consumed && p.packageName.equals(packageName) && p.token.equals(purchaseToken)) {
                p.consumed = true;
                return BILLING_RESPONSE_RESULT_OK;
            }
        }
        return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    // ---- inside the store ----

    private StorePurchase owned(String packageName, String sku) {
        for (StorePurchase p : purchases) {
            if (!p.consumed && p.packageName.equals(packageName) && p.sku.equals(sku)) {
                return p;
            }
        }
        return null;
    }

    private StorePurchase buy(PendingBuy buy) {
        String token = randomToken(48);
        String orderId = String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("packageName", buy.packageName);
            json.put("productId", buy.sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            if (buy.developerPayload != null) {
                json.put("developerPayload", buy.developerPayload);
            }
            json.put("purchaseToken", token);
            String text = json.toString();
            StorePurchase purchase = new StorePurchase(buy.packageName, buy.sku, buy.type, token, text, sign(text));
            purchases.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized List<String> purchaseJsons(boolean consumed) {
        List<String> list = new ArrayList<>();
        for (StorePurchase p : purchases) {
            if (p.consumed == consumed) {
                list.add(p.json);
            }
        }
        return list;
    }

    private String sign(String data) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(keys().getPrivate());
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key pair is made on first need and lasts for the process, and clear() keeps it. Google
     * Play signs with the app's own license key from its developer console, so a verifier built
     * with that key rejects these signatures and tests must use getPublicKey instead.
     */
    private KeyPair keys() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048, random);
                keyPair = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    private static String randomToken(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** The application the billing calls come from: the store keeps no Context of its own. */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application to start the purchase screen from", e);
        }
    }

    private static final class PendingBuy {
        final String packageName;
        final String sku;
        final String type;
        final String developerPayload;

        PendingBuy(String packageName, String sku, String type, String developerPayload) {
            this.packageName = packageName;
            this.sku = sku;
            this.type = type;
            this.developerPayload = developerPayload;
        }
    }

    private static final class StorePurchase {
        final String packageName;
        final String sku;
        final String type;
        final String token;
        final String json;
        final String signature;
        boolean consumed;

        StorePurchase(String packageName, String sku, String type, String token, String json, String signature) {
            this.packageName = packageName;
            this.sku = sku;
            this.type = type;
            this.token = token;
            this.json = json;
            this.signature = signature;
        }
    }
}
