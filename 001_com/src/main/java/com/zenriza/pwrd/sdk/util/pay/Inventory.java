package com.zenriza.pwrd.sdk.util.pay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the player owns, by product id, as the last inventory query found them.
 */
public class Inventory {
    private Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    /**
     * Keyed by sku. A later purchase of the same product replaces the earlier one but keeps its
     * first-seen position.
     */
    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }

    /**
     * A new ArrayList, in the order the service listed the purchases.
     */
    public List<Purchase> getAllPurchases() {
        // A copy: changing the returned list does not change the inventory.
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }
}
